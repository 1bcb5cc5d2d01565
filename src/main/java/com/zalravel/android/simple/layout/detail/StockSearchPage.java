/*
 * Stock search page. The user types into a length-limited edit field, SearchTextWatcher hands the
 * text to searchStock, and createReq either fills the list from a local lookup or schedules a
 * SearchTimerTask that sends action 32. getData turns the reply into ListItem rows through
 * parseResponse, and doDealAfterGetData pushes mList into the list adapter, showing the saved
 * stock list when no keyword is set. A row click stores its code, name and type in label, symbol
 * and marketType and opens a detail page; a click on the icon column toggles the stock and, in
 * full-screen mode, sends action 55.
 */
package com.zalravel.android.simple.layout.detail;

import android.app.Activity;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.DragListView;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.StockListAdapter;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;

import java.util.LinkedList;
import java.util.Timer;
import java.util.Vector;

public class StockSearchPage extends PageLayout {
    /**
     * createReq schedules one-shot SearchTimerTasks on this timer.
     */
    public Timer searchTimer = new Timer();
    public
    tztEditText searchEdit;
    /**
     * label, symbol and marketType receive the code, name and type of the chosen row, and
     * openStockDetail and setData read them from here.
     */
    public String label;
    public String symbol;
    public String marketType;
    /**
     * Set by searchStock and sent as StockCode by buildRequest; when it is empty, the page shows
     * the saved stock list instead of results.
     */
    public String searchKeyword;
    /**
     * Set to 0 or 1 by onFavClick from whether the stock was already an entry, and sent in the
     * action 55 body.
     */
    public int fundType;
    /**
     * onItemClick compares against literals equal to these two texts to spot the clear-history row
     * and the not-found row.
     */
    public final String clearHistoryText;
    public final String stockNotFoundText;

    public String
    getMarketName(int code) {
        String result;

        // Predicates are tested in order and the first match wins, so a code that satisfies
        // several gets the earliest label; a code matching none gets the same label as isListCode.
        if (this.record.isOrderCode(code)) {
            result = "美股";
        } else if (this.record.isOrderCode(code)) {
            result = "美股";
        } else if (this.record.isHighRangeCode(code)) {
            result = "港股";
        } else if (this.record.isMaskedCode(code)) {
            result = "期货";
        } else if (this.record.isForex(code)) {
            result = "外汇";
        } else if (this.record.isForeignFutures(code)) {
            result = "外盘";
        } else if (this.record.isBond(code)) {
            result = "债券";
        } else {
            if (this.record.isRefreshCode(code)) {
                result = "基金";
            }else if(this.record.isShareTransfer(code)){
                result = "股转";
            }else if(this.record.isBShare(code)){
                result = "B股";
            }else if(this.record.isMenuCode(code)){
                result = "指数";
            }else if(this.record.isListCode(code)){
                result = "A股";
            }else if(this.record.isFormCode(code)){
                result = "沪深";
            }else{
                result = "A股";
            }
        }
        return result;
    }

    public
    int
    getFavIconRes(StockCode stock) {
        int resID;

        // Returns 0 for a null stock, else one of two drawables chosen by whether
        // record.isEntryValid currently reports the stock, so calling it after addEntry shows the
        // new state.
        if (stock == null) {
            resID = 0;
        } else if (this.record.isEntryValid(stock)) {
            resID = AppUtil.getDrawableId(getContext(), "tzt_padquerydelstock");
        } else {
            resID = AppUtil.getDrawableId(getContext(), "tzt_padqueryaddstock");
        }

        return resID;
    }

    @Override
    public
    byte[]
    setData(LinkRequest request)
            throws Exception {
        // Builds the body for the two actions this page sends; any other action gets null. For
        // action 55 the label is trimmed and joined with marketType, so label ' 001 ' and type '2'
        // give '001|2'.
        byte[] requestBody = null;

        switch (request.action) {
            case 55:
                requestBody = this.record.buildRequestBody(request,
                        this.label.trim()
                                + "|"
                                + this.marketType,
                        this.fundType,
                        0);
                break;
            case 32:
                // buildRequest adds its fields to the request itself and returns null, so action
                // 32 has no separate body.
                requestBody = buildRequest(request);
                break;
        }
        return requestBody;
    }

    public StockSearchPage(Activity activity, View tzView, int nPageType, Rect2 rect)
    {
        super(activity, tzView, rect, nPageType, true);
        clearHistoryText = "清除搜索历史";
        stockNotFoundText = "股票代码不存在";
        pageInfo.pageType = nPageType;
        // The body rect has no toolbar, and the title bar is also dropped when portrait is locked
        // or the display hides it.
        m_pBodyRect = setHaveNotToolBar(true, m_pBodyRect);
        if (AppConfig.isPortraitLocked() || AppConfig.config.display.hidesTitleBar()) {
            m_pBodyRect = setHaveNotTitleBar(m_pBodyRect);
        }
        // The search views of the stock-detail style show their own search bar (tzt_gjsc_searchstock).
        pageInfo.useSearchLayout = this instanceof com.zalravel.android.simple.layout.GjscStyleHq.GjscSearchStockView;
        // onInit reads useSearchLayout to choose its layout, so the flag is set before onInit
        // runs.
        onInit();
        setTitle();
    }

    private byte[]
    buildRequest(LinkRequest request)
            throws Exception {
        // Starts the request and adds the keyword plus two fixed fields; an exception is logged
        // and swallowed, so the caller still gets null.
        try {
            request.startRequest();
            request.addParam("StockCode", this.searchKeyword);
            request.addParam("Account", "1");
            request.addParam("NewMarketNo", "0");
        } catch (Exception e) {
            Logger.error("error", Logger.getStackTrace(e));
        }
        return null;
    }

    // BinData holds code and name pairs, each value ending at the separator found by findSeparator
    protected
    String parseResponse(LinkRequest request)
            throws Exception {
        // Market types come from DeviceType, or from NewMarketNo when DeviceType is empty, as a
        // '|' separated list whose length sets how many rows are read; '1|2' reads two code and
        // name pairs.
        String marketField = request.response.getString("DeviceType");
        if (AppUtil.isEmpty(marketField)) {
            marketField = request.response.getString("NewMarketNo");
        }
        String[] marketTypes;
        if (!AppUtil.isEmpty(marketField)) {
            marketTypes = AppUtil.split(marketField, "|");
        } else {
            marketTypes = null;
        }
        byte[] binData = request.response.getBytes("BinData");
        String name;
        // A null BinData gives -1 here, so the method returns an empty name and leaves mList as it
        // was.
        if ((binData == null ? -1 : binData.length) < 0) {
            name = "";
        } else {
            name = "";
            // Without a type list, exactly one row is read, and its type comes from the stocktype
            // field.
            int count = marketTypes == null ? 1 : marketTypes.length;
            this.mList = new LinkedList<>();
            this.mList.clear();
            int offset = 0;
            for (int index = 0; index < count; index++) {
                ListItem listItem = new ListItem();
                int codeEnd = LinkRequest.findSeparator(binData, offset);
                String code = new String(binData, offset, codeEnd - offset);
                int nameStart = codeEnd + 1;
                String[] fields = new String[3];
                fields[0] = code;
                listItem.code = code;
                int nameEnd = LinkRequest.findSeparator(binData, nameStart);
                name = new String(binData, nameStart, nameEnd - nameStart).trim();
                // offset moves past the name's separator, so the next pass starts at the following
                // code.
                offset = nameEnd + 1;
                fields[1] = name;
                listItem.name = name;
                fields[2] = marketTypes == null ? "" + request.response.getInt("stocktype") : marketTypes[index];
                listItem.type = fields[2];
                // Rows with an empty type get no icon.
                if (!AppUtil.isEmpty(fields[2])) {
                    listItem.iconResId = getFavIconRes(new StockCode(fields[1], fields[0], fields[2]));
                }
                listItem.statusBarHeight = this.record.getStatusBarHeight();
                // Odd indexes use the second row color, which gives alternating stripes.
                if (index % 2 == 1) {
                    listItem.backgroundColor = AppUtil.tableRowColor1;
                } else {
                    listItem.backgroundColor = AppUtil.tableRowColor0;
                }
                listItem.marketName = getMarketName(AppUtil.toInt(fields[2]));
                this.mList.add(listItem);
            }
        }
        // Returns the name of the last row read, or an empty string when no row was read.
        return name;
    }

    @Override
    public
    void setTitle() {
        pageInfo.title = "个股查询";
        refreshTitle();
    }

    public
    void refreshTitle() {
        setTitle(pageInfo.title, "", "");
    }

    @Override
    public synchronized
    void getData(LinkRequest request)
            throws Exception {
        // Replies are handled one at a time, since the method is synchronized. Action 32 has no
        // break, so after parsing and publishing mList to record.quoteList it also runs the
        // default path, which refreshes the list and calls initData; initData failures are only
        // logged. Action 55 clears the sending flag and hands the request to record.runRequest.
        switch (request.action) {
            case 32:
                parseResponse(request);
                this.record.quoteList = this.mList;
            default:
                dealAfterGetData(request);
                try{
                    initData();
                }catch(Exception e) {
                    Logger.info("", "initData Error");
                    Logger.error("error", Logger.getStackTrace(e));
                }
                break;
            case 55:
                m_bHaveSending = false;
                this.record.runRequest(request, this);
                break;
        }
    }

    @Override
    public
    void onInit() {
        // Clears existing children and builds the search bar, then the result list; either layout
        // caps input at 8 characters.
        removeAllViews();
        LinearLayout linearLayout = new LinearLayout(getContext());
        // The inflated layout brings its own edit field and back label; otherwise a label and an
        // edit field are created in code.
        if(pageInfo.useSearchLayout) {
            LinearLayout searchStockLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(AppUtil.getLayoutId(getContext(), "tzt_gjsc_searchstock"), null);
            searchEdit = (tztEditText) searchStockLayout.findViewById(AppUtil.getViewId(getContext(), "tz_searchstock_edit"));
            searchEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            searchEdit.setTextColor(AppUtil.normalColor);
            TextView backTV = (TextView) searchStockLayout.findViewById(AppUtil.getViewId(getContext(), "tz_searchstock_backup"));
            backTV.setOnClickListener(new BackClickListener(this));
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(),
                    AppConfig.getHeight()));
            linearLayout.addView(searchStockLayout);
        }else{
            linearLayout.setBackgroundResource(AppUtil.getDrawableId(AppConfig.activity, "tzt_tablegroupcelloneline"));
            LinearLayout.LayoutParams paramsLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, this.record.scaleDp(40));
            paramsLL.setMargins(0, 0, 0, 0);
            paramsLL.weight = 1.0F;
            linearLayout.setLayoutParams(paramsLL);
            TextView textView = newTextView("股票代码", LinearLayout.LayoutParams.FILL_PARENT, this.record.textSize, this.record.scaleDp(80), 0);
            textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            searchEdit = newEditText("代码或拼音", LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            searchEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
            searchEdit.setLayoutParams(paramsLL);
            searchEdit.setTextColor(AppUtil.normalColor);
            linearLayout.addView(textView);
            linearLayout.addView(searchEdit);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), this.record.scaleDp(65)));
        }
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setPadding(this.m_nBorderPadding, this.m_nBorderPadding, this.m_nBorderPadding, this.m_nBorderPadding);
        addView(linearLayout);
        // Focus and the text watcher are set up after searchEdit exists in either branch.
        focusSearchEdit();
        SetTextChanged(this.searchEdit);
        // editViews is created on first use, and each onInit call adds its edit field to it.
        if (AppConfig.editViews == null) {
            AppConfig.editViews = new Vector<>();
        }
        AppConfig.editViews.add(this.searchEdit);
        this.m_ListView = new DragListView(getContext(), this, true);
        // The list takes the body height minus AppConfig.getHeight(), and weight 1 lets it fill
        // the space that remains.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(GetBodyWidth(),
                GetBodyHeight() - AppConfig.getHeight());
        params.weight = 1.0f;
        // A fresh mList is handed to the adapter, and later methods swap lists in through
        // setItems.
        this.mList = new LinkedList<>();
        this.mDragAdapter = new StockListAdapter(AppConfig.activity, this.m_ListView, this.mList, this.pageInfo.pageType);
        this.m_ListView.setAdapter(this.mDragAdapter);
        this.m_ListView.setLayoutParams(params);
        this.m_ListView.setDragHandler(this.handler);
        this.m_ListView.setVerticalFadingEdgeEnabled(false);
        addView(this.m_ListView);
    }

    @Override
    public
    void SetTextChanged(tztEditText sBuySellEdit) {
        // Each call registers another SearchTextWatcher, so calling it twice on one field would
        // handle every change twice.
        sBuySellEdit.addTextChangedListener(new SearchTextWatcher(this));
    }

    @Override
    public
    void SetReqErrorMsg(String str, int errorno, LinkRequest request) {
        // A pending send, marked by m_bHaveSending, triggers sendData before the error is handled.
        if (m_bHaveSending) {
            sendData(false, true, 100);
        }
        // With clearListOnError the list is dropped and the page refreshed, and no dialog is
        // shown. Otherwise only negative error numbers open a dialog, plus the popup if none is
        // showing. Refresh exceptions are printed and ignored.
        if (AppConfig.config.clearListOnError) {
            this.mList = null;
            try {
                dealAfterGetData(request);
                return;
            } catch (Exception e1) {
                e1.printStackTrace();
                return;
            }
        } else if (request.errorNo < 0) {
            startDialog(this.pageInfo.pageType, "", str, 3);
            if (!this.record.isPopupShowing()) {
                this.record.showPopup(this.pageInfo.pageType, null, null, this.record.getViewGroup(this.m_pView));
            }
        }
    }

    @Override
    public
    void createReq(boolean isSlient) {
        // An empty keyword refreshes at once from the saved list. Otherwise, when mList exists and
        // record.pageView is set, a local query of up to 100 matches is tried first, and a
        // non-empty result is shown with no network request. In every other case a SearchTimerTask
        // is scheduled 500 ms ahead, with isSlient as its refresh flag.
        m_bHaveSending = true;
        if (AppUtil.isEmpty(this.searchKeyword)) {
            try {
                dealAfterGetData(new LinkRequest(0, 0, null));
            } catch (Exception e) {
            }
        } else {
            if (this.mList != null) {
                if (!(AppUtil.isEmpty(this.searchKeyword) || this.record.pageView == null)) {
                    this.mList = this.record.pageView.queryStocks(this.searchKeyword, 100);
                } else {
                    this.mList.clear();
                }
                if (this.mList != null && this.mList.size() > 0) {
                    try {
                        dealAfterGetData(new LinkRequest(0, 0, null));
                        return;
                    } catch (Exception e2) {
                        return;
                    }
                }
            }
            this.searchTimer.schedule(new SearchTimerTask(this, isSlient), 500);
        }
    }

    @Override
    public
    void createBackReq(boolean isSlient) {
        // Runs the base handling, then repeats the search for the current keyword.
        super.createBackReq(isSlient);
        createReq(isSlient);
    }

    @Override
    public
    void doDealAfterGetData(LinkRequest request) {
        String[][] strArr = null;
        // A null list is replaced by an empty one, so the size check below cannot fail on null.
        if (this.mList == null) {
            this.mList = new LinkedList<>();
            this.mList.clear();
        }
        // Only an empty list is rebuilt; a non-empty one, such as parsed results, goes straight to
        // the adapter.
        if (this.mList.size() <= 0) {
            int i = 0;

            // A keyword with no results shows a single blank row.
            if (this.searchKeyword != null && this.searchKeyword.length() > 0) {
                this.mList = new LinkedList<>();
                this.mList.clear();
                ListItem listItem = new ListItem();
                listItem.code = "";
                listItem.name = "";
                listItem.type = "";
                listItem.iconResId = 0;
                listItem.statusBarHeight = this.record.getStatusBarHeight();
                this.mList.add(listItem);
            } else if (this.searchKeyword != null && this.searchKeyword.length() > 0) {
            } else {
                if (AppConfig.layoutList == null) {
                    this.record.clearRecentPages();
                }
                // With no keyword the saved stock list is shown. When that list is empty, it is
                // seeded from the defaultselfstock preference: commas become '|', and the first
                // three fields of each record form a StockCode.
                if (AppUtil.isEmpty(AppConfig.layoutList) && AppUtil.isEmpty(AppConfig.layoutList)) {
                    String defaultStocks = AppConfig.getPreferences().getValue("defaultselfstock", 0);
                    if (!AppUtil.isEmpty(defaultStocks)) {
                        String format = AppUtil.normalizeList(defaultStocks).replace(",", "|");
                        strArr = LinkRequest.splitRecords(format, LinkRequest.countChar(format, 13));
                        for (String[] strArr2 : strArr) {
                            if (strArr2 != null) {
                                AppConfig.layoutList.add(new StockCode(strArr2[0], strArr2[1], strArr2[2]));
                            }
                        }
                    }
                }
                if (!AppUtil.isEmpty(AppConfig.layoutList)) {
                    this.mList = new LinkedList<>();
                    this.mList.clear();
                    // Each non-null StockCode becomes a row, with symbol as code, label as name
                    // and code as type, in alternating row colors.
                    for (i = 0; i < AppConfig.layoutList.size(); i++) {
                        StockCode stockCode = AppConfig.layoutList.get(i);
                        if (stockCode != null) {
                            ListItem listItem2 = new ListItem();
                            listItem2.code = AppUtil.isEmpty(stockCode.symbol) ? "" : stockCode.symbol;
                            listItem2.name = AppUtil.isEmpty(stockCode.label) ? "" : stockCode.label;
                            listItem2.type = "" + stockCode.code;
                            listItem2.iconResId = getFavIconRes(stockCode);
                            listItem2.statusBarHeight = this.record.getStatusBarHeight();
                            if (i % 2 == 1) {
                                listItem2.backgroundColor = AppUtil.tableRowColor1;
                            } else {
                                listItem2.backgroundColor = AppUtil.tableRowColor0;
                            }
                            this.mList.add(listItem2);
                        }
                    }
                }
            }
        }
        if (this.mList != null) {
            // The adapter is read back from the list view, given the current mList and told to
            // redraw.
            this.mDragAdapter = (StockListAdapter) this.m_ListView.getAdapter();
            this.mDragAdapter.setItems(this.mList);
            this.mDragAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public
    void DealDialogAction(int ID, int nCmd, String str) {
        // Whenever trade login is set, the popup is closed first, whatever the dialog.
        if (AppConfig.tradeLoggedIn) {
            this.record.closePopupWindow();
        }
        // Only command 23 for dialog 1526, the dialog onItemClick opens for the clear-history row,
        // reloads primary stocks, empties layoutList and the list, and then redraws.
        if (nCmd == 23 && ID == 1526) {
            this.record.reloadPrimaryStocks();
            AppConfig.layoutList = new Vector<>();
            if (this.mList != null) {
                this.mList.clear();
            }
            try {
                dealAfterGetData(new LinkRequest(0, 0, this));
            } catch (Exception e) {
            }
        }
    }

    final
    void searchStock(tztEditText editText, boolean isSlient) {
        // Copies the field text into searchKeyword and calls createReq, hiding the keyboard at six
        // or more characters; empty text leaves searchKeyword empty and sends nothing.
        String keyWords= editText.getText().toString();
        this.searchKeyword = "";
        if (keyWords.length() > 0 && keyWords.length() < 3) {
            this.searchKeyword = keyWords;
            if (keyWords.length() >= 6) {
                this.record.hideKeyboard();
            }
            createReq(false);
        } else if (keyWords.length() >= 3 && !keyWords.equals(this.searchKeyword)) {
            this.searchKeyword = keyWords;
            if (keyWords.length() >= 6) {
                this.record.hideKeyboard();
            }
            createReq(false);
        }
    }

    public
    void focusSearchEdit() {
        // Does nothing until onInit has created searchEdit.
        if (this.searchEdit != null) {
            this.searchEdit.requestFocus();
            this.searchEdit.setFocusable(true);
            this.searchEdit.setFocusableInTouchMode(true);
            this.searchEdit.setCursorVisible(true);
            this.searchEdit.attachKeyboard(this, this.searchEdit);

            // Embedded views skip the input panel; others attach it to this edit field.
            if(!this.record.isEmbeddedView(this.m_pView)) {
                this.record.getViewGroup(this.m_pView).inputPanel.attach(this.searchEdit, this);
            }

        }
    }

    public
    void selectItem(int position) {
        // Position -1 picks the first row. If there are no rows, or the text is two characters or
        // fewer, the search runs again instead; otherwise the first row opens its detail page when
        // its code is non-empty.
        if (position == -1) {
            if (this.mList == null || this.mList.size() <= 0 || this.searchEdit.getText().toString().length() <= 2) {
                searchStock(this.searchEdit, true);
            } else {
                if (this.mList != null && 0 < this.mList.size()) {
                    this.label = this.mList.get(0).code;
                    this.symbol = this.mList.get(0).name;
                    this.marketType = this.mList.get(0).type;
                    if (!AppUtil.isEmpty(this.label)) {
                        openStockDetail();
                    }
                }
            }
        } else if (this.mList != null && position >= 0 && position < this.mList.size()) {
            // An in-range position other than -1 only copies that row; out-of-range positions
            // leave the fields unchanged.
            this.label = this.mList.get(position).code;
            this.symbol = this.mList.get(position).name;
            this.marketType = this.mList.get(position).type;
        }
    }

    public
    void onItemClick(View view, ListItem listItem, int position) {

        // Calls with a null view are ignored. label is cleared first, so a null row with a bad
        // position ends with an empty label.
        if (view != null) {
            this.label = "";
            if (listItem == null) {
                if (this.mList != null && position >= 0 && position < this.mList.size()) {
                    this.label = this.mList.get(position).code;
                }
                selectItem(position);
            } else {
                this.label = listItem.code.trim();
                this.symbol = listItem.name.trim();
                this.marketType = listItem.type;
            }
            this.record.hideKeyboard();
            // Nothing opens when both code and name are empty, as for the blank placeholder row.
            if (AppUtil.isEmpty(this.label) && AppUtil.isEmpty(this.symbol)) {
                return;
            }
            // The clear-history row asks for confirmation through dialog 1526, which
            // DealDialogAction handles. The not-found row does nothing, and any other row opens
            // its detail page.
            if (!this.symbol.equals("清除搜索历史") && !this.label.equals("清除搜索历史")) {
                if (!this.symbol.equals("股票代码不存在") && !this.label.equals("股票代码不存在")) {
                    openStockDetail();
                    return;
                }
                return;
            }
            startDialog(1526, "", "清除搜索历史记录？", 0);
        }
    }

    public
    void openStockDetail() {
        // Publishes the selection through the FormBase statics, the PARAM_STOCKCODE param and a
        // one-row cached table before changing page; marketType is converted with AppUtil.toInt.
        FormBase.stockCode = this.label.trim();
        FormBase.stockName = this.symbol.trim();
        FormBase.stockType = AppUtil.toInt(this.marketType);
        AppUtil.setParam("PARAM_STOCKCODE", FormBase.stockCode);
        this.record.setCachedTable(new String[][]{{FormBase.stockCode, FormBase.stockName, "" + FormBase.stockType}});
        // The PARAM_PAGETYPE_WST param forces page 1946. Otherwise types passing isRefreshCode
        // open page 1601 and all others open page 1600.
        if (AppUtil.getParam("PARAM_PAGETYPE_WST",true).equals("1946")) {
            ChangePage(1946, true);
        } else if (this.record.isRefreshCode(FormBase.stockType)) {
            ChangePage(1601, false);
        } else {
            ChangePage(1600, false);
        }
    }

    public
    void onFavClick(View view, ListItem listItem, int position) {
        // Acts only on views that carry a tag; the row comes from listItem, or from selectItem
        // when listItem is null.
        if (view != null && view.getTag() != null) {
            if (listItem != null) {
                this.label = listItem.code.trim();
                this.symbol = listItem.name.trim();
                this.marketType = listItem.type;
            } else {
                selectItem(position);
            }
            if (AppUtil.isEmpty(AppConfig.holdingList)) {
                this.record.loadSelfStockList();
            }
            // Only the view with id tzt_querystock_list_col3 toggles, and only when a code is set.
            if (!AppUtil.isEmpty(this.label) && view.getId() == AppUtil.getViewId(AppConfig.activity, "tzt_querystock_list_col3")) {
                // StockCode takes the name first and the code second, the same order parseResponse
                // uses.
                StockCode stockCode = new StockCode(this.symbol, this.label, this.marketType);
                int i = 0;
                // i is 1 when the stock is already an entry. addEntry gets that flag, and the icon
                // is then recomputed to show the new state.
                if (this.record.isEntryValid(stockCode)) {
                    i = 1;
                }
                this.record.addEntry(i == 1, stockCode);
                ((ImageView) view).setImageResource(getFavIconRes(stockCode));
                // In full-screen mode the flag is kept in fundType, which setData puts into the
                // silent action 55 body along with label and marketType.
                if (this.record.isFullScreen) {
                    this.fundType = i;
                    LinkRequest linkRequest = new LinkRequest(55, this.record.stockSyncFlag, this.m_pLayoutBase);
                    if (linkRequest != null) {
                        linkRequest.silent = true;
                        linkRequest.finishRequest();
                    }
                }
            }
        }
    }
}
