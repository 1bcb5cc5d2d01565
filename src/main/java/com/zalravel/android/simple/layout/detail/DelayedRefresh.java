/*
 * Re-runs the page's request with delay set, then removes any pending copies from its handler.
 */
package com.zalravel.android.simple.layout.detail;

class DelayedRefresh implements Runnable {
	DelayedRefresh(StockQueryPage page) {
		this.page = page;
	}

	final StockQueryPage page;

	@Override
	public void run() {
		page.createReq(true);
		page.handler.removeCallbacks(this);
	}
}
