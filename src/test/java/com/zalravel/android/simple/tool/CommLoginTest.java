package com.zalravel.android.simple.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.PhoneViewGroup;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.GjscStyleHq.TradeLoginLayout;
import com.zalravel.android.simple.layout.fund.TradeLoginPage;
import com.zalravel.android.simple.tool.data.AccountRequest;
import com.zalravel.android.simple.tool.data.StockGrid;

import broker.BrokerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Account info 7116 logs the account in through the login page; then the holdings grid 117. */
@RunWith(RobolectricTestRunner.class)
public class CommLoginTest {
    private BrokerServer broker;
    private MainActivity activity;

    @Before
    public void startApp() throws Exception {
        broker = AppStart.startBroker();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.settle(1500);
    }

    @After
    public void stopBroker() {
        broker.stop();
    }

    @Test
    public void accountInfoAndHoldings() throws Exception {
        PhoneViewGroup host = (PhoneViewGroup) activity.pageLayoutController.pageView;
        host.onPageCode(2050);
        AppStart.settle(800);
        TradeLoginPage login = (TradeLoginPage) ((MyScrollView) host.currentView).contentView;
        AppConfig record = AppConfig.getInstance();
        AppConfig.accountSession = new AccountInfo();
        AppConfig.accountSession.account = "10001";
        AppConfig.accountSession.accountType = "ZJACCOUNT";
        AppConfig.accountSession.password = "111111";
        int before = Integer.parseInt(broker.state("trade.logins.10001", "0"));
        record.detailSource = new AccountRequest((PageLayout) login, AppConfig.accountSession);
        record.detailSource.sendRequest(true);
        AppStart.settle(1500);
        assertEquals(before + 1, Integer.parseInt(broker.state("trade.logins.10001", "0")));
        assertTrue(AppConfig.tradeLoggedIn);

        record.dataHolder2 = new StockGrid();
        record.dataHolder2.requestData(new TradeLoginLayout(activity, host, 17997, new Rect2(0, 0, 320, 400)), true);
        AppStart.settle(1500);
        assertTrue(record.dataHolder2.containsCode("000001"));
        // the holding and its cost price as the stand-in keeps them (seed: 500 shares bought at 10.50)
        String[] held = record.dataHolder2.calcProfit("000001", "11.00");
        assertEquals(broker.state("trade.hold.10001.000001", "500"), held[0]);
        assertEquals(broker.state("trade.cost.10001.000001", "10.50"), held[1]);
    }
}
