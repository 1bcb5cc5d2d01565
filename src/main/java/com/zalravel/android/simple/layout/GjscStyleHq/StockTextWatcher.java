/*
 * Watches one of the owner's three inputs and reacts according to which one it is. For the stock
 * code, a complete new code is stored and starts a request and a stock refresh, while a shorter
 * code clears the code info. For volume it recalculates the cost; for price it first trims extra
 * decimals and then recalculates. After any volume edit, it also unchecks the three position
 * radios.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.tool.Logger;

class StockTextWatcher implements TextWatcher {
    final BuySellTradeView owner;
    final tztEditText editText;

    StockTextWatcher(BuySellTradeView owner, tztEditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String trimmed;
        if (this.editText == owner.stockCodeInput) {
            String code = this.editText.getText().toString();
            Logger.log("SetTextChanged", "STOCK.str=" + code + ";m_sStockCode=" + owner.stockCode);
            // Normalized to an empty string before the comparison below.
            if (owner.stockCode == null) {
                owner.stockCode = "";
            }
            // Fires only when the code reaches maxCodeLength, differs from the stored code and
            // needRefresh is set. Focus then moves to the volume input, the length filter widens
            // to 100 characters, the keyboard hides and the stock refresh starts.
            if (code.length() == owner.maxCodeLength && !code.equals(owner.stockCode) && this.editText.hashCode() == owner.stockCodeInput.hashCode() && owner.needRefresh) {
                owner.stockCode = code;
                owner.inputLocked = false;
                owner.createReq(false);
                owner.volumeInput.setFocusable(true);
                owner.volumeInput.setFocusableInTouchMode(true);
                owner.volumeInput.requestFocus();
                owner.stockCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                owner.record.hideKeyboard();
                owner.StartRefreshStock();
            } else if (code.length() < owner.maxCodeLength) {
                owner.needRefresh = true;
                owner.ClearCodeInfo();
                if ((owner.currentPage == 1 || code.length() == 5) && owner.pageViews != null && owner.pageViews.size() > owner.currentPage && (owner.pageViews.get(owner.currentPage) instanceof com.zalravel.android.simple.layout.GjscStyleHq.trend.TrendPage)) {
                    ((com.zalravel.android.simple.layout.GjscStyleHq.trend.TrendPage) owner.pageViews.get(owner.currentPage)).onPageChange((StockCode) null, 0);
                }
            }
        } else if (this.editText == owner.volumeInput) {
            owner.showCostMoney();
        } else if (this.editText == owner.priceInput) {
            int precision = owner.priceDecimals;
            String price = this.editText.getText().toString();
            // Cut the price down to the allowed number of decimals
            if (price.contains(".") && (price.length() - 1) - price.indexOf(".") > precision) {
                trimmed = price.substring(0, (price.indexOf(".") + 1) + precision);
                this.editText.setText(trimmed);
                this.editText.setSelection(trimmed.length());
            }
            owner.showCostMoney();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any volume edit puts the three position radios back to their default drawable and
        // unchecks them.
        if (owner.showPosition && owner.allRadio != null && this.editText == owner.volumeInput) {
            owner.allRadio.setButtonDrawable(AppUtil.getDrawableId(owner.getContext(), "tzt_trade_hold_radio"));
            owner.halfRadio.setButtonDrawable(AppUtil.getDrawableId(owner.getContext(), "tzt_trade_hold_radio"));
            owner.oneThirdRadio.setButtonDrawable(AppUtil.getDrawableId(owner.getContext(), "tzt_trade_hold_radio"));
            owner.allRadio.setChecked(false);
            owner.halfRadio.setChecked(false);
            owner.oneThirdRadio.setChecked(false);
        }
    }
}
