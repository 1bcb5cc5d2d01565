package com.zalravel.android.simple.layout.fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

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

/** Personal info (PersonalInfoPage, 2148: read 187, save 185) behind the trade login. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

    BrokerServer broker;
    ViewGroupBase host;

    @Before
    public void start() throws Exception {
        broker = AppStart.startBroker();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.settle(1500);
        host = activity.pageLayoutController.pageView;
        TradeLoginTest.login(host);
    }

    @After
    public void stop() {
        broker.stop();
    }

    @Test
    public void showsAndSavesMobile() throws Exception {
        PersonalInfoPage page = TradeLoginTest.open(host, 2148, PersonalInfoPage.class);
        String shown = TradeLoginTest.texts(page);
        assertTrue(shown, shown.contains("张三"));
        String mobile = broker.state("trade.info.10001.mobile", "13800000001");
        assertTrue(shown, shown.contains(mobile));
        String fresh = mobile.equals("13800000001") ? "13900000002" : "13800000001";
        EditText edit = QueryPagesTest.firstEditWithText(page, mobile);
        edit.setText(fresh);
        TradeLoginTest.press(page, "确定");
        AppStart.settle(1500);
        assertEquals(fresh, broker.state("trade.info.10001.mobile", ""));
        assertTrue(TradeLoginTest.dialogText(), TradeLoginTest.dialogText().contains("个人信息修改成功"));
    }
}
