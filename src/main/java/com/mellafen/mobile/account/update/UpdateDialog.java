/*
 * Shows one of two layouts. The tip has one button that closes the owning activity. The update
 * prompt's OK installs a previously downloaded APK, or downloads it if there is none.
 * DownloadFinishTask stores a finished download's path in preferences under latestApk, and
 * installOrDownload checks that entry first. An UpdateHandler tied to this dialog receives the
 * download-finished message and updates the message view and OK button. The show methods find
 * views by resource name, so the dialog's layout must contain them.
 */
package com.mellafen.mobile.account.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvirex.mobile.account.tools.PreferencesUtil;
import com.jalvirex.mobile.account.tools.ResourceUtil;

import java.io.File;

public class UpdateDialog extends Dialog {

	/**
	 * Used for preferences, resources, toasts and starting the installer.
	 */
	Context context = null;
	/**
	 * The listeners check this activity's isFinishing before dismissing or finishing.
	 */
	Activity activity = null;
	/**
	 * Value 1 blocks the back button; any other value lets it act normally.
	 */
	private int mode = 0;
	private UpdateHandler handler = null;
	/**
	 * Set by showTip or showConfirm. UpdateHandler writes to it and to okButton, so a show method
	 * must have run before a download completes.
	 */
	TextView messageView = null;
	Button okButton = null;
	/**
	 * The text UpdateHandler puts into messageView when a download finishes; it starts empty.
	 */
	String apkKey = "";

	public UpdateDialog(Context context, int theme, Activity act) {
		super(context, theme);
		this.context = context;
		this.activity = act;
		// receives DownloadHelper's download-finished message 11
		handler = new UpdateHandler();
		handler.dialog = this;
	}
	
	/**
	 *安装或下载应用 
	 * @param apkUrl
	 */
	final void installOrDownload(String apkUrl) {
		// 已下载安装包的路径
		String fileFullName = new PreferencesUtil(context).getString("latestApk");
		File file = null;
		// There are three outcomes. With no saved path, it downloads. With a saved path whose file
		// exists, it launches the installer. With a saved path whose file is gone, it downloads
		// again. Each download saves its new path under latestApk, so the next call installs
		// directly.
		if (fileFullName != null && fileFullName.length() > 0) {
			file = new File(fileFullName);
		}else{
			Toast.makeText(
					context,
					context.getResources().getString(
							ResourceUtil.getStringId(context, "downloading_app")),
					Toast.LENGTH_LONG).show();
			// A fresh helper per download means each download registers its own completion
			// receiver.
			new DownloadHelper().download(context, apkUrl, handler,
					"latestApk");
			return;
		}
		
		if (file.exists()) {
			Intent intent = new Intent();
			// 执行动作
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		} else {
			//如果文件不存在，则重新下载
			Toast.makeText(
					context,
					context.getResources().getString(
							ResourceUtil.getStringId(context, "downloading_app")),
					Toast.LENGTH_LONG).show();
			new DownloadHelper().download(context, apkUrl, handler,
					"latestApk");
		}
	}

	public void setMode(int theMode) {
		mode = theMode;
	}
	
	
	/**
	 * Fills the title, message and OK label. OK finishes the owning activity instead of dismissing
	 * the dialog, and the cancel button is left as it was.
	 */
	public void showTip(String message) {
		TextView title = (TextView) findViewById(ResourceUtil.getViewId(context,
				"title"));
		title.setText(context.getResources().getString(
				ResourceUtil.getStringId(context, "dialog_tip_title")));
		messageView = (TextView) findViewById(ResourceUtil.getViewId(context,
				"tip_content_one"));
		messageView.setText(message);
		messageView.setVisibility(TextView.VISIBLE);
		okButton = (Button) findViewById(ResourceUtil.getViewId(context, "ok"));
		okButton.setText(context.getResources().getString(
				ResourceUtil.getStringId(context, "button_ok")));
		okButton.setBackgroundResource(ResourceUtil.getDrawableId(context,
						"button_dialog_right"));
		okButton.setOnClickListener(new FinishClickListener(this));
	}

	/**
	 * Unlike showTip, this makes the cancel button and the divider visible and sets neither the
	 * title nor the OK label. OK installs or downloads and then dismisses; Cancel only dismisses.
	 */
	public void showConfirm(String apkUrl, String updateContent) {
		TextView title = (TextView) findViewById(ResourceUtil.getViewId(context,
				"title"));
		TextView updateVersionContent = (TextView) findViewById(ResourceUtil
				.getViewId(context, "tip_content_one"));
		updateVersionContent.setText(updateContent);
		updateVersionContent.setVisibility(TextView.VISIBLE);
		messageView = updateVersionContent;
		okButton = (Button) findViewById(ResourceUtil.getViewId(context, "ok"));
		okButton.setBackgroundResource(ResourceUtil.getDrawableId(context,
						"button_dialog_right"));
		okButton.setOnClickListener(new UpdateClickListener(this,
				apkUrl));
		Button cancelButton = (Button) findViewById(ResourceUtil.getViewId(context,
				"cancel"));
		cancelButton.setVisibility(Button.VISIBLE);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		LinearLayout fengexianView = (LinearLayout) findViewById(ResourceUtil
				.getViewId(context, "fengexian"));
		fengexianView.setVisibility(LinearLayout.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		// In mode 1 the dialog cannot be closed with the back button.
		if (mode == 1)
			return;
		else
			super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
