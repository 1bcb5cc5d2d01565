/*
 * Dispatches taps on AssetPage rows by comparing the tapped view with the page's row fields. The
 * personal-assets row stores the "tztmyzichanurl" preference value as PARAM_HTTPSERVER_PARAM and
 * then changes to page 10061. The transfer row picks page 4019 or 2129 from creditMode. The credit
 * row toggles creditMode, relabels itself and reloads the embedded list.
 */
package com.zalravel.android.simple.layout.userstock;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;

class AssetPageClickListener implements View.OnClickListener {
    final AssetPage page;

    AssetPageClickListener(AssetPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            if (view == this.page.personalAssetsRow) {
                AppUtil.setParam("PARAM_HTTPSERVER_PARAM", AppConfig.getPreferences().getValue("tztmyzichanurl", 1));
                this.page.ChangePage(10061, true);
            } else if (view == this.page.transferRow) {
                if (this.page.creditMode) {
                    this.page.ChangePage(4019, true);
                } else {
                    this.page.ChangePage(2129, true);
                }
            } else if (view == this.page.creditRow) {
                // Only indexM 1 may toggle. Any other value shows the no-permission dialog and
                // leaves creditMode and the list unchanged.
                if (this.page.record.indexM != 1) {
                    this.page.startDialog(941, "", "很抱歉，该账户没有融资融券权限！", 3);
                    return;
                }
                // Example: with creditMode false, a tap sets it true, loads list 4009 and relabels
                // the row to switch back; a second tap sets it false and loads 2107 again.
                int stockPageId = 2107;
                if (!this.page.creditMode) {
                    this.page.creditMode = true;
                    stockPageId = 4009;
                    // The row's children are removed first, because createRowView returns a whole
                    // new row; without this, two labels would stack.
                    this.page.creditRow.removeAllViews();
                    this.page.creditRow.addView(this.page.createRowView("切换至普通交易账户"));
                } else {
                    this.page.creditMode = false;
                    this.page.creditRow.removeAllViews();
                    this.page.creditRow.addView(this.page.createRowView("切换至融资融券账户"));
                }
                this.page.loadStockList(stockPageId);
            }
        }
    }
}
