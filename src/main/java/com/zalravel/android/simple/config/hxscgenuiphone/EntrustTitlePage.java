/*
 * A cancel-order page whose only change is the title 委托交易, with empty second and third parts; the
 * Config reference is stored but not read here.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.ui.CancelEntrustPage;

class EntrustTitlePage extends CancelEntrustPage {
    final Config config;

    EntrustTitlePage(Config config, Activity activity, View view, int pageType, Rect2 rect) {
        super(activity, view, pageType, rect);
        this.config = config;
    }

    @Override
    public void setTitle() {
        setTitle("委托交易", "", "");
    }
}
