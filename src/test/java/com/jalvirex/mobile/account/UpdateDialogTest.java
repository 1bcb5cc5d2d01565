package com.jalvirex.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.jalvirex.mobile.account.activitys.HomeActivity;
import com.jalvirex.mobile.account.activitys.StartActivity;
import com.jalvirex.mobile.account.tools.PreferencesUtil;
import com.jalvirex.stub.AccountStandInServer;
import com.zalravel.android.simple.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The update server's info.xml names a newer app than the installed one (1.0), so the splash opens the
 * home page with the APK prompt; 确定 downloads the APK from the server through the DownloadManager, and when
 * the download completes the installer is started and the file kept. 确定 is as tall as 取消 beside it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateDialogTest {

    /** Runs the splash to the home page's APK prompt, taps 确定 and returns the download's id. */
    static long promptAndDownload(Application app) throws Exception {
        File www = new File(app.getCacheDir(), "server/update/android/local/www");
        www.mkdirs();
        AccountStandInServer server = AccountTestSupport.startServer(new File(app.getCacheDir(), "server"));
        String apk = server.baseUrl() + "update/app.apk";
        Files.write(new File(www, "info.xml").toPath(), ("<info><appVersion>1.1</appVersion><appUpAndroidUrl>" + apk
                + "</appUpAndroidUrl><versionContent>新版本修复了开户问题</versionContent><isForcedUpdate>false</isForcedUpdate>"
                + "<isForcedUpdatePage>true</isForcedUpdatePage><pageVersion>1</pageVersion><pages><home><row>1</row>"
                + "<dirname>pages</dirname><signVersion>0</signVersion><url>" + apk + "</url></home></pages></info>").getBytes("UTF-8"));
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        final Intent[] home = new Intent[1];
        AccountTestSupport.idleUntil(() -> {
            for (Intent i = shadowOf(splash).getNextStartedActivity(); i != null; i = shadowOf(splash).getNextStartedActivity()) {
                home[0] = i.getComponent().getClassName().equals(HomeActivity.class.getName()) ? i : home[0];
            }
            return home[0] != null;
        }, 30000);
        server.stop();
        Robolectric.buildActivity(HomeActivity.class, home[0]).setup();

        Dialog dialog = ShadowDialog.getLatestDialog();
        AppStart.screenshot(dialog.getWindow().getDecorView(), new File("target/apk-prompt.png"));
        TextView content = dialog.findViewById(app.getResources().getIdentifier("tip_content_one", "id", app.getPackageName()));
        assertEquals("新版本修复了开户问题", content.getText().toString());
        TextView ok = dialog.findViewById(app.getResources().getIdentifier("ok", "id", app.getPackageName()));
        assertEquals(dialog.findViewById(app.getResources().getIdentifier("cancel", "id", app.getPackageName())).getHeight(), ok.getHeight());
        ok.performClick();
        assertEquals("正在下载新版本…", ShadowToast.getTextOfLatestToast());

        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        Cursor request = manager.query(new DownloadManager.Query());
        assertTrue(request.moveToFirst());
        assertEquals(apk, request.getString(request.getColumnIndex(DownloadManager.COLUMN_URI)));
        return request.getLong(request.getColumnIndex(DownloadManager.COLUMN_ID));
    }

    @Test
    public void splashOffersNewerApkAndStartsInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long id = promptAndDownload(app);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        final PreferencesUtil prefs = new PreferencesUtil(app);
        AccountTestSupport.idleUntil(() -> prefs.getString("latestApk").length() > 0, 10000);
        Intent install = null;
        for (int i = 0; i < 50 && install == null; i++) {
            Thread.sleep(20);
            install = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith(prefs.getString("latestApk")));
    }
}
