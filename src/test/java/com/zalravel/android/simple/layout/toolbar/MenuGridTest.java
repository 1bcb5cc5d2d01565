package com.zalravel.android.simple.layout.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.layout.GjscStyleHq.LoginPhoneCodePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Menus and grids: the market menu (1010), the info tabs (1026), the toolbar page (1502), the popup toolbar menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuGridTest extends ShellPageBase {

    @Test
    public void menuPagesOpenByCode() throws Exception {
        assertEquals(HqMenuPage.class, open(1010).getClass());
        assertTrue(texts(page(host)).contains("沪深|港股|")); // the quote menu's top rows (tzt_defaultHqMenu.ini)
        assertEquals(InfoTabPage.class, open(1026).getClass());
        String texts = texts(page(host));
        assertTrue(texts, texts.contains("要闻") && texts.contains("公告"));
        assertEquals(MainToolbar.class, open(1502).getClass());
    }

    /** 1026: the arrow on the tab bar folds the index strip away and a second tap brings it back, with the tabs. */
    @Test
    public void infoTabsFoldAndUnfoldTheirHeader() throws Exception {
        InfoTabPage tabs = (InfoTabPage) open(1026);
        tabs.toggleIcon.performClick();
        AppStart.settle(500);
        assertFalse(tabs.headerScroll.isShown());
        tabs.toggleIcon.performClick();
        AppStart.settle(500);
        assertTrue(tabs.headerScroll.isShown());
        assertTrue(texts(tabs).contains("要闻|公告|"));
    }

    /** The menu key pops the toolbar menu (1514, key tzttoolbarmenu2paiming); an item closes it and opens its page. */
    @Test
    public void menuKeyPopsTheToolbarMenu() throws Exception {
        activity.onCreateOptionsMenu(null);
        AppStart.settle(300);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(texts(popup.getContentView()), click(popup.getContentView(), "我的"));
        AppStart.settle(1000);
        assertFalse(popup.isShowing());
        assertEquals(LoginPhoneCodePage.class, page(host).getClass()); // 50522 asks for the phone login (2001) first
    }
}
