package com.zalravel.android.simple.layout.toolbar;

import android.view.View;

/**
 * Forwards a click to the owner's BackPage, holding no state.
 */
class ActionOneListener implements View.OnClickListener {

	final LoginPage owner;

	ActionOneListener(LoginPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.BackPage();
	}
}
