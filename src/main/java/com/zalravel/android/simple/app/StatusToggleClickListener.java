/*
 * Maps the item's action code to an update code for the list view: 1155 sends 1156 and 1154 sends
 * 1157. Any other code, or a null view, does nothing.
 */
package com.zalravel.android.simple.app;

import android.view.View;

import com.zalravel.android.simple.base.ListItem;

class StatusToggleClickListener implements View.OnClickListener {

	final StockListAdapter owner;
	final ListItem item;
	final int position;

	StatusToggleClickListener(final StockListAdapter owner, final ListItem item, final int position) {
		super();
		this.owner = owner;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (view != null) {
			// actionCode is parsed by AppUtil.toInt for each comparison, so the text "1154" fails
			// the first test and matches the second.
			if (AppUtil.toInt(item.actionCode) == 1155) {
				owner.listView.updateItemValue(position, 1156);
			} else if (AppUtil.toInt(item.actionCode) == 1154) {
				owner.listView.updateItemValue(position, 1157);
			}
		}
	}
}
