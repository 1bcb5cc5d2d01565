package com.jalvirex.mobile.account.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.jalvirex.adf.config.LicenseConfig;
import com.jalvirex.mobile.account.tools.NetworkUtils;
import com.mellafen.mobile.account.update.TimedUrl;

/**
 * 开户模块的全局状态
 */
public class GpkhApplication {

    private static final GpkhApplication instance = new GpkhApplication();

    /** True from the splash until the home page opens; LoadingActivity waits on it. */
    public static boolean started = false;

    public static boolean networkAvailable = false;

    /** Version info of the web package in files/www. */
    public static TimedUrl versionInfo = new TimedUrl();

    public static String filesDir = "";

    /** Path parts of the update address: <UPDATE_FILE_ADDRESS><channelType>/<openAccountChannel>/www/info.xml */
    public static String channelType = "";

    public static String openAccountChannel = "";

    private GpkhApplication() {
    }

    public static GpkhApplication getInstance() {
        return instance;
    }

    public void init(Context context) {
        LicenseConfig.init(context.getApplicationContext());
        filesDir = context.getFilesDir().getPath();
        networkAvailable = NetworkUtils.isNetworkAvailable(context);
        channelType = LicenseConfig.getValue("system", "CHANNEL_TYPE");
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get("CHANNEL");
            openAccountChannel = channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            openAccountChannel = "";
        }
    }
}
