/*
 * Gives the volume minus row its touch behavior: on finger-up, and only while the volume input is
 * enabled, it focuses that input and calls decreaseVolume; every touch is consumed.
 */
package com.zalravel.android.simple.layout.moneyinfo;

import android.view.MotionEvent;
import android.view.View;

class DecreaseTouchListener implements View.OnTouchListener
{
	final CoveredLockPage owner;

	DecreaseTouchListener(CoveredLockPage owner)
	{
		this.owner = owner;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		if (owner.volumeInput.isEnabled() && event.getAction() == MotionEvent.ACTION_UP)
		{
			owner.volumeInput.requestFocus();
			owner.decreaseVolume();
		}
		return true;
	}
} // end DecreaseTouchListener
