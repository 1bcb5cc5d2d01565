/*
 * Flips the page's vibrateEnabled flag on each tap of the vibrate toggle and swaps its icon
 * between the on and off images. The value is written to record only when saveSettings runs.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class VibrateToggleListener implements View.OnClickListener {


	final ExpressSettingLayout page;
	VibrateToggleListener(ExpressSettingLayout page)
	{
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		page.vibrateEnabled = (!page.vibrateEnabled);
		if (page.vibrateEnabled)
			page.vibrateToggle.setImageResource(AppUtil.getResourceId(page.getContext(), "tzt_toggle_on"));
		else
		   page.vibrateToggle.setImageResource(AppUtil.getResourceId(page.getContext(), "tzt_toggle_off"));
	}
}
