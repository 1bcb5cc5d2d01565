/*
 * Shows one group of ten global-index rows. The constructor sets the single detailRows entry (key
 * Index) and the item list. createReq sends one request with action 20192, and doDealAfterGetData
 * rebuilds the one-group array and refreshes the adapter and layout.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.layout.hkstocktong.HkStockIndexPage.PanelViewHolder;
import com.zalravel.android.simple.layout.hkstocktong.HkStockIndexPage.StockItem;
import com.zalravel.android.simple.layout.hkstocktong.IndexPage;

import java.util.List;

//IndexPage
public class GlobalIndexPanel extends IndexPage{
	public GlobalIndexPanel(Context c, View v, int id, Rect2 rect2) {
		super(c,v,id,rect2);

		// sortMode and indexCodes are set before onInit, which runs last. indexCodes is also the
		// INFOSTRING sent when the Index label is tapped.
		this.sortMode=1;
		this.indexCodes="全球指数";

		detailRows = new String[][] {
				{ "全球指数","Index" }, };
		// groupLists holds only this list, so the panel has exactly one group.
		this.indexItems=createEmptyItems(10);
		this.groupLists = new List[] { this.indexItems};
		this.onInit();
	}
	@Override
	public int getStockListResId(StockItem stockItem){
		// Every item gets the same drawable; stockItem is not read.
		return AppUtil.getDrawableId(
				this.getContext(), "tzt_gjsc_stocklist_default");
	}
	@Override
	public View createChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
	    View childView = super.createChildView(groupPosition, childPosition, isLastChild, convertView, parent);
	    // Same resizing as the market overview panel, but with price at 18 and range at 17. A null
	    // tag keeps the base sizes, and a tag of another type makes this cast throw.
	    PanelViewHolder holder=(PanelViewHolder)childView.getTag();
	    if (holder!=null){
	    	holder.nameView.setTextSize(17);
	    	holder.changeView.setTextSize(14);
	    	holder.priceView.setTextSize(18);
	    	holder.rangeView.setTextSize(17);
	    	holder.extraView.setTextSize(17);
	    	holder.priceView.getPaint().setFakeBoldText(true);
	    }
	    return childView;
	}
	@Override
	public void bindLabel(View view, String key) {
		if ((view.getTag() == null) || (AppUtil.isEmpty(key)))
			return;
		// All three keys use action 20192, sort 1 and page 1505, and differ only in INFOSTRING and
		// title. Only Index has a row in detailRows.
		if (key.equals("VIPIndex")){
			AppUtil.setParam("PARAM_HQMENUACTION", "20192");
			AppUtil.setParam("PARAM_SORT", "1");
			AppUtil.setParam("PARAM_INFOSTRING", "全球重要指数");
			AppUtil.setParam("PARAM_TITLE", "全球重要指数");
			ChangePage(1505, true);
		}
		else if (key.equals("Index")) {
			AppUtil.setParam("PARAM_HQMENUACTION", "20192");
			AppUtil.setParam("PARAM_SORT", "1");
			AppUtil.setParam("PARAM_INFOSTRING", this.indexCodes);
			AppUtil.setParam("PARAM_TITLE", "全球指数");
			ChangePage(1505, true);
		}else if (key.equals("Product")) {
			AppUtil.setParam("PARAM_HQMENUACTION", "20192");
			AppUtil.setParam("PARAM_SORT", "1");
			AppUtil.setParam("PARAM_INFOSTRING", "国际商品");
			AppUtil.setParam("PARAM_TITLE", "商品");
			ChangePage(1505, true);
		}
	}
	@Override
	public void createReq(boolean isClick){
		this.m_bHaveSending=true;
		LinkRequest request = new LinkRequest(20192, 0, this);
		// extra carries the same key, Index, as the only detailRows row.
		request.extra="Index";
		if (request != null) {
			request.silent=false;
			request.finishRequest();
		}
	}
	@Override
	public void doDealAfterGetData(LinkRequest request){
		// Rebuilt from the current indexItems field. listAdapter must be a
		// BaseExpandableListAdapter, or the cast below throws.
		groupLists = new List[] { this.indexItems };
		((BaseExpandableListAdapter) this.listAdapter)
		.notifyDataSetChanged();
		RefreshLayout();
	}
}
