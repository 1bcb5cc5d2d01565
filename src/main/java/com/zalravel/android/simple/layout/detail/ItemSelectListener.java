/*
 * Stores the position picked in an adapter view into the owning CardBindPage's m_nSelectIndex1;
 * when the selection is cleared, the last stored position stays as it was.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectListener implements AdapterView.OnItemSelectedListener {
    final CardBindPage owner;

    ItemSelectListener(CardBindPage owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        owner.m_nSelectIndex1 = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
