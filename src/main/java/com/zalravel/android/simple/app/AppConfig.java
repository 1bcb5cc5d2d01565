package com.zalravel.android.simple.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Menu;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;
import com.zalravel.android.simple.base.SystemSettings;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.layout.detail.FeatureFlags;
import com.zalravel.android.simple.layout.detail.IndexData;
import com.zalravel.android.simple.layout.detail.StockCache;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.layout.fund.KeyValueCache;
import com.zalravel.android.simple.net.LocalWebServer;
import com.zalravel.android.simple.tool.AccountInfo;
import com.zalravel.android.simple.tool.AddressConfig;
import com.zalravel.android.simple.tool.LocationHelper;
import com.zalravel.android.simple.tool.data.AccountListLoader;
import com.zalravel.android.simple.tool.data.AccountRequest;
import com.zalravel.android.simple.tool.data.ColumnLookup;
import com.zalravel.android.simple.tool.data.PhoneInfo;
import com.zalravel.android.simple.tool.data.ShareSettings;
import com.zalravel.android.simple.tool.data.StockGrid;
import com.zalravel.android.simple.tool.data.StockListLoader;
import com.zalravel.android.simple.tool.push.PushListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.Vector;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import com.zalravel.android.simple.base.FileLoader;
import com.tztEncrypt;
import com.zalravel.android.simple.base.IniParser;
import com.zalravel.android.simple.layout.toolbar.TradeGridPage;
import com.zalravel.android.simple.tool.Logger;
import java.io.InputStream;
import java.util.LinkedList;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import com.zalravel.android.simple.tool.ScreenMetrics;
import com.zalravel.android.simple.tool.tztSpinner;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.ViewGroup.LayoutParams;
import android.widget.ScrollView;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.QuoteData;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.detail.TradeDetailPage;
import com.zalravel.android.simple.layout.detail.UserStockPage;
import com.zalravel.android.simple.layout.fund.AddTradeAccountLayout;
import com.zalravel.android.simple.layout.fund.TradeLoginPage;
import com.zalravel.android.simple.layout.fund.TradeLoginPage2;
import com.zalravel.android.simple.layout.toolbar.DateRangeLayout;
import com.zalravel.android.simple.layout.toolbar.LoginPage;
import com.zalravel.android.simple.layout.toolbar.ServerAddressPage;
import com.zalravel.android.simple.layout.toolbar.ToolbarMenu;
import com.zalravel.android.simple.layout.toolbar.WebPopupView;
import com.zalravel.android.simple.layout.toolbar.WebFormPage;
import com.zalravel.android.simple.tool.InputListener;
import com.zalravel.android.simple.tool.TextSizeMenu;
import com.zalravel.android.simple.ui.TechCanvas;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.RequestHandler;
import com.zalravel.android.simple.layout.toolbar.InfoTabPage;
import com.zalravel.android.simple.ui.NavigationBarForm;
import app.server.ResponseBuilder;
import com.zalravel.android.simple.layout.detail.MarketTabLayout;
import com.zalravel.android.simple.layout.detail.QuoteTabLayout;
import com.zalravel.android.simple.layout.detail.TechCycleLayout;
import java.text.SimpleDateFormat;
import app.store.SocketLink;
import android.app.Service;
import android.os.Vibrator;
import android.util.Base64;
import android.content.res.Configuration;
import java.util.Calendar;
import java.util.HashMap;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.widget.TextView;
import com.zalravel.android.simple.base.StockInfo;
import java.util.Timer;

public class AppConfig {
    public static AccountInfo addressLoader, hkStockCache, pendingRequest, lastRequest;
    public static AccountInfo currentAccountInfo, defaultAccountInfo;
    public static boolean stateFlag, modeFlag;
    public static AppConfig2 config;
    public static Map<String, String> paramMap, menuMap, pageMap, accountStateMap, extraMap;
    private static Application application;
    private static AppConfig instance;
    public static Map<String, String> accountParams;
    public static Activity activity;
    public static Intent launchIntent;
    public static boolean bProtocol2013 = false;
    public static boolean logEnabled = true;
    private static String debugLog = "";
    public static int lastErrorCode = -10000;
    public static boolean initialized = false;
    public static int actionCode = -1;
    public static Vector<AccountInfo> pendingOrders = new Vector<AccountInfo>();
    public static Vector<AccountInfo> accountList = new Vector<AccountInfo>();
    public static Vector<StockCode> layoutList = new Vector<StockCode>();
    public static Vector<StockCode> holdingList = new Vector<StockCode>();
    public static Vector<StockCode> hushenStocks = new Vector<StockCode>();
    public static Vector<StockCode> historyPages = new Vector<StockCode>();
    public static Vector<StockCode> recentStocks = new Vector<StockCode>();
    public static String loginType = "1";
    public static String mobileCode = "", checkKey = "", sessionCode = "";
    public static boolean isLoginCheckDone = false, tradeLoggedIn = false;
    public static boolean rzrqLoggedIn = false, gongGaoReady = false, isCreditLoggedIn = false;
    public static boolean optionLoggedIn = false, isHttpServerStarted = false;
    private static SystemSettings sharedInstance = null;
    public static Vector<View> editViews = null;
    public static int pageIndex = 0, accountProtect = 1, pageLimit = 20, retryCount = 0;
    public static int fileDownloadCrc = 0;
    public static String statusText = "";
    public static int touchX = 0, touchY = 0;
    public static String longitude = null, latitude = null;
    public static String noticeText = "";
    public AddressConfig hqAddress, jyAddress, backupAddress, hostPortConfig;
    public String[][] gridData;
    public int hqMenuCount, screenHeight, screenWidth, statusBarHeight;
    public boolean autoSelect;
    public boolean keyboardEnabled;
    // Third-party call data verified in MainActivity.handleSchemeIntent, the number of resumes,
    // and the account check (41081) answer: false when its Volume is "1".
    public String schemeCallData = "", schemeVerified = "";
    public int resumeCount = 0;
    public boolean volumeFlag;
    // Shared spinner backgrounds, bar backgrounds and title icons, built once by
    // initSpinnerDrawables and buildTitleImages on the first layout.
    public static android.graphics.drawable.Drawable spinnerBackground, spinnerBackground2, spinnerBackground3, spinnerBackground4;
    public static ScreenMetrics titleBarBg, toolBarBg;
    public static android.text.style.ImageSpan rzrqTitleSpan, hkTitleSpan, qhTitleSpan, ggqqTitleSpan;
    public boolean dataReady, dataChanged;
    public String titleText, subTitleText, hintText, urlText;
    public String[] menuNames;
    /**
     * Default and page ranges are all half-open: 4690 is a market page, 4790 is not.
     */
    public Vector<AccountInfo> accountItems;
    public String[] menuCodes;
    public boolean menuLoaded;
    public String[] columnNames, columnCodes, columnTypes, columnWidths, columnColors, columnFormats;
    public Vector<AccountInfo> selectedItems;
    public boolean tabsLoaded;
    public AccountListLoader dataSource;
    public ColumnLookup dataHolder;
    /** Credit (rzrq) rights of the trade account: 0 none; PageNavigator sets 1 when credit login is not separate. */
    public int indexM;
    /** The trade login's client_rights (TradeLoginPage), handed to web pages as tzttraderights. */
    public String clientRights = "";
    /** Bank-transfer lists of the trade login (TradeLoginPage), read by the transfer pages; alt* are the credit (rzrq) login's. */
    public String[] bankNames, bankIds, moneyTypes, moneyTypeNames;
    public String[] altBankNames, altBankIds, altBankFlags, altMoneyTypes, altMoneyTypeNames;
    /** The bank list of the transfer query (TradeGridPage): one entry per row of bankGrid. */
    public String[] currencies, currencyCodes, bankCodes, fundAccounts, verifyTypes;
    public String bankGrid;
    public AccountRequest detailSource;
    public String[] tabNames;
    public boolean buttonsLoaded;
    public String[] tabCodes, buttonNames, buttonCodes, stockNames, stockCodes, stockTypes;
    public int selectedIndex;
    public PushListener connectionHelper;
    public IndexData pageSwitcher;
    public QuoteData lastResult;
    public String[][] cachedTable;
    public List<ListItem> quoteList;
    public Bitmap cachedBitmap;
    public FeatureFlags searchPage;
    public String autoRzrqLoginTime, autoLoginTime;
    public boolean refreshing, dialogShown;
    public int selectedTab;
    public String pushBeginDate, popupTitle, popupText;
    public int popupWidth, popupHeight, currentPopupId;
    public ShareSettings shareSettings;
    public StockCache pageView;
    public StockListLoader stockListLoader;
    public PopupWindow popupWindow;
    public LocalWebServer localWebServer;
    public Toast toast;
    public int densityDpi;
    public float scale;
    public int contentHeight, contentWidth, contentTop;
    public boolean busy = false, dirty = false;
    public final int minCode = -80;
    public final int errorBaseCode = -206010;
    public final int sizeSmall = 22;
    public final int sizeMedium = 31;
    public final int sizeLarge = 32;
    public final int baseOffset = 0;
    public int startColumn = 0;
    public int bottomInset = 50, headerHeight = 40, colWidth = 60;
    public int listRowHeight = -1;
    /** Taps on the introduction pages' start button (StartButtonClickListener). */
    public int introClickCount;
    /** Set while a trade login (100) is under way; FundAccountRequest clears it on the answer. */
    public boolean waitingLogin;
    public boolean autoRefreshAddress = true;
    public int lastPage = 0;
    public boolean autoLogin = true;
    public boolean isSecure = false, isFullScreen = false;
    public int columnCount = 2;
    public boolean pendingHold = false;
    public boolean expanded = true;
    public String accountName = "";
    public String accountType = "";
    public boolean active = true;
    public String currentTitle = "1";
    public boolean autoStart = true;
    public boolean hasExtra = false;
    public int hqRefreshTime = 10;
    public int klineFuquan = 0, klineStep = 0, offsetC = 0, klineMode = 1;
    public int hqMode = 10;
    public boolean hqFlag = false;
    public int textSize = 16, hqOffset = 14;
    public int moduleId = 45, itemHeight = 45;
    public int loadFlag = 40;
    public String userType = "", primaryText = "";
    public String dialogTitle = "温馨提示";
    public ArrayList<String> historyList = new ArrayList<String>();
    public ArrayList<String> searchHistory = new ArrayList<String>();
    public int runCount = 0;
    public String areaIndex = "", departIndex = "";
    public final String accountKey = "zjaccount", modeName = "集中交易", businessKey = "rzrq";
    public boolean debug = true;
    public String customerNo = "", accountNo = "", accountKind = "", holderName = "";
    public String defaultSection = "", defaultGrid = "", defaultCode = "";
    public String currentAccount = "", lastTradeFuturesAccount = "";
    public String hqUrl = "";
    public boolean showToolbar = true, featuresLoaded = true, showTitle = true, showStatus = true;
    public boolean hideMenu = false, showMenu = true;
    public String gongGaoText = "";
    public int gongGaoCount = 0;
    public String lastStockPage = "1", lastTradePage = "1";
    public String lastStockCode = "", ggt10Flag = "", lastStockName = "";
    public String leftText = "", rightText = "";
    public int selectedRow = -1;
    public int rowOffset = 0, columnOffset = 0;
    public boolean menuShown = false, refreshPending = false, updatePending = false;
    public String activeSmsInfo = "";
    public boolean firstRun = true;
    public int lastPageId = -1;
    public boolean doAutoLoginTime = true, doRzrqAutoLoginTime = true;
    public String protocolVersion = "1";
    public int lastMenuId = -1;
    public Vector<String[]> msgFlags = new Vector<String[]>();
    public String hqMenuVersion = "";
    public boolean autoPushMsg = true, checked = true;
    public String hqMenuCrc = "";
    public int lastSelection = -1;
    public final int maxRetries = 6;
    public boolean[] featureFlags = new boolean[2];
    public boolean menuVisible = false;
    public int loginMode = 0, loginState = 1;
    public String logVolume = "";
    public boolean hasUpdate = false;
    public Menu optionsMenu = null;
    public String webTitle = "", webUrl = "", inputAjaxUrl = "";
    public String presaveVersion = "";
    public int timerCount = 0;
    public TimerTask refreshTask = null;
    public boolean caogenShare = true, shareEnabled = true, shareDone = false;
    public KeyValueCache quoteBundle = new KeyValueCache();
    public KeyValueCache tradeBundle = new KeyValueCache();
    public KeyValueCache newsBundle = new KeyValueCache();
    private com.baidu.location.LocationClient locationClient = null;
    LocationHelper helper = null;
    public String pid = "";
    public StockGrid stockGrid = null;
    public String extraText = "", extraFlag = "0";
    public int lastRequestId = -1;
    boolean handled = false;

    // Single shared instance, obtained through getInstance()
    private AppConfig() {
    }

    /**
     * Matches only the 100 page numbers 4690 through 4789.
     */
    public static boolean isMarketPage(int pageNo) {
        return pageNo >= 4690 && pageNo < 4790;
    }

    public static String accountCode() {
        return PhoneInfo.getInstance(activity).getImei();
    }

    public static boolean isRange16000(int pageNo) {
        // Half-open range: 16000 is included and 16500 is not.
        return pageNo >= 16000 && pageNo < 16500;
    }

    public static boolean isSpecialCode(int pageNo) {
        // Page numbers up to 12300 and from 100000 up are never special; the bounds themselves are
        // excluded.
        if (pageNo <= 12300 || pageNo >= 100000)
            return false;
        // Both ends are exclusive here, so 17600 and 17999 stay eligible while 17601 through 17998
        // are not.
        if (pageNo > 17600 && pageNo < 17999)
            return false;
        // The listed page numbers are carved out of the otherwise special range one by one.
        return pageNo != 15031 && pageNo != 50501 && pageNo != 15032 && pageNo != 15311
            && pageNo != 15312 && pageNo != 15313 && pageNo != 15314;
    }

    public static boolean needsDateCheck(int pageNo) {
        // A date type of 1 or 2 forces the check for every page, so the page list below is never
        // reached in that case.
        int dateType = AppUtil.toInt(AppUtil.getParam("PARAM_DATE_TYPR", false));
        if (dateType == 1 || dateType == 2) {
            return true;
        }

        switch (pageNo) {
            case 2121:
            case 2123:
            case 2124:
            case 2125:
            case 2141:
            case 2153:
            case 2154:
            case 2155:
            case 2520:
            case 2521:
            case 2623:
            case 2626:
            case 2655:
            case 3505:
            case 3506:
            case 4029:
            case 4030:
            case 4034:
            case 4039:
            case 4040:
            case 4055:
            case 4057:
            case 4079:
            case 4080:
            case 4081:
            case 4093:
            case 4094:
            case 4117:
            case 4157:
            case 4158:
            case 4620:
            case 4621:
            case 4699:
            case 12384:
            case 12385:
            case 12850:
            case 12851:
            case 13862:
            case 15311:
            case 15312:
            case 15313:
            case 15314:
            case 17625:
            case 17626:
            case 17627:
            case 17655:
            case 17660:
            case 65534:
            case 65535:
            case 65536:
                return true;
            // For page 4031 the check is skipped only when maxCount is 0 or 1; every other
            // maxCount, negatives included, requires it.
            case 4031:
                if (config.maxCount == 0 || config.maxCount == 1)
                    return false;
                return true;
            default:
                // Page 2141 already returns true in the list above, so this branch never changes
                // the result.
                if (config.maxCount == 2 && pageNo == 2141)
                    return true;
                return false;
        }
    }

    public static int checkPermission(int pageNo) {
        // -1 means no prompt is needed; any other value is the code of the prompt to show first.
        int result = -1;

        // A phone layout or a restricted page short-circuits before any login or alert state is
        // looked at.
        if (config.isPhone || AppConfig.isRestricted(pageNo))
            return result;

        // Without the special login every page gets 2001, regardless of its range.
        if (!isSpecialLogin()) {
            result = 2001;
        } else if ((pageNo >= 2100 && pageNo < 4000) || (pageNo >= 4100 && pageNo < 4690)
            || isSpecialCode(pageNo)) {
            // The login page comes first; the date prompt 2116 is returned only once the
            // account is logged in.
            if (!tradeLoggedIn) {
                result = 2050;
            } else if (needsDateCheck(pageNo)) {
                result = 2116;
            }
        } else if (pageNo >= 4000 && pageNo < 4100) {
            if (!rzrqLoggedIn) {
                result = 4020;
            } else if (needsDateCheck(pageNo)) {
                result = 2116;
            }
        } else if (pageNo >= 4690 && pageNo < 4790) {
            if (!optionLoggedIn) {
                result = 4691;
            } else if (needsDateCheck(pageNo)) {
                result = 2116;
            }
        }

        // Pages outside all three ranges fall through with -1 even after a special login.
        return result;
    }

    public static boolean isRange20640(int pageNo) {
        // Closed range: both 20640 and 20643 match.
        return pageNo >= 20640 && pageNo <= 20643;
    }

    public static boolean canUse(int opMode) {
        // On a pad every code is usable; on a phone a code is refused if any one of the five
        // checks claims it.
        return !config.isPhone
            || (!isEnabledCode(opMode) && !isSpecialCode(opMode)
            && !isFeatureVisible(opMode, 0) && !isHqPage(opMode) && !isMarketPage(opMode));
    }

    public static int getHeight() {
        return getInstance().headerHeight;
    }

    public static int getWidth() {
        return getInstance().colWidth;
    }

    public static boolean isRestricted(int pageNo) {
        // The hard-coded block list is consulted first; the config switch is asked only when the
        // list lets the page through.
        boolean restricted = isBlocked(pageNo);
        if (!restricted) {
            restricted = config.isSwitchOn(pageNo);
        }
        return restricted;
    }

    public static boolean isBlocked(int pageNo) {
        boolean blocked = false;
        switch (pageNo) {
            case 1000:
                // Page 1000 is open only when brokerId is exactly 1002.
                if (config.brokerId != 1002) {
                    blocked = true;
                    break;
                }
                blocked = false;
                break;
            case 1003:
            case 1004:
            case 1006:
            case 1010:
            case 1011:
            case 1015:
            case 1017:
            case 1018:
            case 1019:
            case 1026:
            case 1030:
            case 1035:
            case 1037:
            case 1098:
            case 1099:
            case 1107:
            case 1115:
            case 1152:
            case 1153:
            case 1154:
            case 1155:
            case 1187:
            case 1188:
            case 1189:
            case 1190:
            case 1191:
            case 1192:
            case 1193:
            case 1194:
            case 1196:
            case 1197:
            case 1198:
            case 1199:
            case 1200:
            case 1201:
            case 1202:
            case 1203:
            case 1204:
            case 1205:
            case 1206:
            case 1207:
            case 1209:
            case 1214:
            case 1215:
            case 1216:
            case 1217:
            case 1219:
            case 1220:
            case 1221:
            case 1257:
            case 1258:
            case 1283:
            case 1285:
            case 1286:
            case 1288:
            case 1289:
            case 1501:
            case 1502:
            case 1503:
            case 1504:
            case 1507:
            case 1508:
            case 1511:
            case 1513:
            case 1523:
            case 1524:
            case 1525:
            case 1528:
            case 1529:
            case 1534:
            case 1535:
            case 1536:
            case 1537:
            case 1538:
            case 1539:
            case 1542:
            case 1543:
            case 1544:
            case 1549:
            case 1550:
            case 1551:
            case 1552:
            case 1553:
            case 1554:
            case 1555:
            case 1556:
            case 1557:
            case 1558:
            case 1559:
            case 1560:
            case 1561:
            case 1562:
            case 1563:
            case 1567:
            case 1587:
            case 1588:
            case 1603:
            case 1621:
            case 1622:
            case 1623:
            case 1624:
            case 1625:
            case 1626:
            case 1636:
            case 1947:
            case 1950:
            case 1951:
            case 1964:
            case 1968:
            case 1969:
            case 1970:
            case 1971:
            case 2000:
            case 2001:
            case 2004:
            case 2008:
            case 10061:
            case 10332:
            case 50501:
            case 50521:
            case 50523:
                blocked = true;
                break;
            case 1518:
                // Pages 1518 and 1527 are blocked while pageConfig is enabled, the opposite sense
                // of the 1000 and 1533 cases.
                if (config.pageConfig.isEnabled()) {
                    blocked = true;
                    break;
                }
                blocked = false;
                break;
            case 1527:
                if (config.pageConfig.isEnabled()) {
                    blocked = true;
                    break;
                }
                blocked = false;
                break;
            case 1533:
                // Page 1533 is open only when brokerId is exactly 2100.
                if (config.brokerId != 2100) {
                    blocked = true;
                    break;
                }
                blocked = false;
                break;
            default:
                blocked = false;
                break;
        }

        return blocked;
    }

    public static int getMarginA() {
        return getInstance().contentWidth;
    }

    public static int getMarginB() {
        return getInstance().contentHeight;
    }


    // ---- switches and hooks the quote, toolbar and detail pages read; the switches hold the plain
    // value (false / 0 / "") and the hooks do nothing more ----
    public static boolean popupAllowed, sendDirectFields, startupPageShown;
    public boolean autoLoginEnabled, clearWhenEmpty, loggedInElsewhere, loginChecked, msgServiceEnabled, multiAccount, redirectAfterTips, refreshServer, requestDisabled, resetQuoteOnLoad, showNoticeToday, syncAfterData, syncUserStock, topQuoteVisible, trendExpanded;
    public String blankItemFlag = "";
    public String levelFlag = "", levelSetting = "";
    public int barHeight, topHeight;
    public int indexN, marginFlag, stockSyncFlag;
    public String appTitle = "", customerAccount = "", homeTitle = "", noticeUrl = "", refinancingFlag = "", volume = "";
    public void applyAddresses() {}
    public void applyDisplaySetting() {}
    public void applyTechSettings() {}
    public void beforeLogin() {}
    public void clearAccount() {}
    public void clearParams() {}
    public void commitParams() {}
    public void goBack(ViewGroupBase group) {}
    public static boolean hasCustomBackground() { return false; }
    public boolean hasPendingLogin() { return false; }
    public boolean hasPopup() { return false; }
    public boolean interceptRequest(int code, boolean flag, ViewGroupBase group) { return false; }
    public static boolean isAutoRefresh(int code) { return false; }
    public static boolean isAutoRefreshPage(int code) { return false; }
    public boolean isBackground(View view) { return false; }
    public boolean isButtonBarPage(int code) { return false; }
    public boolean isEmbeddedView(View view) { return false; }
    public static boolean isFormalVersion() { return false; }
    public boolean isLineBackgroundEnabled() { return false; }
    public static boolean isLiteVersion() { return false; }
    public boolean isMenuButtonPage(int code) { return false; }
    public boolean isPageBusy(View view) { return false; }
    public boolean isPageShown() { return false; }
    public boolean isQuoteMenuPage(int code) { return false; }
    public boolean isRepayHintPage(int code) { return false; }
    public static boolean isStartupEnabled() { return false; }
    public boolean keepsSelection(int code) { return false; }
    public void loadLayoutList() {}
    public void onListItemClick() {}
    public void onMenuSelected() {}
    public void onNetworkError(String text) {}
    public static void onPageBack() {}
    public void onQuoteData(LinkRequest request) {}
    public static void popLastPage() {}
    public void prepareConfirm() {}
    public void prepareNextPage() {}
    public void prepareOpen() {}
    public void prepareRestart() {}
    public void refreshActiveTime() {}
    public void refreshQuoteSetting() {}
    public void registerPage(ViewGroupBase group, int code, com.zalravel.android.simple.layout.toolbar.HqMenuPage page) {}
    public static void releasePage(View view) {}
    public void requestDelayed(int code) {}
    public void requestHistoryInfo() {}
    public void resetChartState() {}
    public void resetRequest() {}
    public void saveFavorites(String text) {}
    public void saveMenuAction(int action, int index, String[][] menuGrid) {}
    public void saveMenuSelection(int code0, int code1, String text) {}
    public void saveRecord() {}
    public void saveSectionValue(String text, int code) {}
    public void saveServerAddress() {}
    public void sendHeartbeat() {}
    public void setCurrentActivity(Object value) {}
    public void setDataListener(PageView page) {}
    public void setHitAreas(int index, Rect2[] areas, View view) {}
    public void setLastAction(int code) {}
    public void setLinkStatus(int code) {}
    public void setRefreshEnable() {}
    public void showLog() {}
    public void startWebServer() {}
    public void updateAccount(LinkRequest request, int code) {}
    public void updateAccountList(LinkRequest request, int code) {}
    public void updateLoginState() {}
    public void updateServers() {}

    // ---- page-host members PageNavigator / ViewGroupBase / PageLayout read; those with no known
    // value hold the plain one (false / 0 / none), the others say what they stand for ----
    /** Credit login shares the stock login (PageNavigator, trade login mode 1). */
    public static boolean creditLoginShared;
    /** The edition's custom settings text; loadCustomConfig fills nothing more. */
    public static String customConfig;
    /** A trade left half done (edition 2800); none. */
    public static PendingTrade pendingTrade;
    /** "1" restores the group when the page stack runs empty (PageNavigator). */
    public String textDY = "";
    public int homeStyle;
    public boolean hintsDisabled, autoSwitchEnabled;
    public LinkedList<ListItem> stockIndex;
    /** Button height in dp of PageLayout.newButton (the page row height headerHeight uses the same 40). */
    public int FONT_WEIGHT = 40;

    public static class PendingTrade {
        public int pendingIndex = -1;
    }

    public static void loadCustomConfig(Context context) {
    }

    public static void loadLoginAccount(Activity activity) {
    }

    /** Login a page needs, by the rules createPage's tab-style branch applies: 2001 the user login, 2050 the
     *  trade login of a trade page; -1 = none (the page sends its request). */
    public static int getLoginPageFor(int pageType) {
        if (!isLoginCheckDone && getInstance().requiresUserLogin())
            return 2001;
        return isFeatureVisible(pageType, 0) && !tradeLoggedIn ? 2050 : -1;
    }

    /** The date-range page (2116) a date query opens first. */
    public static int getDateQueryPage() {
        return 2116;
    }

    public static boolean isSmartDateQuery() {
        return false;
    }

    public static boolean isCreditLoginSeparate() {
        return false;
    }

    public static boolean needsCreditAccount(int pageType) {
        return false;
    }

    public static boolean isCreditQuotePage(int pageType) {
        return false;
    }

    /** The codes flow.TabPageForm opens on (its default-tab switch) and its tab pages 1600-1602, 1995. */
    public static boolean isTabPage(int pageType) {
        switch (pageType) {
        case 1002: case 1003: case 1004: case 1020: case 1021: case 1024: case 1025:
        case 1031: case 1032: case 1033: case 1236: case 1237: case 1238: case 1239:
        case 1240: case 1241: case 1242: case 1250: case 1252: case 1511: case 1540:
        case 1541: case 1600: case 1601: case 1602: case 1604: case 1605: case 1621:
        case 1627: case 1946: case 1995:
            return true;
        default:
            return false;
        }
    }

    /** The two pages of flow.StockSwitchForm: 1587 trend, 1588 K-line. */
    public static boolean isStockSwitchPage(int pageType) {
        return pageType == 1587 || pageType == 1588;
    }

    public static boolean isExitOnBack() {
        return false;
    }

    public static boolean isQuietExit() {
        return false;
    }

    public static boolean isTradeAlwaysOn() {
        return false;
    }

    public static boolean isToolbarOnTop() {
        return false;
    }

    /** Pages are laid out over the whole window: the edition's full-screen switch (initDisplay gives the shell no bars). */
    public static boolean isFullLayout() {
        return config.trackingEnabled;
    }

    /** True when the navigation is taken elsewhere (PageLayout then posts no message 9). */
    public static boolean canChangePage(int pageType, PageLayout page) {
        return false;
    }

    public static boolean showsRowIcon() {
        return false;
    }

    public boolean requiresUserLogin() {
        return false;
    }

    public boolean useLoginPage() {
        return false;
    }

    /** The list pages CancelEntrustPage builds: its createReq page ids are the isKnownRequestCode list. */
    public boolean isQuoteListPage(int pageType) {
        return isKnownRequestCode(pageType);
    }

    public boolean isSortPage(int pageType) {
        // the StockSortPage ids (1001, 1005, 1008, 1009, 1027-1029, 1177, ...) are the isSettingsCode list
        return isSettingsCode(pageType);
    }

    public boolean isFullPage(int pageType) {
        return false;
    }

    public boolean isDynamicColumnPage(int pageType) {
        return false;
    }

    public boolean isPageRegistered(ViewGroupBase group, int pageType, PageLayout page) {
        return false;
    }

    public boolean isHkMarket(int stockType) {
        return false;
    }

    public boolean isHkConnect(int stockType) {
        return false;
    }

    public boolean isMarginStock(String tradeFlags) {
        return false;
    }

    // ---- stock-type tests the quote pages ask for, under their names. Where the pages show which
    // existing type predicate stands for a market (index labels, HK/US icons, the futures/option
    // branches of TrendPage), the test is that predicate; the rest answer false. ----
    public boolean isHkStock(int t) { return isHighRangeCode(t) && !isTradeCode(t); }
    public boolean isUsStock(int t) { return isOrderCode(t); }
    public boolean isUsMarket(int t) { return isOrderCode(t); }
    public boolean isHkIndex(int t) { return isTradeCode(t); }
    public boolean isShIndex(int t) { return isMenuCode(t); }
    public boolean isSzIndex(int t) { return isMenuCode(t); }
    public boolean isBlockIndex(int t) { return isSystemCode(t); }
    public boolean isHsStock(int t) { return isFormCode(t); }
    public boolean isAStock(int t) { return isListCode(t); }
    public boolean isAShare(int t) { return isListCode(t); }
    public boolean isBShare(int t) { return false; }
    public boolean isIndex(int t) { return isMenuCode(t); }
    public boolean isSectorIndex(int t) { return false; }
    public boolean isIndexStock(int t) { return false; }
    public boolean isBoardStock(int t) { return false; }
    public boolean isGlobalIndex(int t) { return isSystemCode(t); }
    public boolean isBlock(int t) { return false; }
    public boolean isBond(int t) { return false; }
    public boolean isBondType(int t) { return false; }
    public boolean isBondCode(int t) { return false; }
    public boolean isBondSubCode(int t) { return false; }
    public boolean isBondMarket(int t) { return false; }
    public boolean isFund(int t) { return isRefreshCode(t); }
    public boolean isFundType(int t) { return isRefreshCode(t); }
    public boolean isFundCode(int t) { return false; }
    public boolean isMoneyFund(int t) { return isRetryCode(t); }
    public boolean isFuture(int t) { return isMaskedCode(t); }
    public boolean isFutures(int t) { return isMaskedCode(t); }
    public boolean isFuturesCode(int t) { return isMaskedCode(t); }
    public boolean isFuturesMarket(int t) { return isMaskedCode(t); }
    public boolean isCommodityFuture(int t) { return false; }
    public boolean isFinancialFuture(int t) { return false; }
    public boolean isForex(int t) { return false; }
    public boolean isForeignFutures(int t) { return false; }
    public boolean isOption(int t) { return isLoginCode(t); }
    public boolean isOptionCode(int t) { return isLoginCode(t); }
    public boolean isOptionIndexCode(int t) { return isDialogCode(t); }
    public boolean isShareTransfer(int t) { return false; }
    public boolean isShanghaiShenzhen(int t) { return isFormCode(t); }
    public boolean isStock(int t) { return isFormCode(t); }
    public boolean isStockType(int t) { return isFormCode(t); }
    public boolean isHkType(int t) { return isHighRangeCode(t); }
    public boolean isHkStockType(int t) { return isHighRangeCode(t); }
    public boolean isHongKong(int t) { return isHighRangeCode(t); }
    public boolean isHsAType(int t) { return isListCode(t); }
    public boolean isWarrantType(int t) { return false; }
    public boolean isExcludedType(int t) { return false; }
    public boolean isSubRangeCode(int t) { return false; }
    public boolean isTradeCodeExt(int t) { return false; }
    public boolean isLevelQuoteCode(int t) { return isHighRangeCode(t); }
    public boolean isPrefixedCodeType(int t) { return isHighRangeCode(t); }
    public boolean isSwitchableType(int t) { return false; }
    public boolean isCompactType(int t) { return false; }
    public boolean usesCompactQuote(int t) { return false; }
    public boolean usesAltLabels(int t) { return false; }
    public boolean isOverseasMarket(int t) { return false; }
    public boolean isLandscapeMarket(int t) { return false; }
    public boolean hasFiveLevels(int t) { return false; }
    public boolean isF10Supported(int t) { return false; }
    public boolean supportsBigOrder(int t) { return false; }
    public boolean supportsFundFlow(int t) { return false; }
    public boolean isNetValueStock(String stockProp) { return false; }
    public boolean isDelistingStock(String stockProp) { return false; }

    /** Holder-account and risk-level tables some trade pages fill and read. */
    public static Map<String, String> stockAccountMap = new HashMap<String, String>();
    public static Map<String, String> riskLevels = new HashMap<String, String>();

    /** Reads CRLF-separated "key=value" lines into map (a line without '=' is skipped). */
    public static void parseKeyValues(String text, Object unused, Map<String, String> map) {
        if (text == null || map == null) {
            return;
        }
        for (String line : text.split("\r\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                map.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
    }

    /** Address and page-key of a page's web sub page; none is configured. */
    public String[] getSubPageUrl(int pageType) {
        return null;
    }

    /** A per-stock value; none is kept, so the default is given back. */
    public String getValue(String code, String key, String defaultValue) {
        return defaultValue;
    }

    /** Row height (dp) of the edition's quote rows (config TrendView); the edition gives none. */
    public int quoteRowHeight;

    public boolean isProductCodePage(int pageType) {
        return false;
    }

    /** Item style of the trade grid's items; the plain one. */
    public int getItemStyle() {
        return 0;
    }

    /** Connection parameters of a group (ServerSettingsView); none are kept apart from the address lists. */
    public Object getConnectParam(View view) {
        return null;
    }

    public void applyConnectParam(Object param) {
    }

    /** Home page session (HomePage.refreshSession); none is opened. */
    public RecordSession session;
    /** Account encryptor of the secure mode (MoneyInfoPanel); none. */
    public Encryptor encryptor;

    public static class RecordSession {
        private boolean started;

        public boolean isStarted() {
            return started;
        }

        public void setStarted(boolean started) {
            this.started = started;
        }
    }

    public interface Encryptor {
        String encrypt(String text);
    }

    /** Operation records of pages (LinkRequest.finishAndRecord): none are kept, so every page counts as recorded. */
    public boolean contains(View view) {
        return true;
    }

    public PageRecord obtain(View view) {
        return null;
    }

    public static class PageRecord {
        public final Recorder recorder = new Recorder();
    }

    public static class Recorder {
        public void commit() {
        }
    }

    /** The guide overlay's page index (StockDetailForm, after setHitAreas); nothing keeps it. */
    public void setPageIndex(int code, int index) {
    }

    /** A page's parameter pair from the settings (server id, key of the server flag); null when unset. */
    public String[] getParams(String key) {
        String v = AppUtil.isEmpty(key) ? "" : getPreferences().getValue(key, 0);
        return AppUtil.isEmpty(v) ? null : AppUtil.split(v, ",");
    }

    public void flush() {
    }

    public void saveIndexGrid(String grid) {
    }

    public void setPage(com.zalravel.android.simple.layout.detail.TrendButtonBarPage page) {
    }

    /** The display's height in px (initDisplay). */
    public static int getScreenHeight() {
        return getInstance().screenHeight;
    }

    /** Height of a message list row (px): a list row. */
    public int getMessageRowHeight() {
        return getRowHeight();
    }

    /** Line width (px) of the chart painters. */
    public int getStrokeWidth() {
        return 1;
    }

    public int getLineWidth() {
        return 1;
    }

    public int getFontSizeDelta() {
        return 0;
    }

    public int getTopOffset() {
        return 0;
    }

    /** Height of a date bar above a pad web page; phones have none. */
    public static int getDateBarHeight() {
        return 0;
    }

    /** Text size of the bottom ticker (px): the small text size. */
    public int getTickerTextSize() {
        return scaleDp(hqOffset);
    }

    /** The smaller text size (sp), as newDetailTextView uses it. */
    public int getSmallFontSize() {
        return hqOffset;
    }

    public int getNavBarHeight() {
        return 0;
    }

    /** Title text of edition 2800 with the account; other editions keep the caption. */
    public String formatTitle(String caption) {
        return caption;
    }

    /** Pad: opens the address as a web page in the content panel. */
    public void openPadPage(PadViewGroup pad, int pageType, String url, boolean savePage) {
        pad.openWebPage(url, pageType);
    }

    public void restoreGroup(ViewGroupBase group) {
    }

    public void finishSession() {
    }

    public void clearLoginState() {
    }

    public void trackButtonClick(int buttonId) {
    }

    public void switchToPage(int pageType) {
    }

    public void requestData(View view, String code, String flag, String extend, TrendChartForm form) {
    }

    // ---- values pages keep on the record and read back (declared nowhere before) ----
    /** Login page state (TradeLoginLayout): remembered account info per login kind, the typed account history, loaded flag. */
    public String stockAccountInfo = "", rzrqAccountInfo = "", optionAccountInfo = "", accountHistory = "";
    public boolean accountLoaded, stockLoginDone, rzrqLoginDone, needRelogin;
    public KeyValueCache accountTypeCache;
    public int rzrqMode;
    /** Quote menu state (HqMenuPage): fetched once per run, its record count and the bank indent sent with it. */
    public static boolean hqMenuFetched;
    public int gridRecordCount;
    public String bankIndent = "";
    /** K-line settings (KLineSettingPage): the first two parameters. */
    public int firstSettingParam, secondSettingParam, adjustRightsIndex;
    /** Page states the pages save and read back. */
    public String savedSelectIndex = "", savedQuoteIndex = "", leadFlag = "", productGrid;
    public ArrayList<String> historyCustomIds;
    public int indexU, reportToolbarMode, touchCount;
    public boolean refreshFlag, noticePending, flagR, flagE, flagDC, indexPanelExpanded;
    public static boolean flagD;

    // ---- values the trade login keeps (TradeLoginPage / TradeLoginPage2); the pages set them ----
    /** Set once a trade login answer (100) was taken in. */
    public boolean flagA;
    /** Remember-account choices of the trade login page (read back when it opens again). */
    public boolean flagY, flagZ;
    /** The login answer named a single bank with an empty code. */
    public boolean singleBank;
    /** Holder account types/codes of the last trade login (fieldNamesG/fieldCodes) and credit login (accountNames/accountCodes). */
    public String[] fieldNamesG, fieldCodes, accountNames, accountCodes;
    /** The holder account rows of the trade and the credit login. */
    public Vector<AccountInfo> gridCache, gridVector;
    /** Column of the dynamic password type in the login answer. */
    public int dynPwdIndex;
    /** 1 when the login answer marks the account for the flagged (LinkRequest) handling. */
    public int indexO;
    /** The portfolio grid of the last fund portfolio answer (FundPortfolioPage). */
    public String portfolioGrid;
    /** 1 when an order needs the extra confirmation (OrderSubmitClickListener). */
    public int authMode;

    /** Keeps one field of a login answer; MainActivity and the feature checks read it back from accountParams by upper-case name. */
    public static void saveLoginValue(String name, String value, int saveType) {
        if (accountParams == null) {
            accountParams = new HashMap<String, String>();
        }
        accountParams.put(name.toUpperCase(), value);
    }

    // Hooks of the trade pages whose work the edition leaves empty (no caller needs more):
    public boolean isCftStyle() {
        return false;
    }

    /** True when a request of this page must wait (another is under way); none is tracked. */
    public boolean isBusy(int pageType, boolean silent, ViewGroupBase group) {
        return false;
    }

    public boolean forceContractQuery() {
        return false;
    }

    public static boolean isDialogButtonsEnabled() {
        return false;
    }

    /** Top of a pad popup: below the title bar. */
    public int getTopHeight() {
        return topBarHeight;
    }

    public void refreshLoginView() {
    }

    public void saveLoginState() {
    }

    public void startAfterLogin() {
    }

    public void resetStatus() {
    }

    public static void resetPageState() {
    }

    public void closePage() {
    }

    public void attachPage(PageView page) {
    }

    public static void closeDialog() {
        getInstance().closePopupWindow();
    }

    public static void resetLastError() {
        // -10000 is the "no error" sentinel; hasError compares against the same value, so both
        // must change together.
        lastErrorCode = -10000;
    }

    public static boolean hasError() {
        // Any code above the sentinel counts as an error, including 0 and positive values.
        return lastErrorCode > -10000;
    }

    public static int getErrorOrZero() {
        int result = 0;
        // Callers get 0 whether nothing was recorded or the recorded code was below the sentinel.
        if (hasError())
            result = lastErrorCode;
        return result;
    }

    /**
     * Returns an index in the range 0-2. A non-negative index is looked up in marketCodes and
     * gives its position, or 2 if it is absent.
     */
    private int parseLongs(int index, long[] values, int id, int code) {
        if (index < 0) {
            int value = 0;
            // A stored value of 1 maps to 0 and 10 maps to 1; anything else positive maps to 2.
            // The long is cast to int first, so a very large value wraps before the comparison.
            if (id >= 0 && id < values.length && values[id] > 0L) {
                value = (int) values[id];
                if (value == 1) {
                    value = 0;
                } else if (value == 10) {
                    value = 1;
                } else {
                    value = 2;
                }
            } else if (!isHighRangeCode(code) && !isOrderCode(code) && !isLoginCode(code)) {
                if (isConnectCode(code)) {
                    value = 1;
                } else {
                    value = 2;
                }
            }
            return value;
        }

        for (int k = 0; k < AppUtil.marketCodes.length; ++k) {
            if (AppUtil.marketCodes[k] == index) {
                return k;
            }
        }

        return 2;
    }

    public static Application getApplication() {
        return application;
    }

    public static Intent createIntent(Context context, Class<?> clazz) {
        // Returns null when the service is already running, so callers cannot use the result to
        // tell "started" from "skipped".
        if (isServiceRunning(context, clazz.getName())) {
            return null;
        }

        Intent intent = new Intent();
        intent.setClass(context, clazz);
        // NEW_TASK is added so the intent can be built from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(intent);
        return intent;
    }

    private static NetworkInfo.State getNetworkState(Context context, int connectivityType) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getNetworkInfo(connectivityType);
        // getNetworkInfo returns null for a connection type the device lacks, so this method can
        // return null.
        if (info == null) {
            return null;
        }

        return info.getState();
    }

    public static String getNetworkState(Activity activity) {
        if (activity == null) {
            // A null argument falls back to the shared activity, which must already be set.
            activity = AppConfig.activity;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            String typeName = networkInfo.getTypeName();
            String extraInfo = networkInfo.getExtraInfo();
            int type = networkInfo.getType();
            // The type name and the type constant are both checked, so either one is enough to
            // report wifi.
            if (typeName.equals("WIFI") || type == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            if (typeName.equals("MOBILE")) {
                // A mobile connection of type TYPE_MOBILE is "net" whatever the APN. extraInfo is
                // read only for other mobile subtypes and may be null there.
                if (type == ConnectivityManager.TYPE_MOBILE || extraInfo.equals("cmnet") == true) {
                    return "net";
                } else if (extraInfo.equals("cmwap")) {
                    return "wap";
                }
            }
        }
        // Returns an empty string when there is no active network or the connection type is not
        // recognised.
        return "";
    }

    public static String extractParam(String input, String key) {
        String param = "";
        if ((input == null) || (input.equals(""))) {
            return param;
        }
        // Scans for key as a field name. Input such as "a=1\r\nkey=5" yields "5", and a missing
        // key yields "".
        while (input.length() >= key.length()) {
            int start = input.indexOf(key);
            if (start < 0) {
                break;
            }
            if (start > 0) {
                // An occurrence right after ';' is skipped, and the search goes on after it.
                String ch = input.substring(start - 1, start);
                if (ch.equals(";")) {
                    input = input.substring((start + key.length()), input.length());
                    continue;
                }
            }
            input = input.substring((start + key.length()), input.length());
            int pos1 = input.indexOf("=");
            // When no '=' follows, indexOf gives -1 and pos1 becomes 0, so the value starts at the
            // cut point.
            pos1 += 1;
            if (!input.endsWith("\n")) {
                // Forces a trailing CRLF so the last line has a terminator. A lone "\n" ending is
                // kept as is, so a value without "\r\n" is not found and "" is returned.
                if (input.endsWith("\r")) {
                    input = input + "\n";
                } else {
                    input = input + "\r\n";
                }
            }
            int end = input.indexOf("\r\n");
            if (end < 0) {
                break;
            }
            param = input.substring(pos1, end);
            break;
        }
        return param;
    }

    public static void setApplication(Application application) {
        AppConfig.application = application;
    }

    private void fillRequest(AddressConfig request, String key1, String key2, String key3) {
        // A stored host list wins; otherwise a host list is built from key2, giving every entry
        // the port from key3.
        String host = getPreferences().getValue(key1, 0);
        int port = AppUtil.toInt(getPreferences().getValue(key3, 0));
        if (AppUtil.isEmpty(host)) {
            String line = getPreferences().getValue(key2, 0);
            // The trailing '&' makes the split handle an unterminated last entry the same way as
            // the others.
            if (!line.endsWith("&")) {
                line = line + "&";
            }
            String[] array = AppUtil.split(line, '&');
            if (array.length > 0) {
                for (int i = 0; i < array.length; i++) {
                    // For "h1&h2" and port 8000 this builds "h1:8000&h2:8000&".
                    host = host + array[i] + ":" + port + "&";
                }
            }
        }
        if (!host.endsWith("&")) {
            host = host + "&";
        }
        request.holeAddress = host;
        // A negative port falls back to 7778; a port of 0 is kept.
        request.defaultPort = (port < 0) ? 7778 : port;
        // The initial copy starts equal to holeAddress, so the current address can later be
        // compared against or reset to it.
        request.initialHoleAddress = host;
    }

    public static void appendLog(String message) {
        Date date = new Date();
        // getDay is the weekday (0 = Sunday), not the day of the month. Minutes are not
        // zero-padded, so 9:05 is logged as "9:5".
        int day = date.getDay();
        int hour = date.getHours();
        int minute = date.getMinutes();
        // The log grows by string concatenation and is never trimmed here.
        debugLog += "[" + day + " " + hour + ":" + minute + "]" + message + "\r\n";
    }


	private static boolean bPackageWithProguard = true;
	public static void setEnabled(boolean bEnabled){bPackageWithProguard = bEnabled;}
	public static boolean isEnabled(){return bPackageWithProguard;}

	/**
	 * app账户状态信息
	 */
	public static AccountInfo configStore;


	public static String password = "";

	public static Map<String, String> cacheMapC;
	public static Map<String, String> cacheMapD;
	public static Map<String, String> cacheMapE;

	public static String hqContent = "";

	public boolean ready;
	public String[] textArray;
	public int state;
	public int firstConstant;
	public int secondConstant;
	public int thirdConstant;
	public int mode;
	public int level;
	public boolean primaryFlag;
	public boolean secondaryFlag;
	public int count;
	public String caption;
	public String label;
	public String tag;
	public boolean optionFlag;
	public String note;
	public String summary;
	public String detail;
	public String prefix;
	public String suffix;

	/**
	 * Loads lazily on first use; it can still return null if the settings asset could not be read.
	 */
	public static SystemSettings getPreferences() {
		if (sharedInstance == null) {
			loadSystemSettings();
		}
		return sharedInstance;
	}

	/**
	 * 读取默认的行情菜单内容
	 *
	 * @return
	 */
	public static String loadDefaultHqMenu() {
		byte[] hqMenuContent = readAssetBytes(getApplication(),
				"tzt_defaultHqMenu.ini");
		return new String(hqMenuContent);
	}

	/**
	 * Reads the whole asset in one read sized by available(). Returns null when the asset cannot
	 * be opened or read; the error is logged, not thrown.
	 */
	public static byte[] readAssetBytes(Context context, String AssetFileName) {
		try {
			// 打开资源文件
			InputStream fis = context.getAssets().open(AssetFileName);
			if (fis != null) {
				// 得到数据的大小
				byte buf[] = new byte[fis.available()];
				// 写入到Byte类型的数据
				fis.read(buf);
				// 关闭对象，释放资源
				fis.close();
				return buf;
			} else {
				Logger.debug("", "m_pActivity is null");
			}
		} catch (Exception we) {
			Logger.log("error", Logger.getStackTrace(we));
		}
		return null;
	}

	/**
	 * 读取配置文件到全局参数
	 */
	public static boolean loadSystemSettings() {
		boolean successive = false;
		byte[] asset = readAssetBytes(getApplication(), "tzt_SystermSetting.ini");
		if (asset!=null&&asset.length > 0) {
			IniParser theINIFile = new IniParser(asset, 0, asset.length, "GBK");
			if (sharedInstance == null) {
				sharedInstance = new SystemSettings();
			}
			sharedInstance.systemSetting = theINIFile.getSection("systemsetting");
			sharedInstance.gridOrList = theINIFile.getSection("sys_gridorlist");
			sharedInstance.fundTradeMenu = theINIFile.getSection("sys_toolbar_menu_fundtrade");
			sharedInstance.otherMenu = theINIFile.getSection("sys_toolbar_menu_other");
			sharedInstance.moreMenu = theINIFile.getSection("sys_toolbar_menu_more");
			sharedInstance.rzrqTradeMenu = theINIFile.getSection("sys_toolbar_menu_rzrqtrade");
			sharedInstance.stockTradeMenu = theINIFile.getSection("sys_toolbar_menu_stocktrade");
			sharedInstance.ggqqTradeMenu = theINIFile.getSection("sys_toolbar_menu_ggqqtrade");
			sharedInstance.futuresMenu = theINIFile.getSection("sys_toolbar_menu_futures");
			sharedInstance.trendOrTech = theINIFile.getSection("sys_trendortech");
			sharedInstance.hrefUrl = theINIFile.getSection("sys_hrefurl");
			successive = true;
		}
		return successive;
	}

	public static boolean isSpecialKind() {

		return (config.brokerId == 1600 || config.brokerId == 1602);

	}

	public static AppConfig getInstance() {
		if (instance == null)
			instance = new AppConfig();
		return instance;
	}

	/**
	 * "FeaturesTips" is a "|" list whose "0" and "1" entries switch on featureFlags[0] and [1]. A
	 * trailing "\r\n" is stripped first so the last entry still matches. Nothing is done when the
	 * setting is empty.
	 */
	public void initSession() {

		String strAllAccount = getPreferences().getValue("FeaturesTips", 0);

		if (strAllAccount.length() != 0) {
			if (strAllAccount.endsWith("\r\n"))
				strAllAccount = strAllAccount.substring(0, strAllAccount.length() - 2);

			String[] strArrAccount = strAllAccount.split("\\|");

			for (int ik = 0; ik < strArrAccount.length; ik++) {
				if (strArrAccount[ik].equals("0"))
					featureFlags[0] = true;

				else if (strArrAccount[ik].equals("1"))
					featureFlags[1] = true;

			}

			try {

				// File 31 holds "index,value|index,value" pairs. These then overwrite
				// featureFlags, where "1" means true and anything else means false. Any parse or
				// read error is swallowed, so flags set so far stay.
				FileLoader loader = new FileLoader(31, false);
				byte[] fileBuffer = loader.read();
				loader.close();
				if (fileBuffer != null && fileBuffer.length > 0) {
					String strSection = new String(fileBuffer);
					if (!AppUtil.isEmpty(strSection)) {
						String[] strArrAccountType = strSection.split("\\|");
						for (int ik = 0; ik < strArrAccountType.length; ik++) {
							String[] strArrPair = strArrAccountType[ik].split("\\,");
							featureFlags[AppUtil.toInt(strArrPair[0])] = strArrPair[1].equals("1");
						}
					}
				}

			} catch (Exception e) {

			}

		}

	}

	/**
	 * Replaces only the first occurrence of pairKey; if pairKey is absent, the text comes back
	 * unchanged. For example, ("x######y", "######", "600000") gives "x600000y".
	 */
	public static String buildKeyValue(String originalValue, String pairKey, String pairValue) {
		int pos = originalValue.indexOf(pairKey);
		if (pos >= 0) {
			String temp = originalValue.substring(0, pos);
			temp += pairValue;
			temp += originalValue.substring(pos + pairKey.length(), originalValue.length());
			return temp;
		}
		return originalValue;
	}


	/**
	 * Keys are stored lowercased, so lookups are case-insensitive. Only types 0, 1, 8 and 9 are
	 * stored; other types, empty keys and unset maps are ignored without error.
	 */
	public static void putCacheValue(String key, String value, int type) {
		if (!AppUtil.isEmpty(key)) {
			switch (type) {
			case 0:

				if (cacheMapC != null) {
					cacheMapC.put(key.toLowerCase(), value);
				}

				break;
			case 1:
				if (cacheMapD != null) {
					cacheMapD.put(key.toLowerCase(), value);
				}

				break;
			case 8:
				if (cacheMapE != null) {
					cacheMapE.put(key.toLowerCase(), value);
				}

				break;
			case 9:
				if (accountStateMap != null) {
					accountStateMap.put(key.toLowerCase(), value);
				}

				break;
			}
		}
	}

	/**
	 * Returns null only for an empty key. A missing map, a missing entry or an unknown type all
	 * give "".
	 */
	public static String getCacheValue(String key, int type) {
		if (AppUtil.isEmpty(key)) {
			return null;
		}
		switch (type) {
		case 0:
			return cacheMapC == null ? "" : cacheMapC.get(key.toLowerCase()) == null ? "" : cacheMapC.get(key.toLowerCase());
		case 1:
			return cacheMapD == null ? "" : cacheMapD.get(key.toLowerCase()) == null ? "" : cacheMapD.get(key.toLowerCase());
		case 8:
			return cacheMapE == null ? "" : cacheMapE.get(key.toLowerCase()) == null ? "" : cacheMapE.get(key.toLowerCase());
		case 9:
			return accountStateMap == null ? "" : accountStateMap.get(key.toLowerCase()) == null ? "" : accountStateMap.get(key.toLowerCase());
		default:
			return "";
		}
	}

	/**
	 * @param jY_FuncID
	 *            功能号
	 * @return 返回false表示该功能对用户隐藏，反之可见
	 */
	public static boolean isFeatureVisible(int jY_FuncID, int test) {
		if (test == 1 && (jY_FuncID == PageNavigator.getDefaultPageType() || jY_FuncID == 2050 || jY_FuncID == 4020)) {
			return true;
		} else if (test == 1 && !AppUtil.isEmpty(TradeGridPage.getGridName(jY_FuncID, true))) {
			return true;
		}
		// In the special kind (brokerId 1600/1602), quote pages are visible only when test == 1.
		if (isSpecialKind()) {
			if (isHqPage(jY_FuncID)) {
				if (test == 1)
					return true;
				else
					return false;
			} else if ((jY_FuncID > 2100 && jY_FuncID < 4000)
					|| (jY_FuncID > 4100 && jY_FuncID < 4500)
					|| (jY_FuncID >= 4100 && jY_FuncID < 10000)
					|| (isSpecialCode(jY_FuncID) && jY_FuncID != 50502 && jY_FuncID != 50524)
					) {
				return true;
			} else {
				return false;
			}
		}
		else
		{
			if ((jY_FuncID > 2100 && jY_FuncID < 4000)
					|| (jY_FuncID > 4100 && jY_FuncID < 4500)
					|| (jY_FuncID >= 4100 && jY_FuncID < 10000 && jY_FuncID != 4812)
					|| (jY_FuncID >= 4670 && jY_FuncID < 4690)
					|| isSpecialCode(jY_FuncID)
					) {
				return true;
			} else if (test == 0) {

				if (config.brokerId == 2700 || config.brokerId == 2702) {
					switch (jY_FuncID) {
					case 1609:
					case 1612:
					case 1614:
					case 1616:
					case 1617:
					case 1618:
					case 1619:
						return true;
					}
				} else if (config.brokerId == 2701 || config.brokerId == 2302) {
					switch (jY_FuncID) {
					case 10601:
					case 10602:

						return true;
					}
				} else if (config.brokerId == 1200 || config.brokerId == 1201) {
					switch (jY_FuncID) {
					case 1063:
					case 1064:
					case 1065:
					case 1066:
					case 1067:
					case 1071:
					case 1072:
						return true;
					}
				} else if (config.brokerId == 1100 || config.brokerId == 3002) {
					// && binds tighter than ||, so 2118 is visible whatever mobileCode holds.
					if (mobileCode.equals("") && jY_FuncID == 1518 || jY_FuncID == 2118) {
						return true;
					}
				} else if (config.brokerId == 2303 || config.brokerId == 2003) {
					switch (jY_FuncID) {
					case 1962:
						return true;
					}
				} else if (config.brokerId == 4100) {
					switch (jY_FuncID) {
					case 1287:
						return true;
					}
				}
				else if (config.pageConfig.isSpecialAccount() && jY_FuncID == 1966) {
					return true;
				}
				return false;
			} else {
				return false;
			}
		}

	}

	/**
	 * Only on a phone; portrait always gives false.
	 */
	public static boolean hasFeatureSwitch() {
		boolean bVisible = false;
		if (config.isPhone) {
			switch (config.brokerId) {
			case 1202:
			case 1300:
			case 1502:
			case 2000:
			case 2400:
			case 2500:
			case 2700:
			case 2701:
			case 2800:
			case 3100:
			case 3300:
			case 3400:
			case 3500:
			case 3600:
			case 3700:
			case 3800:
			case 4000:
			case 4300:
			case 4301:
				bVisible = true;
				break;
			default:
				if (config.pageConfig.isSpecialAccount()) {
					bVisible = true;
				}
				break;
			}
		}
		return bVisible;
	}

	/**
	 * 当前页面是否为竖直模式
	 *
	 * @return
	 */
	public static boolean isPortraitLocked() {
		switch (config.brokerId) {
		case 1202:
		case 1300:
		case 2103:
		case 2500:
		case 3300:
		case 3600:
		case 3700:
		case 4100:
		case 4200:
		case 4300:
		case 4301:
		case 4500:
		case 4800:
		case 5000:
			return true;
		}
		return false;

	}

	public static boolean isHalfScreenKind() {
		switch (config.brokerId) {
		case 1000:
		case 1001:
		case 1002:
		case 1003:
		case 1700:
		case 2300:
		case 2301:
		case 2400:
		case 2500:
			return true;
		}
		return false;
	}

	/**
	 * 是否需要登陆验证
	 *
	 * @return
	 */
	public static boolean isSpecialLogin() {
		// Either a finished login check or page kind 1501 counts as requiring it.
		boolean jyLogin = isLoginCheckDone;
		boolean needCheck = false;

		switch (config.brokerId) {
		case 1501:
			needCheck = true;
			break;
		default:
			break;
		}

		return jyLogin || needCheck;
	}

	public static boolean isLoggedInFlag() {
		return config.trackingEnabled || config.isSplitMode();
	}

	public static boolean isNetworkAvailable(Context context) {
		// Only a connected Wi-Fi network counts; mobile data gives false.
		return getNetworkState(context, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED;
	}

	/**
	 * 判断本地 服务是否开启。
	 *
	 * @param context
	 * @param serviceName
	 *            服务类的全名
	 * @return
	 */
	public static boolean isServiceRunning(Context context, String serviceName) {
		boolean isRun = false;
		try {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the first 100 running services are scanned, and the class name must match
			// exactly. A SecurityException leaves the result false.
			List<ActivityManager.RunningServiceInfo> list = manager.getRunningServices(100);
			if (list.size() <= 0) {
				return false;
			}
			for (int i = 0; i < list.size(); i++) {
				String name = list.get(i).service.getClassName();
				//判断是否包含对应的类名
				isRun=name.equals(serviceName);
				if (isRun) {
					break;
				}
			}

		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return isRun;
	}

	/**
	 * Keeps the previous hqContent if file 45 is empty or unreadable. On half-screen page kinds,
	 * hqContent is then replaced by the mobile number, after loading it if no user is logged in
	 * yet.
	 */
	public static void loadHqContent() {
		String content = "";
		FileLoader loader = null;
		try {
			loader = new FileLoader(45, false);
			byte[] fileBuffer = loader.read();
			loader.close();
			if (fileBuffer == null || fileBuffer.length <= 0) {
				return;
			}
			content = new String(fileBuffer);
			if (content == null || content.length() <= 0) {
				return;
			}
			hqContent = content;

		} catch (Exception e) {
		}
		if (isHalfScreenKind()) {
			hqContent = mobileCode;
			if (AppUtil.isEmpty(mobileCode)) {
				// 当前用户没有登录
				initPackage((Context) activity);
			}
			hqContent = mobileCode;
		}
	}

	/**
	 * The phone's own number, for the editions that keep none in file 18; "" when the device
	 * does not report it.
	 */
	static String readMobileCode() {
		try {
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) getApplication()
					.getSystemService(Context.TELEPHONY_SERVICE);
			String number = tm.getLine1Number();
			return number == null ? "" : number;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 读取手机号码、校验码和密码
	 */
	public static void initPackage(Context context) {
		// Page kinds 2600, 2701 and 2702 take the mobile number from readMobileCode and clear
		// checkKey. All others read file 18.
		if (config.brokerId != 2600 && config.brokerId != 2702 && config.brokerId != 2701) {
			String logText = "GetMobilePass()\r\n";
			try {
				FileLoader loader = new FileLoader(18, false);
				byte[] fileBuffer = loader.read();
				loader.close();
				String content = "";
				if (fileBuffer != null && fileBuffer.length > 0) {
					content = new String(fileBuffer);
					// saveLoginInfo writes the file with the file cipher; a file saved in plain text before is read as it is
					if (!content.startsWith("mobilecode=")) {
						content = new String(tztEncrypt.c(fileBuffer));
					}
				}
				if (!content.equals("")) {
					// Each stored value replaces the current one only when non-empty, so an absent
					// entry keeps the earlier value; null is normalised to "".
					String value = extractParam(content, "mobilecode");
					if (!AppUtil.isEmpty(value)) {
						mobileCode = value;
					}
					if (mobileCode == null) {
						mobileCode = "";
					}
					value = extractParam(content, "checkkey");
					if (!AppUtil.isEmpty(value)) {
						checkKey = value;
					}
					if (checkKey == null) {
						checkKey = "";
					}
					value = extractParam(content, "password");
					if (!AppUtil.isEmpty(value)) {
						password = value;
					}
					if (password == null) {
						password = "";
					}
					// For page kinds 1000–1099, a login type still negative after reading becomes
					// 0 when a check key exists and 1 otherwise.
					if (config.brokerId >= 1000 && config.brokerId < 1100) {
						String loginType = extractParam(content, "logintype");
						if (!AppUtil.isEmpty(loginType)) {
							instance.loginType2 = Integer.parseInt(loginType);
						}
						if (instance.loginType2 < 0) {
							if (!AppUtil.isEmpty(checkKey)) {
								instance.loginType2 = 0;
							} else {
								instance.loginType2 = 1;
							}
						}
					}
				}
				// The password is written to the log only as "******", or as empty when unset.
				logText = "GetMobilePass()\r\nmobilecode=" + mobileCode + "\r\ncheckkey=" + checkKey + "\r\npassword="
						+ (AppUtil.isEmpty(password) ? "" : "******") + "\r\n";
				appendLog(logText);
			} catch (Exception e) {
				appendLog(logText + Logger.getStackTrace(e));
			}
		} else {
			mobileCode = readMobileCode();
			checkKey = "";
		}
		// Runs on every path so the bound flag reflects the number just loaded.
		updateBoundFlag();
	}

	/**
	 * 设置屏幕方向
	 *
	 */
	public static void applyPortraitOrientation(View view) {
		boolean portrait = true;
		if (view != null && view instanceof ViewGroupBase) {
			try {
				ViewGroupBase group = (ViewGroupBase) view;
				// The condition reduces to "portrait-locked page and isEnabledCode(current
				// function)". In that case no orientation is requested. Any exception while
				// reading the page leaves portrait requested.
				if (isPortraitLocked() && (!isPortraitLocked() || isEnabledCode(group.getPageParams(group.currentView).pageType))) {
					portrait = false;
				}
			} catch (Exception e) {

			}
		}
		if (portrait) {
			Logger.log("SCREEN", "ActivityInfo.SCREEN_ORIENTATION_PORTRAIT");
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	public static void applyUserOrientation(View view) {
		boolean portrait = true;
		if (view != null && view instanceof ViewGroupBase) {
			try {
				ViewGroupBase group = (ViewGroupBase) view;
				if (isPortraitLocked() && (!isPortraitLocked() || isEnabledCode(group.getPageParams(group.currentView).pageType))) {
					portrait = false;
				}
			} catch (Exception e) {

			}
		}
		if (portrait) {
			Logger.log("SCREEN", "ActivityInfo.SCREEN_ORIENTATION_USER");
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		}
	}

	public static void applyLandscapeOrientation(View view) {
		Logger.log("SCREEN", "ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE");
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	public static int getStatusBarHeight(Context context) {
		// Read from the platform's own resources, so it does not depend on the app's theme.
		return Resources.getSystem().getDimensionPixelSize(Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
	}

	/**
	 * Only ever sets the flag to true; an empty number never clears it.
	 */
	public static void updateBoundFlag() {
		if ((config.brokerId == 1600 || config.brokerId == 1602)
				&& !AppUtil.isEmpty(mobileCode)) {
			isLoginCheckDone = true;
		}
	}

	/**
	 * Returns the pending error code once in place of tran, then clears it so the next call passes
	 * tran through.
	 */
	public static int takePendingError(int tran) {
		if (hasError()) {

			tran = lastErrorCode;
			resetLastError();
		}
		return tran;
	}

	//解析Grid部分数据
	public static void parseGridSections(String parse, Map<String, String[]> gridSections, Map<String, String> gridPairs) {
		// Splits the text into <GRIDx>…</GRIDx> blocks and the loose text between them. Each
		// block's body is split on "\r\n" and stored under its lowercased tag name; the loose text
		// is later read as key=value lines. For example, "a=1\r\n<GRIDA>x\r\ny</GRIDA>" gives grid
		// "grida" -> ["x","y"] and pair "a" -> "1". Both maps are cleared first, and a null map is
		// skipped.
		LinkedList<String> partList = new LinkedList<String>();// 用于缓存除开Grid项的其余部分
		int gIndex = parse.indexOf("<GRID");
		int gEndIndex = -1;
		int pos = 0;
		if (gridSections != null) {
			gridSections.clear();
		}
		if (gridPairs != null) {
			gridPairs.clear();
		}
		int len = parse.length();
		while (pos < len) {
			if (gIndex >= 0) {
				gEndIndex = parse.indexOf(">", gIndex);
			}
			if (gEndIndex < pos) {
				partList.add(parse.substring(pos));
				break;
			}
			if (gEndIndex > pos) {
				partList.add(parse.substring(pos, gIndex));
			}
			// Tag name without the angle brackets, e.g. "GRIDA" from "<GRIDA>".
			String key = parse.substring(gIndex + 1, gEndIndex);
			String valueKey = "</" + key + ">";
			int vIndex = parse.indexOf(valueKey, gEndIndex);
			if (vIndex < pos) {
				partList.add(parse.substring(pos));
				break;
			}
			if (gridSections != null) {
				// Skips past "<" + key + ">" (key length plus 2) to the first character of the
				// body.
				String value = parse.substring(gIndex + key.length() + 2, vIndex);
				String[] valueArray = value.split("\r\n");
				gridSections.put(key.toLowerCase(), valueArray);
			}
			// Moves past the closing tag "</" + key + ">", which is key length plus 3 characters
			// long.
			pos = vIndex + key.length() + 3;
			gIndex = parse.indexOf("<GRID", pos);
		}

		if (gridPairs != null) {
			for (int i = 0; i < partList.size(); i++) {
				String otherPart = partList.get(i);
				String[] pairArray = AppUtil.split(otherPart, "\r\n");
				for (int j = 0; j < pairArray.length; j++) {
					String pair = pairArray[j];
					int index = pair.indexOf("=");
					// Lines with no "=" or with "=" first are dropped; keys are lowercased and
					// values keep their case.
					if (index > 0 && index < pair.length()) {
						String key = pair.substring(0, index).toLowerCase();
						String value = pair.substring(index + 1);
						gridPairs.put(key, value);
					}
				}
			}
		}
	}

	public static boolean showFeatureLocked(int JYFunctionID, final Object pageLayout) {
		if (pageLayout == null)
			return false;

		// Locking applies only on page kind 1600 with tracking on. It blocks the feature when the
		// account kind is set to anything other than "2".
		if (config.brokerId == 1600 && config.trackingEnabled) {
			if (pageLayout instanceof PageLayout ) {

				// Account parameters are looked up under upper-case keys.
				if ((isFeatureVisible(JYFunctionID, 1) || JYFunctionID == 1519 || JYFunctionID == 1520 || JYFunctionID == 1521)
						&& accountParams != null
						&& (!AppUtil.isEmpty(accountParams.get("jyaccountkind".toUpperCase()))
						&& !accountParams.get("jyaccountkind".toUpperCase()).equals("2"))) {
					((PageLayout) pageLayout).startDialog(941, "", "很抱歉！该功能仅对示例用户提供,请退出程序重新登录。",
							3);
					return true;
				}

			}
			 else if (pageLayout instanceof Activity) {
				 AlertDialog.Builder builder = new AlertDialog.Builder((Activity)pageLayout);
			        builder.setTitle(getInstance().companyName);
			        builder.setMessage("很抱歉！该功能仅对示例用户提供,请退出程序重新登录。");
			        builder.setPositiveButton("确定", new DismissClickListener(null));
				 	builder.setCancelable(false);
			        builder.create();
			        builder.show();
			        return true;
			 }
		}

		return false;
	}

	public static String fillStockCode(String source, String stockCode) {
		// An empty stock code falls back to "1A0001".
		return buildKeyValue(source, "######", AppUtil.isEmpty(stockCode) ? "1A0001" : stockCode);
	}

	/**
	 * Looks up "key=value" in CRLF-separated text. The key must begin the text or follow "\r\n",
	 * and be followed directly by "=". Matching runs on a lowercased copy, so the key passed in
	 * must already be lowercase. The value is cut from the original text, so its case is kept.
	 * Returns "-1" when the key is not found or paramsArray is null.
	 */
	public static String findConfigValue(String paramsArray, String key, boolean different) {
		String retVal = "-1";
		if (paramsArray != null) {
			String content = paramsArray.toLowerCase();
			String lowerKey = key;
			content.indexOf(key, 0);

			int pos = 0;
			int contentIndex = -1;
			do {
				if (key.length() + pos >= content.length()) {
					return retVal;
				}
				contentIndex = content.indexOf(lowerKey, pos);
				pos = pos + key.length() + contentIndex;
				if (contentIndex == 0 || (contentIndex >= 2 && content.substring(contentIndex - 2, contentIndex).equals("\r\n"))) {
					if (content.substring(contentIndex + key.length(), contentIndex + key.length() + 1).equals("=")) {
						break;
					}
				}
			} while (true);
			if (contentIndex >= 0) {
				int lineFeed = content.indexOf("\r\n", contentIndex);
				if (lineFeed < 0) {
					// A last line without "\r\n" runs to the end of the text.
					lineFeed = content.length(); /* 非 \r\n 结尾的算到结尾 */
				}
				if (lineFeed > 0) {
					try {
						retVal = paramsArray.substring(contentIndex + key.length() + 1, lineFeed);
					} catch (Exception e) {
					}
				}
			}
		}
		return retVal;
	}

	/**
	 * Stores into lastErrorCode, the same field takePendingError hands back as a pending error.
	 */
	public static void setSavedOrientation(int savedOrientation) {
		AppConfig.lastErrorCode = savedOrientation;
	}

	public static boolean isGridFeature(int jyFuncId) {

		// The setting lists are searched for ",id,", so each id must be wrapped in commas. A match
		// at position 0 is not counted, so the list needs a leading character before the first
		// comma.
		return jyFuncId == 1006 || jyFuncId == 1030 || jyFuncId == 1200
				|| getPreferences().getValue("gridsetting", 2).indexOf("," + jyFuncId + ",") > 0
				|| getPreferences().getValue("gridkefu", 2).indexOf("," + jyFuncId + ",") > 0;
	}

	public static String getStringResource(String name) {

		try {
			FileLoader loader = new FileLoader(name, false);
			byte[] fileBuffer = loader.read();
			loader.close();
			if (fileBuffer != null && fileBuffer.length > 0) {
				return new String(fileBuffer);
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return "";

	}

	/**
	 *
	 * 读取默认页面的内容
	 *
	 * @param name
	 * @return 文件内容
	 */
	public static String getLocalPath(String name) {

		byte[] fileBuffer = readAssetBytes(getApplication(), name);
		if (fileBuffer != null && fileBuffer.length > 0) {
			return new String(fileBuffer);
		}
		return "";
	}

	/**
	 * 缓存输入框中的代码，不能交易的代码缓存为空。
	 *
	 * @param searchStockCode
	 */
	public static void saveTradeStockCode(String searchStockCode) {
		if (!AppUtil.isEmpty(searchStockCode)) {
			String cannotTradeCode = AppConfig.getPreferences().getValue("cannottradecode",
					0);
			searchStockCode = searchStockCode.trim();
			// Uses a substring match, so a trimmed code that is contained in the blocked list
			// clears the saved code.
			if (!AppUtil.isEmpty(cannotTradeCode)
					&& cannotTradeCode.indexOf(searchStockCode) >= 0) {
				AppUtil.setParam("PARAM_STOCKCODE", "");
			} else {
				AppUtil.setParam("PARAM_STOCKCODE", searchStockCode);
			}
		}
	}

    public static AccountInfo accountSession;
    public static Intent msgServiceIntent;
    public AddressConfig requestD;
    public int gridRows;
    public int gridCols;
    public String address;
    public String[] fieldNames;
    public int columnCount_j;
    public int colorLimit;
    public int visibleTop;
    public int expandState;
    public int addressType;
    public boolean animated;
    public String branchNo;
    public boolean isSetOptional;
    public String interactive;
    public boolean isBeginOfTrade;
    public int documentWidth;
    public boolean hybridModeOn;
    public String otherData;
    public int indexP;
    public boolean flagQ;

    public static boolean isSpecialCodeA(int code) {
        switch(code) {
            case 1012:
            case 1064:
            case 1065:
            case 1066:
            case 1067:
            case 1214:
            case 1215:
            case 1216:
            case 1217:
            case 1218:
            case 1513:
                return true;
            default:
                return false;
        }
    }

    public static boolean isSupportedCode(int code) {
        switch(code) {
            case 1002:
            case 1003:
            case 1020:
            case 1021:
            case 1024:
            case 1025:
            case 1107:
            case 1208:
            case 1243:
            case 1244:
            case 1245:
            case 1246:
            case 1247:
            case 1248:
            case 1249:
            case 1250:
            case 1251:
            case 1252:
            case 1253:
            case 1254:
            case 1255:
            case 1256:
            case 1257:
            case 1258:
            case 1505:
            case 1511:
            case 1518:
            case 1540:
            case 1541:
            case 1587:
            case 1588:
            case 1599:
            case 1600:
            case 1601:
            case 1602:
            case 1603:
            case 1604:
            case 1605:
            case 1606:
            case 1607:
            case 1621:
            case 1627:
            case 1637:
            case 1946:
            case 1995:
            case 2118:
            case 50523:
                return true;
            default:
                // Codes not listed here fall back to isSpecialCodeB. 50523 appears in both lists
                // and returns true either way.
                return isSpecialCodeB(code);
        }
    }

    public static boolean isSpecialCodeB(int code) {
        switch(code) {
            case 1001:
            case 1171:
            case 1172:
            case 1173:
            case 1174:
            case 1175:
            case 1176:
            case 1177:
            case 1178:
            case 1179:
            case 1180:
            case 1187:
            case 1188:
            case 1189:
            case 1190:
            case 1191:
            case 1193:
            case 1194:
            case 1195:
            case 1196:
            case 1197:
            case 1198:
            case 1199:
            case 1205:
            case 1206:
            case 1207:
            case 1516:
            case 50523:
                return true;
            default:
                return false;
        }
    }

    // Masks the middle of the name, keeping its first and last two characters.
    public static String decodeName(String name) {
        // Masking applies only on those two page flags while accountProtect is 1. Names of three
        // characters or fewer are returned unchanged. For example, "abcd" becomes "ab**cd" and
        // "abcdef" becomes "ab**ef". A null name throws here.
        if ((config.brokerId == 2800 || config.brokerId == 2801) && accountProtect == 1) {
            if (name.length() > 3) {
                String head = name.substring(0, 2);
                String tail = name.substring(name.length() - 2, name.length());
                name = head + "**" + tail;
            }
        }

        return name;
    }

    public static boolean isNotAndroidBuild() {
        return config.isPhone && !isLoggedInFlag();
    }

    // Compares the account with the one stored in record 42.
    public static boolean isAccountChanged(String account) {
        boolean changed = false;
        // Outside these page flags the method always reports no change, without reading the
        // record.
        if (config.brokerId != 1602 && config.brokerId != 2302 && config.brokerId != 4300 && config.brokerId != 2700 && config.brokerId != 4100) {
            return changed;
        } else {
            try {
                FileLoader loader = new FileLoader(42, false);
                byte[] data = loader.read();
                loader.close();
                // A missing or empty record counts as a change, so the first account ever seen is
                // reported as changed.
                if (data != null && data.length > 0) {
                    String saved = new String(data);
                    if (saved != null && saved.length() > 0) {
                        if (!saved.equals(account)) {
                            changed = true;
                        }
                    } else {
                        changed = true;
                    }
                } else {
                    changed = true;
                }
            } catch (Exception e) {
                System.out.println(Log.getStackTraceString(e));
            }

            return changed;
        }
    }

    public static void saveAccountRecord(String account) {
        try {
            // This overwrites record 42, the same record that isAccountChanged compares against.
            // Write errors are only printed.
            FileLoader loader = new FileLoader(42, true);
            loader.write(account);
            loader.close();
        } catch (Exception e) {
            System.out.println(Log.getStackTraceString(e));
        }

    }

    public static boolean isSpecialCodeC(int code) {
        switch(code) {
            case 1017:
            case 1021:
            case 1030:
            case 1035:
            case 1037:
            case 1061:
            case 1070:
            case 1071:
            case 1072:
            case 1074:
            case 1287:
            case 1527:
            case 1533:
            case 1534:
            case 1535:
            case 1536:
            case 1564:
            case 1565:
            case 1566:
            case 1567:
            case 1608:
            case 1609:
            case 1610:
            case 1612:
            case 1614:
            case 1615:
            case 1616:
            case 1617:
            case 1618:
            case 1619:
            case 1620:
            case 1621:
            case 1624:
            case 1625:
            case 1630:
            case 1631:
            case 1632:
            case 1634:
            case 1635:
            case 1636:
            case 1903:
            case 1904:
            case 1908:
            case 1909:
            case 1910:
            case 1911:
            case 1912:
            case 1913:
            case 1914:
            case 1915:
            case 1962:
            case 1963:
            case 1964:
            case 1966:
            case 1969:
            case 2061:
            case 2149:
            case 2150:
            case 2162:
            case 4119:
            case 4351:
            case 4381:
            case 4382:
            case 4611:
            case 4614:
            case 4626:
            case 4639:
            case 4680:
            case 4681:
            case 4682:
            case 4683:
            case 10021:
            case 10061:
            case 10090:
            case 10600:
            case 10601:
            case 10602:
            case 10603:
            case 10604:
            case 12333:
            case 12334:
            case 12396:
            case 12847:
            case 15031:
            case 15032:
            case 20013:
            case 50501:
            case 50521:
                return true;
            default:
                return false;
        }
    }

    public static void saveRecordQuietly(String value) {
        try {
            // Any failure writing record 45 is ignored without a log entry.
            FileLoader loader = new FileLoader(45, true);
            loader.write(value);
            loader.close();
        } catch (Exception e) {
        }

    }

    public static boolean isEnabledCode(int code) {
        // This is true only when tracking is off and the configuration has the flag for this code.
        return !config.trackingEnabled && config.hasFlag(code);
    }

    public static void reportAccount(String account) {
        // The report is sent only when isHalfScreenKind is false. The device identifier is taken
        // from hqContent, which is an empty string until it is set elsewhere.
        if (!isHalfScreenKind()) {
            app.store.HttpRequest request = new app.store.HttpRequest(AppUtil.zxLink, 44801, new NullSettingListener());
            request.addParam("account", account);
            request.addParam("uniqueid", hqContent);
            request.addParam("tfrom", config.getUiName());
            request.addParam("version", getInstance().accountType2);
            request.addParam("khbranch", accountSession.branch);
            request.send();
        }
    }

    public static boolean isCodeBetween1587And1588(int code) {
        return code == 1588 || code == 1587;
    }

    public static boolean isHqPage(int code) {
        // Since && binds before ||, this means 4000 to 4099 except 4020, or any of the codes
        // listed after it. For example, 4020 is false and 4812 is true.
        return code >= 4000 && code < 4100 && code != 4020 || code == 4812 || code == 15031 || code == 15032 || code == 4081 || code == 15311 || code == 15312 || code == 15313 || code == 15314;
    }

    public static boolean isCode4026(int code) {
        // Code 4026 matches only when the trade type is 0 or the page flag is 1900.
        return code == 4026 && (config.tradeMode == 0 || config.brokerId == 1900);
    }

    public static boolean isCodeInRange(int code) {
        // Both bounds are exclusive, so 17601 and 17999 are false, and 17997 is also left out.
        return code > 17601 && code < 17999 && code != 17997;
    }

    public void clearPending() {
        this.loadGangguStocks();
    }

    public String getFlagString() {
        // flagQ maps to "2" when set and to "0" otherwise. "1" is never returned.
        return this.flagQ ? "2" : "0";
    }

    /** Height of a list or dialog row in px: the edition's list row height, else a text line and padding (as FormBase). */
    public int getRowHeight() {
        return listRowHeight > 0 ? scaleDp(listRowHeight) : FormBase.getFontHeight() + scaleDp(16);
    }

    public static int getTitleBarHeight() {
        return getInstance().scaleDp(getInstance().textSize);
    }

    public static int getToolBarHeight() {
        return getInstance().scaleDp(getInstance().hqOffset);
    }

    public int getStatusBarHeight() {
        return this.scaleDp(this.moduleId);
    }

    public int getMinPadding() {
        // Truncation in scaleDp can turn 1 into 0 on low-density screens, so the padding is
        // clamped to at least one pixel.
        return Math.max(1, this.scaleDp(1));
    }

    public boolean isTitleCode(int code) {
        switch(code) {
            case 2105:
            case 2108:
            case 2109:
                return true;
            default:
                return false;
        }
    }

    public int getVisibleTop() {
        // Reads from the shared instance rather than this object, so it returns the same value
        // whichever instance calls it.
        return getInstance().visibleTop;
    }

    public int getBottomInset() {
        return getInstance().bottomInset;
    }

    public boolean isBackCode(int code) {
        switch(code) {
            case 20:
            case 23:
            case 36:
            case 39:
            case 4356:
            case 4612:
                return true;
            default:
                return false;
        }
    }

    public boolean isRefreshCode(int code) {
        switch(code) {
            case 113:
            case 114:
            case 115:
            case 116:
            case 17921:
            case 17922:
            case 17923:
            case 17924:
                return true;
            default:
                return false;
        }
    }

    public boolean isRetryCode(int code) {
        switch(code) {
            case 116:
            case 17924:
                return true;
            default:
                return false;
        }
    }

    public void loadSettings() {
        this.clearRecentPages();
        // Recent pages are cleared before the index is read from the page configuration.
        this.indexP = config.pageConfig.getIndex();
        // The two preferences use different defaults, so the new quote view is off ("0") and
        // address auto-refresh is on ("1") until stored otherwise.
        this.flagQ = getPreferences().getValue("shownewhq", "0", 8).equals("1");
        this.autoRefreshAddress = getPreferences().getValue("autorefreshaddress", "1", 0).equals("1");
    }

    public boolean isMaskedCode(int code) {
        if (code >= 4096) {
            // Codes of 4096 and above keep only their high byte, so every code in a block of 256
            // maps to the block's base value. For example, 16641 (0x4101) becomes 16640 (0x4100)
            // and matches below, while codes under 4096 are compared as they are.
            code &= '\uff00';
        }

        switch(code) {
            case 71:
            case 72:
            case 73:
            case 75:
            case 76:
            case 77:
            case 16640:
            case 16896:
            case 17152:
            case 17664:
            case 17920:
            case 17968:
                return true;
            default:
                return false;
        }
    }

    public void checkLoginState() {
        // The flag is updated only for page flags 2302 and 2701, and any other flag returns
        // without changing it. isLoginCheckDone is only ever set to true here and is never
        // cleared.
        if (getInstance().localWebServer != null) {
            if (config.brokerId == 2302) {
                tradeLoggedIn = !AppUtil.isEmpty(getInstance().localWebServer.getAjaxParam("ECIF_ID")) && !AppUtil.isEmpty(getInstance().localWebServer.getAjaxParam("SESSION"));
            } else {
                if (config.brokerId != 2701) {
                    return;
                }

                tradeLoggedIn = !AppUtil.isEmpty(getInstance().localWebServer.getAjaxParam("TOKENLOGIN")) && !AppUtil.isEmpty(getInstance().localWebServer.getAjaxParam("TIMELOGIN"));
            }

            if (tradeLoggedIn) {
                isLoginCheckDone = true;
            }
        }

    }

    public boolean isLoginCode(int code) {
        if (code >= 4096) {
            code &= '\uff00';
        }

        switch(code) {
            case 81:
            case 82:
            case 83:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
            case 99:
            case 20736:
            case 20992:
            case 21248:
            case 21504:
            case 21760:
            case 22016:
            case 22272:
            case 22528:
            case 22784:
            case 23296:
            case 33024:
            case 33280:
            case 33536:
                return true;
            default:
                // Checks the high byte again so that any code in the 20736 block (0x5100 to
                // 0x51FF) counts. Values below 4096 that were not masked above cannot reach 20736
                // here.
                switch(code & '\uff00') {
                    case 20736:
                        return true;
                    default:
                        return false;
                }
        }
    }

    public boolean isNotEcifSession() {
        return config.brokerId != 2302;
    }

    public boolean isDialogCode(int code) {
        if (code >= 4096) {
            code &= '\uff00';
        }

        switch(code) {
            case 81:
            case 82:
            case 83:
            case 33024:
            case 33280:
            case 33536:
                return true;
            default:
                return false;
        }
    }

    public boolean isCustomerPending() {
        // This applies only on page flag 3900. An empty customer number means the customer is
        // still pending.
        return config.brokerId == 3900 && AppUtil.isEmpty(this.customerNo);
    }

    public boolean isNavigationCode(int code) {
        switch(code) {
            case 17:
            case 18:
            case 19:
            case 21:
            case 22:
            case 23:
            case 26:
            case 27:
            case 33:
            case 34:
            case 35:
            case 37:
            case 38:
            case 39:
            case 42:
            case 43:
            case 4353:
            case 4354:
            case 4355:
            case 4356:
            case 4357:
            case 4358:
            case 4362:
            case 4364:
            case 4609:
            case 4610:
            case 4611:
            case 4612:
            case 4613:
            case 4614:
            case 4618:
            case 4619:
            case 4620:
                return true;
            default:
                return false;
        }
    }

    public boolean isSpecialCodeD(int code) {
        switch(code) {
            case 26:
            case 37:
            case 42:
            case 4357:
            case 4613:
            case 4618:
                return true;
            default:
                return false;
        }
    }

    public boolean isListCode(int code) {
        switch(code) {
            case 17:
            case 22:
            case 26:
            case 27:
            case 33:
            case 37:
            case 38:
            case 42:
            case 43:
            case 4353:
            case 4357:
            case 4358:
            case 4364:
            case 4609:
            case 4613:
            case 4614:
            case 4618:
            case 4619:
            case 4620:
                return true;
            default:
                return false;
        }
    }

    public boolean isFormCode(int code) {
        switch(code) {
            case 17:
            case 18:
            case 19:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 33:
            case 34:
            case 35:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
                return true;
            default:
                // Beyond 17 to 43, this also accepts 4353 to 4367 and 4609 to 4623, with both ends
                // inclusive.
                if (code >= 4096 && (code >= 4353 && code <= 4367 || code >= 4609 && code <= 4623)) {
                    return true;
                }

                return false;
        }
    }

    public void initSpinnerDrawables() {
        // The drawables are built only on the first call. Each of the four fields gets its own
        // instance instead of one shared object, and the image resource is used only when
        // isLoggedInFlag holds and the resource exists.
        if (AppConfig.spinnerBackground == null) {
            if (isLoggedInFlag() && AppUtil.getResourceId(activity, "tzt_spinnerup") > 0) {
                AppConfig.spinnerBackground = activity.getResources().getDrawable(AppUtil.getResourceId(activity, "tzt_spinnerup"));
                AppConfig.spinnerBackground2 = activity.getResources().getDrawable(AppUtil.getResourceId(activity, "tzt_spinnerup"));
                AppConfig.spinnerBackground3 = activity.getResources().getDrawable(AppUtil.getResourceId(activity, "tzt_spinnerup"));
                AppConfig.spinnerBackground4 = activity.getResources().getDrawable(AppUtil.getResourceId(activity, "tzt_spinnerup"));
            } else {
                AppConfig.spinnerBackground = (new tztSpinner(activity)).getBackground();
                AppConfig.spinnerBackground2 = (new tztSpinner(activity)).getBackground();
                AppConfig.spinnerBackground3 = (new tztSpinner(activity)).getBackground();
                AppConfig.spinnerBackground4 = (new tztSpinner(activity)).getBackground();
            }
        }

    }

    public boolean isScrollCode(int code) {
        switch(code) {
            case 18:
            case 34:
            case 4354:
            case 4610:
                return true;
            default:
                return false;
        }
    }

    protected void buildTitleImages() {
        int maxWidth = Math.max(getMarginA(), getMarginB());
        // On a phone both bars are stretched to the wider of the two margins, at title-bar
        // height. Otherwise they are built from the resources with fixed arguments and the screen
        // height or width.
        if (config.isPhone) {
            Bitmap titleBitmap = (new ScreenMetrics(activity, AppUtil.getResourceId(activity, "tzt_titlebarbg"))).bitmap;
            ScreenMetrics titleBar = new ScreenMetrics(titleBitmap);
            titleBar.scale(maxWidth, getHeight());
            AppConfig.titleBarBg = titleBar;
            Bitmap toolBitmap = (new ScreenMetrics(activity, AppUtil.getResourceId(activity, "tzt_toolbarbg"))).bitmap;
            ScreenMetrics toolBar = new ScreenMetrics(toolBitmap);
            toolBar.scale(maxWidth, getHeight());
            AppConfig.toolBarBg = toolBar;
        } else {
            AppConfig.titleBarBg = new ScreenMetrics(activity, AppUtil.getResourceId(activity, "tzt_titlebarbg"), 2, getHeight());
            AppConfig.toolBarBg = new ScreenMetrics(activity, AppUtil.getResourceId(activity, "tzt_toolbarbg"), 100, getWidth());
        }

        // Title icons are scaled to half the bar height. Each one is created only when its
        // resource exists, so a missing resource leaves that span unset.
        int iconSize = getHeight() / 2;
        if (AppUtil.getResourceId(activity, "tzt_tradetype_titleimage_rzrq") > 0) {
            AppConfig.rzrqTitleSpan = new ImageSpan(this.loadDrawable("tzt_tradetype_titleimage_rzrq", iconSize), 0);
        }

        if (AppUtil.getResourceId(activity, "tzt_tradetype_titleimage_hk") > 0) {
            AppConfig.hkTitleSpan = new ImageSpan(this.loadDrawable("tzt_tradetype_titleimage_hk", iconSize), 0);
        }

        if (AppUtil.getResourceId(activity, "tzt_tradetype_titleimage_qh") > 0) {
            AppConfig.qhTitleSpan = new ImageSpan(this.loadDrawable("tzt_tradetype_titleimage_qh", iconSize), 0);
        }

        if (AppUtil.getResourceId(activity, "tzt_tradetype_titleimage_ggqq") > 0) {
            AppConfig.ggqqTitleSpan = new ImageSpan(this.loadDrawable("tzt_tradetype_titleimage_ggqq", iconSize), 0);
        }

    }

    public boolean isMenuCode(int code) {
        switch(code) {
            case 16:
            case 32:
            case 4352:
            case 4608:
                return true;
            default:
                return false;
        }
    }

    // Popup 1961 is left open while it is showing.
    public void closePopupWindow() {
        // Dismisses the popup unless it is popup 1961 and currently showing. A null popupWindow is
        // never touched.
        if ((this.currentPopupId != 1961 || this.popupWindow == null || this.popupWindow != null && !this.popupWindow.isShowing()) && this.popupWindow != null) {
            try {
                this.popupWindow.dismiss();
                // The reference is cleared only after dismiss succeeds. If dismiss throws, the
                // window is kept and the next call tries again.
                this.popupWindow = null;
            } catch (Exception e) {
                Logger.write("error", "ClosePopupWindow\r\n" + Logger.getStackTrace(e));
            }
        }
    }

    public boolean isDeleteCode(int code) {
        switch(code) {
            case 51:
            case 52:
            case 18017:
            case 18018:
                return true;
            default:
                return false;
        }
    }

    public void saveSession() {
        // The running flag is cleared before the service is stopped. The intent is nulled
        // afterwards so that a repeated call does not stop it again.
        tztMsgService.running = false;
        if (msgServiceIntent != null) {
            activity.stopService(msgServiceIntent);
            msgServiceIntent = null;
        }

    }

    public boolean isSystemCode(int code) {
        if (code >= 4096) {
            code &= '\uff00';
        }

        switch(code) {
            case 90:
            case 112:
            case 8960:
            case 8961:
            case 8962:
            case 20736:
                return true;
            default:
                switch(code & '\uff00') {
                    case 20736:
                        return true;
                    default:
                        return false;
                }
        }
    }

    public void resetState() {
        // The server is created only once. If construction or start fails, localWebServer may stay null and
        // a later call retries, and isHttpServerStarted becomes true only after start returns
        // without error.
        if (this.localWebServer == null) {
            try {
                this.localWebServer = new LocalWebServer(null, isEnabled());
                this.localWebServer.setActive(true);
                this.localWebServer.start();
                isHttpServerStarted = true;
            } catch (Exception e) {
                Logger.write("NanoHTTPD", Logger.getStackTrace(e));
            }
        }

    }

    public boolean isHighRangeCode(int code) {
        if (code >= 4096) {
            code &= '\uff00';
        }

        switch(code) {
            case 110:
            case 111:
            case 112:
            case 8448:
            case 8704:
            case 8960:
                return true;
            default:
                // After masking, any code from 8192 to 12287 (high nibble 0x2) counts, not only
                // the listed bases. For example, 9216 (0x2400) returns true.
                if ((code & '\uf000') == 8192) {
                    return true;
                }

                return false;
        }
    }

    public boolean hasLocalCache() {
        switch(config.brokerId) {
            case 1002:
            case 1003:
            case 1100:
            case 1500:
            case 1600:
            case 1602:
            case 2000:
            case 2001:
            case 2500:
            case 2502:
            case 3000:
            case 3001:
            case 4800:
                return true;
            default:
                return false;
        }
    }

    public boolean isTradeCode(int code) {
        if (code >= 4096) {
            code &= '\uff00';
        }

        switch(code) {
            case 112:
            case 8960:
                return true;
            default:
                return false;
        }
    }

    public int scaleDp(int value) {
        // Converts a density-independent value to pixels at 160 dpi as the baseline, using integer
        // division that truncates. For example, 48 at 320 dpi gives 96, 48 at 240 dpi gives 72,
        // and 1 at 120 dpi gives 0.
        return value * this.densityDpi / 160;
    }

    public int getConfigIntOr(String key, String section, int defaultValue) {
        String value = findConfigValue(key, section, true);
        int result = defaultValue;
        // The string "-1" marks a missing key, so a stored value of -1 also yields defaultValue.
        if (!value.equals("-1")) {
            result = AppUtil.toInt(value);
        }

        return result;
    }

    public SpannableString buildTitleSpan(String title, int tradeType) {
        SpannableString plain = new SpannableString(title);
        // A trade type of zero or below, a type with no entry in the switch, or an icon that was
        // never loaded in buildTitleImages all return the title unchanged.
        if (tradeType > 0) {
            ImageSpan icon = null;
            switch(tradeType) {
                case 1:
                case 9:
                    icon = AppConfig.rzrqTitleSpan;
                    break;
                case 2:
                    icon = AppConfig.qhTitleSpan;
                    break;
                case 3:
                    icon = AppConfig.hkTitleSpan;
                    break;
                case 8:
                    icon = AppConfig.ggqqTitleSpan;
            }

            if (icon != null) {
                SpannableString withIcon = new SpannableString("  " + title);
                // The icon replaces the first of the two added spaces, and the second space keeps
                // it apart from the title text. Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE, which
                // covers the character range 0 to 1.
                withIcon.setSpan(icon, 0, 1, 17);
                return withIcon;
            }
        }

        return plain;
    }


    //弹出提示的图片
    public Bitmap cacheBitmap;

    /**
     * 各功能提示是否还需要弹出
     */
    public boolean[] FEATURE_TIPS;

    /**
     * Fills the display fields of bean from one quote record. A null longData leaves the bean
     * unchanged. The index layout of longData depends on sTypeNumber: the same index means
     * different things in each switch branch, for example longData[13] is the change percent for
     * 0x0010-type codes but the first sell price in the others. The default branch reads up to
     * index 42, so the array must be at least 43 long there; buysell8Data must hold at least 20
     * values when given.
     */
    public QuoteData fillQuoteRecord(QuoteData bean, long[] longData, long[] buysell8Data, int decimals, int headUnit, int headPrec, int sTypeNumber, int zDSCode) {
        //有效的数据
        if (longData != null) {
            // Every color below compares against longData[0], which is also the value shown as the
            // open price, so the open color always compares the value with itself.
            long prev = longData[0];
            bean.setPricePrecision(headPrec);//行情精度
            bean.setNewPriceText(AppUtil.formatPrice(longData[4], false, true, decimals, sTypeNumber));
            bean.setNewPriceColor(AppUtil.compareColor(longData[4], prev));
            if (longData[4] == 0) {
                Logger.log("m_pStockData", "    m_pStockData=" + bean.getStockCode() + ";" + longData[4]);
            }

            // When the last price (longData[4]) is zero the deal amount and deal volume show as
            // zero instead of the raw values, so a stock with no trade yet never shows a stale
            // amount or volume.
            bean.setDealAmountText(AppUtil.formatPrice(longData[4] == 0 ? 0 : longData[29], false, longData[4] == 0, decimals, sTypeNumber));
            bean.setDealAmountColor(AppUtil.compareColor(longData[29], 0));
            bean.setDealVolumeText(AppUtil.formatPercent(longData[4] == 0 ? 0 : longData[30], 10000, false));

            int nums = bean.getDigitCount();

            bean.setDigitCount(nums);
            bean.setOpenText(AppUtil.formatPrice(longData[0], false, true, decimals, sTypeNumber));
            bean.setOpenColor(AppUtil.compareColor(prev, prev));


            bean.setHighText(AppUtil.formatPrice(longData[1], false, true, decimals, sTypeNumber));
            bean.setHighColor(AppUtil.compareColor(longData[1], prev));

            bean.setLowText(AppUtil.formatPrice(longData[2], false, true, decimals, sTypeNumber));
            bean.setLowColor(AppUtil.compareColor(longData[2], prev));

            bean.setPrevCloseText(AppUtil.formatPrice(longData[3], false, true, decimals, sTypeNumber));
            bean.setPrevCloseColor(AppUtil.compareColor(longData[3], prev));

            switch (sTypeNumber) {
                case 0x0010:
                case 0x0020:
                case 0x1100:
                case 0x1200:
                    // Volumes above 100000000 are divided by 100000 and formatted with two digits
                    // before the 亿 suffix, so 250000000 becomes the formatted value of 2500;
                    // values above 10000 use integer division with 万, so 56789 shows as 5万.
                    bean.setTotalVolumeText(longData[5] > 100000000 ? AppUtil.formatPrice(longData[5] / 100000, false, true, 2, sTypeNumber) + "亿" : longData[5] > 10000 ? longData[5] / 10000 + "万" : longData[5] + "");
                    // Amounts use smaller thresholds than volumes: above 10000000 divide by 10000
                    // for 亿, above 1000 divide by 1000 for 万, otherwise the raw value is
                    // multiplied by 10.
                    bean.setTotalAmountText(longData[6] > 10000000 ? AppUtil.formatPrice(longData[6] / 10000, false, true, 2, sTypeNumber) + "亿" : longData[6] > 1000 ? longData[6] / 1000 + "万" : (longData[6] * 10) + "");
                    String roe = longData[9] > 100000000 ? (longData[9] / 100000000) + "亿" : longData[9] > 10000 ? (longData[9] / 10000) + "万" : longData[9] + "";
                    bean.setOuterVolumeText(AppUtil.formatValue(longData[9], 0, 2));
                    String ina = longData[10] > 100000000 ? (longData[10] / 100000000) + "亿" : longData[10] > 10000 ? (longData[10] / 10000) + "万" : longData[10] + "";
                    bean.setInnerVolumeText(AppUtil.formatValue(longData[10], 0, 2));
                    bean.setChangePercentText(AppUtil.formatPercent(longData[13], 10000, false));
                    bean.setChangePercentColor(AppUtil.compareColor(longData[13], 0));
                    bean.setChangeText(longData[14] + "");
                    bean.setChangeColor(AppUtil.compareColor(longData[14], 0));
                    bean.setRiseCountText(longData[7] + "");
                    bean.setFallCountText(longData[15] < 0 ? "--" : longData[15] + "");
                    bean.setFlatCountText(longData[8] + "");
                    bean.setAmplitudeText(AppUtil.formatPercent(longData[31], 10000, false));
                    break;
                case 0x51:
                case 0x52:
                case 0x53:
                case 0x8100:
                case 0x8200:
                case 0x8300:
                    bean.setAmplitudeText(AppUtil.formatPercent(longData[33], 10000, false));
                    bean.setSellPrice1Text(AppUtil.formatPrice(longData[13], false, true, decimals, sTypeNumber));
                    bean.setSellPrice1Color(AppUtil.compareColor(longData[13], prev));
                    bean.setSellVolume1Text(AppUtil.formatValue(longData[14], headUnit, 0) + "");
                    bean.setBuyPrice1Text(AppUtil.formatPrice(longData[7], false, true, decimals, sTypeNumber));
                    bean.setBuyPrice1Color(AppUtil.compareColor(longData[7], prev));
                    bean.setBuyVolume1Text(AppUtil.formatValue(longData[8], headUnit, 0) + "");
                    // headPrec is used as a divisor here and in the masked branch and default
                    // branch, so it must never be zero on these paths.
                    bean.setOpenInterestText(AppUtil.formatAmount(longData[27] / headPrec, 0, decimals, false) + "");
                    break;
                default:
                    bean.setSellPrice1Text(AppUtil.formatPrice(longData[13], false, true, decimals, sTypeNumber));
                    bean.setSellPrice1Color(AppUtil.compareColor(longData[13], prev));
                    bean.setSellVolume1Text(AppUtil.formatAmount(longData[14], headUnit, 1, false) + "");
                    bean.setBuyPrice1Text(AppUtil.formatPrice(longData[7], false, true, decimals, sTypeNumber));
                    bean.setBuyPrice1Color(AppUtil.compareColor(longData[7], prev));
                    bean.setBuyVolume1Text(AppUtil.formatAmount(longData[8], headUnit, 1, false) + "");

                    // Only types above 0x46 that are also above 0x2000, or whose zDSCode passes
                    // isMaskedCode, take this branch; it fills its own fields and breaks out
                    // early, so none of the five-level depth, average price or share totals below
                    // are set for them.
                    if (sTypeNumber > 0x46 && (sTypeNumber > 0x2000 || isMaskedCode(zDSCode))) {
                        bean.setChangePercentText(AppUtil.formatPercent(longData[31], 10000, false));
                        bean.setChangePercentColor(AppUtil.compareColor(longData[31], 0));
                        bean.setChangeText(AppUtil.formatValue(longData[32], headUnit, 0) + "");
                        bean.setChangeColor(bean.getChangePercentColor());
                        // The total volume is scaled down by headPrec before formatting.
                        long mc = longData[5] / headPrec;
                        bean.setTotalVolumeText(AppUtil.formatAmount(mc, 0, decimals, false) + "");
                        bean.setRatioText(longData[9] / 100 + "");
                        bean.setOpenInterestText(AppUtil.formatAmount(longData[27] / headPrec, 0, decimals, false) + "");
                        bean.setPositionRatioText(AppUtil.formatAmount(longData[19] / headPrec, 0, 2, false) + "");
                        bean.setBuyTotalVolumeText(AppUtil.formatAmount(longData[35] / headPrec, 0, decimals, false) + "");
                        bean.setSellTotalVolumeText(AppUtil.formatAmount(longData[36] / headPrec, 0, decimals, false) + "");
                        bean.setRateText(AppUtil.formatValue(longData[21], 2, 0) + "");
                        bean.setYieldText(longData[22] / 100 + "");
                        bean.setYieldColor(AppUtil.compareColor(longData[22], prev));
                        bean.setNetValueText(longData[23] / 100 + "");
                        bean.setNetValueColor(AppUtil.compareColor(longData[23], prev));
                        bean.setTotalNetValueText(longData[25] / 100 + "");
                        bean.setTotalNetValueColor(AppUtil.compareColor(longData[25], prev));
                        break;
                    }

                    bean.setAveragePriceText(AppUtil.formatPrice(longData[28], false, true, decimals, sTypeNumber));
                    bean.setAveragePriceColor(AppUtil.compareColor(longData[28], prev));

                    // The 股 suffix is added only when isHighRangeCode accepts the type.
                    bean.setTotalVolumeText(AppUtil.formatAmount(longData[5] / headPrec, 0, 2, false) + (isHighRangeCode(sTypeNumber) ? "股" : ""));
                    bean.setTotalAmountText(AppUtil.formatAmount(longData[6], 0, 2, true) + "");
                    bean.setOpenInterestText(AppUtil.formatAmount(longData[27] / headPrec, 0, 2, false) + (isHighRangeCode(sTypeNumber) ? "股" : ""));
                    bean.setTurnoverRateText(AppUtil.formatPercent(longData[34], 10000, false));
                    bean.setChangePercentText(AppUtil.formatPercent(longData[31], 10000, false));
                    bean.setChangePercentColor(AppUtil.compareColor(longData[31], 0));
                    bean.setChangeText(AppUtil.formatAmount(longData[32], headUnit, 2, true) + "");
                    bean.setChangeColor(AppUtil.compareColor(longData[32], 0));
                    bean.setBuyTotalVolumeText(AppUtil.formatAmount(longData[35] / headPrec, 0, decimals, false) + "");
                    bean.setSellTotalVolumeText(AppUtil.formatAmount(longData[36] / headPrec, 0, decimals, false) + "");

                    bean.setSellPrice5Text(AppUtil.formatPrice(longData[25], false, true, decimals, sTypeNumber));
                    bean.setSellPrice5Color(AppUtil.compareColor(longData[25], prev));
                    bean.setSellVolume5Text(AppUtil.formatAmount(longData[26], headUnit, 1, false) + "");

                    bean.setSellPrice4Text(AppUtil.formatPrice(longData[23], false, true, decimals, sTypeNumber));
                    bean.setSellPrice4Color(AppUtil.compareColor(longData[23], prev));
                    bean.setSellVolume4Text(AppUtil.formatAmount(longData[24], headUnit, 1, false) + "");

                    bean.setSellPrice3Text(AppUtil.formatPrice(longData[17], false, true, decimals, sTypeNumber));
                    bean.setSellPrice3Color(AppUtil.compareColor(longData[17], prev));
                    bean.setSellVolume3Text(AppUtil.formatAmount(longData[18], headUnit, 1, false) + "");

                    bean.setSellPrice2Text(AppUtil.formatPrice(longData[15], false, true, decimals, sTypeNumber));
                    bean.setSellPrice2Color(AppUtil.compareColor(longData[15], prev));
                    bean.setSellVolume2Text(AppUtil.formatAmount(longData[16], headUnit, 1, false) + "");

                    bean.setBuyPrice2Text(AppUtil.formatPrice(longData[9], false, true, decimals, sTypeNumber));
                    bean.setBuyPrice2Color(AppUtil.compareColor(longData[9], prev));
                    bean.setBuyVolume2Text(AppUtil.formatAmount(longData[10], headUnit, 1, false) + "");

                    bean.setBuyPrice3Text(AppUtil.formatPrice(longData[11], false, true, decimals, sTypeNumber));
                    bean.setBuyPrice3Color(AppUtil.compareColor(longData[11], prev));
                    bean.setBuyVolume3Text(AppUtil.formatAmount(longData[12], headUnit, 1, false) + "");

                    bean.setBuyPrice4Text(AppUtil.formatPrice(longData[19], false, true, decimals, sTypeNumber));
                    bean.setBuyPrice4Color(AppUtil.compareColor(longData[19], prev));
                    bean.setBuyVolume4Text(AppUtil.formatAmount(longData[20], headUnit, 1, false) + "");

                    bean.setBuyPrice5Text(AppUtil.formatPrice(longData[21], false, true, decimals, sTypeNumber));
                    bean.setBuyPrice5Color(AppUtil.compareColor(longData[21], prev));
                    bean.setBuyVolume5Text(AppUtil.formatAmount(longData[22], headUnit, 1, false) + "");

                    bean.setAmplitudeText(AppUtil.formatPercent(longData[33], 10000, false));
                    bean.setRiseSpeedText(AppUtil.formatPercent(longData[38], 10000, false));
                    bean.setRiseSpeedColor(AppUtil.compareColor(longData[38], 0));

                    bean.setVolumeRatioText(AppUtil.formatValue(longData[37], 2, 2));

                    bean.setNetAssetText(AppUtil.formatValue(longData[39], 3, decimals));
                    bean.setEarningsText(AppUtil.formatValue(longData[40], 4, decimals));
                    bean.setEarningsColor(AppUtil.compareColor(longData[40], 0));
                    if (longData[40] != 0)
                        bean.setPeRatioText(AppUtil.formatValue(longData[4] * 10000 / longData[40], 2, decimals));

                    bean.setTotalSharesText(new StringBuilder().append(AppUtil.formatValue(longData[41], longData[41] > 10000 ? 4 : 0, decimals)).append(longData[41] > 10000 ? "亿" : "万").toString());
                    // The product of total shares, last price and 10000 is taken in long
                    // arithmetic, so very large share counts times a high price can overflow
                    // without any error.
                    bean.setTotalValueText(AppUtil.formatAmount(longData[41] * longData[4] * 10000, 2, decimals, true));

                    bean.setFloatSharesText(new StringBuilder().append(AppUtil.formatValue(longData[42], longData[42] > 10000 ? 4 : 0, decimals)).append(longData[42] > 10000 ? "亿" : "万").toString());
                    bean.setFloatValueText(AppUtil.formatAmount(longData[42] * longData[4] * 10000, 2, decimals, true));


                    // For these types indexes 9-11 hold rise, flat and fall counts; the fall count
                    // shows "--" when it is negative.
                    if (isDeleteCode(sTypeNumber)) {
                        bean.setRiseCountText(longData[9] + "");
                        bean.setFallCountText(longData[11] < 0 ? "--" : longData[11] + "");
                        bean.setFlatCountText(longData[10] + "");
                    }

                    break;
            }

            //买卖盘
            if (buysell8Data != null) {
                bean.setBuyPrice6Text(AppUtil.formatPrice(buysell8Data[0], false, true, decimals, sTypeNumber));
                bean.setBuyPrice6Color(AppUtil.compareColor(buysell8Data[0], prev));
                bean.setBuyVolume6Text(AppUtil.formatAmount(buysell8Data[1], headUnit, 1, true) + "");

                bean.setBuyPrice7Text(AppUtil.formatPrice(buysell8Data[2], false, true, decimals, sTypeNumber));
                bean.setBuyPrice7Color(AppUtil.compareColor(buysell8Data[2], prev));
                bean.setBuyVolume7Text(AppUtil.formatAmount(buysell8Data[3], headUnit, 1, true) + "");

                bean.setBuyPrice8Text(AppUtil.formatPrice(buysell8Data[4], false, true, decimals, sTypeNumber));
                bean.setBuyPrice8Color(AppUtil.compareColor(buysell8Data[4], prev));
                bean.setBuyVolume8Text(AppUtil.formatAmount(buysell8Data[5], headUnit, 1, true) + "");

                bean.setBuyPrice9Text(AppUtil.formatPrice(buysell8Data[6], false, true, decimals, sTypeNumber));
                bean.setBuyPrice9Color(AppUtil.compareColor(buysell8Data[6], prev));
                bean.setBuyVolume9Text(AppUtil.formatAmount(buysell8Data[7], headUnit, 1, true) + "");

                bean.setBuyPrice10Text(AppUtil.formatPrice(buysell8Data[8], false, true, decimals, sTypeNumber));
                bean.setBuyPrice10Color(AppUtil.compareColor(buysell8Data[8], prev));
                bean.setBuyVolume10Text(AppUtil.formatAmount(buysell8Data[9], headUnit, 1, true) + "");

                bean.setSellPrice6Text(AppUtil.formatPrice(buysell8Data[10], false, true, decimals, sTypeNumber));
                bean.setSellPrice6Color(AppUtil.compareColor(buysell8Data[10], prev));
                bean.setSellVolume6Text(AppUtil.formatAmount(buysell8Data[11], headUnit, 1, true) + "");

                bean.setSellPrice7Text(AppUtil.formatPrice(buysell8Data[12], false, true, decimals, sTypeNumber));
                bean.setSellPrice7Color(AppUtil.compareColor(buysell8Data[12], prev));
                bean.setSellVolume7Text(AppUtil.formatAmount(buysell8Data[13], headUnit, 1, true) + "");

                bean.setSellPrice8Text(AppUtil.formatPrice(buysell8Data[14], false, true, decimals, sTypeNumber));
                bean.setSellPrice8Color(AppUtil.compareColor(buysell8Data[14], prev));
                bean.setSellVolume8Text(AppUtil.formatAmount(buysell8Data[15], headUnit, 1, true) + "");

                bean.setSellPrice9Text(AppUtil.formatPrice(buysell8Data[16], false, true, decimals, sTypeNumber));
                bean.setSellPrice9Color(AppUtil.compareColor(buysell8Data[16], prev));
                bean.setSellVolume9Text(AppUtil.formatAmount(buysell8Data[17], headUnit, 1, true) + "");

                bean.setSellPrice10Text(AppUtil.formatPrice(buysell8Data[18], false, true, decimals, sTypeNumber));
                bean.setSellPrice10Color(AppUtil.compareColor(buysell8Data[18], prev));
                bean.setSellVolume10Text(AppUtil.formatAmount(buysell8Data[19], headUnit, 1, true) + "");
            }
        }

        return bean;
    }

    /**
     * 提供配置值
     *
     * @param flag  请求标识
     * @param rc    自己配置的值
     * @param value 系统配置的值
     * @return 要返回的配置
     */
    public String valueOrFallback(String flag, String rc, String value) {
        // findConfigValue returns "-1" to mean no local value, and in that case the passed-in
        // system value is returned instead.
        String local = findConfigValue(flag, rc, true);
        if (!local.equals("-1")) return local;
        return value;
    }

    /**
     * 自选数据转换
     *
     * @param items
     * @return
     */
    public String joinItems(Vector<StockCode> items) {
        String keys = "";
        if (items == null) {
            items = new Vector<StockCode>();
        } else {
            for (int i = 0; i < items.size(); i++) {
                StockCode code = items.elementAt(i);
                if (code != null) {
                    //异常数据
                    if (code.symbol.equals("--")) {
                        items.remove(i);
                        // The index steps back after a removal so the element that moved into this
                        // slot is not skipped.
                        i--;
                    } else {
                        keys += code.symbol + "|" + code.code + ",";
                    }
                } else {
                    items.remove(i);
                    i--;
                }
            }
            // Only a leading comma is stripped, and the loop never writes one first, so this check
            // never changes the result.
            if (keys.startsWith(",")) {
                keys = keys.substring(1, keys.length());
            }
        }
        return keys;
    }

    /**
     * 弹出菜单
     *
     * @param menuId 菜单id
     * @param typeId 类型id
     */
    public synchronized void showPopup(int menuId, int typeId) {
        //只有第一次才需要弹出
        if (FEATURE_TIPS[typeId]) {
            ImageView view = new ImageView(activity);
            view.setOnKeyListener(new PopupKeyListener(this));
            view.setOnTouchListener(new PopupTouchListener(this));
            FEATURE_TIPS[typeId] = false;
            saveFeaturesTips();
            view.setImageBitmap(cacheBitmap);
            view.setLayoutParams(new LinearLayout.LayoutParams(contentWidth, contentHeight));
            view.setAlpha(160);
            // The window is focusable, so the key and touch listeners on the view receive the
            // events that close it.
            popupWindow = new PopupWindow(view, contentWidth, contentHeight, true);
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            currentPopupId = menuId;

            // popupWindow was just assigned, so this check never returns early.
            if (popupWindow == null) return;
        }
    }

    /**
     * 设置参数信息
     *
     * @param iMenuID 菜单项目代码
     * @param iItem   行索引
     */
    public void setParamInfo(int iMenuID, int iItem, String menu[][]) {
        switch (iMenuID) {
            case 20191:
            case 20192:
                AppUtil.setParam("PARAM_INFOSTRING", menu[iItem][4]);
                break;
            case 20193:
                AppUtil.setParam("PARAM_INFOSTRING", "56");
                break;
            case 20194:
                AppUtil.setParam("PARAM_INFOSTRING", "");
                break;
            case 20195:
                break;
            case 20196:
            case 20197:
                AppUtil.setParam("PARAM_INFOSTRING", menu[iItem][4]); //传个标识
                break;
            case 20198:
                AppUtil.setParam("PARAM_INFOSTRING", "");
                break;
            default: {
                //自选分组
                if ((iMenuID >= 20610) && (iMenuID < 20620)) {
                    if (AppUtil.isEmpty(holdingList)) {
                        loadSelfStockList();
                    }
                    AppUtil.setParam("PARAM_INFOSTRING", joinItems(holdingList));
                } else {
                    AppUtil.setParam("PARAM_INFOSTRING", menu[iItem][4]); //传个标识
                }
            }
            break;
        }
    }


	/**
	 * 登录类型
	 */
	public int loginType2;

	public boolean checkedFlag;

	public boolean flagT2;

	public int colorRise;

	public int colorFall;

	public int colorFlat;

	/**
	 * top bar height
	 */
	public int topBarHeight;

	public boolean readyFlag;

	public boolean isFuncForbidden;

	public int indexY;

	/**
	 * 按功能号创建并显示弹出框
	 */
	public synchronized void showPopup(int menuId, View container, Rect2 rect, ViewGroupBase pad) {
		if (menuId <= 0) {
			return;
		}
		// 1961的弹出框正在显示时，不弹出其他弹出框
		if (currentPopupId == 1961 && menuId != 1961 && popupWindow != null
				&& (popupWindow == null || popupWindow.isShowing())) {
			return;
		}
		// 先关闭上次弹出的弹出框
		this.closePopupWindow();

		Rect2 boundRect = rect;
		View popupView = null;
		int popupWidth;
		if (config.isPhone) {
			popupWidth = scaleDp(337);
		} else {
			popupWidth = ((PadViewGroup) pad).pageWidth;
		}
		int popupHeight = Math.min(scaleDp(497), contentHeight);
		// 工具栏菜单所属页面的功能号
		int menuPageId = 0;
		ViewGroupBase wrapper = pad;

		create: {
			switch (menuId) {
			case 1018:
			case 1071:
			case 1074:
			case 1152:
			case 1610:
			case 1961:
			case 1962:
			case 1963:
			case 1964:
			case 1966:
			case 2149:
			case 2150:
			case 2517:
			case 2527:
			case 2537:
			case 2604:
				popupView = wrapper.actionDispatcher.createPage(activity, wrapper, menuId,
						new Rect2(0, 0, popupWidth, popupHeight), false, true);
				break create;
			case 1153:
			case 1513:
				popupView = wrapper.actionDispatcher.createPage(activity, wrapper, menuId,
						new Rect2(0, 0, popupWidth, popupHeight), false, true);
				break create;
			case 1287:
				if (config.brokerId == 2800) {
					menuPageId = menuId;
					break;
				}
				return;
			case 1512: {
				// 搜索键盘
				Drawable d = activity.getResources().getDrawable(AppUtil.getDrawableId(activity, "tzt_padquerysearchbg"));
				popupWidth = d.getIntrinsicWidth();
				popupHeight = d.getIntrinsicHeight();

				popupView = findLayoutView("tzt_padquerykeyboard");
				break create;
			}
			case 1514:
				break;
			case 1518:
			case 2118:
				popupView = new UserStockPage(activity, wrapper, menuId, new Rect2(0, 0, popupWidth, popupHeight));
				((PageLayout) popupView).createReq(false);
				break create;
			case 1522:
				popupView = new TextSizeMenu(activity, wrapper, getHeight());
				break create;
			case 1538:
			case 1539: {
				if (container instanceof TechCanvas) {
					popupView = new TradeDetailPage(activity, wrapper, menuId,
							new Rect2(0, 0, boundRect.getWidth(), boundRect.getHeight()));
					((TradeDetailPage) popupView).setContentView(container);
				}
				((PageLayout) popupView).createReq(false);
				break create;
			}
			case 1626:
				popupView = new ServerAddressPage(activity, wrapper, menuId, new Rect2(0, 0, popupWidth, popupHeight));
				((PageLayout) popupView).createReq(false);
				break create;
			case 2001:
			case 2005: {
				popupView = config.createView(activity, wrapper, menuId,
						new Rect2(0, 0, popupWidth, popupHeight), false, false);
				if (popupView == null) {
					popupView = new LoginPage(activity, wrapper, menuId, new Rect2(0, 0, popupWidth, popupHeight));
				}
				if (!AppUtil.isEmpty(AppConfig.mobileCode)) {
					((PageLayout) popupView).createReq(false);
				}
				break create;
			}
			case 2050:
			case 4020: {
				popupView = config.createView(activity, wrapper, menuId,
						new Rect2(0, 0, popupWidth, popupHeight), false, false);
				if (popupView == null) {
					popupView = new TradeLoginPage(activity, wrapper, menuId, new Rect2(0, 0, popupWidth, popupHeight));
				}
				((PageLayout) popupView).createReq(false);
				break create;
			}
			case 2051: {
				popupView = new AddTradeAccountLayout(activity, wrapper, menuId, new Rect2(0, 0, popupWidth, popupHeight));
				((PageLayout) popupView).createReq(false);
				break create;
			}
			case 2116: {
				popupView = (new DateRangeLayout(activity, wrapper, menuId, new Rect2(0, 0, popupWidth, popupHeight)));
				((PageLayout) popupView).createReq(false);
				break create;
			}
			case 4058: {
				popupView = new TradeLoginPage2(activity, wrapper, menuId, new Rect2(0, 0, popupWidth, popupHeight));
				((PageLayout) popupView).createReq(false);
				break create;
			}
			case 10021: {
				// 竖屏下使用默认大小，横屏下使用传入的区域
				Rect2 pageRect;
				if (!config.isPhone) {
					pageRect = new Rect2(0, 0, popupWidth, popupHeight);
				} else {
					pageRect = boundRect;
				}
				popupView = wrapper.actionDispatcher.createPage(activity, wrapper, menuId, pageRect, false, true);
				((WebFormPage) popupView).setBodyView(container);
				boundRect = pageRect;
				break create;
			}
			case 10068: {
				popupView = (new WebPopupView(activity, wrapper, getMarginB()));
				break create;
			}
			case 17649:
				popupView = config.createView(activity, wrapper, menuId, boundRect, false, false);
				((PageLayout) popupView).createReq(false);
				break create;
			default:
				return;
			}

			// 工具栏菜单：未指定功能号时取当前页面的功能号
			if (menuPageId <= 0 && container != null) {
				if (container instanceof PageLayout) {
					menuPageId = ((PageLayout) container).pageInfo.pageType;
				} else if (container instanceof FormBase) {
					menuPageId = ((FormBase) container).pageInfo.pageType;
				}
			}

			popupView = new ToolbarMenu(activity, wrapper, menuPageId);
			popupWidth = getInstance().contentWidth;
		}

		if (popupView != null) {
			if (menuId == 1512) {
				popupWindow = new PopupWindow(popupView, popupWidth, popupHeight, true);

				new InputListener(popupView, activity, wrapper.mainView);
				popupWindow.setBackgroundDrawable(
						activity.getResources().getDrawable(AppUtil.getDrawableId(activity, "tzt_padquerysearchbg")));
				if (Rect2.isEmpty(boundRect))
					popupWindow.showAtLocation(popupView, Gravity.NO_GRAVITY,
							getMarginA() - popupWidth,
							topBarHeight + getVisibleTop());
				else
					popupWindow.showAsDropDown(popupView, boundRect.right - popupWidth,
							boundRect.getHeight() + getVisibleTop());
			} else {
				if (menuId == 1514 || config.brokerId == 2800 && menuId == 1287) {
					if (AppUtil.isEmpty(((ToolbarMenu) popupView).getMenuKey())) {
						return;
					}
					popupWindow = new PopupWindow(popupView, popupWidth, LayoutParams.WRAP_CONTENT, true);
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					// 调整菜单位置
					int top = getWidth();
					if (container != null) {
						PageData pageInfo = null;
						if (container instanceof PageLayout)
							pageInfo = ((PageLayout) container).pageInfo;
						else if (container instanceof FormBase) {
							pageInfo = ((FormBase) container).pageInfo;
						}
						if (pageInfo != null && pageInfo.toolBarHidden) {
							top = 0;
						}
					}
					popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, top);
					((ToolbarMenu) popupView).setPopupWindow(popupWindow);
				} else if (menuId == 1522) {
					popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
							true);
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					int top = getHeight() + getStatusBarHeight(activity);
					if (container != null) {
						PageData pageInfo = null;
						if (container instanceof PageLayout)
							pageInfo = ((PageLayout) container).pageInfo;
						else if (container instanceof FormBase) {
							pageInfo = ((FormBase) container).pageInfo;
						}
						if (pageInfo != null && pageInfo.fillScreen)
							top = 0;
					}
					popupWindow.showAtLocation(popupView, Gravity.TOP, 0, top);
					((TextSizeMenu) popupView).setPopupWindow(popupWindow);
				} else if (menuId == 10068) {
					popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
							getMarginB(), true);
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
					((WebPopupView) popupView).setPopupWindow(popupWindow);// 指定当前popupwindow
				} else if (menuId == 1513 || menuId == 1153 || menuId == 1152 || menuId == 1518
						|| menuId == 2118 || menuId == 1961 || menuId == 1074 || menuId == 1071
						|| !config.isPhone && menuId == 10021) {
					popupWindow = new PopupWindow(popupView, popupWidth, popupHeight, true);
					popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(AppUtil.getDrawableId(activity, "tzt_popupwindowbg")));
					popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
				} else if (menuId == 1538 || menuId == 1539 || menuId == 1610
						|| config.isPhone && menuId == 10021) {
					popupWindow = new PopupWindow(popupView, boundRect.getWidth(), boundRect.getHeight(), true);
					popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(AppUtil.getDrawableId(activity, "tzt_techmenubg")));
					popupWindow.showAtLocation(popupView, Gravity.TOP | Gravity.LEFT, boundRect.left, boundRect.top);
				} else if (menuId == 17649) {
					popupWindow = new PopupWindow(popupView, boundRect.getWidth(), boundRect.getHeight(), true);
					popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(AppUtil.getDrawableId(activity, "tzt_techmenubg")));
					popupWindow.showAtLocation(popupView, Gravity.TOP | Gravity.LEFT, boundRect.left, boundRect.top);
				} else if (menuId == 2050 || menuId == 4020 || menuId == 2001 || menuId == 2005) {
					// 交易登录弹出界面单独处理
					popupWindow = new PopupWindow(popupView, popupWidth, popupHeight, true);
					int resultdBgId = AppUtil.getDrawableId(activity, "tzt_tradeloginbgimg");
					if (resultdBgId <= 0) {
						resultdBgId = AppUtil.getDrawableId(activity, "tzt_popupwindowbg");
					}
					popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(resultdBgId));
					popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

				} else if (menuId == 2149 || menuId == 2150 || menuId == 1962){
					popupWindow = new PopupWindow(popupView, popupWidth, popupHeight, true);
					popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
				} else {
					ScrollView scrollView = new ScrollView(activity);
					scrollView
							.setLayoutParams(new LinearLayout.LayoutParams(popupWidth, popupHeight));

					scrollView.addView(popupView);
					popupView = scrollView;
					popupWindow = new PopupWindow(popupView, popupWidth, popupHeight, true);

					popupWindow.setBackgroundDrawable(
							activity.getResources().getDrawable(AppUtil.getDrawableId(activity, "tzt_popupwindowbg")));

					popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
				}

			}
			currentPopupId = menuId;
			if (popupWindow != null)
				popupWindow.setOnDismissListener(new PopupDismissListener(this, menuId, wrapper));
		}
	}

	/**
	 * 菜单触发页面信息修改
	 */
	public void setPageIndex(int pageIndex, ViewGroupBase me) {
		if (me != null) {
			PadViewGroup pad = (PadViewGroup) me;
			pad.switchPage(pageIndex);
		}
	}

	public void onItemAction(View v, int code) {

	}

	/**
	 * 账号登出，包括股票交易、融资融券、期货、个股期权
	 */
	public void logoutHandle2(int resultCode, PageLayout resultPage, int page2, boolean f) {
		if (resultPage != null || config.trackingEnabled || !f) {
			if (AppConfig.accountSession != null && resultCode == 2128) {
				reportAccount(AppConfig.accountSession.account);
			}

			switch (resultCode) {
				case 2128:
					clearCache2();
					this.resetFeatureState();
					this.refreshPages();

					if (f) {
						resultPage.startDialog(page2, "", "交易账号已登出", 3);
					}
					break;
				case 4707:// 期货
					this.resetFeatureState();

					if (f) {
						resultPage.startDialog(page2, "", "期货账号已登出", 3);
					}
					break;
				case 17998:
					this.refreshPages();

					if (f) {
						resultPage.startDialog(page2, "", "个股期权账号已登出", 3);
					}
					break;
				case 4043:{ //信用登出
					resetStockState();

					if (f) {
						resultPage.startDialog(page2, "", "融资融券账号已登出", 3);
					}
					break;}
				default:
					break;
			}
		}
	}


	/**
	 * 重载父方法修改相关头栏的属性，根据修改的标题修改头栏大小 横屏下这里指向刷新标题控件
	 */
	public void setViewTitle(View v, String newTitle, String plaintext, String congboText, PageView info) {
		if (!config.trackingEnabled) {
			if (config.isPhone) {
				PageLayout pl = null;
				if (v instanceof MyScrollView) {// 交易菜单的滚动页
					MyScrollView msv = (MyScrollView) v;
					pl = (PageLayout) msv.owner.mainView;
				} else if (v instanceof ViewGroupBase) {
					pl = (PageLayout) (((ViewGroupBase) v).mainView);
				} else {
					pl = ((PageLayout) v);
				}
				if (pl != null) {
					if (info != null && info.getDd() != null && info.getDd().getTitleType() > 0)
						pl.setTitle(plaintext, buildTitleSpan(newTitle, info.getDd().getTitleType()), congboText);
					else
						pl.setTitle(plaintext, newTitle, congboText);
				}
			} else {
				PadViewGroup pl = null;
				if (v instanceof MyScrollView) {
					MyScrollView msv = (MyScrollView) v;
					pl = (PadViewGroup) msv.owner;
				} else if (v instanceof PadViewGroup) {
					pl = (PadViewGroup) v;
				}
				if (pl != null)
					pl.setHeaderText(newTitle);
			}
		}
	}

	public void resetSession(Context context) {
		if (config.brokerId != 2302 && config.brokerId != 2700) {
			isLoginCheckDone = false;
		}
		tradeLoggedIn = false;
		rzrqLoggedIn = false;
		optionLoggedIn = false;
		// 清除保存的登录信息
		AppConfig.password = "";
		AppConfig.mobileCode = "";
		AppConfig.checkKey = "";
		this.loginType2 = 0;

		AppUtil.setParam("PARAM_RESET_LOGIN", "1");
		// 保存登陆信息
		this.saveLoginInfo(context, true);
		AppConfig.this.localWebServer.putAjaxParam("ECIF_ID", "");
		AppConfig.this.localWebServer.putAjaxParam("SESSION", "");
		AppConfig.this.localWebServer.putAjaxParam("TIMELOGIN", "");
		AppConfig.this.localWebServer.putAjaxParam("TOKENLOGIN", "");
	}

	public void saveLoginInfo(Context context, boolean force) {
		try {
			if (force || !(AppUtil.isEmpty(mobileCode)
					|| (AppUtil.isEmpty(checkKey) && AppUtil.isEmpty(password)))) {
				FileLoader localfile = new FileLoader(18, false);
				try {
					localfile = new FileLoader(18, true);
				} catch (Exception exx) {
				}

				// 未自动登录时不保存checkkey
				if (!autoLogin
						&& (config.brokerId == 2100 || config.brokerId == 2101)) {
					checkKey = "";
				}

				String x = "mobilecode=" + mobileCode + "\r\n" + "checkkey=" + checkKey + "\r\n" + "password="
						+ password + "\r\n";

				if (config.brokerId >= 1000 && config.brokerId < 1100)
					x += "logintype=" + loginType2 + "\r\n";

				Logger.log("SaveMobilePass", "save login info");

				localfile.write(tztEncrypt.c(x.getBytes()));
				localfile.close();
			}
		} catch (Exception ex) {
			Logger.log("SaveMobilePass", Logger.getStackTrace(ex));
		}
	}

	/**
	 * 退出登陆 在别的线程中也可退出
	 */
	public void logout(View v) {
		if (config.brokerId != 2700) {
			isLoginCheckDone = false;
		}
		tradeLoggedIn = false;
		rzrqLoggedIn = false;
		optionLoggedIn = false;
		isCreditLoggedIn = false;
		this.flagT2 = false;
		this.logVolume = "";
		AppConfig.accountSession = null;
		this.logoutHandle2(2128, null, 941, false);
		// 保存登陆信息
		this.saveLoginInfo(activity, true);
	}

	/**
	 * 绘制功能引导图
	 */
	public void drawTabIcons(int index, Rect2[] tabTextRect, View tableView) {
		if (!featureFlags[index] || config.brokerId == 1602) {
			return;
		}

		try {
			cacheBitmap = Bitmap.createBitmap(contentWidth, contentHeight, Bitmap.Config.RGB_565);

			Canvas canvas = new Canvas(cacheBitmap);
			ScreenMetrics image_gl = new ScreenMetrics(activity, "tzt_dh_gl");
			Bitmap Tab_gl = image_gl.bitmap;
			Paint paint = new Paint();
			paint.setTextAlign(Paint.Align.CENTER);

			for (int j = 0; j < tabTextRect.length; j++) {
				// y加上表格的高度
				tabTextRect[j].top += ((ViewGroupBase) tableView).mainView.getBottom();
			}
			switch (index) {

				case 0: {
					ScreenMetrics image_sy_hd = new ScreenMetrics(activity, "tzt_dh_sy_hd");
					Bitmap Tab_sy_hd = image_sy_hd.bitmap;

					for (int j = 0; j < tabTextRect.length; j++) {
						tabTextRect[j].top += Tab_sy_hd.getHeight();
					}
					// 画第一个图标
					canvas.drawBitmap(Tab_sy_hd, tabTextRect[0].left, tabTextRect[0].top, paint);
					ScreenMetrics image_sy_tohd = new ScreenMetrics(activity, "tzt_dh_sy_tohd");
					Bitmap Tab_sy_tohd = image_sy_tohd.bitmap;

					canvas.drawBitmap(Tab_sy_tohd, tabTextRect[0].left, tabTextRect[0].top + Tab_sy_hd.getHeight(), paint);

					// 画文字
					ScreenMetrics image_sy_wz = new ScreenMetrics(activity, "tzt_dh_sy_wz");
					Bitmap Tab_sy_wz = image_sy_wz.bitmap;

					canvas.drawBitmap(Tab_sy_wz, tabTextRect[1].left, tabTextRect[1].top, paint);

					// 画第三个图标
					canvas.drawBitmap(Tab_gl, tabTextRect[2].left, tabTextRect[2].top, paint);
					ScreenMetrics image_sy_top = new ScreenMetrics(activity, "tzt_dh_sy_top");
					Bitmap Tab_sy_top = image_sy_top.bitmap;

					canvas.drawBitmap(Tab_sy_top, tabTextRect[2].left + Tab_gl.getWidth() / 2,
							(float) tabTextRect[2].top - Tab_gl.getHeight(), paint);

					break;
				}
				case 1: {
					// 画第一个图标
					canvas.drawBitmap(Tab_gl, tabTextRect[0].left, tabTextRect[0].top, paint);
					ScreenMetrics image_fs_topl = new ScreenMetrics(activity, "tzt_dh_fs_topl");
					Bitmap Tab_fs_topl = image_fs_topl.bitmap;

					canvas.drawBitmap(Tab_fs_topl, tabTextRect[0].left + Tab_gl.getWidth() / 2,
							(float) tabTextRect[0].top + Tab_gl.getHeight(), paint);
					// 画第二个图标
					canvas.drawBitmap(Tab_gl, tabTextRect[1].left, tabTextRect[1].top, paint);
					ScreenMetrics image_fs_topr = new ScreenMetrics(activity, "tzt_dh_fs_topr");
					Bitmap Tab_fs_topr = image_fs_topr.bitmap;

					canvas.drawBitmap(Tab_fs_topr, tabTextRect[1].left, (float) tabTextRect[1].top + Tab_gl.getHeight(), paint);
					// 画文字
					ScreenMetrics image_fs_wz = new ScreenMetrics(activity, "tzt_dh_fs_wz");
					Bitmap Tab_fs_wz = image_fs_wz.bitmap;

					canvas.drawBitmap(Tab_fs_wz, tabTextRect[2].left, tabTextRect[2].top, paint);
					ScreenMetrics image_fs_hd = new ScreenMetrics(activity, "tzt_dh_fs_hd");
					Bitmap Tab_fs_hd = image_fs_hd.bitmap;

					canvas.drawBitmap(Tab_fs_hd, tabTextRect[3].left, tabTextRect[3].top, paint);
					break;
				}
				default:
					break;
			}

			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();

		} catch (Exception ex) {
		}
	}

	/**
	 * 初始化手机屏幕参数
	 */
	public void initDisplay(final Activity activity, final Rect2 viewRect) {
		DisplayMetrics dm = activity.getApplicationContext().getResources().getDisplayMetrics();

		densityDpi = dm.densityDpi;
		scale = dm.density;
		Logger.log("densityDpi","densityDpi = " +densityDpi);
		Logger.log("densityDpi","density = " +scale);
		screenHeight = dm.heightPixels;

		contentHeight = viewRect.getHeight();
		contentWidth = viewRect.getWidth();
		if (headerHeight < 0) {
			headerHeight += contentHeight;
		}
		if(config.trackingEnabled){
			colWidth = 0;
			topBarHeight = 0;
		}else{
			topBarHeight = config.screenMode;
			colWidth = config.layoutMode;

			topBarHeight = scaleDp(topBarHeight);
			colWidth = scaleDp(colWidth);
		}
	}

	/**
	 * 用外部程序打开链接
	 */
	public void openUrl(Activity context, String url, boolean isExit, ViewGroupBase vb) {
		try {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(it);
		} catch (Exception ex) {
		}
		if (isExit) {
			refreshView(vb);
		}
	}

	public static AccountInfo tradeAccount;
	public static AccountInfo creditAccount;
	public static AccountInfo optionAccount;
	public static AccountInfo futuresAccount;
	public String[] menuItems;
	public int defaultPage;
	public String currentFlag;
	public String accountType2;
	public String appName;
	public String appVersion;
	public boolean rememberAccount;
	public String refreshStatus;
	public String buySellStatus;
	public String ggtRights;
	public String ggtRightsEndDate;
	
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
		AppUtil.getParam("PARAM_HTTPServer", true);		

		// Code 1622 leaves httpKey empty, so it opens nothing here. noFade chooses opening as a
		// sub page over the flagged page open.
		if(!AppUtil.isEmpty(httpKey)) {
			base.setTitle(title);
			if(noFade) {
				base.loadRootUrl(httpKey, labelid, true);
			}
			else {
				base.loadRootUrl(httpKey, labelid, false);
			}
		}
	}
	
	public void startMsgService(ViewGroupBase base){
		if (!config.pushEnabled || !getInstance().autoPushMsg) return;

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
			ggtRights = resp.responseData.getStringOrDefault("Ggt_Rights", "");
			ggtRightsEndDate = resp.responseData.getStringOrDefault("Ggt_RightsEndDate", "");
		}
	}
	
	public synchronized void runRequest(LinkRequest resp, PageView base) throws Exception{	}
	
	public void onPageCreated(PageView pageview){
		
	}
		
	public void navigateToView(PageView pageview, View base, PageData page, Rect2 rect2, int code, String title, boolean noAnim, boolean force){
		int newcode = 0;
		boolean mapped = false;
		ViewGroupBase pView = getViewGroup(base);
		if (config.isPhone){
			if (pView != null) {
				// Tapping the page that is already active does nothing when the child view already
				// shows that same code.
				if (code == config.colorScheme) {
					View vw = pView.findChildByCode(code);
					if (vw instanceof InfoTabPage && ((InfoTabPage)vw).pageInfo.pageType == code){
						return;
					}
					else if (vw instanceof TradeGridPage && ((TradeGridPage)vw).pageInfo.pageType == code){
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
						AppUtil.savedIndex = code;
						MainActivity.pendingCode = code;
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
				else if (isFeatureVisible(newcode, 0) && !AppConfig.tradeLoggedIn){
					AppConfig.setSavedOrientation(code);
					showPopup(2050, null, null, pView);
				}
				else if (isHqPage(newcode) && !AppConfig.rzrqLoggedIn){
					AppConfig.setSavedOrientation(code);
					showPopup(4020, null, null, pView);
				}
				else if (isMarketPage(newcode) && !AppConfig.optionLoggedIn){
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
						((PadViewGroup) pView).loadRootUrl("tztdgzqcftrooturl", 1061, true);
						((PadViewGroup) pView).setHeaderText("财富通");
						break;
					case 1071:
						String url = AppUtil.getParam("PARAM_HTTPServer",false);
						if (AppUtil.isEmpty(url)==false) {
							((PadViewGroup) pView).cachedPage = null;
							((PadViewGroup) pView).loadRootUrl("tztdgzqcftrooturl", 1061, true);
							((PadViewGroup) pView).setHeaderText("财富通");
						}							
						break;
					case 1072:
						((PadViewGroup) pView).loadRootUrl("tztdgzqcfthudongurl", 1072, true);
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
						((PadViewGroup) pView).showPage(newcode);
						((PadViewGroup) pView).getPageView(null).ResizePage(new Rect2(0, 0, ((PadViewGroup) pView).pageWidth, getMarginB()), "2103");		
						break;
					case 2117:
						((PadViewGroup) pView).setHeaderText("");						
						((PadViewGroup) pView).showPage(newcode);
						break;	
					case 2005:
						showPopup(newcode, null, null, getViewGroup(base));
						break;
					case 4001:
					case 4002:
						((PadViewGroup) pView).setHeaderText(""); 
						((PadViewGroup) pView).showPage(newcode);
						((PadViewGroup) pView).getPageView(null).ResizePage(new Rect2(0, 0, ((PadViewGroup) pView).pageWidth, getMarginB()), "4001");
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
					if (vw instanceof MyScrollView) vw = ((MyScrollView) vw).contentView;
					// If no child matches, page 2116 falls back to the 2100 view. Page 2001
					// reopens the saved index and returns without sending a request.
					if (vw == null) {
						if (page.pageType == 2116){
							vw = pView.findChildByCode(2100);
							if (vw instanceof MyScrollView) vw = ((MyScrollView) vw).contentView;
						}
						else if (page.pageType == 2001 && pView != null) {
							((PadViewGroup) pView).showPage(AppUtil.savedIndex, false);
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

	/** Fills an address set from the settings by its link type: 0 quote, 1 trade, 2 info, 3 jh. */
	public void dispatchAction(int type, AddressConfig param) {
		switch (type) {
		case 0:
			setHqHost(param);
			break;
		case 1:
			setJyHost(param);
			break;
		case 2:
			connectZx(param);
			break;
		case 3:
			setJhHost(param);
			break;
		}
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
				if (!AppUtil.isEmpty(item.symbol)) {
					message = message + item.label + "," +
					          item.symbol + "," +
					          item.code + "|";
				}
			}
			// An empty list is written only when force is set, or when both the given list and the
			// stored list (at most one entry) are empty. Otherwise the stored list is not
			// overwritten by an empty one.
			if (AppUtil.isEmpty(message) && !force) {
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
	
	public void addEntry(boolean remove, StockCode item) {
		addEntryToList(remove, item, activity);
	}
	
	public void addEntryToList(boolean remove, StockCode item, Activity activity) {
		// Any existing copy is removed first, so the item appears at most once. When remove is true
		// this only removes it.
		item.removeFrom(holdingList);
		if (!remove) {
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
					tb[i][2] = AppUtil.toInt(source[i][2])>0?source[i][2]:"0";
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
	
	/**
	 * Pages whose title waits for a known stock type on a phone. No rule for them is in the code, so
	 * none is listed and every page sets its title.
	 */
	public boolean needsLandscapeCheck(int labelid) {
		return false;
	}

	public boolean isKnownFormKey(int stockType) {
		return true;
	}

	/** Pad codes above 10000 that stand for code/10; none is known, so codes are taken as they are. */
	public boolean isPairedCode(int code) {
		return false;
	}

	/** Edition 2800 loads its current trade account at start; this loads nothing. */
	public void loadCurrentAccount() {
	}

	public boolean isPageAllowed(int labelid, LinkRequest resp) {
		// On a phone, codes that need the check are refused unless the last form key is known.
		// Code 1599 is exempt.
		if(config.isPhone && needsLandscapeCheck(labelid) && !isKnownFormKey(FormBase.stockType) && labelid != 1599) {
			return false;
		}
		if(resp != null && resp.silent) return false;
		return true;
	}

	public boolean checkNavigation(int labelid, boolean value, ViewGroupBase pView) {	
		if (!config.isPhone) {
			
			// Returns true whenever login is required. The login page is opened only when value is
			// false, after any open popup has been closed.
			if (!isRestricted(labelid) && !tradeLoggedIn) {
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
		if (config.colorScheme == 2800 && config.isPhone && 
			!config.hasFlag(labelid) && !isKnownRequestCode(labelid) && !isSettingsCode(labelid)) {
			v2.setBackgroundResource(AppUtil.getResourceId(activity, "tzt_ninegridbgimg"));
			return true;
		}
		else if ((config.colorScheme == 2000 || config.colorScheme == 3800) && config.isPhone && (labelid == 50523 || labelid == 1206)){
			v2.setBackgroundColor(AppUtil.getColor(activity, "tzt_whitepage_bgcolor"));
			return true;
		}
		return false;
	}
	
	public synchronized boolean loadQuery(LinkRequest resp, int base) throws Exception {
		lastResult = parseResponse(resp, base);		
		return true;
	}
	
	public boolean isEntryValid(StockCode item) {
		if (item != null && !AppUtil.isEmpty(AppConfig.holdingList)) {
			return item.containsIn(AppConfig.holdingList);
		}
		return false;
	}
	
	public boolean isFlagEnabled(String itemId, String substr, boolean defvalue) {
		// When there is no config value, defvalue is returned. Otherwise the flag is on only when
		// the value ends in "1".
		return AppUtil.isEmpty(findConfigValue(itemId, substr, true))?defvalue:findConfigValue(itemId, substr, true).endsWith("1");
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
				if (localWebServer != null && !AppUtil.isEmpty(localWebServer.getAjaxParam("fund_account"))) 
					tempid = localWebServer.getAjaxParam("fund_account");
				resp.setParam("Account", AppUtil.isEmpty(tempid)? customerNo : tempid);
				// In mode 3, if pid is empty, the price comes from localWebServer. That line assumes
				// localWebServer is not null.
				resp.setParam("price", AppUtil.isEmpty(pid) ? localWebServer.getAjaxParam("pid") : pid);
				resp.startRequest();
			}
			else {
				String curId = "";
				if (accountSession != null) {
					if (config.menuConfig.getMode() == 0) {
						curId = AppUtil.isEmpty(accountSession.primaryAccount) ? accountSession.account : accountSession.primaryAccount;
					}
					else if (config.menuConfig.getMode() == 1) {
						curId = AppUtil.isEmpty(accountSession.secondaryAccount) ? accountSession.account : accountSession.secondaryAccount;
					}
				}
				// The account falls back in this order: the session account for the mode (primary
				// in mode 0, secondary in mode 1, else account), then customerNo, then the cached
				// fund_account, then "".
				if (AppUtil.isEmpty(curId)) curId = customerNo;
				if (AppUtil.isEmpty(curId))
						curId = (localWebServer != null && !AppUtil.isEmpty(localWebServer.getAjaxParam("fund_account"))) 
							? localWebServer.getAjaxParam("fund_account") : "";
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
		int indexcode = resp.responseData.getInt("StockCodeIndex", -1);
		int indexname = resp.responseData.getInt("StockNameIndex", -1);
		String data[][] = null;
		String source = resp.responseData.getString("AccountList");
		if(source!=null){					
			data = LinkRequest.splitRecords(source, LinkRequest.countChar(source, 13));
			String labels[] = new String[data.length];
			
			for(int i=0;i<data.length;i++){
				// Each entry is shown as "name(code)". When the reported column indexes are
				// missing or out of range, columns 1 and 0 are used.
				if(indexname>=0 && indexname<data[i].length
					&& indexcode>=0 && indexcode<data[i].length)
					labels[i] = data[i][indexname] +"("+data[i][indexcode] +")";
				else
					labels[i] = data[i][1] +"("+data[i][0] +")"; 
			}
			
			activity.runOnUiThread(new StockSelectTask(this, base, labels));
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
		Logger.buffer = "";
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
	
	/** The quote menu saved in file 11, else the default menu asset. */
	public String loadHqMenu() {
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
					saveHqMenu("");
					ret = "";
				}else {
					return ret;
				}
			}
		} catch(Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		if (AppUtil.isEmpty(ret)) {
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

	public static AccountInfo accountInfo;
	public String[] strArray;
	public boolean pushOnlyWifi;
	public boolean noticeWithShake;
	public int pushTimeSpan;
	public String pushEndDate;
	public String xcscIndexCrc;
	public int xcscIndexWidth;
	public int xcscIndexHeight;
	public int klineMaxCount;
	public int currentTabIndex;
	public String versionCode;
	public String tradeTextCache;
	public boolean saveTradeAccount;
	public boolean saveRzrqAccount;
	public boolean saveFuturesAccount;
	public boolean topSplitTrendVisible;
	public String zxId;
	public int noReadMsgCount;
	public boolean noticeWithSound;
	public boolean showCaogenChedanKline;

	/** 交易保护的开关定义 */
	public String loadTradeProtectConfig() {
		String retVal = "";
		try {
			// The statics keep their initial values when slot 35 is missing or empty; the defaults
			// below apply only to keys absent from a non-empty file.
			FileLoader fl = new FileLoader(35, false);
			byte[] context = fl.read();
			fl.close();
			if (context != null && context.length > 0) {
				retVal = new String(context);
				pageIndex = getConfigIntOr(retVal, "jiaoyishuoding", -1);// 默认是关闭的
				accountProtect = getConfigIntOr(retVal, "zhanghaobaohu", 1);// 默认值是开
				pageLimit = getConfigIntOr(retVal, "baohutime", 0);
				fileDownloadCrc = getConfigIntOr(retVal, "filedownloadcrc",
						0);
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return retVal;
	}

	public String getTodayDate() {
		Date dat = new Date();
		// This returns eight digits in year, month, day order, in the default time zone.
		return new SimpleDateFormat("yyyyMMdd").format(dat);
	}

	public void stopLocation() {
		// The reference is cleared only when both checks pass; otherwise the client is kept.
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
			locationClient = null;
		}
	}

	/** 当前页是否为交易类页面 */
	public boolean isTradeWindow() {
		switch (config.brokerId) {
		case 1400:
		case 1502:
		case 1600:
		case 1602:
		case 2000:
		case 2303:
		case 2400:
		case 3100:
		case 3400:
		case 3500:
		case 4000:
			return true;
		}
		return false;
	}

	public void saveConfig() {
		try {
			// If opening slot 8 for writing throws, the read-mode loader from the line above is
			// kept and the write goes through it.
			FileLoader fl = new FileLoader(8, false);
			try {
				fl = new FileLoader(8, true);
			} catch (Exception e) {
			}
			// Each entry is a "key=value" line ending in CRLF, and loadConfig reads the same keys.
			// Renaming a key here without changing loadConfig loses that setting on the next
			// start.
			String buf = "";
			buf += "runcount=" + runCount + "\r\n";
			buf += "autologin=" + (autoLogin ? 1 : 0) + "\r\n";
			buf += "autorefreshaddress=" + (autoRefreshAddress ? 1 : 0) + "\r\n";

			buf += "savetradeaccount=" + (saveTradeAccount ? 1 : 0) + "\r\n";
			if (saveTradeAccount)
				buf += "lasttradeaccount=" + customerNo + "\r\n";
			// The lasttradeacompw entry is written only when savecompw is 1 and accountKind is
			// non-empty, so clearing ready drops the stored value on the next save.
			buf += "savecompw=" + (ready ? 1 : 0) + "\r\n";
			if (ready && !AppUtil.isEmpty(accountKind)) {
				buf += "lasttradeacompw=" + accountKind + "\r\n";
			}

			buf += "savetraderzrqaccount=" + (saveRzrqAccount ? 1 : 0) + "\r\n";
			if (saveRzrqAccount)
				buf += "lasttraderzrqaccount=" + defaultCode + "\r\n";

			buf += "savetradeggqqaccount=" + (featuresLoaded ? 1 : 0) + "\r\n";
			if (featuresLoaded)
				buf += "lasttradeggqqaccount=" + defaultSection + "\r\n";

			buf += "istradelogout=" + (debug ? 1 : 0) + "\r\n";
			buf += "jiaoyizhanghaoaccout=" + currentAccount + "\r\n";

			if (saveFuturesAccount) {
				buf += "lasttradefuturesaccount=" + lastTradeFuturesAccount
						+ "\r\n";
			}

			buf += "jiaoyizhanghaoaccout=" + currentAccount + "\r\n";
			buf += "areaindex=" + areaIndex + "\r\n";
			buf += "departindex=" + departIndex + "\r\n";
			buf += "jiaoyizhanghaorzrqaccout=" + branchNo + "\r\n";
			buf += "autopushmsg=" + (autoPushMsg ? 1 : 0) + "\r\n";
			buf += "hqrefresh=" + (animated ? 1 : 0) + "\r\n";
			buf += "issmall=" + (hasExtra ? 1 : 0) + "\r\n";
			buf += "hqrefreshtime=" + (hqRefreshTime) + "\r\n";
			buf += "klinefuquan=" + (klineFuquan) + "\r\n";
			buf += "techsetindicate=";
			// The grid is rebuilt from preferences when loadConfig has not set it, so a save
			// before any load still writes a complete techsetindicate line.
			if (this.gridData == null) {
				gridData = AppUtil.splitTable(getPreferences().getValue(
						"techsetindicate", 8));
			}
			// Cells in a row are joined with ',' and every row ends with '|'. For example, rows
			// {a,b} and {c} give "a,b|c|". A row with zero cells would throw here.
			for (int i = 0; i < gridData.length; i++) {
				int j = 0;
				for (j = 0; j < gridData[i].length - 1; j++) {
					buf += gridData[i][j] + ",";
				}
				buf += gridData[i][j] + "|";
			}
			buf += "\r\n";

			buf += "zxid=" + zxId + "\r\n";
			// Negative counts are stored as 0.
			buf += "noreadmsgcount=" + (noReadMsgCount < 0 ? 0 : noReadMsgCount) + "\r\n";
			buf += "hqmenuversion=" + this.hqMenuVersion + "\r\n";
			buf += "hqmenucrc=" + this.hqMenuCrc + "\r\n";
			buf += "hqmenucount=" + hqMenuCount + "\r\n";
			buf += "activesmsinfo=" + activeSmsInfo + "\r\n";
			buf += "xcscindexcrc=" + xcscIndexCrc + "\r\n";
			buf += "xcscindexwidth=" + xcscIndexWidth + "\r\n";
			buf += "xcscindexheight=" + xcscIndexHeight + "\r\n";
			buf += "autostart=" + (autoStart ? 1 : 0) + "\r\n";
			buf += "autoselect=" + (autoSelect ? 1 : 0) + "\r\n";
			buf += "caogenshare=" + (caogenShare ? 1 : 0) + "\r\n";
			buf += "showcaogenchedankline=" + (showCaogenChedanKline ? 1 : 0) + "\r\n";
			buf += "inputajaxurl=" + this.inputAjaxUrl + "\r\n";
			buf += "presaveversion=" + this.presaveVersion + "\r\n";
			// 主题皮肤
			buf += "skintype=" + ResponseBuilder.getSkinIndex() + "\r\n";
			buf += "topsplittrendvisable=" + (topSplitTrendVisible ? 1 : 0) + "\r\n";
			buf += "userstocksyn=" + (isFullScreen ? 1 : 0) + "\r\n";
			buf += "showtradestock=" + (expanded ? 1 : 0) + "\r\n";
			buf += "pid=" + pid + "\r\n";
			buf += "doautologintime=" + (doAutoLoginTime ? 1 : 0) + "\r\n";
			buf += "autologintime=" + autoLoginTime + "\r\n";
			buf += "dorzrqautologintime=" + (doRzrqAutoLoginTime ? 1 : 0)
					+ "\r\n";
			buf += "autorzrqlogintime=" + autoRzrqLoginTime + "\r\n";
			buf += "logvolume=" + logVolume + "\r\n";
			Logger.log("price", "saveconfig:" + pid);
			// the saved password is masked in the log
			Logger.debug("saveconfig", buf.replaceAll("lasttradeacompw=[^\r\n]*", "lasttradeacompw=***"));
			// The whole file is rewritten each time; keys not appended above are not kept.
			fl.write(buf.getBytes());
			fl.close();
		} catch (Exception _ex) {
			Logger.log("error", Logger.getStackTrace(_ex));
		}
	}

	/** 是否是登录功能号 */
	public boolean isLoginCode2(int pageCode) {
		switch (pageCode) {
		case 20752:
			return true;
		}
		// The mask keeps bits 12 to 19, so group 0x5000 covers codes 0x5000 to 0x5FFF (20480 to
		// 24575). 20752 is 0x5110 and falls in that range too. The order codes 0x5F40 to 0x5F4F
		// also match here.
		int pageGroup = pageCode & 0xFF000;
		switch (pageGroup) {
		case 0x5000:
			return true;
		}
		return false;
	}

	public void loadConfig() {
		try {
			FileLoader fl = new FileLoader(8, false);
			byte[] context = fl.read();
			fl.close();
			if (context != null && context.length > 0) {
				String cxt = new String(context);
				if (!AppUtil.isEmpty(cxt)) {
					// valueOrFallback returns "" when USE is absent, so only a present value other
					// than "-1" triggers the delete.
					String use = valueOrFallback(cxt, "USE", "");
					// an old-format file carries a USE entry and is discarded
					if (!use.equals("") && !use.equals("-1")) {
						// The file is deleted and every field keeps its current value, so this run
						// uses in-memory defaults.
						fl.delete();
					} else {
						// the saved password is masked in the log
						Logger.debug("getconfig", cxt.replaceAll("lasttradeacompw=[^\r\n]*", "lasttradeacompw=***"));
						runCount = getConfigIntOr(cxt, "runcount", runCount);
						autoLogin = readFlag(cxt, "autologin");
						autoRefreshAddress = readFlag(cxt,
								"autorefreshaddress");

						customerNo = valueOrFallback(cxt,
								"lasttradeaccount", "");
						defaultCode = valueOrFallback(cxt,
								"lasttraderzrqaccount", "");
						lastTradeFuturesAccount = valueOrFallback(cxt,
								"lasttradefuturesaccount", "");

						debug = isFlagEnabled(cxt, "istradelogout", true);
						defaultSection = valueOrFallback(cxt, "lasttradeggqqaccount", "");
						defaultSection = valueOrFallback(cxt,
								"lasttradeggqqaccount", "");

						saveRzrqAccount = readFlag(cxt, "savetraderzrqaccount");
						saveTradeAccount = readFlag(cxt, "savetradeaccount");
						ready = readFlag(cxt, "savecompw");
						accountKind = valueOrFallback(cxt,
								"lasttradeacompw", "");
						areaIndex = valueOrFallback(cxt, "areaindex", "");
						departIndex = valueOrFallback(cxt, "departindex", "");
						currentAccount = valueOrFallback(cxt,
								"jiaoyizhanghaoaccout", "");
						branchNo = valueOrFallback(cxt,
								"jiaoyizhanghaorzrqaccout", "");
						autoPushMsg = readFlag(cxt, "autopushmsg");
						animated = readFlag(cxt, "hqrefresh");
						hasExtra = readFlag(cxt, "issmall");
						hqRefreshTime = getConfigIntOr(cxt,
								"hqrefreshtime", hqRefreshTime);
						klineFuquan = getConfigIntOr(cxt, "klinefuquan",
								klineFuquan);
						String cachedIndicate = valueOrFallback(cxt,
								"techsetindicate", "");
						// The preference value is the fallback layout. A cached value with a
						// different row count is discarded, so an indicator list that changed size
						// replaces the saved grid.
						String tem = getPreferences().getValue(
								"techsetindicate", 8);
						if (cachedIndicate == null
								|| cachedIndicate.length() == 0
								|| (cachedIndicate.equals("-1"))
								|| (AppUtil.splitTable(cachedIndicate).length != AppUtil
										.splitTable(tem).length)) {
							cachedIndicate = tem;
						}
						this.gridData = AppUtil
								.splitTable(cachedIndicate);
						// A missing zxid reads as -1 and becomes "1"; any value below 1 is forced
						// to "1" as well.
						zxId = getConfigIntOr(
								cxt, "zxid", -1)
								+ "";
						if (zxId == null || zxId.length() < 1
								|| AppUtil.toInt(zxId) < 1) {
							zxId = 1 + "";
						}
						noReadMsgCount = getConfigIntOr(cxt,
								"noreadmsgcount", 0);
						hqMenuVersion = valueOrFallback(cxt,
								"hqmenuversion", "");
						hqMenuCrc = valueOrFallback(cxt, "hqmenucrc", "");
						hqMenuCount = getConfigIntOr(cxt,
								"hqmenucount", 0);
						activeSmsInfo = valueOrFallback(cxt,
								"activesmsinfo", "");
						xcscIndexCrc = valueOrFallback(cxt, "xcscindexcrc",
								"");
						xcscIndexWidth = AppUtil
								.toInt(valueOrFallback(cxt,
										"xcscindexwidth", ""));
						xcscIndexHeight = AppUtil
								.toInt(valueOrFallback(cxt,
										"xcscindexheight", ""));
						autoStart = readFlag(cxt, "autostart");
						autoSelect = readFlag(cxt, "autoselect");
						caogenShare = readFlag(cxt, "caogenshare");
						showCaogenChedanKline = readFlag(cxt,
								"showcaogenchedankline");
						inputAjaxUrl = valueOrFallback(cxt,
								"inputajaxurl", "");
						presaveVersion = valueOrFallback(cxt,
								"presaveversion", "");
						topSplitTrendVisible = readFlag(cxt,
								"topsplittrendvisable");
						isFullScreen = readFlag(cxt,
								"userstocksyn");
						expanded = readFlag(cxt,
								"showtradestock");
						pid = valueOrFallback(cxt, "pid", "");
						doAutoLoginTime = readFlag(cxt,
								"doautologintime");
						autoLoginTime = valueOrFallback(cxt,
								"autologintime", "");
						doRzrqAutoLoginTime = readFlag(cxt,
								"dorzrqautologintime");
						autoRzrqLoginTime = valueOrFallback(cxt,
								"autorzrqlogintime", "");
						logVolume = valueOrFallback(cxt, "logvolume", "");
						Logger.log("pid", "getconfig:" + pid);

						// the saved skin type is only honoured for this presave version
						if (!"[20161101]001".equals(presaveVersion)) {
							if (isPortraitLocked()) {
								ResponseBuilder
										.setSkinIndex(1);
							}
						} else {
							int skinType = getConfigIntOr(cxt, "skintype",
									-1);
							if (skinType >= 0) {
								ResponseBuilder.setSkinIndex(skinType);
							} else {
								if (isPortraitLocked()) {
									ResponseBuilder
											.setSkinIndex(1);
								}
							}
						}
					}

				}
			} else {
				// An empty or missing slot 8 counts as a first run and gets the same refresh reset
				// and portrait skin rule as a failed load.
				clearRefreshFlag();
				if (isPortraitLocked()) {
					ResponseBuilder.setSkinIndex(1);
				}
			}

		} catch (Exception e) {
			// Any exception during parsing leaves the fields read so far assigned and the rest
			// unchanged.
			clearRefreshFlag();
		}
	}

	public boolean isOrderCode(int pageCode)// 0x5F40 - 0x5F4F
	{
		switch (pageCode) {
		// The sixteen cases are the contiguous range 0x5F40 to 0x5F4F (24384 to 24399).
		case 24384:
		case 24385:
		case 24386:
		case 24387:
		case 24388:
		case 24389:
		case 24390:
		case 24391:
		case 24392:
		case 24393:
		case 24394:
		case 24395:
		case 24396:
		case 24397:
		case 24398:
		case 24399:
			return true;
		}
		return false;
	}

	public void savePushConfig() {
		try {
			// This uses the same write-mode fallback as saveConfig, on slot 26.
			FileLoader fl = new FileLoader(26, false);
			try {
				fl = new FileLoader(26, true);
			} catch (Exception e) {
			}
			String buf = "";
			buf += "autopushmsg=" + (autoPushMsg ? 1 : 0) + "\r\n";
			buf += "pushonlywify=" + (pushOnlyWifi ? 1 : 0) + "\r\n";
			buf += "noticewithsound=" + (noticeWithSound ? 1 : 0) + "\r\n";
			buf += "noticewithshake=" + (noticeWithShake ? 1 : 0) + "\r\n";
			buf += "pushtimespan=" + pushTimeSpan + "\r\n";
			buf += "pushbegindate=" + pushBeginDate + "\r\n";
			buf += "pushenddate=" + pushEndDate + "\r\n";
			fl.write(buf.getBytes());
			fl.close();
		} catch (Exception _ex) {
			Logger.log("error", Logger.getStackTrace(_ex));
		}
	}

	/** 是否是推送功能号 */
	public boolean isPushCode(int pageCode) {
		switch (pageCode) {
		// 24832 is 0x6100, outside the 0x5000 group tested by isLoginCode2.
		case 24832:
			return true;
		}
		return false;
	}

	public void initLayout() {
		try {
			FileLoader fl = new FileLoader(26, false);
			byte[] context = fl.read();
			fl.close();
			if (context != null && context.length > 0) {
				String cxt = new String(context);
				if (!AppUtil.isEmpty(cxt)) {
					autoPushMsg = readFlag(cxt, "autopushmsg");
					pushOnlyWifi = readFlag(cxt, "pushonlywify");
					noticeWithSound = readFlag(cxt, "noticewithsound");
					noticeWithShake = readFlag(cxt, "noticewithshake");
					// pushtimespan defaults to 5 when the key is absent; the other flags default
					// through readFlag.
					pushTimeSpan = getConfigIntOr(cxt, "pushtimespan", 5);
					
					pushBeginDate = valueOrFallback(cxt, "pushbegindate", "");
					pushEndDate = valueOrFallback(cxt, "pushenddate", "");
				}

			}
		} catch (Exception _ex) {
		}
	}

	/** 是否是打开连接功能号 */
	public boolean isConnectCode(int subCode) {
		switch (subCode) {
		case 19:
		case 35:
		case 4355:
		case 4611:
			return true;
		}
		return false;
	}

	public String loadIndicatorText() {
		String retVal = "";
		try {
			FileLoader fl = new FileLoader(27,
					false);
			byte[] context = fl.read();
			fl.close();
			if (context != null && context.length > 0) {
				String cxt = new String(context);
				String[] s = AppUtil.split(cxt, "\r\n");
				if (s != null) {
					cxt = "";
					for (int i = 0; i < s.length; i++) {
						// lines with six '|' separators get two more empty fields
						if (LinkRequest.countChar(s[i], 124) == 6) {
							s[i] += "||";
						}
						cxt += s[i] + "\r\n";
					}
				}
				retVal = cxt;
			}
		} catch (Exception e) {
		}
		return retVal;
	}

	public boolean isAnyCode(int pageID) {
		return isSystemCode(pageID) || isTradeCode(pageID) || isMenuCode(pageID)
				|| isDeleteCode(pageID) || isLoginCode(pageID);
	}

	public void refreshDefault() {
		sendText("", true);
	}

	/** 刷新顶部行情 */
	public void repaintTopHq(int pageID) {
		// The top-quote refresh is skipped entirely while trackingEnabled is set.
		if (!config.trackingEnabled) {
			try {
				switch (pageID) {
				case 1600:
					QuoteTabLayout.topQuoteView.getData(new LinkRequest(0, 0, null));
					break;
				case 1601:
					TechCycleLayout.quoteView.getData(new LinkRequest(0, 0, null));
					break;
				case 1995:
					MarketTabLayout.hqTopBar.getData(new LinkRequest(0, 0, null));
					break;
				}
			} catch (Exception ex) {
				// Exceptions from a top-quote view that is not present are logged here and not
				// thrown to the caller.
				Logger.log("RC.repaintTopHq", Log.getStackTraceString(ex));
			}
		}
	}

	/** 顶部行情的显示方式 */
	public int getMode(int pageID) {
		int retVal;
		// The checks run in order and the first match wins: page 2000, then the full-quote
		// setting, then cache 0, then trade pages.
		switch (config.brokerId) {
		case 2000:
			retVal = AppUtil.hqModeFull;
			break;
		default:
			if (config.pageConfig.isHqFull()) {
				retVal = AppUtil.hqModeFull;
			} else if (config.isCacheOn(0)) {
				retVal = AppUtil.hqModeFull;
			} else if (isTradeWindow()) {
				retVal = AppUtil.hqModeTrade;
			} else {
				retVal = AppUtil.hqModeNormal;
			}
			break;
		}
		return retVal;
	}

	/** Starts the unread push-message count afresh when none was loaded. */
	public void initUnreadCount() {
		noReadMsgCount = 0;
	}

	public void notifyNoReadMsgCount() {
		// Nothing is sent until both config and its system config exist.
		if (config != null && config.getDialogHandler() != null) {
			config.getDialogHandler().createIntent(null, 2009,
					"NoReadMsgCount=" + noReadMsgCount);
		}
	}

	public String loadExtraText() {
		String retVal = "";
		try {
			FileLoader fl = new FileLoader(28,
					false);
			byte[] context = fl.read();
			fl.close();
			if (context != null && context.length > 0) {
				String cxt = new String(context);
				String[] s = AppUtil.split(cxt, "\r\n");
				if (s != null) {
					cxt = "";
					for (int i = 0; i < s.length; i++) {
						// lines with six '|' separators get two more empty fields
						if (LinkRequest.countChar(s[i], 124) == 6) {
							s[i] += "||";
						}
						cxt += s[i] + "\r\n";
					}
				}
				retVal = cxt;
			}
		} catch (Exception e) {
		}
		return retVal;
	}

	public String getNetworkStatus() {
		String retVal = "";
		try {
			FileLoader fl = new FileLoader(
					29, false);
			byte[] context = fl.read();
			fl.close();
			if (context != null && context.length > 0) {
				retVal = new String(context);
			}
		} catch (Exception e) {
		}
		return retVal;
	}

	/** 按屏幕尺寸下载并保存欢迎页图片 */
	public void loadWelcomeImage() {
		FileLoader bigImage = new FileLoader(22,
				false);
		String welcomeImage = "";

		try {
			// The stored text is the id of the image currently saved, or "" when none has been
			// saved yet.
			welcomeImage = bigImage.readString(0, bigImage.size());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String params = "";
		// The local value is the scaled field, and the thresholds below compare against this
		// scaled height.
		int screenHeight = scaleDp(this.screenHeight);
		if (config.isPhone) {
			// On a phone the height is compared against lower bounds (533, 480). On a pad it
			// is compared against upper bounds (600, 1024), and anything taller uses the 1280
			// entry.
			if (screenHeight >= 533) {
				params = getPreferences().getValue(
						"tztwelcomeurl800", 1);
			} else if (screenHeight >= 480) {
				params = getPreferences().getValue(
						"tztwelcomeurl480", 1);
			} else {
				params = getPreferences().getValue(
						"tztwelcomeurl320", 1);
			}
		} else {
			if (screenHeight <= 600) {
				params = getPreferences().getValue(
						"tztwelcomeurl600", 1);
			} else if (screenHeight <= 1024) {
				params = getPreferences().getValue(
						"tztwelcomeurl1024", 1);
			} else {
				params = getPreferences().getValue(
						"tztwelcomeurl1280", 1);
			}
		}
		if (!AppUtil.isEmpty(params)) {
			// The current image id, or "0" when none is stored, is appended to the URL so the
			// response can say whether a newer image exists.
			if (welcomeImage.equals(""))
				params += "0";
			else
				params += welcomeImage;
			String result = AppUtil.loadUrlText(params);
			if (!result.equals("")) {
				// The response is expected as "imageUrl|imageId". The download happens only when
				// the id differs from the stored one, so an unchanged id costs one text request
				// and no image fetch.
				String[] parts = result.split("\\|");
				if (parts != null && parts.length > 1 && !parts[1].equals(welcomeImage)) {
					Bitmap bitmap = AppUtil.loadUrlBitmap(parts[0]);
					if (bitmap != null) {
						try {
							// The bitmap goes to slot 23 and its id to slot 22. The id is written
							// after the save attempt, so the next check compares against it.
							AppUtil.saveBitmap(23, bitmap);
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							bigImage.write(parts[1]);
							bigImage.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

    public static Vector<StockCode> listE = new Vector<StockCode>();
    public AddressConfig zxAddress;
    public String companyName;

    public String currentCode;
    public String accountName2;
    public ArrayList<String> entries;
    public int typeCode;

    /**
     * Returns the text stored in slot 32, or "" when the slot is empty, unreadable or any read
     * step throws; callers cannot tell a missing file from an empty one.
     */
    public String loadSavedText() {
        try {
            FileLoader fStore = new FileLoader(32, false);
            byte[] received = fStore.read();
            fStore.close();
            if (received != null && received.length > 0) {
                return new String(received);
            }
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * Creates the address objects for each enabled feature, overlays values saved in slot 49, then
     * points each socket link at the result. An exception in the first part is swallowed, so the
     * link setup below still runs.
     */
    public void initFonts() {
        try {
            // 功能开通，对象为空，则进行初始化
            if (config.listEnabled && requestD == null) {
                requestD = new AddressConfig(3);

                dispatchAction(3, requestD);
            }
            if (config.isSupported() && hqAddress == null) {
                hqAddress = new AddressConfig(0);

                dispatchAction(0, hqAddress);
            }
            if (config.hasHeaderFlag() && jyAddress == null) {
                jyAddress = new AddressConfig(1);

                dispatchAction(1, jyAddress);
            }
            if (config.hasPageFlag() && zxAddress == null) {
                zxAddress = new AddressConfig(2);

                dispatchAction(2, zxAddress);
            }

            // Saved settings live in slot 49 as key=value lines written by saveAddressConfig; the
            // keys read below must match the ones written there.
            FileLoader fStore = new FileLoader(49, false);
            byte[] received = fStore.read();
            fStore.close();

            if (received != null && received.length > 0) {
                String tmpValue = new String(received);
                // A blank saved file returns from the whole method, so no link is created or
                // updated on this call.
                if (AppUtil.isEmpty(tmpValue)) {
                    return;
                }
                Logger.write("AddressConfig", "========GetAddressConfig()\r\n"
                        + tmpValue);
                if (config.isSupported()) {
                    hqAddress.useQzAddress = readFlag(tmpValue,
                            "forcehqaddressport");

                    // When no saved value exists, the hq address keeps its current holeAddress.
                    hqAddress.initialHoleAddress = valueOrFallback(tmpValue,
                            "commhqaddress", hqAddress.holeAddress);
                    // Stored addresses always end with "&"; for example a saved "a:80" becomes
                    // "a:80&" and is then copied into holeAddress.
                    if (!hqAddress.initialHoleAddress.endsWith("&")) {
                        hqAddress.initialHoleAddress += "&";
                    }
                    hqAddress.holeAddress = hqAddress.initialHoleAddress;
                    Logger.write("RefreshAddress", "Rc#"
                            + "AddressConfig:GetAddressConfig,HoleAddress="
                            + hqAddress.initialHoleAddress);

                    hqAddress.qzAddress = valueOrFallback(tmpValue,
                            "qzhqaddress", "");
                    hqAddress.note = valueOrFallback(tmpValue, "inputhqaddress",
                            "");

                    hqAddress.buildConfig();
                }
                // The jh block falls back to its own initialHoleAddress, while the jy and zx
                // blocks fall back to hqAddress.holeAddress. Those blocks need hqAddress to exist,
                // so running them with hq disabled throws and the later blocks are skipped.
                if (config.listEnabled) {
                    requestD.useQzAddress = readFlag(tmpValue,
                            "forcejhaddressport");

                    requestD.initialHoleAddress = valueOrFallback(tmpValue,
                            "commjhaddress", requestD.initialHoleAddress);
                    if (!requestD.initialHoleAddress.endsWith("&")) {
                        requestD.initialHoleAddress += "&";
                    }
                    requestD.holeAddress = requestD.initialHoleAddress;
                    requestD.qzAddress = valueOrFallback(tmpValue,
                            "qzjhaddress", "");
                    requestD.note = valueOrFallback(tmpValue, "inputjhaddress",
                            "");
                    requestD.buildConfig();
                }
                if (config.hasHeaderFlag()) {
                    jyAddress.useQzAddress = readFlag(tmpValue,
                            "forcejyaddressport");

                    jyAddress.initialHoleAddress = valueOrFallback(tmpValue,
                            "commjyaddress", hqAddress.holeAddress);
                    if (!jyAddress.initialHoleAddress.endsWith("&")) {
                        jyAddress.initialHoleAddress += "&";
                    }
                    jyAddress.holeAddress = jyAddress.initialHoleAddress;
                    jyAddress.qzAddress = valueOrFallback(tmpValue,
                            "qzjyaddress", "");
                    jyAddress.note = valueOrFallback(tmpValue, "inputjyaddress",
                            "");

                    jyAddress.buildConfig();
                }
                if (config.hasPageFlag()) {
                    zxAddress.useQzAddress = readFlag(tmpValue,
                            "forcezxaddressport");

                    zxAddress.initialHoleAddress = valueOrFallback(tmpValue,
                            "commzxaddress", hqAddress.holeAddress);
                    if (!zxAddress.initialHoleAddress.endsWith("&")) {
                        zxAddress.initialHoleAddress += "&";
                    }
                    zxAddress.holeAddress = zxAddress.initialHoleAddress;
                    zxAddress.qzAddress = valueOrFallback(tmpValue,
                            "qzzxaddress", "");
                    zxAddress.note = valueOrFallback(tmpValue, "inputzxaddress",
                            "");
                    zxAddress.buildConfig();
                }
            } else {
                // With no saved file, the current settings are written out so the next start finds
                // a file.
                saveAddressConfig();
            }
        } catch (Exception ex) {
        }

        // Links are created on first use and only given a new address list afterwards, so calling
        // this again reconnects the existing objects instead of replacing them.
        if (config.listEnabled) {
            if (AppUtil.jhLink == null) {
                AppUtil.jhLink = new SocketLink(getApplication(), requestD
                        .resolveAddress("GetAddressConfig()"), addressType);
            } else {
                AppUtil.jhLink.setAddressList(requestD
                        .resolveAddress("GetAddressConfig()"));
            }
            Logger.write("linkjh", "GetAddressConfig()");
        }
        if (config.isSupported()) {
            if (AppUtil.hqLink == null) {
                AppUtil.hqLink = new SocketLink(getApplication(), hqAddress
                        .resolveAddress("GetAddressConfig()"), addressType);

                // connectionHelper must be set before the first hq, jy or zx link is created; a
                // null helper throws here, outside the try, after the link is already assigned.
                connectionHelper.registerMain();
            } else {
                AppUtil.hqLink.setAddressList(hqAddress
                        .resolveAddress("GetAddressConfig()"));
            }
        }
        if (config.hasHeaderFlag()) {
            if (AppUtil.jyLink == null) {
                AppUtil.jyLink = new SocketLink(getApplication(), jyAddress
                        .resolveAddress("GetAddressConfig()"), addressType);

                connectionHelper.registerTrade();
            } else {
                AppUtil.jyLink.setAddressList(jyAddress
                        .resolveAddress("GetAddressConfig()"));
            }
        }

        if (config.hasPageFlag()) {
            if (AppUtil.zxLink == null) {
                AppUtil.zxLink = new SocketLink(getApplication(), zxAddress
                        .resolveAddress("GetAddressConfig()"), addressType);
                connectionHelper.registerQuote();
            } else {
                AppUtil.zxLink.setAddressList(zxAddress
                        .resolveAddress("GetAddressConfig()"));
            }
        }
    }

    /**
     * Writes every enabled feature's address fields as CRLF-separated key=value lines into slot
     * 49. The flags are stored as "1" or "0", and initialHoleAddress is stored rather than
     * holeAddress.
     */
    public void saveAddressConfig() {
        FileLoader fStore;
        String tmpValue = "";
        try {
            fStore = new FileLoader(49, false);
            try {
                // The second loader, opened with true, replaces the first when it can be created.
                // If it throws, the write goes through the loader opened with false.
                fStore = new FileLoader(49, true);
            } catch (Exception ex) {
            }

            if (config.isSupported()) {
                tmpValue += "forcehqaddressport="
                        + (hqAddress.useQzAddress ? "1" : "0") + "\r\n";
                tmpValue += "qzhqaddress=" + hqAddress.qzAddress + "\r\n";
                tmpValue += "inputhqaddress=" + hqAddress.note + "\r\n";
                tmpValue += "commhqaddress=" + hqAddress.initialHoleAddress
                        + "\r\n";
            }
            if (config.listEnabled) {
                tmpValue += "forcejhaddressport="
                        + (requestD.useQzAddress ? "1" : "0") + "\r\n";
                tmpValue += "qzjhaddress=" + requestD.qzAddress + "\r\n";
                tmpValue += "inputjhaddress=" + requestD.note + "\r\n";
                tmpValue += "commjhaddress=" + requestD.initialHoleAddress
                        + "\r\n";
            }
            if (config.hasHeaderFlag()) {
                tmpValue += "forcejyaddressport="
                        + (jyAddress.useQzAddress ? "1" : "0") + "\r\n";
                tmpValue += "qzjyaddress=" + jyAddress.qzAddress + "\r\n";
                tmpValue += "inputjyaddress=" + jyAddress.note + "\r\n";
                tmpValue += "commjyaddress=" + jyAddress.initialHoleAddress
                        + "\r\n";
            }
            if (config.hasPageFlag()) {
                tmpValue += "forcezxaddressport="
                        + (zxAddress.useQzAddress ? "1" : "0") + "\r\n";
                tmpValue += "qzzxaddress=" + zxAddress.qzAddress + "\r\n";
                tmpValue += "inputzxaddress=" + zxAddress.note + "\r\n";
                tmpValue += "commzxaddress=" + zxAddress.initialHoleAddress
                        + "\r\n";
            }
            Logger.write("AddressConfig", "========SaveAddressConfig()\r\n"
                    + tmpValue);
            fStore.write(tmpValue.getBytes());
            fStore.close();
        } catch (Exception ex) {
            Logger.write("error", Logger.stackTraceOf(ex));
        }
    }

    /**
     * Clears the saved addresses by writing an empty string to slot 49. After that, initFonts sees
     * blank content and returns early.
     */
    public void clearAddressConfig() {
        FileLoader fStore;
        String tmpValue = "";
        try {
            fStore = new FileLoader(49, false);
            try {
                fStore = new FileLoader(49, true);
            } catch (Exception ex) {
            }

            fStore.write(tmpValue.getBytes());
            fStore.close();
        } catch (Exception ex) {
            Logger.write("error", Logger.stackTraceOf(ex));
        }
    }

    /**
     * Slot 24 holds the primary list and slot 25 the self-stock list; the boolean passed to
     * sendEntries is true only in the reload variants.
     */
    public void loadPrimaryStocks() {
        sendEntries(layoutList, 24, false);
    }

    public void clearRecentPages() {
        layoutList = loadStockList(24);
    }

    public void reloadPrimaryStocks() {
        layoutList = new Vector<StockCode>();
        sendEntries(layoutList, 24, true);
    }

    /**
     * Replaces the current self-stock list with the default one from preferences, using the
     * default's order and names, but only when both lists have the same size and every default
     * symbol (field 1) appears in the current list.
     */
    public void loadSelfStocks() {
        int i, j, count, count2;
        String tmpValue;
        String[][] tmpAr;

        if (holdingList != null) {
            tmpValue = getPreferences().getValue("defaultselfstock", 0);
            if (!AppUtil.isEmpty(tmpValue)) {
                // Records are '|'-terminated and fields ','-separated. Putting a CRLF after each
                // '|' and then turning ',' into '|' gives the line-per-record, '|'-per-field form
                // that splitRecords receives, with count as the record count.
                count = LinkRequest.countChar(tmpValue, '|');
                tmpValue = tmpValue.replace("|", "|\r\n");
                tmpValue = tmpValue.replace(",", "|");
                tmpAr = LinkRequest.splitRecords(tmpValue, count);
                // 默认自选股与当前列表的代码全部一致时才重建列表
                if (tmpAr.length == holdingList.size()) {
                    count = 0;
                    for (i = 0; i < tmpAr.length; i++) {
                        for (j = 0; j < holdingList.size(); j++) {
                            if (tmpAr[i][1].equals(holdingList.elementAt(j).symbol)) {
                                count++;
                                break;
                            }
                        }
                    }

                    if (tmpAr.length == count) {
                        holdingList = new Vector<StockCode>();
                        for (i = 0; i < tmpAr.length; i++) {
                            holdingList.add(new StockCode(tmpAr[i][0],
                                    tmpAr[i][1], tmpAr[i][2]));
                        }
                    }
                }
            }
        }

        // The list is always sent, whether or not it was rebuilt.
        sendEntries(holdingList, 25, false);
    }

    public void refreshSelfStocks() {
        holdingList = loadStockList(25);
    }

    public void loadHushenStocks() {
        StockCode sc;
        String tmpValue;
        String[][] tmpAr;

        // Loads only once: a non-empty list returns at once, so preference changes take effect
        // only after the list is cleared.
        if (!AppUtil.isEmpty(hushenStocks)) {
            return;
        }

        hushenStocks = new Vector<StockCode>();

        // 沪深
        tmpValue = getPreferences().getValue("defaulthushenstock", 0);
        if (!AppUtil.isEmpty(tmpValue)) {
            tmpValue = AppUtil.normalizeList(tmpValue);
            tmpValue = tmpValue.replace(",", "|");
            // The record count passed to splitRecords is the number of CR (0x0D) characters after
            // normalizeList. Rows with fewer than three fields are skipped.
            tmpAr = LinkRequest.splitRecords(tmpValue, LinkRequest
                    .countChar(tmpValue, 0x0D));
            for (int i = 0; i < tmpAr.length; i++) {
                if (tmpAr[i] != null && tmpAr[i].length >= 3) {
                    sc = new StockCode(tmpAr[i][0], tmpAr[i][1], tmpAr[i][2]);
                    // Under brokerId 1600 or 1602, any matching entry is removed before the new
                    // one is added, so duplicates keep their last position.
                    if (config.brokerId == 1600 || config.brokerId == 1602) {
                        sc.removeFrom(hushenStocks);
                    }
                    hushenStocks.add(sc);
                }
            }
        }
    }

    public void loadUsStocks() {
        StockCode sc;
        String tmpValue;
        String[][] tmpAr;

        if (!AppUtil.isEmpty(listE)) {
            return;
        }

        listE = new Vector<StockCode>();

        // 美股
        tmpValue = getPreferences().getValue("defaulusstock", 0);
        if (!AppUtil.isEmpty(tmpValue)) {
            tmpValue = AppUtil.normalizeList(tmpValue);
            tmpValue = tmpValue.replace(",", "|");
            tmpAr = LinkRequest.splitRecords(tmpValue, LinkRequest
                    .countChar(tmpValue, 0x0D));
            for (int i = 0; i < tmpAr.length; i++) {
                if (tmpAr[i] != null && tmpAr[i].length >= 3) {
                    sc = new StockCode(tmpAr[i][0], tmpAr[i][1], tmpAr[i][2]);
                    if (config.brokerId == 1600 || config.brokerId == 1602) {
                        sc.removeFrom(listE);
                    }
                    listE.add(sc);
                }
            }
        }
    }

    public void loadGangguStocks() {
        StockCode sc;
        String tmpValue;
        String[][] tmpAr;

        if (!AppUtil.isEmpty(historyPages)) {
            return;
        }

        historyPages = new Vector<StockCode>();

        // 港股
        tmpValue = getPreferences().getValue("defaulganggustock", 0);
        if (!AppUtil.isEmpty(tmpValue)) {
            tmpValue = AppUtil.normalizeList(tmpValue);
            tmpValue = tmpValue.replace(",", "|");
            tmpAr = LinkRequest.splitRecords(tmpValue, LinkRequest
                    .countChar(tmpValue, 0x0D));
            for (int i = 0; i < tmpAr.length; i++) {
                if (tmpAr[i] != null && tmpAr[i].length >= 3) {
                    sc = new StockCode(tmpAr[i][0], tmpAr[i][1], tmpAr[i][2]);
                    if (config.brokerId == 1600 || config.brokerId == 1602) {
                        sc.removeFrom(historyPages);
                    }
                    historyPages.add(sc);
                }
            }
        }
    }

    public void reloadSelfStocks() {
        holdingList = new Vector<StockCode>();
        sendEntries(holdingList, 25, true);
    }

    public void flushLog() {
        // The server info is added to the front of the buffer before writing. The buffer is
        // cleared only after a successful write, so a failed write keeps the entries together with
        // the added prefix.
        Logger.buffer = fetchServerInfo() + Logger.buffer;

        try {
            FileLoader fStore = new FileLoader(14, true);
            fStore.write(Logger.buffer.getBytes());
            fStore.close();
            Logger.buffer = "";

        } catch (Exception ex) {
            Logger.write("error", Logger.stackTraceOf(ex));
        }
    }

    /**
     * Returns null when no resource has the name fileName. Otherwise the drawable gets square
     * bounds of scale by scale pixels.
     */
    public Drawable loadDrawable(String fileName, int scale) {
        int resID;
        Drawable d;

        // 加载图片
        resID = AppUtil.getViewId(activity, fileName);
        if (resID > 0) {
            d = activity.getResources().getDrawable(resID);
            d.setBounds(0, 0, scale, scale);
        } else {
            d = null;
        }
        return d;
    }

    public void clearRefreshFlag() {
        isFullScreen = false;
    }

    public int logSize;
    public boolean bitmapLock;
    public ArrayList<String> historyA;
    private com.baidu.location.LocationClient mLocationClient;

    /**
     * Starts location updates through the helper's client. A null activity falls back to the
     * static AppConfig.activity, and the helper is created once and then reused. Nothing happens
     * when the helper has no locationClient.
     */
    public void startLocation(Activity activity) {
        if (activity == null) {
            activity = AppConfig.activity;
        }

        if (helper == null) {
            helper = new LocationHelper(activity);
        }

        if (helper.locationClient != null) {
            // Options are built and applied only when no client is stored yet or when
            // mLocationClient.isStarted() returns false. Otherwise a repeated call leaves the running
            // client as it is.
            if (mLocationClient == null || !mLocationClient.isStarted()) {
                com.baidu.location.LocationClientOption mOption = new com.baidu.location.LocationClientOption();
                mOption.setOpenGps(true);
                mOption.setCoorType("bd09ll");
                mOption.setServiceName("com.baidu.location.service_v2.9");
                mOption.setPoiExtraInfo(true);
                mOption.setAddrType("all");
                mOption.setScanSpan(3000);
                mOption.setPriority(1);
                mOption.setPoiNumber(10);

                mOption.disableCache(true);

                // The vibrator is taken from the Application rather than the Activity. The helper
                // receives it before the client is configured and started.
                Vibrator mVibrator = (Vibrator) activity.getApplication()
                        .getSystemService(Service.VIBRATOR_SERVICE);
                helper.vibrator = mVibrator;

                // The helper's client is stored before it is configured, so later calls test this
                // same instance in the check above.
                mLocationClient = helper.locationClient;
                if (mLocationClient != null) {
                    mLocationClient.setLocOption(mOption);

                    mLocationClient.start();
                }
            }
        }
    }

    /**
     * Saves the configuration before the stock lists are reloaded, then flushes the log. hqContent
     * is recorded only when it is non-empty. The app exits (exitApp) only when a host view is given,
     * so a null hostView still persists and reloads.
     */
    public void refreshView(final ViewGroupBase hostView) {
        getInstance().saveConfig();
        getInstance().loadSelfStocks();
        getInstance().loadPrimaryStocks();
        getInstance().flushLog();

        if (!AppUtil.isEmpty(AppConfig.hqContent)) {
            saveRecordQuietly(AppConfig.hqContent);
        }
        if (hostView != null) {
            exitApp(hostView);
        }
    }

    /**
     * Parses one quote record from the response into a QuoteData. The record is a run of
     * separator-delimited fields: plain text fields (name, title, subtitle, description, info,
     * memo) alternate with Base64 binary segments that are read at fixed byte offsets. Every field
     * is located relative to the previous separator, so reordering, adding or skipping a read
     * shifts all later fields. The method is synchronized because it reads and may reuse
     * lastResult. Any exception in the main block ends parsing and returns whatever quoteData
     * holds at that point, which at minimum is the FormBase code.
     */
    public synchronized QuoteData parseResponse(LinkRequest request, int queryId)
            throws Exception {
        String strName = "";
        String strCode = "";
        byte userUnit = 0;
        QuoteData quoteData = null;
        int nIndex = 0;
        long[] quoteValues = null;
        long[] answerValues = null;

        updateQuote(FormBase.stockCode);
        quoteData = new QuoteData();
        quoteData.setCode(FormBase.stockCode);

        try {
            // WTAccount is preferred. BinData is read only when it is absent and isLoggedInFlag()
            // is true.
            byte[] pStockData = request.responseData.getBytes("WTAccount");
            if (pStockData == null && isLoggedInFlag())
                pStockData = request.responseData.getBytes("BinData");
            // -1 marks a missing payload. A present but zero-length array still passes the >= 0
            // check below.
            int nStockData = (pStockData == null) ? -1 : pStockData.length;
            String szTemp = "";

            if (nStockData >= 0) {
                byte[] aStockData = null;
                int nStart = 0;
                // The first field is skipped. The name is the text between the first and second
                // separators, with full-width spaces (U+3000) removed.
                nStart = LinkRequest.findSeparator(pStockData, 0);
                nStart++;
                int nEnd = LinkRequest.findSeparator(pStockData, nStart);
                strName = new String(pStockData, nStart, nEnd - nStart)
                        .replace("\u3000", "");
                quoteData.setName(strName);

                Logger.log("m_pStockData","Action=" + request.action + ";m_pStockData=" + quoteData.getStockData());

                nStart = nEnd + 1;
                nEnd = LinkRequest.findSeparator(pStockData, nStart);
                // A failed decode leaves aStockData null. The aStockData[0] read below then
                // throws, and the outer catch returns quoteData with only its code and name set.
                try {
                    aStockData = Base64.decode(pStockData, nStart, nEnd - nStart,Base64.DEFAULT);
                } catch (Exception ex) {
                    aStockData = null;
                }
                nStart = nEnd + 1;

                // Binary layout of the first segment: byte 0 is the type, bytes 1 to 6 are the
                // code, and the numeric block starts at offset 7.
                nIndex += 1;
                int nType = aStockData[0];
                // nType and queryId fill in for each other when non-positive. If both are <= 0,
                // both stay as they are.
                if (nType <= 0)
                    nType = queryId;
                if (queryId <= 0)
                    queryId = nType;

                strCode = request.parseGBKValue(aStockData, nIndex, 6, false);
                nIndex += 6;
                quoteData.setCode(strCode);
                // When the code matches the previous result, that object is reused. Fields this
                // response does not set keep their earlier values, and the next call sees the same
                // instance as lastResult.
                if (lastResult != null && !AppUtil.isEmpty(strCode)
                        && strCode.equals(lastResult.getCode())) {
                    quoteData = lastResult;
                    quoteData.setName(strName);
                    quoteData.setCode(strCode);
                }

                // The stock type comes from FormBase, not from the payload, and it decides which
                // of the two layouts below is read.
                quoteData.setStockType(FormBase.stockType);
                if (isMenuCode(FormBase.stockType)) {
                    // Menu-code layout in a 32-slot array. Slots 0 to 5 are unsigned 4-byte
                    // values, and slot 6 is an unsigned int scaled by 10.
                    quoteValues = new long[32];
                    for (int idx = 0; idx < 6; idx++) {
                        quoteValues[idx] = request.toUnsigned(request.readPackedInt(aStockData,nIndex,4));
                        nIndex += 4;
                    }
                    quoteValues[6] = request.readUnsignedInt(aStockData, nIndex, 4) * 10L;
                    nIndex += 4;
                    quoteValues[7] = request.readPackedInt(aStockData, nIndex, 2);
                    nIndex += 2;
                    quoteValues[8] = request.readPackedInt(aStockData, nIndex, 2);
                    nIndex += 2;
                    // These 2 bytes, and the 16 and 56 byte runs below, are skipped without being
                    // read. They must still be counted to keep later offsets aligned.
                    nIndex += 2;

                    quoteValues[9] = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    quoteValues[10] = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    nIndex += 16;

                    int total = request.readPackedInt(aStockData, nIndex, 2);
                    nIndex += 2;
                    nIndex += 56;

                    userUnit = aStockData[nIndex];
                    nIndex += 1;

                    szTemp = request.readTime(aStockData, nIndex);
                    nIndex += 2;

                    // Balance of slots 9 and 10 in ten-thousandths, guarded against a zero sum.
                    // For example, 300 and 100 give 200 * 10000 / 400 = 5000.
                    if (quoteValues[9] + quoteValues[10] != 0) {
                        quoteValues[13] = (quoteValues[9] - quoteValues[10]) * 1000 * 10
                                / (quoteValues[9] + quoteValues[10]);
                    }
                    quoteValues[14] = quoteValues[9] - quoteValues[10];
                    quoteValues[15] = total - quoteValues[7] - quoteValues[8];

                    // Slots 29 and 30 are replaced by values read from the next segment further
                    // down.
                    quoteValues[29] = quoteValues[4] - quoteValues[0];
                    if (quoteValues[1] != 0 && quoteValues[0] != 0) {
                        quoteValues[30] = (quoteValues[4] - quoteValues[0]) * 1000 * 10
                                / quoteValues[0];

                    }

                    nIndex += 16;

                    nStart = nEnd + 1;
                    nEnd = LinkRequest.findSeparator(pStockData, nStart);
                    try {
                        aStockData = Base64.decode(pStockData, nStart,nEnd - nStart, Base64.DEFAULT);
                    } catch (Exception ex) {
                        aStockData = null;
                    }
                    // Each decoded segment is read from offset 0, so nIndex is reset after every
                    // decode.
                    nIndex = 0;

                    quoteValues[29] = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    quoteValues[30] = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;

                    nIndex += 4;

                    int nPDec = request.readPackedInt(aStockData, nIndex, 4);
                    quoteData.setRatio(AppUtil.formatValue(nPDec, 2, 2));
                    nIndex += 4;

                    nStart = nEnd + 1;
                    nEnd = LinkRequest.findSeparator(pStockData, nStart);
                    quoteData.setTitle(new String(pStockData, nStart, nEnd - nStart));

                    nStart = nEnd + 1;
                    nEnd = LinkRequest.findSeparator(pStockData, nStart);
                    quoteData.setSubtitle(new String(pStockData, nStart, nEnd- nStart));

                    nStart = nEnd + 1;
                    nEnd = LinkRequest.findSeparator(pStockData, nStart);
                    // This decode has no local catch. Malformed Base64 here goes to the outer
                    // catch and ends parsing.
                    aStockData = Base64.decode(pStockData, nStart,nEnd - nStart, Base64.DEFAULT);
                    nIndex = 0;

                    nStart = nEnd + 1;
                    nEnd = LinkRequest.findSeparator(pStockData, nStart);
                    try {
                        aStockData = Base64.decode(pStockData, nStart,nEnd - nStart, Base64.DEFAULT);
                    } catch (Exception ex) {
                        aStockData = null;
                    }
                    nIndex = 0;

                    nStart = nEnd + 1;
                    nEnd = LinkRequest.findSeparator(pStockData, nStart);
                    try {
                        aStockData = Base64.decode(pStockData, nStart,nEnd - nStart, Base64.DEFAULT);
                    } catch (Exception ex) {
                        aStockData = null;
                    }

                    nIndex = 0;
                    if (aStockData != null && aStockData.length > 0) {
                        // this segment's content is not used
                    }

                    nStart = nEnd + 1;
                    nEnd = LinkRequest.findSeparator(pStockData, nStart);
                    quoteData.setDescription(request.parseGBKValue(pStockData, nStart, nEnd - nStart, false));
                    // the next search starts at the separator itself
                    nStart = nEnd;
                    nEnd = LinkRequest.findSeparator(pStockData, nStart);

                    try {
                        aStockData = Base64.decode(pStockData, nStart,nEnd - nStart, Base64.DEFAULT);
                    } catch (Exception ex) {
                        aStockData = null;
                    }
                    nIndex = 0;
                    nStart = nEnd + 1;

                    // Slots 13 and 14 are replaced only when this segment carries at least two
                    // ints; otherwise the values computed above stay.
                    if (aStockData != null && aStockData.length >= 8) {
                        quoteValues[13] = request.readPackedInt(aStockData, nIndex,4);
                        nIndex += 4;
                        quoteValues[14] = request.readPackedInt(aStockData, nIndex,4);
                    }
                } else {
                    // General layout in a 47-slot array: 27 four-byte values. Slot 6 is read as an
                    // unsigned int, and slot 19 stays signed when isMaskedCode(queryId) is true.
                    // Every other slot goes through toUnsigned.
                    quoteValues = new long[47];
                    for (int idx = 0; idx < 27; idx++) {
                        if (idx == 6) {
                            quoteValues[idx] = request.readUnsignedInt(aStockData, nIndex, 4);
                        } else if (idx == 5) {

                            quoteValues[idx] = request.toUnsigned(request.readPackedInt(aStockData,nIndex,4));
                        } else if (idx == 19 && isMaskedCode(queryId)) {
                            quoteValues[idx] = request.readPackedInt(aStockData,nIndex,4);
                        } else {

                            quoteValues[idx] = request.toUnsigned(request.readPackedInt(aStockData,nIndex,4));
                        }
                        nIndex += 4;
                    }

                    // Four bytes are skipped before slot 27. After it come the unit byte, a 2-byte
                    // time and slots 34 to 36.
                    nIndex += 4;
                    quoteValues[27] = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    userUnit = aStockData[nIndex];
                    nIndex += 1;
                    szTemp = request.readTime(aStockData, nIndex);
                    nIndex += 2;
                    quoteValues[34] = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    quoteValues[35] = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    quoteValues[36] = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;

                    if (quoteValues[5] != 0) {
                        // Division happens before the final * 10, so the last digit is dropped.
                        // For example, 1234 * 100 / 1000 = 123, then * 10 = 1230. Slot 28 is
                        // replaced again by the read further down.
                        quoteValues[28] = quoteValues[6] * 100 / quoteValues[5] * 10;
                    }
                    if (quoteValues[4] != 0 && quoteValues[0] != 0) {
                        quoteValues[29] = quoteValues[4] - quoteValues[0];
                    } else {
                        quoteValues[29] = 0;

                    }
                    if (quoteValues[1] != 0 && quoteValues[0] != 0) {
                        // Change of slot 4 against slot 0, scaled by 100000 and then rounded half
                        // up on the last digit. For example, 1050 against 1000 gives 5000, so rounded
                        // = 500 with remainder 0. For negative values the remainder is never >= 5,
                        // so they truncate toward zero.
                        long scaledChange = AppUtil.toLong((quoteValues[4] - quoteValues[0])
                                * 1000 * 100 / quoteValues[0] + "");
                        long rounded = scaledChange / 10;
                        int lastDigit = Integer.parseInt((scaledChange % 10) + "");
                        if (lastDigit >= 5) {
                            rounded++;
                        }

                        quoteValues[30] = rounded;
                    }

                    long tempLong1 = quoteValues[8] + quoteValues[10] + quoteValues[12]
                            + quoteValues[20] + quoteValues[22];
                    long tempLong2 = quoteValues[14] + quoteValues[16] + quoteValues[18]
                            + quoteValues[24] + quoteValues[26];
                    long tempLong = tempLong1 + tempLong2;
                    if (tempLong != 0) {
                        // Large differences divide the total by 100 first, which keeps the
                        // multiplied numerator small. Both branches give the same ten-thousandths
                        // scale: 3000 against 1000 gives 2000 * 10000 / 4000 = 5000.
                        if (Math.abs(tempLong1 - tempLong2) > 10000) {
                            quoteValues[31] = (tempLong1 - tempLong2) * 100
                                    / (tempLong / 100);
                        } else {

                            quoteValues[31] = (tempLong1 - tempLong2) * 1000 * 10
                                    / tempLong;
                        }
                    }
                    quoteValues[32] = tempLong1 - tempLong2;

                    // Slot 33 is replaced by the read from the next segment.
                    if (quoteValues[1] != 0 && quoteValues[0] != 0) {
                        quoteValues[33] = (quoteValues[2] - quoteValues[3]) * 1000 * 10
                                / quoteValues[0];
                    }

                    quoteValues[28] = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;

                    nStart = nEnd + 1;
                    nEnd = LinkRequest.findSeparator(pStockData, nStart);
                    try {
                        aStockData = Base64.decode(pStockData, nStart,nEnd - nStart, Base64.DEFAULT);
                    } catch (Exception ex) {
                        aStockData = null;
                    }
                    nIndex = 0;
                    nStart = nEnd + 1;
                    // This segment must hold at least 16 bytes. Slots 29, 30 and 33 computed above
                    // are overwritten here.
                    quoteValues[29] = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    quoteValues[30] = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    quoteValues[33] = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    quoteValues[37] = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;

                    nStart = nEnd + 1;
                    nEnd = LinkRequest.findSeparator(pStockData, nStart);
                    quoteData.setTitle(new String(pStockData, nStart, nEnd - nStart));
                    nStart = nEnd + 1;
                    nEnd = LinkRequest.findSeparator(pStockData, nStart);
                    quoteData.setSubtitle(new String(pStockData, nStart, nEnd- nStart));
                    nStart = nEnd + 1;
                    nEnd = LinkRequest.findSeparator(pStockData, nStart);
                    try {
                        aStockData = Base64.decode(pStockData, nStart,nEnd - nStart, Base64.DEFAULT);
                    } catch (Exception ex) {
                        aStockData = null;
                    }
                    nIndex = 0;
                    nStart = nEnd + 1;
                    // Slot 38 is set only when the segment has at least one int, so a shorter or
                    // empty segment keeps it at 0.
                    if (aStockData != null && aStockData.length >= 4) {
                        quoteValues[38] = request.readPackedInt(aStockData,nIndex,4);
                    }
                    nStart = nEnd + 1;
                    nEnd = LinkRequest.findSeparator(pStockData, nStart);
                    try {
                        aStockData = Base64.decode(pStockData, nStart,nEnd - nStart, Base64.DEFAULT);
                    } catch (Exception ex) {
                        aStockData = null;
                    }
                    nIndex = 0;
                    nStart = nEnd + 1;
                    quoteValues[39] = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    quoteValues[40] = request.readPackedInt(aStockData, nIndex,4);
                    nIndex += 4;
                    quoteValues[41] = request.readPackedInt(aStockData, nIndex,4);
                    nIndex += 4;
                    quoteValues[42] = request.readPackedInt(aStockData, nIndex,4);
                    nIndex += 4;

                    // nStart already points past the previous separator here, so it is not
                    // advanced again before the search.
                    nEnd = LinkRequest.findSeparator(pStockData, nStart);
                    try {
                        aStockData = Base64.decode(pStockData, nStart,nEnd - nStart, Base64.DEFAULT);
                    } catch (Exception ex) {
                        aStockData = null;
                    }
                    nIndex = 0;
                    nStart = nEnd + 1;
                    // Slots 43 to 45 are read only when this segment is non-empty.
                    if (aStockData != null && aStockData.length > 0) {
                        quoteValues[43] = request.readPackedInt(aStockData,nIndex,4);
                        nIndex += 4;
                        quoteValues[44] = request.readPackedInt(aStockData,nIndex,4);
                        nIndex += 4;
                        quoteValues[45] = request.readPackedInt(aStockData,nIndex,4);
                        nIndex += 4;
                    }
                    // The description follows directly, using the nStart set just above.
                    nEnd = LinkRequest.findSeparator(pStockData, nStart);
                    quoteData.setDescription(request.parseGBKValue(pStockData, nStart, nEnd - nStart, false));

                    nStart = nEnd + 1;
                    nEnd = LinkRequest.findSeparator(pStockData, nStart);
                    try {
                        aStockData = Base64.decode(pStockData, nStart,nEnd - nStart, Base64.DEFAULT);
                    } catch (Exception ex) {
                        aStockData = null;
                    }
                    nIndex = 0;
                    nStart = nEnd + 1;
                    // Slots 31 and 32 are replaced only when the segment holds two ints; otherwise
                    // the computed values above remain.
                    if (aStockData != null && aStockData.length >= 8) {
                        quoteValues[31] = request.readPackedInt(aStockData, nIndex,4);
                        nIndex += 4;
                        quoteValues[32] = request.readPackedInt(aStockData, nIndex,4);
                    }
                }

                nEnd = LinkRequest.findSeparator(pStockData, nStart);
                try {
                    aStockData = Base64.decode(pStockData, nStart,nEnd - nStart, Base64.DEFAULT);
                } catch (Exception ex) {
                    aStockData = null;
                }
                nIndex = 0;
                // The decimal count defaults to 2 and is taken from the segment only when it is
                // exactly 4 bytes.
                int decimal = 2;
                if (aStockData != null && aStockData.length == 4) {
                    decimal = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                }
                nIndex = 0;
                nStart = nEnd + 1;
                // Slot 46 and the returned digit count come from parseLongs. The count is the
                // fallback for nSubType below.
                int nDigits = parseLongs(decimal, quoteValues, 46, queryId);
                nEnd = LinkRequest.findSeparator(pStockData, nStart);
                try {
                    aStockData = Base64.decode(pStockData, nStart,nEnd - nStart, Base64.DEFAULT);
                } catch (Exception ex) {
                    aStockData = null;
                }
                nIndex = 0;
                nStart = nEnd + 1;
                // The five ints are applied only when the segment is exactly 20 bytes. Any other
                // length leaves these quote fields as they were, which matters when lastResult is
                // reused.
                if (aStockData != null && aStockData.length == 5 * 4) {
                    int nData = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    quoteData.setQuotePrice(AppUtil.formatValue(nData, 4,
                            userUnit));
                    nData = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    quoteData.setQuoteRate(AppUtil.formatValue(nData, 3,
                            userUnit));
                    nData = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    quoteData.setQuoteCount(nData + "");
                    nData = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    quoteData.setQuoteVolume(AppUtil.formatAmount(nData, 0, userUnit, true));
                    nData = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    quoteData.setQuoteAmount(AppUtil.formatAmount(nData, 0, userUnit, true));
                }
                nEnd = LinkRequest.findSeparator(pStockData, nStart);
                // Empty text fields are skipped rather than cleared, for the same reason.
                if ((nEnd - nStart) >= 1) {
                    quoteData.setInfo(request.parseGBKValue(pStockData, nStart,nEnd - nStart, false) + "");
                }
                nStart = nEnd + 1;
                nEnd = LinkRequest.findSeparator(pStockData, nStart);
                if ((nEnd - nStart) >= 1) {
                    quoteData.setExtraInfo(request.parseGBKValue(pStockData, nStart,nEnd - nStart, false));
                }
                nStart = nEnd + 1;

                nEnd = LinkRequest.findSeparator(pStockData, nStart);
                try {
                    aStockData = Base64.decode(pStockData, nStart,nEnd - nStart, Base64.DEFAULT);
                } catch (Exception ex) {
                    aStockData = null;
                }
                nIndex = 0;
                nStart = nEnd + 1;
                // Fund segment layout: price (4 bytes), rate (4 bytes), an 8-byte date and yield
                // (4 bytes), 20 bytes in total.
                if (aStockData != null && aStockData.length > 0) {
                    int nData = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    quoteData.setFundPrice(AppUtil.formatValue(nData, 4,
                            userUnit));
                    nData = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    quoteData.setFundRate(AppUtil.formatValue(nData, 2,
                            userUnit) + "%");
                    quoteData.setFundDate(request.parseGBKValue(aStockData, nIndex, 8,false));
                    nIndex += 8;
                    nData = request.readPackedInt(aStockData, nIndex, 4);
                    nIndex += 4;
                    quoteData.setFundYield(AppUtil.formatValue(nData, 2,
                            userUnit) + "%");
                }

                nEnd = LinkRequest.findSeparator(pStockData, nStart);
                if ((nEnd - nStart) >= 1) {
                    quoteData.setMemo(request.parseGBKValue(pStockData, nStart,nEnd - nStart, false));
                }
                nStart = nEnd + 1;

                nEnd = LinkRequest.findSeparator(pStockData, nStart);

                if ((nEnd - nStart) >= 1) {
                    quoteData.setStartText(new String(pStockData, nStart, nEnd - nStart));
                }
                nStart = nEnd + 1;

                nEnd = LinkRequest.findSeparator(pStockData, nStart);
                try {
                    aStockData = Base64.decode(pStockData, nStart,nEnd - nStart, Base64.DEFAULT);
                } catch (Exception ex) {
                    aStockData = null;
                }
                nIndex = 0;
                nStart = nEnd + 1;
                // Bond and convertible segment laid out at fixed offsets from 0 to 62 bytes. For
                // the optional prices and rates, a stored 0 leaves the field untouched instead of
                // showing zero. The change text is built from slots 1 and 0.
                if (aStockData != null && aStockData.length > 0) {
                    String bkcs = request.parseGBKValue(aStockData,nIndex+0,1,false) + "";
                    quoteData.setCategory(bkcs);
                    bkcs = request.parseGBKValue(aStockData,nIndex+1,1,false) + "";
                    quoteData.setStatus(bkcs);
                    bkcs = AppUtil.formatAmount(request.toUnsigned(request.readPackedInt(aStockData,nIndex + 2,4)),4,userUnit,true) + "";
                    quoteData.setIssuePrice(bkcs);
                    bkcs = AppUtil.formatValue(quoteValues[1] - quoteValues[0], 4, userUnit);
                    quoteData.setChange(bkcs);
                    quoteData.setListDate(request.parseGBKValue(aStockData, nIndex + 6, 8, false));
                    int nData = request.readPackedInt(aStockData, nIndex + 14, 4);
                    quoteData.setShareCount(nData + "");
                    if (request.readPackedInt(aStockData, nIndex + 18, 4) != 0) {
                        bkcs = AppUtil.formatAmount(request.toUnsigned(request.readPackedInt(aStockData, nIndex + 18, 4)),4,userUnit,true) + "";
                        quoteData.setUpperPrice(bkcs);
                    }
                    if (request.readPackedInt(aStockData, nIndex + 22, 4) != 0) {
                        bkcs = AppUtil.formatAmount(request.toUnsigned(request.readPackedInt(aStockData, nIndex + 22, 4)),4,userUnit,true) + "";
                        quoteData.setLowerPrice(bkcs);
                    }
                    if (request.readPackedInt(aStockData, nIndex + 26, 4) != 0) {
                        nData = request.readPackedInt(aStockData, nIndex + 26, 4);
                        bkcs = AppUtil.formatAmount(nData,2,2,true) + "%";
                        quoteData.setPremiumRate(bkcs);
                    }
                    nData = request.readPackedInt(aStockData, nIndex + 30, 4);
                    bkcs = AppUtil.formatAmount(nData,2,2,true) + "%";
                    quoteData.setConvertRate(bkcs);
                    nData = request.readPackedInt(aStockData, nIndex + 34, 4);
                    bkcs = nData + "";
                    quoteData.setRemainDays(bkcs);
                    if (request.readPackedInt(aStockData, nIndex + 38, 4) != 0) {
                        nData = request.readPackedInt(aStockData, nIndex + 38, 4);
                        bkcs = AppUtil.formatAmount(nData,2,2,true) + "%";
                        quoteData.setYieldRate(bkcs);
                    }
                    if (request.readPackedInt(aStockData, nIndex + 42, 4) != 0) {
                        nData = request.readPackedInt(aStockData, nIndex + 42, 4);
                        bkcs = AppUtil.formatAmount(nData,4,userUnit,true) + "";
                        quoteData.setStrikePrice(bkcs);
                    }
                    if (request.readPackedInt(aStockData, nIndex + 46, 4) != 0) {
                        nData = request.readPackedInt(aStockData, nIndex + 46, 4);
                        bkcs = AppUtil.formatAmount(nData,4,userUnit,true) + "";
                        quoteData.setConvertPrice(bkcs);
                    }
                    if (request.readPackedInt(aStockData, nIndex + 50, 4) != 0) {
                        nData = request.readPackedInt(aStockData, nIndex + 50, 4);
                        bkcs = AppUtil.formatAmount(nData,4,userUnit,true) + "";
                        quoteData.setParValue(bkcs);
                    }
                    if (request.readPackedInt(aStockData, nIndex + 54, 4) != 0) {
                        nData = request.readPackedInt(aStockData, nIndex + 54, 4);
                        bkcs = AppUtil.formatAmount(nData,4,userUnit,true) + "";
                        quoteData.setBondPrice(bkcs);
                    }
                    if (request.readPackedInt(aStockData, nIndex + 58, 4) != 0) {
                        nData = request.readPackedInt(aStockData, nIndex + 58, 4);
                        bkcs = AppUtil.formatAmount(nData,4,userUnit,true) + "";
                        quoteData.setCallPrice(bkcs);
                    }
                }

                nEnd = LinkRequest.findSeparator(pStockData, nStart);
                try {
                    aStockData = Base64.decode(pStockData, nStart,nEnd - nStart, Base64.DEFAULT);
                } catch (Exception ex) {
                    aStockData = null;
                }
                // The whole segment is read as one value. A failed decode leaves aStockData null,
                // and the length access throws into the outer catch.
                int nSubType = request.readPackedInt(aStockData, 0,aStockData.length);
                // High-range types force nSubType to 1. Otherwise a non-positive value falls back
                // to the parseLongs digit count.
                if (isHighRangeCode(nType)) {
                    nSubType = 1;
                } else if (nSubType <= 0) {
                    nSubType = nDigits;
                }
                nStart = nEnd + 1;
                quoteData.setTime(szTemp);
                byte[] aAnswerNo = request.responseData.getBytes("AnswerNo");
                int nAnswerNo = (aAnswerNo == null) ? -1 : aAnswerNo.length;

                // The check is on the raw length of AnswerNo before decoding: 108 bytes, or 27
                // ints. Any other length leaves answerValues null and hasAnswer unset.
                if (nAnswerNo > 0 && nAnswerNo == 4 * 27) {
                    answerValues = new long[27];
                    nIndex = 0;
                    aStockData = Base64.decode(aAnswerNo, 0, nAnswerNo,Base64.DEFAULT);
                    for (int idx = 0; idx < 27; idx++) {
                        answerValues[idx] = request.readPackedInt(aStockData, nIndex,4);
                        nIndex += 4;
                    }
                    quoteData.setHasAnswer(true);
                }

                try {
                    // A failure while filling the record is printed and ignored. The method then
                    // returns quoteData as parsed so far.
                    quoteData = fillQuoteRecord(quoteData, quoteValues, answerValues, userUnit, nDigits, nSubType, nType, queryId);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        } catch (Exception ex) {
        }

        return quoteData;
    }

    /**
     * For the listed action codes, this clears the pending action, the history list and the
     * current code. Any other code changes nothing.
     */
    public void clearStateForAction(int action) {
        switch (action) {
            case 1012:
            case 1013:
            case 1021:
            case 1064:
            case 1065:
            case 1066:
            case 1067:
            case 1150:
            case 1154:
            case 1155:
            case 1214:
            case 1215:
            case 1216:
            case 1217:
            case 1218:
            case 1511:
            case 1528:
            case 1529:
            case 1530:
            case 1537:
            case 1542:
            case 1550:
            case 1551:
            case 1552:
            case 1553:
            case 1554:
            case 1555:
            case 1556:
            case 1557:
            case 1558:
            case 1559:
            case 1560:
            case 1561:
            case 1562:
            case 1563:
            case 1944:
                AppConfig.actionCode = -1;
                historyA = null;
                currentCode = "";
                break;
        }
    }

    public static AccountInfo pendingRequestC;
    public static AccountInfo pendingRequestD;

    public boolean flagK;
    public boolean flagJ;
    public boolean selfStockChanged;

    public String[] values;
    public float density;
    public int titleHeight;
    public int bottomHeight;
    public boolean started = false;
    public int defaultWidth;
    public int defaultHeight;
    public int minWidth;
    public int minHeight;
    public int maxHeight;
    public int viewWidth;
    public int viewX;
    public int viewY;
    public int viewHeight;
    public int currentIndex;
    boolean addressLinkClosing;

    public void refreshStockPanel() {
        loadHushenStocks();
    }

    public void refreshTradePanel() {
        loadUsStocks();
    }

    public void resetStockState() {
        rzrqLoggedIn = false;
        bundleB = null;
        hkStockCache = null;
        addressLoader = null;
        LinkRequest.token1 = "";
        debug = true;
        textSize = 0;
        bundleB = new KeyValueCache();
        cacheMapD = new HashMap<String, String>();
        accountStateMap = new HashMap<String, String>();
        resetGongGaoState();
    }

    // 关闭连接线程，-1 表示全部关闭
    public void closeConnections(int type) {
        // Cases fall through on purpose when type is -1: the default branch, then cases 3, 2 and 1
        // each skip their break, so -1 closes every link thread. Any other value not 3, 2 or 1
        // closes only the default thread.
        switch (type) {
            default:
                if (AppUtil.hqLink != null) {
                    AppUtil.hqLink.quit(getApplication());
                    AppUtil.hqLink = null;
                }
                // This guard stands in for a break. It lets -1 fall through into case 3, while any
                // other default value stops after the default thread.
                if (type != -1) {
                    break;
                }
            case 3:
                try {
                    // The addressLinkClosing flag stops a second close of the same address thread
                    // from starting while one is under way. openAddressConnection clears it when it
                    // creates a new thread.
                    if (AppUtil.jhLink != null && !addressLinkClosing) {
                        addressLinkClosing = true;
                        AppUtil.jhLink.quit(getApplication());
                        AppUtil.jhLink = null;
                        Logger.log("linkjh", "CloseLinkThread()");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The field is nulled in finally, so the next openAddressConnection builds a fresh
                    // thread even when close threw.
                    AppUtil.jhLink = null;
                }
                if (type != -1) {
                    break;
                }
            case 2:
                if (AppUtil.zxLink != null) {
                    AppUtil.zxLink.quit(getApplication());
                    AppUtil.zxLink = null;
                } else if (AppUtil.hqLink != null) {
                    AppUtil.hqLink.quit(getApplication());
                    AppUtil.hqLink = null;
                }
                if (type != -1) {
                    break;
                }
            case 1:
                if (AppUtil.jyLink != null) {
                    AppUtil.jyLink.quit(getApplication());
                    AppUtil.jyLink = null;
                } else if (AppUtil.hqLink != null) {
                    AppUtil.hqLink.quit(getApplication());
                    AppUtil.hqLink = null;
                }
                break;
        }
    }

    /**
     * A thread is created only if none exists, so repeated calls reuse the current one. The method
     * always returns true.
     */
    public boolean openAddressConnection(int type) {
        if (AppUtil.jhLink == null) {
            addressLinkClosing = false;
            AppUtil.jhLink = new SocketLink(getApplication(),
                    requestD.resolveAddress("GetAddressConfig()"), addressType);
        }
        return true;
    }

    public Vector<StockCode> loadStockList(int fileType) {
        int index = 0;
        Vector<StockCode> vector = new Vector<StockCode>();
        try {
            FileLoader fi = new FileLoader(fileType, false);
            byte[] bData = fi.read();
            fi.close();
            if (bData != null && bData.length > 0) {
                String data = new String(bData);
                Logger.log("stockList", data + "====ReadStock()");
                if (!AppUtil.isEmpty(data)) {
                    // Data holding '|' is read as records, one per line split on char 13, with
                    // commas turned into '|'. Other data is read as plain comma-separated codes.
                    if (data.indexOf("|") >= 0) {
                        String records = AppUtil.normalizeList(data).replace(",", "|");
                        String td[][] = LinkRequest.splitRecords(records,
                                LinkRequest.countChar(records, 13));
                        for (int i = 0; i < td.length; i++) {
                            // Column 1 must pass AppUtil.isValidCode; null rows and rows that fail
                            // are skipped.
                            if (td[i] != null && AppUtil.isValidCode(td[i][1])) {
                                vector.add(new StockCode(td[i][0], td[i][1], td[i][2]));
                            }
                        }
                    } else {
                        // 仅以逗号分隔的代码
                        for (int comma = data.indexOf(",", 0); comma >= 0; comma = data.indexOf(",", index)) {
                            String code = data.substring(index, comma);
                            vector.addElement(new StockCode("", code.trim(), 0));
                            index = comma + 1;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return vector;
    }

    /**
     * The result always has three entries: a sub-flag, a position table name and a today-order
     * table name. Unlisted subjects get three empty strings.
     */
    public String[] getSubjectParams(int subject) {
        String subFlag = "";
        String posTable = "";
        String valTable = "";
        if (subject == 2103 || subject == 2151) {
            subFlag = "0";
            posTable = "tztjymychicang";
            valTable = "tzttodayweituo";
        } else if (subject == 2104 || subject == 2152) {
            subFlag = "1";
            posTable = "tztjymychicang";
            valTable = "tzttodayweituo";
        } else if (subject == 16010) {
            subFlag = "0";
            posTable = "tztjymyhkchicangsamll";
            valTable = "tzthktodayweituo";
        } else if (subject == 16011) {
            subFlag = "1";
            posTable = "tztjymyhkchicangsamll";
            valTable = "tzthktodayweituo";
        } else if (subject == 4001) {
            subFlag = "0";
            posTable = "tztrzrqmychicang";
            valTable = "tztrzrqtodayweituo";
        } else if (subject == 4002) {
            subFlag = "1";
            posTable = "tztrzrqmychicang";
            valTable = "tztrzrqtodayweituo";
        } else if (subject == 4005) {
            // 4005 is the only subject with flag "-1" and its own position table.
            subFlag = "-1";
            posTable = "tztrzrqmaiquanhuanquan";
            valTable = "tztrzrqtodayweituo";
        } else if (subject == 4006) {
            subFlag = "2";
            posTable = "tztrzrqmychicang";
            valTable = "tztrzrqtodayweituo";
        } else if (subject == 4003) {
            subFlag = "3";
            posTable = "tztrzrqmychicang";
            valTable = "tztrzrqtodayweituo";
        } else if (subject == 4004) {
            subFlag = "4";
            posTable = "tztrzrqmychicang";
            valTable = "tztrzrqtodayweituo";
        } else if (subject == 4022) {
            subFlag = "0";
            posTable = "tztrzrqmychicang";
            valTable = "tztrzrqtodayweituo";
        } else if (subject == 4023) {
            subFlag = "1";
            posTable = "tztrzrqmychicang";
            valTable = "tztrzrqtodayweituo";
        }
        return new String[]{subFlag, posTable, valTable};
    }

    public boolean isSpecialCode2(int subject) {
        boolean res = false;
        switch (subject) {
            case 4084:
                res = true;
                break;
        }
        return res;
    }

    public boolean isSettingsCode(int subject) {
        boolean res = false;
        switch (subject) {
            case 1001:
            case 1005:
            case 1008:
            case 1009:
            case 1027:
            case 1028:
            case 1029:
            case 1131:
            case 1177:
            case 1179:
            case 1181:
            case 1182:
            case 1208:
            case 1505:
            case 1516:
                res = true;
                break;
        }
        return res;
    }

    public boolean isKnownRequestCode(int subject) {
        boolean res = false;
        switch (subject) {
            case 145:
            case 1063:
            case 1064:
            case 1065:
            case 1066:
            case 1067:
            case 1071:
            case 2100:
            case 2105:
            case 2106:
            case 2107:
            case 2108:
            case 2109:
            case 2120:
            case 2121:
            case 2123:
            case 2124:
            case 2125:
            case 2126:
            case 2132:
            case 2137:
            case 2139:
            case 2141:
            case 2142:
            case 2146:
            case 2153:
            case 2154:
            case 2155:
            case 2515:
            case 2519:
            case 2520:
            case 2521:
            case 2522:
            case 2523:
            case 2524:
            case 2525:
            case 2526:
            case 2528:
            case 2529:
            case 2530:
            case 2533:
            case 2534:
            case 2535:
            case 2602:
            case 2603:
            case 2607:
            case 2612:
            case 2613:
            case 2614:
            case 2616:
            case 2617:
            case 2622:
            case 2623:
            case 2624:
            case 2625:
            case 2626:
            case 2654:
            case 2655:
            case 2656:
            case 2670:
            case 3001:
            case 3002:
            case 3004:
            case 3013:
            case 3502:
            case 3503:
            case 3504:
            case 3505:
            case 3507:
            case 3508:
            case 3509:
            case 3510:
            case 3511:
            case 3512:
            case 3516:
            case 3517:
            case 3518:
            case 3519:
            case 3520:
            case 3521:
            case 3522:
            case 3523:
            case 3524:
            case 4007:
            case 4008:
            case 4009:
            case 4010:
            case 4011:
            case 4012:
            case 4013:
            case 4014:
            case 4018:
            case 4028:
            case 4029:
            case 4030:
            case 4031:
            case 4032:
            case 4033:
            case 4034:
            case 4035:
            case 4036:
            case 4037:
            case 4038:
            case 4039:
            case 4040:
            case 4050:
            case 4051:
            case 4052:
            case 4053:
            case 4054:
            case 4055:
            case 4056:
            case 4057:
            case 4059:
            case 4061:
            case 4062:
            case 4063:
            case 4070:
            case 4071:
            case 4078:
            case 4079:
            case 4080:
            case 4081:
            case 4084:
            case 4085:
            case 4087:
            case 4088:
            case 4090:
            case 4092:
            case 4093:
            case 4094:
            case 4095:
            case 4096:
            case 4102:
            case 4106:
            case 4113:
            case 4117:
            case 4124:
            case 4125:
            case 4126:
            case 4127:
            case 4131:
            case 4132:
            case 4155:
            case 4156:
            case 4157:
            case 4158:
            case 4159:
            case 4162:
            case 4254:
            case 4255:
            case 4260:
            case 4262:
            case 4264:
            case 4267:
            case 4268:
            case 4269:
            case 4270:
            case 4351:
            case 4352:
            case 4353:
            case 4358:
            case 4361:
            case 4362:
            case 4363:
            case 4375:
            case 4383:
            case 4384:
            case 4616:
            case 4617:
            case 4618:
            case 4619:
            case 4620:
            case 4621:
            case 4622:
            case 4623:
            case 4624:
            case 4625:
            case 4638:
            case 4654:
            case 4655:
            case 4656:
            case 4674:
            case 4677:
            case 4678:
            case 4679:
            case 4694:
            case 4695:
            case 4696:
            case 4697:
            case 4698:
            case 4699:
            case 4704:
            case 12335:
            case 12336:
            case 12365:
            case 12366:
            case 12367:
            case 12384:
            case 12385:
            case 12850:
            case 12851:
            case 13450:
            case 13451:
            case 13452:
            case 13665:
            case 17620:
            case 17621:
            case 17622:
            case 17623:
            case 17624:
            case 17625:
            case 17626:
            case 17627:
            case 17650:
            case 17652:
            case 17653:
            case 17654:
            case 17655:
            case 17658:
            case 17659:
            case 17660:
            case 17661:
            case 17662:
            case 17663:
            case 17664:
            case 20013:
            case 20050:
            case 20051:
            case 20052:
            case 20053:
                res = true;
                break;
        }
        return res;
    }

    public String getPageTitle() {
        return debugLog;
    }

    public boolean isPortrait() {
        // Both orientation checks read the live Configuration and need activity to be set. A
        // square or undefined orientation makes both return false.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public boolean isLandscape() {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void clearCache2() {
        tradeLoggedIn = false;
        bundleA = null;
        accountSession = null;
        configStore = null;
        debug = true;
        LinkRequest.defaultToken = "";
        lastStockPage = "0";
        lastTradePage = "0";
        flagT2 = false;
        ggt10Flag = "";
        lastStockName = "";
        bundleA = new KeyValueCache();
        cacheMapC = new HashMap<String, String>();
    }

    public void refreshPages() {
        isCreditLoggedIn = false;
        pendingRequestD = null;
        LinkRequest.token8 = "";
        cacheMapE = new HashMap<String, String>();
    }

    public void resetFeatureState() {
        optionLoggedIn = false;
        bundleC = null;
        pendingRequestC = null;
        LinkRequest.token2 = "";
        bundleC = new KeyValueCache();
    }

    public void resetGongGaoState() {
        gongGaoReady = false;
        LinkRequest.token9 = "";
    }

    /**
     * Digit positions in code act as flags. If the first char parses above 0 the code is treated
     * as 港股通, before the 沪 and 深 checks. Those checks need at least 9 chars and test index 7, then
     * index 8.
     */
    public String getExchangeName(String code) {
        String label = "";
        if (AppUtil.isEmpty(code))
            return label;
        if (code.length() >= 1) {
            int num = AppUtil.toInt(code
                    .substring(0, 1));
            if (num > 0) {
                return "港股通";//港股
            }
        }
        if (code.length() >= 9) {
            int num = AppUtil.toInt(code.substring(
                    7, 8));
            if (num > 0) {
                return "沪股通";//沪
            }
            num = AppUtil.toInt(code.substring(8, 9));
            if (num > 0) {
                return "深股通";//深
            }
        }
        return label;
    }

    /**
     * Index 5 (警) is checked before index 6 (退), so a code with both flags returns only 警.
     */
    public String getRiskLabel(String code) {
        String riskLabel = "";
        if (AppUtil.isEmpty(code))
            return riskLabel;
        if (code.length() >= 9) {
            int num = AppUtil.toInt(code.substring(
                    5, 6));
            if (num > 0) {
                riskLabel = "警";
                return riskLabel;
            }
            num = AppUtil.toInt(code.substring(6, 7));
            if (num > 0) {
                riskLabel = "退";
            }
        }
        return riskLabel;
    }

    /**
     * Requires more than 5 chars, then char 5 must parse to exactly 1. For example, "0000010" is
     * true.
     */
    public boolean isStarMarketCode(String code) {
        if (AppUtil.isEmpty(code))
            return false;
        if (code.length() > 5) {
            int num = AppUtil.toInt(code
                    .substring(5, 6));
            if (num == 1) {
                return true;
            }
        }
        return false;
    }

    public boolean isGemCode(String code) {
        if (AppUtil.isEmpty(code))
            return false;
        if (code.length() > 6) {
            int num = AppUtil.toInt(code
                    .substring(6, 7));
            if (num == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs at least 5 chars; a flag of 1 at index 3 or index 4 is enough.
     */
    public boolean isSpecialMarketCode(String code) {
        if (AppUtil.isEmpty(code))
            return false;
        if (code.length() >= 5) {
            int num = AppUtil.toInt(code.substring(3, 4));
            int num2 = AppUtil.toInt(code.substring(4, 5));
            if (num == 1 || num2 == 1) {
                return true;
            }
        }
        return false;
    }

    public boolean isSessionActive() {
        return debug;
    }

    public boolean isPendingInfoRequest(int mainId) {
        // True only on page 2100 with mainId 4053 while PARAM_INFOSTRING1 is not empty.
        return config.brokerId == 2100 && mainId == 4053 && !AppUtil.getParam(
                "PARAM_INFOSTRING1", false).equals("");
    }

    public void refreshOptionsMenu() {
        // The menu is opened first, and it is rebuilt only once optionsMenu has been stored.
        activity.openOptionsMenu();
        if (optionsMenu != null) {
            activity.onCreateOptionsMenu(optionsMenu);
        }
    }

    public void saveDefaultStockText(String data) {
        try {
            FileLoader fi = new FileLoader(32, false);
            fi.write(data.getBytes());
            fi.close();
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
    }

    public void saveSelfStockCode(String updaterCode) {
        try {
            // Each stored record starts with its code, so a code already in the list is not
            // written twice.
            String str = getNetworkStatus();
            String td[][] = LinkRequest.splitRecords(str,
                    LinkRequest.countChar(str, 13));
            if (td != null) {
                for (int posNum = 0; posNum < td.length; posNum++) {
                    if (td[posNum][0].equals(updaterCode)) {
                        return;
                    }
                }
            }
            String data;
            // The new entry goes first, so the file keeps the newest codes at the top. Each record
            // is code|timestamp| ending with CRLF.
            data = updaterCode + "|" + System.currentTimeMillis() + "|\r\n"
                    + str;
            FileLoader fi = new FileLoader(29, false);
            try {
                // The second FileLoader, opened with true, is the one used for writing. If it
                // fails, writing falls back to the first one.
                fi = new FileLoader(29, true);
            } catch (Exception e) {
            }
            fi.write(data.getBytes());
            fi.close();
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
    }

    public boolean hasDefaultSelfStock() {
        return isEntryValid(new StockCode(
                FormBase.stockCode, FormBase.stockType));
    }

    // 读取 start=[id] 与 end=[id] 之间的内容
    public String getSectionValue(int typeId) {
        try {
            FileLoader dEntity = new FileLoader(30, false);
            byte[] mData = dEntity.read();
            dEntity.close();
            if (mData != null && mData.length > 0) {
                String value = new String(mData);
                String code = "";
                String start = "start=[" + typeId + "]" + "\r\n";
                String end = "end=[" + typeId + "]";
                int index = value.indexOf(start);
                if (index >= 0) {
                    int index1 = value.indexOf(end);
                    if (index1 >= 0) {
                        // This takes the first "end=[id]" anywhere in the file. If one comes
                        // before the start marker, substring throws and "" is returned.
                        code = value.substring(index + start.length(), index1);
                        return code;
                    }
                }
                return code;
            }
        } catch (Exception e) {
        }
        return "";
    }

    public void saveFeaturesTips() {
        FileLoader dEntity = null;
        try {
            // If opening fails, dEntity stays null. The write below then throws, and the error is
            // logged.
            dEntity = new FileLoader(31, true);
        } catch (Exception e) {
        }
        try {
            String data = "";
            for (int i = 0; i < featureFlags.length; i++) {
                // Produces "index,0or1" pairs joined by '|'. For example, flags {true,false} give
                // "0,1|1,0".
                data += (i + "," + (featureFlags[i] ? "1" : "0") + (i < featureFlags.length - 1 ? "|" : ""));
            }
            Logger.info("saveFeaturesTips", data);
            dEntity.write(data.getBytes());
            dEntity.close();
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
    }

    public void loadGongGao() {
        try {
            FileLoader fi = new FileLoader(34, false);
            byte[] bData = fi.read();
            fi.close();
            if (bData != null && bData.length > 0) {
                String data = new String(bData);
                if (!AppUtil.isEmpty(data)) {
                    Logger.info("getGongGao", data);

                    String fields[] = data
                            .split(",");
                    // The file holds "flag,text,day". A short record throws inside the try, and
                    // the catch rewrites it with the current state.
                    flagK = fields[0].equals("1");
                    gongGaoText = fields[1];
                    if (flagK) {
                        flagJ = true;
                    } else {
                        // 与保存的日期不同则重新显示
                        Calendar c = Calendar.getInstance();
                        // The day key joins year, zero-based month and day-of-month with no
                        // padding. For example, 5 March 2024 gives "202425". This must match the
                        // format saveGongGao writes.
                        String day = c.get(Calendar.YEAR) + ""
                                + c.get(Calendar.MONTH)
                                + c.get(Calendar.DAY_OF_MONTH);
                        // A notice marked as hidden shows again once the saved day key differs
                        // from today.
                        if (!day.equals(fields[2])) {
                            flagK = true;
                            flagJ = true;
                            saveGongGao();
                        }
                    }
                }
            }
        } catch (Exception e) {
            saveGongGao();
        }
    }

    public void saveGongGao() {
        FileLoader dEntity = null;
        try {
            dEntity = new FileLoader(34, true);
        } catch (Exception e) {
        }
        try {
            Calendar c = Calendar.getInstance();
            String year = c.get(Calendar.YEAR) + "";
            String month = c.get(Calendar.MONTH) + "";
            int day = c.get(Calendar.DAY_OF_MONTH);
            // The text is stored between commas, so a comma inside gongGaoText moves the day key
            // when the file is read back.
            String data = (flagK ? "1" : "0") + "," + gongGaoText + ","
                    + year + month + day;
            Logger.info("saveGongGao", data);
            dEntity.write(data.getBytes());
            dEntity.close();
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
    }

    public void saveHistoryItem(String data) {
        try {
            if (AppUtil.isEmpty(data)) {
                return;
            }
            FileLoader dEntity = new FileLoader(37, true);
            dEntity.write(data.getBytes());
            dEntity.close();
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
    }

    public boolean isBannerShown(View root) {
        // On a phone the banner always counts as hidden. Otherwise the child with code 999 must
        // be VISIBLE.
        if (config.isPhone) {
            return false;
        }
        ViewGroupBase base = getViewGroup(root);
        if (base != null) {
            View status = base.findChildByCode(999);
            if (status != null && status.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    /** Saves the quote menu text in file 11 ("" clears it). */
    public void saveHqMenu(String code) {
        try {
            FileLoader fi = new FileLoader(11, true);
            fi.write(code.getBytes());
            fi.close();
        } catch (Exception e) {
            Logger.log("error", Logger.getStackTrace(e));
        }
    }

    public void loadSelfStockList() {
        refreshSelfStocks();
        // Defaults load only when the refreshed list is empty and the user has not changed their
        // own stocks.
        if (!AppUtil.isEmpty(holdingList) || selfStockChanged)
            return;
        holdingList = new Vector<StockCode>();
        // 读取默认自选股
        String data = getPreferences().getValue("defaultselfstock", 0);
        if (!AppUtil.isEmpty(data)) {
            data = AppUtil.normalizeList(data).replace(
                    ",", "|");
            String td[][] = LinkRequest.splitRecords(data,
                    LinkRequest.countChar(data, 13));
            for (int i = 0; i < td.length; i++) {
                // Rows with fewer than 3 columns are skipped.
                if (td[i] != null && td[i].length >= 3) {
                    StockCode code = new StockCode(td[i][0], td[i][1], td[i][2]);
                    // 移除已有的
                    if (config.brokerId == 1600 || config.brokerId == 1602)
                        code.removeFrom(holdingList);
                    holdingList.add(code);
                }
            }
        }
    }

    public KeyValueCache bundleB;
    public KeyValueCache bundleC;
    public KeyValueCache bundleA;

    public static AccountInfo savedSession;
    public static Map<String, String> cacheMapG;
    public static boolean sslEnabled = false;
    public AddressConfig addressConfig;
    public StockInfo currentStock;
    public ShareSettings cacheA;
    public StockListLoader cacheB;
    public int colorNormal;
    public int xPos;
    public int yPos;
    public int zPos;
    public int anchorPos;
    public boolean isSelf;
    public boolean isPortrait;
    public int itemWidth;
    public boolean flagLogin;
    public String loginAccount;
    public boolean flagW;
    public boolean flagC;
    public boolean flagG;
    public boolean keyboardCheckEnabled;
    public StockGrid dataHolder2;

    public void handleSessionError(LinkRequest link)
    {
        // Nested guards: only when the session slot named by tokenLevel (0, 1, 9, 8 or 2) is
        // currently marked active does the cleanup run; otherwise the method does nothing.
        if ((link.tokenLevel != 0) || tradeLoggedIn)
        {
            if ((link.tokenLevel != 1) || rzrqLoggedIn)
            {
                if ((link.tokenLevel != 9) || gongGaoReady)
                {
                    if ((link.tokenLevel != 8) || isCreditLoggedIn)
                    {
                        if ((link.tokenLevel != 2) || optionLoggedIn)
                        {
                            // Landscape-style layouts: for these layout codes every session slot
                            // is kept, and only the two shown-flags are cleared.
                            if ((config.brokerId == 2700) || (config.brokerId == 2702) || (config.brokerId == 1600) || (config.brokerId == 1602) || (config.brokerId == 1601))
                            {
                                tradeLoggedIn = false;
                                rzrqLoggedIn = false;
                            }
                            else
                            {
                                // Layout 2800 keeps several accounts at once: the slot for this
                                // token level is emptied and its account id is then dropped from
                                // accountList.
                                if (config.brokerId == 2800)
                                {
                                    String pResult = null;
                                    switch (link.tokenLevel)
                                    {
                                        // Any token level without its own case falls here and ends
                                        // the main account session.
                                        case 0:
                                        default:
                                        {
                                            tradeLoggedIn = false;
                                            pResult = accountSession.account;
                                            accountSession = null;
                                            break;
                                        }
                                        case 1:
                                        case 9:
                                        {
                                            // Levels 1 and 9 share one branch, so both slots are
                                            // released together. pResult is overwritten by the
                                            // second slot, so only the hkStockCache id is removed
                                            // from accountList.
                                            rzrqLoggedIn = false;
                                            pResult = addressLoader.account;
                                            addressLoader = null;
                                            gongGaoReady = false;
                                            pResult = hkStockCache.account;
                                            hkStockCache = null;
                                            break;
                                        }
                                        case 2:
                                        {
                                            optionLoggedIn = false;
                                            pResult = pendingRequestC.account;
                                            pendingRequestC = null;
                                            break;
                                        }
                                        case 8:
                                        {
                                            isCreditLoggedIn = false;
                                            pResult = pendingRequestD.account;
                                            pendingRequestD = null;
                                            break;
                                        }

                                    }
                                    // Only the first entry with a matching id is removed. pResult
                                    // must be non-null here, so the cleared slot must have held an
                                    // account.
                                    if (accountList != null && accountList.size() > 0)
                                    {
                                        for (int i = 0; i < accountList.size(); i++)
                                        {
                                            if (pResult.equals(accountList.get(i).account))
                                            {
                                                accountList.remove(i);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // Action 223 only clears state; any other action also sends the user
                            // to the matching login page.
                            if (link.action != 223)
                            {
                                // Defaults to page 2050 for a plain trade login; the branches
                                // below pick 4020, 4691 or 17997 by the kind of page that raised
                                // the request.
                                int pageId = 2050;
                                if (isHqPage(link.pageHandler.getPageType()))
                                {
                                    getInstance().resetStockState();
                                    pageId = 4020;
                                    // Layouts 1500 to 1599 send quote-page logins to 2050 as well,
                                    // with login type "1".
                                    if ((config.brokerId >= 1500) && (config.brokerId < 1600))
                                    {
                                        pageId = 2050;
                                        AppUtil.setParam("PARAM_TRADE_LOGINTYPE", "1");
                                    }
                                    // Page 4026 with maxCount 0 also clears the second cache and
                                    // stores 4026 as the saved orientation.
                                    if ((link.pageHandler.getPageType() == 4026) && (config.maxCount == 0))
                                    {
                                        getInstance().clearCache2();
                                        setSavedOrientation(4026);
                                    }
                                }
                                else if (isMarketPage(link.pageHandler.getPageType()))
                                {
                                    optionLoggedIn = false;
                                    pageId = 4691;
                                }
                                else if (isCodeInRange(link.pageHandler.getPageType()))
                                {
                                    isCreditLoggedIn = false;
                                    pageId = 17997;
                                }
                                else
                                {
                                    tradeLoggedIn = false;
                                    if ((config.brokerId >= 1500) && (config.brokerId < 1600))
                                    {
                                        AppUtil.setParam("PARAM_TRADE_LOGINTYPE", "0");
                                    }
                                }

                                if (config.isPhone)
                                {
                                    if (link.pageHandler != null)
                                    {
                                        // The base page is shown first so that the login page
                                        // opens on top of it; 1287 takes the place of the
                                        // colour-scheme page when it is the default page.
                                        int popupId = PageNavigator.getDefaultPageType() == 1287 ? 1287 : config.colorScheme;
                                        link.pageHandler.ChangePage(popupId, false);
                                        link.pageHandler.ChangePage(pageId, false);
                                    }
                                }
                                else if (link.pageHandler instanceof PageView)
                                {
                                    // Portrait mode reloads the current page in place and does not
                                    // open the login page.
                                    link.pageHandler.ChangePage(link.pageHandler.getPageType(), false);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * On the first page focus before the login check, shows login page 2001: inline in landscape,
     * as a popup otherwise.
     */
    public void navigateToLoginPage(PageView pageView)
    {
        ViewGroupBase viewGroup = getViewGroup(pageView.getM_pView());
        if (!isLoginCheckDone)
        {
            if (AppUtil.isEmpty(mobileCode))
            {
                // The package info is loaded only when mobileCode is empty, because the auto-login
                // test below needs it.
                initPackage(activity);
            }
            if (config.isPhone)
            {
                // 定制登录页相关逻辑
                if (autoLogin && !AppUtil.isEmpty(mobileCode)
                        && (hasLocalCache()
                        || (!hasLocalCache()
                        && (!AppUtil.isEmpty(checkKey) || !AppUtil.isEmpty(password)))))
                {
                    // Auto-login runs only with a mobile code and either a local cache or a saved
                    // check key or password; otherwise the full login page opens.
                    viewGroup.actionDispatcher.createPage(activity, viewGroup, 2001, new Rect2(), false, false);
                    pageView.setTitle();
                }
                else
                {
                    pageView.ChangePage(2001, true);
                }
            }
            else
            {
                showPopup(2001, null, null, viewGroup);
            }
        }

    }

    /**
     * Keeps a most-recent-first list of viewed stocks, with no duplicates and at most 20 entries.
     */
    public void addRecentStock(StockCode stockCode)
    {
        // An entry with an empty code is skipped. A null stockCode gets past this test and then
        // fails at the next use.
        if ((stockCode != null) && AppUtil.isEmpty(stockCode.symbol))
        {
            return;
        }
        if (layoutList != null)
        {
            // The existing copy is removed first so that a repeated stock moves to the front
            // instead of appearing twice.
            stockCode.removeFrom(layoutList);
        }
        else
        {
            layoutList = new Vector<StockCode>();
            clearRecentPages();
        }
        // An entry without a name is dropped after removal, so re-adding a stock with no name
        // removes it from the list.
        if (!AppUtil.isEmpty(stockCode.label))
        {
            layoutList.insertElementAt(stockCode, 0);
            // 最多保留20条
            if (layoutList.size() > 20)
            {
                // Only one entry can be over the limit after a single insert, so removing the last
                // one keeps the size at 20.
                layoutList.removeElementAt(layoutList.size() - 1);
            }
        }
    }

    public void setJyHost(AddressConfig addressConfig)
    {
        fillRequest(addressConfig, "tztNewJyHostPort", "tztJyHost", "tztJyPort");
    }

    public void showToast(String info)
    {
        // Toasts appear only once the session is dirty (logged in) and no busy operation is
        // running.
        if (!AppUtil.isEmpty(info) && dirty && !busy)
        {
            LinearLayout toastView = new LinearLayout(activity);
            toastView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            toastView.setGravity(Gravity.CENTER);
            TextView textView = new TextView(activity);
            // textSize is used as the text size in sp.
            textView.setTextSize((float) textSize);
            textView.setText(info);
            textView.setTextColor(Color.WHITE);
            textView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(AppUtil.getDrawableId(activity, "tzt_textviewcyclebg"));
            textView.setPadding(5, 5, 5, 5);
            toastView.addView(textView);
            // One Toast instance is reused, so a new message replaces the old one instead of
            // queueing behind it.
            if (toast == null)
            {
                toast = new Toast(activity);
            }
            toast.setView(toastView);
            // Duration 0 is Toast.LENGTH_SHORT.
            toast.setDuration(0);
            toast.show();
        }
    }

    public boolean canShowView(View view)
    {
        // When the keyboard check is on, a view whose group holds a keyboard view must not be
        // shown.
        if (keyboardCheckEnabled)
        {
            ViewGroupBase viewGroup = getViewGroup(view);
            if (viewGroup != null && viewGroup.keyBoardView != null)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * 交易配置表中是否为1
     */
    public boolean readFlag(String key, String value)
    {
        // Treated as on when the looked-up value ends in "1", for example "1" or "11".
        return findConfigValue(key, value, true).endsWith("1");
    }

    /**
     * Builds "name(code)" labels from the Grid rows and hands them to the dialog on the UI thread;
     * returns the split rows, or null when there is no Grid.
     */
    public String[][] loadStockNames(final PageLayout manager, LinkRequest link)
    {
        int codeIndex = link.responseData.getIntOrDefault("StockCodeIndex", -1);
        int nameIndex = link.responseData.getIntOrDefault("StockNameIndex", -1);
        String[][] stockData = null;
        String gridData = link.responseData.getString("Grid");
        if (gridData != null)
        {
            // Rows are separated by char 13 ('\r'); the number of those characters sets the row
            // count.
            stockData = LinkRequest.splitGrid(gridData, LinkRequest.countChar(gridData, 13));
            String[] displayNames = new String[stockData.length];
            for (int i = 0; i < stockData.length; i++)
            {
                // Each row is checked against the given indexes; if they are missing or out of
                // range the row falls back to column 1 as the name and column 0 as the code.
                if ((codeIndex >= 0) && (codeIndex < stockData[i].length) && (nameIndex >= 0) && (nameIndex < stockData[i].length))
                {
                    displayNames[i] = (stockData[i][nameIndex] + "(" + stockData[i][codeIndex] + ")");
                }
                else
                {
                    displayNames[i] = (stockData[i][1] + "(" + stockData[i][0] + ")");
                }
            }
            activity.runOnUiThread(new StockSelectTaskB(this, manager, displayNames));

        }
        return stockData;
    }

    /**
     * Maps a page id to its session category. The values 0, 1, 2 and 8 match the tokenLevel cases
     * in handleSessionError. The order matters, because the first range that matches wins.
     */
    public int getPageCategory(int pageId)
    {
        if (isFeatureVisible(pageId, 0))
        {
            return 0;
        }
        else if (isHqPage(pageId))
        {
            return 1;
        }
        else if (isCodeInRange(pageId))
        {
            return 8;
        }
        else if (isMarketPage(pageId))
        {
            return 2;
        }
        else if (isRange16000(pageId))
        {
            return 3;
        }
        else
        {
            return 0;
        }
    }

    /**
     * Volume text: for order and high-range codes it is scaled with a k/m suffix, otherwise it is
     * divided into lots. Example: a volume of 25000 gives "25k", and 150000 shares with a divisor
     * of 100 give "1500".
     */
    public String formatVolume(int volume, int stockType)
    {
        int divisor;
        if ((isHighRangeCode(stockType)) || (isOrderCode(stockType)))
        {
            divisor = 1;
        }
        else
        {
            divisor = 100;
        }
        // The current stock's own volume unit overrides the default when its type matches.
        if ((currentStock != null) && (currentStock.getStockType() == stockType))
        {
            divisor = currentStock.getVolumeUnit();
        }


        if ((isHighRangeCode(stockType)) || (isOrderCode(stockType)))
        {
            String sign;
            // The suffix thresholds replace any divisor chosen earlier; at 10000 or below the unit
            // divisor still applies, with no suffix.
            if (volume > 10000000)
            {
                divisor = 1000000;
                sign = "m";
            }
            else if (volume > 10000)
            {
                divisor = 1000;
                sign = "k";
            }
            else
            {
                sign = "";
            }
            return volume / divisor + sign;
        }
        else
        {
            return (volume / divisor) + "";
        }
    }

    /**
     * Reads "key=value" from CRLF-separated text. Returns "" if the key is absent; the last value
     * runs to the end of the text.
     */
    public String getParamValue(String value, String key){
        String param = "";
        int start = value.indexOf(key + "=");
        if (start >= 0)
        {
            int end = value.indexOf("\r\n", start);
            if (end >= 0)
            {
                param = value.substring(start + key.length() + 1, end);
            }
            else
            {
                param = value.substring(start + key.length() + 1);
            }
        }
        return param;
    }

    public void initColors()
    {
        AppUtil.mainFontColor = AppUtil.getColor(activity, "tzt_mainFontColor");
        AppUtil.windowBackgroundColor = AppUtil.getColor(activity, "tzt_windowbackground_color");
        AppUtil.tableRowColor0 = AppUtil.getColor(activity, "tzt_gjstylehq_tablerow_bgcolor0");
        AppUtil.tableRowColor1 = AppUtil.getColor(activity, "tzt_gjstylehq_tablerow_bgcolor1");
        AppUtil.tableBaseLineColor = AppUtil.getColor(activity, "tzt_tablebaseline_color");
        AppUtil.windowBackgroundColor = AppUtil.getColor(activity, "tzt_windowbackground_color");
        //涨跌颜色
        AppUtil.upColor = AppUtil.getColor(activity, "tzt_hqall_upcolor");
        AppUtil.downColor = AppUtil.getColor(activity, "tzt_hqall_downcolor");
        AppUtil.normalColor = AppUtil.getColor(activity, "tzt_hqall_pingcolor");

        AppUtil.selectedItemColor = AppUtil.getColor(activity, "tzt_selectitem_bgcolor");
        // Single-row-colour themes use the same background on both alternating table rows.
        if (config.options.isSingleRowColor())
        {
            AppUtil.tableRowColor1 = AppUtil.tableRowColor0;
        }
    }

    /**
     * Hides the soft keyboard, then either kills the process (not logged in and tracking off) or
     * just finishes the activity, so that the session survives.
     */
    public void exitApp(ViewGroupBase currentView)
    {
        try
        {
            // Any failure while hiding the keyboard is logged and does not stop the exit.
            currentView.stopTimer();

            InputMethodManager inputMethodManager = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (activity != null)
            {
                if (activity.getCurrentFocus() != null)
                {
                    inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        catch (final Exception ex)
        {
            Logger.log("error", Logger.getStackTrace(ex));
        }

        if (!isLoggedInFlag() && !config.trackingEnabled)
        {
            if (config.getDialogHandler() != null)
            {
                // Action 1123 is sent and the session is saved before the process is killed,
                // because nothing runs after killProcess.
                config.getDialogHandler().createIntent(null, 1123, null);
            }
            saveSession();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        else
        {
            currentView.timer = new Timer();
            activity.finish();
        }
    }

    public void setHqHost(AddressConfig addressConfig)
    {
        fillRequest(addressConfig, "tztNewHqHostPort", "tztHqHost", "tztHqPort");
    }

    public void updateQuote(String code)
    {
        // A new StockInfo is created only when a different code replaces a non-empty one, so the
        // state of the same stock is kept.
        if (!AppUtil.isEmpty(currentStock.getStockCode()) && !currentStock.getStockCode().equals(code))
        {
            currentStock = new StockInfo();
            currentStock.setStockCode(code);
        }
    }

    /**
     * Rewrites file 30 so that it holds a single "start=[codes]\r\n...end=[codes]" block per code;
     * an old block is cut out and the new one is appended at the end.
     */
    public void writeSectionLog(String data, int codes)
    {
        try
        {
            // The old contents are read before the file is reopened for writing, because reopening
            // in write mode could discard them.
            FileLoader fileLoader = new FileLoader(30, false);
            byte[] json = fileLoader.read();
            try
            {
                fileLoader = new FileLoader(30, true);
            }
            catch (Exception e){}
            String value = "";
            String key = "start=[" + codes + "]\r\n";
            String endMarker = "end=[" + codes + "]";
            if (json != null)
            {
                value = new String(json);
                // 去掉已有的同一段落
                int start = value.indexOf(key);
                if (start >= 0)
                {
                    int end = value.indexOf(endMarker);
                    if (end >= 0)
                    {
                        value = value.substring(0, start) + value.substring(end + endMarker.length(), value.length());
                    }
                    else
                    {
                        // A start marker with no end marker cuts off everything from that start
                        // onward.
                        value = value.substring(0, start);
                    }
                }
            }
            fileLoader.write((value + key + data + endMarker).getBytes());
            fileLoader.close();
        }
        catch (final Exception ex)
        {
            Logger.log("error", Logger.getStackTrace(ex));
        }
    }

    /**
     * Adds "(accountName)" to the name. If the session has no name, it is filled from the matching
     * accountList entry and kept there.
     */
    public String appendAccount(String name)
    {
        if (accountSession != null)
        {
            if (AppUtil.isEmpty(accountSession.accountName) && accountList != null)
            {
                for (int i = 0; i < accountList.size(); i++)
                {
                    if (accountSession.account.equals(accountList.get(i).account))
                    {
                        accountSession.accountName = accountList.get(i).accountName;
                        break;
                    }
                }
            }

            if (!AppUtil.isEmpty(accountSession.accountName))
            {
                name = name + "(" + accountSession.accountName + ")";
            }
        }
        return name;
    }

    /**
     * 初始化一些基础数据
     */
    public void init()
    {
        // Runs only once per process: config is static and set here, so later calls do nothing.
        if (config == null)
        {
            cacheMapC = new HashMap<String, String>();
            cacheMapD = new HashMap<String, String>();
            cacheMapE = new HashMap<String, String>();
            accountStateMap = new HashMap<String, String>();
            cacheMapG = new HashMap<>();
            config = new AppConfig2();
            // Each step below reads config.options or brokerId, so config has to be created
            // first.
            bProtocol2013 = config.options.isProtocol2013();
            Log.e("m_bProtocol2013", "m_bProtocol2013=" + bProtocol2013);
            initPageSize();
            resetCodeFlags();
            clearRefreshFlag();
            loadConfig();
            // The colours have to be loaded before the switch below, because several cases copy
            // one colour into another.
            initColors();

            switch (config.brokerId)
            {
                case 1002:
                case 1003:
                {
                    loginType = "3";
                    break;
                }
                case 1005:
                {
                    dialogShown = true;
                    break;
                }
                case 1202:
                case 1300:
                case 1301:
                {
                    listRowHeight = 45;
                    loginType = "0";
                    currentTitle = "1";
                    break;
                }
                case 1500:
                case 1501:
                {
                    loginType = "0";
                    break;
                }
                case 1600:
                case 1700:
                case 1701:
                case 2000:
                case 2001:
                case 2200:
                case 2201:
                case 2300:
                {
                    loginType = "0";
                    break;
                }
                case 1602:
                {
                    loginType = "0";
                    AppUtil.secondaryBackgroundColor = AppUtil.windowBackgroundColor;
                    break;
                }
                case 2100:
                case 2101:
                {
                    loginType = "0";
                    break;
                }
                case 2103:
                {
                    AppUtil.accentColor = -1578253;
                    listRowHeight = 45;
                    loginType = "0";
                    currentTitle = "1";
                    break;
                }
                case 2302:
                {
                    companyName = "示例证券";
                    isLoginCheckDone = true;
                    break;
                }
                case 2303:
                {
                    cacheB = new StockListLoader();
                    cacheA = new ShareSettings();
                    break;
                }
                case 2500:
                case 3300:
                {
                    listRowHeight = 45;
                    loginType = "0";
                    currentTitle = "1";
                    break;
                }
                case 2600:
                {
                    loginType = "2";
                    break;
                }
                // Falls through into 2700 on purpose, so that 2702 also sets autoStart and
                // autoSelect.
                case 2702:
                {
                    isLoginCheckDone = true;
                }
                case 2700:
                {
                    autoStart = true;
                    autoSelect = true;
                    break;
                }
                case 2800:
                case 2801:
                {
                    isLoginCheckDone = true;
                    mobileCode = "18888888888";
                    hqRefreshTime = 5;
                    loginType = "0";
                    break;
                }
                case 3100:
                {
                    AppUtil.secondaryBackgroundColor = AppUtil.windowBackgroundColor;
                    break;
                }
                case 3600:
                {
                    AppUtil.tableRowColor1 = AppUtil.tableRowColor0;
                    listRowHeight = 45;
                    loginType = "0";
                    currentTitle = "1";
                    columnCount = 1;
                    break;
                }
                case 3700:
                {
                    isLoginCheckDone = true;
                    break;
                }
                case 3800:
                {
                    AppUtil.secondaryFontColor = AppUtil.mainFontColor;
                    break;
                }
                case 4100:
                {
                    flagG = false;
                    AppUtil.secondaryFontColor = AppUtil.mainFontColor;
                    isFullScreen = true;
                    break;
                }
                case 4400:
                {
                    isFullScreen = true;
                    break;
                }
                case 4500:
                {
                    AppUtil.secondaryFontColor = AppUtil.mainFontColor;
                    break;
                }
                default:
                {
                    break;
                }
            }

            keyboardCheckEnabled = config.isKeyboardEnabled();

            connectionHelper = new PushListener();
            // Saved address settings from any other preset version are cleared.
            if (!"[20161101]001".equals(presaveVersion))
            {
                clearAddressConfig();
            }
            // The local stock table: it marks the preset version as current once the check above ran.
            pageView = new StockCache(this);

            initFonts();
            initLayout();

            //从本地数据获取
            String tztFrom = getLocalPath("tzt_Tztfrom.ini");
            if (!AppUtil.isEmpty(tztFrom))
            {
                accountNo = valueOrFallback(tztFrom, "cfrom", "");
                accountName2 = valueOrFallback(tztFrom, "sysver", "");
                address = valueOrFallback(tztFrom, "sysname", "");
                accountType2 = valueOrFallback(tztFrom, "fromver", "");
            }
            else
            {
                accountNo = "";
                accountName2 = "";
                address = "";
                accountType2 = "";

            }
            Log.e("CFrom", accountNo);
            getPreferences();

            currentStock = new StockInfo();
            if (config.zoomEnabled)
            {
                dataHolder2 = new StockGrid();
            }

            searchPage = new FeatureFlags("");

            sslEnabled = getPreferences().getValue("SSL", 0).equals("1");
            ggt10Flag = getPreferences().getValue("ggt10dangright", 0);

            // Only layouts 1600 and 1602 start out ready.
            ready = (config.brokerId == 1600) || (config.brokerId == 1602);

            //初始化session信息
            initSession();
            // A restored login marks the session dirty, which lets showToast show messages.
            if (isLoggedInFlag())
            {
                dirty = true;
            }

            pageSwitcher = new IndexData(this, 0);

            refreshSelfStocks();
            if (config.brokerId == 2800)
            {
                initPackage(activity);
                if (!AppUtil.isEmpty(mobileCode))
                {
                    isLoginCheckDone = true;
                }
                //获取帐号
                loadCurrentAccount();

            }
            else if(config.brokerId >= 1200 && config.brokerId < 1300){
                loadGongGao();
            }


            // 能按原名加载到Pub类说明未经混淆
            try
            {
                AppUtil myPub = (AppUtil) Class.forName(AppUtil.getRootPackage() + ".android.simple.app.Pub").newInstance();
                if (myPub == null)
                {
                    bPackageWithProguard = true;
                }
                else
                {
                    bPackageWithProguard = false;
                    Logger.log("bPackageWithProguard", "myPub.hashCode=" + myPub.hashCode());
                }
            }
            catch (Exception localException)
            {
                bPackageWithProguard = true;
            }
            app.store.DataBundle.setReleaseBuild(bPackageWithProguard);
            Log.e("bPackageWithProguard", "bPackageWithProguard=" + bPackageWithProguard);

            loadSelfStockList();

            if ((config.brokerId == 1300) || (config.brokerId == 1202))
            {
                refreshStockPanel();
                clearPending();
                refreshTradePanel();
            }
            // Must come last: the receiver is registered only when the session loaded above is not
            // logged in.
            registerRestart();
        }

    }

    public void registerView(ViewGroupBase viewGroupBase)
    {
        tztMsgService.setActiveView(viewGroupBase);
    }

    public void setJhHost(AddressConfig addressConfig)
    {
        fillRequest(addressConfig, "tztNewJHHostPort", "tztJhHost", "tztJhPort");
    }

    public void writeFile(String fileName, String value)
    {
        try
        {
            FileLoader fileLoader = new FileLoader(fileName, true);
            fileLoader.write(value.getBytes());
            fileLoader.close();
        }
        catch (final Exception ex)
        {
            Logger.log("error", Logger.getStackTrace(ex));
        }

    }

    public boolean isAllowedCode(int key)
    {
        if (!config.isPhone)
        {
            switch (key)
            {
                case 12384:
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    public View findLayoutView(String s)
    {
        return inflateLayout(AppUtil.getLayoutId(activity, s));
    }

    public void resetCodeFlags()
    {
        switch (config.brokerId)
        {
            case 1202:
            case 1300:
            case 1301:
            case 3300:
            {
                flagW = false;
                break;
            }
            default:
                break;
        }
    }

    /**
     * A MyScrollView wrapper is unwrapped to its inner group. Any other view type has to be a
     * ViewGroupBase, or the cast throws.
     */
    /** True when the view belongs to no page group (getViewGroup cannot resolve it). */
    public boolean isOutsideGroup(View view)
    {
        return !(view instanceof ViewGroupBase) && !(view instanceof MyScrollView);
    }

    /** Screen position of the input being edited; ViewGroupBase lifts the page when the soft keyboard covers it. 0 = none. */
    public static int inputX, inputY;

    /** Forgets the edited input's position (on leaving a page or once a code is complete). */
    public void resetInputState()
    {
        inputX = 0;
        inputY = 0;
    }

    /** The view a polling refresh follows from page to page; null when no polling runs. */
    private static View pollingView;

    public static boolean isPolling()
    {
        return pollingView != null;
    }

    public static void setPollingView(View view)
    {
        pollingView = view;
    }

    public ViewGroupBase getViewGroup(View view)
    {
        if (view instanceof MyScrollView)
        {
            return ((MyScrollView) view).owner;
        }
        return (ViewGroupBase) view;
    }

    public void initPageSize()
    {
        switch (config.brokerId)
        {
            case 1000:
            {
                if (config.getUiName().equals("newandroidwp"))
                {
                    hqRefreshTime = 10;
                }
                break;
            }
            case 2100:
            case 2101:
            case 2800:
            case 2801:
            {
                hqRefreshTime = 5;
                break;
            }
            case 2103:
            case 2500:
            case 2700:
            case 3300:
            case 4400:
            {
                hqRefreshTime = 3;
                break;
            }
            default:
            {
                hqRefreshTime = 10;
                break;
            }
        }
    }

    /**
     * Returns -1 when there is no view, no group or no page.
     */
    public int getPageTypeOf(View view)
    {
        if (view != null && getViewGroup(view) != null && getViewGroup(view).getPageView(null) != null)
        {
            return getViewGroup(view).getPageView(null).getPageType();
        }
        return -1;
    }

    public View inflateLayout(int id)
    {
        return activity.getLayoutInflater().inflate(id, null);
    }

    public void registerRestart()
    {
        // The background restart receiver is used only when not logged in, the layout is not 1600
        // and push is enabled. TIME_TICK fires every minute.
        if ((!isLoggedInFlag()) && (config.brokerId != 1600) && config.pushEnabled)
        {
            final BackGroundRestartReceiver receiver = new BackGroundRestartReceiver();
            IntentFilter intentfilter = new IntentFilter();
            intentfilter.addAction("android.intent.action.TIME_TICK");
            intentfilter.addAction("android.intent.action.USER_PRESENT");
            intentfilter.addAction("android.intent.action.BATTERY_CHANGED");
            activity.registerReceiver(receiver, intentfilter);
        }
    }

    /**
     * Overwrites file 28 with data. If reopening for writing fails, the first handle is written
     * instead.
     */
    public void writeLogLine(String data)
    {
        try
        {
            FileLoader fileLoader = new FileLoader(28, false);
            String value;
            try
            {
                fileLoader = new FileLoader(28, true);
            }
            catch (Exception e) {}
            value = data;
            fileLoader.write(value.getBytes());
            fileLoader.close();
        }
        catch (final Exception ex)
        {
            Logger.log("error", Logger.getStackTrace(ex));
        }
    }
}
