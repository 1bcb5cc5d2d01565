/*
 * When the clear-data dialog is confirmed, deletes four FileLoader stores, resets the run count
 * and the three login flags, and shows a success dialog. It then starts a RestartRunnable on a new
 * thread, which relaunches the app.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.content.DialogInterface;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.FileLoader;

class ClearDataConfirmListener implements DialogInterface.OnClickListener {
    final TradeGridPage owner;

    ClearDataConfirmListener(TradeGridPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each store is picked by its numeric id alone; the ids and the false flag are passed
        // through unchanged.
        new FileLoader(18, false).delete();
        new FileLoader(31, false).delete();
        new FileLoader(8, false).delete();
        new FileLoader(49, false).delete();

        // Reset after the deletes so later checks start from a fresh state with no login.
        owner.record.runCount = 0;
        AppConfig.isLoginCheckDone = false;
        AppConfig.tradeLoggedIn = false;
        AppConfig.rzrqLoggedIn = false;

        owner.startDialog(937, owner.record.companyName, "清除数据成功", 1);
        // Restart the app after the data has been cleared
        new Thread(new RestartRunnable(this)).start();
    }
}
