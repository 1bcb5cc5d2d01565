/*
 * Callback taking a page id, an integer event type and any payload object.
 */
package com.zalravel.android.simple.c;

public interface EventListener {
	
	void onEvent(int pageId, int type, Object obj);
	
}
