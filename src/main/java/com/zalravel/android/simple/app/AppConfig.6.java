package com.zalravel.android.simple.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import com.zalravel.android.simple.ajax.AjaxParams;
import com.zalravel.android.simple.base.FileLoader;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.QuoteData;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.RequestHandler;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.layout.toolbar.InfoTabPage;
import com.zalravel.android.simple.layout.toolbar.TradeGridPage;
import com.zalravel.android.simple.tool.AccountInfo;
import com.zalravel.android.simple.tool.AddressConfig;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.data.PhoneInfo;
import com.zalravel.android.simple.ui.NavigationBarForm;
import java.util.Vector;

public class AppConfig {
	public static AccountInfo tradeAccount;
	public static AccountInfo creditAccount;
	public static AccountInfo optionAccount;
	public static AccountInfo futuresAccount;
	public static AccountInfo accountSession;
	public static AppConfig2 config;
	public static Activity activity;
	public static Intent launchIntent;
	public static Vector<AccountInfo> accountList = new Vector<>();
	public static Vector<StockCode> holdingList = new Vector<>();
	public static Vector<StockCode> historyList = new Vector<>();
	public static String mobileCode = "";
	public static boolean isLoginCheckDone = false;
	public static boolean alert2050Shown = false;
	public static boolean alert4020Shown = false;
	public static boolean alert4691Shown = false;
	public static Vector<View> editViews = null;

	public int activeIndex;
	public int addressType;
	public String accountNo;
	public boolean isFullScreen;
	public String[] menuItems;
	public QuoteData lastResult;
	public String[][] cachedTable;
	public PopupWindow popupWindow;
	public AjaxParams dataCache;
	public float scale;
	public int screenWidth;
	public int screenHeight;
	public boolean initialized = false;
	public final int defaultPage;
	public int lineCount;
	public int lastPage;
	public int gridCols;
	public boolean ready;
	public String currentFlag;
	public boolean animated;
	public int pageIndex;
	public String accountType2;
	public String currentTitle;
	public final String appName;
	public final String appVersion;
	public boolean rememberAccount;
	public String customerNo;
	public String refreshStatus;
	public String buySellStatus;
	public String statusText;
	public String ggtRights;
	public String ggtRightsEndDate;
	public String pid;
	
	public void loadPageWithConfig(PadViewGroup base, int labelid, String title, boolean noFade){
		String httpKey = "";
		switch (labelid) {
		case 1013:
			httpKey = "rechargeway";
			break;
		case 1018:
			httpKey = "tztmianzeinfo";
			break;
		case 1019:
			httpKey = "banbeninfos";
			break;
		case 1030:
			httpKey = "tztservercenterurl";
			break;
		case 1140:
			// Codes 1140, 1154 and 1527 need a completed login check. Without it they open the
			// login page and not the requested page.
			if(AppConfig.isLoginCheckDone) {
				base.setTitle(title);			
				base.markCode(labelid);
				return;
			}
			else{
				navigateToLoginPage((PageView) (NavigationBarForm) base.navigationForm);
				return;
			}
		case 1154:
			if(AppConfig.isLoginCheckDone) {
				base.setTitle(title);	
				base.markCode(labelid);
				return;
			}
			else{
				navigateToLoginPage((PageView) (NavigationBarForm) base.navigationForm);
				return;
			}
		case 1535:
			httpKey = "tztkefumyurl";
			break;
		case 1544:
			httpKey = "tztSdyj_Ylyc";
			break;
		case 1622:
			httpKey = "";
			break;
		case 1950:
			httpKey = "tztfwtkurl";
			break;
		case 1951:
			httpKey = "tztyywdurl";
			break;
		case 1527:
			if(AppConfig.isLoginCheckDone) {
				base.setTitle("预警设置");	
				base.markCode(labelid);
				return;
			}
			else{
				navigateToLoginPage((PageView) (NavigationBarForm) base.navigationForm);
				return;
			}
		case 1534:
			httpKey = "tztkefuonlineurl";
			break;
		case 1963:
			httpKey = "tztchaogensetting";
			break;
		case 1966:
			httpKey = "tztgerenzhongxinurl";
			break;
		default:
			base.setTitle(title);			
			base.markCode(labelid);
			return;
		}
		ResourceUtil.readParam("PARAM_HTTPServer", true);		

		// Code 1622 leaves httpKey empty, so it opens nothing here. noFade chooses opening as a
		// sub page over the flagged page open.
		if(!ResourceUtil.isEmpty(httpKey)) {
			base.setTitle(title);
			if(noFade) {
				base.openSubPage(httpKey, labelid);
			}
			else {
				base.openPageWithFlag(httpKey, labelid, false);
			}
		}
	}
	
	public void startMsgService(ViewGroupBase base){
		if (!config.gridEnabled || !getInstance().autoPushMsg) return;

		// A previous launch or a service that is already running triggers saveSession before the
		// service is started again.
		if (AppConfig.launchIntent != null || isServiceRunning(activity, tztMsgService.class.getName())) {
			saveSession();
		}

		tztMsgService.running = true;
		AppConfig.launchIntent = new Intent();
		AppConfig.launchIntent.setClass(activity, tztMsgService.class); 
		activity.startService(AppConfig.launchIntent);
		tztMsgService.setActiveView(base);
		System.out.println("TztPushMsg Rc.StartMsgService()");
	}
	
	public void loadRights(LinkRequest resp){
		if (resp != null) {
			ggtRights = resp.responseData.getStringOr("Ggt_Rights", "");
			ggtRightsEndDate = resp.responseData.getStringOr("Ggt_RightsEndDate", "");
		}
	}
	
	public synchronized void runRequest(LinkRequest resp, PageView base) throws Exception{	}
	
	public void onPageCreated(PageView pageview){
		
	}
		
	public void navigateToView(PageView pageview, View base, PageData page, Rect2 rect2, int code, String title, boolean noAnim, boolean force){
		int newcode = 0;
		boolean mapped = false;
		ViewGroupBase pView = findPageGroup(base);
		if (config.isLandscape){
			if (pView != null) {
				// Tapping the page that is already active does nothing when the child view already
				// shows that same code.
				if (code == config.activePageCode) {
					View vw = pView.findChildByCode(code);
					if (vw instanceof InfoTabPage && ((InfoTabPage)vw).state.code == code){
						return;
					}
					else if (vw instanceof TradeGridPage && ((TradeGridPage)vw).state.code == code){
						return;
					}
				}
				// Without a session or a completed login check, an unrestricted code sends the
				// user to the login page instead of opening the target.
				if (isNotEcifSession() && !AppConfig.isLoginCheckDone && !isRestricted(code)) {
					AppConfig.setSavedOrientation(code);
					navigateToLoginPage(pageview);
				}
				else if (activity instanceof MainActivity) 
					pView.onPageAction(page, base, code, title, noAnim, force);
				else{
					// When another activity is in front, the target code is handed to MainActivity
					// through static fields before it is started.
					Intent intent = new Intent();
					intent.setClassName(activity, MainActivity.class.getName());
					if (intent != null) {
						ResourceUtil.savedIndex = code;
						MainActivity.targetCode = code;
						activity.startActivity(intent);
					}
				}
			}
		}
		else{
			if (pView != null) {
				mapped = false;
				// Codes above 10000 that pass isPairedCode are mapped to code/10, e.g. 12345
				// becomes 1234. The mapped flag then sends the code through the switch below.
				if (code > 10000 && isPairedCode(code)) {
					newcode = code / 10;
					mapped = true;
				}
				else {
					newcode = code;
				}
				// The login, 2050, 4020 and 4691 checks run in this order, and each one stops the
				// navigation. The saved orientation lets the target be reopened afterwards.
				if (!isRestricted(newcode) && !AppConfig.isLoginCheckDone && !isLoggedInFlag()) {
					AppConfig.setSavedOrientation(code);
					navigateToLoginPage(pageview);
				} 
				else if (isFeatureVisible(newcode, 0) && !AppConfig.alert2050Shown){
					AppConfig.setSavedOrientation(code);
					showPopup(2050, null, null, pView);
				}
				else if (isHqPage(newcode) && !AppConfig.alert4020Shown){
					AppConfig.setSavedOrientation(code);
					showPopup(4020, null, null, pView);
				}
				else if (isMarketPage(newcode) && !AppConfig.alert4691Shown){
					// Unlike the branches above, this one saves the mapped code rather than the
					// original one.
					AppConfig.setSavedOrientation(newcode);
					showPopup(4691, null, null, pView);
				}
				else if (newcode > 10000 && isPairedCode(newcode)) {
					int pairedCode = newcode / 10;
				}
				else if (mapped) {
					switch(newcode) {
					case 1061:
						((PadViewGroup) pView).openAddressPage("tztdgzqcftrooturl", 1061);
						((PadViewGroup) pView).setHeaderText("财富通");
						break;
					case 1071:
						String url = ResourceUtil.readParam("PARAM_HTTPServer",false);
						if (ResourceUtil.isEmpty(url)==false) {
							((PadViewGroup) pView).pendingView = null;
							((PadViewGroup) pView).openPageWithFlag("tztdgzqcftrooturl", 1061, true);
							((PadViewGroup) pView).setHeaderText("财富通");
						}							
						break;
					case 1072:
						((PadViewGroup) pView).openAddressPage("tztdgzqcfthudongurl", 1072);
						((PadViewGroup) pView).setHeaderText("TQ互动");
						break;
					case 1962:
						((PadViewGroup) pView).markCode(newcode);
						((PadViewGroup) pView).setHeaderText("我的炒跟");
						break;	
					case 1630:	
						((PadViewGroup) pView).markCode(newcode);
						((PadViewGroup) pView).setHeaderText("投资快速");
						break;	
					case 2103:
					case 2104:
					case 2151:
					case 2152:
					case 12319:
						((PadViewGroup) pView).setHeaderText("");
						((PadViewGroup) pView).refreshGridItem(newcode);
						((PadViewGroup) pView).getHost(((PadViewGroup) pView).host).ResizePage(((PadViewGroup) pView).pageWidth, "2103");		
						break;
					case 2117:
						((PadViewGroup) pView).setHeaderText("");						
						((PadViewGroup) pView).selectRow(newcode);
						break;	
					case 2005:
						showPopup(newcode, null, null, findPageGroup(base));
						break;
					case 4001:
					case 4002:
						((PadViewGroup) pView).setHeaderText(""); 
						((PadViewGroup) pView).updateGrid(newcode);
						((PadViewGroup) pView).getHost(((PadViewGroup) pView).host).ResizePage(((PadViewGroup) pView).pageWidth, "4001");
						break;
					case 4026:
						((PadViewGroup) pView).setTabCode(newcode);
						((PadViewGroup) pView).setHeaderText("担保品划转");
						break;
					case 4015:
						((PadViewGroup) pView).setHeaderText("");
						((PadViewGroup) pView).setTabCode(newcode);
						break;
					default:
						break;
					} 
				}				
				else {
					View vw = pView.findChildByCode(newcode);
					if (vw instanceof MyScrollView) vw = ((MyScrollView) vw).innerView;
					// If no child matches, page 2116 falls back to the 2100 view. Page 2001
					// reopens the saved index and returns without sending a request.
					if (vw == null) {
						if (page.code == 2116){
							vw = pView.findChildByCode(2100);
							if (vw instanceof MyScrollView) vw = ((MyScrollView) vw).innerView;
						}
						else if (page.code == 2001 && pView != null) {
							((PadViewGroup) pView).showPage(ResourceUtil.savedIndex, false);
							return;
						}
					}
					if (vw instanceof RequestHandler)
						((RequestHandler) vw).createReq(false);
				}
			}
		}
	}
	
	public void connectZx(AddressConfig param){
		fillRequest(param, "tztNewZxHostPort", "tztZxHost", "tztZxPort");
	} 
	
	public synchronized void sendText(String value, boolean noappend) {		
		try{
			String message = value;
			String data = "";
			// A message ending in a blank line ("\r\n\r\n") loses its last two characters, so
			// exactly one line break remains before the stored text is appended.
			if(message.endsWith("\r\n\r\n")){
				message = message.substring(0, message.length()-2);
			}
			// A bare line break counts as no message, so only the stored text is written back.
			if(message.equals("\r\n")){
				message = "";
			}
			if(!noappend) {
				data = loadIndicatorText();
			}
			// keep at most 49 of the stored lines
			if (LinkRequest.countChar(data, 13) >= 50) {
				int size = 49;
				String tmp = "";
				for (int i=0; i<size; i++) {
					int len2 = data.indexOf("\r\n");
					// If fewer than 49 separators are found, the loop simply stops collecting.
					// Text after the last "\r\n" is discarded either way, because only tmp is
					// kept.
					if (len2 >= 0) {
						tmp += data.substring(0, len2+2);
						data = data.substring(len2+2, data.length());
					}
				}
				data = tmp;
			}
			// The new message goes in front of the older entries, so the newest entry is always
			// first in the file.
			message = message + data;
			
			// A non-appending loader is created first so that loader is never null. If opening in
			// append mode throws, the write still goes through this first loader.
			FileLoader loader = new FileLoader(27, false);
			try {
				loader = new FileLoader(27, true);				
			} catch(Exception e) {				
			}			
			loader.write(message.getBytes());
			loader.close();
		}catch(Exception e){
			Logger.log("error", Logger.getStackTrace(e));
		}
	}	
		
	public void sendEntries(Vector<StockCode> itemlist, int callback, boolean force) {
		if(itemlist==null) return;
		try{
			String message = "";
			for (int i = 0; i<itemlist.size(); i++) {
				StockCode item = itemlist.elementAt(i);
				// Items without a symbol are left out. Each kept item is written as
				// "label,symbol,code|".
				if (ResourceUtil.hasText(item.symbol)) {
					message = message + item.label + "," +
					          item.symbol + "," +
					          item.code + "|";
				}
			}
			// An empty list is written only when force is set, or when both the given list and the
			// stored list (at most one entry) are empty. Otherwise the stored list is not
			// overwritten by an empty one.
			if (ResourceUtil.isEmpty(message) && !force) {
				boolean empty = itemlist.size()<=0;
				Vector<StockCode> v = loadStockList(callback);
				if (!empty || v.size() > 1) return;
			}
			
			FileLoader loader = new FileLoader(callback, true);
			loader.write(message.getBytes());			
			loader.close();
		}catch(Exception e){
			Logger.log("error", Logger.getStackTrace(e));
		}
	}	
	
	public void addEntry(boolean lv2, StockCode item) {
		addEntryToList(lv2, item, activity);
	}
	
	public void addEntryToList(boolean lv2, StockCode item, Activity activity) {
		// Any existing copy is removed first, so the item appears at most once. When lv2 is true
		// this only removes it.
		item.removeFrom(holdingList);
		if (!lv2) {
			// A new or re-added item goes to the front of holdingList.
			holdingList.insertElementAt(item, 0);
		}
		AppConfig.getInstance().loadSelfStocks();
	}
	
	public void setCachedTable(String[][] source) { 
		if(source!=null){
			int size = 3;
			// Every row gets three columns. Column 0 is trimmed, and column 2 becomes "0" unless
			// it parses to a positive int. If parsing throws, tb[i][2] stays null.
			String tb[][] = new String[source.length][size];
			for(int i=0;i<source.length;i++){
				tb[i][0] = source[i][0].trim();
				tb[i][1] = source[i][1];
				try {
					tb[i][2] = ResourceUtil.toInt(source[i][2])>0?source[i][2]:"0";
				}
				catch(Exception e){}
			}
			cachedTable = tb;
		}
	}	
	
	public void setCachedTableWithNames(String[][] source, String[] names) {
		if(source!=null){
			int size = 3;
			// Row 0 of source is treated as a header and skipped, so the result has
			// source.length-1 rows. An empty source array would give a negative size and throw.
			String tb[][] = new String[source.length-1][size];
			for(int i=1;i<source.length;i++){
				// The name is taken from the last column, using the header row's width.
				tb[i-1][0] = source[i][source[0].length-1].trim();
				int f = source[i][0].indexOf(".");
				if(f >=0){
					// Anything up to and including the first "." is stripped, e.g. "SH.600000"
					// becomes "600000". This also changes the caller's source array in place.
					source[i][0] = source[i][0].substring(f+1, source[i][0].length());
				}
				tb[i-1][1] = source[i][0];
				tb[i-1][2] = "0";
				try{
					// When names is shorter than the data, the extra rows keep "0" as their third
					// column.
					tb[i-1][2] = names[i-1];
				}catch(Exception e){}
			}		
			cachedTable = tb;	
		}
	}
	
	public boolean isPageAllowed(int labelid, LinkRequest resp) {
		// In landscape, codes that need the check are refused unless the last form key is known.
		// Code 1599 is exempt.
		if(config.isLandscape && needsLandscapeCheck(labelid) && !isKnownFormKey(FormBase.lastKey) && labelid != 1599) {
			return false;
		}
		if(resp != null && resp.silent) return false;
		return true;
	}

	public boolean checkNavigation(int labelid, boolean value, ViewGroupBase pView) {	
		if (!config.isLandscape) {
			
			// Returns true whenever login is required. The login page is opened only when value is
			// false, after any open popup has been closed.
			if (!isRestricted(labelid) && !isTradeLoggedIn()) {
				if(!value) {
					if (popupWindow!=null)
						closePopupWindow();
					navigateToLoginPage((PageView) (NavigationBarForm) pView.navigationForm);
				}
				return true;
			}
		}
		return false;
	}
	
	public boolean applyBackground(ViewGroupBase vg, int labelid, View v2) {		
		if (config.colorScheme == 2800 && config.isLandscape && 
			!config.hasFlag(labelid) && !isKnownRequestCode(labelid) && !isSettingsCode(labelid)) {
			v2.setBackgroundResource(ResourceUtil.getResourceId(activity, "tzt_ninegridbgimg"));
			return true;
		}
		else if ((config.colorScheme == 2000 || config.colorScheme == 3800) && config.isLandscape && (labelid == 50523 || labelid == 1206)){
			v2.setBackgroundColor(ResourceUtil.getColorResource(activity, "tzt_whitepage_bgcolor"));
			return true;
		}
		return false;
	}
	
	public synchronized boolean loadQuery(LinkRequest resp, int base) throws Exception {
		lastResult = parseQuery(resp, base);		
		return true;
	}
	
	public boolean isEntryValid(StockCode item) {
		if (item != null && !ResourceUtil.isEmptyList(AppConfig.holdingList)) {
			return item.containsIn(AppConfig.holdingList);
		}
		return false;
	}
	
	public boolean isFlagEnabled(String itemId, String substr, boolean defvalue) {
		// When there is no config value, defvalue is returned. Otherwise the flag is on only when
		// the value ends in "1".
		return ResourceUtil.isEmpty(findConfigValue(itemId, substr, true))?defvalue:findConfigValue(itemId, substr, true).endsWith("1");
	}
	
	
	public byte[] buildRequestBody(LinkRequest resp, String code, int direction, int length) {
		try {
			// A negative length is sent as MaxCount 0.
			int newlen = length<0?0:length;
			resp.setParam("StartPos", "0");
			resp.setParam("MaxCount", "" + newlen);
			resp.setParam("ErrorNo", "0");
			resp.setParam("AccountType", "" + 10);
			// Action 56 does not get the Grid, Direction or Volume params. Volume 1 is added only
			// when direction is 0.
			if (resp.action != 56) {
				resp.setParam("Grid", code);
				resp.setParam("Direction", "" + direction);
				if (direction==0)
					resp.setParam("Volume", "" + 1);
			}

			if (config.menuConfig.getMode() == 2)
				resp.startRequest();
			else if (config.menuConfig.getMode() == 3) {
				String tempid = "";
				if (dataCache != null && !ResourceUtil.isEmpty(dataCache.getAjaxParam("fund_account"))) 
					tempid = dataCache.getAjaxParam("fund_account");
				resp.setParam("Account", ResourceUtil.isEmpty(tempid)? customerNo : tempid);
				// In mode 3, if pid is empty, the price comes from dataCache. That line assumes
				// dataCache is not null.
				resp.setParam("price", ResourceUtil.isEmpty(pid) ? dataCache.getAjaxParam("pid") : pid);
				resp.startRequest();
			}
			else {
				String curId = "";
				if (accountSession != null) {
					if (config.menuConfig.getMode() == 0) {
						curId = ResourceUtil.isEmpty(accountSession.primaryAccount) ? accountSession.account : accountSession.primaryAccount;
					}
					else if (config.menuConfig.getMode() == 1) {
						curId = ResourceUtil.isEmpty(accountSession.secondaryAccount) ? accountSession.account : accountSession.secondaryAccount;
					}
				}
				// The account falls back in this order: the session account for the mode (primary
				// in mode 0, secondary in mode 1, else account), then customerNo, then the cached
				// fund_account, then "".
				if (ResourceUtil.isEmpty(curId)) curId = customerNo;
				if (ResourceUtil.isEmpty(curId))
						curId = (dataCache != null && !ResourceUtil.isEmpty(dataCache.getAjaxParam("fund_account"))) 
							? dataCache.getAjaxParam("fund_account") : "";
				resp.setParam("Account", curId);
				resp.startRequest();
			}
			// Title is set only after startRequest has been called. The method always returns
			// null.
			resp.setParam("Title", "QBA");			
		} catch(Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}
	
	public String[][] loadAccountNames(PageLayout base, LinkRequest resp){
		int indexcode = resp.responseData.getIntOr("StockCodeIndex", -1);
		int indexname = resp.responseData.getIntOr("StockNameIndex", -1);
		String data[][] = null;
		String source = resp.responseData.getString("AccountList");
		if(source!=null){					
			data = LinkRequest.splitRecords(source, LinkRequest.countChar(source, 13));
			String temp[] = new String[data.length];
			
			for(int i=0;i<data.length;i++){
				// Each entry is shown as "name(code)". When the reported column indexes are
				// missing or out of range, columns 1 and 0 are used.
				if(indexname>=0 && indexname<data[i].length
					&& indexcode>=0 && indexcode<data[i].length)
					temp[i] = data[i][indexname] +"("+data[i][indexcode] +")";
				else
					temp[i] = data[i][1] +"("+data[i][0] +")"; 
			}
			
			activity.runOnUiThread(new StockSelectTask(this, base, temp));
		}
		return data;
	}
	
	public String fetchServerInfo() {
		try {
			FileLoader loader = new FileLoader(14, false);
			byte[] data = loader.read();
			loader.close();
			if (data != null && data.length > 0) {
				return new String(data);
			}
		} catch(Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return "";
	}
	
	public void clearCache() {
		FileLoader.clear();
		Logger.logText = "";
	}		
	
	public String fetchStatus() {
		try {
			FileLoader loader = new FileLoader(37, false);
			byte[] data = loader.read();
			loader.close();
			if (data != null && data.length > 0) {
				return new String(data);
			}
		} catch(Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		// Unlike fetchServerInfo, this returns null, not "", when nothing is stored.
		return null;
	}
	
	public String fetchAccountId() {
		String ret = "";
		try {
			FileLoader loader = new FileLoader(11, false);
			byte[] data = loader.read();
			loader.close();
			if (data != null && data.length > 0) {
				ret = new String(data);
				// A stored value of 32 characters or fewer is treated as invalid. The cache entry
				// is cleared and the default menu is used instead.
				if(ret==null || ret.length()<=32 ){
					removeCacheEntry("");
					ret = "";
				}else {
					return ret;
				}
			}
		} catch(Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		if (ResourceUtil.isEmpty(ret)) {
			ret = loadDefaultHqMenu();
		}
		return ret;
	}	 
	
	
	 public boolean isPopupShowing() {
	 	return popupWindow != null && popupWindow.isShowing();
 	 }
	 
	 public String getLocalKey() {
	    return PhoneInfo.getInstance(activity).getImeiImsi();
	 }
	 
	 public String queryLocalValue() {
		 String ret = "";
		 switch(config.colorScheme){
		 case 1500:
		 case 1501:
		 case 1502:
			 ret = PhoneInfo.getInstance(activity).getMobileInfo(AppConfig.mobileCode, "" + addressType);
			 break;
		 case 4400:
			 ret = PhoneInfo.getInstance(activity).getSummary(accountNo, accountType2);
			 break;
		 default:
			 ret = PhoneInfo.getInstance(activity).getMobileInfoShort(AppConfig.mobileCode, "" + addressType);
			 break;
		 }
		 return ret;
	 }
	 
	public boolean isSpecialMode() {
		boolean ret = false;
		switch(config.colorScheme){
		case 2700:
			ret = true;
			break;
		}
		return ret;
	}
		
	public void hideKeyboard(){
		if(AppConfig.editViews==null || AppConfig.editViews.size()<=0) return;
		InputMethodManager imm = (InputMethodManager) (AppConfig.activity.getSystemService(Activity.INPUT_METHOD_SERVICE));			
		if(imm == null) return;
		for(int i=0;i<AppConfig.editViews.size();i++){
			EditText editView = (EditText) AppConfig.editViews.get(i);
			// Views with no window token are skipped because they are not attached to a window.
			if(editView != null && editView.getWindowToken()!=null){
				imm.hideSoftInputFromWindow(editView.getWindowToken(),0); 
			}
		}
	}
}
