/*
 * A grid page whose initViews loads the drawable named tzt_spinnerup into four static AppConfig
 * spinner background fields, each through its own getDrawable call. The constructor only hands its
 * arguments to GridPage.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.toolbar.GridPage;

//HeadPage
public class SpinnerImagePanel extends GridPage {
	public SpinnerImagePanel(Activity c, View v, int id, Rect2 rect2)
	{
		super(c, v, id, rect2);
	}

	public void initViews() {
		// These fields are static, so every reader of AppConfig sees the values from the latest
		// initViews call.
		com.zalravel.android.simple.app.AppConfig.spinnerBackground = this.getResources().getDrawable((AppUtil.getDrawableId(getContext(),
				"tzt_spinnerup")));
		com.zalravel.android.simple.app.AppConfig.spinnerBackground2 = this.getResources().getDrawable((AppUtil.getDrawableId(getContext(),
				"tzt_spinnerup")));
		com.zalravel.android.simple.app.AppConfig.spinnerBackground3 = this.getResources().getDrawable((AppUtil.getDrawableId(getContext(),
				"tzt_spinnerup")));
		com.zalravel.android.simple.app.AppConfig.spinnerBackground4 = this.getResources().getDrawable((AppUtil.getDrawableId(getContext(),
				"tzt_spinnerup")));
	}
}
