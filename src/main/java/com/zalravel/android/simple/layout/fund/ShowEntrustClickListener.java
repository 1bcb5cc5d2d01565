/*
 * Opens a list dialog of entrust modes, built from the first column of the owner's entrustModes.
 * It does nothing while a request is pending, and shows dialog 941 with an empty message when no
 * modes exist.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.StockDialog;

class ShowEntrustClickListener implements View.OnClickListener {
ShowEntrustClickListener(BaseTradeView baseTradeView) {
	this.owner = baseTradeView;
}

final BaseTradeView owner;

@Override
public void onClick(View v) {
	if (!this.owner.m_bHaveSending) {
		this.owner.CloseSysKeyBoard();
		// Set before the dialog opens, so the owner knows the choice came from this list.
		this.owner.fillPriceOnEntrust = true;
		String[] listStr = null;
		if (this.owner.entrustModes != null) {
			listStr = new String[this.owner.entrustModes.length];

			for (int i = 0; i < this.owner.entrustModes.length; i++) {
				listStr[i] = this.owner.entrustModes[i][0];
			}

			new StockDialog(AppConfig.activity, this.owner.m_pLayoutBase, 936, "选择委托方式", listStr);
			this.owner.resetDialog();
		} else {
			this.owner.startDialog(941, "", "", 3);
		}
	}

}
}
