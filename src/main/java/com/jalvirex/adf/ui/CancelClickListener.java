/*
 * Forwards a confirm dialog's negative-button click to an ActionCallback as (context, code,
 * dialog, which), then dismisses the dialog; DialogHelper.showConfirm attaches it.
 */
package com.jalvirex.adf.ui;

import android.content.DialogInterface;

import com.jalvirex.adf.core.ActionCallback;

class CancelClickListener implements DialogInterface.OnClickListener{
	final DialogHelper owner;
	final ActionCallback callback;
	CancelClickListener(DialogHelper owner, ActionCallback confirmResult) {
		this.owner = owner;
		this.callback = confirmResult;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 7974914 marks the negative button
		callback.invoke(owner.context, 7974914,dialog,which);
		// Dismissal comes after the callback, so the callback still sees an open dialog.
		dialog.dismiss();
	}
}
