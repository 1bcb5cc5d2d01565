/*
 * Flips the page's soundEnabled flag on each tap of the sound toggle and swaps its icon between
 * the on and off images. The value reaches record only when saveSettings runs.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class SoundToggleListener implements View.OnClickListener {

	final ExpressSettingLayout page;
	SoundToggleListener(ExpressSettingLayout page)
	{
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		page.soundEnabled = (!page.soundEnabled);
		if (page.soundEnabled)
			page.soundToggle.setImageResource(AppUtil.getResourceId(page.getContext(), "tzt_toggle_on"));
		else
	       page.soundToggle.setImageResource(AppUtil.getResourceId(page.getContext(), "tzt_toggle_off"));
	}
}
