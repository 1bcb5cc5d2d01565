/*
 * Shows the given layout while the compound button is checked and hides it otherwise, so the
 * layout follows the check state on every change.
 */
package com.zalravel.android.simple.base;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
    final StockDialog owner;
    private final LinearLayout layout;

    VisibilityToggleListener(StockDialog owner, LinearLayout layout) {
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        if (checked) {
            layout.setVisibility(View.VISIBLE);
        } else {
            // GONE, unlike INVISIBLE, also frees the layout's space.
            layout.setVisibility(View.GONE);
        }
    }
}
