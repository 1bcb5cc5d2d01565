package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

/**
 * 下拉框选择监听
 *
 */
class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final TradeLoginPage page;

    SpinnerSelectListener(TradeLoginPage page) {
        this.page = page;
    }

    @Override
    public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {

        // 根据选择的项进行相应的处理
        // 处理账户类型选择
        if ((page.accountTypeSpinner != null) || (page.branchSpinner != null)) {
            if ((page.accountTypeSpinner != null) && (paramAdapterView.hashCode() == page.accountTypeSpinner.hashCode())) {
                page.defaultIndex = paramInt;
                // Only rows with more than 6 columns supply column 5 as the cached account.
                if ((page.accountTypeRows != null) && (page.accountTypeRows[paramInt].length > 6)) {
                    page.cachedAccount = page.accountTypeRows[paramInt][5];
                }
            } else if ((page.branchSpinner != null) && (paramAdapterView.hashCode() == page.branchSpinner.hashCode())) {
                // Branch position 0 gives quoteIndex -1, which every later quoteIndex check treats
                // as no branch.
                page.quoteIndex = (paramInt - 1);
            }
        }
        page.RefreshLayout();
    }

    @Override
    public void onNothingSelected(AdapterView<?> paramAdapterView) {
    }
}
