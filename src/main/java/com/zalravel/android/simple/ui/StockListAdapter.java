/*
 * Feeds rows of the owner's dataList to a list view, building each row through
 * owner.createItemView; the row count always follows the size of dataList.
 */
package com.zalravel.android.simple.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

class StockListAdapter extends BaseAdapter {
	final ChartView owner;
	final int viewMode;

	StockListAdapter(ChartView view, int mode) {
		owner = view;
		viewMode = mode;
	}

	public int getCount() {
		return owner.dataList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0L;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// Each call builds a new row instead of reusing convertView. The two modes differ only in
		// passing 2 or 3, and any other mode returns convertView as given.
		if (viewMode == 44332) {
			view = (LinearLayout) owner.createItemView("tzt_gtja_zhijinliuxiang", owner.dataList, owner.dateIndex,
					owner.priceIndex, 0, 2, position, owner.dataList.size(), 0);
		}

		else if (viewMode == 44333) {
			view = (LinearLayout) owner.createItemView("tzt_gtja_zhijinliuxiang", owner.dataList, owner.dateIndex,
					owner.priceIndex, 0, 3, position, owner.dataList.size(), 0);
		}

		return view;
	}
}
