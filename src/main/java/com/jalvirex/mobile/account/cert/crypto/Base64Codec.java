package com.jalvirex.mobile.account.cert.crypto;

public class Base64Codec {

	/** 字节数组进行base64编码，编码后为字符串 */
	public static String encodeBase64(byte[] b) {
		// Uses the platform default charset for the resulting String.
		String base64 = new String(org.a.d.a.a_2.a(b)).toString();
		return base64;
	}

	/** 字符串进行base64解码，解码后是字节数组 */
	public static byte[] decodeBase64(String b) {
		return org.a.d.a.a_2.b(b.getBytes());
	}

}
