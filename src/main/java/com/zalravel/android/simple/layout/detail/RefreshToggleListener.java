/*
 * Click handler that flips ChartSettingsPage.refreshEnabled and swaps refreshCheck between the
 * checked and unchecked drawables; that row is added to the page hidden.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class RefreshToggleListener implements View.OnClickListener {
	final ChartSettingsPage page;

	RefreshToggleListener(ChartSettingsPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.refreshEnabled = !page.refreshEnabled;
		if(!page.refreshEnabled) {
			page.refreshCheck.setImageResource(AppUtil.getDrawableId(page.getContext(), "tztcheckbox"));
		} else {
			page.refreshCheck.setImageResource(AppUtil.getDrawableId(page.getContext(), "tztcheckbox_checked"));
		}
	}
}
