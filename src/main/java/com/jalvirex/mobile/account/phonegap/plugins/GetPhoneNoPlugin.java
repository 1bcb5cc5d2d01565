package com.jalvirex.mobile.account.phonegap.plugins;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;

/**
 * 获取手机号码 插件
 */

public class GetPhoneNoPlugin extends CordovaPlugin {
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
		try {
			TelephonyManager telephonyManager =(TelephonyManager) cordova.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			String phoneNo =telephonyManager.getLine1Number();
			callbackContext.success(phoneNo);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			callbackContext.error(e.getLocalizedMessage());
			return false;
		}
	}
}
