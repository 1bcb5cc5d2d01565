package com.zalravel.android.simple.tool.push;

import app.store.DataBundle;
import app.store.ResponseListener;

import com.zalravel.android.simple.tool.Logger;

/**
 * Only logs the result of a push registration. It does not retry.
 */
class GridPushCallback implements ResponseListener {

    final GridPushRequester requester;

    GridPushCallback(GridPushRequester gridPushRequester) {
        this.requester = gridPushRequester;
    }

    @Override
    public void onSuccess(Object obj, DataBundle dataBundle,
            DataBundle dataBundle2) {
        // A negative errorNo means the server refused the grid. Only its message is logged.
        if (dataBundle2.getInt("errorNo") < 0) {
            Logger.log("HqAutoPush", dataBundle2.getString("ErrorMessage"));
        }
    }

    @Override
    public void onFailure(Object obj, DataBundle dataBundle, String str) {
        Logger.log("HqAutoPush", str);
    }
}
