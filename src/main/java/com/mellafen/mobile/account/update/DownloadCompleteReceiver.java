/*
 * Waits for system download-complete broadcasts. When a broadcast carries the download id this
 * receiver was built with, it hands the rest of the work to a DownloadFinishTask on a new thread.
 */
package com.mellafen.mobile.account.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadCompleteReceiver extends BroadcastReceiver {
	private long downloadId;
	DownloadManager manager;
	/**
	 * The receiver that DownloadFinishTask unregisters when it finishes; DownloadHelper sets it to
	 * this same receiver.
	 */
	DownloadCompleteReceiver next;
	final DownloadHelper owner;

	DownloadCompleteReceiver(DownloadHelper helper, long downloadId,
			DownloadManager manager) {
		super();
		this.owner = helper;
		this.downloadId = downloadId;
		this.manager = manager;
	}

	public void setNext(DownloadCompleteReceiver receiver) {
		this.next = receiver;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		long myDownloadId = intent.getLongExtra(
				DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		// Broadcasts for other downloads are ignored, and so are broadcasts without the extra,
		// which read as -1.
		if (myDownloadId == downloadId) {
			Thread thread = new Thread(new DownloadFinishTask(this,
					myDownloadId, context));
			thread.start();

		}
	}
}
