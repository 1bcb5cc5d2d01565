/*
 * Drives a credit-trading order page: a stock code field, a shareholder account picker, an
 * optional entrust-type picker, price and count fields with step buttons, fund and
 * available-amount labels, and a five-level bid/ask quote, all looked up in an inflated layout by
 * onInit. The page type (4001–4006, 4022, 4023) sets tradeType 1–6. tradeType in turn picks buy
 * ("B") or sell ("S"), the 428 or 429 query action, the labels, the toolbar and the confirm
 * dialog. setData packs each LinkRequest's parameters by action, and getData parses each response
 * into shared fields such as stockCode, price, accountRows, availableCount and quoteTable before
 * calling dealAfterGetData, initData and repaint. doDealAfterGetData then pushes those fields into
 * the views. The constructor must read parameters and set the page flags before onInit builds
 * views, and goToTradeInfo snapshots the order into pendingOrder, which putCancelParams sends and
 * clears under action 400.
 */
package com.zalravel.android.simple.layout.collateral;

import android.app.Activity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.StockDialog;
import com.zalravel.android.simple.base.TradeCallback;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.data.TradeInfo;
import com.zalravel.android.simple.tool.tztSpinner;
import com.zalravel.android.simple.tool.tztTextView;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class MarginOrderView extends PageLayout implements TradeCallback
{
    /**
     * Count typed in the count field. It is captured when an order is submitted or a refresh is
     * forced, and an empty string clears the field on the next view update.
     */
    protected String countText;
    /**
     * Maximum buyable or sellable quantity as text. It is filled from column 2 of the selected
     * account row or from a stock-list column. updateAccountDisplay cuts any decimal part, so
     * "1500.00" becomes "1500".
     */
    protected String availableCount;
    /**
     * Bank value taken from a 428/429 response by parseQuoteResponse; resetState clears it.
     */
    protected String bankInfo;
    /**
     * Price shown in the latest-price cell of quoteTable. It comes from the response Price field
     * when the page allows it, otherwise from the current price.
     */
    protected String contactPrice;
    /**
     * First field of the last quote string, or "" when no quote string was present.
     */
    protected String lastPrice;
    /**
     * Previous close from field 5 of the quote string. Every price colour is compared against it
     * with the decimal point removed, and it falls back to "0.00" when no quote arrives.
     */
    protected String prevClose;
    /**
     * Code of the stock for which a ContactID price was last applied. A ContactID only overwrites
     * price when the current stock differs from this value.
     */
    protected String lastContactStock;
    /**
     * Set to stockCode once a quote or account response for that code arrives. goToTradeInfo only
     * proceeds when it equals the current code, so an order cannot be sent for a code that was
     * never queried.
     */
    protected String pendingStockCode;
    /**
     * Raw '|'-separated quote string. doDealAfterGetData refreshes the form only once this is
     * non-null.
     */
    protected String buySellInfo;
    /**
     * Text colours parallel to quoteTable, cell for cell: 7 rows by 6 columns.
     */
    protected int[][] priceColors;
    /**
     * Quote grid of 7 rows by 6 columns. Row 0 holds the latest price, change and current volume,
     * and row 1 holds limit-up, limit-down and total volume. Rows 2–6 hold buy levels one to five
     * in columns 1–2 and sell levels in columns 4–5, with labels in columns 0 and 3.
     */
    protected String[][] quoteTable;
    /**
     * Colours parallel to level2Table.
     */
    protected int[][] level2Colors;
    /**
     * Depth levels six to ten: 5 rows in the same column layout as rows 2–6 of quoteTable.
     */
    protected String[][] level2Table;
    /**
     * Shareholder account rows from the batch response with the header row dropped. Column 0 is
     * the account, column 1 the account type and column 2 the available quantity. m_nSelectIndex1
     * indexes this table, so every read assumes that index is in range.
     */
    protected String[][] accountRows;
    /**
     * Second account table, read by putRepayParams for page 1989 and for the PWTACCOUNT value.
     */
    protected String[][] accountRows2;
    /**
     * Rows offered for picking a stock. Choices from the 117 and 952 dialogs index into it, and a
     * 952 choice clears it.
     */
    protected String[][] stockRows;
    /**
     * Views below are resolved by id from the inflated layout in the init methods; most stay null
     * until onInit has run.
     */
    protected LinearLayout priceLayout;
    protected tztEditText priceEdit;
    protected LinearLayout toolbarLayout;
    protected LinearLayout countLayout;
    protected LinearLayout repayCountLayout;
    protected LinearLayout contractRowLayout;
    protected TextView contractLabel;
    protected tztEditText countEdit;
    protected tztEditText contractEdit;
    protected TextView maxCountView;
    protected TextView repayCountLabel;
    protected tztEditText repayCountEdit;
    protected LinearLayout coastLayout;
    protected TextView coastValue;
    /**
     * Time in milliseconds when updateTotalAmount last ran with the cost layout present.
     */
    protected long lastRefreshTime;
    protected Button submitButton;
    protected Button cancelButton;
    protected TextView tradeAmountLabel;
    protected TextView fundLabelView;
    protected TextView fundValueView;
    protected TextView tradeAmountValue;
    protected TextView latestPriceView;
    protected LinearLayout rootLayout;
    protected LinearLayout accountLayout;
    protected TextView accountSpinner;
    protected ImageView arrowImage;
    protected LinearLayout stockCodeLayout;
    protected tztEditText stockCodeEdit;
    protected TextView stockNameView;
    protected tztTextView refreshTextView;
    protected LinearLayout priceAddLayout;
    protected LinearLayout priceMinusLayout;
    protected LinearLayout countAddLayout;
    protected LinearLayout countMinusLayout;
    protected TextView priceAddIcon;
    protected TextView priceMinusIcon;
    protected TextView countAddIcon;
    protected TextView countMinusIcon;
    protected TextView priceAddStep;
    protected TextView priceMinusStep;
    protected TextView countAddStep;
    protected TextView countMinusStep;
    /**
     * Debt-amount column from a parseMaxCount response; -1 when the response names none.
     */
    protected int debitAmountIndex;
    /**
     * True on repay pages under trade mode 2. onInit then builds the repay-mode and
     * contract-number views.
     */
    protected boolean isRepayAccount;
    /**
     * Column of the serial number in lshRows and in rows read by parseLshList; -1 when the
     * response names none.
     */
    protected int lshIndex;
    /**
     * Column paired with lshIndex in each lshList entry. Its value is shown in the fund value when
     * a serial number is chosen.
     */
    protected int sqJeIndex;
    /**
     * Rows offered by showStockListDialog, filled by parseBankGrid with the header dropped.
     */
    protected String[][] lshRows;
    protected LinearLayout entrustTypeLayout;
    protected TextView entrustTypeSpinner;
    /**
     * Entrust-type tables built from preferences, each row a display name and a price-type code.
     * entrustTypes points at the table matching the account market, or at a single limit-order row
     * for any other market.
     */
    public String[][] shEntrustTypes;
    public String[][] szEntrustTypes;
    public String[][] entrustTypes;
    protected TextView totalVolumeView;
    protected TextView limitUpView;
    protected TextView limitDownView;
    protected TextView sellPrice1View;
    protected TextView sellCount1View;
    protected TextView buyPrice1View;
    protected TextView buyCount1View;
    protected TextView sellPrice2View;
    protected TextView sellCount2View;
    protected TextView buyPrice2View;
    protected TextView buyCount2View;
    protected TextView sellPrice3View;
    protected TextView sellCount3View;
    protected TextView buyPrice3View;
    protected TextView buyCount3View;
    protected TextView sellPrice4View;
    protected TextView sellCount4View;
    protected TextView buyPrice4View;
    protected TextView buyCount4View;
    protected TextView sellPrice5View;
    protected TextView sellCount5View;
    protected TextView buyPrice5View;
    protected TextView buyCount5View;
    /**
     * Column of the available quantity in pageInfo.rows. A value of -1 means the response gave
     * none, which skips the lookups that use it.
     */
    protected int availableIndex;
    /**
     * Available-quantity column from a parseBankGrid response, falling back to the kyindex key.
     */
    protected int hkAvailableIndex;
    /**
     * Order snapshot built by buildTradeRequest and consumed, then set to null, by
     * putCancelParams.
     */
    public TradeInfo pendingOrder;
    protected LinearLayout liushuihaoLayout;
    protected TextView liushuihaoLabel;
    protected TextView liushuihaoSpinner;
    protected LinearLayout repayModeLayout;
    protected TextView repayModeLabel;
    protected tztSpinner repayModeSpinner;
    /**
     * Code that a single-row stock list may match to skip the picker dialog.
     * putAccountContactParams also sends it as StockCode when the request carries no extra value.
     */
    protected String presetStockCode;
    /**
     * Fixed tag string set in the constructor.
     */
    protected final String dialogTag;
    /**
     * Label and value texts that updateFundViews writes into the fund and available views.
     */
    protected String fundLabelText;
    protected String fundValueText;
    protected String availableLabelText;
    protected String availableAmount;
    /**
     * Current stock code, shared by every request builder and parser on the page; "" means no
     * stock is loaded.
     */
    protected String stockCode;
    /**
     * Market number sent as NewMarketNo. It is taken from parameters, picker rows or the
     * NewMarketNo field of a quote.
     */
    protected String marketNo;
    /**
     * Price as last accepted from the price field, parameters or a ContactID. setPriceValue is the
     * only setter in this class, so every change is logged.
     */
    protected String price;
    protected String stockName;
    /**
     * Sent as NeedCheck with each 428/429 request; it stays "0" in this class.
     */
    protected String needCheck;
    protected String extraInfo;
    /**
     * Account type such as an "SH…" or "SZ…" value. setEntrustType picks the entrust-type table by
     * its prefix.
     */
    protected String accountType;
    /**
     * Trade kind 1–6 from initTradeType. Values 1, 3 and 5 buy and values 2, 4 and 6 sell
     * throughout the request and confirm code.
     */
    protected int tradeType;
    /**
     * When true, periodic and trade queries are skipped. It is set once a confirm dialog returns
     * action 23, and cleared by setData, setStockCode and the refresh button.
     */
    protected boolean refreshBlocked;
    /**
     * Stock code and name columns in pageInfo.rows. Each parser that fills rows resets them from
     * the response, and -1 means the response did not give one.
     */
    protected int nameIndex;
    protected int codeIndex;
    /**
     * Stock code and name columns read by parseBankGrid; it copies them into codeIndex and
     * nameIndex.
     */
    protected int priceColumnIndex;
    protected int stockNameColumnIndex;
    protected int stockCodeColumnIndex;
    /**
     * Code from the CommBatchEntrustInfo field of a 428 response. -2 means absent or another
     * action; for buy orders -1 shows only bankMoney, 0 shows a risk prompt, and 1 or -2 shows the
     * normal confirm.
     */
    protected int commBatchCode;
    /**
     * Value sent as CommBatchEntrustInfo; both request builders set it to "1" before sending.
     */
    protected String commBatchInfo;
    /**
     * Text shown with, or instead of, the buy confirm; taken from the BankMoney field of a 428
     * response.
     */
    protected String bankMoney;
    /**
     * Price step shown on the step buttons, 0.1 raised to volumeDecimals; for example, 3 decimals
     * give 0.001. volumeUnit always copies it.
     */
    protected float priceUnit;
    protected float volumeUnit;
    protected final int lotSize;
    /**
     * Decimal places from the Volume field of a quote. The price step methods also use it as an
     * index into AppUtil.powers.
     */
    protected int volumeDecimals;
    /**
     * When false, parseStockList drops its rows after reading the current stock's available
     * quantity.
     */
    protected boolean keepStockData;
    /**
     * Last available quantity matched by parseStockList; "0" when none matched.
     */
    protected String lastAvailableCount;
    protected String bankBalanceText;
    protected String bankNoticeText;
    /**
     * Risk-level column from a parseRiskIndex response.
     */
    protected int riskLevelIndex;
    /**
     * Total field read by parseBankGrid: TotalSQJE on page 4006 and TotalBLSL elsewhere.
     */
    protected String totalRepayInfo;
    /**
     * Serial-number and amount pairs appended by parseLshList. A 950 dialog choice indexes this
     * list, and ClearTradeData replaces it with an empty one.
     */
    protected ArrayList<String[]> lshList;
    /**
     * True during the periodic refresh cycle. While it is set, response handling leaves the typed
     * code, price and count alone, and sendRefreshRequest and updateFundViews send nothing.
     */
    public boolean isCreateReqJyRefresh;
    /**
     * Set before a query whose answer should update the available-amount value; doDealAfterGetData
     * clears it once that value is shown.
     */
    public boolean isPriceToChangeCount;
    /**
     * False only for brokers 2800 and 2801. When true, the contract edits are narrowed by one
     * step-button width plus padding.
     */
    public boolean isNewLayout;
    /**
     * Width given to the stock name view and the contract edits; the constructor derives it from
     * the body width.
     */
    public final int bodyWidth;
    /**
     * Right margin between a label and its edit in the contract rows.
     */
    protected int cellMargin;
    protected int hintColor;
    protected int selectHintColor;
    protected int listDivider;
    /**
     * True while the 936 dialog is choosing an entrust type rather than an account; the dialog
     * handler clears it after one choice.
     */
    public boolean isEntrustSelecting;
    /**
     * Whether the entrust-type row is visible, decided per broker and page type by initTradeFlag.
     */
    public boolean showEntrustType;
    /**
     * Price-type code of the chosen entrust type. "0" is a plain limit price, and any other value
     * locks the price field and changes the direction code.
     */
    protected String priceType;
    /**
     * Columns from an action 32 or multi-row 5061 response, used to read a 952 choice. -1 makes
     * that choice fall back to columns 0 and 2.
     */
    public int wtAccountTypeIndex;
    public int stockCodeIndex;
    public int stockNameIndex;
    /**
     * Set after a 952 stock choice, before the page re-queries.
     */
    public boolean needRefresh;
    /**
     * Length filter applied to the stock code field while it has focus. updateCountEdit swaps it
     * for 100 otherwise so that the "code(name)" text fits.
     */
    public int countMaxLength;
    /**
     * False from the moment a 428/429 query is sent until its response reaches getData;
     * goToTradeInfo refuses to submit meanwhile.
     */
    public boolean isRequestAllowed;
    /**
     * Shareholder account taken from parameters or from the chosen account row. parseBatchResponse
     * selects the account row matching it, ignoring case.
     */
    protected String shareholderAccount;
    /**
     * Set by readParamValues when both an account and an account type came in as parameters.
     */
    public boolean hasParamAccount;
    /**
     * Listener objects shared by several views; each is built once in the constructor with this
     * page as its owner.
     */
    protected View.OnTouchListener viewTouchListener;
    protected View.OnClickListener accountClickListener;
    protected AdapterView.OnItemSelectedListener paymentSelectListener;
    protected View.OnClickListener entrustClickListener;

    /**
     * Field defaults are set before readParamValues so that its parameter values win.
     * pageInfo.pageType is stored before initRepayFlag, initTradeFlag, initTradeType and setTitle
     * because each of them branches on it.
     */
    public MarginOrderView(Activity activity, View view, int pageType, Rect2 layoutBase)
    {
        super(activity, view, layoutBase, pageType, true);
        dialogTag = "CanDiaLog408";
        fundLabelText = "";
        fundValueText = "";
        availableLabelText = "";
        availableAmount = "";
        stockCode = "";
        marketNo = "";
        price = "";
        stockName = "";
        needCheck = "0";
        extraInfo = "";
        accountType = "";
        tradeType = 0;
        refreshBlocked = false;
        nameIndex = 1;
        codeIndex = 0;
        priceColumnIndex = 0;
        stockNameColumnIndex = 1;
        stockCodeColumnIndex = 0;
        commBatchCode = -2;
        commBatchInfo = "0";
        bankMoney = "";
        priceUnit = 0.01F;
        volumeUnit = 0.01F;
        lotSize = 100;
        volumeDecimals = 2;
        keepStockData = false;
        lastAvailableCount = null;
        bankBalanceText = null;
        bankNoticeText = "0";
        riskLevelIndex = -1;
        totalRepayInfo = "";
        lshList = new ArrayList<String[]>();
        isCreateReqJyRefresh = false;
        isPriceToChangeCount = false;
        // Decided before bodyWidth and any view exists, because the contract edits read it when
        // they are sized.
        isNewLayout = isNewLayoutMode();
        // Body width minus the two step buttons and a scaled 100; with a body of 720 px and a
        // scale of 2, that is 720 - 2*100 - 200 = 320.
        bodyWidth = GetBodyWidth() - getAddAndSubSize() * 2 - record.scaleDp(100);
        cellMargin = record.scaleDp(10);
        hintColor = AppUtil.getColor(getContext(), "tzt_hintcolor");
        selectHintColor = AppUtil.getColor(getContext(), "tzt_select_hintcolor");
        listDivider = AppUtil.getDrawableId(getContext(), "tzt_listviewdivider");
        isEntrustSelecting = false;
        showEntrustType = true;
        priceType = "0";
        wtAccountTypeIndex = -1;
        stockCodeIndex = -1;
        stockNameIndex = -1;
        needRefresh = false;
        countMaxLength = 6;
        isRequestAllowed = true;
        shareholderAccount = "";
        hasParamAccount = false;
        // Built here rather than in onInit so that views created later can share the same
        // instances.
        viewTouchListener = new TouchFocusDispatcher(this);
        accountClickListener = new ViewClickListener(this);
        paymentSelectListener = new ItemSelectedListener(this);
        entrustClickListener = new EntrustModeClickListener(this);
        // Gravity value 1 centres children horizontally.
        setGravity(1);

        // The toolbar is left out of the body rectangle in this style.
        if (record.isCftStyle())
        {
            m_pBodyRect = setHaveNotToolBar(true, m_pBodyRect);
        }

        // Fills stockCode, accounts, price and count from the incoming parameters.
        readParamValues();
        pageInfo.pageType = pageType;
        hasParamAccount = false;
        isRequestAllowed = true;
        initRepayFlag();
        initTradeFlag();
        initTradeType();
        setTitle();
    }

    /**
     * Chains the trade query after a 33 quote response or error. request.extra holds the BuySell
     * value that putQueryParams stored, so "1" (sell pages) sends 429 and any other value sends
     * 428. Nothing is sent during the periodic refresh cycle.
     */
    private void sendRefreshRequest(LinkRequest request)
    {
        if (!isCreateReqJyRefresh)
        {
            LinkRequest req = new LinkRequest("1".equals(request.extra) ? 429 : 428, 1,
                                              this, 1);
            // Marks the chained request as following a 33 quote.
            req.extra = "33";
            if (req != null)
            {
                // The chained request keeps the silence of the quote request that triggered it.
                req.silent = request.silent;
                req.finishRequest();
            }
        }
    }

    /**
     * True when pageInfo.rows has more than two rows, or has one or two rows whose first row has
     * more than one column. A single one-column row gives false.
     */
    public boolean hasStockRows()
    {
        return pageInfo.rows != null && pageInfo.rows.length > 0
               && (pageInfo.rows.length > 2 || pageInfo.rows[0].length > 1);
    }

    /**
     * Used for action 400 and 477 responses: clears the trade data using the response's error
     * number and shows its message in dialog 937. It always returns true.
     */
    protected boolean handleRequestError(LinkRequest req) throws Exception
    {
        ClearTradeData(2, req.errorNo, req.action);
        startDialog(937, "", req.errorMessage, 1);
        return true;
    }

    /**
     * Snapshots the form into pendingOrder for putCancelParams. The snapshot uses the selected
     * account row and tradeType, plus the entrust type when the entrust row exists. Any exception,
     * such as a missing account row, leaves a fresh TradeInfo in place of the half-filled one.
     */
    public void buildTradeRequest()
    {
        pendingOrder = new TradeInfo();

        try
        {
            pendingOrder.setAccount(AppConfig.addressLoader.account);
            pendingOrder.setStockCode(stockCode);
            // Columns 0 and 1 of the selected account row: account and account type.
            pendingOrder.setWtAccount(accountRows[m_nSelectIndex1][0]);
            pendingOrder.setWtAccountType(accountRows[m_nSelectIndex1][1]);
            // Buy for tradeType 1, 3 and 5, sell otherwise; the entrust branch below may replace
            // this.
            pendingOrder.setDirection(tradeType != 1 && tradeType != 3
                           && tradeType != 5 ? "S" : "B");
            pendingOrder.setVolume(countText);

            if (entrustTypeLayout != null)
            {
                // Index 0 is the default entrust type. Any other type sends the literal price "1"
                // instead of the typed price.
                if (m_nSelectIndex7 > 0)
                {
                    pendingOrder.setPrice("1");
                } else
                {
                    pendingOrder.setPrice(price);
                }

                pendingOrder.setPriceType(priceType);
                // The direction code folds the price type in for plain buy and sell. For example,
                // tradeType 1 with price type "2" gives "2B".
                String direction = getDirectionCode(tradeType, priceType);
                pendingOrder.setDirection(direction);
            } else
            {
                pendingOrder.setPrice(price);
                pendingOrder.setPriceType("0");
            }

            pendingOrder.setCreditType("" + tradeType);

            // Broker 1900 always marks the contact id as used, sending "" unless trade mode 2 with
            // the "specified contract" repay mode gave one. Other brokers mark it only in that
            // case.
            if (AppConfig.config.brokerId == 1900)
            {
                if (AppConfig.config.tradeMode == 2 && m_nSelectIndex6 == 1
                        && liushuihaoSpinner != null && liushuihaoSpinner.getText() != null)
                {
                    pendingOrder.setContactId(liushuihaoSpinner.getText().toString());
                } else
                {
                    pendingOrder.setContactId("");
                }

                pendingOrder.setUseContactId(true);
            } else if (AppConfig.config.tradeMode == 2 && m_nSelectIndex6 == 1
                       && liushuihaoSpinner != null && liushuihaoSpinner.getText() != null)
            {
                pendingOrder.setContactId(liushuihaoSpinner.getText().toString());
                pendingOrder.setUseContactId(true);
            }

            // The batch value is forced to "1" on every snapshot.
            commBatchInfo = "1";
            pendingOrder.setCommBatchInfo(commBatchInfo);
        } catch (Exception e)
        {
            pendingOrder = new TradeInfo();
            Logger.log("error", Logger.getStackTrace(e));
        }
    }

    /**
     * A back press first hides an open keyboard. Otherwise it reads the stock parameters with the
     * flag set, stops the stock refresh and leaves the page.
     */
    @Override
    public void BackPage()
    {
        if (!record.isOutsideGroup(m_pView) && record.getViewGroup(m_pView).keyBoardView.isShowing())
        {
            record.getViewGroup(m_pView).keyBoardView.hide();
        } else
        {
            // The same three parameter calls that readParamValues makes, with their results
            // discarded.
            AppUtil.getParam("PARAM_STOCKCODE", true);
            AppUtil.getParam("PARAM_STOCKWTACCOUNT", true);
            AppUtil.getParam("PARAM_STOCKWTACCOUNTTYPE", true);
            CancelRefreshStock();
            super.BackPage();
        }
    }

    /**
     * Shows price × count with two decimals in the cost layout; for example, 10.50 × 300 gives
     * "3150.00". Nothing is shown when the price is at most 0.00001 or the count field is empty,
     * and the layout's visibility is then left as it was.
     */
    public void updateTotalAmount()
    {
        if (coastLayout != null)
        {
            float price = AppUtil.toFloat(priceEdit.getText().toString());
            float count = AppUtil.toFloat(countEdit.getText().toString());

            if (price > 1.0E-5f && count >= 0.0f && !AppUtil.isEmpty(countEdit.getText().toString()))
            {
                // "%%.%df" formatted with 2 yields the pattern "%.2f".
                String formatPattern = "%%.%df";
                String formatString = String.format(formatPattern, 2);
                String amount = String.format(formatString, price * count);
                coastLayout.setVisibility(View.VISIBLE);
                coastValue.setText(amount);
                // Posts a HideTipRunnable one second later.
                scheduleAmountUpdate();
            }

            // Updated whenever the cost layout exists, even when no amount was shown.
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    /**
     * Drops everything tied to the current stock: code, market, account, rows, price, count, quote
     * cells and account rows. It then pushes the blank values into the views. The quote arrays are
     * kept and only their cells are blanked, so their shape survives for the next quote.
     */
    @Override
    public void ClearCodeInfo()
    {
        // Runs the parent's clearing before this page's fields are reset.
        super.ClearCodeInfo();
        accountType = "";
        marketNo = "";
        shareholderAccount = "";
        pageInfo.rows = null;
        stockCode = "";
        AppUtil.getParam("PARAM_STOCKCODE", true);
        setPriceValue("", "ClearCodeInfo");
        countText = "";
        extraInfo = "";
        availableCount = "";
        // resetState empties accountRows, so the updateAccountDisplay call below shows the account
        // placeholder.
        resetState();
        CancelRefreshStock();

        // quoteTable[0].length bounds every row; all seven rows are six cells wide.
        if (quoteTable != null)
        {
            for (int i = 0; i < quoteTable.length; ++i)
            {
                for (int j = 0; j < quoteTable[0].length; ++j)
                {
                    quoteTable[i][j] = "";
                }
            }
        }

        // With an empty accountRows this shows the placeholder text and clears availableCount.
        updateAccountDisplay(m_nSelectIndex1);

        // stockName is "" after resetState, so the name view is blanked.
        if (stockNameView != null)
        {
            if (!stockName.equals(stockNameView.getText().toString()))
            {
                if (!AppUtil.isEmpty(price))
                {
                    setPriceEditText(price, "ClearCodeInfo.1");
                }
            }

            stockNameView.setText(stockName);
        }

        if (entrustTypeSpinner != null)
        {
            // Entrust-type placeholder text in the hint colour; entrustTypes is dropped until an
            // account is chosen again.
            entrustTypeSpinner.setText("委托方式");
            entrustTypeSpinner.setTextColor(hintColor);
            entrustTypes = null;
        }

        // price was cleared above, so this branch runs and blanks the price edit.
        if (priceEdit != null)
        {
            if ((priceEdit.getText() != null && priceEdit.getText().toString().equals(""))
                    || (price != null && price.equals("")))
            {
                setPriceEditText(price, "ClearCodeInfo.2");
            }
        }

        // countText was cleared above, so the count edit is blanked too.
        if (countEdit != null)
        {
            if ((countEdit.getText() != null && countEdit.getText().toString().equals(""))
                    || (countText != null && countText.equals("")))
            {
                countEdit.setText(countText);
            }
        }

        fundValueText = "";

        if (fundValueView != null)
        {
            fundValueView.setText("");
        }

        // availableCount was cleared above, so the available amount is cleared as well.
        availableAmount = availableCount;

        if (maxCountView != null)
        {
            maxCountView.setText("");
        }

        // Trade-options mode 0 hides the maximum-count view altogether.
        if (AppConfig.config.tradeOptions.getMode() == 0)
        {
            if (maxCountView != null)
            {
                maxCountView.setVisibility(View.GONE);
            }
        }

        // Writes the blanked quote cells into the views; the colours keep whatever the last quote
        // set.
        if (quoteTable != null)
        {
            if (latestPriceView != null)
            {
                latestPriceView.setText(quoteTable[0][1]);
                latestPriceView.setTextColor(priceColors[0][1]);

                totalVolumeView.setText(formatValue(quoteTable[1][5], 2));
                totalVolumeView.setTextColor(priceColors[1][5]);

                limitUpView.setText(quoteTable[1][1]);
                limitUpView.setTextColor(priceColors[1][1]);

                limitDownView.setText(quoteTable[1][3]);
                limitDownView.setTextColor(priceColors[1][3]);

                buyPrice1View.setText(quoteTable[2][1]);
                buyCount1View.setText(formatValue(quoteTable[2][2], 2));
                sellPrice1View.setText(quoteTable[2][4]);
                sellCount1View.setText(formatValue(quoteTable[2][5], 2));

                buyPrice1View.setTextColor(priceColors[2][1]);
                buyCount1View.setTextColor(priceColors[2][2]);
                sellPrice1View.setTextColor(priceColors[2][4]);
                sellCount1View.setTextColor(priceColors[2][5]);

                buyPrice2View.setText(quoteTable[3][1]);
                buyCount2View.setText(formatValue(quoteTable[3][2], 2));
                sellPrice2View.setText(quoteTable[3][4]);
                sellCount2View.setText(formatValue(quoteTable[3][5], 2));

                buyPrice2View.setTextColor(priceColors[3][1]);
                buyCount2View.setTextColor(priceColors[3][2]);
                sellPrice2View.setTextColor(priceColors[3][4]);
                sellCount2View.setTextColor(priceColors[3][5]);

                buyPrice3View.setText(quoteTable[4][1]);
                buyCount3View.setText(formatValue(quoteTable[4][2], 2));
                sellPrice3View.setText(quoteTable[4][4]);
                sellCount3View.setText(formatValue(quoteTable[4][5], 2));

                buyPrice3View.setTextColor(priceColors[4][1]);
                buyCount3View.setTextColor(priceColors[4][2]);
                sellPrice3View.setTextColor(priceColors[4][4]);
                sellCount3View.setTextColor(priceColors[4][5]);

                buyPrice4View.setText(quoteTable[5][1]);
                buyCount4View.setText(formatValue(quoteTable[5][2], 2));
                sellPrice4View.setText(quoteTable[5][4]);
                sellCount4View.setText(formatValue(quoteTable[5][5], 2));

                buyPrice4View.setTextColor(priceColors[5][1]);
                buyCount4View.setTextColor(priceColors[5][2]);
                sellPrice4View.setTextColor(priceColors[5][4]);
                sellCount4View.setTextColor(priceColors[5][5]);

                buyPrice5View.setText(quoteTable[6][1]);
                buyCount5View.setText(formatValue(quoteTable[6][2], 2));
                sellPrice5View.setText(quoteTable[6][4]);
                sellCount5View.setText(formatValue(quoteTable[6][5], 2));

                buyPrice5View.setTextColor(priceColors[6][1]);
                buyCount5View.setTextColor(priceColors[6][2]);
                sellPrice5View.setTextColor(priceColors[6][4]);
                sellCount5View.setTextColor(priceColors[6][5]);
            }
        }
    }

    /**
     * Extends the parent's clearing. When it reports success, the page also drops its stock,
     * price, count, serial numbers, entrust types and quote cells. A dummy action-0 request is
     * then run through dealAfterGetData to redraw the form, and any exception from that redraw is
     * ignored. The parent's result is returned unchanged.
     */
    @Override
    public boolean ClearTradeData(int diff, int errorNo, int action)
    {
        boolean result = super.ClearTradeData(diff, errorNo, action);

        if (result)
        {
            stockCode = "";
            AppUtil.getParam("PARAM_STOCKCODE", true);
            setPriceValue("", "ClearTradeData");
            countText = "";
            extraInfo = "";
            shareholderAccount = "";
            resetState();
            CancelRefreshStock();
            lshList = new ArrayList<String[]>();
            entrustTypes = null;

            if (quoteTable != null)
            {
                for (int i = 0; i < quoteTable.length; ++i)
                {
                    for (int j = 0; j < quoteTable[0].length; ++j)
                    {
                        quoteTable[i][j] = "";
                    }
                }
            }

            // Action 0 takes the default branch of doDealAfterGetData.
            try
            {
                dealAfterGetData(new LinkRequest(0, 0, null));
            } catch (Exception e)
            {
            }
        }

        return result;
    }

    /**
     * Posts a HideTipRunnable to run one second later.
     */
    public void scheduleAmountUpdate()
    {
        postDelayed(new HideTipRunnable(this), 1000L);
    }

    /**
     * Routes dialog results by dialog id. List pickers store the chosen index and reload the stock
     * or account. The 936 dialog serves both account and entrust-type choices. Dialogs 4001–4006,
     * 4022 and 4023, the trade confirms opened by goToTradeInfo, lead to a fresh query when they
     * return action 23.
     */
    @Override
    public void DealDialogAction(int dialogId, int action, String value)
    {
        // Dialog 941 is the plain notice dialog and carries no choice.
        if (dialogId == 941)
        {
            return;
        }

        switch (dialogId)
        {
            // Choice from a stock list. Writing the code edit goes through the text watcher
            // attached in initStockCodeViews.
            case 117:
                marketNo = "";
                accountType = "";
                stockCodeEdit.setText(stockRows[action][0]);
                break;
            // Stock pickers opened from doDealAfterGetData; the choice indexes pageInfo.rows.
            case 403:
            case 415:
            case 416:
            case 7114:
                m_nSelectIndex4 = action;
                setStockValue(m_nSelectIndex4);
                return;
            // Entrust-type choice: store the index, re-apply the entrust table for the selected
            // account's type, and re-query silently.
            case 936:
                if (isEntrustSelecting)
                {
                    m_nSelectIndex7 = action;

                    if (accountRows != null && m_nSelectIndex1 < accountRows.length)
                    {
                        setEntrustType(accountRows[m_nSelectIndex1][1]);
                        createTradeQueryReq(true);
                    }

                    isEntrustSelecting = false;
                    return;
                }

                // Both flags are computed before m_nSelectIndex1 is overwritten, so a re-query
                // happens only when the account really changed. Sell types 2, 4 and 6 use 429 and
                // buy types 1, 3 and 5 use 428.
                boolean needQuery1 = m_nSelectIndex1 != action
                                     && (tradeType == 2 || tradeType == 4 || tradeType == 6);
                boolean needQuery2 = m_nSelectIndex1 != action
                                     && (tradeType == 1 || tradeType == 3 || tradeType == 5);

                m_nSelectIndex1 = action;
                updateAccountDisplay(m_nSelectIndex1);

                if (needQuery1)
                {
                    // Blocks submission until the 428/429 answer arrives, and asks
                    // doDealAfterGetData to refresh the available amount from it.
                    isRequestAllowed = false;
                    setPriceChangeState(true, "DealDialogAction.DialogSelectAccount1");

                    LinkRequest req1 = new LinkRequest(429, 1,
                                                       this, 1);

                    if (req1 != null)
                    {
                        req1.silent = false;
                        req1.finishRequest();
                    }
                } else if (needQuery2)
                {
                    isRequestAllowed = false;
                    setPriceChangeState(true, "DealDialogAction.DialogSelectAccount1");

                    LinkRequest req2 = new LinkRequest(428, 1,
                                                       this, 1);

                    if (req2 != null)
                    {
                        req2.silent = false;
                        req2.finishRequest();
                    }
                }

                return;
            // Action 4 from dialog 947 leaves the page.
            case 947:
                if (action == 4)
                {
                    BackPage();
                }

                return;
            // Serial-number choice: shows the number and puts its paired amount in the fund value.
            // The index must be within lshList.
            case 950:
                m_nSelectIndex5 = action;
                liushuihaoSpinner.setText(lshList.get(m_nSelectIndex5)[0]);
                fundValueText = lshList.get(m_nSelectIndex5)[1];
                fundValueView.setText(fundValueText);
                return;
            // Choices from index 1 up use the columns named by an action 32 or 5061 response when
            // both are in range for the chosen row. Otherwise they use column 0 for the code and
            // column 2 for the market and account type.
            case 952:
                if (action >= 1 && stockRows != null && stockRows.length >= 0)
                {
                    if (stockCodeIndex >= 0 && stockCodeIndex < stockRows[action].length
                            && wtAccountTypeIndex >= 0 && wtAccountTypeIndex < stockRows[action].length)
                    {
                        stockCode = stockRows[action][stockCodeIndex];
                        marketNo = stockRows[action][wtAccountTypeIndex];
                        accountType = stockRows[action][wtAccountTypeIndex];
                    } else
                    {
                        stockCode = stockRows[action][0];
                        marketNo = stockRows[action][2];
                        accountType = stockRows[action][2];
                    }

                    // The picker rows are spent once a choice is made.
                    stockRows = null;
                    needRefresh = true;
                    createReq(false);
                    break;
                }

                return;
            default:
                break;
        }

        // Confirm dialogs returning action 23 block the periodic refresh and issue one new query.
        if (action == 23)
        {
            switch (dialogId)
            {
                case 4001:
                case 4002:
                case 4003:
                case 4004:
                case 4005:
                case 4006:
                case 4022:
                case 4023:
                    refreshBlocked = true;
                    CancelRefreshStock();
                    createReq(false);
                    break;
            }
        }
    }

    /**
     * Resets quoteTable to 7 by 6 placeholder rows, with labels in columns 0 and 3 and "--" in the
     * level cells, and builds a matching colour table filled with the normal colour.
     */
    protected void initQuoteTable()
    {
        quoteTable = new String[][] {
                {       "最新", "", "涨幅", "", "现量", ""
                },
                {       "涨停", "", "跌停", "", "总量", ""
                },
                {       "买一", "--", "--", "卖一", "--", "--"
                },
                {       "买二", "--", "--", "卖二", "--", "--"
                },
                {       "买三", "--", "--", "卖三", "--", "--"
                },
                {       "买四", "--", "--", "卖四", "--", "--"
                },
                {       "买五", "--", "--", "卖五", "--", "--"
                }
            };
        // Equivalent to new int[7][6], sized from the table just built.
        priceColors = (int[][]) Array.newInstance(int.class, new int[] { quoteTable.length, quoteTable[0].length });

        for (int i = 0; i < quoteTable.length; ++i)
        {
            for (int j = 0; j < quoteTable[i].length; ++j)
            {
                priceColors[i][j] = AppUtil.normalColor;
            }
        }

        // Brokers 1600 and 1602 blank the current-volume label and value.
        if ((AppConfig.config.brokerId == 1600) || (AppConfig.config.brokerId == 1602))
        {
            quoteTable[0][4] = "";
            quoteTable[0][5] = "";
        }
    }

    /**
     * Resets level2Table to five placeholder rows and a same-sized colour table in the normal
     * colour.
     */
    protected void initLevel2Table()
    {
        level2Table = new String[][] {
                {       "买一", "--", "--", "卖一", "--", "--"
                },
                {       "买二", "--", "--", "卖二", "--", "--"
                },
                {       "买三", "--", "--", "卖三", "--", "--"
                },
                {       "买四", "--", "--", "卖四", "--", "--"
                },
                {       "买五", "--", "--", "卖五", "--", "--"
                }
            };
        level2Colors = (int[][]) Array.newInstance(int.class, new int[] { level2Table.length, level2Table[0].length });

        for (int i = 0; i < level2Table.length; ++i)
        {
            for (int j = 0; j < level2Table[i].length; ++j)
            {
                level2Colors[i][j] = AppUtil.normalColor;
            }
        }
    }

    /**
     * Moves focus to the count field and widens the code filter to 100 characters, so the
     * "code(name)" text set later is not cut to six.
     */
    public void focusCountEdit()
    {
        countEdit.setFocusable(true);
        countEdit.setFocusableInTouchMode(true);
        countEdit.requestFocus();
        stockCodeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
    }

    /**
     * The account "spinner" is a TextView; the shared click listener handles the selection.
     */
    public void initAccountSpinner()
    {
        accountLayout = ((LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_account")));
        accountSpinner = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_widgetspinner_account")));
        accountSpinner.setBackgroundDrawable(AppConfig.spinnerBackground);
        accountSpinner.setOnClickListener(accountClickListener);
        // Ids are replaced by each view's hash code, as for the other views on this page.
        accountSpinner.setId(accountSpinner.hashCode());
        accountSpinner.setTextColor(hintColor);
    }

    /**
     * The entrust row plus the Shanghai and Shenzhen entrust tables read from preferences;
     * setEntrustType later chooses between the tables by account-type prefix.
     */
    protected void initEntrustTypeView()
    {
        entrustTypeLayout = ((LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_shujiaweituo")));
        shEntrustTypes = AppUtil.splitTable(AppConfig.getPreferences().getValue("tztstockpricetypehz", 4));
        szEntrustTypes = AppUtil.splitTable(AppConfig.getPreferences().getValue("tztstockpricetypesz", 4));
        entrustTypeSpinner = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_widgetspinner_shujiaweituo")));
        entrustTypeSpinner.setBackgroundDrawable(AppConfig.spinnerBackground2);
        entrustTypeSpinner.setTextColor(hintColor);
        entrustTypeSpinner.setOnClickListener(entrustClickListener);
    }

    /**
     * Step-button background by page type: buy pages 4001, 4003 and 4005 get the buy arrow and
     * sell pages 4002, 4004 and 4006 the sell arrow. Any other page, including 4022 and 4023, gets
     * 0.
     */
    public int getArrowBackground()
    {
        int background = 0;

        switch (pageInfo.pageType)
        {
            case 4001:
            case 4003:
            case 4005:
                background = AppUtil.getDrawableId(getContext(), "tzt_arrowbuybg_hkstock");
                break;
            case 4002:
            case 4004:
            case 4006:
                background = AppUtil.getDrawableId(getContext(), "tzt_arrowsellbg_hkstock");
                break;
        }

        return background;
    }

    /**
     * Price row: minus button, price edit and plus button, each with its own touch listener and
     * the page-type arrow background.
     */
    public void initPriceViews()
    {
        priceLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_price"));
        priceLayout.setId(priceLayout.hashCode());

        priceMinusLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_price_subprice"));
        priceMinusLayout.setId(priceMinusLayout.hashCode());
        priceMinusIcon = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_price_subprice_icon"));
        priceMinusStep = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_price_subprice_step"));

        priceMinusLayout.setOnTouchListener(new PriceFieldTouchListener(this));
        priceMinusLayout.setBackgroundResource(getArrowBackground());

        priceEdit = ((tztEditText) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_edit_price")));
        // 8194 is a number class with the decimal flag, so the price keyboard accepts a point.
        priceEdit.setInputType(8194);
        // Focus and text changes on the price edit reach onFocusChange and the shared text
        // watcher.
        SetFocusChanged(priceEdit);
        SetTextChanged(priceEdit);
        priceEdit.attachKeyboard(this, priceEdit);

        priceAddLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_price_addprice"));
        priceAddLayout.setId(priceAddLayout.hashCode());
        priceAddIcon = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_price_addprice_icon"));
        priceAddStep = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_price_addprice_step"));

        priceAddLayout.setOnTouchListener(new VolumeFieldTouchListener(this));
        priceAddLayout.setBackgroundResource(getArrowBackground());
    }

    /**
     * Count row: minus button, count edit, plus button and the clickable maximum-count view.
     */
    public void initCountViews()
    {
        countLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_count"));
        countLayout.setId(countLayout.hashCode());

        countMinusLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_count_subcount"));
        countMinusLayout.setId(countMinusLayout.hashCode());
        countMinusIcon = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_count_subcount_icon"));
        countMinusStep = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_count_subcount_step"));
        countMinusLayout.setOnTouchListener(new ExtraFieldTouchListener(this));

        countMinusLayout.setBackgroundResource(getArrowBackground());
        countEdit = ((tztEditText) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_edit_count")));
        countEdit.setId(countEdit.hashCode());
        // Input type 2 is a plain number, since counts are whole units.
        countEdit.setInputType(2);
        countEdit.attachKeyboard(this, countEdit);
        countEdit.setNumericKeyboard(true);
        SetTextChanged(countEdit);

        countAddLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_count_addcount"));
        countAddLayout.setId(countAddLayout.hashCode());
        countAddIcon = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_count_addcount_icon"));
        countAddStep = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_count_addcount_step"));
        countAddLayout.setOnTouchListener(new SecondExtraTouchListener(this));

        countAddLayout.setBackgroundResource(getArrowBackground());
        maxCountView = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_count_cancount")));
        maxCountView.setId(maxCountView.hashCode());
        // Tapping the maximum-count view uses the same FillCodeClickListener as the
        // available-amount value.
        bindClick(maxCountView);
    }

    /**
     * The cost layout is optional in the inflated layout; when it is absent, coastLayout stays
     * null and updateTotalAmount does nothing.
     */
    public void initCoastView()
    {
        coastLayout = ((LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_trade_linear_popcoastmoney_layout")));

        if (coastLayout != null)
        {
            coastLayout.setId(coastLayout.hashCode());
            coastValue = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                    "tzt_trade_linear_popcoastmoney_value")));
        }
    }

    /**
     * True only for brokers 2100 and 2101 on page 4006 when PARAM_INFOSTRING1 is non-empty. In
     * this mode onConnected reads the stock code parameter with the flag false, and onInit shows
     * the contract rows.
     */
    public boolean isContactMode()
    {
        return (AppConfig.config.brokerId == 2100 || AppConfig.config.brokerId == 2101) && pageInfo.pageType == 4006
               && !AppUtil.getParam("PARAM_INFOSTRING1", false).equals("");
    }

    /**
     * In contract mode, builds the contract-number and repay-count rows and fills them from the
     * comma-separated detail parameter. For example, "C1,500,..." gives contract "C1" and count
     * "500". With fewer than two fields both edits start empty.
     */
    public void initContractRow()
    {
        int noOffset = 0;

        if (isContactMode())
        {
            // The same parameter supplies fields 2–5 to the DEBITSTR value in putSubmitParams.
            String[] splitData = AppUtil.getParam("PARAM_STOCKDETAIL_CONTENT1", false).split(",");
            contractRowLayout = newMultyLinearLayout(AppConfig.config.useCellStyle ? AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline") : AppUtil.getDrawableId(
                                   getContext(), "tzt_tablegroupcellcenternoline"),
                               AppConfig.config.useCellStyle ? 2 : 0);
            contractRowLayout.setPadding(contractRowLayout.getPaddingLeft(), 0, contractRowLayout.getPaddingRight(), 0);
            contractRowLayout.setId(contractRowLayout.hashCode());

            contractLabel = newTextView("合约编号", -1, record.textSize, -2,
                                        0);
            LinearLayout.LayoutParams lpSpace = new LinearLayout.LayoutParams(-2, -2);
            lpSpace.rightMargin = cellMargin;
            contractLabel.setLayoutParams(lpSpace);
            contractLabel.setId(contractLabel.hashCode());

            contractEdit = newEditText("合约编号", bodyWidth
                       - (isNewLayout ? getAddAndSubSize() + m_nBorderPadding
                          : 0), -2);
            contractEdit.setId(contractEdit.hashCode());
            contractEdit.setInputType(2);

            // Field 0 is used only when at least two fields exist.
            String text = splitData == null || splitData.length < 2 ? ""
                          : splitData[0];
            contractEdit.setText(text);

            repayCountLayout = newMultyLinearLayout(AppConfig.config.useCellStyle ? AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline") : AppUtil.getDrawableId(
                                   getContext(), "tzt_tablegroupcellcenternoline"),
                               AppConfig.config.useCellStyle ? 2 : 0);
            repayCountLayout.setPadding(repayCountLayout.getPaddingLeft(), 0, repayCountLayout.getPaddingRight(), 0);
            repayCountLayout.setId(repayCountLayout.hashCode());

            repayCountLabel = newTextView("需还款数量", -1, record.textSize, -2,
                                          0);
            repayCountLabel.setLayoutParams(lpSpace);
            repayCountLabel.setId(repayCountLabel.hashCode());

            repayCountEdit = newEditText("需还款数量", bodyWidth
                       - (isNewLayout ? getAddAndSubSize() + m_nBorderPadding
                          : noOffset), -2);
            repayCountEdit.setId(repayCountEdit.hashCode());
            repayCountEdit.setInputType(2);

            String text2 = splitData == null || splitData.length < 2 ? ""
                           : splitData[1];
            repayCountEdit.setText(text2);
            contractRowLayout.addView(contractLabel);
            contractRowLayout.addView(contractEdit);
            repayCountLayout.addView(repayCountLabel);
            repayCountLayout.addView(repayCountEdit);
        }
    }

    /**
     * Builds the repay-mode picker with two options, automatic order and a specified contract. The
     * prompt and label word are chosen by page type: 4005 and 4025 use the word for returning
     * securities, and 4006, 4024 and 4026 the word for repaying money.
     */
    public void initRepayModeView()
    {
        String tip = "";

        switch (pageInfo.pageType)
        {
            case 4005:
            case 4025:
                tip = "还券";
                break;
            case 4006:
            case 4024:
                tip = "还款";
                break;
            case 4026:
                tip = "还款";
                break;
        }

        repayModeLayout = ((LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_huankuanfangshi")));
        repayModeLayout.setId(repayModeLayout.hashCode());
        repayModeLayout.setVisibility(View.VISIBLE);

        repayModeLabel = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_lable_huankuanfangshi")));
        repayModeLabel.setText(tip + "方式");
        repayModeSpinner = ((tztSpinner) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_spinner_huankuanfangshi")));
        repayModeSpinner.setPrompt("选择" + tip + "方式");
        repayModeSpinner.setBackgroundDrawable(AppConfig.spinnerBackground3);
        repayModeSpinner.setMinimumHeight(record.scaleDp(50));

        // Position 0 is the automatic mode and position 1 the specified-contract mode;
        // onRepayMethodSelected shows the contract-number row only for position 1.
        ArrayList<String> options = new ArrayList<String>();
        options.add("系统自动顺序" + tip);
        options.add("指定合约" + tip);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(AppConfig.activity,
                AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"), options);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        repayModeSpinner.setAdapter(adapter);
        repayModeSpinner.setSelection(0);
        repayModeSpinner.setOnItemSelectedListener(paymentSelectListener);
    }

    /**
     * Serial-number row, whose value view acts as a spinner through the shared click listener.
     */
    public void initLiushuihaoView()
    {
        liushuihaoLayout = ((LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_liushuihao")));
        liushuihaoLayout.setId(liushuihaoLayout.hashCode());
        liushuihaoLabel = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_lable_liushuihao")));
        liushuihaoSpinner = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_widgetspinner_liushuihao")));
        liushuihaoSpinner.setBackgroundDrawable(AppConfig.spinnerBackground4);
        liushuihaoSpinner.setOnClickListener(accountClickListener);
        liushuihaoSpinner.setId(liushuihaoSpinner.hashCode());
        // This tag sets the serial-number spinner apart from the account spinner, which shares the
        // same click listener.
        liushuihaoSpinner.setTag("LiuShuiHaoSpinner");
        liushuihaoSpinner.setTextColor(hintColor);
    }

    /**
     * Handles a failed request. A 33 quote failure still chains the trade query, unless it was
     * silent. For other actions an empty message is ignored, error -206010 loads the stock list
     * from the response, negative codes clear the trade data and show dialog 938, and positive
     * codes go to showErrorMessage.
     */
    @Override
    public void SetReqErrorMsg(String msg, int action, LinkRequest req)
    {
        // A send in progress is wound up before the error is handled.
        if (m_bHaveSending)
        {
            sendData(false, true, 100);
        }

        // A failed quote still marks the code as queried and moves on to the 428/429 trade query.
        if (req.action == 33)
        {
            if (!req.silent)
            {
                CancelRefreshStock();
                pendingStockCode = stockCode;
                sendRefreshRequest(req);
            }
        } else
        {
            // A failure without a message is dropped silently.
            if (AppUtil.isEmpty(msg))
            {
                return;
            }

            // This error code carries a stock list, which is kept in stockRows for a picker.
            if (req.errorNo == -206010)
            {
                stockRows = record.loadAccountNames(m_pLayoutBase, req);
            } else if (req.errorNo < 0)
            {
                // The trade data is cleared before the dialog opens; session errors and 428/429
                // failures also stop the refresh.
                ClearTradeData(2, req.errorNo, req.action);

                // A pending available-amount update is abandoned with the failed query.
                if (req.isSessionError() || req.action == 428 || req.action == 429)
                {
                    if (isPriceToChangeCount)
                    {
                        setPriceChangeState(false, "SetReqErrorMsg");
                    }

                    CancelRefreshStock();
                }

                startDialog(938, "", msg, 3);
            } else
            {
                showErrorMessage(msg, action);
            }
        }
    }

    /**
     * Every edit passed here gets its own StockCodeTextWatcher bound to that edit.
     */
    @Override
    public void SetTextChanged(tztEditText edt)
    {
        edt.addTextChangedListener(new StockCodeTextWatcher(this, edt));
    }

    /**
     * Builds the Direction value. An empty price type gives null. Types 1 and 2 with a price type
     * other than "0" give that type plus "B" or "S"; for example, 2 with "3" gives "3S". Otherwise
     * types 1, 3 and 5 give "B" and 2, 4 and 6 give "S", and any other type gives "".
     */
    public String getDirectionCode(int tradeType, String priceType)
    {
        if (AppUtil.isEmpty(priceType))
        {
            return null;
        }

        String directionCode = "";

        if (tradeType == 1 && !"0".equals(priceType))
        {
            directionCode = priceType + "B";
        } else if (tradeType == 2 && !"0".equals(priceType))
        {
            directionCode = priceType + "S";
        } else if (tradeType == 5 || tradeType == 3
                   || tradeType == 1)
        {
            directionCode = "B";
        } else if (tradeType == 6 || tradeType == 4
                   || tradeType == 2)
        {
            directionCode = "S";
        }

        return directionCode;
    }

    /**
     * Returns data[index] when the array and field exist and the field is non-empty, else "". A
     * short or empty quote string therefore yields blank cells rather than an exception.
     */
    protected String getField(String[] data, int index)
    {
        if (data != null && index < data.length && !AppUtil.isEmpty(data[index]))
        {
            return data[index];
        } else
        {
            return "";
        }
    }

    /**
     * Tap on the code field's right icon (CodeRefreshListener, StockRefreshListener). Pages with a
     * stock list to offer override it; the base page has none.
     */
    public void onPageShow()
    {
    }

    /**
     * On connection the price and available amount are reset, and the stock code is read again
     * from parameters. In contract mode it is read with the flag false and otherwise with true.
     */
    @Override
    public void onConnected()
    {
        setPriceValue("", "SetReqStockCode");
        availableCount = "";

        if (isContactMode())
        {
            stockCode = AppUtil.getParam("PARAM_STOCKCODE", false);
        } else
        {
            stockCode = AppUtil.getParam("PARAM_STOCKCODE", true);
        }

        if (stockCodeEdit != null)
        {
            stockCodeEdit.setText(stockCode);
        }

        // With a preset code the cursor jumps straight to the count.
        if (!AppUtil.isEmpty(stockCode))
        {
            focusCountEdit();
        }
    }

    /**
     * Applies a chosen row of pageInfo.rows. The account rows and price are dropped, and the row's
     * code is written into the edit, or reloaded through setStockCode when it equals the current
     * code. The row's available quantity is then shown.
     */
    protected void setStockValue(int which)
    {
        setPriceValue("", "setStockValue");
        accountRows = null;
        accountType = "";

        // Only the width of the first row is checked; the chosen row is assumed to be as wide.
        if ((pageInfo.rows != null) && (pageInfo.rows.length > which)
                && (pageInfo.rows[0].length > codeIndex))
        {
            // A different code goes through the edit; the same code is reloaded directly with
            // setStockCode.
            if (!pageInfo.rows[which][codeIndex].equals(stockCode))
            {
                stockCodeEdit.setText(pageInfo.rows[which][codeIndex]);
            } else
            {
                setStockCode(stockCode);
            }

            // availableIndex is -1 until a response names the column.
            if ((pageInfo.rows != null) && (availableIndex >= 0)
                    && (pageInfo.rows[0].length > availableIndex))
            {
                availableCount = pageInfo.rows[which][availableIndex];
                availableAmount = availableCount;
                tradeAmountValue.setText(formatValue(availableAmount, 2));
            }
        }
    }

    /**
     * Sends a visible request for the given action without the waiting indicator.
     */
    protected void sendRequest(int action, int triggerType)
    {
        LinkRequest req = new LinkRequest(action, 1, this, triggerType);
        req.showWaiting = false;

        if (req != null)
        {
            req.silent = false;
            req.finishRequest();
        }
    }

    /**
     * Reacts to the repay-mode picker. Position 1 (specified contract) shows the contract-number
     * row. On pages 4005 and 4025 the code-field icon is swapped. Exceptions are ignored, and
     * onInit calls this before the stock code views exist.
     */
    public void onRepayMethodSelected(AdapterView<?> parent, View view, int position,
                                      long id)
    {
        m_nSelectIndex6 = position;
        // m_nSelectIndex6 is also read by buildTradeRequest and putAccountContactParams to choose
        // between the contract id and the stock code.
        liushuihaoLayout.setVisibility(m_nSelectIndex6 == 1 ? View.VISIBLE
                                       : View.GONE);

        try
        {
            // The blank icon is used when serial-number rows are loaded and the specified mode is
            // on; otherwise the dialog icon is used.
            if (pageInfo.pageType == 4005 || pageInfo.pageType == 4025)
            {
                if (m_nSelectIndex6 == 1 && lshRows != null)
                {
                    DealDialogAction(418, 0, "");
                    setStockCodeIcon("tzt_blank");
                } else
                {
                    setStockCodeIcon("tzt_edittext_dlgbg");
                }
            }
        } catch (Exception e)
        {
        }
    }

    /**
     * Sets the two label pairs by page type. The left label reads "fund" on 4001–4003 and 4006,
     * "special account" on 4004 and "to cover" on 4005. The right label reads "about to buy" on
     * 4001, 4003 and 4005 and "sellable" on 4002, 4004 and 4006. Any other page gets "fund" and
     * "about to buy". The params are not used here.
     */
    protected void initFundViews(LinearLayout.LayoutParams params,
                                 LinearLayout.LayoutParams lpSpace)
    {
        String leftLabel = pageInfo.pageType == 4001 || pageInfo.pageType == 4002
                           || pageInfo.pageType == 4003 || pageInfo.pageType == 4006 ? "资金"
                           : pageInfo.pageType == 4004 ? "专户"
                           : pageInfo.pageType == 4005 ? "应补" : "资金";
        fundLabelView = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_zijin_yuemai_zijinlable")));
        fundLabelView.setText(leftLabel);
        fundValueView = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_zijin_yuemai_zijinvalue")));
        String rightLabel = pageInfo.pageType == 4001 || pageInfo.pageType == 4003
                            || pageInfo.pageType == 4005 ? "约买"
                            : pageInfo.pageType == 4002 || pageInfo.pageType == 4004
                            || pageInfo.pageType == 4006 ? "可卖" : "约买";
        tradeAmountLabel = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_zijin_yuemai_yuemailable")));
        tradeAmountLabel.setText(rightLabel);
        tradeAmountValue = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_zijin_yuemai_yuemaivalue")));
        bindClick(tradeAmountValue);
        // This class's updateLayoutState is empty, so only an overriding page reacts here.
        updateLayoutState(false, true);
    }

    /**
     * Level-one bid and ask views; only the price cells are clickable, to fill the price field.
     */
    protected void initBuySell1Views(LinearLayout.LayoutParams lpWrap,
                                     LinearLayout.LayoutParams lpFixedWidth,
                                     LinearLayout.LayoutParams lpWeightOne, int labelWidth)
    {
        sellPrice1View = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_buysell_1_sellpricevalue")));
        bindPriceClick(sellPrice1View);
        sellCount1View = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_buysell_1_sellcountvalue")));
        buyPrice1View = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_buysell_1_buypricevalue")));
        bindPriceClick(buyPrice1View);
        buyCount1View = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_buysell_1_buycountvalue")));
    }

    /**
     * Each call attaches a new FillCodeClickListener.
     */
    protected void bindClick(TextView target)
    {
        target.setOnClickListener(new FillCodeClickListener(this));
    }

    /**
     * Puts an icon on the code field with a tap handler, on pages 4002, 4005 and 4006 and on 4003
     * and 4004, only in cell style. Broker 1100 on 4005 and broker 2700 on 4004 get no icon. Other
     * pages are left unchanged.
     */
    public void setStockCodeIcon(String iconName)
    {
        switch (pageInfo.pageType)
        {
            case 4002:
            case 4005:
            case 4006:
                // The page-type test inside the broker check only matters for the 4005 case of
                // this group.
                if (AppConfig.config.useCellStyle && !(AppConfig.config.brokerId == 1100
                                            && (pageInfo.pageType == 4005)))
                {
                    stockCodeEdit.setRightIcon(getResources().getDrawable(
                                        AppUtil.getDrawableId(AppConfig.activity, iconName)), true);
                    stockCodeEdit.setOnIconClickListener(new CodeRefreshListener(this));
                }

                break;
            case 4003:
            case 4004:
                if (AppConfig.config.useCellStyle && !(AppConfig.config.brokerId == 2700
                                            && (pageInfo.pageType == 4004)))
                {
                    stockCodeEdit.setRightIcon(getResources().getDrawable(
                                        AppUtil.getDrawableId(AppConfig.activity, iconName)), true);
                    stockCodeEdit.setOnIconClickListener(new StockRefreshListener(this));
                }

                break;
        }
    }

    /**
     * Offers the serial-number column of lshRows in a StockDialog whose result returns under
     * requestAction. Without rows or a valid column it shows the "no serial number available"
     * notice.
     */
    protected void showStockListDialog(String title, int requestAction)
    {
        if (lshRows != null && lshRows.length > 0 && lshIndex >= 0
                && lshIndex < lshRows[0].length)
        {
            String[] items = new String[lshRows.length];

            for (int x = 0; x < lshRows.length; ++x)
            {
                items[x] = lshRows[x][lshIndex];
            }

            new StockDialog(AppConfig.activity,
                            m_pLayoutBase, requestAction, title, items);
            resetDialog();
        } else
        {
            startDialog(941, "提示", "查无可用流水号", 1);
        }
    }

    /**
     * Changes the price edit only; price itself is set by setPriceValue. scene tags the log line.
     */
    public void setPriceEditText(String value, String scene)
    {
        priceEdit.setText(value);
        Logger.log("setPriceEditText", "=====edit.price=" + value + ";flag="
                 + scene);
    }

    /**
     * Periodic refresh. The refresh flag is set so response handling leaves typed values alone,
     * and m_bHaveSending is set so goToTradeInfo waits. In quote mode a 33 quote tagged
     * "refresh33" is sent, otherwise a 428 (buy pages) or 429 (sell pages) query. Nothing is sent
     * without a code, while refresh is blocked, or on other page types.
     */
    @Override
    public void onStateChanged(boolean silent)
    {
        // The flag stays set until resetState or the refresh button clears it.
        setRefreshFlag(true, "createJyRefreshReq");
        m_bHaveSending = true;

        LinkRequest req = null;

        switch (pageInfo.pageType)
        {
            case 4001:
            case 4003:
            case 4005:
            case 4022:
                if (!refreshBlocked && !AppUtil.isEmpty(stockCode))
                {
                    // Quote mode uses the two-argument form of LinkRequest.
                    if (AppConfig.config.isQuoteMode())
                    {
                        req = new LinkRequest(33, 0, this);
                        req.extra = "refresh33";
                    } else
                    {
                        req = new LinkRequest(428, 1, this,
                                              1);
                    }
                }

                break;
            case 4002:
            case 4004:
            case 4006:
            case 4023:
                if (!refreshBlocked && !AppUtil.isEmpty(stockCode))
                {
                    if (AppConfig.config.isQuoteMode())
                    {
                        req = new LinkRequest(33, 0, this);
                        req.extra = "refresh33";
                    } else
                    {
                        req = new LinkRequest(429, 1, this,
                                              1);
                    }
                }

                break;
        }

        // Only a built request is sent, with the caller's silence.
        if (req != null)
        {
            req.silent = silent;
            req.finishRequest();
        }
    }

    /**
     * Sets isPriceToChangeCount and logs the change with the caller's scene.
     */
    public void setPriceChangeState(boolean isToChangeCount, String scene)
    {
        this.isPriceToChangeCount = isToChangeCount;
        Logger.log("setRefreshState",
                 "m_bIsPriceToChangeCount=" + isToChangeCount + ";flag="
                 + scene);
    }

    /**
     * Empty in this class.
     */
    protected void updateLayoutState(boolean rePosition, boolean show)
    {
    }

    /**
     * Without resend, writes the fund and available texts into their views, or hides the fund pair
     * when hideFund is set. With resend, sends req again silently, unless the periodic refresh
     * cycle is on.
     */
    protected void updateFundViews(boolean resend, boolean changed,
                                   boolean hideFund, LinkRequest req)
    {
        if (!resend)
        {
            if (!hideFund)
            {
                if (fundLabelView != null)
                {
                    fundLabelView.setText(fundLabelText);
                }

                if (fundValueView != null)
                {
                    // An empty fund value shows "0" once a stock is loaded, and stays blank
                    // without one.
                    if (AppUtil.isEmpty(fundValueText) && !AppUtil.isEmpty(stockCode))
                    {
                        fundValueView.setText("0");
                    } else
                    {
                        fundValueView.setText(fundValueText);
                    }
                }
            } else
            {
                // INVISIBLE keeps the space of the fund pair in the row.
                if (fundLabelView != null)
                {
                    fundLabelView.setVisibility(View.INVISIBLE);
                }

                if (fundValueView != null)
                {
                    fundValueView.setVisibility(View.INVISIBLE);
                }
            }

            if (tradeAmountLabel != null)
            {
                tradeAmountLabel.setText(availableLabelText);
            }

            if (tradeAmountValue != null)
            {
                tradeAmountValue.setText(formatValue(availableAmount, 2));
                bindClick(tradeAmountValue);
            }
        } else if (req != null && !isCreateReqJyRefresh)
        {
            // The request is re-sent as is.
            req.silent = true;
            req.finishRequest();
        }
    }

    /**
     * Offers stock rows as "code(name)" items under requestAction. The columns must exist in the
     * first row. A single row matching presetStockCode is taken directly, with its available
     * quantity shown, and no dialog opens.
     */
    protected void showStockSelectDialog(String[][] stockRows, String title,
                                         int requestAction)
    {
        if (stockRows != null && stockRows.length > 0 && codeIndex >= 0 && codeIndex < stockRows[0].length
                && nameIndex >= 0 && nameIndex < stockRows[0].length)
        {
            // This shortcut also resets the account selection to 0.
            if ((stockRows.length == 1) && !AppUtil.isEmpty(presetStockCode)
                    && stockRows[0][codeIndex].equals(presetStockCode))
            {
                m_nSelectIndex1 = 0;

                if ((availableIndex >= 0) && (stockRows[0].length > availableIndex))
                {
                    availableCount = stockRows[0][availableIndex];
                    availableAmount = availableCount;
                    tradeAmountValue.setText(formatValue(availableAmount, 2));
                }
            } else
            {
                // For example, code "000001" and name "X" give the item "000001(X)".
                String[] items = new String[stockRows.length];

                for (int x = 0; x < stockRows.length; ++x)
                {
                    items[x] = stockRows[x][codeIndex] + "("
                               + stockRows[x][nameIndex] + ")";
                }

                new StockDialog(AppConfig.activity,
                                m_pLayoutBase, requestAction, title, items);
                resetDialog();
            }
        } else
        {
            // An empty list or missing columns give the "no code available" notice.
            startDialog(941, "提示", "查无可用证券代码", 1);
        }
    }

    /**
     * Fills a 428/429 query. It puts paging, stock code, direction, price, the credit fields under
     * protocol 2013, and the account or market fields. The request holds the parameters itself, so
     * the return value is always null, and exceptions are only logged.
     */
    protected byte[] putOrderParams(LinkRequest request) throws Exception
    {
        try
        {
            request.startRequest();
            request.put("StartPos", "0");
            request.put("MaxCount", "100");
            request.put("StockCode", stockCode);
            request.put("WTACCOUNT", "");

            // A 428 query starts a new batch check, so the batch code and bank text from the
            // previous answer are reset.
            if (request.action == 428)
            {
                commBatchInfo = "1";
                commBatchCode = -2;
                bankMoney = "";
                request.put("CommBatchEntrustInfo", commBatchInfo);
            }

            String direction = "";
            String modeStr = "0";

            // Types 1, 3 and 5 send "B" and types 2, 4 and 6 send "S", with the type itself as
            // CREDITTYPE.
            switch (tradeType)
            {
                case 1:
                case 3:
                case 5:
                    direction = "B";
                    modeStr = "" + tradeType;
                    break;
                case 2:
                case 4:
                case 6:
                    direction = "S";
                    modeStr = "" + tradeType;
                    break;
                // Type 7 picks its direction and credit type from m_nSelectIndex2; indexes other
                // than 0 and 1 leave "" and "0".
                case 7:
                    if (m_nSelectIndex2 == 0)
                    {
                        direction = "0s";
                        modeStr = "8";
                    } else if (m_nSelectIndex2 == 1)
                    {
                        direction = "0t";
                        modeStr = "9";
                    }

                    break;
                // Page 4025 sends "0" for broker 1100 and "0w" for other brokers; any other page
                // sends "".
                default:
                    if (pageInfo.pageType == 4025)
                    {
                        direction = AppConfig.config.brokerId == 1100 ? "0" : "0w";
                    }

                    break;
            }

            // Action 461 sends no price or direction.
            switch (request.action)
            {
                case 461:
                    break;
                default:
                    request.put("Price", price);
                    request.put("Direction", direction);
                    request.put("NeedCheck", needCheck);

                    // The 2013 protocol adds the credit type and a price type that defaults to
                    // "0".
                    if (AppConfig.bProtocol2013)
                    {
                        request.put("CREDITTYPE", "" + modeStr);
                        request.put("PRICETYPE", AppUtil.isEmpty(priceType) ? "0" : priceType);
                    }

                    break;
            }

            // In quote mode the account list and an account index are sent: "2" for the trade
            // pages listed and "1" for any other.
            if (AppConfig.config.isQuoteMode())
            {
                request.put("Account", AppConfig.addressLoader.account);
                request.put("Accountlist", "1");
                request.put("Price", price);

                switch (pageInfo.pageType)
                {
                    case 4001:
                    case 4002:
                    case 4003:
                    case 4004:
                    case 4005:
                    case 4006:
                    case 4022:
                    case 4023:
                        request.put("AccountIndex", "2");
                        break;
                    default:
                        request.put("AccountIndex", "1");
                }

                // A valid selected account row supplies account and type; otherwise the bare
                // account type and shareholder account are used when set.
                if ((accountRows != null) && (accountRows.length >= 1)
                        && (m_nSelectIndex1 >= 0)
                        && (m_nSelectIndex1 < accountRows.length))
                {
                    request.put("WTAccountType", accountRows[m_nSelectIndex1][1]);
                    request.put("WTAccount", accountRows[m_nSelectIndex1][0]);
                } else
                {
                    if (!AppUtil.isEmpty(accountType))
                    {
                        request.put("WTACCOUNTTYPE", accountType);
                    }

                    if (!AppUtil.isEmpty(shareholderAccount))
                    {
                        request.put("WTAccount", shareholderAccount);
                    }
                }
            } else
            {
                // Outside quote mode only the account-list flag and the market number are sent.
                request.put("AccountList", "1");
                if (!AppUtil.isEmpty(marketNo))
                {
                    request.put("NewMarketNo", marketNo);
                }
            }
        } catch (Exception e)
        {
            Log.e("error", Log.getStackTraceString(e));
        }

        return null;
    }

    /**
     * Cuts value after decimalPlaces digits without rounding. For example, ("12.3456", 2) gives
     * "12.34". "0.5" stays as it is, a value starting with "." is left untouched, and null or
     * empty input is returned as given.
     */
    public String trimDecimals(String value, int decimalPlaces)
    {
        if (!AppUtil.isEmpty(value))
        {
            int decimalIndex = value.indexOf(".");

            // Cutting only happens when there are more digits after the point than decimalPlaces.
            if (decimalIndex > 0 && value.length() > decimalIndex + decimalPlaces)
            {
                value = value.substring(0, decimalIndex + decimalPlaces + 1);
            }
        }

        return value;
    }

    /**
     * Latest-price and total-volume views; the price one fills the price field when tapped.
     */
    protected void initLatestPriceViews(LinearLayout.LayoutParams lpWrap,
                                        LinearLayout.LayoutParams lpFixedWidth)
    {
        latestPriceView = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_zuixinprice_zongliang_zuixinpricevalue")));
        bindPriceClick(latestPriceView);
        totalVolumeView = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_zuixinprice_zongliang_zongliangvalue")));
    }

    protected void initBuySell2Views(LinearLayout.LayoutParams lpWrap,
                                     LinearLayout.LayoutParams lpFixedWidth,
                                     LinearLayout.LayoutParams lpWeightOne, int labelWidth)
    {
        sellPrice2View = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_buysell_2_sellpricevalue")));
        bindPriceClick(sellPrice2View);
        sellCount2View = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_buysell_2_sellcountvalue")));
        buyPrice2View = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_buysell_2_buypricevalue")));
        bindPriceClick(buyPrice2View);
        buyCount2View = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_buysell_2_buycountvalue")));
    }

    /**
     * Each price view gets its own listener holding that view.
     */
    protected void bindPriceClick(TextView target)
    {
        target.setOnClickListener(new PriceFillClickListener(this, target));
    }

    /**
     * Despite its name, this rewrites the stock code edit. While it has focus it shows the bare
     * code with the countMaxLength filter. Otherwise it shows "code(name)" under a 100-character
     * filter, or the bare code when the name is missing.
     */
    public void updateCountEdit(String scene)
    {
        if (stockCodeEdit != null)
        {
            // The filter is set before the text, so that text is not cut by an older limit.
            if (stockCodeEdit.hasFocus())
            {
                stockCodeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                countMaxLength) });
                stockCodeEdit.setText(stockCode);
            } else
            {
                stockCodeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });

                // For example, code "600000" and name "X" show "600000(X)".
                if (AppUtil.isEmpty(stockName) || AppUtil.isEmpty(stockCode))
                {
                    if (!AppUtil.isEmpty(stockCode))
                    {
                        stockCodeEdit.setText(stockCode);
                    } else
                    {
                        stockCodeEdit.setText("");
                    }
                } else
                {
                    stockCodeEdit.setText(stockCode + "(" + stockName + ")");
                }
            }
        }

        Logger.log("setCountTextView", "flag=" + scene);
    }

    /**
     * Sets price, the value sent in requests, and logs it with the caller's scene.
     */
    public void setPriceValue(String value, String scene)
    {
        this.price = value;
        Logger.log("setPriceEditText", "####value.price=" + value + ";flag="
                 + scene);
    }

    /**
     * Sends a 428 query on buy pages or a 429 query on sell pages when a code is set and refresh
     * is not blocked. Unlike onStateChanged it leaves the refresh flag alone and never uses the 33
     * quote.
     */
    public void createTradeQueryReq(boolean silent)
    {
        m_bHaveSending = true;

        LinkRequest req = null;

        switch (pageInfo.pageType)
        {
            case 4001:
            case 4003:
            case 4005:
            case 4022:
                if (!refreshBlocked)
                {
                    if (!AppUtil.isEmpty(stockCode))
                    {
                        // Submission is blocked until the answer arrives.
                        isRequestAllowed = false;
                        req = new LinkRequest(428, 1, this,
                                              1);
                    }
                }

                break;
            case 4002:
            case 4004:
            case 4006:
            case 4023:
                if (!refreshBlocked)
                {
                    if (!AppUtil.isEmpty(stockCode))
                    {
                        isRequestAllowed = false;
                        req = new LinkRequest(429, 1, this,
                                              1);
                    }
                }

                break;
        }

        if (req != null)
        {
            req.silent = silent;
            req.finishRequest();
        }
    }

    /**
     * Sets isCreateReqJyRefresh and logs the change with the caller's scene.
     */
    public void setRefreshFlag(boolean isCreateReqJyRefresh, String scene)
    {
        this.isCreateReqJyRefresh = isCreateReqJyRefresh;
        Logger.log("setRefreshState", "m_isCreateReqJyRefresh="
                 + isCreateReqJyRefresh + ";flag=" + scene);
    }

    /**
     * Reads a MaxCount and Grid list response into pageInfo.rows, dropping the header row, and
     * picks up the debt, code and name columns. A count of 0 or less shows the "no records"
     * notice. It returns true on every path.
     */
    protected boolean parseMaxCount(LinkRequest req) throws Exception
    {
        pageInfo.maxCount = req.responseData.getInt("MaxCount");

        if (pageInfo.maxCount <= 0)
        {
            startDialog(941, "", "查无记录!", 3);
        } else
        {
            String gridData = null;
            gridData = req.responseData.getString("Grid");

            if (gridData != null)
            {
                // The first split row is the header and is skipped by the copy.
                String[][] dataRows = LinkRequest.splitRecords(gridData,
                                      pageInfo.maxCount);
                // The copy takes its width from the header row.
                pageInfo.rows = new String[dataRows.length - 1][dataRows[0].length];
                System.arraycopy(dataRows, 1, pageInfo.rows, 0,
                                 dataRows.length - 1);

                if (AppConfig.config.brokerId == 3200 && pageInfo.pageType == 4005
                        && req.action == 408)
                {
                    if (pageInfo.rows == null || pageInfo.rows.length <= 0)
                    {
                        return true;
                    }
                } else
                {
                    if (pageInfo.rows == null || pageInfo.rows.length < 1)
                    {
                        return true;
                    }
                }

                // Falls back to CurrDebitAmountIndex when debitamountindex is missing.
                debitAmountIndex = req.responseData.getInt("debitamountindex", -1);

                if (debitAmountIndex < 0)
                {
                    debitAmountIndex = req.responseData.getInt("CurrDebitAmountIndex",
                                       -1);
                }

                // The name column is taken from "stockname" first and "stocknameindex" second.
                codeIndex = req.responseData.getInt("stockcodeindex", -1);
                nameIndex = req.responseData.getInt("stockname", -1);

                if (nameIndex == -1)
                {
                    nameIndex = req.responseData.getInt("stocknameindex", -1);
                }

                if (tradeType == 5 && debitAmountIndex >= 0)
                {
                    if (debitAmountIndex >= pageInfo.rows[0].length)
                    {
                    }
                }
            }
        }

        return true;
    }

    /**
     * Builds the confirm text. In portrait-locked mode, when PARAM_DialogBUTTONS is set, the
     * question names the text keyed "1" in it. Otherwise the generic "agree to send this order?"
     * question is appended.
     */
    public String buildConfirmMessage(String dialogMsg)
    {
        // goToTradeInfo sets the button parameter just before calling this.
        if (AppConfig.isPortraitLocked())
        {
            String buttons = AppUtil.getParam("PARAM_DialogBUTTONS", false);

            if (!AppUtil.isEmpty(buttons))
            {
                String promptText = record.getParamValue(buttons, "1");

                if (!AppUtil.isEmpty(promptText))
                {
                    return String.format(dialogMsg + "是否%s该证券?", promptText);
                }
            }
        }

        // The default form ends in CR LF.
        String msg = dialogMsg + "是否同意发出该笔委托?\r\n";

        return msg;
    }

    /**
     * Returns "" for empty input and otherwise the value unchanged; precision is not applied.
     */
    public String formatValue(String value, int precision)
    {
        return AppUtil.isEmpty(value) ? "" : value;
    }

    /**
     * Stock code row: a numeric field limited to six characters with the stock keyboard, plus a
     * name view sized to bodyWidth.
     */
    public void initStockCodeViews()
    {
        stockCodeLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(
                                                                     getContext(), "tzt_rzrq_linear_stockcode"));
        stockCodeLayout.setId(stockCodeLayout.hashCode());
        stockCodeEdit = (tztEditText) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                        "tzt_rzrq_edit_stockcode"));
        stockCodeEdit.setId(stockCodeEdit.hashCode());
        stockCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The six-character limit holds while typing; updateCountEdit and focusCountEdit widen it
        // once a name is appended.
        stockCodeEdit.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(6)
        });
        SetTextChanged(stockCodeEdit);
        SetFocusChanged(stockCodeEdit);
        stockCodeEdit.attachKeyboard(this, stockCodeEdit);
        stockNameView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                        "tzt_rzrq_text_stockname"));
        stockNameView.setId(stockNameView.hashCode());
        // The name view is given bodyWidth.
        stockNameView.setLayoutParams(new LinearLayout.LayoutParams(bodyWidth,
                                      LinearLayout.LayoutParams.WRAP_CONTENT));
        setStockCodeIcon("tzt_edittext_dlgbg");
        stockCodeEdit.setStockKeyboard(true);
        stockCodeEdit.setOnTouchListener(new StockCodeTouchListener(this));
    }

    /**
     * Shows the chosen account and refreshes availableCount. The account is drawn in the select
     * colour and the fixed "shareholder account" suffix in the hint colour. availableCount comes
     * from the account row, or from a stock row on some brokers, and is cut at its decimal point.
     * Without a row at accountIndex the placeholder is shown.
     */
    public void updateAccountDisplay(int accountIndex)
    {

        if (accountSpinner != null)
        {
            // accountIndex must be within accountRows; there is no lower-bound check.
            if (accountRows != null && accountRows.length > accountIndex)
            {
                if (accountSpinner != null)
                {
                    // Stored so later requests and parseBatchResponse match the same account.
                    shareholderAccount = accountRows[accountIndex][0];
                    String displayText = shareholderAccount + " " + "股东账号";
                    SpannableString spanText = new SpannableString(displayText);
                    // For example, account "A123" colours characters 0–4, and the suffix starts at
                    // 5 after the space.
                    int accountLen = accountRows[accountIndex][0].length();
                    // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
                    spanText.setSpan(new ForegroundColorSpan(selectHintColor), 0,
                                     accountLen, 33);
                    spanText.setSpan(new ForegroundColorSpan(hintColor),
                                     accountLen + 1, displayText.length(), 33);
                    spanText.setSpan(new AbsoluteSizeSpan(record.scaleDp(
                            record.textSize)), 0, accountLen, 33);
                    spanText.setSpan(new AbsoluteSizeSpan(record.scaleDp(
                            record.textSize)), accountLen + 1, displayText.length(), 33);
                    accountSpinner.setText(spanText);
                    availableCount = accountRows[accountIndex][2];
                }

                accountSpinner.setTextColor(selectHintColor);
                shareholderAccount = accountRows[accountIndex][0];

                // The switch reads m_nSelectIndex1 rather than accountIndex, so the two must
                // agree; callers in this class pass m_nSelectIndex1.
                switch (pageInfo.pageType)
                {
                    case 4002:
                    case 4006:
                        // On sell pages 4002 and 4006, brokers 1500 and 1502 read the quantity
                        // from the chosen stock row, or "" when that row is missing.
                        if ((AppConfig.config.brokerId == 1500) || (AppConfig.config.brokerId == 1502))
                        {
                            if ((availableIndex >= 0) && hasStockRows()
                                    && (pageInfo.rows[0].length > availableIndex))
                            {
                                availableCount = pageInfo.rows[m_nSelectIndex4][availableIndex];
                            } else
                            {
                                availableCount = "";
                            }

                            break;
                        }
                        // other brokers take the value from the account row below
                    default:

                        if (accountRows != null)
                        {
                            availableCount = accountRows[m_nSelectIndex1][2];
                        }

                        break;
                }

                // Brokers 1600 and 1602 always take the quantity from the account row.
                if ((AppConfig.config.brokerId == 1602) || (AppConfig.config.brokerId == 1600))
                {
                    availableCount = accountRows[m_nSelectIndex1][2];
                }

                // The entrust-type table follows the account market.
                setEntrustType(accountRows[accountIndex][1]);
            } else
            {
                // Placeholder prompting the user to pick an account.
                accountSpinner.setText("点击选择帐号");
                accountSpinner.setTextColor(hintColor);
                availableCount = "";
            }

            // For example, "1500.00" becomes "1500"; a value starting with "." is left as it is.
            if (!AppUtil.isEmpty(availableCount))
            {
                if (availableCount.indexOf(".") > 0)
                {
                    availableCount = availableCount.substring(0,
                                     availableCount.indexOf("."));
                }
            }

            RefreshLayout();
        }
    }

    /**
     * Limit-up and limit-down views; tapping either fills the price field.
     */
    protected void initLimitViews(LinearLayout.LayoutParams lpWrap,
                                  LinearLayout.LayoutParams lpFixedWidth)
    {
        limitUpView = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_zhangting_dieting_zhangtingvalue")));
        bindPriceClick(limitUpView);
        limitDownView = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_zhangting_dieting_dietingvalue")));
        bindPriceClick(limitDownView);
    }

    protected void initBuySell3Views(LinearLayout.LayoutParams lpWrap,
                                     LinearLayout.LayoutParams lpFixedWidth,
                                     LinearLayout.LayoutParams lpWeightOne, int labelWidth)
    {
        sellPrice3View = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_buysell_3_sellpricevalue")));
        bindPriceClick(sellPrice3View);
        sellCount3View = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_buysell_3_sellcountvalue")));
        buyPrice3View = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_buysell_3_buypricevalue")));
        bindPriceClick(buyPrice3View);
        buyCount3View = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_buysell_3_buycountvalue")));
    }

    /**
     * Paging request for up to 1000 account rows; page 4005 also sends the stock code when one is
     * set.
     */
    protected byte[] putAccountPagingParams(LinkRequest request)
    throws Exception
    {
        try
        {
            request.startRequest();
            request.put("account", AppConfig.addressLoader.account);
            request.put("StartPos", "0");
            request.put("MaxCount", "1000");

            if (pageInfo.pageType == 4005 && (!AppUtil.isEmpty(stockCode)))
            {
                request.put("StockCode", stockCode);
            }
        } catch (Exception e)
        {
            Logger.log("error", Logger.getStackTrace(e));
        }

        return null;
    }

    /**
     * Empty in this class; the dialog, button and focus handlers in this file call it expecting a
     * page query.
     */
    @Override
    public void createReq(boolean silent)
    {
    }

    /**
     * Compares value with baseValue after removing the decimal point, and returns the up, down or
     * normal colour. For example, "10.50" becomes 1050, which beats a base of 1020 from "10.20".
     * Both must have the same number of decimals. Parsing failures give the normal colour.
     */
    protected int compareWithLimit(String value, int baseValue)
    {
        int valInt;

        try
        {
            // removeDecimal gives null for a value without a point.
            valInt = AppUtil.toInt(removeDecimal(value));
        } catch (Exception e)
        {
            return AppUtil.normalColor;
        }

        return valInt > baseValue ? AppUtil.upColor : valInt < baseValue ? AppUtil.downColor : AppUtil.normalColor;
    }

    protected void initBuySell4Views(LinearLayout.LayoutParams lpWrap,
                                     LinearLayout.LayoutParams lpFixedWidth,
                                     LinearLayout.LayoutParams lpWeightOne, int labelWidth)
    {
        sellPrice4View = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_buysell_4_sellpricevalue")));
        bindPriceClick(sellPrice4View);
        sellCount4View = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_buysell_4_sellcountvalue")));
        buyPrice4View = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_buysell_4_buypricevalue")));
        bindPriceClick(buyPrice4View);
        buyCount4View = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_buysell_4_buycountvalue")));
    }

    /**
     * Loads a new stock. The old stock's state is cleared first, because ClearCodeInfo also blanks
     * stockCode. Then the code is set, the account selection reset, a query issued, focus moved to
     * the count and the refresh started.
     */
    public void setStockCode(String code)
    {
        // Must come before the assignment below.
        ClearCodeInfo();
        stockCode = code;
        marketNo = "";
        accountType = "";
        m_nSelectIndex1 = 0;
        refreshBlocked = false;

        // Issued before focus moves, so the query reflects the new code.
        createReq(false);
        countEdit.setFocusable(true);
        countEdit.setFocusableInTouchMode(true);
        countEdit.requestFocus();
        // Widened so that the "code(name)" text fits.
        stockCodeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
        record.hideKeyboard();
        StartRefreshStock();
    }
    
    /**
     * Fills a 33 quote request. Sell pages 4002, 4004, 4006 and 4023 send BuySell "1", and other
     * pages send "0". The same value goes into request.extra, which sendRefreshRequest reads to
     * choose 428 or 429. It always returns null.
     */
    public byte[] putQueryParams(LinkRequest request) throws Exception {
		String buysell = "0";

		switch (pageInfo.pageType) {
		case 4001:
		case 4003:
		case 4005:
		case 4022:
			buysell = "0";
			break;
		case 4002:
		case 4004:
		case 4006:
		case 4023:
			buysell = "1";
			break;
		}

		try {
			// Stored before the request is started so the value is set even if a put throws.
			request.extra = buysell;
			request.startRequest();
			request.put("StockCode", stockCode);
			request.put("BuySell", buysell);
			request.put("NewMarketNo", marketNo);

			// The account type is sent only when known.
			if (!AppUtil.isEmpty(accountType))
				request.put("WTACCOUNTTYPE", accountType);

			request.put("Price", price);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}

		return null;
	}

    /**
     * List request for action 403 with up to 1000 rows. Unless it is a non-repay 418, a request
     * extra is sent as StockCode under the automatic repay mode or as CONTACTID under the
     * specified one. Without an extra, presetStockCode is sent. Trade mode 2 adds fixed token
     * fields.
     */
    protected byte[] putAccountContactParams(LinkRequest request)
    throws Exception
    {
        try
        {
            request.startRequest();
            request.put("account", AppConfig.addressLoader.account);
            request.put("StartPos", "0");
            request.put("MaxCount", "1000");

            // A 418 request on a non-repay page sends neither code nor contract.
            if (request.action != 418 || isRepayAccount)
            {
                if (!AppUtil.isEmpty(request.extra))
                {
                    // m_nSelectIndex6 is the repay-mode position set by onRepayMethodSelected.
                    request.put(m_nSelectIndex6 == 0 ? "StockCode" : "CONTACTID",
                              request.extra);
                } else if (!AppUtil.isEmpty(presetStockCode))
                {
                    request.put("StockCode", presetStockCode);
                }
            }

            // Trade mode 2 adds fixed rqtype and tokentype values.
            if (AppConfig.config.tradeMode == 2)
            {
                request.put("rqtype", "2");
                request.put("tokentype", "1");
            }
        } catch (Exception e)
        {
            Logger.log("error", Logger.getStackTrace(e));
        }

        return null;
    }

    /**
     * Pushes parsed data into the views by action. Lists from 415, 416, 7114 and 403 open a
     * picker. The default branch waits for a quote string, then sets the count hint and available
     * amount and refreshes the account. Outside the refresh cycle it also restores the code,
     * price, count, fund and name fields, then writes every quote cell.
     */
    @Override
    public void doDealAfterGetData(LinkRequest req)
    {
        int action = req.action;

        switch (action)
        {
            // Cancel or submit results reset the form.
            case 477:
            case 400:
                ClearTradeData(2, -1, action);
                return;
            // A picker opens only when there is at least one row with two columns.
            case 415:
            case 416:
            case 7114:

                if ((pageInfo.rows != null) && (pageInfo.rows.length >= 1)
                        && pageInfo.rows[0].length >= 2)
                {
                    showStockSelectDialog(pageInfo.rows, "选择标的证券", action);
                } else
                {
                    startDialog(941, "提示", "查无可用标的证券", 1);
                }

                break;
            // After the holdings picker opens, presetStockCode is cleared so it only counts once.
            case 403:

                if ((pageInfo.rows != null) && (pageInfo.rows.length >= 1)
                        && pageInfo.rows[0].length >= 2)
                {
                    showStockSelectDialog(pageInfo.rows, "选择持仓证券", action);
                } else
                {
                    startDialog(941, "提示", "查无可用证券代码", 1);
                }

                presetStockCode = "";
                break;
            default:

                // Nothing is refreshed until a quote string has been parsed.
                if (buySellInfo != null)
                {
                    // The hint reads "can buy: N" or "can sell: N" depending on the trade type; a
                    // negative quantity shows the plain count hint.
                    if (AppUtil.toInt(availableCount) >= 0)
                    {
                        switch (tradeType)
                        {
                            case 1:
                            case 3:
                            case 5:
                                countEdit.setHint("可买:"
                                                  + formatValue(availableCount, 2));
                                countEdit.setPadding(2, 0, 2, 0);
                                countEdit.setTextSize(record.textSize);
                                break;
                            case 2:
                            case 4:
                            case 6:
                                countEdit.setHint("可卖:"
                                                  + formatValue(availableCount, 2));
                                countEdit.setPadding(2, 0, 2, 0);
                                countEdit.setTextSize(record.textSize);
                                break;
                        }
                    } else
                    {
                        countEdit.setHint("委托数量");
                    }

                    // Only a query flagged by setPriceChangeState updates the available-amount
                    // value; an empty quantity shows "0".
                    if (isPriceToChangeCount)
                    {
                        setPriceChangeState(false, "doDealAfterGetData");

                        if (tradeAmountValue != null)
                        {
                            if (AppUtil.isEmpty(availableCount))
                            {
                                availableCount = "0";
                            }

                            availableAmount = availableCount;
                            tradeAmountValue.setText(formatValue(availableCount,
                                                                 2));
                        }
                    }

                    // The account display is refreshed from m_nSelectIndex1.
                    updateAccountDisplay(m_nSelectIndex1);

                    // During the periodic refresh the typed fields are left alone, so the refresh
                    // does not overwrite input.
                    if (!isCreateReqJyRefresh)
                    {
                        updateCountEdit("doDealAfterGetData");

                        if (refreshTextView != null)
                        {
                            refreshTextView.setText(stockCode);
                        }

                        if (stockName != null && stockNameView != null)
                        {
                            if (!stockName.equals(
                                        stockNameView.getText().toString())
                                    && (!AppUtil.isEmpty(this.price)))
                            {
                                setPriceEditText(this.price, "doDealAfterGetData.1");
                            }
                        }

                        // An empty price edit or an empty price puts price back into the edit.
                        if ((priceEdit.getText() != null
                                && priceEdit.getText().toString().equals(""))
                                || (this.price != null && this.price.equals("")))
                        {
                            setPriceEditText(this.price, "doDealAfterGetData.2");
                        }

                        if ((countEdit.getText() != null
                                && countEdit.getText().toString().equals(""))
                                || (countText != null && countText.equals("")))
                        {
                            countEdit.setText(countText);
                        }

                        if (fundValueView != null)
                        {
                            fundValueView.setText(fundValueText);
                        }

                        // A null quantity is turned into "".
                        if (AppUtil.isEmpty(availableCount))
                        {
                            availableCount = "";
                        }

                        availableAmount = availableCount;

                        if (maxCountView != null)
                        {
                            maxCountView.setText(formatValue(availableCount, 2));
                        }

                        if (stockNameView != null)
                        {
                            stockNameView.setText(stockName);
                        }

                        // The entrust placeholder is shown only when no entrust table is set.
                        if (entrustTypeSpinner != null)
                        {
                            if (entrustTypes == null)
                            {
                                entrustTypeSpinner.setText("委托方式");
                                entrustTypeSpinner.setTextColor(hintColor);
                            }
                        }

                        // The step labels show priceUnit as a float string, for example "0.01".
                        priceAddStep.setText("" + priceUnit);
                        priceMinusStep.setText("" + priceUnit);
                    }

                    // Pages without the quote views stop here.
                    if (latestPriceView == null)
                    {
                        break;
                    }

                    // Each quote cell and its colour come from the same position in quoteTable and
                    // priceColors.
                    latestPriceView.setText(quoteTable[0][1]);
                    latestPriceView.setTextColor(priceColors[0][1]);

                    totalVolumeView.setText(formatValue(quoteTable[1][5], 2));
                    totalVolumeView.setTextColor(priceColors[1][5]);

                    limitUpView.setText(quoteTable[1][1]);
                    limitUpView.setTextColor(priceColors[1][1]);

                    limitDownView.setText(quoteTable[1][3]);
                    limitDownView.setTextColor(priceColors[1][3]);

                    buyPrice1View.setText(quoteTable[2][1]);
                    buyCount1View.setText(formatValue(quoteTable[2][2], 2));
                    sellPrice1View.setText(quoteTable[2][4]);
                    sellCount1View.setText(formatValue(quoteTable[2][5], 2));

                    buyPrice1View.setTextColor(priceColors[2][1]);
                    buyCount1View.setTextColor(priceColors[2][2]);
                    sellPrice1View.setTextColor(priceColors[2][4]);
                    sellCount1View.setTextColor(priceColors[2][5]);

                    buyPrice2View.setText(quoteTable[3][1]);
                    buyCount2View.setText(formatValue(quoteTable[3][2], 2));
                    sellPrice2View.setText(quoteTable[3][4]);
                    sellCount2View.setText(formatValue(quoteTable[3][5], 2));

                    buyPrice2View.setTextColor(priceColors[3][1]);
                    buyCount2View.setTextColor(priceColors[3][2]);
                    sellPrice2View.setTextColor(priceColors[3][4]);
                    sellCount2View.setTextColor(priceColors[3][5]);

                    buyPrice3View.setText(quoteTable[4][1]);
                    buyCount3View.setText(formatValue(quoteTable[4][2], 2));
                    sellPrice3View.setText(quoteTable[4][4]);
                    sellCount3View.setText(formatValue(quoteTable[4][5], 2));

                    buyPrice3View.setTextColor(priceColors[4][1]);
                    buyCount3View.setTextColor(priceColors[4][2]);
                    sellPrice3View.setTextColor(priceColors[4][4]);
                    sellCount3View.setTextColor(priceColors[4][5]);

                    buyPrice4View.setText(quoteTable[5][1]);
                    buyCount4View.setText(formatValue(quoteTable[5][2], 2));
                    sellPrice4View.setText(quoteTable[5][4]);
                    sellCount4View.setText(formatValue(quoteTable[5][5], 2));

                    buyPrice4View.setTextColor(priceColors[5][1]);
                    buyCount4View.setTextColor(priceColors[5][2]);
                    sellPrice4View.setTextColor(priceColors[5][4]);
                    sellCount4View.setTextColor(priceColors[5][5]);

                    buyPrice5View.setText(quoteTable[6][1]);
                    buyCount5View.setText(formatValue(quoteTable[6][2], 2));
                    sellPrice5View.setText(quoteTable[6][4]);
                    sellCount5View.setText(formatValue(quoteTable[6][5], 2));

                    buyPrice5View.setTextColor(priceColors[6][1]);
                    buyCount5View.setTextColor(priceColors[6][2]);
                    sellPrice5View.setTextColor(priceColors[6][4]);
                    sellCount5View.setTextColor(priceColors[6][5]);

                    // Redraws once the quote cells are written.
                    RefreshLayout();
                }

                // Reached by every default-branch response, with or without a quote.
                updateLayoutState(false, false);
                break;
        }
    }

    /**
     * Removes the first decimal point: "12.34" gives "1234". A value without a point, or null,
     * gives null because the failure is swallowed.
     */
    protected String removeDecimal(String value)
    {
        String resultStr = null;

        try
        {
            // The text before and after the point is joined.
            resultStr = value.substring(0, value.indexOf('.'))
                        + value.substring(value.indexOf('.') + 1);
        } catch (Exception e)
        {
        }

        return resultStr;
    }

    protected void initBuySell5Views(LinearLayout.LayoutParams lpWrap,
                                     LinearLayout.LayoutParams lpFixedWidth,
                                     LinearLayout.LayoutParams lpWeightOne, int labelWidth)
    {
        sellPrice5View = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_buysell_5_sellpricevalue")));
        bindPriceClick(sellPrice5View);
        sellCount5View = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_buysell_5_sellcountvalue")));
        buyPrice5View = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_buysell_5_buypricevalue")));
        bindPriceClick(buyPrice5View);
        buyCount5View = ((TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_rzrq_linear_buysell_5_buycountvalue")));
    }

    /**
     * Fills an action 400 request from pendingOrder. It sends the contact id only when the order
     * has one. pendingOrder is then set to null, so the snapshot is sent once; with no order, or
     * an empty one, nothing is put.
     */
    protected byte[] putCancelParams(LinkRequest request) throws Exception
    {
        if ((pendingOrder != null) && !pendingOrder.isEmpty())
        {
            try
            {
                request.startRequest();
                request.put("account", pendingOrder.getAccount());
                request.put("StockCode", pendingOrder.getStockCode());
                request.put("WTACCOUNT", pendingOrder.getWtAccount());
                request.put("WTACCOUNTTYPE", pendingOrder.getWtAccountType());
                request.put("Direction", pendingOrder.getDirection());
                request.put("Volume", pendingOrder.getVolume());
                request.put("Price", pendingOrder.getPrice());
                request.put("PRICETYPE", pendingOrder.getPriceType());
                request.put("CREDITTYPE", pendingOrder.getCreditType());

                if (pendingOrder.hasContactId())
                {
                    request.put("contactId", pendingOrder.getContactId());
                }

                request.put("CommBatchEntrustInfo", pendingOrder.getCommBatchInfo());
            } catch (Exception e)
            {
                Log.e("error", Log.getStackTraceString(e));
            }

            // Consumed whether or not the puts succeeded.
            pendingOrder = null;
        }

        return null;
    }

    /**
     * Reads a serial-number list into pageInfo.rows, dropping the header when possible. It then
     * appends one (serial, amount) pair per row to lshList without clearing it. A missing column
     * stops the loop silently. It always returns true.
     */
    protected boolean parseLshList(LinkRequest req) throws Exception
    {
        String gridData = null;
        pageInfo.maxCount = req.responseData.getInt("MaxCount");
        gridData = req.responseData.getString("Grid");

        if (gridData != null)
        {
            String[][] dataRows = null;
            dataRows = LinkRequest.splitRecords(gridData, pageInfo.maxCount);

            try
            {
                // When the header copy fails, the rows are kept as split, header included.
                pageInfo.rows = new String[dataRows.length - 1][dataRows[0].length];
                System.arraycopy(dataRows, 1, pageInfo.rows, 0,
                                 dataRows.length - 1);
            } catch (Exception e)
            {
                pageInfo.rows = dataRows;
            }

            try
            {
                lshIndex = req.responseData.getInt("lshindex", -1);
                sqJeIndex = req.responseData.getInt("SQJEIndex", -1);

                // Pairs appended before a failure stay in lshList.
                for (int i = 0; i < pageInfo.rows.length; ++i)
                {
                    lshList.add(new String[] { pageInfo.rows[i][lshIndex],
                                               pageInfo.rows[i][sqJeIndex]
                                             });
                }
            } catch (Exception e)
            {
            }
        }

        return true;
    }

    /**
     * Chooses the entrust table by the account type's prefix: "SH…" uses the Shanghai table, "SZ…"
     * the Shenzhen one, and any other type a single limit-order row with price type "0". It then
     * shows the entry at m_nSelectIndex7, if that index is valid. accountType must be non-null.
     */
    public void setEntrustType(String accountType)
    {
        if (accountType.startsWith("SH"))
        {
            entrustTypes = shEntrustTypes;
        } else if (accountType.startsWith("SZ"))
        {
            entrustTypes = szEntrustTypes;
        } else
        {
            // The single default row names a limit order with price type "0".
            entrustTypes = new String[][] {
                {
                        "限价委托", "0"
                }
            };
        }

        // An out-of-range index leaves the spinner and priceType unchanged.
        if ((entrustTypeSpinner != null) && (entrustTypes != null)
                && (entrustTypes.length > 0) && m_nSelectIndex7 < entrustTypes.length)
        {
            entrustTypeSpinner.setText(entrustTypes[m_nSelectIndex7][0]);
            entrustTypeSpinner.setTextColor(selectHintColor);
            priceType = entrustTypes[m_nSelectIndex7][1];

            // Any price type other than "0" is a market-style order: the price edit shows a fixed
            // text and cannot be edited.
            if (!priceType.equals("0"))
            {
                priceEdit.setText("市价委托");
                priceEdit.setClickable(false);
                priceEdit.setEnabled(false);
                priceEdit.setFocusable(false);
            } else
            {
                // Only a fresh entrust choice restores the typed price into the edit.
                if (isEntrustSelecting)
                {
                    setPriceEditText(price, "setShiJiaWeiTuo");
                }

                priceEdit.setClickable(true);
                priceEdit.setEnabled(true);
                priceEdit.setFocusable(true);
            }
        }
    }

    /**
     * Paging query of up to 1000 rows with querytype "1".
     */
    protected byte[] putEntrustTypeParams(LinkRequest request) throws Exception
    {
        try
        {
            request.startRequest();
            request.put("StartPos", "0");
            request.put("MaxCount", "1000");
            request.put("querytype", "1");
        } catch (Exception e)
        {
            Logger.log("error", Logger.getStackTrace(e));
        }

        return null;
    }

    public void onShowPage()
    {
    }

    public void onHidePage()
    {
    }

    /**
     * Width of one step button: a scaled 50.
     */
    @Override
    public int getAddAndSubSize()
    {
        return record.scaleDp(50);
    }

    /**
     * Parses each response by action. Actions 32, 400, 477, 428/429 with an account list, and 5061
     * return early. Other handled actions go on to dealAfterGetData, initData and repaint. Unknown
     * actions are ignored. The method is synchronized, so responses are parsed one at a time.
     */
    @Override
    public synchronized void getData(LinkRequest req) throws Exception
    {
        switch (req.action)
        {
            // Stores the picker columns for a later 952 choice; the names are loaded only for
            // visible requests.
            case 32:
                wtAccountTypeIndex = req.responseData.getInt("WTAccountTypeIndex", -1);
                stockCodeIndex = req.responseData.getInt("StockCodeIndex", -1);
                stockNameIndex = req.responseData.getInt("StockNameIndex", -1);

                if (!req.silent)
                {
                    stockRows = record.loadAccountNames(m_pLayoutBase, req);
                }

                return;
            // A quote is parsed and then followed by the 428/429 trade query.
            case 33:
                parseStockInfo(req);
                sendRefreshRequest(req);
                break;
            case 400:
            case 477:
                handleRequestError(req);
                return;
            case 403:
                parseGridRows(req);
                break;
            case 407:
                handleAccountInfo(req);
                break;
            // Either answer lets goToTradeInfo submit again.
            case 428:
            case 429:
                isRequestAllowed = true;

                // Outside quote mode the response carries the quote and account data.
                if (!AppConfig.config.isQuoteMode())
                {
                    parseQuoteResponse(req);
                    break;
                }

                // In quote mode a response with an account list opens a picker instead of updating
                // the form.
                if (AppUtil.isEmpty(req.responseData.getString("AccountList")))
                {
                    parseQuoteResponse(req);
                    break;
                }

                stockRows = record.loadAccountNames(m_pLayoutBase, req);
                return;
            // Single-row answers are applied and multi-row ones offered for picking, without a
            // redraw here.
            case 5061:
                parseSpecialGrid(req);
                return;
            default:
                return;
        }

        // initData failures are logged, and the page still repaints.
        dealAfterGetData(req);

        try
        {
            initData();
        } catch (Exception e)
        {
            Log.e("error", Log.getStackTraceString(e));
        }

        repaint();
    }

    /**
     * Reads a holdings list into pageInfo.rows, dropping the header row. In trade mode 2 on page
     * 4004 it also drops rows whose DRKRCountIndex column is 0 or less. It then reads the
     * available, code and name columns, with fallbacks for the name and code keys, and always
     * returns true.
     */
    protected boolean parseGridRows(LinkRequest req) throws Exception
    {
        pageInfo.maxCount = req.responseData.getInt("MaxCount");
        String gridData = null;
        gridData = req.responseData.getString("Grid");

        if (gridData != null)
        {
            String[][] dataRows = null;
            dataRows = LinkRequest.splitRecords(gridData, pageInfo.maxCount);
            pageInfo.rows = null;
            int[] list = new int[dataRows.length];
            int counter = 0;
            int skipped = 0;

            // list[i] holds i for each dropped row. Since i starts at 1, a non-zero entry means
            // dropped.
            if ((AppConfig.config.tradeMode == 2) && (pageInfo.pageType == 4004))
            {
                int counter2 = req.responseData.getInt("DRKRCountIndex", -1);

                if (counter2 >= 0)
                {
                    for (int i = 1; i < dataRows.length; ++i)
                    {
                        // Non-numeric counts are read as whatever AppUtil.toInt gives, and 0 or
                        // less is dropped.
                        if (AppUtil.toInt(dataRows[i][counter2]) <= 0)
                        {
                            list[i] = i;
                            ++counter;
                        }
                    }
                }
            }

            // Example: a header plus 4 rows with rows 2 and 4 dropped gives 5 - 2 - 1 = 2 kept.
            // Row 1 lands at index 0 and row 3 at 3 - 1 - 1 = 1.
            if (counter > 0)
            {
                pageInfo.rows = new String[dataRows.length - counter
                                          - 1][];

                for (int i = 1; i < dataRows.length; ++i)
                {
                    if (list[i] != 0)
                    {
                        ++skipped;
                    } else
                    {
                        // skipped counts the dropped rows so far, which shifts the kept rows down.
                        pageInfo.rows[i - skipped - 1] = dataRows[i];
                    }
                }
            } else
            {
                // Without drops the header is removed by copy; if that fails, the split rows are
                // kept, header included.
                try
                {
                    pageInfo.rows = new String[dataRows.length - 1][dataRows[0].length];
                    System.arraycopy(dataRows, 1, pageInfo.rows, 0,
                                     dataRows.length - 1);
                } catch (Exception e)
                {
                    pageInfo.rows = dataRows;
                }
            }

            try
            {
                // Columns missing from the response become -1.
                availableIndex = req.responseData.getInt("kyindex", -1);
                codeIndex = req.responseData.getInt("stockcodeindex", -1);
                nameIndex = req.responseData.getInt("stockname", -1);

                if (nameIndex == -1)
                {
                    nameIndex = req.responseData.getInt("stocknameindex", -1);
                }

                // "stockindex" is tried when "stockcodeindex" is absent.
                if (codeIndex == -1)
                {
                    codeIndex = req.responseData.getInt("stockindex", -1);
                }
            } catch (Exception e)
            {
            }
        }

        return true;
    }

    /**
     * Reads a list into lshRows with the same header and zero-count dropping as parseGridRows. It
     * sets the available, code, name, serial and amount columns and the total field. It always
     * returns true.
     */
    protected boolean parseBankGrid(LinkRequest req) throws Exception
    {
        int size = req.responseData.getInt("MaxCount");
        String gridData = null;
        gridData = req.responseData.getString("Grid");

        if (gridData != null)
        {
            String[][] dataRows = null;
            dataRows = LinkRequest.splitRecords(gridData, size);
            lshRows = null;
            int[] list = new int[dataRows.length];
            int counter = 0;
            int skipped = 0;

            // Same drop rule as parseGridRows: trade mode 2, page 4004, count column 0 or less.
            if ((AppConfig.config.tradeMode == 2) && (pageInfo.pageType == 4004))
            {
                int counter2 = req.responseData.getInt("DRKRCountIndex", -1);

                if (counter2 >= 0)
                {
                    for (int i = 1; i < dataRows.length; ++i)
                    {
                        if (AppUtil.toInt(dataRows[i][counter2]) <= 0)
                        {
                            list[i] = i;
                            ++counter;
                        }
                    }
                }
            }

            if (counter > 0)
            {
                lshRows = new String[dataRows.length - counter - 1][];

                for (int i = 1; i < dataRows.length; ++i)
                {
                    if (list[i] != 0)
                    {
                        ++skipped;
                    } else
                    {
                        lshRows[i - skipped - 1] = dataRows[i];
                    }
                }
            } else
            {
                try
                {
                    lshRows = new String[dataRows.length - 1][dataRows[0].length];
                    System.arraycopy(dataRows, 1, lshRows, 0, dataRows.length - 1);
                } catch (Exception e)
                {
                    lshRows = dataRows;
                }
            }

            try
            {
                // HKKYIndex is preferred; kyindex is the fallback, and -1 if neither is present.
                hkAvailableIndex = req.responseData.getInt("HKKYIndex", req.responseData.getInt("kyindex",
                                        -1));
                stockCodeColumnIndex = req.responseData.getInt("stockcodeindex", -1);
                stockNameColumnIndex = req.responseData.getInt("stockname", -1);

                if (stockNameColumnIndex == -1)
                {
                    stockNameColumnIndex = req.responseData.getInt("stocknameindex", -1);
                }

                if (stockCodeColumnIndex == -1)
                {
                    stockCodeColumnIndex = req.responseData.getInt("stockindex", -1);
                }

                // The list's code and name columns also become the page-wide ones.
                codeIndex = stockCodeColumnIndex;
                nameIndex = stockNameColumnIndex;
                // FZLSHIndex is the fallback serial column.
                lshIndex = req.responseData.getInt("lshindex",
                                        req.responseData.getInt("FZLSHIndex"));

                // Action 445 takes its amount fallback from XHJEIndex; other actions use
                // TotalSQJE.
                if (req.action == 445)
                {
                    sqJeIndex = req.responseData.getInt("SQAmountIndex",
                                            req.responseData.getInt("XHJEIndex"));
                } else
                {
                    sqJeIndex = req.responseData.getInt("SQAmountIndex",
                                            req.responseData.getInt("TotalSQJE"));
                }

                // Page 4006 reads TotalSQJE; other pages read TotalBLSL.
                if (pageInfo.pageType == 4006)
                {
                    totalRepayInfo = req.responseData.getString("TotalSQJE");
                } else
                {
                    totalRepayInfo = req.responseData.getString("TotalBLSL");
                }
            } catch (Exception e)
            {
            }
        }

        return true;
    }

    /**
     * Finds the fund or quota figure for the current stock. It picks the column for the trade type
     * and broker, requires that column to exist in the data width, and then walks the rows. Each
     * row whose code matches, or every row when there is no code column, overwrites fundValueText
     * cut to two decimals. The last such row wins, and brokers 1600 and 1602 return at the first
     * match on tradeType 5.
     */
    protected boolean parseAvailableGrid(LinkRequest req) throws Exception
    {
        int rowIndex = 0;
        int length = req.responseData.getInt("MaxCount");

        if (length > 0)
        {
            String gridData = req.responseData.getString("Grid");

            if (gridData != null)
            {
                // the first row is a header when the grid holds one row more than MaxCount
                boolean header = LinkRequest.countChar(gridData, 13) == length + 1;
                // MaxCount is raised by one for the split so that a header row fits.
                length++;
                String[][] dataRows = LinkRequest.splitRecords(gridData, length);

                // A header with no data row is ignored.
                if ((dataRows != null) && (!header || (dataRows.length > 1)))
                {
                    // Credit-line and debt columns; -1 when the response omits them.
                    int tradeFZJE = req.responseData.getInt("fzzjeindex", -1);
                    int tradeDebitAmount = req.responseData.getInt("debitamountindex",
                                           -1);
                    int tradeUsableIndex;

                    // Trade mode 0 reads action 406 from AssureEnbuyBalance first, then
                    // usableindex.
                    if (AppConfig.config.tradeMode == 0 && req.action == 406)
                    {
                        tradeUsableIndex = req.responseData.getInt("AssureEnbuyBalance",
                                           req.responseData.getInt("usableindex", -1));
                    } else
                    {
                        tradeUsableIndex = req.responseData.getInt("usableindex", -1);
                    }

                    // True for brokers 2100, 2101, 3300, 2000 and 4400, and for broker 2700 on any
                    // trade type other than 5.
                    boolean useCreditBalance = !(AppConfig.config.brokerId != 2100
                                            && AppConfig.config.brokerId != 2101
                                            && AppConfig.config.brokerId != 3300
                                            && AppConfig.config.brokerId != 2000
                                            && AppConfig.config.brokerId != 4400
                                            && (tradeType == 5 || AppConfig.config.brokerId != 2700));
                    int creditBalanceIndex = req.responseData.getInt(
                                                 "CreditBalanceIndex", -1);

                    // Financing (3) and short (4) types without the credit-balance rule use the
                    // credit-line column, or a quota column on broker 4000.
                    if (tradeType == 4)
                    {
                        if (!useCreditBalance)
                        {
                            if (AppConfig.config.brokerId == 4000)
                            {
                                creditBalanceIndex = req.responseData.getInt("slo_enable_quota", -1);
                            } else
                            {
                                creditBalanceIndex = tradeFZJE;
                            }
                        }
                    } else if (tradeType == 3)
                    {
                        if (!useCreditBalance)
                        {
                            if (AppConfig.config.brokerId == 4000)
                            {
                                creditBalanceIndex = req.responseData.getInt("fin_enable_quota", -1);
                            } else
                            {
                                creditBalanceIndex = tradeFZJE;
                            }
                        }
                    } else if ((tradeType == 6 || tradeType == 5)
                               && (AppConfig.config.brokerId == 3300 || AppConfig.config.brokerId == 2000))
                    {
                        // Repay types 5 and 6 on brokers 3300 and 2000 read CurrentFZIndex, then
                        // FZJEINDEX.
                        creditBalanceIndex = req.responseData.getInt(
                                                 "CurrentFZIndex", -1);

                        if (creditBalanceIndex < 0)
                        {
                            creditBalanceIndex = req.responseData.getInt(
                                                     "FZJEINDEX", -1);
                        }
                    } else
                    {
                        creditBalanceIndex = tradeFZJE;
                    }

                    // Brokers 1500 and 1502 are treated like the credit-balance brokers.
                    boolean isHsAccount = AppConfig.config.brokerId == 1500
                                          || AppConfig.config.brokerId == 1502
                                          || useCreditBalance;
                    // StockIndex is tried first, then StockCodeIndex; -1 means rows are not
                    // filtered by code.
                    int stockIndex = req.responseData.getInt("StockIndex", -1);

                    if (stockIndex < 0)
                    {
                        stockIndex = req.responseData.getInt("StockCodeIndex", -1);
                    }

                    // Brokers 1600 and 1602 on tradeType 5 fall back to StockNumIndex for the debt
                    // column.
                    if ((tradeType == 5) && (tradeDebitAmount < 0)
                            && ((AppConfig.config.brokerId == 1600)
                                || (AppConfig.config.brokerId == 1602)))
                    {
                        tradeDebitAmount = req.responseData.getInt("StockNumIndex",
                                           -1);
                    }

                    // The width of the first data row bounds the column checks below.
                    int columnCount = dataRows[header ? 1 : 0].length;

                    // Types 3, 4 and 6 need the credit column. Type 5 needs the credit column when
                    // isHsAccount is true and the debt column otherwise. Type 1 needs the usable
                    // column. Type 2 needs none.
                    if ((tradeType != 6 && tradeType != 4 && tradeType != 3
                            || creditBalanceIndex >= 0 && creditBalanceIndex < columnCount)
                            && (tradeType != 5
                                || (!isHsAccount || creditBalanceIndex >= 0 && creditBalanceIndex < columnCount)
                                && (isHsAccount || tradeDebitAmount >= 0 && tradeDebitAmount < columnCount))
                            && (tradeType != 1 || tradeUsableIndex >= 0 && tradeUsableIndex < columnCount))
                    {
                        // "--" stays when no row matches.
                        fundValueText = "--";

                        if (header)
                        {
                            rowIndex = 1;
                        }

                        // rowIndex starts at 1 when the first row is a header.
                        for (; rowIndex < dataRows.length; rowIndex++)
                        {
                            String[] data = dataRows[rowIndex];

                            // Rows for other codes, or rows too short for the code column, are
                            // skipped.
                            if (stockIndex >= 0)
                            {
                                try
                                {
                                    if (!stockCode.equals(data[stockIndex]))
                                    {
                                        continue;
                                    }
                                } catch (Exception e)
                                {
                                    continue;
                                }
                            }

                            // Types 1, 2 and 5 are handled here; types 3, 4 and 6 read the credit
                            // column below.
                            if (tradeType != 6 && tradeType != 4 && tradeType != 3)
                            {
                                if (tradeType == 5)
                                {
                                    if (isHsAccount)
                                    {
                                        fundValueText = data[creditBalanceIndex];
                                    } else
                                    {
                                        fundValueText = data[tradeDebitAmount];
                                    }

                                    // Brokers 1600 and 1602 take the debt figure of the first
                                    // matching row and stop.
                                    if (stockIndex >= 0
                                            && (AppConfig.config.brokerId == 1600
                                                || AppConfig.config.brokerId == 1602)
                                            && data[stockIndex].equals(stockCode)
                                            && tradeDebitAmount > 0 && tradeDebitAmount < data.length)
                                    {
                                        fundValueText = data[tradeDebitAmount];
                                        fundValueText = trimDecimals(fundValueText, 2);
                                        return true;
                                    }

                                    // With a valid debt column, the credit column is preferred
                                    // whenever it is in range.
                                    if (tradeDebitAmount > 0 && tradeDebitAmount < data.length)
                                    {
                                        if (creditBalanceIndex > 0 && creditBalanceIndex < data.length)
                                        {
                                            fundValueText = data[creditBalanceIndex];
                                        }
                                    } else if (tradeDebitAmount > 0 && tradeDebitAmount < data.length)
                                    {
                                        fundValueText = data[tradeDebitAmount];
                                    }
                                } else if ((tradeType == 1 || tradeType == 2)
                                           && tradeUsableIndex > 0 && tradeUsableIndex < data.length)
                                {
                                    fundValueText = data[tradeUsableIndex];
                                }
                            } else if (creditBalanceIndex >= 0 && creditBalanceIndex < data.length)
                            {
                                fundValueText = data[creditBalanceIndex];
                            }

                            // For example, "1234.5678" is shown as "1234.56".
                            fundValueText = trimDecimals(fundValueText, 2);
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Sets the default title, replaces it with a fixed one for broker 2100 on page 4006 when
     * PARAM_INFOSTRING1 is "fromM", and shows it.
     */
    public void updateTitle()
    {
        setIniTitle();

        if (AppConfig.config.brokerId == 2100 && pageInfo.pageType == 4006
                && AppUtil.getParam("PARAM_INFOSTRING1", false).equals("fromM"))
        {
            pageInfo.title = "指定卖券还款";
        }

        setTitle(pageInfo.title, "", "");
    }

    /**
     * Reads a list into pageInfo.rows, dropping the header row when possible, and stores the
     * risk-level column. It always returns true.
     */
    protected boolean parseRiskIndex(LinkRequest req) throws Exception
    {
        String gridData = null;
        pageInfo.maxCount = req.responseData.getInt("MaxCount");
        gridData = req.responseData.getString("Grid");

        if (gridData != null)
        {
            String[][] dataRows = null;
            dataRows = LinkRequest.splitRecords(gridData, pageInfo.maxCount);

            try
            {
                pageInfo.rows = new String[dataRows.length - 1][dataRows[0].length];
                System.arraycopy(dataRows, 1, pageInfo.rows, 0,
                                 dataRows.length - 1);
            } catch (Exception e)
            {
                pageInfo.rows = dataRows;
            }

            try
            {
                riskLevelIndex = req.responseData.getInt("KHFXJBIndex", -1);
            } catch (Exception e)
            {
            }
        }

        return true;
    }

    /**
     * Any focus change re-renders the code field. When the price edit loses focus holding a price,
     * while still editable and the page type allows it, the price is stored and a query is sent so
     * that the available quantity follows the new price.
     */
    @Override
    public void onFocusChange(tztEditText view, boolean hasFocus)
    {
        updateCountEdit("onFocusChange");

        if (view == priceEdit)
        {
            // A non-empty price edit always updates price, whatever the focus.
            String tempStr = priceEdit.getText().toString();

            if (!AppUtil.isEmpty(tempStr))
            {
                setPriceValue(tempStr, "onFocusChange");
            }

            // A disabled price edit, as under market-style entrust types, sends no query.
            if (!this.price.equals("") && priceEdit.isEnabled()
                    && priceEdit.isClickable() && !hasFocus && IsCanReqForCanUseCount(pageInfo.pageType))
            {
                setPriceChangeState(true, "doDealAfterGetData");
                createReq(false);
            }
        }
    }

    /**
     * Builds the page from the inflated layout. Repay rows are built first on repay pages, then
     * the stock, account, entrust, price, count, cost and contract rows, the fund and quote views
     * and the toolbar. A preset code starts a refresh task three seconds after the root view is
     * added.
     */
    @Override
    public void onInit()
    {
        // Calling onInit again starts from an empty page.
        removeAllViews();
        rootLayout = ((LinearLayout) LayoutInflater.from(getContext()).inflate(
                         AppUtil.getLayoutId(getContext(), "tzt_buyorsell_rzrq"), null));
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth()
                                   - m_nBorderPadding * 4,
                                   LinearLayout.LayoutParams.WRAP_CONTENT));

        // Both repay pages build the same rows and label the serial number as a contract number.
        if (isRepayAccount)
        {
            if (pageInfo.pageType == 4005)
            {
                initRepayModeView();
                initLiushuihaoView();
                liushuihaoLabel.setText("合约编号");
                // Starts in the automatic repay mode, which hides the contract-number row.
                onRepayMethodSelected(null, null, 0, 0L);
            } else if (pageInfo.pageType == 4006)
            {
                initRepayModeView();
                initLiushuihaoView();
                liushuihaoLabel.setText("合约编号");
                onRepayMethodSelected(null, null, 0, 0L);
            }
        }

        // The stock code views come first because other rows refer to the code field.
        initStockCodeViews();
        initAccountSpinner();
        initEntrustTypeView();
        initPriceViews();
        initCountViews();
        initCoastView();
        initContractRow();

        // The init methods in this class find their views by id and do not use these params.
        LinearLayout.LayoutParams lpWrap = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams lpWeightTwo = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        lpWeightTwo.weight = 2.0F;
        initFundViews(lpWrap, lpWeightTwo);
        initLatestPriceViews(lpWrap, lpWeightTwo);
        initLimitViews(lpWrap, lpWeightTwo);

        LinearLayout.LayoutParams lpWeightOne = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        lpWeightOne.weight = 1.0F;
        LinearLayout.LayoutParams lpFixedWidth = new LinearLayout.LayoutParams(record.scaleDp(45),
            LinearLayout.LayoutParams.WRAP_CONTENT);
        int labelWidth = record.scaleDp(40);
        initBuySell1Views(lpWrap, lpFixedWidth, lpWeightOne, labelWidth);
        initBuySell2Views(lpWrap, lpFixedWidth, lpWeightOne, labelWidth);
        initBuySell3Views(lpWrap, lpFixedWidth, lpWeightOne, labelWidth);
        initBuySell4Views(lpWrap, lpFixedWidth, lpWeightOne, labelWidth);
        initBuySell5Views(lpWrap, lpFixedWidth, lpWeightOne, labelWidth);

        // The entrust row's visibility follows showEntrustType from initTradeFlag.
        if (entrustTypeLayout != null)
        {
            if (showEntrustType)
            {
                entrustTypeLayout.setVisibility(View.VISIBLE);
            } else
            {
                entrustTypeLayout.setVisibility(View.GONE);
            }
        }

        // The contract rows exist only in contract mode, hence the null checks otherwise.
        if (isContactMode())
        {
            contractRowLayout.setVisibility(View.VISIBLE);
            repayCountLayout.setVisibility(View.VISIBLE);
        } else
        {
            if (contractRowLayout != null)
            {
                contractRowLayout.setVisibility(View.GONE);
            }

            if (repayCountLayout != null)
            {
                repayCountLayout.setVisibility(View.GONE);
            }
        }

        // setToolBar draws its buttons into this row.
        toolbarLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(
                                                                   getContext(), "tzt_rzrq_linear_toolbar"));
        setToolBar();
        addView(rootLayout);

        // A code preset from parameters starts a RefreshStockTask three seconds after the root
        // view is added.
        if (!AppUtil.isEmpty(stockCode))
        {
            postDelayed(new RefreshStockTask(this), 3000L);
        }
    }

    /**
     * Trade buttons, whose ids equal the page types, submit. Button 1112 clears the form. Button
     * 1108 re-queries the current stock and ends the periodic refresh cycle. Any other button goes
     * to the parent.
     */
    @Override
    public void onbtnClicked(ButtonEvent event)
    {
        switch (event.buttonId)
        {
            // Ids 4001–4006, 4022 and 4023 all submit through goToTradeInfo.
            case 4001:
            case 4002:
            case 4003:
            case 4004:
            case 4005:
            case 4006:
            case 4022:
            case 4023:
                goToTradeInfo();
                break;
            // Clears the form as a cancel of action 400 would, with error 0.
            case 1112:
                ClearTradeData(2, 0, 400);
                break;
            // The code is saved around ClearCodeInfo, which blanks it.
            case 1108:

                if (!AppUtil.isEmpty(stockCode))
                {
                    refreshBlocked = false;
                    // countText is read before ClearCodeInfo runs.
                    countText = countEdit.getText().toString();
                    String temp = stockCode;
                    ClearCodeInfo();
                    stockCode = temp;
                    createReq(false);
                    StartRefreshStock();
                    setRefreshFlag(false, "createJyRefreshReq");
                }

                break;
            default:
                super.onbtnClicked(event);
        }
    }

    /**
     * Validates the form and opens the confirm dialog for the trade type. Nothing happens while a
     * send is in progress or a 428/429 query is unanswered. Without a quote for the current code,
     * the user is asked to enter code, price and count. The order snapshot is built just before
     * the dialog opens.
     */
    public void goToTradeInfo()
    {
        // Both flags guard against a second submit while a request is out.
        if (m_bHaveSending || !isRequestAllowed)
        {
            return;
        }

        // Typed price, count and name are captured before validation.
        setPriceValue(priceEdit.getText().toString(), "GoToTradeInfo");
        countText = countEdit.getText().toString();
        stockName = stockNameView == null ? stockName
                          : stockNameView.getText().toString();

        // A default price means there is no entrust table, or the chosen entry's price type is
        // "0"; only then are the price checks and the limit warnings applied.
        boolean isDefaultPrice = entrustTypes == null
                                 || (m_nSelectIndex7 < entrustTypes.length
                                     && entrustTypes[m_nSelectIndex7][1].equals("0"));

        // Only a code that has been queried can be submitted.
        if (!AppUtil.isEmpty(pendingStockCode) && pendingStockCode.equals(stockCode))
        {
            // The checks run in order: code present, price present, code valid, price format when
            // the price is default, and count format.
            if (stockCode.equals(""))
            {
                startDialog(941, record.dialogTitle, "请输入证券代码!",
                            3);
            } else if (price.equals(""))
            {
                startDialog(941, record.dialogTitle, "请输入股票价格!",
                            3);
            } else if (!AppUtil.isValidCode(stockCode))
            {
                // AppUtil.isValidCode decides whether the code shape is acceptable.
                startDialog(941, record.dialogTitle, "证券代码有误!",
                            3);
            } else if (!AppUtil.isFloatFormat(price, true)
                       && (isDefaultPrice))
            {
                // The price format is checked only for default-price entrust types.
                startDialog(941, record.dialogTitle,
                            "价格错误，请重新输入", 3);
            } else if (!AppUtil.isIntFormat(countText, true))
            {
                // A bad count is cleared before the message appears.
                countText = "";
                startDialog(941, record.dialogTitle,
                            "数量错误，请重新输入!", 3);
            } else
            {
                // The keyboard is hidden before the confirm dialog opens.
                record.hideKeyboard();

                String strPrice = priceEdit.getText().toString();
                String priceLabelMessage = "";

                // A non-default entrust type shows its name instead of the price.
                if (showEntrustType && m_nSelectIndex7 > 0)
                {
                    priceLabelMessage = "委托方式：" + entrustTypes[m_nSelectIndex7][0] + "\r\n";
                } else
                {
                    priceLabelMessage = "委托价格：" + strPrice + "\r\n";
                }

                StringBuilder message = new StringBuilder();

                // Broker 2800 puts the account name at the top.
                if (AppConfig.config.brokerId == 2800)
                {
                    message.append(AppConfig.addressLoader.accountName + "\r\n");
                }

                message.append("股东账号：" + accountRows[m_nSelectIndex1][0] + "\r\n");
                message.append("证券代码：" + stockCode + "\r\n");
                message.append("证券名称：" + stockName + "\r\n");
                message.append(priceLabelMessage);
                message.append("委托数量：" + countText + "\r\n\r\n");

                // Limit and quantity warnings are only given for default-price orders, and only
                // when both limits are known.
                if (isDefaultPrice)
                {
                    String warnMessage = "";

                    try
                    {
                        String sellMax = quoteTable[1][1];
                        String sellMin = quoteTable[1][3];

                        if (!AppUtil.isEmpty(sellMax) && !AppUtil.isEmpty(sellMin))
                        {
                            if (!sellMax.equals("--")
                                    && !sellMin.equals("--"))
                            {
                                // Prices are compared in thousandths. For example, a limit of
                                // 11.00 gives 11000 and a price of 11.01 gives 11010, which is
                                // above it and warned.
                                int limitHigh = ((int) (AppUtil.toFloat(sellMax) * 1000.0F));
                                int limitLow = ((int) (AppUtil.toFloat(sellMin) * 1000.0F));
                                float pricef = 0.0F;

                                try
                                {
                                    pricef = AppUtil.toFloat(price);
                                } catch (Exception e)
                                {
                                    startDialog(941, "温馨提示",
                                                "价格错误，请重新输入", 3);
                                    return;
                                }

                                int priceInt = ((int) (pricef * 1000.0F));

                                // Both limit warnings can appear together.
                                if (priceInt > limitHigh)
                                {
                                    warnMessage = warnMessage + "委托价格超过涨停价，";
                                }

                                if (priceInt < limitLow)
                                {
                                    warnMessage = warnMessage + "委托价格低于跌停价，";
                                }

                                // Ordering more than the available quantity adds a "more than the
                                // maximum" warning worded for buy or sell by page type.
                                if (!AppUtil.isEmpty(availableCount))
                                {
                                    if (AppUtil.toFloat(countText) > AppUtil.toFloat(
                                                availableCount))
                                    {
                                        switch (pageInfo.pageType)
                                        {
                                            case 4001:
                                            case 4003:
                                            case 4005:
                                            case 4022:
                                                warnMessage = warnMessage + "买入数量大于最大可买，";
                                                break;
                                            case 4002:
                                            case 4004:
                                            case 4006:
                                            case 4023:
                                                warnMessage = warnMessage + "卖出数量大于最大可卖，";
                                                break;
                                        }
                                    }
                                }

                                if (!AppUtil.isEmpty(warnMessage))
                                {
                                    warnMessage = warnMessage + "交易可能不会成功。";
                                }
                            }
                        }
                    } catch (Exception e)
                    {
                    }

                    // The warning is wrapped in "($" and "$)" markers even when it is empty.
                    message.append("\r\n($" + warnMessage + "$)\r\n");
                }

                // pendingOrder is rebuilt from the validated fields before any confirm opens.
                buildTradeRequest();

                // Buy types 1, 3 and 5 use the batch code from the last 428 answer to choose the
                // dialog.
                if (tradeType == 1
                        || tradeType == 3 || tradeType == 5)
                {
                    AppUtil.setParam("PARAM_DialogBUTTONS", "1=买入\r\n0=取消");

                    // -1 shows only the bank text with a single confirm button.
                    if (commBatchCode == -1)
                    {
                        AppUtil.getParam("PARAM_DialogBUTTONS", true);
                        AppUtil.setParam("PARAM_DialogBUTTONS", "0=确定");
                        startDialog(941, "", bankMoney, 3);
                    } else if (commBatchCode == 0)
                    {
                        // 0 shows the risk prompt, with the bank text after the confirm question,
                        // under this page's type as the dialog id.
                        String temp = buildConfirmMessage(message.toString())
                                      + "\r\n" + bankMoney;
                        startDialog(pageInfo.pageType, "风险提示", temp, 0);
                    } else if (commBatchCode == 1 || commBatchCode == -2)
                    {
                        // Page 4022 (tradeType 1) uses its own confirm dialog instead of the
                        // tradeType == 1 branch below.
                        if (pageInfo.pageType == 4022)
                        {
                            AppUtil.setParam("PARAM_DialogBUTTONS", "1=买入\r\n0=取消");
                            startDialog(4022, pageInfo.title,
                                        buildConfirmMessage(message.toString()), 0);
                        } else if (tradeType == 1)
                        {
                            AppUtil.setParam("PARAM_DialogBUTTONS", "1=买入\r\n0=取消");
                            startDialog(4001, pageInfo.title,
                                        buildConfirmMessage(message.toString()), 0);
                        } else if (tradeType == 3)
                        {
                            AppUtil.setParam("PARAM_DialogBUTTONS", "1=买入\r\n0=取消");
                            startDialog(4003, pageInfo.title,
                                        buildConfirmMessage(message.toString()), 0);
                        } else if (tradeType == 5)
                        {
                            AppUtil.setParam("PARAM_DialogBUTTONS", "1=买入\r\n0=取消");
                            startDialog(4005, pageInfo.title,
                                        buildConfirmMessage(message.toString()), 0);
                        }
                    }
                } else
                {
                    // Sell types use the dialog id of their page, and 4023 uses its own.
                    if (pageInfo.pageType == 4023)
                    {
                        AppUtil.setParam("PARAM_DialogBUTTONS", "1=卖出\r\n0=取消");
                        startDialog(4023, pageInfo.title,
                                    buildConfirmMessage(message.toString()), 0);
                    } else if (tradeType == 2)
                    {
                        AppUtil.setParam("PARAM_DialogBUTTONS", "1=卖出\r\n0=取消");
                        startDialog(4002, pageInfo.title,
                                    buildConfirmMessage(message.toString()), 0);
                    } else if (tradeType == 4)
                    {
                        AppUtil.setParam("PARAM_DialogBUTTONS", "1=卖出\r\n0=取消");
                        startDialog(4004, pageInfo.title,
                                    buildConfirmMessage(message.toString()), 0);
                    } else if (tradeType == 6)
                    {
                        AppUtil.setParam("PARAM_DialogBUTTONS", "1=卖出\r\n0=取消");
                        startDialog(4006, pageInfo.title,
                                    buildConfirmMessage(message.toString()), 0);
                    }
                }
            }
        } else
        {
            // Reached when no quote has arrived for the current code.
            startDialog(941, record.dialogTitle,
                        "您好，请输入代码、价格及数量等信息。", 3);
        }
    }

    /**
     * Sends only the stock code, for action 5061.
     */
    protected byte[] putStockCodeParams(LinkRequest request) throws Exception
    {
        try
        {
            request.startRequest();
            request.put("StockCode", stockCode);
        } catch (Exception e)
        {
            Logger.log("error", Logger.getStackTrace(e));
        }

        return null;
    }

    /**
     * Reads the stock parameters with the flag set. A trailing "&" is dropped from the code, so
     * "600000&" becomes "600000". Account and account type are upper-cased. The account type
     * doubles as the market number.
     */
    public void readParamValues()
    {
        stockCode = AppUtil.getParam("PARAM_STOCKCODE", true);

        if (!AppUtil.isEmpty(stockCode))
        {
            // Only one trailing "&" is removed.
            if (stockCode.endsWith("&"))
            {
                stockCode = stockCode.substring(0, stockCode.length() - 1);
            }
        }

        shareholderAccount = AppUtil.getParam("PARAM_STOCKWTACCOUNT", true);

        // Upper-casing matches the case-insensitive lookup in parseBatchResponse.
        if (shareholderAccount != null)
        {
            shareholderAccount = shareholderAccount.toUpperCase();
        }

        accountType = AppUtil.getParam("PARAM_STOCKWTACCOUNTTYPE", true);

        if (accountType != null)
        {
            accountType = accountType.toUpperCase();
        }

        // The market number starts out equal to the account type.
        marketNo = accountType;
        setPriceValue(AppUtil.getParam("PARAM_STOCKPRICE", true), "getStockFromParam");
        countText = AppUtil.getParam("PARAM_STOCKCOUNT", true);

        // Both values must be present to count as a parameter account.
        if (!AppUtil.isEmpty(shareholderAccount) && !AppUtil.isEmpty(accountType))
        {
            hasParamAccount = true;
        }
    }

    /**
     * Parses a 33 quote. It takes the code, name, price decimals and contract price from the
     * response. A '|'-separated quote string fills quoteTable and colours each price against the
     * previous close. Without one, the placeholder table is used. The market number is taken from
     * NewMarketNo, which may be null. It always returns true.
     */
    public boolean parseStockInfo(LinkRequest req) throws Exception
    {
        String value = null;
        value = req.responseData.getString("StockCode");

        if (!AppUtil.isEmpty(value))
        {
            stockCode = value;
        }

        value = req.responseData.getString("Title");

        if (!AppUtil.isEmpty(value))
        {
            stockName = value;
        }

        // The Volume field holds the number of price decimals.
        value = req.responseData.getString("Volume");

        if (!AppUtil.isEmpty(value))
        {
            if (AppUtil.isNumber(value))
            {
                volumeDecimals = AppUtil.toInt(value);
                // -1 falls back to 0.01; for example, 3 gives 0.1^3 = 0.001.
                priceUnit = (float) ((volumeDecimals == -1) ? 0.01D
                                     : Math.pow(0.1D, volumeDecimals));
                volumeUnit = priceUnit;
            }
        }

        // A ContactID overwrites price only when the stock changed since the last one; either way,
        // the current code is remembered.
        value = req.responseData.getString("ContactID");

        if (value != null)
        {
            if ((lastContactStock == null) || !stockCode.equals(lastContactStock))
            {
                setPriceValue(value, "getQueryWeituoPrice33.ContactID");
            }

            lastContactStock = stockCode;
        } else
        {
            lastContactStock = stockCode;
        }

        String tempStr;

        // Pages that take the quoted Price show it as the latest price, and fill price only when
        // it is still empty.
        if (IsDealNewPriceWithContactID(pageInfo.pageType))
        {
            tempStr = req.responseData.getString("Price");

            if (!AppUtil.isEmpty(tempStr))
            {
                contactPrice = tempStr;
                lastContactStock = stockCode;
            } else
            {
                contactPrice = price;
                lastContactStock = stockCode;
            }
            // A typed price is never overwritten here.
            if (AppUtil.isEmpty(price))
            {
                setPriceValue(contactPrice,
                              "getQueryWeituoPrice33.IsDealNewPriceWithContactID");
            }
        } else
        {
            contactPrice = price;
        }

        // Quote string fields: 0 first value, 1–4 level-one bid and ask, 5 previous close, 6–7
        // limits, 8–15 bids 2–5, 16–23 asks 2–5, 24 current volume, 25 change.
        tempStr = req.responseData.getString("buysell");

        if (!AppUtil.isEmpty(tempStr))
        {
            pendingStockCode = stockCode;
            buySellInfo = tempStr;
            // Each index that is missing gives "" through getField.
            String[] data = AppUtil.split(buySellInfo, '|');
            lastPrice = getField(data, 0);
            prevClose = getField(data, 5);

            // Every row keeps the label, price, count, label, price, count layout that the view
            // code reads.
            quoteTable = new String[][] {
                {           "最新", contactPrice, "涨幅", getField(data, 25), "现量", getField(data, 24)
                    },
                    {           "涨停", getField(data, 6), "跌停", getField(data, 7), "总量", getField(data, 0)
                        },
                    {           "买一", getField(data, 1), getField(data, 2), "卖一", getField(data, 3), getField(data, 4)
                        },
                    {           "买二", getField(data, 8), getField(data, 9), "卖二", getField(data, 16), getField(data, 17)
                        },
                    {           "买三", getField(data, 10), getField(data, 11), "卖三", getField(data, 18), getField(data, 19)
                        },
                    {           "买四", getField(data, 12), getField(data, 13), "卖四", getField(data, 20), getField(data, 21)
                        },
                    {           "买五", getField(data, 14), getField(data, 15), "卖五", getField(data, 22), getField(data, 23)
                        }
            };

            int last = 0;

            try
            {
                last = AppUtil.toInt(removeDecimal(prevClose));
                // Only price cells are compared against the previous close; labels and counts stay
                // normal, and the current volume uses the volume colour.
                priceColors = new int[][] {
                    {
                            AppUtil.normalColor, compareWithLimit(contactPrice, last),
                            AppUtil.normalColor, compareWithLimit(contactPrice, last),
                            AppUtil.normalColor, AppUtil.volumeColor
                        },
                        {
                            AppUtil.normalColor, compareWithLimit(getField(data, 6), last),
                            AppUtil.normalColor, compareWithLimit(getField(data, 7), last),
                            AppUtil.normalColor, AppUtil.normalColor
                        },
                        {
                            AppUtil.normalColor, compareWithLimit(getField(data, 1), last),
                            AppUtil.normalColor, AppUtil.normalColor, compareWithLimit(getField(data, 3), last),
                            AppUtil.normalColor
                        },
                        {
                            AppUtil.normalColor, compareWithLimit(getField(data, 8), last),
                            AppUtil.normalColor, AppUtil.normalColor, compareWithLimit(getField(data, 16), last),
                            AppUtil.normalColor
                        },
                        {
                            AppUtil.normalColor, compareWithLimit(getField(data, 10), last),
                            AppUtil.normalColor, AppUtil.normalColor, compareWithLimit(getField(data, 18), last),
                            AppUtil.normalColor
                        },
                        {
                            AppUtil.normalColor, compareWithLimit(getField(data, 12), last),
                            AppUtil.normalColor, AppUtil.normalColor, compareWithLimit(getField(data, 20), last),
                            AppUtil.normalColor
                        },
                        {
                            AppUtil.normalColor, compareWithLimit(getField(data, 14), last),
                            AppUtil.normalColor, AppUtil.normalColor, compareWithLimit(getField(data, 22), last),
                            AppUtil.normalColor
                        }
                    };
            } catch (Exception e)
            {
                // On failure the existing colour table is reset to normal cell by cell, using
                // quoteTable's shape.
                for (int i = 0; i < quoteTable.length; ++i)
                {
                    for (int j = 0; j < quoteTable[i].length; ++j)
                    {
                        priceColors[i][j] = AppUtil.normalColor;
                    }
                }
            }

            // In this style a missing current volume blanks its label too.
            if (record.isCftStyle())
            {
                if (getField(data, 24).equals("") || getField(data, 24)
                        .equals("--"))
                {
                    quoteTable[0][4] = "";
                    quoteTable[0][5] = "";
                }
            }
        } else
        {
            // Without a quote string, the quote fields and table are reset.
            lastPrice = "";
            prevClose = "0.00";
            initQuoteTable();
        }

        // Overwrites marketNo even when the field is absent.
        marketNo = req.responseData.getString("NewMarketNo");

        return true;
    }

    /**
     * Read by onInit to decide whether the repay rows are built.
     */
    protected void initRepayFlag()
    {
        // repay pages on trade system 2
        isRepayAccount = (pageInfo.pageType == 4005 || pageInfo.pageType == 4006 || pageInfo.pageType == 4025 || pageInfo.pageType == 4024)
             && AppConfig.config.tradeMode == 2;
    }

    /**
     * Paging request for up to 1000 rows; trade mode 2 adds a token type and the account.
     */
    protected byte[] putPagingParams(LinkRequest request) throws Exception
    {
        try
        {
            request.startRequest();
            request.put("StartPos", "0");
            request.put("MaxCount", "1000");

            if (AppConfig.config.tradeMode == 2)
            {
                request.put("tokentype", "0");
                request.put("Account", AppConfig.addressLoader.account);
            }
        } catch (Exception e)
        {
            Logger.log("error", Logger.getStackTrace(e));
        }

        return null;
    }

    /**
     * Decides whether the entrust-type row shows. Brokers 4400 and 4200 show it on 4001–4006, 4022
     * and 4023, broker 2000 never, and other brokers only on 4001 and 4002.
     */
    protected void initTradeFlag()
    {
        if ((AppConfig.config.brokerId == 4400) || (AppConfig.config.brokerId == 4200))
        {
            showEntrustType = (pageInfo.pageType >= 4001 && pageInfo.pageType <= 4006)
                              || pageInfo.pageType == 4022 || pageInfo.pageType == 4023;
        } else if (AppConfig.config.brokerId == 2000)
        {
            showEntrustType = false;
        } else
        {
            showEntrustType = pageInfo.pageType == 4001 || pageInfo.pageType == 4002;
        }
    }

    /**
     * Paging request for action 407 with the account; the stock code is added when set.
     */
    protected byte[] putAccountStockParams(LinkRequest request)
    throws Exception
    {
        try
        {
            request.startRequest();
            request.put("account", AppConfig.addressLoader.account);
            request.put("StartPos", "0");
            request.put("MaxCount", "1000");

            if (!AppUtil.isEmpty(stockCode))
            {
                request.put("StockCode", stockCode);
            }
        } catch (Exception e)
        {
            Logger.log("error", Logger.getStackTrace(e));
        }

        return null;
    }

    /**
     * Packs a request by action: 33 quote, 400 cancel snapshot, 403 list, 407 account-stock, 5061
     * code, 428/429 query, 477 submit. Other actions get null.
     */
    @Override
    public byte[] setData(LinkRequest req) throws Exception {
		byte[] result = null;

		// Each packed request lifts the refresh block.
		refreshBlocked = false;

		switch (req.action) {
		case 33:
			result = putQueryParams(req);
			break;
		case 400:
			result = putCancelParams(req);
			break;
		// The 403 list uses the contact-params builder.
		case 403:
			result = putAccountContactParams(req);
			break;
		case 407:
			result = putAccountStockParams(req);
			break;
		case 5061:
			result = putStockCodeParams(req);
			break;
		case 428:
		case 429:
			result = putOrderParams(req);
			break;
		case 477:
			result = putSubmitParams(req);
			break;
		}

		return result;
	}

    /**
     * A PARAM_TITLE parameter wins, read with the flag set. Otherwise the title comes from the
     * page type, with broker-specific wording for 4001 and 4002 on brokers 1602, 2500 and 2502.
     */
    @Override
    public void setTitle()
    {
        boolean isGD = false;
        // updateTitle runs afterwards in every case.
        pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);

        if (AppUtil.isEmpty(pageInfo.title))
        {
            // Brokers 2500 and 2502 use the "collateral" wording.
            isGD = (AppConfig.config.brokerId == 2500) || (AppConfig.config.brokerId == 2502);

            switch (pageInfo.pageType)
            {
                case 4001:

                    if (AppConfig.config.brokerId == 1602)
                    {
                        pageInfo.title = "担保买入";
                    } else
                    {
                        pageInfo.title = (isGD ? "担保品买入" : "普通买入");
                    }

                    break;
                case 4002:

                    if (AppConfig.config.brokerId == 1602)
                    {
                        pageInfo.title = "担保卖出";
                    } else
                    {
                        pageInfo.title = (isGD ? "担保品卖出" : "普通卖出");
                    }

                    break;
                case 4003:
                    pageInfo.title = "融资买入";
                    break;
                case 4004:
                    pageInfo.title = "融券卖出";
                    break;
                case 4005:
                    pageInfo.title = "买券还券";
                    break;
                case 4006:
                    pageInfo.title = "卖券还款";
                    break;
                case 4022:
                    pageInfo.title = "担保品买入";
                    break;
                case 4023:
                    pageInfo.title = "担保品卖出";
                    break;
            }
        }

        updateTitle();
    }

    /**
     * Picks a toolbar name by page type, reads its button table from preferences and draws it into
     * toolbarLayout. Pages outside the listed types get "" as the name.
     */
    @Override
    public void setToolBar()
    {
        String toolBarName = "";

        switch (pageInfo.pageType)
        {
            case 4001:
            case 4003:
            case 4005:
            case 4022:
                toolBarName = "traderzrqnormalbuybar";
                break;
            case 4002:
            case 4004:
            case 4006:
            case 4023:
                toolBarName = "traderzrqnormalsellbar";
                break;
        }

        // The second switch replaces the first for 4001–4006. Pages 4022 and 4023 keep the generic
        // buy or sell bar.
        switch (pageInfo.pageType)
        {
            case 4001:
                toolBarName = "traderzrqnormalbuybar";
                break;
            case 4002:
                toolBarName = "traderzrqnormalsellbar";
                break;
            case 4003:
                toolBarName = "traderzrqfinancingbuybar";
                break;
            case 4004:
                toolBarName = "traderzrqcouponsellbar";
                break;
            case 4005:
                toolBarName = "traderzrqcoupontobar";
                break;
            case 4006:
                toolBarName = "traderzrqselltomoneybar";
                break;
        }

        // The button table is kept in m_arrButton as well as drawn.
        m_arrButton = AppUtil.splitTable(AppConfig.getPreferences().getValue(
                                    toolBarName, 6));
        setToolBar(toolbarLayout, m_arrButton);
    }

    /**
     * Keyboard shortcuts fill the count from availableCount: all of it, a half, a third or a
     * quarter, rounded down to whole hundreds. For example, 1250 halved is 625, which becomes 600.
     * Other keys do nothing, and so does an empty availableCount.
     */
    @Override
    public void setValueByKeyBoard(tztEditText view, int action)
    {
        // Without a known quantity the keys do nothing.
        if (!AppUtil.isEmpty(availableCount))
        {
            long value = AppUtil.toLong(availableCount);
            switch (action)
            {
                case 66595://全部
                    break;
                case 66596://半
                    value /= 2;
                    value = (value / 100) * 100;//整百
                    break;
                case 66597://三分之一
                    value /= 3;
                    value = (value / 100) * 100;//整百
                    break;
                case 66598://四分之一
                    value /= 4;
                    value = (value / 100) * 100;//整百
                    break;
                default:
                    return;
            }
            // The "all" key leaves the quantity unrounded.
            countEdit.setText("" + value);
        }
    }

    /**
     * Maps page types to tradeType: 4001 and 4022 to 1, 4002 and 4023 to 2, and 4003–4006 to 3–6.
     * Other pages keep the value 0 set in the constructor.
     */
    protected void initTradeType()
    {
        if (pageInfo.pageType == 4001 || pageInfo.pageType == 4022)
        {
            tradeType = 1;
        } else if (pageInfo.pageType == 4002 || pageInfo.pageType == 4023)
        {
            tradeType = 2;
        } else if (pageInfo.pageType == 4003)
        {
            tradeType = 3;
        } else if (pageInfo.pageType == 4004)
        {
            tradeType = 4;
        } else if (pageInfo.pageType == 4005)
        {
            tradeType = 5;
        } else if (pageInfo.pageType == 4006)
        {
            tradeType = 6;
        }
    }

    /**
     * Handles a 5061 code lookup. A single data row sets the name, code and account type, and
     * sends a 33 quote when the request has no extra value and no Price. Several rows store their
     * column indexes and become a picker list. It always returns true.
     */
    protected boolean parseSpecialGrid(LinkRequest req) throws Exception
    {
        int typeIndex = req.responseData.getInt("WTAccountTypeIndex", -1);
        int codeColumn = req.responseData.getInt("StockCodeIndex", -1);
        int nameColumn = req.responseData.getInt("StockNameIndex", -1);
        String gridData = null;
        gridData = req.responseData.getString("Grid");

        if (gridData != null)
        {
            String[][] dataRows = null;
            // The row count comes from counting CR characters in the grid.
            dataRows = LinkRequest.splitRecords(gridData, LinkRequest.countChar(gridData, 13));

            if ((dataRows != null) && (dataRows.length >= 2))
            {
                // Length 2 means a header and one row.
                if (dataRows.length == 2)
                {
                    stockName = dataRows[1][nameColumn];
                    stockCode = dataRows[1][codeColumn];
                    accountType = dataRows[1][typeIndex];

                    // The quote is sent only when the lookup carried no extra value and no price.
                    if (AppUtil.isEmpty(req.extra) && AppUtil.isEmpty(req.getValue("Price")))
                    {
                        LinkRequest reqQ33Request = new LinkRequest(33, 0, this);

                        if (reqQ33Request != null)
                        {
                            setPriceChangeState(true, "getData.5061");
                            reqQ33Request.silent = req.silent;
                            reqQ33Request.finishRequest();
                        }
                    }
                } else
                {
                    // Kept for the later 952 choice.
                    wtAccountTypeIndex = typeIndex;
                    stockCodeIndex = codeColumn;
                    stockNameIndex = nameColumn;
                    stockRows = record.loadAccountNames(m_pLayoutBase, req);
                }
            }
        }

        return true;
    }

    /**
     * Reads a stock list. It picks the available, code and name columns, each with a fallback key.
     * When keepStockData is false, it copies the current stock's quantity into availableCount and
     * lastAvailableCount and then drops the rows. A count of 0 or less clears availableCount and
     * shows a notice.
     */
    public void parseStockList(LinkRequest req) throws Exception
    {
        int size = req.responseData.getInt("MaxCount");

        if (size <= 0)
        {
            availableCount = "";
            startDialog(941, "", "查无可用标的证券", 1);
        } else
        {
            String gridData = null;
            gridData = req.responseData.getString("Grid");

            if (gridData != null)
            {
                availableIndex = req.responseData.getInt("kyindex", -1);

                // Broker 4400 on page 4026 always uses StockNumIndex.
                if (availableIndex < 0 || AppConfig.config.brokerId == 4400
                        && pageInfo.pageType == 4026)
                {
                    availableIndex = req.responseData.getInt("StockNumIndex", -1);
                }

                codeIndex = req.responseData.getInt("stockindex", -1);

                if (codeIndex < 0)
                {
                    codeIndex = req.responseData.getInt("stockcodeindex", -1);
                }

                nameIndex = req.responseData.getInt("stocknameindex", -1);

                if (nameIndex < 0)
                {
                    nameIndex = req.responseData.getInt("stockname", -1);
                }

                String[][] dataRows = null;
                dataRows = LinkRequest.splitRecords(gridData, size);
                // The header row is dropped by the copy.
                pageInfo.rows = new String[dataRows.length - 1][dataRows[0].length];
                System.arraycopy(dataRows, 1, pageInfo.rows, 0,
                                 dataRows.length - 1);

                // Only the first row matching the code is used.
                if (!keepStockData)
                {
                    for (int i = 0; i < pageInfo.rows.length; ++i)
                    {
                        if (pageInfo.rows[i][codeIndex].equals(stockCode))
                        {
                            availableCount = pageInfo.rows[i][availableIndex];
                            lastAvailableCount = availableCount;
                            break;
                        }
                    }

                    pageInfo.rows = null;
                }

                // "0" is used when no row matched.
                if (AppUtil.isEmpty(lastAvailableCount))
                {
                    lastAvailableCount = "0";
                }
            }
        }
    }

    /**
     * Only brokers 2800 and 2801 use the older layout.
     */
    public boolean isNewLayoutMode()
    {
        switch (AppConfig.config.brokerId)
        {
            case 2800:
            case 2801:
                return false;

            default:
                return true;
        }
    }

    /**
     * Raises the price by one step when a code is set and the default entrust type is chosen. The
     * edit is refreshed as if it had lost focus, which also re-queries the available quantity.
     */
    public void increasePrice()
    {
        if ((!AppUtil.isEmpty(stockCode)) && m_nSelectIndex7 == 0)
        {
            // An unparsable price counts as 0.
            final double priceWithDecimal = AppUtil.toDouble(
                                                priceEdit.getText().toString(), 0.0D);
            final int priceInt = AppUtil.getPriceScale(priceEdit.getText().toString(),
                                           ((int) AppUtil.powers[volumeDecimals]));
            String priceStr = priceInt + "";
            // A scale of 100 has length 3, which gives 2 decimals in the output.
            final int padding = priceStr.length() - 1;
            // The 0.00001 nudge stops values like 10.25 × 100 = 1024.999… from truncating a unit
            // short. With a scale of 100 and a powers value of 100, 10.25 becomes 1025 + 1 = 1026,
            // shown as "10.26".
            final int newPriceInt = (int) ((int) ((priceWithDecimal + 1.0E-5D) * priceInt)
                                    + priceInt / AppUtil.powers[volumeDecimals]);
            String formatPattern = "%%.%df";
            // Builds "%.Nf" with N decimals.
            String formatString = String.format(formatPattern, padding);
            String formatted = String.format(formatString, newPriceInt
                                             / (float) priceInt);
            setPriceEditText(formatted, "doUpPrice");
            onFocusChange(priceEdit, false);
            RefreshLayout();
        }
    }

    /**
     * Returns true without reading the response.
     */
    protected boolean handleAccountInfo(LinkRequest req) throws Exception
    {
        return true;
    }

    /**
     * Lowers the price by one step under the same conditions as increasePrice. The price never
     * goes below zero.
     */
    public void decreasePrice()
    {
        if ((!AppUtil.isEmpty(stockCode)) && m_nSelectIndex7 == 0)
        {
            final double priceWithDecimal = AppUtil.toDouble(
                                                priceEdit.getText().toString(), 0.0D);
            final int priceInt = AppUtil.getPriceScale(priceEdit.getText().toString(),
                                           ((int) AppUtil.powers[volumeDecimals]));
            final String priceStr = priceInt + "";
            final int padding = priceStr.length() - 1;
            int newPriceInt = (int) ((int) ((priceWithDecimal + 1.0E-5D) * priceInt)
                              - priceInt / AppUtil.powers[volumeDecimals]);

            // Zero is the floor.
            if (newPriceInt < 0)
            {
                newPriceInt = 0;
            }

            String formatPattern = "%%.%df";
            String formatString = String.format(formatPattern, padding);
            String formatted = String.format(formatString, newPriceInt
                                             / (float) priceInt);
            setPriceEditText(formatted, "doDownPrice");
            onFocusChange(priceEdit, false);
            RefreshLayout();
        }
    }

    /**
     * Fills the action 477 submit. It sends the account, code, selected account row, direction,
     * price, count and a DEBITSTR built from fields 2–5 of the detail parameter. The credit fields
     * go as separate keys under the 2013 protocol, or packed in HsString otherwise. It always
     * returns null.
     */
    protected byte[] putSubmitParams(LinkRequest request) throws Exception
    {
        try
        {
            request.startRequest();
            request.put("account", AppConfig.addressLoader.account);
            request.put("StockCode", stockCode);
            request.put("WTACCOUNT", accountRows[m_nSelectIndex1][0]);
            request.put("WTACCOUNTTYPE", accountRows[m_nSelectIndex1][1]);

            // Buy for 1, 3 and 5, sell otherwise.
            String direction = tradeType != 1
                               && tradeType != 3 && tradeType != 5 ? "S" : "B";
            request.put("Direction", direction);

            request.put("Price", price);
            request.put("Volume", countText);

            String[] splitData = null;

            // A failure to read the parameter falls back to six "0" fields.
            try
            {
                String splitDataString = AppUtil.getParam(
                                             "PARAM_STOCKDETAIL_CONTENT1", false);
                splitData = splitDataString.split(",");
            } catch (Exception e)
            {
                splitData = new String[] {
                    "0", "0", "0", "0", "0", "0"
                };
            }

            // For example, "a,b,c,d,e,f" sends "c|d|e|f|".
            request.put("DEBITSTR", splitData[2] + "|" + splitData[3] + "|"
                      + splitData[4] + "|" + splitData[5] + "|");

            // The 2013 protocol sends fixed price type "0" and the trade type as separate keys;
            // otherwise both go in one CR LF-separated string.
            if (AppConfig.bProtocol2013)
            {
                request.put("PRICETYPE", "0");
                request.put("CREDITTYPE", "" + tradeType);
            } else
            {
                String s = "\r\nPRICETYPE=0\r\nCREDITTYPE=" + tradeType
                           + "\r\n";
                request.put("HsString", s);
            }
        } catch (Exception e)
        {
            Log.e("error", Log.getStackTraceString(e));
        }

        return null;
    }

    /**
     * Adds 100 to the count when a stock is set; a negative count starts from 0. For example, 250
     * becomes 350.
     */
    public void increaseCount()
    {
        if (!AppUtil.isEmpty(stockCode))
        {
            int count = AppUtil.toInt(countEdit.getText().toString());

            if (count < 0)
            {
                count = 0;
            }

            // The step is a fixed 100.
            count += 100;
            countText = String.format("%d", count);
            countEdit.setText(countText);
        }
    }

    /**
     * Fills a repay request. Page 1989 uses the session account and the second account table, and
     * other pages use the main ones. The direction is "1" or "2" from m_nSelectIndex2. The fund
     * account fields depend on trade mode, with broker 2303 using its own fund account. It always
     * returns null.
     */
    public byte[] putRepayParams(LinkRequest request) throws Exception
    {
        try
        {
            request.startRequest();

            // Page 1989 sends the session account instead of the address account.
            if (pageInfo.pageType == 1989)
            {
                request.put("Account", AppConfig.accountSession.account);
            } else
            {
                request.put("Account", AppConfig.addressLoader.account);
            }

            request.put("StockCode", stockCode);

            if (pageInfo.pageType == 1989)
            {
                request.put("WTAccount", accountRows2[m_nSelectIndex1][0]);
                request.put("WTAccountType", accountRows2[m_nSelectIndex1][1]);
            } else
            {
                request.put("WTAccount", accountRows[m_nSelectIndex1][0]);
                request.put("WTAccountType", accountRows[m_nSelectIndex1][1]);
            }

            // Index 0 sends "1" and any other index sends "2"; trade mode 2 also sends the index
            // plus 1 as CREDITTYPE.
            request.put("Direction", m_nSelectIndex2 == 0 ? "1" : "2");
            request.put("Volume", countText);

            // Trade mode 0 sends the fund account, the second table's account at m_nSelectIndex3
            // and the lead value.
            if (AppConfig.config.tradeMode == 0)
            {
                if (AppConfig.config.brokerId == 2303)
                {
                    request.put("PFUNDACCOUNT", AppConfig.hkStockCache.altAccount);
                } else
                {
                    request.put("PFUNDACCOUNT", AppConfig.hkStockCache.account);
                }

                request.put("PWTACCOUNT", accountRows2[m_nSelectIndex3][0]);
                request.put("Lead", AppConfig.hkStockCache.lead);
            } else if (AppConfig.config.tradeMode == 2)
            {
                request.put("PWTACCOUNT", accountRows2[m_nSelectIndex3][0]);
                request.put("CREDITTYPE", "" + (m_nSelectIndex2 + 1));
            }
        } catch (Exception e)
        {
            Log.e("error", Log.getStackTraceString(e));
        }

        return null;
    }

    /**
     * Subtracts 100 from the count when a stock is set, and anything under 100 becomes 0. For
     * example, 300 becomes 200, while 150 becomes 50 and then 0.
     */
    public void decreaseCount()
    {
        if (!AppUtil.isEmpty(stockCode))
        {
            int count = AppUtil.toInt(countEdit.getText().toString());
            count -= 100;

            // Counts below one lot are cleared rather than kept as odd amounts.
            if (count < 100)
            {
                count = 0;
            }

            countText = String.format("%d", count);
            countEdit.setText(countText);
        }
    }

    /**
     * Parses a 428/429 answer. Outside quote mode it reads the bank fields, name, code, contract
     * price, decimals, the quote string with its colours and the level-2 string. In both modes it
     * then reads the account batch and, for 428, the batch code and bank text. It returns
     * parseBatchResponse's result.
     */
    protected boolean parseQuoteResponse(LinkRequest req) throws Exception
    {
        // In quote mode only the batch part at the end runs.
        if (!AppConfig.config.isQuoteMode())
        {
            String value = null;
            value = req.responseData.getString("BankVolume");

            if (value != null)
            {
                bankInfo = value;
            } else
            {
                bankInfo = "";
            }

            value = req.responseData.getString("BankLsh");

            if (value != null && (bankInfo == null || bankInfo.equals("")))
            {
                bankInfo = value;
            } else
            {
                bankInfo = "";
            }

            // A non-empty Title replaces the name.
            value = req.responseData.getString("Title");

            if (!AppUtil.isEmpty(value))
            {
                stockName = value;
            }

            value = req.responseData.getString("StockCode");

            if (value != null)
            {
                stockCode = value;
            }

            // Same ContactID rule as parseStockInfo: price changes only for a new stock.
            value = req.responseData.getString("ContactID");

            if (value != null)
            {
                if ((lastContactStock == null)
                        || !stockCode.equals(lastContactStock))
                {
                    setPriceValue(value, "getQueryBuyMaxNum.ContactID");
                }

                lastContactStock = stockCode;
            } else
            {
                lastContactStock = stockCode;
            }

            String tempStr;

            // A missing Price leaves the latest-price cell empty here, unlike parseStockInfo,
            // which falls back to price.
            if (IsDealNewPriceWithContactID(pageInfo.pageType))
            {
                tempStr = req.responseData.getString("Price");

                if (tempStr != null)
                {
                    contactPrice = tempStr;
                    lastContactStock = stockCode;
                } else
                {
                    contactPrice = "";
                    lastContactStock = stockCode;
                }
            } else
            {
                contactPrice = this.price;
            }

            // Same decimals rule as parseStockInfo; for example, 2 gives 0.01.
            value = req.responseData.getString("Volume");

            if (!AppUtil.isEmpty(value))
            {
                if (AppUtil.isNumber(value))
                {
                    volumeDecimals = AppUtil.toInt(value);
                    priceUnit = (float) ((volumeDecimals == -1) ? 0.01D
                                         : Math.pow(0.1D,
                                                    volumeDecimals));
                    volumeUnit = priceUnit;
                }
            }

            // The Amount field is read and not kept.
            req.responseData.getString("Amount");
            tempStr = req.responseData.getString("buysell");

            // The quote string uses the same field map as parseStockInfo.
            if (!AppUtil.isEmpty(tempStr))
            {
                pendingStockCode = stockCode;
                buySellInfo = tempStr;
                String[] data = AppUtil.split(buySellInfo, '|');
                lastPrice = getField(data, 0);

                if (lastPrice == null)
                {
                    lastPrice = "";
                }

                prevClose = getField(data, 5);

                // Row 0 column 3 holds field 25 and column 5 field 24.
                quoteTable = new String[][] {
                    {           "最新", contactPrice, "涨幅", getField(data, 25), "现量", getField(data, 24)
                        },
                        {           "涨停", getField(data, 6), "跌停", getField(data, 7), "总量", getField(data, 0)
                            },
                        {           "买一", getField(data, 1), getField(data, 2), "卖一", getField(data, 3), getField(data, 4)
                            },
                        {           "买二", getField(data, 8), getField(data, 9), "卖二", getField(data, 16), getField(data, 17)
                            },
                        {           "买三", getField(data, 10), getField(data, 11), "卖三", getField(data, 18), getField(data, 19)
                            },
                        {           "买四", getField(data, 12), getField(data, 13), "卖四", getField(data, 20), getField(data, 21)
                            },
                        {           "买五", getField(data, 14), getField(data, 15), "卖五", getField(data, 22), getField(data, 23)
                            }
                };

                int last = 0;

                try
                {
                    last = AppUtil.toInt(removeDecimal(prevClose));

                    // Three colour schemes, for portrait-locked mode, broker 3300 and all others,
                    // differ only in how volume cells are coloured.
                    if (AppConfig.isPortraitLocked())
                    {
                        priceColors = new int[][] {
                            {
                                    AppUtil.normalColor, compareWithLimit(contactPrice, last),
                                    AppUtil.normalColor, compareWithLimit(getField(data, 25), last),
                                    AppUtil.normalColor, AppUtil.altVolumeColor
                                },
                                {
                                    AppUtil.normalColor, compareWithLimit(getField(data, 6), last) == AppUtil.volumeColor
                                    ? AppUtil.altVolumeColor
                                    : compareWithLimit(getField(data, 6), last),
                                    AppUtil.normalColor, compareWithLimit(getField(data, 7), last),
                                    AppUtil.normalColor, AppUtil.altVolumeColor
                                },
                                {
                                    AppUtil.normalColor, compareWithLimit(getField(data, 1), last) == AppUtil.volumeColor
                                    ? AppUtil.altVolumeColor
                                    : compareWithLimit(getField(data, 1), last),
                                    AppUtil.altVolumeColor, AppUtil.normalColor, compareWithLimit(getField(data, 3), last),
                                    AppUtil.altVolumeColor
                                },
                                {
                                    AppUtil.normalColor, compareWithLimit(getField(data, 8), last) == AppUtil.volumeColor
                                    ? AppUtil.altVolumeColor
                                    : compareWithLimit(getField(data, 8), last),
                                    AppUtil.altVolumeColor, AppUtil.normalColor, compareWithLimit(getField(data, 16), last),
                                    AppUtil.altVolumeColor
                                },
                                {
                                    AppUtil.normalColor, compareWithLimit(getField(data, 10), last) == AppUtil.volumeColor
                                    ? AppUtil.altVolumeColor
                                    : compareWithLimit(getField(data, 10), last),
                                    AppUtil.altVolumeColor, AppUtil.normalColor, compareWithLimit(getField(data, 18), last),
                                    AppUtil.altVolumeColor
                                },
                                {
                                    AppUtil.normalColor, compareWithLimit(getField(data, 12), last) == AppUtil.volumeColor
                                    ? AppUtil.altVolumeColor
                                    : compareWithLimit(getField(data, 12), last),
                                    AppUtil.altVolumeColor, AppUtil.normalColor, compareWithLimit(getField(data, 20), last),
                                    AppUtil.altVolumeColor
                                },
                                {
                                    AppUtil.normalColor, compareWithLimit(getField(data, 14), last) == AppUtil.volumeColor
                                    ? AppUtil.altVolumeColor
                                    : compareWithLimit(getField(data, 14), last),
                                    AppUtil.altVolumeColor, AppUtil.normalColor, compareWithLimit(getField(data, 22), last),
                                    AppUtil.altVolumeColor
                                }
                            };
                    } else if (AppConfig.config.brokerId == 3300)
                    {
                        // Broker 3300 leaves volume cells in the normal colour.
                        priceColors = new int[][] {
                            { AppUtil.normalColor, compareWithLimit(contactPrice, last), AppUtil.normalColor,
                              compareWithLimit(getField(data, 25), last),
                              AppUtil.normalColor, AppUtil.normalColor },
                            { AppUtil.normalColor,compareWithLimit(getField(data, 6), last) == AppUtil.volumeColor?
                              AppUtil.normalColor:compareWithLimit(getField(data, 6), last),
                              AppUtil.normalColor, compareWithLimit(getField(data, 7), last),
                              AppUtil.normalColor, AppUtil.normalColor },
                            { AppUtil.normalColor, compareWithLimit(getField(data, 1), last) == AppUtil.volumeColor?
                              AppUtil.normalColor:compareWithLimit(getField(data, 1), last),
                              AppUtil.normalColor, AppUtil.normalColor, compareWithLimit(getField(data, 3), last),
                              AppUtil.normalColor },
                            { AppUtil.normalColor, compareWithLimit(getField(data, 8), last) == AppUtil.volumeColor?
                              AppUtil.normalColor:compareWithLimit(getField(data, 8), last),
                              AppUtil.normalColor, AppUtil.normalColor, compareWithLimit(getField(data, 16), last),
                              AppUtil.normalColor },
                            { AppUtil.normalColor, compareWithLimit(getField(data, 10), last) == AppUtil.volumeColor?
                              AppUtil.normalColor:compareWithLimit(getField(data, 10), last),
                              AppUtil.normalColor, AppUtil.normalColor, compareWithLimit(getField(data, 18), last),
                              AppUtil.normalColor },
                            { AppUtil.normalColor, compareWithLimit(getField(data, 12), last) == AppUtil.volumeColor?
                              AppUtil.normalColor:compareWithLimit(getField(data, 12), last),
                              AppUtil.normalColor, AppUtil.normalColor, compareWithLimit(getField(data, 20), last),
                              AppUtil.normalColor },
                            { AppUtil.normalColor, compareWithLimit(getField(data, 14), last) == AppUtil.volumeColor?
                              AppUtil.normalColor:compareWithLimit(getField(data, 14), last),
                              AppUtil.normalColor, AppUtil.normalColor, compareWithLimit(getField(data, 22), last),
                              AppUtil.normalColor }
                        };
                    } else
                    {
                        // The default scheme colours every volume cell with volumeColor.
                        priceColors = new int[][] {
                            {
                                    AppUtil.normalColor, compareWithLimit(contactPrice, last),
                                    AppUtil.normalColor, compareWithLimit(getField(data, 25), last),
                                    AppUtil.normalColor, AppUtil.volumeColor
                                },
                                {
                                    AppUtil.normalColor, compareWithLimit(getField(data, 6), last),
                                    AppUtil.normalColor, compareWithLimit(getField(data, 7), last),
                                    AppUtil.normalColor, AppUtil.volumeColor
                                },
                                {
                                    AppUtil.normalColor, compareWithLimit(getField(data, 1), last),
                                    AppUtil.volumeColor, AppUtil.normalColor, compareWithLimit(getField(data, 3), last),
                                    AppUtil.volumeColor
                                },
                                {
                                    AppUtil.normalColor, compareWithLimit(getField(data, 8), last),
                                    AppUtil.volumeColor, AppUtil.normalColor, compareWithLimit(getField(data, 16), last),
                                    AppUtil.volumeColor
                                },
                                {
                                    AppUtil.normalColor, compareWithLimit(getField(data, 10), last),
                                    AppUtil.volumeColor, AppUtil.normalColor, compareWithLimit(getField(data, 18), last),
                                    AppUtil.volumeColor
                                },
                                {
                                    AppUtil.normalColor, compareWithLimit(getField(data, 12), last),
                                    AppUtil.volumeColor, AppUtil.normalColor, compareWithLimit(getField(data, 20), last),
                                    AppUtil.volumeColor
                                },
                                {
                                    AppUtil.normalColor, compareWithLimit(getField(data, 14), last),
                                    AppUtil.volumeColor, AppUtil.normalColor, compareWithLimit(getField(data, 22), last),
                                    AppUtil.volumeColor
                                }
                            };
                    }
                } catch (Exception e)
                {
                    // On failure the existing colour table is reset to normal, using quoteTable's
                    // shape.
                    for (int i = 0; i < quoteTable.length; ++i)
                    {
                        for (int j = 0; j < quoteTable[i].length; ++j)
                        {
                            priceColors[i][j] = AppUtil.normalColor;
                        }
                    }
                }

                // Brokers 1600 and 1602 blank the current-volume pair when no value is given.
                if ((AppConfig.config.brokerId == 1600) || (AppConfig.config.brokerId == 1602))
                {
                    if (getField(data, 24).equals("") || getField(data, 24)
                            .equals("--"))
                    {
                        quoteTable[0][4] = "";
                        quoteTable[0][5] = "";
                    }
                }
            } else
            {
                // Without a quote string the placeholder table is used.
                lastPrice = "";
                prevClose = "0.00";
                initQuoteTable();
            }

            // Level-2 data gives depth levels six to ten.
            value = req.responseData.getString("LEVEL2BIN");

            if (!AppUtil.isEmpty(value))
            {
                // A leading "|" makes the first field index 1, so each level takes four fields
                // from 1, 5, 9, 13 and 17.
                String[] data = AppUtil.split("|" + value, '|');
                level2Table = new String[][] {
                    {           "买六", getField(data, 1), getField(data, 2), "卖六", getField(data, 3), getField(data, 4)
                        },
                        {           "买七", getField(data, 5), getField(data, 6), "卖七", getField(data, 7), getField(data, 8)
                            },
                        {           "买八", getField(data, 9), getField(data, 10), "卖八", getField(data, 11), getField(data, 12)
                            },
                        {           "买九", getField(data, 13), getField(data, 14), "卖九", getField(data, 15), getField(data, 16)
                            },
                        {           "买十", getField(data, 17), getField(data, 18), "卖十", getField(data, 19), getField(data, 20)
                            }
                };
                int last = 0;

                try
                {
                    last = AppUtil.toInt(removeDecimal(prevClose));

                    // Portrait-locked mode uses the alternate volume colour for the count cells.
                    if (AppConfig.isPortraitLocked())
                    {
                        level2Colors = new int[][] {
                            {
                                    AppUtil.normalColor, compareWithLimit(getField(data, 1), last),
                                    AppUtil.altVolumeColor, AppUtil.normalColor, compareWithLimit(getField(data, 3), last),
                                    AppUtil.altVolumeColor
                                },
                                {
                                    AppUtil.normalColor, compareWithLimit(getField(data, 5), last),
                                    AppUtil.altVolumeColor, AppUtil.normalColor, compareWithLimit(getField(data, 7), last),
                                    AppUtil.altVolumeColor
                                },
                                {
                                    AppUtil.normalColor, compareWithLimit(getField(data, 9), last),
                                    AppUtil.altVolumeColor, AppUtil.normalColor, compareWithLimit(getField(data, 11), last),
                                    AppUtil.altVolumeColor
                                },
                                {
                                    AppUtil.normalColor, compareWithLimit(getField(data, 13), last),
                                    AppUtil.altVolumeColor, AppUtil.normalColor, compareWithLimit(getField(data, 15), last),
                                    AppUtil.altVolumeColor
                                },
                                {
                                    AppUtil.normalColor, compareWithLimit(getField(data, 17), last),
                                    AppUtil.altVolumeColor, AppUtil.normalColor, compareWithLimit(getField(data, 19), last),
                                    AppUtil.altVolumeColor
                                }
                            };
                    } else
                    {
                        level2Colors = new int[][] {
                            {
                                    AppUtil.normalColor, compareWithLimit(getField(data, 1), last),
                                    AppUtil.volumeColor, AppUtil.normalColor, compareWithLimit(getField(data, 3), last),
                                    AppUtil.volumeColor
                                },
                                {
                                    AppUtil.normalColor, compareWithLimit(getField(data, 5), last),
                                    AppUtil.volumeColor, AppUtil.normalColor, compareWithLimit(getField(data, 7), last),
                                    AppUtil.volumeColor
                                },
                                {
                                    AppUtil.normalColor, compareWithLimit(getField(data, 9), last),
                                    AppUtil.volumeColor, AppUtil.normalColor, compareWithLimit(getField(data, 11), last),
                                    AppUtil.volumeColor
                                },
                                {
                                    AppUtil.normalColor, compareWithLimit(getField(data, 13), last),
                                    AppUtil.volumeColor, AppUtil.normalColor, compareWithLimit(getField(data, 15), last),
                                    AppUtil.volumeColor
                                },
                                {
                                    AppUtil.normalColor, compareWithLimit(getField(data, 17), last),
                                    AppUtil.volumeColor, AppUtil.normalColor, compareWithLimit(getField(data, 19), last),
                                    AppUtil.volumeColor
                                }
                            };
                    }
                } catch (Exception e)
                {
                    // The colour table is rebuilt at the 5×6 size of level2Table, and every
                    // cell falls back to the normal colour.
                    level2Colors = new int[level2Table.length][level2Table[0].length];

                    for (int i = 0; i < level2Table.length; ++i)
                    {
                        for (int j = 0; j < level2Table[i].length; ++j)
                        {
                            level2Colors[i][j] = AppUtil.normalColor;
                        }
                    }
                }
            } else
            {
                // Without level-2 data the placeholder levels are restored.
                initLevel2Table();
            }
        }

        // Runs in both modes and may send a 403 request and return early on some brokers.
        boolean handled = parseBatchResponse(req);
        updateLayoutState(true, false);

        // Only a 428 answer carries a batch result; other actions reset it.
        if (req.action == 428)
        {
            String result = req.responseData.getString("CommBatchEntrustInfo");
            // A missing field gives -2; a non-numeric value makes parseInt throw out of this
            // method.
            commBatchCode = Integer.parseInt(AppUtil.isEmpty(
                                                                result) ? "-2" : result);
            bankMoney = req.responseData.getString("BankMoney");

            if (AppUtil.isEmpty(bankMoney))
            {
                bankMoney = "";
            }
        } else
        {
            // A 429 answer clears any batch state left from a 428.
            commBatchCode = -2;
            bankMoney = "";
        }

        return handled;
    }

    /**
     * Clears the stock-specific fields and account selection, and leaves the refresh cycle.
     * accountRows becomes an empty array rather than null so that length checks still work.
     */
    protected void resetState()
    {
        setRefreshFlag(false, "createJyRefreshReq");
        // An empty table makes updateAccountDisplay show its placeholder.
        accountRows = new String[0][0];
        bankInfo = "";
        stockName = "";
        contactPrice = "";
        availableCount = "";
        lastContactStock = "";
        m_nSelectIndex1 = 0;
        m_nSelectIndex7 = 0;
        fundValueText = "";
    }

    /**
     * Reads the account part of a query answer. The grid's rows, minus the header, become
     * accountRows, and the row matching shareholderAccount is selected, ignoring case. The account
     * type and available quantity are then taken from the selected row. A count of 0 or less
     * clears availableCount and returns at once.
     */
    public boolean parseBatchResponse(LinkRequest req) throws Exception
    {
        int size = req.responseData.getInt("MaxCount");

        // No rows means no available quantity.
        if (size <= 0)
        {
            availableCount = "";
            return true;
        } else
        {
            String value = null;
            value = req.responseData.getString("StockCode");

            // The answer confirms the current code, which goToTradeInfo requires.
            if (value != null)
            {
                pendingStockCode = stockCode;
            }

            value = req.responseData.getString("Title");

            if (!AppUtil.isEmpty(value))
            {
                stockName = value;
            }
        }

        String gridData = null;
        gridData = req.responseData.getString("Grid");

        if (gridData != null)
        {
            String[][] dataRows = null;
            // The row count comes from the number of CR characters.
            int rowCount = LinkRequest.countChar(gridData, 13);
            dataRows = LinkRequest.splitRecords(gridData, rowCount);

            // A grid with only a header keeps the previous accountRows.
            if (rowCount > 1)
            {
                String[][] dataArray = null;
                // The header row is dropped by the copy.
                dataArray = new String[dataRows.length - 1][dataRows[0].length];
                System.arraycopy(dataRows, 1, dataArray, 0,
                                 dataRows.length - 1);

                // Without a known account the earlier selection is kept.
                if ((dataArray != null) && !AppUtil.isEmpty(shareholderAccount))
                {
                    for (int i = 0; i < dataArray.length; ++i)
                    {
                        if (dataArray[i][0].toLowerCase().equals(
                                    shareholderAccount.toLowerCase()))
                        {
                            m_nSelectIndex1 = i;
                            break;
                        }
                    }
                }

                // The new table replaces the old one even when no row matched the account.
                accountRows = dataArray;
            }

            // Account rows with one column or fewer give an empty account type.
            if (m_nSelectIndex1 < accountRows.length)
            {
                if ((accountRows == null) || (accountRows.length <= 0)
                        || (accountRows[0] == null)
                        || (accountRows[0].length <= 1))
                {
                    accountType = "";
                } else
                {
                    accountType = accountRows[m_nSelectIndex1][1];
                }
            }

            // Trade modes 0 and 1 also take the available quantity from the account rows.
            if ((AppConfig.config.tradeMode == 0) || (AppConfig.config.tradeMode == 1))
            {
                switch (pageInfo.pageType)
                {
                    case 4002:
                    case 4006:
                        // On sell pages 4002 and 4006, brokers 1500 and 1502 fetch holdings
                        // silently with a 403 request and return; availableCount is cleared until
                        // that list arrives.
                        if ((AppConfig.config.brokerId == 1500) || (AppConfig.config.brokerId == 1502))
                        {
                            presetStockCode = stockCode;
                            m_nSelectIndex4 = 0;
                            availableCount = "";
                            LinkRequest reqSRequest = new LinkRequest(403, 1,
                                    this, 1);
                            reqSRequest.showWaiting = false;
                            reqSRequest.silent = true;
                            reqSRequest.finishRequest();
                            return true;
                        }

                        break;
                }

                // Page 4026, when index 0 is chosen and the credit option is enabled, keeps its
                // available quantity.
                if ((pageInfo.pageType != 4026 || m_nSelectIndex2 != 0
                        || !AppConfig.config.creditOption.isEnabled())
                        && m_nSelectIndex1 < accountRows.length)
                {
                    if ((accountRows == null) || (accountRows.length <= 0)
                            || (accountRows[0] == null)
                            || (accountRows[0].length <= 1))
                    {
                        accountRows = null;
                    } else
                    {
                        // Column 2 of the selected account row holds the available quantity.
                        availableCount = accountRows[m_nSelectIndex1][2];
                    }
                }
            }
        }

        return true;
    }
}
