/*
 * Opens a selection dialog under command 928 with two fixed operations when its view is clicked,
 * then calls resetDialog on the owning page.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.StockDialog;

class BondOperationClickListener implements View.OnClickListener{
	final BuySellPage page;

	BondOperationClickListener(BuySellPage buysellpage){
		page = buysellpage;
	}

	@Override
	public void onClick(View view){
		String items[] = {
			"\u503A\u5238\u8F6C\u80A1", "\u503A\u5238\u56DE\u552E"
		};
		new StockDialog(AppConfig.activity, page.m_pLayoutBase, 928, "\u9009\u62E9\u64CD\u4F5C", items);
		page.resetDialog();
	}
}
