package com.jalvirex.mobile.account.phonegap.plugins;

import android.content.Context;

import com.jalvirex.adf.config.LicenseConfig;
import com.jalvirex.mobile.account.base.util.StringUtil;
import com.jalvirex.mobile.account.cert.SignUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 导入证书 传入证书内容及证书密码进行导入，并保存密码
 *
 */
public class ImportCertWithPwdPlugin extends CordovaPlugin {

	/**
	 * 获取密码
	 * @param context
	 * @param userId
	 * @return
	 */
	
	public static String getSavedPassword(Context context,String userId) {
		try {
			FileInputStream fis = context.openFileInput("pwd.txt");
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer);
			String saved = new String(buffer);
			String [] entries = saved.split("\\|");
			// from the end: savePassword appends, so the first match was the old password after a re-import
			for(int i=entries.length-1 ;i >= 0 ;i--){
				if(!StringUtil.isBlank(entries[i])){
					String [] pair = entries[i].split(":", 2);
					if(pair[0].equals(userId)){
						return pair[1];
					}
				}
			}
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 保存密码的方法
	 * @param userId
	 * @param pwd
	 */
	
	public static void savePassword(Context context,String userId,String pwd) {
		try {
			FileOutputStream fos = context.openFileOutput("pwd.txt", Context.MODE_APPEND);
			fos.write(("|"+userId+":"+pwd).getBytes());
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除密码的方法（清除证书或以固定密码重新导入时）
	 * @param userId
	 */
	
	public static void removePassword(Context context,String userId) {
		try {
			FileInputStream fis = context.openFileInput("pwd.txt");
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer);
			fis.close();
			FileOutputStream fos = context.openFileOutput("pwd.txt", Context.MODE_PRIVATE);
			fos.write(new String(buffer).replaceAll("\\|" + Pattern.quote(userId) + ":[^|]*", "").getBytes());
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) {
		boolean result = false;
		try {
			String userId = "";
			String content = "";
			String type = "";
			String pwd = "";
			JSONObject jsonObject = args.getJSONObject(0);
			userId = jsonObject.optString("userId");
			content = jsonObject.optString("content");
			type = jsonObject.optString("type");
			pwd = jsonObject.optString("pwd");
			if(StringUtil.isBlank(userId)){
				callbackContext.error("参数[0]:userId不能为空");
			}else if(StringUtil.isBlank(content)){
				callbackContext.error("参数[1]:证书内容[content]不能为空");
			}else if(StringUtil.isBlank(type)){
				callbackContext.error("参数[2]:证书类型[type]不能为空");
			}else if(StringUtil.isBlank(pwd)){
				callbackContext.error("参数[2]:证书密码[pwd]不能为空");
			}else{
				if(type.equals("tw")){
					userId = userId + "_tw";
				}else if(type.equals("zd")){
					userId = userId + "_zd";
				}
				String model = LicenseConfig.getValue("business", "LICENSE");
				SignUtils.getInstance(cordova.getActivity(),model).importCertificate(cordova.getActivity(), userId, content, pwd);
				savePassword(cordova.getActivity(), userId , pwd);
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
