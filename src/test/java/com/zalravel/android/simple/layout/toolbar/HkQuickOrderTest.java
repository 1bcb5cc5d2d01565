package com.zalravel.android.simple.layout.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalravel.android.simple.layout.hkstocktong.HkStockQuickOrderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the HK quick order (buy 16010, sell 16011, odd lot 16016) with its price types and ten-level book. */
@RunWith(RobolectricTestRunner.class)
public class HkQuickOrderTest extends ShellPageBase {

    @Test
    public void buyAndOddLotPagesShowTheirOrderForms() throws Exception {
        assertEquals(HkStockQuickOrderView.class, open(16010).getClass());
        String texts = texts(page(host));
        assertTrue(texts, texts.contains("港股买入") && texts.contains("增强限价盘") && texts.contains("买十"));
        texts = texts(open(16016));
        assertTrue(texts, texts.contains("零股卖出") && texts.contains("最多可卖"));
    }
}
