/*
 * Reaches the web view through the DownloadHandler's owner and, when a progress listener is set,
 * tells it to start showing progress.
 */
package com.zalravel.android.simple.net;

class NestedStartProgressTask implements Runnable {
    final LocalWebServer.DownloadHandler outer;

    NestedStartProgressTask(LocalWebServer.DownloadHandler outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.owner.webView.getTztWebViewProgressListener() != null) {
            outer.owner.webView.getTztWebViewProgressListener().StartProgress();
        }
    }
}
