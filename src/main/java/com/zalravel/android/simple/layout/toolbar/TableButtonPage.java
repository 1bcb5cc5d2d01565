/*
 * Builds a vertical page that stacks, from top to bottom: an optional row (date range, product
 * code, hint, checkbox or panel), an optional fixed table, a container holding an inner page
 * created for the page type, a button toolbar when that inner page is a ListTableView, and an
 * optional stock bar. setToolBar fills m_arrButton, either from a preference key picked by page
 * type in loadButtonBar or from the PARAM_HQMENUBUTTONS parameter in loadMenuButtons. onInit runs
 * from the constructor and subtracts the height of each extra row from the body rectangle to size
 * the inner page. Later calls such as setDateRange, setTitle, CancelRefreshTimer and createBackReq
 * are forwarded to the inner page according to its runtime type, and selectButton recolors toolbar
 * buttons by their tag.
 */
package com.zalravel.android.simple.layout.toolbar;

import android.app.Activity;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.ListTableView;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.app.WebTradeHandler;
import com.zalravel.android.simple.base.ColumnIndex;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.layout.moneyinfo.AboveZjccPanel;
import com.zalravel.android.simple.ui.ButtonBarForm;
import com.zalravel.android.simple.ui.RequestHandler;
import com.zalravel.android.simple.ui.TztTableFixLineLayout;

import java.util.Vector;

/**
 * 表格页面
 */
public class TableButtonPage extends PageLayout {
	
    /**
     * Handed to the inner ListTableView as its popup listener, but only when onInit has built the
     * fixed table (page type 1505 with menu action 20199).
     */
    private RequestHandler tableListener = new PermissionResultListener(this);
	
	/**
	 * Consumed once by createBackReq: on non-button-bar pages it is passed to selectButton there
	 * and then cleared to null.
	 */
	public Button pendingButton;//延迟处理的buttonBar按钮
	/**
	 * Set in onInit to the toolbar button whose index equals PARAM_INFO_SELEETED, and only on
	 * pages that are not button-bar pages.
	 */
	public Button selectedButton;
	public PageView innerPage;
	/**
	 * Assigned in onInit to the body rectangle minus every row's height; the WebTradeHandler
	 * branch may later grow its bottom by the toolbar height.
	 */
	public Rect2 pageRect;//页面区域
	public TztTableFixLineLayout table;
	/**
	 * Despite its name, this is the height of the fixed table built by showTable; it is nonzero
	 * only for page 1505 with menu action 20199, and onInit subtracts it from the inner page
	 * height.
	 */
	public int toolbarHeight = 0;	
	public String productCode = "";

	/**
	 * Rebuilt on each onInit, so an element's index always equals the tag that was set on that
	 * button.
	 */
	public Vector<Button> buttons;//工具条按钮  	
    public ButtonBarForm stockBar;
	
	/**
	 * The third argument is stored as the page type, so every later switch on pageInfo.pageType
	 * reads it.
	 */
	public TableButtonPage(Activity activity, View parentView, int stockCode,
			Rect2 rect) {
		super(activity, parentView, rect, stockCode, false);
		// For broker 1602 the body rectangle is adjusted here, before onInit, so all the heights
		// computed there start from the adjusted body.
		pageInfo.pageType = stockCode;
		if(AppConfig.config.brokerId == 1602)
			m_pBodyRect = setHaveNotToolBar(true, m_pBodyRect);
		onInit();
	}

	@Override
	public void SetTextChanged(tztEditText control) {
		// Each edit text gets its own StockCodeWatcher bound to this page and to that control.
		control.addTextChangedListener(new StockCodeWatcher(this, control));
	}

	/**
	 * Leaves m_arrButton untouched when the parameter is empty or splits into one record or none.
	 * Otherwise it takes fields 2 to 5 of each record as the four button fields, so every record
	 * must have at least six fields. Field 2 becomes the button caption that onInit shows.
	 */
	public void loadMenuButtons() {
		String str = AppUtil.getParam("PARAM_HQMENUBUTTONS", true);
		if (AppUtil.isEmpty(str))
			return;
		int n = LinkRequest.countChar(str, 13);
		if (n <= 1)
			return;
		pageInfo.menuItems = LinkRequest.splitRecords(str, n);
		
		m_arrButton = new String[pageInfo.menuItems.length][4];
		for (int i = 0; i < pageInfo.menuItems.length; i++) {
			m_arrButton[i][0] = pageInfo.menuItems[i][2];
			m_arrButton[i][1] = pageInfo.menuItems[i][3];
			m_arrButton[i][2] = pageInfo.menuItems[i][4];
			m_arrButton[i][3] = pageInfo.menuItems[i][5];
		}
	}

	/**
	 * Finds the button whose tag string equals its index. Tags are Integers set in onInit, so the
	 * tag 2 matches "2". It returns that index, or 0 when nothing matches. With four buttons and
	 * tag 2, it returns 2 and buttons 0, 1 and 3 get the normal color and lose touch focus. On
	 * button-bar pages the matched button is left as it was.
	 */
	int selectButton(Button button) {
		int nIndex = 0;
		
		for (int i = 0; i < buttons.size(); i++) {
			if (button.getTag().toString().equals("" + i)) {
				nIndex = i;
				if(!record.isButtonBarPage(pageInfo.pageType))
				{
					buttons.elementAt(i).setFocusableInTouchMode(true);
					buttons.elementAt(i).requestFocus();
					buttons.elementAt(i).setTextColor(AppUtil.getColor(getContext(), "tzt_buttonbar_table_select_color"));
				}
			} else {
				buttons.elementAt(i).setTextColor(AppUtil.getColor(getContext(), "tzt_buttonbar_table_normal_color"));
				buttons.elementAt(i).setFocusableInTouchMode(false);
			}
		}

		return nIndex;
	}

	/**
	 * Maps the page type to a preference key, with "searchcommon" as the default. The key's value
	 * is read with getValue(key, 9) and split by AppUtil.splitTable into the button table.
	 */
	public void loadButtonBar() {
		String key = "searchcommon";
		switch (pageInfo.pageType) {	
		case 1063:
			key = "fundduoguyibar";
			break;
		case 1064:
		case 1065:
		case 1066:
		case 1067:
			key = "fundlicaibar";
			break;
		case 1071:
			key = "searchstockinfo";
			break;
		case 2105:
		case 2108:
		case 2624:
		case 2625:
		case 3001:
		case 3002:
		case 4375:
		case 4654:
		case 4655:
		case 17650:
		case 17652:
			key = "searchcancel";
			break;
		case 2106:
			key = (AppConfig.config.brokerId == 1100 || AppConfig.config.brokerId == 2303) ? "queryzhijin":"searchcommon";
			break;
		case 2107:
			key = "searchstock";
			break;
		case 2109:
		case 2120:
		case 2121:
		case 2123:
		case 2124:
		case 2125:
		case 2126:
		case 2132:
		case 2137:
		case 2141:
		case 2153:
		case 2154:
		case 2155:
		case 2520:
		case 2521:
		case 2523:
		case 2528:
		case 2529:
		case 2534:
		case 2535:
		case 2622:
		case 2623:
		case 2626:
		case 2655:
		case 3004:
		case 3013:
		case 3504:
		case 4011:
		case 4012:
		case 4013:
		case 4014:
		case 4018:
		case 4029:
		case 4030:
		case 4031:
		case 4032:
		case 4033:
		case 4034:
		case 4035:
		case 4037:
		case 4038:
		case 4039:
		case 4040:
		case 4051:
		case 4052:
		case 4059:
		case 4061:
		case 4062:
		case 4063:
		case 4078:
		case 4079:
		case 4080:
		case 4081:
		case 4087:
		case 4088:
		case 4090:
		case 4093:
		case 4094:
		case 4102:
		case 4113:
		case 4125:
		case 4127:
		case 4131:
		case 4132:
		case 4157:
		case 4158:
		case 4162:
		case 4255:
		case 4260:
		case 4262:
		case 4264:
		case 4352:
		case 4353:
		case 4363:
		case 4383:
		case 4384:
		case 4618:
		case 4620:
		case 4621:
		case 4638:
		case 4656:
		case 4674:
		case 4677:
		case 4678:
		case 4679:
		case 4695:
		case 4696:
		case 4697:
		case 4698:
		case 4699:
		case 4704:
		case 12365:
		case 12384:
		case 12850:
		case 12851:
			key = "searchcommon";
			// On page 3004, broker 2100 replaces the common bar with a buy or sell bar when
			// PARAM_SANBAN_TYPE is "OB" or "OS".
			if (AppConfig.config.brokerId == 2100 && pageInfo.pageType == 3004
					&& AppUtil.getParam("PARAM_SANBAN_TYPE", false).equals("OB"))
				key = "guzhuanhangqingbuy";
			if (AppConfig.config.brokerId == 2100 && pageInfo.pageType == 3004
					&& AppUtil.getParam("PARAM_SANBAN_TYPE", false).equals("OS"))
				key = "guzhuanhangqingsell";
			break;
		case 2139:
			key = "multmoneycollection";
			break;
        case 2146:
            key = "searchmyinfo";
            break;
        case 2515:
        case 4160:
			key = "fundfenhong";
			break;	
		case 2519:
		case 2522:
		case 4124:
		case 4126:
		case 4155:
		case 4156:
		case 4358:
		case 4362:
		case 4616:
		case 4619:
		case 4694:
			key = "fundcancel";
			break;
		case 2524:
			key = "fundzhuanhuan";
			break;
		case 2525:
			key = "fundjingzhi";
			break;
		case 2530:
			// This break sits inside the if, so only broker 3800 leaves here; for every other
			// broker, page 2530 runs on into the 2526 case.
			if (AppConfig.config.brokerId == 3800) {
				key = "searchcommon";
				break;
			}
			//其他券商与开户查询共用按钮
		case 2526:
		case 4161:
			key = "fundkaihusearch";
			break;
		case 2533:
		case 2670:
		case 4159:
		case 4361:
			key = "fundsearchfund";
			break;
		case 2602:
			key = "funddingtou";
			break;
		case 2603:
			key = "fundkedingtou";
			break;		
		case 2607:
			key = "fundyidingtou";
			break;
		case 2609:
		case 2610:
		case 2611:
		case 2613:
		case 2614:
			key = "tradyijianbar";
			// Page 2613 gets an empty key when PARAM_YIJIAN_XIANSHI is "1120", so the final step
			// loads no buttons.
			if(pageInfo.pageType == 2613 && AppUtil.getParam("PARAM_YIJIAN_XIANSHI", false).equals("1120"))
				key = "";
			break;
		case 2612:
			key = "tradekaihubar";
			break;
		case 2616:
		case 3517:
		case 3518:
		case 3519:
			key = "fundxianjinguanjia";
			break;
		case 2617:
			key = "funddingshidinge";
			break;
		case 2654:
			key = AppConfig.config.brokerId != 2500 ? "searchcancel"
					: "searchcommon";
			break;
		case 2656:
			key = AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602 || AppConfig.config.brokerId == 2100 || AppConfig.config.brokerId == 2101
					? "searchcancel" : "searchcommon";
			break;
		case 3502:
			key = "tradebjhgtiqiangouhui";
			break;
		case 3503:
		case 3509:
			key = "tradebjhgweituochaxun";
			break;
		case 3508:
			key = "tradebjhgkexuanchanpin";
			break;
		case 3510:
			key = "tradebjhgxuzhuozhongzhi";
			break;
		case 3511:
			key = "tradebjhgdaeyuyuezhongzhi";
			break;
		case 3512:
			key = "tradebjhgyuyuetiqiangouhui";
			break;
		case 3520:
			key = "tianhuibaoxingkaihuigou";
			break;
		case 3521:
			key = "tianhuibaobuzaixuzhuo";
			break;
		case 3522:
			key = "tianhuibaotiqianhuigou";
			break;
		case 3523:
			key = "tianhuibaotiqianhuigouyuyue";
			break;
		case 3524:
			key = "tianhuibaodailiweituo";
			break;
		case 4007:
		case 4010:
			key = "traderzrqcancel";
			break;
		case 4008:
			key = (AppConfig.config.brokerId == 1100 || AppConfig.config.brokerId == 4800 || AppConfig.config.brokerId == 4900)
					? "traderzrqchaxunfund" : "searchcommon";
			break;
		case 4009:
			// The dedicated stock query bar is used only when its own preference value is
			// non-empty; otherwise the common bar is used.
			if (AppUtil.isEmpty(AppConfig.getPreferences().getValue("traderzrqchaxungupiao", 9)))
				key = "searchcommon";
			else
				key = "traderzrqchaxungupiao";
			break;
		case 4028:
		case 4050:
		case 4056:
		case 4254:
			key = "searchcancel";
			break;
		case 4053:
			// Broker 2100 gets the financing detail bar only when PARAM_INFOSTRING1 is non-empty.
			key = AppConfig.config.brokerId == 2100 && !AppUtil.getParam("PARAM_INFOSTRING1", false).equals("")
					? "traderzrqfinancingdetai" : "searchcommon";
			break;
		case 4084:
			key = "traderzrqyybdxxcx";
			break;
		case 4085:
			key = "traderzrqyyhycx";
			break;
		case 4117:
			key = "searchinquirytellermoneybar";
			break;
		case 4351:
			key = "funddianzihetong";
			break;
		case 20013: 
		case 20050:
			key = "searchcommon";
			break;
		case 20051:
		case 20052:
			key = "fundotcchedan";
			break;
		case 20053:
			key = "fundotcfenesearch";
			break;
		default:
			break;
		}
		// An empty key leaves m_arrButton holding whatever it held before.
		if (key.length() > 0) {
			m_arrButton = AppUtil.splitTable(AppConfig.getPreferences().getValue(key, 9));
		}
	}

	@Override
	public void onInit() {
		// Clearing all child views first lets onInit rebuild the page from scratch each time it is
		// called.
		removeAllViews();
		setOrientation(LinearLayout.VERTICAL);

		buttons = new Vector<Button>();

		int h = 0;
		// h stays 0 unless button rows give it a height, and the page below uses that height.
		int stockBarH = 0;
		ViewGroupBase base = record.getViewGroup(m_pView);

		// Must run before h is computed, because h depends on whether m_arrButton has any rows.
		setToolBar();

		// The stock bar exists only for broker 2800 with showSubBar set and page types below 2000.
		// It takes one standard row height from the inner page and is added last, below the
		// toolbar.
		if (AppConfig.config.brokerId == 2800 && AppConfig.config.showSubBar && pageInfo.pageType < 2000) {
			stockBarH = AppConfig.getHeight();

			stockBar = new ButtonBarForm(AppConfig.activity, base, pageInfo.pageType, new Rect2(m_pBodyRect.left,
					0, m_pBodyRect.right, AppConfig.getHeight()));

			String key = "olduserstockbar";
			// Pages 1516 and 1001 load their stock bar rows from a different preference key than
			// the other pages.
			switch (pageInfo.pageType) {
			case 1516:
			case 1001:
				key = "oldselfstockbar";
				break;
			}
			stockBar.replaceRows(AppUtil.splitTable(AppConfig.getPreferences().getValue(key, 3)));
		}

		// One standard row height is reserved for the toolbar whenever there are button rows.
		if (m_arrButton != null && m_arrButton.length > 0)
			h = AppConfig.getHeight();

		//创建页面可能改写以下参数，创建后恢复
		String code = AppUtil.getParam("PARAM_STOCKCODE", false);
		String dbclk = AppUtil.getParam("PARAM_TRADETABLETWICECLICK", false);
		String httpServer = AppUtil.getParam("PARAM_HTTPServer", true);
		//先Create内部的Page，如果是网页窗口，就不用建立工具条了。
		if(AppConfig.config.createView(AppConfig.activity, base, pageInfo.pageType, pageRect,
				false, false) instanceof WebFormPage)
			h = 0;
        AppUtil.setParam("PARAM_HTTPServer", httpServer);
		AppUtil.setParam("PARAM_STOCKCODE", code);
		AppUtil.setParam("PARAM_TRADETABLETWICECLICK", dbclk);

		int dateRangeH = 0;
		boolean bDateRange = false;
		if (AppConfig.needsDateCheck(pageInfo.pageType)) {
			AppUtil.toInt(AppUtil.getParam("PARAM_DATE_TYPR", true));
			// True when no page parameters exist or none are set for this page type.
			boolean isNormalRange1 = AppConfig.config.getPageParams() == null ? 
				true : (AppUtil.isEmpty(AppConfig.config.getPageParams().getParamByPage(pageInfo.pageType)));
			// A single-row date range, one row height plus padding, is used in no-trade mode, when
			// this page has its own parameters, or for brokers 3600 and 3700.
			if (AppConfig.config.tradeConfig.isNoTradeMode() || !isNormalRange1
					|| AppConfig.config.brokerId == 3600 || AppConfig.config.brokerId == 3700) {
				dateRangeH = AppConfig.getHeight() + m_nBorderPadding;
				DateRangeLayout2 layout = new DateRangeLayout2(getContext(), new Rect2(0, 0, GetBodyWidth(), dateRangeH),
						this, "");
				layout.setLayoutParams(new LayoutParams(GetBodyWidth(), dateRangeH));
				addView(layout);
				bDateRange = true;
			} else if (isNormalRange1
					&& (AppConfig.config.brokerId == 1300 || AppConfig.config.brokerId == 3300 
							|| AppConfig.config.brokerId == 2500)) {
				// Two rows with the week, month and custom presets. With a row height of 60 and a
				// padding of 5 this gives 60*2 + 5*2 = 130.
				dateRangeH = (AppConfig.getHeight() * 2) + (m_nBorderPadding * 2);
				DateRangeLayout2 layout = new DateRangeLayout2(getContext(), new Rect2(0, 0, GetBodyWidth(), dateRangeH), this,
						"一周,0" + "|一月,1" + "|自定义,2" + "|");
				layout.setLayoutParams(new LayoutParams(GetBodyWidth(), dateRangeH));
				addView(layout);
				bDateRange = true;
			}
		}

		boolean bShowTable = false;
		// The date range row has already been added, so none of the other top rows is built.
		if (bDateRange) {
		} else if (record.isProductCodePage(pageInfo.pageType)) {
			dateRangeH = AppConfig.getHeight();
			addView(createProductCodeLayout());
		} else if (pageInfo.pageType == 4085) {
			// Page 4085 gets a 60dp row holding the checkbox built by createOnlyApplyLayout.
			dateRangeH = record.scaleDp(60);
			addView(createOnlyApplyLayout(dateRangeH));
		} else if (pageInfo.pageType == 1505) {
			int menuAction = AppUtil.toInt(AppUtil.getParam("PARAM_HQMENUACTION", false));
			if (menuAction == 20199)
			{
				// The table is 100dp tall when portrait is locked, the broker is not 3600 and the
				// app is not in no-trade mode, and 60dp otherwise. showTable adds it before the
				// page container, so it sits above the inner page.
				toolbarHeight = AppConfig.isPortraitLocked() && AppConfig.config.brokerId != 3600 && !AppConfig.config.tradeConfig.isNoTradeMode()
						? record.scaleDp(100) : record.scaleDp(60);
				showTable(null, null, null, null);
				bShowTable = true;
			}
		}	else if(record.isRepayHintPage(pageInfo.pageType))
		{
			dateRangeH = AppConfig.getHeight();
			addView(createHintLayout());
		}
		else if (pageInfo.pageType == 17653) {
			// The panel is two rows tall and starts its request at once with createReq(false).
			dateRangeH = AppConfig.getHeight() * 2;
			AboveZjccPanel panel = new AboveZjccPanel(AppConfig.activity, this.m_pView, 0, new Rect2(0, 0, GetBodyWidth(), dateRangeH));
			panel.createReq(false);
			panel.setLayoutParams(new LayoutParams(GetBodyWidth(), dateRangeH));
			addView(panel);
		}

		// The inner page gets what is left of the body after the toolbar (h), the stock bar, any date range,
		// product code, hint or panel row (dateRangeH) and the fixed table (toolbarHeight). For
		// example, a body bottom of 800 with h = 60 and dateRangeH = 60 leaves a page bottom of
		// 680.
		Rect2 rcp = new Rect2(m_pBodyRect.left, m_pBodyRect.top,
				m_pBodyRect.right, m_pBodyRect.bottom - h - dateRangeH
						- toolbarHeight - stockBarH);

		pageRect = rcp;
		// This is the inner page that is kept, built from pageRect and placed in the container
		// below.
		innerPage = (PageView) base.actionDispatcher.createPage(AppConfig.activity, base, pageInfo.pageType, pageRect,
				false, false);

		if(AppConfig.needsDateCheck(pageInfo.pageType))
		{
			if(innerPage instanceof WebTradeHandler)
			{
				// A WebTradeHandler page takes back the toolbar height, because the button toolbar
				// is only added for ListTableView pages; the container below takes the grown
				// rectangle as it is.
				if(h > 0)
				{
					pageRect.bottom += h;
					((WebTradeHandler)innerPage).ResizePage(pageRect, "");
				}
			}
		}
		
		LinearLayout pageContainerLayout = new LinearLayout(getContext());
		// For a WebTradeHandler on a page without date checks, the container adds the toolbar
		// height back; for example, a page height of 680 with h = 60 gives 740. Pages with date
		// checks have already grown pageRect, so nothing is added for them.
		pageContainerLayout.setLayoutParams(new LayoutParams(
				GetBodyWidth(), pageRect.getHeight() + ((innerPage instanceof WebTradeHandler
						&& !AppConfig.needsDateCheck(pageInfo.pageType)) ? h : 0)));
		pageContainerLayout.addView((View) innerPage);

		addView(pageContainerLayout);


		// The button toolbar is built only when the inner page is a ListTableView; for any other
		// inner page, the height reserved in h is left empty.
		if (innerPage instanceof ListTableView) {
			if (bShowTable) {
				((ListTableView) innerPage).setPopupView(tableListener);
			}
			// Picks the button that starts selected. A negative value becomes 0, and a value at or
			// past the button count selects no button.
			int nTradeSelected = AppUtil.toInt(AppUtil.getParam("PARAM_INFO_SELEETED", true));
			if (nTradeSelected < 0)
				nTradeSelected = 0;
			if (m_arrButton != null && m_arrButton.length > 0) {
				HorizontalScrollView scrollView = null;
				// More than four buttons are wrapped in a horizontal scroll view with its scroll
				// bar hidden.
				if (m_arrButton.length > 4) {
					scrollView = new HorizontalScrollView(getContext());
					scrollView.setLayoutParams(new LayoutParams(GetBodyWidth(), h));
				}
				LinearLayout toolbarLayout = new LinearLayout(getContext());
				LayoutParams params = new LayoutParams(GetBodyWidth(), h);
				toolbarLayout.setBackgroundColor(AppUtil.backgroundColor);
				toolbarLayout.setLayoutParams(params);
				toolbarLayout.setMinimumWidth(GetBodyWidth());
				toolbarLayout.setOrientation(LinearLayout.HORIZONTAL);
				toolbarLayout.setGravity(Gravity.CENTER_HORIZONTAL);

				for (int i = 0; i < m_arrButton.length; i++) {
					Button bt = new Button(getContext());
					LinearLayout.LayoutParams btparam;
					// With more than five buttons each one wraps its text and the row can scroll;
					// with up to five they share the width equally through weight 1.
					if (m_arrButton.length > 5) {
						btparam = new LayoutParams(LayoutParams.WRAP_CONTENT,
								LayoutParams.MATCH_PARENT);
						btparam.gravity = Gravity.CENTER;
					} else {
						btparam = new LayoutParams(LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT);
						btparam.gravity = Gravity.CENTER;
						btparam.weight = 1;
					}
					bt.setTextColor(AppUtil.getColor(getContext(), "tzt_buttonbar_table_normal_color"));

					if (AppConfig.config.brokerId == 1602) {
						if(record.isButtonBarPage(pageInfo.pageType))
						{
							bt.setBackgroundResource(AppUtil.getResourceId(getContext(), "tzt_hqbottombtnbg"));
						} else {
							toolbarLayout.setPadding(this.m_nBorderPadding, 0, this.m_nBorderPadding, 0);
							// The first button gets no left margin; each later one is spaced from
							// the previous one by the border padding, and every button has the
							// padding above and below.
							btparam.setMargins(i == 0 ? 0 : this.m_nBorderPadding, this.m_nBorderPadding, 0, this.m_nBorderPadding);
						}
					} else if (AppConfig.config.brokerId == 1200) {
						toolbarLayout.setPadding(this.m_nBorderPadding, 0, this.m_nBorderPadding, 0);
						btparam.setMargins(i == 0 ? 0 : this.m_nBorderPadding, this.m_nBorderPadding, 0, this.m_nBorderPadding);
					} else {
						toolbarLayout.setPadding(this.m_nBorderPadding, 0, this.m_nBorderPadding, 0);
						btparam.setMargins(i == 0 ? 0 : this.m_nBorderPadding, this.m_nBorderPadding, 0, this.m_nBorderPadding);
					}
					bt.setBackgroundResource(AppUtil.getResourceId(getContext(), "tzt_bottombtnbarbg"));
					bt.setLayoutParams(btparam);
					bt.setFocusable(true);
					// The integer tag is the index that selectButton matches against the button's
					// position.
					bt.setTag(i);
					bt.setText(m_arrButton[i][0]);
					// Initial focus and selection are applied only on pages that are not
					// button-bar pages, the same rule that selectButton follows.
					if (!record.isButtonBarPage(pageInfo.pageType)) {
						if (i == nTradeSelected) {
							bt.setFocusable(true);
							bt.setFocusableInTouchMode(true);
							bt.requestFocus();							
							bt.requestFocusFromTouch();
							bt.setSelected(true);
							selectedButton = bt;
						}
					}

					bt.setOnClickListener(new ButtonClickListener(this, bt));
					toolbarLayout.addView(bt);
					buttons.addElement(bt);
				}
				if (m_arrButton.length > 4 && scrollView != null) {
					scrollView.setHorizontalScrollBarEnabled(false);
					scrollView.addView(toolbarLayout);
					this.addView(scrollView);
				} else {
					this.addView(toolbarLayout);
				}
			}
		}

		// The stock bar goes in its own one-row layout, added after the toolbar so it sits at the
		// bottom.
		if (stockBar != null) {
			LinearLayout layout = new LinearLayout(getContext());
			layout.setLayoutParams(new LayoutParams(GetBodyWidth(), AppConfig.getHeight()));
			layout.addView(stockBar);
			addView(layout);
		}
	}

	@Override
	public void CancelRefreshTimer() {
		// The refresh timer belongs to the inner page, so cancelling is forwarded to it when one
		// exists.
		if (innerPage != null) {
			innerPage.CancelRefreshTimer();
		}
	}

    /**
     * Builds a row of height h holding one checkbox that starts from m_bSelected; changes go to a
     * CheckedChangeListener bound to this page.
     */
    public LinearLayout createOnlyApplyLayout(int h)
    {
        LinearLayout layout = newLinearLayout(0, 0);
        layout.setLayoutParams(new LayoutParams(GetBodyWidth(), h));
        layout.setId(layout.hashCode());
         
        CheckBox cb = new CheckBox(layout.getContext());
        cb.setId(cb.hashCode());
        cb.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cb.setChecked(m_bSelected);
        cb.setTextColor(0xFFFFFFFF);
        cb.setText("  仅显示申请展期合约");
        cb.setOnCheckedChangeListener(new CheckedChangeListener(this));
         
        layout.addView(cb);      
        return layout;
    }
	
	/**
	 * Builds a one-row label-and-edit pair. The edit takes the remaining width through weight 1,
	 * accepts at most 6 characters and gets a StockCodeWatcher through SetTextChanged. productCode
	 * is reset to empty each time.
	 */
	public LinearLayout createProductCodeLayout() {
		AppUtil.getParam("PARAM_ZRT_STOCKCODESETTING", true);

		LinearLayout layout = newLinearLayout(0, 0);
		layout.setLayoutParams(new LayoutParams(GetBodyWidth(), AppConfig.getHeight()));
		layout.setId(layout.hashCode());
		TextView sc = newTextView("产品代码 ", 0xFFFFFFFF, record.textSize, -2, 0);
		sc.setId(sc.hashCode());
		tztEditText sce = newEditText("", -2, AppConfig.getHeight());
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)sce.getLayoutParams();
		params.topMargin = 5;
		params.bottomMargin = 5;
		params.leftMargin = 10;
		params.weight = 1;
		sce.setLayoutParams(params);
		sce.setId(sce.hashCode());
        sce.setFilters(new InputFilter[] { new android.text.InputFilter.LengthFilter(6) });
		SetTextChanged(sce);
		productCode = "";
		
		layout.addView(sc);
		layout.addView(sce);
		return layout;
	}
    
	/**
	 * For a web page, the address is resolved again: resolvePageUrl fills its date slots from the
	 * range saved just before (PARAM_DATE_BEGIN/END).
	 */
	public void setDateRange(long start, long end) {
		// A list table requests the new range directly with the given start and end values.
		if (innerPage instanceof ListTableView) {
			((ListTableView) innerPage).requestDateRange(start, end);
		} else if(innerPage instanceof WebFormPage) {
			((WebFormPage) innerPage).loadDateRange();
			String url = ((WebFormPage)innerPage).resolvePageUrl();
			((WebFormPage) innerPage).webView.loadUrl(url);

		}
	}
	
    @Override
	public void setTitle() {
		// Only a ListTableView inner page sets a title; any other inner page is left unchanged.
		if (innerPage != null && innerPage instanceof ListTableView)
			((ListTableView) innerPage).setTitle();
	}

	@Override
	public void BackPage() {
		// On date-check pages the saved begin and end dates are cleared before the normal back
		// handling runs.
		if(AppConfig.needsDateCheck(pageInfo.pageType))
		{
			AppUtil.setParam("PARAM_DATE_BEGIN", "");
			AppUtil.setParam("PARAM_DATE_END", "");
		}
		super.BackPage();
	}

	@Override
	public void createBackReq(boolean clearup) {
		if (innerPage != null && innerPage instanceof PageView)
			innerPage.createBackReq(clearup);
		// onInit adds the date range layout as the first child when it exists, so child 0 is
		// checked for it.
		if (getChildAt(0) instanceof DateRangeLayout2)
			((DateRangeLayout2)getChildAt(0)).animateArrow();
		// A pending button selection is applied once, only on non-button-bar pages, and then
		// cleared.
		if (pendingButton != null && !record.isButtonBarPage(pageInfo.pageType)) {
			selectButton(pendingButton);
			pendingButton = null;
		}
	}

	@Override
	public void createReq(boolean clearup) {
		// The clearup flag is ignored; each call goes through createReqWithoutLink.
		createReqWithoutLink();
	}

	public LinearLayout createHintLayout() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setGravity(Gravity.CENTER);
		layout.setLayoutParams(new LayoutParams(GetBodyWidth(), AppConfig.getHeight()));
		layout.setOrientation(LinearLayout.HORIZONTAL);
		// Builds a centered one-row hint label, with its color taken from the table top label
		// resource.
		TextView tv = newTextView("请选择指定还款合约", 0xFFFFFFFF, record.textSize, -2, 0);
		tv.setTextColor(AppUtil.getColor(getContext(), "tzt_TableLayout_tabletop_lable_color"));
		layout.addView(tv);
		return layout;
	}
	
	final void showTable(String[] headers, int[] cols, ColumnIndex index, String content) {
		// The table is created and added only once, sized to the body width by toolbarHeight.
		// Later calls only update its content.
		if (table == null) {
			table = new TztTableFixLineLayout(getContext());
			table.setLayoutParams(new LayoutParams(GetBodyWidth(), toolbarHeight));
			table.setGravity(Gravity.CENTER);
	        table.setBackgroundColor(0xffffffff);
	        table.setSize(GetBodyWidth(), toolbarHeight);
			addView(table);
		}
		table.update(headers, cols, index, content);
		
		// A click listener is set only when headers are given; the first call from onInit passes
		// null, so it gets none.
		if(table != null && headers != null)
			table.setOnClickListener(new StockClickListener(this, headers));
	}

	@Override
	public void setToolBar() {
		// Button-bar pages take priority over menu-button pages. A page that is neither leaves
		// m_arrButton unchanged, and onInit then reserves toolbar height only if that array
		// already has rows.
		if (record.isButtonBarPage(pageInfo.pageType)) {
			loadButtonBar();
		} else if (record.isMenuButtonPage(pageInfo.pageType)) {
			loadMenuButtons();
		}
	}
}
