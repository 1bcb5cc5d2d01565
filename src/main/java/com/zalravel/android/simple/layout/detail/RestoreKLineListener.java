/*
 * Click handler that uses startDialog type 16, mode 0, to ask whether K-line settings should be
 * restored.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

class RestoreKLineListener implements View.OnClickListener {
	final QuoteSettingLayout page;

	RestoreKLineListener(QuoteSettingLayout page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.startDialog(16, "还原K线设置", "是否要还原K线设置初始化?", 0);
	}
}
