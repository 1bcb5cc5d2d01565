/*
 * Stores the position chosen in the owning StockPage's creditAccountSpinner in its
 * m_nSelectIndex1; clearing the selection changes nothing.
 */
package com.zalravel.android.simple.layout.collateral;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final StockPage outer;
    SpinnerSelectListener(StockPage outer){ this.outer = outer; }
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String selected = outer.creditAccountSpinner.getSelectedItem().toString();
        // It is the position that is kept, not the item's text, so m_nSelectIndex1 follows the
        // spinner's item order.
        outer.m_nSelectIndex1 = position;
    }
    public void onNothingSelected(AdapterView<?> parent) {}
}
