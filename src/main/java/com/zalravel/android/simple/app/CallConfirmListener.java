/*
 * Dialog button listener that, on confirm, starts an ACTION_CALL intent for the stored number. It
 * uses the owning WebUrlHandler's context, so the call is placed directly rather than through the
 * dialer.
 */
package com.zalravel.android.simple.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallConfirmListener implements DialogInterface.OnClickListener {
	private final WebUrlHandler owner;
	private final String phone;

	CallConfirmListener(WebUrlHandler owner, String phone) {
		this.owner = owner;
		this.phone = phone;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:" + phone));
		owner.getContext().startActivity(intent);
	}
}
