package com.zalravel.android.simple;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvirex.mobile.account.AccountTestSupport;
import com.jalvirex.stub.AccountStandInServer;
import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.base.FileLoader;

import broker.BrokerServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): starts the stand-in broker server on 127.0.0.1 with a free port, saves the
 * server addresses as the app's own address setting (slot 49) so the links go there, starts the account
 * module's stand-in server (serving target/account-server, with the update server's info.xml) and points the
 * module's settings at it, then starts the app the way Android does (MainApplication, then the launcher activity
 * MainActivity). With -Dpage=NNNN the first page is that page code; with -Durl=LINK the first page follows that
 * link as its web pane does, and each activity the app starts is opened in turn. Writes a screenshot of the last
 * open activity to target/start.png (and of a dialog showing on it to target/start-dialog.png) and prints the
 * texts on screen (a window over the page, such as a login, to target/start-popup.png).
 *
 *   mvn -q test -Dtest=AppStart [-Dpage=NNNN] [-Durl=http://action:10048/?appurl=hxzq://open]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        for (String png : new String[] {"start.png", "start-dialog.png", "start-popup.png"}) {
            new File("target", png).delete(); // an earlier run's pictures: target/ keeps only what this run shows
        }
        BrokerServer broker = startBroker();
        AccountStandInServer account = AccountTestSupport.startServer(new File("target/account-server"));
        System.out.println("account module's stand-in server: " + account.baseUrl() + " " + serveInfo(account));
        Integer page = Integer.getInteger("page");
        if (page != null) {
            MainActivity.pageMode = page;
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle(Long.getLong("wait", 3000));
        Activity activity = controller.get();
        if (System.getProperty("url") != null) {
            activity = follow(controller.get(), System.getProperty("url"), Long.getLong("wait", 8000));
        }
        View root = activity.getWindow().getDecorView();
        File png = screenshot(root, new File("target/start.png"));
        System.out.println("screenshot of " + activity.getClass().getSimpleName() + ": " + png.getPath());
        System.out.println("texts on screen:");
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + screenshot(dialog.getWindow().getDecorView(), new File("target/start-dialog.png")));
            printTexts(dialog.getWindow().getDecorView());
        }
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) { // a window over the page, e.g. the trade login of a trade page
            System.out.println("window over the page: " + screenshot(popup.getContentView(), new File("target/start-popup.png")));
            printTexts(popup.getContentView());
        }
        broker.stop();
        account.stop();
    }

    /**
     * The first page follows the link as its web pane does; each activity the app starts is opened in turn.
     * Returns the last one opened that is still open.
     */
    static Activity follow(MainActivity main, String url, long millis) throws Exception {
        main.pageLayoutController.pageView.handleUrl(url);
        List<Activity> opened = new ArrayList<Activity>(Collections.singletonList(main));
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; settle(200)) {
            for (Intent next = shadowOf(main).getNextStartedActivity(); next != null; next = shadowOf(main).getNextStartedActivity()) {
                if (next.getComponent() != null) {
                    opened.add(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get());
                }
            }
        }
        Activity top = main;
        for (Activity activity : opened) {
            top = activity.isFinishing() ? top : activity;
        }
        return top;
    }

    /** The stand-in broker on a free port, and the app's saved address setting pointing at it. */
    public static BrokerServer startBroker() throws Exception {
        BrokerServer broker = new BrokerServer(new File("stubs/broker/broker.properties"));
        broker.start(0);
        String address = broker.getAddress() + "&";
        FileLoader store = new FileLoader(49, true);
        store.write(("commhqaddress=" + address + "\r\ncommjhaddress=" + address + "\r\ncommjyaddress=" + address
                + "\r\ncommzxaddress=" + address + "\r\n").getBytes("UTF-8"));
        store.close();
        AppConfig.getInstance().initFonts();
        return broker;
    }

    /**
     * The update server's info.xml (target/account-server/update/android/local/www/info.xml, where the splash
     * asks for it): the shipped package's the first time, then as edited; its addresses name this server.
     */
    static File serveInfo(AccountStandInServer account) throws Exception {
        File info = new File("target/account-server/update/android/local/www/info.xml");
        String xml = new String(Files.readAllBytes((info.isFile() ? info : new File("src/main/webdata/www/info.xml")).toPath()), "UTF-8");
        info.getParentFile().mkdirs();
        Files.write(info.toPath(), xml.replaceAll("http://127\\.0\\.0\\.1:\\d+/", account.baseUrl()).getBytes("UTF-8"));
        return info;
    }

    /** Runs the main looper for the given time, letting the links' threads answer in between. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    public static File screenshot(View root, File file) throws Exception {
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println("  web page " + ((WebView) view).getUrl());
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
