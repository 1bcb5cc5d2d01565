/*
 * Tells the page whether a given media item exists for a user. For "certificate" it asks SignUtils
 * to read the user's certificate; for any other media type it looks for a JPEG under the
 * mobiletrader folder on external storage. Either way the reply is a JSON object whose mediaId
 * equals the requested type when the item exists and "" when it does not, so a missing item still
 * counts as success.
 */
package com.jalvirex.mobile.account.phonegap.plugins;

import android.os.Environment;
import android.util.Log;

import com.jalvirex.adf.config.LicenseConfig;
import com.jalvirex.mobile.account.cert.SignUtils;
import com.jalvirex.mobile.account.base.util.FileUtil;
import com.jalvirex.mobile.account.base.util.StringUtil;

import java.io.File;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取文件是否存在方法
 */
public class FileIsExistsPlugin extends CordovaPlugin {
    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) {
        boolean flag = false;
        try{
            Log.i(this.getClass().getSimpleName(),"调用文件检测插件：" + data.toString());
            JSONObject jsonObject = data.getJSONObject(0);
            String userId = jsonObject.optString("userId");
            String mediaType = jsonObject.optString("mediaid");
            // userId and mediaid are both required and checked in that order.
            if (StringUtil.isBlank(userId)) {
                callbackContext.error("参数[0]:用户ID不能为空");
            } else if (StringUtil.isBlank(mediaType)) {
                callbackContext.error("参数[1]:媒体类型不能为空");
            } else {
                JSONObject result = new JSONObject();
                File file = Environment.getExternalStorageDirectory();
                StringBuilder fileName = new StringBuilder();
//                证书单独处理
                if (mediaType.equals("certificate")){
                    String ukey_type = jsonObject.optString("type");    //证书类型
                    // A certificate check also needs a type. A blank type sends an error and
                    // leaves flag false.
                    if (StringUtil.isBlank(ukey_type)) {
                        callbackContext.error("参数[2]:证书类型[type]不能为空");
                    }else {
                        // The same suffix rule as the clear-certificate plugin: "tw" appends
                        // "_tw", "zd" appends "_zd", and anything else leaves userId as it is.
                        if (ukey_type.equals("tw")) {
                            userId += "_tw";
                        } else  if (ukey_type.equals("zd")){
                            userId += "_zd";
                        }
                        String licenseName = LicenseConfig.getValue("business", "LICENSE");
                        // A null return from readCertificate means no usable certificate for this
                        // user, and mediaId is then reported as "".
                        if (SignUtils.getInstance(cordova.getActivity(), licenseName)
                                .readCertificate(cordova.getActivity(), userId, "<cert-import-password>") == null) {
                            result.put("mediaId", "");
                        } else {
                            result.put("mediaId", mediaType);
                        }

                        callbackContext.success(result);
                        flag = true;
                    }
                }else {
                    // Example: userId "u1" and mediaid "front" check <external
                    // storage>/mobiletrader/u1_front.jpg.
                    fileName.append(file.getAbsolutePath()).append("/mobiletrader/");
                    fileName.append(userId).append("_").append(mediaType).append(".jpg");
                    if (FileUtil.fileExists(fileName.toString())) {
                        result.put("mediaId", mediaType);
                        callbackContext.success(result);
                    } else {
                        result.put("mediaId", "");
                        callbackContext.success(result);
                    }
                    flag = true;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            callbackContext.error(e.getLocalizedMessage());
        }
        return flag;
    }
}
