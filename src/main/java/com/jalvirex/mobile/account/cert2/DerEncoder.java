/*
 * Builds DER pieces for the signed-data encoder: an algorithm block, made of the tag 6 OID content
 * followed by DER_NULL inside tag 0x30, and the encoded form of an X.500 name.
 * TbsCertificateEncoder uses the byte constants as they stand, concatenating them without wrapTlv.
 */
package com.jalvirex.mobile.account.cert2;

import javax.security.auth.x500.X500Principal;

public class DerEncoder {
	/**
	 * 数字信封吗    1.2.840.113549.1.7.4 SIGNED&ENVELOPED-DATA
	 */
	public static final byte[] DER_ALGORITHM_OID_SIGNED_AND_ENVELOPED = { 0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x07, 0x04 };
	/**
	 * 数字信封吗    1.2.840.113549.1.7.5 
	 */
	public static final byte[] OID_DIGESTED = { 0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x07, 0x05 };
	/**
	 * 数字信封吗    1.2.840.113549.1.7.1 DATA
	 */
	public static final byte[] OID_DATA = { 0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x07, 0x01 };
	/**
	 * 数字信封吗    1.2.840.113549.1.7.2   SIGNED-DATA
	 */
	public static final byte[] OID_SIGNED_DATA = { 0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x07, 0x02 };
	/**
	 * 数字信封吗    ENCRYPTED-DATA 1.2.840.113549.1.7.6  
	 */
	public static final byte[] OID_ENCRYPTED = { 0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x07, 0x06 };
	/**
	 * 数字信封吗    1.2.840.113549.1.7.3  ENVELOPED-DATA
	 */
	public static final byte[] OID_ENVELOPED = { 0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x07, 0x03 };

	/**
	 * 根据 OID 编码 算法
	 * @param oidString
	 * @return
	 */
	public byte[] encodeAlgorithm(String oidString) {
		// A null OID gives null instead of throwing.
		if (oidString == null)
			return null;
		// Example for "1.2.3": encodeOid gives 2A 03, wrapTlv(6) gives 06 02 2A 03, and adding
		// DER_NULL and wrapping in 0x30 gives 30 06 06 02 2A 03 05 00.
		return DerUtil.wrapTlv(0x30, (DerUtil.concat(DerUtil.wrapTlv(6, DerUtil.encodeOid(oidString)), DerUtil.DER_NULL)));
	}

	/**
	 * 编码 DN 名称
	 * @param dn
	 * @return
	 */
	public byte[] encodeName(String dn) {
		// X500Principal throws IllegalArgumentException for a malformed DN and
		// NullPointerException for null.
		X500Principal x50Principal = new X500Principal(dn);
		return x50Principal.getEncoded();
	}

}
