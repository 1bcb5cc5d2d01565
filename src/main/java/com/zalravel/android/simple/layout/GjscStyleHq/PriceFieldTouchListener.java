/*
 * While the price input is enabled, a finger lift focuses it and calls decreasePrice. It returns
 * true, so every touch on the view is consumed, including touches while the input is disabled.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.MotionEvent;
import android.view.View;

class PriceFieldTouchListener implements View.OnTouchListener {
	final SanbanTradeView tradeView;

	PriceFieldTouchListener(SanbanTradeView tradeView) {
		this.tradeView = tradeView;
	}

	/**
	 * 手指抬起时聚焦价格输入框并弹出输入
	 */
	public boolean onTouch(View view, MotionEvent event) {
		if (this.tradeView.priceInput.isEnabled())
			// 1 即 MotionEvent.ACTION_UP
			if (event.getAction() == 1) {
                this.tradeView.priceInput.requestFocus();
                this.tradeView.decreasePrice();
			}
		return true;
	}
}
