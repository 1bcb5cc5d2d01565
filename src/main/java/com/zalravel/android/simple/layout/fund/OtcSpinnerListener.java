/*
 * On each spinner selection it stores the position as dividendTypeIndex when it lies within
 * dividendTypes, or else resets the index to 0. It then runs the page's field action.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

class OtcSpinnerListener implements AdapterView.OnItemSelectedListener {
   OtcSpinnerListener(FundTradeView2 fundTradeView2) {
      this.page = fundTradeView2;
   }

   @Override
   public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
      if (adapterView != null) {
         // A null dividendTypes list, a negative position or a position past the end all fall back
         // to index 0.
         if (position >= 0 && this.page.dividendTypes != null && position < this.page.dividendTypes.size()) {
            this.page.dividendTypeIndex = position;
         } else {
            this.page.dividendTypeIndex = 0;
         }

         this.page.handleFieldAction(adapterView, 1, "");
      }

   }

   @Override
   public void onNothingSelected(AdapterView<?> adapterView) {
   }

   final FundTradeView2 page;
}
