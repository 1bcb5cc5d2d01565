/*
 * Click handler that opens a StockDialog of type 11 titled "除复权设置", listing page.restoreOptions,
 * then calls the page's RefreshLayout.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.StockDialog;

class ClearFuquanListener implements View.OnClickListener {
	final QuoteSettingLayout page;

	ClearFuquanListener(QuoteSettingLayout page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		new StockDialog(AppConfig.activity, page.m_pLayoutBase, 11, "除复权设置", page.restoreOptions);
		page.RefreshLayout();
	}
}
