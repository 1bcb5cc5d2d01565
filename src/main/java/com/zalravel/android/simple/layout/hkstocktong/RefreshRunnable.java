package com.zalravel.android.simple.layout.hkstocktong;

class RefreshRunnable implements Runnable {
    final HkStockQuickOrderView owner;

    RefreshRunnable(HkStockQuickOrderView quickOrderView) {
        owner = quickOrderView;
    }

    @Override
    public void run() {
        // Page 16016 shows a fixed label instead of the selected price type.
        if (owner.pageInfo.pageCode != 16016) {
            owner.priceTypeLabel.setText(owner.priceTypes[owner.m_nSelectIndex2][0]);
        } else {
            owner.priceTypeLabel.setText("\u9650\u4ef7\u76d8");
        }
        // Sends the buy-info query for maxCount, then refreshes the price fields from the current
        // input.
        owner.sendRequest(owner.buildQueryRequest(owner.maxCount, 2), "getHKQueryBuyStockInfo,n_sMaxCount=" + owner.maxCount);
        if (owner.priceInput.getText() != null) {
            owner.priceText = owner.priceInput.getText().toString();
            // Both the buy and the sell maximum show the same maxQuantity value.
            owner.maxBuyView.setText("" + owner.maxQuantity);
            owner.maxSellView.setText("" + owner.maxQuantity);
            owner.updatePriceFromText(owner.priceText);
        }
    }
}
