/*
 * While the volume input is enabled, a finger lift focuses it and calls decreaseVolume. It returns
 * true, so every touch on the view is consumed, including touches while the input is disabled.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.MotionEvent;
import android.view.View;

class NameFieldActionTouchListener implements View.OnTouchListener {
	final SanbanTradeView tradeView;

	NameFieldActionTouchListener(SanbanTradeView tradeView) {
		this.tradeView = tradeView;
	}

	/**
	 * 手指抬起时聚焦数量输入框并弹出菜单
	 */
	public boolean onTouch(View view, MotionEvent event) {
		if (this.tradeView.volumeInput.isEnabled())
			// 1 即 MotionEvent.ACTION_UP
			if (event.getAction() == 1) {
                this.tradeView.volumeInput.requestFocus();
                this.tradeView.decreaseVolume();
			}
		return true;
	}

}
