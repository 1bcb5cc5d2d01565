/*
 * Runs the credit-trading order page; pageInfo.pageType picks dialogMode, the title, the toolbar,
 * the labels and the LinkRequest actions the page sends. onInit builds the rows: code, account,
 * price, quantity, then a balance row and a five-level quote panel. Once a stock code is known,
 * createReq and onStateChanged ask for a quote, 428 on buy pages and 429 on sell pages. setData
 * fills each outgoing request by action, and getData parses each reply into shared tables
 * (levelTexts, colorTable, accountRows, serialTable, pageInfo.gridData) that doDealAfterGetData
 * copies into the views. confirmOrder checks the inputs, snapshots them with buildOrder and opens
 * a confirm dialog answered through DealDialogAction.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.LinearLayout;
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
import com.zalravel.android.simple.tool.data.TradeInfo;
import com.zalravel.android.simple.tool.tztSpinner;
import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Base view for the fund buy/sell trade pages; pageInfo.pageType picks the direction: 4001, 4003,
 * 4005 and 4022 are buys, 4002, 4004, 4006 and 4023 are sells.
 * Trade page base that builds the five-level quote rows, parses quote replies into levelTexts and
 * colorTable, and sends the per-page request chosen by pageInfo.pageType.
 * Trade page for the credit (margin) business. It builds the order-entry rows and the five-level
 * quote panel, turns each request action into its parameters, and handles the trade buttons.
 * Row builders of the trade form (price, count, contract and repay mode rows)
 * and the response handlers that fill them.
 */
public class BaseTradeView extends PageLayout implements TradeCallback {
    /**
     * Account rows read only by fillTradeRequest: on page 1989, row m_nSelectIndex1 supplies
     * WTAccount and WTAccountType. In trade modes 0 and 2, column 0 of row m_nSelectIndex3
     * supplies PWTACCOUNT.
     */
    protected String[][] accountListAlt;
    protected String[][] queryTable;
    /**
     * Choice rows loaded in SetReqErrorMsg when the server answers with error -206010.
     * DealDialogAction cases 117, 952 and 408 outside mode 5 read the chosen row's code and market
     * columns, and the 952 path then drops the table.
     */
    protected String[][] accountRows2;
    protected String statusText;
    protected TextView headerText;
    /**
     * Top title bar, created only when the config does not hide it, so it may stay null;
     * applyRowBackgrounds tests it before use.
     */
    protected TextView titleView;
    protected TextView titleText;
    protected ImageView titleIcon;
    /**
     * Row holding the fund and available label/value pairs, built by addFundRow inside the quote
     * panel. Special-market pages hide it, and updateFundValues hides it for dialog modes outside
     * 1 to 6.
     */
    protected LinearLayout balanceLayout;
    /**
     * Stock code box. updateCountText switches its length filter between 6 and 100 characters, and
     * CodeInputWatcher follows its text changes.
     */
    protected tztEditText codeInput;
    protected TextView codeLabel;
    protected ImageView codeIcon;
    /**
     * Shows the name from the last quote reply. ClearCodeInfo and doDealAfterGetData compare it
     * with stockName to decide whether the quoted price is copied into priceInput.
     */
    protected TextView stockNameView;
    /**
     * Price row built by buildPriceRow: label, minus icon, priceInput and plus icon.
     */
    protected LinearLayout middleRow;
    protected TextView detailLabel5;
    /**
     * After onInit this is the sell-two price cell, because addLevel2Row runs after
     * buildLatestRow. doDealAfterGetData writes levelTexts[3][4] into it.
     */
    protected TextView detailValue7;
    protected LinearLayout detailRow;
    /**
     * Limit-up label and value from createLimitRow; doDealAfterGetData fills the value from
     * levelTexts[1][1].
     */
    protected TextView detailLabel1;
    protected TextView detailValue1;
    /**
     * Limit-down label and value from createLimitRow; the value comes from levelTexts[1][3].
     */
    protected TextView detailLabel2;
    protected TextView detailValue2;
    /**
     * Contract-number row, built only when isRepayWithParam is true, so it can be null.
     * bottomLayoutB, the repay-quantity row, is built alongside it.
     */
    protected LinearLayout bottomLayoutA;
    protected TextView sell1Label;
    protected TextView sell1Price;
    protected TextView sell1Volume;
    protected TextView buy1Label;
    protected TextView buy1Price;
    protected TextView buy1Volume;
    protected LinearLayout bottomLayoutB;
    protected TextView sell2Label;
    protected TextView sell2Price;
    protected TextView sell2Volume;
    protected TextView buy2Label;
    protected TextView buy2Price;
    protected TextView buy2Volume;
    protected LinearLayout bottomRowThree;
    protected TextView sell3Label;
    protected TextView sell3Price;
    protected TextView sell3Volume;
    protected TextView buy3Label;
    protected TextView priceLabel;
    /**
     * Order price box. updateEntrustModes disables it and writes the market-order text for
     * non-limit entrust codes, and onFocusChange asks for a new quote when it loses focus.
     */
    protected tztEditText priceInput;
    protected ImageView priceSubIcon;
    protected ImageView priceAddIcon;
    /**
     * Quantity row built by buildCountRow: label, minus icon, quantityInput, plus icon and the
     * buyable amount text.
     */
    protected LinearLayout bodyRow;
    protected LinearLayout volumeRow;
    protected LinearLayout extraRow;
    protected TextView volumeLabel;
    protected TextView extraLabel;
    protected tztEditText volumeInput;
    protected tztEditText extraInput;
    protected ImageView volumeSubIcon;
    protected ImageView volumeAddIcon;
    protected TextView availableView;
    protected TextView tipView;
    protected TextView statusView;
    protected Button okButton;
    protected Button cancelButton;
    // Steps to the next account row (TradeButtonListener).
    protected Button nextAccountButton;
    /**
     * Shareholder account row. createReq treats null here as a sign that onInit has not run yet
     * and calls it before sending anything.
     */
    protected LinearLayout accountRow;
    /**
     * Left balance label. Its text is accountNo, which updateFundValues picks by dialog mode and
     * broker id.
     */
    protected TextView fundLabel;
    protected TextView fundValue;
    protected TextView accountLabel;
    protected TextView accountValueView;
    protected LinearLayout latestRow;
    protected TextView infoLabel23;
    /**
     * Latest price cell. doDealAfterGetData stops before the quote panel while it is null, since
     * only onInit builds the panel.
     */
    protected TextView infoLabel24;
    /**
     * Column of serialTable or pageInfo.gridData whose value goes to fundValue when a serial row
     * is picked. parseDepthGrid sets it from SQAmountIndex with fallbacks, and loadGridData from
     * SQJEIndex.
     */
    protected int amountColumnIndex;
    /**
     * Rows of a 418 or 445 reply with the header removed by parseDepthGrid. The holding and serial
     * dialogs read it through lshIndex, serialColumn, codeIndex and amountColumnIndex.
     */
    protected String[][] serialTable;
    public String[][] typeCodes;
    public String[][] typeNames;
    /**
     * Entrust-mode pairs: column 0 is the text shown and column 1 the price-type code, where "0"
     * means a limit price. Null means no mode table is loaded, and confirmOrder then treats the
     * price as a limit price.
     */
    public String[][] entrustModes;
    /**
     * Entrust-mode row, built by onInit only for broker id 3800. When it exists, buildOrder takes
     * the price type from entrustTypeCode instead of "0".
     */
    protected LinearLayout entrustRow;
    protected LinearLayout entrustSelectRow;
    protected TextView entrustModeView;
    public TradeInfo tradeInfo;
    protected TextView buy3Price;
    protected TextView buy3Volume;
    protected LinearLayout bottomRowFour;
    protected TextView sell4Label;
    protected TextView sell4Price;
    protected TextView sell4Volume;
    protected TextView buy4Label;
    protected TextView buy4Price;
    protected TextView buy4Volume;
    protected LinearLayout bottomRowFive;
    protected TextView sell5Label;
    protected TextView sell5Price;
    protected TextView sell5Volume;
    protected TextView buy5Label;
    protected TextView buy5Price;
    protected TextView buy5Volume;
    /**
     * Column holding the usable or held amount in pageInfo.gridData and pageInfo.rows.
     * parseHoldingData sets it from kyindex or StockNumIndex; a negative value means there is no
     * such column.
     */
    protected int accountColumn;
    protected int volumeColumn;
    /**
     * Column of pageInfo.rows copied into priceText when a row is picked from dialog 408 in dialog
     * mode 5.
     */
    protected int fundColumn;
    /**
     * Column of serialTable shown in remarkView for the chosen serial row.
     */
    protected int serialColumn;
    /**
     * Serial-number row from buildSerialRow; it is visible only while the repay-mode spinner is on
     * position 1.
     */
    protected LinearLayout bottomLayoutC;
    protected TextView repayLabel;
    /**
     * Serial-number picker text. Its tag decides how doDealAfterGetData resets it:
     * "LiuShuiHaoSpinner" as set here, or "LiuShuiHaoTextView".
     */
    protected TextView remarkView;
    /**
     * Repay-mode row holding dropdownSpinner, built only when autoSelectEnabled is true.
     */
    protected LinearLayout headerLayoutB;
    protected TextView modeLabel;
    protected tztSpinner modeSpinner;
    /**
     * Despite the name, this holds the text for fundLabel chosen by updateFundValues, such as
     * "资金", "负债" or "保证金".
     */
    protected String accountNo;
    /**
     * Quantity text, set from quantityInput in confirmOrder and by the quantity steppers.
     */
    protected String volume;
    /**
     * Amount string for the chosen account or holding, taken from column 2 of accountRows or from
     * a grid column. selectAccount cuts it at the decimal point, and doDealAfterGetData puts "0"
     * in its place when it is empty.
     */
    protected String accountCode2;
    protected String noteText;
    protected String remarkText;
    protected String dateText;
    protected String queryText;
    protected String replyText;
    protected String serialText;
    protected String unitText;
    /**
     * Text colours parallel to levelTexts, one int per cell, filled by parseReply or
     * parseQuoteResponse.
     */
    protected int[][] colorTable;
    /**
     * Shareholder account rows from parseGridResponse. Column 0 is the account shown, column 1 the
     * account type whose SH or SZ prefix picks the entrust modes, and column 2 the amount copied
     * into accountCode2.
     */
    protected String[][] accountRows;
    protected int[][] detailColors;
    protected String[][] detailTable;
    /**
     * Same text as the extra tag on the 408 request sent by requestOrderConfirm. getData and
     * doDealAfterGetData compare the tag against the literal, not this field.
     */
    protected final String dialogTag;
    protected String reqParam;
    /**
     * Value shown in fundValue: a balance, debt or repay amount, depending on which reply set it
     * last.
     */
    protected String priceText;
    protected String extraValue;
    /**
     * Copy of accountCode2 that updateFundValues formats into availableValue.
     */
    protected String accountNumber;
    /**
     * Current stock code. Quote, holding and order requests all send it, and an empty code stops
     * onStateChanged and createReq from asking for a quote.
     */
    protected String stockCode;
    /**
     * Market number from the last quote reply or the chosen dialog row, sent as NewMarketNo.
     */
    protected String marketNo;
    /**
     * Order price text. A reply's ContactID seeds it only when the stock code changes, and
     * confirmOrder reads it back from priceInput.
     */
    protected String price;
    protected String stockName;
    protected String statusFlag;
    protected String codeText;
    /**
     * Account type taken from dialog rows, sent as WTACCOUNTTYPE in quote mode by
     * buildOrderRequest.
     */
    protected String accountType;
    /**
     * Set to 1 to 6 by resolveTradeMode and left at 0 for other pages. Odd values mean buy and
     * even values mean sell in buildOrder, buildOrderRequest, buildMarginRepayRequest and
     * getModeResourceId.
     */
    protected int dialogMode;
    protected int maxCount;
    /**
     * Number of decimals the price steppers format with, recomputed from priceUnit on each step.
     */
    protected int decimalPlaces;
    protected boolean forceRefresh;
    protected int startIndex;
    /**
     * Grid column read from the stockname or stocknameindex keys; showAccountDialog puts its value
     * in brackets after the code.
     */
    protected int codeColumn;
    protected int nameColumn;
    protected int volumeUnit;
    /**
     * Grid column holding the stock code, from the stockcodeindex or stockindex keys;
     * parseDepthGrid overwrites it with altCodeIndex.
     */
    protected int codeIndex;
    protected boolean dataLoaded;
    protected String pendingName;
    protected String pendingPrice;
    protected String countText;
    protected int selectedRow;
    protected String lastCode;
    /**
     * Pairs of serial number and amount read by dialog 950; ClearTradeData replaces the list with
     * an empty one.
     */
    ArrayList<String[]> serialEntries;
    /**
     * While false, parseHoldingData only looks up the row for stockCode, copies its amount and
     * then drops pageInfo.gridData.
     */
    public boolean hasCheckedRow;
    /**
     * Cleared in SetReqErrorMsg when a session error or a failed 428/429 stops the refresh.
     */
    public boolean refreshPending;
    public boolean autoRefresh;
    protected int cellPadding;
    protected int hintColor;
    protected int selectHintColor;
    protected int dividerColor;
    /**
     * Background for the entry rows; bottomBgColor is for the quote rows. applyRowBackgrounds
     * applies both.
     */
    protected int topBgColor;
    protected int bottomBgColor;
    /**
     * Routes the next dialog 936 answer to the entrust-mode choice instead of the account choice;
     * DealDialogAction clears it once used.
     */
    public boolean selectingEntrustMode;
    protected String selectedMode;
    /**
     * Columns of accountRows2 used by dialog 952. At the default of -1, the code falls back to
     * column 0 and the market to column 2.
     */
    public int choiceMarketColumn;
    public int choiceCodeColumn;
    public int choiceNameColumn;
    /**
     * Listener objects wired in the constructor. The account, arrow and serial views all share
     * serialClickListener.
     */
    protected View.OnClickListener submitClickListener;
    protected View.OnClickListener serialClickListener;
    protected AdapterView.OnItemSelectedListener itemSelectedListener;
    protected View.OnClickListener showClickListener;
    /**
     * True only for pages 4005, 4006, 4024 and 4025 in trade mode 2. It turns on the repay-mode
     * and serial rows and the contract-based branches of the dialog and reply handlers.
     */
    protected boolean autoSelectEnabled;

    /**
     * Only fills fields; the view tree is built later by onInit. resolveTradeMode, setTitle and
     * onInit all read the values set here, so they must be in place first.
     */
    public BaseTradeView(Activity activity, View view, int i, Rect2 rect) {
        super(activity, view, rect, i, true);
        dialogTag = "CanDiaLog408";
        reqParam = "";
        priceText = "";
        extraValue = "";
        accountNumber = "";
        stockCode = "";
        marketNo = "";
        price = "";
        stockName = "";
        statusFlag = "0";
        codeText = "";
        accountType = "";
        dialogMode = 0;
        maxCount = 100;
        decimalPlaces = 2;
        forceRefresh = false;
        startIndex = 1;
        codeColumn = 0;
        nameColumn = 0;
        volumeUnit = 1;
        codeIndex = 0;
        dataLoaded = false;
        pendingName = null;
        pendingPrice = null;
        countText = "0";
        selectedRow = -1;
        lastCode = "";
        serialEntries = new ArrayList<>();
        hasCheckedRow = false;
        refreshPending = false;
        autoRefresh = isAutoRefresh();
        // Width left for an input box: the body width minus the two 50 dp stepper icons and 100 dp
        // for the label. With 1 dp = 2 px and a 720 px body, that is 720 − 200 − 200 = 320 px.
        bodyWidth = GetBodyWidth() - (getAddAndSubSize() * 2) - record.scaleDp(100);
        cellPadding = record.scaleDp(10);
        hintColor = AppUtil.getColor(getContext(), "tzt_hintcolor");
        selectHintColor = AppUtil.getColor(getContext(), "tzt_select_hintcolor");
        dividerColor = AppUtil.getDrawableId(getContext(), "tzt_listviewdivider");
        topBgColor = AppUtil.getColor(getContext(), "tzt_traderzrq_tophalflayout_bgcolor");
        bottomBgColor = AppUtil.getColor(getContext(), "tzt_traderzrq_bottomhalflayout_bgcolor");
        // These two colours are declared further down but must be set here, before buildAccountRow
        // and selectAccount use them.
        emptyTextColor = hintColor;
        accountTextColor = selectHintColor;
        selectingEntrustMode = false;
        selectedMode = "";
        choiceMarketColumn = -1;
        choiceCodeColumn = -1;
        choiceNameColumn = -1;
        // The listener roles share objects: account and arrow clicks go to the same
        // TradeButtonListener as serial clicks, and the mode spinner reports to
        // itemSelectedListener.
        submitClickListener = new SubmitClickListener(this);
        serialClickListener = new TradeButtonListener(this);
        itemSelectedListener = new ItemSelectListener3(this);
        showClickListener = new ShowEntrustClickListener(this);
        accountClickListener = serialClickListener;
        arrowClickListener = serialClickListener;
        modeSelectListener = itemSelectedListener;

        setGravity(Gravity.LEFT);
        // Cft style drops the toolbar area from the body rectangle.
        if (record.isCftStyle()) {
            m_pBodyRect = setHaveNotToolBar(true, m_pBodyRect);
        }
        stockCode = AppUtil.getParam("PARAM_STOCKCODE", false);
        // pageType must be set before autoSelectEnabled, resolveTradeMode and setTitle, which all
        // branch on it.
        pageInfo.pageType = i;
        autoSelectEnabled = (pageInfo.pageType == 4005 || pageInfo.pageType == 4006 || pageInfo.pageType == 4025 || pageInfo.pageType == 4024)
                && (AppConfig.config.tradeMode == 2);
        resolveTradeMode();
        setTitle();
    }

    /**
     * Builds bottomLayoutC, a label and a clickable serial picker, without adding it to the page.
     * onInit adds the row and renames the label to the contract-number text.
     */
    public void buildSerialRow() {
        if (AppConfig.config.centerLayout) {
            bottomLayoutC = newMultyLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"), 2);
        } else {
            bottomLayoutC = newMultyLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"), 0);
        }
        bottomLayoutC.setPadding(bottomLayoutC.getPaddingLeft(),0,bottomLayoutC.getPaddingRight(),0);
        bottomLayoutC.setId(bottomLayoutC.hashCode());
        repayLabel = newTextView("流水号       ", -1, record.textSize, record.scaleDp(80), 0);
        remarkView = newTextView("点击选择流水号", -1, record.textSize, -1, 0);
        remarkView.setBackgroundDrawable(AppConfig.spinnerBackground);
        remarkView.setGravity(17);
        remarkView.setPadding(-m_nBorderPadding, 0, 0, m_nBorderPadding);
        // Taps go to the shared serialClickListener. The tag set below lets doDealAfterGetData
        // tell this picker apart from a plain text variant.
        remarkView.setOnClickListener(serialClickListener);
        remarkView.setId(remarkView.hashCode());
        remarkView.setTag("LiuShuiHaoSpinner");
        remarkView.setText("点击选择流水号");
        remarkView.setTextColor(hintColor);
        remarkView.setLayoutParams(new LinearLayout.LayoutParams(-1, record.scaleDp(45)));
        bottomLayoutC.addView(repayLabel);
        bottomLayoutC.addView(remarkView);
    }

    /**
     * Called at the end of onInit, once every row exists. Rows built only in some setups are
     * tested first: titleView, entrustRow, the autoSelectEnabled rows and bottomLayoutA.
     * bottomLayoutB is built together with bottomLayoutA, so one test covers both.
     */
    protected void applyRowBackgrounds() {
        this.balanceLayout.setBackgroundColor(this.topBgColor);
        if (this.titleView != null) {
            this.titleView.setBackgroundColor(this.topBgColor);
        }
        this.middleRow.setBackgroundColor(this.topBgColor);
        if (this.autoSelectEnabled) {
            this.headerLayoutB.setBackgroundColor(this.topBgColor);
            this.bottomLayoutC.setBackgroundColor(this.topBgColor);
        }
        if (this.entrustRow != null) {
            this.entrustRow.setBackgroundColor(this.topBgColor);
        }
        this.bodyRow.setBackgroundColor(this.topBgColor);

        if (this.bottomLayoutA != null) {
            this.bottomLayoutA.setBackgroundColor(this.bottomBgColor);
            this.bottomLayoutB.setBackgroundColor(this.bottomBgColor);
        }
        this.bottomRowThree.setBackgroundColor(this.bottomBgColor);
        this.bottomRowFour.setBackgroundColor(this.bottomBgColor);
        this.bottomRowFive.setBackgroundColor(this.bottomBgColor);
    }

    /**
     * Stops the stock refresh started by StartRefreshStock before the base class leaves the page.
     */
    @Override
    public void BackPage() {
        CancelRefreshStock();
        super.BackPage();
    }

    /**
     * Wipes the stock-specific state after the base class has cleared its own. resetState replaces
     * accountRows with a 0-by-0 array and sets m_nSelectIndex1 to 0. The selectAccount call below
     * therefore takes its empty branch and shows the pick-account prompt.
     */
    @Override
    public void ClearCodeInfo() {
        super.ClearCodeInfo();

        pageInfo.rows = (String[][]) null;
        this.stockCode = "";
        this.price = "";
        this.volume = "";
        this.codeText = "";
        this.accountCode2 = "";
        resetState();
        CancelRefreshStock();

        // Cells are blanked in place. The column count comes from row 0, so every row is taken to
        // be as wide.
        if (accountRows != null) {
            for (int i = 0; i < accountRows.length; i++) {
                for (int j = 0; j < accountRows[0].length; j++) {
                    accountRows[i][j] = "";
                }
            }
        }
        selectAccount(m_nSelectIndex1);

        if (this.stockNameView != null) {
            if (!this.stockName.equals(this.stockNameView.getText().toString()) && !AppUtil.isEmpty(this.price)) {
                this.priceInput.setText(this.price);
            }
            this.stockNameView.setText(this.stockName);
        }
        if (this.entrustModeView != null) {
            this.entrustModeView.setText("委托方式");
            this.entrustModeView.setTextColor(this.hintColor);
            entrustModes = (String[][]) null;
        }

        // Each box is rewritten when either the box or its stored field is empty. The fields were
        // set to "" above, so both boxes end up empty.
        if ((this.priceInput != null && this.priceInput.getText() != null && this.priceInput.getText().toString().equals(""))
                || (this.price != null && this.price.equals(""))) {
            this.priceInput.setText(this.price);
        }
        if ((this.volumeInput != null && this.volumeInput.getText() != null && this.volumeInput.getText().toString().equals(""))
                || (this.volume != null && this.volume.equals(""))) {
            this.volumeInput.setText(this.volume);
        }
        this.priceText = "";
        if (this.fundValue != null) {
            this.fundValue.setText("");
        }
        // accountCode2 was emptied by resetState, so the available amount becomes empty as well.
        this.accountNumber = this.accountCode2;
        if (this.availableView != null) {
            this.availableView.setText("");
        }
        // Trade-option mode 0 hides the available-amount text altogether.
        if (AppConfig.config.tradeOptions.getMode() == 0 && this.availableView != null) {
            this.availableView.setVisibility(View.GONE);
        }

        // This block needs accountRows to have at least seven rows of at least six columns and
        // colorTable matches it: row 0 is the latest price, row 1 the totals, rows 2 to 6 the five
        // buy and sell levels. Columns 1, 2 hold buy price and volume, columns 4, 5 sell price and
        // volume.
        if (this.accountRows != null && this.accountRows.length > 6 && this.infoLabel24 != null) {
            this.infoLabel24.setText(this.accountRows[0][1]);
            this.infoLabel24.setTextColor(this.colorTable[0][1]);

            this.detailValue7.setText(formatAmount(this.accountRows[1][5], 2));
            this.detailValue7.setTextColor(this.colorTable[1][5]);

            this.detailValue1.setText(this.accountRows[1][1]);
            this.detailValue1.setTextColor(this.colorTable[1][1]);

            this.detailValue2.setText(this.accountRows[1][3]);
            this.detailValue2.setTextColor(this.colorTable[1][3]);

            this.buy1Price.setText(this.accountRows[2][1]);
            this.buy1Volume.setText(formatAmount(this.accountRows[2][2], 2));
            this.sell1Price.setText(this.accountRows[2][4]);
            this.sell1Volume.setText(formatAmount(this.accountRows[2][5], 2));
            this.buy1Price.setTextColor(this.colorTable[2][1]);
            this.buy1Volume.setTextColor(this.colorTable[2][2]);
            this.sell1Price.setTextColor(this.colorTable[2][4]);
            this.sell1Volume.setTextColor(this.colorTable[2][5]);

            this.buy2Price.setText(this.accountRows[3][1]);
            this.buy2Volume.setText(formatAmount(this.accountRows[3][2], 2));
            this.sell2Price.setText(this.accountRows[3][4]);
            this.sell2Volume.setText(formatAmount(this.accountRows[3][5], 2));
            this.buy2Price.setTextColor(this.colorTable[3][1]);
            this.buy2Volume.setTextColor(this.colorTable[3][2]);
            this.sell2Price.setTextColor(this.colorTable[3][4]);
            this.sell2Volume.setTextColor(this.colorTable[3][5]);

            this.buy3Price.setText(this.accountRows[4][1]);
            this.buy3Volume.setText(formatAmount(this.accountRows[4][2], 2));
            this.sell3Price.setText(this.accountRows[4][4]);
            this.sell3Volume.setText(formatAmount(this.accountRows[4][5], 2));
            this.buy3Price.setTextColor(this.colorTable[4][1]);
            this.buy3Volume.setTextColor(this.colorTable[4][2]);
            this.sell3Price.setTextColor(this.colorTable[4][4]);
            this.sell3Volume.setTextColor(this.colorTable[4][5]);

            this.buy4Price.setText(this.accountRows[5][1]);
            this.buy4Volume.setText(formatAmount(this.accountRows[5][2], 2));
            this.sell4Price.setText(this.accountRows[5][4]);
            this.sell4Volume.setText(formatAmount(this.accountRows[5][5], 2));
            this.buy4Price.setTextColor(this.colorTable[5][1]);
            this.buy4Volume.setTextColor(this.colorTable[5][2]);
            this.sell4Price.setTextColor(this.colorTable[5][4]);
            this.sell4Volume.setTextColor(this.colorTable[5][5]);

            this.buy5Price.setText(this.accountRows[6][1]);
            this.buy5Volume.setText(formatAmount(this.accountRows[6][2], 2));
            this.sell5Price.setText(this.accountRows[6][4]);
            this.sell5Volume.setText(formatAmount(this.accountRows[6][5], 2));
            this.buy5Price.setTextColor(this.colorTable[6][1]);
            this.buy5Volume.setTextColor(this.colorTable[6][2]);
            this.sell5Price.setTextColor(this.colorTable[6][4]);
            this.sell5Volume.setTextColor(this.colorTable[6][5]);
        }
    }

    /**
     * The return value comes from the base class; only when it reports a clear does this page drop
     * its code, price, quantity, entrust modes and account cells. Callers include SetReqErrorMsg,
     * the 400/477 replies and button 1112. The call dealAfterGetData(new LinkRequest(0, 0, null))
     * then pushes the emptied state into the views as if a reply had arrived; any failure there is
     * ignored.
     */
    @Override
    public boolean ClearTradeData(int i, int i2, int i3) {
        boolean ClearTradeData = super.ClearTradeData(i, i2, i3);
        if (ClearTradeData) {
            this.stockCode = "";
            this.price = "";
            this.volume = "";
            this.codeText = "";
            resetState();
            CancelRefreshStock();
            this.serialEntries = new ArrayList<>();
            entrustModes = (String[][]) null;

            if (accountRows != null) {
                for (int row = 0; row < accountRows.length; row++) {
                    for (int col = 0; col < accountRows[0].length; col++) {
                        accountRows[row][col] = "";
                    }
                }
            }

            try {
                dealAfterGetData(new LinkRequest(0,0,null));
            } catch (Exception e) {
            }

        }
        return ClearTradeData;
    }

    /**
     * Receives a dialog choice: i is the dialog id, the second argument the chosen row or button
     * index, and s is not read. Dialog 941 is ignored. Each case either stores the index and shows
     * the matching row or sends the next request. Only 117, 952 and unlisted ids reach the
     * trailing check for index 23 on a trade-page dialog.
     */
    @Override
    public void DealDialogAction(int i, int m_nSelectIndex4, String s) {
        if (i != 941) {
            switch (i) {
                // Copies column 0 of the chosen accountRows2 row into the code box and clears the
                // market and account type.
                case 117:
                    this.marketNo = "";
                    accountType = "";
                    this.codeInput.setText(this.accountRows2[m_nSelectIndex4][0]);
                    break;
                // List dialogs opened by showAccountDialog for replies 403, 415, 416 and 7114. The
                // chosen index becomes m_nSelectIndex4, and showRowAt copies that row's code and
                // amount.
                case 403:
                case 415:
                case 416:
                case 7114:
                    this.m_nSelectIndex4 = m_nSelectIndex4;
                    showRowAt(this.m_nSelectIndex4);
                    return;
                // Dialog 408 in mode 5 is the holding list from requestOrderConfirm. In trade mode
                // 0, outside brokers 2100 and 2101, the row's fundColumn value becomes priceText
                // cut to two decimals, so "1520.456" becomes "1520.45".
                case 408:
                    if (dialogMode == 5) {
                        this.m_nSelectIndex4 = m_nSelectIndex4;
                        showRowAt(this.m_nSelectIndex4);
                        if (AppConfig.config.tradeMode == 0 && AppConfig.config.brokerId != 2100
                                && AppConfig.config.brokerId != 2101 && pageInfo.rows != null
                                && this.m_nSelectIndex4 >= 0 && this.m_nSelectIndex4 < pageInfo.rows.length
                                && pageInfo.rows[this.m_nSelectIndex4] != null && fundColumn < pageInfo.rows[this.m_nSelectIndex4].length) {
                            this.priceText = pageInfo.rows[this.m_nSelectIndex4][fundColumn];
                            this.priceText = keepDecimals(this.priceText, 2);
                            this.fundValue.setText(this.priceText);
                        }
                        return;
                    }
                    // other dialog modes are handled like 952
                case 952:
                    // An index below 1 returns without change, so row 0 is not taken from this
                    // dialog. Otherwise the code and market come from the configured choice
                    // columns when both fit the row, else from columns 0 and 2. The table is then
                    // dropped and createReq asks for a quote on the new code.
                    if (m_nSelectIndex4 < 1 || this.accountRows2 == null || this.accountRows2.length < 0) {
                        return;
                    }
                    if (this.choiceCodeColumn >= 0 && this.choiceCodeColumn < this.accountRows2[m_nSelectIndex4].length && this.choiceMarketColumn >= 0 && this.choiceMarketColumn < this.accountRows2[m_nSelectIndex4].length) {
                        this.stockCode = this.accountRows2[m_nSelectIndex4][this.choiceCodeColumn];
                        this.marketNo = this.accountRows2[m_nSelectIndex4][this.choiceMarketColumn];
                        accountType = this.accountRows2[m_nSelectIndex4][this.choiceMarketColumn];
                    } else {
                        this.stockCode = this.accountRows2[m_nSelectIndex4][0];
                        this.marketNo = this.accountRows2[m_nSelectIndex4][2];
                        accountType = this.accountRows2[m_nSelectIndex4][2];
                    }
                    this.accountRows2 = (String[][]) null;
                    createReq(false);
                    break;
                // Acts only with autoSelectEnabled. On spinner position 0 the chosen holding's
                // code fills the box and a new 418 goes out with that code as extra. On position 1
                // the chosen serial also fills remarkView, and the 418 carries the serial, which
                // buildStockQueryRequest sends as CONTACTID.
                case 418:
                    if (autoSelectEnabled) {
                        if (m_nSelectIndex6 == 0) {
                            this.m_nSelectIndex4 = m_nSelectIndex4;
                            this.codeInput.setText(this.serialTable[this.m_nSelectIndex4][this.codeIndex]);
                            LinkRequest linkRequest = new LinkRequest(418, 1, this, 1);
                            linkRequest.extra = this.serialTable[this.m_nSelectIndex4][this.codeIndex];
                            if (linkRequest != null) {
                                linkRequest.silent = false;
                                linkRequest.finishRequest();
                            }
                            return;
                        }
                        this.m_nSelectIndex4 = m_nSelectIndex4;
                        if (this.serialTable != null && this.serialTable.length > this.m_nSelectIndex4 && this.serialTable[0].length > this.codeIndex) {
                            this.codeInput.setText(this.serialTable[this.m_nSelectIndex4][this.codeIndex]);
                        }
                        this.remarkView.setText(this.serialTable[this.m_nSelectIndex4][this.serialColumn]);
                        LinkRequest linkRequest2 = new LinkRequest(418, 1, this, 1);
                        linkRequest2.extra = this.serialTable[this.m_nSelectIndex4][this.serialColumn];
                        if (linkRequest2 != null) {
                            linkRequest2.silent = false;
                            linkRequest2.finishRequest();
                            return;
                        }
                    }
                    return;
                // On spinner position 1, shows the chosen serial and puts its amount, formatted by
                // formatAmount, into fundValue; position 0 does nothing here.
                case 445:
                    if (autoSelectEnabled) {
                        this.m_nSelectIndex4 = m_nSelectIndex4;
                        if (m_nSelectIndex6 != 0) {
                            this.remarkView.setText(this.serialTable[this.m_nSelectIndex4][this.serialColumn]);
                            this.priceText = this.serialTable[this.m_nSelectIndex4][this.amountColumnIndex];
                            this.fundValue.setText(formatAmount(this.priceText, 2));
                            return;
                        }
                    }
                    return;
                // Dialog 936 serves two pickers. While selectingEntrustMode is set, the index is
                // the entrust mode and updateEntrustModes redraws it for the current account's
                // type; otherwise the index selects the shareholder account.
                case 936:
                    if (this.selectingEntrustMode) {
                        m_nSelectIndex7 = m_nSelectIndex4;
                        if (accountRows != null && m_nSelectIndex1 < accountRows.length) {
                            updateEntrustModes(accountRows[m_nSelectIndex1][1]);
                        }
                        this.selectingEntrustMode = false;
                        return;
                    }
                    this.m_nSelectIndex1 = m_nSelectIndex4;
                    selectAccount(this.m_nSelectIndex1);
                    return;
                // Dialog 947 is the risk warning raised by the 7108 reply; button index 4 leaves
                // the page.
                case 947:
                    if (m_nSelectIndex4 == 4) {
                        BackPage();
                    }
                    return;
                // Picks from serialEntries: column 0 goes to remarkView, and column 1 goes to
                // priceText and, unformatted, to fundValue.
                case 950:
                    this.m_nSelectIndex5 = m_nSelectIndex4;
                    this.remarkView.setText(this.serialEntries.get(this.m_nSelectIndex5)[0]);
                    this.priceText = this.serialEntries.get(this.m_nSelectIndex5)[1];
                    this.fundValue.setText(this.priceText);
                    return;
                default:
                    break;
            }
            // Trade-page dialog ids equal the page types. Index 23 on any of them stops the
            // running refresh and requests a fresh quote with forceRefresh set.
            if (m_nSelectIndex4 == 23) {
                switch (i) {
                    case 4001:
                    case 4002:
                    case 4003:
                    case 4004:
                    case 4005:
                    case 4006:
                    case 4022:
                    case 4023:
                        this.forceRefresh = true;
                        CancelRefreshStock();
                        createReq(false);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Handles a failed request. A send in progress is reported to sendData first, and an empty
     * message ends the work there. Error -206010 loads a choice table into accountRows2. Any other
     * negative error clears the trade data, stops the refresh for a session failure or a failed
     * 428/429, and shows dialog 938. Non-negative codes go to showErrorMessage.
     */
    @Override
    public void SetReqErrorMsg(String s, int i, LinkRequest linkRequest) {
        if (this.m_bHaveSending) {
            sendData(false, true, 100);
        }

        if (!AppUtil.isEmpty(s)) {
            if (linkRequest.errorNo == -206010) {
                accountRows2 = record.loadAccountNames(m_pLayoutBase, linkRequest);
            } else if (linkRequest.errorNo < 0) {
                ClearTradeData(2, linkRequest.errorNo, linkRequest.action);
                if (linkRequest.isSessionError() || linkRequest.action == 428 || linkRequest.action == 429) {
                    if (refreshPending) {
                        refreshPending = false;
                    }
                    CancelRefreshStock();
                }

                startDialog(938,"",s,3);
            } else {
                showErrorMessage(s, i);
            }
        }
    }

    /**
     * Used for both the code box and the quantity box; each gets its own CodeInputWatcher bound to
     * that box.
     */
    @Override
    public void SetTextChanged(tztEditText textView) {
        textView.addTextChangedListener(new CodeInputWatcher(this, textView));
    }

    /**
     * Makes the gap placed between two label–value pairs, or between the sell and buy halves of a
     * quote row. The gap is 5 dp wide in Cft style or for broker 2103 and 0 wide otherwise; a
     * height of 0 becomes MATCH_PARENT (-1). With withDivider, a 1 dp vertical line in
     * dividerColor is centred inside it.
     */
    protected View buildSeparatedRow(boolean withDivider, int height) {
        int h = (record.isCftStyle() || AppConfig.config.brokerId == 2103)
                ? record.scaleDp(5)
                : 0;
        int viewHeight = (height == 0) ? -1 : height;

        // Container
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(17); //居中
        layout.setLayoutParams(new LinearLayout.LayoutParams(h, viewHeight));

        if (withDivider) {
            // divider line
            ImageView divider = new ImageView(getContext());
            LinearLayout.LayoutParams divParams = new LinearLayout.LayoutParams(record.scaleDp(1), viewHeight);
            divParams.gravity = 17; //居中
            divider.setLayoutParams(divParams);
            divider.setBackgroundColor(dividerColor);
            layout.addView(divider);
        }

        return layout;
    }

    /**
     * Cuts, rather than rounds, str to at most n digits after the first dot. For "12.3456" with n
     * = 2, the dot is at 2, the length 7 exceeds 4, and the result is "12.34". "12.3" is returned
     * unchanged. A string starting with a dot is left whole, since the dot must be past index 0.
     * Empty input comes back as given.
     */
    public String keepDecimals(String str, int n) {
        if (!AppUtil.isEmpty(str)) {
            int pos = str.indexOf(".");
            if (pos > 0 && str.length() > pos + n) {
                str = str.substring(0, pos + n + 1);
            }
        }
        return str;
    }

    /**
     * Returns "" for a null array or an index past the end, so a short quote string yields blank
     * cells instead of an exception. Callers pass non-negative indices.
     */
    protected String itemOrEmpty(String[] s, int i) {
        return s != null && i < s.length ? s[i] : "";
    }

    /**
     * createReq calls this whenever stockCode is empty. It clears price and amount, then reads the
     * handed-over PARAM_STOCKCODE, with flag false on the repay-with-parameter page and true
     * otherwise, into the code box. A non-empty code then moves focus through focusCodeEdit.
     */
    @Override
    public void onConnected() {
        price = "";
        accountCode2 = "";
        if (isRepayWithParam()) {
            stockCode = AppUtil.getParam("PARAM_STOCKCODE", false);
        } else {
            stockCode = AppUtil.getParam("PARAM_STOCKCODE", true);
        }

        if (codeInput != null) {
            codeInput.setText(stockCode);
        }
        if (!AppUtil.isEmpty(stockCode)) {
            focusCodeEdit();
        }
    }


    /**
     * Clears price, then copies row index of pageInfo.rows into the code box. When accountColumn
     * is a valid column, the row's amount also goes into accountNumber, accountCode2 and the
     * formatted accountValueView text. Only the width of row 0 is checked, so all rows are taken
     * to be equally wide. repaint runs even when nothing was copied.
     */
    protected void showRowAt(int index) {
        price = "";
        if (pageInfo.rows != null && pageInfo.rows.length > index && pageInfo.rows[0].length > codeColumn) {
            codeInput.setText(pageInfo.rows[index][codeColumn]);
            if (accountColumn >= 0 && pageInfo.rows[0].length > accountColumn) {
                accountNumber = accountCode2 = pageInfo.rows[index][accountColumn];
                accountValueView.setText(formatAmount(accountNumber, 2));
            }
        }
        repaint();
    }

    /**
     * Sends action with param as the last constructor argument, without a waiting indicator and
     * not silent. The list queries 403, 415, 416, 418 and 7114 go through here.
     */
    protected void sendRequest(int action, int param) {
        LinkRequest req = new LinkRequest(action, 1, this, param);
        req.showWaiting = false;
        if (req != null) {
            req.silent = false;
            req.finishRequest();
        }
    }

    /**
     * Called by the repay-mode spinner, and once by onInit with position 0. The position is kept
     * in m_nSelectIndex6, which later decides whether 418 and 445 picks refer to holdings (0) or
     * contracts (1).
     */
    public void onSpinnerItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int visibility = View.VISIBLE;
        this.m_nSelectIndex6 = position;
        // The serial row is shown only for spinner choice 1.
        if (this.m_nSelectIndex6 != 1) {
            visibility = View.GONE;
        }
        this.bottomLayoutC.setVisibility(visibility);
        try {
            // On pages 4005 and 4025, choosing the contract mode with serials already loaded picks
            // row 0 at once through DealDialogAction(418, 0, ""); the code box icon is switched
            // too. The try block absorbs any failure, such as when onInit calls this before
            // buildHeaderLayout has made the code box.
            if (this.pageInfo.pageType == 4005 || this.pageInfo.pageType == 4025) {
                if (this.m_nSelectIndex6 == 1 && this.serialTable != null) {
                    DealDialogAction(418, 0, "");
                    setDrawableBackground("tzt_blank");
                } else {
                    setDrawableBackground("tzt_edittext_dlgbg");
                }
            }
        } catch (Exception e) {
        }
    }

    /** Build the latest-quote row (最新/总量). */
    protected void buildLatestRow(LinearLayout.LayoutParams paramType1, LinearLayout.LayoutParams paramType3) {
        this.latestRow = new LinearLayout(getContext());
        this.latestRow.setId(this.latestRow.hashCode());
        this.latestRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        this.latestRow.setOrientation(0);
        // Gravity 19 is CENTER_VERTICAL | LEFT (16 | 3), and 17 below is CENTER.
        this.latestRow.setGravity(19);
        this.latestRow.setPadding(this.m_nBorderPadding * 3, 0, 0, this.m_nBorderPadding);

        this.infoLabel23 = newTextView(getContext());
        this.infoLabel23.setLayoutParams(paramType1);
        this.infoLabel23.setTextSize(record.textSize);
        this.infoLabel23.setText("最新");
        this.infoLabel23.setGravity(17);

        this.infoLabel24 = new TextView(getContext());
        this.infoLabel24.setId(this.infoLabel24.hashCode());
        this.infoLabel24.setLayoutParams(paramType3);
        this.infoLabel24.setTextSize(record.textSize);
        this.infoLabel24.setGravity(17);
        // The latest-price cell takes a SuggestionClickListener, like the quote price cells.
        setClickHandler(this.infoLabel24);

        this.detailLabel5 = newTextView(getContext());
        this.detailLabel5.setLayoutParams(paramType1);
        this.detailLabel5.setTextSize(record.textSize);
        this.detailLabel5.setText("总量");
        this.detailLabel5.setGravity(17);

        this.detailValue7 = newTextView(getContext());
        this.detailValue7.setId(this.detailValue7.hashCode());
        this.detailValue7.setLayoutParams(paramType3);
        this.detailValue7.setTextSize(record.textSize);
        this.detailValue7.setGravity(17);

        // The total cells stay reachable as infoLabel1/infoLabel2 after addLevel2Row reuses
        // detailLabel5/detailValue7.
        this.infoLabel1 = this.detailLabel5;
        this.infoLabel2 = this.detailValue7;
        this.latestRow.addView(this.infoLabel23);
        this.latestRow.addView(this.infoLabel24);
        this.latestRow.addView(buildSeparatedRow(false, 0));
        this.latestRow.addView(this.detailLabel5);
        this.latestRow.addView(this.detailValue7);
    }	
	/**
	 * First quote row from createBuySellRow: detailLabel3, detailValue3 and detailValue4 are the
	 * sell-one label, price and volume, and the buyFirst views form the buy-one side.
	 */
	protected LinearLayout bottomRowOne; 
	protected TextView detailLabel3;
	protected TextView detailValue3;
	protected TextView detailValue4;
	protected TextView buyFirstLabel;
	protected TextView buyFirstPrice;
	protected TextView buyFirstVolume;
	protected ImageView iconView;

	protected LinearLayout detailRow1;
	protected TextView availableLabel;
	protected TextView availableValue;
	protected TextView accountSelector;
	/**
	 * True while a request started by onStateChanged, requestQuery or requestOrderConfirm is out;
	 * createReq and resetState set it false. While it is true, doDealAfterGetData leaves the form
	 * fields alone and updateFundValues sends no balance request.
	 */
	public boolean isRequestPending;
	/**
	 * Code used to filter holding queries. parseGridResponse sets it to stockCode on the 1500/1502
	 * sell path. showAccountDialog selects a row without asking when it is the only row and its
	 * code equals this value.
	 */
	protected String accountCode;
	protected int emptyTextColor;
	protected int accountTextColor;
	protected int bottomBackgroundColor;
	/**
	 * While true, createReq sends action 400 instead of a quote, or 477 on the
	 * repay-with-parameter page, and onStateChanged sends nothing. setData and button 1108 set it
	 * false.
	 */
	protected boolean isLocked;

	protected String extraInfo;
	/**
	 * Text for availableLabel picked by updateFundValues, such as "约买", "可买", "约卖", "可卖" or "可用".
	 */
	protected String contractLabelText;
	

	/**
	 * Builds the first quote row: sell-one label, price and volume, a divider gap unless the
	 * broker is 2103, then buy-one label, price and volume. Price cells are tappable, and the sell
	 * and buy halves share the same three layout params, so both halves get equal widths.
	 */
	protected void createBuySellRow(LinearLayout.LayoutParams sellLabelLp, 
			LinearLayout.LayoutParams sellValueLp, LinearLayout.LayoutParams buyLabelLp, int nSize) 
	{
		
		bottomRowOne = new LinearLayout(this.getContext());
		LinearLayout.LayoutParams bottomSellLayoutLp =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nSize);
		bottomRowOne.setLayoutParams(bottomSellLayoutLp);
		bottomRowOne.setOrientation(LinearLayout.HORIZONTAL);
		bottomRowOne.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		bottomRowOne.setPadding(m_nBorderPadding * 3, 0, 0, m_nBorderPadding);
		
		detailLabel3 = newTextView(this.getContext());
		detailLabel3.setLayoutParams(sellLabelLp);
		detailLabel3.setTextSize(record.textSize);
		String sztextsell = "卖一";
		detailLabel3.setText(sztextsell);

		detailValue3 = new TextView(this.getContext());
		detailValue3.setLayoutParams(sellValueLp);
		detailValue3.setSingleLine();
		detailValue3.setTextSize(record.textSize);
		this.setClickHandler(detailValue3);
		
		detailValue4 = newTextView(this.getContext());
		detailValue4.setLayoutParams(buyLabelLp);
		detailValue4.setTextSize(record.textSize);
		detailValue4.setGravity(Gravity.CENTER_HORIZONTAL);
		
		buyFirstLabel = newTextView(this.getContext());
		buyFirstLabel.setLayoutParams(sellLabelLp);
		buyFirstLabel.setTextSize(record.textSize);
		String sztext = "买一";
		buyFirstLabel.setText(sztext);
		
		buyFirstPrice = new TextView(this.getContext());
		buyFirstPrice.setLayoutParams(sellValueLp);
		buyFirstPrice.setSingleLine();
		buyFirstPrice.setTextSize(record.textSize);
		this.setClickHandler(buyFirstPrice);
		
		buyFirstVolume = newTextView(this.getContext());
		buyFirstVolume.setLayoutParams(buyLabelLp);
		buyFirstVolume.setTextSize(record.textSize);
		buyFirstVolume.setGravity(Gravity.CENTER_HORIZONTAL);
		
		bottomRowOne.addView(detailLabel3);
		bottomRowOne.addView(detailValue3);
		bottomRowOne.addView(detailValue4);
		
		if(AppConfig.config.brokerId!=2103)
			bottomRowOne.addView(buildSeparatedRow(true, nSize));
		bottomRowOne.addView(buyFirstLabel);
		bottomRowOne.addView(buyFirstPrice);
		bottomRowOne.addView(buyFirstVolume);

	}
	
	/*
	 * 创建余额显示栏
	 */
	protected void addFundRow(LinearLayout layout) {
		// Broker 2103 uses a fixed row height of 100 px; other brokers wrap their content.
		int nHigh ;
		if(AppConfig.config.brokerId==2103)
			 nHigh =100;
		else 
			nHigh =LinearLayout.LayoutParams.WRAP_CONTENT;
		 LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(
				 LinearLayout.LayoutParams.WRAP_CONTENT, nHigh);
			LinearLayout.LayoutParams valueLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, nHigh);
			valueLp.weight = 2;
			
		balanceLayout = new LinearLayout(this.getContext()); 		
		balanceLayout.setId(balanceLayout.hashCode()); 		
		LinearLayout.LayoutParams balanceLayoutLp = new LinearLayout.LayoutParams( 				
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); 		
		balanceLayout.setLayoutParams(balanceLayoutLp); 		
		
		balanceLayout.setOrientation(LinearLayout.HORIZONTAL);
		balanceLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT); 		
		balanceLayout.setPadding(m_nBorderPadding * 3, 0, 0, m_nBorderPadding); 		

		fundLabel = newTextView(this.getContext()); 		
		fundLabel.setLayoutParams(labelLp); 		
		fundLabel.setTextSize(record.textSize); 		
		// The page-type texts below are only starting values. updateFundValues(false, true) at the
		// end always overwrites availableLabel, and overwrites fundLabel unless the mode hides it.
		String sztext = "资金"; 				
		if (pageInfo.pageType == 4001  			
				||pageInfo.pageType == 4002  			
				||pageInfo.pageType == 4003  			
				||pageInfo.pageType == 4006)    	
			sztext = "资金"; 		
		
		if (pageInfo.pageType == 4004)    	
			sztext = "专户"; 		
		
		if (pageInfo.pageType == 4005)    	
			sztext = "应补"; 		
		
		fundLabel.setText(sztext); 		
		
		fundLabel.setGravity(Gravity.CENTER);

		fundValue = newTextView(this.getContext()); 		
		fundValue.setId(fundValue.hashCode()); 		
		fundValue.setLayoutParams(valueLp); 		
		fundValue.setTextSize(record.textSize); 		
		fundValue.setGravity(Gravity.CENTER);

		availableLabel = newTextView(this.getContext()); 		
		availableLabel.setLayoutParams(labelLp); 		
		availableLabel.setTextSize(record.textSize); 		
		sztext = "约买"; 		
		
		if (pageInfo.pageType == 4001  			
				||pageInfo.pageType == 4003  			
				||pageInfo.pageType == 4005)    	
			sztext = "约买"; 		
		if (pageInfo.pageType == 4002  			
				||pageInfo.pageType == 4004  			
				||pageInfo.pageType == 4006) 		    
			sztext = "可卖";		
		availableLabel.setText(sztext); 		
		
		availableLabel.setGravity(Gravity.CENTER);
		availableValue = newTextView(this.getContext()); 		
		availableValue.setId(availableValue.hashCode()); 		
		availableValue.setLayoutParams(valueLp); 		
		availableValue.setTextSize(record.textSize); 		
		availableValue.setGravity(Gravity.CENTER);
		
		// Broker 2103 draws the labels on image backgrounds with white text.
		if(AppConfig.config.brokerId==2103)
		{
			fundLabel.setBackgroundResource(AppUtil.getResourceId(this.getContext(),"tzt_canysemoney1"));
			fundLabel.setTextColor(Color.WHITE);
			fundValue.setBackgroundResource(AppUtil.getResourceId(this.getContext(),"tzt_canysemoney2"));
			availableLabel.setBackgroundResource(AppUtil.getResourceId(this.getContext(),"tzt_canysemoney1"));
			availableLabel.setTextColor(Color.WHITE);
			availableValue.setBackgroundResource(AppUtil.getResourceId(this.getContext(),"tzt_canysemoney2"));
			fundValue.setTextColor(AppUtil.normalColor);
			availableValue.setTextColor(AppUtil.normalColor);
		}
		balanceLayout.addView(fundLabel); 		
		balanceLayout.addView(fundValue); 		
		balanceLayout.addView(buildSeparatedRow(false, 0)); 		
		balanceLayout.addView(availableLabel); 		
		balanceLayout.addView(availableValue); 		
		
		if(AppConfig.config.brokerId==2103)
			balanceLayout.addView(buildSeparatedRow(false, 0)); 	
		// A null layout adds the row to this page; onInit passes the quote panel instead.
		if (layout == null)
			this.addView(balanceLayout);
		else
			layout.addView(balanceLayout);
		updateFundValues(false,true); 		
	}
	
	/**
	 * Makes an amount view tappable with an AccountFillListener; used on availableValue and
	 * buyableView.
	 */
	protected void bindClickListener(TextView target)
	{
		target.setOnClickListener(new AccountFillListener(this));
	}

	/**
	 * Puts stockCode back into the code box. While the box has focus, the six-character filter is
	 * set first, so setText is held to six characters. Without focus the limit rises to 100
	 * characters. szflag only goes to the log.
	 */
	public void updateCountText(String szflag) 
	{ 	
		if(codeInput!=null)
		{
			if(codeInput.hasFocus())
			{
				codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
				codeInput.setText(stockCode);
			}else
			{
				codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
				if(AppUtil.isEmpty(stockCode))
					codeInput.setText("");
				else
					codeInput.setText(stockCode);
			}
			
			
		}
		
		Logger.log("setCountTextView", "flag="+szflag); 		

	}
	
	/**
	 * Refresh request: 428 on buy pages (4001, 4003, 4005, 4022) and 429 on sell pages (4002,
	 * 4004, 4006, 4023). Nothing is sent when locked, when no code is set, or on other pages.
	 * Because isRequestPending is set first, the reply refreshes only the quote panel and balance
	 * texts, not the typed price or quantity. parseQuoteResponse also sends no balance request for
	 * it. bSilent is passed through to the request.
	 */
	@Override
	public void onStateChanged(boolean bSilent) {
		isRequestPending = true;
		m_bHaveSending = true; 		
		LinkRequest request = null;
		switch (pageInfo.pageType) 		
		{ 		
			case 4001: 
				if(isLocked)break;
				if(AppUtil.isEmpty(stockCode))
				{
					break;
				}
				request = new LinkRequest(428, 1, this,1); 
				break; 
			case 4002: 
				if(isLocked)break;
				if(AppUtil.isEmpty(stockCode))
				{
					break;
				}
				request = new LinkRequest(429, 1, this,1); 
				break; 
			case 4003: 
				if(isLocked)break;
				if(AppUtil.isEmpty(stockCode))
				{
					break;
				}
				request = new LinkRequest(428, 1, this,1); 
				break;
			case 4004: 
				if(isLocked)break;
				if(AppUtil.isEmpty(stockCode))
				{
					break;
				}
				request = new LinkRequest(429, 1, this,1); 
				break; 
			case 4005: 
				if(isLocked)break;
				if(AppUtil.isEmpty(stockCode))
				{
					break;
				}
				request = new LinkRequest(428, 1, this,1); 
				break; 
			case 4006: 
				if(isLocked)break;
				if(AppUtil.isEmpty(stockCode))
				{
					break;
				}
				request = new LinkRequest(429, 1, this,1); 
				break; 
			case 4022: 
				if(isLocked)break;
				if(AppUtil.isEmpty(stockCode))
				{
					break;
				}
				request = new LinkRequest(428, 1, this,1); 
				break; 
			case 4023: 
				if(isLocked)break;
				if(AppUtil.isEmpty(stockCode))
				{
					break;
				}
				request = new LinkRequest(429, 1, this,1); 
				break; 
			default: 
				break; 	
		} 	
		if(request==null)return;
		request.silent = bSilent;
		request.finishRequest();
	}
	
	/**
	 * 资金标签在不同页面的设置
	 * @param bSilent
	 * @param needUpdate
	 */
	protected void updateFundValues(boolean bSilent, boolean needUpdate) 
	{ 		
		// needUpdate clears the label texts and amounts, so a mode without its own case below
		// leaves them empty.
		if (needUpdate) 
		{ 			
			accountNo = ""; 			
			priceText = ""; 			
			contractLabelText = ""; 			
			accountNumber = ""; 		
		} 		
		
		// bSilent decides the role. When true, a balance request is picked for the dialog mode and
		// sent at the end. When false, labels and values are drawn on screen.
		if (!bSilent) 
		{ 			
			if (!this.isSpecialMarket()) 
			{ 				
				balanceLayout.setVisibility(View.VISIBLE); 			
			} 		
		}

		boolean boolDebt = false; 		
		boolean boolSpec = false; 		
		
		// Brokers 1500, 1501, 1502, 2100 and 2101 label the credit modes as debt.
		if (AppConfig.config.brokerId == 1500 || AppConfig.config.brokerId == 1502  || AppConfig.config.brokerId == 1501
				|| AppConfig.config.brokerId == 2100  			
				|| AppConfig.config.brokerId == 2101)  		
			boolDebt = true; 		
		
		LinkRequest request = null; 		
		
		switch (dialogMode) 		
		{ 		
			// Mode 1 (pages 4001 and 4022): a silent call sends 402. Drawn labels are "资金"/"约买",
			// with "保证金" for brokers 2100/2101 and "可买" for 2000, 3800 and 3300.
			case 1: 			
				if (bSilent) 				
				{ 					
					request = new LinkRequest(402, 1, this,1);
					break;
				}
				accountNo = "资金"; 					
				contractLabelText = "约买"; 					
				
				if (AppConfig.config.brokerId == 2100
						|| AppConfig.config.brokerId == 2101)
					accountNo = "保证金";
				else if (AppConfig.config.brokerId == 2000
						|| AppConfig.config.brokerId == 3800
						|| AppConfig.config.brokerId == 3300)
					contractLabelText = "可买";
				break;
			// Mode 2 (pages 4002 and 4023) also sends 402 when silent. The available label depends
			// on the broker and is "约卖" by default.
			case 2: 			
				if (bSilent) 				
				{ 					
					request = new LinkRequest(402, 1, this,1);
					break;
				}
				accountNo = "资金"; 					
				
				if (AppConfig.config.brokerId == 2000)  					
					contractLabelText = "可买"; 					
				else if (AppConfig.config.brokerId == 3300)
					contractLabelText = "可卖";
				else if (AppConfig.config.brokerId == 3800)
					contractLabelText = "可用"; 					
				else
					contractLabelText = "约卖";
				break;
				 			
			// Mode 3 (page 4003) sends 406 when silent. In trade mode 2, boolSpec hides the fund
			// pair, and broker 3800 still shows "可买" on the available side.
			case 3: 			
				if (bSilent) 				
				{ 					
					request = new LinkRequest(406, 1, this,1);
					break;
				}
				if (boolDebt)
				{
					accountNo = "负债"; 					
				}
				else 
				{ 						
					accountNo = "金额"; 					
				} 					
				
				contractLabelText = "约买";
				
				if (AppConfig.config.brokerId == 2100  						
						|| AppConfig.config.brokerId == 2101 							
						|| AppConfig.config.brokerId == 3300) 					
				{ 						
					accountNo = "保证金"; 					
				} 					
				
				if (AppConfig.config.tradeMode == 2)
				{
					if(AppConfig.config.brokerId == 3800)
					{
						contractLabelText = "可买"; 					
					}
					boolSpec = true;
					break;
				}
				
				if (AppConfig.config.brokerId == 2000
						|| AppConfig.config.brokerId == 3800)
				{
					contractLabelText = "可买"; 	
				}
				break;
				
			// Mode 4 (page 4004) sends 406 when silent; trade mode 2 hides the fund pair as in
			// mode 3. For brokers 2100 and 2101, "保证金" replaces whatever the debt rule chose.
			case 4: 			
				if (bSilent) 				
				{
					request = new LinkRequest(406, 1, this,1);
					break;
				}
				if (boolDebt)
				{
					accountNo = "负债"; 					
				}
				else
				{
					if (AppConfig.config.brokerId == 1600  							
							|| AppConfig.config.brokerId == 1601
							|| AppConfig.config.brokerId == 1602)
						accountNo = "专户";
					else
						accountNo = "金额";
					
					if (AppConfig.config.brokerId == 2100)
						accountNo = "保证金";
				}
				
				if (AppConfig.config.brokerId == 2100  						
						|| AppConfig.config.brokerId == 2101)
				{
					accountNo = "保证金";
				}
				
				boolSpec = AppConfig.config.tradeMode == 2;
				
				if (AppConfig.config.brokerId == 2000)
					contractLabelText = "可买";
				else if (AppConfig.config.brokerId == 3300)
					contractLabelText = "可卖";
				else if (AppConfig.config.brokerId == 3800)
					contractLabelText = "可用";
				else
					contractLabelText = "约卖";
				break; 				
				
			// Mode 5 (page 4005). With autoSelectEnabled and a grid loaded, priceText takes the
			// amount column of row m_nSelectIndex4, and UpdateTextRunnable shows it on the UI
			// thread. An index out of range is printed and otherwise ignored.
			case 5: 
				try
				{
					if(autoSelectEnabled)
					{
						if(pageInfo.gridData!=null)
						{
							if(pageInfo.gridData!=null)
								priceText = pageInfo.gridData[m_nSelectIndex4][amountColumnIndex];
							else
								priceText="0";
							
							AppConfig.activity.runOnUiThread(new UpdateTextRunnable(this));
						}
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				
				// A silent mode-5 call without autoSelectEnabled sends 408 in trade mode 1, 406
				// for debt brokers and nothing otherwise; Cft style always sends 408. With
				// autoSelectEnabled, a silent call goes on to set labels that are not drawn, and
				// sends nothing.
				if (bSilent && !autoSelectEnabled)
				{
					if (AppConfig.config.tradeMode == 1)
						request = new LinkRequest(408, 1, this,1);
					else if (boolDebt)
						request = new LinkRequest(406, 1, this,1);
					else
						request = null;
					
					if(record.isCftStyle())
					{
						request = new LinkRequest(408, 1, this,1);
					}
					break; 
				}

				if (AppConfig.config.tradeMode == 1)
				{
					accountNo = "合约"; 
				}	
				else if (!boolDebt && !autoSelectEnabled)
				{
					if(AppConfig.config.brokerId == 3300)
						accountNo = "负债";
					else
						accountNo = "合约";
				}
				else
					accountNo = "负债";
				
				if(AppConfig.config.brokerId == 3800)
					accountNo = "需还";
				
				contractLabelText = "约买";
				if(AppConfig.config.brokerId == 2000 							
						|| AppConfig.config.brokerId == 3800							
						|| AppConfig.config.brokerId == 3300)
				{
					contractLabelText = "可买";
				}
				break; 				
			// Mode 6 (page 4006): a silent call sends 408 for broker 3300 and 406 for the others.
			// Broker 3800 falls through to the label code instead and sends nothing.
			case 6: 			
				if (bSilent && AppConfig.config.brokerId != 3800) 				
				{
					if (AppConfig.config.brokerId == 3300)
						request = new LinkRequest(408, 1, this,1);
					else
						request = new LinkRequest(406, 1, this,1);
					break;
				}
				accountNo = "负债"; 					
				if (AppConfig.config.brokerId == 3800)
					accountNo = "需还";
				
				if (AppConfig.config.brokerId == 2000)
					contractLabelText = "可买";
				else if (AppConfig.config.brokerId == 3300)
					contractLabelText = "可卖";
				else if (AppConfig.config.brokerId == 3800)
					contractLabelText = "可用";
				else
					contractLabelText = "约卖";
				break; 			
			// Any other mode hides the balance row when drawing and never sends a request.
			default: 				
				if (!bSilent) 				
				{ 					
					balanceLayout.setVisibility(View.GONE); 				
				} 				
				
				request = null;
				break;
		} 		
		
		// Drawing pass. With boolSpec the fund pair goes invisible. Otherwise fundValue shows
		// priceText, or "0" when priceText is empty and a code is set. The available side shows
		// accountNumber through formatAmount and becomes tappable.
		if (!bSilent) 
		{ 			
			if (!boolSpec) 	
			{ 				
				if(fundLabel!=null)
					fundLabel.setText(accountNo); 				
				
				if(fundValue!=null)
					fundValue.setText(AppUtil.isEmpty(priceText) && !AppUtil.isEmpty(stockCode) ? "0" : priceText); 			
			} 			
			else 	
			{
				if(fundLabel!=null)
					fundLabel.setVisibility(View.INVISIBLE); 				
				
				if(fundValue!=null)
					fundValue.setVisibility(View.INVISIBLE); 			
			}
			
			if(availableLabel!=null)
				availableLabel.setText(contractLabelText); 			
			
			if(availableValue!=null)
			{
				availableValue.setText(formatAmount(accountNumber, 2)); 
				bindClickListener(availableValue);
			}
		}
		else										//更新数据
		{ 			
			// A silent request goes out only when no refresh is pending, so a refresh reply does
			// not chain another balance query.
			if (request != null&&!isRequestPending) 			
			{ 	
				request.silent = true;
				request.finishRequest();
			} 		
		}
	}
	 
	/**
	 * Presents a stock list from a grid. An empty grid, or a code or name column out of range,
	 * shows the no-code notice. A single row whose code equals accountCode is selected directly,
	 * with its accountColumn amount copied. Otherwise a StockDialog lists "code(name)" items such
	 * as "123456(ABC)". The third argument goes to StockDialog; callers pass the reply action, the
	 * id DealDialogAction switches on.
	 */
	protected void showAccountDialog(String[][] operationPageData, String title, int timeout) {
		if (operationPageData == null || operationPageData.length <= 0 || codeIndex < 0
				|| codeIndex >= operationPageData[0].length || codeColumn < 0 || codeColumn >= operationPageData[0].length) {
			startDialog(941, "提示", "查无可用证券代码", 1); 		
		} else if (operationPageData.length == 1 && !AppUtil.isEmpty(accountCode)
				&& operationPageData[0][codeIndex].equals(accountCode)) {
			m_nSelectIndex1 = 0;
			if (accountColumn >= 0 && operationPageData[0].length > accountColumn) {
				this.accountNumber = this.accountCode2 = operationPageData[this.m_nSelectIndex1][accountColumn];
				availableValue.setText(formatAmount(accountNumber, 2));
			}
		} else {
			String[] stockArray = new String[operationPageData.length];
			for (int i = 0; i < operationPageData.length; i++) {
				stockArray[i] = operationPageData[i][codeIndex] + "(" + operationPageData[i][codeColumn] + ")"; 			
			} 	
			new StockDialog(AppConfig.activity, m_pLayoutBase, timeout, title, stockArray);
			this.resetDialog();
		}
	}
	
	/**
	 * Fills requests 33 and 407 in place and returns null, which setData forwards. BuySell is "0"
	 * on buy pages and "1" on sell pages; other pages keep "0". extra gets the same flag, so the
	 * 33 reply in getData chooses 429 for "1" and 428 otherwise. WTACCOUNTTYPE always comes from
	 * row 0 of accountRows, and a failure such as having no account rows is only logged.
	 */
	public byte[] buildOrderPacket(LinkRequest linkrequest) throws Exception
	{
		String szbs = "0";
		switch (pageInfo.pageType)
		{
			case 4001:
			case 4003:
			case 4005:
			case 4022:
				szbs = "0";
				break;
			case 4002:
			case 4004:
			case 4006:
			case 4023:
				szbs = "1";
				break;
			default:
				break;
		}
		try
		{
			linkrequest.extra = szbs;
			linkrequest.startRequest();
			linkrequest.addField("StockCode", stockCode);
			linkrequest.addField("BuySell", szbs);
			linkrequest.addField("NewMarketNo", marketNo);
			linkrequest.addField("WTACCOUNTTYPE", this.accountRows[0][1]);
			linkrequest.addField("Price", price);
		}
		catch(Exception e)
		{
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;

	}
	
	/**
	 * 设置底部间隔
	 * @param top 
	 * @return
	 */
	protected View createSpacerRow(boolean top)
	{
		// Height is 0 outside Cft style. In Cft style a top spacer is 1 dp and a bottom spacer 7
		// dp, and a top spacer also holds a 1 dp line as wide as the body.
		int nSize = 0;
		if(record.isCftStyle())
			nSize = top?record.scaleDp(1):record.scaleDp(7);
		LinearLayout vStep= new LinearLayout(this.getContext());
		vStep.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(),nSize));
		vStep.setBackgroundColor(bottomBackgroundColor);
		vStep.setPadding(m_nBorderPadding*3, 0,m_nBorderPadding*3 , 0);
		
		if(top)
		{
			TextView step =new TextView(vStep.getContext());
			LinearLayout.LayoutParams tParams =  new LinearLayout.LayoutParams(GetBodyWidth(),record.scaleDp(1));
			tParams.gravity = Gravity.CENTER;
			step.setLayoutParams(tParams);
			step.setBackgroundColor(bottomBackgroundColor);
			vStep.addView(step);
		}
		return vStep;
	}
	
	/**
	 * Appends the confirm question to target. When dialog buttons are enabled and
	 * PARAM_DialogBUTTONS yields a text for key "1", that text goes into the question.
	 * confirmOrder sets the parameter to "1=买入\r\n0=取消" or "1=卖出\r\n0=取消" just before calling
	 * this. Otherwise the plain agree-to-send question is used.
	 */
	public String buildConfirmMessage(String target)
	{
		if(AppConfig.isDialogButtonsEnabled())
		{
			String bottons = AppUtil.getParam("PARAM_DialogBUTTONS", false);
			if(!AppUtil.isEmpty(bottons))
			{
				String textString = record.getParamValue(bottons, "1");
				if(!AppUtil.isEmpty(textString))
					return String.format(target+"是否%s该证券?", textString);
			}
		}
		return target+"是否同意发出该笔委托?";
	}
	
	/**
	 * Maps 4001 and 4022 to mode 1, 4002 and 4023 to 2, and 4003 to 4006 to modes 3 to 6 in order.
	 * Pages 4024 and 4025 keep the initial 0.
	 */
	protected void resolveTradeMode() {
		/*
		 * 设置各种交易的标签
		 */
		if (pageInfo.pageType == 4001 || pageInfo.pageType == 4022) {
			dialogMode = 1;
		} else if (pageInfo.pageType == 4002 || pageInfo.pageType == 4023) {
			dialogMode = 2;
		} else if (pageInfo.pageType == 4003) {
			dialogMode = 3;
		} else if (pageInfo.pageType == 4004) {
			dialogMode = 4;
		} else if (pageInfo.pageType == 4005) {
			dialogMode = 5;
		} else if (pageInfo.pageType == 4006) {
			dialogMode = 6;
		}
	}

	/**
	 * Shows account row nIndex in the selector and derives accountCode2 and the entrust modes from
	 * it. It does nothing when the selector view was not built. An empty table or an index past
	 * the end shows the pick-account prompt and clears accountCode2. The amount is read from row
	 * m_nSelectIndex1, so callers pass that same index.
	 */
	public void selectAccount(int nIndex) {
		if (accountSelector != null) {
			if (accountRows == null || accountRows.length <= nIndex) {
				accountSelector.setText("点击选择帐号"); 				
				accountSelector.setTextColor(emptyTextColor);
				accountCode2 = ""; 		
			} else {
				accountSelector.setText(accountRows[nIndex][0]);
				accountSelector.setTextColor(accountTextColor);
				// On sell pages 4002 and 4006, brokers 1500/1502 take the amount from holding-grid
				// row m_nSelectIndex4 instead of the account table, and only when hasData is true.
				switch (pageInfo.pageType) {
				case 4002:
				case 4006:
									
					if(AppConfig.config.brokerId == 1500
							||AppConfig.config.brokerId == 1502)
					{
						if(accountColumn>=0&&this.hasData()&&pageInfo.gridData[0].length>accountColumn)
							accountCode2 = pageInfo.gridData[this.m_nSelectIndex4][accountColumn]; 				
						else
							accountCode2 = "";
					}
					else
					{
						if(this.accountRows!=null)
						accountCode2 = accountRows[this.m_nSelectIndex1][2]; 
					}
					break;
				default:
					if (accountRows != null)
						accountCode2 = accountRows[this.m_nSelectIndex1][2]; 
					break;
				} 
				
				// Brokers 1600 and 1602 always use column 2 of the account table, overriding the
				// sell-page rule.
				if (AppConfig.config.brokerId == 1602 || AppConfig.config.brokerId == 1600)
				{
					accountCode2 = accountRows[m_nSelectIndex1][2];
				}

				updateEntrustModes(accountRows[nIndex][1]); 
			} 			
			
			// Only the integer part of the amount is kept: "3500.00" becomes "3500".
			if(!AppUtil.isEmpty(accountCode2)&& accountCode2.indexOf(".")>0)
			{
				accountCode2=accountCode2.substring(0, accountCode2.indexOf("."));
			}
			
			RefreshLayout(); 		
		} 	
	}

	/**
	 * Builds detailRow1 with the limit-up and limit-down pairs. The value cells are tappable like
	 * the quote prices, and doDealAfterGetData fills them from row 1 of levelTexts.
	 */
	protected void createLimitRow(LinearLayout.LayoutParams labelLp, LinearLayout.LayoutParams valueLp)
	{
		detailRow1 = new LinearLayout(this.getContext());
		detailRow1.setId(detailRow1.hashCode());
		LinearLayout.LayoutParams upDownLayoutLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		detailRow1.setLayoutParams(upDownLayoutLp);
		detailRow1.setOrientation(LinearLayout.HORIZONTAL);
		detailRow1.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		detailRow1.setPadding(m_nBorderPadding * 3, 0, 0, m_nBorderPadding);

		detailLabel1 = newTextView(this.getContext());
		detailLabel1.setLayoutParams(labelLp);
		detailLabel1.setTextSize(record.textSize);
		detailLabel1.setText("涨停");
		detailLabel1.setGravity(Gravity.CENTER);

		detailValue1 = new TextView(this.getContext());
		detailValue1.setId(detailValue1.hashCode());
		detailValue1.setLayoutParams(valueLp);
		detailValue1.setTextSize(record.textSize);
		detailValue1.setGravity(Gravity.CENTER);
		this.setClickHandler(detailValue1);
		
		detailLabel2 = newTextView(this.getContext());
		detailLabel2.setLayoutParams(labelLp);
		detailLabel2.setTextSize(record.textSize);
		detailLabel2.setText("跌停");
		detailLabel2.setGravity(Gravity.CENTER);
		
		detailValue2 = new TextView(this.getContext());
		detailValue2.setId(detailValue2.hashCode());
		detailValue2.setLayoutParams(valueLp);
		detailValue2.setTextSize(record.textSize);
		detailValue2.setGravity(Gravity.CENTER);
		this.setClickHandler(detailValue2);
		

		detailRow1.addView(detailLabel1);
		detailRow1.addView(detailValue1);
		detailRow1.addView(buildSeparatedRow(false, 0));
		detailRow1.addView(detailLabel2);
		detailRow1.addView(detailValue2);
	}
    protected TextView detailLabel7;
    protected TextView detailLabel10;
    protected TextView detailValue8;
    protected TextView detailValue11;
    protected TextView detailValue12;
    protected TextView detailValue14;
    protected TextView detailValue15;
    protected LinearLayout bottomRowTwo;
    /**
     * Serial-number column of serialTable or pageInfo.gridData, read from lshindex or FZLSHIndex.
     */
    protected int lshIndex;
    protected String availableAmount;
    /**
     * Latest price for the quote panel: the reply's Price when IsDealNewPriceWithContactID holds
     * for the page, otherwise the order price.
     */
    protected String extraText2;
    protected String totalVolume;
    protected String bankVolume;
    /**
     * Previous close from quote field 5; its digits without the dot are the baseline for
     * comparePrice.
     */
    protected String prevClose;
    /**
     * Code of the last parsed quote reply. A ContactID price is copied into price only when the
     * code differs, so a typed price survives refreshes of the same stock.
     */
    protected String lastStockCode;
    /**
     * Code the last five-level quote belongs to; confirmOrder goes on only when it equals the
     * typed code.
     */
    protected String buySellCode;
    /**
     * Raw '|'-separated five-level string. doDealAfterGetData updates the form and the quote panel
     * only once it is non-null.
     */
    protected String quoteData;
    /**
     * Seven rows of six cells. Rows 2 to 6 hold the buy label, price and volume, then the sell
     * label, price and volume; rows 0 and 1 hold three label/value pairs.
     */
    protected String[][] levelTexts;

    /**
     * Builds bottomRowTwo for the second level, with the same cell order as createBuySellRow.
     * detailLabel5 and detailValue7 become the sell-two label and price, detailValue8 the sell-two
     * volume, and the buy2 views the buy-two side.
     */
    protected void addLevel2Row(LinearLayout.LayoutParams params, LinearLayout.LayoutParams params2,
                                LinearLayout.LayoutParams params3, int nHeight) {
        bottomRowTwo = new LinearLayout(getContext());
        bottomRowTwo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nHeight));
        bottomRowTwo.setOrientation(LinearLayout.HORIZONTAL);
        bottomRowTwo.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        bottomRowTwo.setPadding(this.m_nBorderPadding * 3, 0, 0, this.m_nBorderPadding);

        // 卖二
        detailLabel5 = newTextView(getContext());
        detailLabel5.setLayoutParams(params);
        detailLabel5.setTextSize(record.textSize);
        detailLabel5.setText("卖二");

        detailValue7 = new TextView(getContext());
        detailValue7.setLayoutParams(params2);
        detailValue7.setSingleLine();
        detailValue7.setTextSize(record.textSize);
        setClickHandler(detailValue7);

        detailValue8 = newTextView(getContext());
        detailValue8.setLayoutParams(params3);
        detailValue8.setTextSize(record.textSize);
        detailValue8.setGravity(Gravity.CENTER_HORIZONTAL);

        // 买二
        buy2Label = newTextView(getContext());
        buy2Label.setLayoutParams(params);
        buy2Label.setTextSize(record.textSize);
        buy2Label.setText("买二");

        buy2Price = new TextView(getContext());
        buy2Price.setLayoutParams(params2);
        buy2Price.setSingleLine();
        buy2Price.setTextSize(record.textSize);
        setClickHandler(buy2Price);

        buy2Volume = newTextView(getContext());
        buy2Volume.setLayoutParams(params3);
        buy2Volume.setTextSize(record.textSize);
        buy2Volume.setGravity(Gravity.CENTER_HORIZONTAL);

        bottomRowTwo.addView(detailLabel5);
        bottomRowTwo.addView(detailValue7);
        bottomRowTwo.addView(detailValue8);
        if (AppConfig.config.brokerId == 2103) {

        } else {
            View spacer = buildSeparatedRow(true, nHeight);
            bottomRowTwo.addView(spacer);
        }
        bottomRowTwo.addView(buy2Label);
        bottomRowTwo.addView(buy2Price);
        bottomRowTwo.addView(buy2Volume);
    }

    /**
     * Attaches a SuggestionClickListener bound to this view; used on every quote price cell and on
     * the limit cells.
     */
    protected void setClickHandler(TextView textView) {
        textView.setOnClickListener(new SuggestionClickListener(this, textView));
    }

    /**
     * Lists column lshIndex of every serialTable row in a StockDialog under dialogId. With no rows
     * or an out-of-range column, dialog 941 reports that no serial number is available.
     */
    protected void openSerialDialog(String itemName, int dialogId) {
        if (serialTable != null && serialTable.length > 0 && lshIndex >= 0 && lshIndex < serialTable[0].length) {
            String[] items = new String[serialTable.length];
            for (int i = 0; i < serialTable.length; i++) {
                items[i] = serialTable[i][lshIndex];
            }
            new StockDialog(AppConfig.activity, m_pLayoutBase, dialogId, itemName, items);
            resetDialog();
        } else {
            startDialog(941, "提示", "查无可用流水号", 1);
        }
    }

    /**
     * Parses the reply to action 33 into the quote state, much like parseQuoteResponse does for
     * 428/429, but with the normal colour scheme and no level-two part. It always returns true.
     */
    public boolean parseReply(LinkRequest request) throws Exception {
        String stkCode = request.responseData.getString("StockCode");
        if (!AppUtil.isEmpty(stkCode)) {
            stockCode = stkCode;
        }

        String stkName = request.responseData.getString("Title");
        if (stkName != null) {
            stockName = stkName;
        } else {
            stockName = "";
        }

        request.responseData.getString("Volume");

        String contactId = request.responseData.getString("ContactID");
        // ContactID seeds price only when the stock differs from the last parsed one, so a typed
        // price survives a refresh of the same code.
        if (contactId != null) {
            if (lastStockCode != null && stockCode.equals(lastStockCode)) {

            } else {
                price = contactId;
            }
            lastStockCode = stockCode;
        } else {
            lastStockCode = stockCode;
        }

        // With IsDealNewPriceWithContactID, the reply's Price is the latest price, falling back to
        // price when blank; an empty order price is then seeded from it.
        if (IsDealNewPriceWithContactID(pageInfo.pageType)) {
            String newPrice = request.responseData.getString("Price");
            if (!AppUtil.isEmpty(newPrice)) {
                extraText2 = newPrice;
                lastStockCode = stockCode;
            } else {
                extraText2 = price;
                lastStockCode = stockCode;
            }
            if (AppUtil.isEmpty(price)) {
                price = extraText2;
            }
        } else {
            extraText2 = price;
        }

        // 五档行情
        String buysell = request.responseData.getString("buysell");
        if (buysell != null) {
            buySellCode = stockCode;
            quoteData = buysell;

            // The buysell fields are read by index: 0 total volume, 1 to 4 buy-one price and
            // volume then sell-one price and volume, 5 previous close, 6 and 7 limit up and down,
            // 8 to 15 buy levels two to five, 16 to 23 sell levels two to five, 24 current volume,
            // 25 change.
            String[] parts = AppUtil.split(quoteData, '|');
            totalVolume = itemOrEmpty(parts, 0);
            prevClose = itemOrEmpty(parts, 5);

            levelTexts = new String[][]{
                    {"最新", extraText2, "涨幅", itemOrEmpty(parts, 25), "现量", itemOrEmpty(parts, 24)},
                    {"涨停", itemOrEmpty(parts, 6), "跌停", itemOrEmpty(parts, 7), "总量", itemOrEmpty(parts, 0)},
                    {"买一", itemOrEmpty(parts, 1), itemOrEmpty(parts, 2), "卖一", itemOrEmpty(parts, 3), itemOrEmpty(parts, 4)},
                    {"买二", itemOrEmpty(parts, 8), itemOrEmpty(parts, 9), "卖二", itemOrEmpty(parts, 16), itemOrEmpty(parts, 17)},
                    {"买三", itemOrEmpty(parts, 10), itemOrEmpty(parts, 11), "卖三", itemOrEmpty(parts, 18), itemOrEmpty(parts, 19)},
                    {"买四", itemOrEmpty(parts, 12), itemOrEmpty(parts, 13), "卖四", itemOrEmpty(parts, 20), itemOrEmpty(parts, 21)},
                    {"买五", itemOrEmpty(parts, 14), itemOrEmpty(parts, 15), "卖五", itemOrEmpty(parts, 22), itemOrEmpty(parts, 23)},
            };

            try {
                // comparePrice turns both prices into integers by dropping the dot, so "10.52"
                // against "10.50" compares 1052 with 1050 and gives the up colour. The two strings
                // must carry the same number of decimals.
                int yesterdayClose = AppUtil.toInt(removeDecimalPoint(prevClose));
                colorTable = new int[][]{
                        {AppUtil.normalColor, comparePrice(extraText2, yesterdayClose), AppUtil.normalColor, comparePrice(extraText2, yesterdayClose), AppUtil.normalColor, AppUtil.volumeColor},
                        {AppUtil.normalColor, comparePrice(itemOrEmpty(parts, 6), yesterdayClose), AppUtil.normalColor, comparePrice(itemOrEmpty(parts, 7), yesterdayClose), AppUtil.normalColor, AppUtil.normalColor},
                        {AppUtil.normalColor, comparePrice(itemOrEmpty(parts, 1), yesterdayClose), AppUtil.normalColor, AppUtil.normalColor, comparePrice(itemOrEmpty(parts, 3), yesterdayClose), AppUtil.normalColor},
                        {AppUtil.normalColor, comparePrice(itemOrEmpty(parts, 8), yesterdayClose), AppUtil.normalColor, AppUtil.normalColor, comparePrice(itemOrEmpty(parts, 16), yesterdayClose), AppUtil.normalColor},
                        {AppUtil.normalColor, comparePrice(itemOrEmpty(parts, 10), yesterdayClose), AppUtil.normalColor, AppUtil.normalColor, comparePrice(itemOrEmpty(parts, 18), yesterdayClose), AppUtil.normalColor},
                        {AppUtil.normalColor, comparePrice(itemOrEmpty(parts, 12), yesterdayClose), AppUtil.normalColor, AppUtil.normalColor, comparePrice(itemOrEmpty(parts, 20), yesterdayClose), AppUtil.normalColor},
                        {AppUtil.normalColor, comparePrice(itemOrEmpty(parts, 14), yesterdayClose), AppUtil.normalColor, AppUtil.normalColor, comparePrice(itemOrEmpty(parts, 22), yesterdayClose), AppUtil.normalColor},
                };
            } catch (Exception exception) {
                // If the new colour table cannot be built, the existing colorTable is reset cell
                // by cell to the normal colour.
                for (int i = 0; i < levelTexts.length; i++) {
                    for (int j = 0; j < levelTexts[i].length; j++) {
                        colorTable[i][j] = AppUtil.normalColor;
                    }
                }
            }

            // Cft style blanks the current-volume pair when field 24 is empty or "--".
            if (record.isCftStyle()) {
                if (itemOrEmpty(parts, 24).equals("") || itemOrEmpty(parts, 24).equals("--")) {
                    levelTexts[0][4] = "";
                    levelTexts[0][5] = "";
                }
            }
        } else {
            // With no buysell field, the total volume is blank, the previous close is "0.00" and
            // the quote table is reset to labels only.
            totalVolume = "";
            prevClose = "0.00";
            initQuoteTable();
        }

        // marketNo takes the returned value as it is, null included.
        marketNo = request.responseData.getString("NewMarketNo");

        return true;
    }

    /**
     * Full-width horizontal gap between entry rows. It is 1 px high in color by default, 5 dp in
     * Cft style, or the border padding in the line colour for broker 2103.
     */
    protected View createSpacer(int color) {
        int height = 1;

        if (record.isCftStyle()) {
            height = record.scaleDp(5);
        } else if (AppConfig.config.brokerId == 2103) {
            height = this.m_nBorderPadding;
            color = AppUtil.lineColor;
        }

        LinearLayout separator = new LinearLayout(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(GetBodyWidth(), height);
        separator.setLayoutParams(params);
        separator.setBackgroundColor(color);
        return separator;
    }

    /**
     * Removes the first '.' (char code 46), so "10.50" becomes "1050". A null value, or one with
     * no dot, throws inside the try, and null is returned.
     */
    protected String removeDecimalPoint(String value) {
        String result = null;
        try {
            result = value.substring(0, value.indexOf(46)) + value.substring(value.indexOf(46) + 1);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Shortens a count with a 万 or 亿 unit. The fraction is dropped first. A negative integer part
     * is returned as it is, and unparsable text gives "". Above 100,000,000 the dot moves 8 places
     * ("123456789" gives "1.23亿"); above 10,000 it moves 4 ("56789" gives "5.67万"). Extra digits
     * are cut, then DecimalFormat pads, so "9999.5" gives "9999.50" and "10000" gives "10000.00".
     * Zero gives "0".
     */
    public String formatAmount(String value, int decimals) {
        String result;

        if (AppUtil.isEmpty(value)) {
            result = "";
        } else {
            if (value.indexOf(".") > 0) {
                result = value.substring(0, value.indexOf("."));
            } else {
                result = value;
            }
            if (result.indexOf("-") < 0 || AppUtil.toInt(result) >= 0) {
                long number;
                try {
                    number = Long.parseLong(result);
                } catch (Exception e) {
                    return "";
                }
                String unit;

                if (number > 0) {
                    float floatValue = number;
                    if (Math.abs(floatValue) > 1E08F) {
                        value = result.substring(0, result.length() - 8) + "." + result.substring(result.length() - 8, result.length());
                        unit = "亿";
                    } else if (Math.abs(floatValue) > 10000.0F) {
                        value = result.substring(0, result.length() - 4) + "." + result.substring(result.length() - 4, result.length());
                        unit = "万";
                    } else {
                        unit = "";
                    }

                    float amount = AppUtil.toFloat(value.indexOf(".") > 0 && decimals < value.substring(value.indexOf(".") + 1).length() ? value.substring(0, value.indexOf(".") + 1 + decimals) : value);

                    String format = "0";
                    if (decimals > 0) {
                        format = "0" + ".";
                    }
                    for (int i = 0; i < decimals; i++) {
                        format += "0";
                    }
                    result = new DecimalFormat(format).format(amount);

                    if (result.startsWith("."))
                        result = "0" + result;
                } else {
                    unit = "";
                }

                result = result + unit;
            }
        }
        return result;
    }

    /**
     * Third level row: detailLabel7, detailValue11 and detailValue12 form the sell side, and the
     * buy3 views the buy side.
     */
    protected void addLevel3Row(LinearLayout.LayoutParams params, LinearLayout.LayoutParams params2, LinearLayout.LayoutParams params3, int nHeight) {
        bottomRowThree = new LinearLayout(getContext());
        bottomRowThree.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nHeight));
        bottomRowThree.setOrientation(LinearLayout.HORIZONTAL);
        bottomRowThree.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        bottomRowThree.setPadding(this.m_nBorderPadding * 3, 0, 0, this.m_nBorderPadding);

        // 卖三
        detailLabel7 = newTextView(getContext());
        detailLabel7.setLayoutParams(params);
        detailLabel7.setTextSize(record.textSize);
        detailLabel7.setText("卖三");

        detailValue11 = new TextView(getContext());
        detailValue11.setLayoutParams(params2);
        detailValue11.setSingleLine();
        detailValue11.setTextSize(record.textSize);
        setClickHandler(detailValue11);

        detailValue12 = newTextView(getContext());
        detailValue12.setLayoutParams(params3);
        detailValue12.setTextSize(record.textSize);
        detailValue12.setGravity(Gravity.CENTER_HORIZONTAL);

        // 买三
        buy3Label = newTextView(getContext());
        buy3Label.setLayoutParams(params);
        buy3Label.setTextSize(record.textSize);
        buy3Label.setText("买三");

        buy3Price = new TextView(getContext());
        buy3Price.setLayoutParams(params2);
        buy3Price.setSingleLine();
        buy3Price.setTextSize(record.textSize);
        setClickHandler(buy3Price);

        buy3Volume = newTextView(getContext());
        buy3Volume.setLayoutParams(params3);
        buy3Volume.setTextSize(record.textSize);
        buy3Volume.setGravity(Gravity.CENTER_HORIZONTAL);

        bottomRowThree.addView(detailLabel7);
        bottomRowThree.addView(detailValue11);
        bottomRowThree.addView(detailValue12);
        if (AppConfig.config.brokerId == 2103) {

        } else {
            View spacer = buildSeparatedRow(true, nHeight);
            bottomRowThree.addView(spacer);
        }
        bottomRowThree.addView(buy3Label);
        bottomRowThree.addView(buy3Price);
        bottomRowThree.addView(buy3Volume);
    }

    /**
     * True only for brokers 1300 and 1202 on pages 4001 to 4006. Such pages hide the balance row,
     * and setData never uses buildAccountRequest for them.
     */
    protected boolean isSpecialMarket() {
        boolean isSpecial = false;

        switch (AppConfig.config.brokerId) {
            case 1300:
            case 1202:

                if (pageInfo.pageType == 4001) {
                    isSpecial = true;
                }
                if (pageInfo.pageType == 4002) {
                    isSpecial = true;
                }
                if (pageInfo.pageType == 4003) {
                    isSpecial = true;
                }
                if (pageInfo.pageType == 4004) {
                    isSpecial = true;
                }
                if (pageInfo.pageType == 4005) {
                    isSpecial = true;
                }
                if (pageInfo.pageType == 4006) {
                    isSpecial = true;
                }
                break;
            default:
                break;
        }

        return isSpecial;
    }

    /**
     * Fills the balance requests 402, 406 and 408 in place and returns null: the account, start 0,
     * up to 1000 rows, and on page 4005 the current code when one is set.
     */
    protected byte[] buildRequest(LinkRequest req) throws Exception {
        try {
            req.startRequest();

            req.addParam("account", AppConfig.addressLoader.account);
            req.addParam("StartPos", "0");
            req.addParam("MaxCount", "1000");

            if (pageInfo.pageType == 4005) {
                if (!AppUtil.isEmpty(stockCode)) {
                    req.addParam("StockCode", stockCode);
                }
            }
        } catch (Exception ex) {
            Logger.log("error", Logger.getStackTrace(ex));
        }

        return null;
    }

    /**
     * Main quote request. It resets isRequestPending so the reply refreshes the whole form, builds
     * the views when onInit has not run, and pulls a handed-over code through onConnected when
     * none is set. With a code, buy pages send 428 and sell pages 429. Without one,
     * createReqWithoutLink runs and, apart from the page extras noted below, nothing is sent. A
     * locked page sends 400 without a waiting indicator.
     */
    @Override
    public void createReq(boolean bSentMessage) {
        isRequestPending = false;
        m_bHaveSending = true;

        LinkRequest req = null;
        switch (this.pageInfo.pageType) {
            case 4001:
                if (!isLocked) {
                    if (accountRow == null) {
                        onInit();
                    }

                    if (AppUtil.isEmpty(stockCode)) {
                        onConnected();
                    }

                    if (!AppUtil.isEmpty(stockCode)) {
                        req = new LinkRequest(428, 1, this, 1);
                    } else {
                        createReqWithoutLink();
                        return;
                    }
                } else {
                    req = new LinkRequest(400, 1, this, 1);
                    req.showWaiting = false;
                }
                break;
            case 4002:
                if (!isLocked) {
                    if (accountRow == null) {
                        onInit();
                    }

                    if (AppUtil.isEmpty(stockCode)) {
                        onConnected();
                    }

                    if (!AppUtil.isEmpty(stockCode)) {
                        req = new LinkRequest(429, 1, this, 1);
                    } else {
                        createReqWithoutLink();
                        return;
                    }
                } else {
                    req = new LinkRequest(400, 1, this, 1);
                    req.showWaiting = false;
                }
                break;
            case 4003:
                if (!isLocked) {
                    if (accountRow == null) {
                        onInit();
                    }

                    if (AppUtil.isEmpty(stockCode)) {
                        onConnected();
                    }

                    if (!AppUtil.isEmpty(stockCode)) {
                        req = new LinkRequest(428, 1, this, 1);
                    } else {
                        createReqWithoutLink();

                        // With no code, brokers 1500 and 1502 also send 7108 here; its reply is
                        // the risk-level check in doDealAfterGetData.
                        if (AppConfig.config.brokerId == 1500 || AppConfig.config.brokerId == 1502) {
                            req = new LinkRequest(7108, 1, this, 1);
                            if (req != null) {
                                req.silent = bSentMessage;
                                req.send();
                            }
                        }
                        return;
                    }
                } else {
                    req = new LinkRequest(400, 1, this, 1);
                    req.showWaiting = false;
                }
                break;
            case 4004:
                if (!isLocked) {
                    if (accountRow == null) {
                        onInit();
                    }

                    if (AppUtil.isEmpty(stockCode)) {
                        onConnected();
                    }

                    if (!AppUtil.isEmpty(stockCode)) {
                        req = new LinkRequest(429, 1, this, 1);
                    } else {
                        createReqWithoutLink();

                        if (AppConfig.config.brokerId == 1500 || AppConfig.config.brokerId == 1502) {
                            req = new LinkRequest(7108, 1, this, 1);
                            if (req != null) {
                                req.silent = bSentMessage;
                                req.send();
                            }
                        }
                        return;
                    }
                } else {
                    req = new LinkRequest(400, 1, this, 1);
                    req.showWaiting = false;
                }
                break;
            case 4005:
                if (!isLocked) {
                    if (accountRow == null) {
                        onInit();
                    }

                    if (AppUtil.isEmpty(stockCode)) {
                        onConnected();
                    }

                    // Page 4005 sends its 428 inline and returns, skipping the shared send at the
                    // bottom; the request is the same.
                    if (!AppUtil.isEmpty(stockCode)) {
                        req = new LinkRequest(428, 1, this, 1);
                        if (req != null) {
                            req.silent = bSentMessage;
                            req.send();
                        }
                        return;

                    } else {
                        createReqWithoutLink();
                        return;
                    }
                } else {
                    req = new LinkRequest(400, 1, this, 1);
                    req.showWaiting = false;
                }
                break;
            case 4006:
                if (!isLocked) {
                    if (accountRow == null) {
                        onInit();
                    }

                    if (AppUtil.isEmpty(stockCode)) {
                        onConnected();
                    }

                    if (!AppUtil.isEmpty(stockCode)) {

                        req = new LinkRequest(429, 1, this, 1);
                        if (req != null) {
                            req.silent = bSentMessage;
                            req.send();
                        }

                        // In trade mode 2, broker 3500 also sends 417 after the quote; that reply
                        // fills columnPairs.
                        if (AppConfig.config.tradeMode == 2) {
                            if (AppConfig.config.brokerId == 3500) {
                                req = new LinkRequest(417, 1, this, 1);
                                if (req != null) {
                                    req.silent = bSentMessage;
                                    req.send();
                                }
                            }
                        }

                        return;
                    } else {

                        // Without a code in trade mode 2, the page first asks for the contract
                        // list (445).
                        if (AppConfig.config.tradeMode == 2) {
                            req = new LinkRequest(445, 1, this, 1);
                            if (req != null) {
                                req.silent = bSentMessage;
                                req.send();
                            }
                        }

                        createReqWithoutLink();
                        return;
                    }
                } else {
                    // A locked repay-with-parameter page sends 477, which buildMarginRepayRequest
                    // fills.
                    if (isRepayWithParam()) {
                        req = new LinkRequest(477, 1, this, 1);
                        req.showWaiting = false;
                    } else {
                        req = new LinkRequest(400, 1, this, 1);
                        req.showWaiting = false;
                    }
                }
                break;

            case 4023:
                if (!isLocked) {
                    if (accountRow == null) {
                        onInit();
                    }

                    if (AppUtil.isEmpty(stockCode)) {
                        onConnected();
                    }

                    if (!AppUtil.isEmpty(stockCode)) {
                        req = new LinkRequest(429, 1, this, 1);
                    } else {
                        createReqWithoutLink();
                        return;
                    }
                } else {
                    req = new LinkRequest(400, 1, this, 1);
                    req.showWaiting = false;
                }
                break;
            case 4022:
                if (!isLocked) {
                    if (accountRow == null) {
                        onInit();
                    }

                    if (AppUtil.isEmpty(stockCode)) {
                        onConnected();
                    }

                    if (!AppUtil.isEmpty(stockCode)) {
                        req = new LinkRequest(428, 1, this, 1);
                    } else {
                        createReqWithoutLink();
                        return;
                    }
                } else {
                    req = new LinkRequest(400, 1, this, 1);
                    req.showWaiting = false;
                }
                break;
            default:
                break;
        }
        // Pages 4024 and 4025, and any other type, reach here with req null and send nothing.
        if (req != null) {
            req.silent = bSentMessage;
            req.send();
        }
    }

    /**
     * Returns the up colour when priceStr, read as an integer without its dot, is above
     * yesterdayClose, the down colour when below, and the normal colour when equal or unreadable.
     * Both values must use the same decimals: "9.99" (999) against 1000 gives the down colour.
     */
    protected int comparePrice(String priceStr, int yesterdayClose) {
        int currentPrice = 0;
        try {
            currentPrice = AppUtil.toInt(removeDecimalPoint(priceStr));
        } catch (Exception e) {
            return AppUtil.normalColor;
        }

        if (currentPrice > yesterdayClose) {
            return AppUtil.upColor;
        } else if (currentPrice < yesterdayClose) {
            return AppUtil.downColor;
        } else {
            return AppUtil.normalColor;
        }
    }

    /**
     * Fourth level row: detailLabel10, detailValue14 and detailValue15 form the sell side, and the
     * buy4 views the buy side.
     */
    protected void addLevel4Row(LinearLayout.LayoutParams params, LinearLayout.LayoutParams params2, LinearLayout.LayoutParams params3, int nHeight) {
        bottomRowFour = new LinearLayout(getContext());
        bottomRowFour.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nHeight));
        bottomRowFour.setOrientation(LinearLayout.HORIZONTAL);
        bottomRowFour.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        bottomRowFour.setPadding(this.m_nBorderPadding * 3, 0, 0, this.m_nBorderPadding);

        // 卖四
        detailLabel10 = newTextView(getContext());
        detailLabel10.setLayoutParams(params);
        detailLabel10.setTextSize(record.textSize);
        detailLabel10.setText("卖四");

        detailValue14 = new TextView(getContext());
        detailValue14.setLayoutParams(params2);
        detailValue14.setSingleLine();
        detailValue14.setTextSize(record.textSize);
        setClickHandler(detailValue14);

        detailValue15 = newTextView(getContext());
        detailValue15.setLayoutParams(params3);
        detailValue15.setTextSize(record.textSize);
        detailValue15.setGravity(Gravity.CENTER_HORIZONTAL);

        // 买四
        buy4Label = newTextView(getContext());
        buy4Label.setLayoutParams(params);
        buy4Label.setTextSize(record.textSize);
        buy4Label.setText("买四");

        buy4Price = new TextView(getContext());
        buy4Price.setLayoutParams(params2);
        buy4Price.setSingleLine();
        buy4Price.setTextSize(record.textSize);
        setClickHandler(buy4Price);

        buy4Volume = newTextView(getContext());
        buy4Volume.setLayoutParams(params3);
        buy4Volume.setTextSize(record.textSize);
        buy4Volume.setGravity(Gravity.CENTER_HORIZONTAL);

        bottomRowFour.addView(detailLabel10);
        bottomRowFour.addView(detailValue14);
        bottomRowFour.addView(detailValue15);
        if (AppConfig.config.brokerId == 2103) {

        } else {
            View spacer = buildSeparatedRow(true, nHeight);
            bottomRowFour.addView(spacer);
        }
        bottomRowFour.addView(buy4Label);
        bottomRowFour.addView(buy4Price);
        bottomRowFour.addView(buy4Volume);
    }

    /**
     * Sets the right-hand icon of the code box when showCodeIcon is on. On pages 4002, 4005 and
     * 4006 its tap goes to RefreshTimerListener, and on 4003 and 4004 to StockTimerListener.
     * Broker 1100 on page 4005 gets no icon, and other pages are left alone. onSpinnerItemSelected
     * swaps the drawable between "tzt_blank" and "tzt_edittext_dlgbg".
     */
    public void setDrawableBackground(String desc) {
        switch (this.pageInfo.pageType) {
            case 4002:
            case 4005:
            case 4006:

                if (AppConfig.config.showCodeIcon) {
                    if ((AppConfig.config.brokerId == 1100 && this.pageInfo.pageType == 4005)) {
                        return;
                    }

                    codeInput.setRightIcon(getResources().getDrawable(AppUtil.getDrawableId(AppConfig.activity, desc)),
                            true);
                    codeInput.setOnIconClickListener(new RefreshTimerListener(this));
                }
                break;

            case 4003:
            case 4004:
                if (AppConfig.config.showCodeIcon) {
                    codeInput.setRightIcon(getResources().getDrawable(AppUtil.getDrawableId(AppConfig.activity, desc)),
                            true);
                    codeInput.setOnIconClickListener(new StockTimerListener(this));
                }
                break;
            default:
                break;
        }
    }

    /**
     * False only for brokers 2800 and 2801. On those, onInit hides the stepper and arrow icons.
     */
    public boolean isAutoRefresh() {
        boolean isAuto = true;
        switch (AppConfig.config.brokerId) {
            case 2800:
            case 2801:
                isAuto = false;
                break;

            default:
                isAuto = true;
                break;
        }
        return isAuto;
    }
	/**
	 * Marks a quote request whose reply should refresh only the available amount.
	 * doDealAfterGetData consumes the flag, resets it and returns early. onFocusChange and the
	 * multi-account 33 path in getData set it.
	 */
	public boolean isCanceling;
	/**
	 * Column indices from a 32 reply, each -1 when the key is absent.
	 */
	public int accountTypeIndex;
	public int stockCodeIndex;
	public int stockNameIndex;
	/**
	 * Ticks per price unit for the steppers, refreshed from AppUtil.getPriceScale on each step. A
	 * value of 100 gives two decimals.
	 */
	protected int priceUnit;
	/**
	 * defaultPrice is the total from a 418/445 reply (TotalSQJE on page 4006, TotalBLSL
	 * otherwise), shown when no single row is chosen. entrustTypeCode is the price-type code of
	 * the chosen entrust mode.
	 */
	protected String defaultPrice, entrustTypeCode, extraText;
	protected TextView contractLabel;

	/**
	 * Quantity box; confirmOrder reads volume from it, and the steppers change it by 100.
	 */
	protected tztEditText quantityInput;
	/**
	 * buyableView shows the available amount beside the quantity box and is hidden in trade-option
	 * mode 0.
	 */
	protected TextView nameText, buyableView, infoLabel2;
	/**
	 * Fifth-level cells: detailLabel15 and detailValue19 are the buy-five price and volume,
	 * row6Col4View and row6Col5View the sell-five price and volume, and detailLabel13 and
	 * buy5LabelView the two labels.
	 */
	protected TextView detailLabel15, detailValue19, detailLabel13, row6Col4View, row6Col5View, buy5LabelView;
	protected String[][] accountTable;
	/**
	 * Entrust-mode tables read from preferences in buildEntrustRow: priceTypesHz for SH accounts
	 * and buyTable for SZ accounts.
	 */
	public String[][] priceTypesHz, buyTable;
	/**
	 * When true, choosing a limit entrust mode copies price back into the price box.
	 */
	public boolean fillPriceOnEntrust;
	/**
	 * Risk-level column of the 7108 reply; a level below 3 opens the warning dialog 947.
	 */
	protected int riskIndex;
	/**
	 * Serial/amount pairs appended by loadGridData from a 417 reply; doDealAfterGetData shows the
	 * first pair.
	 */
	ArrayList<String[]> columnPairs;
	/**
	 * Amount held in stockCode, found by parseHoldingData; "0" when no row matched.
	 */
	protected String holdingAmount;

	public void onStockCodeChanged(String code) {
		//默认不执行任何操作
	}

	/**
	 * 给委托方式控件赋值并显示
	 */
	public void updateEntrustModes(String s) {
		// s is an account type: its prefix picks the table, and any other prefix gets a single
		// limit-price entry with code "0".
		if (s.startsWith("SH")) {
			this.entrustModes = this.priceTypesHz;
		} else if (s.startsWith("SZ")) {
			this.entrustModes = this.buyTable;
		} else {
			//默认显示
			this.entrustModes = new String[][]{{"限价委托", "0"}};
		}
		// The mode at m_nSelectIndex7 is shown only when it exists in the table. Code "0"
		// re-enables the price box, refilling price when fillPriceOnEntrust is set. Any other code
		// writes the market-order text and locks the box, which also keeps onFocusChange from
		// requesting.
		if (this.entrustModeView != null && this.entrustModes != null && this.entrustModes.length > 0) {
			if (this.m_nSelectIndex7 < this.entrustModes.length) {
				this.entrustModeView.setText(this.entrustModes[this.m_nSelectIndex7][0]);
				this.entrustModeView.setTextColor(this.accountTextColor);
				this.entrustTypeCode = this.entrustModes[this.m_nSelectIndex7][1];
				if (this.entrustTypeCode.equals("0")) {
					if (this.fillPriceOnEntrust) {
						this.priceInput.setText(this.price);
					}
					this.priceInput.setClickable(true);
					this.priceInput.setEnabled(true);
					this.priceInput.setFocusable(true);
				} else {
					this.priceInput.setText("市价委托");
					this.priceInput.setClickable(false);
					this.priceInput.setEnabled(false);
					this.priceInput.setFocusable(false);
				}
			}
		}
	}

	/**
	 * Updates the views after a reply. Action-specific cases come first, and most of them return.
	 * Replies 417, 418 and 445 without autoSelectEnabled, 408 outside the mode-5 dialog, and all
	 * quote and balance replies fall through to the general part. That part runs only once a quote
	 * string exists. updateFundValues(false, false) at the end runs unless an earlier return was
	 * taken.
	 */
	@Override
	public void doDealAfterGetData(LinkRequest response) {
		int act = response.action;
		switch (act) {
			// With autoSelectEnabled, a 417 reply shows the first serial/amount pair, if any, and
			// stops.
			case 417: {
				if (this.autoSelectEnabled) {
					if (this.columnPairs.size() > 0) {
						this.remarkView.setTextColor(this.accountTextColor);
						this.remarkView.setText(this.columnPairs.get(0)[0]);
						this.priceText = this.columnPairs.get(0)[1];
						this.fundValue.setText(this.priceText);
					}
					return;
				}
				break;
			}
			// Holdings for the code picker. A grid with more than two columns goes to
			// showAccountDialog; otherwise the notice appears only when no accountCode was being
			// matched. accountCode is cleared in both cases.
			case 403:
				if (this.pageInfo.gridData != null && this.pageInfo.gridData[0].length > 2) {
					showAccountDialog(this.pageInfo.gridData, "选择持仓证券", act);
				} else if (AppUtil.isEmpty(this.accountCode)) {
					startDialog(941, "提示", "查无可用证券代码", 1);
				}
				this.accountCode = "";
				return;
			case 7114:
			case 415:
			case 416:
				if (this.pageInfo.gridData != null) {
					showAccountDialog(this.pageInfo.gridData, "选择标的证券", act);
				}
				return;
			// With autoSelectEnabled, an empty extra means the user asked for the list: holdings
			// on position 0, serials on position 1. A set extra means a row was already chosen,
			// and the reply's total (defaultPrice) goes to fundValue, formatted.
			case 418:
				if (this.autoSelectEnabled) {
					if (this.m_nSelectIndex6 == 0) {
						if (AppUtil.isEmpty(response.extra)) {
							showAccountDialog(this.serialTable, "选择持仓证券", act);
						} else if (this.fundValue != null) {
							this.priceText = this.defaultPrice;
							this.fundValue.setText(formatAmount(this.priceText, 2));
						}
					} else {
						//委托列表
						if (AppUtil.isEmpty(response.extra)) {
							if (this.serialTable != null) {
								openSerialDialog("选择流水号", act);
							}
						} else if (this.fundValue != null) {
							this.priceText = this.defaultPrice;
							this.fundValue.setText(formatAmount(this.priceText, 2));
						}
					}
					return;
				}
				break;
			// On position 0, page 4006 shows the reply total unformatted and other pages list the
			// holdings; position 1 lists the serials.
			case 445:
				if (this.autoSelectEnabled) {
					if (this.m_nSelectIndex6 == 0) {
						if (this.pageInfo.pageType == 4006) {
							if (this.fundValue != null) {
								this.priceText = this.defaultPrice;
								this.fundValue.setText(this.priceText);
							}
							return;
						}
						//持仓列表
						showAccountDialog(this.serialTable, "选择持仓证券", act);
					} else {
						//委托列表
						if (this.serialTable != null) {
							openSerialDialog("选择流水号", act);
						}
					}
					return;
				}
				break;
			// Replies to 400 and 477 clear the trade data with the reply's action.
			case 400:
			case 477:
				ClearTradeData(2, -1, act);
				return;
			// Updates fundValue first. For the tagged mode-5 request it then opens the holding
			// list and stops.
			case 408:
				if (this.fundValue != null) {
					this.fundValue.setText(AppUtil.isEmpty(this.priceText) && !AppUtil.isEmpty(this.stockCode) ? "0" : this.priceText);
				}
				if (this.dialogMode == 5 && "CanDiaLog408".equals(response.extra)) {
					if (this.pageInfo.gridData != null) {
						showAccountDialog(this.pageInfo.gridData, "选择持仓证券", act);
					}
					return;
				}
				break;
			// Reads the risk level from row 0. A level below 3, for example "2", opens dialog 947;
			// a non-numeric value is ignored.
			case 7108:
				if (this.riskIndex > -1 && this.pageInfo.gridData != null && this.pageInfo.gridData[0].length > this.riskIndex) {
					try {
						int risk = Integer.parseInt(this.pageInfo.gridData[0][this.riskIndex]);
						if (risk < 3) {
							startDialog(947, "提示信息", "您的风险等级承受能力不是高风险等级，不能进行此项业务。", 3);
							resetDialog();
						}
					} catch (Exception e) {
					}
				}
				return;
		}

		if (this.quoteData != null) {
			// A reply requested with isCanceling only refreshes the available amount, shown as "0"
			// when empty, and leaves the form and the quote panel as they are.
			if(this.isCanceling) {
				this.isCanceling = false;
				if (this.availableValue != null) {
					if (AppUtil.isEmpty(this.accountCode2)) {
						this.accountCode2 = "0";
					}
					this.accountNumber = this.accountCode2;
					this.availableValue.setText(formatAmount(this.accountCode2, 2));
				}
				return;
			}
			// Full refresh, skipped while isRequestPending. The selected account is redrawn, the
			// code box and name are synced from the reply, and price and quantity are filled where
			// they are empty.
			if (!this.isRequestPending) {
				selectAccount(this.m_nSelectIndex1);
				if (!this.stockCode.equals(this.codeInput.getText().toString())) {
					updateCountText("doDealAfterGetData");
					if (this.nameText != null) {
						this.nameText.setText(this.stockCode);
					}
				}
				// When the reply's name differs from the one shown, a non-empty quoted price
				// replaces the text in the price box.
				if (this.stockName != null && this.stockNameView != null && !this.stockName.equals(this.stockNameView.getText().toString())) {
					if (!AppUtil.isEmpty(this.price)) {
						this.priceInput.setText(this.price);
					}
				}
				if ((this.priceInput.getText() != null && this.priceInput.getText().toString().equals("")) || (this.price != null && this.price.equals(""))) {
					this.priceInput.setText(this.price);
				}
				if ((this.quantityInput.getText() != null && this.quantityInput.getText().toString().equals("")) || (this.volume != null && this.volume.equals(""))) {
					this.quantityInput.setText(this.volume);
				}
				if (this.fundValue != null) {
					this.fundValue.setText(this.priceText);
				}
				// An empty amount is shown as "0".
				if (AppUtil.isEmpty(this.accountCode2)) {
					this.accountCode2 = "0";
				}
				this.accountNumber = this.accountCode2;
				if (this.buyableView != null) {
					this.buyableView.setText(formatAmount(this.accountCode2, 2));
				}
				if (this.stockNameView != null) {
					this.stockNameView.setText(this.stockName);
				}

				if (this.entrustModeView != null && this.entrustModes == null) {
					this.entrustModeView.setText("委托方式");
					this.entrustModeView.setTextColor(this.emptyTextColor);
				}
				// With autoSelectEnabled, the serial view is reset by its tag. The picker shows
				// its prompt while no pairs are loaded. The text variant shows the serial and
				// amount of row m_nSelectIndex4 from pageInfo.gridData.
				if (this.remarkView != null && this.autoSelectEnabled) {
					String tag = this.remarkView.getTag().toString();
					if ("LiuShuiHaoSpinner".equals(tag)) {
						if (this.columnPairs.size() <= 0) {
							this.remarkView.setText("点击选择流水号");
							this.remarkView.setTextColor(this.emptyTextColor);
						}
					} else if ("LiuShuiHaoTextView".equals(tag)) {
						this.remarkView.setText("流水号");
						this.remarkView.setTextColor(this.emptyTextColor);
						if (this.pageInfo.gridData != null && this.lshIndex >= 0) {
							if (this.m_nSelectIndex4 < this.pageInfo.gridData.length) {
								this.remarkView.setText(this.pageInfo.gridData[this.m_nSelectIndex4][this.lshIndex]);
								this.priceText = this.pageInfo.gridData[this.m_nSelectIndex4][this.amountColumnIndex];
								this.fundValue.setText(this.priceText);
							}
						}
					}
				}
			}
			// The quote panel exists only after onInit has run.
			if (this.infoLabel24 == null) {
				return;
			}
			//更新五档行情控件值
			this.infoLabel24.setText(levelTexts[0][1]);
			this.infoLabel24.setTextColor(colorTable[0][1]);
			this.infoLabel2.setText(formatAmount(levelTexts[1][5], 2));
			this.infoLabel2.setTextColor(colorTable[1][5]);
			this.detailValue1.setText(levelTexts[1][1]);
			this.detailValue1.setTextColor(colorTable[1][1]);
			this.detailValue2.setText(levelTexts[1][3]);
			this.detailValue2.setTextColor(colorTable[1][3]);
			this.buyFirstPrice.setText(levelTexts[2][1]);
			this.buyFirstVolume.setText(formatAmount(levelTexts[2][2], 2));
			this.detailValue3.setText(levelTexts[2][4]);
			this.detailValue4.setText(formatAmount(levelTexts[2][5], 2));
			this.buyFirstPrice.setTextColor(colorTable[2][1]);
			this.buyFirstVolume.setTextColor(colorTable[2][2]);
			this.detailValue3.setTextColor(colorTable[2][4]);
			this.detailValue4.setTextColor(colorTable[2][5]);
			this.buy2Price.setText(levelTexts[3][1]);
			this.buy2Volume.setText(formatAmount(levelTexts[3][2], 2));
			this.detailValue7.setText(levelTexts[3][4]);
			this.detailValue8.setText(formatAmount(levelTexts[3][5], 2));
			this.buy2Price.setTextColor(colorTable[3][1]);
			this.buy2Volume.setTextColor(colorTable[3][2]);
			this.detailValue7.setTextColor(colorTable[3][4]);
			this.detailValue8.setTextColor(colorTable[3][5]);
			this.buy3Price.setText(levelTexts[4][1]);
			this.buy3Volume.setText(formatAmount(levelTexts[4][2], 2));
			this.detailValue11.setText(levelTexts[4][4]);
			this.detailValue12.setText(formatAmount(levelTexts[4][5], 2));
			this.buy3Price.setTextColor(colorTable[4][1]);
			this.buy3Volume.setTextColor(colorTable[4][2]);
			this.detailValue11.setTextColor(colorTable[4][4]);
			this.detailValue12.setTextColor(colorTable[4][5]);
			this.buy4Price.setText(levelTexts[5][1]);
			this.buy4Volume.setText(formatAmount(levelTexts[5][2], 2));
			this.detailValue14.setText(levelTexts[5][4]);
			this.detailValue15.setText(formatAmount(levelTexts[5][5], 2));
			this.buy4Price.setTextColor(colorTable[5][1]);
			this.buy4Volume.setTextColor(colorTable[5][2]);
			this.detailValue14.setTextColor(colorTable[5][4]);
			this.detailValue15.setTextColor(colorTable[5][5]);

			// Row 6 of levelTexts is the fifth level. Volumes pass through formatAmount, so
			// "56789" shows as "5.67万".
			this.detailLabel15.setText(levelTexts[6][1]);
			this.detailValue19.setText(formatAmount(levelTexts[6][2], 2));
			this.row6Col4View.setText(levelTexts[6][4]);
			this.row6Col5View.setText(formatAmount(levelTexts[6][5], 2));
			this.detailLabel15.setTextColor(colorTable[6][1]);
			this.detailValue19.setTextColor(colorTable[6][2]);
			this.row6Col4View.setTextColor(colorTable[6][4]);
			this.row6Col5View.setTextColor(colorTable[6][5]);
			RefreshLayout();
		}
		updateFundValues(false, false);
	}

	/**
	 * Size of the square stepper icons, 50 dp. The constructor subtracts two of them from
	 * bodyWidth, and the rows size the icons with it.
	 */
	@Override
	public int getAddAndSubSize() {
		return record.scaleDp(50);
	}

	/**
	 * Parses a reply by action; the method is synchronized, so replies update the shared tables
	 * one at a time. After a parsed case the reply goes to dealAfterGetData, then to initData
	 * (failures are logged), then repaint. Cases that return early skip that tail: 32, 400, 477,
	 * multi-account account lists and unknown actions.
	 */
	@Override
	public synchronized void getData(LinkRequest pack) throws Exception {
		switch (pack.action) {
			// Stores the column indices; the account names are loaded only for non-silent replies.
			case 32:
				this.accountTypeIndex = pack.responseData.getInt("WTAccountTypeIndex", -1);
				this.stockCodeIndex = pack.responseData.getInt("StockCodeIndex", -1);
				this.stockNameIndex = pack.responseData.getInt("StockNameIndex", -1);
				if (!pack.silent) {
					this.accountTable = record.loadAccountNames(m_pLayoutBase, pack);
				}
				return;
			// After parsing, a quote request follows: 429 when this request's extra was "1" (the
			// sell flag from buildOrderPacket), 428 otherwise. Its extra is "33", which keeps the
			// 428/429 handler below from sending another 33.
			case 33: {
				parseReply(pack);
				LinkRequest request = new LinkRequest("1".equals(pack.extra) ? 429 : 428, 1, this, 1);
				request.extra = "33";
				if (request != null) {
					request.silent = false;
					request.sendRequest();
				}
				break;
			}
			case 400:
			case 477: {
				validateResponse(pack);
				return;
			}
			case 402:
			case 406: {
				applyRowValues(pack);
				break;
			}
			case 403:
			case 415:
			case 416: {
				parseKyGrid(pack);
				break;
			}
			case 407: {
				parseHoldingData(pack);
				break;
			}
			// A 408 reply carrying the mode-5 dialog tag is a holding list; any other 408 is a
			// balance reply.
			case 408: {
				if (this.dialogMode == 5 && "CanDiaLog408".equals(pack.extra)) {
					parseQuoteGrid(pack);
					break;
				}
				applyRowValues(pack);
				break;
			}
			case 417: {
				loadGridData(pack);
				break;
			}
			case 418: {
				parseDepthGrid(pack);
				break;
			}
			// Single-account setups parse the quote directly. In multi-account setups, a reply
			// without AccountList selects account 0 and parses the quote; unless it was sent after
			// a 33 (extra set), it also sends 33 with isCanceling, so that follow-up only
			// refreshes the amount. A reply with AccountList only loads the account names.
			case 428:
			case 429:
				if (!AppConfig.config.isMultiAccount()) {
					parseQuoteResponse(pack);
					break;
				}
				if (AppUtil.isEmpty(pack.responseData.getString("AccountList"))) {
					this.m_nSelectIndex1 = 0;
					parseQuoteResponse(pack);
					if (AppUtil.isEmpty(pack.extra)) {
						LinkRequest request = new LinkRequest(33, 0, this);
						if (request != null) {
							this.isCanceling = true;
							request.silent = false;
							request.sendRequest();
						}
					}
					break;
				}
				this.accountTable = record.loadAccountNames(m_pLayoutBase, pack);
				return;
			case 445: {
				parseDepthGrid(pack);
				break;
			}
			case 7108: {
				parseGridData(pack);
				break;
			}
			case 7114: {
				parseKyGrid(pack);
				break;
			}
			default:
				return;
		}
		dealAfterGetData(pack);
		try {
			initData();
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		}
		repaint();
	}

	/**
	 * Moves the price one tick up. With priceUnit 100, decimalPlaces is "100".length() − 1 = 2,
	 * and "10.25" gives (int)(1025.001) + 1 = 1026, shown as "10.26". The added 0.00001 keeps a
	 * product such as 4.35 × 100 = 434.999… from losing a tick. onFocusChange then runs as if the
	 * box lost focus, which can request a fresh quote.
	 */
	public void increasePrice() {
		double v = AppUtil.toDouble(this.priceInput.getText().toString(), 0.0);
		this.priceUnit = AppUtil.getPriceScale(this.priceInput.getText().toString(), this.priceUnit);
		this.decimalPlaces = ("" + priceUnit).length() - 1;
		int ticks = (int) ((v + 0.00001) * priceUnit) + 1;
		String str = String.format(String.format("%%.%df", this.decimalPlaces), (float) ticks / this.priceUnit);
		this.priceInput.setText(str);
		this.onFocusChange(this.priceInput, false); //触发更新
	}

	/**
	 * One tick down, floored at 0: "0.01" with priceUnit 100 gives 1 − 1 = 0 ticks, shown as
	 * "0.00".
	 */
	public void decreasePrice() {
		double v = AppUtil.toDouble(this.priceInput.getText().toString(), 0.0);
		this.priceUnit = AppUtil.getPriceScale(this.priceInput.getText().toString(), this.priceUnit);
		this.decimalPlaces = ("" + priceUnit).length() - 1;
		int ticks = (int) ((v + 0.00001) * priceUnit) - 1;
		ticks = ticks < 0 ? 0 : ticks;
		String str = String.format(String.format("%%.%df", this.decimalPlaces), (float) ticks / this.priceUnit);
		this.priceInput.setText(str);
		this.onFocusChange(this.priceInput, false); //触发更新
	}

	/**
	 * Adds 100 to the quantity, treating a negative value as 0: "250" becomes "350" and "-20"
	 * becomes "100".
	 */
	public void increaseQuantity() {
		int quantity = AppUtil.toInt(quantityInput.getText().toString());
		quantity = quantity < 0 ? 0 : quantity;
		quantity += 100;
		this.volume = String.format("%d", quantity);
		quantityInput.setText(this.volume);
	}

	/**
	 * Subtracts 100, and goes to 0 when the result is below 100: "300" gives "200", while "150"
	 * gives "0".
	 */
	public void decreaseQuantity() {
		int quantity = AppUtil.toInt(quantityInput.getText().toString()) - 100;
		quantity = quantity < 100 ? 0 : quantity;
		this.volume = String.format("%d", quantity);
		quantityInput.setText(this.volume);
	}

	/**
	 * 按买卖方向取资源id,找不到时取不带后缀的资源
	 */
	public int getModeResourceId(String s) {
		// Odd dialog modes (buy) append "1" and even ones "0": "btn" in mode 3 looks up "btn1",
		// and an id of 0 or less falls back to "btn".
		int id = AppUtil.getViewId(getContext(), s + (this.dialogMode % 2 == 1 ? "1" : "0"));
		return id <= 0 ? AppUtil.getViewId(getContext(), s) : id;
	}

	/**
	 * Resets the title through setIniTitle. Broker 2100 on page 4006, opened with
	 * PARAM_INFOSTRING1 "fromM", then gets the designated-sell repayment title.
	 */
	public void updateTitle() {
		setIniTitle();
		if (AppConfig.config.brokerId == 2100 && this.pageInfo.pageType == 4006
				&& AppUtil.getParam("PARAM_INFOSTRING1", false).equals("fromM")) {
			this.pageInfo.title = "指定卖券还款";
		}
		setTitle(this.pageInfo.title, "", "");
	}

	/**
	 * Balance-request variant that setData uses for mode 5 in trade mode 0 outside brokers 1300,
	 * 1202 and 3300. Params are reset and filled with the trade account, start 0 and up to 1000
	 * rows; returns null.
	 */
	protected byte[] buildAccountRequest(LinkRequest pack) throws Exception {
		try {
			pack.resetParams();
			pack.setParam("account", AppConfig.tradeAccount.account);
			pack.setParam("StartPos", "0");
			pack.setParam("MaxCount", "1000");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Fills the list queries 403, 415 to 418, 7108 and 7114. A 418 sent without autoSelectEnabled
	 * gets no filter. Otherwise a non-empty extra filters by StockCode on spinner position 0 and
	 * by CONTACTID on position 1, else accountCode filters by StockCode. Trade mode 2 adds rqtype
	 * 2 and tokentype 1.
	 */
	protected byte[] buildStockQueryRequest(LinkRequest pack) throws Exception {
		try {
			pack.resetParams();
			pack.setParam("account", AppConfig.tradeAccount.account);
			pack.setParam("StartPos", "0");
			pack.setParam("MaxCount", "1000");
			if (pack.action != 418 || this.autoSelectEnabled) {
				if (!AppUtil.isEmpty(pack.extra)) {
					pack.setParam(this.m_nSelectIndex6 == 0 ? "StockCode" : "CONTACTID", pack.extra);
				} else if (!AppUtil.isEmpty(this.accountCode)) {
					pack.setParam("StockCode", this.accountCode);
				}
			}
			if (AppConfig.config.tradeMode == 2) {
				pack.setParam("rqtype", "2");
				pack.setParam("tokentype", "1");
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Resets the params to start 0 and up to 1000 rows; trade mode 2 adds tokentype 0 and the
	 * trade account. Returns null.
	 */
	protected byte[] buildListRequest(LinkRequest pack) throws Exception {
		try {
			pack.resetParams();
			pack.setParam("StartPos", "0");
			pack.setParam("MaxCount", "1000");
			if (AppConfig.config.tradeMode == 2) {
				pack.setParam("tokentype", "0");
				pack.setParam("Account", AppConfig.tradeAccount.account);
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Resets the params to start 0, up to 1000 rows and querytype 1. Returns null.
	 */
	protected byte[] buildTypeQueryRequest(LinkRequest pack) throws Exception {
		try {
			pack.resetParams();
			pack.setParam("StartPos", "0");
			pack.setParam("MaxCount", "1000");
			pack.setParam("querytype", "1");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Fills the 445 contract query: trade account, start 0, up to 1000 rows, and the current code
	 * when one is set.
	 */
	protected byte[] buildHoldingRequest(LinkRequest pack) throws Exception {
		try {
			pack.resetParams();
			pack.setParam("account", AppConfig.tradeAccount.account);
			pack.setParam("StartPos", "0");
			pack.setParam("MaxCount", "1000");
			if (!AppUtil.isEmpty(this.stockCode)) {
				pack.setParam("StockCode", this.stockCode);
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Parses a 7108 reply into pageInfo.gridData without its header row. When that copy fails, for
	 * example on a grid with no rows, the raw parse is kept. riskIndex comes from KHFXJBIndex, -1
	 * when absent.
	 */
	protected boolean parseGridData(LinkRequest pack) throws Exception {
		this.pageInfo.maxCount = pack.responseData.getInt("MaxCount");
		String gridStr = pack.responseData.getString("Grid");
		if (gridStr != null) {
			String[][] tmp = LinkRequest.parseGrid(gridStr, this.pageInfo.maxCount);
			try {
				this.pageInfo.gridData = new String[tmp.length - 1][tmp[0].length];
				System.arraycopy(tmp, 1, this.pageInfo.gridData, 0, tmp.length - 1);
			} catch (Exception e) {
				this.pageInfo.gridData = tmp;
			}
			try {
				riskIndex = pack.responseData.getInt("KHFXJBIndex", -1);
			} catch (Exception e) {
			}
		}
		return true;
	}

	/**
	 * 重置交易数据
	 */
	protected void resetState() {
		// Leaves accountRows as an empty array rather than null, and both selection indices at 0,
		// so later index reads start from the first account and the first entrust mode.
		this.isRequestPending = false;
		this.accountRows = new String[0][0];
		this.bankVolume = "";
		this.stockName = "";
		this.extraText2 = "";
		this.accountCode2 = "";
		this.lastStockCode = "";
		this.m_nSelectIndex1 = 0;
		this.m_nSelectIndex7 = 0;
		this.priceText = "";
	}

	/**
	 * 处理持仓数据
	 *
	 * @param pack
	 * @throws Exception
	 */
	protected void parseHoldingData(LinkRequest pack) throws Exception {
		// An empty reply clears accountCode2 and leaves holdingAmount as it was.
		int count = pack.responseData.getInt("MaxCount");
		if (count <= 0) {
			this.accountCode2 = ""; // 无持仓数据
		} else {
			String gridStr = pack.responseData.getString("Grid");
			if (gridStr != null) {
				// Each column index has a fallback key and is -1 when neither key is present.
				this.accountColumn = pack.responseData.getInt("kyindex", -1);
				if (this.accountColumn < 0) {
					this.accountColumn = pack.responseData.getInt("StockNumIndex", -1);
				}
				this.codeIndex = pack.responseData.getInt("stockindex", -1);
				if (this.codeIndex < 0) {
					this.codeIndex = pack.responseData.getInt("stockcodeindex", -1);
				}
				this.codeColumn = pack.responseData.getInt("stocknameindex", -1);
				if (this.codeColumn < 0) {
					this.codeColumn = pack.responseData.getInt("stockname", -1);
				}
				String[][] tmp = LinkRequest.parseGrid(gridStr, count);
				this.pageInfo.gridData = new String[tmp.length - 1][tmp[0].length];
				System.arraycopy(tmp, 1, this.pageInfo.gridData, 0, tmp.length - 1);
				// Until hasCheckedRow is set, the grid only serves to find the row whose code
				// equals stockCode. The first match's amount goes to holdingAmount and
				// accountCode2, and the grid is then dropped.
				if(!hasCheckedRow){
					for (int i = 0; i < this.pageInfo.gridData.length; i ++) {
						if (this.pageInfo.gridData[i][this.codeIndex].equals(this.stockCode)) {
							holdingAmount = this.accountCode2 = this.pageInfo.gridData[i][this.accountColumn];
							break;
						}
					}
					this.pageInfo.gridData = null;
				}
				if (AppUtil.isEmpty(holdingAmount)) {
					holdingAmount = "0";
				}
			}
		}
	}

	/**
	 * Fifth level row, with the same sell-then-buy order as the other rows, using the row6Col
	 * views for the sell side and detailLabel15/detailValue19 for the buy side.
	 */
	protected void initFiveLevelRow(LayoutParams params, LayoutParams aParams, LayoutParams bParams, int ems) {
		this.bottomRowFive = new LinearLayout(getContext());
		bottomRowFive.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ems));
		bottomRowFive.setOrientation(LinearLayout.HORIZONTAL);
		bottomRowFive.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		bottomRowFive.setPadding(m_nBorderPadding * 3, 0, 0, m_nBorderPadding);

		detailLabel13 = newTextView(getContext());
		detailLabel13.setLayoutParams(params);
		detailLabel13.setTextSize(record.textSize);
		detailLabel13.setText("卖五");

		row6Col4View = new TextView(getContext());
		row6Col4View.setLayoutParams(aParams);
		row6Col4View.setSingleLine();
		row6Col4View.setTextSize(record.textSize);
		setClickHandler(row6Col4View);
		row6Col5View = newTextView(getContext());
		row6Col5View.setLayoutParams(bParams);
		row6Col5View.setTextSize(record.textSize);
		row6Col5View.setGravity(Gravity.CENTER_HORIZONTAL);

		//buyFiveCell
		buy5LabelView = newTextView(getContext());
		buy5LabelView.setLayoutParams(params);
		buy5LabelView.setTextSize(record.textSize);
		buy5LabelView.setText("买五");

		detailLabel15 = new TextView(getContext());
		detailLabel15.setLayoutParams(aParams);
		detailLabel15.setSingleLine();
		detailLabel15.setTextSize(record.textSize);
		setClickHandler(detailLabel15);
		detailValue19 = newTextView(getContext());
		detailValue19.setLayoutParams(bParams);
		detailValue19.setTextSize(record.textSize);
		detailValue19.setGravity(Gravity.CENTER_HORIZONTAL);

		bottomRowFive.addView(detailLabel13);
		bottomRowFive.addView(row6Col4View);
		bottomRowFive.addView(row6Col5View);
		if (AppConfig.config.brokerId != 2103) {
			bottomRowFive.addView(buildSeparatedRow(true, ems));
		}
		bottomRowFive.addView(buy5LabelView);
		bottomRowFive.addView(detailLabel15);
		bottomRowFive.addView(detailValue19);
	}
    /**
     * Order snapshot made by buildOrder at confirmation; buildRepaymentRequest uses it once and
     * then clears it.
     */
    public TradeInfo order;
    /**
     * Code and name columns of a 418/445 reply; parseDepthGrid copies them into codeIndex and
     * codeColumn.
     */
    protected int altCodeIndex;
    protected int altNameIndex;
    /**
     * Column index read by parseDepthGrid from HKKYIndex, falling back to kyindex.
     */
    protected int dataBatchSize;
    /**
     * Levels six to ten from LEVEL2BIN, in the same six-cell layout as rows 2 to 6 of levelTexts,
     * with depthColors holding their colours.
     */
    protected String[][] depthRows;
    protected int[][] depthColors;
    /**
     * Debt column of the mode-5 holding list, from debitamountindex or CurrDebitAmountIndex.
     */
    protected int debitAmountIndex;
    /**
     * Usable-count column (kyindex) of a 403/415/416/7114 list.
     */
    protected int usableCountIndex;

    /**
     * True when a grid exists and has more than two rows or, failing that, a first row of more
     * than one column. selectAccount requires it before reading the holding grid.
     */
    public boolean hasData() {
        return pageInfo.gridData != null && (pageInfo.gridData.length > 2 || pageInfo.gridData[0].length > 1);
    }

    /**
     * Accepts every 400/477 reply; getData calls it and stops there.
     */
    protected boolean validateResponse(LinkRequest req) throws Exception {
        return true;
    }

    /**
     * Runs when a trade button is pressed, and returns at once while a send is in progress. The
     * method reads code, price and quantity, then goes on only when the loaded quote belongs to
     * exactly this code. Checks run in order: code present, price present, code valid, price
     * format (limit modes only), quantity format. The first failure shows its dialog. On success
     * it builds the confirm text, snapshots the order and opens the dialog for the mode.
     */
    public void confirmOrder() {
        if (m_bHaveSending) {
            return;
        }
        stockCode = codeInput.getText().toString();
        String priceInput = this.priceInput.getText().toString();
        volume = quantityInput.getText().toString();
        stockName = (stockNameView == null) ? stockName : stockNameView.getText().toString();
        // the price is checked only when the selected entrust mode is a limit-price one
        boolean isLimitPrice = entrustModes == null || (m_nSelectIndex7 < entrustModes.length && entrustModes[m_nSelectIndex7][1].equals("0"));
        if (!AppUtil.isEmpty(buySellCode) && buySellCode.equals(stockCode)) {
            if (stockCode.equals("")) {
                startDialog(941, record.dialogTitle,
                        "请输入证券代码!", 3);
            } else if (priceInput.equals("")) {
                startDialog(941, record.dialogTitle,
                        "请输入股票价格!", 3);
            } else if (!AppUtil.isValidCode(stockCode)) {
                startDialog(941, record.dialogTitle,
                        "证券代码有误!", 3);
            } else if (!AppUtil.isFloatFormat(priceInput, true) && isLimitPrice) {
                startDialog(941, record.dialogTitle,
                        "价格错误，请重新输入", 3);
            } else if (!AppUtil.isFloatFormat(volume, true)) {
                volume = "";
                startDialog(941, record.dialogTitle,
                        "数量错误，请重新输入!", 3);
            } else {
                price = this.priceInput.getText().toString();
                record.hideKeyboard();
                String disclaimer = "";
                if (AppConfig.config.brokerId == 2800 || AppConfig.config.brokerId == 2801) {
                    disclaimer += AppConfig.addressLoader.noticeText + "\r\n";
                }
                String confirmMsg = disclaimer +
                        "股东账号：" + accountRows[m_nSelectIndex1][0] +
                        "\r\n证券代码：" + stockCode + "\r\n证券名称：" +
                        stockName + "\r\n委托价格：" + price +
                        "\r\n委托数量：" + volume + "\r\n\r\n";
                // For limit orders, when both limit prices are known, the price is compared with
                // them in thousandths. With a limit-up of "11.00" (11000), a price of "11.50"
                // (11500) adds the above-limit warning. A warning does not block the order.
                if (isLimitPrice) {
                    try {
                        String riskMsg = "";
                        String zhangtingjia = levelTexts[1][1];
                        String dietingjia = levelTexts[1][3];
                        if (!AppUtil.isEmpty(zhangtingjia) && !AppUtil.isEmpty(dietingjia) && !zhangtingjia.equals("0") && !dietingjia.equals("0") && !zhangtingjia.equals("--") && !dietingjia.equals("--")) {
                            int zhangt = (int) (AppUtil.toFloat(zhangtingjia) * 1000.0f);
                            int dies = (int) (AppUtil.toFloat(dietingjia) * 1000.0f);
                            int wtPrice;
                            try {
                                wtPrice = (int) (AppUtil.toFloat(price) * 1000.0f);
                            } catch (Exception e) {
                                startDialog(941, "温馨提示",
                                        "价格错误，请重新输入", 3);
                                return;
                            }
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
                // The order is snapshotted before the dialog opens, so buildRepaymentRequest sends
                // the values checked above.
                buildOrder();
                // Each mode sets the dialog button texts and opens a dialog whose id is the page
                // type; DealDialogAction and onbtnClicked handle those same ids.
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
                } else if (pageInfo.pageType == 4022) {
                    AppUtil.setParam("PARAM_DialogBUTTONS", "1=买入\r\n0=取消");
                    startDialog(4022,
                            pageInfo.title, buildConfirmMessage(confirmMsg), 0);
                } else if (pageInfo.pageType == 4023) {
                    AppUtil.setParam("PARAM_DialogBUTTONS", "1=卖出\r\n0=取消");
                    startDialog(4023,
                            pageInfo.title, buildConfirmMessage(confirmMsg), 0);
                }
            }
        } else {
            startDialog(941, record.dialogTitle,
                    "您好，请输入代码、价格及数量等信息。", 3);
        }
    }

    /**
     * Reads the balance value for the current mode from a 402/406/408 reply into priceText. The
     * grid has a header when it holds one more carriage return than MaxCount, e.g. 3 rows with 4.
     * The column is fzzjeindex, replaced by CreditBalanceIndex (modes 3/4) or CurrentFZIndex
     * (modes 5/6) for the named brokers, usableindex in mode 1, or the debt column in mode 5. A
     * column outside the first data row returns with priceText unchanged.
     */
    protected boolean applyRowValues(LinkRequest mr) throws Exception {
        int size1 = mr.responseData.getInt("MaxCount");
        if (size1 > 0) {
            String t = mr.responseData.getString("Grid");
            if (t != null) {
                boolean isHead = false;
                int repeat = LinkRequest.countChar(t, 13);
                if (repeat == size1 + 1) {
                    isHead = true;
                }

                String[][] strData = LinkRequest.splitRecords(t, size1 + 1);
                if (strData != null && (!isHead || strData.length > 1)) {
                    int index = mr.responseData.getInt("fzzjeindex", -1);

                    int Debitamountindex = mr.responseData.getInt("debitamountindex", -1);
                    int usableindex = mr.responseData.getInt("usableindex", -1);
                    boolean hsChange = AppConfig.config.brokerId == 2100
                            || AppConfig.config.brokerId == 2101
                            || AppConfig.config.brokerId == 3300 ? true : false;
                    int CreditBalanceIndex = mr.responseData.getInt("CreditBalanceIndex", -1);
                    if ((dialogMode == 4 || dialogMode == 3) && hsChange) {
                        index = CreditBalanceIndex;
                    }
                    if ((dialogMode == 6 || dialogMode == 5)
                            && AppConfig.config.brokerId == 3300) {
                        index = mr.responseData.getInt("CurrentFZIndex", -1);
                    }

                    boolean changenum = false;
                    if (AppConfig.config.brokerId == 1500 || AppConfig.config.brokerId == 1502
                            || hsChange) {
                        changenum = true;
                    }
                    int stockindex = mr.responseData.getInt("StockIndex", -1);
                    if (dialogMode == 5
                            && Debitamountindex < 0
                            && (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602)) {
                        Debitamountindex = mr.responseData.getInt("StockNumIndex", -1);
                    }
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

                    // priceText starts as "--". Each row matching stockCode (when StockIndex is
                    // above 0) overwrites it, so the last matching row wins. Each value is cut to
                    // two decimals by keepDecimals.
                    priceText = "--";
                    for (int i = (isHead ? 1 : 0); i < strData.length; i++) {
                        String[] valueData = strData[i];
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
                                priceText = valueData[index];
                            } else {
                                priceText = valueData[Debitamountindex];
                            }
                            // Brokers 1600/1602 in mode 5 take the debt column of the first row
                            // matching the code and stop there.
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
                        priceText = keepDecimals(priceText, 2);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Copies the confirmed fields into a new TradeInfo. It takes the fund account, the code, and
     * the shareholder account and type of row m_nSelectIndex1. Direction is B for odd modes and S
     * for even ones. With the entrust row, any mode after the first sends price "1" and the
     * selected type code; without it the typed price with type "0". CREDITTYPE is the dialog mode.
     * In trade mode 2 on spinner position 1, remarkView's serial becomes the contact id. On
     * failure, a fresh TradeInfo replaces the partial one.
     */
    public void buildOrder() {
        order = new TradeInfo();
        try {
            order.setAccount(AppConfig.addressLoader.fundAccount);
            order.setStockCode(stockCode);
            order.setWtAccount(accountRows[m_nSelectIndex1][0]);
            order.setWtAccountType(accountRows[m_nSelectIndex1][1]);
            order.setDirection(dialogMode == 1 || dialogMode == 3
                    || dialogMode == 5 ? "B" : "S");
            order.setVolume(volume);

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

            order.setCreditType(dialogMode + "");
            if (AppConfig.config.tradeMode == 2 && m_nSelectIndex6 == 1 && remarkView != null && remarkView.getText() != null) {
                order.setContactId(remarkView.getText().toString());
                order.setUseContactId(true);
            }
        } catch (Exception e) {
            order = new TradeInfo();
            Logger.log("error", Logger.getStackTrace(e));
        }
    }

    /**
     * Parses the mode-5 holding list (408 with the dialog tag) into pageInfo.gridData without the
     * header, and reads the debt, code and name columns with their fallback keys. It always
     * returns true; doDealAfterGetData then opens the list.
     */
    protected boolean parseQuoteGrid(LinkRequest mr) throws Exception {
        pageInfo.maxCount = mr.responseData.getInt("MaxCount");
        if (pageInfo.maxCount > 0) {
            String t = mr.responseData.getString("Grid");
            if (t != null) {
                String[][] strData = LinkRequest.splitRecords(t, pageInfo.maxCount);
                pageInfo.gridData = new String[strData.length - 1][strData[0].length];
                System.arraycopy(strData, 1, pageInfo.gridData, 0, strData.length - 1);

                if (pageInfo.gridData == null || pageInfo.gridData.length < 1) {
                    return true;
                }

                debitAmountIndex = mr.responseData.getInt("debitamountindex", -1);
                if (debitAmountIndex < 0) {
                    debitAmountIndex = mr.responseData.getInt("CurrDebitAmountIndex", -1);
                }
                codeIndex = mr.responseData.getInt("stockcodeindex", -1);
                codeColumn = mr.responseData.getInt("stockname", -1);
                if (codeColumn == -1) {
                    codeColumn = mr.responseData.getInt("stocknameindex", -1);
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
     * Blank quote table with labels only and every colour normal; brokers 1600/1602 also blank the
     * current-volume label.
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
                colorTable[i][l] = AppUtil.normalColor;
            }
        }
        if (AppConfig.config.brokerId == 1600
                || AppConfig.config.brokerId == 1602) {
            levelTexts[0][4] = "";
            levelTexts[0][5] = "";
        }
    }

    /**
     * Parses a 403/415/416/7114 list into pageInfo.gridData without its header row. In trade mode
     * 2 on page 4004, rows whose DRKRCountIndex cell is 0 or less are dropped. amsk marks each
     * dropped row with its own non-zero index, and ji counts them.
     */
    protected boolean parseKyGrid(LinkRequest mr)
            throws Exception {
        pageInfo.maxCount = mr.responseData.getInt("MaxCount");
        String t = mr.responseData.getString("Grid");
        if (t != null) {
            String[][] ds = LinkRequest.splitRecords(t, pageInfo.maxCount);
            pageInfo.gridData = null;
            int[] amsk = new int[ds.length];
            int ji = 0;
            if (AppConfig.config.tradeMode == 2) {
                if (pageInfo.pageType == 4004) {
                    int i = mr.responseData.getInt("DRKRCountIndex", -1);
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
            // Compaction example: with a header and four rows where rows 2 and 4 are dropped, ji =
            // 2 and the grid gets 5 − 2 − 1 = 2 rows. Row 1 goes to slot 0 and row 3 to slot 3 − 1
            // − 1 = 1.
            if ( ji > 0 ) {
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
            // The code column falls back from stockcodeindex to stockindex, and the name column
            // from stockname to stocknameindex; failed lookups are ignored.
            try {
                usableCountIndex = mr.responseData.getInt("kyindex", -1);
                codeIndex = mr.responseData.getInt("stockcodeindex", -1);
                codeColumn = mr.responseData.getInt("stockname", -1);
                if (codeColumn == -1) {
                    codeColumn = mr.responseData.getInt("stocknameindex", -1);
                }
                if (codeIndex == -1) {
                    codeIndex = mr.responseData.getInt("stockindex", -1);
                }
            } catch (Exception e2) {
                // ignore parse errors
            }
        }
        return true;
    }

    /**
     * Blank five-row depth table with normal colours, used when a reply has no LEVEL2BIN.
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
                depthColors[i][l] = AppUtil.normalColor;
            }
        }
    }

    /**
     * Same header removal and page-4004 filtering as parseKyGrid, but into serialTable, for 418
     * and 445 replies. It then sets the code and name columns (copied into codeIndex and
     * codeColumn), the serial column, and the amount column. The amount is SQAmountIndex, falling
     * back to XHJEIndex for 445 and TotalSQJE for 418. It also sets defaultPrice. A failed lookup
     * ends that block without notice.
     */
    protected boolean parseDepthGrid(LinkRequest mr) throws Exception {
        int rc = mr.responseData.getInt("MaxCount");
        String t = mr.responseData.getString("Grid");
        if (t != null) {
            String[][] ds = LinkRequest.splitRecords(t, rc);
            serialTable = null;
            int[] amsk = new int[ds.length];
            int ji = 0;
            if (AppConfig.config.tradeMode == 2) {
                if (pageInfo.pageType == 4004) {
                    int i = mr.responseData.getInt("DRKRCountIndex", -1);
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
                dataBatchSize = mr.responseData.getInt("HKKYIndex", mr.responseData.getInt("kyindex", -1));
                altCodeIndex = mr.responseData.getInt("stockcodeindex", -1);
                altNameIndex = mr.responseData.getInt("stockname", -1);
                if (altNameIndex == -1) {
                    altNameIndex = mr.responseData.getInt("stocknameindex", -1);
                }
                if (altCodeIndex == -1) {
                    altCodeIndex = mr.responseData.getInt("stockindex", -1);
                }
                codeIndex = altCodeIndex;
                codeColumn = altNameIndex;
                lshIndex = mr.responseData.getInt("lshindex", mr.responseData.getInt("FZLSHIndex"));
                final boolean isAllocCancel = mr.action == 445;
                if (isAllocCancel)
                    amountColumnIndex = mr.responseData.getInt("SQAmountIndex", mr.responseData.getInt("XHJEIndex"));
                else
                    amountColumnIndex = mr.responseData.getInt("SQAmountIndex", mr.responseData.getInt("TotalSQJE"));
                if (pageInfo.pageType == 4006)
                    defaultPrice = mr.responseData.getString("TotalSQJE");
                else
                    defaultPrice = mr.responseData.getString("TotalBLSL");
            } catch (Exception e2) {
                // ignore parse errors
            }
        }
        return true;
    }

    /**
     * When the price box loses focus holding a non-empty, editable price on a page that allows the
     * available-count query, the price is stored and createReq runs with isCanceling set. The
     * reply then refreshes only the available amount for the new price. Market-price modes disable
     * the box, so they never reach this.
     */
    @Override
    public void onFocusChange(tztEditText v, boolean hasFocus) {
        super.onFocusChange(v, hasFocus);
        if (v == priceInput) {
            price = priceInput.getText().toString();
            if (!price.equals("")
                    && priceInput.isEnabled()
                    && priceInput.isClickable()
                    && !hasFocus
                    && IsCanReqForCanUseCount(pageInfo.pageType)) {
                price = priceInput.getText().toString();
                isCanceling = true;
                createReq(false);
            }
        }
    }
    /**
     * Input-box width set in the constructor; in landscape the price, quantity and contract boxes
     * subtract one stepper plus padding from it.
     */
    public final int bodyWidth;
    protected LinearLayout codeLayout;
	protected TextView labelCode;
	protected TextView infoLabel1;
    protected TextView countLabel;
    protected ImageView prefixIcon, dropArrow, clearIcon, iconOne, countUpArrow;
	/**
	 * Sent as NeedCheck by buildOrderRequest.
	 */
	protected String inputPrice;

    protected int labelMargin;

    /**
     * Builds the whole page after removing all children. Rows are created first and added
     * afterwards in display order: repay-mode and serial rows when enabled, code, account, entrust
     * row when built, price, quantity, contract rows when built, then the toolbar. A final panel
     * holds the balance row and the quote rows, separated by spacers. Backgrounds and Cft-style
     * sizes come last, because they touch views from every part.
     */
    @Override
    public void onInit() {
        int topBgColor = AppUtil.getColor(getContext(),
                "tzt_traderzrq_tophalflayout_bgcolor");
        int entrustRowBgColor = AppUtil.getColor(getContext(),
                "tzt_traderzrq_bottomhalflayout_bgcolor");
        if (record.isCftStyle()) {
            if (AppConfig.config.tradeOptions.getMode() == 0) {
                this.setBackgroundColor(entrustRowBgColor);
            }
        }

        this.removeAllViews();

        if (!AppConfig.config.hideTopTitle) {
            this.titleView = this.newTopTextView(this.pageInfo.title);
            this.addView(this.titleView);
        }
        if (autoSelectEnabled) {
            if (this.pageInfo.pageType == 4005) {// 买券还券
                buildModeRow();
                buildSerialRow();
                repayLabel.setText("合约编号");
                onSpinnerItemSelected(null, null, 0, 0L);
            } else if (this.pageInfo.pageType == 4006) {// 卖券还款
                buildModeRow();
                buildSerialRow();
                repayLabel.setText("合约编号");
                onSpinnerItemSelected(null, null, 0, 0L);
            }
        }


        this.buildHeaderLayout();

        this.buildAccountRow();

        // The entrust row exists only for broker 3800; later code tests entrustRow for null.
        if (AppConfig.config.brokerId == 3800) {
            this.buildEntrustRow();
        }

        this.buildPriceRow();

        this.buildCountRow();

        this.buildContractRow();

        // Shared layout params: in the latest and limit rows, labels wrap and values fill with
        // weight 2. In the level rows, prices are 45 dp wide and volumes take weight 1, each row
        // 40 dp high.
        LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        fillParams.weight = 2.0f;
        buildLatestRow(wrapParams, fillParams);

        createLimitRow(wrapParams, fillParams);


        LinearLayout.LayoutParams weightParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        weightParams.weight = 1.0f;

        LinearLayout.LayoutParams marginLayout = new LinearLayout.LayoutParams(
                record.scaleDp(45), LayoutParams.WRAP_CONTENT);
        int rowHeight = record.scaleDp(40);

        createBuySellRow(wrapParams, marginLayout, weightParams, rowHeight);

        addLevel2Row(wrapParams, marginLayout, weightParams, rowHeight);

        addLevel3Row(wrapParams, marginLayout, weightParams, rowHeight);

        addLevel4Row(wrapParams, marginLayout, weightParams, rowHeight);

        initFiveLevelRow(wrapParams, marginLayout, weightParams, rowHeight);
        if (autoSelectEnabled) {
            this.addView(headerLayoutB);
            this.addView(createSpacer(topBgColor));

            this.addView(bottomLayoutC);
            this.addView(createSpacer(topBgColor));
        }
        this.addView(codeLayout);
        this.addView(createSpacer(topBgColor));

        this.addView(accountRow);
        this.addView(createSpacer(topBgColor));

        if (entrustRow != null) {
            this.addView(entrustRow);
            this.addView(createSpacer(topBgColor));
        }

        this.addView(middleRow);
        this.addView(createSpacer(topBgColor));

        this.addView(bodyRow);
        this.addView(createSpacer(topBgColor));

        // The contract rows are built and added only on the repay-with-parameter page.
        if (this.isRepayWithParam()) {
            this.addView(bottomLayoutA);
            this.addView(createSpacer(topBgColor));

            this.addView(bottomLayoutB);
            this.addView(createSpacer(topBgColor));
        }

        this.setToolBar();
        this.addView(createSpacer(topBgColor));

        // The toolbar made by setToolBar is looked up by its tag so it can be restyled.
        LinearLayout buttonLayout = (LinearLayout) findViewWithTag("tzttradetoolbarlayout");
        if (buttonLayout != null) {
            buttonLayout
                    .setBackgroundResource(AppUtil
                            .getDrawableId(AppConfig.activity,
                                    "tzt_tablegroupcellcenternoline"));
            buttonLayout.setPadding(buttonLayout.getPaddingLeft(), 0,
                    buttonLayout.getPaddingRight(), 0);
        }

        LinearLayout refreshLatestLayout = this.newLinearLayout(
                AppUtil.getDrawableId(AppConfig.activity, "tzt_tablegroupcellfooternoline"), 2);
        refreshLatestLayout.setOrientation(LinearLayout.VERTICAL);
            refreshLatestLayout
                    .setPadding(0, 0, 0,
                            refreshLatestLayout.getPaddingBottom());

        // The balance row goes into the quote panel instead of the page, and special-market pages
        // hide it.
        this.addFundRow(refreshLatestLayout);
        if (isSpecialMarket()) {
            balanceLayout.setVisibility(View.GONE);
        }
        refreshLatestLayout.addView(latestRow);
        refreshLatestLayout.addView(createSpacerRow(false));

        refreshLatestLayout.addView(detailRow1);
        refreshLatestLayout.addView(createSpacerRow(true));

        refreshLatestLayout.addView(bottomRowOne);
        refreshLatestLayout.addView(createSpacerRow(true));
        
        refreshLatestLayout.addView(bottomRowTwo);
        refreshLatestLayout.addView(createSpacerRow(true));

        refreshLatestLayout.addView(bottomRowThree);
        refreshLatestLayout.addView(createSpacerRow(true));

        refreshLatestLayout.addView(bottomRowFour);
        refreshLatestLayout.addView(createSpacerRow(true));
        
        refreshLatestLayout.addView(bottomRowFive);

        this.addView(refreshLatestLayout);

        // Without auto refresh, every stepper and arrow icon is hidden.
        if (!isAutoRefresh()) {
            if (prefixIcon != null)
                prefixIcon.setVisibility(View.INVISIBLE);
            if (dropArrow != null)
                dropArrow.setVisibility(View.INVISIBLE);
            if (clearIcon != null)
                clearIcon.setVisibility(View.INVISIBLE);
            if (iconOne != null)
                iconOne.setVisibility(View.INVISIBLE);
            if (countUpArrow != null)
                countUpArrow.setVisibility(View.INVISIBLE);
            if (iconView != null)
                iconView.setVisibility(View.INVISIBLE);
        }

        applyRowBackgrounds();

        // Cft style: larger label fonts, centred inputs, 10 dp side padding on the entry rows and
        // no vertical padding on the level rows.
        if (record.isCftStyle()) {
            int space = record.scaleDp(10);
            int rspace = record.scaleDp(10);
            int fontSize = record.textSize + 2;

            int ufontSize = record.textSize;

            refreshLatestLayout.setBackgroundColor(entrustRowBgColor);
            if (buttonLayout != null) {
                buttonLayout.setBackgroundColor(topBgColor);
                buttonLayout.setPadding(space, buttonLayout.getPaddingTop(),
                        rspace, space / 2);
            }
            priceInput.setGravity(Gravity.CENTER);
            quantityInput.setGravity(Gravity.CENTER);
            codeLayout.setPadding(space, record.scaleDp(5), rspace,
                    codeLayout.getPaddingBottom());
            if (autoSelectEnabled) {
                headerLayoutB
                        .setPadding(space, record.scaleDp(5), rspace,
                                headerLayoutB.getPaddingBottom());

                bottomLayoutC.setPadding(space, record.scaleDp(5), rspace,
                        bottomLayoutC.getPaddingBottom());
            }

            if (entrustRow != null) {
                entrustRow.setPadding(space, entrustRow.getPaddingTop(),
                        rspace, entrustRow.getPaddingBottom());
            }

            accountRow.setPadding(space, accountRow.getPaddingTop(), rspace,
                    accountRow.getPaddingBottom());

            middleRow.setPadding(space, middleRow.getPaddingTop(), rspace,
                    middleRow.getPaddingBottom());

            bodyRow.setPadding(space, bodyRow.getPaddingTop(), rspace,
                    bodyRow.getPaddingBottom());

            bottomRowOne.setPadding(bottomRowOne.getPaddingLeft(), 0, bottomRowOne.getPaddingRight(),
                    0);
            
            bottomRowTwo.setPadding(bottomRowTwo.getPaddingLeft(), 0, bottomRowTwo.getPaddingRight(),
                    0);
            
            bottomRowThree.setPadding(bottomRowThree.getPaddingLeft(), 0, bottomRowThree.getPaddingRight(),
                    0);
            
            bottomRowFour.setPadding(bottomRowFour.getPaddingLeft(), 0, bottomRowFour.getPaddingRight(),
                    0);
            
            bottomRowFive.setPadding(bottomRowFive.getPaddingLeft(), 0, bottomRowFive.getPaddingRight(),
                    0);

            if (autoSelectEnabled) {
                modeLabel.setTextSize(fontSize);
                repayLabel.setTextSize(fontSize);
            }
            countLabel.setTextSize(fontSize);
            labelCode.setTextSize(fontSize);
            availableLabel.setTextSize(fontSize);
            availableValue.setTextSize(fontSize);
            fundLabel.setTextSize(fontSize);
            fundValue.setTextSize(fontSize);
            infoLabel1.setTextSize(fontSize);
            infoLabel2.setTextSize(fontSize);
            infoLabel23.setTextSize(fontSize);
            infoLabel24.setTextSize(fontSize);

            detailLabel2.setTextSize(fontSize);
            detailValue2.setTextSize(fontSize);

            detailLabel1.setTextSize(fontSize);
            detailValue1.setTextSize(fontSize);

            buyFirstLabel.setTextSize(ufontSize);
            buy2Label.setTextSize(ufontSize);
            buy3Label.setTextSize(ufontSize);
            buy4Label.setTextSize(ufontSize);
            buy5LabelView.setTextSize(ufontSize);
            
            buyFirstPrice.setTextSize(ufontSize);
            buy2Price.setTextSize(ufontSize);
            buy3Price.setTextSize(ufontSize);
            buy4Price.setTextSize(ufontSize);
            detailLabel15.setTextSize(ufontSize);

            buyFirstVolume.setTextSize(ufontSize);
            buy2Volume.setTextSize(ufontSize);
            buy3Volume.setTextSize(ufontSize);
            buy4Volume.setTextSize(ufontSize);
            detailValue19.setTextSize(ufontSize); 
            
            detailLabel3.setTextSize(ufontSize);
            detailLabel5.setTextSize(ufontSize);
            detailLabel7.setTextSize(ufontSize);
            detailLabel10.setTextSize(ufontSize);
            detailLabel13.setTextSize(ufontSize);
            
            detailValue3.setTextSize(ufontSize);
            detailValue7.setTextSize(ufontSize);
            detailValue11.setTextSize(ufontSize);
            detailValue14.setTextSize(ufontSize);
            row6Col4View.setTextSize(ufontSize);
           
            detailValue4.setTextSize(ufontSize);
            detailValue8.setTextSize(ufontSize);
            detailValue12.setTextSize(ufontSize);
            detailValue15.setTextSize(ufontSize);
            row6Col5View.setTextSize(ufontSize);
        }
    }

    /**
     * Button 1112 clears the trade data as a completed 400 would. 1108 unlocks, clears the code
     * info while keeping the code, requests a quote and starts the refresh. Trade-page buttons run
     * confirmOrder, and anything else goes to the base class.
     */
    @Override
    public void onbtnClicked(ButtonEvent e) {
        switch (e.buttonId) {
        case 1112: {
            ClearTradeData(2, 0, 400);
        }
        return;
        case 1108:
            this.isLocked = false;
            String tempCode = stockCode;
            // ClearCodeInfo empties stockCode, so the code is saved first and restored before
            // createReq.
            this.ClearCodeInfo();
            this.stockCode = tempCode;
            this.createReq(false);
            this.StartRefreshStock();
            return;
        case 4001:
        case 4002:
        case 4003:
        case 4004:
        case 4005:
        case 4006:
        case 4022:
        case 4023:
            confirmOrder();

            return;
        }
        super.onbtnClicked(e);
    }

    /**
     * Despite the name, gives focus to the quantity box, then sets the code box filter back to six
     * characters.
     */
    public void focusCodeEdit() {
        this.quantityInput.setFocusable(true);
        this.quantityInput.setFocusableInTouchMode(true);
        this.quantityInput.requestFocus();
        this.codeInput.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(6)
        });
    }

    /**
     * Parses a 417 reply into pageInfo.gridData and appends one serial/amount pair per row to
     * columnPairs; earlier pairs are kept. A failed lookup or index ends the loop without notice,
     * keeping the pairs added so far.
     */
    protected boolean loadGridData(LinkRequest pack)  throws Exception
	{
		this.pageInfo.maxCount = pack.responseData.getInt("MaxCount");
		String strGrid = pack.responseData.getString("Grid");
		if (strGrid != null)
		{
			String[][] grid = LinkRequest.splitRecords(strGrid, pageInfo.maxCount);
			try {
				// the first grid row is the header and is dropped
				this.pageInfo.gridData = new String[grid.length - 1][grid[0].length];
				System.arraycopy(grid, 1, this.pageInfo.gridData, 0,
						grid.length - 1);
			} catch (Exception e) {
				this.pageInfo.gridData = grid;
			}

			try {
				this.lshIndex = pack.responseData.getInt("lshindex", -1);
				this.amountColumnIndex = pack.responseData.getInt("SQJEIndex", -1);
				for (int i = 0; i < this.pageInfo.gridData.length; i++) {
					this.columnPairs.add(new String[] {
							this.pageInfo.gridData[i][this.lshIndex],
							this.pageInfo.gridData[i][this.amountColumnIndex] });
				}
			} catch (Exception e) {
			}
		}
		return true;
	}

    /**
     * Builds codeLayout: a label, a six-digit numeric code box (input type 2 is TYPE_CLASS_NUMBER)
     * with the stock keyboard and CodeInputWatcher, then the stock name view. The code icon is set
     * at the end, since setDrawableBackground needs codeInput.
     */
    public void buildHeaderLayout() {
        this.codeLayout = this.newMultyLinearLayout(
                AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheadernoline"), 1);
        this.codeLayout.setPadding(this.codeLayout.getPaddingLeft(), 0,
                this.codeLayout.getPaddingRight(), 0);
        this.codeLayout.setId(this.codeLayout.hashCode());

        if (AppConfig.config.brokerId != 1500 && AppConfig.config.brokerId != 1502
                && AppConfig.config.brokerId == 1501) {
        }
        TextView labelView = this.newTextView("证券代码", -1, record.textSize, -2, 0);
        this.labelCode = labelView;

        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
        labelParams.rightMargin = labelMargin;
        labelView.setLayoutParams(labelParams);
        codeLayout.addView(labelView);

        this.codeInput = this.newEditText("证券代码",
                bodyWidth, LayoutParams.WRAP_CONTENT);
        this.codeInput.setId(this.codeInput.hashCode());

        this.codeInput.setInputType(2);

        this.codeInput.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(6)
        });

        if (AppConfig.config.brokerId == 2103) {
            codeInput.setBackgroundResource(AppUtil.getDrawableId(
                    getContext(), "tzt_spinnerbg04"));
        }

        this.SetTextChanged(this.codeInput);
        this.codeInput.setStockKeyboard(true);
        this.codeLayout.addView(this.codeInput);

        this.stockNameView = new TextView(this.getContext());
        this.stockNameView.setId(this.stockNameView.hashCode());

        this.stockNameView.setLayoutParams(new LinearLayout.LayoutParams(bodyWidth,
                LayoutParams.WRAP_CONTENT));
        this.stockNameView.setTextSize(record.textSize);
        this.codeLayout.addView(this.stockNameView);

        this.setDrawableBackground("tzt_edittext_dlgbg");

        if (record.isCftStyle()) {
            labelView.setTextSize(record.textSize + 2);

            this.stockNameView.setPadding(record.scaleDp(5),
                    this.stockNameView.getPaddingTop(),
                    this.stockNameView.getPaddingRight(),
                    this.stockNameView.getPaddingBottom());
        }
    }

    /**
     * Fills the 428/429 quote requests: code and blank account fields, plus, except for action
     * 461, price, direction, NeedCheck and credit type. Odd modes send "B" and even modes "S",
     * each with the mode number as credit type. Mode 7 uses m_nSelectIndex2: 0 gives "0s"/8 and 1
     * gives "0t"/9. Other modes send "" unless the page is 4025. With bProtocol2013 the types are
     * separate values; otherwise they are one HsString of CRLF-separated pairs.
     */
    protected byte[] buildOrderRequest(LinkRequest p) throws Exception {
        try {
            p.startRequest();
            p.putValue("StartPos", "0");
            p.putValue("MaxCount", "100");
            p.putValue("StockCode", this.stockCode);
            p.putValue("WTACCOUNT", "");
            p.putValue("WTACCOUNTTYPE", "");

            String t = "";
            String m = "0";
            switch (this.dialogMode) {
            default:
                if (this.pageInfo.pageType == 4025) {
                    if (AppConfig.config.brokerId == 1100
                            || AppConfig.config.brokerId == 3002) {
                        t = "0";
                    } else {
                        t = "0w";
                    }
                }
                break;
            case 1:
            case 3:
            case 5:
                t = "B";
                m = "" + this.dialogMode;
                break;
            case 2:
            case 4:
            case 6:
                t = "S";
                m = "" + this.dialogMode;
                break;
            case 7:
                if (this.m_nSelectIndex2 == 0) {
                    t = "0s";
                    m = "8";
                    break;
                }
                if (this.m_nSelectIndex2 == 1) {
                    t = "0t";
                    m = "9";
                    break;
                }
            }

            switch (p.action) {
            case 461:
                break;
            default:
                p.putValue("Price", this.price);
                p.putValue("Direction", t);
                p.putValue("NeedCheck", this.inputPrice);
                if (AppConfig.bProtocol2013) {
                    p.putValue("CREDITTYPE", "" + m);
                    p.putValue("PRICETYPE", "0");
                } else {
                    p.putValue("HsString",
                            "\r\nCREDITTYPE=" + m + "\r\nPRICETYPE=0"
                                    + "\r\n");
                }
                break;
            }

            // Quote mode adds the fund account, account-list flags and the chosen account type;
            // other modes add only the list flag and the market number.
            if (AppConfig.config.isQuoteMode()) {
                p.putValue("Account",
                        AppConfig.addressLoader.account);
                p.putValue("Accountlist", "1");
                p.putValue("Price", this.price);
                p.putValue("AccountIndex", "1");
                if (!AppUtil.isEmpty(this.accountType)) {
                    p.putValue("WTACCOUNTTYPE", this.accountType);
                }
            } else {
                p.putValue("AccountList", "1");
                if (!AppUtil.isEmpty(this.marketNo)) {
                    p.putValue("NewMarketNo", this.marketNo);
                }
            }
        } catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
        }
        return null;
    }

    public void requestQuery() {
        // Code-icon tap on pages 4003/4004 (StockTimerListener): asks for the stock list, 416 by
        // default, 415 on page 4003 and 7114 on page 4004 in trade mode 2, as CreditDebtPage does.
        this.pageInfo.gridData = (String[][]) null;
        this.isRequestPending = true;
        int requestType = 416;
        if (this.pageInfo.pageType == 4003) {
            requestType = 415;
        } else if (this.pageInfo.pageType == 4004 && AppConfig.config.tradeMode == 2) {
            requestType = 7114;
        }
        this.sendRequest(requestType, 1);
    }

    /**
     * Opens the holding list for the page. On page 4005 it asks for contracts (418) with
     * autoSelectEnabled, or else for the tagged 408 holding list; every other page gets the 403
     * list without a code filter. The grid is cleared and isRequestPending set first, so the reply
     * does not refill the form.
     */
    public void requestOrderConfirm() {
        this.pageInfo.gridData = (String[][]) null;
        this.isRequestPending = true;

        int requestType;
        switch (this.pageInfo.pageType) {
        case 4005: {// 买券还券
            if(autoSelectEnabled){
                requestType = 418;
                break;
            }
            LinkRequest request = new LinkRequest(408, 1, this, 1);
            request.extra = "CanDiaLog408";
            request.showWaiting = false;
            if (request != null) {
                request.silent = false;
                request.finishRequest();
            }
            return;
        }
        default:
            this.accountCode = "";
            requestType = 403;
            break;
        }
        this.sendRequest(requestType, 1);
    }

    /**
     * Fills the 477 repayment: account, code, shareholder account row m_nSelectIndex1, direction,
     * price and quantity. DEBITSTR is built from fields 2 to 5 of PARAM_STOCKDETAIL_CONTENT1, so
     * "a,b,c,d,e,f" gives "c|d|e|f|". A parameter that cannot be split yields six zeros. A value
     * with fewer than six fields throws at the index, and the outer catch logs it.
     */
    protected byte[] buildMarginRepayRequest(LinkRequest request)
            throws Exception {
        try {
            request.startRequest();
            request.putValue("account",
                    AppConfig.addressLoader.account);
            request.putValue("StockCode", this.stockCode);
            request.putValue("WTACCOUNT",
                    this.accountRows[this.m_nSelectIndex1][0]);
            request.putValue("WTACCOUNTTYPE",
                    this.accountRows[this.m_nSelectIndex1][1]);
            request.putValue("Direction",
                    this.dialogMode == 1 || this.dialogMode == 3
                            || this.dialogMode == 5 ? "B" : "S");
            request.putValue("Price", this.price);
            request.putValue("Volume", this.volume);

            String s = AppUtil
                    .getParam("PARAM_STOCKDETAIL_CONTENT1", false);
            String[] p = null;
            try {
                p = s.split(",");
            } catch (Exception e) {
                p = new String[] {
                        "0", "0", "0", "0", "0", "0"
                };
            }
            request.putValue("DEBITSTR", p[2] + "|" + p[3] + "|" + p[4] + "|"
                    + p[5] + "|");
            if (AppConfig.bProtocol2013) {
                request.putValue("PRICETYPE", "0");
                request.putValue("CREDITTYPE", "" + this.dialogMode);
            } else {
                request.putValue("HsString",
                        "\r\nPRICETYPE=0\r\nCREDITTYPE=" + this.dialogMode
                                + "\r\n");
            }
        } catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
        }
        return null;
    }

    // Chooses the stock info request by page type and credit mode.
    public void requestCreditStockInfo() {
        // Unlike requestQuery, this leaves pageInfo.gridData and isRequestPending as they are.
        int requestType = 416;
        if (this.pageInfo.pageType == 4003) {
            requestType = 415;
        } else if (this.pageInfo.pageType == 4004 && AppConfig.config.tradeMode == 2) {
            requestType = 7114;
        }
        this.sendRequest(requestType, 1);
    }

    /**
     * Fills the 400 order from the snapshot made by buildOrder and then clears it, so each
     * confirmed order fills one request. With no snapshot it returns without touching the request.
     * contactId is added only when the snapshot has one.
     */
    protected byte[] buildRepaymentRequest(LinkRequest request) throws Exception {
        if (this.order == null || this.order.isEmpty()) {
            return null;
        }
        try {
            request.startRequest();
            request.putValue("account", this.order.getAccount());
            request.putValue("StockCode", this.order.getStockCode());
            request.putValue("WTACCOUNT", this.order.getWtAccount());
            request.putValue("WTACCOUNTTYPE", this.order.getWtAccountType());
            request.putValue("Direction", this.order.getDirection());
            request.putValue("Volume", this.order.getVolume());
            request.putValue("Price", this.order.getPrice());
            request.putValue("PRICETYPE", this.order.getPriceType());
            request.putValue("CREDITTYPE", this.order.getCreditType());
            if (this.order.hasContactId()) {
                request.putValue("contactId", this.order.getContactId());
            }

        } catch (Exception e) {
            Log.e("error", Log.getStackTraceString(e));
        }
        this.order = null;
        return null;
    }

    /**
     * Dispatches each action to its request builder; every builder fills the request in place and
     * returns null. Any call also clears isLocked. For 402/406/408, the account-based builder is
     * used only in mode 5, in trade mode 0 and outside brokers 1300, 1202 and 3300.
     */
    @Override
    public byte[] setData(LinkRequest packet_it) throws Exception {
        this.isLocked = false;
        byte[] pack = null;
        switch (packet_it.action) {
        case 33:
            pack = this.buildOrderPacket(packet_it);
            break;

        case 400:
            pack = this.buildRepaymentRequest(packet_it);
            break;

        case 402:
        case 406:
        case 408:
            if (dialogMode == 5
                    && AppConfig.config.tradeMode == 0
                    && AppConfig.config.brokerId != 1300
                    && AppConfig.config.brokerId != 1202
                    && AppConfig.config.brokerId != 3300) {
                pack = this.buildAccountRequest(packet_it);
            } else {
                pack = this.buildRequest(packet_it);
            }
            break;

        case 403:
        case 415:
        case 416:
            pack = this.buildStockQueryRequest(packet_it);
            break;

        case 407:
            pack = this.buildOrderPacket(packet_it);
            break;

        case 417:
            pack = this.buildStockQueryRequest(packet_it);
            break;

        case 418:
            pack = this.buildStockQueryRequest(packet_it);
            break;

        case 428:
        case 429:
            pack = this.buildOrderRequest(packet_it);
            break;

        case 445:
            pack = this.buildHoldingRequest(packet_it);
            break;

        case 477:
            pack = this.buildMarginRepayRequest(packet_it);
            break;

        case 7108:
            pack = this.buildStockQueryRequest(packet_it);
            break;

        case 7114:
            pack = this.buildStockQueryRequest(packet_it);
            break;

        default:
            pack = null;
            break;
        }
        return pack;
    }
    
    /**
     * A PARAM_TITLE value wins. Otherwise the page type picks the title, with "担保" wording for
     * broker 1602 and "担保品" wording for brokers 2500/2502 on pages 4001/4002. updateTitle then
     * applies its broker rule and shows the title.
     */
    @Override
    public void setTitle() {
        int type = 0;
        pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);
        if (AppUtil.isEmpty(pageInfo.title)) {
            if (AppConfig.config.brokerId == 2500
                    || AppConfig.config.brokerId == 2502) {
                type = 1;
            }

            switch (this.pageInfo.pageType) {
            case 4001: {

                if (AppConfig.config.brokerId == 1602) {
                    pageInfo.title = "担保买入";

                } else {
                    pageInfo.title = type != 0 ? "担保品买入"
                            : "普通买入";
                }
            }
                break;
            case 4002: {
                if (AppConfig.config.brokerId == 1602) {
                    pageInfo.title = "担保卖出";
                } else {
                    pageInfo.title = type != 0 ? "担保品卖出"
                            : "普通卖出";
                }
            }
                break;

            case 4003: {
                pageInfo.title = "融资买入";
            }
                break;

            case 4004:
                pageInfo.title = "融券卖出";
                break;

            case 4005: {// 买券还券
                pageInfo.title = "买券还券";
                break;
            }
            case 4006: {// 卖券还款
                pageInfo.title = "卖券还款";
                break;
            }
            case 4022:
                pageInfo.title = "担保品买入";
                break;
            case 4023:
                pageInfo.title = "担保品卖出";
                break;
            }
        }
        this.updateTitle();
    }

    protected ImageView accountArrow;
    
    protected ImageView entrustSelector;
    
    protected View.OnClickListener accountClickListener;

    protected View.OnClickListener entrustClickListener;

    // Picks the toolbar layout for the current page.
    @Override
    public void setToolBar() {
        String barName = "";
        switch (pageInfo.pageType) {
            case 4001:
            case 4003:
            case 4005:
            case 4022:
                barName = "traderzrqnormalbuybar";
                break;
            case 4002:
            case 4004:
            case 4006:
            case 4023:
                barName = "traderzrqnormalsellbar";
                break;
            default:
                break;
        }
        // The second switch overrides the first for pages 4001 to 4006, so only 4022 and 4023 keep
        // the shared buy or sell bar. The chosen preference is split into m_arrButton and laid out
        // by setToolBar(null, …).
        switch (pageInfo.pageType) {
            case 4001:
                barName = "traderzrqnormalbuybar";
                break;
            case 4002:
                barName = "traderzrqnormalsellbar";
                break;
            case 4003:
                barName = "traderzrqfinancingbuybar";
                break;
            case 4004:
                barName = "traderzrqcouponsellbar";
                break;
            case 4005:
                barName = "traderzrqcoupontobar";
                break;
            case 4006:
                barName = "traderzrqselltomoneybar";
                break;
            default:
                break;
        }
        m_arrButton = AppUtil.splitTable(AppConfig.getPreferences().getValue(barName, 6));
        setToolBar(null, m_arrButton);
    }

	/**
	 * Builds the shareholder account row: a label and a spinner-styled selector text. Both the
	 * selector and the hidden arrow beside it send taps to accountClickListener, and selectAccount
	 * later writes the account into the selector.
	 */
	public void buildAccountRow() {
        accountRow = newMultyLinearLayout(AppUtil.getDrawableId(getContext(),
                "tzt_tablegroupcellcenternoline"), 0);
        accountRow.setId(accountRow.hashCode());
        accountRow.setPadding(accountRow.getPaddingLeft(), 0,
                accountRow.getPaddingRight(), 0);
        LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(
                -1, record.scaleDp(45));
        
        accountRow.setLayoutParams(localLayoutParams1);
        TextView ac_x = newTextView("股东账号", -1, record.textSize, -2, 0);
        LinearLayout.LayoutParams ac_ly = new LinearLayout.LayoutParams(-2, -2);
        ac_ly.rightMargin = labelMargin;
        ac_x.setLayoutParams(ac_ly);
        accountRow.addView(ac_x);

        localLayoutParams1 = new LinearLayout.LayoutParams(-1, record.scaleDp(45));
        accountSelector = newTextView("点击选择账号", -1, record.textSize, -1, 0);
        accountSelector.setBackgroundDrawable(AppConfig.spinnerBackground);
        accountSelector.setGravity(17); 
        accountSelector.setPadding(0, 0, 0, m_nBorderPadding);
        accountSelector.setOnClickListener(accountClickListener);
        accountSelector.setId(accountSelector.hashCode());
        accountSelector.setText("点击选择账号");
        accountSelector.setTextColor(emptyTextColor);
        accountSelector.setLayoutParams(localLayoutParams1); 
        accountArrow = new ImageView(getContext());
        accountArrow.setId(accountArrow.hashCode());
        LinearLayout.LayoutParams ac_ly2 = new LinearLayout.LayoutParams(
                -2, -2);
        ac_ly2.setMargins(m_nBorderPadding, 0, 0, 0);
        accountArrow.setLayoutParams(ac_ly2);
        if (record.isCftStyle())
        {
        	accountArrow.setImageResource(AppUtil.getDrawableId(getContext(),
            "tzt_arrowup"));
        }
        else
        	accountArrow.setImageResource(AppUtil.getDrawableId(getContext(),
            "tzt_arrowup1"));
        accountArrow.setOnClickListener(accountClickListener);
        accountArrow.setVisibility(View.GONE); 
        accountRow.addView(accountSelector);
        accountRow.addView(accountArrow);
        
        if(record.isCftStyle())
        		ac_x.setTextSize(record.textSize + 2);
        
    }
	
    /**
     * Fills a trade request in place after reset. Page 1989 takes the account and shareholder
     * account from accountSession and accountListAlt; other pages take them from addressLoader and
     * accountRows. Direction is "1" when m_nSelectIndex2 is 0 and "2" otherwise. Trade mode 0 adds
     * the hkStockCache account and lead, and trade mode 2 the credit type m_nSelectIndex2 + 1.
     * Errors are logged and null is returned.
     */
    public byte[] fillTradeRequest(LinkRequest request) throws Exception {
    	try {
            request.reset();
            if (pageInfo.pageType == 1989) {
            	request.setParam("Account", AppConfig.accountSession.account);
            }else {
            	request.setParam("Account", AppConfig.addressLoader.account);
            }
            request.setParam("StockCode", stockCode);
            if (pageInfo.pageType == 1989) {
            	 request.setParam("WTAccount", accountListAlt[m_nSelectIndex1][0]);
                 request.setParam("WTAccountType", accountListAlt[m_nSelectIndex1][1]);
            }else {
            	request.setParam("WTAccount", accountRows[m_nSelectIndex1][0]);
                request.setParam("WTAccountType", accountRows[m_nSelectIndex1][1]);
            }
            
            request.setParam("Direction", (this.m_nSelectIndex2 == 0) ? "1" : "2"); 
            request.setParam("Volume", volume);
            if ( AppConfig.config.tradeMode== 0) {
            	request.setParam("PFUNDACCOUNT",AppConfig.hkStockCache.account );
            	request.setParam("PWTACCOUNT",this.accountListAlt[this.m_nSelectIndex3][0]);
                request.setParam("Lead",AppConfig.hkStockCache.lead );
               
                
            }else if ( AppConfig.config.tradeMode== 2) {
            	request.setParam("PWTACCOUNT",this.accountListAlt[this.m_nSelectIndex3][0]);
            	request.setParam("CREDITTYPE", ""+(m_nSelectIndex2+1)); 
            }
            
        } catch (Exception ex) {
            Log.e("error", Log.getStackTraceString(ex));

        }
		return null;
    }
    
    /**
     * Builds the entrust-mode row and loads the Shanghai and Shenzhen price-type tables from
     * preferences; updateEntrustModes picks one by the account type prefix. Taps on the mode view
     * go to entrustClickListener.
     */
    protected void buildEntrustRow() {
        entrustRow = newMultyLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"), 0); 
        entrustRow.setPadding(entrustRow.getPaddingLeft(), 0,
        		entrustRow.getPaddingRight(), 0);
        TextView ac_x = newTextView("委托方式", -1, record.textSize, -2, 0);
        LinearLayout.LayoutParams ac_ly = new LinearLayout.LayoutParams(-2, -2);
        ac_ly.rightMargin = labelMargin;
        ac_x.setLayoutParams(ac_ly);

        priceTypesHz = AppUtil.splitTable(AppConfig.getPreferences().getValue("tztstockpricetypehz", 4)); // 沪
        buyTable = AppUtil.splitTable(AppConfig.getPreferences().getValue("tztstockpricetypesz", 4)); // 深
 
        entrustSelectRow = newMultyLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"), 0);
        entrustModeView = newTextView("委托方式", -1, record.textSize, record.scaleDp(GetBodyWidth() / 2), 8);
        entrustModeView.setBackgroundDrawable(AppConfig.spinnerBackground2);
        entrustModeView.setHint(" 委托方式");
        entrustModeView.setTextColor(emptyTextColor);
        LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-1, record.scaleDp(45));
        localLayoutParams1.weight = 1.0F;
        entrustModeView.setLayoutParams(localLayoutParams1);
        entrustModeView.setOnClickListener(entrustClickListener);
        entrustModeView.setPadding(2 * m_nBorderPadding, 0, 0, 0);
        entrustModeView.setGravity(Gravity.CENTER);
        
        entrustRow.addView(ac_x);
        entrustRow.addView(entrustModeView); 
        
        if(record.isCftStyle())
    		ac_x.setTextSize(record.textSize + 2);
    }
    
	/**
	 * Parses a 428/429 reply. Outside quote mode it reads the bank fields, name, code, prices, the
	 * five-level quote and the level-two depth. In every mode it then parses the account grid and
	 * runs updateFundValues(true, false), which sends a balance request unless a refresh is
	 * pending.
	 */
	protected boolean parseQuoteResponse(LinkRequest request) throws Exception {
	    if (!AppConfig.config.isQuoteMode()) {

	    String bankVol = request.response.getString("BankVolume");
	    bankVolume = (bankVol != null) ? bankVol : "";

	    // bankVolume ends as BankLsh only when BankVolume was empty and BankLsh is present; in
	    // every other case it ends empty.
	    String lsh = request.response.getString("BankLsh");
	    if (lsh != null && (bankVolume == null || bankVolume.equals(""))) {
	        bankVolume = lsh;
	    }else {
	    	bankVolume = "";
	    }
	    
	    
	    String name = request.response.getString("Title");
	    stockName = (name != null) ? name : "";
	    
	    String nowCode = request.response.getString("StockCode");
	    if (nowCode != null)
	    	stockCode = nowCode;

	    // As in parseReply, ContactID seeds price only for a new code.
	    String price = request.response.getString("ContactID");
	    if (price != null) {
	        if (lastStockCode == null || !stockCode.equals(lastStockCode)) {
	        	this.price = price;
	        }
	        lastStockCode = stockCode;
	    }else {
	    	lastStockCode = stockCode;
	    }

	    // Unlike parseReply, a missing Price leaves the latest price blank instead of falling back
	    // to the order price.
	    if(IsDealNewPriceWithContactID(pageInfo.pageType)) { 
		    String dealPrice = request.response.getString("Price");
		    if (dealPrice != null) {
		    	extraText2 = dealPrice;
		    	lastStockCode = stockCode;
		    }else {
		    	extraText2 = "";
		    	lastStockCode = stockCode;
		    }
	    }else {
	    	extraText2 = this.price;
	    }

	    request.response.getString("Volume");

	    request.response.getString("Amount");

	    String buySell = request.response.getString("buysell");
	    if (buySell != null) {
	    	buySellCode = stockCode;
	        quoteData = buySell;
	        String[] parts = AppUtil.split(quoteData, '|');

	        totalVolume = itemOrEmpty(parts, 0);
	        totalVolume = (totalVolume != null) ? totalVolume : "";
	        prevClose = itemOrEmpty(parts, 5);
	        levelTexts = new String[][]{
	            {"最新", extraText2, "涨幅", itemOrEmpty(parts, 25), "现量", itemOrEmpty(parts, 24)},
	            {"涨停", itemOrEmpty(parts, 6), "跌停", itemOrEmpty(parts, 7), "总量", itemOrEmpty(parts, 0)},
	            {"买一", itemOrEmpty(parts, 1), itemOrEmpty(parts, 2), "卖一", itemOrEmpty(parts, 3), itemOrEmpty(parts, 4)},
	            {"买二", itemOrEmpty(parts, 8), itemOrEmpty(parts, 9), "卖二", itemOrEmpty(parts, 16), itemOrEmpty(parts, 17)},
	            {"买三", itemOrEmpty(parts, 10), itemOrEmpty(parts, 11), "卖三", itemOrEmpty(parts, 18), itemOrEmpty(parts, 19)},
	            {"买四", itemOrEmpty(parts, 12), itemOrEmpty(parts, 13), "卖四", itemOrEmpty(parts, 20), itemOrEmpty(parts, 21)},
	            {"买五", itemOrEmpty(parts, 14), itemOrEmpty(parts, 15), "卖五", itemOrEmpty(parts, 22), itemOrEmpty(parts, 23)}
	        };

	  	  try {
	  		int prevCloseInt = AppUtil.toInt(removeDecimalPoint(prevClose));

		  	  // Three colour schemes. Portrait-locked uses label and alternate volume colours,
		  	  // broker 3300 colours only the prices, and the default uses volumeColor for volume
		  	  // cells. Prices are always compared with the previous close through comparePrice.
		  	  if(AppConfig.isPortraitLocked()) {
		  		  colorTable = new int[][] { 
		  				  {AppUtil.labelColor, comparePrice(extraText2, prevCloseInt), AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 25), prevCloseInt), AppUtil.labelColor, AppUtil.altVolumeColor},
		  				  {AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 6), prevCloseInt) ==  AppUtil.volumeColor ? AppUtil.altVolumeColor :comparePrice(itemOrEmpty(parts, 6), prevCloseInt), AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 7), prevCloseInt), AppUtil.labelColor,  AppUtil.altVolumeColor},
		  				  {AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 1), prevCloseInt)  ==  AppUtil.volumeColor ? AppUtil.altVolumeColor :comparePrice(itemOrEmpty(parts, 1), prevCloseInt), AppUtil.altVolumeColor, AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 3), prevCloseInt), AppUtil.altVolumeColor},
		  				  {AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 8), prevCloseInt)  ==  AppUtil.volumeColor ? AppUtil.altVolumeColor :comparePrice(itemOrEmpty(parts, 8), prevCloseInt), AppUtil.altVolumeColor, AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 16), prevCloseInt), AppUtil.altVolumeColor},
		  				  {AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 10), prevCloseInt) ==  AppUtil.volumeColor ? AppUtil.altVolumeColor :comparePrice(itemOrEmpty(parts, 10), prevCloseInt), AppUtil.altVolumeColor, AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 18), prevCloseInt), AppUtil.altVolumeColor},
		  				  {AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 12), prevCloseInt) ==  AppUtil.volumeColor ? AppUtil.altVolumeColor :comparePrice(itemOrEmpty(parts, 12), prevCloseInt), AppUtil.altVolumeColor, AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 20), prevCloseInt), AppUtil.altVolumeColor},
		  				  {AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 14), prevCloseInt) ==  AppUtil.volumeColor ? AppUtil.altVolumeColor :comparePrice(itemOrEmpty(parts, 14), prevCloseInt), AppUtil.altVolumeColor, AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 22), prevCloseInt), AppUtil.altVolumeColor}
		  				  }; 
		  	  }else if(AppConfig.config.brokerId == 3300){
		  		  colorTable = new int[][] { 
		  				  {AppUtil.labelColor, comparePrice(extraText2, prevCloseInt), AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 25), prevCloseInt), AppUtil.labelColor, AppUtil.labelColor},
		  				  {AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 6), prevCloseInt) ==  AppUtil.volumeColor ? AppUtil.labelColor :comparePrice(itemOrEmpty(parts, 6), prevCloseInt), AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 7), prevCloseInt), AppUtil.labelColor,  AppUtil.labelColor},
		  				  {AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 1), prevCloseInt)  ==  AppUtil.volumeColor ? AppUtil.labelColor :comparePrice(itemOrEmpty(parts, 1), prevCloseInt), AppUtil.labelColor, AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 3), prevCloseInt), AppUtil.labelColor},
		  				  {AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 8), prevCloseInt)  ==  AppUtil.volumeColor ? AppUtil.labelColor :comparePrice(itemOrEmpty(parts, 8), prevCloseInt), AppUtil.labelColor, AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 16), prevCloseInt), AppUtil.labelColor},
		  				  {AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 10), prevCloseInt) ==  AppUtil.volumeColor ? AppUtil.labelColor :comparePrice(itemOrEmpty(parts, 10), prevCloseInt), AppUtil.labelColor, AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 18), prevCloseInt), AppUtil.labelColor},
		  				  {AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 12), prevCloseInt) ==  AppUtil.volumeColor ? AppUtil.labelColor :comparePrice(itemOrEmpty(parts, 12), prevCloseInt), AppUtil.labelColor, AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 20), prevCloseInt), AppUtil.labelColor},
		  				  {AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 14), prevCloseInt) ==  AppUtil.volumeColor ? AppUtil.labelColor :comparePrice(itemOrEmpty(parts, 14), prevCloseInt), AppUtil.labelColor, AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 22), prevCloseInt), AppUtil.labelColor}
		  				  }; 
		  	  }else {
		  		  colorTable = new int[][] { {AppUtil.labelColor, comparePrice(extraText2, prevCloseInt), AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 25), prevCloseInt), AppUtil.labelColor, AppUtil.volumeColor},
		  				  {AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 6), prevCloseInt), AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 7), prevCloseInt), AppUtil.labelColor,  AppUtil.volumeColor},
		  				  {AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 1), prevCloseInt), AppUtil.volumeColor, AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 3), prevCloseInt), AppUtil.volumeColor},
		  				  {AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 8), prevCloseInt), AppUtil.volumeColor, AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 16), prevCloseInt), AppUtil.volumeColor},
		  				  {AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 10), prevCloseInt), AppUtil.volumeColor, AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 18), prevCloseInt), AppUtil.volumeColor},
		  				  {AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 12), prevCloseInt), AppUtil.volumeColor, AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 20), prevCloseInt), AppUtil.volumeColor},
		  				  {AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 14), prevCloseInt), AppUtil.volumeColor, AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 22), prevCloseInt), AppUtil.volumeColor} };
		  	  }
	  	  }catch (Exception e) {
			   for (int i = 0; i < levelTexts.length; i++) {
			      for (int j = 0; j < levelTexts[i].length; j++) {
			    	  colorTable[i][j] =  AppUtil.labelColor;   
			      }
			   }
		  }

	        // Brokers 1600/1602 blank the current-volume pair when field 24 is empty or "--".
	        if ((AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602))
	        {
		        if (itemOrEmpty(parts, 24).equals("") || itemOrEmpty(parts, 24).equals("--")) {
		        	levelTexts[0][4] = "";
		        	levelTexts[0][5] = "";
			    }
	        }
	        
	    } else {
	    	totalVolume = "";
	    	prevClose = "0.00"; 
	        initQuoteTable();
	    }

	    // 解析 DEPTH
	    String depth = request.response.getString("LEVEL2BIN");
	    // LEVEL2BIN holds four fields per level for levels six to ten: buy price, buy volume, sell
	    // price, sell volume. With the added leading '|', level six reads indices 1 to 4, level
	    // seven 5 to 8, and so on.
	    if (!AppUtil.isEmpty(depth)) {
	        depth = "|" + depth;  // 确保开头是管道符 
	        String[] parts = AppUtil.split(depth, '|');
	        depthRows = new String[][]{
	            {"买六", itemOrEmpty(parts, 1), itemOrEmpty(parts, 2), "卖六", itemOrEmpty(parts, 3), itemOrEmpty(parts, 4)},
	            {"买七", itemOrEmpty(parts, 5), itemOrEmpty(parts, 6), "卖七", itemOrEmpty(parts, 7), itemOrEmpty(parts, 8)},
	            {"买八", itemOrEmpty(parts, 9), itemOrEmpty(parts, 10), "卖八", itemOrEmpty(parts, 11), itemOrEmpty(parts, 12)},
	            {"买九", itemOrEmpty(parts, 13), itemOrEmpty(parts, 14), "卖九", itemOrEmpty(parts, 15), itemOrEmpty(parts, 16)},
	            {"买十", itemOrEmpty(parts, 17), itemOrEmpty(parts, 18), "卖十", itemOrEmpty(parts, 19), itemOrEmpty(parts, 20)}
	        };

	  	  try {
	  		int prevCloseInt = AppUtil.toInt(removeDecimalPoint(prevClose));

		  	  if(AppConfig.isPortraitLocked()) {
		  		depthColors = new int[][] { 
		  				  {AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 1), prevCloseInt), AppUtil.altVolumeColor, AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 3), prevCloseInt), AppUtil.altVolumeColor},
		  				  {AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 5), prevCloseInt), AppUtil.altVolumeColor, AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 7), prevCloseInt), AppUtil.altVolumeColor},
		  				  {AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 9), prevCloseInt), AppUtil.altVolumeColor, AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 11), prevCloseInt), AppUtil.altVolumeColor},
		  				  {AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 13), prevCloseInt), AppUtil.altVolumeColor, AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 15), prevCloseInt), AppUtil.altVolumeColor},
		  				  {AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 17), prevCloseInt), AppUtil.altVolumeColor, AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 19), prevCloseInt), AppUtil.altVolumeColor}
		  				  }; 
		  	  }else {
		  		depthColors = new int[][] { {AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 1), prevCloseInt), AppUtil.volumeColor, AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 3), prevCloseInt), AppUtil.volumeColor},
		  				  {AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 5), prevCloseInt), AppUtil.volumeColor, AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 7), prevCloseInt), AppUtil.volumeColor},
		  				  {AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 9), prevCloseInt), AppUtil.volumeColor, AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 11), prevCloseInt), AppUtil.volumeColor},
		  				  {AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 13), prevCloseInt), AppUtil.volumeColor, AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 15), prevCloseInt), AppUtil.volumeColor},
		  				  {AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 17), prevCloseInt), AppUtil.volumeColor, AppUtil.labelColor, comparePrice(itemOrEmpty(parts, 19), prevCloseInt), AppUtil.volumeColor} };
		  	  }
	  	  }catch (Exception e) {
			   for (int i = 0; i < depthRows.length; i++) {
			      for (int j = 0; j < depthRows[i].length; j++) {
			    	  depthColors[i][j] =  AppUtil.labelColor;   
			      }
			   }
		  }
	    } else {
	        initDepthTable();  
	    }
	    }

	    boolean b1 = parseGridResponse(request);  
	    updateFundValues(true, false);
	    return b1;
	}
    /**
     * Plus icon of the price row; iconOne is its minus icon.
     */
    protected ImageView priceUpArrow;
    /**
     * Contract-number box on the repay-with-parameter page, prefilled from field 0 of
     * PARAM_STOCKDETAIL_CONTENT1.
     */
    protected tztEditText contractInput;
    protected TextView repayAmountLabel;
    /**
     * Repay-quantity box, prefilled from field 1 of the same parameter.
     */
    protected TextView repayAmountInput;
    /**
     * Repay-mode spinner built by buildModeRow.
     */
    protected tztSpinner dropdownSpinner;
    /**
     * When true, the price, quantity and contract boxes give up one stepper width plus padding.
     */
    public boolean isLandscape;
    protected View.OnClickListener arrowClickListener;
    protected AdapterView.OnItemSelectedListener modeSelectListener;
    /**
     * Set by parseBankInfo from the reply.
     */
    protected String entrustWay;
    protected String savedText;
    protected String pendingText;
    protected int[][] gridColors;
    protected String[][] gridValues;
    protected String[][] detailValues;

    /**
     * Builds middleRow: label, minus icon, decimal priceInput and plus icon, with both icons
     * sharing arrowClickListener. Margins depend on style: none in Cft style, where the box also
     * takes weight 1 to fill the row, small negative ones for broker 2103, and border padding
     * elsewhere. SetFocusChanged routes the box's focus changes to onFocusChange.
     */
    public void buildPriceRow() {
        middleRow = newMultyLinearLayout(com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"), 0);
        middleRow.setPadding(middleRow.getPaddingLeft(), 0, middleRow.getPaddingRight(), 0);
        middleRow.setId(middleRow.hashCode());
        priceLabel = newTextView("委托价格", -1, record.textSize, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        // 设置标签右边距
        LinearLayout.LayoutParams priceLabelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        priceLabelLayoutParams.rightMargin = (labelMargin);
        priceLabel.setLayoutParams(priceLabelLayoutParams);
        priceLabel.setId(priceLabel.hashCode());
        iconOne = new ImageView(getContext());
        iconOne.setId(iconOne.hashCode());
        LinearLayout.LayoutParams digitsLayoutParams = new LinearLayout.LayoutParams(getAddAndSubSize(), getAddAndSubSize());
        if (record.isCftStyle()) {
            digitsLayoutParams.setMargins(0, 0, 0, 0);
        } else if (com.zalravel.android.simple.app.AppConfig.config.brokerId == 2103) {
            digitsLayoutParams.setMargins(0, 0, -3, 0);
        } else {
            digitsLayoutParams.setMargins(m_nBorderPadding, 0, m_nBorderPadding, 0);
        }
        iconOne.setLayoutParams(digitsLayoutParams);
        if (com.zalravel.android.simple.app.AppConfig.config.brokerId == 1600) {
            iconOne.setImageResource(com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(), "tzt_arrowdown"));
        } else if (record.isCftStyle()) {
            iconOne.setImageResource(com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(), "tzt_arrowdown_cft"));
        } else {
            iconOne.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_arrowdown"));
        }
        iconOne.setOnClickListener(arrowClickListener);
        priceInput = newEditText("委托价格", bodyWidth - ((isLandscape ? getAddAndSubSize() + m_nBorderPadding : 0)), LinearLayout.LayoutParams.WRAP_CONTENT);
        priceInput.setId(priceInput.hashCode());
        priceInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        if (com.zalravel.android.simple.app.AppConfig.config.brokerId == 2103) {
            LinearLayout.LayoutParams priceBackLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    getAddAndSubSize());
            priceBackLayoutParams.weight = 1.0f;
            priceInput.setLayoutParams(priceBackLayoutParams);
            priceInput.setBackgroundResource(com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(), "tzt_arrowtext"));
        }
        SetFocusChanged(priceInput);
        priceUpArrow = new ImageView(getContext());
        priceUpArrow.setId(priceUpArrow.hashCode());
        LinearLayout.LayoutParams digitsBackLayoutParams = new LinearLayout.LayoutParams(
                getAddAndSubSize(), getAddAndSubSize());
        if (record.isCftStyle()) {
            digitsBackLayoutParams.setMargins(0, 0, 0, 0);
            LinearLayout.LayoutParams corverLayoutParams = (LinearLayout.LayoutParams) priceInput.getLayoutParams();
            corverLayoutParams.weight = 1.0f;
            priceInput.setLayoutParams(corverLayoutParams);
        } else if (com.zalravel.android.simple.app.AppConfig.config.brokerId == 2103) {
            digitsBackLayoutParams.setMargins(-5,
                    0, -3, 0);
        } else {
            digitsBackLayoutParams.setMargins(m_nBorderPadding,
                    0, 0, 0);
        }
        priceUpArrow.setLayoutParams(digitsBackLayoutParams);
        if (com.zalravel.android.simple.app.AppConfig.config.brokerId == 1600) {
            priceUpArrow.setImageResource(com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(), "tzt_arrowup"));
        } else if (record.isCftStyle()) {
            priceUpArrow.setImageResource(com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(), "tzt_arrowup_cft"));
        } else {
            priceUpArrow.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_arrowup"));
        }
        priceUpArrow.setOnClickListener(arrowClickListener);
        middleRow.addView(priceLabel);
        middleRow.addView(iconOne);
        middleRow.addView(priceInput);
        middleRow.addView(priceUpArrow);
    }

    /**
     * 解析应答中的账户表格，并取出当前选中的账户
     */
    public boolean parseGridResponse(com.zalravel.android.simple.base.LinkRequest request) throws Exception {
        // An empty reply clears accountCode2. Otherwise the grid is split on carriage returns, and
        // when it has more than one row the header row is dropped.
        if (request.responseData.getInt("MaxCount") <= 0) {
            accountCode2 = "";
            return true;
        }
        String str = request.responseData.getString("Grid");
        if (str == null) {
            return true;
        }
        int rowCount = com.zalravel.android.simple.base.LinkRequest.countRows(str, 13);
        accountRows = com.zalravel.android.simple.base.LinkRequest.parseGrid(str, rowCount);

        if (rowCount > 1) {
            // 去掉第一行
            String[][] trimmedRows = (String[][]) Array.newInstance(String.class, new int[]{accountRows.length - 1, accountRows[0].length});
            System.arraycopy(accountRows, 1, trimmedRows, 0,
                    accountRows.length - 1);
            accountRows = trimmedRows;
        }

        // Trade modes 0 and 1 derive the amount. On sell pages 4002/4006 for brokers 1500/1502,
        // the code becomes accountCode and a silent 403 fetches the holding, whose reply goes to
        // showAccountDialog. Other cases take column 2 of row m_nSelectIndex1, or set accountRows
        // to null when rows have too few columns. Trade mode 2 keeps accountCode2 as it was.
        if (com.zalravel.android.simple.app.AppConfig.config.tradeMode == 0 ||
                com.zalravel.android.simple.app.AppConfig.config.tradeMode == 1) {
            switch (pageInfo.pageType) {
                case 4002:
                case 4006:

                    if (com.zalravel.android.simple.app.AppConfig.config.brokerId == 1500
                            || com.zalravel.android.simple.app.AppConfig.config.brokerId == 1502) {
                        accountCode = stockCode;
                        m_nSelectIndex4 = (0);
                        accountCode2 = "";

                        com.zalravel.android.simple.base.LinkRequest tztSocketClient = new com.zalravel.android.simple.base.LinkRequest(
                                403,
                                1, this, 1);
                        tztSocketClient.showWaiting = false;
                        tztSocketClient.silent = true;
                        tztSocketClient.finishRequest();
                        return true;
                    }
                default:
                    break;
            }
            if (m_nSelectIndex1 < accountRows.length) {
                if (accountRows == null || accountRows.length <= 0
                        || accountRows[0] == null || accountRows[0].length <= 1) {
                    accountRows = null;
                } else {
                    accountCode2 = accountRows[m_nSelectIndex1][2];
                }
            }
        }
        return true;
    }

    /**
     * True only for brokers 2100/2101 on page 4006 opened with a non-empty PARAM_INFOSTRING1. It
     * adds the contract rows, makes a locked page send 477 and changes how PARAM_STOCKCODE is
     * read.
     */
    public boolean isRepayWithParam() {
        return (com.zalravel.android.simple.app.AppConfig.config.brokerId == 2100
                || com.zalravel.android.simple.app.AppConfig.config.brokerId == 2101)
                && pageInfo.pageType == 4006
                && !com.zalravel.android.simple.app.AppUtil.getParam("PARAM_INFOSTRING1", false).equals("");
    }

    /**
     * Clears the trade data for the failed action and shows its error text in dialog 937.
     */
    protected boolean onClearTradeResponse(com.zalravel.android.simple.base.LinkRequest request) throws Exception {
        ClearTradeData(2, request.errorNo, request.action);
        startDialog(937, "", request.errorMessage, 1);
        return true;
    }

    /**
     * Built only on the repay-with-parameter page: a contract-number row and a repay-quantity row.
     * They are prefilled from the first two comma fields of PARAM_STOCKDETAIL_CONTENT1 when it has
     * at least two, so "c1,100" fills "c1" and "100". Both style branches pick the same drawable;
     * useCellStyle only switches the style index between 2 and 0.
     */
    public void buildContractRow() {
        /** 还款传入参数 */
        String[] tmp;
        if (isRepayWithParam()) {
            tmp = com.zalravel.android.simple.app.AppUtil.getParam("PARAM_STOCKDETAIL_CONTENT1", false).split(",");
            bottomLayoutA = newMultyLinearLayout(com.zalravel.android.simple.app.AppConfig.config.useCellStyle ? com.zalravel.android.simple.app.AppUtil.getDrawableId(
                    getContext(), "tzt_tablegroupcellcenternoline") :
                    com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"),
                    com.zalravel.android.simple.app.AppConfig.config.useCellStyle ? 2 : 0);
            bottomLayoutA.setPadding(bottomLayoutA.getPaddingLeft(), 0,
                    bottomLayoutA.getPaddingRight(), 0);
            bottomLayoutA.setId(bottomLayoutA.hashCode());
            contractLabel = newTextView("合约编号", -1, record.textSize, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            // 设置标签右边距
            LinearLayout.LayoutParams contractLabelLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            contractLabelLayoutParams.rightMargin = (labelMargin);
            contractLabel.setLayoutParams(contractLabelLayoutParams);
            contractLabel.setId(contractLabel.hashCode());
            contractInput = newEditText("合约编号",
                    bodyWidth - (isLandscape ? getAddAndSubSize() + m_nBorderPadding : 0), LinearLayout.LayoutParams.WRAP_CONTENT);
            contractInput.setId(contractInput.hashCode());
            contractInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            contractInput.setText((tmp != null && tmp.length >= 2) ? tmp[0] : "");

            bottomLayoutB = newMultyLinearLayout(com.zalravel.android.simple.app.AppConfig.config.useCellStyle ?
                    com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline") :
                    com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"),
                    com.zalravel.android.simple.app.AppConfig.config.useCellStyle ? 2 : 0);
            bottomLayoutB.setPadding(bottomLayoutB.getPaddingLeft(), 0,
                    bottomLayoutB.getPaddingRight(), 0);
            bottomLayoutB.setId(bottomLayoutB.hashCode());
            repayAmountLabel = newTextView("需还款数量", -1, record.textSize, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            repayAmountLabel.setLayoutParams(contractLabelLayoutParams);
            repayAmountLabel.setId(repayAmountLabel.hashCode());
            repayAmountInput = newEditText("需还款数量",
                    bodyWidth - (isLandscape ? getAddAndSubSize() + m_nBorderPadding : 0), LinearLayout.LayoutParams.WRAP_CONTENT);
            repayAmountInput.setId(repayAmountInput.hashCode());
            repayAmountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            repayAmountInput.setText((tmp != null && tmp.length >= 2) ? tmp[1] : "");
            bottomLayoutA.addView(contractLabel);
            bottomLayoutA.addView(contractInput);
            bottomLayoutB.addView(repayAmountLabel);
            bottomLayoutB.addView(repayAmountInput);
        }
    }

    /**
     * Reads the bank volume, using BankLsh when BankVolume is empty; unlike parseQuoteResponse, it
     * keeps BankVolume when present. A null name lookup clears price as well as the name. It ends
     * by parsing the account grid.
     */
    protected boolean parseBankInfo(com.zalravel.android.simple.base.LinkRequest request) throws Exception {
        String bankVolume = request.responseData.getString("BankVolume");
        if (bankVolume != null) {
            this.bankVolume = (bankVolume);
        } else {
            this.bankVolume = ("") + "";
        }
        String bankLsh = request.responseData.getString("BankLsh");
        if (bankLsh != null && (this.bankVolume == null || this.bankVolume.equals(""))) {
            this.bankVolume = (bankLsh);
        }
        String stockName = request.responseData.getString("");
        if (stockName != null) {
            this.stockName = (stockName);
        } else {
            this.stockName = ("") + "";
            this.price = ("") + "";
        }
        request.responseData.getString("");

        this.entrustWay = request.responseData.getString("");
        return parseGridResponse(request);
    }

    /**
     * Builds bodyRow: label, minus icon, numeric quantityInput watched by CodeInputWatcher, plus
     * icon, and buyableView. buyableView is tappable through AccountFillListener and hidden in
     * trade-option mode 0. Margins follow the same style rules as the price row.
     */
    public void buildCountRow() {
        bodyRow = newMultyLinearLayout(com.zalravel.android.simple.app.AppConfig.config.useCellStyle ? com.zalravel.android.simple.app.AppUtil.getDrawableId(
                getContext(), "tzt_tablegroupcellcenternoline") :
                com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"),
                com.zalravel.android.simple.app.AppConfig.config.useCellStyle ? 2 : 0);
        bodyRow.setPadding(bodyRow.getPaddingLeft(), 0,
                bodyRow.getPaddingRight(), 0);
        bodyRow.setId(bodyRow.hashCode());
        countLabel = newTextView("委托数量", -1, record.textSize, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        // 设置标签右边距
        LinearLayout.LayoutParams countLabelLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        countLabelLayoutParams.rightMargin = (labelMargin);
        countLabel.setLayoutParams(countLabelLayoutParams);
        countLabel.setId(countLabel.hashCode());
        iconView = new ImageView(getContext());
        iconView.setId(iconView.hashCode());
        LinearLayout.LayoutParams countIconLayoutParams = new LinearLayout.LayoutParams(
                getAddAndSubSize(), getAddAndSubSize());
        countIconLayoutParams.setMargins(m_nBorderPadding, 0, m_nBorderPadding,
                0);
        if (record.isCftStyle()) {
            countIconLayoutParams.setMargins(0, 0, 0, 0);
        } else if (com.zalravel.android.simple.app.AppConfig.config.brokerId == 2103) {
            countIconLayoutParams.setMargins(0, 0, -3, 0);
        }
        iconView.setLayoutParams(countIconLayoutParams);
        if (com.zalravel.android.simple.app.AppConfig.config.brokerId == 1600) {
            iconView.setImageResource(com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(), "tzt_arrowdown"));
        } else if (record.isCftStyle()) {
            iconView.setImageResource(com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(), "tzt_arrowdown_cft"));
        } else {
            iconView.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_arrowdown"));
        }
        iconView.setOnClickListener(arrowClickListener);
        quantityInput = newEditText("委托数量",
                bodyWidth - (isLandscape ? getAddAndSubSize() + m_nBorderPadding : 0), LinearLayout.LayoutParams.WRAP_CONTENT);
        quantityInput.setId(quantityInput.hashCode());
        quantityInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        if (com.zalravel.android.simple.app.AppConfig.config.brokerId == 2103) {
            LinearLayout.LayoutParams countBackLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    getAddAndSubSize());
            countBackLayoutParams.weight = 1.0f;
            quantityInput.setLayoutParams(countBackLayoutParams);
            quantityInput.setBackgroundResource(com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(), "tzt_arrowtext"));
        }
        countUpArrow = new ImageView(getContext());
        countUpArrow.setId(countUpArrow.hashCode());
        SetTextChanged(quantityInput);
        LinearLayout.LayoutParams forbidLayoutParams = new LinearLayout.LayoutParams(
                getAddAndSubSize(), getAddAndSubSize());
        if (record.isCftStyle()) {
            forbidLayoutParams.setMargins(0, 0, 0, 0);
            LinearLayout.LayoutParams corverLayoutParams = (LinearLayout.LayoutParams) quantityInput.getLayoutParams();
            corverLayoutParams.weight = 1.0f;
            quantityInput.setLayoutParams(corverLayoutParams);
        } else if (com.zalravel.android.simple.app.AppConfig.config.brokerId == 2103) {
            forbidLayoutParams.setMargins(-5, 0, -3, 0);
        } else {
            forbidLayoutParams.setMargins(m_nBorderPadding, 0, 0, 0);
        }
        countUpArrow.setLayoutParams(forbidLayoutParams);
        if (com.zalravel.android.simple.app.AppConfig.config.brokerId == 1600) {
            countUpArrow.setImageResource(com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(), "tzt_arrowup"));
        } else if (record.isCftStyle()) {
            countUpArrow.setImageResource(com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(), "tzt_arrowup_cft"));
        } else {
            countUpArrow.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_arrowup"));
        }
        countUpArrow.setOnClickListener(arrowClickListener);

        buyableView = new TextView(getContext());
        buyableView.setId(buyableView.hashCode());
        buyableView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        buyableView.setTextSize(record.hqOffset);
        bindClickListener(buyableView);
        bodyRow.addView(countLabel);
        bodyRow.addView(iconView);
        bodyRow.addView(quantityInput);
        bodyRow.addView(countUpArrow);
        bodyRow.addView(buyableView);

        if (com.zalravel.android.simple.app.AppConfig.config.tradeOptions.getMode() == 0) {
            buyableView.setVisibility(View.GONE);
        }
    }

    /**
     * 还款、还券方式
     */
    public void buildModeRow() {
        // Pages 4005/4025 use the return-stock wording and 4006/4024 the repayment wording; other
        // pages get an empty name. The spinner lists position 0, automatic order, and position 1,
        // a chosen contract. It starts at 0 and reports selections to modeSelectListener.
        String modeName = "";
        switch (pageInfo.pageType) {
            case 4005:
            case 4025:
                modeName = "还券";
                break;
            case 4006:
            case 4024:
                modeName = "还款";
                break;
        }
        headerLayoutB = newMultyLinearLayout(com.zalravel.android.simple.app.AppConfig.config.useCellStyle ? com.zalravel.android.simple.app.AppUtil.getDrawableId(
                getContext(), "tzt_tablegroupcellcenternoline") :
                com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"),
                com.zalravel.android.simple.app.AppConfig.config.useCellStyle ? 2 : 0);
        headerLayoutB.setPadding(headerLayoutB.getPaddingLeft(), 0,
                headerLayoutB.getPaddingRight(), 0);
        headerLayoutB.setId(headerLayoutB.hashCode());
        // 设置标签对象属性
        modeLabel = newTextView(
                modeName + "方式",
                -1, record.textSize,
                record.scaleDp(80), 0
        );
        dropdownSpinner = newSpinner("选择" + modeName + "方式");
        dropdownSpinner.setBackgroundDrawable(com.zalravel.android.simple.app.AppConfig.spinnerBackground);
        dropdownSpinner.setMinimumHeight(record.scaleDp(45));
        // 设置下拉列表选项值
        ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.add("系统自动顺序" + modeName);
        arrayList.add("指定合约" + modeName);
        ArrayAdapter<String> simpleSpinnerArrayAdapter = new ArrayAdapter<String>(
                com.zalravel.android.simple.app.AppConfig.activity,
                com.zalravel.android.simple.app.AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"), arrayList);
        simpleSpinnerArrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dropdownSpinner.setAdapter(simpleSpinnerArrayAdapter);
        dropdownSpinner.setSelection((0));
        dropdownSpinner.setOnItemSelectedListener(modeSelectListener);
        headerLayoutB.addView(modeLabel);
        headerLayoutB.addView(dropdownSpinner);
    }}
