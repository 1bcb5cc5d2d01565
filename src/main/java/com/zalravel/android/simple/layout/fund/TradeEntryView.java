/*
 * Drives one trade-entry form that serves page types 1989, 4025, 4026, 4027 and 4060; the page
 * type, trade mode and broker id choose which rows are built and which numbered LinkRequest
 * actions are sent. createReq picks a query action while isLocked is false and a submit action
 * once it is true, and setData fills each outgoing request through the build helpers. getData
 * sends each reply, by its action, to a parser that stores grids, column indexes and display
 * strings such as accountCode2, pendingName and stockName. doDealAfterGetData then copies those
 * values into the views. confirmOrder validates the input and opens a dialog, and a
 * DealDialogAction reply with nType2 23 sets isLocked and calls createReq again.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.StockDialog;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;

import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * pageInfo.pageType is copied from tk_id in the constructor and is never changed afterwards, so
 * the same page-type switch in onInit, createReq, doDealAfterGetData, confirmOrder, setTitle and
 * setToolBar always takes the same branch for the life of the view.
 */
public class TradeEntryView extends BaseTradeView {

    /** listener for the transfer direction spinner (directionSpinner) */
    protected AdapterView.OnItemSelectedListener directionListener = new ModeSelectListener2(this);
    // Set while the holdings picker is asked for; the 403 reply then opens it.
    protected boolean selectingStock;
    // Tap on "点击选择持仓": asks for the holdings list (403) and lets its reply open the picker.
    protected View.OnClickListener onClickOne = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored while m_bHaveSending is set, so a second tap cannot start a new
            // holdings request while an earlier one is still outstanding.
            if (!m_bHaveSending) {
                selectingStock = true;
                sendRequest(403, 1);
            }
        }
    };

    public TradeEntryView(Activity context, View view, int tk_id, Rect2 layRect) {
        super(context, view, tk_id, layRect);
        setGravity(Gravity.LEFT);
        // The switch below only changes dialogMode for 1989, 4026 and 4060, and every other page
        // type keeps whatever value dialogMode already holds.
        pageInfo.pageType = tk_id;
        switch (pageInfo.pageType) {
            case 1989:
            case 4026:
                dialogMode = 7;
                break;
            case 4060:
                dialogMode = 9;
                break;
        }
    }

    /**
     * Builds the body for action 7105, sent from createReq on page 4026 in trade mode 2 for broker
     * 3500. It asks for rows from StartPos 1 with MaxCount 1000. A failure is logged and leaves
     * the request partly filled. The method always returns null, so the parameters go out only
     * through the addParam calls on req.
     */
    private byte[] buildPagedRequest(LinkRequest req) throws Exception {
        try {
            req.startRequest();
            req.addParam("StartPos", "1");
            req.addParam("MaxCount", "1000");
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Builds the body for action 440, the locked submit on page 4060. The account and account type
     * come from columns 0 and 1 of the accountRows row picked by m_nSelectIndex1. Price is
     * codeText, which confirmOrder has just read from priceInput2. If accountRows is null or the
     * index is out of range, the exception is logged and any later parameters are left off.
     */
    private byte[] buildOrderRequest2(LinkRequest req) {
        try {
            req.startRequest();
            req.addParam("StockCode", stockCode);
            req.addParam("WTACCOUNT", accountRows[m_nSelectIndex1][0]);
            req.addParam("WTACCOUNTTYPE", accountRows[m_nSelectIndex1][1]);
            req.addParam("Price", codeText);
            req.addParam("Volume", volume);
        } catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Builds the body for actions 403 and 408, which setData sends to the same builder. It starts
     * at StartPos 0, while the other paged builders start at 1.
     */
    private byte[] buildAccountQueryRequest(LinkRequest req) {
        try {
            req.startRequest();
            req.addParam("account", AppConfig.addressLoader.account);
            req.addParam("StartPos", "0");
            req.addParam("MaxCount", "1000");
        } catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Parses the action 117 reply. Column indexes come from named fields, and accountColumn keeps
     * its previous value when kyindex is absent. Records are split by the count of carriage-return
     * characters (13). The first record is treated as a header and dropped, so 4 records give a
     * gridData of 3 rows. When MaxCount is 0 or less, only accountCode2 is cleared and gridData is
     * left as it was.
     */
    private boolean parseStockGrid(LinkRequest linkRequest) throws Exception {
        codeIndex = linkRequest.responseData.getInt("StockIndex", -1);
        if (linkRequest.responseData.getInt("MaxCount") > 0) {
            String Grid = linkRequest.responseData.getString("Grid");
            if (Grid != null) {
                codeColumn = linkRequest.responseData.getInt("stocknameindex", -1);
                if (codeColumn == -1)
                    codeColumn = linkRequest.responseData.getInt("StockName", -1);
                accountColumn = linkRequest.responseData.getInt("kyindex", accountColumn);
                String[][] rows = LinkRequest.splitRecords(Grid, LinkRequest.countChar(Grid, 13));
                try {
                    // arraycopy copies row references into the new array, so each row keeps its
                    // own length rather than rows[0].length. If rows is empty, reading rows[0]
                    // throws, and the catch then keeps every record, including the first.
                    pageInfo.gridData = (String[][]) Array.newInstance(String.class, new int[] { rows.length - 1, rows[0].length });
                    System.arraycopy(rows, 1, pageInfo.gridData, 0, rows.length - 1);
                } catch (Exception e) {
                    pageInfo.gridData = rows;
                }
            }
        } else {
            accountCode2 = "";
        }
        return true;
    }

    /**
     * Parses the action 151 reply. stockName becomes the Title, or an empty string when there is
     * none. stockCode changes only when the reply carries a StockCode. buySellCode always takes
     * the resulting stockCode, and confirmOrder only proceeds when the code typed in matches
     * buySellCode. Grid records fill accountListAlt with no header row dropped. When
     * m_nSelectIndex2 is 0, column 2 of the first record becomes accountCode2.
     */
    protected boolean parseTradeInfo(LinkRequest linkRequest) throws Exception {
        String Title = linkRequest.responseData.getString("Title");
        if (Title != null)
            stockName = Title;
        else
            stockName = "";

        String StockCode = linkRequest.responseData.getString("StockCode");
        if (StockCode != null)
            stockCode = StockCode;
        buySellCode = stockCode;

        if (linkRequest.responseData.getInt("MaxCount") > 0) {
            String Grid = linkRequest.responseData.getString("Grid");
            if (Grid != null) {
                accountListAlt = LinkRequest.splitRecords(Grid, LinkRequest.countChar(Grid, 13));
                if (m_nSelectIndex2 == 0)
                    accountCode2 = accountListAlt[0][2];
            }
        } else {
            accountCode2 = "";
        }
        return true;
    }

    /**
     * Builds the body for action 422, the locked submit on page 4025. contactId is added only in
     * trade mode 2 when m_nSelectIndex6 is 1. That is the mode in which remarkView holds the
     * serial number chosen through the 418 dialog case.
     */
    protected byte[] buildSubmitRequest(LinkRequest req) throws Exception {
        try {
            req.startRequest();
            req.addParam("account", AppConfig.addressLoader.account);
            req.addParam("StockCode", stockCode);
            req.addParam("WTACCOUNT", accountRows[m_nSelectIndex1][0]);
            req.addParam("WTACCOUNTTYPE", accountRows[m_nSelectIndex1][1]);
            req.addParam("Volume", volume);
            if (AppConfig.config.tradeMode == 2 && m_nSelectIndex6 == 1 && remarkView != null && remarkView.getText() != null) {
                req.addParam("contactId", remarkView.getText().toString());
            }
        } catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Sends action 403 silently after marking a request as outstanding. updateMaxAmount calls this
     * when holdingAmount is still empty, and the reply reaches getData, which calls
     * updateMaxAmount again for brokers 1600 to 1602.
     */
    public void sendQueryRequest() {
        m_bHaveSending = true;
        LinkRequest linkRequest = new LinkRequest(403, 1, this, 1);
        if (linkRequest != null) {
            linkRequest.silent = true;
            linkRequest.send();
        }
    }

    /**
     * Shared grid parser for the 408 reply, called from parseKyGrid. gridData is cleared first, so
     * a negative MaxCount returns with gridData null and recordCount unchanged. Rows are split on
     * newline characters, unlike the carriage-return split used by the other parsers. gridData is
     * filled only when isDwRectError(rows, false) returns true, and the first row is then dropped
     * as a header in the same way as in parseStockGrid.
     */
    public boolean parseQueryResult(LinkRequest linkRequest) throws Exception {
        pageInfo.gridData = null;
        int MaxCount = linkRequest.responseData.getInt("MaxCount");
        if (MaxCount < 0)
            return true;
        pageInfo.recordCount = MaxCount;
        String Grid = linkRequest.responseData.getString("Grid");
        if (Grid != null) {
            String rows[][] = LinkRequest.splitRecords(Grid, LinkRequest.countChar(Grid, '\n'));
            if (rows == null || !isDwRectError(rows, false))
                return true;
            try {
                pageInfo.gridData = (String[][]) Array.newInstance(String.class, new int[] { rows.length - 1, rows[0].length });
                System.arraycopy(rows, 1, pageInfo.gridData, 0, rows.length - 1);
            } catch (Exception e) {
                pageInfo.gridData = rows;
            }
        }
        return true;
    }

    /**
     * Resets the entry strings and replaces accountListAlt with a 0 by 0 array.
     * fillCommonAccountSpinner needs at least one row, so it leaves the common spinner's current
     * adapter in place, while the stock account spinner is refilled whenever accountRows is set.
     * contractQtyValue is only created for brokers 1600 and 1602, which is why its write is
     * null-checked. maxQtyValue is not null-checked, so onInit must have run first.
     */
    @Override
    public void ClearCodeInfo() {
        price = "";
        volume = "";
        codeText = "";
        accountCode2 = "";
        resetState();
        accountListAlt = (String[][]) Array.newInstance(String.class, new int[] { 0, 0 });

        if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602)
            pendingName = "";

        if (accountRows != null)
            fillAccountSpinner();

        if (accountListAlt != null)
            fillCommonAccountSpinner();

        if (contractQtyValue != null)
            contractQtyValue.setText(pendingName);
        maxQtyValue.setText(accountCode2);

        if (quantityInput2 != null)
            quantityInput2.setText(volume);
    }

    @Override
    public boolean ClearTradeData(int action, int errorNo, int errStringKey) {
        // The local state is cleared only when the base class reports that it cleared its own
        // data.
        boolean b = super.ClearTradeData(action, errorNo, errStringKey);
        if (b) {
            stockCode = "";
            price = "";
            volume = "";
            codeText = "";
            pageInfo.gridData = null;

            resetState();

            accountListAlt = (String[][]) Array.newInstance(String.class, new int[] { 0, 0 });

            if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602)
                pendingName = "";

            // ReloadRunnable is posted to the UI thread, while the blank request below re-runs the
            // reply handling on the current thread. Action 0 matches no case in
            // doDealAfterGetData, so the spinners and text fields are simply refilled from the
            // values that were just cleared. Any exception from that refresh is ignored.
            AppConfig.activity.runOnUiThread(new ReloadRunnable(this));

            try {
                dealAfterGetData(new LinkRequest(0, 0, null));
            } catch (Exception e) {
            }
        }
        return b;
    }

    /**
     * Sends action 408 silently. parseKyGrid handles the reply and sets pendingName from the debit
     * column of the row whose code equals stockCode.
     */
    public void sendRefreshRequest() {
        m_bHaveSending = true;
        LinkRequest linkRequest = new LinkRequest(408, 1, this, 1);
        if (linkRequest != null) {
            linkRequest.silent = true;
            linkRequest.send();
        }
    }

    /**
     * Handles the result of every dialog this view opens, where nType is the action or page type
     * the dialog was opened with and nType2 is the chosen row or button. selectingStock is cleared
     * first, so any dialog result ends a pending holdings pick.
     */
    @Override
    public void DealDialogAction(int nType, int nType2, String timeString) {
        selectingStock = false;
        switch (nType) {
            case 941:
                break;
            case 408:
                m_nSelectIndex4 = nType2;
                showRowAt(m_nSelectIndex4);
                break;
            case 117:
            // Picking a row from the 117 or 403 list shows that row. In trade mode 2 it also takes
            // accountCode2 from the accountColumn of the row, then re-runs doDealAfterGetData with
            // a blank request so the maximum-quantity field shows the new value.
            case 403: {
                m_nSelectIndex4 = nType2;
                showRowAt(m_nSelectIndex4);
                if (AppConfig.config.tradeMode == 2) {
                    accountCode2 = pageInfo.gridData[m_nSelectIndex4][accountColumn];
                    doDealAfterGetData(new LinkRequest());
                }
                break;
            }
            case 936: {
                m_nSelectIndex1 = nType2;
                selectAccount(m_nSelectIndex1);
                break;
            }
            // Serial-number selection is handled only while autoSelectEnabled is set. Both
            // branches copy the code at altCodeIndex into codeInput.
            case 418: {
                if (!autoSelectEnabled)
                    break;
                if (m_nSelectIndex6 == 0) {
                    m_nSelectIndex4 = nType2;
                    if (serialTable != null && serialTable.length > m_nSelectIndex4 && serialTable[0].length > altCodeIndex)
                        codeInput.setText(serialTable[m_nSelectIndex4][altCodeIndex]);
                } else {
                    // With m_nSelectIndex6 at 1, the chosen serial also fills remarkView, and the
                    // amount column fills dueValue. A non-silent 418 request is then sent with
                    // extra set to the serial. Because extra is not empty, doDealAfterGetData's
                    // 418 case writes dueValue instead of opening the serial dialog again.
                    m_nSelectIndex4 = nType2;
                    if (serialTable != null && serialTable.length > m_nSelectIndex4 && serialTable[0].length > altCodeIndex)
                        codeInput.setText(serialTable[m_nSelectIndex4][altCodeIndex]);
                    remarkView.setText(serialTable[m_nSelectIndex4][lshIndex]);
                    if (serialTable != null && serialTable.length > 0 && serialTable[m_nSelectIndex4].length > amountColumnIndex) {
                        dueValue.setText(serialTable[m_nSelectIndex4][amountColumnIndex]);
                    }
                    LinkRequest linkRequest = new LinkRequest(418, 1, this, 1);
                    linkRequest.extra = serialTable[m_nSelectIndex4][lshIndex];
                    if (linkRequest != null) {
                        linkRequest.silent = false;
                        linkRequest.send();
                    }
                }
                break;
            }
            default:
                break;
        }

        // nType2 23 on a dialog opened with one of the five page types is the order confirmation
        // from confirmOrder. isLocked switches createReq to the submit action for that page, for
        // example 422 on page 4025 or 440 on page 4060.
        if (nType2 == 23) {
            switch (nType) {
                case 1989:
                case 4025:
                case 4026:
                case 4027:
                case 4060:
                    isLocked = true;
                    createReq(false);
            }
        } else if (nType2 == 4) {
            switch (nType) {
            }
        }
    }

    /**
     * Recomputes the maximum for page 4025 only, and does nothing while a holdings pick is
     * pending. An empty holdingAmount first fetches action 403, and an empty pendingName fetches
     * action 408. Each reply comes back through getData, which calls this method again for brokers
     * 1600 to 1602.
     */
    public void updateMaxAmount() {
        switch (pageInfo.pageType) {
            case 4025:
                if (selectingStock)
                    return;
                if (AppUtil.isEmpty(holdingAmount)) {
                    sendQueryRequest();
                    return;
                }
                if (AppConfig.config.brokerId == 2500)
                    pendingName = holdingAmount;

                if (AppUtil.isEmpty(pendingName)) {
                    sendRefreshRequest();
                    return;
                }

                // Most brokers get the smaller of the two counts: holdingAmount "500" and
                // pendingName "300" give accountCode2 "300". Broker 2500 always takes
                // holdingAmount. If either value is not an integer, the result is "0".
                try {
                    int m1 = Integer.parseInt(holdingAmount);
                    int m2 = Integer.parseInt(pendingName);
                    if (AppConfig.config.brokerId == 2500)
                        accountCode2 = m1 + "";
                    else
                        accountCode2 = (m1 > m2) ? (m2 + "") : (m1 + "");
                } catch (Exception e) {
                    accountCode2 = "0";
                }
                break;
        }
    }

    /**
     * m_nSelectIndex1 is reset to 0 to match setSelection(0) below, so submit builders that read
     * accountRows[m_nSelectIndex1] use the first row until the user picks another one. Column 0 of
     * each row is the label, so every row needs at least one column. The listener is attached
     * after the selection is set.
     */
    public void fillAccountSpinner() {
        m_nSelectIndex1 = 0;
        if (accountRows != null) {
            ArrayList accountList = new ArrayList();
            for (int i = 0; i < accountRows.length; i++) {
                accountList.add(accountRows[i][0]);
            }
            ArrayAdapter adapter = new ArrayAdapter(AppConfig.activity, AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"), accountList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            stockAccountSpinner.setVisibility(View.GONE);
            stockAccountSpinner.setAdapter(adapter);
            stockAccountSpinner.setSelection(0);
            stockAccountSpinner.setVisibility(View.VISIBLE);
            stockAccountSpinner.setOnItemSelectedListener(new FirstSelectListener(this));
        }
    }

    /**
     * Resets m_nSelectIndex3 and labels each entry with column 0 of accountListAlt. An empty list,
     * such as the 0 by 0 array left by the clear methods, leaves the spinner and its listener as
     * they were.
     */
    public void fillCommonAccountSpinner() {
        m_nSelectIndex3 = 0;
        if (accountListAlt != null && accountListAlt.length >= 1) {
            ArrayList alternativeAccountList = new ArrayList();
            for (int i = 0; i < accountListAlt.length; i++) {
                alternativeAccountList.add(accountListAlt[i][0]);
            }
            ArrayAdapter adapter = new ArrayAdapter(AppConfig.activity, AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"), alternativeAccountList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            commonAccountSpinner.setAdapter(adapter);
            commonAccountSpinner.setSelection(0);
            commonAccountSpinner.setOnItemSelectedListener(new SecondSelectListener(this));
        }
    }

    /**
     * When a request was outstanding, sendData runs first. A message with a negative errorNo
     * clears the trade data with action 2 and shows dialog 938, and any other message goes to
     * showErrorMessage. An empty message shows nothing.
     */
    @Override
    public void SetReqErrorMsg(String errorMessage, int action, LinkRequest linkRequest) {
        if (m_bHaveSending)
            sendData(false, true, 100);
        if (!AppUtil.isEmpty(errorMessage))
            if (linkRequest.errorNo < 0) {
                ClearTradeData(2, linkRequest.errorNo, linkRequest.action);
                startDialog(938, "", errorMessage, 3);
            } else {
                showErrorMessage(errorMessage, action);
            }
    }

    @Override
    public void SetTextChanged(tztEditText editText) {
        // onInit calls this for codeInput, so each change to the code text passes through
        // CodeTextWatcher4.
        editText.addTextChangedListener(new CodeTextWatcher4(this, editText));
    }

    @Override
    public void onConnected() {
        // On page 4026 under tradeType 0 or 2, page 4058 opens first when tradeLoggedIn is false,
        // or when the logged-in account differs from the hkStockCache account. This page is
        // registered as the page to return to.
        if (pageInfo.pageType == 4026 && (AppConfig.config.tradeMode == 0 || AppConfig.config.tradeMode == 2) && (!AppConfig.tradeLoggedIn || AppConfig.tradeLoggedIn && AppConfig.accountSession != null && !AppConfig.accountSession.account.equals(AppConfig.hkStockCache.account))) {
            AppUtil.returnPage = pageInfo.pageType;
            record.showPopup(4058, null, null, record.getViewGroup(m_pView));
        } else {
            // Pre-fills the code from PARAM_STOCKCODE. setText fires the text watcher that
            // SetTextChanged attached, just as typing would.
            String loadedCode = AppUtil.getParam("PARAM_STOCKCODE", true);
            codeInput.setText(loadedCode);
        }
    }

    /**
     * Clears price and accountCode2, and then shows the grid row at index when index is below the
     * row count and codeIndex is within the first row's columns. For a row whose code is 123456
     * and whose name column holds ABC, nameText becomes "(123456) ABC" in the highlight colour.
     */
    @Override
    protected void showRowAt(int index) {
        price = "";
        accountCode2 = "";
        String currentStockCode;
        if (pageInfo.gridData != null && (pageInfo.gridData.length > index && pageInfo.gridData[0].length > codeIndex)) {
            currentStockCode = pageInfo.gridData[index][codeIndex];
            if (codeInput != null) {
                codeInput.setText(currentStockCode);
            }

            if (nameText != null) {
                nameText.setText("(" + currentStockCode + ")" + ' ' + pageInfo.gridData[index][codeColumn]);
                nameText.setTextColor(AppUtil.highlightColor);
            }
        }
        repaint();
    }

    /**
     * Position 1 of the mode spinner shows bottomLayoutC and the typed-code input, and clears
     * serialTable. Any other position hides the input in favour of nameText. onInit calls this
     * with position 0 right after buildContractRow, so bottomLayoutC and dueValue already exist at
     * that point.
     */
    @Override
    public void onSpinnerItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        m_nSelectIndex6 = position;
        bottomLayoutC.setVisibility(m_nSelectIndex6 == 1 ? LinearLayout.VISIBLE : View.GONE);
        if (m_nSelectIndex6 == 1) {
            serialTable = (String[][]) null;
            codeInput.setVisibility(View.VISIBLE);
            stockNameView.setVisibility(View.VISIBLE);
            if (nameText != null)
                nameText.setVisibility(View.GONE);
        } else {
            codeInput.setVisibility(View.GONE);
            stockNameView.setVisibility(View.GONE);
            if (nameText != null)
                nameText.setVisibility(View.VISIBLE);
        }
        try {
            if ((m_nSelectIndex6 == 1 && serialTable != null)) {
                DealDialogAction(418, 0, "");
            } else {
                // With no serial table to show, dueValue falls back to priceText. Any exception
                // here, for example from a view that is still null, is swallowed.
                dueValue.setText(priceText);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A dialog is opened only when serialTable has rows and lshIndex is a valid column of its
     * first row; otherwise a 941 prompt says there is no serial number. The list holds the
     * lshIndex column of each row. doDealAfterGetData passes action 418, which DealDialogAction
     * handles in its serial-number case.
     */
    @Override
    protected void openSerialDialog(String title, int action) {
        if (serialTable == null || serialTable.length <= 0 || lshIndex < 0 || lshIndex >= serialTable[0].length) {
            startDialog(941, "提示", "查无可用流水号", 1);
            return;
        }
        String serialNumbers[] = new String[serialTable.length];
        for (int i = 0; i < serialTable.length; i++) {
            serialNumbers[i] = serialTable[i][lshIndex];
        }
        new StockDialog(AppConfig.activity, m_pLayoutBase, action, title, serialNumbers);
        resetDialog();
    }

    /**
     * Sends one request per page type. While unlocked it queries details for stockCode; once
     * DealDialogAction has set isLocked it sends the submit action instead. An empty stockCode
     * goes to createReqWithoutLink and returns. onInit runs here first if accountRow2 is null,
     * because the views have not been built yet.
     */
    @Override
    public void createReq(boolean paramBoolean) {
        m_bHaveSending = true;

        LinkRequest linkRequest = null;

        switch (pageInfo.pageType) {
            case 1989: {
                // Page 1989: unlocked sends 151 through sendRequestByType(0), and locked sends 430
                // with 0 as the last argument.
                if (accountRow2 == null)
                    onInit();
                if (isLocked) {
                    if (!AppUtil.isEmpty(stockCode))
                        linkRequest = new LinkRequest(430, 1, this, 0);
                    else {
                        createReqWithoutLink();
                        return;
                    }
                } else if (!AppUtil.isEmpty(stockCode)) {
                    sendRequestByType(0);
                } else {
                    createReqWithoutLink();
                    return;
                }
                break;
            }
            // Page 4025 sends its unlocked requests directly and leaves linkRequest null, so the
            // shared send at the end is skipped. Action 429 follows paramBoolean. In mode 0, a
            // non-silent 418 also goes out with stockCode in extra, so its reply sets dueValue.
            // The locked submit, 422, hides the waiting indicator.
            case 4025: {
                if (!isLocked) {
                    if (accountRow2 == null)
                        onInit();
                    if (!AppUtil.isEmpty(stockCode)) {
                        LinkRequest linkRequest2 = new LinkRequest(429, 1, this, 1);
                        if (linkRequest2 != null) {
                            linkRequest2.silent = paramBoolean;
                            linkRequest2.send();
                        }

                        if (m_nSelectIndex6 == 0) {
                            LinkRequest linkRequest3 = new LinkRequest(418, 1, this, 1);
                            linkRequest3.extra = stockCode;
                            if (linkRequest3 != null) {
                                linkRequest3.silent = false;
                                linkRequest3.send();
                            }
                        }

                    } else {
                        createReqWithoutLink();
                        return;
                    }
                } else {
                    linkRequest = new LinkRequest(422, 1, this, 1);
                    linkRequest.showWaiting = false;
                }
                break;
            }
            // Page 4026: unlocked sends 429 through sendRequestByType(1). In trade mode 2 for
            // broker 3500 it also sends 7105 for the common account list and returns early. Locked
            // sends 430.
            case 4026: {
                if (accountRow2 == null)
                    onInit();
                if (isLocked) {
                    if (!AppUtil.isEmpty(stockCode))
                        linkRequest = new LinkRequest(430, 1, this, 1);
                    else {
                        createReqWithoutLink();
                        return;
                    }
                } else if (!AppUtil.isEmpty(stockCode)) {
                    sendRequestByType(1);
                    if (AppConfig.config.tradeMode == 2 && AppConfig.config.brokerId == 3500) {
                        LinkRequest lnk2 = new LinkRequest(7105, 1, this, 1);
                        if (lnk2 != null) {
                            lnk2.silent = false;
                            lnk2.send();
                        }
                        return;
                    }
                } else {
                    createReqWithoutLink();
                    return;
                }

                break;
            }
            // Page 4027: unlocked sends 461 and locked sends 460 without the waiting indicator.
            // Page 4060 below sends 429 and then 440.
            case 4027: {
                if (!isLocked) {
                    if (accountRow2 == null)
                        onInit();
                    if (!AppUtil.isEmpty(stockCode))
                        linkRequest = new LinkRequest(461, 1, this, 1);
                    else {
                        createReqWithoutLink();
                        return;
                    }
                } else {
                    linkRequest = new LinkRequest(460, 1, this, 1);
                    linkRequest.showWaiting = false;
                }
                break;
            }
            case 4060: {
                if (accountRow2 == null)
                    onInit();
                if (isLocked) {
                    if (!AppUtil.isEmpty(stockCode))
                        linkRequest = new LinkRequest(440, 1, this, 1);
                    else {
                        createReqWithoutLink();
                        return;
                    }
                } else if (!AppUtil.isEmpty(stockCode)) {
                    sendRequestByType(1);
                } else {
                    createReqWithoutLink();
                    return;
                }
                break;
            }
            default:
                break;
        }
        // Only requests left in linkRequest are sent here, with silence taken from paramBoolean.
        // Requests started inside the cases have already been sent.
        if (linkRequest != null) {
            linkRequest.silent = paramBoolean;
            linkRequest.send();
        }
    }

    /**
     * Type 0 sends 151. Type 1 clears accountCode2 and the quantity input and sends 429. Type 2
     * clears accountCode2 and sends 403. All three are non-silent. Any other type sends nothing,
     * yet m_bHaveSending is still set.
     */
    public void sendRequestByType(int requestType) {
        if (AppUtil.isEmpty(stockCode))
            return;
        m_bHaveSending = true;
        LinkRequest linkRequest = null;

        switch (requestType) {
            case 0:
                linkRequest = new LinkRequest(151, 1, this, 0);
                break;
            case 1:
                accountCode2 = "";
                if (quantityInput2 != null)
                    quantityInput2.setText("");
                linkRequest = new LinkRequest(429, 1, this, 1);
                break;
            case 2:
                accountCode2 = "";
                linkRequest = new LinkRequest(403, 1, this, 1);
                break;
        }

        if (linkRequest != null) {
            linkRequest.silent = false;
            linkRequest.send();
        }
    }

    /**
     * Pushes parsed state into the views after a reply. A 418 reply is handled on its own and
     * returns when autoSelectEnabled is set. In mode 0 it shows priceText. In mode 1 an empty
     * extra opens the serial picker, while the extra set by DealDialogAction only refreshes
     * dueValue.
     */
    @Override
    public void doDealAfterGetData(LinkRequest linkRequest) {
        int action = linkRequest.action;
        switch (action) {
            case 418:
                if (autoSelectEnabled) {
                    if (m_nSelectIndex6 == 0) {
                        dueValue.setText(priceText);
                    } else {
                        // 判断是否有流水号，设置流水号对话框
                        if (AppUtil.isEmpty(linkRequest.extra)) { // 没有流水号
                            if (serialTable != null)
                                openSerialDialog("选择流水号", action);
                        } else {
                            if (dueValue != null)
                                dueValue.setText(priceText);
                        }
                    }
                    return;
                }
        }

        if (accountRows != null) {
            fillAccountSpinner();
        }
        // The common spinner is refilled only in trade modes 0 and 2 and only if onInit built it,
        // which it does just for pages 4026 and 1989.
        if (accountListAlt != null && commonAccountSpinner != null && (AppConfig.config.tradeMode == 0 || AppConfig.config.tradeMode == 2))
            fillCommonAccountSpinner();

        switch (pageInfo.pageType) {
            case 4025:
                // On page 4025, a pending pick opens the holdings list from gridData. The flag
                // stays set until DealDialogAction clears it, so updateMaxAmount keeps returning
                // early until then.
                if (selectingStock) {
                    if (pageInfo.gridData != null) {
                        showAccountDialog(pageInfo.gridData, "请选择负债证券", action);
                    }
                } else {
                    if (contractQtyValue != null)
                        contractQtyValue.setText(pendingName);
                    if (maxQtyValue != null)
                        maxQtyValue.setText(accountCode2);
                }
                break;
            case 1989:
            case 4060:
                maxQtyValue.setText(accountCode2);
                stockNameValue.setText(stockName);
                if (priceInput2 != null)
                    priceInput2.setText(codeText);
                break;
            case 4026:
                // Page 4026: a 117 reply opens the list for moving collateral in. A 403 reply
                // opens the list for moving collateral out only when the user asked for it.
                // Otherwise 403 falls through into default and just shows accountCode2, as other
                // replies do.
                switch (action) {
                    case 117:
                        selectingStock = false;
                        if (pageInfo.gridData != null) {
                            showAccountDialog(pageInfo.gridData, "请选择划入担保品", action);
                        }
                        break;
                    case 403:
                        if (selectingStock) {
                            selectingStock = false;
                            if (pageInfo.gridData != null) {
                                showAccountDialog(pageInfo.gridData, "请选择划出担保品", action);
                            }
                            break;
                        }
                    default:
                        maxQtyValue.setText(accountCode2);
                        break;
                }
                break;
            case 4027:
                maxQtyValue.setText(entrustWay);
                break;
            default:
                break;
        }

        // stockCode is written back only when it is empty, so this clears the input after a reset
        // but never overwrites a code the user typed.
        if (codeInput != null && AppUtil.isEmpty(stockCode)) {
            codeInput.setText(stockCode);
        }
        if (quantityInput2 != null)
            quantityInput2.setText(volume);
        if (stockNameView != null)
            stockNameView.setText(stockName);
        // remarkView is emptied whenever there is no serial table, so a serial chosen earlier does
        // not stay on screen.
        if (remarkView != null && serialTable == null)
            remarkView.setText("");
    }

    @Override
    public synchronized void getData(LinkRequest linkRequest) throws Exception {
        parse:
        {
            switch (linkRequest.action) {
                case 117:
                    parseStockGrid(linkRequest);
                    break parse;
                case 403:
                    parseHoldingData(linkRequest);
                    break parse;
                case 408:
                    parseKyGrid(linkRequest);
                    break parse;
                case 428:
                    break;
                // The 429 reply chains a follow-up request in trade modes 0 and 2. Pages 4026 and
                // 1989 request 151, whose reply goes through parseTradeInfo and can request 403
                // when m_nSelectIndex2 is 1. Other pages request 403, except page 4025 outside
                // trade mode 2.
                case 429:
                    if (AppConfig.config.tradeMode != 0 && AppConfig.config.tradeMode != 2)
                        break;
                    if (pageInfo.pageType == 4026 || pageInfo.pageType == 1989)
                        sendRequestByType(0);
                    else if (pageInfo.pageType != 4025 || AppConfig.config.tradeMode == 2)
                        sendRequestByType(2);
                    break;
                case 440:
                case 460:
                case 400:
                case 422:
                case 430:
                    parseQuoteResponse(linkRequest);
                    break parse;
                case 151:
                    if (parseTradeInfo(linkRequest)) {
                        if (m_nSelectIndex2 == 1)
                            sendRequestByType(2);
                    }
                    break parse;
                case 461:
                    parseBankInfo(linkRequest);
                    break parse;
                case 7105:
                    parseCommonAccountGrid(linkRequest);
                    break parse;
                default:
                    super.getData(linkRequest);
                    return;
            }

            // In multi-account mode, a reply without an AccountList resets to the first account
            // and is parsed normally. When its extra is empty, action 33 is also sent with
            // isCanceling set. A reply that does carry a list only loads the account names and
            // returns without refreshing the views.
            if (AppConfig.config.isMultiAccount()) {
                if (AppUtil.isEmpty(linkRequest.responseData.getString("AccountList"))) {
                    m_nSelectIndex1 = 0;
                    parseReply(linkRequest);
                    if (AppUtil.isEmpty(linkRequest.extra)) {
                        LinkRequest linkRequest2 = new LinkRequest(33, 0, this);
                        if (linkRequest2 != null) {
                            isCanceling = true;
                            linkRequest2.silent = false;
                            linkRequest2.send();
                        }
                    }
                } else {
                    accountTable = record.loadAccountNames(m_pLayoutBase, linkRequest);
                    return;
                }
            } else
                parseReply(linkRequest);

            // This fill runs only on page 4025, for brokers outside the listed set and when the
            // portrait lock is off. debitAmountIndex comes from parseKyGrid and must be a valid
            // column of the first row.
            if (pageInfo.pageType == 4025 && AppConfig.config.brokerId != 1600 && AppConfig.config.brokerId != 1602
                    && AppConfig.config.brokerId != 2200 && AppConfig.config.brokerId != 2201 && AppConfig.config.brokerId != 2100
                    && AppConfig.config.brokerId != 2101 && AppConfig.config.brokerId != 1301 && AppConfig.config.brokerId != 1300
                    && AppConfig.config.brokerId != 1100 && AppConfig.config.brokerId != 2303
                    && !AppConfig.isPortraitLocked() && pageInfo.gridData != null && (pageInfo.gridData.length > 0 && pageInfo.gridData[0].length > debitAmountIndex && debitAmountIndex >= 0)) {
                // This reads the selected row m_nSelectIndex4 and relies on gridData having that
                // many rows. Only gridData.length > 0 is checked.
                accountCode2 = pageInfo.gridData[m_nSelectIndex4][debitAmountIndex]; // 最大可负债数量
            }
        }

        // Brokers 1600, 1601 and 1602 recompute the maximum after every reply that reaches this
        // point. This can send a further 403 or 408 request.
        if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1601 || AppConfig.config.brokerId == 1602)
            updateMaxAmount();

        dealAfterGetData(linkRequest);

        // initData runs after the views are refreshed, and any failure there is logged without
        // stopping the repaint.
        try {
            initData();
        } catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
        }

        repaint();
    }

    @Override
    public void updateTitle() {
        setTitle(pageInfo.title, "", "");
    }

    /**
     * Reads the code and volume from the inputs. The order can go ahead only when buySellCode, set
     * from the last 151 reply, equals the code typed in; otherwise a general prompt asks for code,
     * price and quantity. After that, an empty code, an invalid code or a bad volume each show
     * their own 941 prompt, and a bad volume is also cleared.
     */
    @Override
    public void confirmOrder() {
        stockCode = codeInput.getText().toString();
        volume = quantityInput2.getText().toString();

        boolean isTriggerStatusGood = !AppUtil.isEmpty(buySellCode) && buySellCode.equals(stockCode);

        if (isTriggerStatusGood) {
            if (AppUtil.isEmpty(stockCode))
                startDialog(941, record.dialogTitle, "请输入证券代码!", 3);
            else if (!AppUtil.isValidCode(stockCode))
                startDialog(941, record.dialogTitle, "证券代码有误!", 3);
            else if (!AppUtil.isIntFormat(volume, true)) {
                volume = "";
                startDialog(941, record.dialogTitle, "数量错误，请重新输入!", 3);
            } else {
                record.hideKeyboard();

                // The account shown is column 0 of the selected accountRows row. Pages 1989 and
                // 4060 use the accountListAlt row at m_nSelectIndex2 instead, when that list has
                // any rows.
                String gd = "";
                if (accountRows != null && accountRows.length > 0)
                    gd = accountRows[m_nSelectIndex1][0];
                if ((pageInfo.pageType == 1989 || pageInfo.pageType == 4060) && accountListAlt != null && accountListAlt.length > 0)
                    gd = accountListAlt[m_nSelectIndex2][0];
                // Page 4060 also takes its price from priceInput2 into codeText.
                // buildOrderRequest2 later sends that value as Price, so a price that fails the
                // decimal check stops the order here.
                if (pageInfo.pageType == 4060 && priceInput2 != null) {
                    codeText = priceInput2.getText().toString();
                    if (!AppUtil.isFloatFormat(codeText, true)) {
                        startDialog(941, record.dialogTitle, "价格错误，请重新输入!", 3);
                        return;
                    }
                }

                String message = pageInfo.title + "\r\n股东账号：" + gd + "\r\n证券代码：" + stockCode + "\r\n证券名称：" + stockName + "\r\n委托数量：" + volume + "\r\n是否同意发出该笔委托?";
                // The confirmation dialog is opened with the page type as its action. Confirming
                // it sends nType2 23 to DealDialogAction, which sends the submit. Page 4060's
                // message adds the price line.
                switch (pageInfo.pageType) {
                    case 1989:
                    case 4025:
                    case 4026:
                    case 4027:
                        startDialog(pageInfo.pageType, "", message, 0);
                        break;
                    case 4060:
                        String voteMessage = pageInfo.title + "\r\n委托账号：" + gd + "\r\n证券代码：" + stockCode + "\r\n证券名称：" + stockName + "\r\n投票价格：" + codeText + "\r\n委托数量：" + volume + "\r\n是否同意发出该笔委托?";
                        startDialog(pageInfo.pageType, "", voteMessage, 0);
                        break;
                }
            }
        } else {
            startDialog(941, record.dialogTitle, "您好，请输入代码、价格及数量等信息。", 3);
        }
    }

    /**
     * Parses the 408 reply. Each column index has a fallback field name. Because the catch
     * swallows errors, an exception part-way keeps the indexes that were already read.
     * parseQueryResult then rebuilds gridData without its header row.
     */
    @Override
    public boolean parseKyGrid(LinkRequest linkRequest) throws Exception {
        try {
            codeColumn = linkRequest.responseData.getInt("stockname", -1);
            codeIndex = linkRequest.responseData.getInt("stockcodeindex", -1);
            debitAmountIndex = linkRequest.responseData.getInt("debitamountindex", -1);
            if (codeColumn == -1)
                codeColumn = linkRequest.responseData.getInt("stocknameindex", -1);
            if (debitAmountIndex == -1)
                debitAmountIndex = linkRequest.responseData.getInt("stocknumindex", -1);
            if (codeIndex == -1)
                codeIndex = linkRequest.responseData.getInt("stockindex", -1);
            lshIndex = linkRequest.responseData.getInt("lshindex", linkRequest.responseData.getInt("FZLSHIndex"));
            amountColumnIndex = linkRequest.responseData.getInt("SQAmountIndex", linkRequest.responseData.getInt("TotalSQJE"));
        } catch (Exception e) {
        }

        boolean ret = parseQueryResult(linkRequest);
        String stockCode2;
        // The scan runs only when gridData has more than one row, and each row whose code equals
        // stockCode overwrites pendingName, so the last match wins. With codeIndex 0 and
        // debitAmountIndex 2, a row of 123456, X and 200 gives pendingName "200" when stockCode is
        // "123456". pendingName is not reset before the scan, and it becomes "0" only when it ends
        // up empty.
        if (pageInfo.gridData != null && pageInfo.gridData.length > 1 && debitAmountIndex > -1 && debitAmountIndex < pageInfo.gridData[0].length) {
            for (int i = 0; i < pageInfo.gridData.length; i++) {
                stockCode2 = pageInfo.gridData[i][codeIndex];
                if (stockCode2.equals(stockCode))
                    pendingName = pageInfo.gridData[i][debitAmountIndex];
            }
        }
        if (AppUtil.isEmpty(pendingName))
            pendingName = "0";
        return ret;
    }

    /**
     * accountRow2 is null until onInit runs, and createReq uses exactly that test to decide
     * whether to build the views first.
     */
    protected LinearLayout accountRow2;
    protected TextView stockCodeLabel;
    protected Spinner stockAccountSpinner;
    protected LinearLayout commonAccountRow;
    protected TextView commonAccountLabel;
    protected Spinner commonAccountSpinner;
    protected LinearLayout directionRow;
    protected TextView directionLabel;
    protected Spinner directionSpinner;
    protected TextView codeLabel;
    public TextView stockNameLabel;
    public TextView stockNameValue;
    protected LinearLayout maxQtyRow;
    protected TextView maxQtyLabel;
    /**
     * Shows accountCode2 on most pages and entrustWay on page 4027.
     */
    protected TextView maxQtyValue;
    protected TextView maxQtyUnit;
    protected LinearLayout quantityRow;
    protected TextView quantityLabel;
    protected EditText quantityInput2;
    protected TextView quantityUnit;
    public LinearLayout priceRow;
    public TextView priceLabel;
    public EditText priceInput2;
    protected LinearLayout stockNameRow;
    protected LinearLayout dueRow;
    /**
     * Created only for brokers 1600 and 1602 and shows pendingName, so callers must check it for
     * null.
     */
    protected TextView contractQtyValue;
    /**
     * Shows priceText or the amount column of the chosen serial row.
     */
    protected TextView dueValue;
    protected TextView dueLabel;

    @Override
    public void onInit() {
        removeAllViews();

        accountRow2 = newMultyLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
        accountRow2.setId(accountRow2.hashCode());
        stockCodeLabel = newTextView("股东代码", -1, record.textSize, record.scaleDp(80), 0);
        // Page 4026 relabels this row as the credit account, and accountRows fills its spinner.
        if (pageInfo.pageType == 4026)
            stockCodeLabel.setText("信用账户");
        stockCodeLabel.setId(stockCodeLabel.hashCode());
        stockAccountSpinner = newSpinner("选择股东账号");
        LinearLayout.LayoutParams speParams = (LinearLayout.LayoutParams) stockAccountSpinner.getLayoutParams();
        speParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        stockAccountSpinner.setLayoutParams(speParams);
        stockAccountSpinner.setId(stockAccountSpinner.hashCode());
        stockAccountSpinner.setBackgroundDrawable(AppConfig.spinnerBackground);
        stockAccountSpinner.setMinimumHeight(record.scaleDp(45));

        accountRow2.addView(stockCodeLabel);
        accountRow2.addView(stockAccountSpinner);
        // Direction and common-account rows are built only for pages 4026 and 1989.
        // commonAccountRow is created only in trade modes 0 and 2 and stays null otherwise, which
        // is why every addView of it repeats that check. Direction entry 0 moves collateral into
        // the credit account and entry 1 moves it out.
        if (pageInfo.pageType == 4026 || pageInfo.pageType == 1989) {
            if (AppConfig.config.tradeMode == 0 || AppConfig.config.tradeMode == 2) {
                commonAccountRow = newMultyLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), LinearLayout.VERTICAL);
                commonAccountRow.setId(commonAccountRow.hashCode());
                String stockCodeLabelText = "";
                switch (pageInfo.pageType) {
                    case 1989:
                    case 4026:
                        stockCodeLabelText = "普通账户";
                        break;
                }
                commonAccountLabel = newTextView(stockCodeLabelText, -1, record.textSize, record.scaleDp(80), 0);
                commonAccountLabel.setId(commonAccountLabel.hashCode());

                commonAccountSpinner = newSpinner("选择" + stockCodeLabelText);
                LinearLayout.LayoutParams spinnerParams = (LinearLayout.LayoutParams) commonAccountSpinner.getLayoutParams();
                spinnerParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                commonAccountSpinner.setLayoutParams(spinnerParams);
                commonAccountSpinner.setId(commonAccountSpinner.hashCode());
                commonAccountSpinner.setBackgroundDrawable(AppConfig.spinnerBackground2);
                commonAccountSpinner.setMinimumHeight(record.scaleDp(45));
                commonAccountRow.addView(commonAccountLabel);
                commonAccountRow.addView(commonAccountSpinner);
            }
            directionRow = newMultyLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
            directionRow.setId(directionRow.hashCode());
            directionLabel = newTextView("划转方向", -1, record.textSize, record.scaleDp(80), 0);
            directionLabel.setId(directionLabel.hashCode());
            directionLabel.setMinimumHeight(record.scaleDp(45));

            directionSpinner = newSpinner("选择划转方向");
            directionSpinner.setBackgroundDrawable(AppConfig.spinnerBackground3);
            directionSpinner.setMinimumHeight(record.scaleDp(45));

            ArrayList arrayList = new ArrayList();
            arrayList.add("划入信用账户");
            arrayList.add("划出信用账户");

            ArrayAdapter adapter = new ArrayAdapter(AppConfig.activity, AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"), arrayList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            directionSpinner.setAdapter(adapter);
            directionSpinner.setSelection(0);
            directionSpinner.setOnItemSelectedListener(directionListener);

            LinearLayout.LayoutParams spinnerParams = (LinearLayout.LayoutParams) directionSpinner.getLayoutParams();
            spinnerParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            directionSpinner.setLayoutParams(spinnerParams);
            directionSpinner.setId(directionSpinner.hashCode());
            directionRow.addView(directionLabel);
            directionRow.addView(directionSpinner);
        }

        codeLayout = newMultyLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheader"), LinearLayout.VERTICAL);
        codeLayout.setId(codeLayout.hashCode());
        codeLabel = newTextView("证券代码", -1, record.textSize, record.scaleDp(80), 0);
        codeLabel.setId(codeLabel.hashCode());
        // The code input is half of the body width left after the label, accepts digits only and
        // holds at most 6 characters.
        codeInput = newEditText("输入证券代码", (GetBodyWidth() - record.scaleDp(80)) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        codeInput.setId(codeInput.hashCode());
        codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        SetTextChanged(codeInput);

        codeLayout.addView(codeLabel);
        codeLayout.addView(codeInput);

        stockNameView = new TextView(getContext());
        stockNameView.setId(stockNameView.hashCode());
        stockNameView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        stockNameView.setTextSize(record.textSize);
        stockNameView.setTextColor(AppUtil.normalColor);
        codeLayout.addView(stockNameView);

        // For trade modes 0 to 2, page 4025 in compact layout and page 4026 for most brokers
        // replace the typed code with a tappable nameText that starts a holdings pick through
        // onClickOne. Broker 3300 on page 4026 keeps the typed code at full body width, with a
        // right icon whose clicks go to OrderSubmitListener.
        switch (AppConfig.config.tradeMode) {
            case 0:
            case 1:
            case 2:
                String assetTypeText = (AppConfig.config.brokerId != 1500 && AppConfig.config.brokerId != 1501) ? "股票" : "证券";
                switch (pageInfo.pageType) {
                    case 4025:
                        if (AppConfig.config.compactLayout) {
                            codeInput.setVisibility(View.GONE);
                            nameText = newTextView("点击选择持仓" + assetTypeText, -1, record.textSize, -1, 0);
                            nameText.setBackgroundDrawable(AppConfig.spinnerBackground4);
                            nameText.setText("点击选择持仓" + assetTypeText);
                            nameText.setTextColor(emptyTextColor);
                            nameText.setGravity(Gravity.CENTER_VERTICAL);
                            nameText.setOnClickListener(onClickOne);
                            codeLayout.addView(nameText);
                        }
                        break;
                    case 4026:
                        switch (AppConfig.config.brokerId) {
                            case 3300: {
                                codeInput.setRightIcon(getResources().getDrawable(AppUtil.getDrawableId(AppConfig.activity, "tzt_edittext_dlgbg")), true);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bodyWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                                codeInput.setLayoutParams(params);
                                codeInput.setOnIconClickListener(new OrderSubmitListener(TradeEntryView.this));
                                break;
                            }
                            default:
                                codeInput.setVisibility(View.GONE);
                                nameText = newTextView("点击选择持仓" + assetTypeText, -1, record.textSize, -1, 8);
                                nameText.setBackgroundDrawable(AppConfig.spinnerBackground4);
                                nameText.setTextColor(emptyTextColor);
                                nameText.setGravity(Gravity.CENTER_VERTICAL);
                                nameText.setHint("点击选择持仓" + assetTypeText);
                                nameText.setOnClickListener(onClickOne);
                                codeLayout.addView(nameText);
                        }
                        break;
                }
                stockNameView.setVisibility(View.GONE);
                // nameText is null when neither branch above created it, for example on page 4027,
                // and the catch absorbs the resulting exception.
                try {
                    nameText.setMinimumHeight(record.scaleDp(45));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        stockNameView = new TextView(getContext());
        stockNameView.setId(stockNameView.hashCode());
        stockNameView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        stockNameView.setTextSize(record.textSize);
        stockNameView.setTextColor(AppUtil.normalColor);
        codeLayout.addView(stockNameView);
        LinearLayout layout3 = newMultyLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
        // The contract-quantity row exists only for brokers 1600 and 1602, and the 4025 rebuild
        // further down is the only place it is added.
        if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602) {
            TextView view = newTextView("合约数量", -1, record.textSize, record.scaleDp(80), 0);
            contractQtyValue = new TextView(getContext());
            contractQtyValue.setId(contractQtyValue.hashCode());
            contractQtyValue.setLayoutParams(new LinearLayout.LayoutParams(-1, LinearLayout.LayoutParams.WRAP_CONTENT));
            contractQtyValue.setTextSize(record.textSize);
            layout3.addView(view);
            layout3.addView(contractQtyValue);
        }
        switch (pageInfo.pageType) {
            case 4025:
                if (AppConfig.config.brokerId == 1200 || AppConfig.config.brokerId == 2103 || AppConfig.config.brokerId == 2500 || AppConfig.config.brokerId == 3300
                        || AppConfig.config.brokerId == 3800)
                    stockNameView.setVisibility(View.GONE);
                break;
        }

        dueRow = newMultyLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
        dueRow.setId(dueRow.hashCode());
        dueLabel = newTextView("应还数量", -1, record.textSize, record.scaleDp(80), 0);
        dueLabel.setId(dueLabel.hashCode());
        dueValue = newTextView("", -1, record.textSize, record.scaleDp(170), 0);
        dueValue.setId(dueValue.hashCode());
        dueRow.addView(dueLabel);
        dueRow.addView(dueValue);

        maxQtyRow = newMultyLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
        maxQtyRow.setId(maxQtyRow.hashCode());
        // The maximum row's label depends on the page. Pages 4060 and any other page type keep
        // "最大可还".
        String sget = "最大可还";
        if (pageInfo.pageType == 4027 || pageInfo.pageType == 4026)
            sget = "最大可划";
        else if (pageInfo.pageType == 4025)
            sget = "最大可还";
        else if (pageInfo.pageType == 1989)
            sget = "最大可转";
        maxQtyLabel = newTextView(sget, LinearLayout.LayoutParams.FILL_PARENT, record.textSize, record.scaleDp(80), 0);
        maxQtyLabel.setId(maxQtyLabel.hashCode());
        maxQtyValue = newTextView("", -1, record.textSize, record.scaleDp(170), 0);
        maxQtyValue.setId(maxQtyValue.hashCode());
        maxQtyUnit = newTextView("股", -1, record.textSize, m_nBorderPadding * 3, 0);
        maxQtyUnit.setId(maxQtyUnit.hashCode());
        maxQtyRow.addView(maxQtyLabel);
        maxQtyRow.addView(maxQtyValue);
        maxQtyRow.addView(maxQtyUnit);
        maxQtyUnit.setVisibility(View.GONE);

        quantityRow = newMultyLinearLayout((!AppConfig.config.compactLayout) ? AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter") : AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), AppConfig.config.compactLayout ? 2 : 0);
        quantityRow.setId(quantityRow.hashCode());
        // The quantity label is chosen the same way. An unlisted page type reuses the maximum
        // row's text as its quantity label and input hint.
        if (pageInfo.pageType == 4027 || pageInfo.pageType == 4026)
            sget = "划转数量";
        else if (pageInfo.pageType == 4025)
            sget = "还券数量";
        else if (pageInfo.pageType == 1989)
            sget = "转入数量";
        else if (pageInfo.pageType == 4060)
            sget = "委托数量";
        quantityLabel = newTextView(sget, -1, record.textSize, record.scaleDp(80), 0);
        quantityLabel.setId(quantityLabel.hashCode());
        quantityInput2 = newEditText("输入" + sget, -1, LinearLayout.LayoutParams.WRAP_CONTENT);
        quantityInput2.setId(quantityInput2.hashCode());
        quantityInput2.setInputType(InputType.TYPE_CLASS_NUMBER);
        quantityUnit = newTextView("股", -1, record.textSize, m_nBorderPadding * 3, 0);
        quantityUnit.setId(quantityUnit.hashCode());
        quantityRow.addView(quantityLabel);
        quantityRow.addView(quantityInput2);
        quantityRow.addView(quantityUnit);
        quantityUnit.setVisibility(View.GONE);

        stockNameRow = newMultyLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), LinearLayout.VERTICAL);
        stockNameRow.setId(stockNameRow.hashCode());
        stockNameLabel = newTextView("股票名称", -1, record.textSize, record.scaleDp(80), 0);
        stockNameLabel.setId(stockNameLabel.hashCode());
        stockNameValue = newTextView("", -1, record.textSize, -1, 0);
        stockNameValue.setId(stockNameValue.hashCode());
        stockNameRow.addView(stockNameLabel);
        stockNameRow.addView(stockNameValue);
        priceRow = newMultyLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), LinearLayout.VERTICAL);
        priceRow.setId(priceRow.hashCode());
        priceLabel = newTextView("投票金额", -1, record.textSize, record.scaleDp(80), 0);
        priceLabel.setId(priceLabel.hashCode());
        priceInput2 = newEditText("输入投票金额", -1, LinearLayout.LayoutParams.WRAP_CONTENT);
        priceInput2.setId(priceInput2.hashCode());
        priceInput2.setInputType(InputType.TYPE_CLASS_NUMBER);
        priceRow.addView(priceLabel);
        priceRow.addView(priceInput2);
        // Adds the rows in the order for each page. Page 1989 adds the account row but hides it,
        // so only the common account row is visible there.
        switch (pageInfo.pageType) {
            case 1989:
                addView(codeLayout);
                addView(accountRow2);
                // commonAccountRow is null unless tradeType is 0 or 2, so it is added only then.
                if (AppConfig.config.tradeMode == 0 || AppConfig.config.tradeMode == 2)
                    addView(commonAccountRow);
                addView(stockNameRow);
                accountRow2.setVisibility(LinearLayout.GONE);
                addView(maxQtyRow);
                addView(quantityRow);
                break;
            case 4025:
                // In trade mode 2, page 4025 first adds the repayment-mode row, the contract row
                // and the due row. onSpinnerItemSelected then sets their starting visibility for
                // mode 0.
                if (AppConfig.config.tradeMode == 2) {
                    buildModeRow();
                    addView(headerLayoutB);
                    buildContractRow();
                    contractLabel.setText("合约编号");
                    addView(bottomLayoutC);
                    onSpinnerItemSelected(null, null, 0, 0L);
                    addView(dueRow);
                }
                addView(codeLayout);
                addView(accountRow2);
                addView(maxQtyRow);
                addView(quantityRow);
                break;
            case 4026:
                // Brokers 3300 and 3800 put the direction row first on page 4026, and other
                // brokers put it after the account rows.
                switch (AppConfig.config.brokerId) {
                    case 3300:
                    case 3800:
                        addView(directionRow);
                        addView(codeLayout);
                        addView(accountRow2);
                        if (AppConfig.config.tradeMode == 0 || AppConfig.config.tradeMode == 2)
                            addView(commonAccountRow);
                        addView(maxQtyRow);
                        addView(quantityRow);
                        break;
                    default:
                        addView(codeLayout);
                        addView(accountRow2);
                        if (AppConfig.config.tradeMode == 0 || AppConfig.config.tradeMode == 2)
                            addView(commonAccountRow);
                        addView(directionRow);
                        addView(maxQtyRow);
                        addView(quantityRow);
                }
                stockNameView.setVisibility(View.GONE);
                break;
            case 4027:
                addView(codeLayout);
                addView(accountRow2);
                addView(maxQtyRow);
                addView(quantityRow);
                break;
            case 4060:
                addView(codeLayout);
                addView(accountRow2);
                addView(stockNameRow);
                addView(priceRow);
                addView(quantityRow);
                quantityUnit.setVisibility(View.GONE);
                break;
            default:
                addView(codeLayout);
                addView(accountRow2);
                addView(maxQtyRow);
                addView(quantityRow);
                break;
        }

        // Brokers 1600, 1602, 2800 and 2801 on page 4025 go back to the typed code input. For 1600
        // and 1602 the layout is rebuilt with the contract-quantity row, which also removes any
        // trade mode 2 rows added above.
        switch (AppConfig.config.brokerId) {
            case 1600:
            case 1602:
            case 2800:
            case 2801:
                if (pageInfo.pageType == 4025) {
                    if (codeInput != null)
                        codeInput.setVisibility(View.VISIBLE);
                    if (dropArrow != null)
                        dropArrow.setVisibility(View.GONE);
                    if (nameText != null)
                        nameText.setVisibility(View.GONE);
                    if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602) {
                        removeAllViews();
                        addView(codeLayout);
                        addView(accountRow2);
                        addView(layout3);
                        addView(maxQtyRow);
                        addView(quantityRow);
                    }
                }
                break;
        }

        // The toolbar is set last, after the final set of rows is in place.
        setToolBar();
    }

    @Override
    public void onbtnClicked(ButtonEvent event) {
        switch (event.buttonId) {
            case 1104:
                confirmOrder();
                break;
            default:
                super.onbtnClicked(event);
                break;
        }
    }

    /**
     * Builds the body for action 460, the locked submit on page 4027. It uses the same account
     * columns as the other submits and sends Direction and Price as empty strings.
     */
    @Override
    protected byte[] buildRepaymentRequest(LinkRequest req) throws Exception {
        try {
            req.startRequest();
            req.addParam("account", AppConfig.addressLoader.account);
            req.addParam("StockCode", stockCode);
            req.addParam("WTACCOUNT", accountRows[m_nSelectIndex1][0]);
            req.addParam("WTACCOUNTTYPE", accountRows[m_nSelectIndex1][1]);
            req.addParam("Direction", "");
            req.addParam("Price", "");
            req.addParam("Volume", volume);
        } catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
        }
        return null;
    }

    @Override
    public byte[] setData(LinkRequest req) throws Exception {
        byte[] b = null;
        switch (req.action) {
            case 117:
                b = buildListRequest(req);
                break;
            case 403:
            case 408:
                b = buildAccountQueryRequest(req);
                break;
            case 428:
            case 429:
            case 461:
                b = buildOrderRequest(req);
                break;
            case 440:
                b = buildOrderRequest2(req);
                break;
            case 460:
                b = buildRepaymentRequest(req);
                break;
            case 430:
                b = fillTradeRequest(req);
                break;
            case 151:
                b = buildStockListRequest(req);
                break;
            case 422:
                b = buildSubmitRequest(req);
                break;
            case 7105:
                b = buildPagedRequest(req);
                break;
            default:
                b = super.setData(req);
                break;
        }
        return b;
    }

    @Override
    public void setTitle() {
        // A PARAM_TITLE value wins. The built-in title for the page type is used only when it is
        // empty, and an unlisted page type keeps the empty title.
        pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);
        if (AppUtil.isEmpty(pageInfo.title))
            switch (pageInfo.pageType) {
                case 4025:
                    pageInfo.title = "现券还券";
                    break;
                case 4027:
                    pageInfo.title = "余券划转";
                    break;
                case 4026:
                    pageInfo.title = "担保品划转";
                    break;
                case 1989:
                    pageInfo.title = "担保品转信用";
                    break;
                case 4060:
                    pageInfo.title = "客户投票";
                    break;
            }
        updateTitle();
    }

    @Override
    public void setToolBar() {
        String buttons;
        String toolBarTag = "";
        switch (pageInfo.pageType) {
            case 1989:
                toolBarTag = "traderzrqdanbaotranfserbar";
                break;
            case 4025:
                toolBarTag = "traderzrqxianquantoquanbar";
                break;
            case 4026:
                toolBarTag = "traderzrqdanbaotranfserbar";
                break;
            case 4027:
                toolBarTag = "traderzrqyuquantoquanbar";
                break;
            case 4060:
                toolBarTag = "traderzrqtouqiaobar";
                break;
        }
        buttons = AppConfig.getPreferences().getValue(toolBarTag, 6);
        m_arrButton = AppUtil.splitTable(buttons);
        setToolBar(null, m_arrButton);

    }

    /**
     * Builds the body for action 151, asking for up to 100 rows from StartPos 1 for stockCode,
     * with NeedCheck taken from inputPrice.
     */
    protected byte[] buildStockListRequest(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.addParam("StartPos", "1");
            request.addParam("MaxCount", "100");
            request.addParam("StockCode", stockCode);
            request.addParam("NeedCheck", inputPrice);
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Parses the 7105 reply. When a Grid is present it replaces accountListAlt with every record,
     * with no header dropped; otherwise the old list stays. doDealAfterGetData then refills the
     * common spinner from it.
     */
    protected boolean parseCommonAccountGrid(LinkRequest linkRequest) throws Exception {
        String Grid = linkRequest.responseData.getString("Grid");
        if (Grid != null) {
            String[][] rows = LinkRequest.splitRecords(Grid, LinkRequest.countChar(Grid, 13));
            accountListAlt = rows;
        }
        return true;
    }
}
