/*
 * Pair of callbacks fired when scrolling crosses into, or back out of, a content view.
 */
package com.zalravel.android.simple.tool.viewallshow;

public interface ScrollEdgeListener {
	void onEnterView();
	
	void onExitView();
}
