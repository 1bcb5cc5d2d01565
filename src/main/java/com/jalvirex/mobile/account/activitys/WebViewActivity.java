/*
 * Full-screen page host: it reads a URL and two flags from the launching Intent and builds a
 * vertical LinearLayout holding a WebView with JavaScript and zoom enabled. It exposes
 * AndroidInterfaceForJsCall to page scripts and loads the URL. Without a title bar, back presses
 * follow a press-twice-to-exit rule that ends with result 100.
 */
package com.jalvirex.mobile.account.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvirex.adf.activitys.BasicActivity;
import com.jalvirex.mobile.account.tools.AndroidInterfaceForJsCall;
import com.jalvirex.mobile.account.tools.ResourceUtil;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BasicActivity {

    private WebView webView = null;
    private TextView titleView = null;
    private LinearLayout rootLayout = null;
    /**
     * When true, back presses use the default behaviour; when false, the press-twice rule in
     * onBackPressed applies.
     */
    private boolean showTitle = false;
    /**
     * Stays empty when the Intent has no url extra, and is loaded as it is.
     */
    private String url = "";
    /**
     * Counts back presses while showTitle is false; only its first two values trigger anything.
     */
    private int backPressCount = 0;
    private boolean reopenUrl = false;

    /**
     * 读取Intent参数
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // Only keys present in the extras replace the defaults, so any missing flag stays
            // false.
            if (bundle != null) {
                if (bundle.containsKey("isShowTitle")) {
                    showTitle = bundle.getBoolean("isShowTitle");
                }
                if (bundle.containsKey("url")) {
                    url = bundle.getString("url");
                }
                if (bundle.containsKey("reopenUrl")) {
                    reopenUrl = bundle.getBoolean("reopenUrl");
                }
            }
        }
    }

    /**
     * 设置标题栏
     */
    private void setupTitle() {
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        webView = new WebView(this);
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true); // 可用JS
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setUseWideViewPort(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // A custom client is set only when reopenUrl is true; otherwise the WebView keeps its
        // default client.
        if (reopenUrl) {
            webView.setWebViewClient(new ReopenWebViewClient(WebViewActivity.this));
        }
        // Scripts in the page reach this object under the global name JavaScriptInterface.
        webView.addJavascriptInterface(
                new AndroidInterfaceForJsCall(WebViewActivity.this, WebViewActivity.this),
                "JavaScriptInterface");

        webView.loadUrl(url);
        rootLayout.addView(webView);
    }

    @Override
    public void onBackPressed() {
        if (showTitle) {
            super.onBackPressed();
        } else {
            // Pre-increment: the first press shows the exit_app toast, the second sets result 100
            // and finishes, and later presses hit default and do nothing.
            switch (++backPressCount) {
                case 1:
                    Toast.makeText(
                            WebViewActivity.this,
                            WebViewActivity.this.getResources().getString(ResourceUtil.getStringId(this, "exit_app")),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    setResult(100);
                    WebViewActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read first because setupTitle and initWebView depend on showTitle, url and
        // reopenUrl.
        readIntentExtras();

        rootLayout = new LinearLayout(this);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        if (showTitle) {
            setupTitle();
        }

        // Runs after rootLayout exists, because initWebView adds the WebView to it.
        initWebView();

        setContentView(rootLayout);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
