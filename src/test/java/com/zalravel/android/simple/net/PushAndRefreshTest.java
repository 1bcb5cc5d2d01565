package com.zalravel.android.simple.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.store.DataBundle;
import app.store.HttpRequest;
import app.store.LinkListener;
import app.store.ResponseListener;
import app.store.SocketLink;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.tool.push.PushListener;

import broker.BrokerServer;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The quote push subscription (GridPushRequester through the app's PushListener on the quote
 * link) and the address refresh (onRetry -> AddressRefresher, action 2 on the balance link).
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndRefreshTest {

    private BrokerServer broker;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        broker = AppStart.startBroker();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.settle(500);
    }

    @After
    public void tearDown() {
        AppConfig.config.pushEnabled = false;
        broker.stop();
    }

    @Test
    public void aPushedRowReachesTheQuoteLinkUntilReset() throws Exception {
        final PushListener app = AppConfig.getInstance().connectionHelper;
        final List<DataBundle> pushes = new CopyOnWriteArrayList<DataBundle>();
        AppUtil.hqLink.setListener(new LinkListener() {
            @Override
            public void onConnected(SocketLink link) {
                app.onConnected(link);
            }

            @Override
            public void onDisconnected(SocketLink link, String reason) {
                app.onDisconnected(link, reason);
            }

            @Override
            public void onPacket(SocketLink link, DataBundle response) {
                pushes.add(response);
                app.onPacket(link, response);
            }

            @Override
            public void onRetry(SocketLink link, int code) {
                app.onRetry(link, code);
            }
        });
        try {
            AppConfig.config.pushEnabled = true;
            PageView page = (PageView) activity.pageLayoutController.pageView.currentView;
            app.getPusher().pushRow(page, new StockCode("600600", 4353));
            for (int i = 0; i < 120 && pushes.size() < 2; i++)
                AppStart.settle(100);
            assertEquals(2, pushes.size());
            assertTrue(pushes.get(1).getString("Grid").startsWith("600600|4353|青岛啤酒|"));

            app.getPusher().reset();
            AppStart.settle(500);
            int count = pushes.size();
            AppStart.settle(3500);
            assertEquals(count, pushes.size());
        } finally {
            app.registerMain();
        }
    }

    @Test
    public void aQuoteLinkThatReachesNoServerGetsTheBalancedAddress() throws Exception {
        SocketLink old = AppUtil.hqLink;
        ServerSocket probe = new ServerSocket(0);
        String dead = "127.0.0.1:" + probe.getLocalPort();
        probe.close();
        AppConfig.getInstance().hqAddress.setAddress(dead, true);
        AppUtil.hqLink = new SocketLink(AppConfig.getApplication(), dead, 0);
        AppConfig.getInstance().connectionHelper.registerMain();
        try {
            final List<DataBundle> replies = new CopyOnWriteArrayList<DataBundle>();
            HttpRequest request = new HttpRequest(AppUtil.hqLink, 2, new ResponseListener() {
                @Override
                public void onSuccess(Object context, DataBundle request, DataBundle response) {
                    replies.add(response);
                }

                @Override
                public void onFailure(Object context, DataBundle request, String errMessage) {
                }
            });
            request.addParam("type", "1");
            request.send();
            for (int i = 0; i < 120 && replies.isEmpty(); i++)
                AppStart.settle(100);
            assertNotNull(replies.isEmpty() ? null : replies.get(0));
            assertEquals(broker.getAddress(), AppUtil.hqLink.getAddress());
            assertEquals(broker.getAddress() + "&", AppConfig.getInstance().hqAddress.resolveAddress("test"));
        } finally {
            AppUtil.hqLink.quit(AppConfig.getApplication());
            AppUtil.hqLink = old;
        }
    }
}
