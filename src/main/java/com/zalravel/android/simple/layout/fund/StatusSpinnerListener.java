package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stores the chosen position and refreshes the status field only when the position indexes an
 * entry of the option list.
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
            // Guards against a position outside the list, such as one left over after the list
            // shrank.
            if (this.panel.selectedOptionIndex >= 0 && this.panel.selectedOptionIndex < this.panel.optionList.size()) {
                this.panel.applyFieldAction(this.panel.findViewWithTag("tradetty_dengji_status"), 2, "");
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
