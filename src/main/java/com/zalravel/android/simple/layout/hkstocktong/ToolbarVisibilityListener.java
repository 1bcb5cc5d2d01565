/*
 * Shows or hides the owner's toolbar as the panel reports events, and resizes the current view to
 * match. onRefresh hides the toolbar and makes the current view two rows taller than its measured
 * height. onHide shows the toolbar again. Only when heightRestorePending is set does onHide also
 * clear the flag and make the view one row taller. onShow does nothing.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;
import android.widget.LinearLayout;

import com.zalravel.android.simple.ui.PanelListener;

class ToolbarVisibilityListener implements PanelListener {
   final UserStockLayout owner;

   ToolbarVisibilityListener(UserStockLayout owner) {
      this.owner = owner;
   }

   @Override
   public void onShow() {
   }

   @Override
   public void onHide() {
      if (this.owner.toolbar != null) {
         this.owner.toolbar.setVisibility(View.VISIBLE);
         if (this.owner.heightRestorePending) {
            this.owner.heightRestorePending = false;
            this.owner.currentView.setLayoutParams(new LinearLayout.LayoutParams(this.owner.GetBodyWidth(), this.owner.currentView.getHeight() + this.owner.record.getRowHeight()));
         }
      }

   }

   @Override
   public void onRefresh() {
      if (this.owner.toolbar != null) {
         this.owner.toolbar.setVisibility(View.GONE);
         this.owner.currentView.setLayoutParams(new LinearLayout.LayoutParams(this.owner.GetBodyWidth(), this.owner.currentView.getHeight() + this.owner.record.getRowHeight() * 2));
      }

   }
}
