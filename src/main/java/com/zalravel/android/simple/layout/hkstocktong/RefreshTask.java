/*
 * Runnable wrapper that lets the owner's refreshMaxQuantity be posted and run later.
 */
package com.zalravel.android.simple.layout.hkstocktong;

class RefreshTask implements Runnable {
  final HkStockQuickOrderView owner;

  RefreshTask(HkStockQuickOrderView owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.refreshMaxQuantity();
  }
}
