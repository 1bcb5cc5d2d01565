/*
 * Accepts client connections on the server socket and passes each one, with its input stream, to
 * the server's executor as a ConnectionTask. Accept errors are ignored. The closed check runs only
 * after each attempt, so the loop exits on the first pass that finds the server socket closed.
 */
package app.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * 后台服务
 */
class AcceptLoop implements Runnable {

    final HttpServer server;

    AcceptLoop(HttpServer server) {
        this.server = server;
    }

    @Override
    public void run() {
        do {
            try {
                Socket socket = server.serverSocket.accept();
                server.onAccept(socket);
                // Reads on this socket block for at most 60 seconds (60 * 1000 ms) and then throw.
                socket.setSoTimeout(60 * 1000);
                InputStream inputstream = socket.getInputStream();
                if (inputstream == null) {
                    HttpServer.safeCloseSocket(socket);
                    server.closeSocket(socket);
                    continue;
                }
                server.executor.execute(new ConnectionTask(this, inputstream, socket));
            } catch (IOException e) {
            }
        } while (!this.server.serverSocket.isClosed());
    }
}
