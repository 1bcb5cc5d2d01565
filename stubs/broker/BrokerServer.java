package broker;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Stand-in for the broker's back end: the quote, trade, info and balance servers the app's
 * SocketLinks talk to. One program on 127.0.0.1 speaking the packet framing of Frame. Answers
 * come from the handlers registered per action code (see ActionSet), computed from the request,
 * from a data file (Properties, read-only) and from a state file beside it (data file name +
 * ".state", written back on change).
 *
 * Start: java -cp <classes> broker.BrokerServer [port, 0 = free] [data file]; it prints
 * "broker listening on 127.0.0.1:PORT". In tests: new BrokerServer(dataFile).start(0).
 */
public class BrokerServer {

    private final Map<Integer, ActionHandler> handlers = new ConcurrentHashMap<Integer, ActionHandler>();
    private final Properties data = new Properties();
    private final Properties state = new Properties();
    private final File dataFile;
    private final File stateFile;
    private final List<Connection> connections = Collections.synchronizedList(new ArrayList<Connection>());
    private ServerSocket serverSocket;
    private int sessionCount;
    private int heartbeats;

    public BrokerServer(File dataFile) throws IOException {
        this.dataFile = dataFile;
        this.stateFile = dataFile == null ? null : new File(dataFile.getPath() + ".state");
        if (dataFile != null && dataFile.exists())
            load(data, dataFile);
        if (stateFile != null && stateFile.exists())
            load(state, stateFile);
        registerActionSets();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File dataFile = new File(args.length > 1 ? args[1] : "stubs/broker/broker.properties");
        BrokerServer server = new BrokerServer(dataFile);
        server.start(port);
        System.out.println("broker listening on " + server.getAddress());
    }

    /** Registers the answer for one action code; a later registration replaces an earlier one. */
    public void register(int action, ActionHandler handler) {
        handlers.put(action, handler);
    }

    /** Listens on 127.0.0.1 (port 0 picks a free one) and serves each connection on its thread. */
    public void start(int port) throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        Thread acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        Connection connection = new Connection(serverSocket.accept());
                        connections.add(connection);
                        connection.start();
                    } catch (IOException e) {
                        // closed
                    }
                }
            }
        }, "broker-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public void stop() {
        try {
            if (serverSocket != null)
                serverSocket.close();
        } catch (IOException e) {
        }
        synchronized (connections) {
            for (Connection connection : connections)
                connection.close();
        }
    }

    /** How many heartbeats (bare 2013 packets) the clients have sent. */
    public synchronized int getHeartbeats() {
        return heartbeats;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** "127.0.0.1:port", the form of the app's address lists. */
    public String getAddress() {
        return "127.0.0.1:" + getPort();
    }

    /** A value of the data file, with "${self}" replaced by this server's address. */
    public String data(String key, String defaultValue) {
        String value = data.getProperty(key, defaultValue);
        return value == null ? null : value.replace("${self}", getAddress());
    }

    /** The folder that relative paths of the data file start from. */
    public File dataDir() {
        File parent = dataFile == null ? null : dataFile.getAbsoluteFile().getParentFile();
        return parent == null ? new File(".") : parent;
    }

    public synchronized String state(String key, String defaultValue) {
        return state.getProperty(key, defaultValue);
    }

    /** Sets (or with null removes) a state value and writes the state file. */
    public synchronized void setState(String key, String value) {
        if (value == null)
            state.remove(key);
        else
            state.setProperty(key, value);
        if (stateFile == null)
            return;
        try {
            Writer writer = new OutputStreamWriter(new FileOutputStream(stateFile), StandardCharsets.UTF_8);
            try {
                state.store(writer, "broker stand-in state");
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            System.err.println("broker: cannot write " + stateFile + ": " + e);
        }
    }

    Frame answer(Connection connection, Frame request) {
        Call call = new Call(this, connection, request.action, request.fields);
        ActionHandler handler = handlers.get(request.action);
        try {
            if (handler == null)
                call.error(-1, "未知的功能号:" + request.action);
            else
                handler.handle(call);
        } catch (Exception e) {
            call.error(-1, "处理失败:" + e);
        }
        if (!call.reply.has("ErrorNo"))
            call.reply.put("ErrorNo", 0);
        if (!call.reply.has("ErrorMessage"))
            call.reply.put("ErrorMessage", "");
        call.reply.put("Action", request.action);
        Frame reply = new Frame();
        reply.action = request.action;
        reply.requestId = request.requestId;
        reply.sessionTag = connection.sessionTag;
        reply.fields = call.reply;
        return reply;
    }

    private static void load(Properties properties, File file) throws IOException {
        Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
        try {
            properties.load(reader);
        } finally {
            reader.close();
        }
    }

    /** Finds the classes broker.*Actions that implement ActionSet and lets each register. */
    private void registerActionSets() throws IOException {
        List<String> names = new ArrayList<String>();
        URL url = BrokerServer.class.getResource("BrokerServer.class");
        if (url != null && "file".equals(url.getProtocol())) {
            File dir = new File(url.getPath().replace("%20", " ")).getParentFile();
            String[] files = dir.list();
            if (files != null)
                for (String file : files)
                    names.add(file);
        } else if (url != null && "jar".equals(url.getProtocol())) {
            JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
            for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
                String entry = e.nextElement().getName();
                if (entry.startsWith("broker/") && entry.indexOf('/', 7) < 0)
                    names.add(entry.substring(7));
            }
        }
        Collections.sort(names);
        for (String name : names) {
            if (!name.endsWith("Actions.class"))
                continue;
            try {
                Class<?> type = Class.forName("broker." + name.substring(0, name.length() - ".class".length()));
                if (ActionSet.class.isAssignableFrom(type))
                    ((ActionSet) type.getDeclaredConstructor().newInstance()).register(this);
            } catch (Exception e) {
                System.err.println("broker: cannot register " + name + ": " + e);
            }
        }
    }

    /** One client connection: reads packets, answers each, echoes heartbeats, sends pushes. */
    class Connection extends Thread {
        final Socket socket;
        final Map<String, Object> session = new HashMap<String, Object>();
        String sessionTag = "";
        private boolean viaHttp;
        private OutputStream out;

        Connection(Socket socket) {
            super("broker-connection");
            setDaemon(true);
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                InputStream in = new BufferedInputStream(socket.getInputStream());
                out = socket.getOutputStream();
                while (true) {
                    viaHttp = skipHttpHeader(in);
                    Frame request = Frame.read(in);
                    if (request == null)
                        break;
                    if (request.heartbeat) {
                        synchronized (BrokerServer.this) {
                            heartbeats++;
                        }
                        send(request.toBytes());
                        continue;
                    }
                    if (request.sessionTag.length() > 0) {
                        sessionTag = request.sessionTag;
                    } else if (sessionTag.length() == 0) {
                        synchronized (BrokerServer.this) {
                            sessionTag = "S" + (++sessionCount);
                        }
                    }
                    send(answer(this, request).toBytes());
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                close();
                connections.remove(this);
            }
        }

        /** A client in WAP mode sends each packet after "POST / HTTP/1.1" headers. */
        private boolean skipHttpHeader(InputStream in) throws IOException {
            if (!in.markSupported())
                return false;
            in.mark(4);
            byte[] start = Frame.readFully(in, 4);
            in.reset();
            if (start == null || !"POST".equals(new String(start, StandardCharsets.US_ASCII)))
                return false;
            int matched = 0;
            while (matched < 4) {
                int b = in.read();
                if (b < 0)
                    throw new IOException("end of stream");
                matched = b == (matched % 2 == 0 ? '\r' : '\n') ? matched + 1 : (b == '\r' ? 1 : 0);
            }
            return true;
        }

        synchronized void send(byte[] packet) throws IOException {
            if (viaHttp)
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: "
                        + packet.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(packet);
            out.flush();
        }

        void push(int action, Fields fields) throws IOException {
            Frame frame = new Frame();
            frame.action = action;
            frame.requestId = "0";
            frame.sessionTag = sessionTag;
            fields.put("Action", action);
            frame.fields = fields;
            send(frame.toBytes());
        }

        boolean isOpen() {
            return !socket.isClosed();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }
}
