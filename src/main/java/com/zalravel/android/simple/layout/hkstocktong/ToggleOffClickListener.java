/*
 * Click handler that turns plain mode off on the trend layout and redraws through
 * doDealAfterGetData with an empty LinkRequest. It does nothing when plain mode is already off.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;

import com.zalravel.android.simple.base.LinkRequest;

class ToggleOffClickListener implements View.OnClickListener {
  final HkStockTrendLayout owner;

  ToggleOffClickListener(HkStockTrendLayout owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    if (owner.plainMode) {
      owner.plainMode = false;
      owner.doDealAfterGetData(new LinkRequest());
    }
  }
}
