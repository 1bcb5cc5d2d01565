package com.zalravel.android.simple.layout.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.zalravel.android.simple.AppStart;
import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.config.hxscgenuiphone.ShareActivity;
import com.zalravel.android.simple.net.LocalWebServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A web page's file download (FileDownloadRequest), the WeChat share page from a page's share link (through the ShareSDK stand-in), and the APK update dialog. */
@RunWith(RobolectricTestRunner.class)
public class DownloadShareUpdateTest extends ShellPageBase {

    @Test
    public void shareLinkStartsTheSharePage() throws Exception {
        host.handleUrlAction((PageLayout) host.currentView, 0,
                "http://action:10048/?appurl=share://&&title=开户有礼&&url=http://127.0.0.1:8888/pages/home/index.html");
        AppStart.settle(300);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("开户有礼", intent.getStringExtra("title"));
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        share.findViewById(AppUtil.getViewId(share, "share_wx_layout")).performClick();
        AppStart.settle(1500);
        assertEquals("微信分享已启动", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
    }

    /** 10054 from a web page: the file is fetched over HTTP, saved under download/tempfiles and handed to a viewer. */
    @Test
    public void fileLinkDownloadsAndOpensTheFile() throws Exception {
        FileOutputStream served = new FileOutputStream(new File(activity.getFilesDir(), "notice.txt")); // a file of the local web server
        served.write("开户须知".getBytes("UTF-8"));
        served.close();
        host.handleUrlAction((PageLayout) host.currentView, 0,
                "http://action:10054/?TZTFILETYPE=T&&URL=" + LocalWebServer.getServerUrl() + "/notice.txt");
        AppStart.settle(1000);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("text/plain", intent.getType());
        File file = new File(intent.getData().getPath());
        assertTrue(file.getPath(), file.getPath().endsWith("/download/tempfiles/tempfile.txt"));
        assertEquals("开户须知".getBytes("UTF-8").length, file.length());
    }

    /** 10054 for a file its server sends in chunks, with no length header: the whole file is saved and opened. */
    @Test
    public void fileLinkWithNoLengthSavesTheWholeFile() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0); // the JDK server answers a 0 length in chunks
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("开户须知".getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
        try {
            host.handleUrlAction((PageLayout) host.currentView, 0,
                    "http://action:10054/?TZTFILETYPE=T&&URL=http://127.0.0.1:" + server.getAddress().getPort() + "/notice.txt");
            AppStart.settle(1000);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertTrue(intent != null && intent.getData().getPath().endsWith("/download/tempfiles/tempfile.txt"));
            assertEquals("开户须知".getBytes("UTF-8").length, new File(intent.getData().getPath()).length());
        } finally {
            server.stop(0);
        }
    }

    /** 10054 for a file the server does not have: no download dialog is left showing. */
    @Test
    public void missingFileLinkLeavesNoDownloadDialog() throws Exception {
        host.handleUrlAction((PageLayout) host.currentView, 0,
                "http://action:10054/?TZTFILETYPE=T&&URL=" + LocalWebServer.getServerUrl() + "/notice2.txt");
        AppStart.settle(1000);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertFalse(dialogText(), dialogText().contains("正在下载文件"));
    }

    /** 10054 asking the server for a file by a request the server refuses: no download dialog is left showing. */
    @Test
    public void refusedFileRequestClosesTheDownloadDialog() throws Exception {
        host.handleUrlAction((PageLayout) host.currentView, 0,
                "http://action:10054/?TZTFILETYPE=T&&TZTFILEDATA=FileData&&URL=action=44999");
        AppStart.settle(1500);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertFalse(dialogText(), dialogText().contains("正在下载文件"));
    }

    /** 10054 for a file the server does not have: the user is told the download failed. */
    @Test
    public void missingFileLinkSaysTheDownloadFailed() throws Exception {
        host.handleUrlAction((PageLayout) host.currentView, 0,
                "http://action:10054/?TZTFILETYPE=T&&URL=" + LocalWebServer.getServerUrl() + "/notice2.txt");
        AppStart.settle(1000);
        assertEquals("文件不存在或下载失败！", ShadowToast.getTextOfLatestToast());
    }

    /** 10054 for a PDF on a phone with no PDF viewer: the app stays on its page. */
    @Test
    public void pdfLinkWithNoViewerKeepsTheApp() throws Exception {
        shadowOf(activity.getApplication()).checkActivities(true); // nothing installed handles application/pdf
        FileOutputStream served = new FileOutputStream(new File(activity.getFilesDir(), "notice.pdf"));
        served.write("%PDF-1.4".getBytes("UTF-8"));
        served.close();
        android.view.View shown = host.currentView;
        host.handleUrlAction((PageLayout) host.currentView, 0,
                "http://action:10054/?TZTFILETYPE=P&&URL=" + LocalWebServer.getServerUrl() + "/notice.pdf");
        AppStart.settle(1000);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(host.currentView == shown && !activity.isFinishing());
    }

    @Test
    public void updateActionAsksBeforeDownloading() throws Exception {
        AppConfig.config.getDialogHandler().createIntent(null, 10073, "http://127.0.0.1:8888/kh.apk");
        AppStart.settle(300);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("软件更新", shadowOf(dialog).getTitle().toString());
        assertEquals("更新", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    /** 更新 for a package the server does not have: the 正在下载 dialog closes. */
    @Test
    public void updateOfAMissingPackageClosesItsDialog() throws Exception {
        host.handleUrlAction((PageLayout) host.currentView, 0,
                "http://action:10073/?" + LocalWebServer.getServerUrl() + "/kh2.apk");
        AppStart.settle(300);
        assertTrue(dialogText(), clickDialog("更新"));
        AppStart.settle(1000);
        assertFalse(dialogText(), dialogText().contains("正在下载"));
    }
}
