// Stand-in for PhoneGap 2.x org.apache.cordova.CordovaWebView (not served by any registry):
// a WebView with JavaScript on, that runs script sent from Java on the main thread. As PhoneGap 2.x's
// client does with no <access> origin in config.xml, it keeps file: and data: pages and hands any
// other link to the system's viewer.
package org.apache.cordova;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("file://") || url.startsWith("data:")) {
                    return false;
                }
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // nothing shows it: the page stays
                }
                return true;
            }
        });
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
