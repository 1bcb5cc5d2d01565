/*
 * Adapter that forwards every spinner selection unchanged to BaseTradeView.onSpinnerItemSelected,
 * so the view's own method decides what each position means. Clearing the selection is ignored.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectListener3 implements AdapterView.OnItemSelectedListener {
    private final BaseTradeView owner;

    ItemSelectListener3(BaseTradeView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        owner.onSpinnerItemSelected(parent, v, position, id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
