/*
 * Starts the video witness screen from a Cordova call, whatever the action name. It checks the
 * first argument object for a user id, name, org id and session id. It then registers a receiver
 * for the video broadcast action and launches ApplyVideoActivity with those values as extras.
 */
package com.jalvirex.mobile.account.phonegap.plugins;

import android.content.Intent;
import android.content.IntentFilter;

import com.jalvirex.mobile.account.base.util.StringUtil;
import com.jalvirex.mobile.account.receivers.VideoReceiver;
import com.jalvirex.mobile.video.activities.ApplyVideoActivity;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;

public class VideoWitnessPlugin extends CordovaPlugin {

	public static CordovaWebView sharedWebView;

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
		boolean isSuccess = false;
		// This is set on every call, before validation, so the static field holds the web view of
		// the latest call.
		sharedWebView = webView;	
			
		try {
			// getString throws when a key is missing, which lands in the catch and reports the
			// exception message; netWorkStatus uses optString, so it may be absent without
			// failing.
			String user_id = args.getJSONObject(0).getString("user_id");
			String user_name = args.getJSONObject(0).getString("user_name");
			String org_id = args.getJSONObject(0).getString("org_id");
			String jsessionid = args.getJSONObject(0).getString("jsessionid");
			String netWorkStatus = args.getJSONObject(0).optString("netWorkStatus");
			
			if (StringUtil.isBlank(user_id)) {
				callbackContext.error("参数[0]:user_id不能为空");
				return isSuccess;
			}
			if (StringUtil.isBlank(user_name)) {
				callbackContext.error("参数[1]:user_name不能为空");
				return isSuccess;
			}
			if (StringUtil.isBlank(org_id)) {
				callbackContext.error("参数[2]:org_id不能为空");
				return isSuccess;
			}
			if (StringUtil.isBlank(jsessionid)) {
				callbackContext.error("参数[3]:jsessionid不能为空");
				return isSuccess;
			}
			
			VideoReceiver receiver = new VideoReceiver();
	        IntentFilter filter = new IntentFilter("com.jalvirex.mobile.video");
	        // A new receiver is registered on each call that passes validation.
	        cordova.getActivity().registerReceiver(receiver, filter);

	        Intent intent = new Intent(cordova.getActivity(), ApplyVideoActivity.class);
	        intent.putExtra("user_id", user_id);
	        intent.putExtra("user_name", user_name);
	        intent.putExtra("org_id", org_id);
	        intent.putExtra("jsessionid", jsessionid);
	        intent.putExtra("netWorkStatus", netWorkStatus);
	        cordova.getActivity().startActivity(intent);
	        
	        // Success is signalled only through the return value; no success callback is sent.
	        isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
			callbackContext.error(e.getLocalizedMessage());
		}
		return isSuccess;
					
	}

}
