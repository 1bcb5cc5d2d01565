/*
 * Records the position the user picks in the owner's credit account spinner by storing it in
 * m_nSelectIndex1.
 */
package com.zalravel.android.simple.layout.collateral;

import android.view.View;
import android.widget.AdapterView;

class AccountSpinnerListener implements AdapterView.OnItemSelectedListener {
    final StockInfoLayout owner;

    AccountSpinnerListener(StockInfoLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        owner.creditAccountSpinner.getSelectedItem().toString();
        // Position is the zero-based adapter index. onNothingSelected does nothing, so clearing
        // the selection keeps the last stored index.
        owner.m_nSelectIndex1 = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
