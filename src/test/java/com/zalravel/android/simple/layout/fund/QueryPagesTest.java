package com.zalravel.android.simple.layout.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.layout.GjscStyleHq.TradeSwitchPage;
import com.zalravel.android.simple.ui.CancelEntrustPage;

import broker.BrokerServer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Queries and details. Covered: the three-board quote filter (ThreeBoardQueryPage, 3012). */
@RunWith(RobolectricTestRunner.class)
public class QueryPagesTest {

    BrokerServer broker;
    MainActivity activity;
    ViewGroupBase host;

    @Before
    public void start() throws Exception {
        broker = AppStart.startBroker();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.settle(1500);
        host = activity.pageLayoutController.pageView;
        TradeLoginTest.login(host);
        TradeLoginTest.phoneLogin(host, broker); // the app asks for it before a page opens another
    }

    @After
    public void stop() {
        broker.stop();
    }

    /** 3012: a code and the query button open the three-board list (3004) with the code and the board type ("all": no filter). */
    @Test
    public void threeBoardFilterOpensList() throws Exception {
        ThreeBoardQueryPage page = TradeLoginTest.open(host, 3012, ThreeBoardQueryPage.class);
        firstEdit(page).setText("430002");
        TradeLoginTest.press(page, "确定");
        AppStart.settle(1500);
        CancelEntrustPage list = (CancelEntrustPage) TradeLoginTest.page(host);
        assertEquals("430002", list.selectedStockCode);
        assertEquals("", list.extraInfo);
    }

    /** 4112 kept balance (QueryPanel): the funds of 530 fill company and code, the amount is confirmed and sent (532). */
    @Test
    public void cashFundKeepsBalance() throws Exception {
        QueryPanel page = TradeLoginTest.open(host, 4112, QueryPanel.class);
        ((Spinner) page.findViewWithTag("openui_ht_jjgsmc")).setSelection(0); // 一号基金公司
        ((Spinner) page.findViewWithTag("openui_ht_jjdm")).setSelection(1); // its second fund
        assertTrue(TradeLoginTest.texts(page), TradeLoginTest.texts(page).contains("货币优选"));
        ((EditText) page.findViewWithTag("openui_ht_moneyvalue")).setText("20000");
        TradeLoginTest.press(page, "确定");
        AppStart.settle(500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("基金代码：970002"));
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertEquals("20000", broker.state("trade.xjlc.10001.970002", "0"));
    }

    /** 4112 with a second company: its second fund is shown, confirmed and kept (532) under that company's code. */
    @Test
    public void cashFundOfSecondCompanyKeepsBalance() throws Exception {
        QueryPanel page = TradeLoginTest.open(host, 4112, QueryPanel.class);
        Spinner companies = (Spinner) page.findViewWithTag("openui_ht_jjgsmc");
        assertEquals(2, companies.getCount()); // 一号基金公司, 二号基金公司
        companies.setSelection(1);
        AppStart.settle(500);
        ((Spinner) page.findViewWithTag("openui_ht_jjdm")).setSelection(1); // its second fund
        AppStart.settle(500);
        assertTrue(TradeLoginTest.texts(page), TradeLoginTest.texts(page).contains("货币增强"));
        ((EditText) page.findViewWithTag("openui_ht_moneyvalue")).setText("30000");
        TradeLoginTest.press(page, "确定");
        AppStart.settle(500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("基金公司：二号基金公司"));
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("基金代码：970004"));
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertEquals("30000", broker.state("trade.xjlc.10001.970004", "0"));
    }

    /** The trade tabs (2151 on): 持仓 lists the stocks held (2146, 117), 撤单 the orders open to cancel (13665, 152). */
    @Test
    public void tradeTabsOpenTheirOwnLists() throws Exception {
        TradeSwitchPage tabs = TradeLoginTest.open(host, 2151, TradeSwitchPage.class);
        assertTrue(TradeLoginTest.texts(tabs), TradeLoginTest.texts(tabs).startsWith("买入|卖出|撤单|持仓|"));
        CancelEntrustPage list = holdingsTab(tabs);
        assertTrue(Arrays.deepToString(list.pageInfo.grid).contains("平安银行")); // a stock held (117)
        int asked = Integer.parseInt(broker.state("ui.requests.152", "0"));
        TradeLoginTest.find(tabs, "撤单").performClick();
        AppStart.settle(1500);
        assertEquals(13665, ((CancelEntrustPage) tabs.currentPage).pageInfo.pageType);
        assertEquals(asked + 1, Integer.parseInt(broker.state("ui.requests.152", "0")));
    }

    /** 2115 record detail (SearchDetailPage): a finger on a row of the holdings tab shows that row's cells one per line,
     *  under the detail's bar (searchdetail). */
    @Test
    public void holdingDetailShowsTheRow() throws Exception {
        CancelEntrustPage list = holdingsTab(TradeLoginTest.open(host, 2151, TradeSwitchPage.class));
        long t = SystemClock.uptimeMillis();
        int y = list.getCellHeight() + list.getCellWidth() / 2; // a finger on the first row
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        AppStart.settle(1500);
        SearchDetailPage detail = (SearchDetailPage) TradeLoginTest.page(host);
        String[] row = list.pageInfo.grid[list.pageInfo.selectedRow + 1];
        // one row per column: the header's label beside the tapped row's value
        assertEquals(list.pageInfo.grid[0].length, detail.mList.size());
        String shown = TradeLoginTest.texts(detail);
        assertTrue(shown, shown.contains(list.pageInfo.grid[0][1] + "|" + row[1] + "|"));
        assertTrue(shown, shown.contains("上一条|下一条|"));
    }

    static CancelEntrustPage holdingsTab(TradeSwitchPage tabs) throws Exception {
        TradeLoginTest.find(tabs, "持仓").performClick();
        AppStart.settle(1500);
        CancelEntrustPage list = (CancelEntrustPage) tabs.currentPage;
        assertEquals(2146, list.pageInfo.pageType);
        return list;
    }

    /** 4114 reserves a withdrawal (535); 4116 lists today's (536), its 预约查询 opens the reservations query 4117 (536 over a date range)
     *  with it; 4116 cancels it (537). */
    @Test
    public void withdrawalReservedAndCancelled() throws Exception {
        QueryPanel reserve = TradeLoginTest.open(host, 4114, QueryPanel.class);
        ((Spinner) reserve.findViewWithTag("tellermoney_ht_jjgsmc")).setSelection(0); // 一号基金公司, its first fund
        ((EditText) reserve.findViewWithTag("tellermoney_ht_tellermoneymoney")).setText("3000");
        TradeLoginTest.press(reserve, "预约");
        AppStart.settle(500);
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        String number = broker.state("trade.tellers", "0");
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("流水号：" + number));
        QueryPanel cancel = TradeLoginTest.open(host, 4116, QueryPanel.class);
        Spinner serials = (Spinner) cancel.findViewWithTag("canceltellermoney_ht_lsh");
        serials.setSelection(serials.getCount() - 1); // the latest
        assertTrue(TradeLoginTest.texts(cancel), TradeLoginTest.texts(cancel).contains("|" + number + "|基金公司|一号基金公司|基金代码|970001|"));
        TradeLoginTest.press(cancel, "预约查询");
        AppStart.settle(1500);
        CancelEntrustPage query = (CancelEntrustPage) TradeLoginTest.page(host);
        assertEquals(4117, query.pageInfo.pageType);
        assertEquals(number, query.pageInfo.grid[query.pageInfo.grid.length - 1][0]);
        cancel = TradeLoginTest.open(host, 4116, QueryPanel.class);
        serials = (Spinner) cancel.findViewWithTag("canceltellermoney_ht_lsh");
        serials.setSelection(serials.getCount() - 1);
        TradeLoginTest.press(cancel, "取消预约");
        AppStart.settle(500);
        TradeLoginTest.clickDialog("确定");
        AppStart.settle(1500);
        assertEquals("", broker.state("trade.teller." + number, ""));
    }

    /** The first edit box showing the given text. */
    static EditText firstEditWithText(View view, String text) {
        if (view instanceof EditText && ((EditText) view).getText().toString().equals(text))
            return (EditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    static EditText firstEdit(View view) {
        if (view instanceof EditText)
            return (EditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEdit(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }
}
