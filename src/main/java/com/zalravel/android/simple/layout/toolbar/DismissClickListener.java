/*
 * Dialog button handler that only dismisses its dialog and does not touch any download state.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener
{
    final UpdateDialog owner;
    
    DismissClickListener(UpdateDialog owner)
    {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
