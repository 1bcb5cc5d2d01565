package com.zalravel.android.simple.layout.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.app.ListTableView;
import com.zalravel.android.simple.config.hxscgenuiphone.TrendPageHolder;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend.GjscHqBitmap;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend.QuotePankouPanel;
import com.zalravel.android.simple.layout.hkstocktong.HkStockTrendLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The HK trend page (1003) with order book, ten levels and broker queue; the trend pager (1600). */
@RunWith(RobolectricTestRunner.class)
public class HkTrendTest extends ShellPageBase {

    /**
     * 1003 opened by code before any detail page: 盘口 shows the HK stock's six quote rows under their labels, 一档 its book again;
     * over 平安银行's detail its 盘口 gives each label the detail header's value, the rise in red.
     */
    @Test
    public void hkTrendOpensByCodeAndSwitchesLevels() throws Exception {
        HkStockTrendLayout trend = (HkStockTrendLayout) open(1003);
        assertTrue(trend.btnPankou.performClick());
        for (int i = 0; i < 12 && !texts(page(host)).contains("最新||420.28"); i++)
            AppStart.settle(500);
        String texts = texts(page(host));
        assertTrue(texts, texts.contains("最新||420.28|最高||420.30|") && texts.contains("|开盘||420.29|昨收||420.20|"));
        assertTrue(trend.btnShidang.performClick()); // 十档 (一档 for an HK stock)
        for (int i = 0; i < 12 && !texts(page(host)).contains("卖一|420.29"); i++)
            AppStart.settle(500);
        texts = texts(page(host));
        assertTrue(texts, texts.contains("卖一|420.29|9.0|买一|420.27|5.0|"));
        com.zalravel.android.simple.ui.QuotePagesTest.pick(activity, 1); // 平安银行 from a list: 11.30 against the close 11.20
        trend = (HkStockTrendLayout) open(1003);
        assertTrue(trend.btnPankou.performClick());
        for (int i = 0; i < 12 && !texts(page(host)).contains("振幅||1.78%"); i++)
            AppStart.settle(500);
        texts = texts(page(host));
        assertTrue(texts, texts.contains("最新||11.30|涨跌||0.10|涨幅||0.89%|振幅||1.78%|昨收||11.20|卖一||11.31|买一||11.29|"));
        assertEquals(com.zalravel.android.simple.app.AppUtil.upColor, find(page(host), "0.89%").getCurrentTextColor());
    }

    /**
     * 1003 of 腾讯控股 shows its book (one level without the ten-level right: its quote comes with the minutes, 20109, as the
     * stand-in's latest 420.28 a cent apart); the broker-queue button asks 20184 and lists the brokers of each level in its popup.
     */
    @Test
    public void brokerQueueListsTheBrokersOfEachLevel() throws Exception {
        int asked = requests(20184);
        assertTrue(tap(open(1196), "腾讯控股")); // the HK board's row makes it the current stock
        AppStart.settle(1000);
        HkStockTrendLayout trend = (HkStockTrendLayout) open(1003);
        String book = texts(trend);
        assertTrue(book, book.contains("盘口|一档|卖一|420.29|9.0|买一|420.27|5.0|"));
        trend.btnToggle.setTag(trend.tagEntrustList); // as layoutByMode tags it for a user with the ten-level right
        trend.btnToggle.performClick();
        AppStart.settle(1000);
        assertTrue(requests(20184) > asked); // then again on each refresh while the popup is open
        String texts = texts(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView());
        assertTrue(texts, texts.contains("买盘经纪") && texts.contains("买1|420.200|") && texts.contains("经纪甲"));
    }

    /** 腾讯控股 tapped in 港股通's full list (1505) opens its detail with the HK stock's tabs (tztgjscstyle_hkstock_infobtn: 盘口 alone). */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the chart's text measured at its size
    public void hkDetailFromTheFullListShowsTheHkTabs() throws Exception {
        openTencentFromFullList();
        assertEquals(TrendPageHolder.class, page(host).getClass());
        String texts = texts(page(host));
        assertTrue(texts, texts.contains("腾讯控股|00700|") && texts.contains("|盘口|") && !texts.contains("资金"));
        com.zalravel.android.simple.app.FormBase chart = chart(page(host)).getTrendView(); // its axis labels at the A-share chart's size, not 32 px
        assertEquals(com.zalravel.android.simple.tool.Painter.measureTextSize("420.30", chart.appContext.scaleDp(12) - 1), chart.painter.measureWidth("420.30"));
    }

    /** 腾讯控股 from 港股通's full list: its detail's 盘口 shows the HK section (今开, 昨收, 现量 of its quote), not the A-share one. */
    @Test
    public void hkDetailPankouShowsTheHkSection() throws Exception {
        openTencentFromFullList();
        android.view.View pankou = com.zalravel.android.simple.ui.QuotePagesTest.find(page(host), QuotePankouPanel.class);
        android.view.View hk = pankou.findViewById(com.zalravel.android.simple.app.AppUtil.getViewId(pankou.getContext(), "tzt_pankoulayout_hk"));
        assertTrue(texts(pankou), hk.isShown() && texts(hk).startsWith("420.29|420.20|59700.00|"));
    }

    /** Taps 腾讯控股 in 港股通's full list (1505), which opens its detail. */
    private void openTencentFromFullList() throws Exception {
        ListTableView list = MarketListTest.openFullHkList(activity, host);
        int row = 1;
        while (!list.pageInfo.grid[row][0].endsWith("腾讯控股"))
            row++;
        MarketListTest.tapAt(list, 10, (row + 0.5f) * list.getCellWidth());
        AppStart.settle(2500);
    }

    public static GjscHqBitmap chart(android.view.View view) {
        if (view instanceof GjscHqBitmap && view.getWidth() > 0)
            return (GjscHqBitmap) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++)
            if (chart(((android.view.ViewGroup) view).getChildAt(i)) != null)
                return chart(((android.view.ViewGroup) view).getChildAt(i));
        return null;
    }

    @Test
    public void trendPagerShowsChartTabs() throws Exception {
        assertEquals(TrendPageHolder.class, open(1600).getClass());
        String texts = texts(page(host));
        assertTrue(texts, texts.contains("分时") && texts.contains("K线"));
    }
}
