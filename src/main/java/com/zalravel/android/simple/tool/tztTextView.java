/*
 * TextView with optional click debouncing. When debouncing is enabled through the constructor or
 * setDebounceEnabled, isRepeatClick reports clicks that come less than 800 ms after the last
 * accepted click. Only accepted clicks reset the timer, so the window counts from the last
 * accepted click.
 */
package com.zalravel.android.simple.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class tztTextView extends TextView{

	public tztTextView(Context context) 
	{ 
		super(context);
	}

		
	public tztTextView(Context context, AttributeSet attrs) { 

		super(context, attrs); 
	} 
	
	
	public tztTextView(Context context, AttributeSet attrs, int defStyle) { 

		super(context, attrs, defStyle); 
	}

	
	/**
	 * Starts at 0, so the first click is always accepted.
	 */
	private long lastClickTime = 0;
	private boolean msaveFocus = false;
	
	public tztTextView(Context context,boolean bKeepFocus) {

		super(context);
		msaveFocus = bKeepFocus;
	 } 
	
	
	public void setDebounceEnabled(boolean bKeepFocus){
		msaveFocus = bKeepFocus;
	}
	public boolean isRepeatClick(){

	// With debouncing off, the method always returns false and the timestamp is left unchanged.
	if(msaveFocus){
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;

		// Example: after a click accepted at time T, a click at T+500 returns true and keeps T,
		// while a click at T+900 returns false and becomes the new T. A click in the same
		// millisecond (difference 0) is not treated as a repeat.
		if (0 < timeD&& timeD< 800) {
			return true;
		}
		
			lastClickTime = time;
		}
		return false;
	
	
	}
}
