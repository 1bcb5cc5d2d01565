/*
 * Holds the values that TbsCertificateEncoder turns into DER: algorithm OID, subject, issuer,
 * serial number, signature, public key and certificate chain. The issuer is kept in two forms, a
 * DN string and its encoded bytes. Each issuer getter fills in the missing form from the one that
 * is set and caches it through X500Principal. Every setter also resets encodedName to null.
 */
package com.jalvirex.mobile.account.cert2;

import java.math.BigInteger;

import javax.security.auth.x500.X500Principal;

/**
 * 证书内容信息编码
 * 
 */
public class CertificateInfo {
	private String algorithmOid; // 算法OID
	private String subjectDn;
	private String issuerDn; // CA信息
	private byte[] issuerEncoded; // CA信息编码
	private BigInteger serialNumber; // 序列号
	private byte[] signature;
	private byte[] publicKey;
	private java.security.cert.Certificate[] certificateChain; // 证书链，证书列表
	private byte[] encodedName;

	/**
	 * @param name
	 */
	public void setSubjectDn(String name) {
		this.subjectDn = name;
		encodedName = null;
	}

	/**
	 * 设置序列号
	 * @param serialNumber
	 */
	public void setSerialNumber(BigInteger serialNumber) {
		this.serialNumber = serialNumber;
		encodedName = null;
	}

	/**
	 * 设置 CA 信息编码
	 * @param issuerEncoded
	 */
	public void setIssuerEncoded(byte[] issuerEncoded) {
		this.issuerEncoded = issuerEncoded;
		encodedName = null;
	}

	/**
	 * 设置证书链
	 * @param certificateChain
	 */
	public void setCertificateChain(java.security.cert.Certificate[] certificateChain) {
		this.certificateChain = certificateChain;
		encodedName = null;
	}

	/**
	 * 获取 发布信息编码  ----CA信息
	 * @return
	 */
	public byte[] getIssuerEncoded() {
		// When both forms exist, the encoded bytes win; otherwise the DN is encoded once and the
		// result is kept for later calls.
		if (issuerEncoded != null)
			return issuerEncoded;
		if (issuerDn != null) {
			// X500Principal throws IllegalArgumentException if the DN string is malformed.
			X500Principal issuerPrincipal = new X500Principal(issuerDn);
			issuerEncoded = issuerPrincipal.getEncoded();
			return issuerEncoded;
		}
		// Null when neither issuer form has been set.
		return null;
	}

	public String getSubjectDn() {
		return this.subjectDn;
	}

	/**
	 * 设置算法 OID
	 * @param algorithmOid
	 */
	public void setAlgorithmOid(String algorithmOid) {
		this.algorithmOid = algorithmOid;
		encodedName = null;
	}

	/**
	 * @param signature
	 */
	public void setSignature(byte[] signature) {
		this.signature = signature;
		encodedName = null;
	}

	public byte[] getSignature() {
		return signature;
	}

	/**
	 * 获取证书链
	 * @return
	 */
	public java.security.cert.Certificate[] getCertificateChain() {
		return certificateChain;
	}

	/**
	 * 获取 算法 OID 
	 * @return
	 */
	public String getAlgorithmOid() {
		return algorithmOid;
	}

	/**
	 * @param publicKey
	 */
	public void setPublicKey(byte[] publicKey) {
		this.publicKey = publicKey;
		encodedName = null;
	}

	public String getIssuerDn() {
		if (issuerDn != null)
			return issuerDn;
		if (issuerEncoded != null) {
			X500Principal issuerPrincipal = new X500Principal(issuerEncoded);
			// getName() gives the RFC 2253 string form, so its spacing or case may differ from a
			// DN string supplied elsewhere.
			issuerDn = issuerPrincipal.getName();
			return issuerDn;
		}
		return null;
	}

	public BigInteger getSerialNumber() {
		return serialNumber;
	}

	public byte[] getPublicKey() {
		return publicKey;
	}
}
