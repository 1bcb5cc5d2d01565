package com.zalravel.android.simple.layout.toolbar;

import android.view.View;

/**
 * Forwards a click to the owner's doActivate, holding no state.
 */
class ActivateClickListener implements View.OnClickListener {

	final LoginPage owner;

	ActivateClickListener(LoginPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.doActivate();
	}
}
