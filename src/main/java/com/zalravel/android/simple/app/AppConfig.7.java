package com.zalravel.android.simple.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.PopupWindow;

import app.server.ResponseBuilder;
import com.zalravel.android.simple.base.FileLoader;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.layout.detail.MarketTabLayout;
import com.zalravel.android.simple.layout.detail.QuoteTabLayout;
import com.zalravel.android.simple.layout.detail.TechCycleLayout;
import com.zalravel.android.simple.tool.AccountInfo;
import com.zalravel.android.simple.tool.Logger;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppConfig {
	public static AccountInfo accountInfo;
	public static com.zalravel.android.simple.app.AppConfig2 config;
	/** activity */
	public static Activity activity;
	public static int pageIndex = 0;
	/** 交易保护的值定义 */
	public static int accountProtect = 1;
	/** 交易保护的超时触发时间 */
	public static int pageLimit = 20;
	public static int fileDownloadCrc = 0;
	public String[][] gridData;
	public boolean autoStart;
	public boolean autoSelect;
	public boolean ready;
	public String[] strArray;
	public int hqMenuCount;
	public String autoLoginTime;
	public String autoRzrqLoginTime;
	public boolean pushOnlyWifi;
	public boolean noticeWithShake;
	public int pushTimeSpan;
	public String pushBeginDate;
	public String pushEndDate;
	public String xcscIndexCrc;
	public int xcscIndexWidth;
	public int xcscIndexHeight;
	public PopupWindow popupWindow;
	public int screenHeight;
	public final int colorRise;
	public boolean autoRefreshAddress;
	public boolean autoLogin;
	public boolean isFullScreen;
	public boolean expanded;
	public boolean active;
	public String currentTitle;
	public boolean animated;
	public boolean hasExtra;
	public int hqRefreshTime;
	public int klineFuquan;
	public int klineStep;
	public int klineMode;
	public int hqMode;
	public boolean hqFlag;
	public int klineMaxCount;
	public int currentTabIndex;
	public int activeIndex;
	public int runCount;
	public String areaIndex;
	public String departIndex;
	public boolean debug;
	public String customerNo;
	public String accountKind;
	public String defaultSection;
	public String defaultCode;
	public String versionCode;
	public String lastTradeFuturesAccount;
	public String tradeTextCache;
	public String currentAccount;
	public String branchNo;
	public boolean saveTradeAccount;
	public boolean featuresLoaded;
	public boolean saveRzrqAccount;
	public boolean saveFuturesAccount;
	public String activeSmsInfo;
	public boolean topSplitTrendVisible;
	public boolean doAutoLoginTime;
	public boolean doRzrqAutoLoginTime;
	public String zxId;
	public int noReadMsgCount;
	public String hqMenuVersion;
	public boolean autoPushMsg;
	public boolean noticeWithSound;
	public String hqMenuCrc;
	public String logVolume;
	public String inputAjaxUrl;
	public String presaveVersion;
	public boolean caogenShare;
	public boolean showCaogenChedanKline;
	private com.baidu.location.d locationClient;
	public String pid;

	/** 交易保护的开关定义 */
	public String loadTradeProtectConfig() {
		String retVal = "";
		try {
			// The statics keep their initial values when slot 35 is missing or empty; the defaults
			// below apply only to keys absent from a non-empty file.
			FileLoader fl = new FileLoader(35, false);
			byte[] context = fl.readBytes();
			fl.close();
			if (context != null && context.length > 0) {
				retVal = new String(context);
				pageIndex = getConfigIntOr(retVal, "jiaoyishuoding", -1);// 默认是关闭的
				accountProtect = getConfigIntOr(retVal, "zhanghaobaohu", 1);// 默认值是开
				pageLimit = getConfigIntOr(retVal, "baohutime", 0);
				fileDownloadCrc = getConfigIntOr(retVal, "filedownloadcrc",
						0);
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return retVal;
	}

	public String getTodayDate() {
		Date dat = new Date();
		// This returns eight digits in year, month, day order, in the default time zone.
		return new SimpleDateFormat("yyyyMMdd").format(dat);
	}

	public void stopLocation() {
		// The reference is cleared only when both checks pass; otherwise the client is kept.
		if (locationClient != null && locationClient.b()) {
			locationClient.d();
			locationClient = null;
		}
	}

	/** 当前页是否为交易类页面 */
	public boolean isTradeWindow() {
		switch (config.pageFlags) {
		case 1400:
		case 1502:
		case 1600:
		case 1602:
		case 2000:
		case 2303:
		case 2400:
		case 3100:
		case 3400:
		case 3500:
		case 4000:
			return true;
		}
		return false;
	}

	public void saveConfig() {
		try {
			// If opening slot 8 for writing throws, the read-mode loader from the line above is
			// kept and the write goes through it.
			FileLoader fl = new FileLoader(8, false);
			try {
				fl = new FileLoader(8, true);
			} catch (Exception e) {
			}
			// Each entry is a "key=value" line ending in CRLF, and loadConfig reads the same keys.
			// Renaming a key here without changing loadConfig loses that setting on the next
			// start.
			String buf = "";
			buf += "runcount=" + runCount + "\r\n";
			buf += "autologin=" + (autoLogin ? 1 : 0) + "\r\n";
			buf += "autorefreshaddress=" + (autoRefreshAddress ? 1 : 0) + "\r\n";

			buf += "savetradeaccount=" + (saveTradeAccount ? 1 : 0) + "\r\n";
			if (saveTradeAccount)
				buf += "lasttradeaccount=" + customerNo + "\r\n";
			// The lasttradeacompw entry is written only when savecompw is 1 and accountKind is
			// non-empty, so clearing ready drops the stored value on the next save.
			buf += "savecompw=" + (ready ? 1 : 0) + "\r\n";
			if (ready && !AppUtil.isEmpty(accountKind)) {
				buf += "lasttradeacompw=" + accountKind + "\r\n";
			}

			buf += "savetraderzrqaccount=" + (saveRzrqAccount ? 1 : 0) + "\r\n";
			if (saveRzrqAccount)
				buf += "lasttraderzrqaccount=" + defaultCode + "\r\n";

			buf += "savetradeggqqaccount=" + (featuresLoaded ? 1 : 0) + "\r\n";
			if (featuresLoaded)
				buf += "lasttradeggqqaccount=" + defaultSection + "\r\n";

			buf += "istradelogout=" + (debug ? 1 : 0) + "\r\n";
			buf += "jiaoyizhanghaoaccout=" + currentAccount + "\r\n";

			if (saveFuturesAccount) {
				buf += "lasttradefuturesaccount=" + lastTradeFuturesAccount
						+ "\r\n";
			}

			buf += "jiaoyizhanghaoaccout=" + currentAccount + "\r\n";
			buf += "areaindex=" + areaIndex + "\r\n";
			buf += "departindex=" + departIndex + "\r\n";
			buf += "jiaoyizhanghaorzrqaccout=" + branchNo + "\r\n";
			buf += "autopushmsg=" + (autoPushMsg ? 1 : 0) + "\r\n";
			buf += "hqrefresh=" + (animated ? 1 : 0) + "\r\n";
			buf += "issmall=" + (hasExtra ? 1 : 0) + "\r\n";
			buf += "hqrefreshtime=" + (hqRefreshTime) + "\r\n";
			buf += "klinefuquan=" + (klineFuquan) + "\r\n";
			buf += "techsetindicate=";
			// The grid is rebuilt from preferences when loadConfig has not set it, so a save
			// before any load still writes a complete techsetindicate line.
			if (this.gridData == null) {
				gridData = AppUtil.parseGrid(getPreferences().getString(
						"techsetindicate", 8));
			}
			// Cells in a row are joined with ',' and every row ends with '|'. For example, rows
			// {a,b} and {c} give "a,b|c|". A row with zero cells would throw here.
			for (int i = 0; i < gridData.length; i++) {
				int j = 0;
				for (j = 0; j < gridData[i].length - 1; j++) {
					buf += gridData[i][j] + ",";
				}
				buf += gridData[i][j] + "|";
			}
			buf += "\r\n";

			buf += "zxid=" + zxId + "\r\n";
			// Negative counts are stored as 0.
			buf += "noreadmsgcount=" + (noReadMsgCount < 0 ? 0 : noReadMsgCount) + "\r\n";
			buf += "hqmenuversion=" + this.hqMenuVersion + "\r\n";
			buf += "hqmenucrc=" + this.hqMenuCrc + "\r\n";
			buf += "hqmenucount=" + hqMenuCount + "\r\n";
			buf += "activesmsinfo=" + activeSmsInfo + "\r\n";
			buf += "xcscindexcrc=" + xcscIndexCrc + "\r\n";
			buf += "xcscindexwidth=" + xcscIndexWidth + "\r\n";
			buf += "xcscindexheight=" + xcscIndexHeight + "\r\n";
			buf += "autostart=" + (autoStart ? 1 : 0) + "\r\n";
			buf += "autoselect=" + (autoSelect ? 1 : 0) + "\r\n";
			buf += "caogenshare=" + (caogenShare ? 1 : 0) + "\r\n";
			buf += "showcaogenchedankline=" + (showCaogenChedanKline ? 1 : 0) + "\r\n";
			buf += "inputajaxurl=" + this.inputAjaxUrl + "\r\n";
			buf += "presaveversion=" + this.presaveVersion + "\r\n";
			// 主题皮肤
			buf += "skintype=" + ResponseBuilder.getSkinType() + "\r\n";
			buf += "topsplittrendvisable=" + (topSplitTrendVisible ? 1 : 0) + "\r\n";
			buf += "userstocksyn=" + (isFullScreen ? 1 : 0) + "\r\n";
			buf += "showtradestock=" + (expanded ? 1 : 0) + "\r\n";
			buf += "pid=" + pid + "\r\n";
			buf += "doautologintime=" + (doAutoLoginTime ? 1 : 0) + "\r\n";
			buf += "autologintime=" + autoLoginTime + "\r\n";
			buf += "dorzrqautologintime=" + (doRzrqAutoLoginTime ? 1 : 0)
					+ "\r\n";
			buf += "autorzrqlogintime=" + autoRzrqLoginTime + "\r\n";
			buf += "logvolume=" + logVolume + "\r\n";
			Logger.log("price", "saveconfig:" + pid);
			// the saved password is masked in the log
			Logger.debug("saveconfig", buf.replaceAll("lasttradeacompw=[^\r\n]*", "lasttradeacompw=***"));
			// The whole file is rewritten each time; keys not appended above are not kept.
			fl.writeBytes(buf.getBytes());
			fl.close();
		} catch (Exception _ex) {
			Logger.log("error", Logger.getStackTrace(_ex));
		}
	}

	/** 是否是登录功能号 */
	public boolean isLoginCode(int pageCode) {
		switch (pageCode) {
		case 20752:
			return true;
		}
		// The mask keeps bits 12 to 19, so group 0x5000 covers codes 0x5000 to 0x5FFF (20480 to
		// 24575). 20752 is 0x5110 and falls in that range too. The order codes 0x5F40 to 0x5F4F
		// also match here.
		int pageGroup = pageCode & 0xFF000;
		switch (pageGroup) {
		case 0x5000:
			return true;
		}
		return false;
	}

	public void loadConfig() {
		try {
			FileLoader fl = new FileLoader(8, false);
			byte[] context = fl.readBytes();
			fl.close();
			if (context != null && context.length > 0) {
				String cxt = new String(context);
				if (!AppUtil.isEmpty(cxt)) {
					// valueOrFallback returns "" when USE is absent, so only a present value other
					// than "-1" triggers the delete.
					String use = valueOrFallback(cxt, "USE", "");
					// an old-format file carries a USE entry and is discarded
					if (!use.equals("") && !use.equals("-1")) {
						// The file is deleted and every field keeps its current value, so this run
						// uses in-memory defaults.
						fl.delete();
					} else {
						// the saved password is masked in the log
						Logger.debug("getconfig", cxt.replaceAll("lasttradeacompw=[^\r\n]*", "lasttradeacompw=***"));
						runCount = getConfigIntOr(cxt, "runcount", runCount);
						autoLogin = readFlag(cxt, "autologin");
						autoRefreshAddress = readFlag(cxt,
								"autorefreshaddress");

						customerNo = valueOrFallback(cxt,
								"lasttradeaccount", "");
						defaultCode = valueOrFallback(cxt,
								"lasttraderzrqaccount", "");
						lastTradeFuturesAccount = valueOrFallback(cxt,
								"lasttradefuturesaccount", "");

						debug = isFlagEnabled(cxt, "istradelogout", true);
						defaultSection = valueOrFallback(cxt, "lasttradeggqqaccount", "");
						defaultSection = valueOrFallback(cxt,
								"lasttradeggqqaccount", "");

						saveRzrqAccount = readFlag(cxt, "savetraderzrqaccount");
						saveTradeAccount = readFlag(cxt, "savetradeaccount");
						ready = readFlag(cxt, "savecompw");
						accountKind = valueOrFallback(cxt,
								"lasttradeacompw", "");
						areaIndex = valueOrFallback(cxt, "areaindex", "");
						departIndex = valueOrFallback(cxt, "departindex", "");
						currentAccount = valueOrFallback(cxt,
								"jiaoyizhanghaoaccout", "");
						branchNo = valueOrFallback(cxt,
								"jiaoyizhanghaorzrqaccout", "");
						autoPushMsg = readFlag(cxt, "autopushmsg");
						animated = readFlag(cxt, "hqrefresh");
						hasExtra = readFlag(cxt, "issmall");
						hqRefreshTime = getConfigIntOr(cxt,
								"hqrefreshtime", hqRefreshTime);
						klineFuquan = getConfigIntOr(cxt, "klinefuquan",
								klineFuquan);
						String cachedIndicate = valueOrFallback(cxt,
								"techsetindicate", "");
						// The preference value is the fallback layout. A cached value with a
						// different row count is discarded, so an indicator list that changed size
						// replaces the saved grid.
						String tem = getPreferences().getString(
								"techsetindicate", 8);
						if (cachedIndicate == null
								|| cachedIndicate.length() == 0
								|| (cachedIndicate.equals("-1"))
								|| (AppUtil.parseGrid(cachedIndicate).length != AppUtil
										.parseGrid(tem).length)) {
							cachedIndicate = tem;
						}
						this.gridData = AppUtil
								.parseGrid(cachedIndicate);
						// A missing zxid reads as -1 and becomes "1"; any value below 1 is forced
						// to "1" as well.
						zxId = getConfigIntOr(
								cxt, "zxid", -1)
								+ "";
						if (zxId == null || zxId.length() < 1
								|| AppUtil.toInt(zxId) < 1) {
							zxId = 1 + "";
						}
						noReadMsgCount = getConfigIntOr(cxt,
								"noreadmsgcount", 0);
						hqMenuVersion = valueOrFallback(cxt,
								"hqmenuversion", "");
						hqMenuCrc = valueOrFallback(cxt, "hqmenucrc", "");
						hqMenuCount = getConfigIntOr(cxt,
								"hqmenucount", 0);
						activeSmsInfo = valueOrFallback(cxt,
								"activesmsinfo", "");
						xcscIndexCrc = valueOrFallback(cxt, "xcscindexcrc",
								"");
						xcscIndexWidth = AppUtil
								.toInt(valueOrFallback(cxt,
										"xcscindexwidth", ""));
						xcscIndexHeight = AppUtil
								.toInt(valueOrFallback(cxt,
										"xcscindexheight", ""));
						autoStart = readFlag(cxt, "autostart");
						autoSelect = readFlag(cxt, "autoselect");
						caogenShare = readFlag(cxt, "caogenshare");
						showCaogenChedanKline = readFlag(cxt,
								"showcaogenchedankline");
						inputAjaxUrl = valueOrFallback(cxt,
								"inputajaxurl", "");
						presaveVersion = valueOrFallback(cxt,
								"presaveversion", "");
						topSplitTrendVisible = readFlag(cxt,
								"topsplittrendvisable");
						isFullScreen = readFlag(cxt,
								"userstocksyn");
						expanded = readFlag(cxt,
								"showtradestock");
						pid = valueOrFallback(cxt, "pid", "");
						doAutoLoginTime = readFlag(cxt,
								"doautologintime");
						autoLoginTime = valueOrFallback(cxt,
								"autologintime", "");
						doRzrqAutoLoginTime = readFlag(cxt,
								"dorzrqautologintime");
						autoRzrqLoginTime = valueOrFallback(cxt,
								"autorzrqlogintime", "");
						logVolume = valueOrFallback(cxt, "logvolume", "");
						Logger.log("pid", "getconfig:" + pid);

						// the saved skin type is only honoured for this presave version
						if (!"[20161101]001".equals(presaveVersion)) {
							if (isPortraitLocked()) {
								ResponseBuilder
										.setSkinType(1);
							}
						} else {
							int skinType = getConfigIntOr(cxt, "skintype",
									-1);
							if (skinType >= 0) {
								ResponseBuilder.setSkinType(skinType);
							} else {
								if (isPortraitLocked()) {
									ResponseBuilder
											.setSkinType(1);
								}
							}
						}
					}

				}
			} else {
				// An empty or missing slot 8 counts as a first run and gets the same refresh reset
				// and portrait skin rule as a failed load.
				clearRefreshFlag();
				if (isPortraitLocked()) {
					ResponseBuilder.setSkinType(1);
				}
			}

		} catch (Exception e) {
			// Any exception during parsing leaves the fields read so far assigned and the rest
			// unchanged.
			clearRefreshFlag();
		}
	}

	public boolean isOrderCode(int pageCode)// 0x5F40 - 0x5F4F
	{
		switch (pageCode) {
		// The sixteen cases are the contiguous range 0x5F40 to 0x5F4F (24384 to 24399).
		case 24384:
		case 24385:
		case 24386:
		case 24387:
		case 24388:
		case 24389:
		case 24390:
		case 24391:
		case 24392:
		case 24393:
		case 24394:
		case 24395:
		case 24396:
		case 24397:
		case 24398:
		case 24399:
			return true;
		}
		return false;
	}

	public void savePushConfig() {
		try {
			// This uses the same write-mode fallback as saveConfig, on slot 26.
			FileLoader fl = new FileLoader(26, false);
			try {
				fl = new FileLoader(26, true);
			} catch (Exception e) {
			}
			String buf = "";
			buf += "autopushmsg=" + (autoPushMsg ? 1 : 0) + "\r\n";
			buf += "pushonlywify=" + (pushOnlyWifi ? 1 : 0) + "\r\n";
			buf += "noticewithsound=" + (noticeWithSound ? 1 : 0) + "\r\n";
			buf += "noticewithshake=" + (noticeWithShake ? 1 : 0) + "\r\n";
			buf += "pushtimespan=" + pushTimeSpan + "\r\n";
			buf += "pushbegindate=" + pushBeginDate + "\r\n";
			buf += "pushenddate=" + pushEndDate + "\r\n";
			fl.writeBytes(buf.getBytes());
			fl.close();
		} catch (Exception _ex) {
			Logger.log("error", Logger.getStackTrace(_ex));
		}
	}

	/** 是否是推送功能号 */
	public boolean isPushCode(int pageCode) {
		switch (pageCode) {
		// 24832 is 0x6100, outside the 0x5000 group tested by isLoginCode.
		case 24832:
			return true;
		}
		return false;
	}

	public void loadPushConfig() {
		try {
			FileLoader fl = new FileLoader(26, false);
			byte[] context = fl.readBytes();
			fl.close();
			if (context != null && context.length > 0) {
				String cxt = new String(context);
				if (!AppUtil.isEmpty(cxt)) {
					autoPushMsg = readFlag(cxt, "autopushmsg");
					pushOnlyWifi = readFlag(cxt, "pushonlywify");
					noticeWithSound = readFlag(cxt, "noticewithsound");
					noticeWithShake = readFlag(cxt, "noticewithshake");
					// pushtimespan defaults to 5 when the key is absent; the other flags default
					// through readFlag.
					pushTimeSpan = getConfigIntOr(cxt, "pushtimespan", 5);
					
					pushBeginDate = valueOrFallback(cxt, "pushbegindate", "");
					pushEndDate = valueOrFallback(cxt, "pushenddate", "");
				}

			}
		} catch (Exception _ex) {
		}
	}

	/** 是否是打开连接功能号 */
	public boolean isConnectCode(int subCode) {
		switch (subCode) {
		case 19:
		case 35:
		case 4355:
		case 4611:
			return true;
		}
		return false;
	}

	public String loadIndicatorText() {
		String retVal = "";
		try {
			FileLoader fl = new FileLoader(27,
					false);
			byte[] context = fl.readBytes();
			fl.close();
			if (context != null && context.length > 0) {
				String cxt = new String(context);
				String[] s = AppUtil.split(cxt, "\r\n");
				if (s != null) {
					cxt = "";
					for (int i = 0; i < s.length; i++) {
						// lines with six '|' separators get two more empty fields
						if (LinkRequest.countChar(s[i], 124) == 6) {
							s[i] += "||";
						}
						cxt += s[i] + "\r\n";
					}
				}
				retVal = cxt;
			}
		} catch (Exception e) {
		}
		return retVal;
	}

	public boolean isAnyCode(int pageID) {
		return isSystemCode(pageID) || isTradeCode(pageID) || isMenuCode(pageID)
				|| isDeleteCode(pageID) || isLoginCode(pageID);
	}

	public void refreshDefault() {
		sendText("", true);
	}

	/** 刷新顶部行情 */
	public void repaintTopHq(int pageID) {
		// The top-quote refresh is skipped entirely while trackingEnabled is set.
		if (!config.trackingEnabled) {
			try {
				switch (pageID) {
				case 1600:
					QuoteTabLayout.topQuoteView.update(new LinkRequest(0, 0, null));
					break;
				case 1601:
					TechCycleLayout.quoteView.update(new LinkRequest(0, 0, null));
					break;
				case 1995:
					MarketTabLayout.hqTopBar.update(new LinkRequest(0, 0, null));
					break;
				}
			} catch (Exception ex) {
				// Exceptions from a top-quote view that is not present are logged here and not
				// thrown to the caller.
				Logger.log("RC.repaintTopHq", Log.getStackTraceString(ex));
			}
		}
	}

	/** 顶部行情的显示方式 */
	public int getMode(int pageID) {
		int retVal;
		// The checks run in order and the first match wins: page 2000, then the full-quote
		// setting, then cache 0, then trade pages.
		switch (config.pageFlags) {
		case 2000:
			retVal = AppUtil.hqModeFull;
			break;
		default:
			if (config.pageConfig.isHqFull()) {
				retVal = AppUtil.hqModeFull;
			} else if (config.isCacheOn(0)) {
				retVal = AppUtil.hqModeFull;
			} else if (isTradeWindow()) {
				retVal = AppUtil.hqModeTrade;
			} else {
				retVal = AppUtil.hqModeNormal;
			}
			break;
		}
		return retVal;
	}

	public void notifyNoReadMsgCount() {
		// Nothing is sent until both config and its system config exist.
		if (config != null && config.getSysConfig() != null) {
			config.getSysConfig().sendMessage(null, 2009,
					"NoReadMsgCount=" + noReadMsgCount);
		}
	}

	public String loadExtraText() {
		String retVal = "";
		try {
			FileLoader fl = new FileLoader(28,
					false);
			byte[] context = fl.readBytes();
			fl.close();
			if (context != null && context.length > 0) {
				String cxt = new String(context);
				String[] s = AppUtil.split(cxt, "\r\n");
				if (s != null) {
					cxt = "";
					for (int i = 0; i < s.length; i++) {
						// lines with six '|' separators get two more empty fields
						if (LinkRequest.countChar(s[i], 124) == 6) {
							s[i] += "||";
						}
						cxt += s[i] + "\r\n";
					}
				}
				retVal = cxt;
			}
		} catch (Exception e) {
		}
		return retVal;
	}

	public String getNetworkStatus() {
		String retVal = "";
		try {
			FileLoader fl = new FileLoader(
					29, false);
			byte[] context = fl.readBytes();
			fl.close();
			if (context != null && context.length > 0) {
				retVal = new String(context);
			}
		} catch (Exception e) {
		}
		return retVal;
	}

	/** 按屏幕尺寸下载并保存欢迎页图片 */
	public void loadWelcomeImage() {
		FileLoader bigImage = new FileLoader(22,
				false);
		String welcomeImage = "";

		try {
			// The stored text is the id of the image currently saved, or "" when none has been
			// saved yet.
			welcomeImage = bigImage.readString(0, bigImage.size());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		String params = "";
		// The local value is the scaled field, and the thresholds below compare against this
		// scaled height.
		int screenHeight = scaleDp(this.screenHeight);
		if (config.isLandscape) {
			// In landscape the height is compared against lower bounds (533, 480). In portrait it
			// is compared against upper bounds (600, 1024), and anything taller uses the 1280
			// entry.
			if (screenHeight >= 533) {
				params = getPreferences().getString(
						"tztwelcomeurl800", 1);
			} else if (screenHeight >= 480) {
				params = getPreferences().getString(
						"tztwelcomeurl480", 1);
			} else {
				params = getPreferences().getString(
						"tztwelcomeurl320", 1);
			}
		} else {
			if (screenHeight <= 600) {
				params = getPreferences().getString(
						"tztwelcomeurl600", 1);
			} else if (screenHeight <= 1024) {
				params = getPreferences().getString(
						"tztwelcomeurl1024", 1);
			} else {
				params = getPreferences().getString(
						"tztwelcomeurl1280", 1);
			}
		}
		if (!AppUtil.isEmpty(params)) {
			// The current image id, or "0" when none is stored, is appended to the URL so the
			// response can say whether a newer image exists.
			if (welcomeImage.equals(""))
				params += "0";
			else
				params += welcomeImage;
			String result = AppUtil.loadUrlText(params);
			if (!result.equals("")) {
				// The response is expected as "imageUrl|imageId". The download happens only when
				// the id differs from the stored one, so an unchanged id costs one text request
				// and no image fetch.
				String[] temp = result.split("\\|");
				if (temp != null && temp.length > 1 && !temp[1].equals(welcomeImage)) {
					Bitmap bitmap = AppUtil.loadUrlBitmap(temp[0]);
					if (bitmap != null) {
						try {
							// The bitmap goes to slot 23 and its id to slot 22. The id is written
							// after the save attempt, so the next check compares against it.
							AppUtil.saveBitmap(23, bitmap);
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							bigImage.writeString(temp[1]);
							bigImage.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

}
