/*
 * Keeps TradeLoginPage's trade password and communication password fields limited to text accepted
 * by AppUtil.isValidInput, but only for broker ids 2700 and 2702; other brokers get neither the
 * check nor the layout refresh. An accepted or empty value is saved on the page, and a rejected
 * one is replaced by the last saved value.
 */
package com.zalravel.android.simple.layout.fund;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.tztEditText;

/**
 * 密码输入框文本变化监听器
 * 输入不合法时恢复为上一次的合法内容
 *
 */
class PriceInputWatcher implements TextWatcher {
    final TradeLoginPage page;
    final tztEditText input;

    PriceInputWatcher(TradeLoginPage page, tztEditText input) {
        this.page = page;
        this.input = input;
    }

    @Override
    public void afterTextChanged(Editable paramEditable) {
    }

    @Override
    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    /**
     * 在文本变化时验证输入内容
     */
    @Override
    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        if ((AppConfig.config.brokerId == 2700) || (AppConfig.config.brokerId == 2702)) {
            // 获取当前输入框的文本
            String str = this.input.getText().toString();

            // 验证输入是否合法
            if (this.input == page.passwordEdit) {
                // Empty text always counts as accepted, so the field can be cleared.
                if (AppUtil.isEmpty(str) || AppUtil.isValidInput(str)) {
                    page.savedPassword = str; // 保存合法密码
                } else {
                    // 恢复之前的合法密码
                    page.passwordEdit.setText(page.savedPassword);
                }
            } else if (this.input == page.commPwdEdit) {
                if (AppUtil.isEmpty(str) || AppUtil.isValidInput(str)) {
                    // The communication password's last accepted value is kept in
                    // savedAccountName.
                    page.savedAccountName = str; // 保存合法通讯密码
                } else {
                    // 恢复之前的合法通讯密码
                    page.commPwdEdit.setText(page.savedAccountName);
                }
            }

            // The refresh runs after every change for those two brokers, whether the text was
            // accepted or not.
            page.RefreshLayout(); // 刷新布局
        }
    }
}
