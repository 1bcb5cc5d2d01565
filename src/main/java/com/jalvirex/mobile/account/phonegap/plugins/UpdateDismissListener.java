/*
 * Handles an update dialog button by only dismissing the dialog, leaving the activity running.
 */
package com.jalvirex.mobile.account.phonegap.plugins;

import android.content.DialogInterface;

class UpdateDismissListener implements DialogInterface.OnClickListener {

	final UpdateManagerPlugin plugin;

	UpdateDismissListener(UpdateManagerPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
