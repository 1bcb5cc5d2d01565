/*
 * Touch listener that swallows touches on a tztEditText while its page's custom keyboard is
 * showing.
 */
package com.zalravel.android.simple.base;

import android.view.MotionEvent;
import android.view.View;

class TouchGuardListener implements View.OnTouchListener {
	final tztEditText editText;

	TouchGuardListener(tztEditText editText) {
		this.editText = editText;
	}

	// consumes touches while the custom keyboard is showing, hiding it on release
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (editText.parentPage != null
				&& editText.parentPage.record.keyboardEnabled) {
			if (editText.parentPage != null
					&& editText.parentPage.record.getViewGroup(editText.parentPage.m_pView).keyBoardView
							.isShowing()) {
				// Only a release hides the keyboard, but down and move are consumed too, so the
				// field never receives the gesture.
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					editText.parentPage.record.getViewGroup(editText.parentPage.m_pView).keyBoardView.hide();
				}
				return true;
			}
		}
		// With no page, the keyboard disabled, or the keyboard hidden, the touch passes on.
		return false;
	}
}
