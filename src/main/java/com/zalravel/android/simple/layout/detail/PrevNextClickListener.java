/*
 * Handles a history-page button click by finding the button's row from its index tag, then
 * stepping trendPanel one date back for code 1113 or forward for 1114; other codes do nothing.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;
import android.widget.Button;

import com.zalravel.android.simple.app.AppUtil;

class PrevNextClickListener implements android.view.View.OnClickListener {

	final HistoryTrendPage page;
	final Button button;

	PrevNextClickListener(HistoryTrendPage historytrendpage, Button button) {
		page = historytrendpage;
		this.button = button;
	}

	public void onClick(View view) {
		int i = 0;
		int j = 0;
		do {
			if (j >= page.tabButtons.size()) {
				break;
			}
			// If no index matches, i stays 0 and row 0's code is used.
			if (button.getTag().toString().equals((new StringBuilder())
					.append("").append(j).toString())) {
				i = j;
			}
			j++;
		} while (true);
		int k = AppUtil.parseCode(page.m_arrButton[i][1]);
		if (k > 0) {
			switch (k) {
			case 1113:
				page.trendPanel.showPrevDate();
				break;

			case 1114:
				page.trendPanel.showNextDate();
				break;
			}
		}
	}
}
