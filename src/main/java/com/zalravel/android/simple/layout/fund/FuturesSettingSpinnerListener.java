/*
 * Forwards a spinner selection on a FundConvertBase page to its selectDirection with the chosen
 * position; a null adapter view, or clearing the selection, changes nothing.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

class FuturesSettingSpinnerListener implements AdapterView.OnItemSelectedListener {
    final FundConvertBase page;

    FuturesSettingSpinnerListener(FundConvertBase fundConvertBase) {
        this.page = fundConvertBase;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View arg1, int i, long id) {
        if (adapterView != null) {
            this.page.selectDirection(i);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
