/*
 * Click handler that lists page.refreshIntervals with a "秒" suffix, e.g. 5 becomes "5秒", in a
 * StockDialog of type 1 titled "行情刷新间隔", then refreshes the page layout.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.StockDialog;

class PeriodIntervalListener implements View.OnClickListener {
	final QuoteSettingLayout page;

	PeriodIntervalListener(QuoteSettingLayout page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		String[] refreshIntervals = new String[page.refreshIntervals.length];
		for (int i = 0; i < page.refreshIntervals.length; i++)
			refreshIntervals[i] = page.refreshIntervals[i] + "秒";
		new StockDialog(AppConfig.activity, page.m_pLayoutBase, 1, "行情刷新间隔", refreshIntervals);
		page.RefreshLayout();
	}
}
