/*
 * Sends page console output to the debug log, grants fixed storage quotas, and replaces JavaScript
 * alert and confirm with DialogHelper dialogs whose callbacks later complete the pending JsResult.
 */
package com.jalvirex.adf.web;

import android.content.Context;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

import com.jalvirex.adf.ui.DialogHelper;

public class ChromeClient extends WebChromeClient{
	private Context context;
	
	public ChromeClient(Context context) {
		this.context = context;
	}
	public boolean onConsoleMessage(ConsoleMessage consoleMessage){
		// Logs the level, source line and text, then lets the default handling run.
		Log.d("JALVIREX.LOGGER", "["+consoleMessage.messageLevel()+"] as Line: "+consoleMessage.lineNumber()+" "+consoleMessage.message());
		return super.onConsoleMessage(consoleMessage);
	}
	public void onExceededDatabaseQuota( String url, String databaseIdentifier, long currentQuota, long estimatedSize,
			long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater){
		// Grants the same 2097152-byte quota whatever size was requested or estimated.
		quotaUpdater.updateQuota(2097152L);
	}
	@SuppressWarnings("deprecation")
	public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater){
		quotaUpdater.updateQuota(2097152L);
	}
	public boolean onJsAlert(android.webkit.WebView view, String url, String message, JsResult result){
		new DialogHelper(context).showAlert("消息",message, new AlertResultCallback(this,result));
		// Returning true tells the WebView the dialog is handled here, so the JsResult stays
		// pending until AlertResultCallback confirms it.
		return true;
	}
	public boolean onJsConfirm(android.webkit.WebView view, String url, String message, JsResult result){
		new DialogHelper(context).showConfirm("提示",message,"取消",new ConfirmResultCallback(this,result));
		return true;
	}
}
