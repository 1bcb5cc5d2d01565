package com.zalravel.android.simple.layout.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.layout.collateral.DirectRepayLayout;

import broker.BrokerServer;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: margin trading behind the credit login (4020). Covered: direct repayment (DirectRepayLayout, 4024: 406, 421). */
@RunWith(RobolectricTestRunner.class)
public class MarginTest {

    BrokerServer broker;
    ViewGroupBase host;

    @Before
    public void start() throws Exception {
        broker = AppStart.startBroker();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.settle(1500);
        host = activity.pageLayoutController.pageView;
        TradeLoginTest.typeLogin(TradeLoginTest.open(host, 4020, TradeLoginPage.class), "20001", "222222");
        AppStart.settle(1500);
    }

    @After
    public void stop() {
        broker.stop();
    }

    @Test
    public void directRepayLowersDebt() throws Exception {
        DirectRepayLayout page = TradeLoginTest.open(host, 4024, DirectRepayLayout.class);
        BigDecimal debt = new BigDecimal(broker.state("trade.debt.20001", "20000.00"));
        assertTrue(TradeLoginTest.texts(page), TradeLoginTest.texts(page).contains(debt.toPlainString()));
        QueryPagesTest.firstEditWithText(page, "").setText("1000");
        page.confirmRepay();
        AppStart.settle(500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("1000"));
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertEquals(0, debt.subtract(new BigDecimal("1000")).compareTo(new BigDecimal(broker.state("trade.debt.20001", "0"))));
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("还款成功"));
    }
}
