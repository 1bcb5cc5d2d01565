/*
 * Dialog button handler that opens its stored URL through a view intent started from the shared
 * activity.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zalravel.android.simple.app.AppConfig;

final class OpenUrlDialogClickListener implements
		DialogInterface.OnClickListener {

	final String url;

	OpenUrlDialogClickListener(String url) {
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		Uri uri = Uri.parse(url);
		Intent intent=new Intent(Intent.ACTION_VIEW,uri);
		AppConfig.activity.startActivity(intent);
	}
}
