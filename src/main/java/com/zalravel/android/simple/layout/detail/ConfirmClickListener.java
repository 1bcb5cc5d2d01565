/*
 * Forwards a view click to applySettings on the KLineSettingPage passed to the constructor,
 * holding no other state.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	ConfirmClickListener(KLineSettingPage page) {
		this.parentPage = page;
	}

	@Override
	public void onClick(View view) {
		parentPage.applySettings();
	}

	final KLineSettingPage parentPage;
}
