package com.zalravel.android.simple.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.base.FileLoader;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.StockDialog;
import com.zalravel.android.simple.config.hxscgenuiphone.HxscMainPage;
import com.zalravel.android.simple.layout.GjscStyleHq.TradeLoginLayout;
import com.zalravel.android.simple.layout.detail.QuoteTabLayout;
import com.zalravel.android.simple.layout.detail.TechCycleLayout;
import com.zalravel.android.simple.layout.fund.FundBuyPage;
import com.zalravel.android.simple.layout.fund.TradeLoginTest;
import com.zalravel.android.simple.layout.fund.TradeLoginPage;
import com.zalravel.android.simple.layout.toolbar.IntroLayout;
import com.zalravel.android.simple.layout.toolbar.NewWebLayout;
import com.zalravel.android.simple.layout.toolbar.WebFormPage;
import com.zalravel.android.simple.net.LocalWebServer;
import com.zalravel.android.simple.tool.data.AccountListLoader;
import com.zalravel.android.simple.tool.data.AccountRequest;
import com.zalravel.android.simple.tool.data.ColumnLookup;
import com.zalravel.android.simple.tool.data.StockGrid;
import com.zalravel.android.simple.tool.scrollerview.TztScrollerLayout;
import com.zalravel.android.simple.tool.scrollerview.TztScrollerView;
import com.zalravel.android.simple.tool.scrollerview.TztSlindingMenu;
import com.zalravel.android.simple.tool.softupdatetip.TztSoftUpdateTipView;
import com.zalravel.android.simple.tool.viewpager.TztViewPager;
import com.zalravel.android.simple.tool.web.TztWebView;

import broker.BrokerServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs of the tool types, each reached from the running app. */
@RunWith(RobolectricTestRunner.class)
public class ToolJobsTest {
    private BrokerServer broker;
    private MainActivity activity;

    @Before
    public void startApp() throws Exception {
        broker = AppStart.startBroker();
        MainActivity.pageMode = 0;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.settle(1500);
    }

    @After
    public void stopBroker() {
        broker.stop();
        AppConfig.config.tabStyle = false; // endlessPager's edition switch
    }

    private PhoneViewGroup host() {
        return (PhoneViewGroup) activity.pageLayoutController.pageView;
    }

    private View open(int code) throws Exception {
        host().onPageCode(code);
        AppStart.settle(800);
        View v = host().currentView;
        return v instanceof MyScrollView ? ((MyScrollView) v).contentView : v;
    }

    /** The LOF split/merge form is built from tzt_UIConfigView.ini. */
    @Test
    public void tradeFormFromIni() throws Exception {
        View v = open(2621);
        assertTrue(String.valueOf(v), v instanceof FundBuyPage);
        PageLayout page = (PageLayout) v;
        List<String> texts = texts(page, new ArrayList<String>());
        assertTrue(texts.toString(), texts.contains("基金代码") && texts.contains("金额"));
        assertTrue(page.findViewWithTag("gl_lof_jjcode") instanceof EditText);
        UiConfigBuilder.setViewText(page, "gl_lof_jjcode", "160105");
        assertEquals("160105", ((EditText) page.findViewWithTag("gl_lof_jjcode")).getText().toString());
        assertEquals("160105", UiConfigBuilder.getViewText(page, "gl_lof_jjcode"));
    }

    /** A page's message dialog goes through Config.showDialog to a TradeDialog; a button closes it. */
    @Test
    public void tradeDialog() throws Exception {
        PageLayout page = (PageLayout) host().currentView;
        page.startDialog(941, "提示", "委托已提交", 3);
        AppStart.settle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<String> texts = texts(dialog.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(texts.toString(), texts.contains("委托已提交"));
        buttons(dialog.getWindow().getDecorView(), new ArrayList<Button>()).get(0).performClick();
        AppStart.settle(300);
        assertFalse(dialog.isShowing());
    }

    /** A push dialog (957) over a form page (1503, the quote strip): its 交易 button leaves the page for the buy page. */
    @Test
    public void pushDialogTradeOnForm() throws Exception {
        FormBase form = (FormBase) open(1503);
        form.startDialog(957, "", "1+1+中签|600600+600600", 0);
        AppStart.settle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (Button b : buttons(dialog.getWindow().getDecorView(), new ArrayList<Button>())) {
            if ("交易".equals(b.getText().toString())) {
                b.performClick();
            }
        }
        AppStart.settle(1500);
        View page = host().currentView instanceof MyScrollView ? ((MyScrollView) host().currentView).contentView : host().currentView;
        assertTrue(String.valueOf(page), page != form); // on to the trade (its login first when none was made)
        assertFalse(dialog.isShowing());
    }

    /** The same push dialog's 详情 button on the form page leaves it for the info page (1608). */
    @Test
    public void pushDialogDetailOnForm() throws Exception {
        FormBase form = (FormBase) open(1503);
        form.startDialog(957, "", "1+1+中签|600600+600600", 0);
        AppStart.settle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (Button b : buttons(dialog.getWindow().getDecorView(), new ArrayList<Button>())) {
            if ("详情".equals(b.getText().toString())) {
                b.performClick();
            }
        }
        AppStart.settle(1500);
        View page = host().currentView instanceof MyScrollView ? ((MyScrollView) host().currentView).contentView : host().currentView;
        assertTrue(String.valueOf(page), page != form);
        assertEquals(1608, ((PageView) page).getPageType());
        assertFalse(dialog.isShowing());
    }

    /** After a trade login (2050), the login dialog (button mode 6) logs its account in again through 4058. */
    @Test
    public void marginLoginDialog() throws Exception {
        PageLayout page = (PageLayout) host().currentView;
        TradeLoginTest.login(host());
        new StockDialog(activity, page, 4058, "融资融券登录", "请输入交易密码", 6, "");
        AppStart.settle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String before = broker.state("trade.logins.10001", "0");
        View root = dialog.getWindow().getDecorView();
        ((EditText) root.findViewById(activity.getResources().getIdentifier("tzt_rzrqjylogin_editpwd", "id", activity.getPackageName()))).setText("111111");
        root.findViewById(activity.getResources().getIdentifier("tzt_rzrqjylogin_login", "id", activity.getPackageName())).performClick();
        AppStart.settle(1500);
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(broker.state("trade.logins.10001", "0")));
    }

    /** The holder account list 122 and the column lookup 5105, answered to the login page that keeps them. */
    @Test
    public void accountLists() throws Exception {
        TradeLoginLayout page = new TradeLoginLayout(activity, host(), 17997, new Rect2(0, 0, 320, 400));
        AppConfig record = AppConfig.getInstance();
        record.dataSource = new AccountListLoader(page, AppConfig.pendingRequestD);
        record.dataSource.sendRequest(true);
        record.dataHolder = new ColumnLookup(page, AppConfig.pendingRequestD);
        record.dataHolder.sendRequest(true);
        AppStart.settle(1500);
        assertEquals("SHACCOUNT|A123456789\r\nSZACCOUNT|0012345678\r\n", record.dataSource.accountList);
        assertEquals("SHACCOUNT|A123456789\r\nSZACCOUNT|0012345678\r\n", record.dataHolder.accountList);
    }

    /** The last intro page's start button opens the disclaimer 937 with tzt_duty.html (edition 2701); accepting it opens the home page. */
    @Test
    public void introThenDisclaimer() throws Exception {
        open(2621);
        PageAdapter pages = new PageAdapter(activity, host(), new int[] { 0, 1 },
                new Rect2(0, 0, 320, 400), false, 0, 0);
        ViewGroup last = (ViewGroup) pages.getView(1, null, host());
        assertTrue(last instanceof PageAdapter.IntroPageView);
        ((PageAdapter.IntroPageView) last).dutyAccepted = false; // as edition 2701 starts it
        ImageView start = (ImageView) last.getChildAt(1);
        start.performClick();
        AppStart.settle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        List<String> texts = texts(dialog.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(texts.toString(), texts.contains("免责条款"));
        buttons(dialog.getWindow().getDecorView(), new ArrayList<Button>()).get(0).performClick();
        AppStart.settle(800);
        assertTrue(String.valueOf(host().currentView), host().currentView instanceof HxscMainPage);
    }

    /** The search keypad popup 1512 opens on the letter pad; its "123" key turns it to the number pad. */
    @Test
    public void searchKeypadPopup() throws Exception {
        activity.appConfig.showPopup(1512, null, new Rect2(), host());
        AppStart.settle(300);
        assertTrue(activity.appConfig.popupWindow.isShowing());
        View keys = activity.appConfig.popupWindow.getContentView();
        List<String> labels = texts(keys, new ArrayList<String>());
        assertTrue(labels.toString(), labels.contains("A") && !labels.contains("600"));
        for (Button b : buttons(keys, new ArrayList<Button>())) {
            if ("123".equals(b.getText().toString())) {
                b.performClick();
            }
        }
        labels = texts(keys, new ArrayList<String>());
        assertTrue(labels.toString(), labels.contains("600") && !labels.contains("A"));
    }

    /** The web text-size popup 1522 over a web page sets and saves the chosen size. */
    @Test
    public void textSizePopup() throws Exception {
        View web = open(2150);
        activity.appConfig.showPopup(1522, ((PageLayout) web).m_pView, null, host());
        AppStart.settle(300);
        assertTrue(activity.appConfig.popupWindow.isShowing());
        activity.appConfig.popupWindow.getContentView().findViewWithTag("BIG").performClick();
        AppStart.settle(300);
        assertFalse(activity.appConfig.popupWindow.isShowing());
        assertEquals("125", FileLoader.readConfig("DetailWebTextSize"));
    }

    /** The location the Baidu client reports is kept as the longitude and latitude that page links carry. */
    @Test
    public void locationKeptForPageLinks() throws Exception {
        activity.getSharedPreferences("baidu_location", Context.MODE_PRIVATE).edit()
                .putString("latitude", "31.25").putString("longitude", "121.5").commit();
        activity.appConfig.startLocation(activity);
        AppStart.settle(500);
        assertEquals("121.5", AppConfig.longitude);
        assertEquals("31.25", AppConfig.latitude);
    }

    /** The soft-update tip (as MainActivity shows it over the page group) covers the window once per id; a tap removes it. */
    @Test
    public void updateTipOncePerId() throws Exception {
        new FileLoader(46, false).delete(); // as installed: no tip shown yet (pages opened by other tests show theirs)
        new FileLoader(47, false).delete();
        TztSoftUpdateTipView tip = new TztSoftUpdateTipView(activity, activity);
        tip.setParentGroup(host());
        tip.show(1601);
        assertTrue(tip.getParent() == activity.getWindow().getDecorView());
        tip.performClick();
        assertEquals(null, tip.getParent());
        TztSoftUpdateTipView again = new TztSoftUpdateTipView(activity, activity);
        again.setParentGroup(host());
        again.show(1601);
        assertEquals(null, again.getParent());
        assertEquals("1601|", new String(new FileLoader(47, false).read()));
    }

    /** The intro page's paged scroller moves its dot with the page. */
    @Test
    public void pagedScroller() throws Exception {
        View intro = open(1636);
        assertTrue(String.valueOf(intro), intro instanceof IntroLayout);
        TztScrollerLayout scroller = find(intro, TztScrollerLayout.class);
        assertEquals(4, scroller.getPageCount()); // the intro pages, then a blank one that leaves
        ViewGroup dots = (ViewGroup) scroller.getChildAt(scroller.getChildCount() - 1);
        assertEquals(3, dots.getChildCount());
        find(scroller, TztScrollerView.class).scrollToPage(2);
        assertTrue(dots.getChildAt(0).isEnabled());
        assertFalse(dots.getChildAt(2).isEnabled());
    }

    /** A drag on the intro pages that its parent takes over (a cancel) still settles on a page. */
    @Test
    public void cancelledDragSettlesOnAPage() throws Exception {
        TztScrollerLayout scroller = find(open(1636), TztScrollerLayout.class);
        TztScrollerView pages = find(scroller, TztScrollerView.class);
        ViewGroup dots = (ViewGroup) scroller.getChildAt(scroller.getChildCount() - 1);
        int x = pages.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x - pages.getWidth() * 2 / 3, 100, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_CANCEL, x - pages.getWidth() * 2 / 3, 100, 0));
        assertTrue(dots.getChildAt(0).isEnabled());
        assertFalse(dots.getChildAt(1).isEnabled());
    }

    /** On the main page's web pane, which keeps the pages it opened, a link back to one of them with a query shows that page again. */
    @Test
    public void stackedWebPageShownAgain() throws Exception {
        TztWebView web = ((WebFormPage) ((HxscMainPage) host().currentView).currentPage).webView;
        tapLink(web, "/b.htm");
        WebView b = web.getCurWebView();
        tapLink(web, "/c.htm");
        tapLink(web, "/b.htm?code=600600");
        assertSame(b, web.getCurWebView());
    }

    private static void tapLink(TztWebView web, String link) throws Exception {
        WebView page = web.getCurWebView();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, LocalWebServer.getServerUrl() + link);
        AppStart.settle(300);
    }

    /** The risk-test web page (2150) sits in a sliding menu, closed at first. */
    @Test
    public void slidingMenu() throws Exception {
        View web = open(2150);
        assertTrue(String.valueOf(web), web instanceof NewWebLayout);
        TztSlindingMenu menu = find(web, TztSlindingMenu.class);
        assertNotNull(menu);
        assertFalse(menu.isLeftOpen() || menu.isRightOpen());
    }

    /** In the tab edition a stock's trend 1002 opens the endless pager on its trend page (1601); two steps on wrap round to the quote page (1600). */
    @Test
    public void endlessPager() throws Exception {
        AppConfig.config.tabStyle = true; // the edition switch
        FormBase.setStockInfo("600600", "", 0);
        TztViewPager pager = find(open(1002), TztViewPager.class);
        assertEquals(3, pager.getPageCount());
        assertTrue(String.valueOf(pager.getViewAt(-1)), pager.getViewAt(-1) instanceof TechCycleLayout);
        ViewPager swipe = find(pager, ViewPager.class);
        swipe.setCurrentItem(swipe.getCurrentItem() + 2);
        assertTrue(String.valueOf(pager.getViewAt(-1)), pager.getViewAt(-1) instanceof QuoteTabLayout);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText() != null) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    static List<Button> buttons(View view, List<Button> out) {
        if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
            out.add((Button) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                buttons(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
