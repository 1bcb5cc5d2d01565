/*
 * Forwards a click on any non-null view to the owning FundOtcTradePage's applyFieldAction, passing
 * that view, 1 and an empty string.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

class ActionClickListener implements android.view.View.OnClickListener {
   ActionClickListener(FundOtcTradePage fundOtcTradePage) {
      this.page = fundOtcTradePage;
   }

   @Override
   public void onClick(View v) {
      if (v != null) {
         this.page.applyFieldAction(v, 1, "");
      }

   }

   final FundOtcTradePage page;
}
