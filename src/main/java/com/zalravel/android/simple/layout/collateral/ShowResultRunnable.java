package com.zalravel.android.simple.layout.collateral;

import android.view.View;

class ShowResultRunnable implements Runnable {
    final StockInfoLayout owner;

    ShowResultRunnable(StockInfoLayout owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Both branches hide the code input and name and show refreshTextView; only mode 1 also
        // shows the serial-number row and clears lshRows.
        owner.liushuihaoLayout.setVisibility(
                owner.m_nSelectIndex6 == 1 ? View.VISIBLE : View.GONE);
        if (owner.m_nSelectIndex6 == 1) {
            owner.lshRows = null;
            owner.stockCodeEdit.setVisibility(View.GONE);
            owner.stockNameView.setVisibility(View.GONE);
            owner.refreshTextView.setVisibility(View.VISIBLE);
        } else {
            owner.stockCodeEdit.setVisibility(View.GONE);
            owner.stockNameView.setVisibility(View.GONE);
            owner.refreshTextView.setVisibility(View.VISIBLE);
        }

        try {
            // lshRows was set to null just above in mode 1, so this check is false and the
            // repay total is always shown; any exception here is ignored.
            if (owner.m_nSelectIndex6 == 1 && owner.lshRows != null) {
                owner.DealDialogAction(418, 0, "");
            } else {
                owner.secondaryView.setText(owner.totalRepayInfo);
            }
        } catch (Exception e) {

        }
    }
}
