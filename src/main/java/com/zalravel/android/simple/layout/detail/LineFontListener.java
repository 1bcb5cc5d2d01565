/*
 * Click handler that turns page.fontSizes into strings, one per size in order, and opens a
 * StockDialog of type 3 titled "行情字体"; only the type and title differ from GeneralFontListener.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.StockDialog;

class LineFontListener implements View.OnClickListener {
	final QuoteSettingLayout page;

	LineFontListener(QuoteSettingLayout page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		String[] fontItemStrs = new String[page.fontSizes.length];
		for (int i = 0; i < page.fontSizes.length; i++)
			fontItemStrs[i] = page.fontSizes[i] + "";
		new StockDialog(AppConfig.activity, page.m_pLayoutBase, 3, "行情字体", fontItemStrs);
		page.RefreshLayout();
	}
}
