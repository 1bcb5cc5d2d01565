package com.jalvirex.mobile.account.cert;

import android.content.Context;

import com.jalvirex.mobile.account.cert.crypto.Base64Codec;
import com.jalvirex.mobile.account.cert.error.ParseException;
import com.jalvirex.mobile.account.cert2.DerEncoder;
import com.jalvirex.mobile.account.cert2.DerUtil;
import com.jalvirex.mobile.account.cert2.TbsCertificateEncoder;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

/**
 * 证书操作：密钥对、PKCS#10 请求、PKCS#12 证书库（&lt;certcode&gt;.pfx）、PKCS#7 签名
 */
public class CryptoProvider {

	private static final CryptoProvider instance = new CryptoProvider();

	private static final String OID_SHA1_RSA = "1.2.840.113549.1.1.5";
	private static final String OID_SHA256_RSA = "1.2.840.113549.1.1.11";
	private static final String OID_SHA1 = "1.3.14.3.2.26";
	private static final String OID_RSA = "1.2.840.113549.1.1.1";

	private Context context;
	private String certcode;
	private String algorithm = "RSA";
	private int keySize = 1024;
	private KeyPairGenerator generator;
	/** Kept from the PKCS#10 request until its certificate is imported. */
	private KeyPair keyPair;
	private PrivateKey privateKey;
	private Certificate[] chain;

	private CryptoProvider() {
	}

	public static CryptoProvider getInstance() {
		return instance;
	}

	/** Clears the loaded key and certificates; a generated key pair stays for its import. */
	public void reset() {
		generator = null;
		privateKey = null;
		chain = null;
	}

	/** Names the key store the next key and request belong to. */
	public void loadKeyStore(Context ctx, String certcode) {
		this.context = ctx;
		this.certcode = certcode;
	}

	/** An unknown provider throws; generateKeyPair then uses any provider of the algorithm. */
	public void initKeyGenerator(String provider, String algorithm, int keySize)
			throws NoSuchProviderException, NoSuchAlgorithmException {
		this.algorithm = algorithm;
		this.keySize = keySize;
		generator = KeyPairGenerator.getInstance(algorithm, provider);
		generator.initialize(keySize);
	}

	public void generateKeyPair() throws NoSuchAlgorithmException {
		if (generator == null) {
			generator = KeyPairGenerator.getInstance(algorithm);
			generator.initialize(keySize);
		}
		keyPair = generator.generateKeyPair();
	}

	private static byte[] bitString(byte[] value) {
		return DerUtil.wrapTlv(3, DerUtil.concat(new byte[] { 0 }, value));
	}

	/** A PKCS#10 request for CN=&lt;certcode&gt;, signed with the given algorithm, in base64. */
	public String createRequest(String signatureAlgorithm)
			throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
		DerEncoder der = new DerEncoder();
		byte[] info = DerUtil.concat(new byte[] { 0x02, 0x01, 0x00 }, der.encodeName("CN=" + certcode));
		info = DerUtil.concat(info, keyPair.getPublic().getEncoded());
		info = DerUtil.wrapTlv(0x30, DerUtil.concat(info, new byte[] { (byte) 0xA0, 0x00 }));
		Signature signature = Signature.getInstance(signatureAlgorithm);
		signature.initSign(keyPair.getPrivate());
		signature.update(info);
		String oid = signatureAlgorithm.contains("256") ? OID_SHA256_RSA : OID_SHA1_RSA;
		byte[] request = DerUtil.concat(DerUtil.concat(info, der.encodeAlgorithm(oid)), bitString(signature.sign()));
		return Base64Codec.encodeBase64(DerUtil.wrapTlv(0x30, request));
	}

	/** Loads the first key entry of &lt;certcode&gt;.pfx opened with the pin. */
	public void loadPrivateKey(Context ctx, String certcode, String pin) throws Exception {
		KeyStore ks = KeyStore.getInstance("pkcs12");
		FileInputStream in = ctx.openFileInput(certcode + ".pfx");
		try {
			ks.load(in, pin.toCharArray());
		} finally {
			in.close();
		}
		Enumeration<String> aliases = ks.aliases();
		while (aliases.hasMoreElements()) {
			String alias = aliases.nextElement();
			if (ks.isKeyEntry(alias)) {
				privateKey = (PrivateKey) ks.getKey(alias, pin.toCharArray());
				chain = ks.getCertificateChain(alias);
				return;
			}
		}
		throw new KeyStoreException("证书库中没有私钥");
	}

	/** PKCS#7 SignedData (SHA1 with RSA) of the data, holding the data itself when attached. */
	public String signData(byte[] data, boolean attached) throws Exception {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(privateKey);
		signature.update(data);
		X509Certificate cert = (X509Certificate) chain[0];
		com.jalvirex.mobile.account.cert2.CertificateInfo info = new com.jalvirex.mobile.account.cert2.CertificateInfo();
		info.setSubjectDn(OID_SHA1);
		info.setSignature(attached ? data : null);
		info.setCertificateChain(chain);
		info.setIssuerEncoded(cert.getIssuerX500Principal().getEncoded());
		info.setSerialNumber(cert.getSerialNumber());
		info.setAlgorithmOid(OID_RSA);
		info.setPublicKey(signature.sign());
		return Base64Codec.encodeBase64(new TbsCertificateEncoder(info).encode());
	}

	private static Certificate toCertificate(String base64) throws ParseException {
		try {
			return CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(Base64Codec.decodeBase64(base64)));
		} catch (Exception e) {
			throw new ParseException("证书内容无法解析：" + e.getMessage());
		}
	}

	public void parseCertificate(String certificate) throws ParseException {
		chain = new Certificate[] { toCertificate(certificate) };
	}

	/** The certificate followed by its issuer's certificate. */
	public void parseCertificateWithKey(String certificate, String issuer) throws ParseException {
		chain = new Certificate[] { toCertificate(certificate), toCertificate(issuer) };
	}

	/** Stores the generated private key with the parsed certificates as &lt;certcode&gt;.pfx. */
	public void saveKeyStore(Context ctx, String certcode, String password)
			throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
		if (keyPair == null) {
			throw new KeyStoreException("没有与证书对应的私钥，请先生成证书请求");
		}
		KeyStore ks = KeyStore.getInstance("pkcs12");
		ks.load(null, null);
		ks.setKeyEntry(certcode, keyPair.getPrivate(), password.toCharArray(), chain);
		FileOutputStream out = ctx.openFileOutput(certcode + ".pfx", Context.MODE_PRIVATE);
		try {
			ks.store(out, password.toCharArray());
		} finally {
			out.close();
		}
	}
}
