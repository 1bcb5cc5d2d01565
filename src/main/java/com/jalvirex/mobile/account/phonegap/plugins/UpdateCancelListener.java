/*
 * Closes the host activity when the update dialog is cancelled, so backing out of the prompt
 * leaves the screen.
 */
package com.jalvirex.mobile.account.phonegap.plugins;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnCancelListener {

	final UpdateManagerPlugin plugin;

	UpdateCancelListener(UpdateManagerPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		plugin.cordova.getActivity().finish();
	}

}
