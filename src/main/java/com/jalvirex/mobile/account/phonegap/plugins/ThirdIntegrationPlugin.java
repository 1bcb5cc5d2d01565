/*
 * Returns the cached "third_integration_data" item to the page wrapped as {"data": ...}; when the
 * item is null, org.json's put drops the key and the page receives an empty object.
 */
package com.jalvirex.mobile.account.phonegap.plugins;

import com.jalvirex.adf.core.cache.DataCacheManager;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

public class ThirdIntegrationPlugin extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) {
		boolean isok = false;
		try {
			   JSONObject jo=new JSONObject();
		       jo.put("data", DataCacheManager.getInstance().getCache().getItem("third_integration_data"));
		       callbackContext.success(jo);
		       isok=true;
		} catch (Exception e) {
			e.printStackTrace();
			callbackContext.error(e.getLocalizedMessage());
		}
		return isok;
	}
}
