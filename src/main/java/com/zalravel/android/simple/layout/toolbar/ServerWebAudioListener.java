/*
 * Web view media listener for the web form page that reports share requests as handled and
 * declines video, photo and upload-parameter requests.
 */
package com.zalravel.android.simple.layout.toolbar;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.tool.web.TztWebViewAudioListener;

import java.util.Map;

class ServerWebAudioListener implements TztWebViewAudioListener {

	final WebFormPage page;

	ServerWebAudioListener(WebFormPage page) {
		this.page = page;
	}

	@Override
	public boolean onShare(int pageGroupId, String pageID,
			Map<String, String> param) {
		int type=AppUtil.toInt(param.get("sharetype"));
		// Every share type reaches the default branch, so the method returns true.
		switch (type) {
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean onOpenVideo(int pageGroupId, String pageID,
			Map<String, String> param) {
		return false;
	}

	@Override
	public boolean onPhotograph(int pageGroupId, String pageID,
			Map<String, String> param) {
		return false;
	}
	
	@Override
	public Map<String, String> getUpLoadImageAddParam(byte[] imgBytes) {
		return null;
	}
}
