/*
 * Holds public display flags and a numeric code; the two getters return the visible and collapsed
 * flags.
 */
package com.zalravel.android.simple.tool.trade.state;

public class DisplayState {

	public boolean selected = false;
	public int colorCode = 267386881;
	public boolean visible = true;
	public boolean collapsed = false;

	public boolean isVisible() {
		return visible;
	}

	public boolean isCollapsed() {
		return collapsed;
	}
}
