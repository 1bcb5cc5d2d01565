package com.zalravel.android.simple.layout.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.layout.moneyinfo.CoveredLockPage;
import com.zalravel.android.simple.layout.moneyinfo.MoneyInfoPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stock-option lock page (17614) and the funds panel (17649). */
@RunWith(RobolectricTestRunner.class)
public class MoneyInfoTest extends ShellPageBase {

    @Test
    public void lockPageAndFundsPanelOpenByCode() throws Exception {
        int asked = requests(5406);
        CoveredLockPage lock = (CoveredLockPage) open(17614);
        assertEquals(CoveredLockPage.class, lock.getClass());
        ((android.widget.EditText) lock.findViewById(AppUtil.getViewId(activity, "tzt_trade_edit_stockcode"))).setText("600600");
        AppStart.settle(1500);
        String lockTexts = texts(lock);
        // the name from the account's securities (5400), then the count asked (5406)
        assertTrue(lockTexts, lockTexts.contains("青岛啤酒"));
        assertEquals(asked + 1, requests(5406));
        assertEquals(MoneyInfoPanel.class, open(17649).getClass());
        String texts = texts(page(host));
        // broker.properties: balance 100000, margin 20000, 1000 x 600600 bought at 36.50 now 38.50
        assertTrue(texts, texts.contains("资金余额|100000.00|可用资金|80000.00|资产总值|102000.00"));
        assertTrue(texts, texts.contains("浮动盈亏|2000.00"));
    }
}
