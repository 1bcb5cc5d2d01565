package com.jalvirex.mobile.account.phonegap.plugins;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import com.jalvirex.adf.config.LicenseConfig;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 是否网络可用插件
 *
 */
public class IsInternetConnectedPlugin extends CordovaPlugin {
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
		boolean result = false;
		try {
			ConnectivityManager cMgr = (ConnectivityManager) cordova.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cMgr.getActiveNetworkInfo();
			
			JSONObject object = new JSONObject();
			if (info == null || !info.isConnected()) {  
				object.put("available", "false");
			}else{
				try {
					URL url = new URL(LicenseConfig.getValue("system", "INTERNET_CHECK_URL"));
					HttpURLConnection urlc = (HttpURLConnection) url
					.openConnection();
					urlc.setRequestProperty("User-Agent", "test");
					urlc.setRequestProperty("Connection", "close");
					urlc.setConnectTimeout(1000);
					urlc.connect();
					if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) {
						object.put("available", "true");
					}else{
						object.put("available", "false");
					}
				} catch (IOException e) {
					object.put("available", "false");
					Log.i("warning", "Error checking internet connection", e);
				}
			}
			callbackContext.success(object);
			result = true;
			
		} catch (Exception e) {
			callbackContext.error(e.getLocalizedMessage());
		}
		return result;
	}
}
