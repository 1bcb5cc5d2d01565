/*
 * Key listener that dismisses AppConfig's popup on any key event and clears the reference; it
 * returns false so the key still goes to other handlers.
 */
package com.zalravel.android.simple.app;

import android.view.KeyEvent;
import android.view.View;

class PopupKeyListener 
implements View.OnKeyListener
{
	final AppConfig owner; 
	PopupKeyListener(AppConfig appconfig)
	{
		owner = appconfig;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event)
	{
		if(owner.popupWindow != null)
    	{
    		owner.popupWindow.dismiss();
    		owner.popupWindow = null;
    	} 
    	return false;
	}
}
