/*
 * Base page view for the app's screens: a vertical LinearLayout that holds a page's body
 * rectangle, its page data and a message handler, with many empty hooks for subclasses to
 * override. The constructor sizes the body rect from the caller's rect and the app config, and
 * setScrollRect later derives the scroll rects from the laid-out children. Progress, dialogs, page
 * changes and repaints are not done directly: they are posted as numbered messages to the handler.
 * Fields such as m_sToastErrMsg, m_pDialog, m_pReq and m_nHandlerPageType are set first for the
 * handler to read. Refresh runs on the view group's timer, with one task per page plus one static
 * stock-refresh task shared by all instances.
 */
package com.zalravel.android.simple.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.StockDialog;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.flow.TabPageForm;
import com.zalravel.android.simple.layout.toolbar.HqMenuPage;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.Painter;
import com.zalravel.android.simple.tool.tztButton;
import com.zalravel.android.simple.tool.tztSpinner;
import com.zalravel.android.simple.tool.tztTextView;
import com.zalravel.android.simple.ui.BroadcastView;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Vector;

public class PageLayout extends LinearLayout implements PageView {

	/**
	 * True while a request is in flight; showProgressBar and sendData keep it in step with the
	 * progress indicator, and a back key press clears the indicator when it is set.
	 */
	public boolean m_bHaveSending;
	/**
	 * Cleared in the constructor and set by the first onDraw, so RefreshLayout runs once after the
	 * first draw.
	 */
	public boolean m_bOnDrawRefreshLayout;
	/**
	 * Body area of the page; the width and height helpers and newLinearLayout read it, and
	 * setHaveScollBar replaces it with a new rect.
	 */
	public Rect2 m_pBodyRect;
	/**
	 * Target page type and save flag stored by ChangePage before it posts message 9, for the
	 * handler to read.
	 */
	public int m_nHandlerPageType;
	public boolean m_bHandlerSavePage;
	/**
	 * Text stored by showErrorMessage before it posts the caller's message id.
	 */
	public String m_sToastErrMsg;
	public View m_pView;
	public int m_nToolBarClkPageType = 0;
	public PageData pageInfo = new PageData();
	public AppConfig record = AppConfig.getInstance();
	public PageLayout m_pLayoutBase = this;
	public boolean bHaveScoll = true;// 页面是否需要滑动
	public StockDialog m_pDialog;
	public LinearLayout PopTitleSplitLayout;
	/**
	 * Last request handed to dealAfterGetData, kept for the handler's message 10.
	 */
	public LinkRequest m_pReq;
	public List<ListItem> mList = null;// 数据列表
	public StockListAdapter mDragAdapter = null;// 适配
	public DragListView m_ListView = null;// 表格控件的BASE
	public LinearLayout m_btnConfimBackLayout;
	public Button m_btnBack;
	public Button m_btnConfim;
	public boolean m_bSelected = false;
	public boolean m_bSelected2 = false;
	public int m_nSelectIndex1;
	public int m_nSelectIndex2;
	public int m_nSelectIndex3;
	public int m_nSelectIndex4;
	public int m_nSelectIndex5;
	public int m_nSelectIndex6;
	public int m_nSelectIndex7;
	/**
	 * Last scroll position, as reported to dealListViewScroll.
	 */
	public int firstVisibleItem;
	public int visibleItemCount;
	public int totalItemCount;
	public int noldPageType;

	public long lastViewClickTime; // 上一次视图的单击时间
	public boolean m_bAddUserStock;// 是否是加自选如果加自选则进行加自选的删除
	public LinearLayout mVectorLayout;// 存放按钮的容器
	public Vector<Button> pLayoutVector;// 存放按钮的容器
	public String[][] m_arrButton;// 按钮数组
	/**
	 * Five dp in pixels, used as the standard gap for margins and padding by the factory methods
	 * below.
	 */
	public int m_nBorderPadding = record.scaleDp(5);

	public LinearLayout mScrollLayout = null; // 内层的分页的容器
	public ScrollView mScrollView = null; // 滑动的容器

	/**
	 * Asynchronous UI steps post numbered messages here, and their callers set the related fields
	 * before posting.
	 */
	public Handler handler = new EventHandler(this);

	/**
	 * Static, so all pages share one stock-refresh task, and StartRefreshStock on any page cancels
	 * the one already running.
	 */
	public static RefreshTask RefreshJyStock = null;// 定时刷新股票的任务
	/**
	 * Per-page task created by StartRefreshTimer and cleared by CancelRefreshTimer.
	 */
	public RefreshTask RefreshTimer;// 刷新的任务
	public LinearLayout ProgressLayout;
	public TextView m_PopWindowTitleTextView;// 头部的View控件
	/**
	 * Whole scrollable area and visible scroll area. Both start as the body rect object itself and
	 * are recomputed by setScrollRect and setHaveScollBar.
	 */
	public com.zalravel.android.simple.base.Rect2 m_pHoleScrollRect;
	public com.zalravel.android.simple.base.Rect2 m_pCanScrollRect;
	public static Vector<View> mHideVKVector = null;

	/**
	 * Leaves the body rect, view and page type unset, so the size helpers and view-group lookups
	 * need them set before use.
	 */
	public PageLayout(Context context) {
		super(context);
	}

	public PageLayout(Context context, View view, Rect2 rect, int nPageType,
			boolean bLand) {
		super(context);
		pageInfo.pageType = nPageType;
		m_pView = view;
		// On phone the rect is copied before any height change, so the caller's rect stays intact.
		// On pad it is shared, and later edits reach the caller.
		if (AppConfig.config.isPhone) {
			m_pBodyRect = new Rect2(rect);

			// For broker 1600 with custom bounds, the listed page types and pages that pass the
			// feature check with flag 1 take their height from the view group's bottom bounds
			// instead of the caller's rect.
			if (AppConfig.config.brokerId == 1600
					&& AppConfig.config.hasCustomBounds) {
				boolean bHisHqDrawBoundsBottom = AppConfig.isFeatureVisible(pageInfo.pageType, 1)
						|| pageInfo.pageType == 1017
						|| pageInfo.pageType == 1018 || pageInfo.pageType == 1026
						|| pageInfo.pageType == 1030 || pageInfo.pageType == 1968
						|| pageInfo.pageType == 2061 || pageInfo.pageType == 2062
						|| pageInfo.pageType == 2063 || pageInfo.pageType == 2064
						|| pageInfo.pageType == 2065;
				if (bHisHqDrawBoundsBottom) {
					m_pBodyRect.height = record.getViewGroup(m_pView).bottomBounds.height;
				}
			}
		} else {
			m_pBodyRect = rect;
		}
		// Both scroll rects start as the same object as the body rect, so a change to one reaches
		// the others until setScrollRect replaces them.
		m_pHoleScrollRect = m_pBodyRect;
		m_pCanScrollRect = m_pBodyRect;
		m_bOnDrawRefreshLayout = false;

		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		// A background is set only on phone, only for page types outside the excluded list, and
		// only when the record has not registered this page under its view group; in every other
		// case the layout keeps its default background.
		if (AppConfig.config.isPhone
				&& pageInfo.pageType != 1538
				&& pageInfo.pageType != 1539
				&& pageInfo.pageType != 1514
				&& pageInfo.pageType != 1610
				&& pageInfo.pageType != 1501
				&& pageInfo.pageType != 1502
				&& pageInfo.pageType != 1288
				&& pageInfo.pageType != 1289
				&& !record.isPageRegistered(record.getViewGroup(m_pView), pageInfo.pageType, this)) {
			if (AppConfig.config.brokerId == 1602) {
				setBackgroundColor(AppUtil.backgroundColor);
			} else if (AppConfig.config.brokerId == 2701
					|| AppConfig.config.brokerId == 2302
					|| AppConfig.config.brokerId == 2102) {
				setBackgroundColor(AppUtil.normalColor);
			} else {
				if (AppConfig.isPortraitLocked()) {
					setBackgroundColor(AppUtil.backgroundColor);
				} else {
					setBackgroundColor(AppUtil.backgroundColor);
				}
			}
		}
		// LinearLayout skips onDraw by default; turning this off makes onDraw run, and onDraw
		// starts the first RefreshLayout.
		setWillNotDraw(false);
		// The mode is looked up by page type, so it must come after pageType is assigned above.
		pageInfo.setMode(record.getMode(pageInfo.pageType));
	}

	/**
	 * 是否能够清楚数据
	 */
	private boolean IsCanClearData(int nPageId) {
		// Negative ids always allow clearing. The listed ids, spread over several case groups, all
		// return true, and any other id returns false: 344 gives true, 111 gives false.
		if (nPageId < 0) {
			return true;
		}
		switch (nPageId) {
		case 110:
		case 126:
		case 128:
		case 139:
		case 140:
		case 142:
		case 143:
		case 144:
		case 146:
		case 147:
		case 148:
		case 150:
		case 153:
		case 344:
		case 345:
		case 346:
		case 1112:
			return true;
		case 208:
		case 382:
		case 400:
		case 467:
		case 468:
		case 615:
		{
			return true;
		}
		case 551:
		case 178:
		case 5102:
		case 5404:
		case 5407:
		case 427:
		case 422:
		case 421:
		case 425:
		case 521:
		case 430:
		case 466:
		case 41139: {
			return true;
		}
		case 460:
		case 641:
		case 642:
			return true;
		}
		return false;
	}

	/**
	 * True only for broker ids 2700, 2702 and 3800.
	 */
	private boolean IsClearDataWithQSID() {
		int nPlatId = AppConfig.config.brokerId;
		boolean needClerData = false;
		switch (nPlatId) {
		case 2700:
		case 2702:
		case 3800:
			needClerData = true;
		}
		return needClerData;
	}

	public static int getFontHeight() {
		return Painter.getDefaultCharHeight();
	}

	/**
	 * Works only on phone. It stores bShow as the hidden flag and edits the target rect in place,
	 * returning the same object. In full layout, bShow false shrinks the height by the bottom
	 * bounds; otherwise, bShow true grows it. With a height of 800 and bottom bounds of 100, full
	 * layout with false gives 700, and non-full layout with true gives 900. The other two
	 * combinations leave the height unchanged.
	 */
	public com.zalravel.android.simple.base.Rect2 setHaveNotToolBar(boolean bShow, com.zalravel.android.simple.base.Rect2 m_pTargetRect) {
		if (AppConfig.config.isPhone) {
			pageInfo.toolBarHidden = bShow;
			if(AppConfig.isFullLayout()){
				if (!bShow) {
					m_pTargetRect.height -= record.getViewGroup(m_pView).bottomBounds
							.getHeight();
				}
			}else{
				if (bShow) {
					m_pTargetRect.height += record.getViewGroup(m_pView).bottomBounds
							.getHeight();
				}
			}
		}
		return m_pTargetRect;
	}

	/**
	 * 还原滚动条形变
	 */
	public void setHaveScollBar() {
		// Works only on phone with a view group. It disables scrolling and builds new toolbar
		// bounds and a new body rect. The toolbar strip is toolbar height plus 12 tall and ends at
		// the body height when the toolbar is hidden, or at the bottom bounds' y otherwise.
		if (AppConfig.config.isPhone) {
			pageInfo.scrollEnabled = false;
			ViewGroupBase viewGroup;
			if (record.getViewGroup(m_pView) != null) {
				viewGroup = record.getViewGroup(m_pView);
				if (pageInfo.toolBarHidden) {
					viewGroup.toolbarBounds = new Rect2(
							0,
							m_pBodyRect.height
									- (AppConfig.getInstance().getToolBarHeight() + 12),
									AppConfig.getMarginA(),
									m_pBodyRect.height);
					m_pBodyRect = new Rect2(0, viewGroup.topBounds.height,
							AppConfig.getMarginA(),
							m_pBodyRect.height);
				} else {
					viewGroup.toolbarBounds = new Rect2(
							0,
							viewGroup.bottomBounds.y
									- (AppConfig.getInstance().getToolBarHeight() + 12),
									AppConfig.getMarginA(),
									viewGroup.bottomBounds.y);
					m_pBodyRect = new Rect2(0, viewGroup.topBounds.height,
							AppConfig.getMarginA(),
							viewGroup.bottomBounds.y);
				}

				// The body height is then overwritten with the y of the toolbar bounds just built,
				// and both scroll rects are reset to share the new body rect.
				m_pBodyRect.height = record.getViewGroup(m_pView).toolbarBounds.y;
				m_pHoleScrollRect = m_pBodyRect;
				m_pCanScrollRect = m_pBodyRect;
			}

		}
	}

	// 设置主页码或者北向更多栏目下的标题显示
	public void setIniTitle() {
		// The flag is set before the lookup. If getIniTitle finds nothing it returns the empty
		// default, so pageInfo.title keeps its previous value.
		AppUtil.setFlag("PARAM_TITLE", true);
		String sTitle = getIniTitle(pageInfo.pageType, "");
		if (!AppUtil.isEmpty(sTitle)) {
			pageInfo.title = sTitle;
		}
	}

	/**
	 * On phone the preferences are read twice: the page type gives a key, and that key gives the
	 * menu table. The first four characters are dropped before the table is split into rows. Each
	 * row holds the title at index 0 and the page id at index 1, and the first row matching
	 * nPageType wins. The pad branch matches this page's own type instead of the argument. When no
	 * row matches, sTitle1 comes back unchanged.
	 */
	public String getIniTitle(int nPageType, String sTitle1) {
		String sTitle = sTitle1;
		String sTitles = "";
		if (AppConfig.config.isPhone) {
			String sValue = AppConfig.getPreferences().getValue(
					AppConfig.getPreferences().getValue("" + nPageType, 2), 2);
			if (!AppUtil.isEmpty(sValue)) {
				String[][] topTableData = null;
				topTableData = AppUtil.splitTable(sValue.substring(4));
				int nLen = topTableData.length;
				if (nLen > 0) {
					for (int i = 0; i < nLen; i++) {
						String spageId = topTableData[i][1];
						if (spageId.equals("" + nPageType)) {
							sTitles = topTableData[i][0];
							sTitle = sTitles;
							break;
						}
					}
				}
			}
		} else {
			// On pad the view group is cast to PadViewGroup without a check. Menu rows hold the
			// title at index 2 and the page id at index 3.
			PadViewGroup viewGroup = (PadViewGroup) record.getViewGroup(m_pView);
			if (viewGroup.currentView instanceof HqMenuPage) {
				int nLenth = ((HqMenuPage) viewGroup.currentView).pageInfo.menuData.length;
				for (int k = 0; k < nLenth; k++) {
					String strPageType = ((HqMenuPage) viewGroup.currentView).pageInfo.menuData[k][3];
					if (strPageType.equals("" + pageInfo.pageType)) {
						sTitle = ((HqMenuPage) viewGroup.currentView).pageInfo.menuData[k][2];
						break;
					}
				}
			}
		}
		return sTitle;
	}

	@Override
	public boolean ActionWithTCAgentPage(int nWhat, int pageid, boolean b) {
		// Forwards to the config's action reporting and always returns false.
		AppConfig.config.reportAction(nWhat, pageid, b);
		return false;
	}

	/**
	 * Posts message 15; the handler does the work.
	 */
	public void AutoLogin() {
		handler.sendMessage(Message.obtain(handler, 15));
	}

	@Override
	public void BackPage() {

		DoingBackPage(0);
	}

	/**
	 * Cancels and nulls the static task, so the next StartRefreshStock starts from no task.
	 */
	public void CancelRefreshStock() {
		if (null != RefreshJyStock) {
			RefreshJyStock.cancel();
			RefreshJyStock = null;
		}
	}

	@Override
	public void CancelRefreshTimer() {
		// The pusher is reset only if this page had a task. The view group's timer is purged on
		// every call, which drops cancelled tasks from its queue.
		if (null != RefreshTimer) {
			RefreshTimer.cancel();
			RefreshTimer = null;
			record.connectionHelper.getPusher().reset();
		}
		record.getViewGroup(m_pView).timer.purge();
	}

	/**
	 * Marks a send in progress, stops refreshing and lets removeData clear state before
	 * navigating. bround is passed as true except for page 1621, and for page 1004 when the
	 * record's refresh-code check on FormBase.stockType passes.
	 */
	public void ChangeInfoPage(int pageType, String savePage, boolean bHqOrNO) {
		m_bHaveSending = true;
		CancelRefreshTimer();
		removeData();
		boolean bround = true;
		if (pageType == 1004) {
			if (record.isRefreshCode(FormBase.stockType)) {
				bround = false;
			}
		} else if (pageType == 1621) {
			bround = false;
		}

		record.navigateToView(this, m_pView, pageInfo, m_pBodyRect, pageType,
				savePage, bHqOrNO, bround);
	}

	@Override
	public void ChangePage(int nPageType, boolean bSavePage) {

		// Only when canChangePage returns false does the page store the target and save flag and
		// post message 9 for the handler to carry out; when it returns true, this method does
		// nothing more.
		if (!AppConfig.canChangePage(nPageType, this)) {
			if (AppConfig.config.brokerId == 1602) {
				CancelRefreshTimer();
			}
			m_nHandlerPageType = nPageType;
			m_bHandlerSavePage = bSavePage;
			handler.sendMessage(Message.obtain(handler, 9));
		}
	}

	public void ClearCodeInfo() {

	}

	/**
	 * Action 1 always clears. Otherwise a negative nQSID uses the broker-id list and a
	 * non-negative one uses the page-id list. For example, action 0 with nQSID -1 on broker 2700
	 * gives true, and action 0 with nQSID 5 and page 111 gives false.
	 */
	public boolean ClearTradeData(int nAction,int nQSID, int nPageId) {
		boolean res = false;
		if (nAction == 1) {
			res = true;
		} else {
			if (nQSID < 0) {
				res = IsClearDataWithQSID();
			} else {
				res = IsCanClearData(nPageId);
			}
		}
		return res;
	}

	/**
	 * Posts message 12 for the handler.
	 */
	public void CloseSysKeyBoard() {

		handler.sendMessage(Message.obtain(handler, 12));
	}

	/**
	 * 公共请求
	 */
	public void CommonReq(int nPorotolNo, int nAction, boolean b) {
		// Sends at once with this page as owner. The silent flag b is what SetReqErrorMsg checks
		// before showing any error.
		LinkRequest currentReq = new LinkRequest(nPorotolNo, nAction, this);
		if (null != currentReq) {
			currentReq.silent = b;
			currentReq.send();
		}
	}

	@Override
	public void DealDialogAction(int type, int nButtonIndex, String ID) {

	}

	public void DoingBackPage(int nPageType) {

		if (AppConfig.config.brokerId == 1600
				|| AppConfig.config.brokerId == 1602) {
			record.hideKeyboard();
		}
		// With portrait lock on, leaving any of the four listed page types sets a flag for later
		// reading.
		if (AppConfig.isPortraitLocked()) {
			if (pageInfo.pageType == 1956) {
				AppUtil.setFlag("PARAM_TEMPPAGETYPEACTION", true);
			} else if (pageInfo.pageType == 1953) {
				AppUtil.setFlag("PARAM_TEMPPAGETYPEACTION", true);
			} else if (pageInfo.pageType == 1957) {
				AppUtil.setFlag("PARAM_TEMPPAGETYPEACTION", true);
			} else if (pageInfo.pageType == 1505) {
				AppUtil.setFlag("PARAM_TEMPPAGETYPEACTION", true);
			}
		}

		// Inside a view group, an open custom keyboard is hidden first and the back press ends
		// there. Pages 1107 and 10063 are the exception and go on to leave the page.
		if (!record.isOutsideGroup(m_pView)) {
			if (record
					.getViewGroup(m_pView).keyBoardView.isShowing()) {
				record.getViewGroup(m_pView).keyBoardView.hide();
				if (pageInfo.pageType != 1107
						&& pageInfo.pageType != 10063) {
					return;
				}
			}
		}

		// Leaving stops both refresh tasks before posting message 4 and resetting the pusher.
		CancelRefreshTimer();
		// 停止定时刷新股票
		this.CancelRefreshStock();
		handler.sendMessage(Message.obtain(handler, 4));
		record.connectionHelper.getPusher().reset();
	}

	/**
	 * 获取返回正文的高度
	 * 
	 * @return int
	 */
	public int GetBodyHeight() {
		// Read from the current body rect, which setHaveScollBar may have replaced.
		return m_pBodyRect.getHeight();
	}

	/**
	 * 获取返回正文的宽度
	 * 
	 * @return int
	 */
	public int GetBodyWidth() {
		return m_pBodyRect.getWidth();
	}

	/**
	 * When modify is negative, oper is read again with -1 as its default. For oper 1 or 2, the
	 * server address from preferences gets socid and type appended, joined with & if it already
	 * holds a ? and with ? otherwise; s?x=1 with code 7 and type 2 gives s?x=1&socid=7&type=2.
	 * Phones then open page 1636 with the title, and pads route the request through
	 * dealAfterGetData. Oper 3 opens a dialog only for modify 1 or 2. Always returns true.
	 */
	public boolean getInfoCenterDetail(LinkRequest pRequest, String sCodeNO,
			String sCodeTYPE) throws Exception {

		String title = pRequest.response.getString("title");
		String dates = pRequest.response.getString("dates");
		String stockcode = pRequest.response.getString("stockcode");
		int oper = pRequest.response.getInt("oper");
		int modfy = pRequest.response.getInt("modify");
		String sGrid = pRequest.response.getString("Grid");
		if (modfy < 0) {
			oper = pRequest.response.getInt("oper", -1);
		}
		if (oper == 1 || oper == 2) {
			String serveraddr = AppConfig.getPreferences().getValue(
					"tzttouzikuaiditextpushurl", 1);
			String htmlurl = serveraddr + (serveraddr.indexOf("?") >= 0 ? "&" : "?") + "socid=" + sCodeNO + "&type="
					+ sCodeTYPE;
			AppUtil.setParam("PARAM_HTTPServer", htmlurl);

			if (AppConfig.config.isPhone) {
				AppUtil.setParam("PARAM_TITLE", title);
				ChangePage(1636, true);
			} else {
				dealAfterGetData(pRequest);
			}
		} else if (oper == 3) {
			if (modfy == 1) {
				startDialog(0x3a4, title, sGrid, stockcode, 3);
			} else if (modfy == 2) {
				startDialog(0x3b0, title, sGrid, stockcode, 3);
			}
		}
		return true;
	}

	@Override
	public void OpenMarket(int nAction) {
		return;
	}

	/**
	 * 通讯设置
	 */
	@Override
	public synchronized void getData(LinkRequest pParam) throws Exception {

	}

	@Override
	public PageData getDd() {
		return pageInfo;
	}

	@Override
	public View getM_pView() {
		return m_pView;
	}

	@Override
	public int getPageType() {
		return pageInfo.pageType;
	}

	/**
	 * Maps between page types and menu indexes through a fixed pair table. bflag true matches the
	 * first column and returns the second; false does the reverse. -1 means no match. The first
	 * match wins, so 1205 forward gives the broker-dependent value of the earlier row (4, or 414
	 * for brokers 1600, 1602 and 3200). In reverse, 4 maps to 1205.
	 */
	public int getPageType2HqMenu(int nPageType, boolean bflag) {
		int[][] pagesVector = { { 1191, 3 },
				{ 1205,
						(AppConfig.config.brokerId != 1600
								&& AppConfig.config.brokerId != 1602
								&& AppConfig.config.brokerId != 3200) ? 4 : 414},
				{ 1190, 405 }, { 1205, 4 }, { 1196, 6 }, { 1197, 7 },
				{ 1198, 8 }, { 1207, 9 }, { 1199, 10 }, { 1193, 11 },
				{ 1189, 13 }, { 1188, 14 }, { 1187, 17 }, };

		for (int[] pageType : pagesVector) {
			if (bflag) {
				if (pageType[0] == nPageType) {
					return pageType[1];
				}
			} else {
				if (pageType[1] == nPageType) {
					return pageType[0];
				}
			}
		}

		return -1;
	}

	/**
	 * 获取升级页的标题
	 * 
	 */
	public String getUpversionTitle() {
		// Picks one of three fixed titles: brokers 1600 to 1699 get one, 1200 and 1201 another,
		// and all other brokers the default.
		String title = "\u5347\u7ea7\u4fe1\u606f";
		int platformCode = AppConfig.config.brokerId;
		if (platformCode >= 1600 && platformCode < 1700) {
			title = "\u7248\u672c\u5347\u7ea7\u5566";

		} else if (platformCode == 1200
				|| platformCode == 1201) {
			title = "\u6e29\u99a8\u63d0\u793a";
		}
		return title;
	}

	/**
	 * 页面初始化显示用的数据
	 */
	@Override
	public void initData() {
		// createReqWithoutLink calls this and logs any exception it throws instead of passing it
		// on.
		m_bHaveSending = false;
	}

	/**
	 * Returns true when the table has more than two rows or its first row has more than one
	 * column. Otherwise, with bShow set, all cells are joined in row order and shown in a dialog,
	 * and the result is false. A single cell {{m}} shows m. A null table gives false with no
	 * dialog.
	 */
	public boolean isDwRectError(String[][] topTableData, boolean bShow) {
		boolean result = false;
		if (topTableData != null) {
			if (topTableData.length > 2 || topTableData[0].length > 1) {
				result = true;
			} else {
				if (bShow) {
					String sError = "";
					for (String[] gridRow : topTableData) {
						for (String gridColumn : gridRow) {
							sError += gridColumn;
						}
					}
					startDialog(0x3ad, "", sError, 1);
				}
			}
		}
		return result;
	}

	/**
	 * A click less than 800 ms after the last accepted one is rejected and does not move the
	 * stored time, so rapid clicks stay rejected until 800 ms have passed since the accepted one.
	 * A gap of zero or less is accepted. With a stored time of 1000, a click at 1500 returns true,
	 * and one at 1900 returns false and stores 1900.
	 */
	public boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long duration = time - lastViewClickTime;
		long delayTime = 800;

		if (0 < duration && duration < delayTime) {
			return true;
		} else {
			lastViewClickTime = time;
			return false;
		}
	}

	public boolean isM_bHaveSending() {
		return m_bHaveSending;
	}

	/**
	 * 创建按钮控件
	 */
	public tztButton newButton(String text, int width, int marginLeft) {
		// Width is used as given in pixels, while marginLeft is scaled from dp, and the height is
		// the scaled FONT_WEIGHT. The background-colour text is applied only for page types that
		// isFlatCode accepts.
		tztButton button = new tztButton(getContext());
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				width, record.scaleDp(record.FONT_WEIGHT));
		layoutParam.setMargins(record.scaleDp(marginLeft), 0, 0, 0);
		button.setLayoutParams(layoutParam);
		button.setPadding(0, 0, 0, 0);
		button.setGravity(Gravity.CENTER);
		button.setBackgroundResource(AppUtil.getDrawableId(getContext(),
				"tzt_tradebtnbg"));
		button.setTextSize(record.textSize);
		if (AppConfig.config.isFlatCode(pageInfo.pageType)) {
			button.setTextColor(AppUtil.backgroundColor);
		}
		button.setText(text);
		return button;
	}

	/**
	 * 创建显示文本控件
	 */
	public TextView newDetailTextView(String text) {
		// All sides get the border gap, and the text size is hqOffset rather than the normal text
		// size.
		TextView textView = new TextView(getContext());
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(layoutParam);
		textView.setPadding(m_nBorderPadding, m_nBorderPadding,
				m_nBorderPadding, m_nBorderPadding);
		textView.setTextSize(record.hqOffset);
		textView.setText(text);
		if (AppConfig.config.isFlatCode(0)) {
			textView.setTextColor(AppUtil.normalColor);
		}
		return textView;
	}

	/**
	 * 创建编辑控件
	 */
	public tztEditText newEditText(String hint, int width, int height) {

		// Uses the app's activity as context. With a trade window or a dark theme, it installs the
		// numeric key listener and a themed background. Every field is appended to the static
		// editViews vector, which is created on first use.
		tztEditText textView = new tztEditText(AppConfig.activity, this);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				width, height);
		textView.setLayoutParams(layoutParam);
		textView.setTextSize(record.textSize);
		textView.setHint(hint);
		textView.setImeOptions(EditorInfo.IME_ACTION_DONE);
		if (record.isTradeWindow() || AppConfig.config.theme.isDarkTheme()) {
			SetDefalutKeyMode(true, textView);
			textView.setBackgroundResource(AppUtil.getDrawableId(getContext(),
					"tztedittextbg"));
		}

		if (AppConfig.editViews == null) {
			AppConfig.editViews = new Vector<>();
		}
		AppConfig.editViews.add(textView);
		textView.setTextColor(AppUtil.normalColor);
		return textView;
	}

	/**
	 * 创建图片控件
	 */
	public ImageView newImage(int resId, int width, int height) {
		// A resource id of zero or less leaves the background unset; the same rule holds for the
		// image button below.
		ImageView image = new ImageView(getContext());
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				width, height);
		image.setLayoutParams(layoutParam);
		if (resId > 0) {
			image.setBackgroundResource(resId);
		}
		return image;
	}

	public ImageButton newImageButton(int resId, int width, int height) {
		ImageButton btnBack = new ImageButton(getContext());
		if (resId > 0) {
			btnBack.setImageResource(resId);
		}
		// An empty BitmapDrawable replaces the default button background, so only the image is
		// drawn.
		btnBack.setBackgroundDrawable(new BitmapDrawable());
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				width, height);
		btnBack.setLayoutParams(layoutParam);
		btnBack.setScaleType(ImageView.ScaleType.CENTER);
		return btnBack;
	}

	/**
	 * 创建标签标题文本控件
	 */
	public TextView newLableTextView(String text) {
		TextView textView = new TextView(getContext());
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(layoutParam);
		textView.setSingleLine();
		textView.setTextSize(record.textSize);
		textView.setText(text);
		if (AppConfig.config.isFlatCode(0)) {
			textView.setTextColor(AppUtil.normalColor);
		}
		return textView;
	}

	/**
	 * 创建线性容器
	 */
	public LinearLayout newLinearLayout(int resId, int addtype) {
		// Width is the body width, so the body rect must be set.
		LinearLayout layout = new LinearLayout(getContext());
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				GetBodyWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.gravity = Gravity.CENTER_HORIZONTAL;
		layout.setLayoutParams(layoutParam);
		layout.setGravity(Gravity.CENTER);
		if (resId > 0) {
			layout.setBackgroundResource(resId);
		}

		// addtype 3 uses 2 dp top padding and a 3 dp top margin, and any other value uses 15 dp.
		// Bottom padding is 15 dp for addtype 2 and 10 dp otherwise; inside this branch addtype is
		// 3, so it is always 10.
		if (addtype == 3) {
			layout.setPadding(record.scaleDp(20),
					record.scaleDp(2),
					record.scaleDp(20), record.scaleDp((addtype == 2 ? 10 : 5) + 5));
			layoutParam.setMargins(0, record.scaleDp(3), 0, 0); // 添加间隔
		} else {
			layout.setPadding(record.scaleDp(20),
					record.scaleDp(15),
					record.scaleDp(20), record.scaleDp((addtype == 2 ? 10 : 5) + 5));
		}
		return layout;
	}

	/**
	 * 创建线性容器
	 */
	public LinearLayout newMultyLinearLayout(int resId, int addtype) {
		// Same container turned horizontal, aligned left and centred vertically.
		LinearLayout layout = newLinearLayout(resId, addtype);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		return layout;
	}

	/**
	 * 创建按钮(提示)分割线
	 */
	public LinearLayout newPopTitleSplit() {
		// Full-width strip two pixels tall.
		LinearLayout splitLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 2);
		splitLayout.setLayoutParams(layoutParam);
		splitLayout.setBackgroundResource(AppUtil.getDrawableId(getContext(),
				"tzt_poptitlesplit"));
		return splitLayout;
	}

	/**
	 * 创建下拉菜单控件
	 */
	public tztSpinner newSpinner(String hint) {
		// The themed background is applied only for the four listed broker ids.
		tztSpinner spinner = new tztSpinner(getContext());
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		spinner.setLayoutParams(layoutParam);
		spinner.setPrompt(hint);

		if (AppConfig.config.brokerId == 1600
				|| AppConfig.config.brokerId == 1602
				|| AppConfig.config.brokerId == 3100
				|| AppConfig.config.brokerId == 2103) {
			spinner.setBackgroundResource(AppUtil.getDrawableId(getContext(),
					"tztspinnerbg"));
		}

		return spinner;
	}

	/**
	 * 创建显示文本控件
	 */
	public TextView newTextView(Context context) {
		TextView textView = new TextView(getContext());

		if (AppConfig.config.isFlatCode(0)) {
			textView.setTextColor(AppUtil.normalColor);
		}
		return textView;
	}

	/**
	 * Debounced, single-line and vertically centred. With a background resource, the sides get the
	 * border gap; d in dp sets top and bottom padding either way. A size of zero or less keeps the
	 * default size.
	 */
	public TextView newTextView(String text, int resId, int iTextSize,
			int width, int d) {
		tztTextView textView = new tztTextView(getContext());
		textView.setDebounceEnabled(true);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				width, LinearLayout.LayoutParams.WRAP_CONTENT);

		textView.setLayoutParams(layoutParam);

		if (resId > 0) {
			textView.setBackgroundResource(resId);
			textView.setPadding(m_nBorderPadding, record.scaleDp(d),
					m_nBorderPadding, record.scaleDp(d));
		} else {
			textView.setPadding(0, record.scaleDp(d),
					0, record.scaleDp(d));
		}
		textView.setSingleLine();
		if (iTextSize > 0) {
			textView.setTextSize(iTextSize);
		}
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setText(text);

		if (AppConfig.config.isFlatCode(pageInfo.pageType)) {
			textView.setTextColor(AppUtil.normalColor);
		}
		return textView;
	}

	/**
	 * Like the five-argument variant, but centred both ways, not debounced, and always coloured
	 * with cl whatever the page type.
	 */
	public TextView newTextView(String text, int resId, int iTextSize,
			int width, int d, int cl) {
		TextView textView = new tztTextView(getContext());
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				width, LinearLayout.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(layoutParam);
		if (resId > 0) {
			textView.setBackgroundResource(resId);
			textView.setPadding(m_nBorderPadding, record.scaleDp(d),
					m_nBorderPadding, record.scaleDp(d));
		} else {
			textView.setPadding(0, record.scaleDp(d),
					0, record.scaleDp(d));
		}
		textView.setSingleLine();
		if (iTextSize > 0) {
			textView.setTextSize(iTextSize);
		}
		textView.setGravity(Gravity.CENTER);
		textView.setText(text);
		textView.setTextColor(cl);
		return textView;
	}

	/**
	 * 创建状态区文本控件
	 */
	public TextView newTopTextView(String text) {
		// Single line, cut off with an ellipsis at the end, with double padding at the sides.
		// Phones use the configured text size, other devices a fixed 22.
		TextView textView = new TextView(getContext());
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(layoutParam);
		textView.setPadding(2 * m_nBorderPadding, m_nBorderPadding,
				2 * m_nBorderPadding, m_nBorderPadding);
		textView.setTextColor(AppUtil.backgroundColor);
		textView.setSingleLine();
		textView.setEllipsize(TextUtils.TruncateAt.END);

		if (AppConfig.config.isPhone) {
			textView.setTextSize(record.textSize);
		} else {
			textView.setTextSize(22);
		}
		textView.setText(text);
		return textView;
	}

	/**
	 * 通知表格数据变化
	 */
	public void notifyListViewDataSetChanged() {
		// Reuses the list's adapter when it is a StockListAdapter and gives it mList. Otherwise it
		// builds a new adapter for this page type and sets it, which refreshes the list. Without a
		// list view it only logs.
		if (m_ListView == null) {
			Logger.log("notifyListViewDataSetChanged", "m_ListView is null");
			return;
		}

		if (m_ListView.getAdapter() != null
				&& m_ListView.getAdapter() instanceof StockListAdapter) {
			mDragAdapter = (StockListAdapter) m_ListView.getAdapter();
			mDragAdapter.setItems(mList);
			mDragAdapter.notifyDataSetChanged();
		} else {
			mDragAdapter = new StockListAdapter(AppConfig.activity, m_ListView, mList,
					pageInfo.pageType);
			mDragAdapter.setItems(mList);
			m_ListView.setAdapter(mDragAdapter);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The flag is set before the call, so only the first draw after a reset runs
		// RefreshLayout.
		super.onDraw(canvas);
		if (!m_bOnDrawRefreshLayout) {
			m_bOnDrawRefreshLayout = true;
			RefreshLayout();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		return;
	}

	/**
	 * 焦点改变事件
	 */
	public void onFocusChange(tztEditText tztEditText, boolean hasFocus) {
	}

	public void onInit() {

	}

	/**
	 * Hook for subclasses; the two-argument version calls it for every key except menu.
	 */
	public boolean onKeyDown(int keyCode) {
		return false;
	}

	/**
	 * Always returns true, so every key down counts as handled here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			break;

		default:
			onKeyDown(keyCode);
			break;
		}
		return true;
	}

	/**
	 * Back goes to BackPage, and other keys are ignored. Always returns true.
	 */
	@Override
	public boolean onKeyUp(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			BackPage();
			break;

		default:
			break;
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handled in order: hide an open custom keyboard, else close an open popup, else
		// clear the progress indicator if a send is pending and then go back. Each earlier step
		// ends the handling, so one press does one thing. Menu goes to the record's item action
		// with -1.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			if (!record.isOutsideGroup(m_pView)) {
				if (record
						.getViewGroup(m_pView).keyBoardView.isShowing()) {
					record.getViewGroup(m_pView).keyBoardView.hide();
					break;
				}
			}

			if (record.isPopupShowing()) {
				record.closePopupWindow();
				break;
			}
			if (m_bHaveSending) {
				showProgressBar(false);
			}

			onKeyUp(keyCode);

		}
			break;

		case KeyEvent.KEYCODE_MENU:
			record.onItemAction(m_pView, -1);
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * 刷新工具栏
	 */
	public void onOptionsMenu() {
		record.refreshOptionsMenu();
	}

	public void onPageFinished(int type) {
	}

	@Override
	public void onResume() {
	}

	public void onTextChanged(tztEditText textView) {
	}

	public boolean onTztCreateOptionsMenu(Menu menu) {
		return false;
	}

	public boolean onTztOptionsItemSelected(MenuItem item) {
		return false;
	}

	public boolean onTztPrepareOptionsMenu(Menu menu) {
		return false;
	}

	/**
	 * Button Click
	 */
	@Override
	public void onbtnClicked(ButtonEvent buttonEvent) {
		// Every click is tracked first. Ids 4, 1104 and 1105 go back. 1000 reopens the current
		// page through the dispatcher after stopping refresh. 2103 and 2151 save the current stock
		// code first, and 1012 clears the title parameter first. Any other id is used as a page
		// type for ChangePage.
		record.trackButtonClick(buttonEvent.buttonId);
		switch (buttonEvent.buttonId) {

			case 1012: {
				AppUtil.setParam("PARAM_TITLE", "");
				ChangePage(buttonEvent.buttonId, true);
			}
			break;
	
		case 4:
		case 1104:
		case 1105: {
			BackPage();
		}
			break;
		case 1000: {
			CancelRefreshTimer();
			PageNavigator pageSwitcher = record.getViewGroup(m_pView).actionDispatcher;
			pageSwitcher.openPage(pageSwitcher.getCurrentPage(), "" + buttonEvent.buttonId, true);
		}
			break;
		case 1106:
			onOptionsMenu();
			break;
		case 1514:
			record.onItemAction(m_pView, -1);
			break;
		case 2103:
		case 2151: {
			AppConfig.saveTradeStockCode(FormBase.stockCode);
			ChangePage(buttonEvent.buttonId, true);
		}
			break;
		default:
			ChangePage(buttonEvent.buttonId, true);
			break;
		}
	}

	public void removeData() {

	}

	@Override
	public void repaint() {
		// The scroll rects are recomputed before message 0 is posted.
		setScrollRect();
		handler.sendMessage(Message.obtain(handler, 0));
	}

	/**
	 * The rects are computed now, not when the delayed message fires.
	 */
	public void repaint(long delayMillis) {
		setScrollRect();
		handler.sendMessageDelayed(
				Message.obtain(handler, 0), delayMillis);
	}

	public void reselHxscToolbar(int i) {

	}

	public void resetDialog() {

		m_pDialog = null;
	}

	public void resetFont() {
	}

	@Override
	public void sendData(boolean b, boolean bh, int nContrlResType) {
		// Only nContrlResType matters here: 0 shows progress, 100 clears the sending flag and
		// hides it, and any other value does nothing.
		if (0 == nContrlResType) {
			showProgressBar(true);
		} else if (100 == nContrlResType) {
			m_bHaveSending = false;
			showProgressBar(false);
		}
	}

	/**
	 * 封包
	 */
	@Override
	public byte[] setData(LinkRequest pParam) throws Exception {

		return null;
	}

	/**
	 * On phone, grows the target height by the top bounds once per page; titleAdded blocks a
	 * second call from adding it again. Returns the same rect.
	 */
	public com.zalravel.android.simple.base.Rect2 setHaveNotTitleBar(com.zalravel.android.simple.base.Rect2 m_pTargetRect) {
		if (AppConfig.config.isPhone) {
			if (!pageInfo.titleAdded) {
				pageInfo.titleAdded = true;
				m_pTargetRect.height += record.getViewGroup(m_pView).topBounds
						.getHeight();
			}
		}
		return m_pTargetRect;
	}

	public void setHotButtonBy1901(int type, String strQsId) {
	}

	public void setHotNotification() {
	}

	@Override
	public void setM_bHaveSending(boolean bHaveSending) {
		m_bHaveSending = bHaveSending;
	}

	/**
	 * Every view-group lookup in this class goes through this view.
	 */
	public void setM_pView(View m_pView) {
		this.m_pView = m_pView;
	}

	@Override
	public void setScrollMessage(String sMessage) {
		// Off phone only: the child with code 1099 receives the message as a broadcast, and
		// without that child nothing happens.
		if (!AppConfig.config.isPhone) {
			View scrollMessageView = record.getViewGroup(m_pView).findChildByCode(1099);
			if (scrollMessageView != null) {
				((BroadcastView) scrollMessageView).addBroadcast(sMessage);
			}
		}
	}

	/**
	 * 计算可滚动区域
	 */
	public void setScrollRect() {
		// Before layout, when the height is 0 or less, the scroll height is twice the body height.
		// After layout it is the sum of the child heights plus one border gap.
		int scrollHieht = 0;
		if (getHeight() <= 0) {
			scrollHieht = m_pBodyRect.getHeight() * 2;
		} else {
			for (int j = 0; j < getChildCount(); j++) {
				View view = getChildAt(j);
				scrollHieht += view.getHeight();
			}

			// Children that are all still zero-height fall back to body height plus one more body
			// height on phone, or half a body height otherwise. With a body of 600 that gives 1200
			// on phone and 900 on pad.
			if (scrollHieht <= 0) {
				scrollHieht = (m_pBodyRect.getHeight() + (AppConfig.config.isPhone ? m_pBodyRect
						.getHeight() : m_pBodyRect.getHeight() / 2));
			} else {
				scrollHieht+= m_nBorderPadding;
			}
		}

		// The result is never below the body height. With a body of 600 and children totalling
		// 300, 300 plus the gap is still under 600, so it becomes 600.
		if (scrollHieht < GetBodyHeight()) {
			scrollHieht = GetBodyHeight();
		}
		// The whole rect starts at the body origin, and its fourth value is the scroll height plus
		// the body's y; the visible rect goes back to the body rect.
		m_pHoleScrollRect = new Rect2(m_pBodyRect.x, m_pBodyRect.y,
				m_pBodyRect.width, scrollHieht + m_pBodyRect.y);
		m_pCanScrollRect = m_pBodyRect;
	}

	public void setTextViewSelectStyle(int i) {

	}

	@Override
	public void setTitle() {
	}

	public void setTitle(String code, SpannableString sName, String marketNo) {

	}

	/**
	 * Sets the title flag and does nothing more without a view. On page 1946 only brokers 2500 and
	 * 3300 set a title, and only when the caption holds a line break.
	 */
	public void setTitle(String sStockCaption, String sStockCode, String sMarket) {
		AppUtil.setFlag("PARAM_TITLE", true);
		if (m_pView != null) {
			if (pageInfo.pageType == 1946) {
				switch (AppConfig.config.brokerId) {
				case 2500:
				case 3300:
					boolean bNeedTitleWithLine = sStockCaption.contains("\n");
					if (bNeedTitleWithLine) {
						record.setViewTitle(m_pView, sStockCaption
								, sStockCode, sMarket, this);
					}
					break;
				default:
					break;
				}
			} else {
				// The condition reduces to: the record allows the page type, or the type is 1621
				// and the current view is not a TabPageForm.
				if (record.isPageAllowed(pageInfo.pageType, null)
						|| pageInfo.pageType == 1621
								&& (pageInfo.pageType != 1621
										|| !(record
												.getViewGroup(m_pView).currentView instanceof TabPageForm))) {
					String sFormateTitle = sStockCaption;

					// Broker 2800 formats the caption for page types from 2101 up, except 4020,
					// and only when an account session exists.
					if (AppConfig.config.brokerId == 2800
							&& pageInfo.pageType >= 2101
							&& pageInfo.pageType != 4020) {
						if (AppConfig.accountSession != null) {
							sFormateTitle = record
									.formatTitle(sStockCaption); // 格式化标题
						}
					}
					record.setViewTitle(m_pView, sFormateTitle, sStockCode,
							sMarket, this);
				}
			}
		}
	}

	/**
	 * Keeps the rows in m_arrButton, which addBotomBtnBar also reads, and builds a new toolbar
	 * from them.
	 */
	public void setToolBar() {
		m_arrButton = AppUtil.splitTable(AppConfig.getPreferences().getValue("commonyes", 3));
		setToolBar(null, m_arrButton);
	}
	/**
	 * 创建工具栏
	 * 
	 * @param toolBar
	 * @param buttonData
	 */
	public void setToolBar(LinearLayout toolBar, String[][] buttonData) {
		boolean bCreated = false; // 判断工具栏是否已创建
		// Null or empty data builds nothing. A toolbar passed in stays where it is, and only its
		// old tag decides the first button's style. Otherwise a new toolbar is created and added
		// at the end.
		if (buttonData != null && buttonData.length > 0) {
			String strFlag = "";
			if (toolBar == null) {
				toolBar = newLinearLayout(AppUtil.getDrawableId(getContext(),
						"tzt_tablegroupcellfooter"), 2);
				bCreated = true;
			} else {
				if (toolBar.getTag() != null) {
					strFlag = toolBar.getTag().toString();
				}
			}

			toolBar.setOrientation(LinearLayout.HORIZONTAL);

			// The old tag is overwritten here, so a toolbar tagged firstbtnnomorcolor keeps that
			// effect only for the first call.
			toolBar.setTag("tzttradetoolbarlayout");

			for (int i = 0; i < buttonData.length; i++) {
				String[] buttonRow = buttonData[i];
				// Rows need a caption and an action. Shorter rows are skipped but still count in
				// buttonData.length for widths and margins.
				if (buttonRow == null || buttonRow.length < 2) {
					continue;
				}

				String caption = buttonRow[0];
				if (AppUtil.isEmpty(caption)) {
					caption = "";
				}


				tztButton button = null;
				// A single button takes 80 percent of the body width, so with a body of 500 it is
				// 400 wide. Several buttons share the width through weight.
				if (buttonData.length == 1) {
					button = newButton(caption,  GetBodyWidth() * 8 / 10, 0);
				} else {
					button = newButton(caption, LayoutParams.FILL_PARENT, 0);
				}

				// 设置子控件的顺序
				LinearLayout.LayoutParams layoutParam = getButtonlayoutParams(
						button, buttonData.length, i);
				// Fixed at 45 dp, overriding the height set by newButton.
				layoutParam.height = record.scaleDp(45);
				layoutParam.topMargin = m_nBorderPadding;
				layoutParam.bottomMargin = m_nBorderPadding;

				// The outer edges get the border gap, and the inner gaps come from
				// getButtonlayoutParams.
				if (buttonData.length > 1) {
					if (i == 0) {
						layoutParam.leftMargin = m_nBorderPadding;
					} else if (i == buttonData.length - 1) {
						layoutParam.rightMargin = m_nBorderPadding;
					}
				}


				// The style is chosen by matching the caption against fixed strings, one set for
				// the buy style and one for the sell style. Failing both, the first button is
				// highlighted unless the old tag opted out.
				if (caption.equals("\u4e70\u5165")||caption.equals("\u4e70\u5165\u5f00\u4ed3")) {
					button.setHighlighted(true);
					button.setTextColor(AppUtil.getColor(getContext(),
							"tzt_buttonbar_trade_confirm_color"));
					button.setBackgroundResource(AppUtil.getDrawableId(getContext(),
							"tzt_tradebtnbg_buy"));
				} else if (caption.equals("\u5356\u51fa")||caption.equals("\u5356\u51fa\u5f00\u4ed3")
						|| caption.equals("\u5356\u51fa\u5f00\u4ed3")
						|| caption.equals("\u5907\u5151\u5238\u9501\u5b9a")
						|| caption.equals("\u5907\u5151\u5238\u89e3\u9501")
						|| caption.equals("\u884c\u6743")
						|| caption.equals("\u81ea\u52a8\u884c\u6743")) {
					button.setHighlighted(true);
					button.setTextColor(AppUtil.getColor(getContext(),
							"tzt_buttonbar_trade_confirm_color"));
					button.setBackgroundResource(AppUtil.getDrawableId(getContext(),
							"tzt_tradebtnbg_sell"));
				} else if (i == 0
						&& !"firstbtnnomorcolor"
								.equals(strFlag)) {
					button.setHighlighted(true);
					button.setBackgroundResource(AppUtil.getDrawableId(getContext(),
							"tzt_tradebtnbg_confirm"));
					button.setTextColor(AppUtil.getColor(getContext(),
							"tzt_buttonbar_trade_confirm_color"));
				} else {
					button.setBackgroundResource(AppUtil.getDrawableId(
							getContext(), "tzt_tradebtnbg"));
					button.setTextColor(AppUtil.getColor(getContext(),
							"tzt_buttonbar_trade_normal_color"));
				}

				// An empty caption keeps its slot but is invisible, so the other buttons keep
				// their widths.
				if (AppUtil.isEmpty(caption)) {
					button.setVisibility(View.INVISIBLE);
				}

				button.setLayoutParams(layoutParam);

				// 设置button Tag
				String action = buttonRow[1];
				// The action string becomes both the tag and the view id, and an empty action
				// becomes 0.
				if (AppUtil.isEmpty(action)) {
					action = "0";
				}
				button.setTag(action);
				button.setId(AppUtil.toInt(action));

				// 设置监听事件
				button.setOnClickListener(new com.zalravel.android.simple.tool.ButtonClickListener(button, this));

				// 添加子控件
				toolBar.addView(button);
			}

			// Only a newly created toolbar is attached. It goes into the inner scroll layout when
			// both scroll views exist and bHaveScoll is false, and directly into this page
			// otherwise.
			if (bCreated) {
				if (mScrollView != null && mScrollLayout != null
						&& !bHaveScoll) {
					mScrollLayout.addView(toolBar);
				} else {
					addView(toolBar);
				}
			}
		}
	}

	/**
	 * Edits the button's own params in place, so the button must already carry LinearLayout
	 * params. With several buttons each gets weight 1. Every button after the first gets a raw
	 * left margin of 18 pixels when there are fewer than three, or 8 otherwise, not scaled from
	 * dp.
	 */
	public LinearLayout.LayoutParams getButtonlayoutParams(Button btn,int buttonDataLen,int buttonTag) {
		LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) btn.getLayoutParams();
		if (buttonDataLen > 1) {
			layoutParam.weight = 1;
		}

		if (buttonTag != 0) {
			if (buttonDataLen < 3) {
				layoutParam.leftMargin = 18;
			} else {
				layoutParam.leftMargin = 8;
			}
		}
		return layoutParam;
	}

	public void setType(int type) {

		return;
	}

	public void setValueByKeyBoard(tztEditText edt, int value) {

	}

	@Override
	public void setValueFormDialog(int which, String Id, int listItem) {
	}

	public void setViewToGone(Object viewObject) {
		setViewVisibility(viewObject, View.GONE);
	}

	public void setViewToInVisible(Object viewObject) {
		setViewVisibility(viewObject, View.INVISIBLE);
	}

	public void setViewToVisible(Object viewObject) {
		setViewVisibility(viewObject, View.VISIBLE);
	}

	/**
	 * Accepts a single view or a LinkedList of views; null elements are skipped and any other
	 * object type is ignored. Every list element must be a View or null.
	 */
	private void setViewVisibility(Object viewObject, int visibility) {
		if (viewObject != null) {
			if (viewObject instanceof View) {
				View view = (View) viewObject;
				view.setVisibility(visibility);
			} else if (viewObject instanceof LinkedList<?>) {
				LinkedList<?> viewList = (LinkedList<?>) viewObject;
				if (viewList.size() > 0) {
					for (int i = 0; i < viewList.size(); i++) {
						View childView = (View) viewList.get(i);
						if (null != childView) {
							childView.setVisibility(visibility);
						}
					}
				}
			}
		}
	}

	/**
	 * The caller's id is posted as the handler message code itself, so it chooses how the handler
	 * shows the stored text.
	 */
	public void showErrorMessage(String sMessage, int nMessageId) {

		m_sToastErrMsg = sMessage;
		handler.sendMessage(Message.obtain(handler, nMessageId));
	}

	/**
	 * 设置编辑框的按键输入模式
	 */
	public void SetDefalutKeyMode(boolean isVisible, View editText) {
		// Does nothing unless the config enables the keyboard, the view is an EditText and
		// isVisible is true. Then it replaces the field's key listener with a numeric one bound to
		// this page.
		if (!(AppConfig.config.isKeyboardEnabled() && (editText != null)
				&& (editText instanceof EditText) && isVisible)) {
			return;
		}

		EditText edt = (EditText) editText;
		NumericKeyListener keyListener = new NumericKeyListener(this,
				TextKeyListener.Capitalize.NONE, true);
		edt.setKeyListener(keyListener);
	}

	/**
	 * 是否显示进度条
	 */
	public void showProgressBar(boolean isShow) {
		// Posts 6 to show and 7 to hide, and sets the sending flag to match.
		int message = isShow ? 6 : 7;
		this.m_bHaveSending = isShow;
		handler.sendMessage(Message.obtain(handler, message));
	}

	@Override
	public void startDialog(int nPorotolNo, String sTitle, String sText,
			int size) {
		// Text that is empty after trimming is dropped unless the id is 929. Otherwise a new
		// dialog replaces m_pDialog. Message 8 is posted only for a positive id, so a zero or
		// negative id stores the dialog without showing it.
		if (nPorotolNo == 929
				|| !AppUtil.isEmpty(sText.trim())) {

			m_pDialog = new StockDialog();
			m_pDialog.flag = nPorotolNo;
			m_pDialog.title = sTitle;
			m_pDialog.message = sText;
			m_pDialog.style = size;
			if (AppConfig.config.brokerId == 1600
					|| AppConfig.config.brokerId == 1602) {
				record.hideKeyboard();
			}

			if (m_pDialog.flag > 0) {
				handler.sendMessage(Message.obtain(handler, 8));
			}
		}
	}

	/**
	 * 
	 * @param nProtocol
	 *            内部消息处理
	 * @param caption
	 *            对话框标题
	 * @param sInfo
	 *            对话框内容
	 * @param sCode
	 *            对确定按钮返回的消息内容
	 */
	public void startDialog(int nProtocol, String caption, String sInfo,
			String sCode, int nType) {
		// Adds the stock code to the dialog held in m_pDialog after the four-argument call.
		startDialog(nProtocol, caption, sInfo, nType);
		if (m_pDialog != null) {
			m_pDialog.stockCode = sCode;
		}
	}

	public void startMsgService() {
	}

	/**
	 * hqRefreshTime seconds times 1000 is used as both the first delay and the period; 5 gives
	 * runs at 5000, 10000 ms and so on. The task is static, so starting it here cancels a task
	 * started by another page.
	 */
	public void StartRefreshStock() {

		// 停止定时刷新股票
		CancelRefreshStock();
		RefreshJyStock = new RefreshTask(this, 4, 0);

		long elapsedTime = record.hqRefreshTime * 1000;

		record.getViewGroup(m_pView).timer.schedule(
				RefreshJyStock, elapsedTime, elapsedTime);
	}

	/**
	 * Cancels this page's earlier task, then requires a view group. It starts the group's timer if
	 * there is none, or purges cancelled tasks otherwise. The interval is in seconds.
	 */
	public void StartRefreshTimer(PageView vPage, int interval) {

		if (RefreshTimer != null) {
			CancelRefreshTimer();
		}

		if (record.getViewGroup(m_pView) == null) {
			return;
		}
		if (record.getViewGroup(m_pView).timer == null) {

			record.getViewGroup(m_pView).startTimer();
		} else {
			record.getViewGroup(m_pView).timer.purge();
		}

		RefreshTimer = new RefreshTask(vPage, 0, 0);
		// The product is computed in int before widening to long, so an interval above 2147483
		// seconds overflows.
		long elapsedTime = interval * 1000;
		int nRandom = 0;
		Random rm = new Random();
		if (!AppConfig.config.isPhone) {
			// On pads the first tick is shifted by a random value from -1000 up to 999 ms. Later
			// ticks keep the exact period. With interval 5 the first run falls between 4000 and
			// 4999 ms.
			nRandom = rm.nextInt(2 * 1000) - 1000;
		}
		record.getViewGroup(m_pView).timer.schedule(RefreshTimer, elapsedTime + nRandom,
				elapsedTime);
	}

	/**
	 * 显示进度提示框
	 */
	public void startPopProgressBar() {
		// Uses the page's own ProgressLayout when one exists and refreshes the layout; otherwise
		// it uses the view group's progress.
		if (ProgressLayout != null) {
			ProgressLayout.setVisibility(View.VISIBLE);
			RefreshLayout();
		} else {
			record.getViewGroup(m_pView).showProgress();
		}
	}

	/**
	 * 关闭进度提示框
	 */
	public void stopPopProgressBar() {
		if (ProgressLayout != null) {
			ProgressLayout.setVisibility(View.GONE);
			RefreshLayout();
		} else {
			record.getViewGroup(m_pView).hideProgress();
		}
	}

	/**
	 * Normal colour, or the background colour for broker 3100.
	 */
	public int useBgColorOrFontColor1(int iAlpha) {

		int resColor = AppUtil.normalColor;

		switch (AppConfig.config.brokerId) {
		case 3100:
			resColor = AppUtil.backgroundColor;
			break;
		default:
			break;
		}
		return resColor;
	}

	@SuppressWarnings("deprecation")
	public void addBotomBtnBar(int color, int pageType) {
		// Any previous bar is removed and the button vector reset before the empty check, so an
		// empty m_arrButton leaves no bar and an empty vector. The bar height is the app height
		// value.
		if (mVectorLayout != null)
			removeView(mVectorLayout);
		pLayoutVector = new Vector<Button>();
		if (m_arrButton == null || m_arrButton.length <= 0)
			return; // 如果按钮为空
		int nBtnHeight = AppConfig.getHeight();
		mVectorLayout = new LinearLayout(getContext());
		mVectorLayout.setLayoutParams(new LinearLayout.LayoutParams(
				GetBodyWidth(), nBtnHeight));
		mVectorLayout.setOrientation(LinearLayout.HORIZONTAL);
		mVectorLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		if (AppConfig.config.brokerId == 1602
				|| AppConfig.isPortraitLocked()) {
			mVectorLayout.setBackgroundColor(color);
		}
		for (int i = 0; i < m_arrButton.length; i++) {
			tztButton btn = new tztButton(getContext());

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			params.gravity = Gravity.CENTER;// 将控件设置在控件位置中间,绝对居中
			params.bottomMargin = m_nBorderPadding;
			params.topMargin = m_nBorderPadding;
			params.weight = 1;// 设置权重，权重越大越占屏幕

			// With several buttons, each gets the left gap and the last also gets the right gap; a
			// single button gets neither.
			if (m_arrButton.length > 1) {
				params.leftMargin = m_nBorderPadding;
				if (i == m_arrButton.length - 1) {
					params.rightMargin = m_nBorderPadding;
				}
			}

			btn.setTextColor(AppUtil.getColor(getContext(), "tzt_buttonbar_table_normal_color"));
			btn.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_bottombtnbarbg"));
			btn.setLayoutParams(params);
			btn.setFocusable(true);// 设置该button可以得到焦点
			// The button whose action equals pageType takes focus, which marks the current page; a
			// pageType of zero or less focuses none.
			if (pageType > 0
					&& pageType == AppUtil.toInt(m_arrButton[i][1])) {
				btn.setFocusableInTouchMode(true);
				btn.requestFocus();// 当前button获取焦点，其他button都失去焦点
			}
			// The tag holds the row index into m_arrButton.
			btn.setTag(i);// 按钮的序号，用于判断是哪个按钮

			btn.setText(m_arrButton[i][0]);// 设置btn按钮的文本
			btn.setSingleLine();
			btn.setOnClickListener(new PageButtonListener(this,btn,pageType));
			mVectorLayout.addView(btn);
			pLayoutVector.addElement(btn);// 存放button按钮的vector队列
		}
		addView(mVectorLayout);
	}

	/**
	 * 添加删除自选股
	 */
	public void addSelfStock(boolean m_bAddStock) {
		// Only in full-screen mode: stores the flag and sends request 55, not silent, with
		// columnCount as the action.
		if (record.isFullScreen) {
			m_bAddUserStock = m_bAddStock;
			CommonReq(55, record.columnCount, false);
		}
	}

	@Override
	public void createBackReq(boolean bSaveData) {
		// Only refreshes the title through the no-argument setTitle hook.
		setTitle();
	}

	public View createPage(Activity activity, View contentView, int nPageType,
			com.zalravel.android.simple.base.Rect2 pLayoutRect) {

		return null;
	}

	@Override
	public void createReq(boolean bSaveData) {

	}

	/**
	 * Runs initData, logging instead of throwing on failure, then clears the sending flag and
	 * refreshes the layout without sending any request.
	 */
	public void createReqWithoutLink() {

		try {
			initData();
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));

		}
		m_bHaveSending = false;
		RefreshLayout();
	}

	/**
	 * 接收数据包后交给界面线程处理
	 */
	public void dealAfterGetData(LinkRequest pRequest) throws Exception {

		// m_pReq is a single field, so a second response that arrives before the handler runs
		// replaces the first.
		m_pReq = pRequest;
		handler.sendMessage(Message.obtain(handler, 10));
	}

	public void dealListViewClick(ListItem item) {

	}

	/**
	 * 页面滑动处理
	 * 
	 * @param view
	 * @param firstVisibleItem
	 * @param visibleItemCount
	 * @param totalItemCount
	 */
	public void dealListViewScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	public void dealListViewScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Pad接口数据处理
	 */
	public void dealPadInterfaceData() {
		handler.sendMessage(Message.obtain(handler, 13));
	}

	public void doDealAfterGetData(LinkRequest pRequest) {

	}

	public void doHttpServerScrollToTop() {

	}

	public int getAddAndSubSize() {
		return record.scaleDp(50);
	}

	/**
	 * Posts message 14, and any exception is swallowed.
	 */
	public void HttpServerScrollToTop() {
		try {
			handler.sendMessage(Message.obtain(handler, 14));
		} catch (Exception e) {
		}
	}

	/**
	 * False whenever this view is not shown; otherwise true only for the listed page ids.
	 */
	public boolean IsCanReqForCanUseCount(int nPageId) {
		boolean bCanReq = false;
		if (!isShown()) {
			return bCanReq;
		}
		switch (nPageId) {
		case 2103:
		case 2151:
		case 3005:
		case 3007:
		case 3009:
		case 4001:
		case 4003:
		case 4004:
		case 4005:
		case 4022:
		case 4064:
		case 4067:
		case 4632:
		case 4634:
		case 4636:
		case 13016:
		case 13017:
				bCanReq = true;
			break;
		default:
			break;
		}
		return bCanReq;
	}

	/**
	 * True only for the listed page ids, with no visibility check; the list also holds ids such as
	 * 2104 and 12319 that IsCanReqForCanUseCount does not.
	 */
	public boolean IsDealNewPriceWithContactID(int nPageId) {
		boolean bContinue = false;
		switch (nPageId) {
		case 2103:
		case 2104:
		case 2151:
		case 2152:
		case 3005:
		case 3006:
		case 3007:
		case 3008:
		case 3009:
		case 3010:
		case 4001:
		case 4002:
		case 4003:
		case 4004:
		case 4005:
		case 4006:
		case 4022:
		case 4023:
		case 4632:
		case 4633:
		case 4634:
		case 4635:
		case 4636:
		case 4637:
		case 12319:
		case 13016:
		case 13017:
			bContinue = true;
			break;
		default:
			break;
		}
		return bContinue;
	}

	/**
	 * repaint recomputes the scroll rects and posts message 0, then message 5 is posted; both go
	 * into the same queue in that order.
	 */
	public void RefreshLayout() {
		repaint();
		handler.sendMessage(Message
				.obtain(handler, 5));// 刷新页面的请求处理
	}

	public void RefreshTradeStockInfo() {
	}

	@Override
	public void ResizePage(com.zalravel.android.simple.base.Rect2 pRect, String sFont) {
	}

	/**
	 * 用来解决手机屏幕较小,当键盘弹起时,页面遮住输入框.
	 * 
	 * @param editText
	 */
	public void ScrollWhenFocus(tztEditText editText) {
		// Phone only, and m_pView must be a MyScrollView. The scroll is the container's bottom
		// minus the current scroll minus 28 percent of the body height. With top 900, height 100,
		// scroll 200 and body 1000, it scrolls by 900 + 100 - 200 - 280 = 520.
		if (AppConfig.config.isPhone) {
			// 取直接位于页面中的那一层容器
			View view = (View) editText.getParent();
			View parentView = (View) view.getParent();
			// The container used is the ancestor whose parent is the page, checked up to three
			// levels. Deeper nesting uses the great-grandparent.
			if (!(parentView instanceof PageLayout)) {
				view = (View) parentView.getParent();
				if (view instanceof PageLayout) {
					view = parentView;
				}
			}
			// 底部留给键盘的高度就是整个页面内容高度减去当前组件的底部坐标
			int bottomSpace = view.getTop() + view.getHeight()
					- ((MyScrollView) m_pView).getScrollY() // 当前已经滚动的高度
					- GetBodyHeight() * 28 / 100 ;// 预算键盘高度的保守数字
			((MyScrollView) m_pView).scrollBy(0, bottomSpace);
		}
	}

	/**
	 * 设置焦点改变事件
	 * 
	 * @param textview
	 */
	public void SetFocusChanged(final tztEditText textview) {
		// Replaces any earlier focus listener with one bound to this page.
		textview.setOnFocusChangeListener(new EditTextFocusListener(this,textview));
	}

	@Override
	public void SetReqErrorMsg(String sTitle, int nPorotolNo,
			LinkRequest pRequest) {

		// A pending send is ended first, so the progress indicator clears even when no message is
		// shown. Protocol -1, an empty title or a silent request stop here. A negative errorNo
		// opens a dialog keyed by this page type; otherwise the protocol number becomes the
		// handler message for showErrorMessage.
		if (m_bHaveSending) {
			sendData(false, true, 100);
		}
		if (nPorotolNo == -1) {
			return;
		}
		if (AppUtil.isEmpty(sTitle)) {
			return;
		}

		if (pRequest.silent) {
			return;
		}

		if (pRequest.errorNo < 0) {
			startDialog(pageInfo.pageType, "", sTitle, 3);
		} else {
			showErrorMessage(sTitle, nPorotolNo);
		}
	}
	

	/**
	 * 设置虚键盘输入模式
	 * 
	 * @param edittext
	 */
	public void SetTextChanged(final tztEditText edittext) {
		// Each call adds a new watcher bound to this page, so calling twice on one field adds two.
		edittext.addTextChangedListener(new TextChangeWatcher(this, edittext));
	}
}
