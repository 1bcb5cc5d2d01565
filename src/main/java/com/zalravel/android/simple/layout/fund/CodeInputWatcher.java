/*
 * Text watcher shared by the code and quantity inputs of a BaseTradeView. It tells them apart by
 * comparing the watched field with owner.codeInput and owner.quantityInput. A new valid code of
 * six or more characters resets the selection index and lock flag, builds a request, hides the
 * keyboard and starts the stock refresh. A shorter valid code stops the refresh and clears the
 * code info. Quantity edits only mirror the text into owner.volume.
 */
package com.zalravel.android.simple.layout.fund;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.tztEditText;

class CodeInputWatcher implements TextWatcher {
    private final BaseTradeView owner;
    private final tztEditText text;

    CodeInputWatcher(BaseTradeView owner, tztEditText text) {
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
                // Comparing with owner.stockCode means a code equal to the current one sends no
                // second request. That case only cancels the refresh and returns before
                // RefreshLayout.
                if (content.length() >= 6 && !content.equals(owner.stockCode)) {
                    owner.stockCode = content;
                    owner.m_nSelectIndex1 = 0;
                    owner.isLocked = false;
                    owner.createReq(false);
                    owner.record.hideKeyboard();
                    owner.StartRefreshStock();
                } else if (content.length() >= 6) {
                    owner.CancelRefreshStock();
                    return;
                } else {
                    owner.CancelRefreshStock();
                    owner.ClearCodeInfo();
                }
            }
            // Also reached for text that fails isValidCode; in that case only the name text has
            // changed.
            owner.RefreshLayout();
        } else if (this.text == owner.quantityInput) {
            owner.volume = content;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
