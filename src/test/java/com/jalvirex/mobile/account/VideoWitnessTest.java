package com.jalvirex.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.jalvirex.mobile.account.activitys.HomeActivity;
import com.jalvirex.mobile.account.base.GpkhApplication;
import com.jalvirex.mobile.video.activities.ApplyVideoActivity;
import com.jalvirex.stub.AccountStandInServer;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.api.PluginManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

/**
 * The video witness applies, queues, gets its connection and result from the witness
 * server, and the page gets videoCallback(flag, ...).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoWitnessTest {

    @Test
    public void queuesConnectsAndReportsResult() throws Exception {
        AccountStandInServer server = AccountTestSupport.startServer(
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "server"));
        try {
            GpkhApplication.getInstance().init(RuntimeEnvironment.getApplication());
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
            final CordovaWebView webView = (CordovaWebView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
            ((PluginManager) shadowOf(webView).getJavascriptInterface("_cordovaNative")).execute("VideoWitness", "", "v1",
                    "[{\"user_id\":\"1001\",\"user_name\":\"张三\",\"org_id\":\"8\",\"jsessionid\":\"S1\",\"netWorkStatus\":\"wifi\"}]");

            final ApplyVideoActivity video = Robolectric.buildActivity(ApplyVideoActivity.class,
                    shadowOf(home).getNextStartedActivity()).setup().get();
            AccountTestSupport.idleUntil(video::isFinishing, 20000);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(Arrays.asList("501570", "501586", "501575", "501585", "501581"), server.funcLog());
            String js = shadowOf(webView).getLastLoadedUrl();
            assertTrue(js, js.startsWith("javascript:videoCallback(\"1\","));
            assertTrue(js, js.replace("\\/", "/").contains("/room/1001"));
        } finally {
            server.stop();
        }
    }
}
