/*
 * Hosts the app's single activity. On creation it binds the shared AppConfig singleton to this
 * activity, builds a PageLayoutController over the inflated layout, and copies logged-in account
 * parameters into the local web server. Lifecycle callbacks forward keys, activity results and
 * queued page codes to the controller's pageView. onResume also closes open links, applies skin
 * and scheme data from the launch intent, and sends an account check. State is shared through
 * static fields of AppConfig, AppUtil and ViewGroupHolder and through the static pageMode and
 * pendingCode here, so onCreate must run before any callback that reads appConfig or
 * pageLayoutController.
 */
package com.zalravel.android.simple.app;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.server.ResponseBuilder;
import app.store.HttpRequest;

import com.zalravel.android.simple.base.ViewGroupHolder;
import com.zalravel.android.simple.flow.StockSwitchForm;
import com.zalravel.android.simple.flow.TabPageForm;
import com.zalravel.android.simple.layout.userstock.ReportDetailLayout;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.softupdatetip.TztSoftUpdateTipView;
import com.zalravel.android.simple.ui.StockTrendView;
import com.zalravel.android.simple.ui.TechCanvas;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class MainActivity extends FragmentActivity {
	/**
	 * Set in onCreate from AppConfig.getInstance() and null before that.
	 */
	public AppConfig appConfig;

	public PageLayoutController pageLayoutController;

	/**
	 * Set by onKeyDown and cleared by onKeyUp, so a key-up is forwarded only when this activity
	 * also received the matching key-down.
	 */
	private boolean keyPressed = false;

	/**
	 * Static page mode handed to PageLayoutController; onCreate replaces any value of zero or less
	 * with 2004.
	 */
	public static int pageMode;

	public int counter = 0;

	/**
	 * Page code queued for the next onResume; a positive value is delivered once to
	 * pageView.onPageCode and then reset to 0.
	 */
	public static int pendingCode = 0;

	/**
	 * handleSkinIntent applies a skin only when the CallBackScheme extra equals this exact value.
	 */
	private String callbackScheme = "com.zalravel" + "20140711";

	/**
	 * 获取包名和渠道Id
	 */
	public String getChannelId() {
		// Falls back to the bare account number when the meta-data is absent or the package lookup
		// fails.
		String resultStr = appConfig.accountNo;
		try {
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			if(null != appInfo && null != appInfo.metaData) {
				String channelId = appInfo.metaData.getString("UMENG_CHANNEL");
				// Example: accountNo "A" with channel "x" gives "A.x"; an empty or missing channel
				// gives just "A".
				resultStr = appConfig.accountNo + (AppUtil.isEmpty(channelId) ? "" : ("." + channelId));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return resultStr;
	}

	//MD5 摘要，输出大写十六进制
    public final String md5Hex (byte[] src) {
        char[] hexChars = {
            '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B',
            'C', 'D', 'E', 'F'
        };
        // Stays null if MD5 is unavailable, so callers get null rather than an exception.
        String md5Hex = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(src);
            byte[] bs = md5.digest();
            // Each digest byte becomes two hex characters, so the 16-byte MD5 result yields 32
            // characters.
            char[] chars = new char[bs.length * 2];
            int k = 0;
            for (int i=0; i<bs.length; i++) {
                byte b = bs[i];
                // The unsigned shift and the 0xf mask take the high nibble even for negative
                // bytes; byte -1 (0xFF) gives 'F' and then 'F'.
                chars[k++] = hexChars[b>>>4 & 0xf];
                chars[k++] = hexChars[b & 0xf];
            }
            md5Hex = new String(chars);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5Hex;
    }

	/**
	 * 设置动态皮肤
	 */
	public void handleSkinIntent() {
		//项目编号
		String projectNo = getIntent().getStringExtra("SkinType");
		//回传地址
		String callBack = getIntent().getStringExtra("CallBackScheme");
		//回传平台
		String callPlatForm = getIntent().getStringExtra("CallPlatForm");

		// A missing CallBackScheme extra makes callBack null, so equals throws; the empty catch
		// swallows this and no skin change happens.
		try {
			if(callBack.equals(callbackScheme)) {
				ResponseBuilder.setSkinIndexFromString(projectNo);
			}
		} catch (Exception e) {}
	}

	/**
	 * 设置动态皮肤，并校验第三方调用方的签名
	 */
	public void handleSchemeIntent() {
		//通过启动应用的Intent中获取第三方应用的scheme
		String scheme = getIntent().getScheme();

		// Any failure, such as a null scheme, a missing From package or no signatures, ends in the
		// empty catch. A skin applied before that point stays applied.
		try {
			if(scheme.equals("com.zalravel" + "20140611")) {
				final Uri uri = getIntent().getData();
				//根据包名取得签名值
				String packageName = uri.getQueryParameter("From");
				String md5Sign = uri.getQueryParameter("VerifyCode");
				String skinType = uri.getQueryParameter("skin");
				// The skin is applied before the signature check below and does not depend on its
				// outcome.
				ResponseBuilder.setSkinIndexFromString(skinType);

				//包签名
				String realSign = "98A6788BEEAEAA9446E0A7D146D222BE";
				// Only the first signature of the named package is hashed.
				Signature[] sigs = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
				Signature sig = sigs[0];
				//本地计算的签名摘要
				String md5SignLocal = md5Hex(sig.toByteArray());

				//校验码允许当前小时或十分钟前所在的小时
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5HH");
				Date now = new Date(System.currentTimeMillis());
				// The ten-minutes-earlier time accepts a code made just before the hour changed.
				// At 10:05 both the hour-10 and hour-9 strings match, while at 10:15 both strings
				// name hour 10.
				Date minus = new Date(System.currentTimeMillis()-10*60*1000);
				String nowDate = sdf.format(now);
				String minusDate = sdf.format(minus);
				String md5SignServer = md5Hex((realSign+nowDate).getBytes());
				String md5SignServerMinus = md5Hex((realSign+minusDate).getBytes());
				// Passes only when the package's signature digest equals realSign and VerifyCode
				// matches either hour digest. On a mismatch schemeCallData is cleared, but
				// schemeVerified keeps whatever value it had.
				if(md5SignLocal.equals(realSign) && (md5SignServer.equals(md5Sign) || md5SignServerMinus.equals(md5Sign))) {
					AppConfig.getInstance().schemeCallData = uri.getEncodedSchemeSpecificPart();
					AppConfig.getInstance().schemeVerified = "1";
				} else {
					AppConfig.getInstance().schemeCallData = "";
				}
			}
		} catch (Exception e) { }
	}

	/**
	 * 帐号检测
	 */
	public void sendAccountCheck() {
		// Sends nothing unless zxLink is open and logVolume is non-empty.
		if(AppUtil.zxLink != null && !AppUtil.isEmpty(appConfig.logVolume)) {
			// With neither a customer number nor an account session there is no account to send,
			// so the request is skipped.
			if(AppUtil.isEmpty(appConfig.customerNo) && AppConfig.accountSession == null) {
				return;
			}
			// The reply to request 41081 is handled by a VolumeSettingListener bound to this
			// activity.
			HttpRequest packet = new HttpRequest(AppUtil.zxLink, 41081, new VolumeSettingListener(this));
			// The session account takes precedence over customerNo whenever a session exists.
			packet.addParam("Account", AppConfig.accountSession == null ? appConfig.customerNo : AppConfig.accountSession.account);
			packet.addParam("CheckKEY", appConfig.logVolume);
			packet.send();
		}
	}

	/**
	 * 记忆当前view
	 */
	public void saveCurrentView() {
		// Only a pageView that already has an actionDispatcher is stored; onResume uses the stored
		// view to decide whether to close the links.
		if(this.pageLayoutController.pageView != null && this.pageLayoutController.pageView.actionDispatcher != null) {
			ViewGroupHolder.setCurrent(this.pageLayoutController.pageView);
		}
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		this.pageLayoutController.forwardActivityResult(reqCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Logger.log("onConfigurationChanged", newConfig.toString());
		super.onConfigurationChanged(newConfig);
		// Only phone layouts on non-Android builds react, and the cast relies on pageView being a
		// PhoneViewGroup in that case.
		if(AppConfig.isNotAndroidBuild() && AppConfig.config.isPhone) {			
			PhoneViewGroup pGroup = (PhoneViewGroup)this.pageLayoutController.pageView;
			// Rotation is handled only for these page types or pages the provider accepts; any
			// other page seen in portrait just has portrait orientation reapplied.
			if((pGroup.currentView instanceof TabPageForm || pGroup.currentView instanceof StockSwitchForm || pGroup.currentView instanceof StockTrendView || pGroup.currentView instanceof TechCanvas || pGroup.currentView instanceof ReportDetailLayout || (AppConfig.config.getProvider() != null && AppConfig.config.getProvider().accepts(pGroup)))) {
				//交易,委托，行情横屏
				View pagView = pGroup.currentView;
				// In landscape the provider unwraps the page, with ReportDetailLayout exposing its
				// content form; a null result falls back to the current view.
				if(appConfig.isLandscape()) {
					if(AppConfig.config.getProvider() != null) {
						if(pagView instanceof ReportDetailLayout) {
							pagView = ((ReportDetailLayout)pagView).getContentForm();
						} else {
							pagView = AppConfig.config.getProvider().undecorate(pagView);
						}
					}
					if(pagView == null) {
						pagView = pGroup.currentView;
					}
					if(pagView instanceof TabPageForm) {
						int childPage = ((TabPageForm)pagView).getPageType();
						// A tab page of type 1004 shows a TztSoftUpdateTipView inside this group.
						if(childPage == 1004) {
							final TztSoftUpdateTipView tip = new TztSoftUpdateTipView(this, AppConfig.activity);
							tip.setParentGroup(pGroup);
							tip.show(1601);
						}
						// A tab page that the config marks as full screen switches the group with
						// page code 1587.
						if(AppConfig.config.isFullScreenPage(childPage) && AppConfig.isNotAndroidBuild()) {
							pGroup.onPageCode(1587, true);
						}
					} else if(AppConfig.isNotAndroidBuild()) {
						// Pages other than tab pages that reach landscape are pushed back to
						// portrait.
						AppConfig.applyPortraitOrientation(null);
					}
				} else if(appConfig.isPortrait()) {
					//横屏情况下，从子页面转到父页面
					if(AppConfig.config.getProvider() != null) {
						// In portrait the provider re-wraps the page, and null again falls back to
						// the current view.
						pagView = AppConfig.config.getProvider().decorate(pagView);
					}
					if(pagView == null) {
						pagView = pGroup.currentView;
					}
					// Returning to portrait from a StockSwitchForm rebuilds the panels, goes back
					// one step, and restores the user's orientation.
					if(pagView instanceof StockSwitchForm) {
						pGroup.ensurePanels();
						//恢复成竖屏
						pGroup.actionDispatcher.goBack(-1, "");
						if(AppConfig.isNotAndroidBuild()) {
							AppConfig.applyUserOrientation(null);
						}
					}
				}
			} else if(appConfig.isPortrait() && AppConfig.isNotAndroidBuild()) {
				AppConfig.applyPortraitOrientation(null);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The singleton and the static activity reference are set first because initSession and
		// the later callbacks read them.
		appConfig = AppConfig.getInstance();
		AppConfig.activity = this;
		if (null == AppConfig.getApplication()) {
			AppConfig.setApplication(getApplication());
		}
		appConfig.initSession();
		getChannelId();
		Logger.log("", "onCreate()");
		// pageMode is static, so a value set before launch survives; 2004 is only the default.
		if (MainActivity.pageMode <= 0) {
			MainActivity.pageMode = 2004;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
        // 保持屏幕常亮
        if (AppConfig.config.brokerId != 2700) {
            getWindow()
                    .setFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

		// The layout and view ids are resolved by name through AppUtil.
		setContentView(AppUtil.getLayoutId(this, "tzt_main"));
		//创建图层
		pageLayoutController = new PageLayoutController(this, AppUtil.getViewId(this, "tztViewGroupLinearLayout"), AppUtil.getViewId(this, "tztViewGroup"), AppUtil.getViewId(this, "tztkeyboardview"), pageMode);
		//创建各图层
		pageLayoutController.start();

		// Restores a logged-in session by copying each account parameter into localWebServer,
		// calling resetState first when localWebServer is null.
		if(AppConfig.isLoggedInFlag() && AppConfig.accountParams != null) {
			//登录会话信息
			if(appConfig.localWebServer == null) {
				appConfig.resetState();
			}
			Iterator it = AppConfig.accountParams.entrySet().iterator();
			while(it.hasNext()) {
				Map.Entry<String, String> entry = (Map.Entry<String, String>)it.next();
				// Keys are stored lowercased, so "UserId" becomes "userid"; keys that are empty
				// are skipped.
				if(!AppUtil.isEmpty(entry.getKey().toLowerCase())) {
					appConfig.localWebServer.putAjaxParam(entry.getKey().toLowerCase(), entry.getValue());
				}
			}
			// Only broker 3900 sets mobileCode, read from the upper-cased "PHONENUM" entry.
			if(AppConfig.config.brokerId == 3900 && !AppUtil.isEmpty(AppConfig.accountParams.get("PhoneNum".toUpperCase()))) {
				AppConfig.mobileCode = AppConfig.accountParams.get("PhoneNum".toUpperCase());
			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 综合屏处理菜单事件
		if (AppConfig.config.isPhone) {
			// On phones the menu key opens popup 1514 over the page view instead of a system menu.
			appConfig.showPopup(1514, null, null, this.pageLayoutController.pageView);
			return true;
		} else {
			return super.onCreateOptionsMenu(menu);
		}
	}

	@Override
	protected void onDestroy() {
		AppConfig.getInstance().flushLog();
		super.onDestroy();
		Logger.log("onDestroy", "onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		keyPressed = true;
		// Every key is forwarded and reported as consumed, so Activity's default key handling,
		// including back, never runs.
		this.pageLayoutController.pageView.onKeyDown(keyCode, event);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyPressed) {
			keyPressed = false;
			this.pageLayoutController.pageView.onKeyUp(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.log("", "onPause");
		saveCurrentView();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.log("ISDEALPUSHReq", "ISDEALPUSHReq:" + tztActivityMsg.ISDEALPUSH);
		// Outside deal-push mode, and only once a view has been saved, each open link is closed.
		if(!tztActivityMsg.ISDEALPUSH
		   &&ViewGroupHolder.getCurrent() != null){
			if(AppUtil.hqLink != null){
				AppUtil.hqLink.closeConnection("onResume");
            }
            if(AppUtil.jyLink != null){
				AppUtil.jyLink.closeConnection("onResume");
            }
            if(AppUtil.zxLink != null){
				AppUtil.zxLink.closeConnection("onResume");
            }
		}
		// busy is cleared here and set again in onStop.
		appConfig.resumeCount++;
		appConfig.busy = false;
		Logger.log("", "onResume");

		if (pendingCode > 0 && this.pageLayoutController.pageView != null) {
			this.pageLayoutController.pageView.onPageCode(pendingCode);
			pendingCode = 0;
		}

		// The launch intent is read again on every resume, so its skin and scheme data are
		// reapplied each time.
		handleSkinIntent();
		handleSchemeIntent();
		this.pageLayoutController.pause();
		sendAccountCheck();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		saveCurrentView();
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();
		appConfig.busy = true;
		Logger.log("", "onStop");

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reports as consumed every touch that no view handled.
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Rect rect = new Rect();
		Window window = getWindow();
		// rect is the visible part of the window: its top is the status bar height, and screen
		// height minus its bottom is the space occupied below it.
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		// 状态栏高度
		int statusBarHeight = rect.top;
		// 屏幕高度
		int screenHeight = window.getWindowManager().getDefaultDisplay().getHeight();
		// 可见区域下方被占用的高度
		int titleBarHeight = screenHeight - rect.bottom;
		appConfig.visibleTop = statusBarHeight;
		// When the top is 0, bottomInset is measured against contentHeight instead; contentHeight
		// 1920 and rect.bottom 1800 give 120.
		if (appConfig.visibleTop == 0) {
			appConfig.visibleTop = 0;
			appConfig.bottomInset = appConfig.contentHeight - rect.bottom;
		} else {
			appConfig.bottomInset = titleBarHeight;
		}
	}

}
