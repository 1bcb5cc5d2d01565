/*
 * Sleeps 500 ms off the UI thread, then posts RefreshPageRunnable to the UI thread; an interrupt
 * only ends the wait early.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import com.zalravel.android.simple.app.AppConfig;

class DelayedRefreshThread extends Thread {
	final TrendPage trendPage;

	DelayedRefreshThread(TrendPage param) {
		super();
		trendPage = param;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(500);
		} catch (InterruptedException ex) {
		}

		AppConfig.activity.runOnUiThread(new RefreshPageRunnable(this));
	}
}
