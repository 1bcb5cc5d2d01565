/*
 * Resets the intention-order state of a SanbanTradeView when run. It zeroes the selection index,
 * drops the grid data and blanks the three agreement strings. It then empties the matching edit
 * fields and returns the spinner to its hint text in the hint color.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

class ClearFieldsTask implements Runnable {
	final SanbanTradeView tradeView;

	ClearFieldsTask(SanbanTradeView tradeView) {
		this.tradeView = tradeView;
	}

	public void run() {
		this.tradeView.m_nSelectIndex3 = 0;
		this.tradeView.gridData = null;
		this.tradeView.conferNo = "";
		this.tradeView.oppSeatNo = "";
		this.tradeView.counterShareholder = "";
		// Each view is checked for null, so the task also runs when a field was never created.
		if (this.tradeView.edYuedingxuhao != null)
            this.tradeView.edYuedingxuhao.setText("");
		if (this.tradeView.edDuifangxiwei != null)
            this.tradeView.edDuifangxiwei.setText("");
		if (this.tradeView.edDuifanggudong != null)
            this.tradeView.edDuifanggudong.setText("");
		if (this.tradeView.intentionSpinner != null) {
            this.tradeView.intentionSpinner.setHint(" 点击选择意向单");
            this.tradeView.intentionSpinner.setTextColor(this.tradeView.hintColor);
		}
	}
}
