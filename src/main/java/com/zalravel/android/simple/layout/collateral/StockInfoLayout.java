/*
 * Runs the margin-account collateral transfer page on top of MarginOrderView, moving a holding
 * between a normal and a credit account. onInit inflates the form, and user actions (the code
 * field, the tap-to-pick text view, the toolbar and dialog picks) go through createReq,
 * requestStockQuery or sendActionRequest, which send LinkRequest actions. setData fills each
 * outgoing request by action. getData parses replies into pageInfo.grid, accountRows and
 * accountRows2, then dealAfterGetData and doDealAfterGetData refresh the views or open a selection
 * list. The showListDialog flag decides whether a finished list query opens a dialog, and
 * DealDialogAction feeds the picked row back into the shared code, name and index fields.
 * goToTradeInfo only confirms when the last 151 reply was for the code now entered.
 */
package com.zalravel.android.simple.layout.collateral;

import android.app.Activity;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.zalravel.android.simple.tool.tztSpinner;
import com.zalravel.android.simple.tool.tztTextView;

import java.util.ArrayList;
import java.util.List;

public class StockInfoLayout extends MarginOrderView {


    /**
     * Stores the page code in pageInfo.pageType and picks tradeType from it: codes 1989 and 4026
     * give 7 and 4060 gives 9. Any other code leaves tradeType as the superclass left it.
     */
    public StockInfoLayout(Activity activity, View view, int code, Rect2 rect) {
        super(activity, view, code, rect);
        this.setGravity(Gravity.LEFT);
        this.pageInfo.pageType = code;
        switch (this.pageInfo.pageType) {
            case 1989:
            case 4026:
                tradeType = 7;
            break;
            case 4060:
                tradeType = 9;
                break;
        }

    }



    protected LinearLayout transferDirectionLayout;
    /**
     * Holds two items in a fixed order: index 0 is "普通 => 信用" (normal to credit) and index 1 is
     * "信用 => 普通" (credit to normal). Selections go to spinnerListener.
     */
    protected Spinner transferDirectionSpinner;
    protected LinearLayout creditAccountLayout;
    protected Spinner creditAccountSpinner;
    protected LinearLayout normalAccountLayout;
    protected Spinner normalAccountSpinner;
    protected LinearLayout stockNameLayout;
    protected LinearLayout availableLayout;
    /**
     * Shows availableCount. It is written by ClearCodeInfo, by the UI runnable in ClearTradeData,
     * and by doDealAfterGetData on page 4026.
     */
    protected TextView availableView;
    protected TextView availableUnitView;
    /**
     * Carries quotaAmount as text. Every write to it here is null-checked.
     */
    protected TextView bankNoticeView;
    protected LinearLayout transferAmountLayout;
    protected tztEditText transferAmountEdit;
    /**
     * Receives the secondaryIndex column of the chosen serial-number row when action 418 is picked
     * in the non-zero repay mode.
     */
    protected TextView secondaryView;
    // Transfer state read and written by this page only (stock list, quota and serial-number
    // picks); the shared order fields live in MarginOrderView.
    protected String balanceAmount;
    /**
     * Column of lshRows whose value is copied into the stock code field when a serial number is
     * picked.
     */
    protected int bankCodeIndex;
    protected int secondaryIndex;
    /**
     * Set by parseTitleAndCode on every 151 reply, even one with no rows. goToTradeInfo refuses to
     * confirm unless this equals the code now in the field, so editing the code after the lookup
     * forces a fresh lookup.
     */
    protected String queriedStockCode;
    /**
     * Filled by parseDebtResult from the debit column of the last grid row matching stockCode, or
     * "0" when nothing was found. updateAvailableCount caps the available figure by it, and
     * brokers 1600 and 1602 empty it on each reset.
     */
    protected String quotaAmount;
    /**
     * Column index read from the 408 reply under SQAmountIndex, with TotalSQJE as the fallback.
     */
    protected int quotaIndex;
    /**
     * When true, createReq sends action 430 instead of running the availability path. Dialog
     * result 23 sets it and toolbar button 1108 clears it.
     */
    protected boolean quotaQuery;
    protected String remark;
    /**
     * Set just before requestStockQuery sends. doDealAfterGetData opens the pick list for 117,
     * 7112 or 403 only while it is set, then clears it. DealDialogAction clears it on any pick,
     * and updateAvailableCount does nothing while it is set.
     */
    protected boolean showListDialog;
    /**
     * Click handler of refreshTextView. With tradeType 4 every click re-queries. Otherwise a click
     * on the refresh view clears AppUtil.isChanged and re-queries. Any other view re-queries only
     * if the code changed, and else runs createReq with the silent flag true when direction index
     * 0 is chosen.
     */
    protected View.OnClickListener defaultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (tradeType == 4) {
                requestStockQuery();
            } else {

                if (v.getId() == refreshTextView.getId()) {
                    AppUtil.isChanged = false;
                    requestStockQuery();
                } else {
                    if (AppUtil.isChanged) {
                        requestStockQuery();
                        return;
                    }

                    createReq(m_nSelectIndex2 == 0);

                    // In trade mode 2 with broker 3500, also asks for the normal account list
                    // (7105), which getData hands to parseNormalAccounts.
                    if (AppConfig.config.tradeMode == 2 && AppConfig.config.brokerId == 3500) {
                        LinkRequest req = new LinkRequest(7105, 1, StockInfoLayout.this, 1);
                        if (req != null) {
                            req.silent = false;
                            req.send();
                        }
                    }
                }
            }
        }
    };

    /**
     * Shared by the transfer direction spinner. It is created at field initialisation, so it
     * exists before onInit wires the spinner.
     */
    protected AdapterView.OnItemSelectedListener spinnerListener = new PadSpinnerListener(this);


    @Override
    public void setToolBar() {
        // Builds the toolbar button table from the "traderzrqdanbaotranfserbar" preference, split
        // by AppUtil.splitTable.
        m_arrButton = AppUtil.splitTable(AppConfig.getPreferences().getValue("traderzrqdanbaotranfserbar", 6));
        this.setToolBar(null, m_arrButton);
    }

    @Override
    public void onInit() {
        // Rebuilds the page from scratch. The init calls must run before the visibility switches
        // below, which dereference stockCodeEdit, refreshTextView, normalAccountLayout and
        // stockNameLayout. createReq calls onInit again whenever creditAccountLayout is still
        // null.
        super.removeAllViews();
        this.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        this.rootLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(AppUtil.getLayoutId(getContext(), "tzt_buyorsell_rzrq_danbaopin_transfer"), null);
        this.rootLayout.setLayoutParams(new LinearLayout.LayoutParams(this.GetBodyWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));

        initTransferDirection();
        initStockCodeViews();
        initCreditAccount();
        initNormalAccount();
        initStockName();
        initAvailable();
        initTransferAmount();
        // For repay accounts, position 0 is applied at once. After the 150 ms post in
        // onRepayMethodSelected, this clears the code field and shows the quota notice.
        if (this.isRepayAccount) {
            initRepayModeView();
            initLiushuihaoView();
            onRepayMethodSelected(null, null, 0, 0L);

        }
        // Trade mode 1 types the code into the edit field. Every other mode picks it through the
        // tap-to-query text view instead.
        if (AppConfig.config.tradeMode == 1) {
            this.stockCodeEdit.setVisibility(VISIBLE);
            refreshTextView.setVisibility(GONE);
        } else {
            this.stockCodeEdit.setVisibility(GONE);
            refreshTextView.setVisibility(VISIBLE);
        }

        // The normal account row is only shown in trade modes 0 and 2, the same modes in which
        // doDealAfterGetData fills its spinner.
        if (AppConfig.config.tradeMode != 0 && AppConfig.config.tradeMode != 2) {
            normalAccountLayout.setVisibility(GONE);
        } else {
            normalAccountLayout.setVisibility(VISIBLE);
        }

        // 部分版本不显示证券名称
        switch (AppConfig.config.brokerId) {
            case 3300:
            case 3800:
                stockNameLayout.setVisibility(GONE);
                break;
        }

        // The root is attached before the toolbar is set, so the toolbar is built with the form
        // already in place.
        this.addView(this.rootLayout);
        setToolBar();
    }

    /**
     * Fills the 7105 (normal account list) request with paging fields only, starting at 1 with up
     * to 1000 rows. The return value is null because the payload travels in the request fields.
     * Errors are logged and not rethrown.
     */
    private byte[] prepareStartRequest(LinkRequest req) throws Exception {
        try {
            req.reset();

            req.put("StartPos", "1");
            req.put("MaxCount", "1000");
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * Shared builder for actions 403 and 408. It sends the logged-in account number and pages from
     * 0, up to 1000 rows.
     */
    private byte[] prepareAccountRequest(LinkRequest req) {
        try {
            req.reset();
            req.put("account", AppConfig.addressLoader.accountNo);
            req.put("StartPos", "0");
            req.put("MaxCount", "1000");
        } catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * 清空证券代码及相关显示数据
     */
    @Override
    public void ClearCodeInfo() {
        // Clears everything tied to the current code but, unlike ClearTradeData, keeps stockCode
        // itself. Setting m_nSelectIndex4 to -1 marks that no grid row is chosen.
        this.price = "";
        countText = "";
        remark = "";
        this.availableCount = "";
        this.pageInfo.grid = null;
        this.m_nSelectIndex4 = -1;
        resetState();

        // An empty 0×0 array rather than null, so the null check below passes and the normal
        // account spinner is refilled with an empty list.
        accountRows2 = new String[0][0];

        if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602) {// 重置授权额度
            quotaAmount = "";
        }

        if (this.accountRows != null) {
            fillAccountSpinner();
        }
        if (this.accountRows2 != null) {
            fillNormalAccountSpinner();
        }

        // stockName is not reset by this method, so the name view shows whatever stockName still
        // holds after resetState.
        if (stockNameView != null)
            stockNameView.setText(stockName);
        if (this.bankNoticeView != null)
            bankNoticeView.setText(quotaAmount);
        availableView.setText(this.availableCount);
        if (transferAmountEdit != null) {
            transferAmountEdit.setText(this.countText);
        }
    }

    @Override
    public boolean ClearTradeData(int nAction, int requestId, int state) {
        // Clears only when the superclass reports a reset, and also clears stockCode. The view
        // updates go through runOnUiThread so they run on the UI thread whichever thread calls
        // this.
        boolean nReqId = super.ClearTradeData(nAction, requestId, state);
        if (nReqId) {
           stockCode = "";
            this.price = "";
            countText = "";
            remark = "";
            this.pageInfo.grid = null;
            resetState();

            accountRows2 = new String[0][0];

            if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602) {// 重置授权额度
                quotaAmount = "";
            }


            AppConfig.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (stockNameView != null)
                        stockNameView.setText(stockName);
                    if (bankNoticeView != null)
                        bankNoticeView.setText(quotaAmount);
                    availableView.setText(availableCount);
                    if (transferAmountEdit != null) {
                        transferAmountEdit.setText(countText);
                    }
                }
            });
            try {
                // Runs the post-reply refresh with a blank action-0 request. Any exception is
                // swallowed, so the reset result is still returned.
                dealAfterGetData(new LinkRequest(0, 0, null));
            } catch (Exception e) {

            }
        }
        return nReqId;
    }

    @Override
    public void SetReqErrorMsg(String msg, int type, LinkRequest req) {
        // A request still marked as in flight is closed with sendData first. An empty message then
        // ends here, before req is read.
        if (this.m_bHaveSending)
            sendData(false, true, 100);
        if (AppUtil.isEmpty(msg))
            return;

        // A negative error number resets the page and shows dialog 938. Other errors only show the
        // message.
        if (req.errorNo < 0) {
            ClearTradeData(2, req.errorNo, req.action);
            startDialog(938, "", msg, 3);
        } else {
            showErrorMessage(msg, type);
        }
    }

    @Override
    public void DealDialogAction(int nAction, int iId, String szNow) {
        // Any dialog outcome ends a pending list pick, so the next list reply does not open
        // another dialog.
        showListDialog = false;
        switch (nAction) {
            case 117:
            case 403:
            case 7112://证券列表
                // For the holdings and stock lists, iId is a row of pageInfo.grid. In trade mode 2
                // the available count comes straight from that row, and the views refresh through
                // the blank request, which takes the default branch of doDealAfterGetData.
                m_nSelectIndex4 = iId;
                setStockValue(m_nSelectIndex4);
                if (AppConfig.config.tradeMode == 2) {
                    availableCount = pageInfo.grid[m_nSelectIndex4][availableIndex];
                    doDealAfterGetData(new LinkRequest());
                }
                break;
            case 408://负债
                m_nSelectIndex4 = iId;
                setStockValue(m_nSelectIndex4);
                break;
            case 418:
                // Serial-number pick in repay mode. Mode 0 only copies the bank-code column into
                // the code field. Other modes also show the serial number and secondary column and
                // send a 418 request whose extra is the chosen serial number.
                if (this.isRepayAccount) {
                    if (m_nSelectIndex6 == 0) {
                        m_nSelectIndex4 = iId;
                        if (lshRows != null && lshRows.length > m_nSelectIndex4 && lshRows[0].length > bankCodeIndex)
                            stockCodeEdit.setText(this.lshRows[m_nSelectIndex4][bankCodeIndex]);

                    } else {
                        m_nSelectIndex4 = iId;
                        if (lshRows != null && lshRows.length > m_nSelectIndex4 && lshRows[0].length > bankCodeIndex)
                            stockCodeEdit.setText(this.lshRows[m_nSelectIndex4][bankCodeIndex]);
                        liushuihaoSpinner.setText(this.lshRows[m_nSelectIndex4][lshIndex]);
                        if (lshRows != null && lshRows.length > 0 && lshRows[m_nSelectIndex4].length > secondaryIndex)
                            secondaryView.setText(lshRows[m_nSelectIndex4][secondaryIndex]);
                        LinkRequest req = new LinkRequest(418, 1, this, 1);
                        req.extra = this.lshRows[m_nSelectIndex4][lshIndex];
                        if (req != null) {
                            req.silent = false;
                            req.send();
                        }

                    }
                }
                break;
            case 936://信用账户
                this.m_nSelectIndex1 = iId;
                updateAccountDisplay(m_nSelectIndex1);
                break;
            case 952:
                // Pick from the account name list that getData stores for multi-account replies.
                // iId 0 does nothing. When stockCodeIndex or wtAccountTypeIndex lies outside the
                // row, columns 0 and 2 are used and the name is left unchanged. The list is then
                // dropped and createReq(false) runs again.
                if (iId >= 1 && stockRows != null && stockRows.length >= 0) {
                    if (this.stockCodeIndex < 0 || this.stockCodeIndex >= stockRows[iId].length
                            || this.wtAccountTypeIndex < 0 || this.wtAccountTypeIndex >= stockRows[iId].length) {
                        stockCode = stockRows[iId][0];
                        marketNo = stockRows[iId][2];
                        this.marketNo = stockRows[iId][2];
                    } else {
                        stockCode = stockRows[iId][this.stockCodeIndex];
                        marketNo = stockRows[iId][this.wtAccountTypeIndex];
                        this.marketNo = stockRows[iId][this.wtAccountTypeIndex];
                        this.stockName = stockRows[iId][stockNameIndex];
                    }
                    this.stockRows = null;
                    createReq(false);
                }
                break;
            default:
                // Other actions are handled by iId. Result 23 on pages 4026, 4060, 4025, 4027 or
                // 1989 switches to the quota query (430).
                switch (iId) {
                    case 4:

                        break;
                    case 23:
                        switch (nAction) {
                            case 4026:
                            case 4060:
                            case 4025:
                            case 4027:
                            case 1989:
                                quotaQuery = true;
                                createReq(false);
                                break;
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onConnected() {
        // && binds tighter than ||, so the popup shows on page 4026 in mode 0 or 2 when trade is
        // not logged in, or when it is logged in with a session whose account differs from
        // hkStockCache.account. Otherwise the code passed in PARAM_STOCKCODE is put into the
        // field, which fires StockCodeWatcher.
        if (pageInfo.pageType == 4026 && (AppConfig.config.tradeMode == 0 || AppConfig.config.tradeMode == 2)
                && (!AppConfig.tradeLoggedIn || AppConfig.tradeLoggedIn && AppConfig.accountSession != null
                && !AppConfig.accountSession.account.equals(AppConfig.hkStockCache.account))) {
            AppUtil.returnPage = pageInfo.pageType;
            record.showPopup(4058, null, null, record.getViewGroup(m_pView));
        } else {
            String code = AppUtil.getParam("PARAM_STOCKCODE", true);
            stockCodeEdit.setText(code);
        }
    }

    @Override
    protected void setStockValue(int index) {
        // Price, available count, market and both account arrays are cleared before the row is
        // read, so they must be reloaded after each pick. Bounds are checked against row 0's
        // width, which assumes every grid row has the same number of columns.
        price = "";
        availableCount = "";
        marketNo = "";
        accountRows2 = null;
        accountRows = null;
        if (pageInfo.grid != null && pageInfo.grid.length > index && pageInfo.grid[0].length > stockCodeIndex) {
            if (stockCodeEdit != null) {
                stockCodeEdit.setText(pageInfo.grid[index][stockCodeIndex]);
            }
            if (refreshTextView != null) {
                // The tap-to-pick view shows "(code) name" in the highlight colour, for example
                // "(600000) name".
                refreshTextView.setText("(" + pageInfo.grid[index][stockCodeIndex] + ") " + pageInfo.grid[index][stockNameIndex]);
                refreshTextView.setTextColor(AppUtil.highlightColor);
            }
        }
        if (pageInfo.grid != null && pageInfo.grid.length > index && pageInfo.grid[0].length > stockNameIndex) {
            stockName = pageInfo.grid[index][stockNameIndex];
            stockNameView.setText(stockName);
        }
        repaint();
    }

    @Override
    protected void showStockListDialog(String title, final int actionType) {

        // Lists the lshIndex column of every serial-number row. The column is checked against row
        // 0 only. With no rows, or a column out of range, the user gets "查无可用流水号" (no usable
        // serial number).
        if (this.lshRows != null && this.lshRows.length > 0) {
            if (lshIndex >= 0 && lshIndex < this.lshRows[0].length) {
                String[] serialNoArray = new String[this.lshRows.length];
                for (int i = 0; i < this.lshRows.length; i++) {
                    serialNoArray[i] = this.lshRows[i][lshIndex];
                }
                StockDialog dialog = new StockDialog(AppConfig.activity, m_pLayoutBase, actionType, title, serialNoArray);
                this.resetDialog();
            } else {
                startDialog(941, "提示", "查无可用流水号", 1);
            }
        } else {
            startDialog(941, "提示", "查无可用流水号", 1);
        }
    }

    /*
     * 按类型发送证券可用及列表查询请求
     */
    public void sendActionRequest(int nAction) {
        // Does nothing while stockCode is empty. Action 0 sends 151 (title and code). Action 1
        // clears the available figure and the amount field, then sends 429. Action 2 clears the
        // available figure and sends 403 (stock list). The m_bHaveSending flag set here is what
        // SetReqErrorMsg checks.
        if (AppUtil.isEmpty(stockCode))
            return;
        this.m_bHaveSending = true;
        LinkRequest req = null;
        switch (nAction) {
            case 0:
                req = new LinkRequest(151, 1, this, 0);
                break;
            case 1:
                availableCount = "";
                if (transferAmountEdit != null)
                    transferAmountEdit.setText("");
                req = new LinkRequest(429, 1, this, 1);
                break;
            case 2://查询证券列表
                availableCount = "";
                req = new LinkRequest(403, 1, this, 1);
                break;
        }
        if (req != null) {
            req.silent = false;
            req.send();
        }
    }

    protected void initTransferDirection() {
        this.transferDirectionLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_rzrq_linear_transfer_direction"));
        this.transferDirectionSpinner = (tztSpinner) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_rzrq_spinner_transfer_direction"));
        this.transferDirectionSpinner.setBackgroundDrawable(AppConfig.spinnerBackground);
        this.transferDirectionSpinner.setMinimumHeight(record.scaleDp(45));
        // The view id is replaced by the object's hash code here and again at the end of this
        // method.
        this.transferDirectionSpinner.setId(this.transferDirectionSpinner.hashCode());
        this.transferDirectionSpinner.setPrompt("选择划转方向");

        List<String> listItems = new ArrayList<String>();
        listItems.add("普通 => 信用");
        listItems.add("信用 => 普通");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(AppConfig.activity, AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"), listItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.transferDirectionSpinner.setAdapter(adapter);
        this.transferDirectionSpinner.setSelection(0);
        this.transferDirectionSpinner.setOnItemSelectedListener(spinnerListener);
        // The cast relies on the spinner's parent in the inflated layout being a LinearLayout, and
        // widens the spinner to fill its row.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.transferDirectionSpinner.getLayoutParams();
        params.width = LinearLayout.LayoutParams.FILL_PARENT;
        this.transferDirectionSpinner.setLayoutParams(params);
        this.transferDirectionSpinner.setId(this.transferDirectionSpinner.hashCode());

    }

    @Override
    public void initStockCodeViews() {
        // The code field takes digits only, up to 6 characters. createReq compares the code length
        // against countMaxLength before querying.
        stockCodeLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_rzrq_linear_stockcode"));
        stockCodeLayout.setId(stockCodeLayout.hashCode());
        stockCodeEdit = (tztEditText) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_rzrq_edit_stockcode"));
        stockCodeEdit.setId(stockCodeEdit.hashCode());
        stockCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        stockCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        // Attaches StockCodeWatcher. onInit rebuilds the views, so each new edit field gets
        // exactly one watcher.
        SetTextChanged(stockCodeEdit);
        stockCodeEdit.attachKeyboard(this, stockCodeEdit);
        setStockCodeIcon("tzt_edittext_dlgbg");
        stockCodeEdit.setClearable(true);

        refreshTextView = (tztTextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_rzrq_textview_stockcode"));
        refreshTextView.setBackgroundDrawable(AppConfig.spinnerBackground);
        // Clicks are debounced and routed to defaultClickListener, whose refresh branch matches
        // this view's id.
        refreshTextView.setDebounceEnabled(true);
        refreshTextView.setOnClickListener(this.defaultClickListener);
    }

    /**
     * 未处于输入状态时请求持仓或证券列表并弹出选择框
     */
    public void requestStockQuery() {
        // Skipped while the keyboard is open. With the credit option on, direction 0 asks for 7112
        // and direction 1 for 403, both with flag 1. With it off, direction 0 asks for 117 (flag 1
        // in trade mode 2, else 0) and direction 1 for 403 with flag 1. Example: option off, mode
        // 0, direction 0 gives sendRequest(117, 0).
        int nAction = 403;
        if (!stockCodeEdit.isKeyboardShown()) {
            int nFlag;
            if (AppConfig.config.creditOption.isEnabled()) {
                if (m_nSelectIndex2 == 0) {
                    nAction = 7112;
                }
                nFlag = 1;
            } else {
                if (m_nSelectIndex2 == 0) {
                    nAction = 117;
                }
                nFlag = m_nSelectIndex2 == 0 ? (AppConfig.config.tradeMode == 2 ? 1 : 0) : 1;
            }
            // Set before sending so the matching reply opens the pick list in doDealAfterGetData.
            showListDialog = true;
            sendRequest(nAction, nFlag);
        }
    }

    protected void initStockName() {
        stockNameLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_rzrq_linear_stockname"));
        stockNameView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_rzrq_textview_stockname"));
        stockNameView.setId(stockNameView.hashCode());
    }

    protected void initCreditAccount() {
        this.creditAccountLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_rzrq_linear_xinyongaccount"));
        this.creditAccountSpinner = (tztSpinner) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_rzrq_spinner_xinyongaccount"));
        // The credit account spinner uses spinnerBackground2, while the direction and normal
        // account spinners use spinnerBackground.
        this.creditAccountSpinner.setBackgroundDrawable(AppConfig.spinnerBackground2);
        this.creditAccountSpinner.setMinimumHeight(record.scaleDp(45));
        this.creditAccountSpinner.setId(this.creditAccountSpinner.hashCode());
        this.creditAccountSpinner.setPrompt("选择信用账户");
    }

    protected void initNormalAccount() {
        this.normalAccountLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_rzrq_linear_putongaccount"));
        this.normalAccountSpinner = (tztSpinner) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_rzrq_spinner_putongaccount"));
        this.normalAccountSpinner.setBackgroundDrawable(AppConfig.spinnerBackground);
        this.normalAccountSpinner.setMinimumHeight(record.scaleDp(45));
        this.normalAccountSpinner.setId(this.normalAccountSpinner.hashCode());
        this.normalAccountSpinner.setPrompt("选择普通账户");
    }


    protected void initAvailable() {
        availableLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_rzrq_linear_keyongyue"));
        availableView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_rzrq_textview_keyongyue"));
        availableView.setId(availableView.hashCode());
        availableUnitView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_rzrq_textview_keyongyue_danwei"));

    }

    protected void initTransferAmount() {

        transferAmountLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_rzrq_linear_guohushuliang"));
        transferAmountEdit = (tztEditText) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_rzrq_edit_guohushuliang"));
        transferAmountEdit.setId(transferAmountEdit.hashCode());

        transferAmountEdit.attachKeyboard(this, transferAmountEdit);
    }

    @Override
    public void createReq(boolean bNeedLink) {
        // Only pages 4025, 4027, 4060 and 4026 send anything here. For any other page req stays
        // null and only m_bHaveSending is set.
        m_bHaveSending = true;
        LinkRequest req = null;
        switch (pageInfo.pageType) {

            case 4025:
            case 4027:
            case 4060:
            case 4026:
                // Builds the views first if onInit has not yet run, since later steps write to
                // them.
                if (creditAccountLayout == null)
                    onInit();
                // The quota path sends 430 with silent equal to bNeedLink. With no code it falls
                // back to createReqWithoutLink.
                if (quotaQuery) {
                    if (AppUtil.isEmpty(stockCode)) {
                        createReqWithoutLink();
                        return;
                    }
                    req = new LinkRequest(430, 1, this, 1);
                } else {
                    // Only a full-length code runs the availability chain. With the credit option
                    // on and direction 0, the holdings query is sent but showListDialog is cleared
                    // again, so its reply refreshes data without opening a list.
                    if (!AppUtil.isEmpty(stockCode) && stockCode.length() == countMaxLength) {
                        if (m_nSelectIndex2 == 0 && AppConfig.config.creditOption.isEnabled()) {
                            requestStockQuery();
                            showListDialog = false;
                        }

                        // Starts with 429. Its reply in getData then chains to 151 or 403
                        // depending on page and trade mode.
                        sendActionRequest(1);
                        if (AppConfig.config.tradeMode == 2 && AppConfig.config.brokerId == 3500) {
                            LinkRequest request = new LinkRequest(7105, 1, this, 1);
                            if (request != null) {
                                request.silent = false;
                                request.send();
                            }
                        }
                        return;
                    } else {
                        createReqWithoutLink();
                        return;
                    }

                }
                break;
        }
        if (req != null) {
            req.silent = bNeedLink;
            req.send();
        }
    }

    @Override
    public synchronized void getData(LinkRequest data) throws Exception {
        // Synchronized because replies enter here. "break parse" skips the account-list step,
        // while a plain break (428, 429) falls into it. Unknown actions go to the superclass and
        // return before the refresh below.
        parse:
        {
            switch (data.action) {
                case 117:
                case 7112:
                    parseHoldingResult(data);
                    // On page 4026 with direction 0 and the credit option on, remembers the first
                    // grid row whose code equals stockCode. With no match, m_nSelectIndex4 keeps
                    // its earlier value.
                    if (data.action == 7112) {
                        if (pageInfo.grid != null && pageInfo.grid[0].length > availableIndex
                                && pageInfo.pageType == 4026) {
                            if (m_nSelectIndex2 == 0 && AppConfig.config.creditOption.isEnabled()) {
                                for (int i = 0; i < pageInfo.grid.length; i++) {
                                    if (pageInfo.grid[i][stockCodeIndex].equals(stockCode)) {
                                        m_nSelectIndex4 = i;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break parse;
                case 151:
                    parseTitleAndCode(data);
                    // With direction index 1, the title lookup is followed by the stock list query
                    // (403).
                    if (m_nSelectIndex2 == 1) {
                        sendActionRequest(2);
                    }
                    break parse;
                case 400:
                case 422:
                case 430:
                case 460:
                    // 可用数据返回
                    parseAvailableGrid(data);
                    break parse;
                case 403:
                    parseGridRows(data);
                    break parse;
                case 408:
                    parseDebtResult(data);
                    break parse;
                case 428:
                    break;
                case 429:
                    // In trade modes 0 and 2: pages 4026 and 1989 chain to 151, page 4025 stops
                    // here outside mode 2, and other pages chain to 403. Other modes chain
                    // nothing.
                    if (AppConfig.config.tradeMode == 0 || AppConfig.config.tradeMode == 2) {
                        if (pageInfo.pageType != 4026 && pageInfo.pageType != 1989) {

                            if (pageInfo.pageType == 4025 && AppConfig.config.tradeMode != 2) {
                                break;
                            }
                            sendActionRequest(2);
                        } else {
                            sendActionRequest(0);
                        }
                    }
                    break;
                case 440:
                    parseAvailableGrid(data);
                    break parse;
                case 7105:
                    parseNormalAccounts(data);
                    break parse;
                default:
                    super.getData(data);
                    return;
            }
            // 428、429 返回后解析账户列表
            if (!AppConfig.config.isMultiAccount()) {
                parseQuoteResponse(data);

            } else if (AppUtil.isEmpty(data.response.getString("AccountList"))) {
                m_nSelectIndex1 = 0;
                parseQuoteResponse(data);

            } else {
                stockRows = record.loadAccountNames(m_pLayoutBase, data);
                return;

            }
            // Page 4026, direction 0, credit option on: the available count comes from the chosen
            // grid row when m_nSelectIndex4 is in range. Otherwise it comes from column 2 of the
            // chosen credit account row.
            if (pageInfo.pageType == 4026 && m_nSelectIndex2 == 0 && AppConfig.config.creditOption.isEnabled()) {
                if (pageInfo.grid != null && pageInfo.grid[0].length > availableIndex
                        && m_nSelectIndex4 >= 0 && m_nSelectIndex4 < pageInfo.grid.length) {
                    availableCount = pageInfo.grid[m_nSelectIndex4][availableIndex];
                } else if (accountRows != null && m_nSelectIndex1 < accountRows.length && accountRows.length > 0
                        && accountRows[0] != null && accountRows[0].length > 1) {
                    availableCount = accountRows[m_nSelectIndex1][2];
                }
            }
        }
        if (
                AppConfig.config.brokerId == 1600 ||
                        AppConfig.config.brokerId == 1601 ||
                        AppConfig.config.brokerId == 1602
                ) {
            // Only affects page 4025, where updateAvailableCount may send further silent queries.
            updateAvailableCount();
        }
        dealAfterGetData(data);
        try {
            // Errors from initData are logged so the repaint still happens.
            initData();
        } catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
        }

        repaint();
    }

    @Override
    public void onbtnClicked(ButtonEvent e) {
        // Button 1104 opens the confirmation. Button 1108 leaves the quota query mode and reruns
        // the availability chain.
        switch (e.buttonId) {
            case 1104://划转下单
                goToTradeInfo();
                break;
            case 1108:
                quotaQuery = false;
                createReq(false);
                break;
            default:
                super.onbtnClicked(e);
                break;
        }
    }

    @Override
    public void goToTradeInfo() {
        // Reads both fields first, so the checks and the message use what is on screen now.
        stockCode = stockCodeEdit.getText().toString();
        countText = transferAmountEdit.getText().toString();
        // Example: the field holds "600000" but the last 151 reply was for "600001". The codes
        // differ, so the user only sees the generic "enter code, price and amount" prompt.
        if (!AppUtil.isEmpty(queriedStockCode) && queriedStockCode.equals(stockCode)) {
            if (AppUtil.isEmpty(stockCode)) {
                startDialog(941, record.dialogTitle, "请输入证券代码!", 3);
            } else if (!AppUtil.isValidCode(stockCode)) {
                startDialog(941, record.dialogTitle, "证券代码有误!", 3);
            } else if (!AppUtil.isFloatFormat(countText, true)) {
                countText = "";
                startDialog(941, record.dialogTitle, "数量错误，请重新输入!", 3);
            } else {
                record.hideKeyboard();
                String strTitle = pageInfo.title;
                if (accountRows != null && accountRows.length > 0) {
                    // The message names the selected credit account (index m_nSelectIndex1) and,
                    // when present, the selected normal account (index m_nSelectIndex3).
                    strTitle = strTitle + "\r\n信用账号：" + accountRows[m_nSelectIndex1][0];
                }
                String strMsg = (accountRows2 != null && accountRows2.length > 0
                        ? strTitle + "\r\n普通账户：" + accountRows2[m_nSelectIndex3][0] : strTitle)
                        + "\r\n证券代码：" + stockCode + "\r\n证券名称：" + stockName
                        + "\r\n过户数量：" + countText
                        + "\r\n是否同意发出该笔委托?";
                // The trade request is prepared before the dialog is shown. Only page 4026 shows
                // the confirmation, using its page code as the dialog action.
                buildTradeRequest();
                switch (pageInfo.pageType) {
                    case 4026:
                        startDialog(pageInfo.pageType, "", strMsg, 0);
                        break;
                }
            }
        } else {
            startDialog(941, record.dialogTitle, "您好，请输入代码、价格及数量等信息。", 3);
        }
    }

    public boolean parsePageGrid(LinkRequest req) throws Exception {
        // The grid is nulled first, so a negative MaxCount, a missing Grid or a rejected grid
        // leaves it null.
        this.pageInfo.grid = null;
        int count = req.response.getInt("MaxCount");
        if (count >= 0) {
            this.pageInfo.maxCount = count;
            String strChecksum = req.response.getString("Grid");
            if (strChecksum != null) {
                int rows = LinkRequest.countRows(strChecksum, 10);
                String[][] mGrid = LinkRequest.parseGrid(strChecksum, rows);
                // Row 0 is dropped as the title row. Example: 4 parsed rows give a grid of 3. If
                // the copy throws, for instance on an empty parse, the uncut grid is kept.
                if (mGrid != null && isDwRectError(mGrid, false)) {
                    // 去掉首行标题
                    try {
                        this.pageInfo.grid = new String[mGrid.length - 1][mGrid[0].length];
                        System.arraycopy(mGrid, 1, this.pageInfo.grid, 0, mGrid.length - 1);
                    } catch (Exception e) {
                        this.pageInfo.grid = mGrid;
                    }
                }
            }
        }
        return true;
    }

    public boolean parseHoldingResult(LinkRequest req) throws Exception {
        // Reads the code column from StockIndex, falling back to StockCodeIndex. When MaxCount is
        // 0 or less, it shows "查无持仓证券" (no holdings found) and leaves pageInfo.grid as it was.
        stockCodeIndex = req.response.getInt("StockIndex", -1);
        if (stockCodeIndex < 0) {
            stockCodeIndex = req.response.getInt("StockCodeIndex", -1);
        }
        if (req.response.getInt("MaxCount") <= 0) {
            this.availableCount = "";
            startDialog(941, "", "查无持仓证券", 1);
            return true;
        }
        String strChecksum = req.response.getString("Grid");
        if (strChecksum != null) {
            stockNameIndex = req.response.getInt("stocknameindex", -1);
            if (stockNameIndex == -1) {
                stockNameIndex = req.response.getInt("StockName", -1);
            }
            // availableIndex keeps its previous value when the reply has no kyindex.
            availableIndex = req.response.getInt("kyindex", availableIndex);

            int rows = LinkRequest.countRows(strChecksum, 13);
            String[][] mGrid = LinkRequest.parseGrid(strChecksum, rows);
            try {
                this.pageInfo.grid = new String[mGrid.length - 1][mGrid[0].length];
                System.arraycopy(mGrid, 1, this.pageInfo.grid, 0, mGrid.length - 1);
            } catch (Exception e) {
                this.pageInfo.grid = mGrid;
            }
        }
        return true;
    }

    public boolean parseTitleAndCode(LinkRequest req) throws Exception {
        String strChecksum = req.response.getString("Title");
        if (strChecksum != null) {
            // A missing Title empties the name, but a missing StockCode keeps the current code.
            stockName = strChecksum;

        } else {
            stockName = "";
        }
        strChecksum = req.response.getString("StockCode");
        if (strChecksum != null) {
            stockCode = strChecksum;

        }
        queriedStockCode = stockCode;
        if (req.response.getInt("MaxCount") <= 0) {
            availableCount = "";

        } else {
            strChecksum = req.response.getString("Grid");
            int sGrid = 0;
            if (strChecksum != null) {
                sGrid = LinkRequest.countRows(strChecksum, 13);
                accountRows2 = LinkRequest.parseGrid(strChecksum, sGrid);

                // Outside trade mode 2 and with direction index 0, the available count is column 2
                // of the first returned account row.
                if (AppConfig.config.tradeMode != 2 && this.m_nSelectIndex2 == 0) {
                    availableCount = accountRows2[0][2];
                }
            }
        }
        return true;
    }

    /**
     * Builder for action 151. It asks for rows starting at 1, up to 100, for the current code,
     * with NeedCheck taken from the inherited needCheck.
     */
    protected byte[] prepareStockQuery(LinkRequest req) throws Exception {
        try {
            req.reset();
            req.put("StartPos", "1");
            req.put("MaxCount", "100");
            req.put("StockCode", stockCode);
            req.put("NeedCheck", needCheck);// 是否查询标记
            req.put("AccountIndex", "1");
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    /**
     * 信用额度查询请求
     */
    @Override
    protected byte[] putSubmitParams(LinkRequest req) throws Exception {
        // Builder for the 430 quota query. It sends columns 0 and 1 of the selected credit account
        // row, empty Direction and Price, and Volume from countText. If accountRows is null the
        // exception is logged and the request keeps only the fields put so far.
        try {
            req.reset();
            req.put("account", AppConfig.addressLoader.accountNo);
            req.put("StockCode", stockCode);
            req.put("WTACCOUNT", accountRows[m_nSelectIndex1][0]);
            req.put("WTACCOUNTTYPE", accountRows[m_nSelectIndex1][1]);
            req.put("Direction", "");
            req.put("Price", "");
            req.put("Volume", countText);
        } catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
        }
        return null;
    }


    /*
     * 委托请求数据包
     */
    @Override
    public byte[] putOrderParams(LinkRequest req) throws Exception {
        // Builder for 428 and 429. BuySell comes from req.extra, and the account type is taken
        // from the first credit account row, not the selected one.
        try {
            req.reset();
            req.put("StockCode", stockCode);
            req.put("BuySell", req.extra);
            req.put("NewMarketNo", marketNo);
            req.put("WTACCOUNTTYPE", accountRows[0][1]);
            req.put("Price", price);
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
        return null;
    }

    @Override
    public byte[] setData(LinkRequest data) throws Exception {
        // Dispatches to the per-action builders. Each one here returns null, with the data carried
        // in the request fields, and unknown actions go to the superclass.
        byte[] returnbyte = null;
        switch (data.action) {
            case 117:
                returnbyte = putAccountStockParams(data);
                break;
            case 151:
                returnbyte = prepareStockQuery(data);
                break;
            case 403:
            case 408:
                returnbyte = prepareAccountRequest(data);
                break;
            case 428:
            case 429:
                returnbyte = putOrderParams(data);
                break;
            case 430:
                returnbyte = putSubmitParams(data);
                break;
            case 7105:
                returnbyte = prepareStartRequest(data);
                break;
            case 7112:
                returnbyte = putAccountStockParams(data);
                break;
            default:
                returnbyte = super.setData(data);
                break;
        }

        return returnbyte;

    }

    /**
     * accountRows2 is replaced only when the reply has a Grid, so a reply without one keeps the
     * previous normal accounts.
     */
    protected boolean parseNormalAccounts(LinkRequest req) throws Exception {
        String strChecksum = req.response.getString("Grid");
        if (strChecksum != null) {
            int sGrid = LinkRequest.countRows(strChecksum, 13);
            this.accountRows2 = LinkRequest.parseGrid(strChecksum, sGrid);
        }
        return true;
    }


    @Override
    public void doDealAfterGetData(LinkRequest req) {
        int nAction = req.action;
        switch (nAction) {
            case 408:
                if (fundValueView != null)
                    fundValueView.setText(AppUtil.isEmpty(fundValueText) && !AppUtil.isEmpty(stockCode) ? "0" : fundValueText);

                if (tradeType == 5
                        && "CanDiaLog408".equals(req.extra)) {
                    if (this.pageInfo.grid != null) {
                        showStockSelectDialog(this.pageInfo.grid,
                                "选择持仓证券", nAction);
                    } else {
                        startDialog(941, "", "查无持仓证券", 1);
                    }
                    break;
                }
                // 未弹出选择框时继续按通用流程刷新界面
            default:
                // Refilling the spinners resets both account selections to index 0 on every reply.
                if (accountRows != null) {
                    fillAccountSpinner();
                }

                if (this.accountRows2 != null && normalAccountSpinner != null &&
                        (AppConfig.config.tradeMode == 0 || AppConfig.config.tradeMode == 2)) {
                    fillNormalAccountSpinner();
                }

                pageSwitch:
                switch (pageInfo.pageType) {
                    case 4026:
                        // On page 4026 a pending pick opens "请选择划入担保品" (pick collateral to move
                        // in) for 117 and 7112, or "请选择划出担保品" (pick collateral to move out) for
                        // 403. break pageSwitch then skips the available count update for that
                        // reply.
                        switch (nAction) {
                            case 117:
                            case 7112:
                                if (showListDialog) {
                                    showListDialog = false;
                                    if (this.pageInfo.grid != null) {
                                        showStockSelectDialog(this.pageInfo.grid, "请选择划入担保品", nAction);
                                    }
                                    break pageSwitch;
                                }
                                break;
                            case 403:
                                if (showListDialog) {
                                    showListDialog = false;
                                    if (this.pageInfo.grid != null) {
                                        showStockSelectDialog(this.pageInfo.grid, "请选择划出担保品", nAction);
                                    }
                                    break pageSwitch;
                                }
                                break;
                        }
                        availableView.setText(this.availableCount);//显示可用数量
                        break;


                }

                // Only writes the field when stockCode is empty, which clears it. A set code is
                // never pushed back into the field.
                if (stockCodeEdit != null && AppUtil.isEmpty(stockCode)) {
                    stockCodeEdit.setText(stockCode);
                }

                if (this.transferAmountEdit != null) {
                    transferAmountEdit.setText(this.countText);
                }

                if (stockNameView != null)
                    stockNameView.setText(stockName);

                // The serial-number text is cleared only when no serial list is loaded.
                if (liushuihaoSpinner != null && lshRows == null) {
                    this.liushuihaoSpinner.setText("");
                }
                break;
        }
    }


    /**
     * 解析负债查询结果
     */
    public boolean parseDebtResult(LinkRequest req) throws Exception {

        try {
            // Each index has a fallback key. An exception from the lshIndex or quotaIndex lookups
            // is ignored, leaving those indices and any not yet reached as they were.
            stockNameIndex = req.response.getInt("stockname", -1);
            stockCodeIndex = req.response.getInt("stockcodeindex", -1);
            debitAmountIndex = req.response.getInt("debitamountindex", -1);
            if (stockNameIndex == -1)
                stockNameIndex = req.response.getInt("stocknameindex", -1);
            if (debitAmountIndex == -1)
                debitAmountIndex = req.response.getInt("stocknumindex", -1);
            if (stockCodeIndex == -1)
                stockCodeIndex = req.response.getInt("stockindex", -1);
            lshIndex = req.response.getInt("lshindex", req.response.getInt("FZLSHIndex"));
            quotaIndex = req.response.getInt("SQAmountIndex", req.response.getInt("TotalSQJE"));

        } catch (Exception e) {
        }
        boolean bResult = parsePageGrid(req);

        // Where several rows share the code, the last one wins.
        if (this.pageInfo.grid != null && this.pageInfo.grid.length > 0) {
            // When several rows have the current code, the last one wins. With no match
            // quotaAmount keeps its earlier value, and an empty value becomes "0".
            if (debitAmountIndex > -1 && debitAmountIndex < this.pageInfo.grid[0].length) {
                for (int i = 0; i < this.pageInfo.grid.length; i++) {
                    if (this.pageInfo.grid[i][stockCodeIndex].equals(stockCode)) {
                        quotaAmount = this.pageInfo.grid[i][debitAmountIndex];
                    }
                }
            }
        }
        if (AppUtil.isEmpty(quotaAmount)) {
            quotaAmount = "0";
        }

        return bResult;
    }

    public void requestStockList() {
        // Silent stock list query (403), used by updateAvailableCount when no balance is known
        // yet.
        m_bHaveSending = true;
        LinkRequest req = new LinkRequest(403, 1, this, 1);
        if (req != null) {
            req.silent = true;
            req.send();
        }
    }

    public void requestDebtList() {
        // Silent debt query (408). Its reply sets quotaAmount through parseDebtResult.
        m_bHaveSending = true;
        LinkRequest req = new LinkRequest(408, 1, this, 1);
        if (req != null) {
            req.silent = true;
            req.send();
        }
    }

    @Override
    public void onRepayMethodSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the repay mode in m_nSelectIndex6, which DealDialogAction reads for 418 picks.
        // After 150 ms both modes clear the code field: mode 0 shows the quota notice, and other
        // modes ask for the serial-number list.
        this.m_nSelectIndex6 = position;
        postDelayed(new Runnable() {
            public void run() {
                if (m_nSelectIndex6 == 0) {
                    showNoticeInfo();
                    stockCodeEdit.setText("");
                } else {
                    stockCodeEdit.setText("");
                    requestBankList();
                }
            }
        }, 150L);

    }

    /**
     * 设置证券代码输入框背景及输入监听
     */
    @Override
    public void setStockCodeIcon(String backg) {
        // Only page 4026 in trade mode 1 changes anything. The blank theme uses the "tzt_blank"
        // icon and AppUtil.inputBackground, other themes use "tzt_edittext_dlgbg".
        if (pageInfo.pageType == 4026 && AppConfig.config.tradeMode == 1) {
            String drawableName;
            if (AppConfig.config.theme.isBlank) {
                drawableName = "tzt_blank";
                stockCodeEdit.setBackgroundDrawable(AppUtil.inputBackground);
            } else {
                drawableName = "tzt_edittext_dlgbg";
            }

            if (stockCodeEdit != null) {
                stockCodeEdit.setRightIcon(getResources().getDrawable(AppUtil.getDrawableId(AppConfig.activity, drawableName)), true);
                stockCodeEdit.setTextWatcherListener(new tztEditText.TztTextWatcherListener() {

                    @Override
                    public void onTextChanged(String s) {
                        // Emptying the code field asks again for the serial-number list (418).
                        if (AppUtil.isEmpty(s)) {
                            requestBankList();
                        }
                    }
                });
            }
        }
    }

    // Repay by serial number: asks for the serial-number list (418) that the dialog picks from.
    protected void requestBankList() {
        sendRequest(418, 1);
    }

    // Repay by stock code: shows the quota notice again.
    protected void showNoticeInfo() {
        if (bankNoticeView != null) {
            bankNoticeView.setText(quotaAmount);
        }
    }

    public void updateAvailableCount() {
        // Page 4025 only, and nothing happens while a pick list is pending. Example: balance
        // "500", quota "300" gives available "300". Broker 2500 first copies the balance into the
        // quota and shows "500". Non-integer text such as "500.5" fails to parse and gives "0".
        switch (pageInfo.pageType) {
            case 4025:
                if (showListDialog) return;
                // Missing figures are fetched instead of computed: an empty balance sends the
                // silent stock list query, an empty quota the silent debt query. The figure is
                // computed on a later reply.
                if (AppUtil.isEmpty(balanceAmount))
                    requestStockList();
                else {
                    if (AppConfig.config.brokerId == 2500) {
                        quotaAmount = balanceAmount;
                    }
                    if (AppUtil.isEmpty(quotaAmount)) {
                        requestDebtList();
                    } else {
                        try {
                            int nKyje = Integer.parseInt(balanceAmount);
                            int nSqje = Integer.parseInt(quotaAmount);
                            if (AppConfig.config.brokerId == 2500) {
                                availableCount = nKyje + "";
                            } else {
                                availableCount = (nKyje > nSqje) ? (nSqje + "") : (nKyje + "");
                            }
                        } catch (Exception e) {
                            availableCount = "0";
                        }
                    }
                }
                break;
        }
    }

    /*
     * 填充信用账户下拉框列表
     */
    public void fillAccountSpinner() {
        // The selection resets to the first account. Rows with two or more columns show the
        // account plus its type name (type flag 1), and one-column rows show the account alone.
        m_nSelectIndex1 = 0;
        if (accountRows != null) {
            List<String> listItems = new ArrayList<String>();
            for (int i = 0; i < this.accountRows.length; i++) {
                if (accountRows[i].length > 1) {
                    listItems.add(accountRows[i][0] + " " + AppUtil.getAccountTypeName(accountRows[i][0], accountRows[i][1], 1));
                } else {
                    listItems.add(accountRows[i][0]);
                }
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(AppConfig.activity, AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"), listItems);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // A new AccountSpinnerListener is attached after every refill.
            creditAccountSpinner.setVisibility(GONE);
            creditAccountSpinner.setAdapter(adapter);
            creditAccountSpinner.setSelection(0);
            creditAccountSpinner.setVisibility(VISIBLE);
            creditAccountSpinner.setOnItemSelectedListener(new AccountSpinnerListener(this));
        }
    }

    /*
     * 填充普通账户下拉框列表
     */
    public void fillNormalAccountSpinner() {
        // Resets m_nSelectIndex3, which submitTransfer uses to index normalAccounts.
        m_nSelectIndex3 = 0;
        // Same as the credit spinner but uses type flag 0, and does nothing until the normal
        // account spinner exists.
        if (this.accountRows2 != null && normalAccountSpinner != null) {
            List<String> listItems = new ArrayList<String>();
            for (int i = 0; i < this.accountRows2.length; i++) {
                if (accountRows2[i].length > 1) {
                    listItems.add(accountRows2[i][0] + " " + AppUtil.getAccountTypeName(accountRows2[i][0], accountRows2[i][1], 0));
                } else {
                    listItems.add(accountRows2[i][0]);
                }
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(AppConfig.activity, AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"), listItems);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            normalAccountSpinner.setAdapter(adapter);
            normalAccountSpinner.setSelection(0);
            normalAccountSpinner.setOnItemSelectedListener(new SecondSpinnerListener(this));
        }
    }

    @Override
    public void setTitle() {
        // Uses the title passed in PARAM_TITLE, falling back to "担保品划转" (collateral transfer) when
        // it is empty.
        this.pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);
        if (AppUtil.isEmpty(this.pageInfo.title))
            this.pageInfo.title = "担保品划转";
        updateTitle();
    }

    /**
     * 在布局里面设置标题
     */
    @Override
    public void updateTitle() {
        this.setTitle(this.pageInfo.title, "", "");
    }

    @Override
    public void SetTextChanged(tztEditText edit) {
        // Each call adds another watcher. Here it runs once per edit field that initStockCodeViews
        // creates.
        edit.addTextChangedListener(new StockCodeWatcher(this, edit));
    }
}
