package com.jalvirex.mobile.account;

import android.util.Base64;

import com.jalvirex.mobile.account.cert2.DerEncoder;
import com.jalvirex.mobile.account.cert2.DerUtil;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

/** A test certificate authority: issues X.509 certificates for PKCS#10 requests. */
public final class TestCa {

    private static final String SHA1_RSA = "1.2.840.113549.1.1.5";
    private final KeyPair caKeys;
    private final String caName = "CN=Test CA";
    private final byte[] caCertificate;

    public TestCa() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        caKeys = generator.generateKeyPair();
        caCertificate = issue(caName, caKeys.getPublic().getEncoded(), BigInteger.ONE);
    }

    public String caCertificateBase64() {
        return Base64.encodeToString(caCertificate, Base64.NO_WRAP);
    }

    public PublicKey caPublicKey() {
        return caKeys.getPublic();
    }

    /** Length of the DER header at offset: {header length, content length}. */
    private static int[] header(byte[] der, int offset) {
        int first = der[offset + 1] & 0xff;
        if (first < 0x80) {
            return new int[] { 2, first };
        }
        int n = first & 0x7f;
        int length = 0;
        for (int i = 0; i < n; i++) {
            length = (length << 8) | (der[offset + 2 + i] & 0xff);
        }
        return new int[] { 2 + n, length };
    }

    /** Issues a certificate for the subject and public key of a base64 PKCS#10 request. */
    public String issue(String pkcs10Base64) throws Exception {
        byte[] csr = Base64.decode(pkcs10Base64, Base64.DEFAULT);
        int info = header(csr, 0)[0];
        int pos = info + header(csr, info)[0];
        int[] h = header(csr, pos);
        pos += h[0] + h[1]; // version
        h = header(csr, pos);
        byte[] subject = Arrays.copyOfRange(csr, pos, pos + h[0] + h[1]);
        pos += h[0] + h[1];
        h = header(csr, pos);
        byte[] spki = Arrays.copyOfRange(csr, pos, pos + h[0] + h[1]);
        String subjectDn = new javax.security.auth.x500.X500Principal(subject).getName();
        return Base64.encodeToString(issue(subjectDn, spki, BigInteger.valueOf(System.nanoTime())), Base64.NO_WRAP);
    }

    private byte[] issue(String subjectDn, byte[] spki, BigInteger serial) throws Exception {
        DerEncoder der = new DerEncoder();
        SimpleDateFormat utc = new SimpleDateFormat("yyMMddHHmmss'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        byte[] validity = DerUtil.wrapTlv(0x30, DerUtil.concat(
                DerUtil.wrapTlv(0x17, utc.format(new Date(now - 86400000L)).getBytes("US-ASCII")),
                DerUtil.wrapTlv(0x17, utc.format(new Date(now + 365 * 86400000L)).getBytes("US-ASCII"))));
        byte[] tbs = DerUtil.wrapTlv(0xA0, new byte[] { 0x02, 0x01, 0x02 });
        tbs = DerUtil.concat(tbs, DerUtil.wrapTlv(0x02, serial.toByteArray()));
        tbs = DerUtil.concat(tbs, der.encodeAlgorithm(SHA1_RSA));
        tbs = DerUtil.concat(tbs, der.encodeName(caName));
        tbs = DerUtil.concat(tbs, validity);
        tbs = DerUtil.concat(tbs, der.encodeName(subjectDn));
        tbs = DerUtil.wrapTlv(0x30, DerUtil.concat(tbs, spki));
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(caKeys.getPrivate());
        signature.update(tbs);
        byte[] bits = DerUtil.wrapTlv(0x03, DerUtil.concat(new byte[] { 0 }, signature.sign()));
        return DerUtil.wrapTlv(0x30, DerUtil.concat(DerUtil.concat(tbs, der.encodeAlgorithm(SHA1_RSA)), bits));
    }
}
