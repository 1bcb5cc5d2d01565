package com.zalravel.android.simple.layout.collateral;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.StockDialog;

/**
 * Shows the serial-number choices, or fetches them first when none are held yet.
 */
class SerialSelectListener implements View.OnClickListener {
	final DirectRepayLayout owner;

	SerialSelectListener(DirectRepayLayout layout) {
		this.owner = layout;
	}

	@Override // android.view.View.OnClickListener
	public void onClick(View v) {
		// With no pairs loaded, request action 445 is sent without the waiting indicator and nothing is shown; a later
		// click shows the list once pairs exist.
		if (this.owner.mZjhkLshArray == null || this.owner.mZjhkLshArray.size() <= 0) {
			LinkRequest tmpRequest = new LinkRequest(445, 1, this.owner, 1);
			if (tmpRequest != null) {
				tmpRequest.showWaiting = false;
				tmpRequest.finishRequest();
			}
			return;
		}
		// Only the first element of each pair is shown as a choice, in list order.
		String[] show = new String[this.owner.mZjhkLshArray.size()];
		for (int i = 0; i < this.owner.mZjhkLshArray.size(); i++) {
			show[i] = this.owner.mZjhkLshArray.get(i)[0];
		}
		// Dialog id 950 carries the choice back to the page base.
		new StockDialog(AppConfig.activity, this.owner.m_pLayoutBase, 950, "选择流水号", show);
		this.owner.resetDialog();
	}
}
