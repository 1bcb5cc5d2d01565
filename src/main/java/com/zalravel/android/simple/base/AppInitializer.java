package com.zalravel.android.simple.base;

import android.app.Application;
import android.content.Context;

import com.zalravel.android.simple.app.AppConfig;

/**
 * Started by MainApplication.onCreate: stores the application and builds the shared AppConfig
 * (with AppConfig.config, the edition's configuration) before the first activity reads it.
 */
public class AppInitializer {
	private static AppInitializer instance;

	private AppInitializer() {
	}

	public static synchronized AppInitializer getInstance() {
		if (instance == null) {
			instance = new AppInitializer();
		}
		return instance;
	}

	public void init(Context context) {
		if (AppConfig.getApplication() == null) {
			AppConfig.setApplication((Application) context.getApplicationContext());
		}
		AppConfig.getInstance().init();
	}
}
