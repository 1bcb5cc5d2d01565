package com.jalvirex.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.jalvirex.mobile.account.activitys.HomeActivity;
import com.jalvirex.mobile.account.activitys.assist.CameraActivity;
import com.jalvirex.mobile.account.base.GpkhApplication;
import com.jalvirex.stub.AccountStandInServer;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.api.PluginManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * The page asks for an ID photo, the camera screen takes and previews it, and the upload
 * button sends it to the upload server; the page then gets imgState(img_type, reply).
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadTest {

    /** The page asks the Carmera plugin for an ID photo (img_type 4, uploaded to server); the camera screen gets a photo taken. */
    private static CameraActivity photoTaken(HomeActivity home, CordovaWebView webView, AccountStandInServer server) throws Exception {
        ((PluginManager) shadowOf(webView).getJavascriptInterface("_cordovaNative")).execute("Carmera", "", "c1",
                "[{\"phototype\":\"身份证正面\",\"action\":\"pai\",\"url\":\"" + server.baseUrl() + "upload\",\"user_id\":\"1001\","
                        + "\"r\":\"5\",\"key\":\"k\",\"img_type\":\"4\",\"jsessionid\":\"S9\",\"clientinfo\":\"ci\"}]");
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.getAction());
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        photo.compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(((Uri) capture.getParcelableExtra("output")).getPath()));
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        return camera;
    }

    @Test
    public void takesPreviewsAndUploadsPhoto() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "server");
        AccountStandInServer server = AccountTestSupport.startServer(root);
        try {
            GpkhApplication.getInstance().init(RuntimeEnvironment.getApplication());
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
            CordovaWebView webView = (CordovaWebView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
            final CameraActivity camera = photoTaken(home, webView, server);

            camera.findViewById(135004163).performClick();
            AccountTestSupport.idleUntil(camera::isFinishing, 20000);
            shadowOf(Looper.getMainLooper()).idle();

            Map<String, String> upload = server.lastUpload();
            assertEquals("1001_4.jpg", upload.get("file"));
            assertEquals("4", upload.get("img_type"));
            assertEquals("1001", upload.get("user_id"));
            assertTrue(new File(root, "uploads/1001_4.jpg").length() > 0);
            assertEquals("JSESSIONID=S9;clientinfo=ci", server.uploadCookies().get(0));
            String js = shadowOf(webView).getLastLoadedUrl();
            assertTrue(js, js.startsWith("javascript:imgState(\"4\","));
            assertTrue(js, js.contains("jpg;base64,"));
        } finally {
            server.stop();
        }
    }

    /** With the upload server down, 上传照片 closes its progress and shows the timeout alert over the preview. */
    @Test
    public void failedUploadClosesProgressAndAlerts() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AccountStandInServer server = AccountTestSupport.startServer(new File(RuntimeEnvironment.getApplication().getCacheDir(), "server"));
        server.stop();
        GpkhApplication.getInstance().init(RuntimeEnvironment.getApplication());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        CameraActivity camera = photoTaken(home, (CordovaWebView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0), server);

        camera.findViewById(135004163).performClick();
        final Dialog progress = ShadowDialog.getLatestDialog();
        AccountTestSupport.idleUntil(() -> !progress.isShowing(), 20000);
        assertEquals("网络连接超时，请重新上传", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(camera.isFinishing());
    }
}
