/*
 * Data stream whose available() always reports the length given at construction, however many
 * bytes have been read; lengths above Integer.MAX_VALUE wrap when cast to int.
 */
package app.server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 带固定长度的输入流
 */
class SizedInputStream extends DataInputStream {

    final ResponseBuilder server;
    private final long length;

    SizedInputStream(ResponseBuilder server, InputStream is, long length) {
        super(is);
        this.server = server;
        this.length = length;
    }

    @Override
    public int available() throws IOException {
        return (int) length;
    }
}
