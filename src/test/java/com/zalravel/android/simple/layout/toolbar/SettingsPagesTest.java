package com.zalravel.android.simple.layout.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.config.hxscgenuiphone.HxscMainPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 11: login (2000), server settings (1625), about (1019), intro (1636). */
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
}
