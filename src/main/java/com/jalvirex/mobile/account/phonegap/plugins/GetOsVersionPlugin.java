package com.jalvirex.mobile.account.phonegap.plugins;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取操作系统版本
 *
 */
public class GetOsVersionPlugin extends CordovaPlugin{
	
	/**
	 * 获取META信息  
	 * @param ctx
	 * @param metaKey
	 * @return
	 */
	private String getMetaDataValue(Context ctx, String metaKey){
		String metaValue = null;
		if(null != ctx && null != metaKey){
			try {
				PackageManager pm = ctx.getPackageManager();
				ApplicationInfo info = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
				Bundle bundle=null;
				if(info!=null){
					bundle = info.metaData;
				}
				if(null != bundle){
					metaValue=bundle.getString(metaKey);
				}
			} catch (PackageManager.NameNotFoundException e) {
			
			}
			
		}
		return metaValue;
	}
	
	@Override
	public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
		JSONObject jo=new JSONObject();
		String mobileModel="";
		String mobileBrand="";
		String mobileOs="";
		try {
			mobileModel = Build.MODEL;
			mobileBrand = Build.MANUFACTURER;
			mobileOs = Build.VERSION.RELEASE;
			
			jo.put("mobileModel", mobileModel);
			jo.put("mobileBrand", mobileBrand);
			jo.put("mobileOs", mobileOs);
			
			if(null != data){
				JSONObject args = data.getJSONObject(0);
				
				if(null != args && args.has("metaKey")){
					String metaKey = args.getString("metaKey");
					String metaValue = this.getMetaDataValue(cordova.getActivity(), metaKey);
					if(null != metaValue && metaValue.length()>0){
						jo.put("metaValue", metaValue);
					}
				}
			}
			callbackContext.success(jo);
		} catch (Exception e) {
			e.printStackTrace();
			jo.put("mobileModel", mobileModel);
			jo.put("mobileBrand", mobileBrand);
			jo.put("mobileOs", mobileOs);
			jo.put("metaValue", "");
			callbackContext.success(jo);
		}
		return true;
	}
}
