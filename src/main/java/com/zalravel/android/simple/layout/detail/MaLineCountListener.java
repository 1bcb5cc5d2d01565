/*
 * Click handler that lists ChartSettingsPage.maLineOptions as strings in a StockDialog of type 2,
 * the type whose DealDialogAction case sets m_nSelectIndex2 and the maLineValue text.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.StockDialog;

class MaLineCountListener implements View.OnClickListener {
	final ChartSettingsPage page;

	MaLineCountListener(ChartSettingsPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		String[] maLineStrs = new String[page.maLineOptions.length];
		for(int i = 0; i < page.maLineOptions.length; i++)
			maLineStrs[i] = page.maLineOptions[i]+"";
		new StockDialog(AppConfig.activity, page.m_pLayoutBase, 2,"显示均线数", maLineStrs);
		page.RefreshLayout();
	}
}
