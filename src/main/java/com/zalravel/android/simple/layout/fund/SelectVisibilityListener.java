/*
 * Records the chosen spinner position as m_nSelectIndex1 on a FundTradeView3 page. newAccountRow
 * is shown only for position 1 and otherwise set to GONE, so it takes no space, and then the
 * layout is refreshed.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

class SelectVisibilityListener implements AdapterView.OnItemSelectedListener {
	final FundTradeView3 owner;

	SelectVisibilityListener(FundTradeView3 page) {
		this.owner = page;
	}

	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		this.owner.m_nSelectIndex1 = arg2;
		if (this.owner.m_nSelectIndex1 == 1) {
			this.owner.newAccountRow.setVisibility(View.VISIBLE);
		} else {
			this.owner.newAccountRow.setVisibility(View.GONE);
		}
		this.owner.RefreshLayout();
	}

	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
