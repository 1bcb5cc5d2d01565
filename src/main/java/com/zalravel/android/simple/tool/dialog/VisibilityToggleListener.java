/*
 * Checkbox listener that shows the given layout while checked and removes it from the layout flow
 * while unchecked.
 */
package com.zalravel.android.simple.tool.dialog;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
    final TradeDialog owner;
    private final LinearLayout layout;

    VisibilityToggleListener(TradeDialog owner, LinearLayout layout){
        this.owner = owner;
        this.layout = layout;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // GONE, unlike INVISIBLE, also frees the space the layout occupied.
        if (isChecked)
            layout.setVisibility(LinearLayout.VISIBLE);
        else
            layout.setVisibility(LinearLayout.GONE);
    }
}
