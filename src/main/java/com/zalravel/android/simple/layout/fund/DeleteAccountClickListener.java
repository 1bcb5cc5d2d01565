/*
 * Handles the delete-account button: unless m_bHaveSending is set, it shows an error when the
 * account text is empty, or else hides the keyboard and sends a request through createReq with
 * loginStep 2.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

/**
 * 账户删除按钮点击处理
 *
 */
class DeleteAccountClickListener implements View.OnClickListener {
    final TradeLoginPage page;

    DeleteAccountClickListener(TradeLoginPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View paramView) {

        if (!page.m_bHaveSending) {
            String str = page.accountText.getText().toString();
            if (str.equals("")) {
                page.showErrorMessage("没有可删除的交易账号!", 0);
            } else {
                page.record.hideKeyboard();
                // Step 2 is set before createReq, whereas the login submit sets step 1 through the
                // same call.
                page.loginStep = 2;
                page.createReq(false);
            }
        }
    }
}
