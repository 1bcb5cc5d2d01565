package com.zalravel.android.simple.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.layout.GjscStyleHq.TradeSwitchPage;
import com.zalravel.android.simple.layout.fund.BuySellPage;
import com.zalravel.android.simple.layout.toolbar.MarketListTest;

import broker.BrokerServer;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The trade query and cancel list (CancelEntrustPage): query, a finger on a row, cancel with confirm, list changes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TradeListTest {

    BrokerServer broker;
    MainActivity activity;
    ViewGroupBase host;

    @Before
    public void start() throws Exception {
        broker = AppStart.startBroker();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.settle(1500);
        host = activity.pageLayoutController.pageView;
        // the trade login of page 2050 the list pages stand behind
        Class<?> login = Class.forName("com.zalravel.android.simple.layout.fund.TradeLoginTest");
        Method m = login.getDeclaredMethod("login", ViewGroupBase.class);
        m.setAccessible(true);
        m.invoke(null, host);
    }

    @After
    public void stop() {
        broker.stop();
    }

    @Test
    public void cancelOrderLeavesTheList() throws Exception {
        placeOrder();
        int asked = Integer.parseInt(broker.state("ui.requests.152", "0"));
        host.onPageCode(13665); // 债券撤单, asked as 查撤委托 (152) is; the edition's Config does not build it: PageNavigator's trade-list branch
        AppStart.settle(1500);
        CancelEntrustPage page = (CancelEntrustPage) QuotePagesTest.find(activity.getWindow().getDecorView(), CancelEntrustPage.class);
        assertTrue("13665 opened " + host.currentView, page != null);
        assertEquals("债券撤单", page.pageInfo.title);
        assertEquals(asked + 1, Integer.parseInt(broker.state("ui.requests.152", "0")));
        int rows = page.pageInfo.grid.length; // header + the orders still open
        assertTrue(rows >= 2);
        String contact = page.pageInfo.grid[1][0];
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(page.getWidth(), page.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        page.draw(new android.graphics.Canvas(shot));
        for (int row = 1; row <= 2; row++) // no row selected: neither of the first two rows is drawn in the highlight
            assertTrue(row + "", shot.getPixel(1, page.getCellHeight() * row + page.getCellHeight() / 2) != page.rowBgColor);

        MarketListTest.drag(page, 200, page.getCellHeight() * 3 / 2, -100, 0); // a drag along the first order opens nothing
        AppStart.settle(500);
        assertTrue(page.isShown());
        MarketListTest.drag(page, 10, page.getCellHeight() * 3 / 2, 2, 0); // then a finger on it, under the header row, that moves 2 px
        assertEquals(0, page.pageInfo.selectedRow);
        AppStart.settle(500);
        assertEquals(2115, ((PageLayout) host.currentView).pageInfo.pageType); // the phone opens its record detail
        find((View) host.currentView, "撤单").performClick(); // its bar (searchcanceldetail) goes back to the list to cancel
        AppStart.settle(500);
        assertTrue(page.isShown());
        assertTrue(dialogText().contains("撤单确认信息"));
        clickDialog("确定");
        AppStart.settle(1500);
        assertEquals("1", broker.state("ui.cancelled." + contact, "0"));
        assertTrue(dialogText().contains(contact));
        clickDialog("确定");
        AppStart.settle(1500);
        assertEquals(rows - 1, page.pageInfo.grid.length);
    }

    /** The trade tabs' 撤单 (13665): a row's detail 撤单 comes back to the tab, which asks and cancels as 13665 alone does. */
    @Test
    public void cancelTabCancelsTheOrder() throws Exception {
        placeOrder();
        Method phone = Class.forName("com.zalravel.android.simple.layout.fund.TradeLoginTest")
                .getDeclaredMethod("phoneLogin", ViewGroupBase.class, BrokerServer.class);
        phone.setAccessible(true);
        phone.invoke(null, host, broker); // the app asks for it before the trade tabs open
        host.onPageCode(2151);
        AppStart.settle(1500);
        TradeSwitchPage tabs = (TradeSwitchPage) QuotePagesTest.find(activity.getWindow().getDecorView(), TradeSwitchPage.class);
        find(tabs, "撤单").performClick();
        AppStart.settle(1500);
        CancelEntrustPage page = (CancelEntrustPage) tabs.currentPage;
        String contact = page.pageInfo.grid[1][0];
        tap(page, 10, page.getCellHeight() * 3 / 2);
        AppStart.settle(500);
        find((View) host.currentView, "撤单").performClick();
        AppStart.settle(500);
        assertTrue(dialogText().contains("是否同意发出该笔撤单"));
        clickDialog("确定");
        AppStart.settle(1500);
        assertEquals("1", broker.state("ui.cancelled." + contact, "0"));
    }

    /** 当日委托 4155 (134): a row's detail 撤单 comes back to the list, whose confirm (dialog 4156) sends the cancel 141. */
    @Test
    public void todaysOrdersConfirmSendsCancel() throws Exception {
        placeOrder();
        host.onPageCode(4155);
        AppStart.settle(1500);
        CancelEntrustPage page = (CancelEntrustPage) QuotePagesTest.find(activity.getWindow().getDecorView(), CancelEntrustPage.class);
        assertEquals("当日委托", page.pageInfo.title);
        int asked = Integer.parseInt(broker.state("trade.requests.141", "0"));
        tap(page, 10, page.getCellHeight() * 3 / 2);
        AppStart.settle(500);
        find((View) host.currentView, "撤单").performClick();
        AppStart.settle(500);
        assertTrue(page.isShown());
        clickDialog("确定");
        AppStart.settle(1500);
        assertEquals(asked + 1, Integer.parseInt(broker.state("trade.requests.141", "0")));
    }

    /** An order to cancel, as the user places it: 100 of 600600 on the buy page 2110 and its confirm. */
    void placeOrder() throws Exception {
        host.onPageCode(2110);
        AppStart.settle(1500);
        BuySellPage buy = (BuySellPage) QuotePagesTest.find(activity.getWindow().getDecorView(), BuySellPage.class);
        buy.stockCodeInput.setText("600600");
        AppStart.settle(1500);
        buy.priceInput.setText("38.50");
        buy.volumeInput.setText("100");
        find(buy.findViewWithTag("tzttradetoolbarlayout"), "行权").performClick();
        AppStart.settle(500);
        clickDialog("确定");
        AppStart.settle(1500);
    }

    /** A finger tap: down and up at one point, through the view's own touch handling. */
    static void tap(View view, int x, int y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void clickDialog(String label) {
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        assertTrue(label + " in " + dialogText(), button != null);
        button.performClick();
    }

    static String dialogText() {
        StringBuilder out = new StringBuilder();
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
        return out.toString();
    }

    static void texts(View view, StringBuilder out) {
        if (view instanceof TextView)
            out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }

    static View find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null)
                    return found;
            }
        return null;
    }
}
