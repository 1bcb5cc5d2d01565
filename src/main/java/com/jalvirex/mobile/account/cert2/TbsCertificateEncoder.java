/*
 * Assembles a DER structure from a CertificateInfo, with encode() as the entry point. The content
 * is a version, then the subject encoding in tag 49, then a block holding OID_DATA and the
 * signature, then an optional tag 0xA0 list of the chain's certificates, and finally the signer
 * entry from encodeSignerInfo. That content goes into 0x30 and then 0xA0, behind OID_SIGNED_DATA,
 * inside an outer 0x30. The issuer, subject, signature and chain parts are cached in fields on
 * first use, so later changes to the same CertificateInfo do not reach them.
 */
package com.jalvirex.mobile.account.cert2;

import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;

/**
 * 编码 数字信封 证书信息
 * 
 * 
 */
public class TbsCertificateEncoder extends DerEncoder {
	
	private byte[] tbsIssuer; //发布信息编码  ----CA信息
	private byte[] tbsAlgorithm; //算法
	private byte[] tbsSubject;
	private byte[] subjectSet; 
	private byte[] tbsPublicKey;
	/**
	 * These same bytes start both the main content and the signer entry.
	 */
	private byte[] versionBytes = { 0x02, 0x01, 0x01 }; //版本号
	private byte[] signatureWrapped;
	private CertificateInfo info;
	private byte[] certificateChainBytes;//证书列表
	
	
	

	/**
	 * @param cert
	 */
	public TbsCertificateEncoder(CertificateInfo cert) {
		this.info = cert;
	}

	/**
	 * Builds the signer entry: version, issuer name plus serial number in 0x30, tbsSubject, the
	 * algorithm block, and the public key under tag 4. The whole entry goes into 0x30 and then tag
	 * 49. It reads tbsSubject, so encode() must set that field first.
	 */
	private byte[] encodeSignerInfo() {
		// 1.版本号
		byte[] encoded_0 = DerUtil.concat(new byte[0], versionBytes);
		// 2.发布者
		if (tbsIssuer == null) {
			if (info.getIssuerEncoded() == null)
				tbsIssuer = encodeName(info.getIssuerDn()); //CA信息
			else
				tbsIssuer = info.getIssuerEncoded(); //CA信息
			// The serial number must be set. toByteArray gives two's-complement bytes, so 255
			// becomes 00 FF and wrapTlv(2) yields 02 02 00 FF.
			byte[] tbsSerialNumber = DerUtil.wrapTlv(2, info.getSerialNumber().toByteArray());
			tbsIssuer = DerUtil.concat(tbsIssuer, tbsSerialNumber);
			tbsIssuer = DerUtil.wrapTlv(0x30, tbsIssuer);
		}
		byte[] encoded_1 = DerUtil.concat(DerUtil.concat(encoded_0, tbsIssuer), tbsSubject);
		// 3.算法信息
		tbsAlgorithm = encodeAlgorithm(info.getAlgorithmOid());//算法  OID
		byte[] encoded_2 = DerUtil.concat(encoded_1, tbsAlgorithm);
		tbsPublicKey = DerUtil.wrapTlv(4, info.getPublicKey()) ;
		// 4.组装成数字信封
		encoded_2 = DerUtil.concat(encoded_2, tbsPublicKey);
		encoded_2 = DerUtil.wrapTlv(0x30, encoded_2);
		encoded_2 = DerUtil.wrapTlv(49, encoded_2);// SignerInfo 数字信封SignerInfo 签名者信息部分
		return encoded_2;
	}

	public byte[] encode() throws CertificateEncodingException {
		// 1.版本号
		byte[] encoded_0 = DerUtil.concat(new byte[0], versionBytes);
		//2.算法 OID 集合
		if (tbsSubject == null) {
			// The subject string is passed to encodeAlgorithm, so it must be a dotted numeric OID
			// such as "1.2.3". Other text makes encodeOid throw NumberFormatException, and null
			// makes wrapTlv throw NullPointerException.
			tbsSubject = encodeAlgorithm(info.getSubjectDn());
		}
		if (subjectSet == null) {
			subjectSet = DerUtil.wrapTlv(49, tbsSubject);
		}
		byte[] encoded = DerUtil.concat(encoded_0, subjectSet);
		//3.数据包 OID 及内容
		if (signatureWrapped == null) {
			signatureWrapped = OID_DATA;
			if (info.getSignature() == null) {
				// A missing signature is replaced in info itself by an empty array, which encodes
				// as A0 02 04 00.
				info.setSignature(new byte[0]);
			}
			byte[] signatureWrapped_1 = DerUtil.wrapTlv(0xA0, DerUtil.wrapTlv(4, info.getSignature()));
			signatureWrapped  = DerUtil.concat(signatureWrapped, signatureWrapped_1);
			signatureWrapped = DerUtil.wrapTlv(0x30, signatureWrapped);
		}
		encoded = DerUtil.concat(encoded, signatureWrapped);
		//4.证书链
		if (certificateChainBytes != null) {
			encoded = DerUtil.concat(encoded, certificateChainBytes);
		} else if (info.getCertificateChain() != null) {
			// An empty chain array adds nothing, the same as a null one.
			if (info.getCertificateChain().length > 0) {
				certificateChainBytes = new byte[0];
				Certificate[] certs = info.getCertificateChain();
				for (int i = 0; i < certs.length; i++) {
					// getEncoded may throw CertificateEncodingException, which encode() passes on
					// to the caller.
					certificateChainBytes = DerUtil.concat(certificateChainBytes, certs[i].getEncoded());
				}
				certificateChainBytes = DerUtil.wrapTlv(0xA0, certificateChainBytes);
				encoded = DerUtil.concat(encoded, certificateChainBytes);
			}
		}
		//5.SignerInfo 部分
		encoded = DerUtil.concat(encoded, encodeSignerInfo());
		encoded = DerUtil.wrapTlv(0x30, encoded);
				
		encoded = DerUtil.wrapTlv(0xA0, encoded);
		// OID_SIGNED_DATA is prepended as is, without wrapTlv, ahead of the tag 0xA0 block.
		encoded = DerUtil.concat(OID_SIGNED_DATA, encoded);
		encoded = DerUtil.wrapTlv(0x30, encoded);//最外层的0x30
		return encoded;
	}
}
