/*
 * Application entry point that keeps a static instance and runs AppInitializer with the
 * application context after the core setup.
 */
package com.zalravel.android.simple.app;

import com.jalvirex.adf.core.CoreApplication;
import com.zalravel.android.simple.base.AppInitializer;

public class MainApplication extends CoreApplication {

    /**
     * 本类实例
     */
    private static MainApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        AppInitializer.getInstance().init(this.getApplicationContext());
    }
}
