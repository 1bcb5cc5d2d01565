/*
 * When an item is selected, passes mode 2 and an empty string to applyFieldState for the view
 * tagged trade_zj2zj_zhuanrufundaccount, while clearing the selection does nothing.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

class ZhuanruFundSelectListener implements AdapterView.OnItemSelectedListener {
	
	final BankTransferPage page;
	
	ZhuanruFundSelectListener(BankTransferPage page) {
		super();
		this.page=page;
	}

	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		
		if((arg0) != null) {
			page.applyFieldState(page.findViewWithTag("trade_zj2zj_zhuanrufundaccount"), 2, "");
		}
	}

	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
}
