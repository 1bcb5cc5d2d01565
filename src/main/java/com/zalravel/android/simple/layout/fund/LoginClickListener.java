/*
 * Checks that the account and password fields of TradeLoginPage are not empty, showing dialog 941
 * with a prompt for the first empty one, and only when both are filled calls requestDynPwd.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

/**
 * 登录按钮点击处理
 *
 */
class LoginClickListener implements View.OnClickListener {
    final TradeLoginPage page;

    LoginClickListener(TradeLoginPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {

        String account = page.accountEdit.getText().toString();
        if (AppUtil.isEmpty(account)) {
            page.startDialog(941, "", "请输入交易账号", 3);
            return;
        }
        String password = page.passwordEdit.getText().toString();
        if (AppUtil.isEmpty(password)) {
            page.startDialog(941, "", "请输入交易密码", 3);
            return;
        }
        page.requestDynPwd();
    }
}
