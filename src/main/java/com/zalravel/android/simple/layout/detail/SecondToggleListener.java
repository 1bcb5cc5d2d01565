/*
 * Handles clicks on the second toggle button at the end of the cycle bar. It sends the button's
 * numeric tag to the owner's chart as a menu command. It then flips the owner's secondToggled flag
 * and swaps the background between the normal and selected drawables.
 */
package com.zalravel.android.simple.layout.detail;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class SecondToggleListener implements View.OnClickListener {
	final TechCycleLayout owner;

	SecondToggleListener(TechCycleLayout layout) {
		owner = layout;
	}

	@Override
	public void onClick(View view) {
		if (owner.pageView != null)
			owner.pageView.handleMenuCommand(AppUtil.toInt(view
					.getTag().toString()));

		Drawable d = owner
				.getResources()
				.getDrawable(
						AppUtil.getDrawableId(owner.getContext(),
								"tzttechcyclebg"));
		Drawable d_sel = owner
				.getResources()
				.getDrawable(
						AppUtil.getDrawableId(owner.getContext(),
								"tzttechcyclebg_sel"));

		// updateSelection(true) sets this flag to true when the layout is built, so the first
		// click after a build turns the button off.
		if (owner.secondToggled) {
			owner.secondToggled = false;
			view.setBackgroundDrawable(d);
		} else {
			owner.secondToggled = true;
			view.setBackgroundDrawable(d_sel);
		}
	}
}
