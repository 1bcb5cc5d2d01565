/*
 * The primary action clears the view's requesting flag. Unless the code field's keyboard is shown,
 * it then sends a non-silent request 5173 through a LinkRequest. The secondary action does
 * nothing.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.tool.ActionCallback;

class DelayedQueryCallback implements ActionCallback {
	final SanbanTradeView tradeView;

	DelayedQueryCallback(SanbanTradeView tradeView) {
		this.tradeView = tradeView;
	}

	public void onPrimary() {
		this.tradeView.requesting = false;
		if (!this.tradeView.stockCodeInput.isKeyboardShown()) {
			LinkRequest request = new LinkRequest(5173, 1, this.tradeView.m_pLayoutBase);
			request.silent = false;
			request.finishRequest();
		}
	}

	public void onSecondary() {
	}
}
