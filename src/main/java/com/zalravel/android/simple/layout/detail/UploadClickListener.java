package com.zalravel.android.simple.layout.detail;

import android.view.View;

class UploadClickListener implements View.OnClickListener
{
    final UserStockPage page;

    UploadClickListener(UserStockPage page)
    {
        this.page = page;
    }

    @Override
    public void onClick(View v)
    {
        // Sync mode is cleared before confirming the upload with code 1519.
        this.page.syncMode = false;
        this.page.confirmUpload(1519);
    }
}
