/*
 * On each title touch, records whether it landed in the right half, but only while the left arrow
 * is visible; returns false so the click still fires.
 */
package com.zalravel.android.simple.flow;

import android.view.MotionEvent;
import android.view.View;

class TitleTouchListener implements View.OnTouchListener {

	final StockSwitchForm form;
	
	TitleTouchListener(StockSwitchForm form) {
		this.form = form;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (form.leftArrowButton != null && form.leftArrowButton.getVisibility() == View.VISIBLE) {
			int x = (int) event.getX();
			form.touchOnRightSide = x >= form.titleView.getWidth() / 2;
		}
		return false;
	}

}
