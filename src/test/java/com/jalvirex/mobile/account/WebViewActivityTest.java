package com.jalvirex.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalvirex.mobile.account.activitys.HomeActivity;
import com.jalvirex.mobile.account.activitys.WebViewActivity;
import com.jalvirex.mobile.account.base.GpkhApplication;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.api.PluginManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The in-module browser opens the page's URL; two backs close it with result 100. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void opensUrlAndClosesOnSecondBack() {
        GpkhApplication.getInstance().init(RuntimeEnvironment.getApplication());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        CordovaWebView homeView = (CordovaWebView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        ((PluginManager) shadowOf(homeView).getJavascriptInterface("_cordovaNative")).execute("WebView", "", "w",
                "[{\"url\":\"http://127.0.0.1:8080/agreement.html\",\"isShowTitle\":false,\"reopenUrl\":true}]");

        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        WebView webView = (WebView) ((ViewGroup) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("http://127.0.0.1:8080/agreement.html", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(shadowOf(webView).getJavascriptInterface("JavaScriptInterface"));

        browser.onBackPressed();
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(browser.isFinishing());
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
        assertEquals(100, shadowOf(browser).getResultCode());
    }
}
