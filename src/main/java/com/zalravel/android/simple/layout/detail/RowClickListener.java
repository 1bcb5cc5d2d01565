/*
 * Handles a tap on a row of the page's list table. It resets the other rows to the plain
 * background and gives the tapped row the highlight background. Only rows that have a tag and a
 * first child are then selected and opened through the page.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;
import android.widget.TableRow;

import com.zalravel.android.simple.app.AppUtil;

/**
 * 单击一行时高亮该行，并处理选中的行
 * 
 */
class RowClickListener implements View.OnClickListener {
	RowClickListener(StockQueryPage page) {
		this.page = page;
	}

	final StockQueryPage page;

	@Override
	public void onClick(View v) {
		TableRow row = (TableRow) v;
		if (page.listTable != null) {
			TableRow otherRow;
			for (int j = 0; j < page.listTable.getChildCount(); j++) {
				otherRow = (TableRow) page.listTable.getChildAt(j);
				if (otherRow == null)
					continue;
				// Rows are reset only while page.stockRows is set.
				if (page.stockRows == null)
					continue;
				otherRow.setBackgroundResource(AppUtil.getDrawableId(page.getContext(), "tzt_padquerylist_xk"));
			}
		}
		View fc = row.getChildAt(0);
		row.setBackgroundResource(AppUtil.getDrawableId(page.getContext(), "tzt_padquerylist_xkz"));
		// The highlight is applied before this check, so untagged rows light up but do nothing
		// else.
		if (v.getTag() == null || fc == null)// v.getTag()==null时不响应整行单击
			return;
		page.selectRow(fc);// 选中行
		page.openFunction();
	}
}
