package com.jalvirex.mobile.account;

import static org.junit.Assert.assertTrue;

import com.jalvirex.mobile.account.activitys.StartActivity;
import com.jalvirex.stub.AccountStandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * Like StartActivityTest, in its own class (the splash keeps the update address in a static): the installed
 * web package is page version 9 and the server offers 10, in a zip that lists its files without directory entries.
 */
@RunWith(RobolectricTestRunner.class)
public class PageUpdateTest {

    @Test
    public void updatesPageVersion9To10FromZipWithoutDirectoryEntries() throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        new File(files, "www").mkdirs();
        new FileOutputStream(new File(files, "www/info.xml")).write(StartActivityTest.info("http://127.0.0.1/", 9, "old").getBytes("UTF-8"));
        AccountStandInServer server = StartActivityTest.serve(new File(RuntimeEnvironment.getApplication().getCacheDir(), "server"), 10);
        try {
            StartActivityTest.runSplash(Robolectric.buildActivity(StartActivity.class).setup().get());
        } finally {
            server.stop();
        }
        File page = new File(files, "www/pages/home/index.html");
        assertTrue(new String(Files.readAllBytes(page.toPath()), "UTF-8").contains("version 10"));
    }
}
