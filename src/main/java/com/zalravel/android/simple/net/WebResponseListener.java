/*
 * Callback pair for a network request: called once when it starts, once with its result.
 */
package com.zalravel.android.simple.net;

import app.store.DataBundle;
import app.store.HttpRequest;

/**
 * Java文件描述 : 网络请求监听器
 */

public interface WebResponseListener {

    void onStarted(HttpRequest request);

    void onCompleted(HttpRequest request, DataBundle result);

}
