package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.TradeCallback;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.data.TradeInfo;
import com.zalravel.android.simple.tool.tztSpinner;
import java.util.ArrayList;

public class BaseTradeView extends PageLayout implements TradeCallback {
    protected String[][] accountListAlt;
    protected String[][] queryTable;
    protected String[][] accountRows2;
    protected String statusText;
    protected TextView headerText;
    protected LinearLayout titleView;
    protected TextView titleText;
    protected ImageView titleIcon;
    protected LinearLayout balanceLayout;
    protected tztEditText codeInput;
    protected TextView codeLabel;
    protected ImageView codeIcon;
    protected TextView stockNameView;
    protected LinearLayout middleRow;
    protected TextView detailLabel5;
    protected TextView detailValue7;
    protected LinearLayout detailRow;
    protected TextView detailLabel1;
    protected TextView detailValue1;
    protected TextView detailLabel2;
    protected TextView detailValue2;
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
    protected tztEditText priceInput;
    protected ImageView priceSubIcon;
    protected ImageView priceAddIcon;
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
    protected LinearLayout accountRow;
    protected TextView fundLabel;
    protected TextView fundValue;
    protected TextView accountLabel;
    protected TextView accountValueView;
    protected LinearLayout latestRow;
    protected TextView infoLabel23;
    protected TextView infoLabel24;
    protected int amountColumnIndex;
    protected String[][] serialTable;
    public String[][] typeCodes;
    public String[][] typeNames;
    public String[][] entrustModes;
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
    protected int accountColumn;
    protected int volumeColumn;
    protected int fundColumn;
    protected int serialColumn;
    protected LinearLayout bottomLayoutC;
    protected TextView repayLabel;
    protected TextView remarkView;
    protected LinearLayout headerLayoutB;
    protected TextView modeLabel;
    protected tztSpinner modeSpinner;
    protected String accountNo;
    protected String volume;
    protected String accountCode2;
    protected String noteText;
    protected String remarkText;
    protected String dateText;
    protected String queryText;
    protected String replyText;
    protected String serialText;
    protected String unitText;
    protected int[][] colorTable;
    protected String[][] accountRows;
    protected int[][] detailColors;
    protected String[][] detailTable;
    protected final String dialogTag;
    protected String reqParam;
    protected String priceText;
    protected String extraValue;
    protected String accountNumber;
    protected String stockCode;
    protected String marketNo;
    protected String price;
    protected String stockName;
    protected String statusFlag;
    protected String codeText;
    protected String accountType;
    protected int dialogMode;
    protected int maxCount;
    protected int decimalPlaces;
    protected boolean forceRefresh;
    protected int startIndex;
    protected int codeColumn;
    protected int nameColumn;
    protected int volumeUnit;
    protected int codeIndex;
    protected boolean dataLoaded;
    protected String pendingName;
    protected String pendingPrice;
    protected String countText;
    protected int selectedRow;
    protected String lastCode;
    ArrayList<String[]> serialEntries;
    public boolean hasCheckedRow;
    public boolean refreshPending;
    public boolean autoRefresh;
    public final int valueWidth;
    protected int cellPadding;
    protected int hintColor;
    protected int selectHintColor;
    protected int dividerColor;
    protected int topBgColor;
    protected int bottomBgColor;
    public boolean selectingEntrustMode;
    protected String selectedMode;
    public int choiceMarketColumn;
    public int choiceCodeColumn;
    public int choiceNameColumn;
    protected View.OnClickListener submitClickListener;
    protected View.OnClickListener serialClickListener;
    protected AdapterView.OnItemSelectedListener itemSelectedListener;
    protected View.OnClickListener showClickListener;
    protected boolean autoSelectEnabled;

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
        // The value area is the body width minus the two +/- buttons and 100 dp for the label.
        // Example: 1080 px body, 120 px buttons, 300 px for 100 dp gives 540 px.
        valueWidth = GetBodyWidth() - (getAddAndSubSize() * 2) - record.dipToPx(100);
        cellPadding = record.dipToPx(10);
        hintColor = AppUtil.getColor(getContext(), "tzt_hintcolor");
        selectHintColor = AppUtil.getColor(getContext(), "tzt_select_hintcolor");
        dividerColor = AppUtil.getDrawableId(getContext(), "tzt_listviewdivider");
        topBgColor = AppUtil.getColor(getContext(), "tzt_traderzrq_tophalflayout_bgcolor");
        bottomBgColor = AppUtil.getColor(getContext(), "tzt_traderzrq_bottomhalflayout_bgcolor");
        selectingEntrustMode = false;
        selectedMode = "";
        choiceMarketColumn = -1;
        choiceCodeColumn = -1;
        choiceNameColumn = -1;
        submitClickListener = new SubmitClickListener(this);
        serialClickListener = new TradeButtonListener(this);
        itemSelectedListener = new ItemSelectListener3(this);
        showClickListener = new ShowEntrustClickListener(this);

        setGravity(Gravity.LEFT);
        if (record.isNoToolBarMode()) {
            m_pBodyRect = setHaveNotToolBar(true, m_pBodyRect);
        }
        stockCode = AppUtil.getParam("PARAM_STOCKCODE", false);
        pageInfo.pageType = i;
        // Auto-select applies only to pages 4005, 4006, 4024 and 4025, and only in trade mode 2.
        // applyRowBackgrounds and the 418/445 actions depend on it.
        autoSelectEnabled = (pageInfo.pageType == 4005 || pageInfo.pageType == 4006 || pageInfo.pageType == 4025 || pageInfo.pageType == 4024)
                && (AppConfig.config.tradeMode == 2);
        // Trade mode must be resolved before setTitle, which runs last in the constructor.
        resolveTradeMode();
        setTitle();
    }

    public void buildSerialRow() {
        if (AppConfig.config.centerLayout) {
            bottomLayoutC = newMultyLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"), 2);
        } else {
            bottomLayoutC = newMultyLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"), 0);
        }
        bottomLayoutC.setPadding(bottomLayoutC.getPaddingLeft(),0,bottomLayoutC.getPaddingRight(),0);
        // The hash code is used as the view id; ids built this way are not guaranteed to be
        // unique.
        bottomLayoutC.setId(bottomLayoutC.hashCode());
        repayLabel = newTextView("流水号       ", -1, record.fontSize, record.dipToPx(80), 0);
        remarkView = newTextView("点击选择流水号", -1, record.fontSize, -1, 0);
        remarkView.setBackgroundDrawable(AppUtil.spinnerBackground);
        remarkView.setGravity(17);
        remarkView.setPadding(-m_nBorderPadding, 0, 0, m_nBorderPadding);
        remarkView.setOnClickListener(serialClickListener);
        remarkView.setId(remarkView.hashCode());
        remarkView.setTag("LiuShuiHaoSpinner");
        remarkView.setText("点击选择流水号");
        remarkView.setTextColor(hintColor);
        remarkView.setLayoutParams(new LinearLayout.LayoutParams(-1, record.dipToPx(45)));
        bottomLayoutC.addView(repayLabel);
        bottomLayoutC.addView(remarkView);
    }

    protected void applyRowBackgrounds() {
        this.balanceLayout.setBackgroundColor(this.topBgColor);
        this.titleView.setBackgroundColor(this.topBgColor);
        this.middleRow.setBackgroundColor(this.topBgColor);
        // headerLayoutB and bottomLayoutC exist only when auto-select is on, so they are styled
        // only then.
        if (this.autoSelectEnabled) {
            this.headerLayoutB.setBackgroundColor(this.topBgColor);
            this.bottomLayoutC.setBackgroundColor(this.topBgColor);
        }
        if (this.entrustRow != null) {
            this.entrustRow.setBackgroundColor(this.topBgColor);
        }
        this.bodyRow.setBackgroundColor(this.topBgColor);

        this.bottomLayoutA.setBackgroundColor(this.bottomBgColor);
        this.bottomLayoutB.setBackgroundColor(this.bottomBgColor);
        this.bottomRowThree.setBackgroundColor(this.bottomBgColor);
        this.bottomRowFour.setBackgroundColor(this.bottomBgColor);
        this.bottomRowFive.setBackgroundColor(this.bottomBgColor);
    }

    @Override
    public void BackPage() {
        CancelRefreshStock();
        super.BackPage();
    }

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

        // The inner loop takes its width from row 0, so every row of accountRows must be at least
        // as wide as row 0. Cells are blanked in place rather than the array being replaced, so
        // views keep reading the same table.
        if (accountRows != null) {
            for (int i = 0; i < accountRows.length; i++) {
                for (int j = 0; j < accountRows[0].length; j++) {
                    accountRows[i][j] = "";
                }
            }
        }
        // The account is reselected after the trade fields are cleared, so the account view
        // refreshes against an empty state.
        selectAccount(m_nSelectIndex1);

        if (this.stockNameView != null) {
            // The price is pushed into priceInput only when the shown name differs from stockName
            // and a price is set, before the name itself is updated; swapping these two steps
            // would make the check always see the new name.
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
        // accountCode2 was set to "" above, so this always clears accountNumber.
        this.accountNumber = this.accountCode2;
        if (this.availableView != null) {
            this.availableView.setText("");
        }
        // At settings level 0 the available-amount view is hidden rather than just blanked.
        if (AppConfig.config.settings.getLevel() == 0 && this.availableView != null) {
            this.availableView.setVisibility(View.GONE);
        }

        // This block assumes accountRows has at least seven rows of at least six columns and
        // colorTable matches it: row 0 is the latest price, row 1 the totals, rows 2 to 6 the five
        // buy and sell levels. Columns 1, 2 hold buy price and volume, columns 4, 5 sell price and
        // volume.
        if (this.accountRows != null && this.infoLabel24 != null) {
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
            // A new list is assigned instead of clearing the old one, so any holder of the
            // previous list keeps its entries.
            this.serialEntries = new ArrayList<>();
            entrustModes = (String[][]) null;

            if (accountRows != null) {
                for (int row = 0; row < accountRows.length; row++) {
                    for (int col = 0; col < accountRows[0].length; col++) {
                        accountRows[row][col] = "";
                    }
                }
            }

            // Runs the normal post-data path with an empty request so views redraw from the
            // cleared tables. Any exception is swallowed so a failed redraw cannot stop the clear
            // from reporting success.
            try {
                dealAfterGetData(new LinkRequest(0,0,null));
            } catch (Exception e) {
            }

        }
        return ClearTradeData;
    }

    @Override
    public void DealDialogAction(int i, int m_nSelectIndex4, String s) {
        // Action 941 is ignored entirely.
        if (i != 941) {
            switch (i) {
                case 117:
                    this.marketNo = "";
                    accountType = "";
                    this.codeInput.setText(this.accountRows2[m_nSelectIndex4][0]);
                    break;
                case 403:
                case 415:
                case 416:
                case 7114:
                    this.m_nSelectIndex4 = m_nSelectIndex4;
                    showRowAt(this.m_nSelectIndex4);
                    return;
                case 408:
                    if (dialogMode == 5) {
                        this.m_nSelectIndex4 = m_nSelectIndex4;
                        showRowAt(this.m_nSelectIndex4);
                        // Fund column copying runs only in trade mode 0 and not for client ids
                        // 2100 or 2101. The bounds checks guard both the row index and the fund
                        // column.
                        if (AppConfig.config.tradeMode == 0 && AppConfig.config.clientId != 2100
                                && AppConfig.config.clientId != 2101 && pageInfo.rows != null
                                && this.m_nSelectIndex4 >= 0 && this.m_nSelectIndex4 < pageInfo.rows.length
                                && pageInfo.rows[this.m_nSelectIndex4] != null && fundColumn < pageInfo.rows[this.m_nSelectIndex4].length) {
                            this.priceText = pageInfo.rows[this.m_nSelectIndex4][fundColumn];
                            // Example: "12.3456" with 2 decimals becomes "12.34" (truncated, not
                            // rounded).
                            this.priceText = keepDecimals(this.priceText, 2);
                            this.fundValue.setText(this.priceText);
                        }
                        return;
                    }
                    // other dialog modes are handled like 952
                case 952:
                    // Index 0 of the choice table is skipped, so row 0 is taken as a header. The
                    // length check can never be true, so only null is rejected here.
                    if (m_nSelectIndex4 < 1 || this.accountRows2 == null || this.accountRows2.length < 0) {
                        return;
                    }
                    // When the configured choice columns fit this row they are used; otherwise the
                    // default layout applies, with the code in column 0 and the market in column
                    // 2. The market value also fills accountType.
                    if (this.choiceCodeColumn >= 0 && this.choiceCodeColumn < this.accountRows2[m_nSelectIndex4].length && this.choiceMarketColumn >= 0 && this.choiceMarketColumn < this.accountRows2[m_nSelectIndex4].length) {
                        this.stockCode = this.accountRows2[m_nSelectIndex4][this.choiceCodeColumn];
                        this.marketNo = this.accountRows2[m_nSelectIndex4][this.choiceMarketColumn];
                        accountType = this.accountRows2[m_nSelectIndex4][this.choiceMarketColumn];
                    } else {
                        this.stockCode = this.accountRows2[m_nSelectIndex4][0];
                        this.marketNo = this.accountRows2[m_nSelectIndex4][2];
                        accountType = this.accountRows2[m_nSelectIndex4][2];
                    }
                    // The choice table is dropped before createReq so a later 952 cannot reuse a
                    // stale list.
                    this.accountRows2 = (String[][]) null;
                    createReq(false);
                    break;
                case 418:
                    if (autoSelectEnabled) {
                        // Spinner choice 0 requests by the code column; any other choice requests
                        // by the serial column and also shows the serial number in remarkView.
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
                        // Only the code text is bounds-checked; the serial lines below still index
                        // serialTable directly.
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
                case 936:
                    // This dialog serves both the entrust-mode picker and the account picker;
                    // selectingEntrustMode decides which one, and it is reset after one use.
                    if (this.selectingEntrustMode) {
                        m_nSelectIndex7 = m_nSelectIndex4;
                        if (accountListAlt != null && m_nSelectIndex1 < accountListAlt.length) {
                            updateEntrustModes(accountListAlt[m_nSelectIndex1][1]);
                        }
                        this.selectingEntrustMode = false;
                        return;
                    }
                    this.m_nSelectIndex1 = m_nSelectIndex4;
                    selectAccount(this.m_nSelectIndex1);
                    return;
                case 947:
                    // Only button index 4 leaves the page.
                    if (m_nSelectIndex4 == 4) {
                        BackPage();
                    }
                    return;
                case 950:
                    this.m_nSelectIndex5 = m_nSelectIndex4;
                    this.remarkView.setText(this.serialEntries.get(this.m_nSelectIndex5)[0]);
                    this.priceText = this.serialEntries.get(this.m_nSelectIndex5)[1];
                    this.fundValue.setText(this.priceText);
                    return;
                default:
                    break;
            }
            // Here m_nSelectIndex4 carries a result code rather than a row; 23 on one of these
            // trade pages forces a quote refresh and a new request.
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

    @Override
    public void SetReqErrorMsg(String s, int i, LinkRequest linkRequest) {
        // Any pending send state is ended before the error is handled.
        if (this.m_bHaveSending) {
            sendData(false, true, 100);
        }

        if (!AppUtil.isEmpty(s)) {
            // Error -206010 is not shown as an error here: its reply is parsed as a choice table
            // for the user to pick from.
            if (linkRequest.errorNo == -206010) {
                accountRows2 = record.parseChoiceTable(m_pLayoutBase, linkRequest);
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

    @Override
    public void SetTextChanged(tztEditText textView) {
        textView.addTextChangedListener(new CodeInputWatcher(this, textView));
    }

    protected View buildSeparatedRow(boolean withDivider, int height) {
        // Width is 5 dp only in no-toolbar mode or for client 2103, otherwise 0. Height 0 means
        // match parent (-1).
        int h = (record.isNoToolBarMode() || AppConfig.config.clientId == 2103)
                ? record.dipToPx(5)
                : 0;
        int viewHeight = (height == 0) ? -1 : height;

        // Container
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(17); //居中
        layout.setLayoutParams(new LinearLayout.LayoutParams(h, viewHeight));

        if (withDivider) {
            // divider line
            ImageView divider = new ImageView(getContext());
            LinearLayout.LayoutParams divParams = new LinearLayout.LayoutParams(record.dipToPx(1), viewHeight);
            divParams.gravity = 17; //居中
            divider.setLayoutParams(divParams);
            divider.setBackgroundColor(dividerColor);
            layout.addView(divider);
        }

        return layout;
    }

    /**
     * Truncates str to at most n digits after the first dot. Example: keepDecimals("3.14159", 2)
     * gives "3.14". It is left as-is when empty, when it has no dot, or when the dot is the first
     * character.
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
     * Returns "" when the array is null or i is past its end; a negative i is not checked.
     */
    protected String itemOrEmpty(String[] s, int i) {
        return s != null && i < s.length ? s[i] : "";
    }

    @Override
    public void loadStockCode() {
        price = "";
        accountCode2 = "";
        // The boolean argument to getParam is the only difference between the two branches.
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


    protected void showRowAt(int index) {
        price = "";
        // Row width is checked against row 0 only. An index that is negative is not rejected.
        if (pageInfo.rows != null && pageInfo.rows.length > index && pageInfo.rows[0].length > codeColumn) {
            codeInput.setText(pageInfo.rows[index][codeColumn]);
            if (accountColumn >= 0 && pageInfo.rows[0].length > accountColumn) {
                accountNumber = accountCode2 = pageInfo.rows[index][accountColumn];
                accountValueView.setText(formatAmount(accountNumber, 2));
            }
        }
        repaint();
    }

    protected void sendRequest(int action, int param) {
        LinkRequest req = new LinkRequest(action, 1, this, param);
        req.useCache = false;
        if (req != null) {
            req.silent = false;
            req.finishRequest();
        }
    }

    public void onSpinnerItemSelected(AdapterView<?> parent, View view, int i, long j) {
        int i2 = 0;
        this.m_nSelectIndex6 = i;
        LinearLayout linearLayout = this.bottomLayoutC;
        // The serial row is shown only for spinner choice 1; 8 is View.GONE.
        if (this.m_nSelectIndex6 != 1) {
            i2 = 8;
        }
        linearLayout.setVisibility(i2);
        // Exceptions from the dialog step are swallowed so a bad selection cannot break the
        // spinner callback.
        try {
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
        this.latestRow.setGravity(19);
        this.latestRow.setPadding(this.m_nBorderPadding * 3, 0, 0, this.m_nBorderPadding);

        this.infoLabel23 = newTextView(getContext());
        this.infoLabel23.setLayoutParams(paramType1);
        this.infoLabel23.setTextSize(record.quoteFontSize);
        this.infoLabel23.setText("最新");
        this.infoLabel23.setGravity(17);

        this.infoLabel24 = new TextView(getContext());
        this.infoLabel24.setId(this.infoLabel24.hashCode());
        this.infoLabel24.setLayoutParams(paramType3);
        this.infoLabel24.setTextSize(record.quoteFontSize);
        this.infoLabel24.setGravity(17);
        setClickHandler(this.infoLabel24);

        this.detailLabel5 = newTextView(getContext());
        this.detailLabel5.setLayoutParams(paramType1);
        this.detailLabel5.setTextSize(record.quoteFontSize);
        this.detailLabel5.setText("总量");
        this.detailLabel5.setGravity(17);

        this.detailValue7 = newTextView(getContext());
        this.detailValue7.setId(this.detailValue7.hashCode());
        this.detailValue7.setLayoutParams(paramType3);
        this.detailValue7.setTextSize(record.quoteFontSize);
        this.detailValue7.setGravity(17);

        this.latestRow.addView(this.infoLabel23);
        this.latestRow.addView(this.infoLabel24);
        this.latestRow.addView(buildSeparatedRow(false, 0));
        this.latestRow.addView(this.detailLabel5);
        this.latestRow.addView(this.detailValue7);
    }

}
