/*
 * Moves the broadcast history dialog to the previous message and keeps it open after the button
 * press.
 */
package com.zalravel.android.simple.ui;

import android.content.DialogInterface;

import com.zalravel.android.simple.tool.Logger;

import java.lang.reflect.Field;

class PrevClickListener implements DialogInterface.OnClickListener {
    PrevClickListener(BroadcastView v) {
        this.view = v;
    }

    final BroadcastView view;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // messageIndex is 1-based and wraps; e.g. with 3 messages, 1 becomes 0 and then 3.
        view.messageIndex--;
        if (view.messageIndex < 1)
            view.messageIndex = view.messages.size();
        // 阻止点击按钮后对话框自动关闭
        try {
            // "mShowing" on the dialog's superclass is set false by reflection; failures are only
            // logged, and updateDialog still runs.
            Class<? extends Object> clazz = dialog.getClass().getSuperclass();
            Field field = clazz.getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, false);
        } catch (Exception e) {
            Logger.log("error", Logger.stackTrace(e));
        }
        view.updateDialog();
    }
}
