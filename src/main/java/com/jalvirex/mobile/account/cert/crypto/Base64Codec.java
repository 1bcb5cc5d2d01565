/*
 * Wraps Android's Base64: encoding produces a single line with no breaks, and decoding uses the
 * default flags.
 */
package com.jalvirex.mobile.account.cert.crypto;

public class Base64Codec {

	/** 字节数组进行base64编码，编码后为字符串 */
	public static String encodeBase64(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	/** 字符串进行base64解码，解码后是字节数组 */
	public static byte[] decodeBase64(String encoded) {
		return android.util.Base64.decode(encoded, android.util.Base64.DEFAULT);
	}

}
