/*
 * Adapter that forwards every spinner selection unchanged to RepayView.onModeItemSelected, so the
 * view's own method decides what each position means. Clearing the selection is ignored.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

class ListItemSelectListener implements AdapterView.OnItemSelectedListener {
    private final RepayView owner;

    ListItemSelectListener(RepayView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        owner.onModeItemSelected(parent, view, pos, id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
