/*
 * Flips the shared record.flagDC flag on click, then relabels the page's toggle button and
 * repaints its chart to match.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

class RevokeToggleListener implements View.OnClickListener {
    final EntrustDatePage page;

    RevokeToggleListener(EntrustDatePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.record.flagDC = !page.record.flagDC;
        page.refreshRevokeButton();
        page.gridView.repaint();
    }
}
