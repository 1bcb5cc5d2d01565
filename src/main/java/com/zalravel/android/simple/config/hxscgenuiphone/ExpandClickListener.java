/*
 * Flips the owning TrendView's expanded flag on each click and passes the new value to
 * applyExpanded.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
	final TrendView owner;
	ExpandClickListener (TrendView trendView){
		owner = trendView;
	};
	
	@Override
	public void onClick(View v) {
		owner.expanded = !owner.expanded;
		owner.applyExpanded(owner.expanded);
	}
}
