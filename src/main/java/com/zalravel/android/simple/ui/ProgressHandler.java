/*
 * Handler that redraws its ProgressBar whenever any message arrives, ignoring the message's
 * content.
 */
package com.zalravel.android.simple.ui;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler
{
    final ProgressBar progressBar;

    ProgressHandler(ProgressBar progressBar)
    {
        super();
        this.progressBar = progressBar;
    }

    @Override
    public void handleMessage(Message msg)
    {
        progressBar.invalidate();
    }
}
