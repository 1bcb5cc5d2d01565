/*
 * Touch handler for the stock code field. Every touch calls updateCodeInput, then returns false so
 * the field still receives the event for focus and typing.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.MotionEvent;
import android.view.View;

class StockCodeTouchListener implements View.OnTouchListener {
  final HkStockQuickOrderView owner;

  StockCodeTouchListener(HkStockQuickOrderView owner) {
    this.owner = owner;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    owner.updateCodeInput("m_stockcodeEditText.setOnTouchListener");
    return false;
  }

}
