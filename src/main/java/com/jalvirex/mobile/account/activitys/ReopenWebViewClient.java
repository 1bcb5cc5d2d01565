package com.jalvirex.mobile.account.activitys;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面内链接继续在 WebViewActivity 中打开
 */
class ReopenWebViewClient extends WebViewClient {
    final WebViewActivity activity;

    ReopenWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
