package com.zalravel.android.simple.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.app.ViewGroupBase;

import broker.BrokerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 2-8 of the quote pages, each opened by its page code the way the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class QuotePagesTest {

    BrokerServer broker;
    MainActivity activity;
    ViewGroupBase host;

    @Before
    public void start() throws Exception {
        broker = AppStart.startBroker();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.settle(1500);
        host = activity.pageLayoutController.pageView;
    }

    @After
    public void stop() {
        broker.stop();
    }

    /** Job 1: the swipe pair 1221 (FlowRefreshPageForm) shows its two pages 1000 and 1220 in one ViewFlow. */
    @Test
    public void swipePairShowsBothPages() throws Exception {
        com.zalravel.android.simple.flow.FlowRefreshPageForm pair = open(1221, com.zalravel.android.simple.flow.FlowRefreshPageForm.class);
        View first = pair.flow.a(-1); // page 1000, shown after the first layout
        assertTrue(first != null && first.getParent() == pair.flow);
        pair.flow.setSelection(1); // the swipe to the second page
        AppStart.settle(500);
        assertTrue(pair.flow.a(-1) != null && pair.flow.a(-1) != first);
    }

    /** Job 2: the intraday trend 1255 asks 20109 for the stock and reads its name and minutes. */
    @Test
    public void trendChartLoadsMinutes() throws Exception {
        FormBase.setStockInfo("600600", "", 0); // the stock the user picked
        StockTrendView trend = open(1255, StockTrendView.class);
        assertEquals("600600", broker.state("ui.trend.code", ""));
        assertEquals("青岛啤酒", trend.stockName);
        assertEquals(120, trend.dataCount);
    }

    /** Job 3: the K-line 1004 asks 64 for the stock and keeps its daily bars, oldest first. */
    @Test
    public void klineLoadsDailyBars() throws Exception {
        FormBase.setStockInfo("000001", "", 0);
        TechCanvas chart = open(1004, TechCanvas.class);
        assertEquals("000001", broker.state("ui.kline.code", ""));
        assertEquals("平安银行", chart.stockName);
        assertTrue(chart.lineWidth > 1);
        assertTrue(chart.priceData.dates[0] < chart.priceData.dates[chart.lineWidth - 1]);
        assertEquals(20261211, chart.priceData.dates[chart.lineWidth - 1]); // the last weekday before 12-14
    }

    /** Job 4: the level-2 big-order view 1252 asks 20119 and shows the buy and sell tables side by side. */
    @Test
    public void bigOrdersShowBuyAndSellSides() throws Exception {
        FormBase.setStockInfo("600600", "", 0);
        MarketQuotePage level2 = open(1252, MarketQuotePage.class);
        java.lang.reflect.Field drawn = MarketQuotePage.class.getDeclaredField("cells"); // the table it draws
        drawn.setAccessible(true);
        String[][] cells = (String[][]) drawn.get(level2);
        assertEquals("买入", cells[0][0]);
        assertEquals("卖出", cells[0][3]);
        assertTrue(cells.length > 1);
        assertTrue(Integer.parseInt(cells[1][2]) >= 700 && Integer.parseInt(cells[1][5]) >= 700);
    }

    /** Job 6: the index ranking 1008 asks 20198 and lists the indexes in the order asked for. */
    @Test
    public void indexRankingListsSortedRows() throws Exception {
        StockSortPage list = open(1008, StockSortPage.class);
        assertEquals("大盘指数", list.pageInfo.title);
        assertEquals(4, list.pageInfo.grid.length); // header + 3 indexes
        assertEquals(list.pageInfo.direction == 0 ? "1A0001" : "2A01", list.pageInfo.grid[1][1]);
        assertEquals("HSI", list.pageInfo.grid[2][1]);
    }

    /** Job 7: the stock monitor 1246 asks 20116 and lists the stock's big trades under the stock's name. */
    @Test
    public void monitorListsBigTrades() throws Exception {
        FormBase.setStockInfo("600600", "", 0);
        MonitorListPage monitor = open(1246, MonitorListPage.class);
        assertEquals("青岛啤酒", monitor.stockName);
        assertEquals("时间", monitor.pageInfo.grid[0][0]);
        assertTrue(monitor.pageInfo.grid.length > 2);
        for (int i = 1; i < monitor.pageInfo.grid.length; i++)
            assertTrue(Integer.parseInt(monitor.pageInfo.grid[i][2]) >= 700);
    }

    /** Job 8: the market-risk gauge 1540 asks 20124 for the index and shows the server's risk text. */
    @Test
    public void marketRiskShowsIndexRisk() throws Exception {
        FormBase.setStockInfo("600600", "", 0);
        MarketRiskForm gauge = open(1540, MarketRiskForm.class);
        assertEquals("上证指数涨跌0.62%，市场风险指数56，建议仓位44%", gauge.rawData);
    }

    /** Opens a page by its code as the app does and finds the page of that class on screen. */
    <T> T open(int code, Class<T> type) throws Exception {
        host.onPageCode(code);
        AppStart.settle(2000);
        View found = find(activity.getWindow().getDecorView(), type);
        assertTrue(code + " opened no " + type.getSimpleName() + " but " + host.currentView, found != null);
        return type.cast(found);
    }

    static View find(View view, Class<?> type) {
        if (type.isInstance(view))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }
}
