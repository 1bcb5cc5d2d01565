/*
 * Splash screen that starts the app: it initialises GpkhApplication, opens LoadingActivity for a
 * result, and chooses the next step by sending codes to StartHandler. The code comes either from a
 * background version check or directly from the cached version and network state.
 * GpkhApplication.started is set true here and cleared on leaving for home, which lets the loading
 * wait end.
 */
package com.jalvirex.mobile.account.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalvirex.mobile.account.base.GpkhApplication;
import com.jalvirex.mobile.account.tools.ResourceUtil;

public class StartActivity extends Activity {

    StartHandler handler = new StartHandler(this);
    Context context = null;
    long startTime = 0;

    /**
     * 延迟跳转到首页
     */
    final void goHomeAfterDelay() {
        // Keeps the splash on screen for at least 4000 ms. For example, at 1500 ms after startup
        // it sends message 7 after 2500 ms, and message 7 then opens HomeActivity.
        long interval = System.currentTimeMillis() - startTime;
        if (interval < 4000) {
            handler.sendEmptyMessageDelayed(7, 4000 - interval);
        } else {
            GpkhApplication.started = false;
            startActivity(new Intent(context, HomeActivity.class));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks the result code, not the request code; 888 comes from a loading screen that timed
        // out.
        if (resultCode == 888) {
            if (GpkhApplication.networkAvailable) {
                startActivity(new Intent(context, HomeActivity.class));
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        GpkhApplication.getInstance().init(context);

        setContentView(ResourceUtil.getLayoutId(this, "start_activity"));
        GpkhApplication.started = true;
        startActivityForResult(new Intent(context, LoadingActivity.class), 888);
        startTime = System.currentTimeMillis();

        if (!GpkhApplication.versionInfo.valid) {
            new Thread(new StartCheckRunnable(this)).start();
        } else if (GpkhApplication.networkAvailable) {
            handler.sendEmptyMessage(2);
        } else {
            handler.sendEmptyMessage(5);
        }
    }
}
