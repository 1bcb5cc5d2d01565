/*
 * Passes web view progress to the owning page through sendData, reporting 0 when loading starts
 * and 100 when it stops.
 */
package com.zalravel.android.simple.layout.home;

import com.zalravel.android.simple.tool.web.TztWebViewProgressListener;

class WebProgressListener implements TztWebViewProgressListener{
	final HomePage owner;
	WebProgressListener(HomePage homePage){
		owner=homePage;
	}

	@Override
	public void StartPageProgress() {
		owner.sendData(true, true, 0);
	}

	@Override
	public void StartProgress() {
		owner.sendData(true, true, 0);
	}

	@Override
	public void StopPageProgress() {
		owner.sendData(true, true, 100);
		// Only the page-level stop also refreshes the title. For page type 10064 it also toggles
		// the left sliding menu.
		owner.setTitle();
		if (owner.pageInfo.pageType == 10064){
			owner.slidingMenu.toggleLeft();
		}
		
	}

	@Override
	public void StopProgress() {
		owner.sendData(true, true, 100);
	}
}
