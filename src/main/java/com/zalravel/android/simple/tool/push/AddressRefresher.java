/*
 * Refreshes the server lists kept in the hqAddress, jyAddress and zxAddress stores. requestVersion
 * opens connection 3 and sends request 2 on jhLink; RefreshCallback passes the reply to
 * handleServerList, which writes the lists into the stores, saves them and pushes the new list
 * into the live link, and afterwards the callback closes connection 3 and clears callback. While
 * callback is set, only that link gets its list replaced.
 */
package com.zalravel.android.simple.tool.push;

import android.util.Log;

import app.store.DataBundle;
import app.store.HttpRequest;
import app.store.SocketLink;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;

public class AddressRefresher {

    /**
     * Set by PushListener.onRetry; while it is null, isCurrentCallback accepts every link.
     */
    SocketLink callback;

    AppConfig app = AppConfig.getInstance();

    private boolean isCurrentCallback(SocketLink link) {
        if (this.callback == null) {
            return true;
        }
        if (link == null) {
            return false;
        }
        // Links are matched by hashCode, so a different link is rejected; a null link is rejected
        // only while a callback is set.
        if (link.hashCode() != this.callback.hashCode()) {
            return false;
        }
        return true;
    }

    public void setCallback(SocketLink link) {
        this.callback = link;
    }

    public void requestVersion(boolean bClose) {
        // Does nothing unless address lists are enabled; the request is async, so the reply
        // arrives later through RefreshCallback.
        if (!AppConfig.config.listEnabled) {
            return;
        }
        AppConfig.getInstance().openAddressConnection(3);
        HttpRequest request = new HttpRequest(AppUtil.jhLink, 2,
                new RefreshCallback(this));
        request.addParam("Version", app.accountType2);
        request.addParam("type", "1");
        request.async = true;
        request.send();
    }

    public void applyMainAddress(String list, boolean replace) {
        if (AppConfig.config.isSupported()) {
            app.hqAddress.setAddress(list, replace);
            app.hqAddress.save();
            if (isCurrentCallback(AppUtil.hqLink)) {
                AppUtil.hqLink.setAddressList(app.hqAddress.resolveAddress("changeAddress()"));
            }
        }
    }

    public void applyTradeAddress(String list, boolean replace) {
        if (AppConfig.config.hasHeaderFlag()) {
            app.jyAddress.setAddress(list, replace);
            app.jyAddress.save();
            if (isCurrentCallback(AppUtil.jyLink)) {
                AppUtil.jyLink.setAddressList(app.jyAddress
                        .resolveAddress("changeAddress()"));
            }
        }
    }

    public void applyQuoteAddress(String list, boolean replace) {
        if (AppConfig.config.hasPageFlag()) {
            app.zxAddress.setAddress(list, replace);
            app.zxAddress.save();
            if (isCurrentCallback(AppUtil.zxLink)) {
                AppUtil.zxLink.setAddressList(app.zxAddress
                        .resolveAddress("changeAddress()"));
            }
        }
    }

    boolean handleServerList(DataBundle db) throws Exception {
        String zxServers, defaultServer;
        int code = db.getInt("ErrorNo");
        String servers = db.getString("Server");
        // A negative ErrorNo or an empty Server means separate lists per link, with ServerJY and
        // ServerZX falling back to ServerHQ when empty. Example: ErrorNo -1, ServerHQ "a",
        // ServerJY "" and ServerZX "c" give trade "a" and zx "c". Otherwise the single Server list
        // replaces all three.
        if (code < 0 || servers == null || servers.length() <= 0) {
            String hqServers = db.getString("ServerHQ");
            if (!AppUtil.isEmpty(hqServers)) {
                applyMainAddress(hqServers, true);
            }
            String jyServers = db.getString("ServerJY");
            if (AppUtil.isEmpty(jyServers)) {
                jyServers = hqServers;
            }
            if (!AppUtil.isEmpty(jyServers)) {
                applyTradeAddress(jyServers, true);
            }
            zxServers = db.getString("ServerZX");
            if (AppUtil.isEmpty(zxServers)) {
                zxServers = hqServers;
            }
            if (!AppUtil.isEmpty(zxServers)) {
                applyQuoteAddress(zxServers, true);
            }
        } else {
            if (!AppUtil.isEmpty(servers)) {
                applyMainAddress(servers, true);
                applyTradeAddress(servers, true);
                applyQuoteAddress(servers, true);
            }
            Log.e("RefreshAddress", "GetBalanced:Server=" + servers);
        }
        defaultServer = db.getString("ServerMR");
        // ServerMR is used only with a non-negative ErrorNo and becomes both current and primary
        // server; saveAddressConfig then runs in every case and the method always returns true.
        if (code >= 0 && defaultServer != null && defaultServer.length() > 0) {
            app.hostPortConfig.currentServer = defaultServer;
            app.hostPortConfig.primaryServer = defaultServer;
            app.hqAddress.save();
            Log.e("RefreshAddress", "GetBalanced:ServerMR=" + defaultServer);
        }
        app.saveAddressConfig();
        return true;
    }

}
