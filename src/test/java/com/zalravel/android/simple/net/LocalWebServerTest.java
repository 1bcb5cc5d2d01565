package com.zalravel.android.simple.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.MainActivity;

import broker.BrokerServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The local web server the app starts (AppConfig.resetState from MainActivity) on 127.0.0.1,
 * with its links talking to the stand-in broker.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalWebServerTest {

    private BrokerServer broker;
    private final ExecutorService client = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() throws Exception {
        broker = AppStart.startBroker();
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        client.shutdownNow();
        broker.stop();
    }

    @Test
    public void theAppsServerAppliesSettingsAndAnswersLocalValuesAndLinkActions() throws Exception {
        assertNotNull(AppConfig.getInstance().localWebServer);

        assertEquals("0", new JSONObject(fetch("/reqsofttodo?tztpid=C01%7CP99")).getString("ERRORNO"));
        JSONObject local = new JSONObject(fetch("/reqlocal?tztpid&webserverport"));
        assertEquals("P99", local.getString("TZTPID"));
        assertEquals(String.valueOf(LocalWebServer.webServerPort), local.getString("WEBSERVERPORT"));

        // the default link is the trade link, which needs the trade login's token
        assertEquals("无效的在线客户号", fetch("/reqxml?action=2&type=1"));
        JSONObject reply = new JSONObject(fetch("/reqxml?action=2&type=1&Version=2.0&reqlinktype=0"));
        assertEquals(broker.getAddress(), reply.getString("SERVERZX"));
        assertEquals("2.0", reply.getString("VERSION"));
    }

    /** Runs the request off the main thread while the main looper delivers the link's replies. */
    private String fetch(final String path) throws Exception {
        Future<String> result = client.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                HttpURLConnection conn = (HttpURLConnection) new URL(LocalWebServer.getServerUrl() + path).openConnection();
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0)
                    out.write(buffer, 0, n);
                in.close();
                return new String(out.toByteArray(), "UTF-8");
            }
        });
        for (int i = 0; i < 100 && !result.isDone(); i++)
            AppStart.settle(100);
        return result.get();
    }
}
