package com.zalravel.android.simple.layout.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.config.hxscgenuiphone.HxscMainPage;
import com.zalravel.android.simple.layout.hkstocktong.HqTabPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main shell (first page 2004 -> HxscMainPage) with its bottom toolbar, sliding menu and market tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest extends ShellPageBase {

    @Test
    public void startsOnMainShellWithBottomToolbarAndMenu() throws Exception {
        assertTrue(host.currentView instanceof HxscMainPage);
        HxscMainPage main = (HxscMainPage) host.currentView;
        String texts = texts(host);
        for (String label : new String[] { "行情", "自选", "交易", "资讯", "我的" })
            assertTrue(label + " in " + texts, texts.contains(label));
        main.showLeftMenu();
        AppStart.settle(700);
        main.slidingMenu.draw(new Canvas(Bitmap.createBitmap(host.getWidth(), host.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(main.slidingMenu.isLeftOpen());
    }

    @Test
    public void marketTabsOpenByCode() throws Exception {
        assertEquals(HqTabPage.class, open(1206).getClass());
        String texts = texts(page(host));
        assertTrue(texts, texts.contains("指数") && texts.contains("港股"));
    }
}
