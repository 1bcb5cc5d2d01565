/*
 * Sets the layout's fund view to fundValueText passed through formatValue with 2, run on the UI
 * thread.
 */
package com.zalravel.android.simple.layout.collateral;

class ContractTextUpdater implements Runnable {
    final ContractLayout outer;

    ContractTextUpdater(ContractLayout layout) {
        outer = layout;
    }

    @Override
    public void run() {
        outer.fundValueView.setText(outer.formatValue(outer.fundValueText, 2));
    }
}
