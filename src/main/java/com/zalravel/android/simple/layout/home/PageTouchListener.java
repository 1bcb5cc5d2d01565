/*
 * Touch listener that hands each event to the owning page's handleTouch and returns that method's
 * boolean to the view system unchanged.
 */
package com.zalravel.android.simple.layout.home;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * 
 * 1.父Page TouchListener
 *
 */
class PageTouchListener implements OnTouchListener{
	final HomePage owner;
	PageTouchListener(HomePage homePage){
		owner=homePage;
	}
	
	/**
	 * 触摸事件交由父Page处理，返回true表示事件已被拦截
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return owner.handleTouch(v, event);
	}
}
