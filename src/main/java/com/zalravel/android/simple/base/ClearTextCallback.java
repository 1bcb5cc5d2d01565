/*
 * Action callback for a tztEditText: the primary action empties the inner edit view, and the
 * secondary action does nothing.
 */
package com.zalravel.android.simple.base;

import com.zalravel.android.simple.tool.ActionCallback;

class ClearTextCallback implements ActionCallback {
	final tztEditText editText;

	ClearTextCallback(tztEditText editText) {
		this.editText = editText;
	}

	@Override
	public void onPrimary() {
		editText.editView.setText("");
	}

	@Override
	public void onSecondary() {
	}
}
