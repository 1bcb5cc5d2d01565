package com.zalravel.android.simple.app;

import android.widget.AbsListView;

/**
 * Hands the list's scroll position and scroll state to the page that owns the list.
 */
class DragListScrollListener implements AbsListView.OnScrollListener {

	final DragListView listView;

	DragListScrollListener(final DragListView listView) {
		super();
		this.listView = listView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (listView.owner != null) {
			listView.owner.dealListViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (listView.owner != null) {
			listView.owner.dealListViewScrollStateChanged(view, scrollState);
		}
	}
}
