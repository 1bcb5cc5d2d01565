/*
 * Watches a tztEditText on the OTC trade page. An exact six-character code that differs from
 * m_sStockCode triggers the field action, while one to five characters clear the code info.
 */
package com.zalravel.android.simple.layout.fund;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalravel.android.simple.base.tztEditText;

class LengthWatcher implements TextWatcher {
   LengthWatcher(FundOtcTradePage fundOtcTradePage, tztEditText tztedittext) {
      this.page = fundOtcTradePage;
      this.editText = tztedittext;
   }

   @Override
   public void afterTextChanged(Editable s) {
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
      if (this.editText != null) {
         s = this.editText.getText().toString();
         // Comparing with m_sStockCode stops a re-entered identical code from repeating the
         // action. An empty field matches neither branch and does nothing.
         if (s != null && s.length() == 6 && !s.equals(this.page.m_sStockCode)) {
            this.page.applyFieldAction(this.editText, 1, "");
         } else if (s.length() > 0 && s.length() < 6) {
            this.page.ClearCodeInfo();
         }

      }
   }

   final FundOtcTradePage page;
   final tztEditText editText;
}
