/*
 * On click, moves focus to the BuySellPage volume field and then calls decreaseVolume on the page.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

class FocusAndRefreshClickListener implements View.OnClickListener {
	final BuySellPage owner;

	FocusAndRefreshClickListener(BuySellPage page) {
		this.owner = page;
	}

	@Override
	public void onClick(View v) {
		this.owner.volumeInput.requestFocus();
		this.owner.decreaseVolume();
	}
}
