/*
 * Builds a certificate request for a user and returns it with a code derived from the page's
 * random value and key. Three inputs are required; on failure the whole stack trace is sent back
 * as the error text.
 */
package com.jalvirex.mobile.account.phonegap.plugins;

import com.jalvirex.adf.config.LicenseConfig;
import com.jalvirex.mobile.account.cert.SignUtils;
import com.jalvirex.mobile.account.base.util.CryptoUtil;
import com.jalvirex.mobile.account.base.util.StringUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 生成PKCS10证书请求
 */
public class CreateKeyPlugin extends CordovaPlugin {

    /**
     * Captures the full printStackTrace output as a String, so the page sees every frame and not
     * just the message.
     */
    public static String stackTraceToString(Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) {
        boolean flag = false;
        try {
            JSONObject jsonObject = data.getJSONObject(0);
            String rodam = jsonObject.optString("rodam");   //随机数
            String key = jsonObject.optString("key");       //key值
            String userId = jsonObject.optString("userId"); //户号
            // Checked in this order: rodam, key, userId. Only the first blank one is reported.
            if (StringUtil.isBlank(rodam)) {
                callbackContext.error("随机数[rodam]不能为空");
            } else if (StringUtil.isBlank(key)) {
                callbackContext.error("key[key]不能为空");
            } else if (StringUtil.isBlank(userId)) {
                callbackContext.error("用户编号[userId]不能为空");
            } else {
                // The license name is read from the "business" section of LicenseConfig and
                // selects the SignUtils instance.
                String licenseName = LicenseConfig.getValue("business", "LICENSE");
                String csr = SignUtils.getInstance(cordova.getActivity(), licenseName)
                        .generateSignature(cordova.getActivity(), userId, "SHA1WithRSA", 1024);
                JSONObject result = new JSONObject();
                // "code" uses the same CryptoUtil.encode(rodam, key) call as the photo plugin; "r"
                // echoes the random value so the caller can pair the two.
                result.put("code", CryptoUtil.encode(rodam, key));
                result.put("pkcs10", csr);
                result.put("r", rodam);
                callbackContext.success(result);
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error(stackTraceToString(e));
        }
        return flag;
    }
}
