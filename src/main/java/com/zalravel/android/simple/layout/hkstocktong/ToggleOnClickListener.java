/*
 * Click handler that turns plain mode on for the trend layout and redraws through
 * doDealAfterGetData with an empty LinkRequest. It does nothing when plain mode is already on.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;

import com.zalravel.android.simple.base.LinkRequest;

class ToggleOnClickListener implements View.OnClickListener {
  final HkStockTrendLayout owner;

  ToggleOnClickListener(HkStockTrendLayout owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    if (!owner.plainMode) {
      owner.plainMode = true;
      owner.doDealAfterGetData(new LinkRequest());
    }
  }
}
