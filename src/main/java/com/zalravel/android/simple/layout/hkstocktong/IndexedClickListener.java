/*
 * Belongs to one list row through its index. On click it stores the clicked view and that index on
 * the adapter's outer view, then calls onItemClick with the index.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;

class IndexedClickListener implements View.OnClickListener {
   final UserStockBangView.StockListAdapter owner;
   final int index;

   IndexedClickListener(UserStockBangView.StockListAdapter owner, int index) {
      this.owner = owner;
      this.index = index;
   }

   @Override
   public void onClick(View view) {
      this.owner.outer.headerView = view;
      this.owner.outer.pageInfo.selectedIndex = this.index;
      this.owner.onItemClick(this.index);
   }
}
