/*
 * When a FundTransferPage spinner item is selected, stores the position in m_nSelectIndex1 and
 * then reloads the bank list through loadBanks.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选择器项目监听
 *
 */
class SelectorItemListener implements AdapterView.OnItemSelectedListener {
    final FundTransferPage page;

    SelectorItemListener(FundTransferPage page) {
        this.page = page;
    }

    @Override
    public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {

        page.currencySpinner.getSelectedItem().toString();

        page.m_nSelectIndex1 = paramInt;
        page.loadBanks();
    }

    @Override
    public void onNothingSelected(AdapterView<?> paramAdapterView) {
    }
}
