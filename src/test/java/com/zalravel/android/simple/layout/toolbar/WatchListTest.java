package com.zalravel.android.simple.layout.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.config.hxscgenuiphone.HxscMainPage;
import com.zalravel.android.simple.config.hxscgenuiphone.StockDeleteDialog;
import com.zalravel.android.simple.config.hxscgenuiphone.StockSearchHistoryView;
import com.zalravel.android.simple.layout.hkstocktong.UserStockLayout;
import com.zalravel.android.simple.layout.userstock.AssetPage;
import com.zalravel.android.simple.layout.userstock.StockSortPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the watch list from the shell's bottom bar, its edit (1518), sort (50524) and asset (50522) pages. */
@RunWith(RobolectricTestRunner.class)
public class WatchListTest extends ShellPageBase {

    @Test
    public void bottomBarOpensTheWatchList() throws Exception {
        HxscMainPage main = (HxscMainPage) host.currentView;
        assertTrue(click(host, "自选"));
        AppStart.settle(1000);
        assertEquals(UserStockLayout.class, main.currentPage.getClass());
        String texts = texts(main.currentPage);
        assertTrue(texts, texts.contains("自选股") && texts.contains("编辑自选"));
    }

    @Test
    public void searchHistoryOpensByCode() throws Exception {
        assertEquals(StockSearchHistoryView.class, open(1107).getClass());
    }

    @Test
    public void editSortAndAssetPagesOpenByCode() throws Exception {
        assertEquals(StockDeleteDialog.class, open(1518).getClass());
        assertTrue(texts(page(host)).contains("编辑自选"));
        assertEquals(StockSortPage.class, open(50524).getClass());
        assertTrue(texts(page(host)).contains("自选股排序"));
        assertEquals(AssetPage.class, open(50522).getClass());
        assertTrue(texts(page(host)).contains("查看个人资产"));
    }
}
