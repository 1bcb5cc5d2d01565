package com.zalravel.android.simple.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.Rect2;

import broker.BrokerServer;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 9: the trade query and cancel list (CancelEntrustPage): query, select a row, cancel with confirm, list changes. */
@RunWith(RobolectricTestRunner.class)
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
        // the trade login of page 2050 (job 1 of the trade pages) the list pages stand behind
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
        host.onPageCode(13665); // 债券撤单, asked as 查撤委托 (152) is; the edition's Config does not build it: PageNavigator's trade-list branch
        AppStart.settle(1500);
        CancelEntrustPage page = (CancelEntrustPage) QuotePagesTest.find(activity.getWindow().getDecorView(), CancelEntrustPage.class);
        assertTrue("13665 opened " + host.currentView, page != null);
        assertEquals("债券撤单", page.pageInfo.title);
        assertEquals("1", broker.state("ui.requests.152", "0"));
        assertEquals(3, page.pageInfo.grid.length); // header + the two seed orders
        assertEquals("9002", page.pageInfo.grid[2][0]);

        page.handleTapAt(10, page.getCellHeight() + page.getCellWidth() + page.getCellWidth() / 2); // second row
        assertEquals(1, page.pageInfo.selectedRow);
        page.onbtnClicked(new ButtonEvent("撤单", "2105", new Rect2(0, 0, 10, 10), 0));
        AppStart.settle(500);
        assertTrue(dialogText().contains("撤单确认信息"));
        clickDialog("确定");
        AppStart.settle(1500);
        assertEquals("1", broker.state("ui.cancelled.9002", "0"));
        assertTrue(dialogText().contains("9002"));
        clickDialog("确定");
        AppStart.settle(1500);
        assertEquals(2, page.pageInfo.grid.length);
        assertEquals("9001", page.pageInfo.grid[1][0]);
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
