/*
 * Selection handler for a QueryPanel spinner that stores the position in m_nSelectIndex1 and
 * refills the panel's fields through fillFields. BoundSpinnerListener writes the same index, so
 * whichever listener fired last decides its value.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

class PrimarySpinnerListener implements AdapterView.OnItemSelectedListener {
    private final QueryPanel owner;
    private final Spinner spinner;

    PrimarySpinnerListener(QueryPanel owner, Spinner spinner) {
        this.owner = owner;
        this.spinner = spinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        this.spinner.getSelectedItem().toString();
        owner.m_nSelectIndex1 = pos;
        owner.fillFields();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
