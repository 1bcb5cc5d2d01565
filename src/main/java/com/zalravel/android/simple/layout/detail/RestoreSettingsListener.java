/*
 * Click handler that has its KLineSettingPage call startDialog with id 6 and a prompt asking
 * whether to restore the K-line settings.
 */
package com.zalravel.android.simple.layout.detail;

import android.view.View;

class RestoreSettingsListener implements View.OnClickListener {
    final KLineSettingPage owner;

    RestoreSettingsListener(KLineSettingPage page) {
        owner = page;
    }

    @Override
    public void onClick(View v) {
        owner.startDialog(6, "还原设置",
                "是否要还原K线设置初始化?", 0);

    }
}
