/*
 * Carries a decoded gallery bitmap to the handler's thread, where run passes it to the activity's
 * showBitmap for display.
 */
package com.jalvirex.mobile.account.activitys;

import android.graphics.Bitmap;

class GalleryBitmapRunnable implements Runnable {
    final GalleryResultCallback outer;
    private final Bitmap bitmap;

    GalleryBitmapRunnable(GalleryResultCallback galleryResultCallback, Bitmap bitmap) {
        this.outer = galleryResultCallback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        outer.activity.showBitmap(bitmap);
    }
}
