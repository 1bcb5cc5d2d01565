/*
 * Responds to a selection in a bank-type spinner of a BankTransferPage by resetting the bank-type
 * field of each form the page might hold. It looks up nine views by tag, three prefixes each
 * combined with bank2sc, sc2bank and bankbalance endings, and passes each view to
 * page.applyFieldState with state 2 and an empty value.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

class BankTypeSelectListener implements AdapterView.OnItemSelectedListener {
	final BankTransferPage page;

	BankTypeSelectListener(BankTransferPage page) {
		this.page = page;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Only the null check gates the reset; which item was picked (arg2) is never read, so
		// every selection reported here runs all nine resets.
		if (arg0 != null) {
			View bankType = page
					.findViewWithTag("trade_bank2sc_banktype");
			page.applyFieldState(bankType, 2, "");

			bankType = page
					.findViewWithTag("trade_sc2bank_banktype");
			page.applyFieldState(bankType, 2, "");

			bankType = page
					.findViewWithTag("trade_bankbalance_banktype");
			page.applyFieldState(bankType, 2, "");

			bankType = page
					.findViewWithTag("traderzrq_bank2sc_banktype");
			page.applyFieldState(bankType, 2, "");

			bankType = page
					.findViewWithTag("traderzrq_sc2bank_banktype");
			page.applyFieldState(bankType, 2, "");

			bankType = page
					.findViewWithTag("traderzrq_bankbalance_banktype");
			page.applyFieldState(bankType, 2, "");

			bankType = page
					.findViewWithTag("tradefutures_bank2sc_banktype");
			page.applyFieldState(bankType, 2, "");

			bankType = page
					.findViewWithTag("tradefutures_sc2bank_banktype");
			page.applyFieldState(bankType, 2, "");

			bankType = page
					.findViewWithTag("tradefutures_bankbalance_banktype");
			page.applyFieldState(bankType, 2, "");

		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
