// Stand-in for PhoneGap 2.x org.apache.cordova.api.CallbackContext (not served by any registry):
// the first result of a call goes back to the page as cordova.callbackFromNative(id, ok, message).
package org.apache.cordova.api;

import org.apache.cordova.CordovaWebView;
import org.json.JSONObject;

public class CallbackContext {
    private final String callbackId;
    private final CordovaWebView webView;
    private PluginResult result;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public boolean isFinished() {
        return result != null;
    }

    public PluginResult getResult() {
        return result;
    }

    public void sendPluginResult(PluginResult pluginResult) {
        if (result != null) {
            return;
        }
        result = pluginResult;
        if (webView != null) {
            boolean ok = pluginResult.getStatus() == PluginResult.Status.OK;
            webView.sendJavascript("cordova.callbackFromNative(" + JSONObject.quote(callbackId) + ","
                    + ok + "," + pluginResult.getMessage() + ")");
        }
    }

    public void success() {
        sendPluginResult(new PluginResult(PluginResult.Status.OK));
    }

    public void success(String message) {
        sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
    }

    public void success(JSONObject message) {
        sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
    }

    public void error(String message) {
        sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message));
    }
}
