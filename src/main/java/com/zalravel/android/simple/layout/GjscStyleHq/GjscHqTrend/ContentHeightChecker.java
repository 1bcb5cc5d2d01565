/*
 * Reads the web view's content height scaled to pixels; if it falls short of the host panel it
 * schedules two rechecks, otherwise it sets the trend panel height.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.tool.web.TztWebView;

class ContentHeightChecker implements Runnable {
    final TrendButtonBar page;
    final TztWebView webView;

    ContentHeightChecker(TrendButtonBar bar, TztWebView view) {
        page = bar;
        webView = view;
    }

    @Override
    public void run() {
        // A throwing probe ends the run without scheduling any retry.
        try {
            webView.getCurWebView().getContentHeight();
        } catch (Exception exception) {
            return;
        }
        // For example, a content height of 400 at scale 2.0 gives 800 pixels.
        int i = (int) (webView.getCurWebView().getContentHeight() * webView.getCurWebView().getScale());
        if (i < page.hostPanel.height()) {
            page.postDelayed(new FirstRetryTask(this), 500L);
            page.postDelayed(new SecondRetryTask(this), 1500L);
        } else {
            page.trendPanel.setContentHeight(i + AppConfig.getHeight() * 2);
        }
    }
}
