package app.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.store.SocketLink;

import broker.BrokerServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The local web server (ResponseBuilder over HttpServer) on 127.0.0.1, with its links talking to
 * the stand-in broker server.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseBuilderTest {

    private Context context;
    private File root;
    private File webDir;
    private BrokerServer broker;
    private SocketLink link;
    private ResponseBuilder server;
    private int port;
    private final ExecutorService client = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        root = new File(context.getFilesDir(), "www");
        File brokerDir = Files.createTempDirectory("broker").toFile();
        webDir = new File(brokerDir, "web");
        webDir.mkdirs();
        write(new File(webDir, "index.htm"), "<html><body>first</body></html>");
        write(new File(brokerDir, "broker.properties"), "web.root=web\n");
        broker = new BrokerServer(new File(brokerDir, "broker.properties"));
        broker.start(0);
        link = new SocketLink(context, broker.getAddress(), 0);
        ServerSocket probe = new ServerSocket(0);
        port = probe.getLocalPort();
        probe.close();
        server = new ResponseBuilder(context, link, link, port, root, true);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
        link.quit(context);
        broker.stop();
        client.shutdownNow();
    }

    @Test
    public void servesFilesAndLocalRoutes() throws Exception {
        write(new File(root, "hello.txt"), "hello");
        assertEquals("hello", fetch("GET", "/hello.txt", null));

        assertEquals(0, new JSONObject(fetch("GET", "/reqsavemap?name=%E5%BC%A0&code=600600", null)).getInt("ERRORNO"));
        JSONObject map = new JSONObject(fetch("GET", "/reqreadmap?name&code&other", null));
        assertEquals("张", map.getString("NAME"));
        assertEquals("600600", map.getString("CODE"));
        assertEquals("", map.getString("OTHER"));

        assertEquals(0, new JSONObject(fetch("POST", "/reqsavefile?filename=note", "some text")).getInt("ERRORNO"));
        assertFalse(new String(Files.readAllBytes(new File(root, "note.file").toPath()), "UTF-8").contains("some text"));
        assertEquals("some text", fetch("GET", "/reqreadfile?filename=note", null));
    }

    @Test
    public void reqxmlSendsTheActionOnTheLinkAndAnswersJson() throws Exception {
        JSONObject reply = new JSONObject(fetch("GET", "/reqxml?action=2&type=1&Version=1.0", null));
        assertEquals("0", reply.getString("ERRORNO"));
        assertEquals(broker.getAddress(), reply.getString("SERVERHQ"));
        assertEquals("1.0", reply.getString("VERSION"));
    }

    @Test
    public void missingPageIsFetchedWithAction255AndDroppedWhenItsCrcIsStale() throws Exception {
        HttpURLConnection conn = open("GET", "/index.htm");
        assertEquals(200, conn.getResponseCode());
        assertEquals("gzip", conn.getHeaderField("Content-Encoding"));
        assertEquals("<html><body>first</body></html>", new String(readAll(new GZIPInputStream(conn.getInputStream())), "UTF-8"));
        File saved = new File(root, "index.htm.d");
        assertTrue(saved.exists());
        String crcMap = new String(Files.readAllBytes(new File(root, "CrcMap.dat").toPath()), "UTF-8");
        assertTrue(crcMap, crcMap.contains("/index.htm.d="));

        // the page changes on the server: the CRC check (action 3010) drops the local copy
        write(new File(webDir, "index.htm"), "<html><body>second</body></html>");
        server.uploadCrcMap(false);
        for (int i = 0; i < 100 && saved.exists(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(saved.exists());
        assertEquals("<html><body>second</body></html>",
                new String(readAll(new GZIPInputStream(open("GET", "/index.htm").getInputStream())), "UTF-8"));
    }

    private HttpURLConnection open(String method, String path) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        conn.setRequestMethod(method);
        conn.setRequestProperty("Accept-Encoding", "identity");
        return conn;
    }

    /** Runs the request off the main thread while the main looper delivers the link's replies. */
    private String fetch(final String method, final String path, final String body) throws Exception {
        Future<String> result = client.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                HttpURLConnection conn = open(method, path);
                if (body != null) {
                    conn.setDoOutput(true);
                    OutputStream out = conn.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                }
                return new String(readAll(conn.getInputStream()), "UTF-8");
            }
        });
        for (int i = 0; i < 400 && !result.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return result.get();
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0)
            out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }
}
