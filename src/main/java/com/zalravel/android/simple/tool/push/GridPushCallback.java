/*
 * Listener for push subscription replies that only logs, either the server's ErrorMessage when
 * errorNo is negative or the failure text; it changes no state and does not resend.
 */
package com.zalravel.android.simple.tool.push;

import app.store.DataBundle;
import app.store.ResponseListener;

import com.zalravel.android.simple.tool.Logger;

class GridPushCallback implements ResponseListener {

    final GridPushRequester requester;

    GridPushCallback(GridPushRequester gridPushRequester) {
        this.requester = gridPushRequester;
    }

    @Override
    public void onSuccess(Object context, DataBundle request,
            DataBundle response) {
        if (response.getInt("errorNo") < 0) {
            Logger.log("HqAutoPush", response.getString("ErrorMessage"));
        }
    }

    @Override
    public void onFailure(Object context, DataBundle request, String errMessage) {
        Logger.log("HqAutoPush", errMessage);
    }
}
