/*
 * When tapped, installs the APK or starts downloading it from the stored URL, then dismisses the
 * dialog unless its activity is finishing.
 */
package com.mellafen.mobile.account.update;

import android.view.View;

class UpdateClickListener implements View.OnClickListener {
	private final String apkUrl;
	final UpdateDialog dialog;

	UpdateClickListener(UpdateDialog dialog, String apkPath) {
		this.dialog = dialog;
		this.apkUrl = apkPath;
	}

	public void onClick(View view) {
		dialog.installOrDownload(apkUrl);
		if(!dialog.activity.isFinishing()) {
			dialog.dismiss();
		}
	}
}
