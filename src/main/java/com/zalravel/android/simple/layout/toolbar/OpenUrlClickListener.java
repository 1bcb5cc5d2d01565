/*
 * Dialog button that closes the dialog, then gives the captured URL to UpdateDialog.startDownload
 * so the download begins.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.content.DialogInterface;

/**
 * 点击后开始下载的按钮监听
 *
 */
class OpenUrlClickListener implements DialogInterface.OnClickListener
{
	final UpdateDialog owner;
    final String url;
    
    OpenUrlClickListener(UpdateDialog owner, String url)
    {
        this.owner = owner;
        this.url = url;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        this.owner.startDownload(this.url);
    }
}
