/*
 * Runs a stock order-entry screen: an input panel of code, account, price type, price, quantity,
 * limit prices, position shortcuts and a toolbar, beside a five-level quote table, with either a
 * three-page pager or a web sub-page below it. createReq picks the request action from the page
 * type and the flags inputLocked, priceRequestPending, forceRequery and forceQuote; setData fills
 * that action's parameters, and getData routes each reply to a parser. The parsers fill shared
 * state (quoteTable, colorTable, accountList, maxTradeCount, bankAvailable), and runnables posted
 * to the UI thread copy that state into the views. submitOrder checks the inputs, builds the
 * confirmation text and snapshots the order into batchEntrust through prepareOrderData. A
 * confirmed dialog sets inputLocked so the next createReq sends the order action, and
 * fillOrderParams uses the snapshot once and then drops it. All view lookups go through
 * rootLayout, so the row builders only work after onInit has inflated it.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.WebTradeHandler;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.StockDialog;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.config.hxscgenuiphone.EntrustBuyPage;
import com.zalravel.android.simple.layout.fund.BuySellPage;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.layout.toolbar.WebFormPage;
import com.zalravel.android.simple.layout.hkstocktong.htscStyleHqViewPage;
import com.zalravel.android.simple.tool.CircleFlowIndicator;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.tztButton;

import java.text.DecimalFormat;
import java.util.LinkedList;

/**
 * Many fields used below are inherited from BuySellPage, among them stockCode, priceText,
 * volumeText, accountList, quoteTable and the selection indexes. This class reads and writes them
 * directly rather than owning copies.
 */
public class BuySellTradeView extends BuySellPage {
   /**
    * Created only in initPageViews, when usePager is true. It stays null on the web-page layout,
    * so refreshPager checks it before switching tabs.
    */
   protected htscStyleHqViewPage viewPager;
   protected CircleFlowIndicator pageIndicator;
   /**
    * Set true by the constructor and by onConnected. updateDisplay clears it once a non-empty raw
    * quote has arrived.
    */
   protected boolean needRefresh;
   /**
    * True unless isSpecialMode() holds. Even then it stays true when showPriceArrows() is true,
    * which happens only for broker ids 1600, 1602 and 2100.
    */
   public boolean showPager;
   private int defaultColor2;
   /**
    * Equals unitSize after computeLayoutHeights. It is both the toolbar row height and the unit
    * from which panelHeight is summed.
    */
   protected int toolBarHeight;
   /**
    * Height of rootLayout and of both side-by-side panes. The pager or web page below gets the
    * body height minus this value.
    */
   protected int panelHeight;
   /**
    * The web page shown under the panel when usePager is false. createReq calls GoBackOnLoad on
    * its web view for non-silent requests, and an order reply loads a fallback script into it.
    */
   protected WebFormPage tradeSubPage;
   /**
    * Index of the pager page last selected. onStateChanged refreshes the trend page only while
    * this is 1.
    */
   protected int currentPage;
   /**
    * Filled in pager order by initPageViews: dialog page one (3004), the trend page (1003), then
    * dialog page two (2108). The adapter and PageChangeListener both index into it.
    */
   protected LinkedList<View> pageViews;
   /**
    * Decides in onInit between the pager (initPageViews) and a single web page (initWebPage). It
    * also decides how an order reply resets the lower area and whether onConnected may switch
    * tabs.
    */
   protected boolean usePager;
   /**
    * When true, doDealAfterGetData still builds the holding labels and calls resetDialog but opens
    * no StockDialog.
    */
   public boolean suppressDialog;

   /**
    * Inflated in onInit. Every row builder looks its views up through it, so none of them may run
    * before onInit.
    */
   protected LinearLayout rootLayout;
   protected LinearLayout toolBarLayout;

   /**
    * Tap areas on each side of the quantity input. Each gets a touch listener and an arrow
    * background chosen by page type in buildVolumeRow.
    */
   protected LinearLayout subCountLayout;
   protected LinearLayout addCountLayout;

   // Buy/sell volume ratio bars
   protected TextView buyBar;
   protected TextView sellBar;

   // Five-level quote
   protected LinearLayout fiveLevelLayout;
   /**
    * Takes 4/7 of the body width, and the five-level pane takes the remaining 3/7, both
    * panelHeight tall.
    */
   protected LinearLayout stockInputLayout;

   /**
    * The all/half/third row. It is hidden when showPosition is false, but its radios are still
    * looked up and wired.
    */
   protected LinearLayout positionLayout;
   protected LinearLayout addPriceLayout;
   protected LinearLayout subPriceLayout;

   // Position radio buttons
   protected RadioButton allRadio;
   protected RadioButton halfRadio;
   protected RadioButton oneThirdRadio;

   /**
    * These four flags are set in the constructor per broker. Each one both hides or shows a row
    * and adds height in computeLayoutHeights, so the two must stay in step.
    */
   protected boolean showAccountBar;
   protected boolean showPosition;
   protected boolean showEntrustType;
   protected boolean extraSpacing;
   /**
    * Set by computeLayoutHeights when the normal panel would leave under a quarter of the body.
    * applyCompactLayout then shrinks rows and arrow text.
    */
   protected boolean compactLayout;
   /**
    * Starts at 45dp scaled and drops to 40dp scaled in compact mode. It is the single size unit
    * behind toolBarHeight and panelHeight.
    */
   protected int unitSize;
   /**
    * Set after a holding is picked from the list. It makes the next eligible createReq send the
    * quote action 33 instead of the grid lookup 5061, then resets itself.
    */
   protected boolean forceRequery;
   /**
    * createReq treats it exactly like forceRequery: it forces one quote request and is cleared
    * with it.
    */
   protected boolean forceQuote;
   /**
    * Popup showing price × quantity. showCostMoney makes it visible and schedules a hide one
    * second later.
    */
   public LinearLayout costLayout;
   public TextView costView;
   /**
    * Time of the latest showCostMoney call. It is recorded even when the popup was not shown
    * because price or quantity was unusable.
    */
   public long costShowTime;

   protected TextView addCountIcon;
   protected TextView subCountIcon;

   protected TextView addPriceStep;
   protected TextView subPriceStep;
   public TextView addCountStep;
   public TextView subCountStep;
   protected TextView addPriceIcon;
   protected TextView subPriceIcon;

   protected TextView useableLabel;
   /**
    * Order snapshot written by prepareOrderData when the confirmation opens. fillOrderParams reads
    * it once for the order request and then sets it to null.
    */
   public com.zalravel.android.simple.tool.data.RecordBase batchEntrust;

   View.OnClickListener clickListener = new BondOperationClickListener(this);
   /**
    * Attached to the account row in buildAccountRow.
    */
   protected View.OnClickListener accountClickListener = new AccountSelectClickListener(this);
   /**
    * Attached to the price-type row in buildEntrustModeRow.
    */
   public View.OnClickListener entrustTypeClickListener = new EntrustModeClickListener(this);

   /**
    * Pager callback. Only a page selection does work: it makes the newly shown page reload and
    * keeps the indicator and the title in step.
    */
   public class PageChangeListener implements ViewPager.OnPageChangeListener {

      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageSelected(int position) {
         // currentPage must be updated before the lookup, because onStateChanged later relies on
         // it to find the visible page.
         currentPage = position;
         // Web-handler pages refresh through onRefresh, and every other page through a silent
         // createReq(true), so switching tabs never pops a waiting dialog.
         View page = pageViews.get(currentPage);
         if (page instanceof WebTradeHandler) {
            ((WebTradeHandler) page).onRefresh();
         } else {
            ((PageView) page).createReq(true);
         }
         pageIndicator.setCurrentPage(viewPager, currentPage);
         setTitle();
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

   }

   // Parse the stock grid returned for the selected holding
   protected boolean parseAccountGrid(LinkRequest request) throws Exception {
      // Handles the 5061 reply. Column positions come from the response and default to -1 when a
      // key is missing.
      int accountTypeIndex = request.response.getInt("WTAccountTypeIndex", -1);
      int stockCodeIndex = request.response.getInt("StockCodeIndex", -1);
      int stockNameIndex = request.response.getInt("StockNameIndex", -1);

      String acountinfogrid = request.response.getString("Grid");
      if (acountinfogrid != null) {
         // The row count passed to splitRecords is the number of carriage returns (character 13)
         // in the grid text.
         String[][] rows = LinkRequest.splitRecords(acountinfogrid, LinkRequest.countChar(acountinfogrid, 13));
         if (rows != null) {
            // Row 0 is never read as data. With two rows the single data row gives the code, name
            // and account type. With only row 0, the page goes on only if an account type is
            // already known.
            if (rows.length == 2 || (rows.length == 1 && !AppUtil.isEmpty(accountType))) {
               if (rows.length == 2) {
                  stockName = rows[1][stockNameIndex];
                  stockCode = rows[1][stockCodeIndex];
                  accountType = rows[1][accountTypeIndex];
               }
               // A quote (33) follows only when the lookup had no error and the request carried no
               // Price parameter. priceRequestPending makes refreshQuote load the account list
               // from that quote reply.
               if (AppUtil.isEmpty(request.errorMessage) && AppUtil.isEmpty(request.getParam("Price"))) {
                  LinkRequest quoteRequest = new LinkRequest(33, 0, this);
                  if (quoteRequest != null) {
                     priceRequestPending = true;
                     // The quote inherits the lookup's silent flag, so a background refresh stays
                     // silent end to end.
                     quoteRequest.silent = request.silent;
                     quoteRequest.send();
                  }
               }
            } else if (rows.length > 2) {
               accountTypeColumn = accountTypeIndex;
               codeColumn = stockCodeIndex;
               nameColumn = stockNameIndex;
               stockHoldings = record.loadAccountNames(m_pLayoutBase, request);
            }
         }
      }
      return true;
   }

   public void hidePopupLaterNoop() {
   }

   // Auto-hide the coast money popup after 1 second
   public void hidePopupLater() {
      postDelayed(new HideTipRunnable(this), 1000L);
   }

   // Initialize position radio buttons and hide based on visibility
   public void initPositionViews() {
      // initPositionViews relies on positionCheckListener being non-null; field initializers run
      // before the constructor body, so it is set by the time onInit calls this.
      positionLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_selcangwei"));
      allRadio = (RadioButton) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_selcangwei_ingroup_all"));
      allRadio.setOnCheckedChangeListener(this.positionCheckListener);
      halfRadio = (RadioButton) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_selcangwei_ingroup_half"));
      halfRadio.setOnCheckedChangeListener(this.positionCheckListener);
      oneThirdRadio = (RadioButton) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_selcangwei_ingroup_1in3"));
      oneThirdRadio.setOnCheckedChangeListener(this.positionCheckListener);
      // onPositionChecked tells the three radios apart by their tag ("1", "2", "3"), not by which
      // field holds them.
      if (!showPosition) {
         positionLayout.setVisibility(View.GONE);
      }
   }

   @Override
   public void ClearCodeInfo() {
      inputLocked = false;
      clearQuoteState();
      // For broker id 1300 the code, market, account type and account code survive the reset,
      // while the quote state is still cleared.
      if (AppConfig.config.brokerId != 1300) {
         stockCode = "";
         marketNo = "";
         accountType = "";
         accountCode = "";
      }

      setPriceValue("", "ClearCodeInfo");
      volumeText = ""; maxTradeCount = ""; confirmMessage = ""; directionCode = "";
      CancelRefreshStock();
      // Re-applies priceText to the input if it is still non-empty after the reset, otherwise
      // blanks the input.
      if (priceInput != null && !AppUtil.isEmpty(priceText)) {
         this.setPriceText(priceText, "ClearCodeInfo.gjst");
      }
      if (priceInput != null && (priceInput.getText().toString().equals("") || priceText != null && priceText.equals(""))) {
         this.setPriceText("", "ClearCodeInfo.gjst2");
      }
      if (volumeInput.getText().toString().equals("") || volumeText != null && volumeText.equals("")) {
         volumeInput.setText("");
      }
      // Resets the account, price-type and third selection indexes to 0. The price-type row then
      // shows the first type in the hint color, and priceTypeCode takes that type's code.
      m_nSelectIndex2 = m_nSelectIndex1 = m_nSelectIndex5 = 0;
      if (entrustModeView != null && priceTypes != null) {
         entrustModeView.setText(priceTypes[m_nSelectIndex2][0]);
         entrustModeView.setTextColor(hintColor);
         priceTypeCode = priceTypes[m_nSelectIndex2][1];
      }
      resetQuoteTable(); refreshPositionRadios();
      // A fresh LinkRequest is used so that silent is false and updateDisplay runs its full body.
      // Errors while redrawing a half-built page are swallowed.
      try { LinkRequest lr = new LinkRequest(); lr.silent = false; updateEntrustHint(lr); updateDisplay(lr); updateQuoteViews(lr);
      } catch (Exception e) { }
   }

   public BuySellTradeView(Activity free, View localview, int i, Rect2 bodyRect) {
      // Defaults are set first and broker-specific overrides follow. computeLayoutHeights must run
      // after the overrides, since the flags decide which rows add height.
      super(free, localview, i, bodyRect);
      needRefresh = true;
      showPager = !isSpecialMode() || showPriceArrows();
      defaultColor2 = Color.BLACK;
      usePager = true;
      showAccountBar = true;
      showPosition = true;
      showEntrustType = true;
      extraSpacing = false;
      compactLayout = false;
      unitSize = record.scaleDp(45);
      forceRequery = false;
      // Broker 1400 uses the web page instead of the pager. 3700 keeps the pager and position row
      // but hides the account and price-type rows.
      if (AppConfig.config.brokerId == 1400) usePager = false;

      else if (AppConfig.config.brokerId == 3700) {
         usePager = true;
         showPosition = true;
         showAccountBar = false;
         showEntrustType = false;
      }

      else if (AppConfig.config.brokerId == 4100) {
         // For 4100 the price-type row is always hidden. Page types 2103, 2104, 2151, 2152 and
         // 12319 keep the account row, every other page type hides it, and all get extra spacing.
         showEntrustType = false;
         switch (pageInfo.pageType) {
            case 2103: case 2104:
            case 2151: case 2152:
            case 12319: usePager = true; showPosition = false; extraSpacing = true; break;
            default: usePager = true; showPosition = false; extraSpacing = true; showAccountBar = false;
         }
      }
      else if (AppConfig.config.tradeFeatures.isSimpleStyle() || AppConfig.config.brokerId == 3600) { usePager = false; showPosition = false; }
      // Empty here. It is the point where a subclass can change the flags before the heights are
      // fixed.
      initHook();
      computeLayoutHeights();
      // defaultColor is read later by onInit and the page builders, not by the height code above.
      defaultColor = AppUtil.getColor(this.getContext(), "tzt_traderzrq_layout_bgcolor");
   }

   @Override
   public boolean ClearTradeData(int accountIndex, int nErrorNo, int nFunctionNo) {
      boolean re = super.ClearTradeData(accountIndex, nErrorNo, nFunctionNo);
      if (re) {
         inputLocked = false;
         // Broker 1300 keeps the code and only clears the volume. It defers the text reset by 500
         // ms through SetClearTextRunnable.
         if (AppConfig.config.brokerId == 1300) {
            volumeText = "";
            this.postDelayed(new SetClearTextRunnable(this), 500);
         }
         else {
            clearQuoteState();
            if (AppConfig.config.brokerId != 1300) {
               stockCode = "";
               marketNo = "";
               accountType = "";
               accountCode = "";
            }
            setPriceValue("", "ClearTradeData");
            volumeText = ""; maxTradeCount = ""; confirmMessage = ""; directionCode = "";
            // The stock refresh is posted to the UI thread because this can be reached from
            // getData on a request thread. PARAM_STOCKCODE is cleared so that no later page reload
            // restores the old code.
            AppConfig.activity.runOnUiThread(new RefreshStockRunnable(this));
            AppUtil.setParam("PARAM_STOCKCODE", "");
            CancelRefreshStock();
         }

      }
      return re;
   }


   /**
    * Parameters for the 5061 account-grid lookup: the stock code and the current account type.
    * They go onto the request itself, and null is returned as with the other fill methods here.
    */
   protected byte[] buildStockParams(LinkRequest a_pReq) throws Exception {
      try {
         a_pReq.clearParams();
         a_pReq.addParam("StockCode", stockCode);

         a_pReq.addParam("WTACCOUNTTYPE", accountType);
      } catch (Exception e) {
         Logger.debug("error", Logger.getStackTrace(e));
      }
      return null;
   }


   public void styleInputView(View input) {
      // Buttons only get the border. Edit texts also get a focus listener that changes the
      // background.
      if (input instanceof Button)
         ((Button) input).setBackgroundResource(AppUtil.getDrawableId(getContext(), "bg_border"));
      else if (input instanceof tztEditText) {
         input.setBackgroundResource(AppUtil.getDrawableId(getContext(), "bg_border"));
         input.setOnFocusChangeListener(new FocusBackgroundListener(this));
      }
   }

   // Refresh background drawables on all three position radio buttons
   public void refreshPositionRadios() {
      // Resets each radio to the unselected drawable. Null checks let it run from ClearCodeInfo
      // before initPositionViews has looked the radios up.
      if (allRadio != null) allRadio.setButtonDrawable(AppUtil.getDrawableId(getContext(), "tzt_trade_hold_radio"));
      if (halfRadio != null) halfRadio.setButtonDrawable(AppUtil.getDrawableId(getContext(), "tzt_trade_hold_radio"));
      if (oneThirdRadio != null) oneThirdRadio.setButtonDrawable(AppUtil.getDrawableId(getContext(), "tzt_trade_hold_radio"));
   }

   protected void initFiveLevelViews() {
      // Integer division comes first: a 705 px body gives 705/7 = 100, then ×3 = 300, minus the
      // border padding. The rounding remainder is left to the input pane.
      LinearLayout.LayoutParams fiveLevelParams = new LinearLayout.LayoutParams(
         GetBodyWidth() / 7 * 3 - m_nBorderPadding, panelHeight);
      fiveLevelLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_stock5danghq"));
      fiveLevelLayout.setLayoutParams(fiveLevelParams);

      // 卖五档：最上面
      sellFivePriceView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_5_sellpricevalue"));
      sellFiveVolumeView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_5_sellcountvalue"));
      // Only price cells get a click handler, through bindPriceClick. The volume cells beside them
      // stay passive.
      this.bindPriceClick(sellFivePriceView);

      sellFourPriceView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_4_sellpricevalue"));
      sellFourVolumeView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_4_sellcountvalue"));
      this.bindPriceClick(sellFourPriceView);

      sellThreePriceView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_3_sellpricevalue"));
      sellThreeVolumeView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_3_sellcountvalue"));
      this.bindPriceClick(sellThreePriceView);

      sellTwoPriceView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_2_sellpricevalue"));
      sellTwoVolumeView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_2_sellcountvalue"));
      this.bindPriceClick(sellTwoPriceView);

      sellOnePriceView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_1_sellpricevalue"));
      sellOneVolumeView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_1_sellcountvalue"));
      this.bindPriceClick(sellOnePriceView);

      // 买卖占比：行情表格中间
      buyBar = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_mmld_buyld"));
      // updateQuoteViews resizes these two bars to the buy/sell volume ratio. They are not
      // clickable.
      sellBar = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_mmld_sellld"));

      // 买五档：最下面
      buyOnePriceView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_1_buypricevalue"));
      buyOneVolumeView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_1_buycountvalue"));
      this.bindPriceClick(buyOnePriceView);

      buyTwoPriceView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_2_buypricevalue"));
      buyTwoVolumeView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_2_buycountvalue"));
      this.bindPriceClick(buyTwoPriceView);

      buyThreePriceView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_3_buypricevalue"));
      buyThreeVolumeView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_3_buycountvalue"));
      this.bindPriceClick(buyThreePriceView);

      buyFourPriceView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_4_buypricevalue"));
      buyFourVolumeView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_4_buycountvalue"));
      this.bindPriceClick(buyFourPriceView);

      buyFivePriceView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_5_buypricevalue"));
      buyFiveVolumeView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_buysell_5_buycountvalue"));
      this.bindPriceClick(buyFivePriceView);
   }

   public void initStockInput() {
      stockInputLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_stockinput"));
      // Replaces the layout id with the view's hash code. The same is done for most rows below.
      stockInputLayout.setId(stockInputLayout.hashCode());
      // 4/7 of the body: a 700 px body gives 700*4/7 = 400 px, leaving 300 px for the five-level
      // pane.
      LinearLayout.LayoutParams su = new LinearLayout.LayoutParams(GetBodyWidth() * 4 / 7, panelHeight);
      stockInputLayout.setLayoutParams(su);
      stockInputLayout.setBackgroundColor(defaultColor);
      // Each builder looks its views up in rootLayout. applyCompactLayout has to follow all of
      // them, since it resizes rows they found, and the toolbar comes last.
      buildStockCodeRow();
      buildAccountRow();
      buildEntrustModeRow();
      buildPriceRow();
      this.initLimitRow();
      this.buildVolumeRow();
      this.initPopCoastRow();
      this.initPositionViews();
      this.initUsableRow();
      applyCompactLayout();
      this.setToolBar();
   }


   // Map the display names of account types back to their codes
   protected String getAccountCode() {
      // Inverse of the renaming in loadAccountList: the display names 上海A, 深圳A and 三板A go back to
      // SHACCOUNT, SZACCOUNT and SBACCOUNT. Any other text is returned as it is.
      String accountCode = accountList[m_nSelectIndex1][1];
      if (accountList[m_nSelectIndex1][1].equals("上海A")) {
         accountCode = "SHACCOUNT";
      } else if (accountList[m_nSelectIndex1][1].equals("深圳A")) {
         accountCode = "SZACCOUNT";
      } else if (accountList[m_nSelectIndex1][1].equals("三板A")) {
         accountCode = "SBACCOUNT";
      }
      return accountCode;
   }


   @Override
   public void buildVolumeRow() {
      quantityLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_count"));
      quantityLayout.setId(quantityLayout.hashCode());
      subCountLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_count_subcount"));
      subCountLayout.setId(subCountLayout.hashCode());
      subCountIcon = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_count_subcount_icon"));
      subCountStep = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_count_subcount_step"));
      // Minus on the left uses side 0 and plus on the right uses side 1 of getArrowBackground.
      // Page types not listed there get resource 0, which removes the background.
      subCountLayout.setOnTouchListener(new QuantityTouchListener(this));
      subCountLayout.setBackgroundResource(getArrowBackground(0));
      volumeInput = (tztEditText) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_edit_count"));
      volumeInput.setId(volumeInput.hashCode());
      // Digits only, since volume is a whole number of shares. The numeric keyboard attached below
      // matches this.
      volumeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
      volumeInput.attachKeyboard(this, volumeInput);
      volumeInput.setNumericKeyboard(true);
      // Restores a volume that was typed before the layout was rebuilt.
      if (volumeText != null && volumeText.length() > 0) volumeInput.setText(volumeText);
      // Adds a StockTextWatcher bound to this input; see SetTextChanged.
      this.SetTextChanged(volumeInput);
      addCountLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_count_addcount"));
      addCountLayout.setId(addCountLayout.hashCode());
      addCountIcon = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_count_addcount_icon"));
      addCountStep = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_count_addcount_step"));
      addCountLayout.setOnTouchListener(new QuantityTouchHideListener(this));
      addCountLayout.setBackgroundResource(getArrowBackground(1));
   }


   // Show the order result; some versions offer a share dialog instead
   @Override
   protected boolean handleTradeError(LinkRequest a_pReq) throws Exception {
      // The share dialog is used only on buy/sell pages 2103 and 2104, and only for brokers 1000
      // and 1001 or when sharing is enabled. Every other case shows the plain result dialog 937.
      if ((pageInfo.pageType == 2103 || pageInfo.pageType == 2104) && (AppConfig.config.brokerId == 1000
            || AppConfig.config.brokerId == 1001 || AppConfig.config.tradeFeatures.isShareEnabled())) {
         String sharelable = ""; String sharelable2 = ""; String remark = "";
         if (pageInfo.pageType == 2103)
            sharelable += "立即买入：";
         else if (pageInfo.pageType == 2104)
            sharelable += "立即卖出：";
         sharelable += stockCode;
         sharelable2 += "价格：" + priceText + "元";
         // A key=value list separated by CRLF. fillShareRequest reads the fields back out of it
         // by key.
         confirmMessage = "errorMsg=" + a_pReq.errorMessage + "\r\n" + "sharelable=" + sharelable + "\r\n" + "sharelable2="
               + sharelable2 + "\r\n" + "stockcode=" + stockCode + "\r\n"
               + "stockname=" + stockName + "\r\n" + "price=" + priceText + "\r\n"
               + "volume=" + volumeText + "\r\n" + "zjaccount=" + accountList[m_nSelectIndex1][0] + "\r\n"
               + "direction=" + (pageInfo.pageType == 2103 ? "1" : "2") + "\r\n"
               + "contract_no=" + remark;
         // The text after the marker is appended right after "contract_no=", whose value is the
         // empty remark. For example, an error message ending "合同号为:12345" makes confirmMessage
         // end with "contract_no=12345".
         int nindex = a_pReq.errorMessage.indexOf("合同号为:");
         if (nindex >= 0)
            confirmMessage += a_pReq.errorMessage.substring(nindex + "合同号为:".length(), a_pReq.errorMessage.length());
         startDialog(943, "炒跟分享", confirmMessage, 1);
      } else
         startDialog(937, "", a_pReq.errorMessage, 1);
      // Runs after either dialog, so the form is reset whether or not the order went through.
      ClearTradeData(2, a_pReq.errorNo, a_pReq.action);
      return true;
   }


   @Override
   public synchronized void getData(LinkRequest a_pReq) throws Exception {

      switch (a_pReq.action) {
         // Quote reply: parsed here and applied to the views on the UI thread. It returns early
         // and skips the common tail below.
         case 33:
            onQuoteData(a_pReq);
            AppConfig.activity.runOnUiThread(new ApplyResultRunnable(this, a_pReq));
            return;
         // Order replies. After order action 110, the pager moves to its second tab through
         // SelectSecondTabRunnable, while the web-page layout instead loads a GoBackOnLoad script.
         case 110:
         case 350:
         case 351:
            handleTradeError(a_pReq);
            if (a_pReq.action == 110) {
               if (this.usePager)
                  AppConfig.activity.runOnUiThread(new SelectSecondTabRunnable(this));
               else if (this.tradeSubPage != null)
                  this.tradeSubPage.loadFallback("javascript:GoBackOnLoad();");
            }
            // The global trade-result hook is called with -1 for each of the three order actions.
            AppConfig.config.onTradeResult(-1, pageInfo.pageType, a_pReq);
            return;
         // Holdings list: only the column indexes and grid are read here. The selection dialog is
         // built in the common tail, in doDealAfterGetData.
         case 117:
         case 5173:
            parseHoldingIndexes(a_pReq);
            break;
         case 150:
         case 151:
         case 159:
            // Replies to the max-count queries re-enable ordering. A silent one only refreshes the
            // data and the quantity hint, without a full redraw.
            tradeEnabled = true;
            if (a_pReq.silent) {
               parseQuoteData(a_pReq);
               AppConfig.activity.runOnUiThread(new EntrustHintRunnable(this, a_pReq));
               break;
            }
            // Without a configured account list, or when the reply has no AccountList, the page
            // redraws on the UI thread and the pager goes back to its first tab.
            if (!AppConfig.config.hasAccountList()) {
               parseQuoteData(a_pReq);
               if (!a_pReq.silent) {
                  AppConfig.activity.runOnUiThread(new HandleRequestRunnable(this, a_pReq));
               }
               refreshPager(a_pReq);
               break;
            }
            if (AppUtil.isEmpty(a_pReq.response.getString("AccountList"))) {
               parseQuoteData(a_pReq);
               if (!a_pReq.silent) {
                  AppConfig.activity.runOnUiThread(new HandleRequestRunnable(this, a_pReq));
               }
               this.refreshPager(a_pReq);
               break;
            }
            // With an account list in the reply, only the account names are stored and the common
            // tail is skipped.
            stockHoldings = record.loadAccountNames(m_pLayoutBase, a_pReq);
            return;
         case 5061:
            parseAccountGrid(a_pReq);
            return;
         case 41139:
            handleShareResult(a_pReq);
            return;
         default:
            super.getData(a_pReq);
            return;
      }
      // Reached only through a break: holdings replies and the max-count replies handled above.
      // initData errors are logged so that repaint still runs.
      dealAfterGetData(a_pReq);
      try {
         initData();
      } catch (Exception e) {
         Logger.error("", "initData Error");
         Logger.debug("error", Logger.getStackTrace(e));
      }
      repaint();
   }

   /**
    * Shared by the three position radios. It is declared down here but initialized before any
    * constructor body runs.
    */
   protected CompoundButton.OnCheckedChangeListener positionCheckListener = new RadioCheckedListener(this);

   @Override
   protected void buildStockCodeRow() {
      stockCodeRow = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_stockcode"));
      stockCodeRow.setId(stockCodeRow.hashCode());
      stockCodeInput = (tztEditText) rootLayout.findViewById(AppUtil.getViewId(this.getContext(), "tzt_trade_edit_stockcode"));
      stockCodeInput.attachKeyboard(this, stockCodeInput);
      this.styleInputView((View) stockCodeInput);
      // A complete code (exactly maxCodeLength chars) is shown and the field stops taking focus.
      // The length filter is widened to 100 because updateCodeInput later writes "code(name)" into
      // the same field.
      if (!AppUtil.isEmpty(stockCode) && stockCode.length() == maxCodeLength) {
         stockCodeInput.setText(stockCode);
         stockCodeInput.clearFocus();
         stockCodeInput.setFocusable(false);
         stockCodeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
      } else {
         // While the code is incomplete, typing is capped at maxCodeLength characters.
         stockCodeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxCodeLength) });
      }
      stockCodeInput.setOnTouchListener(new StockCodeTouchListener(this));
      this.SetFocusChanged(stockCodeInput);
      SetTextChanged(stockCodeInput);
   }

   @Override
   public void buildAccountRow() {
      accountRow = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_account"));
      // The account row is optional in the layout. Without it, accountSelectView stays unset and
      // selectAccount skips its text update.
      if (accountRow != null) {
         accountSelectView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_widgetspinner_account"));
         accountRow.setOnClickListener(accountClickListener);
         if (!showAccountBar) accountRow.setVisibility(View.GONE);
      }
   }

   @Override
   protected void buildEntrustModeRow() {
      // Shanghai and Shenzhen keep separate price type lists. updatePriceTypes picks one by
      // account.
      shPriceTypes = AppUtil.splitTable(AppConfig.getPreferences().getValue("tztstockpricetypehz", 4));
      szPriceTypes = AppUtil.splitTable(AppConfig.getPreferences().getValue("tztstockpricetypesz", 4));
      // The price-type row is found and hidden after both lists are loaded, so the lists exist
      // even when the row is not shown.
      entrustModeLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_shujiaweituo"));
      entrustModeView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_widgetspinner_shujiaweituo"));
      entrustModeLayout.setOnClickListener(entrustTypeClickListener);
      if (!showEntrustType) entrustModeLayout.setVisibility(View.GONE);
   }

   @Override
   public void buildPriceRow() {
      priceRow = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_price"));
      priceRow.setId(priceRow.hashCode());
      subPriceLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_price_subprice"));
      subPriceLayout.setId(subPriceLayout.hashCode());
      subPriceIcon = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_price_subprice_icon"));
      subPriceStep = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_price_subprice_step"));
      subPriceLayout.setOnTouchListener(new PriceTouchListener(this));
      subPriceLayout.setBackgroundResource(getSideArrowBackground(0));
      priceInput = (tztEditText) rootLayout.findViewById(AppUtil.getViewId(this.getContext(), "tzt_trade_edit_price"));
      // Decimal input is allowed here, unlike the quantity field.
      priceInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
      SetFocusChanged(priceInput);
      SetTextChanged(priceInput);
      priceInput.attachKeyboard(this, priceInput);
      // Restores a price that was typed before the layout was rebuilt.
      if (priceText != null && priceText.length() > 0)
         this.setPriceText(priceText, "AddPriceView");
      addPriceLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_price_addprice"));
      addPriceLayout.setId(addPriceLayout.hashCode());
      addPriceIcon = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_price_addprice_icon"));
      addPriceStep = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_price_addprice_step"));
      // The price arrows use getSideArrowBackground, which maps page types to the same drawables
      // as getArrowBackground.
      addPriceLayout.setOnTouchListener(new PriceTouchDoneListener(this));
      addPriceLayout.setBackgroundResource(getSideArrowBackground(1));
   }

   public void initLimitRow() {
      limitRow = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(this.getContext(), "tzt_trade_linear_zhangting_dieting"));
      limitRow.setId(limitRow.hashCode());
      limitUpView = (TextView) rootLayout.findViewById(AppUtil.getViewId(this.getContext(), "tzt_trade_linear_zhangting_dieting_zhangtingvalue"));
      // The limit-up and limit-down values are bound through bindPriceClick, the same as the
      // five-level prices.
      this.bindPriceClick(limitUpView);
      limitDownView = (TextView) rootLayout.findViewById(AppUtil.getViewId(this.getContext(), "tzt_trade_linear_zhangting_dieting_dietingvalue"));
      this.bindPriceClick(limitDownView);
   }

   public void initUsableRow() {
      fundsRow = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(this.getContext(), "tzt_trade_linear_useable"));
      // The funds row is optional. fundsView stays null without it, and updateDisplay checks for
      // that.
      if (fundsRow != null) {
         fundsRow.setId(fundsRow.hashCode());
         fundsView = (TextView) rootLayout.findViewById(AppUtil.getViewId(this.getContext(), "tzt_trade_linear_useable_value"));
         useableLabel = (TextView) rootLayout.findViewById(AppUtil.getViewId(this.getContext(), "tzt_trade_linear_useable_lable"));
      }
   }


   // Refresh the quote table from a quote response
   @Override
   public boolean refreshQuote(LinkRequest a_pReq) throws Exception {
      // Set by the 5061 path before it asks for the quote. The quote reply then also carries the
      // account list and max count.
      if (priceRequestPending)
         loadAccountList(a_pReq);

      // With a configured account list the quote fields are not parsed here. Only volumeText is
      // synced at the end.
      if (!AppConfig.config.hasAccountList()) {
         String stockcode = a_pReq.response.getString("StockCode");
         if (!AppUtil.isEmpty(stockcode))
            stockCode = stockcode;
         String ContactID = a_pReq.response.getString("ContactID");
         // lastContactId holds a stock code. ContactID becomes the price only when the code
         // differs from the last one, so each new code sets the price once.
         if (ContactID != null) {
            if (lastContactId == null || !stockCode.equals(lastContactId))
               this.setPriceValue(ContactID, "refreshHq.ContactID");
            lastContactId = stockCode;
         } else
            lastContactId = stockCode;
         // currentPrice takes the server Price when this page type uses it and one is present.
         // Otherwise it takes the typed priceText.
         if (IsDealNewPriceWithContactID(pageInfo.pageType)) {
            String Price = a_pReq.response.getString("Price");
            if (!AppUtil.isEmpty(Price)) {
               currentPrice = Price;
               lastContactId = stockCode;
            } else {
               currentPrice = this.priceText;
               lastContactId = stockCode;
            }
         } else
            currentPrice = this.priceText;

         String buySell = a_pReq.response.getString("buysell");
         if (!AppUtil.isEmpty(buySell)) {
            lastStockCode = stockCode;
            rawQuote = buySell;
            // Field positions in the '|' separated quote: 0 total volume, 1–4 buy1 and sell1 price
            // and volume, 5 previous close, 6 and 7 limit up and down, 8–15 buy2–buy5 pairs, 16–23
            // sell2–sell5 pairs, 24 current volume, 25 change. Missing fields read as "--".
            String[] quoteFields = AppUtil.split(rawQuote, '|');
            quoteTotal = getQuoteField(quoteFields, 0);
            prevClose = getQuoteField(quoteFields, 5);
            quoteTable = new String[][] {
               // 最新价、涨幅、现量
               { "最新", getLatestPrice(quoteFields), "涨幅", getQuoteField(quoteFields, 25), "现量", getQuoteField(quoteFields, 24)},
               // 涨停、跌停、总量
               { "涨停", getQuoteField(quoteFields, 6), "跌停", getQuoteField(quoteFields, 7), "总量", getQuoteField(quoteFields, 0)},
               // 买一价、买一量、卖一价、卖一量
               { "买一", getQuoteField(quoteFields, 1), getQuoteField(quoteFields, 2), "卖一", getQuoteField(quoteFields, 3), getQuoteField(quoteFields, 4)},
               // 买二价、买二量、卖二价、卖二量
               { "买二", getQuoteField(quoteFields, 8), getQuoteField(quoteFields, 9), "卖二", getQuoteField(quoteFields, 16), getQuoteField(quoteFields, 17)},
               // 买三价、买三量、卖三价、卖三量
               { "买三", getQuoteField(quoteFields, 10), getQuoteField(quoteFields, 11), "卖三", getQuoteField(quoteFields, 18), getQuoteField(quoteFields, 19)},
               // 买四价、买四量、卖四价、卖四量
               { "买四", getQuoteField(quoteFields, 12), getQuoteField(quoteFields, 13), "卖四", getQuoteField(quoteFields, 20), getQuoteField(quoteFields, 21)},
               // 买五价、买五量、卖五价、卖五量
               { "买五", getQuoteField(quoteFields, 14), getQuoteField(quoteFields, 15), "卖五", getQuoteField(quoteFields, 22), getQuoteField(quoteFields, 23)},
            };

            try {
               // Prices are compared as integers with the decimal point removed. A previous close
               // "10.50" becomes 1050, so a price "10.60" (1060) gets upColor.
               int np_PrevClose = AppUtil.toInt(stripDecimalPoint(prevClose));
               if (AppConfig.isPortraitLocked())
                  colorTable = new int[][] {
                     { AppUtil.normalColor, priceColor(getLatestPrice(quoteFields), np_PrevClose) == AppUtil.normalColor ? AppUtil.normalColor : priceColor(getLatestPrice(quoteFields), np_PrevClose),
                        AppUtil.normalColor, priceColor(getLatestPrice(quoteFields), np_PrevClose), AppUtil.normalColor, AppUtil.normalColor },
                     { AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 6), np_PrevClose) == AppUtil.normalColor ? AppUtil.normalColor : priceColor(getQuoteField(quoteFields, 6), np_PrevClose),
                        AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 7), np_PrevClose), AppUtil.normalColor, AppUtil.normalColor },
                     { AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 1), np_PrevClose) == AppUtil.normalColor ? AppUtil.normalColor : priceColor(getQuoteField(quoteFields, 1), np_PrevClose),
                        AppUtil.normalColor, AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 3), np_PrevClose), AppUtil.normalColor },
                     { AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 8), np_PrevClose) == AppUtil.normalColor ? AppUtil.normalColor : priceColor(getQuoteField(quoteFields, 8), np_PrevClose),
                        AppUtil.normalColor, AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 16), np_PrevClose), AppUtil.normalColor },
                     { AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 10), np_PrevClose) == AppUtil.normalColor ? AppUtil.normalColor : priceColor(getQuoteField(quoteFields, 10), np_PrevClose),
                        AppUtil.normalColor, AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 18), np_PrevClose), AppUtil.normalColor },
                     { AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 12), np_PrevClose) == AppUtil.normalColor ? AppUtil.normalColor : priceColor(getQuoteField(quoteFields, 12), np_PrevClose),
                        AppUtil.normalColor, AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 20), np_PrevClose), AppUtil.normalColor },
                     { AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 14), np_PrevClose) == AppUtil.normalColor ? AppUtil.normalColor : priceColor(getQuoteField(quoteFields, 14), np_PrevClose),
                        AppUtil.normalColor, AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 22), np_PrevClose), AppUtil.normalColor },
                  };
               else
                  colorTable = new int[][] {
                     { AppUtil.normalColor, priceColor(getLatestPrice(quoteFields), np_PrevClose), AppUtil.normalColor, priceColor(getLatestPrice(quoteFields), np_PrevClose), AppUtil.normalColor, AppUtil.normalColor },
                     { AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 6), np_PrevClose), AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 7), np_PrevClose), AppUtil.normalColor, AppUtil.normalColor },
                     { AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 1), np_PrevClose), AppUtil.normalColor, AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 3), np_PrevClose), AppUtil.normalColor },
                     { AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 8), np_PrevClose), AppUtil.normalColor, AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 16), np_PrevClose), AppUtil.normalColor },
                     { AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 10), np_PrevClose), AppUtil.normalColor, AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 18), np_PrevClose), AppUtil.normalColor },
                     { AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 12), np_PrevClose), AppUtil.normalColor, AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 20), np_PrevClose), AppUtil.normalColor },
                     { AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 14), np_PrevClose), AppUtil.normalColor, AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 22), np_PrevClose), AppUtil.normalColor },
                  };
            }
            catch (Exception e) {
               // On a parse failure the existing colorTable array is kept, and each cell inside
               // quoteTable's bounds is set to the normal color.
               for (int ir = 0; ir < quoteTable.length; ir++) {
                  for (int ic = 0; ic < quoteTable[ir].length; ic++) {
                     colorTable[ir][ic] = AppUtil.normalColor;
                  }
               }
            }

            // For brokers 1600 and 1602, a missing current volume blanks both its label and its
            // value, instead of showing "--".
            if (AppConfig.config.brokerId == 1600 ||
               AppConfig.config.brokerId == 1602) {
               if (getQuoteField(quoteFields, 24).equals("") || getQuoteField(quoteFields, 24).equals("--")) {
                  quoteTable[0][4] = "";//现量
                  quoteTable[0][5] = "";//现量
               }
            }
         } else {
            // With no quote data the table goes back to placeholders, and the previous close is
            // set to "0.00".
            quoteTotal = "";
            prevClose = "0.00";
            this.resetQuoteTable();
         }
      }

      // Runs on every path, so the volume typed by the user survives the redraw that follows.
      volumeText = volumeInput.getText().toString();
      return true;
   }

   public void updateQuoteViews(LinkRequest a_pReq) {
      // Nothing is drawn before both tables exist. The optional limit, latest and total views are
      // null-checked, while the five-level views must exist.
      if (quoteTable == null || colorTable == null) return;
      if (this.limitUpView != null) {
         this.limitUpView.setText(quoteTable[1][1]);
         this.limitUpView.setTextColor(colorTable[1][1]);
      }
      if (this.limitDownView != null) {
         this.limitDownView.setText(quoteTable[1][3]);
         this.limitDownView.setTextColor(colorTable[1][3]);
      }
      if (this.latestPriceView != null) {
         this.latestPriceView.setText(quoteTable[0][1]);
         this.latestPriceView.setTextColor(colorTable[0][1]);
      }
      if (this.totalVolumeView != null) {
         // Total volume goes through setCountText, which takes a trace tag, rather than through
         // setText.
         this.setCountText(quoteTable[1][5], "JYBuyOrSell.doDealAfterGetData,n_sMaxCount=" + maxTradeCount);
         this.totalVolumeView.setTextColor(colorTable[1][5]);
      }
      // 买一价
      buyOnePriceView.setText(quoteTable[2][1]);
      // 买一量
      buyOneVolumeView.setText(this.formatNumber(quoteTable[2][2], 2));
      // 卖一价
      sellOnePriceView.setText(quoteTable[2][4]);
      // 卖一量
      sellOneVolumeView.setText(this.formatNumber(quoteTable[2][5], 2));
      // 买一颜色
      buyOnePriceView.setTextColor(colorTable[2][1]);
      buyOneVolumeView.setTextColor(colorTable[2][2]);
      // 卖一颜色
      sellOnePriceView.setTextColor(colorTable[2][4]);
      sellOneVolumeView.setTextColor(colorTable[2][5]);
      // 买二价
      buyTwoPriceView.setText(quoteTable[3][1]);
      // 买二量
      buyTwoVolumeView.setText(this.formatNumber(quoteTable[3][2], 2));
      // 卖二价
      sellTwoPriceView.setText(quoteTable[3][4]);
      // 卖二量
      sellTwoVolumeView.setText(this.formatNumber(quoteTable[3][5], 2));
      // 买二颜色
      buyTwoPriceView.setTextColor(colorTable[3][1]);
      buyTwoVolumeView.setTextColor(colorTable[3][2]);
      // 卖二颜色
      sellTwoPriceView.setTextColor(colorTable[3][4]);
      sellTwoVolumeView.setTextColor(colorTable[3][5]);
      // 买三价
      buyThreePriceView.setText(quoteTable[4][1]);
      // 买三量
      buyThreeVolumeView.setText(this.formatNumber(quoteTable[4][2], 2));
      // 卖三价
      sellThreePriceView.setText(quoteTable[4][4]);
      // 卖三量
      sellThreeVolumeView.setText(this.formatNumber(quoteTable[4][5], 2));
      buyThreePriceView.setTextColor(colorTable[4][1]);
      buyThreeVolumeView.setTextColor(colorTable[4][2]);
      sellThreePriceView.setTextColor(colorTable[4][4]);
      sellThreeVolumeView.setTextColor(colorTable[4][5]);
      // 买四价
      buyFourPriceView.setText(quoteTable[5][1]);
      // 买四量
      buyFourVolumeView.setText(this.formatNumber(quoteTable[5][2], 2));
      // 卖四价
      sellFourPriceView.setText(quoteTable[5][4]);
      // 卖四量
      sellFourVolumeView.setText(this.formatNumber(quoteTable[5][5], 2));
      // 买四颜色
      buyFourPriceView.setTextColor(colorTable[5][1]);
      buyFourVolumeView.setTextColor(colorTable[5][2]);
      // 卖四颜色
      sellFourPriceView.setTextColor(colorTable[5][4]);
      sellFourVolumeView.setTextColor(colorTable[5][5]);
      // 买五价
      buyFivePriceView.setText(quoteTable[6][1]);
      // 买五量
      buyFiveVolumeView.setText(this.formatNumber(quoteTable[6][2], 2));
      // 卖五价
      sellFivePriceView.setText(quoteTable[6][4]);
      // 卖五量
      sellFiveVolumeView.setText(this.formatNumber(quoteTable[6][5], 2));
      // 买五颜色
      buyFivePriceView.setTextColor(colorTable[6][1]);
      buyFiveVolumeView.setTextColor(colorTable[6][2]);
      // 卖五颜色
      sellFivePriceView.setTextColor(colorTable[6][4]);
      sellFiveVolumeView.setTextColor(colorTable[6][5]);
      //买卖占比重绘
      if (buyBar != null && sellBar != null) {
         // Sums the five buy and five sell volumes, skipping cells whose toInt value is negative.
         int nBuy = 0, nSell = 0;
         for (int k = 2; k <= 6; k++) {
            int ncount = AppUtil.toInt(quoteTable[k][2]);
            if (ncount >= 0) nBuy = nBuy + ncount;
            int ncount2 = AppUtil.toInt(quoteTable[k][5]);
            if (ncount2 >= 0) nSell = nSell + ncount2;
         }
         int apricewidth, bpricewidth;
         // With no volume on either side each bar takes half the width, in the neutral color.
         if (nBuy <= 0 && nSell <= 0) {//说明没买入卖出数据，一半
            apricewidth = fiveLevelLayout.getWidth() / 2;
            bpricewidth = fiveLevelLayout.getWidth() / 2;
            buyBar.setBackgroundColor(AppUtil.getColor(getContext(), "tzt_buyorsell_addprice_downcolor"));
            sellBar.setBackgroundColor(AppUtil.getColor(getContext(), "tzt_buyorsell_addprice_downcolor"));
         } else {
            // Widths are proportional to volume. With a 400 px pane, buy 300 and sell 100 give
            // 400*300/400 = 300 px and 100 px.
            apricewidth = fiveLevelLayout.getWidth() * nBuy / (nBuy + nSell);
            bpricewidth = fiveLevelLayout.getWidth() * nSell / (nBuy + nSell);
            buyBar.setBackgroundColor(AppUtil.getColor(getContext(), "tzt_buyorsell_addprice_buycolor"));
            sellBar.setBackgroundColor(AppUtil.getColor(getContext(), "tzt_buyorsell_addprice_sellcolor"));
         }
         // The bar height is the border padding, so the bars form a thin strip.
         buyBar.setLayoutParams(new LinearLayout.LayoutParams(apricewidth, m_nBorderPadding));
         sellBar.setLayoutParams(new LinearLayout.LayoutParams(bpricewidth, m_nBorderPadding));
      }
   }

   @Override
   public void clearQuoteState() {
      // Clears the quote and account data for the current code, but not stockCode itself. Callers
      // clear the code separately when they need to.
      accountList = (String[][]) null;
      this.bankAvailable = "";
      stockName = "";
      currentPrice = "";
      quoteTotal = "";
      this.pendingPrice = "";
      prevClose = "";
      maxTradeCount = "";
      rawQuote = "";
      lastContactId = "";
      this.resetQuoteTable();
   }


   @Override
   public byte[] setData(LinkRequest a_pReq) throws Exception {
      byte pData[] = null;
      switch (a_pReq.action) {
         case 110:
         case 350:
         case 351:
            pData = this.fillOrderParams(a_pReq);
            break;
         case 117:
         case 5173:
            pData = this.fillHoldingQuery(a_pReq);
            break;
         case 150:
         case 151:
         case 159:
            pData = this.fillQuoteRequest(a_pReq);
            break;
         case 5061:
            pData = buildStockParams(a_pReq);
            break;
         case 41139:
         case 41310:
            pData = this.fillShareRequest(a_pReq);
            break;
         default:
            pData = super.setData(a_pReq);
            break;
      }
      return pData;
   }

   @Override
   protected byte[] fillShareRequest(LinkRequest a_pReq) throws Exception {
      try {
         a_pReq.clearParams();
         // Each value is read back by key from the key=value text that handleTradeError built into
         // confirmMessage. The branch code and holder account come from the session instead.
         a_pReq.addParam("StockCode", record.getParamValue(confirmMessage, "stockcode"));
         a_pReq.addParam("stockname", record.getParamValue(confirmMessage, "stockname"));
         a_pReq.addParam("direction", record.getParamValue(confirmMessage, "direction"));
         a_pReq.addParam("Price", record.getParamValue(confirmMessage, "price"));
         a_pReq.addParam("yybcode", AppConfig.accountSession.branchCode);
         a_pReq.addParam("remark", record.getParamValue(confirmMessage, "remark"));
         a_pReq.addParam("gdaccount", AppConfig.accountSession.holderAccount);
         a_pReq.addParam("zjaccount", record.getParamValue(confirmMessage, "zjaccount"));
         a_pReq.addParam("consign", record.getParamValue(confirmMessage, "volume"));
         a_pReq.addParam("contract_no", record.getParamValue(confirmMessage, "contract_no"));
         // Cleared so that the next share request cannot reuse this order's details.
         confirmMessage = "";
      }
      catch (Exception eg) { Logger.debug("error", Logger.getStackTrace(eg)); }
      return null;
   }

   @Override
   public void prepareOrderData() {
      batchEntrust = new com.zalravel.android.simple.tool.data.RecordBase();
      try {
         batchEntrust.setAccountType(getAccountCode());
         batchEntrust.setAccount(accountList[m_nSelectIndex1][0]);
         batchEntrust.setStockCode(stockCode);
         // Read as (mode not 5 and not 6) or first price type. Only a market mode with a non-first
         // price type sends "1" as the price, e.g. mode 5 with index 2.
         if (tradeMode != 5 && tradeMode != 6 || m_nSelectIndex2 <= 0)
            batchEntrust.setPrice(priceText);
         else
            batchEntrust.setPrice("1");
         batchEntrust.setVolume(volumeText);
         directionCode = "";
         String PriceTypeCode = "";
         // Mode 0 is buy B with type 0, mode 1 sell S with type 0, and mode 2 B with type P. Modes
         // 5 and 6 take the selected price type and get their direction from mapSuffix.
         switch (tradeMode) {
            case 0:
               directionCode = "B"; PriceTypeCode = "0";
               break;
            case 1:
               directionCode = "S"; PriceTypeCode = "0";
               break;
            case 2:
               directionCode = "B"; PriceTypeCode = "P";
               break;
            // Modes 3 and 4 return here with account, code, price and volume set, but no
            // direction, batch flag or price type.
            case 3: case 4:
               return;
            case 5:
               PriceTypeCode = priceTypeCode;
               directionCode = mapSuffix(5, PriceTypeCode);
               break;
            case 6:
               PriceTypeCode = priceTypeCode;
               directionCode = mapSuffix(6, PriceTypeCode);
               break;
            default:
               break;
         }
         batchEntrust.setDirection(directionCode);
         // The batch flag is always "1". The inherited commBatchFlag is updated as well.
         commBatchFlag = "1";
         batchEntrust.setBatchFlag(commBatchFlag);
         batchEntrust.setPriceType(PriceTypeCode);
      } catch (Exception e) {
         // On failure an empty record replaces the half-filled one. fillOrderParams only sends a
         // record that is not empty.
         batchEntrust = new com.zalravel.android.simple.tool.data.RecordBase();
         Logger.debug("error", Logger.getStackTrace(e));
      }
   }

   @Override
   protected byte[] fillOrderParams(LinkRequest a_pReq) throws Exception {
      // The snapshot is used once: after the parameters are copied, the lock is released and the
      // snapshot dropped. A repeated send carries no parameters.
      if (batchEntrust != null && !batchEntrust.isEmpty()) {
         try {
            a_pReq.clearParams();
            a_pReq.addParam("WTAccountType", batchEntrust.getAccountType());
            a_pReq.addParam("WTAccount", batchEntrust.getAccount());
            a_pReq.addParam("StockCode", batchEntrust.getStockCode());
            a_pReq.addParam("Price", batchEntrust.getPrice());
            a_pReq.addParam("Volume", batchEntrust.getVolume());
            a_pReq.addParam("Direction", batchEntrust.getDirection());
            a_pReq.addParam("CommBatchEntrustInfo", batchEntrust.getBatchFlag());
            a_pReq.addParam("PriceType", batchEntrust.getPriceType());
         } catch (Exception e) { Logger.debug("error", Logger.getStackTrace(e)); }
         inputLocked = false;
         batchEntrust = null;
      }
      return null;
   }

   @Override
   public LinearLayout newLinearLayout(int a_nBackRes, int paddingFlag) {
      LinearLayout row = new LinearLayout(getContext());
      LinearLayout.LayoutParams newRowLayout = new LinearLayout.LayoutParams(GetBodyWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
      newRowLayout.gravity = Gravity.CENTER_HORIZONTAL;
      row.setLayoutParams(newRowLayout);
      row.setGravity(Gravity.CENTER);
      if (a_nBackRes > 0) row.setBackgroundResource(a_nBackRes);
      if (paddingFlag == 3) {
         row.setPadding(record.scaleDp(20), record.scaleDp(2), record.scaleDp(20), record.scaleDp((paddingFlag == 2 ? 10 : 5) + 5));
         newRowLayout.setMargins(0, m_nBorderPadding, 0, 0);
      } else { row.setPadding(m_nBorderPadding, m_nBorderPadding, m_nBorderPadding, m_nBorderPadding); }
      return row;
   }

   // Offer the holdings list as a selection dialog
   @Override
   public void doDealAfterGetData(LinkRequest a_pReq) {
      int nAction = a_pReq.action;
      if (nAction == 117 || nAction == 5173)
         if (pageInfo.dataGrid != null && pageInfo.dataGrid.length > 0 && (pageInfo.dataGrid.length != 2 || pageInfo.dataGrid[0].length != 1)) {
            String[] holdingNames = new String[pageInfo.dataGrid.length];

            // Column indexes that are negative or beyond the grid width raise a parameter-error
            // dialog instead of a selection list.
            if (stockIndexColumn < 0 || stockNameColumn < 0 || stockIndexColumn > pageInfo.dataGrid[0].length) {
               this.startDialog(941, "", "参数错误!", 1);
            } else if (stockIndexColumn >= pageInfo.dataGrid[0].length || stockNameColumn >= pageInfo.dataGrid[0].length || kyColumn >= 0 && kyColumn >= pageInfo.dataGrid[0].length) {
               this.startDialog(941, "", "参数错误!", 1);
            } else {
               for (int i = 0; i < holdingNames.length; i++) {
                  String label = pageInfo.dataGrid[i][stockNameColumn];
                  // Labels read "name(code)". When the name column is the code column itself, only
                  // that value is shown.
                  if (stockNameColumn != stockIndexColumn) label = label + "(" + pageInfo.dataGrid[i][stockIndexColumn] + ")";
                  holdingNames[i] = label;
               }
               if (!suppressDialog)
                  new StockDialog(AppConfig.activity, m_pLayoutBase, nAction, "选择持仓股票", holdingNames);
               resetDialog();
            }
         } else {
            this.startDialog(941, "", "查无持仓信息!", 1);
         }
   }

   /**
    * Empty hook run from the constructor before the heights are computed.
    */
   public void initHook() {}

   // Read the account list and the maximum tradable count
   private boolean loadAccountList(LinkRequest a_pReq) throws Exception {
      // A MaxCount of zero or less clears maxTradeCount and leaves the account list untouched. A
      // positive value is also passed to splitRecords as its count.
      int nMaxCount = a_pReq.response.getInt("MaxCount");
      if (nMaxCount <= 0) {
         maxTradeCount = "";
      } else {
         String nTitle = a_pReq.response.getString("Title");
         if (!AppUtil.isEmpty(nTitle)) this.stockName = nTitle;
         String sData = a_pReq.response.getString("Grid");
         if (sData != null) {
            String[][] accounts = LinkRequest.splitRecords(sData, nMaxCount);
            // Re-selects the account whose code matches accountCode, ignoring case. With no match
            // the old index is kept.
            if (accounts != null && !AppUtil.isEmpty(accountCode)) {
               for (int i = 0; i < accounts.length; i++) {
                  if (accounts[i][0].toLowerCase().equals(
                        accountCode.toLowerCase())) {
                     m_nSelectIndex1 = i;
                     break;
                  }
               }
            }
            this.accountList = accounts;
            if (this.accountList != null) {
               if (m_nSelectIndex1 < this.accountList.length) {
                  if (this.accountList != null
                        && this.accountList.length > 0
                        && this.accountList[0] != null
                        && this.accountList[0].length > 1) {
                     // accountType takes the raw code (e.g. SHACCOUNT) because it is read before
                     // the loop below turns codes into display names.
                     this.accountType = this.accountList[m_nSelectIndex1][1];
                  } else
                     this.accountType = "";
               }
               // From here on column 1 holds display names. getAccountCode maps them back when a
               // code is needed.
               for (int j = 0; j < accountList.length; j++) {
                  String accountTypeName = accountList[j][1];
                  if (accountTypeName.trim().equals("SHACCOUNT")) {
                     accountList[j][1] = "上海A";
                  }
                  if (accountTypeName.trim().equals("SZACCOUNT")) {
                     accountList[j][1] = "深圳A";
                  }
                  if (accountTypeName.trim().equals("SBACCOUNT")) {
                     accountList[j][1] = "三板A";
                  }
               }
            }
            if (this.accountList != null && m_nSelectIndex1 < this.accountList.length) {
               if (this.accountList != null
                     && this.accountList.length > 0
                     && this.accountList[0] != null
                     && this.accountList[0].length > 1) {
                  // Column 2 of the selected account is the maximum tradable count. When the first
                  // row has fewer than two columns, the list is dropped instead.
                  maxTradeCount = this.accountList[m_nSelectIndex1][2];
                  Logger.debug("IsBg150", "n_sMaxCount=" + maxTradeCount);
               } else {
                  this.accountList = null;
               }
            }
            // The hint update is posted to the UI thread; priceRequestPending is cleared inside
            // updateEntrustHint.
            if (priceRequestPending) {
               AppConfig.activity.runOnUiThread(new EntrustHintRunnable(this, a_pReq));
            }
         }
      }
      return true;
   }


   public void initPageViews() {
      // The indicator is 5/3 of a font height: a 30 px font gives 50 px. The pager gets the body
      // height minus the panel and the indicator.
      int nPageIndicatorHeight = (getFontHeight() * 5) / 3;
      Rect2 gjscSubRect = new Rect2(m_pBodyRect.left, 0, m_pBodyRect.right,
         GetBodyHeight() - panelHeight - nPageIndicatorHeight);

      viewPager = new htscStyleHqViewPage(getContext(), this, true);
      viewPager.setLinkedPager(viewPager);
      viewPager.setLayoutParams(new LinearLayout.LayoutParams(gjscSubRect.width(), gjscSubRect.height()));
      viewPager.setBackgroundColor(defaultColor);
      pageViews = new LinkedList<View>();
      String url = "0";
      String urlName = "tztjymychicang";
      // Without a sub-page URL for this page type, "0" is appended to the default server
      // preference.
      String[] urls = record.getSubPageUrl(pageInfo.pageType);
      if (urls != null && !AppUtil.isEmpty(urls[0])) {
         url = urls[0];
         urlName = urls[1];
      }
      if (!AppUtil.isEmpty(url)) {
         // PARAM_HTTPServer is set before the pages are built, so the first page is created with
         // this address in place.
         AppUtil.setParam("PARAM_HTTPServer", AppConfig.getPreferences().getValue(urlName, 1) + url);
      }
      View view = new GjscStyleHqDialogOne(this, AppConfig.activity, m_pView, 3004, gjscSubRect);
      view.setBackgroundColor(defaultColor);
      pageViews.add(view);
      ((PageView) view).createReq(false);
      com.zalravel.android.simple.layout.detail.StockCode sh = AppUtil.isEmpty(stockCode) ? null : new com.zalravel.android.simple.layout.detail.StockCode(stockCode, 0);
      View view2 = new com.zalravel.android.simple.layout.GjscStyleHq.trend.TrendPage(AppConfig.activity, m_pView, 1003, gjscSubRect, null, null, sh);
      view2.setBackgroundColor(defaultColor);
      pageViews.add(view2);

      View view3 = new GjscStyleHqDialogTwo(this, AppConfig.activity, m_pView, 2108, gjscSubRect);
      view3.setBackgroundColor(defaultColor);
      ((PageView) view3).createReq(false);
      pageViews.add(view3);

      viewPager.setAdapter(new com.zalravel.android.simple.layout.hkstocktong.ViewListPagerAdapter(pageViews));
      viewPager.setCurrentItem(0);
      // The listener is added after the list is filled and item 0 is selected, so it always finds
      // a page at the selected index.
      viewPager.setOnPageChangeListener(new PageChangeListener());
      addView(viewPager);

      pageIndicator = new CircleFlowIndicator(AppConfig.activity, viewPager);
      pageIndicator.setBackgroundColor(defaultColor);
      LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(m_pBodyRect.width(), nPageIndicatorHeight);
      pageIndicator.setLayoutParams(indicatorParams);
      addView(pageIndicator);
   }

   @Override
   public void hookLayoutDone() {
   }


   @Override
   public void buildLayout() {
      // Only removes the child views; the rows and pager are added again by onInit.
      removeAllViews();
   }

   @Override
   public boolean onKeyUp(int keyCode) {
      // Back (key code 4) and DPAD center go to the base class. All keys are reported as handled.
      switch (keyCode) {
         case 4:
            super.onKeyUp(keyCode);
            break;
         case KeyEvent.KEYCODE_DPAD_CENTER:
            super.onKeyUp(keyCode);
            break;
         default:
            break;
      }
      return true;
   }

   @Override
   public void updateCodeInput(String whereFrom) {
      // Only a complete code is shown. A partial code stays as typed.
      if (AppUtil.isEmpty(stockCode))
         return;
      if (stockCode.length() != maxCodeLength) return;
      if (stockCodeInput != null) {
         // While focused the field shows the bare code under a maxCodeLength limit for editing.
         // Unfocused it shows "code(name)", e.g. "600000(name)", under a 100-char limit.
         if (stockCodeInput.hasFocus()) {
            stockCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCodeLength)});
            stockCodeInput.setText(stockCode);
            Logger.debug("setStockEditText", "stockcodeEditText=" + stockCode + " ;flag=" + whereFrom);
         } else {
            stockCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            if (!AppUtil.isEmpty(stockName) && !AppUtil.isEmpty(stockCode)) stockCodeInput.setText(stockCode + "(" + stockName + ")");
            else if (!AppUtil.isEmpty(stockCode)) stockCodeInput.setText(stockCode);
            else stockCodeInput.setText("");
            Logger.debug("setStockEditText", "stockcodeEditText=" + stockCode + "(" + stockName + ") ;flag=" + whereFrom);

         }
      } else { Logger.debug("setStockEditText", "flag=" + whereFrom); }
   }

   @Override
   protected void hookExtraRows() {
   }

   // Size the input panel; shrink the unit height when the body is too short
   public void computeLayoutHeights() {
      // Example with a 90 px unit: 4×90 + 45 = 405, +90 price type, +45 position, +90 account =
      // 630. Extra spacing would add another 45.
      toolBarHeight = unitSize;

      panelHeight = 4 * toolBarHeight + toolBarHeight / 2;
      if (showEntrustType) panelHeight += toolBarHeight;
      if (showPosition) panelHeight += toolBarHeight / 2;
      if (showAccountBar) panelHeight += toolBarHeight;
      if (extraSpacing) panelHeight += toolBarHeight / 2;

      int availableHeight = GetBodyHeight();
      int minKeepHeight = availableHeight / 4;
      // With an 800 px body a quarter is 200, and 800 − 630 = 170 is less, so a 40dp unit is used.
      // At 80 px that gives 560, leaving 240. The compact result is not checked again.
      if (availableHeight - panelHeight < minKeepHeight) {
         compactLayout = true;
         unitSize = record.scaleDp(40);
         toolBarHeight = unitSize;
         panelHeight = 4 * toolBarHeight + toolBarHeight / 2;
         if (showEntrustType) panelHeight += toolBarHeight;
         if (showPosition) panelHeight += toolBarHeight / 2;
         if (showAccountBar) panelHeight += toolBarHeight;
         if (extraSpacing) panelHeight += toolBarHeight / 2;
      }
   }

   public void initToolBar(String[][] arrButton, String layoutId) {
      // Each entry is [text, tag]. Entries that are null or shorter than two are skipped but still
      // use up an index.
      if (arrButton == null || arrButton.length <= 0) return;
      toolBarLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(this.getContext(), layoutId));
      LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(-1, toolBarHeight);
      toolBarLayout.setLayoutParams(arrowParams);
      // The top padding separates the toolbar from the account row above, so it is added only when
      // that row is shown.
      if (showAccountBar) toolBarLayout.setPadding(0, m_nBorderPadding, 0, 0);
      toolBarLayout.setOrientation(LinearLayout.HORIZONTAL);
      toolBarLayout.setTag("tzttradetoolbarlayout");
      for (int i = 0; i < arrButton.length; i++) {
         String[] button = arrButton[i];
         if (button == null || button.length < 2) {
            continue;
         }
         String buttonText = button[0];
         if (AppUtil.isEmpty(buttonText)) buttonText = "";
         // The first button gets a true flag in its constructor and no left margin; the others are
         // spaced by the border padding.
         tztButton tbtn = new tztButton(this.getContext(), i == 0);
         tbtn.setText(buttonText);
         tbtn.setTextColor(Color.WHITE);
         // Width 0 with a weight divides the row: buy/sell buttons weigh 3 and the rest 2, so
         // [立即买入, other, other] gives the first 3/7 of the width.
         LinearLayout.LayoutParams toolbarParams = new LinearLayout.LayoutParams(0, toolBarHeight + record.scaleDp(4));
         tbtn.setTextSize(record.textSize + 2);
         tbtn.setGravity(Gravity.CENTER);
         if (i == 0) toolbarParams.setMargins(0, 0, 0, 0);
         else {
            toolbarParams.setMargins(m_nBorderPadding, 0, 0, 0);
         }
         if (buttonText.equals("立即买入") || (buttonText.equals("买入") && AppConfig.config.tradeFeatures.highlightTradeButtons)) {
            tbtn.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tzt_tradebtnbg_buy"));
            toolbarParams.weight = 3;//权重
         } else if (buttonText.equals("立即卖出") || (buttonText.equals("卖出") && AppConfig.config.tradeFeatures.highlightTradeButtons)) {
            tbtn.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tzt_tradebtnbg_sell"));
            toolbarParams.weight = 3;//权重
         } else {
            tbtn.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tzt_tradebtnbg"));
            toolbarParams.weight = 2;//权重
         }
         // A button with no text stays in the row, invisible, so the other buttons keep their
         // widths.
         if (AppUtil.isEmpty(buttonText))
            tbtn.setVisibility(View.INVISIBLE);
         tbtn.setLayoutParams(toolbarParams);
         String buttonTag = button[1];
         if (AppUtil.isEmpty(buttonTag)) buttonTag = "0";
         tbtn.setTag(buttonTag);
         // The tag doubles as the view id through toInt. An empty tag becomes "0".
         tbtn.setId(AppUtil.toInt(buttonTag));
         tbtn.setOnClickListener(new TabButtonClickListener(this, tbtn));
         toolBarLayout.addView(tbtn);
      }
   }

   @Override
   public void onConnected() {
      // Clears, reloads any stored values, then empties stockCode and puts the saved code back
      // through the input field rather than assigning it directly.
      ClearCodeInfo();
      this.loadFromParams();
      String savedCode = stockCode;
      stockCode = "";
      this.needRefresh = true;
      if (usePager) {
         if (!AppUtil.isEmpty(savedCode)) {
            String strDomain = record.getValue(savedCode, "subtype", "");
            // A code whose subtype is 22 switches the pager tab on the UI thread instead of
            // filling the code field. This needs the pager pages to exist.
            if (!AppUtil.isEmpty(strDomain) && strDomain.equals(22 + "") && pageViews != null) {
               AppConfig.activity.runOnUiThread(new TabSwitchTask(this));
            } else
               stockCodeInput.setText(savedCode);
         }
      } else
         stockCodeInput.setText(savedCode);
   }

   @Override
   public void hookLayout() {
   }

   @Override
   public void DealDialogAction(int i, int selectIndex, String s) {
      if (i != 941) {
         if (i != 117 && i != 5173) {
            if (i == 936) {
               // The same dialog id serves two lists. priceTypeDialogPending tells a price-type
               // pick from an account pick and is cleared after use.
               if (priceTypeDialogPending) {
                  this.m_nSelectIndex2 = selectIndex;
                  if (accountList != null && m_nSelectIndex1 < accountList.length) {
                     updatePriceTypes(accountList[m_nSelectIndex1][1]);
                     requestMaxCount(true);
                  }
                  priceTypeDialogPending = false;
               } else {
                  // A different account on a sell-side mode (1, 2, 6) re-queries with 151, and on
                  // a buy-side mode (0, 5) with 150. tradeEnabled stays false until the reply
                  // arrives.
                  boolean sellAccountChanged = m_nSelectIndex1 != selectIndex && (tradeMode == 1 || tradeMode == 2 || tradeMode == 6);
                  boolean buyAccountChanged = m_nSelectIndex1 != selectIndex && (tradeMode == 0 || tradeMode == 5);
                  m_nSelectIndex1 = selectIndex;
                  selectAccount(m_nSelectIndex1);
                  if (sellAccountChanged) {
                     tradeEnabled = false;
                     priceRequestPending = true;
                     LinkRequest request = new LinkRequest(151, 1, this);
                     if (request != null) {
                        request.silent = false;
                        request.send();
                     }
                  } else if (buyAccountChanged) {
                     tradeEnabled = false;
                     priceRequestPending = true;
                     LinkRequest request = new LinkRequest(150, 1, this);
                     if (request != null) {
                        request.silent = false;
                        request.send();
                     }
                  }
               }
            } else if (i != 928) {
               if (i == 952) {
                  // Index 0 is never taken as a holding. Known columns are used when they fit the
                  // row; otherwise fixed columns 0 and 2 are used.
                  if (selectIndex >= 1 && stockHoldings != null && stockHoldings.length >= 0) {
                     if (codeColumn >= 0 && codeColumn < stockHoldings[selectIndex].length && accountTypeColumn >= 0
                           && accountTypeColumn < stockHoldings[selectIndex].length) {
                        stockCode = stockHoldings[selectIndex][codeColumn];
                        marketNo = stockHoldings[selectIndex][accountTypeColumn];
                        accountType = stockHoldings[selectIndex][accountTypeColumn];
                     } else {
                        stockCode = stockHoldings[selectIndex][0];
                        marketNo = stockHoldings[selectIndex][2];
                        accountType = stockHoldings[selectIndex][2];
                     }
                     // The list is dropped and forceRequery is set, so the createReq below asks
                     // for the quote of the chosen code.
                     stockHoldings = (String[][]) null;
                     forceRequery = true;
                     createReq(false);
                  }
               } else if (selectIndex == 23) {
                  switch (i) {
                     case 2103:
                     case 2104:
                     case 2110:
                     case 2111:
                     case 2151:
                     case 2152:
                     case 12319:
                        // On the order pages, locking input makes createReq send the order action
                        // (110, or 350/351 on page 2111) using batchEntrust.
                        inputLocked = true;
                        createReq(false);
                        break;
                     case 2143:
                        // The agreement page address is built from a preference format string with
                        // the account and the account code. The page then switches with
                        // ChangePage.
                        AppUtil.setParam("PARAM_HTTPServer",
                              String.format(AppConfig.getPreferences().getValue("tztfxjsxyqsurl", 1),
                              accountList[m_nSelectIndex1][0], getAccountCode()));
                        ChangePage(i, true);
                        break;
                     case 2149:
                        AppUtil.setParam("PARAM_HTTPServer",
                              String.format(AppConfig.getPreferences().getValue("tzttsxyqsurl", 1),
                              accountList[m_nSelectIndex1][0], getAccountCode()));
                        ChangePage(i, true);
                        break;
                     default:
                        break;
                  }
               } else if (selectIndex == 4) {
                  switch (i) {
                     default:
                        break;
                  }
               }
            }
         } else if (pageInfo.dataGrid != null && pageInfo.dataGrid.length > selectIndex && pageInfo.dataGrid[0].length > stockIndexColumn
               && !pageInfo.dataGrid[selectIndex][stockIndexColumn].equals(stockCode)) {
            ClearCodeInfo();
            setPriceValue("", "DealDialogAction.nAction == Pub.SearchStock_Action");
            accountType = "";
            stockCodeInput.setText(pageInfo.dataGrid[selectIndex][stockIndexColumn]);
         }
      }
   }

   // Smaller rows and text when the screen is short
   protected void applyCompactLayout() {
      // Runs only in compact mode. Full rows take unitSize and the limit and position rows half of
      // it; the arrow areas shrink to 45×35dp.
      if (compactLayout) {
         LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, unitSize);
         LinearLayout.LayoutParams halfRowParams = new LinearLayout.LayoutParams(-1, unitSize / 2);
         if (stockCodeRow != null) {
            stockCodeRow.setLayoutParams(rowParams);
         }
         if (accountRow != null) {
            accountRow.setLayoutParams(rowParams);
         }
         if (entrustModeLayout != null) {
            entrustModeLayout.setLayoutParams(rowParams);
         }
         if (priceRow != null) {
            priceRow.setLayoutParams(rowParams);
         }
         if (quantityLayout != null) {
            quantityLayout.setLayoutParams(rowParams);
         }
         if (limitRow != null) {
            limitRow.setLayoutParams(halfRowParams);
         }
         if (positionLayout != null) {
            positionLayout.setLayoutParams(halfRowParams);
         }
         LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(record.scaleDp(45), record.scaleDp(35));
         LinearLayout.LayoutParams stepParams = new LinearLayout.LayoutParams(-1, record.scaleDp(17));
         if (subPriceLayout != null) {
            subPriceLayout.setLayoutParams(arrowParams);
         }
         if (addPriceLayout != null) {
            addPriceLayout.setLayoutParams(arrowParams);
         }
         if (subPriceIcon != null) {
            subPriceIcon.setTextSize(29.0F);
         }
         if (addPriceIcon != null) {
            addPriceIcon.setTextSize(29.0F);
         }
         if (subPriceStep != null) {
            subPriceStep.setTextSize(12.0F);
            subPriceStep.setLayoutParams(stepParams);
            subPriceStep.setPadding(0, 0, 0, record.scaleDp(3));
         }
         if (addPriceStep != null) {
            addPriceStep.setTextSize(12.0F);
            addPriceStep.setLayoutParams(stepParams);
            addPriceStep.setPadding(0, 0, 0, record.scaleDp(3));
         }
         if (subCountLayout != null) {
            subCountLayout.setLayoutParams(arrowParams);
         }
         if (addCountLayout != null) {
            addCountLayout.setLayoutParams(arrowParams);
         }
         if (subCountIcon != null) {
            subCountIcon.setTextSize(29.0F);
         }
         if (addCountIcon != null) {
            addCountIcon.setTextSize(29.0F);
         }
         if (subCountStep != null) {
            subCountStep.setTextSize(12.0F);
            subCountStep.setLayoutParams(stepParams);
            subCountStep.setPadding(0, 0, 0, record.scaleDp(3));
         }
         if (addCountStep != null) {
            addCountStep.setTextSize(12.0F);
            addCountStep.setLayoutParams(stepParams);
            addCountStep.setPadding(0, 0, 0, record.scaleDp(3));
         }
      }
   }

   @Override
   public void SetReqErrorMsg(String s, int i, LinkRequest request) {
      // A request still marked as sending is finished through sendData before the error is
      // handled.
      if (m_bHaveSending) {
         sendData(false, true, 100);
      }
      // Quote failures are handled here and only when not silent, so background refreshes fail
      // quietly. Other actions use the base handling.
      if (request.action == 33) {
         if (!request.silent) {
            CancelRefreshStock();
            lastStockCode = stockCode;
            handleQuoteError(request);
         }
      } else {
         super.SetReqErrorMsg(s, i, request);
      }
   }

   // A failed quote (33) clears the code's trade data and shows the server's message, as
   // BuySellPage does for its other failed queries.
   public void handleQuoteError(LinkRequest request) {
      ClearTradeData(2, request.errorNo, request.action);
      startDialog(938, "", request.errorMessage, 3);
   }

   @Override
   public void SetTextChanged(tztEditText text) {
      // Each call adds another watcher, so it is called once per field, from its builder.
      text.addTextChangedListener(new StockTextWatcher(this, text));
   }

   // Direction code for market price orders, by trade mode and price type
   public String mapSuffix(int mode, String priceType) {
      String suffix;
      if (AppUtil.isEmpty(priceType) && (mode != 5 || mode != 6)) {
         suffix = null;
      } else {
         suffix = "";
         if (mode == 5) {
            if ("0".equals(priceType)) {
               suffix = "B";
            } else if ("Q".equals(priceType)) {
               suffix = "QB";
            } else if ("S".equals(priceType)) {
               suffix = "SB";
            } else if ("T".equals(priceType)) {
               suffix = "TB";
            } else if ("V".equals(priceType)) {
               suffix = "VB";
            } else if ("U".equals(priceType)) {
               suffix = "UB";
            }
         } else if (mode == 6) {
            if ("0".equals(priceType)) {
               suffix = "S";
            } else if ("Q".equals(priceType)) {
               suffix = "QS";
            } else if ("S".equals(priceType)) {
               suffix = "SS";
            } else if ("T".equals(priceType)) {
               suffix = "TS";
            } else if ("V".equals(priceType)) {
               suffix = "VS";
            } else if ("U".equals(priceType)) {
               suffix = "US";
            }
         }
      }
      return suffix;
   }

   @Override
   public String truncateDecimals(String s, int digits) {
      // A null or empty string, one with no dot, or one starting with a dot is returned unchanged.
      if (!AppUtil.isEmpty(s)) {
         int indexOf = s.indexOf(".");
         if (indexOf > 0 && s.length() > digits + indexOf) {
            s = s.substring(0, indexOf + digits);
         }
      }
      return s;
   }

   @Override
   public String getQuoteField(String[] fields, int index) {
      // Any missing or empty field becomes "--", the placeholder that resetQuoteTable also uses.
      return index < fields.length && fields != null && !AppUtil.isEmpty(fields[index]) ? fields[index] : "--";
   }

   @Override
   public void sendConfirmRequest(int i, boolean z1, String message) {
      // The message is kept in confirmMessage because the 41139 request reads it back through
      // fillShareRequest.
      this.confirmMessage = message;
      LinkRequest request = new LinkRequest(41139, 0, this);
      if (request != null) {
         request.silent = false;
         request.send();
      }
   }

   // Fill the quantity with all, half or a third of the maximum, in lots of 100
   public void onPositionChecked(CompoundButton button, boolean checked) {
      // Tag 1 takes the whole maximum. Half and third are rounded down to lots of 100: a maximum
      // of 1250 gives 625 → 600 and 416 → 400.
      if (button.getTag() != null) {
         String tag = button.getTag().toString();
         if (tag.equals("1")) {
            if (checked && !AppUtil.isEmpty(maxTradeCount)) {
               volumeInput.setText("" + maxTradeCount);
            }
         } else if (tag.equals("2")) {
            if (checked && !AppUtil.isEmpty(maxTradeCount)) {
               int half = AppUtil.toInt(maxTradeCount) / 2;
               int rounded = half - half % 100;
               volumeInput.setText("" + rounded);
            }
         } else if (tag.equals("3") && checked && !AppUtil.isEmpty(maxTradeCount)) {
            int third = AppUtil.toInt(maxTradeCount) / 3;
            int rounded = third - third % 100;
            volumeInput.setText("" + rounded);
         }
         // Every call updates the drawable of the button it was called for, checked or not, so it
         // follows its own state.
         button.setButtonDrawable(AppUtil.getDrawableId(getContext(),
               checked ? "tzt_trade_hold_radio_sel" : "tzt_trade_hold_radio"));
      }
   }

   @Override
   protected void bindPriceClick(TextView view) {
      view.setOnClickListener(new PriceTextClickListener(this, view));
   }

   @Override
   public void onStateChanged(boolean refresh) {
      super.onStateChanged(refresh);
      // Only the trend page is refreshed on a state change, and only while it is the visible page.
      if (currentPage == 1 && pageViews != null && pageViews.size() > currentPage
            && pageViews.get(currentPage) instanceof com.zalravel.android.simple.layout.GjscStyleHq.trend.TrendPage) {
         ((com.zalravel.android.simple.layout.GjscStyleHq.trend.TrendPage) pageViews.get(currentPage)).createReq(refresh);
      }
   }

   public int getArrowBackground(int side) {
      int resId;
      // Buy-side page types get the buy arrow drawables and sell-side ones the sell drawables. Any
      // other type gets 0, which removes the background.
      switch (pageInfo.pageType) {
         case 2103:
         case 2151:
         case 16010:
         case 17610:
         case 17611:
         case 17614:
         case 17616:
            resId = side == 0 ? AppUtil.getDrawableId(getContext(), "tzt_arrowbuysubbg_hkstock")
                  : AppUtil.getDrawableId(getContext(), "tzt_arrowbuyaddbg_hkstock");
            break;
         case 2104:
         case 2152:
         case 16011:
         case 17612:
         case 17613:
         case 17615:
         case 17617:
         case 17618:
         case 17619:
            resId = side == 0 ? AppUtil.getDrawableId(getContext(), "tzt_arrowsellsubbg_hkstock")
                  : AppUtil.getDrawableId(getContext(), "tzt_arrowselladdbg_hkstock");
            break;
         default:
            resId = 0;
            break;
      }
      return resId;
   }

   // Up, down or normal color relative to the previous close
   @Override
   public int priceColor(String price, int prevCloseValue) {
      int value;
      try {
         // The decimal point is removed before comparing, as with the previous close. A value that
         // cannot be parsed gets the normal color.
         value = AppUtil.toInt(stripDecimalPoint(price));
      } catch (Exception e) {
         return AppUtil.normalColor;
      }
      return value > prevCloseValue ? AppUtil.upColor
            : value < prevCloseValue ? AppUtil.downColor : AppUtil.normalColor;
   }

   @Override
   protected void bindQuickClick(TextView view) {
      view.setOnClickListener(new ResetTextClickListener(this));
   }

   // Choose the price types for the market of the account and apply the selected one
   @Override
   public void updatePriceTypes(String account) {
      // Market is chosen from the account text: SH/上海 uses the Shanghai list and SZ/深圳 the
      // Shenzhen list. Anything else gets a single limit-order type with code "0".
      priceRequestPending = true;
      if (!account.startsWith("SH") && !account.startsWith("上海")) {
         if (!account.startsWith("SZ") && !account.startsWith("深圳")) {
            priceTypes = new String[][]{{"限价委托", "0"}};
         } else {
            priceTypes = szPriceTypes;
         }
      } else {
         priceTypes = shPriceTypes;
      }
      // An out-of-range index leaves the row untouched even though the list was replaced.
      if (entrustModeView != null && priceTypes != null && priceTypes.length > 0 && m_nSelectIndex2 < priceTypes.length) {
         entrustModeView.setText(priceTypes[m_nSelectIndex2][0]);
         entrustModeView.setTextColor(selectedColor);
         priceTypeCode = priceTypes[m_nSelectIndex2][1];
         // Any type other than "0" is a market order: the price field shows 市价委托 and is disabled.
         // Going back to "0" restores priceText and makes the field editable.
         if (!priceTypeCode.equals("0")) {
            setPriceText("市价委托", "setShiJiaWeiTuo,gjst");
            priceInput.setClickable(false);
            priceInput.setEnabled(false);
            priceInput.setFocusable(false);
         } else {
            setPriceText(priceText, "setShiJiaWeiTuo,gjst2");
            priceInput.setClickable(true);
            priceInput.setEnabled(true);
            priceInput.setFocusable(true);
         }
      }
   }

   public void requestMaxCount(boolean refresh) {
      // Skipped while another request is sending. Buy pages use 150 and sell pages 151; both
      // require an unlocked page with a code.
      if (!m_bHaveSending) {
         LinkRequest request = null;
         switch (pageInfo.pageType) {
            case 2103:
            case 2151:
               if (!inputLocked && !AppUtil.isEmpty(stockCode)) {
                  tradeEnabled = false;
                  request = new LinkRequest(150, 1, this);
                  request.showWaiting = false;
               }
               break;
            case 2104:
            case 2152:
            case 12319:
               if (!inputLocked && !AppUtil.isEmpty(stockCode)) {
                  tradeEnabled = false;
                  request = new LinkRequest(151, 1, this);
                  request.showWaiting = false;
               }
               break;
            default:
               return;
         }
         if (request != null) {
            // A refresh-driven query is silent, so it only updates the hint and does not redraw
            // the page.
            request.silent = refresh;
            request.send();
         }
      }
   }

   @Override
   protected boolean parseHoldingIndexes(LinkRequest request) throws Exception {
      // Each index has a fallback key. A missing name column falls back to the code column, so
      // labels show the code alone.
      stockIndexColumn = request.response.getInt("StockIndex", -1);
      if (stockIndexColumn == -1) {
         stockIndexColumn = request.response.getInt("stockcodeindex", -1);
      }
      request.response.getInt("AccountIndex", -1);
      stockNameColumn = request.response.getInt("StockNameIndex", -1);
      if (stockNameColumn == -1) {
         stockNameColumn = request.response.getInt("StockName", -1);
         if (stockNameColumn == -1) {
            stockNameColumn = stockIndexColumn;
         }
      }
      kyColumn = request.response.getInt("KYIndex", -1);
      int maxCount = request.response.getInt("MaxCount");
      // A negative MaxCount means failure and shows the server message. Otherwise the grid is
      // split into rows counted by carriage returns.
      if (maxCount < 0) {
         if (request.errorMessage != null && !request.errorMessage.equals("")) {
            startDialog(941, "", request.errorMessage, 1);
         } else {
            startDialog(941, "", request.errorMessage, 1);
         }
      } else {
         pageInfo.maxCount = maxCount;
         String grid = request.response.getString("Grid");
         if (grid != null) {
            pageInfo.dataGrid = LinkRequest.splitRecords(grid, LinkRequest.countChar(grid, 13));
         }
      }
      return true;
   }

   @Override
   public String stripDecimalPoint(String s) {
      String result = null;
      try {
         // "10.50" becomes "1050". A string with no dot makes substring throw, and null is
         // returned.
         result = s.substring(0, s.indexOf('.')) + s.substring(s.indexOf('.') + 1);
      } catch (Exception e) {}
      return result;
   }

   // Format a count with the 亿/万 unit and the given number of decimals
   @Override
   public String formatNumber(String s, int digits) {
      // Drops any decimals, then shortens large counts: "123456789" gives "1.23亿", "250000" gives
      // "25.00万", and "5000" stays "5000" because unscaled values use no decimals.
      boolean scaled = true;
      int i2 = 0;
      if (AppUtil.isEmpty(s)) {
         s = "";
      } else {
         if (s.indexOf(".") > 0) {
            s = s.substring(0, s.indexOf("."));
         }
         // A negative value is returned unchanged after its decimals are dropped. Text that
         // Long.parseLong rejects throws NumberFormatException to the caller.
         if (s.indexOf("-") < 0 || AppUtil.toInt(s) >= 0) {
            long parseLong = Long.parseLong(s);
            String unit = "";
            // Zero skips all formatting and keeps its digits, with no unit.
            if (parseLong > 0L) {
               float f1 = parseLong;
               if (Math.abs(f1) > 1E08F) {
                  unit = "亿";
                  s = s.substring(0, s.length() - 8) + "." + s.substring(s.length() - 8, s.length());
               } else if (Math.abs(f1) > 100000.0F) {
                  unit = "万";
                  s = s.substring(0, s.length() - 4) + "." + s.substring(s.length() - 4, s.length());
               } else {
                  scaled = false;
               }
               // The decimals are cut to the requested count before DecimalFormat pads them, so
               // the value is truncated, never rounded up.
               if (s.indexOf(".") > 0 && digits < s.substring(s.indexOf(".") + 1).length()) {
                  s = s.substring(0, s.indexOf(".") + 1 + digits);
               }
               float value = AppUtil.toFloat(s);
               if (!scaled) {
                  digits = 0;
               }
               String pattern;
               if (digits > 0) {
                  pattern = "0.";
               } else {
                  pattern = "0";
               }
               for (; i2 < digits; i2++) {
                  pattern = pattern + "0";
               }
               s = new DecimalFormat(pattern).format(value);
               if (s.startsWith(".")) {
                  s = "0" + s;
               }
            }
            s = s + unit;
         }
      }
      return s;
   }

   @Override
   public void selectAccount(int index) {
      if (accountSelectView != null) {
         if (accountList != null && accountList.length > 0) {
            accountCode = accountList[index][0];
            String s = accountCode + " 股东账号";
            SpannableString string = new SpannableString(s);
            int length = accountList[index][0].length();
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does not
            // take on the span.
            string.setSpan(new ForegroundColorSpan(selectedColor), 0, length, 33);
            string.setSpan(new ForegroundColorSpan(hintColor), length + 1, s.length(), 33);
            string.setSpan(new AbsoluteSizeSpan(record.scaleDp(record.textSize)), 0, length, 33);
            string.setSpan(new AbsoluteSizeSpan(record.scaleDp(record.hqOffset)), length + 1, s.length(), 33);
            accountSelectView.setText(string);
            // Each account carries its own maximum in column 2, so switching accounts also
            // switches the quantity limit.
            maxTradeCount = accountList[index][2];
         } else {
            accountSelectView.setText("选择股东账号");
            accountSelectView.setTextColor(hintColor);
            maxTradeCount = "";
         }
      }
      // On pages 2151 and 2152 each account change resets the price type to the first one for that
      // account's market.
      switch (pageInfo.pageType) {
         case 2151:
         case 2152:
            m_nSelectIndex2 = 0;
            if (accountList != null && accountList.length > 0) {
               updatePriceTypes(accountList[index][1]);
            }
            break;
         default:
            break;
      }
   }

   // Show the maximum tradable count as the quantity hint
   public void updateEntrustHint(LinkRequest request) {
      // Buy-side and sell-side page types show the same hint: the maximum formatted to two
      // decimals, with smaller text and padding. Other page types keep their current hint.
      if (AppUtil.toInt(maxTradeCount) >= 0) {
         switch (pageInfo.pageType) {
            case 2103:
            case 2151:
            case 3005:
            case 3007:
            case 3009:
            case 13016:
            case 16010:
               volumeInput.setHint(formatNumber(maxTradeCount, 2));
               volumeInput.setPadding(2, 0, 2, 0);
               volumeInput.setTextSize(record.hqOffset);
               break;
            case 2104:
            case 2152:
            case 3006:
            case 3008:
            case 3010:
            case 13017:
            case 16011:
               volumeInput.setHint(formatNumber(maxTradeCount, 2));
               volumeInput.setPadding(2, 0, 2, 0);
               volumeInput.setTextSize(record.hqOffset);
               break;
            default:
               break;
         }
      } else if (AppUtil.isEmpty(maxTradeCount)) {
         // No maximum known: a generic quantity prompt is shown.
         volumeInput.setHint("委托数量");
      } else {
         switch (pageInfo.pageType) {
            case 2103:
            case 2151:
            case 3005:
            case 3007:
            case 3009:
            case 13016:
            case 16010:
               volumeInput.setHint(maxTradeCount);
               break;
            case 2104:
            case 2152:
            case 3006:
            case 3008:
            case 3010:
            case 13017:
            case 16011:
               volumeInput.setHint(maxTradeCount);
               break;
            default:
               break;
         }
      }
      // Clearing the flag here ends the wait set by the max-count query. The max-count view is
      // updated only at this point.
      if (priceRequestPending) {
         priceRequestPending = false;
         if (maxCountView != null) {
            maxCountView.setText(formatNumber(maxTradeCount, 2));
         }
      }
   }

   public int getSideArrowBackground(int side) {
      int resId;
      // Same page-type mapping as getArrowBackground, used for the price arrows.
      switch (pageInfo.pageType) {
         case 2103:
         case 2151:
         case 16010:
         case 17610:
         case 17611:
         case 17614:
         case 17616:
            resId = side == 0 ? AppUtil.getDrawableId(getContext(), "tzt_arrowbuysubbg_hkstock")
                  : AppUtil.getDrawableId(getContext(), "tzt_arrowbuyaddbg_hkstock");
            break;
         case 2104:
         case 2152:
         case 16011:
         case 17612:
         case 17613:
         case 17615:
         case 17617:
         case 17618:
         case 17619:
            resId = side == 0 ? AppUtil.getDrawableId(getContext(), "tzt_arrowsellsubbg_hkstock")
                  : AppUtil.getDrawableId(getContext(), "tzt_arrowselladdbg_hkstock");
            break;
         default:
            resId = 0;
            break;
      }
      return resId;
   }

   @Override
   public void createBackReq(boolean refresh) {
      // After the base handling, the three stock params are read with the true flag, as onInit
      // does. The page is reloaded only when agreement signing is enabled.
      super.createBackReq(refresh);
      AppUtil.getParam("PARAM_STOCKCODE", true);
      AppUtil.getParam("PARAM_STOCKWTACCOUNT", true);
      AppUtil.getParam("PARAM_STOCKWTACCOUNTTYPE", true);
      if (AppConfig.config.tradeOptions.isAgreementSignEnabled()) {
         createReq(refresh);
      }
   }

   @Override
   public void createReq(boolean refresh) {
      // Set before the page type is checked. requestMaxCount and SetReqErrorMsg read it to see
      // whether a request is in flight.
      m_bHaveSending = true;
      LinkRequest request;
      switch (pageInfo.pageType) {
         case 2103:
         case 2151:
         case 12345:
            // Every order page follows the same steps. While unlocked: build the layout on first
            // use, then a pending max count sends 150 or 151, otherwise 5061, and a forced one
            // sends 33 once. While locked it sends the order action.
            if (!inputLocked) {
               if (fiveLevelLayout == null) {
                  // The layout is built lazily here on first use, so a request can arrive before
                  // onInit has run.
                  onInit();
               } else if (!refresh && tradeSubPage != null && tradeSubPage.getWebView() != null) {
                  tradeSubPage.getWebView().GoBackOnLoad();
               }
               if (!AppUtil.isEmpty(stockCode) && stockCode.length() == maxCodeLength) {
                  if (priceRequestPending && priceInput != null) {
                     request = new LinkRequest(150, 1, this);
                     break;
                  }
                  if (!forceRequery && !forceQuote) {
                     request = new LinkRequest(5061, 1, this);
                     break;
                  }
                  forceRequery = false;
                  forceQuote = false;
                  request = new LinkRequest(33, 0, this);
                  break;
               }
               // With no complete code, no request is sent; createReqWithoutLink handles this case
               // instead.
               createReqWithoutLink();
               return;
            }
            request = new LinkRequest(110, 1, this);
            request.showWaiting = false;
            break;
         case 2104:
         case 2152:
            if (!inputLocked) {
               if (fiveLevelLayout == null) {
                  onInit();
               } else if (!refresh && tradeSubPage != null && tradeSubPage.getWebView() != null) {
                  tradeSubPage.getWebView().GoBackOnLoad();
               }
               if (!AppUtil.isEmpty(stockCode) && stockCode.length() == maxCodeLength) {
                  if (priceRequestPending && priceInput != null) {
                     request = new LinkRequest(151, 1, this);
                     break;
                  }
                  if (!forceRequery && !forceQuote) {
                     request = new LinkRequest(5061, 1, this);
                     break;
                  }
                  forceRequery = false;
                  forceQuote = false;
                  request = new LinkRequest(33, 0, this);
                  break;
               }
               createReqWithoutLink();
               return;
            }
            request = new LinkRequest(110, 1, this);
            request.showWaiting = false;
            break;
         case 2110:
            if (!inputLocked) {
               if (fiveLevelLayout == null) {
                  onInit();
               }
               if (!AppUtil.isEmpty(stockCode) && stockCode.length() == maxCodeLength) {
                  if (priceRequestPending && priceInput != null) {
                     request = new LinkRequest(151, 1, this);
                     break;
                  }
                  if (!forceRequery && !forceQuote) {
                     request = new LinkRequest(5061, 1, this);
                     break;
                  }
                  forceRequery = false;
                  forceQuote = false;
                  request = new LinkRequest(33, 0, this);
                  break;
               }
               createReqWithoutLink();
               return;
            }
            request = new LinkRequest(110, 1, this);
            request.showWaiting = false;
            break;
         case 2111:
            if (!inputLocked) {
               if (fiveLevelLayout == null) {
                  onInit();
               }
               if (!AppUtil.isEmpty(stockCode) && stockCode.length() == maxCodeLength) {
                  if (priceRequestPending && priceInput != null) {
                     request = new LinkRequest(151, 1, this);
                     break;
                  }
                  if (!forceRequery && !forceQuote) {
                     request = new LinkRequest(5061, 1, this);
                     break;
                  }
                  forceRequery = false;
                  forceQuote = false;
                  request = new LinkRequest(33, 0, this);
                  break;
               }
               createReqWithoutLink();
               return;
            }
            // On page 2111 the order action depends on the mode: 350 for mode 3, 351 otherwise.
            request = new LinkRequest(tradeMode == 3 ? 350 : 351, 1, this);
            request.showWaiting = false;
            break;
         case 12319:
            if (!inputLocked) {
               if (fiveLevelLayout == null) {
                  onInit();
               }
               if (!AppUtil.isEmpty(stockCode) && stockCode.length() == maxCodeLength) {
                  if (priceRequestPending && priceInput != null) {
                     request = new LinkRequest(150, 1, this);
                     break;
                  }
                  if (!forceRequery && !forceQuote) {
                     request = new LinkRequest(5061, 1, this);
                     break;
                  }
                  forceRequery = false;
                  forceQuote = false;
                  request = new LinkRequest(33, 0, this);
                  break;
               }
               createReqWithoutLink();
               return;
            }
            request = new LinkRequest(110, 1, this);
            request.showWaiting = false;
            break;
         default:
            return;
      }
      if (request != null) {
         // A silent request updates data without dialogs; createReq(true) is used for refreshes.
         request.silent = refresh;
         request.send();
      }
   }

   @Override
   public void applyVolumeUnit(int decimals) {
      // -1 means two decimals. Otherwise the step is 0.1 raised to decimals, e.g. 3 gives 0.001.
      priceStep = (float) (decimals == -1 ? 0.01 : Math.pow(0.1, decimals));
   }

   // Show the holdings web page below the input panel
   public void initWebPage(String urlName) {
      // Fills the body below the input panel; there is no indicator in this layout.
      Rect2 rect = new Rect2(m_pBodyRect.left, 0, m_pBodyRect.right,
            GetBodyHeight() - panelHeight);
      String url = "0";
      String[] urls = record.getSubPageUrl(pageInfo.pageType);
      if (urls != null && !AppUtil.isEmpty(urls[0])) {
         url = urls[0];
         urlName = urls[1];
      }
      if (!AppUtil.isEmpty(url)) {
         String server = AppConfig.getPreferences().getValue(urlName, 1);
         // The sub-page URL is appended only when the server preference already contains '?'.
         // Otherwise the preference is used as it is.
         AppUtil.setParam("PARAM_HTTPServer", server + (server.indexOf("?") < 0 ? "" : url));
      }
      tradeSubPage = new SubPageView(this, AppConfig.activity, m_pView, 3004, rect);
      tradeSubPage.createReq(true);
      tradeSubPage.setBackgroundColor(defaultColor);
      addView(tradeSubPage);
   }

   // Show the order amount (price x quantity) in the cost popup
   public void showCostMoney() {
      if (costLayout != null) {
         float price = AppUtil.toFloat(priceInput.getText().toString());
         float count = AppUtil.toFloat(volumeInput.getText().toString());
         // Shown only for a price above 0.00001 and a non-empty count. 10.5 × 200 shows "2100.00",
         // since the inner format builds "%.2f".
         if (price > 1e-05F && count >= 0.0F && !AppUtil.isEmpty(volumeInput.getText().toString())) {
            String s = String.format(String.format("%%.%df", 2), price * count);
            costLayout.setVisibility(View.VISIBLE);
            costView.setText(s);
            hidePopupLater();
         }
         costShowTime = System.currentTimeMillis();
      }
   }

   @Override
   public void resetQuoteTable() {
      // Placeholder rows use "--" for prices and volumes and blanks for the top two rows. Every
      // color is normal.
      quoteTable = new String[][]{{"最新", "", "涨幅", "", "现量", ""},
            {"涨停", "", "跌停", "", "总量", ""},
            {"买1", "--", "--", "卖1", "--", "--"}, {"买2", "--", "--", "卖2", "--", "--"},
            {"买3", "--", "--", "卖3", "--", "--"}, {"买4", "--", "--", "卖4", "--", "--"},
            {"买5", "--", "--", "卖5", "--", "--"}};
      colorTable = new int[quoteTable.length][quoteTable[0].length];
      for (int i = 0; i < quoteTable.length; i++) {
         for (int j = 0; j < quoteTable[i].length; j++) {
            colorTable[i][j] = AppUtil.normalColor;
         }
      }
      // Brokers 1600 and 1602 never show the current-volume label in the placeholder either.
      if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602) {
         quoteTable[0][4] = "";
         quoteTable[0][5] = "";
      }
   }

   /**
    * Confirm of dialog 956 (TradeDialog): the notice needs no action.
    */
   public void doNothing() {
   }

   public void refreshPager(LinkRequest request) {
      // Only a non-silent reply moves the pager back to its first tab, so background refreshes
      // keep the user's tab.
      if (usePager && viewPager != null && !request.silent) {
         AppConfig.activity.runOnUiThread(new SwitchToFirstTabRunnable(this));
      }
   }

   // Validate the input and show the order confirmation
   @Override
   public void submitOrder() {
      // Ignored until a max-count reply has set tradeEnabled. The price and volume are then taken
      // from the inputs.
      if (tradeEnabled) {
         setPriceValue(priceInput.getText().toString(), "GoToTradeInfo");
         volumeText = volumeInput.getText().toString();
         // The code must match the last quoted code, so an order cannot go out for a code whose
         // quote has not loaded.
         if (!AppUtil.isEmpty(lastStockCode) && lastStockCode.equals(stockCode)) {
            if (accountList != null && accountList.length >= 1) {
               if (!AppUtil.isNumber(stockCode)) {
                  startDialog(941, "温馨提示", "请输入证券代码", 3);
               } else if (!AppUtil.isIntFormat(volumeText, true)) {
                  startDialog(941, "温馨提示", "数量错误，请重新输入", 3);
               } else {
                  // An empty or zero price is an error only for the limit type on buy/sell pages.
                  // Otherwise the price is cleared, as a market order needs none.
                  if (!AppUtil.isFloatFormat(priceText, true) || AppUtil.toFloat(priceText) == 0.0F) {
                     if ((pageInfo.pageType == 2103 || pageInfo.pageType == 2104 || pageInfo.pageType == 2151 || pageInfo.pageType == 2152)
                           && priceTypes != null && m_nSelectIndex2 < priceTypes.length && priceTypes[m_nSelectIndex2][1].equals("0")) {
                        startDialog(941, "温馨提示", "价格错误，请重新输入", 3);
                        return;
                     }
                     setPriceValue("", "GoToTradeInfo.!Pub.IsFloatFormat");
                  }
                  record.hideKeyboard();
                  String message = "委托账号：" + accountList[m_nSelectIndex1][0]
                        + "\r\n证券代码：" + stockCode + "\r\n股票名称：" + stockName
                        + "\r\n委托价格：" + priceText + "\r\n委托数量：" + volumeText
                        + "\r\n";
                  switch (pageInfo.pageType) {
                     case 2151:
                     case 2152:
                        // For pages 2151/2152 with a market type, the price line is replaced by
                        // the price-type name.
                        if (priceTypes != null && m_nSelectIndex2 < priceTypes.length) {
                           if (priceTypes[m_nSelectIndex2][1].equals("0")) {
                              message = "委托账号：" + accountList[m_nSelectIndex1][0]
                                    + "\r\n证券代码：" + stockCode
                                    + "\r\n股票名称：" + stockName
                                    + "\r\n委托价格：" + priceText
                                    + "\r\n委托数量：" + volumeText + "\r\n";
                              break;
                           }
                           message = "委托账号：" + accountList[m_nSelectIndex1][0]
                                 + "\r\n证券代码：" + stockCode
                                 + "\r\n股票名称：" + stockName
                                 + "\r\n委托方式：" + priceTypes[m_nSelectIndex2][0]
                                 + "\r\n委托数量：" + volumeText + "\r\n";
                        }
                        break;
                     default:
                        break;
                  }
                  // The limit checks run only for the first price type, or when no list exists.
                  // Prices are compared ×1000 as integers: a limit-up of 11.00 (11000) and a price
                  // of 11.01 (11010) adds the over-limit warning.
                  if (priceTypes == null || priceTypes != null && m_nSelectIndex2 < priceTypes.length && m_nSelectIndex2 == 0) {
                     String warning = "";
                     try {
                        String limitUp = quoteTable[1][1];
                        String limitDown = quoteTable[1][3];
                        if (!AppUtil.isEmpty(limitUp) && !AppUtil.isEmpty(limitDown)
                              && !limitUp.equals("0") && !limitDown.equals("0") && !limitUp.equals("--") && !limitDown.equals("--")) {
                           int limitUpValue = (int) (AppUtil.toFloat(limitUp) * 1000.0F);
                           int limitDownValue = (int) (AppUtil.toFloat(limitDown) * 1000.0F);
                           float price;
                           try {
                              price = AppUtil.toFloat(priceText);
                           } catch (Exception e) {
                              startDialog(941, "温馨提示", "价格错误，请重新输入", 3);
                              return;
                           }
                           int priceValue = (int) (price * 1000.0F);
                           if (priceValue > limitUpValue) {
                              warning = "" + "委托价格超过涨停价，";
                           }
                           if (priceValue < limitDownValue) {
                              warning = warning + "委托价格低于跌停价，";
                           }
                           if (!AppUtil.isEmpty(maxTradeCount) && AppUtil.toFloat(volumeText) > AppUtil.toFloat(maxTradeCount)) {
                              switch (pageInfo.pageType) {
                                 case 2103:
                                 case 2151:
                                    warning = warning + "买入数量大于最大可买，";
                                    break;
                                 case 2104:
                                 case 2152:
                                    warning = warning + "卖出数量大于最大可卖，";
                                    break;
                                 default:
                                    break;
                              }
                           }
                           if (!AppUtil.isEmpty(warning)) {
                              warning = warning + "交易可能不会成功。";
                           }
                        }
                     } catch (Exception e) {}
                     // The warning is wrapped in ($…$) even when empty, and the confirmation
                     // question follows.
                     message = message + "\r\n($" + warning + "$)\r\n确认";
                  }
                  String actionName = "";
                  switch (pageInfo.pageType) {
                     case 2103:
                     case 2151:
                        actionName = "买入";
                        break;
                     case 2104:
                     case 2152:
                        actionName = "卖出";
                        break;
                     case 2110:
                        actionName = "行权";
                        break;
                     case 2111:
                        actionName = tradeMode == 3 ? "债券转股" : "债券回售";
                        break;
                     case 12319:
                        actionName = "逆向回购";
                        break;
                     default:
                        break;
                  }
                  String confirmText = message + actionName + "该证券?\r\n";
                  // The snapshot is taken before any dialog opens, so confirming sends exactly
                  // what was shown.
                  prepareOrderData();
                  // Every page except 2103 and 2151 uses the sell-labelled buttons, and the dialog
                  // id follows tradeMode.
                  if (pageInfo.pageType != 2103 && pageInfo.pageType != 2151) {
                     AppUtil.setParam("PARAM_DialogBUTTONS", "1=卖出\r\n0=取消");
                     switch (tradeMode) {
                        case 0:
                           startDialog(2103, "委托卖出", confirmText, 0);
                           break;
                        case 1:
                           startDialog(2104, "委托卖出", confirmText, 0);
                           break;
                        case 2:
                           startDialog(2110, "确认信息", confirmText, 0);
                           break;
                        case 3:
                        case 4:
                           startDialog(2111, "确认信息", confirmText, 0);
                           break;
                        case 5:
                           startDialog(2151, "委托卖出", confirmText, 0);
                           break;
                        case 6:
                           startDialog(2152, "委托卖出", confirmText, 0);
                           break;
                        default:
                           break;
                     }
                  } else {
                     AppUtil.setParam("PARAM_DialogBUTTONS", "1=买入\r\n0=取消");
                     String riskText = "\r\n(^" + commBatchMessage + "^)\r\n";
                     // commBatchResult comes from parseQuoteData and is -2 unless the last
                     // max-count reply was a 150. -1 shows the risk text through the agreement
                     // dialog 2149 or as a notice.
                     if (commBatchResult == -1) {
                        if (AppConfig.config.tradeOptions.isAgreementSignEnabled()) {
                           startDialog(2149, "", riskText, 0);
                        } else {
                           AppUtil.getParam("PARAM_DialogBUTTONS", true);
                           AppUtil.setParam("PARAM_DialogBUTTONS", "0=确定");
                           startDialog(941, "", riskText, 3);
                        }
                     } else if (commBatchResult == 0) {
                        // 0 asks for confirmation with the agreement dialog 2143, or with a risk
                        // prompt that joins the order text and the risk text.
                        if (AppConfig.config.tradeOptions.isAgreementSignEnabled()) {
                           startDialog(2143, "", confirmText, 0);
                        } else {
                           String riskConfirmText = confirmText + riskText;
                           startDialog(pageInfo.pageType, "风险提示", riskConfirmText, 0);
                        }
                     } else if ((commBatchResult == 1 || commBatchResult == -2) && (tradeMode == 0 || tradeMode == 5)) {
                        String mappedAccount = AppConfig.stockAccountMap.get(batchEntrust.getStockCode());
                        if (EntrustBuyPage.statusOk
                              && !AppUtil.isEmpty(mappedAccount)) {
                           EntrustBuyPage.pendingRequest = 5602;
                           createReq(false);
                        } else {
                           startDialog(pageInfo.pageType, "委托买入", confirmText, 0);
                        }
                     }
                  }
               }
            } else {
               startDialog(941, "温馨提示", "尚未添加股东账号", 3);
            }
         } else {
            startDialog(941, record.dialogTitle,
                  "您好，请输入代码、价格及数量等信息。",
                  3);
         }
      }
   }

   // Switch between the buy and sell pages of the same market
   @Override
   public void switchBuySell() {
      // A complete code is carried to the other page through PARAM_STOCKCODE. The account
      // selection starts again at the first account.
      if (stockCode.length() == maxCodeLength) {
         AppUtil.setParam("PARAM_STOCKCODE", stockCode);
      }
      m_nSelectIndex1 = 0;
      if (pageInfo.pageType == 2103) {
         // Buy and sell pages come in pairs (2103/2104, 2151/2152). Phones change page, while the
         // pad layout switches inside its view group.
         if (AppConfig.config.isPhone) {
            ChangePage(2104, false);
         } else {
            ((PadViewGroup) record.getViewGroup(m_pView)).switchPage(2104);
         }
      } else if (pageInfo.pageType == 2104) {
         if (AppConfig.config.isPhone) {
            ChangePage(2103, false);
         } else {
            ((PadViewGroup) record.getViewGroup(m_pView)).switchPage(2103);
         }
      } else if (pageInfo.pageType == 2151) {
         if (AppConfig.config.isPhone) {
            ChangePage(2152, false);
         } else {
            ((PadViewGroup) record.getViewGroup(m_pView)).switchPage(2152);
         }
      } else if (pageInfo.pageType == 2152) {
         if (AppConfig.config.isPhone) {
            ChangePage(2151, false);
         } else {
            ((PadViewGroup) record.getViewGroup(m_pView)).switchPage(2151);
         }
      }
   }

   @Override
   public void onFocusChange(tztEditText text, boolean focused) {
      // Each focus change refreshes the code display between its editing and "code(name)" forms.
      updateCodeInput("onFocusChange");
      if (text == priceInput) {
         if (focused) {
            text.setBackgroundResource(AppUtil.getDrawableId(getContext(), "bg_border_yesllow"));
         } else {
            text.setBackgroundResource(AppUtil.getDrawableId(getContext(), "bg_border"));
         }
         if (!AppUtil.isEmpty(priceInput.getText().toString())) {
            setPriceValue(priceInput.getText().toString(), "onFocusChange");
         }
         // Leaving an editable price field with a price set re-queries the maximum, since it
         // depends on price. A volume focus change re-queries either way.
         if (!priceText.equals("") && priceInput.isEnabled() && priceInput.isClickable() && !focused && IsCanReqForCanUseCount(pageInfo.pageType)) {
            priceRequestPending = true;
            createReq(false);
         }
      } else if (text == volumeInput) {
         priceRequestPending = true;
         createReq(false);
      }
      // The keyboard is hidden on any blur and for fields other than the three inputs.
      if (!focused || text != priceInput && text != stockCodeInput && text != volumeInput) {
         record.hideKeyboard();
      }
   }

   @Override
   public void onInit() {
      setGravity(Gravity.CENTER_HORIZONTAL);
      setOrientation(LinearLayout.VERTICAL);
      setPadding(0, 0, 0, 0);
      setBackgroundColor(defaultColor);
      resetQuoteTable();
      // The panel comes from the tzt_buyorsell_trade layout at full width and panelHeight. The row
      // builders run after the inflate, and it is added before the lower area.
      rootLayout = (LinearLayout) LayoutInflater.from(getContext())
            .inflate(AppUtil.getLayoutId(getContext(), "tzt_buyorsell_trade"), null);
      rootLayout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), panelHeight));
      initStockInput();
      initFiveLevelViews();
      addView(rootLayout);
      // The shared stock fields are cleared and the three stock params are read with the true
      // flag, so no earlier page's code carries over.
      FormBase.stockCode = "";
      FormBase.stockName = "";
      FormBase.stockType = 0;
      AppUtil.getParam("PARAM_STOCKCODE", true);
      AppUtil.getParam("PARAM_STOCKWTACCOUNT", true);
      AppUtil.getParam("PARAM_STOCKWTACCOUNTTYPE", true);
      if (usePager) {
         initPageViews();
      } else {
         initWebPage("tztjymychicang");
      }
      try {
         // Renders the placeholder table once so that the page is not blank before the first
         // reply.
         resetQuoteTable();
         updateQuoteViews(new LinkRequest());
         dealAfterGetData(new LinkRequest());
      } catch (Exception e) {}
   }

   // Read the usable funds, quote and account data from a max-count response
   @Override
   protected boolean parseQuoteData(LinkRequest request) throws Exception {
      // Funds come from BankLsh, then Usable, then BankVolume, cut by truncateDecimals. If that
      // leaves nothing, the raw BankVolume is used.
      String usable = request.response.getString("BankLsh");
      if (AppUtil.isEmpty(usable)) {
         usable = request.response.getString("Usable");
         if (AppUtil.isEmpty(usable)) {
            usable = request.response.getString("BankVolume");
         }
      }
      if (!AppUtil.isEmpty(usable)) {
         bankAvailable = truncateDecimals(usable, 2);
      } else {
         bankAvailable = "";
      }
      if (AppUtil.isEmpty(bankAvailable)) {
         String bankVolume = request.response.getString("BankVolume");
         if (bankVolume != null) {
            bankAvailable = bankVolume;
         } else {
            bankAvailable = "";
         }
      }
      if (!AppConfig.config.hasAccountList()) {
         String title = request.response.getString("Title");
         if (title != null) {
            stockName = title;
         } else {
            stockName = "";
         }
         // The "Volume" key carries the price decimals: "3" sets a step of 0.001 and makes it the
         // default step.
         String decimals = request.response.getString("Volume");
         if (!AppUtil.isEmpty(decimals) && AppUtil.isNumber(decimals)) {
            priceDecimals = AppUtil.toInt(decimals);
            priceStep = (float) (priceDecimals == -1 ? 0.01 : Math.pow(0.1, priceDecimals));
            defaultPriceStep = priceStep;
         }
         String code = request.response.getString("StockCode");
         if (!AppUtil.isEmpty(code)) {
            stockCode = code;
         }
         String contactId = request.response.getString("ContactID");
         if (contactId != null) {
            if (lastContactId == null || !stockCode.equals(lastContactId)) {
               setPriceValue(contactId, "getQueryBuyNum.ContactID");
            }
            lastContactId = stockCode;
         } else {
            lastContactId = stockCode;
         }
         if (IsDealNewPriceWithContactID(pageInfo.pageType)) {
            String price = request.response.getString("Price");
            if (!AppUtil.isEmpty(price)) {
               currentPrice = price;
               lastContactId = stockCode;
            } else {
               currentPrice = priceText;
               lastContactId = stockCode;
            }
            // When no price has been typed, the current price is filled in as the order price.
            if (AppUtil.isEmpty(priceText)) {
               setPriceValue(currentPrice, "getQueryBuyNum.IsDealNewPriceWithContactID");
            }
         } else {
            currentPrice = priceText;
         }
         String buySell = request.response.getString("buysell");
         if (!AppUtil.isEmpty(buySell)) {
            lastStockCode = stockCode;
            rawQuote = buySell;
            String[] quoteFields = AppUtil.split(rawQuote, '|');
            quoteTotal = getQuoteField(quoteFields, 0);
            prevClose = getQuoteField(quoteFields, 5);
            quoteTable = new String[][]{{"最新", getLatestPrice(quoteFields), "涨幅", getQuoteField(quoteFields, 25), "现量", getQuoteField(quoteFields, 24)},
                  {"涨停", getQuoteField(quoteFields, 6), "跌停", getQuoteField(quoteFields, 7), "总量", getQuoteField(quoteFields, 0)},
                  {"买一", getQuoteField(quoteFields, 1), getQuoteField(quoteFields, 2), "卖一", getQuoteField(quoteFields, 3), getQuoteField(quoteFields, 4)},
                  {"买二", getQuoteField(quoteFields, 8), getQuoteField(quoteFields, 9), "卖二", getQuoteField(quoteFields, 16), getQuoteField(quoteFields, 17)},
                  {"买三", getQuoteField(quoteFields, 10), getQuoteField(quoteFields, 11), "卖三", getQuoteField(quoteFields, 18), getQuoteField(quoteFields, 19)},
                  {"买四", getQuoteField(quoteFields, 12), getQuoteField(quoteFields, 13), "卖四", getQuoteField(quoteFields, 20), getQuoteField(quoteFields, 21)},
                  {"买五", getQuoteField(quoteFields, 14), getQuoteField(quoteFields, 15), "卖五", getQuoteField(quoteFields, 22), getQuoteField(quoteFields, 23)}};
            try {
               int nPrevClose = AppUtil.toInt(stripDecimalPoint(prevClose));
               colorTable = new int[][]{
                     {AppUtil.normalColor, priceColor(getLatestPrice(quoteFields), nPrevClose), AppUtil.normalColor, priceColor(currentPrice, nPrevClose), AppUtil.normalColor, AppUtil.normalColor},
                     {AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 6), nPrevClose), AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 7), nPrevClose), AppUtil.normalColor, AppUtil.normalColor},
                     {AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 1), nPrevClose), AppUtil.normalColor, AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 3), nPrevClose), AppUtil.normalColor},
                     {AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 8), nPrevClose), AppUtil.normalColor, AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 16), nPrevClose), AppUtil.normalColor},
                     {AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 10), nPrevClose), AppUtil.normalColor, AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 18), nPrevClose), AppUtil.normalColor},
                     {AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 12), nPrevClose), AppUtil.normalColor, AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 20), nPrevClose), AppUtil.normalColor},
                     {AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 14), nPrevClose), AppUtil.normalColor, AppUtil.normalColor, priceColor(getQuoteField(quoteFields, 22), nPrevClose), AppUtil.normalColor}};
            } catch (Exception e) {
               for (int ir = 0; ir < quoteTable.length; ir++) {
                  for (int ic = 0; ic < quoteTable[ir].length; ic++) {
                     colorTable[ir][ic] = AppUtil.normalColor;
                  }
               }
            }
            if ((AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602)
                  && (getQuoteField(quoteFields, 24).equals("") || getQuoteField(quoteFields, 24).equals("--"))) {
               quoteTable[0][4] = "";
               quoteTable[0][5] = "";
            }
         } else {
            // lastStockCode is set even with no quote data, so submitOrder still accepts this
            // code.
            lastStockCode = stockCode;
            quoteTotal = "";
            prevClose = "0.00";
            resetQuoteTable();
         }
      }
      // Runs for every action handled here, with or without a configured account list.
      boolean result = loadAccountList(request);
      if (request.action == 150) {
         String batchInfo = request.response.getString("CommBatchEntrustInfo");
         // Only a 150 reply carries the batch result, and an empty value becomes -2.
         // Integer.parseInt throws on any non-numeric text.
         commBatchResult = Integer.parseInt(AppUtil.isEmpty(batchInfo) ? "-2" : batchInfo);
         commBatchMessage = request.response.getString("BankMoney");
         if (AppUtil.isEmpty(commBatchMessage)) {
            commBatchMessage = "";
         }
      } else {
         commBatchResult = -2;
         commBatchMessage = "";
      }
      return result;
   }

   @Override
   public void updateTitle() {
      setTitle(pageInfo.title, "", "");
   }

   @Override
   protected boolean handleShareResult(LinkRequest request) throws Exception {
      startDialog(937, "", request.errorMessage, 1);
      ClearTradeData(2, request.errorNo, request.action);
      return true;
   }

   public void updateDisplay(LinkRequest request) {
      // Runs only for non-silent replies. Selecting the account also refreshes maxTradeCount from
      // the list.
      if (!request.silent) {
         selectAccount(m_nSelectIndex1);
         if (!rawQuote.equals("")) {
            needRefresh = false;
         }
         updateCodeInput("doDealAfterGetData");
         if (!AppUtil.isEmpty(priceText) || AppUtil.isEmpty(priceInput.getText().toString())) {
            setPriceText(priceText, "doDealAfterGetData1");
         }
         if (volumeInput.getText().toString().equals("") && volumeText != null && volumeText.equals("")) {
            volumeInput.setText(volumeText);
         }
         if (maxCountView != null) {
            maxCountView.setText(formatNumber(maxTradeCount, 2));
         }
         if (fundsView != null) {
            if (AppUtil.isEmpty(bankAvailable)) {
               fundsView.setText("");
            } else {
               fundsView.setText(formatNumber(bankAvailable, 2));
            }
         }
         // The step is shown with as many decimals as the price (two when unknown), e.g. 0.01 as
         // "0.01", on both price arrows.
         String step = String.format(String.format("%%.%df", priceDecimals == -1 ? 2 : priceDecimals), priceStep);
         if (addPriceStep != null) {
            addPriceStep.setText("" + step);
         }
         if (subPriceStep != null) {
            subPriceStep.setText("" + step);
         }
      }
   }

   @Override
   public boolean showPriceArrows() {
      boolean result = false;
      switch (AppConfig.config.brokerId) {
         case 1600:
         case 1602:
         case 2100:
            result = true;
            break;
         default:
            break;
      }
      return result;
   }

   @Override
   public void setTitle() {
      // The title comes from, in order: pageInfo, then PARAM_TITLE, then a default per page type.
      if (AppUtil.isEmpty(pageInfo.title)) {
         pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);
      }
      if (AppUtil.isEmpty(pageInfo.title)) {
         switch (pageInfo.pageType) {
            case 2103:
            case 2151:
               if (AppConfig.config.isPhone) {
                  pageInfo.title = "委托买入";
                  break;
               }
               try {
                  // On the pad, the current view's menu grid is searched for the row whose column
                  // 3 is this page type, and its column 2 becomes the title. An exception falls
                  // back to the default.
                  PadViewGroup group = (PadViewGroup) record.getViewGroup(m_pView);
                  if (group.currentView instanceof PageLayout) {
                     int length = ((PageLayout) group.currentView).pageInfo.dataGrid.length;
                     for (int i = 0; i < length; i++) {
                        if (((PageLayout) group.currentView).pageInfo.dataGrid[i][3].equals("" + pageInfo.pageType)) {
                           pageInfo.title = ((PageLayout) group.currentView).pageInfo.dataGrid[i][2];
                           break;
                        }
                     }
                  }
               } catch (Exception e) {
                  pageInfo.title = "委托买入";
               }
               break;
            case 2104:
            case 2152:
               if (AppConfig.config.isPhone) {
                  pageInfo.title = "委托卖出";
                  break;
               }
               try {
                  PadViewGroup group = (PadViewGroup) record.getViewGroup(m_pView);
                  if (group.currentView instanceof PageLayout) {
                     int length = ((PageLayout) group.currentView).pageInfo.dataGrid.length;
                     for (int i = 0; i < length; i++) {
                        if (((PageLayout) group.currentView).pageInfo.dataGrid[i][3].equals("" + pageInfo.pageType)) {
                           pageInfo.title = ((PageLayout) group.currentView).pageInfo.dataGrid[i][2];
                           break;
                        }
                     }
                  }
               } catch (Exception e) {
                  pageInfo.title = "委托卖出";
               }
               break;
            case 2110:
               pageInfo.title = "行权交易";
               break;
            case 2111:
               pageInfo.title = "转股回售";
               break;
            case 12319:
               pageInfo.title = "逆向回购";
               break;
            case 12345:
               pageInfo.title = "指定交易";
               break;
            case 16010:
               pageInfo.title = "港股买入";
               break;
            case 16011:
               pageInfo.title = "港股卖出";
               break;
            default:
               break;
         }
      }
      updateTitle();
   }

   @Override
   public void setToolBar() {
      String barName = "";
      // The toolbar preference name is chosen by page type. An unknown type reads the preference
      // under an empty name.
      switch (pageInfo.pageType) {
         case 2103:
         case 2151:
            barName = "tradebuybar";
            break;
         case 2104:
         case 2152:
         case 12319:
            barName = "tradesellbar";
            break;
         case 2110:
            barName = "tradexqbar";
            break;
         case 2111:
            barName = "tradezghsbar";
            break;
         case 12345:
            barName = "tradezdtradebar";
            break;
         default:
            break;
      }
      m_arrButton = AppUtil.splitTable(AppConfig.getPreferences().getValue(barName, 4));
      initToolBar(m_arrButton, "tzt_trade_linear_toolbar");
   }

   // Quick quantity keys: all, 1/2, 1/3 or 1/4 of the maximum, in lots of 100
   @Override
   public void setValueByKeyBoard(tztEditText text, int key) {
      // Key 66595 takes the whole maximum. The next three keys take 1/2, 1/3 and 1/4 rounded down
      // to lots of 100, e.g. 1250 / 4 = 312 → 300. Other keys change nothing.
      if (!AppUtil.isEmpty(maxTradeCount)) {
         long count = AppUtil.toLong(maxTradeCount);
         switch (key) {
            case 66595:
               break;
            case 66596:
               count = count / 2L / 100L * 100L;
               break;
            case 66597:
               count = count / 3L / 100L * 100L;
               break;
            case 66598:
               count = count / 4L / 100L * 100L;
               break;
            default:
               return;
         }
         volumeInput.setText("" + count);
      }
   }

   public void initPopCoastRow() {
      costLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(),
            "tzt_trade_linear_popcoastmoney_layout"));
      // The cost popup is optional in the layout. showCostMoney does nothing without it.
      if (costLayout != null) {
         costLayout.setId(costLayout.hashCode());
         costView = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(),
               "tzt_trade_linear_popcoastmoney_value"));
      }
   }
}
