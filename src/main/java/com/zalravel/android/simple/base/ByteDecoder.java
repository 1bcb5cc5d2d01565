/*
 * Turns a byte range into a String, using GBK by default or a named charset. Instead of throwing,
 * it returns "" when the array is null, the range runs past the end, or decoding fails, and a
 * decoding failure is logged.
 */
package com.zalravel.android.simple.base;

import com.zalravel.android.simple.tool.Logger;

public class ByteDecoder {
	public static String decode(byte[] bytes, int index, int length) {
		String val = "";
		if (bytes == null)
			return val;

		// Example: index 4 and length 10 on a 12-byte array give 14 > 12, so "" is returned
		// without decoding.
		int ndLen = index + length;
		if (ndLen > bytes.length)
			return val;

		try {
			val = new String(bytes, index, length, "GBK");
		} catch (Exception ex) {
			Logger.log("error", Logger.getStackTrace(ex));
		}

		return val;
	}
	
	/**
	 * Runs the same checks as the GBK version; an unsupported charset name lands in the catch and
	 * yields "".
	 */
	public static String decode(byte[] bytes, int index, int length,String type ) {
		String val = "";
		if (bytes == null)
			return val;

		int ndLen = index + length;
		if (ndLen > bytes.length)
			return val;

		try {
			val = new String(bytes, index, length, type);
		} catch (Exception ex) {
			Logger.log("error", Logger.getStackTrace(ex));
		}

		return val;
	}

}
