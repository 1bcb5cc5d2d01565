/*
 * Deletes a user's imported certificate store and its saved password. The file name and password
 * key are built the same way: the userId plus an optional "_tw" or "_zd" suffix chosen by type.
 */
package com.jalvirex.mobile.account.phonegap.plugins;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 清除证书插件：删除该用户导入的证书库及保存的证书密码
 */
public class ClearZsPlugin extends CordovaPlugin {
	
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
		boolean flag = false;
		try {
			JSONObject jsonObject = args.getJSONObject(0);
			String userId = jsonObject.optString("userId");
			String type = jsonObject.optString("type");
			// Example: userId "123" with type "tw" removes "123_tw.pfx" and the password saved
			// under "123_tw". Any other type uses "123" as it is.
			if(type.equals("tw")){
				userId = userId + "_tw";
			}else if(type.equals("zd")){
				userId = userId + "_zd";
			}
			// Context.deleteFile works in the app's private file area and returns false rather
			// than throwing when the file is absent, so success is reported either way.
			cordova.getActivity().deleteFile(userId + ".pfx");
			ImportCertWithPwdPlugin.removePassword(cordova.getActivity(), userId);
			callbackContext.success();
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
			callbackContext.error(e.getLocalizedMessage());
		}
		
		return flag;
	}
}
