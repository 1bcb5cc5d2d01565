/*
 * Broadcast receiver with the same start decision as BackGroundRestartReceiver: make sure
 * tztMsgService runs when pushing is enabled. It guards setup first. It returns on a null context
 * or intent, and loads configuration only while AppConfig.config is still null. It also registers
 * the context as the application when none is set and the context is an Application. On other
 * actions it fills an empty hqContent through AppConfig.initPackage instead of loadHqContent.
 */
package com.zalravel.android.simple.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalravel.android.simple.tool.Logger;

import java.util.List;

public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(context==null || intent==null) {
            return;
        }
        AppConfig appConfig;
        try {
            appConfig = AppConfig.getInstance();
            // Skips loading when AppConfig.config is already set, unlike
            // BackGroundRestartReceiver, which reloads on every broadcast.
            if(AppConfig.config == null) {
                if(AppConfig.getApplication() == null) {
                    // The application is set only when none is registered and the receiver's
                    // context is itself an Application; otherwise loadConfig runs without one
                    // being set here.
                    if(context instanceof Application) {
                        AppConfig.setApplication((Application)context);
                    }
                }
                appConfig.loadConfig();
            }
        }catch(Exception ex) {
            Logger.log("error", Logger.getStackTrace(ex));
            return;
        }
        System.out.println("TztPushMsg : getAction() : " + intent.getAction());
        // Compared against the Intent.ACTION_BOOT_COMPLETED constant; every other action goes to
        // the running-service scan.
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            if(AppConfig.config.pushEnabled) {
                try {
                    if (AppUtil.isEmpty(AppConfig.hqContent)) {
                        AppConfig.loadHqContent();
                        appConfig.initLayout();
                    }
                } catch (Exception e) {
                }
                if (appConfig.autoPushMsg && !AppUtil.isEmpty(AppConfig.hqContent)) {
                    System.out.println("TztPushMsg BootCompletedReceiver.startService");
                    AppConfig.createIntent(context, tztMsgService.class);
                }
            }
        } else {
            if(AppConfig.config.pushEnabled) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningServiceInfo> liServiceInfo = am.getRunningServices(Integer.MAX_VALUE);
                boolean isRunning = false;
                for(ActivityManager.RunningServiceInfo serviceInfo : liServiceInfo) {
                    if(serviceInfo.service.getClassName().equals(AppUtil.getRootPackage()+".android.simple.app.tztMsgService")) {
                        isRunning = true;
                        break;
                    }
                }
                if(!isRunning) {
                    try {
                        if (AppUtil.isEmpty(AppConfig.hqContent)) {
                            // This branch fills hqContent through initPackage with the receiver
                            // context, where the boot branch calls loadHqContent.
                            AppConfig.initPackage(context);
                            appConfig.initLayout();
                        }
                    } catch (Exception e) {
                    }
                    System.out.println("TztPushMsg Rc._sPushMsgUniqueFlag : " + AppConfig.hqContent);
                    // An exception in the try above leaves hqContent empty, which skips the start;
                    // auto-push must also be on.
                    if (appConfig.autoPushMsg && !AppUtil.isEmpty(AppConfig.hqContent)) {
                        System.out.println("TztPushMsg BootCompletedReceiver.startService");
                        AppConfig.createIntent(context, tztMsgService.class);
                    }
                }
            }
        }
    }

}
