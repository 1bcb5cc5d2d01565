package com.zalravel.android.simple.layout.fund;

import android.view.View;

/**
 * Forwards a non-null clicked view to the page with action 1.
 */
class ClickListener implements android.view.View.OnClickListener {
   ClickListener(FundTradePage fundTradePage) {
      this.page = fundTradePage;
   }

   @Override
   public void onClick(View v) {
      if (v != null) {
         this.page.applyFieldState(v, 1, "");
      }

   }

   final FundTradePage page;
}
