/*
 * On each touch, calls ScrollWhenFocus on the page's amountInput without refreshing the layout,
 * and returns false so the touch is not consumed.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.MotionEvent;
import android.view.View;

class AvScrollListener implements View.OnTouchListener {
	final FundTradeView3 owner;

	AvScrollListener(FundTradeView3 page) {
		this.owner = page;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		this.owner.ScrollWhenFocus(this.owner.amountInput);
		return false;
	}
}
