/*
 * Sends the page the value of NetworkUtils.getNetworkStatus for the current activity, under the
 * key "netWorkStatus".
 */
package com.jalvirex.mobile.account.phonegap.plugins;

import com.jalvirex.mobile.account.tools.NetworkUtils;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNetworkStatusPlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // The key's spelling, with a capital W, is what the page must read.
        jsonObject.put("netWorkStatus", NetworkUtils.getNetworkStatus(cordova.getActivity()));
        callbackContext.success(jsonObject);
        return true;
    }

}
