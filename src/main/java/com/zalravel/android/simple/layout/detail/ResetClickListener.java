package com.zalravel.android.simple.layout.detail;

import android.view.View;

class ResetClickListener implements View.OnClickListener
{
    final UserStockPage dialog;

    ResetClickListener(UserStockPage dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // Sync mode is left as it is; confirms the sync with code 1521.
        this.dialog.confirmSync(1521);
    }
}
