package com.zalravel.android.simple.layout.fund;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.TradeCallback;

public class BaseTradeView extends PageLayout implements TradeCallback
{
    protected String stockCode;
    protected String stockName;
    protected String marketNo;
    
    protected String bankVolume;

    protected String totalVolume;

    protected String price;
    protected String extraText2;
    protected String[][] levelTexts;
    protected int[][] colorTable;
    protected String prevClose; //昨收
    protected String priceText;
    protected String volume;
    protected String inputPrice;
    protected String quoteData ;
    protected String buySellCode ;
    protected String lastStockCode; 
    
    protected String[][] depthRows   ;
    protected int[][] depthColors; 
    
    protected LinearLayout accountRow, entrustRow,
            entrustSelectRow;
    
    protected TextView accountSelector;

    protected ImageView accountArrow;

    protected TextView entrustModeView;
    
    protected ImageView entrustSelector;
    
    protected View.OnClickListener accountClickListener;

    protected View.OnClickListener entrustClickListener;
    
    protected String[][] accountRows;
    
    public String[][] priceTypesHz;  // 沪
    public String[][] buyTable;      // 深
    protected String[][] accountListAlt;
    protected String accountCode;
    protected int labelMargin;
    protected int emptyTextColor;

    // Picks the toolbar layout for the current page.
    @Override
    public void setToolBar() {
        String barName = "";
        // Only pages 4022 and 4023 keep the name set by this switch. The second switch overrides
        // it for 4001 to 4006, and any other page leaves barName empty.
        switch (pageInfo.pageId) {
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
        // This switch runs after the first one and wins for 4001 to 4006, so each of those pages
        // gets its own bar instead of the generic buy or sell bar.
        switch (pageInfo.pageId) {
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
        // The bar definition is read from preferences under barName and parsed as a table.
        m_arrButton = AppUtil.parseTable(AppConfig.getPreferences().getValue(barName, 6));
        setToolBar(null, m_arrButton);
    }

	/**
	 * This builds the holder-account row: a label, a clickable selector, and an arrow that shares
	 * the selector's click listener.
	 */
	public void buildAccountRow() {
        accountRow = newMultyLinearLayout(AppUtil.getDrawableId(getContext(),
                "tzt_tablegroupcellcenternoline"), 0);
        // Ids come from hashCode, so they are not stable across runs and must not be saved or
        // compared between instances.
        accountRow.setId(accountRow.hashCode());
        accountRow.setPadding(accountRow.getPaddingLeft(), 0,
                accountRow.getPaddingRight(), 0);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The row is fixed at 45dp.
        LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(
                -1, record.dip(45));
        
        accountRow.setLayoutParams(localLayoutParams1);
        TextView ac_x = newTextView("股东账号", -1, record.textSize, -2, 0);
        LinearLayout.LayoutParams ac_ly = new LinearLayout.LayoutParams(-2, -2);
        ac_ly.rightMargin = labelMargin;
        ac_x.setLayoutParams(ac_ly);
        accountRow.addView(ac_x);

        localLayoutParams1 = new LinearLayout.LayoutParams(-1, record.dip(45));
        accountSelector = newTextView("点击选择账号", -1, record.textSize, -1, 0);
        accountSelector.setBackgroundDrawable(AppUtil.selectorBackground);
        // 17 is Gravity.CENTER.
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
        if (record.isLargeStyle())
        {
        	accountArrow.setImageResource(AppUtil.getDrawableId(getContext(),
            "tzt_arrowup"));
        }
        else
        	accountArrow.setImageResource(AppUtil.getDrawableId(getContext(),
            "tzt_arrowup1"));
        accountArrow.setOnClickListener(accountClickListener);
        // 8 is View.GONE. The arrow is created and wired up but is never shown here.
        accountArrow.setVisibility(8); 
        accountRow.addView(accountSelector);
        accountRow.addView(accountArrow);
        
        // Large style makes the label two units bigger than record.textSize.
        if(record.isLargeStyle())
        		ac_x.setTextSize(record.textSize + 2);
        
    }
	
    /**
     * The request is filled in place and the method always returns null. Any exception, including
     * a bad account index, is logged and swallowed, so the caller cannot tell a partly filled
     * request from a complete one.
     */
    public byte[] fillTradeRequest(LinkRequest request) throws Exception {
    	try {
            // The request is reset first, so no parameters from an earlier send are carried over.
            request.reset();
            // Page 1989 takes its account from accountSession and its holder rows from
            // accountListAlt. Every other page uses addressLoader and accountRows.
            if (pageInfo.pageId == 1989) {
            	request.setParam("Account", AppConfig.accountSession.account);
            }else {
            	request.setParam("Account", AppConfig.addressLoader.account);
            }
            request.setParam("StockCode", stockCode);
            if (pageInfo.pageId == 1989) {
            	 // m_nSelectIndex1 must be a valid row of accountListAlt. Column 0 is the account
            	 // and column 1 is its type.
            	 request.setParam("WTAccount", accountListAlt[m_nSelectIndex1][0]);
                 request.setParam("WTAccountType", accountListAlt[m_nSelectIndex1][1]);
            }else {
            	request.setParam("WTAccount", accountRows[m_nSelectIndex1][0]);
                request.setParam("WTAccountType", accountRows[m_nSelectIndex1][1]);
            }
            
            // Selection 0 maps to direction "1". Any other selection maps to "2".
            request.setParam("Direction", (this.m_nSelectIndex2 == 0) ? "1" : "2"); 
            request.setParam("Volume", volume);
            // Only tradeMode 0 and 2 add extra fields. Both read accountListAlt at
            // m_nSelectIndex3, so that index must be valid for accountListAlt even on pages that
            // fill WTAccount from accountRows.
            if ( AppConfig.config.tradeMode== 0) {
            	request.setParam("PFUNDACCOUNT",AppConfig.hkStockCache.account );
            	request.setParam("PWTACCOUNT",this.accountListAlt[this.m_nSelectIndex3][0]);
                request.setParam("Lead",AppConfig.hkStockCache.lead );
               
                
            }else if ( AppConfig.config.tradeMode== 2) {
            	request.setParam("PWTACCOUNT",this.accountListAlt[this.m_nSelectIndex3][0]);
            	// This is one-based. Selection 0 sends "1" and selection 1 sends "2".
            	request.setParam("CREDITTYPE", ""+(m_nSelectIndex2+1)); 
            }
            
        } catch (Exception ex) {
            Log.e("error", Log.getStackTraceString(ex));

        }
		return null;
    }
    
    /**
     * This builds the entrust-mode row. It also loads the Shanghai and Shenzhen price-type tables,
     * so those tables are only filled after this runs.
     */
    protected void buildEntrustRow() {
        entrustRow = newMultyLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"), 0); 
        entrustRow.setPadding(entrustRow.getPaddingLeft(), 0,
        		entrustRow.getPaddingRight(), 0);
        TextView ac_x = newTextView("委托方式", -1, record.textSize, -2, 0);
        LinearLayout.LayoutParams ac_ly = new LinearLayout.LayoutParams(-2, -2);
        ac_ly.rightMargin = labelMargin;
        ac_x.setLayoutParams(ac_ly);

        priceTypesHz = AppUtil.parseTable(AppConfig.getPreferences().getValue("tztstockpricetypehz", 4)); // 沪
        buyTable = AppUtil.parseTable(AppConfig.getPreferences().getValue("tztstockpricetypesz", 4)); // 深
 
        entrustSelectRow = newMultyLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"), 0);
        entrustModeView = newTextView("委托方式", -1, record.textSize, record.dip(GetBodyWidth() / 2), 8);
        entrustModeView.setBackgroundDrawable(AppUtil.dropdownBackground);
        entrustModeView.setHint(" 委托方式");
        entrustModeView.setTextColor(emptyTextColor);
        LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-1, record.dip(45));
        // Weight 1 lets the mode view take the space left after the label.
        localLayoutParams1.weight = 1.0F;
        entrustModeView.setLayoutParams(localLayoutParams1);
        entrustModeView.setOnClickListener(entrustClickListener);
        entrustModeView.setPadding(2 * m_nBorderPadding, 0, 0, 0);
        entrustModeView.setGravity(Gravity.CENTER);
        
        entrustRow.addView(ac_x);
        entrustRow.addView(entrustModeView); 
        
        if(record.isLargeStyle())
    		ac_x.setTextSize(record.textSize + 2);
    }
    
	/**
	 * When quotes are skipped, none of the quote or depth fields are touched. The grid is still
	 * parsed and the fund values are still refreshed either way.
	 */
	protected boolean parseQuoteResponse(LinkRequest request) throws Exception {
	    if (!AppConfig.config.isQuoteSkipped()) {

	    String bankVol = request.response.getValue("BankVolume");
	    bankVolume = (bankVol != null) ? bankVol : "";

	    String lsh = request.response.getValue("BankLsh");
	    // bankVolume ends up holding BankLsh only when BankVolume was missing or empty and BankLsh
	    // is present. In every other case, including a non-empty BankVolume, it ends up empty.
	    if (lsh != null && (bankVolume == null || bankVolume.equals(""))) {
	        bankVolume = lsh;
	    }else {
	    	bankVolume = "";
	    }
	    
	    
	    String name = request.response.getValue("Title");
	    stockName = (name != null) ? name : "";
	    
	    String nowCode = request.response.getValue("StockCode");
	    // A missing StockCode keeps the previous code. A null code therefore stays null, and the
	    // comparison further down depends on it.
	    if (nowCode != null)
	    	stockCode = nowCode;

	    String price = request.response.getValue("ContactID");
	    if (price != null) {
	        // The price is replaced only on the first response or when the code changes. Later
	        // responses for the same code keep whatever price is already held.
	        if (lastStockCode == null || !stockCode.equals(lastStockCode)) {
	        	this.price = price;
	        }
	        lastStockCode = stockCode;
	    }else {
	    	lastStockCode = stockCode;
	    }

	    // Pages that deal the latest price use the Price field and fall back to empty. Other pages
	    // show the held price as the latest.
	    if(IsDealNewPriceWithContactID(pageInfo.pageId)) { 
		    String dealPrice = request.response.getValue("Price");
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

	    request.response.getValue("Volume");

	    request.response.getValue("Amount");

	    String buySell = request.response.getValue("buysell");
	    if (buySell != null) {
	    	buySellCode = stockCode;
	        quoteData = buySell;
	        // The buysell fields are pipe-separated and read by position: 0 is the total, 1 to 4
	        // are the first bid and ask, 5 is the previous close, 6 and 7 are the limits, 8 to 23
	        // are levels two to five, 24 is the current volume and 25 is the change. itemOrEmpty
	        // supplies a value when an index is missing.
	        String[] parts = AppUtil.split(quoteData, '|');

	        totalVolume = itemOrEmpty(parts, 0);
	        totalVolume = (totalVolume != null) ? totalVolume : "";
	        prevClose = itemOrEmpty(parts, 5);
	        // There are seven rows of six cells each, and colorTable must keep the same shape cell
	        // for cell.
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
	  		// The previous close is turned into an integer with its decimal point removed, so
	  		// every price passed to comparePrice is compared at that scale. For example, "10.50"
	  		// becomes 1050.
	  		int prevCloseInt = AppUtil.toInt(removeDecimalPoint(prevClose));

		  	  // With portrait locked, volume cells use altVolumeColor. A price that compares to
		  	  // volumeColor is also shown in altVolumeColor.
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
		  		  // Broker 3300 shows volume cells and volume-coloured prices in labelColor.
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
			   // On failure, every cell is set to labelColor over the size of levelTexts, which
			   // writes into the colorTable already held.
			   for (int i = 0; i < levelTexts.length; i++) {
			      for (int j = 0; j < levelTexts[i].length; j++) {
			    	  colorTable[i][j] =  AppUtil.labelColor;   
			      }
			   }
		  }

	        // For brokers 1600 and 1602, an empty or "--" current volume blanks both its label and
	        // its value.
	        if ((AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602))
	        {
		        if (itemOrEmpty(parts, 24).equals("") || itemOrEmpty(parts, 24).equals("--")) {
		        	levelTexts[0][4] = "";
		        	levelTexts[0][5] = "";
			    }
	        }
	        
	    } else {
	    	// Without buysell, the table is reset and the previous close becomes "0.00" so that
	    	// the depth colouring can still parse it.
	    	totalVolume = "";
	    	prevClose = "0.00"; 
	        initQuoteTable();
	    }

	    // 解析 DEPTH
	    String depth = request.response.getValue("LEVEL2BIN");
	    if (!AppUtil.isEmpty(depth)) {
	        // Adding a leading pipe makes the first depth value land at index 1, so the indices
	        // below are one-based. For example, "a|b" becomes "|a|b" and a is read at 1.
	        depth = "|" + depth;  // 确保开头是管道符 
	        String[] parts = AppUtil.split(depth, '|');
	        // These are levels six to ten, with four fields per level: bid price, bid volume, ask
	        // price and ask volume.
	        depthRows = new String[][]{
	            {"买六", itemOrEmpty(parts, 1), itemOrEmpty(parts, 2), "卖六", itemOrEmpty(parts, 3), itemOrEmpty(parts, 4)},
	            {"买七", itemOrEmpty(parts, 5), itemOrEmpty(parts, 6), "卖七", itemOrEmpty(parts, 7), itemOrEmpty(parts, 8)},
	            {"买八", itemOrEmpty(parts, 9), itemOrEmpty(parts, 10), "卖八", itemOrEmpty(parts, 11), itemOrEmpty(parts, 12)},
	            {"买九", itemOrEmpty(parts, 13), itemOrEmpty(parts, 14), "卖九", itemOrEmpty(parts, 15), itemOrEmpty(parts, 16)},
	            {"买十", itemOrEmpty(parts, 17), itemOrEmpty(parts, 18), "卖十", itemOrEmpty(parts, 19), itemOrEmpty(parts, 20)}
	        };

	  	  try {
	  		// Depth prices are coloured against the previous close taken from buysell, or against
	  		// "0.00" when buysell was absent.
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
			   // On failure, every cell is set to labelColor over the size of depthRows, which
			   // writes into the depthColors already held.
			   for (int i = 0; i < depthRows.length; i++) {
			      for (int j = 0; j < depthRows[i].length; j++) {
			    	  depthColors[i][j] =  AppUtil.labelColor;   
			      }
			   }
		  }
	    } else {
	        // No depth data resets the depth table instead of keeping stale levels.
	        initDepthTable();  
	    }
	    }

	    // The grid result is what the method returns. The fund values are refreshed before
	    // returning, whatever that result is.
	    boolean b1 = parseGridResponse(request);  
	    updateFundValues(true, false);
	    return b1;
	}

}
