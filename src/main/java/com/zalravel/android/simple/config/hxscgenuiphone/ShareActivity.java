/*
 * Popup activity that shares a web page to WeChat or WeChat Moments through ShareSDK. onCreate
 * reads the share texts and links from the launching intent, wires one click listener to the share
 * layouts and slides the popup in. A click or back press slides it out and hands off to an
 * animation listener. shareTo builds the parameters and shares with this activity as the result
 * listener, whose callbacks toast the outcome with the channel's name.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jalvirex.adf.activitys.BasicActivity;
import com.zalravel.android.simple.app.AppUtil;

import java.util.HashMap;

public class ShareActivity extends BasicActivity implements Handler.Callback,View.OnClickListener,PlatformActionListener{
    private LinearLayout wechatLayout;
    private LinearLayout momentsLayout;
    private LinearLayout shareLayout;
    LinearLayout backLayout;
    LinearLayout popupLayout;

    String shareTitle = "aaaa";
    String shareText = "bbbbbbbbbbbbbbbbbbb";
    String shareImageUrl;
    String shareUrl;

    /**
     * These codes are compared with msg.arg1 in handleMessage, not msg.what.
     */
    private static final int MSG_TOAST = 1;
    private static final int MSG_ACTION_CCALLBACK = 2;
    private static final int MSG_CANCEL_NOTIFY = 3;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout, view and animation ids are looked up by resource name through AppUtil rather
        // than through R constants.
        setContentView(AppUtil.getLayoutId(this,"open_account_share"));
        // getStringExtra returns null for an absent extra, so a missing title or content replaces
        // the field defaults with null.
        shareTitle = getIntent().getStringExtra("title");
        shareText  = getIntent().getStringExtra("content");
        shareUrl  = getIntent().getStringExtra("url");
        shareImageUrl =getIntent().getStringExtra("imageUrl");
        wechatLayout = (LinearLayout) findViewById(AppUtil.getViewId(this, "share_wx_layout"));
        momentsLayout = (LinearLayout) findViewById(AppUtil.getViewId(this, "share_pyq_layout"));
        popupLayout = (LinearLayout)  findViewById(AppUtil.getViewId(this,   "popup_layout"));
        shareLayout = (LinearLayout) findViewById(AppUtil.getViewId(this, "linear_share"));
        backLayout =  (LinearLayout) findViewById(AppUtil.getViewId(this, "back_layout"));
        // All three layouts share this listener. onClick does not tell them apart and passes the
        // clicked view on to ShareWechatAnimListener.
        shareLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        momentsLayout.setOnClickListener(this);
        //弹出分享移动动画
        Animation animation = AnimationUtils.loadAnimation(this,AppUtil.getAnimId(this,"share_layout_in"));
        popupLayout.startAnimation(animation);
    }

//监听点击事件
    public void onClick(View v) {
      // A fresh exit animation is loaded on each click, and its listener receives both this
      // activity and the clicked view.
      Animation animation = AnimationUtils.loadAnimation(this,AppUtil.getAnimId(this,"share_layout_out"));
      animation.setAnimationListener(new ShareWechatAnimListener(this,v));
      popupLayout.startAnimation(animation);
    }

    
  //构建分享参数
    private Platform.ShareParams createShareParams(String platform) {
        // Both channels get identical webpage parameters. For any other platform name the
        // parameters are returned with nothing set.
        Platform.ShareParams intentShareParams = new Platform.ShareParams();

        if (Wechat.NAME.equals(platform)) {
            intentShareParams.setTitle(shareTitle);
            intentShareParams.setText(shareText);
            intentShareParams.setShareType(Platform.SHARE_WEBPAGE);
            intentShareParams.setImageUrl(shareImageUrl);
            intentShareParams.setUrl(shareUrl);
        } else if (WechatMoments.NAME.equals(platform)) {
            intentShareParams.setTitle(shareTitle);
            intentShareParams.setText(shareText);
            intentShareParams.setShareType(Platform.SHARE_WEBPAGE);
            intentShareParams.setImageUrl(shareImageUrl);
            intentShareParams.setUrl(shareUrl);
         
        }
        return intentShareParams;
    }

    /**
     * ShareSDK reports the result here because shareTo registers this activity as the platform's
     * action listener.
     */
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Toast.makeText(this,getChannelName(platform.getName()) + "分享已启动",  Toast.LENGTH_SHORT).show();
    }


    /**
     * The stack trace is printed before the failure toast.
     */
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        Toast.makeText(this,getChannelName(platform.getName()) + "分享启动失败",  Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces the default back handling: plays the exit animation and gives this activity to
     * ShareFinishListener.
     */
    public void onBackPressed() {
        Animation animation = AnimationUtils.loadAnimation(this,AppUtil.getAnimId(this,"share_layout_out"));
        animation.setAnimationListener(new ShareFinishListener(this));
        popupLayout.startAnimation(animation);
    }
   // 分享取消
    public void onCancel(Platform platform, int i) {
        Toast.makeText(this, getChannelName(platform.getName()) + "分享已取消",  Toast.LENGTH_SHORT).show();
    }

    public void shareTo(String platform) {
        // initSDK runs on every share, before the platform lookup.
        ShareSDK.initSDK(this);
        Platform.ShareParams sp = createShareParams(platform);
        Platform plat = ShareSDK.getPlatform(platform);
        // This activity receives onComplete, onError or onCancel for this share.
        plat.setPlatformActionListener(this);
        plat.share(sp);
    }
//重写的handemessage方法
    public boolean handleMessage(Message msg) {
        // msg.obj is cast to Platform. An arg1 outside 1 to 3 leaves the toast text empty.
        String text = "";
        Platform plat = (Platform) msg.obj;
        switch (msg.arg1) {
            case MSG_TOAST: {
                text = getChannelName(plat.getName()) + "分享已启动";
            }
            break;
            case MSG_ACTION_CCALLBACK: {
                text = getChannelName(plat.getName()) + "分享启动失败";
            }
            break;
            case MSG_CANCEL_NOTIFY: {
                text = getChannelName(plat.getName()) + "分享已取消";
            }
            break;
        }
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();

        // Returning false makes the dispatching Handler also run its own handleMessage.
        return false;
    }
//判断是不是微信和微信朋友圈
    private String getChannelName(String name) {
        // Any name other than the two WeChat platform names maps to an empty string.
        String channelName = "";
        if (Wechat.NAME.equals(name)) {
            channelName = "微信";
        } else if (WechatMoments.NAME.equals(name)) {
            channelName = "朋友圈";
        } 
        return channelName;
    }
}
