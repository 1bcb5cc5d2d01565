/*
 * LinkListener that can be registered on hqLink, zxLink and jyLink, routing socket events to the
 * push requester and address refresher it creates. A connect resends the current push grid, retry
 * code 1 starts an address refresh tied to that link, and any packet makes the pushed page rebuild
 * its request; disconnects are ignored.
 */
package com.zalravel.android.simple.tool.push;

import app.store.DataBundle;
import app.store.LinkListener;
import app.store.SocketLink;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.tool.Logger;

public class PushListener implements LinkListener {
    AddressRefresher refresher;
    GridPushRequester pusher;

    public GridPushRequester getPusher() { return pusher; }

    public PushListener() {
        pusher = new GridPushRequester();
        refresher = new AddressRefresher();
    }

    public void registerMain() {
        AppUtil.hqLink.setListener(this);
    }

    public void registerQuote() {
        AppUtil.zxLink.setListener(this);
    }

    public void registerTrade() {
        AppUtil.jyLink.setListener(this);
    }

    @Override
    public void onConnected(SocketLink link) {
        if (this.pusher != null) {
            this.pusher.sendRequest();
        }
    }

    @Override
    public void onRetry(SocketLink link, int code) {
        switch (code) {
            case 1:
                if (this.refresher != null) {
                    this.refresher.setCallback(link);
                    this.refresher.requestVersion(true);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onPacket(SocketLink link, DataBundle dataBundle) {
        // The packet content is not read; it only triggers createReq(true) on the page view of the
        // pushed page's view group, and once reset has cleared the page, packets are ignored.
        if (this.pusher != null && this.pusher.getPage() != null) {
            AppConfig.getInstance().getViewGroup(this.pusher.getPage().getM_pView()).getPageView(null).createReq(true);
            Logger.log("HqAutoPush", "========OnPush");
        }
    }

    /**
     * 断开连接
     */
    @Override
    public void onDisconnected(SocketLink link, String reason) {
    }
}
