package com.jalvirex.mobile.account.phonegap.plugins;

import com.jalvirex.mobile.account.base.util.CryptoUtil;
import com.jalvirex.mobile.account.base.util.DesCrypto;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 密码加密插件
 *
 */
public class PwdDesPlugin extends CordovaPlugin {
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
		boolean result = false;
		try {
			String bankPwd = "";
			String tradePwd = "";
			String accPwd = "";
			String rodam = "";
			String key = "";
			JSONObject jsonObject = args.getJSONObject(0);
			bankPwd = jsonObject.optString("bankPwd");
			tradePwd = jsonObject.optString("tradePwd");
			accPwd = jsonObject.optString("accountPwd");
			rodam = jsonObject.optString("rodam");
			key = jsonObject.optString("key");
			JSONObject object = new JSONObject();
			//对密码进行加密
			DesCrypto crypto = new DesCrypto();

			String encryptedBankPwd = new String(crypto.encrypt(bankPwd));
			String encryptedTradePwd = new String(crypto.encrypt(tradePwd));
			String encryptedAccPwd = new String(crypto.encrypt(accPwd));

			object.put("bankPwd", encryptedBankPwd);
			object.put("tradePwd", encryptedTradePwd);
			object.put("accountPwd", encryptedAccPwd);
			//根据随机数和KEY计算校验码
			object.put("code", CryptoUtil.encode(rodam, key));
			object.put("r", rodam);
			callbackContext.success(object);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			callbackContext.error(e.getLocalizedMessage());
		}
		return result;
	}
}
