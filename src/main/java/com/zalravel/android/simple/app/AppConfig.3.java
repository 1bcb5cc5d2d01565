package com.zalravel.android.simple.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.widget.PopupWindow;
import android.widget.Toast;
import com.zalravel.android.simple.base.FileLoader;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.net.LocalWebServer;
import com.zalravel.android.simple.tool.AccountInfo;
import com.zalravel.android.simple.tool.AddressConfig;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.ScreenMetrics;
import com.zalravel.android.simple.tool.tztSpinner;
import java.util.Vector;

// Code and option checks, title and tool bar sizing and images, popup handling
// and local web server start-up.
public class AppConfig {
    public static AccountInfo configStore;
    public static AccountInfo accountSession;
    public static AppConfig2 config;
    public static Activity activity;
    public static Intent msgServiceIntent;
    public static boolean initialized = false;
    public static Vector<StockCode> holdingList = new Vector<>();
    public static boolean isLoginCheckDone = false;
    public static boolean alert2050Shown = false;
    public static boolean isHttpServerStarted = false;
    public static int accountProtect = 1;
    public static String hqContent = "";
    public AddressConfig jyAddress;
    public AddressConfig hqAddress;
    public AddressConfig requestD;
    public String[][] gridData;
    public int contentHeight;
    public int contentWidth;
    public int gridRows;
    public int gridCols;
    public boolean expanded;
    public String address;
    public boolean active;
    public String[] fieldNames;
    public int currentPopupId;
    public PopupWindow popupWindow;
    public LocalWebServer ajax;
    public Toast toast;
    public int densityDpi;
    public float scale;
    public int colWidth;
    public int listRowHeight;
    public int columnCount_j;
    public final int colorLimit;
    public int columnCount2;
    public int lineCount;
    public int expandState;
    public int screenWidth;
    public int screenHeight;
    public boolean autoRefreshAddress;
    public int addressType;
    public boolean autoLogin;
    public boolean isFullScreen;
    public boolean isSecure;
    public int headerHeight;
    public boolean debug;
    public boolean animated;
    public String branchNo;
    public String accountName;
    public boolean isSetOptional;
    public String interactive;
    public boolean ready;
    public boolean isBeginOfTrade;
    public int documentWidth;
    public int hqIndex;
    public int hqOffset;
    public int moduleId;
    public boolean hybridModeOn;
    public String customerNo;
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
        if ((config.pageFlags == 2800 || config.pageFlags == 2801) && accountProtect == 1) {
            if (name.length() > 3) {
                String head = name.substring(0, 2);
                String tail = name.substring(name.length() - 2, name.length());
                name = head + "**" + tail;
            }
        }

        return name;
    }

    public static boolean isNotAndroidBuild() {
        return config.isLandscape && !isLoggedInFlag();
    }

    // Compares the account with the one stored in record 42.
    public static boolean isAccountChanged(String account) {
        boolean changed = false;
        // Outside these page flags the method always reports no change, without reading the
        // record.
        if (config.pageFlags != 1602 && config.pageFlags != 2302 && config.pageFlags != 4300 && config.pageFlags != 2700 && config.pageFlags != 4100) {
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
            NetRequests.HttpRequest request = new NetRequests.HttpRequest(AppGlobals.appContext, 44801, new NullSettingListener());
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
        return code == 4026 && (config.tradeType == 0 || config.pageFlags == 1900);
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

    public int getTitleBarHeight() {
        return this.scaleDp(this.hqIndex);
    }

    public int getToolBarHeight() {
        return this.scaleDp(this.hqOffset);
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

    public int getWidthValue() {
        // Reads from the shared instance rather than this object, so it returns the same value
        // whichever instance calls it.
        return getInstance().columnCount2;
    }

    public int getHeightValue() {
        return getInstance().lineCount;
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
        this.flagQ = getPreferences().getString("shownewhq", "0", 8).equals("1");
        this.autoRefreshAddress = getPreferences().getString("autorefreshaddress", "1", 0).equals("1");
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
        if (getInstance().ajax != null) {
            if (config.pageFlags == 2302) {
                alert2050Shown = !AppGlobals.isEmpty(getInstance().ajax.getAjaxParam("ECIF_ID")) && !AppGlobals.isEmpty(getInstance().ajax.getAjaxParam("SESSION"));
            } else {
                if (config.pageFlags != 2701) {
                    return;
                }

                alert2050Shown = !AppGlobals.isEmpty(getInstance().ajax.getAjaxParam("TOKENLOGIN")) && !AppGlobals.isEmpty(getInstance().ajax.getAjaxParam("TIMELOGIN"));
            }

            if (alert2050Shown) {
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
        return config.pageFlags != 2302;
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
        return config.pageFlags == 3900 && AppGlobals.isEmpty(this.customerNo);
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
        if (AppGlobals.spinnerBackground == null) {
            if (isLoggedInFlag() && AppGlobals.getResourceId(activity, "tzt_spinnerup") > 0) {
                AppGlobals.spinnerBackground = activity.getResources().getDrawable(AppGlobals.getResourceId(activity, "tzt_spinnerup"));
                AppGlobals.spinnerBackground2 = activity.getResources().getDrawable(AppGlobals.getResourceId(activity, "tzt_spinnerup"));
                AppGlobals.spinnerBackground3 = activity.getResources().getDrawable(AppGlobals.getResourceId(activity, "tzt_spinnerup"));
                AppGlobals.spinnerBackground4 = activity.getResources().getDrawable(AppGlobals.getResourceId(activity, "tzt_spinnerup"));
            } else {
                AppGlobals.spinnerBackground = (new tztSpinner(activity)).getBackground();
                AppGlobals.spinnerBackground2 = (new tztSpinner(activity)).getBackground();
                AppGlobals.spinnerBackground3 = (new tztSpinner(activity)).getBackground();
                AppGlobals.spinnerBackground4 = (new tztSpinner(activity)).getBackground();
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
        // In landscape both bars are stretched to the wider of the two margins, at title-bar
        // height. Otherwise they are built from the resources with fixed arguments and the screen
        // height or width.
        if (config.isLandscape) {
            Bitmap titleBitmap = (new ScreenMetrics(activity, AppGlobals.getResourceId(activity, "tzt_titlebarbg"))).bitmap;
            ScreenMetrics titleBar = new ScreenMetrics(titleBitmap);
            titleBar.resize(maxWidth, getHeight());
            AppGlobals.titleBarBg = titleBar;
            Bitmap toolBitmap = (new ScreenMetrics(activity, AppGlobals.getResourceId(activity, "tzt_toolbarbg"))).bitmap;
            ScreenMetrics toolBar = new ScreenMetrics(toolBitmap);
            toolBar.resize(maxWidth, getHeight());
            AppGlobals.toolBarBg = toolBar;
        } else {
            AppGlobals.titleBarBg = new ScreenMetrics(activity, AppGlobals.getResourceId(activity, "tzt_titlebarbg"), 2, getHeight());
            AppGlobals.toolBarBg = new ScreenMetrics(activity, AppGlobals.getResourceId(activity, "tzt_toolbarbg"), 100, getWidth());
        }

        // Title icons are scaled to half the bar height. Each one is created only when its
        // resource exists, so a missing resource leaves that span unset.
        int iconSize = getHeight() / 2;
        if (AppGlobals.getResourceId(activity, "tzt_tradetype_titleimage_rzrq") > 0) {
            AppGlobals.rzrqTitleSpan = new ImageSpan(this.loadDrawable("tzt_tradetype_titleimage_rzrq", iconSize), 0);
        }

        if (AppGlobals.getResourceId(activity, "tzt_tradetype_titleimage_hk") > 0) {
            AppGlobals.hkTitleSpan = new ImageSpan(this.loadDrawable("tzt_tradetype_titleimage_hk", iconSize), 0);
        }

        if (AppGlobals.getResourceId(activity, "tzt_tradetype_titleimage_qh") > 0) {
            AppGlobals.qhTitleSpan = new ImageSpan(this.loadDrawable("tzt_tradetype_titleimage_qh", iconSize), 0);
        }

        if (AppGlobals.getResourceId(activity, "tzt_tradetype_titleimage_ggqq") > 0) {
            AppGlobals.ggqqTitleSpan = new ImageSpan(this.loadDrawable("tzt_tradetype_titleimage_ggqq", iconSize), 0);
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
        // The server is created only once. If construction or start fails, ajax may stay null and
        // a later call retries, and isHttpServerStarted becomes true only after start returns
        // without error.
        if (this.ajax == null) {
            try {
                this.ajax = new LocalWebServer(null, isEnabled());
                this.ajax.setActive(true);
                this.ajax.start();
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
        switch(config.pageFlags) {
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
            result = AppGlobals.parseInt(value);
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
                    icon = AppGlobals.rzrqTitleSpan;
                    break;
                case 2:
                    icon = AppGlobals.qhTitleSpan;
                    break;
                case 3:
                    icon = AppGlobals.hkTitleSpan;
                    break;
                case 8:
                    icon = AppGlobals.ggqqTitleSpan;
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

}
