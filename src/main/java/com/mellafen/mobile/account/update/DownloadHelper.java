/*
 * Starts a system download of a URL with a visible notification and registers one
 * DownloadCompleteReceiver to finish the job. The handler and cache key stored here are read later
 * by DownloadFinishTask through the receiver's owner link.
 */
package com.mellafen.mobile.account.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;

public class DownloadHelper {

	private DownloadCompleteReceiver receiver = null;
	Handler handler = null;
	String cacheKey = "";

	/**
	 * If the argument is null, nothing is unregistered.
	 */
	final void unregister(Context context, BroadcastReceiver broadcastReceiver) {
		if (broadcastReceiver != null)
			context.unregisterReceiver(broadcastReceiver);
	}

	public void download(Context context, String url, Handler handler,
			String cacheKey) {
		try {
			this.handler = handler;
			this.cacheKey = cacheKey;
			DownloadManager downloadManager = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);

			Uri uri = Uri.parse(url);

			DownloadManager.Request request = new DownloadManager.Request(uri);

			// 显示 notification
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

			long downloadId = downloadManager.enqueue(request);

			// Only the first download on a given helper registers a receiver, so a second call on
			// the same instance gets no completion handling. UpdateDialog avoids this by creating
			// a new helper for each download.
			if (receiver == null) {
				IntentFilter filter = new IntentFilter(
						DownloadManager.ACTION_DOWNLOAD_COMPLETE);

				receiver = new DownloadCompleteReceiver(this, downloadId,
						downloadManager);
				receiver.setNext(receiver);
				context.registerReceiver(receiver, filter);
			}
		} catch (Exception e) {
			// Any failure, such as a URL that DownloadManager.Request rejects, is only printed,
			// and the caller is not told.
			e.printStackTrace();
		}
	}
}
