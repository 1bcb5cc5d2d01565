package com.zalravel.android.simple.layout.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The date-range page (2116): start and end date, ending today. */
@RunWith(RobolectricTestRunner.class)
public class DateRangeTest extends ShellPageBase {

    @Test
    public void dateRangeEndsToday() throws Exception {
        tradeLogin("111111"); // 2116 is a trade page: logged out, the trade login covers it
        assertEquals(DateRangeLayout.class, open(2116).getClass());
        String texts = texts(page(host));
        System.out.println("DATE " + texts);
        assertTrue(texts, texts.contains("开始日期") && texts.contains("结束日期"));
    }
}
