package com.zalravel.android.simple.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** Jobs 1-8 of the quote pages, each opened by its page code the way the app opens it (the tab edition: tabEdition()). */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the charts' pixels are checked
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
        com.zalravel.android.simple.app.AppConfig.config.tabStyle = false;
        com.zalravel.android.simple.app.AppConfig.getInstance().offsetC = 0;
        com.zalravel.android.simple.app.AppConfig.config.quoteLevel = 0;
        broker.stop();
    }

    /** The swipe pair 1221 (FlowRefreshPageForm) shows its two pages 1000 and 1220 in one ViewFlow. */
    @Test
    public void swipePairShowsBothPages() throws Exception {
        com.zalravel.android.simple.flow.FlowRefreshPageForm pair = open(1221, com.zalravel.android.simple.flow.FlowRefreshPageForm.class);
        View first = pair.flow.getViewAt(-1); // page 1000, shown after the first layout
        assertTrue(first != null && first.getParent() == pair.flow);
        pair.flow.setSelection(1); // the swipe to the second page
        AppStart.settle(500);
        assertTrue(pair.flow.getViewAt(-1) != null && pair.flow.getViewAt(-1) != first);
    }

    /** In the tab edition the quote 1002 opens the stock's tab host on its chart tab 1601 (trend and K-line). */
    @Test
    public void tabHostOpensOnChartTab() throws Exception {
        tabEdition();
        FormBase.setStockInfo("600600", "", 0);
        com.zalravel.android.simple.flow.TabPageForm tabs = open(1002, com.zalravel.android.simple.flow.TabPageForm.class);
        assertTrue(find(tabs, com.zalravel.android.simple.layout.detail.TechCycleLayout.class) != null);
        assertEquals(1004, tabs.getPageType()); // the tab's K-line
        assertEquals("600600", broker.state("ui.trend.code", ""));
        assertEquals("600600", broker.state("ui.kline.code", ""));
    }

    /** In the tab edition the stock switcher 1588 shows the K-line; its right arrow steps to the list's next stock. */
    @Test
    public void switcherArrowStepsThroughList() throws Exception {
        StockSortPage list = open(1008, StockSortPage.class);
        list.pageInfo.selectedRow = 0; // the user picks the first index: the list is the one to step through
        list.onRowSelected(0);
        AppStart.settle(1000);
        tabEdition();
        com.zalravel.android.simple.flow.StockSwitchForm switcher = open(1588, com.zalravel.android.simple.flow.StockSwitchForm.class);
        assertEquals(1588, switcher.getCurrentPageType());
        int asked = Integer.parseInt(broker.state("ui.requests.64", "0"));
        ((View) get(switcher, "rightArrowButton")).performClick();
        assertEquals(list.pageInfo.grid[2][0], FormBase.stockName); // the second row
        AppStart.settle(1500);
        assertEquals(asked + 1, Integer.parseInt(broker.state("ui.requests.64", "0"))); // its K-line asked for it
    }

    /** The capital-flow trend 1255 of the stock picked from a list: price scale in hundredths, its flow line drawn. */
    @Test
    public void trendChartLoadsMinutes() throws Exception {
        pick(activity, 0); // 600600
        StockTrendView trend = open(1255, StockTrendView.class);
        assertEquals("600600", broker.state("ui.trend.code", ""));
        assertEquals("青岛啤酒", trend.stockName);
        assertEquals(120, trend.dataCount);
        assertEquals("38.50", trend.priceTexts[2]); // the previous close mid-axis, not 3850.00
        assertEquals("38.50", trend.tableData[1][2]); // 昨 in the row under the chart, from this reply, not 0.00
        assertTrue(((long[]) get(trend, "level2Totals"))[119] != 0); // the flow line has points
    }

    /** The K-line 1004 of the stock picked from a list draws its bars, price labels and the volume panel under them; its indicator menu switches the panel to MACD. */
    @Test
    public void klineLoadsDailyBars() throws Exception {
        pick(activity, 1); // 000001
        TechCanvas chart = open(1004, TechCanvas.class);
        assertEquals("000001", broker.state("ui.kline.code", ""));
        assertEquals("平安银行", chart.stockName);
        assertTrue(chart.lineWidth > 1);
        assertEquals(20261211, chart.priceData.dates[chart.lineWidth - 1]); // the last weekday before 12-14
        assertTrue(chart.priceTexts[0].matches("1\\d\\.\\d\\d"));
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        chart.draw(new android.graphics.Canvas(shot));
        int bar = ((int[]) get(get(chart, "layoutRects3"), "xs"))[0]; // the first bar's volume, just above the panel's bottom
        assertTrue(Integer.toHexString(shot.getPixel(bar, chart.topRectMobile.bottom - 2)), shot.getPixel(bar, chart.topRectMobile.bottom - 2) != 0xFF000000);
        com.zalravel.android.simple.base.Rect2 button = chart.indicatorButtonRects[1]; // the panel's "VOL" button
        int[] at = new int[2];
        chart.getLocationInWindow(at);
        long t = android.os.SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, at[0] + button.left + 5, at[1] + button.top + 5, 0));
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, at[0] + button.left + 5, at[1] + button.top + 5, 0));
        AppStart.settle(500);
        android.widget.ListView menu = (android.widget.ListView) find(com.zalravel.android.simple.app.AppConfig.getInstance().popupWindow.getContentView(), android.widget.ListView.class);
        assertTrue(com.zalravel.android.simple.layout.detail.StockDetailJobsTest.texts(menu).startsWith("VOL|MACD|"));
        menu.performItemClick(menu.getChildAt(1), 1, 1); // MACD
        AppStart.settle(1000);
        assertTrue(java.util.Arrays.asList(chart.tableData[0]).contains("MACD(12,26,9)")); // the panel's title, over its bars
        View popup = com.zalravel.android.simple.app.AppConfig.getInstance().popupWindow.getContentView().getRootView();
        popup.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK)); // back on the menu, the focused window
        popup.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        assertFalse(com.zalravel.android.simple.app.AppConfig.getInstance().isPopupShowing()); // it outlives this test's activity otherwise
    }

    /** The history trend 1603 as a user reaches it: the detail's chart double-tapped, the landscape (its book 1016 with
     * all ten levels, each on one line), its 日K in cross mode, its 分时
     * button (the text's width) opens 1603 on the main window for the day under the cross, which the landscape closes to show;
     * a drag to the left asks the next day, 后一日 the one after. */
    @Test
    public void historyTrendStepsDays() throws Exception {
        pick(activity, 0); // 600600
        View detail = find(host.currentView, com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend.GjscHqBitmap.class);
        touch(activity, detail, 30, 30, 0, 0);
        touch(activity, detail, 30, 30, 0, 0);
        org.robolectric.RuntimeEnvironment.setQualifiers("+land"); // the window turned, as the activity's screenOrientation asks
        android.app.Activity landscape = Robolectric.buildActivity(com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape.GjscHqTrendLandScapeActivity.class,
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        AppStart.settle(1500);
        ViewGroup book = (ViewGroup) find(landscape.getWindow().getDecorView(), android.widget.ListView.class); // 1016, the book
        for (int i = 0; i < 12 && (book.getChildCount() == 0 || !"38.48".equals(((android.widget.TextView) ((ViewGroup) book.getChildAt(0)).getChildAt(1)).getText().toString())); i++)
            AppStart.settle(500); // until 卖五's price has come
        AppStart.screenshot(landscape.getWindow().getDecorView(), new java.io.File("target/landscape-book.png"));
        String levels = "";
        for (int i = 0; i < book.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) book.getChildAt(i);
            if (row.getChildAt(1).isShown() && row.getTop() >= 0 && row.getBottom() <= book.getHeight())
                levels += ((android.widget.TextView) row.getChildAt(0)).getText() + "" + ((android.widget.TextView) row.getChildAt(1)).getLineCount() + "|";
        }
        assertEquals("卖五1|卖四1|卖三1|卖二1|卖一1|买一1|买二1|买三1|买四1|买五1|", levels); // every level shown, its price on one line
        clickText(landscape.getWindow().getDecorView(), "日K");
        AppStart.settle(1500);
        TechCanvas chart = (TechCanvas) find(landscape.getWindow().getDecorView(), TechCanvas.class);
        touch(landscape, chart, (chart.leftRect.left + chart.leftRect.right) / 2, (chart.leftRect.top + chart.leftRect.bottom) / 2, 0, 0); // cross mode
        AppStart.screenshot(landscape.getWindow().getDecorView(), new java.io.File("target/landscape-kline.png"));
        com.zalravel.android.simple.base.Rect2 button = chart.indicatorButtonRects[4];
        assertTrue(button.toString(), button.width() < chart.leftRect.width() / 4);
        org.robolectric.RuntimeEnvironment.setQualifiers("+port"); // the main window's, which 分时 returns to
        touch(landscape, chart, (button.left + button.right) / 2, (button.top + button.bottom) / 2, 0, 0); // 分时
        AppStart.settle(2000);
        assertTrue(landscape.isFinishing());
        assertTrue("" + host.currentView, host.currentView instanceof com.zalravel.android.simple.layout.detail.HistoryTrendPage);
        AppStart.screenshot(activity.getWindow().getDecorView(), new java.io.File("target/history-trend.png"));
        StockTrendView trend = (StockTrendView) find(host.currentView, StockTrendView.class);
        int day = chart.cursorIndex;
        assertEquals("" + chart.priceData.dates[day], broker.state("ui.trend.day", ""));
        assertEquals(120, trend.dataCount);
        touch(activity, trend, trend.getWidth() / 2, trend.getHeight() / 3, -100, 5); // a drag to the left
        AppStart.settle(1500);
        assertEquals("" + chart.priceData.dates[day + 1], broker.state("ui.trend.day", ""));
        clickText(host.currentView, "后一日");
        AppStart.settle(1500);
        assertEquals("" + chart.priceData.dates[day + 2], broker.state("ui.trend.day", ""));
        back(activity);
        AppStart.settle(1500);
        assertTrue("" + host.currentView, host.currentView instanceof com.zalravel.android.simple.config.hxscgenuiphone.TrendPageHolder); // back on the detail
    }

    /** The detail's K线 tab (a list's stock): taps between its panels step the lower one to DMI(14,6), whose ADX is the mean DX of the last 6 bars. */
    @Test
    public void detailKlineDmiAveragesDxOverItsSmoothing() throws Exception {
        pick(activity, 0);
        clickText(host.currentView, "K线");
        AppStart.settle(2000);
        com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend.GjscHqBitmap bitmap = com.zalravel.android.simple.layout.toolbar.HkTrendTest.chart(host.currentView);
        com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend.TechTrendPage kline = (com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend.TechTrendPage) bitmap.getTrendView();
        for (int i = 0; i < 30 && !"DMI".equals(com.zalravel.android.simple.app.AppConfig.getInstance().gridData[kline.selectedRow][0]); i++)
            touch(activity, bitmap, (kline.volumeRect.left + kline.volumeRect.right) / 2, (kline.priceRect.bottom + kline.volumeRect.top) / 2, 0, 0);
        long[] di1 = (long[]) get(kline.indicatorData, "mainLine"), di2 = (long[]) get(kline.indicatorData, "secondLine"), adx = (long[]) get(kline.indicatorData, "thirdLine");
        int last = kline.pageSize - kline.startIndex - 1;
        long dx = 0;
        for (int k = last - 5; k <= last; k++)
            dx += Math.abs(di1[k] - di2[k]) * 100 * com.zalravel.android.simple.app.AppUtil.powers[kline.digits] / (di1[k] + di2[k]);
        assertEquals(dx / 6, adx[last]);
    }

    /** The K-line menu's reference switch (10301) makes 1004 ask 20181 and keep a reference row per bar. */
    @Test
    public void klineReferenceFollowsBars() throws Exception {
        pick(activity, 1);
        TechCanvas chart = open(1004, TechCanvas.class);
        int asked = Integer.parseInt(broker.state("ui.requests.20181", "0"));
        chart.handleMenuCommand(10301); // 参考介入
        AppStart.settle(2000);
        assertTrue(Integer.parseInt(broker.state("ui.requests.20181", "0")) > asked);
        int last = chart.lineWidth - 1; // the reference row of each bar, the last bar's last
        assertEquals(chart.priceData.dates[last], chart.gridData.seriesA[last]);
        assertTrue(chart.gridData.seriesB[last] < chart.gridData.seriesC[last]); // channel low < high
    }

    /** The level-2 big-order view 1252 asks 20119 and shows the buy and sell tables side by side. */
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

    /** The ten-level quote 1251 asks 43 and lays out the stock's quote under its heads. */
    @Test
    public void tenLevelQuoteShowsPrices() throws Exception {
        pick(activity, 0);
        MarketQuotePage quote = open(1251, MarketQuotePage.class);
        assertEquals(quote.labels[0].length, quote.labels[2].length); // a head for each value
        assertEquals("买五", quote.labels[0][26]);
        assertEquals("600600", quote.labels[2][0]);
        assertEquals("38.50", quote.labels[2][4]); // previous close
        assertTrue(quote.labels[2][1].matches("\\d+\\.\\d\\d")); // latest
        double average = Double.parseDouble(quote.labels[2][8]); // 均价, between 最低 and 最高
        assertTrue(quote.labels[2][8], Double.parseDouble(quote.labels[2][7]) <= average && average <= Double.parseDouble(quote.labels[2][6]));
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(quote.getWidth(), quote.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        quote.draw(new android.graphics.Canvas(shot));
        int drawn = 0, step = com.zalravel.android.simple.app.FormBase.getFontHeight() + 6;
        for (int x = quote.getWidth() - 20; x < quote.getWidth() - 6; x++) // the book's volumes, right-aligned at the edge
            for (int y = step; y < step * 11; y++)
                drawn += shot.getPixel(x, y) != shot.getPixel(quote.getWidth() - 2, quote.getHeight() - 2) ? 1 : 0;
        assertTrue(drawn > 0);
    }

    /** The level-2 pies 1258 ask 20130 and show today's inflow and outflow by order size. */
    @Test
    public void flowPiesShowInAndOutBySize() throws Exception {
        FormBase.setStockInfo("600600", "", 0);
        MarketQuotePage pies = open(1258, MarketQuotePage.class);
        String[][] rows = pies.pageInfo.level2Data;
        assertEquals(5, rows.length); // headings, today, three order sizes
        assertEquals("今日流入", rows[1][0] + rows[0][1]);
        assertEquals("大单", rows[2][0]);
    }

    /** The capital-flow chart 1996 asks 44330 for the stock and lists its net flow per order size. */
    @Test
    public void capitalFlowListsNetInflow() throws Exception {
        FormBase.setStockInfo("600600", "", 0);
        ChartView flow = open(1996, ChartView.class);
        assertEquals(4, flow.pageInfo.grid.length); // header + 大单 中单 小单
        assertEquals("大单", flow.pageInfo.grid[1][0]);
        assertEquals("600600", flow.pageInfo.grid[1][1]);
    }

    /** The index ranking 1008 asks 20198 and lists the indexes in the order asked for. */
    @Test
    public void indexRankingListsSortedRows() throws Exception {
        StockSortPage list = open(1008, StockSortPage.class);
        assertEquals("大盘指数", list.pageInfo.title);
        assertEquals(4, list.pageInfo.grid.length); // header + 3 indexes
        assertEquals(list.pageInfo.direction == 0 ? "1A0001" : "2A01", list.pageInfo.grid[1][1]);
        assertEquals("HSI", list.pageInfo.grid[2][1]);
    }

    /** The stock monitor 1246 asks 20116 and lists the stock's big trades under the stock's name. */
    @Test
    public void monitorListsBigTrades() throws Exception {
        pick(activity, 0);
        MonitorListPage monitor = open(1246, MonitorListPage.class);
        assertEquals("青岛啤酒", monitor.stockName);
        assertEquals("时间", monitor.pageInfo.grid[0][0]);
        assertTrue(monitor.pageInfo.grid.length > 2);
        for (int i = 1; i < monitor.pageInfo.grid.length; i++)
            assertTrue(Integer.parseInt(monitor.pageInfo.grid[i][2]) >= 700);
    }

    /** The whole-market monitor 1247 (20117) lists the big trades of both stocks, latest first; 1254 (20118) the stock's flow. */
    @Test
    public void marketMonitorAndFlowListRows() throws Exception {
        pick(activity, 0);
        MonitorListPage market = open(1247, MonitorListPage.class);
        String[][] grid = market.pageInfo.grid;
        assertEquals("名称", grid[0][1]);
        assertTrue(java.util.Arrays.deepToString(grid).contains("平安银行") && java.util.Arrays.deepToString(grid).contains("青岛啤酒"));
        assertTrue(grid[1][0].compareTo(grid[2][0]) >= 0);
        MonitorListPage flow = open(1254, MonitorListPage.class);
        assertEquals("合计", flow.pageInfo.grid[4][0]);
    }

    /** The ticker 1099 (20401) shows the two indexes' name, price and change. */
    @Test
    public void tickerShowsIndexes() throws Exception {
        com.zalravel.android.simple.layout.detail.MarqueeQuotePage ticker = open(1099, com.zalravel.android.simple.layout.detail.MarqueeQuotePage.class);
        String shown = com.zalravel.android.simple.layout.detail.StockDetailJobsTest.texts(ticker);
        assertTrue(shown, shown.startsWith("上证指数|3300.25|20.25|0.62%|深证成指|10500.10|-99.90|-0.94%|"));
    }

    /** The market-risk gauge 1540 asks 20124 for the index and shows the server's risk text. */
    @Test
    public void marketRiskShowsIndexRisk() throws Exception {
        FormBase.setStockInfo("600600", "", 0);
        MarketRiskForm gauge = open(1540, MarketRiskForm.class);
        assertEquals("上证指数涨跌0.62%，市场风险指数56，建议仓位44%", gauge.rawData);
    }

    /** The quote header 1503 of the stock picked from a list asks 55 and shows its quote: high over low, amount in 万. */
    @Test
    public void quoteHeaderShowsPrice() throws Exception {
        pick(activity, 0);
        int asked = Integer.parseInt(broker.state("detail.requests.55", "0"));
        StockDetailForm header = open(1503, StockDetailForm.class);
        assertTrue(Integer.parseInt(broker.state("detail.requests.55", "0")) > asked);
        com.zalravel.android.simple.base.QuoteData shown = (com.zalravel.android.simple.base.QuoteData) get(header, "stockData");
        assertEquals("青岛啤酒", shown.getDisplayName());
        assertEquals("11:29", shown.getTimeText()); // the last minute traded (ui.trend.minutes 120)
        assertTrue(shown.getAmountText(), shown.getAmountText().matches("\\d+\\.\\d\\d万")); // an int amount, not a float's bits
        double high = Double.parseDouble(shown.getHighText()), low = Double.parseDouble(shown.getLowText());
        assertTrue(shown.getHighText() + " " + shown.getNewPrice(), high >= Double.parseDouble(shown.getNewPrice()) && high > low);
    }

    /** Picks a stock as the user does: the ranking list 1182 (600600, 000001), its row tapped, which opens the detail. */
    public static void pick(MainActivity activity, int row) throws Exception {
        ViewGroupBase host = activity.pageLayoutController.pageView;
        host.onPageCode(1182);
        AppStart.settle(1500);
        StockSortPage list = (StockSortPage) find(host.currentView, StockSortPage.class);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float y = at[1] + list.getCellHeight() * (row + 1.5f);
        long t = android.os.SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, y, 0));
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 100, y, 0));
        AppStart.settle(2500);
    }

    /** A finger down at (x, y) of the view, dragged by (dx, dy) in five moves (none for a tap) and lifted, through the activity's touch handling. */
    static void touch(android.app.Activity activity, View view, int x, int y, int dx, int dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        x += at[0];
        y += at[1];
        long t = android.os.SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5 && (dx != 0 || dy != 0); i++)
            activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * i, android.view.MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
        activity.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Restarts the app as the tab edition: its switch tabStyle is read as the app starts. */
    void tabEdition() throws Exception {
        com.zalravel.android.simple.app.AppConfig.config.tabStyle = true;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.settle(1500);
        host = activity.pageLayoutController.pageView;
    }

    /** Opens a page by its code as the app does and finds the page of that class on screen. */
    <T> T open(int code, Class<T> type) throws Exception {
        host.onPageCode(code);
        AppStart.settle(2000);
        View found = find(activity.getWindow().getDecorView(), type);
        assertTrue(code + " opened no " + type.getSimpleName() + " but " + host.currentView, found != null);
        return type.cast(found);
    }

    static Object get(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void back(android.app.Activity activity) {
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
    }

    static void clickText(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString()))
            view.performClick();
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                clickText(((ViewGroup) view).getChildAt(i), text);
    }

    public static View find(View view, Class<?> type) {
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
