package com.zalravel.android.simple.app;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.base.tztEditText;

/**
 * Reports each edit of a page's edit box to the page (PageLayout.onTextChanged), once the text
 * has changed.
 */
class TextChangeWatcher implements TextWatcher {

	final PageLayout owner;
	final tztEditText editText;

	TextChangeWatcher(final PageLayout owner, final tztEditText editText) {
		super();
		this.owner = owner;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		owner.onTextChanged(editText);
	}
}
