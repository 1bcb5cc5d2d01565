/*
 * Click handler that opens a StockDialog of type 12 titled "选择设置项", listing page.itemNames, then
 * calls the page's RefreshLayout.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.StockDialog;

class ChoiceItemListener implements View.OnClickListener {
	final QuoteSettingLayout page;

	ChoiceItemListener(QuoteSettingLayout page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		new StockDialog(AppConfig.activity, page.m_pLayoutBase, 12, "选择设置项", page.itemNames);
		page.RefreshLayout();
	}
}
