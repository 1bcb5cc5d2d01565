package broker;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in broker server (part of the stand-in for the broker's quote, trade, info and balance
 * servers): the field list of a packet body, [u16 keyLen][key UTF-8][u32 valLen][value], with
 * names matched case-insensitively as the app's DataBundle does.
 */
public class Fields {

    private final Map<String, String> names = new LinkedHashMap<String, String>();
    private final Map<String, byte[]> values = new LinkedHashMap<String, byte[]>();

    public static Fields parse(byte[] data) {
        Fields fields = new Fields();
        int pos = 0;
        while (data != null && data.length - pos >= 2) {
            int keyLength = (int) Frame.readLittle(data, pos, 2);
            pos += 2;
            if (data.length - pos < keyLength)
                break;
            String key = new String(data, pos, keyLength, StandardCharsets.UTF_8);
            pos += keyLength;
            int valueLength = data.length - pos >= 4 ? (int) Frame.readLittle(data, pos, 4) : data.length - pos;
            if (data.length - pos >= 4)
                pos += 4;
            valueLength = Math.min(Math.max(valueLength, 0), data.length - pos);
            byte[] value = new byte[valueLength];
            System.arraycopy(data, pos, value, 0, valueLength);
            pos += valueLength;
            if (valueLength > 0)
                fields.putBytes(key, value);
        }
        return fields;
    }

    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, byte[]> entry : values.entrySet()) {
            byte[] key = names.get(entry.getKey()).getBytes(StandardCharsets.UTF_8);
            Frame.writeLittle(out, key.length, 2);
            out.write(key, 0, key.length);
            Frame.writeLittle(out, entry.getValue().length, 4);
            out.write(entry.getValue(), 0, entry.getValue().length);
        }
        return out.toByteArray();
    }

    public Fields put(String name, String value) {
        return putBytes(name, value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8));
    }

    public Fields put(String name, long value) {
        return put(name, Long.toString(value));
    }

    public Fields putBytes(String name, byte[] value) {
        String key = name.toLowerCase(Locale.CHINA);
        names.put(key, name);
        values.put(key, value);
        return this;
    }

    public String getString(String name) {
        byte[] value = values.get(name.toLowerCase(Locale.CHINA));
        return value == null ? "" : new String(value, StandardCharsets.UTF_8);
    }

    public byte[] getBytes(String name) {
        return values.get(name.toLowerCase(Locale.CHINA));
    }

    public int getInt(String name, int defaultValue) {
        try {
            return Integer.parseInt(getString(name).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean has(String name) {
        return values.containsKey(name.toLowerCase(Locale.CHINA));
    }

    public Map<String, String> asText() {
        Map<String, String> text = new LinkedHashMap<String, String>();
        for (String key : values.keySet())
            text.put(names.get(key), getString(key));
        return text;
    }
}
