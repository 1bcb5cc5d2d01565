// Stand-in for the account module's servers, which can't be had: the web-package update server
// (GET of info.xml, zips and the APK from the files it holds), the photo upload server (multipart
// POST /upload, stores each part), the video-witness server (form POST /video, funcNo
// 501570-501597, answered from its queue), the service server (form POST /service, answers with
// what it received) and the public-IP lookup (GET /cityjson, the caller's address). Runs on 127.0.0.1 only; tests start it on a free port.
package com.jalvirex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AccountStandInServer {
    private final File root;
    private HttpServer server;
    /** Parts of the last upload: name -> text value or stored file name. */
    private final Map<String, String> lastUpload = new LinkedHashMap<String, String>();
    private final List<String> uploadCookies = new ArrayList<String>();
    /** Video witness state: users waiting, the user in session, finished sessions. */
    private final List<String> queue = new ArrayList<String>();
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final List<String> funcLog = new ArrayList<String>();

    /** Serves the files under root; uploads are stored in root/uploads. */
    public AccountStandInServer(File root) {
        this.root = root;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } catch (Exception e) {
                    send(exchange, 500, String.valueOf(e).getBytes("UTF-8"));
                }
            }
        });
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized Map<String, String> lastUpload() {
        return new LinkedHashMap<String, String>(lastUpload);
    }

    public synchronized List<String> uploadCookies() {
        return new ArrayList<String>(uploadCookies);
    }

    public synchronized List<String> funcLog() {
        return new ArrayList<String>(funcLog);
    }

    private void route(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod()) && path.equals("/upload")) {
            upload(exchange);
        } else if ("POST".equals(exchange.getRequestMethod()) && path.equals("/video")) {
            video(exchange);
        } else if ("POST".equals(exchange.getRequestMethod()) && path.equals("/service")) {
            Map<String, String> values = form(new String(read(exchange.getRequestBody()), "UTF-8"));
            synchronized (this) {
                funcLog.add(values.get("funcNo"));
            }
            send(exchange, 200, reply(0, "", new JSONObject(values)).toString().getBytes("UTF-8"));
        } else if (path.equals("/cityjson")) {
            String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
            send(exchange, 200, ("var returnCitySN = {\"cip\": \"" + ip + "\", \"cname\": \"local\"};").getBytes("UTF-8"));
        } else {
            File file = new File(root, path).getCanonicalFile();
            if (!file.getPath().startsWith(root.getCanonicalPath()) || !file.isFile()) {
                send(exchange, 404, "not found".getBytes("UTF-8"));
            } else {
                send(exchange, 200, read(new FileInputStream(file)));
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String headerParam(String headers, String name) {
        int i = headers.indexOf(name + "=\"");
        if (i < 0) {
            return null;
        }
        int start = i + name.length() + 2;
        return headers.substring(start, headers.indexOf('"', start));
    }

    /** Stores every part; files go to root/uploads/<file name>. Replies with what was stored. */
    private void upload(HttpExchange exchange) throws Exception {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = read(exchange.getRequestBody());
        String boundaryValue = type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim();
        byte[] boundary = ("--" + boundaryValue.replace("\"", "")).getBytes("ISO-8859-1");
        Map<String, String> parts = new LinkedHashMap<String, String>();
        JSONArray stored = new JSONArray();
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int headerStart = pos + boundary.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), headerStart);
            int next = indexOf(body, boundary, headerStart);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, "UTF-8");
            byte[] content = new byte[next - 2 - (headerEnd + 4)];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            if (fileName != null) {
                File dir = new File(root, "uploads");
                dir.mkdirs();
                File target = new File(dir, new File(fileName).getName());
                FileOutputStream out = new FileOutputStream(target);
                out.write(content);
                out.close();
                parts.put(name, target.getName());
                stored.put(new JSONObject().put("name", name).put("file", target.getName()).put("size", content.length));
            } else {
                parts.put(name, new String(content, "UTF-8"));
            }
            pos = next;
        }
        synchronized (this) {
            lastUpload.clear();
            lastUpload.putAll(parts);
            uploadCookies.add(exchange.getRequestHeaders().getFirst("Cookie"));
        }
        JSONObject reply = new JSONObject().put("errorNo", stored.length() > 0 ? 0 : -1)
                .put("errorInfo", stored.length() > 0 ? "" : "没有收到文件").put("results", stored);
        send(exchange, 200, reply.toString().getBytes("UTF-8"));
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> values = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static JSONObject reply(int errorNo, String errorInfo, JSONObject result) throws JSONException {
        JSONObject reply = new JSONObject().put("error_no", errorNo).put("error_info", errorInfo);
        if (result != null) {
            reply.put("results", new JSONArray().put(result));
        }
        return reply;
    }

    /**
     * 501570 joins the queue; 501586 gives the number waiting ahead and lets the head of the
     * queue through; 501575 flag 1 once the user is first; 501585 takes the user out of the queue
     * into a session and gives its connection string; 501581 result 1 for a finished session,
     * else 0; 501597 leaves the queue; 501596 ends the user's session.
     */
    private synchronized void video(HttpExchange exchange) throws Exception {
        Map<String, String> values = form(new String(read(exchange.getRequestBody()), "UTF-8"));
        String funcNo = values.get("funcNo");
        String user = values.get("user_id");
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        funcLog.add(funcNo);
        JSONObject reply;
        if (user == null || user.length() == 0) {
            reply = reply(-1, "user_id不能为空", null);
        } else if (cookie == null || !cookie.startsWith("JSESSIONID=") || cookie.length() <= "JSESSIONID=;".length()) {
            reply = reply(-2, "会话已失效", null);
        } else if ("501570".equals(funcNo)) {
            if (!queue.contains(user)) {
                queue.add(user);
            }
            reply = reply(0, "", null);
        } else if ("501586".equals(funcNo)) {
            int ahead = queue.indexOf(user);
            if (ahead < 0) {
                reply = reply(-3, "不在排队中", null);
            } else {
                if (ahead > 0) {
                    queue.remove(0);
                }
                reply = reply(0, "", new JSONObject().put("count", String.valueOf(ahead)));
            }
        } else if ("501575".equals(funcNo)) {
            int ahead = queue.indexOf(user);
            reply = ahead < 0 ? reply(-3, "不在排队中", null)
                    : reply(0, "", new JSONObject().put("flag", ahead == 0 ? "1" : "0"));
        } else if ("501585".equals(funcNo)) {
            if (queue.indexOf(user) != 0) {
                reply = reply(-4, "尚未轮到", null);
            } else {
                queue.remove(0);
                String conn = "127.0.0.1:" + server.getAddress().getPort() + "/room/" + user;
                sessions.put(user, conn);
                reply = reply(0, "", new JSONObject().put("conn_str", conn));
            }
        } else if ("501581".equals(funcNo)) {
            reply = reply(0, "", new JSONObject().put("result", sessions.containsKey(user) ? "1" : "0"));
        } else if ("501597".equals(funcNo)) {
            queue.remove(user);
            reply = reply(0, "", null);
        } else if ("501596".equals(funcNo)) {
            sessions.remove(user);
            reply = reply(0, "", null);
        } else {
            reply = reply(-999, "未知功能号" + funcNo, null);
        }
        send(exchange, 200, reply.toString().getBytes("UTF-8"));
    }
}
