package com.zalravel.android.simple.layout.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: menus and grids: the market menu (1010), the info tabs (1026), the toolbar page (1502). */
@RunWith(RobolectricTestRunner.class)
public class MenuGridTest extends ShellPageBase {

    @Test
    public void menuPagesOpenByCode() throws Exception {
        assertEquals(HqMenuPage.class, open(1010).getClass());
        assertEquals(InfoTabPage.class, open(1026).getClass());
        String texts = texts(page(host));
        assertTrue(texts, texts.contains("要闻") && texts.contains("公告"));
        assertEquals(MainToolbar.class, open(1502).getClass());
    }
}
