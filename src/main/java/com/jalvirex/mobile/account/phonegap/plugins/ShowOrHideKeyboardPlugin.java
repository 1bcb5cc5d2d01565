package com.jalvirex.mobile.account.phonegap.plugins;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.jalvirex.mobile.account.base.util.StringUtil;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 显示或隐藏小键盘
 *
 */
public class ShowOrHideKeyboardPlugin extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		boolean result = false;
		InputMethodManager imm = (InputMethodManager) cordova.getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (StringUtil.isBlank(args.getJSONObject(0).getString("isShow"))) {
			callbackContext.error("isShow参数不能为空");
		} else {
			try {
				// 0 hides and 1 shows
				if (args.getJSONObject(0).getString("isShow").equals("0"))
				{
					imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
				} else if (args.getJSONObject(0).getString("isShow").equals("1")) {
					imm.showSoftInput(webView, 0);
				}
			} catch (Exception e) {
				callbackContext.error(e.getLocalizedMessage());
				return false;
			}
			
			callbackContext.success();
			result = true;
		}
		return result;
	}
}
