/*
 * Reacts to the agreement box changing state by storing it in the owner's agreeChecked, then
 * either letting updateButtons decide which buttons to enable (when checked) or disabling both
 * (when unchecked).
 */
package com.zalravel.android.simple.layout.fund;

import android.widget.CompoundButton;

class AgreeCheckedListener implements CompoundButton.OnCheckedChangeListener {
AgreeCheckedListener(RiskAgreementView riskAgreementView) {
	this.owner = riskAgreementView;
}

final RiskAgreementView owner;

@Override
public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	if (isChecked) {
		this.owner.agreeChecked = true;
		this.owner.updateButtons();
	} else {
		this.owner.agreeChecked = false;
		this.owner.confirmButton.setEnabled(false);
		this.owner.cancelButton.setEnabled(false);
	}

}
}
