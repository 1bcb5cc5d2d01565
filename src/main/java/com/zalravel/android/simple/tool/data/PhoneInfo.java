/*
 * Process-wide holder of device details read from TelephonyManager and Build, plus summary strings
 * built from them for requests. getInstance keeps one instance and the first context it is given.
 * The getters load details on demand through loadDeviceInfo and build each summary string once, so
 * later calls return the first result whatever arguments they pass. fillRequest copies the current
 * fields into an HttpRequest without loading anything, so it carries only values that a getter
 * loaded earlier.
 */
package com.zalravel.android.simple.tool.data;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.store.HttpRequest;

import com.zalravel.android.simple.app.AppUtil;

/**
 * 手机信息综合类，包含手机上网方式及所有手机硬件信息
 */
public class PhoneInfo {
    /**
     * Set by the first getInstance call that finds it unset; peekInstance never sets it, so if
     * only peekInstance has run, loadDeviceInfo throws on the null context inside its outer try
     * and every field stays empty.
     */
    private static Context appContext;
    private static PhoneInfo instance;
    private String connectionType = "";
    private String imei = "";
    private String imsi = "";
    private String ip = "";
    private String mac = "";
    private String mobileInfo = "";
    private String mobileInfoWithIp = "";
    private String model = "";
    private String osVersion = "";
    private String phoneNumber= "";
    private String shortInfo = "";
    private String summaryInfo = "";

    public static synchronized PhoneInfo getInstance(Context context) {
        synchronized (PhoneInfo.class) {
            if (instance == null) {
                instance = new PhoneInfo();
            }

            if (appContext == null) {
                appContext = context;
            }

            return instance;
        }
    }

    public static synchronized PhoneInfo peekInstance() {
        synchronized (PhoneInfo.class) {
            if (instance == null) {
                instance = new PhoneInfo();
            }
            return instance;
        }
    }

    /**
     * Always returns null; its effect is filling imsi, imei, model, osVersion and phoneNumber.
     * Each read has its own try, so one failure, such as a missing permission, leaves that field
     * as it was while the rest still load. When no telephony service comes back it returns before
     * reading Build, so osVersion stays empty and each getter below retries the load on every
     * call.
     */
    private String loadDeviceInfo() {
        try {
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return null;
            }
            // 获取手机IMSI号
            try {
                imsi = tm.getSubscriberId();
            } catch (Exception e) {
            }
            // 获取手机IMEI号
            try {
                imei = tm.getDeviceId();
            } catch (Exception e) {
            }
            // 获取手机型号
            try {
                this.model = Build.MODEL;
            } catch (Exception e) {
            }
            // 获取Android版本
            try {
                this.osVersion = Build.VERSION.RELEASE;
            } catch (Exception e) {
            }
            // 获取手机号
            try {
                phoneNumber = tm.getLine1Number();
            } catch (Exception e) {
            }
            return null;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 获取IMEI号
     */
    public String getImei() {
        if (AppUtil.isEmpty(imei)) {
            loadDeviceInfo();
        }
        return imei;
    }

    /**
     * The connectionType parameter hides the field of the same name. The text is built on the
     * first call and cached in mobileInfo, so IP and connectionType passed on later calls are
     * ignored; any exception yields an empty string.
     */
    public String getMobileInfo(String IP, String connectionType) {
        String strInfo = "";
        try {
            if (AppUtil.isEmpty(this.osVersion)) {
                loadDeviceInfo();
            }

            if (AppUtil.isEmpty(this.mobileInfo)) {
                this.mobileInfo = "mobilekind:android,imei:" + imei + ",imsi:" + imsi + ",phonekind:" + model + ",phoneve:" + this.osVersion + ",ipadd:"
                        + ip + ",phonemac:" + mac + ",connectiontype:" + connectionType + ",IP=" + IP + "," + ip + "," + mac;
            }
            strInfo = this.mobileInfo;

        } catch (Exception e) {
        }
        return strInfo;
    }

    /**
     * 设置上网方式
     */
    public void setConnectionType(int networkType) {
        // 3 gives WIFI, 1 or 2 gives 3G/4G; any other value leaves the previous type, which starts
        // empty.
        if (networkType == 3) {
            this.connectionType = "WIFI";
        } else if (networkType == 1 || networkType == 2) {
            this.connectionType = "3G/4G";
        }
    }

    public void fillRequest(HttpRequest request) {
        // Example: osVersion "13" is sent as mobilekind "android 13".
        request.addParam("mobilekind", "android " + osVersion);
        request.addParam("imei", imei);
        request.addParam("imsi", imsi);
        request.addParam("phonekind", model);
        request.addParam("ipadd", ip);
        request.addParam("phonemac", mac);
        request.addParam("connectiontype", connectionType);
    }

    public String getMobileInfoShort(String ip, String connType) {
        String mobileInfo = "";
        try {
            if (AppUtil.isEmpty(this.osVersion)) {
                loadDeviceInfo();
            }
            // Cached apart from getMobileInfo; ipadd takes the ip field while IP= takes the ip
            // parameter, and the text ends with a comma.
            if (AppUtil.isEmpty(this.mobileInfoWithIp)) {
                this.mobileInfoWithIp = "mobilekind:android,imei:" + imei + ",imsi:" + imsi + ",phonekind:" + model + ",phoneve:" + this.osVersion + ",ipadd:"
                        + this.ip + ",phonemac:" + mac + ",connectiontype:" + connType + ",IP=" + ip + ",";
            }

            mobileInfo = this.mobileInfoWithIp;

        } catch (Exception err) {
        }
        return mobileInfo;
    }

    public String getImeiImsi() {
        String strInfo = "";
        try {
            if (AppUtil.isEmpty(imei)) {
                loadDeviceInfo();
            }

            if (AppUtil.isEmpty(this.shortInfo)) {
                // Example: imei "A" and imsi "B" give "imei=A#3imsi=B#3"; built once, so later
                // changes to either field are not reflected.
                this.shortInfo = "imei=" + imei + "#3imsi=" + imsi + "#3";
            }

            strInfo = this.shortInfo;

        } catch (Exception err) {
        }
        return strInfo;
    }

    public String getSummary(String ip, String connType) {
        String strInfo = "";
        try {
            if (AppUtil.isEmpty(this.osVersion)) {
                loadDeviceInfo();
            }
            if (AppUtil.isEmpty(this.summaryInfo)) {
                // Comma-separated, with model and OS version joined by "|" and a fixed tag at the
                // end; cached after the first call like the other summaries.
                this.summaryInfo = "Android," + model + "|" + this.osVersion + "," + ip + "," + connType + "," + imei + ",[20161101]001";
            }
            strInfo = this.summaryInfo;
        } catch (Exception err) {
        }
        return strInfo;
    }
}
