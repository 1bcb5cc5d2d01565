/*
 * On each selection from a non-null adapter view, stores the chosen position as the
 * NewShareSubscribePage's shareholderIndex; clearing the selection leaves that index unchanged.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

class SettingsSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final NewShareSubscribePage page;

    SettingsSpinnerSelectListener(NewShareSubscribePage page) {
        this.page = page;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View arg1, int i, long arg3) {
        if (adapterView != null) {
            this.page.shareholderIndex = i;
            switch (this.page.pageInfo.pageType) {
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
