/*
 * Changes the selected tab when one is clicked. If the owner's handleTabTap consumes the tap,
 * nothing else happens. Otherwise every other TextView child gets the normal colors and paint
 * flags, the clicked one gets the selected colors, and the page named by the clicked view's tag is
 * loaded.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.TextView;

class TabClickListener implements View.OnClickListener {
   final UserStockLayout owner;

   TabClickListener(UserStockLayout owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      if (view != null && !this.owner.handleTabTap(view)) {
         for(int i = 0; i < this.owner.tabBar.getChildCount(); ++i) {
            if (this.owner.tabBar.getChildAt(i) instanceof TextView) {
               TextView tab = (TextView)this.owner.tabBar.getChildAt(i);
               if (tab != null && tab != (TextView)view) {
                  tab.setTextColor(this.owner.tabTextColor);
                  tab.getPaint().setFlags(257);
                  tab.setBackgroundColor(this.owner.tabBgColor);
               } else if (tab != null && tab == (TextView)view) {
                  tab.setTextColor(this.owner.tabSelectedTextColor);
                  tab.setBackgroundColor(this.owner.tabSelectedBgColor);
               }
            }
         }

         // The tag holds the row's action, set by buildTabs, and is "" for a row that has only a
         // title.
         this.owner.loadStockPage(0, view.getTag().toString());
      }
   }
}
