package com.zalravel.android.simple.layout.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.layout.GjscStyleHq.LoginPhoneCodePage;
import com.zalravel.android.simple.ui.CancelEntrustPage;

import broker.BrokerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The trade login pages 2050 (100) and 4020 (104) with the saved-account list (207) and what the user typed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TradeLoginTest {

    BrokerServer broker;
    ViewGroupBase host;

    @Before
    public void start() throws Exception {
        broker = AppStart.startBroker();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.settle(1500);
        host = activity.pageLayoutController.pageView;
    }

    @After
    public void stop() {
        broker.stop();
    }

    @Test
    public void loginSendsAccountAndPassword() throws Exception {
        TradeLoginPage login = open(host, 2050, TradeLoginPage.class);
        assertTrue(texts(login).contains("10001")); // the saved account of 207
        int logins = Integer.parseInt(broker.state("trade.logins.10001", "0"));
        typeLogin(login, "10001", "111111");
        AppStart.settle(1500);
        assertEquals(logins + 1, Integer.parseInt(broker.state("trade.logins.10001", "0")));
        assertEquals("10001", AppConfig.accountSession.fundAccount);
        assertTrue(AppConfig.tradeLoggedIn);
    }

    @Test
    public void wrongPasswordStaysOnLogin() throws Exception {
        TradeLoginPage login = open(host, 2050, TradeLoginPage.class);
        String logins = broker.state("trade.logins.10001", "0");
        typeLogin(login, "10001", "999999");
        AppStart.settle(1500);
        assertEquals(logins, broker.state("trade.logins.10001", "0"));
        assertTrue(page(host) == login);
        assertTrue(dialogText(), dialogText().contains("账号或密码错误"));
    }

    @Test
    public void creditLoginSends104() throws Exception {
        TradeLoginPage login = open(host, 4020, TradeLoginPage.class);
        int logins = Integer.parseInt(broker.state("trade.logins.20001", "0"));
        typeLogin(login, "20001", "222222");
        AppStart.settle(1500);
        assertEquals(logins + 1, Integer.parseInt(broker.state("trade.logins.20001", "0")));
        assertTrue(AppConfig.rzrqLoggedIn);
        assertEquals("20001", AppConfig.addressLoader.account);
    }

    /** 4058 after the trade login (2050: its account) and after the credit login (the customer's common account, usercode of 104):
     *  the account shows and logs in with its password (100, token 9). */
    @Test
    public void commonAccountLoginAfterTradeOrCredit() throws Exception {
        typeLogin(open(host, 2050, TradeLoginPage.class), "10001", "111111");
        AppStart.settle(1500);
        loginOn4058();
        typeLogin(open(host, 4020, TradeLoginPage.class), "20001", "222222");
        AppStart.settle(1500);
        loginOn4058();
    }

    void loginOn4058() throws Exception {
        TradeLoginPage2 login = open(host, 4058, TradeLoginPage2.class);
        assertTrue(texts(login).contains("10001"));
        int logins = Integer.parseInt(broker.state("trade.logins.10001", "0"));
        login.passwordEdit.setText("111111");
        find(login, "立即登录").performClick();
        AppStart.settle(1500);
        assertEquals(logins + 1, Integer.parseInt(broker.state("trade.logins.10001", "0")));
        assertEquals("10001", AppConfig.hkStockCache.fundAccount);
    }

    /** 2051: adding a trade account (branches and types of 201, then 208) puts it in the saved list (207). */
    @Test
    public void addedAccountIsSaved() throws Exception {
        AddTradeAccountLayout add = open(host, 2051, AddTradeAccountLayout.class);
        add.accountEdit.setText("30001");
        add.passwordEdit.setText("444444");
        press(add, "确定");
        AppStart.settle(1500);
        assertTrue(dialogText(), dialogText().contains("添加账号成功"));
        assertTrue(broker.state("trade.added", "").contains("30001"));
    }

    /** The cancel list (13665) opened by the start path logged out shows the trade login over it (2050); an
     *  empty password is refused, a wrong one answered; the right one logs in and, after the phone login the app asks
     *  before a page opens another, the list shows the account's orders (152). Runs before the tests that log in
     *  (NAME_ASCENDING): the app's login stays for the class's JVM. */
    @Test
    public void asksTradeLoginOnTradePageFromStart() throws Exception {
        MainActivity.pageMode = 13665; // the start command's -Dpage
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.pageMode = 0;
        AppStart.settle(1500);
        host = activity.pageLayoutController.pageView;
        assertTrue(page(host) instanceof CancelEntrustPage);
        PopupWindow popup = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        AppStart.screenshot(popup.getContentView().getRootView(), new File("target/start-trade-login.png"));
        TradeLoginPage login = (TradeLoginPage) popup.getContentView();
        typeLogin(login, "10001", "");
        AppStart.settle(500);
        assertTrue(dialogText(), dialogText().contains("交易密码不能为空"));
        clickDialog("确定");
        typeLogin(login, "10001", "999999");
        for (int i = 0; i < 12 && !dialogText().contains("账号或密码错误"); i++) AppStart.settle(500);
        assertTrue(dialogText(), dialogText().contains("账号或密码错误"));
        clickDialog("确定");
        int asked = Integer.parseInt(broker.state("ui.requests.152", "0"));
        typeLogin(login, "10001", "111111");
        for (int i = 0; i < 12 && !(page(host) instanceof LoginPhoneCodePage); i++) AppStart.settle(500);
        assertTrue(!popup.isShowing()); // the login gives way to the page
        phoneLogin(host, broker);
        for (int i = 0; i < 12 && !(page(host) instanceof CancelEntrustPage); i++) AppStart.settle(500);
        AppStart.settle(3000); // the header row comes in animated
        AppStart.screenshot(activity.getWindow().getDecorView(), new File("target/start-trade-list.png"));
        String[][] grid = ((CancelEntrustPage) page(host)).pageInfo.grid;
        assertEquals(asked + 1, Integer.parseInt(broker.state("ui.requests.152", "0")));
        assertTrue(grid.length >= 2 && "10001".equals(grid[1][1]));
    }

    /** Logs in on 2050 as a user would, for the jobs behind the trade login. */
    public static void login(ViewGroupBase host) throws Exception {
        login(host, "10001", "111111");
    }

    static void login(ViewGroupBase host, String account, String password) throws Exception {
        typeLogin(open(host, 2050, TradeLoginPage.class), account, password);
        AppStart.settle(1500);
        assertTrue(AppConfig.tradeLoggedIn);
    }

    /** Opens a page by its code the way the app does, and returns it. */
    static <T> T open(ViewGroupBase host, int code, Class<T> type) throws Exception {
        host.onPageCode(code);
        AppStart.settle(1500);
        View page = page(host);
        assertTrue(code + " opened " + page, type.isInstance(page));
        return type.cast(page);
    }

    /** Types account and password into the login page and presses its login button. */
    static void typeLogin(TradeLoginPage login, String account, String password) {
        (AppConfig.config.loginMode == 2 ? login.accountEdit : login.accountText).setText(account);
        login.passwordEdit.setText(password);
        if (login.verifyCodeEdit != null)
            login.verifyCodeEdit.setText(login.verifyCode); // the code the page shows beside the field
        find(login, "立即登录").performClick();
    }

    /** Logs in by phone (2001) with the SMS check code the stand-in sent, as the user types them (once: the app keeps the phone). */
    static void phoneLogin(ViewGroupBase host, BrokerServer broker) throws Exception {
        if (AppConfig.isLoginCheckDone)
            return;
        LoginPhoneCodePage phone = open(host, 2001, LoginPhoneCodePage.class);
        ((TextView) phone.findViewById(AppUtil.getViewId(phone.getContext(), "edit_PhoneNumber"))).setText("13912345678");
        phone.findViewById(AppUtil.getViewId(phone.getContext(), "image_yanzhengma")).performClick();
        AppStart.settle(1000);
        ((TextView) phone.findViewById(AppUtil.getViewId(phone.getContext(), "edit_yanzhengma_hangqing")))
                .setText(broker.state("detail.sms.13912345678", ""));
        phone.findViewById(AppUtil.getViewId(phone.getContext(), "iamge_login")).performClick();
        AppStart.settle(1500);
        assertTrue(AppConfig.isLoginCheckDone);
    }

    /** Presses the button with the given word on the page's button bar (tzt_SystermSetting.ini). */
    static void press(View page, String label) {
        View bar = page.findViewWithTag("tzttradetoolbarlayout");
        assertTrue("no button bar on " + page, bar != null);
        View button = find(bar, label);
        assertTrue(label + " not on the bar: " + texts(bar), button != null);
        button.performClick();
    }

    /** The texts of the dialog on screen (the edition's TradeDialog), or "". */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** Presses the button with the given word on the dialog on screen. */
    static void clickDialog(String label) {
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        assertTrue(label + " in " + dialogText(), button != null);
        button.performClick();
    }

    /** Picks the item with the given text on the list dialog on screen (the pages' StockDialog item lists). */
    static void pickItem(String label) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                Shadows.shadowOf(dialog).clickOnItem(i);
                return;
            }
        assertTrue(label + " not listed", false);
    }

    static View find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null)
                    return found;
            }
        return null;
    }

    static View page(ViewGroupBase host) {
        return host.currentView instanceof MyScrollView ? ((MyScrollView) host.currentView).contentView : host.currentView;
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView)
            out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }
}
