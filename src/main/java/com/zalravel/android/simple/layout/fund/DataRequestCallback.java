/*
 * Callback whose primary action builds a LinkRequest chosen by the page type of a
 * NewShareSubscribePage, marks it non-silent and calls finishRequest on it; the secondary action
 * does nothing.
 */
package com.zalravel.android.simple.layout.fund;

import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.tool.ActionCallback;

class DataRequestCallback implements ActionCallback {
    final NewShareSubscribePage page;

    DataRequestCallback(NewShareSubscribePage page) {
        this.page = page;
    }

    @Override
    public void onPrimary() {
        // Only page types 4091 and 12318 build a request; for any other type the primary action
        // has no effect.
        if (this.page.pageInfo.pageType == 4091) {
            LinkRequest aLinkRequest = new LinkRequest(7104, 1, this.page, 1);
            aLinkRequest.silent = false;
            aLinkRequest.finishRequest();
        } else if (this.page.pageInfo.pageType == 12318) {
            LinkRequest aLinkRequest2 = new LinkRequest(5014, 1, this.page);
            aLinkRequest2.silent = false;
            aLinkRequest2.finishRequest();
        }
    }

    @Override
    public void onSecondary() {
    }
}
