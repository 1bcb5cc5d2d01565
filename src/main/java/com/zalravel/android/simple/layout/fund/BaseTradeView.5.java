package com.zalravel.android.simple.layout.fund;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.TradeCallback;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.data.TradeInfo;

public class BaseTradeView extends PageLayout implements TradeCallback {
    protected tztEditText codeInput;
    protected TextView stockNameView;
    protected tztEditText priceInput;
    protected tztEditText quantityInput;
    protected String stockCode;
    protected String marketNo;
    protected String price;
    protected String volume;
    protected String stockName;
    public String[][] entrustModes;
    protected String defaultPrice;
    protected String[][] accountRows;
    protected String accountNo;
    protected TextView remarkView;
    protected String accountCode2;
    protected String extraText2;
    protected String entrustTypeCode;
    public boolean isCanceling;
    protected String bankVolume;
    protected String[][] serialTable;
    protected int lshIndex;
    protected int amountColumnIndex;
    public TradeInfo order;
    protected LinearLayout entrustRow;
    protected int codeIndex;
    protected String buySellCode;
    protected int codeColumn;
    protected int altCodeIndex;
    protected int altNameIndex;
    protected int dataBatchSize;
    protected String[][] levelTexts;
    protected int[][] colorTable;
    protected String[][] depthRows;
    protected int[][] depthColors;
    protected int debitAmountIndex;
    protected int usableCountIndex;
    protected ImageView iconView;
    protected String priceText;
    protected int dialogMode;

    /**
     * True when there are more than two grid rows, or when the first row has more than one column.
     * A grid with two or fewer rows still reads gridData[0], so it needs at least one row.
     */
    public boolean hasData() {
        return pageInfo.gridData != null && (pageInfo.gridData.length > 2 || pageInfo.gridData[0].length > 1);
    }

    protected boolean validateResponse(LinkRequest req) throws Exception {
        return true;
    }

    /**
     * Checks the input, builds the order and opens the confirmation dialog that matches dialogMode
     * or pageId. m_bHaveSending blocks a second submit while one is already in flight.
     */
    public void confirmOrder() {
        if (m_bHaveSending) {
            return;
        }
        stockCode = codeInput.getText().toString();
        String priceInput = this.priceInput.getText().toString();
        volume = quantityInput.getText().toString();
        // Without a name view, keeps the stockName already set elsewhere.
        stockName = (stockNameView == null) ? stockName : stockNameView.getText().toString();
        // the price is checked only when the selected entrust mode is a limit-price one
        boolean isLimitPrice = entrustModes == null || (m_nSelectIndex7 < entrustModes.length && entrustModes[m_nSelectIndex7][1].equals("0"));
        // Nothing is checked unless buySellCode is set and still equals the typed code. Otherwise
        // the user is asked to enter the order fields.
        if (!AppUtil.isEmpty(buySellCode) && buySellCode.equals(stockCode)) {
            // The checks run in this order and stop at the first failure: empty code, empty price,
            // code format, price format (limit-price only), then amount.
            if (stockCode.equals("")) {
                startDialog(941, record.appTitle,
                        "请输入证券代码!", 3);
            } else if (priceInput.equals("")) {
                startDialog(941, record.appTitle,
                        "请输入股票价格!", 3);
            } else if (!AppUtil.isValidStockCode(stockCode)) {
                startDialog(941, record.appTitle,
                        "证券代码有误!", 3);
            } else if (!AppUtil.isValidPrice(priceInput, true) && isLimitPrice) {
                startDialog(941, record.appTitle,
                        "价格错误，请重新输入", 3);
            } else if (!AppUtil.isValidAmount(volume, true)) {
                // Clears the bad amount so it cannot reach buildOrder on a later pass.
                volume = "";
                startDialog(941, record.appTitle,
                        "数量错误，请重新输入!", 3);
            } else {
                // The price is read again from the field; the local priceInput shadows the field
                // of the same name.
                price = this.priceInput.getText().toString();
                record.hideKeyboard();
                String disclaimer = "";
                if (AppConfig.config.brokerId == 2800 || AppConfig.config.brokerId == 2801) {
                    disclaimer += AppConfig.addressLoader.noticeText + "\r\n";
                }
                // Uses the account row at m_nSelectIndex1, so that index must be valid for
                // accountRows.
                String confirmMsg = disclaimer +
                        "股东账号：" + accountRows[m_nSelectIndex1][0] +
                        "\r\n证券代码：" + stockCode + "\r\n证券名称：" +
                        stockName + "\r\n委托价格：" + price +
                        "\r\n委托数量：" + volume + "\r\n\r\n";
                if (isLimitPrice) {
                    try {
                        String riskMsg = "";
                        // These are the value cells next to the row-1 labels built in
                        // initQuoteTable, columns 1 and 3.
                        String zhangtingjia = levelTexts[1][1];
                        String dietingjia = levelTexts[1][3];
                        // The band check runs only when both limits hold a real value, not empty,
                        // "0" or "--".
                        if (!AppUtil.isEmpty(zhangtingjia) && !AppUtil.isEmpty(dietingjia) && !zhangtingjia.equals("0") && !dietingjia.equals("0") && !zhangtingjia.equals("--") && !dietingjia.equals("--")) {
                            // Prices become integer thousandths, e.g. 10.05 becomes 10050. The
                            // cast truncates, so a float product just under a whole number drops
                            // by one.
                            int zhangt = (int) (AppUtil.toFloat(zhangtingjia) * 1000.0f);
                            int dies = (int) (AppUtil.toFloat(dietingjia) * 1000.0f);
                            int wtPrice;
                            // An unparsable price stops the submit here, before buildOrder.
                            try {
                                wtPrice = (int) (AppUtil.toFloat(price) * 1000.0f);
                            } catch (Exception e) {
                                startDialog(941, "温馨提示",
                                        "价格错误，请重新输入", 3);
                                return;
                            }
                            // A price outside the band only adds a warning; the order can still be
                            // confirmed.
                            if (wtPrice > zhangt) {
                                riskMsg += "委托价格超过涨停价，";
                            }
                            if (wtPrice < dies) {
                                riskMsg += "委托价格低于跌停价，";
                            }
                            if (!AppUtil.isEmpty(riskMsg)) {
                                riskMsg += "交易可能不会成功。\r\n\r\n";
                            }
                        }
                        confirmMsg += riskMsg;
                    } catch (Exception e) {
                        // ignore parse errors
                    }
                }
                // Built before the dialog opens, so order is ready when the user answers.
                buildOrder();
                // Odd modes get a buy button and even modes a sell button, matching the B/S
                // direction set in buildOrder. If neither the mode nor the page id matches, no
                // dialog opens.
                if (dialogMode == 1) {
                    AppUtil.setParam("PARAM_DialogBUTTONS", "1=买入\r\n0=取消");
                    startDialog(4001,
                            pageInfo.title, buildConfirmMessage(confirmMsg), 0);
                } else if (dialogMode == 2) {
                    AppUtil.setParam("PARAM_DialogBUTTONS", "1=卖出\r\n0=取消");
                    startDialog(4002,
                            pageInfo.title, buildConfirmMessage(confirmMsg), 0);
                } else if (dialogMode == 3) {
                    AppUtil.setParam("PARAM_DialogBUTTONS", "1=买入\r\n0=取消");
                    startDialog(4003,
                            pageInfo.title, buildConfirmMessage(confirmMsg), 0);
                } else if (dialogMode == 4) {
                    AppUtil.setParam("PARAM_DialogBUTTONS", "1=卖出\r\n0=取消");
                    startDialog(4004,
                            pageInfo.title, buildConfirmMessage(confirmMsg), 0);
                } else if (dialogMode == 5) {
                    AppUtil.setParam("PARAM_DialogBUTTONS", "1=买入\r\n0=取消");
                    startDialog(4005,
                            pageInfo.title, buildConfirmMessage(confirmMsg), 0);
                } else if (dialogMode == 6) {
                    AppUtil.setParam("PARAM_DialogBUTTONS", "1=卖出\r\n0=取消");
                    startDialog(4006,
                            pageInfo.title, buildConfirmMessage(confirmMsg), 0);
                } else if (pageInfo.pageId == 4022) {
                    AppUtil.setParam("PARAM_DialogBUTTONS", "1=买入\r\n0=取消");
                    startDialog(4022,
                            pageInfo.title, buildConfirmMessage(confirmMsg), 0);
                } else if (pageInfo.pageId == 4023) {
                    AppUtil.setParam("PARAM_DialogBUTTONS", "1=卖出\r\n0=取消");
                    startDialog(4023,
                            pageInfo.title, buildConfirmMessage(confirmMsg), 0);
                }
            }
        } else {
            startDialog(941, record.appTitle,
                    "您好，请输入代码、价格及数量等信息。", 3);
        }
    }

    /**
     * Finds the value for the current stock in a server grid and stores it in priceText with two
     * decimals. It always returns true.
     */
    protected boolean applyRowValues(LinkRequest mr) throws Exception {
        int size1 = mr.params.getInt("MaxCount");
        if (size1 > 0) {
            String t = mr.params.getString("Grid");
            if (t != null) {
                boolean isHead = false;
                // Counts carriage returns (13). One more than MaxCount means the grid starts with
                // a header row.
                int repeat = LinkRequest.countChar(t, 13);
                if (repeat == size1 + 1) {
                    isHead = true;
                }

                String[][] strData = LinkRequest.splitRecords(t, size1 + 1);
                // A header-only grid is ignored.
                if (strData != null && (!isHead || strData.length > 1)) {
                    int index = mr.params.getInt("fzzjeindex", -1);

                    int Debitamountindex = mr.params.getInt("debitamountindex", -1);
                    int usableindex = mr.params.getInt("usableindex", -1);
                    boolean hsChange = AppConfig.config.brokerId == 2100
                            || AppConfig.config.brokerId == 2101
                            || AppConfig.config.brokerId == 3300 ? true : false;
                    int CreditBalanceIndex = mr.params.getInt("CreditBalanceIndex", -1);
                    // For these broker ids, modes 3 and 4 take the column from CreditBalanceIndex
                    // instead of fzzjeindex.
                    if ((dialogMode == 4 || dialogMode == 3) && hsChange) {
                        index = CreditBalanceIndex;
                    }
                    if ((dialogMode == 6 || dialogMode == 5)
                            && AppConfig.config.brokerId == 3300) {
                        index = mr.params.getInt("CurrentFZIndex", -1);
                    }

                    boolean changenum = false;
                    if (AppConfig.config.brokerId == 1500 || AppConfig.config.brokerId == 1502
                            || hsChange) {
                        changenum = true;
                    }
                    int stockindex = mr.params.getInt("StockIndex", -1);
                    if (dialogMode == 5
                            && Debitamountindex < 0
                            && (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602)) {
                        Debitamountindex = mr.params.getInt("StockNumIndex", -1);
                    }
                    // Leaves priceText untouched when the column needed for the mode is outside
                    // the first data row.
                    if (dialogMode == 6 || dialogMode == 4 || dialogMode == 3) {
                        if (index < 0 || index >= strData[(isHead ? 1 : 0)].length) {
                            return true;
                        }
                    } else if (dialogMode == 5) {
                        if (changenum) {
                            if (index < 0 || index >= strData[(isHead ? 1 : 0)].length) {
                                return true;
                            }
                        } else if (Debitamountindex < 0 || Debitamountindex >= strData[(isHead ? 1 : 0)].length) {
                            return true;
                        }
                    } else if (dialogMode == 1) {
                        if (usableindex < 0 || usableindex >= strData[(isHead ? 1 : 0)].length)
                            return true;
                    }

                    // Reset before the loop; it stays "--" when no row matches.
                    priceText = "--";
                    for (int i = (isHead ? 1 : 0); i < strData.length; i++) {
                        String[] valueData = strData[i];
                        // A stock column of 0 turns the code filter off. A row that is too short,
                        // or a null stockCode, skips the row.
                        if (stockindex > 0) {
                            try {
                                if (!stockCode.equals(valueData[stockindex])) {
                                    continue;
                                }
                            } catch (Exception e) {
                                continue;
                            }
                        }
                        if (dialogMode == 6 || dialogMode == 4
                                || dialogMode == 3) {
                            if (index > 0 && index < valueData.length) {
                                priceText = valueData[index];
                            }
                        } else if (dialogMode == 5) {
                            if (changenum) {
                                // Reads without a bounds check; this relies on the first-row check
                                // above and on all rows having the same width.
                                priceText = valueData[index];
                            } else {
                                priceText = valueData[Debitamountindex];
                            }
                            // For these broker ids, the first row matching the code ends the scan
                            // with its debit amount.
                            if (stockindex >= 0
                                    && (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602)
                                    && valueData[stockindex].equals(stockCode) && Debitamountindex > 0
                                    && Debitamountindex < valueData.length) {
                                priceText = valueData[Debitamountindex];
                                priceText = keepDecimals(priceText, 2);
                                return true;
                            } else if (Debitamountindex > 0
                                    && Debitamountindex < valueData.length) {
                                if (index > 0 && index < valueData.length) {
                                    priceText = valueData[index];
                                }
                            } else {
                                if (Debitamountindex > 0
                                        && Debitamountindex < valueData.length) {
                                    priceText = valueData[Debitamountindex];
                                }
                            }
                        } else if (dialogMode == 1 || dialogMode == 2) {
                            if (usableindex > 0 && usableindex < valueData.length) {
                                priceText = valueData[usableindex];
                            }
                        }
                        // When several rows pass the filter, the last one wins.
                        priceText = keepDecimals(priceText, 2);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Fills a new TradeInfo from the current fields and selections.
     */
    public void buildOrder() {
        order = new TradeInfo();
        try {
            order.setFundAccount(AppConfig.addressLoader.fundAccount);
            order.setStockCode(stockCode);
            order.setHolderAccount(accountRows[m_nSelectIndex1][0]);
            order.setMarketCode(accountRows[m_nSelectIndex1][1]);
            order.setDirection(dialogMode == 1 || dialogMode == 3
                    || dialogMode == 5 ? "B" : "S");
            order.setVolume(volume);

            // With an entrust-mode row, any mode other than the first sends price "1" instead of
            // the typed price.
            if (entrustRow != null ) {
                if ( m_nSelectIndex7 > 0 ) {
                    order.setPrice("1");
                } else {
                    order.setPrice(price);
                }
                order.setPriceType(entrustTypeCode);
            } else {
                order.setPrice(price);
                order.setPriceType("0");
            }

            order.setTradeMode(dialogMode + "");
            if (AppConfig.config.tradeMode == 2 && m_nSelectIndex6 == 1 && remarkView != null && remarkView.getText() != null) {
                order.setRemark(remarkView.getText().toString());
                order.setRemarkFlag(true);
            }
        } catch (Exception e) {
            order = new TradeInfo();
            Logger.log("error", Logger.getStackTrace(e));
        }
    }

    /**
     * Drops the first record as a header and reads the column indexes.
     */
    protected boolean parseQuoteGrid(LinkRequest mr) throws Exception {
        pageInfo.maxCount = mr.params.getInt("MaxCount");
        if (pageInfo.maxCount > 0) {
            String t = mr.params.getString("Grid");
            if (t != null) {
                String[][] strData = LinkRequest.splitRecords(t, pageInfo.maxCount);
                // The width comes from the first row, but arraycopy copies row references, so each
                // row keeps its own length.
                pageInfo.gridData = new String[strData.length - 1][strData[0].length];
                System.arraycopy(strData, 1, pageInfo.gridData, 0, strData.length - 1);

                if (pageInfo.gridData == null || pageInfo.gridData.length < 1) {
                    return true;
                }

                // Falls back to CurrDebitAmountIndex when debitamountindex is missing. The same
                // pattern applies to the name column below.
                debitAmountIndex = mr.params.getInt("debitamountindex", -1);
                if (debitAmountIndex < 0) {
                    debitAmountIndex = mr.params.getInt("CurrDebitAmountIndex", -1);
                }
                codeIndex = mr.params.getInt("stockcodeindex", -1);
                codeColumn = mr.params.getInt("stockname", -1);
                if (codeColumn == -1) {
                    codeColumn = mr.params.getInt("stocknameindex", -1);
                }
                if (dialogMode == 5) {
                    if (debitAmountIndex < 0
                            || debitAmountIndex >= pageInfo.gridData[0].length) {
                        return true;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Builds the 7x6 quote table. Label cells are followed by empty value cells, and every cell
     * starts with the default color.
     */
    protected void initQuoteTable() {
        levelTexts = new String[][] {
                { "最新", "", "涨幅", "", "现量", "" },
                { "涨停", "", "跌停", "", "总量", "" },
                { "买一", "", "", "卖一", "", "" },
                { "买二", "", "", "卖二", "", "" },
                { "买三", "", "", "卖三", "", "" },
                { "买四", "", "", "卖四", "", "" },
                { "买五", "", "", "卖五", "", "" } };
        colorTable = new int[levelTexts.length][levelTexts[0].length];
        for (int i = 0; i < levelTexts.length; i++) {
            for (int l = 0; l < levelTexts[i].length; l++) {
                colorTable[i][l] = AppUtil.defaultColor;
            }
        }
        // These broker ids blank the current-volume cell.
        if (AppConfig.config.brokerId == 1600
                || AppConfig.config.brokerId == 1602) {
            levelTexts[0][4] = "";
            levelTexts[0][5] = "";
        }
    }

    /**
     * Stores the grid in pageInfo.gridData without its header. On page 4004 in trade mode 2 it
     * also drops rows whose DRKRCountIndex value is 0 or less.
     */
    protected boolean parseKyGrid(LinkRequest mr)
            throws Exception {
        pageInfo.maxCount = mr.params.getInt("MaxCount");
        String t = mr.params.getString("Grid");
        if (t != null) {
            String[][] ds = LinkRequest.splitRecords(t, pageInfo.maxCount);
            pageInfo.gridData = null;
            int[] amsk = new int[ds.length];
            int ji = 0;
            if (AppConfig.config.tradeMode == 2) {
                if (pageInfo.pageId == 4004) {
                    int i = mr.params.getInt("DRKRCountIndex", -1);
                    if ( i >= 0 ) {
                        for (int a = 1; a < ds.length; a++) {
                            if (AppUtil.toInt(ds[a][i]) <= 0) {
                                // Stores the row number as a non-zero mark; row 0 is the header
                                // and is never marked.
                                amsk[a] = a;
                                ji++;
                            }
                        }
                    }
                }
            }
            if ( ji > 0 ) {
                // a2 counts dropped rows so the kept rows pack together. Example: 5 records, rows
                // 2 and 3 dropped: size 5-2-1=2, row 1 goes to slot 0 and row 4 to slot 4-2-1=1.
                pageInfo.gridData = new String[ds.length - ji - 1][];
                int a2 = 0;
                for (int a1 = 1; a1 < ds.length; a1++) {
                    if (amsk[a1] != 0) {
                        a2++;
                        continue;
                    }
                    pageInfo.gridData[a1 - a2 - 1] = ds[a1];
                }
            } else {
                try {
                    pageInfo.gridData = new String[ds.length - 1][ds[0].length];
                    System.arraycopy(ds, 1, pageInfo.gridData, 0, ds.length - 1);
                } catch( Exception e3 ) {
                    pageInfo.gridData = ds;
                }
            }
            // Missing keys leave the remaining indexes as they were.
            try {
                usableCountIndex = mr.params.getInt("kyindex", -1);
                codeIndex = mr.params.getInt("stockcodeindex", -1);
                codeColumn = mr.params.getInt("stockname", -1);
                if (codeColumn == -1) {
                    codeColumn = mr.params.getInt("stocknameindex", -1);
                }
                if (codeIndex == -1) {
                    codeIndex = mr.params.getInt("stockindex", -1);
                }
            } catch (Exception e2) {
                // ignore parse errors
            }
        }
        return true;
    }

    /**
     * Builds the five-level buy/sell table with default colors.
     */
    protected void initDepthTable() {
        depthRows = new String[][] {
                { "买一", "", "", "卖一", "", "" },
                { "买二", "", "", "卖二", "", "" },
                { "买三", "", "", "卖三", "", "" },
                { "买四", "", "", "卖四", "", "" },
                { "买五", "", "", "卖五", "", "" },
        };
        depthColors = new int[depthRows.length][depthRows[0].length];
        for (int i = 0; i < depthRows.length; i++) {
            for (int l = 0; l < depthRows[i].length; l++) {
                depthColors[i][l] = AppUtil.defaultColor;
            }
        }
    }

    /**
     * Same header and filter handling as parseKyGrid, but the result goes into serialTable.
     */
    protected boolean parseDepthGrid(LinkRequest mr) throws Exception {
        int rc = mr.params.getInt("MaxCount");
        String t = mr.params.getString("Grid");
        if (t != null) {
            String[][] ds = LinkRequest.splitRecords(t, rc);
            serialTable = null;
            int[] amsk = new int[ds.length];
            int ji = 0;
            if (AppConfig.config.tradeMode == 2) {
                if (pageInfo.pageId == 4004) {
                    int i = mr.params.getInt("DRKRCountIndex", -1);
                    if ( i >= 0 ) {
                        for (int a = 1; a < ds.length; a++) {
                            if (AppUtil.toInt(ds[a][i]) <= 0) {
                                amsk[a] = a;
                                ji++;
                            }
                        }
                    }
                }
            }
            if ( ji > 0 ) {
                serialTable = new String[ds.length - ji - 1][];
                int a2 = 0;
                for (int a1 = 1; a1 < ds.length; a1++) {
                    if (amsk[a1] != 0) {
                        a2++;
                        continue;
                    }
                    serialTable[a1 - a2 - 1] = ds[a1];
                }
            } else {
                try {
                    serialTable = new String[ds.length - 1][ds[0].length];
                    System.arraycopy(ds, 1, serialTable, 0, ds.length - 1);
                } catch( Exception e3 ) {
                    serialTable = ds;
                }
            }
            try {
                // HKKYIndex takes priority over kyindex.
                dataBatchSize = mr.params.getInt("HKKYIndex", mr.params.getInt("kyindex", -1));
                altCodeIndex = mr.params.getInt("stockcodeindex", -1);
                altNameIndex = mr.params.getInt("stockname", -1);
                if (altNameIndex == -1) {
                    altNameIndex = mr.params.getInt("stocknameindex", -1);
                }
                if (altCodeIndex == -1) {
                    altCodeIndex = mr.params.getInt("stockindex", -1);
                }
                // Keeps the shared code and name columns in step with this grid.
                codeIndex = altCodeIndex;
                codeColumn = altNameIndex;
                lshIndex = mr.params.getInt("lshindex", mr.params.getInt("FZLSHIndex"));
                // Request 445 falls back to XHJEIndex for the amount column; other requests fall
                // back to TotalSQJE.
                final boolean isAllocCancel = mr.reqNo == 445;
                if (isAllocCancel)
                    amountColumnIndex = mr.params.getInt("SQAmountIndex", mr.params.getInt("XHJEIndex"));
                else
                    amountColumnIndex = mr.params.getInt("SQAmountIndex", mr.params.getInt("TotalSQJE"));
                if (pageInfo.pageId == 4006)
                    defaultPrice = mr.params.getString("TotalSQJE");
                else
                    defaultPrice = mr.params.getString("TotalBLSL");
            } catch (Exception e2) {
                // ignore parse errors
            }
        }
        return true;
    }

    @Override
    public void onFocusChange(tztEditText v, boolean hasFocus) {
        super.onFocusChange(v, hasFocus);
        // Asks for the usable count again only when a non-empty, editable price field loses focus
        // on a page that allows the request.
        if (v == priceInput) {
            price = priceInput.getText().toString();
            if (!price.equals("")
                    && priceInput.isEnabled()
                    && priceInput.isClickable()
                    && !hasFocus
                    && IsCanReqForCanUseCount(pageInfo.pageId)) {
                price = priceInput.getText().toString();
                // Set before createReq so the request starts with the flag already on.
                isCanceling = true;
                createReq(false);
            }
        }
    }
}
