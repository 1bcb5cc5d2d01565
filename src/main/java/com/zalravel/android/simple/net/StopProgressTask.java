/*
 * Tells the web view's progress listener to stop showing progress, skipping the call when no
 * listener is set.
 */
package com.zalravel.android.simple.net;

class StopProgressTask implements Runnable {
    final LocalWebServer outer;

    StopProgressTask(LocalWebServer outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.webView.getTztWebViewProgressListener() != null) {
            outer.webView.getTztWebViewProgressListener().StopProgress();
        }
    }
}
