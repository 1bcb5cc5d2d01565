/*
 * Builds and drives a trading login form: onInit lays out the account row, a trade-password field,
 * for some broker ids a second-password row with a type spinner, and confirm and back buttons. A
 * confirm click reaches submitLogin, which checks the inputs, copies them into
 * AppConfig.accountSession, sets loginStep to 1 and calls createReq. createReq sends either
 * through record.detailSource or a LinkRequest, and the reply comes back to getData, which applies
 * the login result and moves on to the next page. m_bHaveSending, set in createReq and cleared in
 * getData, blocks a second submission while one is pending.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.PageView;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.c.EventDispatcher;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.data.AccountRequest;
import com.zalravel.android.simple.tool.tztSpinner;

public class TradeLoginPage2 extends TradeLoginPage {
	protected int mode = -1;
	
	public TradeLoginPage2(Activity context, View pView, int layoutH,
			Rect2 bound) {
		super(context, pView, layoutH, bound);
		// onInit attaches loginClickListener to the confirm button, so this replacement routes
		// confirm clicks to this class's submitLogin.
		loginClickListener  = new LoginClickListener2(this);
	}
	
	public void submitLogin(PageView pobj,boolean silent)
	{
		// Ignores the call while a request is pending; createReq sets m_bHaveSending and getData
		// clears it.
		if ( m_bHaveSending ) {
			return;
		}
		
		String password = "";
		String commPassword = "";
		
		password = passwordEdit.getText().toString();
		if (commPwdEdit == null) {
			commPassword = "";
		} else {
			commPassword = commPwdEdit.getText().toString();
		}
		
		// An empty trade password, or an empty second password when that field exists, stops here
		// with a dialog and nothing is sent; the second message names whichever type the spinner
		// selects.
		if (password.equals("")) {
			startDialog(941, "", "交易密码不能为空", 1);
			return;
		}
		if (commPwdEdit != null && commPassword.equals("")) {
			startDialog(941, "", (m_bSelected ? "动态口令" : "通讯密码")
					+ "不能为空", 1);
			return;
		}
		// After this assignment accountSession and hkStockCache are the same object, so the
		// credential writes below also land in hkStockCache, whose account onInit shows.
		AppConfig.accountSession = AppConfig.hkStockCache;
		AppConfig.accountSession.branchCode = AppConfig.hkStockCache.branchCode;
		AppConfig.accountSession.password = password;
		AppConfig.accountSession.comPassword = commPassword;
		if (commPwdEdit != null) {
			// m_bSelected false (communication password chosen) sets needCommPassword; true also
			// stores the text as dynamicPassword. comPassword is set in both cases.
			if (!m_bSelected) {
				AppConfig.accountSession.needCommPassword = true;
			} else {
				AppConfig.accountSession.dynamicPassword = commPassword;
			}
		}
		if (AppConfig.config.connectConfig.useAccountNo) {
			AppConfig.accountSession.accountType = "khbh";
		}
		
		record.hideKeyboard();
		
		// loginStep 1 makes createReq send the login instead of building the form.
		loginStep = 1;
		createReq(silent);
		
	}
	
	public EditText getPwdEdit() {
		return passwordEdit;
	}
	
	@Override
	public void createReq(boolean silent)  {
		// If record.isBusy vetoes the request, m_bHaveSending is not yet set, so a later
		// submitLogin can retry.
		if (record.isBusy(pageInfo.pageType,silent,record.getViewGroup(m_pView))) {
			return;
		}
		m_bHaveSending = true;
		LinkRequest req = null;
		switch (loginStep) {
		case 0:
			onInit();
			createReqWithoutLink();
			break;
		case 1:
			if (AppConfig.config.connectConfig.useAccountRequest()) {
				// The AccountRequest is created on first use and reused for later logins on the
				// same record.
				if (record.detailSource == null) {
					record.detailSource = new AccountRequest(this,AppConfig.accountSession);
				}
				record.detailSource.sendRequest(silent);
			} else {
				req = new LinkRequest(100, 1, this, 9);
			}
			break;
		}
		// Only the direct path builds a LinkRequest here; it takes the silent flag before
		// finishRequest.
		if (req != null) {
			req.silent = silent;
			req.finishRequest();
		}
	}
	
	/**
	 * 解析回调方法
	 */
	@Override
	public synchronized void getData(LinkRequest req) throws Exception {
		// Cleared first so a new submission is possible whatever the reply holds.
		m_bHaveSending = false;
		
		switch (req.action) {
		// No break: after detailSource parses the account reply, execution falls into the case 100
		// handling, so both login paths share one result step.
		case 7116:
			record.detailSource.parseResponse(req);
		case 100:
			int errorNo = applyLoginResult(req, AppConfig.hkStockCache, true);
			AppConfig.gongGaoReady = true;
			parseFundData(req);
			if (!AppConfig.config.embeddedMode) {
				record.startAfterLogin();
				
				record.hideKeyboard();
			}
			// An errorNo of zero or less sets needBack.
			if (errorNo <= 0) {
				needBack = true;
			}
			
			// With notifyOnLogin set and no pending error, the listener gets event 3801 and the
			// page goes back; break then ends the method.
			if (AppConfig.config.notifyOnLogin && AppConfig.getErrorOrZero() == 0) {
				if (EventDispatcher.listener !=null ) {
					EventDispatcher.listener.onEvent(3801, 1, null);
				}
				BackPage();
				break;
			}
			// Otherwise page type 10090 goes back, and any other page changes using
			// AppConfig.takePendingError(errorNo) before its after-data handling.
			if (pageInfo.pageType == 10090 ) {
				BackPage();
			} else {
				ChangePage(AppConfig.takePendingError(errorNo), false);
				dealAfterGetData(req);
			}
			
			return;
		// Any other reply refreshes the page data; an initData failure is logged and the repaint
		// still runs.
		default:
			dealAfterGetData(req);
			try {
				initData();
			} catch (Exception e) {
				Logger.info("", "initData Error");
				Logger.error("error", Logger.getStackTrace(e));
			}
			
			repaint();
			return;
		}
	}
	
	@Override
	public void onInit() {
		mScrollView = null;
		mScrollLayout = null;
		bHaveScoll = true;
		if (!AppConfig.config.embeddedMode) {
			PopTitleSplitLayout = newPopTitleSplit();
		}

		accountLayout = newLinearLayout(AppUtil.getDrawableId(getContext(),
				"tzt_tablegroupcellheader"), 1);
		accountText = newTextView(AppConfig.hkStockCache.account, -1,
				record.getRowHeight(), -1, 8);
		accountText.setTextColor(AppUtil.titleTextColor);
		accountText.setGravity(Gravity.CENTER_VERTICAL);
		accountLayout.addView(accountText);

		passwordLayout = newLinearLayout(AppUtil.getDrawableId(getContext(),
				"tzt_tablegroupcellcenter"), 0);
		passwordEdit = newEditText("请输入交易密码", -1, -2);
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordLayout.addView(passwordEdit);

		
		m_btnConfimBackLayout = newLinearLayout(AppUtil.getDrawableId(getContext(),
				"tzt_tablegroupcellfooter"), 2);
		// Broker ids 2700 and 2702 get a prefixed button label; others show only the login text.
		m_btnConfim = newButton( ((AppConfig.config.brokerId == 2700)
				|| (AppConfig.config.brokerId == 2702) ? "立即":"") +"登录", record.scaleDp(80),0);
		m_btnConfim.setTextColor(AppUtil.titleTextColor);
		m_btnConfim.setOnClickListener(loginClickListener);

		// The second-password row exists only for broker ids 2100, 2101 and 2103; submitLogin
		// skips the second-password checks whenever commPwdEdit is null.
		if(AppConfig.config.brokerId == 2100||
				AppConfig.config.brokerId == 2101||
				AppConfig.config.brokerId == 2103
				){
			// tradeMode 2 passes 0 instead of a drawable id for the row background.
			commPwdLayout = newLinearLayout(
					AppConfig.config.tradeMode == 2 ? 0 : AppUtil.getDrawableId(
							getContext(), "tzt_tablegroupcellcenter"),
					0);
			
			tztSpinner spinner = newSpinner("");
			spinner.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT));
			
			ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
					getContext(), AppUtil.getLayoutId(getContext(),
							"tzt_simple_spinner_item"));
			spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerAdapter.add("通讯密码");
				spinnerAdapter.add("动态口令");
			spinner.setAdapter(spinnerAdapter);

			// The spinner starts on the first option, matching the hint given to commPwdEdit
			// below.
			spinner.setSelection(0);
			
			spinner.setOnItemSelectedListener(new PwdTypeSelectListener(this));

			commPwdEdit = newEditText("请输入通讯密码", -1, -2);
			commPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			SetDefalutKeyMode(true, commPwdEdit);
			commPwdLayout.addView(spinner);
			commPwdLayout.addView(commPwdEdit);
			
			if(AppConfig.config.brokerId == 2103){
				commPwdLayout.setBackgroundColor(Color.WHITE);
			}
		}

		m_btnBack = newButton("返回", record.scaleDp(80),record.scaleDp(40));
		m_btnBack.setTextColor(AppUtil.titleTextColor);
		m_btnBack.setOnClickListener(backClickListener);

		m_btnConfimBackLayout.addView(m_btnConfim);
		m_btnConfimBackLayout.addView(m_btnBack);

		addView(accountLayout);
		addView(passwordLayout);

		// Rows are added top to bottom: account, trade password, optional second password, then
		// the buttons.
		if (commPwdLayout != null) {
			addView(commPwdLayout);
		}
		addView(m_btnConfimBackLayout);

		// Outside embedded mode a hidden progress row is appended last, sized from the view
		// group's progressSize.
		if (!AppConfig.config.embeddedMode) {
			ProgressLayout = newLinearLayout(-1,
					0);
			ProgressBar RecvProgress = new ProgressBar(getContext());
			RecvProgress.setMinimumWidth(record.getViewGroup(m_pView).progressSize);
			RecvProgress.setMinimumHeight(record.getViewGroup(m_pView).progressSize);
			ProgressLayout.addView(RecvProgress);
			addView(ProgressLayout);
			ProgressLayout.setVisibility(View.GONE);
		}

	}
	
	@Override
	public byte[] buildMainLoginParams(LinkRequest pReq) throws Exception {
		byte[] buf = null;
		
		try {
			pReq.startRequest();
			pReq.addParam("YybCode", AppConfig.accountSession.branchCode);
			pReq.addParam("account", AppConfig.accountSession.account);
			pReq.addParam("accounttype", "khbh");
			pReq.addParam("password", AppConfig.accountSession.password);
			pReq.addParam("MaxCount", "100");
			pReq.addParam("ComPassword", AppConfig.accountSession.comPassword);
			addLoginParams(pReq, AppConfig.accountSession);
			pReq.addParam("filename", "");
			pReq.addParam("CellIndex", "");
			pReq.addParam("StartPos", "");
			pReq.addParam("Hardno", AppConfig.getInstance().queryLocalValue());
		} catch (Exception ex) {
			Logger.error("error",Logger.getStackTrace(ex));
		}
		return buf;
	}
	
	/**
	 * 设置标题
	 */
	@Override
	public void setTitle() {
		// Only embedded mode sets and shows a title here; otherwise this method changes nothing.
		if (AppConfig.config.embeddedMode) {
			pageInfo.title = "交易登录";
			updateTitle();
		}
	}
}
