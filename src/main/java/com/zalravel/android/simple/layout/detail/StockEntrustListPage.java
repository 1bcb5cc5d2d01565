/*
 * Shows a one-column list fetched for the current stock code, and opens page 1022 with the tapped
 * row's text. createReq sends the request unless record.checkNavigation takes over, and setData
 * fills its parameters. getData turns the reply's Grid into items, and doDealAfterGetData pushes
 * those into the list's adapter. When the shared FormBase.stockCode differs from stockCode, the
 * list is cleared and the request repeated for the new code. A request error replaces the list
 * with a single message row.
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

public class StockEntrustListPage extends PageLayout {
    protected DragListView listView;
    /**
     * Nothing here changes startPos or maxCount, so every request asks from position 1 for up to
     * 100 rows.
     */
    protected int startPos = 1;
    protected int maxCount = 100;
    /**
     * Replaced by a new list on each reload, so the adapter must be pointed at the current list
     * through setItems.
     */
    protected List<ListItem> items = new ArrayList<ListItem>();
    /**
     * Code this list was loaded for; compared with FormBase.stockCode to detect a change.
     */
    protected String stockCode;

    public StockEntrustListPage(Activity context, View parent, int pageType, Rect2 bounds) {
        super(context, parent, bounds, pageType, true);
        this.pageInfo.pageType = pageType;
        stockCode = FormBase.stockCode;

        onInit();
    }

    @Override
    public void RefreshTradeStockInfo() {
        // Clears the list first so old rows disappear while the new request is pending.
        reloadItems();
        createReq(false);
    }

    @Override
    public void SetReqErrorMsg(String err_msg, int err_code, LinkRequest LinkRequest) {
        if(m_bHaveSending){
            sendData(false, true, 100);
        }
        items.clear();
        items = null;
        items = new ArrayList<ListItem>();
        
        int bodyWidth = GetBodyWidth();
        ListItem item = new ListItem();
        // The error text becomes the only row, built like a data row but with an empty target
        // page.
        item.firstText = "■"+err_msg;
        item.firstWidth = bodyWidth + 20;
        item.rowStyle = record.textSize;
        item.backgroundColor = AppUtil.itemBackground;
        item.firstColor = AppUtil.normalColor;
        item.index = 0;
        item.secondText = "";
        item.thirdText = "";
        item.targetPage = "";
        items.add(item);
        
        try {
			dealAfterGetData(LinkRequest);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
    }

    public void reloadItems() {
        this.items.clear();
        this.items = null;
        this.items = new ArrayList<ListItem>();
        // A dummy request is passed because doDealAfterGetData never reads it.
        doDealAfterGetData(new LinkRequest(0, 0, this));
    }

    @Override
    public void createBackReq(boolean silent) {
        super.createBackReq(silent);
         doDealAfterGetData(new LinkRequest(0, 0, this));
    }

    @Override
    public void createReq(boolean silent) {
        // When checkNavigation returns true, no request is sent from here.
        if (record.checkNavigation(this.pageInfo.pageType, silent, this.record.getViewGroup(m_pView))) {

        } else {
            if (AppUtil.isEmpty(stockCode)) {
                stockCode = FormBase.stockCode;
            }
            // Same code, or none at all: clear and request. A different code is adopted and
            // RefreshTradeStockInfo calls createReq(false) again; the codes then match, so the
            // recursion ends after one step and sends non-silently.
            if (AppUtil.isEmpty(stockCode) || stockCode.equals(FormBase.stockCode)) {
                reloadItems();

                m_bHaveSending = true;

                LinkRequest LinkRequest;
                if (AppConfig.config.brokerId == 3500) {
					LinkRequest = new LinkRequest(45027, 0, this);
                } else {
					LinkRequest = new LinkRequest(81, 0, this);
                }

                if (LinkRequest != null) {
                    LinkRequest.silent = silent;
                    LinkRequest.finishRequest();
                }

            } else {
                stockCode = FormBase.stockCode;
                RefreshTradeStockInfo();
            }
        }
    }

    @Override
    public void dealListViewClick(ListItem item) {
        if(item != null) {
            String v;

            v = item.secondText;

            // Passes the row's first and second text and the stock code to page 1022 through
            // shared parameters; a null item is ignored.
            AppUtil.setParam("PARAM_TITLE", item.firstText);
            AppUtil.setParam("PARAM_INFOSTRING", v);
            AppUtil.setParam("PARAM_STOCKCODE", stockCode);
            ChangePage(1022, true);
        }
        else{
            return;
        }
    }

    @Override
    public void doDealAfterGetData(LinkRequest LinkRequest) {

        if(this.items==null){
            this.items = new ArrayList<ListItem>();
            items.clear();
        }
        ListAdapter listAdapter = listView.getAdapter();
        // First call creates the adapter. Later calls point the existing one at the current items
        // and refresh it, since items may be a new object.
        if(listAdapter == null) {
            StockListAdapter newAdapter = new StockListAdapter(getContext(), listView , items, this.pageInfo.pageType);
            newAdapter.setItems(items);
            listView.setAdapter(newAdapter);
        }else if (listAdapter instanceof StockListAdapter){
            StockListAdapter simpleAdapter = (StockListAdapter)listAdapter;
            simpleAdapter.setItems(this.items);
            simpleAdapter.notifyDataSetChanged();
        }
    } 
    
    @Override
    public synchronized void getData(LinkRequest LinkRequest) throws Exception {
		// Items are reset before the reply is checked, so an error reply also leaves no rows.
		this.items.clear();
		this.items = null;
		this.items = new ArrayList<ListItem>();

    	// A missing ErrorNo counts as -1, so such a reply is treated as an error and shown in a
    	// dialog.
    	int errNo = LinkRequest.responseData.getIntOrDefault("ErrorNo", -1);
    	if (errNo < 0) {
			String errorMsg = LinkRequest.responseData.getStringOrDefault("ErrorMessage", "");
			startDialog(941, "", errorMsg, 3);
		} else {
		String data = LinkRequest.responseData.getString("Grid");

        // Rows are split on CRLF and fields on '|', and each row needs at least five fields. With
        // no data, dealAfterGetData is not called.
        if(data != null && data.length() > 0){
            String separator = "\r\n";
            ArrayList<String> rowArray = new ArrayList<String>();
            rowArray.clear();
            AppUtil.splitToList(data, separator, rowArray);
            if(rowArray.size() > 0){
                for (int i = 0; i < rowArray.size(); i++) {
                    String row = rowArray.get(i);
                    String[] fields = AppUtil.split(row, "|");
                    int bodyWidth = GetBodyWidth();
                    ListItem item = new ListItem();
					// Field 1 is the title and field 0 becomes secondText, later sent as
					// PARAM_INFOSTRING; field 4 becomes thirdText.
					item.firstText = "■" + fields[1];
                    item.firstWidth = bodyWidth + 20;
                    item.rowStyle = record.textSize;
                    item.backgroundColor = AppUtil.itemBackground;
                    item.firstColor = AppUtil.normalColor;
                    item.index = i;
                    item.secondText = fields[0];
                    item.thirdText = fields[4];
					item.targetPage = "1022";

                     this.items.add(item);
                }
                dealAfterGetData(LinkRequest);
            }
        }
	}
    }

    @Override
    public void onInit() {
        // Clears any earlier views before adding the full-size list.
        removeAllViews();

        listView = new DragListView(getContext(),this,true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(GetBodyWidth(), GetBodyHeight());
        listView.setLayoutParams(lp);
        addView(listView);
    }

    @Override
    public byte[] setData(LinkRequest LinkRequest) throws Exception {
        LinkRequest.startRequest();
        LinkRequest.addParam("StartPos", "" + this.startPos);
        LinkRequest.addParam("StockCode", this.stockCode);
        LinkRequest.addParam("Title", "1");
        LinkRequest.addParam("Volume", "10");
        LinkRequest.addParam("MaxCount", "" + maxCount);

        // The returned body is whatever the base class's setData produces after these parameters
        // are added.
        byte[] body =super.setData(LinkRequest);
        return  body;
    }
}
