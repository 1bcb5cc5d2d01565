package com.zalravel.android.simple.app;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the row selected by keys as the list's current position, which the list scrolls back to.
 */
class DragListItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final DragListView listView;

	DragListItemSelectedListener(final DragListView listView) {
		super();
		this.listView = listView;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		listView.currentPosition = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
