package com.jalvirex.mobile.video.holder;

import android.content.Context;
import android.os.Bundle;

import com.jalvirex.adf.core.ResultCallback;
import com.jalvirex.mobile.video.activities.ApplyVideoActivity;

/**
 * 视频见证请求的结果交给 ApplyVideoActivity.onConnStr
 */
public class ConnStrHolder implements ResultCallback {

    public ResultCallback getHandler() {
        return this;
    }

    @Override
    public void onResult(Context context, int resultCode, Bundle data) {
        if (context instanceof ApplyVideoActivity) {
            ((ApplyVideoActivity) context).onConnStr(resultCode, data);
        }
    }
}
