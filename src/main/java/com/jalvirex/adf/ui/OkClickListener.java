/*
 * Handles the single button of DialogHelper.showAlert: passes the owner's context, the positive
 * code, the dialog and which to the callback, then dismisses the dialog.
 */
package com.jalvirex.adf.ui;

import android.content.DialogInterface;

import com.jalvirex.adf.core.ActionCallback;

class OkClickListener implements DialogInterface.OnClickListener{
	final DialogHelper owner;
	final ActionCallback callback;
	OkClickListener(DialogHelper owner, ActionCallback alertResult) {
		this.owner = owner;
		this.callback = alertResult;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 7974913 marks the positive button
		callback.invoke(owner.context, 7974913,dialog,which);
		dialog.dismiss();
	}
}
