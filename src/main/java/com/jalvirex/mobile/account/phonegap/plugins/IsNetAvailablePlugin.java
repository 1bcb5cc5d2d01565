package com.jalvirex.mobile.account.phonegap.plugins;

import com.jalvirex.mobile.account.tools.NetworkUtils;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

public class IsNetAvailablePlugin extends CordovaPlugin {
	@Override
	public boolean execute(String action, JSONArray args,CallbackContext callbackContext) {
		boolean result = false;
		try {
			JSONObject object = new JSONObject();
			if(NetworkUtils.isNetworkAvailable(cordova.getActivity())){
				object.put("available", "true");
			}else{
				object.put("available", "false");
			}
			callbackContext.success(object);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			callbackContext.error(e.getLocalizedMessage());
		}
		return result;
	}
}
