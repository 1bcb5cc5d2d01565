/*
 * Watches the stock code field. On each change it saves the text as a parameter, reloads the inner
 * page when the code is complete or cleared, and then always refreshes the page layout.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.tztEditText;

class StockCodeWatcher implements TextWatcher {
    final TableButtonPage page;
    final tztEditText editText;

    StockCodeWatcher(TableButtonPage page, tztEditText editText) {
        this.page = page;
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int sStart, int sCount, int sAfter) {
    }

    @Override
    public void onTextChanged(CharSequence s, int sStart, int sBefore, int sCount) {
        // Reads the field itself rather than s, so the value used is whatever the field holds when
        // the callback runs.
        String str = editText.getText().toString();
        AppUtil.setParam("PARAM_ZRT_STOCKCODESETTING", str);

        // Reload for a new code of at least six characters, or when the input is empty
        if (str == null || str.length() < 6 || str.equals(page.productCode)) {
            if (AppUtil.isEmpty(str)) {
                page.productCode = str;
                if (page.innerPage != null && page.innerPage instanceof PageView) {
                    page.innerPage.createReq(true);
                }
            }
        } else {
            page.productCode = str;
            if (page.innerPage != null && page.innerPage instanceof PageView) {
                page.innerPage.createReq(true);
            }
        }
        page.RefreshLayout();
    }
}
