/*
 * Runnable that rewrites the count text from the owner's maxTradeCount, formatted by formatNumber.
 * It skips the update while totalVolumeView is null.
 */
package com.zalravel.android.simple.layout.hkstocktong;

class ReqErrorMsgTask implements Runnable {
  final HkStockQuickOrderView owner;

  ReqErrorMsgTask(HkStockQuickOrderView owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (owner.totalVolumeView != null) {
      owner.setCountText(owner.formatNumber(owner.maxTradeCount, 2),
              "HKJYBuyOrSell.SetReqErrorMsg,n_sMaxCount=" + owner.maxTradeCount); //$NON-NLS-1$
    }
  }
}
