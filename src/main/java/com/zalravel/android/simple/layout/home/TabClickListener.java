/*
 * Click handler for tabs whose view tag carries the target page type. It switches the owning page
 * to that type unless the type is not positive or is already shown.
 */
package com.zalravel.android.simple.layout.home;

import android.view.View;
import android.view.View.OnClickListener;

import com.zalravel.android.simple.app.AppConfig;

class TabClickListener implements OnClickListener{
	final HomePage owner;
	TabClickListener(HomePage homePage){
		owner=homePage;
	}
	
	@Override
	public void onClick(View v) {
		if (v != null){
			Object tag = v.getTag();
			if (tag != null){
				// The tag must be an Integer; any other tag type throws ClassCastException here.
				int pageType = (Integer)tag;
				//点击非同一个页面
				if ( pageType > 0 && owner.subPageType != pageType){
					// Until the trade login is done, 50522 is saved as pending and 10090 is
					// opened first.
					if (!AppConfig.tradeLoggedIn && pageType == 50522) {
						owner.pendingPageType = pageType;
						owner.ChangePage(10090, true);
					} else {
						// The refresh timer is cancelled before selectPage switches pages.
						owner.CancelRefreshTimer();
						owner.selectPage(pageType, v);
					}
				}
			}
		}
	}	
}
