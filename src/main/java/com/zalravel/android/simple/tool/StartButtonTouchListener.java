/*
 * Shows the pressed start-button image while a finger is down or moving, if that drawable exists,
 * and restores the normal image on release. It returns false so the tap still reaches the click
 * listener.
 */
package com.zalravel.android.simple.tool;

import android.view.MotionEvent;
import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class StartButtonTouchListener implements View.OnTouchListener{
	final PageAdapter.IntroPageView page;
	
	StartButtonTouchListener(PageAdapter.IntroPageView pageView){
		page=pageView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()){
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:{
			if(AppUtil.getResourceId(page.getContext(), "tzt_starttogo_down") > 0){
				v.setBackgroundResource(AppUtil.getResourceId(page.getContext(), "tzt_starttogo_down"));
			}
		}
		break;
	
		case MotionEvent.ACTION_UP:{
			 
			v.setBackgroundResource(AppUtil.getResourceId(page.getContext(), "tzt_starttogo"));
		}
		break;
		}
		return false;
	}

}
