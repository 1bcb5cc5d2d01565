package com.jalvirex.adf.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * 把任务结果送回主线程的回调
 */
public class TaskHandler {

    private final AppContext appContext;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    TaskHandler(AppContext appContext) {
        this.appContext = appContext;
    }

    public void onResult(final int resultCode, final Bundle data, final ResultCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(appContext.getResultContext(), resultCode, data);
            }
        });
    }
}
