package com.jalvirex.mobile.account.phonegap.plugins;

import android.content.Context;

import com.jalvirex.mobile.account.tools.PreferencesUtil;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 保存或读取推荐号码
 *
 */

public class SharePrefencePilugin extends CordovaPlugin {
	private String recommendNo;
	private PreferencesUtil prefs;
	private Context context;

	/**
	 * 执行接口
	 * */
	
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext){
		context=cordova.getActivity();
		try {
			//获取上下文
			context.getApplicationContext();
			prefs = new PreferencesUtil(context);
			//判断上页面传的状态码  
			if(args.getJSONObject(0).getString("states").equals("0")){
			//获取上页面传的推荐码号
			String newRecommendNo=args.getJSONObject(0).getString("recommendno");
			//将推荐号码保存到本地
			prefs.saveString("recommendno", newRecommendNo);
			callbackContext.success();
			//下页面传过来的状态码
			}else{
				JSONObject jo=new JSONObject();
				recommendNo=prefs.getString("recommendno");
				jo.put("recommendno",recommendNo);
				callbackContext.success(jo);
			}
		} catch (Exception e) {
			e.printStackTrace();
			callbackContext.error(e.getLocalizedMessage());
		}
		return true;
	}

}
