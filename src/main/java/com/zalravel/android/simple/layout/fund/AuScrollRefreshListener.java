/*
 * On each touch, calls ScrollWhenFocus on the page's targetCodeInput and refreshes the layout. It
 * returns false, so the touch is not consumed.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.MotionEvent;
import android.view.View;

class AuScrollRefreshListener implements View.OnTouchListener {
	final FundTradeView3 owner;

	AuScrollRefreshListener(FundTradeView3 page) {
		this.owner = page;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		this.owner.ScrollWhenFocus(this.owner.targetCodeInput);
		this.owner.RefreshLayout();
		return false;
	}
}
