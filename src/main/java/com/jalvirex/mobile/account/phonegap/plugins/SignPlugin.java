/*
 * Builds an attached electronic signature over text supplied by the web page. execute validates
 * four fields from the first argument object in order (medid, content, userId, type), derives the
 * certificate alias from the user ID and type, and looks up that alias's saved PIN. It then signs
 * the content with SignUtils under the configured business license and returns the ciphertext
 * together with the echoed medid.
 */
package com.jalvirex.mobile.account.phonegap.plugins;

import com.jalvirex.adf.config.LicenseConfig;
import com.jalvirex.mobile.account.base.util.StringUtil;
import com.jalvirex.mobile.account.cert.SignUtils;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 组装电子签名原文
 * 
 *
 */
public class SignPlugin extends CordovaPlugin{

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) {
		
		boolean isok= false;
		try {
			 
			JSONObject optJSON = args.getJSONObject(0);
			/**
			 * 协议编码
			 */
			String medid = optJSON .optString("medid");
	
			/**
			 * 原文
			 */
			 String content = optJSON .optString("content");
			/**
			 * 用户编号
			 */
			String userId = optJSON.optString("userId");
			
			String type = optJSON.optString("type");
			
			if(StringUtil.isBlank(medid)){
				callbackContext.error("协议编号[medid]不能为空");
				return isok;
			}
			if(StringUtil.isBlank(content)){
				callbackContext.error("原文不能[content]为空");
				return isok;
			}			
			if(StringUtil.isBlank(userId)){
				callbackContext.error("用户编号[userId]不能为空");
				return isok;
			}

			if(StringUtil.isBlank(type)){
				callbackContext.error("参数[2]:证书类型[type]不能为空");
				return isok;
			}
			// Only "tw" and "zd" change the alias: user 1001 with type "tw" signs as "1001_tw",
			// while any other non-blank type keeps "1001".
			if(type.equals("tw")){
				userId+="_tw";
			} else if(type.equals("zd")){
				userId+="_zd";
			}

			String pin=ImportCertWithPwdPlugin.getSavedPassword(cordova.getActivity(), userId);//用户PIN码
			// When no PIN is saved for the alias, signing goes ahead with a fixed default PIN.
			if(StringUtil.isBlank(pin)){
				pin="<cert-import-password>";
			}
			final String normalSN=LicenseConfig.getValue("business", "LICENSE");
			String ciphertext = SignUtils.getInstance(cordova.getActivity(), normalSN)
					.signAttached(cordova.getActivity(), userId, content.getBytes(), pin);
			 
			JSONObject jsonobject = new JSONObject();
			jsonobject.put("ciphertext", ciphertext);
			jsonobject.put("medid", medid);
			callbackContext.success(jsonobject);
			isok= true;
		} catch (Exception e) {
			e.printStackTrace();
			// Failures from the PIN lookup, signing or JSON building all end here, so the page
			// gets the localized message and execute returns false.
			callbackContext.error(e.getLocalizedMessage());
		}
			return  isok;
	}

}
