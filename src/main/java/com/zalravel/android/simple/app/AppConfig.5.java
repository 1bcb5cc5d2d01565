package com.zalravel.android.simple.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.zalravel.android.simple.base.FileLoader;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.detail.TradeDetailPage;
import com.zalravel.android.simple.layout.detail.UserStockPage;
import com.zalravel.android.simple.layout.fund.AddTradeAccountLayout;
import com.zalravel.android.simple.layout.fund.TradeLoginPage;
import com.zalravel.android.simple.layout.fund.TradeLoginPage2;
import com.zalravel.android.simple.layout.toolbar.DateRangeLayout;
import com.zalravel.android.simple.layout.toolbar.LoginPage;
import com.zalravel.android.simple.layout.toolbar.ServerAddressPage;
import com.zalravel.android.simple.layout.toolbar.ToolbarMenu;
import com.zalravel.android.simple.layout.toolbar.TradeInputPanel;
import com.zalravel.android.simple.layout.toolbar.WebFormPage;
import com.zalravel.android.simple.net.LocalWebServer;
import com.zalravel.android.simple.tool.AccountInfo;
import com.zalravel.android.simple.tool.InputListener;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.ResponseData;
import com.zalravel.android.simple.tool.ScreenMetrics;
import com.zalravel.android.simple.tool.TextSizeMenu;
import com.zalravel.android.simple.tool.data.ColumnLookup;
import com.zalravel.android.simple.ui.TechCanvas;

public class AppConfig {
	/**
	 * 活动
	 */
	public static Activity activity;

	public static boolean isLoginCheckDone = false;

	public static boolean alert2050Shown = false;

	public static boolean alert4020Shown = false;

	public static boolean isCreditLoggedIn = false;

	public static boolean alert4691Shown = false;

	/**
	 * 登录类型
	 */
	public int loginType2;

	/**
	 * 手机号
	 */
	public static String mobileCode = "";

	/**
	 * Checkkey
	 */
	public static String checkKey = "";

	/**
	 * 密码
	 */
	public static String password = "";

	/**
	 * 是否自动登录
	 */
	public boolean autoLogin;

	public boolean checkedFlag;

	public boolean flagT2;

	/**
	 * 各功能引导图是否需要绘制
	 */
	public boolean[] featureFlags;

	public String logVolume;

	/**
	 * 交易账号
	 */
	public static com.zalravel.android.simple.tool.AccountInfo accountSession;

	public boolean dialogShown;

	/**
	 * content area height
	 */
	public int contentHeight;

	/**
	 * content area width
	 */
	public int contentWidth;

	/**
	 * 屏幕密度DPI
	 */
	public int densityDpi;

	/**
	 * 屏幕密度缩放比例
	 */
	public float scale;

	/**
	 * 手机屏幕实际分辨率高度
	 */
	public int screenHeight;

	public static AppConfig2 config;

	public final int colorRise;

	public final int colorFall;

	public final int colorFlat;

	/**
	 * header bar height
	 */
	public int headerHeight;

	/**
	 * top bar height
	 */
	public int topBarHeight;

	public ColumnLookup dataHolder;

	public LocalWebServer dataCache;

	public int itemHeight;

	public int columnCount2;

	public int lineCount;

	public int colWidth;

	public int gridCols;

	public int gridRows;

	public boolean readyFlag;

	public String currentTitle;

	/**
	 * 引导图缓存
	 */
	public Bitmap cacheBitmap;

	public int activeIndex;

	public boolean isFuncForbidden;

	/**
	 * 当前弹出框
	 */
	public PopupWindow popupWindow;

	/**
	 * 当前弹出框的功能号
	 */
	public int currentPopupId;

	public boolean caogenShare;

	public String popupTitle;

	public int indexY;

	/**
	 * 按功能号创建并显示弹出框
	 */
	public synchronized void showPopup(int menuId, View container, Rect2 rect, ViewGroupBase pad) {
		if (menuId <= 0) {
			return;
		}
		// 1961的弹出框正在显示时，不弹出其他弹出框
		if (currentPopupId == 1961 && menuId != 1961 && popupWindow != null
				&& (popupWindow == null || popupWindow.isShowing())) {
			return;
		}
		// 先关闭上次弹出的弹出框
		this.closePopupWindow();

		Rect2 boundRect = rect;
		View popupView = null;
		int popupWidth;
		if (config.isLandscape) {
			popupWidth = scaleDp(337);
		} else {
			popupWidth = ((PadViewGroup) pad).panelWidth;
		}
		int popupHeight = Math.min(scaleDp(497), contentHeight);
		// 工具栏菜单所属页面的功能号
		int menuPageId = 0;
		ViewGroupBase wrapper = pad;

		create: {
			switch (menuId) {
			case 1018:
			case 1071:
			case 1074:
			case 1152:
			case 1610:
			case 1961:
			case 1962:
			case 1963:
			case 1964:
			case 1966:
			case 2149:
			case 2150:
			case 2517:
			case 2527:
			case 2537:
			case 2604:
				popupView = wrapper.pageFactory.createView(activity, wrapper, menuId,
						new Rect2(0, 0, popupWidth, popupHeight), false, true);
				break create;
			case 1153:
			case 1513:
				popupView = wrapper.pageFactory.createView(activity, wrapper, menuId,
						new Rect2(0, 0, popupWidth, popupHeight), false, true);
				break create;
			case 1287:
				if (config.pageFlags == 2800) {
					menuPageId = menuId;
					break;
				}
				return;
			case 1512: {
				// 搜索键盘
				Drawable d = activity.getResources().getDrawable(AppUtil.getResId(activity, "tzt_padquerysearchbg"));
				popupWidth = d.getIntrinsicWidth();
				popupHeight = d.getIntrinsicHeight();

				popupView = findLayoutView("tzt_padquerykeyboard");
				break create;
			}
			case 1514:
				break;
			case 1518:
			case 2118:
				popupView = new UserStockPage(activity, wrapper, menuId, new Rect2(0, 0, popupWidth, popupHeight));
				((PageLayout) popupView).createReq(false);
				break create;
			case 1522:
				popupView = new TextSizeMenu(activity, wrapper, getHeight());
				break create;
			case 1538:
			case 1539: {
				if (container instanceof TechCanvas) {
					popupView = new TradeDetailPage(activity, wrapper, menuId,
							new Rect2(0, 0, boundRect.getWidth(), boundRect.getHeight()));
					((TradeDetailPage) popupView).setContentView(container);
				}
				((PageLayout) popupView).createReq(false);
				break create;
			}
			case 1626:
				popupView = new ServerAddressPage(activity, wrapper, menuId, new Rect2(0, 0, popupWidth, popupHeight));
				((PageLayout) popupView).createReq(false);
				break create;
			case 2001:
			case 2005: {
				popupView = config.createView(activity, wrapper, menuId,
						new Rect2(0, 0, popupWidth, popupHeight), false, false);
				if (popupView == null) {
					popupView = new LoginPage(activity, wrapper, menuId, new Rect2(0, 0, popupWidth, popupHeight));
				}
				if (!AppUtil.isEmpty(AppConfig.mobileCode)) {
					((PageLayout) popupView).createReq(false);
				}
				break create;
			}
			case 2050:
			case 4020: {
				popupView = config.createView(activity, wrapper, menuId,
						new Rect2(0, 0, popupWidth, popupHeight), false, false);
				if (popupView == null) {
					popupView = new TradeLoginPage(activity, wrapper, menuId, new Rect2(0, 0, popupWidth, popupHeight));
				}
				((PageLayout) popupView).createReq(false);
				break create;
			}
			case 2051: {
				popupView = new AddTradeAccountLayout(activity, wrapper, menuId, new Rect2(0, 0, popupWidth, popupHeight));
				((PageLayout) popupView).createReq(false);
				break create;
			}
			case 2116: {
				popupView = (new DateRangeLayout(activity, wrapper, menuId, new Rect2(0, 0, popupWidth, popupHeight)));
				((PageLayout) popupView).createReq(false);
				break create;
			}
			case 4058: {
				popupView = new TradeLoginPage2(activity, wrapper, menuId, new Rect2(0, 0, popupWidth, popupHeight));
				((PageLayout) popupView).createReq(false);
				break create;
			}
			case 10021: {
				// 竖屏下使用默认大小，横屏下使用传入的区域
				Rect2 pageRect;
				if (!config.isLandscape) {
					pageRect = new Rect2(0, 0, popupWidth, popupHeight);
				} else {
					pageRect = boundRect;
				}
				popupView = wrapper.pageFactory.createView(activity, wrapper, menuId, pageRect, false, true);
				((WebFormPage) popupView).setAnchorView(container);
				boundRect = pageRect;
				break create;
			}
			case 10068: {
				popupView = (new TradeInputPanel(activity, wrapper, getMarginB()));
				break create;
			}
			case 17649:
				popupView = config.createView(activity, wrapper, menuId, boundRect, false, false);
				((PageLayout) popupView).createReq(false);
				break create;
			default:
				return;
			}

			// 工具栏菜单：未指定功能号时取当前页面的功能号
			if (menuPageId <= 0 && container != null) {
				if (container instanceof PageLayout) {
					menuPageId = ((PageLayout) container).pageInfo.pageType;
				} else if (container instanceof FormBase) {
					menuPageId = ((FormBase) container).pageInfo.pageType;
				}
			}

			popupView = new ToolbarMenu(activity, wrapper, menuPageId);
			popupWidth = getInstance().contentWidth;
		}

		if (popupView != null) {
			if (menuId == 1512) {
				popupWindow = new PopupWindow(popupView, popupWidth, popupHeight, true);

				new InputListener(popupView, activity, wrapper.mainView);
				popupWindow.setBackgroundDrawable(
						activity.getResources().getDrawable(AppUtil.getResId(activity, "tzt_padquerysearchbg")));
				if (Rect2.isEmpty(boundRect))
					popupWindow.showAtLocation(popupView, Gravity.NO_GRAVITY,
							getMarginA() - popupWidth,
							topBarHeight + getWidthValue());
				else
					popupWindow.showAsDropDown(popupView, boundRect.right - popupWidth,
							boundRect.getHeight() + getWidthValue());
			} else {
				if (menuId == 1514 || config.pageFlags == 2800 && menuId == 1287) {
					if (AppUtil.isEmpty(((ToolbarMenu) popupView).getMenuKey())) {
						return;
					}
					popupWindow = new PopupWindow(popupView, popupWidth, LayoutParams.WRAP_CONTENT, true);
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					// 调整菜单位置
					int top = getWidth();
					if (container != null) {
						PageInfo pageInfo = null;
						if (container instanceof PageLayout)
							pageInfo = ((PageLayout) container).pageInfo;
						else if (container instanceof FormBase) {
							pageInfo = ((FormBase) container).pageInfo;
						}
						if (pageInfo != null && pageInfo.hideBottomBar) {
							top = 0;
						}
					}
					popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, top);
					((ToolbarMenu) popupView).setPopupWindow(popupWindow);
				} else if (menuId == 1522) {
					popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
							true);
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					int top = getHeight() + getStatusBarHeight(activity);
					if (container != null) {
						PageInfo pageInfo = null;
						if (container instanceof PageLayout)
							pageInfo = ((PageLayout) container).pageInfo;
						else if (container instanceof FormBase) {
							pageInfo = ((FormBase) container).pageInfo;
						}
						if (pageInfo != null && pageInfo.hideTopBar)
							top = 0;
					}
					popupWindow.showAtLocation(popupView, Gravity.TOP, 0, top);
					((TextSizeMenu) popupView).setPopupWindow(popupWindow);
				} else if (menuId == 10068) {
					popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
							getMarginB(), true);
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
					((TradeInputPanel) popupView).setPopupWindow(popupWindow);// 指定当前popupwindow
				} else if (menuId == 1513 || menuId == 1153 || menuId == 1152 || menuId == 1518
						|| menuId == 2118 || menuId == 1961 || menuId == 1074 || menuId == 1071
						|| !config.isLandscape && menuId == 10021) {
					popupWindow = new PopupWindow(popupView, popupWidth, popupHeight, true);
					popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(AppUtil.getResId(activity, "tzt_popupwindowbg")));
					popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
				} else if (menuId == 1538 || menuId == 1539 || menuId == 1610
						|| config.isLandscape && menuId == 10021) {
					popupWindow = new PopupWindow(popupView, boundRect.getWidth(), boundRect.getHeight(), true);
					popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(AppUtil.getResId(activity, "tzt_techmenubg")));
					popupWindow.showAtLocation(popupView, Gravity.TOP | Gravity.LEFT, boundRect.left, boundRect.top);
				} else if (menuId == 17649) {
					popupWindow = new PopupWindow(popupView, boundRect.getWidth(), boundRect.getHeight(), true);
					popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(AppUtil.getResId(activity, "tzt_techmenubg")));
					popupWindow.showAtLocation(popupView, Gravity.TOP | Gravity.LEFT, boundRect.left, boundRect.top);
				} else if (menuId == 2050 || menuId == 4020 || menuId == 2001 || menuId == 2005) {
					// 交易登录弹出界面单独处理
					popupWindow = new PopupWindow(popupView, popupWidth, popupHeight, true);
					int resultdBgId = AppUtil.getResId(activity, "tzt_tradeloginbgimg");
					if (resultdBgId <= 0) {
						resultdBgId = AppUtil.getResId(activity, "tzt_popupwindowbg");
					}
					popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(resultdBgId));
					popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

				} else if (menuId == 2149 || menuId == 2150 || menuId == 1962){
					popupWindow = new PopupWindow(popupView, popupWidth, popupHeight, true);
					popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
				} else {
					ScrollView scrollView = new ScrollView(activity);
					scrollView
							.setLayoutParams(new LinearLayout.LayoutParams(popupWidth, popupHeight));

					scrollView.addView(popupView);
					popupView = scrollView;
					popupWindow = new PopupWindow(popupView, popupWidth, popupHeight, true);

					popupWindow.setBackgroundDrawable(
							activity.getResources().getDrawable(AppUtil.getResId(activity, "tzt_popupwindowbg")));

					popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
				}

			}
			currentPopupId = menuId;
			if (popupWindow != null)
				popupWindow.setOnDismissListener(new PopupDismissListener(this, menuId, wrapper));
		}
	}

	/**
	 * 菜单触发页面信息修改
	 */
	public void setPageIndex(int pageIndex, ViewGroupBase me) {
		if (me != null) {
			PadViewGroup pad = (PadViewGroup) me;
			pad.switchPage(pageIndex);
		}
	}

	public void onItemAction(View v, int code) {

	}

	/**
	 * 账号登出，包括股票交易、融资融券、期货、个股期权
	 */
	public void logoutHandle2(int resultCode, PageLayout resultPage, int page2, boolean f) {
		if (resultPage != null || config.trackingEnabled || !f) {
			if (AppConfig.accountSession != null && resultCode == 2128) {
				reportAccount(AppConfig.accountSession.accountId);
			}

			switch (resultCode) {
				case 2128:
					clearCache2();
					this.setFuncPermission();
					this.refreshPages();

					if (f) {
						resultPage.startDialog(page2, "", "交易账号已登出", 3);
					}
					break;
				case 4707:// 期货
					this.setFuncPermission();

					if (f) {
						resultPage.startDialog(page2, "", "期货账号已登出", 3);
					}
					break;
				case 17998:
					this.refreshPages();

					if (f) {
						resultPage.startDialog(page2, "", "个股期权账号已登出", 3);
					}
					break;
				case 4043:{ //信用登出
					logoutCredit();

					if (f) {
						resultPage.startDialog(page2, "", "融资融券账号已登出", 3);
					}
					break;}
				default:
					break;
			}
		}
	}

	/**
	 * 按类型分发处理应答数据，处理后释放数据
	 */
	public void dispatchResponse(int type, ResponseData data) {
		switch (type) {
			case 0:
				handleMarketData(data);
				break;
			case 1:
				handleNewsData(data);
				break;
			case 2:
				handleTradeData(data);
				break;
			case 3:
				handleUserData(data);
				break;
			default:
				break;
		}
		data.release();
	}

	/**
	 * 重载父方法修改相关头栏的属性，根据修改的标题修改头栏大小 横屏下这里指向刷新标题控件
	 */
	public void setViewTitle(View v, String newTitle, String plaintext, String congboText, PageView info) {
		if (!config.trackingEnabled) {
			if (config.isLandscape) {
				PageLayout pl = null;
				if (v instanceof MyScrollView) {// 交易菜单的滚动页
					MyScrollView msv = (MyScrollView) v;
					pl = (PageLayout) msv.viewGroup.mainView;
				} else if (v instanceof ViewGroupBase) {
					pl = (PageLayout) (((ViewGroupBase) v).mainView);
				} else {
					pl = ((PageLayout) v);
				}
				if (pl != null)
					pl.setTitle(plaintext,
							info != null && info.getDd() != null && info.getDd().getColor() > 0
									? buildTitleSpan(newTitle, info.getDd().getColor())
									: newTitle,
							congboText);
			} else {
				PadViewGroup pl = null;
				if (v instanceof MyScrollView) {
					MyScrollView msv = (MyScrollView) v;
					pl = (PadViewGroup) (PadViewGroup) msv.viewGroup;
				} else if (v instanceof PadViewGroup) {
					pl = (PadViewGroup) v;
				}
				if (pl != null)
					pl.setTitleText(newTitle);
			}
		}
	}

	public void clearLogin(Context context) {
		if (config.pageFlags != 2302 && config.pageFlags != 2700) {
			isLoginCheckDone = false;
		}
		alert2050Shown = false;
		alert4020Shown = false;
		alert4691Shown = false;
		// 清除保存的登录信息
		AppConfig.password = "";
		AppConfig.mobileCode = "";
		AppConfig.checkKey = "";
		this.loginType2 = 0;

		AppUtil.setParam("PARAM_RESET_LOGIN", "1");
		// 保存登陆信息
		this.saveLoginInfo(context, true);
		AppConfig.this.dataCache.putAjaxParam("ECIF_ID", "");
		AppConfig.this.dataCache.putAjaxParam("SESSION", "");
		AppConfig.this.dataCache.putAjaxParam("TIMELOGIN", "");
		AppConfig.this.dataCache.putAjaxParam("TOKENLOGIN", "");
	}

	public void saveLoginInfo(Context context, boolean force) {
		try {
			if (force || !(AppUtil.isEmpty(mobileCode)
					|| (AppUtil.isEmpty(checkKey) && AppUtil.isEmpty(password)))) {
				FileLoader localfile = new FileLoader(18, false);
				try {
					localfile = new FileLoader(18, true);
				} catch (Exception exx) {
				}

				// 未自动登录时不保存checkkey
				if (!autoLogin
						&& (config.pageFlags == 2100 || config.pageFlags == 2101)) {
					checkKey = "";
				}

				String x = "mobilecode=" + mobileCode + "\r\n" + "checkkey=" + checkKey + "\r\n" + "password="
						+ password + "\r\n";

				if (config.pageFlags >= 1000 && config.pageFlags < 1100)
					x += "logintype=" + loginType2 + "\r\n";

				Logger.log("SaveMobilePass", "save login info");

				localfile.write(x.getBytes());
				localfile.save();
			}
		} catch (Exception ex) {
			Logger.log("SaveMobilePass", Logger.getStackTrace(ex));
		}
	}

	/**
	 * 退出登陆 在别的线程中也可退出
	 */
	public void logout(View v) {
		if (config.pageFlags != 2700) {
			isLoginCheckDone = false;
		}
		alert2050Shown = false;
		alert4020Shown = false;
		alert4691Shown = false;
		isCreditLoggedIn = false;
		this.flagT2 = false;
		this.logVolume = "";
		AppConfig.accountSession = null;
		this.logoutHandle2(2128, null, 941, false);
		// 保存登陆信息
		this.saveLoginInfo(activity, true);
	}

	/**
	 * 绘制功能引导图
	 */
	public void drawTabIcons(int index, Rect2[] tabTextRect, View tableView) {
		if (!featureFlags[index] || config.pageFlags == 1602) {
			return;
		}

		try {
			cacheBitmap = Bitmap.createBitmap(contentWidth, contentHeight, Bitmap.Config.RGB_565);

			Canvas canvas = new Canvas(cacheBitmap);
			ScreenMetrics image_gl = new ScreenMetrics(activity, "tzt_dh_gl");
			Bitmap Tab_gl = image_gl.bitmap;
			Paint paint = new Paint();
			paint.setTextAlign(Paint.Align.CENTER);

			for (int j = 0; j < tabTextRect.length; j++) {
				// y加上表格的高度
				tabTextRect[j].top += ((ViewGroupBase) tableView).mainView.getBottom();
			}
			switch (index) {

				case 0: {
					ScreenMetrics image_sy_hd = new ScreenMetrics(activity, "tzt_dh_sy_hd");
					Bitmap Tab_sy_hd = image_sy_hd.bitmap;

					for (int j = 0; j < tabTextRect.length; j++) {
						tabTextRect[j].top += Tab_sy_hd.getHeight();
					}
					// 画第一个图标
					canvas.drawBitmap(Tab_sy_hd, tabTextRect[0].left, tabTextRect[0].top, paint);
					ScreenMetrics image_sy_tohd = new ScreenMetrics(activity, "tzt_dh_sy_tohd");
					Bitmap Tab_sy_tohd = image_sy_tohd.bitmap;

					canvas.drawBitmap(Tab_sy_tohd, tabTextRect[0].left, tabTextRect[0].top + Tab_sy_hd.getHeight(), paint);

					// 画文字
					ScreenMetrics image_sy_wz = new ScreenMetrics(activity, "tzt_dh_sy_wz");
					Bitmap Tab_sy_wz = image_sy_wz.bitmap;

					canvas.drawBitmap(Tab_sy_wz, tabTextRect[1].left, tabTextRect[1].top, paint);

					// 画第三个图标
					canvas.drawBitmap(Tab_gl, tabTextRect[2].left, tabTextRect[2].top, paint);
					ScreenMetrics image_sy_top = new ScreenMetrics(activity, "tzt_dh_sy_top");
					Bitmap Tab_sy_top = image_sy_top.bitmap;

					canvas.drawBitmap(Tab_sy_top, tabTextRect[2].left + Tab_gl.getWidth() / 2,
							(float) tabTextRect[2].top - Tab_gl.getHeight(), paint);

					break;
				}
				case 1: {
					// 画第一个图标
					canvas.drawBitmap(Tab_gl, tabTextRect[0].left, tabTextRect[0].top, paint);
					ScreenMetrics image_fs_topl = new ScreenMetrics(activity, "tzt_dh_fs_topl");
					Bitmap Tab_fs_topl = image_fs_topl.bitmap;

					canvas.drawBitmap(Tab_fs_topl, tabTextRect[0].left + Tab_gl.getWidth() / 2,
							(float) tabTextRect[0].top + Tab_gl.getHeight(), paint);
					// 画第二个图标
					canvas.drawBitmap(Tab_gl, tabTextRect[1].left, tabTextRect[1].top, paint);
					ScreenMetrics image_fs_topr = new ScreenMetrics(activity, "tzt_dh_fs_topr");
					Bitmap Tab_fs_topr = image_fs_topr.bitmap;

					canvas.drawBitmap(Tab_fs_topr, tabTextRect[1].left, (float) tabTextRect[1].top + Tab_gl.getHeight(), paint);
					// 画文字
					ScreenMetrics image_fs_wz = new ScreenMetrics(activity, "tzt_dh_fs_wz");
					Bitmap Tab_fs_wz = image_fs_wz.bitmap;

					canvas.drawBitmap(Tab_fs_wz, tabTextRect[2].left, tabTextRect[2].top, paint);
					ScreenMetrics image_fs_hd = new ScreenMetrics(activity, "tzt_dh_fs_hd");
					Bitmap Tab_fs_hd = image_fs_hd.bitmap;

					canvas.drawBitmap(Tab_fs_hd, tabTextRect[3].left, tabTextRect[3].top, paint);
					break;
				}
				default:
					break;
			}

			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();

		} catch (Exception ex) {
		}
	}

	/**
	 * 初始化手机屏幕参数
	 */
	public void initDisplay(final Activity activity, final Rect2 viewRect) {
		DisplayMetrics dm = activity.getApplicationContext().getResources().getDisplayMetrics();

		densityDpi = dm.densityDpi;
		scale = dm.density;
		Logger.log("densityDpi","densityDpi = " +densityDpi);
		Logger.log("densityDpi","density = " +scale);
		screenHeight = dm.heightPixels;

		contentHeight = viewRect.getHeight();
		contentWidth = viewRect.getWidth();
		if (headerHeight < 0) {
			headerHeight += contentHeight;
		}
		if(config.trackingEnabled){
			colWidth = 0;
			topBarHeight = 0;
		}else{
			topBarHeight = config.screenMode;
			colWidth = config.layoutMode;

			topBarHeight = scaleDp(topBarHeight);
			colWidth = scaleDp(colWidth);
		}
	}

	/**
	 * 用外部程序打开链接
	 */
	public void openUrl(Activity context, String url, boolean isExit, ViewGroupBase vb) {
		try {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(it);
		} catch (Exception ex) {
		}
		if (isExit) {
			refreshView(vb);
		}
	}

}
