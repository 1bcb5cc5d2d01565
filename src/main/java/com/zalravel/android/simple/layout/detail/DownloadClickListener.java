package com.zalravel.android.simple.layout.detail;

import android.view.View;

class DownloadClickListener implements View.OnClickListener
{
    final UserStockPage page;

    DownloadClickListener(UserStockPage page)
    {
        this.page = page;
    }

    @Override
    public void onClick(View v)
    {
        // Sync mode is cleared before confirming the download with code 1520.
        this.page.syncMode = false;
        this.page.confirmDownload(1520);
    }
}
