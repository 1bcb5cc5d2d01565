/*
 * A touch listener whose single job is to report each incoming event as handled; the page passed
 * to the constructor is stored but not consulted here.
 */
package com.zalravel.android.simple.layout.home;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * 
 * 1.ConsumeTouch 会拦截所有的 Touch事件
 *
 */
class ConsumeTouchListener implements OnTouchListener{
	final HomePage owner;
	ConsumeTouchListener(HomePage homePage){
		owner=homePage;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true keeps the view's own onTouchEvent from running, for every action type.
		return true;
	}	
}
