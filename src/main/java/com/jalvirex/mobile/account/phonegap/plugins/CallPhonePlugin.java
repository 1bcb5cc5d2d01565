/*
 * Starts a phone call or opens the dialer for a number sent from the page. Both telNo and
 * callStatus are required, and callStatus chooses between showing the dial screen ("1") and
 * placing the call directly ("2").
 */
package com.jalvirex.mobile.account.phonegap.plugins;

import android.content.Intent;
import android.net.Uri;

import com.jalvirex.adf.util.SdCardUtils;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拨号
 */
public class CallPhonePlugin extends CordovaPlugin {
	
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		boolean flag = false;
		JSONObject jsonCtx = args.getJSONObject(0);
		String telNo = jsonCtx.getString("telNo"); // 手机号码
		String callStatus = jsonCtx.getString("callStatus"); // 拨打方式 1进入拨打界面, 2直接拨打电话
		
		if (SdCardUtils.isEmpty(telNo)) {
			callbackContext.error("手机号码【telNo】不能为空");
		} else if (SdCardUtils.isEmpty(callStatus)) {
			callbackContext.error("拨打类型【callStatus】不能为空，eg: 1进入拨打界面, 2直接拨打电话");
		} else {
			Intent intent = new Intent();
			// The number becomes a tel: URI, the form ACTION_DIAL and ACTION_CALL expect.
			intent.setData(Uri.parse("tel:" + telNo));
			if (callStatus.equals("1")) {
				intent.setAction(Intent.ACTION_DIAL);
			} else if (callStatus.equals("2")) {
				intent.setAction(Intent.ACTION_CALL);
			}
			// NEW_TASK lets the phone activity start as its own task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			cordova.getActivity().startActivity(intent);
			// Success is reported once the intent is handed off, not when the call connects.
			callbackContext.success();
			flag = true;
		}
		
		return flag;
	}
}
