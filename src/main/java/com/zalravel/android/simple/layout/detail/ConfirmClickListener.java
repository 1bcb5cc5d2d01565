package com.zalravel.android.simple.layout.detail;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener
{
    final UserStockPage dialog;

    ConfirmClickListener(UserStockPage dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // Sync mode is cleared before confirming the download with code 1520.
        this.dialog.syncMode = false;
        this.dialog.confirmDownload(1520);
    }
}
