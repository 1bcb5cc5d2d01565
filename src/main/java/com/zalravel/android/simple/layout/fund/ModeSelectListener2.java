/*
 * Selection handler for a TradeEntryView's mode spinner that stores the position in
 * m_nSelectIndex2, the index OrderSubmitListener later reads. In trade modes 0 and 2 it clears
 * trade data locally. In any other mode it sends a request of type 1 instead. On non-phone layouts
 * it also passes the index to the enclosing PadViewGroup as its tab code.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.PadViewGroup;

class ModeSelectListener2 implements AdapterView.OnItemSelectedListener {
    private final TradeEntryView owner;

    ModeSelectListener2(TradeEntryView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        owner.m_nSelectIndex2 = pos;
        if (AppConfig.config.tradeMode == 0 || AppConfig.config.tradeMode == 2) {
            owner.ClearTradeData(1, -1, 0);
        } else {
            owner.sendRequestByType(1);
        }
        if (!AppConfig.config.isPhone) {
            // The cast requires record.getViewGroup to return a PadViewGroup whenever the layout
            // is not a phone layout.
            PadViewGroup padViewGroup = (PadViewGroup) owner.record.getViewGroup(owner.m_pView);
            padViewGroup.setTabCode(owner.m_nSelectIndex2);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
