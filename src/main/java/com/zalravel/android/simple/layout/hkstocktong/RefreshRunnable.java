/*
 * Refreshes the quick order view's labels from values already stored on it: entrust mode text from
 * the selected price type row, a fixed label for page type 16016, and the maximum trade count
 * formatted with 2.
 */
package com.zalravel.android.simple.layout.hkstocktong;

class RefreshRunnable implements Runnable {
    final HkStockQuickOrderView owner;

    RefreshRunnable(HkStockQuickOrderView quickOrderView) {
        owner = quickOrderView;
    }

    @Override
    public void run() {
        if (owner.pageInfo.pageType != 16016) {
            owner.entrustModeView.setText(owner.priceTypes[owner.m_nSelectIndex2][0]);
        } else {
            owner.entrustModeView.setText("\u9650\u4ef7\u76d8");
        }
        owner.setCountText(owner.formatNumber(owner.maxTradeCount, 2), "getHKQueryBuyStockInfo,n_sMaxCount=" + owner.maxTradeCount);
        // Price-dependent steps run only when the price input returns text; updatePriceFromText
        // then gets that stored text.
        if (owner.priceInput.getText() != null) {
            owner.priceText = owner.priceInput.getText().toString();
            // Both volume step labels (- and +) show the board lot of the reply.
            owner.decreaseVolumeValue.setText("" + owner.spareCount);
            owner.increaseVolumeValue.setText("" + owner.spareCount);
            owner.updatePriceFromText(owner.priceText);
        }
    }
}
