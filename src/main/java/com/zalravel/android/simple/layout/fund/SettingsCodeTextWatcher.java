/*
 * After each edit of a code box on a NewShareSubscribePage, stores a code of six or more
 * characters on the page, resets its record and runs applyViewAction on the box, then refreshes
 * the page layout in every case.
 */
package com.zalravel.android.simple.layout.fund;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class SettingsCodeTextWatcher implements TextWatcher {
    final EditText codeEdit;
    final NewShareSubscribePage page;

    SettingsCodeTextWatcher(NewShareSubscribePage newShareSubscribePage, EditText editText) {
        this.page = newShareSubscribePage;
        this.codeEdit = editText;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String sCode = this.codeEdit.getText().toString();
        // Shorter input only refreshes the layout and leaves stockCode as it was; each further
        // keystroke past six characters repeats the store, reset and action.
        if (sCode.length() >= 6) {
            this.page.stockCode = sCode;
            this.page.record.resetState();
            this.page.applyViewAction(this.codeEdit, 1, "");
        }
        this.page.RefreshLayout();
    }
}
