package com.jalvirex.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalvirex.mobile.account.activitys.HomeActivity;
import com.jalvirex.mobile.account.activitys.LoadingActivity;
import com.jalvirex.mobile.account.activitys.StartActivity;
import com.jalvirex.mobile.account.base.GpkhApplication;
import com.jalvirex.stub.AccountStandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The splash unpacks the shipped web package, finds a newer one on the update server,
 * fetches and applies it, shows the loading screen and opens the home page.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    static String info(String base, int pageVersion, String signVersion) {
        return "<info><appVersion>1.0</appVersion><appUpAndroidUrl>" + base + "app.apk</appUpAndroidUrl>"
                + "<versionContent>pages</versionContent><isForcedUpdate>false</isForcedUpdate>"
                + "<isForcedUpdatePage>true</isForcedUpdatePage><pageVersion>" + pageVersion + "</pageVersion><pages><home><row>1</row>"
                + "<dirname>pages</dirname><signVersion>" + signVersion + "</signVersion>"
                + "<url>" + base + "update/android/local/www/pages/home.zip</url></home></pages></info>";
    }

    /** Serves version 2 of the package on the stand-in update server. */
    private static AccountStandInServer serveVersion2(File root) throws Exception {
        return serve(root, 2, "home/");
    }

    /** Serves the package numbered version; its zip holds the directory entries given, then home/index.html. */
    static AccountStandInServer serve(File root, int version, String... dirs) throws Exception {
        File www = new File(root, "update/android/local/www");
        new File(www, "pages").mkdirs();
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(zipBytes);
        for (String dir : dirs) {
            zip.putNextEntry(new ZipEntry(dir));
        }
        zip.putNextEntry(new ZipEntry("home/index.html"));
        zip.write(("<html><body>version " + version + "</body></html>").getBytes("UTF-8"));
        zip.close();
        new FileOutputStream(new File(www, "pages/home.zip")).write(zipBytes.toByteArray());
        AccountStandInServer server = AccountTestSupport.startServer(root);
        String md5 = PluginBridgeTest.md5Of(zipBytes.toByteArray());
        new FileOutputStream(new File(www, "info.xml")).write(info(server.baseUrl(), version, md5).getBytes("UTF-8"));
        GpkhApplication.versionInfo.reset();
        return server;
    }

    /** Runs the splash until it starts HomeActivity; returns the LoadingActivity intents it sent. */
    static List<Intent> runSplash(StartActivity activity) throws Exception {
        final ShadowActivity shadow = shadowOf(activity);
        final List<String> started = new ArrayList<String>();
        final List<Intent> loading = new ArrayList<Intent>();
        AccountTestSupport.idleUntil(() -> {
            int batch = loading.size();
            // getNextStartedActivity gives the newest first: the intents of one batch go in as they were started
            for (Intent i = shadow.getNextStartedActivity(); i != null; i = shadow.getNextStartedActivity()) {
                started.add(i.getComponent().getClassName());
                if (i.hasExtra("tipcontent")) {
                    loading.add(batch, i);
                }
            }
            return started.contains(HomeActivity.class.getName());
        }, 30000);
        return loading;
    }

    @Test
    public void updatesWebPackageAndOpensHome() throws Exception {
        AccountStandInServer server = serveVersion2(new File(RuntimeEnvironment.getApplication().getCacheDir(), "server"));
        try {
            StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
            List<Intent> loading = runSplash(activity);
            assertFalse(GpkhApplication.started);
            Intent updated = loading.get(loading.size() - 1);
            assertEquals("页面更新完成，正在打开…", updated.getStringExtra("tipcontent"));
            final LoadingActivity overlay = Robolectric.buildActivity(LoadingActivity.class, updated).setup().get();
            AccountTestSupport.idleUntil(overlay::isFinishing, 5000);
            File page = new File(RuntimeEnvironment.getApplication().getFilesDir(), "www/pages/home/index.html");
            assertTrue(new String(Files.readAllBytes(page.toPath()), "UTF-8").contains("version 2"));
            assertTrue(activity.isFinishing());
        } finally {
            server.stop();
        }
    }

    /** A staged update whose zip fails its md5, while the kept package cannot be unpacked, still opens home. */
    @Test
    public void failedUpdateWithUnreadableBackupStillOpensHome() throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        String base = "http://127.0.0.1/";
        new File(files, "www").mkdirs();
        new File(files, "webdata/pages").mkdirs();
        new FileOutputStream(new File(files, "www/info.xml")).write(info(base, 1, "old").getBytes("UTF-8"));
        new FileOutputStream(new File(files, "webdata/info.xml")).write(info(base, 2, "0bad").getBytes("UTF-8"));
        new FileOutputStream(new File(files, "webdata/pages/home.zip")).write("zip".getBytes("UTF-8"));
        new FileOutputStream(new File(files, "webdata.zip")).write("not a zip".getBytes("UTF-8"));
        GpkhApplication.versionInfo.reset();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        List<Intent> loading = runSplash(activity);
        assertEquals("", loading.get(loading.size() - 1).getStringExtra("tipcontent"));
        assertTrue(activity.isFinishing());
    }
}
