/*
 * A WebView that configures itself on construction: both constructors run initSettings, which
 * installs the logging and chrome clients, enables JavaScript, DOM storage, app cache and database
 * storage in private app directories, and registers the script interfaces listed in the
 * configuration.
 */
package com.jalvirex.adf.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.jalvirex.adf.config.LicenseConfig;
import com.jalvirex.adf.util.ReflectionFactory;
import com.jalvirex.adf.util.SdCardUtils;

import java.util.HashMap;

public class WebView extends android.webkit.WebView {
	@SuppressWarnings("deprecation")
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSettings();
	}

	public WebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSettings();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	private void initSettings(){
		// Clients are set before anything else, so error, alert and confirm handling is in place
		// before any page can load.
		setWebViewClient(new LoggingWebViewClient());
		setWebChromeClient(new ChromeClient(getContext()));
		WebSettings webSettings = getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDomStorageEnabled(true);
		
		webSettings.setAppCacheEnabled(true);
		// Cache and database paths come from the application context, so every instance of this
		// view shares them.
		webSettings.setAppCachePath(getContext().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
		webSettings.setAppCacheMaxSize(1024*1024*5);
		
		webSettings.setDatabaseEnabled(true);
		webSettings.setDatabasePath(getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
		loadScriptInterfaces();
		webSettings.setAllowFileAccess(true);
	}
	// Registers every configured "scriptinterface" entry (JS name -> class name) as a JavaScript interface
	private void loadScriptInterfaces(){
		HashMap<String,String> interfaces=LicenseConfig.getConfigMap("scriptinterface");
		if(SdCardUtils.isNotEmpty(interfaces))
		for(String name:interfaces.keySet()){
			String cls=interfaces.get(name);
			Object instance=ReflectionFactory.createInstance(cls);
			// WebViewAware objects receive this view before registration, so they already hold it
			// when JavaScript first calls them; a null instance fails instanceof and skips attach.
			if(instance instanceof WebViewAware){
				((WebViewAware)instance).attach(this);
			}
			addJavascriptInterface(instance, name);
		}
	}
}
