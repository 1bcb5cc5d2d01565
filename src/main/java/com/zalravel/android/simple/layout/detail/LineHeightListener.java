/*
 * Click handler that turns page.periodSizes into strings, one per entry in the same order, opens a
 * StockDialog of type 5 titled "行高设置" with them, and then refreshes the page layout.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.StockDialog;

class LineHeightListener implements View.OnClickListener {
	final QuoteSettingLayout page;

	LineHeightListener(QuoteSettingLayout page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		String[] rowHeightItemStrs = new String[page.periodSizes.length];
		for (int i = 0; i < page.periodSizes.length; i++)
			rowHeightItemStrs[i] = page.periodSizes[i] + "";
		new StockDialog(AppConfig.activity, page.m_pLayoutBase, 5, "行高设置", rowHeightItemStrs);
		page.RefreshLayout();
	}
}
