/*
 * One-shot thread that waits one second, then sends a heartbeat if the tztMsgService connection is
 * already open and otherwise starts a connection. Any exception, including an interrupted sleep,
 * is dropped.
 */
package com.zalravel.android.simple.app;

import com.zalravel.android.simple.base.ConnectState;

class HeartbeatThread extends Thread {
    final tztMsgService service;

    HeartbeatThread(tztMsgService tztmsgservice) {
        this.service = tztmsgservice;
    }

    @Override
    public void run() {
        try {
            sleep(1000L);
            if (this.service.connectState == ConnectState.TConnectOpen) {
                this.service.sendHeartbeatRequest("FirstSendHeart");
            } else {
                this.service.connectServer("FirstSendHeart");
            }
        } catch (Exception unused) {
        }
    }
}
