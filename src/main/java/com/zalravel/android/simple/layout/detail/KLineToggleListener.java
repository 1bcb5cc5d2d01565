/*
 * Click handler that flips page.timedRefreshEnabled, shows the toggle-on image and makes
 * refreshLayout visible when on, or shows toggle-off and hides refreshLayout with GONE when off,
 * then calls RefreshLayout.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class KLineToggleListener implements View.OnClickListener {
	final QuoteSettingLayout page;

	KLineToggleListener(QuoteSettingLayout page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.timedRefreshEnabled = !page.timedRefreshEnabled;
		if(page.timedRefreshEnabled) {
			page.toggleImage.setImageResource(AppUtil.getDrawableId(page.getContext(), "tzt_toggle_on"));
			page.refreshLayout.setVisibility(View.VISIBLE);
		} else {
			page.toggleImage.setImageResource(AppUtil.getDrawableId(page.getContext(), "tzt_toggle_off"));
			page.refreshLayout.setVisibility(View.GONE);
		}
		page.RefreshLayout();
	}
}
