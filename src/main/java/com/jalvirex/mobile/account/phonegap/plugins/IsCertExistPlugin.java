package com.jalvirex.mobile.account.phonegap.plugins;

import android.util.Log;

import com.jalvirex.adf.config.LicenseConfig;
import com.jalvirex.mobile.account.base.util.StringUtil;
import com.jalvirex.mobile.account.cert.SignUtils;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 检测证书文件是否存在
 */

public class IsCertExistPlugin extends CordovaPlugin {
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
		boolean result = false;
		try {
			Log.i(this.getClass().getSimpleName(),"调用文件检测插件："+action);
			String userId = "";
			String type = "";
			String pwd = "";
			JSONObject jsonObject = args.getJSONObject(0);
			userId = jsonObject.optString("userId");
			type = jsonObject.optString("type");
			pwd = jsonObject.optString("pwd");
			if(StringUtil.isBlank(userId)){
				callbackContext.error("参数[0]:用户ID不能为空");
			}else if(StringUtil.isBlank(type)){
				callbackContext.error("参数[2]:证书类型[type]不能为空");
			}else if(StringUtil.isBlank(pwd)){
				callbackContext.error("参数[3]:证书密码[pwd]不能为空");
			}else{
				JSONObject object = new JSONObject();
				if(type.equals("tw")){
					userId = userId + "_tw";
				}else if(type.equals("zd")){
					userId = userId + "_zd";
				}
				pwd = ImportCertWithPwdPlugin.getSavedPassword(cordova.getActivity(),userId); 
				if(StringUtil.isBlank(pwd)){
					pwd = "<cert-import-password>";
				}
				String model = LicenseConfig.getValue("business", "LICENSE");
				if(SignUtils.getInstance(cordova.getActivity(),model)
						.readCertificate(cordova.getActivity(),userId,pwd)==null){
					object.put("isExist","false");
				}else{
					object.put("isExist","true");
				}
				callbackContext.success(object);
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			callbackContext.error(e.getLocalizedMessage());
		}
		return result;

	}
}
