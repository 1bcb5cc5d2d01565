/*
 * Spinner selection handler for a QueryPanel. It records the chosen position in m_nSelectIndex1
 * and asks the panel to reload a linked spinner, passing the label and index range given at
 * construction plus the unique value at that position.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

class BoundSpinnerListener implements AdapterView.OnItemSelectedListener {
    private final QueryPanel owner;
    private final Spinner spinner;
    private final String label;
    private final int startIndex;
    private final int endIndex;

    BoundSpinnerListener(QueryPanel owner, Spinner spinner, String label, int startIndex, int endIndex) {
        this.owner = owner;
        this.spinner = spinner;
        this.label = label;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        this.spinner.getSelectedItem().toString();
        owner.m_nSelectIndex1 = pos;
        // The position indexes owner.uniqueValues directly, so that array needs at least as many
        // entries as the spinner has items.
        owner.loadLinkedSpinner(this.label, this.startIndex, this.endIndex, owner.uniqueValues[owner.m_nSelectIndex1]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
