package com.zalravel.android.simple.layout.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.app.ListTableView;
import com.zalravel.android.simple.config.hxscgenuiphone.TrendPageHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A board of 行情's 板块 tab (SectorBoardView) opens its members in 1505 (20199 with the board's code). */
@RunWith(RobolectricTestRunner.class)
public class SectorBoardTest extends ShellPageBase {

    /**
     * 行情 → 板块 → 银行 lists its own row (pinned) over its members (highest rise first); 最新 sorts the members both
     * ways; a row opens its stock's detail in its own market, so the search history lists that stock once.
     */
    @Test
    public void boardListsItsMembersSortsAndOpensADetail() throws Exception {
        View root = activity.getWindow().getDecorView();
        tap(root, "行情");
        AppStart.settle(1500);
        tap(root, "板块");
        AppStart.settle(2500);
        tap(root, "银行");
        AppStart.settle(2500);
        ListTableView list = (ListTableView) host.currentView;
        assertEquals("银行|浦发银行|平安银行|招商银行|", names(list));
        int x = list.columnWidths[0] + list.columnWidths[1] + list.columnWidths[2] / 2; // 最新
        MarketListTest.tapAt(list, x, 5);
        AppStart.settle(1500);
        assertEquals("银行|招商银行|平安银行|浦发银行|", names(list));
        MarketListTest.tapAt(list, x, 5);
        AppStart.settle(1500);
        assertEquals("银行|浦发银行|平安银行|招商银行|", names(list));
        MarketListTest.tapAt(list, 10, 2.5f * list.getCellWidth()); // 浦发银行 (4353), above 平安银行 (4609)
        AppStart.settle(2500);
        assertEquals(TrendPageHolder.class, host.currentView.getClass());
        assertTrue(texts(host.currentView), texts(host.currentView).contains("浦发银行|600000|"));
        host.onPageCode(1107); // the search lists the stocks last opened
        AppStart.settle(1500);
        assertEquals(texts(host.currentView), 2, texts(host.currentView).split("浦发银行").length);
    }

    static String names(ListTableView list) {
        String names = "";
        for (int row = 1; row < list.pageInfo.grid.length; row++)
            names += list.pageInfo.grid[row][0] + "|";
        return names;
    }
}
