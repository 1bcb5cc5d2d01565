/*
 * Passes a click on to the container that owns a MyButton, but only when the clicked view's tag
 * text equals the button's tag. Phone layouts get a ButtonEvent through PageLayout, and other
 * layouts pass the tag to PadViewGroup.
 */
package com.zalravel.android.simple.tool;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ButtonEvent;

class ButtonClickListener2 implements View.OnClickListener {
	final MyButton button;
	
	ButtonClickListener2(MyButton button) {
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		if(v.getTag().toString().equals(button.tag)){
			// A failed cast of button.parent or an exception from the handler is printed and not
			// rethrown.
			try {
		          if(AppConfig.config.isPhone)
		          {
		        	  ((PageLayout)button.parent).onbtnClicked(new ButtonEvent("", button.tag, null, 0));
		          }
		          else
		          {
		        	  ((PadViewGroup)button.parent).handleButton(button.tag);
		          }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
