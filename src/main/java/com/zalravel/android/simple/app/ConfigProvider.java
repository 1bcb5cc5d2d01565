package com.zalravel.android.simple.app;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.MenuConfig;
import com.zalravel.android.simple.base.PageConfig;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.ToolbarConfig;
import com.zalravel.android.simple.net.LocalWebServer;

public interface ConfigProvider {
    boolean isSimpleMode();

    boolean isFullScreen();

    View createView(Activity activity, View view, int pageType, Rect2 rect, boolean visible, boolean animate);

    boolean isEnabled();

    boolean isPageSupported(int pageType);

    boolean onLinkAction(int actionId, int pageType, LinkRequest linkRequest);

    boolean onPageAction(int actionId, int pageType, boolean force);

    public boolean onRequest(app.store.HttpRequest httpRequest);

    boolean onServerData(LocalWebServer localWebServer, byte[] data, String url, String method, String contentType);

    int getMainPage();

    View createTradeView(Activity activity, View view, int pageType, Rect2 rect, boolean visible, boolean animate);

    boolean isTradePage(int pageType);

    int getHomePage();

    boolean isLoginPage(int pageType);

    int getTradePage();

    boolean needLogin(int pageType);

    String getAppName();

    boolean isMenuPage(int pageType);

    int getMarketPage();

    int getLoginPage();

    int getMenuPage();

    int getStockPage();

    int getNewsPage();

    int getAccountPage();

    int getSettingPage();

    boolean showToolbar();

    boolean showMenu();

    boolean showTitle();

    boolean showStatusBar();

    boolean supportPush();

    boolean supportTrade();

    boolean supportRotation();

    boolean useLocalServer();

    int getVersionCode();

    PageConfig getPageConfig();

    MenuConfig getMenuConfig();

    ToolbarConfig getToolbarConfig();

    boolean useCache();

    boolean autoLogin();
}
