/*
 * Forwards taps on the tab bar's arrow icon to InfoTabPage.toggleExpanded, which collapses or
 * expands the page.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.view.View;

class ToggleClickListener2 implements View.OnClickListener {

	final InfoTabPage owner;

	ToggleClickListener2(InfoTabPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.toggleExpanded();
	}
	
}
