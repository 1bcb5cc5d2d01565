/*
 * Handles a tap on an index cell. It publishes the cell's code, name and type as the current
 * stock, and caches the shared grid with its device types when nothing is cached yet. It then adds
 * the stock to the recent list and switches to page 1600.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;

class CellClickListener implements View.OnClickListener {

	final IndexBar.IndexCell cell;
	final IndexBar owner;

	CellClickListener(IndexBar.IndexCell cell, IndexBar owner) {
		this.cell = cell;
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		FormBase.stockCode = cell.code;
		AppUtil.setParam("PARAM_STOCKCODE",
				FormBase.stockCode);
		FormBase.stockName = cell.name;
		FormBase.stockType = AppUtil
				.toInt(cell.type);
		// A failure while caching is ignored so that the tap still records the stock and
		// navigates.
		try {
			if (owner.record.cachedTable == null
					&& owner.record.pageSwitcher.table != null)
				owner.record.setCachedTableWithNames(owner.record.pageSwitcher.table,
						owner.pageInfo.deviceTypes);
		} catch (Exception e) {

		}

		owner.record
				.addRecentStock(new StockCode(FormBase.stockName,
						FormBase.stockCode, FormBase.stockType));
		owner.ChangePage(1600, true);
	}
}
