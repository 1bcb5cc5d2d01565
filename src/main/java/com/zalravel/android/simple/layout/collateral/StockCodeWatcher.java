/*
 * Text watcher for the info layout's code field. Six or more digits start a fresh lookup; fewer
 * digits cancel the refresh and clear the code info. The layout is then redrawn. The stock name,
 * market number, last price and previous close are reset before the request, so values from the
 * old code are not shown.
 */
package com.zalravel.android.simple.layout.collateral;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.tztEditText;

// 代码变化
class StockCodeWatcher implements TextWatcher {
    final StockInfoLayout layout;
    final tztEditText codeEdit;

    StockCodeWatcher(StockInfoLayout layout, tztEditText codeEdit) {
        this.layout = layout;
        this.codeEdit = codeEdit;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String strCode = codeEdit.getText().toString();
        // Acts only when bound to the layout's code field; edits in any other field are ignored.
        if (codeEdit == layout.stockCodeEdit) {
            if (layout.refreshTextView != null) {
                layout.refreshTextView.setText(strCode);
            }

            if (AppUtil.isNumber(strCode)) {
                // Any length of 6 or more triggers a new lookup here, even when the code has not
                // changed.
                if (strCode.length() >= 6) {// 取6位股票代码
                    layout.stockCode = strCode;
                    layout.stockName = "";
                    layout.marketNo = "";
                    layout.refreshBlocked = false;
                    // refreshBlocked is cleared before createReq(false), so the request is not
                    // sent in its blocked form.
                    layout.createReq(false);
                    layout.record.hideKeyboard();
                    layout.lastPrice = "";
                    layout.prevClose = "";
                    layout.StartRefreshStock();
                } else {
                    if (strCode.length() < 6) {
                        layout.CancelRefreshStock();
                        layout.ClearCodeInfo();// 没有足够的代码的时候，清空一下代码信息
                    } else {
                        return;
                    }
                }
            }
            // Also reached for non-numeric text, which only updates the label before the redraw.
            layout.RefreshLayout();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
