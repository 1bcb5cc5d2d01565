/*
 * Click handler that calls BackPage on the KLineSettingPage passed to its constructor.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

class SettingsBackClickListener implements View.OnClickListener {
	SettingsBackClickListener(KLineSettingPage page) {
		this.parentPage = page;
	}

	@Override
	public void onClick(View view) {
		parentPage.BackPage();
	}

	final KLineSettingPage parentPage;
}
