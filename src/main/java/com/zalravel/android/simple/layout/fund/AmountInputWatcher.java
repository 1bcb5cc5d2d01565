/*
 * Watches one of FundTransferPage's two password fields and keeps it limited to text that
 * AppUtil.isValidInput accepts. Each change is checked against the field this watcher was built
 * for: an accepted or empty value is saved on the page, a rejected one is replaced by the last
 * saved value, and the page layout is refreshed.
 */
package com.zalravel.android.simple.layout.fund;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.tztEditText;

/**
 * 密码输入框文本变化监听器
 *
 */
class AmountInputWatcher implements TextWatcher {
    final FundTransferPage page;
    final tztEditText input;

    AmountInputWatcher(FundTransferPage page, tztEditText input) {
        this.page = page;
        this.input = input;
    }

    @Override
    public void afterTextChanged(Editable paramEditable) {
    }

    @Override
    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {

        // 获取当前输入框的文本值
        String str = this.input.getText().toString();

        // 根据当前输入框更新对应的密码字段
        // 输入不合法时恢复为之前的有效值
        if (this.input == page.bankPasswordEdit) {
            // Empty text is always accepted and saved, so clearing the field is never reverted.
            if (!AppUtil.isEmpty(str) && !AppUtil.isValidInput(str)) {
                // 输入不合法，恢复到之前的有效值
                page.bankPasswordEdit.setText(page.hintText);
            } else {
                // 保存当前有效值
                page.hintText = str;
            }
        } else if (this.input == page.fundPasswordEdit) {
            if (!AppUtil.isEmpty(str) && !AppUtil.isValidInput(str)) {
                // noticeText holds the last accepted fund password in the same way.
                page.fundPasswordEdit.setText(page.noticeText);
            } else {
                // 保存当前有效值
                page.noticeText = str;
            }
        }

        // The refresh runs on every change, including one that was rejected.
        page.RefreshLayout();
    }
}
