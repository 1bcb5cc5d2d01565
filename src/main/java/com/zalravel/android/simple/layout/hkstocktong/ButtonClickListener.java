/*
 * Turns a click on a tztButton into a ButtonEvent that carries the clicked view's tag, and hands
 * that event to the owning HkStockQuickOrderView. Clicks the button reports as repeats are
 * dropped.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.view.View;

import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.tztButton;

class ButtonClickListener implements View.OnClickListener {
  final HkStockQuickOrderView owner;

  final tztButton           button;

  ButtonClickListener(HkStockQuickOrderView owner, tztButton button) {
    this.owner = owner;
    this.button = button;
  }

  @Override
  public void onClick(View v) { // 响应button

    if (v != null && !button.isRepeatClick()) {
      // The tag must be a String or null; a tag of any other type makes this cast throw
      // ClassCastException.
      String sType = (String) v.getTag();
      ButtonEvent buttonEvent = new ButtonEvent("", sType, new Rect2(), 0); //$NON-NLS-1$
      owner.onbtnClicked(buttonEvent);
    }
  }
}
