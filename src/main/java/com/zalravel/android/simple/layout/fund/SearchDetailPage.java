/*
 * Shows one record of a search-result table as a two-column label/value list, and lets the user
 * step through the records or leave for other pages. createReq reads a pipe-delimited descriptor
 * and the table text from shared AppUtil parameters and fills pageData, where row 0 holds the
 * column labels and rows 1..recordCount hold the records. It then builds the views in onInit and
 * calls the inherited dealAfterGetData; the doDealAfterGetData override turns the label row and
 * the current row into list items. Key and button handlers either move pageIndex and refresh the
 * same way, or write the zero-based selection and a target page code to parameters before BackPage
 * or ChangePage.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.DragListView;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.StockListAdapter;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.ListItem;
import com.zalravel.android.simple.base.Rect2;
import app.server.ResponseBuilder;

import java.util.ArrayList;

public class SearchDetailPage extends PageLayout{
	/**
	 * Parsed table: row 0 is the label row shown in the left column, and each later row is one
	 * record.
	 */
	protected String[][] pageData;
	/**
	 * Page code of the list page that opened this detail, read from the descriptor; it picks the
	 * toolbar set and the page backToPageType returns to.
	 */
	private int pageType;
	/**
	 * Row of pageData on display, 1-based because row 0 holds labels; callers get it back as
	 * pageIndex-1.
	 */
	private int pageIndex = 1;/*表示选择的哪一条记录*/
	/**
	 * Column of each record holding the security or fund code passed on by openPage,
	 * openFundOrBack and button 1600.
	 */
	private int codeColumn;
	/**
	 * -1 means no name column, so button 1600 passes an empty name.
	 */
	private int nameColumn = -1;
	/**
	 * Sort settings parsed from the descriptor; nothing in this class reads them.
	 */
	protected int sortColumn;
	protected int sortOrder;
	protected int offset = 0;
	protected String codeParam = "";
	protected String selectedName = "";
	protected String subtitle = "";
	
	/**
	 * When false, onInit skips setToolBar.
	 */
	protected boolean hasToolBar = true;/*设置是否显示工具栏*/

	/**
	 * Fixed rows that the tab buttons 2112 to 2114 jump to.
	 */
	private int thirdTab = 3;
	private int secondTab = 2;
	private int firstTab = 1;
	/**
	 * Only sets up the page; the data arrives later in createReq.
	 */
	public SearchDetailPage(Activity paramActivity, View parent, int nPageCode,Rect2 paramRect)
	{
		super(paramActivity, parent, paramRect, nPageCode, false);
		this.pageInfo.pageType = nPageCode;
		// Broker 1602 adjusts the body rectangle through setHaveNotToolBar before any view is
		// built.
		if(AppConfig.config.brokerId==1602)
			this.m_pBodyRect = setHaveNotToolBar(true, this.m_pBodyRect);
	}

	/**
	 * Returns to the list that opened this page, telling it which record to select (pageIndex-1,
	 * the zero-based record) and which page type to show. The other backToPage methods follow the
	 * same pattern with a fixed page code.
	 */
	public void backToPageType()
	{
		AppUtil.setParam("PARAM_ORDERCANCLE_SELECT", ""+(pageIndex-1));
		AppUtil.setParam("PARAM_MENU_PAGETYPE",""+pageType);
		BackPage();
	}

	/**
	 * Passes the current record's code to the page opened by ChangePage.
	 */
	public void openPage(int menuCode)
	{
		AppUtil.setParam("PARAM_STOCKCODE", pageData[pageIndex][codeColumn]);
		ChangePage(menuCode, false);
	}

	public void backToPage2502()
	{
		AppUtil.setParam("PARAM_ORDERCANCLE_SELECT", "" + (pageIndex - 1));
		AppUtil.setParam("PARAM_MENU_PAGETYPE", "2502");
		BackPage();
	}

	/**
	 * Reacts to Android key codes: 22 is D-pad right, 21 is D-pad left, 23 is D-pad center and 4
	 * is Back. Only 23 and 4 reach the BackPage call after the switch; every other code returns
	 * inside it.
	 */
	public void handleKey(int nKeyCode)
	{
		switch (nKeyCode)
		{
		// Next record, wrapping from the last back to 1. With recordCount 3 the order is 1, 2, 3,
		// 1.
		case 22:
			if (this.pageIndex < this.pageInfo.recordCount)
				this.pageIndex += 1;
			else{
				this.pageIndex = 1;
			}
			try
			{
				// An empty request (0, 0, null) is enough because the data is already in pageData;
				// any exception is ignored, so a failed redraw leaves the old list on screen.
				dealAfterGetData(new LinkRequest(0, 0, null));
			}
			catch (Exception localException2)
			{
			}
			return;
		// Previous record, wrapping from 1 to recordCount.
		case 21:
			if (this.pageIndex > 1)
				this.pageIndex -= 1;
			else
				this.pageIndex = this.pageInfo.recordCount;
			try
			{
				dealAfterGetData(new LinkRequest(0, 0, null));
			}
			catch (Exception localException1)
			{
			}
			return;
		// Center either opens the record (list types 2104 and 2107) or goes back to 2516 (type
		// 2515), and then falls through to BackPage as well.
		case 23:
			if ((this.pageType == 2104) || (this.pageType == 2107)) {
				openPage(this.pageType);
			}
			else if(this.pageType==2515){
				backToPage2516();
			}
			break;
		case 4:
			break;
		default:
			return;
		}
		BackPage();
		return;
	}

	public void backToPage2517()
	{
		AppUtil.setParam("PARAM_ORDERCANCLE_SELECT", "" + (pageIndex - 1));
		AppUtil.setParam("PARAM_MENU_PAGETYPE", "2517");
		BackPage();
	}

	/**
	 * Only page codes 2115, 4042 and 17996 load data; other codes leave pageData null, so key
	 * handling stays off.
	 */
	@Override
	public void createReq(boolean isrefresh)
	{
		String temcontent,content;
		switch (this.pageInfo.pageType)
		{
		case 2115:
		case 4042:
		case 17996:
			// CONTENT is the table text; ACTION is the descriptor
			// "count|listType|index|title|codeColumn|sortColumn|sortOrder|". Each field must end
			// with "|", or substring gets a negative end and throws.
			content = AppUtil.getParam("PARAM_STOCKDETAIL_CONTENT", false);
			temcontent = AppUtil.getParam("PARAM_STOCKDETAIL_ACTION", false);
			int index = temcontent.indexOf("|");
			this.pageInfo.recordCount = AppUtil.toInt(temcontent.substring(0, index));
			// The count from the descriptor is overwritten by the parsed row count minus the label
			// row.
			this.pageInfo.recordCount = LinkRequest.countRows(content, 10)-1;/*记录总数*/
			String title = temcontent.substring(index + 1, temcontent.length());
			index = title.indexOf("|");
			this.pageType = AppUtil.toInt(title.substring(0, index));
			temcontent = title.substring(index + 1, title.length());
			index = temcontent.indexOf("|");
			// Converts the zero-based index from the list into a pageData row. For example,
			// "5|2105|2|Orders|1|3|0|" gives pageType 2105, pageIndex 3, codeColumn 1, sortColumn
			// 3 and sortOrder 0.
			this.pageIndex = (AppUtil.toInt(temcontent.substring(0, index))+1);/*索引号*/
			temcontent = temcontent.substring(index + 1, temcontent.length());
			index = temcontent.indexOf("|");
			// Broker 1602 shows the bare title. Brokers 2100 and 2101 use a fixed title when
			// PARAM_INFOSTRING1 is non-empty. All others append " - 详情".
			if(	AppConfig.config.brokerId == 1602)
				this.pageInfo.title = temcontent.substring(0, index);
			else if((AppConfig.config.brokerId == 2100 || AppConfig.config.brokerId == 2101)&&!AppUtil.getParam("PARAM_INFOSTRING1", false).equals("")){
				this.pageInfo.title = "合约信息确认";
			}else
				this.pageInfo.title = temcontent.substring(0, index) + " - 详情";/*二级菜单名称*/
			temcontent = temcontent.substring(index + 1, temcontent.length());
			index = temcontent.indexOf("|");
			this.codeColumn = AppUtil.toInt(temcontent.substring(0, index));/*股票字段*/
			temcontent = temcontent.substring(index + 1, temcontent.length());
			index = temcontent.indexOf("|");
			this.sortColumn = AppUtil.toInt(temcontent.substring(0, index));/*排序字段*/
			temcontent = temcontent.substring(index + 1, temcontent.length());
			this.sortOrder = AppUtil.toInt(temcontent.substring(0, temcontent.indexOf("|")));/*排序方式*/
			this.pageInfo.rowCount = this.pageInfo.recordCount;
			this.offset = 0;

			// Requests rowCount+1 rows so that the label row is kept.
			this.pageData = LinkRequest.parseTable(content, this.pageInfo.rowCount+1);
				// Title, views and list must exist before the refresh below fills the list.
				setTitle();
				onInit();
			try
			{
				dealAfterGetData(new LinkRequest(0, 0, null));
			}
			catch (Exception localException)
			{
			}
			break;
		default:
			break;
		}
	}
	public void backToPage2503()
	{
		AppUtil.setParam("PARAM_ORDERCANCLE_SELECT", "" + (pageIndex - 1));
		AppUtil.setParam("PARAM_MENU_PAGETYPE", "2503");
		BackPage();
	}

	@Override
	public void doDealAfterGetData(LinkRequest paramLinkRequest){
		this.mList = new ArrayList();
		// Each item splits the body width in half between label and value.
		int column_Width_Min = (GetBodyWidth()/2);
		if ((this.pageData != null) && (this.pageData.length > 0)){
			// An out-of-range index falls back to row 0, which then shows the labels as their own
			// values.
			if(pageIndex >= pageData.length)
				pageIndex = 0;
			// The number of items is the width of the label row. For example, labels
			// {"Code","Name"} and row {"600000","X"} give two items.
			for (int j = 0;j< pageData[0].length;j++){
				ListItem item = new ListItem();
				item.firstText = pageData[0][j];
				item.secondText = pageData[pageIndex][j];
				item.firstWidth = column_Width_Min;
				item.secondWidth=column_Width_Min;
				item.backgroundColor = AppUtil.backgroundColor;
				item.secondColor = AppUtil.normalColor;
				item.firstColor = item.secondColor;
				item.textSize = record.textSize;
				this.mList.add(item);
			}
			String info="";
			// For brokers 2100 and 2101 opened "fromH", the shown pairs are written back to
			// PARAM_STOCKDETAIL_CONTENT as "label|value\r\n" lines, replacing the table text.
			if((AppConfig.config.brokerId == 2100 || AppConfig.config.brokerId == 2101)&&AppUtil.getParam("PARAM_INFOSTRING1", false).equals("fromH")){
				for (int k=0;k<mList.size();k++){
					 info+=mList.get(k).firstText+"|"+mList.get(k).secondText+"\r\n";
				}
				 AppUtil.setParam("PARAM_STOCKDETAIL_CONTENT", info);
			}else
				AppUtil.getParam("PARAM_STOCKDETAIL_CONTENT", true);
			notifyListViewDataSetChanged();
			RefreshLayout();
		}
	}
	
	public void backToPage2516()
	{
		AppUtil.setParam("PARAM_ORDERCANCLE_SELECT", "" + (pageIndex - 1));
		AppUtil.setParam("PARAM_MENU_PAGETYPE", "2516");
		BackPage();
	}

	public void backToPage2605()
	{
		AppUtil.setParam("PARAM_ORDERCANCLE_SELECT", "" + (pageIndex - 1));
		AppUtil.setParam("PARAM_MENU_PAGETYPE", "2605");
		BackPage();
	}

	public void backToPage2606()
	{
		AppUtil.setParam("PARAM_ORDERCANCLE_SELECT", "" + (pageIndex - 1));
		AppUtil.setParam("PARAM_MENU_PAGETYPE", "2606");
		BackPage();
	}

	/**
	 * Broker 2000 sets the fund query code and clears the company code. It opens page 2604
	 * directly only in standalone mode and otherwise stays here. Other brokers return to 2604 with
	 * the current selection.
	 */
	public void openFundOrBack()
	{
		if (AppConfig.config.brokerId == 2000) {
			AppUtil.setParam("PARAM_JIJIN_CHAXUNDAIMA", this.pageData[this.pageIndex][this.codeColumn]);
			AppUtil.setParam("PARAM_JIJIN_GONGSIDAIMA", "");
			if (AppConfig.config.isStandalone)
				ChangePage(2604, true);
		}else{
			AppUtil.setParam("PARAM_ORDERCANCLE_SELECT", ""+(this.pageIndex-1));
			AppUtil.setParam("PARAM_MENU_PAGETYPE","2604");
			BackPage();
		}
	}

	public void backToPageStock2516()
	{
		AppUtil.setParam("PARAM_ORDERCANCLE_SELECT", "" + (pageIndex - 1));
		AppUtil.setParam("PARAM_MENU_PAGETYPE", "2516");
		BackPage();
	}

	public void backToPage2527()
	{
		AppUtil.setParam("PARAM_ORDERCANCLE_SELECT", "" + (pageIndex - 1));
		AppUtil.setParam("PARAM_MENU_PAGETYPE", "2527");
		BackPage();
	}

	public void backToPage2501()
	{
		AppUtil.setParam("PARAM_ORDERCANCLE_SELECT", ""+(this.pageIndex-1));
		AppUtil.setParam("PARAM_MENU_PAGETYPE","2501");
		BackPage();
	}

	public void backToPage2103()
	{
		AppUtil.setParam("PARAM_ORDERCANCLE_SELECT", ""+(this.pageIndex-1));
		AppUtil.setParam("PARAM_MENU_PAGETYPE","2103");
		BackPage();
	}

	public void backToPage4002()
	{
		AppUtil.setParam("PARAM_ORDERCANCLE_SELECT", "" + (pageIndex - 1));
		AppUtil.setParam("PARAM_MENU_PAGETYPE", "4002");
		BackPage();
	}

	public void backToPage1021()
	{
		AppUtil.setParam("PARAM_ORDERCANCLE_SELECT", "" + (pageIndex - 1));
		AppUtil.setParam("PARAM_MENU_PAGETYPE", "1021");
		BackPage();
	}

	public void backToPage4095()
	{
		AppUtil.setParam("PARAM_ORDERCANCLE_SELECT", "" + (pageIndex - 1));
		AppUtil.setParam("PARAM_MENU_PAGETYPE", "4095");
		BackPage();
	}
	
	@Override
	public void onInit(){
		removeAllViews();
		setOrientation(LinearLayout.VERTICAL);
		if(hasToolBar){
			this.setToolBar();
		}
		// When toolbar buttons exist, the body loses one toolbar height at the bottom for the bar
		// added by addBotomBtnBar.
		if(m_arrButton!=null && m_arrButton.length>0){
			int toolbarheight = AppConfig.getHeight();
			m_pBodyRect = new Rect2(m_pBodyRect.left,m_pBodyRect.top, m_pBodyRect.right,
					m_pBodyRect.bottom - toolbarheight);
		}
		// Starts an empty list for the adapter; it is filled in doDealAfterGetData.
		mList = new ArrayList<ListItem>();
		if (mList != null){
			// The skin index picks the DragListView style (true for skin 0).
			m_ListView = new DragListView(AppConfig.activity, this, ResponseBuilder.getSkinIndex() == 0);
			m_ListView.setDragHandler(handler);
			mDragAdapter = new StockListAdapter(AppConfig.activity, m_ListView, mList, pageInfo.pageType);
			m_ListView.setAdapter(mDragAdapter);
			m_ListView.setVerticalFadingEdgeEnabled(false);;/*去掉阴影*/
			addView(m_ListView);
		}
		addBotomBtnBar(AppUtil.backgroundColor, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode)
	{
		return true;
	}
	
	@Override
	public boolean onKeyUp(int keyCode)
	{
		// Keys are ignored until createReq has parsed data. The repaint is skipped while
		// m_bHaveSending is set.
		if(pageData!=null)
		{
			handleKey(keyCode);
			if(!m_bHaveSending)
				repaint();
		}
		return true;
	}
	
	@Override
	public void onbtnClicked(ButtonEvent paramButtonEvent)
	{
		switch (paramButtonEvent.buttonId){
		case 1021:
			backToPage1021();
			break;
		/*上一条、下一条记录*/
		case 1113:
			prevRecord();
			break;
		case 1114:
			nextRecord();
			break;
		case 1600:
			// Button 1600 passes the current code, and the name only when a name column is set and
			// the row is wide enough, then opens page 1600.
			if(nameColumn!=-1 && codeColumn!=-1 && pageData[pageIndex].length>nameColumn){
				String stockcode = pageData[pageIndex][codeColumn];
				String stockname = pageData[pageIndex][nameColumn];
				FormBase.setStockInfo(stockcode, stockname, 0);
				AppUtil.setParam("PARAM_STOCKCODE", stockcode);
				AppUtil.setParam("PARAM_STOCKNAME", stockname);	
				ChangePage(paramButtonEvent.buttonId, true);	
			}else{
				String stockcode = pageData[pageIndex][codeColumn];
				FormBase.setStockInfo(stockcode, "", 0);
				AppUtil.setParam("PARAM_STOCKCODE", stockcode);	
				ChangePage(paramButtonEvent.buttonId, true);		
			}
			break;
		// All of these codes return to the page type that opened the detail.
		case 20051:
		case 20052:
		case 2519:
		case 4694:
		case 4358:
		case 4375:
		case 13665:
		case 13452:
		case 3503:
		case 3509:
		case 3510:
		case 3511:
		case 4616:
		case 3521:
		case 3522:
		case 3523:
		case 4156:
		case 4007:
		case 4270:
			backToPageType();
			break;
		case 4095:
			backToPage4095();
			break;
		case 12319:
		case 2104:
		case 2152:
			openPage(paramButtonEvent.buttonId);
			break;
		case 2105:
			backToPageType();
			break;
		// Tab buttons jump straight to fixed rows 1 to 3 and remember the tab text; unlike
		// prevRecord and nextRecord, they only repaint.
		case 2112:
			pageIndex = firstTab;
			this.selectedName = paramButtonEvent.text;
			repaint();
			break;
		case 2113:
			pageIndex = secondTab;
			this.selectedName = paramButtonEvent.text;
			repaint();
			break;
		case 2114:
			pageIndex = thirdTab;
			this.selectedName = paramButtonEvent.text;
			repaint();
			break;
		case 2501:
			backToPage2501();
			break;
		case 2103:
			backToPage2103();
			break;
		case 2502:
			backToPage2502();
			break;
		case 2516:
			backToPage2516();
			break;
		case 2503:
			backToPage2503();
			break;
		case 2527:
			backToPage2527();
			break;
		case 2605:
			backToPage2605();
			break;
		case 2606:
			backToPage2606();
			break;
		case 2604:
			openFundOrBack();
			break;
		case 2139:
			backToPageStock2516();
			break;
		case 2517:
			backToPage2517();
			break;
		case 4002:
			backToPage4002();
			break;
		case 1100:
			handleKey(19);
			break;
		case 1101:
			handleKey(20);
			break;
			
		default:
			// Unhandled buttons go to PageLayout.
			super.onbtnClicked(paramButtonEvent);
			return;
		}
	}

	/**
	 * Moves back one record, wrapping to the last. With a single record it shows a dialog and
	 * leaves pageIndex unchanged.
	 */
	public void prevRecord(){
		// Resets refreshType before the redraw.
		pageInfo.refreshType = 0;
		if(pageInfo.recordCount==1){/*只有一条记录*/
			startDialog(941, "", "当前页第一条记录", 1);
		}else if (pageIndex > 1)
			pageIndex -= 1;
		else
			pageIndex = pageInfo.recordCount;
		setTitle();
		try{
			dealAfterGetData(new LinkRequest(0, 0, null));
		}catch (Exception localException)
		{
		}
	}
	
	/**
	 * Mirror of prevRecord. With recordCount 4 and pageIndex 4, the next record is 1.
	 */
	public void nextRecord(){
		pageInfo.refreshType = 0;
		if(pageInfo.recordCount==1){/*只有一条记录*/
			startDialog(941, "", "当前页最后一条记录", 1);
		}else if (pageIndex < pageInfo.recordCount)
			pageIndex += 1;
		else
			pageIndex = 1;
		setTitle();
		try{
			dealAfterGetData(new LinkRequest(0, 0, null));
		}catch (Exception localException)
		{
		}
	}
	public void applyDefaultTitle(){
		setTitle(pageInfo.title, "", "");
	}

	@Override
	public void setTitle(){
		// Titles are set only in standalone mode, and an empty title falls back to "详情".
		if(AppConfig.config.isStandalone){
			if(pageInfo.title==null || pageInfo.title.equals("")){
				int type = pageInfo.pageType;
				pageInfo.title = "详情";
			}
			applyDefaultTitle();
		}
	}

	@Override
	public void setToolBar(){
		String button = "searchdetail";
		switch(pageInfo.pageType)
		{
		case 2115:
		case 4042:
		case 17996:
			// The originating list type chooses the set, and some cases also depend on the broker
			// or on PARAM_INFOSTRING1.
			switch (pageType)
			{
			case 2107:
				button = "searchstockdetail";
				break;
			case 2524:
				button = "funddetail";
				break;
			case 2105:
			case 2108:
			case 2624:
			case 2625:
			case 13665:
			case 3001:
			case 3002:
			case 4028:
			case 4375:
			case 4654:
			case 4655:
				button = "searchcanceldetail";
				break;
			case 1063:
				button = "fundduoguyidetail";
				break;
			case 1064:
			case 1065:
			case 1066:
			case 1067:
				button = "fundlicaidetail";
				break;
			case 2139:
				button = "multmoneycollectiondetail";
				break;
			case 2515:
				button = "fundfenhongdetail";
				break;
			case 2603:
				button = "fundkedingtoudetail";
				break;
			case 2602:
				button = "funddingtoudetail";
				break;
			case 2607:
				button = "fundyidingtoudetail";
				break;
			case 2519:
			case 2522:
			case 4155:
			case 4124:
			case 4126:
			case 4358:
			case 4362:
			case 4616:
			case 4619:
			case 4694:
			case 13452:
			case 4156:
				button = "fundcanceldetail";
				break;
			case 2526:
			case 4161:
				button = "fundkaihusearchdetail";
				break;
			case 2533:
			case 4125:
			case 2670:
			case 4159:
			case 4131:
			case 4132:
			case 4361:
			case 4617:
			case 4383:
			case 4384:
				button = "fundsearchfunddetail";
				break;
			case 2654:
				if(AppConfig.config.brokerId==2500 || AppConfig.config.brokerId==1500) {
					button = "searchdetail";
				}else{
					button = "searchcanceldetail";
				}
				break;
			case 2656:
				if(AppConfig.config.brokerId==1600 || AppConfig.config.brokerId==1602){
					button = "searchcanceldetail";
				}else{
					button = "searchdetail";
				}
				break;
			case 3503:
			case 3509:
				button = "tradebjhgweituochaxundetail";
				break;
			case 3510:
				button = "tradebjhgxuzhuozhongzhidetail";
				break;
			case 3511:
				button = "tradebjhgdaeyuyuezhongzhidetail";
				break;
			case 3512:
				button = "tradebjhgyuyuetiqiangouhuidetail";
				break;
			case 4007:
			case 4010:
				button = "traderzrqcanceldetail";
				break;
			case 4053:
				if((AppConfig.config.brokerId==2100 || AppConfig.config.brokerId==2101)&&AppUtil.getParam("PARAM_INFOSTRING1", false).equals("fromH")){
					button = "traderzrqfinancingsearchdetail";
				}else if((AppConfig.config.brokerId==2100 || AppConfig.config.brokerId==2101)&&AppUtil.getParam("PARAM_INFOSTRING1", false).equals("fromM")){
					button = "traderzrqsellcouponpayments";
				}else
					button = "searchdetail";
				break;
			case 4095:
				button = "traderzrqzidinyishunxudetail";
				break;
			case 4009:
				// The special set is used only when its preference value is non-empty.
				if(!AppUtil.isEmpty(AppConfig.getPreferences().getValue("traderzrqchaxungupiaodetail", 9))){
					button = "traderzrqchaxungupiaodetail";
				}else
					button = "searchdetail";
				break;
			case 20051:
			case 20052:
				button = "fundotcchedandetail";
				break;
			case 20053:
				button = "fundotcfenedetail";
				break;
			}
		}
		// The chosen key's preference value is split into the button table that onInit checks.
		m_arrButton = AppUtil.splitTable(AppConfig.getPreferences().getValue(button , 9));
	}
}
