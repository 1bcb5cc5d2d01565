/*
 * Click handler that flips ChartSettingsPage.fuquanEnabled and swaps fuquanCheck between the
 * checked and unchecked checkbox drawables; the flag reaches record only when saveSettings runs.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class FuquanToggleListener implements View.OnClickListener {
	final ChartSettingsPage page;

	FuquanToggleListener(ChartSettingsPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.fuquanEnabled = !page.fuquanEnabled;
		if(!page.fuquanEnabled) {
			page.fuquanCheck.setImageResource(AppUtil.getDrawableId(page.getContext(), "tztcheckbox"));
		} else {
			page.fuquanCheck.setImageResource(AppUtil.getDrawableId(page.getContext(), "tztcheckbox_checked"));
		}
	}
}
