package com.zalravel.android.simple.layout.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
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

/** Futures order (FundConvertBase 4693), bond in / out (BondInOutView 4452). */
@RunWith(RobolectricTestRunner.class)
public class LendingFuturesTest {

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

    /** 4693 futures order: contract -> 360 (price, lots usable), a volume, the confirm, 365 opens the long position against its margin. */
    @Test
    public void futuresOrder() throws Exception {
        FundConvertBase page = TradeLoginTest.open(host, 4693, FundConvertBase.class);
        BigDecimal cash = new BigDecimal(broker.state("trade.cash.10001", broker.data("trade.account.10001.cash", "0")));
        int quotes = Integer.parseInt(broker.state("trade.requests.360", "0"));
        long lots = Long.parseLong(broker.state("trade.futures.10001.IF2612.0", "0"));
        page.codeEdit.setText("IF2612");
        AppStart.settle(1500);
        assertEquals(quotes + 1, Integer.parseInt(broker.state("trade.requests.360", "0")));
        page.priceEdit.setText("3900.0");
        page.quantityEdit.setText("2");
        TradeLoginTest.press(page, "确定");
        AppStart.settle(500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("委托数量：2"));
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertEquals(lots + 2, Long.parseLong(broker.state("trade.futures.10001.IF2612.0", "0")));
        assertEquals(0, cash.subtract(new BigDecimal("24000")).compareTo(new BigDecimal(broker.state("trade.cash.10001", "")))); // 2 lots x 12000 margin
    }

    /** 4693 卖出 with 平仓 picked: 365 closes one lot of the long position the order above opened, and opens no short. */
    @Test
    public void futuresSellCloses() throws Exception {
        futuresOrder();
        FundConvertBase page = (FundConvertBase) TradeLoginTest.page(host);
        TradeLoginTest.clickDialog("确定");
        long lots = Long.parseLong(broker.state("trade.futures.10001.IF2612.0", "0"));
        String shorts = broker.state("trade.futures.10001.IF2612.1", "0");
        page.directionSpinner.setSelection(1); // 卖出
        page.positionSpinner.setSelection(1); // 平仓
        AppStart.settle(500);
        page.priceEdit.setText("3900.0");
        page.quantityEdit.setText("1");
        TradeLoginTest.press(page, "确定");
        AppStart.settle(500);
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertEquals(lots - 1, Long.parseLong(broker.state("trade.futures.10001.IF2612.0", "0")));
        assertEquals(shorts, broker.state("trade.futures.10001.IF2612.1", "0"));
    }

    /** 4452 bond in: the page opens under its own title with its confirm bar. */
    @Test
    public void bondInOpens() throws Exception {
        BondInOutView page = TradeLoginTest.open(host, 4452, BondInOutView.class);
        assertTrue(TradeLoginTest.texts(page), TradeLoginTest.texts(page).contains("债券入库"));
    }

    /** 12350 securities lending, behind the credit login: code -> 150 (name, the holder row after its header), 7007 usable, a term, the confirm, 7005. */
    @Test
    public void securitiesLending() throws Exception {
        TradeLoginTest.typeLogin(TradeLoginTest.open(host, 4020, TradeLoginPage.class), "20001", "222222");
        AppStart.settle(1500);
        LendingTradePage page = TradeLoginTest.open(host, 12350, LendingTradePage.class);
        long lent = Long.parseLong(broker.state("trade.lent.20001.600600", "0"));
        long usable = Long.parseLong(broker.state("trade.hold.20001.600600", "1000")) - lent;
        ((EditText) page.findViewWithTag("tzttraderzrq_zqcj_code")).setText("600600");
        AppStart.settle(1500);
        assertTrue(TradeLoginTest.texts(page), TradeLoginTest.texts(page).contains("青岛啤酒"));
        assertTrue(TradeLoginTest.texts(page), TradeLoginTest.texts(page).contains("可用数量|" + usable + "|")); // the holding less what is lent
        ((CheckBox) page.findViewWithTag("tzttraderzrq_zqcj_qixian7")).setChecked(true);
        ((EditText) page.findViewWithTag("tzttraderzrq_zqcj_count")).setText("300");
        TradeLoginTest.press(page, "确定");
        AppStart.settle(500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("融出数量：300"));
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("出借申请已提交"));
        assertEquals(lent + 300, Long.parseLong(broker.state("trade.lent.20001.600600", "0")));
    }
}
