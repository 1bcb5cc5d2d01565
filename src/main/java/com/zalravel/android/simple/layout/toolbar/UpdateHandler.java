/*
 * Turns ApkDownloadTask's messages into UI work. Message 1 copies the shared progress field into
 * the bar. Message 2 closes the dialog, then installs the downloaded APK.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler
{
    final UpdateDialog owner;
    
    UpdateHandler(UpdateDialog owner)
    {
        this.owner = owner;
    }

    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 1:
                this.owner.progressBar.setProgress(this.owner.progress);
                break;

            // Any other message code is ignored.
            case 2:
                this.owner.dialog.dismiss();
                this.owner.installApk();
        }
    }
}
