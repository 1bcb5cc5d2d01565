// Stand-in for PhoneGap 2.x org.apache.cordova.api.CordovaPlugin (not served by any registry):
// the two fields the plugins read and the execute entry the bridge calls.
package org.apache.cordova.api;

import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {
    public CordovaInterface cordova;
    public CordovaWebView webView;

    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }
}
