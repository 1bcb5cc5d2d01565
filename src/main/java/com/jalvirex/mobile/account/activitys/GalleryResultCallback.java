/*
 * Background step for a gallery pick: it resolves the chosen Uri from the result Intent to a file
 * path, decodes that file into a reduced bitmap and stores a base64 data-URI copy in
 * CameraActivity's static base64Image. It then gives the bitmap to the activity and shows it
 * through a posted GalleryBitmapRunnable. Every failure sends message 1, which CameraErrorHandler
 * turns into a pick-again toast and closes the activity.
 */
package com.jalvirex.mobile.account.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.jalvirex.adf.core.TaskCallback;
import com.jalvirex.adf.core.TaskContext;
import com.jalvirex.adf.log.Logger;
import com.jalvirex.adf.ui.LoadingDialog;
import com.jalvirex.mobile.account.activitys.assist.CameraActivity;
import com.jalvirex.mobile.account.tools.BitmapUtil;
import com.jalvirex.mobile.account.tools.ImageEncoder;

class GalleryResultCallback implements TaskCallback {
    final CameraActivity activity;
    private final Intent data;
    private final LoadingDialog loadingDialog;

    GalleryResultCallback(CameraActivity activity, Intent intent, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.data = intent;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onExecute(TaskContext context) {
        try {
            Uri uri = data.getData();
            System.gc();
            String path;
            Bitmap bitmap;
            try {
                // If the path cannot be resolved, the task ends here before any decoding.
                path = ImageEncoder.getPath(activity, uri);
                bitmap = null;
            } catch (Exception e2) {
                e2.printStackTrace();
                activity.handler.sendEmptyMessage(1);
                return;
            }
            try {
                System.gc();
                // Uses the same 500 by 500 bounds as the camera path, so both sources give images
                // of similar size.
                bitmap = BitmapUtil.decodeSampled(path, 500, 500);
                CameraActivity.base64Image = ImageEncoder.encode(bitmap);
                CameraActivity.base64Image = "data:image/jpg;base64," + CameraActivity.base64Image;
            } catch (Exception e) {
                e.printStackTrace();
                activity.handler.sendEmptyMessage(1);
                return;
            }
            activity.setCaptured(bitmap);
            activity.handler.post(new GalleryBitmapRunnable(this, bitmap));

            if (loadingDialog != null) {
                loadingDialog.close();
            }
        } catch (Exception e3) {
            // This outer catch covers anything else, such as an Intent with no data, and reports
            // it the same way.
            Logger.log(getClass(), "");
            activity.handler.sendEmptyMessage(1);
        }
    }
}
