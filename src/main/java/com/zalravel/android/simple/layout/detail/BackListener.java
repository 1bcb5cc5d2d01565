/*
 * Click handler that sends the owning QuoteSettingLayout back by calling its BackPage.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

class BackListener implements View.OnClickListener {
	final QuoteSettingLayout page;

	BackListener(QuoteSettingLayout page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.BackPage();
	}
}
