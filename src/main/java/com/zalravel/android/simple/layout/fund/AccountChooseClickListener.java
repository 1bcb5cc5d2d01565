/*
 * Opens an account chooser for a FundTradeView3 page on click, listing the first column of each
 * account-list row in a StockDialog, then calls resetDialog on the page.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.StockDialog;

class AccountChooseClickListener implements View.OnClickListener {
	final FundTradeView3 owner;

	AccountChooseClickListener(FundTradeView3 page) {
		this.owner = page;
	}

	@Override
	public void onClick(View v) {
		// Clicks do nothing while a send is pending or before the account list exists.
		if ((!this.owner.m_bHaveSending) && (this.owner.accountList != null)) {
			// the first column of each row holds the account shown in the chooser
			String[] arrayOfString = new String[this.owner.accountList.length];
			for (int i = 0; i < this.owner.accountList.length; i++) {
				arrayOfString[i] = this.owner.accountList[i][0];
			}
			new StockDialog(AppConfig.activity, this.owner.m_pLayoutBase, 936, "选择账号", arrayOfString);
			this.owner.resetDialog();
		}
	}
}
