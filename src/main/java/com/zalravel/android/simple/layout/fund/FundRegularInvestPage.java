/*
 * Drives a fund form for page types 2604 and 2605. onInit builds tagged rows from UI config, then
 * initPage (2604) or initFromParams (2605) fills spinners, dates and fields; on 2605 the values
 * come from a passed info string, with the spinners and code field disabled. Lookups flow through
 * requestTag: setFieldValue with function 1 records a view's tag and calls createReq, setData
 * fills the outgoing request by action, getData parses the response by action, and
 * doDealAfterGetData uses the same tag to open a picker or fill detail fields. confirmSubmit
 * validates the form and shows a confirmation dialog, and a code 23 answer to it makes
 * DealDialogAction send action 551 (2604) or 615 (2605). The shared lists fundCodes, companyNames
 * and companyCodes back the picker dialogs, and selectedIndex carries the picked row into
 * refreshSelectedItem.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.StockDialog;
import com.zalravel.android.simple.base.TradeCallback;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.UiConfigBuilder;
import com.zalravel.android.simple.tool.tztSpinner;

import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;

/**
 * setData and getData both switch on the request's action code: the first fills an outgoing
 * request, the second routes a response to its parser.
 */
public class FundRegularInvestPage extends PageLayout implements TradeCallback {
	/**
	 * Column positions in fund-info response rows; -1 marks a column the response did not name.
	 * fundCodeIndex is first read from StockIndex and then replaced by jjdmindex in
	 * readFundIndexes.
	 */
	public int fundCodeIndex = -1;
	public int accountIndex = -1;
	public int contactIndex = -1;
	public int drawIndex = -1;
	/**
	 * Data rows of the last action 145 response, with the header row stripped by
	 * onFundInfoResponse; row 0 is the first data row.
	 */
	public String[][] grid;
	
	/**
	 * Filled by readFundIndexes from keys of the same response; the detail reads of grid[0] fall
	 * back to an empty string when an index is negative or past the row's end.
	 */
	public int fundNameIndex = -1, fundStateIndex = -1,priceIndex = -1, companyCodeIndex = -1,companyNameIndex = -1, feeTypeIndex = -1;
	
	/**
	 * Held as yyyy-MM-dd; confirmSubmit refreshes them from the date views, and the request
	 * builders strip the dashes before sending.
	 */
	public String beginDate = "";
	public String endDate = "";
	/**
	 * Filled only by initFromParams from the passed info string; sendSn and productType are sent
	 * by buildModifyRequest.
	 */
	public String sendSn = "";
	public String serialNo = "";
	public String productType = "";
	/**
	 * Only initDates writes this, so the date shown in funddtkh_shenqinriqi after a lookup stays
	 * today's date even after confirmSubmit has read the begin field into beginDate.
	 */
	private String initialBeginDate = "";
	/**
	 * Rows of a delimited table; column 0 labels the funddtkh_koukuantype spinner, and
	 * confirmSubmit sends column 1 of row continueFlag as ACTIONMODE, or column 0 when the row has
	 * one column.
	 */
	public String[][] koukuanTypes = null;
	
	/**
	 * Which list the open picker shows: 0 for fundCodes, 1 for companyNames; DealDialogAction
	 * passes it to refreshSelectedItem so selectedIndex is read against the right list.
	 */
	public int dialogMode = 0;
	
	public String fundCode = "";
	public String fundName = "";
	
	/**
	 * Set by confirmSubmit from the validated amount field, or by onQueryResponse from Price, and
	 * sent as VOLUME, MONEY or Price depending on the request.
	 */
	private String amount = "";
	protected String title = "";
	protected String usableMoney = "";
	/**
	 * The response's MaxCount as text, or an empty string when a fund-info response reports none.
	 */
	protected String maxCount;
	/**
	 * Parsed grid of the last action 150 response; ClearTradeData sets it back to null.
	 */
	private String[][] responseGrid;
	public String companyCode = "";
	/**
	 * actionMode and sendDay are captured by confirmSubmit and sent as ACTIONMODE and SENDDAY.
	 */
	public String actionMode;
	public String sendDay;
	
	/**
	 * Date parts for the begin and end fields; months are zero-based as in Calendar, so the
	 * display code adds one.
	 */
	int beginYear;
	int beginMonth;
	int beginDay;
	int endYear;
	int endMonth;
	int endDay;
	
	/**
	 * Tag of the view that started the current lookup; createReq chooses the action from it and
	 * doDealAfterGetData chooses how to use the response, so it must be set before createReq runs.
	 * ClearTradeData empties it.
	 */
	public String requestTag = "";
	/**
	 * Row picked in the last picker, an index into companyNames and companyCodes or into fundCodes
	 * according to dialogMode; the list parsers reset it to 0.
	 */
	public int selectedIndex = -1;
	/**
	 * companyNames and companyCodes are parallel: onFundCompanyResponse always adds to both, so
	 * one index reads a name and its code.
	 */
	public LinkedList<String> companyNames = new LinkedList<String>();
	/**
	 * Fund codes offered by the fund code picker; rebuilt by each list-type response and cleared
	 * when a new company code is picked.
	 */
	LinkedList<String> fundCodes = new LinkedList<String>();
	/**
	 * Reset to 0 whenever a spinner is set up; confirmSubmit uses it as the row of koukuanTypes,
	 * and buildAppointRequest sends it as Continue.
	 */
	public int continueFlag = -1;
	ArrayList<String> fundList = new ArrayList<String>();
	public LinkedList<String> companyCodes = new LinkedList<String>();
	
	public View.OnClickListener lookupClickListener = new ItemClickListener(this);
	public AdapterView.OnItemSelectedListener spinnerSelectListener = new ItemSelectListener(this);
	public View.OnClickListener beginDateClickListener = new BeginDateClickListener(this);
	public View.OnClickListener endDateClickListener = new EndDateClickListener(this);
	DatePickerDialog.OnDateSetListener endDateSetListener = new EndDateSetListener(this);
	DatePickerDialog.OnDateSetListener beginDateSetListener = new BeginDateSetListener(this);
	
	private TextView titleView;
	
	/**
	 * pageInfo.pageType must be set before setTitle and onInit, because both switch on it to
	 * choose the title, the table rows and the init path.
	 */
	public FundRegularInvestPage(Activity activity, View parentView, int a_id, Rect2 pBodyRect) {
		super(activity, parentView, pBodyRect, a_id, true);
		setGravity(Gravity.LEFT);
		pageInfo.pageType = a_id;
		setTitle();
		onInit();
	}
	/**
	 * Only page types 2604 and 2605 are set up here; any other type leaves the built rows as they
	 * are.
	 */
	public void initPage() {
        switch (pageInfo.pageType){
        
        case 2604:
        	// The code comes from PARAM_STOCKCODE, falling back to PARAM_JIJIN_CHAXUNDAIMA when
        	// that is empty.
        	fundCode = AppUtil.getParam("PARAM_STOCKCODE", true);
        	if (AppUtil.isEmpty(fundCode)) {
        		fundCode = AppUtil.getParam("PARAM_JIJIN_CHAXUNDAIMA", true);
        	}
        	companyCode = AppUtil.getParam("PARAM_JIJIN_GONGSIDAIMA", true);
        	
        	// Runs before the date views are written below, since they show beginDate and endDate
        	// as initDates sets them.
        	initDates();
            
			// The config string is split into rows and columns; only column 0 of each row becomes
			// a spinner label, and the rest stays in koukuanTypes for confirmSubmit.
			koukuanTypes = AppUtil.splitTable(UiConfigBuilder.getConfig("tzttradefunddtkhkoukuantype"));

			ArrayList<String> koukuan = new ArrayList<String>();

			int i1 = 0;
			for (; i1 < koukuanTypes.length; i1++) {
				koukuan.add(koukuanTypes[i1][0]);
			}
			
			View koukuanView = findViewWithTag("funddtkh_koukuantype");
		
			// instanceof also rejects null, so a layout without this tag is skipped instead of
			// failing.
			if (koukuanView instanceof Spinner) {
				ArrayAdapter<String> adapter = new ArrayAdapter(
						AppConfig.activity, AppUtil
								.getLayoutId(getContext(), "tzt_simple_spinner_item"),
						koukuan);
				adapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// continueFlag goes back to 0 to match the first entry being requested as the
				// selection; the two spinners below repeat this.
				continueFlag = 0;
				((Spinner) koukuanView).setSelection(continueFlag);
				((Spinner) koukuanView).setOnItemSelectedListener( spinnerSelectListener);
				((Spinner) koukuanView).setAdapter(adapter);
			}
			
			// This list is one pipe-separated config value, split into one label per entry.
			ArrayList<String> koukuanTime = new ArrayList<String>();
			
			String str2 = UiConfigBuilder.getConfig("tzttradefunddtkhkoukuandatemonth");
			
			AppUtil.splitToList(str2, "|", koukuanTime);
			
			View koukuantimeView = findViewWithTag("funddtkh_koukuandate");
			
			if (koukuantimeView instanceof Spinner) {
				ArrayAdapter<String> adapter = new ArrayAdapter(
						AppConfig.activity, AppUtil
								.getLayoutId(getContext(), "tzt_simple_spinner_item"),
						koukuanTime);
				adapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				continueFlag = 0;
				((Spinner) koukuantimeView).setSelection(continueFlag);
				((Spinner) koukuantimeView).setOnItemSelectedListener( spinnerSelectListener);
				((Spinner) koukuantimeView).setAdapter(adapter);
			}
			
			ArrayList<String> qimaitiaojian = new ArrayList<String>();
			
			String str3 = UiConfigBuilder.getConfig("tzttradefunddtkhqmtj");
			
			AppUtil.splitToList(str3, "|", qimaitiaojian);
			
			View qimaitiaojianView = findViewWithTag("funddtkh_qimaitiaojian");
			
			if (qimaitiaojianView instanceof Spinner) {
				ArrayAdapter<String> adapter = new ArrayAdapter(
						AppConfig.activity, AppUtil
								.getLayoutId(getContext(), "tzt_simple_spinner_item"),
						qimaitiaojian);
				adapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				continueFlag = 0;
				((Spinner) qimaitiaojianView).setSelection(continueFlag);
				((Spinner) qimaitiaojianView).setOnItemSelectedListener( spinnerSelectListener);
				((Spinner) qimaitiaojianView).setAdapter(adapter);
			}
	        
	        // setFieldValue's function 1 branch for each of these two tags holds the lookup that
	        // tag starts: a company request or picker, or a fund code request.
	        View kerengouView = findViewWithTag("funddtkh_kerengou");
	        if(kerengouView instanceof TextView) {
	        	((TextView)kerengouView).setOnClickListener(lookupClickListener);
	        }
	        
	        
	        View codekerengouView = findViewWithTag("funddtkh_fundcodekerengou");
	        if(codekerengouView instanceof TextView) {
	        	((TextView)codekerengouView).setOnClickListener(lookupClickListener);
	        }
	        
	        View codeView = findViewWithTag("funddtkh_fundcode"); 
	        if(codeView instanceof EditText) {
	        	((EditText)codeView).setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
	        	watchFieldInput((EditText)codeView);
	        	SetDefalutKeyMode(true, codeView);
	        	// function 2 only writes text; fundCode may be empty here when neither parameter
	        	// is set.
	        	setFieldValue((EditText)codeView, 2, fundCode);
	        }
	        
	        
	        
	        
	        View beginView = findViewWithTag("funddtkh_begindate");
	        if(beginView instanceof TextView) {
	        	((TextView)beginView).setBackgroundDrawable(AppConfig.spinnerBackground);
	        	beginView.setOnClickListener(beginDateClickListener);
	        	setFieldValue(beginView, 2, beginDate);
	        }
	        View endView = findViewWithTag("funddtkh_enddate");
	        if(endView instanceof TextView) {
	        	((TextView)endView).setBackgroundDrawable(AppConfig.spinnerBackground2);
	        	endView.setOnClickListener(endDateClickListener);
	        	setFieldValue(endView, 2, endDate);
	        }
	        
	        View moneyView = findViewWithTag("funddtkh_touzijine");
	        if(moneyView instanceof EditText) {
	        	SetDefalutKeyMode(true, moneyView);
	        	setFieldValue((EditText)moneyView, 2, "");
	        }	
	        // usableMoney stays empty until a fund-info response supplies Usable, so this shows
	        // blank on the first build.
	        View puseMoneyView = findViewWithTag("funddtkh_canusemoney");
	        setFieldValue(puseMoneyView, 2,usableMoney);
	        // The passed value is ignored for this tag: when the view is a tztSpinner,
	        // setFieldValue refills it from the tzttradefunddtkhtouzitype config table.
	        View touziyongtuView = findViewWithTag("funddtkh_touziyongtu");	        
	        setFieldValue(touziyongtuView, 2, "");
	        break;
        case 2605:
        	// The 2605 page is filled from passed parameters instead, with its choice fields
        	// disabled.
        	initFromParams();
        	break;	
        }
	}
	
	/**
	 * Cancels any pending request first, then reports only when errTitle is non-empty: a negative
	 * errorNo resets the trade data and shows dialog 938, and any other error goes to
	 * showErrorMessage.
	 */
	@Override
	public void SetReqErrorMsg(String errTitle, int errId, LinkRequest pRequest) {
		if(m_bHaveSending) {
			sendData(false, true, 100);//请求失败，取消请求包
		}
		if (!AppUtil.isEmpty(errTitle)) {
			if (pRequest.errorNo < 0) {
				ClearTradeData(2, pRequest.errorNo,
						pRequest.action);
				startDialog(938, "", errTitle,
						3);
				return;
			}
			showErrorMessage(errTitle, errId);
		}
	}
	
	@Override
	public void onConnected() {
		// Re-reads the passed parameters on connect: page 2604 refreshes only the code field text
		// and companyCode, and page 2605 reruns the whole initFromParams.
		switch (pageInfo.pageType){
        case 2604:
            ((EditText)findViewWithTag("funddtkh_fundcode")).setText(AppUtil.getParam("PARAM_JIJIN_CHAXUNDAIMA", true));
            // companyCode is taken from PARAM_JIJIN_GONGSIDAIMA, as in initPage.
            companyCode = AppUtil.getParam("PARAM_JIJIN_GONGSIDAIMA", true);
            break;
        case 2605:
        	initFromParams();
        	break;	
		}
	}
	
	/**
	 * Fills the 2605 page from PARAM_INFOSTRING, a table whose rows each hold one value in column
	 * 0. The row of each value comes from an index stored in config under the section named by
	 * PARAM_TRADE_FUND_SHUOYING; a missing key gives -1 and leaves that value empty. For example,
	 * begindateindex 2 makes beginDate the text in infoGrid[2][0].
	 */
	private void initFromParams(){
		fundCode = AppUtil.getParam("PARAM_JIJIN_CHAXUNDAIMA", true);
		
		String infostr = AppUtil.getParam("PARAM_INFOSTRING", true);
		String paramName = AppUtil.getParam("PARAM_TRADE_FUND_SHUOYING", false);
		String moneyStr = "";// 投资金额
		String koukuantype = "";
		String kourangdate = "";
		String stockcode = fundCode;
		String stockname = "";
		String bbs = "";
		String sndx = "";
		String jjgsdm = "";
		String[][] infoGrid = AppUtil.splitTable(infostr);	
		
		int kgzqindex = record.getConfigIntOr(paramName, "kgzqindex", -1);
		int kgrqindex = record.getConfigIntOr(paramName, "kgrqindex", -1);
		int beindex = record.getConfigIntOr(paramName, "begindateindex", -1);
		int enindex = record.getConfigIntOr(paramName, "enddateindex", -1);
		int tzjeindex = record.getConfigIntOr(paramName, "tzjeindex", -1);
		int jjdmindex = record.getConfigIntOr(paramName, "stockindex", -1);
		int jjmcindex = record.getConfigIntOr(paramName, "snoindex", -1);
		int sndxindex = record.getConfigIntOr(paramName, "sendsnindex", -1);
		int bbsindex = record.getConfigIntOr(paramName, "producttypeindex", -1);
		int jjgsdmindex = record.getConfigIntOr(paramName, "jjgsdm", -1);
		// Reset before reading so values from an earlier load do not survive when a key is
		// missing.
		beginDate = "";
		endDate = "";
		sendSn = "";
		serialNo = "";
		productType = "";
		// fundCode keeps the PARAM_JIJIN_CHAXUNDAIMA value unless the info string names a code
		// row.
		fundCode = stockcode;
		if(infoGrid != null && infoGrid.length > 0){
			if(beindex > -1){
				beginDate = infoGrid[beindex][0];
			}
			if(enindex > -1){
				endDate = infoGrid[enindex][0];
			}
			if(tzjeindex > -1){
				moneyStr = infoGrid[tzjeindex][0];
			}
			if(kgzqindex>-1){
				// A trailing pipe gives the single value the same delimited form as the config
				// string it can replace below, so it splits into one entry.
				koukuantype = infoGrid[kgzqindex][0]+"|";
			}
			if(kgrqindex>-1){
				kourangdate = infoGrid[kgrqindex][0]+"|";
			}
			if(jjdmindex > -1){
				stockcode = infoGrid[jjdmindex][0];
				fundCode = stockcode;
			}
			if(jjmcindex > -1){
				stockname = infoGrid[jjmcindex][0];
				serialNo = stockname;
			}
			if(sndxindex > -1){
				// bbs receives the sendsnindex row and sndx the producttypeindex row; sendSn and
				// productType each get the value of their own key.
				bbs = infoGrid[sndxindex][0];
				sendSn = bbs;
			}
			if(bbsindex > -1){
				sndx = infoGrid[bbsindex][0];
				productType = sndx;
			}
			if(jjgsdmindex > -1){
				jjgsdm = infoGrid[jjgsdmindex][0];
				companyCode = jjgsdm;
			}			
		}	
		
		// With no value from the info string, the full config list is used instead.
		if(AppUtil.isEmpty(koukuantype)){
			koukuantype = UiConfigBuilder.getConfig("tzttradefunddtkhkoukuantype");
		}
		koukuanTypes = AppUtil.splitTable(koukuantype);

		ArrayList<String> koukuan = new ArrayList<String>();

		int i1 = 0;
		for (; i1 < koukuanTypes.length; i1++) {
			koukuan.add(koukuanTypes[i1][0]);
		}
		
		View koukuanView = findViewWithTag("funddtkh_koukuantype");
	
		if (koukuanView instanceof Spinner) {
			ArrayAdapter<String> adapter = new ArrayAdapter(
					AppConfig.activity, AppUtil
							.getLayoutId(getContext(), "tzt_simple_spinner_item"),
					koukuan);
			adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			continueFlag = 0;
			((Spinner) koukuanView).setSelection(continueFlag);
			((Spinner) koukuanView).setOnItemSelectedListener( spinnerSelectListener);
			((Spinner) koukuanView).setAdapter(adapter);
			((Spinner) koukuanView).setEnabled(false);
		}		
		ArrayList<String> koukuanTime = new ArrayList<String>();
		if(AppUtil.isEmpty(kourangdate)){
			kourangdate = UiConfigBuilder.getConfig("tzttradefunddtkhkoukuandatemonth");			
		}
		AppUtil.splitToList(kourangdate, "|", koukuanTime);
		
		View koukuantimeView = findViewWithTag("funddtkh_koukuandate");
		
		if (koukuantimeView instanceof Spinner) {
			ArrayAdapter<String> adapter = new ArrayAdapter(
					AppConfig.activity, AppUtil
							.getLayoutId(getContext(), "tzt_simple_spinner_item"),
					koukuanTime);
			adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			continueFlag = 0;
			((Spinner) koukuantimeView).setSelection(continueFlag);
			((Spinner) koukuantimeView).setOnItemSelectedListener( spinnerSelectListener);
			((Spinner) koukuantimeView).setAdapter(adapter);
			((Spinner) koukuantimeView).setEnabled(false);
		}
		
		ArrayList<String> qimaitiaojian = new ArrayList<String>();
		String qimaitiaojianList = UiConfigBuilder.getConfig("tzttradefunddtkhqmtj");
		AppUtil.splitToList(qimaitiaojianList, "|", qimaitiaojian);
		
		View qimaitiaojianView = findViewWithTag("funddtkh_qimaitiaojian");
		
		if (qimaitiaojianView instanceof Spinner) {
			ArrayAdapter<String> adapter = new ArrayAdapter(
					AppConfig.activity, AppUtil
							.getLayoutId(getContext(), "tzt_simple_spinner_item"),
					qimaitiaojian);
			adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			continueFlag = 0;
			((Spinner) qimaitiaojianView).setSelection(continueFlag);
			((Spinner) qimaitiaojianView).setOnItemSelectedListener( spinnerSelectListener);
			((Spinner) qimaitiaojianView).setAdapter(adapter);
			((Spinner) qimaitiaojianView).setEnabled(false);
		}
	
		View codeView = findViewWithTag("funddtkh_fundcode"); 
        if(codeView instanceof EditText) {
        	((EditText)codeView).setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        	watchFieldInput((EditText)codeView); 
        	// The field is written only when a code is known, otherwise any earlier text stays.
        	if(!AppUtil.isEmpty(stockcode)){
        		setFieldValue((EditText)codeView, 2, stockcode);
        	}
        	SetDefalutKeyMode(true, codeView); 
        	((EditText)codeView).setEnabled(false);
        }
	        
        // Unlike initPage, no click listeners go on the date views, so they only display the
        // passed dates.
        View beginView = findViewWithTag("funddtkh_begindate");
        if(beginView instanceof TextView) {
        	setFieldValue(beginView, 2, beginDate);
        }
        View endView = findViewWithTag("funddtkh_enddate");
        if(endView instanceof TextView) {
        	setFieldValue(endView, 2, endDate);
        	
        }
        
        View moneyView = findViewWithTag("funddtkh_touzijine");
        if(moneyView instanceof EditText) {
        	SetDefalutKeyMode(true, moneyView);
        	// moneyStr is empty unless the info string has a tzjeindex row.
        	setFieldValue((EditText)moneyView, 2, moneyStr);
        }	
	}
	
	/**
	 * Formats the begin parts as yyyy-MM-dd; month index 2 and day 7 appear as 03 and 07.
	 */
	void showBeginDate(TextView view) {
        view.setText(new StringBuilder().append(beginYear).append("-")
                .append(padTwoDigits(beginMonth + 1)).append("-")
                .append(padTwoDigits(beginDay)));

	}
	
	/**
	 * Left-pads one-digit values: 7 becomes 07, while 12 stays 12.
	 */
	private String padTwoDigits(int n) {
        return (n < 10) ? "0" + String.valueOf(n) : String.valueOf(n);
	}
	void showEndDate(TextView view) {
		view.setText(new StringBuilder().append(endYear).append("-")
                .append(padTwoDigits(endMonth + 1)).append("-")
                .append(padTwoDigits(endDay)));
	}
	
	
	/**
	 * addTextChangedListener adds rather than replaces, so each call registers one more watcher on
	 * the same field.
	 */
	public void watchFieldInput(EditText textView) {
		textView.addTextChangedListener(new TradeCodeWatcher(this, textView));
	}
	
	/**
	 * Extends the base reset only when it reports success: the lookup state is emptied and a blank
	 * action 0 request goes to dealAfterGetData while requestTag is empty; doDealAfterGetData's
	 * empty-tag branch is the one that blanks the form. companyNames and companyCodes are kept, so
	 * the company picker can reopen without a new request. Exceptions from that refresh are
	 * swallowed.
	 */
	@Override
	public boolean ClearTradeData(int bClearType, int nErrid, int errAction) {
		boolean retval = false;
		retval = super.ClearTradeData(bClearType, nErrid, errAction);
		if (retval) {
			fundCodes.clear();			
			requestTag = "";			
			selectedIndex = 0;			
			m_nSelectIndex1 = 0;			
			fundCode = "";			
			amount = "";			
			responseGrid = null;			
			try {				
				dealAfterGetData(new LinkRequest(0, 0, null));			
			} catch (Exception e) {			
			}		
		}
		return retval;
	}
	
	@Override
	public void onbtnClicked(ButtonEvent bEvent) {
		switch (bEvent.buttonId) {
		case 1104:
			confirmSubmit(0);
			break;
		default:
			super.onbtnClicked(bEvent);
			break;
		}
	}

	/**
	 * Validates the form and asks for confirmation; request 0 is the first pass, and when a
	 * password is required only request 1 gets past the password popup. The final dialog uses the
	 * page type as its id, which is how DealDialogAction recognises the answer.
	 */
	public void confirmSubmit(int request) {
		// This checks the fundCode field, not the text in the code view; the view text is checked
		// below with isValidCode.
		if (AppUtil.isEmpty(fundCode)) {
			startDialog(941, record.dialogTitle, "请输入基金代码!",
					3);
			return;
		}
		String amountStr = "";

		String fundCodeStr = "";
		String typeTitle = "";
		
		String fundname="";
		
		switch (pageInfo.pageType) {
        case 2604:
        case 2605:
			{
			amountStr = UiConfigBuilder.getViewText(this, "funddtkh_touzijine");
			fundCodeStr = UiConfigBuilder.getViewText(this, "funddtkh_fundcode");
			fundname = UiConfigBuilder.getViewText(this, "funddtkh_fundname");
			if(AppUtil.isEmpty(fundname)){
				fundname = fundName;
			}
			beginDate = UiConfigBuilder.getViewText(this, "funddtkh_begindate");
			endDate = UiConfigBuilder.getViewText(this, "funddtkh_enddate");
			
			// continueFlag picks the row: column 1 when present, otherwise column 0; a missing or
			// empty table yields an empty actionMode.
			if(koukuanTypes != null && koukuanTypes.length > 0){
				if(koukuanTypes[continueFlag].length > 1){
					actionMode = koukuanTypes[continueFlag][1];
				}else{
					actionMode = koukuanTypes[continueFlag][0];
				}
			}else{
				actionMode = "";
			}
			
			sendDay = UiConfigBuilder.getViewText(this, "funddtkh_koukuandate");
			// Checks run code first, then amount, and the first failure shows its message and
			// returns before amount is stored.
			if (!AppUtil.isValidCode(fundCodeStr)) {
				startDialog(941, record.dialogTitle, "请输入" + "基金代码",
						3);
				return;
			}
			
			if (!AppUtil.isFloatFormat(amountStr, true)) {
				startDialog(941, record.dialogTitle, "请输入" + "投资金额",
						3);
				return;
			}
			this.amount = amountStr;
			typeTitle = "投资金额";
			}
			break;
		}
		// With a password required, any request other than 1 opens popup 10021 and returns; on pad
		// layouts the popup spans the body width, starting below the top area and reaching top
		// plus the body height.
		if (AppConfig.config.settings.needPassword) {
			switch (pageInfo.pageType){
			case 2604:
			case 2605:
				if (request != 1) {
					if (AppConfig.config.padLayout) {
						int top = record.getTopHeight() + AppConfig.getHeight();
						record
								.showPopup(
										10021,
										this,
										new Rect2(
												0,
												top,
												m_pBodyRect.right,
												m_pBodyRect.height() + top),
										record.getViewGroup(m_pView));
						return;
					}
					record
							.showPopup(10021, this, null,
									record.getViewGroup(m_pView));
					return;
				}
				break;
			}
		}

		// Lines are joined with CRLF; typeTitle stays empty on any page type other than 2604 and
		// 2605.
		String message = "基金代码："+fundCodeStr+"\r\n基金名称："+fundname+"\r\n"+typeTitle+"："+amountStr+"\r\n是否同意发出该笔委托?";

		startDialog(pageInfo.pageType, "", message,
				0);
	}
	
	/**
	 * For the two form pages, begin is today and end is ten years on. If today is the month's last
	 * day, end moves to day 1 of the next month, rolling into the next year from month index 11:
	 * the last day of month index 11 gives end year begin plus 11, month 0, day 1, while day 15 of
	 * month index 3 stays day 15 of month index 3 ten years later. Other pages parse beginDate and
	 * endDate as yyyyMMdd.
	 */
	public void initDates() {
		if(pageInfo.pageType == 2604 || pageInfo.pageType == 2605) {
			Calendar calendar = Calendar.getInstance();
			beginYear = calendar.get(Calendar.YEAR);
			beginMonth = calendar.get(Calendar.MONTH);
			beginDay = calendar.get(Calendar.DAY_OF_MONTH);
			// The calendar is moved to day 1 of the current month; if parsing fails it keeps
			// today, which lies in the same month, so the month length read below is the same
			// either way.
			SimpleDateFormat formatter =new SimpleDateFormat("yyyy/MM");
			try {
				calendar.setTime(formatter.parse(new StringBuilder().append(beginYear) 
						  .append("/") 
						  .append(beginMonth + 1 < 10 ? "0" : "").append(beginMonth + 1).toString()));
			} catch (Exception e) {
				
			}
		    
		    int end = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);//获取本月最大日期数
		    endYear = beginYear + 10;
		    if (beginDay == end) {
		    	if(beginMonth == 11){
		    		endYear = endYear + 1;
		    		endMonth = 0;
		    		endDay = 1;
		    	}else{
		    		endMonth = beginMonth + 1;
		    		endDay = 1;
		    	}
		    	
		    } else {
		    	endMonth = beginMonth;
		    	endDay = beginDay;
		    }
		    // Both dates are written as yyyy-MM-dd with zero padding, and initialBeginDate keeps
		    // today's date for the lookup display.
		    initialBeginDate = beginDate = ""+beginYear+"-"+((beginMonth + 1) < 10 ? "0"+(beginMonth + 1) : ""+(beginMonth + 1))+"-"+(beginDay < 10 ? "0"+beginDay : beginDay);
		    endDate = ""+endYear+"-"+((endMonth + 1) < 10 ? "0"+(endMonth + 1) : ""+(endMonth + 1))+"-"+(endDay < 10 ? "0"+endDay : endDay);
		}else {
			try {
			// substring(4, 6) holds the month as 01 to 12, so one is subtracted to match
			// Calendar's zero-based months; a string shorter than 8 characters throws, the catch
			// below ignores it, and the parts set before the failure stay.
			beginYear = AppUtil.toInt(beginDate.substring(0, 4));
			beginMonth =  AppUtil.toInt(beginDate.substring(4, 6))-1;
			beginDay = AppUtil.toInt(beginDate.substring(6, 8));
			endYear = AppUtil.toInt(endDate.substring(0, 4));
			endMonth =  AppUtil.toInt(endDate.substring(4, 6))-1;
			endDay = AppUtil.toInt(endDate.substring(6, 8));
			initialBeginDate = beginDate = ""+beginYear+"-"+((beginMonth + 1) < 10 ? "0"+(beginMonth + 1) : ""+(beginMonth + 1))+"-"+(beginDay < 10 ? "0"+beginDay : beginDay);
		    endDate = ""+endYear+"-"+((endMonth + 1) < 10 ? "0"+(endMonth + 1) : ""+(endMonth + 1))+"-"+(endDay < 10 ? "0"+endDay : endDay);
			} catch (Exception e) {
				
			}
		}
	}
	
	/**
	 * function 1 acts on a tapped view and function 2 writes param into the view's text; null
	 * views and views without a tag are ignored. Only the three lookup tags react to function 1.
	 */
	public void setFieldValue(View view, int function, String param) {
		if (view == null)
			return;
		String tag = (String) view.getTag();
		if (AppUtil.isEmpty(tag))
			return;
		if (tag.equals("funddtkh_kerengou")) {
			if (function == 1) {
				// A cached company list opens the picker at once; only an empty cache sends a
				// request, with the tag recorded so the response is routed back to this lookup.
				if(companyNames != null  && companyNames.size() > 0){
					showChoiceDialog("基金公司选择", 1);
				}else{
					requestTag = tag;
					createReq(false);
				}
				
			} else if (function == 2) {
				UiConfigBuilder.setViewText(this, tag, param);
			}
		} else if (tag.equals("funddtkh_fundcodekerengou")){
			if (function == 1) {
				requestTag = tag;	
				// fundCode is cleared so the action 145 request built by buildFundInfoRequest
				// selects funds by company code alone.
				fundCode = "";
				createReq(false);
			} else if (function == 2) {
				UiConfigBuilder.setViewText(this, tag, param);
			}
		}else if (tag.equals("funddtkh_fundcode")){
			if (function == 1) {
				requestTag = tag;
				// The reverse case: companyCode is cleared so the action 145 request looks up the
				// fund by whatever fundCode holds.
				companyCode = "";
				createReq(false);				
			} else if (function == 2) {
				UiConfigBuilder.setViewText(this, tag, param);
			}
		}else if (tag.equals("funddtkh_touzijine")) {
			if (function == 2) {
				UiConfigBuilder.setViewText(this, tag, param);
			}
		}else if (tag.equals("funddtkh_fundname")){
			if (function == 2) {
				UiConfigBuilder.setViewText(this, tag, param);
			}
		}else if (tag.equals("funddtkh_begindate")){
			if (function == 2) {
				UiConfigBuilder.setViewText(this, tag, param);
			}
		}else if (tag.equals("funddtkh_enddate")){
			if (function == 2) {
				UiConfigBuilder.setViewText(this, tag, param);
			}
		}else if (tag.equals("funddtkh_jinzhi")){
			if (function == 2) {
				UiConfigBuilder.setViewText(this, tag, param);
			}
		}else if (tag.equals("funddtkh_shoufei")){
			if (function == 2) {
				UiConfigBuilder.setViewText(this, tag, param);
			}
		}else if (tag.equals("funddtkh_shenqinriqi")){
			if (function == 2) {
				UiConfigBuilder.setViewText(this, tag, param);
			}
		}else if (tag.equals("funddtkh_koukuantype")){
			if (function == 2) {
				UiConfigBuilder.setViewText(this, tag, param);
			}
		}else if (tag.equals("funddtkh_koukuandate")){
			if (function == 2) {
				UiConfigBuilder.setViewText(this, tag, param);
			}
		}else if (tag.equals("funddtkh_canusemoney")){
			if (function == 2) {
				UiConfigBuilder.setViewText(this, tag, param);
			}
		}else if (tag.equals("funddtkh_touziyongtu")){
			if (function == 2) {
				// A tztSpinner is refilled from column 0 of the tzttradefunddtkhtouzitype table
				// and set to the first entry; an empty table leaves the spinner untouched.
				if(view instanceof tztSpinner){				
					String str1 = UiConfigBuilder.getConfig("tzttradefunddtkhtouzitype");
					String[][] fundInfoGird = AppUtil.splitTable(str1);
					if(fundInfoGird != null && fundInfoGird.length > 0){						
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), AppUtil.getLayoutId(
								getContext(), "tzt_simple_spinner_item"));
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						for (int i = 0; i < fundInfoGird.length; i++) {
							adapter.add(fundInfoGird[i][0]);
						}
						((tztSpinner)view).setAdapter(adapter);
						((tztSpinner)view).setSelection(0);
					}
				}
			}
		}
	}
	
	/**
	 * Sends action 551 on page 2604 or 615 on page 2605, not silent; setData then fills it through
	 * buildApplyRequest or buildModifyRequest.
	 */
	public void sendTradeRequest() {
		
		m_bHaveSending = true;

		LinkRequest req = null;

		switch (pageInfo.pageType) {
        case 2604:
			req = new LinkRequest(551, 1, this);
			break;
        case 2605:
        	req = new LinkRequest(615, 1, this);
        	break;	
		}

		if (req != null) {
			req.silent = false;
			req.finishRequest();
		}

	}
	
	public void refreshSelectedItem(int code, int mode){	
		// mode 1 applies a company pick and any other mode a fund code pick; both read row
		// selectedIndex of their list.
		if(mode == 1){																		
			View kerengouView = findViewWithTag("funddtkh_kerengou");
			if (companyNames != null && companyNames.size() > 0) {
				String getCustomerName = companyNames.get(selectedIndex);
				if (getCustomerName == null) {
					getCustomerName = "";
				}				
				// A non-null company code clears fundCodes and fundCode, since the old code list
				// came from a different company query.
				companyCode = companyCodes.get(selectedIndex);
				if (companyCode == null) {
					companyCode = "";
				}else {
					fundCodes.clear();
					fundCode = "";			
				}				
				setFieldValue(kerengouView, 2, getCustomerName);
			} else {
				setFieldValue(kerengouView, 2,"");
			}
		}else{
			View codekerengouView = null;
			View codeView = null;
			// The code pick finds its views only on page 2604, so on other pages this branch
			// changes nothing.
			switch (pageInfo.pageType) {
	        case 2604:
	        	codekerengouView = findViewWithTag("funddtkh_fundcodekerengou");
	        	codeView = findViewWithTag("funddtkh_fundcode");
				break;
			}
			if(codekerengouView != null && codekerengouView instanceof TextView){
				if (fundCodes != null && fundCodes.size() > 0) {
					String getCustomerName = fundCodes.get(selectedIndex);
					if (getCustomerName == null) {
						getCustomerName = "";
					}	
					setFieldValue(codekerengouView, 2, getCustomerName);
					
					// With code 1 the pick also becomes fundCode and fills the code field;
					// DealDialogAction always passes 1.
					if(code == 1){
						fundCode = getCustomerName;
						setFieldValue(codeView, 2, getCustomerName);
					}
				} else {
					setFieldValue(codekerengouView, 2,"");
				}
			}
		}
	}
	
	/**
	 * Builds the choice array from fundCodes (a_type 0) or companyNames (a_type 1) and opens
	 * StockDialog 936; an empty list returns without a dialog, though dialogMode has already been
	 * updated.
	 */
	public void showChoiceDialog(String title, int a_type) {
		if (title == null)
			title = "";
		dialogMode = a_type;
		String[] sele = null;
		if (a_type == 0) {
			if (fundCodes != null && fundCodes.size() > 0) {
				sele = new String[fundCodes.size()];
				for (int h = 0; h < fundCodes.size(); h++) {
					sele[h] = fundCodes.get(h);
				}
			} else
				return;
		} else if (a_type == 1) {
			if (companyNames != null && companyNames.size() > 0) {
				sele = new String[companyNames.size()];
				for (int h = 0; h < companyNames.size(); h++) {
					sele[h] = companyNames.get(h);
				}
			} else
				return;
		}
		new StockDialog(AppConfig.activity, this,
				936, "选择"+title, sele);
		resetDialog();
	}
	
	@Override
	public void DealDialogAction(int dialogType, int code, String str) {
		switch (dialogType) {
		case 936:
			selectedIndex = code;
			refreshSelectedItem(1, dialogMode);
			return;
		}
		if (code == 23) {
			switch (dialogType){
            case 2604:
            	sendTradeRequest();
            	break;
            case 2605:
            	sendTradeRequest();
            	break;
			}
			return;
		}
	}
	
	@Override
	 public void onStateChanged(boolean flag) {
	}
	@Override
	public void createBackReq(boolean silent) {
		super.createBackReq(silent);
		createReq(silent);
	}
	
	@Override
	public void createReq(boolean silent) {
		m_bHaveSending = true;
		LinkRequest req = null;
		if(requestTag.equals("funddtkh_kerengou")) {
			req = new LinkRequest(154, 1, this);
		}else if(requestTag.equals("funddtkh_fundcodekerengou")){
			req = new LinkRequest(145, 1, this);
		}else if(requestTag.equals("funddtkh_fundcode")){
			
			req = new LinkRequest(145, 1, this);
		}else if(pageInfo.pageType == 2605){
			if(!AppUtil.isEmpty(fundCode)){
				req = new LinkRequest(145, 1, this);
			}
		}

		if(req != null) {
			req.silent = silent;
			req.finishRequest();
		}else {
			m_bHaveSending = false;
		}
	}

	@Override
	public void doDealAfterGetData(LinkRequest req) {
		int action = req.action;
		if(requestTag.equals("funddtkh_kerengou")) {
			showChoiceDialog("基金公司选择", 1);
		}else if(requestTag.equals("funddtkh_fundcodekerengou")){
			showChoiceDialog("基金代码选择", 0);
			
			// Details need rows, a non-empty fundCode and, in this branch, action 145; all values
			// come from row 0, and an out-of-range index gives an empty string, so priceIndex -1
			// shows a blank price.
			if(action == 145 && grid != null && grid.length > 0 && !AppUtil.isEmpty(fundCode)){
				String fundNamestr = "";
				String fundPricestr = "";
				String fundFeestr = "";
				String startfundDatestr = initialBeginDate;
				// Name, price, fee and company code are read only when isDwRectError returns true;
				// otherwise the views get blanks and companyCode keeps its value.
				if (isDwRectError(grid, false)){
					fundNamestr = fundNameIndex < 0 || fundNameIndex >= grid[0].length ? "" : grid[0][fundNameIndex];
					fundPricestr = priceIndex < 0 || priceIndex >= grid[0].length ? "" : grid[0][priceIndex];
					fundFeestr = feeTypeIndex < 0 || feeTypeIndex >= grid[0].length ? "" : grid[0][feeTypeIndex];
		    		if(companyCodeIndex >= 0 && companyCodeIndex < grid[0].length){
		    			companyCode = grid[0][companyCodeIndex];
		    		}else{
		    			companyCode = "";
		    		}
				}
				switch (pageInfo.pageType) {
		        case 2604:
		        	View fundnamekerengouView = findViewWithTag("funddtkh_fundname");
					setFieldValue(fundnamekerengouView, 2, fundNamestr);
					View jinzhikerengouView = findViewWithTag("funddtkh_jinzhi");
					setFieldValue(jinzhikerengouView, 2, fundPricestr);
					View shoufeikerengouView = findViewWithTag("funddtkh_shoufei");
					setFieldValue(shoufeikerengouView, 2, fundFeestr);
					View shenqinriqiView = findViewWithTag("funddtkh_shenqinriqi");
					// The request date view gets initialBeginDate, today's date from initDates.
					setFieldValue(shenqinriqiView, 2, startfundDatestr);
					View keyongView = findViewWithTag("funddtkh_canusemoney");
					setFieldValue(keyongView, 2, usableMoney);
					break;
				}				
			}
		}else if(requestTag.equals("funddtkh_fundcode")){
			if(grid != null && grid.length > 0 && !AppUtil.isEmpty(fundCode)){
				String fundNamestr = "";
				String fundPricestr = "";
				String fundFeestr = "";
				String startfundDatestr = initialBeginDate;
				if (isDwRectError(grid, false)){
					fundNamestr = fundNameIndex < 0 || fundNameIndex >= grid[0].length ? "" : grid[0][fundNameIndex];
					fundPricestr = priceIndex < 0 || priceIndex >= grid[0].length ? "" : grid[0][priceIndex];
					fundFeestr = feeTypeIndex < 0 || feeTypeIndex >= grid[0].length ? "" : grid[0][feeTypeIndex];
					if(companyCodeIndex >= 0 && companyCodeIndex < grid[0].length){
		    			companyCode = grid[0][companyCodeIndex];
		    		}else{
		    			companyCode = "";
		    		}
				}
				switch (pageInfo.pageType) {
		        case 2604:
		        case 2605:
		        	View fundnamekerengouView = findViewWithTag("funddtkh_fundname");
					setFieldValue(fundnamekerengouView, 2, fundNamestr);
					View jinzhikerengouView = findViewWithTag("funddtkh_jinzhi");
					setFieldValue(jinzhikerengouView, 2, fundPricestr);
					View shoufeikerengouView = findViewWithTag("funddtkh_shoufei");
					setFieldValue(shoufeikerengouView, 2, fundFeestr);
					View shenqinriqiView = findViewWithTag("funddtkh_shenqinriqi");
					setFieldValue(shenqinriqiView, 2, startfundDatestr);
					View keyongView = findViewWithTag("funddtkh_canusemoney");
					setFieldValue(keyongView, 2, usableMoney);
					break;
				}				
			}
		}else if(action == 145){
			if(grid != null && grid.length > 0 && !AppUtil.isEmpty(fundCode)){
				String fundNamestr = fundNameIndex < 0 || fundNameIndex >= grid[0].length ? "" : grid[0][fundNameIndex];
				String fundPricestr = priceIndex < 0 || priceIndex >= grid[0].length ? "" : grid[0][priceIndex];
				String fundFeestr = feeTypeIndex < 0 || feeTypeIndex >= grid[0].length ? "" : grid[0][feeTypeIndex];
				switch (pageInfo.pageType) {	       
				case 2605:
					View fundnamekerengouView = findViewWithTag("funddtkh_fundname");
					setFieldValue(fundnamekerengouView, 2, fundNamestr);
					View jinzhikerengouView = findViewWithTag("funddtkh_jinzhi");
					setFieldValue(jinzhikerengouView, 2, fundPricestr);
					View shoufeikerengouView = findViewWithTag("funddtkh_shoufei");
					setFieldValue(shoufeikerengouView, 2, fundFeestr);
					break;
				}
			}
		}else if(requestTag.equals("")) {
			switch (pageInfo.pageType) {
	        case 2604:
	        	View fundnamekerengouView = findViewWithTag("funddtkh_fundname");
				setFieldValue(fundnamekerengouView, 2, "");
				View jinzhikerengouView = findViewWithTag("funddtkh_jinzhi");
				setFieldValue(jinzhikerengouView, 2, "");
				View shenqinriqiView = findViewWithTag("funddtkh_shenqinriqi");
				setFieldValue(shenqinriqiView, 2, "");
				View shoufeikerengouView = findViewWithTag("funddtkh_shoufei");
				setFieldValue(shoufeikerengouView, 2, "");
				View fundcodeView = findViewWithTag("funddtkh_fundcode");
				setFieldValue(fundcodeView, 2, "");
				View kerengouView = findViewWithTag("funddtkh_kerengou");
				setFieldValue(kerengouView, 2, "点击查询基金公司");
				View codekerengouView = findViewWithTag("funddtkh_fundcodekerengou");
				setFieldValue(codekerengouView, 2, "点击选择基金代码");
				View keyongView = findViewWithTag("funddtkh_canusemoney");
				setFieldValue(keyongView, 2, usableMoney);
				break;
			case 2605:
				View touzijineView = findViewWithTag("funddtkh_touzijine");
				setFieldValue(touzijineView, 2, "");
				View fundViewCode = findViewWithTag("funddtkh_fundcode");
				setFieldValue(fundViewCode, 2, "");
				View codeName = findViewWithTag("funddtkh_fundname");
				setFieldValue(codeName, 2, "");
				View jinzhi = findViewWithTag("funddtkh_jinzhi");
				setFieldValue(jinzhi, 2, "");
				break;
			}
		}
		else if(requestTag.equals("")){
			
		}
		else if(requestTag.equals("")){
			
		}
		else if(requestTag.equals("")){
			
		}
		else if(requestTag.equals("")){
			
		}
		else if(requestTag.equals("")){
			
		}
		else if(requestTag.equals("")){
			
		}
		else if(requestTag.equals("")){
			
		}
		else if(requestTag.equals("")){
			
		}
		else if(requestTag.equals("")){
			
		}
		else if(requestTag.equals("")){
			
		}else if(requestTag.equals("")){
			
		}		
	}
	
	@Override
	public synchronized void getData(LinkRequest req) throws Exception {
		switch (req.action) {
		case 132:
			onUsableMoneyResponse(req);
			break;
		case 137:
			onHoldGridResponse(req);
			break;
		case 139:
		case 140:
		case 142:
		case 143:
		case 144:
		case 146:
		case 147:
		case 148:
			onOperationResponse(req);
			break;
		case 145:
			onFundInfoResponse(req);
			break;
		case 150:	
			onQueryResponse(req);
			break;
		case 153:
			onOperationResponse(req);
			break;
		case 154:
			onFundCompanyResponse(req);
			break;
		case 353: 
		case 354:  	
			onFundListResponse(req);
			break;
		case 355:
			onDtGridResponse(req);
			break;
		case 551: 
		case 615: 		
			onTradeResponse(req);
			break;	
		default:			
			return;
		}
		
		this.dealAfterGetData(req);
		
		try {
			initData();
		} catch (Exception e) {			
			System.out.println("initData Error");
			e.printStackTrace();
		}
		this.repaint();
	}
	
	/**
	 * Rebuilds fundCodes from the column named by jjdmindex and resets selectedIndex. An empty
	 * MaxCount or Grid, or no parsed rows, returns before the list is touched, so the previous
	 * codes stay. A row with an empty code adds an empty entry, and rows whose code contains
	 * either of the two listed strings are skipped. An empty result shows a message chosen by page
	 * type.
	 */
	public boolean onFundListResponse(LinkRequest req) throws Exception {
		int maxCount = 0;
		maxCount = req.responseData.getInt("MaxCount");
		if (maxCount <= 0){
		    return true;
		}
		String Grid = req.responseData.getString("Grid");
		if (AppUtil.isEmpty(Grid)){
		    return true;
		}
		String[][] codeGrid = LinkRequest.parseGrid(Grid, maxCount);
		int i = 0;
		if(codeGrid == null||codeGrid.length <=0){
		    return true;
		}
		//刷新基金代码列表
		fundCodes.clear();
		selectedIndex = 0;
		int fundIndexNum = req.responseData.getInt("jjdmindex", -1);
		for (i = 0; i < codeGrid.length; i++) {
		    String[] rows = codeGrid[i];
		    if(rows != null && rows.length > 0){
		    	if(fundIndexNum >= 0 && fundIndexNum < rows.length){
		    		String customID = rows[fundIndexNum];
				    if (AppUtil.isEmpty(customID)) {
						customID = "";
				    }
				    if(customID.indexOf("处理成功") >= 0 || customID.indexOf("查无记录") >= 0){
						continue;
				    }		
				    fundCodes.add(customID);
		    	}
		    }
		}
		
		if(fundCodes == null ||fundCodes.size() <= 0){
			String infoStr = "查无基金记录!";
			if(pageInfo.pageType == 4121){
				infoStr = "查无可认购基金";
			}else if(pageInfo.pageType == 2502){
				infoStr = "查无可申购基金";
			}
			startDialog(941, record.dialogTitle, infoStr,
					3);
		}
		return true;
	}
	
	/**
	 * Any trade response first resets the form through ClearTradeData with the response's error
	 * number and action, then shows the response message in dialog 937.
	 */
	private boolean onTradeResponse(LinkRequest req) throws Exception {
		ClearTradeData(2, req.errorNo,
				req.action);
		startDialog(937, "", req.errorMessage,
				1);
		return true;
	}
	
	/**
	 * Rebuilds companyNames and companyCodes together from the jjgsdm and jjgsmc columns, keeping
	 * their indexes aligned. A row is read only when both columns fit it; if either value is empty
	 * the name is still listed with an empty code, and rows with either listed string in either
	 * column are dropped.
	 */
	private boolean onFundCompanyResponse(LinkRequest req) throws Exception {	
		int maxCount = req.responseData.getInt("MaxCount");
		if (maxCount <= 0)
			return true;
		String Grid = req.responseData.getString("Grid");
		if (AppUtil.isEmpty(Grid))
		    return true;
		String[][] codegrid = LinkRequest.parseGrid(Grid, maxCount);
		int i = 0;
		if(codegrid == null||codegrid.length <=0)
		    return true;
		//刷新基金公司列表
		companyNames.clear();
		companyCodes.clear();
		selectedIndex = 0;
		int fundIndexNum = req.responseData.getInt("jjgsdm", -1);
		int fundNameIndexNum = req.responseData.getInt("jjgsmc", -1);
		for (i = 0; i < codegrid.length; i++) {
		    String[] rows = codegrid[i];
		    if(rows != null &&rows.length > 0){
		    	if(fundIndexNum >= 0 && fundIndexNum < rows.length
		    		&& fundNameIndexNum >= 0 && fundNameIndexNum < rows.length){
		    		String customID = rows[fundIndexNum];
				    String fundName = rows[fundNameIndexNum];
				    if (AppUtil.isEmpty(customID) || AppUtil.isEmpty(fundName)) {
						customID = "";
				    }
				    if(customID.indexOf("处理成功") >= 0 || customID.indexOf("查无记录") >= 0 
				    	||fundName.indexOf("处理成功") >= 0 || fundName.indexOf("查无记录") >= 0){
						continue;
				    }		
				    companyNames.add(fundName);
				    companyCodes.add(customID);
		    	}
		    }
		}
		
		if(companyNames == null ||companyNames.size() <= 0){
			startDialog(941, record.dialogTitle, "查无基金公司记录!",
					3);
		}
		return true;
	}
	
	/**
	 * Reads a grid with a header row: parseGrid is asked for MaxCount plus 1 rows and the loop
	 * starts at row 1, so fewer than two rows means no data. Empty codes and rows with a listed
	 * string are skipped, and the column check uses the width of row 1 for every row.
	 */
	private boolean onDtGridResponse(LinkRequest pRequest) throws Exception {
		int maxCount = 0;
		maxCount = pRequest.responseData.getInt("MaxCount");
		if (maxCount <= 0) {
			return true;
		}
		String Grid = pRequest.responseData.getString("Grid");
		if (Grid == null){
			return true;
		}
		String[][] holdGird = LinkRequest.parseGrid(Grid, maxCount + 1);
		if (holdGird == null || holdGird.length <= 1) {
			return true;
		}
		int fundIndexNum = pRequest.responseData.getInt("jjdmindex", -1);
		fundCodes.clear();
		for (int i = 1; i < holdGird.length; i++) {
			String[] rows = holdGird[i];
			if(rows != null && fundIndexNum >= 0&& fundIndexNum < holdGird[1].length){ 
				String customID = rows[fundIndexNum];
				if (AppUtil.isEmpty(customID)){
			        continue;
				}
				if(customID.indexOf("处理成功") >= 0 || customID.indexOf("查无记录") >= 0){
					continue;
				}	
				fundCodes.add(customID);
			}
		}
		if(fundCodes == null ||fundCodes.size() <= 0){
			String infoStr = "基金信息";
			if(pageInfo.pageType == 2516){
				infoStr = "可分红基金";
			}else if(pageInfo.pageType == 2503){
				infoStr = "可赎回基金";
			}
			startDialog(941, record.dialogTitle, "查无" + infoStr,
					3);
		}
		return true;
	}
	
	/**
	 * Same layout and handling as onDtGridResponse, for action 137.
	 */
	private boolean onHoldGridResponse(LinkRequest pRequest) throws Exception {
		int maxCount = 0;
		maxCount = pRequest.responseData.getInt("MaxCount");
		if (maxCount <= 0) {
			return true;
		}
		String Grid = pRequest.responseData.getString("Grid");
		if (Grid == null){
			return true;
		}
		String[][] holdGird = LinkRequest.parseGrid(Grid, maxCount + 1);
		if (holdGird == null || holdGird.length <= 1) {
			return true;
		}
		int fundIndexNum = pRequest.responseData.getInt("jjdmindex", -1);
		fundCodes.clear();
		for (int i = 1; i < holdGird.length; i++) {
			String[] rows = holdGird[i];
			if(rows != null && fundIndexNum >= 0&& fundIndexNum < holdGird[1].length){ 
				String customID = rows[fundIndexNum];
				if (AppUtil.isEmpty(customID)){
			        continue;
				}
				if(customID.indexOf("处理成功") >= 0 || customID.indexOf("查无记录") >= 0){
					continue;
				}	
				fundCodes.add(customID);
			}
		}
		if(fundCodes == null ||fundCodes.size() <= 0){
			String infoStr = "基金信息";
			if(pageInfo.pageType == 2516){
				infoStr = "可分红基金";
			}else if(pageInfo.pageType == 2503){
				infoStr = "可赎回基金";
			}
			startDialog(941, record.dialogTitle, "查无" + infoStr,
					3);
		}
		return true;
	}
	
	/**
	 * Sets usableMoney from the row whose currency column equals the fixed text below; rows are
	 * counted by newline characters (char 10), and when several rows match the last one wins. The
	 * usable column is bounds-checked against row 0's width.
	 */
	private boolean onUsableMoneyResponse(LinkRequest req) throws Exception {
		int maxCount = 0;
		maxCount = req.responseData.getInt("MaxCount");
		if (maxCount > 0){
			String Grid = req.responseData.getString("Grid");
			if(Grid != null){
				int rowCount = LinkRequest.countChar(Grid, 10);
				String[][] getDatas = LinkRequest.parseGrid(Grid, rowCount);
				int usableIndexNum = req.responseData.getInt("usableindex", -1);				
				int currencyIndexNum = req.responseData.getInt("currencyindex", -1);
				for (int i = 0; i < getDatas.length; i++) {
					if (getDatas[i][currencyIndexNum].equals("人民币")){
						if(usableIndexNum >= 0 && usableIndexNum < getDatas[0].length){
							usableMoney = getDatas[i][usableIndexNum];
						}
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Copies Title, StockCode and Price into title, fundCode and amount, so Price lands in amount.
	 * With a grid, page types 2504 and 2505 chain a silent action 132 request and 2506 an action
	 * 137 request; pages 2604 and 2605 chain nothing.
	 */
	public boolean onQueryResponse(LinkRequest req) throws Exception {
		String titleStr = req.responseData.getString("Title");
		if (titleStr != null) {
			title = titleStr;
		} else {
			title = "";
		}
		String codeStr = req.responseData.getString("StockCode");
		if (codeStr != null) {
			fundCode = codeStr;
		}
		String priceStr = req.responseData.getString("Price");
		if (priceStr != null) {
			amount = priceStr;
		}
		int count = req.responseData.getInt("MaxCount");
		if (count > 0) {
			maxCount = "" + count;
			String Grid = req.responseData.getString("Grid");
			if (Grid != null) {
				responseGrid = LinkRequest.parseGrid(Grid, count);
				if (responseGrid != null && responseGrid.length > 0) {
				}
				LinkRequest nextReq = null;
				switch (pageInfo.pageType) {
				case 2504:
				case 2505:
					nextReq = new LinkRequest(132, 1, this);
					break;
				case 2506:
					nextReq = new LinkRequest(137, 1, this);
					break;
				}
				if (nextReq != null) {
					nextReq.silent = true;
					nextReq.finishRequest();
				}
			}
		}
		return true;
	}
	
	/**
	 * Counts rows by carriage returns (char 13) and drops the first parsed row, copying the rest
	 * into grid: a count of 4 leaves 3 data rows, allRows[1] to allRows[3]. The copied row
	 * references replace the rows Array.newInstance made, so each keeps its parsed width. Usable
	 * defaults to 0.000.
	 */
	public boolean onFundInfoResponse(LinkRequest req) throws Exception {
		fundCodeIndex = req.responseData.getInt("StockIndex", -1);
		accountIndex = req.responseData.getInt("AccountIndex", -1);
		contactIndex = req.responseData.getInt("ContactIndex", -1);
		drawIndex = req.responseData.getInt("DrawIndex", -1);
		// A MaxCount of zero or less leaves grid from the previous response in place.
		if (req.responseData.getInt("MaxCount") <= 0) {
			maxCount = "";
		} else {
			String Grid = req.responseData.getString("Grid");
			if (Grid != null) {
				int[] dims = new int[2];
				int rowCount = LinkRequest.countChar(Grid, 13);
				String[][] allRows = LinkRequest.parseGrid(Grid, rowCount);
				dims[0] = rowCount - 1;
				dims[1] = allRows[0].length;
				// 去掉首行
				grid = (String[][]) Array.newInstance(String.class, dims);
				System.arraycopy(allRows, 1, grid, 0, rowCount - 1);
				if (grid != null && grid.length >= 2 && grid[0].length > 2) {
				}
				readFundIndexes(req);
				String usable = req.responseData.getString("Usable");
				usableMoney = usable == null ? "0.000" : usable;
				fundCodes.clear();
				// fundCodes is refilled only when isDwRectError returns true and both the code and
				// name columns fit a row.
				if (isDwRectError(grid, false)) {
					for (int i = 0; i < grid.length; i++) {
						String[] rows = grid[i];
						if (rows != null && rows.length > 0 && fundCodeIndex >= 0 && fundCodeIndex < rows.length
								&& fundNameIndex >= 0 && fundNameIndex < rows.length) {
							String customID = rows[fundCodeIndex];
							if (AppUtil.isEmpty(customID)) {
								customID = "";
							}
							if (customID.indexOf("处理成功") < 0 && customID.indexOf("查无记录") < 0) {
								fundCodes.add(customID);
							}
						}
					}
					// Reads the company code from the first data row; a response without a
					// usable "jjgsdm" column leaves it empty.
					companyCode = companyCodeIndex < 0 || companyCodeIndex >= grid[0].length ? "" : grid[0][companyCodeIndex];
				}
				if (fundCodes == null || fundCodes.size() <= 0) {
					startDialog(941, record.dialogTitle, "查无基金代码记录!", 3);
				}
			}
		}
		return true;
	}
	
	/**
	 * Missing keys give -1; fundCodeIndex is overwritten here with jjdmindex, replacing the
	 * StockIndex value read just before.
	 */
	private void readFundIndexes(LinkRequest req) throws Exception {
		fundNameIndex = req.responseData.getInt("jjmcindex", -1);
		fundStateIndex = req.responseData.getInt("jjstateindex", -1);
		priceIndex = req.responseData.getInt("priceindex", -1);
		companyCodeIndex = req.responseData.getInt("jjgsdm", -1);
		fundCodeIndex = req.responseData.getInt("jjdmindex", -1);
		feeTypeIndex = req.responseData.getInt("jjsffsindex", -1);
		companyNameIndex = req.responseData.getInt("jjgsmc", -1);		
	}
	
	/**
	 * An empty message is replaced with the default text before dialog 941 shows it.
	 */
	private void onOperationResponse(LinkRequest req) throws Exception {
		if (AppUtil.isEmpty(req.errorMessage))
		    req.errorMessage = "操作成功！";
		startDialog(941, record.dialogTitle, req.errorMessage,
				1);
	}
	
	/**
	 * Fills fields for actions 139, 144 and 140 and returns null. With bProtocol2013 each value is
	 * a separate field; otherwise they go as one Hsstring of CRLF-separated key=value lines, such
	 * as CRLF FUNDCODE=code CRLF JJDJGSDM=company CRLF MONEY=amount CRLF. The company code comes
	 * from grid row 1. Action 140 adds continueFlag as Continue, and its Hsstring form carries the
	 * amount under Price. Exceptions are printed and swallowed.
	 */
	private byte[] buildAppointRequest(LinkRequest req) throws Exception {
		try {
			req.startRequest();
			req.setField("Price", amount);	
			req.setField("Direction", "B");
			switch (req.action) {
		        case 139:
		        case 144:
		        	if (AppConfig.bProtocol2013) {
						req.setField("FUNDCODE", fundCode);
						req.setField("JJDJGSDM", grid[1][companyCodeIndex]);
						req.setField("MONEY", amount);
					} else {
						req.setField("Hsstring", "\r\n" + "FUNDCODE="
								+ fundCode + "\r\n" + "JJDJGSDM=" + grid[1][companyCodeIndex] + "\r\nMONEY="
								+ amount + "\r\n");
					}
					break;
			   	case 140:
			   		if (AppConfig.bProtocol2013) {
						req.setField("FUNDCODE", fundCode);
						req.setField("JJDJGSDM", grid[1][companyCodeIndex]);
						req.setField("MONEY", amount);
						req.setField("Continue", continueFlag+"");	
					} else {
						req.setField("Hsstring", "\r\n" + "FUNDCODE="
								+ fundCode + "\r\n" + "JJDJGSDM="+grid[1][companyCodeIndex] + "\r\nPrice="
								+ amount + "\r\nContinue="
								+ continueFlag + "\r\n");
					}
			   		break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Asks for up to 100 rows from position 1 for fundCode; the extra direction field is set only
	 * when trade mode is 2, the action is 150 and the broker id is 3800.
	 */
	private byte[] buildQueryRequest(LinkRequest req) throws Exception {
		try {
			req.startRequest();
			req.setField("StartPos", "1");
			req.setField("MaxCount", "100");
			req.setField("StockCode", fundCode);
			req.setField("NeedCheck", "0");
			if (AppConfig.config.tradeMode == 2
					&& req.action == 150		
					&& AppConfig.config.brokerId == 3800) {
				req.setField("direction", "1");		
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Actions 666 and 355 send an empty company code with fundCode and ask for up to 100 rows; any
	 * other action, such as 145, asks for up to 1000 and sends fundCode and companyCode,
	 * separately or as one Hsstring. Since each fund lookup clears one of the two first, the query
	 * runs by company alone or by fund code alone.
	 */
	private byte[] buildFundInfoRequest(LinkRequest req) throws Exception {
		try {
			req.startRequest();
			if(req.action == 666
					||req.action == 355) {
				req.setField("JJDJGSDM", "");	
				req.setField("FUNDCODE", fundCode);	
        		req.setField("StartPos", "0");
        		req.setField("MaxCount", "100");
			} else {
        		req.setField("StartPos", "0");
        		req.setField("MaxCount", "1000");
        		
        		if (AppConfig.bProtocol2013) {
        			req.setField("FUNDCODE", fundCode);  
    				req.setField("JJDJGSDM", companyCode);         
    			} else {
    				req.setField("Hsstring", "\r\n" + "FUNDCODE="
						+ fundCode + "\r\n" + "JJDJGSDM="+companyCode + "\r\n");
    			}
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Asks for up to 1000 companies from position 1, passing fundCode; errors are logged through
	 * Logger.
	 */
	public byte[] buildFundCompanyRequest(LinkRequest req) throws Exception {
		try {
			req.startRequest();				
			
			req.setField("StartPos", "1");
			req.setField("MaxCount", "1000");
			
			req.setField("FUNDCODE", fundCode);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}
	
	@Override
	public byte[] setData(LinkRequest req) throws Exception {
		byte[] retval = null;
		switch (req.action) {
		case 615:
			retval = buildModifyRequest(req);
			break;
		case 551:
			retval = buildApplyRequest(req);
			break;
		case 139:
			retval = buildAppointRequest(req);
			break;
		case 144:
			retval = buildAppointRequest(req);
			break;
		case 140:
			retval = buildAppointRequest(req);
			break;
		case 154:
			retval = buildFundCompanyRequest(req);
			break;
		case 150:
			retval = buildQueryRequest(req);
			break;
		case 145:
			retval = buildFundInfoRequest(req);
			break;
				
		case 137:
			retval = buildGridRequest(req);
			break;
		case 132:	
			retval = buildGridRequest(req);
			break;
		}
		return retval;
	}
	
	/**
	 * Shared by actions 132 and 137: up to 1000 rows from position 0 with no other filter.
	 */
	public byte[] buildGridRequest(LinkRequest req) throws Exception {
		try {
			req.startRequest();				
			req.setField("StartPos", "0");
			req.setField("MaxCount", "1000");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

    /**
     * Builds the 615 request from state set by initFromParams and confirmSubmit; the dates lose
     * their dashes, so yyyy-MM-dd becomes yyyyMMdd. ENTRUSTDATE, SNO and Title go out empty.
     */
    public byte[] buildModifyRequest(LinkRequest req) throws Exception {
	    try {
		    req.startRequest();	
			req.setField("FUNDACCOUNT", AppConfig.accountSession.fundAccount);
		    req.setField("JJDJGSDM", companyCode);
		    req.setField("SENDSN", sendSn);
		    req.setField("FUNDCODE", fundCode);
		    req.setField("ENTRUSTDATE", "");
		    req.setField("SNO", "");	
		    req.setField("SENDDAY", sendDay);		    
		    req.setField("BEGINDATE", beginDate.replace("-", ""));
		    req.setField("ENDDATE", endDate.replace("-", ""));
		    req.setField("VOLUME", amount);
		    req.setField("ACTIONMODE", actionMode);
		    req.setField("Title", "");
		    req.setField("ProductType", productType);
	    } catch (Exception e) {
		    Logger.log("error", Logger.getStackTrace(e));
	    }
	    return null;
    }
	
	/**
	 * Builds the 551 request like buildModifyRequest but without SENDSN and ProductType; Title is
	 * the current text of the funddtkh_touziyongtu view.
	 */
	public byte[] buildApplyRequest(LinkRequest req) throws Exception {
		try {
		    req.startRequest();
		    req.setField("FUNDACCOUNT", AppConfig.accountSession.fundAccount);		    
		    req.setField("JJDJGSDM", companyCode);
		    req.setField("FUNDCODE", fundCode);
		    req.setField("SENDDAY", sendDay);		    
		    req.setField("BEGINDATE", beginDate.replace("-", ""));
		    req.setField("ENDDATE", endDate.replace("-", ""));
		    req.setField("VOLUME", amount);
		    req.setField("ACTIONMODE", actionMode);
		    req.setField("Title", UiConfigBuilder.getViewText(this, "funddtkh_touziyongtu"));
		} catch (Exception e) {
		    Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	@Override
	public void setTitle() {

        switch (pageInfo.pageType) {
        case 2604:
        	pageInfo.title = "定投申请";
            break;
        case 2605:
        	pageInfo.title = "定投修改";
        	break;
        case 2606:
        	pageInfo.title = "定投取消";   
        	break;
        }
        refreshTitle();
	}
	
	public void refreshTitle() {
		this.setTitle(pageInfo.title, "", "");
	}
	
	@Override
	public void onInit() {
		removeAllViews();
		if (!AppConfig.config.padLayout) {
			titleView = newTopTextView(pageInfo.title);
		}
		
		if (titleView != null)
			this.addView(titleView);
		UiConfigBuilder.addTableRows(this, "", pageInfo.pageType, record);
		initPage();
		UiConfigBuilder.addButtonBar(this, "commonyes", 3);
		
	}
}
