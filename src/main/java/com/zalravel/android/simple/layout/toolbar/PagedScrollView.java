/*
 * A horizontal scroller that keeps the owner's page indicator in step: moves report the fraction
 * scrolled, and lifting the finger schedules a snap to the nearer page.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

 class PagedScrollView extends HorizontalScrollView {
	final InfoTabPage owner;

	 final int pageWidth;


	PagedScrollView(InfoTabPage owner, Context context, int pageWidth) {
		super(context);

		this.owner = owner;
		this.pageWidth = pageWidth;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (owner.m_pView == null)
			return super.onTouchEvent(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP: {
				Handler handler = new Handler();
				// The snap is posted 10 ms later, so it runs after this event has been fully
				// handled.
				handler.postDelayed(new ScrollSnapTask(this), 10L);

				break;
			}
			case MotionEvent.ACTION_MOVE: // 2
				// With a scrollX of 60 and a pageWidth of 120, the indicator gets 0.5.
				owner.indicator.updatePosition((float) getScrollX()/pageWidth, 0
						, 0, 0);

				break;
		}
		return super.onTouchEvent(event);
	}
}
