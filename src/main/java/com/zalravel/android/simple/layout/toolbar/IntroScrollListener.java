/*
 * Follows the intro scroller's position. The last page, the blank one IntroLayout adds at the end,
 * saves the account record and goes to the home page. On other pages the indicator follows
 * loopEnabled when brokerId is 2701; otherwise it is hidden on the second-to-last page, the button
 * page, and shown elsewhere.
 */
package com.zalravel.android.simple.layout.toolbar;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.tool.scrollerview.ScrollPositionListener;

class IntroScrollListener implements ScrollPositionListener{
	/**
	 * 所属的 IntroLayout
	 */
	final IntroLayout owner;

	IntroScrollListener(IntroLayout owner){
		this.owner = owner;
	}
	
	@Override
	public void onScrollPosition(int position) {
		if (position == owner.scroller.getPageCount() - 1) {
			AppConfig.saveAccountRecord(owner.record.accountType2);
			owner.ChangePage(AppUtil.homePageId, false);
		} else {
			if (AppConfig.config.brokerId == 2701){
				owner.scroller.setIndicatorVisible(owner.loopEnabled);
			} else {
				if (position == owner.scroller.getPageCount() - 2) {
					owner.scroller.setIndicatorVisible(false);
				} else {
					owner.scroller.setIndicatorVisible(true);
				}
			}
		}
	}

}
