/*
 * Downloads the update package on a background thread into a download folder on external storage.
 * It reports to the plugin's update handler with message codes: 1 after each read to refresh
 * progress, 2 when the download is done so it installs, and 3 when storage is not mounted or any
 * step throws. It writes savePath, fileName, apkFile and progress on the shared plugin, and the
 * handler and install step read them from there.
 */
package com.jalvirex.mobile.account.phonegap.plugins;

import android.os.Environment;

import com.jalvirex.mobile.account.upload.FileUploader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class UpdateDownloadThread extends Thread {

	final UpdateManagerPlugin plugin;

	public UpdateDownloadThread(UpdateManagerPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void run() {
		try {
			// 判断SD卡是否存在，并且是否具有读写权限
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String sdpath = Environment.getExternalStorageDirectory() + "/";
				plugin.savePath = sdpath + "download/";

				// 创建下载文件夹，在存储卡下
				File file = new File(plugin.savePath);
				// 判断文件夹是否存在
				if (!file.exists()) {
					file.mkdir();
				}
				// The name is the latest version followed by the last path segment of the URL, so
				// version 3 and a URL ending in /app.apk give 3app.apk.
				plugin.fileName = plugin.versionLatest + plugin.url.toString()
						.substring(plugin.url.toString().lastIndexOf("/") + 1);
				plugin.apkFile = new File(plugin.savePath, plugin.fileName);
				FileOutputStream fos = new FileOutputStream(plugin.apkFile);
				byte[] buffer = new byte[1024 * 4];
				int currentNumberRead = 0;
				int currentTotalNumberRead = 0;
				// The count starts at the file's length, which is read after the stream above
				// opened the file for overwrite.
				currentTotalNumberRead = (int) plugin.apkFile.length();
				HttpGet get = new HttpGet(plugin.url);
				FileUploader uploader = new FileUploader();
				HttpClient client = uploader.createHttpClient();
				HttpResponse response = client.execute(get);
				int totalFileSize = (int) (response.getEntity().getContentLength() + currentTotalNumberRead);
				if (response.getEntity().getContentLength() == 0L) {
					// 下载完成 通知安装
					plugin.updateHandler.sendEmptyMessage(2);
					return;
				}
				InputStream is = response.getEntity().getContent();
				while (true) {
					// 读取写入
					currentNumberRead = is.read(buffer);
					currentTotalNumberRead = currentTotalNumberRead + currentNumberRead;
					// 进度条中的进度值
					plugin.progress = (int) (((float) currentTotalNumberRead / totalFileSize) * 100);
					plugin.updateHandler.sendEmptyMessage(1);
					if (currentNumberRead <= 0) {
						break;
					}
					fos.write(buffer, 0, currentNumberRead);
				}
				// 下载完成 通知安装
				plugin.updateHandler.sendEmptyMessage(2);
				// 读取网络文件写入本地完毕
				fos.flush();
				// 关闭文件流对象
				fos.close();
				is.close();
			} else {
				plugin.updateHandler.sendEmptyMessage(3);
			}
		} catch (Exception e) {
			plugin.updateHandler.sendEmptyMessage(3);
		}
	}

}
