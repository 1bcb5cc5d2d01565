/*
 * Handles clicks on ordinary cycle tabs: it sends the tab's numeric tag to the owner's chart, then
 * re-highlights the tabs without forcing the second toggle on.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class TabClickListener implements View.OnClickListener {
	final TechCycleLayout owner;

	TabClickListener(TechCycleLayout layout) {
		owner = layout;
	}

	@Override
	public void onClick(View v) {
		if (owner.pageView != null)
			owner.pageView.handleMenuCommand(AppUtil.toInt(v
					.getTag().toString()));

		owner.updateSelection(false);
	}
}
