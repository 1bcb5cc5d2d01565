/*
 * On each touch, calls ScrollWhenFocus on the page's codeInput and refreshes the layout. It
 * returns false, so the touch is not consumed.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.MotionEvent;
import android.view.View;

class AtTouchFocusListener implements View.OnTouchListener {
	final FundTradeView3 owner;

	AtTouchFocusListener(FundTradeView3 page) {
		this.owner = page;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		this.owner.ScrollWhenFocus(this.owner.codeInput);
		this.owner.RefreshLayout();
		return false;
	}
}
