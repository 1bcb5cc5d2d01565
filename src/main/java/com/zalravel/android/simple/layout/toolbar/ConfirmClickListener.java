/*
 * Sends taps on the confirm button to the owner's confirmQuery, which checks the range and then
 * publishes it.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final DateRangeLayout2 owner;

    ConfirmClickListener(DateRangeLayout2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.confirmQuery();
    }

}
