/*
 * On click, lists column 0 of each accountList row in dialog 936, then calls resetDialog on the
 * page.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.StockDialog;

class StockAccountClickListener implements View.OnClickListener{
	final BuySellPage page;

	StockAccountClickListener(BuySellPage buysellpage){
		page = buysellpage;
	}

	@Override
	public void onClick(View view){
		if (page.accountList != null) {
			String items[] = new String[page.accountList.length];
			for (int i = 0; i < page.accountList.length; i ++) {
				items[i] = page.accountList[i][0];
			}
			new StockDialog(AppConfig.activity, page.m_pLayoutBase, 936, "\u9009\u62E9\u8D26\u53F7", items);
			page.resetDialog();
		} else {
			page.startDialog(941, "", "\u65E0\u80A1\u4E1C\u8D26\u6237!", 3);
		}
	}
}
