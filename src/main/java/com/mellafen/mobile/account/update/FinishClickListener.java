/*
 * Closes the dialog's owning activity when tapped, unless it is already finishing; the dialog is
 * not dismissed first.
 */
package com.mellafen.mobile.account.update;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final UpdateDialog dialog;

	FinishClickListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View view) {
		if(!dialog.activity.isFinishing()) {
			dialog.activity.finish();
		}
	}
}
