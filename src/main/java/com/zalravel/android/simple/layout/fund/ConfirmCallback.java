package com.zalravel.android.simple.layout.fund;

import com.zalravel.android.simple.tool.ActionCallback;

/**
 * On confirmation, opens the chooser when funds are listed, otherwise sends a request for the
 * stored action.
 */
class ConfirmCallback implements ActionCallback {
   ConfirmCallback(FundTradePage fundTradePage, String string) {
      this.page = fundTradePage;
      this.action = string;
   }

   @Override
   public void onPrimary() {
      if (this.page.fundCodeList != null && this.page.fundCodeList.size() > 0) {
         this.page.showFundChooser("\u53ef\u8ba4\u8d2d\u57fa\u91d1");
      } else {
         // pendingAction must be set before createReq so the request carries it.
         this.page.pendingAction = this.action;
         this.page.createReq(false);
      }

   }

   @Override
   public void onSecondary() {
   }

   final FundTradePage page;
   final String action;
}
