package com.zalravel.android.simple.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvirex.mobile.account.activitys.StartActivity;
import com.tztEncrypt;
import com.zalravel.android.simple.base.FileLoader;
import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.config.hxscgenuiphone.HxscMainPage;
import com.zalravel.android.simple.config.hxscgenuiphone.ShareActivity;
import com.zalravel.android.simple.config.hxscgenuiphone.TrendPageHolder;

import app.server.ResponseBuilder;
import broker.BrokerServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Jobs 1-5 of the core: start screen fitting the window, page navigation and menu, web bridge, account check, skin/scheme intents. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    private BrokerServer broker;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startApp() throws Exception {
        broker = AppStart.startBroker();
        MainActivity.pageMode = 0;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppStart.settle(1500);
        activity = controller.get();
    }

    @After
    public void stopBroker() {
        broker.stop();
        ResponseBuilder.setSkinIndex(0);
        activity.appConfig.customerNo = "";
        activity.appConfig.logVolume = "";
    }

    private PhoneViewGroup host() {
        return (PhoneViewGroup) activity.pageLayoutController.pageView;
    }

    @Test
    public void startsOnMainPageWithToolbar() {
        assertTrue(host().currentView instanceof HxscMainPage);
        List<String> texts = texts(activity.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("行情", "自选", "交易", "资讯", "我的")));
        barsInsideTheWindow();
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-xhdpi")
    public void mainPageFitsALargerScreen() {
        barsInsideTheWindow();
    }

    /** The shell's title and bottom toolbar show inside the window, taller than their text. */
    private void barsInsideTheWindow() {
        View window = activity.getWindow().getDecorView();
        HxscMainPage main = (HxscMainPage) host().currentView;
        assertEquals(window.getHeight(), main.getHeight());
        View bar = main.toolBar;
        TextView label = (TextView) find(bar, "我的");
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        assertEquals(window.getHeight(), at[1] + bar.getHeight());
        assertTrue(label.getHeight() >= label.getTextSize()); // the label's text shows whole under its icon
        assertTrue(main.titleBarHeight > label.getTextSize());
    }

    @Test
    public void opensPageByCodeAndGoesBack() throws Exception {
        host().onPageCode(1600);
        AppStart.settle(500);
        assertEquals(2004, host().pendingCount);
        View quote = host().currentView;
        assertTrue(quote instanceof TrendPageHolder);
        host().onPageCode(1003);
        AppStart.settle(500);
        assertEquals(1600, host().pendingCount);
        host().actionDispatcher.goBack(-1, "");
        AppStart.settle(500);
        assertTrue(host().currentView == quote);
        activity.onCreateOptionsMenu(null);
        assertNotNull(activity.appConfig.popupWindow);
        assertTrue(activity.appConfig.popupWindow.isShowing());
        assertTrue(texts(activity.appConfig.popupWindow.getContentView(), new ArrayList<String>()).contains("自选"));
    }

    /** The K-line 1004 over a stock picked from a list: back first ends the cross mode a tap on the chart began, then leaves for the stock's page. */
    @Test
    public void backOnKlineEndsCrossModeThenLeaves() throws Exception {
        com.zalravel.android.simple.ui.QuotePagesTest.pick(activity, 1);
        View detail = host().currentView;
        host().onPageCode(1004);
        AppStart.settle(1500);
        com.zalravel.android.simple.ui.TechCanvas chart = (com.zalravel.android.simple.ui.TechCanvas) host().currentView;
        int[] at = new int[2];
        chart.getLocationInWindow(at);
        at[0] += (chart.leftRect.left + chart.leftRect.right) / 2;
        at[1] += (chart.leftRect.top + chart.leftRect.bottom) / 2;
        long t = android.os.SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, at[0], at[1], 0));
        assertTrue(chart.crossMode);
        back();
        assertTrue(!chart.crossMode && host().currentView == chart);
        back();
        assertTrue(host().currentView == detail);
    }

    private void back() throws Exception {
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        AppStart.settle(1000);
    }

    @Test
    public void menuOpensWatchListFromAboutPage() throws Exception {
        host().onPageCode(1019);
        AppStart.settle(500);
        assertTrue(host().currentView instanceof MyScrollView); // the about page, wrapped
        activity.openOptionsMenu();
        AppStart.settle(300);
        View item = find(activity.appConfig.popupWindow.getContentView(), "自选");
        while (!item.isClickable())
            item = (View) item.getParent();
        item.performClick();
        AppStart.settle(1000);
        assertTrue(host().currentView instanceof HxscMainPage);
        assertEquals(1516, ((HxscMainPage) host().currentView).subPageType);
        assertTrue(texts(host(), new ArrayList<String>()).contains("自选股")); // the watch-list tab
        View label = find(host().currentView, "我的");
        int[] at = new int[2];
        label.getLocationInWindow(at);
        assertTrue(at[1] + label.getHeight() <= host().currentView.getBottom()); // its own toolbar shows whole
        View window = activity.getWindow().getDecorView();
        View tip = find(window, "更新提示"); // the update tip over the window, the first time 自选 shows
        assertTrue(tip != null && tip.isShown());
        tip.getLocationInWindow(at);
        long t = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
        AppStart.settle(300);
        assertEquals(null, find(window, "更新提示")); // a tap closes it
    }

    /** The ticker 1099 opened by code shows its 20401 values in its strip at the window's bottom. */
    @Test
    public void tickerShowsInItsStrip() throws Exception {
        host().onPageCode(1099);
        AppStart.settle(2000);
        View window = activity.getWindow().getDecorView();
        TextView name = (TextView) find(window, "上证指数");
        int[] at = new int[2];
        name.getLocationInWindow(at);
        assertTrue(name.isShown() && name.getHeight() > name.getTextSize());
        assertEquals(window.getHeight(), at[1] + name.getHeight());
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void bridgeStartsAccountOpeningAndShare() {
        PageLayout page = (PageLayout) host().currentView;
        host().handleUrlAction(page, 0, "http://action:10048/?appurl=hxzq://open");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), started.getComponent().getClassName());

        host().handleUrlAction(page, 0, "http://action:10073/?appurl=share://&&title=T1&&content=C1&&url=http://127.0.0.1/a");
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("T1", started.getStringExtra("title"));
        assertEquals("C1", started.getStringExtra("content"));
        assertEquals("http://127.0.0.1/a", started.getStringExtra("url"));

        host().handleUrlAction(page, 0, "http://action:10078/?appurl=wechat://&&wxId=broker01");
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("broker01", clip.getText().toString());
    }

    @Test
    public void accountCheckOnResume() throws Exception {
        String before = broker.state("account.10001.checks", "0");
        activity.appConfig.customerNo = "10001";
        activity.appConfig.logVolume = "other-key";
        activity.appConfig.volumeFlag = false;
        controller.pause().resume();
        AppStart.settle(1500);
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(broker.state("account.10001.checks", "0")));
        assertTrue(activity.appConfig.volumeFlag);

        activity.appConfig.logVolume = "demo-key";
        controller.pause().resume();
        AppStart.settle(1500);
        assertEquals(false, activity.appConfig.volumeFlag);
    }

    @Test
    public void skinAndSchemeIntents() {
        Intent skin = new Intent().putExtra("SkinType", "1").putExtra("CallBackScheme", "com.zalravel20140711");
        activity.setIntent(skin);
        activity.handleSkinIntent();
        assertEquals(1, ResponseBuilder.getSkinIndex());

        // a caller whose package signature is not the broker's is not verified
        PackageInfo caller = new PackageInfo();
        caller.packageName = "other.app";
        caller.signatures = new Signature[] { new Signature(new byte[] { 1, 2, 3 }) };
        shadowOf(activity.getPackageManager()).installPackage(caller);
        activity.setIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("com.zalravel20140611://call?From=other.app&VerifyCode=x&skin=2")));
        activity.appConfig.schemeCallData = "old";
        activity.handleSchemeIntent();
        assertEquals(2, ResponseBuilder.getSkinIndex());
        assertEquals("", activity.appConfig.schemeCallData);
    }

    /** The phone login (2001) as the user types it: the login info the app keeps (file 18) holds the phone only enciphered. */
    @Test
    public void phoneLoginKeepsLoginInfoEnciphered() throws Exception {
        host().onPageCode(2001);
        AppStart.settle(1500);
        View page = host().currentView instanceof MyScrollView ? ((MyScrollView) host().currentView).contentView : host().currentView;
        ((TextView) page.findViewById(AppUtil.getViewId(activity, "edit_PhoneNumber"))).setText("13912345678");
        page.findViewById(AppUtil.getViewId(activity, "image_yanzhengma")).performClick();
        AppStart.settle(1000);
        ((TextView) page.findViewById(AppUtil.getViewId(activity, "edit_yanzhengma_hangqing"))).setText(broker.state("detail.sms.13912345678", ""));
        page.findViewById(AppUtil.getViewId(activity, "iamge_login")).performClick();
        AppStart.settle(1500);
        byte[] saved = new FileLoader(18, false).read();
        assertTrue(AppConfig.isLoginCheckDone && saved.length > 0);
        assertTrue(!new String(saved).contains("13912345678"));
        assertTrue(new String(tztEncrypt.c(saved)).startsWith("mobilecode=13912345678\r\n"));
    }

    static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText() != null) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
