/*
 * Empties the view's stored volume text and pushes that empty string into the volume input.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

class ClearNameTask implements Runnable {
	final SanbanTradeView tradeView;

	ClearNameTask(SanbanTradeView tradeView) {
		this.tradeView = tradeView;
	}

	public void run() {
		this.tradeView.volumeText = "";
		this.tradeView.volumeInput.setText(this.tradeView.volumeText);
	}
}
