/*
 * Forwards load progress to the activity; progress from 0 to 100 times 100 gives 0 to 10000, the
 * range Activity.setProgress takes.
 */
package com.zalravel.android.simple.layout.detail;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zalravel.android.simple.app.AppConfig;

class ProgressChromeClient extends WebChromeClient {
	final DualWebPage page;

	ProgressChromeClient(DualWebPage page_) {
		page = page_;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		AppConfig.activity.setProgress(progress * 100);
	}
}
