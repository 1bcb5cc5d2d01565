/*
 * Runnable that shows owner.priceText in fundValue, formatted by the owner's formatAmount with an
 * argument of 2.
 */
package com.zalravel.android.simple.layout.fund;

class UpdateTextRunnable implements Runnable {
    private final BaseTradeView owner;

    UpdateTextRunnable(BaseTradeView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.fundValue.setText(owner.formatAmount(owner.priceText, 2));
    }
}
