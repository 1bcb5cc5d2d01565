/*
 * Reacts to a new spinner selection on a BankTransferPage by passing mode 2 and an empty string to
 * applyFieldState for five tagged views, each looked up by tag on the page when the selection
 * happens.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

class BankTypeSelectListener2 implements AdapterView.OnItemSelectedListener {
	
	final BankTransferPage page;
	
	BankTypeSelectListener2(BankTransferPage page) {
		super();
		this.page=page;
	}
	
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		
		// The updates run only for a non-null adapter view, and onNothingSelected leaves the
		// fields untouched.
		if((arg0) != null) {
			page.applyFieldState(page.findViewWithTag("trade_bank2scmore_banktype"), 2, ""); 
			page.applyFieldState(page.findViewWithTag("trade_sc2bankmore_banktype"), 2, ""); 
			page.applyFieldState(page.findViewWithTag("trade_bankbalance_banktype"), 2, ""); 
			page.applyFieldState(page.findViewWithTag("trade_zj2zj_banktype"), 2, ""); 
			page.applyFieldState(page.findViewWithTag("trade_zj2zj_zhuanrubank"), 2, ""); 
		}
	}

	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
}
