package com.zalravel.android.simple.layout.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.app.ViewGroupBase;

import broker.BrokerServer;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 5: bank <-> securities transfers (BankTransferPage 2131, securities to bank, action 126) behind the trade login. */
@RunWith(RobolectricTestRunner.class)
public class BankTransferTest {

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

    @Test
    public void transferToBank() throws Exception {
        BankTransferPage page = TradeLoginTest.open(host, 2131, BankTransferPage.class);
        BigDecimal cash = new BigDecimal(broker.state("trade.cash.10001", "100000.00"));
        assertTrue(TradeLoginTest.texts(page), TradeLoginTest.texts(page).contains("工商银行"));
        ((EditText) page.findViewWithTag("trade_sc2bank_transfermoney")).setText("500");
        page.confirmTransfer();
        AppStart.settle(500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("500"));
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertEquals(0, cash.subtract(new BigDecimal("500")).compareTo(new BigDecimal(broker.state("trade.cash.10001", "0"))));
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("流水号"));
    }
}
