/*
 * Maps toolbar button tags to pages. "left" and "center" both change to page 1518, and "right"
 * changes to 1107. Any other tag, or a null view, does nothing.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;

class ToolbarClickListener implements View.OnClickListener {
   final UserStockLayout owner;

   ToolbarClickListener(UserStockLayout owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      if (view != null) {
         String tag = view.getTag().toString();
         if (tag.equals("left")) {
            this.owner.ChangePage(1518, true);
         } else if (tag.equals("center")) {
            this.owner.ChangePage(1518, true);
         } else if (tag.equals("right")) {
            this.owner.ChangePage(1107, true);
         }
      }

   }
}
