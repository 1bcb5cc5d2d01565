/*
 * Forwards every non-null click to the page's handleSpinnerAction with action 1 and empty content,
 * so clicking a view with a spinner tag refills and reselects it from the saved settings.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

class FuturesSettingViewClickListener implements View.OnClickListener {
    final FuturesSettingView page;

    FuturesSettingViewClickListener(FuturesSettingView futuresSettingView) {
        this.page = futuresSettingView;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            this.page.handleSpinnerAction(view, 1, "");
        }
    }
}
