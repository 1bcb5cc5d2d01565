package app.store;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

/**
 * Gives the unconnected TLS socket that SocketLink connects when the link's sslFlag is 1.
 */
final class SslSocketFactory {

    Socket create() throws IOException {
        return SSLSocketFactory.getDefault().createSocket();
    }
}
