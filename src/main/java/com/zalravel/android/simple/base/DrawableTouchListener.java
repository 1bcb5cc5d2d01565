/*
 * Touch handler for a tztEditText that turns taps on its compound drawables into callback actions.
 * Every touch first makes the field focusable again. When the field sits on a page, it also sets
 * up input and may attach the custom keyboard. On release, a tap in the right drawable zone calls
 * actionCallback.onPrimary, and a tap in the left zone calls onSecondary; both also hide the page
 * keyboard. Any other touch goes to the field's own touchListener on SDK 13 and below.
 */
package com.zalravel.android.simple.base;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import com.zalravel.android.simple.app.AppConfig;

class DrawableTouchListener implements View.OnTouchListener {
	final tztEditText editText;

	DrawableTouchListener(tztEditText editText) {
		this.editText = editText;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		boolean handled = false;
		// Focus is restored on each touch because a left-drawable tap turns it off before
		// onSecondary.
		editText.setFocusableInTouchMode(true);
		editText.setFocusable(true);
		if (editText.parentPage != null) {
			editText.setupInput(editText.editView.getInputType(), motionEvent.getAction());
			if (AppConfig.config.isKeyboardEnabled()) {
				editText.attachKeyboard(editText.editView);
			}
		}
		// tap on the right drawable
		if (motionEvent.getAction() == MotionEvent.ACTION_UP && editText.showRightAction
				&& editText.getCompoundDrawables()[2] != null) {
			int paddingRight = editText.getPaddingRight();
			int intrinsicWidth = editText.getCompoundDrawables()[2]
					.getIntrinsicWidth();
			// The hit zone is widened to 1.5 times the icon width. With width 300, right padding
			// 10 and a 40px icon, the zone starts at 300-10-60 = 230, so any x > 230 triggers.
			intrinsicWidth += intrinsicWidth / 2;
			int width = editText.getWidth();
			if (motionEvent.getAction() == MotionEvent.ACTION_UP
					&& ((float) ((width - paddingRight) - intrinsicWidth)) < motionEvent
							.getX()) {
				if (editText.actionCallback != null) {
					editText.actionCallback.onPrimary();
				}
				if (editText.parentPage != null) {
					if (editText.parentPage.record.keyboardEnabled)
						editText.parentPage.record.getViewGroup(editText.parentPage.m_pView).keyBoardView.hide();
				}
				if (editText.parentPage != null)
					editText.parentPage.record.getViewGroup(editText.parentPage.m_pView).keyBoardView.hide();
				// Returning false leaves the event unconsumed and skips the later blocks, so
				// onPrimary runs once per tap.
				return false;
			}
		}
		// tap on the right drawable while focused
		if (motionEvent.getAction() == MotionEvent.ACTION_UP && editText.showClearAction
				&& editText.editView.hasFocus()
				&& editText.getCompoundDrawables()[2] != null) {
			// Uses the same widened zone as above, but only in clear mode and only while the inner
			// edit view has focus; it does not hide the keyboard.
			int paddingRight = editText.getPaddingRight();
			int intrinsicWidth = editText.getCompoundDrawables()[2]
					.getIntrinsicWidth();
			intrinsicWidth += intrinsicWidth / 2;
			int width = editText.getWidth();
			if (motionEvent.getAction() == MotionEvent.ACTION_UP
					&& ((float) ((width - paddingRight) - intrinsicWidth)) < motionEvent
							.getX()) {
				if (editText.actionCallback != null) {
					editText.actionCallback.onPrimary();
				}
				return false;
			}
		}
		// tap on the left drawable
		if (motionEvent.getAction() == MotionEvent.ACTION_UP && editText.showLeftAction
				&& editText.getCompoundDrawables()[0] != null) {
			int paddingLeft = editText.getPaddingLeft();
			int intrinsicWidth = editText.getCompoundDrawables()[0]
					.getIntrinsicWidth();
			// The left zone is the icon width plus left padding with no widening, e.g. 40 + 10
			// means x < 50.
			if (motionEvent.getAction() == MotionEvent.ACTION_UP
					&& ((float) (intrinsicWidth + paddingLeft)) > motionEvent
							.getX()) {
				if (editText.actionCallback != null) {
					// Focus is switched off before onSecondary, and only when a callback exists;
					// the next touch turns it back on.
					editText.setFocusableInTouchMode(false);
					editText.setFocusable(false);
					editText.actionCallback.onSecondary();
				}
				if (editText.parentPage != null && editText.parentPage.record.keyboardEnabled)
					editText.parentPage.record.getViewGroup(editText.parentPage.m_pView).keyBoardView.hide();
				if (editText.parentPage != null)
					editText.parentPage.record.getViewGroup(editText.parentPage.m_pView).keyBoardView.hide();
				return false;
			}
		}
		// On newer SDKs nothing is forwarded and the handler returns false.
		if (Build.VERSION.SDK_INT <= 13 && editText.touchListener != null) {
			handled = editText.touchListener.onTouch(view, motionEvent);
		}
		return handled;
	}
}
