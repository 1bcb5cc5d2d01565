/*
 * Callback whose primary action moves focus back to the stock code input, then sends link request
 * 5106 non-silently through the owner's layout base. The secondary action does nothing.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.tool.ActionCallback;

class FocusCallback implements ActionCallback {
  final HkStockQuickOrderView owner;

  FocusCallback(HkStockQuickOrderView owner) {
    this.owner = owner;
  }

  @Override
  public void onPrimary() {
    owner.stockCodeInput.setFocusable(true);

    owner.stockCodeInput.setFocusableInTouchMode(true);

    owner.stockCodeInput.requestFocus();

    LinkRequest mLinkRequest = new LinkRequest(5106, 1, owner.m_pLayoutBase);

    mLinkRequest.silent = false;
    mLinkRequest.finishRequest();
  }

  @Override
  public void onSecondary() {

  }
}
