/*
 * Click listener bound to a tztEditText that accepts clicks and does nothing with them.
 */
package com.zalravel.android.simple.base;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	final tztEditText editText;

	NoOpClickListener(tztEditText editText) {
		this.editText = editText;
	}

	@Override
	public void onClick(View view) {
	}
}
