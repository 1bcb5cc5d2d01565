/*
 * Handles a tap on the owner's spare field by moving focus to that field. When spareTypes is
 * loaded, it opens a choice dialog listing the first entry of each row. When spareTypes is null,
 * it calls startDialog with code 941 instead.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.StockDialog;

class EntrustMethodClickListener implements View.OnClickListener {
   final HkStockQuickOrderView owner;

   EntrustMethodClickListener(HkStockQuickOrderView owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      this.owner.spareTextView.setFocusable(true);
      this.owner.spareTextView.setFocusableInTouchMode(true);
      this.owner.spareTextView.requestFocus();
      if (this.owner.spareTypes != null) {
         String[] names = new String[this.owner.spareTypes.length];

         for(int i = 0; i < this.owner.spareTypes.length; ++i) {
            // Each row's first entry becomes the label shown in the dialog. For example, rows
            // {"A","x"} and {"B","y"} give the list {"A","B"}.
            names[i] = this.owner.spareTypes[i][0];
         }

         new StockDialog(AppConfig.activity, this.owner.m_pLayoutBase, 950, "选择委托方式", names);
         this.owner.resetDialog();
      } else {
         this.owner.startDialog(941, "", "", 3);
      }

   }
}
