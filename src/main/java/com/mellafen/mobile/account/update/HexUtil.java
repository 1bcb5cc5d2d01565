package com.mellafen.mobile.account.update;

/**
 * 字节转十六进制（小写）
 */
public class HexUtil {

	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	public static char[] toHex(byte[] data) {
		char[] out = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			out[2 * i] = DIGITS[(data[i] >> 4) & 0x0f];
			out[2 * i + 1] = DIGITS[data[i] & 0x0f];
		}
		return out;
	}
}
