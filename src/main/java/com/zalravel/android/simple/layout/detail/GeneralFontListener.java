/*
 * Click handler that turns page.fontSizes into strings, one per size in the same order, and opens
 * a StockDialog of type 2 titled "通用字体" with them, then refreshes the page layout.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.StockDialog;

class GeneralFontListener implements View.OnClickListener {
	final QuoteSettingLayout page;

	GeneralFontListener(QuoteSettingLayout page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		String[] fontItemStrs = new String[page.fontSizes.length];
		for (int i = 0; i < page.fontSizes.length; i++)
			fontItemStrs[i] = page.fontSizes[i] + "";
		new StockDialog(AppConfig.activity, page.m_pLayoutBase, 2, "通用字体", fontItemStrs);
		page.RefreshLayout();
	}
}
