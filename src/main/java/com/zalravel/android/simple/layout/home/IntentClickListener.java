/*
 * Click handler that asks the app-wide dialog handler to build an intent for type 10320 on behalf
 * of the owning page, then starts it from AppConfig.activity.
 */
package com.zalravel.android.simple.layout.home;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zalravel.android.simple.app.AppConfig;

class IntentClickListener implements OnClickListener{
	final HomePage owner;
	IntentClickListener(HomePage homePage){
		owner=homePage;
	}

	@Override
	public void onClick(View v) {
		if (AppConfig.config.getDialogHandler() != null){
			// Both a missing dialog handler and a null intent end the click without doing
			// anything.
			Intent intent = AppConfig.config.getDialogHandler().createIntent(owner, 10320, null);
			if (intent != null){
				AppConfig.activity.startActivity(intent);
			}
		}
	}	
}
