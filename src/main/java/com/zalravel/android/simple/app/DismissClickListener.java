/*
 * Dialog button listener that does nothing on click; the dialog still dismisses itself after the
 * press.
 */
package com.zalravel.android.simple.app;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	private final ViewGroupBase owner;

	DismissClickListener(ViewGroupBase owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
