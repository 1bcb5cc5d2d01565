/*
 * Callbacks for video, photograph and share actions, each given a type, the page URL and a
 * parameter map and returning a boolean, plus one that builds extra upload parameters from image
 * bytes.
 */
package com.zalravel.android.simple.tool.web;

import java.util.Map;

public interface TztWebViewAudioListener {
	public boolean onOpenVideo(int type, String webUrl, Map<String, String> params);
	public boolean onPhotograph(int type, String webUrl, Map<String, String> params);
	public boolean onShare(int type, String webUrl, Map<String, String> params);

	
	public Map<String, String> getUpLoadImageAddParam(byte b[]);
}
