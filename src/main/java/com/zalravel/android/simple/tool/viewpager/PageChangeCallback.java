/*
 * Receives scroll-state changes and the raw selected position that TztViewPager forwards.
 */
package com.zalravel.android.simple.tool.viewpager;

public interface PageChangeCallback {
	
	void onScrollStateChanged(int formerState);
	
	void onPageChosen(int index);
	
}
