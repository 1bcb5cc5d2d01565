package com.zalravel.android.simple.layout.toolbar;

import android.view.View;

/**
 * Forwards a click to the owner's doActivate, holding no state.
 */
class ActionThreeListener implements View.OnClickListener {

	final LoginPage owner;

	ActionThreeListener(LoginPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.doActivate();
	}
}
