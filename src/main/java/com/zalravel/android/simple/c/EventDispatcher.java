/*
 * Static slot holding one shared EventListener; null until something assigns it.
 */
package com.zalravel.android.simple.c;

public class EventDispatcher {

	public static EventListener listener;
	
}
