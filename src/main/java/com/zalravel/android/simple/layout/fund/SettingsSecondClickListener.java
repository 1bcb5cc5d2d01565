/*
 * Any click calls raisePrice on the NewShareSubscribePage; the clicked view is not looked at, so a
 * null view still triggers it.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

class SettingsSecondClickListener implements View.OnClickListener {
    final NewShareSubscribePage page;

    SettingsSecondClickListener(NewShareSubscribePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        this.page.raisePrice();
    }
}
