/*
 * Callback for BuySellPage: the primary action builds LinkRequest(117, 1, page.m_pLayoutBase) with
 * silent set to false and finishes it, unless the stock code input is showing its keyboard; the
 * secondary action does nothing.
 */
package com.zalravel.android.simple.layout.fund;

import com.zalravel.android.simple.base.LinkRequest;

/**
 * 回调时若代码输入框不忙，则发送一次 117 号请求
 *
 */
class RefreshTaskListener implements com.zalravel.android.simple.tool.ActionCallback {
    final BuySellPage page;

    RefreshTaskListener(BuySellPage page) {
        this.page = page;
    }

    @Override
    public void onPrimary() {

        if (!page.stockCodeInput.isKeyboardShown()) {
            LinkRequest localLinkRequest = new LinkRequest(117, 1, page.m_pLayoutBase);
            localLinkRequest.silent = false;
            localLinkRequest.finishRequest();
        }
    }

    @Override
    public void onSecondary() {
    }
}
