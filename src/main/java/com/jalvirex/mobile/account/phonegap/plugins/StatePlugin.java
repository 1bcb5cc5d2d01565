/*
 * Saves or reads a JSON object in the shared JsonCache under a key chosen by the page. A value
 * that is a JSON object is stored; otherwise the object stored under the key is returned.
 */
package com.jalvirex.mobile.account.phonegap.plugins;

import com.jalvirex.mobile.account.base.JsonCache;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 状态保存插件
 *
 */
public class StatePlugin extends CordovaPlugin {

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) {
		boolean isok=false;
		try {
			/**
			 * 取到缓存对象
			 */
			JsonCache cache =JsonCache.getInstance();
			/**
			 * 取到传进来的对象
			 */
			JSONObject jo = args.getJSONObject(0);
			/**
			 * 取到key 与 value
			 */
			String key = jo.optString("key");
			/**
			 * 如果有value则去保存
			 */
			JSONObject value = jo.optJSONObject("value");
			// optJSONObject gives null when value is absent or is not an object, so such calls
			// fall through to a read.
			if(value != null){
				/**
				 * 保存
				 */
				cache.putJson(key, value);
				callbackContext.success();
				isok=true;
			}else{
				/**
				 * 给前端返回结果
				 */
				callbackContext.success(cache.getJson(key));
				isok=true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			callbackContext.error(e.getLocalizedMessage());
		}
		return isok;
	}

}
