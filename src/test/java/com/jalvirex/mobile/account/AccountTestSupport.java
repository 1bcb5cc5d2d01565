package com.jalvirex.mobile.account;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalvirex.adf.config.LicenseConfig;
import com.jalvirex.stub.AccountStandInServer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

/** Starts the stand-in server on a free port and points the module's settings at it. */
public final class AccountTestSupport {

    private AccountTestSupport() {
    }

    public static AccountStandInServer startServer(File root) throws IOException {
        AccountStandInServer server = new AccountStandInServer(root);
        server.start();
        String base = server.baseUrl();
        LicenseConfig.setValue("system", "VIDEO_SERVER_URL", base + "video");
        LicenseConfig.setValue("system", "UPDATE_FILE_ADDRESS", base + "update/");
        LicenseConfig.setValue("system", "INTERNET_CHECK_URL", base + "cityjson");
        LicenseConfig.setValue("system", "PUBLIC_IP_URL", base + "cityjson");
        LicenseConfig.setValue("business", "SERVICE_SERVER", base + "service");
        return server;
    }

    /** Runs the main looper (and its clock, by step ms) until the condition holds. */
    public static void idleUntil(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
