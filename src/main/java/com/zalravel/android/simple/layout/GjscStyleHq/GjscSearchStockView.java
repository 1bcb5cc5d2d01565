/*
 * A stock search page with a text box above a result list. onInit builds either an inflated search
 * bar with a back control or a plain label-and-box row, limits input to eight characters, hooks
 * text changes, and creates the list with an empty adapter. When data arrives, doDealAfterGetData
 * fills an empty result list either with a blank placeholder row or, when there is no keyword,
 * with the stocks in AppConfig.layoutList plus a trailing clear-history row. It then pushes the
 * list into the adapter. The search row and the list split the body height between them.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.app.Activity;
import android.graphics.Color;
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
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.layout.detail.StockSearchPage;
import com.zalravel.android.simple.tool.Logger;

import java.util.LinkedList;
import java.util.Vector;

public class GjscSearchStockView extends StockSearchPage {
    /**
     * Root of the inflated search bar; it is set only when the page uses the inflated layout and
     * otherwise stays null.
     */
    public LinearLayout inflatedLayout = null;
    /**
     * The inner bar found inside inflatedLayout; onInit's local variable of the same name is a
     * different, outer row.
     */
    public LinearLayout searchLayout = null;

    public GjscSearchStockView(Activity activity, View pView, int parentPageId, Rect2 rect) {

        super(activity, pView, parentPageId, rect);

        // Replaces the body rectangle with the one setHaveNotTitleBar returns, before the page is
        // built.
        m_pBodyRect = setHaveNotTitleBar(m_pBodyRect);
    }

    @Override
    public void doDealAfterGetData(LinkRequest paramLinkRequest) {
        Logger.log("GjscSearchStock", "doDealAfterGetData");

        // mList may be null here, so an empty list is created before its size is read.
        if (mList == null) {
            mList = new LinkedList<ListItem>();
            mList.clear();
        }

        // Rows are made up only when the result list is empty; a non-empty list goes to the
        // adapter as it is.
        if (mList.size() <= 0) {
            // With a keyword but no results, a single blank row stands in for the results.
            if (searchKeyword != null && searchKeyword.length() > 0)
            {
                mList = new LinkedList<ListItem>();
                mList.clear();
                ListItem item = new ListItem();
                item.code = "";
                item.name = "";
                item.type = "";
                item.flag = 0;
                item.rowHeight = record.getRowHeight();
                mList.add(item);
            } else {
                // The stock list is loaded only when it is null; an empty but non-null list is not
                // reloaded.
                if (AppConfig.layoutList == null) {
                    record.loadLayoutList();
                }
                if (!AppUtil.isEmpty(AppConfig.layoutList)) {
                    mList = new LinkedList<ListItem>();
                    mList.clear();
                    for (int i = 0; i < AppConfig.layoutList.size(); i++) {
                        StockCode stock = AppConfig.layoutList.get(i);
                        if (stock != null) {
                            ListItem item = new ListItem();
                            item.marketTag = getMarketName(stock.code);
                            item.code = AppUtil.isEmpty(stock.symbol) ? "" : stock.symbol;
                            item.name = AppUtil.isEmpty(stock.label) ? "" : stock.label;
                            item.type = "" + stock.code;
                            item.flag = getFavIconRes(stock);
                            item.rowHeight = record.getRowHeight();
                            // Row colour follows the source index i, not the row count, so indexes
                            // 0, 2 and 4 take tableRowColor0.
                            if (i % 2 == 0) {
                                item.backgroundColor = AppUtil.tableRowColor0;
                            } else {
                                item.backgroundColor = AppUtil.tableRowColor1;
                            }
                            mList.add(item);
                        }
                    }
                    // The clear-history row is added only when at least one stock produced a row.
                    // Its colour continues from the row count, so after three rows it takes
                    // tableRowColor1.
                    if (mList.size() > 0) {
                        ListItem item = new ListItem();
                        item.code = "";
                        item.name = "清除搜索历史";
                        item.type = "";
                        item.flag = 0;
                        // Its text is two units larger than the standard row text.
                        item.textSize = record.textSize + 2;
                        item.rowHeight = record.getRowHeight();
                        if (mList.size() % 2 == 0) {
                            item.backgroundColor = AppUtil.tableRowColor0;
                        } else {
                            item.backgroundColor = AppUtil.tableRowColor1;
                        }
                        mList.add(item);
                    }
                } else {

                    // With no stocks at all, a single not-found row is shown. mList is still empty
                    // here, so that row takes tableRowColor0.
                    ListItem item = new ListItem();
                    item.code = "";
                    item.name = "股票代码不存在";
                    item.type = "";
                    item.flag = 0;
                    item.textSize = record.textSize;
                    item.rowHeight = record.getRowHeight();
                    if (mList.size() % 2 == 0) {
                        item.backgroundColor = AppUtil.tableRowColor0;
                    } else {
                        item.backgroundColor = AppUtil.tableRowColor1;
                    }
                    mList.add(item);
                }
            }

        }

        // The adapter is read back from the list view and cast, so it must be the StockListAdapter
        // that onInit installed.
        if (mList != null) {
            mDragAdapter = (StockListAdapter) m_ListView.getAdapter();
            mDragAdapter.setItems(mList);
            mDragAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onInit() {
        removeAllViews();

        // This outer row spans the full body width, is AppConfig.getHeight() tall, and holds
        // whichever search bar is built below.
        LinearLayout searchLayout = new LinearLayout(getContext());
        searchLayout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), AppConfig.getHeight()));
        searchLayout.setOrientation(LinearLayout.HORIZONTAL);
        searchLayout.setBackgroundColor(AppUtil.secondaryBackgroundColor);
        searchLayout.setGravity(Gravity.CENTER);

        // pageInfo.useSearchLayout chooses the inflated bar with a back control over the built-in
        // label-and-box row.
        if (pageInfo.useSearchLayout) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            inflatedLayout = (LinearLayout) inflater.inflate(
                    AppUtil.getLayoutId(getContext(), "tzt_gjsc_searchstock"), null);
            this.searchLayout = (LinearLayout) inflatedLayout.findViewById(AppUtil.getViewId(getContext(), "tz_searchstock_layout"));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.searchLayout.getLayoutParams();
            // The inner bar leaves 70dp of the body width free and starts after the border
            // padding.
            params.width = this.GetBodyWidth() - record.scaleDp(70);
            params.leftMargin = m_nBorderPadding;
            this.searchLayout.setLayoutParams(params);
            searchEdit = (tztEditText) inflatedLayout.findViewById(AppUtil.getViewId(getContext(), "tz_searchstock_edit"));
            searchEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });// 参数1表示最大输入字符
            searchEdit.setTextColor(AppUtil.normalColor);
            searchEdit.setBackgroundColor(AppUtil.getColor(getContext(), "tzt_searchstock_edittext_havenotitle_color"));
            TextView backup = (TextView) inflatedLayout.findViewById(AppUtil.getViewId(getContext(), "tz_searchstock_backup"));
            // The back control returns through BackPage on this page.
            backup.setOnClickListener(new BackClickListener(this));

            searchLayout.addView(inflatedLayout);
        } else {
            searchLayout.setBackgroundResource(AppUtil.getDrawableId(AppConfig.activity, "tzt_tablegroupcelloneline"));

            // Weight 1 lets the box take the row's free width at a 45dp height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    record.scaleDp(45));
            params.weight = 1;

            TextView textView = newTextView("股票代码",
                    Color.WHITE, record.textSize, record.scaleDp(80), record.scaleDp(3));

            searchEdit = newEditText("代码或拼音", LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            searchEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });// 参数1表示最大输入字符

            searchEdit.setLayoutParams(params);
            searchEdit.setTextColor(AppUtil.getColor(getContext(), "tzt_searchstock_edittext_color"));

            searchLayout.addView(textView);
            searchLayout.addView(searchEdit);
        }
        this.addView(searchLayout);

        // Focus and the text-change hook both need searchEdit, which each branch above assigns.
        focusSearchEdit();

        SetTextChanged(searchEdit);

        // The shared edit-view vector is created on first use, and every onInit call appends this
        // page's box to it.
        if (AppConfig.editViews == null) {
            AppConfig.editViews = new Vector<>();
        }
        AppConfig.editViews.add(searchEdit);

        m_ListView = new DragListView(getContext(), this, true);
        // The list takes the body height left after the search row, so the two together fill the
        // body.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(GetBodyWidth(), GetBodyHeight()
                - AppConfig.getHeight());
        params.weight = 1;

        // When the two row colours differ, the rows are told apart by colour, so the divider is
        // dropped.
        if(AppUtil.tableRowColor0 != AppUtil.tableRowColor1){
            m_ListView.setDividerHeight(0);
        }

        // The list starts empty; doDealAfterGetData later replaces its contents through this
        // adapter.
        mList = new LinkedList<ListItem>();
        mDragAdapter = new StockListAdapter(AppConfig.activity, m_ListView, mList, pageInfo.pageType);
        m_ListView.setAdapter(mDragAdapter);
        m_ListView.setLayoutParams(params);

        m_ListView.setDragHandler(handler);
        m_ListView.setVerticalFadingEdgeEnabled(false);
        this.addView(m_ListView);
    }
}
