/*
 * Background step of camera capture: it takes the captured image bytes from the shared JsonCache,
 * decodes them into a reduced bitmap, stores a base64 data-URI form in CameraActivity's static
 * base64Image, then gives the bitmap to the activity and shows it through a posted
 * CaptureBitmapRunnable. Failures send message 2 to the activity's handler, which
 * CameraErrorHandler turns into a retake toast and closes the activity.
 */
package com.jalvirex.mobile.account.activitys;

import android.graphics.Bitmap;

import com.jalvirex.adf.core.TaskCallback;
import com.jalvirex.adf.core.TaskContext;
import com.jalvirex.adf.ui.LoadingDialog;
import com.jalvirex.mobile.account.activitys.assist.CameraActivity;
import com.jalvirex.mobile.account.base.JsonCache;
import com.jalvirex.mobile.account.tools.BitmapUtil;
import com.jalvirex.mobile.account.tools.ImageEncoder;

class CameraCaptureCallback implements TaskCallback {
    final CameraActivity activity;
    private final LoadingDialog loadingDialog;

    CameraCaptureCallback(CameraActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onExecute(TaskContext context) {
        activity.imageBytes = JsonCache.getInstance().getBytes();
        Bitmap bitmap = null;
        try {
            // Asks for a garbage collection before the bitmap is allocated; the runtime may ignore
            // the request.
            System.gc();
            if (activity.imageBytes == null) {
                activity.handler.sendEmptyMessage(2);
            }
            // Decodes with 500 by 500 as the target bounds, so large photos do not produce
            // full-size bitmaps.
            bitmap = BitmapUtil.decodeSampled(activity.imageBytes, 500, 500);
            CameraActivity.base64Image = ImageEncoder.encode(bitmap);
            // The prefix lets the string be used directly as an image data URI.
            CameraActivity.base64Image = "data:image/jpg;base64," + CameraActivity.base64Image;
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(2);
        }
        activity.setCaptured(bitmap);
        // Posting runs showBitmap on the handler's thread rather than on the task's thread.
        activity.handler.post(new CaptureBitmapRunnable(this, bitmap));
        try {
            if (loadingDialog != null) {
                loadingDialog.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
