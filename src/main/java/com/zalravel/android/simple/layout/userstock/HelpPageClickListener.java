/*
 * On tap, stores a server parameter holding a fullscreen page path, then asks the owning layout to
 * switch to page 10061 with false.
 */
package com.zalravel.android.simple.layout.userstock;

import android.view.View;

import com.zalravel.android.simple.app.AppUtil;

class HelpPageClickListener implements View.OnClickListener {
    final HomePageSettingLayout owner;

    HelpPageClickListener(HomePageSettingLayout layout) {
        this.owner = layout;
    }

    public void onClick(View view) {
        AppUtil.setParam("PARAM_HTTPSERVER_PARAM", "type=9&&fullscreen=1&&url=/zlcftajax/khzx/index.htm");
        this.owner.ChangePage(10061, false);
    }
}
