/*
 * Serves one accepted connection on an executor thread. It creates a request context from the
 * server's factory and builds a ClientHandler over the socket streams. It then calls process
 * repeatedly until the socket is closed or an exception ends the loop. The finally block closes
 * both streams and the socket, notifies the server, and releases the context last.
 */
package app.server;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * 请求处理
 */
class ConnectionTask implements Runnable {

    final AcceptLoop acceptLoop;

    private final Socket socket;
    private final InputStream input;

    ConnectionTask(AcceptLoop acceptLoop, InputStream is, Socket socket) {
        this.acceptLoop = acceptLoop;
        input = is;
        this.socket = socket;
    }

    @Override
    public void run() {
        OutputStream writer = null;
        HttpServer.RequestContext requestContext = acceptLoop.server.contextFactory.create(acceptLoop.server.appContext);
        HttpServer.ClientHandler clientHandler;
        try {
            writer = socket.getOutputStream();
            clientHandler = this.acceptLoop.server.new ClientHandler(requestContext, input, writer);
            do {
                if (socket.isClosed())
                    break;
                // The loop has no other exit: only a closed socket or an exception thrown by
                // process stops it.
                clientHandler.process();
            } while (true);
        } catch (Exception exception) {
        } finally {
            HttpServer.safeClose(writer);
            HttpServer.safeClose(input);
            HttpServer.safeCloseSocket(socket);
            acceptLoop.server.closeSocket(socket);
            requestContext.release();
        }

    }
}
