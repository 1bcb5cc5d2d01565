/*
 * A plain holder for the details of one X.509 certificate, filled through setters by
 * SignUtils.readCertificate: string forms of version, serial number, names and algorithm, the two
 * validity dates and the encoded certificate.
 */
package com.jalvirex.mobile.account.cert;

import java.util.Date;

public class CertificateInfo {
	//版本号
	private String version;
	//证书序列号
	private String serialNumber;
	//证书使用者
	private String subjectDn;
	//签发者
	private String issuerDn;
	//生效时间
	private Date notBefore;
	//失效时间
	private Date notAfter;
	//签名算法
	private String signatureAlgorithm;
	//证书内容
	private String certificateBase64;
	/**
	 * @param certificateBase64 the certificateBase64 to set
	 */
	public void setCertificateBase64(String certificateBase64) {
		// readCertificate passes single-line Base64 of the certificate's DER encoding, or an empty
		// string when encoding failed.
		this.certificateBase64 = certificateBase64;
	}
	/**
	 * @param notBefore the notBefore to set
	 */
	public void setNotBefore(Date notBefore) {
		// notBefore and notAfter bound the validity period and are stored as the Date objects
		// passed in.
		this.notBefore = notBefore;
	}
	/**
	 * @param version the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	/**
	 * @param notAfter the notAfter to set
	 */
	public void setNotAfter(Date notAfter) {
		this.notAfter = notAfter;
	}
	/**
	 * @param serialNumber the serialNumber to set
	 */
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	/**
	 * @param subjectDn the subjectDn to set
	 */
	public void setSubjectDn(String subjectDn) {
		this.subjectDn = subjectDn;
	}
	/**
	 * @param issuerDn the issuerDn to set
	 */
	public void setIssuerDn(String issuerDn) {
		this.issuerDn = issuerDn;
	}
	/**
	 * @param signatureAlgorithm the signatureAlgorithm to set
	 */
	public void setSignatureAlgorithm(String signatureAlgorithm) {
		this.signatureAlgorithm = signatureAlgorithm;
	}
}
