/*
 * Handles taps on the intro start button. While the disclaimer is pending, the first tap marks it
 * accepted, counts the click and opens the local duty page in dialog 937. If that page's path is
 * shorter than four characters, it goes straight home.
 */
package com.zalravel.android.simple.tool;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;

class StartButtonClickListener implements View.OnClickListener{
	final PageAdapter.IntroPageView page;
	StartButtonClickListener(PageAdapter.IntroPageView pageView){
		page=pageView;
	}

	@Override
	public void onClick(View v) {
		if(!page.dutyAccepted){
			page.dutyAccepted = true;
			page.record.introClickCount++;
			String dutyPath = AppConfig.getLocalPath("tzt_duty.html");
			if(!AppUtil.isEmpty(dutyPath) && dutyPath.length() >= 4)
				page.startDialog(937, "免责条款", dutyPath, 1);
			else
				page.ChangePage(AppUtil.homePageId, false);
		}else{
			page.ChangePage(AppUtil.homePageId, false);
		}
	}

}
