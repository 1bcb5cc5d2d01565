package com.zalravel.android.simple.net;

/**
 * Same as StartProgressTask, but the web view is reached through the DownloadHandler's owning
 * LocalWebServer.
 */
class NestedStartProgressTask implements Runnable {
    final LocalWebServer.DownloadHandler outer;

    NestedStartProgressTask(LocalWebServer.DownloadHandler outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.outer.webView.getTztWebViewProgressListener() != null) {
            outer.outer.webView.getTztWebViewProgressListener().StartProgress();
        }
    }
}
