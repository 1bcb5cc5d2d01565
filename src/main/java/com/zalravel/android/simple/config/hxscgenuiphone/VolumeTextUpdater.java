/*
 * Posted to the UI thread by onQuoteData after volumeStep changes, it copies the step onto both
 * step buttons, and skips the update when the volume field's text is null.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

/**
 * 更新数量步长显示
 */
class VolumeTextUpdater implements Runnable {
    final EntrustVolumePage page;

    VolumeTextUpdater(EntrustVolumePage volumePage) {
        page = volumePage;
    }

    @Override
    public void run() {
        if (page.volumeInput.getText() != null) {
            page.addCountStep.setText("" + page.volumeStep);
            page.subCountStep.setText("" + page.volumeStep);
        }
    }
}
