package com.zalravel.android.simple.layout.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.ButtonEvent;

import broker.BrokerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 9: queries and details. Covered: the three-board quote filter (ThreeBoardQueryPage, 3012). */
@RunWith(RobolectricTestRunner.class)
public class QueryPagesTest {

    BrokerServer broker;
    ViewGroupBase host;

    @Before
    public void start() throws Exception {
        broker = AppStart.startBroker();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.settle(1500);
        host = activity.pageLayoutController.pageView;
        TradeLoginTest.login(host);
    }

    @After
    public void stop() {
        broker.stop();
    }

    /** 3012: a code and the query button leave for the three-board list (3004), handing it the code and the board type. */
    @Test
    public void threeBoardFilterOpensList() throws Exception {
        ThreeBoardQueryPage page = TradeLoginTest.open(host, 3012, ThreeBoardQueryPage.class);
        firstEdit(page).setText("430002");
        page.onbtnClicked(new ButtonEvent("查询", "1104", null, 0));
        AppStart.settle(1500);
        assertTrue(TradeLoginTest.page(host) != page);
        assertEquals("430002", AppUtil.getParam("PARAM_STOCKCODE", false));
        assertEquals("all", AppUtil.getParam("PARAM_SANBAN_TYPE", false));
    }

    /** The first edit box showing the given text. */
    static EditText firstEditWithText(View view, String text) {
        if (view instanceof EditText && ((EditText) view).getText().toString().equals(text))
            return (EditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    static EditText firstEdit(View view) {
        if (view instanceof EditText)
            return (EditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEdit(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }
}
