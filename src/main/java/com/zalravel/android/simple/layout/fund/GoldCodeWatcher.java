/*
 * Text watcher that copies the edited text into a LendingTradePage's stockCode on every change.
 * Once the text reaches six characters, it may validate the code, then hides the keyboard and runs
 * applyFieldAction with action 1. The page layout is refreshed after every change except a failed
 * check.
 */
package com.zalravel.android.simple.layout.fund;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.zalravel.android.simple.app.AppUtil;

class GoldCodeWatcher implements TextWatcher {
    private final LendingTradePage owner;
    private final EditText editText;

    GoldCodeWatcher(LendingTradePage owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.stockCode = this.editText.getText().toString();
        if (owner.stockCode.length() >= 6) {
            // Validation runs only for page types that AppUtil.needsCodeCheck accepts. A rejected
            // code opens dialog 941 and returns before RefreshLayout, so the layout keeps its
            // previous state.
            if (AppUtil.needsCodeCheck(owner.pageInfo.pageType)
                    && !AppUtil.isValidCode(this.editText.getText().toString(), false)) {
                owner.startDialog(941, owner.record.dialogTitle, "请输入正确的紫金产品代码!", 1);
                return;
            }
            owner.record.hideKeyboard();
            owner.applyFieldAction(this.editText, 1, "");
        }
        owner.RefreshLayout();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
