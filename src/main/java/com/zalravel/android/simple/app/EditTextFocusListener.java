package com.zalravel.android.simple.app;

import android.view.View;

import com.zalravel.android.simple.base.tztEditText;

/**
 * Reports focus changes of a page's edit box to the page (PageLayout.onFocusChange).
 */
class EditTextFocusListener implements View.OnFocusChangeListener {

	final PageLayout owner;
	final tztEditText editText;

	EditTextFocusListener(final PageLayout owner, final tztEditText editText) {
		super();
		this.owner = owner;
		this.editText = editText;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		owner.onFocusChange(editText, hasFocus);
	}
}
