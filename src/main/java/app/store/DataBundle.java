/*
 * Holds string-keyed binary values and converts them to and from a flat packet. Keys are stored
 * lowercased under Locale.CHINA, so lookups ignore case, while each NamedData keeps the key as
 * given for toBytes to write through PacketWriter. parse fills the bundle through the inner
 * Reader. The Reader reads repeated records: a two-byte key length, the key bytes, a four-byte
 * value length and the value bytes, all lengths little-endian. Strings are stored as UTF-8 and
 * integers as decimal strings.
 */
package app.store;

import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DataBundle {

    /**
     * Only when this is set to false does toBytes log each outgoing field, masking names that
     * contain "password" or "checkkey".
     */
    private static boolean releaseBuild = true;

    public static void setReleaseBuild(boolean release) {
        releaseBuild = release;
    }

    public HashMap<String, NamedData> entries;

    public DataBundle() {
        entries = new HashMap<String, NamedData>();
    }

    public final String getString(String key) {
        return getStringOrDefault(key, "");
    }

    public final void putInt(String key, int value) {
        putString(key, Integer.toString(value));
    }

    public final void putString(String key, String value) {
        if (key != null) {
            // A null value removes the key instead of storing an entry; putBytes does the same.
            if (value == null) {
                entries.remove(key.toLowerCase(Locale.CHINA));
            } else {
                byte[] buf = null;
                try {
                    buf = value.getBytes("UTF-8");
                } catch (Exception ex) {
                    Log.i("HS2013", "UTF-8编码失败,直接存入！");
                    buf = value.getBytes();
                }
                NamedData data = new NamedData(key, buf);
                entries.put(key.toLowerCase(Locale.CHINA), data);
            }
        }
    }

    public final void putBytes(String key, byte[] value) {
        if (key != null) {
            if (value == null) {
                entries.remove(key.toLowerCase(Locale.CHINA));
            } else {
                NamedData data = new NamedData(key, value);
                entries.put(key.toLowerCase(Locale.CHINA), data);
            }
        }
    }

    public final void parse(byte[] data) {
        Reader reader = new Reader(data);
        reader.fillBundle(this);
    }

    public final byte[] toBytes() {
        PacketWriter writer = new PacketWriter();
        try {
            // Records follow HashMap iteration order, not insertion order; any exception is logged
            // and the bytes already in the writer are still returned.
            for (Map.Entry<String, NamedData> entry : entries.entrySet()) {
                NamedData data = entry.getValue();
                String name = data.name;
                PacketWriter.write(writer, name, data.data);
                if (!releaseBuild) {
                    if (name.toLowerCase().indexOf("password") >= 0 || name.toLowerCase().indexOf("checkkey") >= 0)
                        Log.e("sendData", name + "=******");
                    else
                        Log.e("sendData", name + "=" + new String(data.data));
                }
            }
        } catch (Exception e) {
            Log.i("HS2013", "GetBuffer失败！");
        }
        return writer.toByteArray();
    }

    public final int getInt(String key) {
        return getInt(key, 0);
    }

    public final int getIntOrDefault(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    /**
     * Missing keys read as "" and fail parsing, as do non-numeric values, so both return
     * defaultValue; getInt(key) therefore yields 0 for them.
     */
    public final int getInt(String key, int defaultValue) {
        if (key != null) {
            String value = getString(key);
            try {
                defaultValue = Integer.parseInt(value);
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    public final String getStringOrDefault(String key, String defaultValue) {
        if (key != null) {
            NamedData data = entries.get(key.toLowerCase(Locale.CHINA));
            if (data != null)
                try {
                    defaultValue = new String(data.data, "UTF-8");
                } catch (Exception e) {
                    Log.i("HS2013", "UTF-8编码失败,返回默认值！");
                }
        }
        return defaultValue;
    }

    public final byte[] getBytes(String key) {
        if (key == null) {
            return null;
        } else {
            NamedData data = entries.get(key.toLowerCase(Locale.CHINA));
            return data != null ? data.data : null;
        }
    }

    private final class Reader {
        private int position = 0;
        private byte[] data = null;

        public Reader(byte[] data) {
            this.data = data;
        }

        // Little-endian value built nibble by nibble
        private int readUnsigned(int offset, int length) throws Exception {
            // Example: bytes 0x34 0x12 give 0x4 + (0x3 << 4) + (0x2 << 8) + (0x1 << 12) = 0x1234 =
            // 4660. The nibble masks undo byte sign extension, but with four bytes a top nibble of
            // 8 or more gives a negative int. Position advances by length whatever offset is
            // passed.
            int value = 0;
            for (int i = 0; i < length; i++) {
                byte byteVal = data[i + offset];
                value += ((byteVal & 0x0F) << i * 8) + (((byteVal >> 4) & 0x0F) << (i * 8 + 4));
            }
            position += length;
            return value;
        }

        private String readString() throws Exception {
            String value = null;
            // Returns null, which ends parsing, when fewer than two bytes remain or the declared
            // length exceeds what is left; once read, the two length bytes stay consumed. A zero
            // length gives "".
            if (data.length - position >= 2) {
                int length = readUnsigned(position, 2);
                if (length > 0 && data.length - position >= length) {
                    byte[] buf = new byte[length];
                    System.arraycopy(data, position, buf, 0, length);
                    position += length;
                    value = new String(buf, "UTF-8");
                } else if (length == 0) {
                    value = "";
                }
            }
            return value;
        }

        private byte[] readBytes() throws Exception {
            int len = 0;
            byte[] value = null;
            // With fewer than four bytes left there is no length prefix, and the remaining bytes
            // form the whole value. A length larger than what remains is cut to the rest of the
            // data; a zero or negative length gives null.
            if (data.length - position >= 4) {
                len = readUnsigned(position, 4);
            } else {
                len = (data.length - position);
            }
            if (len > 0) {
                if (data.length - position >= len) {
                    value = new byte[len];
                    System.arraycopy(data, position, value, 0, len);
                    position += len;
                } else {
                    value = new byte[data.length - position];
                    System.arraycopy(data, position, value, 0, value.length);
                    position = data.length;
                }
            } else {
                value = null;
            }
            return value;
        }

        /**
         * A null key ends the loop, while a null value skips only that key. An exception during
         * reading is logged, and entries added before it remain.
         */
        public void fillBundle(DataBundle bundle) {
            int len = data.length;
            try {
                while (position < len) {
                    String key = readString();
                    if (key == null) {
                        break;
                    } else {
                        byte[] value = readBytes();
                        if (value != null) {
                            bundle.putBytes(key, value);
                        }
                    }
                }
            } catch (Exception e) {
                Log.i("HS2013", "GetData失败！" + e.getMessage());
            }
            // Drops the reference so this reader no longer holds the parsed buffer.
            data = null;
        }
    }
}
