package com.zalravel.android.simple.base;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The number edit of dialog 929: leading zeros are dropped, so "007" becomes "7".
 */
class NumberInputWatcher implements TextWatcher {
    final StockDialog owner;

    NumberInputWatcher(StockDialog owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int zeros = 0;
        while (zeros < s.length() - 1 && s.charAt(zeros) == '0') {
            zeros++;
        }
        if (zeros > 0) {
            s.delete(0, zeros);
        }
    }
}
