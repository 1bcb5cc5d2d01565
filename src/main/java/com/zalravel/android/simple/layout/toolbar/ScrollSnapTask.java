/*
 * Snaps the owner's paged scroller to its first or second page and sets the indicator to 0 or 1 to
 * match.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.view.View;

 class ScrollSnapTask implements Runnable {
	 final PagedScrollView scrollView;

	ScrollSnapTask(PagedScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void run() {
		// snap to the nearer page
		if (scrollView.getScrollX() <= scrollView.pageWidth / 2) {
			scrollView.owner.pageScroller.pageScroll(View.FOCUS_LEFT);
			scrollView.owner.indicator.updatePosition(0, 0, 0, 0);
		} else if (scrollView.getScrollX() >= scrollView.pageWidth /2) {
			scrollView.owner.pageScroller.pageScroll(View.FOCUS_RIGHT);
			scrollView.owner.indicator.updatePosition(1, 0, 0, 0);
		}
	}
}
