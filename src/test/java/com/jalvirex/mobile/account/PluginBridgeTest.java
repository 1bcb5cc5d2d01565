package com.jalvirex.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.jalvirex.adf.config.LicenseConfig;
import com.jalvirex.mobile.account.activitys.HomeActivity;
import com.jalvirex.mobile.account.activitys.assist.CameraActivity;
import com.jalvirex.mobile.account.base.GpkhApplication;
import com.jalvirex.stub.AccountStandInServer;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.PluginManager;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Each plugin called through the bridge by its service name (res/xml/config.xml).
 * CreateKey, InitZs and Sign are called in CertificateTest, ImportCertWithPwd in the IsCertExist case,
 * Carmera in PhotoUploadTest, VideoWitness in VideoWitnessTest, WebView in WebViewActivityTest.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PluginBridgeTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> services() {
        String[] names = { "Calendar", "CallPhone", "ChangeDialogInfo", "ClearZs", "CloseApp", "FileIsExists",
                "FileWriteRead", "GetChannel", "GetIpMac", "GetLocation", "GetNetworkStatus", "GetOsVersion",
                "GetPhoneNo", "GoToWeiXin", "ImportCert", "Interface", "IsCertExist", "IsInternetConnected",
                "IsNetAvailable", "Logic", "PwdDes", "SMSReceiver", "SharePrefence", "ShowOrHideKeyboard",
                "SoftKeyBoard", "SpeedServer", "State", "ThirdIntegration", "Toast", "UpdateManager", "UploadBank",
                "VideoDialog", "WaitDialog" };
        Object[][] params = new Object[names.length][];
        for (int i = 0; i < names.length; i++) {
            params[i] = new Object[] { names[i] };
        }
        return Arrays.asList(params);
    }

    private final String service;
    private AccountStandInServer server;
    private HomeActivity activity;
    private CordovaWebView webView;
    private PluginManager bridge;

    public PluginBridgeTest(String service) {
        this.service = service;
    }

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "server");
        root.mkdirs();
        server = AccountTestSupport.startServer(root);
        GpkhApplication.getInstance().init(RuntimeEnvironment.getApplication());
        openHome(new Intent());
    }

    private void openHome(Intent intent) {
        activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        webView = (CordovaWebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        bridge = (PluginManager) shadowOf(webView).getJavascriptInterface("_cordovaNative");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private CallbackContext call(String args) {
        CallbackContext result = bridge.execute(service, "", service + "1", args);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private static JSONObject ok(CallbackContext cb) throws Exception {
        assertEquals(cb.getResult() == null ? "no result" : cb.getResult().getMessage(),
                PluginResult.Status.OK, cb.getResult().getStatus());
        String message = cb.getResult().getMessage();
        return message.startsWith("{") ? new JSONObject(message) : new JSONObject().put("text", new JSONArray("[" + message + "]").getString(0));
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String md5(String text) throws Exception {
        return md5Of(text.getBytes("UTF-8"));
    }

    static String md5Of(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    private static TestCa ca;

    /** A key made through CreateKey and its certificate issued by the test CA. */
    private String[] keyAndCertificate(String userId) throws Exception {
        if (ca == null) {
            ca = new TestCa();
        }
        CallbackContext cb = bridge.execute("CreateKey", "", "k", "[{\"rodam\":\"1\",\"key\":\"2\",\"userId\":\"" + userId + "\"}]");
        return new String[] { userId, ca.issue(ok(cb).getString("pkcs10")) };
    }

    @Test
    public void callsPluginByServiceName() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String base = server.baseUrl();
        switch (service) {
            case "Calendar": {
                assertNull(call("[{\"selector\":\"#birthday\",\"year\":\"2024\",\"month\":\"03\",\"day\":\"05\"}]").getResult());
                ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(shadowOf(webView).getLastLoadedUrl().contains("calendarCallback"));
                assertTrue(shadowOf(webView).getLastLoadedUrl().contains("2024-03-05"));
                break;
            }
            case "CallPhone": {
                ok(call("[{\"telNo\":\"95555\",\"callStatus\":\"1\"}]"));
                Intent intent = nextStarted();
                assertEquals(Intent.ACTION_DIAL, intent.getAction());
                assertEquals(Uri.parse("tel:95555"), intent.getData());
                break;
            }
            case "ChangeDialogInfo": {
                activity.showProgress("请稍候", "正在提交", false, true);
                ok(call("[\"请等待\",\"正在校验资料\"]"));
                assertEquals("正在校验资料", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
                break;
            }
            case "ClearZs": {
                String[] kc = keyAndCertificate("u5_tw");
                ok(bridge.execute("ImportCertWithPwd", "", "i", "[{\"userId\":\"u5\",\"content\":\"" + kc[1] + "\",\"type\":\"tw\",\"pwd\":\"p5\"}]"));
                ok(call("[{\"userId\":\"u5\",\"type\":\"tw\"}]"));
                assertEquals("false", ok(bridge.execute("IsCertExist", "", "c", "[{\"userId\":\"u5\",\"type\":\"tw\",\"pwd\":\"1\"}]")).getString("isExist"));
                assertFalse(new String(java.nio.file.Files.readAllBytes(new File(app.getFilesDir(), "pwd.txt").toPath())).contains("p5"));
                break;
            }
            case "CloseApp":
                ok(call("[]"));
                assertTrue(activity.isFinishing());
                break;
            case "FileIsExists": {
                File photo = new File(Environment.getExternalStorageDirectory(), "mobiletrader/1001_4.jpg");
                photo.getParentFile().mkdirs();
                photo.createNewFile();
                assertEquals("4", ok(call("[{\"userId\":\"1001\",\"mediaid\":\"4\"}]")).getString("mediaId"));
                break;
            }
            case "FileWriteRead": {
                ok(call("[{\"client_id\":\"c-77\",\"type\":\"write\",\"fileName\":\"jalvirex/client.txt\",\"metaName\":\"CHANNEL\"}]"));
                JSONObject r = ok(bridge.execute(service, "", "r", "[{\"client_id\":\"\",\"type\":\"read\",\"fileName\":\"jalvirex/client.txt\",\"metaName\":\"CHANNEL\"}]"));
                assertEquals("c-77", r.getString("client_id"));
                String fresh = "[{\"client_id\":\"\",\"type\":\"read\",\"fileName\":\"jalvirex/fresh.txt\",\"metaName\":\"CHANNEL\"}]";
                String first = ok(bridge.execute(service, "", "f", fresh)).getString("client_id");
                assertEquals(first, ok(bridge.execute(service, "", "g", fresh)).getString("client_id"));
                break;
            }
            case "GetChannel":
                assertEquals("local", ok(call("[]")).getString("channelid"));
                break;
            case "GetIpMac":
                assertTrue(ok(call("[]")).getString("text").endsWith("|127.0.0.1"));
                break;
            case "GetLocation": {
                LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
                shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
                Location location = new Location(LocationManager.GPS_PROVIDER);
                location.setLatitude(31.23);
                location.setLongitude(121.47);
                shadowOf(lm).simulateLocation(location);
                JSONObject r = ok(call("[]"));
                assertEquals(31.23, r.getDouble("latitude"), 1e-6);
                assertEquals(121.47, r.getDouble("longitude"), 1e-6);
                break;
            }
            case "GetNetworkStatus":
                assertTrue(Arrays.asList("wifi", "mobile").contains(ok(call("[]")).getString("netWorkStatus")));
                break;
            case "GetOsVersion": {
                JSONObject r = ok(call("[{\"metaKey\":\"CHANNEL\"}]"));
                assertEquals("local", r.getString("metaValue"));
                assertEquals(Build.VERSION.RELEASE, r.getString("mobileOs"));
                break;
            }
            case "GetPhoneNo":
                shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800138000");
                assertEquals("13800138000", ok(call("[]")).getString("text"));
                break;
            case "GoToWeiXin":
                // no WeChat here: the id is still copied, and the page is told that WeChat could not be opened
                assertEquals(PluginResult.Status.ERROR, call("[{\"weixinid\":\"hxkh_service\"}]").getResult().getStatus());
                assertEquals("hxkh_service", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
                break;
            case "ImportCert": {
                String[] kc = keyAndCertificate("u3");
                ok(call("[{\"userId\":\"u3\",\"content\":\"" + kc[1] + "\",\"type\":\"gm\",\"issuer\":\"" + ca.caCertificateBase64() + "\"}]"));
                KeyStore ks = KeyStore.getInstance("pkcs12");
                ks.load(new FileInputStream(new File(app.getFilesDir(), "u3.pfx")), "<cert-import-password>".toCharArray());
                assertEquals(2, ks.getCertificateChain("u3").length);
                break;
            }
            case "Interface":
                ok(call("[\"501001\",{\"mobile_tel\":\"13800138000\"}]"));
                assertTrue(server.funcLog().contains("501001"));
                break;
            case "IsCertExist": {
                assertEquals("false", ok(call("[{\"userId\":\"u6\",\"type\":\"tw\",\"pwd\":\"1\"}]")).getString("isExist"));
                String[] kc = keyAndCertificate("u6_tw");
                ok(bridge.execute("ImportCertWithPwd", "", "i", "[{\"userId\":\"u6\",\"content\":\"" + kc[1] + "\",\"type\":\"tw\",\"pwd\":\"p6\"}]"));
                assertEquals("true", ok(bridge.execute(service, "", "c", "[{\"userId\":\"u6\",\"type\":\"tw\",\"pwd\":\"1\"}]")).getString("isExist"));
                ok(bridge.execute("ImportCertWithPwd", "", "j", "[{\"userId\":\"u6\",\"content\":\"" + kc[1] + "\",\"type\":\"tw\",\"pwd\":\"p7\"}]"));
                assertEquals(PluginResult.Status.ERROR, bridge.execute("ImportCertWithPwd", "", "e", "[{\"userId\":\"u6\",\"content\":\"bad\",\"type\":\"tw\",\"pwd\":\"p8\"}]").getResult().getStatus());
                assertEquals("true", ok(bridge.execute(service, "", "d", "[{\"userId\":\"u6\",\"type\":\"tw\",\"pwd\":\"1\"}]")).getString("isExist"));
                ok(bridge.execute("ImportCertWithPwd", "", "k", "[{\"userId\":\"u6\",\"content\":\"" + kc[1] + "\",\"type\":\"tw\",\"pwd\":\"p:9\"}]"));
                assertEquals("true", ok(bridge.execute(service, "", "m", "[{\"userId\":\"u6\",\"type\":\"tw\",\"pwd\":\"1\"}]")).getString("isExist"));
                ok(bridge.execute("Sign", "", "s", "[{\"medid\":\"A01\",\"content\":\"I agree\",\"userId\":\"u6\",\"type\":\"tw\"}]"));
                break;
            }
            case "IsInternetConnected":
                assertEquals("true", ok(call("[]")).getString("available"));
                break;
            case "IsNetAvailable":
                assertEquals("true", ok(call("[]")).getString("available"));
                break;
            case "Logic": {
                JSONObject r = ok(call("[{\"rodam\":\"7\",\"key\":\"z\"}]"));
                assertEquals(md5("7z"), r.getString("code"));
                assertEquals("7", r.getString("r"));
                break;
            }
            case "PwdDes": {
                JSONObject r = ok(call("[{\"bankPwd\":\"111111\",\"tradePwd\":\"222222\",\"accountPwd\":\"333333\",\"rodam\":\"1\",\"key\":\"2\"}]"));
                Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(
                        new DESKeySpec(LicenseConfig.getValue("business", "DES_KEY").getBytes("UTF-8"))));
                String hex = r.getString("tradePwd");
                byte[] bytes = new BigInteger("10" + hex, 16).toByteArray();
                assertEquals("222222", new String(cipher.doFinal(Arrays.copyOfRange(bytes, 1, bytes.length)), "UTF-8"));
                assertEquals(md5("12"), r.getString("code"));
                break;
            }
            case "SMSReceiver":
                assertNull(call("[]").getResult());
                assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(Uri.parse("content://sms/")).size());
                break;
            case "SharePrefence":
                ok(call("[{\"states\":\"0\",\"recommendno\":\"8866\"}]"));
                assertEquals("8866", ok(bridge.execute(service, "", "r", "[{\"states\":\"1\"}]")).getString("recommendno"));
                break;
            case "ShowOrHideKeyboard": {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                ok(call("[{\"isShow\":\"1\"}]"));
                ok(call("[{\"isShow\":\"1\"}]"));
                assertTrue(shadowOf(imm).isSoftInputVisible());
                ok(call("[{\"isShow\":\"0\"}]"));
                assertFalse(shadowOf(imm).isSoftInputVisible());
                break;
            }
            case "SoftKeyBoard": {
                JSONObject r = ok(call("[{\"isShow\":\"true\",\"maxLength\":\"6\",\"oldPwd\":\"\",\"eleName\":\"pwd\"}]"));
                assertEquals((int) (220 * app.getResources().getDisplayMetrics().density + 0.5f), r.getInt("height"));
                break;
            }
            case "SpeedServer": {
                assertEquals("127.0.0.1", ok(call("[{\"urlArray\":[\"127.0.0.1\"]}]")).getJSONArray("urlArray").getString(0));
                // each host gets its time, whether or not ping answers for it (here there may be no ping at all)
                JSONObject r = ok(call("[{\"urlArray\":[\"127.0.0.1\",\"localhost\"]}]"));
                assertEquals(2, r.getJSONArray("urlArray").length());
                assertEquals(2, r.getJSONArray("timeArray").length());
                break;
            }
            case "State":
                ok(call("[{\"key\":\"step\",\"value\":{\"page\":3}}]"));
                assertEquals(3, ok(bridge.execute(service, "", "r", "[{\"key\":\"step\"}]")).getInt("page"));
                break;
            case "ThirdIntegration": {
                LicenseConfig.setValue("business", "IS_THIRD_INTEGRATION", "true");
                try {
                    openHome(new Intent().putExtra("DATA", "channel=77"));
                } finally {
                    LicenseConfig.setValue("business", "IS_THIRD_INTEGRATION", "false");
                }
                assertEquals("channel=77", ok(call("[]")).getString("data"));
                break;
            }
            case "Toast":
                ok(call("[{\"content\":\"资料已保存\",\"type\":0}]"));
                assertEquals("资料已保存", ShadowToast.getTextOfLatestToast());
                break;
            case "UpdateManager":
                assertNull(call("[{\"url\":\"" + base + "update/app.apk\",\"versionLatest\":\"5\",\"versionLowest\":\"1\",\"firstEnforcement\":\"0\"}]").getResult());
                assertEquals("检测到新版本,是否更新?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
                ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                final Dialog download = ShadowDialog.getLatestDialog();
                AccountTestSupport.idleUntil(() -> !download.isShowing(), 5000);
                assertEquals("请求超时,程序下载失败", ShadowToast.getTextOfLatestToast());
                break;
            case "UploadBank": {
                ok(call("[{\"action\":\"phone\",\"user_id\":\"1001\",\"img_type\":\"7\",\"url\":\"" + base + "upload\",\"mobile_no\":\"13800138000\"}]"));
                Intent intent = nextStarted();
                assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(8437761, intent.getIntExtra("CAMERA_TYPE", 0));
                assertEquals("银行卡", intent.getStringExtra("PHOTO_TYPE"));
                break;
            }
            case "VideoDialog": {
                assertNull(call("[{\"url\":\"file:///android_asset/webdata.zip\"}]").getResult());
                Intent intent = nextStarted();
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertTrue(activity.getContentResolver().openInputStream(intent.getData()).read() >= 0);
                // the player is another app: it gets a content URI with a read grant, not a path into this app's files
                assertEquals("content", intent.getData().getScheme());
                assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
                break;
            }
            case "WaitDialog":
                ok(call("[{\"title\":\"请稍候\",\"content\":\"正在提交\",\"isBack\":true,\"isShow\":true}]"));
                assertTrue(ShadowDialog.getLatestDialog().isShowing());
                break;
            default:
                throw new AssertionError("no case for " + service);
        }
    }
}
