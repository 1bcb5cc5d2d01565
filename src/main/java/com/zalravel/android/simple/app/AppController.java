package com.zalravel.android.simple.app;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravel.android.simple.base.FileLoader;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.PushManager;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.StockInfo;
import com.zalravel.android.simple.layout.detail.FeatureFlags;
import com.zalravel.android.simple.layout.detail.IndexData;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.layout.form.ValuePanel;
import com.zalravel.android.simple.tool.AccountInfo;
import com.zalravel.android.simple.tool.AddressConfig;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.data.ShareSettings;
import com.zalravel.android.simple.tool.data.StockGrid;
import com.zalravel.android.simple.tool.data.StockListLoader;
import com.zalravel.android.simple.tool.push.PushListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.Vector;

public class AppController
{
    public static AccountInfo addressLoader;
    public static AccountInfo hkStockCache;
    public static AccountInfo pendingRequestC;
    public static AccountInfo pendingRequestD;
    public static AccountInfo savedSession;
    public static AccountInfo accountSession;
    public static AppConfig2 config;
    public static Map<String, String> cacheMapC;
    public static Map<String, String> cacheMapD;
    public static Map<String, String> cacheMapE;
    public static Map<String, String> accountStateMap;
    public static Map<String, String> cacheMapG;
    public static Activity activity;
    public static boolean bProtocol2013 = false;
    private static boolean bPackageWithProguard = true;
    public static boolean sslEnabled = false;
    public static Vector<AccountInfo> accountList = new Vector<>();
    public static Vector<StockCode> layoutList = new Vector<>();
    public static Vector<StockCode> historyPages = new Vector<>();
    public static String loginType = "1";
    public static String mobileCode = "";
    public static String checkKey = "";
    public static String password = "";
    public static boolean isLoginCheckDone = false;
    public static boolean alert2050Shown = false;
    public static boolean alert4020Shown = false;
    public static boolean gongGaoReady = false;
    public static boolean isCreditLoggedIn = false;
    public static boolean alert4691Shown = false;
    public AddressConfig addressConfig;
    public boolean autoStart;
    public boolean autoSelect;
    public String accountNo;
    public String accountName2;
    public String address;
    public boolean ready;
    public String[] fieldNames;
    public PushListener connectionHelper;
    public IndexData pageSwitcher;
    public StockInfo currentStock;
    public FeatureFlags searchPage;
    public boolean dialogShown;
    public ShareSettings cacheA;
    public StockListLoader cacheB;
    public PopupWindow popupWindow;
    public Toast toast;
    public float scale;
    public int mode;
    public boolean busy = false;
    public boolean dirty = false;
    public final int colorRise;
    public final int colorFall;
    public final int colorFlat;
    public final int colorLimit;
    public final int colorNormal;
    public int xPos;
    public int yPos;
    public int zPos;
    public int anchorPos;
    public boolean autoLogin;
    public boolean isFullScreen;
    public int columnCount;
    public String currentTitle;
    public boolean isSelf;
    public boolean isPortrait;
    public int hqRefreshTime;
    public int selectedIndex;
    public int pageIndex;
    public int hqIndex;
    public int listRowHeight;
    public int itemHeight;
    public int itemWidth;
    public String accountType2;
    public String companyName;
    public boolean flagLogin;
    public String loginAccount;
    public boolean flagW;
    public boolean flagC;
    public String ggt10Flag;
    public boolean flagG;
    public boolean flagO;
    public String presaveVersion;
    public ValuePanel valueCacheA;
    public ValuePanel valueCacheB;
    public StockGrid dataHolder2;

    public void handleLinkResponse(LinkRequest link)
    {
        // Nested guards: only when the session slot named by tokenLevel (0, 1, 9, 8 or 2) is
        // currently marked active does the cleanup run; otherwise the method does nothing.
        if ((link.tokenLevel != 0) || alert2050Shown)
        {
            if ((link.tokenLevel != 1) || alert4020Shown)
            {
                if ((link.tokenLevel != 9) || gongGaoReady)
                {
                    if ((link.tokenLevel != 8) || isCreditLoggedIn)
                    {
                        if ((link.tokenLevel != 2) || alert4691Shown)
                        {
                            // Landscape-style layouts: for these layout codes every session slot
                            // is kept, and only the two shown-flags and both value panels are
                            // cleared.
                            if ((config.pageFlags == 2700) || (config.pageFlags == 2702) || (config.pageFlags == 1600) || (config.pageFlags == 1602) || (config.pageFlags == 1601))
                            {
                                alert2050Shown = false;
                                alert4020Shown = false;
                                valueCacheA = null;
                                valueCacheB = null;
                            }
                            else
                            {
                                // Layout 2800 keeps several accounts at once: the slot for this
                                // token level is emptied and its account id is then dropped from
                                // accountList.
                                if (config.pageFlags == 2800)
                                {
                                    String pResult = null;
                                    switch (link.tokenLevel)
                                    {
                                        // Any token level without its own case falls here and ends
                                        // the main account session.
                                        case 0:
                                        default:
                                        {
                                            alert2050Shown = false;
                                            pResult = accountSession.accountId;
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
                                            alert4020Shown = false;
                                            pResult = addressLoader.accountId;
                                            addressLoader = null;
                                            gongGaoReady = false;
                                            pResult = hkStockCache.accountId;
                                            hkStockCache = null;
                                            break;
                                        }
                                        case 2:
                                        {
                                            alert4691Shown = false;
                                            pResult = pendingRequestC.accountId;
                                            pendingRequestC = null;
                                            break;
                                        }
                                        case 8:
                                        {
                                            isCreditLoggedIn = false;
                                            pResult = pendingRequestD.accountId;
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
                                            if (pResult.equals(accountList.get(i).accountId))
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
                                    if ((config.pageFlags >= 1500) && (config.pageFlags < 1600))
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
                                    alert4691Shown = false;
                                    pageId = 4691;
                                }
                                else if (isCodeInRange(link.pageHandler.getPageType()))
                                {
                                    isCreditLoggedIn = false;
                                    pageId = 17997;
                                }
                                else
                                {
                                    alert2050Shown = false;
                                    if ((config.pageFlags >= 1500) && (config.pageFlags < 1600))
                                    {
                                        AppUtil.setParam("PARAM_TRADE_LOGINTYPE", "0");
                                    }
                                }

                                if (config.isLandscape)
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
    public void onPageFocus(PageView pageView)
    {
        ViewGroupBase viewGroup = toViewGroup(pageView.getM_pView());
        if (!isLoginCheckDone)
        {
            if (AppUtil.isEmpty(mobileCode))
            {
                // The package info is loaded only when mobileCode is empty, because the auto-login
                // test below needs it.
                initPackage(activity);
            }
            if (config.isLandscape)
            {
                // 定制登录页相关逻辑
                if (autoLogin && !AppUtil.isEmpty(mobileCode)
                        && (hasLocalCache()
                        || (!hasLocalCache()
                        && (!AppUtil.isEmpty(checkKey) || !AppUtil.isEmpty(password)))))
                {
                    // Auto-login runs only with a mobile code and either a local cache or a saved
                    // check key or password; otherwise the full login page opens.
                    viewGroup.actionDispatcher.showPage(activity, viewGroup, 2001, new Rect2(), false, false);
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
        if ((stockCode != null) && AppUtil.isEmpty(stockCode.code))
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
        if (!AppUtil.isEmpty(stockCode.name))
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
            toastView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            toastView.setGravity(17);
            TextView textView = new TextView(activity);
            // hqIndex is used as the text size in sp.
            textView.setTextSize((float) hqIndex);
            textView.setText(info);
            textView.setTextColor(-1);
            textView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            textView.setGravity(17);
            textView.setBackgroundResource(AppUtil.getDrawableRes(activity, "tzt_textviewcyclebg"));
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
        if (flagO)
        {
            ViewGroupBase viewGroup = toViewGroup(view);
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
    public boolean isFlagOn(String key, String value)
    {
        // Treated as on when the looked-up value ends in "1", for example "1" or "11".
        return findConfigValue(key, value, true).endsWith("1");
    }

    /**
     * Builds "name(code)" labels from the Grid rows and hands them to the dialog on the UI thread;
     * returns the split rows, or null when there is no Grid.
     */
    public String[][] loadStockNames(final StockSelectDialog manager, LinkRequest link)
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
     * in handleLinkResponse. The order matters, because the first range that matches wins.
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
        AppUtil.mainFontColor = AppUtil.getColorRes(activity, "tzt_mainFontColor");
        AppUtil.windowBackgroundColor = AppUtil.getColorRes(activity, "tzt_windowbackground_color");
        AppUtil.tableRowColor0 = AppUtil.getColorRes(activity, "tzt_gjstylehq_tablerow_bgcolor0");
        AppUtil.tableRowColor1 = AppUtil.getColorRes(activity, "tzt_gjstylehq_tablerow_bgcolor1");
        AppUtil.tableBaseLineColor = AppUtil.getColorRes(activity, "tzt_tablebaseline_color");
        AppUtil.windowBackgroundColor = AppUtil.getColorRes(activity, "tzt_windowbackground_color");
        //涨跌颜色
        AppUtil.upColor = AppUtil.getColorRes(activity, "tzt_hqall_upcolor");
        AppUtil.downColor = AppUtil.getColorRes(activity, "tzt_hqall_downcolor");
        AppUtil.flatColor = AppUtil.getColorRes(activity, "tzt_hqall_pingcolor");

        AppUtil.selectedItemColor = AppUtil.getColorRes(activity, "tzt_selectitem_bgcolor");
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
            currentView.cancelTimer();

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
            if (config.getSysConfig() != null)
            {
                // Action 1123 is sent and the session is saved before the process is killed,
                // because nothing runs after killProcess.
                config.getSysConfig().onAction(null, 1123, null);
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
            byte[] json = fileLoader.readAll();
            try
            {
                fileLoader = new FileLoader(30, true);
            }
            catch (Exception e){}
            String value = "";
            String key = "start=[" + codes + "]\r\n";
            String data1 = "end=[" + codes + "]";
            if (json != null)
            {
                value = new String(json);
                // 去掉已有的同一段落
                int start = value.indexOf(key);
                if (start >= 0)
                {
                    int end = value.indexOf(data1);
                    if (end >= 0)
                    {
                        value = value.substring(0, start) + value.substring(end + data1.length(), value.length());
                    }
                    else
                    {
                        // A start marker with no end marker cuts off everything from that start
                        // onward.
                        value = value.substring(0, start);
                    }
                }
            }
            fileLoader.write((value + key + data + data1).getBytes());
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
                    if (accountSession.accountId.equals(accountList.get(i).accountId))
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
            // Each step below reads config.options or pageFlags, so config has to be created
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

            switch (config.pageFlags)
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

            flagO = config.isKeyboardCheckEnabled();

            connectionHelper = new PushListener();
            // Saved address settings from any other preset version are cleared.
            if (!"[20161101]001".equals(presaveVersion))
            {
                clearAddressConfig();
            }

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
            ready = (config.pageFlags == 1600) || (config.pageFlags == 1602);

            //初始化session信息
            initSession();
            // A restored login marks the session dirty, which lets showToast show messages.
            if (isLoggedInFlag())
            {
                dirty = true;
            }

            pageSwitcher = new IndexData(this, 0);

            refreshSelfStocks();
            if (config.pageFlags == 2800)
            {
                initPackage(activity);
                if (!AppUtil.isEmpty(mobileCode))
                {
                    isLoginCheckDone = true;
                }
                //获取帐号
                getCurrentAccount();

            }
            else if(config.pageFlags >= 1200 && config.pageFlags < 1300){
                loadGongGao();
            }


            // 能按原名加载到Pub类说明未经混淆
            try
            {
                AppUtil myPub = (AppUtil) Class.forName(AppUtil.getPackagePrefix() + ".android.simple.app.Pub").newInstance();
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
            app.store.DataBundle.setDebugLogging(bPackageWithProguard);
            Log.e("bPackageWithProguard", "bPackageWithProguard=" + bPackageWithProguard);

            loadSelfStockList();

            if ((config.pageFlags == 1300) || (config.pageFlags == 1202))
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
        tztMsgService.register(viewGroupBase);

        // The view is added to PushManager only while it is not running.
        if (PushManager.isRunning() == false)
        {
            PushManager.getInstance().addView(viewGroupBase);
        }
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
        if (!config.isLandscape)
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

    public View getLayoutView(String s)
    {
        return inflateLayout(AppUtil.getLayoutRes(activity, s));
    }

    public void resetCodeFlags()
    {
        switch (config.pageFlags)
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
    public ViewGroupBase toViewGroup(View view)
    {
        if (view instanceof MyScrollView)
        {
            return ((MyScrollView) view).innerView;
        }
        return (ViewGroupBase) view;
    }

    public void initPageSize()
    {
        switch (config.pageFlags)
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
        if (view != null && toViewGroup(view) != null && toViewGroup(view).getPageView(null) != null)
        {
            return toViewGroup(view).getPageView(null).getPageType();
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
        // and the grid is enabled. TIME_TICK fires every minute.
        if ((!isLoggedInFlag()) && (config.pageFlags != 1600) && config.gridEnabled)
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
