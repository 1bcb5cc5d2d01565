/*
 * Handles clicks on the first of the two toggle buttons at the end of the cycle bar. It sends the
 * button's numeric tag to the owner's chart as a menu command. It then flips the owner's
 * firstToggled flag and sets the button background to match the new state.
 */
package com.zalravel.android.simple.layout.detail;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class FirstToggleListener implements View.OnClickListener {
	final TechCycleLayout owner;

	FirstToggleListener(TechCycleLayout layout) {
		owner = layout;
	}

	@Override
	public void onClick(View view) {
		// The command is skipped while the chart is null, but the toggle state and background
		// still flip.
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
		// The flag lives on the owner, so it persists across clicks. It is read before flipping,
		// so a false flag turns the button to the selected drawable.
		if (owner.firstToggled) {
			owner.firstToggled = false;
			view.setBackgroundDrawable(d);
		} else {
			owner.firstToggled = true;
			view.setBackgroundDrawable(d_sel);
		}
	}
}
