package com.zalravel.android.simple.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;
import com.zalravel.android.simple.base.FileLoader;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.core.Controller;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.layout.fund.KeyValueCache;
import com.zalravel.android.simple.tool.AccountInfo;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.ScriptConfig;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class AppConfig {
    private static String debugLog = "";
    public static AccountInfo pendingRequestC;
    public static AccountInfo pendingRequestD;
    public static AccountInfo hkStockCache;
    public static AccountInfo addressLoader;
    public static Map<String, String> cacheMapD;
    public static Map<String, String> cacheMapE;
    public static AccountInfo configStore;
    public static AccountInfo accountSession;
    public static Map<String, String> cacheMapC;
    public static Map<String, String> accountStateMap;
    public static boolean alert2050Shown = false;
    public static boolean alert4020Shown = false;
    public static boolean alert4691Shown = false;
    public static boolean gongGaoReady = false;
    public static boolean isCreditLoggedIn = false;

    public static boolean initialized = false;
    public static Activity activity;
    public static AppConfig2 config;

    public boolean flagK;
    public boolean flagJ;

    public boolean flagT2;
    public String currentCode;
    public String lastStockPage;
    public String lastTradePage;
    public String lastStockName;
    public String ggt10Flag;
    public int hqIndex;

    public boolean[] featureFlags;

    public String gongGaoText;

    public static Vector<StockCode> holdingList = new Vector<StockCode>();
    public boolean selfStockChanged;

    public ScriptConfig scriptConfig;
    public int linkMode;
    public boolean active;
    public String[] values;
    public Controller controller;
    public Toast toast;
    public int screenWidth;
    public float density;
    public int screenHeight;
    public int titleHeight;
    public int bottomHeight;
    public boolean started = false;
    public final int defaultWidth;
    public final int defaultHeight;
    public final int minWidth;
    public final int minHeight;
    public final int maxHeight;
    public int viewWidth;
    public int viewX;
    public int viewY;
    public int viewHeight;
    public int currentIndex;
    public ArrayList<String> entries;
    public boolean debug;
    boolean addressLinkClosing;

    public void refreshStockPanel() {
        loadHushenStocks();
    }

    public void refreshTradePanel() {
        loadUsStocks();
    }

    public void resetStockState() {
        alert4020Shown = false;
        bundleB = null;
        hkStockCache = null;
        addressLoader = null;
        LinkRequest.token1 = "";
        debug = true;
        hqIndex = 0;
        bundleB = new KeyValueCache();
        cacheMapD = new HashMap<String, String>();
        accountStateMap = new HashMap<String, String>();
        resetGongGaoState();
    }

    // 关闭连接线程，-1 表示全部关闭
    public void closeLinkThreads(int type) {
        // Cases fall through on purpose when type is -1: the default branch, then cases 3, 2 and 1
        // each skip their break, so -1 closes every link thread. Any other value not 3, 2 or 1
        // closes only the default thread.
        switch (type) {
            default:
                if (AppUtil.defaultLinkThread != null) {
                    AppUtil.defaultLinkThread.close(activity);
                    AppUtil.defaultLinkThread = null;
                }
                // This guard stands in for a break. It lets -1 fall through into case 3, while any
                // other default value stops after the default thread.
                if (type != -1) {
                    break;
                }
            case 3:
                try {
                    // The addressLinkClosing flag stops a second close of the same address thread
                    // from starting while one is under way. startAddressLink clears it when it
                    // creates a new thread.
                    if (AppUtil.addressLinkThread != null && !addressLinkClosing) {
                        addressLinkClosing = true;
                        AppUtil.addressLinkThread.close(activity);
                        AppUtil.addressLinkThread = null;
                        Logger.log("linkjh", "CloseLinkThread()");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The field is nulled in finally, so the next startAddressLink builds a fresh
                    // thread even when close threw.
                    AppUtil.addressLinkThread = null;
                }
                if (type != -1) {
                    break;
                }
            case 2:
                if (AppUtil.secondaryLinkThread != null) {
                    AppUtil.secondaryLinkThread.close(activity);
                    AppUtil.secondaryLinkThread = null;
                } else if (AppUtil.defaultLinkThread != null) {
                    AppUtil.defaultLinkThread.close(activity);
                    AppUtil.defaultLinkThread = null;
                }
                if (type != -1) {
                    break;
                }
            case 1:
                if (AppUtil.primaryLinkThread != null) {
                    AppUtil.primaryLinkThread.close(activity);
                    AppUtil.primaryLinkThread = null;
                } else if (AppUtil.defaultLinkThread != null) {
                    AppUtil.defaultLinkThread.close(activity);
                    AppUtil.defaultLinkThread = null;
                }
                break;
        }
    }

    /**
     * A thread is created only if none exists, so repeated calls reuse the current one. The method
     * always returns true.
     */
    public boolean startAddressLink(int type) {
        if (AppUtil.addressLinkThread == null) {
            addressLinkClosing = false;
            AppUtil.addressLinkThread = new LinkManager.LinkThread(activity,
                    scriptConfig.getValue("GetAddressConfig()"), linkMode);
        }
        return true;
    }

    public Vector<StockCode> readStockList(int fileType) {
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
                        String records = AppUtil.formatStockData(data).replace(",", "|");
                        String td[][] = LinkRequest.splitRecords(records,
                                LinkRequest.countChar(records, 13));
                        for (int i = 0; i < td.length; i++) {
                            // Column 1 must pass AppUtil.isStockCode; null rows and rows that fail
                            // are skipped.
                            if (td[i] != null && AppUtil.isStockCode(td[i][1])) {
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
        alert2050Shown = false;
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
        alert4691Shown = false;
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
        return config.pageFlags == 2100 && mainId == 4053 && !AppUtil.getParam(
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

                    String data1[] = data
                            .split(",");
                    // The file holds "flag,text,day". A short record throws inside the try, and
                    // the catch rewrites it with the current state.
                    flagK = data1[0].equals("1");
                    gongGaoText = data1[1];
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
                        if (!day.equals(data1[2])) {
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
        // In landscape the banner always counts as hidden. Otherwise the child with code 999 must
        // be VISIBLE.
        if (config.isLandscape) {
            return false;
        }
        ViewGroupBase base = findViewGroupBase(root);
        if (base != null) {
            View status = base.findChildByCode(999);
            if (status != null && status.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    public void removeCacheEntry(String code) {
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
        if (!AppUtil.isEmptyList(holdingList) || selfStockChanged)
            return;
        holdingList = new Vector<StockCode>();
        // 读取默认自选股
        String data = getPreferences().getString("defaultselfstock", 0);
        if (!AppUtil.isEmpty(data)) {
            data = AppUtil.formatStockData(data).replace(
                    ",", "|");
            String td[][] = LinkRequest.splitRecords(data,
                    LinkRequest.countChar(data, 13));
            for (int i = 0; i < td.length; i++) {
                // Rows with fewer than 3 columns are skipped.
                if (td[i] != null && td[i].length >= 3) {
                    StockCode code = new StockCode(td[i][0], td[i][1], td[i][2]);
                    // 移除已有的
                    if (config.pageFlags == 1600 || config.pageFlags == 1602)
                        code.removeFrom(holdingList);
                    holdingList.add(code);
                }
            }
        }
    }

    public Menu optionsMenu;

    public KeyValueCache bundleB;
    public KeyValueCache bundleC;
    public KeyValueCache bundleA;
}
