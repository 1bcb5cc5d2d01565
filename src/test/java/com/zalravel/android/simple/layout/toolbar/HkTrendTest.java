package com.zalravel.android.simple.layout.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.base.QuoteData;
import com.zalravel.android.simple.config.hxscgenuiphone.TrendPageHolder;
import com.zalravel.android.simple.layout.hkstocktong.HkStockTrendLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the HK trend page (1003) with order book, ten levels and broker queue; the trend pager (1600). */
@RunWith(RobolectricTestRunner.class)
public class HkTrendTest extends ShellPageBase {

    @Test
    public void hkTrendShowsTheFiveLevelBook() throws Exception {
        FormBase.stockCode = "00700";
        assertEquals(HkStockTrendLayout.class, open(1003).getClass());
        String texts = texts(page(host));
        assertTrue(texts, texts.contains("盘口") && texts.contains("卖五") && texts.contains("买五"));
    }

    /** The broker-queue button asks 20184 and lists the brokers of each level in its popup. */
    @Test
    public void brokerQueueListsTheBrokersOfEachLevel() throws Exception {
        FormBase.stockCode = "00700";
        AppConfig.getInstance().lastResult = new QuoteData(); // the stock's quote, as the detail pages (TabPageForm) start it
        int asked = requests(20184);
        HkStockTrendLayout trend = (HkStockTrendLayout) open(1003);
        trend.btnToggle.setTag(trend.tagEntrustList); // as layoutByMode tags it for a user with the ten-level right
        trend.btnToggle.performClick();
        AppStart.settle(1000);
        assertTrue(requests(20184) > asked); // then again on each refresh while the popup is open
        String texts = texts(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView());
        assertTrue(texts, texts.contains("买盘经纪") && texts.contains("买1|420.200|") && texts.contains("经纪甲"));
    }

    @Test
    public void trendPagerShowsChartTabs() throws Exception {
        assertEquals(TrendPageHolder.class, open(1600).getClass());
        String texts = texts(page(host));
        assertTrue(texts, texts.contains("分时") && texts.contains("K线"));
    }
}
