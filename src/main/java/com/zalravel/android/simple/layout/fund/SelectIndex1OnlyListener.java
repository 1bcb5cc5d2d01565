/*
 * Records the chosen spinner position as m_nSelectIndex1 on a FundTradeView3 page and does nothing
 * else. Clearing the selection leaves the stored index unchanged.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

class SelectIndex1OnlyListener implements AdapterView.OnItemSelectedListener {
	final FundTradeView3 owner;

	SelectIndex1OnlyListener(FundTradeView3 page) {
		this.owner = page;
	}

	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		this.owner.m_nSelectIndex1 = arg2;
	}

	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
