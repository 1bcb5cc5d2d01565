/*
 * Copies the checkbox state into m_bSelected and, when dynPwdLayout exists, shows that layout when
 * checked and hides it when unchecked.
 */
package com.zalravel.android.simple.layout.fund;

import android.widget.CompoundButton;

/**
 * 切换动态口令布局显示的选择框
 *
 */
class VisibilityCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TradeLoginPage page;

    VisibilityCheckListener(TradeLoginPage page) {
        this.page = page;
    }

    @Override
    public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {

        page.m_bSelected = paramBoolean;
        if (page.dynPwdLayout != null) {
            // 根据复选框状态切换动态密码布局的可见性
            int visibility = page.m_bSelected ? 0 : 8;
            page.dynPwdLayout.setVisibility(visibility);
        }
    }
}
