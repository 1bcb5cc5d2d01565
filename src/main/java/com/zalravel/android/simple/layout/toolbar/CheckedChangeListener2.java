/*
 * Copies a compound button's checked state into the owning LoginPage's rememberPassword flag on
 * each change.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.widget.CompoundButton;

class CheckedChangeListener2 implements
		CompoundButton.OnCheckedChangeListener {

	final LoginPage owner;

	CheckedChangeListener2(LoginPage owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Assigns the field directly, so it holds the latest toggle.
		this.owner.rememberPassword = isChecked;
	}
}
