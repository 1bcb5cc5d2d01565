/*
 * Click handler that moves the web form page to a fixed target page for three known page types,
 * and otherwise opens the screen built by the configured dialog handler.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.content.Intent;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;

class NavigateClickListener implements View.OnClickListener {

	final WebFormPage page;

	NavigateClickListener(WebFormPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		if (page.pageInfo.pageType == 50501) {
			page.ChangePage(50502, true);		
		} else if (page.pageInfo.pageType == 1287) {
			page.ChangePage(1107, true);
		} else if (page.pageInfo.pageType == 4614) {
			page.ChangePage(4611, true);				
		} else if (AppConfig.config.getDialogHandler() != null) {
			Intent intent = AppConfig.config.getDialogHandler().createIntent(
					page,
					10320, null);
			if (intent != null) {
				AppConfig.activity.startActivity(intent);
			}
        	}
	}
}
