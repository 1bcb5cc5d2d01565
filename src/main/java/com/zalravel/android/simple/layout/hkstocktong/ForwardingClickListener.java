/*
 * Passes every click straight to the target's onSortTitleClick, so one listener can serve any view
 * that should trigger it.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;

class ForwardingClickListener implements View.OnClickListener {
   final UserStockBangView target;

   ForwardingClickListener(UserStockBangView target) {
      this.target = target;
   }

   @Override
   public void onClick(View view) {
      this.target.onSortTitleClick(view);
   }
}
