/*
 * Builds a trade login form, drives a sequence of requests keyed by page type and loginStep, and
 * turns each server reply into shared session state. createReq picks a LinkRequest action from
 * pageInfo.pageType and loginStep. setData switches on the same action and fills parameters from
 * one of the AccountInfo holders in AppConfig (accountSession, addressLoader, pendingRequestC or
 * pendingRequestD). getData parses the reply into branch, account-type and account grids, which
 * doDealAfterGetData loads into the spinners and the account list. A login reply stores returned
 * values and the remember-account settings in record, then leaves through ChangePage or BackPage.
 * Most branches test AppConfig.config.brokerId and tradeMode, so layout and request order differ
 * per configuration.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import app.store.NamedData;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.c.EventDispatcher;
import com.zalravel.android.simple.tool.AccountInfo;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.tztSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

/**
 * 交易登录页面，用于交易的登录。
 *
 */
public class TradeLoginPage extends PageLayout{

	/**
	 * Stays null until onInit runs, and createReq uses that null as its signal to build the views
	 * before sending the first step-0 request.
	 */
	protected TextView headerText;// 页面标题
	
	/**
	 * Account shown by default on ordinary login pages. It comes from the ACCOUNT entry of
	 * PARAM_ACTIONPAGETYPE_PARAM only on page 10067, and from record.customerNo otherwise.
	 */
	protected String defaultAccount;
	
	/**
	 * Default account for rzrq login. It is read from record.defaultCode, which getData writes
	 * after a 104 reply, and a stored "-1" becomes an empty string.
	 */
	protected String rzrqAccount;
	/**
	 * Default account for page 17997. It is read from record.defaultSection, with "-1" turned into
	 * an empty string.
	 */
	protected String defaultHkAccount;
	/**
	 * Default account for page 4691. It is read from record.lastTradeFuturesAccount, which
	 * handleLoginResponse writes, with "-1" turned into an empty string.
	 */
	protected String  defaultStockAccount;
	
	/**
	 * Created only for brokers 1500, 1501 and 1502. onAccountSelected uses its being non-null to
	 * decide whether the selected tab, rather than the page type, chooses the session holder.
	 */
	protected LinearLayout tabLayout;// 页签布局
	protected LinearLayout branchLayout;// 营业部布局
	protected LinearLayout accountTypeLayout;// 账号类型布局
	protected LinearLayout accountLayout;// 账号显示布局
	protected LinearLayout passwordLayout;// 交易密码布局
	protected LinearLayout commPwdLayout;//通讯密码布局
	protected LinearLayout dynPwdLayout;//动态口令布局
	protected TextView accountText;// 账号文本
	protected CheckBox dynPwdCheck;//“是否使用动态口令”复选框
	protected tztEditText accountEdit;// 账号编辑框
	protected tztEditText passwordEdit;// 交易密码框
	protected tztEditText verifyCodeEdit;//验证码编辑框
	protected TextView verifyCodeText;//验证码生成框
	/**
	 * Four-digit string between 1000 and 9999, generated in onInit and shown in verifyCodeText.
	 */
	protected String verifyCode;//成生的验证码
	protected LinearLayout verifyCodeLayout;//验证码布局
	protected tztEditText commPwdEdit;//通讯密码编辑框
	protected tztEditText dynPwdEdit;//动态口令编辑框
	protected LinearLayout checkLayout;//勾选动态口令布局
	
	protected LinearLayout accountButtonLayout;//新增，删除账号按钮布局;
	protected Button addAccountButton;//添加账号按钮
	protected Button deleteAccountButton;//删除账号按钮
	
	protected LinearLayout simulateLayout;//模拟交易按钮布局
	protected Button simulateButton;//模拟交易按钮
	
	protected LinearLayout dynTypeLayout;//选择动态口令类型按钮布局
	protected tztSpinner dynTypeSpinner;//选择动态口令类型按钮
	protected Button getDynPwdButton;//获取动态口令按钮
	
	protected LinearLayout quoteLayout;//行情按钮布局
	protected Button quoteButton;//行情按钮
	
	protected ImageView lineImage;
	
	protected LinearLayout rememberLayout;
	protected TextView rememberText; //记住账号
	protected ImageView rememberToggle;
	protected LinearLayout spacerLayout;
	
	
	/**
	 * Each tab's tag is a String[] of {label, prefix}. Tab 0 is tagged {"普通交易","all"}, and the
	 * prefix is matched with startsWith against lowercased account types to filter accounts and
	 * pick request actions.
	 */
	protected TextView[] tabTexts;// 页签文本
	protected TextView noticeText;// 提示信息文本
	public tztSpinner branchSpinner;// 营业部选择列表
	public tztSpinner accountTypeSpinner;// 账号类型选择列表
	/**
	 * 0 requests the lists, 1 sends the login, 2 sends action 209, and 395 requests a dynamic
	 * password. createBackReq and the 209 reply set it back to 0.
	 */
	protected int loginStep = 0;// 登录步骤
	/**
	 * The subset of AppConfig.pendingOrders shown to the user. m_nSelectIndex1 indexes into this
	 * vector, not into pendingOrders.
	 */
	protected Vector<AccountInfo> accountList = new Vector<AccountInfo>();
	/**
	 * Starts false for brokers 2700 and 2702 and true for all others. loadRememberFlag then
	 * overwrites it from record on pages 4020, 2050 and 10090.
	 */
	protected boolean rememberFlag;// 是否记住账号
	/**
	 * Index into tabTexts. Only "0" or "1" from PARAM_TRADE_LOGINTYPE can change it, and only for
	 * brokers 1500 and 1501.
	 */
	protected int tabIndex = 0;// 默认的页签
	protected String cachedAccount;
	protected String cachedUserCode;
	protected String savedAccountName;
	protected String savedPassword;
	/**
	 * With tradeMode 2 on pages 2050 and 10090, true makes step 1 send action 104 instead of 100.
	 * It also steers which page the 104 reply opens.
	 */
	protected boolean needVerify = false;
	/**
	 * Set to true only when PARAM_TRADELOGIN_NEEDBACK converts to 1. applyLoginResult also sets it
	 * when the pending value it reads is zero or below.
	 */
	protected boolean needBack = false;// 登录后是否需要返回登录前的页面
	/**
	 * Entry 0 is always the "选择营业部列表" placeholder, so spinner position i matches branchCodes
	 * position i-1.
	 */
	protected ArrayList<String> branchNames = new ArrayList<String>();// 营业部名称列表，对应营业部选择列表
	protected ArrayList<String> branchCodes = new ArrayList<String>();//营业部编号列表
	/**
	 * Rows of the Grid from a 200 reply, one row per carriage return.
	 */
	protected String[][] pageGrid;// 营业部数据表
	/**
	 * Rows of the Grid from a 201 reply. Column 0 holds the branch code and column 1 the branch
	 * name.
	 */
	protected String[][] branchRows;// 营业部数据行
	protected ArrayList<String> accountTypeNames = new ArrayList<String>();// 账号类型名称列表，对应账号类型选择列表
	protected ArrayList<String> accountTypeCodes = new ArrayList<String>();// 账号类型代码列表
	/**
	 * Rows of the accounttype field from a 201 reply. Column 0 holds the type code and column 1
	 * its description.
	 */
	protected String[][] accountTypeRows;// 账号类型数据行
	protected ArrayList<String> dynPwdTypeNames = new ArrayList<String>();//动态口令类型名称列表;
	/**
	 * Holds AnswerNo from a 395 reply until doDealAfterGetData writes it into dynPwdEdit once and
	 * clears it.
	 */
	protected String dynPwdAnswer;//动态口令
	public int branchIndex = 0;
	public int accountTypeIndex = 0;

	/**
	 * Prepares only state here, not views, because views are built later by onInit. The order is:
	 * body rect, page type, default accounts, remember flag, tab, embedding, needBack, and finally
	 * loadRememberFlag, so stored flags override the broker defaults.
	 */
	public TradeLoginPage(Activity view1, View vertical, int nPageId, Rect2 Rect) {
		super(view1, vertical, Rect, nPageId, true);
		// Broker 1502 drops the toolbar from the body rectangle before any layout uses
		// m_pBodyRect.
		if(AppConfig.config.brokerId==1502)
		{
			m_pBodyRect = setHaveNotToolBar(true,
					m_pBodyRect);
		}
		pageInfo.pageType = nPageId;
		noldPageType = nPageId;

		String param = AppUtil.getParam("PARAM_ACTIONPAGETYPE_PARAM",
				true);
		if (!AppUtil.isEmpty(param)) {
			Map<String,String> parm2 = new HashMap<String,String>();
			parm2.clear();
			AppUtil.parseParams(param, null, parm2, "&&",
					true);
			if(pageInfo.pageType == 10067)
			{
				defaultAccount= parm2.get("ACCOUNT");
			}else{
				defaultAccount = record.customerNo;	
			}
		}else{
			defaultAccount = record.customerNo;
		}
		rzrqAccount = record.defaultCode;
		defaultHkAccount = record.defaultSection;
		defaultStockAccount = record.lastTradeFuturesAccount;
		// "-1" is the stored marker for no account. Clearing it keeps "-1" out of the edit boxes
		// that onInit fills from these fields.
		if(rzrqAccount.equals("-1"))
			rzrqAccount="";
		if(defaultHkAccount.equals("-1"))
			defaultHkAccount="";
		if(defaultStockAccount.equals("-1"))
			defaultStockAccount="";
		if(AppConfig.config.brokerId==2700 || AppConfig.config.brokerId==2702)
			rememberFlag = false;
		else
			rememberFlag=true;
		
		// Restores the saved area selection. parseBranchGrid later resets it to 0 if the grid has
		// fewer rows than the index.
		if (!AppUtil.isEmpty(record.areaIndex)) {
			m_nSelectIndex3 = AppUtil.toInt(record.areaIndex);
		}
		
		if (!AppUtil.isEmpty(record.departIndex)) {
			branchIndex = AppUtil.toInt(record.departIndex);
		}
		
		// Example: a parameter of "1" selects the second tab, while "2" or an empty value leaves
		// tabIndex at 0.
		if(AppConfig.config.brokerId==1500 || AppConfig.config.brokerId==1501){
			String tempIndex = AppUtil.getParam(
					"PARAM_TRADE_LOGINTYPE", false);
			if(!AppUtil.isEmpty(tempIndex)){
				if(tempIndex.equals("0") || tempIndex.equals("1")){ //现货
					tabIndex = Integer.parseInt(tempIndex);
				}
			}
		}
		
		// 读取是否为内嵌页
		if(AppConfig.config.brokerId==2700 || AppConfig.config.brokerId==2702){
			// For brokers 2700 and 2702 the page is embedded and uses a background drawable
			// instead of the default look.
			pageInfo.embedded = true;
			this.setBackgroundResource(AppUtil.getDrawableId(getContext(),
			"tzt_tradeloginbgimg"));
		}
			
		String tempNeedBack = AppUtil.getParam(
				"PARAM_TRADELOGIN_NEEDBACK", true);
		needBack = (AppUtil.toInt(tempNeedBack) == 1) ? true : false;
		// 加载用户的登录信息
		loadRememberFlag();
		setTitle();
	}

	/**
	 * 加载用户的登录信息
	 */
	public void loadRememberFlag() {
		// Page 4020 reads flagY, the flag the 104 reply saves. Pages 2050 and 10090 read flagW,
		// the flag saveSelectedAccount saves. Other pages keep the value the constructor set.
		if (pageInfo.pageType == 4020) {
			rememberFlag = record.flagY;
		} else if (pageInfo.pageType == 2050 || pageInfo.pageType == 10090) {
			rememberFlag = record.flagW;
		}
	}

	/**
	 * 保存选择的账号到缓存中
	 */
	public void saveSelectedAccount() {
		// When remembering, stores the chosen account number in record.customerNo, which the
		// constructor later reads into defaultAccount. When not remembering, it clears customerNo.
		// Both paths save flagW and persist the config.
		if (rememberFlag) {
			AccountInfo newAccount;
			// Outside tradeMode 2 the account comes from accountList at m_nSelectIndex1, so that
			// index must be below the list size. In tradeMode 2 a blank AccountInfo is filled from
			// the typed session instead.
			if (AppConfig.config.tradeMode != 2 && accountList != null && accountList.size() > 0) {
				newAccount = accountList.elementAt(m_nSelectIndex1);
			} else {
				newAccount = new AccountInfo();
			}
			if(AppConfig.config.tradeMode==2)
			{
				newAccount.account = AppConfig.accountSession.account;//保存账号
			}
			record.flagW = rememberFlag;
			record.customerNo = newAccount.account;
			// 保存配置
			record.saveConfig();
		}else{
			record.flagW = rememberFlag;
			record.customerNo = "";
			// 保存配置
			record.saveConfig();
		}
	}

	// 选择列表事件响应
	public void onAccountSelected(int postIndex) {
		// Picks which shared AppConfig holder receives the account at postIndex, and which
		// remembered account goes with it. With tabs, an rzrq-prefixed tab uses addressLoader and
		// rzrqAccount, and any other tab uses accountSession. Without tabs, page 4020 uses
		// addressLoader, 17997 uses pendingRequestD, 4691 uses pendingRequestC, and every other
		// page uses accountSession.
		if (tabLayout != null) {
			String []temp=(String[]) tabTexts[tabIndex].getTag();
			if (temp[1].startsWith("rzrq")) {
				AppConfig.addressLoader = selectAccount(accountList,
						AppConfig.addressLoader, rzrqAccount, postIndex);
			} else {
				AppConfig.accountSession = selectAccount(accountList,
						AppConfig.accountSession, defaultAccount, postIndex);
			}
		} else {
			if (pageInfo.pageType == 4020) {
				AppConfig.addressLoader = selectAccount(accountList,
						AppConfig.addressLoader, rzrqAccount, postIndex);
			} else if (pageInfo.pageType == 17997) {
				AppConfig.pendingRequestD = selectAccount(accountList,
						AppConfig.pendingRequestD, defaultHkAccount, postIndex);
			} else if (pageInfo.pageType == 4691) {
				AppConfig.pendingRequestC = selectAccount(accountList,
						AppConfig.pendingRequestC, defaultStockAccount, postIndex);
			} else {
				AppConfig.accountSession = selectAccount(accountList,
						AppConfig.accountSession, defaultAccount, postIndex);
			}
		}
		// Relayout is needed because selectAccount may have shown or hidden the password rows.
		RefreshLayout();
	}

	/**
	 * Handles the reply to action 101, the step-1 login of page 4691. It records the remembered
	 * account under lastTradeFuturesAccount and flagZ, copies usercode and fundaccount into
	 * pendingRequestC, marks the login in AppConfig and record, and then changes page.
	 */
	private void handleLoginResponse(LinkRequest response)
			throws Exception {
		if(rememberFlag){
			AccountInfo newAccount = new AccountInfo();
			newAccount.account = AppConfig.pendingRequestC.account;//保存账号
			record.lastTradeFuturesAccount = newAccount.account;
			// 记住账号的状态
			record.flagZ = rememberFlag;
			// 保存配置
			record.saveConfig();
		}else{
			record.lastTradeFuturesAccount = "";
			// 记住账号的状态
			record.flagZ = rememberFlag;
			// 保存配置
			record.saveConfig();
		}
		String userCode;
		String accountNo;
		// With bProtocol2013, getString is used, which may give null. The isEmpty checks below
		// then keep pendingRequestC unchanged.
		if (AppConfig.bProtocol2013) {
			userCode = response.responseData.getString("usercode");
			accountNo = response.responseData
					.getString("fundaccount");
		} else {
			userCode = response.responseData
					.getStringOrDefault("usercode", "");
			accountNo = response.responseData.getStringOrDefault("fundaccount",
					"");
		}
		// Both values must be non-empty, so a reply missing either one leaves the stored user code
		// and account as they were.
		if (AppConfig.pendingRequestC != null && !AppUtil.isEmpty(userCode)
				&& !AppUtil.isEmpty(accountNo)) {
			AppConfig.pendingRequestC.userCode = userCode;
			AppConfig.pendingRequestC.account = accountNo;
		}
		// For brokers 1200, 1201 and 1202 fundAccount is copied even when the reply had no
		// fundaccount.
		if (AppConfig.config.brokerId == 1200
				|| AppConfig.config.brokerId == 1201
				|| AppConfig.config.brokerId == 1202) {
			AppConfig.pendingRequestC.fundAccount = accountNo;
		}

		AppConfig.optionLoggedIn = true;
		record.flagA = true;// 登录成功后将flag设为true;
		// The login fields are copied into AppConfig.accountSession, not into pendingRequestC. The
		// returned value picks the page to open next.
		int postgetData = applyLoginResult(response,
				AppConfig.accountSession, true);
		// 跳转
		ChangePage(AppConfig.takePendingError(postgetData),
				false);
		dealAfterGetData(response);
	}

	/**
	 * 返回操作
	 */
	@Override
	public void BackPage() {
		// The three results are discarded. Only what AppUtil.getParam does with its true argument
		// matters here, and it runs before the base BackPage.
		AppUtil.getParam("PARAM_HTTPServer", true);
		AppUtil.getParam(
				"PARAM_HTTPSERVER_PARAM", true);
		AppUtil.getParam("PARAM_DATE_TYPR", true);
		super.BackPage();
	}

	/**
	 * 重写弹出框处理
	 */
	@Override
	public void DealDialogAction(int action, int buttice, String strerror) {
		// Action 941 is the dialog SetReqErrorMsg opens for server errors, and it is deliberately
		// ignored. Action 936 treats the button index as an account position. Button 23 on action
		// 939 is passed to the view group only for broker 2700 before the login check is done.
		if (action != 941) {
			if (action == 936) {
				onAccountSelected(buttice);
			} else if (buttice == 23) {
				if (action == 939
						&& AppConfig.config.brokerId == 2700
						&& !AppConfig.isLoginCheckDone) {
					ViewGroupBase pLayout = record
							.getViewGroup(m_pView);
					if (pLayout != null) {
						pLayout.handleDialogResult(action,
								buttice, "");
					}
				}
			}
		}
	}

	/**
	 * 重写设置错误信息
	 */
	@Override
	public void SetReqErrorMsg(String error, int action,
			LinkRequest response) {
		// Any request still marked as sending is ended first, so the page does not stay in the
		// sending state after an error.
		if(m_bHaveSending)
		{
			sendData(false, true, 100);
		}
		// 服务器返回消息
		if (response.errorNo < 0) {
			startDialog(941, "", error, 3);
			if (!AppConfig.config.hasTitleBar
					&& !record.isPopupShowing()) {
				record.showPopup(pageInfo.pageType, null, null,
						record.getViewGroup(m_pView));
			}
		} else {
			if (!AppUtil.isEmpty(error)) {
				showErrorMessage(error, 0);
			}
		}
	}

	/**
	 * 为密码编辑框添加输入监听
	 */
	@Override
	public void SetTextChanged(tztEditText tempEdit) {
		// Called only for the password and communication-password edits of brokers 2700 and 2702,
		// from onInit.
		tempEdit.addTextChangedListener(new PriceInputWatcher(this, tempEdit));
	}

	/**
	 * Adds the dynamic-password fields to a login request. For brokers other than 1600 and 1602,
	 * Direction is 1 when m_bSelected and is sent only if the account needs a communication
	 * password or m_bSelected. For 1600 and 1602 the method marks the session as needing a
	 * communication password, sends DtklUserReconnect as 1 or 0, and always sends Direction 0.
	 * Example: broker 1600 with m_bSelected true sends DtklUserReconnect "1", Direction "0" and
	 * DtPassword.
	 */
	public void addLoginParams(LinkRequest request,
			AccountInfo accountSession) throws Exception {
		int direction = 0;
		if (AppConfig.config.brokerId != 1600
				&& AppConfig.config.brokerId != 1602) {
			if (m_bSelected) {
				direction = 1;
			}
		} else {
			accountSession.needCommPassword = true;
			request.setValue("DtklUserReconnect", ((m_bSelected) ? 1 : 0)+ "");
		}
		if (accountSession.needCommPassword || m_bSelected) {
			request.setValue("Direction", direction + "");
		}
		if (m_bSelected) {
			request.setValue("DtPassword",
					accountSession.dynamicPassword);
		}
	}

	/**
	 * Returns the account at position and updates m_nSelectIndex1, accountText and the visibility
	 * of the password rows. An index past the end falls back to 0. Example: with 3 accounts and
	 * position 5, pos becomes 3, which is not below 3, so index 0 is used. position must not be
	 * negative.
	 */
	public AccountInfo selectAccount(Vector<AccountInfo> accountList,
			AccountInfo accountSession, String defaultAccount,
			final int position) {
		int pos = position;
		AccountInfo account;

		if (!AppUtil.isEmpty(accountList)) {
			if (pos >= accountList.size()) {
				pos = accountList.size();
			}

			m_nSelectIndex1 = (pos < accountList.size()) ? pos : 0;
			account = accountList.elementAt(m_nSelectIndex1);
			// An account that needs a communication password makes that row visible.
			if (account.needCommPassword) {
				if (commPwdLayout != null) {
					commPwdLayout.setVisibility(View.VISIBLE);
				} else if (commPwdLayout != null) {
					commPwdLayout.setVisibility(View.GONE);
				}
			}
			// An account with a dynamic password makes that row visible.
			if (account.hasDynamicPassword) {
				if (dynPwdLayout != null) {
					dynPwdLayout.setVisibility(View.VISIBLE);
				} else if (dynPwdLayout != null) {
					dynPwdLayout.setVisibility(View.GONE);
				}
			}
		} else {
			m_nSelectIndex1 = 0;
			account = new AccountInfo();

			if (commPwdLayout != null) {
				commPwdLayout.setVisibility(View.GONE);
			}
			if (dynPwdLayout != null) {
				dynPwdLayout.setVisibility(View.GONE);
			}
		}
		// accountText keeps its old text or hint when the chosen account has no number.
		if (account.account != null) {
			accountText.setText(account.account);
		}
		return account;
	}

	public void updateTitle() {
		setTitle(pageInfo.title, "", "");
	}

	// tab 点击事件监听
	public View.OnClickListener tabClickListener = new AccountTypeTabClickListener(this);

	/**
	 * These listener objects are created as field initializers, which run before the constructor
	 * body. Each holds this page, and their behaviour lives in their own classes.
	 */
	public View.OnClickListener rememberClickListener = new ToggleClickListener(this);
	// 帐号下拉列表事件监听
	public View.OnClickListener accountClickListener = new AccountPickerClickListener(this);
	// 登录按钮事件监听
	public View.OnClickListener loginClickListener = new OrderSubmitClickListener(this);

	/**
	 * 营业部列表，账号类型列表事件监听
	 */
	public AdapterView.OnItemSelectedListener spinnerSelectListener = new SpinnerSelectListener(this);

	/**
	 * 返回或关闭按钮事件监听
	 */
	public View.OnClickListener backClickListener = new BackClickListener(this);
	/**
	 * 行情按钮事件监听
	 */
	View.OnClickListener quoteClickListener = new PageSwitchClickListener(this);

	/**
	 * 添加账号事件监听
	 */
	public View.OnClickListener addAccountClickListener = new QueryClickListener(this);
	
	/**
	 * 删除账号事件监听
	 */
	public View.OnClickListener deleteAccountClickListener = new DeleteAccountClickListener(this);
	
	/**
	 * 模拟交易按钮事件监听
	 */
	public View.OnClickListener simulateClickListener = new SimulatedTradeClickListener(this);
	
	/**
	 * Builds the branch and account-type spinners only in tradeMode 2. In other modes
	 * branchLayout, accountTypeLayout and both spinners stay null, and onInit adds
	 * accountTypeLayout only in tradeMode 2 as well.
	 */
	public void createBranchSpinners() {
		if (AppConfig.config.tradeMode == 2) {
			// -1 means match the parent width. Brokers 2700 and 2702 use two thirds of the body
			// width instead: for example, a 600-pixel body gives 400.
			int lp = -1;
			if(AppConfig.config.brokerId==2700 || AppConfig.config.brokerId==2702){
				lp = (GetBodyWidth()*2)/3;
			}
			branchLayout = newLinearLayout(0, LinearLayout.VERTICAL);
			branchLayout.setLayoutParams(new LinearLayout.LayoutParams(lp, -2));
			branchSpinner = newSpinner("选择营业部列表");
			if(AppConfig.config.brokerId==2700 || AppConfig.config.brokerId==2702){
				branchSpinner.setBackgroundResource(AppUtil.getDrawableId(getContext(),
				"tzt_hxsctradeloginaccounttypebg"));
			}
			ArrayAdapter branchAdapter = new ArrayAdapter(AppConfig.activity, AppUtil
					.getLayoutId(AppConfig.activity, "tzt_simple_spinner_item"));
			branchAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Placeholder entry that stays until fillBranchList installs the real adapter after a
			// 201 reply.
			branchAdapter.add("选择营业部列表");
			branchSpinner.setAdapter(branchAdapter);
			branchSpinner.setSelection(0);
			// 设置选择事件监听
			branchSpinner.setOnItemSelectedListener(spinnerSelectListener);
			branchLayout.addView(branchSpinner);

			accountTypeLayout = newLinearLayout(0, 
					LinearLayout.HORIZONTAL);
			accountTypeLayout.setLayoutParams(new LinearLayout.LayoutParams(lp, -2));
			accountTypeSpinner = newSpinner("选择账号类型");
			
			if(AppConfig.config.brokerId==2700 || AppConfig.config.brokerId==2702){
				accountTypeSpinner.setBackgroundResource(AppUtil.getDrawableId(getContext(),
				"tzt_hxsctradeloginaccounttypebg"));
			}
			ArrayAdapter accountTypeAdapter = new ArrayAdapter(AppConfig.activity, AppUtil
					.getLayoutId(AppConfig.activity, "tzt_simple_spinner_item"));
			accountTypeAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			accountTypeAdapter.add("资金账号");
			accountTypeSpinner.setAdapter(accountTypeAdapter);
			accountTypeSpinner.setSelection(0);

			// Starts with the single type ZJACCOUNT, kept position-aligned with its name, until a
			// 201 reply refills both lists.
			accountTypeNames = new ArrayList<String>();
			accountTypeCodes = new ArrayList<String>();
			accountTypeNames.add("资金账号");
			accountTypeCodes.add("ZJACCOUNT");

			// 设置事件监听
			accountTypeSpinner.setOnItemSelectedListener(spinnerSelectListener);
			accountTypeLayout.addView(accountTypeSpinner);
			if(AppConfig.config.brokerId >= 1200 && AppConfig.config.brokerId < 1200)
			{
				accountTypeLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sends the request for the current page type and loginStep. It does nothing when
	 * record.checkNavigation claims the call. m_bHaveSending is set before the action is chosen,
	 * and getData clears it.
	 */
	@Override
	public void createReq(boolean isNotReportActive) {
		if (record.checkNavigation(pageInfo.pageType, isNotReportActive,
				record.getViewGroup(m_pView))) {
			return;
		}
		m_bHaveSending = true;
		LinkRequest request = null;
		switch (pageInfo.pageType) {
		// Pages 2050 and 10090. Step 2 sends 209. For brokers 1500 to 1502, step 1 sends 104 on an
		// rzrq tab and 100 otherwise, and step 0 sends 207. Other brokers handle step 395, step 1
		// sends 104 or 100 depending on needVerify and tradeMode, and step 0 sends 201 in
		// tradeMode 2 and 207 otherwise.
		case 2050:
		case 10090:
			if(loginStep == 2)
			{
				request = new LinkRequest(209, 1, this);
			}else{
				if((AppConfig.config.brokerId == 1500 || AppConfig.config.brokerId == 1501 || AppConfig.config.brokerId == 1502)){
					if (loginStep == 1) {
						String[] temp=(String[]) tabTexts[tabIndex].getTag();
						if (temp[1].startsWith("rzrq")){
							request = new LinkRequest(
									104, 1, this, 1);
						}else{
							request = new LinkRequest(
									100, 1, this, 0);
						}
					} else if (loginStep == 0) {
						// The views are built before the first list request, because the reply
						// handlers fill spinners and texts that onInit creates.
						if (headerText == null) {
							onInit();
							createReqWithoutLink();
						}
						request = new LinkRequest(207,
								1, this);
					}
				}else{
					// The step goes back to 0 before sending, so the dynamic-password request
					// happens once and the next createReq starts from the lists again.
					if (loginStep == 395) {
						loginStep = 0;
						request = new LinkRequest(
								395, 1, this);
					} else if (loginStep == 1) {
						if (needVerify && AppConfig.config.tradeMode == 2) {
							request = new LinkRequest(
									104,
									1, this, 1);
						} else {
							request = new LinkRequest(
									100,
									1, this, 0);
						}
					} else if (loginStep == 0) {
						if (headerText == null) {
							onInit();
							createReqWithoutLink();
						}
						if (AppConfig.config.tradeMode == 2) {
							request = new LinkRequest(
									201,
									1, this);
						} else {
							request = new LinkRequest(
									207,
									1, this);
						}
					}
				}
			}
			break;			
		// Page 4020. Step 2 sends 209; the following if-chain cannot match step 2, so 209 is kept.
		// Step 395 sends 395 and resets the step, step 1 sends 104, and step 0 sends 201 in
		// tradeMode 2.
		case 4020:
			if(loginStep == 2)
			{
				request = new LinkRequest(209, 1, this);
			}
			if (loginStep == 395) {
				loginStep = 0;
				request = new LinkRequest(
						395, 1, this);
			}else if (loginStep == 1) {
				request = new LinkRequest(104,
						1, this, 1);
			} else if (loginStep == 0) {
				if (headerText == null) {
					onInit();
					createReqWithoutLink();
				}
				if (AppConfig.config.tradeMode == 2) {
					request = new LinkRequest(201,
							1, this);
				} 				
				// For the listed brokers, action 207 replaces any 201 chosen just above, so these
				// brokers load the account grid first on page 4020.
				if((AppConfig.config.brokerId == 2200 || AppConfig.config.brokerId == 2201||AppConfig.config.brokerId==1100 || AppConfig.config.brokerId==1700 || AppConfig.config.brokerId==1701||AppConfig.config.brokerId==1502 
						|| AppConfig.config.brokerId==3002||AppConfig.config.brokerId==4800||AppConfig.config.brokerId==1501))
					{
					request = new LinkRequest(207,
								1, this);
					}
			}
			break;
		// Page 4691. Its step-1 login is action 101, whose reply goes to handleLoginResponse.
		case 4691:
			if(loginStep == 2)
			{
				request = new LinkRequest(209, 1, this);
			}
			else if (loginStep == 1) {
				request = new LinkRequest(101,
						1, this, 2);
			} else if (loginStep == 0) {
				if (headerText == null) {
					onInit();
					createReqWithoutLink();
				}
				if (AppConfig.config.tradeMode == 2) {
					request = new LinkRequest(201,
							1, this);
				} else {
					request = new LinkRequest(207,
							1, this);
				}
			}
			break;
		// Other page types build no request, so nothing is sent.
		default:
			break;
		}
		if (request != null) {
			// silent carries the caller's isNotReportActive flag onto the request.
			request.silent = isNotReportActive;
			request.send();
		}
	}

	@Override
	public void createBackReq(boolean isNotReportActive) {
		super.createBackReq(isNotReportActive);
		// The reset makes a back-navigation reload start again from the list requests rather than
		// repeat a login.
		loginStep = 0;
		createReq(isNotReportActive);
	}

	/**
	 * Copies login reply fields into accountSession when isFlag is true, then stores every reply
	 * value through saveLoginParams whatever isFlag is. It returns the value from
	 * AppConfig.takePendingError(-1), and a result of zero or below also sets needBack.
	 */
	public int applyLoginResult(LinkRequest response,
			AccountInfo accountSession, boolean isFlag) {
		// client_rights is read before the response null test and is stored even when isFlag is
		// false.
		record.clientRights = response.responseData.getStringOrDefault("client_rights", "");
		if (response != null && isFlag) {
			try {
				if(AppUtil.isEmpty(accountSession.userName))
				{
					accountSession.userName = response.responseData.getStringOrDefault("username","");
				}
				accountSession.userCode = response.responseData.getStringOrDefault("usercode",
						"");// 客户号
				// With the readBranchNo option, BRANCH_NO is tried first. khbranch is the fallback
				// whenever branchNo is still empty.
				if(AppConfig.config.options.readBranchNo)
				{
					accountSession.branchNo = response.responseData.getStringOrDefault("BRANCH_NO","");
				}
				if(AppUtil.isEmpty(accountSession.branchNo))
				{
					// 营业部编号
					accountSession.branchNo = response.responseData.getStringOrDefault("khbranch","");
				}
				accountSession.fundAccount = response.responseData.getStringOrDefault("fundaccount","");
				// With no fundaccount in the reply, the account of the first logged-in kind is
				// used, in the order ordinary trade, rzrq, then credit.
				if(AppUtil.isEmpty(accountSession.fundAccount))
				{
					if(AppConfig.tradeLoggedIn)
					{
						accountSession.fundAccount = AppConfig.accountSession.account;
					}else if(AppConfig.rzrqLoggedIn)
					{
						accountSession.fundAccount = AppConfig.addressLoader.account;
					}else if(AppConfig.isCreditLoggedIn)
					{
						accountSession.fundAccount = AppConfig.pendingRequestD.account;
					}
				}									 
				accountSession.osKey = response.responseData.getStringOrDefault("oskey", "");
				accountSession.lastNetAddr = response.responseData.getStringOrDefault("lastnetaddr",
						"");
				accountSession.lastLoginTime = response.responseData.getStringOrDefault("lastlogintime",
						"");
				// reservedInfo, like userName above, is filled only when empty. Values already set
				// by parseFundData from DeviceType and Amount, which runs first in the 100 reply,
				// are kept.
				if(AppUtil.isEmpty(accountSession.reservedInfo))
				{
					accountSession.reservedInfo = response.responseData.getStringOrDefault("ylxx", "");
				}
				accountSession.wtAccount = response.responseData.getStringOrDefault("wtaccount","");//委托账户
				accountSession.wtAccountType = response.responseData.getStringOrDefault("wtaccounttype","");//委托账户类型
			} catch (Exception e) {
			}
		}
		int postgetData = AppConfig.takePendingError(-1);
		if (postgetData <= 0) {
			needBack = true;
		}
		saveLoginParams(response, accountSession, isFlag);
		return postgetData;
	}

	/**
	 * Stores every reply value under a save category chosen by action. Action 100 uses 8 on page
	 * 17997, 9 on page 4058 and 0 elsewhere. Action 104 uses 1, action 105 uses 8, and any other
	 * action uses 0.
	 */
	public void saveLoginParams(LinkRequest response,
			AccountInfo accountSession, boolean isFlag) {
		try {
			// 按请求类型确定保存类别
			int saveType = 0;
			switch (response.action) {
			case 100:
				if (pageInfo.pageType == 17997) {
					saveType = 8;
					break;
				}
				if (pageInfo.pageType == 4058) {
					saveType = 9;
				}
				break;
			case 104:
				saveType = 1;
				break;
			case 105:
				saveType = 8;
				break;
			default:
				break;
			}
			for (Map.Entry<String, NamedData> entry : response.responseData.entries.entrySet()) {
				NamedData value = entry.getValue();
				// The name is lowercased in place, so the reply's NamedData entries are changed
				// for any later reader.
				value.name = value.name.toLowerCase();
				// Only AccountList is rewritten through replaceSeparators before saving. The other
				// values are saved as raw text.
				if (value.name.equals("AccountList".toLowerCase())) {
					AppConfig.saveLoginValue(value.name, replaceSeparators(new String(value.data)), saveType);
					continue;
				}
				// Protocol fields such as token, action, zlib, title, mobilecode and errorno are
				// not saved as login values.
				if (!value.name.equals("Token".toLowerCase()) && !value.name.equals("Action".toLowerCase())
						&& !value.name.equals("ZLib".toLowerCase()) && !value.name.equals("Title".toLowerCase())
						&& !value.name.equals("MobileCode".toLowerCase()) && !value.name.equals("ErrorNo".toLowerCase())) {
					AppConfig.saveLoginValue(value.name, new String(value.data), saveType);
				}
			}
		} catch (Exception e) {
		}
	}

	// 将以 0x03 分隔的各段转为以换行结尾的行，最后一个分隔符之后的内容不保留
	public String replaceSeparators(String s) {
		String result;
		// Example: "a", then char 3, then "b", then char 3, then "c" gives "a\r\nb\r\n". Text with
		// no char 3 gives "", and null gives null.
		if (s == null) {
			result = null;
		} else {
			int index = s.indexOf(3, 0);
			result = "";
			int start = 0;
			while (index >= 0) {
				result = result + s.substring(start, index) + "\r\n";
				index++;
				start = index;
				index = s.indexOf(3, index);
			}
		}
		return result;
	}

	/**
	 * Builds the parameters for action 200. Like every builder here, it puts values on the request
	 * and returns null. An initParams failure is logged rather than rethrown.
	 */
	public byte[] buildBaseParams(LinkRequest request) throws Exception {
		try {
			request.initParams();
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	public byte[] buildCellIndexParams(LinkRequest request)
			throws Exception {
		try {
			request.initParams();
			String tempYybCode = "";
			// Page 4020 reads the branch code stored under tztcellindexrzrq, and other pages read
			// the one under tztcellindex.
			if (pageInfo.pageType == 4020) {
				tempYybCode = AppConfig.getPreferences().getValue(
						"tztcellindexrzrq", 0);
			}else{
				tempYybCode = AppConfig.getPreferences().getValue(
					"tztcellindex", 0);
				if(pageInfo.pageType == 4020 && (AppConfig.config.brokerId == 2200
					|| AppConfig.config.brokerId == 2201)){
					tempYybCode = AppConfig.getPreferences().getValue(
							"tztcellindexrzrq", 0);
				}
			}				
			request.setValue("YybCode", tempYybCode);// 营业部编号
			// Asks for the first page of up to 100 rows.
			request.setValue("StartPos", "0");
			request.setValue("MaxCount", "100");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	public byte[] buildPagingParams(LinkRequest request)
			throws Exception {
		try {
			request.initParams();
			request.setValue("StartPos", "0");// 第一次，起始位置为0
			request.setValue("MaxCount", "100");// 每次请求最大条数
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Chooses the parameter builder for the outgoing request's action. For brokers 1500 and 1501,
	 * action 209 uses the main accountSession on tab 0 and addressLoader on other tabs. Unlisted
	 * actions, including 100, use buildHkLoginParams on page 17997 and buildMainLoginParams
	 * elsewhere.
	 */
	@Override
	public byte[] setData(LinkRequest response) throws Exception {
		switch (response.action) {
		case 101:
			return buildAccountParams(response);
		case 104:
			return buildTradeLoginParams(response);
		case 200:
			return buildBaseParams(response);
		case 201:
			return buildCellIndexParams(response);
		case 207:
			return buildPagingParams(response);
		case 209:
			if((AppConfig.config.brokerId == 1500||AppConfig.config.brokerId == 1501))
			{
				if(tabIndex==0)
				{
					return buildMainLoginParams(response);
				}else
				{
					return buildTradeLoginParams(response);
				}
			}else
			{
				return buildMainLoginParams(response);
			}
		case 395:
			return buildLoginParams(response);
		case 7116:
			return record.detailSource
			.buildRequest(response);
		default:
			if (pageInfo.pageType == 17997) {
				return buildHkLoginParams(response);
			}
			return buildMainLoginParams(response);
		}
	}

	/**
	 * Builds the parameters for action 395, the dynamic-password request, using the uppercase keys
	 * YybCode, PASSWORD, ACCOUNTTYPE and ACCOUNT.
	 */
	public byte[] buildLoginParams(LinkRequest request)
	throws Exception {
		try {
			// AppConfig.mobileCode is saved and put back around initParams, so whatever initParams
			// writes to it is discarded.
			String tempMobileCode = AppConfig.mobileCode;
			request.initParams();
			AppConfig.mobileCode = tempMobileCode;
			// Pages other than 2050 and 10090 read addressLoader, which requestDynPwd fills just
			// before this request.
			if (pageInfo.pageType != 2050 && pageInfo.pageType != 10090) {
				request.setValue("YybCode",
						AppConfig.addressLoader.yybCode);
				request.setValue("PASSWORD", AppConfig.addressLoader.password);
				request.setValue("ACCOUNTTYPE", AppConfig.addressLoader.accountType);
				request.setValue("ACCOUNT", AppConfig.addressLoader.account);
			} else {
				request.setValue("YybCode", AppConfig.accountSession.yybCode);
				request.setValue("PASSWORD", AppConfig.accountSession.password);
				request.setValue("ACCOUNTTYPE", AppConfig.accountSession.accountType);
				request.setValue("ACCOUNT", AppConfig.accountSession.account);
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Builds the parameters for action 101, the page-4691 login, from pendingRequestC.
	 * addLoginParams may set needCommPassword on that session for brokers 1600 and 1602.
	 */
	public byte[] buildAccountParams(LinkRequest request)
	throws Exception {
		try {
			request.initParams();
			request.setValue("YybCode", AppConfig.pendingRequestC.yybCode);// 营业部编号
			request.setValue("account",
					AppConfig.pendingRequestC.account);// 账号
			request.setValue("accounttype", AppConfig.pendingRequestC.accountType);
			request.setValue("password",
					AppConfig.pendingRequestC.password);
			request.setValue("MaxCount", "100");
			request.setValue("Hardno", record.queryLocalValue());
			addLoginParams(request, AppConfig.pendingRequestC);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Parses a 100 login reply. BankMoney records become the currency lists in record. The Grid's
	 * first line is treated as a header and the rest become the field arrays and bundleA lookups.
	 * DeviceType and Amount go into accountSession. It always returns true, and does nothing when
	 * errorNo is negative.
	 */
	public boolean parseFundData(LinkRequest response) throws Exception {
		Vector<AccountInfo> banksList = new Vector<AccountInfo>();// 支持的银行列表
		if (response.errorNo >= 0) {
			String bankList = response.responseData
			.getString("BankMoney");
			if (bankList != null) {
				banksList = response.parseRecords(bankList);
				record.moneyTypes = new String[banksList.size()];
				record.moneyTypeNames = new String[banksList.size()];
				for (int i = 0; i < banksList.size(); i++) {
					AccountInfo pendingRequest = banksList
					.elementAt(i);
					record.moneyTypeNames[i] =
						pendingRequest.accountType;
					record.moneyTypes[i] =
						pendingRequest.account;
				}
				// flagA, already set true by getData, stays true only when exactly one currency
				// came back and its code is empty. Example: two currencies set it to false.
				if (record.moneyTypes.length == 1) {
					if (record.moneyTypes[0].equals("")) {
						record.flagA = true;
					} else {
						record.flagA = false;
					}
				} else {
					record.flagA = false;
				}

			} else {
				// With no BankMoney, one default currency named "人民币" with code "0" is used and
				// flagA keeps its earlier value.
				record.moneyTypeNames = new String[]{"人民币"};
				record.moneyTypes = new String[]{"0"};
			}

			// bundleA is replaced on each reply, so lookups from an earlier login are dropped.
			record.bundleA = new KeyValueCache();
			String gridData = response.responseData
			.getString("Grid");
			if (gridData != null) {
				String[][] bankRows = LinkRequest.splitRecords(
						gridData, response.parseLines(gridData).size());
				// 解析列表
				int total = 0;

				Vector<AccountInfo> accountList = response.parseLines(gridData);
				record.gridCache = accountList;
				record.fieldNamesG = new String[accountList.size() - 1];
				record.fieldCodes = new String[accountList.size() - 1];
				// Starting at 1 skips the header line. Example: 4 parsed lines give 3 entries and
				// total 3.
				for (int i = 1; i < accountList.size(); i++) {
					total++;
					AccountInfo account = accountList
					.elementAt(i);
					record.fieldNamesG[i - 1] = account.accountType;
					record.fieldCodes[i - 1] = account.account;
				}

				String[][] accountRows = LinkRequest.splitRecords(
						gridData, accountList.size());
				// 密码标识
				int passwordindex = response.responseData
				.getInt("passwordidentifyindex", 5);
				record.bankNames = new String[total];
				record.bankIds = new String[total];
				record.fieldNames = new String[total];
				String[] row;
				for (int i = 1; i < accountList.size(); i++) {
					record.bankNames[i - 1] = accountList
							.elementAt(i).accountType;
					record.bankIds[i - 1] = accountList
							.elementAt(i).account;

					// The flag comes from the row's password column when the index fits. Otherwise
					// it is "235", except for brokers 2300 to 2302 or branch "22016", which get
					// "1". Example: index 5 on a 4-column row falls back.
					record.fieldNames[i - 1] = ((passwordindex > -1) && (passwordindex < accountRows[i].length)) ? accountRows[i][passwordindex]
							: ((AppConfig.config.brokerId != 2301 && AppConfig.config.brokerId != 2300 && AppConfig.config.brokerId != 2302)
									&& !AppConfig.accountSession.yybCode.equals("22016")) ? "235"
									: "1";
				}

				// Column layout per row: [3] maps to [2], [1] maps to [0], [3] lists [1], and the
				// flag is keyed by [3] followed by [1]. Example: row {"a","b","c","d"} stores d→c,
				// b→a, and a flag under "db".
				for (int i = 1; i < bankRows.length; i++) {
					row = bankRows[i];
					if (row != null && row.length > 0) {
						record.bundleA.putValue(row[3],
								row[2]);
						record.bundleA.putAltValue(row[1],
								row[0]);
						record.bundleA.addToMultiList(row[3],
								row[1]);
						if ((passwordindex >= 0)
								&& (passwordindex < row.length)) {
							// For brokers 2300 to 2302 a flag of "1" is rewritten to "235" in the
							// row array itself before it is stored.
							if ((AppConfig.config.brokerId == 2301
									|| AppConfig.config.brokerId == 2300 || AppConfig.config.brokerId == 2302)
									&& row[passwordindex].equals("1")) {
								row[passwordindex] = "235";
							}
							record.bundleA
							.putFlag(
									(new StringBuilder())
									.append(row[3])
									.append(row[1])
									.toString(),
									row[passwordindex]);
						} else {
							record.bundleA
							.putFlag(
									(new StringBuilder())
									.append(row[3])
									.append(row[1])
									.toString(), "235");
						}
					}
				}
				// A grid with only its header yields one flag "235" in place of the empty array.
				if (total == 0) {
					record.fieldNames = (new String[] {"235"
							});
				}
				
				String temp = "";
				temp = response.responseData.getString("DeviceType");
				if(!AppUtil.isEmpty(temp))
				{
					AppConfig.accountSession.reservedInfo = temp;
				}
				
				temp = response.responseData.getString("Amount");
				if(!AppUtil.isEmpty(temp))
				{
					AppConfig.accountSession.userName = temp;
				}
				// userName falls back to the account number when Amount was absent or empty.
				if(AppUtil.isEmpty(AppConfig.accountSession.userName))
				{
					AppConfig.accountSession.userName =AppConfig.accountSession.account;
				}
			}
		}
		return true;
	}
	
	/**
	 * 创建数据请求后处理接收到的数据
	 */
	@Override
	public void doDealAfterGetData(LinkRequest response) {
		// Pushes parsed reply data into the views. Action 201 fills the account-type and branch
		// spinners, 207 builds accountList and selects a remembered account, and 395 fills the
		// dynamic-password box. 209 sends the next request silently, and 100 or 104 refresh the
		// saved login view when there is no title bar.
		switch (response.action) {
		case 201:
			// Brokers 1200 to 1202 and 4100 get the account types filtered by page. Other brokers
			// get every type.
			if (AppConfig.config.brokerId == 1200
					|| AppConfig.config.brokerId == 1201
					|| AppConfig.config.brokerId == 1202
					|| AppConfig.config.brokerId == 4100) {
				fillAccountTypeList();
			} else {
				fillAccountTypeSpinner();
			}
			fillBranchList();
			if (AppConfig.config.brokerId == 2700) {
				if(accountEdit!=null)
				{
					accountEdit.clearFocus();
					record.refreshLoginView();
				}
			}
			RefreshLayout();
			break;
		case 207:
			// With more than one tab, tab 0 keeps accounts whose lowercased type starts with no
			// other tab's prefix, and any other tab keeps only accounts starting with its own
			// prefix. Example: prefixes "all" and "rzrq" with types ZJACCOUNT and RZRQZJACCOUNT
			// put the first on tab 0 and the second on tab 1.
			if(tabTexts != null && tabTexts.length>1)
			{
				String[] temp=(String[]) tabTexts[tabIndex].getTag();
				accountList = new Vector<AccountInfo>();
				for (int i = 0; i < AppConfig.pendingOrders
				.size(); i++) {
					if(tabIndex==0){
						boolean flag=true;
						for (int j = 1; j < tabTexts.length; j++) {
							temp=(String[]) tabTexts[j].getTag();
							if (AppConfig.pendingOrders
							.elementAt(i).accountType.toLowerCase()
							.startsWith(temp[1])) 
							{
								flag=false;
								break;
							}
						}
						if(flag)
						{
							accountList
							.add(AppConfig.pendingOrders
									.elementAt(i));
						}
					}else{
						if (AppConfig.pendingOrders
						.elementAt(i).accountType.toLowerCase()
						.startsWith(temp[1])) {
							accountList
							.add(AppConfig.pendingOrders
									.elementAt(i));
						}
					}
				}
			}else{
				// Without tabs, page 4020 keeps only rzrq-prefixed accounts and pages 2050 and
				// 10090 keep the rest. Other pages leave accountList unchanged.
				if (pageInfo.pageType == 4020) {//rzrq
					accountList.clear();
					for (int i = 0; i < AppConfig.pendingOrders
							.size(); i++) {
						AccountInfo pendingRequest = AppConfig.pendingOrders.get(i);
						if (pendingRequest != null) {
							if (pendingRequest.accountType.toLowerCase()
									.startsWith("rzrq")) {
								accountList.add(pendingRequest);
							}
						}
					}
				}else if(pageInfo.pageType == 2050 || pageInfo.pageType == 10090){//一般登录
					accountList.clear();
					for (int i = 0; i < AppConfig.pendingOrders.size(); i++) {
						AccountInfo pendingRequest = AppConfig.pendingOrders.get(i);
						if (pendingRequest != null) {
							if (!pendingRequest.accountType.toLowerCase()
									.startsWith("rzrq")) {
								accountList.add(pendingRequest);
							}
						}
					}
				}
			}

			// Brokers 1500 to 1502 look for the remembered account of the current tab in the
			// filtered list. Other brokers look for record.customerNo in the whole pendingOrders
			// vector, and only when both are non-empty.
			if(AppConfig.config.brokerId==1500||AppConfig.config.brokerId==1501||AppConfig.config.brokerId==1502){
				selectMatchingAccount(tabIndex==1?record.defaultCode:record.customerNo, accountList);
			}else{
				if (record.customerNo != null
						&& record.customerNo.length() > 0)
					if (!(AppConfig.pendingOrders == null || AppConfig.pendingOrders
							.size() <= 0)) {
						selectMatchingAccount(record.customerNo,
								AppConfig.pendingOrders);
					}
			}
			// Selecting moves the chosen account into its shared holder and updates the account
			// text. selectAccount sends any index past the end back to 0.
			onAccountSelected(m_nSelectIndex1);
			break;
		case 395:
			if(!AppUtil.isEmpty(dynPwdAnswer))
			{
				dynPwdEdit.setText(dynPwdAnswer);
				dynPwdAnswer = "";
			}
			break;
		case 209:
			// After a 209 reply, getData has already set loginStep to 0, so this silently sends
			// the step-0 list request again.
			createReq(true);
			break;
		case 100:
		case 104:
			if(!AppConfig.config.hasTitleBar)
			{
				record.saveLoginState();
				record.refreshLoginView();
			}
			break;
		default:
		}
	}

	@Override
	public synchronized void getData(LinkRequest response) throws Exception {
		m_bHaveSending = false;
		switch (response.action) {
		case 7116:
			record.detailSource
			.parseResponse(response);
			// 处理后继续按登录应答处理
		case 100:				
			record.debug=false;
			// The remembered account is saved before the reply is parsed, using the selection the
			// user made for this login.
			saveSelectedAccount();
			String accountNo = "";
			if(AppConfig.bProtocol2013)
			{
				accountNo = response.responseData
				.getString("fundaccount");
			}else
			{
				accountNo = response.responseData.getStringOrDefault("fundaccount",
					"");
			}
			if (AppConfig.config.brokerId == 1200
					|| AppConfig.config.brokerId == 1201
					|| AppConfig.config.brokerId == 1202) {
				AppConfig.accountSession.fundAccount = accountNo;
			}
			AppConfig.tradeLoggedIn = true;
			AppConfig.hkStockCache = AppConfig.accountSession; // the common account the 4058 login uses again
			record.flagA = true;// 登录成功后将flag设为true;
			// Must run before applyLoginResult, which fills reservedInfo and userName only when
			// they are empty, so DeviceType and Amount from this reply win.
			parseFundData(response);
			if(!AppConfig.config.hasTitleBar)
			{
				record.saveLoginState();
				record.refreshLoginView();
			}
			record.closePopupWindow(); // the login shown over a page (createPage's 2050) gives way to that page
			int postgetData = applyLoginResult(response,
					AppConfig.accountSession, true);
			//是否需要在设置页面打开
			if(AppConfig.config.openInSettings && AppConfig.getErrorOrZero()==0)
			{
				if(EventDispatcher.listener!=null)
				{
					EventDispatcher.listener.onEvent(3801, 1,null);	
				}
				BackPage();
			}else
			{
				if(pageInfo.pageType == 10090)
				{
					BackPage();
				}else
				{
					ChangePage(
							AppConfig.takePendingError(postgetData),
							false);
					dealAfterGetData(response);
				}
			}
			// Returning here skips the common tail, so initData and repaint do not run after a 100
			// login.
			return;
		case 104:
			// Stores the rzrq account and flagY, which the constructor and loadRememberFlag read
			// back on page 4020.
			if(rememberFlag){
				AccountInfo newAccount = new AccountInfo();
				newAccount.account = AppConfig.addressLoader.account;//保存账号
				record.defaultCode = newAccount.account;
				// 记住账号的状态
				record.flagY = rememberFlag;
				// 保存配置
				record.saveConfig();
			}else{
				record.defaultCode = "";
				// 记住账号的状态
				record.flagY = rememberFlag;
				// 保存配置
				record.saveConfig();
			}
			AppConfig.rzrqLoggedIn = true;
			// Set true before parsing, and parseBankAndAccounts may set it false again when it
			// finds BankMoney.
			record.singleBank = true;
			parseBankAndAccounts(response);
			record.saveLoginState();

			// The verified tradeMode-2 login on pages 2050 and 10090, and every login from brokers
			// 1500 to 1502, copy login fields into addressLoader and open the page chosen from
			// that result. The local needBack shadows the field and only passes isFlag: false for
			// 2700 and 2702, so those brokers skip the field copy.
			if((pageInfo.pageType == 2050||pageInfo.pageType == 10090)&&needVerify&&AppConfig.config.tradeMode==2 || ((AppConfig.config.brokerId == 1500||AppConfig.config.brokerId == 1501||AppConfig.config.brokerId==1502)))
			{
				
				boolean needBack = true;
				if(AppConfig.config.brokerId == 2700 || AppConfig.config.brokerId == 2702)
				{
					needBack = false;
				}
				ChangePage(
				AppConfig.takePendingError(applyLoginResult(response,
						AppConfig.addressLoader, needBack)),
						false);
			}else{
				// Without that path, applyLoginResult is not called, so login values are not
				// saved. Page 2101 goes through takePendingError, while brokers 2500 and 2200 open
				// 4000 directly.
				if(AppConfig.config.brokerId != 2500&&AppConfig.config.brokerId != 2200)
				{
					ChangePage(
							AppConfig.takePendingError(2101),
							false);
				}else
				{
					ChangePage(
							4000,
							false);
				}
			}
			dealAfterGetData(response);
			return;
		case 200:
			parseBranchGrid(response);
			// Broker 2801 chains a non-silent 201 request right after the branch grid arrives.
			if(AppConfig.config.brokerId == 2801)
			{
				LinkRequest request = null;
				request = new LinkRequest(201, 1, this);
				if (request != null) {
					request.silent=false;
					request.send();
				}
			}
			
			break;
		case 201:
			parseAccountTypes(response);
			// Broker 2103 chains a non-silent 207 request right after the account types arrive.
			if(AppConfig.config.brokerId == 2103)
			{
				LinkRequest request = null;
				request = new LinkRequest(207, 1, this);
				if (request != null) {
					request.silent=false;
					request.send();
				}
			}
			break;
		case 207:
			parseAccountGrid(response);
			break;
		case 101:
			handleLoginResponse(response);
			break;
		case 395:
			String answer = response.responseData
			.getString("AnswerNo");
			if(!AppUtil.isEmpty(answer))
			{
				dynPwdAnswer = answer;
			}			
			// The dialog is shown even when AnswerNo is empty. A non-empty answer is kept for
			// doDealAfterGetData to place in the edit box.
			startDialog(0, "", "动态口令已发送,请短信接收验证码!", 2);
			break;
		case 44800:
			storePid(response);
			break;
		case 209:
			showErrorMessage(response.errorMessage,0);			
			// Shows the reply's message and resets the step, so the next createReq starts from the
			// list requests.
			loginStep = 0;
			break;
			
		default:
			break;
		}
		dealAfterGetData(response);
		// An initData failure is only logged, and repaint still runs.
		try{
			initData();
		}catch(Exception e)
		{
			Logger.logError("","initData Error");
			Logger.log("error", Logger.getStackTrace(e));
		}
        repaint();
	}
	// 存入pid
	public boolean storePid(LinkRequest response) throws Exception {
		record.pid = response.responseData
		.getString("pid");
		// 保存配置
		record.saveConfig();
		Logger.log("pid", "getLogin44800:" + record.pid);

		return true;
	}

	// 选择动态口令类型
	public void setupDynPwdTypeSpinner() {
		// Index 0 is "验证码" and index 1 is "动态口令". Called only for brokers 2700 and 2702, after
		// onInit has created dynTypeSpinner.
		dynPwdTypeNames = new ArrayList<String>();
		dynPwdTypeNames.add("验证码");
		dynPwdTypeNames.add("动态口令");
		ArrayAdapter accountTypeAdapter = new ArrayAdapter(AppConfig.activity, AppUtil
				.getLayoutId(AppConfig.activity, "tzt_simple_spinner_item"), dynPwdTypeNames);
		accountTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dynTypeSpinner.setAdapter(accountTypeAdapter);
		dynTypeSpinner.setSelection(0);

		// 设置事件监听
		dynTypeSpinner.setOnItemSelectedListener(new ModeSelectListener(this));
	}
	
	/**
	 * Rebuilds every view of the form from scratch, and createReq calls it when headerText is
	 * still null. Rows go either into a private ScrollView or straight into this page, in the same
	 * order on both paths, with broker and tradeMode deciding which rows exist and which start
	 * hidden.
	 */
	@Override
	public void onInit() {

		// 清空控件;
		removeAllViews();
		// 左对齐
		setGravity(Gravity.LEFT);
		
		// A host that is not a MyScrollView gets a private ScrollView. Its height is the screen
		// height minus the title bar when pageInfo.fillScreen is set, and the body height
		// otherwise.
		if (!(m_pView instanceof MyScrollView)) {
			bHaveScoll = false;
			mScrollView = new ScrollView(getContext());
			int inienHeight = (pageInfo.fillScreen == true)
											?record.screenHeight - AppConfig.getTitleBarHeight()
											:GetBodyHeight();
			mScrollView
					.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, inienHeight));

			mScrollLayout = new LinearLayout(getContext());
			mScrollLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			mScrollLayout.setOrientation(LinearLayout.VERTICAL);

			mScrollView.setVerticalFadingEdgeEnabled(false);
			mScrollView.setVerticalScrollBarEnabled(true);
			mScrollView.addView(mScrollLayout);
		} else {
			mScrollView = null;
			mScrollLayout = null;
			bHaveScoll = true;
		}
		headerText = newTopTextView("请输入交易账户和密码");
		headerText.setTextColor(Color.YELLOW); 
		if(AppConfig.config.tradeMode==2){
			headerText.setVisibility(View.GONE);
		}
		// Tabs come from the jytabtype preference. With n '|' characters, n+1 tabs are made: tab 0
		// is built in, and tab i takes the (i-1)th '|'-separated piece, split on ',' into label
		// and prefix. Example: one '|' gives two tabs.
		if((AppConfig.config.brokerId == 1500 || AppConfig.config.brokerId == 1501 || AppConfig.config.brokerId == 1502)){
			tabLayout = newMultyLinearLayout(0,
					LinearLayout.HORIZONTAL);
			String jyTabType=AppConfig.getPreferences().getValue(
					"jytabtype", 0);
			int length=LinkRequest.countChar(jyTabType, '|');
			tabTexts = new TextView[length+1];
			String[] tabTextStringList=AppUtil.split(jyTabType, '|');
			for (int index = 0; index < (length+1); index++) {
				if (index!=0) {
					String[] temp=tabTextStringList[index-1].split(",");
					tabTexts[index] = newTextView(temp[0], 0,
							record.textSize, -2, 8);
					tabTexts[index].setTag(temp);
					
				}else
				{
					tabTexts[index] = newTextView("普通交易",
							0, record.textSize, -2, 8);
					tabTexts[0].setTag(new String[]{"普通交易","all"});
				}
				tabTexts[index].setId(index);
				tabTexts[index].setOnClickListener(tabClickListener);
				tabTexts[index].setBackgroundColor(AppUtil.backgroundColor);
				tabTexts[index].setTextColor(AppUtil.normalColor);
				tabLayout.addView(tabTexts[index]);
			}
			// The selected tab has its colours swapped so it stands out.
			tabTexts[tabIndex].setBackgroundColor(AppUtil.normalColor);
			tabTexts[tabIndex].setTextColor(AppUtil.backgroundColor);
		}
		if (!AppConfig.config.hasTitleBar) {
			PopTitleSplitLayout = this.newPopTitleSplit();
		}

		// 创建营业部选择布局
		createBranchSpinners();// 营业部，账号类型列表
		// 账户行
		accountLayout = newLinearLayout( (AppConfig.config.tradeMode==2)?0:AppUtil
				.getDrawableId(getContext(), "tzt_tablegroupcellheader"), LinearLayout.VERTICAL);

		accountText = newTextView("点击选择账号", -1,
				record.textSize, -1, 8);
		accountText.setBackgroundDrawable(AppUtil.inputBackground);
		// Brokers 1500 to 1502 choose the default from the selected tab, with rzrq tabs using
		// rzrqAccount.
		if((AppConfig.config.brokerId == 1500||AppConfig.config.brokerId == 1501||AppConfig.config.brokerId == 1502))
		{
			String tempGoTo = defaultAccount;
			String [] temp=(String[]) tabTexts[tabIndex].getTag();
			if (temp[1].startsWith("rzrq")){
				tempGoTo = rzrqAccount;
			}
			if(AppUtil.isEmpty(tempGoTo) && !AppUtil.isEmpty(tempGoTo) && !AppConfig.isLoginCheckDone)
			{
				accountText.setText(tempGoTo);
			}else{
				accountText.setHint("点击选择账号");
			}
		}else if((AppConfig.config.brokerId == 2200||AppConfig.config.brokerId == 2201) && pageInfo.pageType == 4020){
			String tempGoTo = rzrqAccount;
			if(accountList!=null&&accountList.size()>0 && AppUtil.isEmpty(tempGoTo))
			{
				tempGoTo = accountList.get(0).account;
			}
			if(AppUtil.isEmpty(tempGoTo))
			{
				accountText.setHint("点击选择账号");
			}else{
				accountText.setText(tempGoTo);
			}
			
		}else{
			if(AppUtil.isEmpty(defaultAccount))
			{
				accountText.setHint("点击选择账号");
			}else
			{
				accountText.setText(defaultAccount);
			}
		}
		// 设置事件监听
		accountText.setOnClickListener(accountClickListener);
		accountText.setTextColor(Color.BLACK);
		accountText.setHighlightColor(AppUtil.highlightColor);
		accountText.setGravity(Gravity.CENTER_VERTICAL);

		accountEdit = newEditText("请输入交易账号", -1,
				-2);
		SetDefalutKeyMode(true, accountEdit);
		
		// The typed-account box is preset per page: 4020 uses rzrqAccount, 4691 uses
		// defaultStockAccount, and any other page uses defaultAccount. An empty value leaves only
		// the hint.
		if(pageInfo.pageType == 4020)
		{
			if(AppUtil.isEmpty(rzrqAccount))
			{
				accountEdit.setHint("请输入交易账号");
			}else{
				accountEdit.setText(rzrqAccount);
			}
		}else if(pageInfo.pageType == 4691){
			if(AppUtil.isEmpty(defaultStockAccount))
			{
				accountEdit.setHint("请输入交易账号");
			}else{
				accountEdit.setText(defaultStockAccount);
			}	
		}else{
			if(AppUtil.isEmpty(defaultAccount))
			{
				accountEdit.setHint("请输入交易账号");
			}else{
				accountEdit.setText(defaultAccount);
			}
		}
		// tradeMode 2 types the account into accountEdit. Other modes show accountText, whose
		// click listener opens the account picker.
		if (AppConfig.config.tradeMode == 2) {
			accountLayout.addView(accountEdit);
		} else {
			accountLayout.addView(accountText);
		}
		// 交易密码行
		passwordLayout = newLinearLayout( (AppConfig.config.tradeMode==2)?0:AppUtil
				.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);

		passwordEdit = newEditText("请输入交易密码", -1, -2);
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		if(AppConfig.config.brokerId == 2700 || AppConfig.config.brokerId == 2702)
		{
			SetTextChanged(passwordEdit);
		}
		SetDefalutKeyMode(true, passwordEdit);
		passwordLayout.addView(passwordEdit);
		
		// 通讯密码行(初始隐藏)
		commPwdLayout = newLinearLayout( (AppConfig.config.tradeMode==2)?0:AppUtil
				.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);

		commPwdEdit = newEditText("请输入通讯密码", -1, -2);
		commPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		if(AppConfig.config.brokerId == 2700 || AppConfig.config.brokerId == 2702)
		{
			SetTextChanged(commPwdEdit);
		}
		SetDefalutKeyMode(true, commPwdEdit);
		commPwdLayout.addView(commPwdEdit);
		// Hidden until selectAccount finds an account that needs a communication password.
		commPwdLayout.setVisibility(View.GONE);

		checkLayout = newLinearLayout( AppUtil
				.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		dynPwdCheck = new CheckBox(checkLayout.getContext());
		// The id comes from hashCode only so the checkbox has some id.
		dynPwdCheck.setId(dynPwdCheck.hashCode());
		dynPwdCheck.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		dynPwdCheck.setChecked(m_bSelected);
		dynPwdCheck.setTextColor(Color.WHITE);
		dynPwdCheck.setText("  是否使用动态口令");
		dynPwdCheck
				.setOnCheckedChangeListener(new VisibilityCheckListener(this));
		checkLayout.addView(dynPwdCheck);

		m_btnConfimBackLayout = newLinearLayout((AppConfig.config.tradeMode==2)?0:AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellfooter"),
						(AppConfig.config.tradeMode==2)?0:2);
		// Full width in tradeMode 2, and 80 dp wide otherwise.
		m_btnConfim = newButton(
				( AppConfig.config.brokerId == 2700 || AppConfig.config.brokerId == 2702) ? "立即登录" : "登录",
				(AppConfig.config.tradeMode==2)?-1:record.scaleDp(80), 0);
		m_btnConfim.setOnClickListener(loginClickListener);
		if(AppConfig.config.tradeMode == 2){
			if(AppConfig.config.brokerId == 2700 || AppConfig.config.brokerId == 2702)
			{
				m_btnConfim.setBackgroundResource(AppUtil.getDrawableId(getContext(),
				"tzt_hxsctradeloginbtnbg"));
			}
			if(AppConfig.config.brokerId == 1501)
			{
				m_btnConfim.setTextColor(AppUtil.normalColor);
			}
		}

		m_btnBack = newButton((AppConfig.config.hasTitleBar) ? "返回" : "关闭",
				record.scaleDp(80), record.scaleDp(40));
		m_btnBack.setOnClickListener(backClickListener);
		m_btnBack.setVisibility(((AppConfig.config.tradeMode==2)?View.GONE:View.VISIBLE));
		m_btnConfimBackLayout.addView(m_btnConfim);
		m_btnConfimBackLayout.addView(m_btnBack);

		// Add and delete buttons are hidden in tradeMode 2, where accounts are typed instead of
		// picked.
		accountButtonLayout = newLinearLayout(-1, 2);
		
		addAccountButton = newButton("添加账号", GetBodyWidth()/4, -2);
		addAccountButton.setPadding(record.scaleDp(2), record.scaleDp(2), record
				.scaleDp(2), record.scaleDp(2));
		addAccountButton.setOnClickListener(addAccountClickListener);
		addAccountButton.setVisibility(AppConfig.config.tradeMode==2?View.GONE:View.VISIBLE);
		
		deleteAccountButton = newButton("删除账号", GetBodyWidth()/4, -2);
		LinearLayout.LayoutParams charParam = (LinearLayout.LayoutParams)deleteAccountButton.getLayoutParams();
		charParam.setMargins(record.scaleDp(10), 0, 0, 0);
		deleteAccountButton.setPadding(record.scaleDp(2), record.scaleDp(2), record
				.scaleDp(2), record.scaleDp(2));
		deleteAccountButton.setOnClickListener(deleteAccountClickListener);
		deleteAccountButton.setVisibility(AppConfig.config.tradeMode==2?View.GONE:View.VISIBLE);
		
		accountButtonLayout.addView(addAccountButton);
		accountButtonLayout.addView(deleteAccountButton);
		
		simulateLayout = newLinearLayout(-1, 2);
		simulateButton = newButton("模拟交易", record.scaleDp(200), 0);
		simulateButton.setOnClickListener(simulateClickListener);
		simulateLayout.addView(simulateButton);
		

		noticeText = newDetailTextView(
				"1.若尚未开通手机委托，暂无法使用此功能，请至开户营业部开通手机委托方式;\r\n2.若忘记交易密码 请至开户营业部办理交易密码重置业务;");
		noticeText.setSingleLine(false);
		noticeText.setLines(5);
		noticeText.setVisibility((AppConfig.config.tradeMode==2)?View.GONE:View.VISIBLE);
		// Brokers other than 2700 and 2702 get a plain hidden dynamic-password edit. 2700 and 2702
		// instead get a type spinner, an edit with an SMS request button, a quote button and a
		// divider image.
		if (AppConfig.config.brokerId != 2700 && AppConfig.config.brokerId != 2702) {
			dynPwdLayout = newLinearLayout(
					AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"),
					LinearLayout.HORIZONTAL);

			dynPwdEdit = newEditText("请输入动态口令", -1, -2);
			dynPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			dynPwdLayout.addView(dynPwdEdit);
			dynPwdLayout.setVisibility(View.GONE);
		}else if(AppConfig.config.brokerId == 2700 || AppConfig.config.brokerId == 2702)
		{
			
			dynTypeLayout = newLinearLayout(0,
					LinearLayout.HORIZONTAL);
			dynTypeLayout.setLayoutParams(new LinearLayout.LayoutParams(
					(GetBodyWidth() * 2) / 3, -2));
			dynTypeSpinner = newSpinner("");
			dynTypeSpinner.setBackgroundResource(AppUtil.getDrawableId(getContext(),
					"tzt_hxsctradeloginaccounttypebg"));
			setupDynPwdTypeSpinner();
			dynTypeLayout.addView(dynTypeSpinner);
			
			dynPwdLayout = newMultyLinearLayout(-1, LinearLayout.HORIZONTAL);
			dynPwdEdit = newEditText("请输入动态口令", (GetBodyWidth()/2 - record.scaleDp(20)), -2);
			dynPwdLayout.addView(dynPwdEdit);

			getDynPwdButton = newButton("短信获取动态口令", (GetBodyWidth()/2 - record.scaleDp(20)), 0);
			getDynPwdButton.setBackgroundResource(AppUtil.getDrawableId(getContext(), "tzt_hxsctradeloginbtnbg"));
			getDynPwdButton.setSingleLine(true);
			getDynPwdButton.setOnClickListener(new LoginClickListener(this));
			dynPwdLayout.addView(getDynPwdButton);
			
			//行情按钮布局
			quoteLayout = newLinearLayout(
					0,
					2);

			quoteButton = newButton("独立行情", (AppConfig.config.tradeMode==2)?-1:record.scaleDp(80), 0);
			quoteButton.setBackgroundResource(AppUtil.getDrawableId(getContext(),
					"tzt_hxsctradeloginbtnbg"));
			
			quoteButton.setId(quoteButton.hashCode());
			//设置事件监听
			quoteButton.setOnClickListener(quoteClickListener);
			quoteLayout.addView(quoteButton);
			
			lineImage = new ImageView(getContext());
			LinearLayout.LayoutParams lp;
			lp = new LinearLayout.LayoutParams(GetBodyWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
			lineImage.setLayoutParams(lp);
			lineImage.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_lineimage"));
		}
		
		verifyCodeLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				GetBodyWidth(), -2);
		lp1.setMargins(0, m_nBorderPadding, 0, m_nBorderPadding*2);
		verifyCodeLayout.setLayoutParams(lp1);
		verifyCodeLayout.setPadding(record.scaleDp(20), 0, record.scaleDp(20), 0);
		verifyCodeLayout.setOrientation(LinearLayout.HORIZONTAL);
		verifyCodeLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		verifyCodeEdit = newEditText("请输入验证码", (GetBodyWidth() - record.scaleDp(20)) * 3 / 4, -2);
        verifyCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        verifyCodeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });

		// nextInt(10000) is already in 0 to 9999, and values under 1000 gain 1000, so the code
		// always has four digits within the edit's 4-character limit. Example: 37 becomes 1037.
		int randomValue = Math.abs((new Random()).nextInt(10000));
		if (randomValue < 1000)
			randomValue += 1000;
		verifyCode = "" + randomValue;
		verifyCodeText = newTextView(verifyCode,
				-1, record.textSize, -2, 0);
		verifyCodeText.setTextSize(record.textSize);
		verifyCodeText.setGravity(Gravity.CENTER);
		verifyCodeText.setTextColor(AppUtil.normalColor);
		verifyCodeText.setBackgroundResource(AppUtil.getDrawableId(
				getContext(), "tzt_yym_bg"));
		verifyCodeLayout.addView(verifyCodeEdit);
		verifyCodeLayout.addView(verifyCodeText);
		
		// “记住账号”
		rememberLayout = newLinearLayout(-1, 2);
		rememberLayout.setOrientation(LinearLayout.HORIZONTAL);
		rememberLayout.setGravity(Gravity.LEFT |Gravity.CENTER_VERTICAL);
		
		rememberText = newTextView("记住账号", -1,
				0, -2, 0);
		LinearLayout.LayoutParams rememberParams;
		rememberParams = new LinearLayout.LayoutParams((GetBodyWidth() / 10)*6,-2);
		rememberText.setLayoutParams(rememberParams);
		rememberText.setTextSize(record.textSize);
		
		rememberToggle = new ImageView(getContext());
		rememberParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		rememberParams.weight = 1.0f;
		rememberParams.setMargins(this.m_nBorderPadding*4, 0, 0, 0);
		rememberToggle.setLayoutParams(rememberParams);
		// The toggle image starts in the state of rememberFlag as set by the constructor.
		if (!rememberFlag)
			rememberToggle.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_toggle_off"));
		else
			rememberToggle.setImageResource(AppUtil.getDrawableId(getContext(), "tzt_toggle_on"));
		rememberToggle.setOnClickListener(rememberClickListener);
		rememberLayout.addView(rememberText);
		rememberLayout.addView(rememberToggle);
		//间隔
		spacerLayout = new LinearLayout(getContext());
		spacerLayout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(),record.scaleDp(50)));
		
		if (!AppConfig.config.hasTitleBar) {
			ProgressLayout = newLinearLayout(-1, 0);
			ProgressBar progressbar = new ProgressBar(this.getContext());
			progressbar.setMinimumWidth(record.getViewGroup(m_pView).progressSize);
			progressbar.setMinimumHeight(record.getViewGroup(m_pView).progressSize);
			
			ProgressLayout.addView(progressbar);
		}
				
		if(AppConfig.config.tradeMode==1 && AppConfig.config.brokerId == 1502)
		{
			m_btnConfim.setTextColor(AppUtil.backgroundColor);
			m_btnBack.setTextColor(AppUtil.backgroundColor);
			addAccountButton.setTextColor(AppUtil.backgroundColor);
			deleteAccountButton.setTextColor(AppUtil.backgroundColor);
		}
		// Row order is header, optional split, account type and branch (tradeMode 2 only),
		// account, password, the broker-specific dynamic-password rows, communication password,
		// checkbox, buttons, then notice or quote, divider and remember rows.
		if (mScrollLayout != null && !bHaveScoll) {
			mScrollLayout.addView(headerText);
			if (PopTitleSplitLayout != null) {
				mScrollLayout.addView(PopTitleSplitLayout);
			}
			if (AppConfig.config.tradeMode == 2) {
				mScrollLayout.addView(accountTypeLayout);
				if(AppConfig.config.brokerId != 2700 &&AppConfig.config.brokerId != 2702){
					mScrollLayout.addView(branchLayout);
				}
			}
			mScrollLayout.addView(accountLayout);
			mScrollLayout.addView(passwordLayout);
			if((AppConfig.config.brokerId == 2700 || AppConfig.config.brokerId == 2702)){
				mScrollLayout.addView(dynTypeLayout);
				mScrollLayout.addView(verifyCodeLayout);
				mScrollLayout.addView(dynPwdLayout);
				dynPwdLayout.setVisibility(View.GONE);
			}
			mScrollLayout.addView(commPwdLayout);
			mScrollLayout.addView(checkLayout);
			checkLayout.setVisibility(View.GONE);
			if(AppConfig.config.brokerId != 2700 &&AppConfig.config.brokerId != 2702){
				mScrollLayout.addView(dynPwdLayout);
				dynPwdLayout.setVisibility(View.GONE);
				// When record.indexO is 1, the checkbox and dynamic-password row are shown at
				// once.
				if (record.indexO == 1) {
					// 显示是否需要动态口令
					checkLayout.setVisibility(View.VISIBLE);
					dynPwdLayout.setVisibility(View.VISIBLE);
				}
			}
			mScrollLayout.addView(m_btnConfimBackLayout);
			if(AppConfig.config.brokerId != 2700 &&AppConfig.config.brokerId != 2702){
				mScrollLayout.addView(accountButtonLayout);
				// The simulate button appears for brokers 1000 and 1001. In the direct-add branch
				// a title bar is also required.
				if(AppConfig.config.brokerId == 1000 || AppConfig.config.brokerId == 1001)
				{
					mScrollLayout.addView(simulateLayout);
				}
				mScrollLayout.addView(noticeText);
			}
			else{
				//判断是否独立行情登录
				if (!AppConfig.isLoginCheckDone||AppConfig.config.brokerId == 2702) {
					mScrollLayout.addView(quoteLayout);
				}
				mScrollLayout.addView(lineImage);				
				mScrollLayout.addView(this.rememberLayout);
				mScrollLayout.addView(spacerLayout);
			}
			
			if (ProgressLayout != null) {
				mScrollLayout.addView(ProgressLayout);
			}
			addView(mScrollView);
		} else {
			addView(headerText);
			
			if (PopTitleSplitLayout != null) {
				addView(PopTitleSplitLayout);
			}
			if (AppConfig.config.tradeMode == 2) {
				addView(accountTypeLayout);
				if(AppConfig.config.brokerId != 2700 &&AppConfig.config.brokerId != 2702){
					addView(branchLayout);
				}
			}
			addView(accountLayout);
			addView(passwordLayout);
			if((AppConfig.config.brokerId == 2700 || AppConfig.config.brokerId == 2702)){
				addView(dynTypeLayout);
				addView(verifyCodeLayout);
				addView(dynPwdLayout);
				dynPwdLayout.setVisibility(View.GONE);
			}
			addView(commPwdLayout);
			addView(checkLayout);
			checkLayout.setVisibility(View.GONE);
			if(AppConfig.config.brokerId != 2700 &&AppConfig.config.brokerId != 2702){
				addView(dynPwdLayout);
				dynPwdLayout.setVisibility(View.GONE);
				if (record.indexO == 1) {
					// 显示是否需要动态口令
					checkLayout.setVisibility(View.VISIBLE);
					dynPwdLayout.setVisibility(View.VISIBLE);
				}
			}
			addView(m_btnConfimBackLayout);
			if(AppConfig.config.brokerId != 2700 &&AppConfig.config.brokerId != 2702){
				addView(accountButtonLayout);
				if(AppConfig.config.hasTitleBar && (AppConfig.config.brokerId == 1000 || AppConfig.config.brokerId == 1001))
				{
					addView(simulateLayout);
				}
				addView(noticeText);
			}
			else{
				//判断是否独立行情登录
				if (!AppConfig.isLoginCheckDone||AppConfig.config.brokerId == 2702) {
					addView(quoteLayout);
				}
				
				addView(lineImage);
				addView(this.rememberLayout);
				addView(spacerLayout);
			}
			
			if (ProgressLayout != null) {
				addView(ProgressLayout);
			}		
		}
		// The progress row is built hidden and shown later only by code outside this method.
		if(ProgressLayout != null) ProgressLayout.setVisibility(View.GONE);
		//强制弹出软键盘
		if((AppConfig.config.brokerId == 2700 || AppConfig.config.brokerId == 2702))
		{
			if(accountEdit!=null)
			{
				if (accountEdit!=null) {
					accountEdit.setFocusableInTouchMode(true);     
					accountEdit.requestFocus();            
					InputMethodManager inputManager =             
					   (InputMethodManager)accountEdit.getContext().      
    					getSystemService(Context.INPUT_METHOD_SERVICE);            
					inputManager.toggleSoftInput(0,     
							            InputMethodManager.SHOW_FORCED);              
				}
				
			}
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode) {
		boolean isKeyDown = true;
		switch (keyCode) {
		default:
		}	
		return isKeyDown;
	}

	@Override
	public boolean onKeyUp(int keyCode) {
		boolean isKeyUp = true;
		switch (keyCode) {
		// Back goes through this page's BackPage, which reads its parameters first. True is
		// returned for every key.
		case KeyEvent.KEYCODE_BACK:
			BackPage();
			isKeyUp = true;
			break;
		default:
		}
		return isKeyUp;
	}
	
	public boolean parseBranchGrid(LinkRequest response) throws Exception {
		String tempString = response.responseData
		.getString("Grid");
		if (tempString != null) {
			// The row count is the number of carriage returns (char 13) in the grid.
			int size = LinkRequest.countChar(tempString, 13);
			pageGrid = LinkRequest.splitRecords(tempString, size);
			// A saved area index beyond the new grid is reset to the first row.
			if(m_nSelectIndex3>=pageGrid.length)
				m_nSelectIndex3 = 0;
		}
		return true;
	}
	
	public boolean parseAccountGrid(LinkRequest response) throws Exception {
		int typeindex = response.responseData
		.getInt("needdynpwdindex", -1);
		// needdynpwdindex defaults to -1 when the reply lacks it.
		record.dynPwdIndex=typeindex;
		String tempString = response.responseData
		.getString("Grid");
		// With no Grid, the shared account list is cleared and accountSession set to null.
		if (tempString == null) {
			AppConfig.pendingOrders.removeAllElements();
			AppConfig.accountSession = null;
		} else {
			// A trailing CRLF is added to non-empty text without one, so parseLines also sees the
			// last line.
			if(tempString.length()>0&&!tempString.endsWith("\r\n"))
				tempString+="\r\n";
			AppConfig.pendingOrders = response.parseLines(tempString);
		}
		return true;
	}
	
	/**
	 * Parses a 104 login reply into the alt* arrays and bundleB, in the same way parseFundData
	 * fills the non-alt fields. Only rows whose yybCode equals the first currency code are kept in
	 * the packed bank arrays. It also builds hkStockCache from usercode, always returns true, and
	 * does nothing when errorNo is negative.
	 */
	public boolean parseBankAndAccounts(LinkRequest response) throws Exception {
		Vector<AccountInfo> banksList = new Vector<AccountInfo>();// 支持的银行列表
		if (response.errorNo >= 0) {
			String tempString = response.responseData
			.getString("Title");

			String st1 = response.responseData
			.getString("BankMoney");
			if (st1 != null) {
				banksList = response.parseRecords(st1);
				record.altMoneyTypeNames = new String[banksList.size()];
				record.altMoneyTypes = new String[banksList.size()];
				for (int i = 0; i < banksList.size(); i++) {
					AccountInfo pendingRequest = banksList
					.elementAt(i);
					record.altMoneyTypeNames[i] =
						pendingRequest.accountType;
					record.altMoneyTypes[i] =
						pendingRequest.account;
				}
				if (record.altMoneyTypes.length == 1) {
					if (record.altMoneyTypes[0].equals("")) {
						record.singleBank = true;
					} else {
						record.singleBank = false;
					}
				} else {
					record.singleBank = false;
				}

			} else {
				record.altMoneyTypeNames = new String[]{"人民币"};
				record.altMoneyTypes = new String[]{"0"};
			}

			tempString = response.responseData
			.getString("AccountList");
			tempString = response.responseData
			.getString("MaxCount");
			
			record.bundleB = new KeyValueCache();
			tempString = response.responseData
			.getString("Grid");
			if (tempString != null) {
				String[][] accountrows = LinkRequest.splitRecords(
						tempString, response.parseLines(tempString).size());

				// 解析列表
				int total = 0;

				Vector<AccountInfo> accountList = response.parseLines(tempString);
				record.gridVector = accountList;
				record.accountNames = new String[accountList.size() - 1];
				record.accountCodes = new String[accountList.size() - 1];
				// total counts only data rows whose yybCode equals altMoneyTypes[0], while the
				// name and code arrays take every data row.
				for (int i = 1; i < accountList.size(); i++) {
					AccountInfo account = accountList
					.elementAt(i);
					if (account.yybCode.equals(record.altMoneyTypes[0])) {
						total++;
					}
					record.accountNames[i - 1] = account.accountType;
					record.accountCodes[i - 1] = account.account;
				}
				String[][] rows = LinkRequest.splitRecords(
						tempString, accountList.size());
				// 密码标识
				int passwordindex = response.responseData
				.getInt("passwordidentifyindex", -1);

				// 过滤股东代码
				record.altBankNames = new String[total];
				record.altBankIds = new String[total];
				record.altBankFlags = new String[total];
				int filled = 0;
				for (int i = 1; i < accountList.size(); i++) {
					AccountInfo account = accountList
					.elementAt(i);
					if (!account.yybCode
							.equals(record.altMoneyTypes[0]))
						continue;
					// These arrays are sized by total and filled in order, one packed slot per
					// matching row.
					record.altBankNames[filled] = accountList
							.elementAt(i).accountType;
					record.altBankIds[filled] = accountList
							.elementAt(i).account;

					// Unlike parseFundData, this has no default index (-1).
					record.altBankFlags[filled++] = ((passwordindex > -1) && (passwordindex < accountrows[i].length)) ? accountrows[i][passwordindex]
							: ((AppConfig.config.brokerId != 2301 && AppConfig.config.brokerId != 2300 && AppConfig.config.brokerId != 2302)
									&& !AppConfig.addressLoader.yybCode
									.equals("22016")) ? "235"
											: "1";
				}

				String[] row;
				// bundleB uses the same column layout and flag key as bundleA in parseFundData.
				for (int i = 1; i < rows.length; i++) {
					row = rows[i];
					if (row != null && row.length > 0) {
						record.bundleB.putValue(
								row[3], row[2]);
						record.bundleB.putAltValue(
								row[1], row[0]);
						record.bundleB.addToMultiList(row[3],
								row[1]);
						if ((passwordindex >= 0) && (passwordindex < row.length)) {
							if ((AppConfig.config.brokerId == 2301
									|| AppConfig.config.brokerId == 2300 || AppConfig.config.brokerId == 2302)
									&& row[passwordindex].equals("1")) {
								row[passwordindex] = "235";
							}
							record.bundleB
							.putFlag(
									(new StringBuilder())
									.append(row[3])
									.append(row[1])
									.toString(),
									row[passwordindex]);
						} else {
							record.bundleB
							.putFlag(
									(new StringBuilder())
									.append(row[3])
									.append(row[1])
									.toString(), "235");
						}
					}
				}
				// With no matching rows, one flag "235" replaces the empty array.
				if (total == 0) {
					record.altBankFlags = new String[]{"235"};
				}
				boolean needSaveAmount = true;
				// For any broker except 2700, an addressLoader that already holds an account keeps
				// its reservedInfo and userName, and DeviceType and Amount are not copied.
				if((AppConfig.config.brokerId != 2700 || AppConfig.config.brokerId == 2702)
						&& AppConfig.addressLoader!=null&&!AppUtil.isEmpty(AppConfig.addressLoader.account))
				{
					needSaveAmount = false;
				}
				String temp = response.responseData
				.getString("DeviceType");
				if(needSaveAmount && !AppUtil.isEmpty(temp))
				{
					AppConfig.addressLoader.reservedInfo = temp;
				}
				temp = response.responseData
				.getString("Amount");
				if(needSaveAmount)
				{
					if(!AppUtil.isEmpty(temp))
					{
						AppConfig.addressLoader.userName = temp;
					}
					if(AppUtil.isEmpty(AppConfig.addressLoader.userName))
					{
						AppConfig.addressLoader.userName =AppConfig.addressLoader.account;
					}
				}
				
				temp = "";
				if (AppConfig.bProtocol2013) {
					temp = response.responseData.getString("usercode");
				} else {
					temp = response.responseData.getStringOrDefault("usercode", "");
				}
				// A non-empty usercode replaces hkStockCache with a zjaccount entry whose account
				// and user code are that value and whose branch is addressLoader's.
				if(!AppUtil.isEmpty(temp))
				{
					AppConfig.hkStockCache =  new AccountInfo();
					AppConfig.hkStockCache.account = temp;
					AppConfig.hkStockCache.userCode = temp;
					AppConfig.hkStockCache.accountType = "zjaccount";
					AppConfig.hkStockCache.yybCode = AppConfig.addressLoader.yybCode;
				}
			}

		}
		return true;
	}
	
	public boolean parseAccountTypes(LinkRequest response) throws Exception {
		String tempString = response.responseData
		.getString("accounttype");
		// The Grid is read only when accounttype is present. Rows are counted by carriage returns,
		// as in parseBranchGrid.
		if(tempString!=null){
			int size = LinkRequest.countChar(tempString, 13);
			accountTypeRows = LinkRequest.splitRecords(tempString, size);
			tempString = response.responseData
			.getString("Grid");
			if(tempString!=null){
				size = LinkRequest.countChar(tempString, 13);
				branchRows = LinkRequest.splitRecords(tempString, size);
				tempString = response.responseData
				.getString("ComPassword");
			}}
		return true;
	}
	
	// 填充营业部列表
	public void fillBranchList() {
		// Rebuilt on each call, with the placeholder first so names stay one position ahead of
		// codes.
		branchNames = new ArrayList<String>();
		branchCodes = new ArrayList<String>();
		branchNames.add("选择营业部列表");
		if (branchRows != null) {
			for (int i = 0; i < branchRows.length; i++) {
				if (AppConfig.config.brokerId != 2700
						&& AppConfig.config.brokerId != 2702) {
					branchNames.add(branchRows[i][1]);
					branchCodes.add(branchRows[i][0]);
				} else {
					// For 2700/2702, the normal pages show only branches without the
					// margin-trading marker, and the credit page only branches with it. branchIndex
					// ends at the last matching branch.
					if (!AppConfig.tradeLoggedIn
							&& (pageInfo.pageType == 2050||pageInfo.pageType == 10090)) {
						if (branchRows[i][1].toLowerCase().indexOf("融资融券") < 0) {
							branchNames.add(branchRows[i][1]);
							branchCodes.add(branchRows[i][0]);
						}
					} else if (!AppConfig.rzrqLoggedIn
							&& (pageInfo.pageType == 4020)) {
						if (branchRows[i][1].toLowerCase().indexOf("融资融券") >= 0){
							branchNames.add(branchRows[i][1]);
							branchCodes.add(branchRows[i][0]);
							branchIndex = branchCodes.size()-1;
						}
					}
				}
			}
		}
		ArrayAdapter branchAdapter = new ArrayAdapter(AppConfig.activity, AppUtil
				.getLayoutId(AppConfig.activity, "tzt_simple_spinner_item"), branchNames);
		branchAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		branchSpinner.setAdapter(branchAdapter);
		// With exactly one branch row, position 1, the first real entry, is selected
		// automatically.
		if (branchRows != null && branchRows.length == 1) {
			branchSpinner.setSelection(1);
		}

	}

	// 填充账号类型列表
	public void fillAccountTypeList() {
		accountTypeNames = new ArrayList<String>();
		accountTypeCodes = new ArrayList<String>();

		if (accountTypeRows != null) {
			for (int i = 0; i < accountTypeRows.length; i++) {
				// Page 4020 drops types whose code starts with "zjaccount", ignoring case. Other
				// pages drop only "rzrqzjaccount" types. Both lists stay aligned with no
				// placeholder.
				if (pageInfo.pageType == 4020) {
					if (!accountTypeRows[i][0].toLowerCase().startsWith(
							"zjaccount")) {
						accountTypeNames.add(accountTypeRows[i][1]);//账户类型描述
						accountTypeCodes.add(accountTypeRows[i][0]);//账户类型
					}
				} else {
					if (!accountTypeRows[i][0].toLowerCase().startsWith(
							"rzrqzjaccount")) {
						accountTypeNames.add(accountTypeRows[i][1]);//账户类型描述
						accountTypeCodes.add(accountTypeRows[i][0]);//账户类型
					}
				}
			}
		}
		ArrayAdapter accountTypeAdapter = new ArrayAdapter(AppConfig.activity, AppUtil
				.getLayoutId(AppConfig.activity, "tzt_simple_spinner_item"), accountTypeNames);
		accountTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		accountTypeSpinner.setAdapter(accountTypeAdapter);
		accountTypeSpinner.setSelection(0);
	}

	// 填充账号类型选择列表
	public void fillAccountTypeSpinner() {
		// Loads every account type. On page 4020 the last rzrq-prefixed type is selected. Example:
		// codes ZJACCOUNT then RZRQZJACCOUNT select position 1.
		if (accountTypeSpinner != null) {
			accountTypeNames = new ArrayList<String>();
			accountTypeCodes = new ArrayList<String>();
			int scrzrqIndex = -1;
			if (accountTypeRows != null) {
				for (int i = 0; i < accountTypeRows.length; i++) {
					accountTypeNames.add(accountTypeRows[i][1]);
					accountTypeCodes.add(accountTypeRows[i][0]);
					if (pageInfo.pageType == 4020 && accountTypeRows[i][0].toLowerCase().startsWith("rzrq")) {
						scrzrqIndex  =i;
					}
				}
			}
			ArrayAdapter accountTypeAdapter = new ArrayAdapter(AppConfig.activity, AppUtil
					.getLayoutId(AppConfig.activity, "tzt_simple_spinner_item"), accountTypeNames);
			accountTypeAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			accountTypeSpinner.setAdapter(accountTypeAdapter);
			accountTypeSpinner.setSelection(0);
			if (pageInfo.pageType == 4020 && accountTypeRows != null && accountTypeRows.length > 0
					&& scrzrqIndex != -1) {
				accountTypeSpinner.setSelection(scrzrqIndex);// 默认选中融资融券交易
			}
		}
	}

	/**
	 * Builds the parameters for action 104, and for 209 on non-zero tabs of brokers 1500 and 1501,
	 * from addressLoader. ComPassword is added after the dynamic-password fields.
	 */
	public byte[] buildTradeLoginParams(LinkRequest request) throws Exception {
		try {
			request.initParams();
			request.setValue("YybCode", AppConfig.addressLoader.yybCode);// 营业部编号
			request.setValue("account",
					AppConfig.addressLoader.account);// 账号
			request.setValue("accounttype", AppConfig.addressLoader.accountType);// 账号类型
			request.setValue("password",
					AppConfig.addressLoader.password);
			request.setValue("MaxCount", "100");
			
			request.setValue("Hardno", record.queryLocalValue());
			addLoginParams(request, AppConfig.addressLoader);
			request.setValue("ComPassword",
					AppConfig.addressLoader.comPassword);// 通信密码
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	// 判断账号列表
	public void selectMatchingAccount(String accountNo, Vector<AccountInfo> accountList) {

		// Takes the first account whose number is a prefix of accountNo. Example: "12345" matches
		// an account "123". With no match, m_nSelectIndex1 keeps its value.
		for (int i = 0; i < accountList.size(); i++) {
			AccountInfo temp = accountList
			.elementAt(i);
			if (accountNo.startsWith(temp.account)) {
				this.m_nSelectIndex1 = i;
				break;
			}
		}

	}
	
	/**
	 * Builds the parameters for page 17997 from pendingRequestD, also asking for the account list
	 * and setting ggqq. Hardno is read through AppConfig.getInstance() instead of record.
	 */
	public byte[] buildHkLoginParams(LinkRequest request) throws Exception {
		try {
			request.initParams();
			request.setValue("YybCode",
					AppConfig.pendingRequestD.yybCode);// 营业部编号
			request.setValue("account",
					AppConfig.pendingRequestD.account);// 账号
			request.setValue("accounttype",
					AppConfig.pendingRequestD.accountType);
			request.setValue("password",
					AppConfig.pendingRequestD.password);
			request.setValue("MaxCount", "100");
			request.setValue("ComPassword",
					AppConfig.pendingRequestD.comPassword);
			request
					.setValue("AccountList", "1");
			request.setValue("ggqq", "1");
			addLoginParams(request, AppConfig.pendingRequestD);			
			request.setValue("filename", "");
			request.setValue("CellIndex", "");
			request.setValue("StartPos", "");
			request.setValue("Hardno", AppConfig.getInstance().queryLocalValue());
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Builds the main login parameters from accountSession, with empty filename, CellIndex and
	 * StartPos values and the local Hardno.
	 */
	public byte[] buildMainLoginParams(LinkRequest request)
			throws Exception {
		try {
			request.initParams();
			request.setValue("YybCode", AppConfig.accountSession.yybCode);// 营业部编号
			request.setValue("account",
					AppConfig.accountSession.account);// 账号
			request.setValue("accounttype",
					AppConfig.accountSession.accountType);// 账号类型
			request.setValue("password",
					AppConfig.accountSession.password);
			request.setValue("MaxCount", "100");
			request.setValue("ComPassword",
					AppConfig.accountSession.comPassword);// 通信密码
			addLoginParams(request, AppConfig.accountSession);
			request.setValue("filename", "");
			request.setValue("CellIndex", "");
			request.setValue("StartPos", "");
			request.setValue("Hardno", AppConfig.getInstance().queryLocalValue());
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}
	
	/**
	 * Replaces the session holder with a new AccountInfo, so earlier fields are dropped. Account
	 * and password come from accountText and passwordEdit, with type ZJACCOUNT and branch "22656".
	 * The request is then sent non-silently at step 395, which createReq handles only on pages
	 * 2050, 10090 and 4020; on pages 2050 and 10090 the brokers 1500 to 1502 do not handle it.
	 */
	public void requestDynPwd() {
		if(pageInfo.pageType != 2050 && pageInfo.pageType != 10090){
			AppConfig.addressLoader = new AccountInfo();
			AppConfig.addressLoader.account = accountText.getText().toString();
			AppConfig.addressLoader.password = passwordEdit.getText().toString();
			AppConfig.addressLoader.accountType = "ZJACCOUNT";
			AppConfig.addressLoader.yybCode = "22656";
		}else{
			AppConfig.accountSession = new AccountInfo();
			AppConfig.accountSession.account = accountText.getText().toString();
			AppConfig.accountSession.password = passwordEdit.getText().toString();
			AppConfig.accountSession.accountType = "ZJACCOUNT";
			AppConfig.accountSession.yybCode = "22656";
		}
		loginStep = 395;
		createReq(false);
	}

	@Override
	public void setTitle() {
		// Without a title bar no title is set. Page 4020 gets the rzrq title, and every other page
		// the general trade title.
		if(AppConfig.config.hasTitleBar){
			if (pageInfo.pageType == 4020)
				pageInfo.title = "融资融券登录";
			else
				pageInfo.title = "交易登录";
			updateTitle();
		}
	}
}
