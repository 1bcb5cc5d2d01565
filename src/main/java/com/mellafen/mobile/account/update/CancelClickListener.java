/*
 * Dismisses the update dialog when tapped, unless the dialog's owning activity is already
 * finishing.
 */
package com.mellafen.mobile.account.update;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final UpdateDialog dialog;

	CancelClickListener(UpdateDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View view) {
		if(!dialog.activity.isFinishing()) {
			dialog.dismiss();
		}
	}
}
