/*
 * Runs on the looper thread the handler was created on and turns the download thread's codes into
 * UI work. Code 1 moves the progress bar, 2 closes the dialog and installs, and 3 shows a failure
 * toast and closes the dialog.
 */
package com.jalvirex.mobile.account.phonegap.plugins;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UpdateHandler extends Handler {

	final UpdateManagerPlugin plugin;

	UpdateHandler(UpdateManagerPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 下载中，更新进度
		case 1:
			plugin.progressBar.setProgress(plugin.progress);
			break;
		// 下载完成，安装
		case 2:
			plugin.downloadDialog.dismiss();
			plugin.installApk();
			break;
		// 下载失败
		case 3:
			Toast.makeText(plugin.context, "请求超时,程序下载失败", Toast.LENGTH_LONG).show();
			plugin.downloadDialog.dismiss();
			break;
		default:
			break;
		}
	}

}
