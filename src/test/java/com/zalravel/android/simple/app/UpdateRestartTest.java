package com.zalravel.android.simple.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zalravel.android.simple.AppStart;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The APK download service and the restart screen. */
@RunWith(RobolectricTestRunner.class)
public class UpdateRestartTest {

    /** Starts the download service on the local server's app.apk, with the SD card mounted. */
    private static void startDownload(HttpServer http) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UpdateService.class)
                .putExtra("Key_App_Name", "trade")
                .putExtra("Key_Down_Url", "http://127.0.0.1:" + http.getAddress().getPort() + "/app.apk");
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void downloadsApkAndOpensInstaller() throws Exception {
        final byte[] apk = new byte[5000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/app.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, apk.length);
                OutputStream out = exchange.getResponseBody();
                out.write(apk);
                out.close();
            }
        });
        http.start();
        try {
            startDownload(http);
            Application app = RuntimeEnvironment.getApplication();
            Intent install = null;
            for (int i = 0; i < 50 && install == null; i++) {
                AppStart.settle(100);
                install = shadowOf(app).getNextStartedActivity();
            }
            assertNotNull(install);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            File file = new File(install.getData().getPath());
            assertEquals("trade.apk", file.getName());
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        } finally {
            http.stop(0);
        }
    }

    /** A download the server refuses (404) ends its progress notification: it reads 下载失败 and can be dismissed. */
    @Test
    public void failedDownloadEndsItsNotification() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.start();
        try {
            startDownload(http);
            Application app = RuntimeEnvironment.getApplication();
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            int id = AppUtil.getLayoutId(app, "notification_item");
            Notification shown = shadowOf(manager).getNotification(id);
            for (int i = 0; i < 50 && (shown.flags & Notification.FLAG_ONGOING_EVENT) != 0; i++) {
                AppStart.settle(100);
                shown = shadowOf(manager).getNotification(id);
            }
            assertEquals(1, shadowOf(manager).size());
            assertEquals("下载失败", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
            assertEquals(0, shown.flags & Notification.FLAG_ONGOING_EVENT);
        } finally {
            http.stop(0);
        }
    }

    @Test
    public void restartOpensMainOnHomePage() throws Exception {
        tztRestartActivity restart = Robolectric.buildActivity(tztRestartActivity.class).setup().get();
        AppStart.settle(200);
        Intent main = shadowOf(restart).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("1", main.getStringExtra("restart"));
        assertEquals(2004, MainActivity.pageMode);
        assertEquals(2004, MainActivity.pendingCode);
        assertEquals(true, restart.isFinishing());
        MainActivity.pageMode = 0;
        MainActivity.pendingCode = 0;
    }
}
