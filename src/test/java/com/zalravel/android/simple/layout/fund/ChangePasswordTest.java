package com.zalravel.android.simple.layout.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.app.ViewGroupBase;

import broker.BrokerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Password change (ChangePasswordPage, default code 2117 -> action 112) behind the trade login. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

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
    public void changesTradePassword() throws Exception {
        String old = broker.state("trade.password.10002", "333333");
        String fresh = old.equals("333333") ? "654321" : "333333";
        TradeLoginTest.login(host, "10002", old);
        ChangePasswordPage page = TradeLoginTest.open(host, 2117, ChangePasswordPage.class);
        page.oldPasswordEdit.setText(old);
        page.newPasswordEdit.setText(fresh);
        page.confirmPasswordEdit.setText(fresh);
        TradeLoginTest.press(page, "确定");
        AppStart.settle(1500);
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("密码修改成功"));
        assertEquals(fresh, broker.state("trade.password.10002", ""));
    }
}
