/*
 * Opens CameraActivity so the user can take an ID-card photo or pick one from the album. It checks
 * for a mounted SD card, reads the request fields, validates them, and passes everything
 * CameraActivity needs as intent extras, including a value that CryptoUtil.encode derives from the
 * random value and key. That derived value is also what the page receives on success, which
 * arrives as soon as the activity is started and before any photo exists. The calling web view is
 * kept in a public static field.
 */
package com.jalvirex.mobile.account.phonegap.plugins;

import android.content.Intent;
import android.widget.Toast;

import com.jalvirex.adf.util.SdCardUtils;
import com.jalvirex.mobile.account.activitys.assist.CameraActivity;
import com.jalvirex.mobile.account.base.util.CryptoUtil;
import com.jalvirex.mobile.account.base.util.StringUtil;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拍摄身份证照片插件
 */
public class CarmeraPlugin extends CordovaPlugin {

    /**
     * Static and shared across all instances. It is overwritten on every call made while an SD
     * card is mounted, so it always holds the most recent caller, even when that call fails
     * validation.
     */
    public static CordovaWebView lastWebView = null;

    /**
     * 拍摄身份证照片插件
     */
    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) {
        try {
            boolean flag = false;
            //判断是否有SD卡
            if (!SdCardUtils.isSdCardMounted()) {
                // With no SD card the user sees a toast, and true is returned without calling the
                // callback.
                Toast.makeText(cordova.getActivity(), "无法读取您的SD卡", Toast.LENGTH_LONG).show();
                flag = true;
            }  else {
                lastWebView = this.webView;
                JSONObject joJson = data.getJSONObject(0);
                String photoType = joJson.optString("phototype");   //照片类别
                String action_type = joJson.optString("action");    //照片来源
                String uuid = joJson.optString("uuid");
                String user_id = joJson.optString("user_id");       //用户编号
                String rodam = joJson.optString("r");               //随机数
                // CryptoUtil.encode of the "r" value and "key". The same result is sent as the md5
                // extra and returned through success.
                String md5 = CryptoUtil.encode(rodam, joJson.optString("key"));  //md5加密
                String img_type = joJson.optString("img_type");     //图片类型
                String url = joJson.optString("url");               //上传目标地址
                joJson.optString("funcNo");
                //客户资料
                String id_no = "";
                String client_name = "";
                String mobile_tel = "";
                String qq = "";
                try {
                    // optString returns an empty string for a missing key, so customer fields that
                    // are absent reach the intent as "".
                    id_no = joJson.optString("id_no");
                    client_name = joJson.optString("client_name");
                    mobile_tel = joJson.optString("mobile_tel");
                    qq = joJson.optString("qq");
                } catch (Exception e) {
                }
                // Checked in this order: photo type, source, upload url, and then whether the
                // source is "pai" or "phone". Only the first failure is reported.
                if (StringUtil.isBlank(photoType)) {
                    callbackContext.error("参数[0]:照片类别不能为空");
                } else if (StringUtil.isBlank(action_type)) {
                    callbackContext.error("参数[1]:图片来源参数不能为空");
                } else if (StringUtil.isBlank(url)) {
                    callbackContext.error("上传地址[url]不能为空");
                } else if (!action_type.equals("pai") && !action_type.equals("phone")) {
                    callbackContext.error("参数[1]:图片来源参数不正确 pai:拍照片 phone:从相册选取");
                } else {
                    int cameraType = 0;
                    // "pai" and "phone" each map to a fixed CAMERA_TYPE value for CameraActivity;
                    // no other value gets this far.
                    if (action_type.equals("pai")) {
                        //拍照
                        cameraType = 8437760;
                    } else {
//                        从相册中获取相片
                        cameraType = 8437761;
                    }
                    Intent intent = new Intent(cordova.getActivity(), CameraActivity.class);
                    intent.putExtra("CAMERA_TYPE", cameraType);
                    intent.putExtra("PHOTO_TYPE", photoType);
                    intent.putExtra("uuid", uuid);
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("rodam", rodam);
                    intent.putExtra("md5", md5);
                    intent.putExtra("img_type", img_type);
                    intent.putExtra("url", url);
                    intent.putExtra("jsessionid", joJson.optString("jsessionid"));
                    intent.putExtra("clientinfo", joJson.optString("clientinfo"));
                    intent.putExtra("funcNo", joJson.optString("funcNo"));
                    intent.putExtra("id_no", id_no);
                    intent.putExtra("client_name", client_name);
                    intent.putExtra("mobile_tel", mobile_tel);
                    intent.putExtra("qq", qq);
                    cordova.getActivity().startActivity(intent);
                    // The page gets the encoded value right away; the photo is taken and handled
                    // later inside CameraActivity.
                    callbackContext.success(md5);
                    flag = true;
                }
            }
            return flag;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including JSONException from a missing first entry, is reported by
            // its message and execute returns false.
            callbackContext.error(e.getLocalizedMessage());
            try {
                return false;
            } catch (Exception ex) {
                ex.printStackTrace();
                callbackContext.error(ex.getLocalizedMessage());
                return false;
            }
        }
    }

}
