/*
 * Passes each non-null clicked view to the NewShareSubscribePage's applyViewAction with action 1
 * and empty content; a null view is ignored.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

class SettingsButtonClickListener implements View.OnClickListener {
    final NewShareSubscribePage page;

    SettingsButtonClickListener(NewShareSubscribePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            this.page.applyViewAction(v, 1, "");
        }
    }
}
