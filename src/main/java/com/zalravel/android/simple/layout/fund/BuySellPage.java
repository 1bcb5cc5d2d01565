/*
 * A trading order screen: the user enters a security code, an account, a price and a quantity,
 * sees a quote panel with five depth levels, and submits buy, sell and related orders. The page
 * type given to the constructor fixes tradeMode, the rows that buildLayout and onInit create, and
 * which request actions createReq and onStateChanged send. setData routes each outgoing action to
 * a fill method that adds parameters taken from the page's fields. getData parses each reply into
 * shared state (stockCode, priceText, accountList, quoteTable, colorTable, maxTradeCount), and
 * doDealAfterGetData then copies that state into the views. An order passes through submitOrder,
 * prepareOrderData, a confirm dialog, DealDialogAction setting inputLocked, createReq sending the
 * order action, and fillOrderParams reading orderData.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.StockDialog;
import com.zalravel.android.simple.base.TradeCallback;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.layout.toolbar.HqMenuPage;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.data.TradeInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BuySellPage extends PageLayout
  implements TradeCallback
{
  /**
   * Built only for page types 2151 and 2152 by buildEntrustModeRow and null for every other type.
   * That is why onInit, applyRowColors and the cft padding code check it before using it.
   */
  public LinearLayout entrustModeLayout;
  protected LinearLayout extraRowTop;
  protected LinearLayout extraRowMiddle;
  protected LinearLayout priceRow;
  protected LinearLayout quantityLayout;
  protected LinearLayout latestRow;
  protected LinearLayout changeRow;
  protected LinearLayout limitRow;
  /**
   * The five depth rows. Each holds a sell level on the left and a buy level on the right, and
   * each is filled from one of quoteTable rows 2 to 6 by doDealAfterGetData and ClearCodeInfo.
   */
  protected LinearLayout levelOneRow;
  protected LinearLayout levelTwoRow;
  protected LinearLayout levelThreeRow;
  protected LinearLayout levelFourRow;
  protected LinearLayout levelFiveRow;
  /**
   * Built by buildFundsRow only when tradeOptions mode is 0, so it stays null in other modes.
   * applyRowColors checks it for that reason.
   */
  protected LinearLayout fundsRow;
  protected LinearLayout operationHeader;
  protected LinearLayout extraRowBottom;
  protected TextView topTitleView;
  protected TextView accountSelectView;
  protected TextView priceLabel;
  protected TextView volumeLabel;
  public TextView stockNameView;
  /**
   * Shows the tradable count with a buy or sell prefix, written by updateAvailableText. It is
   * hidden in mode 0, where maxCountView in the funds row shows the same count instead.
   */
  public TextView availableCountView;
  protected TextView latestLabel;
  public TextView latestPriceView;
  protected TextView totalVolumeLabel;
  public TextView totalVolumeView;
  protected LinearLayout stockCodeRow;
  protected LinearLayout optionalRow;
  protected LinearLayout accountRow;
  protected TextView buyFourLabel;
  public TextView buyFourPriceView;
  public TextView buyFourVolumeView;
  protected TextView sellFourLabel;
  public TextView sellFourPriceView;
  public TextView sellFourVolumeView;
  protected TextView buyFiveLabel;
  public TextView buyFivePriceView;
  public TextView buyFiveVolumeView;
  protected TextView sellFiveLabel;
  public TextView sellFivePriceView;
  public TextView sellFiveVolumeView;
  protected TextView fundsLabel;
  public TextView fundsView;
  protected TextView tradableLabel;
  protected TextView extraLabel;
  /**
   * Exists only when buildFundsRow ran, that is in tradeOptions mode 0. Every writer checks it for
   * null.
   */
  public TextView maxCountView;
  protected TextView operationButton;
  public tztEditText stockCodeInput;
  /**
   * priceInput is what the user sees and edits, while the priceText field is the value that
   * requests and messages use. setPriceText writes the view and setPriceValue writes the field.
   * submitOrder copies the view back into the field before it validates.
   */
  public tztEditText priceInput;
  public tztEditText volumeInput;
  protected ImageView spareImage;
  protected ImageView pricePlusButton;
  protected ImageView priceMinusButton;
  protected ImageView volumePlusButton;
  protected ImageView volumeMinusButton;
  protected TextView currentVolumeLabel;
  protected TextView currentVolumeView;
  protected TextView changeLabel;
  protected TextView changeView;
  protected TextView limitUpLabel;
  protected TextView limitUpView;
  protected TextView limitDownLabel;
  protected TextView limitDownView;
  protected TextView buyOneLabel;
  public TextView buyOnePriceView;
  public TextView buyOneVolumeView;
  protected TextView sellOneLabel;
  public TextView sellOnePriceView;
  public TextView sellOneVolumeView;
  protected TextView buyTwoLabel;
  public TextView buyTwoPriceView;
  public TextView buyTwoVolumeView;
  protected TextView sellTwoLabel;
  public TextView sellTwoPriceView;
  public TextView sellTwoVolumeView;
  protected TextView buyThreeLabel;
  public TextView buyThreePriceView;
  public TextView buyThreeVolumeView;
  protected TextView sellThreeLabel;
  public TextView sellThreePriceView;
  public TextView sellThreeVolumeView;
  /**
   * Code of the last reply that carried a buysell quote block. submitOrder goes on only when this
   * equals the code in the input, so an order can be placed only after a quote for that exact code
   * has loaded.
   */
  public String lastStockCode;
  public TextView entrustModeView;
  public TextView spareTextView;
  protected String transactionType;
  /**
   * Price type tables loaded from preferences in buildEntrustModeRow. Each row is {display name,
   * code}, and updatePriceTypes and submitOrder treat code "0" as a limit order. priceTypes points
   * at whichever table matches the selected account's type, or at a one-row limit-only table.
   */
  public String[][] shPriceTypes;
  public String[][] szPriceTypes;
  public String[][] priceTypes;
  public String[][] spareTypes;
  protected LinearLayout priceTypeLayout;
  public LinearLayout spareContainer;
  protected TextView spareLabel;
  public long spareLong;
  /**
   * Seven rows by six columns. Row 0 holds the latest price, the change and the current volume.
   * Row 1 holds limit up, limit down and total volume, with labels in the even columns. Rows 2 to
   * 6 are the five levels: label, buy price, buy volume, sell label, sell price, sell volume.
   */
  public String[][] quoteTable;
  /**
   * Same 7 by 6 shape as quoteTable, one text color per cell. Prices are colored by priceColor
   * against the previous close, and labels use normalColor.
   */
  public int[][] colorTable;
  /**
   * Rows from the account grid: column 0 is the account code, column 1 the account type, column 2
   * the tradable count. m_nSelectIndex1 indexes into it and must stay below its length;
   * parseAccountGrid remaps it and selectAccount clamps it.
   */
  public String[][] accountList;
  /**
   * Holdings rows loaded from an action 32 reply or a -206010 error. Dialog 952 picks one row by
   * index, after which the list is set back to null.
   */
  protected String[][] stockHoldings;
  /**
   * Filled by prepareOrderData when the user submits, and read once by fillOrderParams, which sets
   * it back to null after writing the order parameters.
   */
  public TradeInfo orderData;
  protected ArrayList<String> itemList = new ArrayList<>();
  /**
   * Stock code for which a ContactID price was last applied. A later reply for the same code
   * therefore does not overwrite a price the user has since typed.
   */
  protected String lastContactId = "";
  /**
   * Available funds shown in fundsView. Set by parseQuoteData from the BankLsh, Usable or
   * BankVolume fields, or by parseMainAccount from the main account row.
   */
  protected String bankAvailable = "";
  public String stockName = "";
  protected String currentPrice = "";
  protected String quoteTotal = "";
  protected String pendingPrice = "";
  /**
   * Field 5 of the quote string. stripDecimalPoint turns it into the reference integer that
   * priceColor compares against. It is set to "0.00" when a reply has no quote block.
   */
  protected String prevClose = "";
  /**
   * Tradable count as text, copied from column 2 of the selected account row. formatNumber
   * shortens it for display.
   */
  public String maxTradeCount = "";
  /**
   * The last raw buysell string. doDealAfterGetData updates views only while it is non-null, and
   * clearQuoteState sets it to "" rather than null, so views still refresh after a clear.
   */
  public String rawQuote = "";
  protected String needCheckFlag = "1";
  // 0 buy, 1 sell, 2 exercise, 3 convert, 4 put back, 5/6 priced buy/sell, 7/8 HK buy/sell
  protected int tradeMode = 0;
  public String accountCode = "";
  public String stockCode = "";
  /**
   * Market number sent as NewMarketNo. loadFromParams and dialog 952 set it to the same value as
   * accountType.
   */
  public String marketNo = "";
  public String accountType = "";
  public String priceText = "";
  public String volumeText = "";
  /**
   * Order direction, "B" or "S", set by prepareOrderData from tradeMode. It stays empty for
   * tradeMode 3 and 4.
   */
  public String directionCode = "";
  protected String extraText = "";
  /**
   * Carries key=value lines when a share dialog is built by handleTradeError, and is read back
   * field by field by fillShareRequest. That method empties it once it has read the lines.
   */
  public String confirmMessage = "";
  /**
   * Set when the user accepts an order confirm dialog. While it is true, createReq sends the order
   * action instead of a quote request, and onStateChanged skips refreshes. fillOrderParams clears
   * it once the order is written.
   */
  public boolean inputLocked = false;
  protected String commBatchFlag = "0";
  /**
   * Result of the CommBatchEntrustInfo field in an action 150 reply; -2 means none was received.
   * submitOrder branches on -1, 0 and 1 for page types 2103 and 2151. commBatchMessage holds the
   * BankMoney text shown with it.
   */
  protected int commBatchResult = -2;
  protected String commBatchMessage = "";
  /**
   * Quantity step for the volume arrows. For example, with 100 a typed 250 becomes 350 on
   * increase.
   */
  public int volumeStep = 100;
  /**
   * Number of price decimals taken from the reply. The price arrows use it as an index into
   * AppUtil.powers, so it must stay within that table's range.
   */
  public int priceDecimals = 2;
  /**
   * Derived from priceDecimals: 2 gives 0.01, 3 gives 0.001, and -1 falls back to 0.01.
   */
  protected float priceStep = 0.01F;
  protected float defaultPriceStep = 0.01F;
  /**
   * Input length limit for the focused code field. switchBuySell also uses it: a code of this
   * length is handed on to the paired page.
   */
  public int maxCodeLength = 6;
  public int spareCount = 100;
  /**
   * Column indexes into pageInfo.gridData, read by parseHoldingIndexes; -1 means the reply did not
   * name that column.
   */
  protected int stockIndexColumn = -1;
  protected int stockNameColumn = -1;
  protected int kyColumn = -1;
  protected int spareColumn = -1;
  protected int transTypeColumn = -1;
  protected String priceTypeCode = "";
  /**
   * True while a periodic refresh from onStateChanged is in flight. doDealAfterGetData then
   * updates only the quote panel and leaves the inputs alone. createReq and clearQuoteState reset
   * it.
   */
  private boolean quoteRefreshing = false;
  /**
   * Dialog 936 serves both the account choice and the price type choice. This flag tells
   * DealDialogAction which of the two the next result belongs to.
   */
  public boolean priceTypeDialogPending = false;
  /**
   * Set when the price input loses focus, or when a 150 reply leads to an action 33 request.
   * fillQuoteRequest then sends the typed price, and doDealAfterGetData refreshes only the
   * tradable count instead of the whole form.
   */
  public boolean priceRequestPending = false;
  public String spareMessage = "";
  /**
   * Instance initializers run after the superclass constructor, so pageInfo and record are already
   * set when isSpecialMode and scaleDp run here. When this flag is true, the price and volume
   * inputs are made narrower by one arrow width plus padding.
   */
  public boolean showArrows = !isSpecialMode() || showPriceArrows();
  public int inputWidth = record.scaleDp(130);
  protected int labelMargin = record.scaleDp(10);
  public int hintColor = AppUtil.getColor(getContext(), "tzt_hintcolor");
  protected int selectedColor = AppUtil.getColor(getContext(), "tzt_select_hintcolor");
  protected int defaultColor = AppUtil.normalColor;
  protected int headerBgColor = AppUtil.getColor(getContext(), "tzt_traderzrq_tophalflayout_bgcolor");
  protected int bottomBgColor = AppUtil.getColor(getContext(), "tzt_traderzrq_bottomhalflayout_bgcolor");
  protected int dividerDrawable = AppUtil.getDrawableId(getContext(), "tzt_listviewdivider");
  /**
   * Column indexes from an action 32 reply. Dialog 952 uses them to take the code and account type
   * from the chosen holding row, and falls back to columns 0 and 2 when they are out of range.
   */
  public int accountTypeColumn = -1;
  public int codeColumn = -1;
  public int nameColumn = -1;
  /**
   * Cleared while an account switch waits for its action 151 reply. submitOrder does nothing until
   * getData sets it back on an action 150, 151 or 159 reply.
   */
  public boolean tradeEnabled = true;
  /**
   * True when the launch parameters supplied both an account and an account type.
   */
  public boolean hasPresetStock = false;
  public View.OnClickListener operationClick = new BondOperationClickListener(this);
  public View.OnClickListener accountClick = new StockAccountClickListener(this);
  protected View.OnClickListener entrustModeClick = new EntrustModeClickListener(this);

  public BuySellPage(Activity activity, View view, int pageType, Rect2 bodyRect)
  {
    // Gravity 3 is Gravity.LEFT. In the cft style the body rect is recomputed without a toolbar.
    super(activity, view, bodyRect, pageType, true);
    setGravity(3);
    if (record.isCftStyle())
    {
      m_pBodyRect = setHaveNotToolBar(true, m_pBodyRect);
    }
    pageInfo.pageType = pageType;
    hasPresetStock = false;
    tradeEnabled = true;
    // Must run before StartRefreshStock and the first request, because it fills stockCode, the
    // account, the price and the volume that those requests send.
    loadFromParams();

    // Page types not listed leave tradeMode at 0, so they behave as a buy in prepareOrderData and in
    // the confirm dialog switch.
    switch (pageInfo.pageType)
    {
      case 2103:
      case 3005:
      case 3007:
      case 3009:
      case 13016:
        tradeMode = 0;
        break;
      case 2104:
      case 3006:
      case 3008:
      case 3010:
      case 12319:
      case 13017:
        tradeMode = 1;
        break;
      case 2110:
        tradeMode = 2;
        break;
      case 2111:
        tradeMode = 3;
        break;
      case 2151:
        tradeMode = 5;
        break;
      case 2152:
        tradeMode = 6;
        break;
      case 16010:
        tradeMode = 7;
        break;
      case 16011:
      case 16016:
        tradeMode = 8;
        break;
      default:
        break;
    }
    // Only these page types start the periodic stock refresh at construction. Button 1108 in
    // onbtnClicked also starts it.
    switch (pageInfo.pageType)
    {
      case 2103:
      case 2104:
      case 2151:
      case 2152:
      case 12319:
      case 16010:
      case 16011:
        StartRefreshStock();
        break;
      default:
        break;
    }
    // setTitle comes last because on a pad it looks up the title in the view group that holds this
    // page.
    record.onPageCreated(this);
    setTitle();
  }

  /**
   * Parses the account grid of a 150, 151 or 159 reply into accountList and copies the selected
   * row's tradable count and type. A MaxCount of 0 or less clears only maxTradeCount and keeps the
   * old list. It always returns true.
   */
  private boolean parseAccountGrid(LinkRequest linkRequest)
    throws Exception
  {
    int count = linkRequest.responseData.getInt("MaxCount");
    if (count <= 0)
    {
      maxTradeCount = "";
    }
    else
    {
      String grid = linkRequest.responseData.getString("Grid");
      if (grid != null)
      {
        String[][] rows = LinkRequest.splitRecords(grid, count);
        // For action 151 the selection follows the previous account code into the new list. For
        // example, if the old selection's code now sits at row 0 instead of row 1, m_nSelectIndex1
        // moves to 0. If the code is absent, the index is kept as it was.
        if (linkRequest.action == 151 && accountList != null && accountList.length > 0 && rows != null)
        {
          String selected = accountList[m_nSelectIndex1][0];
          for (int i = 0; i < rows.length; i++)
          {
            if (rows[i][0].equals(selected))
            {
              m_nSelectIndex1 = i;
              break;
            }
          }
        }
        accountList = rows;
        // When the old index is past the end of the new list, neither maxTradeCount nor
        // accountType changes here; selectAccount later clamps the index to 0.
        if (m_nSelectIndex1 < accountList.length)
        {
          // Rows with fewer than two columns count as no accounts, so the list becomes null and
          // the account type is cleared.
          if (accountList != null && accountList.length > 0 && accountList[0] != null && accountList[0].length > 1)
          {
            maxTradeCount = accountList[m_nSelectIndex1][2];
            accountType = accountList[m_nSelectIndex1][1];
          }
          else
          {
            accountList = (String[][]) null;
            accountType = "";
          }
        }
      }
    }
    return true;
  }

  /**
   * Steps the price input down one tick at the quote's precision. It acts only when a stock is
   * loaded and m_nSelectIndex2 is 0, so a non-limit price type leaves the price alone.
   */
  public void decreasePrice()
  {
    if (!AppUtil.isEmpty(stockCode) && m_nSelectIndex2 == 0)
    {
      double price = AppUtil.toDouble(priceInput.getText().toString(), 0.0);
      int scale = AppUtil.getPriceScale(priceInput.getText().toString(), (int) AppUtil.powers[priceDecimals]);
      int digits = ("" + scale).length() - 1;
      // The price is scaled to an integer tick count, and 1e-05 absorbs binary rounding so that
      // 10.25 does not truncate to 1024. With scale 100 and powers[priceDecimals] 100, 10.25 gives
      // 1025 - 1 = 1024; digits is 2, so the text becomes 10.24.
      int value = (int) ((int) ((price + 1e-05) * scale) - scale / AppUtil.powers[priceDecimals]);
      // Clamps at zero, so stepping down from 0.00 stays at 0.00.
      int result = value < 0 ? 0 : value;
      setPriceText(String.format(String.format("%%.%df", Integer.valueOf(digits)), Float.valueOf((float) result / scale)), "doDownPrice");
      // Passing false as the focus state runs the focus-loss path, which re-requests the tradable
      // count for the new price when the page allows it.
      onFocusChange(priceInput, false);
      RefreshLayout();
    }
  }

  /**
   * Handles an action 33 quote reply. It takes code, name and precision, applies a ContactID or
   * Price value, rebuilds quoteTable and colorTable from the buysell string, and then
   * sendQuoteRequest asks for the trade-side quote.
   */
  public boolean onQuoteData(LinkRequest linkRequest) throws Exception
  {
    String code = linkRequest.responseData.getString("StockCode");
    if (!AppUtil.isEmpty(code))
    {
      stockCode = code;
    }
    String title = linkRequest.responseData.getString("Title");
    if (title != null)
      stockName = title;
    else
      stockName = "";
    String volume = linkRequest.responseData.getString("Volume");
    if (!AppUtil.isEmpty(volume) && AppUtil.isNumber(volume))
    {
      // The reply's Volume field, when numeric, is read as the number of price decimals. For
      // example, 3 gives a price step of 0.001.
      priceDecimals = AppUtil.toInt(volume);
      priceStep = (float) (priceDecimals == -1 ? 0.01 : Math.pow(0.1, priceDecimals));
      defaultPriceStep = priceStep;
    }
    // brokerId 4400 also passes the Volume value to applyVolumeUnit, which does nothing in this
    // class.
    if (AppConfig.config.brokerId == 4400)
      applyVolumeUnit(linkRequest.responseData.getInt("Volume", -1));
    String contactId = linkRequest.responseData.getString("ContactID");
    if (contactId != null)
    {
      // A ContactID price is applied only when the code differs from the one last applied.
      // lastContactId is then set to the current code either way.
      if (lastContactId == null || !stockCode.equals(lastContactId))
      {
        setPriceValue(contactId, "getQueryWeituoPrice33.ContactID");
      }
      lastContactId = stockCode;
    }
    else
    {
      lastContactId = stockCode;
    }
    // When IsDealNewPriceWithContactID allows it, the reply's Price becomes currentPrice.
    // Otherwise currentPrice just mirrors the entered price.
    if (IsDealNewPriceWithContactID(pageInfo.pageType))
    {
      String price = linkRequest.responseData.getString("Price");
      if (!AppUtil.isEmpty(price))
      {
        currentPrice = price;
        lastContactId = stockCode;
      }
      else
      {
        currentPrice = priceText;
        lastContactId = stockCode;
      }
      // Fills the price only when the user has not entered one and the reply is not silent, so a
      // background refresh never writes a price on its own.
      if (AppUtil.isEmpty(priceText) && !linkRequest.silent)
      {
        setPriceValue(currentPrice, "getQueryWeituoPrice33.IsDealNewPriceWithContactID");
      }
    }
    else
    {
      currentPrice = priceText;
    }
    String buySell = linkRequest.responseData.getString("buysell");
    if (buySell != null)
    {
      lastStockCode = stockCode;
      rawQuote = buySell;
      // The buysell string is '|' separated. Fields 1, 2 and 3, 4 are buy one and sell one; fields
      // 8 to 15 are buy two to five and 16 to 23 are sell two to five; 0 is total volume, 5 the
      // previous close, 6 and 7 the limits, and 24 and 25 the current volume and the change.
      String[] fields = AppUtil.split(rawQuote, '|');
      quoteTotal = getQuoteField(fields, 0);
      prevClose = getQuoteField(fields, 5);
      quoteTable = new String[][] {
          { "最新", getLatestPrice(fields), "涨幅", getQuoteField(fields, 25), "现量", getQuoteField(fields, 24) },
          { "涨停", getQuoteField(fields, 6), "跌停", getQuoteField(fields, 7), "总量", getQuoteField(fields, 0) },
          { "买一", getQuoteField(fields, 1), getQuoteField(fields, 2), "卖一", getQuoteField(fields, 3), getQuoteField(fields, 4) },
          { "买二", getQuoteField(fields, 8), getQuoteField(fields, 9), "卖二", getQuoteField(fields, 16), getQuoteField(fields, 17) },
          { "买三", getQuoteField(fields, 10), getQuoteField(fields, 11), "卖三", getQuoteField(fields, 18), getQuoteField(fields, 19) },
          { "买四", getQuoteField(fields, 12), getQuoteField(fields, 13), "卖四", getQuoteField(fields, 20), getQuoteField(fields, 21) },
          { "买五", getQuoteField(fields, 14), getQuoteField(fields, 15), "卖五", getQuoteField(fields, 22), getQuoteField(fields, 23) } };
      int i = 0;
      try
      {
        // Integer form of the previous close. For example, "10.25" becomes 1025. Every price is
        // compared with it after the same decimal-point removal.
        int reference = AppUtil.toInt(stripDecimalPoint(prevClose));
        colorTable = new int[][] {
            { AppUtil.normalColor, priceColor(getLatestPrice(fields), reference), AppUtil.normalColor, priceColor(getLatestPrice(fields), reference), AppUtil.normalColor, AppUtil.volumeColor },
            { AppUtil.normalColor, priceColor(getQuoteField(fields, 6), reference), AppUtil.normalColor, priceColor(getQuoteField(fields, 7), reference), AppUtil.normalColor, AppUtil.normalColor },
            { AppUtil.normalColor, priceColor(getQuoteField(fields, 1), reference), AppUtil.normalColor, AppUtil.normalColor, priceColor(getQuoteField(fields, 3), reference), AppUtil.normalColor },
            { AppUtil.normalColor, priceColor(getQuoteField(fields, 8), reference), AppUtil.normalColor, AppUtil.normalColor, priceColor(getQuoteField(fields, 16), reference), AppUtil.normalColor },
            { AppUtil.normalColor, priceColor(getQuoteField(fields, 10), reference), AppUtil.normalColor, AppUtil.normalColor, priceColor(getQuoteField(fields, 18), reference), AppUtil.normalColor },
            { AppUtil.normalColor, priceColor(getQuoteField(fields, 12), reference), AppUtil.normalColor, AppUtil.normalColor, priceColor(getQuoteField(fields, 20), reference), AppUtil.normalColor },
            { AppUtil.normalColor, priceColor(getQuoteField(fields, 14), reference), AppUtil.normalColor, AppUtil.normalColor, priceColor(getQuoteField(fields, 22), reference), AppUtil.normalColor } };
      }
      catch (Exception localException)
      {
        // If building the color table throws, the previous colorTable object is kept and every
        // cell is reset to the normal color.
        for (; i < quoteTable.length; i++)
        {
          for (int j = 0; j < quoteTable[i].length; j++)
          {
            colorTable[i][j] = AppUtil.normalColor;
          }
        }
      }
      // In the cft style the current volume label and value are blanked when field 24 is empty or
      // "--".
      if (record.isCftStyle() && (getQuoteField(fields, 24).equals("") || getQuoteField(fields, 24).equals("--")))
      {
        quoteTable[0][4] = "";
        quoteTable[0][5] = "";
      }
    }
    else
    {
      // A reply without a quote block blanks the panel but keeps the code and name read above.
      quoteTotal = "";
      prevClose = "0.00";
      resetQuoteTable();
    }
    marketNo = linkRequest.responseData.getString("NewMarketNo");
    volumeText = volumeInput.getText().toString();
    // volumeText is saved from the input first, so a later form refresh does not overwrite the
    // typed quantity.
    sendQuoteRequest(linkRequest);
    return true;
  }

  /**
   * Follows a non-silent 33 reply with a trade-side quote. It sends action 151 when the 33
   * request's extra was "1" (the sell side in fillQuote33Request) and action 150 otherwise. The
   * extra "33" keeps getData from sending another 33 request, which would start a loop.
   */
  public void sendQuoteRequest(LinkRequest linkRequest)
  {
    if (!linkRequest.silent)
    {
      LinkRequest request = new LinkRequest("1".equals(linkRequest.extra) ? 151 : 150, 1, this);
      request.extra = "33";
      if (request != null)
      {
        request.silent = linkRequest.silent;
        request.finishRequest();
      }
    }
  }

  /**
   * Back first closes an open popup belonging to this view group. Only when none is showing does
   * it drop the stock and account parameters, stop the refresh and leave the page.
   */
  @Override
  public void BackPage()
  {
    if (!record.isOutsideGroup(m_pView) && record.popupWindow != null && record.popupWindow.isShowing())
    {
      record.closePopupWindow();
    }
    else
    {
      AppUtil.getParam("PARAM_STOCKCODE", true);
      AppUtil.getParam("PARAM_STOCKWTACCOUNT", true);
      AppUtil.getParam("PARAM_STOCKWTACCOUNTTYPE", true);
      CancelRefreshStock();
      super.BackPage();
    }
  }

  /**
   * Resets code, account, price and quote to empty and repaints every quote cell from the blank
   * table that clearQuoteState builds. The views must already exist, since quoteTable and
   * colorTable cells are written into them directly.
   */
  @Override
  public void ClearCodeInfo()
  {
    super.ClearCodeInfo();
    inputLocked = false;
    clearQuoteState();
    stockCode = "";
    marketNo = "";
    accountType = "";
    accountCode = "";
    setPriceValue("", "ClearCodeInfo");
    volumeText = "";
    maxTradeCount = "";
    confirmMessage = "";
    directionCode = "";
    CancelRefreshStock();
    // With accountList now null, selectAccount shows the hint text and empties maxTradeCount.
    selectAccount(m_nSelectIndex1);
    if (priceInput != null && !stockName.equals(stockNameView.getText().toString()) && !AppUtil.isEmpty(priceText))
    {
      setPriceText(priceText, "ClearCodeInfo1");
    }
    stockNameView.setText(stockName);
    // priceText is "" at this point, so this empties the price input.
    if (priceInput != null && (priceInput.getText().toString().equals("") || priceText != null && priceText.equals("")))
    {
      setPriceText(priceText, "ClearCodeInfo2");
    }
    if (volumeInput != null && (volumeInput.getText().toString().equals("") || volumeText != null && volumeText.equals("")))
    {
      volumeInput.setText(volumeText);
    }
    // Repaints the tradable count text, which is now just the buy or sell prefix, since
    // maxTradeCount is empty.
    updateAvailableText();
    if (maxCountView != null)
      maxCountView.setText("");
    if (fundsView != null)
      fundsView.setText("");
    // Clearing priceTypes also makes doDealAfterGetData show the hint text for the entrust mode.
    if (entrustModeView != null)
    {
      entrustModeView.setText("委托方式");
      entrustModeView.setTextColor(hintColor);
      priceTypes = (String[][]) null;
    }
    latestPriceView.setText(quoteTable[0][1]);
    latestPriceView.setTextColor(colorTable[0][1]);
    // Cell [1][5] is total volume, shortened by formatNumber. The flag text only tells callers
    // apart in the debug log.
    setCountText(formatNumber(quoteTable[1][5], 2), "JYBuyOrSell.ClearCodeInfo,n_sMaxCount=" + maxTradeCount);
    latestPriceView.setTextColor(colorTable[1][5]);
    changeView.setText(quoteTable[0][3]);
    changeView.setTextColor(colorTable[0][3]);
    currentVolumeView.setText(quoteTable[0][5]);
    currentVolumeView.setTextColor(colorTable[0][5]);
    limitUpView.setText(quoteTable[1][1]);
    limitUpView.setTextColor(colorTable[1][1]);
    limitDownView.setText(quoteTable[1][3]);
    limitDownView.setTextColor(colorTable[1][3]);
    buyOnePriceView.setText(quoteTable[2][1]);
    buyOneVolumeView.setText(formatNumber(quoteTable[2][2], 2));
    sellOnePriceView.setText(quoteTable[2][4]);
    sellOneVolumeView.setText(formatNumber(quoteTable[2][5], 2));
    buyOnePriceView.setTextColor(colorTable[2][1]);
    buyOneVolumeView.setTextColor(colorTable[2][2]);
    sellOnePriceView.setTextColor(colorTable[2][4]);
    sellOneVolumeView.setTextColor(colorTable[2][5]);
    buyTwoPriceView.setText(quoteTable[3][1]);
    buyTwoVolumeView.setText(formatNumber(quoteTable[3][2], 2));
    sellTwoPriceView.setText(quoteTable[3][4]);
    sellTwoVolumeView.setText(formatNumber(quoteTable[3][5], 2));
    buyTwoPriceView.setTextColor(colorTable[3][1]);
    buyTwoVolumeView.setTextColor(colorTable[3][2]);
    sellTwoPriceView.setTextColor(colorTable[3][4]);
    sellTwoVolumeView.setTextColor(colorTable[3][5]);
    buyThreePriceView.setText(quoteTable[4][1]);
    buyThreeVolumeView.setText(formatNumber(quoteTable[4][2], 2));
    sellThreePriceView.setText(quoteTable[4][4]);
    sellThreeVolumeView.setText(formatNumber(quoteTable[4][5], 2));
    buyThreePriceView.setTextColor(colorTable[4][1]);
    buyThreeVolumeView.setTextColor(colorTable[4][2]);
    sellThreePriceView.setTextColor(colorTable[4][4]);
    sellThreeVolumeView.setTextColor(colorTable[4][5]);
    buyFourPriceView.setText(quoteTable[5][1]);
    buyFourVolumeView.setText(formatNumber(quoteTable[5][2], 2));
    sellFourPriceView.setText(quoteTable[5][4]);
    sellFourVolumeView.setText(formatNumber(quoteTable[5][5], 2));
    buyFourPriceView.setTextColor(colorTable[5][1]);
    buyFourVolumeView.setTextColor(colorTable[5][2]);
    sellFourPriceView.setTextColor(colorTable[5][4]);
    sellFourVolumeView.setTextColor(colorTable[5][5]);
    buyFivePriceView.setText(quoteTable[6][1]);
    buyFiveVolumeView.setText(formatNumber(quoteTable[6][2], 2));
    sellFivePriceView.setText(quoteTable[6][4]);
    sellFiveVolumeView.setText(formatNumber(quoteTable[6][5], 2));
    buyFivePriceView.setTextColor(colorTable[6][1]);
    buyFiveVolumeView.setTextColor(colorTable[6][2]);
    sellFivePriceView.setTextColor(colorTable[6][4]);
    sellFiveVolumeView.setTextColor(colorTable[6][5]);
  }

  /**
   * Clears order and quote state once the base class agrees; brokerId 1300 keeps everything. The
   * dummy LinkRequest with action 0 reaches doDealAfterGetData's quote branch, because rawQuote is
   * "" and not null after clearQuoteState, so the cleared values reach the views.
   */
  @Override
  public boolean ClearTradeData(int extra, int errorCode, int action)
  {
    boolean res = super.ClearTradeData(extra, errorCode, action);
    if (res && AppConfig.config.brokerId != 1300)
    {
      inputLocked = false;
      clearQuoteState();
      if (AppConfig.config.brokerId != 1300)
      {
        stockCode = "";
        marketNo = "";
        accountType = "";
        accountCode = "";
      }
      setPriceValue("", "ClearTradeData");
      volumeText = "";
      maxTradeCount = "";
      confirmMessage = "";
      directionCode = "";
      CancelRefreshStock();
      try
      {
        // Any failure while repainting is swallowed, so callers such as SetReqErrorMsg still go on
        // to show their dialog.
        dealAfterGetData(new LinkRequest(0, 0, null));
      }
      catch (Exception localException)
      {
      }
    }
    return res;
  }

  /**
   * Routes dialog results by dialog id (no) and chosen button or row (which). Id 941 is the plain
   * message dialog and needs no follow-up.
   */
  @Override
  public void DealDialogAction(int no, int which, String text)
  {
    if (no != 941)
    {
      // A holding picked from dialog 117. The code goes through the input and so through the
      // watcher attached in SetTextChanged; market and type are cleared so the next quote reply
      // sets them.
      if (no == 117)
      {
        marketNo = "";
        accountType = "";
        stockCodeInput.setText(pageInfo.gridData[which][stockIndexColumn]);
        stockName = pageInfo.gridData[which][stockNameColumn];
      }
      else if (no == 936)
      {
        // Dialog 936 answers either the price type choice or the account choice, told apart by
        // priceTypeDialogPending.
        if (priceTypeDialogPending)
        {
          m_nSelectIndex2 = which;
          if (accountList != null && m_nSelectIndex1 < accountList.length)
          {
            // The table is reloaded for the selected account's type, so the chosen index is read
            // from the matching SH, SZ or limit-only table.
            updatePriceTypes(accountList[m_nSelectIndex1][1]);
            onStateChanged(true);
          }
          priceTypeDialogPending = false;
        }
        else
        {
          // Only tradeMode 1, 2 and 6 re-query with action 151, and only when the account actually
          // changes. tradeEnabled stays false until getData sees that reply, so submitOrder is
          // ignored in the meantime.
          boolean reload = m_nSelectIndex1 != which && (tradeMode == 1 || tradeMode == 2 || tradeMode == 6);
          m_nSelectIndex1 = which;
          selectAccount(m_nSelectIndex1);
          if (reload)
          {
            tradeEnabled = false;
            LinkRequest request = new LinkRequest(151, 1, this);
            if (request != null)
            {
              request.silent = false;
              request.finishRequest();
            }
          }
        }
      }
      else if (no == 928)
      {
        // Operation choice for page 2111: row 0 switches to conversion (tradeMode 3) and row 1 to
        // put-back (tradeMode 4). createReq later sends action 350 or 351 to match.
        m_nSelectIndex6 = which;
        switch (m_nSelectIndex6)
        {
          case 0:
            tradeMode = 3;
            showConvertMode();
            break;
          case 1:
            tradeMode = 4;
            showRepoSellMode();
            break;
          default:
            break;
        }
      }
      else if (no == 952)
      {
        // Holding rows come from an action 32 reply or a -206010 error. Row index 0 is never
        // taken. When the column indexes are missing or out of range, columns 0 and 2 supply the
        // code and the market.
        if (which >= 1 && stockHoldings != null && stockHoldings.length >= 0)
        {
          if (codeColumn >= 0 && codeColumn < stockHoldings[which].length && accountTypeColumn >= 0 && accountTypeColumn < stockHoldings[which].length)
          {
            stockCode = stockHoldings[which][codeColumn];
            marketNo = stockHoldings[which][accountTypeColumn];
            accountType = stockHoldings[which][accountTypeColumn];
          }
          else
          {
            stockCode = stockHoldings[which][0];
            marketNo = stockHoldings[which][2];
            accountType = stockHoldings[which][2];
          }
          // The list is dropped before the new quote request, so a later dialog needs fresh rows.
          stockHoldings = (String[][]) null;
          createReq(false);
        }
      }
      else if (which == 23)
      {
        // Button 23 on a confirm dialog whose id is a page type means the user accepted the order.
        // inputLocked makes createReq send the order action, filled from orderData by
        // fillOrderParams.
        switch (no)
        {
          case 2103:
          case 2104:
          case 2110:
          case 2111:
          case 2151:
          case 2152:
          case 12319:
          case 16010:
          case 16011:
          case 16016:
            inputLocked = true;
            createReq(false);
            break;
          default:
            break;
        }
      }
      else if (which == 4)
      {
        switch (no)
        {
          default:
            break;
        }
      }
    }
  }

  /**
   * Copies launch parameters into the page state: code, account, account type, price and quantity.
   * Each optional parameter is first checked with false as the second argument and then read with
   * true.
   */
  public void loadFromParams()
  {
    stockCode = AppUtil.getParam("PARAM_STOCKCODE", true);
    // A trailing '&' is cut off, so "600000&" becomes "600000".
    if (!AppUtil.isEmpty(stockCode) && stockCode.endsWith("&"))
    {
      stockCode = stockCode.substring(0, stockCode.length() - 1);
    }
    if (!AppUtil.isEmpty(AppUtil.getParam("PARAM_STOCKWTACCOUNT", false)))
    {
      accountCode = AppUtil.getParam("PARAM_STOCKWTACCOUNT", true);
    }
    if (accountCode != null)
    {
      accountCode = accountCode.toUpperCase();
    }
    if (!AppUtil.isEmpty(AppUtil.getParam("PARAM_STOCKWTACCOUNTTYPE", false)))
    {
      accountType = AppUtil.getParam("PARAM_STOCKWTACCOUNTTYPE", true);
    }
    if (accountType != null)
    {
      accountType = accountType.toUpperCase();
    }
    // The market number starts out equal to the account type; replies and dialog 952 may change
    // both later.
    marketNo = accountType;
    if (!AppUtil.isEmpty(AppUtil.getParam("PARAM_STOCKPRICE", false)))
    {
      setPriceValue(AppUtil.getParam("PARAM_STOCKPRICE", true), "getStockFromParam");
    }
    if (!AppUtil.isEmpty(AppUtil.getParam("PARAM_STOCKCOUNT", false)))
    {
      // The count is parsed as a float and truncated, so "300.9" becomes "300". A negative count
      // leaves the volume empty.
      int count = (int) AppUtil.toFloat(AppUtil.getParam("PARAM_STOCKCOUNT", true));
      if (count < 0)
      {
        volumeText = "";
      }
      else
      {
        volumeText = String.valueOf(count);
      }
    }
    if (!AppUtil.isEmpty(accountCode) && !AppUtil.isEmpty(accountType))
    {
      hasPresetStock = true;
    }
  }

  /**
   * Only the cft style colors rows: the input rows get the header color and the quote rows the
   * bottom color.
   */
  protected void applyRowColors()
  {
    if (record.isCftStyle())
    {
      stockCodeRow.setBackgroundColor(headerBgColor);
      accountRow.setBackgroundColor(headerBgColor);
      if (entrustModeLayout != null)
      {
        entrustModeLayout.setBackgroundColor(headerBgColor);
      }
      priceRow.setBackgroundColor(headerBgColor);
      quantityLayout.setBackgroundColor(headerBgColor);
      latestRow.setBackgroundColor(bottomBgColor);
      changeRow.setBackgroundColor(bottomBgColor);
      limitRow.setBackgroundColor(bottomBgColor);
      levelOneRow.setBackgroundColor(bottomBgColor);
      levelTwoRow.setBackgroundColor(bottomBgColor);
      levelThreeRow.setBackgroundColor(bottomBgColor);
      levelFourRow.setBackgroundColor(bottomBgColor);
      levelFiveRow.setBackgroundColor(bottomBgColor);
      if (fundsRow != null)
      {
        fundsRow.setBackgroundColor(bottomBgColor);
      }
    }
  }

  /**
   * Empty hook called by buildLayout between the code row and the account row. onInit adds
   * optionalRow, with a spacer above it, whenever it is non-null.
   */
  protected void hookExtraRows()
  {
  }

  /**
   * Page types for which onInit hides the arrows unless showPriceArrows is true, and always hides
   * spareImage. The same test feeds the showArrows field.
   */
  protected boolean isSpecialMode()
  {
    boolean special;
    switch (pageInfo.pageType)
    {
      case 2151:
      case 2152:
      case 3005:
      case 3006:
      case 3007:
      case 3008:
      case 3009:
      case 3010:
      case 4632:
      case 4633:
      case 4634:
      case 4635:
      case 4636:
      case 4637:
      case 12345:
      case 13016:
      case 13017:
        special = true;
        break;
      default:
        special = false;
        break;
    }
    return special;
  }

  /**
   * Puts conversion texts on the operation button and the code hint for tradeMode 3. It needs
   * operationButton, which buildLayout creates only for page type 2111.
   */
  protected void showConvertMode()
  {
    operationButton.setText("债券转股");
    stockCodeInput.setHint("转股代码");
  }

  protected void showRepoSellMode()
  {
    operationButton.setText("债券回售");
    stockCodeInput.setHint("回售代码");
  }

  /**
   * Picks the buy or sell wording for the funds row label by page type. brokerIds 2000 and 4100
   * get the second wording, and any other page type gets an empty label.
   */
  public void updateTradableText()
  {
    if (tradableLabel != null)
    {
      String str = "";
      switch (pageInfo.pageType)
      {
        case 2103:
        case 2151:
        case 3005:
        case 3007:
        case 3009:
        case 4632:
        case 4634:
        case 4636:
        case 13016:
          str = AppConfig.config.brokerId != 2000 && AppConfig.config.brokerId != 4100 ? "约买" : "可买";
          break;
        case 2104:
        case 2111:
        case 2152:
        case 3006:
        case 3008:
        case 3010:
        case 4633:
        case 4635:
        case 4637:
        case 12319:
        case 13017:
          str = AppConfig.config.brokerId != 2000 && AppConfig.config.brokerId != 4100 ? "约卖" : "可卖";
          break;
        default:
          break;
      }
      tradableLabel.setText(str);
    }
  }

  /**
   * Handles a failed request. Error -206010 loads the holdings list, negative codes reset the
   * trade and show a dialog, and any other code goes to showErrorMessage. An empty message does
   * nothing beyond ending a pending send.
   */
  @Override
  public void SetReqErrorMsg(String message, int code, LinkRequest linkRequest)
  {
    if (m_bHaveSending)
      sendData(false, true, 100);
    if (!AppUtil.isEmpty(message))
    {
      if (linkRequest.errorNo == -206010)
      {
        // The returned rows feed dialog 952, where the user picks the holding to trade.
        stockHoldings = record.loadAccountNames(m_pLayoutBase, linkRequest);
      }
      else if (linkRequest.errorNo < 0)
      {
        // Session errors and failed quote actions also stop the periodic refresh and drop a
        // pending price request.
        if (linkRequest.isSessionError() || linkRequest.action == 150 || linkRequest.action == 151)
        {
          if (priceRequestPending)
          {
            priceRequestPending = false;
          }
          CancelRefreshStock();
        }
        ClearTradeData(2, linkRequest.errorNo, linkRequest.action);
        if (!linkRequest.silent)
        {
          // Only error -77 on action 150 with brokerId 1602 uses dialog 950 with style 0; every
          // other failure uses dialog 938 with style 3. A silent request shows no dialog at all.
          boolean noAccount = linkRequest.action == 150 && linkRequest.errorNo == -77 && AppConfig.config.brokerId == 1602;
          int dialogId = noAccount ? 950 : 938;
          if (noAccount)
            startDialog(dialogId, "", message, 0);
          else
            startDialog(dialogId, "", message, 3);
        }
        // The -1 result reports the failure to the config for this page type, whether or not a
        // dialog was shown.
        AppConfig.config.onTradeFinished(-1, pageInfo.pageType, linkRequest);
      }
      else
      {
        showErrorMessage(message, code);
      }
    }
  }

  @Override
  public void SetTextChanged(tztEditText editText)
  {
    editText.addTextChangedListener(new StockCodeWatcher2(this, editText));
  }

  /**
   * Spacer between form rows. Its height is 0, so it is invisible, except in the cft style or for
   * brokerId 2103, where it is m_nBorderPadding tall. brokerId 2103 also overrides the color with
   * -1, which is white.
   */
  protected View makeColorRow(int color)
  {
    int height = 0;
    if (record.isCftStyle())
    {
      height = m_nBorderPadding;
    }
    else if (AppConfig.config.brokerId == 2103)
    {
      height = m_nBorderPadding;
      color = -1;
    }
    LinearLayout layout = new LinearLayout(getContext());
    layout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), height));
    layout.setBackgroundColor(color);
    return layout;
  }

  /**
   * Vertical gap between two halves of a quote row. A height of 0 becomes -1, MATCH_PARENT. Width
   * is 0 except in the cft style or for brokerId 2103. The optional 1dp line uses the divider
   * drawable.
   */
  protected View makeDividerRow(boolean withLine, int height)
  {
    int width = 0;
    if (record.isCftStyle() || AppConfig.config.brokerId == 2103)
    {
      width = m_nBorderPadding;
    }
    if (height == 0)
      height = -1;
    LinearLayout layout = new LinearLayout(getContext());
    layout.setGravity(17);
    layout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    if (withLine)
    {
      ImageView line = new ImageView(getContext());
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(record.scaleDp(1), height);
      params.gravity = 17;
      line.setLayoutParams(params);
      line.setBackgroundResource(dividerDrawable);
      layout.addView(line);
    }
    return layout;
  }

  /**
   * Keeps dot + length characters of a number string. For example, "12.3456" with length 2 has its
   * dot at 2 and becomes "12.3". Empty strings, values without a dot or with a leading dot, and
   * values already short enough come back unchanged.
   */
  public String truncateDecimals(String value, int length)
  {
    if (!AppUtil.isEmpty(value))
    {
      int dot = value.indexOf(".");
      if (dot > 0 && value.length() > length + dot)
      {
        value = value.substring(0, dot + length);
      }
    }
    return value;
  }

  /**
   * The latest price is field 26 of the quote. When that field is empty or absent, currentPrice is
   * used instead.
   */
  public String getLatestPrice(String[] priceData)
  {
    String str;
    try
    {
      str = getQuoteField(priceData, 26);
      if (AppUtil.isEmpty(str))
      {
        str = currentPrice;
      }
    }
    catch (Exception localException)
    {
      str = "";
    }
    return str;
  }

  /**
   * Returns "" for an index past the end of the split array, so a short quote string gives blank
   * cells instead of throwing.
   */
  public String getQuoteField(String[] quoteArray, int index)
  {
    return index < quoteArray.length && quoteArray != null ? quoteArray[index] : "";
  }

  /**
   * On connect, a code passed as a parameter is put into the input, which runs the watcher
   * attached in SetTextChanged.
   */
  @Override
  public void onConnected()
  {
    String code = AppUtil.getParam("PARAM_STOCKCODE", true);
    if (!AppUtil.isEmpty(code))
    {
      stockCodeInput.setText(code);
    }
  }

  /**
   * Stores the key=value text in confirmMessage and sends action 41139. fillShareRequest reads the
   * fields back from that text, and getData passes the reply to handleShareResult.
   */
  public void sendConfirmRequest(int type, boolean flag, String message)
  {
    confirmMessage = message;
    LinkRequest request = new LinkRequest(41139, 0, this);
    if (request != null)
    {
      request.silent = false;
      request.finishRequest();
    }
  }

  /**
   * Builds one depth row: sell label, price and volume, a divider, then buy label, price and
   * volume. buildLayout passes the same LayoutParams objects to all five rows, so changing one of
   * them changes every row. Only price cells get a click listener.
   */
  protected void buildLevelOneRow(LinearLayout.LayoutParams labelParams, LinearLayout.LayoutParams priceParams, LinearLayout.LayoutParams volumeParams, int height)
  {
    levelOneRow = new LinearLayout(getContext());
    levelOneRow.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
    levelOneRow.setOrientation(0);
    levelOneRow.setGravity(19);
    // The left padding is three border paddings and the bottom padding is one. The cft branch of
    // onInit later zeroes the top and bottom.
    levelOneRow.setPadding(m_nBorderPadding * 3, 0, 0, m_nBorderPadding);
    sellOneLabel = new TextView(getContext());
    sellOneLabel.setLayoutParams(labelParams);
    sellOneLabel.setTextSize(record.textSize);
    sellOneLabel.setText("卖一");
    sellOnePriceView = new TextView(getContext());
    sellOnePriceView.setLayoutParams(priceParams);
    sellOnePriceView.setSingleLine();
    sellOnePriceView.setTextSize(record.textSize);
    bindPriceClick(sellOnePriceView);
    sellOneVolumeView = new TextView(getContext());
    sellOneVolumeView.setLayoutParams(volumeParams);
    sellOneVolumeView.setTextSize(record.textSize);
    sellOneVolumeView.setGravity(1);
    buyOneLabel = new TextView(getContext());
    buyOneLabel.setLayoutParams(labelParams);
    buyOneLabel.setTextSize(record.textSize);
    buyOneLabel.setText("买一");
    buyOnePriceView = new TextView(getContext());
    buyOnePriceView.setLayoutParams(priceParams);
    buyOnePriceView.setTextSize(record.textSize);
    bindPriceClick(buyOnePriceView);
    buyOneVolumeView = new TextView(getContext());
    buyOneVolumeView.setLayoutParams(volumeParams);
    buyOneVolumeView.setTextSize(record.textSize);
    buyOneVolumeView.setGravity(1);
    levelOneRow.addView(sellOneLabel);
    levelOneRow.addView(sellOnePriceView);
    levelOneRow.addView(sellOneVolumeView);
    // brokerId 2103 has no divider, so its sell and buy halves sit side by side.
    if (AppConfig.config.brokerId != 2103)
      levelOneRow.addView(makeDividerRow(true, height));
    levelOneRow.addView(buyOneLabel);
    levelOneRow.addView(buyOnePriceView);
    levelOneRow.addView(buyOneVolumeView);
  }

  /**
   * Builds the funds and tradable count row and adds it to parent, or to the page when parent is
   * null. brokerId 2103 uses a fixed 100 px cell height, its own backgrounds and colors, and a
   * trailing spacer.
   */
  protected void buildFundsRow(LinearLayout parent)
  {
    int height = AppConfig.config.brokerId == 2103 ? 100 : -2;
    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, height);
    LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(-1, height);
    // Weight 2 lets both value cells share the remaining width equally, while the labels keep
    // their wrapped width.
    valueParams.weight = 2.0F;

    fundsRow = new LinearLayout(getContext());
    fundsRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
    fundsRow.setOrientation(0);
    fundsRow.setGravity(19);
    fundsRow.setPadding(m_nBorderPadding * 3, 0, 0, m_nBorderPadding);

    fundsLabel = new TextView(getContext());
    fundsLabel.setLayoutParams(labelParams);
    fundsLabel.setTextSize(record.textSize);
    fundsLabel.setText("资金");
    fundsLabel.setGravity(17);

    fundsView = new TextView(getContext());
    fundsView.setLayoutParams(valueParams);
    fundsView.setTextSize(record.textSize);
    fundsView.setGravity(17);

    tradableLabel = new TextView(getContext());
    tradableLabel.setLayoutParams(labelParams);
    tradableLabel.setTextSize(record.textSize);
    tradableLabel.setGravity(17);
    // Needs tradableLabel already created, since it writes the label text right away.
    updateTradableText();

    maxCountView = new TextView(getContext());
    maxCountView.setLayoutParams(valueParams);
    maxCountView.setTextSize(record.textSize);
    maxCountView.setGravity(17);
    bindQuickClick(maxCountView);

    if (AppConfig.config.brokerId == 2103)
    {
      fundsLabel.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_canysemoney1"));
      fundsView.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_canysemoney2"));
      tradableLabel.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_canysemoney1"));
      maxCountView.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_canysemoney2"));
      fundsView.setTextColor(AppUtil.upColor);
      maxCountView.setTextColor(AppUtil.upColor);
      fundsLabel.setTextColor(-1);
      tradableLabel.setTextColor(-1);
    }

    fundsRow.addView(fundsLabel);
    fundsRow.addView(fundsView);
    fundsRow.addView(makeDividerRow(false, 0));
    fundsRow.addView(tradableLabel);
    fundsRow.addView(maxCountView);
    if (AppConfig.config.brokerId == 2103)
      fundsRow.addView(makeDividerRow(false, 0));
    if (parent == null)
      addView(fundsRow);
    else
      parent.addView(fundsRow);
  }

  /**
   * Each price cell shown in the panel, including the latest price and the limits, gets a
   * PriceTextClickListener bound to that cell.
   */
  protected void bindPriceClick(TextView tView)
  {
    tView.setOnClickListener(new PriceTextClickListener(this, tView));
  }

  /**
   * Writes the text into totalVolumeView. The flag only goes to the debug log to tell callers
   * apart.
   */
  public void setCountText(String text, String flag)
  {
    if (totalVolumeView != null)
    {
      totalVolumeView.setText(text);
    }
    Logger.debug("setCountTextView", "flag=" + flag);
  }

  /**
   * Periodic refresh. It runs only while no send is pending, sets quoteRefreshing so the reply
   * updates just the quote panel, and picks the request by page type. Pages 2110 and 2111 send
   * nothing.
   */
  @Override
  public void onStateChanged(boolean silent)
  {
    if (!m_bHaveSending)
    {
      quoteRefreshing = true;
      LinkRequest request = null;
      switch (pageInfo.pageType)
      {
        case 2103:
        case 2151:
          // No refresh while an order is locked in or before a code is known.
          if (!inputLocked && !AppUtil.isEmpty(stockCode))
          {
            // In quote mode the refresh uses action 33; otherwise it uses the trade-side quote,
            // 150 for buy pages and 151 for sell pages.
            if (AppConfig.config.isQuoteMode())
            {
              request = new LinkRequest(33, 0, this);
              request.extra = "refresh33";
            }
            else
            {
              request = new LinkRequest(150, 1, this);
            }
            request.showWaiting = false;
          }
          break;
        case 2104:
        case 2152:
        case 12319:
          if (!inputLocked && !AppUtil.isEmpty(stockCode))
          {
            if (AppConfig.config.isQuoteMode())
            {
              request = new LinkRequest(33, 0, this);
              request.extra = "refresh33";
            }
            else
            {
              request = new LinkRequest(151, 1, this);
            }
            request.showWaiting = false;
          }
          break;
        case 2110:
        case 2111:
          break;
        case 16010:
        case 16011:
          if (!inputLocked && !AppUtil.isEmpty(stockCode))
          {
            request = new LinkRequest(43, 0, this);
            request.showWaiting = false;
          }
          break;
        // Page types not listed return before any request, leaving quoteRefreshing set.
        default:
          return;
      }
      if (request != null)
      {
        request.silent = silent;
        request.finishRequest();
      }
    }
  }

  /**
   * Compares a price with the reference after removing the decimal point. For example, "10.30"
   * becomes 1030, which is above 1025 from "10.25", so the result is upColor. Both strings need
   * the same number of decimals, since "10.3" would give 103. A parse failure gives normalColor.
   */
  public int priceColor(String priceStr, int refPrice)
  {
    int value;
    try
    {
      value = AppUtil.toInt(stripDecimalPoint(priceStr));
    }
    catch (Exception localException)
    {
      return AppUtil.normalColor;
    }
    return value > refPrice ? AppUtil.upColor : value < refPrice ? AppUtil.downColor : AppUtil.normalColor;
  }

  /**
   * Adds volumeStep to the typed quantity, counting negatives as 0. For example, 250 with step 100
   * becomes 350. The result is clamped at 0.
   */
  public void increaseVolume()
  {
    if (!AppUtil.isEmpty(stockCode))
    {
      int value = AppUtil.toInt(volumeInput.getText().toString());
      int sum = (value < 0 ? 0 : value) + volumeStep;
      String str = String.format("%d", Integer.valueOf(sum < 0 ? 0 : sum));
      volumeInput.setText(str);
      RefreshLayout();
    }
  }

  /**
   * Builds the latest price and total volume row. Only the latest price is clickable.
   */
  protected void buildLatestRow(LinearLayout.LayoutParams labelParams, LinearLayout.LayoutParams valueParams)
  {
    latestRow = new LinearLayout(getContext());
    latestRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
    latestRow.setOrientation(0);
    latestRow.setGravity(19);
    latestRow.setPadding(m_nBorderPadding * 3, 0, 0, m_nBorderPadding);
    latestLabel = new TextView(getContext());
    latestLabel.setLayoutParams(labelParams);
    latestLabel.setTextSize(record.textSize);
    latestLabel.setText("最新");
    latestLabel.setGravity(17);
    latestPriceView = new TextView(getContext());
    latestPriceView.setLayoutParams(valueParams);
    latestPriceView.setTextSize(record.textSize);
    bindPriceClick(latestPriceView);
    latestPriceView.setGravity(17);
    totalVolumeLabel = new TextView(getContext());
    totalVolumeLabel.setLayoutParams(labelParams);
    totalVolumeLabel.setTextSize(record.textSize);
    totalVolumeLabel.setText("总量");
    totalVolumeLabel.setGravity(17);
    totalVolumeView = new TextView(getContext());
    totalVolumeView.setLayoutParams(valueParams);
    totalVolumeView.setTextSize(record.textSize);
    totalVolumeView.setGravity(17);
    latestRow.addView(latestLabel);
    latestRow.addView(latestPriceView);
    latestRow.addView(makeDividerRow(false, 0));
    latestRow.addView(totalVolumeLabel);
    latestRow.addView(totalVolumeView);
  }

  protected void buildLevelTwoRow(LinearLayout.LayoutParams labelParams, LinearLayout.LayoutParams priceParams, LinearLayout.LayoutParams volumeParams, int height)
  {
    levelTwoRow = new LinearLayout(getContext());
    levelTwoRow.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
    levelTwoRow.setOrientation(0);
    levelTwoRow.setGravity(19);
    levelTwoRow.setPadding(m_nBorderPadding * 3, 0, 0, m_nBorderPadding);
    sellTwoLabel = new TextView(getContext());
    sellTwoLabel.setLayoutParams(labelParams);
    sellTwoLabel.setTextSize(record.textSize);
    sellTwoLabel.setText("卖二");
    sellTwoPriceView = new TextView(getContext());
    sellTwoPriceView.setLayoutParams(priceParams);
    sellTwoPriceView.setSingleLine();
    sellTwoPriceView.setTextSize(record.textSize);
    bindPriceClick(sellTwoPriceView);
    sellTwoVolumeView = new TextView(getContext());
    sellTwoVolumeView.setLayoutParams(volumeParams);
    sellTwoVolumeView.setTextSize(record.textSize);
    sellTwoVolumeView.setGravity(1);
    buyTwoLabel = new TextView(getContext());
    buyTwoLabel.setLayoutParams(labelParams);
    buyTwoLabel.setTextSize(record.textSize);
    buyTwoLabel.setText("买二");
    buyTwoPriceView = new TextView(getContext());
    buyTwoPriceView.setLayoutParams(priceParams);
    buyTwoPriceView.setTextSize(record.textSize);
    bindPriceClick(buyTwoPriceView);
    buyTwoVolumeView = new TextView(getContext());
    buyTwoVolumeView.setLayoutParams(volumeParams);
    buyTwoVolumeView.setTextSize(record.textSize);
    buyTwoVolumeView.setGravity(1);
    levelTwoRow.addView(sellTwoLabel);
    levelTwoRow.addView(sellTwoPriceView);
    levelTwoRow.addView(sellTwoVolumeView);
    if (AppConfig.config.brokerId != 2103)
      levelTwoRow.addView(makeDividerRow(true, height));
    levelTwoRow.addView(buyTwoLabel);
    levelTwoRow.addView(buyTwoPriceView);
    levelTwoRow.addView(buyTwoVolumeView);
  }

  /**
   * Count cells get a ResetClickListener bound to the page.
   */
  protected void bindQuickClick(TextView textView)
  {
    textView.setOnClickListener(new ResetClickListener(this));
  }

  /**
   * Chooses the price type table by account type prefix. SH and SZ use the preference tables, and
   * any other prefix allows only a limit order. The entrust view shows the entry at
   * m_nSelectIndex2, and only when that index is in range.
   */
  public void updatePriceTypes(String accountTypeStr)
  {
    if (accountTypeStr.startsWith("SH"))
    {
      priceTypes = shPriceTypes;
    }
    else if (accountTypeStr.startsWith("SZ"))
    {
      priceTypes = szPriceTypes;
    }
    else
    {
      priceTypes = new String[][] { { "限价委托", "0" } };
    }
    if (entrustModeView != null && priceTypes != null && priceTypes.length > 0 && m_nSelectIndex2 < priceTypes.length)
    {
      entrustModeView.setText(priceTypes[m_nSelectIndex2][0]);
      entrustModeView.setTextColor(selectedColor);
      priceTypeCode = priceTypes[m_nSelectIndex2][1];
      // A non-limit code puts the market-order text into the price input and locks it. submitOrder
      // later finds that text is not a float and sends an empty price.
      if (!priceTypeCode.equals("0"))
      {
        setPriceText("市价委托", "setShiJiaWeiTuo");
        priceInput.setClickable(false);
        priceInput.setEnabled(false);
        priceInput.setFocusable(false);
      }
      else
      {
        // Back on a limit order chosen in the dialog, the saved priceText is put back into the
        // input before it is enabled again.
        if (priceTypeDialogPending)
        {
          setPriceText(priceText, "setShiJiaWeiTuo");
        }
        priceInput.setClickable(true);
        priceInput.setEnabled(true);
        priceInput.setFocusable(true);
      }
    }
  }

  /**
   * Writes only the view. priceText is left alone, and submitOrder copies the view into it.
   */
  public void setPriceText(String priceStr, String flag)
  {
    priceInput.setText(priceStr);
    Logger.debug("setPriceEditText", "=====edit.price=" + priceStr + ";flag=" + flag);
  }

  /**
   * Parses an action 117 or 5106 holdings reply. The code column falls back from StockIndex to
   * StockCodeIndex. The name column falls back to StockName and then to the code column, in which
   * case doDealAfterGetData shows the code without a "(code)" suffix.
   */
  protected boolean parseHoldingIndexes(LinkRequest linkRequest)
    throws Exception
  {
    stockIndexColumn = linkRequest.responseData.getInt("StockIndex", -1);
    if (stockIndexColumn < 0)
    {
      stockIndexColumn = linkRequest.responseData.getInt("StockCodeIndex", -1);
    }
    linkRequest.responseData.getInt("AccountIndex", -1);
    stockNameColumn = linkRequest.responseData.getInt("StockNameIndex", -1);
    if (stockNameColumn == -1)
    {
      stockNameColumn = linkRequest.responseData.getInt("StockName", -1);
      if (stockNameColumn == -1)
      {
        stockNameColumn = stockIndexColumn;
      }
    }
    kyColumn = linkRequest.responseData.getInt("KYIndex", -1);
    int count = linkRequest.responseData.getInt("MaxCount");
    // A negative MaxCount shows the reply's error text in dialog 941 and leaves gridData as it
    // was.
    if (count < 0)
    {
      if (linkRequest.errorMessage != null && !linkRequest.errorMessage.equals(""))
        startDialog(941, "", linkRequest.errorMessage, 1);
      else
        startDialog(941, "", linkRequest.errorMessage, 1);
    }
    else
    {
      pageInfo.gridCount = count;
      String grid = linkRequest.responseData.getString("Grid");
      if (AppUtil.isEmpty(grid))
      {
        startDialog(941, "", "处理成功，查无记录!", 1);
      }
      else
      {
        // The row count passed to splitRecords is the number of CR characters (13) in the grid.
        pageInfo.gridData = LinkRequest.splitRecords(grid, LinkRequest.countChar(grid, 13));
      }
    }
    return true;
  }

  /**
   * Horizontal separator between quote rows. Only the cft style gives it height: 1dp with a
   * divider line, or a 7dp gap without one.
   */
  protected View makeSeparatorRow(boolean withLine)
  {
    int height = record.isCftStyle() ? withLine ? record.scaleDp(1) : record.scaleDp(7) : 0;
    LinearLayout layout = new LinearLayout(getContext());
    layout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), height));
    layout.setBackgroundColor(bottomBgColor);
    layout.setPadding(m_nBorderPadding * 3, 0, m_nBorderPadding * 3, 0);
    if (withLine)
    {
      TextView line = new TextView(layout.getContext());
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(GetBodyWidth(), record.scaleDp(1));
      params.gravity = 17;
      line.setLayoutParams(params);
      line.setBackgroundResource(dividerDrawable);
      layout.addView(line);
    }
    return layout;
  }

  /**
   * Removes the first decimal point, so "10.25" becomes "1025". A string without a point makes
   * substring throw, and the result is then null.
   */
  public String stripDecimalPoint(String priceStr)
  {
    String result = null;
    try
    {
      result = priceStr.substring(0, priceStr.indexOf('.')) + priceStr.substring(priceStr.indexOf('.') + 1);
    }
    catch (Exception localException)
    {
    }
    return result;
  }

  /**
   * Shortens a count for display. For example, "123456789" becomes "1.23亿", "12345" becomes
   * "1.23万", "9999" stays "9999", and "12.7" becomes "12". Empty input gives "". Negative values,
   * and "0", come back without scaling.
   */
  public String formatNumber(String value, int decimals)
  {
    boolean hasUnit = true;
    if (AppUtil.isEmpty(value))
    {
      value = "";
    }
    else
    {
      if (value.indexOf(".") > 0)
      {
        value = value.substring(0, value.indexOf("."));
      }
      // Values containing '-' are formatted only when toInt reads them as non-negative. For
      // example, "-5" is returned unchanged.
      if (value.indexOf("-") < 0 || AppUtil.toInt(value) >= 0)
      {
        long number = Long.parseLong(value);
        String unit = "";
        if (number > 0L)
        {
          float f = number;
          // Above 10^8 a decimal point is inserted 8 digits from the right; above 10^4 it is
          // inserted 4 digits from the right. Exactly 10000 is not above the limit and stays a
          // whole number.
          if (Math.abs(f) > 1E08F)
          {
            unit = "亿";
            value = value.substring(0, value.length() - 8) + "." + value.substring(value.length() - 8, value.length());
          }
          else if (Math.abs(f) > 10000.0F)
          {
            unit = "万";
            value = value.substring(0, value.length() - 4) + "." + value.substring(value.length() - 4, value.length());
          }
          else
          {
            hasUnit = false;
          }
          if (value.indexOf(".") > 0 && decimals < value.substring(value.indexOf(".") + 1).length())
          {
            value = value.substring(0, value.indexOf(".") + 1 + decimals);
          }
          float parsed = AppUtil.toFloat(value);
          // Without a unit the number is an integer, so the pattern drops all decimals.
          if (!hasUnit)
          {
            decimals = 0;
          }
          String pattern = decimals > 0 ? "0." : "0";
          for (int j = 0; j < decimals; j++)
          {
            pattern = pattern + "0";
          }
          value = new DecimalFormat(pattern).format(parsed);
          if (value.startsWith("."))
          {
            value = "0" + value;
          }
        }
        value = value + unit;
      }
    }
    return value;
  }

  /**
   * Subtracts the step from the typed quantity and clamps at 0. For example, 50 with step 100
   * gives 0. brokerId 4400 always steps by 100 instead of volumeStep.
   */
  public void decreaseVolume()
  {
    if (!AppUtil.isEmpty(stockCode))
    {
      int value = AppUtil.toInt(volumeInput.getText().toString());
      if (value < 0)
        value = 0;
      if (AppConfig.config.brokerId == 4400)
        value -= 100;
      else
        value -= volumeStep;
      String str = String.format("%d", Integer.valueOf(value < 0 ? 0 : value));
      volumeInput.setText(str);
      RefreshLayout();
    }
  }

  /**
   * Shows the account at index and its tradable count. An index past the end of accountList falls
   * back to the first account.
   */
  public void selectAccount(int index)
  {
    if (accountList != null && index >= accountList.length)
    {
      index = 0;
      m_nSelectIndex1 = 0;
    }
    if (accountList != null && accountList.length > 0)
    {
      accountCode = accountList[index][0];
      accountSelectView.setText(accountCode);
      accountSelectView.setTextColor(selectedColor);
      maxTradeCount = accountList[index][2];
    }
    else
    {
      accountSelectView.setText("点击选择帐号");
      accountSelectView.setTextColor(hintColor);
      maxTradeCount = "";
    }
    // Pages 2151 and 2152 reset the price type to the first entry and reload the table for the new
    // account's type.
    switch (pageInfo.pageType)
    {
      case 2151:
      case 2152:
        m_nSelectIndex2 = 0;
        if (accountList != null && accountList.length > 0)
        {
          updatePriceTypes(accountList[index][1]);
        }
        break;
      default:
        break;
    }
    updateAvailableText();
    RefreshLayout();
  }

  /**
   * Builds the change and current volume row. It is hidden in tradeOptions mode 0.
   */
  protected void buildChangeRow(LinearLayout.LayoutParams labelParams, LinearLayout.LayoutParams valueParams)
  {
    changeRow = new LinearLayout(getContext());
    changeRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
    changeRow.setOrientation(0);
    changeRow.setGravity(19);
    changeRow.setPadding(m_nBorderPadding * 3, 0, 0, m_nBorderPadding);
    changeLabel = new TextView(getContext());
    changeLabel.setLayoutParams(labelParams);
    changeLabel.setTextSize(record.textSize);
    changeLabel.setText("涨幅");
    changeLabel.setGravity(17);
    changeView = new TextView(getContext());
    changeView.setLayoutParams(valueParams);
    changeView.setTextSize(record.textSize);
    changeView.setGravity(17);
    currentVolumeLabel = new TextView(getContext());
    currentVolumeLabel.setLayoutParams(labelParams);
    currentVolumeLabel.setTextSize(record.textSize);
    currentVolumeLabel.setText("现量");
    currentVolumeLabel.setGravity(17);
    currentVolumeView = new TextView(getContext());
    currentVolumeView.setLayoutParams(valueParams);
    currentVolumeView.setTextSize(record.textSize);
    currentVolumeView.setGravity(17);
    changeRow.addView(changeLabel);
    changeRow.addView(changeView);
    changeRow.addView(makeDividerRow(false, 0));
    changeRow.addView(currentVolumeLabel);
    changeRow.addView(currentVolumeView);
    // Visibility 8 is View.GONE, so in mode 0 the row takes no space at all.
    if (AppConfig.config.tradeOptions.getMode() == 0)
      changeRow.setVisibility(8);
  }

  protected void buildLevelThreeRow(LinearLayout.LayoutParams labelParams, LinearLayout.LayoutParams priceParams, LinearLayout.LayoutParams volumeParams, int height)
  {
    levelThreeRow = new LinearLayout(getContext());
    levelThreeRow.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
    levelThreeRow.setOrientation(0);
    levelThreeRow.setGravity(19);
    levelThreeRow.setPadding(m_nBorderPadding * 3, 0, 0, m_nBorderPadding);
    sellThreeLabel = new TextView(getContext());
    sellThreeLabel.setLayoutParams(labelParams);
    sellThreeLabel.setTextSize(record.textSize);
    sellThreeLabel.setText("卖三");
    sellThreePriceView = new TextView(getContext());
    sellThreePriceView.setLayoutParams(priceParams);
    sellThreePriceView.setSingleLine();
    sellThreePriceView.setTextSize(record.textSize);
    bindPriceClick(sellThreePriceView);
    sellThreeVolumeView = new TextView(getContext());
    sellThreeVolumeView.setLayoutParams(volumeParams);
    sellThreeVolumeView.setTextSize(record.textSize);
    sellThreeVolumeView.setGravity(1);
    buyThreeLabel = new TextView(getContext());
    buyThreeLabel.setLayoutParams(labelParams);
    buyThreeLabel.setTextSize(record.textSize);
    buyThreeLabel.setText("买三");
    buyThreePriceView = new TextView(getContext());
    buyThreePriceView.setLayoutParams(priceParams);
    buyThreePriceView.setTextSize(record.textSize);
    bindPriceClick(buyThreePriceView);
    buyThreeVolumeView = new TextView(getContext());
    buyThreeVolumeView.setLayoutParams(volumeParams);
    buyThreeVolumeView.setTextSize(record.textSize);
    buyThreeVolumeView.setGravity(1);
    levelThreeRow.addView(sellThreeLabel);
    levelThreeRow.addView(sellThreePriceView);
    levelThreeRow.addView(sellThreeVolumeView);
    if (AppConfig.config.brokerId != 2103)
      levelThreeRow.addView(makeDividerRow(true, height));
    levelThreeRow.addView(buyThreeLabel);
    levelThreeRow.addView(buyThreePriceView);
    levelThreeRow.addView(buyThreeVolumeView);
  }

  public void setPriceValue(String price, String flag)
  {
    this.priceText = price;
    Logger.debug("setPriceEditText", "####value.price=" + price + ";flag=" + flag);
  }

  /**
   * After the base class handles the back request, the page's request is sent again as a silent
   * request.
   */
  @Override
  public void createBackReq(boolean flag)
  {
    super.createBackReq(flag);
    createReq(true);
  }

  /**
   * Sends the request for this page type. With inputLocked false, it builds the views if needed
   * and asks for a quote when a code is known; with inputLocked true, it sends the order action.
   * m_bHaveSending is set first, which makes onStateChanged skip its refreshes. Page types not
   * listed send nothing.
   */
  @Override
  public void createReq(boolean silent)
  {
    quoteRefreshing = false;
    m_bHaveSending = true;
    LinkRequest firstRequest = null;
    LinkRequest request;
    switch (pageInfo.pageType)
    {
      case 2103:
      case 2151:
      case 12345:
        if (!inputLocked)
        {
          // The reply handlers write into the views, so onInit builds them when the page has not
          // been laid out yet.
          if (accountRow == null)
            onInit();
          if (!AppUtil.isEmpty(stockCode))
          {
            request = new LinkRequest(150, 1, this);
            break;
          }
          // With no code, createReqWithoutLink runs instead and nothing is quoted.
          createReqWithoutLink();
          return;
        }
        // inputLocked means the user has confirmed, so action 110 goes out with its parameters
        // taken from orderData.
        request = new LinkRequest(110, 1, this);
        request.showWaiting = false;
        break;
      case 2104:
      case 2152:
        if (!inputLocked)
        {
          if (accountRow == null)
            onInit();
          if (!AppUtil.isEmpty(stockCode))
          {
            // For sell pages, a config tradeMode of 2 with brokerId 3500 quotes through 150
            // instead of 151.
            if (AppConfig.config.tradeMode == 2 && AppConfig.config.brokerId == 3500)
            {
              firstRequest = new LinkRequest(150, 1, this);
            }
            if (firstRequest == null)
            {
              firstRequest = new LinkRequest(151, 1, this);
            }
            if (firstRequest != null)
            {
              firstRequest.silent = silent;
              firstRequest.finishRequest();
            }
            // A config tradeMode of 2 also asks for the main account's funds with action 116,
            // which parseMainAccount reads.
            if (AppConfig.config.tradeMode == 2)
            {
              LinkRequest accountRequest = new LinkRequest(116, 1, this);
              if (accountRequest != null)
              {
                accountRequest.silent = silent;
                accountRequest.finishRequest();
                return;
              }
            }
            return;
          }
          createReqWithoutLink();
          return;
        }
        request = new LinkRequest(110, 1, this);
        request.showWaiting = false;
        break;
      case 2110:
        if (!inputLocked)
        {
          if (accountRow == null)
            onInit();
          if (!AppUtil.isEmpty(stockCode))
          {
            request = new LinkRequest(151, 1, this);
            break;
          }
          createReqWithoutLink();
          return;
        }
        request = new LinkRequest(110, 1, this);
        request.showWaiting = false;
        break;
      case 2111:
        if (!inputLocked)
        {
          if (accountRow == null)
            onInit();
          if (!AppUtil.isEmpty(stockCode))
          {
            request = new LinkRequest(151, 1, this);
            break;
          }
          createReqWithoutLink();
          return;
        }
        // For page 2111 the order action follows the chosen operation: 350 for conversion
        // (tradeMode 3) and 351 for put-back.
        request = new LinkRequest(tradeMode == 3 ? 350 : 351, 1, this);
        request.showWaiting = false;
        break;
      case 12319:
        if (!inputLocked)
        {
          if (accountRow == null)
            onInit();
          if (!AppUtil.isEmpty(stockCode))
          {
            request = new LinkRequest(150, 1, this);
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
    if (request != null)
    {
      request.silent = silent;
      request.finishRequest();
    }
  }

  /**
   * Builds the quantity row: label, minus arrow, input, plus arrow and the tradable count text.
   */
  protected void buildVolumeRow()
  {
    quantityLayout = newMultyLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"), 0);
    quantityLayout.setOrientation(1);
    LinearLayout innerLayout = newMultyLinearLayout(-1, 0);
    innerLayout.setPadding(innerLayout.getPaddingLeft(), 0, quantityLayout.getPaddingRight(), 0);
    quantityLayout.setPadding(0, 0, 0, 0);
    volumeLabel = newTextView("委托数量", -1, record.textSize, -2, 0);
    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
    labelParams.rightMargin = labelMargin;
    volumeLabel.setLayoutParams(labelParams);
    volumeMinusButton = new ImageView(getContext());
    LinearLayout.LayoutParams minusParams = new LinearLayout.LayoutParams(getAddAndSubSize(), getAddAndSubSize());
    if (record.isCftStyle())
      minusParams.setMargins(0, 0, 0, 0);
    else if (AppConfig.config.brokerId == 2103)
      minusParams.setMargins(0, 0, -3, 0);
    else
      minusParams.setMargins(m_nBorderPadding, 0, m_nBorderPadding, 0);
    volumeMinusButton.setLayoutParams(minusParams);
    if (record.isCftStyle())
      volumeMinusButton.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_arrowdown_cft"));
    else
      volumeMinusButton.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_arrowdown1"));
    volumeMinusButton.setOnClickListener(new FocusAndRefreshClickListener(this));
    // The input gives up one arrow width plus padding when arrows are shown, so the row keeps the
    // same total width.
    volumeInput = newEditText("委托数量", inputWidth - (showArrows ? getAddAndSubSize() + m_nBorderPadding : 0), -2);
    volumeInput.setInputType(2);
    if (AppConfig.config.brokerId == 2103)
    {
      // brokerId 2103 reuses priceInput's LayoutParams object. buildPriceRow must therefore run
      // first, as buildLayout orders it, and the weight set here also applies to the price input.
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) priceInput.getLayoutParams();
      layoutParams.weight = 1.0F;
      volumeInput.setLayoutParams(layoutParams);
      volumeInput.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_arrowtext"));
    }
    SetTextChanged(volumeInput);
    // A quantity preset from the parameters is shown at once.
    if (volumeText != null && volumeText.length() > 0)
      volumeInput.setText(volumeText);
    volumePlusButton = new ImageView(getContext());
    LinearLayout.LayoutParams plusParams = new LinearLayout.LayoutParams(getAddAndSubSize(), getAddAndSubSize());
    if (record.isCftStyle())
    {
      plusParams.setMargins(0, 0, 0, 0);
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) volumeInput.getLayoutParams();
      layoutParams.weight = 1.0F;
      volumeInput.setLayoutParams(layoutParams);
      innerLayout.setPadding(m_nBorderPadding, innerLayout.getPaddingTop(), m_nBorderPadding, innerLayout.getPaddingBottom());
    }
    else if (AppConfig.config.brokerId == 2103)
      plusParams.setMargins(-5, 0, -3, 0);
    else
      plusParams.setMargins(m_nBorderPadding, 0, 0, 0);
    volumePlusButton.setLayoutParams(plusParams);
    if (record.isCftStyle())
      volumePlusButton.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_arrowup_cft"));
    else
      volumePlusButton.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_arrowup1"));
    volumePlusButton.setOnClickListener(new FocusAndLoadClickListener(this));
    availableCountView = new TextView(getContext());
    availableCountView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
    availableCountView.setTextSize(record.textSize);
    availableCountView.setMaxLines(2);
    availableCountView.setEllipsize(TextUtils.TruncateAt.END);
    availableCountView.setMarqueeRepeatLimit(-1);
    bindQuickClick(availableCountView);
    innerLayout.addView(volumeLabel);
    innerLayout.addView(volumeMinusButton);
    innerLayout.addView(volumeInput);
    innerLayout.addView(volumePlusButton);
    innerLayout.addView(availableCountView);
    quantityLayout.addView(innerLayout);
    // Page 12345 locks the quantity input.
    switch (pageInfo.pageType)
    {
      case 12345:
        volumeInput.setEnabled(false);
        volumeInput.setClickable(false);
        break;
      default:
        break;
    }
  }

  /**
   * Empty hook. onQuoteData calls it with the reply's Volume value for brokerId 4400.
   */
  public void applyVolumeUnit(int unit)
  {
  }

  /**
   * Builds the limit up and limit down row. Both values are clickable price cells.
   */
  protected void buildLimitRow(LinearLayout.LayoutParams labelParams, LinearLayout.LayoutParams valueParams)
  {
    limitRow = new LinearLayout(getContext());
    limitRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
    limitRow.setOrientation(0);
    limitRow.setGravity(19);
    limitRow.setPadding(m_nBorderPadding * 3, 0, 0, m_nBorderPadding);
    limitUpLabel = new TextView(getContext());
    limitUpLabel.setLayoutParams(labelParams);
    limitUpLabel.setTextSize(record.textSize);
    limitUpLabel.setText("涨停");
    limitUpLabel.setGravity(17);
    limitUpView = new TextView(getContext());
    limitUpView.setLayoutParams(valueParams);
    limitUpView.setTextSize(record.textSize);
    limitUpView.setGravity(17);
    bindPriceClick(limitUpView);
    limitDownLabel = new TextView(getContext());
    limitDownLabel.setLayoutParams(labelParams);
    limitDownLabel.setTextSize(record.textSize);
    limitDownLabel.setText("跌停");
    limitDownLabel.setGravity(17);
    limitDownView = new TextView(getContext());
    limitDownView.setLayoutParams(valueParams);
    limitDownView.setTextSize(record.textSize);
    limitDownView.setGravity(17);
    bindPriceClick(limitDownView);
    limitRow.addView(limitUpLabel);
    limitRow.addView(limitUpView);
    limitRow.addView(makeDividerRow(false, 0));
    limitRow.addView(limitDownLabel);
    limitRow.addView(limitDownView);
  }

  protected void buildLevelFourRow(LinearLayout.LayoutParams labelParams, LinearLayout.LayoutParams priceParams, LinearLayout.LayoutParams volumeParams, int height)
  {
    levelFourRow = new LinearLayout(getContext());
    levelFourRow.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
    levelFourRow.setOrientation(0);
    levelFourRow.setGravity(19);
    levelFourRow.setPadding(m_nBorderPadding * 3, 0, 0, m_nBorderPadding);
    sellFourLabel = new TextView(getContext());
    sellFourLabel.setLayoutParams(labelParams);
    sellFourLabel.setTextSize(record.textSize);
    sellFourLabel.setText("卖四");
    sellFourPriceView = new TextView(getContext());
    sellFourPriceView.setLayoutParams(priceParams);
    sellFourPriceView.setSingleLine();
    sellFourPriceView.setTextSize(record.textSize);
    bindPriceClick(sellFourPriceView);
    sellFourVolumeView = new TextView(getContext());
    sellFourVolumeView.setLayoutParams(volumeParams);
    sellFourVolumeView.setTextSize(record.textSize);
    sellFourVolumeView.setGravity(1);
    buyFourLabel = new TextView(getContext());
    buyFourLabel.setLayoutParams(labelParams);
    buyFourLabel.setTextSize(record.textSize);
    buyFourLabel.setText("买四");
    buyFourPriceView = new TextView(getContext());
    buyFourPriceView.setLayoutParams(priceParams);
    buyFourPriceView.setTextSize(record.textSize);
    bindPriceClick(buyFourPriceView);
    buyFourVolumeView = new TextView(getContext());
    buyFourVolumeView.setLayoutParams(volumeParams);
    buyFourVolumeView.setTextSize(record.textSize);
    buyFourVolumeView.setGravity(1);
    levelFourRow.addView(sellFourLabel);
    levelFourRow.addView(sellFourPriceView);
    levelFourRow.addView(sellFourVolumeView);
    if (AppConfig.config.brokerId != 2103)
      levelFourRow.addView(makeDividerRow(true, height));
    levelFourRow.addView(buyFourLabel);
    levelFourRow.addView(buyFourPriceView);
    levelFourRow.addView(buyFourVolumeView);
  }

  /**
   * Handles the reply to an order action (110, 350, 351 or 5102). Most cases show the message in
   * dialog 937. Pages 2103 and 2104 with brokerId 1000 or 1001 build a share text for dialog 943
   * instead. Both paths then clear the trade.
   */
  protected boolean handleTradeError(LinkRequest linkRequest) throws Exception
  {
    if (pageInfo.pageType != 2103 && pageInfo.pageType != 2104
        || AppConfig.config.brokerId != 1000 && AppConfig.config.brokerId != 1001)
    {
      startDialog(937, "", linkRequest.errorMessage, 1);
    }
    else
    {
      String direction = "";
      if (pageInfo.pageType == 2103)
      {
        direction = "买入：";
      }
      else if (pageInfo.pageType == 2104)
      {
        direction = "卖出：";
      }
      String shareLabel = direction + stockCode;
      String shareLabel2 = "价格：" + priceText + "元";
      // The lines are key=value pairs joined by CRLF, which fillShareRequest reads back by key.
      // contract_no comes last so the text appended below becomes its value. The account is read
      // at m_nSelectIndex1, so accountList must be present.
      confirmMessage = new StringBuilder().append("errorMsg=").append(linkRequest.errorMessage).append("\r\n")
          .append("sharelable=").append(shareLabel).append("\r\n").append("sharelable2=").append(shareLabel2)
          .append("\r\n").append("stockcode=").append(stockCode).append("\r\n").append("stockname=").append(stockName)
          .append("\r\n").append("price=").append(priceText).append("\r\n").append("volume=").append(volumeText)
          .append("\r\n").append("zjaccount=").append(accountList[m_nSelectIndex1][0]).append("\r\n")
          .append("direction=").append(pageInfo.pageType == 2103 ? 1 : 2).append("\r\n").append("contract_no=")
          .append("").toString();
      // For example, a message containing the contract marker followed by "123" makes the
      // contract_no line end with "123".
      if (linkRequest.errorMessage.indexOf("合同号为:") >= 0)
      {
        confirmMessage = confirmMessage + linkRequest.errorMessage.substring(linkRequest.errorMessage.indexOf("合同号为:")
            + "合同号为:".length(), linkRequest.errorMessage.length());
      }
      startDialog(943, "炒跟分享", confirmMessage, 1);
    }
    ClearTradeData(2, linkRequest.errorNo, linkRequest.action);
    return true;
  }

  /**
   * Copies parsed state into the views. For action 117 it opens the holdings dialog. For
   * everything else it works only while rawQuote is non-null, and what it rewrites depends on
   * priceRequestPending and quoteRefreshing.
   */
  @Override
  public void doDealAfterGetData(LinkRequest linkRequest)
  {
    if (linkRequest.action == 117)
    {
      if (pageInfo.gridData == null || pageInfo.gridData.length <= 0 || stockIndexColumn <= pageInfo.gridData[0].length)
      {
        String[] items = new String[pageInfo.gridData == null ? 0 : pageInfo.gridData.length];
        if (stockIndexColumn >= 0 && stockNameColumn >= 0)
        {
          // A grid of exactly two rows with one column is treated as no holdings.
          if (pageInfo.gridData != null && pageInfo.gridData.length > 0 && (pageInfo.gridData.length != 2 || pageInfo.gridData[0].length != 1))
          {
            if (stockIndexColumn < pageInfo.gridData[0].length && stockNameColumn < pageInfo.gridData[0].length && (kyColumn < 0 || kyColumn < pageInfo.gridData[0].length))
            {
              for (int i = 0; i < items.length; i++)
              {
                String item = pageInfo.gridData[i][stockNameColumn];
                // The code is appended in brackets only when the name and code columns differ. For
                // example, "NAME(600000)".
                if (stockNameColumn != stockIndexColumn)
                {
                  item = item + "(" + pageInfo.gridData[i][stockIndexColumn] + ")";
                }
                // Except for brokerIds 1500, 1501, 1502 and 3800, the KY column value is appended
                // after a space when the reply names that column.
                if (AppConfig.config.brokerId != 1500 && AppConfig.config.brokerId != 1502
                    && AppConfig.config.brokerId != 1501 && AppConfig.config.brokerId != 3800 && kyColumn >= 0)
                {
                  item = item + " " + pageInfo.gridData[i][kyColumn];
                }
                items[i] = item;
              }
              // Dialog id 117 sends the chosen row back to DealDialogAction.
              new StockDialog(AppConfig.activity, m_pLayoutBase, 117, "选择持仓股票", items);
              resetDialog();
            }
            else
            {
              startDialog(941, "", "参数错误!", 1);
            }
          }
          else
          {
            startDialog(941, "", "查无持仓信息!", 1);
          }
        }
        else
        {
          startDialog(941, "", "参数错误!", 1);
        }
      }
    }
    else if (rawQuote != null)
    {
      // A reply to a price-change request refreshes only the tradable count, so the inputs the
      // user is editing are left untouched.
      if (priceRequestPending)
      {
        priceRequestPending = false;
        if (maxCountView != null)
        {
          maxCountView.setText(formatNumber(maxTradeCount, 2));
        }
        if (availableCountView != null)
        {
          updateAvailableText();
        }
      }
      else
      {
        // The account view and the tradable count are refreshed even during a periodic refresh.
        selectAccount(m_nSelectIndex1);
        if (!quoteRefreshing)
        {
          // The code is written only when it differs, which avoids running the code watcher again
          // with the same value.
          if (!stockCode.equals(stockCodeInput.getText().toString()))
          {
            stockCodeInput.setText(stockCode);
          }
          if (!stockName.equals(stockNameView.getText().toString()) && !AppUtil.isEmpty(priceText))
          {
            setPriceText(priceText, "doDealAfterGetData1");
          }
          stockNameView.setText(stockName);
          // The price is rewritten when priceText is empty or the input is empty, which keeps a
          // value the user has typed.
          if (AppUtil.isEmpty(priceText) || !AppUtil.isEmpty(priceText)
              && AppUtil.isEmpty(priceInput.getText().toString()))
          {
            setPriceText(priceText, "doDealAfterGetData2");
          }
          if (volumeInput.getText().toString().equals("") || volumeText != null && volumeText.equals(""))
          {
            volumeInput.setText(volumeText);
          }
          updateAvailableText();
          if (maxCountView != null)
          {
            maxCountView.setText(formatNumber(maxTradeCount, 2));
          }
          if (fundsView != null)
          {
            if (AppUtil.isEmpty(bankAvailable))
              fundsView.setText("");
            else
              fundsView.setText(formatNumber(bankAvailable, 2));
          }
          if (entrustModeView != null && priceTypes == null)
          {
            entrustModeView.setText("委托方式");
            entrustModeView.setTextColor(hintColor);
          }
        }
        // Written again outside the quoteRefreshing guard, so the tradable count also updates on
        // periodic refreshes.
        if (maxCountView != null)
        {
          maxCountView.setText(formatNumber(maxTradeCount, 2));
        }
        if (quoteTable != null)
        {
          latestPriceView.setText(quoteTable[0][1]);
          latestPriceView.setTextColor(colorTable[0][1]);
          setCountText(formatNumber(quoteTable[1][5], 2), "JYBuyOrSell.doDealAfterGetData,n_sMaxCount=" + maxTradeCount);
          // Cell [1][5] is the total volume.
          totalVolumeView.setTextColor(colorTable[1][5]);
          changeView.setText(quoteTable[0][3]);
          changeView.setTextColor(colorTable[0][3]);
          currentVolumeView.setText(quoteTable[0][5]);
          currentVolumeView.setTextColor(colorTable[0][5]);
          limitUpView.setText(quoteTable[1][1]);
          limitUpView.setTextColor(colorTable[1][1]);
          limitDownView.setText(quoteTable[1][3]);
          limitDownView.setTextColor(colorTable[1][3]);
          buyOnePriceView.setText(quoteTable[2][1]);
          buyOneVolumeView.setText(formatNumber(quoteTable[2][2], 2));
          sellOnePriceView.setText(quoteTable[2][4]);
          sellOneVolumeView.setText(formatNumber(quoteTable[2][5], 2));
          buyOnePriceView.setTextColor(colorTable[2][1]);
          buyOneVolumeView.setTextColor(colorTable[2][2]);
          sellOnePriceView.setTextColor(colorTable[2][4]);
          sellOneVolumeView.setTextColor(colorTable[2][5]);
          buyTwoPriceView.setText(quoteTable[3][1]);
          buyTwoVolumeView.setText(formatNumber(quoteTable[3][2], 2));
          sellTwoPriceView.setText(quoteTable[3][4]);
          sellTwoVolumeView.setText(formatNumber(quoteTable[3][5], 2));
          buyTwoPriceView.setTextColor(colorTable[3][1]);
          buyTwoVolumeView.setTextColor(colorTable[3][2]);
          sellTwoPriceView.setTextColor(colorTable[3][4]);
          sellTwoVolumeView.setTextColor(colorTable[3][5]);
          buyThreePriceView.setText(quoteTable[4][1]);
          buyThreeVolumeView.setText(formatNumber(quoteTable[4][2], 2));
          sellThreePriceView.setText(quoteTable[4][4]);
          sellThreeVolumeView.setText(formatNumber(quoteTable[4][5], 2));
          buyThreePriceView.setTextColor(colorTable[4][1]);
          buyThreeVolumeView.setTextColor(colorTable[4][2]);
          sellThreePriceView.setTextColor(colorTable[4][4]);
          sellThreeVolumeView.setTextColor(colorTable[4][5]);
          buyFourPriceView.setText(quoteTable[5][1]);
          buyFourVolumeView.setText(formatNumber(quoteTable[5][2], 2));
          sellFourPriceView.setText(quoteTable[5][4]);
          sellFourVolumeView.setText(formatNumber(quoteTable[5][5], 2));
          buyFourPriceView.setTextColor(colorTable[5][1]);
          buyFourVolumeView.setTextColor(colorTable[5][2]);
          sellFourPriceView.setTextColor(colorTable[5][4]);
          sellFourVolumeView.setTextColor(colorTable[5][5]);
          buyFivePriceView.setText(quoteTable[6][1]);
          buyFiveVolumeView.setText(formatNumber(quoteTable[6][2], 2));
          sellFivePriceView.setText(quoteTable[6][4]);
          sellFiveVolumeView.setText(formatNumber(quoteTable[6][5], 2));
          buyFivePriceView.setTextColor(colorTable[6][1]);
          buyFiveVolumeView.setTextColor(colorTable[6][2]);
          sellFivePriceView.setTextColor(colorTable[6][4]);
          sellFiveVolumeView.setTextColor(colorTable[6][5]);
          RefreshLayout();
        }
      }
    }
  }

  /**
   * Builds the fifth depth row, in the same shape as the other level rows.
   */
  protected void buildLevelFiveRow(LinearLayout.LayoutParams labelParams, LinearLayout.LayoutParams priceParams, LinearLayout.LayoutParams volumeParams, int height)
  {
    levelFiveRow = new LinearLayout(getContext());
    levelFiveRow.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
    levelFiveRow.setOrientation(0);
    levelFiveRow.setGravity(19);
    levelFiveRow.setPadding(m_nBorderPadding * 3, 0, 0, m_nBorderPadding);
    sellFiveLabel = new TextView(getContext());
    sellFiveLabel.setLayoutParams(labelParams);
    sellFiveLabel.setTextSize(record.textSize);
    sellFiveLabel.setText("卖五");
    sellFivePriceView = new TextView(getContext());
    sellFivePriceView.setLayoutParams(priceParams);
    sellFivePriceView.setSingleLine();
    sellFivePriceView.setTextSize(record.textSize);
    bindPriceClick(sellFivePriceView);
    sellFiveVolumeView = new TextView(getContext());
    sellFiveVolumeView.setLayoutParams(volumeParams);
    sellFiveVolumeView.setTextSize(record.textSize);
    sellFiveVolumeView.setGravity(1);
    buyFiveLabel = new TextView(getContext());
    buyFiveLabel.setLayoutParams(labelParams);
    buyFiveLabel.setTextSize(record.textSize);
    buyFiveLabel.setText("买五");
    buyFivePriceView = new TextView(getContext());
    buyFivePriceView.setLayoutParams(priceParams);
    buyFivePriceView.setTextSize(record.textSize);
    bindPriceClick(buyFivePriceView);
    buyFiveVolumeView = new TextView(getContext());
    buyFiveVolumeView.setLayoutParams(volumeParams);
    buyFiveVolumeView.setTextSize(record.textSize);
    buyFiveVolumeView.setGravity(1);
    levelFiveRow.addView(sellFiveLabel);
    levelFiveRow.addView(sellFivePriceView);
    levelFiveRow.addView(sellFiveVolumeView);
    if (AppConfig.config.brokerId != 2103)
      levelFiveRow.addView(makeDividerRow(true, height));
    levelFiveRow.addView(buyFiveLabel);
    levelFiveRow.addView(buyFivePriceView);
    levelFiveRow.addView(buyFiveVolumeView);
  }

  /**
   * A focused input shows only the code, limited to maxCodeLength. An unfocused one shows "name
   * code", with the limit raised to 100 so that longer text is not cut off.
   */
  public void updateCodeInput(String flag)
  {
    if (stockCodeInput != null)
    {
      if (stockCodeInput.hasFocus())
      {
        stockCodeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxCodeLength) });
        stockCodeInput.setText(stockCode);
      }
      else
      {
        stockCodeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
        if (!AppUtil.isEmpty(stockCode))
          stockCodeInput.setText(stockName + " " + stockCode);
        else
          stockCodeInput.setText("");
      }
    }
    Logger.debug("setCountTextView", "flag=" + flag);
  }

  /**
   * Steps the price up one tick. For example, with scale 100, 10.25 gives 1025 + 1 = 1026, shown
   * as 10.26. The same conditions and the same 1e-05 rounding guard as decreasePrice apply.
   */
  public void increasePrice()
  {
    if (!AppUtil.isEmpty(stockCode) && m_nSelectIndex2 == 0)
    {
      double price = AppUtil.toDouble(priceInput.getText().toString(), 0.0);
      int scale = AppUtil.getPriceScale(priceInput.getText().toString(), (int) AppUtil.powers[priceDecimals]);
      int digits = ("" + scale).length() - 1;
      int value = (int) ((int) ((price + 1e-05) * scale) + scale / AppUtil.powers[priceDecimals]);
      setPriceText(String.format(String.format("%%.%df", Integer.valueOf(digits)), Float.valueOf((float) value / scale)), "doUpPrice");
      onFocusChange(priceInput, false);
      RefreshLayout();
    }
  }

  /**
   * Adds the closing question to the confirm text. With a portrait lock and a PARAM_DialogBUTTONS
   * parameter, the value under key "1" is the verb in the question; otherwise the default wording
   * is used.
   */
  public String buildConfirmMessage(String message)
  {
    if (AppConfig.isPortraitLocked())
    {
      String buttons = AppUtil.getParam("PARAM_DialogBUTTONS", false);
      if (!AppUtil.isEmpty(buttons))
      {
        String action = record.getParamValue(buttons, "1");
        if (!AppUtil.isEmpty(action))
        {
          return String.format(message + "是否%s该证券?", action);
        }
      }
    }
    return message + "是否同意发出该笔委托?";
  }

  /**
   * The arrow size is 35dp for brokerId 3800 with a portrait lock and 50dp otherwise. The input
   * widths subtract this value.
   */
  @Override
  public int getAddAndSubSize()
  {
    return AppConfig.isPortraitLocked() && AppConfig.config.brokerId == 3800 ? record.scaleDp(35) : record.scaleDp(50);
  }

  /**
   * Entry point for replies. Each action is parsed into shared state. Actions that break out of
   * the switch then run dealAfterGetData, initData and repaint; those that return skip this
   * refresh. It is synchronized, so two replies cannot parse into the shared fields at the same
   * time.
   */
  @Override
  public synchronized void getData(LinkRequest linkRequest) throws Exception
  {
    switch (linkRequest.action)
    {
      // Action 32 stores the holding column indexes. Only a non-silent reply also loads the rows
      // for dialog 952.
      case 32:
        accountTypeColumn = linkRequest.responseData.getInt("WTAccountTypeIndex", -1);
        codeColumn = linkRequest.responseData.getInt("StockCodeIndex", -1);
        nameColumn = linkRequest.responseData.getInt("StockNameIndex", -1);
        if (!linkRequest.silent)
        {
          stockHoldings = record.loadAccountNames(m_pLayoutBase, linkRequest);
        }
        return;
      case 33:
        onQuoteData(linkRequest);
        break;
      case 110:
      case 350:
      case 351:
      case 5102:
        // Order replies show their result and report it, but skip the form refresh.
        handleTradeError(linkRequest);
        AppConfig.config.onTradeFinished(-1, pageInfo.pageType, linkRequest);
        return;
      case 116:
        parseMainAccount(linkRequest);
        break;
      case 117:
      case 5106:
        parseHoldingIndexes(linkRequest);
        break;
      case 150:
      case 151:
      case 159:
        tradeEnabled = true;
        // Silent replies, such as refreshes, go to refreshQuote, which keeps the user's inputs.
        if (linkRequest.silent)
        {
          refreshQuote(linkRequest);
          break;
        }
        if (!AppConfig.config.isQuoteMode())
        {
          parseQuoteData(linkRequest);
          break;
        }
        // In quote mode a reply without AccountList is parsed, and when its request had neither
        // extra nor Price, a 33 request follows to get the quote. A reply carrying AccountList
        // only loads account names.
        if (AppUtil.isEmpty(linkRequest.responseData.getString("AccountList")))
        {
          parseQuoteData(linkRequest);
          if (AppUtil.isEmpty(linkRequest.extra) && AppUtil.isEmpty(linkRequest.getParam("Price")))
          {
            LinkRequest request = new LinkRequest(33, 0, this);
            if (request != null)
            {
              priceRequestPending = true;
              request.silent = linkRequest.silent;
              request.finishRequest();
            }
          }
          break;
        }
        stockHoldings = record.loadAccountNames(m_pLayoutBase, linkRequest);
        return;
      case 41139:
        handleShareResult(linkRequest);
        return;
      default:
        return;
    }
    // dealAfterGetData runs before initData, so the views already hold the new values. An initData
    // failure is logged and does not stop the repaint.
    dealAfterGetData(linkRequest);
    try
    {
      initData();
    }
    catch (Exception localException)
    {
      Logger.error("", "initData Error");
      Logger.debug("error", Logger.getStackTrace(localException));
    }
    repaint();
  }

  /**
   * Builds the blank 7 by 6 quote with labels only and every color normal. The color array takes
   * its width from row 0, which is 6 like every other row.
   */
  public void resetQuoteTable()
  {
    quoteTable = new String[][] { { "最新", "", "涨幅", "", "现量", "" }, { "涨停", "", "跌停", "", "总量", "" },
        { "买一", "", "", "卖一", "", "" }, { "买二", "", "", "卖二", "", "" }, { "买三", "", "", "卖三", "", "" },
        { "买四", "", "", "卖四", "", "" }, { "买五", "", "", "卖五", "", "" } };
    colorTable = new int[quoteTable.length][quoteTable[0].length];
    for (int i = 0; i < quoteTable.length; i++)
    {
      for (int j = 0; j < quoteTable[i].length; j++)
      {
        colorTable[i][j] = AppUtil.normalColor;
      }
    }
    if (record.isCftStyle())
    {
      quoteTable[0][4] = "";
      quoteTable[0][5] = "";
    }
  }

  /**
   * Empty hooks that onInit calls after adding the quantity row and before setToolBar.
   */
  protected void hookLayout()
  {
  }

  public void hookLayoutDone()
  {
  }

  /**
   * Creates every row and view that onInit adds, in the order their dependencies need. The price
   * row comes before the quantity row because brokerId 2103 reuses the price input's layout. This
   * must run before onInit adds any views.
   */
  public void buildLayout()
  {
    removeAllViews();
    if (record.isCftStyle())
    {
      setBackgroundColor(bottomBgColor);
    }
    if (!AppConfig.config.isPhone)
    {
      topTitleView = newTopTextView(pageInfo.title);
    }
    // Page 2111 gets an operation header whose button opens the convert or put-back choice.
    if (pageInfo.pageType == 2111)
    {
      operationHeader = newMultyLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheadernoline"), 1);
      operationHeader.setPadding(operationHeader.getPaddingLeft(), operationHeader.getPaddingTop(), operationHeader.getPaddingRight(), 0);
      operationHeader.setOrientation(0);
      TextView label = newTextView("选择操作", -1, record.textSize, -2, 0);
      LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, record.scaleDp(45));
      labelParams.rightMargin = labelMargin;
      label.setLayoutParams(labelParams);
      operationButton = newTextView(" 点击选择操作", -1, record.textSize, -1, 8);
      operationButton.setBackgroundDrawable(AppConfig.spinnerBackground);
      operationButton.setOnClickListener(operationClick);
      operationButton.setPadding(m_nBorderPadding * 2, 0, 0, 0);
      operationButton.setTextColor(AppUtil.normalColor);
      operationHeader.addView(label);
      operationHeader.addView(operationButton);
    }
    buildStockCodeRow();
    hookExtraRows();
    buildAccountRow();
    buildEntrustModeRow();
    buildPriceRow();
    buildVolumeRow();
    // These params objects are shared by the latest, change, limit and depth rows; weight 2 splits
    // each row's value cells evenly.
    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
    LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(-1, -2);
    valueParams.weight = 2.0F;
    buildLatestRow(labelParams, valueParams);
    buildChangeRow(labelParams, valueParams);
    buildLimitRow(labelParams, valueParams);
    // The account view is created by buildAccountRow, so this line must stay after that call.
    accountSelectView.setGravity(19);
    LinearLayout.LayoutParams volumeParams = new LinearLayout.LayoutParams(-1, -2);
    volumeParams.weight = 1.0F;
    LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(-1, -2);
    priceParams.weight = 1.0F;
    int rowHeight = record.scaleDp(40);
    buildLevelOneRow(labelParams, priceParams, volumeParams, rowHeight);
    buildLevelTwoRow(labelParams, priceParams, volumeParams, rowHeight);
    buildLevelThreeRow(labelParams, priceParams, volumeParams, rowHeight);
    buildLevelFourRow(labelParams, priceParams, volumeParams, rowHeight);
    buildLevelFiveRow(labelParams, priceParams, volumeParams, rowHeight);
    // The operation texts are written after the code row exists, since they set its hint.
    switch (tradeMode)
    {
      case 3:
        showConvertMode();
        break;
      case 4:
        showRepoSellMode();
        break;
      default:
        break;
    }
  }

  /**
   * Validates the inputs and shows a confirm dialog whose id routes the answer back to
   * DealDialogAction. It does nothing while tradeEnabled is false, and it requires a loaded quote
   * for the same code and at least one account.
   */
  public void submitOrder()
  {
    if (tradeEnabled)
    {
      stockCode = stockCodeInput.getText().toString();
      setPriceValue(priceInput.getText().toString(), "GoToTradeInfo");
      volumeText = volumeInput.getText().toString();
      // only limit-price orders carry a price that has to be checked
      boolean isLimitPrice;
      // The result is true when priceTypes is null, or when the selected row exists and its code
      // is "0". A non-null table with an out-of-range index gives false.
      if (priceTypes != null && (priceTypes == null || m_nSelectIndex2 >= priceTypes.length || !priceTypes[m_nSelectIndex2][1].equals("0")))
      {
        isLimitPrice = false;
      }
      else
      {
        isLimitPrice = true;
      }
      // A quote for exactly this code must have loaded; otherwise a prompt asks for code, price
      // and quantity.
      if (!AppUtil.isEmpty(lastStockCode) && lastStockCode.equals(stockCode))
      {
        if (accountList != null && accountList.length >= 1)
        {
          if (!AppUtil.isNumber(stockCode))
          {
            startDialog(941, record.dialogTitle, "请输入股票代码", 3);
          }
          else if (!AppUtil.isIntFormat(volumeText, true))
          {
            startDialog(941, record.dialogTitle, "数量错误，请重新输入", 3);
          }
          else
          {
            // A price that is not a float fails only limit orders. For market types it is sent
            // empty; the market-order text put in by updatePriceTypes ends up as "".
            if (!AppUtil.isFloatFormat(priceText, true))
            {
              if (isLimitPrice)
              {
                startDialog(941, record.dialogTitle, "价格错误，请重新输入", 3);
                return;
              }
              setPriceValue("", "GoToTradeInfo.!Pub.IsFloatFormat");
            }
            else
            {
              if (!AppUtil.isIntFormat(volumeText, true))
              {
                startDialog(941, "提示信息", "数量错误，请重新输入", 3);
                return;
              }
              if (accountList == null || accountList.length < 1)
              {
                startDialog(941, "提示信息", "尚未添加股东账号", 3);
                return;
              }
            }
            record.hideKeyboard();
            // The account is read at m_nSelectIndex1, which the checks above keep valid for a
            // non-empty accountList.
            String message = "股东账号：" + accountList[m_nSelectIndex1][0]
                + "\r\n股票代码：" + stockCode + "\r\n股票名称：" + stockName
                + "\r\n委托价格：" + priceText + "\r\n委托数量：" + volumeText
                + "\r\n\r\n";
            switch (pageInfo.pageType)
            {
              case 2103:
                message = "委托买入\r\n" + message;
                break;
              case 2104:
                message = "委托卖出\r\n" + message;
                break;
              case 2110:
                message = "行权\r\n" + message;
                break;
              case 2111:
                message = (tradeMode == 3 ? "债券转股\r\n" : "债券回售\r\n") + message;
                break;
              case 2151:
              case 2152:
                // Pages 2151 and 2152 replace the message: limit orders show the price and other
                // types show the price type name. In both cases the direction heading is left out.
                if (priceTypes != null && m_nSelectIndex2 < priceTypes.length)
                {
                  if (priceTypes[m_nSelectIndex2][1].equals("0"))
                  {
                    message = "股东账号：" + accountList[m_nSelectIndex1][0]
                        + "\r\n证券代码：" + stockCode
                        + "\r\n证券名称：" + stockName
                        + "\r\n委托价格：" + priceText
                        + "\r\n委托数量：" + volumeText + "\r\n\r\n";
                    break;
                  }
                  message = "股东账号：" + accountList[m_nSelectIndex1][0]
                      + "\r\n证券代码：" + stockCode
                      + "\r\n证券名称：" + stockName
                      + "\r\n委托方式：" + priceTypes[m_nSelectIndex2][0]
                      + "\r\n委托数量：" + volumeText + "\r\n\r\n";
                }
                break;
              case 12319:
                message = "逆向回购\r\n" + message;
                break;
              default:
                break;
            }
            // Limits are compared in thousandths. For example, a limit up of "11.00" gives 11000
            // and a price of "11.01" gives 11010, which adds the above-limit warning. Zero, "--"
            // or empty limits skip the check.
            if (isLimitPrice)
            {
              try
              {
                String warning = "";
                String limitUp = quoteTable[1][1];
                String limitDown = quoteTable[1][3];
                if (!AppUtil.isEmpty(limitUp) && !AppUtil.isEmpty(limitDown)
                    && !limitUp.equals("0") && !limitDown.equals("0") && !limitUp.equals("--") && !limitDown.equals("--"))
                {
                  int upValue = (int) (AppUtil.toFloat(limitUp) * 1000.0F);
                  int downValue = (int) (AppUtil.toFloat(limitDown) * 1000.0F);
                  float price;
                  try
                  {
                    price = AppUtil.toFloat(priceText);
                  }
                  catch (Exception localException)
                  {
                    startDialog(941, "温馨提示", "价格错误，请重新输入", 3);
                    return;
                  }
                  int priceValue = (int) (price * 1000.0F);
                  if (priceValue > upValue)
                  {
                    warning = warning + "委托价格超过涨停价，";
                  }
                  if (priceValue < downValue)
                  {
                    warning = warning + "委托价格低于跌停价，";
                  }
                  if (!AppUtil.isEmpty(warning))
                  {
                    warning = warning + "交易可能不会成功。\r\n\r\n";
                  }
                }
                message = message + warning;
              }
              catch (Exception localException)
              {
              }
            }
            // orderData is filled before the dialog is shown, so fillOrderParams can read it when
            // the user accepts.
            prepareOrderData();
            // Other page types pick the dialog by tradeMode; tradeMode 7 and 8 show none.
            if (pageInfo.pageType != 2103 && pageInfo.pageType != 2151)
            {
              switch (tradeMode)
              {
                case 0:
                  startDialog(2103, "", buildConfirmMessage(message), 0);
                  break;
                case 1:
                  startDialog(2104, "", buildConfirmMessage(message), 0);
                  break;
                case 2:
                  startDialog(2110, "", buildConfirmMessage(message), 0);
                  break;
                case 3:
                case 4:
                  startDialog(2111, "", buildConfirmMessage(message), 0);
                  break;
                case 5:
                  startDialog(2151, "", buildConfirmMessage(message), 0);
                  break;
                case 6:
                  startDialog(2152, "", buildConfirmMessage(message), 0);
                  break;
                default:
                  break;
              }
            }
            else if (commBatchResult == -1)
            {
              AppUtil.getParam("PARAM_DialogBUTTONS", true);
              AppUtil.setParam("PARAM_DialogBUTTONS", "0=确定");
              startDialog(941, "", commBatchMessage, 3);
            }
            else if (commBatchResult == 0)
            {
              String batchMessage = message + "\r\n" + commBatchMessage;
              startDialog(pageInfo.pageType, "", buildConfirmMessage(batchMessage), 0);
            }
            else if ((commBatchResult == 1 || commBatchResult == -2) && (tradeMode == 0 || tradeMode == 5))
            {
              startDialog(pageInfo.pageType, "", buildConfirmMessage(message), 0);
            }
          }
        }
        else
        {
          startDialog(941, record.dialogTitle, "尚未添加股东账号", 3);
        }
      }
      else
      {
        startDialog(941, record.dialogTitle, "您好，请输入代码、价格及数量等信息。", 3);
      }
    }
  }

  /**
   * Adds the share fields read back from confirmMessage, together with the session's branch code
   * and account. It returns null because the parameters are held by linkRequest. A failure is only
   * logged.
   */
  protected byte[] fillShareRequest(LinkRequest linkRequest) throws Exception
  {
    try
    {
      linkRequest.startRequest();
      linkRequest.addParam("StockCode", record.getParamValue(confirmMessage, "stockcode"));
      linkRequest.addParam("stockname", record.getParamValue(confirmMessage, "stockname"));
      linkRequest.addParam("direction", record.getParamValue(confirmMessage, "direction"));
      linkRequest.addParam("Price", record.getParamValue(confirmMessage, "price"));
      linkRequest.addParam("yybcode", AppConfig.accountSession.branchCode);
      linkRequest.addParam("remark", record.getParamValue(confirmMessage, "remark"));
      linkRequest.addParam("gdaccount", AppConfig.accountSession.accountNo);
      linkRequest.addParam("zjaccount", record.getParamValue(confirmMessage, "zjaccount"));
      linkRequest.addParam("consign", record.getParamValue(confirmMessage, "volume"));
      linkRequest.addParam("contract_no", record.getParamValue(confirmMessage, "contract_no"));
      // Emptied after reading, so the same share text is not sent twice.
      confirmMessage = "";
    }
    catch (Exception localException)
    {
      Logger.debug("error", Logger.getStackTrace(localException));
    }
    return null;
  }

  /**
   * Snapshots the order for fillOrderParams. Any failure leaves an empty TradeInfo, which
   * fillOrderParams skips.
   */
  public void prepareOrderData()
  {
    orderData = new TradeInfo();
    try
    {
      orderData.setAccountType(accountList[m_nSelectIndex1][1]);
      orderData.setAccount(accountList[m_nSelectIndex1][0]);
      orderData.setStockCode(stockCode);
      // Market types on pages 2151 and 2152 (index above 0) send the fixed price "1".
      if (tradeMode != 5 && tradeMode != 6 || m_nSelectIndex2 <= 0)
      {
        orderData.setPrice(priceText);
      }
      else
      {
        orderData.setPrice("1");
      }
      orderData.setVolume(volumeText);
      directionCode = "";
      String priceType = "";
      switch (tradeMode)
      {
        case 0:
          priceType = "0";
          directionCode = "B";
          break;
        case 1:
          priceType = "0";
          directionCode = "S";
          break;
        case 2:
          priceType = "P";
          directionCode = "B";
          break;
        // Conversion and put-back stop here, so the order keeps account, code, price and volume,
        // but no direction, price type or batch flag.
        case 3:
        case 4:
          return;
        case 5:
          directionCode = "B";
          priceType = priceTypeCode;
          break;
        case 6:
          directionCode = "S";
          priceType = priceTypeCode;
          break;
        case 7:
          priceType = "0";
          directionCode = "B";
          break;
        case 8:
          priceType = "0";
          directionCode = "S";
          break;
        default:
          break;
      }
      // Page 2110 always sends price type "P", whatever tradeMode set.
      if (pageInfo.pageType == 2110)
      {
        priceType = "P";
      }
      orderData.setDirection(directionCode);
      // Pages 16010 and 16011 take the direction from the selected price type code and send the
      // price type as time in force. All other pages send the batch flag "1" and the price type.
      switch (pageInfo.pageType)
      {
        case 16010:
        case 16011:
          orderData.setDirection("" + priceTypes[m_nSelectIndex2][1]);
          orderData.setTimeInForce(priceType);
          break;
        default:
          commBatchFlag = "1";
          orderData.setBatchFlag(commBatchFlag);
          orderData.setPriceType(priceType);
          break;
      }
    }
    catch (Exception localException)
    {
      orderData = new TradeInfo();
      Logger.debug("error", Logger.getStackTrace(localException));
    }
  }

  /**
   * Switches to the paired buy or sell page: 2103 with 2104, 2151 with 2152, and 16010 with 16011.
   * A code of full length is handed over as a parameter, and the account selection resets to the
   * first row.
   */
  public void switchBuySell()
  {
    if (stockCode.length() == maxCodeLength)
    {
      AppUtil.setParam("PARAM_STOCKCODE", stockCode);
    }
    m_nSelectIndex1 = 0;
    if (pageInfo.pageType == 2103)
    {
      // A phone replaces the page, while a pad shows the paired page inside its view group.
      if (AppConfig.config.isPhone)
        ChangePage(2104, false);
      else
        ((PadViewGroup) record.getViewGroup(m_pView)).showPage(2104);
    }
    else if (pageInfo.pageType == 2104)
    {
      if (AppConfig.config.isPhone)
        ChangePage(2103, false);
      else
        ((PadViewGroup) record.getViewGroup(m_pView)).showPage(2103);
    }
    else if (pageInfo.pageType == 2151)
    {
      if (AppConfig.config.isPhone)
        ChangePage(2152, false);
      else
        ((PadViewGroup) record.getViewGroup(m_pView)).showPage(2152);
    }
    else if (pageInfo.pageType == 2152)
    {
      if (AppConfig.config.isPhone)
        ChangePage(2151, false);
      else
        ((PadViewGroup) record.getViewGroup(m_pView)).showPage(2151);
    }
    else if (pageInfo.pageType == 16010)
    {
      if (AppConfig.config.isPhone)
        ChangePage(16011, false);
      else
        ((PadViewGroup) record.getViewGroup(m_pView)).showPage(16011);
    }
    else if (pageInfo.pageType == 16011)
    {
      if (AppConfig.config.isPhone)
        ChangePage(16010, false);
      else
        ((PadViewGroup) record.getViewGroup(m_pView)).showPage(16010);
    }
  }

  /**
   * Writes the order parameters from orderData. An empty TradeInfo writes nothing. After writing,
   * the lock is released and orderData is dropped, so each confirmation sends one order.
   */
  protected byte[] fillOrderParams(LinkRequest linkRequest) throws Exception
  {
    if (orderData != null && !orderData.isEmpty())
    {
      try
      {
        linkRequest.startRequest();
        linkRequest.addParam("WTAccountType", orderData.getAccountType());
        linkRequest.addParam("WTAccount", orderData.getAccount());
        linkRequest.addParam("StockCode", orderData.getStockCode());
        linkRequest.addParam("Price", orderData.getPrice());
        linkRequest.addParam("Volume", orderData.getVolume());
        linkRequest.addParam("Direction", orderData.getDirection());
        switch (pageInfo.pageType)
        {
          case 16010:
          case 16011:
            // Pages 16010 and 16011 also send the direction under the upper-case key, plus
            // timeinforce.
            linkRequest.addParam("DIRECTION", orderData.getDirection());
            linkRequest.addParam("timeinforce", orderData.getTimeInForce());
            break;
          default:
            linkRequest.addParam("CommBatchEntrustInfo", orderData.getBatchFlag());
            linkRequest.addParam("PriceType", orderData.getPriceType());
            break;
        }
      }
      catch (Exception localException)
      {
        Logger.debug("error", Logger.getStackTrace(localException));
      }
      inputLocked = false;
      orderData = null;
    }
    return null;
  }

  /**
   * When the price input loses focus while it is editable and the page allows it, the tradable
   * count is requested again with the new price. The keyboard is hidden whenever focus is lost, or
   * when another field gets focus.
   */
  @Override
  public void onFocusChange(tztEditText editText, boolean hasFocus)
  {
    super.onFocusChange(editText, hasFocus);
    if (editText == priceInput && priceInput.isEnabled() && priceInput.isClickable() && !hasFocus && IsCanReqForCanUseCount(pageInfo.pageType))
    {
      // The flag makes fillQuoteRequest send the typed price and makes the reply refresh only the
      // count.
      priceRequestPending = true;
      createReq(false);
    }
    if (!hasFocus || editText != priceInput && editText != stockCodeInput && editText != volumeInput)
    {
      record.hideKeyboard();
    }
  }

  /**
   * Lays out the page: the form rows with spacers between them, the toolbar, then the quote block,
   * and finally hides arrows and applies the cft sizes. buildLayout runs first and creates every
   * view that is added here.
   */
  @Override
  public void onInit()
  {
    buildLayout();
    if (topTitleView != null)
    {
      addView(topTitleView);
    }
    if (pageInfo.pageType == 2111)
    {
      addView(operationHeader);
    }
    addView(stockCodeRow);
    if (optionalRow != null)
    {
      addView(makeColorRow(headerBgColor));
      addView(optionalRow);
    }
    addView(makeColorRow(headerBgColor));
    addView(accountRow);
    addView(makeColorRow(headerBgColor));
    if (entrustModeLayout != null)
    {
      addView(entrustModeLayout);
      addView(makeColorRow(headerBgColor));
    }
    // Page 2111 has no price row, because conversion and put-back orders have no price input.
    if (pageInfo.pageType != 2111)
    {
      addView(priceRow);
      addView(makeColorRow(headerBgColor));
    }
    addView(quantityLayout);
    addView(makeColorRow(headerBgColor));
    hookLayout();
    hookLayoutDone();
    setToolBar();
    addView(makeColorRow(headerBgColor));

    // The toolbar row is found by its tag after setToolBar has added it. When the tag is missing,
    // only the null check keeps the styling from running.
    LinearLayout toolbarLayout = (LinearLayout) findViewWithTag("tzttradetoolbarlayout");
    if (toolbarLayout != null)
    {
      toolbarLayout.setBackgroundResource(AppUtil.getDrawableId(AppConfig.activity, "tzt_tablegroupcellcenternoline"));
      toolbarLayout.setPadding(toolbarLayout.getPaddingLeft(), 0, toolbarLayout.getPaddingRight(), 0);
    }

    LinearLayout quoteLayout = newLinearLayout(AppUtil.getDrawableId(AppConfig.activity, "tzt_tablegroupcellfooternoline"), 2);
    quoteLayout.setOrientation(1);
    quoteLayout.setPadding(0, 0, 0, quoteLayout.getPaddingBottom());
    // Mode 0 puts the funds row at the top of the quote block, while the tradable count text in
    // the quantity row is hidden.
    if (AppConfig.config.tradeOptions.getMode() == 0)
    {
      buildFundsRow(quoteLayout);
      quoteLayout.addView(makeSeparatorRow(false));
    }
    quoteLayout.addView(latestRow);
    quoteLayout.addView(changeRow);
    quoteLayout.addView(makeSeparatorRow(false));
    quoteLayout.addView(limitRow);
    quoteLayout.addView(makeSeparatorRow(true));
    quoteLayout.addView(levelOneRow);
    quoteLayout.addView(makeSeparatorRow(true));
    quoteLayout.addView(levelTwoRow);
    quoteLayout.addView(makeSeparatorRow(true));
    quoteLayout.addView(levelThreeRow);
    quoteLayout.addView(makeSeparatorRow(true));
    quoteLayout.addView(levelFourRow);
    quoteLayout.addView(makeSeparatorRow(true));
    quoteLayout.addView(levelFiveRow);
    addView(quoteLayout);

    // Special pages hide all four arrows unless showPriceArrows is true.
    if (isSpecialMode())
    {
      if (!showPriceArrows())
      {
        volumePlusButton.setVisibility(8);
        volumeMinusButton.setVisibility(8);
        pricePlusButton.setVisibility(8);
        priceMinusButton.setVisibility(8);
      }
      if (spareImage != null)
        spareImage.setVisibility(8);
    }
    applyRowColors();
    // The cft style uses border padding on the sides, a larger title text size (base size + 2) for
    // labels and the top values, and the base size for the depth rows.
    if (record.isCftStyle())
    {
      int leftPadding = this.m_nBorderPadding;
      int rightPadding = this.m_nBorderPadding;
      int titleSize = record.textSize + 2;
      int labelSize = record.textSize;
      quoteLayout.setBackgroundColor(bottomBgColor);
      quoteLayout.setPadding(quoteLayout.getPaddingLeft(), quoteLayout.getPaddingTop(), getPaddingRight(), 0);
      if (toolbarLayout != null)
      {
        toolbarLayout.setBackgroundColor(headerBgColor);
        toolbarLayout.setPadding(leftPadding, toolbarLayout.getPaddingTop(), rightPadding, toolbarLayout.getPaddingBottom());
      }
      stockCodeRow.setPadding(leftPadding, this.m_nBorderPadding, rightPadding, stockCodeRow.getPaddingBottom());
      accountRow.setPadding(leftPadding, accountRow.getPaddingTop(), rightPadding, accountRow.getPaddingBottom());
      priceRow.setPadding(leftPadding, priceRow.getPaddingTop(), rightPadding, priceRow.getPaddingBottom());
      quantityLayout.setPadding(leftPadding, quantityLayout.getPaddingTop(), rightPadding, quantityLayout.getPaddingBottom());
      levelOneRow.setPadding(levelOneRow.getPaddingLeft(), 0, levelOneRow.getPaddingRight(), 0);
      levelTwoRow.setPadding(levelTwoRow.getPaddingLeft(), 0, levelTwoRow.getPaddingRight(), 0);
      levelThreeRow.setPadding(levelThreeRow.getPaddingLeft(), 0, levelThreeRow.getPaddingRight(), 0);
      levelFourRow.setPadding(levelFourRow.getPaddingLeft(), 0, levelFourRow.getPaddingRight(), 0);
      levelFiveRow.setPadding(levelFiveRow.getPaddingLeft(), 0, levelFiveRow.getPaddingRight(), 0);
      if (entrustModeLayout != null)
      {
        entrustModeLayout.setPadding(leftPadding, entrustModeLayout.getPaddingTop(), rightPadding, entrustModeLayout.getPaddingBottom());
      }
      stockNameView.setTextSize(titleSize);
      priceLabel.setTextSize(titleSize);
      volumeLabel.setTextSize(titleSize);
      buyOneLabel.setTextSize(labelSize);
      buyTwoLabel.setTextSize(labelSize);
      buyThreeLabel.setTextSize(labelSize);
      buyFourLabel.setTextSize(labelSize);
      buyFiveLabel.setTextSize(labelSize);
      sellOneLabel.setTextSize(labelSize);
      sellTwoLabel.setTextSize(labelSize);
      sellThreeLabel.setTextSize(labelSize);
      sellFourLabel.setTextSize(labelSize);
      sellFiveLabel.setTextSize(labelSize);
      limitUpLabel.setTextSize(titleSize);
      limitDownLabel.setTextSize(titleSize);
      totalVolumeLabel.setTextSize(titleSize);
      latestLabel.setTextSize(titleSize);
      currentVolumeLabel.setTextSize(titleSize);
      changeLabel.setTextSize(titleSize);
      if (fundsLabel != null)
      {
        fundsLabel.setTextSize(titleSize);
      }
      if (tradableLabel != null)
      {
        tradableLabel.setTextSize(titleSize);
      }
      buyOnePriceView.setTextSize(labelSize);
      buyTwoPriceView.setTextSize(labelSize);
      buyThreePriceView.setTextSize(labelSize);
      buyFourPriceView.setTextSize(labelSize);
      buyFivePriceView.setTextSize(labelSize);
      buyOneVolumeView.setTextSize(labelSize);
      buyTwoVolumeView.setTextSize(labelSize);
      buyThreeVolumeView.setTextSize(labelSize);
      buyFourVolumeView.setTextSize(labelSize);
      buyFiveVolumeView.setTextSize(labelSize);
      sellOnePriceView.setTextSize(labelSize);
      sellTwoPriceView.setTextSize(labelSize);
      sellThreePriceView.setTextSize(labelSize);
      sellFourPriceView.setTextSize(labelSize);
      sellFivePriceView.setTextSize(labelSize);
      sellOneVolumeView.setTextSize(labelSize);
      sellTwoVolumeView.setTextSize(labelSize);
      sellThreeVolumeView.setTextSize(labelSize);
      sellFourVolumeView.setTextSize(labelSize);
      sellFiveVolumeView.setTextSize(labelSize);
      limitUpView.setTextSize(titleSize);
      limitDownView.setTextSize(titleSize);
      totalVolumeView.setTextSize(titleSize);
      latestPriceView.setTextSize(titleSize);
      currentVolumeView.setTextSize(titleSize);
      if (fundsLabel != null)
      {
        fundsView.setTextSize(titleSize);
      }
      if (tradableLabel != null)
      {
        maxCountView.setTextSize(titleSize);
      }
    }
  }

  /**
   * Handles toolbar buttons: 1108 refreshes the current code, 1111 switches buy and sell, 1112
   * clears, and the trade ids submit. Any other id goes to the base class.
   */
  @Override
  public void onbtnClicked(ButtonEvent buttonEvent)
  {
    CloseSysKeyBoard();
    switch (buttonEvent.buttonId)
    {
      case 1108:
        if (!AppUtil.isEmpty(this.stockCode))
        {
          inputLocked = false;
          quoteRefreshing = false;
          volumeText = volumeInput.getText().toString();
          // The code is saved across ClearCodeInfo, which empties stockCode, and restored before
          // the new request.
          String code = this.stockCode;
          ClearCodeInfo();
          this.stockCode = code;
          createReq(false);
          StartRefreshStock();
          // Reset after StartRefreshStock, so the first reply still refreshes the whole form.
          quoteRefreshing = false;
        }
        break;
      case 1111:
        switchBuySell();
        break;
      case 1112:
        ClearTradeData(2, 0, buttonEvent.buttonId);
        break;
      case 2103:
      case 2104:
      case 2110:
      case 2111:
      case 2151:
      case 2152:
      case 12319:
      case 17610:
      case 17611:
      case 17612:
      case 17613:
      case 17616:
      case 17617:
      case 17618:
        submitOrder();
        break;
      default:
        super.onbtnClicked(buttonEvent);
        break;
    }
  }

  /**
   * Empties the quote and account state and rebuilds the blank quote table. rawQuote becomes ""
   * rather than null, so doDealAfterGetData still writes the blank values into the views.
   */
  public void clearQuoteState()
  {
    quoteRefreshing = false;
    accountList = (String[][]) null;
    bankAvailable = "";
    stockName = "";
    currentPrice = "";
    quoteTotal = "";
    pendingPrice = "";
    prevClose = "";
    maxTradeCount = "";
    rawQuote = "";
    lastContactId = "";
    priceRequestPending = false;
    resetQuoteTable();
  }

  /**
   * Parses a non-silent 150, 151 or 159 reply: funds, then (outside quote mode) code, name, price
   * and quote, then the account grid and, for action 150, the batch result. It returns what
   * parseAccountGrid returns.
   */
  protected boolean parseQuoteData(LinkRequest linkRequest) throws Exception
  {
    // Funds fall back from BankLsh to Usable to BankVolume; when all are empty the value is "0".
    String usable = linkRequest.responseData.getString("BankLsh");
    if (AppUtil.isEmpty(usable))
    {
      usable = linkRequest.responseData.getString("Usable");
      if (AppUtil.isEmpty(usable))
      {
        usable = linkRequest.responseData.getString("BankVolume");
      }
    }
    if (!AppUtil.isEmpty(usable))
    {
      bankAvailable = truncateDecimals(usable, 2);
    }
    else
    {
      bankAvailable = "0";
    }
    if (AppUtil.isEmpty(bankAvailable))
    {
      String bankVolume = linkRequest.responseData.getString("BankVolume");
      if (bankVolume != null)
        bankAvailable = bankVolume;
      else
        bankAvailable = "";
    }
    // In quote mode the code, name, price and quote come from the action 33 reply instead, so this
    // block is skipped.
    if (!AppConfig.config.isQuoteMode())
    {
      String title = linkRequest.responseData.getString("Title");
      if (title != null)
        stockName = title;
      else
        stockName = "";
      String volume = linkRequest.responseData.getString("Volume");
      if (!AppUtil.isEmpty(volume) && AppUtil.isNumber(volume))
      {
        priceDecimals = AppUtil.toInt(volume);
        priceStep = (float) (priceDecimals == -1 ? 0.01 : Math.pow(0.1, priceDecimals));
        defaultPriceStep = priceStep;
      }
      String code = linkRequest.responseData.getString("StockCode");
      if (!AppUtil.isEmpty(code))
      {
        stockCode = code;
      }
      String contactId = linkRequest.responseData.getString("ContactID");
      if (contactId != null)
      {
        if (lastContactId == null || !stockCode.equals(lastContactId))
        {
          setPriceValue(contactId, "getQueryBuyNum.ContactID");
        }
        lastContactId = stockCode;
      }
      else
      {
        lastContactId = stockCode;
      }
      if (IsDealNewPriceWithContactID(pageInfo.pageType))
      {
        String price = linkRequest.responseData.getString("Price");
        if (!AppUtil.isEmpty(price))
        {
          currentPrice = price;
          lastContactId = stockCode;
        }
        else
        {
          currentPrice = priceText;
          lastContactId = stockCode;
        }
        if (AppUtil.isEmpty(priceText))
        {
          setPriceValue(currentPrice, "getQueryBuyNum.IsDealNewPriceWithContactID");
        }
      }
      else
      {
        currentPrice = priceText;
      }
      String buySell = linkRequest.responseData.getString("buysell");
      if (!AppUtil.isEmpty(buySell))
      {
        // A new code resets the selection to the first account.
        if (!stockCode.equals(lastStockCode))
        {
          m_nSelectIndex1 = 0;
        }
        lastStockCode = stockCode;
        rawQuote = buySell;
        String[] fields = AppUtil.split(rawQuote, '|');
        quoteTotal = getQuoteField(fields, 0);
        prevClose = getQuoteField(fields, 5);
        quoteTable = new String[][] {
            { "最新", getLatestPrice(fields), "涨幅", getQuoteField(fields, 25), "现量", getQuoteField(fields, 24) },
            { "涨停", getQuoteField(fields, 6), "跌停", getQuoteField(fields, 7), "总量", getQuoteField(fields, 0) },
            { "买一", getQuoteField(fields, 1), getQuoteField(fields, 2), "卖一", getQuoteField(fields, 3), getQuoteField(fields, 4) },
            { "买二", getQuoteField(fields, 8), getQuoteField(fields, 9), "卖二", getQuoteField(fields, 16), getQuoteField(fields, 17) },
            { "买三", getQuoteField(fields, 10), getQuoteField(fields, 11), "卖三", getQuoteField(fields, 18), getQuoteField(fields, 19) },
            { "买四", getQuoteField(fields, 12), getQuoteField(fields, 13), "卖四", getQuoteField(fields, 20), getQuoteField(fields, 21) },
            { "买五", getQuoteField(fields, 14), getQuoteField(fields, 15), "卖五", getQuoteField(fields, 22), getQuoteField(fields, 23) } };
        int i = 0;
        try
        {
          int reference = AppUtil.toInt(stripDecimalPoint(prevClose));
          colorTable = new int[][] {
              { AppUtil.normalColor, priceColor(getLatestPrice(fields), reference), AppUtil.normalColor, priceColor(getLatestPrice(fields), reference), AppUtil.normalColor, AppUtil.volumeColor },
              { AppUtil.normalColor, priceColor(getQuoteField(fields, 6), reference), AppUtil.normalColor, priceColor(getQuoteField(fields, 7), reference), AppUtil.normalColor, AppUtil.volumeColor },
              { AppUtil.normalColor, priceColor(getQuoteField(fields, 1), reference), AppUtil.volumeColor, AppUtil.normalColor, priceColor(getQuoteField(fields, 3), reference), AppUtil.volumeColor },
              { AppUtil.normalColor, priceColor(getQuoteField(fields, 8), reference), AppUtil.volumeColor, AppUtil.normalColor, priceColor(getQuoteField(fields, 16), reference), AppUtil.volumeColor },
              { AppUtil.normalColor, priceColor(getQuoteField(fields, 10), reference), AppUtil.volumeColor, AppUtil.normalColor, priceColor(getQuoteField(fields, 18), reference), AppUtil.volumeColor },
              { AppUtil.normalColor, priceColor(getQuoteField(fields, 12), reference), AppUtil.volumeColor, AppUtil.normalColor, priceColor(getQuoteField(fields, 20), reference), AppUtil.volumeColor },
              { AppUtil.normalColor, priceColor(getQuoteField(fields, 14), reference), AppUtil.volumeColor, AppUtil.normalColor, priceColor(getQuoteField(fields, 22), reference), AppUtil.volumeColor } };
        }
        catch (Exception localException)
        {
          for (; i < quoteTable.length; i++)
          {
            for (int j = 0; j < quoteTable[i].length; j++)
            {
              colorTable[i][j] = AppUtil.normalColor;
            }
          }
        }
        if (record.isCftStyle() && (getQuoteField(fields, 24).equals("") || getQuoteField(fields, 24).equals("--")))
        {
          quoteTable[0][4] = "";
          quoteTable[0][5] = "";
        }
      }
      else
      {
        quoteTotal = "";
        prevClose = "0.00";
        resetQuoteTable();
      }
    }
    boolean parsed = parseAccountGrid(linkRequest);
    // An empty batch field gives -2. Any other value must be an integer for parseInt. Other
    // actions reset the batch result to -2.
    if (linkRequest.action == 150)
    {
      String batchInfo = linkRequest.responseData.getString("CommBatchEntrustInfo");
      commBatchResult = Integer.parseInt(AppUtil.isEmpty(batchInfo) ? "-2" : batchInfo);
      commBatchMessage = linkRequest.responseData.getString("BankMoney");
      if (AppUtil.isEmpty(commBatchMessage))
      {
        commBatchMessage = "";
      }
    }
    else
    {
      commBatchResult = -2;
      commBatchMessage = "";
    }
    return parsed;
  }

  public void updateTitle()
  {
    setTitle(pageInfo.title, "", "");
  }

  /**
   * Handles silent replies such as refreshes. It updates code, price and quote like
   * parseQuoteData, but leaves name, precision and funds alone, and the latest price cell shows
   * currentPrice instead of field 26.
   */
  public boolean refreshQuote(LinkRequest linkRequest) throws Exception
  {
    if (!AppConfig.config.isQuoteMode())
    {
      String code = linkRequest.responseData.getString("StockCode");
      if (!AppUtil.isEmpty(code))
      {
        stockCode = code;
      }
      String contactId = linkRequest.responseData.getString("ContactID");
      if (contactId != null)
      {
        if (lastContactId == null || !stockCode.equals(lastContactId))
        {
          setPriceValue(contactId, "refreshHq.ContactID");
        }
        lastContactId = stockCode;
      }
      else
      {
        lastContactId = stockCode;
      }
      if (IsDealNewPriceWithContactID(pageInfo.pageType))
      {
        String price = linkRequest.responseData.getString("Price");
        if (!AppUtil.isEmpty(price))
        {
          currentPrice = price;
          lastContactId = stockCode;
        }
        else
        {
          currentPrice = priceText;
          lastContactId = stockCode;
        }
      }
      else
      {
        currentPrice = priceText;
      }
      String buySell = linkRequest.responseData.getString("buysell");
      if (!AppUtil.isEmpty(buySell))
      {
        // Unlike parseQuoteData, this path never resets the account selection when the code
        // changes.
        lastStockCode = stockCode;
        rawQuote = buySell;
        String[] fields = AppUtil.split(rawQuote, '|');
        quoteTotal = getQuoteField(fields, 0);
        prevClose = getQuoteField(fields, 5);
        quoteTable = new String[][] {
            { "最新", currentPrice, "涨幅", getQuoteField(fields, 25), "现量", getQuoteField(fields, 24) },
            { "涨停", getQuoteField(fields, 6), "跌停", getQuoteField(fields, 7), "总量", getQuoteField(fields, 0) },
            { "买一", getQuoteField(fields, 1), getQuoteField(fields, 2), "卖一", getQuoteField(fields, 3), getQuoteField(fields, 4) },
            { "买二", getQuoteField(fields, 8), getQuoteField(fields, 9), "卖二", getQuoteField(fields, 16), getQuoteField(fields, 17) },
            { "买三", getQuoteField(fields, 10), getQuoteField(fields, 11), "卖三", getQuoteField(fields, 18), getQuoteField(fields, 19) },
            { "买四", getQuoteField(fields, 12), getQuoteField(fields, 13), "卖四", getQuoteField(fields, 20), getQuoteField(fields, 21) },
            { "买五", getQuoteField(fields, 14), getQuoteField(fields, 15), "卖五", getQuoteField(fields, 22), getQuoteField(fields, 23) } };
        int i = 0;
        try
        {
          int reference = AppUtil.toInt(stripDecimalPoint(prevClose));
          colorTable = new int[][] {
              { AppUtil.normalColor, priceColor(currentPrice, reference), AppUtil.normalColor, priceColor(currentPrice, reference), AppUtil.normalColor, AppUtil.volumeColor },
              { AppUtil.normalColor, priceColor(getQuoteField(fields, 6), reference), AppUtil.normalColor, priceColor(getQuoteField(fields, 7), reference), AppUtil.normalColor, AppUtil.volumeColor },
              { AppUtil.normalColor, priceColor(getQuoteField(fields, 1), reference), AppUtil.volumeColor, AppUtil.normalColor, priceColor(getQuoteField(fields, 3), reference), AppUtil.volumeColor },
              { AppUtil.normalColor, priceColor(getQuoteField(fields, 8), reference), AppUtil.volumeColor, AppUtil.normalColor, priceColor(getQuoteField(fields, 16), reference), AppUtil.volumeColor },
              { AppUtil.normalColor, priceColor(getQuoteField(fields, 10), reference), AppUtil.volumeColor, AppUtil.normalColor, priceColor(getQuoteField(fields, 18), reference), AppUtil.volumeColor },
              { AppUtil.normalColor, priceColor(getQuoteField(fields, 12), reference), AppUtil.volumeColor, AppUtil.normalColor, priceColor(getQuoteField(fields, 20), reference), AppUtil.volumeColor },
              { AppUtil.normalColor, priceColor(getQuoteField(fields, 14), reference), AppUtil.volumeColor, AppUtil.normalColor, priceColor(getQuoteField(fields, 22), reference), AppUtil.volumeColor } };
        }
        catch (Exception localException)
        {
          for (; i < quoteTable.length; i++)
          {
            for (int j = 0; j < quoteTable[i].length; j++)
            {
              colorTable[i][j] = AppUtil.normalColor;
            }
          }
        }
        if (record.isCftStyle() && (getQuoteField(fields, 24).equals("") || getQuoteField(fields, 24).equals("--")))
        {
          quoteTable[0][4] = "";
          quoteTable[0][5] = "";
        }
      }
      else
      {
        quoteTotal = "";
        prevClose = "0.00";
        resetQuoteTable();
      }
    }
    // The account grid is parsed in quote mode too, so the tradable count stays current.
    parseAccountGrid(linkRequest);
    // Saves the typed quantity so the following form refresh does not empty it.
    volumeText = volumeInput.getText().toString();
    return true;
  }

  /**
   * Prefixes the formatted tradable count with the buy or sell wording for the page type. Other
   * types show just the number. In mode 0 the view is hidden.
   */
  public void updateAvailableText()
  {
    String text = formatNumber(maxTradeCount, 2);
    switch (pageInfo.pageType)
    {
      case 2103:
      case 2151:
      case 3005:
      case 3007:
      case 3009:
      case 13016:
        text = "可买 " + text;
        break;
      case 2104:
      case 2152:
      case 3006:
      case 3008:
      case 3010:
      case 12319:
      case 13017:
        text = "可卖 " + text;
        break;
      default:
        break;
    }
    availableCountView.setText(text);
    if (AppConfig.config.tradeOptions.getMode() == 0)
    {
      availableCountView.setVisibility(8);
    }
  }

  /**
   * The share reply is shown in dialog 937, and the trade is then cleared.
   */
  protected boolean handleShareResult(LinkRequest linkRequest) throws Exception
  {
    startDialog(937, "", linkRequest.errorMessage, 1);
    ClearTradeData(2, linkRequest.errorNo, linkRequest.action);
    return true;
  }

  /**
   * True for brokerIds 1200, 2100, 2103, 2303 and 3800, and for any brokerId in the cft style;
   * false otherwise.
   */
  public boolean showPriceArrows()
  {
    boolean result = true;
    switch (AppConfig.config.brokerId)
    {
      case 1200:
      case 2100:
      case 2103:
      case 2303:
      case 3800:
        break;
      default:
        if (record.isCftStyle())
        {
          break;
        }
        switch (pageInfo.pageType)
        {
          case 12345:
            result = false;
            return result;
          default:
            result = false;
            return result;
        }
    }
    return result;
  }

  /**
   * Builds the body for each outgoing action. The fill methods add parameters to linkRequest and
   * return null. Actions without a case also get null.
   */
  @Override
  public byte[] setData(LinkRequest linkRequest) throws Exception
  {
    byte[] data;
    switch (linkRequest.action)
    {
      case 33:
        data = fillQuote33Request(linkRequest);
        break;
      case 110:
      case 350:
      case 351:
      case 5102:
        data = fillOrderParams(linkRequest);
        break;
      case 116:
        data = fillHoldingQuery(linkRequest);
        break;
      case 117:
      case 5106:
        data = fillHoldingQuery(linkRequest);
        break;
      case 150:
      case 151:
      case 159:
        data = fillQuoteRequest(linkRequest);
        break;
      case 41139:
        data = fillShareRequest(linkRequest);
        break;
      default:
        data = null;
        break;
    }
    return data;
  }

  /**
   * Sets pageInfo.title from PARAM_TITLE, or by page type when that is empty. On a pad, buy and
   * sell pages look up the title in the current HqMenuPage rows.
   */
  @Override
  public void setTitle()
  {
    pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);
    if (AppUtil.isEmpty(pageInfo.title))
    {
      switch (pageInfo.pageType)
      {
        case 2103:
        case 2151:
          if (AppConfig.config.isPhone)
          {
            pageInfo.title = "委托买入";
            break;
          }
          try
          {
            PadViewGroup group = (PadViewGroup) record.getViewGroup(m_pView);
            if (group.currentView instanceof HqMenuPage)
            {
              // A menu row matches when its column 3 equals the page type, and the title is then
              // its column 2. Any failure, such as a non-pad view group, falls back to the fixed
              // title.
              int length = ((HqMenuPage) group.currentView).pageInfo.gridData.length;
              for (int i = 0; i < length; i++)
              {
                if (((HqMenuPage) group.currentView).pageInfo.gridData[i][3].equals("" + pageInfo.pageType))
                {
                  pageInfo.title = ((HqMenuPage) group.currentView).pageInfo.gridData[i][2];
                  break;
                }
              }
            }
          }
          catch (Exception localException)
          {
            pageInfo.title = "委托买入";
          }
          break;
        case 2104:
        case 2152:
          if (AppConfig.config.isPhone)
          {
            pageInfo.title = "委托卖出";
            break;
          }
          try
          {
            PadViewGroup group = (PadViewGroup) record.getViewGroup(m_pView);
            if (group.currentView instanceof HqMenuPage)
            {
              int length = ((HqMenuPage) group.currentView).pageInfo.gridData.length;
              for (int i = 0; i < length; i++)
              {
                if (((HqMenuPage) group.currentView).pageInfo.gridData[i][3].equals("" + pageInfo.pageType))
                {
                  pageInfo.title = ((HqMenuPage) group.currentView).pageInfo.gridData[i][2];
                  break;
                }
              }
            }
          }
          catch (Exception localException)
          {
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
        case 16016:
          pageInfo.title = "零股卖出";
          break;
        default:
          break;
      }
    }
    updateTitle();
  }

  /**
   * Maps the page type to a toolbar preference key and builds the buttons from that table.
   * Unlisted types use the empty key.
   */
  @Override
  public void setToolBar()
  {
    String barName = "";
    switch (pageInfo.pageType)
    {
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
    setToolBar(null, m_arrButton);
  }

  /**
   * Builds the code row: label, numeric input and the name view. Sell-side pages get an icon that
   * starts a RefreshTaskListener; page 12345 locks the input.
   */
  protected void buildStockCodeRow()
  {
    stockCodeRow = pageInfo.pageType != 2111
        ? newMultyLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheadernoline"), 1)
        : newMultyLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"), 0);
    // Page 2111 uses the center background with no top padding, because the operation header sits
    // above it.
    stockCodeRow.setPadding(stockCodeRow.getPaddingLeft(), pageInfo.pageType != 2111 ? stockCodeRow.getPaddingTop() : 0, stockCodeRow.getPaddingRight(), 0);
    String labelText = "股票代码";
    if (AppConfig.config.brokerId == 1500 || AppConfig.config.brokerId == 1501)
    {
      labelText = "证券代码";
    }
    TextView label = newTextView(labelText, -1, record.textSize, -2, 0);
    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
    labelParams.rightMargin = labelMargin;
    label.setLayoutParams(labelParams);
    stockCodeInput = newEditText(labelText, inputWidth, -2);
    if (AppConfig.config.brokerId == 2103)
    {
      stockCodeInput.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_spinnerbg04"));
    }
    stockCodeInput.setInputType(2);
    // The length limit applies while typing; updateCodeInput raises it to 100 to show "name code".
    stockCodeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxCodeLength) });
    stockCodeInput.setClearable(true);
    if (!AppUtil.isEmpty(stockCode))
    {
      stockCodeInput.setText(stockCode);
    }
    SetTextChanged(stockCodeInput);
    switch (pageInfo.pageType)
    {
      case 2104:
      case 2152:
      case 3006:
      case 3008:
      case 3010:
      case 4633:
      case 4635:
      case 4637:
      case 12319:
      case 13017:
        if (AppConfig.config.brokerId != 2800 && AppConfig.config.brokerId != 2801)
        {
          // brokerIds 2800 and 2801 keep the icon click but show no icon.
          stockCodeInput.setRightIcon(getResources().getDrawable(AppUtil.getDrawableId(AppConfig.activity, "tzt_edittext_dlgbg")), true);
        }
        stockCodeInput.setOnIconClickListener(new RefreshTaskListener(this));
        break;
      case 12345:
        stockCodeInput.setEnabled(false);
        stockCodeInput.setClickable(false);
        break;
      default:
        break;
    }
    stockNameView = new TextView(getContext());
    stockNameView.setLayoutParams(new LinearLayout.LayoutParams(record.scaleDp(90), -2));
    stockNameView.setTextSize(record.textSize);
    stockCodeRow.addView(label);
    stockCodeRow.addView(stockCodeInput);
    stockCodeRow.addView(stockNameView);
    if (record.isCftStyle())
    {
      label.setTextSize(record.textSize + 2);
      stockNameView.setPadding(m_nBorderPadding, stockNameView.getPaddingTop(), stockNameView.getPaddingRight(), stockNameView.getPaddingBottom());
    }
  }

  /**
   * Builds the account row, whose selector opens the account choice through accountClick.
   */
  protected void buildAccountRow()
  {
    accountRow = newMultyLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"), 0);
    accountRow.setPadding(accountRow.getPaddingLeft(), 0, accountRow.getPaddingRight(), 0);
    TextView label = newTextView("股东账号", -1, record.textSize, -2, 0);
    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
    labelParams.rightMargin = labelMargin;
    label.setLayoutParams(labelParams);
    accountSelectView = newTextView(" 点击选择账号", -1, record.textSize, record.scaleDp(GetBodyWidth() / 2), 8);
    accountSelectView.setBackgroundDrawable(AppConfig.spinnerBackground2);
    accountSelectView.setHint(" 点击选择账号");
    accountSelectView.setTextColor(AppUtil.normalColor);
    accountSelectView.setPadding(m_nBorderPadding * 2, 0, 0, 0);
    LinearLayout.LayoutParams selectParams = new LinearLayout.LayoutParams(-1, record.scaleDp(45));
    selectParams.weight = 1.0F;
    accountSelectView.setGravity(17);
    accountSelectView.setLayoutParams(selectParams);
    accountSelectView.setOnClickListener(accountClick);
    accountRow.addView(label);
    accountRow.addView(accountSelectView);
    if (record.isCftStyle())
    {
      label.setTextSize(record.textSize + 2);
    }
  }

  /**
   * Builds a holdings query filtered by the current code, starting at position 0 with up to 999
   * rows.
   */
  public byte[] fillHoldingQueryRequest(LinkRequest linkRequest) throws Exception
  {
    try
    {
      linkRequest.startRequest();
      linkRequest.addParam("StartPos", "0");
      linkRequest.addParam("StockCode", stockCode);
      linkRequest.addParam("MaxCount", "999");
    }
    catch (Exception localException)
    {
      Logger.debug("error", Logger.getStackTrace(localException));
    }
    return null;
  }

  /**
   * Only pages 2151 and 2152 get a price type row. The SH and SZ tables are loaded here from
   * preferences.
   */
  protected void buildEntrustModeRow()
  {
    switch (pageInfo.pageType)
    {
      case 2151:
      case 2152:
      {
        entrustModeLayout = newMultyLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"), 0);
        entrustModeLayout.setPadding(entrustModeLayout.getPaddingLeft(), 0, entrustModeLayout.getPaddingRight(), 0);
        TextView label = newTextView("委托方式", -1, record.textSize, -2, 0);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
        labelParams.rightMargin = labelMargin;
        label.setLayoutParams(labelParams);
        shPriceTypes = AppUtil.splitTable(AppConfig.getPreferences().getValue("tztstockpricetypehz", 4));
        szPriceTypes = AppUtil.splitTable(AppConfig.getPreferences().getValue("tztstockpricetypesz", 4));
        priceTypeLayout = newMultyLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"), 0);
        entrustModeView = newTextView("委托方式", -1, record.textSize, record.scaleDp(GetBodyWidth() / 2), 8);
        entrustModeView.setBackgroundDrawable(AppConfig.spinnerBackground3);
        entrustModeView.setHint(" 委托方式");
        entrustModeView.setTextColor(AppUtil.normalColor);
        LinearLayout.LayoutParams selectParams = new LinearLayout.LayoutParams(-1, record.scaleDp(45));
        selectParams.weight = 1.0F;
        entrustModeView.setLayoutParams(selectParams);
        entrustModeView.setOnClickListener(entrustModeClick);
        entrustModeView.setPadding(m_nBorderPadding * 2, 0, 0, 0);
        entrustModeView.setGravity(16);
        entrustModeLayout.addView(label);
        entrustModeLayout.addView(entrustModeView);
        if (record.isCftStyle())
        {
          label.setTextSize(record.textSize + 2);
        }
        break;
      }
      default:
        break;
    }
  }

  /**
   * Builds the action 33 quote request. The buy or sell flag chosen by page type is also stored in
   * extra, which sendQuoteRequest reads back: "1" leads to a 151 request and anything else to 150.
   */
  public byte[] fillQuote33Request(LinkRequest linkRequest) throws Exception
  {
    String buySell = "0";
    switch (pageInfo.pageType)
    {
      case 2103:
      case 3005:
      case 3007:
      case 3009:
      case 13016:
        buySell = "0";
        break;
      case 2104:
      case 3006:
      case 3008:
      case 3010:
      case 12319:
      case 13017:
        buySell = "1";
        break;
      case 2110:
        buySell = "1";
        break;
      case 2111:
        buySell = "1";
        break;
      case 2151:
        buySell = "0";
        break;
      case 2152:
        buySell = "1";
        break;
      default:
        break;
    }
    try
    {
      linkRequest.extra = buySell;
      linkRequest.startRequest();
      linkRequest.addParam("StockCode", stockCode);
      linkRequest.addParam("BuySell", buySell);
      linkRequest.addParam("NewMarketNo", marketNo);
      if (!AppUtil.isEmpty(accountType))
      {
        linkRequest.addParam("WTACCOUNTTYPE", accountType);
      }
      linkRequest.addParam("Price", priceText);
    }
    catch (Exception localException)
    {
      Logger.debug("error", Logger.getStackTrace(localException));
    }
    return null;
  }

  /**
   * Builds the price row: label, minus arrow, decimal input and plus arrow. Page 12345 locks the
   * input.
   */
  protected void buildPriceRow()
  {
    priceRow = newMultyLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"), 0);
    priceRow.setPadding(priceRow.getPaddingLeft(), 0, priceRow.getPaddingRight(), 0);
    priceLabel = newTextView("委托价格", -1, record.textSize, -2, 0);
    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
    labelParams.rightMargin = labelMargin;
    priceLabel.setLayoutParams(labelParams);
    priceMinusButton = new ImageView(getContext());
    LinearLayout.LayoutParams minusParams = new LinearLayout.LayoutParams(getAddAndSubSize(), getAddAndSubSize());
    if (record.isCftStyle())
      minusParams.setMargins(0, 0, 0, 0);
    else if (AppConfig.config.brokerId == 2103)
      minusParams.setMargins(0, 0, -3, 0);
    else
      minusParams.setMargins(m_nBorderPadding, 0, m_nBorderPadding, 0);
    priceMinusButton.setLayoutParams(minusParams);
    if (AppConfig.config.brokerId == 1600)
      priceMinusButton.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_arrowdown"));
    else if (record.isCftStyle())
      priceMinusButton.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_arrowdown_cft"));
    else
      priceMinusButton.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_arrowdown1"));
    priceMinusButton.setOnClickListener(new FocusAndActionClickListener(this));
    priceInput = newEditText("委托价格", inputWidth - (showArrows ? getAddAndSubSize() + m_nBorderPadding : 0), -2);
    // 8194 is TYPE_CLASS_NUMBER with TYPE_NUMBER_FLAG_DECIMAL, so the input accepts decimals.
    priceInput.setInputType(8194);
    if (AppConfig.config.brokerId == 2103)
    {
      LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(-2, getAddAndSubSize());
      inputParams.weight = 1.0F;
      priceInput.setLayoutParams(inputParams);
      priceInput.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_arrowtext"));
    }
    // Registers focus handling, so losing focus reaches onFocusChange and the tradable count is
    // refreshed.
    SetFocusChanged(priceInput);
    if (priceText != null && priceText.length() > 0)
    {
      setPriceText(priceText, "AddPriceView");
    }
    pricePlusButton = new ImageView(getContext());
    LinearLayout.LayoutParams plusParams = new LinearLayout.LayoutParams(getAddAndSubSize(), getAddAndSubSize());
    if (record.isCftStyle())
    {
      plusParams.setMargins(0, 0, 0, 0);
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) priceInput.getLayoutParams();
      layoutParams.weight = 1.0F;
      priceInput.setLayoutParams(layoutParams);
    }
    else if (AppConfig.config.brokerId == 2103)
      plusParams.setMargins(-5, 0, -3, 0);
    else
      plusParams.setMargins(m_nBorderPadding, 0, 0, 0);
    pricePlusButton.setLayoutParams(plusParams);
    if (AppConfig.config.brokerId == 1600)
      pricePlusButton.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_arrowup"));
    else if (record.isCftStyle())
      pricePlusButton.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_arrowup_cft"));
    else
      pricePlusButton.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_arrowup1"));
    pricePlusButton.setOnClickListener(new FocusAndSubmitClickListener(this));
    priceRow.addView(priceLabel);
    priceRow.addView(priceMinusButton);
    priceRow.addView(priceInput);
    priceRow.addView(pricePlusButton);
    switch (pageInfo.pageType)
    {
      case 12345:
        priceInput.setEnabled(false);
        priceInput.setClickable(false);
        break;
      default:
        break;
    }
  }

  /**
   * Builds the holdings list query used by actions 116, 117 and 5106, starting at position 1 with
   * up to 999 rows.
   */
  public byte[] fillHoldingQuery(LinkRequest linkRequest) throws Exception
  {
    try
    {
      linkRequest.startRequest();
      linkRequest.addParam("StartPos", "1");
      linkRequest.addParam("MaxCount", "999");
    }
    catch (Exception localException)
    {
      Logger.debug("error", Logger.getStackTrace(localException));
    }
    return null;
  }

  /**
   * Finds the row whose main flag column is "1" and takes its usable funds. The funds stay empty
   * when no row matches. Missing or out-of-range column indexes show dialog 941. It always returns
   * true.
   */
  protected boolean parseMainAccount(LinkRequest linkRequest)
    throws Exception
  {
    int usableIndex = linkRequest.responseData.getInt("USABLEINDEX", -1);
    // MainAccountindex falls back to mainflagIndex, and then to -1.
    int mainIndex = linkRequest.responseData.getInt("MainAccountindex", linkRequest.responseData.getInt("mainflagIndex", -1));
    String grid = linkRequest.responseData.getString("Grid");
    bankAvailable = "";
    if (grid != null)
    {
      String[][] rows = LinkRequest.splitRecords(grid, LinkRequest.countChar(grid, 13));
      if (rows != null && rows.length > 0)
      {
        if (usableIndex >= 0 && usableIndex < rows[0].length && mainIndex >= 0 && mainIndex < rows[0].length)
        {
          for (String[] row : rows)
          {
            if ("1".equals(row[mainIndex]))
            {
              bankAvailable = row[usableIndex];
              return true;
            }
          }
          return true;
        }
        startDialog(941, "", "未提供主账号标识", 3);
      }
    }
    return true;
  }

  /**
   * Builds the trade-side quote request for actions 150, 151 and 159: code, check flag, price
   * type, direction, and either account details (quote mode) or the account list flag.
   */
  protected byte[] fillQuoteRequest(LinkRequest linkRequest) throws Exception
  {
    try
    {
      linkRequest.startRequest();
      linkRequest.addParam("StartPos", "1");
      linkRequest.addParam("MaxCount", "100");
      linkRequest.addParam("StockCode", stockCode);
      linkRequest.addParam("NeedCheck", needCheckFlag);
      // After the price field loses focus, the typed price is sent so the tradable count is
      // computed at that price.
      if (priceRequestPending && priceInput != null)
      {
        linkRequest.addParam("Price", priceInput.getText().toString());
        Logger.debug("IsBg150", "Price=" + priceInput.getText().toString());
      }
      if (pageInfo.pageType == 12319)
      {
        linkRequest.addParam("PriceType", "4");
      }
      else if (pageInfo.pageType == 2110)
      {
        linkRequest.addParam("PriceType", "P");
      }
      linkRequest.addParam("PriceType", AppUtil.isEmpty(priceTypeCode) ? "0" : priceTypeCode);
      // Only action 150 asks for the batch information and resets the stored result first, so
      // parseQuoteData reads a fresh value.
      if (linkRequest.action == 150)
      {
        commBatchFlag = "1";
        commBatchResult = -2;
        commBatchMessage = "";
        linkRequest.addParam("CommBatchEntrustInfo", commBatchFlag);
      }
      // A config tradeMode of 2 (except brokerId 1900) sends a direction code by page type.
      // Otherwise the direction follows the action: B for 150 and S for 151.
      if (AppConfig.config.tradeMode == 2 && AppConfig.config.brokerId != 1900)
      {
        String direction = "";
        switch (pageInfo.pageType)
        {
          case 2103:
          case 2151:
            direction = "1";
            break;
          case 2104:
          case 2152:
            direction = "2";
            break;
          case 3005:
          case 12318:
            direction = "1";
            break;
          case 3006:
            direction = "2";
            break;
          case 3007:
            direction = "57";
            break;
          case 3008:
            direction = "58";
            break;
          case 3009:
          case 13016:
            direction = "59";
            break;
          case 3010:
          case 13017:
            direction = "60";
            break;
          default:
            break;
        }
        if (!AppUtil.isEmpty(direction))
        {
          linkRequest.addParam("Direction", direction);
        }
      }
      else
      {
        switch (linkRequest.action)
        {
          case 150:
            linkRequest.addParam("Direction", "B");
            break;
          case 151:
            linkRequest.addParam("Direction", "S");
            break;
          default:
            break;
        }
      }
      if (AppConfig.config.isQuoteMode())
      {
        linkRequest.addParam("Account", AppConfig.accountSession.accountNo);
        String inputPrice = priceInput.getText().toString();
        if (AppUtil.isEmpty(inputPrice))
        {
          linkRequest.addParam("Price", priceText);
        }
        else if ("市价委托".equals(inputPrice))
        {
          // The market-order text put in by updatePriceTypes is sent as price "1".
          linkRequest.addParam("Price", "1");
        }
        else
        {
          linkRequest.addParam("Price", priceInput.getText().toString());
        }
        linkRequest.addParam("AccountIndex", "2");
        if (accountList != null && accountList.length >= 1 && m_nSelectIndex1 >= 0 && m_nSelectIndex1 < accountList.length)
        {
          String type = accountList[m_nSelectIndex1][1];
          // The displayed account type names are mapped to the codes SHACCOUNT, SZACCOUNT and
          // SBACCOUNT; any other name is sent unchanged.
          if (accountList[m_nSelectIndex1][1].equals("上海A"))
            type = "SHACCOUNT";
          else if (accountList[m_nSelectIndex1][1].equals("深圳A"))
            type = "SZACCOUNT";
          else if (accountList[m_nSelectIndex1][1].equals("三板A"))
            type = "SBACCOUNT";
          linkRequest.addParam("WTAccountType", type);
          linkRequest.addParam("WTAccount", accountList[m_nSelectIndex1][0]);
        }
        else
        {
          if (!AppUtil.isEmpty(accountType))
          {
            linkRequest.addParam("WTACCOUNTTYPE", accountType);
          }
          if (!AppUtil.isEmpty(accountCode))
          {
            linkRequest.addParam("WTAccount", accountCode);
          }
        }
      }
      else
      {
        linkRequest.addParam("AccountList", "1");
        if (!AppUtil.isEmpty(marketNo))
        {
          linkRequest.addParam("NewMarketNo", marketNo);
        }
      }
    }
    catch (Exception localException)
    {
      Logger.debug("error", Logger.getStackTrace(localException));
    }
    return null;
  }

  /**
   * Reads TransTypeIndex and takes the transaction type from that column of the second record.
   * Nothing is read when MaxCount is 0 or less, or when the grid is missing.
   */
  public boolean parseTransType(LinkRequest linkRequest)
    throws Exception
  {
    int count = linkRequest.responseData.getInt("MaxCount");
    if (count > 0)
    {
      transTypeColumn = linkRequest.responseData.getInt("TransTypeIndex", -1);
      String grid = linkRequest.responseData.getString("Grid");
      if (grid != null)
      {
        String[][] rows = LinkRequest.splitRecords(grid, count);
        if (transTypeColumn < rows[0].length)
          transactionType = rows[1][transTypeColumn];
      }
    }
    return true;
  }
}
