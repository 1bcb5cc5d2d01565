package com.jalvirex.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.jalvirex.mobile.account.activitys.HomeActivity;
import com.jalvirex.mobile.account.base.GpkhApplication;

import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The home page host loads the local page of the web package and offers the bridge. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void loadsHomePageFromFilesDirWithBridge() {
        GpkhApplication.getInstance().init(RuntimeEnvironment.getApplication());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        CordovaWebView webView = (CordovaWebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        String expected = "file://" + new File(RuntimeEnvironment.getApplication().getFilesDir(), "www/pages/home/index.html").getPath();
        assertEquals(expected, shadowOf(webView).getLastLoadedUrl());
        assertNotNull(shadowOf(webView).getJavascriptInterface("_cordovaNative"));
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }
}
