/*
 * Reports the app's channel number, taken from the "CHANNEL" manifest meta-data entry, as
 * {"channelid": value}.
 */
package com.jalvirex.mobile.account.phonegap.plugins;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取渠道号
 */
public class GetChannelPlugin extends CordovaPlugin {
    /**
     * An instance field, so if a later call finds no CHANNEL entry, the value from an earlier call
     * is returned again. The first call in that case returns "".
     */
    private String channelId = "";

    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
        boolean flag = false;
        JSONObject jsonObject = null;
//           从渠道号配置文件中获得渠道号
        try{
            ApplicationInfo appInfo = cordova.getActivity().getPackageManager().getApplicationInfo(
            cordova.getActivity().getPackageName(), PackageManager.GET_META_DATA);
            // get() accepts any meta-data type, and toString turns an integer channel such as 12
            // into "12".
            Object object = appInfo.metaData.get("CHANNEL");
            if (object != null) {
                channelId = object.toString();
            }
        }catch (Exception e) {
            callbackContext.error("获取渠道号失败");
            return false;
        }
        jsonObject = new JSONObject().put("channelid", channelId);
        callbackContext.success(jsonObject);
        flag = true;
        return flag;
    }

}
