/*
 * Callback contract that passes a single int top position to a listener.
 */
package com.zalravel.android.simple.tool.scrollerview;

public interface ScrollPositionListener {
	public void onScrollPosition(int top);
}
