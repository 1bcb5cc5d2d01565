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
import com.jalvirex.mobile.account.base.GpkhApplication;
import com.jalvirex.mobile.account.tools.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 8: the home page shows the APK update prompt; "OK" downloads the APK through the
 * DownloadManager, and when the download completes the installer is started and the file kept.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    @Test
    public void downloadsApkAndStartsInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GpkhApplication.getInstance().init(app);
        Intent intent = new Intent().putExtra("dialog_update_url", "http://127.0.0.1:8080/update/app.apk")
                .putExtra("dialog_content", "新版本修复了开户问题");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(app.getResources().getIdentifier("tip_content_one", "id", app.getPackageName()));
        assertEquals("新版本修复了开户问题", content.getText().toString());
        dialog.findViewById(app.getResources().getIdentifier("ok", "id", app.getPackageName())).performClick();
        assertEquals("正在下载新版本…", ShadowToast.getTextOfLatestToast());

        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        Cursor request = manager.query(new DownloadManager.Query());
        assertTrue(request.moveToFirst());
        assertEquals("http://127.0.0.1:8080/update/app.apk", request.getString(request.getColumnIndex(DownloadManager.COLUMN_URI)));
        long id = request.getLong(request.getColumnIndex(DownloadManager.COLUMN_ID));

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
