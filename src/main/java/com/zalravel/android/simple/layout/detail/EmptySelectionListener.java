/*
 * Selection listener with empty callbacks, so selecting or clearing a row in EntrustDatePage's
 * list does nothing; it only keeps the page passed in.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;
import android.widget.AdapterView;

class EmptySelectionListener implements AdapterView.OnItemSelectedListener {
    final EntrustDatePage page;

    EmptySelectionListener(EntrustDatePage page) {
        this.page = page;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) { }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }
}
