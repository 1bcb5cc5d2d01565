/*
 * On popup dismissal, clears the trend layout's popup reference so the next "weituolist" click
 * rebuilds the popup, and restores the toggle button's label.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
  final Level10ClickListener owner;

  PopupDismissListener(Level10ClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onDismiss() {
    owner.owner.popup = null;
    owner.owner.btnToggle.setText("买卖经纪"); //$NON-NLS-1$
  }
}
