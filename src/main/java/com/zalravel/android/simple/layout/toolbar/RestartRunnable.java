/*
 * Runs on a background thread started by ClearDataConfirmListener, and relaunches the app through
 * tztRestartActivity with a "padrestart" type extra.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.content.Intent;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.tztRestartActivity;

class RestartRunnable implements Runnable {
    final ClearDataConfirmListener owner;

    RestartRunnable(ClearDataConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // The 200 ms pause blocks only this thread, and an interrupt just ends it early
            // because the exception is ignored.
            Thread.sleep(200L);
        } catch (Exception ex) {
        }
        Intent intent = new Intent(AppConfig.activity, tztRestartActivity.class);
        intent.putExtra("restarttype", "padrestart");
        AppConfig.activity.startActivity(intent);
        // killProcess is skipped when skipKillProcess is set; System.exit(10) is then the step
        // that ends the process.
        if (!AppConfig.config.skipKillProcess) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        System.exit(10);
    }
}
