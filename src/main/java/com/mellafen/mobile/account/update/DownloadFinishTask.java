/*
 * Runs on a worker thread after a matching download completes and reads that download's row from
 * DownloadManager. Unless the status is failed, it saves the local file path under the helper's
 * cache key, posts message 11 to the helper's handler, and opens the file with the package
 * installer. In every case it then closes the cursor and unregisters the receiver's next receiver.
 */
package com.mellafen.mobile.account.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;

import com.jalvirex.mobile.account.tools.PreferencesUtil;

import java.io.File;

class DownloadFinishTask implements Runnable {
	private final Context context;
	private final long downloadId;
	final DownloadCompleteReceiver owner;

	DownloadFinishTask(DownloadCompleteReceiver receiver,
			long downloadId, Context context) {
		this.owner = receiver;
		this.downloadId = downloadId;
		this.context = context;
	}

	@Override
	public void run() {
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(downloadId);
		Cursor c = owner.manager.query(query);
		// Only the first row is read, and a failed status skips saving, notifying and installing.
		if (c.moveToFirst()
				&& c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_FAILED) {
			@SuppressWarnings("deprecation")
			String filePath = c.getString(c
					.getColumnIndex(android.app.DownloadManager.COLUMN_LOCAL_FILENAME));
			// With the key "latestApk" used by UpdateDialog, this stored path lets a later tap
			// install without downloading again.
			if (owner.owner.cacheKey != null && owner.owner.cacheKey.length() > 0) {
				PreferencesUtil co = new PreferencesUtil(context);
				co.saveString(owner.owner.cacheKey, filePath);
			}
			if(owner.owner.handler != null){
				Message msg = new Message();
				// 下载完成
				msg.what = 11;
				owner.owner.handler.sendMessage(msg);
			}
			Intent intent = new Intent();
			// 执行动作
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(filePath)),
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		}

		if (c != null)
			c.close();

		// This also runs after a failed download, so one completion always removes the receiver.
		owner.owner.unregister(context,
				owner.next);
	}
}
