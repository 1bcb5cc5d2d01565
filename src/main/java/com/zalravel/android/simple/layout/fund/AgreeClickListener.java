/*
 * Undoes a tick of the agreement box when no account is selected, and prompts the user to choose a
 * shareholder account first.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

class AgreeClickListener implements View.OnClickListener {
AgreeClickListener(RiskAgreementView riskAgreementView) {
	this.owner = riskAgreementView;
}

final RiskAgreementView owner;

@Override
public void onClick(View v) {
	if (this.owner.selectedIndex < 0) {
		// The box has already toggled when the click arrives, so unchecking it runs
		// AgreeCheckedListener again and disables both buttons.
		this.owner.agreeCheckBox.setChecked(false);
		this.owner.startDialog(941, "", "请先选择股东代码", 3);
	}

}
}
