/*
 * Provides a trading order page that reuses BuySellPage and adds fields for a counterpart's
 * contract number, seat and shareholder, plus a pick list of intention orders. The constructor
 * maps the page type to a one-letter sub-type, and that letter decides which rows buildLayout
 * creates, which rows hookLayout adds, which queries createReq sends and which order parameters
 * fillOrderParams adds. Each LinkRequest goes out through createReq. Its parameters are filled in
 * setData, and the reply is parsed in getData and then applied to the views in doDealAfterGetData.
 * Submitting validates the inputs, captures them into orderInfo through prepareOrderData and opens
 * a confirmation dialog; fillOrderParams later consumes orderInfo once and clears it.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.data.TradeInfo;

/**
 * Page types 3005/3006, 3007/3008, 3009/3010 and 13016/13017 form buy/sell pairs (see
 * switchBuySell and setToolBar); 4636/4637 get the contract and seat rows but no sub-type.
 */
public class IntentionOrderPage extends BuySellPage {
    // 意向单
    public LinearLayout intentionLayout;
    /**
     * Shows the chosen intention order as "price(volume)" from grid; it is only built when the
     * sub-type is "c", so it stays null on the other pages.
     */
    public TextView     intentionText;
    // 转让类型 (filled from the 5124 reply)
    protected TextView  unusedLabel;
    protected String    lastStockName = "";
    // 约定序号
    public LinearLayout buyLayout;
    public tztEditText     contractNoEdit;
    /**
     * Current contract number; it is set from the grid, from the edit at submit, or from a preset
     * parameter, and is sent as CONFERNO.
     */
    public String       contractNo;
    // 对手席位
    public LinearLayout opponentSeatLayout;
    public tztEditText     opponentSeatEdit;
    /**
     * Current counterpart seat, kept in step with contractNo and sent as OPPOSEATNO.
     */
    public String       opponentSeat;
    // 对方股东
    public LinearLayout opponentShareholderLayout;
    public tztEditText     opponentShareholderEdit;
    /**
     * Counterpart shareholder, read only on pages 13016/13017 and sent as oppclientno when the
     * sub-type is "d".
     */
    public String       opponentShareholder;

    /**
     * Empty unless the constructor matched a page type; it becomes PRICETYPE in the order and
     * gates the extra rows and the 5171 query.
     */
    public String       tradeSubType   = "";
    /**
     * Records split from the 5171 reply; row 0 is the header, so data row n is grid[n + 1]. It
     * stays null until a reply carries a usable grid.
     */
    protected String[][] grid;
    /**
     * Snapshot taken by prepareOrderData and consumed by fillOrderParams; null or empty means
     * there is no pending order.
     */
    public TradeInfo    orderInfo;

    /**
     * The base constructor runs first, so pageInfo is already set when the switch reads it. Other
     * page types, such as 4636/4637, keep the empty sub-type.
     */
    public IntentionOrderPage(Activity activity, View view, int id, Rect2 movePos) {
        super(activity, view, id, movePos);

        switch (pageInfo.pageType) {
            case 3005:
            case 3006:
                tradeSubType = "a";
                break;
            case 3007:
            case 3008:
                tradeSubType = "b";
                break;
            case 3009:
            case 3010:
                tradeSubType = "c";
                break;
            case 13016:
            case 13017:
                tradeSubType = "d";
                break;
        }
    }

    @Override
    public void ClearCodeInfo() {
        super.ClearCodeInfo();
        m_nSelectIndex3 = 0;
        grid = null;
        contractNo = "";
        opponentSeat = "";
        if (contractNoEdit != null) {
            contractNoEdit.setText("");
        }
        if (opponentSeatEdit != null) {
            opponentSeatEdit.setText("");
        }
        if (intentionText != null) {
            intentionText.setHint(" 点击选择意向单");
            intentionText.setTextColor(hintColor);
        }
    }

    @Override
    public boolean ClearTradeData(int Id, int ID2, int Id4) {
        boolean bCalc = super.ClearTradeData(Id, ID2, Id4);

        if (bCalc) {
            AppConfig.activity.runOnUiThread(new Runnable() {

                public void run() {
                    priceInput.setText("");
                    volumeInput.setText("");
                    maxCountView.setText("0");

                    // The market goes back to SH and lastStockCode is emptied, so submitOrder will
                    // refuse to send until a new quote matches the typed code.
                    marketNo = "SH";
                    lastStockCode = "";
                    stockName = "";
                    lastStockName = "";
                    bankAvailable = "0";
                    clearQuoteState();
                    stockCodeInput.setText("");
                    stockCodeInput.requestFocus();
                    maxCountView.setText("0");
                }

            });
        }

        return bCalc;
    }

    @Override
    public void DealDialogAction(int Id, int n, String m_strMessage) {
        switch (Id) {
            case 941:
                break;

            case 928:
                // Dialog 928 returns the chosen list row n; for example n = 0 selects grid[1], the
                // first row after the header.
                m_nSelectIndex3 = n;
                fillFromGrid(m_nSelectIndex3);
                break;

            default:
                super.DealDialogAction(Id, n, m_strMessage);
                break;
        }
    }

    @Override
    protected void applyRowColors() {
        super.applyRowColors();
        if (!record.isCftStyle()) {
            return;
        }
        if (buyLayout != null) {
            buyLayout.setBackgroundColor(headerBgColor);
        }
        if (opponentSeatLayout != null) {
            opponentSeatLayout.setBackgroundColor(headerBgColor);
        }
        if (opponentShareholderLayout != null) {
            opponentShareholderLayout.setBackgroundColor(headerBgColor);
        }
        if (intentionLayout != null) {
            intentionLayout.setBackgroundColor(headerBgColor);
        }
    }

    @Override
    protected void hookExtraRows() {
        if ((AppConfig.config.brokerId == 2100 || AppConfig.config.brokerId == 1200 || AppConfig.config.brokerId == 2103)
                && (pageInfo.pageType == 3005 || pageInfo.pageType == 3006)) {
            optionalRow = newMultyLinearLayout(AppUtil.getDrawableId(getContext(),
                    "tzt_tablegroupcellcenternoline"), LinearLayout.HORIZONTAL);
            optionalRow.setPadding(optionalRow.getPaddingLeft(), 0,
                    optionalRow.getPaddingRight(), 0);
            TextView lableView = newTextView("转让类型",
                    Color.WHITE, record.textSize, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            editParams.rightMargin = labelMargin;
            lableView.setLayoutParams(editParams);
            unusedLabel = newTextView("", Color.WHITE, record.textSize, inputWidth,
                    0);
            unusedLabel.setHint("转让类型");
            unusedLabel.setTextColor(Color.BLACK);
            unusedLabel.setBackgroundResource(AppUtil.getDrawableId(getContext(),
                    "tzt_spinnerbg04"));
            unusedLabel.setEnabled(false);
            optionalRow.addView(lableView);
            optionalRow.addView(unusedLabel);
        }
    }

    /**
     * Builds the 5171 intention-order query for the current stock. Parameters go onto req itself,
     * and the method returns null on every path. The direction parameter is only added when
     * tradeMode is 2 and the broker is 3400: 57 for page 3010 and 58 for page 3009. Other pages
     * send the common fields only.
     */
    public byte[] parseAccountGrid(LinkRequest req) throws Exception {
        try {
            req.startRequest();
            req.addParam("StartPos", "0");
            req.addParam("MaxCount", "999");

            req.addParam("StockCode", stockCode);

            req.addParam("CellIndex", "1");

            req.addParam("CustGroup", "39");
            req.addParam("BANKINDENT", "GSYH");
            req.addParam("tokentype", "0");
            req.addParam("FundAccount", AppConfig.accountSession.fundAccount);
            req.addParam("Account", AppConfig.accountSession.fundAccount);

            if (AppConfig.config.tradeMode != 2) {
                return null;
            }
            if (AppConfig.config.brokerId != 3400) {
                return null;
            }
            if (pageInfo.pageType == 3010) {
                req.addParam("direction", "57");
            } else if (pageInfo.pageType == 3009) {
                req.addParam("direction", "58");
            }

        } catch (Exception e) {
            Logger.error("error", Logger.stackTrace(e));
        }
        return null;
    }

    /**
     * Copies the row for list index n into the intention text, contractNo and opponentSeat, and
     * mirrors them into the edits. The +1 skips the header row. A null grid or a negative n leaves
     * everything unchanged.
     */
    public void fillFromGrid(int n) {
        if (grid != null && grid.length > n && n >= 0) {
            if (intentionText != null) {
                intentionText.setText(grid[n + 1][priceIndex] + "(" + grid[n + 1][volumeIndex] + ")");
                intentionText.setTextColor(selectedColor);
            }

            contractNo = grid[n + 1][contractNoIndex];
            opponentSeat = grid[n + 1][seatIndex];
            contractNoEdit.setText(contractNo);
            opponentSeatEdit.setText(opponentSeat);
        }
    }

    /**
     * Column positions inside grid, taken from the 5171 reply; -1 means the reply did not name the
     * column.
     */
    int contractNoIndex = -1;
    int seatIndex       = -1;
    int priceIndex      = -1;
    int volumeIndex     = -1;

    /**
     * Returns true on every path; the returned flag never reports a parse failure. A reply with
     * MaxCount <= 0 leaves the previous grid and fields untouched.
     */
    public boolean parseGridResponse(LinkRequest req) throws Exception {

        int nCount = req.responseData.getInt("MaxCount");
        if (nCount <= 0) {
            return true;
        }

        contractNoIndex = req.responseData.getInt("ydhIndex", -1);
        seatIndex = req.responseData.getInt("xwIndex", -1);
        priceIndex = req.responseData.getInt("sbPriceIndex", -1);
        volumeIndex = req.responseData.getInt("sbslIndex", -1);

        // Without the contract and seat columns the rows can't be used, so the previous contractNo
        // and opponentSeat are kept.
        if (contractNoIndex < 0 || seatIndex < 0) {
            return true;
        }
        // Cleared here, so a grid that has no data rows leaves both fields empty instead of
        // holding values from an older stock.
        contractNo = "";
        opponentSeat = "";
        String list = req.responseData.getString("Grid");
        if (list == null) {
            return true;
        }
        grid = LinkRequest.splitRecords(list, nCount);
        m_nSelectIndex3 = 0;
        // 首行为表头，至少要有一行数据
        if (grid.length <= 1
                || (grid.length <= 2 && grid[0].length <= 1)
           ) {
            return true;
        }
        contractNo = grid[1][contractNoIndex];
        opponentSeat = grid[1][seatIndex];
        return true;
    }

    //查询
    @Override
    public void createReq(boolean silent) {

        m_bHaveSending = true;
        LinkRequest req = null;
        // A silent refresh while an order is in flight (inputLocked) is dropped, so that a quote
        // can't overwrite the fields being submitted.
        if (silent && inputLocked) {
            return;
        }
        switch (pageInfo.pageType) {
            case 3005:
            case 3007:
            case 3009:
            case 13016:
                // With input unlocked, the buy pages query the quote (150) and, in tradeMode 2,
                // the funds (116) and, for sub-types "c"/"d" with an intention field, the
                // intention list (5171). With no stock code, createReqWithoutLink runs instead.
                if (!inputLocked) {
                    if (accountRow == null) {
                        // onInit builds the account row on first use, so that the replies have
                        // views to fill.
                        onInit();
                    }
                    if (AppUtil.isEmpty(stockCode) != true) {
                        LinkRequest req3 = new LinkRequest(150, 1, this);
                        if (req3 != null) {
                            req3.silent = silent;
                            req3.send();
                        }
                        if (AppConfig.config.tradeMode == 2) {
                            req3 = new LinkRequest(116, 1, this);
                            if (req3 != null) {
                                req3.silent = silent;
                                req3.send();
                            }
                            if (intentionText != null && (tradeSubType.equals("c") || tradeSubType.equals("d"))) {
                                req3 = new LinkRequest(5171, 1, this);
                                if (req3 != null) {
                                    req3.silent = silent;
                                    req3.send();
                                }
                            }
                        }
                        return;
                    }
                    createReqWithoutLink();
                    return;
                }
                // With input locked, the pending order is sent as request 178 with no waiting
                // indicator; setData unlocks input when it fills that request.
                req = new LinkRequest(178, 1, this);
                req.showWaiting = false;
                break;
            case 3006:
            case 3008:
            case 3010:
            case 13017:
                // The sell side queries the quote with 151, or with 150 for broker 3500 in
                // tradeMode 2. Unlike the buy branch, the 5171 list request here does not depend
                // on tradeMode.
                if (!inputLocked) {
                    if (accountRow == null) {
                        onInit();
                    }

                    if (AppUtil.isEmpty(stockCode) != true) {
                        if (AppConfig.config.tradeMode == 2) {
                            if (AppConfig.config.brokerId == 3500) {
                                req = new LinkRequest(150, 1, this);
                            }
                        }
                        if (req == null) {
                            req = new LinkRequest(151, 1, this);
                        }
                        if (req != null) {
                            req.silent = silent;
                            req.send();
                        }
                        if (AppConfig.config.tradeMode == 2) {
                            req = new LinkRequest(116, 1, this);
                            if (req != null) {
                                req.silent = silent;
                                req.send();
                            }
                        }

                        if (intentionText != null && (tradeSubType.equals("c") || tradeSubType.equals("d"))) {
                            req = new LinkRequest(5171, 1, this);
                            if (req != null) {
                                req.silent = silent;
                                req.send();
                            }
                        }
                        return;
                    }
                    createReqWithoutLink();
                    return;
                }
                req = new LinkRequest(178, 1, this);
                req.showWaiting = false;
                break;
            default:
                return;
        }
        if (req != null) {
            req.silent = silent;
            req.send();
        }
    }

    @Override
    public void doDealAfterGetData(LinkRequest req) {
        if (req.action == 150 || req.action == 151) {
            if (pageInfo.pageType == 3005 || pageInfo.pageType == 3006) {
                if ((AppConfig.config.brokerId == 2100 || AppConfig.config.brokerId == 2101 || AppConfig.config.brokerId == 2103
                        || optionalRow != null)) {
                    LinkRequest req3 = new LinkRequest(5124, 1, this);
                    req3.silent = false;
                    req3.send();
                }
            }
        }
        if (req.action == 5124) {
            if (unusedLabel != null) {
                unusedLabel.setText(transactionType);
            }
        } else if (req.action == 116) {
            // Reply 116 shows bankAvailable with two decimals in the funds view.
            fundsView.setText(formatNumber(bankAvailable, 2));
        } else {

            // Every other reply, quotes included, pushes the parsed fields into the edits and then
            // runs the base handling. On 3009/3010 the intention text shows the selected row
            // first, guarded by the same header-plus-data test that parseGridResponse uses.
            switch (pageInfo.pageType) {

                case 3009:
                case 3010:
                    if (intentionText != null && grid != null && grid.length > 1
                            && (grid.length > 2 || grid[0].length > 1))
                    {

                        intentionText.setText(grid[m_nSelectIndex3 + 1][priceIndex] + "(" + grid[m_nSelectIndex3 + 1][volumeIndex] + ")");
                    }
                    // 继续填写约定序号和对手席位
                case 4636:
                case 4637:
                    contractNoEdit.setText(contractNo);
                    opponentSeatEdit.setText(opponentSeat);
                    break;
                case 13016:
                case 13017:
                    contractNoEdit.setText(contractNo);
                    opponentSeatEdit.setText(opponentSeat);
                    opponentShareholderEdit.setText(opponentShareholder);
                    break;

            }

            super.doDealAfterGetData(req);
        }
    }

    @Override
    synchronized public void getData(LinkRequest req) throws Exception {
        switch (req.action) {
            case 116:
                parseMainAccount(req);
                break;
            case 150:
            case 151:
                if (req.silent) {
                    refreshQuote(req);
                } else {
                    parseQuoteData(req);
                }
                break;
            case 178:
                handleTradeError(req);
                break;
            case 5124:
                parseTransType(req);
                break;
            case 5171:
                parseGridResponse(req);
                break;

            default:
                // Unknown actions go to the base class and return straight away, skipping the
                // post-processing below, which the base class is left to do.
                super.getData(req);
                return;
        }
        // After a handled reply, dealAfterGetData runs first and then initData; an initData
        // failure is logged so that the repaint still happens.
        dealAfterGetData(req);

        try {
            initData();
        } catch (Exception e) {
            Logger.debug("", "initData Error");
            Logger.error("error", Logger.stackTrace(e));
        }
        repaint();

    }

    @Override
    protected void hookLayout() {
        switch (pageInfo.pageType) {
            case 3009:
            case 3010:
                addView(intentionLayout);
                addView(makeColorRow(headerBgColor));
            case 4636:
            case 4637:
                addView(buyLayout);
                addView(makeColorRow(headerBgColor));
                addView(opponentSeatLayout);
                addView(makeColorRow(headerBgColor));
                // For broker 1602, the rows get the header colour and 10dp side padding, and the
                // contract edit gets a 7dp left margin. Its params object is the shared tParams2
                // from buildLayout, so every edit holding that object gets the margin.
                if (AppConfig.config.brokerId == 1602) {
                    buyLayout.setBackgroundColor(headerBgColor);
                    opponentSeatLayout.setBackgroundColor(headerBgColor);
                    int leftPadding = record.scaleDp(10);
                    int rightPadding = record.scaleDp(10);
                    buyLayout.setPadding(leftPadding, 0, rightPadding, 0);
                    opponentSeatLayout.setPadding(leftPadding, 0, rightPadding, 0);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contractNoEdit
                            .getLayoutParams();
                    params.leftMargin = record.scaleDp(7);
                    contractNoEdit.setLayoutParams(params);
                }
                break;
            case 13016:
            case 13017:
                addView(buyLayout);
                addView(makeColorRow(headerBgColor));
                addView(opponentSeatLayout);
                addView(makeColorRow(headerBgColor));
                addView(opponentShareholderLayout);
                addView(makeColorRow(headerBgColor));
                if (AppConfig.config.brokerId == 1602) {
                    buyLayout.setBackgroundColor(headerBgColor);
                    opponentSeatLayout.setBackgroundColor(headerBgColor);
                    opponentShareholderLayout.setBackgroundColor(headerBgColor);
                    int leftPadding = record.scaleDp(10);
                    int rightPadding = record.scaleDp(10);
                    buyLayout.setPadding(leftPadding, 0, rightPadding, 0);
                    opponentSeatLayout.setPadding(leftPadding, 0, rightPadding, 0);
                    opponentShareholderLayout.setPadding(leftPadding, 0, rightPadding, 0);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contractNoEdit
                            .getLayoutParams();
                    params.leftMargin = record.scaleDp(7);
                    contractNoEdit.setLayoutParams(params);
                }
                break;
        }
    }

    @Override
    public void buildLayout() {
        super.buildLayout();

        LinearLayout.LayoutParams tParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tParams2.weight = 1;

        LinearLayout.LayoutParams lableParams22 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lableParams22.rightMargin = labelMargin;

        // Contract and seat rows are built for sub-types "c" and "d" and for pages 4636/4637; the
        // intention row is built only for "c", which matches hookLayout adding it only on
        // 3009/3010.
        if (tradeSubType.equals("c") || tradeSubType.equals("d") || pageInfo.pageType == 4636 || pageInfo.pageType == 4637) {
            if (tradeSubType.equals("c")) {
                // 意向单
                intentionLayout = newMultyLinearLayout(AppUtil.getDrawableId(getContext(),
                        "tzt_tablegroupcellcenternoline"), LinearLayout.HORIZONTAL);
                intentionLayout.setPadding(intentionLayout.getPaddingLeft(), 0,
                        intentionLayout.getPaddingRight(), 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        GetBodyWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
                intentionLayout.setLayoutParams(params);
                TextView lableView = newTextView(" 意 向 单 ",
                        Color.WHITE, record.textSize, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
                lableParams22.rightMargin = labelMargin;
                lableView.setLayoutParams(lableParams22);

                intentionText = newTextView(" 点击选择意向单",
                        Color.WHITE, record.textSize, record.scaleDp(GetBodyWidth() / 2), 8);
                intentionText.setBackgroundDrawable(AppUtil.inputBackground);
                intentionText.setHint(" 点击选择意向单");
                intentionText.setTextColor(hintColor);
                intentionText.setPadding(m_nBorderPadding * 2, 0, 0, 0);
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, record.scaleDp(50));
                layoutParam.weight = 1;
                intentionText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                intentionText.setLayoutParams(layoutParam);
                // Tapping the intention field opens the pick list; the choice comes back through
                // dialog 928 in DealDialogAction.
                intentionText.setOnClickListener(intentionClickListener);
                intentionLayout.addView(lableView);
                intentionLayout.addView(intentionText);
                if (record.isCftStyle()) {
                    lableView.setTextSize(record.textSize + 2);
                }
            }

            // 约定序号
            buyLayout = newMultyLinearLayout(AppUtil.getDrawableId(getContext(),
                    "tzt_tablegroupcellcenternoline"), LinearLayout.VERTICAL);
            buyLayout.setPadding(buyLayout.getPaddingLeft(), 0,
                    buyLayout.getPaddingRight(), 0);
            buyLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    GetBodyWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
            TextView tv = newTextView("约定序号", Color.WHITE,
                    record.textSize, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            tv.setLayoutParams(lableParams22);

            contractNoEdit = newEditText("约定序号", LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            contractNoEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            contractNoEdit.setLayoutParams(tParams2);
            buyLayout.addView(tv);
            buyLayout.addView(contractNoEdit);
            if (record.isCftStyle()) {
                tv.setTextSize(record.textSize + 2);
            }

            // 对手席位
            opponentSeatLayout = newMultyLinearLayout(AppUtil.getDrawableId(getContext(),
                    "tzt_tablegroupcellcenternoline"), LinearLayout.VERTICAL);
            opponentSeatLayout.setPadding(opponentSeatLayout.getPaddingLeft(),
                    0, opponentSeatLayout.getPaddingRight(), 0);
            opponentSeatLayout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(),
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            TextView tv0 = newTextView("对手席位",
                    Color.WHITE, record.textSize, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            tv0.setLayoutParams(lableParams22);
            // For broker 1602, both the seat label and the contract label get text two sizes
            // larger, whether or not the Cft style is on.
            if (AppConfig.config.brokerId == 1602) {
                tv0.setTextSize(record.textSize + 2);
                tv.setTextSize(record.textSize + 2);
            }
            opponentSeatEdit = newEditText("对手席位", LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            opponentSeatEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            opponentSeatEdit.setLayoutParams(tParams2);

            if (record.isCftStyle()) {
                tv0.setTextSize(record.textSize + 2);
            }

            // For brokers 2100/2103, a preset "contract&seat" string is split at its first '&':
            // for example, "123&45" gives contractNo "123" and opponentSeat "45". Without a '&',
            // the fields keep their current values.
            if (AppConfig.config.brokerId == 2100 || AppConfig.config.brokerId == 2103) {
                String sTemplet = AppUtil.getParam("PARAM_STOCKDETAIL_CONTENT1", true);
                if (sTemplet.indexOf("&") > -1) {
                    contractNo = sTemplet.substring(0, sTemplet.indexOf("&"));
                    opponentSeat = sTemplet.substring(sTemplet.indexOf("&") + 1, sTemplet.length());
                }
                opponentSeatEdit.setText(opponentSeat);
                contractNoEdit.setText(contractNo);
            }

            opponentSeatLayout.addView(tv0);
            opponentSeatLayout.addView(opponentSeatEdit);
        }

        // The shareholder row exists only for sub-type "d" and pages 13016/13017, which are the
        // only pages that read or lay it out.
        if (tradeSubType.equals("d") || pageInfo.pageType == 13016 || pageInfo.pageType == 13017) {
            // 对方股东
            opponentShareholderLayout = newMultyLinearLayout(AppUtil.getDrawableId(getContext(),
                    "tzt_tablegroupcellcenternoline"), LinearLayout.VERTICAL);
            opponentShareholderLayout.setPadding(opponentShareholderLayout.getPaddingLeft(), 0,
                    opponentShareholderLayout.getPaddingRight(), 0);
            opponentShareholderLayout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(),
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            TextView tv0 = newTextView("对方股东",
                    Color.WHITE, record.textSize, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            tv0.setLayoutParams(lableParams22);
            opponentShareholderEdit = newEditText("对方股东", LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            opponentShareholderEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            opponentShareholderEdit.setLayoutParams(tParams2);

            opponentShareholderLayout.addView(tv0);
            opponentShareholderLayout.addView(opponentShareholderEdit);
            if (record.isCftStyle()) {
                tv0.setTextSize(record.textSize + 2);
            }
        }
    }

    /**
     * The listener gets this page, so that a tap can open the intention list for it.
     */
    View.OnClickListener intentionClickListener = new IntentionOrderClickListener(this);


    @Override
    public void submitOrder() {
        stockCode = stockCodeInput.getText().toString();
        priceText = priceInput.getText().toString();
        volumeText = volumeInput.getText().toString();

        if (!(AppUtil.isEmpty(lastStockCode) == false && lastStockCode.equals(stockCode))) {
            startDialog(941, record.dialogTitle, "您好，请输入代码、价格及数量等信息。", 3);
            return;
        }
        if (accountList == null || accountList.length < 1) {
            startDialog(941, record.dialogTitle, "尚未添加股东账号", 3);
            return;
        }
        if (!AppUtil.isValidCode(stockCode)) {
            startDialog(941, record.dialogTitle, "请输入股票代码", 3);
            return;
        }
        if (!AppUtil.isFloatFormat(priceText, true)) {
            startDialog(941, record.dialogTitle, "价格错误，请重新输入", 3);
            return;
        }
        if (!AppUtil.isIntFormat(volumeText, true)) {
            startDialog(941, record.dialogTitle, "数量错误，请重新输入", 3);
            return;
        }
        // Pages 13016/13017 check the shareholder and then fall through to the contract and seat
        // checks shared with 3009/3010. Other pages skip these fields.
        switch (pageInfo.pageType) {
            // 对方股东，之后继续检查约定序号和对手席位
            case 13016:
            case 13017:
                opponentShareholder = opponentShareholderEdit.getText().toString();
                if (opponentShareholder.equals("")) {
                    startDialog(941, "提示信息", "对方股东错误，请重新输入", 3);
                    return;
                }
            case 3009:
            case 3010:
                contractNo = contractNoEdit.getText().toString();
                opponentSeat = opponentSeatEdit.getText().toString();
                if (contractNo.equals("")) {
                    startDialog(941, record.dialogTitle, "约定序号错误，请重新输入", 3);
                    return;
                }
                if (opponentSeat.equals("")) {
                    startDialog(941, record.dialogTitle, "对手席位错误，请重新输入", 3);
                    return;
                }
                break;
        }

        record.hideKeyboard();
        // The confirmation text uses the account at m_nSelectIndex1, the row the accountList check
        // above showed to exist.
        String strSell = "委托账号：" + accountList[m_nSelectIndex1][0] +
                "\r\n股票代码：" + stockCode +
                "\r\n股票名称：" + stockName +
                "\r\n委托价格：" + priceText +
                "\r\n委托数量：" + volumeText;
        switch (pageInfo.pageType) {
            // 对方股东
            case 13016:
            case 13017:
                strSell += "\r\n对方股东:" + opponentShareholder;
                break;
            case 3009:
            case 3010:
                strSell += "\r\n约定序号：" + contractNo +
                        "\r\n对手席位：" + opponentSeat;
                break;
        }

        strSell += "\r\n是否同意发出该笔委托?";
        // The order is captured before the dialog opens, so edits made while the dialog is shown
        // don't change what is sent. The page's own tradeMode picks dialog 2103 for 0 and 2104 for
        // 1; other values open no dialog.
        prepareOrderData();
        if (tradeMode == 0) {
            startDialog(2103, "", strSell, 0);
        } else if (tradeMode == 1) {
            startDialog(2104, "", strSell, 0);
        }
    }

    @Override
    public void prepareOrderData() {
        // Direction is "B" for tradeMode 0 and "S" for any other value. The sub-type goes in as
        // the price type, which is what fillOrderParams tests.
        orderInfo = new TradeInfo();
        try {
            orderInfo.setAccountType(accountList[m_nSelectIndex1][1]);
            orderInfo.setAccount(accountList[m_nSelectIndex1][0]);
            orderInfo.setStockCode(stockCode);
            orderInfo.setPrice(priceText);
            orderInfo.setVolume(volumeText);
            orderInfo.setDirection((tradeMode == 0) ? "B" : "S");
            orderInfo.setStockAccount(accountList[m_nSelectIndex1][0]);
            orderInfo.setPriceType(tradeSubType);
            orderInfo.setSeatNo(opponentSeat);
            orderInfo.setContractNo(contractNo);
            orderInfo.setOppClientNo(opponentShareholder);
        } catch (Exception e) {
            // If any setter throws, a fresh empty TradeInfo replaces the partial one, so
            // fillOrderParams returns early without adding the order fields.
            orderInfo = new TradeInfo();
            Logger.error("error", Logger.stackTrace(e));
        }

    }

    @Override
    public void switchBuySell() {
        super.switchBuySell();
        int newAction;
        switch (pageInfo.pageType) {
            case 3005:
                newAction = 3006;
                break;
            case 3006:
                newAction = 3005;
                break;
            case 3007:
                newAction = 3008;
                break;
            case 3008:
                newAction = 3007;
                break;
            case 3009:
                newAction = 3010;
                break;
            case 3010:
                newAction = 3009;
                break;
            case 13016:
                newAction = 13017;
                break;
            case 13017:
                newAction = 13016;
                break;
            default:
                return;
        }
        if (AppConfig.config.singlePageMode)
        {
            ChangePage(newAction, false);
        } else {
            ((PadViewGroup) record.getViewGroup(m_pView)).showPage(newAction);
        }
    }

    @Override
    protected byte[] fillOrderParams(LinkRequest req) throws Exception {
        if (orderInfo == null) return null;
        if (orderInfo.isEmpty()) {
            return null;
        }
        try {
            req.startRequest();

            req.addParam("WTAccountType", orderInfo.getAccountType());
            req.addParam("WTAccount", orderInfo.getAccount());
            req.addParam("StockCode", orderInfo.getStockCode());
            req.addParam("Price", orderInfo.getPrice());
            req.addParam("Volume", orderInfo.getVolume());
            req.addParam("Direction", orderInfo.getDirection());
            req.addParam("StockAccount", orderInfo.getStockAccount());
            req.addParam("PRICETYPE", orderInfo.getPriceType());

            // 约定序号、对手席位、对方股东
            if (orderInfo.getPriceType().equals("c") || orderInfo.getPriceType().equals("d")) {
                // 对手席位
                req.addParam("OPPOSEATNO", orderInfo.getSeatNo());
                // 约定序号
                req.addParam("CONFERNO", orderInfo.getContractNo());
            }
            if (orderInfo.getPriceType().equals("d")) {
                // 对方股东
                req.addParam("oppclientno", orderInfo.getOppClientNo());
            }

        } catch (Exception e) {
            Logger.error("error", Logger.stackTrace(e));
        }
        // The capture is dropped after use, so a second fill without a new prepareOrderData
        // returns early.
        orderInfo = null;
        return null;
    }

    @Override
    public void onInit() {
        super.onInit();
        if (record.isCftStyle()) {
            int left = m_nBorderPadding;
            int right = m_nBorderPadding;
            newLinearLayout(AppUtil.getDrawableId(AppConfig.activity,
                    "tzt_tablegroupcellfooternoline"), 2);
            if (buyLayout != null) {
                buyLayout.setPadding(left, m_nBorderPadding, right, buyLayout.getPaddingBottom());
            }
            if (opponentSeatLayout != null) {
                opponentSeatLayout.setPadding(left, m_nBorderPadding, right, opponentSeatLayout.getPaddingBottom());
            }
            if (opponentShareholderLayout != null) {
                opponentShareholderLayout.setPadding(left, m_nBorderPadding, right, opponentShareholderLayout.getPaddingBottom());
            }
            if (intentionLayout != null) {
                intentionLayout.setPadding(left, m_nBorderPadding, right, intentionText.getPaddingBottom());
            }
        }
    }

    @Override
    public void clearQuoteState() {
        super.clearQuoteState();
        switch (pageInfo.pageType) {
            case 3009:
            case 3010:
            case 4636:
            case 4637:
                contractNo = "";
                opponentSeat = "";
                break;
            case 13016:
            case 13017:
                contractNo = "";
                opponentShareholder = "";
                opponentSeat = "";
                break;
        }
    }

    @Override
    protected boolean parseQuoteData(LinkRequest req) throws Exception {
        return super.parseQuoteData(req);
    }

    @Override
    public byte[] setData(LinkRequest req) throws Exception {
        switch (req.action) {
            case 116:
                return fillHoldingQuery(req);
            case 150:
            case 151:
                // Broker 2500 also sends the sub-type as PriceType with the quote request.
                if (AppConfig.config.brokerId == 2500) {
                    req.addParam("PriceType", tradeSubType);

                }
                return fillQuoteRequest(req);
            case 178:
                inputLocked = false;
                return fillOrderParams(req);
            case 5124:
                return fillHoldingQueryRequest(req);
            case 5171:
                return parseAccountGrid(req);
            default:
                return super.setData(req);
        }


    }

    @Override
    public void setTitle() {
        pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);
        if (AppUtil.isEmpty(pageInfo.title) != true) {
            updateTitle();
            return;
        }
        switch (pageInfo.pageType) {
            case 3005:
                if ((AppConfig.config.brokerId >= 1600 && AppConfig.config.brokerId < 1700) || AppConfig.config.brokerId == 3400
                        || AppConfig.config.brokerId == 2100 || AppConfig.config.brokerId == 1200 || AppConfig.config.brokerId == 3500
                        || AppConfig.config.brokerId == 3400) {
                    pageInfo.title = "限价买入";
                } else {
                    pageInfo.title = "意向买入";
                }
                break;
            case 3007:
                pageInfo.title = "定价买入";
                break;
            case 3009:
                if (AppConfig.config.brokerId == 3500 || AppConfig.config.brokerId == 3400) {
                    pageInfo.title = "成交确认买入";
                } else {
                    pageInfo.title = "确认买入";
                }
                break;
            case 3010:
                if (AppConfig.config.brokerId == 3500 || AppConfig.config.brokerId == 3400) {
                    pageInfo.title = "成交确认卖出";
                } else {
                    pageInfo.title = "确认卖出";
                }
                break;
            case 3006:
                if ((AppConfig.config.brokerId >= 1600 && AppConfig.config.brokerId < 1700) || AppConfig.config.brokerId == 3400
                        || AppConfig.config.brokerId == 2100 || AppConfig.config.brokerId == 1200 || AppConfig.config.brokerId == 3500
                        || AppConfig.config.brokerId == 3400) {
                    pageInfo.title = "限价卖出";
                } else {
                    pageInfo.title = "意向卖出";
                }
                break;
            case 3008:
                pageInfo.title = "定价卖出";
                break;
            case 13016:
                pageInfo.title = "互报成交确认买入";
                break;
            case 13017:
                pageInfo.title = "互报成交确认卖出";
                break;
        }
        updateTitle();
    }

    @Override
    public void setToolBar() {
        String str = "";
        switch (pageInfo.pageType) {
            case 3005:
            case 3007:
            case 3009:
            case 13016:
                str = "tradebuybar";
                break;
            case 3006:
            case 3008:
            case 3010:
            case 13017:
                str = "tradesellbar";
                break;

        }
        String value = AppConfig.getPreferences().getValue(str, 4);
        m_arrButton = AppUtil.splitTable(value);
        setToolBar(null, m_arrButton);
    }
}
