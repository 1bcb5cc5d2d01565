/*
 * Main-thread dispatcher for startup: each message code opens a loading screen, shows a blocking
 * dialog or leaves for HomeActivity. The codes come from StartActivity, StartCheckRunnable or this
 * handler itself. Codes 7 and 8 carry an optional "url~content" string in obj, and its two halves
 * become HomeActivity extras. Every path that leaves for home or shows a blocking dialog clears
 * GpkhApplication.started, so the loading wait can stop.
 */
package com.jalvirex.mobile.account.activitys;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mellafen.mobile.account.update.UpdateDialog;
import com.mellafen.mobile.account.update.WebUpdater;
import com.jalvirex.mobile.account.base.GpkhApplication;
import com.jalvirex.mobile.account.tools.ResourceUtil;

class StartHandler extends Handler {
    final StartActivity activity;

    StartHandler(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (1 == msg.what) {
            // Code 1, after a data update: clears the cached version info, shows the updated-data
            // tip, then goes home once the splash minimum has passed.
            GpkhApplication.versionInfo.reset();
            Intent intent = new Intent(activity.context, LoadingActivity.class);
            intent.putExtra("tipcontent", activity.context.getResources().getString(
                    ResourceUtil.getStringId(activity.context, "updated_data")));
            activity.startActivity(intent);
            // 打开首页
            activity.goHomeAfterDelay();
        } else if (2 == msg.what) {
            // Code 2: hands the update check to WebUpdater and gives it this activity's handler.
            WebUpdater updater = new WebUpdater(activity);
            updater.checkUpdate(activity.handler);
        } else if (5 == msg.what) {
            // Code 5, no network: the dialog cannot be cancelled and is shown only while the
            // activity is not finishing, because showing a dialog for a finishing activity can
            // fail.
            GpkhApplication.started = false;
            UpdateDialog dialog = new UpdateDialog(activity.context,
                    ResourceUtil.getStyleId(activity.context, "HXFloatView"), activity);
            dialog.setContentView(ResourceUtil.getLayoutId(activity.context, "dialog_update_app"));
            dialog.showTip(activity.context.getResources().getString(
                    ResourceUtil.getStringId(activity.context, "no_network")));
            dialog.setMode(1);
            dialog.setCancelable(false);
            if (!activity.isFinishing()) {
                dialog.show();
            }
        } else if (4 == msg.what) {
            Intent intent = new Intent(activity.context, LoadingActivity.class);
            // Codes 4 and 6 show the loading screen with an empty tip, then go home.
            intent.putExtra("tipcontent", "");
            activity.startActivity(intent);
            // 打开首页
            activity.goHomeAfterDelay();
        } else if (3 == msg.what) {
            // 显示正在更新提示
            Intent intent = new Intent(activity.context, LoadingActivity.class);
            // Code 3 only shows the updating tip; no navigation happens for this code.
            intent.putExtra("tipcontent", activity.context.getResources().getString(
                    ResourceUtil.getStringId(activity.context, "updating_data")));
            activity.startActivity(intent);
        } else if (6 == msg.what) {
            Intent intent = new Intent(activity.context, LoadingActivity.class);
            intent.putExtra("tipcontent", "");
            activity.startActivity(intent);
            // 打开首页
            activity.goHomeAfterDelay();
        } else if (7 == msg.what) {
            String version = (String) msg.obj;
            // 打开首页
            GpkhApplication.started = false;
            Intent intent = new Intent(activity.context, HomeActivity.class);
            // Splits only when the string contains '~'. For example, "u~c" gives url "u" and
            // content "c". A null obj, as sent by goHomeAfterDelay, adds no extras.
            if (version != null && -1 != version.indexOf("~")) {
                intent.putExtra("dialog_update_url", version.split("~")[0]);
                intent.putExtra("dialog_content", version.split("~")[1]);
            }
            activity.startActivity(intent);
            activity.finish();
        } else if (8 == msg.what) {
            String version = (String) msg.obj;
            long now = System.currentTimeMillis();
            long elapsed = now - activity.startTime;
            // Code 8 enforces the same 4000 ms splash minimum. At 1000 ms elapsed, it re-posts the
            // string as message 7 after 3000 ms.
            if (elapsed < 4000) {
                Message delayMsg = new Message();
                delayMsg.what = 7;
                delayMsg.obj = version;
                activity.handler.sendMessageDelayed(delayMsg, 4000 - elapsed);
                return;
            }
            // 打开首页
            GpkhApplication.started = false;
            Intent intent = new Intent(activity.context, HomeActivity.class);
            if (version != null && -1 != version.indexOf("~")) {
                intent.putExtra("dialog_update_url", version.split("~")[0]);
                intent.putExtra("dialog_content", version.split("~")[1]);
            }
            activity.startActivity(intent);
            activity.finish();
        } else if (12 == msg.what) {
            // Code 12 shows the same non-cancellable dialog as code 5, with the page-fail text.
            GpkhApplication.started = false;
            UpdateDialog dialog = new UpdateDialog(activity.context,
                    ResourceUtil.getStyleId(activity.context, "HXFloatView"), activity);
            dialog.setContentView(ResourceUtil.getLayoutId(activity.context, "dialog_update_app"));
            dialog.showTip(activity.context.getResources().getString(
                    ResourceUtil.getStringId(activity.context, "get_page_fail")));
            dialog.setMode(1);
            dialog.setCancelable(false);
            if (!activity.isFinishing()) {
                dialog.show();
            }
        }
    }
}
