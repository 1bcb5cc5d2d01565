/*
 * Runnable that shows an alert titled with the configured company name and the given message, with
 * a single positive button. Building a dialog needs the UI thread, so it is queued there as a
 * task.
 */
package com.zalravel.android.simple.net;

import android.app.AlertDialog;

import com.zalravel.android.simple.app.AppConfig;

class ErrorDialogTask implements Runnable {
    final LocalWebServer.DownloadHandler outer;
    private final String message;

    ErrorDialogTask(LocalWebServer.DownloadHandler outer, String message) {
        this.outer = outer;
        this.message = message;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AppConfig.activity);
        builder.setTitle(AppConfig.getInstance().companyName);
        builder.setMessage(message);
        // The listener does nothing; the AlertDialog button still closes the dialog.
        builder.setPositiveButton("确定", new NoOpClickListener(this));
        builder.create();
        builder.show();
    }
}
