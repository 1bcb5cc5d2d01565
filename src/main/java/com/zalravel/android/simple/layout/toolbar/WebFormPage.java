/*
 * A page that shows a TztWebView and picks, from the numeric page code in pageInfo.pageType and
 * the configured broker id, which address to load and how to lay out the body around it. The
 * constructor adjusts the body rectangle, title and tool bar. createReq then either builds the
 * view through onInit or resolves and loads the address again, and onbtnClicked, BackPage and
 * onKeyUp drive later loads and navigation. Most addresses pass from resolvePageUrl through
 * buildPageUrl, which takes them from the PARAM_HTTPServer parameter, a cached pageInfo.currentUrl
 * or a preference, and then through loadFallback, which moves local-host and relative addresses
 * onto the embedded local web server. Requests with actions 2 and 41047 are built in setData and
 * answered in getData, and the dialogs they raise come back through DealDialogAction, while
 * FormBase.stockCode and AppUtil parameters carry state shared with other pages.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tztEncrypt;
import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.app.WebUrlHandler;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.tool.web.TztWebView;
import com.zalravel.android.simple.ui.ButtonBarForm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 按页面编号加载对应网址的网页视图页面
 */
public class WebFormPage extends com.zalravel.android.simple.app.WebTradeHandler {

    /**
     * Address most recently resolved for this page. resolvePageUrl and buildPageUrl write it, and
     * loadFallback, onInit, createReq and onbtnClicked load from it.
     */
    public String pageUrl;
    /**
     * Created in onInit, so it stays null until createReq or doDealAfterGetData first reaches
     * onInit. onRefresh, ResizePage and createBackReq use it without a null check, so it must be
     * built before they run.
     */
    public TztWebView webView;
    /**
     * Created only by onInit for page 1961, which adds it below the web view.
     */
    private CheckBox reminderCheckBox;

    /**
     * Set only through setBodyView, which casts whatever view it is given.
     */
    public com.zalravel.android.simple.base.PageView bodyView;
    /**
     * Stock code that reloadStockPage last substituted into pageInfo.rows. It is null before the
     * first call and is passed to buildKeyValue as the value to replace.
     */
    private String lastStockCode;

    /**
     * Set only by the second constructor, which also gives it the page code as its id.
     */
    public com.zalravel.android.simple.app.PageLayout pageTag;
    /**
     * Row of pageInfo.rows that reloadStockPage loads. This class assigns it only here, so it
     * stays 0.
     */
    private int currentIndex = 0;
    /**
     * Copied from TitleLayout.titleColor when the page is built, and used as the text color of the
     * custom title in addTitleBar.
     */
    private int titleColor = TitleLayout.titleColor;
    /**
     * Height reserved above the web view for a title bar. The constructor sets it from the view
     * group's topBounds for certain pages, and onInit subtracts it from the web view height;
     * otherwise it stays 0.
     */
    private int titleBarHeight = 0;
    /**
     * Guards the one-time growth of m_pBodyRect.bottom in resolvePageUrl, which can run several
     * times for the same page.
     */
    private boolean dateBarOffsetApplied = false;
    /**
     * Non-null while the date panel from showBottomPlaceholder replaces the web view. closeSubPage
     * and onbtnClicked test it, restore the web view and reset it to null.
     */
    public View placeholderView;
    /** The page that opened this web page as a popup (null = not a popup); 1105/10002/10021 close it. */
    public View popupPage;

    //--- Fields ---
    public boolean firstLoadPending = true;
    /**
     * When true, BackPage on a phone asks to confirm exit instead of leaving, but only for brokers
     * 2700, 2701, 2302 and 2102 and only while the page code equals AppUtil.homePageId. The
     * constructor sets it for certain page and broker pairs, and buildPageUrl sets it for page
     * 1609.
     */
    public boolean forceBackToHome = false;
    /**
     * Read by onKeyUp: when false, the back key on a non-home page asks to confirm exit instead of
     * calling BackPage.
     */
    public boolean backKeyEnabled = true;
    /**
     * Title text built by addTitleBar and null otherwise. When it exists, updateTitleState copies
     * the web page's title into it.
     */
    TextView titleView;

    /**
     * The order of steps matters here. pageInfo.pageType is set before any layout test, and the
     * body rectangle is adjusted before setTitle and setToolBar run. The web view itself is not
     * built here but later in onInit.
     */
    public WebFormPage(Activity activity, View parent, int pageCode, com.zalravel.android.simple.base.Rect2 rect) {
        super(activity, parent, pageCode, rect);
        pageInfo.pageType = pageCode;
        // Pages served by the embedded web server need record.localWebServer, so it is started
        // here if it is not already running.
        if (com.zalravel.android.simple.app.AppConfig.isSpecialCodeC(pageInfo.pageType)) {
            ensureRecordReady();
            // Under broker 2700, page 1030 extends the body to the bottom edge of the view group's
            // bottom bounds and sets skipBodyOffset so resolvePageUrl adds no date bar height.
            // Every other page stops at the top of those bounds.
            if (com.zalravel.android.simple.app.AppConfig.config.brokerId==2700) {
                if (pageInfo.pageType == 1030) {
                    pageInfo.skipBodyOffset = true;
                    m_pBodyRect.bottom = record.getViewGroup(m_pView).bottomBounds.bottom;
                } else {
                    pageInfo.skipBodyOffset = false;
                    m_pBodyRect.bottom = record.getViewGroup(m_pView).bottomBounds.top;
                }
                // These two pages reserve the height of the view group's top bounds, which onInit
                // later subtracts from the web view height.
                if (pageInfo.pageType == 1287 || pageInfo.pageType == 50521) {
                    titleBarHeight = record.getViewGroup(m_pView).topBounds.height();
                }
            }
        }
        // Broker 1602 drops the tool bar for the first list of codes. The second list, which
        // onInit gives its own title bar, also drops the standard title bar and reserves the top
        // bounds height.
        if (com.zalravel.android.simple.app.AppConfig.config.brokerId==1602) {
            if (pageInfo.pageType == 4611 || pageInfo.pageType == 1527 || pageInfo.pageType == 4119 || pageInfo.pageType == 1636 || pageInfo.pageType == 4019 || pageInfo.pageType == 2129 || pageInfo.pageType == 2061 || pageInfo.pageType == 4626 || pageInfo.pageType == 12333 || pageInfo.pageType == 12334 || pageInfo.pageType == 15032 || pageInfo.pageType == 15031) {
                m_pBodyRect = setHaveNotToolBar(true, m_pBodyRect);
            } else if (pageInfo.pageType == 50501 || pageInfo.pageType == 1287 || pageInfo.pageType == 50521 || pageInfo.pageType == 4614) {
                com.zalravel.android.simple.app.AppUtil.getParam("PARAM_NEEDFULLSCREEN_PARAM", true);
                m_pBodyRect = setHaveNotToolBar(true, m_pBodyRect);
                m_pBodyRect = setHaveNotTitleBar(m_pBodyRect);
                titleBarHeight = record.getViewGroup(m_pView).topBounds.height();
            }
        } else if (com.zalravel.android.simple.app.AppConfig.hasCustomBackground()) {
            if (pageInfo.pageType == 1966) {
                setBackgroundColor(AppUtil.normalColor);
            } else {
                setBackgroundColor(AppUtil.backgroundColor);
            }
        }
        // Only one branch of this chain runs. Page 50521 or brokers 3000 and 3001 clear the
        // record's current activity; otherwise page 10090 drops the tool bar, and page 1514
        // shortens the body by one tool bar height only when the body starts at top 0.
        if (pageInfo.pageType == 50521 || com.zalravel.android.simple.app.AppConfig.config.brokerId==3000||com.zalravel.android.simple.app.AppConfig.config.brokerId==3001) {
            record.setCurrentActivity(null);
        } else if (pageInfo.pageType == 10090) {
            m_pBodyRect = setHaveNotToolBar(true, m_pBodyRect);
        } else if (pageInfo.pageType == 1514 && m_pBodyRect.top == 0) {
            m_pBodyRect.bottom -= com.zalravel.android.simple.app.AppConfig.getToolBarHeight();
        }
        // Marks the pages that act as a home page for the listed brokers. BackPage then asks to
        // confirm exit instead of leaving, provided the code also equals AppUtil.homePageId.
        switch (pageInfo.pageType) {
            case 10600:
                if (AppConfig.config.brokerId == 2302) {
                    forceBackToHome = true;
                }
                break;
            case 1609:
                if (AppConfig.config.brokerId == 2700 || AppConfig.config.brokerId == 2701) {
                    forceBackToHome = true;
                }
                break;
            case 1630:
                if (AppConfig.config.brokerId == 2102) {
                    forceBackToHome = true;
                }
                break;
        }
        // Reads the dates before the title and tool bar are set, so a later resolvePageUrl on a
        // date-checked page has beginDate and endDate ready. setToolBar fills m_arrButton for the
        // bottom bar.
        loadDateRange();
        setTitle();
        setToolBar();
        // Only page 1636 resolves its address while the page is being built; all other pages wait
        // for createReq or onInit.
        if (pageInfo.pageType == 1636) {
            resolvePageUrl();
        }
    }

    /**
     * Builds the page as the other constructor does, then keeps the layout and sets its id to the
     * page code.
     */
    public WebFormPage(Activity activity, View parent, int pageCode, com.zalravel.android.simple.base.Rect2 rect, com.zalravel.android.simple.app.PageLayout pageLayout) {
        this(activity, parent, pageCode, rect);
        pageTag = pageLayout;
        pageTag.setId(pageCode);
    }

    /**
     * Static, so it needs no page. It asks before opening the system browser, using
     * AppConfig.activity as the dialog context and the configured company name as the title. The
     * address reaches only OpenUrlDialogClickListener on the positive button; the negative button
     * uses EmptyDialogClickListener.
     */
    public static void showBrowserDialog(final String url) {
        new AlertDialog.Builder(com.zalravel.android.simple.app.AppConfig.activity).setTitle(AppConfig.getInstance().companyName).setMessage("该功能将调用系统浏览器，示例宝程序将最少化，是否要继续 ？").setPositiveButton("确定", new OpenUrlDialogClickListener(url)).setNegativeButton("取消", new EmptyDialogClickListener()).show();
    }

    @Override
    public void BackPage() {
        // A running refresh is cancelled first, whichever branch follows.
        if (this.refreshing) {
            this.refreshing = false;
            CancelRefreshTimer();
        }
        // While the web view has history, back only steps it back one entry and refreshes the
        // title from the new page, so the page itself stays open.
        if (canGoBackWeb()) {
            webView.goBack();
            updateTitleState();
            return;
        }
        // On a phone, the page closes through the base class unless every home-page condition
        // holds: broker 2700, 2701, 2302 or 2102, a code equal to AppUtil.homePageId, and
        // forceBackToHome set. For example, with broker 2302 the constructor sets forceBackToHome
        // for page 10600, so if 10600 is the home page, back asks to confirm exit. On a pad
        // nothing more happens once the web history is empty.
        if (com.zalravel.android.simple.app.AppConfig.config.isPhone) {
            if ((AppConfig.config.brokerId != 2700 && AppConfig.config.brokerId != 2701 && AppConfig.config.brokerId != 2302 && AppConfig.config.brokerId != 2102) || pageInfo.pageType != AppUtil.homePageId || !this.forceBackToHome) {
                super.BackPage();
            } else {
                ViewGroupBase page = record.getViewGroup(m_pView);
                if (page != null) {
                    page.confirmExit();
                }
            }
            // Stored after both branches, so it is written even when the page stays open behind
            // the exit confirmation.
            AppUtil.setParam("PARAM_AJAXGOBACKONLOAD_PARAM", webView.getGoBackOnLoadMethod());
        }
    }

    @Override
    public void DealDialogAction(int what, int action, String msg) {
        // Only action 23 is handled. Any other action returns without effect and does not reach
        // the base class.
        switch (action) {
            case 23:
                switch (what) {
                    // Dialogs 934 and 935 are the ones handleUpdateCheck raises. Confirming opens
                    // record.primaryText, which handleUpdateCheck fills from UpdateAddr, or else
                    // the tztupdateurl preference.
                    case 934:
                    case 935:
                        if (AppUtil.isEmpty(record.primaryText)) {
                            record.primaryText = com.zalravel.android.simple.app.AppConfig.getPreferences().getValue("tztupdateurl", 1);
                        }
                        record.openUrl(com.zalravel.android.simple.app.AppConfig.activity, record.primaryText, true, record.getViewGroup(m_pView));
                        return;
                    // These dialog codes go straight to the base class.
                    case 945:
                    case 4043:
                    case 17998:
                    case 2128:
                        super.DealDialogAction(what, action, msg);
                        return;
                    default:
                        // Dialog 1631 replaces InfoCenterMyNews.file in the local web server's
                        // root with the bytes returned by tztEncrypt.c and reports the result in
                        // dialog 941. It reloads the web view whether the write worked or failed,
                        // and it needs record.localWebServer to be running.
                        if (what == 1631) {
                            try {
                                OutputStream os = new FileOutputStream(new File(record.localWebServer.getRootPath(), "InfoCenterMyNews.file"));
                                os.write(tztEncrypt.c("".getBytes()));
                                os.close();
                                startDialog(941, "", "清空收藏夹成功", 3);
                            } catch (Exception e) {
                                startDialog(941, "", "清空收藏夹失败", 3);
                            }
                            onRefresh();
                            return;
                        } else if (what == 1632) {
                            // Dialog 1632 sends a request built with 41047. setData handles action
                            // 41047 with buildQueryData, and getData answers it with
                            // showResultDialog, which shows dialog 937 and reloads.
                            com.zalravel.android.simple.base.LinkRequest req = new LinkRequest(41047, 2, this);
                            if (req != null) {
                                req.silent = false;
                                req.finishRequest();
                                return;
                            }
                            return;
                        } else if (what == 3413) {
                            super.BackPage();
                            return;
                        } else if (what == 10002 || what == 1105) {
                            BackPage();
                            return;
                        }
                        super.DealDialogAction(what, action, msg);
                        return;
                }
        }
    }

    @Override
    public void ResizePage(com.zalravel.android.simple.base.Rect2 rect, String param) {
        if (rect.height() != GetBodyHeight()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
            webView.setLayoutParams(new LinearLayout.LayoutParams(layoutParams.width, layoutParams.height + (rect.height() - GetBodyHeight())));
            // m_pBodyRect is replaced only when the height changes, so a rect of the same height
            // with a different width is ignored.
            m_pBodyRect = rect;
        }
        // A non-empty param is loaded as it is, without the local-server rewriting that
        // loadFallback applies.
        if (!AppUtil.isEmpty(param)) {
            webView.loadUrl(param);
        }
    }

    @Override
    public void SetReqErrorMsg(String errorMsg, int errorCode, com.zalravel.android.simple.base.LinkRequest req) {
        // After the base class records the error, the normal after-data handling still runs, and
        // any exception it throws is swallowed here.
        super.SetReqErrorMsg(errorMsg, errorCode, req);
        try {
            dealAfterGetData(req);
        } catch (Exception e) {
        }
    }

    public void refreshTitle() {
        // Broker 2101 keeps its own title on page 1012. Otherwise the title bar is rewritten when
        // the title is empty, on any phone, or on page 1511; the third argument is non-empty only
        // for page 1962.
        if (AppConfig.config.brokerId == 2101 && pageInfo.pageType == 1012) {
            return;
        }
        if (AppUtil.isEmpty(pageInfo.title) || com.zalravel.android.simple.app.AppConfig.config.isPhone || pageInfo.pageType == 1511) {
            setTitle(pageInfo.title, "", pageInfo.pageType == 1962 ? "设置" : pageInfo.pageType == 1946 ? "" : "");
        }
    }

    public void setBodyView(View view) {
        this.bodyView = (com.zalravel.android.simple.base.PageView) view;
    }

    /**
     * Builds the request for action 2, routed here from setData, whose answer handleUpdateCheck
     * reads. It starts the request and adds the Version parameter from record.accountType2. The
     * parameters go into req itself, the returned array is null on both paths, and a failure is
     * logged with its stack trace.
     */
    public byte[] buildVersionData(com.zalravel.android.simple.base.LinkRequest req) throws Exception {
        try {
            req.startRequest();
            req.addParam("Version", record.accountType2);
        } catch (Exception ex) {
            com.zalravel.android.simple.tool.Logger.log("error", com.zalravel.android.simple.tool.Logger.getStackTrace(ex));
            return null;
        }
        return null;
    }

    @Override
    public TztWebView getWebView() {
        return webView;
    }

    @Override
    public void loadFallback(String url) {
        // Cleared even when nothing is loaded, so the first-load skip in createReq for page 1621
        // applies at most once after a load attempt.
        this.firstLoadPending = false;
        if (webView == null || AppUtil.isEmpty(url)) {
            return;
        }
        if (record.getViewGroup(m_pView) == null || !record.getViewGroup(m_pView).handleUrlAction(this, -1, url)) {
            // Addresses that begin with the fixed local-host prefix are moved onto
            // LocalWebServer.getServerUrl(), keeping the rest of the path. Any other address
            // without an http, https, file or javascript scheme is treated as a path on that
            // server. For example, "news/a.html" becomes "/news/a.html" and then gets the server
            // address in front.
            if (url != null && url.startsWith("http://127.0.0.1:8888")) {
                url = com.zalravel.android.simple.net.LocalWebServer.getServerUrl() + url.substring("http://127.0.0.1:8888".length(), url.length());
            } else if (url != null && !url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file://") && !url.startsWith("javascript:")) {
                if (!url.startsWith("/")) {
                    url = "/" + url;
                }
                url = com.zalravel.android.simple.net.LocalWebServer.getServerUrl() + url;
            }
            webView.loadUrl(url);
        }
    }

    /**
     * Builds the request for action 41047 with op_type 1 and id "!". As in buildVersionData, the
     * parameters go into req, the method returns null, and errors are only logged.
     */
    public byte[] buildQueryData(com.zalravel.android.simple.base.LinkRequest req) throws Exception {
        try {
            req.startRequest();
            req.addParam("op_type", "1");
            req.addParam("id", "!");
            return null;
        } catch (Exception ex) {
            com.zalravel.android.simple.tool.Logger.log("error", com.zalravel.android.simple.tool.Logger.getStackTrace(ex));
            return null;
        }
    }

    /**
     * Resolves pageUrl from, in this order, a non-empty PARAM_HTTPServer parameter, an already
     * cached pageInfo.currentUrl, or the preference named by param. Because a cached currentUrl is
     * reused, a second call with another key returns the first address unless clearUrl ran first,
     * as it does in onbtnClicked.
     */
    public String buildPageUrl(String param) {
        com.zalravel.android.simple.tool.Logger.log("initViewPager", "HttpServerUrl");
        String serverUrl = com.zalravel.android.simple.app.AppUtil.getParam("PARAM_HTTPServer", true);
        // A non-empty server parameter replaces the cached address and skips the preference lookup
        // below.
        pageInfo.currentUrl = com.zalravel.android.simple.app.AppUtil.isEmpty(serverUrl) ? pageInfo.currentUrl : serverUrl;
        if (com.zalravel.android.simple.app.AppUtil.isEmpty(pageInfo.currentUrl)) {
            String configUrl = com.zalravel.android.simple.app.AppConfig.getPreferences().getValue(param, 1);
            // An empty preference keeps the previous pageUrl instead of blanking it.
            pageUrl = com.zalravel.android.simple.app.AppUtil.isEmpty(configUrl) ? pageUrl : configUrl;
            // The per-code changes below apply only when the address came from a preference, not
            // from the server parameter or the cache.
            switch (pageInfo.pageType) {
                case 1021:
                    // Page 1021 fills the format placeholder with the current stock code, or with
                    // 1A0001 when the stock type is an index or a sector index.
                    pageUrl = String.format(pageUrl, !(record.isIndex(FormBase.stockType) || record.isSectorIndex(FormBase.stockType)) ? FormBase.stockCode : "1A0001");
                    break;
                case 1527:
                    if (!com.zalravel.android.simple.app.AppUtil.isEmpty(FormBase.stockCode)) {
                        // For example, "q?a=1" with stock code X gives "q?a=1&stockcode=X", and
                        // "q" gives "q?stockcode=X". An empty stock code leaves the address
                        // unchanged.
                        pageUrl = pageUrl + (pageUrl.indexOf("?") >= 0 ? "&" : "?") + "stockcode=" + FormBase.stockCode;
                        break;
                    }
                    break;
                case 1609:
                    // Page 1609 becomes a home page for back navigation here under any broker,
                    // whenever its address comes from a preference.
                    this.forceBackToHome = true;
                    break;
                case 1964:
                    // Page 1964 reads the PARAM_HTTPServer value again and appends it to the
                    // configured address.
                    pageUrl += com.zalravel.android.simple.app.AppUtil.getParam("PARAM_HTTPServer", true);
                    break;
            }
            // Caches the result, so later calls and getBaseUrl see it until clearUrl empties it.
            pageInfo.currentUrl = pageUrl;
        } else {
            pageUrl = pageInfo.currentUrl;
        }
        // Local-host and relative addresses are rewritten in both branches before the address is
        // returned.
        resolveLocalUrl();
        return pageUrl;
    }

    @Override
    public void onRefresh() {
        // Reloads the current web page, so the web view must already exist.
        webView.reload();
    }

    /**
     * Answers action 41047 by showing the server's message in dialog 937 and reloading the web
     * view. It always reports success.
     */
    public boolean showResultDialog(com.zalravel.android.simple.base.LinkRequest req) throws Exception {
        startDialog(937, "", req.errorMessage, 3);
        onRefresh();
        return true;
    }

    @Override
    public void createBackReq(boolean z) {
        // Runs when the page is shown again. Date-checked pages clear the shared PARAM_DATE_BEGIN
        // and PARAM_DATE_END parameters, which loadDateRange reads when a page is built.
        if (com.zalravel.android.simple.app.AppConfig.needsDateCheck(pageInfo.pageType)) {
            AppUtil.setParam("PARAM_DATE_BEGIN", "");
            AppUtil.setParam("PARAM_DATE_END", "");
        }
        goBackOrReload(z);
        // Special-code-C pages bind the running local web server to this page's web view again.
        if (com.zalravel.android.simple.app.AppConfig.isSpecialCodeC(pageInfo.pageType)&& record.localWebServer != null) {
            record.localWebServer.setWebView(webView);
        }
        // updateTitleState returns true only for codes 1543, 1621 and 1564 to 1567. For every
        // other code the base class's createBackReq also runs.
        if (!updateTitleState()) {
            super.createBackReq(z);
        }
        // Passes the address now shown to onPageStart, but only when the web view has a current
        // inner view.
        if (webView.getCurWebView() != null) {
            onPageStart(webView.getCurWebView().getUrl());
        }
    }

    @Override
    public void createReq(boolean refresh) {
        if (com.zalravel.android.simple.app.AppConfig.isSpecialCodeC(pageInfo.pageType)) {
            // Page 1621 skips its first request while PARAM_HTTPServer is empty: the flag is
            // cleared and nothing is built or loaded, so the next createReq goes ahead normally.
            if (pageInfo.pageType == 1621 && this.firstLoadPending && com.zalravel.android.simple.app.AppUtil.isEmpty(com.zalravel.android.simple.app.AppUtil.getParam("PARAM_HTTPServer", false))) {
                this.firstLoadPending = false;
            } else {
                if (webView == null) {
                    onInit();
                } else if (!refresh) {
                    resolvePageUrl();
                    loadFallback(pageUrl);
                } else if (webView != null) {
                    webView.refreshJsTimer();
                }
                createReqWithoutLink();
            }
        } else {
            // Pages outside the special-code-C set take the same path without the page 1621 check.
            if (webView == null) {
                onInit();
            } else if (!refresh) {
                resolvePageUrl();
                loadFallback(pageUrl);
            } else if (webView != null) {
                webView.refreshJsTimer();
            }
            createReqWithoutLink();
        }
    }

    public boolean handleUpdateCheck(com.zalravel.android.simple.base.LinkRequest req) throws Exception {
        // UpdateSign decides the outcome. A value of 1 raises dialog 935, and a value of 2 resets
        // isLoginCheckDone and raises dialog 934; both show the server's message and return false.
        // A missing or empty sign, any other value, or skipUpdate set leads to the up-to-date
        // dialog and a true result.
        String updateFlag = req.responseData.getString("UpdateSign");
        String errorMsg;
        String updateAddr;
        if (updateFlag != null && updateFlag.length() > 0 && !com.zalravel.android.simple.app.AppConfig.config.skipUpdate) {
            errorMsg = req.errorMessage;
            updateAddr = req.responseData.getString("UpdateAddr");
            // A non-empty UpdateAddr is kept in record.primaryText, which DealDialogAction opens
            // when the user confirms.
            if (updateAddr != null && updateAddr.length() > 0) {
                record.primaryText = updateAddr;
            }
            if (updateFlag.equals("1")) {
                startDialog(935, getUpversionTitle(), errorMsg, 0);
                return false;
            }
            if (updateFlag.equals("2")) {
                com.zalravel.android.simple.app.AppConfig.isLoginCheckDone = false;
                startDialog(934, getUpversionTitle(), errorMsg, 0);
                return false;
            }
        }
        startDialog(934, "", "当前已经是最新版本!", 3);
        return true;
    }

    @Override
    public void doDealAfterGetData(com.zalravel.android.simple.base.LinkRequest req) {
        if (com.zalravel.android.simple.app.AppConfig.isSpecialCodeC(pageInfo.pageType)) {
            com.zalravel.android.simple.app.AppConfig.isHttpServerStarted = true;
        }
        createReq(true);
    }

    public void ensureRecordReady() {
        // Starts the local web server once; later calls find it set and do nothing. The
        // constructor and onbtnClicked call this before loading.
        if (record.localWebServer == null) {
            record.startWebServer();
        }
    }

    @Override
    public synchronized void getData(com.zalravel.android.simple.base.LinkRequest req) throws Exception {
        // Sends answers to their handlers by action, 2 to handleUpdateCheck and 41047 to
        // showResultDialog, and ignores other actions. The handlers' boolean results are not used
        // here.
        switch (req.action) {
            case 2:
                handleUpdateCheck(req);
                break;
            case 41047:
                showResultDialog(req);
                break;
        }
    }

    public void loadDateRange() {
        // Called only from the constructor, so later changes to the shared date parameters do not
        // reach a page that already exists.
        pageInfo.beginDate = AppUtil.getParam("PARAM_DATE_BEGIN", false);
        pageInfo.endDate = AppUtil.getParam("PARAM_DATE_END", false);
    }

    public void resolveLocalUrl() {
        // Applies the same rewriting as loadFallback to the stored pageUrl. In the local-host case
        // pageInfo.currentUrl is rewritten too, while the relative case changes only pageUrl and,
        // unlike loadFallback, makes no exception for javascript: addresses.
        if (pageUrl != null && pageUrl.startsWith("http://127.0.0.1:8888")) {
            pageUrl = com.zalravel.android.simple.net.LocalWebServer.getServerUrl() + pageUrl.substring("http://127.0.0.1:8888".length(), pageUrl.length());
            pageInfo.currentUrl = com.zalravel.android.simple.net.LocalWebServer.getServerUrl() + pageInfo.currentUrl.substring("http://127.0.0.1:8888".length(), pageInfo.currentUrl.length());
        } else if (pageUrl != null && !pageUrl.startsWith("http://") && !pageUrl.startsWith("https://") && !pageUrl.startsWith("file://")) {
            if (!pageUrl.startsWith("/")) {
                pageUrl = "/" + pageUrl;
            }
            pageUrl = com.zalravel.android.simple.net.LocalWebServer.getServerUrl() + pageUrl;
        }
    }

    public String resolvePageUrl() {
        // Maps the page code to its address source, leaves the result in pageUrl and also returns
        // it. Most codes go through buildPageUrl with a preference key. The few that read pageUrl
        // straight from a preference, a parameter, a record field, pageInfo.rows or an asset skip
        // both the PARAM_HTTPServer override and the local rewrite in resolveLocalUrl.
        switch (pageInfo.pageType) {
            case 1011:
                buildPageUrl("tzthomepage");
                break;
            case 1012:
                buildPageUrl("tzthomepage");
                break;
            case 1013:
                buildPageUrl("rechargeway");
                break;
            case 1017:
                buildPageUrl("tztaboutsoftwareurl");
                break;
            case 1021:
                buildPageUrl("F10info");
                break;
            case 1030:
                buildPageUrl("tztservercenterurl");
                break;
            case 1037:
                // Assigning the return value adds nothing here, since buildPageUrl already stores
                // the same address in pageUrl.
                pageUrl = buildPageUrl("tzthtschomepagecenterurl");
                break;
            case 1061:
                buildPageUrl("tztdgzqcftrooturl");
                break;
            case 1071:
                buildPageUrl("tztdgzqcftccinfourl");
                break;
            case 1074:
                buildPageUrl("");
                break;
            case 1132:
                pageUrl = buildPageUrl("tzthtscshangchengurl");
                break;
            case 1152:
                pageUrl = AppUtil.getParam("PARAM_INFOSTRING", true);
                break;
            case 1287:
                if (!AppConfig.tradeLoggedIn) {
                    buildPageUrl("tzttradegridnologinurl");
                    break;
                } else {
                    buildPageUrl("tzttradegridurl");
                    break;
                }
            case 1510:
                if (record.isFund(FormBase.stockType)) {
                    buildPageUrl("FundF9info");
                } else if (record.isHongKong(FormBase.stockType)) {
                    buildPageUrl("HKF9info");
                } else {
                    buildPageUrl("F9info");
                }
                break;
            case 1514:
                buildPageUrl("tztgjschqmoreurl");
                break;
            case 1524:
                buildPageUrl("tzthelpurl");
                break;
            case 1527:
                buildPageUrl("tztyujingurl");
                break;
            case 1533:
                buildPageUrl("tztkefuqaurl");
                break;
            case 1534:
                buildPageUrl("tztkefuonlineurl");
                break;
            case 1535:
                buildPageUrl("tztkefumyurl");
                break;
            case 1536:
                buildPageUrl("tztkefurexianurl");
                break;
            case 1543:
                // An asset address with the file scheme, so loadFallback loads it without
                // rewriting.
                pageUrl = "file:///android_asset/tzt_testpage.html";
                break;
            case 1544:
                // Takes column 2 of the first row of pageInfo.rows, the same column that
                // reloadStockPage rewrites, so rows must hold at least one entry.
                pageUrl = pageInfo.rows[0][2];
                break;
            case 1549:
                buildPageUrl("tztkefuphoneurl");
                break;
            case 1564:
            case 1565:
            case 1566:
                // For example, code 1565 gives the preference key tzteightnewsurl1565.
                buildPageUrl("tzteightnewsurl" + pageInfo.pageType);
                break;
            case 1567:
                buildPageUrl("tzteightgridwebviewurl");
                break;
            case 1608:
                buildPageUrl("tztindexurl");
                break;
            case 1609:
                buildPageUrl("tztindexurl");
                break;
            case 1610:
                buildPageUrl("tzticonmenuurl");
                break;
            case 1612:
                buildPageUrl("tztinfocenterurl");
                break;
            case 1614:
                buildPageUrl("tztserviceurl");
                break;
            case 1615:
                buildPageUrl("tztproducturl");
                break;
            case 1616:
                buildPageUrl("tztuserurl");
                break;
            case 1617:
                buildPageUrl("tztmessageindexurl");
                break;
            case 1618:
                buildPageUrl("tztimindexurl");
                break;
            case 1619:
                buildPageUrl("tztpkurl");
                break;
            case 1620:
                buildPageUrl("tztregisterurl");
                break;
            case 1621:
                buildPageUrl("tztxinxidileiurl");
                break;
            case 1623:
                buildPageUrl("tzteducationurl");
                break;
            case 1624:
                buildPageUrl("tztmonijiaoyiurl");
                break;
            case 1630:
                buildPageUrl("tzttouzikuaidiurl");
                break;
            case 1631:
                buildPageUrl("tzttouzikuaidishoucangjiaurl");
                break;
            case 1632:
                buildPageUrl("tzttouzikuaidishoujianxiangurl");
                break;
            case 1634:
                buildPageUrl("tzttouzikuaidicontenturl");
                break;
            case 1635:
                buildPageUrl("tzttouzikuaidiurlpushurl");
                break;
            case 1636:
                buildPageUrl("tzttouzikuaiditextpushurl");
                break;
            case 1901:
                pageUrl = AppConfig.getPreferences().getValue("zyscwodekongjian", 1);
                break;
            case 1902:
                pageUrl = AppConfig.getPreferences().getValue("zyscyuyuekaihu", 1);
                break;
            case 1903:
                buildPageUrl("zysczhongyuangonggaourl");
                break;
            case 1904:
                buildPageUrl("zyscyingyiebuxingxiurl");
                break;
            case 1908:
                buildPageUrl("zyscjinpinzhixuurl");
                break;
            case 1909:
                buildPageUrl("zysctouzhijiaoyuurl");
                break;
            case 1910:
                buildPageUrl("zysczhuanxiankefuurl");
                break;
            case 1911:
                buildPageUrl("zysczhaixiantiwunurl");
                break;
            case 1912:
                buildPageUrl("zysczhaixianliuyanurl");
                break;
            case 1913:
                buildPageUrl("zysckehujinlishengfenxinxiurl");
                break;
            case 1914:
                buildPageUrl("zysckehujinlizhaixiantiwunurl");
                break;
            case 1915:
                buildPageUrl("zysckehujinlizhaixianliuyanurl");
                break;
            case 1943:
                // Under broker 1400 the address is a format string filled with the stock code and
                // a type number: 2 for a bond, 1 for a fund and 0 otherwise. For example, a fund
                // with code X gives format(url, X, 1).
                if (AppConfig.config.brokerId == 1400) {
                    buildPageUrl("tztchaijinzhongxinurl");
                    int i = 0;
                    if (record.isBond(FormBase.stockType)) {
                        i = 2;
                    } else if (record.isFund(FormBase.stockType)) {
                        i = 1;
                    }
                    pageUrl = String.format(pageUrl, FormBase.stockCode, Integer.valueOf(i));
                    break;
                }
                buildPageUrl("tztchaijinzhongxinurl");
                break;
            case 1945:
                buildPageUrl("tztzhifufangshiurl");
                break;
            case 1946:
                // Broker 2000 picks a bond, fund or stock key by stock type, and other brokers use
                // one key. The stock code filled in falls back to 000001 when none is selected.
                String f10Key = AppConfig.config.brokerId == 2000 ? record.isBond(FormBase.stockType) ? "tztzaiquanf10url" : record.isFund(FormBase.stockType) ? "tztfundf10url" : "tztstockf10url" : "tztf10url";
                pageUrl = AppConfig.fillStockCode(AppConfig.getPreferences().getValue(f10Key, 1), AppUtil.isEmpty(FormBase.stockCode) ? "000001" : FormBase.stockCode);
                break;
            case 1947:
                buildPageUrl("tztfzhuceurl");
                break;
            case 1950:
                buildPageUrl("tztfwtkurl");
                break;
            case 1951:
                buildPageUrl("tztyywdurl");
                break;
            case 1960:
                buildPageUrl("tzttzzbhurl");
                break;
            case 1961:
                pageUrl = record.noticeUrl;
                break;
            case 1962:
                buildPageUrl("tztchaogen");
                break;
            case 1963:
                buildPageUrl("tztchaogensetting");
                break;
            case 1964:
                buildPageUrl("tztchaogengoto");
                break;
            case 1966:
                buildPageUrl("tztgerenzhongxinurl");
                break;
            case 1969:
                buildPageUrl("tztchangepasswordurl");
                break;
            case 1970:
                buildPageUrl("tzthuangjinurl");
                break;
            case 1971:
                buildPageUrl("tztfutrueurl");
                break;
            case 1979:
                buildPageUrl("gtjajinpinzhixunurl");
                break;
            case 1980:
                buildPageUrl("gtjayiyangzhijieshaourl");
                break;
            case 1981:
                buildPageUrl("gtjafengxiantishiurl");
                break;
            case 2061:
                buildPageUrl("tzttraderesetcommpwdurl");
                break;
            case 2101:
                buildPageUrl("tztjyhomeurl");
                break;
            case 2102:
                buildPageUrl("tztjyquerymore");
                break;
            case 2105:
                buildPageUrl("tztjychedanurl");
                break;
            case 2106:
                buildPageUrl("tztjyqueryfundsurl");
                break;
            case 2108:
                buildPageUrl("tzttodayweituo");
                break;
            case 2109:
                buildPageUrl("tztjytodayclinchdealurl");
                break;
            case 2121:
                buildPageUrl("tzthistorytrade");
                break;
            case 2123:
                buildPageUrl("tztjysearchmoneydetailurl");
                break;
            case 2124:
                buildPageUrl("tztjiaogedantrade");
                break;
            case 2126:
                buildPageUrl("tztjyshareholdersmaterialurl");
                break;
            case 2129:
                buildPageUrl("tzttradestockyzzzgridurl");
                break;
            case 2132:
                buildPageUrl("tztbanksctransferurl");
                break;
            case 2134:
                buildPageUrl("tzttrademulitstockyzzzgridurl");
                break;
            case 2143:
                buildPageUrl("tztfxjsxyqsurl");
                break;
            case 2149:
                buildPageUrl("tzttsxyqsurl");
                break;
            case 2150:
                buildPageUrl("tztfxpcurl");
                break;
            case 2162:
                // Page 2162 also stores its own code through AppConfig.setSavedOrientation before
                // its address is built.
                AppConfig.setSavedOrientation(2162);
                buildPageUrl("tztxiaoedai");
                break;
            case 2163:
                buildPageUrl("tzttradepersoncenterurl");
                break;
            case 2533:
                buildPageUrl("tztjymystockcode");
                break;
            case 2671:
                buildPageUrl("tztdingtoushuominurl");
                break;
            case 3003:
                buildPageUrl("tztsanbanstockjychedanurl");
                break;
            case 3004:
                buildPageUrl("tztjymychicang");
                break;
            case 3009:
                buildPageUrl("tztsanbanstocyixiangdanbuyurl");
                break;
            case 3010:
                buildPageUrl("tztsanbanstocyixiangdansellurl");
                break;
            case 4000:
                buildPageUrl("tztrzrqtradegridurl");
                break;
            case 4007:
                buildPageUrl("tztrzrqchedanurl");
                break;
            case 4010:
                buildPageUrl("tztrzrqtodayweituourl");
                break;
            case 4018:
                buildPageUrl("tztrzrqbanksctransferurl");
                break;
            case 4019:
                buildPageUrl("tzttraderzrqyzzzgridurl");
                break;
            case 4029:
                buildPageUrl("tztrzrqhistorytrade");
                break;
            case 4031:
                buildPageUrl("tztrzrqzijinliushui");
                break;
            case 4037:
                buildPageUrl("tztrzrqrongquanbiaodi");
                break;
            case 4039:
                buildPageUrl("tztrzrqjiaogedan");
                break;
            case 4046:
                buildPageUrl("tztrzrqquerymore");
                break;
            case 4053:
                buildPageUrl("tztrzrqrongziheyue");
                break;
            case 4054:
                buildPageUrl("tztrzrqrongquanheyue");
                break;
            case 4097:
                buildPageUrl("tztrzrqpersoncenterurl");
                break;
            case 4119:
                buildPageUrl("tzttradexjlcopenxjlc");
                break;
            case 4380:
                buildPageUrl("tztfundfxcpurl");
                break;
            case 4381:
                buildPageUrl("tztfundfxjssurl");
                break;
            case 4382:
                buildPageUrl("tztfunddzhtqianshuurl");
                // This overwrites the shared FormBase.stockCode with the PARAM_JIJIN_CHAXUNDAIMA
                // parameter, so other code that reads the stock code sees the new value. A
                // non-empty value is then formatted into the address.
                FormBase.stockCode = AppUtil.getParam("PARAM_JIJIN_CHAXUNDAIMA", false);
                if (!AppUtil.isEmpty(FormBase.stockCode)) {
                    pageUrl = String.format(pageUrl, FormBase.stockCode);
                    break;
                }
                break;
            case 4501:
                buildPageUrl("tztfunddsdezzcyqianyueurl");
                // Pages 4501 and 12847 format the same parameter into the address without touching
                // FormBase.stockCode.
                if (!AppUtil.isEmpty(AppUtil.getParam("PARAM_JIJIN_CHAXUNDAIMA", false))) {
                    pageUrl = String.format(pageUrl, AppUtil.getParam("PARAM_JIJIN_CHAXUNDAIMA", false));
                    break;
                }
                break;
            case 4611:
                buildPageUrl("tzttradedkrygridurl");
                break;
            case 4614:
                buildPageUrl("tzttradefunddkrygridurl");
                break;
            case 4626:
                buildPageUrl("tzttradefunddkryfxtsurl");
                break;
            case 4639:
                buildPageUrl("tzttradepermissionurl");
                break;
            case 10021:
                pageUrl = buildPageUrl("tztfunddtsignfileurl");
                break;
            case 10090:
                buildPageUrl("tzttradeloginurl");
                break;
            case 10600:
                buildPageUrl("tztcommajaxindexurl");
                break;
            case 10601:
                buildPageUrl("tztcommajaxmoneyurl");
                break;
            case 10602:
                buildPageUrl("tztcommajaxpayurl");
                break;
            case 10603:
                buildPageUrl("tztcommajaxtradeurl");
                break;
            case 10604:
                buildPageUrl("tztcommajaxserviceurl");
                break;
            case 12333:
            case 15031:
                buildPageUrl("daifaxingguurl");
                break;
            case 12334:
            case 15032:
                buildPageUrl("yifaxingguur");
                break;
            case 12385:
                buildPageUrl("tzthistoryweituo");
                break;
            case 12396:
                buildPageUrl("tradetuishizhenliurl");
                break;
            case 12847:
                buildPageUrl("tztfundxieyiqianshuurl");
                if (!AppUtil.isEmpty(AppUtil.getParam("PARAM_JIJIN_CHAXUNDAIMA", false))) {
                    pageUrl = String.format(pageUrl, AppUtil.getParam("PARAM_JIJIN_CHAXUNDAIMA", false));
                    break;
                }
                break;
            case 16012:
                buildPageUrl("tzthkstockjychedanurl");
                break;
            case 16014:
                buildPageUrl("tztjymyhkchicang");
                break;
            case 16015:
                buildPageUrl("tztjyhkmore");
                break;
            case 16017:
                buildPageUrl("tztjymyhkchicangsamll");
                break;
            case 17601:
                buildPageUrl("tzttradeggqqgridurl");
                break;
            case 20013:
                buildPageUrl("otcdianzhihetongurl");
                break;
            case 50501:
                pageUrl = buildPageUrl("tzthtscshangchengurl");
                break;
            case 50521:
                pageUrl = buildPageUrl("tzthtscyingyetingurl");
                break;
            default:
                buildPageUrl("");
                break;
        }
        // On date-checked pages the address must carry begin and end dates. Placeholders are
        // appended only when neither parameter name appears, compared without regard to case; for
        // example, "q?x=1" becomes "q?x=1&begindate=%s&enddate=%s".
        if (pageUrl != null && com.zalravel.android.simple.app.AppConfig.needsDateCheck(pageInfo.pageType)) {
            if (pageUrl.toLowerCase().indexOf("begindate=") < 0 && pageUrl.toLowerCase().indexOf("enddate=") < 0) {
                pageUrl = pageUrl + (pageUrl.indexOf("?") >= 0 ? "&" : "?") + "begindate=%s&enddate=%s";
            }
            // Pages that get the date bar grow the body once by the date bar height. The only exception
            // is skipBodyOffset, which the constructor sets for page 1030 under broker 2700.
            if (!pageInfo.skipBodyOffset && !dateBarOffsetApplied) {
                m_pBodyRect.bottom += com.zalravel.android.simple.app.AppConfig.getDateBarHeight();
                dateBarOffsetApplied = true;
            }
            // String.format fills the first two %s in pageUrl with dateBegin and dateEnd, in that
            // order. With "/q?begindate=%s&enddate=%s", B and E, the result is
            // "/q?begindate=B&enddate=E". Any other % sequence in the address (e.g. "%E4") is
            // doubled first, so it stays as it is.
            pageUrl = String.format(pageUrl.replaceAll("%(?!s)", "%%"), pageInfo.beginDate, pageInfo.endDate);
        }
        // The title type is taken from the address only while none is set, so the first address
        // carrying a tzttitletype parameter fixes it. Keys are upper-cased and values URL-decoded
        // before the lookup, so the match ignores case. For example, if parseUrlParams yields
        // tztTitleType=2, the map holds TZTTITLETYPE=2 and setTitleType gets toInt of "2".
        if (pageInfo.getTitleType() <= 0) {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.clear();
            hashMap = WebUrlHandler.parseUrlParams(pageInfo.pageType, pageUrl);
            if (hashMap.size() > 0) {
                Map<String, String> hashMap2 = new HashMap<>();
                hashMap2.clear();
                for (Map.Entry<String,String> str : hashMap.entrySet()) {
                    hashMap2.put(str.getKey().toUpperCase(), Uri.decode(str.getValue()));
                }
                hashMap.clear();
                hashMap = hashMap2;
            }
            pageInfo.setTitleType(AppUtil.toInt(hashMap.get("tzttitletype".toUpperCase())));
        }
        return pageUrl;
    }

    public void clearUrl() {
        // Empties both the cached currentUrl and pageUrl, so the next buildPageUrl reads its
        // preference instead of reusing the old address.
        pageInfo.currentUrl = "";
        pageUrl = "";
    }

    public void goBackPageSuper() {
        // Lets callers close the page through the base class, bypassing this class's web-history
        // handling.
        super.BackPage();
    }

    public boolean canGoBackWeb() {
        // Returns false while the web view has not been built yet.
        return webView != null && webView.canGoBack();
    }

    public void showBottomPlaceholder() {
        // On a pad only, this swaps every child for a date panel with page code 1965, starts the
        // panel's request and adds the bottom bar again. The web view stays in webView, and
        // closeSubPage or the next button click puts it back.
        if (!com.zalravel.android.simple.app.AppConfig.config.isPhone) {
            removeAllViews();
            // The panel's bottom is the body bottom minus one tool bar height and the border
            // padding on both sides. For example, bottom 1000, tool bar 80 and padding 10 give
            // 900.
            this.placeholderView = new com.zalravel.android.simple.layout.detail.EntrustDatePage(com.zalravel.android.simple.app.AppConfig.activity, m_pView, 1965, new com.zalravel.android.simple.base.Rect2(m_pBodyRect.left, m_pBodyRect.top, m_pBodyRect.right, (m_pBodyRect.bottom - com.zalravel.android.simple.app.AppConfig.getToolBarHeight()) - (m_nBorderPadding * 2)));
            this.placeholderView.setBackgroundColor(AppUtil.backgroundColor);
            ((com.zalravel.android.simple.layout.detail.EntrustDatePage) this.placeholderView).createReq(false);
            addView(this.placeholderView);
            addBotomBtnBar(AppUtil.normalColor, 0);
        }
    }

    public void reloadStockPage() {
        // Substitutes the current stock code into every row address in place of the code used last
        // time, then loads the selected row; a blank stock code falls back to 600600. For example,
        // with lastStockCode A and current code B, each rows[i][2] goes through
        // buildKeyValue(addr, A, B), and on the first call A is null.
        String str = (FormBase.stockCode == null || FormBase.stockCode.trim().equals("")) ? "600600" : FormBase.stockCode;
        for (int i = 0; i < pageInfo.rows.length; i++) {
            pageInfo.rows[i][2] = com.zalravel.android.simple.app.AppConfig.buildKeyValue(pageInfo.rows[i][2], this.lastStockCode, str);
        }
        this.lastStockCode = str;
        // This reloads the row at currentIndex, so currentIndex must be within the bounds of
        // pageInfo.rows.
        loadFallback(pageInfo.rows[currentIndex][2]);
    }

    @Override
    public void onInit() {
        removeAllViews();
        if (com.zalravel.android.simple.app.AppConfig.config.brokerId == 1602 && (pageInfo.pageType == 50501 || pageInfo.pageType == 1287 || pageInfo.pageType == 50521 || pageInfo.pageType == 4614)) {
            addTitleBar();
        }
        // A new web view replaces any earlier one each time onInit runs, and the listeners are
        // attached to it below.
        webView = new TztWebView(this, getContext());
        webView.setWebServer(record.localWebServer);
        resolvePageUrl();
        int topOffset = 0;
        // topOffset reserves room above the web view for the views added in this switch.
        switch (pageInfo.pageType) {
            case 1152:
            case 10021:
                // On a pad, pages 1152 and 10021 get a popup title and split line, which take
                // three scaled text heights.
                if (!com.zalravel.android.simple.app.AppConfig.config.isPhone) {
                    String title = "";
                    switch (pageInfo.pageType) {
                        case 1152:
                            title = "资讯正文";
                            break;
                        case 10021:
                            title = "定投协议";
                            break;
                    }
                    m_PopWindowTitleTextView = newTopTextView(title);
                    addView(m_PopWindowTitleTextView);
                    PopTitleSplitLayout = newPopTitleSplit();
                    if (PopTitleSplitLayout != null) {
                        addView(PopTitleSplitLayout);
                    }
                    topOffset = record.scaleDp(record.textSize) * 3;
                    break;
                }
                break;
            // Page 1961 always reserves three scaled text heights for the reminder check box, plus
            // three more for a popup title on a pad; for example, a scaled text size of 16 gives
            // 48 on a phone and 96 on a pad. The check box starts checked when
            // record.showNoticeToday is false, and noticePending is cleared.
            case 1961:
                if (!com.zalravel.android.simple.app.AppConfig.config.isPhone) {
                    setGravity(1);
                    m_PopWindowTitleTextView = newTopTextView("公告");
                    addView(m_PopWindowTitleTextView);
                    topOffset = 0 + (record.scaleDp(record.textSize) * 3);
                }
                record.noticePending = false;
                topOffset += record.scaleDp(record.textSize) * 3;
                this.reminderCheckBox = new CheckBox(getContext());
                this.reminderCheckBox.setChecked(!record.showNoticeToday);
                this.reminderCheckBox.setText("当日不再显示此公告信息");
                this.reminderCheckBox.setOnCheckedChangeListener(new ServerCheckChangeListener(this));
                break;
        }
        int bottomOffset = 0;
        // bottomOffset reserves room for a bottom button bar. For the listed codes, brokers 1600
        // and 1602 reserve nothing, while other brokers rebuild m_arrButton through setToolBar and
        // reserve one tool bar height only if that produced buttons.
        switch (pageInfo.pageType) {
            case 1527:
            case 1533:
            case 1534:
            case 1535:
            case 1536:
            case 1624:
            case 1630:
            case 1631:
            case 1632:
            case 1636:
            case 1962:
            case 1966:
            case 4381:
            case 4382:
            case 4501:
            case 12847:
                if (AppConfig.config.brokerId != 1600) {
                    if (AppConfig.config.brokerId == 1602) {
                        bottomOffset = 0;
                        break;
                    } else {
                        setOrientation(LinearLayout.VERTICAL);
                        setToolBar();
                        if (m_arrButton != null && m_arrButton.length > 0) {
                            bottomOffset = com.zalravel.android.simple.app.AppConfig.getToolBarHeight();
                            break;
                        }
                    }
                }
                break;
        }
        int i = 0;
        // On a pad, popup-style pages get border padding on all four sides, and the web view width
        // shrinks by twice that padding. On a phone only page 1979 reserves a tool bar height, for
        // its own button bar.
        if (!com.zalravel.android.simple.app.AppConfig.config.isPhone) {
            if (pageInfo.pageType == 1152 || pageInfo.pageType == 1961 || pageInfo.pageType == 1074 || pageInfo.pageType == 1071 || pageInfo.pageType == 10021) {
                setPadding(m_nBorderPadding, m_nBorderPadding, m_nBorderPadding, m_nBorderPadding);
                i = m_nBorderPadding * 2;
            }
        } else if (pageInfo.pageType == 1979) {
            bottomOffset = com.zalravel.android.simple.app.AppConfig.getToolBarHeight();
        }
        // Height is body height minus bottomOffset, topOffset and titleBarHeight. For example,
        // body 1000, bottomOffset 80, topOffset 96 and titleBarHeight 0 give 824, while the
        // minimum height below subtracts only bottomOffset and stays at 920.
        webView.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth() - i, (GetBodyHeight() - bottomOffset) - topOffset - titleBarHeight));
        webView.setMinimumHeight(GetBodyHeight() - bottomOffset);
        webView.setTztWebViewClientUrlDealListener(new ServerWebUrlListener(this));
        webView.setTztWebViewProgressListener(new ServerWebProgressListener(this));
        webView.setTztWebViewAudioListener(new ServerWebAudioListener(this));
        // Loading starts before the web view is attached; loadFallback needs only webView to be
        // non-null.
        loadFallback(pageUrl);
        addView(webView);
        // Adds the views that sit below the web view. For the listed codes the bottom bar is added
        // only when the broker id is between 1000 and 1005 inclusive.
        switch (pageInfo.pageType) {
            case 1527:
            case 1533:
            case 1534:
            case 1535:
            case 1536:
            case 1624:
            case 1630:
            case 1631:
            case 1632:
            case 1636:
            case 1962:
            case 1966:
            case 4381:
            case 4382:
            case 4501:
            case 12847:
                if (!(AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602 || AppConfig.config.brokerId < 1000 || AppConfig.config.brokerId > 1005)) {
                    addBotomBtnBar(AppUtil.normalColor, 0);
                    return;
                }
                return;
            case 1961:
                // Places the reminder check box built above under the web view.
                addView(this.reminderCheckBox);
                return;
            case 1979:
                // Page 1979 adds a button bar one tool bar tall across the body width, with its
                // rows split from the olduserstockbar preference.
                com.zalravel.android.simple.base.Rect2 jinpinRect = new com.zalravel.android.simple.base.Rect2(m_pBodyRect.left, 0, m_pBodyRect.right, com.zalravel.android.simple.app.AppConfig.getToolBarHeight());
                View barView = new ButtonBarForm(com.zalravel.android.simple.app.AppConfig.activity, m_pView, pageInfo.pageType, jinpinRect);
                ((ButtonBarForm) barView).replaceRows(AppUtil.splitTable(AppConfig.getPreferences().getValue("olduserstockbar", 3)));
                barView.setLayoutParams(new LinearLayout.LayoutParams(jinpinRect.width(), jinpinRect.height()));
                addView(barView);
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode) {
        // Key code 4 is Android's back key. On the home page it asks the view group to confirm
        // exit; elsewhere it calls BackPage unless backKeyEnabled is false, in which case it also
        // asks to confirm exit. True is returned for every key code.
        switch (keyCode) {
            case 4:
                if (pageInfo.pageType == AppUtil.homePageId) {
                    ViewGroupBase page = record.getViewGroup(m_pView);
                    if (page != null) {
                        page.confirmExit();
                    }
                } else if (this.backKeyEnabled) {
                    BackPage();
                } else {
                    ViewGroupBase page2 = record.getViewGroup(m_pView);
                    if (page2 != null) {
                        page2.confirmExit();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** Closes the 1965 date panel shown over the web view and restores the web view and its bar. */
    public void closeSubPage() {
        // Gives the same restoration as the first step of onbtnClicked, and does nothing when no
        // panel is showing.
        if (this.placeholderView != null) {
            removeAllViews();
            this.placeholderView = null;
            addView(webView);
            addBotomBtnBar(AppUtil.normalColor, 0);
        }
    }

    @Override
    public void onbtnClicked(ButtonEvent btnEvent) {
        // Any click first closes the date panel if it is showing and restores the web view and
        // bottom bar; removed records that this happened.
        boolean removed = false;
        if (this.placeholderView != null) {
            removeAllViews();
            this.placeholderView = null;
            addView(webView);
            addBotomBtnBar(AppUtil.normalColor, 0);
            removed = true;
        }
        switch (btnEvent.buttonId) {
            case 1000:
                ChangePage(btnEvent.buttonId, false);
                return;
            case 1105:
                // On a phone, 1105 closes the page through the base class without stepping back in
                // the web history. On a pad it calls BackPage only when no panel was just closed,
                // so the first press only dismisses the panel.
                if (com.zalravel.android.simple.app.AppConfig.config.isPhone) {
                    super.BackPage();
                    return;
                } else if (!removed) {
                    BackPage();
                    return;
                } else {
                    return;
                }
            case 4381:
                // Button 4381 acts only on page 4501, where it changes to page 4503.
                switch (pageInfo.pageType) {
                    case 4501:
                        ChangePage(4503, true);
                        return;
                    default:
                        return;
                }
            default:
                // On a pad the page reuses itself for the listed button codes: the cached address
                // is cleared, the address for the button's code is built, pageType becomes that
                // code, and the title and content are refreshed. An unlisted code returns after
                // clearUrl with nothing loaded, and 1140 opens a pad page instead.
                if (!com.zalravel.android.simple.app.AppConfig.config.isPhone) {
                    clearUrl();
                    switch (btnEvent.buttonId) {
                        case 1012:
                            buildPageUrl("tzthomepage");
                            break;
                        case 1140:
                            record.openPadPage((PadViewGroup) record.getViewGroup(m_pView), btnEvent.buttonId, "快递设置", true);
                            return;
                        case 1527:
                            buildPageUrl("tztyujingurl");
                            break;
                        case 1533:
                            buildPageUrl("tztkefuqaurl");
                            break;
                        case 1534:
                            buildPageUrl("tztkefuonlineurl");
                            break;
                        case 1535:
                            buildPageUrl("tztkefumyurl");
                            break;
                        case 1536:
                            buildPageUrl("tztkefurexianurl");
                            break;
                        case 1609:
                            buildPageUrl("tztindexurl");
                            break;
                        case 1624:
                            buildPageUrl("tztmonijiaoyiurl");
                            break;
                        case 1630:
                            buildPageUrl("tzttouzikuaidiurl");
                            break;
                        case 1631:
                            buildPageUrl("tzttouzikuaidishoucangjiaurl");
                            break;
                        case 1632:
                            buildPageUrl("tzttouzikuaidishoujianxiangurl");
                            break;
                        case 1962:
                            buildPageUrl("tztchaogen");
                            break;
                        case 1963:
                            buildPageUrl("tztchaogensetting");
                            break;
                        case 1966:
                            buildPageUrl("tztgerenzhongxinurl");
                            break;
                        case 1969:
                            // Read straight from the preference, so this address skips
                            // PARAM_HTTPServer and the local rewrite.
                            pageUrl = AppConfig.getPreferences().getValue("tztchangepasswordurl", 1);
                            break;
                        case 2101:
                            buildPageUrl("tztjyhomeurl");
                            break;
                        case 2105:
                            buildPageUrl("tztjychedanurl");
                            break;
                        case 2108:
                            buildPageUrl("tzttodayweituo");
                            break;
                        case 2121:
                            buildPageUrl("tzthistorytrade");
                            break;
                        case 2533:
                            buildPageUrl("tztjymystockcode");
                            break;
                        case 3004:
                            buildPageUrl("tztjymychicang");
                            break;
                        case 4380:
                            buildPageUrl("tztfundfxcpurl");
                            break;
                        default:
                            return;
                    }
                    // setTitle fills pageInfo.title only when it is empty, so the previous title
                    // stays unless something has cleared it.
                    pageInfo.pageType = btnEvent.buttonId;
                    setTitle();
                    ensureRecordReady();
                    if (!com.zalravel.android.simple.app.AppConfig.config.isPhone) {
                        loadFallback(pageUrl);
                    }
                    if (m_PopWindowTitleTextView != null) {
                        setTitle();
                        m_PopWindowTitleTextView.setText(pageInfo.title);
                    }
                    RefreshLayout();
                    return;
                }
                // On a phone, every other button goes to the base class.
                super.onbtnClicked(btnEvent);
                return;
        }
    }

    public boolean updateTitleState() {
        // Returns true only for codes 1543, 1621, 1564, 1565, 1566 and 1567, which tells
        // createBackReq to skip the base class's handling.
        boolean isOffline;
        if (pageInfo.pageType == 1543 || pageInfo.pageType == 1621 || pageInfo.pageType == 1566 || pageInfo.pageType == 1565 || pageInfo.pageType == 1564 || pageInfo.pageType == 1567) {
            isOffline = false;
        } else {
            isOffline = true;
        }
        // The web page's own title is copied only for special-code-C pages outside the listed
        // codes. An empty web title still clears the custom title view but keeps pageInfo.title.
        if (!(webView == null || !com.zalravel.android.simple.app.AppConfig.isSpecialCodeC(pageInfo.pageType) || !  isOffline)) {
            String title = webView.getTitle();
            if (!AppUtil.isEmpty(title)) {
                pageInfo.title = title;
            }
            if (this.titleView != null) {
                this.titleView.setText(title);
            }
        }
        // refreshTitle runs whenever a title is known, for any code.
        if (!AppUtil.isEmpty(pageInfo.title)) {
            refreshTitle();
        }
        return !isOffline;
    }

    public String getBaseUrl() {
        // Returns pageInfo.currentUrl without its query string, so "h/p.html?a=1" gives
        // "h/p.html". An address without a question mark, or an empty one, comes back unchanged.
        // Under broker 2700, when the stripped address equals the tztindexurl preference, the
        // result is empty.
        String baseUrl = pageInfo.currentUrl;
        if (!AppUtil.isEmpty(pageInfo.currentUrl)) {
            int queryIndex = pageInfo.currentUrl.indexOf("?");
            if (queryIndex >= 0) {
                baseUrl = pageInfo.currentUrl.substring(0, queryIndex);
                if (AppConfig.config.brokerId == 2700 && baseUrl.equals(AppConfig.getPreferences().getValue("tztindexurl", 1))) {
                    baseUrl = "";
                }
            }
        }
        return baseUrl;
    }

    public boolean isWebPage() {
        // True on a pad for special-code-C pages, and setTitle then writes the title into the
        // popup title view instead of calling refreshTitle.
        return !AppConfig.config.isPhone && AppConfig.isSpecialCodeC(pageInfo.pageType);
    }

    public void addTitleBar() {
        // Builds a custom title bar for the broker 1602 pages chosen in onInit, sized to the body
        // width and the view group's top height. It is visible only for page 4614, but it is added
        // in every case, and titleView is kept so updateTitleState can write into it.
        LinearLayout titleBar = new LinearLayout(getContext());
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), record.getViewGroup(m_pView).topBounds.height()));
        titleBar.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlebarbg"));
        // Gravity 19 is center-vertical plus left, and 17 used below is center.
        titleBar.setGravity(19);
        LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(TitleLayout.backWidth, -2);
        // The left margin of centerWidth minus backWidth, added to a width of backWidth, puts the
        // back image's right edge at centerWidth from the left.
        backParams.setMargins(TitleLayout.centerWidth - TitleLayout.backWidth, record.scaleDp(2), 0, record.scaleDp(2));
        backParams.gravity = 17;
        ImageView backBtn = new ImageView(getContext());
        backBtn.setLayoutParams(backParams);
        backBtn.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_navbarbackbg"));
        backBtn.setOnClickListener(new BackClickListener(this));
        Button actionBtn = new Button(getContext());
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(-2, -2);
        btnParams.gravity = 17;
        // Codes 50501 and 1287 show an icon-only action button, while 4614 and all others show
        // text with different margins.
        if (pageInfo.pageType == 50501) {
            actionBtn.setText("");
            actionBtn.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzttitlewebquerystock"));
        } else if (pageInfo.pageType == 1287) {
            actionBtn.setText("");
            actionBtn.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzttitlewebquerystock"));
        } else if (pageInfo.pageType == 4614) {
            btnParams.setMargins(record.scaleDp(8), 0, record.scaleDp(8), 0);
            actionBtn.setText("功能");
            actionBtn.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlerightbtnbg"));
        } else {
            btnParams.setMargins(record.scaleDp(8), record.scaleDp(8), record.scaleDp(8), record.scaleDp(8));
            actionBtn.setText("在线客服");
            actionBtn.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlerightbtnbg"));
        }
        actionBtn.setLayoutParams(btnParams);
        actionBtn.setTextColor(AppUtil.normalColor);
        actionBtn.setTextSize(record.textSize);
        actionBtn.setOnClickListener(new NavigateClickListener(this));
        // The title width is the body width minus three TitleLayout.centerWidth minus
        // record.scaleDp(-2), and a height of -1 fills the bar.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(((GetBodyWidth() - (TitleLayout.centerWidth * 2)) - record.scaleDp(-2)) - TitleLayout.centerWidth, -1);
        titleParams.gravity = 17;
        this.titleView = new TextView(getContext());
        this.titleView.setLayoutParams(titleParams);
        this.titleView.setGravity(17);
        this.titleView.setTextColor(this.titleColor);
        this.titleView.setTextSize(record.textSize + 2);
        this.titleView.setText("");
        this.titleView.getPaint().setFakeBoldText(true);
        this.titleView.setSingleLine();
        titleBar.addView(backBtn);
        titleBar.addView(this.titleView);
        titleBar.addView(actionBtn);
        if (pageInfo.pageType != 4614) {
            titleBar.setVisibility(View.GONE);
        }
        addView(titleBar);
    }

    @Override
    public byte[] setData(com.zalravel.android.simple.base.LinkRequest req) throws Exception {
        // Builds outgoing request data by action: 2 for the version request and 41047 for the
        // query. Other actions get null.
        switch (req.action) {
            case 2:
                return buildVersionData(req);
            case 41047:
                return buildQueryData(req);
            default:
                return null;
        }
    }

    @Override
    public void setTitle() {
        // Assigns a default title only when pageInfo.title is null or empty. If the start page
        // code is 1609, every page takes record.homeTitle; otherwise the page code chooses fixed
        // text, an empty title, a stock title from the view group, or, for unlisted codes, a
        // broker default or the PARAM_TITLE parameter.
        if (pageInfo.title == null || pageInfo.title.equals("")) {
            if (com.zalravel.android.simple.app.AppConfig.config.startPageCode == 1609) {
                pageInfo.title = record.homeTitle;
            } else {
                switch (pageInfo.pageType) {
                    case 1011:
                        pageInfo.title = "互动社区";
                        break;
                    case 1013:
                        pageInfo.title = "软件充值";
                        break;
                    case 1017:
                        if (AppUtil.isEmpty(pageInfo.title)) {
                            pageInfo.title = "版本信息";
                            break;
                        }
                        break;
                    case 1030:
                        if (com.zalravel.android.simple.app.AppConfig.config.brokerId == 1600||com.zalravel.android.simple.app.AppConfig.config.brokerId==1602) {
                            pageInfo.title = "系统设置";
                            break;
                        } else {
                            pageInfo.title = "服务中心";
                            break;
                        }
                    case 1524:
                        pageInfo.title = "激活帮助";
                        break;
                    case 1527:
                        if (com.zalravel.android.simple.app.AppConfig.config.brokerId == 1300||com.zalravel.android.simple.app.AppConfig.config.brokerId==1202) {
                            pageInfo.title = "";
                            break;
                        } else {
                            pageInfo.title = "预警设置";
                            break;
                        }
                    case 1533:
                        pageInfo.title = "常见问题";
                        break;
                    case 1534:
                        pageInfo.title = "全部提问";
                        break;
                    case 1535:
                        pageInfo.title = "我的提问";
                        break;
                    case 1536:
                        pageInfo.title = "客服热线";
                        break;
                    case 1549:
                        pageInfo.title = "客服电话";
                        break;
                    case 1609:
                        pageInfo.title = "";
                        break;
                    case 1610:
                        // Page 1610 returns before either title view is updated.
                        return;
                    case 1623:
                        pageInfo.title = "投资者教育";
                        break;
                    case 1624:
                        if (AppUtil.isEmpty(pageInfo.title)) {
                            pageInfo.title = "模拟交易";
                            break;
                        }
                        break;
                    case 1630:
                        pageInfo.title = "投资快递";
                        break;
                    case 1631:
                        pageInfo.title = "收藏夹";
                        break;
                    case 1632:
                        pageInfo.title = "收件箱";
                        break;
                    case 1636:
                        if (!(record.getViewGroup(m_pView) == null || record.getViewGroup(m_pView).getPageView(null) == null || record.getViewGroup(m_pView).getPageView(null).getPageType() == pageInfo.pageType)) {
                            pageInfo.title = "";
                            break;
                        }
                        break;
                    case 1901:
                        pageInfo.title = "我的空间";
                        break;
                    case 1902:
                        pageInfo.title = "预约开户";
                        break;
                    case 1903:
                        pageInfo.title = "示例公告";
                        break;
                    case 1904:
                        pageInfo.title = "营业部信息";
                        break;
                    case 1908:
                        pageInfo.title = "精品资讯";
                        break;
                    case 1909:
                        pageInfo.title = "投资教育";
                        break;
                    case 1910:
                        pageInfo.title = "专线客服";
                        break;
                    case 1911:
                        pageInfo.title = "在线提问";
                        break;
                    case 1912:
                        pageInfo.title = "在线留言";
                        break;
                    case 1913:
                        pageInfo.title = "客户经理";
                        break;
                    case 1914:
                        pageInfo.title = "在线提问";
                        break;
                    case 1915:
                        pageInfo.title = "在线留言";
                        break;
                    case 1943:
                        pageInfo.title = "财经中心";
                        break;
                    case 1946:
                        // Page 1946 asks the view group for a stock title, so
                        // record.getViewGroup(m_pView) must be non-null here.
                        pageInfo.title = record.getViewGroup(m_pView).buildStockTitle(1);
                        break;
                    case 1950:
                        pageInfo.title = "服务条款";
                        break;
                    case 1951:
                        pageInfo.title = "营业网点";
                        break;
                    case 1960:
                        // On a pad, pages 1960 and 1961 return here without a title and without
                        // updating the title views; onInit gives 1961 its own popup title.
                        if (!com.zalravel.android.simple.app.AppConfig.config.isPhone) {
                            return;
                        }
                        pageInfo.title = "投保服务";
                        break;
                    case 1961:
                        if (!com.zalravel.android.simple.app.AppConfig.config.isPhone) {
                            return;
                        }
                        pageInfo.title = "公告";
                        break;
                    case 1962:
                        pageInfo.title = "我的炒跟";
                        break;
                    case 1963:
                        pageInfo.title = "炒跟设置";
                        break;
                    case 1966:
                        pageInfo.title = "";
                        break;
                    case 1969:
                        pageInfo.title = "修改密码";
                        break;
                    case 1970:
                        pageInfo.title = "黄金资讯";
                        break;
                    case 1971:
                        pageInfo.title = "期货资讯";
                        break;
                    case 1979:
                        pageInfo.title = "精品资讯";
                        break;
                    case 1980:
                        pageInfo.title = "示例宝介绍";
                        break;
                    case 1981:
                        pageInfo.title = "风险提示";
                        break;
                    case 2129:
                        pageInfo.title = "银证转账";
                        break;
                    case 2162:
                        pageInfo.title = "小额贷";
                        break;
                    case 2533:
                        pageInfo.title = "持仓查询";
                        break;
                    case 2671:
                        pageInfo.title = "基金定投业务说明";
                        break;
                    case 4019:
                        pageInfo.title = "银证转账";
                        break;
                    case 4381:
                        if (!(com.zalravel.android.simple.app.AppConfig.config.brokerId == 1600||com.zalravel.android.simple.app.AppConfig.config.brokerId==1602)) {
                            break;
                        } else {
                            pageInfo.title = "风险测评";
                            break;
                        }
                    case 4382:
                        if (!(com.zalravel.android.simple.app.AppConfig.config.brokerId == 1600||com.zalravel.android.simple.app.AppConfig.config.brokerId==1602)) {
                            break;
                        } else {
                            pageInfo.title = "电子合同";
                            break;
                        }
                    case 4639:
                        pageInfo.title = "权限设置";
                        break;
                    case 10021:
                        if (com.zalravel.android.simple.app.AppConfig.config.isPhone) {
                            break;
                        } else {
                            pageInfo.title = "";
                            break;
                        }
                    case 10061:
                        pageInfo.title = "详细";
                        break;
                    case 12333:
                    case 15031:
                        pageInfo.title = "待发新股";
                        break;
                    case 12334:
                    case 15032:
                        pageInfo.title = "已发新股";
                        break;
                    case 12396:
                        pageInfo.title = "退市整理";
                        break;
                    case 12847:
                        pageInfo.title = "协议签署";
                        break;
                    case 20013:
                        pageInfo.title = "OTC电子合同";
                        break;
                    case 50501:
                        pageInfo.title = "商城首页";
                        break;
                    case 50521:
                        pageInfo.title = "掌上营业厅";
                        break;
                    default:
                        // For unlisted codes, broker 2700 uses a fixed default and the others take
                        // the PARAM_TITLE parameter.
                        if (com.zalravel.android.simple.app.AppConfig.config.brokerId == 2700) {
                            if (AppUtil.isEmpty(pageInfo.title)) {
                                pageInfo.title = "示例门户";
                                break;
                            }
                        } else if (AppUtil.isEmpty(pageInfo.title)) {
                            pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);
                            break;
                        }
                        break;
                }
            }
        }
        // Pad web pages show the title in the popup title view when one exists. Every other page
        // goes through refreshTitle.
        if (isWebPage()) {
            if (m_PopWindowTitleTextView != null) {
                m_PopWindowTitleTextView.setText(pageInfo.title);
                return;
            }
            return;
        }
        AppUtil.getParam("PARAM_TITLE", true);
        refreshTitle();
    }

    @Override
    public void setToolBar() {
        // Chooses the button bar preference for the page code and splits it into m_arrButton,
        // which onInit reads to size the bottom offset. When no bar applies, m_arrButton keeps
        // what it held. Codes 1533 to 1536 get a bar only under brokers 1000 to 1003, and the four
        // fund codes only when the broker is neither 1600 nor 1602.
        String barName = "";
        switch (pageInfo.pageType) {
            case 1527:
                barName = "yujingajaxbar";
                break;
            case 1533:
            case 1534:
            case 1535:
            case 1536:
                if (com.zalravel.android.simple.app.AppConfig.config.brokerId >= 1000 && com.zalravel.android.simple.app.AppConfig.config.brokerId <= 1003) {
                    barName = "kefuonlinebar";
                }
                break;
            case 1624:
                barName = "monichaoguajaxbar";
                break;
            case 1630:
            case 1631:
            case 1632:
            case 1636:
                barName = "touzhikuaidiajaxbar";
                break;
            case 1962:
            case 1966:
                barName = "chaogenajaxbar";
                break;
            case 4381:
            case 4382:
            case 4501:
            case 12847:
                if (!(com.zalravel.android.simple.app.AppConfig.config.brokerId == 1600||com.zalravel.android.simple.app.AppConfig.config.brokerId==1602)) {
                    barName = "fundfxjss";
                }
                break;
        }
        if (barName.length() > 0) {
            m_arrButton = AppUtil.splitTable(AppConfig.getPreferences().getValue(barName, 9));
        }
    }
}
