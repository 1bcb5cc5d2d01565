/*
 * Forwards each click to the adapter's cycleSortMode, whichever view was clicked.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;

class PageClickListener implements View.OnClickListener {
   final UserStockBangView.StockListAdapter target;

   PageClickListener(UserStockBangView.StockListAdapter target) {
      this.target = target;
   }

   @Override
   public void onClick(View view) {
      this.target.cycleSortMode();
   }
}
