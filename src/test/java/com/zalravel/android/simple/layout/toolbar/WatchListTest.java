package com.zalravel.android.simple.layout.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.config.hxscgenuiphone.HxscMainPage;
import com.zalravel.android.simple.config.hxscgenuiphone.StockSearchHistoryView;
import com.zalravel.android.simple.config.hxscgenuiphone.TrendPageHolder;
import com.zalravel.android.simple.layout.userstock.AssetPage;
import com.zalravel.android.simple.layout.userstock.StockSortPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The watch list on the shell's 自选 tab: its quotes and sort, add and remove through the search (1107), the 编辑 tab's sync; sort (50524) and asset (50522) pages. */
@RunWith(RobolectricTestRunner.class)
public class WatchListTest extends ShellPageBase {

    /** The 自选 tab lists the two saved stocks with the server's prices (60); 当前价 tapped twice sorts them upwards. */
    @Test
    public void watchListTabShowsTheSavedStocksSorted() throws Exception {
        int asked = requests(60);
        openWatchList();
        assertTrue(requests(60) > asked);
        String texts = texts(host);
        assertTrue(texts, texts.contains("青岛啤酒|600600|38.50|") && texts.contains("平安银行|000001|11.20|"));
        assertTrue(click(host, "当前价"));
        AppStart.settle(800);
        assertTrue(click(host, "当前价↓"));
        AppStart.settle(800);
        texts = texts(host);
        assertTrue(texts, texts.contains("当前价↑") && texts.indexOf("平安银行") < texts.indexOf("青岛啤酒"));
    }

    /** From the 自选 tab's search button: 1A0001's row icon adds it, 600600's (already listed) removes it. */
    @Test
    public void searchRowsAddAndRemoveWatchListStocks() throws Exception {
        toggleInSearch("1A0001", "上证指数");
        toggleInSearch("600600", "青岛啤酒");
        openWatchList();
        String texts = texts(host);
        assertTrue(texts, texts.contains("上证指数|1A0001|3300.25|") && texts.contains("平安银行") && !texts.contains("青岛啤酒"));
    }

    /** The shell (1516 by code, as going back from a page opened on the home screen stays there) on its 自选 tab. */
    void openWatchList() throws Exception {
        open(1516);
        assertTrue(click(host, "自选"));
        AppStart.settle(800);
    }

    /** The 自选 tab's title search button opens 1107. */
    View openSearch() throws Exception {
        openWatchList();
        ((HxscMainPage) host.currentView).searchButton.performClick();
        AppStart.settle(800);
        View search = page(host);
        assertEquals(StockSearchHistoryView.class, search.getClass());
        return search;
    }

    /** In 1107 the code typed lists its row, whose icon is tapped. */
    void toggleInSearch(String code, String name) throws Exception {
        View search = openSearch();
        type(edits(search).get(0), code);
        AppStart.settle(1500);
        ViewGroup row = (ViewGroup) find(search, name).getParent();
        assertTrue(row.getChildAt(2).performClick());
        AppStart.settle(300);
    }

    /** 1107: 000001 lists 平安银行 alone (the local cache's Shanghai index is 1A0001); its row tapped opens that stock, titled and quoted as itself. */
    @Test
    public void searchRowOpensItsStock() throws Exception {
        View search = openSearch();
        type(edits(search).get(0), "000001");
        AppStart.settle(1000);
        String texts = texts(search);
        assertTrue(texts, texts.contains("000001|平安银行|") && !texts.contains("上证指数"));
        assertTrue(tap(search, "平安银行"));
        AppStart.settle(2500);
        assertEquals(TrendPageHolder.class, page(host).getClass());
        texts = texts(page(host));
        assertTrue(texts, texts.startsWith("平安银行|000001|") && texts.contains("|11.20|"));
    }

    /** Behind the trade login the 编辑 tab lists the saved stocks; 上传 (55) keeps them on the server, 下载 (56) brings them back. */
    @Test
    public void editTabSyncsTheWatchList() throws Exception {
        tradeLogin("111111");
        openWatchList();
        assertTrue(click(host, "[+]编辑"));
        AppStart.settle(800);
        String texts = texts(host);
        assertTrue(texts, texts.contains("编辑自选|青岛啤酒|600600|平安银行|000001|"));
        int[] bar = new int[2], toolbar = new int[2];
        find(host, "上传").getLocationInWindow(bar);
        ((HxscMainPage) host.currentView).toolBar.getLocationInWindow(toolbar);
        assertTrue(bar[1] + find(host, "上传").getHeight() <= toolbar[1]); // the bar shows above the toolbar
        assertTrue(click(host, "上传"));
        AppStart.settle(300);
        assertTrue(dialogText(), dialogText().contains("上传至服务器"));
        assertTrue(clickDialog("确定"));
        AppStart.settle(1500);
        assertTrue(dialogText(), dialogText().contains("自选股上传成功,共2只"));
        assertTrue(click(host, "下载"));
        AppStart.settle(300);
        assertTrue(clickDialog("确定"));
        AppStart.settle(1500);
        assertTrue(dialogText(), dialogText().contains("自选股下载成功"));
    }

    /** After the 编辑 tab, 取消 on the title's search (1107) goes back to the tab, its bar as this edition builds it. */
    @Test
    public void backAfterTheEditTabReturnsToIt() throws Exception {
        openWatchList();
        assertTrue(click(host, "[+]编辑"));
        AppStart.settle(800);
        ((HxscMainPage) host.currentView).searchButton.performClick();
        AppStart.settle(800);
        assertEquals(StockSearchHistoryView.class, page(host).getClass());
        assertTrue(click(page(host), "取消"));
        AppStart.settle(800);
        String texts = texts(host);
        assertTrue(texts, texts.contains("编辑自选|") && texts.contains("下载|上传|合并|"));
    }

    @Test
    public void sortAndAssetPagesOpenByCode() throws Exception {
        assertEquals(StockSortPage.class, open(50524).getClass());
        assertTrue(texts(page(host)).contains("自选股排序"));
        assertEquals(AssetPage.class, open(50522).getClass());
        assertTrue(texts(page(host)).contains("查看个人资产"));
    }

    /** 50522 after the trade login: the holdings list under its two rows ends within the page, its bottom not cut. */
    @Test
    public void assetPageListFitsUnderItsRows() throws Exception {
        tradeLogin("111111");
        ViewGroup asset = (ViewGroup) open(50522);
        View list = asset.getChildAt(asset.getChildCount() - 1);
        assertEquals(2 * asset.getChildAt(0).getHeight(), list.getTop());
        assertTrue(list.getBottom() + " > " + asset.getHeight(), list.getBottom() <= asset.getHeight());
    }
}
