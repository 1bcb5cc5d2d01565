/*
 * Downloads an update package over HTTP into a fixed file on external storage for its owning
 * dialog. The owner supplies the URL and a cancel flag. The task reports progress through the
 * owner's progress field and handler message 1, and sends message 2 at end of stream or on error.
 */
package com.zalravel.android.simple.layout.toolbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class ApkDownloadTask implements Runnable
{
    /**
     * Shares downloadUrl, progress and cancelled with this background task, and its handler
     * receives status messages.
     */
    final UpdateDialog owner;
    
    ApkDownloadTask(UpdateDialog owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        try
        {
            URL url = new URL(this.owner.downloadUrl);
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            connection.connect();
            // Scales progress, e.g. 25600 of 51200 bytes gives 50.
            int contentLength = connection.getContentLength();
            InputStream input = connection.getInputStream();
            // Created first because FileOutputStream cannot create missing parent directories.
            File dir = new File("/sdcard/updatekhapk/");

            if (!dir.exists())
            {
                dir.mkdir();
            }

            File apkFile = new File("/sdcard/updatekhapk/kh.apk");
            FileOutputStream output = new FileOutputStream(apkFile);
            byte[] buffer = new byte[1024];
            int total = 0;

            // 读取直到结束或用户取消
            do
            {
                int read = input.read(buffer);
                total += read;
                this.owner.progress = (int)((float)total / contentLength * 100.0F);
                this.owner.handler.sendEmptyMessage(1);

                // Message 2 is sent here in the normal path, so a cancelled download ends without
                // it.
                if (read <= 0)
                {
                    this.owner.handler.sendEmptyMessage(2);
                    break;
                }

                output.write(buffer, 0, read);
            }
            while (!this.owner.cancelled);

            output.close();
            input.close();
            return;
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            // Removes the partial file before reporting, as below.
            new File("/sdcard/updatekhapk/kh.apk").delete();
            this.owner.handler.sendEmptyMessage(2);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // The unfinished package is deleted first, so message 2 closes the dialog and installs nothing.
            new File("/sdcard/updatekhapk/kh.apk").delete();
            this.owner.handler.sendEmptyMessage(2);
        }
    }
}
