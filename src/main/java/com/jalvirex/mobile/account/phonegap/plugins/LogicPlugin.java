package com.jalvirex.mobile.account.phonegap.plugins;

import com.jalvirex.mobile.account.base.util.CryptoUtil;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加密校验码插件
 *
 */
public class LogicPlugin extends CordovaPlugin {
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
		boolean result = false;
		try {
			String rodam = "";
			String key = "";
			JSONObject jsonObject = args.getJSONObject(0);
			rodam = jsonObject.optString("rodam");
			key = jsonObject.optString("key");
			JSONObject object = new JSONObject();
			object.put("code", CryptoUtil.encode(rodam, key));
			object.put("r", rodam);
			callbackContext.success(object);
			result = true;
		} catch (Exception e) {
			callbackContext.error(e.getLocalizedMessage());
		}
		return result;
	}
}
