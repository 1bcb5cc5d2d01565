/*
 * Carries a decoded camera bitmap to the handler's thread, where run passes it to the activity's
 * showBitmap. The bitmap is null if decoding failed.
 */
package com.jalvirex.mobile.account.activitys;

import android.graphics.Bitmap;

class CaptureBitmapRunnable implements Runnable {
    final CameraCaptureCallback outer;
    private final Bitmap bitmap;

    CaptureBitmapRunnable(CameraCaptureCallback cameraCaptureCallback, Bitmap bitmap) {
        this.outer = cameraCaptureCallback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        outer.activity.showBitmap(bitmap);
    }
}
