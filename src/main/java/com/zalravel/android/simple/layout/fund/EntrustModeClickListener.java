/*
 * Lets the user pick a price type for the page. Clicks are ignored while the page is sending;
 * otherwise the keyboard closes, priceTypeDialogPending is set, and column 0 of each priceTypes
 * row is listed in dialog 936.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.StockDialog;

class EntrustModeClickListener implements View.OnClickListener{
	final BuySellPage page;

	EntrustModeClickListener(BuySellPage buysellpage){
		page = buysellpage;
	}

	@Override
	public void onClick(View view){
		if (!page.m_bHaveSending) {
			page.CloseSysKeyBoard();
			page.priceTypeDialogPending = true;
			if (page.priceTypes != null) {
				String items[] = new String[page.priceTypes.length];
				for (int i = 0; i < page.priceTypes.length; i ++) {
					items[i] = page.priceTypes[i][0];
				}

				new StockDialog(AppConfig.activity, page.m_pLayoutBase, 936, "\u9009\u62E9\u59D4\u6258\u65B9\u5F0F", items);
				page.resetDialog();
			} else {
				page.startDialog(941, "", "", 3);
			}
		}
	}
}
