package com.zalravel.android.simple.layout.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.config.hxscgenuiphone.EntrustBuyPage;
import com.zalravel.android.simple.layout.GjscStyleHq.TradeSwitchPage;
import com.zalravel.android.simple.layout.GjscStyleHq.trend.TrendPage;

import broker.BrokerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Stock buy and sell (BuySellPage, and the buy tab of the trade tabs) behind the trade login: code -> quote, confirm, order 110, holdings 117. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn: the buy tab's chart gets its short height
public class BuySellTest {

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

    /** 2110 (行权, a buy; 2103/2104 open the edition's EntrustBuyPage): code -> 151 quote, confirm, order 110, holdings 117. */
    @Test
    public void buyConfirmsAndSendsOrder() throws Exception {
        BuySellPage page = TradeLoginTest.open(host, 2110, BuySellPage.class);
        long held = Long.parseLong(broker.state("trade.hold.10001.600600", "0"));
        int orders = Integer.parseInt(broker.state("trade.orders", "0"));
        page.stockCodeInput.setText("600600");
        AppStart.settle(1500);
        assertTrue(TradeLoginTest.texts(page).contains("青岛啤酒"));
        page.priceInput.setText("38.50");
        page.volumeInput.setText("100");
        TradeLoginTest.press(page, "行权");
        AppStart.settle(500);
        assertTrue(TradeLoginTest.dialogText().contains("600600"));
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertEquals(orders + 1, Integer.parseInt(broker.state("trade.orders", "0")));
        assertEquals(held + 100, Long.parseLong(broker.state("trade.hold.10001.600600", "0")));
        String result = TradeLoginTest.dialogText();
        assertTrue(result, result.contains("合同号：" + (orders + 1)));
    }

    /** 12319 (a sell page): the code field's icon lists the holdings (117); the picked one is sold (110, S). */
    @Test
    public void sellPicksFromHoldings() throws Exception {
        BuySellPage page = TradeLoginTest.open(host, 12319, BuySellPage.class);
        long held = Long.parseLong(broker.state("trade.hold.10001.000001", "500"));
        page.stockCodeInput.actionCallback.onPrimary();
        AppStart.settle(1500);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = picker.getListView().getAdapter();
        int row = -1;
        for (int i = 0; i < items.getCount(); i++)
            if (String.valueOf(items.getItem(i)).equals("平安银行(000001) " + held))
                row = i;
        assertTrue("holding listed", row >= 0);
        shadowOf(picker).clickOnItem(row);
        AppStart.settle(1500);
        assertEquals("000001", page.stockCodeInput.getText().toString());
        page.priceInput.setText("11.20");
        page.volumeInput.setText("100");
        TradeLoginTest.press(page, "卖出");
        AppStart.settle(500);
        assertTrue(TradeLoginTest.dialogText().contains("000001"));
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertEquals(held - 100, Long.parseLong(broker.state("trade.hold.10001.000001", "0")));
    }

    /** 2151 (the buy tab of the trade tabs): code -> quote (可用 shown), price and count, 买入 on its bar, the confirm, order 110. */
    @Test
    public void buyTabOrdersFromItsBar() throws Exception {
        EntrustBuyPage page = buyTab();
        assertTrue("可用 has no height in the form", TradeLoginTest.find(page, "可用").getHeight() > 0);
        int orders = Integer.parseInt(broker.state("trade.orders", "0"));
        page.priceInput.setText("38.50");
        page.volumeInput.setText("100");
        TradeLoginTest.press(page, "买入");
        AppStart.settle(500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("600600"));
        TradeLoginTest.clickDialog("买入");
        AppStart.settle(1500);
        assertEquals(orders + 1, Integer.parseInt(broker.state("trade.orders", "0")));
    }

    /** The buy tab's mini chart (its pager's second page, a short view): the tick detail answer fills its table. */
    @Test
    public void buyTabMiniChartTakesTheTicks() throws Exception {
        EntrustBuyPage page = buyTab();
        ViewPager pager = find(page, ViewPager.class);
        pager.setCurrentItem(1);
        AppStart.settle(2500);
        TrendPage chart = find(pager, TrendPage.class);
        assertNotNull(chart.detailTexts[0]);
    }

    /** The buy tab's 1/3, 1/2 and 全仓: each fills the count from the most the page may buy (the count's hint), in lots of 100. */
    @Test
    public void buyTabPositionsFillTheCount() throws Exception {
        EntrustBuyPage page = buyTab();
        page.priceInput.setText("38.50");
        AppStart.settle(1500);
        int most = Integer.parseInt(page.volumeInput.getHint().toString());
        assertTrue(most >= 300);
        TradeLoginTest.find(page, "1/3").performClick();
        assertEquals(most / 3 / 100 * 100 + "", page.volumeInput.getText().toString());
        TradeLoginTest.find(page, "1/2").performClick();
        assertEquals(most / 2 / 100 * 100 + "", page.volumeInput.getText().toString());
        TradeLoginTest.find(page, "全仓").performClick();
        assertEquals(most + "", page.volumeInput.getText().toString());
    }

    EntrustBuyPage buyTab() throws Exception {
        TradeLoginTest.phoneLogin(host, broker); // the app asks for it before the trade tabs open
        TradeSwitchPage tabs = TradeLoginTest.open(host, 2151, TradeSwitchPage.class);
        EntrustBuyPage page = (EntrustBuyPage) tabs.currentPage;
        page.stockCodeInput.setText("600600");
        for (int i = 0; i < 12 && !TradeLoginTest.texts(page).contains("600600(青岛啤酒)"); i++)
            AppStart.settle(500); // a fresh JVM's first quote may come late on a busy machine
        assertTrue(TradeLoginTest.texts(page), TradeLoginTest.texts(page).contains("600600(青岛啤酒)"));
        return page;
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }
}
