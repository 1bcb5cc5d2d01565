/*
 * Click handler for ChartSettingsPage's confirm button; it calls saveSettings only when a non-null
 * view is passed.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
	final ChartSettingsPage page;

	SaveClickListener(ChartSettingsPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			page.saveSettings();
		}
	}
}
