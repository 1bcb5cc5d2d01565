/*
 * Click handler that lowers the order volume by one step. It acts only while the volume input is
 * enabled, and it calls updateCodeInput with its own label first.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;

class CountSubClickListener implements View.OnClickListener {
  final HkStockQuickOrderView owner;

  CountSubClickListener(HkStockQuickOrderView owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    if (owner.volumeInput.isEnabled()) {
      owner.updateCodeInput("countSublayout.setOnClickListener"); //$NON-NLS-1$
      owner.decreaseVolume();
    }

  }
}
