/*
 * Builds and drives a form for adding a trade account, fetching its choices through a chain of
 * requests before it submits. createReq picks the request by requestStep. Step 0 rebuilds the form
 * and asks for brokers (action 200), step 1 asks for the selected broker's branches and account
 * types (201), and step 2, set by submitTrade, sends the account (208). setData packs parameters
 * per action, getData parses each reply into brokerList, deptList and accountTypeList, and
 * doDealAfterGetData fills the spinners and moves 200 on to 201. Spinner positions
 * m_nSelectIndex1, 2 and 3 index those arrays when the next request is packed.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.app.PageNavigator;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.tztSpinner;

import java.lang.reflect.Array;
import java.util.Vector;

public class AddTradeAccountLayout extends PageLayout {

	/**
	 * pageType is set before setTitle runs, and createReq only builds requests when pageType is
	 * 2051.
	 */
	public AddTradeAccountLayout(Activity activity, View parent, int type,
			Rect2 r) {
		super(activity, parent, r, type, false);
		pageInfo.pageType = type;
		setTitle();
	}

	protected TextView titleView;
	private LinearLayout riskLayout;
	private CheckBox riskCheckBox;
	protected LinearLayout brokerLayout;
	protected LinearLayout deptLayout;
	protected LinearLayout accountTypeLayout;
	protected LinearLayout accountNoLayout;
	protected LinearLayout passwordLayout;
	protected LinearLayout comPasswordLayout;
	protected LinearLayout dynamicPasswordLayout;
	protected TextView brokerLabel;
	protected TextView deptLabel;
	protected TextView accountTypeLabel;
	protected TextView accountNoLabel;
	protected TextView passwordLabel;
	protected TextView comPasswordLabel;
	protected TextView dynamicPasswordLabel;
	protected tztEditText accountEdit;
	protected tztEditText passwordEdit;
	protected tztEditText comPasswordEdit;
	protected tztEditText dynamicPasswordEdit;
	protected tztSpinner brokerSpinner;
	protected tztSpinner deptSpinner;
	protected tztSpinner accountTypeSpinner;
	protected String account;
	protected String password;
	protected String comPassword;
	protected String dynamicPassword;
	/**
	 * Rows hold a broker code in column 0, sent as YybCode for action 201, and a display name in
	 * column 1.
	 */
	private String[][] brokerList;
	/**
	 * Selects the next request in createReq: 0 sends action 200, 1 sends 201 and 2 sends 208.
	 */
	protected int requestStep = 0;
	/**
	 * Rows hold a branch code in column 0, a display name in column 1 and a dynamic password flag
	 * in column 2, where "1" means dynamic.
	 */
	protected String[][] deptList;
	protected String[][] accountTypeList;
	/**
	 * Set only by parseAccountResponse, from the reply's ComPassword field; it decides whether
	 * that row shows and whether submitTrade requires it.
	 */
	protected boolean comPasswordEnabled;
	boolean riskAccepted = false;
	TextView riskTextView;

	private AdapterView.OnItemSelectedListener brokerSelectListener = new ProductSelectListener(
			this);
	protected AdapterView.OnItemSelectedListener deptSelectListener = new ItemVisibilityListener(
			this);
	protected AdapterView.OnItemSelectedListener accountTypeSelectListener = new ItemSelectListener2(
			this);

	/**
	 * Only when the base class reports a reset are the typed values blanked. The action-0 request
	 * then goes through dealAfterGetData, and doDealAfterGetData handles action 0 like 208 by
	 * writing account, password and comPassword back into the edit boxes, which clears the form
	 * too. Any exception there is swallowed and true is still returned.
	 */
	@Override
	public boolean ClearTradeData(int resetType, int type, int action) {
		if (super.ClearTradeData(resetType, type, action)) {
			account = "";
			password = "";
			comPassword = "";
			try {
				LinkRequest request = new LinkRequest(0, 0, null);
				dealAfterGetData(request);
			} catch (Exception e) {

			}
			return true;
		}
		return false;
	}

	/**
	 * Only dialog types 23 and 4 are handled. For type 23, command 937 routes to a page or popup
	 * from the stored error number, and command 2051 marks the risk notice as accepted for broker
	 * 2800.
	 */
	@Override
	public void DealDialogAction(int cmdIndex, int type, String message) {
		if (type == 23) {
			switch (cmdIndex) {
			case 937:
				// On a tablet the number matters only if it is 4020 or 2050, and the break below
				// ends the case either way, so the feature checks run only on phones.
				int errorNo = AppConfig.getErrorOrZero();
				if (!AppConfig.config.isPhone) {
					if (errorNo == 4020 || errorNo == 2050) {
						AppConfig.setSavedOrientation(errorNo);
						ChangePage(errorNo, false);
					}
					break;
				} else if (errorNo > 10000) {
						errorNo = errorNo / 10;
				}
				// Popup 2050 comes first; popup 4020 is shown only when the feature check fails
				// and the number is a quote page.
				if (AppConfig.isFeatureVisible(errorNo, 0)) {
					record.showPopup(2050, null, null,
							record.getViewGroup(m_pView));
				} else if(AppConfig.isHqPage(errorNo)){
					record.showPopup(4020, null, null,
					record.getViewGroup(m_pView));
				}
				break;
			case 2051:
				// The checkbox and label may be null when onInit built no risk row, so each is
				// checked before it is updated.
				if(AppConfig.config.brokerId == 2800) {
					riskAccepted = true;
					if(riskCheckBox != null) {
						riskCheckBox.setChecked(riskAccepted);
					}
					if(riskTextView != null) {
						riskTextView.setText("我同意，已经阅读风险提示");
					}
				}
				break;
			}
		} else if (type == 4) {
			switch (cmdIndex) {
			case 937:
				BackPage();
			}
		}
	}

	/**
	 * A send in progress is ended through sendData first. Only negative error numbers clear the
	 * form and show dialog 938 with the message; other errors leave the inputs as they are.
	 */
	@Override
	public void SetReqErrorMsg(String message, int type, LinkRequest request) {
		if (m_bHaveSending) {
			sendData(false, true, 100);
		}
		if (request.errorNo < 0) {
			ClearTradeData(2, request.errorNo, request.action);
			startDialog(938, "", message, 3);
		}
	}

	/**
	 * Shows column 1 of each branch and selects the first one.
	 */
	public void fillDeptSpinner() {
		if (deptList != null) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					AppConfig.activity, AppUtil.getLayoutId(
							getContext(), "tzt_simple_spinner_item"));
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			for (int i = 0; i < deptList.length; i++) {
				adapter.add(deptList[i][1]);
			}
			if (deptSpinner != null) {
				deptSpinner.setAdapter(adapter);
				deptSpinner.setSelection(0);
				deptSpinner.setOnItemSelectedListener(deptSelectListener);
			}
			//如果是动态密码，则显示动态密码输入栏
			if(deptList[0][2].equals("1")) {
				// Only the first branch, which is the one just selected, is checked here; this
				// method never hides the row, which starts GONE from onInit.
				if(dynamicPasswordLayout != null) {
					dynamicPasswordLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Adds parameters to the request and returns null. m_nSelectIndex2 picks the branch row and
	 * m_nSelectIndex3 the account type row; a branch flagged "1" also sends Direction "1",
	 * otherwise "0". An exception while adding, such as an index past an array, is logged and not
	 * rethrown.
	 */
	protected byte[] packTradeParams(LinkRequest request) throws Exception {
		try {
			request.startRequest();
			request.addParam("YybCode", deptList[m_nSelectIndex2][0]);
			request.addParam("account", account);
			request.addParam("accounttype", accountTypeList[m_nSelectIndex3][0]);
			request.addParam("password", password);
			//动态密码用户，通讯密码取动态密码内容
			String tmpStr = deptList[m_nSelectIndex2][2].equals("1") ? dynamicPassword : comPassword;
			request.addParam("ComPassword", tmpStr);
			request.addParam("Direction", deptList[m_nSelectIndex2][2].equals("1") ? "1"
							: "0");
		} catch (Exception e) {
			Logger.error("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * Preselects row 0 unless the previous page in the navigator has page type 4020. A failure
	 * while looking up that page is ignored and leaves row 0. The first row always gets a fixed
	 * label instead of its own column 1.
	 */
	public void fillAccountTypeSpinner() {
		if (accountTypeList != null) {
			m_nSelectIndex3 = 0;
			boolean fundPool = true;
			try {
				PageNavigator historyPage = record.getViewGroup(m_pView).actionDispatcher;
				if (record.getViewGroup(m_pView).getPageParams(
						historyPage.takePage(false)).pageType == 4020) {
					fundPool = false;
				}
			} catch (Exception e) {
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					AppConfig.activity, AppUtil.getLayoutId(
							getContext(), "tzt_simple_spinner_item"));
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			for (int i = 0; i < accountTypeList.length; i++) {
				if (i == 0) {
					adapter.add("资金账号");
				} else {
					adapter.add(accountTypeList[i][1]);
				}
				// The loop does not stop at a match, so the last matching row wins; e.g. codes A,
				// RZRQZJACCOUNT, B after a 4020 page give selection 1.
				if (!fundPool && accountTypeList[i][0].equals("RZRQZJACCOUNT")) {
					m_nSelectIndex3 = i;
				}
			}
			accountTypeSpinner.setAdapter(adapter);
			accountTypeSpinner.setSelection(m_nSelectIndex3);
			accountTypeSpinner.setOnItemSelectedListener(accountTypeSelectListener);
		}
	}

	/**
	 * Rebuilds every view from scratch, which is why removeAllViews comes first: createReq calls
	 * this again at step 0. Rows are added in a fixed order. The communication password row
	 * follows comPasswordEnabled as it stands now and is updated later by doDealAfterGetData; the
	 * risk row exists only for broker 2800.
	 */
	@Override
	public void onInit() {
		removeAllViews();
		titleView = newTopTextView("添加交易账号");
		// Phones get the title view and split bar inside the layout; tablets show the title
		// through setTitle instead.
		if(AppConfig.config.isPhone) {
			PopTitleSplitLayout = newPopTitleSplit();
		}
		brokerLayout = newLinearLayout(AppUtil.getDrawableId(getContext(),
				"tzt_tablegroupcellheader"), LinearLayout.VERTICAL);
		brokerLabel = newTextView("券商列表", -1, record.textSize,
				record.scaleDp(80), 0);
		brokerSpinner = newSpinner("券商");
		brokerLayout.addView(brokerLabel);
		brokerLayout.addView(brokerSpinner);
		deptLayout = newLinearLayout(AppUtil.getDrawableId(getContext(),
				"tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		deptLabel = newTextView("营业部", -1, record.textSize,
				record.scaleDp(80), 0);
		deptSpinner = newSpinner("营业部");
		deptLayout.addView(deptLabel);
		deptLayout.addView(deptSpinner);
		accountTypeLayout = newLinearLayout(AppUtil.getDrawableId(getContext(),
				"tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		accountTypeLabel = newTextView("账号类型", -1, record.textSize,
				record.scaleDp(80), 0);
		accountTypeSpinner = newSpinner("账号类型");
		accountTypeLayout.addView(accountTypeLabel);
		accountTypeLayout.addView(accountTypeSpinner);
		accountNoLayout = newLinearLayout(AppUtil.getDrawableId(getContext(),
				"tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		accountNoLabel = newTextView("交易账号", -1, record.textSize, record.scaleDp(80), 0);
		accountEdit = newEditText("请输入交易账号", -1,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		accountNoLayout.addView(accountNoLabel);
		accountNoLayout.addView(accountEdit);
		passwordLayout = newLinearLayout(AppUtil.getDrawableId(getContext(),
				"tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		passwordLabel = newTextView("交易密码", -1, record.textSize, record.scaleDp(80), 0);
		passwordEdit = newEditText("请输入交易密码", -1,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
				| InputType.TYPE_CLASS_TEXT);
		SetDefalutKeyMode(true, passwordEdit);
		passwordLayout.addView(passwordLabel);
		passwordLayout.addView(passwordEdit);
		comPasswordLayout = newLinearLayout(AppUtil.getDrawableId(getContext(),
				"tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		comPasswordLabel = newTextView("通讯密码", -1, record.textSize, record.scaleDp(80), 0);
		comPasswordEdit = newEditText("请输入通讯密码", -1,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		comPasswordEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		comPasswordLayout.addView(comPasswordLabel);
		comPasswordLayout.addView(comPasswordEdit);
		if (comPasswordEnabled) {
			comPasswordLayout.setVisibility(View.VISIBLE);
		} else {
			comPasswordLayout.setVisibility(View.GONE);
		}
		if(AppConfig.config.brokerId == 2800) {
			riskLayout = newLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
			riskCheckBox = new CheckBox(getContext());
			riskCheckBox.setOnCheckedChangeListener(new RiskCheckListener(this));
			// The label follows riskAccepted, so a rebuild after acceptance keeps the accepted
			// wording.
			riskTextView = newTextView(riskAccepted ? "我同意，已经阅读风险提示" : "点击阅读风险提示信息", -1,
					record.textSize, LinearLayout.LayoutParams.WRAP_CONTENT, 0);
			riskTextView.setOnClickListener(new FengxianWarningClickListener(this));
			riskLayout.addView(riskCheckBox);
			riskLayout.addView(riskTextView);
		}
		dynamicPasswordLayout = newLinearLayout(AppUtil.getDrawableId(getContext(),
				"tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		dynamicPasswordLabel = newTextView("动态密码", -1, record.textSize, 
				record.scaleDp(80), 0);
		dynamicPasswordEdit = newEditText(
				"请输入动态密码", -1, LinearLayout.LayoutParams.WRAP_CONTENT);
		dynamicPasswordEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		dynamicPasswordLayout.addView(dynamicPasswordLabel);
		dynamicPasswordLayout.addView(dynamicPasswordEdit);
		dynamicPasswordLayout.setVisibility(View.GONE);
		if(AppConfig.config.isPhone) {
			addView(titleView);
		}
		if(PopTitleSplitLayout != null) {
			addView(PopTitleSplitLayout);
		}
		addView(brokerLayout);
		addView(deptLayout);
		addView(accountTypeLayout);
		addView(accountNoLayout);
		addView(passwordLayout);
		addView(comPasswordLayout);
		if(riskLayout != null) {
			addView(riskLayout);
		}
		addView(dynamicPasswordLayout);
		setToolBar();
		// The progress row is built only on phones and starts hidden.
		if(AppConfig.config.isPhone) {
			ProgressLayout = newLinearLayout(-1, 0);
			ProgressBar proBar = new ProgressBar(getContext());
			proBar.setMinimumWidth(record.getViewGroup(m_pView).progressSize);
			proBar.setMinimumHeight(record.getViewGroup(m_pView).progressSize);
			ProgressLayout.addView(proBar);
			addView(ProgressLayout);
			ProgressLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 1104 submits; 1105 goes back on tablets but opens popup 2050 on phones; every other id goes
	 * to the base class.
	 */
	@Override
	public void onbtnClicked(ButtonEvent event) {
		switch (event.buttonId) {
		case 1105:
			if(!AppConfig.config.isPhone) {
				BackPage();
			} else {
				record.showPopup(2050, null, null,
						record.getViewGroup(m_pView));
			}
			break;
		case 1104:
			submitTrade();
			break;
		default:
			super.onbtnClicked(event);
		}
	}

	/**
	 * Used for action 200 and any other action without its own packer: it asks from position 0
	 * with an empty MaxCount and returns null.
	 */
	private byte[] packDefaultParams(LinkRequest request) throws Exception {
		try {
			request.startRequest();
			request.addParam("StartPos", "0");
			request.addParam("MaxCount", "");
		} catch (Exception e) {
			Logger.error("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * For action 201 the code of the broker at m_nSelectIndex1 is sent, with up to 100 records
	 * from position 0.
	 */
	private byte[] packBrokerParams(LinkRequest request) throws Exception {
		try {
			request.startRequest();
			request.addParam("YybCode", brokerList[m_nSelectIndex1][0]);
			request.addParam("StartPos", "0");
			request.addParam("MaxCount", "100");
		} catch (Exception e) {
			Logger.error("error", Logger.getStackTrace(e));
		}
		return null;
	}

	@Override
	public byte[] setData(LinkRequest request) throws Exception {
		switch (request.action) {
		case 201:
			return packBrokerParams(request);
		case 208:
			return packTradeParams(request);
		default:
			return packDefaultParams(request);
		}
	}

	/**
	 * Only tablets set pageInfo.title and refresh it.
	 */
	@Override
	public void setTitle() {
		if (!AppConfig.config.isPhone) {
			pageInfo.title = "添加交易账号";
			refreshTitle();
		}
	}

	/**
	 * Parses each reply by action, then runs dealAfterGetData and initData even for actions it
	 * does not parse. initData errors are logged and do not stop the reply. Being synchronized,
	 * replies are handled one at a time on this page.
	 */
	@Override
	public synchronized void getData(LinkRequest request) throws Exception {
		switch (request.action) {
		case 200:
			parseBrokerList(request);
			break;
		case 201:
			parseAccountResponse(request);
			break;
		case 208:
			handleTradeResult(request);
			break;
		}
		dealAfterGetData(request);
		try {
			initData();
		} catch (Exception e) {
			Logger.debug("", "initData Error");
			Logger.error("error", Logger.getStackTrace(e));
		}
	}

	/**
	 * The Grid text is split using its carriage-return count as the record count. With product
	 * type 3, only records whose column 0 contains the stored tztqsindex preference are kept,
	 * counted first so the new array is exactly sized: 5 records with 2 matches give a 2-row
	 * brokerList. A null Grid leaves brokerList unchanged; true is always returned.
	 */
	public boolean parseBrokerList(LinkRequest request) throws Exception {
		String str = request.responseData.getString("Grid");
		if (str != null) {
			String[][] list = LinkRequest.splitRecords(str,
					LinkRequest.countChar(str, 0x0d));
			int pid = AppConfig.config.brokerId;
			if (AppConfig.config.productType == 3) {
				//只保留与本券商索引匹配的记录
				String breedIndex = AppConfig.getPreferences().getValue("tztqsindex",
						0);
				int exactCount = 0;
				for (int i = 0; i < list.length; i++) {
					if (list[i][0].indexOf(breedIndex) >= 0) {
						exactCount++;
					}
				}
				brokerList = (String[][]) Array.newInstance(String.class,
						new int[] { exactCount, 2 });
				int insertIndex = 0;
				for (int i = 0; i < list.length; i++) {
					if (list[i][0].indexOf(breedIndex) >= 0) {
						brokerList[insertIndex++] = list[i];
					}
				}
			} else {
				brokerList = list;
			}
		}
		return true;
	}

	/**
	 * Nothing changes unless the reply has accounttype. PARAM_TRADE_ACCOUNTTYPE decides the list:
	 * empty keeps the server list, a single code replaces it with one row named by
	 * PARAM_TRADE_ACCOUNTTYPENAME, and "all" drops types already set up as trade tabs.
	 */
	private boolean parseAccountResponse(LinkRequest request) throws Exception {
		String s = request.responseData.getString("accounttype");
		if (s != null) {
			accountTypeList = LinkRequest.splitRecords(s, LinkRequest
					.countChar(s, 0x0d));
			String d = AppUtil.getParam("PARAM_TRADE_ACCOUNTTYPE", false);
			if (!AppUtil.isEmpty(d)) {
				if (!d.equals("all")) {
					accountTypeList = new String[][] { new String[] { d,
							AppUtil.getParam("PARAM_TRADE_ACCOUNTTYPENAME", false) } };
				} else {
					//去掉已在交易标签中配置的账号类型
					String prefs = AppConfig.getPreferences().getValue("jytabtype", 0);
					String[] accountTabSettings = AppUtil.split(prefs,'|');
					Vector vec = new Vector();
					for (int i = 0; i < accountTypeList.length; i++) {
						boolean notFound = true;
						for (int j = 0; j < accountTabSettings.length; j++) {
							String tabSetting = accountTabSettings[j];
							// Each jytabtype entry is split on commas, and its second field is
							// matched as a prefix of the lowercased code; e.g. entries x,rzrq|y,gg
							// remove RZRQZJACCOUNT because rzrqzjaccount starts with rzrq.
							String filter = tabSetting.split(",")[1];
							if ((accountTypeList[i][0].toLowerCase())
									.startsWith(filter)) {
								notFound = false;
								break;
							}
						}
						if (notFound) {
							vec.add(accountTypeList[i]);
						}
					}
					// Kept rows keep their original order, and the new array is sized to the kept
					// count with the width of the first server row.
					int recordLen = accountTypeList[0].length;
					accountTypeList = (String[][]) Array.newInstance(
							String.class, new int[] { vec.size(), recordLen });
					for (int i = 0; i < vec.size(); i++) {
						accountTypeList[i] = (String[]) vec.elementAt(i);
					}
				}
			}
			String grid = request.responseData.getString("Grid");
			if (grid != null) {
				// A trailing CRLF is added so that the carriage-return count passed to
				// splitRecords also covers the last branch record.
				if (!grid.endsWith("\r\n")) {
					grid += "\r\n";
				}
				deptList = LinkRequest.splitRecords(grid, LinkRequest
						.countChar(grid, 0x0d));
				// The communication password is enabled only when ComPassword is exactly "1", and
				// it is read only when a Grid is present.
				String c = request.responseData.getString("ComPassword");
				if (c != null && c.equals("1")) {
					comPasswordEnabled = true;
				} else {
					comPasswordEnabled = false;
				}
			}
		}
		return true;
	}

	public void refreshTitle() {
		setTitle(pageInfo.title, "", "");
	}

	/**
	 * Does nothing while a request is in flight. It checks the account, the password, the
	 * communication password when enabled, and the risk box for broker 2800, in that order, and
	 * stops at the first failure with a dialog; only when all pass does requestStep 2 send action
	 * 208.
	 */
	public void submitTrade() {
		if (m_bHaveSending == true)
			return;
		record.resetStatus();
		account = accountEdit.getText().toString();
		password = passwordEdit.getText().toString();
		// Cleared first so that a communication password from an earlier attempt is not sent while
		// the field is disabled.
		comPassword = "";
		if (AppUtil.isEmpty(account)) {
			startDialog(941, record.dialogTitle, "交易账号不能为空", 3);
		} else if (AppUtil.isEmpty(password)) {
			startDialog(941, record.dialogTitle, "交易密码不能为空", 3);
		} else {
			if (comPasswordEnabled) {
				comPassword = comPasswordEdit.getText().toString();
				if (AppUtil.isEmpty(comPassword)) {
					startDialog(941, record.dialogTitle, "通讯密码不能为空", 3);
					return;
				}
			}
			// The dynamic password is read whenever the selected branch is flagged "1".
			if(deptList[m_nSelectIndex2][2].equals("1")) {
				dynamicPassword = dynamicPasswordEdit.getText().toString();
			}
			if(AppConfig.config.brokerId == 2800) {
				if(riskCheckBox != null) {
					// When the box exists, its state overrides riskAccepted.
					riskAccepted = riskCheckBox.isChecked();
				}
				if(!riskAccepted) {
					startDialog(941, "系统提示", "请您先阅读风险提示，并同意。", 2);
					return;
				}
			}
			requestStep = 2;
			createReq(false);
		}
	}

	/**
	 * m_bHaveSending is set before the switch, so it is set even when pageType is not 2051 and no
	 * request is made. Step 0 rebuilds the form before asking for brokers.
	 */
	@Override
	public void createReq(boolean ignoreErrorAlert) {
		m_bHaveSending = true;
		LinkRequest request = null;
		switch (pageInfo.pageType) {
		case 2051:
			if (requestStep == 2) {
				request = new LinkRequest(208, 1, this);
			} else if (requestStep == 1) {
				request = new LinkRequest(201, 1, this);
			} else {
				onInit();			
				createReqWithoutLink();
				request = new LinkRequest(200, 1, this);
			}
			break;
		}
		if (request != null) {
			request.silent = ignoreErrorAlert;
			request.finishRequest();
		}
	}

	/**
	 * Action 200 chains straight into the 201 request for the first broker. Action 201 fills the
	 * branch and account type spinners, applies comPasswordEnabled to its row and resets status.
	 * Actions 0 and 208 write the stored fields back into the edit boxes.
	 */
	@Override
	public void doDealAfterGetData(LinkRequest request) {
		switch (request.action) {
		case 0:
		case 208:
			accountEdit.setText(account);
			passwordEdit.setText(password);
			if (comPasswordEdit != null) {
				comPasswordEdit.setText(comPassword);
			}
			break;
		case 200:
			fillBrokerSpinner();
			requestStep = 1;
			createReq(false);
			break;
		case 201:
			fillDeptSpinner();
			fillAccountTypeSpinner();
			if (comPasswordEnabled) {
				if (comPasswordLayout != null) {
					comPasswordLayout.setVisibility(View.VISIBLE);
				}
			} else {
				if (comPasswordLayout != null) {
					comPasswordLayout.setVisibility(View.GONE);
				}
			}
			record.resetStatus();
			break;
		}
	}

	/**
	 * Shows column 1 of each broker and selects the first. With only one broker the spinner is
	 * disabled, so a product type 3 filter that leaves one match locks the choice.
	 */
	private void fillBrokerSpinner() {
		if (brokerList != null) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					AppConfig.activity, AppUtil.getLayoutId(
							getContext(), "tzt_simple_spinner_item"));
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			for (int i = 0; i < brokerList.length; i++) {
				adapter.add(brokerList[i][1]);
			}
			if (brokerSpinner != null) {
				brokerSpinner.setAdapter(adapter);
				brokerSpinner.setSelection(0);
				brokerSpinner.setEnabled(brokerList.length > 1);
				brokerSpinner.setOnItemSelectedListener(brokerSelectListener);
			}
		}
	}

	/**
	 * Every 208 reply clears the form and shows its error message in dialog 937, and true is
	 * returned.
	 */
	private boolean handleTradeResult(LinkRequest request) throws Exception {
		ClearTradeData(2, request.errorNo, request.action);
		startDialog(937, "", request.errorMessage, 1);
		return true;
	}
}
