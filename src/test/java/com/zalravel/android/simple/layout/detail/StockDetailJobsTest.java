package com.zalravel.android.simple.layout.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.base.FileLoader;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.config.hxscgenuiphone.EntrustBuyPage;
import com.zalravel.android.simple.config.hxscgenuiphone.TrendPageHolder;
import com.zalravel.android.simple.config.hxscgenuiphone.TrendView;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend.GjscHqTrendChart;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend.GjscHqTrendPage3;
import com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrendLandScape.GjscHqTrendLandScapeActivity;
import com.zalravel.android.simple.layout.GjscStyleHq.LocalStockSyncPage;
import com.zalravel.android.simple.layout.GjscStyleHq.LoginPhoneCodePage;
import com.zalravel.android.simple.layout.GjscStyleHq.SanbanTradeView;
import com.zalravel.android.simple.layout.GjscStyleHq.TradeSwitchPage;
import com.zalravel.android.simple.layout.fund.TradeLoginPage;
import com.zalravel.android.simple.ui.StockDetailForm;
import com.zalravel.android.simple.ui.TechCanvas;

import broker.BrokerServer;

import java.util.Vector;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Stock detail host, stock search, watch-list sync, phone login, info list, stock news list, push and K-line settings, landscape trend, buy/sell by page code. */
@RunWith(RobolectricTestRunner.class)
public class StockDetailJobsTest {
    private BrokerServer broker;
    private MainActivity activity;

    @Before
    public void startApp() throws Exception {
        broker = AppStart.startBroker();
        MainActivity.pageMode = 0;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.settle(1000);
    }

    @After
    public void stopBroker() {
        broker.stop();
    }

    static <T> T find(View view, Class<T> type) {
        return type.cast(first(view, type::isInstance));
    }

    /** The first view of the tree, depth first, that matches. */
    static View first(View view, Predicate<View> match) {
        if (match.test(view))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), match);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** A stock picked from a list opens the detail: its quote header, the intraday chart's axis and ticks, the K-line tab (64), the handicap tab and 1251's rows. */
    @Test
    public void stockDetailShowsQuoteChartsAndHandicap() throws Exception {
        PhoneViewGroup host = (PhoneViewGroup) activity.pageLayoutController.pageView;
        com.zalravel.android.simple.ui.QuotePagesTest.pick(activity, 0); // 600600
        assertTrue(host.currentView instanceof TrendPageHolder);
        GjscHqTrendPage3 page = (GjscHqTrendPage3) first(host.currentView, v -> v instanceof GjscHqTrendPage3 && v.getLeft() == 0);
        assertEquals("600600", page.getStock().symbol);
        assertHeader(page, "38.43", "-0.07"); // the stand-in's last minute against the close 38.50
        assertTrue(page.quoteView.getHeight() > 0);
        GjscHqTrendChart chart = page.historyPage;
        assertEquals("38.50", chart.priceTexts[2]); // the axis around the previous close
        assertEquals(120, chart.loadedCount); // the price line's minutes
        assertEquals("11:29", chart.detailTexts[0][0]); // the ticks (44), newest first
        int bars = Integer.parseInt(broker.state("ui.requests.64", "0"));
        labelled(page, "K线").performClick();
        AppStart.settle(1500);
        assertEquals(bars + 1, Integer.parseInt(broker.state("ui.requests.64", "0")));
        assertTrue(page.volumePage.pageSize > 1); // the bars it keeps
        labelled(page, "分时").performClick();
        assertNotNull(labelled(page, "K线")); // back to 分时, the K线 tab keeps its name
        assertTrue(texts(page.primaryPanel), texts(page.primaryPanel).startsWith("盘口|资金|228.70万|"));

        host.onPageCode(1251); // the ten-level quote: its lower block under the book, each head once with its value
        AppStart.settle(2000);
        View quote = first(host.currentView, v -> v instanceof com.zalravel.android.simple.ui.MarketQuotePage);
        StringBuilder drawn = new StringBuilder();
        quote.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(quote.getWidth(), quote.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                drawn.append(text).append('|');
            }
        });
        assertTrue(drawn.toString(), drawn.toString().contains("|买五|38.38|9|现手|0|换手|0.00%|委比|-22.44%|委差|-11|内盘|0|外盘|0|"));
    }

    /** The header as the stand-in sent it: latest and change, high over latest over low, 59400 shares as 594 lots. */
    static void assertHeader(GjscHqTrendPage3 page, String latest, String change) {
        com.zalravel.android.simple.base.QuoteData quote = page.quoteView.quote;
        assertEquals(latest, quote.getNewPrice());
        assertEquals(change, quote.getUpDown());
        double high = Double.parseDouble(quote.getHighPrice()), low = Double.parseDouble(quote.getLowPrice());
        assertTrue(quote.getHighPrice() + " " + quote.getLowPrice(), high >= Double.parseDouble(latest) && Double.parseDouble(latest) >= low);
        assertEquals("594.00", quote.getTotalVolume());
    }

    /**
     * A stock tapped in the search 1107 (the local list has the index 000001 above it) opens the detail with its quote;
     * the index 上证指数 found by its name opens with the index header (55 in the index layout) and the 领涨/领跌 tabs of its members.
     */
    @Test
    public void stockDetailFromSearchShowsQuote() throws Exception {
        GjscHqTrendPage3 page = openFromSearch("000001", "平安银行");
        assertEquals("平安银行|000001|", texts(page.getChildAt(0))); // its title bar
        assertHeader(page, "11.30", "0.10"); // 11.20 at the close

        page = openFromSearch("上证", "上证指数");
        assertEquals("上证指数|1A0001|", texts(page.getChildAt(0)));
        com.zalravel.android.simple.base.QuoteData quote = page.quoteView.quote;
        assertEquals("3300.27|3300.35|3300.15|3300.26|3280.00", quote.getNewPrice() + "|" + quote.getHighPrice() + "|" + quote.getLowPrice()
                + "|" + quote.getOpenPrice() + "|" + quote.getPreClose()); // its minutes around 3300.25, closed at 3280.00
        assertEquals("20.27|0.62%", quote.getUpDown() + "|" + quote.getUpDownRate()); // the header's 涨跌/涨幅
        assertTrue(texts(page.tertiaryPanel), texts(page.tertiaryPanel).startsWith("领涨|领跌|名称代码|当前价|涨幅|浦发银行|600000|10.50|0.96%|青岛啤酒|"));
        labelled(page.tertiaryPanel, "领跌").performClick();
        AppStart.settle(1500);
        assertTrue(texts(page.tertiaryPanel), texts(page.tertiaryPanel).contains("|招商银行|600036|35.20|-1.12%|青岛啤酒|"));
    }

    /** Types the key into the search page 1107 and taps the row naming the stock, as the user does; the detail it opens. */
    private GjscHqTrendPage3 openFromSearch(String key, String name) throws Exception {
        PhoneViewGroup host = (PhoneViewGroup) activity.pageLayoutController.pageView;
        host.onPageCode(1107);
        AppStart.settle(500);
        StockSearchPage search = find(host.currentView, StockSearchPage.class);
        search.searchEdit.setText(key);
        AppStart.settle(2000);
        android.widget.ListView list = find(search, android.widget.ListView.class);
        View row = first(list, v -> v.getParent() == list && texts(v).contains(name));
        tap(row);
        AppStart.settle(2500);
        return find(host.currentView, GjscHqTrendPage3.class);
    }

    /** A finger tap on the row, through the window's own touch handling. */
    private void tap(View row) {
        int[] at = new int[2];
        row.getLocationInWindow(at);
        long t = android.os.SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 50, at[1] + row.getHeight() / 2, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + 50, at[1] + row.getHeight() / 2, 0));
    }

    @Test
    public void stockSearchAsksServerWhenCacheHasNoMatch() throws Exception {
        PhoneViewGroup host = (PhoneViewGroup) activity.pageLayoutController.pageView;
        assertNotNull(activity.appConfig.pageView);
        host.onPageCode(1107);
        AppStart.settle(500);
        StockSearchPage page = find(host.currentView, StockSearchPage.class);
        assertNotNull(page);
        page.searchEdit.setText("6006");
        AppStart.settle(2000);

        assertEquals(1, page.mList.size());
        assertEquals("600600", page.mList.get(0).code);
        assertEquals("青岛啤酒", page.mList.get(0).name);
    }

    @Test
    public void watchListUploadsAndDownloadsThroughServer() throws Exception {
        PhoneViewGroup host = (PhoneViewGroup) activity.pageLayoutController.pageView;
        host.onPageCode(1518);
        AppStart.settle(500);
        LocalStockSyncPage page = find(host.currentView, LocalStockSyncPage.class);
        assertNotNull(page);

        AppConfig.holdingList = new Vector<StockCode>();
        AppConfig.holdingList.add(new StockCode("青岛啤酒", "600600", 1));
        AppConfig.holdingList.add(new StockCode("平安银行", "000001", 2));
        page.DealDialogAction(2, 23, "");
        AppStart.settle(1000);

        AppConfig.holdingList = new Vector<StockCode>();
        page.DealDialogAction(1, 23, "");
        AppStart.settle(1000);
        assertEquals(2, AppConfig.holdingList.size());
        assertEquals("600600", AppConfig.holdingList.get(0).symbol);
        assertEquals("青岛啤酒", AppConfig.holdingList.get(0).label);
        assertEquals("000001", AppConfig.holdingList.get(1).symbol);
    }

    private View view(View root, String idName) {
        return root.findViewById(AppUtil.getViewId(activity, idName));
    }

    @Test
    public void phoneLoginWithSmsCheckCode() throws Exception {
        PhoneViewGroup host = (PhoneViewGroup) activity.pageLayoutController.pageView;
        host.onPageCode(2001);
        AppStart.settle(500);
        LoginPhoneCodePage page = find(host.currentView, LoginPhoneCodePage.class);
        assertNotNull(page);
        String phone = "13912345678";
        String code = smsLogin(page, phone);
        assertEquals(6, code.length());
        assertEquals(phone, AppConfig.mobileCode);
        assertEquals(code, AppConfig.checkKey);
        assertTrue(Integer.parseInt(broker.state("detail.logins." + phone, "0")) > 0);
    }

    /** Asks the stand-in for the phone's SMS check code and logs in with it, as the user types them; returns the code. */
    private String smsLogin(LoginPhoneCodePage page, String phone) throws Exception {
        ((TextView) view(page, "edit_PhoneNumber")).setText(phone);
        view(page, "image_yanzhengma").performClick();
        AppStart.settle(1000);
        String code = broker.state("detail.sms." + phone, "");
        ((TextView) view(page, "edit_yanzhengma_hangqing")).setText(code);
        view(page, "iamge_login").performClick();
        AppStart.settle(1500);
        return code;
    }

    /** Logs in on the trade login page with the saved account 10001 it shows, as the user types the password and check code. */
    private static void tradeLogin(TradeLoginPage login) throws Exception {
        edit(login, "请输入交易密码").setText("111111");
        EditText check = edit(login, "请输入验证码");
        check.setText(((TextView) ((ViewGroup) check.getParent()).getChildAt(1)).getText()); // the code shown beside it
        login.loginClickListener.onClick(login);
        AppStart.settle(1500);
    }

    static EditText edit(View view, String hint) {
        return (EditText) first(view, v -> v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint())));
    }

    static View labelled(View view, String text) {
        return first(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView)
            out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }

    /** 2103 asks for the phone login, then the trade login, and opens the buy/sell tabs (tzttradebuytabbar) on EntrustBuyPage; code -> 5061, 33, 150; confirm -> order 110. */
    @Test
    public void buyPageByCodeSendsOrderAfterLogins() throws Exception {
        PhoneViewGroup host = (PhoneViewGroup) activity.pageLayoutController.pageView;
        // logged out, no phone kept, as at a fresh start (other tests of this class log in)
        AppConfig.isLoginCheckDone = AppConfig.tradeLoggedIn = false;
        AppConfig.mobileCode = "";
        host.onPageCode(2103);
        AppStart.settle(1000);
        smsLogin(find(host.currentView, LoginPhoneCodePage.class), "13912345678");
        tradeLogin(find(host.currentView, TradeLoginPage.class));

        TradeSwitchPage tabs = find(host.currentView, TradeSwitchPage.class);
        assertNotNull(tabs);
        assertTrue(texts(tabs), texts(tabs).startsWith("买入|卖出|"));
        EntrustBuyPage buy = find(tabs, EntrustBuyPage.class);
        int orders = Integer.parseInt(broker.state("trade.orders", "0"));
        buy.stockCodeInput.setText("600600");
        AppStart.settle(1500);
        assertTrue(texts(buy), texts(buy).contains("600600(青岛啤酒)"));
        buy.priceInput.setText("38.50");
        buy.volumeInput.setText("100");
        labelled(buy.findViewWithTag("tzttradetoolbarlayout"), "买入").performClick();
        AppStart.settle(500);
        labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "买入").performClick();
        AppStart.settle(1500);
        assertEquals(orders + 1, Integer.parseInt(broker.state("trade.orders", "0")));
        assertEquals("10001|600600|B|38.50|100", broker.state("trade.order." + (orders + 1), ""));
        String result = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(result, result.contains("合同号：" + (orders + 1)));
    }

    /** K-line settings 1601 list the indicator rows of techsetindicate; a changed MACD period is saved. */
    @Test
    public void kLineSettingsSaveIndicatorPeriod() throws Exception {
        PhoneViewGroup host = (PhoneViewGroup) activity.pageLayoutController.pageView;
        host.onPageCode(1601);
        AppStart.settle(500);
        KLineSettingPage page = find(host.currentView, KLineSettingPage.class);
        assertNotNull(page);
        page.DealDialogAction(2, 4, ""); // MACD picked from the indicator list
        assertTrue(texts(page), texts(page).contains("  MACD|参数1|12|参数2|26|参数3|9|"));
        edit(page, "请输入参数值").setText("10");
        labelled(page, "确定").performClick();
        AppStart.settle(500);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("操作成功!"));
        assertTrue(new String(new FileLoader(8, false).read(), "UTF-8").contains("MACD,MACD,10,26,9|"));
    }

    /** 1601 refuses a MACD period of 0; ASI, which takes no parameters, picked after MACD is saved with its slots still unused. */
    @Test
    public void kLineSettingsRefuseZeroAndKeepUnusedSlots() throws Exception {
        PhoneViewGroup host = (PhoneViewGroup) activity.pageLayoutController.pageView;
        host.onPageCode(1601);
        AppStart.settle(500);
        KLineSettingPage page = find(host.currentView, KLineSettingPage.class);
        page.DealDialogAction(2, 4, ""); // MACD picked from the indicator list
        edit(page, "请输入参数值").setText("0");
        labelled(page, "确定").performClick();
        AppStart.settle(500);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("参数1输入错误"));
        edit(page, "请输入参数值").setText("12");
        page.DealDialogAction(2, 12, ""); // ASI
        labelled(page, "确定").performClick();
        AppStart.settle(500);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("操作成功!"));
        String saved = new String(new FileLoader(8, false).read(), "UTF-8");
        assertTrue(saved, saved.contains("|MACD,MACD,12,26,9|") && saved.contains("|ASI,ASI,-1,-1,-1|"));
    }

    /** 1508: the cycle page shows the quote header (StockDetailForm) above the K-line canvas. */
    @Test
    public void techCyclePageShowsQuoteHeaderAndChart() throws Exception {
        PhoneViewGroup host = (PhoneViewGroup) activity.pageLayoutController.pageView;
        host.onPageCode(1508);
        AppStart.settle(500);
        TechCycleLayout page = find(host.currentView, TechCycleLayout.class);
        assertNotNull(page);
        assertTrue(page.getChildAt(0) instanceof StockDetailForm);
        assertNotNull(find(page, TechCanvas.class));
    }

    /** The info list 1012 of the stock picked from a list shows its titles as rows (this edition, 2700, shows rows 1 and 3); a tap opens one. */
    @Test
    public void infoListShowsStockNewsTitles() throws Exception {
        PhoneViewGroup host = (PhoneViewGroup) activity.pageLayoutController.pageView;
        com.zalravel.android.simple.ui.QuotePagesTest.pick(activity, 0);
        host.onPageCode(1012);
        AppStart.settle(1500);
        InfoListPage page = find(host.currentView, InfoListPage.class);
        assertNotNull(page);
        assertEquals("600600-1", page.pageInfo.itemCodes.get(0));
        android.widget.ListView list = find(page, android.widget.ListView.class);
        assertEquals("■青岛啤酒发布年度业绩预告|", texts(list));
        View row = list.getChildAt(0); // a tap on the title opens its text (1513)
        tap(row);
        AppStart.settle(1500);
        String shown = texts(AppConfig.getInstance().popupWindow.getContentView());
        assertTrue(shown, shown.startsWith("资讯正文|青岛啤酒发布年度业绩预告") && shown.contains("公司预计全年净利润同比增长"));
    }

    /** 1018: the disclaimer shows its text, not HTML markup. */
    @Test
    public void disclaimerShowsPlainText() throws Exception {
        PhoneViewGroup host = (PhoneViewGroup) activity.pageLayoutController.pageView;
        host.onPageCode(1018);
        AppStart.settle(500);
        String shown = texts(find(host.currentView, NewsPage.class));
        assertTrue(shown, shown.contains("|免责条款\n\n本软件提供的行情") && !shown.contains("<"));
    }

    @Test
    public void stockNewsListShowsServerRows() throws Exception {
        PhoneViewGroup host = (PhoneViewGroup) activity.pageLayoutController.pageView;
        FormBase.setStockInfo("600600", "青岛啤酒", 1);
        host.onPageCode(1022);
        AppStart.settle(1500);
        StockListPage page = find(host.currentView, StockListPage.class);
        assertNotNull(page);
        android.widget.ListView list = find(page, android.widget.ListView.class);
        assertEquals(2, list.getAdapter().getCount());
        ListItem row = (ListItem) list.getAdapter().getItem(1);
        assertEquals("■青岛啤酒获机构调研", row.text);
        assertEquals("[12-13]", row.tag);
    }

    @Test
    public void pushSettingsLoadAndSaveTimeRange() throws Exception {
        PhoneViewGroup host = (PhoneViewGroup) activity.pageLayoutController.pageView;
        AppConfig.mobileCode = "13800000001";
        host.onPageCode(1140);
        AppStart.settle(1000);
        ExpressSettingLayout page = find(host.currentView, ExpressSettingLayout.class);
        assertNotNull(page);
        // the range an earlier run saved (the state file persists), else the data file's 900-2130
        String kept = broker.state("detail.push.13800000001", "900-2130").replaceAll("(\\d+)(\\d\\d)-(\\d+)(\\d\\d)", "$1:$2-$3:$4");
        assertEquals(kept, page.timeView.getText().toString());

        page.setTimeRange(931, 20, 0, 7, 30);
        page.saveSettings();
        AppStart.settle(1000);
        assertEquals("730-2000", broker.state("detail.push.13800000001", ""));
    }

    /** A double tap on the detail's chart opens the landscape trend with the stock's 涨跌/涨幅 and book; its 日K tab shows the K-line (64). */
    @Test
    public void doubleTapOnChartOpensLandscapeTrend() throws Exception {
        PhoneViewGroup host = (PhoneViewGroup) activity.pageLayoutController.pageView;
        com.zalravel.android.simple.ui.QuotePagesTest.pick(activity, 0);
        View chart = first(host.currentView, v -> v instanceof com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend.GjscHqBitmap && v.isShown());
        for (int i = 0; i < 2; i++) {
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 30, 0));
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 30, 30, 0));
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(GjscHqTrendLandScapeActivity.class.getName(), started.getComponent().getClassName());

        int before = Integer.parseInt(broker.state("ui.requests.20109", "0"));
        GjscHqTrendLandScapeActivity landscape = Robolectric.buildActivity(GjscHqTrendLandScapeActivity.class, started).setup().get();
        AppStart.settle(1500);
        assertTrue(!landscape.isFinishing());
        assertEquals("600600", broker.state("ui.trend.code", ""));
        assertTrue(Integer.parseInt(broker.state("ui.requests.20109", "0")) > before);
        String shown = texts(landscape.getWindow().getDecorView());
        assertTrue(shown, shown.contains("|600600|-0.07|-0.18%|高|")); // 涨跌/涨幅 against the close 38.50, as the detail's header
        assertTrue(shown, shown.contains("|卖五|38.48|") && shown.contains("|买一|38.42|")); // its book, as 1003 and 1251 show it
        int bars = Integer.parseInt(broker.state("ui.requests.64", "0"));
        labelled(landscape.getWindow().getDecorView(), "日K").performClick();
        AppStart.settle(1500);
        assertTrue(Integer.parseInt(broker.state("ui.requests.64", "0")) > bars);
        assertTrue(find(landscape.getWindow().getDecorView(), TechCanvas.class).lineWidth > 1);
    }

    /** The NEEQ order 3005 (Config -> EntrustVolumePage, a SanbanTradeView): code -> 5061, 33, 150; confirm -> order 178 (a buy, G0B). */
    @Test
    public void neeqBuyPageSendsOrder() throws Exception {
        PhoneViewGroup host = (PhoneViewGroup) activity.pageLayoutController.pageView;
        host.onPageCode(2050);
        AppStart.settle(1000);
        tradeLogin(find(host.currentView, TradeLoginPage.class));
        host.onPageCode(3005);
        AppStart.settle(1000);
        SanbanTradeView page = find(host.currentView, SanbanTradeView.class);
        assertNotNull(page);
        int orders = Integer.parseInt(broker.state("trade.orders", "0"));
        page.stockCodeInput.setText("600600");
        AppStart.settle(1500);
        assertTrue(texts(page), texts(page).contains("600600(青岛啤酒)"));
        page.priceInput.setText("38.50");
        page.volumeInput.setText("1000");
        labelled(page.findViewWithTag("tzttradetoolbarlayout"), "买入").performClick();
        AppStart.settle(500);
        labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        AppStart.settle(1500);
        assertEquals("10001|600600|B|38.50|1000", broker.state("trade.order." + (orders + 1), ""));
    }
}
