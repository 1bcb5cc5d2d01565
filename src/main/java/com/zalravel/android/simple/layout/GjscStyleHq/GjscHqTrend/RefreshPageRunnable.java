/*
 * Runs on the UI thread after DelayedRefreshThread's wait and refreshes the TrendPage pager,
 * skipped if BackPage has already nulled it.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

class RefreshPageRunnable implements Runnable {
	final DelayedRefreshThread delayedThread;

	RefreshPageRunnable(DelayedRefreshThread param) {
		delayedThread = param;
	}

	@Override
	public void run() {
		if (delayedThread.trendPage.viewPager != null) {
			delayedThread.trendPage.viewPager.refreshPages(false, true, true,
					0);
		}
	}
}
