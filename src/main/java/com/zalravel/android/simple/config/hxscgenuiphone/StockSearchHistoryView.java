/*
 * Builds a stock search page with a search bar and a drag-capable list. When no search text is
 * entered, it fills the list with the recently viewed stocks kept in AppConfig.layoutList, plus a
 * final clear-history row. onInit creates the views, the adapter and an empty list.
 * doDealAfterGetData later fills or reuses mList and hands it to the adapter, which it reads back
 * from the list view. The back control in the search bar calls BackPage through BackClickListener.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.app.Activity;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.DragListView;
import com.zalravel.android.simple.app.StockListAdapter;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscSearchStockView;
import com.zalravel.android.simple.layout.detail.StockCode;

import java.util.LinkedList;
import java.util.Vector;

public class StockSearchHistoryView extends GjscSearchStockView {
	
	public StockSearchHistoryView(Activity activity,View parent, int id, Rect2 r){
		super(activity,parent, id, r);
		setBackgroundColor(AppUtil.getColor(getContext(), "tzt_whitepage_bgcolor"));		
	}
	@Override
	public void doDealAfterGetData(LinkRequest request) {
		
		// A null list is replaced by an empty one so the size checks below cannot fail.
		if(mList == null)
		{
			mList = new LinkedList();
			mList.clear();
		}

		// History is shown only when nothing was loaded and the keyword is empty; otherwise the
		// list as it stands is passed on to the adapter.
		if(mList.size() <= 0 && (searchKeyword==null || searchKeyword.length()<=0)) {
			//搜索历史
			if(AppConfig.layoutList == null){
				record.clearRecentPages();
			}
			if(!AppUtil.isEmpty(AppConfig.layoutList)) {
				
				mList = new LinkedList();
				mList.clear();
				// Null entries are skipped and missing symbol or label text becomes an empty
				// string, so three stored pages with one null give two rows plus the clear row; if
				// every entry is null, no clear row is added.
				for (int i = 0; i < AppConfig.layoutList.size() ; i++) {
					StockCode item = AppConfig.layoutList.get(i);
					if(item != null) {
						ListItem listItem = new ListItem();
						listItem.marketName = this.getMarketName(item.code);
						listItem.code		= AppUtil.isEmpty(item.symbol)?"":item.symbol;
						listItem.name		= AppUtil.isEmpty(item.label)?"":item.label;		
						listItem.type		= item.code+"";
						listItem.iconResId	= getFavIconRes(item);
						listItem.statusBarHeight	= record.getStatusBarHeight();
						mList.add(listItem);
					}
				}
				if(mList.size() > 0) {//添加一条清除
					ListItem listItem = new ListItem();
					listItem.code		= "";
					listItem.name		= "清除搜索历史";
					listItem.type		= "";
					listItem.iconResId	= 0;
					// The clear entry gets a position two past record.textSize, while history rows
					// keep the default position.
					listItem.position	= record.textSize+2;
					listItem.statusBarHeight	= record.getStatusBarHeight();
					mList.add(listItem);
				}
				
			}
		}
		
		if(mList != null) {
			// The adapter is read back from the list view that onInit created, so onInit must have
			// run before this.
			mDragAdapter = (StockListAdapter) m_ListView.getAdapter();
			mDragAdapter.setItems(mList);
			mDragAdapter.notifyDataSetChanged();		
		}
	}
	
	@Override
	public void onInit() {
		// Clears views from an earlier init so a second call does not stack a second header and
		// list.
		removeAllViews();
		LinearLayout parent = new LinearLayout(getContext());
		parent.setLayoutParams(new LinearLayout.LayoutParams(this.GetBodyWidth(),AppConfig.getHeight()));
		parent.setOrientation(LinearLayout.HORIZONTAL);
		parent.setGravity(Gravity.CENTER);
		// 查找股票界面
		if (pageInfo.useSearchLayout) {
			inflatedLayout = (LinearLayout) LayoutInflater.from(getContext()).
					inflate(AppUtil.getLayoutId(getContext(), "tzt_gjsc_searchstock"), null);

			// 初始化一些控件
			searchLayout = (LinearLayout) inflatedLayout.findViewById(AppUtil.getViewId(getContext(),
					"tz_searchstock_layout"));

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) searchLayout.getLayoutParams();
			lp.width = this.GetBodyWidth()
					- record.scaleDp(70);
			lp.leftMargin = m_nBorderPadding;
			searchLayout.setLayoutParams(lp);


			searchEdit = (tztEditText) inflatedLayout.findViewById(AppUtil.getViewId(getContext(),
					"tz_searchstock_edit"));
			
			searchEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8) });

			TextView backupV = (TextView) inflatedLayout.findViewById(AppUtil
					.getViewId(getContext(), "tz_searchstock_backup"));
			backupV.setOnClickListener(new BackClickListener(this));
			parent.addView(inflatedLayout);
		}
		addView(parent);
		focusSearchEdit();
		SetTextChanged(searchEdit);
		if(AppConfig.editViews == null) {
			AppConfig.editViews = new Vector();
		}
		// Each call appends the edit box to the shared AppConfig.editViews registry, which is
		// created on first use.
		AppConfig.editViews.add(searchEdit);
		int listHeight = GetBodyHeight();
		int rulerHeight = AppConfig.getHeight();
		m_ListView = new DragListView(getContext(),this,false);
		// The list takes the body height minus the header height, e.g. a 1000 body and a 120
		// header give 880.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(GetBodyWidth(),listHeight-rulerHeight);
		params.weight = 1;
		if(AppUtil.dividerModeA != AppUtil.dividerModeB)
			m_ListView.setDividerHeight(0);
		// Starting from an empty list makes the next doDealAfterGetData with no keyword fill it
		// from the history.
		mList = new LinkedList();
		mDragAdapter = new StockListAdapter(AppConfig.activity, m_ListView,mList,pageInfo.pageType);
		m_ListView.setAdapter(mDragAdapter);
		m_ListView.setLayoutParams(params);
		m_ListView.setDragHandler(handler);
		m_ListView.setVerticalFadingEdgeEnabled(false);
		m_ListView.setOnTouchListener(new HandlerTouchListener(this));
		addView(m_ListView);		
	}
}
