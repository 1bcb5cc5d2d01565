package com.zalravel.android.simple.layout.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.config.hxscgenuiphone.GlobalIndexPanel;
import com.zalravel.android.simple.config.hxscgenuiphone.LargeTextListAdapter;
import com.zalravel.android.simple.config.hxscgenuiphone.MarketExpandableAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: the market lists opened by page code, filled from the broker's list actions. */
@RunWith(RobolectricTestRunner.class)
public class MarketListTest extends ShellPageBase {

    @Test
    public void globalIndicesShowTheServersRows() throws Exception {
        host.onPageCode(1173);
        AppStart.settle(1500);
        assertEquals(GlobalIndexPanel.class, page(host).getClass());
        String texts = texts(host);
        assertTrue(texts, texts.contains("道琼斯") && texts.contains("恒生指数"));
    }

    @Test
    public void sectorBoardsShowTheIndustryBoard() throws Exception {
        host.onPageCode(1175);
        AppStart.settle(1500);
        assertEquals(LargeTextListAdapter.class, page(host).getClass());
        String texts = texts(host);
        assertTrue(texts, texts.contains("银行"));
    }

    @Test
    public void hkBoardsOpenAndAskTheServer() throws Exception {
        host.onPageCode(1196);
        AppStart.settle(1500);
        assertEquals(MarketExpandableAdapter.class, page(host).getClass());
        assertTrue(Integer.parseInt(broker.state("shell.requests.60", "0")) > 0);
    }
}
