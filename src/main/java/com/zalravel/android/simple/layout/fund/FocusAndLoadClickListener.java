/*
 * On click, moves focus to the BuySellPage volume field and then calls increaseVolume on the page.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

class FocusAndLoadClickListener implements View.OnClickListener {
	final BuySellPage owner;

	FocusAndLoadClickListener(BuySellPage page) {
		this.owner = page;
	}

	@Override
	public void onClick(View v) {
		this.owner.volumeInput.requestFocus();
		this.owner.increaseVolume();
	}
}
