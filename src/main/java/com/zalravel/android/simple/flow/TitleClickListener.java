package com.zalravel.android.simple.flow;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;

/**
 * Routes title-bar clicks. The back button exits or goes back, and the arrows and title step
 * between stocks.
 */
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
					if  (AppConfig.config.appType == 1400 || AppConfig.config.brokerId == 2000) {
						form.exitToHome();
					} else {
						form.BackPage();
					}
				}
			} else if (view == form.leftArrowButton) {
				form.switchPage(form.leftArrowButton, false);
			} else if (view == form.rightArrowButton) {
				// The left arrow's visibility is what gates the step, for the right arrow too.
				form.switchPage(form.leftArrowButton, true);
			} else if (view == form.titleView) {
				if (!form.record.isBannerShown(form.m_pView)) {
					// The direction follows the touched half. The right arrow's visibility gates
					// this step.
					form.switchPage(form.rightArrowButton, form.touchOnRightSide);
				}
			}
		}
	}

}
