/*
 * Hosts the program's page views as tagged children and turns action links into page changes,
 * dialogs, intents and global parameters. A link enters through handleUrl or handleUrlAction,
 * which reads a page type and an "&&"-separated parameter string from the link and stores common
 * values with AppUtil.setParam. Some page types are handled on the spot. The rest go to
 * dispatchPageChange on the phone or dispatchPadAction on the pad. Child lookup, removal and the
 * progress spinner all rely on each child's tag parsing as an integer. layoutBounds must run
 * before showProgress, because layoutBounds is what creates progressBar and its "999" tag.
 */
package com.zalravel.android.simple.app;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.jalvirex.mobile.account.activitys.StartActivity;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.StockDialog;
import com.zalravel.android.simple.config.hxscgenuiphone.ShareActivity;
import com.zalravel.android.simple.layout.GjscStyleHq.TradeSwitchPage;
import com.zalravel.android.simple.layout.fund.FundRegularInvestPage;
import com.zalravel.android.simple.layout.home.HomePage;
import com.zalravel.android.simple.layout.toolbar.FileDownloadRequest;
import com.zalravel.android.simple.layout.toolbar.HotGridView;
import com.zalravel.android.simple.layout.toolbar.HqMenuPage;
import com.zalravel.android.simple.layout.toolbar.NewWebLayout;
import com.zalravel.android.simple.layout.toolbar.WebFormPage;
import com.zalravel.android.simple.net.LocalWebServer;
import com.zalravel.android.simple.net.WebViewHelper;
import com.zalravel.android.simple.tool.FileUtil;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.Painter;
import com.zalravel.android.simple.tool.ScreenMetrics;
import com.zalravel.android.simple.tool.TztKeyBoardView;
import com.zalravel.android.simple.tool.web.TztWebJsDialogLayout;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Pattern;

public class ViewGroupBase extends ViewGroup {
	public int stackCount;
	public int stackIndex;
	/**
	 * The page now shown: key events, URL actions and tab selection in dispatchPageChange are all
	 * routed to it.
	 */
	public View currentView;
	/**
	 * The root page that openStockCode and openInfoPage call ChangePage on; it must be a PageView
	 * or a MyScrollView wrapping one, because both methods cast it without a check.
	 */
	public View mainView;
	/**
	 * Read by MenuBar.getSelection, which treats it as the bottom bar when it is a HotGridView.
	 */
	public View extraView;
	public View titleView;
	public TztKeyBoardView keyBoardView;
	/**
	 * Spinner built anew by every layoutBounds call with tag "999", so findChildByCode(999) can
	 * tell whether it is currently attached.
	 */
	public ProgressBar progressBar;
	/** The pad's left navigation form (NavigationBarForm), when the edition shows one. */
	public View navigationForm;
	/** A page shown under the current one in the same group (ReportDetailLayout's detail body). */
	public View bottomPage;
	public Rect2 contentRect;
	public Rect2 toolbarBounds;
	public Rect2 topBounds;
	public Rect2 bottomBounds;
	public Rect2 fullBounds;
	/** The left menu column the chart menus (1538/1539) open beside: none on the phone. */
	public Rect2 menuRect = new Rect2();
	/** The group's menu bar: the 1502 bottom bar (extraView). */
	public final MenuBar menuBar = new MenuBar();
	/** The group's input panel: the program's keyboard (keyBoardView) for a page's edit box. */
	public final InputPanel inputPanel = new InputPanel();

	public class MenuBar {
		/**
		 * Returns the grid's selectedIndex, or -1 when extraView is null or is not a HotGridView,
		 * since instanceof is false for null.
		 */
		public int getSelection() {
			return extraView instanceof HotGridView ? ((HotGridView) extraView).selectedIndex : -1;
		}
	}

	public class InputPanel {
		/**
		 * Shows the program's keyboard over the edit box in mode 2 only when a keyboard view is
		 * attached and the configuration enables it; otherwise the call does nothing and the edit
		 * box keeps its default input.
		 */
		public void attach(EditText edit, PageLayout page) {
			if (keyBoardView != null && AppConfig.config.isKeyboardEnabled()) {
				keyBoardView.show(edit, 2);
			}
		}
	}

	/** A link of a web pane: action links run here (true); other links are not the group's. */
	public boolean handleUrl(String url) {
		// Passing page type 0 makes handleUrlAction read the type from the link itself, so the
		// result is false only when no positive page type can be read or mapped.
		if (url != null && (url.startsWith("http://action:") || url.startsWith("http://tradeaction:"))
				&& currentView instanceof PageLayout) {
			return handleUrlAction((PageLayout) currentView, 0, url);
		}
		return false;
	}
	/**
	 * Pixel width of the last title built by buildStockTitle: measured text width plus 20.
	 */
	public int textWidth;
	/**
	 * Daemon timer made by startTimer in every constructor and dropped by stopTimer.
	 */
	public Timer timer;
	/**
	 * Side length in pixels of the square progress spinner, recomputed by layoutBounds before the
	 * spinner is built.
	 */
	public int progressSize = 100;
	public int stateFlag = 0;
	public Context context;
	/**
	 * Always the same object as this; passed to callbacks and used where the inner code needs the
	 * group itself.
	 */
	public ViewGroupBase self;
	/**
	 * Opens pages by code on behalf of this group; used by the 10064 and 10065 link actions.
	 */
	public PageNavigator actionDispatcher;

	public ViewGroupBase(Context context) {
		// All three constructors do the same setup, so a change to one must be copied to the
		// others. startTimer creates a timer only when none exists yet.
		super(context);

		this.context = context;
		self = this;
		actionDispatcher = new PageNavigator(this);
		startTimer();
	}

	public ViewGroupBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		self = this;
		actionDispatcher = new PageNavigator(this);
		startTimer();
	}

	public ViewGroupBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		self = this;
		actionDispatcher = new PageNavigator(this);
		startTimer();
	}

	public boolean isBackPageCode(int code) {
		// The codes here are the three page types that handleUrlAction sends to handleStockUrl, so
		// both lists must be kept in step.
		boolean bRet = false;
		if ((code == 1003) || (code == 1600) || (code == 1599))
			bRet = true;
		return bRet;
	}

	// 返回tag标签找到的View对象
	public View findChildByCode(int code) {
		// Scans the children in order and returns the first one whose tag parses to code; a
		// negative code returns null without scanning. Each child's tag is read with toString, so
		// every child is expected to carry one. showProgress relies on the spinner's tag "999"
		// matching code 999 here.
		View v = null;
		if (code >= 0) {
			int iCount = getChildCount();
			for (int i = 0; i < iCount; i++) {
				v = getChildAt(i);
				int itemp = AppUtil.toInt(v.getTag().toString());
				if (itemp == code) {
					return v;
				}
			}
			v = null;
		}
		return v;
	}

	/**
	 * 验证UI页面编号是否正确
	 * 
	 * @param iPageType
	 *            UI页面编号
	 * @return 是否支持当前UI页面
	 */
	public boolean isPageSupported(int iPageType) {
		// Two nested switches decide support. Codes in the outer list are always supported. Any
		// other code goes to the inner switch, which has a second always-supported list, codes
		// gated on trading, codes gated on the home page type, and a default that asks
		// AppConfig.config.hasPage. For example, 1004 is true at once, while 2103 is true only
		// when trading is always on or enabled or brokerId is 1400, and otherwise hasPage(2103)
		// decides.
		boolean bFlag = true;
		switch (iPageType) {
		case 1003:
		case 1004:
		case 1006:
		case 1010:
		case 1011:
		case 1012:
		case 1013:
		case 1017:
		case 1018:
		case 1020:
		case 1021:
		case 1022:
		case 1025:
		case 1030:
		case 1035:
		case 1037:
		case 1107:
		case 1150:
		case 1151:
		case 1152:
		case 1153:
		case 1154:
		case 1155:
		case 1187:
		case 1188:
		case 1189:
		case 1190:
		case 1192:
		case 1193:
		case 1194:
		case 1196:
		case 1197:
		case 1198:
		case 1199:
		case 1200:
		case 1205:
		case 1206:
		case 1207:
		case 1209:
		case 1210:
		case 1211:
		case 1214:
		case 1215:
		case 1216:
		case 1217:
		case 1218:
		case 1236:
		case 1237:
		case 1238:
		case 1239:
		case 1240:
		case 1241:
		case 1242:
		case 1250:
		case 1251:
		case 1252:
		case 1253:
		case 1284:
		case 1285:
		case 1286:
		case 1288:
		case 1289:
		case 1501:
		case 1502:
		case 1511:
		case 1513:
		case 1518:
		case 1524:
		case 1525:
		case 1527:
		case 1528:
		case 1529:
		case 1530:
		case 1533:
		case 1534:
		case 1535:
		case 1536:
		case 1537:
		case 1542:
		case 1543:
		case 1544:
		case 1549:
		case 1550:
		case 1551:
		case 1552:
		case 1553:
		case 1554:
		case 1555:
		case 1556:
		case 1557:
		case 1558:
		case 1559:
		case 1560:
		case 1561:
		case 1562:
		case 1563:
		case 1598:
		case 1600:
		case 1601:
		case 1602:
		case 1603:
		case 1604:
		case 1605:
		case 1606:
		case 1607:
		case 1608:
		case 1609:
		case 1610:
		case 1612:
		case 1614:
		case 1615:
		case 1616:
		case 1617:
		case 1618:
		case 1619:
		case 1620:
		case 1621:
		case 1622:
		case 1623:
		case 1624:
		case 1625:
		case 1627:
		case 1630:
		case 1631:
		case 1632:
		case 1634:
		case 1635:
		case 1636:
		case 1638:
		case 1901:
		case 1902:
		case 1903:
		case 1904:
		case 1908:
		case 1909:
		case 1943:
		case 1944:
		case 1946:
		case 1950:
		case 1951:
		case 1959:
		case 1960:
		case 1961:
		case 1962:
		case 1963:
		case 1964:
		case 1965:
		case 1966:
		case 1968:
		case 1969:
		case 1970:
		case 1971:
		case 1979:
		case 1980:
		case 1981:
		case 2004:
		case 2005:
		case 2008:
		case 2115:
		case 2118:
		case 2149:
		case 2150:
		case 2157:
		case 2158:
		case 2159:
		case 2160:
		case 2161:
		case 2608:
		case 2609:
		case 2610:
		case 2611:
		case 2671:
		case 4042:
		case 4075:
		case 4076:
		case 4077:
		case 4118:
		case 4119:
		case 4351:
		case 4380:
		case 4381:
		case 4382:
		case 4501:
		case 4614:
		case 4626:
		case 4639:
		case 4680:
		case 4681:
		case 4682:
		case 4683:
		case 10021:
		case 10061:
		case 10062:
		case 10064:
		case 10090:
		case 10110:
		case 10120:
		case 10422:
		case 10600:
		case 10601:
		case 10602:
		case 10603:
		case 10604:
		case 12032:
		case 12333:
		case 12334:
		case 12396:
		case 12847:
		case 15031:
		case 15032:
		case 16010:
		case 16011:
		case 16016:
		case 17609:
		case 17610:
		case 17611:
		case 17612:
		case 17613:
		case 17614:
		case 17615:
		case 17616:
		case 17617:
		case 17618:
		case 17996:
		case 50501:
		case 50502:
		case 50521:
		case 50523:
		case 50524:
			bFlag = true;
			break;

		default:
			switch (iPageType) {
			case 1006:
			case 1061:
			case 1062:
			case 1115:
			case 1220:
			case 1221:
			case 1290:
			case 1291:
			case 1292:
			case 1293:
			case 1547:
			case 1900:
			case 1905:
			case 1906:
			case 1907:
			case 1953:
			case 1956:
			case 1957:
			case 2101:
			case 2102:
			case 2129:
			case 2130:
			case 2132:
			case 2134:
			case 2500:
			case 2536:
			case 2600:
			case 2601:
			case 2672:
			case 3003:
			case 3011:
			case 3515:
			case 4000:
			case 4019:
			case 4045:
			case 4046:
			case 4047:
			case 4048:
			case 4072:
			case 4073:
			case 4089:
			case 4101:
			case 4120:
			case 4133:
			case 4151:
			case 4251:
			case 4263:
			case 4354:
			case 4379:
			case 4451:
			case 4611:
			case 4631:
			case 4671:
			case 4692:
			case 4700:
			case 4791:
			case 4811:
			case 4812:
			case 13862:
				bFlag = true;
				break;

			case 2103:
			case 2104:
			case 2151:
			case 2152:
			case 2050:
				// Trading pages here are forced on by any of the three trade switches; otherwise
				// the edition's page list decides.
				if (AppConfig.isTradeAlwaysOn() || AppConfig.config.features.isTradeEnabled()
						|| AppConfig.config.brokerId == 1400) {
					bFlag = true;
				} else {
					bFlag = AppConfig.config.hasPage(iPageType);
				}
				break;

			case 2001:
			case 10090:
			case 4020:
				// Unlike the group above, only features.isTradeEnabled forces these pages on.
				if (AppConfig.config.features.isTradeEnabled()) {
					bFlag = true;
				} else {
					bFlag = AppConfig.config.hasPage(iPageType);
				}
				break;

			case 1131:
			case 1287: {
				// Starts false so that a code is rejected unless it is the configured home page
				// type or is listed by hasPage.
				bFlag = false;
				if (AppConfig.config.homePageType == iPageType
						|| AppConfig.config.hasPage(iPageType)) {
					bFlag = true;
				}
				break;
			}

			default:
				// Any code not named in either switch is supported only when the edition lists it.
				bFlag = AppConfig.config.hasPage(iPageType);
				break;
			}
		}
		return bFlag;
	}

	/**
	 * 生成股票标题文字并计算其显示宽度
	 * 
	 * @param iStyle
	 *            0：名称和代码同一行 1：名称、代码及交易标记分行显示
	 */
	public String buildStockTitle(int iStyle) {
		// Starts as two blanks so that a title with no name and no code is not empty. Style 0
		// gives one line: name "ABC" and code "600000" give "ABC  600000". Style 1 puts name and
		// code on separate lines and adds HK and trade-flag lines. Every style also sets
		// textWidth, which the caller reads after this returns.
		String strTitle = "  ";
		switch (iStyle) {
		case 0:
			if (!AppUtil.isEmpty(FormBase.stockName)) {
				strTitle = FormBase.stockName.trim() + "  ";
			}
			if (!AppUtil.isEmpty(FormBase.stockCode)) {
				strTitle = strTitle + FormBase.stockCode.trim();
			}
			break;
		case 1: {
			if (!AppUtil.isEmpty(FormBase.stockName)) {
				strTitle = FormBase.stockName.trim();
			}
			if (!AppUtil.isEmpty(FormBase.stockCode)) {
				strTitle = strTitle + "\n" + FormBase.stockCode.trim();
			}
			int hkFlag;
			// The cached current stock gives the trade flags only when its code equals
			// FormBase.stockCode; otherwise only FormBase.stockType is used, for the HK line.
			if (AppConfig.getInstance().currentStock != null
					&& AppConfig.getInstance().currentStock.getStockCode().equals(FormBase.stockCode)) {
				String strTradeFlags = "";
				if (AppConfig.getInstance().currentStock != null) {
					strTradeFlags = AppConfig.getInstance().currentStock.getTradeFlags();
				}
				if (!AppConfig.getInstance().isHkMarket(AppConfig.getInstance().currentStock.getStockType())
						&& !AppConfig.getInstance().isHkConnect(AppConfig.getInstance().currentStock.getStockType())) {
					hkFlag = 0;
				} else {
					hkFlag = 1;
				}
				if (hkFlag != 0) {
					strTitle = strTitle + "\nHK";
				}
				if (!AppUtil.isEmpty(strTradeFlags)) {
					// The characters at positions 1 and 2 of the trade flags are the buy and sell
					// switches, so the flag string must hold at least three characters. For
					// example, "x11" appends the buy-and-sell line, "x10" the buy line and "x01"
					// the sell line.
					int canBuy = AppUtil.toInt(strTradeFlags.substring(1, 2));
					int canSell = AppUtil.toInt(strTradeFlags.substring(2, 3));
					if (canBuy == 1 && canSell == 1) {
						strTitle = strTitle + "\n可买卖";
					} else if (canBuy == 1) {
						strTitle = strTitle + "\n可买";
					} else if (canSell == 1) {
						strTitle = strTitle + "\n可卖";
					}
				}
				// A margin-stock marker line is added when AppConfig reports the flags as a margin
				// stock, independently of the buy and sell lines.
				if (AppConfig.getInstance().isMarginStock(AppConfig.getInstance().currentStock.getTradeFlags())) {
					strTitle = strTitle + "\n融";
				}
			} else {
				if (!AppConfig.getInstance().isHkMarket(FormBase.stockType)
						&& !AppConfig.getInstance().isHkConnect(FormBase.stockType)) {
					hkFlag = 0;
				} else {
					hkFlag = 1;
				}
				if (hkFlag != 0) {
					strTitle = strTitle + "\nHK";
				}
			}
			Logger.log("canTradeFlag", strTitle.replace("\n", ""));
			if (titleView != null) {
				((PageView) titleView).ResizePage(null, (hkFlag == 0 ? 1 : 0) + "");
			}
			break;
		}
		default:
			break;
		}
		// Ideographic spaces are removed before measuring, so they never widen textWidth; ordinary
		// blanks are kept.
		strTitle = strTitle.replace("\u3000", "");
		Painter painter = new Painter();
		painter.setTextSize(AppConfig.getInstance().textSize);
		// Measured at the configured text size, with 20 pixels of padding, so callers can size the
		// title area from textWidth.
		textWidth = painter.measureTextSize(strTitle, AppConfig.getInstance().textSize) + 20;
		return strTitle;
	}

	/**
	 * 返回当前页面对象
	 * 
	 * @param _vChildView
	 *            View对象
	 * @return PageView 当前页面
	 */
	public PageView getPageView(View _vChildView) {
		// A null argument falls back to currentView. A MyScrollView is unwrapped to its
		// contentView, and any other view counts only if it is itself a PageView. Any exception is
		// swallowed, and the result is then null.
		PageView pageView = null;
		try {
			if (_vChildView == null) {
				_vChildView = currentView;
			}
			if (_vChildView instanceof MyScrollView) {
				View vTmpView = ((MyScrollView) _vChildView).contentView;
				if (vTmpView == null) {
					return null;
				}
				if (vTmpView instanceof PageView) {
					pageView = (PageView) vTmpView;
				}
			} else if (_vChildView instanceof PageView) {
				pageView = (PageView) _vChildView;
			}
		} catch (Exception e) {
		}
		return pageView;
	}

	/**
	 * 根据协议获取其中值
	 * 
	 * @param strJcUrl
	 *            需要解析的URL
	 * @param strName
	 *            在URL中的对应的key值
	 * @return String 对应key的value值
	 */
	public String extractParam(String strJcUrl, String strName) {
		// Returns the text after the first "name=" up to the next "&" or the end, or "" when the
		// URL is empty or lacks the key. For example, extractParam("title=Hi&&content=X", "title")
		// gives "Hi", because the value stops at the first "&" of the "&&" separator.
		String strValue = "";
		if (!AppUtil.isEmpty(strJcUrl)
				&& strJcUrl.indexOf(strName + "=") >= 0) {
			strValue = strJcUrl.substring(strJcUrl.indexOf(strName + "=")
					+ (strName + "=").length(), strJcUrl.length());
			int iFlag = strValue.indexOf("&");
			strValue = strValue.substring(0,
					iFlag < 0 ? strValue.length() : iFlag);
		}
		return strValue;
	}

	/**
	 * The hooks below are empty here and are meant to be overridden by subclasses; the base group
	 * gives them no behaviour.
	 */
	public void onPageShow() {
	}

	public void onPageCode(int i_iPageCode) {
	}

	public void resetFont() {
	}

	public void onPageCode(int code, boolean savePage) {
		// The two-argument form forwards to the one-argument hook and drops savePage, so a
		// subclass that overrides only the one-argument form still sees every code.
		onPageCode(code);
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void handleDialogResult(int type, int act, String msg) {
		// Only act 23 with type 939 does anything: it exits the program. confirmExit uses the same
		// pair for its quiet path and for the dialog it shows.
		switch (act) {
		case 23:// 点击某按钮
			switch (type) {
			// 退出程序
			case 939:
				AppConfig.getInstance().exitApp(this);
				break;
			}
			break;
		}
	}

	public void onPageParam(View pageView, String msg) {
	}

	public void dispatchPadAction(PadViewGroup padView, View currView, int pageType, String nextUrl, boolean sc) {
		// Acts only when the pad's current view carries tag 1204 and is therefore cast to
		// HqMenuPage. If that menu cannot open pageType itself, the page is opened through
		// AppConfig.openPadPage; views with any other tag ignore the request.
		if (currView != null && currView.getTag() != null) {
			int iTag = AppUtil.toInt(currView.getTag().toString());

			switch (iTag) {
			case 1204:
				boolean isExist = ((HqMenuPage) currView).openMenuByType(pageType);
				if (!isExist) {

					AppConfig.getInstance().openPadPage(padView, pageType, nextUrl, true);
				}

				break;
			default:
				break;
			}
		}

	}

	public void onPageAction(PageData pageData, View currView, int pageType, String nextUrl, boolean sc, boolean needBack) {
	}

	/**
	 * 设置当前Layout布局
	 */
	public void layoutBounds(Rect2 r, int il) {
		// On the phone the spinner is half the title bar height; on the pad it is 100 dp scaled.
		if (AppConfig.config.isPhone) {
			this.progressSize = AppConfig.getInstance().getTitleBarHeight() / 2;
		} else {
			this.progressSize = AppConfig.getInstance().scaleDp(100);
		}

		AppConfig.getInstance();
		// A custom layout, or a host activity other than MainActivity, gets 1-pixel placeholder
		// bars at the top and bottom. The content and full rectangles then cover the whole
		// getMarginA by getMarginB area.
		if (AppConfig.config.customLayout || !(AppConfig.activity instanceof MainActivity)) {
			this.topBounds = new Rect2(0, 0, 1, 1);
			this.toolbarBounds = new Rect2(0, AppConfig.getMarginB(), 1,
					AppConfig.getMarginB() + 1);
			this.bottomBounds = new Rect2(0, AppConfig.getMarginB(), 1,
					AppConfig.getMarginB() + 1);
			// From its use elsewhere, Rect2 takes left, top, right and bottom, so the third and
			// fourth arguments are edges, not sizes.
			this.fullBounds = this.contentRect = new Rect2(0, 0, AppConfig.getMarginA(),
					AppConfig.getMarginB());
		} else {
			// the bar heights initDisplay takes from the edition (none on a full-screen edition)
			int w = AppConfig.getMarginA();
			int h = AppConfig.getInstance().topBarHeight;
			this.topBounds = new Rect2(0, 0, w, h);

			w = AppConfig.getMarginA();
			h = AppConfig.getMarginB();
			// The bottom bar fills the last colWidth pixels. For example, with getMarginB 1200 and
			// colWidth 100 it spans 1100 to 1200; a ticker text size of 24 then puts the toolbar
			// at 1064 to 1100, and the content runs from the top bar's bottom to 1064.
			int top = AppConfig.getMarginB()
					- AppConfig.getInstance().colWidth;

			this.bottomBounds = new Rect2(0, top, w, h);
			if (AppConfig.config.isPhone) {
				top = this.bottomBounds.top - (AppConfig.getInstance().getTickerTextSize() + 12);
				w = AppConfig.getMarginA();
				h = this.bottomBounds.top;
				this.toolbarBounds = new Rect2(0, top, w, h);

				top = this.topBounds.bottom;
				w = AppConfig.getMarginA();
				h = this.toolbarBounds.top;
				this.contentRect = new Rect2(0, top, w, h);
			} else {
				// 计算标题显示宽度
				Painter painter = new Painter();
				String strText = "深88888.888888.88888.88%8888.88亿";
				painter.measureTextSize(strText, AppConfig
						.getInstance().getTickerTextSize());

				top = this.bottomBounds.top - (AppConfig.getInstance().getTickerTextSize() + 12);
				w = AppConfig.getMarginA();
				h = this.bottomBounds.top;
				this.toolbarBounds = new Rect2(0, top, w, h);
				// The marquee background is static and built only once, sized to the pad toolbar
				// plus 2 pixels of height; later layouts reuse it even if the toolbar size
				// changes.
				if (AppUtil.marqueeBackground == null) {
					AppUtil.marqueeBackground = new ScreenMetrics(
							AppConfig.activity,
							AppUtil
									.getDrawableId(getContext(), "tzt_padpmdbg"),
							this.toolbarBounds.width(),
							this.toolbarBounds.height() + 2);
				}

				top = this.topBounds.bottom;
				w = AppConfig.getMarginA();
				h = this.toolbarBounds.top;
				this.contentRect = new Rect2(0, top, w, h);
			}

			// With the toolbar on top, the toolbar and the content bottom are pushed down by one
			// toolbar height, so the content grows by that height.
			if (AppConfig.isToolbarOnTop()) {
				this.toolbarBounds.top = this.toolbarBounds.top + AppConfig.getInstance().getToolBarHeight();
				this.toolbarBounds.bottom = this.toolbarBounds.bottom + AppConfig.getInstance().getToolBarHeight();
				this.contentRect.bottom = this.contentRect.bottom + AppConfig.getInstance().getToolBarHeight();
			}
			// The width is built from getMarginB plus the navigation and status bar heights, and
			// the height from getMarginA minus the navigation bar height.
			this.fullBounds = new Rect2(0, 0,
					AppConfig.getMarginB()
							+ (AppConfig.getInstance().getNavBarHeight() + AppConfig
									.getInstance().getStatusBarHeight()),
					AppConfig.getMarginA() - AppConfig.getInstance().getNavBarHeight());
		}
		// 设置进度条
		this.progressBar = new ProgressBar(context);
		this.progressBar.setLayoutParams(new LayoutParams(this.progressSize, this.progressSize));
		this.progressBar.setTag("999");
		this.progressBar.setVisibility(View.GONE);

		// The custom configuration is loaded on the first layout only, while the stored text is
		// still empty.
		if (AppUtil.isEmpty(AppConfig.customConfig)) {
			AppConfig.loadCustomConfig(context);
		}
	}

	public void dispatchPageChange(boolean bIsUrlPage, int iPageCode,
			PageLayout mCurDataListener, String strUrlData) {
		// A page code that names a tab of the current TradeSwitchPage, or of one shown inside the
		// current HomePage, just selects that tab; no page change follows.
		boolean bNextPageAction = false;
		if (currentView instanceof TradeSwitchPage
				&& ((TradeSwitchPage) currentView).hasTab(iPageCode + "")) {
			bNextPageAction = true;
		}

		if (bNextPageAction) {
			((TradeSwitchPage) currentView).selectTabByName(iPageCode + "");
		} else if (!bNextPageAction
				&& currentView instanceof HomePage
				&& (((HomePage) currentView).currentPage instanceof TradeSwitchPage)) {
			bNextPageAction = ((TradeSwitchPage) ((HomePage) currentView).currentPage)
					.hasTab(iPageCode + "");
			if (bNextPageAction) {
				((TradeSwitchPage) ((HomePage) currentView).currentPage)
						.selectTabByName(iPageCode + "");
			}
		}

		// A link from a trade-action URL always changes page. Any other link asks
		// shouldChangePage, which needs currentView to give page data, because its pageType is
		// read without a null check.
		if (!bNextPageAction) {
			bNextPageAction = ((bIsUrlPage) ? bIsUrlPage
					: shouldChangePage(mCurDataListener, strUrlData,
							this.getPageParams(currentView).pageType, iPageCode));
			mCurDataListener.ChangePage(iPageCode, bNextPageAction);
		}
	}

	/**
	 * 删除tag标签不在保留列表中的页面Layout
	 * 
	 * @param iTagdStay
	 *            需要保留的tag标签
	 */
	public void removeChildrenExcept(int[] iTagdStay) {
		// Walks from the last child to the first, so removing a child never shifts the indexes
		// still to be visited. Tags 1501 to 1504, 1098 and 1099 always stay. iTagdStay is searched
		// with Arrays.binarySearch, so it must be sorted ascending, and null removes every other
		// child. For example, tags [1502, 2001, 1600] with stay {1600} remove only 2001.
		int iCount0 = getChildCount();
		while (iCount0 > 0) {
			int iIndex = iCount0 - 1;
			try {
				View v = getChildAt(iIndex);
				iCount0--;
				int iCurTag = AppUtil.toInt((v.getTag().toString()));
				if (iCurTag != 1501 && iCurTag != 1502 && iCurTag != 1503
						&& iCurTag != 1504 && iCurTag != 1099
						&& iCurTag != 1098) {
					if (iTagdStay == null
							|| Arrays.binarySearch(iTagdStay, iCurTag) < 0) {
						// Calls the superclass directly to skip this group's tag-matching
						// removeView, since the child was just read from this group.
						super.removeView(v);
					}
				}
			} catch (Exception e) {
				Logger.log("error", Logger.stackTraceOf(e));
				// On any failure the error is logged and the loop stops, leaving the remaining
				// children in place.
				break;
			}
		}
	}

	/**
	 * 处理URL带参数的动作
	 * 
	 * @param mCurDataListener
	 *            当前页面DataListener对象
	 * @param iPageType
	 *            UI标识ID
	 * @param strUrl
	 *            请求的URL
	 */
	public boolean handleUrlAction(PageLayout mCurDataListener, int iPageType,
			String strUrl) {
		// Returns false only when no positive page type can be read or mapped; every other path
		// returns true, whether it acted or was ignored.
		boolean bUrlAction = false;
		String strJcUrl;
		if (iPageType <= 0) {
			String strPrefix = AppUtil.extractAction(strUrl);
			if (!AppUtil.isEmpty(strPrefix)) {
				if (strUrl.startsWith("http://tradeaction:")) {
					bUrlAction = true;
				}
				String strUrlTmp = strUrl;
				// 去除末尾的/
				if (strUrl.endsWith("/")) {
					strUrlTmp = strUrl.substring(0, strUrl.length() - 1);
				}
				strJcUrl = strUrlTmp.substring(strPrefix.length(),
						strUrlTmp.length());
				int iFlag = strJcUrl.indexOf("?");
				// A "?" at index 0 is not taken as a separator, so the whole remainder is then
				// parsed as the page type.
				if (iFlag > 0) {
					strUrlTmp = strJcUrl.substring(0, iFlag);
					strJcUrl = strJcUrl.substring(iFlag + 1, strJcUrl.length());
				} else {
					strUrlTmp = strJcUrl;
				}
				if (strUrlTmp.indexOf("/") > 0) {
					strUrlTmp = strUrlTmp.substring(0, strUrlTmp.indexOf("/"));
				}
				iPageType = AppUtil.toInt(strUrlTmp);
			} else {
				iPageType = 0;
				bUrlAction = false;
				strJcUrl = strUrl;
			}
		} else {
			bUrlAction = false;
			strJcUrl = strUrl;
		}

		iPageType = AppUtil.mapPageType(iPageType);

		if (iPageType <= 0) {
			return false;
		}

		// These five types keep their parameter text percent-encoded here; 10061 decodes each
		// value on its own later, after splitting.
		if (iPageType != 10061 && iPageType != 2128 && iPageType != 1901
				&& iPageType != 1902 && iPageType != 10090) {
			strJcUrl = URLDecoder.decode(strJcUrl);
		}
		// The raw parameter text is stored before the switch, so target pages can read it even
		// when a case returns early.
		AppUtil.setParam("PARAM_HTTPSERVER_PARAM", strJcUrl);
		Map<String, String> url_map = new HashMap<String, String>();
		url_map.clear();
		if (!AppUtil.isEmpty(strJcUrl)) {
			// Parameters are split on "&&", and the lookups below use upper-case keys.
			AppUtil.parseParams(strJcUrl, null, url_map, "&&", true);
		}
		// Only trade-action links turn their URL parameter into the PARAM_HTTPServer value, with
		// the parameter name itself as a prefix.
		if (bUrlAction && !AppUtil.isEmpty(url_map.get("URL"))) {
			AppUtil.setParam("PARAM_HTTPServer", "PARAM_HTTPServer"
					+ url_map.get("URL"));
		}
		if (!AppUtil.isEmpty(url_map.get("DATETYPE"))) {
			AppUtil.setParam("PARAM_DATE_TYPR", url_map.get("DATETYPE"));
		}
		if (!AppUtil.isEmpty(url_map.get("TITLE"))) {
			AppUtil.setParam("PARAM_TITLE", url_map.get("TITLE"));
		}
		if (!AppUtil.isEmpty(url_map.get("STOCKCODE"))) {
			AppUtil.setParam("PARAM_STOCKCODE", url_map.get("STOCKCODE"));
		}

		// Cases that return true are fully handled here. Cases that break fall through to the
		// generic dispatch below, keeping any parameters they stored.
		switch (iPageType) {
		case 1003:
		case 1599:
		case 1600:
			// Stock pages go through handleStockUrl, which resolves the code's market before
			// opening the page.
			handleStockUrl(mCurDataListener, url_map.get("STOCKCODE"));
			return true;

		case 1035:
			AppUtil.setParam("PARAM_HTTPServer", url_map.get("URL"));
			break;

		case 1515:
			mCurDataListener.record.resetSession(getContext());
			mCurDataListener.ChangePage(2001, false);
			return true;

		case 1522:
			AppConfig.getInstance().showPopup(1522, mCurDataListener.m_pView, null,
					mCurDataListener.record.getViewGroup(mCurDataListener.m_pView));
			return true;

		case 1533: {
			// Only brokerIds 1602 and 4100 with a dialog handler open this page by intent; other
			// editions break out and reach the generic dispatch.
			if ((AppConfig.config.brokerId != 1602 && AppConfig.config.brokerId != 4100)
					|| AppConfig.config.getDialogHandler() == null) {
				break;
			}
			Intent intent = AppConfig.config.getDialogHandler().createIntent(mCurDataListener, 10320, strJcUrl);
			if (intent != null) {
				intent.putExtra("kfparam", extractParam(strJcUrl, "kfparam"));
				AppConfig.activity.startActivity(intent);
			}
			return true;
		}

		case 1901:
		case 1902:
			// Runs on the UI thread through HotButtonTask, since the link may arrive from a web
			// view callback.
			AppConfig.activity.runOnUiThread(new HotButtonTask(this, iPageType, strJcUrl));
			return true;

		case 2009:
			if (AppConfig.config.getDialogHandler() != null) {
				AppConfig.config.getDialogHandler().createIntent(mCurDataListener, iPageType, strJcUrl);
			}
			break;

		case 2128: {
			String strContext = extractParam(strJcUrl, "context");
			String strTitle = extractParam(strJcUrl, "title");
			int iDialogType;
			// LOGINTYPE chooses the dialog: 2 or 9 gives 4043, 8 gives 17998, anything else 2128.
			// The 4043 case below mirrors this with 1 mapping to 2128.
			switch (AppUtil.toInt(url_map.get("logintype".toUpperCase()))) {
			case 2:
			case 9:
				iDialogType = 4043;
				break;
			case 8:
				iDialogType = 17998;
				break;
			default:
				iDialogType = 2128;
				break;
			}
			// With a context text the dialog is shown; otherwise the action runs at once as if its
			// button had been pressed (act 23).
			if (!AppUtil.isEmpty(strContext)) {
				mCurDataListener.startDialog(iDialogType, strTitle, strContext, 0);
			} else {
				mCurDataListener.DealDialogAction(iDialogType, 23, strJcUrl);
			}
			return true;
		}

		case 2129:
			// Only for brokerId 3600 with a URL: all stored parameters are reset before the new
			// ones are set.
			if (AppConfig.config.brokerId == 3600 && !AppUtil.isEmpty(url_map.get("URL"))) {
				AppUtil.resetParams();
				AppUtil.setParam("PARAM_INFO_HSSTRING", "succ2xjt");
				AppUtil.setParam("PARAM_HTTPServer", url_map.get("URL"));
			}
			break;

		case 2147:
		case 10405:
			// Acts only when trading is logged in; otherwise the link is consumed with no effect.
			if (AppConfig.tradeLoggedIn) {
				mCurDataListener.DealDialogAction(2128, 23, "");
			}
			return true;

		case 2501:
		case 2502:
		case 2503:
		case 2604: {
			String strFundCode = url_map.get("FUNDCODE");
			// A missing FUNDCODE stores "" so that a previous stock code does not carry over to
			// the fund page.
			AppUtil.setParam("PARAM_STOCKCODE", strFundCode == null ? "" : strFundCode);
			break;
		}

		case 3413: {
			String strContent = extractParam(strJcUrl, "content");
			String strTitle = extractParam(strJcUrl, "title");
			// An empty content goes back from page 3413 instead of showing an empty dialog.
			if (AppUtil.isEmpty(strContent)) {
				mCurDataListener.DoingBackPage(3413);
			} else {
				mCurDataListener.startDialog(3413, strTitle, strContent, 0);
			}
			return true;
		}

		case 4043: {
			String strContext = extractParam(strJcUrl, "context");
			String strTitle = extractParam(strJcUrl, "title");
			int iDialogType;
			switch (AppUtil.toInt(url_map.get("logintype".toUpperCase()))) {
			case 1:
				iDialogType = 2128;
				break;
			case 8:
				iDialogType = 17998;
				break;
			default:
				iDialogType = 4043;
				break;
			}
			if (!AppUtil.isEmpty(strContext)) {
				mCurDataListener.startDialog(iDialogType, strTitle, strContext, 0);
			} else {
				mCurDataListener.DealDialogAction(iDialogType, 23, strJcUrl);
			}
			return true;
		}

		case 10020: {
			// The whole parameter text is lower-cased first, so the keys match in any case, but
			// the phone number and message body also arrive in lower case.
			String strLower = strJcUrl.toLowerCase();
			String strMobileCode = extractParam(strLower, "mobilecode");
			String strContent = extractParam(strLower, "content");
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SENDTO);
			intent.setData(Uri.parse("smsto:" + strMobileCode));
			intent.putExtra("sms_body", strContent);
			AppConfig.activity.startActivity(intent);
			return true;
		}

		case 10049:
			// show=1 passes 0 as the third sendData argument; any other value passes 100.
			if ("1".equals(extractParam(strJcUrl, "show"))) {
				mCurDataListener.sendData(false, false, 0);
			} else {
				mCurDataListener.sendData(false, false, 100);
			}
			return true;

		case 10054: {
			FileDownloadRequest request = new FileDownloadRequest(getContext(), "",
					url_map.get("TZTFILETYPE"), url_map.get("URL"), url_map.get("TZTFILEDATA"));
			// The download is bound to the page's web view when the page is one of the two web
			// page types, then the request is created.
			if (mCurDataListener instanceof WebFormPage) {
				request.setWebView(((WebFormPage) mCurDataListener).webView);
			} else if (mCurDataListener instanceof NewWebLayout) {
				request.setWebView(((NewWebLayout) mCurDataListener).webView);
			}
			request.createReq(false);
			return true;
		}

		case 10062:
			// The two placeholders are replaced with the last known longitude and latitude, and
			// the result is stored both as the server URL and as the parameter text.
			strJcUrl = strJcUrl.replace("($tztgpsx)", "" + AppConfig.longitude)
					.replace("($tztgpsy)", "" + AppConfig.latitude);
			AppUtil.setParam("PARAM_HTTPServer", strJcUrl);
			AppUtil.setParam("PARAM_HTTPSERVER_PARAM", strJcUrl);
			break;

		case 10064:
			actionDispatcher.openPage(actionDispatcher.getCurrentPage(), "1035", true);
			mCurDataListener.ChangePage(10064, false);
			return true;

		case 10065:
			actionDispatcher.openPage(actionDispatcher.getCurrentPage(), "50501", true);
			AppUtil.setParam("PARAM_ACTIONPAGETYPE_PARAM", "" + iPageType);
			mCurDataListener.ChangePage(50501, false);
			return true;

		case 10068:
			AppUtil.setParam("PARAM_HTTPSERVER_PARAM", url_map.get("URL"));
			mCurDataListener.record.showPopup(iPageType, mCurDataListener.m_pView, null,
					mCurDataListener.record.getViewGroup(mCurDataListener.m_pView));
			return true;

		case 10070:
			try {
				// The cast needs the page to be a WebTradeHandler. A failure is only printed, and
				// the page change below still runs.
				WebViewHelper.setProxy(((WebTradeHandler) mCurDataListener).getWebView().getCurWebView(), "", 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mCurDataListener.ChangePage(10070, true);
			return true;

		case 10071: {
			NotificationManager nMgr = (NotificationManager) AppConfig.activity
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Clears all notifications and the unread count, then ends the session through
			// clearSession.
			nMgr.cancelAll();
			AppConfig.getInstance().noReadMsgCount = 0;
			AppConfig.getInstance().notifyNoReadMsgCount();
			clearSession();
			return true;
		}

		case 10074:
			// 清除缓存功能
			if (AppUtil.toInt(url_map.get("CLEARALL")) == 1) {
				FileUtil.clearCache(mCurDataListener.getContext());
				if (mCurDataListener instanceof WebTradeHandler) {
					((WebTradeHandler) mCurDataListener).getWebView()
							.loadUrl("javascript:" + url_map.get("JSFUNCNAME"));
				}
			} else {
				AppConfig.getInstance().localWebServer.uploadCrcMap(true);
			}
			return true;

		case 10075: {
			// 行情模块特殊参数化
			int nMenuType;
			// ISBLOCK=1 picks the block menu page 1208, and anything else picks 1505, wherever a
			// page is opened below.
			if (AppUtil.toInt(url_map.get("isblock".toUpperCase())) == 1) {
				nMenuType = 1;
			} else {
				nMenuType = 0;
			}
			int nSubType = AppUtil.toInt(url_map.get("subitemspos".toUpperCase()));
			String strHqMenuItem = url_map.get("hqmenuitem".toUpperCase());
			if (AppUtil.isEmpty(strHqMenuItem)) {
				return true;
			}
			// The saved quote menu is stripped of any invalid prefix. A null result resets the
			// saved menu to "" and reloads it.
			String strInfo = LinkRequest.stripInvalidPrefix(AppConfig.getInstance().loadHqMenu());
			if (strInfo == null) {
				AppConfig.getInstance().saveHqMenu("");
				strInfo = AppConfig.getInstance().loadHqMenu();
			}
			int nRow = LinkRequest.countRows(strInfo, 13);
			if (nRow > 0) {
				String str[][];
				try {
					str = LinkRequest.parseRows(strInfo, nRow);
				} catch (Exception e) {
					// If parsing with the counted number of rows throws, parsing is retried once
					// with one more row.
					str = LinkRequest.parseRows(strInfo, nRow + 1);
				}
				if (str != null) {
					for (int i = 0; i < str.length; i++) {
						// Rows are matched on column 0 (item id); column 1 is the parent id, and
						// columns 2 to 5 feed title, action, info string and sort. Every row with
						// a matching id triggers its own page change.
						if (strHqMenuItem.equals(str[i][0])) {
							// For SUBITEMSPOS 1 or 2, every later row whose parent is this item
							// becomes a button line of "|"-joined columns ended by CRLF. The first
							// child also supplies the action, sort, info and title parameters.
							if (nSubType == 1 || nSubType == 2) {
								String strMenuButtons = "";
								for (int j = i; j < str.length; j++) {
									if (str[j][1].equals(strHqMenuItem)) {
										if (AppUtil.isEmpty(strMenuButtons)) {
											AppUtil.setParam("PARAM_HQMENUACTION", str[j][3]);
											AppUtil.setParam("PARAM_SORT", str[j][5]);
											AppUtil.setParam("PARAM_INFOSTRING", str[j][4]);
											AppUtil.setParam("PARAM_TITLE", str[j][2]);
										}

										for (int k = 0; k < str[j].length; k++) {
											strMenuButtons += str[j][k] + "|";
										}
										strMenuButtons += "\r\n";
									}
								}
								// 首先设置选定值
								AppUtil.setParam("PARAM_INFO_SELEETED", "0");
								AppUtil.setParam("PARAM_HQMENUBUTTONS", strMenuButtons);
								mCurDataListener.ChangePage(nMenuType != 0 ? 1208 : 1505, true);
							} else if (nSubType == 3) {
								AppUtil.setParam("PARAM_TITLE", str[i][2]);
								AppUtil.setParam("PARAM_HQMENUParentID", strHqMenuItem);
								AppUtil.setParam("PARAM_INFO_SELEETED", "0");
								AppUtil.setParam("PARAM_HQMENUBUTTONS", "");
								// The page type comes from the first one or two characters of the
								// item id: odd lengths use one, even lengths two. For example,
								// "12" looks up 12 and "123" looks up 1; a result of 0 or less
								// falls back to 1505.
								int iPageType2 = mCurDataListener.getPageType2HqMenu(
										AppUtil.toInt(strHqMenuItem.length() % 2 == 1
												? strHqMenuItem.substring(0, 1)
												: strHqMenuItem.substring(0, 2)),
										false);
								if (iPageType2 <= 0) {
									iPageType2 = 1505;
								}
								mCurDataListener.ChangePage(iPageType2, true);
							} else {
								AppUtil.setParam("PARAM_HQMENUACTION", str[i][3]);
								AppUtil.setParam("PARAM_SORT", str[i][5]);
								AppUtil.setParam("PARAM_INFOSTRING", str[i][4]);
								AppUtil.setParam("PARAM_TITLE", str[i][2]);
								mCurDataListener.ChangePage(nMenuType != 0 ? 1208 : 1505, true);
							}
						}
					}
				}
			}
			return true;
		}

		case 10077:
			if (mCurDataListener instanceof WebTradeHandler) {
				((WebTradeHandler) mCurDataListener).startRefreshTimer(
						mCurDataListener, AppConfig.getInstance().hqRefreshTime);
			}
			return true;

		case 10081: {
			// 键盘展示接口，根据类型展开键盘
			if (mCurDataListener.record.getViewGroup(mCurDataListener.m_pView).keyBoardView == null) {
				// 如果键盘控件是空的 就直接退出此功能接口
				return true;
			}
			// The JavaScript callback name is read from the key JSFUCNAME exactly as spelled; the
			// page must be a WebTradeHandler, because the cast is unchecked.
			String sKeyBoardInputID = url_map.get("INPUTID");
			String sJSFuncName = url_map.get("JSFUCNAME");
			int iKeyboardType = AppUtil.toInt(url_map.get("KEYBOARDTYPE"));
			((WebTradeHandler) mCurDataListener).getKeyboardHandler()
					.showKeyboard(iKeyboardType, sKeyBoardInputID, sJSFuncName);
			return true;
		}

		case 10083:
			// Consumed with no action, so it never reaches the generic dispatch.
			return true;

		case 10302:
			mCurDataListener.record.resetSession(getContext());
			// Session state is reset first; then the web cache is cleared and the page reloaded
			// for either web page type that has a web view.
			if (mCurDataListener instanceof WebFormPage && ((WebFormPage) mCurDataListener).webView != null) {
				((WebFormPage) mCurDataListener).webView.ClearWebViewCache();
				((WebTradeHandler) mCurDataListener).getWebView().reload();
			} else if (mCurDataListener instanceof NewWebLayout && ((NewWebLayout) mCurDataListener).webView != null) {
				((NewWebLayout) mCurDataListener).webView.ClearWebViewCache();
				((WebTradeHandler) mCurDataListener).getWebView().reload();
			}
			return true;

		case 17998: {
			String strContext = extractParam(strJcUrl, "context");
			String strTitle = extractParam(strJcUrl, "title");
			if (!AppUtil.isEmpty(strContext)) {
				// Uses the same context-or-button choice as 2128 and 4043, with the dialog type
				// fixed to 17998.
				mCurDataListener.startDialog(iPageType, strTitle, strContext, 0);
			} else {
				mCurDataListener.DealDialogAction(iPageType, 23, strJcUrl);
			}
			return true;
		}

		default:
			break;
		}

		// A null page listener ends here with true, so the generic dispatch needs a page to act
		// on.
		if (mCurDataListener != null) {
			// The date range is cleared before any page opens, so a new page never inherits an
			// earlier query's dates.
			AppUtil.setParam("PARAM_DATE_BEGIN", "");
			AppUtil.setParam("PARAM_DATE_END", "");
			if (AppConfig.config.isPhone) {
				switch (iPageType) {
				case 1105:
				case 10002:
					// A web page showing a popup closes the popup instead of going back.
					if (mCurDataListener instanceof WebFormPage
							&& ((WebFormPage) mCurDataListener).popupPage != null) {
						AppConfig.getInstance().closePopupWindow();
						return true;
					}
					mCurDataListener.BackPage();
					break;

				case 3009:
				case 3010:
					// The order fields are stored, and control then falls into the account group
					// below on purpose, so these pages also get the account parameters.
					AppUtil.setParam("PARAM_STOCKPRICE", url_map.get("PRICE"));
					AppUtil.setParam("PARAM_STOCKCOUNT", url_map.get("AMOUNT"));
					AppUtil.setParam("PARAM_STOCKOppseatNo", url_map.get("OPPSEATNO"));
					AppUtil.setParam("PARAM_STOCKConferNo", url_map.get("CONFERNO"));
					// 继续设置委托账号
				case 2103:
				case 2104:
				case 2151:
				case 2152:
				case 4001:
				case 4002:
				case 4003:
				case 4004:
				case 4005:
				case 4006:
				case 3005:
				case 3006:
				case 3007:
				case 3008:
				case 13016:
				case 13017:
					if (!AppUtil.isEmpty(url_map.get("WTACCOUNT"))) {
						AppUtil.setParam("PARAM_STOCKWTACCOUNT", url_map.get("WTACCOUNT"));
					}
					if (!AppUtil.isEmpty(url_map.get("WTACCOUNTTYPE"))) {
						AppUtil.setParam("PARAM_STOCKWTACCOUNTTYPE", url_map.get("WTACCOUNTTYPE"));
					}
					dispatchPageChange(bUrlAction, iPageType, mCurDataListener, strUrl);
					break;

				case 10021: {
					int ibusistatus = AppUtil.toInt(extractParam(strJcUrl, "status"));
					if (ibusistatus == 1) {
						AppConfig.getInstance().closePopupWindow();
						// Both casts are unchecked, so this path needs a WebFormPage whose popup,
						// when present, is a FundRegularInvestPage; only status 1 confirms it.
						if ((FundRegularInvestPage) ((WebFormPage) mCurDataListener).popupPage != null) {
							((FundRegularInvestPage) ((WebFormPage) mCurDataListener).popupPage)
									.confirmSubmit(ibusistatus);
						}
					}
					break;
				}

				case 10048:
				case 10073:
				case 10078:
					// App links are tried by scheme prefix in order, and the first match ends the
					// case. Links that match none go to the dialog handler's intent.
					if (strJcUrl != null && strJcUrl.startsWith("appurl=hxzq://")) {
						Intent intent = new Intent();
						intent.setClass(AppConfig.activity, StartActivity.class);
						AppConfig.activity.startActivity(intent);
						break;
					}
					if (strJcUrl != null && strJcUrl.startsWith("appurl=wechat://")) {
						try {
							String strWxId = "";
							String[] items = strJcUrl.split("&&");
							for (String item : items) {
								// Each "&&" item starting with "wxId" gives the text after its
								// first five characters (the key plus "="). That text is copied to
								// the clipboard before the messaging app is launched.
								if (item.startsWith("wxId")) {
									String value = item.substring(5);
									if (value != null && value.length() > 0) {
										strWxId = value;
									}
								}
							}
							Context ctx = AppConfig.activity;
							((ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE)).setText(strWxId);
							Intent launchIntent = ctx.getPackageManager()
									.getLaunchIntentForPackage("com.tencent.mm");
							// A missing launch intent throws here and is caught below, so the link
							// is consumed without opening anything.
							launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							ctx.startActivity(launchIntent);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
					if (strJcUrl != null && strJcUrl.startsWith("appurl=share://")) {
						String strTitle = "星光理财";
						String strContent = "星辰券商星光理财服务";
						String strShareUrl = "http://www.broker.example/home/index.html";
						String strImageUrl = "http://cdn1.broker.example/res/images/share_icon.png";
						try {
							String[] items = strJcUrl.split("&&");
							strImageUrl = "http://cdn1.broker.example/res/images/share_icon.png";
							// Default share texts are replaced by title=, content=, url= and
							// imageUrl= items; each substring offset is the key length plus one
							// for "=".
							for (String item : items) {
								if (item.startsWith("title")) {
									String value = item.substring(6);
									if (value != null && value.length() > 0) {
										strTitle = value;
									}
								} else if (item.startsWith("content")) {
									String value = item.substring(8);
									if (value != null && value.length() > 0) {
										strContent = value;
									}
								} else if (item.startsWith("url")) {
									String value = item.substring(4);
									if (value != null && value.length() > 0) {
										strShareUrl = value;
									}
								} else if (item.startsWith("imageUrl")) {
									String value = item.substring(9);
									if (value != null && value.length() > 0) {
										strImageUrl = value;
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						Intent intent = new Intent();
						intent.setClass(AppConfig.activity, ShareActivity.class);
						intent.putExtra("title", strTitle);
						intent.putExtra("content", strContent);
						intent.putExtra("url", strShareUrl);
						intent.putExtra("imageUrl", strImageUrl);
						AppConfig.activity.startActivity(intent);
						break;
					}
					if (AppConfig.config.getDialogHandler() != null) {
						Intent intent = AppConfig.config.getDialogHandler().createIntent(mCurDataListener, iPageType, strJcUrl);
						if (intent != null) {
							AppConfig.activity.startActivity(intent);
						}
					}
					break;

				case 10055:
					if (AppConfig.config.getDialogHandler() != null) {
						AppConfig.config.getDialogHandler().createIntent(mCurDataListener, iPageType, strJcUrl);
					}
					break;

				case 10061: {
					// The parameters are parsed again with upper-cased keys, and each value is
					// Uri-decoded, because this type skipped the decoding above.
					Map<String, String> paramMap = new HashMap<String, String>();
					paramMap.clear();
					AppUtil.parseParams(strJcUrl, null, paramMap, "&&", true);
					Map<String, String> upperMap;
					if (paramMap.size() > 0) {
						upperMap = new HashMap<String, String>();
						upperMap.clear();
						for (Map.Entry<String, String> entry : paramMap.entrySet()) {
							upperMap.put(entry.getKey().toUpperCase(), Uri.decode(entry.getValue()));
						}
						paramMap.clear();
					} else {
						upperMap = paramMap;
					}
					// A URL parameter that is itself an action link is handled by calling this
					// method again with type 0; otherwise the raw text is stored and page 10061
					// opens.
					if (!AppUtil.isEmpty(upperMap.get("URL"))
							&& (upperMap.get("URL").startsWith("http://action:")
									|| upperMap.get("URL").startsWith("http://tradeaction:"))) {
						handleUrlAction(mCurDataListener, 0, upperMap.get("URL"));
						break;
					}
					AppUtil.setParam("PARAM_HTTPSERVER_PARAM", strJcUrl);
					mCurDataListener.ChangePage(iPageType, true);
					break;
				}

				case 10079:
					// ACCOUNTTYPE=2 targets the margin account: if logged in, the account type
					// becomes "2" and the home page reloads, else the margin login page 4020
					// opens. Any other value does the same for the normal account with "1" and
					// login page 10090.
					if ("2".equals(url_map.get("accounttype".toUpperCase()))) {
						if (AppConfig.rzrqLoggedIn) {
							AppConfig.getInstance().accountType = "2";
							if (currentView instanceof HomePage) {
								((HomePage) currentView).createBackReq(true);
							}
						} else {
							mCurDataListener.ChangePage(4020, true);
						}
					} else if (AppConfig.tradeLoggedIn) {
						AppConfig.getInstance().accountType = "1";
						if (currentView instanceof HomePage) {
							((HomePage) currentView).createBackReq(true);
						}
					} else {
						mCurDataListener.ChangePage(10090, true);
					}
					break;

				case 10090: {
					// getPageView must find a page under currentView here, because its type is
					// read without a null check.
					int iCurPageType = getPageView(currentView).getPageType();
					int iQuitTrade = AppUtil.toInt(url_map.get("quittrade".toUpperCase()));
					String strLoginType = url_map.get("logintype".toUpperCase());
					// LOGINTYPE picks the branch. 8 uses credit login (home 17601, login 17997).
					// Values other than 2, 8 and 9 use normal trading (2101, 10090). 9 with
					// tradeMode 0 uses 4026 and 4058. 2, or 9 with another tradeMode, uses margin
					// (4000, 4020). Logged in: empty parameters open the home page, and a URL
					// loads in place or through page 1608. Otherwise the URL and login type are
					// stored, and the login page opens, with its second argument false only when
					// already shown.
					if (!"2".equals(strLoginType) && !"9".equals(strLoginType)) {
						if ("8".equals(strLoginType)) {
							if (iQuitTrade == 1) {
								AppConfig.getInstance().refreshPages();
							}
							if (AppConfig.isCreditLoggedIn) {
								if (AppUtil.isEmpty(strJcUrl)) {
									mCurDataListener.ChangePage(17601, false);
								} else if (url_map != null && !AppUtil.isEmpty(url_map.get("URL"))) {
									if (mCurDataListener instanceof WebTradeHandler) {
										((WebTradeHandler) mCurDataListener).loadFallback(url_map.get("URL"));
									} else {
										AppUtil.setParam("PARAM_HTTPServer", url_map.get("URL"));
										mCurDataListener.ChangePage(1608, false);
									}
								} else {
									mCurDataListener.ChangePage(17601, false);
								}
							} else {
								if (!AppUtil.isEmpty(url_map.get("URL"))) {
									AppUtil.setParam("PARAM_HTTPServer", url_map.get("URL"));
								}
								AppUtil.setParam("PARAM_TRADE_LOGINTYPE", strLoginType);
								mCurDataListener.ChangePage(17997, iCurPageType != 17997);
							}
						} else {
							if (iQuitTrade == 1) {
								AppConfig.getInstance().clearCache2();
							}
							if (AppConfig.tradeLoggedIn) {
								if (AppUtil.isEmpty(strJcUrl)) {
									mCurDataListener.ChangePage(2101, false);
								} else if (url_map != null && !AppUtil.isEmpty(url_map.get("URL"))) {
									if (mCurDataListener instanceof WebTradeHandler) {
										((WebTradeHandler) mCurDataListener).loadFallback(url_map.get("URL"));
									} else {
										AppUtil.setParam("PARAM_HTTPServer", url_map.get("URL"));
										mCurDataListener.ChangePage(1608, false);
									}
								} else {
									mCurDataListener.ChangePage(2101, false);
								}
							} else {
								if (!AppUtil.isEmpty(url_map.get("URL"))) {
									AppUtil.setParam("PARAM_HTTPServer", url_map.get("URL"));
								}
								AppUtil.setParam("PARAM_TRADE_LOGINTYPE", strLoginType);
								mCurDataListener.ChangePage(10090, iCurPageType != 10090);
							}
						}
					} else if ("9".equals(strLoginType) && AppConfig.config.tradeMode == 0) {
						if (AppConfig.config.tradeMode == 0) {
							if (iQuitTrade == 1) {
								AppConfig.getInstance().clearCache2();
							}
							// The notice state is reset when it is not ready, or when it is ready
							// but the cached HK stock data or the account session is missing, or
							// when their accounts differ.
							if (!AppConfig.gongGaoReady
									|| AppConfig.gongGaoReady
									&& (AppConfig.hkStockCache == null
											|| AppConfig.accountSession == null
											|| AppConfig.accountSession != null
											&& AppConfig.hkStockCache != null
											&& !AppConfig.accountSession.account.equals(AppConfig.hkStockCache.account))) {
								AppConfig.getInstance().resetGongGaoState();
							}
							if (AppConfig.gongGaoReady) {
								if (AppUtil.isEmpty(strJcUrl)) {
									mCurDataListener.ChangePage(4026, false);
								} else if (url_map != null && !AppUtil.isEmpty(url_map.get("URL"))) {
									if (mCurDataListener instanceof WebTradeHandler) {
										((WebTradeHandler) mCurDataListener).loadFallback(url_map.get("URL"));
									} else {
										AppUtil.setParam("PARAM_HTTPServer", url_map.get("URL"));
										mCurDataListener.ChangePage(1608, false);
									}
								} else {
									mCurDataListener.ChangePage(4026, false);
								}
							} else {
								if (!AppUtil.isEmpty(url_map.get("URL"))) {
									AppUtil.setParam("PARAM_HTTPServer", url_map.get("URL"));
								}
								if (AppConfig.config.brokerId == 1300) {
									// brokerId 1300 shows a login dialog with the URL instead of
									// opening page 4058.
									mCurDataListener.startDialog(953, "", "担保品划转登陆", url_map.get("URL"), 6);
								} else {
									mCurDataListener.ChangePage(4058, iCurPageType != 4058);
								}
							}
						}
					} else {
						if (iQuitTrade == 1) {
							AppConfig.getInstance().resetStockState();
						}
						if (AppConfig.config.tradeMode == 0
								&& (!AppConfig.gongGaoReady
										|| AppConfig.gongGaoReady
										&& (AppConfig.hkStockCache == null
												|| AppConfig.accountSession == null
												|| AppConfig.accountSession != null
												&& AppConfig.hkStockCache != null
												&& !AppConfig.accountSession.account.equals(AppConfig.hkStockCache.account)))) {
							AppConfig.getInstance().resetGongGaoState();
						}
						if (AppConfig.rzrqLoggedIn) {
							if (AppUtil.isEmpty(strJcUrl)) {
								mCurDataListener.ChangePage(4000, false);
							} else if (url_map != null && !AppUtil.isEmpty(url_map.get("URL"))) {
								if (mCurDataListener instanceof WebTradeHandler) {
									((WebTradeHandler) mCurDataListener).loadFallback(url_map.get("URL"));
								} else {
									AppUtil.setParam("PARAM_HTTPServer", url_map.get("URL"));
									mCurDataListener.ChangePage(1608, false);
								}
							} else {
								mCurDataListener.ChangePage(4000, false);
							}
						} else {
							if (!AppUtil.isEmpty(url_map.get("URL"))) {
								AppUtil.setParam("PARAM_HTTPServer", url_map.get("URL"));
							}
							AppUtil.setParam("PARAM_TRADE_LOGINTYPE", "2");
							mCurDataListener.ChangePage(4020, iCurPageType != 4020);
						}
					}
					break;
				}

				case 10320:
					if (AppConfig.config.getDialogHandler() != null) {
						Intent intent = AppConfig.config.getDialogHandler().createIntent(mCurDataListener, iPageType, strJcUrl);
						if (intent != null) {
							// Same as the 1533 intent, but kfparam is added only when it is not
							// empty.
							String strKfParam = extractParam(strJcUrl, "kfparam");
							if (!AppUtil.isEmpty(strKfParam)) {
								intent.putExtra("kfparam", strKfParam);
							}
							AppConfig.activity.startActivity(intent);
						}
					}
					break;

				case 10330: {
					// The flag is set before opening the url parameter through AppConfig.openUrl.
					AppUtil.setFlag("PARAM_HTTPSERVER_PARAM", true);
					String urlWt = extractParam(strJcUrl, "url");
					AppConfig.getInstance().openUrl(AppConfig.activity, urlWt, false, this);
					break;
				}

				case 10430:
					if (currentView instanceof HomePage) {
						((HomePage) currentView).refreshWebViews(true);
					}
					break;

				case 10431:
					if (currentView instanceof HomePage) {
					}
					break;

				case 17609:
				case 17610:
				case 17611:
				case 17612:
				case 17613:
				case 17616:
				case 17617:
				case 17618:
					// Each option field is stored only when present, so earlier values survive for
					// missing fields; the page change then follows.
					if (!AppUtil.isEmpty(url_map.get("OPTIONCODE"))) {
						AppUtil.setParam("PARAM_GGQQ_OPTIONCODE", url_map.get("OPTIONCODE"));
					}
					if (!AppUtil.isEmpty(url_map.get("OPTIONTYPE"))) {
						AppUtil.setParam("PARAM_GGQQ_OPTIONTYPE", url_map.get("OPTIONTYPE"));
					}
					if (!AppUtil.isEmpty(url_map.get("EXERCISEPRICE"))) {
						AppUtil.setParam("PARAM_GGQQ_EXERCISEPRICE", url_map.get("EXERCISEPRICE"));
					}
					if (!AppUtil.isEmpty(url_map.get("EXERCISEDATE"))) {
						AppUtil.setParam("PARAM_GGQQ_EXERCISEDATE", url_map.get("EXERCISEDATE"));
					}
					dispatchPageChange(bUrlAction, iPageType, mCurDataListener, strUrl);
					break;

				default:
					dispatchPageChange(bUrlAction, iPageType, mCurDataListener, strUrl);
					break;
				}
			} else {
				// On the pad, the page's view group is cast to PadViewGroup, so a pad page must
				// live in one.
				PadViewGroup pageView = (PadViewGroup) mCurDataListener.record
						.getViewGroup(mCurDataListener.m_pView);
				switch (iPageType) {
				case 1068:
					pageView.closeTopPage();
					break;
				case 1071:
					// A relative link is prefixed with the local web server's URL. For example,
					// "a.html" becomes the server URL plus "/a.html".
					if (!strJcUrl.startsWith("http")) {
						strJcUrl = LocalWebServer.getServerUrl() + "/" + strJcUrl;
					}
					// Logged in, the root URL is loaded and titled in the pad group; otherwise the
					// tab code is kept and popup 2050 is shown instead.
					if (AppConfig.tradeLoggedIn) {
						AppUtil.setParam("PARAM_HTTPServer", strJcUrl);
						pageView.currentUrl = null;
						pageView.loadRootUrl("tztdgzqcftrooturl", 1061, true);
						pageView.setTitle("财富通");
					} else {
						AppUtil.setParam("PARAM_HTTPServer", strJcUrl);
						pageView.setTabCode(iPageType);
						AppConfig.getInstance().showPopup(2050, null, null,
								AppConfig.getInstance().getViewGroup(self));
					}
					break;
				case 1074:
					AppUtil.setParam("PARAM_HTTPServer",
							!strJcUrl.startsWith("http") ? LocalWebServer.getServerUrl() + "/" + strJcUrl : strJcUrl);
					AppConfig.getInstance().showPopup(iPageType, null, null,
							AppConfig.getInstance().getViewGroup(mCurDataListener.m_pView));
					break;
				case 1105:
				case 10002:
					if ((mCurDataListener instanceof WebFormPage)
							&& ((WebFormPage) mCurDataListener).popupPage != null) {
						AppConfig.getInstance().closePopupWindow();
						return true;
					}
					// A web page with history goes back within it; otherwise a back key is sent to
					// the pad group.
					if (mCurDataListener instanceof WebFormPage
							&& ((WebFormPage) mCurDataListener).webView.canGoBack()) {
						mCurDataListener.BackPage();
					} else {
						pageView.onKeyUp(KeyEvent.KEYCODE_BACK, null);
					}
					break;
				case 1515:
					mCurDataListener.record.resetSession(getContext());
					dispatchPadAction(pageView, pageView.currentView, 2001, "", false);
					break;
				case 1516:
					pageView.switchPage(iPageType, false);
					break;
				case 1527:
					((WebFormPage) mCurDataListener).clearUrl();
					((WebFormPage) mCurDataListener).webView
							.loadUrl(((WebFormPage) mCurDataListener)
									.buildPageUrl("tztyujingurl"));
					break;
				case 1533:
					((WebFormPage) mCurDataListener).clearUrl();
					((WebFormPage) mCurDataListener).webView
							.loadUrl(((WebFormPage) mCurDataListener)
									.buildPageUrl("tztkefuonlineurl"));
					break;
				case 1964: {
					((WebFormPage) mCurDataListener).clearUrl();
					// The target is the stored preference value followed by the link's url
					// parameter.
					String url = AppConfig.getPreferences().getValue("tztchaogengoto", 1)
							+ extractParam(strJcUrl, "url");
					((WebFormPage) mCurDataListener).webView.loadUrl(url);
					break;
				}
				case 1965:
					((WebFormPage) mCurDataListener).closeSubPage();
					break;
				case 2050:
					AppConfig.getInstance().showPopup(iPageType, null, null,
							AppConfig.getInstance().getViewGroup(mCurDataListener.m_pView));
					break;
				case 10021: {
					int ibusistatus = AppUtil.toInt(extractParam(strJcUrl, "status"));
					if (ibusistatus == 1) {
						AppConfig.getInstance().closePopupWindow();
						if ((FundRegularInvestPage) ((WebFormPage) mCurDataListener).popupPage != null) {
							((FundRegularInvestPage) ((WebFormPage) mCurDataListener).popupPage)
									.confirmSubmit(ibusistatus);
						}
					}
					break;
				}
				case 10330: {
					AppUtil.setFlag("PARAM_HTTPSERVER_PARAM", true);
					String urlWt = extractParam(strJcUrl, "url");
					AppConfig.getInstance().openUrl(AppConfig.activity, urlWt, false, this);
					break;
				}
				default:
					// Any other pad action goes to dispatchPadAction, which acts only when the
					// pad's current view is the 1204 menu page.
					dispatchPadAction(pageView, pageView.currentView, iPageType, "", false);
					break;
				}
			}
		}
		return true;
	}

	// 解析股票代码，查询市场类型后打开个股页面
	public boolean handleStockUrl(PageLayout mCurDataListener, String url) {

		String stockCode = "";
		// A code with parameters needs "?": for example "600000/?a=1" gives code "600000" and
		// parameters "a=1". A link with "=" but no "?" returns true without opening anything.
		if (!AppUtil.isEmpty(url)) {
			if (url.endsWith("/")) {
				url.substring(0, url.length() - 1);
			}
			String urlParam = "";
			if (url.indexOf("=") >= 0) {
				int iTemp = url.indexOf("?");
				if (iTemp < 0) {
					return true;
				}
				stockCode = url.substring(0, iTemp);
				if (stockCode.endsWith("/")) {
					stockCode = url.substring(0, stockCode.length() - 1);
				}
				urlParam = url.substring(iTemp + 1, url.length());
			} else {
				if (url.endsWith("/")) {
					stockCode = url.substring(0, url.length() - 1);
				} else {
					stockCode = url;
				}
			}

			if (!AppUtil.isEmpty(stockCode)) {
				// Numeric codes shorter than six digits are zero-padded, so "1" becomes "000001".
				if (AppUtil.isNumber(stockCode) && stockCode.length() < 6) {
					stockCode = String.format("%06d",
							AppUtil.toInt(stockCode));
				}
				// The shared stock fields are reset before the lookup, so a failed lookup leaves
				// an empty name and type 0.
				FormBase.stockCode = stockCode;
				FormBase.stockName = "";
				FormBase.stockType = 0;

				try {
					LinkedList<ListItem> list = AppConfig.getInstance().pageView
							.queryStocks(stockCode, 1);

					if (list != null && list.size() > 0) {
						ListItem listItem1 = list.get(0);
						FormBase.stockName = listItem1.stockName;
						FormBase.stockType = AppUtil.toInt(listItem1.stockType);
					}
				} catch (Exception e) {
				}
				if (mCurDataListener != null) {

					// An unknown market type is looked up from the quote server, and
					// ResponseCallback continues from there; a known type opens the stock page at
					// once.
					if (FormBase.stockType <= 0) {

						app.store.HttpRequest hr = new app.store.HttpRequest(
								AppUtil.hqLink, 32,
								new ResponseCallback(this, mCurDataListener, url));
						hr.addParam("StockCode", stockCode);
						hr.addParam("Account", "1");
						hr.addParam("NewMarketNo", "0");
						hr.send();
					} else {
						openStockPage(mCurDataListener, urlParam);
					}
				}
				// True whenever a code was found, even if no page listener was given; false only
				// for an empty link or code.
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断是否可以显示新的页面
	 * 
	 * @param record
	 *            当前页面对象
	 * @param strUrl
	 *            请求的URL参数
	 * @return boolean 是否可以显示新的页面
	 */
	public boolean shouldChangePage(PageView record, String strUrl,
			int iOldPageType, int iPageType) {
		// Because && binds tighter than ||, this is true when the old page is 10061, or the old
		// page is none of the feature, quote, market or ranged types, or the old page is
		// full-screen or the current view is a web trade or trade switch page and record shows
		// another type. record is read only in that last clause.
		return iOldPageType == 10061
				|| !AppConfig.isFeatureVisible(iOldPageType, 0)
						&& !AppConfig.isHqPage(iOldPageType)
						&& !AppConfig.isMarketPage(iOldPageType)
						&& !AppConfig.isCodeInRange(iOldPageType)
				|| (AppConfig.getInstance().isFullPage(iOldPageType)
						|| currentView instanceof WebTradeHandler
						|| currentView instanceof TradeSwitchPage)
						&& record.getPageType() != iPageType;
	}

	public void startTimer() {
		// The timer runs as a daemon, so it never keeps the process alive by itself.
		if (timer == null)
			timer = new Timer(true);
	}

	/**
	 * 关闭定时器
	 */
	public void stopTimer() {
		if (timer != null) {
			// Queued tasks are purged and the timer cancelled; the field is cleared anyway, so
			// startTimer can create a fresh one.
			timer.purge();
			timer.cancel();
		}
		timer = null;
	}

	/** A push message was stored (tztMsgService): the pages redraw their unread badges. */
	public void onMessageReceived() {
		AppConfig.activity.runOnUiThread(new HotNotifyTask(this));
	}

	// 在UI线程清理界面后结束会话
	public void clearSession() {
		// runOnUiThread runs the task at once on the UI thread but only queues it from other
		// threads, so finishSession may run before the screen is cleared.
		AppConfig.activity.runOnUiThread(new HotNotifyTask(this));
		AppConfig.getInstance().finishSession();
	}

	public void confirmExit() {
		// 退出确认不显示
		if (AppConfig.isQuietExit()) {
			// 退出程序
			handleDialogResult(939, 23, "");
		} else {
			// The dialog uses type 939, the same type that handleDialogResult exits the program
			// on.
			new StockDialog(AppConfig.activity, this
					.getPageView(null), 939, "", "您确定退出程序么？", 0);
		}
	}

	public void showProgress() {
		// Editions with brokerId 2900 never show the spinner. The spinner is added only when no
		// child has tag 999, and the empty tag passed keeps its "999" tag.
		if (AppConfig.config.brokerId != 2900 && this.progressBar != null) {
			this.progressBar.setVisibility(View.VISIBLE);
			if (findChildByCode(999) == null) {
				this.replaceChildWithTag(this.progressBar, "");
			}
		}
	}

	public void hideProgress() {
		if (AppConfig.config.brokerId != 2900 && this.progressBar != null) {
			this.progressBar.setVisibility(View.GONE);
			// Removal goes through the overridden removeView, which removes the spinner only while
			// a child with the same tag is present.
			if (findChildByCode(999) != null) {
				this.removeView(this.progressBar);
			}
		}
	}

	protected void onPageReady() {
	}

	/**
	 * 替换原有tag标签的内容，并重新刷新显示UI界面
	 * 
	 * @param v
	 *            待替换旧的View
	 * @param sTag
	 *            在View里面设置的tag标签，优先使用
	 */

	public void replaceChildWithTag(View v, String sTag) {
		// Removing and adding again puts the view last among the children, so it is drawn on top;
		// an empty tag keeps the view's current tag.
		if (v != null) {
			removeView(v);
			if (v.getVisibility() != View.VISIBLE) {
				v.setVisibility(View.VISIBLE);
			}
			if (!AppUtil.isEmpty(sTag)) {
				v.setTag(sTag);
			}
			v.clearFocus();
			addView(v);
		}
	}

	/**
	 * Unwraps a MyScrollView the same way as getPageView and reads pageInfo from a FormBase or
	 * PageLayout, testing FormBase first. Anything else, or an exception, gives null.
	 */
	public PageData getPageParams(View v) {
		PageData pageRecord = null;
		if (v != null) {
			try {
				if (v instanceof MyScrollView) {
					View vTmpView = ((MyScrollView) v).contentView;
					if (vTmpView == null) {
						return null;
					}
					if (vTmpView instanceof FormBase) {
						pageRecord = ((FormBase) vTmpView).pageInfo;
					} else if (vTmpView instanceof PageLayout) {
						pageRecord = ((PageLayout) vTmpView).pageInfo;
					}
				} else if (v instanceof FormBase) {
					pageRecord = ((FormBase) v).pageInfo;
				} else if (v instanceof PageLayout) {
					pageRecord = ((PageLayout) v).pageInfo;
				}
			} catch (Exception e) {
			}
		}
		return pageRecord;
	}

	public void onHtmlLoaded(String url) {

	}

	public void onPageHide() {

	}

	/**
	 * 取消PageView的刷新定时器
	 */
	public void cancelRefreshTimer(View view) {
		try {
			// Failures while cancelling are ignored, so callers can call this on any view.
			if (view != null && view instanceof PageView) {
				((PageView) view).CancelRefreshTimer();
			}
		} catch (Exception e) {
		}
	}

	public boolean handlePhoneLink(String sPhoneNum) {

		boolean bPhoneNum = false;
		if (sPhoneNum.startsWith("tel:")) {
			sPhoneNum = "http://" + sPhoneNum;
		}

		// The default pattern needs 2 to 4 digits, a hyphen, then 7 to 8 digits, as in
		// "010-12345678". Editions 2500 and 3100 accept up to three groups, as in "0571-123-4567".
		// A string of digits alone also counts.
		String strPhoneReg1 = "\\d{2,4}-\\d{7,8}";// 电话正则表达式
		Pattern pattern01StrA = null;
		switch (AppConfig.config.brokerId) {
		case 2500:
		case 3100:
			strPhoneReg1 = "\\d{2,4}-\\d{2,8}-?\\d{0,8}";// 电话号码正则表达式
			break;
		default:
			break;
		}
		pattern01StrA = Pattern.compile(strPhoneReg1);
		bPhoneNum = pattern01StrA.matcher(sPhoneNum).matches()
				|| AppUtil.isNumber(sPhoneNum);

		String telPreUrl = "http://";
		if (bPhoneNum || sPhoneNum.startsWith(telPreUrl + "tel:")) {
			if (!bPhoneNum) {
				// 去掉链接前缀得到电话号码
				boolean shhh = false;
				if (sPhoneNum.endsWith("/")) {
					shhh = true;
				}
				sPhoneNum = sPhoneNum.substring(telPreUrl.length() + "tel:".length(),
						sPhoneNum.length() - (shhh ? 1 : 0));
			}
			pattern01StrA.matcher(sPhoneNum);
			String strMsg = "确定拨打电话:";
			switch (AppConfig.config.brokerId) {
			case 2000:
				strMsg = "      想知道您的理财需求吗？想获得实用的理财方法吗？想定制专属于您的理财服务吗？请登录www.licai.example进行“理财定位测试”，精准把握您的理财需求，免费体验“金牌理财”为您提供的贵宾级证券经纪服务，祝您实现财富增长。\r\n\r\n确定拨打电话:";
				break;
			}
			// With a dialog handler, the number goes to a web dialog of type 951; otherwise a
			// plain confirmation dialog calls the number through ViewGroupCallListener.
			if (AppConfig.config.getDialogHandler() != null) {
				TztWebJsDialogLayout tztWebJsDialogLayout = new TztWebJsDialogLayout(
						AppConfig.activity, null, 0,
						new Rect2());
				// 传值
				tztWebJsDialogLayout.setMobileCode(sPhoneNum);
				AppConfig.config.getDialogHandler().showDialog(
						getContext(), tztWebJsDialogLayout, 951,
						"", strMsg + sPhoneNum, 0);
			} else {
				new AlertDialog.Builder(AppConfig.activity)
						.setTitle(AppConfig.getInstance().companyName)
						.setMessage(strMsg + sPhoneNum + "?")
						.setPositiveButton("确定",
								new ViewGroupCallListener(this, sPhoneNum))
						.setNegativeButton("取消", new DismissClickListener(this))
						.show();

			}
			// True whenever a confirmation dialog was shown; false means the link was not a phone
			// link and the caller should handle it.
			bPhoneNum = true;
		}

		return bPhoneNum;
	}

	public boolean isRefreshable() {
		return false;
	}

	public void openStockCode(String texts) {

		// mainView is unwrapped from a MyScrollView when needed and cast to PageView without a
		// check.
		PageView page = null;
		View fixed = self.mainView;
		if (fixed instanceof MyScrollView) {
			MyScrollView scrollView = (MyScrollView) fixed;
			page = (PageView) scrollView.contentView;
		} else {
			page = (PageView) fixed;
		}
		if (AppUtil.isEmpty(texts)) {
			page.ChangePage(2151, true);
		} else {
			// The text is "code|type". Type "2" opens 2152 and anything else opens 2151. For
			// example, "600000|2" stores 600000 and opens 2152; empty text opens 2151 without
			// storing a code.
			String[] strArray = texts.split("\\|");
			if (strArray != null && strArray.length >= 1) {
				AppUtil.setParam("PARAM_STOCKCODE", strArray[0]);
				if (strArray.length < 2) {
					page.ChangePage(2151, true);
				} else
					if (strArray[1].equals("2")) {
						page.ChangePage(2152, true);
					} else if (strArray[1].equals("1")) {
						page.ChangePage(2151, true);
					} else {
						page.ChangePage(2151, true);
					}
			} else {
				page.ChangePage(2151, true);
			}
		}

	}

	public void openInfoPage(String url) {
		// The URL is stored first, because page 1608 reads it from PARAM_HTTPServer when it opens.
		AppUtil.setParam("PARAM_HTTPServer", url);
		PageView page = null;
		View fixed = self.mainView;
		if (fixed instanceof MyScrollView) {
			MyScrollView scrollView = (MyScrollView) fixed;
			page = (PageView) scrollView.contentView;
		} else {
			page = (PageView) fixed;
		}
		page.ChangePage(1608, true);
	}

	void openStockPage(PageLayout mCurDataListener, String url) {
		if (AppConfig.config.isPhone) {
			if (!AppUtil.isEmpty(url)) {
				// On the phone, parameters with "=" after the first character make the page go
				// back before page 1600 opens, so the stock page replaces the one that sent the
				// link.
				if (url.indexOf("=") > 0) {
					mCurDataListener.BackPage();
				}
			}
			mCurDataListener.ChangePage(1600, true);
		} else {
			((PadViewGroup) mCurDataListener.record.getViewGroup(self))
					.openStock();
		}

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Every touch event passing through the group is counted in touchCount; interception
		// itself is left to the superclass.
		AppConfig.getInstance().touchCount++;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;

		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key events go to the current page; with no page, or on any exception, they are reported
		// as not handled.
		try {
			if (currentView != null) {
				return currentView.onKeyDown(keyCode, event);
			}
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		try {
			if (currentView != null) {
				return currentView.onKeyUp(keyCode, event);
			}
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		super.onSizeChanged(w, h, oldw, oldh);
		// For native pages, a taller view at the same or smaller width is read as the soft
		// keyboard closing, and the program's keyboard is hidden too. A first layout with zero old
		// size is skipped.
		if (!(getPageView(currentView) instanceof WebTradeHandler)) {
			if (getPageView(currentView) instanceof PageLayout) {

				if ((keyBoardView != null) && (oldh > 0) && (oldw > 0)) {
					// h变大 w <= oldw
					if ((w <= oldw) && (h > oldh)) {
						keyBoardView.hide();
					}
				}
			}
		} else {
			if ((oldh > 0) && (oldw > 0)) {
				// h变小 w <= oldw
				if ((w <= oldw) && (h < oldh)) {
					// For web trade pages, a shorter view that hides the recorded input point
					// shifts every child up. For example, h 800 and inputY 950 give offset -150
					// and then -170. If inputY equals h, offset is 0, which becomes -200 and then
					// -220.
					if (AppConfig.inputX > 0 && AppConfig.inputY > 0
							&& AppConfig.inputY >= h) {
						int offset = h - AppConfig.inputY;
						if (offset >= 0) {
							offset = -200;
						}
						offset = offset - 20;
						int indexk = getChildCount();
						if (indexk > 0) {
							for (int jk = 0; jk < indexk; jk++) {
								View vikk = getChildAt(jk);
								vikk.offsetTopAndBottom(offset);
							}
						}
						// The input point is cleared, so the shift happens only once per recorded
						// tap.
						AppConfig.inputX = 0;
						AppConfig.inputY = 0;
					}
				}
			}
		}
	}

	@Override
	public void removeView(View view) {
		// A view is removed only if its tag is a positive number shared by some child. Untagged
		// views and views with a tag of zero or less are never removed through this method, and
		// the view is hidden just before removal.
		if (view != null && view.getTag() != null) {
			String sTag = view.getTag().toString();
			int iTag = AppUtil.toInt(sTag);
			int iCount0 = getChildCount();
			for (int i = 0; i < iCount0; i++) {
				View v = getChildAt(i);
				String sTagViewGroup = v.getTag().toString();
				int iTagViewGroup = AppUtil.toInt(sTagViewGroup);
				if (iTag > 0 && iTagViewGroup == iTag) {
					view.setVisibility(View.GONE);
					super.removeView(view);
					break;
				}
			}
		}
	}

}
