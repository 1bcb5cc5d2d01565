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
    public void onClick(View paramView) {

        String str1 = page.accountEdit.getText().toString();
        String str2 = "";
        String str3;
        // Each empty field shows dialog 941 and stops, so the dynamic password request is only
        // sent when both account and password are filled.
        if (AppUtil.isEmpty(str1)) {
            str3 = "请输入交易账号";
            page.startDialog(941, "", str3, 3);
            return;
        }
        str3 = page.passwordEdit.getText().toString();
        if (AppUtil.isEmpty(str3)) {
            str2 = "请输入交易密码";
            page.startDialog(941, "", str2, 3);
            return;
        }
        page.requestDynPwd();
    }
}
