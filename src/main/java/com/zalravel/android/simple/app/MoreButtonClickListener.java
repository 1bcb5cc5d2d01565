/*
 * On click, sends update code 41033 for its row to the list view, unless the item's icon is the
 * tzt_infomenulist_more resource.
 */
package com.zalravel.android.simple.app;

import android.view.View;

import com.zalravel.android.simple.base.ListItem;

class MoreButtonClickListener implements View.OnClickListener {

	final StockListAdapter owner;
	final ListItem item;
	final int position;

	MoreButtonClickListener(final StockListAdapter owner, final ListItem item, final int position) {
		super();
		this.owner = owner;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (view == null) {
			return;
		}
		// The resource id is looked up by name on each click, which needs the view's context; that
		// is why a null view returns early.
		if (item.iconResId != AppUtil.getResourceId(view.getContext(), "tzt_infomenulist_more")) {
			owner.listView.updateItemValue(position, 41033);
		}
	}
}
