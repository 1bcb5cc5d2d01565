/*
 * Reacts to edits in the owner's code, volume and price inputs. It tells them apart by comparing
 * the watched field's hashCode with each owner field, and only the first match runs, in that
 * order. A code edit that reaches maxCodeLength and differs from the stored code does four things:
 * it stores the code, clears the lock and pending flags, moves focus to the price and starts the
 * request and refresh. A code one character short clears the code info. Volume and price edits
 * refresh the amount text, and price edits are first trimmed to the allowed decimals. Every path
 * except the two early returns ends with RefreshLayout.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;

class StockInputWatcher implements TextWatcher {
   final HkStockQuickOrderView owner;
   final tztEditText editText;

   StockInputWatcher(HkStockQuickOrderView owner, tztEditText editText) {
      this.owner = owner;
      this.editText = editText;
   }

   @Override
   public void afterTextChanged(Editable editable) {
   }

   @Override
   public void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence text, int start, int before, int count) {
      Logger.log("SetTextChanged", "is stockcodeEditText " + (this.editText.hashCode() == this.owner.stockCodeInput.hashCode()));
      if (this.editText.hashCode() == this.owner.stockCodeInput.hashCode()) {
         // The first change is only recorded, not handled.
         if (this.owner.isFirstLoad) {
            this.owner.isFirstLoad = false;
            return;
         }

         String code = this.editText.getText().toString().trim();
         // Invalid codes return here, so the layout is not refreshed for them.
         if (!AppUtil.isValidCode(code)) {
            return;
         }

         Logger.log("SetTextChanged", "STOCK.str=" + code + ";m_sStockCode=" + this.owner.stockCode);
         // For example, with maxCodeLength 5, typing the fifth character of a new code fires the
         // request. Entering the code already stored matches neither branch and does nothing.
         if (code.length() == this.owner.maxCodeLength && !code.equals(this.owner.stockCode) && this.editText.hashCode() == this.owner.stockCodeInput.hashCode()) {
            this.owner.stockCode = code;
            this.owner.inputLocked = false;
            this.owner.priceRequestPending = false;
            Logger.log("checkreqed", "str.length() == m_nStockReqLength");
            this.owner.priceInput.setFocusable(true);
            this.owner.priceInput.setFocusableInTouchMode(true);
            this.owner.priceInput.requestFocus();
            // setFilters replaces any earlier filters on the code field with a single
            // 100-character limit.
            this.owner.stockCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            Logger.log("setCountTextView", "================================");
            this.owner.createReq(false);
            this.owner.record.hideKeyboard();
            this.owner.StartRefreshStock();
         } else if (code.length() == this.owner.maxCodeLength - 1) {
            this.owner.ClearCodeInfo();
         }
      } else if (this.editText.hashCode() == this.owner.volumeInput.hashCode()) {
         if (this.owner.latestPriceView != null) {
            this.owner.latestPriceView.setText(this.owner.getAmountText());
         }
      } else if (this.editText.hashCode() == this.owner.priceInput.hashCode()) {
         int decimals = this.owner.priceDecimals;
         String price = this.editText.getText().toString();
         // Cuts the price down to the allowed number of decimals.
         if (price.contains(".") && price.length() - 1 - price.indexOf(".") > decimals) {
            // For example, with decimals 2, "12.3456" keeps up to the index of '.' plus 3 and
            // becomes "12.34". The setText call fires this watcher again with the shorter text,
            // which then passes the check. The cursor is moved to the end.
            price = price.substring(0, price.indexOf(".") + decimals + 1);
            this.editText.setText(price);
            this.editText.setSelection(price.length());
         }

         if (this.owner.latestPriceView != null) {
            this.owner.latestPriceView.setText(this.owner.getAmountText());
         }
      }

      this.owner.RefreshLayout();
   }
}
