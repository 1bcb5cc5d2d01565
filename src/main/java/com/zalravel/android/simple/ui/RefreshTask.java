/*
 * Timer task that silently requests index data once hqRefreshTime seconds have passed since the
 * last request, then wakes the paint thread on every run.
 */
package com.zalravel.android.simple.ui;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
    RefreshTask(BroadcastView b) {
        this.view = b;
    }

    final BroadcastView view;

    @Override
    public void run() {
        // lastRequestTime starts at 0, so the first run always requests.
        long t = System.currentTimeMillis() - view.lastRequestTime;
        if (t > view.appContext.hqRefreshTime * 1000) {
            view.lastRequestTime = System.currentTimeMillis();
            view.createReq(true);
        }

        view.paintThread.wakeUp();
    }
}
