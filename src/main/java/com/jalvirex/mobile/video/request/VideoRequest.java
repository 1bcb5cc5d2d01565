/*
 * Sends a video request call to the video server and reports only success or failure to the
 * TaskHandler through a DefaultHolder handler. Success carries no data and a server error carries
 * error_code and msg. Resets, timeouts, non-200 replies and exceptions are all reported as status
 * 2.
 */
package com.jalvirex.mobile.video.request;

import android.os.Bundle;

import com.jalvirex.adf.config.LicenseConfig;
import com.jalvirex.adf.core.RequestParams;
import com.jalvirex.adf.core.Task;
import com.jalvirex.adf.core.TaskHandler;
import com.jalvirex.adf.core.cache.DataCache;
import com.jalvirex.adf.core.cache.DataCacheManager;
import com.jalvirex.adf.log.Logger;
import com.jalvirex.mobile.video.holder.DefaultHolder;

import org.json.JSONObject;

public class VideoRequest implements Task {
	private RequestParams params;
	private DataCache requestConfig;
	private String errorInfo;
	private int errorNo;
	private String responseText;
	private String serverUrl;
	private byte[] responseData;

	
	public VideoRequest(RequestParams params) {
		this.requestConfig = DataCacheManager.getInstance().getCache();
		this.serverUrl = null;
		this.responseData = null;
		this.params=params;
	}

	@Override
	public void execute(TaskHandler callback) {
		this.serverUrl = LicenseConfig.getValue("system",  "VIDEO_SERVER_URL");
		// The funcNo is written into the caller's RequestParams, altering that object for later
		// use.
		this.params.put("funcNo", "501570");
		DefaultHolder holder = new DefaultHolder();
		try {
			HttpFactory factory = new HttpFactory();
			this.responseData = factory.post(this.serverUrl, this.params);
			if (this.responseData != null) {
				this.responseText = new String(this.responseData, LicenseConfig.getValue("system", "CHARSET"));
				JSONObject objNode = new JSONObject(this.responseText);
				// Replies built by HttpFactory after network failures have only errorNo/errorInfo,
				// so the first lookup throws and the second pair is read.
				try {
					this.errorNo = objNode.getInt("error_no");
					this.errorInfo = objNode.getString("error_info");
				} catch (Exception e) {
					this.errorNo = objNode.getInt("errorNo");
					this.errorInfo = objNode.getString("errorInfo");
				}
				
				if (this.errorNo == 0) {
					// Status 0 passes a null bundle, so handlers get no data on success.
					callback.onResult(0, null, holder.getHandler());
				} else if ((-110 == this.errorNo) || (-111 == this.errorNo)) {
					// 连接被重置(-110)或请求超时(-111)
					Logger.log(VideoRequest.class, "获取数据失败");
					
					callback.onResult(2, null, holder.getHandler());
				} else {
					Bundle result = new Bundle();
					// Example: a -119 from HttpFactory's generic failure reply becomes error_code
					// "-119", with its errorInfo text as msg.
					result.putString("error_code", String.valueOf(this.errorNo));
					result.putString("msg", this.errorInfo);
					
					callback.onResult(1, result, holder.getHandler());
				}
			} else {
				Logger.log(VideoRequest.class, "获取数据失败");
				
				callback.onResult(2, null, holder.getHandler());
			}
		} catch (Exception e) {
			Logger.logWithThrowable(VideoRequest.class, "异常", e);
			
			// Malformed JSON, or a reply with neither code key, ends here with status 2, the same
			// as a network failure.
			callback.onResult(2, null,holder.getHandler());
		}
	}

}
