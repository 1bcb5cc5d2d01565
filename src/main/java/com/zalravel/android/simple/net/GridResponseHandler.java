/*
 * Handles the response to a grid request made for a DownloadHandler. On success the decoded grid
 * bytes go, with the owner and the file names and type, to AppConfig.config.dispatchData; an error
 * code or a failed request instead posts a message through outer.postOnUiThread. Every outcome
 * then reports to owner.onRequestComplete, with the response or null, so the owner sees completion
 * after data or error handling.
 */
package com.zalravel.android.simple.net;

import android.util.Base64;

import app.store.DataBundle;
import app.store.HttpRequest;
import app.store.ResponseListener;

import com.zalravel.android.simple.app.AppConfig;

class GridResponseHandler implements ResponseListener {
    final LocalWebServer.DownloadHandler outer;
    private final String zipFileName;
    private final String fileName;
    private final String fileType;

    /**
     * The three names travel unchanged to dispatchData; this handler never inspects them.
     */
    GridResponseHandler(LocalWebServer.DownloadHandler outer, String zipFileName, String fileName, String fileType) {
        this.outer = outer;
        this.zipFileName = zipFileName;
        this.fileName = fileName;
        this.fileType = fileType;
    }

    @Override
    public void onSuccess(Object tag, DataBundle parameters, DataBundle response) {
        // A non-negative ErrorNo counts as success. The "grid" text is Base64, decoded to raw
        // bytes before being handed over with the file names and type.
        if (response.getInt("ErrorNo") >= 0) {
            String grid = response.getString("grid");
            byte[] gridData = Base64.decode(grid, Base64.DEFAULT);
            AppConfig.config.dispatchData(outer.owner, gridData, zipFileName, fileName, fileType);
        } else {
            // Negative ErrorNo: the server's ErrorMessage is shown instead of dispatching data.
            outer.postOnUiThread(outer.owner, response.getString("ErrorMessage"));
        }
        // The tag must be the HttpRequest that started this call, or the cast throws.
        outer.owner.onRequestComplete((HttpRequest) tag, response);
    }

    @Override
    public void onFailure(Object tag, DataBundle parameters, String message) {
        // Transport failure: the message is shown and completion reported with a null result.
        outer.postOnUiThread(outer.owner, message);
        outer.owner.onRequestComplete((HttpRequest) tag, null);
    }
}
