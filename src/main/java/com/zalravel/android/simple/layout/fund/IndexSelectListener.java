/*
 * Selection handler that stores the chosen spinner position in a QueryPanel's optionIndex and does
 * nothing else. Clearing the selection keeps the old index.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

class IndexSelectListener implements AdapterView.OnItemSelectedListener {
    private final QueryPanel owner;

    IndexSelectListener(QueryPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        owner.optionIndex = pos;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
