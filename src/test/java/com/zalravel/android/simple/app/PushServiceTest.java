package com.zalravel.android.simple.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zalravel.android.simple.AppStart;

import broker.BrokerServer;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Job 6 of the core: the push service, its notification screen and the boot receiver. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    @Test
    public void pushServiceShowsServerMessage() throws Exception {
        BrokerServer broker = AppStart.startBroker();
        Context app = RuntimeEnvironment.getApplication();
        AppConfig.hqContent = "push-test-" + System.nanoTime();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, tztMsgService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        ServiceController<tztMsgService> service = Robolectric.buildService(tztMsgService.class).create();
        try {
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            List<Notification> shown = shadowOf(manager).getAllNotifications();
            for (int i = 0; i < 120 && shown.isEmpty(); i++) {
                AppStart.settle(100);
                shown = shadowOf(manager).getAllNotifications();
            }
            assertEquals(1, shown.size());
            assertEquals("1", broker.state("push.login." + AppConfig.hqContent, "0"));
            Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
            assertEquals(tztActivityMsg.class.getName(), open.getComponent().getClassName());
            assertEquals("系统消息", open.getStringExtra("Title"));
            assertEquals("欢迎使用", open.getStringExtra("Message"));
            for (int i = 0; i < 50 && broker.state("message.acked." + AppConfig.hqContent, "").isEmpty(); i++) {
                AppStart.settle(100);
            }
            assertEquals("1", broker.state("message.acked." + AppConfig.hqContent, ""));
        } finally {
            tztMsgService.running = false;
            AppConfig.hqContent = "";
            service.destroy();
            broker.stop();
        }
    }

    @Test
    public void notificationScreenAsksDetailAndOpensMain() throws Exception {
        BrokerServer broker = AppStart.startBroker();
        try {
            tztMsgService.setActiveView(null);
            MainActivity.pageMode = 0;
            String before = broker.state("message.opened.1", "0");
            Intent tap = new Intent(RuntimeEnvironment.getApplication(), tztActivityMsg.class)
                    .putExtra("Title", "系统消息").putExtra("Message", "欢迎使用").putExtra("Socid", "1").putExtra("Type", "1");
            tztActivityMsg screen = Robolectric.buildActivity(tztActivityMsg.class, tap).setup().get();
            for (int i = 0; i < 50 && MainActivity.pageMode != 1636; i++) {
                AppStart.settle(100);
            }
            // the detail page 1636 is where the main screen opens next (this edition's dialog handler starts nothing)
            assertEquals(1636, MainActivity.pageMode);
            assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(broker.state("message.opened.1", "0")));
            assertEquals(false, tztActivityMsg.ISDEALPUSH);
            assertEquals("http://127.0.0.1:8888/pages/info/push.html?socid=1&type=1", AppUtil.getParam("PARAM_HTTPServer", false));
            assertTrue(screen.isFinishing());
        } finally {
            MainActivity.pageMode = 0;
            broker.stop();
        }
    }

    @Test
    public void bootAndRestartReceiversKeepPushOffInThisEdition() {
        Context app = RuntimeEnvironment.getApplication();
        AppConfig.hqContent = "push-boot";
        AppConfig.getInstance().autoPushMsg = true;
        new BootCompletedReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        new BackGroundRestartReceiver().onReceive(app, new Intent("restart"));
        // the edition's Config.isTouchOn() is false: pushEnabled is off, so neither starts tztMsgService
        assertEquals(false, AppConfig.config.pushEnabled);
        assertEquals(null, shadowOf((android.app.Application) app).getNextStartedService());
        AppConfig.hqContent = "";
    }
}
