/*
 * Waits on its own thread while GpkhApplication.started stays true, for at most 50000 ms. On
 * expiry it marks the activity as timed out, and in both cases it sends message 0 to close the
 * screen.
 */
package com.jalvirex.mobile.account.activitys;

import com.jalvirex.mobile.account.base.GpkhApplication;

class LoadingWaitRunnable implements Runnable {
    final LoadingActivity activity;

    LoadingWaitRunnable(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        while (GpkhApplication.started) {
            if (System.currentTimeMillis() - start >= 50000) {
                activity.timedOut = true;
                break;
            }
        }
        activity.handler.sendEmptyMessage(0);
    }
}
