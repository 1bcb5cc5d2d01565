package com.zalravel.android.simple.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.MenuConfig;
import com.zalravel.android.simple.base.PageConfig;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.SysConfig;
import com.zalravel.android.simple.base.ToolbarConfig;
import com.zalravel.android.simple.net.LocalWebServer;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.view.LayoutHook;

public class AppConfig2 {
	public PageConfig pageConfig = null;
	public MenuConfig menuConfig = null;
	public ToolbarConfig toolbarConfig = null;

	ConfigProvider configProvider = null;
	private SysConfig sysConfig = null;
	private LayoutHook toolConfig = null;

	public final boolean isLandscape;
	public int screenMode;
	public int layoutMode;
	public final int colorScheme;
	private String uiName;

	public final boolean supportsPortrait;

	public final boolean trackingEnabled;
	public final int pageFlags;
	public boolean zoomEnabled;
	public final int headerFlags;
	public final int footerFlags;

	public final int tabFlags;
	public final int menuFlags;
	public final boolean listEnabled;
	public boolean gridEnabled;
	public final boolean searchEnabled;
	public final int maxCount;

	public AppConfig2() {
		byte[] gotbytes = AppConfig.readAssetBytes(AppConfig.getApplication(), "tzt_Tztfrom.ini");
		String sourcefile = new String(gotbytes);
		String filepath = "";
		try {
			// the UI config class is chosen by the "uiname" entry of the ini file
			filepath = ResourceUtil.getRootPackage() + ".android.simple.config."
					+ AppConfig.findConfigValue(sourcefile, "uiname", true)
					+ ".Config";
			Log.e("configfile", "Config.filename" + sourcefile);
			Log.e("configfile", "Config.filepath" + filepath);
			Class<?> cls = Class.forName(filepath);
			configProvider = (ConfigProvider) cls.newInstance();
			sysConfig = (SysConfig) cls.newInstance();
			toolConfig = (LayoutHook) cls.newInstance();
		} catch (Exception e) {
			Logger.log("configfile", "Config.filename" + sourcefile);
			Logger.log("configfile", "Config.filepath" + filepath);
			Logger.log("error", Logger.getStackTrace(e));
			Intent intent = new Intent(AppConfig.activity,
					tztRestartActivity.class);
			intent.putExtra("restarttype", "uncaughtexception");
			AppConfig.activity.startActivity(intent);
		}
		pageConfig = configProvider.getPageConfig();
		menuConfig = configProvider.getMenuConfig();
		toolbarConfig = configProvider.getToolbarConfig();

		isLandscape = configProvider.isLandscape();
		screenMode = configProvider.getScreenMode();
		layoutMode = configProvider.getLayoutMode();
		colorScheme = configProvider.getColorScheme();
		uiName = configProvider.getUiName();

		supportsPortrait = configProvider.supportsPortrait();
		trackingEnabled = configProvider.isTrackingEnabled();
		pageFlags = configProvider.getPageFlags();
		zoomEnabled = configProvider.isZoomEnabled();
		headerFlags = configProvider.getHeaderFlags();
		footerFlags = configProvider.getFooterFlags();

		tabFlags = configProvider.getTabFlags();
		menuFlags = configProvider.getMenuFlags();
		listEnabled = configProvider.isListEnabled();
		gridEnabled = configProvider.isGridEnabled();
		searchEnabled = configProvider.isSearchEnabled();
		maxCount = configProvider.getMaxCount();
	}

	public View createView(Activity context, View parent, int id, Rect2 rect,
			boolean hidden, boolean pageOwned) {
		return configProvider.createView(context, parent, id, rect, hidden, pageOwned);
	}

	public String getUiName() {
		return uiName;
	}

	public boolean hasFlag(int flag) {
		return configProvider.hasFlag(flag);
	}

	public boolean checkAction(int msgType, int msgAction, LinkRequest link) {
		return configProvider.checkAction(msgType, msgAction, link);
	}

	public boolean checkOption(int msgType, int msgAction, boolean silent) {
		return configProvider.checkOption(msgType, msgAction, silent);
	}

	public boolean checkRequest(Network.HttpRequest req) {
		return configProvider.checkRequest(req);
	}

	public boolean dispatchData(LocalWebServer webserver, byte[] data,
			String type, String urlParams, String bodyParams) {
		return configProvider.dispatchData(webserver, data, type, urlParams, bodyParams);
	}

	public View createOverlayView(Activity context, View parent, int id,
			Rect2 rect, boolean hidden, boolean pageOwned) {
		return configProvider.createOverlayView(context, parent, id, rect, hidden, pageOwned);
	}

	public boolean isSwitchOn(int id) {
		return configProvider.isSwitchOn(id);
	}

	public boolean isSplitMode() {
		return configProvider.isSplitMode();
	}

	public boolean isMultiWindow() {
		return configProvider.isMultiWindow();
	}

	public boolean isCacheOn(int id) {
		return configProvider.isCacheOn(id);
	}

	public boolean isSupported() {
		return true;
	}

	public boolean isOptionOn(int id) {
		return configProvider.isOptionOn(id);
	}

	public boolean hasHeaderFlag() {
		return (configProvider.getDisplayFlags() & 0x10) == 16;
	}

	public boolean isStrictMode(int mode) {
		return configProvider.isStrictMode(mode);
	}

	public boolean hasPageFlag() {
		return (configProvider.getDisplayFlags() & 0x100) == 256;
	}

	public boolean hasMenuFlag1() {
		return (configProvider.getMenuDisplayFlags() & 1) == 1;
	}

	public boolean hasMenuFlag16() {
		return (configProvider.getMenuDisplayFlags() & 0x10) == 16;
	}

	public boolean hasMenuFlag256() {
		return (configProvider.getMenuDisplayFlags() & 0x100) == 256;
	}

	public boolean hasMenuFlag4096() {
		return (configProvider.getMenuDisplayFlags() & 0x1000) == 4096;
	}

	public boolean supportsNewApi() {
		if (Build.VERSION.SDK_INT > 13) {
			return configProvider.supportsNewApi();
		} else {
			return false;
		}
	}

	public boolean isTrackingOn() {
		return configProvider.isTrackingOn();
	}

	public boolean shouldShowList() {
		return configProvider.shouldShowList();
	}

	public com.zalravel.android.simple.base.SysConfig getSysConfig() {
		return sysConfig;
	}

	public LayoutHook getToolConfig() {
		return toolConfig;
	}

	public boolean isGridOn() {
		return configProvider.isGridOn();
	}

}
