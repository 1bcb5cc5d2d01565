/*
 * On every click, with no check on the view or the item, sends update code 41033 to the adapter's
 * list view for the row position captured at construction.
 */
package com.zalravel.android.simple.app;

import android.view.View;

class RowActionClickListener implements View.OnClickListener {

	final StockListAdapter parent;

	final int position;

	RowActionClickListener(final StockListAdapter parent, final int position) {
		super();
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		parent.listView.updateItemValue(position, 41033);
	}

}
