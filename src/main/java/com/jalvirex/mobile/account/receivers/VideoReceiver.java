package com.jalvirex.mobile.account.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvirex.mobile.account.phonegap.plugins.VideoWitnessPlugin;

import org.json.JSONObject;

/**
 * 视频见证结束的广播(com.jalvirex.mobile.video)：把结果交给页面的 videoCallback(flag, msg)
 */
public class VideoReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.unregisterReceiver(this);
        if (VideoWitnessPlugin.sharedWebView != null) {
            VideoWitnessPlugin.sharedWebView.sendJavascript("videoCallback("
                    + JSONObject.quote(String.valueOf(intent.getStringExtra("flag"))) + ","
                    + JSONObject.quote(String.valueOf(intent.getStringExtra("msg"))) + ")");
        }
    }
}
