/*
 * List page that requests entries for the current stock and menu string, shows them in a
 * DragListView and opens a detail page when one is clicked. The constructor reads PARAM_TITLE,
 * PARAM_INFOSTRING and PARAM_STOCKCODE and builds the list view. createReq sends a LinkRequest,
 * setData fills its parameters, getData parses the "Grid" reply into items, and doDealAfterGetData
 * binds items to a StockListAdapter. dealListViewClick stores every row's code in record.historyA
 * before switching to page 1513.
 */
package com.zalravel.android.simple.layout.detail;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.DragListView;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.StockListAdapter;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.base.Rect2;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表页
 */
public class StockListPage extends PageLayout {

		public StockListPage(Activity context, View view, int dataType,Rect2 rect) {
			super(context, view, rect, dataType,true);
			pageInfo.pageType=dataType;
			// Uses the body rect without a toolbar.
			m_pBodyRect=setHaveNotToolBar(true, m_pBodyRect);
			pageInfo.title=AppUtil.getParam("PARAM_TITLE",true);
			// Strips "■" marks from the title passed in.
			pageInfo.title=pageInfo.title.replace("■", "");
			hsString=AppUtil.getParam("PARAM_INFOSTRING",true);
			stockCode=AppUtil.getParam("PARAM_STOCKCODE",true);
			setTitle();
			onInit();
		}

		/*
		 * 页面标题
		 */
		public void updateTitle() {
			int pos;
			// Types 1021, 1511 and 1528 use a title built by the view group instead of
			// pageInfo.title.
			if(pageInfo.pageType==1021||pageInfo.pageType==1511||pageInfo.pageType==1528){
				setTitle(record.getViewGroup(m_pView).buildStockTitle(1),"","");
				return;
			}
			//去掉标题前缀
			pos=pageInfo.title.indexOf(".");
			// pos>0 keeps a "." at index 0; when AppUtil.isTitlePrefix accepts the text before the
			// dot it is dropped, e.g. "A.B" becomes "B" if "A" is accepted.
			if(pos>0){
				if(AppUtil.isTitlePrefix(pageInfo.title.substring(0, pos))){
					pageInfo.title=pageInfo.title.substring(pos+1,pageInfo.title.length());
				}
			}
			// Then drops everything through the first "■".
			pos=pageInfo.title.indexOf("■");
			if(pos>=0){
				pageInfo.title=pageInfo.title.substring(pos+1,pageInfo.title.length());
			}
			setTitle(pageInfo.title+pageInfo.titleSuffix,"","");
		}

		/**
		 * 发送列表请求
		 * @param isRefresh 是否重新刷新
		 */
		@Override
		public void createReq(boolean isRefresh) {
			// checkNavigation can take over the request; refresh calls do nothing beyond this
			// check.
			if(record.checkNavigation(pageInfo.pageType, isRefresh, record.getViewGroup(m_pView))){return;}
			if(!isRefresh){
				// An empty stock code falls back to FormBase.stockCode.
				if(AppUtil.isEmpty(stockCode)) {
					stockCode = FormBase.stockCode;
				}
				// If the global code differs from this page's code, the page adopts it and
				// refreshes the trade stock info instead of requesting the list.
				if((!AppUtil.isEmpty(stockCode))&&(!stockCode.equals(FormBase.stockCode))){
					stockCode=FormBase.stockCode;
					RefreshTradeStockInfo();
				}else{
					m_bHaveSending=true;
					LinkRequest pLink=null;//初始化获取数据
					// Broker 3500 uses request 45029; all others use 82.
					if(AppConfig.config.brokerId==3500){
						pLink=new LinkRequest(45029,0,this);
					}else{
						pLink=new LinkRequest(82,0,this);
					}
					if (pLink !=null) {
						pLink.silent = isRefresh;//false
						pLink.finishRequest();
					}
				}

			}

		}

		/**
		 * 列表项点击，打开所选项的详情页
		 * @param pItem
		 */
		@Override
		public void dealListViewClick(ListItem pItem) {
			if (pItem !=null) {
				// index is the row position set in getData, so it also indexes historyA.
				int index = pItem.index;
				// currentCode is the displayed text, including its "■" prefix.
				record.currentCode = pItem.text;
				if(AppConfig.config.keepTitle){
					AppUtil.setParam("PARAM_TITLE", record.currentCode);
				}
				//存储股票代码历史索引列表
				ArrayList<String> codes=new ArrayList<String>();
				codes.clear();
				for (int i = 0; i < items.size(); i++) {
					codes.add(items.get(i).code);
				}
				record.historyA=codes;
				AppUtil.setParam("PARAM_MENU_PAGETYPE","1021");
				AppUtil.setParam("PARAM_INFO_SELEETED", index+"");
				pageInfo.selectedCode = record.historyA.get(index);
				ChangeInfoPage(1513, pageInfo.selectedCode,true);
			}
		}

		/**
		 * 列表ListView数据加载
		 */
		@Override
		public void doDealAfterGetData(LinkRequest link) {

			if(items == null)
			{
				items = new ArrayList<ListItem>();
				items.clear();
			}

			ListAdapter la = listView.getAdapter();
			// The first load creates and attaches the adapter; later loads give the new items to
			// the existing adapter and notify it.
			if(la == null)
			{
				StockListAdapter stockListAdapter = new StockListAdapter(getContext(), listView, items,pageInfo.pageType);
				stockListAdapter.setItems(items);
				listView.setAdapter(stockListAdapter);
			}
			else
			{
				if(la instanceof StockListAdapter)
				{
					StockListAdapter stockListAdapter = (StockListAdapter)la;
					stockListAdapter.setItems(items);
					stockListAdapter.notifyDataSetChanged();
				}
			}
		}

		/**
		 * 列表信息获取,代码表源数据获取
		 */
		@Override
		public synchronized void getData(LinkRequest link) throws  Exception{
			// A missing ErrorNo reads as -1, so it is treated as an error and shown through dialog
			// 941.
			if(link.responseData.getInt("ErrorNo",-1)<0){
				startDialog(941, "", link.responseData.getStringOrDefault("ErrorMessage", "")  , 3);
				return;
			}
			String grid=link.responseData.getString("Grid");
			// An empty or missing grid leaves the current items untouched.
			if(grid==null||grid.length()<=0){
				return;
			}
			ArrayList<String> lines=new ArrayList<String>();
			lines.clear();
			AppUtil.splitToList(grid,"\r\n",lines);
			// New rows replace the previous items. Example: a second reply with 3 rows after a
			// first with 5 leaves 3 items.
			if(lines.size()>0){
				items.clear();
				for(int i=0;i<lines.size();i++){
					int k=GetBodyWidth();
					ListItem item=new ListItem();
					// Each line is "|"-separated: field 0 is the code, field 1 the text and field
					// 4 the info, so a line needs at least five fields.
					String[] sz=AppUtil.split(lines.get(i),"|");
					// A "] " in the text splits off the tag, e.g. "[X] Name" gives tag "[X]" and
					// text "Name".
					int position=sz[1].indexOf("] ");
					if(position>=0){
						item.tag=sz[1].substring(0,position+1);
						sz[1]=sz[1].substring(position+1+1,sz[1].length());
					}
					item.text="■"+sz[1];
					// Row width is the body width plus 20.
					k+=20;
					item.width=k;
					item.textSize=record.textSize;
					item.subColor=AppUtil.subColor;
					item.textColor=AppUtil.normalColor;
					item.index=i;
					item.code=sz[0];
					item.info=sz[4];
					item.pageType=1022;
					items.add(item);
				}
				// The adapter is updated only when the reply held at least one line.
				dealAfterGetData(link);
			}
		}

		/**
		 * 列表信息获取初始化，ListView
		 */
		@Override
		public void onInit() {
			removeAllViews();
			listView = new DragListView(getContext(), this, true);
			// The list fills the whole body area.
			listView.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), GetBodyHeight()));
			addView(listView);

		}


		/**
		 * 设置请求包内容
		 */
		@Override
		public byte[] setData(LinkRequest link) throws Exception {
			link.startRequest();
			// StartPos and MaxCount stay at 1 and 100 in this class; hsString is sent both as
			// HsString and as menu_id.
			link.addParam("StartPos", "" + startPos);
			link.addParam("StockCode", stockCode);
			link.addParam("Title", "1");
			link.addParam("Volume", "100");
			link.addParam("MaxCount", "" + maxCount);
			link.addParam("HsString", hsString);
			link.addParam("menu_id", hsString);
			link.addParam("iphoneKey", record.getLocalKey());
			return super.setData(link);
		}

		/**
		 * 列表页面标题设置
		 */
		@Override
		public void setTitle() {
			if(pageInfo.title==null||pageInfo.title.equals("")){
				pageInfo.title="标题列表";
			}
			updateTitle();
		}
		/**
		 * Paging values sent by setData; no code in this class changes them.
		 */
		private int startPos = 1;//请求起始位置
		private int maxCount = 100;
		private String hsString = "";
		private DragListView listView;
		/**
		 * Starts non-null; getData clears and refills this same list, and the adapter is given it.
		 */
		private List<ListItem> items = new ArrayList<ListItem>();
		private String stockCode;

	}
