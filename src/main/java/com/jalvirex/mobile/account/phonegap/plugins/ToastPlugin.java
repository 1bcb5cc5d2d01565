/*
 * Shows a toast with text and a duration type taken from the page, posting the work to the UI
 * thread and confirming success at once, before the toast appears.
 */
package com.jalvirex.mobile.account.phonegap.plugins;

import com.jalvirex.mobile.account.base.util.StringUtil;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

public class ToastPlugin extends CordovaPlugin {
	
	/**
	 * 显示toast的提示
	 * @param msg            显示内容
	 * @param time            显示时长类型
	 */
	public synchronized void showToast(String msg, int time)
	{
		// Queued on the UI thread because Android views, toasts included, are shown from it, and
		// the plugin may be called on another thread.
		ToastRunnable runnable = new ToastRunnable(this, this.cordova,msg, time);
		cordova.getActivity().runOnUiThread(runnable);
	}

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) {
		boolean isok = false;
		JSONObject jsons;
		try {
			jsons = args.getJSONObject(0);
			/**
			 * 找到要显示的内容
			 */
			String content = jsons.optString("content");
			/**
			 * 找到显示的时间
			 */
			int type = jsons.optInt("type");
			/**
			 * 检查参数
			*/
			if(StringUtil.isBlank(content)){
				callbackContext.error("参数[0]:显示内容不能为空");
				return isok;
			}
			// type is passed on unchecked; when it is missing, optInt supplies 0.
			showToast(content, type);
			callbackContext.success();
			isok= true;
		} catch (Exception e) {
			e.printStackTrace();
			callbackContext.error(e.getLocalizedMessage());
		}
		return isok;
	}
}
