package app.store;

import android.os.Handler;
import android.os.Looper;

/**
 * One request on a SocketLink (not HTTP): the fields to send, the action code and the packet id
 * the server echoes. The reply or the failure goes to the ResponseListener; with blocking or
 * async set the listener runs on the link's thread, otherwise on the main thread. The object
 * itself is the monitor a blocking caller waits on.
 */
public class HttpRequest extends DataBundle {

    /** The next packet id; ids stay above 0 so a reply is never taken for a push. */
    public static int sequenceNo = 1;
    /** How many requests were sent. */
    public static int requestNo = 0;

    public SocketLink link;
    public int action;
    public int id;
    public int requestId;
    public boolean resend = false;
    public long timestamp = 0L;
    public boolean blocking = false;
    public boolean async = false;
    private final ResponseListener listener;

    public HttpRequest(SocketLink link, int action, ResponseListener listener) {
        this.link = link;
        this.action = action;
        this.listener = listener;
        this.requestId = requestNo + 1;
        putInt("Action", action);
    }

    public void addParam(String key, String value) {
        putString(key, value);
    }

    public byte[] getBytes() {
        return toBytes();
    }

    /** Sends the request on its link. */
    public void send() {
        complete();
    }

    /** Stamps the packet id and the time and queues the request on its link. */
    public void complete() {
        synchronized (HttpRequest.class) {
            if (sequenceNo <= 0 || sequenceNo >= 0x7FFFFFFF)
                sequenceNo = 1;
            id = sequenceNo++;
            requestNo++;
        }
        putInt("Action", action);
        timestamp = System.currentTimeMillis();
        if (link == null) {
            fail("网络似乎是不通的！");
            return;
        }
        link.sendRequest(this);
    }

    /** The reply arrived: parses it and hands it to the listener. */
    public void complete(byte[] data) {
        final DataBundle reply = new DataBundle();
        if (data != null)
            reply.parse(data);
        deliver(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onSuccess(HttpRequest.this, HttpRequest.this, reply);
            }
        });
    }

    /** The request failed with the given message. */
    public void fail(final String message) {
        deliver(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onFailure(HttpRequest.this, HttpRequest.this, message);
            }
        });
    }

    private void deliver(Runnable task) {
        Looper mainLooper = Looper.getMainLooper();
        if (blocking || async || mainLooper == null || mainLooper.getThread() == Thread.currentThread())
            task.run();
        else
            new Handler(mainLooper).post(task);
    }
}
