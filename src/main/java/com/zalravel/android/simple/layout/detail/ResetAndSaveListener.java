/*
 * Click handler that calls saveData and then applySettings on the owning QuoteSettingLayout, in
 * that order.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

class ResetAndSaveListener implements View.OnClickListener {
	final QuoteSettingLayout page;

	ResetAndSaveListener(QuoteSettingLayout page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.saveData();
		page.applySettings();
	}
}
