/*
 * Posts the collected parameters as a multipart form to a URL and packs the reply into a map of
 * two JSON strings. UploadTask calls upload off the UI thread, then passes the map on together
 * with the UploadCallback from createCallback. "wrapped" holds errorNo and errorInfo plus the raw
 * body under "data", and "source" is the body's own JSON with the preview's data URL added. On any
 * exception, "wrapped" instead carries errorNo -119 and "source" is empty.
 */
package com.jalvirex.mobile.account.upload;

import android.util.Log;

import com.jalvirex.adf.core.Parameter;
import com.jalvirex.adf.core.ResultCallback;
import com.jalvirex.adf.core.Task;
import com.jalvirex.adf.log.Logger;
import com.jalvirex.adf.net.http.HttpListener;
import com.jalvirex.mobile.account.activitys.assist.CameraActivity;
import com.jalvirex.mobile.account.tools.SslSocketFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class FileUploader
{
	/**
	 * 输入流
	 */
	private InputStream mInputStream = null;

	/**
	 * Used only as the client's content charset; the reply body is decoded with a literal "utf-8".
	 */
	String CHARSET = "utf-8";

	public Task createTask(Parameter params)
	{
		return new UploadTask(this, params);
	}

	public HashMap upload(String url, Parameter params, HttpListener listener)
	{
		HashMap resultMap = new HashMap();

		HttpClient httpClient = null;
		HttpPost httpPost = null;
		Iterator keys;
		try
		{
			JSONObject result = new JSONObject();
			//默认必要的键值信息
			result.put("errorInfo", "文件上传成功");
			// These success defaults are set before the request and stay even for a non-200
			// status, since only an exception replaces them.
			result.put("errorNo", "0");

			//获得HttpClient对象
			httpClient = createHttpClient();

			//配置参数
			StringBuilder ck = new StringBuilder();
			// The session id and clientinfo from the parameters go out as a Cookie header, not
			// only as form fields.
			ck.append("JSESSIONID=").append(params.getString("jsessionid"));
			ck.append(";");
			ck.append("clientinfo=").append(params.getString("clientinfo"));

			httpPost = new HttpPost(url);
			httpPost.addHeader(new BasicHeader("Cookie", ck.toString()));

			MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

			//添加诸如sessionid、userid等键值对信息
			keys = params.keys();
			// Every entry becomes a part, including url, jsessionid and clientinfo; strings are
			// trimmed, and anything else is cast to FileBody, so any other type throws and ends in
			// the error map.
			while (keys.hasNext()) {

				String key = (String) keys.next();
				Object value = params.getObject(key);

				if ((value instanceof String))
				{
					StringBody strBody = new StringBody(value.toString().trim());

					multipartEntity.addPart(key, strBody);
				} else {

					multipartEntity.addPart(key, (FileBody) value);
				}
			}

			//和服务器请求交流
			httpPost.setEntity(multipartEntity);
			// Blocks until the server answers, so this must run off Android's main thread.
			HttpResponse httpResponse = httpClient.execute(httpPost);

			//检查返回值
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// The whole body is read into memory; the listener is null when called from
			// UploadTask.
			byte[] body = EntityUtils.toByteArray(httpResponse.getEntity());

			if (listener != null)
			{
				if (statusCode == 200)
				{
					listener.onSuccess(new Object[] { body });
				} else {

					listener.onFailure(statusCode, new Object[] { body });
				}
			}
			// Aborting releases the connection once the body has been fully read.
			httpPost.abort();
			/**
			 * 组成回调结构
			 */
			result.put("data", new String(body, "utf-8"));
			resultMap.put("wrapped", result.toString());

			// The reply body must be a JSON object; otherwise the JSONException turns a finished
			// request into the error map.
			JSONObject lastJsonReturn = new JSONObject(new String(body, "utf-8"));
			// org.json drops the key when the value is null, so "base64" is absent if no preview
			// has set the static field.
			lastJsonReturn.put("base64", CameraActivity.base64Image);

			resultMap.put("source", lastJsonReturn.toString());
			return resultMap;
		}
		catch (Exception e)
		{
			// -119 marks a failure on the client side; UploadCallback treats any non-zero errorNo
			// as a failed upload.
			String error = "{\"errorInfo\":\"" + Log.getStackTraceString(e) + "\",\"errorNo\":\"-119\"}";
			Logger.logWithThrowable(FileUploader.class, "FileUploader.upload", e);
			if (httpPost != null)
			{
				httpPost.abort();
			}
			resultMap.put("wrapped", error);
			resultMap.put("source", "");
			return resultMap;
		}
	}

	/**
	 * Builds a new client on every call, waiting 1s for a pooled connection, 10s to connect and
	 * 50s for socket reads.
	 */
	public HttpClient createHttpClient()
	{
		BasicHttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, this.CHARSET);
		// Expect: 100-continue lets the server refuse the request before the file body is sent.
		HttpProtocolParams.setUseExpectContinue(params, true);
		HttpProtocolParams.setUserAgent(params, "Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");

		ConnManagerParams.setTimeout(params, 1000L);
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 50000);
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// https connections go through the app's own SslSocketFactory on port 443.
		registry.register(new Scheme("https", new SslSocketFactory(), 443));
		/**
		 * 创建ThreadSafeClientConnManager客户端连接
		 */
		ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(params, registry);
		return new DefaultHttpClient(connManager, params);
	}

	public ResultCallback createCallback()
	{
		return new UploadCallback(this);
	}
}
