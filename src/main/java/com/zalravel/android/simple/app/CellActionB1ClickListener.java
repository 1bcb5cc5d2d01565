/*
 * Forwards a click on a list cell to the owning list view's page as onFavClick, with the item and
 * position captured when the listener was built.
 */
package com.zalravel.android.simple.app;

import android.view.View;

import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.layout.detail.StockSearchPage;

class CellActionB1ClickListener implements View.OnClickListener {

	final StockListAdapter owner;
	final ListItem item;
	final int position;

	CellActionB1ClickListener(final StockListAdapter owner, final ListItem item, final int position) {
		super();
		this.owner = owner;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// Only a StockSearchPage receives the click; on any other page it is dropped.
		if (owner.listView.owner instanceof StockSearchPage) {
			((StockSearchPage) owner.listView.owner).onFavClick(view, item, position);
		}
	}
}
