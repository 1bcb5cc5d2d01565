/*
 * Negative-button listener with an empty onClick; the AlertDialog closes itself after the click
 * anyway.
 */
package com.zalravel.android.simple.app;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	private final WebUrlHandler owner;

	CancelClickListener(WebUrlHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
