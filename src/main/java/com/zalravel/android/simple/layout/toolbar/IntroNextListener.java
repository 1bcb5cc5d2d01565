/*
 * Click handler of the intro button: it saves the account record for the owner's
 * record.accountType2 and switches to AppUtil.homePageId, the same exit IntroScrollListener takes.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;

class IntroNextListener implements View.OnClickListener{
	/**
	 * 所属的 IntroLayout
	 */
	final IntroLayout owner;

	IntroNextListener(IntroLayout owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		AppConfig.saveAccountRecord(owner.record.accountType2);
		owner.ChangePage(AppUtil.homePageId, false);
	}

}
