/*
 * Handles a selection in a LendingTradePage spinner by storing the position in selectedPos and
 * acting on the page's action id. For 4082 and 4086 it fills two tagged fields from the
 * standard-rate and rate columns of the matching grid row. For 4083 it saves the term code and
 * business type at that position with AppUtil.setParam, and other action ids only store the
 * position.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

import com.zalravel.android.simple.app.AppUtil;

class ZrtItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final LendingTradePage owner;

	ZrtItemSelectedListener(LendingTradePage page) {
		this.owner = page;
	}

	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// A null parent skips everything, including the selectedPos update.
		if (arg0 != null) {
			this.owner.selectedPos = arg2;
			switch (this.owner.pageInfo.actionId) {
			case 4082:
				// row 0 of the grid is the header, so the selected item maps to row selectedPos + 1
				if ((this.owner.resultGrid != null) && (this.owner.resultGrid.length > 0) && ((this.owner.selectedPos + 1) < this.owner.resultGrid.length)) {
					// A negative column index, or one past the header row's width, skips that
					// field. For example, selectedPos 2 in a four-row grid reads row 3, while
					// selectedPos 3 would need row 4 and is skipped.
					if ((this.owner.stdRateIndex > -1) && (this.owner.stdRateIndex < this.owner.resultGrid[0].length)) {
						this.owner.applyFieldAction(this.owner.findViewWithTag("tzttradezrt_zrq_yysq_zhanyong"), 2, this.owner.resultGrid[(this.owner.selectedPos + 1)][this.owner.stdRateIndex]);
					}
					if ((this.owner.rateIndex > -1) && (this.owner.rateIndex < this.owner.resultGrid[0].length)) {
						this.owner.applyFieldAction(this.owner.findViewWithTag("tzttradezrt_zrq_yysq_shiyong"), 2, this.owner.resultGrid[(this.owner.selectedPos + 1)][this.owner.rateIndex]);
					}
				}
				break;
			case 4083:
				// The two arrays are bounds-checked separately, so if their lengths differ, one
				// value can be saved while the other is skipped.
				if ((this.owner.termCodes != null) && (this.owner.selectedPos < this.owner.termCodes.length)) {
					AppUtil.setParam("PARAM_ZRT_QIXIANSETTING", this.owner.termCodes[this.owner.selectedPos]);
				}
				if ((this.owner.businessTypes != null) && (this.owner.selectedPos < this.owner.businessTypes.length)) {
					AppUtil.setParam("PARAM_ZRT_YEWUSETTING", this.owner.businessTypes[this.owner.selectedPos]);
				}
				break;
			case 4086:
				// Same row mapping and column checks as action 4082, applied to that action's own
				// field tags.
				if ((this.owner.resultGrid != null) && (this.owner.resultGrid.length > 0) && ((this.owner.selectedPos + 1) < this.owner.resultGrid.length)) {
					if ((this.owner.stdRateIndex > -1) && (this.owner.stdRateIndex < this.owner.resultGrid[0].length)) {
						this.owner.applyFieldAction(this.owner.findViewWithTag("tzttraderzrq_zxtcsb_zhanyong"), 2, this.owner.resultGrid[(this.owner.selectedPos + 1)][this.owner.stdRateIndex]);
					}
					if ((this.owner.rateIndex > -1) && (this.owner.rateIndex < this.owner.resultGrid[0].length)) {
						this.owner.applyFieldAction(this.owner.findViewWithTag("tzttraderzrq_zxtcsb_shiyong"), 2, this.owner.resultGrid[(this.owner.selectedPos + 1)][this.owner.rateIndex]);
					}
				}
				break;
			}
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
