/*
 * Runs an exchange fund subscription and redemption form whose rows are located by their string
 * tags. onInit builds the rows and setupViews wires them. createReq picks a request action from
 * reqType, setData fills its parameters, and getData parses the reply into the shared fields
 * stockCode, stockName, maxMoney, maxAmount and accounts. doDealAfterGetData then pushes those
 * fields into the rows through handleFieldAction. A code lookup (action 150 or 151) chains a
 * second request for the limits. Submitting validates the input and opens a confirmation dialog
 * whose answer sends order action 110.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.StockDialog;
import com.zalravel.android.simple.base.TradeCallback;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.UiConfigBuilder;

import java.lang.reflect.Array;

/**
 * 基金申赎/赎回页面，继承自Layout类的实现
 */
public class FundTradeView extends PageLayout implements TradeCallback {

    /**
     * Copied from stockCode only when a 150/151 reply carries "buysell"; submit refuses to proceed
     * unless it still equals stockCode, so an order needs a completed lookup for the current code.
     */
    protected String savedCode;

    private TextView titleView;

    /**
     * Account rows parsed from the reply Grid: column 0 is sent as WTAccount, column 1 as
     * WTAccountType, and column 2 is the redemption limit; m_nSelectIndex1 selects the row in use.
     */
    private String[][] accounts;

    // 0 申购，1 赎回
    private int tradeType = 0;

    /**
     * Column indexes into pageInfo.gridData for the picker's code and name, read from the action
     * 117 reply; both stay -1 until then.
     */
    public int codeColumn = -1;
    public int nameColumn = -1;

    /**
     * Tells createReq which request to build; an unmatched value falls through to
     * createReqWithoutLink.
     */
    String reqType = "";

    /**
     * One row per tradeType: element 0 is sent as PriceType and element 1 as Direction in the
     * order; the constructor swaps in other values in special mode.
     */
    private String[][] directionCodes = { { "3", "B" }, { "4", "S" } };

    /**
     * Single-element rows so showChoiceDialog can read labels from column 0; indexed by tradeType.
     */
    private String[][] typeNames = { { "基金申购" }, { "基金赎回" } };

    String stockCode = "";
    private String stockName = "";

    /**
     * Available funds shown in trade_maxmoney, filled from BankLsh, BankVolume or the
     * availableindex column.
     */
    private String maxMoney = "";

    /**
     * Upper limit shown in trade_max: an account's column 2 for redemption, or split_amount from
     * action 523.
     */
    private String maxAmount = "";

    private boolean isSpecialMode = false;

    /**
     * Entered money (subscription) or share count (redemption), read at submit and sent as Volume.
     */
    private String amount = "";

    /**
     * Gates attaching the picker icon to the code field.
     */
    private boolean codeInputEnabled = false;

    /**
     * The width argument is stored as pageInfo.pageType, which later picks the table layout and
     * serves as the confirmation dialog's request code.
     */
    public FundTradeView(Activity activity, View dataView, int width, Rect2 screenSize) {
        super(activity, dataView, screenSize, width, true);
        setGravity(3);
        pageInfo.pageType = width;
        // Special mode changes direction codes, routes the follow-up query to action 523, and pins
        // the redemption limit to "0" until split_amount arrives.
        isSpecialMode = (AppConfig.config.brokerId == 3800 && AppConfig.config.tradeMode == 2);
        if (isSpecialMode)
            directionCodes = new String[][] { { "3", "42" }, { "4", "43" } };
    }

    private void bindCodeWatcher(EditText editText) {
        editText.addTextChangedListener(new CodeWatcher(this, editText));
    }

    /**
     * The view's tag string names the field; a null view does nothing.
     */
    void applyViewValue(View view, int type, String value) {
        if (view != null) {
            String tag = (String) view.getTag();
            handleFieldAction(tag, type, value);
        }
    }

    /**
     * Dispatches by tag and type: 3 opens a chooser, 2 sets the row text to value, 1 starts a
     * request for the tag, and -1 attaches the picker icon. An empty tag or an unlisted
     * combination is ignored.
     */
    private void handleFieldAction(String tag, int type, String value) {
        if (AppUtil.isEmpty(tag)) {
            return;
        }

        if (tag.equals("trade_type")) {
            if (type == 3) {
                showChoiceDialog("操作类型", typeNames, 928);
            } else if (type == 2) {
                // Clears the cached trade data before relabelling, so values from the other trade
                // direction are not kept.
                ClearTradeData(1, 0, 150);
                UiConfigBuilder.setViewText(this, tag, value);
                UiConfigBuilder.setViewText(this, "trade_max_view", tradeType == 0 ? "申购上限" : "赎回上限");
                UiConfigBuilder.setViewText(this, "trade_money_view", tradeType == 0 ? "申购金额" : "赎回份额");
                View view5 = findViewWithTag("trade_money");
                if (view5 instanceof TextView) {
                    TextView view5tv = (TextView) view5;
                    view5tv.setHint(tradeType == 0 ? "输入申购金额" : "输入赎回份额");
                }
            }
        } else if (tag.equals("trade_account")) {
            if (type == 3) {
                showChoiceDialog("股东账号", accounts, 936);
            } else if (type == 2) {
                UiConfigBuilder.setViewText(this, tag, value);
            }
        } else if (tag.equals("trade_code")) {
            // Icon attachment only happens when code input is enabled and the row is a
            // tztEditText.
            if (type == -1) {
                View view = findViewWithTag("trade_code");
                if (codeInputEnabled && view instanceof tztEditText) {
                    tztEditText editText = (tztEditText) view;
                    editText.setRightIcon(getResources().getDrawable(AppUtil.getResourceId(AppConfig.activity, "tzt_edittext_dlgbg")), true);
                    editText.setOnIconClickListener(new CodeInputListener(this));
                }
            } else if (type == 1) {
                // The tag doubles as reqType, so createReq sends the 150/151 code lookup.
                reqType = tag;
                createReq(false);
            } else if (type == 2) {
                UiConfigBuilder.setViewText(this, tag, value);
            }
        } else if (tag.equals("trade_maxmoney")) {
            if (type == 2) {
                UiConfigBuilder.setViewText(this, tag, value);
            }
        } else if (tag.equals("trade_name")) {
            if (type == 2) {
                UiConfigBuilder.setViewText(this, tag, value);
            }
        } else if (tag.equals("trade_max")) {
            if (type == 2) {
                UiConfigBuilder.setViewText(this, tag, value);
            }
        } else if (tag.equals("trade_money")) {
            if (type == 2) {
                UiConfigBuilder.setViewText(this, tag, value);
            }
        }
    }

    /**
     * Collects column 0 of each row as labels; the chosen index comes back to DealDialogAction
     * under requestCode. With one entry or fewer there is nothing to choose, so no dialog opens.
     */
    private void showChoiceDialog(String title, String[][] items, int requestCode) {
        if (items == null || items.length <= 1) {
            return;
        }
        String[] choiceItems = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            choiceItems[i] = items[i][0];
        }
        new StockDialog(AppConfig.activity, this, requestCode, "选择" + title, choiceItems);
        resetDialog();
    }

    /**
     * Needs the tagged rows from onInit to exist; clicks on the type and account rows arrive as
     * type 3 through clickListener.
     */
    private void setupViews() {
        stockCode = AppUtil.getParam("PARAM_STOCKCODE", true);

        View view = findViewWithTag("trade_type");
        if (view instanceof TextView) {
            TextView txtView = (TextView) view;
            txtView.setOnClickListener(clickListener);
        }

        View accountView = findViewWithTag("trade_account");
        if (accountView instanceof TextView) {
            TextView accountTextView = (TextView) accountView;
            accountTextView.setOnClickListener(clickListener);
        }

        EditText codeEdit = (EditText) findViewWithTag("trade_code");
        if (codeEdit instanceof EditText) {
            EditText editText = codeEdit;
            editText.setInputType(2);
            // Limits the code to six characters, attaches the watcher, then blanks the field via a
            // type-2 update.
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
            bindCodeWatcher(editText);
            SetDefalutKeyMode(true, editText);
            applyViewValue(editText, 2, "");
        }

        EditText moneyEdit = (EditText) findViewWithTag("trade_money");
        moneyEdit.setInputType(2);
        // Row captions and the money hint follow tradeType: subscription shows amount wording,
        // redemption shows share wording.
        UiConfigBuilder.setViewText(this, "trade_max_view", tradeType == 0 ? "申购上限" : "赎回上限");
        UiConfigBuilder.setViewText(this, "trade_money_view", tradeType == 0 ? "申购金额" : "赎回份额");

        View moneyView = findViewWithTag("trade_money");
        if (moneyView instanceof TextView) {
            TextView moneyTextView = (TextView) moneyView;
            moneyTextView.setHint(tradeType == 0 ? "输入申购金额" : "输入赎回份额");
        }

        // On redemption with broker 3800 the view with id 3000 is hidden.
        if (tradeType == 1 && AppConfig.config.brokerId == 3800) {
            View page3000 = findViewById(3000);
            if (page3000 != null) {
                page3000.setVisibility(View.GONE);
            }
            if (codeInputEnabled) {
                handleFieldAction("trade_code", -1, "");
            }
        }
    }

    /**
     * Parses the 150/151 lookup reply. maxMoney falls back from BankLsh to BankVolume to "0"; for
     * example an empty BankLsh with BankVolume "1200" gives "1200". A null StockCode keeps the
     * previous code.
     */
    private boolean parseQueryResult(LinkRequest request) throws Exception {
        String bankLsh = request.responseData.getString("BankLsh");
        maxMoney = bankLsh;
        Logger.logValue("BankLsh", bankLsh);
        if (AppUtil.isEmpty(maxMoney)) {
            String bankVolume = request.responseData.getString("BankVolume");
            maxMoney = bankVolume;
            Logger.logValue("BankVolume", bankVolume);
            if (AppUtil.isEmpty(maxMoney)) {
                maxMoney = "0";
            }
        }
        stockName = request.responseData.getString("Title");
        String stockCodeValue = request.responseData.getString("StockCode");
        if (stockCodeValue != null) {
            stockCode = stockCodeValue;
        }
        String buySell = request.responseData.getString("buysell");
        if (buySell != null) {
            savedCode = stockCode;
        }
        // With a positive MaxCount and a Grid, the accounts are rebuilt and the selection resets
        // to row 0. Outside special mode a redemption takes its limit from that row's column 2;
        // special mode sets "0" until action 523 answers.
        int maxCount = request.responseData.getInt("MaxCount");
        if (maxCount > 0) {
            String grid = request.responseData.getString("Grid");
            if (grid != null) {
                accounts = LinkRequest.splitRecords(grid, maxCount);
                m_nSelectIndex1 = 0;
                if (!isSpecialMode) {
                    if (tradeType == 1 && accounts != null && accounts.length > 0) {
                        maxAmount = accounts[m_nSelectIndex1][2];
                    }
                } else {
                    maxAmount = "0";
                }
                // BankMoney and BankVolume are only logged here.
                String moneyValue = request.responseData.getString("BankMoney");
                Logger.logValue("BankMoney", moneyValue);
                String volumeValue = request.responseData.getString("BankVolume");
                Logger.logValue("BankVolume", volumeValue);
            }
        }
        return true;
    }

    /**
     * Reads the picker's column indexes (defaulting to -1) before parsing the grid, which keeps
     * the rows for action 117.
     */
    private boolean parseStockIndex(LinkRequest request) throws Exception {
        codeColumn = request.responseData.getInt("StockIndex", -1);
        nameColumn = request.responseData.getInt("StockNameIndex", -1);
        return parseGridData(request);
    }

    /**
     * Parameters for limit query 523, using the selected account row; Direction is added only when
     * getDirection returns non-empty text.
     */
    private byte[] buildMaxQueryParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.setParam("StartPos", "1");
            request.setParam("MaxCount", "100");
            request.setParam("stockcode", stockCode);
            request.setParam("WTAccountType", accounts[m_nSelectIndex1][1]);
            request.setParam("WTAccount", accounts[m_nSelectIndex1][0]);
            if (!AppUtil.isEmpty(getDirection())) {
                request.setParam("Direction", getDirection());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Paging parameters only, shared by actions 116 and 117.
     */
    private byte[] buildPageParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.setParam("StartPos", "1");
            request.setParam("MaxCount", "100");
        } catch (Exception e) {
            Logger.logValue("error", Logger.stackTrace(e));
        }
        return null;
    }

    /**
     * Code lookup parameters; the extra direction is set only for action 150 when trade mode is 2
     * and the broker is 3800, the same settings that turn on special mode.
     */
    private byte[] buildCodeQueryParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.setParam("startpos", "1");
            request.setParam("maxcount", "100");
            request.setParam("StockCode", stockCode);
            request.setParam("NeedCheck", "0");
            if (AppConfig.config.tradeMode == 2 && request.action == 150 && AppConfig.config.brokerId == 3800) {
                request.setParam("direction", "1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Resets state only when the base class reports a clear. accounts becomes an empty array
     * rather than null, so later length checks show an empty account. A request carrying the
     * caller's action then goes to dealAfterGetData so the rows redraw, and any exception there is
     * dropped.
     */
    @Override
    public boolean ClearTradeData(int type, int errorNo, int action) {
        boolean result = super.ClearTradeData(type, errorNo, action);
        if (result) {
            m_nSelectIndex1 = 0;
            stockCode = "";
            amount = "";
            maxAmount = "";
            maxMoney = "";
            stockName = "";
            accounts = (String[][]) Array.newInstance(String.class, new int[] { 0, 0 });
            try {
                LinkRequest request = new LinkRequest(action, 0, null);
                dealAfterGetData(request);
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Dialog 941 (validation error) is ignored without repainting. 928 switches trade type, 936
     * picks an account, and 952 picks a holding from the grid. The confirmation dialog, opened
     * with pageType as its code, sends the order only for selection index 23.
     */
    @Override
    public void DealDialogAction(int requestCode, int selectedIndex, String selectedValue) {
        if (requestCode != 941) {
            if (requestCode == 928) {
                // tradeType is set before relabelling so the captions read the new direction; the
                // clear that follows wipes the old code and limits.
                tradeType = selectedIndex;
                handleFieldAction("trade_type", 2, typeNames[tradeType][0]);
                ClearTradeData(2, -1, 0);
            } else if (requestCode == 936) {
                m_nSelectIndex1 = selectedIndex;
                View accountView = findViewWithTag("trade_account");
                applyViewValue(accountView, 2, accounts[m_nSelectIndex1][0]);
                // For redemption the limit follows the chosen account's column 2; for subscription
                // it stays as last queried.
                if (tradeType == 1) {
                    maxAmount = accounts[m_nSelectIndex1][2];
                    View maxView = findViewWithTag("trade_max");
                    applyViewValue(maxView, 2, maxAmount);
                }
            } else if (requestCode == 952) {
                m_nSelectIndex2 = selectedIndex;
                View codeView = findViewWithTag("trade_code");
                // Uses the column indexes from the 117 reply to fill both code and name from the
                // chosen grid row.
                applyViewValue(codeView, 2, pageInfo.gridData[m_nSelectIndex2][codeColumn]);

                View nameView = findViewWithTag("trade_name");
                applyViewValue(nameView, 2, pageInfo.gridData[m_nSelectIndex2][nameColumn]);
            } else if (selectedIndex == 23 && requestCode == pageInfo.pageType) {
                reqType = "trade";
                createReq(false);
            }
            repaint();
        }
    }

    @Override
    public void SetReqErrorMsg(String errorMessage, int errorCode, LinkRequest request) {
        // Any pending send is wound down first, even when the message is empty.
        if (m_bHaveSending) {
            sendData(false, true, 100);
        }
        if (!AppUtil.isEmpty(errorMessage)) {
            // A negative errorNo shows a dialog, and a failed 523 limit query also resets the
            // limit to "0"; other errors go to showErrorMessage.
            if (request.errorNo < 0) {
                if (request.action == 523) {
                    maxAmount = "0";
                }
                startDialog(938, "", errorMessage, 3);
            } else {
                showErrorMessage(errorMessage, errorCode);
            }
        }
    }

    @Override
    public void onConnected() {
        EditText codeEdit = (EditText) findViewWithTag("trade_code");
        // Refills the code field from the same parameter that setupViews reads.
        codeEdit.setText(AppUtil.getParam("PARAM_STOCKCODE", true));
    }

    public void showStockPicker(String suffix) {
        if (suffix == null) {
            suffix = "";
        }
        // Nothing opens when there are no rows or when the first cell holds a status text
        // ("processed successfully" or "no records found") instead of data.
        if (pageInfo.gridData == null || pageInfo.gridData.length <= 0 || pageInfo.gridData[0][0].indexOf("处理成功") >= 0 || pageInfo.gridData[0][0].indexOf("查无记录") >= 0) {
            return;
        }
        // Each label is "code name" built from the columns found in the 117 reply; the choice
        // returns as dialog 952.
        String[] items = new String[pageInfo.gridData.length];
        for (int i = 0; i < pageInfo.gridData.length; i++) {
            items[i] = pageInfo.gridData[i][codeColumn] + " " + pageInfo.gridData[i][nameColumn];
        }
        new StockDialog(AppConfig.activity, this, 952, "选择" + suffix, items);
        resetDialog();
    }

    @Override
    public void onStateChanged(boolean loading) {
    }

    /**
     * Every order reply passes through here: the form is cleared using the reply's error number
     * and action, and its message is shown in dialog 937.
     */
    protected boolean handleTradeError(LinkRequest request) throws Exception {
        ClearTradeData(2, request.errorNo, request.action);
        startDialog(937, "", request.errorMessage, 1);
        return true;
    }

    public void refreshTitle() {
        setTitle(pageInfo.title, "", "");
    }

    /**
     * A missing or empty split_amount becomes "0".
     */
    public boolean parseSplitAmount(LinkRequest request) throws Exception {
        maxAmount = request.responseData.getString("split_amount");
        if (maxAmount == null || maxAmount.equals("")) {
            maxAmount = "0";
        }
        return true;
    }

    /**
     * Empty here, so the 523 query carries no Direction unless a subclass overrides this.
     */
    protected String getDirection() {
        return "";
    }

    /**
     * Splits the Grid into rows and drops the header row except for action 117. For example, 4
     * records give 3 data rows. maxMoney comes from the availableindex column of the first data
     * row; otherwise it is cleared, along with maxAmount for subscription. Only action 117 keeps
     * the rows in pageInfo.gridData for the picker.
     */
    public boolean parseGridData(LinkRequest request) throws Exception {
        if (request.responseData.getInt("MaxCount") > 0) {
            String grid = request.responseData.getString("Grid");
            if (grid != null) {
                // The record count is the number of character 13 occurrences in the grid text.
                int recordCount = LinkRequest.countChar(grid, 13);
                String[][] parsedData = LinkRequest.splitRecords(grid, recordCount);
                String[][] remainingData;
                // the first row is a header except for holdings queries
                if (parsedData.length < 2 || request.action == 117) {
                    remainingData = parsedData;
                } else {
                    remainingData = (String[][]) Array.newInstance(String.class, new int[] { recordCount - 1, parsedData[0].length });
                    System.arraycopy(parsedData, 1, remainingData, 0, recordCount - 1);
                }
                int availableIndex = request.responseData.getInt("availableindex", -1);
                if (remainingData.length > 0 && availableIndex >= 0) {
                    maxMoney = remainingData[0][availableIndex];
                } else {
                    maxMoney = "";
                    if (tradeType == 0) {
                        maxAmount = "";
                    }
                }
                if (request.action == 117) {
                    pageInfo.gridData = remainingData;
                }
            }
        }
        return true;
    }

    @Override
    public void createReq(boolean useJson) {
        LinkRequest request = null;
        if (getChildCount() <= 0) {
            setTitle();
            onInit();
        }
        m_bHaveSending = true;
        if (reqType.equals("trade_code")) {
            int action = tradeType == 0 ? 150 : 151;
            request = new LinkRequest(action, 1, this);
        } else if (reqType.equals("trade_code_chicang")) {
            request = new LinkRequest(117, 1, this);
        } else if (reqType.equals("trade_maxmoney")) {
            request = new LinkRequest(116, 1, this);
        } else if (reqType.equals("trade_max")) {
            request = new LinkRequest(523, 1, this);
        } else if (reqType.equals("trade")) {
            request = new LinkRequest(110, 1, this);
        } else {
            createReqWithoutLink();
        }
        if (request != null) {
            request.silent = useJson;
            request.finishRequest();
        }
    }

    /**
     * Order parameters from the selected account. Price is left empty and Volume is the entered
     * amount. For example, redemption outside special mode sends PriceType "4" and Direction "S".
     */
    protected byte[] buildOrderParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.setParam("WTAccountType", accounts[m_nSelectIndex1][1]);
            request.setParam("WTAccount", accounts[m_nSelectIndex1][0]);
            request.setParam("StockCode", stockCode);
            request.setParam("Price", "");
            request.setParam("Volume", amount);
            request.setParam("Direction", directionCodes[tradeType][1]);
            request.setParam("CommBatchEntrustInfo", "0");
            request.setParam("PriceType", directionCodes[tradeType][0]);
        } catch (Exception e) {
            Logger.logValue("error", Logger.stackTrace(e));
        }
        return null;
    }

    /**
     * Pushes parsed fields into the rows. Actions 0 and 928 redraw everything, including captions,
     * hint and title. 116 updates the limit only for subscription, because redemption takes it
     * from the account. 117 opens the picker. 150/151 and 523 refresh the lookup fields.
     */
    @Override
    public void doDealAfterGetData(LinkRequest request) {
        switch (request.action) {
        case 0:
            handleFieldAction("trade_type", 2, typeNames[tradeType][0]);
            handleFieldAction("trade_code", 2, stockCode);
            // An empty or reset accounts array shows an empty account rather than indexing row 0.
            String accountValue = (accounts == null || accounts.length == 0) ? "" : accounts[m_nSelectIndex1][0];
            handleFieldAction("trade_account", 2, accountValue);
            handleFieldAction("trade_name", 2, stockName);
            handleFieldAction("trade_maxmoney", 2, maxMoney);
            handleFieldAction("trade_max", 2, maxAmount);
            handleFieldAction("trade_money", 2, amount);

            View moneyHintView = findViewWithTag("trade_money");
            ((EditText) moneyHintView).setHint(tradeType == 0 ? "输入申购金额" : "输入赎回份额");

            UiConfigBuilder.setViewText(this, "trade_max_view", tradeType == 0 ? "申购上限" : "赎回上限");
            UiConfigBuilder.setViewText(this, "trade_money_view", tradeType == 0 ? "申购金额" : "赎回份额");
            UiConfigBuilder.setViewText(this, "trade_maxmoney_lable", "可用资金");
            setTitle();
            break;
        case 116:
            handleFieldAction("trade_maxmoney", 2, maxMoney);
            if (tradeType == 0) {
                handleFieldAction("trade_max", 2, maxAmount);
            }
            break;
        case 117:
            showStockPicker("持仓");
            break;
        case 150:
        case 151:
            handleFieldAction("trade_maxmoney", 2, maxMoney);
            handleFieldAction("trade_max", 2, maxAmount);
            handleFieldAction("trade_code", 2, stockCode);
            String accountValue9 = (accounts == null || accounts.length == 0) ? "" : accounts[m_nSelectIndex1][0];
            handleFieldAction("trade_account", 2, accountValue9);
            handleFieldAction("trade_name", 2, stockName);
            break;
        case 523:
            handleFieldAction("trade_maxmoney", 2, maxMoney);
            handleFieldAction("trade_code", 2, stockCode);
            String accountValue5 = (accounts == null || accounts.length == 0) ? "" : accounts[m_nSelectIndex1][0];
            handleFieldAction("trade_account", 2, accountValue5);
            handleFieldAction("trade_name", 2, stockName);
            handleFieldAction("trade_max", 2, maxAmount);
            break;
        case 928:
            handleFieldAction("trade_type", 2, typeNames[tradeType][0]);
            handleFieldAction("trade_code", 2, stockCode);
            String accountValue928 = (accounts == null || accounts.length == 0) ? "" : accounts[m_nSelectIndex1][0];
            handleFieldAction("trade_account", 2, accountValue928);
            handleFieldAction("trade_name", 2, stockName);
            handleFieldAction("trade_maxmoney", 2, maxMoney);
            handleFieldAction("trade_max", 2, maxAmount);
            handleFieldAction("trade_money", 2, amount);

            View hintView = findViewWithTag("trade_money");
            ((EditText) hintView).setHint(tradeType == 0 ? "输入申购金额" : "输入赎回份额");

            UiConfigBuilder.setViewText(this, "trade_max_view", tradeType == 0 ? "申购上限" : "赎回上限");
            UiConfigBuilder.setViewText(this, "trade_money_view", tradeType == 0 ? "申购金额" : "赎回份额");
            UiConfigBuilder.setViewText(this, "trade_maxmoney_lable", "可用资金");
            setTitle();
            break;
        }
        repaint();
    }

    /**
     * Parses each reply by action, then redraws and reinitialises. A 150/151 lookup redraws at
     * once and chains the limit query (523 in special mode, 116 otherwise), returning before
     * initData. Unlisted actions are ignored.
     */
    @Override
    public synchronized void getData(LinkRequest request) throws Exception {
        switch (request.action) {
        case 110:
            handleTradeError(request);
            break;
        case 116: {
            parseGridData(request);
        }
            break;
        case 117: {
            parseStockIndex(request);
        }
            break;
        case 150:
        case 151:
            parseQueryResult(request);
            dealAfterGetData(request);
            if (isSpecialMode) {
                reqType = "trade_max";
            } else {
                reqType = "trade_maxmoney";
            }
            createReq(false);
            return;
        case 523: {
            parseSplitAmount(request);
        }
            break;
        default:
            return;
        }
        dealAfterGetData(request);
        try {
            initData();
        } catch (Exception e) {
            System.out.println("initData Error");
            e.printStackTrace();
        }
    }

    @Override
    public void onInit() {
        // Rebuilds the page from scratch: the optional title, the rows for pageType from record,
        // then wiring that needs those rows, then the toolbar.
        removeAllViews();

        if (!AppConfig.config.hideTopTitle) {
            titleView = newTopTextView(pageInfo.title);
            addView(titleView);
        }
        UiConfigBuilder.addTableRows(this, "", pageInfo.pageType, record);
        setupViews();
        setToolBar();
    }

    @Override
    public void onbtnClicked(ButtonEvent event) {
        int buttonId = event.buttonId;
        switch (buttonId) {
        // Button 1112 clears every cached value and every row's text; tradeType itself is not
        // reset.
        case 1112:
            m_nSelectIndex1 = 0;
            stockCode = "";
            amount = "";
            maxAmount = "";
            maxMoney = "";
            stockName = "";
            accounts = (String[][]) Array.newInstance(String.class, new int[] { 0, 0 });
            applyViewValue(findViewWithTag("trade_code"), 2, "");
            applyViewValue(findViewWithTag("trade_type"), 2, "");
            applyViewValue(findViewWithTag("trade_account"), 2, "");
            applyViewValue(findViewWithTag("trade_name"), 2, "");
            applyViewValue(findViewWithTag("trade_maxmoney"), 2, "");
            applyViewValue(findViewWithTag("trade_max"), 2, "");
            applyViewValue(findViewWithTag("trade_money"), 2, "");
            break;
        case 1104:
            EditText codeEdit = (EditText) findViewWithTag("trade_code");
            String inputCode = codeEdit.getText().toString();
            amount = ((EditText) findViewWithTag("trade_money")).getText().toString();

            String errorMessage = null;
            // The typed code must equal stockCode, and savedCode must match it, so the code must
            // have been looked up and not edited since.
            if (AppUtil.isEmpty(savedCode) || !savedCode.equals(stockCode) || !inputCode.equals(stockCode)) {
                errorMessage = "基金代码信息查询错误!";
            } else if (accounts == null || accounts.length == 0) {
                errorMessage = "基金代码信息查询错误!";
            } else if (!AppUtil.isFloatFormat(amount, true)) {
                // The message says amount or quantity depending on trade direction.
                errorMessage = (tradeType == 0 ? "金额" : "数量") + "错误，请重新输入";
            }

            if (errorMessage != null) {
                startDialog(941, "", errorMessage, 3);
            } else {
                // The summary uses the selected account; answering it arrives in DealDialogAction
                // under pageType.
                String confirmMessage = typeNames[tradeType][0] + "\r\n"
                        + "股东账号：" + accounts[m_nSelectIndex1][0] + "\r\n"
                        + "股票代码：" + stockCode + "\r\n"
                        + "股票名称：" + stockName + "\r\n"
                        + (tradeType == 0 ? "委托金额：" : "委托数量：") + amount + "\r\n"
                        + "是否同意发出该笔委托?";
                startDialog(pageInfo.pageType, "", confirmMessage, 0);
            }
            break;
        default:
            super.onbtnClicked(event);
        }
    }

    @Override
    public byte[] setData(LinkRequest request) throws Exception {
        switch (request.action) {
        case 110: {
            return buildOrderParams(request);
        }
        case 116: {
            return buildPageParams(request);
        }
        case 117: {
            return buildPageParams(request);
        }
        case 150:
        case 151: {
            return buildCodeQueryParams(request);
        }
        case 523: {
            return buildMaxQueryParams(request);
        }
        }
        return null;
    }

    @Override
    public void setTitle() {
        // Titles read exchange fund subscription or redemption; any other tradeType keeps the
        // previous title.
        switch (tradeType) {
        case 0:
            pageInfo.title = "交易所基金申购";
            break;
        case 1:
            pageInfo.title = "交易所基金赎回";
            break;
        }
        refreshTitle();
    }

    @Override
    public void setToolBar() {
        // Broker 3800 uses a different button set key.
        String buttonKey = "commonyes";
        switch (AppConfig.config.brokerId) {
        case 3800:
            buttonKey = "commonyesclean";
            break;
        }
        UiConfigBuilder.addButtonBar(this, buttonKey, 3);
    }

    /**
     * A single listener shared by the type and account rows; clicks reach handleFieldAction as
     * type 3.
     */
    private View.OnClickListener clickListener = new ClickDelegate(this);
}
