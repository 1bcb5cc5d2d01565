package com.zalravel.android.simple.layout.quote.pager;

/**
 * Told the label of the market tab HqTabPage switches to.
 */
public interface TabChangeListener {
	void onMessage(String tabName);
}
