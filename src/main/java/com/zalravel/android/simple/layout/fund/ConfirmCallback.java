/*
 * Handles the primary choice of an ActionCallback. When options exist it shows the option picker;
 * otherwise it stores the action as pendingTag and sends a request. The secondary choice does
 * nothing.
 */
package com.zalravel.android.simple.layout.fund;

import com.zalravel.android.simple.tool.ActionCallback;

class ConfirmCallback implements ActionCallback {
   ConfirmCallback(FundTradeView2 fundTradeView2, String string) {
      this.page = fundTradeView2;
      this.action = string;
   }

   @Override
   public void onPrimary() {
      if (this.page.optionList != null && this.page.optionList.size() > 0) {
         this.page.showOptionDialog("\u53ef\u8ba4\u8d2d\u57fa\u91d1");
      } else {
         this.page.pendingTag = this.action;
         this.page.createReq(false);
      }

   }

   @Override
   public void onSecondary() {
   }

   final FundTradeView2 page;
   final String action;
}
