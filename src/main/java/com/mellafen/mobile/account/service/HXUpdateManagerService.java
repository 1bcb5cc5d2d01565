package com.mellafen.mobile.account.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalvirex.mobile.account.base.GpkhApplication;
import com.mellafen.mobile.account.update.FileDownloadTask;
import com.mellafen.mobile.account.update.TimedUrl;
import com.mellafen.mobile.account.update.UpdateItem;
import com.mellafen.mobile.account.update.WebUpdater;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 后台下载更新包（intent_gpzj_download_files，extra urlList）：按暂存的 files/webdata/info.xml
 * 存为 files/webdata/&lt;dirName&gt;/&lt;name&gt;.zip，下次启动时应用。下载失败则放弃这次更新。
 */
public class HXUpdateManagerService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		if (intent == null || !"intent_gpzj_download_files".equals(intent.getAction())) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final String[] urls = intent.getStringArrayExtra("urlList");
		new Thread(new Runnable() {
			@Override
			public void run() {
				download(urls);
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	private void download(String[] urls) {
		File webdata = new File(GpkhApplication.filesDir + "/webdata");
		TimedUrl info = new TimedUrl();
		try {
			InputStream in = new FileInputStream(new File(webdata, "info.xml"));
			try {
				info.parseVersionXml(in);
			} finally {
				in.close();
			}
			for (String url : urls) {
				for (int i = 0; i < info.pageEntries.size(); i++) {
					UpdateItem item = (UpdateItem) info.pageEntries.get(i);
					if (url.equals(item.url)
							&& !FileDownloadTask.fetch(url, new File(webdata, item.dirName + "/" + item.name + ".zip")))
						throw new Exception("download failed: " + url);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			WebUpdater.deleteRecursively(webdata);
		}
	}
}
