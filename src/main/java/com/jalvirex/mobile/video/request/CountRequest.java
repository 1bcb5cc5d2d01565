/*
 * Asks the video server for a count and hands it to the TaskHandler through CountHolder's handler.
 * Status 0 carries the count string and status 1 the server's error_code and msg. Status 2 means a
 * reset, timeout or empty reply, and status 5 means an exception while handling the reply.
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
import com.jalvirex.mobile.video.holder.CountHolder;

import org.json.JSONObject;

public class CountRequest implements Task {
	private RequestParams params;
	private DataCache requestConfig;
	private String errorInfo;
	private int errorNo;
	private String responseText;
	private String serverUrl;
	private byte[] responseData;
	
	public CountRequest(RequestParams params) {
		this.requestConfig = DataCacheManager.getInstance().getCache();
		this.serverUrl = null;
		this.responseData = null;
		this.params=params;
	}

	@Override
	public void execute(TaskHandler callback) {
		this.serverUrl = LicenseConfig.getValue("system", "VIDEO_SERVER_URL");
		// Sets funcNo on the caller's RequestParams itself, so that object keeps this value unless
		// it is reset.
		this.params.put("funcNo", "501586");
		CountHolder holder = new CountHolder();
		
		try {
			HttpFactory factory = new HttpFactory();
			this.responseData = factory.post(this.serverUrl, this.params);
			if (this.responseData != null) {
				this.responseText = new String(this.responseData, LicenseConfig.getValue("system", "CHARSET"));
				JSONObject objNode = new JSONObject(this.responseText);
				// Example: HttpFactory's timeout reply {"errorNo":"-111",...} has no error_no, so
				// the fallback reads errorNo. getInt converts the string "-111" to -111, which
				// leads to status 2.
				try {
					this.errorNo = objNode.getInt("error_no");
					this.errorInfo = objNode.getString("error_info");
				} catch (Exception e) {
					this.errorNo = objNode.getInt("errorNo");
					this.errorInfo = objNode.getString("errorInfo");
				}
				
				if (this.errorNo == 0) {
					Bundle data = new Bundle();
					// The count is passed on as a string, taken from the first results entry.
					String count = objNode.getJSONArray("results").getJSONObject(0).getString("count");
					data.putString("count", count);
					
					callback.onResult(0, data, holder.getHandler());
				} else if ((-110 == this.errorNo) || (-111 == this.errorNo)) {
					// 连接被重置(-110)或请求超时(-111)
					Logger.log(CountRequest.class, "获取数据失败");
					
					callback.onResult(2, null, holder.getHandler());
				} else {
					Bundle result = new Bundle();
					result.putString("error_code", String.valueOf(this.errorNo));
					result.putString("msg", this.errorInfo);
					
					callback.onResult(1, result, holder.getHandler());
				}
			} else {
				Logger.log(CountRequest.class, "获取数据失败");
				
				// Reached when HttpFactory returns null, that is for a non-200 HTTP status or an
				// error reply that could not be encoded.
				callback.onResult(2, null, holder.getHandler());
			}
		} catch (Exception e) {
			Logger.logWithThrowable(CountRequest.class, "异常", e);
			
			// Malformed JSON, a reply with neither key pair, or a missing results entry all end
			// here.
			callback.onResult(5, null, holder.getHandler());
		}
	}
}
