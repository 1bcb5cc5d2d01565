/*
 * Opens a URL from a Cordova call. It uses the app's WebViewActivity, or, when reopenUrl is false,
 * whatever activity handles a VIEW intent.
 */
package com.jalvirex.mobile.account.phonegap.plugins;

import android.content.Intent;
import android.net.Uri;

import com.jalvirex.mobile.account.activitys.WebViewActivity;
import com.jalvirex.mobile.account.base.util.StringUtil;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * WebView插件
 */

public class WebViewPlugin extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
		boolean isSuccess = false;

		try {
			JSONObject jsonObject = args.getJSONObject(0);
			String url = jsonObject.optString("url");

			if (StringUtil.isBlank(url)) {
				callbackContext.error("参数[0]:地址不能为空");
				return isSuccess;
			}

			Intent intent = new Intent(cordova.getActivity(), WebViewActivity.class);
			// A reopenUrl that is present but not boolean makes getBoolean throw, which is
			// reported through the catch.
			if (jsonObject.has("reopenUrl")) {
				boolean reopenUrl = jsonObject.getBoolean("reopenUrl");
				if (reopenUrl == false) {
					Intent browserIntent = new Intent("android.intent.action.VIEW");
					browserIntent.setData(Uri.parse(url));
					cordova.getActivity().startActivity(browserIntent);
					// Only on the external path, an isShowTitle of false also closes the current
					// activity after the browser starts.
					if (jsonObject.has("isShowTitle") && jsonObject.getBoolean("isShowTitle") == false) {
						cordova.getActivity().finish();
					}
					callbackContext.success();
					isSuccess = true;
					return isSuccess;
				} else {
					intent.putExtra("reopenUrl", reopenUrl);
				}
			}

			if (jsonObject.has("isShowTitle")) {
				intent.putExtra("isShowTitle", jsonObject.getBoolean("isShowTitle"));
			}

			intent.putExtra("url", url);
			// The activity is started with request code 100, and success is reported at once,
			// before the new screen returns.
			cordova.getActivity().startActivityForResult(intent, 100);
			callbackContext.success();
			isSuccess = true;
		} catch(Exception e) {
			e.printStackTrace();
			callbackContext.error(e.getLocalizedMessage());
		}
		return isSuccess;
	}
	
}
