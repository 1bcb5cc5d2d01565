/*
 * Forwards a positive-button click from DialogHelper.showConfirm to its ActionCallback as
 * (context, code, dialog, which), the order ConfirmResultCallback relies on when it reads index 1.
 */
package com.jalvirex.adf.ui;

import android.content.DialogInterface;

import com.jalvirex.adf.core.ActionCallback;

class ConfirmClickListener implements DialogInterface.OnClickListener{
	final DialogHelper owner;
	final ActionCallback callback;
	ConfirmClickListener(DialogHelper owner, ActionCallback confirmResult) {
		this.owner = owner;
		this.callback = confirmResult;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 7974913 marks the positive button
		callback.invoke(owner.context, 7974913,dialog,which);
		// Closes the dialog only after the callback returns.
		dialog.dismiss();
	}
}
