/*
 * Runs the order-entry form shared by paired buy and sell pages (3005/3006, 3007/3008, 3009/3010,
 * 13016/13017), each pair tied to one price-type letter. onInit inflates one layout and builds its
 * rows, adding agreement-number, counter-seat and counter-shareholder fields only for the price
 * types that need them. createReq sends either quote queries or, while inputLocked is set, the
 * order request 178; setData fills each request's parameters and getData parses the replies before
 * doDealAfterGetData updates the fields. The values conferNo, oppSeatNo and counterShareholder
 * move between grid rows, edit fields and QuoteInfo. submitOrder checks the input and builds the
 * confirmation, prepareOrderData packs it, and fillOrderParams uses the packed values once.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.app.Activity;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.data.QuoteInfo;

/**
 * Extends BuySellTradeView and reuses its quote, account and toolbar handling, adding the extra
 * fields and request actions 5171, 5124, 116 and 178 that the price types a–d need.
 */
public class SanbanTradeView extends BuySellTradeView
{

    /**
     * Comes from launch parameters, from the first or the selected intention-grid row, or from the
     * seat field when submitOrder reads it, and reaches the order as QuoteInfo's seat number.
     */
    public String oppSeatNo;//对手席位
    /**
     * Filled from the same sources as oppSeatNo, and sent under two order keys, CONFERNUM and
     * CONFERNO.
     */
    public String conferNo;//约定序号
    /**
     * Column of the agreement number in gridData rows. It stays -1 until a 5171 reply supplies it,
     * and parseGridResponse skips the grid unless this column and the seat column are both at
     * least 0.
     */
    int intentionIndex = -1;
    /**
     * Seat, price and count columns of gridData, -1 until parseGridResponse reads them. Only the
     * seat column is checked before use, so the price and count columns can still be -1 when the
     * picker text is built.
     */
    int seatIndex = -1, priceIndex = -1, countIndex = -1;
    /**
     * A TextView used as a picker. Only initIntentionView creates it, and only onInit calls that,
     * for price type c with intention orders enabled. On all other pages it stays null, so every
     * use checks it first.
     */
    public TextView intentionSpinner;
    public tztEditText edYuedingxuhao, edDuifangxiwei;
    public LinearLayout layYuedingxuhao, layDuifangxiwei;
    public LinearLayout layYixiangdan;
    /**
     * The intention grid split into rows. Row 0 is the header and data starts at row 1, so a
     * selection index n reads row n + 1.
     */
    protected String[][] gridData;
    /**
     * Built by prepareOrderData just before confirmation. fillOrderParams reads it once and then
     * sets it to null, so each prepared order feeds one request.
     */
    public QuoteInfo quoteInfo;
    /**
     * Read from the shareholder field in submitOrder for pages 13016/13017, and sent as
     * oppclientno only when the price type is d.
     */
    public String counterShareholder;//对方股东
    public tztEditText edDuifanggudong;
    public LinearLayout layDuifanggudong;
    public LinearLayout transferTypeLayout;
    public tztEditText transferTypeEdit;
    public boolean codeCleared, requesting;

    /**
     * Lets the superclass build the page state and then sets the price-type letter from the page
     * type before any refresh starts.
     */
    public SanbanTradeView(Activity context,View root, int pageType, Rect2 rect) {
        super(context,root,pageType,rect);
        // pageType picks priceTypeCode a–d in pairs, buy then sell. Other page types leave priceTypeCode
        // as the superclass set it. Later branches on "c" and "d" need this value.
        switch(pageInfo.pageType){
            case 3005:
            case 3006:
                priceTypeCode="a";
                break;
            case 3007:
            case 3008:
                priceTypeCode="b";
                break;
            case 3009:
            case 3010:
                priceTypeCode="c";
                break;
            case 13016:
            case 13017:
                priceTypeCode="d";
                break;
        }

        // Refresh starts after priceTypeCode is set, so the first requests already see the right type.
        StartRefreshStock();
    }
    /**
     * Listener that initIntentionView attaches to the intention picker. It is created with the
     * view so it is ready before onInit runs.
     */
    View.OnClickListener intentionClick=new IntentionPickClickListener(this);

    /**
     * Runs after the superclass has cleared the stock code. It resets the intention selection to
     * row 0, drops the grid and clears the agreement and seat values in both the fields and the
     * strings. Then it puts the picker back to its hint and default colour. Each view is
     * null-checked because it exists only for some price types.
     */
    @Override
    public void ClearCodeInfo() {
        super.ClearCodeInfo();
        m_nSelectIndex3 = 0;
        gridData = null;
        conferNo = "";
        oppSeatNo = "";
        if (edYuedingxuhao != null) {
            edYuedingxuhao.setText("");
        }
        if (edDuifangxiwei != null) {
            edDuifangxiwei.setText("");
        }
        if (intentionSpinner != null) {
            intentionSpinner.setHint(" 点击选择意向单");
            intentionSpinner.setTextColor(defaultColor);
        }
        codeCleared = true;
    }

    @Override
    public boolean ClearTradeData(int nType, int nPos, int nCount) {
        // Clears the extra fields only when the superclass reports that it cleared something, and
        // returns that same result. The field work goes through runOnUiThread because this method
        // may be called off the UI thread.
        boolean cleared = super.ClearTradeData(nType, nPos, nCount);
        if (cleared) {
            AppConfig.activity.runOnUiThread(new ClearFieldsTask(this));
        }
        return cleared;
    }

    @Override
    public void loadFromParams() {
        super.loadFromParams();
        // Read after the superclass parameters. These preset values are later written into the
        // fields by initOrderNoView and initCounterSeatView.
        oppSeatNo=AppUtil.getParam("PARAM_STOCKOppseatNo", true);
        conferNo=AppUtil.getParam("PARAM_STOCKConferNo", true);
    }

    @Override
    protected void applyRowColors() {
        super.applyRowColors();
        // Only the Cft style gives the extra rows the header background. Each row is null-checked
        // because onInit creates it only for some price types.
        if(record.isCftStyle()){
            if(layYuedingxuhao!=null){
                layYuedingxuhao.setBackgroundColor(headerBgColor);
            }
            if(layDuifangxiwei!=null){
                layDuifangxiwei.setBackgroundColor(headerBgColor);
            }
            if(layDuifanggudong!=null){
                layDuifanggudong.setBackgroundColor(headerBgColor);
            }
            if (layYixiangdan != null) {
                layYixiangdan.setBackgroundColor(headerBgColor);
            }
        }
    }

    /**
     * Decides by broker and page whether the transfer-type row is shown. Brokers 1200, 2100 and
     * 2103 show it only on 3005/3006, broker 2303 on every page except 13016/13017, and all other
     * brokers never. The same broker and page rules gate the 5124 request in doDealAfterGetData,
     * whose reply is written into transferTypeEdit.
     */
    protected void initTransferTypeView() {
        switch (AppConfig.config.brokerId) {
            case 1200:
            case 2100:
            case 2103:
                if (pageInfo.pageType != 3005 && pageInfo.pageType != 3006) {
                    return;
                }
                break;
            case 2303:
                if (pageInfo.pageType == 13016 || pageInfo.pageType == 13017) {
                    return;
                }
                break;
            default:
                return;
        }
        // The row is looked up only after the checks pass. On pages that returned early,
        // transferTypeLayout and transferTypeEdit stay null.
        transferTypeLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_transfertype"));
        transferTypeLayout.setVisibility(View.VISIBLE);
        transferTypeEdit = (tztEditText) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_edit_transfertype"));
    }

    /**
     * Shows the intention-order picker when the layout has that row. If it does not, layYixiangdan
     * and intentionSpinner stay null, and later code treats that as "no intention orders".
     */
    public void initIntentionView() {
        layYixiangdan = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_yixiangdan"));
        if (layYixiangdan != null) {
            // Gives the row an id from its hash code, as the other rows built here do, in place of
            // its resource id.
            layYixiangdan.setId(layYixiangdan.hashCode());
            intentionSpinner = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                    "tzt_trade_widgetspinner_yixiangdan"));
            intentionSpinner.setOnClickListener(intentionClick);
            intentionSpinner.setBackgroundDrawable(AppConfig.spinnerBackground);
            layYixiangdan.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows the agreement-number row. On 13016/13017 the field takes digits only, at most 6. A
     * value preset from launch parameters is written in at once.
     */
    public void initOrderNoView() {
        layYuedingxuhao = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_yuedingxuhao"));
        layYuedingxuhao.setId(layYuedingxuhao.hashCode());
        edYuedingxuhao = (tztEditText) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_trade_edit_yuedingxuhao"));
        if(pageInfo.pageType==13016||pageInfo.pageType==13017){//约定序号只允许输入数字，最多6位
            edYuedingxuhao.setInputType(InputType.TYPE_CLASS_NUMBER);
            edYuedingxuhao.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        }
        edYuedingxuhao.attachKeyboard(this, edYuedingxuhao);
        if (conferNo != null && conferNo.length() > 0) {
            edYuedingxuhao.setText(conferNo);
        }
        layYuedingxuhao.setVisibility(VISIBLE);
    }
    /**
     * Shows the counter-seat row. It must run after initOrderNoView, because for brokers 2100 and
     * 2103 it also writes edYuedingxuhao.
     */
    public void initCounterSeatView() {
        layDuifangxiwei = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_duifangxiwei"));
        layDuifangxiwei.setId(layDuifangxiwei.hashCode());
        edDuifangxiwei = (tztEditText) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_trade_edit_duifangxiwei"));
        edDuifangxiwei.attachKeyboard(this, edDuifangxiwei);
        // For brokers 2100 and 2103 both values come from one parameter, split at its first '&'.
        // For example, "12&345" gives conferNo "12" and oppSeatNo "345". With no '&' the earlier
        // values are kept and written to both fields.
        if(AppConfig.config.brokerId==2100||AppConfig.config.brokerId==2103){
            String src = AppUtil.getParam("PARAM_STOCKDETAIL_CONTENT1", true);
            if(src.indexOf("&")>-1){
                conferNo=src.substring(0,src.indexOf("&"));
                oppSeatNo=src.substring(src.indexOf("&")+1,src.length());
            }
            edDuifangxiwei.setText(oppSeatNo);
            edYuedingxuhao.setText(conferNo);
        }
        // A non-empty seat value is written again here, so the field also gets its preset on
        // brokers other than 2100/2103.
        if (oppSeatNo != null && oppSeatNo.length() > 0) {
            edDuifangxiwei.setText(oppSeatNo);
        }
        layDuifangxiwei.setVisibility(VISIBLE);
    }

    /**
     * Shows the counter-shareholder row. onInit calls this for price type d and for pages
     * 13016/13017, and the field is read in submitOrder.
     */
    public void initCounterShareholderView() {
        layDuifanggudong = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_duifanggudong"));
        layDuifanggudong.setId(layDuifanggudong.hashCode());
        edDuifanggudong = (tztEditText) rootLayout.findViewById(AppUtil.getViewId(getContext(),
                "tzt_trade_edit_duifanggudong"));
        edDuifanggudong.attachKeyboard(this, edDuifanggudong);
        layDuifanggudong.setVisibility(VISIBLE);
    }

    @Override
    public void SetTextChanged(tztEditText Edit) {
        Edit.addTextChangedListener(new CodeTextWatcher(this, Edit));
    }

    /**
     * Finds the funds and tradable-amount views and hides them on sell pages. The layout
     * parameters passed in are not read here.
     */
    protected void initFundViews(LinearLayout.LayoutParams param, LinearLayout.LayoutParams layoutWeight2) {
        fundsLabel = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_zijin_yuemai_zijinlable"));
        fundsView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_zijin_yuemai_zijinvalue"));
        // Sell pages (3006, 3008, 3010, 13017) first set the funds views to GONE. The next block
        // sets the same pages to INVISIBLE, and since it runs second, the views keep their space
        // without being shown.
        if (pageInfo.pageType == 3008 || pageInfo.pageType == 3006
                || pageInfo.pageType == 13017|| pageInfo.pageType == 3010) {
            fundsLabel.setVisibility(View.GONE);
            fundsView.setVisibility(View.GONE);
        }

        if (pageInfo.pageType == 3008
                || pageInfo.pageType == 3010
                || pageInfo.pageType == 3006
                || pageInfo.pageType == 13017) {
            fundsLabel.setVisibility(View.INVISIBLE);
            fundsView.setVisibility(View.INVISIBLE);
        }
        tradableLabel = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_zijin_yuemai_yuemailable"));
        maxCountView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_zijin_yuemai_yuemaivalue"));
        // The tradable text is updated before the visibility check, so it is set even on pages
        // where the check below hides it.
        updateTradableText();
        // With max-buy mode 0, sell pages remove the tradable label and value completely. Both are
        // null-checked because the layout may not have them.
        if (AppConfig.config.displayOptions.getMaxBuyMode() == 0 && (pageInfo.pageType == 3008|| pageInfo.pageType == 3010
                || pageInfo.pageType == 3006|| pageInfo.pageType == 13017)) {
            if(tradableLabel!=null)
                tradableLabel.setVisibility(View.GONE);
            if(maxCountView!=null)
                maxCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the first sell and buy level views. Only the price views get bindPriceClick, so
     * tapping a price can fill the order price while volumes stay display-only. The layout
     * parameters are not used.
     */
    protected void initBuySell1Views(LinearLayout.LayoutParams param, LinearLayout.LayoutParams tztLayoutParamsWeight, LinearLayout.LayoutParams layoutWeight2, int padding) {
        sellOnePriceView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_1_sellpricevalue"));
        bindPriceClick(sellOnePriceView);
        sellOneVolumeView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_1_sellcountvalue"));
        buyOnePriceView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_1_buypricevalue"));
        bindPriceClick(buyOnePriceView);
        buyOneVolumeView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_1_buycountvalue"));
    }

    /**
     * Adds the lookup icon and its click handler to the stock code field on the listed pages. Page
     * 3010 gets them only when confirm prices are not locked, and every other page returns without
     * an icon or a handler.
     */
    public void setStockEditBackground(String tztEdittextStockcode) {
        switch (pageInfo.pageType) {
            case 2104:
            case 2152:
            case 3006:
            case 3008:
            case 4633:
            case 4635:
            case 4637:
            case 12319:
            case 13017:
                break;
            case 3010:
                if (!AppConfig.config.tradeOptions.isConfirmPriceLocked()) {
                    break;
                }
                return;
            default:
                return;
        }
        // Broker 2800 gets the click handler but no icon.
        if (AppConfig.config.brokerId != 2800)
            stockCodeInput.setRightIcon(getResources().getDrawable(AppUtil.getDrawableId(AppConfig.activity, tztEdittextStockcode)), true);
        stockCodeInput.setOnIconClickListener(new DelayedQueryCallback(SanbanTradeView.this));
    }

    /**
     * Timer-driven quote refresh. It does nothing while a createReq send is pending, while
     * inputLocked holds an order, or while no stock code is set. Buy pages use action 150 and sell
     * pages 151. In quote mode both use action 33 tagged "refresh33". Other page types send
     * nothing.
     */
    @Override
    public void onStateChanged(boolean isSysTime) {
        if (m_bHaveSending) {
            return;
        }
        LinkRequest pLinkR = null;
        switch (pageInfo.pageType) {
            case 3005:
            case 3007:
            case 3009:
            case 13016:
                if (inputLocked) {
                    return;
                }
                if (AppUtil.isEmpty(stockCode)) {
                    return;
                }
                // In quote mode isSysTime is forced to true, so the refresh below always goes out
                // silent.
                if (!AppConfig.config.isQuoteMode()) {
                    pLinkR = new LinkRequest(150, 1, this);
                } else {
                    pLinkR = new LinkRequest(33, 0, this);
                    pLinkR.extra="refresh33";
                    isSysTime = true;
                }
                pLinkR.showWaiting = false;
                break;
            case 3006:
            case 3008:
            case 3010:
            case 13017:
                if (inputLocked) {
                    return;
                }
                if (AppUtil.isEmpty(stockCode)) {
                    return;
                }
                if (!AppConfig.config.isQuoteMode()) {
                    pLinkR = new LinkRequest(151, 1, this);
                } else {
                    pLinkR = new LinkRequest(33, 0, this);
                    pLinkR.extra="refresh33";
                    isSysTime = true;
                }
                pLinkR.showWaiting = false;
                break;
        }

        // Silent requests do not trigger the 5124 follow-up in doDealAfterGetData, so timed
        // refreshes never reload the transfer type.
        if (pLinkR != null) {
            pLinkR.silent = isSysTime;
            pLinkR.finishRequest();
        }
    }

    protected void initLatestPriceViews(LinearLayout.LayoutParams param, LinearLayout.LayoutParams layoutWeight2) {
        latestPriceView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_zuixinprice_zongliang_zuixinpricevalue"));
        bindPriceClick(latestPriceView);
        totalVolumeView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_zuixinprice_zongliang_zongliangvalue"));
    }

    protected void initBuySell2Views(LinearLayout.LayoutParams param, LinearLayout.LayoutParams layoutWeight, LinearLayout.LayoutParams layoutWeight2, int padding) {
        sellTwoPriceView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_2_sellpricevalue"));
        bindPriceClick(sellTwoPriceView);
        sellTwoVolumeView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_2_sellcountvalue"));
        buyTwoPriceView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_2_buypricevalue"));
        bindPriceClick(buyTwoPriceView);
        buyTwoVolumeView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_2_buycountvalue"));
    }

    /**
     * Returns the drawable for a stepper. type 0 is the price stepper (buildPriceRow) and type 1
     * the volume stepper (buildVolumeRow). Buy pages get the buy arrow and sell pages the sell
     * arrow. On 3009/3010 with confirm prices locked, the price stepper gets the disabled drawable
     * instead. Unlisted pages get 0, and setBackgroundResource(0) removes the background.
     */
    public int getArrowBackground2(int type) {
        int res = 0;
        switch (pageInfo.pageType) {
            case 3005:
            case 3007:
            case 13016:
                res = AppUtil.getDrawableId(getContext(), "tzt_arrowbuybg_hkstock");
                break;
            case 3006:
            case 3008:
            case 13017:
                res = AppUtil.getDrawableId(getContext(), "tzt_arrowsellbg_hkstock");
                break;
            case 3009:
                if (AppConfig.config.tradeOptions.isConfirmPriceLocked() && type == 0) {
                    res = AppUtil.getDrawableId(getContext(), "tzt_arrowbg_hkstock_disenable");
                } else {
                    res = AppUtil.getDrawableId(getContext(), "tzt_arrowbuybg_hkstock");
                }
                break;
            case 3010:
                if (AppConfig.config.tradeOptions.isConfirmPriceLocked() && type == 0) {
                    res = AppUtil.getDrawableId(getContext(), "tzt_arrowbg_hkstock_disenable");
                } else {
                    res = AppUtil.getDrawableId(getContext(), "tzt_arrowsellbg_hkstock");
                }
                break;
        }
        return res;
    }

    protected void initLimitPriceViews(LinearLayout.LayoutParams param, LinearLayout.LayoutParams layoutWeight2) {
        limitUpView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_zhangting_dieting_zhangtingvalue"));
        bindPriceClick(limitUpView);
        limitDownView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_zhangting_dieting_dietingvalue"));
        bindPriceClick(limitDownView);
    }

    protected void initBuySell3Views(LinearLayout.LayoutParams param, LinearLayout.LayoutParams layoutWeight, LinearLayout.LayoutParams layoutWeight2, int padding) {
        sellThreePriceView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_3_sellpricevalue"));
        bindPriceClick(sellThreePriceView);
        sellThreeVolumeView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_3_sellcountvalue"));
        buyThreePriceView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_3_buypricevalue"));
        bindPriceClick(buyThreePriceView);
        buyThreeVolumeView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_3_buycountvalue"));
    }

    @Override
    public void createReq(boolean isSysTime) {
        // m_bHaveSending is set before any early return. While it stays set, onStateChanged does
        // nothing, so timed refreshes cannot overlap this request.
        m_bHaveSending = true;
        // A timed call while an order is locked in sends nothing, so the order waits for a call
        // from the user.
        if (isSysTime && inputLocked) {
            return;
        }

        LinkRequest pLinkR = null;
        switch (pageInfo.pageType) {
            case 3005:
            case 3007:
            case 3009:
            case 13016:
                // inputLocked sends the order (178) through the shared finishRequest at the end.
                // Otherwise up to three requests go out at once and the method returns early:
                // quote (150/151, 5061 or 33), then 5171 for c/d pages with an intention spinner,
                // then 116 when serverType is 2.
                if (inputLocked){
                    pLinkR = new LinkRequest(178, 1, this);
                    pLinkR.showWaiting = false;
                } else {
                    // A null account row means the layout was never built, so onInit runs first
                    // and the quote reply has views to fill.
                    if (accountRow == null) {
                        onInit();
                    }
                    // An empty code, or one whose length is not maxCodeLength, makes a partial
                    // code send no request.
                    if (AppUtil.isEmpty(stockCode) || stockCode.length() != maxCodeLength) {
                        createReqWithoutLink();
                        return;
                    }
                    // A pending price request with a price field uses 150. Otherwise 5061 is the
                    // default query and 33 is used only when a requery or quote was forced. Both
                    // force flags are cleared, so the next call goes back to 5061.
                    if (priceRequestPending && priceInput != null) {
                        pLinkR = new LinkRequest(150, 1, this);
                    } else if (!forceRequery && !forceQuote) {
                        pLinkR = new LinkRequest(5061, 1, this);
                    } else {
                        forceRequery = false;
                        forceQuote = false;
                        pLinkR = new LinkRequest(33, 0, this);
                    }
                    if (pLinkR != null) {
                        pLinkR.silent = isSysTime;
                        pLinkR.finishRequest();
                    }
                    // The intention grid is requested only for price types c and d, and only when
                    // the picker exists. In this class only price type c creates the picker.
                    if(intentionSpinner!=null&& (priceTypeCode.equals("c")||priceTypeCode.equals("d"))){
                        //请求序号、席位列表
                        pLinkR = new LinkRequest(5171, 1, this);
                        if (pLinkR != null) {
                            pLinkR.silent = isSysTime;
                            pLinkR.finishRequest();
                        }
                    }
                    if(AppConfig.config.brokerId==2){
                        pLinkR = new LinkRequest(116, 1, this);
                        if (pLinkR != null) {
                            pLinkR.silent = isSysTime;
                            pLinkR.finishRequest();
                        }
                    }
                    return;
                }
                break;
            case 3006:
            case 3008:
            case 3010:
            case 13017:
                // Sell-side copy of the branch above. The only difference is that a pending price
                // request uses 151 instead of 150.
                if (inputLocked){
                    pLinkR = new LinkRequest(178, 1, this);
                    pLinkR.showWaiting = false;
                } else {
                    if (accountRow == null) {
                        onInit();
                    }
                    if (AppUtil.isEmpty(stockCode) || stockCode.length() != maxCodeLength) {
                        createReqWithoutLink();
                        return;
                    }
                    if (priceRequestPending && priceInput != null) {
                        pLinkR = new LinkRequest(151, 1, this);
                    } else if (!forceRequery && !forceQuote) {
                        pLinkR = new LinkRequest(5061, 1, this);
                    } else {
                        forceRequery = false;
                        forceQuote = false;
                        pLinkR = new LinkRequest(33, 0, this);
                    }
                    if (pLinkR != null) {
                        pLinkR.silent = isSysTime;
                        pLinkR.finishRequest();
                    }
                    if(intentionSpinner!=null&& (priceTypeCode.equals("c")||priceTypeCode.equals("d"))){
                        //请求序号、席位列表
                        pLinkR = new LinkRequest(5171, 1, this);
                        if (pLinkR != null) {
                            pLinkR.silent = isSysTime;
                            pLinkR.finishRequest();
                        }
                    }
                    if(AppConfig.config.brokerId==2){
                        pLinkR = new LinkRequest(116, 1, this);
                        if (pLinkR != null) {
                            pLinkR.silent = isSysTime;
                            pLinkR.finishRequest();
                        }
                    }
                    return;
                }
                break;
            default:
                return;
        }

        // Reached only with inputLocked set, so this sends the 178 order request.
        if (pLinkR != null) {
            pLinkR.silent = isSysTime;
            pLinkR.finishRequest();
        }
    }

    @Override
    public void buildVolumeRow() {
        quantityLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_count"));
	    quantityLayout.setId(quantityLayout.hashCode());
        subCountLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_count_subcount"));
	    subCountLayout.setId(subCountLayout.hashCode());
        subCountIcon = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_count_subcount_icon"));
        subCountStep = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_count_subcount_step"));

        subCountLayout.setOnTouchListener(new NameFieldActionTouchListener(this));
        subCountLayout.setBackgroundResource(getArrowBackground2(1));
        volumeInput = (tztEditText) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_edit_count"));
		volumeInput.setId(volumeInput.hashCode());
        volumeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        volumeInput.attachKeyboard(this, volumeInput);
        volumeInput.setNumericKeyboard(true);
        // A volume from before a rebuild is written back, so calling onInit again does not lose
        // the entered amount.
        if (volumeText != null && volumeText.length() > 0) {
            volumeInput.setText(volumeText);
        }
        SetTextChanged(volumeInput);
        addCountLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_count_addcount"));
		addCountLayout.setId(addCountLayout.hashCode());
        addCountIcon = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_count_addcount_icon"));
        addCountStep = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_count_addcount_step"));
        addCountLayout.setOnTouchListener(new NameFieldTouchListener(this));
        addCountLayout.setBackgroundResource(getArrowBackground2(1));
    }

    protected void initBuySell4Views(LinearLayout.LayoutParams param, LinearLayout.LayoutParams layoutWeight, LinearLayout.LayoutParams layoutWeight2, int padding) {
        sellFourPriceView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_4_sellpricevalue"));
        bindPriceClick(sellFourPriceView);
        sellFourVolumeView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_4_sellcountvalue"));
        buyFourPriceView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_4_buypricevalue"));
        bindPriceClick(buyFourPriceView);
        buyFourVolumeView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_4_buycountvalue"));
    }

    @Override
    public void doDealAfterGetData(LinkRequest linkR) {
        int nAction = linkR.action;
        // After a non-silent quote reply (150 or 151), the same broker and page rules as
        // initTransferTypeView decide whether the transfer type is fetched with 5124. The 5124
        // request is itself non-silent.
        if (nAction == 150
                || nAction == 151) {
            switch (AppConfig.config.brokerId) {
                case 1200:
                case 2100:
                case 2103:
                    if ((pageInfo.pageType == 3005
                            || pageInfo.pageType == 3006)
                            && !linkR.silent) {

                        LinkRequest pLinkR = new LinkRequest(5124, 1, this);
                        pLinkR.silent=false;
                        pLinkR.finishRequest();
                    }
                    break;
                case 2303:
                    if(pageInfo.pageType!=13016
                            &&pageInfo.pageType!=13017
                            && !linkR.silent){
                        LinkRequest pLinkR = new LinkRequest(5124, 1, this);
                        pLinkR.silent=false;
                        pLinkR.finishRequest();
                    }
                    break;
                default:
                    break;
            }

        }
        if (nAction == 5124) {
            // transactionType is set by parseTransType when getData handles the 5124 reply.
            transferTypeEdit.setText(transactionType);
        } else if (nAction == 116) {
            // The 116 reply shows bankAvailable with 2 decimals in the funds view.
            fundsView.setText(formatNumber(bankAvailable, 2));
        } else if (nAction == 178) {
            // After an order reply, pages 3009/3010 show the selected intention row again and
            // rewrite the agreement and seat fields from their stored values. Pages 13016/13017
            // also rewrite the shareholder field. The superclass then runs its usual handling.
            switch (pageInfo.pageType) {
                case 3009:
                case 3010:
                    if (intentionSpinner != null) {
                        // The grid must have a data row, plus either a second data row or a header
                        // with more than one column. For example, 3 rows pass, and 2 rows with a
                        // one-column header fail.
                        if (gridData != null && gridData.length > 1&& (gridData.length>2||gridData[0].length>1)) {
                            intentionSpinner.setText(gridData[m_nSelectIndex3 + 1][priceIndex] + "("
                                    + gridData[m_nSelectIndex3 + 1][countIndex] + ")");

                        }
                    }
                    edYuedingxuhao.setText(conferNo);
                    edDuifangxiwei.setText(oppSeatNo);
                    break;
                case 4636:
                case 4637:
                    edYuedingxuhao.setText(conferNo);
                    edDuifangxiwei.setText(oppSeatNo);
                    break;
                case 13016:
                case 13017:
                    edYuedingxuhao.setText(conferNo);
                    edDuifangxiwei.setText(oppSeatNo);
                    edDuifanggudong.setText(counterShareholder);
                    break;
                default:
                    break;
            }
            super.doDealAfterGetData(linkR);

        } else {
            super.doDealAfterGetData(linkR);
        }
    }

    @Override
    public void DealDialogAction(int nResultID, int nSelectIndex, String addr) {
        // Result 941 belongs to the message dialogs opened here and needs no action. Result 928 is
        // an intention-row choice and is passed to selectGridRow. All other results go to the
        // superclass.
        switch (nResultID) {
            case 941:
                break;
            case 928:
                m_nSelectIndex3 = nSelectIndex;
                selectGridRow(m_nSelectIndex3);
                break;
            default:
                super.DealDialogAction(nResultID, nSelectIndex, addr);
                break;
        }
    }

    /**
     * Applies an intention row: the picker shows "price(count)" in the selected colour, and the
     * agreement number and seat are copied into both the strings and the fields. nRow counts data
     * rows only, so row nRow + 1 of gridData is read.
     */
    public void selectGridRow(int nRow) {
        // 第0行为表头，数据从第1行开始
        if (gridData != null && gridData.length > nRow&&nRow>=0) {
            if (intentionSpinner != null) {
                intentionSpinner.setText(gridData[nRow + 1][priceIndex] + "("
                        + gridData[nRow + 1][countIndex] + ")");
                intentionSpinner.setTextColor(selectedColor);
            }
            conferNo = gridData[nRow + 1][intentionIndex];
            oppSeatNo = gridData[nRow + 1][seatIndex];
            edYuedingxuhao.setText(conferNo);
            edDuifangxiwei.setText(oppSeatNo);
        }
    }


    protected void initBuySell5Views(LinearLayout.LayoutParams param, LinearLayout.LayoutParams layoutWeight, LinearLayout.LayoutParams layoutWeight2, int padding) {
        sellFivePriceView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_5_sellpricevalue"));
        bindPriceClick(sellFivePriceView);
        sellFiveVolumeView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_5_sellcountvalue"));
        buyFivePriceView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_5_buypricevalue"));
        bindPriceClick(buyFivePriceView);
        buyFiveVolumeView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_5_buycountvalue"));
    }

    @Override
    public void updateCodeInput(String callFrom) {
        super.updateCodeInput(callFrom);
    }

    /**
     * Fills the 5171 intention-grid request in place: start at 0 with at most 999 rows, the
     * current stock code and the session fund account sent as both FundAccount and Account. The
     * return value is always null, because the parameters are stored on the request itself.
     * Exceptions are logged, not thrown.
     */
    public byte[] loadAccountList(LinkRequest linkR) throws Exception {
        try {
            linkR.startRequest();
            linkR.setParam("StartPos", "0");
            linkR.setParam("MaxCount", "999");
            linkR.setParam("StockCode", stockCode);
            linkR.setParam("CellIndex", "1");
            linkR.setParam("CustGroup", "39");
            linkR.setParam("BANKINDENT", "GSYH");
            linkR.setParam("tokentype", "0");

            linkR.setParam("FundAccount", AppConfig.accountSession.fundAccount);
            linkR.setParam("Account", AppConfig.accountSession.fundAccount);
            // Only broker 3400 adds a direction, and only on confirm pages: 57 for
            // sell (3010) and 58 for buy (3009).
            if(AppConfig.config.brokerId==3400){
                if(pageInfo.pageType==3010){
                    linkR.setParam("direction", "57");
                }else if(pageInfo.pageType==3009){
                    linkR.setParam("direction", "58");
                }
            }
        } catch (Exception ex) {
            Logger.error("error", Logger.getStackTrace(ex));
        }
        return null;
    }

    /**
     * Reads the 5171 reply. With MaxCount above 0 it loads the four column indexes, defaulting to
     * -1. Only when the agreement and seat columns both exist does it clear the old values, split
     * Grid into MaxCount records and preselect the first data row. For example, 3 rows give a
     * header and 2 choices, with row 1 preselected. It returns true in every case.
     */
    public boolean parseGridResponse(LinkRequest linkR) throws Exception {
        int totalCount = linkR.responseData.getInt("MaxCount");
        if (totalCount > 0) {
            intentionIndex = linkR.responseData.getIntOrDefault("ydhIndex", -1);
            seatIndex = linkR.responseData.getIntOrDefault("xwIndex", -1);
            priceIndex = linkR.responseData.getIntOrDefault("sbPriceIndex", -1);
            countIndex = linkR.responseData.getIntOrDefault("sbslIndex", -1);
            if (intentionIndex >=0 && seatIndex >= 0) {
                conferNo = "";
                oppSeatNo = "";
                String grid = linkR.responseData.getString("Grid");
                if (grid != null) {
                    gridData = LinkRequest.splitRecords(grid, totalCount);
                    if (gridData.length > 1&& (gridData.length>2||gridData[0].length>1)) {
                        conferNo = gridData[1][intentionIndex];
                        oppSeatNo = gridData[1][seatIndex];
                    }
                }
            }
        }
        return true;
    }

    @Override
    public synchronized void getData(LinkRequest linkR) throws Exception {
        switch (linkR.action) {
            case 5171:
                parseGridResponse(linkR);
                break;
            case 5124:
                parseTransType(linkR);
                break;
            case 116:
                parseMainAccount(linkR);
                break;
            case 178:
                // The order reply goes through the local error handling first, then through the
                // config's trade-reply hook with -1 and the page type.
                handleTradeError(linkR);
                AppConfig.config.handleTradeReply( - 1,pageInfo.pageType, linkR);
                break;
            default:
                super.getData(linkR);
                return ;
        }
        dealAfterGetData(linkR);
        try {
            initData();
        } catch (Exception ex) {
            Logger.debug("", "initData Error");
            Logger.error("error", Logger.getStackTrace(ex));
        }
        repaint();
    }


    @Override
    public void hookLayout() {
        // Pages 3009/3010 add the intention row when it exists, with a separator row, and then
        // fall through to also add the agreement and seat rows of 4636/4637. Each added row is
        // followed by a thin row in the header colour.
        switch (pageInfo.pageType) {
            case 3009:
            case 3010:
                if (layYixiangdan != null) {
                    addView(layYixiangdan);
                    addView(makeColorRow(headerBgColor));
                }
            case 4636:
            case 4637:
                addView(layYuedingxuhao);
                addView(makeColorRow(headerBgColor));
                addView(layDuifangxiwei);
                addView(makeColorRow(headerBgColor));
                // Broker 1602 gives these rows the header background, 10dp side padding and a 7dp
                // left margin on the agreement field.
                if(AppConfig.config.brokerId==1602){
                    layYuedingxuhao.setBackgroundColor(headerBgColor);
                    layDuifangxiwei.setBackgroundColor(headerBgColor);
                    int left=record.scaleDp(10);
                    int right=record.scaleDp(10);
                    layYuedingxuhao.setPadding(left, 0 , right, 0);
                    layDuifangxiwei.setPadding(left, 0, right, 0);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)edYuedingxuhao.getLayoutParams();
                    lp.leftMargin = record.scaleDp(7);
                    edYuedingxuhao.setLayoutParams(lp);
                }
                break;
            // Same as above plus the counter-shareholder row. Both need the views that onInit
            // creates for price type d and for these pages.
            case 13016:
            case 13017:
                addView(layYuedingxuhao);
                addView(makeColorRow(headerBgColor));
                addView(layDuifangxiwei);
                addView(makeColorRow(headerBgColor));
                addView(layDuifanggudong);
                addView(makeColorRow(headerBgColor));
                if(AppConfig.config.brokerId==1602){
                    layYuedingxuhao.setBackgroundColor(headerBgColor);
                    layDuifangxiwei.setBackgroundColor(headerBgColor);
                    layDuifanggudong.setBackgroundColor(headerBgColor);
                    int left=record.scaleDp(10);
                    int right=record.scaleDp(10);
                    layYuedingxuhao.setPadding(left, 0 , right, 0);
                    layDuifangxiwei.setPadding(left, 0, right, 0);
                    layDuifanggudong.setPadding(left, 0, right, 0);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)edYuedingxuhao.getLayoutParams();
                    lp.leftMargin = record.scaleDp(7);
                    edYuedingxuhao.setLayoutParams(lp);
                }
                break;
        }
    }

    @Override
    public void submitOrder() {
        setPriceValue(priceInput.getText().toString(), "GoToTradeInfo");
        volumeText = volumeInput.getText().toString();
        // lastStockCode must equal stockCode, meaning a quote was loaded for the code now entered.
        // For example, after typing a new code before its reply arrives, the user gets the general
        // prompt to enter the details.
        if (!AppUtil.isEmpty(lastStockCode) && lastStockCode.equals(stockCode)) {
            if (accountList != null && (accountList.length >= 1)) {
                if (!AppUtil.isValidCode(stockCode)) {
                    startDialog(941, record.dialogTitle,
                            "请输入股票代码", 3);
                } else {
                    if (!AppUtil.isFloatFormat(priceText, true)) {
                        startDialog(941, record.dialogTitle,
                                "价格错误，请重新输入", 3);
                    } else if (!AppUtil.isIntFormat(volumeText, true)) {
                        startDialog(941, record.dialogTitle,
                                "数量错误，请重新输入", 3);
                    }else{
                        switch (pageInfo.pageType) {
                            // Pages 13016/13017 first need a non-empty counter shareholder, then
                            // fall through into the agreement-number and seat checks of 3009/3010.
                            case 13016:
                            case 13017:
                                counterShareholder = edDuifanggudong.getText().toString();
                                if (counterShareholder.equals("")) {
                                    startDialog(941, "提示信息",
                                            "对方股东错误，请重新输入", 3);
                                    return;
                                }
                                // 继续校验约定序号和对手席位
                            case 3009:
                            case 3010:
                                conferNo=edYuedingxuhao.getText().toString();
                                oppSeatNo=edDuifangxiwei.getText().toString();
                                if(conferNo.equals("")){
                                    startDialog(941, record.dialogTitle,
                                            "约定序号错误，请重新输入", 3);
                                    return;
                                }
                                if(oppSeatNo.equals("")){
                                    startDialog(941, record.dialogTitle,
                                            "对手席位错误，请重新输入", 3);
                                    return;
                                }
                                break;
                        }
                        // prepareConfirm runs before the text is built. The first account column
                        // becomes the account line.
                        String info;
                        record.prepareConfirm();
                        String ConfrimInfo = "委托账号：" + accountList[m_nSelectIndex1][0] + "\r\n股票代码："
                                + stockCode + "\r\n股票名称：" + stockName + "\r\n委托价格："
                                + priceText + "\r\n委托数量：" + volumeText;
                        switch (pageInfo.pageType) {
                            case 3009:
                            case 3010:
                                ConfrimInfo+="\r\n约定序号："+conferNo+"\r\n对手席位："+oppSeatNo;
                                break;
                            // On 13016/13017 the agreement and seat lines come from the visible
                            // fields rather than the stored strings, and are left out when a field
                            // is hidden.
                            case 13016:
                            case 13017:
                                if(edYuedingxuhao!=null&&edYuedingxuhao.getVisibility()==View.VISIBLE){
                                    ConfrimInfo+="\r\n约定序号:"+edYuedingxuhao.getText().toString();
                                }
                                if(edDuifangxiwei!=null&&edDuifangxiwei.getVisibility()==View.VISIBLE){
                                    ConfrimInfo+="\r\n对手席位:"+edDuifangxiwei.getText().toString();
                                }
                                ConfrimInfo+="\r\n对方股东:"+counterShareholder;
                                break;
                        }
                        info = ConfrimInfo + "\r\n\r\n是否同意发出该笔委托?\r\n";
                        // The order values are packed now so that fillOrderParams has them when
                        // the dialog's confirm sends 178.
                        prepareOrderData();
                        // Only tradeMode 0 (buy) goes through the risk result. -1 shows only
                        // the risk message and blocks the order, 0 adds the message to the
                        // confirmation under pageType as the dialog id, and any other value
                        // confirms directly with dialog id 2103. Direction 1 confirms with 2104;
                        // other directions show no dialog.
                        if (tradeMode == 0) {
                            if (commBatchResult == -1) {
                                startDialog(941, "", commBatchMessage,
                                        3);
                            } else {
                                if (commBatchResult == 0) {
                                    String msg2 = info + "\r\n" + commBatchMessage;
                                    String title = "风险提示";
                                    startDialog(pageInfo.pageType, title, msg2, 0);
                                } else {
                                    startDialog(2103, "", info,
                                            0);
                                }
                            }
                        } else if (tradeMode == 1) {
                            startDialog(2104, "", info,
                                    0);
                        }
                    }
                }
            } else {
                startDialog(941, record.dialogTitle,
                        "尚未添加股东账号", 3);
            }

        } else {
            startDialog(941, record.dialogTitle,
                    "您好，请输入代码、价格及数量等信息。", 3);
        }

    }

    @Override
    public void prepareOrderData() {
        quoteInfo = new QuoteInfo();
        try {
            // The account type comes from the second column of the account row. The three known
            // market names map to fixed codes, and any other text is sent as it is.
            String bstype=accountList[m_nSelectIndex1][1];
            if(accountList[m_nSelectIndex1][1].equals("上海A")){
                bstype="SHACCOUNT";
            }else if(accountList[m_nSelectIndex1][1].equals("深圳A")){
                bstype="SZACCOUNT";
            }else if(accountList[m_nSelectIndex1][1].equals("三板A")){
                bstype="SBACCOUNT";
            }
            quoteInfo.setAccountType(bstype);   //帐号类别
            quoteInfo.setAccount(accountList[m_nSelectIndex1][0]);	// 股东代码
            quoteInfo.setStockCode(stockCode);    //证券代码
            quoteInfo.setPrice(priceText);
            quoteInfo.setVolume(volumeText);
            String transtype="";
            // serverType 2 uses numeric direction codes picked by page only. Every other server
            // uses a priceTypeCode-letter code plus B or S, picked by tradeMode.
            if(AppConfig.config.brokerId==2){
                switch (pageInfo.pageType) {
                    case 3005:
                        transtype="1";
                        break;
                    case 3006:
                        transtype="2";
                        break;
                    case 3007:
                        transtype="57";
                        break;
                    case 3008:
                        transtype="58";
                        break;
                    case 3009:
                    case 13016:
                        transtype="59";
                        break;
                    case 3010:
                    case 13017:
                        transtype="60";
                        break;
                }
            }else{
                // For example, a buy on 3009 gives "cB" and a sell on 13017 gives "dS". Page types
                // not listed leave the direction empty.
                if (tradeMode == 0) {// 买入
                    switch (pageInfo.pageType) {
                        case 3005:
                        case 3006:
                            transtype="G0B";
                            break;
                        case 3007:
                        case 3008:
                            transtype="bB";
                            break;
                        case 3009:
                        case 3010:
                            transtype="cB";
                            break;
                        case 13016:
                        case 13017:
                            transtype="dB";
                            break;
                    }

                } else {// 卖出
                    switch (pageInfo.pageType) {
                        case 3005:
                        case 3006:
                            transtype="G0S";
                            break;
                        case 3007:
                        case 3008:
                            transtype="bS";
                            break;
                        case 3009:
                        case 3010:
                            transtype="cS";
                            break;
                        case 13016:
                        case 13017:
                            transtype="dS";
                            break;
                    }

                }
            }
            quoteInfo.setDirection(transtype);
            // The letter that the constructor set for this page.
            quoteInfo.setPriceType(priceTypeCode);//传a b c d
            quoteInfo.setStockAccount(accountList[m_nSelectIndex1][0]);

            quoteInfo.setSeatNo(oppSeatNo);
            quoteInfo.setConferNum(conferNo);
            quoteInfo.setConferNo(conferNo);
            quoteInfo.setOppClientNo(counterShareholder);
        } catch (Exception ex) {
            quoteInfo = new QuoteInfo();
            Logger.error("error", Logger.getStackTrace(ex));
        }
    }

    @Override
    public void switchBuySell() {
        super.switchBuySell();
        int nType=pageInfo.pageType;
        switch (pageInfo.pageType) {
            case 3005:
                nType = 3006;
                break;
            case 3006:
                nType = 3005;
                break;
            case 3007:
                nType = 3008;
                break;
            case 3008:
                nType = 3007;
                break;
            case 3009:
                nType = 3010;
                break;
            case 3010:
                nType = 3009;
                break;
            case 13016:
                nType = 13017;
                break;
            case 13017:
                nType = 13016;
                break;
            default:
                return;
        }
        if (AppConfig.config.isPhone) {
            ChangePage(nType, false);
        } else {
            PadViewGroup viewGroup = (PadViewGroup) record.getViewGroup(m_pView);
            viewGroup.showPage(nType);
        }

    }

    @Override
    protected byte[] fillOrderParams(LinkRequest linkReq) throws Exception {
        if(quoteInfo!=null&&!quoteInfo.isEmpty()){
            try {
                linkReq.startRequest();
                linkReq.setParam("WTAccountType", quoteInfo.getAccountType());
                linkReq.setParam("WTAccount", quoteInfo.getAccount());
                linkReq.setParam("StockCode", quoteInfo.getStockCode());
                linkReq.setParam("Price", quoteInfo.getPrice());
                linkReq.setParam("Volume", quoteInfo.getVolume());
                linkReq.setParam("Direction", quoteInfo.getDirection());
                linkReq.setParam("StockAccount", quoteInfo.getStockAccount());
                linkReq.setParam("PRICETYPE", quoteInfo.getPriceType());
                // Price types c and d carry the counter seat and the agreement number, the latter
                // under both keys. Only d adds the counter shareholder.
                if(quoteInfo.getPriceType().equals("c")||quoteInfo.getPriceType().equals("d")){
                    linkReq.setParam("OPPOSEATNO", quoteInfo.getSeatNo());//对手席位
                    linkReq.setParam("CONFERNUM", quoteInfo.getConferNum());//约定序号
                    linkReq.setParam("CONFERNO", quoteInfo.getConferNo());//约定序号
                }
                if(quoteInfo.getPriceType().equals("d")){
                    linkReq.setParam("oppclientno", quoteInfo.getOppClientNo());//对方股东
                }
            } catch (Exception ex) {
                Logger.error("error", Logger.getStackTrace(ex));
            }
            // Clearing quoteInfo means a second 178 request without a new prepareOrderData carries
            // no order parameters.
            quoteInfo = null;
        }

        return null;
    }

    @Override
    public void onInit() {
        // Removes views from a previous build so a rebuild does not stack two layouts.
        this.removeAllViews();
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        rootLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(AppUtil.getLayoutId(getContext(), "tzt_buyorsell_sanban"), null);

        // The form width is the body width minus four border paddings.
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth() - m_nBorderPadding * 4,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        buildStockCodeRow();
        initTransferTypeView();
        buildAccountRow();

        buildPriceRow();

        buildVolumeRow();
        initPopCoastRow();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams layoutWeight2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutWeight2.weight = 2;
        initFundViews(layoutParams, layoutWeight2);
        initLatestPriceViews(layoutParams, layoutWeight2);
        // Price types c and d and pages 4636/4637 get the agreement and seat rows. 4636/4637 get
        // no letter from this class's constructor. The intention picker is added only for c with
        // intention orders enabled.
        if(priceTypeCode.equals("c")|| priceTypeCode.equals("d")||pageInfo.pageType==4636||pageInfo.pageType==4637) {
            if(priceTypeCode.equals("c")&&AppConfig.config.tradeOptions.isIntentionOrderEnabled()) {
                initIntentionView();
            }
            initOrderNoView();
            initCounterSeatView();
        }
        if (priceTypeCode.equals("d") || pageInfo.pageType == 13016 || pageInfo.pageType == 13017) {
            initCounterShareholderView();
        }

        initLimitPriceViews(layoutParams, layoutWeight2);
        LinearLayout.LayoutParams layoutWeight = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutWeight.weight = 1;
        LinearLayout.LayoutParams layoutWeight1 = new LinearLayout.LayoutParams(record.scaleDp(40 + 5),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int w_margin = record.scaleDp(40);
        initBuySell1Views(layoutParams, layoutWeight1, layoutWeight, w_margin);
        initBuySell2Views(layoutParams, layoutWeight1, layoutWeight, w_margin);
        initBuySell3Views(layoutParams, layoutWeight1, layoutWeight, w_margin);
        initBuySell4Views(layoutParams, layoutWeight1, layoutWeight, w_margin);
        initBuySell5Views(layoutParams, layoutWeight1, layoutWeight, w_margin);

        toolBarLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_toolbar"));
        setToolBar();
        addView(rootLayout);

        // For c with confirm prices locked, the code, price, agreement and seat fields are
        // read-only. Those two fields exist because c passed the block above.
        if (priceTypeCode.equals("c")&&AppConfig.config.tradeOptions.isConfirmPriceLocked()) {
            stockCodeInput.setEnabled(false);
            priceInput.setEnabled(false);
            edYuedingxuhao.setEnabled(false);
            edDuifangxiwei.setEnabled(false);
        }

        // Clears the quote table and runs the update paths once with empty requests, so the new
        // views start blank. Exceptions here are ignored.
        try {
            resetQuoteTable();
            updateQuoteViews(new LinkRequest());
            dealAfterGetData(new LinkRequest());
        } catch (Exception ex) {
        }
    }


    @Override
    public void onbtnClicked(ButtonEvent btnE) {

        CloseSysKeyBoard();
        switch (btnE.buttonId) {
            case 1108:
                if(AppConfig.config.tradeOptions.isConfirmPriceLocked()&&(pageInfo.pageType==3009
                        ||pageInfo.pageType==3010)) {
                    if (AppUtil.isEmpty(stockCode)) {
                        return;
                    }
                    // inputLocked is cleared so createReq sends a quote query instead of the
                    // order.
                    inputLocked = false;
                    createReq(false);
                }else{
                    super.onbtnClicked(btnE);
                }
                break;
            case 1112:
                if (AppConfig.config.tradeOptions.isConfirmPriceLocked() && (pageInfo.pageType == 3009 || pageInfo.pageType == 3010)){
                    AppConfig.activity.runOnUiThread(new ClearNameTask(this));
                } else {
                    super.onbtnClicked(btnE);
                }
                break;
            case 1111:
                if(!(AppConfig.config.tradeOptions.isConfirmPriceLocked()&&(pageInfo.pageType==3009
                        ||pageInfo.pageType==3010))) {
                    super.onbtnClicked(btnE);
                }
                break;
            default:
                super.onbtnClicked(btnE);
                break;
        }
    }

    @Override
    public void clearQuoteState() {
        super.clearQuoteState();
        switch(pageInfo.pageType) {
            case 3009:
            case 3010:
            case 4636:
            case 4637:
                conferNo = "";
                oppSeatNo = "";
                break;
            case 13016:
            case 13017:
                conferNo = "";
                counterShareholder = "";
                oppSeatNo = "";
                break;
        }
    }

    @Override
    public byte[] setData(LinkRequest linkReq) throws Exception {
        switch (linkReq.action) {
            case 150:
            case 151:
                if (AppConfig.config.brokerId == 2500) {
                    linkReq.setParam("PriceType",priceTypeCode);
                }
                return super.setData(linkReq);
            case 5171:
                return loadAccountList(linkReq);
            case 5124:
                return fillHoldingQueryRequest(linkReq);
            case 116:
                return fillHoldingQuery(linkReq);
            case 178:
                // inputLocked is cleared when the 178 parameters are built, so later createReq
                // calls go back to quote queries.
                inputLocked = false;
                return fillOrderParams(linkReq);
            default:
                return super.setData(linkReq);
        }
    }


    @Override
    public void setTitle() {
        if (AppUtil.isEmpty(pageInfo.title)) {
            pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);
        }
        if (AppUtil.isEmpty(pageInfo.title)) {
            // 无标题时设置
            switch (pageInfo.pageType) {
                case 3005:
                    if ((AppConfig.config.brokerId < 1700 && AppConfig.config.brokerId >= 1600) || AppConfig.config.brokerId == 2100
                            || AppConfig.config.brokerId == 1200 ||AppConfig.config.brokerId==2103|| AppConfig.config.brokerId == 3500 || AppConfig.config.displayOptions.useLimitPriceTitle()) {
                        pageInfo.title = "限价买入";
                    } else {
                        pageInfo.title = "意向买入";
                    }
                    break;
                case 3006:
                    if ((AppConfig.config.brokerId < 1700 && AppConfig.config.brokerId >= 1600) || AppConfig.config.brokerId == 2100
                            || AppConfig.config.brokerId == 1200 ||AppConfig.config.brokerId==2103|| AppConfig.config.brokerId == 3500 ||AppConfig.config.displayOptions.useLimitPriceTitle()) {
                        pageInfo.title = "限价卖出";
                    } else {
                        pageInfo.title = "意向卖出";
                    }

                    break;
                case 3007:
                    pageInfo.title="定价买入";
                    break;
                case 3008:
                    pageInfo.title="定价卖出";
                    break;
                case 3009:
                    if (AppConfig.config.brokerId == 3500 || AppConfig.config.displayOptions.useLimitPriceTitle()) {
                        pageInfo.title = "成交确认买入";
                    } else {
                        pageInfo.title = "确认买入";
                    }
                    break;
                case 3010:
                    if (AppConfig.config.brokerId == 3500 || AppConfig.config.displayOptions.useLimitPriceTitle()) {
                        pageInfo.title = "成交确认卖出";
                    } else {
                        pageInfo.title = "确认卖出";
                    }
                    break;
                case 13016:
                    pageInfo.title = "互报成交确认买入";
                    break;
                case 13017:
                    pageInfo.title = "互报成交确认卖出";
                    break;
            }
        }
        // Runs in every case, so the title set above, or already present, is shown.
        updateTitle();
    }

    @Override
    public void setToolBar() {
        String barId = "";
        String failId = "";
        switch (pageInfo.pageType) {
            case 3005:
            case 3007:
            case 13016:
                barId = "tradesanbanbuybar";
                failId="tradebuybar";
                break;
            case 3006:
            case 3008:
            case 13017:
                barId = "tradesanbansellbar";
                failId="tradesellbar";
                break;
            case 3009:
                barId = "tradesanbanqrbuybar";
                failId="tradebuybar";
                break;
            case 3010:
                barId = "tradesanbanqrsellbar";
                failId="tradesellbar";
                break;
        }
        m_arrButton = AppUtil.splitTable(AppConfig.getPreferences().getValue(barId,
                4));
        if (m_arrButton == null || m_arrButton.length <= 0)
            m_arrButton = AppUtil.splitTable(AppConfig.getPreferences().getValue(failId,
                    4));
        setToolBar(toolBarLayout, m_arrButton);
    }


    @Override
    public void buildStockCodeRow() {
        stockCodeInput = (tztEditText) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_edit_stockcode"));
        stockCodeInput.attachKeyboard(this, stockCodeInput);
        styleInputView((View) stockCodeInput);
        if (!AppUtil.isEmpty(stockCode) && stockCode.length()== maxCodeLength) {
            updateCodeInput("AddStockCodeLayout");
            stockCodeInput.clearFocus();
            stockCodeInput.setFocusable(false);
            stockCodeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50 * 2) });
        }
        // Focus, text and touch handlers are attached after the preset code is written.
        stockCodeInput.setOnTouchListener(new SanbanCodeTouchListener(this));
        SetFocusChanged(stockCodeInput);
        SetTextChanged(stockCodeInput);
        stockCodeInput.setIconEnabled(true);
        setStockEditBackground("tzt_edittext_dlgbg");
    }

    @Override
    public void buildAccountRow() {
        accountRow = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_account"));
        accountSelectView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_widgetspinner_account"));
        accountRow.setOnClickListener(accountClick);
        accountSelectView.setBackgroundDrawable(AppConfig.spinnerBackground2);
        accountSelectView.setTextColor(defaultColor);
    }

    @Override
    public void buildPriceRow() {
        priceRow = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_price"));
		priceRow.setId(priceRow.hashCode());
        subPriceLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_price_subprice"));
		subPriceLayout.setId(subPriceLayout.hashCode());
        subPriceIcon = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_price_subprice_icon"));
        subPriceStep = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_price_subprice_step"));
        if(!AppConfig.config.tradeOptions.isConfirmPriceLocked()||(pageInfo.pageType!=3009
                &&pageInfo.pageType!=3010)) {
            subPriceLayout.setOnTouchListener(new PriceFieldTouchListener(this));
        }
        subPriceLayout.setBackgroundResource(getArrowBackground2(0));

        priceInput = (tztEditText) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_edit_price"));
        priceInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        SetFocusChanged(priceInput);
        SetTextChanged(priceInput);
        priceInput.attachKeyboard(this, priceInput);
        // A price from before a rebuild is written back through setPriceText.
        if (priceText != null && priceText.length() > 0) {
            setPriceText(priceText, "AddPriceView");
        }
        addPriceLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_price_addprice"));
		addPriceLayout.setId(addPriceLayout.hashCode());
        addPriceIcon = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_price_addprice_icon"));
        addPriceStep = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_price_addprice_step"));
        if(!AppConfig.config.tradeOptions.isConfirmPriceLocked()||(pageInfo.pageType!=3009
                &&pageInfo.pageType!=3010)) {
            addPriceLayout.setOnTouchListener(new PriceFieldFocusTouchListener(this));
        }
        addPriceLayout.setBackgroundResource(getArrowBackground2(0));

    }
}
