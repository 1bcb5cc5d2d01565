/*
 * Runs a login screen that takes a phone number and an SMS code. onInit inflates the form and
 * attaches click listeners to the code view and the login button. setData builds each outgoing
 * request by its LinkRequest.action, and getData handles the reply. A code request (44050 or
 * 44200, chosen by mobileTelMode) leaves a check key in serverCheckKey. onLoginClick compares the
 * typed code with that key and sends the matching check (44051 or 44201), whose reply copies
 * mobileCode and checkKey into AppConfig and then moves to the pending page or backs out. Login
 * state is shared through the inherited record and static AppConfig fields, chiefly
 * isLoginCheckDone.
 */
package com.zalravel.android.simple.layout.GjscStyleHq;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.MyScrollView;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.ViewGroupBase;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.layout.detail.FeatureFlags;
import com.zalravel.android.simple.layout.toolbar.ReportPage;
import com.zalravel.android.simple.tool.Logger;

public class LoginPhoneCodePage extends PageLayout {

	protected tztEditText phoneEdit;

	protected tztEditText codeEdit;

	protected TextView codeTextView;

	protected Button loginButton;

	protected LinearLayout loginLayout;

	protected LinearLayout phoneLayout;

	protected String phoneCache = "";

	protected Button sendCodeButton;

	protected TelephonyManager telephonyManager;

	protected String errorText = null;

	/**
	 * Read once in the constructor from PARAM_RESET_LOGIN.
	 */
	protected String resetLogin = null;

	/**
	 * 60000 ms. The constructor passes it to PhoneCodeTimer with a 1000 ms tick, so the countdown
	 * label shows whole seconds.
	 */
	protected int countdownMillis = 1 * 60 * 1000;

	/**
	 * When record already has a local cache, parseLoginResponse saves login info only while this
	 * is true. Without a cache it always saves.
	 */
	protected boolean refreshOnLogin = true;

	protected PhoneCodeTimer codeTimer;

	/**
	 * 验证码倒计时定时器
	 */
	class PhoneCodeTimer extends CountDownTimer {

		/**
		 * Keeps the tick interval so onTick can turn the remaining milliseconds into whole ticks.
		 */
		public PhoneCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.intervalMillis = countDownInterval;
		}

		private long intervalMillis;

		/**
		 * Set only by bindCodeButton. onTick and onFinish both dereference it, so it must be bound
		 * before the timer starts.
		 */
		private TextView codeButton;

		/**
		 * The millis argument is not stored; the countdown length always comes from the
		 * constructor.
		 */
		public void bindCodeButton(TextView textView, long millis) {
			codeButton = textView;
		}

		/**
		 * Re-enables the button and restores the text and color captured in onInit. It then picks
		 * the code view's background: tzt_yanzhengma_onbg only when the phone field holds exactly
		 * 11 characters and that drawable exists (getDrawableId above 0), otherwise
		 * tzt_yanzhengma_bg.
		 */
		@Override
		public void onFinish() {
			codeButton.setEnabled(true);
			codeButton.setText(codeButtonText);
			codeButton.setTextColor(codeButtonColor);
			String phone = phoneEdit.getText().toString().trim();
			String bgid = "";
			if (isNotEmpty(phone) && phone.length() == 11) {
				if (AppUtil.getDrawableId(getContext(),
						"tzt_yanzhengma_onbg") > 0) {
					bgid = "tzt_yanzhengma_onbg";
				} else {
					bgid = "tzt_yanzhengma_bg";
				}
			} else {
				bgid = "tzt_yanzhengma_bg";
			}
			codeTextView.setBackgroundResource(AppUtil.getDrawableId(
					getContext(), bgid));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			codeButton.setEnabled(false);
			// Integer division truncates: 45300 ms left with a 1000 ms interval gives 45, shown as
			// 重新发送(45秒).
			int time = (int) (millisUntilFinished / intervalMillis);
			codeButton.setText("重新发送(" + time + "秒)");
			// For brokerId 3600 the text color stays as it was during the countdown.
			if(AppConfig.config.brokerId != 3600){
				codeButton.setTextColor(AppUtil.countdownTextColor);
			}
		}

	}

	public LoginPhoneCodePage(Activity activity, View parentView, int paramInt,
			Rect2 rc) {
		super(activity, parentView, rc, paramInt, false);
		pageInfo.pageType = paramInt;
		// The constructor body runs after all field initializers, so these AppConfig values
		// replace the empty mobileCode and checkKey defaults declared near the end of the class.
		mobileCode = AppConfig.mobileCode;
		checkKey = AppConfig.checkKey;

		// brokerId 2700 sets mobileTelMode 1. That mode selects the 44200/44201 request pair, adds
		// mobile_tel, and lets the typed code itself become the check key.
		if (AppConfig.config.brokerId == 2700) {
			mobileTelMode = 1;
		}

		if (AppUtil.isEmpty(mobileCode) == true) {
			AppConfig.initPackage(getContext());
		}

		resetLogin = AppUtil.getParam("PARAM_RESET_LOGIN", true);
		// countdownMillis is already 60000 here because field initializers have run.
		codeTimer = new PhoneCodeTimer(countdownMillis, 1000);
	}

	/**
	 * Fetches the TelephonyManager on first use and maps the SIM operator string to 2, 3 or 1 for
	 * the listed codes; any other string returns 0. parseRequestResult matches this number against
	 * the first field of each channel record.
	 */
	private int getOperatorType() {
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) getContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
		}
		String simOperator = telephonyManager.getSimOperator();
		if (simOperator.equals("46000") || simOperator.equals("46002")
				|| simOperator.equals("46007")) {
			// 中国移动
			return 2;
		} else if (simOperator.equals("46001")) {
			// 中国联通
			return 3;
		} else if (simOperator.equals("46003")) {
			// 中国电信
			return 1;
		}
		return 0;
	}

	/**
	 * Sends action 206 only for a number AppUtil.isMobile accepts, storing it in mobileCode first.
	 * An invalid number gets a 941 dialog and no request. getData answers 206 by showing the
	 * returned errorMessage.
	 */
	final void requestSmsCode() {
		String phoneString = phoneEdit.getText().toString();
		boolean isPhoneredy = AppUtil
				.isMobile(phoneString);
		if (!isPhoneredy) {
			startDialog(941, "", "请先输入正确的手机号码！",
					3);
		} else if (isPhoneredy == true) {
			mobileCode = phoneString;
			LinkRequest j = new LinkRequest(206,
					0, this);
			if (j != null) {
				j.silent = false;
				j.finishRequest();
			}
		} else {
			createReqWithoutLink();
		}
	}

	/**
	 * 短信验证码登录
	 * 
	 * @param view
	 */
	public void onLoginClick(View view) {
		record.hideKeyboard();
		switch (AppConfig.config.brokerId) {
		// Acts only when AppConfig holds a pending error. It marks login done with a fixed
		// mobileCode, then either backs out on -80 or changes to the pending page. The second
		// argument tells ChangePage whether the current view is the home page.
		case 2103: {
			if (AppConfig.hasError()) {
				// 登录用户设置
				AppConfig.isLoginCheckDone = true;
				AppConfig.mobileCode = "13000000000";
				// 页面设置
				int pageType = AppConfig.takePendingError(0);
				if (pageType == -80) {
					BackPage();
				} else {
					AppConfig.resetLastError();
					ChangePage(pageType,
							(record.getViewGroup(m_pView).getPageParams(
									record.getViewGroup(m_pView).currentView).pageType == AppUtil.homePageId));
				}
			}
		}
			break;
		default: {
			String phoneString = phoneEdit.getText().toString();
			boolean isPhoneredy = AppUtil
					.isMobile(phoneString);
			// The number must pass isMobile and be exactly 11 characters before the code is
			// checked.
			if (isPhoneredy == true && phoneString.length() == 11) {
				if (codeEdit.getText().toString()
						.equals("")) {
					startDialog(941, "", "请输入验证码",
							2);
				} else if (codeEdit.getText()
						.toString().equals(serverCheckKey)
						&& AppUtil.isEmpty(serverCheckKey) == false
						|| mobileTelMode == 1
						&& !AppUtil.isEmpty(codeEdit
								.getText().toString())) {
					mobileCode = phoneString;
					if (mobileTelMode == 1) {
						checkKey = codeEdit.getText()
								.toString();
					} else {
						checkKey = serverCheckKey;
					}
					// Setting autoLogin before sending lets a later createReq on page 2001 skip
					// the form.
					record.autoLogin = true;
					LinkRequest j = null;
					if (mobileTelMode == 1)
						j = new LinkRequest(44201,
								2, this);
					else
						j = new LinkRequest(44051,
								2, this);
					if (j != null) {
						j.silent = false;
						j.finishRequest();
					}
				} else {
					startDialog(941, "", "验证码不正确",
							2);
				}
			} else {
				startDialog(941, "", "手机号码不正确",
						2);
			}
		}
		}
	}

	@Override
	public void BackPage() {
		AppUtil.getParam("PARAM_HTTPServer", true);
		// Under brokerId 1002, back on page 2001 asks the view group to confirm exit; back on
		// other page types does nothing.
		switch (AppConfig.config.brokerId) {
		case 1002: {
			switch (pageInfo.pageType) {
			case 2001: {
				ViewGroupBase piv = record.getViewGroup(m_pView);
				if (piv != null) {
					piv.confirmExit();
				}
			}
				break;
			}
		}
			break;
		default: {
			super.BackPage();
		}
			break;
		}
	}

	@Override
	public void SetReqErrorMsg(String s, int nModel, LinkRequest j) {
		// Action 20290 with cached activeSmsInfo is handled as data, not as an error. The cache is
		// split into records, passed to dealAfterGetData, and the method returns. An exception
		// there falls through to the normal error path below.
		if (j.action == 20290) {
			try {
				if (!AppUtil.isEmpty(record.activeSmsInfo)) {
					{
						if (m_bHaveSending) {
							sendData(false, true, 100);
						}
						// The appended line break gives every row a '\r'. For example,
						// "a|b\r\nc|d" becomes two rows, so recordCount is 2.
						String string = record.activeSmsInfo + "\r\n";
						// 分割记录行
						pageInfo.recordCount = LinkRequest
								.countChar(
										string,
										(byte) '\r');
						// 将接收到的数据进行分割，分割成多条记录的字符串数组
						pageInfo.records = LinkRequest.splitRecords(string, pageInfo.recordCount);
					}
					dealAfterGetData(j);
					return;
				}
			} catch (Exception e) {

			}
		}
		// Every other error is written to the AppConfig log before any dialog.
		AppConfig.appendLog("j.errorNo=" + j.errorNo + ";j.errorMsg="
				+ s + ";nModel=" + nModel + "\r\n");
		if (AppConfig.config.isPhone) {
			if (m_bHaveSending) {
				sendData(false, true, 100);
			}
			if (nModel != -1 && !AppUtil.isEmpty(s)) {
				// -203017 counts as a completed login. The pending page is shown, or BackPage runs
				// on -80; any exception is ignored.
				if (j.errorNo == -203017) {
					try {
						AppConfig.isLoginCheckDone = true;
						if (AppConfig.hasError()) {
							int pageType = AppConfig.takePendingError(0);
							if (pageType == -80) {
								BackPage();
							} else {
								AppConfig.resetLastError();
								ChangePage(
										pageType,
										(record.getViewGroup(m_pView)
												.getPageParams(record
														.getViewGroup(m_pView).currentView).pageType == AppUtil.homePageId));
							}
						}
					} catch (Exception e) {

					}
				} else {
					// A negative code gets dialog 930 when this page is the one shown or the
					// action is 2, otherwise 947. On result 23, DealDialogAction turns 930 into a
					// 41040 request and 947 into a switch to info page 2001.
					if (j.errorNo < 0) {
						if (record.getPageTypeOf(
								m_pView) == pageInfo.pageType
								|| j.action == 2) {
							startDialog(930, "",
									s, 1);
						} else {
							startDialog(947, "",
									s, 1);
						}
					} else {
						showErrorMessage(s, nModel);
					}
				}
			}
		} else {
			if (m_bHaveSending) {
				sendData(false, true, 100);
			}
			// Without the phone config only negative codes are reported. If no page is shown, this
			// page is also shown as a popup.
			if (j.errorNo < 0) {
				startDialog(930, "", s,
						1);
				if (!record.isPageShown()) {
					record.showPopup(pageInfo.pageType,
							null, null,
							record.getViewGroup(m_pView));
				}
			}
		}
	}

	@Override
	public void SetTextChanged(tztEditText text) {
		// The phone watcher is attached before the inherited text handling.
		text.addTextChangedListener(new PhoneTextWatcher(this, text));
		super.SetTextChanged(text);
	}

	@Override
	public void DealDialogAction(int nCommand, int nDlgRet, String strParam) {
		// Only a finished login or command 934 closes the dialog here; otherwise it stays open
		// while the branches below run.
		if (AppConfig.isLoginCheckDone || nCommand == 934) {
			record.closeDialog();
		}
		if (nDlgRet == 23) {
			switch (nCommand) {
			case 930: {
				// The 41040 request is created with a new ReportPage (page type 1523) as its owner
				// rather than this page, and it is sent silently.
				LinkRequest j = new LinkRequest(41040,
						0,
						new ReportPage(AppConfig.activity,
								m_pView, 1523, new Rect2()));
				if (j != null) {
					j.silent = true;
					j.finishRequest();
				}
			}
				break;
			case 934:
			case 935: {
				// Falls back to the stored tztupdateurl preference when handleServerAddress got no
				// UpdateAddr. After opening the URL, 934 exits the app and 935 carries on.
				if (AppUtil.isEmpty(record.primaryText)) {
					record.primaryText = AppConfig
							.getPreferences().getValue(
									"tztupdateurl", 1);
				}
				record.openUrl(AppConfig.activity, record.primaryText, false, record.getViewGroup(m_pView));
				if (nCommand == 934) {
					record.exitApp(record.getViewGroup(m_pView));
				}
			}
				break;
			case 941:
				break;
			case 947: {
				// Turning autoLogin off makes createReq on page 2001 show the form instead of
				// skipping it.
				record.autoLogin = false;
				ChangeInfoPage(2001, "", false);
			}
				break;
			default:
				// Any other command starts the message service. Navigation happens only after
				// login is done: page group 1003 switches to the home page, and non-phone configs
				// change to the pending page or 0.
				startMsgService();
				switch(AppConfig.config.brokerId){
				case 1003:{
					if(AppConfig.isLoginCheckDone){
						// Assumes the view group for this broker is a PadViewGroup; the cast
						// throws otherwise.
						PadViewGroup pivg = (PadViewGroup) record.getViewGroup(m_pView);
						pivg.switchPage(AppUtil.homePageId, false);
					}
				}break;
				default:{
					if (AppConfig.isLoginCheckDone
							&& !AppConfig.config.isPhone) {
						ChangePage(AppConfig.getErrorOrZero(), false);
					}
				}break;
				}
				break;
			}
		} else if (nDlgRet == 4) {
			switch (nCommand) {
			case 934: {
				record.exitApp(record.getViewGroup(m_pView));
			}
				break;
			case 941:
				break;
			default:
				startMsgService();
				switch(AppConfig.config.brokerId){
				case 1003:{
					if(AppConfig.isLoginCheckDone){
						PadViewGroup pivg = (PadViewGroup) record.getViewGroup(m_pView);
						pivg.switchPage(AppUtil.homePageId, false);
					}
				}break;
				default:{
					if (AppConfig.isLoginCheckDone
							&& !AppConfig.config.isPhone) {
						ChangePage(AppConfig.getErrorOrZero(), false);
					}
				}break;
				}
				break;
			}
		}
	}

	/**
	 * Listeners are built during field initialization. onInit attaches loginClickListener to the
	 * login button and sendCodeClickListener to the code view.
	 */
	protected View.OnClickListener defaultClickListener = new RegisterClickListener(
			this);

	protected View.OnClickListener loginClickListener = new MessageClickListener(
			this);

	protected View.OnClickListener sendCodeClickListener = new SendCodeClickListener(
			this);

	@Override
	public void setTitle() {
		// Only the phone config sets and shows a title; refreshTitle passes empty strings for the
		// other two title parts.
		if (AppConfig.config.isPhone) {
			pageInfo.title = "手机号码验证";
			refreshTitle();
		}
	}

	public void refreshTitle() {
		setTitle(pageInfo.title, "", "");
	}

	@Override
	public synchronized void getData(LinkRequest reqObj) throws Exception {

		// Replies are routed by action: 2 to handleServerAddress, 206 to a message, code requests
		// to parseRequestResult, and checks to the login-success path. Every other action is
		// treated as a login reply.
		switch (reqObj.action) {
		case 2: {
			handleServerAddress(reqObj);
		}
			break;
		case 206: {
			startDialog(941, "温馨提示", reqObj.errorMessage, 1);
			break;
		}
		case 44050:
		case 44200: {
			// parseRequestResult runs first so that dealAfterGetData sees the new serverCheckKey.
			parseRequestResult(reqObj);
			startDialog(941, "", reqObj.errorMessage, 1);
			// 请求返回之后开始处理数据
			dealAfterGetData(reqObj);
		}
			break;
		case 44051:
		case 44201:// 短信验证
		{
			// Only a successful check reply copies the phone and key into AppConfig, so a rejected
			// check leaves AppConfig untouched.
			AppConfig.mobileCode = mobileCode;
			AppConfig.checkKey = checkKey;
			handleLoginSuccess(reqObj);
			int pageType = AppConfig.takePendingError(0);
			// Only a positive pending page other than -80 is opened; 0, negatives and -80 all lead
			// to BackPage.
			if (pageType != -80 && pageType > 0) {
				AppConfig.resetLastError();
				ChangePage(pageType,
						(record.getViewGroup(m_pView).getPageParams(
								record.getViewGroup(m_pView).currentView).pageType == AppUtil.homePageId));
			} else {
				BackPage();
			}
		}
			break;
		default: {
			handleLoginSuccess(reqObj);
			dealAfterGetData(reqObj);
		}
			break;
		}

		// initData and repaint run after every action. An initData failure is logged and not
		// rethrown.
		try {
			initData();
		} catch (Exception e) {
			Logger.logError("", "initData Error");
			Logger.log("error", Logger.getStackTrace(e));
		}

		repaint();
	}

	/**
	 * 处理登陆返回结果数据
	 * 
	 * @param j
	 * @throws Exception
	 */
	public boolean parseLoginResponse(LinkRequest j) throws Exception {
		// A missing or non-numeric errorno makes parseInt throw; handleLoginSuccess catches and
		// ignores that.
		String errorNo = j.responseData.getString("errorno");
		String errorMsg = j.responseData.getString("errormessage");
		if (Integer.parseInt(errorNo) < 0) {
			showErrorMessage(errorMsg, 0);
		} else {
			String tempString = j.responseData.getString("Server");
			if (tempString != null && tempString.length() > 0) {
				// The returned Server replaces all three addresses only when record.refreshServer
				// is set or this is page 2000. The server must also not be fixed, and brokerIds
				// 1600 and 1602 are skipped.
				if ((record.refreshServer || pageInfo.pageType == 2000)
						&& !AppConfig.config.fixedServer) {
					if (!AppUtil.isEmpty(tempString)) {
						if (AppConfig.config.brokerId != 1600
								&& AppConfig.config.brokerId != 1602) {
							setServerAddresses(tempString, tempString,
									tempString, false);
							record.saveServerAddress();
						}
					}
					Logger.log("RefreshAddress", "GetLogin:" + tempString);
				}
			}
			// The key comes from this page's serverCheckKey, not from the response. It is copied
			// to AppConfig only if AppUtil.isNumber accepts it and errorNo is >= 0 or exactly
			// 203007.
			tempString = this.serverCheckKey;
			if (tempString != null && tempString.length() > 0
					&& (j.errorNo >= 0 || j.errorNo == 203007)
					&& AppUtil.isNumber(tempString)) {
				AppConfig.checkKey = tempString;
				Logger.log("GetLogin - Rc.CHECKKEY:",
						AppConfig.checkKey);
			} else {
				AppConfig.appendLog("GetLogin()\r\n" + "receive CHECKKEY faild"
						+ ",tempString=" + tempString + ",j.errorNo="
						+ j.errorNo + ",Pub.IsNumber(tempString)="
						+ AppUtil.isNumber(tempString) + "\r\n");
			}

			Logger.log("LogVolume",
					j.responseData.getString("LogVolume"));
			// Keeps the larger log volume. With a stored "3", a reply of 5 stores "5", while a
			// reply of 2 leaves "3".
			if (AppUtil.toInt(record.logVolume) < j.responseData
					.getInt("LogVolume")) {
				record.logVolume = j.responseData
						.getString("LogVolume");
			}
			if (record.hasLocalCache()) {
				if (refreshOnLogin) {
					record.saveLoginInfo(AppConfig.activity, true);
				}
			} else {
				record.saveLoginInfo(AppConfig.activity, true);
			}

			// A non-null From value becomes the account type and replaces searchPage with new
			// FeatureFlags built from it.
			tempString = j.responseData.getString("From");
			if (tempString != null) {
				record.accountType = tempString;
				record.searchPage = null;
				record.searchPage = new FeatureFlags(
						tempString);
			}
			return true;
		}

		return false;
	}

	/**
	 * 处理登陆成功后的数据
	 * 
	 * @param reqObj
	 */
	public void handleLoginSuccess(LinkRequest reqObj) {
		// 设置登录成功而且不退出的情况
		record.autoLogin = true;

		try {
			// Parse errors are ignored, so the steps below always run: login is marked done and
			// onLoginResult is called with -1 and the action.
			parseLoginResponse(reqObj);
		} catch (Exception e) {
		}

		// The message service starts only when the reply carries no error message.
		if (AppUtil.isEmpty(reqObj.errorMessage)) {
			startMsgService();
		}
		AppConfig.isLoginCheckDone = true;

		AppConfig.config.onLoginResult(-1, reqObj.action, null);
	}

	/**
	 * 处理返回的地址
	 * 
	 * @param reqObj
	 * @return
	 * @throws Exception
	 */
	public boolean handleServerAddress(LinkRequest reqObj) throws Exception {
		// Any Hint text is shown first, whatever else the reply holds.
		String s = reqObj.responseData.getString("Hint");// 前置机返回的一些提示语
		if (!AppUtil.isEmpty(s)) {
			startDialog(941, "", s, 3);
		}
		String server = reqObj.responseData.getString("Server");
		// When the call failed or Server is empty, each address gets its own key, with ServerHQ as
		// the fallback. For example, ServerHQ "h", ServerJY empty and ServerZX "z" give quote "h",
		// trade "h", info "z".
		if (reqObj.errorNo < 0 || server == null
				|| server.length() <= 0) {
			String hqString = reqObj.responseData
					.getString("ServerHQ");
			if (!AppUtil.isEmpty(hqString)) {
				setQuoteAddress(hqString, true);
			}
			String tempString = reqObj.responseData
					.getString("ServerJY");
			if (AppUtil.isEmpty(tempString)) {
				tempString = hqString;
			}
			if (!AppUtil.isEmpty(tempString)) {
				setTradeAddress(tempString, true);
			}
			tempString = reqObj.responseData
					.getString("ServerZX");
			if (AppUtil.isEmpty(tempString)) {
				tempString = hqString;
			}
			if (!AppUtil.isEmpty(tempString)) {
				setInfoAddress(tempString, true);
			}
		} else {
			if (!AppUtil.isEmpty(server)) {
				setQuoteAddress(server, true);
				setTradeAddress(server, true);
				setInfoAddress(server, true);
			}
			Log.e("RefreshAddress", "GetBalanced:Server="
					+ server);
		}
		// ServerMR becomes both the mirror and the main address, but only on a non-negative
		// errorNo.
		String tempString = reqObj.responseData.getString("ServerMR");
		if (reqObj.errorNo >= 0 && tempString != null
				&& tempString.length() > 0) {
			record.hostPortConfig.mirrorAddress = tempString;
			record.hostPortConfig.mainAddress = tempString;
			record.hqAddress.save();
			Log.e("RefreshAddress", "GetBalanced:ServerMR="
					+ tempString);
		}
		// These saves and flags happen on every reply, including failed ones.
		record.saveServerAddress();
		record.autoLogin = true;
		record.flagE = true;

		record.saveLoginInfo(AppConfig.activity, false);
		String tempString1 = reqObj.responseData
				.getString("UpdateSign");
		// UpdateSign "1" shows dialog 935 and "2" shows dialog 934; both return false. Any other
		// value, or disableUpdate, returns true.
		if (tempString1 != null && tempString1.length() > 0) {
			String tempString3 = "";
			if (!AppConfig.config.disableUpdate) {
				tempString3 = reqObj.errorMessage;
				String tempString2;
				tempString2 = reqObj.responseData
						.getString("UpdateAddr");// 获取软件下载地址
				if (tempString2 != null && tempString2.length() > 0) {
					record.primaryText = tempString2;
				}
				if (tempString1.equals("1")) {
					startDialog(935,
							getUpversionTitle(),
							tempString3,
							0);
					return false;
				} else if (tempString1.equals("2")) {
					// Clearing isLoginCheckDone blocks the navigation in DealDialogAction's
					// default branches and in startMsgService.
					AppConfig.isLoginCheckDone = false;
					startDialog(934,
							getUpversionTitle(),
							tempString3,
							0);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 解析获取验证码的应答数据
	 * 
	 * @param reqObj
	 *            请求参数对象
	 * @return 是否继续执行
	 */
	public boolean parseRequestResult(LinkRequest reqObj)
			throws Exception {
		String info = reqObj.responseData.getString("Grid");
		String errorNo = reqObj.responseData.getString("errorno");
		String checkKey = reqObj.responseData.getString("checkkey");
		String errInfo = reqObj.responseData.getString("errormessage");
		// The checkkey field wins. Only when it is empty is a key taken from the digits of
		// errormessage.
		serverCheckKey = checkKey;
		if(AppUtil.isEmpty(serverCheckKey)){
			String sms = "";
			if(!AppUtil.isEmpty(errInfo)){
				// Keeps the last six digits. For example, "code 12 is 345678" collects "12345678"
				// and yields "345678". Fewer than six digits leave serverCheckKey empty.
				for(int i=0;i<errInfo.length();i++){
					if(errInfo.charAt(i)>='0' && errInfo.charAt(i)<='9'){
						sms += errInfo.charAt(i);
					}
				}
				
				if(sms.length() >= 6){
					serverCheckKey = sms.substring(sms.length()-6);
				}
			}
		}

		// 解析记录
		{
			// With no Grid in the reply, the cached channel line is reparsed instead.
			if (AppUtil.isEmpty(info) && !AppUtil.isEmpty(record.activeSmsInfo)) {
				info = record.activeSmsInfo + "\r\n";
			}

			if (!AppUtil.isEmpty(info)) {
				// 分割记录行
				pageInfo.recordCount = LinkRequest
						.countChar(info, (byte) '\r');
				// 将接收到的数据进行分割，分割成多条记录的字符串数组
				pageInfo.records = LinkRequest.splitRecords(info, pageInfo.recordCount);
				
				int operatorID = getOperatorType();
				// The first row whose first field equals the operator number replaces
				// activeSmsInfo. Its fields are joined with a trailing "|", so ["3","a","b"]
				// becomes "3|a|b|". With no match, activeSmsInfo keeps its old value.
				for (int i = 0; i < pageInfo.records.length; i++) {
					
					if (pageInfo.records[i][0].equals(operatorID+"")) {
						record.activeSmsInfo = "";
						
						for (int j = 0; j < pageInfo.records[i].length; j++) {
							record.activeSmsInfo += pageInfo.records[i][j]
									+ "|";

						}
						break;
					}
				}

			}
		}
		// errorno is checked only after the records are stored, so channel data is updated even
		// when the call reports failure.
		if (Integer.parseInt(errorNo) < 0) {
			showErrorMessage("获取短信通道失败", 0);
			return false;
		}
		return true;
	}

	/**
	 * 请求验证码
	 */
	public void requestCode() {
		LinkRequest j = null;
		// mobileTelMode chooses the code action; setData routes both to buildSmsRequest.
		if (mobileTelMode == 1) {
			j = new LinkRequest(44200, 2,
					this);
		} else {
			j = new LinkRequest(44050, 2,
					this);
		}
		if (j != null) {
			j.silent = false;
			j.finishRequest();
		}
	}

	@Override
	public void onInit() {

		// Rebuilds the form from scratch. The inflated layout is sized to the body, and its
		// widgets are found by resource name through AppUtil.
		removeAllViews();
		loginLayout = (LinearLayout) LayoutInflater.from(getContext())
				.inflate(AppUtil.getLayoutId(getContext(), "tzt_hangqing_login"),
						null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				GetBodyWidth(), GetBodyHeight());
		loginLayout.setLayoutParams(params);
		this.phoneEdit = (tztEditText) loginLayout
				.findViewById(AppUtil.getViewId(getContext(), "edit_PhoneNumber"));
		setTextColorBlack(phoneEdit);
		phoneLayout = (LinearLayout) loginLayout
				.findViewById(AppUtil.getViewId(getContext(),
						"hangqingshoujihaomalinear"));
		phoneEdit.setText(mobileCode);
		phoneEdit.attachKeyboard(this, phoneEdit);
		SetTextChanged(phoneEdit);

		codeEdit = (tztEditText) loginLayout.findViewById(AppUtil
				.getViewId(getContext(), "edit_yanzhengma_hangqing"));
		codeEdit.attachKeyboard(this, codeEdit);
		setTextColorBlack(codeEdit);
		loginButton = (Button) loginLayout
				.findViewById(AppUtil
						.getViewId(getContext(), "iamge_login"));
		codeTextView = (TextView) loginLayout
				.findViewById(AppUtil.getViewId(getContext(),
						"image_yanzhengma"));
		codeTextView.setBackgroundResource(AppUtil.getDrawableId(
				getContext(), "tzt_yanzhengma_bg"));
		codeTextView.setOnClickListener(sendCodeClickListener);
		loginButton.setOnClickListener(loginClickListener);
		// The label's initial text and color replace the field defaults, so
		// PhoneCodeTimer.onFinish restores exactly what the layout showed.
		this.codeButtonText = codeTextView.getText().toString();
		codeButtonColor = codeTextView.getCurrentTextColor();

		addView(loginLayout);
	}

	@Override
	public byte[] setData(LinkRequest reqObj) throws Exception {
		byte[] inData = null;
		// Each action is paired with its builder. 2/206 come from createReq and requestSmsCode,
		// 44050/44200 from requestCode, 44051/44201 from onLoginClick, and all others go to the
		// superclass.
		switch (reqObj.action) {
		case 2:
		case 206: {
			inData = buildVersionRequest(reqObj);
			break;
		}
		case 223:
		case 40100:
		case 204:
		case 10000: {
			inData = buildLoginRequest(reqObj);
			break;
		}
		case 44051:
		case 44201: // 短信验证
		{
			inData = buildCheckRequest(reqObj);
			break;
		}
		case 44050:
		case 44200: {
			inData = buildSmsRequest(reqObj);
			break;
		}
		default:
			inData = super.setData(reqObj);
			break;
		}
		return inData;
	}

	/**
	 * Always returns null; the phone and key are added to j itself. In mode 1, mobile_tel
	 * duplicates MobileCode.
	 */
	public byte[] buildCheckRequest(LinkRequest j) {
		try {
			j.fillRequestParams(mobileCode);
			j.addParam("MobileCode", mobileCode);
			j.addParam("CHECKKEY", checkKey);
			if (mobileTelMode == 1) {
				j.addParam("mobile_tel", mobileCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Uses startRequest rather than fillRequestParams and sends only the version and type. It
	 * always returns null.
	 */
	public byte[] buildVersionRequest(LinkRequest j) throws Exception {
		try {
			j.startRequest();
			j.addParam("Version", record.accountType2);
			j.addParam("type", "1");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Always returns null. Beyond fillRequestParams, only mode 1 adds mobile_tel.
	 */
	public byte[] buildSmsRequest(LinkRequest j) throws Exception {
		try {
			j.fillRequestParams(mobileCode);
			if(mobileTelMode == 1){
				j.addParam("mobile_tel", mobileCode);
			}
			
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	public byte[] buildLoginRequest(LinkRequest j) throws Exception {
		try {
			j.startRequest();
			Logger.log("SetLogin - Rc.CHECKKEY:",
					checkKey);
			Logger.log("SetLogin - Rc.MOBILECODE:",
					mobileCode);
			j.addParam("CheckKEY", checkKey);
			j.addParam("Version", record.accountType2);
			// Hardno is left out only for action 40100.
			if (j.action != 40100) {
				j.addParam("Hardno", record.getLocalKey());
			}
			if (AppConfig.bProtocol2013) {
				j.addParam("op_type", AppConfig.loginType);
				if (j.action == 10000) {
					j.addParam("Direction", "1");
				}
			} else {
				// The older protocol packs options into one Hsstring value. For example, loginType
				// "x" with action 10000 gives "\r\nop_type=x\r\nDirection=1\r\n".
				String string = "\r\n" + "op_type=" + AppConfig.loginType
						+ "\r\n";
				if (j.action == 10000) {
					string += "Direction=" + "1" + "\r\n";
				}
				j.addParam("Hsstring", string);
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	@Override
	public void doDealAfterGetData(LinkRequest paramj) {
		switch (paramj.action) {
		case 2:
			break;
		case 44050:
		case 44200:
			// Outside the formal version the received key is typed into the code field
			// automatically.
			if (!AppConfig.isFormalVersion()) {
				codeEdit.setText(serverCheckKey);
			}
			break;
		case 40100:
		case 204:
		case 223:
		case 10000:
			// The button is disabled only if it has been assigned; onInit does not set it.
			if (sendCodeButton != null) {
				sendCodeButton.setEnabled(false);
			}
			RefreshLayout();
			break;
		}
	}

	public void setQuoteAddress(String address, boolean flag) {
		// Each address setter is gated by its own config flag. It stores and saves the address,
		// then hands the resolved list to the matching link.
		if (AppConfig.config.isSupported()) {
			record.hqAddress.setAddress(address, flag);
			record.hqAddress.save();
			AppUtil.hqLink.setAddressList(record.hqAddress
					.resolveAddress("changeAddress()"));
		}
	}

	public void setTradeAddress(String address, boolean flag) {
		if (AppConfig.config.hasHeaderFlag()) {
			record.jyAddress.setAddress(address, flag);
			record.jyAddress.save();
			AppUtil.jyLink.setAddressList(record.jyAddress
					.resolveAddress("changeAddress()"));
		}
	}

	public void setInfoAddress(String address, boolean flag) {
		if (AppConfig.config.hasPageFlag()) {
			record.zxAddress.setAddress(address, flag);
			record.zxAddress.save();
			AppUtil.zxLink.setAddressList(record.zxAddress
					.resolveAddress("changeAddress()"));
		}
	}

	/**
	 * Applies the same three gated updates as the single setters, each with its own address.
	 */
	public void setServerAddresses(String hqServer, String jyServer, String zxServer, boolean flag) {
		if (AppConfig.config.isSupported()) {
			record.hqAddress.setAddress(hqServer, flag);
			record.hqAddress.save();
			AppUtil.hqLink.setAddressList(record.hqAddress
					.resolveAddress("changeAddress()"));
		}
		if (AppConfig.config.hasHeaderFlag()) {
			record.jyAddress.setAddress(jyServer, flag);
			record.jyAddress.save();
			AppUtil.jyLink.setAddressList(record.jyAddress
					.resolveAddress("changeAddress()"));
		}
		if (AppConfig.config.hasPageFlag()) {
			record.zxAddress.setAddress(zxServer, flag);
			record.zxAddress.save();
			AppUtil.zxLink.setAddressList(record.zxAddress
					.resolveAddress("changeAddress()"));
		}
	}

	@Override
	public void createReq(boolean silent) {
		// Inflates the form on first use. m_bHaveSending is then set so SetReqErrorMsg calls
		// sendData on a failed reply.
		if (loginLayout == null) {
			onInit();
		}
		if (!silent) {
			setTitle();
		}
		m_bHaveSending = true;
		LinkRequest j = null;
		switch (pageInfo.pageType) {
		// Page 2000 sends action 2, whose reply handleServerAddress processes.
		case 2000:
			j = new LinkRequest(2, 3, this);
			break;
		case 2001: {
			boolean autologin = true;
			switch (AppConfig.config.brokerId) {
			case 1002:
			case 1003: {
				// Brokers 1002 and 1003 need only a non-empty stored number; others need one that
				// isMobile accepts.
				autologin = isNotEmpty(mobileCode);
			}
				break;
			default: {
				autologin = AppUtil.isMobile(mobileCode);
			}
				break;
			}
			// With a usable number and autoLogin still on, the form is skipped and no request is
			// sent. The pending page opens if positive and not -80, otherwise BackPage runs.
			if (autologin && record.autoLogin) {
				AppConfig.isLoginCheckDone = true;
				int pageType = AppConfig.takePendingError(0);
				if (pageType != -80 && pageType > 0) {
					AppConfig.resetLastError();
					ChangePage(pageType, true);
				} else {
					BackPage();
				}
			} else {
				// Returns early, so no LinkRequest is sent for this case.
				createReqWithoutLink();
				return;
			}
		}
			break;
		default:
			break;
		}
		if (j != null) {
			j.silent = silent;
			j.finishRequest();
		}
	}

	@Override
	public void createBackReq(boolean silent) {
		super.createBackReq(silent);
		// After the inherited handling, a finished login leaves this page at once.
		if (AppConfig.isLoginCheckDone) {
			BackPage();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Always returns true, so the key is consumed. Under brokerId 1002 only KEYCODE_BACK does
		// anything, and it asks for exit confirmation.
		if (AppConfig.config.brokerId == 1002) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				ViewGroupBase piv = record.getViewGroup(m_pView);
				if (piv != null) {
					piv.confirmExit();
				}
			}
				break;
			}
		} else {
			super.onKeyUp(keyCode, event);
		}
		return true;
	}

	@Override
	public void startMsgService() {
		// The view is registered and the service started every time; navigation follows only once
		// login is done.
		record.registerView(record.getViewGroup(m_pView));
		record.startMsgService(record.getViewGroup(m_pView));
		if (AppConfig.isLoginCheckDone) {
			if (AppConfig.config.isPhone) {
				navigateAfterBack();
			} else {
				int pageType = AppConfig.getErrorOrZero();
				if (pageType == 2100) {
					PadViewGroup group = (PadViewGroup) record.getViewGroup(m_pView);
					if (group != null) {
						group.showMainPage();
					}
				} else {
					// 按页面号的前四位区分分组
					int pageGroup = pageType / 10;
					if (pageGroup == 2104 || pageGroup == 2103) {
						PadViewGroup group = (PadViewGroup) record.getViewGroup(m_pView);
						if (group != null) {
							if (pageGroup == 2103) {
								group.showMainPage();
							} else if (pageGroup == 2104) {
								group.showTradePage();
							}
						}
					}
				}
			}
		}
	}

	protected String mobileCode = "";

	protected String checkKey = "";

	protected String codeButtonText = "获取验证码";

	/**
	 * Runs after super(), so getContext() is available. onInit overwrites the value with the
	 * layout's own color.
	 */
	protected int codeButtonColor = AppUtil.getColor(
			getContext(), "tzt_hqlogin_yanzhengma_default_color");

	protected String serverCheckKey = "";

	protected void setTextColorBlack(View view) {
		((TextView) view).setTextColor(Color.BLACK);// 行情登录验证码颜色
	}

	/**
	 * 0 uses the 44050/44051 pair and a server-issued key. 1, set for brokerId 2700, uses
	 * 44200/44201 and the typed code.
	 */
	protected int mobileTelMode = 0;
	
	public boolean isNotEmpty(String string) {
		return string != null && string.length() > 0;
	}

	/**
	 * Finds the current page type, unwrapping a MyScrollView first; any failure leaves it at 0.
	 * With a pending page, -80 backs out. A non-positive pending page opens home when this page is
	 * current, otherwise the pending page opens. With nothing pending, home opens only if this
	 * page is current.
	 */
	public void navigateAfterBack() {
		int returnpage = 0;
		try {
			View temp = record.getViewGroup(m_pView).currentView;
			if (temp instanceof MyScrollView) {
				temp = ((MyScrollView) temp).contentView;
			}
			PageView pv = (PageView) temp;
			returnpage = pv.getPageType();
		} catch (Exception e) {
		}
		if (AppConfig.hasError()) {
			int pageType = AppConfig.takePendingError(0);

			if (pageType == -80) {
				BackPage();
			} else {
				AppConfig.resetLastError();
				if (pageType <= 0 && returnpage == pageInfo.pageType) {
					AppConfig.resetLastError();
					ChangePage(AppUtil.homePageId,
							false);
				} else {
					ChangePage(pageType, false);
				}
			}
		} else {
			if (returnpage == pageInfo.pageType) {
				AppConfig.resetLastError();
				ChangePage(AppUtil.homePageId,
						false);
			}
		}
	}

}
