package com.jalvirex.adf.service;

import com.jalvirex.adf.core.RequestParams;
import com.jalvirex.mobile.video.request.HttpFactory;

/**
 * 统一服务请求：向服务地址提交表单，失败时按次数重试
 */
public class ServiceRequester {

    public byte[] send(String serverUrl, RequestParams params, int times) {
        byte[] result = null;
        for (int i = 0; i < times && result == null; i++) {
            result = new HttpFactory().post(serverUrl, params);
        }
        return result;
    }
}
