/*
 * Routes a spinner selection by the page's functionId. For 4123 an in-range position updates
 * spinnerIndex against redeemTypes, and for 4128 it updates dividendTypeIndex against
 * dividendTypes. The field action runs for every non-null adapter view.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;
import android.widget.AdapterView;

class TypeSelectListener implements AdapterView.OnItemSelectedListener {
   TypeSelectListener(FundTradeView2 fundTradeView2) {
      this.page = fundTradeView2;
   }

   @Override
   public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
      if (adapterView != null) {
         switch(this.page.pageInfo.functionId) {
         case 4123:
            // Unlike the dividend spinner listeners, an out-of-range position keeps the old index.
            // Any other function id changes no index at all.
            if (position >= 0 && this.page.redeemTypes != null && position < this.page.redeemTypes.size()) {
               this.page.spinnerIndex = position;
            }
            break;
         case 4128:
            if (position >= 0 && this.page.dividendTypes != null && position < this.page.dividendTypes.size()) {
               this.page.dividendTypeIndex = position;
            }
         }

         this.page.handleFieldAction(adapterView, 1, "");
      }

   }

   @Override
   public void onNothingSelected(AdapterView<?> adapterView) {
   }

   final FundTradeView2 page;
}
