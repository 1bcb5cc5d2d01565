package broker;

import com.tztEncrypt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Stand-in broker server (part of the stand-in for the broker's servers): one packet of the
 * socket protocol. Layout: magic 2013 (u16), L = bytes after this field (u32), action (u16),
 * version 2 (u16), request id (u16 length + ASCII), session tag (u16 length + ASCII), rawLength
 * (u32, 0 or the length before deflate), then the tztEncrypt'ed body. All little-endian. L = 0
 * is the heartbeat.
 */
public class Frame {

    static final int MAGIC = 2013;
    static final int DEFLATE_ABOVE = 512;

    public int action;
    public String requestId = "";
    public String sessionTag = "";
    public Fields fields = new Fields();
    public boolean heartbeat;

    static long readLittle(byte[] data, int offset, int size) {
        long value = 0;
        for (int i = 0; i < size; i++)
            value |= (long) (data[offset + i] & 0xFF) << (8 * i);
        return value;
    }

    static void writeLittle(ByteArrayOutputStream out, long value, int size) {
        for (int i = 0; i < size; i++)
            out.write((int) (value >> (8 * i)) & 0xFF);
    }

    /** Reads one packet; null at the end of the stream. */
    static Frame read(InputStream in) throws IOException {
        byte[] head = readFully(in, 6);
        if (head == null)
            return null;
        if (readLittle(head, 0, 2) != MAGIC)
            throw new IOException("bad magic");
        long length = readLittle(head, 2, 4);
        Frame frame = new Frame();
        if (length == 0) {
            frame.heartbeat = true;
            return frame;
        }
        byte[] rest = readFully(in, (int) length);
        if (rest == null)
            return null;
        int pos = 0;
        frame.action = (int) readLittle(rest, pos, 2);
        pos += 2;
        if (readLittle(rest, pos, 2) != 2)
            throw new IOException("bad version");
        pos += 2;
        int idLength = (int) readLittle(rest, pos, 2);
        pos += 2;
        frame.requestId = new String(rest, pos, idLength, StandardCharsets.US_ASCII);
        pos += idLength;
        int tagLength = (int) readLittle(rest, pos, 2);
        pos += 2;
        frame.sessionTag = new String(rest, pos, tagLength, StandardCharsets.US_ASCII);
        pos += tagLength;
        int rawLength = (int) readLittle(rest, pos, 4);
        pos += 4;
        byte[] body = new byte[rest.length - pos];
        System.arraycopy(rest, pos, body, 0, body.length);
        body = tztEncrypt.b(body);
        if (rawLength > 0)
            body = inflate(body, rawLength);
        frame.fields = Fields.parse(body);
        return frame;
    }

    /** The bytes of this packet (a heartbeat when heartbeat is set). */
    byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeLittle(out, MAGIC, 2);
        if (heartbeat) {
            writeLittle(out, 0, 4);
            return out.toByteArray();
        }
        byte[] body = fields.toBytes();
        int rawLength = 0;
        if (body.length > DEFLATE_ABOVE) {
            rawLength = body.length;
            body = deflate(body);
        }
        body = tztEncrypt.a(body);
        byte[] id = requestId.getBytes(StandardCharsets.US_ASCII);
        byte[] tag = sessionTag.getBytes(StandardCharsets.US_ASCII);
        writeLittle(out, 2 + 2 + 2 + id.length + 2 + tag.length + 4 + body.length, 4);
        writeLittle(out, action, 2);
        writeLittle(out, 2, 2);
        writeLittle(out, id.length, 2);
        out.write(id, 0, id.length);
        writeLittle(out, tag.length, 2);
        out.write(tag, 0, tag.length);
        writeLittle(out, rawLength, 4);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] data = new byte[length];
        int filled = 0;
        while (filled < length) {
            int read = in.read(data, filled, length - filled);
            if (read < 0) {
                if (filled == 0)
                    return null;
                throw new IOException("short packet");
            }
            filled += read;
        }
        return data;
    }

    static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        while (!deflater.finished())
            out.write(buffer, 0, deflater.deflate(buffer));
        deflater.end();
        return out.toByteArray();
    }

    static byte[] inflate(byte[] data, int rawLength) throws IOException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        byte[] out = new byte[rawLength];
        try {
            int filled = 0;
            while (filled < rawLength) {
                int n = inflater.inflate(out, filled, rawLength - filled);
                if (n <= 0)
                    break;
                filled += n;
            }
        } catch (java.util.zip.DataFormatException e) {
            throw new IOException(e);
        } finally {
            inflater.end();
        }
        return out;
    }
}
