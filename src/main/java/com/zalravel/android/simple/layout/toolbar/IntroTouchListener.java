/*
 * Swaps the intro button's background while it is touched. Down and move show the
 * "tzt_intropages_changepagebtn_down" drawable when that resource exists, that is when its id is
 * positive, and up restores "tzt_intropages_changepagebtn".
 */
package com.zalravel.android.simple.layout.toolbar;

import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class IntroTouchListener implements View.OnTouchListener{
	/**
	 * 所属的 IntroLayout
	 */
	final IntroLayout owner;

	IntroTouchListener(IntroLayout owner){
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if(AppUtil.getDrawableId(owner.getContext(), "tzt_intropages_changepagebtn_down") > 0)
				v.setBackgroundResource(AppUtil.getDrawableId(owner.getContext(), "tzt_intropages_changepagebtn_down"));
			break;
		case MotionEvent.ACTION_UP:
			v.setBackgroundResource(AppUtil.getDrawableId(owner.getContext(), "tzt_intropages_changepagebtn"));
			break;
		}
		// Returning false leaves the event unconsumed, so the button's click listener still runs.
		return false;
	}

}
