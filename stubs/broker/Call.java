package broker;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in broker server (part of the stand-in for the broker's servers): one request being
 * answered: its fields, the reply to fill, the connection's session values, and a way to push
 * unsolicited packets to the same client.
 */
public class Call {

    public final BrokerServer server;
    public final int action;
    public final Fields request;
    public final Fields reply = new Fields();
    /** Values kept for the connection (subscriptions, login state, ...). */
    public final Map<String, Object> session;
    private final BrokerServer.Connection connection;

    Call(BrokerServer server, BrokerServer.Connection connection, int action, Fields request) {
        this.server = server;
        this.connection = connection;
        this.action = action;
        this.request = request;
        this.session = connection.session;
    }

    /** Sets a negative ErrorNo and its message. */
    public void error(int errorNo, String message) {
        reply.put("ErrorNo", errorNo);
        reply.put("ErrorMessage", message);
    }

    /** Sends a packet with request id 0, which the app hands to its LinkListener.onPacket. */
    public void push(int action, Fields fields) throws IOException {
        connection.push(action, fields);
    }

    /** True while the client's connection is open. */
    public boolean isOpen() {
        return connection.isOpen();
    }
}
