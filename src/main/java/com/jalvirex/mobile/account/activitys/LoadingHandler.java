/*
 * Closes the loading screen when message 0 arrives. If the wait timed out, it first sets result
 * 888, which StartActivity reads as the signal to move on.
 */
package com.jalvirex.mobile.account.activitys;

import android.os.Handler;
import android.os.Message;

class LoadingHandler extends Handler {
    final LoadingActivity activity;

    LoadingHandler(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 关闭当前界面
        if (0 == msg.what) {
            if (activity.timedOut) {
                activity.setResult(888);
            }
            activity.finish();
        }
    }
}
