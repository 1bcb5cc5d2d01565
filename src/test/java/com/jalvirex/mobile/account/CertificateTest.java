package com.jalvirex.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.view.ViewGroup;

import com.jalvirex.mobile.account.activitys.HomeActivity;
import com.jalvirex.mobile.account.base.GpkhApplication;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.api.PluginManager;
import org.apache.cordova.api.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.io.ByteArrayInputStream;
import java.util.Arrays;

/**
 * The page creates a key and PKCS#10 request, imports the issued certificate, finds it,
 * and signs an agreement with it (PKCS#7 with the text attached).
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateTest {

    private PluginManager bridge;

    private JSONObject call(String service, String args) throws Exception {
        PluginResult result = bridge.execute(service, "", service, args).getResult();
        assertEquals(result.getMessage(), PluginResult.Status.OK, result.getStatus());
        return result.getMessage().startsWith("{") ? new JSONObject(result.getMessage()) : new JSONObject();
    }

    @Test
    public void createsImportsChecksAndSigns() throws Exception {
        GpkhApplication.getInstance().init(RuntimeEnvironment.getApplication());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        CordovaWebView webView = (CordovaWebView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        bridge = (PluginManager) shadowOf(webView).getJavascriptInterface("_cordovaNative");

        String pkcs10 = call("CreateKey", "[{\"rodam\":\"r1\",\"key\":\"k1\",\"userId\":\"88001_zd\"}]").getString("pkcs10");
        TestCa ca = new TestCa();
        String certificate = ca.issue(pkcs10);
        assertEquals("", call("FileIsExists", "[{\"userId\":\"88001\",\"mediaid\":\"certificate\",\"type\":\"zd\"}]").getString("mediaId"));
        call("InitZs", "[{\"userId\":\"88001\",\"content\":\"" + certificate + "\",\"type\":\"zd\"}]");
        assertEquals("true", call("IsCertExist", "[{\"userId\":\"88001\",\"type\":\"zd\",\"pwd\":\"1\"}]").getString("isExist"));
        assertEquals("certificate", call("FileIsExists", "[{\"userId\":\"88001\",\"mediaid\":\"certificate\",\"type\":\"zd\"}]").getString("mediaId"));

        JSONObject signed = call("Sign", "[{\"medid\":\"A01\",\"content\":\"I agree\",\"userId\":\"88001\",\"type\":\"zd\"}]");
        byte[] pkcs7 = Base64.decode(signed.getString("ciphertext"), Base64.DEFAULT);
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.decode(certificate, Base64.DEFAULT)));
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(cert.getPublicKey());
        verifier.update("I agree".getBytes());
        assertTrue(verifier.verify(Arrays.copyOfRange(pkcs7, pkcs7.length - 128, pkcs7.length)));
        assertTrue(new String(pkcs7, "ISO-8859-1").contains("I agree"));
        cert.verify(ca.caPublicKey());
    }
}
