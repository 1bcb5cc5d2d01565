/*
 * Looks up stocks by code and lists the matches with add and remove favourite icons. setStockCode
 * stores the upper-cased code and posts a DelayedRefresh 500 ms later. createReq sends request 32,
 * whose parameters buildRequest writes, and getData parses the reply into stockRows.
 * doDealAfterGetData then either opens the detail view for a single match or rebuilds listTable.
 * Row taps go to RowClickListener and icon taps to StockListClickListener, which share stockRows,
 * cellViews, the selected stock fields and actionFlag with this page; request 55 carries favourite
 * changes through record.
 */
package com.zalravel.android.simple.layout.detail;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.InputListener;
import com.zalravel.android.simple.tool.Logger;

public class StockQueryPage extends PageLayout {

    public StockQueryPage(Activity oActivity, View oLayoutBase,
                          View rootView, InputListener callback, int nActionCode,
                          Rect2 rectLayout) {
        super(oActivity, oLayoutBase, rectLayout, nActionCode, false);
        this.pageInfo.actionCode = nActionCode;
        this.rootView = rootView;
        this.callback = callback;
        // onInit looks up listTable inside rootView, so it runs after that field is set.
        onInit();
    }

    View rootView;

    InputListener callback;

    /**
     * One entry per match: [0] code, [1] name, [2] type as text. The array is replaced on each
     * reply that carries BinData.
     */
    String[][] stockRows;

    public String stockCode;

    public String stockName;

    String stockType;

    /**
     * Sent with request 55: 1 after an add tap, 0 after a remove tap.
     */
    int actionFlag;

    private View.OnClickListener cellClickListener = new StockListClickListener(this);

    private View.OnClickListener rowClickListener = new RowClickListener(this);

    TableLayout listTable = null;

    /**
     * Four views per listed row in column order, so row i uses indices i*4 to i*4+3, and row 2
     * uses 8 to 11.
     */
    View[] cellViews = null;

    /**
     * Adds the query parameters to oRequest and returns null; an exception is only logged.
     */
    private byte[] buildRequest(LinkRequest oRequest) throws Exception {

        try {
            oRequest.startRequest();
            oRequest.addParam("StockCode", stockCode);
            oRequest.addParam("Account", "1");
            oRequest.addParam("NewMarketNo", "0");
        } catch (Exception ex) {
            Logger.error("error", Logger.stackTrace(ex));
        }

        return null;
    }

    /**
     * The row count comes from DeviceType split on |, or from NewMarketNo when DeviceType is
     * empty, with one type per row. Without either there is a single row, typed from the stocktype
     * integer. A missing BinData returns an empty name and leaves stockRows as it was. Otherwise
     * the last name parsed is returned.
     */
    protected String parseResponse(LinkRequest oRequest) throws Exception {
        String HKName = "";
        String HSString = "";
        String[] arrayStockStyle = null;
        String DeviceType = oRequest.responseData.getString("DeviceType");
        if (AppUtil.isEmpty(DeviceType))
            DeviceType = oRequest.responseData.getString("NewMarketNo");

        if (!AppUtil.isEmpty(DeviceType)) {
            HSString = DeviceType;
            arrayStockStyle = AppUtil.split(HSString, "|");
        }

        byte[] binData = oRequest.responseData.getBytes("BinData");
        int nLen = binData == null ? -1 : binData.length;
        int nStart = 0, nEnd = 0;

        if (nLen < 0)
            return HKName;

        if (arrayStockStyle == null)
            stockRows = new String[1][3];
        else
            stockRows = new String[arrayStockStyle.length][3];

        // Each row consumes two separator-ended fields from BinData, the code and then the trimmed
        // name, so with types 1|2 the loop reads four fields.
        for (int i = 0; i < stockRows.length; i++) {
            nEnd = LinkRequest.findSeparator(binData, nStart);
            stockRows[i][0] = new String(binData, nStart, nEnd - nStart);
            nStart = nEnd + 1;
            nEnd = LinkRequest.findSeparator(binData, nStart);
            HKName = new String(binData, nStart, nEnd - nStart).trim();
            nStart = nEnd + 1;
            stockRows[i][1] = HKName;
            stockRows[i][2] = arrayStockStyle == null ? oRequest.responseData
                    .getInt("stocktype") + ""
                    : arrayStockStyle[i];
        }

        return HKName;
    }

    /**
     * The callback is sent an empty string first, and only a PadViewGroup host opens anything.
     * When its tabCode is 4, the current view's tag picks the category; otherwise the category
     * stays 0, which takes the default and opens page 1512.
     */
    public void openFunction() {
        if (callback != null)
            callback.sendInput("");

        if (m_pView instanceof PadViewGroup) {
            record.prepareOpen();
            PadViewGroup padView = (PadViewGroup) m_pView;

            int nCategoryId = 0;
            if (padView.tabCode == 4) {
                String strTag = "";
                if (padView.currentView != null && padView.currentView.getTag() != null)
                    strTag = padView.currentView.getTag().toString();

                if (!AppUtil.isEmpty(strTag))
                    nCategoryId = AppUtil.toInt(strTag);
            }

            switch (nCategoryId) {
                case 1544:
                    ((com.zalravel.android.simple.layout.toolbar.WebFormPage) padView.currentView).reloadStockPage();
                    break;
                case 1510:
                    padView.openInfoPage("F9info", nCategoryId);
                    break;
                case 1021:
                    padView.openInfoPage("F10info", nCategoryId);
                    break;
                default:
                    padView.openPage(1512);
                    break;
            }
        }
    }

    public void selectRow(View v) {
        // 获得并保存股票代码
        String strTag = v.getTag().toString();
        int idx = AppUtil.toInt(strTag);
        // Tags outside 0 to stockRows.length - 1 are ignored. A valid row is copied both into this
        // page and into FormBase's static fields, with the type parsed to int.
        if (idx >= 0 && idx < stockRows.length) {
            stockCode = stockRows[idx][0];
            stockName = stockRows[idx][1];
            stockType = stockRows[idx][2];
            FormBase.stockCode = stockCode;
            FormBase.stockName = stockRows[idx][1];
            FormBase.stockType = AppUtil.toInt(stockRows[idx][2]);
        }
    }

    /**
     * 更新自选标志
     *
     * @param addFav
     * @param removeFav
     * @param stock
     */
    void updateFavIcon(ImageView addFav,
                       ImageView removeFav, StockCode stock) {
        if (addFav == null || removeFav == null)
            return;

        // Exactly one icon stays visible: remove when record already holds the stock, add
        // otherwise.
        if (record.isEntryValid(stock)) {
            removeFav.setVisibility(View.VISIBLE);
            addFav.setVisibility(View.GONE);
        } else {
            removeFav.setVisibility(View.GONE);
            addFav.setVisibility(View.VISIBLE);
        }
    }

    public void setStockCode(String code) {
        this.stockCode = code;
        stockCode = stockCode.toUpperCase();
        boolean bSend = false;
        // Codes of three or more characters schedule the refresh, and shorter ones only repaint.
        if (this.stockCode != null && this.stockCode.length() >= 3
                || this.stockCode.trim().equals("2A01")
                || this.stockCode.equals("1A0001"))
            bSend = true;
        if (bSend) {
            handler.postDelayed(new DelayedRefresh(this), 500);
        }
        this.repaint();
    }

    @Override
    public void createReq(boolean bDelay) {
        // m_bHaveSending is set even when no code is present and nothing is sent; bDelay makes the
        // request silent.
        m_bHaveSending = true;
        if (AppUtil.isEmpty(stockCode))
            return;

        LinkRequest oRequest = new LinkRequest(32, 0, this);
        if (oRequest != null) {
            oRequest.silent = bDelay;
            oRequest.finishRequest();
        }
    }

    @Override
    public void doDealAfterGetData(LinkRequest oRequest) {
        if (this.stockRows == null)
            return;

        // A single row coded 600 has only three characters, so it is listed in the table instead
        // of opened.
        if (this.stockRows.length == 1 && this.stockRows[0][0].trim().length() >= 6) {
            // 如果仅返回一条记录且股票代码不少于6位，则直接打开详细页面
            FormBase.stockCode = this.stockRows[0][0];
            FormBase.stockName = this.stockRows[0][1];
            FormBase.stockType = AppUtil.toInt(this.stockRows[0][2]);

            openFunction();
        } else {
            // 生成表格行
            listTable.removeAllViews();

            // Row views come from record.findLayoutView. Both icons start hidden and carry the row
            // index as their tag, which StockListClickListener reads back, and updateFavIcon later
            // shows one of them. Codes are displayed in parentheses, such as (600000).
            cellViews = new View[this.stockRows.length * 4];
            for (int i = 0; i < this.stockRows.length; i++) {
                TableRow row = (TableRow) record.findLayoutView("tzt_pad_querystock_list_items");
                cellViews[i * 4] = (TextView) row.findViewById(AppUtil.getViewId(
                        AppConfig.activity, "tzt_querystock_list_col1"));
                cellViews[i * 4 + 1] = (TextView) row.findViewById(AppUtil.getViewId(
                        AppConfig.activity, "tzt_querystock_list_col2"));
                cellViews[i * 4 + 2] = (ImageView) row.findViewById(AppUtil.getViewId(
                        AppConfig.activity, "tzt_querystock_list_col3"));
                cellViews[i * 4 + 3] = (ImageView) row.findViewById(AppUtil.getViewId(
                        AppConfig.activity, "tzt_querystock_list_col4"));
                ((TextView) cellViews[i * 4]).setText("");
                ((TextView) cellViews[i * 4 + 1]).setText("");
                cellViews[i * 4 + 2].setVisibility(View.INVISIBLE);
                cellViews[i * 4 + 2].setTag(i);
                cellViews[i * 4 + 2].setOnClickListener(cellClickListener);
                cellViews[i * 4 + 3].setVisibility(View.INVISIBLE);
                cellViews[i * 4 + 3].setTag(i);
                cellViews[i * 4 + 3].setOnClickListener(cellClickListener);
                listTable.addView(row);
                row.setTag(i);
                row.setOnClickListener(rowClickListener);
                // A null row keeps blank text, shows only the add icon and skips updateFavIcon.
                if (this.stockRows == null || this.stockRows.length <= i
                        || this.stockRows[i] == null) {
                    ((TextView) cellViews[i * 4]).setText("");
                    cellViews[i * 4].setTag(i);
                    ((TextView) cellViews[i * 4 + 1]).setText("");
                    cellViews[i * 4 + 2].setVisibility(View.VISIBLE);
                    cellViews[i * 4 + 3].setVisibility(View.GONE);
                    continue;
                } else {
                    ((TextView) cellViews[i * 4])
                            .setText("("
                                    + this.stockRows[i][0] + ")");
                    cellViews[i * 4].setTag(i);
                    ((TextView) cellViews[i * 4 + 1])
                            .setText(this.stockRows[i][1]);
                }
                updateFavIcon((ImageView) cellViews[i * 4 + 2],
                        (ImageView) cellViews[i * 4 + 3], new StockCode(
                                this.stockRows[i][1], this.stockRows[i][0],
                                this.stockRows[i][2]));
            }
            listTable.setStretchAllColumns(true);
            this.RefreshLayout();
        }
    }

    @Override
    public synchronized void getData(LinkRequest oRequest) throws Exception {

        // Action 32 parses the reply and then falls through to the default handling, which every
        // action other than 55 also gets. Action 55 clears m_bHaveSending and hands the reply to
        // record.runRequest.
        switch (oRequest.action) {
            case 32:
                parseResponse(oRequest);
            default:
                dealAfterGetData(oRequest);
                try {
                    this.initData();
                } catch (Exception e) {
                    Logger.error("initData Error",
                            Logger.stackTrace(e));
                }
                repaint();
                break;
            case 55:
                m_bHaveSending = false;
                record.runRequest(oRequest, this);
                break;

        }
    }

    @Override
    public void onInit() {
        // listTable stays null when no rootView was given.
        if (rootView != null) {
            listTable = (TableLayout) rootView.findViewById(AppUtil.getViewId(
                    AppConfig.activity, "tzt_padqueryvklist"));
        }
    }

    @Override
    public byte[] setData(LinkRequest oRequest) throws Exception {
        byte[] sendData = null;
        // Action 32 writes the query parameters. Action 55 asks record for a body built from
        // code|type, such as 600000|1, and actionFlag. Other actions send nothing.
        switch (oRequest.action) {
            case 32:
                sendData = buildRequest(oRequest);
                break;
            case 55:
                sendData = record.buildRequestBody(
                        oRequest,
                        stockCode.trim() + "|" + stockType, actionFlag, 0);
                break;
            default:
                break;
        }

        return sendData;
    }
}
