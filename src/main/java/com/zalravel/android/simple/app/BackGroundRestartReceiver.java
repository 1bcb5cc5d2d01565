/*
 * Broadcast receiver that starts the tztMsgService background service when pushing is enabled in
 * AppConfig.config. On the boot-completed action it goes straight to the start check. On any other
 * action it first scans the running services and continues only when none has the expected class
 * name. In both branches AppConfig.hqContent is loaded, with initLayout, if it is empty. The
 * service starts only when autoPushMsg is set and hqContent is non-empty after that.
 */
package com.zalravel.android.simple.app;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class BackGroundRestartReceiver extends BroadcastReceiver{
    /**
     * Singleton fetched when the receiver is constructed; its autoPushMsg and initLayout are used
     * together with AppConfig's static config and hqContent.
     */
    AppConfig appConfig = AppConfig.getInstance();

	@SuppressWarnings("deprecation")
	@Override
    public void onReceive(Context context, Intent intent) {
        // Reloads configuration on every broadcast, so pushEnabled below reflects the stored
        // settings at the time of the broadcast.
        appConfig.loadConfig();
        System.out.println("TztPushMsg : getAction() : "+ intent.getAction());
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            if (AppConfig.config.pushEnabled) {
                try {
                    // Loading runs only when hqContent is empty; an exception from loading or
                    // layout init is dropped here, and the empty check below then skips the start.
                    if (AppUtil.isEmpty(AppConfig.hqContent)) {
                        AppConfig.loadHqContent();
                        appConfig.initLayout();
                    }
                } catch (Exception e) {}
                if (appConfig.autoPushMsg && !AppUtil.isEmpty(AppConfig.hqContent)) {
                    System.out.println("TztPushMsg BootCompletedReceiver.startService");
                    AppConfig.createIntent(context, tztMsgService.class);
                }
            }
        } else {
            if(AppConfig.config.pushEnabled) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Integer.MAX_VALUE asks for every running service, so the class-name match below
                // can see all of them.
                List<ActivityManager.RunningServiceInfo> liServiceInfo = am.getRunningServices(Integer.MAX_VALUE);
                boolean isRunning = false;
                for (ActivityManager.RunningServiceInfo serviceInfo : liServiceInfo) {
                    // The match target is the runtime root package plus the fixed service path;
                    // one match is enough to count the service as running.
                    if (serviceInfo.service.getClassName().equals(AppUtil.getRootPackage()+".android.simple.app.tztMsgService")) {
                        isRunning = true;
                        break;
                    }
                }
                // With a match found, nothing else happens beyond the scan; content loading and
                // the start run only when no match was found.
                if (!isRunning) {
                    try {
                        if (AppUtil.isEmpty(AppConfig.hqContent)) {
                            AppConfig.loadHqContent();
                            appConfig.initLayout();
                        }
                    } catch (Exception e) {}
                    System.out.println("TztPushMsg Rc._sPushMsgUniqueFlag : " + AppConfig.hqContent);
                    if (appConfig.autoPushMsg && !AppUtil.isEmpty(AppConfig.hqContent)) {
                        System.out.println("TztPushMsg BootCompletedReceiver.restartService");
                        AppConfig.createIntent(context, tztMsgService.class);
                    }
                }
            }
        }
    }

}
