/*
 * Keeps the shareholder-account check boxes of a RiskAgreementView mutually exclusive and records
 * the chosen box's index in the owner's selectedIndex, with -1 meaning no account is chosen.
 */
package com.zalravel.android.simple.layout.fund;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class AccountCheckedListener implements CompoundButton.OnCheckedChangeListener {
AccountCheckedListener(RiskAgreementView riskAgreementView) {
	this.owner = riskAgreementView;
}

final RiskAgreementView owner;

@Override
public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	// The tag is the box's position in accounts and in accountLayout, as set by
	// RiskAgreementView.refreshAccountList.
	int tag = ((Integer) buttonView.getTag()).intValue();
	if (tag < 0) {
		this.owner.selectedIndex = -1;
	} else if (isChecked) {
		// Unchecking the other box fires this listener for it synchronously, which sets
		// selectedIndex to -1.
		if (this.owner.selectedIndex >= 0 && this.owner.selectedIndex != tag) {
			((CheckBox) this.owner.accountLayout.getChildAt(this.owner.selectedIndex)).setChecked(false);
		}

		// This assignment must come after that unchecking, or the reset to -1 would win.
		this.owner.selectedIndex = tag;
	} else {
		this.owner.selectedIndex = -1;
	}

}
}
