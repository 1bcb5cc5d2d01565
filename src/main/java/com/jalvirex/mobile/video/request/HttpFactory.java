/*
 * Sends form-encoded POST requests and returns the raw response body as bytes, which the request
 * tasks decode and parse as JSON. Each instance builds its own HttpClient with a thread-safe
 * connection manager, HTTP and HTTPS schemes, fixed timeouts and the charset from LicenseConfig. A
 * 200 response yields the body and any other status yields null. Socket resets, socket timeouts
 * and other exceptions yield small JSON error bodies with errorNo -110, -111 and -119. Callers
 * therefore handle network failures through the same parsing path as server errors.
 */
package com.jalvirex.mobile.video.request;

import com.jalvirex.adf.config.LicenseConfig;
import com.jalvirex.adf.core.RequestParams;
import com.jalvirex.adf.log.Logger;
import com.jalvirex.mobile.account.tools.SslSocketFactory;
import com.jalvirex.mobile.video.activities.ApplyVideoActivity;

import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpFactory {
	/**
	 * 网络通讯字符编码
	 */
	private String charset = "UTF-8";

	/**
	 * 上次请求的HTTP状态码
	 */
	private int lastStatusCode = -1;

	/**
	 * HTTP请求客户端
	 */
	private HttpClient httpClient = null;

	public HttpFactory() {
		// Must run before createHttpClient, which reads charset for the content-charset setting.
		this.charset =  LicenseConfig.getValue("system", "CHARSET");
		this.httpClient = createHttpClient();
	}

	public HttpClient createHttpClient() {
		// 设置Protocol参数
		BasicHttpParams params = new BasicHttpParams();

		// 设置连接超时和 Socket 超时
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		// Sets the default content charset; the form entity below is still encoded as UTF-8
		// explicitly.
		HttpProtocolParams.setContentCharset(params, charset);
		HttpProtocolParams.setUseExpectContinue(params, true);
		HttpProtocolParams.setUserAgent(params,
				"Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");
		// Waits at most 1 s for a pooled connection, 10 s to connect and 50 s between reads (all
		// values in milliseconds).
		ConnManagerParams.setTimeout(params, 1000);
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 50000);

		// 设置 HttpClient 支持 HTTP 和 HTTPS 两种模式
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		// The HTTPS scheme uses the app's own SslSocketFactory on port 443.
		schemeRegistry.register(new Scheme("https", new SslSocketFactory(), 443));

		// 使用线程安全的连接管理来创建HttpClient
		ThreadSafeClientConnManager conMgr = new ThreadSafeClientConnManager(
				params, schemeRegistry);

		return new DefaultHttpClient(conMgr, params);
	}

	public byte[] post(String url, RequestParams params) {
		// 创建HttpPost
		HttpPost httpPost = new HttpPost(url);
		// The session id is read from ApplyVideoActivity on every call, so the cookie always
		// follows its current value.
		StringBuilder sbCookie = new StringBuilder();
		sbCookie.append("JSESSIONID=").append(
				ApplyVideoActivity.sessionId).append(";");
		httpPost.addHeader(new BasicHeader("Cookie", sbCookie.toString()));
		byte[] result = null;
		try {

			// 如果参数存储对象里有数据,则将它们转换成NameValuePair列表
			if (params != null && !params.isEmpty()) {
				List<NameValuePair> formParams = new ArrayList<NameValuePair>();
				Iterator<String> iterator = params.keys();
				while (iterator.hasNext()) {
					String key = (String) iterator.next();
					formParams.add(new BasicNameValuePair(key, params
							.get(key)));
				}
				// Form fields are always UTF-8 encoded, whatever charset is configured.
				httpPost.setEntity(new UrlEncodedFormEntity(formParams, "UTF-8"));
			}
			Logger.log(HttpFactory.class, "请求URL: " + " " + url + "参数: " + params);
			// 发送HttpPost请求, 并返回执行结果
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// Stored on the instance and overwritten by each post call.
			this.lastStatusCode = httpResponse.getStatusLine().getStatusCode();

			if (lastStatusCode == 200) {

				HttpEntity entity = httpResponse.getEntity();
				result = EntityUtils.toByteArray(entity);
				// Releases the entity after its bytes have been copied, freeing the connection.
				entity.consumeContent();
			} else {

				// Aborting drops the unread body so the connection is not held. Callers treat the
				// null result as no data.
				httpPost.abort();
				result = null;
			}
		} catch (SocketException se) {
			try {
				// errorNo is a JSON string here. Callers' getInt converts it, and both -110 and
				// -111 map to their status 2.
				result = "{\"errorInfo\":\"连接被重置,数据无法返回\",\"errorNo\":\"-110\"}".getBytes(charset);
			} catch (UnsupportedEncodingException e) {
				// If the charset is unsupported, result stays null, and callers see the same
				// outcome as a non-200 status.
				Logger.logWithThrowable(HttpFactory.class, "", se);
			}

			httpPost.abort();
			Logger.logWithThrowable(HttpFactory.class, "HttpRequest.post", se);

		} catch (SocketTimeoutException se) {
			try {
				result =  "{\"errorInfo\":\"请求数据超时,请检查网络或服务是否运行正常.\",\"errorNo\":\"-111\"}".getBytes(charset);
			} catch (UnsupportedEncodingException e) {
				Logger.logWithThrowable(HttpFactory.class, "", se);
			}

			httpPost.abort();
			Logger.logWithThrowable(HttpFactory.class, "HttpFactory.post", se);

		} catch (Exception e) {
			try {
				// -119 is not among the codes callers treat as network failures, so it reaches
				// them as a server-style error with this message.
				result = "{\"errorInfo\":\"网络或系统错误!.\",\"errorNo\":\"-119\"}".getBytes(charset);
			} catch (UnsupportedEncodingException e1) {
				Logger.logWithThrowable(HttpFactory.class, "", e);
			}

			httpPost.abort();
			Logger.logWithThrowable(HttpFactory.class, HttpFactory.class + "HttpFactory.post", e);
		}

		// Null here means a non-200 status or an error body that could not be encoded.
		return result;
	}
}
