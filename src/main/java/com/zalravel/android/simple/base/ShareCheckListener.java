package com.zalravel.android.simple.base;

import android.widget.CompoundButton;

import com.zalravel.android.simple.app.AppConfig;

/**
 * The share box of the share dialog: stores the choice, and the remark can be added only while
 * sharing.
 */
class ShareCheckListener implements CompoundButton.OnCheckedChangeListener {
    final StockDialog owner;

    ShareCheckListener(StockDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        AppConfig.getInstance().caogenShare = checked;
        if (owner.addRemarkBox != null) {
            owner.addRemarkBox.setEnabled(checked);
        }
        if (owner.remarkEdit != null) {
            owner.remarkEdit.setEnabled(checked);
        }
    }
}
