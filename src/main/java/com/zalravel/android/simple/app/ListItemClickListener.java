/*
 * Handles a click on a list row tagged with its ListItem. An expandable item whose child view is
 * found in the parent LinearLayout flips its expanded flag and refreshes the list. Otherwise an
 * item with an action code goes to the page's dealListViewClick.
 */
package com.zalravel.android.simple.app;

import android.view.View;
import android.widget.LinearLayout;

import com.zalravel.android.simple.base.ListItem;

class ListItemClickListener implements View.OnClickListener {

	final StockListAdapter owner;

	ListItemClickListener(final StockListAdapter owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if (view != null) {
			ListItem listItem = (ListItem) view.getTag();
			if (view.getParent() instanceof LinearLayout && !AppUtil.isEmpty(listItem.childTag)
					&& ((LinearLayout) view.getParent()).findViewWithTag(listItem.childTag) != null
					&& listItem.expandable) {
				if (listItem.expanded) {
					listItem.expanded = false;
				} else {
					listItem.expanded = true;
				}
				((StockListAdapter) owner.listView.getAdapter()).notifyDataSetChanged();
				return;
			} else {
				// Dispatch needs the list view, a non-empty action code and a page view on the
				// owner; if any is missing, the click is ignored.
				if (listItem != null && owner.listView != null && !AppUtil.isEmpty(listItem.actionCode) && owner.listView.owner.m_pView != null) {
					owner.listView.owner.dealListViewClick(listItem);
				}
			}
		}
	}
}
