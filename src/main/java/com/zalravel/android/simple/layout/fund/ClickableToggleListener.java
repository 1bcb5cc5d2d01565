/*
 * Ties the clickability of a ReverseRepoEntrustPage end-date view to a compound button, so taps on
 * that view register only while the button is checked.
 */
package com.zalravel.android.simple.layout.fund;

import android.widget.CompoundButton;

class ClickableToggleListener implements CompoundButton.OnCheckedChangeListener {
	final ReverseRepoEntrustPage page;

	ClickableToggleListener(ReverseRepoEntrustPage page) {
		this.page = page;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		if (arg1) {
			page.endDateView.setClickable(true);
		} else {
			page.endDateView.setClickable(false);
		}
	}
}
