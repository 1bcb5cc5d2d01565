/*
 * Watches a code edit box on a FuturesSettingView and reacts to each text change by the length of
 * the typed code: a new six-character code starts the page's spinner handling for that box, and a
 * partial code clears the page's code data.
 */
package com.zalravel.android.simple.layout.fund;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.base.tztEditText;

class CodeTextWatcher3 implements TextWatcher {
    final FuturesSettingView page;
    final tztEditText mytoken;

    CodeTextWatcher3(FuturesSettingView futuresSettingView, tztEditText tztedittext) {
        this.page = futuresSettingView;
        this.mytoken = tztedittext;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.mytoken != null) {
            String sCode = this.mytoken.getText().toString();
            // Example: typing a fifth character gives length 5, so ClearCodeInfo runs; the sixth
            // gives length 6 and, unless it equals page.code, handleSpinnerAction runs with action
            // 1; emptying the box does nothing.
            if (sCode == null || sCode.length() != 6 || sCode.equals(this.page.code)) {
                if (sCode.length() > 0 && sCode.length() < 6) {
                    this.page.ClearCodeInfo();
                }
            } else {
                this.page.handleSpinnerAction(this.mytoken, 1, "");
            }
        }
    }
}
