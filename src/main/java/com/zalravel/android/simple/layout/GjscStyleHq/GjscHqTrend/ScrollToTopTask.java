/*
 * Runnable that scrolls the host's scrollView to its top; the host's scrollView must be set by the
 * time it runs.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import android.widget.ScrollView;

class ScrollToTopTask implements Runnable {
    final GjscHqTrendPage3 host;

    ScrollToTopTask(GjscHqTrendPage3 host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.scrollView.fullScroll(ScrollView.FOCUS_UP);
    }
}
