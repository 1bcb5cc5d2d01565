/*
 * Checkbox listener that keeps the owning dialog's remark checkbox and input field enabled only
 * while the watched box is checked.
 */
package com.zalravel.android.simple.tool.dialog;

import android.widget.CompoundButton;

class CheckedEnableListener implements CompoundButton.OnCheckedChangeListener {
    final TradeDialog owner;

    CheckedEnableListener(TradeDialog owner){
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both controls always follow the same state, so the input field cannot be edited while
        // its checkbox is disabled.
        if (isChecked) {
            owner.addRemarkCheck.setEnabled(true);
            owner.inputEdit.setEnabled(true);
        } else {
            owner.addRemarkCheck.setEnabled(false);
            owner.inputEdit.setEnabled(false);
        }
    }
}
