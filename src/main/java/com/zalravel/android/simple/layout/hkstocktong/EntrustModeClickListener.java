/*
 * Opens the price-type choice when the owner is not sending. It focuses the mode view and marks a
 * dialog as pending. It then shows a StockDialog listing the price types or, when none are loaded,
 * starts dialog 941.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.StockDialog;

class EntrustModeClickListener implements View.OnClickListener {
  final HkStockQuickOrderView owner;

  EntrustModeClickListener(HkStockQuickOrderView owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    if (!owner.m_bHaveSending) {
      owner.entrustModeView.setFocusable(true);

      owner.entrustModeView.setFocusableInTouchMode(true);

      owner.entrustModeView.requestFocus();
      owner.priceTypeDialogPending = true;
      owner.updateCodeInput("m_oShiJiaWeiTuoTextView"); //$NON-NLS-1$
      if (owner.priceTypes != null) {
        // Only column 0 of each priceTypes row goes into the dialog's choice list, in row order.
        String[] arry1 = new String[owner.priceTypes.length];
        for (int i = 0; i < owner.priceTypes.length; i++) {
          arry1[i] = owner.priceTypes[i][0];
        }

        new StockDialog(AppConfig.activity,
                owner.m_pLayoutBase, 936, "\u9009\u62e9\u59d4\u6258\u65b9\u5f0f", arry1);

        owner.resetDialog();
      } else {
        owner.startDialog(941, "", "", 3);
      }
    }
  }
}
