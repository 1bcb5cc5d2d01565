package com.jalvirex.mobile.account.tools;

import android.app.Activity;
import android.content.Context;

/**
 * WebViewActivity 中页面可用的 JavaScriptInterface 对象
 */
public class AndroidInterfaceForJsCall {

    private final Context context;

    private final Activity activity;

    public AndroidInterfaceForJsCall(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }
}
