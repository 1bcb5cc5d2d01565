package com.jalvirex.mobile.account.phonegap.plugins;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final UpdateManagerPlugin plugin;

	UpdateConfirmListener(UpdateManagerPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			plugin.showProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
