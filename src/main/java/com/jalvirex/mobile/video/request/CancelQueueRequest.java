/*
 * Posts a queue-cancel call to the video server through HttpFactory and keeps the server's error
 * code and message in this object's fields. No result is passed to the TaskHandler. The URL and
 * response charset are read from LicenseConfig's system section on each execute.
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

public class CancelQueueRequest implements Task {
	private RequestParams params;
	private DataCache requestConfig;
	private String errorInfo;
	/**
	 * Public so callers can read the outcome after execute. It stays -1 until a reply is parsed,
	 * and becomes -110 when HttpFactory builds its own reset reply.
	 */
	public int errorNo=-1;
	private String responseText;
	private String serverUrl;
	private byte[] responseData;
	public CancelQueueRequest(RequestParams params) {
		this.requestConfig = DataCacheManager.getInstance().getCache();
		this.serverUrl = null;
		this.responseData = null;
		this.params=params;
	}

	@Override
	public void execute(TaskHandler callback) {
		Log.e("CancelQueueRequest", "CancelQueueRequest被请求");
		this.serverUrl = LicenseConfig.getValue("system", "VIDEO_SERVER_URL");
		// Writes into the caller's own RequestParams, so a reused params object keeps this funcNo
		// until it is overwritten.
		this.params.put("funcNo", "501597");
		DefaultHolder holder = new DefaultHolder();
		try {
			HttpFactory factory = new HttpFactory();
			this.responseData = factory.post(this.serverUrl, this.params);
			if (this.responseData != null) {
				this.responseText = new String(this.responseData, LicenseConfig.getValue("system", "CHARSET"));
				JSONObject objNode = new JSONObject(this.responseText);
				Log.e("CancelQueueRequest", responseText);
				// Server replies use error_no/error_info. The error JSON that HttpFactory builds
				// itself has only errorNo/errorInfo, so a missing first key falls through to the
				// second pair.
				try {
					this.errorNo = objNode.getInt("error_no");
					this.errorInfo = objNode.getString("error_info");
				} catch (Exception e) {
					this.errorNo = objNode.getInt("errorNo");
					this.errorInfo = objNode.getString("errorInfo");
				}
			} else {
				Logger.log(CancelQueueRequest.class, "获取数据失败");
			}
		} catch (Exception e) {
			Logger.logWithThrowable(CancelQueueRequest.class, "异常", e);
		}		
	}
}
