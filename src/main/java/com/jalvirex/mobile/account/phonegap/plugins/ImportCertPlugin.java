package com.jalvirex.mobile.account.phonegap.plugins;

import com.jalvirex.adf.config.LicenseConfig;
import com.jalvirex.mobile.account.base.util.StringUtil;
import com.jalvirex.mobile.account.cert.SignUtils;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 导入证书 传入证书内容进行导入
 * 导入证书的时候不使用用户密码，而使用固定的证书导入密码
 *
 */
public class ImportCertPlugin extends CordovaPlugin{

	@Override
	public boolean execute(String action, JSONArray args,CallbackContext callbackContext) {
		boolean result = false;
		try {
			String userId = "";
			String content = "";
			String type = "";
			String issuer = "";
			
			JSONObject jsonObject = args.getJSONObject(0);
			userId = jsonObject.optString("userId");
			content = jsonObject.optString("content");
			type = jsonObject.optString("type");
			issuer = jsonObject.optString("issuer");
			if(StringUtil.isBlank(userId)){
				callbackContext.error("参数[0]:userId不能为空");
			}else if(StringUtil.isBlank(content)){
				callbackContext.error("参数[1]:证书内容[content]不能为空");
			}else if(StringUtil.isBlank(type)){
				callbackContext.error("参数[2]:证书类型[type]不能为空");
			}else if(StringUtil.isBlank(issuer)){
				callbackContext.error("参数[3]:颁发者[issuer]不能为空");
			}else{
				if(type.equals("tw")){
					userId = userId + "_tw";
				}else if(type.equals("zd")){
					userId = userId + "_zd";
				}
				String model = LicenseConfig.getValue("business", "LICENSE");
				SignUtils.getInstance(cordova.getActivity(),model).importCertificateWithKey(cordova.getActivity(), 
						userId, content, "<cert-import-password>", issuer);
				ImportCertWithPwdPlugin.removePassword(cordova.getActivity(), userId);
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
