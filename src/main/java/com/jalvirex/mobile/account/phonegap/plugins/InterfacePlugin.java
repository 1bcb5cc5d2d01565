package com.jalvirex.mobile.account.phonegap.plugins;

import com.jalvirex.adf.config.LicenseConfig;
import com.jalvirex.adf.core.RequestParams;
import com.jalvirex.adf.service.ServiceRequester;
import com.jalvirex.mobile.account.base.util.StringUtil;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 统一服务插件
 *
 */
public class InterfacePlugin extends CordovaPlugin {
	
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
		boolean result = false;
		try {
			String funcNo = args.getString(0);
			JSONObject data = args.getJSONObject(1);
			if(StringUtil.isBlank(funcNo)){
				callbackContext.error("参数[0]:功能号不能为空");
			}else if(data == null){
				callbackContext.error("参数[1]:数据不能为空");
			}else{
				RequestParams params = new RequestParams();
				params.put("funcNo", funcNo);
				for (java.util.Iterator<String> keys = data.keys(); keys.hasNext();) {
					String key = keys.next();
					params.put(key, data.optString(key));
				}
				ServiceRequester requester = new ServiceRequester();
				String server = LicenseConfig.getValue("business", "SERVICE_SERVER");
				requester.send(server, params, 1);
				callbackContext.success();
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			callbackContext.error(e.getLocalizedMessage());
		}
		return result;
	}
}
