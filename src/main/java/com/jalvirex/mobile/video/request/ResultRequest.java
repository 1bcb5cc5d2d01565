/*
 * Fetches a result value from the video server and reports it to the TaskHandler through
 * ResultHolder's handler. Status 0 carries the value and status 1 the server's error_code and msg.
 * Status 2 means a reset, timeout, non-200 reply or encoding failure, and status 5 means any
 * exception while reading the reply.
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
import com.jalvirex.mobile.video.holder.ResultHolder;

import org.json.JSONObject;

public class ResultRequest implements Task {
	private RequestParams params;
	private DataCache requestConfig;
	private String errorInfo;
	private int errorNo;
	private String responseText;
	private String serverUrl;
	private byte[] responseData;

	
	public ResultRequest(RequestParams params) {
		this.requestConfig = DataCacheManager.getInstance().getCache();
		this.serverUrl = null;
		this.responseData = null;
		this.params=params;
	}

	@Override
	public void execute(TaskHandler callback) {
		this.serverUrl = LicenseConfig.getValue("system",  "VIDEO_SERVER_URL");
		// Changes the caller's RequestParams, which keeps this funcNo afterwards.
		this.params.put("funcNo", "501581");
		ResultHolder holder = new ResultHolder();
		try {
			HttpFactory factory = new HttpFactory();
			this.responseData = factory.post(this.serverUrl, this.params);
			if (this.responseData != null) {
				this.responseText = new String(this.responseData, LicenseConfig.getValue("system", "CHARSET"));
				JSONObject objNode = new JSONObject(this.responseText);
				// The second pair covers the errorNo/errorInfo bodies that HttpFactory builds
				// after network failures.
				try {
					this.errorNo = objNode.getInt("error_no");
					this.errorInfo = objNode.getString("error_info");
				} catch (Exception e) {
					this.errorNo = objNode.getInt("errorNo");
					this.errorInfo = objNode.getString("errorInfo");
				}
				
				if (this.errorNo == 0) {
					Bundle data = new Bundle();
					// The server's result field is handed to the handler under the key flag, not
					// result.
					String flag = objNode.getJSONArray("results").getJSONObject(0).getString("result");
					data.putString("flag", flag);
					
					callback.onResult(0, data, holder.getHandler());
				} else if ((-110 == this.errorNo) || (-111 == this.errorNo)) {
					// 连接被重置(-110)或请求超时(-111)
					Logger.log(ResultRequest.class, "获取数据失败");
					
					callback.onResult(2, null, holder.getHandler());
				} else {
					Bundle result = new Bundle();
					result.putString("error_code", String.valueOf(this.errorNo));
					result.putString("msg", this.errorInfo);
					
					// Example: an errorNo of -119 from HttpFactory's generic failure body lands
					// here as error_code "-119".
					callback.onResult(1, result, holder.getHandler());
				}
			} else {
				Logger.log(ResultRequest.class, "获取数据失败");
				
				callback.onResult(2, null, holder.getHandler());
			}
		} catch (Exception e) {
			Logger.logWithThrowable(ResultRequest.class, "异常", e);
			
			// Also reached when results is missing or empty, or when the reply is not valid JSON.
			callback.onResult(5, null, holder.getHandler());
		}
	}

}
