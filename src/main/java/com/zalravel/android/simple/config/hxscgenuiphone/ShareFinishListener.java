/*
 * Closes the share activity once its exit animation ends: unless the activity is already
 * finishing, it hides the back and popup layouts and finishes it; start and repeat events are
 * ignored.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.view.View;
import android.view.animation.Animation;

class ShareFinishListener implements Animation.AnimationListener {
    final ShareActivity activity;

    ShareFinishListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!activity.isFinishing()) {
            activity.backLayout.setVisibility(View.GONE);
            activity.popupLayout.setVisibility(View.GONE);
            activity.finish();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
