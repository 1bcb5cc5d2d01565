/*
 * When run, writes the owner's stored volumeText into the volume input.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

class SetClearTextRunnable implements Runnable {
    final BuySellTradeView owner;

    SetClearTextRunnable(BuySellTradeView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.volumeInput.setText(owner.volumeText);
    }
}
