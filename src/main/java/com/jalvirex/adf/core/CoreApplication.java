package com.jalvirex.adf.core;

import android.app.Activity;
import android.app.Application;

import com.jalvirex.adf.config.LicenseConfig;

/**
 * ADF 应用基类：加载配置，持有任务上下文与当前界面
 */
public class CoreApplication extends Application {

    private AppContext appContext = null;

    private Activity currentActivity = null;

    @Override
    public void onCreate() {
        super.onCreate();
        LicenseConfig.init(this);
        appContext = new AppContext(this);
    }

    public AppContext getAppContext() {
        return appContext;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }
}
