package com.jalvirex.adf.core;

import android.content.Context;
import android.os.Bundle;

/**
 * 任务结果在主线程的处理
 */
public interface ResultCallback {
    void onResult(Context context, int resultCode, Bundle data);
}
