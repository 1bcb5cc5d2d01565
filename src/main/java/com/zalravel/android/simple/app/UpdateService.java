/*
 * Downloads an APK from the URL in the start intent to an app folder on external storage, with a
 * progress notification. onStartCommand reads the name and URL, and prepareDownloadFile sets
 * apkFile and sdCardReady. showDownloadNotification must run before startDownload, because
 * downloadFile updates the remoteViews and notification it creates. DownloadThread reports to
 * handler with what 1 for a non-empty download and 0 on any exception. installApk opens the file
 * with the package-archive type.
 */
package com.zalravel.android.simple.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 说明：升级服务，用来专门进行升级的操作。
 */
public class UpdateService extends Service {
	/**
	 * Static, so it is shared by all instances and overwritten by every start command.
	 */
	private static String downloadUrl = null;
	private File downloadDir = null;
	private boolean sdCardReady;
	private final String appFolderName = "tradeapp";
	File apkFile = null;
	NotificationManager notificationManager;
	Notification notification;
	private RemoteViews remoteViews;
	PendingIntent pendingIntent;
	String appName;
	private final Handler handler = new UpdateHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent stops only this start id, without a download.
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		appName = intent.getStringExtra("Key_App_Name");
		downloadUrl = intent.getStringExtra("Key_Down_Url");
		prepareDownloadFile(appName);
		// Without usable storage, a toast is shown and the service stops.
		if (sdCardReady) {
			showDownloadNotification();
			startDownload();
		} else {
			Toast.makeText(this, "请插入sd卡重试", Toast.LENGTH_SHORT).show();
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/** 准备下载所需的资源 */
	private void prepareDownloadFile(String fileName) {
		// Creating the file up front lets a creation failure mark storage as not ready and skip
		// the download; an existing file is kept and truncated later by the output stream.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			sdCardReady = true;
			downloadDir = new File(Environment.getExternalStorageDirectory()+"/"+appFolderName+"/");
			apkFile = new File(downloadDir + "/" + fileName + ".apk");
			if (!downloadDir.exists()) {
				downloadDir.mkdirs();
			}
			if (!apkFile.exists()) {
				try {
					apkFile.createNewFile();
				} catch (IOException e) {
					sdCardReady = false;
					e.printStackTrace();
				}
			}
		} else {
			sdCardReady = false;
		}
	}

	/**
	 * 安装APK文件
	 */
	final void installApk() {
		// 获取当前文件的URI地址：
		Uri uri = Uri.fromFile(apkFile);
		// 创建Intent意图
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is needed because the activity is started from a Service context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 设置Intent的Data和Type
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}


	/**
	 * 下载apk文件
	 */
	public long downloadFile(String url, String apkFullName) throws Exception {
		/* 取得URL对象 */
		URL uUrl = new URL(url);
		/* 取得连接对象 */
		HttpURLConnection conn = (HttpURLConnection) uUrl.openConnection();
		// Connect and read each time out after 10 seconds; a 404 is rejected here, and other error
		// codes fail in getInputStream.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		int totalSize = conn.getContentLength();
		if (conn.getResponseCode() == 404) {
			throw new Exception("fail!");
		}
		InputStream is = conn.getInputStream();
		OutputStream fos = new FileOutputStream(apkFullName, false);
		byte[] buffer = new byte[1024];
		int readsize = 0;
		int progressSize = 0;
		int downloadSize = 0;
		while ((readsize = is.read(buffer)) != -1) {
			fos.write(buffer, 0, readsize);
			downloadSize += readsize;
			// the notification is refreshed in steps of 3 percent
			if (progressSize == 0 || (downloadSize * 100L / totalSize) - 3 >= progressSize) {
				progressSize += 3;
				remoteViews.setTextViewText(AppUtil.getViewId(getApplicationContext(), "notificationPercent"), progressSize + "%");
				remoteViews.setProgressBar(AppUtil.getViewId(getApplicationContext(), "notificationProgress"), 100, progressSize, false);
				// 更新notification对象
				notification.contentView = remoteViews;
				// 更新notification对象
				notificationManager.notify(AppUtil.getLayoutId(getApplicationContext(), "notification_item"), notification);
			}
		}
		if (conn != null) {
			conn.disconnect();
		}
		is.close();
		fos.close();
		return downloadSize;
	}

	/**
	 * 线程开始下载资源文件
	 */
	public void startDownload() {
		DownloadThread downThread = new DownloadThread();
		downThread.start();
	}

	private class DownloadThread extends Thread {
		@Override
		public void run() {
			Message message = new Message();
			try {
				// A download of zero bytes sends no message at all.
				long l = downloadFile(downloadUrl, apkFile.toString());
				if (l > 0) {
					message.what = 1;
					handler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				message.what = 0;
				handler.sendMessage(message);
			}
		}
	}

	/** 显示下载通知 */
	public void showDownloadNotification() {
		// The layout id of notification_item doubles as the notification id, and downloadFile
		// reuses it so progress replaces this notification; the ongoing flag keeps it from being
		// dismissed.
		notification = new Notification(AppUtil.getDrawableId(getApplicationContext(), "tzt_icon"), appName + "正在下载", System.currentTimeMillis());
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		remoteViews = new RemoteViews(getPackageName(), AppUtil.getLayoutId(getApplicationContext(), "notification_item"));
		remoteViews.setTextViewText(AppUtil.getViewId(getApplicationContext(), "notificationTitle"), appName + "正在下载");
		remoteViews.setTextViewText(AppUtil.getViewId(getApplicationContext(), "notificationPercent"), "0%");
		remoteViews.setProgressBar(AppUtil.getViewId(getApplicationContext(), "notificationProgress"), 100, 0, false);
		notification.contentView = remoteViews;
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(AppUtil.getLayoutId(getApplicationContext(), "notification_item"), notification);
	}
}
