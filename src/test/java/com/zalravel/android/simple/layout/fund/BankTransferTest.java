package com.zalravel.android.simple.layout.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.layout.GjscStyleHq.TradeSwitchPage;

import broker.BrokerServer;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Bank <-> securities transfers (BankTransferPage, action 126) behind the trade login. */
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

    /** 2129 opens the transfer tabs (banksctransfertabbar); on 资金转出 (2131) the bank, currency, cash that may be taken (194) and amount rows;
     *  银行余额 (2133) then asks the bank account's balance (128), raised by the transfer. */
    @Test
    public void transferToBank() throws Exception {
        TradeLoginTest.phoneLogin(host, broker); // the app asks for it before the tabs open
        TradeSwitchPage tabs = TradeLoginTest.open(host, 2129, TradeSwitchPage.class);
        assertTrue(TradeLoginTest.texts(tabs), TradeLoginTest.texts(tabs).startsWith("资金转入|资金转出|银行余额|"));
        TradeLoginTest.find(tabs, "资金转出").performClick();
        AppStart.settle(1500);
        BankTransferPage page = (BankTransferPage) tabs.currentPage;
        String cash = broker.state("trade.cash.10001", broker.data("trade.account.10001.cash", "0"));
        assertTrue(TradeLoginTest.texts(page), TradeLoginTest.texts(page).contains("银行|工商银行|币种|人民币|可取金额|" + cash + "|转账金额|"));
        ((EditText) page.findViewWithTag("trade_sc2bank_transfermoney")).setText("500");
        TradeLoginTest.press(page, "确定");
        AppStart.settle(500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("500"));
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertEquals(0, new BigDecimal(cash).subtract(new BigDecimal("500")).compareTo(new BigDecimal(broker.state("trade.cash.10001", "0"))));
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("流水号"));
        TradeLoginTest.clickDialog("确定");
        TradeLoginTest.find(tabs, "银行余额").performClick();
        AppStart.settle(1500);
        TradeLoginTest.press((BankTransferPage) tabs.currentPage, "确定");
        AppStart.settle(500);
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("银行余额：" + broker.state("trade.bank.10001", "")));
    }

    /** 4016 (credit bank to securities) before a credit login opens with its rows and empty bank lists. */
    @Test
    public void creditTransferBeforeCreditLogin() throws Exception {
        BankTransferPage page = TradeLoginTest.open(host, 4016, BankTransferPage.class);
        assertTrue(TradeLoginTest.texts(page), TradeLoginTest.texts(page).contains("资金转入|银行|币种|转账金额|"));
        assertEquals(0, ((Spinner) page.findViewWithTag("traderzrq_bank2sc_banktype")).getCount());
    }
}
