package com.zalravel.android.simple.layout.toolbar;

import android.view.View;

/**
 * Forwards a click to the owner's doLogin, holding no state.
 */
class LoginClickListener implements View.OnClickListener {

	final LoginPage owner;

	LoginClickListener(LoginPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.doLogin();
	}
}
