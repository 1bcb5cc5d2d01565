/*
 * Closes the app by finishing the activity that hosts the web view.
 */
package com.jalvirex.mobile.account.phonegap.plugins;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;

/**
 * 关闭APP方法
 */
public class CloseAppPlugin extends CordovaPlugin {
    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) {
        boolean flag = false;
        try{
            // finish() only schedules the close, so the success callback can still be delivered.
            cordova.getActivity().finish();
            callbackContext.success();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error(e.getLocalizedMessage());
        }
        return flag;
    }
}
