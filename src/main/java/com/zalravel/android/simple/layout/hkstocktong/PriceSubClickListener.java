/*
 * Click handler that lowers the order price by one step while the price input is enabled. It calls
 * updateCodeInput first, and any exception thrown by decreasePrice is swallowed.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;

class PriceSubClickListener implements View.OnClickListener {
  final HkStockQuickOrderView owner;

  PriceSubClickListener(HkStockQuickOrderView owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    if (owner.priceInput.isEnabled()) {
      owner.updateCodeInput("PriceSublayout.setOnClickListener"); //$NON-NLS-1$
      try {
        owner.decreasePrice();
      } catch (Exception e) {

      }
    }
  }
}
