/*
 * Listens to web view loading progress; three callbacks are empty, and only the page-finished
 * callback acts.
 */
package com.zalravel.android.simple.layout.GjscStyleHq.GjscHqTrend;

import com.zalravel.android.simple.tool.web.TztWebView;
import com.zalravel.android.simple.tool.web.TztWebViewProgressListener;

class WebProgressListener implements TztWebViewProgressListener {
    final TrendButtonBar page;
    final TztWebView webView;

    WebProgressListener(TrendButtonBar bar, TztWebView view) {
        page = bar;
        webView = view;
    }

    @Override
    public void StartPageProgress() {
    }

    @Override
    public void StartProgress() {
    }

    @Override
    public void StopPageProgress() {
        // When the page stops loading, the trend panel is sent data first, and then the bar posts
        // a page update for this web view.
        page.trendPanel.sendData(true, true, 100);
        page.postPageUpdate(webView);
    }

    @Override
    public void StopProgress() {
    }
}
