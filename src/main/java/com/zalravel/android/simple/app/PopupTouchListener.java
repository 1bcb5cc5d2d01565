/*
 * Touch listener that dismisses and clears AppConfig's current popup on any touch, returning false
 * so the touch is not consumed and still reaches the view.
 */
package com.zalravel.android.simple.app;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener
{
	final AppConfig owner;

	PopupTouchListener(AppConfig appconfig)
	{
		owner = appconfig;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent)
	{
		
    	if(owner.popupWindow != null)
    	{
    		owner.popupWindow.dismiss();
    		owner.popupWindow = null;
    	}     	
    	return false;
	}
}
