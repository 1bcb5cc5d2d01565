/*
 * Routes clicks in StockSwitchForm's title bar. The back button calls exitToHome for brokers 1400
 * and 2000 and BackPage otherwise. Each arrow calls switchPage in its direction, and a title click
 * uses the side TitleTouchListener recorded. Back and title clicks are ignored while a banner
 * shows.
 */
package com.zalravel.android.simple.flow;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;

class TitleClickListener implements View.OnClickListener {
	
	final StockSwitchForm form;
	
	TitleClickListener(StockSwitchForm form) {
		this.form = form;
	}

	@Override
	public void onClick(View view) {
		if (view != null) {
			if (view == form.backButton) {
				if (!form.record.isBannerShown(form.m_pView)) {
					if  (AppConfig.config.brokerId == 1400 || AppConfig.config.brokerId == 2000) {
						form.exitToHome();
					} else {
						form.BackPage();
					}
				}
			} else if (view == form.leftArrowButton) {
				form.switchPage(form.leftArrowButton, false);
			} else if (view == form.rightArrowButton) {
				form.switchPage(form.rightArrowButton, true);
			} else if (view == form.titleView) {
				if (!form.record.isBannerShown(form.m_pView)) {
					// The direction follows the touched half, gated by that side's arrow.
					form.switchPage(form.touchOnRightSide ? form.rightArrowButton : form.leftArrowButton, form.touchOnRightSide);
				}
			}
		}
	}

}
