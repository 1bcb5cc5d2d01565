/*
 * On any item selection, asks the FuturesSettingView to rerun its spinner handling with action 1
 * on the view it finds by an empty tag; the selected position itself is not passed on.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

class FuturesSettingSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final FuturesSettingView page;

    FuturesSettingSpinnerSelectListener(FuturesSettingView futuresSettingView) {
        this.page = futuresSettingView;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View arg1, int i, long arg3) {
        if (adapterView != null) {
            // If no view carries that tag, findViewWithTag returns null and handleSpinnerAction
            // then does nothing.
            this.page.handleSpinnerAction(this.page.findViewWithTag(""), 1, "");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
