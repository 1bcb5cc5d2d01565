package com.zalravel.android.simple.layout.toolbar;

import android.view.View;

/**
 * Forwards a click to the owner's BackPage, holding no state.
 */
class LoginBackListener implements View.OnClickListener {

	final LoginPage owner;

	LoginBackListener(LoginPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.BackPage();
	}
}
