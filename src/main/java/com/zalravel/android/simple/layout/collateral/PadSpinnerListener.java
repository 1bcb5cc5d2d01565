/*
 * Selection listener that stores the chosen position in m_nSelectIndex2 and clears trade data.
 * When not on a phone, it also passes that position to the pad view group as its tab code.
 */
package com.zalravel.android.simple.layout.collateral;

import android.view.View;
import android.widget.AdapterView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.PadViewGroup;

class PadSpinnerListener implements AdapterView.OnItemSelectedListener {
    final StockInfoLayout owner;

    PadSpinnerListener(StockInfoLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        owner.m_nSelectIndex2 = position;
        owner.ClearTradeData(1, -1, 0);
        // When isPhone is false, the record's view group is cast to PadViewGroup; on a phone, only
        // the index update and the data reset happen.
        if (!AppConfig.config.isPhone) {
            ((PadViewGroup) owner.record.getViewGroup(owner.m_pView))
                    .setTabCode(owner.m_nSelectIndex2);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
