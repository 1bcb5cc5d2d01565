/*
 * Flips the page's wifiOnly flag on each tap of the Wi-Fi toggle and swaps its icon between the on
 * and off images. The value reaches record only when saveSettings runs.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class WifiOnlyToggleListener implements View.OnClickListener {


	final ExpressSettingLayout page;
	WifiOnlyToggleListener(ExpressSettingLayout page)
	{
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		page.wifiOnly = (!page.wifiOnly);
		if (page.wifiOnly)
			page.wifiToggle.setImageResource(AppUtil.getResourceId(page.getContext(), "tzt_toggle_on"));
		else
		    page.wifiToggle.setImageResource(AppUtil.getResourceId(page.getContext(), "tzt_toggle_off"));
	}
}
