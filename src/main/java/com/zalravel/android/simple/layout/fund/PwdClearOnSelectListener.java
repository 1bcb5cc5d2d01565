/*
 * On any selection, passes mode 1 with an empty string to applyFieldState for twelve password
 * fields: the bankpwd and zjpwd fields of the bank2sc, sc2bank and bankbalance groups, under both
 * the trade and traderzrq tag prefixes. Each view is looked up by tag when the selection happens,
 * and nothing happens when the selection is cleared.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

class PwdClearOnSelectListener implements AdapterView.OnItemSelectedListener {
	
	final BankTransferPage page;
	
	PwdClearOnSelectListener(BankTransferPage page) {
		super();
		this.page=page;
	}

	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		
		// Only a non-null adapter view triggers the updates.
		if((arg0) != null) {
			page.applyFieldState(page.findViewWithTag("trade_bank2sc_bankpwd"), 1, "");
			page.applyFieldState(page.findViewWithTag("trade_bank2sc_zjpwd"), 1, "");
			page.applyFieldState(page.findViewWithTag("trade_sc2bank_bankpwd"), 1, "");
			page.applyFieldState(page.findViewWithTag("trade_sc2bank_zjpwd"), 1, "");
			page.applyFieldState(page.findViewWithTag("trade_bankbalance_bankpwd"), 1, "");
			page.applyFieldState(page.findViewWithTag("trade_bankbalance_zjpwd"), 1, "");
			page.applyFieldState(page.findViewWithTag("traderzrq_bank2sc_bankpwd"), 1, "");
			page.applyFieldState(page.findViewWithTag("traderzrq_bank2sc_zjpwd"), 1, "");
			page.applyFieldState(page.findViewWithTag("traderzrq_sc2bank_bankpwd"), 1, "");
			page.applyFieldState(page.findViewWithTag("traderzrq_sc2bank_zjpwd"), 1, "");
			page.applyFieldState(page.findViewWithTag("traderzrq_bankbalance_bankpwd"), 1, "");
			page.applyFieldState(page.findViewWithTag("traderzrq_bankbalance_zjpwd"), 1, "");
		}
	}

	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
}
