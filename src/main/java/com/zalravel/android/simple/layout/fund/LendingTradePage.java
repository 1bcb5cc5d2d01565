/*
 * Drives a single trading form whose fields and requests depend on pageInfo.pageType (4082, 4083,
 * 4086 or 12350). onInit builds the table rows from configuration, and setupViewsByType wires each
 * tagged field through applyFieldAction. A mode-1 field action sets pendingTag and calls
 * createReq, which maps that tag to a LinkRequest action id. The request then calls back setData,
 * whose builders write parameters from the page's fields, and getData, whose parsers store the
 * reply grid and column indices back into those fields. getData hands the request to
 * dealAfterGetData, and doDealAfterGetData reads the stored fields to fill the form, often
 * chaining the next mode-1 request.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.UiConfigBuilder;
import com.zalravel.android.simple.tool.tztSpinner;

import java.util.LinkedList;
import java.util.List;

/**
 * Implements TradeCallback so that the page itself is passed to every LinkRequest and StockDialog
 * it creates. One instance therefore holds the outgoing parameters (stockCode, volume, termCodes,
 * selectedPos) and the parsed replies (grids and indices) that the request and reply methods
 * share.
 */
public class LendingTradePage extends PageLayout implements TradeCallback {

    /**
     * Header label created in onInit only when AppConfig hides no top title. It stays null
     * otherwise, and onInit adds it only when it is non-null.
     */
    private TextView topView;
    public int selectedRow = -1;
    public int selectedCol = -1;
    /**
     * Product code sent as StockCode by every builder that uses it. The code fields' mode-1
     * branches issue no request until it holds at least 6 characters, and submitOrder refuses to
     * continue while it is empty.
     */
    public String stockCode = "";
    public String extraText = "";
    /**
     * Set by parseCreditBalance from the last grid row of a 406 reply. doDealAfterGetData shows it
     * in a field chosen by page type.
     */
    private String creditBalance = "";

    /**
     * Column indices into the 7001 (or 7009) reply grid. A value of -1 makes the range checks in
     * doDealAfterGetData skip the matching field.
     */
    int stdRateIndex = -1;
    int rateIndex = -1;
    /**
     * stockCodeIndex picks the column that parseStockList copies into stockCodeList;
     * stockNameIndex picks the column shown as the product name.
     */
    private int stockCodeIndex = -1;
    private int stockNameIndex = -1;

    /**
     * Title string from the 150 reply, shown as the product name on page 12350.
     */
    private String title = "";
    /**
     * Answerno value from a 7007 or 7011 reply, shown in the page's keyong field.
     */
    private String answerNo = "";
    /**
     * Copied from the count field by submitOrder, and only when that text is non-empty. It is sent
     * as Volume by the 7003, 7005 and 7010 builders.
     */
    private String volume = "";
    /**
     * Value at MarketIndex in row 1 of the 7001 reply. It is sent as WtAccountType by the 7003,
     * 7010 and 7011 builders and keeps its old value when the reply lacks that column.
     */
    private String marketCode = "";
    /**
     * Tag of the field whose request is being created. applyFieldAction sets it just before
     * createReq and resets it to "" right after, so it is non-empty only during that call.
     * doDealAfterGetData tests it for "" before clearing every field.
     */
    public String pendingTag = "";

    /**
     * Index into termCodes, businessTypes and termEntries alike, so the arrays must stay
     * index-aligned. Button 1112 resets it to 0.
     */
    public int selectedPos = 0;
    /**
     * Set by createReq to "1" for the 4082 code field and to "0" for the 4086 code field, then
     * sent as RefMode by buildRefParams for action 7001.
     */
    public String refMode = "";
    /**
     * Second comma-separated part of each "|" entry in a spinner configuration string, in the same
     * order as the spinner labels. Each qixian or qx spinner set up in mode 1 replaces the whole
     * array.
     */
    public String[] termCodes = null;
    /**
     * Entries of the form "label,code". Labels fill the mrqixian spinner in mode 3, and
     * buildTermParams joins the codes.
     */
    public List<String> termEntries = null;
    public List<String> spareList = null;
    /**
     * Codes parallel to the business-type spinner on page 4083, built the same way as termCodes.
     */
    public String[] businessTypes = null;
    /**
     * Grid of the 7001 reply. Row 0 is skipped and row 1 supplies the name, rates and market code.
     */
    public String[][] resultGrid = (String[][]) null;
    /**
     * Grid of the 150 reply, split on character 13. Row 1 gives WtAccount in column 0 and
     * WtAccountType in column 1 for the 7005 and 7007 builders.
     */
    public String[][] accountGrid = (String[][]) null;
    /**
     * Codes taken from rows 1 onward of a 7000 or 7008 reply. This list supplies the items of the
     * selection dialog and the value chosen in showSelectedCode.
     */
    private LinkedList<String> stockCodeList = new LinkedList<String>();

    /**
     * Sets pageType before setTitle and onInit because both switch on it. Any other order would
     * pick no title and set up no fields.
     */
    public LendingTradePage(Activity act, View parent, int style, Rect2 rect) {
        super(act, parent, rect, style, true);
        // 3 is Android's Gravity.LEFT.
        setGravity(3);
        this.pageInfo.pageType = style;
        // For this one broker id the body rect is recomputed without a toolbar before the layout
        // is built.
        if (AppConfig.config.brokerId == 1602) {
            this.m_pBodyRect = setHaveNotToolBar(true, this.m_pBodyRect);
        }
        setTitle();
        onInit();
    }

    /**
     * Attaches a GoldCodeWatcher built with this page and the input. Only the mode-3 branches of
     * the six-character code fields call it.
     */
    private void bindTextWatcher(final EditText input) {
        input.addTextChangedListener(new GoldCodeWatcher(this, input));
    }

    /**
     * FieldClickListener built with this page. The mode-3 branch of the keyongcode field attaches
     * it as that field's click handler.
     */
    private View.OnClickListener codeClickListener = new FieldClickListener(this);

    /**
     * Copies stockCodeList into an array and opens a StockDialog with those items, titled with the
     * prefix appended. A null prefix becomes "", and an empty or null list opens nothing.
     */
    private void showSelectDialog(String prefix) {
        if (prefix == null) {
            prefix = "";
        }
        if (this.stockCodeList != null && this.stockCodeList.size() > 0) {
            String[] items = new String[this.stockCodeList.size()];
            for (int i = 0; i < this.stockCodeList.size(); i++) {
                items[i] = this.stockCodeList.get(i);
            }
            new StockDialog(AppConfig.activity,
                    this, 936, "选择" + prefix, items);
            resetDialog();
        }
    }

    /**
     * Parses the action-150 reply. Title is stored even when the grid is absent. The result is
     * false only when MaxCount is positive, a Grid is present and parsing gives a null or empty
     * accountGrid. With MaxCount of 0 or no Grid, accountGrid keeps its previous value.
     */
    private boolean parseStockInfo(LinkRequest r) throws Exception {
        boolean valid = true;
        this.title = r.responseData.getString("Title");
        if (AppUtil.isEmpty(r.responseData.getString("StockCode"))) {
        }
        r.responseData.getString("Price");
        int maxCount = r.responseData.getInt("MaxCount");
        if (maxCount > 0) {
            String grid = r.responseData.getString("Grid");
            if (grid != null) {
                // Rows are counted on character 13 (carriage return) here, while the other parsers
                // pass 10 (line feed).
                int rowCount = LinkRequest.countChar(grid, 13);
                this.accountGrid = LinkRequest.parseGrid(grid, rowCount);
                if ((this.accountGrid == null)
                        || (this.accountGrid.length <= 0)) {
                    valid = false;
                } else {
                    r.responseData.getString("CommBatchEntrustInfo");
                    r.responseData.getString("BankMoney");
                    r.responseData.getString("StockKind");
                    r.responseData.getString("BankVolume");
                }
            }
        }
        return valid;
    }

    /**
     * Parses the 7000 or 7008 reply into pageInfo.grid and records the name and code columns. It
     * always returns true.
     */
    private boolean parseStockList(LinkRequest r) throws Exception {
        int maxCount = r.responseData.getInt("MaxCount");
        if (maxCount > 0) {
            String grid = r.responseData.getString("Grid");
            if (grid != null) {
                int rowCount = LinkRequest.countChar(grid, 10);
                this.pageInfo.grid = LinkRequest.parseGrid(grid,
                        rowCount);
                this.stockNameIndex = r.responseData.getInt("StockNameIndex");
                this.stockCodeIndex = r.responseData.getInt("StockCodeIndex");
                // Row 0 acts as a header, so at least two rows are required and the code column is
                // checked against row 0's width. For example, a grid of 3 rows with StockCodeIndex
                // 0 appends the codes in rows 1 and 2.
                if ((this.pageInfo.grid != null)
                        && (this.pageInfo.grid.length > 1)
                        && (this.stockCodeIndex < this.pageInfo.grid[0].length)) {
                    for (int i = 1; i < this.pageInfo.grid.length; i++) {
                        // New codes are appended to whatever the list already holds.
                        this.stockCodeList.add(this.pageInfo.grid[i]
                                [this.stockCodeIndex]);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Shared parser for the 7007 and 7011 replies. It stores the grid and Answerno only when a
     * Grid string is present and does not check MaxCount.
     */
    private boolean parseAnswerNo(LinkRequest r) throws Exception {
        int maxCount = r.responseData.getInt("MaxCount");
        String grid = r.responseData.getString("Grid");
        if (grid != null) {
            int rowCount = LinkRequest.countChar(grid, 10);
            this.pageInfo.grid = LinkRequest.parseGrid(grid,
                    rowCount);
            this.answerNo = r.responseData.getString("Answerno");
        }
        return true;
    }

    /**
     * Runs once from onInit after the table rows exist. Mode 1 fills spinners or starts requests,
     * and mode 3 attaches input handlers. A page type outside the four cases gets no wiring.
     */
    private void setupViewsByType() {
        switch (this.pageInfo.pageType) {
            case 4082:
                // On page 4082 the code field is wired in mode 3 before the saved code is written
                // in mode 2, so its watcher is in place when the text arrives.
                applyFieldAction(findViewWithTag("tzttradezrt_zrq_yysq_code"), 3,
                        "");
                applyFieldAction(findViewWithTag("tzttradezrt_zrq_yysq_qixian"), 1,
                        "");
                // Reads the value that onbtnClicked stores under the same key when button 1104 is
                // pressed on page 4083.
                String setCode = AppUtil.getParam("PARAM_ZRT_STOCKCODESETTING", true);
                if (!AppUtil.isEmpty(setCode)) {
                    applyFieldAction(findViewWithTag("tzttradezrt_zrq_yysq_code"), 2,
                            setCode);
                }
                break;
            case 4083:
                applyFieldAction(findViewWithTag("tzttradezrt_zrq_flcx_ywlb"), 1,
                        "");
                applyFieldAction(findViewWithTag("tzttradezrt_zrq_flcx_qx"), 1,
                        "");
                applyFieldAction(findViewWithTag("tzttradezrt_zrq_flcx_code"), 3,
                        "");
                break;
            case 4086:
                applyFieldAction(findViewWithTag("tzttraderzrq_zxtcsb_code"), 3,
                        "");
                applyFieldAction(findViewWithTag("tzttraderzrq_zxtcsb_qixian"), 1,
                        "");
                applyFieldAction(findViewWithTag("tzttraderzrq_zxtcsb_keyongcode"), 3,
                        "");
                break;
            // Page 12350 gets an empty term spinner. Each of its five checkboxes receives its own
            // id in mode 3.
            case 12350:
                applyFieldAction(findViewWithTag("tzttraderzrq_zqcj_mrqixian"), 1,
                        "");
                applyFieldAction(findViewWithTag("tzttraderzrq_zqcj_code"), 3,
                        "");
                applyFieldAction(findViewWithTag("tzttraderzrq_zqcj_qixian3"), 3,
                        "");
                applyFieldAction(findViewWithTag("tzttraderzrq_zqcj_qixian7"), 3,
                        "");
                applyFieldAction(findViewWithTag("tzttraderzrq_zqcj_qixian14"), 3,
                        "");
                applyFieldAction(findViewWithTag("tzttraderzrq_zqcj_qixian28"), 3,
                        "");
                applyFieldAction(findViewWithTag("tzttraderzrq_zqcj_qixian182"), 3,
                        "");
        }
    }

    /**
     * Parses the 7009 reply into pageInfo.grid and the rate and name indices when MaxCount is
     * positive and a Grid is present. It always returns true.
     */
    private boolean parseRateResponse(LinkRequest r) throws Exception {
        int maxCount = r.responseData.getInt("MaxCount");
        if (maxCount > 0) {
            String grid = r.responseData.getString("Grid");
            if (grid != null) {
                int rowCount = LinkRequest.countChar(grid, 10);
                this.pageInfo.grid = LinkRequest.parseGrid(grid,
                        rowCount);
                this.stdRateIndex = r.responseData.getInt("StdRateIndex");
                this.rateIndex = r.responseData.getInt("RateIndex");
                this.stockNameIndex = r.responseData.getInt("StockNameIndex");
            }
        }
        return true;
    }

    /**
     * Parses the 406 reply. CreditBalanceIndex defaults to -1 when absent, which leaves
     * creditBalance at its previous value.
     */
    private boolean parseCreditBalance(LinkRequest r) throws Exception {
        String grid = r.responseData.getString("Grid");
        if (grid != null) {
            int rowCount = LinkRequest.countChar(grid, 10);
            this.pageInfo.grid = LinkRequest.parseGrid(grid,
                    rowCount);
            int balanceIndex = r.responseData
                    .getIntOrDefault("CreditBalanceIndex", -1);
            // The index is checked against row 1, but the value comes from the last row. For
            // example, a 3-row grid with CreditBalanceIndex 2 yields grid[2][2].
            if ((balanceIndex > -1) && (this.pageInfo.grid != null)
                    && (this.pageInfo.grid.length > 1)
                    && (balanceIndex < this.pageInfo.grid[1].length)) {
                this.creditBalance = this.pageInfo.grid[(this.pageInfo.grid.length - 1)]
                        [balanceIndex];
            }
        }
        return true;
    }

    /**
     * Parses the 7001 reply into resultGrid together with the name and rate columns. MaxCount is
     * read but does not gate parsing.
     */
    private boolean parseMarketResponse(LinkRequest r) throws Exception {
        int maxCount = r.responseData.getInt("MaxCount");
        String grid = r.responseData.getString("Grid");
        if (grid != null) {
            int rowCount = LinkRequest.countChar(grid, 10);
            this.resultGrid = LinkRequest.parseGrid(grid, rowCount);
            this.stdRateIndex = r.responseData.getInt("StdRateIndex");
            this.rateIndex = r.responseData.getInt("RateIndex");
            this.stockNameIndex = r.responseData.getInt("StockNameIndex");
            int mktIdx = r.responseData.getIntOrDefault("MarketIndex", -1);
            // marketCode changes only when row 1 exists and MarketIndex is within row 0's width.
            // Otherwise the earlier value is kept.
            if ((this.resultGrid != null) && (this.resultGrid.length > 1)
                    && (mktIdx > -1) && (mktIdx < this.resultGrid[0].length)) {
                this.marketCode = this.resultGrid[1][mktIdx];
            }
        }
        return true;
    }

    /**
     * Builds action 150. Parameters are written into req after startRequest. Exceptions are
     * printed and not rethrown, so setData still returns.
     */
    private byte[] buildStockParams(LinkRequest req) throws Exception {
        try {
            req.startRequest();
            req.putParam("startpos", "0");
            req.putParam("maxcount", "100");
            req.putParam("StockCode", this.stockCode);
            // The extra direction flag is sent only when tradeMode, action and broker id all match
            // these values.
            if ((AppConfig.config.tradeMode == 2)
                    && (req.action == 150)
                    && (AppConfig.config.brokerId
                    == 3800)) {
                req.putParam("direction", "1");
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return null;
    }

    /**
     * Builds action 7005 from termEntries, selectedPos, accountGrid and volume.
     */
    private byte[] buildTermParams(LinkRequest req) throws Exception {
        StringBuilder entryBuilder = new StringBuilder();
        String enTermCodes;
        try {
            // EnTermCode joins the code part of every entry with a trailing comma. For example,
            // entries "A,3" and "B,7" give "3,7,". A null list or any entry without a comma turns
            // the whole value into "".
            for (int i = 0; i < this.termEntries.size(); i++) {
                entryBuilder.append(AppUtil.split(this.termEntries.get(i), ",")[1])
                        .append(",");
            }
            enTermCodes = entryBuilder.toString();
        } catch (Exception localException) {
            enTermCodes = "";
        }
        String termCode = "";
        try {
            // TermCode is the code of the entry at selectedPos. It stays "" when that entry is
            // missing or has no comma.
            termCode = AppUtil.split(this.termEntries.get(this.selectedPos),
                    ",")[1];
        } catch (Exception localException1) {
        }
        try {
            req.startRequest();
            req.putParam("account",
                    AppConfig.accountSession.accountNo);
            req.putParam("StockCode", this.stockCode);
            // accountGrid must already hold a 150 reply with at least two rows. Otherwise the
            // exception is caught after account and StockCode are written, and the remaining
            // parameters are not sent.
            req.putParam("WtAccountType", this.accountGrid[1][1]);
            req.putParam("WtAccount", this.accountGrid[1][0]);
            req.putParam("TermCode", termCode);
            req.putParam("EnTermCode", enTermCodes);
            req.putParam("Volume", this.volume);
        } catch (Exception localException2) {
            localException2.printStackTrace();
        }
        return null;
    }

    /**
     * Builds action 7007 with the account and the WtAccount pair from row 1 of accountGrid, asking
     * for up to 100 rows from position 0.
     */
    private byte[] buildAccountParams(LinkRequest req) throws Exception {
        try {
            req.startRequest();
            req.putParam("account",
                    AppConfig.accountSession.accountNo);
            req.putParam("StockCode", this.stockCode);
            req.putParam("WtAccountType", this.accountGrid[1][1]);
            req.putParam("WtAccount", this.accountGrid[1][0]);
            req.putParam("StartPos", "0");
            req.putParam("MaxCount", "100");
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return null;
    }

    /**
     * Builds actions 7000 and 7008 and asks for up to 1000 rows, so the code list can hold more
     * than the 100 used elsewhere.
     */
    private byte[] buildStockListParams(LinkRequest req) throws Exception {
        try {
            req.startRequest();
            req.putParam("StockCode", this.stockCode);
            req.putParam("StartPos", "0");
            req.putParam("MaxCount", "1000");
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return null;
    }

    /**
     * Builds action 7010. A null termCodes or an out-of-range selectedPos throws before Volume is
     * written, and the exception is printed and swallowed.
     */
    private byte[] buildCancelParams(LinkRequest req) throws Exception {
        try {
            req.startRequest();
            req.putParam("StockCode", this.stockCode);
            req.putParam("WtAccountType", this.marketCode);
            req.putParam("TermCode", this.termCodes[this.selectedPos]);
            req.putParam("Volume", this.volume);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return null;
    }

    /**
     * Builds action 7003 with the same four parameters and the same failure point as the 7010
     * builder.
     */
    private byte[] buildOrderParams(LinkRequest req) throws Exception {
        try {
            req.startRequest();
            req.putParam("StockCode", this.stockCode);
            req.putParam("WtAccountType", this.marketCode);
            req.putParam("TermCode", this.termCodes[this.selectedPos]);
            req.putParam("Volume", this.volume);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return null;
    }

    /**
     * Builds action 7011 from the code, the selected term code and marketCode, which the 7001
     * reply sets first in the 4086 chain.
     */
    private byte[] buildTermCodeParams(LinkRequest req) throws Exception {
        try {
            req.startRequest();
            req.putParam("StockCode", this.stockCode);
            req.putParam("TermCode", this.termCodes[this.selectedPos]);
            req.putParam("WtAccountType", this.marketCode);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return null;
    }

    /**
     * Builds action 7009 with only a paging window of 100 rows from position 0.
     */
    private byte[] buildPageParams(LinkRequest req) throws Exception {
        try {
            req.startRequest();
            req.putParam("StartPos", "0");
            req.putParam("MaxCount", "100");
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean ClearTradeData(int i, int p1, int p2) {
        this.volume = "";
        this.answerNo = "";
        this.stockCode = "";
        this.creditBalance = "";
        this.title = "";
        this.accountGrid = (String[][]) null;
        this.resultGrid = (String[][]) null;
        try {
            // Exceptions from this refresh are dropped so the reset itself always completes.
            dealAfterGetData(new LinkRequest(0, 0, null));
        } catch (Exception ex) {
        }
        return true;
    }

    /**
     * Builds action 406 using the credit account number rather than the session account the other
     * builders send. Failures are logged through Logger instead of printed.
     */
    private byte[] buildAccountQueryParams(LinkRequest req) throws Exception {
        try {
            req.startRequest();
            req.putParam("account",
                    AppConfig.creditAccount.accountNo);
            req.putParam("StartPos", "0");
            req.putParam("MaxCount", "100");
        } catch (Exception ex) {
            Logger.log("error", Logger.stackTraceOf(ex));
        }
        return null;
    }

    /**
     * Builds action 7001. refMode is set by createReq just before the request is finished, so it
     * matches the field that asked.
     */
    private byte[] buildRefParams(LinkRequest req) throws Exception {
        try {
            req.startRequest();
            req.putParam("StockCode", this.stockCode);
            req.putParam("direction", "1");
            req.putParam("StartPos", "0");
            req.putParam("MaxCount", "100");
            req.putParam("RefMode", this.refMode);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return null;
    }

    @Override
    public void DealDialogAction(int page, int code, String msg) {
        if (page != 941) {
            if (page == 936) {
                showSelectedCode(code);
            } else if (code == 23) {
                switch (page) {
                    case 4082: {
                        applyFieldAction(findViewWithTag("tzttradezrt_zrq_yysq_count"), 1, "");
                    }
                    break;
                    case 4086: {
                        applyFieldAction(findViewWithTag("tzttraderzrq_zxtcsb_count"), 1, "");
                    }
                    break;
                    case 12350: {
                        applyFieldAction(findViewWithTag("tzttraderzrq_zqcj_count"), 1, "");
                    }
                    break;
                }
            }
        }
    }

    /**
     * No action on connection.
     */
    @Override
    public void onConnected() {
    }

    /**
     * Writes the chosen code into the zxtcsb code field whatever the page type. An index beyond
     * the list size is ignored.
     */
    public void showSelectedCode(int index) {
        if ((this.stockCodeList != null) && (this.stockCodeList.size() > index)) {
            applyFieldAction(findViewWithTag("tzttraderzrq_zxtcsb_code"), 2,
                    this.stockCodeList.get(index));
        }
    }

    /**
     * While a request is marked as sending, sendData is called first. An empty error text changes
     * nothing else. A negative errorNo clears all trade data and shows dialog 938, while any other
     * error goes to showErrorMessage with its code.
     */
    @Override
    public void SetReqErrorMsg(String error, int code, LinkRequest req) {
        if (this.m_bHaveSending) {
            sendData(false, true, 100);
        }
        if (!AppUtil.isEmpty(error)) {
            if (req.errorNo < 0) {
                ClearTradeData(2, req.errorNo, req.action);
                startDialog(938, "", error, 3);
            } else {
                showErrorMessage(error, code);
            }
        }
    }

    // mode 1: fill the field or request its data, 2: set the field's text, 3: attach input handling
    public void applyFieldAction(View view, int mode, String value) {
        // findViewWithTag returns null when the layout has no such tag, so callers can pass fields
        // that a page type lacks.
        if (view == null) {
            return;
        }
        String tag = (String) view.getTag();
        if (AppUtil.isEmpty(tag)) {
            return;
        }

        // Mode 1 on a code field issues a request only for a code of at least 6 characters, the
        // same length that mode 3's LengthFilter allows.
        if (tag.equals("tzttradezrt_zrq_yysq_code")) {
            if (mode == 1) {
                if ((AppUtil.isEmpty(this.stockCode))
                        || (this.stockCode.length() < 6)) {
                    return;
                }
                // createReq reads pendingTag during this call. Clearing it right after keeps later
                // createReq calls, such as from createBackReq, from repeating this request.
                this.pendingTag = tag;
                createReq(false);
                this.pendingTag = "";
            } else if (mode == 2) {
                UiConfigBuilder.setViewText(this, tag, value);
            } else if (mode == 3) {
                if ((view instanceof EditText)) {
                    EditText input = (EditText) view;
                    input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    bindTextWatcher(input);
                    SetDefalutKeyMode(true, input);
                }
            }
        } else if (tag.equals("tzttradezrt_zrq_yysq_name")) {
            if (mode == 2) {
                UiConfigBuilder.setViewText(this, tag, value);
            }
        } else if (tag.equals("tzttradezrt_zrq_yysq_qixian")) {
            // The configuration string holds "label,code" entries separated by "|". For example,
            // "A,3|B,7" gives spinner items A and B and termCodes ["3","7"]. An entry without a
            // comma throws an ArrayIndexOutOfBoundsException.
            if (mode == 1) {
                String ds = UiConfigBuilder.getConfig("tzttradezrt_zrq_yysqhyqx");
                String[] parts = AppUtil.split(ds, "|");
                ArrayAdapter<String> ad =
                        new ArrayAdapter(AppConfig.activity,
                                AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"));
                ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                this.termCodes = new String[parts.length];
                for (int i = 0; i < parts.length; i++) {
                    ad.add(AppUtil.split(parts[i], ",")[0]);
                    this.termCodes[i] = AppUtil.split(parts[i], ",")[1];
                }
                ((tztSpinner) view).setAdapter(ad);
                ((tztSpinner) view).setSelection(0);
                ((tztSpinner) view)
                        .setOnItemSelectedListener(this.spinnerListener);
            }
        } else if (tag.equals("tzttradezrt_zrq_yysq_zhanyong")) {
            if (mode == 2) {
                UiConfigBuilder.setViewText(this, tag, value);
            }
        } else if (tag.equals("tzttradezrt_zrq_yysq_shiyong")) {
            if (mode == 2) {
                UiConfigBuilder.setViewText(this, tag, value);
            }
        } else if (tag.equals("tzttradezrt_zrq_yysq_count")) {
            // Mode 1 here maps to action 7003 in createReq.
            if (mode == 1) {
                this.pendingTag = tag;
                createReq(false);
                this.pendingTag = "";
            } else if (mode == 2) {
                UiConfigBuilder.setViewText(this, tag, value);
            }
        } else if (tag.equals("tzttradezrt_zrq_yysq_keyong")) {
            // Mode 1 here maps to action 406, whose reply shows creditBalance in this field on
            // page 4082.
            if (mode == 1) {
                this.pendingTag = tag;
                createReq(false);
                this.pendingTag = "";
            } else if (mode == 2) {
                UiConfigBuilder.setViewText(this, tag, value);
            }
        } else if (tag.equals("tzttraderzrq_zxtcsb_keyongcode")) {
            // A cached code list opens the selection dialog directly. An empty list sends action
            // 7008 instead, and its reply opens the dialog from doDealAfterGetData.
            if (mode == 1) {
                if ((this.stockCodeList != null)
                        && (this.stockCodeList.size() > 0)) {
                    showSelectDialog("可用证券");
                } else {
                    this.pendingTag = tag;
                    createReq(false);
                    this.pendingTag = "";
                }
            } else if (mode == 2) {
                UiConfigBuilder.setViewText(this, tag, value);
            } else if (mode == 3) {
                // The field acts as a button here rather than as text input.
                view.setOnClickListener(this.codeClickListener);
            }
        } else if (tag.equals("tzttraderzrq_zxtcsb_code")) {
            // Same rules as the 4082 code field, but createReq sends refMode "0" for this tag.
            if (mode == 1) {
                if ((AppUtil.isEmpty(this.stockCode))
                        || (this.stockCode.length() < 6)) {
                    return;
                }
                this.pendingTag = tag;
                createReq(false);
                this.pendingTag = "";
            } else if (mode == 2) {
                UiConfigBuilder.setViewText(this, tag, value);
            } else if (mode == 3) {
                if ((view instanceof EditText)) {
                    EditText input = (EditText) view;
                    input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    bindTextWatcher(input);
                    SetDefalutKeyMode(true, input);
                }
            }
        } else if (tag.equals("tzttraderzrq_zxtcsb_name")) {
            if (mode == 2) {
                UiConfigBuilder.setViewText(this, tag, value);
            }
        } else if (tag.equals("tzttraderzrq_zxtcsb_qixian")) {
            // Same parsing as the 4082 term spinner but with its own configuration key. Both
            // overwrite termCodes.
            if (mode == 1) {
                String ds = UiConfigBuilder.getConfig("tzttraderzrq_zxtcsb_yysqhyqx");
                String[] parts = AppUtil.split(ds, "|");
                ArrayAdapter<String> ad =
                        new ArrayAdapter(AppConfig.activity,
                                AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"));
                ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                this.termCodes = new String[parts.length];
                for (int i = 0; i < parts.length; i++) {
                    ad.add(AppUtil.split(parts[i], ",")[0]);
                    this.termCodes[i] = AppUtil.split(parts[i], ",")[1];
                }
                ((tztSpinner) view).setAdapter(ad);
                ((tztSpinner) view).setSelection(0);
                ((tztSpinner) view)
                        .setOnItemSelectedListener(this.spinnerListener);
            }
        } else if (tag.equals("tzttraderzrq_zxtcsb_zhanyong")) {
            if (mode == 2) {
                UiConfigBuilder.setViewText(this, tag, value);
            }
        } else if (tag.equals("tzttraderzrq_zxtcsb_shiyong")) {
            if (mode == 2) {
                UiConfigBuilder.setViewText(this, tag, value);
            }
        } else if (tag.equals("tzttraderzrq_zxtcsb_keyong")) {
            // Mode 1 maps to action 7011, whose reply shows answerNo here and then requests the
            // margin field.
            if (mode == 1) {
                this.pendingTag = tag;
                createReq(false);
                this.pendingTag = "";
            } else if (mode == 2) {
                UiConfigBuilder.setViewText(this, tag, value);
            }
        } else if (tag.equals("tzttraderzrq_zxtcsb_count")) {
            // Mode 1 maps to action 7010.
            if (mode == 1) {
                this.pendingTag = tag;
                createReq(false);
                this.pendingTag = "";
            } else if (mode == 2) {
                UiConfigBuilder.setViewText(this, tag, value);
            }
        } else if (tag.equals("tzttradezrt_zrq_yysq_baozhengjin")) {
            // Mode 1 sends action 406, the same as yysq_keyong. On page 4086 the reply fills this
            // field with creditBalance.
            if (mode == 1) {
                this.pendingTag = tag;
                createReq(false);
                this.pendingTag = "";
            } else if (mode == 2) {
                UiConfigBuilder.setViewText(this, tag, value);
            }
        } else if ((tag.equals("tzttradezrt_zrq_flcx_ywlb"))
                && (mode == 1)) {
            // Both 4083 spinners use the same spinnerListener and selectedPos, so onbtnClicked
            // reads businessTypes and termCodes at one shared index.
            String ds = UiConfigBuilder.getConfig("tzttradezrt_zrq_flcx_ywlbtype");
            String[] parts = AppUtil.split(ds, "|");
            ArrayAdapter<String> ad =
                    new ArrayAdapter(AppConfig.activity,
                            AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"));
            ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.businessTypes = new String[parts.length];
            for (int i = 0; i < parts.length; i++) {
                ad.add(AppUtil.split(parts[i], ",")[0]);
                this.businessTypes[i] = AppUtil.split(parts[i], ",")[1];
            }
            ((tztSpinner) view).setAdapter(ad);
            ((tztSpinner) view).setSelection(0);
            ((tztSpinner) view).setOnItemSelectedListener(this.spinnerListener);
        } else if ((tag.equals("tzttradezrt_zrq_flcx_qx"))
                && (mode == 1)) {
            // Fills termCodes for page 4083. That index must also stay valid for businessTypes.
            String ds = UiConfigBuilder.getConfig("tzttradezrt_zrq_flcx_yysqhyqx");
            String[] parts = AppUtil.split(ds, "|");
            ArrayAdapter<String> ad =
                    new ArrayAdapter(AppConfig.activity,
                            AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"));
            ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.termCodes = new String[parts.length];
            for (int i = 0; i < parts.length; i++) {
                ad.add(AppUtil.split(parts[i], ",")[0]);
                this.termCodes[i] = AppUtil.split(parts[i], ",")[1];
            }
            ((tztSpinner) view).setAdapter(ad);
            ((tztSpinner) view).setSelection(0);
            ((tztSpinner) view).setOnItemSelectedListener(this.spinnerListener);
        } else if ((tag.equals("tzttradezrt_zrq_flcx_code"))
                && (mode == 2)) {
            // This field has no mode-1 branch. setupViewsByType wires it in mode 3, and button
            // 1112 clears it through mode 2.
            UiConfigBuilder.setViewText(this, tag, value);
        } else if ((tag.equals("tzttradezrt_zrq_flcx_code"))
                && (mode == 3)) {
            if ((view instanceof EditText)) {
                EditText input = (EditText) view;
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                bindTextWatcher(input);
                SetDefalutKeyMode(true, input);
            }
        } else if (tag.equals("tzttraderzrq_zqcj_code")) {
            // Mode 1 maps to action 150, whose reply shows the Title as the name and then asks for
            // the keyong value.
            if (mode == 1) {
                if ((AppUtil.isEmpty(this.stockCode))
                        || (this.stockCode.length() < 6)) {
                    return;
                }
                this.pendingTag = tag;
                createReq(false);
                this.pendingTag = "";
            } else if (mode == 2) {
                UiConfigBuilder.setViewText(this, tag, value);
            } else if (mode == 3) {
                if ((view instanceof EditText)) {
                    EditText input = (EditText) view;
                    input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    bindTextWatcher(input);
                    SetDefalutKeyMode(true, input);
                }
            }
        } else if (tag.equals("tzttraderzrq_zqcj_name")) {
            if (mode == 2) {
                UiConfigBuilder.setViewText(this, tag, value);
            }
        } else if (tag.equals("tzttraderzrq_zqcj_qixian3")) {
            // The five term checkboxes get ids 0 to 4 in the order 3, 7, 14, 28 and 182, so the
            // shared checkListener receives a distinct id per box.
            if (mode == 2) {
                UiConfigBuilder.setViewText(this, tag, value);
            } else if (mode == 3) {
                if ((view instanceof CheckBox)) {
                    ((CheckBox) view).setId(0);
                    ((CheckBox) view).setOnCheckedChangeListener(this.checkListener);
                }
            }
        } else if (tag.equals("tzttraderzrq_zqcj_qixian7")) {
            if (mode == 2) {
                UiConfigBuilder.setViewText(this, tag, value);
            } else if (mode == 3) {
                if ((view instanceof CheckBox)) {
                    ((CheckBox) view).setId(1);
                    ((CheckBox) view).setOnCheckedChangeListener(this.checkListener);
                }
            }
        } else if (tag.equals("tzttraderzrq_zqcj_qixian14")) {
            if (mode == 2) {
                UiConfigBuilder.setViewText(this, tag, value);
            } else if (mode == 3) {
                if ((view instanceof CheckBox)) {
                    ((CheckBox) view).setId(2);
                    ((CheckBox) view).setOnCheckedChangeListener(this.checkListener);
                }
            }
        } else if (tag.equals("tzttraderzrq_zqcj_qixian28")) {
            if (mode == 2) {
                UiConfigBuilder.setViewText(this, tag, value);
            } else if (mode == 3) {
                if ((view instanceof CheckBox)) {
                    ((CheckBox) view).setId(3);
                    ((CheckBox) view).setOnCheckedChangeListener(this.checkListener);
                }
            }
        } else if (tag.equals("tzttraderzrq_zqcj_qixian182")) {
            if (mode == 2) {
                UiConfigBuilder.setViewText(this, tag, value);
            } else if (mode == 3) {
                if ((view instanceof CheckBox)) {
                    ((CheckBox) view).setId(4);
                    ((CheckBox) view).setOnCheckedChangeListener(this.checkListener);
                }
            }
        } else if (tag.equals("tzttraderzrq_zqcj_mrqixian")) {
            // Mode 1 installs an empty adapter, and mode 3 later fills it with the labels of
            // termEntries.
            if (mode == 1) {
                ArrayAdapter<String> ad =
                        new ArrayAdapter(AppConfig.activity,
                                AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"));
                ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                ((tztSpinner) view).setAdapter(ad);
                ((tztSpinner) view).setSelection(0);
                ((tztSpinner) view).setOnItemSelectedListener(this.spinnerListener);
            } else if (mode == 3) {
                // Mode 3 reuses the adapter from mode 1, so mode 1 must run first, and termEntries
                // must be non-null.
                ArrayAdapter<String> ad = (ArrayAdapter) ((tztSpinner) view).getAdapter();
                ad.clear();
                for (int i = 0; i < this.termEntries.size(); i++) {
                    ad.add(AppUtil.split(this.termEntries.get(i), ",")[0]);
                }
                ((tztSpinner) view).setAdapter(ad);
            }
        } else if (tag

                .equals("tzttraderzrq_zqcj_keyong")) {
            // Mode 1 maps to action 7007, whose reply shows answerNo here.
            if (mode == 1) {
                this.pendingTag = tag;
                createReq(false);
                this.pendingTag = "";
            } else if (mode == 2) {
                UiConfigBuilder.setViewText(this, tag, value);
            }
        } else if (tag

                .equals("tzttraderzrq_zqcj_count")) {
            // Mode 1 maps to action 7005. On page 12350 it is also triggered when the confirmation
            // dialog returns code 23.
            if (mode == 1) {
                this.pendingTag = tag;
                createReq(false);
                this.pendingTag = "";
            } else if (mode == 2) {
                UiConfigBuilder.setViewText(this, tag, value);
            }
        }
    }


    /**
     * Field initializers run after the PageLayout constructor returns and before this
     * constructor's body. These listeners and codeClickListener therefore exist when onInit wires
     * the fields.
     */
    public CompoundButton.OnCheckedChangeListener checkListener = new CheckBoxListener(this);
    public AdapterView.OnItemSelectedListener spinnerListener = new ZrtItemSelectedListener(this);

    @Override
    public void onStateChanged(boolean isActivity) {
    }

    /**
     * Validates the form for pages 4082, 4086 and 12350 and asks for confirmation. Each failed
     * check opens a dialog with id 941, which DealDialogAction ignores, and then returns.
     */
    public void submitOrder() {
        if (AppUtil.isEmpty(this.stockCode)) {
            startDialog(941, record.dialogTitle, "请输入产品代码!",
                    3);
            return;
        }

        // These locals shadow the stockCode and volume fields, so the form values never replace
        // the field stockCode, and this.volume is assigned explicitly below.
        String stockCode = "";
        String stockName = "";
        String volume = "";
        String countLabel = "";
        String message = "";

        switch (this.pageInfo.pageType) {
            case 4082:
                stockCode = UiConfigBuilder.getViewText(this, "tzttradezrt_zrq_yysq_code");
                stockName = UiConfigBuilder.getViewText(this, "tzttradezrt_zrq_yysq_name");
                volume = UiConfigBuilder.getViewText(this, "tzttradezrt_zrq_yysq_count");
                // The code must pass isValidCode before the count is checked. The prompt for the
                // count names the label chosen for the page.
                if (!AppUtil.isValidCode(stockCode)) {
                    startDialog(941, record.dialogTitle, "请输入" + "证券代码", 3);
                    return;
                } else {
                    countLabel = "预约数量";
                    if (!AppUtil.isIntFormat(volume, true)) {
                        startDialog(941, record.dialogTitle, "请输入" + "预约数量", 3);
                        return;
                    }
                }
                break;
            case 4086:
                stockCode = UiConfigBuilder.getViewText(this, "tzttraderzrq_zxtcsb_code");
                stockName = UiConfigBuilder.getViewText(this, "tzttraderzrq_zxtcsb_name");
                volume = UiConfigBuilder.getViewText(this, "tzttraderzrq_zxtcsb_count");
                if (!AppUtil.isValidCode(stockCode)) {
                    startDialog(941, record.dialogTitle, "请输入" + "证券代码", 3);
                    return;
                } else {
                    countLabel = "预约数量";
                    if (!AppUtil.isIntFormat(volume, true)) {
                        startDialog(941, record.dialogTitle, "请输入" + "预约数量", 3);
                        return;
                    }
                }
                break;
            case 12350:
                stockCode = UiConfigBuilder.getViewText(this, "tzttraderzrq_zqcj_code");
                stockName = UiConfigBuilder.getViewText(this, "tzttraderzrq_zqcj_name");
                volume = UiConfigBuilder.getViewText(this, "tzttraderzrq_zqcj_count");
                if (!AppUtil.isValidCode(stockCode)) {
                    startDialog(941, record.dialogTitle, "请输入" + "证券代码", 3);
                    return;
                } else {
                    countLabel = "融出数量";
                    if (!AppUtil.isIntFormat(volume, true)) {
                        startDialog(941, record.dialogTitle, "请输入" + "融出数量", 3);
                        return;
                    }
                }
                break;
        }
        // The confirmation lists the code, name and count on lines separated by CRLF. A page type
        // outside the three cases gets empty values here.
        message = "证券代码：" + stockCode + "\r\n" + "证券名称：" + stockName + "\r\n" + countLabel + "：" + volume + "\r\n" + "是否同意发出该笔委托?";
        // An empty count leaves the previous volume in place for the builders.
        if (!AppUtil.isEmpty(volume)) {
            this.volume = volume;
        }
        // The dialog id is the page type, which DealDialogAction later receives as its page
        // argument.
        startDialog(this.pageInfo.pageType, "", message, 0);
    }

    /**
     * Pushes the title chosen in setTitle to the page header.
     */
    public void refreshTitle() {
        setTitle(this.pageInfo.title, "", "");
    }

    @Override
    public void createBackReq(boolean isTimer) {
        super.createBackReq(isTimer);
        createReq(isTimer);
    }

    @Override
    public void createReq(boolean isTimer) {
        // The sending flag is set even when no tag matches and no request is sent. SetReqErrorMsg
        // checks this flag.
        this.m_bHaveSending = true;
        LinkRequest req = null;
        // Each tag maps to one action id, and an id can serve several tags: 406 serves yysq_keyong
        // and yysq_baozhengjin, and 7001 serves both code fields, which refMode tells apart.
        if (this.pendingTag.equals("tzttradezrt_zrq_yysq_code")) {
            req = new LinkRequest(7001, 1, this, 1);
            // refMode is set before finishRequest, so buildRefParams sees the value for this
            // field.
            this.refMode = "1";
        } else if (this.pendingTag.equals("tzttradezrt_zrq_yysq_keyong")) {
            req = new LinkRequest(406, 1, this, 1);
        } else if (this.pendingTag.equals("tzttraderzrq_zxtcsb_code")) {
            req = new LinkRequest(7001, 1, this, 1);
            this.refMode = "0";
        } else if (this.pendingTag.equals("tzttraderzrq_zxtcsb_keyong")) {
            req = new LinkRequest(7011, 1, this, 1);
        } else if (this.pendingTag.equals("tzttradezrt_zrq_yysq_baozhengjin")) {
            req = new LinkRequest(406, 1, this, 1);
        } else if (this.pendingTag.equals("tzttradezrt_zrq_yysq_count")) {
            req = new LinkRequest(7003, 1, this, 1);
        } else if (this.pendingTag.equals("tzttraderzrq_zxtcsb_count")) {
            req = new LinkRequest(7010, 1, this, 1);
        } else if (this.pendingTag.equals("tzttraderzrq_zxtcsb_keyongcode")) {
            req = new LinkRequest(7008, 1, this, 1);
        } else if (this.pendingTag.equals("tzttraderzrq_zqcj_code")) {
            req = new LinkRequest(150, 1, this);
        } else if (this.pendingTag.equals("tzttraderzrq_zqcj_count")) {
            req = new LinkRequest(7005, 1, this);
        } else if (this.pendingTag.equals("tzttraderzrq_zqcj_keyong")) {
            req = new LinkRequest(7007, 1, this);
        }
        if (req != null) {
            // A timer-driven call marks the request silent. finishRequest then sends it.
            req.silent = isTimer;
            req.finishRequest();
        }
    }

    @Override
    public void doDealAfterGetData(LinkRequest req) {
        if (req.action == 7001) {
            switch (this.pageInfo.pageType) {
                case 4082: {
                    // Each value comes from row 1 of resultGrid, after the header row. It is
                    // written only when the column index is non-negative and within row 0's width.
                    if ((this.resultGrid != null) && (this.resultGrid.length > 1) && (this.stockNameIndex > -1) && (this.stockNameIndex < this.resultGrid[0].length)) {
                        applyFieldAction(findViewWithTag("tzttradezrt_zrq_yysq_name"), 2, this.resultGrid[1][this.stockNameIndex]);
                    }
                    if ((this.resultGrid != null) && (this.resultGrid.length > 1) && (this.stdRateIndex > -1) && (this.stdRateIndex < this.resultGrid[0].length)) {
                        applyFieldAction(findViewWithTag("tzttradezrt_zrq_yysq_zhanyong"), 2, this.resultGrid[1][this.stdRateIndex]);
                    }
                    if ((this.resultGrid != null) && (this.resultGrid.length > 1) && (this.rateIndex > -1) && (this.rateIndex < this.resultGrid[0].length)) {
                        applyFieldAction(findViewWithTag("tzttradezrt_zrq_yysq_shiyong"), 2, this.resultGrid[1][this.rateIndex]);
                    }
                    // After the 4082 code lookup, this requests action 406 for the available
                    // field.
                    applyFieldAction(findViewWithTag("tzttradezrt_zrq_yysq_keyong"), 1, "");
                }
                break;
                case 4086: {
                    if ((this.resultGrid != null) && (this.resultGrid.length > 1) && (this.stockNameIndex > -1) && (this.stockNameIndex < this.resultGrid[0].length)) {
                        applyFieldAction(findViewWithTag("tzttraderzrq_zxtcsb_name"), 2, this.resultGrid[1][this.stockNameIndex]);
                    }
                    if ((this.resultGrid != null) && (this.resultGrid.length > 1) && (this.stdRateIndex > -1) && (this.stdRateIndex < this.resultGrid[0].length)) {
                        applyFieldAction(findViewWithTag("tzttraderzrq_zxtcsb_zhanyong"), 2, this.resultGrid[1][this.stdRateIndex]);
                    }
                    if ((this.resultGrid != null) && (this.resultGrid.length > 1) && (this.rateIndex > -1) && (this.rateIndex < this.resultGrid[0].length)) {
                        applyFieldAction(findViewWithTag("tzttraderzrq_zxtcsb_shiyong"), 2, this.resultGrid[1][this.rateIndex]);
                    }
                    applyFieldAction(findViewWithTag("tzttraderzrq_zxtcsb_keyong"), 1, "");
                }
                break;
            }
        } else if (req.action == 406) {
            switch (this.pageInfo.pageType) {
                case 4082: {
                    // creditBalance goes to the available field on 4082 and to the margin field on
                    // 4086.
                    applyFieldAction(findViewWithTag("tzttradezrt_zrq_yysq_keyong"), 2, this.creditBalance);
                }
                break;
                case 4086: {
                    applyFieldAction(findViewWithTag("tzttradezrt_zrq_yysq_baozhengjin"), 2, this.creditBalance);
                }
                break;
            }
        } else if (req.action == 7011) {
            switch (this.pageInfo.pageType) {
                case 4086: {
                    applyFieldAction(findViewWithTag("tzttraderzrq_zxtcsb_keyong"), 2, this.answerNo);
                    applyFieldAction(findViewWithTag("tzttradezrt_zrq_yysq_baozhengjin"), 1, "");
                }
                break;
            }
        } else if (req.action == 7000) {
            switch (this.pageInfo.pageType) {
                case 12350: {
                    // On page 12350 the name comes from pageInfo.grid, and then action 7007 is
                    // requested. On other pages a 7000 reply opens the code selection dialog.
                    if ((this.pageInfo.grid != null) && (this.pageInfo.grid.length > 1) && (this.stockNameIndex > -1) && (this.stockNameIndex < this.pageInfo.grid[0].length)) {
                        applyFieldAction(findViewWithTag("tzttraderzrq_zqcj_name"), 2, this.pageInfo.grid[1][this.stockNameIndex]);
                    }
                    applyFieldAction(findViewWithTag("tzttraderzrq_zqcj_keyong"), 1, "");
                }
                break;
                default:
                    showSelectDialog("可用证券");
            }
        } else if (req.action == 7007) {
            applyFieldAction(findViewWithTag("tzttraderzrq_zqcj_keyong"), 2, this.answerNo);
        } else if (req.action == 7008) {
            showSelectDialog("可用证券");
        } else if (req.action == 150) {
            switch (this.pageInfo.pageType) {
                case 12350: {
                    applyFieldAction(findViewWithTag("tzttraderzrq_zqcj_name"), 2, this.title);
                    applyFieldAction(findViewWithTag("tzttraderzrq_zqcj_keyong"), 1, "");
                }
                break;
            }
        } else if (this.pendingTag.equals("")) {
            applyFieldAction(findViewWithTag("tzttradezrt_zrq_yysq_code"), 2, "");
            applyFieldAction(findViewWithTag("tzttradezrt_zrq_yysq_name"), 2, "");
            applyFieldAction(findViewWithTag("tzttradezrt_zrq_yysq_zhanyong"), 2, "");
            applyFieldAction(findViewWithTag("tzttradezrt_zrq_yysq_shiyong"), 2, "");
            applyFieldAction(findViewWithTag("tzttradezrt_zrq_yysq_count"), 2, "");
            applyFieldAction(findViewWithTag("tzttradezrt_zrq_yysq_keyong"), 2, "");
            applyFieldAction(findViewWithTag("tzttraderzrq_zqcj_code"), 2, "");
            applyFieldAction(findViewWithTag("tzttraderzrq_zqcj_name"), 2, "");
            applyFieldAction(findViewWithTag("tzttraderzrq_zqcj_keyong"), 2, "");
            applyFieldAction(findViewWithTag("tzttraderzrq_zqcj_count"), 2, "");
            applyFieldAction(findViewWithTag("tzttraderzrq_zxtcsb_code"), 2, "");
            applyFieldAction(findViewWithTag("tzttraderzrq_zxtcsb_name"), 2, "");
            applyFieldAction(findViewWithTag("tzttraderzrq_zxtcsb_zhanyong"), 2, "");
            applyFieldAction(findViewWithTag("tzttraderzrq_zxtcsb_shiyong"), 2, "");
            applyFieldAction(findViewWithTag("tzttraderzrq_zxtcsb_keyong"), 2, "");
            applyFieldAction(findViewWithTag("tzttraderzrq_zxtcsb_count"), 2, "");
            applyFieldAction(findViewWithTag("tzttradezrt_zrq_yysq_baozhengjin"), 2, "");
        } else if ((!this.pendingTag.equals(""))
                && (!this.pendingTag.equals(""))
                && (!this.pendingTag.equals(""))
                && (!this.pendingTag.equals(""))
                && (!this.pendingTag.equals(""))
                && (!this.pendingTag.equals(""))
                && (!this.pendingTag.equals(""))
                && (!this.pendingTag.equals("")) && (this.pendingTag.equals(""))) {
        }
    }

    @Override
    public synchronized void getData(LinkRequest req) throws Exception {
        switch (req.action) {
            case 150:
                parseStockInfo(req);
                break;
            case 406:
                parseCreditBalance(req);
                break;
            case 7000:
            case 7008:
                parseStockList(req);
                break;
            case 7001:
                parseMarketResponse(req);
                break;
            case 7007:
                parseAnswerNo(req);
                break;
            // The 7009 reply is parsed here, but doDealAfterGetData has no branch for action 7009.
            case 7009:
                parseRateResponse(req);
                break;
            case 7011:
                parseAnswerNo(req);
                break;
            // Actions without a parser, including 7003, 7005 and 7010, only report a non-empty
            // errorMessage in dialog 938.
            default:
                if ((req.errorMessage != null) && (!req.errorMessage.equals(""))) {
                    startDialog(938, "", req.errorMessage, 1);
                }
                break;
        }
        // An exception from a parser propagates out of getData before this point. After a
        // successful parse, the form is refreshed, and initData failures are printed so that
        // repaint still runs.
        dealAfterGetData(req);
        try {
            initData();
        } catch (Exception e) {
            System.out.println("initData Error");
            e.printStackTrace();
        }
        repaint();
    }

    @Override
    public void onInit() {
        removeAllViews();
        if (!AppConfig.config.hideTopTitle) {
            this.topView = newTopTextView(this.pageInfo.title);
        }
        if (this.topView != null) {
            addView(this.topView);
        }
        UiConfigBuilder.addTableRows(this, "", this.pageInfo.pageType, this.record);
        setupViewsByType();
        setToolBar();
    }

    @Override
    public void onbtnClicked(ButtonEvent e) {
        switch (e.buttonId) {
            case 1104:
                if (this.pageInfo.pageType == 4083) {
                    String yewu = this.businessTypes[this.selectedPos];
                    String qixian = this.termCodes[this.selectedPos];
                    String code =
                            UiConfigBuilder.getViewText(this, "tzttradezrt_zrq_flcx_code");
                    // A stored code of "&" is saved as an empty filter. For example, a
                    // business-type entry "All,&" at index 0 saves an empty business-type value.
                    if (yewu.equals("&")) {
                        yewu = "";
                    }
                    if (qixian.equals("&")) {
                        qixian = "";
                    }
                    AppUtil.setParam("PARAM_ZRT_STOCKCODESETTING", code);
                    AppUtil.setParam("PARAM_ZRT_YEWUSETTING", yewu);
                    AppUtil.setParam("PARAM_ZRT_QIXIANSETTING", qixian);
                    ChangePage(4090, true);
                    return;
                }
                submitOrder();
                return;
            case 1112:
                switch (this.pageInfo.pageType) {
                    case 4082:
                        // Resetting selectedPos keeps it in step with the spinners, which mode 1
                        // repopulates at item 0.
                        this.selectedPos = 0;
                        applyFieldAction(findViewWithTag("tzttradezrt_zrq_yysq_code"), 2, "");
                        applyFieldAction(findViewWithTag("tzttradezrt_zrq_yysq_name"), 2, "");
                        applyFieldAction(findViewWithTag("tzttradezrt_zrq_yysq_zhanyong"), 2, "");
                        applyFieldAction(findViewWithTag("tzttradezrt_zrq_yysq_shiyong"), 2, "");
                        applyFieldAction(findViewWithTag("tzttradezrt_zrq_yysq_count"), 2, "");
                        applyFieldAction(findViewWithTag("tzttradezrt_zrq_yysq_keyong"), 2, "");
                        return;
                    case 4083:
                        this.selectedPos = 0;
                        applyFieldAction(findViewWithTag("tzttradezrt_zrq_flcx_ywlb"), 1, "");
                        applyFieldAction(findViewWithTag("tzttradezrt_zrq_flcx_qx"), 1, "");
                        applyFieldAction(findViewWithTag("tzttradezrt_zrq_flcx_code"), 2, "");
                        return;
                    case 4086:
                        this.selectedPos = 0;
                        applyFieldAction(findViewWithTag("tzttraderzrq_zxtcsb_code"), 2, "");
                        applyFieldAction(findViewWithTag("tzttraderzrq_zxtcsb_name"), 2, "");
                        applyFieldAction(findViewWithTag("tzttraderzrq_zxtcsb_zhanyong"), 2, "");
                        applyFieldAction(findViewWithTag("tzttraderzrq_zxtcsb_shiyong"), 2, "");
                        applyFieldAction(findViewWithTag("tzttraderzrq_zxtcsb_keyong"), 2, "");
                        applyFieldAction(findViewWithTag("tzttraderzrq_zxtcsb_count"), 2, "");
                        applyFieldAction(findViewWithTag("tzttradezrt_zrq_yysq_baozhengjin"), 2, "");
                        return;
                    case 12350:
                        this.selectedPos = 0;
                        applyFieldAction(findViewWithTag("tzttraderzrq_zqcj_code"), 2, "");
                        applyFieldAction(findViewWithTag("tzttraderzrq_zqcj_name"), 2, "");
                        applyFieldAction(findViewWithTag("tzttraderzrq_zqcj_keyong"), 2, "");
                        applyFieldAction(findViewWithTag("tzttraderzrq_zqcj_count"), 2, "");
                        return;
                }
                return;
        }
        super.onbtnClicked(e);
    }

    @Override
    public byte[] setData(LinkRequest req) throws Exception {
        byte[] result = null;
        switch (req.action) {
            case 150:
                result = buildStockParams(req);
                break;
            case 406:
                result = buildAccountQueryParams(req);
                break;
            case 7000:
            case 7008:
                result = buildStockListParams(req);
                break;
            case 7001:
                result = buildRefParams(req);
                break;
            case 7003:
                result = buildOrderParams(req);
                break;
            case 7005:
                result = buildTermParams(req);
                break;
            case 7007:
                result = buildAccountParams(req);
                break;
            case 7009:
                result = buildPageParams(req);
                break;
            case 7010:
                result = buildCancelParams(req);
                break;
            case 7011:
                result = buildTermCodeParams(req);
        }
        return result;
    }

    @Override
    public void setTitle() {
        this.pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);
        if (AppUtil.isEmpty(this.pageInfo.title)) {
            switch (this.pageInfo.pageType) {
                case 4082: {
                    this.pageInfo.title = "转融券预约申请";
                }
                break;
                case 4083: {
                    this.pageInfo.title = "转融券预约期限费率查询";
                }
                break;
                case 4086: {
                    this.pageInfo.title = "专项头寸证券申报";
                }
                break;
                case 12350: {
                    this.pageInfo.title = "证券出借";
                }
                break;
            }
        }
        refreshTitle();
    }

    @Override
    public void setToolBar() {
        int tradeType = this.pageInfo.pageType;
        UiConfigBuilder.addButtonBar(this, "traderzrqqxflcx", 9);
    }
}
