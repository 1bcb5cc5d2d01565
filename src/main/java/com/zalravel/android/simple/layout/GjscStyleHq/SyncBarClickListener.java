/*
 * Forwards every click on the login sync bar to the page's createHeaderRow.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.view.View;

class SyncBarClickListener implements View.OnClickListener {
	final LocalStockSyncPage page;

	SyncBarClickListener(LocalStockSyncPage page) {
		this.page = page;
	}

	public void onClick(View view) {
		this.page.createHeaderRow();
	}
}
