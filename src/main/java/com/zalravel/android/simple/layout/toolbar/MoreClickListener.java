/*
 * Sends the owning InfoTabPage to page 1012 when its "more" label is tapped.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.view.View;

class MoreClickListener implements View.OnClickListener {

	final InfoTabPage owner;
	
	MoreClickListener(InfoTabPage owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.ChangePage(1012, true);
	}	
}
