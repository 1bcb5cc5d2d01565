package com;

/**
 * Stand-in for the native com.tztEncrypt cipher library (a JNI library that cannot be had).
 * Used by the app (SocketLink, FileUtil, ResponseBuilder, LocalWebServer) and by the stand-in
 * broker server under stubs/broker. Each function XORs the data with its own key stream, so
 * a/b (packet body out/in) undo each other, c (file cipher) is its own inverse, and d undoes
 * the URL cipher (d applied again encrypts).
 */
public class tztEncrypt {

    private static final int PACKET_SEED = 0x2013;
    private static final int FILE_SEED = 0x0C0DE;
    private static final int URL_SEED = 0x0D1A1;

    /** Encrypts a packet body before it goes on the wire. */
    public static byte[] a(byte[] data) {
        return xor(data, PACKET_SEED);
    }

    /** Decrypts a packet body read from the wire. */
    public static byte[] b(byte[] data) {
        return xor(data, PACKET_SEED);
    }

    /** Symmetric file cipher (web files *.d, *.file). */
    public static byte[] c(byte[] data) {
        return xor(data, FILE_SEED);
    }

    /** Decrypts an encrypted URL. */
    public static byte[] d(byte[] data) {
        return xor(data, URL_SEED);
    }

    private static byte[] xor(byte[] data, int seed) {
        if (data == null)
            return null;
        byte[] out = new byte[data.length];
        int state = seed;
        for (int i = 0; i < data.length; i++) {
            state = state * 1103515245 + 12345;
            out[i] = (byte) (data[i] ^ (state >>> 16));
        }
        return out;
    }
}
