/*
 * Closes the broadcast history dialog, first setting back the "mShowing" field that the prev and
 * next listeners set to false.
 */
package com.zalravel.android.simple.ui;

import android.content.DialogInterface;

import com.zalravel.android.simple.tool.Logger;

import java.lang.reflect.Field;

class CloseClickListener implements DialogInterface.OnClickListener {
    CloseClickListener(BroadcastView v) {
        this.view = v;
    }

    final BroadcastView view;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 恢复对话框的关闭行为
        try {
            // Reflection reaches "mShowing" on the dialog's superclass; a failure is logged and
            // cancel still runs.
            Class<? extends Object> clazz = dialog.getClass().getSuperclass();
            Field field = clazz.getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
        } catch (Exception e) {
            Logger.log("error", Logger.stackTrace(e));
        }
        dialog.cancel();
    }
}
