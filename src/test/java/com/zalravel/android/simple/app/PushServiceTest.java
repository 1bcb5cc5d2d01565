package com.zalravel.android.simple.app;

import static org.junit.Assert.assertEquals;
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

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The push service's notification, a tap on it, and the boot receiver. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    @Test
    public void tapOnServerMessageOpensItsPage() throws Exception {
        BrokerServer broker = AppStart.startBroker();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.settle(1500);
        ViewGroupBase host = activity.pageLayoutController.pageView;
        // the phone login registers the screen with the push service (LoginPhoneCodePage.startMsgService)
        Method login = Class.forName("com.zalravel.android.simple.layout.fund.TradeLoginTest")
                .getDeclaredMethod("phoneLogin", ViewGroupBase.class, BrokerServer.class);
        login.setAccessible(true);
        login.invoke(null, host, broker);
        String device = AppConfig.hqContent; // the uniqueid the main page asked (44802) as it opened
        assertTrue(device, device.startsWith("device"));
        // this edition's push switch is off (Config.isTouchOn): the app starts no push service, so it is started
        // here as the system starts the declared service
        Context app = RuntimeEnvironment.getApplication();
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
            assertEquals("1", broker.state("push.login." + device, "0"));
            for (int i = 0; i < 50 && broker.state("message.acked." + device, "").isEmpty(); i++) {
                AppStart.settle(100);
            }
            assertEquals("1", broker.state("message.acked." + device, ""));

            // the user taps the notification: its screen asks the message's detail (41048) and the main screen opens
            // the push page 1636 on it, which PageNavigator builds as the IntroLayout of 10061
            String before = broker.state("message.opened.1", "0");
            shown.get(0).contentIntent.send();
            Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(tztActivityMsg.class.getName(), tap.getComponent().getClassName());
            tztActivityMsg screen = Robolectric.buildActivity(tztActivityMsg.class, tap).setup().get();
            for (int i = 0; i < 50 && !"10061".equals(host.currentView.getTag()); i++) {
                AppStart.settle(100);
            }
            assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(broker.state("message.opened.1", "0")));
            assertEquals("10061", host.currentView.getTag());
            assertEquals("http://127.0.0.1:8888/pages/info/push.html?socid=1&type=1", AppUtil.getParam("PARAM_HTTPServer", false));
            assertTrue(screen.isFinishing());
        } finally {
            tztMsgService.running = false;
            service.destroy();
            broker.stop();
        }
    }

    @Test
    public void bootAndRestartReceiversKeepPushOffInThisEdition() {
        Context app = RuntimeEnvironment.getApplication();
        new BootCompletedReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        new BackGroundRestartReceiver().onReceive(app, new Intent("restart"));
        // the edition's Config.isTouchOn() is false: pushEnabled is off, so neither starts tztMsgService
        assertEquals(false, AppConfig.config.pushEnabled);
        assertEquals(null, shadowOf((android.app.Application) app).getNextStartedService());
    }
}
