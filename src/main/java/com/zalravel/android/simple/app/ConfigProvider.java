/*
 * Lists the settings and page hooks one edition supplies: page creation with a fallback variant
 * that takes the same arguments, checks that depend on the page type, hooks for outgoing HTTP
 * requests and local web server traffic, numeric limits and timeouts, feature flags, and the page,
 * menu and toolbar configuration objects.
 */
package com.zalravel.android.simple.app;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.MenuConfig;
import com.zalravel.android.simple.base.PageConfig;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.ToolbarConfig;
import com.zalravel.android.simple.net.LocalWebServer;

/**
 * The edition's settings and page factory, implemented by config.&lt;uiname&gt;.Config and read by
 * AppConfig2.
 */
public interface ConfigProvider {
    boolean isCacheEnabled();

    boolean isAnimationOn();

    /**
     * Takes the hosting activity, a parent view, the page type, its bounds as a Rect2 and two
     * flags for visibility and animation. createFallbackPage below has exactly the same
     * parameters.
     */
    View createPage(Activity activity, View view, int pageType, Rect2 rect, boolean visible, boolean animate);

    boolean isPreloadOn();

    boolean isDirectPage(int pageType);

    boolean handleRequest(int actionId, int pageType, LinkRequest linkRequest);

    boolean isHandledResult(int actionId, int pageType, boolean force);

    public boolean fillDeviceInfo(app.store.HttpRequest httpRequest);

    /**
     * Receives the raw request body together with its URL, HTTP method and content type, and
     * reports the outcome as a boolean.
     */
    boolean handleLocalRequest(LocalWebServer localWebServer, byte[] data, String url, String method, String contentType);

    int getTimeoutSeconds();

    View createFallbackPage(Activity activity, View view, int pageType, Rect2 rect, boolean visible, boolean animate);

    boolean isSingleInstancePage(int pageType);

    int getRetryCount();

    boolean isNoMenuPage(int pageType);

    int getDefaultPageId();

    boolean isSpecialRequest(int pageType);

    String getAppName();

    boolean isDisabledAction(int pageType);

    int getServerTimeout();

    int getStartIndex();

    int getColumnCount();

    int getMaxRetry();

    int getPollInterval();

    int getMinVersion();

    int getMaxCount();

    int getBufferSize();

    boolean isDebugFlagOn();

    boolean isFooterShown();

    boolean isTouchOn();

    boolean isOfflineOn();

    boolean isSecureMode();

    boolean isCompressOn();

    boolean hasSession();

    boolean isLoggingOn();

    boolean isHeaderHidden();

    boolean isRetryOn();

    PageConfig getPageConfig();

    MenuConfig getMenuConfig();

    ToolbarConfig getToolbarConfig();
}
