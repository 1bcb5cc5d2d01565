/*
 * Shows a pending push message for a tztActivityMsg: message 1 pops it up as a StockDialog, and
 * any other message is passed to dealPushMsg.
 */
package com.zalravel.android.simple.app;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zalravel.android.simple.base.StockDialog;
import com.zalravel.android.simple.tool.Logger;

class ActivityMsgHandler extends Handler {
    final tztActivityMsg msgActivity;

    ActivityMsgHandler(tztActivityMsg tztactivitymsg) {
        this.msgActivity = tztactivitymsg;
    }

    @Override
    public void handleMessage(Message message) {
        Logger.debug("", "handleMessage()");
        // The view group is filled in lazily from tztMsgService so the dialog has a page view to
        // attach to.
        if (message.what == 1) {
            tztActivityMsg tztactivitymsg = this.msgActivity;
            if (tztactivitymsg.viewGroup == null) {
                tztactivitymsg.viewGroup = tztMsgService.getActiveView();
            }
            // While the app reports busy, the push message is left in place and not cleared, so a
            // later message 1 can still show it.
            if (this.msgActivity.pushMessage != null && !AppConfig.getInstance().busy) {
                switch (this.msgActivity.pushMessage.flag) {
                    case 957:
                        try {
                            new StockDialog(AppConfig.activity, this.msgActivity.viewGroup.getPageView(null), this.msgActivity.pushMessage.flag, 957, this.msgActivity.pushMessage.title, this.msgActivity.pushMessage.message);
                            break;
                        } catch (Exception e) {
                            break;
                        }
                }
                this.msgActivity.clearPushMessage();
                return;
            }
            return;
        }
        this.msgActivity.dealPushMsg();
    }
}
