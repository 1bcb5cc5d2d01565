package com.jalvirex.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalvirex.adf.core.CoreApplication;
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
import org.robolectric.annotation.Config;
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
 * Job 1: the splash unpacks the shipped web package, finds a newer one on the update server,
 * fetches and applies it, shows the loading screen and opens the home page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreApplication.class)
public class StartActivityTest {

    @Test
    public void updatesWebPackageAndOpensHome() throws Exception {
        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "server");
        File www = new File(root, "update/android/local/www");
        new File(www, "pages").mkdirs();
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(zipBytes);
        zip.putNextEntry(new ZipEntry("home/"));
        zip.putNextEntry(new ZipEntry("home/index.html"));
        zip.write("<html><body>version 2</body></html>".getBytes("UTF-8"));
        zip.close();
        File zipFile = new File(www, "pages/home.zip");
        new FileOutputStream(zipFile).write(zipBytes.toByteArray());
        AccountStandInServer server = AccountTestSupport.startServer(root);
        String info = "<info><appVersion>1.0</appVersion><appUpAndroidUrl>" + server.baseUrl() + "app.apk</appUpAndroidUrl>"
                + "<versionContent>pages</versionContent><isForcedUpdate>false</isForcedUpdate>"
                + "<isForcedUpdatePage>true</isForcedUpdatePage><pageVersion>2</pageVersion><pages><home><row>1</row>"
                + "<dirname>pages</dirname><signVersion>" + PluginBridgeTest.md5Of(zipBytes.toByteArray()) + "</signVersion>"
                + "<url>" + server.baseUrl() + "update/android/local/www/pages/home.zip</url></home></pages></info>";
        new FileOutputStream(new File(www, "info.xml")).write(info.getBytes("UTF-8"));
        GpkhApplication.urlTime.reset();
        try {
            StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
            final ShadowActivity shadow = shadowOf(activity);
            final List<String> started = new ArrayList<String>();
            final List<Intent> loading = new ArrayList<Intent>();
            AccountTestSupport.idleUntil(() -> {
                for (Intent i = shadow.getNextStartedActivity(); i != null; i = shadow.getNextStartedActivity()) {
                    started.add(i.getComponent().getClassName());
                    if (i.hasExtra("tipcontent")) {
                        loading.add(i);
                    }
                }
                return started.contains(HomeActivity.class.getName());
            }, 30000);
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
}
