/*
 * Runs when a share button's animation ends. The animated view's id is matched against the
 * share_wx_layout and share_pyq_layout resources to share to WeChat friends or Moments, and the
 * activity is then closed the same way as in ShareFinishListener.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.view.View;
import android.view.animation.Animation;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zalravel.android.simple.app.AppUtil;

class ShareWechatAnimListener implements Animation.AnimationListener {
    final View view;
    final ShareActivity activity;

    ShareWechatAnimListener(ShareActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Any other view shares nothing. Sharing is requested before the finishing check, so it
        // happens even when the activity is already closing.
        if (AppUtil.getViewId(activity,"share_wx_layout") == this.view.getId()) {
            activity.shareTo(Wechat.NAME);
        } else if (AppUtil.getViewId(activity,"share_pyq_layout") == this.view.getId()) {
            activity.shareTo(WechatMoments.NAME);
        }
        if (!this.activity.isFinishing()) {
            this.activity.backLayout.setVisibility(View.GONE);
            this.activity.popupLayout.setVisibility(View.GONE);
            this.activity.finish();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
