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

    /** Behind the trade login the edit page's sync buttons upload (55) and download (56) the watch list. */
    @Test
    public void syncButtonsUploadAndDownloadTheWatchList() throws Exception {
        tradeLogin("111111");
        StockDeleteDialog edit = (StockDeleteDialog) open(1518);
        assertTrue(click(edit, "上传"));
        AppStart.settle(300);
        assertTrue(dialogText(), dialogText().contains("上传至服务器"));
        assertTrue(clickDialog("确定"));
        AppStart.settle(1500);
        assertTrue(dialogText(), dialogText().contains("自选股上传成功"));
        assertTrue(click(edit, "下载"));
        AppStart.settle(300);
        assertTrue(clickDialog("确定"));
        AppStart.settle(1500);
        assertTrue(dialogText(), dialogText().contains("自选股下载成功"));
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
