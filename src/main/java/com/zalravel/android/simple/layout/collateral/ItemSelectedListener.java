/*
 * Selection listener that passes every spinner choice, with its arguments unchanged, to the
 * owner's onRepayMethodSelected; clearing the selection is ignored.
 */
package com.zalravel.android.simple.layout.collateral;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final MarginOrderView owner;

    ItemSelectedListener(MarginOrderView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        owner.onRepayMethodSelected(parent, view, position, id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
