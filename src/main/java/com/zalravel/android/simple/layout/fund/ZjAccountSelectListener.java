/*
 * On selection, refreshes the BankTransferPage fields tied to the chosen bank and currency.
 * Account and available-amount fields get values from page.bankInfo, password fields get mode -1
 * with empty text, and the zj2zj banktofundaccount field gets mode 2 with empty text. No state is
 * kept here, and every value is read from the page at call time.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

class ZjAccountSelectListener implements AdapterView.OnItemSelectedListener {
	
	final BankTransferPage page;
	
	ZjAccountSelectListener(BankTransferPage page) {
		super();
		this.page=page;
	}

	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		
		if((arg0) != null) {
			// The lookup key combines getBankValue() and getCurrencyValue() with +, and it is
			// rebuilt for each of the seven lookups, so they all use the values current at
			// selection.
			page.applyFieldState(page.findViewWithTag("trade_bank2scmore_zjaccount"), 2, page.bankInfo.getFundAccount(page.getBankValue() + page.getCurrencyValue())); 
			page.applyFieldState(page.findViewWithTag("trade_sc2bankmore_zjaccount"), 2, page.bankInfo.getFundAccount(page.getBankValue() + page.getCurrencyValue())); 
			page.applyFieldState(page.findViewWithTag("trade_bankbalance_zjaccount"), 2, page.bankInfo.getFundAccount(page.getBankValue() + page.getCurrencyValue()));
			page.applyFieldState(page.findViewWithTag("trade_bank2scmore_kequjine"), 2, page.bankInfo.getAvailable(page.getBankValue() + page.getCurrencyValue())); 
			page.applyFieldState(page.findViewWithTag("trade_sc2bankmore_kequjine"), 2, page.bankInfo.getAvailable(page.getBankValue() + page.getCurrencyValue())); 
			page.applyFieldState(page.findViewWithTag("trade_bankbalance_kequjine"), 2, page.bankInfo.getAvailable(page.getBankValue() + page.getCurrencyValue()));
			// Password fields of the three groups get mode -1, rather than the mode 2 used for the
			// value fields above.
			page.applyFieldState(page.findViewWithTag("trade_bank2scmore_bankpwd"), -1, ""); 
			page.applyFieldState(page.findViewWithTag("trade_sc2bankmore_bankpwd"), -1, ""); 
			page.applyFieldState(page.findViewWithTag("trade_bankbalance_bankpwd"), -1, ""); 
			page.applyFieldState(page.findViewWithTag("trade_bank2scmore_zjpwd"), -1, "");
			page.applyFieldState(page.findViewWithTag("trade_sc2bankmore_zjpwd"), -1, "");
			page.applyFieldState(page.findViewWithTag("trade_bankbalance_zjpwd"), -1, "");
			page.applyFieldState(page.findViewWithTag("trade_zj2zj_kequjine"), 2, page.bankInfo.getAvailable(page.getBankValue() + page.getCurrencyValue()));
			page.applyFieldState(page.findViewWithTag("trade_zj2zj_banktofundaccount"), 2, "");
		}
	}

	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
}
