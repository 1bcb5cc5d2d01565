/*
 * Downloads a file and opens it, either by a direct HTTP GET when the parsed select string has no
 * positive "action", or through a LinkRequest whose base64 response field (named by downTag) is
 * decoded. Both paths hand the bytes to saveFile under the external-storage download/tempfiles
 * folder, then call dealAfterGetData, which leads to doDealAfterGetData stopping progress UI and
 * opening the file. The constructor fills params, which setData later forwards to the request.
 * Failures go through SetReqErrorMsg, which stops the page progress, dismisses the dialog and ends
 * any pending send.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.tool.web.TztWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class FileDownloadRequest extends DocumentViewBase {
    private TztWebView webView;
    ProgressDialog progressDialog;
    private Map<String, String> params = new HashMap<String, String>();
    private String dataKey;
    
	public FileDownloadRequest(Context context, String fn, String ft, String select, String downTag) {
		super(context, Environment.getExternalStorageDirectory() + "/download/tempfiles", fn, ft);
		params.clear();
		dataKey = downTag;
		// When select yields no key/value pairs, the whole string is kept as the "URL" param for
		// the direct download path.
		parseGridParams(select, null, params, "&", false);
		if (params == null || params.size() <= 0) {
			params.put("URL", select);
		} 
	}
	
	private void setFileType(String urlPath) throws Exception{
		URL url = new URL(urlPath);   
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		conn.setRequestMethod("GET");  
		InputStream inputStream = conn.getInputStream();
		if(inputStream==null){
		    throw new RuntimeException("stream is null");
		}
		
		// A missing or unparsable Content-Length gives 0, so the buffer starts empty and is grown
		// by the loop below.
		int fileLen = AppUtil.parseIntOrZero(conn.getHeaderField("Content-Length"));
		byte[] data = new byte[fileLen];
		int readLen = 0;
		int start = 0;
		while (true) {
			if (start == data.length) { // no length header (a chunked answer) or a full buffer: grow it and read on to the end
				// For example, a 10,000-byte body with no length header grows the buffer from 0 to
				// 4096, 8192, then 12288 bytes, and the copy at the end trims it back to 10,000.
				data = Arrays.copyOf(data, start + 4096);
			}
			readLen = inputStream.read(data, start, data.length - start);
			Log.i("==pdf==", start + "/" + data.length);
			// A return of -1 marks end of stream and ends the loop.
			if (readLen <= 0) {
				break;
			}
			start += readLen;
		}
		// Only the first start bytes were filled, so the unused tail of the grown buffer is cut
		// off before saving.
		if (saveFile(Arrays.copyOf(data, start))) {
			dealAfterGetData(new LinkRequest());
		} else {
			throw new RuntimeException("file not saved");
		}
	
		try {
			inputStream.close();
		} catch (Exception e) {
			Log.e("TAG", "error: " + e.getMessage(), e);
		}
	}
	
	@Override
	public void SetReqErrorMsg(String msg, int showMessageFlag, LinkRequest req) {
		if (webView != null && webView.getTztWebViewProgressListener() != null) {
			webView.getTztWebViewProgressListener().StopPageProgress();
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (m_bHaveSending) {
			sendData(false, true, 100);
		}
		if (AppUtil.isEmpty(msg)) {
			return ;
		}
		
		// A negative request error number shows dialog 938; other errors use the normal message
		// display.
		if (req.errorNo < 0) {
			startDialog(938, "", msg, 3);
		} else {
			showErrorMessage(msg, showMessageFlag);
		}
	}
	
	public void setWebView(TztWebView webView) {
		this.webView = webView;
	}
	
	
	/**
	 * 下载前调用  显示loading 动画 图标
	 */
	@Override
	public void createReq(boolean isRefresh) {
		// A non-positive action value selects the synchronous HTTP download; otherwise the value
		// becomes the request's function number below.
		if(AppUtil.toInt(params.get("action"))<=0){
			try {
				setFileType(params.get("URL"));
			} catch (Exception e) {
				e.printStackTrace(); 
				Toast.makeText(context, "文件不存在或下载失败！", Toast.LENGTH_SHORT).show();
				return;
			}
		}else{
				LinkRequest req = new LinkRequest(Integer.parseInt(params.get("action")), 1, this);
				req.silent = isRefresh;
				req.send();
				if (webView != null && webView.getTztWebViewProgressListener() != null) {
					webView.getTztWebViewProgressListener().StartPageProgress();
				}
		}
	     // Posted after either path, so on the direct path the file has already been saved by this
	     // point.
	     AppConfig.activity.runOnUiThread(new DownloadProgressRunnable(this));
	}
	
	
	@Override
	public void doDealAfterGetData(LinkRequest req) {
		if (webView != null && webView.getTztWebViewProgressListener() != null) {
			webView.getTztWebViewProgressListener().StopPageProgress();
		}
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		
		openFile(webView);
	}
	
	@Override
	public void getData(LinkRequest req) throws Exception {
		if (req.response.getInt("ErrorNo") < 0) {
			if (req.response.getString("ErrorMessage") != null && req.response.getString("ErrorMessage").length() > 0) {
				startDialog(941, "", req.response.getString("ErrorMessage"), 3);
			}
		} else {
			// base64位数据
			byte[] buf = req.response.getBytes(dataKey);
			//解码
			byte[] decode = Base64.decode(buf, 0, buf.length, 0);
			// On a failed save, the call below passes an empty message, so only the progress UI is
			// torn down and no message is shown.
			if (saveFile(decode)) {
				dealAfterGetData(req);
			} else {
				SetReqErrorMsg("", 0, req); // closes the download dialog
			}
		}
	}
	@Override
	public byte[] setData(LinkRequest req) throws Exception {
		req.initParams();
		Iterator<Entry<String, String>> iter = params.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<String, String> entry = iter.next();
			// "action" is skipped because it already serves as the request's function number
			// rather than a parameter.
			if (!entry.getKey().equals("action")) {
				req.setParam(entry.getKey(), entry.getValue());
			}
		}

		return super.setData(req);
	}
}
