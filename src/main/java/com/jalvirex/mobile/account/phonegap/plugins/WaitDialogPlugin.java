/*
 * Shows or hides the host activity's progress dialog from a Cordova call by posting one of two
 * runnables to the UI thread.
 */
package com.jalvirex.mobile.account.phonegap.plugins;

import com.jalvirex.mobile.account.base.util.StringUtil;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

public class WaitDialogPlugin extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
		boolean isSuccess = false;
		
		try {
			JSONObject jsonObject = args.getJSONObject(0);
			String title = jsonObject.optString("title");
			String content = jsonObject.optString("content");
			// optBoolean gives false when a key is missing, so an absent isShow means hide.
			boolean isBack = jsonObject.optBoolean("isBack");
			boolean isShow = jsonObject.optBoolean("isShow");
			
			// Title and content are checked only when showing; a hide request passes with any
			// values.
			if (isShow) {
				if (StringUtil.isBlank(title)) {
					callbackContext.error("参数[0]:对话框标题不能为空");
					return isSuccess;
				}
				if (StringUtil.isBlank(content)) {
					callbackContext.error("参数[1]:对话框内容不能为空");
					return isSuccess;
				}
				// The title "launch" is a special case that toggles the launch dialog instead of
				// showing a titled progress dialog.
				if (title.equals("launch")) {
					cordova.getActivity().runOnUiThread(new WaitDialogLaunchRunnable(this, isShow));
					callbackContext.success();
					isSuccess = true;
					return isSuccess;
				}
			}
						
			cordova.getActivity().runOnUiThread(new WaitDialogShowRunnable(this, title, content, isBack, isShow));
			callbackContext.success();
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
			callbackContext.error(e.getLocalizedMessage());
		}
		return isSuccess;
	}
	
}
