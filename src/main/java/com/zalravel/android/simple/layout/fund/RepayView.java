/*
 * Builds and runs a margin-trading repayment screen: a currency row, available balance, amount
 * owed, an amount input and, when AppConfig.config.tradeMode is 2, a repay-mode spinner and a
 * contract-number picker. createReq sends requests by action code, setData fills each request's
 * parameters through a build method, and getData sends each response to a parser before
 * dealAfterGetData, initData and repaint run. doDealAfterGetData then copies the parsed values
 * into the views. Two flags steer createReq: needsReload triggers the 406 query (plus 445 in
 * tradeMode 2), and pendingConfirm, set by onRepayClick and cleared after the confirm dialog, lets
 * the 421 submission go out. After a successful 421 the view sets needsReload and queries again.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.StockDialog;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.tztSpinner;

import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * State is shared across callbacks: each column-index field starts at -1 until a response names
 * the column, and rows, records and pageInfo.gridData hold the latest parsed grids.
 */
public class RepayView extends PageLayout {
    private TextView titleView;
    private LinearLayout headerLayout;
    private TextView currencyLabel;
    private Spinner currencySpinner;
    private LinearLayout balanceLayout;
    private TextView balanceLabel;
    private TextView balanceValue;
    private LinearLayout repayLayout;
    private TextView repayLabel;
    TextView repayAmountView;
    private TextView unitLabel;
    private Button allButton;
    private LinearLayout amountLayout;
    private TextView amountLabel;
    EditText amountInput;
    private TextView amountUnitLabel;
    protected LinearLayout serialLayout;
    protected TextView serialLabel;
    protected TextView serialValue;
    protected LinearLayout modeLayout;
    protected TextView modeLabel;
    protected tztSpinner modeSpinner;
    /**
     * Data rows of the last 445 response with the header row removed; each row holds the contract
     * serial at lshIndex and the amount at sqAmountIndex.
     */
    protected String[][] rows;
    protected int hkKyIndex;
    protected int stockNameIndex = 1;
    protected int stockCodeIndex = 0;
    protected int lshIndex;
    protected int sqAmountIndex;
    /**
     * Header text of the first 406 page, prepended to later pages so parseGrid sees the same
     * columns.
     */
    public String gridCache = "";
    /**
     * Pairs of serial number and amount built by parseRecords from a 417 response; the list is
     * cleared on every such response.
     */
    ArrayList<String[]> records = new ArrayList<String[]>();
    /**
     * Column positions in the 406 grid; -1 means unknown, and loadIndexes fills most of them only
     * once.
     */
    int dbblIndex = -1;
    int fzzjeIndex = -1;
    int fzjeIndex = -1;
    int fzlxIndex = -1;
    int zjhkIndex = -1;
    int rzrqIndex = -1;
    int moneyTypeIndex = -1;
    int moneyNameIndex = -1;
    /**
     * Set when the user is asked to confirm a repayment; createReq sends the 421 submission only
     * while this is true and needsReload is false.
     */
    public boolean pendingConfirm;
    /**
     * Starts true so the first createReq loads data; it is set again after a successful submission
     * and on the 421 dialog's result 23.
     */
    private boolean needsReload = true;
    protected AdapterView.OnItemSelectedListener modeListener = new ListItemSelectListener(this);
    protected View.OnClickListener serialClickListener = new SerialNoClickListener(this);
    /**
     * Total amount text from the 445 response, shown while the repay-mode spinner is at position
     * 0.
     */
    protected String totalSqje;

    /**
     * Gravity 3 is Gravity.LEFT. pageType takes id before setTitle runs, because setTitle,
     * createReq and setToolBar all switch on it.
     */
    public RepayView(Activity context, View parent, int id, Rect2 bounds) {
        super(context, parent, bounds, id, true);
        this.pendingConfirm = false;
        this.totalSqje = "";
        this.setGravity(3);
        this.m_nSelectIndex1 = 0;
        this.m_nSelectIndex2 = 0;
        this.pageInfo.pageType = id;
        this.setTitle();
    }

    /**
     * Fills the 417 query with the account and a window of up to 1000 rows from position 1; the
     * parameters stay on the request object and the method returns null in every case.
     */
    private byte[] buildAccountRequest(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.addParam("account", AppConfig.addressLoader.account);
            request.addParam("StartPos", "1");
            request.addParam("MaxCount", "1000");
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    private void fillCurrencySpinner() {
        // Needs a header line plus at least one data row; with fewer lines the spinner keeps its
        // current adapter.
        if (this.pageInfo.gridData != null && this.pageInfo.gridData.length >= 2) {
            ArrayList<String> items = new ArrayList<String>();
            // A money-name column index greater than zero gives one entry per data row; otherwise
            // a single fixed label is the only entry.
            if (this.moneyNameIndex > 0) {
                for (int i = 1; i < this.pageInfo.gridData.length; ++i) {
                    items.add(this.pageInfo.gridData[i][this.moneyNameIndex]);
                }
            } else {
                items.add("\u4eba\u6c11\u5e01");
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(AppConfig.activity, AppUtil.getLayoutId(this.getContext(), "tzt_simple_spinner_item"), items);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.currencySpinner.setAdapter(adapter);
            this.currencySpinner.setSelection(this.m_nSelectIndex1);
        }
    }

    /**
     * Fills the 421 submission from the amount input, the account and the money type of the
     * current 406 grid.
     */
    private byte[] buildRepayRequest(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            // The money type comes from the first data row of the 406 grid, or "0" when no
            // moneytypeindex arrived; e.g. moneyTypeIndex 3 with gridData[1][3] equal to "1" gives
            // the token CRLF MONEYTYPE=1 CRLF.
            String token = "\r\nMONEYTYPE=" + (this.moneyTypeIndex == -1 ? "0" : this.pageInfo.gridData[1][this.moneyTypeIndex]) + "\r\n";
            request.addParam("account", AppConfig.addressLoader.account);
            request.addParam("Volume", this.amountInput.getText().toString());
            if (AppConfig.config.tradeMode == 2) {
                request.addParam("ZJZH", AppConfig.addressLoader.fundAccount);
                // m_nSelectIndex6 is the repay-mode position; at 1 the serial shown in serialValue
                // is sent as contactId.
                if (this.m_nSelectIndex6 == 1 && this.serialValue != null && this.serialValue.getText() != null) {
                    request.addParam("contactId", this.serialValue.getText().toString());
                }
            }
            // With bProtocol2013 the money type is its own parameter; otherwise the same value
            // travels inside the HsString token.
            if (AppConfig.bProtocol2013) {
                request.addParam("MONEYTYPE", "" + (this.moneyTypeIndex == -1 ? "0" : this.pageInfo.gridData[1][this.moneyTypeIndex]));
            } else {
                request.addParam("HsString", token);
            }
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Handles the 421 response: clears trade data with type 2, then shows the server message in a
     * dialog whose id is the response action, the id DealDialogAction's 421 case handles.
     */
    private boolean onRepaySuccess(LinkRequest request) throws Exception {
        this.ClearTradeData(2, request.errorNo, request.action);
        this.startDialog(request.action, "", request.errorMessage, 1);
        return true;
    }

    /**
     * The 406 query asks for one row from position 0 for the current account.
     */
    private byte[] buildHoldingRequest(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.addParam("account", AppConfig.addressLoader.account);
            request.addParam("StartPos", "0");
            request.addParam("MaxCount", "1");
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * The 194 query asks for up to 100 rows from position 0 and sends no account parameter.
     */
    private byte[] buildListRequest(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.addParam("StartPos", "0");
            request.addParam("MaxCount", "100");
        } catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
        }
        return null;
    }

    private boolean parseRecords(LinkRequest request) throws Exception {
        boolean result = false;
        this.records.clear();
        // This local index is separate from the lshIndex field that parseRows sets.
        int lshIndex = request.responseData.getInt("lshindex", -1);
        // Falls back to XHJEIndex when the response has no SQJEIndex.
        int sqjeIndex = request.responseData.getInt("SQJEIndex", -1);
        if (sqjeIndex < 0) {
            sqjeIndex = request.responseData.getInt("XHJEIndex", -1);
        }
        // An empty result shows the server message, or a fixed message when the server sent none,
        // and the method returns false.
        if (request.responseData.getInt("MaxCount") <= 0) {
            if (request.errorMessage != null && !request.errorMessage.equals("")) {
                this.SetReqErrorMsg(request.errorMessage, 3, request);
            } else {
                this.SetReqErrorMsg("\u5904\u7406\u6210\u529f\uff0c\u67e5\u65e0\u8bb0\u5f55!", 3, request);
            }
        } else {
            String rawData = request.responseData.getString("Grid");
            // A positive count with no Grid returns true with records left empty by the clear
            // above.
            if (rawData == null) {
                return true;
            }
            int lineCount = LinkRequest.countLines(rawData, 13);
            String[][] tableData = LinkRequest.parseGrid(rawData, lineCount);
            for (int i = 0; i < tableData.length; ++i) {
                this.records.add(new String[]{tableData[i][lshIndex], tableData[i][sqjeIndex]});
            }
            result = true;
        }
        return result;
    }

    private boolean loadIndexes(LinkRequest request) throws Exception {
        // Each lookup runs only while its index is -1, so a column found in the first 406 response
        // is kept for later ones.
        if (this.dbblIndex == -1) {
            this.dbblIndex = request.responseData.getInt("dbblindex", -1);
        }
        if (this.fzzjeIndex == -1) {
            this.fzzjeIndex = request.responseData.getInt("fzzjeindex", -1);
        }
        if (this.fzjeIndex == -1) {
            this.fzjeIndex = request.responseData.getInt("fzjeindex", -1);
        }
        if (this.fzlxIndex == -1) {
            this.fzlxIndex = request.responseData.getInt("fzlxindex", -1);
        }
        // zjhkIndex is read on every response, trying AssureEnbuyBalance, then zjhkindex, then
        // ZJHKIndex.
        this.zjhkIndex = request.responseData.getInt("AssureEnbuyBalance", -1);
        if (this.zjhkIndex == -1) {
            this.zjhkIndex = request.responseData.getInt("zjhkindex", request.responseData.getInt("ZJHKIndex", -1));
        }
        if (this.rzrqIndex == -1) {
            this.rzrqIndex = request.responseData.getInt("rzrqindex", -1);
        }
        if (this.moneyTypeIndex == -1) {
            this.moneyTypeIndex = request.responseData.getInt("moneytypeindex", -1);
        }
        if (this.moneyNameIndex == -1) {
            this.moneyNameIndex = request.responseData.getInt("moneynameindex", -1);
        }
        // The grid parse gives the result; getData stops before dealAfterGetData when it is false,
        // which happens only when MaxCount is not positive.
        return this.parseRepayRows(request);
    }

    @Override
    public boolean ClearTradeData(int clearType, int errorCode, int action) {
        boolean result = super.ClearTradeData(clearType, errorCode, action);
        if (result) {
            try {
                this.dealAfterGetData(new LinkRequest(0, 0, null));
            } catch (Exception e) {
            }
        }
        return result;
    }

    @Override
    public void DealDialogAction(int id, int result, String extra) {
        switch (id) {
            case 445: {
                this.m_nSelectIndex4 = result;
                // The chosen row's serial goes to serialValue and, when rows is large enough and
                // has an amount column, the row's amount goes to repayAmountView.
                this.serialValue.setText(this.rows[this.m_nSelectIndex4][this.lshIndex]);
                if (this.rows == null || this.rows.length <= this.m_nSelectIndex4 || this.rows[0].length <= this.sqAmountIndex) break;
                this.repayAmountView.setText(this.rows[this.m_nSelectIndex4][this.sqAmountIndex]);
                break;
            }
            default: {
                if (result == 23) {
                    switch (id) {
                        case 421: {
                            // For the 421 result dialog, needsReload makes createReq query 406 and
                            // 445 again instead of submitting.
                            this.needsReload = true;
                            this.createReq(false);
                            return;
                        }
                    }
                    // For the confirm dialog, createReq runs while pendingConfirm is still true,
                    // so with needsReload false it sends 421; clearing the flag afterwards stops a
                    // second submission.
                    this.createReq(false);
                    this.pendingConfirm = false;
                    break;
                }
                if (result != 4) break;
                this.pendingConfirm = false;
                switch (id) {
                    case 938: {
                        // Dialog 938 is the one SetReqErrorMsg opens for a negative error number;
                        // result 4 on it empties the amount input.
                        if (this.amountInput == null) break;
                        this.amountInput.setText("");
                    }
                }
                break;
            }
        }
    }

    @Override
    public void SetReqErrorMsg(String msg, int dialogType, LinkRequest request) {
        // m_bHaveSending is set by createReq; while it is true, sendData(false, true, 100) runs
        // before any message.
        if (this.m_bHaveSending) {
            this.sendData(false, true, 100);
        }
        if (!AppUtil.isEmpty(msg)) {
            // A negative error number clears trade data and opens dialog 938; other errors go to
            // showErrorMessage with the given dialog type.
            if (request.errorNo < 0) {
                this.ClearTradeData(2, request.errorNo, request.action);
                this.startDialog(938, "", msg, 3);
            } else {
                this.showErrorMessage(msg, dialogType);
            }
        }
    }

    public void addModeRow() {
        String extra;
        // The page type picks a word used in the label, the spinner prompt and both items; 4024
        // shares its word with 4006, and other types use an empty string.
        switch (this.pageInfo.pageType) {
            case 4005:
            case 4025: {
                extra = "\u8fd8\u5238";
                break;
            }
            case 4006:
            case 4024: {
                extra = "\u8fd8\u6b3e";
                break;
            }
            default: {
                extra = "";
                break;
            }
        }
        this.modeLayout = this.newMultyLinearLayout(AppConfig.config.useCellStyle ? AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenternoline") : AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenternoline"), AppConfig.config.useCellStyle ? 2 : 0);
        this.modeLayout.setPadding(this.modeLayout.getPaddingLeft(), 0, this.modeLayout.getPaddingRight(), 0);
        this.modeLayout.setId(this.modeLayout.hashCode());
        this.modeLabel = this.newTextView(extra + "\u65b9\u5f0f", -1, record.textSize, record.scaleDp(80), 0);
        this.modeSpinner = this.newSpinner("\u9009\u62e9" + extra + "\u65b9\u5f0f");
        this.modeSpinner.setBackgroundDrawable(AppConfig.spinnerBackground);
        this.modeSpinner.setMinimumHeight(record.scaleDp(45));
        // Position 0 is the starting mode and position 1 the mode in which buildRepayRequest adds
        // the contract serial; onModeItemSelected and buildRepayRequest both test for 1.
        ArrayList<String> items = new ArrayList<String>();
        items.add("\u7cfb\u7edf\u81ea\u52a8\u987a\u5e8f" + extra);
        items.add("\u6307\u5b9a\u5408\u7ea6" + extra);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(AppConfig.activity, AppUtil.getLayoutId(this.getContext(), "tzt_simple_spinner_item"), items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.modeSpinner.setAdapter(adapter);
        // Starts at position 0, matching the call onInit makes to onModeItemSelected.
        this.modeSpinner.setSelection(0);
        this.modeSpinner.setOnItemSelectedListener(this.modeListener);
        this.modeLayout.addView(this.modeLabel);
        this.modeLayout.addView(this.modeSpinner);
    }

    public void onModeItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The position is kept in m_nSelectIndex6, which buildRepayRequest and doDealAfterGetData
        // read.
        this.m_nSelectIndex6 = position;
        LinearLayout linearLayout = this.serialLayout;
        // 0 and 8 are View.VISIBLE and View.GONE, so the serial row shows only in mode 1;
        // serialLayout must already exist, which onInit ensures by calling addSerialRow first.
        int n = this.m_nSelectIndex6 == 1 ? 0 : 8;
        linearLayout.setVisibility(n);
        try {
            // In mode 1 with rows loaded, the first row is selected through DealDialogAction's 445
            // case; otherwise the total from the last 445 response is shown. Any exception from
            // missing views or rows ends the method.
            if (this.m_nSelectIndex6 == 1 && this.rows != null) {
                this.DealDialogAction(445, 0, "");
            } else {
                this.repayAmountView.setText(this.totalSqje);
            }
        } catch (Exception e) {
            return;
        }
    }

    protected void showSerialDialog(String title, int action) {
        // The list needs at least one row and a serial column inside the first row's width;
        // otherwise a fixed message appears in dialog 941.
        if (this.rows != null && this.rows.length > 0 && this.lshIndex >= 0 && this.lshIndex < this.rows[0].length) {
            String[] items = new String[this.rows.length];
            for (int i = 0; i < this.rows.length; ++i) {
                // One entry per row, in rows order, so a picked position is a valid index into
                // rows.
                items[i] = this.rows[i][this.lshIndex];
            }
            // The action is the dialog id; doDealAfterGetData passes 445, whose DealDialogAction
            // case treats the result as that row index.
            new StockDialog(AppConfig.activity, this.m_pLayoutBase, action, title, items);
            this.resetDialog();
        } else {
            this.startDialog(941, "\u63d0\u793a", "\u67e5\u65e0\u53ef\u7528\u6d41\u6c34\u53f7", 1);
        }
    }

    /**
     * Fills the 445 query: up to 1000 rows from position 0 with querytype 1.
     */
    protected byte[] buildRecordRequest(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.addParam("StartPos", "0");
            request.addParam("MaxCount", "1000");
            request.addParam("querytype", "1");
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    public void addSerialRow() {
        // Builds the serial row: a label and a clickable text view styled with the spinner
        // background, whose click goes to serialClickListener; onInit relabels it and adds it to
        // the screen.
        this.serialLayout = this.newMultyLinearLayout(AppConfig.config.useCellStyle ? AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenternoline") : AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenternoline"), AppConfig.config.useCellStyle ? 2 : 0);
        this.serialLayout.setPadding(this.serialLayout.getPaddingLeft(), 0, this.serialLayout.getPaddingRight(), 0);
        this.serialLayout.setId(this.serialLayout.hashCode());
        this.serialLabel = this.newTextView("\u6d41\u6c34\u53f7       ", -1, record.textSize, record.scaleDp(80), 0);
        this.serialValue = this.newTextView("\u70b9\u51fb\u9009\u62e9\u6d41\u6c34\u53f7", -1, record.textSize, -1, 0);
        this.serialValue.setBackgroundDrawable(AppConfig.spinnerBackground);
        // 17 is Gravity.CENTER.
        this.serialValue.setGravity(17);
        this.serialValue.setPadding(-this.m_nBorderPadding, 0, 0, this.m_nBorderPadding);
        this.serialValue.setOnClickListener(this.serialClickListener);
        this.serialValue.setId(this.serialValue.hashCode());
        this.serialValue.setTag("LiuShuiHaoSpinner");
        this.serialValue.setText("\u70b9\u51fb\u9009\u62e9\u6d41\u6c34\u53f7");
        // Width -1 is MATCH_PARENT; the height is 45 scaled units.
        this.serialValue.setLayoutParams(new LinearLayout.LayoutParams(-1, record.scaleDp(45)));
        this.serialLayout.addView(this.serialLabel);
        this.serialLayout.addView(this.serialValue);
    }

    protected boolean parseRows(LinkRequest request) throws Exception {
        int skipCount;
        int row;
        int dkrCountIndex;
        int offset;
        boolean result = true;
        int maxCount = request.responseData.getInt("MaxCount");
        String mapKey = "Grid";
        String rawData = request.responseData.getString(mapKey);
        if (rawData != null) {
            String[][] tempRows = LinkRequest.parseGrid(rawData, maxCount);
            this.rows = null;
            int[] skipMap = new int[tempRows.length];
            // rows without a positive DRKR count are skipped
            if (AppConfig.config.tradeMode == 2 && this.pageInfo.pageType == 4004 && (dkrCountIndex = request.responseData.getInt("DRKRCountIndex", -1)) >= 0) {
                skipCount = 0;
                for (row = 1; row < tempRows.length; ++row) {
                    if (AppUtil.toInt(tempRows[row][dkrCountIndex]) <= 0) {
                        skipMap[row] = row;
                        ++skipCount;
                    }
                }
            } else {
                skipCount = 0;
            }
            if (skipCount > 0) {
                this.rows = new String[tempRows.length - skipCount - 1][];
                offset = 0;
                for (int i = 1; i < tempRows.length; ++i) {
                    if (skipMap[i] != 0) {
                        ++offset;
                        continue;
                    }
                    this.rows[i - offset - 1] = tempRows[i];
                }
            } else {
                try {
                    // Without filtering every line after the header is copied, so rows[0] is the
                    // first data row; the inner arrays allocated here are replaced by references
                    // to the parsed rows.
                    this.rows = (String[][])Array.newInstance(String.class, new int[]{tempRows.length - 1, tempRows[0].length});
                    System.arraycopy(tempRows, 1, this.rows, 0, tempRows.length - 1);
                } catch (Exception e) {
                    // If the copy throws, for example on an empty grid, rows keeps the whole grid
                    // including its header.
                    this.rows = tempRows;
                }
            }
            try {
                // Each index prefers one key and falls back to another; an exception stops the
                // remaining lookups and keeps the values set so far.
                this.hkKyIndex = request.responseData.getInt("HKKYIndex", request.responseData.getInt("kyindex", -1));
                this.stockCodeIndex = request.responseData.getInt("stockcodeindex", -1);
                this.stockNameIndex = request.responseData.getInt("stockname", -1);
                if (this.stockNameIndex == -1) {
                    this.stockNameIndex = request.responseData.getInt("stocknameindex", -1);
                }
                if (this.stockCodeIndex == -1) {
                    this.stockCodeIndex = request.responseData.getInt("stockindex", -1);
                }
                this.lshIndex = request.responseData.getInt("lshindex", request.responseData.getInt("FZLSHIndex"));
                this.sqAmountIndex = request.responseData.getInt("SQAmountIndex", request.responseData.getInt("XHJEIndex"));
                // totalSqje is what onModeItemSelected and doDealAfterGetData show in mode 0.
                this.totalSqje = request.responseData.getString("TotalSQJE");
            } catch (Exception e) {
            }
        }
        return result;
    }

    public void refreshTitle() {
        this.setTitle(this.pageInfo.title, "", "");
    }

    public boolean parseRepayRows(LinkRequest request) throws Exception {
        boolean result = false;
        int maxCount = request.responseData.getInt("MaxCount");
        if (maxCount <= 0) {
            if (request.errorMessage != null && !request.errorMessage.equals("")) {
                this.SetReqErrorMsg(request.errorMessage, 3, request);
            } else {
                this.SetReqErrorMsg("\u5904\u7406\u6210\u529f\uff0c\u67e5\u65e0\u8bb0\u5f55!", 3, request);
            }
        } else {
            this.pageInfo.maxCount = maxCount;
            // With startPos 0, linesPer is 1, so for maxCount 3 pageRows is 1 and lineCount
            // becomes 2, the header plus one row. pageRows differs from 1 only when linesPer
            // reaches maxCount: startPos 5 and maxCount 4 give 4 - 5 + 1 = 0.
            int linesPer = this.pageInfo.startPos == 0 ? this.pageInfo.startPos + 1 : this.pageInfo.startPos;
            if (linesPer >= maxCount) {
                this.pageInfo.pageRows = maxCount - linesPer + 1;
            } else {
                this.pageInfo.pageRows = 1;
            }
            int lineCount = this.pageInfo.pageRows;
            if (this.pageInfo.startPos == 0) {
                ++lineCount;
            }
            String mapKey = "Grid";
            String rawData = request.responseData.getString(mapKey);
            if (rawData == null) {
                return true;
            }
            if (this.pageInfo.startPos > 0) {
                // Later pages come without a header, so the cached header is prepended and one
                // more line is parsed.
                this.pageInfo.gridData = LinkRequest.parseGrid(this.gridCache + rawData, lineCount + 1);
            } else {
                // The header is cached and startPos moves to 1, so later pages take the branch
                // above until a reload resets it.
                this.gridCache = request.getGridHeader(rawData);
                this.pageInfo.startPos = 1;
                this.pageInfo.gridData = LinkRequest.parseGrid(rawData, lineCount);
            }
            // A grid of exactly two one-cell lines is shown as a message joined by a comma; e.g.
            // lines "A" and "B" give "A,B".
            if (this.pageInfo.gridData != null && this.pageInfo.gridData.length == 2 && this.pageInfo.gridData[0].length == 1) {
                this.SetReqErrorMsg(this.pageInfo.gridData[0][0] + "," + this.pageInfo.gridData[1][0], 3, request);
            } else if (this.pageInfo.selectedIndex > this.pageInfo.gridData.length - 2) {
                this.pageInfo.selectedIndex = this.pageInfo.gridData.length - 2;
            }
            // Returns true whenever the count was positive, even when a message was shown.
            return true;
        }
        return result;
    }

    @Override
    public void createReq(boolean silent) {
        // Marks a request in flight; SetReqErrorMsg checks this flag.
        this.m_bHaveSending = true;
        LinkRequest request = null;
        // Only page type 4024 builds requests; other types send nothing.
        switch (this.pageInfo.pageType) {
            case 4024: {
                // The views are built on first use so that responses have views to fill.
                if (this.headerLayout == null) {
                    this.onInit();
                }
                if (this.needsReload) {
                    this.needsReload = false;
                    // The 406 query is sent from position zero and returns its header again.
                    this.pageInfo.startPos = 0;
                    // Each request is finished inside this block because the variable is reused
                    // for the next one.
                    request = new LinkRequest(406, 1, this, 1);
                    if (request != null) {
                        request.silent = silent;
                        request.finishRequest();
                    }
                    // In tradeMode 2 the contract list loads too, marked nodialog so that
                    // doDealAfterGetData does not open the picker for this automatic load.
                    if (AppConfig.config.tradeMode == 2) {
                        request = new LinkRequest(445, 1, this, 1);
                        request.extra = "nodialog";
                    } else {
                        request = null;
                    }
                    if (request != null) {
                        request.silent = silent;
                        request.finishRequest();
                    }
                    // Clearing request keeps the shared send at the end from sending again after a
                    // reload.
                    request = null;
                    break;
                }
                // A submission goes out only when no reload is due and a confirmation is pending.
                if (this.pendingConfirm) {
                    request = new LinkRequest(421, 1, this, 1);
                    break;
                }
                request = null;
                break;
            }
        }
        if (request != null) {
            request.silent = silent;
            request.finishRequest();
        }
    }

    public void onRepayClick() {
        String amount = this.amountInput.getText().toString();
        // An empty or non-numeric amount shows the same fixed error in dialog 941, and nothing is
        // sent.
        if (amount.equals("")) {
            this.startDialog(941, record.dialogTitle, "\u8fd8\u6b3e\u91d1\u989d\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", 3);
        } else if (!AppUtil.isFloatFormat(amount, true)) {
            this.startDialog(941, record.dialogTitle, "\u8fd8\u6b3e\u91d1\u989d\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", 3);
        } else {
            record.hideKeyboard();
            String confirmMsg = "\u64cd\u4f5c\u7c7b\u578b:  \u73b0\u91d1\u8fd8\u6b3e\r\n\u8fd8\u6b3e\u91d1\u989d:  " + amount + " \u5143\r\n" + "\u662f\u5426\u540c\u610f\u53d1\u51fa\u8be5\u7b14\u59d4\u6258?";
            switch (this.pageInfo.pageType) {
                case 4024: {
                    // The flag is set before the dialog so that DealDialogAction's result 23 path
                    // finds it true and createReq sends 421.
                    this.pendingConfirm = true;
                    this.startDialog(4024, "", confirmMsg, 0);
                    break;
                }
            }
        }
    }

    @Override
    public void doDealAfterGetData(LinkRequest request) {
        int action = request.action;
        switch (action) {
            case 406: {
                // Balance and amount owed come from the first data row of the 406 grid, each only
                // when its column index lies within the header row's width.
                if (this.zjhkIndex >= 0 && this.zjhkIndex < this.pageInfo.gridData[0].length) {
                    this.balanceValue.setText(this.pageInfo.gridData[1][this.zjhkIndex]);
                }
                if (this.fzjeIndex >= 0 && this.fzjeIndex < this.pageInfo.gridData[0].length) {
                    this.repayAmountView.setText(this.pageInfo.gridData[1][this.fzjeIndex]);
                }
                this.fillCurrencySpinner();
                break;
            }
            case 421: {
                // After a submission the amount input is emptied.
                this.amountInput.setText("");
                break;
            }
            case 445: {
                if (AppConfig.config.tradeMode == 2) {
                    // Mode 0 shows the total and returns before RefreshLayout; in mode 1 the
                    // picker opens only for a 445 response not marked nodialog and with rows
                    // present.
                    if (this.m_nSelectIndex6 == 0) {
                        this.repayAmountView.setText(this.totalSqje);
                        return;
                    }
                    if (!"nodialog".equals(request.extra) && this.rows != null) {
                        this.showSerialDialog("\u9009\u62e9\u6d41\u6c34\u53f7", action);
                    }
                    return;
                }
                break;
            }
        }
        this.RefreshLayout();
    }

    @Override
    public synchronized void getData(LinkRequest request) throws Exception {
        // Each handled action parses its response, then the post-data step, initData and repaint
        // run; other actions return at once.
        switch (request.action) {
            case 417: {
                this.parseRecords(request);
                break;
            }
            case 406: {
                // A 406 response with no rows stops here and skips the view updates.
                if (!this.loadIndexes(request)) return;
                break;
            }
            case 445: {
                this.parseRows(request);
                break;
            }
            case 421: {
                // A successful submission shows its result and then reloads with needsReload set.
                this.onRepaySuccess(request);
                this.needsReload = true;
                this.createReq(true);
                break;
            }
            default: {
                return;
            }
        }
        this.dealAfterGetData(request);
        // An initData failure is logged and repaint still runs.
        try {
            this.initData();
        } catch (Exception e) {
            Logger.log("error", Log.getStackTraceString(e));
        }
        this.repaint();
    }

    @Override
    public void onInit() {
        this.removeAllViews();
        // The title view is added only without cell styling.
        if (!AppConfig.config.useCellStyle) {
            this.titleView = this.newTopTextView(this.pageInfo.title);
            this.addView(this.titleView);
        }
        this.headerLayout = this.newMultyLinearLayout(AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellheader"), 1);
        this.headerLayout.setId(this.headerLayout.hashCode());
        this.currencyLabel = this.newTextView("\u5e01\u79cd", -1, record.textSize, record.scaleDp(80), 0);
        this.currencyLabel.setId(this.currencyLabel.hashCode());
        this.currencySpinner = this.newSpinner("\u9009\u62e9\u5e01\u79cd");
        this.currencySpinner.setBackgroundDrawable(AppConfig.spinnerBackground2);
        this.currencySpinner.setMinimumHeight(record.scaleDp(45));
        this.currencySpinner.setId(this.currencySpinner.hashCode());
        this.headerLayout.addView(this.currencyLabel);
        this.headerLayout.addView(this.currencySpinner);
        this.balanceLayout = this.newMultyLinearLayout(AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), 0);
        this.balanceLayout.setId(this.balanceLayout.hashCode());
        this.balanceLabel = this.newTextView("\u53ef\u7528\u4f59\u989d", -1, record.textSize, record.scaleDp(80), 0);
        this.balanceLabel.setId(this.balanceLabel.hashCode());
        this.balanceValue = this.newTextView("", -1, record.textSize, -1, 0);
        this.balanceValue.setId(this.balanceValue.hashCode());
        this.balanceValue.setTextColor(AppUtil.normalColor);
        this.balanceLayout.addView(this.balanceLabel);
        this.balanceLayout.addView(this.balanceValue);
        this.repayLayout = this.newMultyLinearLayout(AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), 0);
        this.repayLayout.setId(this.repayLayout.hashCode());
        this.repayLabel = this.newTextView("\u9700\u8fd8\u6b3e\u989d", -1, record.textSize, record.scaleDp(80), 0);
        this.repayLabel.setId(this.repayLabel.hashCode());
        // For broker 1400 the amount-owed view is narrowed by 190 scaled units to leave room for
        // the extra button added below.
        if (AppConfig.config.brokerId == 1400) {
            this.repayAmountView = this.newTextView("", -1, record.textSize, this.GetBodyWidth() - record.scaleDp(190), 0);
        } else {
            this.repayAmountView = this.newTextView("", -1, record.textSize, -1, 0);
        }
        this.repayAmountView.setId(this.repayAmountView.hashCode());
        this.repayAmountView.setTextColor(AppUtil.normalColor);
        this.unitLabel = this.newTextView("\u5143", -1, record.hqOffset, 3 * this.m_nBorderPadding, 0);
        this.unitLabel.setId(this.unitLabel.hashCode());
        this.repayLayout.addView(this.repayLabel);
        this.repayLayout.addView(this.repayAmountView);
        this.repayLayout.addView(this.unitLabel);
        if (AppConfig.config.brokerId == 1400) {
            // For broker 1400 a button with white text (-1) is added at the end of the repay row,
            // and its clicks go to CopyCodeClickListener.
            this.allButton = new Button(this.getContext());
            this.allButton.setBackgroundColor(AppUtil.getColor(this.getContext(), "tzt_traderzrq_zjhk_bgcolor"));
            this.allButton.setTextColor(-1);
            this.allButton.setText("\u5168\u90e8");
            this.unitLabel.setId(this.allButton.hashCode());
            LinearLayout.LayoutParams relativeLayoutParams = new LinearLayout.LayoutParams(record.scaleDp(80), record.scaleDp(40));
            this.allButton.setLayoutParams(relativeLayoutParams);
            this.allButton.setGravity(16);
            this.allButton.setOnClickListener(new CopyCodeClickListener(this));
            this.repayLayout.addView(this.allButton);
        }
        this.amountLayout = this.newMultyLinearLayout(AppConfig.config.useCellStyle ? AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter") : AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), AppConfig.config.useCellStyle ? 2 : 0);
        this.amountLayout.setId(this.amountLayout.hashCode());
        this.amountLabel = this.newTextView("\u8fd8\u6b3e\u989d", -1, record.textSize, record.scaleDp(80), 0);
        this.amountLabel.setId(this.amountLabel.hashCode());
        this.amountInput = this.newEditText("\u8f93\u5165\u91d1\u989d", -1, -2);
        this.amountInput.setId(this.amountInput.hashCode());
        // 8194 is TYPE_CLASS_NUMBER with TYPE_NUMBER_FLAG_DECIMAL, so the keyboard accepts decimal
        // amounts.
        this.amountInput.setInputType(8194);
        this.amountUnitLabel = this.newTextView("\u5143", -1, record.textSize, 3 * this.m_nBorderPadding, 0);
        this.amountUnitLabel.setId(this.amountUnitLabel.hashCode());
        this.amountLayout.addView(this.amountLabel);
        this.amountLayout.addView(this.amountInput);
        this.amountLayout.addView(this.amountUnitLabel);
        // In tradeMode 2 the mode and serial rows are added before the header rows, so they appear
        // first; addSerialRow must run before onModeItemSelected, which hides the serial row for
        // mode 0.
        if (AppConfig.config.tradeMode == 2) {
            this.addModeRow();
            this.addView(this.modeLayout);
            this.addSerialRow();
            this.serialLabel.setText("\u5408\u7ea6\u7f16\u53f7");
            this.addView(this.serialLayout);
            this.onModeItemSelected(null, null, 0, 0L);
        }
        this.addView(this.headerLayout);
        this.addView(this.balanceLayout);
        this.addView(this.repayLayout);
        this.addView(this.amountLayout);
        this.setToolBar();
    }

    @Override
    public void onbtnClicked(ButtonEvent buttonEvent) {
        // Button 1108 calls createReq, which sends only what needsReload and pendingConfirm allow,
        // so with both false nothing goes out; 1104 starts validation and confirmation, and other
        // buttons go to the base class.
        switch (buttonEvent.buttonId) {
            case 1108: {
                this.createReq(true);
                break;
            }
            case 1104: {
                this.onRepayClick();
                break;
            }
            default: {
                super.onbtnClicked(buttonEvent);
            }
        }
    }

    @Override
    public byte[] setData(LinkRequest request) throws Exception {
        // Each action's parameters come from its builder; any other action returns null.
        switch (request.action) {
            case 445: {
                return this.buildRecordRequest(request);
            }
            case 417: {
                return this.buildAccountRequest(request);
            }
            case 194: {
                return this.buildListRequest(request);
            }
            case 421: {
                return this.buildRepayRequest(request);
            }
            case 406: {
                return this.buildHoldingRequest(request);
            }
        }
        return null;
    }

    @Override
    public void setTitle() {
        // Title fallback: keep an existing title, else PARAM_TITLE, else for 4024 one fixed title
        // for the listed broker ids and another for the rest; refreshTitle then shows it.
        if (this.pageInfo.title == null || this.pageInfo.title.equals("")) {
            this.pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);
            if (this.pageInfo.title == null || this.pageInfo.title.equals("")) {
                switch (this.pageInfo.pageType) {
                    case 4024: {
                        if (AppConfig.config.brokerId == 2200 || AppConfig.config.brokerId == 2201 || AppConfig.config.brokerId == 2000 || AppConfig.config.brokerId == 1400 || AppConfig.config.brokerId == 2001 || AppConfig.config.brokerId == 3300) {
                            this.pageInfo.title = "\u73b0\u91d1\u8fd8\u6b3e";
                            break;
                        }
                        this.pageInfo.title = "\u76f4\u63a5\u8fd8\u6b3e";
                        break;
                    }
                }
            }
        }
        this.refreshTitle();
    }

    @Override
    public void setToolBar() {
        String settingKey = "";
        // Page 4024 reads its button layout from the traderzrqzhijietomoneybar preference, and
        // other page types look up an empty key; the value is split into m_arrButton and handed to
        // the base toolbar setup.
        switch (this.pageInfo.pageType) {
            case 4024: {
                settingKey = "traderzrqzhijietomoneybar";
                break;
            }
        }
        this.m_arrButton = AppUtil.splitTable(AppConfig.getPreferences().getValue(settingKey, 6));
        this.setToolBar(null, this.m_arrButton);
    }
}
