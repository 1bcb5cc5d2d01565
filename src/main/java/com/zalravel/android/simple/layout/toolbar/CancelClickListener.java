/*
 * Dialog button that closes the dialog and sets cancelled, which stops ApkDownloadTask's loop
 * after its current chunk.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
	final UpdateDialog owner;
    
    CancelClickListener(UpdateDialog owner)
    {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        this.owner.cancelled = true;
    }
}
