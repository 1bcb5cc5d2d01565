package com.zalravel.android.simple.layout.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.FileLoader;
import com.zalravel.android.simple.config.hxscgenuiphone.HxscMainPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Login (2000), server settings (1625), about (1019), intro (1636). */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest extends ShellPageBase {

    @Test
    public void loginPageAsksForThePhoneNumber() throws Exception {
        assertEquals(LoginPage.class, open(2000).getClass());
        assertTrue(texts(page(host)).contains("立即登录"));
    }

    @Test
    public void serverSettingsShowTheSavedAddresses() throws Exception {
        assertEquals(ServerSettingsView.class, open(1625).getClass());
        String texts = texts(page(host));
        assertTrue(texts, texts.contains(broker.getAddress()));
    }

    /** 1626: deleting a quote address that starts another saved one removes that address only. */
    @Test
    public void serverAddressDeleteKeepsTheLongerAddress() throws Exception {
        View page = open(1626);
        addQuoteServer(page, "10.0.0.1:80");
        addQuoteServer(page, "10.0.0.1:8");
        assertTrue(((ViewGroup) find(page, "服务器:  10.0.0.1:8").getParent()).getChildAt(0).performClick());
        String texts = texts(open(1626));
        assertTrue(texts, texts.contains("服务器:  10.0.0.1:80|") && !texts.contains("服务器:  10.0.0.1:8|"));
    }

    /** Types the address into the page's first (quote) address field and taps the add button beside it. */
    static void addQuoteServer(View page, String address) {
        EditText input = hinted(page, "添加地址(格式: ip:端口)");
        type(input, address);
        assertTrue(((ViewGroup) input.getParent()).getChildAt(0).performClick());
    }

    /** 1523: the log report sends the app's log (41040) and goes back to the home page. */
    @Test
    public void logReportSendsTheLogAndGoesHome() throws Exception {
        AppConfig.appendLog("j.errorNo=-1;j.errorMsg=超时");
        int reports = requests(41040);
        assertEquals(HxscMainPage.class, open(1523).getClass());
        assertEquals(reports + 1, requests(41040));
        assertTrue(broker.state("shell.report." + AppConfig.getInstance().accountType2, "").contains("j.errorMsg=超时"));
    }

    @Test
    public void aboutAndIntroOpenByCode() throws Exception {
        assertEquals(AboutPage.class, open(1019).getClass());
        assertTrue(texts(page(host)).contains("客服热线"));
        assertEquals(IntroLayout.class, open(1636).getClass());
    }

    /** 1601: 复权 and KDJ's first period 7, saved, are in the settings file and shown again on reopening. */
    @Test
    public void kLineSettingsKeepTheChosenValues() throws Exception {
        View page = open(1601);
        choose(page, "  不复权", "复权");
        choose(page, "  自定义日线", "KDJ");
        edits(page).get(0).setText("7");
        assertTrue(click(page, "确定"));
        AppStart.settle(300);
        assertTrue(dialogText(), dialogText().contains("操作成功!"));
        String saved = new String(new FileLoader(8, false).read(), "UTF-8");
        assertTrue(saved, saved.contains("klinefuquan=1\r\n") && saved.contains("|KDJ,KDJ,7,3,3|"));
        page = open(1601);
        choose(page, "  自定义日线", "KDJ");
        assertTrue(texts(page), texts(page).startsWith("K线设置|除复权设置|  复权|"));
        assertEquals("7", edits(page).get(0).getText().toString());
        assertEquals(0xFF, edits(page).get(0).getCurrentTextColor() >>> 24); // drawn opaque, not see-through
    }

    /** Taps a selector of the page and the item of its list dialog. */
    void choose(View page, String selector, String item) throws Exception {
        assertTrue(click(page, selector));
        AppStart.settle(300);
        assertTrue(dialogText(), tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item));
        AppStart.settle(300);
    }
}
