/*
 * Does the same as ButtonClickListener3: a non-null clicked view goes to FundTradeView2's
 * handleFieldAction with 1 and an empty string.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

class ClickListener implements android.view.View.OnClickListener {
   ClickListener(FundTradeView2 fundTradeView2) {
      this.page = fundTradeView2;
   }

   @Override
   public void onClick(View v) {
      if (v != null) {
         this.page.handleFieldAction(v, 1, "");
      }

   }

   final FundTradeView2 page;
}
