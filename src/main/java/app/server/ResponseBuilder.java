/*
 * Answers requests for an embedded HTTP server. When the Host header names an address of this
 * device, the request goes to a handler registered for its path, or else to files under rootDir;
 * any other host is forwarded as a plain HTTP proxy. Local files may exist as plain files or as
 * ".d" variants. A missing file is fetched synchronously over secondaryConnection, its CRC is
 * appended to CrcMap.dat, and it is written to disk before being served. "/reqxml" turns form
 * parameters into an action request on primaryConnection and answers later through ActionCallback
 * as JSON. The static skin index is shared by all instances and rewrites "/skin/" paths.
 */
package app.server;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;

import app.store.HttpRequest;
import app.store.ResponseListener;
import app.store.DataBundle;
import app.store.SocketLink;

import com.tztEncrypt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseBuilder extends app.server.HttpServer {
	/**
	 * Shared by every instance; 0 turns off both the "/skin/" path rewrite in serveLocal and the
	 * suffix in appendSkinSuffix.
	 */
	private static int skinIndex = 0;	// 皮肤索引
	/**
	 * Static and filled only by the first constructor call, so getProxyHost always uses the system
	 * service from that first context.
	 */
	private static ConnectivityManager connectivityManager;
	/**
	 * Iteration order decides which index page findIndexFile picks when a directory holds several.
	 */
	private static final List<String> indexFileNames = new DefaultIndexPages();
	private static final Map<String, String> mimeTypes = new MimeTypeMap();
	private final File rootDir;	// 站点根目录
	/**
	 * Looked up with the request path lowercased in serve, so a key with upper-case letters never
	 * matches.
	 */
	private Map<String, RequestHandler> handlers = new HashMap<String, RequestHandler>();
	private SocketLink primaryConnection;
	private SocketLink secondaryConnection;
	/**
	 * Seconds for "max-age" on default files: "1800" when bound to loopback only, otherwise "0".
	 */
	private String cacheControl;
	private String customNotFoundPage;	// 自定义404页面
	boolean ready;
	/**
	 * Name/value store kept for the life of this instance; storeValues writes it and
	 * getSavedValuesJson reads it.
	 */
	protected Map<String, String> savedValues = new HashMap<String, String>();
	/**
	 * XmlRequestHandler reads this key from the outgoing request after default parameters are
	 * added; a value of "1" stops the send.
	 */
	public final String errorTokenKey = "TztErrorTokenReq";

	public ResponseBuilder(Context context,
			SocketLink primaryConnection,
			SocketLink secondaryConnection,
			int port,
			File rootDir, boolean localOnly) {
		// A localOnly server binds to loopback; otherwise super receives a null host.
		super(context, localOnly ? "127.0.0.1" : null, port);
		this.rootDir = rootDir;
		this.primaryConnection = primaryConnection;
		this.secondaryConnection = secondaryConnection;
		// Example: localOnly true gives "Cache-Control: max-age=1800" on unchanged default files,
		// while false gives "max-age=0".
		cacheControl = localOnly ? Integer.toString(1800) : "0";
		if (!rootDir.exists())
			rootDir.mkdir();
		// The check keeps the first instance's ConnectivityManager; later contexts are ignored.
		if (connectivityManager == null)
			connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Paths are stored lowercase to match the lowercased lookup in serve; serveLocal handles
		// everything not listed here.
		registerHandler("/reqxml", new XmlRequestHandler());
		registerHandler("/reqsavemap", new SaveMapHandler());
		registerHandler("/reqreadmap", new ReadMapHandler());
		registerHandler("/reqsavefile", new SaveFileHandler());
		registerHandler("/reqreadfile", new ReadFileHandler());
		registerHandler("/reqloadfile", new LoadFileHandler());
	}
	
	private Response serveLocal(Session session,
			Params params,
			Params headers,
			String uri) {
		// Cleared when a skin rewrite happens, which makes every response helper send "no-cache"
		// instead of max-age.
		boolean defaultFile = true;
		uri = uri.trim().replace(File.separatorChar, '/');
		Log.e("AjaxFiles", uri);
        Response fullResponse = null;
        // Example: with skinIndex 3, "/skin/a.css" becomes "/skin03/a.css"; the format is two
        // digits, so 12 gives "skin12".
        if (uri.indexOf("/skin/") >= 0 && skinIndex > 0) {
        	uri = uri.replace("/skin/", "/skin" + String.format("%02d", skinIndex) + "/");
        	defaultFile = false;
        }
		// Only absolute paths without a "../" segment reach the file system; all others get 403.
		if (uri.startsWith("/") && !uri.contains("../")) {
			File rootPath = getRootDir();
			// The ".d" lookup uses the lowercased path, e.g. "/Index.HTML" checks "/index.html.d",
			// while the plain-file lookup below keeps the original case.
			File encryptedFile = new File(rootPath, uri.toLowerCase(Locale.CHINA) + ".d");
			File f = null;
			if (encryptedFile.exists()) {
				f = encryptedFile;
			} else {
				f = new File(rootPath, uri);
				// Redirecting to the slash form lets relative links in the index page or listing
				// resolve inside the directory.
				if (f.isDirectory() && !uri.endsWith("/")) {
					uri += "/";
					fullResponse = new Response(Status.REDIRECT,
							"text/html; charset=utf-8",
							"<html><body>Redirected: <a href=\"" + uri + "\">" + uri + "</a></body></html>");
					fullResponse.addHeader("Location", uri);
					fullResponse.addHeader("Cache-Control", "no-cache");
				} else if (f.isDirectory()) {
					// First look for index files and if
					// none found, list the directory if readable.
					String indexFilePath = findIndexFile(f);
					if (indexFilePath == null) {
						if (f.canRead())
							fullResponse = new Response(Status.OK, "text/html; charset=utf-8", directoryListing(uri, f));
						else
							fullResponse = new Response(Status.FORBIDDEN, "text/plain; charset=utf-8", "FORBIDDEN: No directory listing.");
					} else {
						// Recurses with the index name; findIndexFile also accepts a ".d"-only
						// index, which the recursive call finds through the lowercase ".d" lookup.
						fullResponse = serveLocal(session, params, headers, uri + indexFilePath);
					}
				} else {
					// Dropping ".d" makes getMimeType and the download name use the base name,
					// e.g. "/a.js.d" becomes "/a.js".
					if (uri.endsWith(".d"))
						uri = uri.substring(0, uri.length() - ".d".length());
					// Neither a ".d" file nor a plain file exists, so the file is downloaded;
					// serveDownloadedFile always returns a response, which skips the fallback
					// below.
					if (!f.exists())
						fullResponse = serveDownloadedFile(uri, headers, defaultFile);
				}
			}
			// Reached for a found ".d" file or an existing plain file; f is then read from disk,
			// because no stream is passed.
			if (fullResponse == null) {
				fullResponse = serveFileContent(uri, headers, f, null, defaultFile);
			}
		} else {
			fullResponse = new Response(Status.FORBIDDEN, "text/plain; charset=utf-8", "FORBIDDEN: Won't serve this for security reasons.");
		}
		return fullResponse;
	}
	
	/**
	 * Shared by file responses; the only differences from responseWithText are the body type and
	 * the choice between max-age and no-cache.
	 */
	private Response responseWithStream(Status status, String mimeType, InputStream stream, boolean defaultFile) {
		Response res = new Response(status, mimeType, stream);
		// Announce that the file server accepts partial content requests
		res.addHeader("Accept-Ranges", "bytes");
		// Set cache control
		if(defaultFile) res.addHeader("Cache-Control", "max-age=" + cacheControl);
		else res.addHeader("Cache-Control", "no-cache");
		return res;
	}
	
	private Response responseWithText(Status status, String mimeType, String text, boolean defaultFile) {
		Response res = new Response(status, mimeType, text);
		// Announce that the file server accepts partial content requests
		res.addHeader("Accept-Ranges", "bytes");
		// Set cache control
		if(defaultFile) res.addHeader("Cache-Control", "max-age=" + cacheControl);
		else res.addHeader("Cache-Control", "no-cache");
		return res;
	}

	/**
	 * Forwards a request to its origin with HttpClient and copies the reply. Redirects are not
	 * followed, so the client receives the 3xx itself. Every method other than GET is sent as
	 * POST.
	 */
	private Response proxyRequest(String uri,
			Method method,
			Params headers,
			Params params,
			String args,
			String body) {
		Response responce = null;
		if (!uri.startsWith("http://") && !uri.startsWith("https://"))
			uri = "http://" + headers.get("host") + uri;
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter("http.protocol.allow-circular-redirects", false);
		httpclient.getParams().setParameter("http.protocol.handle-redirects", false);	// don't follow any redirects
		String proxyHost = getProxyHost();
		// A proxy is set only when getProxyHost finds a mobile "wap" network, and it always uses
		// port 80.
		if (proxyHost != null && proxyHost.length() > 0) {
			HttpHost proxy = new HttpHost(proxyHost, 80);
			httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
		
		if (args != null && args.length() > 0)
			uri += "?" + args;
		
		try {
			HttpUriRequest httpUriRequest;
			if (method == Method.GET) {
				httpUriRequest = new HttpGet(uri);
			} else {
				httpUriRequest = new HttpPost(uri);
				if (body != null && body.length() > 0) {
					StringEntity en = new StringEntity(body, "UTF-8");
					((HttpPost)httpUriRequest).setEntity(en);
				}
			}

			// Content-Length, Proxy-Connection and Host are left for HttpClient to derive from the
			// new request and entity.
			for (String key : headers.keys()) {
				if (!key.equalsIgnoreCase("Content-Length") &&
					!key.equalsIgnoreCase("Proxy-Connection") &&
					!key.equalsIgnoreCase("Host"))
					httpUriRequest.setHeader(headers.toKey(key), headers.get(key));
			}
			
			// Never reuse the connection.
			httpUriRequest.setHeader("Connection", "close");
			HttpResponse httpResponse = httpclient.execute(httpUriRequest);

			// Status codes that Status.fromCode cannot map are passed on as 200.
			Status status = Status.fromCode(httpResponse.getStatusLine().getStatusCode());
			if (status == null)
				status = Status.OK;
			if (httpResponse.getEntity() != null) {
				InputStream httpStream = httpResponse.getEntity().getContent();
				int contentLength = (int)httpResponse.getEntity().getContentLength();
				// Declared bodies over 32768 bytes are streamed chunked without buffering. Smaller
				// or unknown (-1) lengths are read fully into memory.
				if (contentLength > 32768) {
					responce = new Response(status, null, httpStream);
					responce.setChunked(true);
				} else {
					// The buffer fits small bodies exactly: a 1000-byte body gets 1000 bytes,
					// while 10000 bytes or an unknown length gets 4096.
					byte[] buffer = new byte[contentLength <= 0 || contentLength >= 4096 ? 4096 : contentLength];
					int nBytesRead;

					ByteArrayOutputStream fullBytes = new ByteArrayOutputStream();
					while ((nBytesRead = httpStream.read(buffer)) != -1) {
						fullBytes.write(buffer, 0, nBytesRead);
					}
					httpStream.close();

					ByteArrayInputStream fullBytesStream = new ByteArrayInputStream(fullBytes.toByteArray());
					responce = new Response(status, null, fullBytesStream);
				}
			} else {
				responce = new Response(status, null, "");
			}
			// Framing headers are dropped because this server sets its own framing for the copied
			// body.
			for (Header header : httpResponse.getAllHeaders()) {
				if (!header.getName().equalsIgnoreCase("Transfer-Encoding") &&
    				!header.getName().equalsIgnoreCase("Content-Length") &&
    				!header.getName().equalsIgnoreCase("Connection"))
					responce.addHeader(header.getName(), header.getValue());
			}
		} catch (Exception e) {
			// Any failure while building or running the request becomes a 500 whose body is the
			// exception message.
			responce = new Response(Status.INTERNAL_ERROR, "text/plain; charset=utf-8", e.getMessage());
		}
		return responce;
	}

	/**
	 * Serves a file or a given stream with ETag, If-None-Match and single-range support. The ETag
	 * comes from the path, modification time and length, so any change to those changes the tag.
	 */
	private Response serveFileContent(String uri,
			Params headers,
			File file,
			InputStream stream,
			boolean defaultFile) {
		Response res;
		try {
			// Calculate etag
			String etag = Integer.toHexString((file.getAbsolutePath() + file.lastModified() + "" + file.length()).hashCode());

			// Support (simple) skipping:
			long startFrom = 0;
			long endAt = -1;
			// An empty value counts as no Range header; only the "bytes=start-end" form is parsed.
			String range = headers.get("range");
			if (range.length() > 0 && range.startsWith("bytes=")) {
				range = range.substring("bytes=".length());
				int minus = range.indexOf('-');
				// A suffix range such as "bytes=-500" has the minus at index 0 and is not parsed,
				// so it later serves from offset 0 as partial content.
				if (minus > 0) {
					try {
						// With "bytes=100-", startFrom becomes 100 before the empty end throws, so
						// endAt stays -1 and later means "to the end".
						startFrom = Long.parseLong(range.substring(0, minus));
						endAt = Long.parseLong(range.substring(minus + 1));
					} catch (NumberFormatException ignored) {
					}
				}
			}

			// Change return code and add Content-Range header when skipping is
			// requested
			String mime = getMimeType(uri);
			// A matching tag returns 304 with an empty body and skips opening the file.
			if (etag.equals(headers.get("if-none-match"))) {
				res = responseWithText(Status.NOT_MODIFIED, mime, "", defaultFile);
				res.addHeader("ETag", etag);
			} else {
				boolean isCompressed = isCompressedFile(file);
				// A stream passed in by serveDownloadedFile is used as it is; otherwise compressed
				// ".d" files open through FileUtil.readDecrypted and others open directly.
				if (stream == null) {
					if (isCompressed) {
						stream = FileUtil.readDecrypted(file);
					} else {
						stream = new FileInputStream(file);
					}
				}
				long fileLen;
				// The length used for ranges is what the stream reports as available, not the file
				// size on disk.
				fileLen = stream.available();

				if (range.length() == 0 || startFrom < 0) {
					// Range header should be ignored if the range value is invalid.
					res = responseWithStream(Status.OK, mime, stream, defaultFile);
					res.addHeader("ETag", etag);
					// Files named *.htm.d, *.html.d, *.js.d and *.css.d are sent with
					// "Content-Encoding: gzip".
					if (isCompressed)
						res.addHeader("Content-Encoding", "gzip");
				} else {
					// A start at or past the end gives 416 with "bytes 0-0/<length>".
					if (startFrom >= fileLen) {
						res = responseWithText(Status.RANGE_NOT_SATISFIABLE, "text/plain; charset=utf-8", "", defaultFile);
						res.addHeader("Content-Range", "bytes 0-0/" + fileLen);
						res.addHeader("ETag", etag);
					} else {
						if (endAt < 0) {
							endAt = fileLen - 1;
						}
						// Example: length 1000 and "bytes=100-" give endAt 999 and newLen 900. The
						// stream skips 100 bytes, and the header is "bytes 100-999/1000".
						long newLen = endAt - startFrom + 1;
						if (newLen < 0) {
							newLen = 0;
						}

						// SizedInputStream limits the body to newLen bytes after the skip.
						SizedInputStream inputStream = new SizedInputStream(this, stream, newLen);
						inputStream.skip(startFrom);

						res = responseWithStream(Status.PARTIAL_CONTENT, mime, inputStream, defaultFile);
						res.addHeader("Content-Range", "bytes " + startFrom + "-" + endAt + "/" + fileLen);
						res.addHeader("ETag", etag);
						if (isCompressed)
							res.addHeader("Content-Encoding", "gzip");
					}
				}
			}
		} catch (IOException ioe) {
			res = new Response(Status.INTERNAL_ERROR, "text/plain; charset=utf-8", Status.INTERNAL_ERROR.getDescription());
		}

		return res;
	}
	
	/**
	 * Fetches a missing file with action 255 on secondaryConnection and blocks the serving thread
	 * until FileDownloadCallback notifies, or for at most 30 seconds.
	 */
	private Response serveDownloadedFile(String uri, Params headers, boolean defaultFile) {
		Response responce = null;
		uri = uri.toLowerCase(Locale.CHINA);
		FileDownloadCallback callback = new FileDownloadCallback(uri);
		HttpRequest req = new HttpRequest(secondaryConnection, 255, callback);
		// The server-side name is "/download" plus the lowercased path plus ".d", e.g.
		// "/download/a.js.d".
		req.putString("filename", "/download" + uri + ".d");
		req.blocking = true;
		// The monitor is taken before send, and "ok" is checked before waiting, so a reply that
		// already arrived is not waited for. The callback notifies on its context object and sets
		// "ok" on its sender bundle, and both must be this req.
		synchronized (req) {
			req.send();
			try {
				if (req.getString("ok").length() == 0)
					req.wait(30000);
			} catch (Exception e) {}
		}
		// A timeout or failure leaves "ok" unset or 0 and leads to notFound with the callback's
		// message.
		boolean ok = req.getInt("ok") == 1;
		if (ok) {
			String fullName = uri + ".d";
			File file = new File(getRootDir(), fullName);
			InputStream stream;
			// The name check gives the same result as isCompressedFile applied to the ".d" path;
			// for those names the downloaded bytes pass through tztEncrypt.c before serving.
			if (isCompressedFile(file)) {
				callback.binData = tztEncrypt.c(callback.binData);
			}
			// The last 4 bytes are the trailer that the callback read as the CRC, so they are not
			// served.
			stream = new ByteArrayInputStream(callback.binData, 0, callback.binData.length - 4);
			responce = serveFileContent(uri, headers, file, stream, defaultFile);
		} else {
			responce = notFound(callback.errorMessage, uri);
		}
		return responce;
	}
	
	/**
	 * Writes the request body, passed through tztEncrypt.c, to rootDir/<filename>.file. The result
	 * is JSON with ERRORNO 0, or -1 plus a message when the name is missing, contains "../", or
	 * the write throws.
	 */
	private String saveFileContent(Params params, String body) {
		boolean success = false;
		JSONObject result = new JSONObject();
		try {
			String filename = params.get("filename");
			Log.e("filename", filename);
			if (filename != null && filename.length() > 0 && !filename.contains("../")) {
				try {
					File file = new File(getRootDir(), filename + ".file");
					OutputStream os = new FileOutputStream(file);
					// getBytes uses the platform default charset; readFileContent builds its
					// String the same way.
					byte[] data = tztEncrypt.c(body.getBytes());
					os.write(data);
					os.close();
					success = true;
				} catch (Exception e) {}
			}
			result.put("ERRORNO", success ? 0 : -1);
			if (!success)
				result.put("ERRORMESSAGE", "保存文件失败!");
		} catch(Exception e) {}
		return result.toString();
	}

	/**
	 * Returns a directory listing.
	 */
	private String directoryListing(String uri, File dir) {
		String title = "目录 " + uri;
		String parentDirectory = null;
		StringBuilder builder = new StringBuilder("<html>"
				+ "<head><title>"
				+ title
				+ "</title><style>\n<!--\n"
				+ "span.dirname { font-size: 120%; font-weight: bold; }\n"
				+ "span.filename { font-size: 120%; }\n"
				+ "span.filesize { font-size: 100%; }\n// -->\n"
				+ "</style></head>\n" + "<body><h1>" + title + "</h1>");
		// Example: "/a/b/" becomes u="/a/b", the slash is at index 2, and the parent is "/a/"; for
		// "/" no ".." entry is made.
		if (uri.length() > 1) {
			String u = uri.substring(0, uri.length() - 1);
			int slash = u.lastIndexOf('/');
			if (slash >= 0 && slash < u.length()) {
				parentDirectory = uri.substring(0, slash + 1);
			}
		}
		// Files and subdirectories are listed separately and each is sorted by name; directories
		// come first.
		List<String> files = Arrays.asList(dir.list(new RegularFileFilter(this)));
		Collections.sort(files);
		List<String> directories = Arrays.asList(dir.list(new SubdirectoryFilter(this)));
		Collections.sort(directories);
		if (parentDirectory != null || files.size() + directories.size() > 0) {
			builder.append("<ul>");
			if (parentDirectory != null || directories.size() > 0) {
				builder.append("<section class=\"directories\">\n");
				if (parentDirectory != null) {
					builder.append("<li><a rel=\"directory\" href=\"")
						.append(parentDirectory)
						.append("\"><span class=\"dirname\">..</span></a></b></li>\n");
				}
				for (String directory : directories) {
					String dirName = directory + "/";
					builder.append("<li><a rel=\"directory\" href=\"")
						.append(urlEncodePath(uri + dirName))
						.append("\"><span class=\"dirname\">")
						.append(dirName)
						.append("</span></a></b></li>\n");
				}
				builder.append("</section>");
			}
			if (files.size() > 0) {
				builder.append("<section class=\"files\">\n");
				for (String file : files) {
					builder.append("<li><a href=\"")
						.append(urlEncodePath(uri + file))
						.append("\"><span class=\"filename\">")
						.append(file)
						.append("</span></a>");
					File curFile = new File(dir, file);
					long len = curFile.length();
					builder.append("&nbsp;<span class=\"filesize\">(");
					// Sizes use integer parts only: 1536 bytes prints as "1.51 KB", because
					// 512/10%100 is 51.
					if (len < 1024) {
						builder.append(len).append(" bytes");
					} else if (len < 1024 * 1024) {
						builder.append(len / 1024).append(".")
								.append(len % 1024 / 10 % 100)
								.append(" KB");
					} else {
						builder.append(len / (1024 * 1024)).append(".")
								.append(len % (1024 * 1024) / 10 % 100)
								.append(" MB");
					}
					builder.append(")</span></li>\n");
				}
				builder.append("</section>");
			}
			builder.append("</ul>");
		}
		builder.append("</body></html>");
		return builder.toString();
	}

	/**
	 * Converts a result bundle to JSON with upper-cased keys. Keys starting with "grid" become
	 * arrays split on CRLF, and a bare "grid" is renamed, so grid="a\r\nb" becomes
	 * "GRID0":["a","b"]. A JSONException stops the loop and returns the keys added so far.
	 */
	public static final JSONObject resultToJson(DataBundle bundle) {
		JSONObject result = new JSONObject();
		try {
			Set<String> strings = bundle.entries.keySet();
			Iterator<String> iter = strings.iterator();
			while(iter.hasNext()) {
				String key = iter.next().toString();
				String value = bundle.getString(key);
				if(key.startsWith("grid")) {
					String[] values = value.split("\r\n");
					JSONArray array = new JSONArray();
					for (int i = 0; i < values.length; i++)
						array.put(values[i]);
					if(key.equals("grid")) {
						key = "grid0";
					}
					result.put(key.toUpperCase(Locale.CHINA), array);
				} else {
					result.put(key.toUpperCase(Locale.CHINA), value);
				}
			}
		} catch (JSONException e) {
		}
		return result;
	}

	/**
	 * Changes skin paths for every instance at once, because the field is static.
	 */
	public static void setSkinIndex(int index) {
		skinIndex = index;
	}

	/**
	 * Recursively walks a directory and skips names starting with a dot. For each file ending in
	 * extension, it appends "path-relative-to-root=crc\r\n", using the file's last 4 bytes as a
	 * little-endian unsigned CRC.
	 */
	private void appendCrcEntries(File file, String extension, StringBuffer builder) {
		File[] files = file.listFiles();
		// When the listing fails, rootDir is created and the same directory is listed again.
		if (files == null) {
			File root = rootDir;
			if (!root.exists())
				root.mkdir();
			files = file.listFiles();
		}
		if (files != null) {
			for (File f : files) {
				if (!f.getName().startsWith(".")) {
					if (f.isDirectory()) {
						appendCrcEntries(f, extension, builder);
					} else {
						if (f.getName().endsWith(extension))
							try {
								RandomAccessFile raf = new RandomAccessFile(f, "r");
								byte[] crcBytes = new byte[4];
								// Positions the read at the last 4 bytes, where downloaded files
								// carry their CRC.
								raf.skipBytes((int)raf.length() - crcBytes.length);
								raf.read(crcBytes);
								long data_len = SocketLink.readLittleInt(crcBytes, 0, crcBytes.length);
								// The mask makes the value unsigned, so bytes that read as -1 are
								// recorded as 4294967295.
								long crc = data_len & 0x0FFFFFFFFL;
								String name = f.getAbsolutePath();
								String rootPath = getRootPath();
								// Cuts off everything up to and including the root path, e.g.
								// "<root>/a/b.js.d" is recorded as "/a/b.js.d", the same form the
								// download callback writes.
								int i = name.indexOf(rootPath);
								i = i + rootPath.length();
								if (i > 0)
									name = name.substring(i, name.length());
								builder.append(name + '=' + crc + "\r\n");
								raf.close();
							} catch (Exception e) {
							}
					}
				}
			}
		}
	}

	private boolean isCompressedFile(File file) {
		String fileName = file.getName().toLowerCase(Locale.CHINA);
		return fileName.endsWith("htm.d") ||
				fileName.endsWith("html.d") ||
				fileName.endsWith("js.d") ||
				fileName.endsWith("css.d");
	}

	/**
	 * Text that is not a number sets the index to 0, which turns off skin handling.
	 */
	public static void setSkinIndexFromString(String _skinIndex) {
		int index = 0;
		try {
			index = Integer.parseInt(_skinIndex);
		} catch (NumberFormatException e) {
		}
		setSkinIndex(index);
	}

	/**
	 * Try to find the index file of the specified directory.
	 */
	private String findIndexFile(File file) {
		// Find index file
		String indexFilePath = null;
		// Returns the base name even when only "<name>.d" exists; serveLocal then resolves the
		// ".d" file through its lowercase lookup.
		for (String indexFileName : indexFileNames) {
			File indexFile = new File(file, indexFileName);
			if (indexFile.exists()) {
				indexFilePath = indexFileName;
				break;
			}
			indexFile = new File(file, indexFileName + ".d");
			if (indexFile.exists()) {
				indexFilePath = indexFileName;
				break;
			}
		}
		return indexFilePath;
	}

	/**
	 * Appends the skin number if needed.
	 */
	public static String appendSkinSuffix(String libraryName) {
		// Example: "lib" with skin 2 gives "lib_2"; with skin 0 it stays "lib".
		if (skinIndex > 0)
			return libraryName + "_" + skinIndex;
		return libraryName;
	}

	/**
	 * Creates the parent directories of the relative filePath under rootDir if they don't exist yet.
	 * @return the full file path, or null on failure
	 */
	private String createFilePath(String rootDir, String filePath) {
		String relPath = null;
		String fullPath = null;
		if (filePath == null || filePath.length() == 0)
			return fullPath;
		relPath = rootDir + "/";
		fullPath = relPath;
		// filePath must start with "/": the empty first part and the file name are skipped.
		// Example: root "/r" and "/a/b/c.d" create "/r/a/" and "/r/a/b/" and return "/r/a/b/c.d".
		String[] fileParts = filePath.split("/");
		for (int i = 1; i < fileParts.length - 1; i++) {
			fullPath += fileParts[i] + "/";
			File curFile = new File(fullPath);
			if (!curFile.exists()) {
				// An existing directory is kept; a failed mkdir returns null, so the later write
				// gets a null path.
				if (!curFile.mkdir()) {
					// 创建失败
					fullPath = null;
					break;
				}
			}
		}
		if (fullPath != null)
			fullPath += fileParts[fileParts.length - 1];
		return fullPath;
	}

	public static int getSkinIndex() {
		return skinIndex;
	}
	
	/**
	 * Reads all of rootDir/<filename>.file, passes it through tztEncrypt.c, and returns a String.
	 * A missing, empty or unreadable file, or a bad name, gives "".
	 */
	private String readFileContent(Params params) {
		String filename = params.get("filename");
		String data = "";
		if (filename != null && filename.length() > 0 && !filename.contains("../")) {
			try {
				File file = new File(getRootDir(), filename + ".file");
				int len = (int) file.length();
				if (len > 0) {
					FileInputStream fis = new FileInputStream(file);
					byte[] buff = new byte[len];
					fis.read(buff);
					byte[] newBuff = tztEncrypt.c(buff);
					data = new String(newBuff);
					fis.close();
				}
			} catch (Exception e) {
				data = "";
			}
		} else {
			data = "";
		}
		return data;
	}

	/**
	 * Encodes each path segment while keeping "/" and turning spaces into "%20" instead of
	 * URLEncoder's "+", e.g. "/my dir/a+b" becomes "/my%20dir/a%2Bb".
	 */
	private String urlEncodePath(String path) {
		String encoded = "";
		StringTokenizer tokenizer = new StringTokenizer(path, "/ ", true);
		String token;
		while (tokenizer.hasMoreTokens()) {
			token = tokenizer.nextToken();
			if (token.equals("/")) {
				encoded += "/";
			} else if (token.equals(" ")) {
				encoded += "%20";
			} else {
				try {
					encoded += URLEncoder.encode(token, "UTF-8");
				} catch (UnsupportedEncodingException uee) {
				}
			}
		}
		return encoded;
	}

	/**
	 * Builds the local server URL for the given host.
	 */
	private String buildLocalUrl(String host) {
		// Uses the listening port from the superclass; serve strips this prefix when a client
		// sends an absolute URL.
		return "http://" + host + ":" + port;
	}
	
	/**
	 * Exact string match against every address of every interface; a host name never matches.
	 * Enumeration failure counts as not local.
	 */
	private static boolean isLocalAddress(String srcAddr) {
		boolean isLocal = false;
		NetworkInterface netif;
		try {
			Enumeration<NetworkInterface> nifs = NetworkInterface.getNetworkInterfaces();
			while (nifs.hasMoreElements()) {
				netif = nifs.nextElement();
				Enumeration<InetAddress> iaddresses = netif.getInetAddresses();
				while (iaddresses.hasMoreElements()) {
					InetAddress iaddress = iaddresses.nextElement();
					String tmpAddrS = iaddress.getHostAddress().toString();
					if (srcAddr.equals(tmpAddrS)) {
						isLocal = true;
						break;
					}
				}
				if (isLocal)
					break;
			}
		} catch (SocketException e) {
		}
		return isLocal;
	}

	/**
	 * @return the absolute path of the root directory.
	 */
	public String getRootPath() {
		return rootDir.getAbsolutePath();
	}

	private String getMimeType(String fileName) {
		String mimeType = null;
		// The extension after the last dot is lowercased for lookup, so "a.JS" and "a.js" match.
		// Names without a known extension fall back to octet-stream.
		int dot = fileName.lastIndexOf('.');
		if (dot >= 0) {
			mimeType = mimeTypes.get(fileName.substring(dot + 1).toLowerCase(Locale.CHINA));
		}
		return mimeType == null ? "application/octet-stream; charset=utf-8" : mimeType;
	}

	private String getProxyHost() {
		String proxyHost = null;
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// A proxy is used only on a mobile network whose extra info ends in "wap". The exact name
		// chooses between the two fixed hosts.
		if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = info.getExtraInfo();
			if (extraInfo != null)
				extraInfo = extraInfo.toLowerCase(Locale.CHINA);
			if (extraInfo != null && extraInfo.endsWith("wap")) {
				proxyHost = extraInfo.equals("ctwap") ? "10.0.0.200" : "10.0.0.172";
			}
		}
		return proxyHost;
	}
	
	@Override
	public Response serve(Session session,
			String uri,
			Method method,
			Params headers,
			Params params,
			Map<String, String> files) {
		Response responce;
		String host = headers.get("host");
    	int colon = host.indexOf(':');
    	if (colon >= 0) {
    		host = host.substring(0, colon);
    	}
		if (host != null && isLocalAddress(host)) {
			if (uri.startsWith(buildLocalUrl(host)))
				uri = uri.substring(buildLocalUrl(host).length(), uri.length());
			// Placeholders are replaced before routing, so every handler sees the replaced values.
			replaceMacros(params);
			// This single action on /reqxml is rerouted to "/reqbinary" and looked up in handlers
			// like any other path.
			if (uri.equals("/reqxml") && params.getInt("action", -1) == 20106)
				uri = "/reqbinary";
			RequestHandler handler = handlers.get(uri.toLowerCase(Locale.CHINA));
			// XmlRequestHandler returns null here and answers later through session.respond.
			if (handler != null)
				responce = handler.handle(session, params, headers, uri);
			else
				responce = serveLocal(session, params, headers, uri);
		} else {
			// The query string and body of a non-local request are forwarded unchanged to the
			// named host.
			responce = proxyRequest(uri, method, headers, params, session.getQuery(), session.getBody());
		}
		return responce;
	}

	@Override
	public Response notFound(String displayUri, String uri) {
		Response responce;
		String hint;
		boolean isHtmlPage = false;
		// A null uri, as LoadFileHandler can pass, skips the page check.
		if (uri != null) {
			String lowerUri = uri.toLowerCase(Locale.CHINA);
			if (lowerUri.endsWith(".d")) {
				lowerUri = lowerUri.substring(0, lowerUri.length() - 2);
				isHtmlPage = lowerUri.endsWith(".htm") || lowerUri.endsWith(".html");
			}
		}
		// The custom page is used for everything except missing ".htm.d" or ".html.d" pages, which
		// always get the built-in page with a reload button.
		if (customNotFoundPage != null && customNotFoundPage.length() > 0 && !isHtmlPage) {
			hint = customNotFoundPage;
		} else {
			hint = "<html><head><title>404页面</title>" +
					"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />" +
					"<style>" +
						".wrap{width:100%; text-align:center;margin-top:30px;}" +
						"#btn{" +
							"height:40px; " +
							"line-height:40px;" +
							"color:#fff;" +
							"border-radius:3px;" +
							"-webkit-border-radius:3px;" +
							"-moz-border-radius:3px;" +
							"width:60%;" +
							"margin:0px auto;" +
							"background:#d64113;" +
							"font-size:20px;" +
						"}" +
					"</style>" +
					"<script type=\"text/javascript\">" +
						"window.onload = function (){" +
							"var oBtn = document.getElementById('btn');" +
							"oBtn.onclick = function (){" +
								"window.location.reload(true);" +
							"};" +
						"};" +
					"</script>" +
					"</head>" +
					"<body style=\"background-color:#ededed;\">" +
						"<div class=\"wrap\">" +
							"<h2>Opps！</h2>" +
							"<p>" + getNotFoundHint() + "</p>" +
							"<p>没有找到您要的页面" + displayUri + "</p>" +
							"<p id=\"btn\">重新加载</p>" +
						"</div>" +
					"</body>" +
					"</html>";
		}
		// Always sent as no-cache so that a file downloaded later is not hidden by a cached 404.
		responce = new Response(Status.NOT_FOUND, "text/html; charset=utf-8", hint);
		responce.addHeader("Cache-Control", "no-cache");
		return responce;
	}
	
	private class XmlRequestHandler implements RequestHandler {
		@Override
		public Response handle(Session session,
				Params params, 
				Params headers, 
				String uri) {
			// A missing or non-positive action sends nothing and returns null, so the session gets
			// no answer from this handler.
			int requestId = params.getInt("action", -1);
			if (requestId > 0) {
				HttpRequest req = new HttpRequest(primaryConnection, requestId, new ActionCallback(session));
				Iterator<String> iter = params.keys().iterator();
				while (iter.hasNext()) {
					String key = iter.next();
					String data = params.get(key);
					if(data.length()>=0)
						req.putString(params.toKey(key), data);
				}
				// Default parameters are added after the copied form fields, so they are applied
				// last.
				addDefaultParams(req);
				String errToken = req.getString(errorTokenKey);
				// A value of "1" answers 200 with a plain message body at once and never sends the
				// request.
				if (errToken.equals("1")) {
					Response responce = new Response(Status.OK, "application/json; charset=utf-8", "无效的在线客户号");
					responce.addHeader("Cache-Control", "no-cache");
					if(session != null) 
						session.respond(responce);
					return null;
				}
				req.send();
			}
			return null;
		}
	}
	
	/**
	 * Returns the stored value for each requested parameter name under its upper-cased name, or ""
	 * when nothing is stored; the parameter values themselves are ignored.
	 */
	public String getSavedValuesJson(Params parms) {
		JSONObject result = new JSONObject();
		Iterator<String> it = parms.keys().iterator();
		String key;
		String value;
		while(it.hasNext()) {
			key = it.next();
			value = savedValues.get(key);
			if (value == null)
				value = "";
			try {
				result.put(key.toUpperCase(Locale.CHINA), value);
			} catch(Exception e) {}
		}
		return result.toString();
	}
	
	/**
	 * Only requests made after this call use the new links; requests already created keep the link
	 * they were built with.
	 */
	public void setConnections(SocketLink primaryConnection, SocketLink secondaryConnection) {
		this.primaryConnection = primaryConnection;
		this.secondaryConnection = secondaryConnection;
	}
	
	/**
	 * Sets fixed values on every /reqxml request; public so a subclass can supply real ones.
	 */
	public void addDefaultParams(HttpRequest req) {
		req.putString("Cfrom", "Android.AjaxEngine.Demo");
		req.putString("Tfrom", "Android.AjaxEngine.Demo");
		req.putString("MobileCode", "13800000000");
	}
	
	/**
	 * Hook called after ActionCallback has answered the session; result is null on failure.
	 */
	public void onRequestComplete(HttpRequest req, DataBundle result) {
	}
	
	public void onRequestCompleteWithJson(HttpRequest req, DataBundle result, JSONObject json) {
	}
	
	private class ActionCallback implements ResponseListener {
    	Session session;
    	
    	public ActionCallback(Session session) {
			this.session = session;
		}
    	
		@Override
		public void onSuccess(Object context, DataBundle sender, DataBundle result) {
			// Converts the bundle with resultToJson and answers 200 before calling the completion
			// hook.
			JSONObject json = resultToJson(result);
			String jsonString = json.toString();
			Response responce = new Response(Status.OK, "application/json; charset=utf-8", jsonString);
			responce.addHeader("Cache-Control", "no-cache");
			if(session != null) 
				session.respond(responce);
			HttpRequest req = (HttpRequest)context;
			onRequestComplete(req, result);
		}

		@Override
		public void onFailure(Object context, DataBundle sender, String errorString) {
			JSONObject json = new JSONObject();
			try {
				// Network failures map to -10001, timeouts and send failures to -10000
				int errorNo;
				// The test is whether each fixed message ends with errorString, so errorString may
				// be a matching tail of one of them. The failure still returns HTTP 200, with
				// ERRORNO and ERRORMESSAGE in the JSON.
				if ("\u7f51\u7edc\u4f3c\u4e4e\u662f\u4e0d\u901a\u7684\uff01".endsWith(errorString)
						|| "\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u901a\u8baf\u72b6\u6001\u662f\u5426\u826f\u597d\uff01".endsWith(errorString))
					errorNo = -10001;
				else if ("\u7b49\u5f85\u5e94\u7b54\u8d85\u65f6\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u901a\u8baf\u72b6\u6001\u662f\u5426\u826f\u597d\uff01".endsWith(errorString)
						|| "\u53d1\u9001\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u901a\u8baf\u72b6\u6001\u662f\u5426\u826f\u597d\uff01".endsWith(errorString))
					errorNo = -10000;
				else
					errorNo = -1;
				json.put("ERRORNO", errorNo);
				json.put("ERRORMESSAGE", errorString);
			} catch (Exception e) {
			}
			String jsonString = json.toString();
			Response responce = new Response(Status.OK, "application/json; charset=utf-8", jsonString);
			responce.addHeader("Cache-Control", "no-cache");
			if(session != null) 
				session.respond(responce);
			HttpRequest req = (HttpRequest)context;
			onRequestComplete(req, null);
		}
	}

	private class SaveMapHandler implements RequestHandler {
		@Override
		public Response handle(Session session,
				Params params,
				Params headers,
				String uri) {
			// Stores every request parameter, replacing earlier values for the same name, and
			// returns ERRORNO from the parameters.
			String savedValuesJson = storeValues(params);
			Response responce = new Response(Status.OK, "application/json; charset=utf-8", savedValuesJson);
			responce.addHeader("Cache-Control", "no-cache");
			return responce;
		}
	}

	private class ReadMapHandler implements RequestHandler {
		@Override
		public Response handle(Session session,
				Params params,
				Params headers,
				String uri) {
			String savedValuesJson = getSavedValuesJson(params);
			Response responce = new Response(Status.OK, "application/json; charset=utf-8", savedValuesJson);
			responce.addHeader("Cache-Control", "no-cache");
			return responce;
		}
	}

	private class SaveFileHandler implements RequestHandler {
		@Override
		public Response handle(Session session,
				Params params,
				Params headers,
				String uri) {
			String result = saveFileContent(params, session.getBody());
			Response responce = new Response(Status.OK, "application/json; charset=utf-8", result);
			responce.addHeader("Cache-Control", "no-cache");
			return responce;
		}
	}

	private class ReadFileHandler implements RequestHandler {
		@Override
		public Response handle(Session session,
				Params params,
				Params headers,
				String uri) {
			String data = readFileContent(params);
			// An empty result, which also covers failure, is labelled HTML; any content is
			// labelled octet-stream.
			String mimeType = data.length() == 0 ? "text/html; charset=utf-8" : "application/octet-stream; charset=utf-8";
			Response responce = new Response(Status.OK, mimeType, data);
			responce.addHeader("Cache-Control", "no-cache");
			return responce;
		}
	}

	private class LoadFileHandler implements RequestHandler {
		@Override
		public Response handle(Session session,
				Params params,
				Params headers,
				String uri) {
			Response responce;
			// "path" takes priority and is served as a local file. Otherwise "url" is fetched with
			// GET and no query, and if both are empty the result is notFound.
			String filePath = params.get("path");
			if (filePath.length() > 0) {
				responce = serveLocal(session, params, headers, filePath);
			} else {
				String url = params.get("url");
				if (url.length() > 0) {
					responce = proxyRequest(url, Method.GET, headers, params, null, null);
				} else {
					responce = notFound("路径或互联网地址为空,不可访问!", url);
				}
			}
			// no-cache is added even on top of the cache header that serveLocal may already have
			// set.
			responce.addHeader("Cache-Control", "no-cache");
			return responce;
		}
	}
	
	/**
	 * Completion listener for serveDownloadedFile. It stores the decoded bytes and an error
	 * message, and puts "ok" on the sender bundle. It always notifies the waiting thread through
	 * context.
	 */
	private class FileDownloadCallback implements ResponseListener {
		byte[] binData;
		String errorMessage;
		private String fileName;

		public FileDownloadCallback(String fileName) {
			this.fileName = fileName;
		}
		
		@Override
		public void onSuccess(Object context, DataBundle sender, DataBundle result) {
			boolean ok = false;
			// "ok" starts at 0, so the waiting thread never sees a stale success.
			sender.putInt("ok", 0);
			int errCode = result.getInt("ErrorNo");
			if (errCode >= 0) {
				binData = result.getBytes("BinData");
				if (binData != null && binData.length > 0) {
					// BinData arrives Base64-encoded; the decoded bytes end with a 4-byte
					// little-endian CRC.
					binData = Base64.decode(binData, 0, binData.length, Base64.DEFAULT);
					String fullName = fileName + ".d";
					// 写CrcMap.dat
					try {
						long data_len = SocketLink.readLittleInt(binData, binData.length - 4, 4);
						long crc = data_len & 0x0FFFFFFFFL;
						// The CRC line is appended to CrcMap.dat first, and the data file is
						// written only if that append succeeds. "ok" becomes 1 only when both
						// steps succeed.
						ok = FileUtil.appendFile(
								getRootPath() + "/CrcMap.dat",
								(fullName + '=' + crc + "\r\n").getBytes());
					} catch (Exception e) {
					}
					if (ok) {
						// 写数据文件
						String filePath = createFilePath(getRootPath(), fullName);
						if (FileUtil.writeBytes(filePath, binData)) {
							sender.putInt("ok", 1);
						} else {
							errorMessage = "文件保存失败:" + filePath;
						}
					} else {
						errorMessage = "文件保存失败:" + getRootPath() + "/CrcMap.dat";
					}
				} else {
					errorMessage = "文件内容为空.";
				}
			} else {
				errorMessage = errCode + ": " + result.getString("ErrorMessage");
			}
			// Notifies on every path, so serveDownloadedFile wakes before its 30-second limit even
			// on errors.
			synchronized (context) {
				context.notify();
			}
		}

		@Override
		public void onFailure(Object context, DataBundle sender, String errorString) {
			sender.putInt("ok", 0);
			this.errorMessage = errorString;
			synchronized (context) {
				context.notify();
			}
		}
	}
	
	/**
	 * Sends the CRC map with action 3010 on secondaryConnection. CrcMap.dat is used when it
	 * exists; otherwise it is rebuilt from every ".d" file under rootDir and saved. An empty map
	 * sends nothing, and the request blocks the caller.
	 */
	public final void uploadCrcMap(boolean forced) {
		byte[] crcBytes = FileUtil.readFile(getRootPath() + "/CrcMap.dat");
		if (crcBytes == null) {
			StringBuffer builder = new StringBuffer();
			appendCrcEntries(getRootDir(), ".d", builder);
			crcBytes = builder.toString().getBytes();
			FileUtil.writeBytes(
					getRootPath() + "/CrcMap.dat",
					crcBytes);
		}
		if (crcBytes != null && crcBytes.length > 0) {
			HttpRequest req = new HttpRequest(
					secondaryConnection, 
					3010, 
					new CrcUpdateCallback(this, forced));
			req.putBytes("GRID", crcBytes);
			req.blocking = true;
			req.send();
		}
	}

	/**
	 * Starts listening, then sends the CRC map (action 3010) so that stale web files are dropped.
	 */
	@Override
	public void start() throws IOException {
		// The server listens before the upload, so local requests can be served while action 3010
		// is sent.
		super.start();
		uploadCrcMap(false);
	}

	public boolean isReady() {
		return ready;
	}

	public File getRootDir() {
		return rootDir;
	}

	/**
	 * Each parameter overwrites any earlier value with the same name; names are stored as given,
	 * while getSavedValuesJson upper-cases them only in its output.
	 */
	public String storeValues(Params parms) {
		JSONObject result = new JSONObject();
		Iterator<String> it = parms.keys().iterator();
		String key;
		String value;
		while (it.hasNext()) {
			key = it.next();
			value = parms.get(key);
			if (savedValues.containsKey(key))
				savedValues.remove(key);
			savedValues.put(key, value);
		}
		try {
			result.put("ERRORNO", parms.getErrorNo());
		} catch (Exception e) {
		}
		return result.toString();
	}
	
	public String getNotFoundHint() {
		return "";
	}

	/**
	 * A later registration for the same path replaces the earlier handler; the path must be
	 * lowercase to be found by serve.
	 */
	public final void registerHandler(String url, RequestHandler handler) {
		handlers.put(url, handler);
	}
	
	/**
	 * Only a whole value matching a placeholder is replaced, ignoring case; placeholders inside
	 * longer text stay as they are.
	 */
	public void replaceMacros(Params params) {
		Iterator<String> iter = params.keys().iterator();
		while(iter.hasNext()) {
			String key = iter.next();
			String data = params.get(key);
			if (data != null) {
				if (data.equalsIgnoreCase("($MobileCode)"))
					params.set(key, "13900000000");
				if (data.equalsIgnoreCase("($StockCode)"))
					params.set(key, "600600");
			}
		}
		
	}
}
