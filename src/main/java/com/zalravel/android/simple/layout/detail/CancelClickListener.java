package com.zalravel.android.simple.layout.detail;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
    final UserStockPage dialog;

    CancelClickListener(UserStockPage dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // Sync mode is cleared before confirming the upload with code 1519.
        this.dialog.syncMode = false;
        this.dialog.confirmUpload(1519);
    }
}
