/*
 * Handler for tztRestartActivity that ignores what the message contains. Every message it receives
 * logs a debug line and calls restartMain.
 */
package com.zalravel.android.simple.app;

import android.os.Handler;
import android.os.Message;

import com.zalravel.android.simple.tool.Logger;

class RestartHandler extends Handler {
    final tztRestartActivity restartActivity;

    RestartHandler(tztRestartActivity tztrestartactivity) {
        this.restartActivity = tztrestartactivity;
    }

    @Override
    public void handleMessage(Message message) {
        Logger.debug("tztRestartActivity", "handleMessage()");
        this.restartActivity.restartMain();
    }
}
