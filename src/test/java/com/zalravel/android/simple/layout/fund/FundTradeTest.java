package com.zalravel.android.simple.layout.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zalravel.android.simple.AppStart;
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

/** Job 7: funds and products behind the trade login. Covered: exchange funds (FundTradeView, 2119). */
@RunWith(RobolectricTestRunner.class)
public class FundTradeTest {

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

    /** 2119: fund code -> 150 (name, account), an amount, the confirm, order 110 bought at the quote price. */
    @Test
    public void exchangeFundSubscription() throws Exception {
        FundTradeView page = TradeLoginTest.open(host, 2119, FundTradeView.class);
        long held = Long.parseLong(broker.state("trade.hold.10001.510050", "0"));
        ((EditText) page.findViewWithTag("trade_code")).setText("510050");
        AppStart.settle(1500);
        assertTrue(TradeLoginTest.texts(page), TradeLoginTest.texts(page).contains("上证50ETF"));
        ((EditText) page.findViewWithTag("trade_money")).setText("1000");
        page.onbtnClicked(new ButtonEvent("确定", "1104", null, 0));
        AppStart.settle(500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("510050"));
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertEquals(held + 400, Long.parseLong(broker.state("trade.hold.10001.510050", "0")));
    }
}
