/*
 * Broadcast receiver that acts on connectivity changes only when the service's network type
 * differs from the last one it recorded.
 */
package com.zalravel.android.simple.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkChangeReceiver extends BroadcastReceiver {
    final tztMsgService service;

    NetworkChangeReceiver(tztMsgService tztmsgservice) {
        this.service = tztmsgservice;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            String networkType = this.service.getNetworkType();
            // lastNetworkType must be non-null here. It is updated before reconnecting, so
            // repeated broadcasts for the same network do nothing.
            if (!this.service.lastNetworkType.equals(networkType)) {
                this.service.lastNetworkType = networkType;
                boolean sent = false;
                try {
                    sent = this.service.sendHeartbeatRequest("onCreate()");
                } catch (Exception unused) {
                }
                // If the heartbeat reports it was not sent, or it threw, the receiver falls back
                // to a full connect.
                if (!sent) {
                    this.service.connectServer("onCreate()");
                }
            }
        }
    }
}
