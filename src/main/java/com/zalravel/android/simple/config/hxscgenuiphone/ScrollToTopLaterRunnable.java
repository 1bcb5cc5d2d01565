/*
 * When run, scrolls the owner's scroll view to its top, doing nothing while that view is null;
 * setStock posts it.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.widget.ScrollView;

class ScrollToTopLaterRunnable implements Runnable {
	final TrendView owner;
	ScrollToTopLaterRunnable (TrendView trendView){
		owner = trendView;
	};
	
	public void run(){
		if( owner.scrollView != null ) {
			owner.scrollView.fullScroll(ScrollView.FOCUS_UP);
		}
	}
}
