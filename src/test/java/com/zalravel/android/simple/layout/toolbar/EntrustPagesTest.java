package com.zalravel.android.simple.layout.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalravel.android.simple.config.hxscgenuiphone.BatchEntrustPage;
import com.zalravel.android.simple.layout.GjscStyleHq.LoginPhoneCodePage;
import com.zalravel.android.simple.config.hxscgenuiphone.DedupResultPage;
import com.zalravel.android.simple.config.hxscgenuiphone.EntrustVolumePage;
import com.zalravel.android.simple.config.hxscgenuiphone.TradeTitleBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The entrust pages (2103 asks for the trade login first; 3005, 4005, 4025/4027/4060) and the trade title bar (1501). */
@RunWith(RobolectricTestRunner.class)
public class EntrustPagesTest extends ShellPageBase {

    @Test
    public void entrustPagesOpenByCode() throws Exception {
        // buying (2103) needs a trade login first: the login page comes up
        assertEquals(LoginPhoneCodePage.class, open(2103).getClass());
        assertTrue(texts(page(host)).contains("获取验证码"));
        tradeLogin("111111"); // 3005 is a trade page: logged out, the trade login covers it
        assertEquals(EntrustVolumePage.class, open(3005).getClass());
        assertTrue(texts(page(host)).contains("可用资金"));
        assertEquals(DedupResultPage.class, open(4005).getClass());
        assertTrue(texts(page(host)).contains("股东账号"));
        for (int code : new int[] { 4025, 4027, 4060 }) { // StockInfoLayout's form: direction, accounts, amount
            assertEquals(BatchEntrustPage.class, open(code).getClass());
            assertTrue(texts(page(host)), texts(page(host)).contains("划转方向") && texts(page(host)).contains("划转数量"));
        }
        assertEquals(TradeTitleBarLayout.class, open(1501).getClass());
    }
}
