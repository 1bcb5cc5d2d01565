/*
 * Shows a page's menu entries as an icon grid or a list and sends a tapped entry to the page it
 * names. The constructor sets the title and chooses the background and toolbar from the broker id
 * and screen mode. initData then reads the entry table from preferences, and loadItems parses it
 * into itemList. onInit builds the views from itemList, so it must run after initData. openItem
 * turns an entry's action into a page id, handling logout, account selection and confirmation
 * dialogs along the way. Requests pair setData, which builds parameters by action, with getData,
 * which parses the reply by the same action. Results are shared through record and through static
 * column indexes on FundPortfolioPage and FundTransferPage.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.DragListView;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.StockListAdapter;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.StockDialog;
import com.zalravel.android.simple.layout.fund.FundPortfolioPage;
import com.zalravel.android.simple.layout.fund.FundTransferPage;
import com.zalravel.android.simple.tool.AccountInfo;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.TztGridViewRoot;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TradeGridPage extends com.zalravel.android.simple.app.PageLayout {

	/**
	 * Height of one grid row: body height divided by the grid's row count. It is set only when
	 * onInit builds the grid layout.
	 */
	int rowHeight;

	private DragListView listView;

	private TztGridViewRoot gridView;

	/**
	 * Passed as the reload flag to every ChangePage made after a reply. It is never reassigned in
	 * this class, so it stays true.
	 */
	private boolean reloadFlag = true;

	/**
	 * Stays -1 until the first list click. It is used to restore the list selection after
	 * rebinding and as the entry opened by the DPAD center key.
	 */
	private int selectedIndex = -1;

	private LinearLayout container;

	/**
	 * Page id that reply handlers pass to ChangePage. It stays 0 until openItem stores 2608 or
	 * 2609 here.
	 */
	public int currentPage = 0;

	/**
	 * Top-level entries. loadItems clears and refills this list, and each entry may carry its own
	 * children.
	 */
	private LinkedList<ListItem> itemList = new LinkedList<ListItem>();

	/** The grid items, as TztGridViewRoot.initItems shows them. */
	public LinkedList<ListItem> getItems() {
		// Returns the live list, so changes made by the caller show up here.
		return itemList;
	}

	/**
	 * setTitle runs before initData so the title is set before any entries load, and onInit runs
	 * last because it binds the list or grid from itemList.
	 */
	public TradeGridPage(Activity activity, View view, int pageId, Rect2 rect) {
		super(activity, view, rect, pageId, false);
		pageInfo.pageType = pageId;
		pageInfo.needRefresh = false;
		setTitle();

		if (AppConfig.config.brokerId == 2700) {
			// On these home-style pages the toolbar is hidden and the body's bottom is moved to
			// the top of the view group's bottom bounds, so the body also takes the toolbar's
			// space.
			if (pageInfo.pageType == 1000 || pageInfo.pageType == 1287 || pageInfo.pageType == 1220) {
				pageInfo.showToolbar = false;
				m_pBodyRect.bottom = record.getViewGroup(m_pView).bottomBounds.top;
			}
			int bgId = AppUtil.getDrawableId(getContext(), "tzt_ninegridbgimg");
			if (bgId > 0) {
				this.setBackgroundResource(bgId);
			}
		} else if (AppConfig.config.brokerId == 2800) {
			// 保持默认布局
		} else if (AppConfig.config.brokerId == 2000) {
			if (AppConfig.config.screenConfig.getMergeMode() == 1) {
				int bgId = AppUtil.getDrawableId(getContext(), "tzt_ninegridbgimg");
				if (bgId > 0) {
					this.setBackgroundResource(bgId);
				}
			} else if (AppConfig.config.screenConfig.getScreenMode() == 0) {
				if (pageInfo.pageType == 1000 || pageInfo.pageType == 1287) {
					int bgId = AppUtil.getDrawableId(getContext(), "tzt_ninegridbgimg");
					if (bgId > 0) {
						this.setBackgroundResource(bgId);
					}
				}
			}
		} else {
			// Brokers not named above get a body rect built without a toolbar.
			m_pBodyRect = this.setHaveNotToolBar(true, m_pBodyRect);
		}

		initData();
		onInit();
	}

	/**
	 * Maps a page id to the preference key that holds its entry table. An unknown id falls back to
	 * getDefaultGridName, or to "" when noDefault is true. For example, 1000 gives "gridindex"
	 * with noDefault false and "" with noDefault true. Ids 1200 and 1006 can both resolve to
	 * "gridsetting".
	 */
	public static String getGridName(int k, boolean noDefault) {
		String str = "";
		switch (k) {
		case 2101:
			str = "gridtrade";
			break;
		case 2102:
			str = "gridtrademore";
			break;
		case 2500:
			str = "gridtradefund";
			break;
		case 2600:
			str = "gridtradefundin";
			break;
		case 2650:
			str = "gridtradehuobifund";
			break;
		case 2536:
			str = "gridtradefundquery";
			break;
		case 2672:
			str = "gridtradefundother";
			break;
		case 2620:
			str = "gridtradeloffund";
			break;
		case 1200:
			str = "gridsetting";
			break;
		case 2129:
			str = "gridtransfer";
			break;
		case 1062:
			str = "gridtradelcy";
			break;
		case 1900:
			str = "gridchaifuzhongyuan";
			break;
		case 1906:
			str = "gridkehujinli";
			break;
		case 1907:
			str = "gridzhaixiankefu";
			break;
		case 1905:
			str = "gridzhaixianjiaoliu";
			break;
		case 4354:
			str = "gridtradejhjh";
			break;
		case 4451:
			str = "gridtradezqhg";
			break;
		case 4791:
			str = "gridtradezqcj";
			break;
		case 4631:
			str = "gridtradedzjy";
			break;
		case 2134:
			str = "gridtradeyzzzdfcg";
			break;
		case 4000:
			str = "gridninerzrq";
			break;
		case 4046:
			str = "gridninerzrqquery";
			break;
		case 4047:
			str = "gridninerzrqquerymore";
			break;
		case 4048:
			str = "gridninerzrqother";
			break;
		case 4045:
			str = "gridninerzrqwt";
			break;
		case 4019:
			str = "gridrzrqyzzz";
			break;
		case 3011:
			str = "gridtradesanban";
			break;
		case 3515:
			str = "gridtradebjhg";
			break;
		case 4072:
			str = "gridtradezrt";
			break;
		case 4073:
			str = "gridtradezrtzxrzrq";
			break;
		case 4120:
			str = "gridtradelicaifund";
			break;
		case 4133:
			str = "gridtradelicaifund";
			break;
		case 4151:
			str = "gridtradezjlc";
			break;
		case 4101:
			str = "gridtradexjlc";
			break;
		case 4671:
			str = "gridtradefundzyhg";
			break;
		case 4651:
			str = "gridtradefundpanhou";
			break;
		case 4692:
			str = "gridtradefutures";
			break;
		case 4700:
			str = "gridtradefuturesbank";
			break;
		case 20001:
			str = "gridtradefundotc";
			break;
		case 4379:
			str = "gridtradetty";
			break;
		case 1292:
			str = "gridtradeotheryewu";
			break;
		case 1290:
			str = "gridtradeteseyewu";
			break;
		case 1291:
			str = "gridyewubanli";
			break;
		case 4263:
			str = "gridtradeetfkuashi";
			break;
		case 1287:
			str = "gridtradetype";
			break;
		case 4611:
			str = "gridtradefunddkry";
			break;
		case 1293:
			str = "gridtradeyewubanli";
			break;
		case 2601:
			str = "gridtradefunddingtou";
			break;
		case 4251:
			str = "gridtradeetf";
			break;
		case 4140:
			str = "gridtradeyuliuxiaoxi";
			break;
		case 4811:
			str = "gridtradexgsg";
			break;
		case 4812:
			str = "gridtraderzrqxgsg";
			break;
		case 4089:
			str = "gridtraderzrqtc";
			break;
		default:
			// With noDefault false, an id missing from both switches still ends up as "", because
			// the fallback's own default branch is empty.
			str = noDefault ? "" : getDefaultGridName(k);
			break;
		}
		return str;
	}

	/**
	 * Loads the child entries of an expandable item from the preference value stored under its
	 * subGridKey. It parses rows the same way loadItems does, and it recurses for any child that
	 * is itself expandable. parentIndex is the row position of item in its own table.
	 */
	private void loadSubItems(ListItem item, int parentIndex) {
		if (AppUtil.isEmpty(item.subGridKey)) {
			return;
		}
		String setting = "";
		if (item.expandable) {
			setting = AppConfig.getPreferences().getValue(item.subGridKey, 2);
		} else {
			return;
		}
		if (AppUtil.isEmpty(setting)) {
			return;
		}

		if (item.children == null)
			item.children = new LinkedList<ListItem>();
		// The list is cleared first, so a reload replaces the children instead of appending to
		// them.
		item.children.clear();
		// The stored value must have at least four characters, because the first four are skipped
		// before the rest is split into rows of cells.
		String[][] rows = AppUtil.splitTable(setting.substring(4));
		int rowCount = rows.length;
		String cell = "";
		if (rowCount > 0) {
			for (int i = 0; i < rowCount; i++) {
				int columns = rows[i].length;
				// Rows with fewer than four cells, and rows with an empty first cell, add no
				// child.
				if (columns >= 4) {
					String title = rows[i][0];
					if (!AppUtil.isEmpty(title)) {
						ListItem child = new ListItem();
						child.title = title;
						cell = rows[i][1];
						// An empty action cell becomes "0". The icon is then looked up as "tzt_0",
						// and openItem ignores an action of "0".
						if (AppUtil.isEmpty(cell)) {
							child.iconResId = 0;
							cell = "0";
						}
						child.iconResId = AppUtil.getDrawableId(getContext(), "tzt_" + cell);
						child.action = cell;
						// index is the row's position in the parsed table and counts skipped rows.
						// If row 0 is skipped, the next child still gets index 1.
						child.index = i;
						child.parentIndex = parentIndex;
						if (columns >= 3) {
							cell = rows[i][2];
							if (AppUtil.isEmpty(cell)) {
								cell = "";
							}
							child.expandable = (cell.equals("1") ? true : false);
						}
						if (columns >= 4) {
							cell = rows[i][3];
							if (AppUtil.isEmpty(cell)) {
								cell = "0";
							}
							child.subGridKey = cell;
							if (child.expandable) {
								loadSubItems(child, i);
							}
						}

						item.children.add(child);
					}
				}
			}
		}
	}

	/**
	 * Fallback keys used by getGridName for ids it does not list. Any other id gives "".
	 */
	public static String getDefaultGridName(int k) {
		String str = "";
		switch (k) {
		case 1000:
			str = "gridindex";
			break;
		case 1220:
			str = "gridindex1";
			break;
		case 1006:
			str = "gridsetting";
			break;
		case 1200:
			str = "gridsetting";
			break;
		case 1061:
			str = "gridtradecft";
			break;
		default:
			break;
		}
		return str;
	}

	/**
	 * The values read here are thrown away; each call is made only for the effect of the true flag
	 * on that parameter. PARAM_INFOSTRING1 is also reset for brokers 2100 and 2101 on page 4000,
	 * because openItem sets that parameter for broker 2100.
	 */
	private void clearStockParams() {
		// 参数重置
		AppUtil.getParam("PARAM_STOCKCODE", true);
		AppUtil.getParam("PARAM_STOCKDETAIL_CONTENT1", true);
		if ((AppConfig.config.brokerId == 2100 || AppConfig.config.brokerId == 2101)
				&& pageInfo.pageType == 4000)
			AppUtil.getParam("PARAM_INFOSTRING1", true);
	}

	/**
	 * Copies the entry references into a new ArrayList and puts an empty ListItem in place of any
	 * null, so the adapter never receives a null element.
	 */
	private List<ListItem> buildItemList() {
		List<ListItem> clist = new ArrayList<ListItem>();
		clist.clear();
		int count = itemList.size();
		for (int i = 0; i < count; i++) {
			ListItem im = new ListItem();
			im = itemList.get(i);
			if (im == null) {
				im = new ListItem();
			}
			clist.add(im);
		}
		return clist;
	}

	/**
	 * Each call makes a new adapter from the current entries. It then restores the selection to
	 * selectedIndex, which is -1 before any click.
	 */
	private void bindAdapter() {
		StockListAdapter adapter = new StockListAdapter(
				AppConfig.activity, listView, buildItemList(),
				pageInfo.pageType);
		listView.setAdapter(adapter);
		listView.setSelection(selectedIndex);
	}

	/**
	 * Adds p_type=2 for action 25024. Under the 2013 protocol it is a named parameter; otherwise
	 * it goes inside an HsString value with CRLF around it. The parameters stay on the request
	 * object, the return value is always null, and exceptions are printed, not thrown.
	 */
	private byte[] buildPTypeRequest(LinkRequest l) throws Exception {
		try {
			l.startRequest();
			if (AppConfig.bProtocol2013) {
				l.addParam("p_type", "2");
			} else {
				String s = "\r\np_type=2\r\n";
				l.addParam("HsString", s);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Action 340 sends only the current session's account.
	 */
	private byte[] buildAccountRequest(LinkRequest l) throws Exception {
		try {
			l.startRequest();
			l.addParam("account", AppConfig.accountSession.account);
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Action 194 asks for the first page of up to 100 records, with the account, money-type and
	 * direction filters left empty.
	 */
	private byte[] buildPagedRequest(LinkRequest l) throws Exception {
		try {
			l.startRequest();
			l.addParam("StartPos", "0");
			l.addParam("MaxCount", "100");
			l.addParam("FUNDACCOUNT", "");
			l.addParam("MONEYTYPE", "");
			l.addParam("Direction", "");
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		}
		return null;
	}

	/**
	 * Handles the reply to 25024. Each column index is read with -1 as the default, and only
	 * values of zero or more replace the static field. For example, if ProductIndex is missing,
	 * productIndex keeps its old value; if ProductIndex is 3, it becomes 3. The Grid text is
	 * stored in record.productGrid before the page switch, so later calls to requestGridData skip
	 * the network.
	 */
	private boolean applyColumnIndexes(LinkRequest l) throws Exception {
		int p = l.responseData.getInt("ProductIndex", -1);
		FundPortfolioPage.productIndex = (p > -1 ? p : FundPortfolioPage.productIndex); // 基金代码

		p = l.responseData.getInt("GroupCodeIndex", -1);
		FundPortfolioPage.groupCodeIndex = (p > -1 ? p : FundPortfolioPage.groupCodeIndex); // 分组代码

		p = l.responseData.getInt("GroupNameIndex", -1);
		FundPortfolioPage.groupNameIndex = (p > -1 ? p : FundPortfolioPage.groupNameIndex); // 分组名称

		p = l.responseData.getInt("GroupStockIndex", -1);
		FundPortfolioPage.groupStockIndex = (p > -1 ? p : FundPortfolioPage.groupStockIndex); // 分组成分

		p = l.responseData.getInt("LatestIndex", -1);
		FundPortfolioPage.latestIndex = (p > -1 ? p : FundPortfolioPage.latestIndex); // 最近日期

		p = l.responseData.getInt("GroupTypeIndex", -1);
		FundPortfolioPage.groupTypeIndex = (p > -1 ? p : FundPortfolioPage.groupTypeIndex); // 分组类型

		p = l.responseData.getInt("InitDateIndex", -1);
		FundPortfolioPage.initDateIndex = (p > -1 ? p : FundPortfolioPage.initDateIndex); // 建仓日期

		p = l.responseData.getInt("UpdateDateIndex", -1);
		FundPortfolioPage.updateDateIndex = (p > -1 ? p : FundPortfolioPage.updateDateIndex); // 调仓日期

		p = l.responseData.getInt("RiskWarningIndex", -1);
		FundPortfolioPage.riskWarningIndex = (p > -1 ? p : FundPortfolioPage.riskWarningIndex); // 风险提示

		p = l.responseData.getInt("AmountIndex", -1);
		FundPortfolioPage.amountIndex = (p > -1 ? p : FundPortfolioPage.amountIndex); // 金额

		l.responseData.getInt("MaxCount");
		String s = l.responseData.getString("Grid");
		// With no Grid in the reply, the method returns true without switching pages.
		if (s == null) {
			return true;
		}

		record.productGrid = s;
		ChangePage(currentPage, reloadFlag);
		return true;

	}

	@Override
	public void ChangePage(int k, boolean z) {
		super.ChangePage(k, z);
	}

	@Override
	public void DealDialogAction(int k, int i, String j) {
		// For broker 2800, dialogs 2128 and 4043 log out of trading. Button result 0 drops every
		// account; any other result drops only the first one. Both paths end on page 1287 and
		// return before the switch below.
		if (AppConfig.config.brokerId == 2800) {

			if (k == 2128 || k == 4043) {
				if (i == 0) {
					AppConfig.accountSession = new AccountInfo();
					AppConfig.accountList.clear();

					AppConfig.tradeLoggedIn = false;
					AppConfig.rzrqLoggedIn = false;

				} else {
					AppConfig.tradeLoggedIn = false;
					AppConfig.rzrqLoggedIn = false;
					AppConfig.accountSession = new AccountInfo();
					AppConfig.accountList.remove(0);
				}
				ChangePage(1287, false);
				return;
			}

			// No return follows, so after moving to 1987 the call also passes through the switch
			// below for result 23.
			if (i == 23) {
				if (k == 2050 || k == 4020) {
					ChangePage(1987, false);
				}
			}
		}
		switch (i) {
		case 23: {
			if (k == 939) {
				// Dialog 939 is handed on to the page's view group, if it has one.
				ViewGroupBase pL = record.getViewGroup(m_pView);
				if (pL != null)
					pL.handleDialogResult(k, i, "");
			} else if (k == 2128 || k == 4043) {
				ChangePage(1000, false);
			} else if (k == 2527) {
				ChangePage(k, true);
			} else if (k == 945) {
				record.logoutHandle2(2128, this, 2128, true);
			} else if (k == 946) {
				record.logoutHandle2(946, this, 946, true);
			} else if (k == 934 || k == 935) {
				// 检测版本
				if (AppUtil.isEmpty(record.primaryText)) {
					record.primaryText = AppConfig.getPreferences().getValue("tztupdateurl", 1);
				}
				record.openUrl(AppConfig.activity, record.primaryText, true, record.getViewGroup(m_pView));
			} else if (k == 947) {
				ChangePage(4380, true);
			}
			break;
		}

		case 4: {
			// Result 4 on a logout dialog returns to the page stored in AppUtil.returnPage. For
			// 945, the user is logged out without the final flag, this page id is saved as the
			// orientation, and page 2050 opens.
			if (k == 2128 || k == 4043) {
				ChangePage(AppUtil.returnPage, false);
			} else if (k == 945) {
				record.logoutHandle2(2128, this, 2128, false);
				AppConfig.setSavedOrientation(pageInfo.pageType);
				ChangePage(2050, true);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Failures of this page's own actions (25024, 340 and 194) skip the base error display. If a
	 * send is still flagged, sendData is called. Any error code other than -1 still switches to
	 * currentPage, just as a reply without data would. Errors for actions 2 and 10116 go to the
	 * base class.
	 */
	@Override
	public void SetReqErrorMsg(String message, int errorCode, LinkRequest request) {
		if (request.action != 25024 && request.action != 340 && request.action != 194) {
			super.SetReqErrorMsg(message, errorCode, request);
		} else {
			if (m_bHaveSending) {
				sendData(false, true, 100);
			}
			if (errorCode != -1) {
				ChangePage(currentPage, reloadFlag);
			}
		}
	}

	@Override
	public void setTitle() {
		// When titles are turned off, the method returns before refreshTitle, so the displayed
		// title is not updated.
		if (!AppConfig.config.showTitle) {
			return;
		}
		// PARAM_TITLE is read with the true flag on every call, even when a title is already set.
		// It is used only for page types this switch does not name.
		String s = AppUtil.getParam("PARAM_TITLE", true);
		// The title is filled in only when empty, so a title already set is kept. Several page
		// types pick a different fixed title by broker id; 1288 and 1289 are set to an empty title
		// on purpose.
		if (AppUtil.isEmpty(pageInfo.title)) {
			switch (pageInfo.pageType) {
			case 1000:
				pageInfo.title = record.appName;
				break;
			case 1006:
				if (AppConfig.config.brokerId == 2501) {
					pageInfo.title = "系统设置";
				} else {
					if (AppConfig.config.brokerId == 1600
							|| AppConfig.config.brokerId == 1602) {
						pageInfo.title = "系统设置";
					} else {
						pageInfo.title = "服务中心";
					}
				}
				break;
			case 1008:
				if (AppConfig.config.brokerId == 1600
						|| AppConfig.config.brokerId == 1602) {
					pageInfo.title = "系统功能";
				} else {
					pageInfo.title = "大盘指数";
				}
				break;
			case 1061:
				pageInfo.title = "财富通";
				break;
			case 1062:
				pageInfo.title = "理财易";
				break;
			case 1115:
				pageInfo.title = "选择股票";
				break;
			case 1200:
				pageInfo.title = "系统设置";
				break;
			case 1220:
				pageInfo.title = record.appName;
				break;
			case 1287:
				pageInfo.title = "委托交易";
				break;
			case 2101:
				pageInfo.title = "股票交易";
				break;
			case 1290:
				pageInfo.title = "特色业务";
				break;
			case 1291:
				pageInfo.title = "业务办理";
				break;
			case 1292:
				pageInfo.title = "其他业务";
				break;
			case 1293:
				pageInfo.title = "业务办理";
				break;	
			case 2102:
				pageInfo.title = "委托交易";
				break;
			case 2117:
				pageInfo.title = "修改密码";
				break;
			case 2129:
				if (AppConfig.config.brokerId == 1500) {
					pageInfo.title = "银证业务";
				} else {
					pageInfo.title = "银证转账";
				}

				break;
			case 2134:
				if (AppConfig.config.brokerId == 1600
						|| AppConfig.config.brokerId == 1602 || AppConfig.config.brokerId == 3500) {
					pageInfo.title = "财富平台";
				} else if (AppConfig.config.brokerId == 1200) {
					pageInfo.title = "银证转账";
				} else {
					if (AppConfig.config.brokerId == 1500) {
						pageInfo.title = "多银行存管";
					} else if (AppConfig.config.brokerId == 1502) {
						pageInfo.title = "财富平台";
					} else {
						pageInfo.title = "多方存管";
					}
				}
				
				break;
			case 2145:
				pageInfo.title = "资金归集";
				break;
			case 2500:
				if (AppConfig.config.brokerId == 1600
						|| AppConfig.config.brokerId == 1602) {
					pageInfo.title = "基金申赎";
				} else {
					pageInfo.title = "基金交易";
				}
				break;
			case 2536:
				pageInfo.title = "基金查询";
				break;
			case 2600:
				pageInfo.title = "场内基金";
				break;
			case 2601:
				pageInfo.title = "基金定投";
				break;
			case 2650:
				pageInfo.title = "货币基金";
				break;
			case 2672:
				pageInfo.title = "基金其他";
				break;
			case 3011:
				pageInfo.title = "股转业务";
				break;
			case 3515:
				pageInfo.title = "报价回购";
				if (AppConfig.config.brokerId == 2200 || AppConfig.config.brokerId == 2201) {
					pageInfo.title = "保利金";
				}
				break;
			case 4000:
				pageInfo.title = "融资融券";
				break;
			case 4019:
				pageInfo.title = "银证转账";
				break;
			case 4045:
				pageInfo.title = "委托";
				break;
			case 4046:
			case 4047:
				pageInfo.title = "查询";
				break;
			case 4048:
				pageInfo.title = "其他";
				break;
			case 4072:
				pageInfo.title = "转融通";
				break;
			case 4073:
				pageInfo.title = "专项融资融券";
				break;
			case 4089:
				pageInfo.title = "公司自有证券专项头寸申报";
				break;
			case 4101:
				if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602) {
					pageInfo.title = "天天发";
				} else if (AppConfig.config.brokerId == 2000) {
					pageInfo.title = "现金理财";
				} else if (AppConfig.config.brokerId == 1400) {
					pageInfo.title = "示例天天理财";
				} else {
					pageInfo.title = "现金宝";
				}
				break;
			case 4120:
				pageInfo.title = "样例理财";
				break;
			case 4133:
				pageInfo.title = "样例理财";
				break;
			case 4140:
				pageInfo.title = "预留消息";
				break;
			case 4151:
				pageInfo.title = "紫金理财";
				break;
			case 4251:
				pageInfo.title = "ETF网下";
				break;
			case 4354:
				pageInfo.title = "集合计划";
				break;
			case 4379:
				pageInfo.title = "天天盈";
				break;
			case 4611:
				pageInfo.title = "多空如弈";
				break;
			case 4631:
				pageInfo.title = "大宗交易";
				break;
			case 4651:
				pageInfo.title = "基金盘后";
				break;
			case 4671:
				pageInfo.title = "质押回购";
				if (AppConfig.config.brokerId == 2200 || AppConfig.config.brokerId == 2201) {
					pageInfo.title = "债券回购";
				}
				if (AppConfig.config.brokerId == 3001 || AppConfig.config.brokerId == 3000) {
					pageInfo.title = "债券交易";
				}
				
				break;
			case 4791:
				pageInfo.title = "其他交易";
				break;
			case 20001:
				pageInfo.title = "OTC业务";
				break;				
			case 4811:
				pageInfo.title = "新股申购";
				break;
			case 4812:
				pageInfo.title = "融资融券新股申购";
				break;				
			case 1288:
			case 1289:
				pageInfo.title = "";
				break;
			default:
				pageInfo.title = s;
				break;
			}
		}
		refreshTitle();
	}

	/**
	 * 刷新标题
	 */
	public void refreshTitle() {
		// setIniTitle runs first, then the page title is pushed with empty secondary texts.
		setIniTitle();
		setTitle(pageInfo.title, "", "");
	}

	/**
	 * Builds a two-choice exit dialog with id k: leave all accounts, or the decoded current
	 * account. DealDialogAction handles ids 2128 and 4043 for broker 2800.
	 */
	public void showExitDialog(int k) {
		String[] as = new String[] { "退出全部",
				AppConfig.decodeName(AppConfig.accountSession.account) };
		if (as != null && as.length > 0) {
			StockDialog dialog = new StockDialog(
					AppConfig.activity, this.m_pLayoutBase, k,
					"交易退出", as);
			resetDialog();
		}
	}

	public void openItemAt(int seletedPosition,
			LinkedList<ListItem> itemList) {
		// A null or empty argument falls back to this page's own entries.
		if (itemList == null || itemList.size() <= 0)// itemList为null暂时采用常量界面
		{
			itemList = this.itemList;
		}
		// Out-of-range positions do nothing. For example, pressing DPAD center with selectedIndex
		// still at -1 opens nothing.
		if (seletedPosition >= 0 && seletedPosition < itemList.size()) {
			ListItem item = itemList.get(seletedPosition);
			openItem(item);
		}
	}

	public void openItem(ListItem item) {
		if (item == null) {
			return;
		}
		String s = item.action;
		// An action of "0" or an empty action means the entry has no target.
		if (s.equals("0") || AppUtil.isEmpty(s)) {
			return;
		}
		if (AppConfig.config.brokerId == 2100) {
			// For broker 2100 a leading letter is removed and recorded as the source. "b1234"
			// opens 1234 with PARAM_INFOSTRING1 set to "fromM", "a1234" uses "fromH", and any
			// other action clears the parameter.
			if (s.startsWith("b")) {
				s = s.substring(1, s.length());
				AppUtil.setParam("PARAM_INFOSTRING1", "fromM");
			} else if (s.startsWith("a")) {
				s = s.substring(1, s.length());
				AppUtil.setParam("PARAM_INFOSTRING1", "fromH");
			} else {
				AppUtil.setParam("PARAM_INFOSTRING1", "");
			}
		}
		int k = AppUtil.toInt(s);
		if (AppConfig.needsDateCheck(k)) {
			AppUtil.setParam("PARAM_DATE_BEGIN", "");
			AppUtil.setParam("PARAM_DATE_END", "");
		}
		record.setLastAction(k);
		// Reload flag for the final ChangePage. Actions 1018 and 1019 force it to true.
		boolean b = reloadFlag;

		// The shared stock name is cleared before trade pages open, except for broker 1100.
		if (k == 2101 || k == 2102 || k == 3011) {
			if (AppConfig.config.brokerId != 1100) {
				FormBase.stockName = "";
			}
		} else if (k == 2500 || k == 2600) {
			FormBase.stockName = "";
		} else if (k == 2128) {
			if (AppConfig.config.brokerId == 2700) {
				AppUtil.returnPage = AppConfig.tradeLoggedIn ? 1609
						: 1000;
				record.logoutHandle2(k, this, k, true);
				return;
			} else {
				if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602) {
					if (AppConfig.tradeLoggedIn) {
						startDialog(945, "",
								"确定要注销当前登录账号?", 5);
						return;
					}
					record.logoutHandle2(k, this, k, true);
					return;
				} else if (AppConfig.config.brokerId == 2800) {
					showExitDialog(k);
					return;
				}
				record.logoutHandle2(k, this, k, true);
				return;
			}
		} else if (k == 4043) {
			if (AppConfig.config.brokerId == 2800) {
				showExitDialog(k);
				return;
			}
			record.logoutHandle2(k, this, k, true);
			return;
		} else if (k == 1515) {
			// 1515 resets the session and then opens page 2001 in its place.
			record.resetSession(getContext());
			k = 2001;
		} else if (k == 1987) {
			// With no saved accounts, 1987 is redirected to 2050 and 1987 is saved as the
			// orientation.
			if (AppConfig.accountList == null
					|| AppConfig.accountList.size() <= 0) {
				AppConfig.setSavedOrientation(1987);
				k = 2050;
			}
		} else if (k == 1991) {
			String sTitle = record.dialogTitle;
			// The confirmation dialog's listeners handle both answers, so this method returns at
			// once.
			new AlertDialog.Builder(this.getContext())
					.setMessage("该操作将清除易阳指账户登录信息，是否要继续执行 ？")
					.setTitle(sTitle)
					.setPositiveButton("清理",
							new ClearDataConfirmListener(this))
					.setNegativeButton("取消",
							new NoOpDialogListener(this))
					.show();
			return;
		} else if (k == 1034) {// 分享
			// Broker 2800 opens the SMS composer with a prefilled message. Other brokers go on to
			// ChangePage(1034).
			if (AppConfig.config.brokerId == 2800) {
				Intent it = new Intent();
				it.setAction(Intent.ACTION_SENDTO);
				it.setData(Uri.parse("smsto:"));
				String body = "我正在使用易阳指理财版，觉得很不错，推荐您也来使用。请发送8至12345或登录http://download.example/down.jsp 免费下载";
				it.putExtra("sms_body", body);
				AppConfig.activity.startActivity(it);
				return;
			}
		} else if (k == 1105) {
			repaint();
			return;
		} else if (k == 1018) {
			b = true;
		} else if (k == 1019) {
			
			// Broker 2800 sends a version request (action 2) instead of changing page. The reply
			// reaches handleUpdateSign through getData.
			if (AppConfig.config.brokerId == 2800) {
				// 检测版本
				m_bHaveSending = true;
				LinkRequest link = new LinkRequest(2, 0, this);
				if (link != null) {
					link.silent = false;
					link.finishRequest();
				}
				return;
			}
			b = true;
		} else if (k == 1549) {
			// The phone number comes from a string resource. When it is empty, nothing happens.
			String phoneNo = getResources().getString(AppUtil.getStringId(AppConfig.activity,
					"tzt_CompanyInfo_Phone"));
			if (!phoneNo.equals(""))
				record.getViewGroup(m_pView).handlePhoneLink(phoneNo);
			return;
		} else if (k == 2608 || k == 2609) {
			// The page switch waits for the grid reply, or for the cached productGrid in
			// requestGridData, and then uses currentPage.
			currentPage = k;
			AppUtil.setParam("PARAM_TITLE", item.title);
			requestGridData();
			return;
		}
		
		AppUtil.setParam("PARAM_INFOSTRING", ""); // reset trade params
		if (k != 1000 && k != 1105) {
			AppUtil.setParam("PARAM_TITLE", item.title);
		}

		// From here, broker 2700 always sets returnPage so that logout dialogs know where to go
		// back to.
		if (AppConfig.config.brokerId == 2700) {
			AppUtil.returnPage = AppConfig.tradeLoggedIn ? 1609
					: 1000;
		} else if (AppConfig.config.brokerId == 2800) {
			// 2527 opens a confirmation dialog with the account-opening agreement text. If that
			// resource is empty, a configuration error dialog is shown.
			if (k == 2527) {
				String warning = getResources().getString(AppUtil.getStringId(AppConfig.activity,
						"tzttradefundkaihuwarning"));
				if (AppUtil.isEmpty(warning)) {
					startDialog(941, record.dialogTitle, "请检查配置信息是否正确!!!", 2);
					return;
				}
				startDialog(2527, "请阅读以下开户协议", warning, 4);
				return;
			} else if (k == 4000) {
				// For 4000, when not logged in and the session is not of account type "1", the
				// first saved account of type "1" becomes the session. If none exists, nothing
				// changes and the page still opens.
				if(!AppConfig.rzrqLoggedIn) {
					if(AppConfig.accountSession == null || !AppConfig.accountSession.accountType.equals("1")) {
						int counts = AppConfig.accountList.size();
						for (int i = 0; i < counts; i++) {
							if(AppConfig.accountList.get(i).accountType.equals("1")) {
								AppConfig.accountSession = AppConfig.accountList.get(i);
								AppConfig.rzrqLoggedIn = true;
								break;
							}
						}
					}else {
						AppConfig.rzrqLoggedIn = true;
					}
				}
				
			} else if (k != 2101 && k != 2500 && k != 3515) {
				// When the current session is type "1" and a type "0" account exists, dialog 2050
				// asks to switch and the page is not opened. If the user agrees with result 23,
				// DealDialogAction opens 1987.
				if (AppConfig.isFeatureVisible(k, 0)) {
					if (AppConfig.accountSession != null
							&& !AppConfig.accountSession.account.equals("")
							&& !AppConfig.accountSession.accountType.equals("")) {
						if (AppConfig.accountSession.accountType.equals("1")) {
							int counts = AppConfig.accountList.size();
							for (int i = 0; i < counts; i++) {
								if(AppConfig.accountList.get(i).accountType.equals("0")) {
									startDialog(2050, "",
											"您当前的操作账号是融资融券账号，是否更换到普通账号？", 0);
									return;
								}
							}
							
						}else {
							AppConfig.tradeLoggedIn = true;
						}
					}
				} else {
					// This is the reverse case: a type "0" session with a type "1" account
					// available prompts dialog 4020.
					if (AppConfig.isHqPage(k)) {
						if (AppConfig.accountSession != null
							&& !AppConfig.accountSession.account.equals("")
							&& !AppConfig.accountSession.accountType.equals("")) {
							if (AppConfig.accountSession.accountType.equals("0")) {
								int counts = AppConfig.accountList.size();
								for (int i = 0; i < counts; i++) {
									if(AppConfig.accountList.get(i).accountType.equals("1")) {
										startDialog(4020,
											"",
											"您当前的操作账号是普通账号，是否更换到融资融券账号？",
											0);
										return;
									}
								}
								
							}else {
								AppConfig.rzrqLoggedIn = true;
							}
						}
					}
				}
			} else {
				// For 2101, 2500 and 3515 the first type "0" account is taken as the session if
				// the current session is not of that type.
				if (!AppConfig.tradeLoggedIn) {
					if(AppConfig.accountSession == null || !AppConfig.accountSession.accountType.equals("0")) {
						int counts = AppConfig.accountList.size();
						for (int i = 0; i < counts; i++) {
							if(AppConfig.accountList.get(i).accountType.equals("0")) {
								AppConfig.accountSession = AppConfig.accountList.get(i);
								AppConfig.tradeLoggedIn = true;
								break;
							}
						}
					}else {
						AppConfig.tradeLoggedIn = true;
					}
				}
			}
		}
		if (AppConfig.isFeatureVisible(k, 1)
				&& (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602)) {
			AppUtil.setParam("PARAM_TITLE", item.title);
		}


		// Ids below 1000 never change the page. Only broker 2700 shows a "not open" message; the
		// others do nothing.
		if (k >= 1000) {
			ChangePage(k, b);
		}else{
			if (AppConfig.config.brokerId == 2700) {
				this.showErrorMessage("该功能尚未开放，敬请期待", 0);
				return;
			}
		}
	}

	/**
	 * Replaces itemList with the entries parsed from content, which must be at least four
	 * characters because the first four are skipped. Cell 0 is the title, cell 1 the action and
	 * icon name, cell 2 the expand flag ("1" means expandable), and cell 3 the sub-table key.
	 * Empty content leaves the current entries untouched.
	 */
	public void loadItems(String content) {
		if (AppUtil.isEmpty(content)) {
			return;
		}
		if (itemList == null) {
			itemList = new LinkedList<ListItem>();
		}
		itemList.clear();
		String[][] rows = AppUtil.splitTable(content.substring(4));
		int k = rows.length;
		String s;
		if (k > 0) {
			for (int i = 0; i < k; i++) {
				int l = rows[i].length;
				if (l >= 4) {
					s = rows[i][0];
					if (!AppUtil.isEmpty(s)) {
						ListItem im = new ListItem();
						im.title = s;
						s = rows[i][1];
						if (AppUtil.isEmpty(s)) {
							im.iconResId = 0;
							s = "0";
						}
						im.iconResId = AppUtil.getDrawableId(getContext(), "tzt_" + s);
						im.action = s;

						// For brokers 1600 and 1602 with trading logged in, entry 4000 is hidden
						// unless marginFlag is 1. Entries 4072, 4089 and 4073 are hidden unless
						// refinancingFlag is "1".
						if (AppConfig.config.brokerId == 1600
								|| AppConfig.config.brokerId == 1602) {
							if (AppConfig.tradeLoggedIn) {
								if ((s.equals("4000") && record.marginFlag != 1)
										|| (s.equals("") && !record.blankItemFlag
												.equals("1"))) {
									continue;

								} else if ((s.equals("4072")
										|| s.equals("4089") || s
											.equals("4073"))
										&& !record.refinancingFlag.equals("1")) {
									continue;
								}
							}
						}
						// A fifth cell gives the full drawable name without the "tzt_" prefix. It
						// replaces only the icon, and the action stays as cell 1.
						if (rows[i].length > 4) {
							s = rows[i][4];
							im.iconResId = AppUtil.getDrawableId(getContext(), s);
						}
						if (l >= 3) {
							s = rows[i][2];
							if (AppUtil.isEmpty(s)) {
								s = "";
							}
							im.expandable = (s.equals("1") ? true : false);
						}
						if (l >= 4) {
							s = rows[i][3];
							if (AppUtil.isEmpty(s)) {
								s = "0";

							}
							im.subGridKey = s;
							if (im.expandable) {// 展开
								// Children get this row's table position as their parentIndex.
								loadSubItems(im, i);
							}
						}
						im.style = record.getItemStyle();
						itemList.add(im);
					}
				}
			}
		}
	}

	/**
	 * Builds the request for action 2, sending record.accountType2 as the version.
	 */
	public byte[] buildVersionRequest(LinkRequest link) throws Exception {
		try {
			link.startRequest();
			link.addParam("Version", record.accountType2);
		} catch (Exception ex) {
			Logger.log("error", Logger.getStackTrace(ex));
		}
		return null;
	}

	/**
	 * Unlike the other builders, this one does not catch exceptions, so a failure reaches
	 * setData's caller. setData always passes "1003" as the id.
	 */
	public byte[] buildContactRequest(LinkRequest link, String id)
			throws Exception {
		link.startRequest();
		link.addParam("ContactID", id);
		return null;
	}

	/*
	 * 请求grid并改变下次发送请求的标志
	 */
	public void requestGridData() {
		// The title parameter is read with the true flag and its value is not used.
		AppUtil.getParam("PARAM_TITLE", true);
		// With no cached product grid, action 25024 is sent, and its reply is handled by
		// applyColumnIndexes. m_bHaveSending is set so that SetReqErrorMsg calls sendData if that
		// request fails.
		if (AppUtil.isEmpty(record.productGrid)) {
			m_bHaveSending = true;
			LinkRequest link = new LinkRequest(25024, 2, this);
			if (link != null) {
				link.silent = false;
				link.finishRequest();
			}
		} else {
			ChangePage(currentPage, reloadFlag);
		}
	}

	/**
	 * Returns true only when no update is offered. A missing or empty UpdateSign, or ignoreUpdate,
	 * shows dialog 934 with the "up to date" message in style 3. "1" shows dialog 935 with the
	 * server's message. "2" also clears isLoginCheckDone before showing dialog 934. Any other
	 * value counts as up to date. A non-empty UpdateAddr is kept in primaryText for
	 * DealDialogAction.
	 */
	public boolean handleUpdateSign(LinkRequest link) throws Exception {
		boolean h = false;

		String UpdateSign = link.responseData.getString("UpdateSign");
		if (UpdateSign == null || UpdateSign.length() <= 0
				|| AppConfig.config.ignoreUpdate) {
			startDialog(934, "", "当前已经是最新版本!", 3);
			h = true;
		} else {
			String msg = link.errorMessage;
			String UpdateAddr = link.responseData.getString("UpdateAddr");
			if (UpdateAddr != null && UpdateAddr.length() > 0) {
				record.primaryText = UpdateAddr;
			}
			if (UpdateSign.equals("1")) {
				startDialog(935, getUpversionTitle(), msg,
						0);
			} else {
				if (UpdateSign.equals("2")) {
					AppConfig.isLoginCheckDone = false;
					startDialog(934, getUpversionTitle(), msg,
							0);
				} else {
					startDialog(934, "", "当前已经是最新版本!", 3);
					h = true;
				}
			}
		}
		return h;
	}

	public boolean handleAccountGrid(LinkRequest link) throws Exception {
		String content = link.responseData.getString("Grid");
		boolean b = false;
		if (content == null) {
			ChangePage(currentPage, reloadFlag);
		} else {
			// l starts as the number of newline characters, so the table is split into l + 1
			// records. Row 0 is taken as the header. For example, 3 newlines give l = 2, arrays of
			// length 2, and rows 1 and 2 copied into slots 0 and 1.
			int l = LinkRequest.countChar(content, (char) 10);
			l = l - 1;
			String[][] rows = LinkRequest.splitRecords(
					content, l + 1);

			FundTransferPage.currencyIndex = (link.responseData.getInt(
					"currencyindex", -1)); // 币别
			FundTransferPage.bankIndex = (link.responseData
					.getInt("bankcodeindex", -1)); // 银行代码
			// When bankcodeindex is missing, bankindex is tried next.
			if (FundTransferPage.bankIndex == -1) {
				FundTransferPage.bankIndex = (link.responseData
						.getInt("bankindex", -1)); // 银行
			}
			FundTransferPage.bankNameIndex = (link.responseData
					.getInt("banknameindex", -1)); // 银行名称
			FundTransferPage.fundAccountIndex = (link.responseData
					.getInt("fundaccountindex", -1)); // 资金帐号
			FundTransferPage.currencyCodeIndex = (link.responseData
					.getInt("currencycodeindex", -1)); // 币别代码
			FundTransferPage.usableIndex = (link.responseData
					.getInt("usableindex", -1)); // 可用金额
			FundTransferPage.passwordIdentifyIndex = (link.responseData
					.getInt("passwordidentifyindex", -1)); // 验证方式

			// The available-amount column is fixed at 0 for this reply, while handleGridResponse
			// reads it from the reply.
			FundTransferPage.availableIndex = 0;
			record.currencyCodes = new String[l];// 币别代码
			record.currencies = new String[l];// 币别
			record.bankNames = new String[l];// 银行名称
			record.bankCodes = new String[l];// 银行代码
			record.fundAccounts = new String[l];// 资金帐号
			record.verifyTypes = new String[l];// 验证方式
			for (int i = 1, j = 0; i < rows.length; i++, j++) {
				record.currencies[j] = rows[i][FundTransferPage.currencyIndex];
				record.currencyCodes[j] = rows[i][FundTransferPage.currencyCodeIndex];
				record.bankNames[j] = rows[i][FundTransferPage.bankNameIndex];
				record.bankCodes[j] = rows[i][FundTransferPage.bankIndex];
				record.fundAccounts[j] = rows[i][FundTransferPage.fundAccountIndex];
				// Rows get "235" as their verify type when the reply names no password-identify
				// column.
				record.verifyTypes[j] = (FundTransferPage.passwordIdentifyIndex > -1) ? rows[i][FundTransferPage.passwordIdentifyIndex]
						: "235";
			}
			// bankGrid is replaced only when at least one data row was present.
			if (record.currencies != null && record.currencies.length > 0) {
				record.bankGrid = content;
			}
			ChangePage(currentPage, reloadFlag);
			b = true;
		}
		return b;
	}

	@Override
	public void createBackReq(boolean b) {
		if (AppConfig.needsDateCheck(pageInfo.pageType)) {
			AppUtil.setParam("PARAM_DATE_BEGIN", "");
			AppUtil.setParam("PARAM_DATE_END", "");
		}
		listView.setFocusable(false);
		listView.setFocusableInTouchMode(true);
		if (gridView != null) {
			gridView.initItems(getContext(), GetBodyWidth(), GetBodyHeight(),
					this);
		}
		if (listView != null) {
			StockListAdapter adapter = (StockListAdapter) listView
					.getAdapter();
			if (adapter != null) {
				adapter.notifyDataSetInvalidated();
			}
		}
		clearStockParams();
	}

	@Override
	public void createReq(boolean b) {
		int k = pageInfo.pageType;
		createReqWithoutLink();
		
		// Auto-login runs only when all of these hold: it is enabled, login checking is off or has
		// already passed, it has not run yet, and a mobile code is known.
		if (record.autoLoginEnabled
				&& (AppConfig.config.checkLogin && record.loginChecked || !AppConfig.config.checkLogin)
				&& !AppConfig.isLoginCheckDone
				&& !AppUtil.isEmpty(AppConfig.mobileCode))
		{
			AutoLogin();
		}
		if (AppConfig.config.brokerId == 2800) {
			switch (pageInfo.pageType) {
			case 1000:
			case 1287:
				// On broker 2800 home pages, the view group's extra view is cast to HotGridView so
				// its toolbar can be reset for this page type.
				HotGridView hotView = (HotGridView) record.getViewGroup(m_pView).extraView;
				hotView.reselHxscToolbar(pageInfo.pageType);
				break;
			default:
				break;
			}
		}

		// 数据监听器分发
		record.setDataListener((PageView) this);
	}

	/**
	 * Handles the reply to 194. The whole grid is stored in bankGrid without being split, and the
	 * FundTransferPage column indexes are refreshed with -1 for missing keys. Bank code falls back
	 * to bankindex, and availableindex is read instead of being fixed at 0.
	 */
	public boolean handleGridResponse(LinkRequest link) throws Exception {
		String content = null;
		link.responseData.getInt("MaxCount");
		content = link.responseData.getString("Grid");
		boolean b = false;
		if (content == null) {
			ChangePage(currentPage, reloadFlag);
		} else {
			record.bankGrid = content;
			FundTransferPage.usableIndex = (link.responseData.getInt(
					"usableindex", -1)); // 可用金额
			FundTransferPage.fundAccountIndex = (link.responseData
					.getInt("fundaccountindex", -1)); // 资金帐号
			FundTransferPage.bankNameIndex = (link.responseData
					.getInt("banknameindex", -1)); // 银行名称
			FundTransferPage.currencyIndex = (link.responseData
					.getInt("currencyindex", -1)); // 币别
			FundTransferPage.currencyCodeIndex = (link.responseData
					.getInt("currencycodeindex", -1)); // 币别代码
			FundTransferPage.bankIndex = (link.responseData
					.getInt("bankcodeindex", -1)); // 银行代码
			if (FundTransferPage.bankIndex == -1) {
				FundTransferPage.bankIndex = (link.responseData
						.getInt("bankindex", -1)); // 银行
			}
			FundTransferPage.availableIndex = (link.responseData
					.getInt("availableindex", -1)); // 可取金额
			ChangePage(currentPage, reloadFlag);
			b = true;
		}
		return b;
	}

	@Override
	public void dealListViewClick(ListItem m) {
		// The position is saved before opening the entry, so a later rebind or DPAD center uses
		// this position.
		selectedIndex = listView.currentPosition;
		openItem(m);
		listView.setFocusable(false);
		listView.setFocusableInTouchMode(true);
	}

	/**
	 * Takes the text after the first '|' as the dialog title and the next field as the message.
	 * The reply needs at least three '|' characters. For example, "x|Hello|Body|" gives the title
	 * "Hello" and the message "Body". The dialog uses this page's type as its id. An empty reply
	 * returns false.
	 */
	public boolean handleMessageDialog(LinkRequest link) throws Exception {
		String title = "";
		String message = "";
		String content = link.responseData.getString("Grid");

		boolean b = false;
		if (!(content != null && content.length() != 0)) {
			return false;
		}
		content = content.substring(content.indexOf('|') + 1);
		title = content.substring(0, content.indexOf('|'));
		content = content.substring(content.indexOf('|') + 1);
		message = content.substring(0, content.indexOf('|'));
		startDialog(pageInfo.pageType, title, message,
				3);
		b = true;
		return b;
	}

	@Override
	synchronized public void getData(LinkRequest l) throws Exception {
		switch (l.action) {
		case 2:// GetVersion
			handleUpdateSign(l);
			break;
		case 25024:
			applyColumnIndexes(l);
			break;
		case 340:
			handleAccountGrid(l);
			break;
		case 194:
			handleGridResponse(l);
			break;
		case 10116:
			handleMessageDialog(l);
			break;
		}
	}

	@Override
	public void initData() {
		if (AppUtil.isEmpty("")) {
			String s;
			// Page 1115 takes its entries from a parameter without the clearing flag. Every other
			// page reads the preference named by getGridName.
			if (pageInfo.pageType == 1115) {
				s = AppUtil.getParam("PARAM_MatchingMultiple", false);
			} else {
				s = AppConfig.getPreferences().getValue(
						getGridName(pageInfo.pageType, false), 2);
			}
			// On page 1006 with logging enabled, a log entry with action 1525 is appended to the
			// table.
			if (pageInfo.pageType == 1006 && record.logEnabled) {
				s = s + "日志" + ",1525,0,0|";
			}
			loadItems(s);
		}
	}

	@Override
	public void onInit() {
		removeAllViews();
		clearStockParams();
		container = new LinearLayout(getContext());
		container.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(),
				GetBodyHeight()));
		container.setOrientation(LinearLayout.VERTICAL);

		listView = new DragListView(getContext(), this);
		listView.setDividerHeight(0);
		listView.setDivider(null);

		gridView = new TztGridViewRoot(getContext());
		android.widget.LinearLayout.LayoutParams layout = new android.widget.LinearLayout.LayoutParams(
				GetBodyWidth(), GetBodyHeight());
		layout.gravity = Gravity.CENTER;
		gridView.setLayoutParams(layout);
		gridView.setNumColumns(GridView.AUTO_FIT);
		gridView.setHorizontalScrollBarEnabled(false);
		gridView.setVerticalScrollBarEnabled(false);
		if (AppConfig.config.isListPage(pageInfo.pageType)) {
			// The adapter is bound only when entries exist. With no entries the list has no
			// adapter, and createBackReq skips invalidating it.
			if (itemList != null && itemList.size() > 0) {
				bindAdapter();
			}
			container.addView(listView);
		} else {
			if (AppConfig.config.screenConfig.getMergeMode() == 1
					|| (AppConfig.config.screenConfig.getScreenMode() == 0 && (pageInfo.pageType == 1000 || pageInfo.pageType == 1287))
					|| (AppConfig.config.screenConfig.getScreenMode() == 1 && (pageInfo.pageType == 1000
							|| pageInfo.pageType == 1287 || pageInfo.pageType == 1290 || pageInfo.pageType == 1291))) {
				container.addView(gridView);
				gridView.initItems(getContext(), GetBodyWidth(), GetBodyHeight(),
						this);

				int rowCount = gridView.getRowCount();
				// The grid must report at least one row. For example, a body height of 800 with 4
				// rows gives a rowHeight of 200.
				rowHeight = GetBodyHeight() / rowCount;

				int bgId = AppUtil.getDrawableId(AppConfig.activity,
						"tzt_ninegridbgimg");
				this.setBackgroundResource(bgId);
			} else {
				if (itemList != null && itemList.size() > 0) {
					bindAdapter();
				}
				container.addView(listView);
			}
		}
		addView(container);
	}

	@Override
	public boolean onKeyUp(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER: {
			openItemAt(selectedIndex, itemList);
			break;
		}
		case KeyEvent.KEYCODE_BACK:
			if (pageInfo.pageType == 1000) {
				ViewGroupBase pL = record.getViewGroup(m_pView);
				if (pL != null)
					pL.confirmExit();
			} else {
				BackPage();
			}
			return false;
		}
		setTitle();
		repaint();
		return true;
	}


	@Override
	public byte[] setData(LinkRequest l) throws Exception {
		byte[] arrayOfByte = null;
		switch (l.action) {
		case 25024:
			arrayOfByte = buildPTypeRequest(l);
			break;
		case 340:
			arrayOfByte = buildAccountRequest(l);
			break;
		case 194:
			arrayOfByte = buildPagedRequest(l);
			break;
		case 2:
			arrayOfByte = buildVersionRequest(l);
			break;
		case 10116:
			// 联系电子商务 connectForCustomer
			arrayOfByte = buildContactRequest(l, "1003");
			break;
		}
		return arrayOfByte;
	}
}
