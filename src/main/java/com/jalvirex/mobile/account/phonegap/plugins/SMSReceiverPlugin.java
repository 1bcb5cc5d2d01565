package com.jalvirex.mobile.account.phonegap.plugins;

import android.net.Uri;
import android.os.Handler;

import com.jalvirex.mobile.account.receivers.SmsObserver;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;

/**
 * 短信插件
 * 
 */

public class SMSReceiverPlugin extends CordovaPlugin {
	public static SmsObserver smsObserver;

	public static CordovaWebView cordovaWebView = null;

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) {
		smsObserver = new SmsObserver(cordova.getActivity(), new Handler());
		cordova.getActivity().getContentResolver()
				.registerContentObserver(Uri.parse("content://sms/"), true,
						smsObserver);
		cordovaWebView = webView;

		return true;
	}

}
