package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps dividendIndex within the bounds of dividendOptions.
 */
class OtcSpinnerListener implements AdapterView.OnItemSelectedListener {
   OtcSpinnerListener(FundTradePage fundTradePage) {
      this.page = fundTradePage;
   }

   @Override
   public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
      if (adapterView != null) {
         // An out-of-range or negative position, or a null list, falls back to index 0.
         if (position >= 0 && this.page.dividendOptions != null && position < this.page.dividendOptions.size()) {
            this.page.dividendIndex = position;
         } else {
            this.page.dividendIndex = 0;
         }

         this.page.applyFieldState(adapterView, 1, "");
      }

   }

   @Override
   public void onNothingSelected(AdapterView<?> adapterView) {
   }

   final FundTradePage page;
}
