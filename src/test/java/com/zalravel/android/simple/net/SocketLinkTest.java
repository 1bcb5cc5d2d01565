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

import broker.ActionHandler;
import broker.BrokerServer;
import broker.Call;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's socket links (balance jh, quote hq, trade jy, info zx) against the stand-in broker:
 * replies matched by packet id, the session tag, server pushes, address rotation, the send
 * timeout and onRetry, the idle heartbeat and the reply timeout.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketLinkTest {

    private BrokerServer broker;
    private SocketLink ownLink;
    private final List<Socket> deadPorts = new ArrayList<Socket>();

    @Before
    public void setUp() throws Exception {
        broker = AppStart.startBroker();
    }

    @After
    public void tearDown() throws Exception {
        for (Socket port : deadPorts)
            port.close();
        if (ownLink != null)
            ownLink.quit(AppConfig.getApplication());
        broker.stop();
    }

    @Test
    public void eachServerKindMatchesRepliesByIdAndKeepsTheSessionTag() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        SocketLink[] links = { AppUtil.jhLink, AppUtil.hqLink, AppUtil.jyLink, AppUtil.zxLink };
        Map<HttpRequest, DataBundle> replies = new ConcurrentHashMap<HttpRequest, DataBundle>();
        HttpRequest[] requests = new HttpRequest[links.length * 2];
        for (int i = 0; i < requests.length; i++) {
            assertNotNull("link " + i / 2, links[i / 2]);
            requests[i] = new HttpRequest(links[i / 2], 2, recorder(replies, null));
            requests[i].addParam("type", "1");
            requests[i].addParam("Version", "v" + i);
        }
        for (HttpRequest request : requests)
            request.send();
        for (int i = 0; i < 300 && replies.size() < requests.length; i++)
            AppStart.settle(100);
        for (int i = 0; i < requests.length; i++) {
            DataBundle reply = replies.get(requests[i]);
            assertNotNull("reply " + i, reply);
            assertEquals("v" + i, reply.getString("Version"));
            assertEquals(broker.getAddress(), reply.getString("ServerHQ"));
        }
        for (SocketLink link : links)
            assertTrue(sessionTag(link).startsWith("S"));
    }

    @Test
    public void serverPushesGoToTheLinkListener() throws Exception {
        List<DataBundle> pushes = new CopyOnWriteArrayList<DataBundle>();
        ownLink = new SocketLink(AppConfig.getApplication(), broker.getAddress(), 0);
        ownLink.setListener(listener(pushes, null));
        Map<HttpRequest, DataBundle> replies = new ConcurrentHashMap<HttpRequest, DataBundle>();
        HttpRequest subscribe = new HttpRequest(ownLink, 20253, recorder(replies, null));
        subscribe.addParam("reqno", "7");
        subscribe.addParam("Grid", "600600|4353,");
        subscribe.send();
        for (int i = 0; i < 80 && pushes.isEmpty(); i++)
            AppStart.settle(100);
        assertEquals("1", replies.get(subscribe).getString("Count"));
        assertTrue(pushes.get(0).getString("Grid").startsWith("600600|4353|青岛啤酒|"));
    }

    @Test
    public void aDeadAddressRotatesToTheNextOne() throws Exception {
        List<String> retries = new CopyOnWriteArrayList<String>();
        ownLink = new SocketLink(AppConfig.getApplication(), "127.0.0.1:" + deadPort() + "&" + broker.getAddress(), 0);
        ownLink.setListener(listener(null, retries));
        Map<HttpRequest, DataBundle> replies = new ConcurrentHashMap<HttpRequest, DataBundle>();
        HttpRequest request = new HttpRequest(ownLink, 2, recorder(replies, null));
        request.addParam("type", "1");
        request.send();
        for (int i = 0; i < 80 && replies.isEmpty(); i++)
            AppStart.settle(100);
        assertEquals(broker.getAddress(), replies.get(request).getString("ServerHQ"));
        assertEquals(broker.getAddress(), ownLink.getAddress());
        assertTrue(retries.isEmpty());
    }

    @Test
    public void noServerReachedFailsTheRequestAndAsksForRetry() throws Exception {
        List<String> retries = new CopyOnWriteArrayList<String>();
        List<String> failures = new CopyOnWriteArrayList<String>();
        ownLink = new SocketLink(AppConfig.getApplication(), "127.0.0.1:" + deadPort() + "&127.0.0.1:" + deadPort(), 0);
        ownLink.setListener(listener(null, retries));
        HttpRequest request = new HttpRequest(ownLink, 2, recorder(null, failures));
        request.send();
        for (int i = 0; i < 140 && failures.isEmpty(); i++)
            AppStart.settle(100);
        assertEquals("连接服务器失败，请检查网络通讯状态是否良好！", failures.get(0));
        assertTrue(retries.contains("1"));
    }

    @Test
    public void anIdleLinkSendsTheHeartbeat() throws Exception {
        ownLink = new SocketLink(AppConfig.getApplication(), broker.getAddress(), 0);
        Map<HttpRequest, DataBundle> replies = new ConcurrentHashMap<HttpRequest, DataBundle>();
        HttpRequest request = new HttpRequest(ownLink, 2, recorder(replies, null));
        request.addParam("type", "1");
        request.send();
        for (int i = 0; i < 80 && replies.isEmpty(); i++)
            AppStart.settle(100);
        assertEquals(0, broker.getHeartbeats());
        // the link idles in wait(59000) on itself (wall time); with nothing queued, a wake-up ends
        // that idle time as its own timeout does
        for (int i = 0; i < 100 && broker.getHeartbeats() == 0; i++) {
            synchronized (ownLink) {
                ownLink.notifyAll();
            }
            AppStart.settle(100);
        }
        assertTrue(broker.getHeartbeats() > 0);
        HttpRequest next = new HttpRequest(ownLink, 2, recorder(replies, null));
        next.addParam("type", "1");
        next.send();
        for (int i = 0; i < 80 && !replies.containsKey(next); i++)
            AppStart.settle(100);
        assertEquals(broker.getAddress(), replies.get(next).getString("ServerHQ"));
    }

    @Test
    public void aRequestTheServerDoesNotAnswerFailsAfterTwentySeconds() throws Exception {
        broker.register(2, new ActionHandler() {
            @Override
            public void handle(Call call) throws Exception {
                while (call.isOpen()) // a server busy for longer than the link waits
                    Thread.sleep(50);
            }
        });
        List<String> failures = new CopyOnWriteArrayList<String>();
        ownLink = new SocketLink(AppConfig.getApplication(), broker.getAddress(), 0);
        HttpRequest request = new HttpRequest(ownLink, 2, recorder(null, failures));
        request.send();
        while (System.currentTimeMillis() - request.timestamp < 19000) // the link's clock is wall time
            AppStart.settle(100);
        assertTrue(failures.isEmpty());
        for (int i = 0; i < 80 && failures.isEmpty(); i++)
            AppStart.settle(100);
        assertEquals("等待应答超时，请检查网络通讯状态是否良好！", failures.get(0));
    }

    private static ResponseListener recorder(final Map<HttpRequest, DataBundle> replies, final List<String> failures) {
        return new ResponseListener() {
            @Override
            public void onSuccess(Object context, DataBundle request, DataBundle response) {
                if (replies != null)
                    replies.put((HttpRequest) request, response);
            }

            @Override
            public void onFailure(Object context, DataBundle request, String errMessage) {
                if (failures != null)
                    failures.add(errMessage);
            }
        };
    }

    private static LinkListener listener(final List<DataBundle> packets, final List<String> retries) {
        return new LinkListener() {
            @Override
            public void onConnected(SocketLink link) {
            }

            @Override
            public void onDisconnected(SocketLink link, String reason) {
            }

            @Override
            public void onPacket(SocketLink link, DataBundle response) {
                if (packets != null)
                    packets.add(response);
            }

            @Override
            public void onRetry(SocketLink link, int code) {
                if (retries != null)
                    retries.add(String.valueOf(code));
            }
        };
    }

    /** A port held bound but not listening: connects are refused and no other server can take it meanwhile. */
    private int deadPort() throws Exception {
        Socket port = new Socket();
        port.bind(new InetSocketAddress("127.0.0.1", 0));
        deadPorts.add(port);
        return port.getLocalPort();
    }

    private static String sessionTag(SocketLink link) throws Exception {
        Field field = SocketLink.class.getDeclaredField("sessionTag");
        field.setAccessible(true);
        return (String) field.get(link);
    }
}
