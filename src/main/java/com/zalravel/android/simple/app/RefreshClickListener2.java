/*
 * On a non-null click, asks the owning adapter's list view to run moveStockToTop.
 */
package com.zalravel.android.simple.app;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener {

	final StockListAdapter owner;

	RefreshClickListener2(final StockListAdapter owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if (view == null) {
			return;
		}
		owner.listView.moveStockToTop();
	}
}
