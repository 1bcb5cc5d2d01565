package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the chosen position; the submit reads the flag of that entry of the option list.
 */
class StatusSpinnerListener implements AdapterView.OnItemSelectedListener {
    final CashValueTradePage panel;

    StatusSpinnerListener(CashValueTradePage panel) {
        this.panel = panel;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent != null) {
            this.panel.selectedOptionIndex = position;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
