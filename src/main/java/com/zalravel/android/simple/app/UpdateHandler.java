/*
 * Handles the update service's download result on its handler's thread. A what of 1 posts an
 * auto-cancel success notification that opens the downloaded package, then calls installApk and
 * stops the service. A what of 0 posts a failure notice with no action and stops the service;
 * other values are ignored.
 */
package com.zalravel.android.simple.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
	private final UpdateService owner;	

	UpdateHandler(UpdateService owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			Uri uri = Uri.fromFile(owner.apkFile);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");

			// The pending intent is stored on the service, which makes it part of the service's
			// state for the notification that follows.
			owner.pendingIntent = PendingIntent.getActivity(owner, 0, intent, 0);

			owner.notification.flags = Notification.FLAG_AUTO_CANCEL;
			owner.notification.setLatestEventInfo(owner, owner.appName, "下载成功",
					owner.pendingIntent);

			owner.notificationManager.notify(AppUtil.getResourceId(owner.getApplicationContext(),
					"notification_item"), owner.notification);

			owner.installApk();
			owner.stopSelf();
			break;
		// Failure shows text only; a null pending intent means tapping the notice opens nothing.
		case 0:
			owner.notification.flags = Notification.FLAG_AUTO_CANCEL;
			owner.notification.setLatestEventInfo(owner, owner.appName, "下载失败", null);
			owner.notificationManager.notify(AppUtil.getLayoutId(owner.getApplicationContext(),
					"notification_item"), owner.notification);
			owner.stopSelf();
			break;
		default:
			break;
		}
	}
}
