/*
 * Posts a logout call to the video server and keeps the parsed error code and message in fields,
 * without calling the TaskHandler. A public counter records how many times execute has run on this
 * instance.
 */
package com.jalvirex.mobile.video.request;

import android.util.Log;

import com.jalvirex.adf.config.LicenseConfig;
import com.jalvirex.adf.core.RequestParams;
import com.jalvirex.adf.core.Task;
import com.jalvirex.adf.core.TaskHandler;
import com.jalvirex.adf.core.cache.DataCache;
import com.jalvirex.adf.core.cache.DataCacheManager;
import com.jalvirex.adf.log.Logger;
import com.jalvirex.mobile.video.holder.DefaultHolder;

import org.json.JSONObject;

public class LogoutRequest implements Task {
	/**
	 * Incremented at the start of each execute, before the request is sent, so failed attempts are
	 * counted as well.
	 */
	public int requestCount;
	private RequestParams params;
	private DataCache requestConfig;

	private String errorInfo;

	/**
	 * Starts at -1 and changes only once a reply is parsed. -110, -111 or -119 mean HttpFactory
	 * built the reply after a network failure.
	 */
	public int errorNo=-1;

	private String responseText;

	private String serverUrl;

	private byte[] responseData;
	public LogoutRequest(RequestParams params) {
		this.requestConfig = DataCacheManager.getInstance().getCache();
		this.serverUrl = null;
		this.responseData = null;
		this.params=params;
	}

	@Override
	public void execute(TaskHandler callback) {
		Log.e("LogoutRequest","LogoutRequest被请求");
		requestCount++;
		this.serverUrl = LicenseConfig.getValue("system", "VIDEO_SERVER_URL");
		// Sets funcNo on the caller's RequestParams in place.
		this.params.put("funcNo", "501596");
		
		DefaultHolder holder = new DefaultHolder();
		try {
			HttpFactory factory = new HttpFactory();
			this.responseData = factory.post(this.serverUrl, this.params);
			if (this.responseData != null) {
				this.responseText = new String(this.responseData, LicenseConfig.getValue("system", "CHARSET"));
				JSONObject objNode = new JSONObject(this.responseText);
				// The fallback reads the errorNo/errorInfo keys of HttpFactory's own error
				// replies.
				try {
					this.errorNo = objNode.getInt("error_no");
					this.errorInfo = objNode.getString("error_info");
				} catch (Exception e) {
					this.errorNo = objNode.getInt("errorNo");
					this.errorInfo = objNode.getString("errorInfo");
				}
			
			} else {
				Logger.log(LogoutRequest.class, "获取数据失败");
			}
		} catch (Exception e) {
			Logger.logWithThrowable(LogoutRequest.class, "异常", e);
		}		
	}

}
