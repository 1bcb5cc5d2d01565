/*
 * Posted 1500 ms after a short height reading as the later of two retries; the bar recomputes the
 * web view height.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

class SecondRetryTask implements Runnable {
    final ContentHeightChecker checker;

    SecondRetryTask(ContentHeightChecker owner) {
        checker = owner;
    }

    @Override
    public void run() {
        checker.page.updateWebHeight(checker.webView);
    }
}
