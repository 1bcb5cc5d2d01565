/*
 * On click, fills the page's volume input with maxTradeCount and refreshes the layout; it does
 * nothing when the input is absent.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

class ResetClickListener implements View.OnClickListener{
	final BuySellPage page;

	ResetClickListener(BuySellPage buysellpage){
		page = buysellpage;
	}

	@Override
	public void onClick(View view){
		if (page.volumeInput != null) {
			page.volumeInput.setText(page.maxTradeCount);
			page.RefreshLayout();
		}
	}
}
