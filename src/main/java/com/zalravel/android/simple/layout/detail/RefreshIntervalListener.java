/*
 * Click handler that lists ChartSettingsPage.intervalOptions as plain numbers in a StockDialog of
 * type 1, the type whose DealDialogAction case sets m_nSelectIndex1 and intervalValue.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.StockDialog;

class RefreshIntervalListener implements View.OnClickListener {
	final ChartSettingsPage page;

	RefreshIntervalListener(ChartSettingsPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		String[] intervalStrs = new String[page.intervalOptions.length];
		for(int i = 0; i < page.intervalOptions.length; i++)
			intervalStrs[i] = page.intervalOptions[i]+"";
		new StockDialog(AppConfig.activity, page.m_pLayoutBase, 1,"行情刷新间隔", intervalStrs);
		page.RefreshLayout();
	}
}
