/*
 * Handles taps on the master accept toggle of ExpressSettingLayout. Each tap flips the page's
 * acceptExpress flag, then swaps the toggle icon, switches the row between two cell backgrounds,
 * and shows or hides the detail rows to match. The new value stays in the page's field until
 * saveSettings copies it into record.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppUtil;

class AcceptToggleListener implements View.OnClickListener {

	final ExpressSettingLayout page;
	final LinearLayout layout;

	AcceptToggleListener(ExpressSettingLayout page, LinearLayout layout) {
		this.page = page;
		this.layout = layout;
	}

	@Override
	public void onClick(View view) {
		page.acceptExpress = (!page.acceptExpress);
		page.m_bOnDrawRefreshLayout = false;
		if (page.acceptExpress) {
			page.acceptToggle.setImageResource(AppUtil.getResourceId(page.getContext(), "tzt_toggle_on"));
			layout.setBackgroundResource(AppUtil.getResourceId(page.getContext(), "tzt_tablegroupcelloneline"));
			page.detailLayout.setVisibility(View.VISIBLE);
		} else {
			page.acceptToggle.setImageResource(AppUtil.getResourceId(page.getContext(), "tzt_toggle_off"));
			layout.setBackgroundResource(AppUtil.getResourceId(page.getContext(), "tzt_tablegroupcellheader"));
			page.detailLayout.setVisibility(View.GONE);
		}
	}
}
