package com.zalravel.android.simple.net;

import android.content.DialogInterface;

/**
 * Empty click handler, so the button does nothing beyond the dialog's own dismissal.
 */
class NoOpClickListener implements DialogInterface.OnClickListener {
    final ErrorDialogTask owner;

    NoOpClickListener(ErrorDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
