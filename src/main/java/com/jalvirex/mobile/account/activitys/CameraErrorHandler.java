/*
 * Turns image-failure messages from the capture and gallery callbacks into a long toast, then
 * closes the activity. Message 1 asks the user to pick again from the album, and message 2 asks
 * for a retake with the system camera. Other codes are ignored.
 */
package com.jalvirex.mobile.account.activitys;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalvirex.mobile.account.activitys.assist.CameraActivity;

public class CameraErrorHandler extends Handler {
    final CameraActivity activity;

    public CameraErrorHandler(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Exceptions from the toast or from finish are only printed, so the message loop
                // keeps running.
                try {
                    Toast.makeText(activity, "获取图片失败,请重新从相册选择", Toast.LENGTH_LONG).show();
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    Toast.makeText(activity, "获取图片失败，请重新调用系统相机进行拍摄", Toast.LENGTH_LONG).show();
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
