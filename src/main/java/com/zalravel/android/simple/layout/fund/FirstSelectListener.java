/*
 * Selection handler for a TradeEntryView's stockAccountSpinner that only records the chosen
 * position in m_nSelectIndex1. It sends no request, and clearing the selection leaves the last
 * index in place.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

class FirstSelectListener implements AdapterView.OnItemSelectedListener {
    private final TradeEntryView owner;

    FirstSelectListener(TradeEntryView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        owner.stockAccountSpinner.getSelectedItem().toString();
        owner.m_nSelectIndex1 = pos;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
