// Stand-in for PhoneGap 2.x org.apache.cordova.CordovaWebView (not served by any registry):
// a WebView with JavaScript on, that runs script sent from Java on the main thread.
package org.apache.cordova;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CordovaWebView extends WebView {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @SuppressLint("SetJavaScriptEnabled")
    public CordovaWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setAllowFileAccess(true);
        setWebViewClient(new WebViewClient());
    }

    public void sendJavascript(final String statement) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:" + statement);
            }
        });
    }
}
