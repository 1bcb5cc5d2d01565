package com.jalvirex.mobile.account.phonegap.plugins;

import android.content.Context;
import android.content.Intent;
import android.text.ClipboardManager;
import android.webkit.JavascriptInterface;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 跳转到微信开户插件 
 */

public class GoToWeiXinPlugin extends CordovaPlugin {

	@JavascriptInterface
	public void copyAndOpenWeixin(String weixin, String url) {
		try {
			Context context = cordova.getActivity().getApplicationContext();
			ClipboardManager clipboard = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(weixin);

			Intent intent = context.getPackageManager()
					.getLaunchIntentForPackage("com.tencent.mm");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) {

		boolean result = false;
		try {
			String weixinid;		
			JSONObject jsonObject = args.getJSONObject(0);
			weixinid = jsonObject.getString("weixinid");		
			copyAndOpenWeixin(weixinid, "");
			if (cordova.getActivity().getApplicationContext().getPackageManager()
					.getLaunchIntentForPackage("com.tencent.mm") == null) {
				callbackContext.error("WeChat is not installed");
				return result;
			}
			callbackContext.success();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			callbackContext.error(e.getLocalizedMessage());
		}
		return result;
	}

}
