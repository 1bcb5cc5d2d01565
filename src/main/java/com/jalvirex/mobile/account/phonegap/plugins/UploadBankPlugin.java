/*
 * Starts CameraActivity to photograph or pick a bank card image for upload, passing the page's
 * user, image type, upload URL, function number and mobile number as intent extras. Without a
 * mounted SD card it shows a toast instead and returns true without any callback. Success is
 * reported as soon as the activity is launched, not when the upload finishes.
 */
package com.jalvirex.mobile.account.phonegap.plugins;

import android.content.Intent;
import android.widget.Toast;

import com.jalvirex.adf.util.SdCardUtils;
import com.jalvirex.mobile.account.activitys.assist.CameraActivity;
import com.jalvirex.mobile.account.base.util.StringUtil;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上传银行卡凭证
 * 
 *
 */
public class UploadBankPlugin extends CordovaPlugin {
	
	public static CordovaWebView webView = null;
	
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) {
		boolean isok =false;
		try {
			if (SdCardUtils.isSdCardMounted() == false){
				Toast.makeText(cordova.getActivity(), "无法读取您的SD卡", Toast.LENGTH_LONG).show();
				isok = true;
			}else{
				// Stores this plugin's web view in CarmeraPlugin's static field before any
				// validation, so it is set even when a check below fails.
				CarmeraPlugin.lastWebView = super.webView;
				JSONObject jsons = args.getJSONObject(0);
			    String photoSource = jsons.optString("action");
			     /**
			     * 用户编号
			     */
			    String user_id = jsons.optString("user_id");
			    
			    String img_type = jsons.optString("img_type");
			    
			    String pushUrl = jsons.optString("url");
			    
			    String funcNo = jsons.optString("funcNo");
			    
			    String mobile_no = jsons.optString("mobile_no");
				
				 // The checks run in the order mobile_no, action, url, and the first blank one is
				 // reported.
				 if(StringUtil.isBlank(mobile_no)){
				    	callbackContext.error("mobile_no来源参数不能为空");
					return isok;
				    }
				 if(StringUtil.isBlank(photoSource)){
				    	callbackContext.error("参数[1]:图片来源参数不能为空");
					return isok;
				    }
				 if(StringUtil.isBlank(pushUrl)){
						callbackContext.error("上传地址[url]不能为空");
					return isok;
				 }
			    int type;
		    	// Only "pai" (take a photo) and "phone" (pick from the album) are accepted, each
		    	// mapped to the CAMERA_TYPE code that CameraActivity receives.
		    	if(photoSource.equals("pai"))
			    {
		    		type = 8437760;
			    }
		    	else if(photoSource.equals("phone"))
		    	{
		    		type = 8437761;
		    	}else
		    	{
		    		callbackContext.error("参数[1]:图片来源参数不正确 pai:拍照片 phone:从相册选取");
		    		return isok;
		    	}
				Intent intent = new Intent(cordova.getActivity(),CameraActivity.class);
				intent.putExtra("CAMERA_TYPE", type);
			    intent.putExtra("user_id", user_id);
			    intent.putExtra("img_type", img_type);
			    intent.putExtra("url", pushUrl);
			    intent.putExtra("funcNo", funcNo);
			    intent.putExtra("mobile_no", mobile_no);
				// These extras are always sent as empty strings.
				intent.putExtra("jsessionid", "");
				intent.putExtra("clientinfo", "");
				intent.putExtra("rodam", "");
				intent.putExtra("md5", "");
				intent.putExtra("uuid", "");
				intent.putExtra("PHOTO_TYPE", "银行卡");
				cordova.getActivity().startActivity(intent);
				callbackContext.success("");
				isok = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			callbackContext.error(e.getLocalizedMessage());
		}
		return isok;
	}

}
