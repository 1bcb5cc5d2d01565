package app.store;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Builds a packet: little-endian integers, u16-length strings and the fields of a DataBundle
 * ([u16 keyLen][key UTF-8][u32 valLen][value]).
 */
public final class PacketWriter extends ByteArrayOutputStream {

    public PacketWriter() {
        super(512);
    }

    /** Writes the low nBytes of value, least significant byte first. */
    public static void writeInt(PacketWriter writer, int value, int nBytes) {
        for (int i = 0; i < nBytes; i++) {
            writer.write((value >> (i * 8)) & 0xFF);
        }
    }

    /** Writes a u16 byte count, then the bytes of the text. */
    public static void writeString(PacketWriter writer, String text) {
        byte[] bytes = text == null ? new byte[0] : text.getBytes();
        writeInt(writer, bytes.length, 2);
        writer.write(bytes, 0, bytes.length);
    }

    /** Writes one field: its name (u16 length + UTF-8) and its value (u32 length + bytes). */
    public static void write(PacketWriter writer, String name, byte[] value) throws Exception {
        byte[] key = name.getBytes("UTF-8");
        writeInt(writer, key.length, 2);
        writer.write(key, 0, key.length);
        int length = value == null ? 0 : value.length;
        writeInt(writer, length, 4);
        if (length > 0)
            writer.write(value, 0, length);
    }

    /** Splits text at each separator; an empty piece after the last separator is dropped. */
    public static String[] split(String text, char separator) {
        ArrayList<String> parts = new ArrayList<String>();
        int start = 0;
        int index = text.indexOf(separator);
        while (index >= 0) {
            parts.add(text.substring(start, index));
            start = index + 1;
            index = text.indexOf(separator, start);
        }
        if (start < text.length())
            parts.add(text.substring(start));
        return parts.toArray(new String[parts.size()]);
    }
}
