/*
 * Handles the address refresh reply: it logs every field as name=text, hands the reply to
 * handleServerList, and asks the current page of MainActivity to rebuild its request with the new
 * addresses. Success and failure both end by closing connection 3 and clearing the refresher's
 * callback, so later isCurrentCallback checks accept any link.
 */
package com.zalravel.android.simple.tool.push;

import app.store.DataBundle;
import app.store.NamedData;
import app.store.ResponseListener;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.MainActivity;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.tool.Logger;

import java.util.Map;

class RefreshCallback implements ResponseListener {

    final AddressRefresher refresher;

    RefreshCallback(AddressRefresher addressRefresher) {
        this.refresher = addressRefresher;
    }

    @Override
    public void onSuccess(Object context, DataBundle request,
            DataBundle response) {
        for (Map.Entry<String, NamedData> entry : response.entries.entrySet()) {
            NamedData nameData = entry.getValue();
            // Field bytes are turned into text with the platform default charset, for logging
            // only.
            Logger.log("TztDealJunHeng2", "DealData:" + nameData.name
                    + "=" + new String(nameData.data));
        }
        try {
            refresher.handleServerList(response);
            // Every step of the chain is null-checked, so with no current page the reload is
            // skipped; exceptions from here or from handleServerList are caught so the cleanup
            // below still runs.
            if (AppConfig.activity != null
                    && (AppConfig.activity instanceof MainActivity)
                    && ((MainActivity) AppConfig.activity).pageLayoutController != null
                    && ((MainActivity) AppConfig.activity).pageLayoutController.pageView != null
                    && ((MainActivity) AppConfig.activity).pageLayoutController.pageView.currentView != null) {
                ((PageView) ((MainActivity) AppConfig.activity).pageLayoutController.pageView.currentView)
                        .createReq(false);
            }
        } catch (Exception exp) {
            Logger.stackTrace(exp);
        }
        refresher.app.closeConnections(3);
        refresher.callback = null;
    }

    @Override
    public void onFailure(Object context, DataBundle request, String errMessage) {
        Logger.log("TztDealJunHeng2", "OnError:" + errMessage);
        refresher.app.closeConnections(3);
        refresher.callback = null;
    }
}
