package com.zalravel.android.simple.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.tool.web.TztWebView;
import com.zalravel.android.simple.tool.web.TztWebViewClientUrlDealListener;

import broker.BrokerServer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The web container in the running app: app URLs routed to the host page, phone links asked
 * for, and the page's alert / confirm / prompt shown as the app's dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class TztWebViewTest {

    private BrokerServer broker;
    private MainActivity activity;
    private TztWebView web;
    private WebView page;
    private final List<String> routed = new CopyOnWriteArrayList<String>();

    @Before
    public void setUp() throws Exception {
        broker = AppStart.startBroker();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = new TztWebView(activity);
        web.setTztWebViewClientUrlDealListener(new TztWebViewClientUrlDealListener() {
            public boolean OnLoadingUrl(String webUrl, Map<String, String> params) {
                return false;
            }

            public boolean OnActionPageType(int nPageType, String webUrl, Map<String, String> params) {
                routed.add("page " + nPageType + " " + webUrl);
                return true;
            }

            public boolean OnActionStock(String strStockCode, String strStockName) {
                routed.add("stock " + strStockCode);
                return true;
            }

            public boolean OnActionCall(String strPhoneNo, Map<String, String> params) {
                return false;
            }

            public boolean OnFinishCurrentView() {
                return false;
            }

            public boolean OnReturenBack() {
                return false;
            }
        });
        web.loadUrl(LocalWebServer.getServerUrl() + "/index.htm");
        page = web.getCurWebView();
        assertNotNull(page);
    }

    @After
    public void tearDown() {
        broker.stop();
    }

    @Test
    public void appUrlsGoToTheHostAndPhoneLinksAreAskedFor() {
        WebViewClient client = shadowOf(page).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(page, "http://action:10061/?url=/a.htm"));
        assertTrue(client.shouldOverrideUrlLoading(page, "http://stock:1/"));
        assertEquals("[page 10061 url=/a.htm, stock 000001]", routed.toString());

        assertTrue(client.shouldOverrideUrlLoading(page, "http://tel:95555"));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定拨打电话:95555?", shadowOf(ask).getMessage().toString());
        assertFalse(client.shouldOverrideUrlLoading(page, "http://www.example.com/"));
    }

    /** A 1964 link whose url is itself a trade action goes to that action's page. */
    @Test
    public void a1964LinkToATradeActionOpensItsPage() {
        WebViewClient client = shadowOf(page).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(page, "http://action:1964/?url=http://tradeaction:2101/?url=/trade.htm"));
        assertEquals("[page 2101 url=/trade.htm]", routed.toString());
    }

    @Test
    public void alertConfirmAndPromptAreShownAsDialogs() {
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        final List<String> results = new CopyOnWriteArrayList<String>();
        JsResult.ResultReceiver receiver = new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
                results.add(result instanceof JsPromptResult ? ((JsPromptResult) result).getStringResult()
                        : String.valueOf(result.getResult()));
            }
        };

        assertTrue(chrome.onJsConfirm(page, "", "删除这条记录?", new JsResult(receiver)));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(find(confirm.getWindow().getDecorView(), "删除这条记录?"));
        find(confirm.getWindow().getDecorView(), "确定").performClick();
        assertEquals("[true]", results.toString());
        JsResult refused = new JsResult(receiver);
        assertTrue(chrome.onJsConfirm(page, "", "删除这条记录?", refused));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();
        assertTrue(shadowOf(refused).wasCancelled());

        assertTrue(chrome.onJsAlert(page, "", "已保存", new JsResult(receiver)));
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已保存"));

        results.clear();
        assertTrue(chrome.onJsPrompt(page, "", "输入数量", "100", new JsPromptResult(receiver)));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        EditText text = (EditText) find(prompt.getWindow().getDecorView(), "100");
        text.setText("200");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("[200]", results.toString());
    }

    /** A prompt closed by a tap outside it answers the page as cancelled. */
    @Test
    public void aPromptClosedByATapOutsideIsCancelled() {
        JsPromptResult ask = new JsPromptResult(null);
        assertTrue(shadowOf(page).getWebChromeClient().onJsPrompt(page, "", "输入数量", "100", ask));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        long t = SystemClock.uptimeMillis();
        prompt.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, -20, -20, 0));
        prompt.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, -20, -20, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertTrue(shadowOf(ask).wasCancelled());
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
