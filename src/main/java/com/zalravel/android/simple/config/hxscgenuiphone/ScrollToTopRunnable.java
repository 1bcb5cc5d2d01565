/*
 * When run, scrolls the owner's scroll view to its top if it exists; buildLayout posts it once the
 * scroll view is attached.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.widget.ScrollView;

class ScrollToTopRunnable implements Runnable {
	final TrendView owner;
	ScrollToTopRunnable (TrendView trendView){
		owner = trendView;
	};
	
	public void run(){
		if( owner.scrollView != null )
		{
			if( owner.scrollView != null ) {
				owner.scrollView.fullScroll(ScrollView.FOCUS_UP);
			}
		}
	}
}
