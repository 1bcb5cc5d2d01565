/*
 * Checks a page-supplied latest version against the installed version code and, when the latest is
 * higher, shows an update prompt that is either optional or forced. The prompt's buttons and
 * cancel handler are listener objects given this plugin. showProgressDialog opens a non-cancelable
 * progress dialog and starts a download thread, and installApk hands the saved file to the package
 * installer. The context, dialog and request values live in fields, so execute must run before the
 * other methods use them.
 */
package com.jalvirex.mobile.account.phonegap.plugins;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.jalvirex.mobile.account.base.util.StringUtil;
import com.jalvirex.mobile.account.tools.ResourceUtil;

import java.io.File;
import java.lang.reflect.Field;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级管理
 * 
 *
 */
public class UpdateManagerPlugin extends CordovaPlugin {

	/**进度条*/
	ProgressBar progressBar;
	
	Dialog downloadDialog;
	
	/**进度*/
	int progress;

	@SuppressWarnings("unused")
	File apkFile;
	/**屏高*/
	int screenHeight;
	
	@SuppressWarnings("unused")
	int screenWidth;
	/**URL*/
	String url;
	
	/**最新版本*/
	String versionLatest;
	
	/** 最早可使用版本*/
	private String versionLowest;
	/**是否强制更新*/
	private String firstEnforcement;
	
	//更新提示框
	private Dialog updateDialog;
	
	Context context;
	String savePath;
	String fileName;
	
	Handler updateHandler=new UpdateHandler(this);

	final void showProgressDialog() throws IllegalAccessException, NoSuchFieldException{
		// Sets the private mShowing field of the update dialog's superclass to true through
		// reflection; if the platform lacks that field, NoSuchFieldException goes to the caller.
		Field field = updateDialog.getClass().getSuperclass().getDeclaredField("mShowing");
		    field.setAccessible(true);
		    field.set(updateDialog, true);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("正在更新");
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(ResourceUtil.getLayoutId(context, "ui_softupdate_progress"),null);
		 progressBar = (ProgressBar) v.findViewById(ResourceUtil.getViewId(context, "update_progress"));
		builder.setView(v);
		Dialog dialog = builder.create();
		 dialog.setCancelable(false);
		 dialog.setCanceledOnTouchOutside(false);
		 downloadDialog=dialog;
		 downloadDialog.show();
		 Window window = downloadDialog.getWindow();
		    WindowManager.LayoutParams lp = window.getAttributes();
		    // Must run before the width is read, because it fills screenWidth; the dialog ends up
		    // 100 pixels narrower than the screen.
		    initScreenSize();
		    lp.width = screenWidth-100;
		    window.setAttributes(lp);
		startDownload();
	}
	
	
	
	private void startDownload(){
		new UpdateDownloadThread(this).start();
	}
	
	final void installApk(){
		// The update prompt is shown again before the file check, so it reappears even when no
		// file exists.
		updateDialog.show();
		File  apkfile = new File(savePath,fileName);// savePath,fileName
		if(!apkfile.exists())//文件不存在直接返回
			return;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),  
		    "application/vnd.android.package-archive");  
		context.startActivity(intent);
	}
	
	/**
	 * 展示更新提示框
	 */
	private void showUpdateDialog(){
		  AlertDialog.Builder builder = new AlertDialog.Builder(context);
		  /**标题*/
			builder.setTitle("软件升级");
		  /**如果当前版本不低于最低版本且不是必须更新的*/
		   if(getVersionCode()>=Integer.valueOf(versionLowest) && Integer.valueOf(firstEnforcement)!=1){
			   /**提示用户检测到新版本*/
			   builder.setMessage("检测到新版本,是否更新?");
		   }else if(getVersionCode()<Integer.valueOf(versionLowest)||Integer.valueOf(firstEnforcement)==1){
			   /**否则提示用户当前版本过低请升级*/
			   builder.setMessage("当前版本过低，请升级后再使用！");
		   }
		   /** 设置升级按钮的事件*/
		   builder.setPositiveButton("升级", new UpdateConfirmListener(this));
		   if(Integer.valueOf(versionLowest)<=getVersionCode() && Integer.valueOf(firstEnforcement)!=1){
			   /** 设置让升级忽略按钮*/
			   builder.setNegativeButton("忽略", new UpdateDismissListener(this));
		   }
		   updateDialog=builder.create();
		   // The empty branch is the optional case; only the forced prompt gets a cancel listener.
		   if(Integer.valueOf(versionLowest)<=getVersionCode() && Integer.valueOf(firstEnforcement)!=1){
		   }else{
			   /** 设置键盘按钮事件*/
			   updateDialog.setOnCancelListener(new UpdateCancelListener(this));
		   }
		   // Outside touches cannot dismiss the prompt; the back key still cancels it, and in the
		   // forced case that reaches the cancel listener.
		   updateDialog.setCanceledOnTouchOutside(false);
		   updateDialog.show();
		
	}
	private int getVersionCode(){
		// Stays 0 if the package lookup fails, so any positive latest version then counts as
		// newer.
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
		return versionCode;
	}
	private void initScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		cordova.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) {
		JSONObject jsons;
		boolean isok =false;
		try {
				jsons = args.getJSONObject(0);
				context = cordova.getActivity();
				/**
				 * 取到url
				 */
				url = jsons.getString("url");
				/**
				 * 对应最新版本
				 */
				versionLatest = jsons.getString("versionLatest");
				/**
				 * 最低版本
				 */
				versionLowest = jsons.getString("versionLowest");
				
				// getString throws when any of the four keys is absent, and that JSONException is
				// only printed.
				firstEnforcement = jsons.getString("firstEnforcement");
				
				/**
				 * 如果url为空的话就给个提示
				 */
				if(StringUtil.isBlank(url)){
					callbackContext.error("参数[0]:地址不能为空");
					return isok;
				}
				/**
				 * 版本为空也不允许
				 */
				if(StringUtil.isBlank(versionLatest)){
					callbackContext.error("参数[1]:最新版本号不能为空");
					return isok;
				}
				/**
				 * 判断大小的时候 
				 */
				if(Integer.valueOf(versionLatest).intValue()>getVersionCode())
				{/**
				*进行提示
				*/
					showUpdateDialog();
				}
				
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns true on every path that ends normally, including blank-argument errors and
		// caught JSON errors; a NumberFormatException from a non-numeric version is not caught
		// here.
		return true;
	}
}
