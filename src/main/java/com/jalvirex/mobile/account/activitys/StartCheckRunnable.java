/*
 * Runs the version check off the main thread and passes its outcome to StartHandler. Result 0
 * leads to the update check when online or the no-network dialog when offline, 1 leads to the
 * page-fail dialog, and 2 opens the loading screen and then home. Any other value sends nothing.
 */
package com.jalvirex.mobile.account.activitys;

import com.jalvirex.mobile.account.base.GpkhApplication;

class StartCheckRunnable implements Runnable {
    final StartActivity activity;

    StartCheckRunnable(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int checkState = GpkhApplication.versionInfo.checkVersion(activity.context);
        switch (checkState) {
            case 0:
                if (GpkhApplication.networkAvailable) {
                    activity.handler.sendEmptyMessage(2);
                } else {
                    activity.handler.sendEmptyMessage(5);
                }
                break;
            case 1:
                activity.handler.sendEmptyMessage(12);
                break;
            case 2:
                activity.handler.sendEmptyMessage(4);
                break;
            default:
                break;
        }
    }
}
