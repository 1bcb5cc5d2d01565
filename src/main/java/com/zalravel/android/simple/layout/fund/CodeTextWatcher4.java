/*
 * Text watcher for a TradeEntryView that acts only when the watched field is owner.codeInput,
 * mirroring its text into nameText. A valid code is stored as stockCode at any length. At six or
 * more characters it also clears holdingAmount and pendingName, builds a request, hides the
 * keyboard and starts the refresh. Shorter valid codes stop the refresh and clear the code info.
 * An invalid code of six or more characters opens dialog 941 and returns without relayout, while
 * shorter invalid text just clears the code info.
 */
package com.zalravel.android.simple.layout.fund;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.tztEditText;

class CodeTextWatcher4 implements TextWatcher {
    private final TradeEntryView owner;
    private final tztEditText text;

    CodeTextWatcher4(TradeEntryView owner, tztEditText text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String content = this.text.getText().toString();
        if (this.text == owner.codeInput) {
            if (owner.nameText != null) {
                owner.nameText.setText(content);
            }
            if (AppUtil.isValidCode(content)) {
                // There is no same-code check here, so every valid keystroke overwrites stockCode.
                // Re-entering a full code starts the refresh again.
                owner.stockCode = content;
                if (content.length() >= 6) {
                    owner.isLocked = false;
                    owner.createReq(false);
                    owner.record.hideKeyboard();
                    // Both values are emptied before StartRefreshStock, so nothing kept from the
                    // previous code remains in them when the new refresh begins.
                    owner.holdingAmount = "";
                    owner.pendingName = "";
                    owner.StartRefreshStock();
                } else if (content.length() >= 6) {
                    return;
                } else {
                    owner.CancelRefreshStock();
                    owner.ClearCodeInfo();
                }
            } else if (content.length() >= 6) {
                owner.startDialog(941, owner.record.dialogTitle, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u4ee3\u7801!", 1);
                return;
            } else {
                owner.ClearCodeInfo();
            }
            owner.RefreshLayout();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
