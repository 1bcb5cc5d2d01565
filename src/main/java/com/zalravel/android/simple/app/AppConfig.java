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

import com.zalravel.android.simple.base.AppPreferences;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.base.QuoteData;
import com.zalravel.android.simple.layout.detail.FeatureFlags;
import com.zalravel.android.simple.layout.detail.IndexData;
import com.zalravel.android.simple.layout.detail.StockCache;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.layout.fund.KeyValueCache;
import com.zalravel.android.simple.net.LocalWebServer;
import com.zalravel.android.simple.tool.AccountInfo;
import com.zalravel.android.simple.tool.AddressConfig;
import com.zalravel.android.simple.tool.ToolHelper;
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

import util.StringSplitter;

public class AppConfig {
    public static AccountInfo addressLoader, hkStockCache, pendingRequest, lastRequest;
    public static AccountInfo currentAccountInfo, defaultAccountInfo;
    public static boolean stateFlag, modeFlag;
    public static ClientConfig config;
    public static Map<String, String> paramMap, menuMap, pageMap, accountStateMap, extraMap;
    private static Application application;
    private static AppConfig instance;
    public static Map<String, String> accountParams;
    public static Activity activity;
    public static Intent launchIntent;
    public static boolean bProtocol2013 = false;
    private static boolean logEnabled = true;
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
    public static boolean isLoginCheckDone = false, alert2050Shown = false;
    public static boolean alert4020Shown = false, gongGaoReady = false, isCreditLoggedIn = false;
    public static boolean alert4691Shown = false, isHttpServerStarted = false;
    private static AppPreferences sharedInstance = null;
    public static Vector<View> editViews = null;
    public static int pageIndex = 0, accountProtect = 1, pageLimit = 20, retryCount = 0;
    public static int fileDownloadCrc = 0;
    public static String statusText = "";
    public static int netState = 0, netType = 0;
    public static String serverHost = null, serverPort = null;
    public static String noticeText = "";
    public AddressConfig hqAddress, jyAddress, backupAddress, hostPortConfig;
    public String[][] gridData;
    public int hqMenuCount, screenHeight, screenWidth, statusBarHeight;
    public boolean autoSelect;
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
    public LocalWebServer dataCache;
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
    public int lineCount = 50, headerHeight = 40, colWidth = 60;
    public int listRowHeight = -1;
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
    public int klineFuquan = 0, klineStep = 0, klineOffset = 0, klineMode = 1;
    public int hqMode = 10;
    public boolean hqFlag = false;
    public int hqIndex = 16, hqOffset = 14;
    public int activeIndex = 45, itemHeight = 45;
    public int loadFlag = 40;
    public String userType = "", primaryText = "";
    public String tipTitle = "温馨提示";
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
    public Vector<String[]> rowsVector = new Vector<String[]>();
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
    private com.baidu.location.d locationClient = null;
    ToolHelper helper = null;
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
        int dateType = ResourceUtil.toInt(ResourceUtil.getParam("PARAM_DATE_TYPR", false));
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

        // Landscape mode or a restricted page short-circuits before any login or alert state is
        // looked at.
        if (config.isLandscape || AppConfig.isRestricted(pageNo))
            return result;

        // Without the special login every page gets 2001, regardless of its range.
        if (!isSpecialLogin()) {
            result = 2001;
        } else if ((pageNo >= 2100 && pageNo < 4000) || (pageNo >= 4100 && pageNo < 4690)
            || isSpecialCode(pageNo)) {
            // The first-time alert takes priority; the date prompt 2116 is returned only after
            // that alert has been shown.
            if (!alert2050Shown) {
                result = 2050;
            } else if (needsDateCheck(pageNo)) {
                result = 2116;
            }
        } else if (pageNo >= 4000 && pageNo < 4100) {
            if (!alert4020Shown) {
                result = 4020;
            } else if (needsDateCheck(pageNo)) {
                result = 2116;
            }
        } else if (pageNo >= 4690 && pageNo < 4790) {
            if (!alert4691Shown) {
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
        // In portrait every code is usable; in landscape a code is refused if any one of the five
        // checks claims it.
        return !config.isLandscape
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
                // Page 1000 is open only when pageFlags is exactly 1002.
                if (config.pageFlags != 1002) {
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
                // Page 1533 is open only when pageFlags is exactly 2100.
                if (config.pageFlags != 2100) {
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

    public static int getContentWidth() {
        return getInstance().contentWidth;
    }

    public static int getContentHeight() {
        return getInstance().contentHeight;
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

        for (int k = 0; k < ResourceUtil.marketCodes.length; ++k) {
            if (ResourceUtil.marketCodes[k] == index) {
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

    public static String getActivityTag(Activity activity) {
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
        String host = getPreferences().getString(key1, 0);
        int port = ResourceUtil.toInt(getPreferences().getString(key3, 0));
        if (ResourceUtil.isEmpty(host)) {
            String line = getPreferences().getString(key2, 0);
            // The trailing '&' makes the split handle an unterminated last entry the same way as
            // the others.
            if (!line.endsWith("&")) {
                line = line + "&";
            }
            String[] array = StringSplitter.split(line, '&');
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

}
