/*
 * On a click, it applies the page's field action with 2 to the view tagged
 * "tzttradefund_otc_shuhui_count". It passes the text of the view tagged
 * "tzttradefund_otc_shuhui_kequjine" as the value.
 */
package com.zalravel.android.simple.layout.fund;

import android.view.View;

import com.zalravel.android.simple.tool.UiConfigBuilder;

class RedeemClickListener implements android.view.View.OnClickListener {
   RedeemClickListener(FundOtcTradePage fundOtcTradePage) {
      this.page = fundOtcTradePage;
   }

   @Override
   public void onClick(View v) {
      // The clicked view is only checked for null; the action targets the tagged view instead.
      if (v != null) {
         this.page.applyFieldAction(this.page.findViewWithTag("tzttradefund_otc_shuhui_count"), 2, UiConfigBuilder.getViewText(this.page, "tzttradefund_otc_shuhui_kequjine"));
      }
   }

   final FundOtcTradePage page;
}
