/*
 * Queries a flag value from the video server and reports it to the TaskHandler through
 * FlagHolder's handler. Every exception is reported as status 2 rather than 5, including a reply
 * that is not valid JSON or lacks results.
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
import com.jalvirex.mobile.video.holder.FlagHolder;

import org.json.JSONObject;

public class FlagRequest implements Task {
	private RequestParams params;
	private DataCache requestConfig;
	private String errorInfo;
	private int errorNo;
	private String responseText;
	private String serverUrl;
	private byte[] responseData;

	
	public FlagRequest(RequestParams params) {
		this.requestConfig = DataCacheManager.getInstance().getCache();
		this.serverUrl = null;
		this.responseData = null;
		this.params=params;
	}

	@Override
	public void execute(TaskHandler callback) {
		this.serverUrl = LicenseConfig.getValue("system",  "VIDEO_SERVER_URL");
		// funcNo is put into the caller's RequestParams before posting, so that object is changed
		// by this call.
		this.params.put("funcNo", "501575");
		FlagHolder holder = new FlagHolder();
		try {
			HttpFactory factory = new HttpFactory();
			this.responseData = factory.post(this.serverUrl, this.params);
			if (this.responseData != null) {
				this.responseText = new String(this.responseData, LicenseConfig.getValue("system", "CHARSET"));
				JSONObject objNode = new JSONObject(this.responseText);
				// A reply missing both key pairs throws from the fallback, and the outer catch
				// reports it as status 2.
				try {
					this.errorNo = objNode.getInt("error_no");
					this.errorInfo = objNode.getString("error_info");
				} catch (Exception e) {
					this.errorNo = objNode.getInt("errorNo");
					this.errorInfo = objNode.getString("errorInfo");
				}
				
				if (this.errorNo == 0) {
					Bundle data = new Bundle();
					// Only the first results entry is read; its flag string goes into the bundle
					// under the same key.
					String flag = objNode.getJSONArray("results").getJSONObject(0).getString("flag");
					data.putString("flag", flag);
					
					callback.onResult(0, data, holder.getHandler());
				} else if ((-110 == this.errorNo) || (-111 == this.errorNo)) {
					// 连接被重置(-110)或请求超时(-111)
					Logger.log(FlagRequest.class, "获取数据失败");
					
					// -110 and -111 come from HttpFactory's socket reset and socket timeout
					// replies, and they are reported without a bundle.
					callback.onResult(2, null, holder.getHandler());
				} else {
					Bundle result = new Bundle();
					result.putString("error_code", String.valueOf(this.errorNo));
					result.putString("msg", this.errorInfo);
					
					// Server-side errors keep the numeric code as a string under error_code.
					callback.onResult(1, result, holder.getHandler());
				}
			} else {
				Logger.log(FlagRequest.class, "获取数据失败");
				
				callback.onResult(2, null, holder.getHandler());
			}
		} catch (Exception e) {
			Logger.logWithThrowable(FlagRequest.class, "异常", e);
			
			callback.onResult(2, null, holder.getHandler());
		}
	}

}
