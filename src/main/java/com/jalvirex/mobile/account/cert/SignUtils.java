/*
 * Reads and manages certificate key files kept in app storage under a certcode: readCertificate
 * loads the PKCS#12 file itself, while key generation, signing and import go through one
 * CryptoProvider shared by the single instance, which is why generation and signing reset it
 * first.
 */
package com.jalvirex.mobile.account.cert;

import android.content.Context;

import com.jalvirex.mobile.account.cert.crypto.Base64Codec;
import com.jalvirex.mobile.account.cert.error.ParseException;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

public class SignUtils {

	private static final SignUtils instance = new SignUtils();
	private boolean initialized = false;
	private CryptoProvider provider = CryptoProvider.getInstance();

	private SignUtils(){
	}
	
	/**
	 * Returns the one instance for any arguments; no key store is loaded here.
	 */
	public  static SignUtils getInstance(Context ctx, String certcode) {
		return instance;
	}

	public void initKeyStore(Context ctx, String certcode) {
		provider.loadKeyStore(ctx, certcode);
	}
	
	// Reads the first key entry's certificate from the "<certcode>.pfx" file; null when none is found
	public CertificateInfo readCertificate(Context ctx,String certcode,String pin){
		CertificateInfo info=new CertificateInfo();
		X509Certificate cert = null;
		try{
			KeyStore ks = KeyStore.getInstance("pkcs12");
			// A wrong pin, a null pin or a missing file throws here and ends in the catch, leaving
			// cert null.
			ks.load(ctx.openFileInput(certcode+".pfx"),pin.toCharArray());
			Enumeration<String> ens = ks.aliases();
			String alias = "";
			// Takes the first alias that holds a key entry; certificate-only entries are skipped,
			// and with no key entry the method returns null.
			while (ens.hasMoreElements()) {
				alias = (String) ens.nextElement();
				if (ks.isKeyEntry(alias)) {
					cert = (X509Certificate)ks.getCertificate(alias);
					break;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		if(cert==null){
			info=null;
		}else{
			try{
				// Line breaks from the encoder are removed so the value is one line; the other
				// fields are still filled if this step fails.
				info.setCertificateBase64(Base64Codec.encodeBase64(cert.getEncoded()).replace("\n", ""));
			}catch(Exception e){
				e.printStackTrace();
				info.setCertificateBase64("");
			}
			info.setSubjectDn(cert.getSubjectDN().getName());
			info.setIssuerDn(cert.getIssuerDN().getName());
			info.setNotAfter(cert.getNotAfter());
			info.setNotBefore(cert.getNotBefore());
			info.setSerialNumber(cert.getSerialNumber().toString());
			info.setSignatureAlgorithm(cert.getSigAlgName());
			info.setVersion(String.valueOf(cert.getVersion()));
		}
		return info;
	}
	/**
	 * Resets the provider, loads the key store for certcode, prepares RSA key generation with the
	 * BC provider and iteration, makes a key pair and returns the request built with password; an
	 * empty string means key-pair generation failed.
	 */
	public String generateSignature(Context ctx,String certcode,String password ,int iteration) throws InvalidKeyException,NoSuchAlgorithmException,NoSuchProviderException,SignatureException{
		provider.reset();
		initKeyStore(ctx, certcode);
		try {
			provider.initKeyGenerator("BC", "RSA", iteration);
		} catch (NoSuchProviderException e1) {
			// A setup failure is only printed; generateKeyPair still runs and decides the outcome.
			e1.printStackTrace();
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		try {
			provider.generateKeyPair();
		} catch (Exception e1) {
			e1.printStackTrace();
			return "";
		}
		return provider.createRequest(password);
	}
	
	public String signAttached(Context ctx,String certcode,byte[] data,String pin) throws Exception{
		try{
			provider.reset();
			provider.loadPrivateKey(ctx, certcode, pin);
			return provider.signData(data,true);
		}catch(Exception e){
			// Any failure becomes a plain Exception that keeps only the original message.
			throw new Exception("attachedSign签名失败，出错信息："+e.getMessage());
		}
	}
	public void importCertificate(Context ctx,String certcode,String certificate,String password) 
		throws ParseException,IOException,KeyStoreException, NoSuchAlgorithmException, CertificateException{
		// Parsing comes first, and saving happens only if parsing does not throw.
		provider.parseCertificate(certificate);
		provider.saveKeyStore(ctx, certcode, password);
	}
	
	public void importCertificateWithKey(Context ctx,String certcode,String certificate,String password,String key) 
			throws ParseException,IOException,KeyStoreException, NoSuchAlgorithmException, CertificateException {
			provider.parseCertificateWithKey(certificate, key);
			provider.saveKeyStore(ctx, certcode, password);
	}
}
