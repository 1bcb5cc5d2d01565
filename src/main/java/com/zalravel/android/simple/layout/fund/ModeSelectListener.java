/*
 * Switches TradeLoginPage between two verification rows from a dropdown: position 0 clears
 * m_bSelected and shows the verify-code row, any other position sets it and shows the
 * dynamic-password row, hiding the other row. OrderSubmitClickListener reads m_bSelected to decide
 * which input it checks.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

/**
 * 模式选择下拉框监听
 *
 */
class ModeSelectListener implements AdapterView.OnItemSelectedListener {
    final TradeLoginPage page;

    ModeSelectListener(TradeLoginPage page) {
        this.page = page;
    }

    @Override
    public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {

        // 根据选择的模式设置状态标志（位置为0时为false，其他为true）
        page.m_bSelected = (paramInt != 0);
        if (!page.m_bSelected) {
            page.verifyCodeLayout.setVisibility(View.VISIBLE);
            page.dynPwdLayout.setVisibility(View.GONE);
        } else {
            page.dynPwdLayout.setVisibility(View.VISIBLE);
            page.verifyCodeLayout.setVisibility(View.GONE);
        }
        page.repaint();
    }

    @Override
    public void onNothingSelected(AdapterView<?> paramAdapterView) {
    }
}
