/*
 * Builds and runs the app's home screen: a sliding menu whose left side is a user-center web page
 * and whose content is a title bar, a page container that holds one page at a time, and a bottom
 * toolbar. onInit builds the whole view tree from the start page type stored in
 * PARAM_ACTIONPAGETYPE_PARAM. switchPage (toolbar buttons) and selectPage (title tabs) then swap
 * the page in pageContainer, using pageManager to cache one view per page type and to remember
 * which tab each toolbar page last showed. Login changes are tracked through lastLoginState and
 * lastAccount, and checkAccountChange and refreshWebViews reload the web pages when either
 * changes. pendingLink and pendingPageType hold what to open once a login finishes, and
 * createBackReq consumes them when the user returns to this page.
 */
package com.zalravel.android.simple.layout.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.app.WebTradeHandler;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.FileSyncManager;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.toolbar.LoginPage;
import com.zalravel.android.simple.layout.toolbar.TableButtonPage;
import com.zalravel.android.simple.layout.toolbar.ToolbarCallbackPage;
import com.zalravel.android.simple.layout.toolbar.ToolbarHandler;
import com.zalravel.android.simple.layout.toolbar.WebFormPage;
import com.zalravel.android.simple.layout.userstock.AssetPage;
import com.zalravel.android.simple.net.LocalWebServer;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.data.ServerState;
import com.zalravel.android.simple.tool.scrollerview.ViewStateListener;
import com.zalravel.android.simple.tool.scrollerview.TztSlindingMenu;
import com.zalravel.android.simple.tool.softupdatetip.TztSoftUpdateTipView;
import com.zalravel.android.simple.tool.web.TztWebView;
import com.zalravel.android.simple.tool.web.TztWebViewClientUrlDealListener;
import com.zalravel.android.simple.tool.web.TztWebViewProgressListener;

import java.util.Map;

/**
 * Field initializers run after the PageLayout constructor returns, so the listeners below already
 * hold this page, while the views they touch only exist once onInit has run.
 */
public class HomePage extends PageLayout {

    public LinearLayout pageContainer;         //页面Container
    public ToolbarCallbackPage toolBar;                  //工具条
    public TextView titleText;                 //标题
    public ImageView searchButton;             //搜索按钮
    public Button onlineServiceButton;             //在线客服按钮
    public TextView leftTab, rightTab;
    public LinearLayout tabLayout;
    public ImageView menuButton;               //菜单
    public ImageView leftHandle;
    public View currentPage;           //当前页面
    public View userCenterPage;        //左侧菜单页面
    /**
     * Both heights are set in onInit from the edition's config and are subtracted from the body
     * height to size pageRect; they stay 0 until then.
     */
    public int titleBarHeight = 0;
    public int bottomBarHeight = 0;

    /**
     * Page type of the title tab shown now (leftTab or rightTab), or 0 when the toolbar page has
     * no tabs; updateTabs and selectPage set it, and DealDialogAction checks it for 50522.
     */
    public int subPageType = 0;
    /**
     * pageRect is the area a content page gets (body height less both bars); menuRect is the left
     * menu area, body width less menuOffset.
     */
    public Rect2 pageRect = null, menuRect = null;
    public TztSlindingMenu slidingMenu;    //滑动窗口菜单
    /**
     * Evaluated right after super(...) returns, so the PageLayout constructor must already have
     * set record and m_pView.
     */
    public ViewGroupBase viewGroup = record.getViewGroup(m_pView);
    /**
     * Address and login type to open after a login; DealDialogAction and dealAction fill it,
     * createBackReq runs it and then empties it with update("", "").
     */
    public ServerState pendingLink = new ServerState();  //登录成功后需要打开的链接

    /**
     * Read in the constructor; createReq compares it with the current web page's URL through
     * isHomeUrl before running javascript hot().
     */
    public String homeUrl = "";
    /**
     * Both start as the title text color, so until resetColors gives them different values the
     * selected tab differs from the other only by the +4 text size that updateTabs and selectPage
     * apply.
     */
    public int selectedColor = AppUtil.titleTextColor, unselectedColor = selectedColor;  //高亮字体颜色

    /**
     * Compared with AppConfig.tradeLoggedIn in checkAccountChange; because it starts false, the
     * first check made while logged in counts as a change and forces a refresh.
     */
    public boolean lastLoginState = false;   //上次登录状态
    /**
     * Lets createReq call createReqWithoutLink only on its first call.
     */
    public boolean pendingInit = true;
    public boolean pendingRefresh = true;

    /**
     * 个人中心首页回调函数
     */
    public TztWebViewClientUrlDealListener userCenterUrlListener = new WebUrlListener(this);

    /**
     * 各子页面回调函数
     */
    public TztWebViewClientUrlDealListener pageUrlListener = new WebUrlLoadingListener(this);

    /**
     * Web页面进度条监听
     */
    public TztWebViewProgressListener progressListener = new WebProgressListener(this);
    /**
     * Width in pixels of the strip of content left showing when the menu is open; onInit sets the
     * menu width to body width minus this value, and it is also the width of leftHandle.
     */
    public int menuOffset;

    public View.OnClickListener tabClickListener = new TabClickListener(this);

    public ToolbarHandler toolBarListener = new ToolBarSelectListener(this);

    public View.OnTouchListener menuTouchListener = new PageTouchListener(this);
    /**
     * Page type to open after a login; createBackReq selects it only if the user is now logged in
     * and resets it to 0 either way, so it is acted on at most once.
     */
    public int pendingPageType = 0;
    /**
     * Account last seen by refreshWebViews; starting empty, the first logged-in account always
     * counts as a switch.
     */
    public String lastAccount = "";        //上一帐号

    public ViewStateListener slidingListener = new UpdateTipListener(this);
    /**
     * Holds one cached view per page type plus the tab state per toolbar page, which switchPage,
     * selectPage, updateTabs and the logout paths all read or clear.
     */
    public PageStateCache pageManager = new PageStateCache();

    /**
     * HomePage 构造函数
     *
     * @param context
     * @param parent       父容器
     * @param initPageType 起始页面
     * @param pRect        页面大小
     */
    public HomePage(Activity context, View parent, int initPageType, Rect2 pRect) {
        // The body rect and listeners set up here are needed by everything below, so this call has
        // to come first.
        super(context, parent, pRect, initPageType, false);

        // pageManager.updateParam runs only when neither a start page type nor an HTTP server URL
        // has been stored yet.
        String serverURL = AppUtil.getParam("PARAM_HTTPServer", false);
        String actionURL = AppUtil.getParam("PARAM_ACTIONPAGETYPE_PARAM", false);
        if (actionURL == null || actionURL.length() <= 0) {
            if (AppUtil.isEmpty(serverURL)) {
                pageManager.updateParam();
            }
        }
        AppConfig.isHttpServerStarted = true;

        // This page draws its own title bar and toolbar, so the inherited body rect is recomputed
        // without them; onInit derives pageRect from it and must therefore run after these two
        // lines.
        m_pBodyRect = setHaveNotToolBar(true, m_pBodyRect);
        m_pBodyRect = setHaveNotTitleBar(m_pBodyRect);

        //文件同步管理器
        FileSyncManager.init();

        // menuOffset must be set before onInit computes the menu width, and the colors before
        // buildTitleTabs paints the title text.
        initMenuOffset();
        resetColors();
        onInit();

        // A stored URL that starts with the fixed local address is rebased onto the running local
        // server: the fixed address followed by "/index.htm" becomes LocalWebServer.getServerUrl()
        // + "/index.htm"; any other URL is kept as it is.
        homeUrl = AppConfig.getPreferences().getValue("tzthtschomepagecenterurl", 1);
        if (homeUrl.startsWith("http://127.0.0.1:8888")) {
            homeUrl = LocalWebServer.getServerUrl() + homeUrl.substring("http://127.0.0.1:8888".length(), homeUrl.length());
        }

        // Runs after onInit, so menuButton already exists when the badge icon is applied.
        if (record.noReadMsgCount > 0)
            setHotNotification();

        // Startup order: optional popup, unique id request, optional startup page, then the
        // session is marked started.
        openPopupPage();
        requestUniqueId();
        openStartupPage();
        refreshSession();
    }

    /**
     * Fixes the open-menu content strip at 50 dp, converted to pixels by record.scaleDp.
     */
    public void initMenuOffset() {
        this.menuOffset = record.scaleDp(50);
    }

    public void resetColors() {
        selectedColor = AppUtil.titleTextColor;
        unselectedColor = selectedColor;
    }

    public boolean isHandledUrl(String url) {
        return false;
    }

    /**
     * Any non-empty URL is passed to the view group as action 0; true is returned even when
     * nothing was passed on, so callers treat every URL as consumed.
     */
    public boolean dealUrl(String urlStr, String strTxt) {
        if (!AppUtil.isEmpty(urlStr) && record.getViewGroup(m_pView) != null) {
            record.getViewGroup(m_pView).handleUrlAction(this, 0, urlStr);
        }
        return true;
    }

    /**
     * 处理页面发起的动作
     *
     * @param view   发起动作的页面
     * @param action 动作号
     * @param url    链接
     * @param map    参数
     * @return 是否已处理
     */
    public boolean dealAction(View view, int action, String url, Map<String, String> map) {
        // The raw action is first mapped by AppUtil.getActionType, and every case below tests that
        // mapped value.
        int actionType = AppUtil.getActionType(action);
        boolean handled;
        switch (actionType) {
            // The menu is closed first; switchPage then sets the toolbar page to 1131, so that
            // selectPage stores the 1516 tab state under 1131.
            case 1516: {
                if (slidingMenu.isLeftOpen()) {
                    slidingMenu.toggleLeft();
                }
                toolBar.reselHxscToolbar(1131);
                switchPage(null, 1131);
                selectPage(actionType, null);
                handled = true;
                break;
            }
            // Brokers 1602, 3100 and 1502 skip the block below and use the last branch: a logout
            // confirm (945) when trade-logged-in, otherwise an "already logged out" notice (941).
            case 2128:
                if (AppConfig.config.brokerId != 1602 && AppConfig.config.brokerId != 3100
                        && AppConfig.config.brokerId != 1502) {
                    // Broker 2103 counts a margin (rzrq) login as well as a trade login when
                    // choosing between the notice and the confirm.
                    if (AppConfig.config.brokerId == 2103) {
                        if (!AppConfig.tradeLoggedIn && !AppConfig.rzrqLoggedIn) {
                            startDialog(941, "", "当前没有账号登录!", 1);
                        } else {
                            startDialog(945, "", "确定要退出当前帐号?", 5);
                        }
                        handled = true;
                        break;
                    }
                    // For other brokers, with no "content" in the map the logout runs at once
                    // through DealDialogAction(2128, 23, url); with content a dialog built from
                    // the map's title and content asks first. When not logged in nothing is shown,
                    // yet the action still counts as handled.
                    if (AppConfig.tradeLoggedIn) {
                        if (AppUtil.isEmpty(map.get("content"))) {
                            DealDialogAction(actionType, 23, map.get("url"));
                        } else {
                            startDialog(2128, map.get("title"), map.get("content"), 5);
                        }
                    }
                    handled = true;
                    break;
                }
                if (AppConfig.tradeLoggedIn) {
                    startDialog(945, "", "确定要退出当前帐号?", 5);
                } else {
                    startDialog(941, "", "当前没有账号登录!", 1);
                }
                handled = true;
                break;
            // Login request from a web page; it may first log out, then either runs the link at
            // once or saves it in pendingLink and falls through to default so the view group opens
            // the login.
            case 10090: {
                String loginKind = map.get("loginkind");
                String loginType = map.get("logintype");
                // With quittrade=1 the current login is dropped first, and the logout code follows
                // logintype: "2" gives 4043, "8" gives 17998, anything else gives 2128.
                if (AppUtil.toInt(map.get("quittrade")) == 1) {
                    if ("2".equals(loginType)) {
                        record.logoutHandle2(4043, null, 0, false);
                    } else if ("8".equals(loginType)) {
                        record.logoutHandle2(17998, null, 0, false);
                    } else {
                        record.logoutHandle2(2128, null, 0, false);
                    }
                }
                // When pendingLink accepts this login type, the link runs in the calling page with
                // no login step: the url, or the JS function when url is empty. view must be a
                // WebFormPage here.
                if (pendingLink.isTypeEnabled(loginType)) {
                    String linkUrl = map.get("url");
                    if (AppUtil.isEmpty(linkUrl)) {
                        ((WebFormPage) view).webView.getCurWebView().loadUrl("javascript:" + map.get("jsfuncname"));
                    } else {
                        ((WebFormPage) view).loadFallback(linkUrl);
                    }
                    handled = true;
                    break;
                }
                // Link to open after the login: the url, else "javascript:" plus jsfuncname, else
                // it stays empty.
                String linkUrl = map.get("url");
                if (AppUtil.isEmpty(linkUrl)) {
                    linkUrl = map.get("jsfuncname");
                    if (!AppUtil.isEmpty(linkUrl)) {
                        linkUrl = "javascript:" + linkUrl;
                    }
                }
                if (AppUtil.isEmpty(loginType)) {
                    loginType = "1";
                }
                // With logintype missing (so "1") and no loginkind, the stored value is
                // "loginkind=1"; otherwise loginkind is used as given.
                AppUtil.setParam("PARAM_ACTIONPAGETYPE_PARAM", "loginkind=" + (loginType.equals("1") && AppUtil.isEmpty(loginKind) ? "1" : loginKind));
                AppUtil.setParam("PARAM_TRADELOGIN_NEEDBACK", "1");
                // A fresh ServerState replaces the shared one rather than being changed in place,
                // and there is no break, so control falls into default.
                pendingLink = new ServerState();
                pendingLink.update(linkUrl, loginType);
            }
            // 继续交由页面处理
            default:
                // Only pages that implement WebTradeHandler are forwarded; returning false tells
                // the caller that this page did not consume the action.
                if (viewGroup != null && view instanceof WebTradeHandler) {
                    viewGroup.handleUrlAction((WebTradeHandler) view, actionType, url);
                }
                handled = false;
                break;
            // Opens whatever activity the configured dialog handler builds for this action; it
            // counts as handled even when there is no handler or no intent.
            case 10320:
                if (AppConfig.config.getDialogHandler() != null) {
                    Intent intent = AppConfig.config.getDialogHandler().createIntent(this, actionType, null);
                    if (intent != null) {
                        AppConfig.activity.startActivity(intent);
                    }
                }
                handled = true;
                break;
        }
        return handled;
    }

    /**
     * 从 下载线程或接口返回数据调用，线程安全
     */
    @Override
    public synchronized void getData(LinkRequest req) throws Exception {
        // A 44802 answer with a non-empty uniqueid is kept in AppConfig.hqContent, saved, and the
        // message service is started; an empty answer leaves hqContent as it was, so
        // requestUniqueId asks again on the next return.
        switch (req.action) {
            case 44802: {
                String uniqueid = req.responseData.getString("uniqueid");
                if (uniqueid != null && uniqueid.length() > 0) {
                    AppConfig.hqContent = uniqueid;
                    AppConfig.saveRecordQuietly(uniqueid);
                    startMsgService();
                }
            }
            break;
        }
    }

    @Override
    public byte[] setData(LinkRequest req) throws Exception {
        // For 44802 the request is only started; no body is built, and null is returned for every
        // action.
        switch (req.action) {
            case 44802: {
                req.startRequest();
            }
            break;
        }
        return null;
    }

    @Override
    public void DealDialogAction(int i, int action, String url) {
        // The first argument is the dialog that answered, and action is the answer code the caller
        // passes (4 or 23 here).
        switch (action) {
            case 4:
                // Dialog 945 with answer 4: logs out through logoutHandle2, drops cached pages,
                // and when the menu is open queues the logged-out user-center URL to open on
                // return; checkAccountChange then reloads the web pages for the new login state.
                if (i == 945) {
                    record.refreshFlag = true;
                    record.setRefreshEnable();
                    if (viewGroup != null) {
                        record.logoutHandle2(2128, HomePage.this, 2128, false);
                        pageManager.clearMaps();

                        String loginURL = "";
                        if (slidingMenu.isLeftOpen()) {
                            loginURL = AppConfig.getPreferences().getValue("tztgerenzhongxinurl", 1);
                        }
                        pendingLink.update(loginURL, "");

                        checkAccountChange();


                        // Sends action 10090 to the view group for the user-center page, then
                        // opens the caller's url, if any, in the current web page.
                        HomePage.this.viewGroup.handleUrlAction((WebFormPage) HomePage.this.userCenterPage, 10090, "");
                        if (!AppUtil.isEmpty(url) && currentPage instanceof WebFormPage) {
                            ((WebFormPage) currentPage).loadFallback(url);
                        }
                    }
                }
                break;
            case 23:
                // Answer 23 from any of the logout dialogs: clear the pending link, log out, drop
                // cached pages and refresh for the new login state.
                if (i == 945 || i == 4043 ||
                        i == 17998 || i == 2128) {
                    record.refreshFlag = true;
                    record.setRefreshEnable();
                    if (viewGroup != null) {
                        pendingLink.update("", "");

                        record.logout(m_pView);
                        pageManager.clearMaps();
                        checkAccountChange();

                        // With the menu open and the trade page on its 50522 tab, the timer is
                        // stopped and the 1287 tab is shown again; with the menu closed the
                        // current web page is reloaded instead.
                        if (slidingMenu.isLeftOpen()) {
                            if (m_nToolBarClkPageType == 1287 &&
                                    subPageType == 50522) {
                                CancelRefreshTimer();
                                selectPage(1287, leftTab);
                            }

                        } else if (currentPage instanceof WebFormPage) {
                            ((WebFormPage) currentPage).webView.reload();
                        }
                        if (!AppUtil.isEmpty(url) && currentPage instanceof WebFormPage) {
                            ((WebFormPage) currentPage).loadFallback(url);
                        }
                    }
                } else if (i == 939) {
                    // Dialog 939 with answer 23 opens popup 2050 instead of logging out.
                    record.showPopup(2050, null, null, record.getViewGroup(m_pView));
                }
                break;
        }
    }

    @Override
    public void CancelRefreshTimer() {
        // The shown child page's timer is stopped before this page's own, so no child keeps
        // refreshing after a switch.
        if (currentPage != null && currentPage instanceof PageView) {
            ((PageView) currentPage).CancelRefreshTimer();
        }
        super.CancelRefreshTimer();
    }

    @Override
    public void createReq(boolean isForced) {
        // The first call also sends the requests that createReqWithoutLink makes, once only.
        if (pendingInit) {
            createReqWithoutLink();
            pendingInit = false;
        }

        // Native pages fetch their data; a web page is only told to run hot() when isHomeUrl
        // confirms it is showing homeUrl.
        if (currentPage != null) {
            if (!(currentPage instanceof WebTradeHandler)) {
                ((PageView) currentPage).createReq(isForced);
            } else if (isHomeUrl(homeUrl)) {
                ((WebFormPage) currentPage).webView.loadUrl("javascript:hot();");
                Logger.debug("hot", "loadUrl(javascript:hot()");
            }
        }
    }

    @Override
    public void createBackReq(boolean isForced) {
        // Id, session and login state are refreshed first so the steps below see the current
        // login.
        requestUniqueId();
        refreshSession();
        checkAccountChange();

        boolean isLogined = AppConfig.tradeLoggedIn;
        // A page queued for after login: other cached pages are reloaded when the login took
        // effect on a web page outside the 1131 and 1209 toolbar pages. In this branch neither
        // createReq nor the parent's createBackReq runs.
        if (pendingPageType > 0) {
            if (currentPage instanceof WebFormPage) {
                if (m_nToolBarClkPageType != 1131 && m_nToolBarClkPageType != 1209 && isLogined) {
                    lastLoginState = isLogined;
                    pageManager.reloadOthers(currentPage);
                }
            }
            if (!isLogined) {
                pendingPageType = 0;
            } else {
                selectPage(pendingPageType, null);
                pendingPageType = 0;
            }
        } else {
            // A queued link: javascript links go to the inner web view, others through
            // webView.loadUrl, into the current page when the menu is closed or into the
            // user-center page when it is open. An unusable link only restores the current page,
            // and the link is cleared in every case.
            if (userCenterPage != null && !AppUtil.isEmpty(pendingLink.getAddress())) {
                refreshWebViews(false);
                if (!slidingMenu.isLeftOpen() && currentPage instanceof WebTradeHandler) {
                    if (pendingLink.isUsable()) {
                        if (pendingLink.getAddress().toLowerCase().indexOf("javascript:") >= 0) {
                            ((WebFormPage) currentPage).webView.getCurWebView().loadUrl(pendingLink.getAddress());
                        } else {
                            ((WebFormPage) currentPage).webView.loadUrl(pendingLink.getAddress());
                        }
                    } else {
                        ((WebFormPage) currentPage).webView.GoBackOnLoad(AppUtil.getParam("PARAM_AJAXGOBACKONLOAD_PARAM", true));
                    }
                } else if (slidingMenu.isLeftOpen() && pendingLink.isUsable()) {
                    if (pendingLink.getAddress().toLowerCase().indexOf("javascript:") >= 0) {
                        ((WebFormPage) userCenterPage).webView.getCurWebView().loadUrl(pendingLink.getAddress());
                    } else {
                        ((WebFormPage) userCenterPage).webView.loadUrl(pendingLink.getAddress());
                    }
                }
                pendingLink.update("", "");
            } else if (userCenterPage != null) {
                ((WebFormPage) userCenterPage).webView.loadUrl("javascript:getMessage();");
                ((WebFormPage) userCenterPage).webView.GoBackOnLoad();
            }

            if (!slidingMenu.isLeftOpen() && currentPage instanceof WebFormPage) {
                ((WebFormPage) currentPage).webView.GoBackOnLoad(AppUtil.getParam("PARAM_AJAXGOBACKONLOAD_PARAM", true));
            }

            // Pages that are neither WebFormPage nor TztWebView get their own back request before
            // this page's requests run.
            if (!(currentPage instanceof WebFormPage) && !(currentPage instanceof TztWebView)) {
                if (currentPage instanceof PageView) {
                    ((PageView) currentPage).createBackReq(isForced);
                }
            }
            createReq(true);
            super.createBackReq(isForced);
        }
    }

    /**
     * Marks an existing session as started; does nothing when there is no session.
     */
    public void refreshSession() {
        if (record.session != null) {
            if (!record.session.isStarted()) {
                record.session.setStarted(true);
            }
        }
    }

    /**
     * 切换底部工具条页面
     *
     * @param view
     * @param toPageType
     * @return 是否可清除历史
     */
    public boolean switchPage(View view, int toPageType) {
        // Returns whether the caller may clear history: true for a no-op switch to the page
        // already shown and for most switches, false for 1035 and for unknown types.
        boolean bCanClearHistory = true;
        if (m_nToolBarClkPageType == toPageType)
            return bCanClearHistory;

        // The outgoing page is cached under the toolbar type it was shown for, and its timer is
        // stopped, before anything is replaced; this also happens for unknown target types.
        pageManager.putView(m_nToolBarClkPageType, currentPage);
        CancelRefreshTimer();
        checkAccountChange();
        // Height is body height less both bars, e.g. 1000 - 48 - 56 = 896 px; the top is 0 here,
        // not m_pBodyRect.top as in onInit.
        pageRect = new Rect2(m_pBodyRect.left, 0,
                m_pBodyRect.width(), m_pBodyRect.height() - titleBarHeight - bottomBarHeight);

        switch (toPageType) {
            // A cached page is reused; otherwise a WebFormPage is built and asked for its data
            // once. The listeners are attached again on every switch so a reused page reports to
            // this page too.
            case 1287: {
                updateTabs(toPageType, true);

                currentPage = pageManager.getView(toPageType);
                if (currentPage == null) {
                    AppUtil.setParam("PARAM_NEEDFULLSCREEN_PARAM", "1");
                    currentPage = new WebFormPage(AppConfig.activity, viewGroup, toPageType, pageRect, this);
                    currentPage.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), pageRect.height()));
                    ((PageView) currentPage).createReq(false);
                }
                // pageContainer always holds exactly one page, so the old one is removed before
                // the new one is added.
                pageContainer.removeAllViews();
                pageContainer.addView(currentPage);

                m_nToolBarClkPageType = toPageType;
                toolBar.reselHxscToolbar(toPageType);

                if (currentPage instanceof WebFormPage) {
                    ((WebFormPage) currentPage).webView.setTztWebViewClientUrlDealListener(pageUrlListener);
                    ((WebFormPage) currentPage).webView.setTztWebViewProgressListener(progressListener);
                    ((WebFormPage) currentPage).webView.setReplaceView(true);
                    ((WebFormPage) currentPage).setBackgroundColor(AppUtil.backgroundColor);
                    ((WebFormPage) currentPage).webView.setBackgroundColor(AppUtil.backgroundColor);
                }

                setTitle();
            }
            break;
            // With the menu open this only closes the menu and changes no page. Otherwise the page
            // is built as type 1037 but cached under 1035, drawn with a software layer, and
            // history must be kept (false).
            case 1035: {
                updateTabs(toPageType, true);
                if (!slidingMenu.isLeftOpen()) {
                    currentPage = pageManager.getView(toPageType);
                    if (currentPage == null) {
                        currentPage = new WebFormPage(AppConfig.activity, viewGroup, 1037, pageRect, HomePage.this);
                        currentPage.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), pageRect.height()));
                        ((PageView) currentPage).createReq(false);
                    }
                    currentPage.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
                    pageContainer.removeAllViews();
                    pageContainer.addView(currentPage);

                    m_nToolBarClkPageType = toPageType;
                    toolBar.reselHxscToolbar(toPageType);

                    if (currentPage instanceof WebFormPage) {
                        ((WebFormPage) currentPage).webView.setTztWebViewClientUrlDealListener(pageUrlListener);
                        ((WebFormPage) currentPage).webView.setTztWebViewProgressListener(progressListener);
                        ((WebFormPage) currentPage).webView.setReplaceView(true);
                        ((WebFormPage) currentPage).setBackgroundColor(Color.WHITE);
                        ((WebFormPage) currentPage).webView.setBackgroundColor(Color.WHITE);
                        createReq(true);
                    }
                    setTitle();
                    bCanClearHistory = false;
                } else {
                    slidingMenu.toggleLeft();
                }
            }
            break;
            // Built through the action dispatcher as type 1206; a cached page is refreshed with
            // createBackReq(true) instead of being rebuilt.
            case 1131: {
                updateTabs(toPageType, true);

                currentPage = pageManager.getView(toPageType);
                if (currentPage == null) {
                    AppUtil.setParam("PARAM_NEEDFULLSCREEN_PARAM", "1");
                    currentPage = viewGroup.actionDispatcher.createPage(AppConfig.activity, viewGroup, 1206, pageRect, false, false);
                    currentPage.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), pageRect.height()));
                } else {
                    if (currentPage instanceof PageView) {
                        ((PageView) currentPage).createBackReq(true);
                    }
                }
                pageContainer.removeAllViews();
                pageContainer.addView(currentPage);

                m_nToolBarClkPageType = toPageType;
                toolBar.reselHxscToolbar(toPageType);

                setTitle();
            }
            break;
            // 50501 and 1132 share one web page built as 50501, cached under whichever type was
            // asked for.
            case 50501:
            case 1132:
                updateTabs(toPageType, true);

                currentPage = pageManager.getView(toPageType);
                if (currentPage == null) {
                    AppUtil.setParam("PARAM_NEEDFULLSCREEN_PARAM", "1");
                    currentPage = new WebFormPage(AppConfig.activity, viewGroup, 50501, pageRect, this);
                    ((PageView) currentPage).createReq(false);
                    currentPage.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), pageRect.height()));
                }
                pageContainer.removeAllViews();
                pageContainer.addView(currentPage);

                m_nToolBarClkPageType = toPageType;
                toolBar.reselHxscToolbar(toPageType);

                if (currentPage instanceof WebFormPage) {
                    ((WebFormPage) currentPage).webView.setTztWebViewClientUrlDealListener(pageUrlListener);
                    ((WebFormPage) currentPage).webView.setTztWebViewProgressListener(progressListener);
                    ((WebFormPage) currentPage).webView.setReplaceView(true);
                    ((WebFormPage) currentPage).setBackgroundColor(Color.WHITE);
                    ((WebFormPage) currentPage).webView.setBackgroundColor(Color.WHITE);
                }

                setTitle();
                break;
            // 1516 and 1209 use the same dispatcher-built 1206 page as 1131, refreshed in the same
            // way when cached.
            case 1516:
            case 1209:
                updateTabs(toPageType, true);
                currentPage = pageManager.getView(toPageType);
                if (currentPage == null) {
                    AppUtil.setParam("PARAM_NEEDFULLSCREEN_PARAM", "1");
                    currentPage = viewGroup.actionDispatcher.createPage(AppConfig.activity, viewGroup, 1206, pageRect, false, false);
                    currentPage.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), pageRect.height()));
                } else if (currentPage instanceof PageView) {
                    ((PageView) currentPage).createBackReq(true);
                }
                pageContainer.removeAllViews();
                pageContainer.addView(currentPage);

                m_nToolBarClkPageType = toPageType;
                toolBar.reselHxscToolbar(toPageType);

                setTitle();

                break;
            // Built like the 1287 page but drawn with a software layer and a white background.
            case 50521: {
                updateTabs(toPageType, true);

                currentPage = pageManager.getView(toPageType);
                if (currentPage == null) {
                    AppUtil.setParam("PARAM_NEEDFULLSCREEN_PARAM", "1");
                    currentPage = new WebFormPage(AppConfig.activity, viewGroup, 50521, pageRect, this);
                    ((PageView) currentPage).createReq(false);
                    currentPage.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), pageRect.height()));
                }
                currentPage.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
                pageContainer.removeAllViews();
                pageContainer.addView(currentPage);

                {
                    m_nToolBarClkPageType = toPageType;
                    toolBar.reselHxscToolbar(toPageType);
                    if (currentPage instanceof WebFormPage) {
                        ((WebFormPage) currentPage).webView.setTztWebViewClientUrlDealListener(pageUrlListener);
                        ((WebFormPage) currentPage).webView.setTztWebViewProgressListener(progressListener);
                        ((WebFormPage) currentPage).webView.setReplaceView(true);
                        ((WebFormPage) currentPage).setBackgroundColor(Color.WHITE);
                        ((WebFormPage) currentPage).webView.setBackgroundColor(Color.WHITE);
                    }
                }

                setTitle();
            }
            break;
            default:
                // Unknown page types change nothing on screen.
                bCanClearHistory = false;
                break;
        }

        return bCanClearHistory;
    }

    @Override
    public void setHotNotification() {
        // menuButton exists only once buildTitleBar has run, hence the null check.
        if (menuButton != null) {
            menuButton.setImageResource(AppUtil.getDrawableId(getContext(), appendHotSuffix("tzt_ht_zl_left")));
        }
    }

    /**
     * With 3 unread messages "tzt_ht_zl_left" becomes "tzt_ht_zl_left_hot"; with 0 it is returned
     * unchanged.
     */
    public String appendHotSuffix(String param) {
        return param + (record.noReadMsgCount > 0 ? "_hot" : "");
    }

    @Override
    public void setHotButtonBy1901(int type, String text) {
        toolBar.setHotButtonBy1901(type, text);
    }

    public void showProgress(String result) {

    }

    /**
     * 更新菜单按钮
     */
    public void updateMenuButton() {
        // While the current web page can go back, the icon and tag are left as they are; otherwise
        // the menu icon comes back with the SHOWLEFT tag that handleTouch reacts to.
        boolean canGoBack = false;
        if (currentPage instanceof WebFormPage) {
            canGoBack = ((WebFormPage) currentPage).canGoBackWeb();
        } else {
            canGoBack = false;
        }
        if (canGoBack) {
            return;
        }
        menuButton.setImageResource(AppUtil.getDrawableId(getContext(), appendHotSuffix("tzt_ht_zl_left")));
        menuButton.setTag("SHOWLEFT");
    }

    /**
     * 更新标题栏页签
     */
    public void updateTabs(int toPageType, boolean needsPageDisplay) {
        // Every page shows the search button and hides the online-service button.
        searchButton.setVisibility(View.VISIBLE);
        onlineServiceButton.setVisibility(View.GONE);

        // leftHandle's height depends on the layout: with a 1000 px body and 48 px title bar, a
        // page without tabs gets 1000 - 3 * 48 = 856 px, while a page with tabs loses a fourth
        // title bar and 200 dp more.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftHandle.getLayoutParams();
        int leftPageType = 0, rightPageType = 0;
        String leftText = "", rightText = "";
        switch (toPageType) {
            case 1035:
            case 50501:
            case 50521:
                tabLayout.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
                lp.height = GetBodyHeight() - AppConfig.getTitleBarHeight() * 3;
                break;
            // The 1131 toolbar page has the 1206 and 1516 tabs; putInt gives each tab type a
            // number (1 to 4 across both tab pairs) that selectPage stores as the toolbar page's
            // tab state.
            case 1131:
                leftPageType = 1206;
                rightPageType = 1516;
                leftText = "市场";
                rightText = "自选股";
                tabLayout.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.GONE);
                pageManager.putInt(1206, 1);
                pageManager.putInt(1516, 2);
                lp.height = GetBodyHeight() - AppConfig.getTitleBarHeight() * 4 - record.scaleDp(200);
                break;
            case 1287:
                // The lite edition and broker 2303 show the 1287 page with a plain title and no
                // tabs.
                if (AppConfig.isLiteVersion() || AppConfig.config.brokerId == 2303) {
                    tabLayout.setVisibility(View.GONE);
                    titleText.setVisibility(View.VISIBLE);
                    lp.height = GetBodyHeight() - AppConfig.getTitleBarHeight() * 3;
                } else {
                    leftPageType = 1287;
                    rightPageType = 50522;
                    leftText = "委托交易";
                    rightText = "持仓股";
                    tabLayout.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.GONE);
                    pageManager.putInt(1287, 3);
                    pageManager.putInt(50522, 4);
                    lp.height = GetBodyHeight() - AppConfig.getTitleBarHeight() * 4 - record.scaleDp(200);
                }
                break;
            default:
                tabLayout.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
                lp.height = GetBodyHeight() - AppConfig.getTitleBarHeight() * 3;
                break;
        }
        leftHandle.setLayoutParams(lp);
        int tabTextSize = record.textSize + 2;
        leftTab.setText(leftText);
        // Each tab's tag holds its page type, 0 when the tab is not used.
        leftTab.setTag(leftPageType);
        rightTab.setText(rightText);
        rightTab.setTag(rightPageType);

        int viewType = pageManager.getState(toPageType);
        // The right tab is highlighted unless the stored state is 1 or 3 (a left tab) or the state
        // is 0 while needsPageDisplay is set. E.g. 1131 with state 2 shows the right tab and makes
        // subPageType 1516; a first visit (state 0) with needsPageDisplay true shows the left tab.
        if ((!needsPageDisplay || viewType != 0) && viewType != 1 && viewType != 3) {
            subPageType = rightPageType;
            leftTab.setTextSize(tabTextSize);
            rightTab.setTextSize(tabTextSize + 4);
            leftTab.setTextColor(unselectedColor);
            rightTab.setTextColor(selectedColor);
        } else {
            subPageType = leftPageType;
            leftTab.setTextSize(tabTextSize + 4);
            rightTab.setTextSize(tabTextSize);
            leftTab.setTextColor(selectedColor);
            rightTab.setTextColor(unselectedColor);
        }

        updateMenuButton();
    }

    /**
     * 选择子页面
     *
     * @param v
     */
    public void selectPage(int toPageType, View v) {
        // Stores the chosen tab's number as the tab state of the current toolbar page; choosing
        // 50522 under 1287 stores 4, so a later updateTabs highlights the right tab.
        subPageType = toPageType;
        pageManager.setState(m_nToolBarClkPageType, pageManager.getValue(subPageType));
        int tabTextSize = record.textSize + 2;
        // Only a v that is leftTab highlights the left tab; null or any other view highlights the
        // right one.
        if (v != null && v == leftTab) {
            leftTab.setTextSize(tabTextSize + 4);
            rightTab.setTextSize(tabTextSize);
            leftTab.setTextColor(selectedColor);
            rightTab.setTextColor(unselectedColor);
        } else {
            leftTab.setTextSize(tabTextSize);
            rightTab.setTextSize(tabTextSize + 4);
            leftTab.setTextColor(unselectedColor);
            rightTab.setTextColor(selectedColor);
        }

        currentPage = pageManager.getView(toPageType);
        if (currentPage != null) {
            // A cached view whose type does not match the tab is dropped and rebuilt; for 1516 the
            // check applies only when user stocks are enabled.
            if ((toPageType == 1287 && ((PageView) currentPage).getPageType() != 1287) ||
                    (toPageType == 50522 && !(currentPage instanceof AssetPage)) ||
                    (toPageType == 1908 && ((PageView) currentPage).getPageType() != 1908) ||
                    (toPageType == 50501 && ((PageView) currentPage).getPageType() != 50501) ||
                    (toPageType == 1516 && AppConfig.config.options.isUserStockEnabled() && ((PageView) currentPage).getPageType() != 1516)) {
                currentPage = null;
            }
        }
        // Only newly built pages are cached at the end; reused ones are refreshed, web pages
        // through createReq(true) and native ones through createBackReq(true).
        boolean shouldCacheReq = currentPage == null;
        if (currentPage == null) {
            currentPage = viewGroup.actionDispatcher.createPage(AppConfig.activity, viewGroup, toPageType, pageRect, false, false);
        } else {
            if (currentPage instanceof WebTradeHandler) {
                ((PageView) currentPage).createReq(true);
            } else {
                ((PageView) currentPage).createBackReq(true);
            }
        }
        // Uses pageRect as last set by onInit or switchPage.
        currentPage.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), pageRect.height()));
        pageContainer.removeAllViews();
        pageContainer.addView(currentPage);

        if (currentPage instanceof WebFormPage) {
            ((WebFormPage) currentPage).webView.setTztWebViewClientUrlDealListener(pageUrlListener);
            ((WebFormPage) currentPage).webView.setTztWebViewProgressListener(progressListener);
            ((WebFormPage) currentPage).webView.setReplaceView(true);
            ((WebFormPage) currentPage).setBackgroundColor(Color.WHITE);
            ((WebFormPage) currentPage).webView.setBackgroundColor(Color.WHITE);
        }

        if (shouldCacheReq) {
            pageManager.putView(toPageType, currentPage);
        }
    }

    /**
     * 处理触屏事件
     *
     * @param v
     * @param event
     * @return
     */
    public boolean handleTouch(View v, MotionEvent event) {
        // Acts on the view's tag: BACK runs the back key on ACTION_UP, SHOWLEFT toggles the menu
        // and shows update tip 10064 on ACTION_UP. All events are consumed because true is always
        // returned.
        if (v != null && v.getTag() != null) {
            if (v.getTag().equals("BACK")) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onKeyUp(KeyEvent.KEYCODE_BACK);
                }
            } else if (v.getTag().equals("SHOWLEFT")) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:

                        showLeftMenu();
                        TztSoftUpdateTipView tipView = new TztSoftUpdateTipView(getContext(),
                                AppConfig.activity);
                        tipView.setParentGroup(record.getViewGroup(m_pView));
                        tipView.show(10064);
                        break;
                    default:
                        break;
                }
            }
        }
        return true;
    }

    /**
     * 设置待打开的链接
     *
     * @param link
     */
    public void setPendingLink(ServerState link) {
        pendingLink = link;
    }

    /**
     * Toggles the menu, so it also closes an open one, then refreshes the user-center page without
     * forcing a reload.
     */
    public void showLeftMenu() {
        menuButton.setTag("SHOWLEFT");
        slidingMenu.toggleLeft();
        refreshWebViews(false);
    }

    /**
     * True only when the current page is a WebFormPage whose inner web view shows exactly this url
     * and the view group's page is type 1035; any exception, such as a null url, yields false.
     */
    public boolean isHomeUrl(String url) {
        boolean ret = false;
        try {
            if (currentPage != null) {
                if (currentPage instanceof WebFormPage) {
                    if (((WebFormPage) currentPage).webView != null && ((WebFormPage) currentPage).webView.getCurWebView() != null) {
                        if (url.equals(((WebFormPage) currentPage).webView.getCurWebView().getUrl())) {
                            if (record.getViewGroup(m_pView).getPageView((View) null).getPageType() == 1035) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return ret;
    }

    /**
     * 刷新个人中心页面，账号变化时刷新当前页面
     *
     * @param link 是否重新打开个人中心页面
     */
    public void refreshWebViews(boolean link) {
        // userCenterPage must be a WebFormPage, since it is cast without a check.
        boolean needsLink = true;
        boolean changeUserStock = false;
        // Counts as an account switch when a trade account is set and its account differs from
        // lastAccount.
        if ((AppConfig.tradeAccount != null) && (AppConfig.tradeAccount.account != null) && !(AppConfig.tradeAccount.account.equals(lastAccount))) {
            changeUserStock = true;
        }
        String curUrl = ((WebFormPage) userCenterPage).webView.getUrl();
        if (AppConfig.tradeLoggedIn) {
            // Logged in: the logged-in user-center URL is loaded when forced or when the account
            // changed, and the user-center page always runs getMessage() and restores itself.
            if (link || changeUserStock) {
                String loginURL = AppConfig.getPreferences().getValue("tztgerenzhongxinloginedurl", 1);
                ((WebFormPage) userCenterPage).loadFallback(loginURL);
            }
            if (changeUserStock) {
                lastAccount = AppConfig.tradeAccount == null ? "" : AppConfig.tradeAccount.account;
                // After a switch, the current web page is reloaded with its cache cleared when the
                // toolbar is at 0 or 1287 and this page's own type is 1035, 1287 or 50501, or
                // whenever the toolbar is at 1035.
                boolean nowStockTrade = m_nToolBarClkPageType == 0 || m_nToolBarClkPageType == 1287;
                boolean lastStockTrade = pageInfo.pageType == 1035 || pageInfo.pageType == 1287 || pageInfo.pageType == 50501;
                if ((currentPage instanceof WebFormPage) && (nowStockTrade && lastStockTrade || m_nToolBarClkPageType == 1035)) {
                    ((WebFormPage) currentPage).webView.ClearWebViewCache();
                    ((WebFormPage) currentPage).webView.reload();
                }
            }
            ((WebFormPage) userCenterPage).webView.loadUrl("javascript:getMessage();");
            ((WebFormPage) userCenterPage).webView.GoBackOnLoad();
        } else {
            // Logged out: broker 1600 skips the reload when the current URL already holds the
            // login URL's path after the local prefix, so the fixed local address followed by
            // "/login.htm" is matched by "/login.htm"; other brokers reload only when link is
            // true.
            String loginURL = AppConfig.getPreferences().getValue("tztgerenzhongxinurl", 1);
            if (AppConfig.config.brokerId == 1600) {
                if (curUrl != null && curUrl.indexOf(loginURL.substring("http://127.0.0.1:8888".length(), loginURL.length())) >= 0) {
                    needsLink = false;
                }
            } else {
                needsLink = link;
            }
            // A page with no URL yet, or one that needs no reload, is only restored with
            // GoBackOnLoad.
            if (curUrl == null || !needsLink) {
                ((WebFormPage) userCenterPage).webView.GoBackOnLoad();
            } else {
                ((WebFormPage) userCenterPage).loadFallback(loginURL);
                lastAccount = AppConfig.tradeAccount == null ? "" : AppConfig.tradeAccount.account;
                // Reads as (no pending page and this page is type 1035) or a pending 1035; only
                // then, with the toolbar at 1035 or 1287, is the current web page reloaded with
                // its cache cleared.
                boolean nowStockTrade = pendingPageType == 0 && pageInfo.pageType == 1035 || pendingPageType == 1035;
                if ((currentPage instanceof WebFormPage) && nowStockTrade &&
                        (m_nToolBarClkPageType == 1035 ||
                                m_nToolBarClkPageType == 1287)) {
                    ((WebFormPage) currentPage).webView.ClearWebViewCache();
                    ((WebFormPage) currentPage).webView.reload();
                }
            }
        }
    }

    /**
     * 检查登录状态是否变化
     */
    public void checkAccountChange() {
        // Acts only on a change in login state: the user-center page is forced to reload and every
        // other cached page is reloaded.
        boolean logined = AppConfig.tradeLoggedIn;
        if (lastLoginState != logined) {
            lastLoginState = logined;
            refreshWebViews(true);
            pageManager.reloadOthers(currentPage);
        }
    }

    /**
     * The LoginPage is built and asked for its data but never added to this layout.
     */
    public void openPopupPage() {
        if (AppConfig.isStartupEnabled() && AppConfig.config.showPopup && AppConfig.popupAllowed) {
            LoginPage layout = new LoginPage(AppConfig.activity, m_pView, 2000, new Rect2());
            layout.createReq(false);
        }
    }

    /**
     * 请求用户的uniqueid
     */
    public void requestUniqueId() {
        // A saved id is loaded first; half-screen editions never send the request.
        if (AppUtil.isEmpty(AppConfig.hqContent)) {
            AppConfig.loadHqContent();
        }
        if (AppConfig.isHalfScreenKind()) {
            return;
        }

        // An id of 11 characters or fewer counts as missing: an 8-character id triggers request
        // 44802, a 12-character one does not. The request is silent and its answer arrives in
        // getData.
        if (AppUtil.isEmpty(AppConfig.hqContent) || AppConfig.hqContent.length() <= 11) {
            LinkRequest req = new LinkRequest(44802, 2, this);
            if (req != null) {
                req.silent = true;
                req.finishRequest();
            }
        }
    }

    /**
     * 开始初始化页面
     */
    @Override
    public void onInit() {
        // Rebuilds the whole view tree, so it may run again later and replaces every view made
        // before.
        removeAllViews();
        // the shell gives this page the whole window (no bars on a full-screen edition); its own bars
        // take the edition's bar heights, which initDisplay gives the shell otherwise
        titleBarHeight = record.scaleDp(AppConfig.config.screenMode);
        bottomBarHeight = record.scaleDp(AppConfig.config.layoutMode);
        // With a 720 px body and menuOffset of scaleDp(50), the menu is 720 - scaleDp(50) px wide.
        slidingMenu = new TztSlindingMenu(getContext());
        slidingMenu.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), GetBodyHeight()));
        int slidingWidth = GetBodyWidth() - menuOffset;
        slidingMenu.setMenuWidth(slidingWidth);
        boolean needPage = true;
        CancelRefreshTimer();
        pageRect = new Rect2(m_pBodyRect.left, m_pBodyRect.top,
                m_pBodyRect.width(), m_pBodyRect.bottom - m_pBodyRect.top - titleBarHeight - bottomBarHeight);

        // The stored start page type picks the first page; a missing or non-numeric value goes
        // through AppUtil.toInt and on to the switch below.
        int pageId = AppUtil.toInt(AppUtil.getParam("PARAM_ACTIONPAGETYPE_PARAM", true));

        boolean needsSelectTab;
        // Settings codes show the 1516 page straight away or the 1206 page with a tab selected.
        if (record.isSettingsCode(pageId)) {
            if (pageId == 1516) {
                currentPage = viewGroup.actionDispatcher.createPage(AppConfig.activity, viewGroup, 1516, pageRect, false, false);
                needsSelectTab = false;
            } else {
                currentPage = viewGroup.actionDispatcher.createPage(AppConfig.activity, viewGroup, 1206, pageRect, false, false);
                needsSelectTab = true;
            }
            currentPage.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), m_pBodyRect.bottom - m_pBodyRect.top - bottomBarHeight));
        } else {
            switch (pageId) {
                case 1132:
                case 1287:
                case 50521:
                    currentPage = new WebFormPage(AppConfig.activity, viewGroup, pageId, pageRect, this);
                    needsSelectTab = true;
                    break;
                // 10600 shows the same 1037-built web page used for 1035.
                case 10600:
                    needsSelectTab = true;
                    pageId = 10600;
                    currentPage = new WebFormPage(AppConfig.activity, viewGroup, 1037, pageRect, this);
                    break;
                case 1131:
                    needsSelectTab = true;
                    currentPage = viewGroup.actionDispatcher.createPage(AppConfig.activity, viewGroup, 1206, pageRect, false, false);
                    currentPage.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), m_pBodyRect.bottom - m_pBodyRect.top - bottomBarHeight));
                    break;
                // These pages get a taller rect that leaves out only the bottom bar; 1908 starts
                // without a selected tab.
                case 1908:
                case 50501:
                    needsSelectTab = pageId == 1908 ? false : needPage;
                    pageRect = new Rect2(m_pBodyRect.left, m_pBodyRect.top,
                            m_pBodyRect.width(), m_pBodyRect.bottom - m_pBodyRect.top - bottomBarHeight);
                    currentPage = viewGroup.actionDispatcher.createPage(AppConfig.activity, viewGroup, pageId, pageRect, false, false);
                    currentPage.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), m_pBodyRect.bottom - m_pBodyRect.top - bottomBarHeight));
                    break;
                case 1035:
                default:
                    // Falls back to 50501 when this page itself is of that type, otherwise to the
                    // 1035 web page built as 1037.
                    if (pageInfo.pageType == 50501) {
                        pageId = pageInfo.pageType;
                        currentPage = new WebFormPage(AppConfig.activity, viewGroup, pageId, pageRect, this);
                        needsSelectTab = true;
                    } else {
                        needsSelectTab = true;
                        pageId = 1035;
                        currentPage = new WebFormPage(AppConfig.activity, viewGroup, 1037, pageRect, this);
                    }
                    break;
            }
        }
        // Replaces the layout params set in any branch above with body height less both bars.
        currentPage.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), m_pBodyRect.bottom - m_pBodyRect.top - titleBarHeight - bottomBarHeight));
        ((PageView) currentPage).createReq(false);

        if (currentPage instanceof WebFormPage) {
            ((WebFormPage) currentPage).setBackgroundColor(Color.WHITE);
            ((WebFormPage) currentPage).webView.setBackgroundColor(Color.WHITE);
        }

        menuRect = new Rect2(m_pBodyRect.left, m_pBodyRect.top,
                slidingWidth, m_pBodyRect.bottom);

        // The user-center URL, chosen by login state, is stored in PARAM_HTTPServer before the
        // SubPageLayout 1966 is built.
        String url = AppConfig.getPreferences().getValue(
                !AppConfig.tradeLoggedIn ? "tztgerenzhongxinurl" : "tztgerenzhongxinloginedurl", 1
        );
        AppUtil.setParam("PARAM_HTTPServer", url);
        userCenterPage = new SubPageLayout(this, AppConfig.activity, viewGroup, 1966, menuRect, this);
        userCenterPage.setBackgroundColor(AppUtil.backgroundColor);
        ((PageView) userCenterPage).createReq(false);

        //底部按钮
        int defaultPosition = -1;
        // Each toolbar row holds a page type as text in column 1; the button matching pageId is
        // preselected, then one matching 1516 mapped to 1131, then button 0. E.g. pageId 1516 with
        // 1131 in row 2 preselects 2.
        m_arrButton = AppUtil.splitTable(AppConfig.getPreferences().getValue("newcomtoolbar", 3));
        for (int i = 0; i < m_arrButton.length; i++) {
            if (m_arrButton[i][1].equals(pageId + "")) {
                defaultPosition = i;
                break;
            }
        }
        if (defaultPosition < 0) {
            int searchPageId = pageId == 1516 ? 1131 : pageId;
            for (int i = 0; i < m_arrButton.length; i++) {
                if (m_arrButton[i][1].equals(searchPageId + "")) {
                    defaultPosition = i;
                    break;
                }
            }
        }
        if (defaultPosition < 0) {
            defaultPosition = 0;
        }

        // The toolbar's height is the bottom bar height set at the top of this method.
        toolBar = new ToolbarCallbackPage(AppConfig.activity, viewGroup, 1502, new Rect2(0, 0, GetBodyWidth(), bottomBarHeight), true, defaultPosition);
        toolBar.createReq(false);
        toolBar.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), toolBar.GetBodyHeight()));
        toolBar.setHandler(toolBarListener);

        slidingMenu.setLeftMenu(userCenterPage);
        // createContentLayout adds currentPage to pageContainer, so the page must be built before
        // this call.
        slidingMenu.setContent(createContentLayout(toolBar));
        slidingMenu.setLeftMenuEnabled(false);
        slidingMenu.setListener(slidingListener);

        addView(slidingMenu);

        // The first page is set up with setReplaceView(false), while switchPage and selectPage use
        // true.
        if (currentPage instanceof WebFormPage) {
            ((WebFormPage) currentPage).webView.setTztWebViewClientUrlDealListener(pageUrlListener);
            ((WebFormPage) currentPage).webView.setTztWebViewProgressListener(progressListener);
            ((WebFormPage) currentPage).webView.setReplaceView(false);
            ((WebFormPage) currentPage).setBackgroundColor(Color.WHITE);
            ((WebFormPage) currentPage).webView.setBackgroundColor(Color.WHITE);
        }
        if (userCenterPage instanceof WebFormPage) {
            ((WebFormPage) userCenterPage).webView.setTztWebViewClientUrlDealListener(userCenterUrlListener);
        }

        //记录当前工具条选中的页面
        m_nToolBarClkPageType = pageId;
        // 1516 and 1209 are shown under the 1131 toolbar button, as switchPage does.
        if (pageId == 1516 || pageId == 1209)
            m_nToolBarClkPageType = 1131;

        // updateTabs sets subPageType, which the next two lines need to cache the page and store
        // its tab state.
        updateTabs(pageId, needsSelectTab);
        pageManager.putView(pageId, currentPage);
        pageManager.setState(pageId, pageManager.getValue(subPageType));
        setTitle();
    }

    /**
     * 创建页面内容
     *
     * @param toolbar
     * @return
     */
    public View createContentLayout(View toolbar) {
        // Stacks the title bar, the weighted page area and the toolbar vertically, so the page
        // area takes the height left between the two bars.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), GetBodyHeight()));
        layout.setOrientation(LinearLayout.VERTICAL);

        //创建左侧窗口
        RelativeLayout rlayout = new RelativeLayout(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        lp.weight = 1.0f;
        rlayout.setLayoutParams(lp);

        // leftHandle sits over the bottom-left corner of the page area, menuOffset wide;
        // updateTabs changes its height later, and its touch listener gets every touch that
        // reaches it.
        leftHandle = new ImageView(getContext());
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                menuOffset, GetBodyHeight() / 2 - AppConfig.getTitleBarHeight() * 4);
        relativeParams.alignWithParent = true;
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        leftHandle.setLayoutParams(relativeParams);
        leftHandle.setPadding(0, 0, 0, AppConfig.getToolBarHeight());
        leftHandle.setVisibility(View.INVISIBLE);
        leftHandle.setOnTouchListener(new ConsumeTouchListener(this));

        pageContainer = new LinearLayout(getContext());
        lp = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        lp.weight = 1.0f;
        pageContainer.setLayoutParams(lp);
        // currentPage must already exist, because it is placed here as the container's only child.
        pageContainer.addView(currentPage);
        rlayout.addView(pageContainer);
        // Added after pageContainer, so it is drawn on top of the page.
        rlayout.addView(leftHandle);
        layout.addView(buildTitleBar());
        layout.addView(rlayout);
        layout.addView(toolbar);

        return layout;
    }

    /**
     * 创建标题栏
     *
     * @return
     */
    public View buildTitleBar() {
        LinearLayout linLayout = new LinearLayout(getContext());
        linLayout.setOrientation(LinearLayout.VERTICAL);
        // One extra dp below the title row is kept for the shadow image added at the end.
        linLayout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), titleBarHeight + record.scaleDp(1)));

        LinearLayout titleLayout = new LinearLayout(linLayout.getContext());
        titleLayout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(), titleBarHeight));
        titleLayout.setGravity(Gravity.CENTER);;
        titleLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_titlebarbg"));

        menuButton = new ImageView(getContext());
        menuButton.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_ht_zl_left"));
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menuButton.setLayoutParams(param);
        menuButton.setOnTouchListener(menuTouchListener);
        titleLayout.addView(menuButton);

        searchButton = new ImageView(getContext());
        param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.setMargins(record.scaleDp(4), record.scaleDp(2), record.scaleDp(2), record.scaleDp(2));
        searchButton.setLayoutParams(param);
        searchButton.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_titlesearch"));
        searchButton.setOnClickListener(new ToolBarClickListener(this));

        onlineServiceButton = new Button(getContext());
        // Reuses the same LayoutParams object as searchButton, so both buttons share one set of
        // margins.
        param.setMargins(record.scaleDp(4), record.scaleDp(2), record.scaleDp(2), record.scaleDp(2));
        onlineServiceButton.setLayoutParams(param);
        onlineServiceButton.setBackgroundResource(0);
        onlineServiceButton.setText("在线客服");
        onlineServiceButton.setTextColor(AppUtil.normalColor);
        onlineServiceButton.setVisibility(View.GONE);
        onlineServiceButton.setOnClickListener(new IntentClickListener(this));

        // Left to right: menu button, title text or tabs, search button, online-service button.
        buildTitleTabs(titleLayout);
        titleLayout.addView(searchButton);
        titleLayout.addView(onlineServiceButton);
        linLayout.addView(titleLayout);

        ImageView shadowImageView = new ImageView(getContext());
        shadowImageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, record.scaleDp(1)));
        shadowImageView.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_htsccfttitlebarshadw"));
        linLayout.addView(shadowImageView);

        return linLayout;
    }

    /**
     * 创建标题Tab的标题和页签
     *
     * @param titleLayout 标题栏
     */
    public void buildTitleTabs(LinearLayout titleLayout) {
        // titleText and tabLayout share one weighted LayoutParams; updateTabs keeps exactly one of
        // them visible.
        titleText = newLableTextView(record.dialogTitle);
        titleText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.weight = 1.0f;
        titleText.setLayoutParams(lp);
        titleText.setTextColor(selectedColor);
        titleText.setSingleLine();
        titleText.setTextSize(record.textSize + 2);
        titleLayout.addView(titleText);

        tabLayout = new LinearLayout(titleLayout.getContext());
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        tabLayout.setGravity(Gravity.CENTER);
        tabLayout.setLayoutParams(lp);
        tabLayout.setVisibility(View.GONE);

        // These starting sizes hold only until the first updateTabs or selectPage call sets the
        // selected sizes.
        final int tabTextSize = record.textSize + 2;
        leftTab = new TextView(tabLayout.getContext());
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.weight = 1.0f;
        lp.rightMargin = record.scaleDp(8);
        leftTab.setLayoutParams(lp);
        leftTab.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        leftTab.setSingleLine();
        leftTab.setTextSize(tabTextSize + 2);
        leftTab.setTextColor(AppUtil.normalColor);
        leftTab.setOnClickListener(tabClickListener);

        rightTab = new TextView(tabLayout.getContext());
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.weight = 1.0f;
        lp.leftMargin = record.scaleDp(8);
        rightTab.setLayoutParams(lp);
        rightTab.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        rightTab.setSingleLine();
        rightTab.setTextSize(tabTextSize);
        rightTab.setTextColor(AppUtil.normalColor);
        rightTab.setOnClickListener(tabClickListener);

        // 1 dp white divider between the two tabs.
        ImageView img = new ImageView(tabLayout.getContext());
        img.setBackgroundColor(Color.WHITE);
        img.setLayoutParams(new LinearLayout.LayoutParams(record.scaleDp(1), LayoutParams.MATCH_PARENT));

        tabLayout.addView(leftTab);
        tabLayout.addView(img);
        tabLayout.addView(rightTab);
        titleLayout.addView(tabLayout);
    }

    /**
     * 处理按键抬起事件
     */
    @Override
    public boolean onKeyUp(int keyCode) {
        // Back closes an open menu; otherwise it asks the view group to confirm exiting. false is
        // always returned.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                boolean doBack = true;
                if (!slidingMenu.isLeftOpen()) {
                    if (currentPage instanceof WebFormPage) {
                    }
                } else {
                    doBack = false;
                    slidingMenu.toggleLeft();
                }
                if (doBack && viewGroup != null) {
                    viewGroup.confirmExit();
                }
                break;
        }
        return false;
    }

    /**
     * The startup page is built only while it has not been shown yet and startup is enabled; it is
     * not added to this layout.
     */
    public void openStartupPage() {
        if (!AppConfig.startupPageShown && AppConfig.isStartupEnabled()) {
            TableButtonPage layout = new TableButtonPage(AppConfig.activity, m_pView, 1209, new Rect2());
            layout.createReq(false);
        }
    }

    @Override
    public void doDealAfterGetData(LinkRequest req) {
        repaint();
    }

    @Override
    public void setTitle() {
        // The title comes from the web page's title or the child layout's pageInfo.title; an empty
        // result keeps the previous title, and the menu icon is updated afterwards.
        String title = "";
        if (currentPage instanceof WebFormPage) {
            title = ((WebFormPage) currentPage).webView.getTitle();
        } else if (currentPage instanceof PageLayout) {
            title = ((PageLayout) currentPage).pageInfo.title;
        }
        if (!AppUtil.isEmpty(title)) {
            pageInfo.title = title;
        }
        if (!AppUtil.isEmpty(pageInfo.title)) {
            titleText.setText(pageInfo.title);
        }
        updateMenuButton();
    }

}
