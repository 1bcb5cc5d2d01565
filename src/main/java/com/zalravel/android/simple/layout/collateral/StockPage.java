/*
 * Drives a margin-account form where the user picks a held security and a credit account, enters a
 * quantity, then confirms and submits. Outgoing requests are LinkRequest objects with a numeric
 * action; setData picks a parameter filler by that action, and getData parses each reply by action
 * before dealAfterGetData, initData and repaint update the screen. Replies fill shared arrays
 * (pageInfo.rows, lshRows, accountRows, accountRows2) and the column indexes later lookups depend
 * on. DealDialogAction applies picker choices and, on confirmation, sets confirmed so createReq
 * sends 422 instead of the lookups; onInit must bind the views first.
 */
package com.zalravel.android.simple.layout.collateral;

import android.app.Activity;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.StockDialog;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.tztSpinner;
import com.zalravel.android.simple.tool.tztTextView;

import java.util.ArrayList;

// 融资融券现券还券页面
public class StockPage extends MarginOrderView {
    /**
     * Bound in bindCreditAccount; createReq treats null here as the sign that onInit has not run
     * yet and builds the form before sending.
     */
    protected LinearLayout creditAccountLayout;
    /**
     * Filled by fillAccountSpinner from accountRows, which resets the selection to the first entry
     * and m_nSelectIndex1 to 0 each time.
     */
    protected Spinner creditAccountSpinner;
    protected LinearLayout availableLayout;
    /**
     * Shows availableAmount; ClearCodeInfo writes to it without a null check, so bindAvailable
     * must have run before that method is called.
     */
    protected TextView availableView;
    protected TextView availableUnitView;
    protected LinearLayout repayLayout;
    /**
     * Shows the repayable amount: either the hkAvailableIndex column of the chosen serial-number
     * row or totalRepayInfo from a 418 reply that carried a code.
     */
    protected TextView repayAmountView;
    protected LinearLayout transferLayout;
    /**
     * Quantity input; goToTradeInfo copies its text into countText, which fillOrderParams sends as
     * Volume with action 422.
     */
    protected tztEditText transferEdit;
    /**
     * Written only in setStockValue when brokerId is 4400; this class never binds it, so it stays
     * null unless set from outside.
     */
    public TextView nameView;
    protected LinearLayout stockNameLayout;
    /**
     * Read only on page type 4060 in goToTradeInfo, where its text becomes votePrice and must pass
     * isFloatFormat.
     */
    public EditText priceInput;
    /**
     * Shows bankNoticeText, which parseStockInfo takes from the debt column of the row matching
     * stockCode and defaults to "0".
     */
    protected TextView bankNoticeView;
    // Set once the order dialog is confirmed (createReq then sends 422).
    protected boolean confirmed;
    // Price typed on the voting page (4060).
    protected String votePrice = "";
    // Cleared by CodeInputWatcher when a new code is typed.
    protected String searchKey = "";
    /**
     * Attached to refreshTextView in initStockCodeViews, so taps on the code label go through
     * OuterClickListener.
     */
    protected View.OnClickListener clickListener = new OuterClickListener(this);
    // The view OuterCallback hands to handleClick for the code field's right icon.
    protected View actionView;

    /**
     * pageType is set from mode after super returns; most switches in this class (createReq,
     * setToolBar, setTitle, onViewClicked, setStockCodeIcon) act only when it is 4025.
     */
    public StockPage(Activity activity, View outerView, int mode, Rect2 bounds) {
        super(activity, outerView, mode, bounds);
        // onInit later resets gravity to TOP | CENTER_HORIZONTAL when it rebuilds the form.
        setGravity(Gravity.LEFT);
        this.pageInfo.pageType = mode;
    }

    /**
     * Parameters for actions 403 and 408: the login account number and a window from position 0 of
     * up to 1000 rows. Everything goes onto the request itself; the return value is always null,
     * and an exception is only logged.
     */
    private byte[] fillAccountParams(LinkRequest request) {
        try {
            request.startRequest();
            request.setParam("account", AppConfig.addressLoader.accountNo);
            request.setParam("StartPos", "0");
            request.setParam("MaxCount", "1000");
        } catch (Exception e) {
            android.util.Log.e("error", android.util.Log.getStackTraceString(e));
        }
        return null;
    }

    // 清除股票综合数据
    /**
     * Tap on the code text (clickListener) or its right icon (OuterCallback): asks for the
     * holdings list again; its 403 reply fills the picker.
     */
    void handleClick(View view) {
        // createReq and sendByType set m_bHaveSending when they send, so a tap while that flag is
        // up does not queue a second holdings query.
        if (!m_bHaveSending) {
            sendRequest(403, 1);
        }
    }

    @Override
    public void ClearCodeInfo() {
        // Resets per-security values but keeps stockCode, so the typed code survives;
        // ClearTradeData is the path that also clears the code.
        this.price = "";
        this.countText = "";
        this.votePrice = "";
        this.availableAmount = "";
        // With pageInfo.rows dropped and m_nSelectIndex4 at -1, no holding row counts as selected
        // until the picker is used again.
        this.pageInfo.rows = null;
        this.m_nSelectIndex4 = -1;
        resetState();
        // An empty array rather than null: goToTradeInfo checks length > 0, so it falls back to
        // accountRows for the displayed account.
        this.accountRows2 = new String[0][0];
        // Only brokers 1600 and 1602 have their notice text cleared here; for others the last
        // value stays on screen.
        if (AppConfig.config.brokerId == 1600 ||
                AppConfig.config.brokerId == 1602)
            this.bankNoticeText = "";

        // The spinner is rebuilt only when accounts are already loaded; fillAccountSpinner also
        // puts m_nSelectIndex1 back to 0.
        if (this.accountRows != null) {
            this.fillAccountSpinner();
        }
        if (this.stockNameView != null) {
            this.stockNameView.setText(this.stockName);
        }
        if (this.bankNoticeView != null) {
            this.bankNoticeView.setText(this.bankNoticeText);
        }
        // availableAmount was just emptied, so this blanks the available field.
        this.availableView.setText(this.availableAmount);

        if (this.transferEdit != null) {
            this.transferEdit.setText(this.countText);
        }
    }

    @Override
    public boolean ClearTradeData(int functionNo, int prevFunction, int nextFunction) {
        // The fields are reset only when the base class reports success; the same boolean is
        // returned to the caller.
        boolean result = super.ClearTradeData(functionNo, prevFunction, nextFunction);
        if (result) {
            this.stockCode = "";
            this.price = "";
            this.countText = "";
            this.votePrice = "";
            this.pageInfo.rows = null;
            resetState();
            this.accountRows2 = new String[0][0];

            if (AppConfig.config.brokerId == 1600 ||
                    AppConfig.config.brokerId == 1602)
                this.bankNoticeText = "";

            // The view refresh is posted to the UI thread through RefreshTask instead of touching
            // views directly here.
            AppConfig.activity.runOnUiThread(new RefreshTask(this));
            try {
                // An action-0 request runs the after-data path so views reflect the cleared state;
                // any exception from it is swallowed.
                dealAfterGetData(new LinkRequest(0, 0, null));
            } catch (Exception e) {

            }
        }
        return result;
    }

    @Override
    public void DealDialogAction(int action, int index, String dialogTitle) {
        // Every dialog action clears keepStockData, so the next doDealAfterGetData refreshes the
        // notice and available fields instead of reopening the holdings picker.
        this.keepStockData = false;
        // 941 is the action this class uses for plain notices, so closing one has no effect here.
        if (action == 941) {
            return;
        }
        switch (action) {
            // A holdings pick: the row index goes to m_nSelectIndex4 and setStockValue copies code
            // and name. In tradeMode 2 availableAmount is read from the chosen row's
            // availableIndex column and doDealAfterGetData runs with a blank request so the field
            // updates at once.
            case 403:
            case 117:
                this.m_nSelectIndex4 = index;
                setStockValue(this.m_nSelectIndex4);
                if (AppConfig.config.tradeMode == 2) {
                    this.availableAmount =
                            this.pageInfo.rows[this.m_nSelectIndex4][availableIndex];
                    doDealAfterGetData(new LinkRequest());
                }
                return;

            // Same selection as above, without reading availability or refreshing the fields.
            case 408:
                this.m_nSelectIndex4 = index;
                setStockValue(this.m_nSelectIndex4);
                return;

            // A serial-number pick, acted on only for repay accounts. With repay method 0 only the
            // code field is filled; with any other method the name, the "(code) name" label, the
            // serial field and the repay amount are filled too. Row 0 stands in for the width of
            // every row in these checks.
            case 418:
                if (isRepayAccount) {
                    if (this.m_nSelectIndex6 == 0) {
                        this.m_nSelectIndex4 = index;
                        if (lshRows != null && lshRows.length > m_nSelectIndex4) {
                            if (lshRows[0].length > stockCodeColumnIndex)
                                stockCodeEdit.setText(lshRows[this.m_nSelectIndex4][stockCodeColumnIndex]);
                        }
                        // break instead of return, so a 418 choice also reaches the index 23 check
                        // below.
                        break;
                    } else {
                        this.m_nSelectIndex4 = index;
                        if (lshRows != null && lshRows.length > m_nSelectIndex4) {
                            if (lshRows[0].length > stockCodeColumnIndex) {
                                stockCodeEdit.setText(lshRows[this.m_nSelectIndex4][stockCodeColumnIndex]);
                                if (refreshTextView != null) {
                                    // The name falls back to an empty string when nameIndex lies
                                    // outside this row.
                                    stockName = nameIndex >= 0 && nameIndex < lshRows[m_nSelectIndex4].length ? lshRows[m_nSelectIndex4][nameIndex] : "";
                                    refreshTextView.setText("(" + lshRows[m_nSelectIndex4][codeIndex] + ") " + stockName);
                                    refreshTextView.setTextColor(AppUtil.highlightColor);
                                }
                                if (stockNameView != null)
                                    stockNameView.setText(stockName);
                            }
                        }
                        liushuihaoSpinner.setText(lshRows[m_nSelectIndex4][lshIndex]);
                        liushuihaoSpinner.setTextColor(AppUtil.selectedItemColor);
                        // The repay amount is shown only when the chosen row has a
                        // hkAvailableIndex column.
                        if (lshRows != null && lshRows.length > 0 && lshRows[m_nSelectIndex4].length > hkAvailableIndex) {
                            repayAmountView.setText(lshRows[this.m_nSelectIndex4][hkAvailableIndex]);
                        }
                    }
                }
                break;

            case 936:
                // An account pick; the index is stored in m_nSelectIndex1 and updateAccountDisplay
                // shows it.
                this.m_nSelectIndex1 = index;
                updateAccountDisplay(this.m_nSelectIndex1);
                return;

            case 952:
                // An account-list pick from stockRows; index 0 is never accepted. When
                // stockCodeIndex and wtAccountTypeIndex both fit inside the row they give code and
                // market, otherwise columns 0 and 2 are used. stockRows is then dropped and
                // createReq starts the lookup for the chosen code.
                if (index >= 1 && this.stockRows != null && this.stockRows.length >= 0) {
                    if (this.stockCodeIndex >= 0 && stockCodeIndex < this.stockRows[index].length && this.wtAccountTypeIndex >= 0 && wtAccountTypeIndex < this.stockRows[index].length) {
                        this.stockCode = this.stockRows[index][stockCodeIndex];
                        this.marketNo = this.stockRows[index][wtAccountTypeIndex];
                        this.marketNo = this.stockRows[index][wtAccountTypeIndex];
                        this.stockName = this.stockRows[index][stockNameIndex];
                    } else {
                        this.stockCode = this.stockRows[index][0];
                        this.marketNo = this.stockRows[index][2];
                        this.marketNo = this.stockRows[index][2];
                    }
                    this.stockRows = null;
                    this.createReq(false);
                }
                return;
        }


        // Reached only by actions no case above returned from. On these page types index 23 is
        // handled as confirmation of the order dialog opened by goToTradeInfo.
        if (index == 23) {
            switch (action) {
                case 4026:
                case 4025:
                case 1989:
                case 4060:
                case 4027:
                    // confirmed must be set before createReq, which branches on it and clears it
                    // again once it has built request 422.
                    this.confirmed = true;
                    createReq(false);
                    break;
            }
        } else if (index == 4) {
            switch (action) {

                default:
                    break;
            }
        }
    }

    @Override
    public void SetReqErrorMsg(String reason, int curDisplay, LinkRequest linkReq) {
        // When a request is still marked as sending, sendData(false, true, 100) runs before the
        // error is reported.
        if (this.m_bHaveSending) {
            sendData(false, true, 100);
        }
        if (!AppUtil.isEmpty(reason)) {
            // A negative errorNo clears all trade data through ClearTradeData(2, errorNo, action)
            // and shows the reason in a 941 notice; any other error only shows the message for
            // curDisplay.
            if (linkReq.errorNo < 0) {
                this.ClearTradeData(2, linkReq.errorNo, linkReq.action);
                this.startDialog(938, "", reason, 3);
            } else
                showErrorMessage(reason, curDisplay);
        }
    }

    @Override
    public void SetTextChanged(tztEditText editText) {
        // Each call adds another CodeInputWatcher, so calling it twice on one field would run two
        // watchers; initStockCodeViews calls it once for the code field.
        editText.addTextChangedListener(new CodeInputWatcher(this, editText));
    }

    @Override
    protected void setStockValue(int index) {
        // Clears price, availability, market and accounts before reading the new row, so nothing
        // from the previous pick survives; with accountRows null, fillAccountSpinner is skipped
        // until accounts are loaded again.
        this.price = "";
        this.availableAmount = "";
        this.marketNo = "";
        this.accountRows = null;

        // Row 0's width is taken as the width of every row. Example: with codeIndex 0, nameIndex 1
        // and three rows, index 2 passes and the label reads "(" + row 2 code + ") " + row 2 name
        // in the highlight colour.
        if (this.pageInfo.rows != null &&
                this.pageInfo.rows.length > index &&
                this.pageInfo.rows[0].length > codeIndex) {
            if (this.stockCodeEdit != null)
                this.stockCodeEdit.setText(pageInfo.rows[index][codeIndex]);
            if (AppConfig.config.brokerId == 4400 && nameView != null) {
                nameView.setText(pageInfo.rows[index][nameIndex]);
            }
            if (refreshTextView != null) {
                refreshTextView.setText("(" + pageInfo.rows[index][codeIndex] + ") " + pageInfo.rows[index][nameIndex]);
                refreshTextView.setTextColor(AppUtil.highlightColor);
            }
        }
        // Checked apart from the code column, so the name can still be filled when only nameIndex
        // fits the rows.
        if (this.pageInfo.rows != null &&
                this.pageInfo.rows.length > index &&
                this.pageInfo.rows[0].length > nameIndex) {
            this.stockName = pageInfo.rows[index][nameIndex];
            this.stockNameView.setText(this.stockName);
        }
        this.repaint();
    }

    // 点击触发
    public void onViewClicked(View view) {
        // A repeat tap on a debounced tztTextView is dropped before any request is built.
        if ((view instanceof tztTextView) && ((tztTextView) view).isRepeatClick()) {
            return;
        }

        int action = 0;
        // Only page 4025 sends anything: in tradeMode 2 broker 3500 asks for serial numbers (418)
        // and other brokers for holdings (403); other modes ask for 408. keepStockData makes the
        // reply open the picker instead of just refreshing fields.
        switch (this.pageInfo.pageType) {
            case 4025:
                keepStockData = true;
                if (AppConfig.config.tradeMode == 2) {
                    action = AppConfig.config.brokerId == 3500 ? 418 : 403;
                } else
                    action = 408;
                break;
        }

        if (action > 0)
            sendRequest(action, 1);

    }

    // 事件触发
    @Override
    public void onRepayMethodSelected(AdapterView<?> parent, View view, int position, long id) {
        // m_nSelectIndex6 holds the repay method; 418 handling and the parameter fillers read it
        // to choose between StockCode and CONTACTID. The visibility refresh is posted 500 ms later
        // through VisibilityRefresher.
        this.m_nSelectIndex6 = position;
        postDelayed(new VisibilityRefresher(this), 500);
    }

    @Override
    public void setStockCodeIcon(String className) {
        // Only page 4025 gets an icon: with blankEditBackground on, the input background is
        // applied and the tzt_blank icon used; otherwise the tzt_edittext_dlgbg icon is used.
        int mode = pageInfo.pageType;
        switch(mode) {
            case 4025: 
                String styleId = "tzt_blank";
                if (AppConfig.config.options.blankEditBackground) {
                    stockCodeEdit.setBackgroundDrawable(AppUtil.inputBackground);
                } else {
                    styleId = "tzt_edittext_dlgbg";
                }
                stockCodeEdit.setRightIcon(getResources().getDrawable(AppUtil.getDrawableId(AppConfig.activity, styleId)), true);
                // A tap on the icon goes to OuterCallback, built with this page.
                stockCodeEdit.setOnIconClickListener(new OuterCallback(this));
                break;
        }
    }

    // 流水号选择对话框
    @Override
    protected void showStockListDialog(String title, int dialogType) {
        // Needs at least one serial-number row and an lshIndex inside row 0; the dialog lists that
        // column once per row. Otherwise a 941 notice says no serial numbers are available.
        if (lshRows != null && lshRows.length > 0 && lshIndex >= 0 && lshIndex < lshRows[0].length) {
            String[] resultList = new String[lshRows.length];
            for (int i = 0; i < lshRows.length; i++) {
                resultList[i] = lshRows[i][lshIndex];
            }
            new StockDialog(AppConfig.activity, m_pLayoutBase, dialogType, title, resultList);
            resetDialog();
        } else {
            startDialog(941, "提示", "查无可用流水号", 1);
        }
    }

    public void sendByType(int type) {
        // 判断代码有效性
        if (AppUtil.isEmpty(stockCode)) {
            return;
        }

        m_bHaveSending = true;
        LinkRequest nextReq = null;


        switch (type) {
            case 2:
                availableAmount = "";
                nextReq = new LinkRequest(403, 1, this, 1);
                break;
            default:
                break;
        }
        if (nextReq != null) {
            nextReq.silent = false;
            nextReq.finishRequest();
        }
    }

    @Override
    public void initStockCodeViews() {
        // Views are found by resource name and then given their own hashCode as id; the other bind
        // methods follow the same pattern.
        stockCodeLayout = (LinearLayout) rootLayout.findViewById(
                AppUtil.getViewId(getContext(), "tzt_rzrq_linear_stockcode"));
        stockCodeLayout.setId(stockCodeLayout.hashCode());

        stockCodeEdit = (tztEditText) rootLayout.findViewById(
                AppUtil.getViewId(getContext(), "tzt_rzrq_edit_stockcode"));
        stockCodeEdit.setId(stockCodeEdit.hashCode());
        // Digits only, at most 6 characters; createReq queries the server only when the length
        // equals countMaxLength.
        stockCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        stockCodeEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(6)
        });
        SetTextChanged(stockCodeEdit);
        SetFocusChanged(stockCodeEdit);
        stockCodeEdit.attachKeyboard(this, stockCodeEdit);
        setStockCodeIcon("tzt_edittext_dlgbg");
        stockCodeEdit.setIconEnabled(true);

        refreshTextView = (tztTextView) rootLayout.findViewById(
                AppUtil.getViewId(getContext(), "tzt_rzrq_textview_stockcode"));
        // Styled like a spinner and debounced; onInit hides stockCodeEdit and shows this label, so
        // the user selects a security by tapping here.
        refreshTextView.setBackgroundDrawable(AppConfig.spinnerBackground);
        refreshTextView.setDebounceEnabled(true);
        refreshTextView.setOnClickListener(this.clickListener);
    }

    /**
     * Always returns true. pageInfo.rows is cleared first, so a negative MaxCount or a missing
     * Grid leaves no rows. When isDwRectError accepts the parsed grid, row 0 is dropped: 4 parsed
     * rows give 3. An empty grid makes the copy throw, and then the unstripped grid is kept.
     */
    public boolean parseOptionGrid(LinkRequest request) throws Exception {
        pageInfo.rows = null;
        int totalCount = request.responseData.getInt("MaxCount");
        if (totalCount >= 0) {
            pageInfo.totalCount = totalCount;
            String raw = request.responseData.getString("Grid");
            if (raw != null) {
                int blockSize = LinkRequest.countRows(raw, 10);
                String[][] temp = LinkRequest.parseGrid(raw, blockSize);
                if (temp != null && isDwRectError(temp, false)) {
                    try {
                        pageInfo.rows = new String[temp.length - 1][temp[0].length];
                        System.arraycopy(temp, 1, pageInfo.rows, 0, temp.length - 1);
                    } catch (Exception ex) {
                        pageInfo.rows = temp;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void createReq(boolean timeSlice) {
        // Marks a request as in flight; handleClick will not send another 403 while this is set.
        m_bHaveSending = true;
        LinkRequest nextReq = null;
        switch (pageInfo.pageType) {
            case
                    4025:
                    if (!confirmed) {
                        // Builds the form lazily when its views are still unbound, e.g. when
                        // createReq runs before onInit.
                        if (creditAccountLayout == null)
                            onInit();
                        // An empty code, or one not exactly countMaxLength long, goes to
                        // createReqWithoutLink. A full code sends 429 with silent taken from
                        // timeSlice, then in tradeMode 2 a visible 418 carrying the code in extra,
                        // which putAccountContactParams sends as StockCode or CONTACTID.
                        if (AppUtil.isEmpty(stockCode) ||
                                stockCode.length() != countMaxLength) {
                            createReqWithoutLink();
                        } else {
                            nextReq = new LinkRequest(429, 1, this, 1);
                            if (nextReq != null) {
                                nextReq.silent = timeSlice;
                                nextReq.finishRequest();
                            }
                            if (AppConfig.config.tradeMode == 2) {
                                nextReq = new LinkRequest(418, 1, this, 1);
                                nextReq.extra = stockCode;
                                if (nextReq != null) {
                                    nextReq.silent = false;
                                    nextReq.finishRequest();
                                }
                            }
                        }
                        // Ends only the unconfirmed branch; a confirmed order skips it and builds
                        // 422 below.
                        break;
                    }

                    // Once the order is confirmed, this sends request 422 without the waiting indicator. There
                    // is no break here, so control falls into default, which sends it with silent
                    // set to timeSlice.
                    nextReq = new LinkRequest(422, 1, this, 1);
                    nextReq.showWaiting = false;
                    this.confirmed = false;
            default:
                if (nextReq!=null) {
                    nextReq.silent = timeSlice;
                    nextReq.finishRequest();
                }
                break;
        }
    }

    @Override
    public byte[] putOrderParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.setParam("StockCode", stockCode);
            request.setParam("BuySell", request.extra);
            request.setParam("NewMarketNo", marketNo);
            request.setParam("WTACCOUNTTYPE", accountRows[0][1]);
            request.setParam("Price", price);
        } catch (Exception e0) {
            Logger.error("error", Logger.getStackTrace(e0));
        }
        return null;
    }

    @Override
    protected byte[] putAccountContactParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.setParam("account", AppConfig.addressLoader.accountNo);
            request.setParam("StartPos", "0");
            request.setParam("MaxCount", "1000");
            // For 418 this block runs only for repay accounts; other actions always enter it. A
            // non-empty extra takes precedence over presetStockCode and is sent as StockCode under
            // repay method 0, otherwise as CONTACTID.
            if (request.action != 418 || isRepayAccount) {

                if (!AppUtil.isEmpty(request.extra)) {
                    request.setParam(m_nSelectIndex6 == 0 ? "StockCode" : "CONTACTID", request.extra);
                } else if (!AppUtil.isEmpty(presetStockCode)) {
                    request.setParam("StockCode", presetStockCode);
                }

            }
            // tradeMode 2 adds rqtype 2 and tokentype 1 to every request filled here.
            if (AppConfig.config.tradeMode == 2) {
                request.setParam("rqtype", "2");
                request.setParam("tokentype", "1");
            }
        } catch (Exception e0) {
            Logger.error("error", Logger.getStackTrace(e0));
        }
        return null;
    }

    @Override
    public void doDealAfterGetData(LinkRequest request) {
        // mode keeps the action so the pickers opened below receive it as their dialog type.
        int mode = 0;
        switch (mode = request.action) {
            case 408:
                // With a code set but no fund value yet, "0" is shown instead of an empty field.
                if (this.fundValueView != null) {
                    this.fundValueView.setText(AppUtil.isEmpty(this.fundValueText) &&
                            !AppUtil.isEmpty(this.stockCode) ? "0" :
                            this.fundValueText);
                }
                // In trade type 5, a 408 reply whose extra is "CanDiaLog408" opens the holdings
                // picker and skips the field refresh below.
                if ((this.tradeType == 5) &&
                        "CanDiaLog408".equals(request.extra)) {
                    if (this.pageInfo.rows != null) {
                        this.showStockSelectDialog(this.pageInfo.rows,
                                "\u9009\u62e9\u6301\u4ed3\u8bc1\u5238", mode);// 选择持仓证券
                    }
                    return;
                }
                break;

            case 418:
                // A 418 reply for a repay account ends here. Under repay method 0 nothing is
                // shown. Under other methods an empty extra opens the serial-number list, while a
                // reply to a query that carried a code only updates the repay amount from
                // totalRepayInfo.
                if (isRepayAccount) {
                    if (m_nSelectIndex6 != 0) {
                        if (AppUtil.isEmpty(request.extra)) {
                            if (lshRows != null) {
                                showStockListDialog("选择流水号", mode);
                            }
                        } else if (repayAmountView != null)
                            repayAmountView.setText(totalRepayInfo);
                    }
                    return;
                }
        }

        // Runs for every other action and rebuilds the account spinner whenever accounts are
        // loaded.
        if(this.accountRows != null){
            this.fillAccountSpinner();
        }

        switch (this.pageInfo.pageType) {
            case 4025:
                // keepStockData means the user asked for the list: show the holdings picker with
                // the loaded rows, or a 941 notice when there are none. Otherwise only the notice
                // and available fields are refreshed.
                if (keepStockData) {
                    if (this.pageInfo.rows != null) {
                        this.showStockSelectDialog(this.pageInfo.rows,
                                "\u8bf7\u9009\u62e9\u8d1f\u503a\u8bc1\u5238", mode);

                    } else {
                        this.startDialog(941,
                                "\u6e29\u99a8\u63d0\u793a",
                                "\u67e5\u65e0\u76f8\u5173\u6570\u636e\uff01", 3);
                    }
                } else {
                    if (bankNoticeView != null) {
                        bankNoticeView.setText(bankNoticeText);
                    }
                    if (availableView != null) {
                        availableView.setText(availableAmount);
                    }
                }
                break;
        }

        // Writes to the code field only when stockCode is empty, which clears whatever the field
        // holds.
        if (stockCodeEdit != null && AppUtil.isEmpty(stockCode))
            stockCodeEdit.setText(stockCode);
        if (this.transferEdit != null) {
            this.transferEdit.setText(this.countText);
        }
        if (this.stockNameView != null) {
            this.stockNameView.setText(this.stockName);
        }

        //清空流水号选择框
        if (liushuihaoSpinner != null && lshRows == null) {
            liushuihaoSpinner.setText("");
        }
    }

    protected void bindStockNameView() {
        this.stockNameLayout = (LinearLayout) rootLayout.findViewById(
                AppUtil.getViewId(getContext(), "tzt_rzrq_linear_stockname"));

        this.stockNameView = (TextView) rootLayout.findViewById(
                AppUtil.getViewId(getContext(), "tzt_rzrq_textview_stockname"));
        this.stockNameView.setId(this.stockNameView.hashCode());

    }

    protected void bindCreditAccount() {
        creditAccountLayout = (LinearLayout) rootLayout.findViewById(
                AppUtil.getViewId(getContext(), "tzt_rzrq_linear_xinyongaccount"));
        creditAccountSpinner = (tztSpinner) rootLayout.findViewById(
                AppUtil.getViewId(getContext(), "tzt_rzrq_spinner_xinyongaccount"));
        creditAccountSpinner.setBackgroundDrawable(AppConfig.spinnerBackground);
        // The minimum height is 45 passed through record.scaleDp.
        creditAccountSpinner.setMinimumHeight(record.scaleDp(45));
        creditAccountSpinner.setId(creditAccountSpinner.hashCode());
        creditAccountSpinner.setPrompt("选择信用账户");
    }

    protected void bindAvailable() {
        this.availableLayout = (LinearLayout) rootLayout.findViewById(
                AppUtil.getViewId(getContext(), "tzt_rzrq_linear_keyongyue"));
        this.availableView = (TextView) rootLayout.findViewById(
                AppUtil.getViewId(getContext(), "tzt_rzrq_textview_keyongyue"));
        this.availableView.setId(this.availableView.hashCode());

        this.availableUnitView = (TextView) rootLayout.findViewById(
                AppUtil.getViewId(getContext(), "tzt_rzrq_textview_keyongyue_danwei"));
    }

    @Override
    public synchronized void getData(LinkRequest request) throws Exception {
        switch (request.action) {
            case 151:
                if (parseStockQueryReply(request)) {
                    if (this.m_nSelectIndex2 == 1) {
                        sendByType(2);
                    }
                }
                break;
            case 400:
            case 422:
            case 430:
            case 460:
                // These four actions share one availability parser.
                this.parseAvailableGrid(request);
                break;

            case 403:
                parseGridRows(request);
                break;

            case 408:
                parseStockInfo(request);
                break;

            case 418:
                parseLshList(request);
                break;

            case 429:
                // In tradeMode 2 a 429 reply first sends a 403 holdings query, then continues into
                // the 428 handling with no break.
                if (AppConfig.config.tradeMode == 2)
                    sendByType(2);
            case 428:
                // Unless launched externally, the reply is parsed as a quote. When launched
                // externally and AccountList is present, the list goes into stockRows, which a
                // later 952 choice reads, and the method returns without the refresh; without it
                // the first account is selected and the quote is parsed.
                if (!AppConfig.config.isExternalLaunch()) {
                    parseQuoteResponse(request);
                    break;
                }
                if (!AppUtil.isEmpty(request.responseData.getString("AccountList"))) {
                    stockRows = record.loadAccountNames(m_pLayoutBase, request);
                    return;
                }
                this.m_nSelectIndex1 = 0;

                parseQuoteResponse(request);
                break;

            default:
                super.getData(request);
                return;
        }

        // Refresh order: dealAfterGetData, then initData (its exceptions only logged), then
        // repaint.
        this.dealAfterGetData(request);

        try {
            initData();
        } catch (Exception e) {
            android.util.Log.e("error", android.util.Log.getStackTraceString(e));
        }

        this.repaint();
    }

    protected void bindTransfer() {
        this.transferLayout = (LinearLayout) rootLayout.findViewById(
                AppUtil.getViewId(getContext(), "tzt_rzrq_linear_guohushuliang"));
        this.transferEdit = (tztEditText) rootLayout.findViewById(
                AppUtil.getViewId(getContext(), "tzt_rzrq_edit_guohushuliang"));
        this.transferEdit.setId(this.transferEdit.hashCode());
        // The quantity field uses the same keyboard attachment as the code field.
        this.transferEdit.attachKeyboard(this, this.transferEdit);
    }

    protected void bindRepay() {
        this.repayLayout = (LinearLayout) rootLayout.findViewById(
                AppUtil.getViewId(getContext(), "tzt_rzrq_linear_yinhuanshuliang"));
        this.repayAmountView = (tztTextView) rootLayout.findViewById(
                AppUtil.getViewId(getContext(), "tzt_rzrq_textview_yinhuanshuliang"));
        this.repayAmountView.setId(this.repayAmountView.hashCode());
    }

    //融资融券标的信息解析
    @Override
    public boolean parseStockInfo(LinkRequest request) throws Exception {
        try {
            nameIndex = request.responseData.getInt("stockname", -1);
            codeIndex = request.responseData.getInt("stockcodeindex", -1);
            priceColumnIndex = request.responseData.getInt("debitamountindex", -1);
            if(nameIndex==-1){
                nameIndex = request.responseData.getInt("stocknameindex", -1);
            }
            if(priceColumnIndex==-1){
                priceColumnIndex = request.responseData.getInt("stocknumindex", -1);
            }
            if(codeIndex==-1){
                codeIndex = request.responseData.getInt("stockindex", -1);
            }
            lshIndex = request.responseData.getInt("lshindex", request.responseData.getInt("FZLSHIndex"));
            sqJeIndex = request.responseData.getInt("SQAmountIndex", request.responseData.getInt("TotalSQJE"));
        } catch (Exception ex) {

        }
        boolean result = this.parseOptionGrid(request);
        // Runs only with more than one row. bankNoticeText becomes the debt column of the last row
        // whose code equals stockCode: with rows for codes A and B and stockCode B, B's value is
        // used. When no row matches, the earlier value stays, and an empty one becomes "0".
        if (this.pageInfo.rows!= null && this.pageInfo.rows.length > 1 &&
                priceColumnIndex > -1 && priceColumnIndex < pageInfo.rows[0].length){
            for(int i = 0; i< this.pageInfo.rows.length;i++){
                if(pageInfo.rows[i][codeIndex].equals(stockCode)){
                    bankNoticeText = pageInfo.rows[i][priceColumnIndex];
                }
            }
        }
        if (AppUtil.isEmpty(bankNoticeText)) {
            bankNoticeText = "0";
        }
        return result;
    }

    public void fillAccountSpinner() {
        //默认设置为第一条资金账户
        this.m_nSelectIndex1 = 0;

        if (null != this.accountRows) {
            ArrayList<String> gdListArray = new ArrayList<String>();
            for (int i = 0; i < this.accountRows.length; i++) {
                // Rows with at least two columns show "number typeName" through
                // getAccountTypeName; single-column rows show the number alone.
                if (this.accountRows[i].length > 1) {
                    gdListArray.add(this.accountRows[i][0] + " " +
                            AppUtil.getAccountTypeName(
                                    this.accountRows[i][0],
                                    this.accountRows[i][1], 1));
                } else {
                    gdListArray.add(this.accountRows[i][0]);
                }
            }
            ArrayAdapter gdList = new ArrayAdapter(AppConfig.activity,
                    AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"), gdListArray);
            gdList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // The spinner is hidden, given the new adapter and selection 0, then shown again; a
            // new SpinnerSelectListener is attached on every fill.
            this.creditAccountSpinner.setVisibility(View.GONE);
            this.creditAccountSpinner.setAdapter(gdList);
            this.creditAccountSpinner.setSelection(0);
            this.creditAccountSpinner.setVisibility(View.VISIBLE);
            creditAccountSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this));
        }
    }

    // 解析流水列表
    @Override
    protected boolean parseLshList(LinkRequest request) throws Exception {
        // MaxCount is passed straight to parseGrid as the block size, unlike parseOptionGrid which
        // derives it with countRows; row 0 of the result is dropped as in that method.
        int blockSize = request.responseData.getInt("MaxCount");
        String temp = request.responseData.getString("Grid");
        if (temp != null) {
            String[][] rows = LinkRequest.parseGrid(temp, blockSize);
            this.lshRows = null;
            int[] flags = new int[rows.length];
            int balanceIndex = -1;
            int count = 0;
            // Filtering runs only on page 4004 in tradeMode 2 with a DRKRCountIndex column: rows
            // whose balance is 0 or less are flagged with their own nonzero index. Example: 5
            // parsed rows with rows 2 and 4 flagged give count 2 and lshRows of 5 - 2 - 1 = 2
            // rows, rows 1 and 3.
            if (AppConfig.config.tradeMode == 2 && this.pageInfo.pageType == 4004) {
                balanceIndex = request.responseData.getInt("DRKRCountIndex", -1);
                if (balanceIndex >= 0) {
                    for (int i = 1; i < rows.length; i++) {
                        int balance = AppUtil.toInt(rows[i][balanceIndex]);
                        if (balance <= 0) {
                            flags[i] = i;
                            count++;
                        }
                    }
                }
            }
            if (count > 0) {
                lshRows = new String[rows.length - count - 1][];
                int skipped = 0;
                for (int rowIndex = 1; rowIndex < rows.length; rowIndex++) {
                    if (flags[rowIndex] != 0) {
                        skipped++;
                        continue;
                    }
                    lshRows[rowIndex - skipped - 1] = rows[rowIndex];
                }
            } else {
                // Without filtering the header row is dropped; if the copy throws (for example on
                // an empty grid) the raw rows are kept.
                try {
                    this.lshRows = new String[rows.length - 1][rows[0].length];
                    System.arraycopy(rows, 1, this.lshRows, 0, rows.length - 1);
                } catch (Exception e) {
                    this.lshRows = rows;
                }
            }
            try {
                // hkAvailableIndex falls back from HKKYIndex to kyindex to StockNumIndex to -1.
                // The code and name columns found here also overwrite codeIndex and nameIndex,
                // which setStockValue uses. An exception stops the remaining reads, keeping
                // earlier values.
                hkAvailableIndex = request.responseData.getInt("HKKYIndex",
                        request.responseData.getInt("kyindex", request.responseData.getInt("StockNumIndex", -1)));
                stockCodeColumnIndex = request.responseData.getInt("stockcodeindex", -1);
                stockNameColumnIndex = request.responseData.getInt("stockname", -1);
                if(stockNameColumnIndex==-1){
                    stockNameColumnIndex = request.responseData.getInt("stocknameindex", -1);
                }
                if(stockCodeColumnIndex==-1){
                    stockCodeColumnIndex = request.responseData.getInt("stockindex", -1);
                }
                this.codeIndex = stockCodeColumnIndex;
                this.nameIndex = stockNameColumnIndex;
                lshIndex = request.responseData.getInt("lshindex",
                        request.responseData.getInt("FZLSHIndex"));
                // Action 445 takes its amount column from SQAmountIndex or XHJEIndex; others from
                // SQAmountIndex or TotalSQJE.
                if(request.action == 445){
                    sqJeIndex = request.responseData.getInt("SQAmountIndex", request.responseData.getInt("XHJEIndex"));
                }else {
                    sqJeIndex = request.responseData.getInt("SQAmountIndex", request.responseData.getInt("TotalSQJE"));
                }
                // Page 4006 shows the TotalSQJE total; every other page shows TotalBLSL.
                if (this.pageInfo.pageType == 4006) {
                    totalRepayInfo = request.responseData.getString("TotalSQJE");
                }else{
                    totalRepayInfo = request.responseData.getString("TotalBLSL");
                }
            } catch (Exception ex) {

            }
        }
        return true;
    }

    @Override
    public void updateTitle() {
        this.setTitle(this.pageInfo.title, "", "");
    }

    /**
     * Parameters for the 151 code query: the code and needCheck, from position 1 for up to 100
     * rows; errors are only logged.
     */
    protected byte[] fillStockQuery(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.setParam("StartPos", "1");
            request.setParam("MaxCount", "100");
            request.setParam("StockCode", this.stockCode);
            request.setParam("NeedCheck", this.needCheck);
        } catch (Exception e) {
            Logger.error("error", Logger.getStackTrace(e));
        }
        return null;
    }

    protected boolean parseStockQueryReply(LinkRequest request) throws Exception {

        // Title becomes stockName, or empty when absent; StockCode replaces stockCode only when
        // the reply has it.
        String label = request.responseData.getString("Title");
        if (label != null) {
            this.stockName = label;
        } else {
            this.stockName = "";
        }
        label = request.responseData.getString("StockCode");
        if (label != null)
            this.stockCode = label;
        // pendingStockCode records the code a reply confirmed; goToTradeInfo refuses to place an
        // order when the typed code differs from it.
        this.pendingStockCode = this.stockCode;
        int nrow = request.responseData.getInt("MaxCount");
        // Accounts are loaded into accountRows2 only when MaxCount is positive, with the block
        // size from countRows(grid, 13).
        if (nrow > 0) {
            String grid = request.responseData.getString("Grid");
            if (grid != null) {
                this.accountRows2 = LinkRequest.parseGrid(grid, LinkRequest.countRows(grid, 13));
            }
        }
        return true;
    }

    /**
     * Parameters for order action 422: account number and type from the accountRows row chosen by
     * m_nSelectIndex1, with countText as Volume. In tradeMode 2 with repay method 1 the serial
     * field's text is added as contactId.
     */
    protected byte[] fillOrderParams(LinkRequest request) throws Exception {
        try {
            request.startRequest();
            request.setParam("account", AppConfig.addressLoader.accountNo);
            request.setParam("StockCode", this.stockCode);
            request.setParam("WTACCOUNT", this.accountRows[this.m_nSelectIndex1][0]);
            request.setParam("WTACCOUNTTYPE", this.accountRows[this.m_nSelectIndex1][1]);
            request.setParam("Volume", this.countText);
            if(AppConfig.config.tradeMode==2&&this.m_nSelectIndex6==1&&this.liushuihaoSpinner!=null&&this.liushuihaoSpinner.getText()!=null){
                request.setParam("contactId", this.liushuihaoSpinner.getText().toString());
            }
        } catch (Exception e) {
            android.util.Log.e("error", android.util.Log.getStackTraceString(e));
        }
        return null;
    }

    @Override
    public void onInit() {
        // Removes all child views and inflates the form again, so every bound field points at the
        // new views after this.
        this.removeAllViews();

        this.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        this.rootLayout = (LinearLayout) LayoutInflater.from(this.getContext()).inflate(
                AppUtil.getLayoutId(getContext(), "tzt_buyorsell_rzrq_xianquantoquan"), null);
        this.rootLayout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(),
                LinearLayout.LayoutParams.WRAP_CONTENT));

        this.initStockCodeViews();

        this.bindCreditAccount();

        this.bindStockNameView();
        this.bindAvailable();
        this.bindTransfer();
        // The repay-method and serial-number views exist only in tradeMode 2; the call with
        // position 0 starts the page on method 0.
        if (AppConfig.config.tradeMode == 2) {
            this.initRepayModeView();
            this.initLiushuihaoView();
            this.bindRepay();
            onRepayMethodSelected(null, null, 0, 0);
        }
        // The code is picked by tapping refreshTextView, so the typed input is hidden.
        stockCodeEdit.setVisibility(View.GONE);
        refreshTextView.setVisibility(View.VISIBLE);
        this.addView(rootLayout);
        this.setToolBar();
    }

    @Override
    public void onbtnClicked(ButtonEvent event) {
        // 1108 drops any pending confirmation and reruns the lookup for the current code; 1104
        // validates the form and asks for confirmation.
        switch (event.buttonId) {
            case 1108:
                this.confirmed = false;
                createReq(false);
                break;
            case 1104:
                goToTradeInfo();
                break;
            default:
                super.onbtnClicked(event);
                break;
        }
    }

    @Override
    public void goToTradeInfo() {
        // Checks run in order, each showing a 941 notice and stopping: the typed code must equal
        // pendingStockCode, be non-empty and pass isValidCode, and countText must be an integer. A
        // bad quantity is also cleared.
        this.stockCode = stockCodeEdit.getText().toString();
        this.countText = transferEdit.getText().toString();
        if (AppUtil.isEmpty(this.pendingStockCode)
                || !(this.pendingStockCode.equals(this.stockCode))) {
            startDialog(941, record.dialogTitle,
                    "\u60a8\u597d\uff0c\u8bf7\u8f93\u5165\u4ee3\u7801\u3001\u4ef7\u683c\u53ca\u6570\u91cf\u7b49\u4fe1\u606f\u3002",
                    3);
            return;
        } else if (AppUtil.isEmpty(this.stockCode)) {
            startDialog(941, record.dialogTitle,
                    "\u8bf7\u8f93\u5165\u8bc1\u5238\u4ee3\u7801!", 3);
            return;
        } else if (!AppUtil.isValidCode(this.stockCode)) {
            startDialog(941, record.dialogTitle,
                    "\u8bc1\u5238\u4ee3\u7801\u6709\u8bef!", 3);
            return;
        } else if (!AppUtil.isIntFormat(this.countText, true)) {
            this.countText = "";
            startDialog(941, record.dialogTitle,
                    "\u6570\u91cf\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165!", 3);
            return;
        }
        record.hideKeyboard();

        // The shown account defaults to the accountRows row chosen by m_nSelectIndex1; pages 1989
        // and 4060 use accountRows2 at m_nSelectIndex2 when it has rows.
        String account = "";
        if (this.accountRows != null && this.accountRows.length > 0) {
            account = this.accountRows[this.m_nSelectIndex1][0];
        }

        if ((this.pageInfo.pageType == 1989 ||
                this.pageInfo.pageType == 4060) &&
                this.accountRows2 != null &&
                this.accountRows2.length > 0) {
            account = this.accountRows2[this.m_nSelectIndex2][0];
        }

        if (this.pageInfo.pageType == 4060 && priceInput != null) {
            votePrice = priceInput.getText().toString();
            if (!AppUtil.isFloatFormat(votePrice, true)) {
                startDialog(941, record.dialogTitle,
                        "\u4ef7\u683c\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165!", 3);
                return;
            }
        }

        String dialogString = "";
        dialogString = this.pageInfo.title +
                "\r\n\u80a1\u4e1c\u8d26\u53f7\uff1a" + account +
                "\r\n\u8bc1\u5238\u4ee3\u7801\uff1a" + stockCode +
                "\r\n\u8bc1\u5238\u540d\u79f0\uff1a" + stockName +
                "\r\n\u59d4\u6258\u6570\u91cf\uff1a" + countText +
                "\r\n\u662f\u5426\u540c\u610f\u53d1\u51fa\u8be5\u7b14\u59d4\u6258?";
        // The dialog action is the page type itself; DealDialogAction handles that action with
        // index 23 as confirmation. Page 4060 builds its own text, which adds the price line.
        switch (this.pageInfo.pageType) {
            case 4025:
            case 4026:
            case 4027:
            case 1989:
                this.startDialog(this.pageInfo.pageType, "",
                        dialogString, 0);
                break;
            case 4060:
                dialogString = this.pageInfo.title +
                        "\r\n\u59d4\u6258\u8d26\u53f7\uff1a" + account +
                        "\r\n\u8bc1\u5238\u4ee3\u7801\uff1a" + stockCode +
                        "\r\n\u8bc1\u5238\u540d\u79f0\uff1a" + stockName +
                        "\r\n\u6295\u7968\u4ef7\u683c\uff1a" + votePrice +
                        "\r\n\u59d4\u6258\u6570\u91cf\uff1a" + countText +
                        "\r\n\u662f\u5426\u540c\u610f\u53d1\u51fa\u8be5\u7b14\u59d4\u6258?";
                this.startDialog(this.pageInfo.pageType, "",
                        dialogString, 0);
            default:
                break;
        }
    }

    @Override
    public byte[] setData(LinkRequest request) throws Exception {
        byte[] result = null;
        switch (request.action) {
            case 408:
            case 403:
                result = this.fillAccountParams(request);
                break;
            case 418:
                result = this.putAccountContactParams(request);
                break;
            case 151:
                result = this.fillStockQuery(request);
                break;
            case 428:
            case 429:
                result = putOrderParams(request);
                break;
            case 422:
                result = this.fillOrderParams(request);
                break;
            default:
                result = super.setData(request);
                break;
        }
        return result;
    }

    @Override
    public void setTitle() {
        // A PARAM_TITLE value takes precedence; only when it is empty does page 4025 choose
        // between its two titles by isDirectRepay.
        this.pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);
        if (AppUtil.isEmpty(this.pageInfo.title)) {
            switch (this.pageInfo.pageType) {
                case 4025:
                    if (AppConfig.config.options.isDirectRepay()) {
                        this.pageInfo.title = "\u76f4\u63a5\u8fd8\u5238";
                    } else {
                        this.pageInfo.title = "\u73b0\u5238\u8fd8\u5238";
                    }
                    break;
            }
        }
        this.updateTitle();
    }

    @Override
    public void setToolBar() {
        // Only page 4025 has a toolbar key; any other page looks up an empty key.
        String toolbarStr = "";
        switch (this.pageInfo.pageType) {
            case 4025:
                toolbarStr = "traderzrqxianquantoquanbar";
                break;
        }
        m_arrButton = AppUtil.splitTable(AppConfig.getPreferences().getValue(
                toolbarStr, 6));
        setToolBar(null, m_arrButton);
    }
}
