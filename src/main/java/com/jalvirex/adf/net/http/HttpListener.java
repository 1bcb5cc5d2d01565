package com.jalvirex.adf.net.http;

/**
 * HTTP 请求结果监听
 */
public interface HttpListener {
    void onSuccess(Object[] result);

    void onFailure(int statusCode, Object[] result);
}
