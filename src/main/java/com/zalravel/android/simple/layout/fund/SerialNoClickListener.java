/*
 * Click handler that lets the user pick a serial number on a RepayView. Repeat clicks on a
 * tztTextView are ignored. When records are loaded, the first column of each record is listed in
 * StockDialog 950. Otherwise LinkRequest 445 is issued with the RepayView as owner.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.StockDialog;
import com.zalravel.android.simple.tool.tztTextView;

class SerialNoClickListener implements View.OnClickListener {
    private final RepayView owner;

    SerialNoClickListener(RepayView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (view instanceof tztTextView) {
            if (((tztTextView) view).isRepeatClick()) {
                return;
            }
        }
        // A null or empty records list falls through to the request below instead of opening an
        // empty dialog.
        if (owner.records != null && owner.records.size() > 0) {
            String[] options = new String[owner.records.size()];
            for (int i = 0; i < owner.records.size(); i++) {
                options[i] = owner.records.get(i)[0];
            }
            new StockDialog(AppConfig.activity, owner.m_pLayoutBase, 950, "选择流水号", options);
            owner.resetDialog();
            return;
        }

        LinkRequest linkRequest = new LinkRequest(445, 1, owner, 1);
        if (linkRequest != null) {
            // The request is marked not silent before finishRequest is called.
            linkRequest.silent = false;
            linkRequest.finishRequest();
        }
    }
}
