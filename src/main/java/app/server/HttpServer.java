package app.server;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executor;

/**
 * A small HTTP/1.1 server: one accept loop (AcceptLoop), one task per connection
 * (ConnectionTask) that reads requests with a ClientHandler and writes what serve() returns.
 * serve() may return null and answer later through Session.respond.
 */
public abstract class HttpServer {

    private static final String TAG = "NanoHTTPD";

    public enum Method {
        GET, PUT, POST, DELETE, HEAD, OPTIONS;

        static Method lookup(String method) {
            for (Method m : values()) {
                if (m.toString().equalsIgnoreCase(method))
                    return m;
            }
            return null;
        }
    }

    public enum Status {
        OK(200, "OK"), PARTIAL_CONTENT(206, "Partial Content"), REDIRECT(301, "Moved Permanently"),
        NOT_MODIFIED(304, "Not Modified"), BAD_REQUEST(400, "Bad Request"), FORBIDDEN(403, "Forbidden"),
        NOT_FOUND(404, "Not Found"), RANGE_NOT_SATISFIABLE(416, "Requested Range Not Satisfiable"),
        INTERNAL_ERROR(500, "Internal Server Error");

        private final int code;
        private final String text;

        Status(int code, String text) {
            this.code = code;
            this.text = text;
        }

        public static Status fromCode(int code) {
            for (Status status : values()) {
                if (status.code == code)
                    return status;
            }
            return null;
        }

        public String getDescription() {
            return code + " " + text;
        }
    }

    /** One reply: status, MIME type, headers and a body given as text or as a stream. */
    public static class Response {
        private final Status status;
        private final String mimeType;
        private final InputStream data;
        private final Map<String, String> headers = new LinkedHashMap<String, String>();
        private boolean chunked;

        public Response(Status status, String mimeType, InputStream data) {
            this.status = status;
            this.mimeType = mimeType;
            this.data = data;
        }

        public Response(Status status, String mimeType, String text) {
            this.status = status;
            this.mimeType = mimeType;
            byte[] bytes;
            try {
                bytes = text == null ? new byte[0] : text.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                bytes = text.getBytes();
            }
            this.data = new java.io.ByteArrayInputStream(bytes);
        }

        public void addHeader(String name, String value) {
            headers.put(name, value);
        }

        public void setChunked(boolean chunked) {
            this.chunked = chunked;
        }

        private boolean hasHeader(String name) {
            for (String key : headers.keySet()) {
                if (key.equalsIgnoreCase(name))
                    return true;
            }
            return false;
        }

        void send(OutputStream outputStream, boolean keepAlive, boolean headOnly) throws IOException {
            SimpleDateFormat gmtFormat = new SimpleDateFormat("E, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            PrintWriter pw = new PrintWriter(new java.io.OutputStreamWriter(outputStream, "UTF-8"));
            pw.print("HTTP/1.1 " + status.getDescription() + " \r\n");
            if (mimeType != null)
                pw.print("Content-Type: " + mimeType + "\r\n");
            if (!hasHeader("Date"))
                pw.print("Date: " + gmtFormat.format(new Date()) + "\r\n");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                pw.print(header.getKey() + ": " + header.getValue() + "\r\n");
            }
            pw.print("Connection: " + (keepAlive ? "keep-alive" : "close") + "\r\n");
            if (chunked && !headOnly) {
                pw.print("Transfer-Encoding: chunked\r\n\r\n");
                pw.flush();
                byte[] buffer = new byte[16 * 1024];
                int read;
                while ((read = data.read(buffer)) > 0) {
                    outputStream.write(String.format("%x\r\n", read).getBytes());
                    outputStream.write(buffer, 0, read);
                    outputStream.write("\r\n".getBytes());
                }
                outputStream.write("0\r\n\r\n".getBytes());
            } else {
                long pending = data != null ? data.available() : 0;
                pw.print("Content-Length: " + pending + "\r\n\r\n");
                pw.flush();
                if (!headOnly && data != null) {
                    byte[] buffer = new byte[16 * 1024];
                    while (pending > 0) {
                        int read = data.read(buffer, 0, (int) Math.min(pending, buffer.length));
                        if (read <= 0)
                            break;
                        outputStream.write(buffer, 0, read);
                        pending -= read;
                    }
                }
            }
            outputStream.flush();
            safeClose(data);
        }
    }

    /**
     * Request parameters or headers, looked up case-insensitively; a missing name gives "".
     * keys() gives the lowercased names, toKey() the name as it came.
     */
    public static class Params {
        private final Map<String, String> values = new LinkedHashMap<String, String>();
        private final Map<String, String> names = new HashMap<String, String>();
        private int errorNo = 0;

        public String get(String key) {
            String value = key == null ? null : values.get(key.toLowerCase(Locale.CHINA));
            return value == null ? "" : value;
        }

        public int getInt(String key, int defaultValue) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        public Set<String> keys() {
            return values.keySet();
        }

        public String toKey(String key) {
            String name = names.get(key.toLowerCase(Locale.CHINA));
            return name == null ? key : name;
        }

        public void set(String key, String value) {
            String lower = key.toLowerCase(Locale.CHINA);
            if (!names.containsKey(lower))
                names.put(lower, key);
            values.put(lower, value);
        }

        /** 0, or -1 when a value could not be URL-decoded (it is then kept as it came). */
        public int getErrorNo() {
            return errorNo;
        }

        void decode(String query) {
            if (query == null)
                return;
            for (String pair : query.split("&")) {
                if (pair.length() == 0)
                    continue;
                int sep = pair.indexOf('=');
                String name = sep >= 0 ? pair.substring(0, sep) : pair;
                String value = sep >= 0 ? pair.substring(sep + 1) : "";
                set(decodeText(name.trim()), decodeText(value));
            }
        }

        private String decodeText(String text) {
            try {
                return URLDecoder.decode(text, "UTF-8");
            } catch (Exception e) {
                errorNo = -1;
                return text;
            }
        }
    }

    /** One request as read from a connection; respond() answers a request whose serve() gave null. */
    public static class Session {
        private final String query;
        private final String body;
        private Response response;

        Session(String query, String body) {
            this.query = query;
            this.body = body;
        }

        public String getQuery() {
            return query;
        }

        public String getBody() {
            return body;
        }

        public synchronized void respond(Response response) {
            this.response = response;
            notifyAll();
        }

        synchronized Response awaitResponse(long timeoutMs) {
            long end = System.currentTimeMillis() + timeoutMs;
            long left = timeoutMs;
            while (response == null && left > 0) {
                try {
                    wait(left);
                } catch (InterruptedException e) {
                    break;
                }
                left = end - System.currentTimeMillis();
            }
            return response;
        }
    }

    /** What one connection holds while it is open: the maps of uploaded files handed to serve(). */
    static class RequestContext {
        final Context context;
        private final List<Map<String, String>> fileMaps = new ArrayList<Map<String, String>>();

        RequestContext(Context context) {
            this.context = context;
        }

        Map<String, String> newFileMap() {
            Map<String, String> files = new HashMap<String, String>();
            fileMaps.add(files);
            return files;
        }

        void release() {
            for (Map<String, String> files : fileMaps) {
                files.clear();
            }
            fileMaps.clear();
        }
    }

    interface RequestContextFactory {
        RequestContext create(Context appContext);
    }

    /** Reads the requests of one connection and writes their replies. */
    class ClientHandler {
        private final RequestContext context;
        private final InputStream input;
        private final OutputStream output;

        ClientHandler(RequestContext context, InputStream input, OutputStream output) {
            this.context = context;
            this.input = input;
            this.output = output;
        }

        /** Handles one request; throws when the connection is to end. */
        void process() throws IOException {
            String head = readHead();
            if (head == null)
                throw new SocketException("connection closed");
            String[] lines = head.split("\r\n");
            String[] requestLine = lines[0].trim().split(" +");
            Method method = requestLine.length >= 2 ? Method.lookup(requestLine[0]) : null;
            if (method == null) {
                new Response(Status.BAD_REQUEST, "text/plain; charset=utf-8", "BAD REQUEST").send(output, false, false);
                throw new SocketException("bad request");
            }
            String uri = requestLine[1];
            boolean http10 = requestLine.length > 2 && requestLine[2].equalsIgnoreCase("HTTP/1.0");
            Params headers = new Params();
            for (int i = 1; i < lines.length; i++) {
                int colon = lines[i].indexOf(':');
                if (colon > 0)
                    headers.set(lines[i].substring(0, colon).trim(), lines[i].substring(colon + 1).trim());
            }
            if (pathRewriter != null)
                uri = pathRewriter.rewrite(uri);
            Params params = new Params();
            String query = null;
            int qmark = uri.indexOf('?');
            if (qmark >= 0) {
                query = uri.substring(qmark + 1);
                params.decode(query);
                uri = uri.substring(0, qmark);
            }
            try {
                uri = URLDecoder.decode(uri, "UTF-8");
            } catch (Exception e) {
            }
            String body = readBody(headers.getInt("content-length", 0));
            if (headers.get("content-type").toLowerCase(Locale.US).startsWith("application/x-www-form-urlencoded"))
                params.decode(body);
            Session session = new Session(query, body);
            Response response;
            try {
                response = serve(session, uri, method, headers, params, context.newFileMap());
                if (response == null)
                    response = session.awaitResponse(REPLY_TIMEOUT_MS);
            } catch (RuntimeException e) {
                Log.e(TAG, "serve " + uri, e);
                response = new Response(Status.INTERNAL_ERROR, "text/plain; charset=utf-8", Status.INTERNAL_ERROR.getDescription());
            }
            if (response == null)
                response = new Response(Status.INTERNAL_ERROR, "text/plain; charset=utf-8", "No reply");
            boolean keepAlive = !http10 && !headers.get("connection").equalsIgnoreCase("close");
            response.send(output, keepAlive, method == Method.HEAD);
            if (!keepAlive)
                throw new SocketException("connection closed");
        }

        /** Reads up to the empty line that ends the headers; null at the end of the stream. */
        private String readHead() throws IOException {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int matched = 0;
            while (matched < 4) {
                int b = input.read();
                if (b < 0)
                    return null;
                head.write(b);
                if (b == (matched % 2 == 0 ? '\r' : '\n'))
                    matched++;
                else
                    matched = b == '\r' ? 1 : 0;
                if (head.size() > 64 * 1024)
                    throw new SocketException("header too large");
            }
            byte[] bytes = head.toByteArray();
            return new String(bytes, 0, bytes.length - 4, "UTF-8");
        }

        private String readBody(int length) throws IOException {
            if (length <= 0)
                return "";
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] chunk = new byte[16 * 1024];
            int filled = 0;
            while (filled < length) {
                int read = input.read(chunk, 0, Math.min(chunk.length, length - filled));
                if (read < 0)
                    break;
                body.write(chunk, 0, read);
                filled += read;
            }
            return new String(body.toByteArray(), "UTF-8");
        }
    }

    /** How long a connection waits for a reply given later through Session.respond. */
    static final long REPLY_TIMEOUT_MS = 60 * 1000;

    private final String hostname;
    public final int port;
    final Context appContext;
    ServerSocket serverSocket;
    Executor executor;
    RequestContextFactory contextFactory;
    private Thread acceptThread;
    private boolean daemon = true;
    private UrlRewriter pathRewriter;
    private final Set<Socket> openSockets = new HashSet<Socket>();

    public HttpServer(Context context, String hostname, int port) {
        this.appContext = context;
        this.hostname = hostname;
        this.port = port;
        this.contextFactory = new RequestContextFactory() {
            @Override
            public RequestContext create(Context appContext) {
                return new RequestContext(appContext);
            }
        };
        this.executor = new Executor() {
            private long requestCount;

            @Override
            public void execute(Runnable code) {
                requestCount++;
                Thread t = new Thread(code);
                t.setDaemon(true);
                t.setName(TAG + " Request Processor (#" + requestCount + ")");
                t.start();
            }
        };
    }

    /**
     * Answers one request. headers and params are the HTTP headers and the query (plus form body)
     * parameters; null means the reply comes later through session.respond.
     */
    public abstract Response serve(Session session, String uri, Method method, Params headers, Params params,
            Map<String, String> files);

    public Response notFound(String displayUri, String uri) {
        return new Response(Status.NOT_FOUND, "text/plain; charset=utf-8", "Not Found: " + displayUri);
    }

    /** Whether the accept thread runs as a daemon thread; set before start(). */
    public void setActive(boolean daemon) {
        this.daemon = daemon;
    }

    public void setPathRewriter(UrlRewriter rewriter) {
        this.pathRewriter = rewriter;
    }

    /** Opens the listening socket and starts the accept loop. */
    public void start() throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(hostname != null ? new InetSocketAddress(hostname, port) : new InetSocketAddress(port));
        acceptThread = new Thread(new AcceptLoop(this));
        acceptThread.setDaemon(daemon);
        acceptThread.setName(TAG + " Main Listener");
        acceptThread.start();
        Log.i(TAG, "listening on " + (hostname == null ? "*" : hostname) + ":" + port);
    }

    /** Closes the listening socket and every open connection. */
    public void stop() {
        safeClose(serverSocket);
        synchronized (openSockets) {
            for (Socket socket : new ArrayList<Socket>(openSockets)) {
                safeCloseSocket(socket);
            }
            openSockets.clear();
        }
        if (acceptThread != null) {
            try {
                acceptThread.join(1000);
            } catch (InterruptedException e) {
            }
        }
    }

    public boolean isAlive() {
        return serverSocket != null && !serverSocket.isClosed() && acceptThread != null && acceptThread.isAlive();
    }

    void onAccept(Socket socket) {
        synchronized (openSockets) {
            openSockets.add(socket);
        }
    }

    void closeSocket(Socket socket) {
        synchronized (openSockets) {
            openSockets.remove(socket);
        }
    }

    static void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    static void safeCloseSocket(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }
}
