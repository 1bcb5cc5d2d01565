/*
 * Commits the inner edit view's current text through commitText on every focus change, whether
 * focus is gained or lost.
 */
package com.zalravel.android.simple.base;

import android.view.View;

class FocusCommitListener implements View.OnFocusChangeListener {
	final tztEditText editText;

	FocusCommitListener(tztEditText editText) {
		this.editText = editText;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		editText.commitText(editText.editView, editText.editView.getText().toString());
	}
}
