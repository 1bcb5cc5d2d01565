/*
 * Posted 500 ms after a short height reading; when it runs, the bar recomputes the web view
 * height.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

class FirstRetryTask implements Runnable {
    final ContentHeightChecker checker;

    FirstRetryTask(ContentHeightChecker owner) {
        checker = owner;
    }

    @Override
    public void run() {
        checker.page.updateWebHeight(checker.webView);
    }
}
