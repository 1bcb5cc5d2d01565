/*
 * Posted to the UI thread by EntrustVolumePage.ClearCodeInfo, it restores the default step of 1000
 * in both highAmount and volumeStep and relabels the plus and minus buttons.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

/**
 * 重置数量步长显示
 */
class VolumeResetTask implements Runnable {
    final EntrustVolumePage page;

    VolumeResetTask(EntrustVolumePage volumePage) {
        page = volumePage;
    }

    @Override
    public void run() {
        page.highAmount = "1000";
        page.volumeStep = 1000;
        page.addCountStep.setText("" + page.volumeStep);
        page.subCountStep.setText("" + page.volumeStep);
    }
}
