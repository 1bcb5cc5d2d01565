/*
 * Records which account type or branch was picked on TradeLoginPage, matching the source spinner
 * by hash code, then refreshes the layout.
 */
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
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // 根据选择的项进行相应的处理
        // 处理账户类型选择
        if ((page.accountTypeSpinner != null) || (page.branchSpinner != null)) {
            if ((page.accountTypeSpinner != null) && (parent.hashCode() == page.accountTypeSpinner.hashCode())) {
                page.accountTypeIndex = position;
                // A row with more than six columns supplies its value at index 5 as cachedAccount;
                // shorter rows leave the previous cachedAccount in place.
                if ((page.accountTypeRows != null) && (page.accountTypeRows[position].length > 6)) {
                    page.cachedAccount = page.accountTypeRows[position][5];
                }
            } else if ((page.branchSpinner != null) && (parent.hashCode() == page.branchSpinner.hashCode())) {
                // Branch position 0 gives branchIndex -1, which every later branchIndex check treats
                // as no branch.
                page.branchIndex = (position - 1);
            }
        }
        // The refresh also runs when neither spinner matches.
        page.RefreshLayout();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
