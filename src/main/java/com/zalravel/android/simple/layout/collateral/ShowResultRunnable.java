package com.zalravel.android.simple.layout.collateral;

import android.view.View;

class ShowResultRunnable implements Runnable {
    final StockInfoLayout owner;

    ShowResultRunnable(StockInfoLayout owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Both branches hide the code input and hint and show refreshTextView; only mode 1 also
        // shows the result view and clears queryResults.
        owner.queryResultView.setVisibility(
                owner.m_nSelectIndex6 == 1 ? View.VISIBLE : View.GONE);
        if (owner.m_nSelectIndex6 == 1) {
            owner.queryResults = null;
            owner.stockCodeEdit.setVisibility(View.GONE);
            owner.codeHintView.setVisibility(View.GONE);
            owner.refreshTextView.setVisibility(View.VISIBLE);
        } else {
            owner.stockCodeEdit.setVisibility(View.GONE);
            owner.codeHintView.setVisibility(View.GONE);
            owner.refreshTextView.setVisibility(View.VISIBLE);
        }

        try {
            // queryResults was set to null just above in mode 1, so this check is false and the
            // title is always set; any exception here is ignored.
            if (owner.m_nSelectIndex6 == 1 && owner.queryResults != null) {
                owner.DealDialogAction(418, 0, "");
            } else {
                owner.titleView.setText(owner.titleText);
            }
        } catch (Exception e) {

        }
    }
}
