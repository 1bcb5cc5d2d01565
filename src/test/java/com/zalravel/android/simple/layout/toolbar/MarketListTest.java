package com.zalravel.android.simple.layout.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.app.ListTableView;
import com.zalravel.android.simple.config.hxscgenuiphone.GlobalIndexPanel;
import com.zalravel.android.simple.config.hxscgenuiphone.LargeTextListAdapter;
import com.zalravel.android.simple.config.hxscgenuiphone.MarketExpandableAdapter;
import com.zalravel.android.simple.layout.hkstocktong.HqTabPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The market lists opened by page code (and the 板块 tab of 1206), filled from the broker's list actions. */
@RunWith(RobolectricTestRunner.class)
public class MarketListTest extends ShellPageBase {

    @Test
    public void globalIndicesShowTheServersRows() throws Exception {
        host.onPageCode(1173);
        AppStart.settle(1500);
        assertEquals(GlobalIndexPanel.class, page(host).getClass());
        String texts = texts(host);
        assertTrue(texts, texts.contains("道琼斯|5110|") && texts.contains("恒生指数|HSI|"));
        assertTrue(find(host, "道琼斯").getWidth() > 0 && find(host, "5110").getWidth() > 0); // name and code take their column
    }

    /** The 板块 tab of the market tabs (1206): its label a text line high above the boards of each group. */
    @Test
    public void sectorTabShowsTheBoardsOfEachGroup() throws Exception {
        host.onPageCode(1206);
        AppStart.settle(1000);
        assertTrue(click(host, "板块"));
        AppStart.settle(2500);
        assertEquals(LargeTextListAdapter.class, ((HqTabPage) page(host)).currentPage.getClass());
        String texts = texts(host);
        assertTrue(texts, texts.contains("行业板块|银行|") && texts.contains("概念板块|人工智能|") && texts.contains("风格板块|小盘股|"));
        assertTrue(find(host, "板块").getHeight() > find(host, "板块").getTextSize()); // the label is not cut off by the indicator under it
        assertTrue(find(host, "银行").getHeight() > 20); // a row is a text line high
    }

    /** The 港股通 board lists the server's rows for its name, the highest rise first (AccountIndex 0, Direction 1). */
    @Test
    public void hkBoardsListTheServersRowsByRise() throws Exception {
        int asked = requests(20192);
        host.onPageCode(1196);
        AppStart.settle(1500);
        assertEquals(MarketExpandableAdapter.class, page(host).getClass());
        assertTrue(requests(20192) > asked);
        String texts = texts(host);
        assertTrue(texts, texts.contains("港股通|建设银行|00939|5.62|1.26%|") && texts.indexOf("腾讯控股") < texts.indexOf("汇丰控股"));
    }

    /** 1196's 港股通 header tapped at its right end opens its full list 1505. */
    static ListTableView openFullHkList(com.zalravel.android.simple.app.MainActivity activity, com.zalravel.android.simple.app.ViewGroupBase host) throws Exception {
        host.onPageCode(1196);
        AppStart.settle(1500);
        android.view.View root = activity.getWindow().getDecorView();
        int[] at = new int[2];
        find(host, "港股通").getLocationInWindow(at);
        tapAt(root, root.getWidth() - 10, at[1] + find(host, "港股通").getHeight() / 2f);
        AppStart.settle(1500);
        return (ListTableView) page(host);
    }

    /** 港股通's full list (1505, from its header's right end): 最新 tapped sorts highest first (腾讯控股 on top), tapped again lowest first. */
    @Test
    public void fullListSortsBothWays() throws Exception {
        ListTableView list = openFullHkList(activity, host);
        int x = list.columnWidths[0] + list.columnWidths[1] + list.columnWidths[2] / 2; // 最新
        tapAt(list, x, 5);
        AppStart.settle(1500);
        assertEquals("腾讯控股", list.pageInfo.grid[1][0]);
        assertEquals(5, list.pageInfo.grid.length);
        tapAt(list, x, 5);
        AppStart.settle(1500);
        assertEquals("建设银行", list.pageInfo.grid[1][0]);
        assertEquals("腾讯控股", list.pageInfo.grid[4][0]);
    }

    /**
     * 1505 is wider than the window: a drag to the left brings 涨幅 in and stops at the last column; 涨幅's header tapped
     * there sorts by it, and the table, laid out again with narrower columns (the text size drawn since), stays at its last column.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void fullListFollowsASidewaysDrag() throws Exception {
        ListTableView list = openFullHkList(activity, host);
        drag(list, 250, 100, -120, 0);
        assertEquals(120, list.getScrollX()); // as far as the finger went
        drag(list, 250, 100, -300, 0);
        int end = list.getScrollX();
        AppStart.screenshot(activity.getWindow().getDecorView(), new java.io.File("target/full-list-dragged.png"));
        assertEquals(list.pageBounds.right - list.viewBounds.right, end); // the last column's end at the window's
        tapAt(list, list.columnWidths[0] + list.columnWidths[1] + list.columnWidths[2] + list.columnWidths[3] / 2 - end, 5); // 涨幅
        AppStart.settle(1500);
        assertEquals("-1.03%", list.pageInfo.grid[1][3]);
        assertEquals("1.26%", list.pageInfo.grid[4][3]);
        assertTrue(list.getScrollX() < end); // the only test here that draws a list, so it opened at the start's text size
        assertEquals(list.pageBounds.right - list.viewBounds.right, list.getScrollX());
    }

    /** Dragged to the left, a tap on the pinned 名称 header sorts by 名称 (AccountIndex 7, highest code first: 中国移动), not by the column scrolled under it. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void nameHeaderSortsByNameAfterASidewaysDrag() throws Exception {
        ListTableView list = openFullHkList(activity, host);
        drag(list, 250, 100, -400, 0);
        tapAt(list, list.columnWidths[0] - 10, 5); // 名称's right end
        AppStart.settle(1500);
        assertEquals("中国移动", list.pageInfo.grid[1][0]);
    }

    /** A finger down at (x, y), moved by (dx, dy) in five steps and lifted, through the view's own touch handling. */
    public static void drag(android.view.View view, int x, int y, int dx, int dy) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++)
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10 * i, android.view.MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 60, android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    static void tapAt(android.view.View view, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }
}
