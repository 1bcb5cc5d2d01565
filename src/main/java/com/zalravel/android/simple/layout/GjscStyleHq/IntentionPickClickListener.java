/*
 * Ignores fast double clicks. With gridData present, it builds one option per data row and opens a
 * StockDialog for picking an intention order. Otherwise it shows a dialog saying no intention
 * orders were found.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.StockDialog;

class IntentionPickClickListener implements View.OnClickListener {
	final SanbanTradeView tradeView;

	IntentionPickClickListener(SanbanTradeView tradeView) {
		this.tradeView = tradeView;
	}

	public void onClick(View view) {
		if (this.tradeView.isFastDoubleClick())
			return;
		if (this.tradeView.gridData != null) {
			// Row 0 is skipped, so n rows give n-1 options. Each option is the price column
			// followed by the count in parentheses, such as "1.50(1000)".
			String[] options = new String[this.tradeView.gridData.length - 1];
			for (int i = 1; i < this.tradeView.gridData.length; i++)
				options[(i - 1)] = (this.tradeView.gridData[i][this.tradeView.priceIndex]
						+ "(" + this.tradeView.gridData[i][this.tradeView.countIndex] + ")");
			new StockDialog(AppConfig.activity, this.tradeView.m_pLayoutBase,
					928, "选择意向单",
					options);
			this.tradeView.resetDialog();
			return;
		}
		this.tradeView.startDialog(941, "",
				"查无意向单", 2);
	}
}
