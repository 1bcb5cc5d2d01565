/*
 * One callback handed the request, its data bundle and parsed JSON when an update check finishes.
 */
package com.zalravel.android.simple.tool.web;

import app.store.DataBundle;
import app.store.HttpRequest;

import org.json.JSONObject;

public interface TztWebViewCheckUpdateListener {
	public void OnCheckUpdateFinish(HttpRequest pHttpRequest,
			DataBundle pNDataBundle, JSONObject joData);
}
