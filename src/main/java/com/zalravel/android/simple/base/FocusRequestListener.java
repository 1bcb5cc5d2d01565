/*
 * When the view gains focus, it asks the view to request focus again; losing focus is ignored.
 */
package com.zalravel.android.simple.base;

import android.view.View;

class FocusRequestListener implements View.OnFocusChangeListener {
	final tztEditText editText;

	FocusRequestListener(tztEditText editText) {
		this.editText = editText;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			view.requestFocus();
		}
	}
}
