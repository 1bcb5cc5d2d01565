package com.zalravel.android.simple.layout.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.layout.GjscStyleHq.TradeSwitchPage;
import com.zalravel.android.simple.layout.collateral.DirectRepayLayout;

import broker.BrokerServer;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Margin trading behind the credit login (4020): direct repayment (DirectRepayLayout, 4024: 406, 421), margin buys (4001 / 4003: 428, 400). */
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
        TradeLoginTest.press(page, "还款");
        AppStart.settle(500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("1000"));
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertEquals(0, debt.subtract(new BigDecimal("1000")).compareTo(new BigDecimal(broker.state("trade.debt.20001", "0"))));
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("还款成功"));
    }

    /** After a repayment the page asks 406 again and shows the lowered debt, not the reply's column names. */
    @Test
    public void directRepayShowsLoweredDebt() throws Exception {
        DirectRepayLayout page = TradeLoginTest.open(host, 4024, DirectRepayLayout.class);
        QueryPagesTest.firstEditWithText(page, "").setText("1000");
        TradeLoginTest.press(page, "还款");
        AppStart.settle(500);
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertTrue(TradeLoginTest.texts(page), TradeLoginTest.texts(page).contains("|" + broker.state("trade.debt.20001", "") + "|"));
    }

    /** 4001 collateral buy: code -> 428 (name, price, the volume the cash buys), price and count, 买入, the confirm, order 400 paid from the cash. */
    @Test
    public void collateralBuyPaysCash() throws Exception {
        BigDecimal cash = new BigDecimal(broker.state("trade.cash.20001", "50000.00"));
        marginBuy(4001, "买入");
        assertEquals(0, cash.subtract(new BigDecimal("3850")).compareTo(new BigDecimal(broker.state("trade.cash.20001", "0"))));
    }

    /** 4003 financing buy: the same on its page; order 400 with credit type 3 adds the cost to the debt. */
    @Test
    public void financingBuyAddsToDebt() throws Exception {
        BigDecimal debt = new BigDecimal(broker.state("trade.debt.20001", "20000.00"));
        marginBuy(4003, "融资买入");
        assertEquals(0, debt.add(new BigDecimal("3850")).compareTo(new BigDecimal(broker.state("trade.debt.20001", "0"))));
    }

    /** 4019 (the credit transfer, opened from 我的 in credit mode) names no tab bar: the tab host takes the quote tabs (tzthqviewpagemenu). */
    @Test
    public void creditTransferTakesDefaultTabs() throws Exception {
        TradeSwitchPage tabs = TradeLoginTest.open(host, 4019, TradeSwitchPage.class);
        assertTrue(TradeLoginTest.texts(tabs), TradeLoginTest.texts(tabs).startsWith("指数|板块|港股|"));
    }

    void marginBuy(int code, String button) throws Exception {
        host.onPageCode(code);
        AppStart.settle(1500);
        View page = TradeLoginTest.page(host);
        long held = Long.parseLong(broker.state("trade.hold.20001.600600", "1000"));
        EditText count = FundTradeTest.edit(page, "数量");
        FundTradeTest.edit(page, "证券代码").setText("600600");
        AppStart.settle(1500);
        assertTrue(TradeLoginTest.texts(page), TradeLoginTest.texts(page).contains("600600(青岛啤酒)"));
        FundTradeTest.edit(page, "价格").setText("38.50");
        count.setText("100");
        TradeLoginTest.press(page, button);
        AppStart.settle(500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("股东账号：E012345678"));
        TradeLoginTest.clickDialog("买入");
        AppStart.settle(1500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("委托已提交"));
        assertEquals(held + 100, Long.parseLong(broker.state("trade.hold.20001.600600", "0")));
    }
}
