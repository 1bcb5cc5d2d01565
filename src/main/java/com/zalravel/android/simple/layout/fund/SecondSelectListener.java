/*
 * Selection handler for a TradeEntryView's commonAccountSpinner that records the chosen position
 * in m_nSelectIndex3 and does nothing more. Clearing the selection keeps the last index.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

class SecondSelectListener implements AdapterView.OnItemSelectedListener {
    private final TradeEntryView owner;

    SecondSelectListener(TradeEntryView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        owner.commonAccountSpinner.getSelectedItem().toString();
        owner.m_nSelectIndex3 = pos;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
