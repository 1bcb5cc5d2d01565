/*
 * Scrolls the owner's scrollView to its top. The value 33 is View.FOCUS_UP, and the call is
 * skipped while scrollView is null.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

class ScrollToTopRunnable implements Runnable {
    final GjscHqTrendPage3 owner;

    ScrollToTopRunnable(GjscHqTrendPage3 gjscHqTrendPage3) {
        this.owner = gjscHqTrendPage3;
    }

    @Override
    public void run() {
        if (this.owner.scrollView != null) {
            this.owner.scrollView.fullScroll(33);
        }
    }
}
