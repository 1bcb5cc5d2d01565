package com.zalravel.android.simple.app;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import app.store.SocketLink;

import com.zalravel.android.simple.base.FileLoader;
import com.zalravel.android.simple.tool.ScreenMetrics;

/**
 * Shared static helpers of the app: resource ids looked up by name, the page parameters handed
 * from one page to the next, string and number parsing, fixed-point number formatting, the
 * quote colours and label tables, and the socket links of the servers.
 */
public class AppUtil {

    /** The page the host shows first and goes back to. */
    public static int homePageId = 2004;

    /** Page codes handed between pages: the sub page a push opens, the page a trade login returns to. */
    public static int subPageType, returnPage, currentPageId, savedIndex;

    public static boolean isChanged;

    /** The edition's display mode (AppConfig.config.displayMode), copied at start. */
    public static int displayMode;

    /** Backgrounds of table cells and input fields; null leaves a view's own background. */
    public static Drawable cellBackground0, cellBackground1, cellBackground2, cellBackground3, inputBackground;

    /** The marquee bar's background image, built once by the page host. */
    public static ScreenMetrics marqueeBackground;

    /** Links to the quote (hq), trade (jy), information (zx) and address-balance (jh) servers. */
    public static SocketLink hqLink;
    public static SocketLink jyLink;
    public static SocketLink zxLink;
    public static SocketLink jhLink;

    // Quote colours; AppConfig.initColors reloads upColor/downColor/normalColor from the skin.
    public static int normalColor = 0xFFFFFFFF;
    public static int upColor = 0xFFFF3232;
    public static int downColor = 0xFF00C800;
    public static int volumeColor = 0xFFFFFF00;
    public static int labelColor = 0xFFC0C0C0;
    public static int backgroundColor = 0xFF000000;
    public static int lineColor = 0xFF800000;
    public static int highlightColor = 0xFF3C78D8;
    public static int selectedItemColor = 0xFF3C78D8;
    public static int accentColor = 0xFFE7EAF3;
    public static int mainFontColor = 0xFFFFFFFF;
    public static int secondaryFontColor = 0xFFC0C0C0;
    public static int windowBackgroundColor = 0xFF000000;
    public static int secondaryBackgroundColor = 0xFF1A1A1A;
    /** Table header background of the light skin (skin index other than 0). */
    public static int headerBgColorAlt = 0xFFF0F0F0;
    // Colours of single page elements; the edition sets none of them, so they start at the
    // scheme's values above.
    public static int pageBackground = 0xFF000000, itemBackground = 0xFF000000, gridBgColor = 0xFF1A1A1A,
            indicatorBgColor = 0xFF1A1A1A, itemColor = 0xFFFFFFFF, btnTextColor = 0xFFFFFFFF,
            altColor = 0xFFC0C0C0, subColor = 0xFFC0C0C0, arrowColor = 0xFFC0C0C0, countdownTextColor = 0xFFC0C0C0,
            rateColor = 0xFFFFFFFF, colorLimit = 0xFFFFFF00, colorMiddle = 0xFFFFFFFF, colorLower = 0xFF00C800;
    /** Text size (sp) of the quote menu lists. */
    public static int listFontSize = 16;
    /** Divider styles of the search history list; rows get a divider when they differ. */
    public static int dividerModeA, dividerModeB;
    /** The tiled background image of the pad's navigation bar; null draws none. */
    public static ScreenMetrics navBarBackground;
    /** Marks an int slot no value was written to yet (as invalidValue does for longs). */
    public static final int DEFAULT_INT_VALUE = Integer.MIN_VALUE;
    /** Info-list menus by page code: {page code, HsString of its request}; the edition lists none. */
    public static final String[][] menuTable = {};
    public static int tableRowColor0 = 0xFF000000;
    public static int tableRowColor1 = 0xFF101010;
    public static int tableBaseLineColor = 0xFF404040;
    public static int frameBorderColor = 0xFF800000;
    public static int altVolumeColor = 0xFF00FFFF;
    public static int titleTextColor = 0xFFFFFFFF;

    /** Marks a quote value not yet received. */
    public static final long invalidValue = Long.MIN_VALUE;

    /** 10^i for i = 0..18: the scales of the fixed-point quote values. */
    public static final long[] powers = { 1L, 10L, 100L, 1000L, 10000L, 100000L, 1000000L, 10000000L,
            100000000L, 1000000000L, 10000000000L, 100000000000L, 1000000000000L, 10000000000000L,
            100000000000000L, 1000000000000000L, 10000000000000000L, 100000000000000000L,
            1000000000000000000L };

    /**
     * Label rows of the quote panels: 0 five-level book, 1 futures, 2 index, 3 short stock panel,
     * 4 full stock panel, 5 high-range panel, 6 ten-level book, 7 best ask and bid.
     */
    public static final String[][] labelTable = {
            { "卖五", "卖四", "卖三", "卖二", "卖一", "买一", "买二", "买三", "买四", "买五" },
            { "最新", "最高", "金额", "涨幅", "持仓", "仓差", "结算", "昨结", "均价", "开盘", "昨收", "最低", "换手" },
            { "最新", "涨跌", "总量", "金额", "开盘", "昨收", "上涨", "下跌", "平盘", "领先", "量比" },
            { "最新", "涨跌", "涨幅", "振幅", "总量", "卖一", "买一" },
            { "最新", "涨跌", "涨幅", "振幅", "开盘", "昨收", "卖一", "买一", "金额", "最高", "内盘", "外盘", "最低", "换手" },
            { "最新", "最高", "金额", "均价", "开盘", "昨收", "最低", "换手" },
            { "卖十", "卖九", "卖八", "卖七", "卖六", "卖五", "卖四", "卖三", "卖二", "卖一",
                    "买一", "买二", "买三", "买四", "买五", "买六", "买七", "买八", "买九", "买十" },
            { "卖一", "买一" } };

    /**
     * HkStockTrendLayout's rows: labelTable's, but its short stock 盘口 (3) gives the previous close (getPrevClose) where the
     * panel has 总量, and its high-range 盘口 (5) gives six values, the first six of the panel's.
     */
    public static final String[][] fieldLabels = { labelTable[0], labelTable[1], labelTable[2],
            { "最新", "涨跌", "涨幅", "振幅", "昨收", "卖一", "买一" }, labelTable[4],
            { "最新", "最高", "金额", "均价", "开盘", "昨收" }, labelTable[6], labelTable[7] };

    /**
     * Heads of StockDetailPage's quote rows, one per index its initData fills: 0 stocks, 1 compact (index) types,
     * 2 and 3 types above 8192, 4 level two (the ten levels after the five).
     */
    public static final String[][] quoteLabels = {
            { "代码", "最新", "涨跌", "涨幅", "昨收", "开盘", "最高", "最低", "均价", "总量", "金额", "现手", "换手", "委比", "委差",
                    "内盘", "外盘", "卖五", "卖四", "卖三", "卖二", "卖一", "买一", "买二", "买三", "买四", "买五" },
            { "代码", "最新", "涨跌", "涨幅", "昨收", "开盘", "最高", "最低", "总量", "金额", "外盘", "内盘", "委比", "委差", "上涨",
                    "平盘", "下跌" },
            { "代码", "最新", "涨跌", "涨幅", "昨收", "开盘", "最高", "最低", "委比", "委差", "卖一", "买一", "总量", "现手", "持仓",
                    "仓差", "外盘", "内盘" },
            { "代码", "最新", "涨跌", "涨幅", "昨收", "开盘", "最高", "最低", "委比", "委差", "卖一", "买一", "总量", "现手", "持仓",
                    "仓差", "外盘", "内盘" },
            { "代码", "最新", "涨跌", "涨幅", "昨收", "开盘", "最高", "最低", "均价", "总量", "金额", "现手", "换手", "委比", "委差",
                    "内盘", "外盘", "卖五", "卖四", "卖三", "卖二", "卖一", "买一", "买二", "买三", "买四", "买五", "卖十", "卖九",
                    "买十", "买九", "卖八", "卖七", "卖六", "买八", "买七", "买六" } };

    /** Price divisors by decimal count (1, 10, 100); AppConfig.parseLongs looks a stored divisor up here. */
    public static final int[] marketCodes = { 1, 10, 100 };

    /** How the quote header at the top of a page is shown (AppConfig.getMode). */
    public static final int hqModeNormal = 0, hqModeFull = 1, hqModeTrade = 2;

    /** The check code that came with the last encrypted local address (LocalWebServer.rewrite). */
    public static String checkCode = "";

    public static void setCheckCode(String code) {
        checkCode = code == null ? "" : code;
    }

    /** Values one page hands to the next (PARAM_TITLE, PARAM_INFOSTRING ...). */
    private static final HashMap<String, String> params = new HashMap<String, String>();

    // ---- resources by name ----

    /** The given context, else the application (AppConfig reads resources before any activity exists). */
    private static Context orApp(Context context) {
        return context != null ? context : AppConfig.getApplication();
    }

    private static int findId(Context context, String name, String type) {
        context = orApp(context);
        if (context == null || isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return findId(context, name, "drawable");
    }

    public static int getViewId(Context context, String name) {
        return findId(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return findId(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return findId(context, name, "string");
    }

    public static int getAnimId(Context context, String name) {
        return findId(context, name, "anim");
    }

    public static int getStyleId(Context context, String name) {
        return findId(context, name, "style");
    }

    public static int getRawId(Context context, String name) {
        return findId(context, name, "raw");
    }

    /** A drawable, else a view id, of that name. */
    public static int getResourceId(Context context, String name) {
        int id = getDrawableId(context, name);
        return id != 0 ? id : getViewId(context, name);
    }

    /** The colour value of the colour resource of that name; normalColor when there is none. */
    public static int getColor(Context context, String name) {
        int id = findId(context, name, "color");
        return id == 0 ? normalColor : orApp(context).getResources().getColor(id);
    }

    public static Drawable loadDrawable(Context context, String name) {
        int id = getDrawableId(context, name);
        return id == 0 ? null : orApp(context).getResources().getDrawable(id);
    }

    /** The app's own package (its data directory is /data/data/<package>). */
    public static String getAppPackageName() {
        return AppConfig.getApplication().getPackageName();
    }

    /** The root package of the app's classes, e.g. for loading the edition's Config. */
    public static String getRootPackage() {
        return "com.zalravel";
    }

    // ---- page parameters ----

    public static void setParam(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    /** The value set under key, "" when none; clear removes it once read. */
    public static String getParam(String key, boolean clear) {
        String value = clear ? params.remove(key) : params.get(key);
        return value == null ? "" : value;
    }

    public static void resetParams() {
        params.clear();
    }

    /** Drops the value set under key once clear holds, so the next page does not see it. */
    public static void setFlag(String key, boolean clear) {
        getParam(key, clear);
    }

    // ---- strings and numbers ----

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /** Digits only, at least one. */
    public static boolean isNumber(String text) {
        return !isEmpty(text) && text.matches("[0-9]+");
    }

    public static boolean isNumber(String text, boolean required) {
        return isFloatFormat(text, required);
    }

    /** A whole number; an empty text passes unless required. */
    public static boolean isIntFormat(String text, boolean required) {
        return isEmpty(text) ? !required : text.trim().matches("[0-9]+");
    }

    /** A number with at most one decimal point; an empty text passes unless required. */
    public static boolean isFloatFormat(String text, boolean required) {
        return isEmpty(text) ? !required : text.trim().matches("[0-9]+(\\.[0-9]*)?|\\.[0-9]+");
    }

    /** A security code: letters and digits only, at least one. */
    public static boolean isValidCode(String text) {
        return !isEmpty(text) && text.trim().matches("[0-9A-Za-z]+");
    }

    public static boolean isValidCode(String text, boolean required) {
        return isEmpty(text) ? !required : isValidCode(text);
    }

    /** Letters and digits only (passwords). */
    public static boolean isValidInput(String text) {
        return text != null && text.matches("[0-9A-Za-z]*");
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobile(String text) {
        return text != null && text.trim().matches("1[0-9]{10}");
    }

    /** The number in text; -1 when text holds none. */
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    public static int parseIntOrZero(String text) {
        return isEmpty(text) ? 0 : Math.max(toInt(text), 0);
    }

    public static long toLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return -1L;
        }
    }

    public static float toFloat(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    public static double toDouble(String text, double fallback) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    /** The page code at the head of a key or tag such as "1234" or "1234_2". */
    public static int parseCode(String text) {
        int end = 0;
        while (text != null && end < text.length() && Character.isDigit(text.charAt(end))) {
            end++;
        }
        return end == 0 ? -1 : toInt(text.substring(0, end));
    }

    /** The parts of text between separators; a trailing separator gives no empty last part. */
    public static String[] split(String text, String separator) {
        ArrayList<String> parts = new ArrayList<String>();
        splitToList(text, separator, parts);
        return parts.toArray(new String[parts.size()]);
    }

    public static String[] split(String text, char separator) {
        return split(text, String.valueOf(separator));
    }

    public static void splitToList(String text, String separator, ArrayList<String> parts) {
        if (isEmpty(text)) {
            return;
        }
        int start = 0;
        int end;
        while ((end = text.indexOf(separator, start)) >= 0) {
            parts.add(text.substring(start, end));
            start = end + separator.length();
        }
        if (start < text.length()) {
            parts.add(text.substring(start));
        }
    }

    /** A table written as rows ended by rowSeparator with cells joined by ','; "a,b|c|" gives {{a,b},{c}}. */
    public static String[][] splitTable(String text, String rowSeparator) {
        String[] rows = split(text, rowSeparator);
        String[][] table = new String[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            table[i] = split(rows[i], ",");
        }
        return table;
    }

    public static String[][] splitTable(String text) {
        return splitTable(text, "|");
    }

    /** A tab table as splitTable gives it, or null when the text names no tab (its callers then take their default tabs). */
    public static String[][] parseTabs(String text) {
        return isEmpty(text) ? null : splitTable(text);
    }

    public static boolean contains(int[] values, int value) {
        for (int i = 0; values != null && i < values.length; i++) {
            if (values[i] == value) {
                return true;
            }
        }
        return false;
    }

    /** The "http://action:" or "http://tradeaction:" prefix of a native-action URL; "" for any other URL. */
    public static String extractAction(String url) {
        if (url != null && url.startsWith("http://action:")) {
            return "http://action:";
        }
        return url != null && url.startsWith("http://tradeaction:") ? "http://tradeaction:" : "";
    }

    /** Parses "k1=v1&&k2=v2" (pairs joined by separator) into map; upperKeys upper-cases the keys. */
    public static void parseParams(String text, String prefix, Map map, String separator, boolean upperKeys) {
        if (isEmpty(text) || map == null) {
            return;
        }
        if (prefix != null && text.startsWith(prefix)) {
            text = text.substring(prefix.length());
        }
        for (String pair : split(text, separator)) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String key = pair.substring(0, eq);
                map.put(upperKeys ? key.toUpperCase() : key, pair.substring(eq + 1));
            }
        }
    }

    // ---- fixed-point formatting ----

    /** value / 10^scale written with precision decimals: (12345, 3, 2) gives "12.35". */
    public static String formatValue(long value, int scale, int precision) {
        double d = (double) value / powers[Math.max(scale, 0)];
        return String.format("%." + Math.max(precision, 0) + "f", d);
    }

    public static String formatPrice(long value, int scale, int precision) {
        return formatValue(value, scale, precision);
    }

    /** A price with decimals places; hideZero writes 0 (no trade) as "-", sign puts '+' before rises. */
    public static String formatPrice(long value, boolean sign, boolean hideZero, int decimals, int marketType) {
        if (hideZero && value == 0) {
            return "-";
        }
        return (sign && value > 0 ? "+" : "") + formatValue(value, decimals, decimals);
    }

    /** A ratio held in parts of base written as a percentage with two decimals: (123, 10000) gives "1.23%". */
    public static String formatPercent(long value, int base, boolean sign) {
        return (sign && value > 0 ? "+" : "") + formatValue(value * 10000L / (base == 0 ? 1 : base), 2, 2) + "%";
    }

    public static String formatPercent(long value, int scale, int precision) {
        return formatValue(value, scale, precision) + "%";
    }

    /** Like formatValue, with 万 or 亿 for large amounts when unit is set. */
    public static String formatAmount(long value, int scale, int precision, boolean unit) {
        long whole = value / powers[Math.max(scale, 0)];
        if (unit && Math.abs(whole) >= 100000000L) {
            return formatValue(value, scale + 8, precision) + "亿";
        }
        if (unit && Math.abs(whole) >= 10000L) {
            return formatValue(value, scale + 4, precision) + "万";
        }
        return formatValue(value, scale, precision);
    }

    public static String formatAmount(long value, int scale, int precision) {
        return formatAmount(value, scale, precision, true);
    }

    /**
     * The power of ten a typed price needs for its decimals, at least scale: ("10.125", 100)
     * gives 1000, ("10.1", 100) gives 100.
     */
    public static int getPriceScale(String price, int scale) {
        String text = price == null ? "" : price.trim();
        int dot = text.indexOf('.');
        int decimals = dot < 0 ? 0 : text.length() - dot - 1;
        long needed = powers[Math.min(decimals, powers.length - 1)];
        return (int) Math.max(scale, needed);
    }

    /** A stock list of the settings (default*stock) as rows: each '|' row separator becomes CRLF. */
    public static String normalizeList(String text) {
        return text == null ? "" : text.replace("|", "\r\n");
    }

    // ---- plain HTTP downloads (welcome image) ----

    /** HTTP GET of url as text; "" when it fails. */
    public static String loadUrlText(String url) {
        byte[] data = loadUrlBytes(url);
        return data == null ? "" : new String(data);
    }

    /** HTTP GET of url decoded as an image; null when it fails. */
    public static Bitmap loadUrlBitmap(String url) {
        byte[] data = loadUrlBytes(url);
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    private static byte[] loadUrlBytes(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Stores bitmap as PNG in local store fileId (FileLoader). */
    public static void saveBitmap(int fileId, Bitmap bitmap) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        FileLoader file = new FileLoader(fileId, true);
        file.write(out.toByteArray());
        file.close();
    }

    /**
     * A float price with decimals places; hideZero writes 0 as "-", sign puts '+' before rises
     * (as formatPrice does for fixed-point values).
     */
    public static String formatNumberText(float value, boolean sign, boolean hideZero, int decimals, int marketType) {
        if (hideZero && value == 0) {
            return "-";
        }
        return (sign && value > 0 ? "+" : "") + String.format("%." + Math.max(decimals, 0) + "f", value);
    }

    // ---- page and account rules the edition does not set: each gives the plain answer ----

    /** Pages that load their whole list at once (1000 rows) instead of paging: none in this edition. */
    public static boolean isFullListPage(int pageType) {
        return false;
    }

    /** Local row filter of the full lists: every row stays. */
    public static boolean matchesFilter(String cell, boolean combined) {
        return true;
    }

    /** Web action code -> page code: the codes are page codes already. */
    public static int mapPageType(int code) {
        return code;
    }

    public static int getActionType(int action) {
        return action;
    }

    public static int mapActionId(int actionId) {
        return actionId;
    }

    /** Addresses go out as written (the encrypted-address mode is off in this edition). */
    public static String convertUrl(String url) {
        return url;
    }

    /** Price decimals of a stock type: 2, the A-share price scale (no per-type table here). */
    public static int precisionOf(int stockType) {
        return 2;
    }

    public static boolean isFundPage(int pageType) {
        return false;
    }

    public static boolean isAltMarket(int pageType) {
        return false;
    }

    /** Whether the self-stock list can take no more codes: no limit is set. */
    public static boolean isFull(java.util.Vector<?> list) {
        return false;
    }

    /** Label of a holder account type: the type as the server sent it. */
    public static String getAccountTypeName(String account, String type, int mode) {
        return type == null ? "" : type;
    }

    public static boolean isValidParam(String text) {
        return !isEmpty(text);
    }

    /** Market type of a market number: the number as text. */
    public static String getMarketType(String marketNo) {
        return marketNo == null ? "" : marketNo;
    }

    public static boolean isTitlePrefix(String text) {
        return false;
    }

    /** Level-10 quote right of a user: none granted in this edition. */
    public static boolean hasTenLevelRight(String userName) {
        return false;
    }

    /** Product code checks on entry (wealth products): none in this edition. */
    public static boolean needsCodeCheck(int pageType) {
        return false;
    }

    public static boolean needsReload(String code) {
        return false;
    }

    /** The colour of value against base: rise, fall or level. */
    public static int compareColor(long value, long base) {
        return value > base ? upColor : (value < base ? downColor : normalColor);
    }

    /**
     * The K-line indicator table (rows name,label,param1..; key techsetindicate, section 8): the
     * one AppConfig loaded and saves (gridData), so edits to its rows are kept; else read afresh.
     * value is that key read as a number (KLineSettingPage), which a table never is.
     */
    public static String[][] parseTechSettings(int value) {
        AppConfig record = AppConfig.getInstance();
        if (record.gridData == null) {
            record.gridData = splitTable(AppConfig.getPreferences().getValue("techsetindicate", 8));
        }
        return record.gridData;
    }
}
