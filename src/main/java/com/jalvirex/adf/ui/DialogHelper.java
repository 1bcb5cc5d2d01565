/*
 * Builds and shows modal dialogs on one Context: alerts and confirms report button presses to an
 * ActionCallback through the click listeners, and at most one indeterminate progress dialog is
 * kept in a field so it can be replaced or dismissed later.
 */
package com.jalvirex.adf.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.jalvirex.adf.core.ActionCallback;
import com.jalvirex.adf.util.SdCardUtils;

public final class DialogHelper {
	/**
	 * Package-visible so the click listeners can pass it as the callback's first argument.
	 */
	Context context=null;
	private ProgressDialog progressDialog=null;
	
	public DialogHelper(Context context) {
		this.context=context;
	}
	public void dismissProgress(){
		if(progressDialog!=null&&progressDialog.isShowing()) 
			progressDialog.dismiss();
		// Cleared even when the dialog was not showing, so a later showProgress has nothing to
		// close.
		progressDialog=null;
	}
	public void showAlert(String title,String message,ActionCallback alertResult){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Not cancelable, so Back cannot close it and the only way out is the button.
		builder.setCancelable(false);
		builder.setTitle(title).setIcon(android.R.drawable.ic_dialog_alert)
		.setMessage(message).setPositiveButton("确定", alertResult!=null?new OkClickListener(this, alertResult):null);
		builder.show();
	}
	public void showConfirm(String title,String message,String cancel,ActionCallback confirmResult){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false); 
		builder.setTitle(title).setIcon(android.R.drawable.ic_dialog_info)
			   .setMessage(message)
			   .setPositiveButton("确定", confirmResult!=null?new ConfirmClickListener(this, confirmResult):null)
			   .setNegativeButton((SdCardUtils.isEmpty(cancel))?"取消":cancel, confirmResult!=null?new CancelClickListener(this, confirmResult):null);
		builder.show();
	}
	public void showProgress(String title,String message,boolean cancelable){
		// Any earlier progress dialog is closed first, so only the newest one is held.
		if(progressDialog!=null){
			progressDialog.cancel();
			progressDialog.dismiss();
		}
		progressDialog = new ProgressDialog(context); 
		if(SdCardUtils.isNotEmpty(title))
			progressDialog.setTitle(title); 
		progressDialog.setMessage(message); 
		progressDialog.setIndeterminate(true); 
		progressDialog.setCancelable(cancelable); 
		progressDialog.show(); 
	}
}
