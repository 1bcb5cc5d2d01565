package com.zalravel.android.simple.tool;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.layout.toolbar.TradeGridPage;

import java.util.List;

/*
 * 交易宫格: 每格为一项的图标与标题, 每行三格; 点击打开所在页面的该项.
 */
public class TztGridViewRoot extends GridView {
	private static final int COLUMNS = 3;

	public View ownerPage;
	// 按下的格, -1 为无
	public int touchedIndex = -1;

	private List<ListItem> items;
	private int cellHeight;

	public TztGridViewRoot(Context context) {
		super(context);
		setOnItemClickListener(new GridItemClickListener(this));
		setOnTouchListener(new GridTouchListener(this));
	}

	public void initItems(Context context, int width, int height, TradeGridPage page) {
		ownerPage = page;
		items = page.getItems();
		setNumColumns(COLUMNS);
		int rows = getRowCount();
		cellHeight = height / rows;
		setAdapter(new GridAdapter(context, width / COLUMNS));
	}

	public int getRowCount() {
		int n = items == null ? 0 : items.size();
		return Math.max(1, (n + COLUMNS - 1) / COLUMNS);
	}

	private class GridAdapter extends BaseAdapter {
		private final Context context;
		private final int cellWidth;

		GridAdapter(Context context, int cellWidth) {
			this.context = context;
			this.cellWidth = cellWidth;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItem item = items.get(position);
			LinearLayout cell = new LinearLayout(context);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER);
			cell.setLayoutParams(new AbsListView.LayoutParams(cellWidth, cellHeight));
			ImageView icon = new ImageView(context);
			icon.setId(AppUtil.getViewId(context, "tztGridViewRootItemImage"));
			if (item.iconResId > 0) {
				icon.setImageResource(item.iconResId);
			}
			cell.addView(icon);
			TextView title = new TextView(context);
			title.setText(item.title);
			title.setGravity(Gravity.CENTER);
			cell.addView(title);
			return cell;
		}
	}
}
