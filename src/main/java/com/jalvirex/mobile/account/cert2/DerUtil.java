/*
 * Low-level DER building blocks: tag-length-value wrapping with short or long length forms,
 * base-128 encoding of OID arcs, and byte-array concatenation. wrapTlv, concat and encodeOid each
 * return a new array.
 */
package com.jalvirex.mobile.account.cert2;

/**
 * 数字信封 工具类 ，用于 DER 编码组装
 */
public class DerUtil {
	
	public static final byte[] DER_TRUE = { 0x01, 0x01, (byte) 0xff };
	public static final byte[] DER_NULL = { 0x05, 0x00 };

	//计算base128长度
	private static int base128Length(long arc) {
		// Counts the 7-bit groups beyond the first, which is the byte count minus one: 127 gives
		// 0, 128 gives 1, and 16384 gives 2.
		int bytes = 0;
		while (arc >= (1L << ((bytes + 1) * 7))) {
			bytes++;
		}
		return bytes;
	}

	//写入 128
	private static void writeBase128(int last, long arc, byte[] data) {
		// Fills the array from its high end. The group for position last goes to index
		// length-1-last with 128 added, and the recursion continues on the remainder down to a
		// final byte without 128. Example: 200 with last=1 writes 200/128 → 1+128 = 0x81, then
		// 200%128 = 72 = 0x48.
		if (last == 0) {
			data[data.length - 1] = (byte) arc;
		} else {
			data[data.length - 1 - last] = (byte) ((arc / Math.pow(128, last)) + 128);
		}

		if (last - 1 >= 0)
			writeBase128(last - 1, (int) (arc % Math.pow(128, last)), data);
		return;
	}

	/**
	 * 计算长度 
	 * @param length
	 * @return
	 */
	public static byte[] minimalBytes(int length) {
		// Writes the length big-endian in the fewest bytes for its range, e.g. 300 becomes 01 2C.
		// Within wrapTlv it is called only for lengths of 128 or more.
		int i;
		if (length <= 0xFF)
			i = 1;
		else if (length <= 0xFFFF)
			i = 2;
		else if (length <= 0xFFFFFF)
			i = 3;
		else
			i = 4;
		byte[] data = new byte[i];//构建新空间

		for (int j = 0; j < data.length; j++) {
			data[j] = (byte) (length >> (8 * (data.length - 1 - j)));
		}
		return data;
	}

	/**
	 * 生成双字段 标识 
	 * @param typeTag   标识字段
	 * @param value     内容
	 * @return
	 */
	public static byte[] wrapTlv(int typeTag, byte[] value) {
		int length = value.length;
		byte[] size = null;
		// From 128 up, the long form is used: a first byte of 128 plus the count of length bytes.
		// For example, 200 becomes 81 C8 and 300 becomes 82 01 2C.
		if (length >= 128) {
			byte[] size_1 = minimalBytes(length);
			size = new byte[size_1.length + 1];
			size[0] = (byte) (size_1.length + 128);
			System.arraycopy(size_1, 0, size, 1, size_1.length);
		} else {
			size = new byte[] { (byte) length };
		}

		byte[] result = new byte[1 + size.length + value.length];
		result[0] = (byte) typeTag;
		System.arraycopy(size, 0, result, 1, size.length);
		System.arraycopy(value, 0, result, size.length + 1, value.length);
		return result;
	}
	/**
	 * 根据 OID  编码
	 * @param oidString
	 * @return
	 */
	public static byte[] encodeOid(String oidString) {
		byte[] data = null;
		String[] arcs = oidString.split("\\."); //按照.  截取成数组
		// The first two arcs share one byte as first*40+second, so "1.2" gives 42.
		data = new byte[] { (byte) (Integer.parseInt(arcs[0]) * 40 + Integer.parseInt(arcs[1])) };
		for (int i = 2; i < arcs.length; i++) {
			long arc = Long.parseLong(arcs[i]); //String ---->long
			int bytes = base128Length(arc);   //计算标识符 128长度
			byte[] arcBytes = new byte[bytes + 1];//新生成数据空间
			writeBase128(bytes, arc, arcBytes); //base128 信息写入空间中
			byte[] joined = new byte[data.length + arcBytes.length]; //重新生成数据空间
			System.arraycopy(data, 0, joined, 0, data.length);
			System.arraycopy(arcBytes, 0, joined, data.length, arcBytes.length);
			data = joined;
		}
		return data;
	}
	
	//合并
	public static byte[] concat(byte[] buf, byte[] tail) {
		// A null head counts as empty; a null tail throws NullPointerException.
		if (buf == null)
			buf = new byte[0];
		byte[] result = new byte[buf.length + tail.length];
		System.arraycopy(buf, 0, result, 0, buf.length);
		System.arraycopy(tail, 0, result, buf.length, tail.length);
		return result;
	}
}
