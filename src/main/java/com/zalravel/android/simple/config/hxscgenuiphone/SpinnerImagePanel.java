package com.zalravel.android.simple.config.hxscgenuiphone;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.toolbar.HeadPage;

//HeadPage
public class SpinnerImagePanel extends HeadPage {
	public SpinnerImagePanel(Activity c, View v, int id, Rect2 rect2)
	{
		super(c, v, id, rect2);
	}

	@Override
	public void initViews() {
		AppUtil.spinnerDrawable1 = this.getResources().getDrawable((AppUtil.getResId(getContext(),
				"tzt_spinnerup")));
		AppUtil.spinnerDrawable2 = this.getResources().getDrawable((AppUtil.getResId(getContext(),
				"tzt_spinnerup")));
		AppUtil.spinnerDrawable3 = this.getResources().getDrawable((AppUtil.getResId(getContext(),
				"tzt_spinnerup")));
		AppUtil.spinnerDrawable4 = this.getResources().getDrawable((AppUtil.getResId(getContext(),
				"tzt_spinnerup")));
	}
}
