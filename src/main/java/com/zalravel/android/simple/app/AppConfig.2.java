package com.zalravel.android.simple.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.PopupWindow;

import com.zalravel.android.simple.base.FileLoader;
import com.zalravel.android.simple.base.IniParser;
import com.zalravel.android.simple.base.SystemSettings;
import com.zalravel.android.simple.layout.detail.StockCode;
import com.zalravel.android.simple.layout.toolbar.TradeGridPage;
import com.zalravel.android.simple.tool.AccountInfo;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.ParamSet;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class AppConfig {

	public static AppConfig2 config;

	public static Map<String, String> accountParams = null;

	/**
	 * 当前Activity
	 */
	public static Activity activity;

	private static boolean bPackageWithProguard = true;
	public static void setEnabled(boolean bEnabled){bPackageWithProguard = bEnabled;}
	public static boolean isEnabled(){return bPackageWithProguard;}
	public static int lastErrorCode = -10000;

	/**
	 * app账户状态信息
	 */
	public static AccountInfo configStore;

	/**
	 * 全局所有账户信息
	 */
	public static Vector<AccountInfo> accountList = new Vector<AccountInfo>();

	public static Vector<StockCode> layoutList = new Vector<StockCode>();

	/**
	 * 手机号码
	 */
	public static String mobileCode = "";


	public static String checkKey = "";


	public static String password = "";

	public static boolean isLoginCheckDone = false;

	public static Map<String, String> cacheMapC;
	public static Map<String, String> cacheMapD;
	public static Map<String, String> cacheMapE;
	public static Map<String, String> accountStateMap;

	public static String hqContent = "";

	private static AppConfig instance;

	public ParamSet primaryParams;
	public ParamSet secondaryParams;
	public boolean ready;
	public String[] textArray;
	public PopupWindow popupWindow;
	public int state;
	public boolean busy = false;
	public final int firstConstant;
	public final int secondConstant;
	public final int thirdConstant;
	public int mode;
	public int level;
	public boolean primaryFlag;
	public boolean secondaryFlag;
	public int count;
	public String caption;
	public String label;
	public final String tag;
	public boolean optionFlag;
	public String note;
	public String summary;
	public String detail;
	public String prefix;
	public String suffix;
	public boolean extraFlag;
	public boolean[] featureFlags;

	/**
	 * 获取系统设置接口
	 *
	 * @return
	 */
	private static SystemSettings sharedInstance = null;

	/**
	 * Loads lazily on first use; it can still return null if the settings asset could not be read.
	 */
	public static SystemSettings getPreferences() {
		if (sharedInstance == null) {
			loadSystemSettings();
		}
		return sharedInstance;
	}

	/**
	 * 读取默认的行情菜单内容
	 *
	 * @return
	 */
	public static String loadDefaultHqMenu() {
		byte[] hqMenuContent = readAssetBytes(getApplication(),
				"tzt_defaultHqMenu.ini");
		return new String(hqMenuContent);
	}

	/**
	 * Reads the whole asset in one read sized by available(). Returns null when the asset cannot
	 * be opened or read; the error is logged, not thrown.
	 */
	public static byte[] readAssetBytes(Context context, String AssetFileName) {
		try {
			// 打开资源文件
			InputStream fis = context.getAssets().open(AssetFileName);
			if (fis != null) {
				// 得到数据的大小
				byte buf[] = new byte[fis.available()];
				// 写入到Byte类型的数据
				fis.read(buf);
				// 关闭对象，释放资源
				fis.close();
				return buf;
			} else {
				Logger.debug("", "m_pActivity is null");
			}
		} catch (Exception we) {
			Logger.log("error", Logger.getStackTrace(we));
		}
		return null;
	}

	/**
	 * 读取配置文件到全局参数
	 */
	public static boolean loadSystemSettings() {
		boolean successive = false;
		byte[] asset = readAssetBytes(getApplication(), "tzt_SystermSetting.ini");
		if (asset!=null&&asset.length > 0) {
			IniParser theINIFile = new IniParser(asset, 0, asset.length, "GBK");
			if (sharedInstance == null) {
				sharedInstance = new SystemSettings();
			}
			sharedInstance.systemSetting = theINIFile.getSection("systemsetting");
			sharedInstance.gridOrList = theINIFile.getSection("sys_gridorlist");
			sharedInstance.fundTradeMenu = theINIFile.getSection("sys_toolbar_menu_fundtrade");
			sharedInstance.otherMenu = theINIFile.getSection("sys_toolbar_menu_other");
			sharedInstance.moreMenu = theINIFile.getSection("sys_toolbar_menu_more");
			sharedInstance.rzrqTradeMenu = theINIFile.getSection("sys_toolbar_menu_rzrqtrade");
			sharedInstance.stockTradeMenu = theINIFile.getSection("sys_toolbar_menu_stocktrade");
			sharedInstance.ggqqTradeMenu = theINIFile.getSection("sys_toolbar_menu_ggqqtrade");
			sharedInstance.futuresMenu = theINIFile.getSection("sys_toolbar_menu_futures");
			sharedInstance.trendOrTech = theINIFile.getSection("sys_trendortech");
			sharedInstance.hrefUrl = theINIFile.getSection("sys_hrefurl");
			successive = true;
		}
		return successive;
	}

	public static boolean isSpecialKind() {

		return (config.pageFlags == 1600 || config.pageFlags == 1602);

	}

	public static AppConfig getInstance() {
		if (instance == null)
			instance = new AppConfig();
		return instance;
	}

	/**
	 * "FeaturesTips" is a "|" list whose "0" and "1" entries switch on featureFlags[0] and [1]. A
	 * trailing "\r\n" is stripped first so the last entry still matches. Nothing is done when the
	 * setting is empty.
	 */
	private void initSession() {

		String strAllAccount = getPreferences().getValue("FeaturesTips", 0);

		if (strAllAccount.length() != 0) {
			if (strAllAccount.endsWith("\r\n"))
				strAllAccount = strAllAccount.substring(0, strAllAccount.length() - 2);

			String[] strArrAccount = strAllAccount.split("\\|");

			for (int ik = 0; ik < strArrAccount.length; ik++) {
				if (strArrAccount[ik].equals("0"))
					featureFlags[0] = true;

				else if (strArrAccount[ik].equals("1"))
					featureFlags[1] = true;

			}

			try {

				// File 31 holds "index,value|index,value" pairs. These then overwrite
				// featureFlags, where "1" means true and anything else means false. Any parse or
				// read error is swallowed, so flags set so far stay.
				FileLoader loader = new FileLoader(31, false);
				byte[] fileBuffer = loader.readAll();
				loader.close();
				if (fileBuffer != null && fileBuffer.length > 0) {
					String strSection = new String(fileBuffer);
					if (!AppUtil.isEmpty(strSection)) {
						String[] strArrAccountType = strSection.split("\\|");
						for (int ik = 0; ik < strArrAccountType.length; ik++) {
							String[] strArrPair = strArrAccountType[ik].split("\\,");
							featureFlags[AppUtil.toInt(strArrPair[0])] = strArrPair[1].equals("1");
						}
					}
				}

			} catch (Exception e) {

			}

		}

	}

	/**
	 * Replaces only the first occurrence of pairKey; if pairKey is absent, the text comes back
	 * unchanged. For example, ("x######y", "######", "600000") gives "x600000y".
	 */
	public static String buildKeyValue(String originalValue, String pairKey, String pairValue) {
		int pos = originalValue.indexOf(pairKey);
		if (pos >= 0) {
			String temp = originalValue.substring(0, pos);
			temp += pairValue;
			temp += originalValue.substring(pos + pairKey.length(), originalValue.length());
			return temp;
		}
		return originalValue;
	}


	/**
	 * Keys are stored lowercased, so lookups are case-insensitive. Only types 0, 1, 8 and 9 are
	 * stored; other types, empty keys and unset maps are ignored without error.
	 */
	public static void putCacheValue(String key, String value, int type) {
		if (!AppUtil.isEmpty(key)) {
			switch (type) {
			case 0:

				if (cacheMapC != null) {
					cacheMapC.put(key.toLowerCase(), value);
				}

				break;
			case 1:
				if (cacheMapD != null) {
					cacheMapD.put(key.toLowerCase(), value);
				}

				break;
			case 8:
				if (cacheMapE != null) {
					cacheMapE.put(key.toLowerCase(), value);
				}

				break;
			case 9:
				if (accountStateMap != null) {
					accountStateMap.put(key.toLowerCase(), value);
				}

				break;
			}
		}
	}

	/**
	 * Returns null only for an empty key. A missing map, a missing entry or an unknown type all
	 * give "".
	 */
	public static String getCacheValue(String key, int type) {
		if (AppUtil.isEmpty(key)) {
			return null;
		}
		switch (type) {
		case 0:
			return cacheMapC == null ? "" : cacheMapC.get(key.toLowerCase()) == null ? "" : cacheMapC.get(key.toLowerCase());
		case 1:
			return cacheMapD == null ? "" : cacheMapD.get(key.toLowerCase()) == null ? "" : cacheMapD.get(key.toLowerCase());
		case 8:
			return cacheMapE == null ? "" : cacheMapE.get(key.toLowerCase()) == null ? "" : cacheMapE.get(key.toLowerCase());
		case 9:
			return accountStateMap == null ? "" : accountStateMap.get(key.toLowerCase()) == null ? "" : accountStateMap.get(key.toLowerCase());
		default:
			return "";
		}
	}

	/**
	 * @param jY_FuncID
	 *            功能号
	 * @return 返回false表示该功能对用户隐藏，反之可见
	 */
	public static boolean isFeatureVisible(int jY_FuncID, int test) {
		if (test == 1 && (jY_FuncID == PageNavigator.getDefaultPageType() || jY_FuncID == 2050 || jY_FuncID == 4020)) {
			return true;
		} else if (test == 1 && !AppUtil.isEmpty(TradeGridPage.getGridName(jY_FuncID, true))) {
			return true;
		}
		// In the special kind (pageFlags 1600/1602), quote pages are visible only when test == 1.
		if (isSpecialKind()) {
			if (isHqPage(jY_FuncID)) {
				if (test == 1)
					return true;
				else
					return false;
			} else if ((jY_FuncID > 2100 && jY_FuncID < 4000)
					|| (jY_FuncID > 4100 && jY_FuncID < 4500)
					|| (jY_FuncID >= 4100 && jY_FuncID < 10000)
					|| (isSpecialCode(jY_FuncID) && jY_FuncID != 50502 && jY_FuncID != 50524)
					) {
				return true;
			} else {
				return false;
			}
		}
		else
		{
			if ((jY_FuncID > 2100 && jY_FuncID < 4000)
					|| (jY_FuncID > 4100 && jY_FuncID < 4500)
					|| (jY_FuncID >= 4100 && jY_FuncID < 10000 && jY_FuncID != 4812)
					|| (jY_FuncID >= 4670 && jY_FuncID < 4690)
					|| isSpecialCode(jY_FuncID)
					) {
				return true;
			} else if (test == 0) {

				if (config.pageFlags == 2700 || config.pageFlags == 2702) {
					switch (jY_FuncID) {
					case 1609:
					case 1612:
					case 1614:
					case 1616:
					case 1617:
					case 1618:
					case 1619:
						return true;
					}
				} else if (config.pageFlags == 2701 || config.pageFlags == 2302) {
					switch (jY_FuncID) {
					case 10601:
					case 10602:

						return true;
					}
				} else if (config.pageFlags == 1200 || config.pageFlags == 1201) {
					switch (jY_FuncID) {
					case 1063:
					case 1064:
					case 1065:
					case 1066:
					case 1067:
					case 1071:
					case 1072:
						return true;
					}
				} else if (config.pageFlags == 1100 || config.pageFlags == 3002) {
					// && binds tighter than ||, so 2118 is visible whatever mobileCode holds.
					if (mobileCode.equals("") && jY_FuncID == 1518 || jY_FuncID == 2118) {
						return true;
					}
				} else if (config.pageFlags == 2303 || config.pageFlags == 2003) {
					switch (jY_FuncID) {
					case 1962:
						return true;
					}
				} else if (config.pageFlags == 4100) {
					switch (jY_FuncID) {
					case 1287:
						return true;
					}
				}
				else if (config.pageConfig.isSpecialAccount() && jY_FuncID == 1966) {
					return true;
				}
				return false;
			} else {
				return false;
			}
		}

	}

	/**
	 * Only in landscape; portrait always gives false.
	 */
	public static boolean hasFeatureSwitch() {
		boolean bVisible = false;
		if (config.isLandscape) {
			switch (config.pageFlags) {
			case 1202:
			case 1300:
			case 1502:
			case 2000:
			case 2400:
			case 2500:
			case 2700:
			case 2701:
			case 2800:
			case 3100:
			case 3300:
			case 3400:
			case 3500:
			case 3600:
			case 3700:
			case 3800:
			case 4000:
			case 4300:
			case 4301:
				bVisible = true;
				break;
			default:
				if (config.pageConfig.isSpecialAccount()) {
					bVisible = true;
				}
				break;
			}
		}
		return bVisible;
	}

	/**
	 * 当前页面是否为竖直模式
	 *
	 * @return
	 */
	public static boolean isPortraitLocked() {
		switch (config.pageFlags) {
		case 1202:
		case 1300:
		case 2103:
		case 2500:
		case 3300:
		case 3600:
		case 3700:
		case 4100:
		case 4200:
		case 4300:
		case 4301:
		case 4500:
		case 4800:
		case 5000:
			return true;
		}
		return false;

	}

	public static boolean isHalfScreenKind() {
		switch (config.pageFlags) {
		case 1000:
		case 1001:
		case 1002:
		case 1003:
		case 1700:
		case 2300:
		case 2301:
		case 2400:
		case 2500:
			return true;
		}
		return false;
	}

	/**
	 * 是否需要登陆验证
	 *
	 * @return
	 */
	public static boolean isSpecialLogin() {
		// Either a finished login check or page kind 1501 counts as requiring it.
		boolean jyLogin = isLoginCheckDone;
		boolean needCheck = false;

		switch (config.pageFlags) {
		case 1501:
			needCheck = true;
			break;
		default:
			break;
		}

		return jyLogin || needCheck;
	}

	public static boolean isLoggedInFlag() {
		return config.trackingEnabled || config.isSplitMode();
	}

	public static boolean isNetworkAvailable(Context context) {
		// Only a connected Wi-Fi network counts; mobile data gives false.
		return getNetworkState(context, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED;
	}

	/**
	 * 判断本地 服务是否开启。
	 *
	 * @param context
	 * @param serviceName
	 *            服务类的全名
	 * @return
	 */
	public static boolean isServiceRunning(Context context, String serviceName) {
		boolean isRun = false;
		try {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the first 100 running services are scanned, and the class name must match
			// exactly. A SecurityException leaves the result false.
			List<ActivityManager.RunningServiceInfo> list = manager.getRunningServices(100);
			if (list.size() <= 0) {
				return false;
			}
			for (int i = 0; i < list.size(); i++) {
				String name = list.get(i).service.getClassName();
				//判断是否包含对应的类名
				isRun=name.equals(serviceName);
				if (isRun) {
					break;
				}
			}

		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return isRun;
	}

	/**
	 * Keeps the previous hqContent if file 45 is empty or unreadable. On half-screen page kinds,
	 * hqContent is then replaced by the mobile number, after loading it if no user is logged in
	 * yet.
	 */
	public static void loadHqContent() {
		String content = "";
		FileLoader loader = null;
		try {
			loader = new FileLoader(45, false);
			byte[] fileBuffer = loader.readAll();
			loader.close();
			if (fileBuffer == null || fileBuffer.length <= 0) {
				return;
			}
			content = new String(fileBuffer);
			if (content == null || content.length() <= 0) {
				return;
			}
			hqContent = content;

		} catch (Exception e) {
		}
		if (isHalfScreenKind()) {
			hqContent = mobileCode;
			if (AppUtil.isEmpty(mobileCode)) {
				// 当前用户没有登录
				loadMobilePass((Context) activity);
			}
			hqContent = mobileCode;
		}
	}

	/**
	 * 读取手机号码、校验码和密码
	 */
	public static void loadMobilePass(Context context) {
		// Page kinds 2600, 2701 and 2702 take the mobile number from readMobileCode and clear
		// checkKey. All others read file 18.
		if (config.pageFlags != 2600 && config.pageFlags != 2702 && config.pageFlags != 2701) {
			String logText = "GetMobilePass()\r\n";
			try {
				FileLoader loader = new FileLoader(18, false);
				byte[] fileBuffer = loader.readAll();
				loader.close();
				String content = "";
				if (fileBuffer != null && fileBuffer.length > 0) {
					content = new String(fileBuffer);
				}
				if (!content.equals("")) {
					// Each stored value replaces the current one only when non-empty, so an absent
					// entry keeps the earlier value; null is normalised to "".
					String value = extractParam(content, "mobilecode");
					if (!AppUtil.isEmpty(value)) {
						mobileCode = value;
					}
					if (mobileCode == null) {
						mobileCode = "";
					}
					value = extractParam(content, "checkkey");
					if (!AppUtil.isEmpty(value)) {
						checkKey = value;
					}
					if (checkKey == null) {
						checkKey = "";
					}
					value = extractParam(content, "password");
					if (!AppUtil.isEmpty(value)) {
						password = value;
					}
					if (password == null) {
						password = "";
					}
					// For page kinds 1000–1099, a login type still negative after reading becomes
					// 0 when a check key exists and 1 otherwise.
					if (config.pageFlags >= 1000 && config.pageFlags < 1100) {
						String loginType = extractParam(content, "logintype");
						if (!AppUtil.isEmpty(loginType)) {
							instance.loginType = Integer.parseInt(loginType);
						}
						if (instance.loginType < 0) {
							if (!AppUtil.isEmpty(checkKey)) {
								instance.loginType = 0;
							} else {
								instance.loginType = 1;
							}
						}
					}
				}
				// The password is written to the log only as "******", or as empty when unset.
				logText = "GetMobilePass()\r\nmobilecode=" + mobileCode + "\r\ncheckkey=" + checkKey + "\r\npassword="
						+ (AppUtil.isEmpty(password) ? "" : "******") + "\r\n";
				writeLog(logText);
			} catch (Exception e) {
				writeLog(logText + Logger.getStackTrace(e));
			}
		} else {
			mobileCode = readMobileCode();
			checkKey = "";
		}
		// Runs on every path so the bound flag reflects the number just loaded.
		updateBoundFlag();
	}

	/**
	 * 设置屏幕方向
	 *
	 */
	public static void applyPortraitOrientation(View view) {
		boolean portrait = true;
		if (view != null && view instanceof ViewGroupBase) {
			try {
				ViewGroupBase group = (ViewGroupBase) view;
				// The condition reduces to "portrait-locked page and isEnabledCode(current
				// function)". In that case no orientation is requested. Any exception while
				// reading the page leaves portrait requested.
				if (isPortraitLocked() && (!isPortraitLocked() || isEnabledCode(group.getPageParams(group.currentView).funcId))) {
					portrait = false;
				}
			} catch (Exception e) {

			}
		}
		if (portrait) {
			Logger.log("SCREEN", "ActivityInfo.SCREEN_ORIENTATION_PORTRAIT");
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	public static void applyUserOrientation(View view) {
		boolean portrait = true;
		if (view != null && view instanceof ViewGroupBase) {
			try {
				ViewGroupBase group = (ViewGroupBase) view;
				if (isPortraitLocked() && (!isPortraitLocked() || isEnabledCode(group.getPageParams(group.currentView).funcId))) {
					portrait = false;
				}
			} catch (Exception e) {

			}
		}
		if (portrait) {
			Logger.log("SCREEN", "ActivityInfo.SCREEN_ORIENTATION_USER");
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		}
	}

	public static void applyLandscapeOrientation(View view) {
		Logger.log("SCREEN", "ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE");
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	public static int getStatusBarHeight(Context context) {
		// Read from the platform's own resources, so it does not depend on the app's theme.
		return Resources.getSystem().getDimensionPixelSize(Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
	}

	/**
	 * Only ever sets the flag to true; an empty number never clears it.
	 */
	public static void updateBoundFlag() {
		if ((config.pageFlags == 1600 || config.pageFlags == 1602)
				&& !AppUtil.isEmpty(mobileCode)) {
			isLoginCheckDone = true;
		}
	}

	/**
	 * Returns the pending error code once in place of tran, then clears it so the next call passes
	 * tran through.
	 */
	public static int getPageType3(int tran) {
		if (hasError()) {

			tran = lastErrorCode;
			clearError();
		}
		return tran;
	}

	//解析Grid部分数据
	public static void parseGridSections(String parse, Map<String, String[]> gridSections, Map<String, String> gridPairs) {
		// Splits the text into <GRIDx>…</GRIDx> blocks and the loose text between them. Each
		// block's body is split on "\r\n" and stored under its lowercased tag name; the loose text
		// is later read as key=value lines. For example, "a=1\r\n<GRIDA>x\r\ny</GRIDA>" gives grid
		// "grida" -> ["x","y"] and pair "a" -> "1". Both maps are cleared first, and a null map is
		// skipped.
		LinkedList<String> partList = new LinkedList<String>();// 用于缓存除开Grid项的其余部分
		int gIndex = parse.indexOf("<GRID");
		int gEndIndex = -1;
		int pos = 0;
		if (gridSections != null) {
			gridSections.clear();
		}
		if (gridPairs != null) {
			gridPairs.clear();
		}
		int len = parse.length();
		while (pos < len) {
			if (gIndex >= 0) {
				gEndIndex = parse.indexOf(">", gIndex);
			}
			if (gEndIndex < pos) {
				partList.add(parse.substring(pos));
				break;
			}
			if (gEndIndex > pos) {
				partList.add(parse.substring(pos, gIndex));
			}
			// Tag name without the angle brackets, e.g. "GRIDA" from "<GRIDA>".
			String key = parse.substring(gIndex + 1, gEndIndex);
			String valueKey = "</" + key + ">";
			int vIndex = parse.indexOf(valueKey, gEndIndex);
			if (vIndex < pos) {
				partList.add(parse.substring(pos));
				break;
			}
			if (gridSections != null) {
				// Skips past "<" + key + ">" (key length plus 2) to the first character of the
				// body.
				String value = parse.substring(gIndex + key.length() + 2, vIndex);
				String[] valueArray = value.split("\r\n");
				gridSections.put(key.toLowerCase(), valueArray);
			}
			// Moves past the closing tag "</" + key + ">", which is key length plus 3 characters
			// long.
			pos = vIndex + key.length() + 3;
			gIndex = parse.indexOf("<GRID", pos);
		}

		if (gridPairs != null) {
			for (int i = 0; i < partList.size(); i++) {
				String otherPart = partList.get(i);
				String[] pairArray = AppUtil.split(otherPart, "\r\n");
				for (int j = 0; j < pairArray.length; j++) {
					String pair = pairArray[j];
					int index = pair.indexOf("=");
					// Lines with no "=" or with "=" first are dropped; keys are lowercased and
					// values keep their case.
					if (index > 0 && index < pair.length()) {
						String key = pair.substring(0, index).toLowerCase();
						String value = pair.substring(index + 1);
						gridPairs.put(key, value);
					}
				}
			}
		}
	}

	public static boolean showFeatureLocked(int JYFunctionID, final Object pageLayout) {
		if (pageLayout == null)
			return false;

		// Locking applies only on page kind 1600 with tracking on. It blocks the feature when the
		// account kind is set to anything other than "2".
		if (config.pageFlags == 1600 && config.trackingEnabled) {
			if (pageLayout instanceof PageLayout ) {

				// Account parameters are looked up under upper-case keys.
				if ((isFeatureVisible(JYFunctionID, 1) || JYFunctionID == 1519 || JYFunctionID == 1520 || JYFunctionID == 1521)
						&& accountParams != null
						&& (!AppUtil.isEmpty(accountParams.get("jyaccountkind".toUpperCase()))
						&& !accountParams.get("jyaccountkind".toUpperCase()).equals("2"))) {
					((PageLayout) pageLayout).startDialog(941, "", "很抱歉！该功能仅对示例用户提供,请退出程序重新登录。",
							3);
					return true;
				}

			}
			 else if (pageLayout instanceof Activity) {
				 AlertDialog.Builder builder = new AlertDialog.Builder((Activity)pageLayout);
			        builder.setTitle(getInstance().companyName);
			        builder.setMessage("很抱歉！该功能仅对示例用户提供,请退出程序重新登录。");
			        builder.setPositiveButton("确定", new FeatureLockedClickListener());
				 	builder.setCancelable(false);
			        builder.create();
			        builder.show();
			        return true;
			 }
		}

		return false;
	}

	public static String fillStockCode(String source, String stockCode) {
		// An empty stock code falls back to "1A0001".
		return buildKeyValue(source, "######", AppUtil.isEmpty(stockCode) ? "1A0001" : stockCode);
	}

	/**
	 * Looks up "key=value" in CRLF-separated text. The key must begin the text or follow "\r\n",
	 * and be followed directly by "=". Matching runs on a lowercased copy, so the key passed in
	 * must already be lowercase. The value is cut from the original text, so its case is kept.
	 * Returns "-1" when the key is not found or paramsArray is null.
	 */
	public static String findConfigValue(String paramsArray, String key, boolean different) {
		String retVal = "-1";
		if (paramsArray != null) {
			String content = paramsArray.toLowerCase();
			String lowerKey = key;
			content.indexOf(key, 0);

			int pos = 0;
			int contentIndex = -1;
			do {
				if (key.length() + pos >= content.length()) {
					return retVal;
				}
				contentIndex = content.indexOf(lowerKey, pos);
				pos = pos + key.length() + contentIndex;
				if (contentIndex == 0 || (contentIndex >= 2 && content.substring(contentIndex - 2, contentIndex).equals("\r\n"))) {
					if (content.substring(contentIndex + key.length(), contentIndex + key.length() + 1).equals("=")) {
						break;
					}
				}
			} while (true);
			if (contentIndex >= 0) {
				int lineFeed = content.indexOf("\r\n", contentIndex);
				if (lineFeed < 0) {
					// A last line without "\r\n" runs to the end of the text.
					lineFeed = content.length(); /* 非 \r\n 结尾的算到结尾 */
				}
				if (lineFeed > 0) {
					try {
						retVal = paramsArray.substring(contentIndex + key.length() + 1, lineFeed);
					} catch (Exception e) {
					}
				}
			}
		}
		return retVal;
	}

	/**
	 * Stores into lastErrorCode, the same field getPageType3 hands back as a pending error.
	 */
	public static void setSavedOrientation(int savedOrientation) {
		AppConfig.lastErrorCode = savedOrientation;
	}

	public static boolean isGridFeature(int jyFuncId) {

		// The setting lists are searched for ",id,", so each id must be wrapped in commas. A match
		// at position 0 is not counted, so the list needs a leading character before the first
		// comma.
		return jyFuncId == 1006 || jyFuncId == 1030 || jyFuncId == 1200
				|| getPreferences().getValue("gridsetting", 2).indexOf("," + jyFuncId + ",") > 0
				|| getPreferences().getValue("gridkefu", 2).indexOf("," + jyFuncId + ",") > 0;
	}

	public static String getStringResource(String name) {

		try {
			FileLoader loader = new FileLoader(name, false);
			byte[] fileBuffer = loader.readAll();
			loader.close();
			if (fileBuffer != null && fileBuffer.length > 0) {
				return new String(fileBuffer);
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return "";

	}

	/**
	 *
	 * 读取默认页面的内容
	 *
	 * @param name
	 * @return 文件内容
	 */
	public static String getLocalPath(String name) {

		byte[] fileBuffer = readAssetBytes(getApplication(), name);
		if (fileBuffer != null && fileBuffer.length > 0) {
			return new String(fileBuffer);
		}
		return "";
	}

	/**
	 * 缓存输入框中的代码，不能交易的代码缓存为空。
	 *
	 * @param searchStockCode
	 */
	public static void saveTradeStockCode(String searchStockCode) {
		if (!AppUtil.isEmpty(searchStockCode)) {
			String cannotTradeCode = AppConfig.getPreferences().getValue("cannottradecode",
					0);
			searchStockCode = searchStockCode.trim();
			// Uses a substring match, so a trimmed code that is contained in the blocked list
			// clears the saved code.
			if (!AppUtil.isEmpty(cannotTradeCode)
					&& cannotTradeCode.indexOf(searchStockCode) >= 0) {
				AppUtil.setParam("PARAM_STOCKCODE", "");
			} else {
				AppUtil.setParam("PARAM_STOCKCODE", searchStockCode);
			}
		}
	}
}
