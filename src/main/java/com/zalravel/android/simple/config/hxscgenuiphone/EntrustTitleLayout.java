/*
 * Page layout that always shows one fixed caption with empty second and third texts, in place of
 * PageTitleLayout's choice of title by page type.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.app.Activity;
import android.view.View;

import com.zalravel.android.simple.base.Rect2;

class EntrustTitleLayout extends PageTitleLayout {
    final Config config;

    EntrustTitleLayout(Config config, Activity activity, View view, int type, Rect2 rect) {
        super(activity, view, type, rect);
        this.config = config;
    }

    @Override
    public void refreshTitle() {
        setTitle("委托交易", "", "");
    }
}
