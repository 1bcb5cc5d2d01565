/*
 * Tells the web view's progress listener to start showing progress, skipping the call when no
 * listener is set.
 */
package com.zalravel.android.simple.net;

class StartProgressTask implements Runnable {
    final LocalWebServer outer;

    StartProgressTask(LocalWebServer outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.webView.getTztWebViewProgressListener() != null) {
            outer.webView.getTztWebViewProgressListener().StartProgress();
        }
    }
}
