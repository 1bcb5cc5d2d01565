/*
 * Runnable whose run simply calls runMsgLoop on the tztMsgService it was given.
 */
package com.zalravel.android.simple.app;

class ServiceRunnable implements Runnable {
    final tztMsgService service;

    ServiceRunnable(tztMsgService tztmsgservice) {
        this.service = tztmsgservice;
    }

    @Override
    public void run() {
        this.service.runMsgLoop();
    }
}
