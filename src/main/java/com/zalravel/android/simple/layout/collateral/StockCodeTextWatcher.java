/*
 * Text watcher shared by the order view's code, count and price fields; the field it was built
 * with, compared against the owner's fields, decides which branch runs. Code edits are mirrored
 * into the refresh label and set a new code at exactly six digits. Count edits update the stored
 * count text. Price edits first trim extra decimals. Both count and price edits then recompute the
 * total amount.
 */
package com.zalravel.android.simple.layout.collateral;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.tztEditText;

// 代码变化
class StockCodeTextWatcher implements TextWatcher {
    final MarginOrderView layout;
    final tztEditText codeEdit;

    StockCodeTextWatcher(MarginOrderView layout, tztEditText codeEdit) {
        this.layout = layout;
        this.codeEdit = codeEdit;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String strCode = codeEdit.getText().toString();
        // This is an identity comparison: each watcher is bound to one field, so only one branch
        // ever runs for it.
        if (codeEdit == layout.stockCodeEdit) {
            if (layout.refreshTextView != null) {
                layout.refreshTextView.setText(strCode);
            }

            // Non-numeric text such as "60a" is mirrored to the label but neither sets nor clears
            // the code.
            if (AppUtil.isNumber(strCode)) {
                if (strCode.length() >= 6) {// 取6位股票代码
                    // Retyping the current code changes nothing, and neither does text longer than
                    // six digits.
                    if (!strCode.equals(layout.stockCode)) {

                        if (strCode.length() == 6) {// 取6位股票代码
                            layout.setStockCode(strCode);
                        }
                    }
                } else {
                    // Length is below 6 here, so shorter input cancels the pending refresh and
                    // clears the code info.
                    if (strCode.length() < 6) {
                        layout.CancelRefreshStock();
                        layout.ClearCodeInfo();// 没有足够的代码的时候，清空一下代码信息
                    } else {
                        layout.CancelRefreshStock();
                    }
                }
            }
        } else if (codeEdit == layout.countEdit) // 输入的数量
        {
            layout.countText = strCode;
            layout.updateTotalAmount();
        } else if (codeEdit == layout.priceEdit) {
            // The decimal limit is volumeDecimals. With 2, "12.3456" has 4 decimals, fails the
            // check, and is cut by substring(0, 5) to "12.34".
            int iDecimalLength = layout.volumeDecimals;

            // 截掉超出的小数位
            if (strCode.contains(".")
                    && strCode.length() - 1 - strCode.indexOf(".") > iDecimalLength) {
                strCode = strCode.substring(0,
                        iDecimalLength + strCode.indexOf(".") + 1);
                // setText re-enters this watcher with the trimmed text, which then passes the
                // check. The cursor is moved to the end so typing continues after the last digit.
                codeEdit.setText(strCode);
                codeEdit.setSelection(strCode.length());
            }
            layout.updateTotalAmount();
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
