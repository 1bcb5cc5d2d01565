/*
 * Drives the covered lock (page 17614) and unlock (page 17615) trade form on top of
 * BuySellTradeView. Entering a code makes createReq send 5400, and parseStockList then records
 * lastStockCode and accountType. A match triggers 5406, whose AnswerNo becomes maxTradeCount in
 * availableCountView. A button press runs submitOrder's checks and opens a confirm dialog.
 * Confirming sets inputLocked, so the next createReq sends the 5407 order built by
 * fillOrderParams. setData picks the payload builder and getData the parser by action code, and
 * onInit adds a CoveredLockListView below the form.
 */
package com.zalravel.android.simple.layout.moneyinfo;

import android.app.Activity;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.layout.GjscStyleHq.BuySellTradeView;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.ui.CancelEntrustPage;

public class CoveredLockPage extends BuySellTradeView
{
	/**
	 * Set in onInit to a CoveredLockListView of type 17658 for lock or 17654 for unlock, sized to
	 * the space left above the bottom panel.
	 */
	CancelEntrustPage tradeList = null;  // 委托列表
	boolean m_bKeepMaxValue = false;
	
	public CoveredLockPage(Activity parent, View view, int page,
			Rect2 bounds)
	{
		super(parent, view, page, bounds);
		
		// Volume moves by 1 unit per step, prices use 4 decimals and codes are at most 6
		// characters; these are set before setTitle so they hold before any input.
		this.volumeStep = 1; // 1张
		this.priceDecimals = 4;
		maxCodeLength = 6;
		this.showPosition = false;
		this.setTitle();
	}
	
	@Override
	public void ClearCodeInfo()
	{
		this.inputLocked = false;
		this.clearQuoteState();
		
		// Under broker id 1300 the code and account fields survive a clear; every other broker
		// resets them.
		if (AppConfig.config.brokerId != 1300)
		{
			this.stockCode = "";
			this.accountCode = "";	//股东代码
			this.accountType = "";
		}
		this.priceText = "";  //价格
		this.volumeText = ""; //数量
		this.maxTradeCount = "";
		this.confirmMessage = "";
		this.directionCode = "";	//证券类别
		
		this.CancelRefreshStock();
		
		// volumeText was just set to "", so the second test always holds and the volume field is
		// always emptied.
		if (this.volumeInput.getText().toString().equals("")
				|| (volumeText != null && this.volumeText.equals(""))) 
		{
			this.volumeInput.setText("");
		}
		try
		{
			// Passes a request with action 0, which doDealAfterGetData sends to its default
			// branch; any exception from this refresh is dropped.
			this.dealAfterGetData(new LinkRequest(0,0,null));
		}
		catch(Exception e){}
	}
	
	/**
	 * 获取方向代码
	 */
	protected String getDirectionCode()
	{
		// Maps page 17614 to "408" and 17615 to "409"; any other page gets "", which is then sent
		// as Direction in the 5406 and 5407 payloads.
		String direction = "";
		switch (pageInfo.pageType)
		{
		case 17614:
			direction = "408";
			break;
		case 17615:
			direction = "409";
			break;
		}

		return direction;
	}

	/**
	 * 确认
	 */
	@Override
	public void DealDialogAction(int id, int btn, String text)
	{
		// Dialog 941 is the validation notice from submitOrder and is ignored here. Button 23 on
		// the confirm dialog sets inputLocked so that createReq sends the 5407 order instead of a
		// 5400 lookup.
		if (id != 941) {
			if (btn == 23) {
				switch (id) {
				case 17614:
				case 17615:
					inputLocked = true;
					// Because inputLocked is now true, createReq takes its 5407 branch and sends
					// the order.
					this.createReq(false);
					break;
				}
			} else
				super.DealDialogAction(id, btn, text);
		}
	}
	
	/**
	 * 委托错误提示
	 */
	@Override
	public void SetReqErrorMsg(String s, int err, LinkRequest link)
	{
		// A pending send is closed first, so an error with an empty message still ends the sending
		// state before the early return.
		if (m_bHaveSending)
			this.sendData(false, true, 100);
		if (AppUtil.isEmpty(s))
			return;
		// Error -206010 reloads the account names into stockHoldings instead of showing a message;
		// other negative codes open dialog 938 unless the request was silent.
		if (link.errorNo == -206010) {
			stockHoldings = record.loadAccountNames(this.m_pLayoutBase, link);
		} else if (link.errorNo < 0) {
			if (!link.silent)
				startDialog(938, "", s, 3);
		} else
			showErrorMessage(s, err);
	}
	
	/**
	 * 持仓信息
	 */
	@Override
	public void refreshPositionRadios()
	{
	}
	
	/**
	 * 从全局变量中获取当前的输入代码
	 */
	@Override
	public void onConnected()
	{
		// Fills the code input from the PARAM_STOCKCODE parameter after connecting; an empty value
		// leaves the input as it is.
		String code = AppUtil.getParam("PARAM_STOCKCODE", true);
		if (!AppUtil.isEmpty(code))
		{
			stockCodeInput.setText(code);
		}
	}
	
	/**
	 * 持仓单选框选中状态切换时更新图标
	 */
	@Override
	public void onPositionChecked(CompoundButton button, boolean bChecked)
	{
		super.onPositionChecked(button, bChecked);
		// The radio icon name follows the checked state, and getDrawableId resolves it to a
		// resource id at run time.
		String name= bChecked?"tzt_ggqq_hold_radio_sel":"tzt_ggqq_hold_radio";
		button.setButtonDrawable(AppUtil.getDrawableId(getContext(),name));
	}
	
	/**
	 * 更新委托数量提示
	 */
	@Override
	public void updateEntrustHint(LinkRequest link)
	{
		// The buy and sell page ids listed here are not 17614 or 17615, so on this page a
		// non-negative maxTradeCount leaves the hint unchanged.
		if (AppUtil.toInt(maxTradeCount) >= 0)
		{
			switch (pageInfo.pageType)
			{
			case 2103:
			case 2151:
			case 3005:
			case 3007:
			case 3009:
			case 13016:
			case 16010:
			{
				volumeInput.setHint("可买:" + formatNumber(maxTradeCount, 2));
				volumeInput.setPadding(2, 0, 2, 0);
				volumeInput.setTextSize(record.hqOffset);
				break;
			}
			case 2104:
			case 2152:
			case 3006:
			case 3008:
			case 3010:
			case 13017:
			case 16011:
			{
				volumeInput.setHint("可卖:" + formatNumber(maxTradeCount, 2));
				volumeInput.setPadding(2, 0, 2, 0);
				volumeInput.setTextSize(record.hqOffset);
				break;
			}
			}
		} else
			volumeInput.setHint("输入委托数量");
		// m_bKeepMaxValue is a one-shot flag that is reset here after copying maxTradeCount into
		// maxCountView once.
		if (this.m_bKeepMaxValue)
		{
			this.m_bKeepMaxValue = false;
			if (this.maxCountView != null)
				this.maxCountView.setText(this.formatNumber(maxTradeCount,2));
		}
	}
	
	/**
	 * 创建请求包
	 * @param silent 是否静默请求
	 */
	//下单包
	@Override
	public void createReq(boolean silent)
	{
		// The layout is built lazily, so createReq also works before onInit has run.
		if (this.rootLayout == null)
		{
			this.onInit();
		}
		// Set before any request is built; onbtnClicked refuses to submit while it is true, and
		// SetReqErrorMsg ends it through sendData.
		m_bHaveSending = true;

		LinkRequest link = null;

		switch (pageInfo.pageType) 
		{
		// 备兑锁定
		case 17614:
		// 备兑解锁
		case 17615:
		{
			if (!inputLocked) {
				if (!AppUtil.isEmpty(stockCode)) {
					// 获取证券信息
					link = new LinkRequest(5400, 1, this, 8);
				} else {
					// With no code entered, no lookup is sent and the fallback path
					// createReqWithoutLink handles the request.
					createReqWithoutLink();
					return;
				}
			} else {
				link = new LinkRequest(5407, 1, this, 8);
				// The order request runs without the waiting indicator.
				link.showWaiting = false;
			}
			break;
		}
		}

		// Only pages 17614 and 17615 create a link; other page types send nothing.
		if (link != null)
		{
			link.silent = silent;
			link.finishRequest();
		}
	}
	
	/**
	 * 构建股票数量行
	 */
	@Override
	public void buildVolumeRow()
	{
		// 4 - 数量
		quantityLayout = (LinearLayout) rootLayout
				.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_count"));
		// Each view gets its own hash code as its id, so the inflated rows get distinct ids.
		quantityLayout.setId(quantityLayout.hashCode());
		
		// 减
		subCountLayout = (LinearLayout) rootLayout
				.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_count_subcount"));
		subCountLayout.setId(subCountLayout.hashCode());
		subCountIcon = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_count_subcount_icon"));
		subCountStep = (TextView) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_count_subcount_step"));
		// The minus and plus rows use touch listeners that act only on finger-up;
		// getArrowBackground(0) and (1) give their backgrounds.
		subCountLayout.setOnTouchListener(new DecreaseTouchListener(this));
		subCountLayout.setBackgroundResource(getArrowBackground(0));

		// 输入框
		volumeInput = (tztEditText) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_edit_count"));
		volumeInput.setId(volumeInput.hashCode());
		// The volume field accepts digits only and uses the numeric keyboard attached to this
		// page.
		volumeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		volumeInput.attachKeyboard(this, volumeInput);
		volumeInput.setNumericKeyboard(true);

		// 加
		 addCountLayout = (LinearLayout) rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_count_addcount"));
		 addCountLayout.setId(addCountLayout.hashCode());
		 addCountIcon  = (TextView)
		 rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_count_addcount_icon"));
		 addCountStep = (TextView)rootLayout.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_count_addcount_step"));
		 addCountLayout.setOnTouchListener(new IncreaseTouchListener(this));
		 addCountLayout.setBackgroundResource(getArrowBackground(1));
		
		// 可用数量
		 this.availableCountView = (TextView) rootLayout
		 .findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_count_cancount"));
	}
	
	// 执行各种请求 有没有结果集
	@Override
	public void doDealAfterGetData(LinkRequest link)
	{
		
		switch (link.action) 
		{
		case 5400:
			// The count request 5406 is sent only when the 5400 result matched the entered code,
			// which sets lastStockCode.
			if (!AppUtil.isEmpty(lastStockCode))
			{
				// After 5400 finds the code, the 5406 count request is sent unsilenced and the
				// name from the 5400 result is shown.
				link = new LinkRequest(5406, 1, this, 8);
				
				if (link != null) 
				{
					link.silent = false;
					link.finishRequest();

				}
				if (this.stockNameView != null)
				{
					stockNameView.setText(stockName);
				}
			}
			break;
			
		case 5406:
		{
			if (this.availableCountView!=null)
			{
				// maxTradeCount here is the AnswerNo kept by parseAnswerNo, or "" when the contact
				// id did not match.
				availableCountView.setText(maxTradeCount);
			}
			break;
		}
		case 0:
		default:
			// The default branch also serves the action-0 call from ClearCodeInfo; nothing is
			// updated until a quote has arrived in rawQuote.
			if (rawQuote != null) 
			{
				if (!link.silent)
				{
					this.updatePriceTypes("");
					// The code input is rewritten only when a price is known and the stored code
					// differs from what is typed.
					if (!AppUtil.isEmpty(priceText) && !stockCode.equals(this.stockCodeInput.getText().toString()))
					{
						this.stockCodeInput.setText(stockCode);
					}
					if(!stockName.equals(this.stockNameView.getText().toString()) && !AppUtil.isEmpty(priceText))
					{
						setPriceText(priceText, "doDealAfterGetData.ggqqcoveredlock");
					}
					this.stockNameView.setText(stockName);
				}
				
				this.RefreshLayout();
			}

			break;
		}
	}
	
	/**
	 * 请求股东账户列表
	 */
	protected byte[] loadAccountList(LinkRequest link) throws Exception
	{
		try {
			link.startRequest(); // 创建公共数据
			// Builds the 5400 payload from the account, user code and fund account in
			// pendingRequestD plus the entered code; build errors are only logged, and the method
			// returns null.
			link.addParam("Account", AppConfig.pendingRequestD.account);
			link.addParam("UserCode", AppConfig.pendingRequestD.userCode);
			link.addParam("stockCode", stockCode);
			link.addParam("fundaccount", AppConfig.pendingRequestD.fundAccount);
		} catch (Exception e) {
			Logger.log("error", Logger.stackTrace(e));
		}

		return null;

	}
	
	/**
	 * 估算委托公共数据包
	 */
	protected byte[] buildCheckRequest(LinkRequest link) throws Exception
	{
		try {
			link.startRequest(); // 创建公共数据
			// Builds the 5406 count payload with business activity 100, the page's direction code
			// and an empty price.
			link.addParam("Businessactivity", "100");
			link.addParam("Direction", this.getDirectionCode());
			link.addParam("Price",  "");
			link.addParam("Account", AppConfig.pendingRequestD.account);
			link.addParam("KHBranch", AppConfig.pendingRequestD.branch);
			link.addParam("UserCode", AppConfig.pendingRequestD.userCode);
			// WTAccount is added only when that option is enabled and a data holder exists; it is
			// looked up by accountType.
			if (AppConfig.config.tradeConfig.wtAccount.isEnabled() && record.dataHolder != null)
			{
				String wtAccount = record.dataHolder.lookup(accountType);
				link.addParam("WTAccount", wtAccount);
			}
			link.addParam("wtaccounttype", accountType);
			link.addParam("StockCode", stockCode);
			link.addParam("fundaccount", AppConfig.pendingRequestD.fundAccount);
		} catch (Exception e) {
			Logger.log("error", Logger.stackTrace(e));
		}

		return null;
	}

	protected boolean parseStockList(LinkRequest link) throws Exception {
		// Each column index is -1 when the response lacks that field; rows are read only when the
		// code column is present.
		codeColumn = link.responseData.getInt("StockCode", -1);
		nameColumn = link.responseData.getInt("stockname", -1);
		accountTypeColumn = link.responseData.getInt("wtaccounttypeindex", -1);

		if (this.codeColumn >= 0) 
		{
			String value = link.responseData.getString("Grid");
			
			if (value != null) 
			{
				// The record count is the number of '\r' characters in Grid, so a Grid with three
				// '\r' gives splitRecords a count of 3.
				int nRecord = LinkRequest.countChar(value, '\r');
				String array[][] = LinkRequest.splitRecords(value, nRecord);

				this.stockName = "";
				for(String[] item:array)
				{
					// Scans every row and keeps the last row whose code equals stockCode; if none
					// matches, the name stays empty and lastStockCode keeps its old value.
					if(item[this.codeColumn].equals(this.stockCode))
					{
						this.stockName = item[this.nameColumn];	//证券名称
						lastStockCode = item[this.codeColumn];			//证券代码
						this.accountType = item[this.accountTypeColumn];
					}
				}
				
				
			}
		}
		return true;
	}
	
	// 数据信息处理 服务返回
	@Override
	public synchronized void getData(LinkRequest link) throws Exception 
	{
		// Results for 5400 and 5406 go on to dealAfterGetData, initData and repaint; the 5407
		// result goes only to handleTradeError, and other actions are ignored.
		switch (link.action) 
		{
		case 5400:
		{
			this.parseStockList(link); // 产品列表
			break;
		}
		case 5406:
		{
			this.parseAnswerNo(link); // 可委托数
			break;
		}
		case 5407:
		{
			handleTradeError(link);	// 委托回报
			return;
		}
		default:
			return;
		}

		this.dealAfterGetData(link);

		try {
			this.initData();
		} catch (Exception e) {
			Logger.warn("", "initData Error");
			Logger.log("error", Logger.stackTrace(e));
		}
		this.repaint();
	}
	
	/**
	 * 解析可委托数
	 * @throws Exception
	 */
	protected boolean parseAnswerNo(LinkRequest link) throws Exception {
		// The count is cleared first, so a reply for another code leaves maxTradeCount empty.
		maxTradeCount = "";
		// The match uses endsWith: lastStockCode "510050" accepts ContactID "510050" and also
		// "050".
		if (lastStockCode.endsWith(link.responseData.getString("ContactID")))
		{
			maxTradeCount = link.responseData.getString("AnswerNo");
		}
		return true;
	}
	
	// 委托
	@Override
	public void submitOrder()
	{
		this.volumeText = volumeInput.getText().toString();

		// lastStockCode equals stockCode only after a 5400 reply matched the current code; this
		// test runs before the format check on the code.
		if (AppUtil.isEmpty(lastStockCode) || !lastStockCode.equals(this.stockCode))
		{
			startDialog(941, "温馨提示", "证券代码错误!", 3);
		}
		else if (!AppUtil.isValidCode(this.stockCode))
		{
			startDialog(941, "温馨提示", "请输入证券代码", 3);
		}
		else if (!AppUtil.isIntFormat(volumeText, true)) 
		{
			// The volume must pass isIntFormat; failed checks use dialog id 941, which
			// DealDialogAction ignores.
			startDialog(941, "温馨提示", "数量错误，请重新输入", 3);
		} 
		else
		{
			this.record.hideKeyboard();//隐藏输入框
			
			String cstr_confirm = "委托账号：" + AppConfig.pendingRequestD.fundAccount + "\r\n"
			+"证券代码：" + this.stockCode + "\r\n" 
			+ "证券名称：" + this.stockName+ "\r\n"
			+"委托数量：" + volumeText + "\r\n";
			
			cstr_confirm += "确认进行该委托?";
			// The dialog id is the page type, so DealDialogAction's 17614/17615 cases receive the
			// confirm button.
			startDialog(pageInfo.pageType, "确认信息", cstr_confirm, 0);
		}
	}
	
	/**
	 * 填充委托公共数据包
	 */
	@Override
	protected byte[] fillOrderParams(LinkRequest link) throws Exception
	{
		try {
			link.startRequest(); // 创建公共数据
			link.addParam("UserCode", AppConfig.pendingRequestD.userCode);
			link.addParam("fundaccount", AppConfig.pendingRequestD.fundAccount);
			if (AppConfig.config.tradeConfig.wtAccount.isEnabled() && record.dataHolder != null)
			{
				String wtAccount = record.dataHolder.lookup(accountType);
				link.addParam("WTAccount", wtAccount);
			}
			link.addParam("wtaccounttype", accountType);
			// The entered code goes out both as stockcode and as contactID, with the volume as
			// typed and the current priceText.
			link.addParam("stockcode", stockCode);
			link.addParam("contactID", this.stockCode);
			link.addParam("volume", volumeText);
			link.addParam("Price", this.priceText);
			link.addParam("Businessactivity", "100");
			link.addParam("Direction", this.getDirectionCode());
			link.addParam("KHBranch", AppConfig.pendingRequestD.branch);
			
		} catch (Exception e) {
			Logger.log("error", Logger.stackTrace(e));
		}

		return null;
	}
	
	/**
	 * 初始化页面
	 */
	@Override
	public void onInit()
	{
		// Removes all views so repeated calls rebuild the page instead of adding a second copy.
		this.removeAllViews();// 移除所有
		this.setGravity(Gravity.CENTER_HORIZONTAL);

		// 第一层
		rootLayout = (LinearLayout) LayoutInflater.from(this.getContext()).inflate(
						AppUtil.getLayoutId(getContext(), "tzt_ggqq_coveredlock"), null);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
				this.GetBodyWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));//不超过屏幕
		// 股票代码、证券名称
		buildStockCodeRow();
		// 数量
		buildVolumeRow();
		// 按钮
		toolBarLayout = (LinearLayout) rootLayout
				.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_linear_toolbar"));
		setToolBar();

		
		addView(rootLayout);
		
		// 委托列表
		this.panelHeight = record.scaleDp(270);	//下面面板高度
		Rect2 rect = new Rect2(0,0,this.GetBodyWidth(),this.GetBodyHeight() - this.panelHeight);
		
		int type;
		switch (pageInfo.pageType) {
		case 17614:
			type = 17658;
			break;
		case 17615:
			type = 17654;
			break;
		default:
			type = 0;
			break;
		}
		
		tradeList = new CoveredLockListView(this,AppConfig.activity,this.m_pView,this, type, rect);
		if(tradeList != null)
		{
			// The list sends its own request as soon as it is created, before it is added below
			// the form.
			tradeList.createReq(false);
			tradeList.setLayoutParams(new LinearLayout.LayoutParams(rect.getWidth(),rect.getHeight()));
			this.addView(tradeList);
		}
	}
	
	@Override
	public void onbtnClicked(ButtonEvent e) 
	{
		this.CloseSysKeyBoard();
		switch (e.buttonId) 
		{
		case 17614:
		case 17615:
			{
				// A second press is ignored while a request is still marked as sending.
				if(!m_bHaveSending)
					this.submitOrder();
			}
			break;
		default:
			super.onbtnClicked(e);
		}
	}

	@Override
	public void updateDisplay(LinkRequest link)
	{
		if (!link.silent)
		{
			selectAccount(m_nSelectIndex1);
			// A non-empty raw quote clears needRefresh.
			if (!rawQuote.equals(""))
				needRefresh = false;
			updateCodeInput("doDealAfterGetData");

			if (priceInput != null && (!AppUtil.isEmpty(priceText) || AppUtil.isEmpty(priceInput.getText().toString()))) 
				setPriceText(priceText, "doDealAfterGetData1");
			
			if (this.volumeInput.getText().toString().equals("") && (volumeText != null && this.volumeText.equals(""))) 
			{
				this.volumeInput.setText(volumeText);
			}
			
			if (this.maxCountView != null)
				this.maxCountView.setText(this.formatNumber(maxTradeCount,2));

			// An empty bankAvailable blanks the funds view instead of showing a formatted zero.
			if (this.fundsView != null)
				if (AppUtil.isEmpty(bankAvailable))
					this.fundsView.setText("");
				else
					this.fundsView.setText(this.formatNumber(bankAvailable,2));

			if (this.addPriceStep != null)
				this.addPriceStep.setText(""+ this.priceStep);
			if (this.subPriceStep != null)
				this.subPriceStep.setText(""+ this.priceStep);
		}
	}

	/**
	 * 组包
	 */
	@Override
	public byte[] setData(LinkRequest link) throws Exception 
	{
		byte[] buffer = null;

		// Payloads for 5400, 5406 and 5407 come from this class; any other action is built by the
		// superclass.
		switch (link.action) 
		{
		case 5400:
			buffer = loadAccountList(link);
			break;
			
		case 5406:
			buffer = this.buildCheckRequest(link);
			break;
		case 5407:
			buffer = fillOrderParams(link);
			break;
		default:
			buffer = super.setData(link);
			break;
		}
		return buffer;
	}
	
	/**
	 * 获取标题
	 */
	@Override
	public void setTitle()
	{
		// The title comes first from pageInfo, then from the PARAM_TITLE parameter, then from the
		// lock or unlock default for the page type.
		if (AppUtil.isEmpty(pageInfo.title))
		{
			pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);
		}

		if (AppUtil.isEmpty(pageInfo.title))
		{
			switch (pageInfo.pageType)
			{
			case 17614:
				pageInfo.title = "备兑券锁定";
				break;
			case 17615:
				pageInfo.title = "备兑券解锁";
				break;
			}
		}
		this.updateTitle();
	}
	
	/**
	 * 设置 交易 按钮
	 */
	@Override
	public void setToolBar()
	{
		String strConfig = "";
		String str_temp = "";
		switch (pageInfo.pageType)
		{
		case 17614:
			strConfig = "tradeggqqconveredlockbar";
			break;
		case 17615:
			strConfig = "tradeggqqconveredunlockbar";
			str_temp = "firstbtnnomorcolor";
			break;
		}
		// The button table is read from a per-page preference key; only the unlock page tags the
		// toolbar with "firstbtnnomorcolor".
		m_arrButton = AppUtil.splitTable(AppConfig.getPreferences().getValue(strConfig, 11));
		toolBarLayout.setTag(str_temp);
		setToolBar(toolBarLayout, m_arrButton);
	}
	
	/* 构建股票代码行 */
	@Override
	public void buildStockCodeRow()
	{
		// 输入代码
		stockCodeInput = (tztEditText) rootLayout
				.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_edit_stockcode"));
		stockCodeInput.attachKeyboard(this, stockCodeInput);

		styleInputView(stockCodeInput);

		// With a code already set, the input shows it, loses focus, becomes non-focusable and is
		// limited to 8 characters.
		if (!AppUtil.isEmpty(this.stockCode)) 
		{
			this.stockCodeInput.setText(stockCode);
			this.stockCodeInput.clearFocus();
			this.stockCodeInput.setFocusable(false);
			this.stockCodeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					8) });
		}

		SetTextChanged(this.stockCodeInput);
		this.stockNameView = (TextView) rootLayout
				.findViewById(AppUtil.getViewId(getContext(), "tzt_trade_text_stockname")); // 证券名称
	}
	
	/**
	 * 更新 叫买卖 现价 涨 跌
	 */
	@Override
	public void updateQuoteViews(LinkRequest link)
	{
		
		// Reads fixed cells: [1][1] limit up, [1][3] limit down, [0][1] latest price and [1][5]
		// volume, each with its color from colorTable.
		if (quoteTable != null && colorTable != null)
		{
			if (limitUpView != null)
			{
				limitUpView.setText(quoteTable[1][1]);
				limitUpView.setTextColor(colorTable[1][1]);
			}
			
			if (limitDownView != null) 
			{
				limitDownView.setText(quoteTable[1][3]);
				limitDownView.setTextColor(colorTable[1][3]);
			}
			
			if (latestPriceView != null) 
			{
				latestPriceView.setText(quoteTable[0][1]);
				latestPriceView.setTextColor(colorTable[0][1]);
			}
			
			if (totalVolumeView != null)
			{
				setCountText(quoteTable[1][5] , "JYBuyOrSell.doDealAfterGetData,n_sMaxCount="+maxTradeCount);
				totalVolumeView.setTextColor(colorTable[1][5]);
			}
		}
	}
}
