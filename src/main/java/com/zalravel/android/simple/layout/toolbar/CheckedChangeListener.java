/*
 * Writes the checkbox state to the PARAM_ZRT_ZANQIHEYUESETTING parameter as "1" or "0". If the
 * owner's inner page is a ListTableView, it then asks that page to build a fresh request with
 * createReq(true).
 */
package com.zalravel.android.simple.layout.toolbar;

import android.widget.CompoundButton;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.ListTableView;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final TableButtonPage owner;

    CheckedChangeListener(TableButtonPage owner) {
        this.owner = owner;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppUtil.setParam("PARAM_ZRT_ZANQIHEYUESETTING", isChecked ? "1" : "0");
        if ((this.owner.innerPage != null) && ((this.owner.innerPage instanceof ListTableView))) {
            ((ListTableView) this.owner.innerPage).createReq(true);
        }
    }
}
