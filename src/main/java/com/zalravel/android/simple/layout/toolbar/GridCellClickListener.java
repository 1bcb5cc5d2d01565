/*
 * Handles a tap on one grid cell. It clears the record's state for the cell's code and sets the
 * info parameter to empty and the title parameter to the cell's label. It then opens the page
 * numbered by the cell code, except that code 1527 opens page 1012 and code 1549 dials a
 * configured phone number.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;

class GridCellClickListener implements android.view.View.OnClickListener {
	final GridPage.GridCell cell;
	final GridPage grid;

	GridCellClickListener(GridPage.GridCell cell, GridPage grid) {
		this.cell = cell;
		this.grid = grid;
	}

	@Override
	public void onClick(View view) {
		try {
			grid.record.clearStateForAction(AppUtil.parseCode(cell.code));
			AppUtil.setParam("PARAM_INFOSTRING", "");
			AppUtil.setParam("PARAM_TITLE", cell.label.getText().toString());
			switch (AppUtil.parseCode(cell.code)) {
			case 1527:
				grid.ChangePage(1012, true);
				break;
			case 1549: // 客服热线
				String s = AppConfig.activity.getResources().getString(
						AppUtil.getStringId(AppConfig.activity,
								"tzt_CompanyInfo_Phone"));
				// An empty resource string means no number is configured, so nothing is dialled.
				if (!s.equals("")) {
					grid.record.getViewGroup(grid.m_pView)
							.handlePhoneLink(s);
				}
				break;
			default:
				// 默认情况开始
				grid.ChangePage(AppUtil.parseCode(cell.code), true);
				break;
			}
		} catch (Exception exception) {
			// Any failure, including a code that cannot be parsed, is printed and the tap is
			// otherwise ignored.
			exception.printStackTrace();
		}
	}
}
