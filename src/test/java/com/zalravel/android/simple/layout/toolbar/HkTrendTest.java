package com.zalravel.android.simple.layout.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalravel.android.simple.app.FormBase;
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

    @Test
    public void trendPagerShowsChartTabs() throws Exception {
        assertEquals(TrendPageHolder.class, open(1600).getClass());
        String texts = texts(page(host));
        assertTrue(texts, texts.contains("分时") && texts.contains("K线"));
    }
}
