/*
 * Runs a fund trading form whose title, rows and server requests all depend on the page type given
 * to the constructor: subscription, purchase and redemption pages, their exchange-side versions,
 * dividend setting, fund conversion and fund account opening. The constructor reads the fund code
 * and related values from app parameters, and onInit builds every row but adds only those the page
 * type uses. createReq or queryFundInfo sends a 145 or 150 query; getData parses the reply into
 * fundList or accountList, chains a silent 132 or 137 query that fills balance, and
 * doDealAfterGetData copies the fields into the views. An order runs onbtnClicked, validateCode, a
 * confirmation dialog whose id is the page type, DealDialogAction, sendOrder, then setData, which
 * fills the request from the shared fields; showResult shows the reply and clears those fields.
 * Most steps share fundCode, price, balance, checkedCode and the inherited m_nSelectIndex1, which
 * every spinner resets to 0 when it is built.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.TradeCallback;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.tztSpinner;

import java.util.ArrayList;

public class FundTradeView3 extends PageLayout implements TradeCallback{
	/**
	 * Column indexes reported by a 145 reply in loadFundInfo; -1 means the reply did not name that
	 * column.
	 */
	public int stockIndex = -1;
	public int accountIndex = -1;
	public int contactIndex = -1;
	public int drawIndex = -1;
	/**
	 * Columns of fundList's data row, set by readIndexes and read through fundCell; -1 makes
	 * fundCell return an empty string.
	 */
	public int fundNameIndex = -1;
	public int statusIndex = -1;
	public int priceIndex = -1;
	public int companyIndex = -1;
	/**
	 * The code the page acts on. It is seeded from PARAM_STOCKCODE, replaced by the typed code in
	 * validateCode or by a 150 reply's StockCode, and emptied by ClearTradeData.
	 */
	public String fundCode = "";
	/**
	 * Target of a conversion, sent as IFUNDCODE with action 143; validateCode rejects it unless
	 * AppUtil.isNumber accepts it.
	 */
	public String targetFundCode = "";
	/**
	 * The amount confirmed in validateCode, or the Price field of a 150 reply; buildPriceParams
	 * sends it as Price, MONEY or VOLUME.
	 */
	public String price = "";
	/**
	 * On pages 2516, 2527 and 4160 this holds PARAM_ACCOUNT_COMPANY, and action 142 sends it as
	 * JJDJGSDM; after a 150 reply it holds the reply's Title, or "" when there is none.
	 */
	public String fundName = "";
	/**
	 * Shown in the balance row; filled by a 132 or 137 reply, or on page 2517 from
	 * PARAM_JIJIN_COUNT.
	 */
	public String balance = "";
	/**
	 * Read from PARAM_ACCOUNT_DEPART and sent as JJDJGSDM with action 153; validateCode refuses to
	 * open an account while it is "".
	 */
	public String companyCode = "";
	/**分红设置*/
	public String settingInfo = "";
	/**
	 * Account number typed on page 2527; validateCode copies it from newAccountInput only when the
	 * second account-type option is chosen.
	 */
	public String newAccount = "";

	/**是否第一次联网**/
	private boolean firstLoad = true;
    private TextView titleView;
    private LinearLayout accountRow;
    private TextView accountValueView;
    private TextView accountLabel;
    private LinearLayout codeRow;
    private LinearLayout amountRow;
    private LinearLayout nameRow;
    private LinearLayout statusRow;
    private TextView codeLabel;
    /**
     * Fund code entry; both builders cap it at 6 characters with a LengthFilter.
     */
    tztEditText codeInput;
    private LinearLayout targetCodeRow;
    private TextView targetCodeLabel;
    tztEditText targetCodeInput;
    private LinearLayout balanceRow;
    private TextView balanceLabel;
    private TextView balanceValue;
    private LinearLayout navRow;
    private TextView navLabel;
    private TextView navValue;
    private LinearLayout priceRow;
    private TextView amountLabel;
    tztEditText amountInput;
    private TextView fundNameLabel;
    private TextView fundNameValue;
    private TextView statusLabel;
    private TextView statusValue;
    private TextView priceLabel;
    private TextView priceValue;
    private LinearLayout redeemRow;
    private TextView redeemLabel;
    private tztSpinner redeemSpinner;
    private ArrayList<String> redeemOptions;
    private LinearLayout accountTypeRow;
    private TextView accountTypeLabel;
    private tztSpinner accountTypeSpinner;
    private ArrayList<String> accountTypeOptions;
    private LinearLayout bonusRow;
    private TextView bonusLabel;
    private tztSpinner bonusSpinner;
    private ArrayList<String> bonusOptions;
    private LinearLayout settingRow;
    private TextView settingLabel;
    private TextView settingValue;
    private LinearLayout availableRow;
    private TextView availableLabel;
    private TextView availableValue;
    private LinearLayout companyCodeRow;
    private TextView companyCodeLabel;
    private TextView companyCodeValue;
    private LinearLayout companyNameRow;
    private TextView companyNameLabel;
    private TextView companyNameValue;
    /**
     * Added to page 2527 in the GONE state, so it takes no space until shown.
     */
    LinearLayout newAccountRow;
    private TextView newAccountLabel;
    private tztEditText newAccountInput;
    private LinearLayout noteRow;
    private TextView noteText;
    
    /**
     * Rows of a 150 reply. buildPriceParams sends column 0 as the account and column 1 as the
     * account type; updateAccountView shows column 0 and copies column 2 into countText.
     */
    public String[][] accountList;
    /**
     * Rows of a 145 reply; fundCell reads only row 1, so at least two rows are needed before any
     * cell shows.
     */
    public String[][] fundList;
    /**
     * Row count text of a 150 reply, or column 2 of the chosen account row; emptied when a 145
     * reply has no rows.
     */
    public String countText;
    /**
     * Amount label, also used as the prefix in validateCode's prompts; it stays "" on pages whose
     * builder assigns none.
     */
    private String amountLabelText;

	/**
	 * Instance field initializers run after super returns and before the rest of this body, so
	 * fields reset here are safe to use in the onInit call below.
	 */
	public FundTradeView3(Activity act,View parent,int pageId, Rect2 prect) {
		super(act, parent,prect, pageId, true);
		this.setGravity(Gravity.LEFT);
		pageInfo.pageType = pageId;
		switch (pageInfo.pageType) {
		case 2501:
		case 2502:
		case 2503:
		case 2504:
		case 2505:
		case 2506:
		case 4152:
		case 4153:
		case 4154:
			fundCode = AppUtil.getParam("PARAM_STOCKCODE",true);
			// Seeding checkedCode lets validateCode accept the code passed in by parameter without
			// a query having confirmed it first.
			checkedCode = fundCode;
			break;
		case 2516:
		case 2527:
		case 4160:
			fundCode = AppUtil.getParam("PARAM_STOCKCODE",true);
			fundName = AppUtil.getParam("PARAM_ACCOUNT_COMPANY",true);
			settingInfo = AppUtil.getParam("PARAM_INFOSTRING",true);
			companyCode = AppUtil.getParam("PARAM_ACCOUNT_DEPART",true);
			checkedCode = fundCode;
			break;
        case 2517:
            fundCode = AppUtil.getParam("PARAM_STOCKCODE",true);
            balance = AppUtil.getParam("PARAM_JIJIN_COUNT",true);
            checkedCode = fundCode;
            break;
		}
		// setTitle runs before onInit, so onInit finds a title already set and can build the title
		// view from it.
		setTitle();
		onInit();
	}

	@Override
	public void doDealAfterGetData(LinkRequest request) {
		switch (pageInfo.pageType) {
		case 2501:
		case 2502:
		case 2503:
		case 4152:
		case 4153:
		case 4154:
			if (fundList != null) {
				// A missing or out-of-range index, or a missing data row, shows an empty cell
				// instead of throwing.
				String txt = fundCell(fundNameIndex);
				fundNameValue.setText(txt);
				txt = fundCell(statusIndex);
				statusValue.setText(txt);
				balanceValue.setText(balance);
				txt = fundCell(priceIndex);
				navValue.setText(txt);
			} else {
				fundNameValue.setText("");
				statusValue.setText("");
				navValue.setText("");
				
				balanceValue.setText(balance);

				codeInput.setText(fundCode);
				amountInput.setText(price);
			}
			break;
		case 2504:
		case 2505:
		case 2506:
			if (accountList != null) {
				// m_nSelectIndex1 serves here as the row of accountList to display.
				updateAccountView(m_nSelectIndex1);
				fundNameValue.setText(fundName);
				// An empty balance is shown as "0" on these pages.
				if (AppUtil.isEmpty(balance)) balance = "0";
				if (AppUtil.isEmpty(balance)) balance = "0";
				balanceValue.setText(balance);
				priceValue.setText(price);
				codeInput.setText(fundCode);
				// Clearing the amount after each 150 reply makes the user type it again for the
				// newly loaded fund.
				amountInput.setText("");
			}
			break;
		case 2516:
		case 4160:
			// Runs once. It locks the code that was passed in so that it cannot be edited, and
			// hides the keyboard opened in buildFundView.
			if(firstLoad && codeInput != null){
				codeInput.clearFocus();
				record.hideKeyboard();
				codeInput.setEnabled(false);
			}
			firstLoad = false;
			break;
		case 2527:
		// Page 2526 shares the account-opening refresh: it only writes the stored new account back
		// into its input.
		case 2526:
			newAccountInput.setText(newAccount);
			break;
		}
	}

	@Override
	public void DealDialogAction(int dialogId, int buttonId, String message) {
		if (dialogId == 941) return;
		if (buttonId == 23) {
			switch (dialogId) {
			case 2501:
			case 2502:
			case 2503:
			case 2504:
			case 2505:
			case 2506:
			case 2516://分红设置
			case 2517://基金转换
			case 2527://基金开户
			case 4152:
			case 4153:
			case 4154:
			case 4160:
				sendOrder();
				break;
			}
		}
	}

	/**
	 * 按请求类型组装发送数据
	 */
	@Override
	public byte[] setData(LinkRequest request) throws Exception {
		switch (request.action) {
		case 132:
		case 137:
			return buildDateParams(request);
		case 139:
		case 144:
			return buildPriceParams(request);
		case 140:
			return buildPriceParams(request);
		case 142:
			return buildParams(request);
		case 143:
			return buildParams(request);
		case 145:
			return buildQueryParams(request);
		case 146:
		case 147:
		case 148:
			return buildPriceParams(request);
		case 150:
			return buildListParams(request);
		case 153:
			return buildParams(request);
		}
		return null;
	}

	/**
	 * Builds the 132 and 137 balance queries that loadFundInfo and loadGridData chain. The
	 * exception is printed and swallowed, so the request still goes out with whatever parameters
	 * were added before the failure.
	 */
	public byte[] buildDateParams(LinkRequest request) throws Exception {
		try {
			request.clearParams();
			request.addParam("date", "0");
			request.addParam("MaxCount", "100");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 分红设置、基金转换、基金开户
	private byte[] buildParams(LinkRequest req) throws Exception {
		try {
			req.clearParams(); 
			switch (req.action) {
			case 142:
				// FHTYPE is the bonus spinner's index: 0 for the first option and 1 for the
				// second.
				if (AppConfig.bProtocol2013) {
					req.addParam("FUNDCODE", fundCode);
					req.addParam("JJDJGSDM", fundName);
					req.addParam("FHTYPE", "" + m_nSelectIndex1);
				} else {
					// Example: fundName "98", fundCode "000001" and index 1 give
					// "\r\nJJDJGSDM=98\r\nFUNDCODE=000001\r\nFHTYPE=1\r\n".
					req.addParam("Hsstring",
							"\r\n" + "JJDJGSDM=" + fundName + "\r\n" + "FUNDCODE=" + fundCode + "\r\n" + "FHTYPE="
									+ (m_nSelectIndex1 ) + "\r\n");
				}
				break;
			case 143:
				if (AppConfig.bProtocol2013) {
					req.addParam("FUNDCODE", fundCode);
					req.addParam("IFUNDCODE", targetFundCode);
					// Volume is read live from amountInput, not from price, so it is the text the
					// field holds when the request is built.
					req.addParam("Volume", amountInput != null ? amountInput.getText().toString() : "");
				} else {
					req.addParam("Hsstring", "\r\n" + "OFUNDCODE=" + fundCode + "\r\n" + "IFUNDCODE=" + targetFundCode + "\r\n"
							+ "Volume=" + (amountInput != null ? amountInput.getText().toString() : "") + "\r\n");
				}
				break;
			case 153:
				// The holder detail fields go out empty in both formats; only companyCode and
				// newAccount carry values.
				if (AppConfig.bProtocol2013) {
					req.addParam("JJGDXM", "");
					req.addParam("JJGDLB", "");
					req.addParam("JJSEX", "");//性别
					req.addParam("JJYZBM", "");//邮政编码
					req.addParam("JJADDRESS", "");//通信地址
					req.addParam("JJTELPHONE", "");//联系电话
					
					req.addParam("JJDJGSDM", companyCode);//基金登记公司代码
					req.addParam("JJTADM", newAccount);
				} else {
					req.addParam("Hsstring", "\r\n" + "JJGDXM=" + "" +
							"\r\n" + "JJGDLB=" + "" +
							"\r\n" + "JJSEX=" + "" +  //性别
							"\r\n" + "JJYZBM=" + "" +  //邮政编码
							"\r\n" + "JJADDRESS=" + "" +  //通信地址
							"\r\n" + "JJTELPHONE=" + "" +  //联系电话
							"\r\n" + "JJDJGSDM=" + companyCode +  //基金登记公司代码
							"\r\n" + "JJTADM=" + newAccount +
						"\r\n" );
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void createBackReq(boolean clear) {
		super.createBackReq(clear);
		createReq(clear);
	}

	@Override
	public void createReq(boolean clear) {
		// The flag is set even when no request is sent, and SetReqErrorMsg acts on it later.
		m_bHaveSending = true;
		LinkRequest reqAll = null;
		switch (pageInfo.pageType) {
		case 2501:
		case 2502:
		case 2503:
		case 4152:
		case 4153:
		case 4154:
			// Without a code there is nothing to query, so reqAll stays null and no request is
			// sent.
			if(!AppUtil.isEmpty(fundCode)){
				reqAll = new LinkRequest(145, 1, this);
			}else{
				reqAll = null;
			}
			break;
		case 2504:
		case 2505:
		case 2506:
			if(!AppUtil.isEmpty(fundCode)){
				reqAll = new LinkRequest(150, 1, this);
			}else{
				reqAll = null;
			}
			break;
		case 2516:
		case 4160:
			// The first load skips the server and refreshes from the parameters read in the
			// constructor. Exceptions are swallowed, and returning here bypasses the send block
			// below.
			if(firstLoad){
				try {
					dealAfterGetData(new LinkRequest());
				} catch (Exception e) {
				}
				return ;
			}else{
				reqAll = null;
			}
			break;
		case 2517:
			// Conversion needs no query; the page refreshes from the parameters already read.
			createReqWithoutLink();
			break;
		}
		if (reqAll != null) {
			// A caller passing clear=true gets a silent request.
			reqAll.silent = clear;
			reqAll.send();
		}
	}

	// 客户端处理
	@Override
	public void createReqWithoutLink() 
	{
		try 
		{
			initData();
		} 
		catch (Exception ex) 
		{
			Logger.log("error", Logger.getStackTrace(ex));
		}
		m_bHaveSending = false;
		RefreshLayout();
	}

	// 查询基金信息
	public void queryFundInfo()
	{
		m_bHaveSending = true;
		LinkRequest reqAll = null;
		switch (pageInfo.pageType) {
		case 2501:
		case 2502:
		case 2503:
		case 2504:
		case 2505:
		case 2506:
		case 4152:
		case 4153:
		case 4154:
			if(!AppUtil.isEmpty(fundCode)){
				reqAll = new LinkRequest(145, 1, this);
			}else{
				reqAll = null;
			}
			break;
		default:
			break;
		}
		if (reqAll != null) {
			reqAll.silent = true;
			reqAll.send();
		}
	}
	
	@Override
	public void onbtnClicked(ButtonEvent be) {
		switch (be.buttonId) {
		case 1104:
			validateCode();
			break;
		case 1109:
			queryFundInfo();
			break;
		default:
			super.onbtnClicked(be);
		}
	}

	/**
	 * Checks the inputs for the current page. On any failure it opens error dialog 941 and
	 * returns; on success it opens the confirmation dialog that leads to sendOrder.
	 */
	public void validateCode() {
		if(pageInfo.pageType != 2527){
			// The typed code must equal checkedCode, the last code confirmed by a parameter or a
			// query reply. Example: "000001" is confirmed and the user types "000002"; the check
			// fails until a query for "000002" returns rows.
			fundCode = codeInput.getText().toString();
			if (AppUtil.isEmpty(checkedCode) || !checkedCode.equals(fundCode)) {
				startDialog(941, record.dialogTitle, "基金代码信息查询错误!", 3);
				return;
			}
		}
		String txt  = "";
		if(amountInput != null)txt = amountInput.getText().toString();
		// This default prompt is used on the subscription, purchase and redemption pages; the
		// pages below replace it.
		String msg = "基金代码:" + (codeInput != null ? codeInput.getText().toString():"") + "\r\n" + "基金名称:"
				+ (fundNameValue != null ? fundNameValue.getText().toString():"") 
				+ "\r\n" + amountLabelText + ":" + txt 
				+ "\r\n" + "是否同意发出该笔委托?";
		switch (pageInfo.pageType) {
		case 2501:
		case 2502:
		case 2504:
		case 2505:
		case 4152:
		case 4153:
			// Rejects any text that AppUtil.isFloatFormat refuses, including an empty field.
			if (!AppUtil.isFloatFormat(txt, true)) {
				startDialog(941, record.dialogTitle, "请输入" + amountLabelText, 3);
				return;
			}
			break;
		case 2503:
		case 2506:
		case 4154:
			if (!AppUtil.isFloatFormat(txt, true)) {
				startDialog(941, record.dialogTitle, "请输入" + amountLabelText, 3);
				return;
			}
			break;
		case 2516:
		case 4160:
			msg = 
			"基金代码: " + fundCode + "\r\n" + "基金名称: " + fundName + "\r\n"+
			"分红方式: " + bonusOptions.get(m_nSelectIndex1) + "\r\n";
			if (!AppUtil.isNumber(fundCode)) {
				startDialog(941, record.dialogTitle, "请输入基金代码", 3);
				return;
			}
			break;
		case 2517:
			msg =
			"转出代码: " + fundCode + "\r\n" +
			"转入代码: " + targetFundCode + "\r\n" + 
			"转出份额: " + txt + "\r\n";
			// Both checks run on conversion; the target code is checked first, so an empty target
			// is reported before a bad amount.
			if (!AppUtil.isNumber(targetFundCode)) {
				startDialog(941, record.dialogTitle, "请输入转入代码", 3);
				return;
			}
			if (!AppUtil.isFloatFormat(txt, true)) {
				startDialog(941, record.dialogTitle, "请输入转换份额", 3);
				return;
			}
			break;
		case 2527:
			msg =
			"基金代码: " + companyCode + "\r\n" + "基金名称: " + fundName  + "\r\n";
			// The account-opening prompt lists companyCode and fundName, both read from parameters
			// in the constructor or in onConnected.
			if (companyCode.equals("")) {
				startDialog(941, record.dialogTitle, "基金公司代码不能为空", 3);
				return;
			}
			// Index 1 is the second account-type option; only then must a numeric new account be
			// typed.
			if (m_nSelectIndex1 == 1 && newAccountInput != null) {
				newAccount = newAccountInput.getText().toString();
				if ((AppUtil.isEmpty(newAccount))||!AppUtil.isNumber(newAccount)) {
					startDialog(941, record.dialogTitle, "新增基金账号有误", 3);
					return;
				}
				msg += "新增账号: " + newAccount + "\r\n";
			}
			break;
		}
		// Some page types need an extra code format check, using AppUtil.needsCodeCheck and
		// isValidCode.
		if(AppUtil.needsCodeCheck(pageInfo.pageType)){
			if(!AppUtil.isValidCode(codeInput.getText().toString(),false)){
				startDialog(941, record.dialogTitle, "请输入正确的青松理财产品代码!", 3);
				return;
			}
		}
		// Saving the entered amount into price is what passes it to buildPriceParams when the
		// order is built.
		if (!AppUtil.isEmpty(txt)) {
			price = txt;
		}
		// Using the page type as the dialog id is what lets DealDialogAction tell a confirmation
		// from an error prompt.
		startDialog(pageInfo.pageType, "", msg, 0);
	}

	// 确认后发送委托
	public void sendOrder() {
		m_bHaveSending = true;
		LinkRequest req = null;
		switch (pageInfo.pageType) {
		case 2501:
		case 4152:
			req = new LinkRequest(144, 1, this);
			break;
		case 2502:
		case 4153:
			req = new LinkRequest(139, 1, this);
			break;
		case 2503:
		case 4154:
			req = new LinkRequest(140, 1, this);
			break;
		case 2504:
			req = new LinkRequest(146, 1, this);
			break;
		case 2505:
			req = new LinkRequest(147, 1, this);
			break;
		case 2506:
			req = new LinkRequest(148, 1, this);
			break;
		case 2516:
		case 4160:
			req = new LinkRequest(142, 1, this);
			break;
		case 2517:
			req = new LinkRequest(143, 1, this);
			break;
		case 2527:
			req = new LinkRequest(153, 1, this);
			break;
		default:
			break;
		}
		if (req != null) {
			// Orders are never silent, unlike the queries above.
			req.silent = false;
			req.send();
		}
	}

	/**
	 * 重设标题
	 */
	public void refreshTitle() {
		this.setTitle(pageInfo.title, "", "");
	}
	
	@Override
	public void setTitle() {
		switch (pageInfo.pageType) {
		case 2501:
			pageInfo.title = "基金认购";
			break;
		case 2502:
			pageInfo.title = "基金申购";
			break;
		case 2503:
			pageInfo.title = "基金赎回";
			break;
		case 2504:
			pageInfo.title = "场内认购";
			break;
		case 2505:
			pageInfo.title = "场内申购";
			break;
		case 2506:
			pageInfo.title = "场内赎回";
			break;
		case 2516:
			pageInfo.title = "分红设置";
			break;
		case 2517:
			pageInfo.title = "基金转换";
			break;
		case 2518:
			pageInfo.title = "基金开户";
			break;
		case 2527:
			pageInfo.title = "基金开户";
			break;
		case 4152:
			pageInfo.title = "产品认购";
			break;
		case 4153:
			pageInfo.title = "产品申购";
			break;
		case 4154:
			pageInfo.title = "产品赎回";
			break;
		}
		this.refreshTitle();
	}

	/**
	 * Parameters for the 145 fund query, asking for up to 100 rows from position 0.
	 */
	private byte[] buildQueryParams(LinkRequest req) throws Exception {
		try {
			req.clearParams();
			req.addParam("StartPos", "0");
			req.addParam("MaxCount", "100");
			if (AppConfig.bProtocol2013)
				req.addParam("FUNDCODE", fundCode);
			else
				req.addParam("Hsstring", "\r\n" +
						"FUNDCODE=" + fundCode
						+ "\r\n" );
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Parameters for the 150 account query, asking for up to 100 rows starting at position 1.
	 */
	private byte[] buildListParams(LinkRequest req) throws Exception {
		try {
			req.clearParams();
			req.addParam("StartPos", "1");
			req.addParam("MaxCount", "100");
			req.addParam("StockCode", fundCode);
			req.addParam("NeedCheck", "0");
			if(AppConfig.config.brokerId == 2 && req.action == 150
					&& AppConfig.config.brokerId == 3800){
				req.addParam("direction", "1");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	// 委托下单包
	private byte[] buildPriceParams(LinkRequest req) throws Exception {
		try {
			req.clearParams();
			// Price is added before the switch, so every order action carries it even when the
			// protocol flag adds nothing more.
			req.addParam("Price", price);
			switch (req.action) {
			case 139:
			case 144:
				if (AppConfig.bProtocol2013) {
					req.addParam("FUNDCODE", fundCode);
					// Reads the registrar code from the fund's data row, or sends it empty when
					// no 145 reply supplied one.
					req.addParam("JJDJGSDM", fundCell(companyIndex));
					req.addParam("MONEY", price);
				}
				break;
			case 140:
				if (AppConfig.bProtocol2013) {
					req.addParam("FUNDCODE", fundCode);
					req.addParam("JJDJGSDM", fundCell(companyIndex));
					req.addParam("Price", price);
					req.addParam("Continue", "" + m_nSelectIndex1);
				}
				break;
			case 146:
			case 147:
			case 148:
			{
				if (AppConfig.bProtocol2013) {
					req.addParam("FUNDCODE", fundCode);
					// Needs accountList from a 150 reply, with m_nSelectIndex1 as a valid row. If
					// accountList is null this throws, and the catch below prints the error and
					// returns null.
					req.addParam("WTACCOUNTTYPE", accountList[m_nSelectIndex1][1]);
				    req.addParam("WTACCOUNT", accountList[m_nSelectIndex1][0]);
				    req.addParam("VOLUME", ""+price);
				}
				// direction and PriceType are added in both protocol formats: 146 sends B and 5,
				// 147 sends B and 3, 148 sends S and 4.
				if(req.action == 147){
                    req.addParam("direction", "B");
                    req.addParam("PriceType", "3");
                }else
                if(req.action == 146){
                    req.addParam("direction", "B");
                    req.addParam("PriceType", "5");
                }else
                    if(req.action == 148){
                        req.addParam("direction", "S");
                        req.addParam("PriceType", "4");
                }
			}
			break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	  public void onInit()
	  {
	    // Clearing first lets onConnected call this again without doubling the rows.
	    removeAllViews();
	    if (!AppConfig.config.hideTopTitle) {
	      if (AppUtil.isEmpty(this.pageInfo.title)) {
	        setTitle();
	      }
	      this.titleView = newTopTextView(this.pageInfo.title);
	    }
	    if (this.titleView != null) {
	      addView(this.titleView);
	    }
	    switch (this.pageInfo.pageType)
	    {
	    case 2501: 
	    case 2502: 
	    case 2503: 
	    case 2504: 
	    case 2505: 
	    case 2506: 
	    case 2516: 
	    case 2527:
	    case 4152: 
	    case 4153: 
	    case 4154: 
	    case 4160: 
	      buildFundView();
	      break;
	    case 2517: 
	      buildTransferView();
	    }
	    setToolBar();
	  }
	@Override
	public void onConnected() {
		if(pageInfo.pageType == 2516){
			fundCode = AppUtil.getParam("PARAM_STOCKCODE",true);
			fundName = AppUtil.getParam("PARAM_ACCOUNT_COMPANY",true);
			settingInfo = AppUtil.getParam("PARAM_INFOSTRING",true);
			companyCode = AppUtil.getParam("PARAM_ACCOUNT_DEPART",true);
			checkedCode = fundCode;
			onInit();
		}else if(pageInfo.pageType == 2527){
			companyCode = AppUtil.getParam("PARAM_ACCOUNT_DEPART",true);
			fundName = AppUtil.getParam("PARAM_ACCOUNT_COMPANY",true);
			onInit();
		}else{
			if(codeInput != null)codeInput.setText(AppUtil.getParam("PARAM_STOCKCODE",true));
		}
	}
	@Override
	public void onStateChanged(boolean active) {
	}
	@Override
	public void SetTextChanged(tztEditText editText) {
		editText.addTextChangedListener(new AccountInputWatcher(this, editText));
	}
	@Override
	public void SetReqErrorMsg(String info, int hideToast, LinkRequest req) 
	{
		if(m_bHaveSending){
			sendData(false, true, 100);
		}
		if(AppUtil.isEmpty(info))return;
		if (req.errorNo < 0) {
			ClearTradeData(2, req.errorNo, req.action);
			startDialog(938, "", info, 3);
		} else {
			startDialog(941, record.dialogTitle, info, 3);
		}
	}
	@Override
	public boolean ClearTradeData(int code, int errorNo, int action)
	{
		boolean ret = super.ClearTradeData(code,errorNo,action);
		if(ret){
			switch (pageInfo.pageType){
				case 2527:
					newAccount = "";
				break;
				case 2501:
				case 2502:
				case 2503:
				case 2504:
				case 2505:
				case 2506:
				case 4152:
				case 4153:
				case 4154:
					// Emptying fundCode here also leaves createReq and queryFundInfo with nothing
					// to send until a new code is entered.
					fundList = null;price="";fundCode="";balance="";fundName="";countText="";
				break;
			}
			try {
				// The request built from the page type only drives the redraw; failures are
				// ignored.
				dealAfterGetData(new LinkRequest(pageInfo.pageType,0,null));
			} catch (Exception e) {
			}
		}
		return ret;
	}

	/**
	 * Clears the order state before showing the result, using a default success message when the
	 * reply has none.
	 */
	private void showResult(LinkRequest req) throws Exception {
		ClearTradeData(2,req.errorNo,req.action);
		if (req.errorMessage == null || req.errorMessage.equals("")) {
			req.errorMessage = "操作成功！";
		}
		startDialog(937, record.dialogTitle,req.errorMessage, 1);
	}

	/**
	 * Parses a 145 reply. Rows are split on the count of '\r' characters in Grid, and the column
	 * indexes are then read before the chained balance query is sent. It returns true in every
	 * case.
	 */
	private boolean loadFundInfo(LinkRequest req) throws Exception {
		stockIndex = req.responseData.getInt("StockIndex", -1);
		accountIndex = req.responseData.getInt("AccountIndex", -1);
		contactIndex = req.responseData.getInt("ContactIndex", -1);
		drawIndex = req.responseData.getInt("DrawIndex", -1);
		
        if(req.responseData.getInt("MaxCount") > 0){
        	String t = req.responseData.getString("Grid");
            if(t != null){
            	fundList = LinkRequest.splitRecords(t, LinkRequest.countChar(t, '\r'));
	            // The code is marked confirmed only when there are at least two rows and row 0 has
	            // more than 2 cells. Example: a header row plus one data row of 10 cells confirms
	            // it.
	            if(fundList != null && fundList.length >= 2 && fundList[0].length > 2){
	            	checkedCode = fundCode;
	            }
	            readIndexes(req);
	            //查询可用资金或可用份额
	            LinkRequest reqm = null;
	    		switch (pageInfo.pageType) {
	    		case 2501:
	    		case 4152:
	    		case 2502:
				case 4153:
	                reqm = new LinkRequest(132, 1, this);
	            break;
	    		case 2503:
	    		case 4154:
	    			reqm = new LinkRequest(137, 1, this);
	    		break;
	    		}
	    		if(reqm != null){
	    			reqm.silent = true;
	    			reqm.send();
	    		}
            }
        }else{
        	// With no rows, fundList keeps whatever it held before; only countText is cleared.
        	countText = "";
        }
		return true;
	}

	/**
	 * Parses a 150 reply into accountList using MaxCount as the row count, then chains 132 for
	 * pages 2504 and 2505, or 137 for 2506.
	 */
	private boolean loadGridData(LinkRequest req) throws Exception{
		String title = req.responseData.getString("Title");
		if (title != null) {
			// A missing Title blanks the name, while a missing StockCode or Price leaves the
			// current value in place.
			fundName = title;
		} else {
			fundName = "";
		}
		String code = req.responseData.getString("StockCode");
		if (code != null) {
			fundCode = code;
		}
		String priceText = req.responseData.getString("Price");
		if (priceText != null) {
			price = priceText;
		}
		int mcount = req.responseData.getInt("MaxCount");
		if (mcount > 0) {
			countText = "" + mcount;
			String t = req.responseData.getString("Grid");
			if (t != null) {
				accountList = LinkRequest.splitRecords(t, mcount);
				if (accountList != null && accountList.length > 0) {
					checkedCode = fundCode;
				}
				LinkRequest reqm = null;
				switch (pageInfo.pageType) {
				case 2504:
				case 2505:
					reqm = new LinkRequest(132, 1, this);
					break;
				case 2506:
					reqm = new LinkRequest(137, 1, this);
					break;
				}
				if (reqm != null) {
					reqm.silent = true;
					reqm.send();
				}
			}
		}
		return true;
	}
	
	@Override
	public synchronized void getData(LinkRequest req) throws Exception {
		switch (req.action) {
		case 132:
			loadUsableBalance(req);
			break;
		case 137:
			findBalance(req);
			break;
		case 139:
		case 140:
		case 142:
		case 143:
		case 144:
		case 146:
		case 147:
		case 148:
			showResult(req);
			break;
		case 145:
			loadFundInfo(req);
			break;
		case 150:
			loadGridData(req);
			break;
		case 153:
			showResult(req);
			break;
		default:
			return;
		}
		dealAfterGetData(req);
		try {
			initData();
		} catch (Exception e) {
			System.out.println("initData Error");
			e.printStackTrace();
		}
		this.repaint();
	}
	
	/**
	 * 查找基金可用份额
	 * @param req
	 * @return
	 */
	private boolean findBalance(LinkRequest req) throws Exception{
		int mcount = req.responseData.getInt("MaxCount");
		if(mcount > 0){
	    	String t = req.responseData.getString("Grid");
	    	if(t != null){
	            // This local array hides the field, so a balance reply never replaces the fund
	            // rows that fundCell reads. It splits into MaxCount + 1 rows.
	            String[][] fundList = LinkRequest.splitRecords(t, mcount + 1);
	            int findex = req.responseData.getInt("jjkyindex",-1);//基金可用
	            int jindex = req.responseData.getInt("jjdmindex",-1);//基金代码
	            // Both column indexes must fit row 0; otherwise no row is read.
	            if(jindex >= 0 &&  jindex < fundList[0].length && findex >= 0 &&  findex < fundList[0].length){
	            	for(int i = 0; i < fundList.length; i++){
	            		// A prefix match. Example: fundCode "000001" matches a cell "000001" or
	            		// "0000011", and an empty fundCode matches the first row.
	            		if(fundList[i][jindex].startsWith(fundCode)){
	            			balance = fundList[i][findex];
	            			return true;
	            		}
	            	}
	            }
	    	}
		}
		return true;
	}
	
	/**
	 * 获取人民币可用资金
	 * 
	 * @param req
	 * @return
	 */
	private boolean loadUsableBalance(LinkRequest req) throws Exception{
		int mcount = req.responseData.getInt("MaxCount");
		if(mcount > 0){
	    	String t = req.responseData.getString("Grid");
	    	if(t != null){
	            String[][] fundList = LinkRequest.splitRecords(t, LinkRequest.countChar(t, '\n'));
	            int findex = req.responseData.getInt("usableindex",-1);//资金数据索引
	            int cindex = req.responseData.getInt("currencyindex",-1);//币种索引
	            for(int i = 0; i < fundList.length; i++){
	            	if(fundList[i][cindex].equals("人民币") && findex >= 0 && findex < fundList[0].length)balance = fundList[i][findex];
	            }
	    	}
		}
		return true;
	}
	
	/**
	 * Builds every row the fund pages could need, then adds only the subset for the current page
	 * type. The three spinner setups reset m_nSelectIndex1 to 0.
	 */
	public void buildFundView() {
		amountLabelText = "";
		int fundLeftWidth = 0;
		String fundAmountLabel = "可用资金";
		switch (pageInfo.pageType) {
		case 2501:
		case 2504:
		case 4152:
			amountLabelText = "认购金额";
			fundLeftWidth = 0;
			fundAmountLabel = "可用资金";
			break;
		case 2502:
		case 2505:
		case 4153:
			amountLabelText = "申购金额";
			fundLeftWidth = 0;
			fundAmountLabel = "可用资金";
			break;
		// Pages 2503 and 4154 fall through into the 2506 branch, so they get the units label, left
		// width 2 and the redemption amount label; 2506 keeps the funds label default.
		case 2503:
		case 4154:
			fundAmountLabel = "可用份额";
		case 2506:
			fundLeftWidth = 2;
			amountLabelText = "赎回份额";
		}

		codeRow = newMultyLinearLayout(
        AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellheader"), 1);
        this.codeLabel = newTextView("基金代码",-1,record.textSize,-2,0);
        this.codeLabel.setPadding(0, 0, this.m_nBorderPadding * 3, 0);
		codeInput = newEditText("", -1, -2);
		SetDefalutKeyMode(true, codeInput);
		codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		if(!AppUtil.isEmpty(fundCode)){
			codeInput.setText(fundCode);
		}
		this.SetTextChanged(codeInput);
		codeInput.setOnTouchListener(new AtTouchFocusListener(this));
        codeRow.addView(this.codeLabel);
        codeRow.addView(codeInput);
        
        accountRow = newMultyLinearLayout(AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), 0);
        this.accountValueView = newTextView("点击选择账号",-1,record.textSize,-1,8);
        accountValueView.setOnClickListener(accountClickListener);
        accountValueView.setBackgroundDrawable(AppConfig.spinnerBackground);
        this.accountLabel = new TextView(this.getContext());
        accountLabel.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        accountLabel.setText("股东账号 ");
        this.accountLabel.setPadding(0, 0, this.m_nBorderPadding * 3, 0);
        this.accountLabel.setTextSize(record.textSize);
        accountRow.addView(this.accountLabel);
        accountRow.addView(this.accountValueView);
        
        amountRow = newMultyLinearLayout(AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), 0);
        this.amountLabel = newTextView(amountLabelText,-1,record.textSize,-2,0);
        this.amountLabel.setText(this.amountLabelText);
        this.amountLabel.setPadding(0, 0, this.m_nBorderPadding * 3, 0);
        amountInput = newEditText("", -1, -2);
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountInput.setOnTouchListener(new AvTouchFocusListener(this));
        amountRow.addView(this.amountLabel);
        amountRow.addView(amountInput);
        
        priceRow = newMultyLinearLayout(AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), 2);
        priceRow.setLayoutParams(new LinearLayout.LayoutParams(-1,  -2));
        priceRow.setOrientation(LinearLayout.HORIZONTAL);
        priceRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.priceLabel = newTextView("基金净值",-1,record.textSize,-2,0);
        this.priceLabel.setPadding(0, 0, this.m_nBorderPadding * 3, 0);
        priceValue = new  TextView(this.getContext());
        priceValue.setTextSize(record.textSize);
        priceRow.addView(this.priceLabel);
        priceRow.addView(priceValue);

        this.redeemRow = newLinearLayout(
                AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), 0);
		redeemRow.setOrientation(LinearLayout.HORIZONTAL);
		redeemRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		this.redeemLabel = newTextView("赎回标记",-1,record.textSize,-2,0);
		redeemLabel.setPadding(0, 0, this.m_nBorderPadding * 3, 0);
		this.redeemSpinner = newSpinner("");
		initRedeemSpinner();
		this.redeemSpinner.setOnItemSelectedListener(new SelectIndex1Listener(this));
		redeemRow.addView(redeemLabel);
		redeemRow.addView(redeemSpinner);
		
		nameRow = newMultyLinearLayout(
                AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), 0);
		nameRow.setLayoutParams(new LinearLayout.LayoutParams(-1,  -2));
		nameRow.setOrientation(LinearLayout.HORIZONTAL);
		nameRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		fundNameLabel = newTextView("基金名称",-1,record.textSize,-2,0);
		fundNameLabel.setPadding(0, 0, this.m_nBorderPadding * 3, 0);
		fundNameValue = new TextView(getContext());
		fundNameValue.setTextSize(record.textSize);
		nameRow.addView(fundNameLabel);
		nameRow.addView(fundNameValue);
		
		statusRow = newMultyLinearLayout(AppUtil.getDrawableId(
				this.getContext(), "tzt_tablegroupcellcenter"), 0);
		statusRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		statusRow.setOrientation(LinearLayout.HORIZONTAL);
		statusRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		statusLabel = newTextView("基金状态",-1,record.textSize,-2,0);
		statusLabel.setPadding(0, 0, this.m_nBorderPadding * 3, 0);
		statusValue = new TextView(getContext());
		statusValue.setTextSize(record.textSize);
		statusRow.addView(statusLabel);
		statusRow.addView(statusValue);
		
		balanceRow = newMultyLinearLayout(
                AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), fundLeftWidth);
		balanceRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		balanceRow.setOrientation(LinearLayout.HORIZONTAL);
		balanceRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		this.balanceLabel = newTextView(fundAmountLabel,-1,record.textSize,-2,0);
		this.balanceLabel.setPadding(0, 0, this.m_nBorderPadding * 3, 0);
		balanceValue = new TextView(getContext());
		balanceValue.setTextSize(record.textSize);
		balanceRow.addView(balanceLabel);
		balanceRow.addView(balanceValue);
		
		navRow = newMultyLinearLayout(
                AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), 2);
		navRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		navRow.setOrientation(LinearLayout.HORIZONTAL);
		navRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		navLabel = newTextView("基金净值",-1,record.textSize,-2,0);
		navLabel.setPadding(0, 0, this.m_nBorderPadding * 3, 0);
		navValue = new TextView(getContext());
		navValue.setTextSize(record.textSize);
		navRow.addView(navLabel);
		navRow.addView(navValue);

		accountTypeRow = newLinearLayout(
                AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), 0);
		accountTypeRow.setOrientation(LinearLayout.HORIZONTAL);
		accountTypeRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		this.accountTypeLabel = newTextView("开户类别",-1,record.textSize,-2,0);
		accountTypeLabel.setPadding(0, 0, this.m_nBorderPadding * 3, 0);
		this.accountTypeSpinner = newSpinner("");
		initAccountTypeSpinner();
		this.accountTypeSpinner.setOnItemSelectedListener(new SelectVisibilityListener(this));
		accountTypeRow.addView(accountTypeLabel);
		accountTypeRow.addView(accountTypeSpinner);
		
        this.bonusRow = newMultyLinearLayout(
                AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), 0);
		bonusRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		this.bonusRow.setOrientation(LinearLayout.HORIZONTAL);
		bonusRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		this.bonusLabel = newTextView("分红方式",-1,record.textSize,-2,0);
		this.bonusLabel.setPadding(0, 0, this.m_nBorderPadding * 3, 0);
		this.bonusSpinner = newSpinner("");
		initBonusSpinner();
		// m_nSelectIndex1 is 0 here because initBonusSpinner has just reset it.
		this.bonusSpinner.setSelection(m_nSelectIndex1);
		bonusSpinner.setOnItemSelectedListener(new SelectIndex1OnlyListener(this));
		bonusRow.addView(bonusLabel);
		bonusRow.addView(bonusSpinner);

		settingRow = newMultyLinearLayout(AppUtil.getDrawableId(
				this.getContext(), "tzt_tablegroupcellcenter"), 2);
		settingRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		settingRow.setOrientation(LinearLayout.HORIZONTAL);
		settingRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		settingLabel  = newTextView("当前设置",-1,record.textSize,-2,0);
		settingLabel.setPadding(0, 0, this.m_nBorderPadding * 3, 0);
		settingValue = new TextView(getContext());
		settingValue.setTextSize(record.textSize);
		settingValue.setText(settingInfo);
		settingRow.addView(settingLabel);
		settingRow.addView(settingValue);

		availableRow = newMultyLinearLayout(AppUtil.getDrawableId(
				this.getContext(), "tzt_tablegroupcellcenter"), 2);
		availableRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		availableRow.setOrientation(LinearLayout.HORIZONTAL);
		availableRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		availableLabel  = newTextView("可用份额",-1,record.textSize,-2,0);
		availableLabel.setPadding(0, 0, this.m_nBorderPadding * 3, 0);
		availableValue = new TextView(getContext());
		availableValue.setTextSize(record.textSize);
		availableRow.addView(availableLabel);
		availableRow.addView(availableValue);
		
		companyCodeRow = newMultyLinearLayout(
				AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellheader"), 1);
        this.companyCodeLabel = newTextView("公司代码",-1,record.textSize,-2,0);
        this.companyCodeLabel.setPadding(0, 0, this.m_nBorderPadding * 3, 0);
		companyCodeValue = new TextView(this.getContext());
		companyCodeValue.setTextSize(record.textSize);
		companyCodeRow.addView(companyCodeLabel);
		companyCodeRow.addView(companyCodeValue);
		
		companyNameRow = newMultyLinearLayout(
				AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellheader"), 1);
        this.companyNameLabel = newTextView("基金公司",-1,record.textSize,-2,0);
        this.companyNameLabel.setPadding(0, 0, this.m_nBorderPadding * 3, 0);
		companyNameValue = new TextView(this.getContext());
		companyNameValue.setTextSize(record.textSize);
		companyNameRow.addView(companyNameLabel);
		companyNameRow.addView(companyNameValue);
		
		newAccountRow = newMultyLinearLayout(
                AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), 2);
		this.newAccountLabel = newTextView("新增账号",-1,record.textSize,-2,0);
		this.newAccountLabel.setPadding(0, 0, this.m_nBorderPadding * 3, 0);
		newAccountInput = newEditText("", -1, -2);
		newAccountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		newAccountRow.addView(newAccountLabel);
		newAccountRow.addView(newAccountInput);
		
		noteRow = newMultyLinearLayout(
                AppUtil.getDrawableId(this.getContext(), "tzt_tablegroupcellcenter"), 2);
		noteText = new TextView(this.getContext());
		noteText.setLayoutParams(new LinearLayout.LayoutParams(-2,  -2));
		noteText.setTextSize(record.textSize);
		noteText.setTextColor(AppUtil.getColor(this.getContext(), "tzt_trade_fund_leble_color"));
		noteText.setText("注：若您已经在该机构登记过账户，请输入该账户；若未在该机构登记，则请忽略此项。");
		noteRow.addView(noteText);
		
		// Pages absent from this switch get a page holding only the title and tool bar.
		switch (pageInfo.pageType) {
		case 2501:
		case 2502:
		case 2503:
		case 4152:
		case 4153:
		case 4154:
			addView(codeRow);
			addView(amountRow);
			// Only page 2503 shows the redemption flag row, so on page 4154 m_nSelectIndex1 stays
			// 0 when it is sent as Continue.
			if (pageInfo.pageType == 2503) {
				addView(redeemRow);
			}
			addView(nameRow);
			addView(statusRow);
			addView(balanceRow);
			addView(navRow);
			break;
		case 2504:
			addView(codeRow);
			addView(accountRow);
			addView(amountRow);
			addView(nameRow);
			addView(balanceRow);
			addView(priceRow);
			break;
		case 2505:
			addView(codeRow);
			addView(accountRow);
			addView(amountRow);
			addView(nameRow);
			addView(balanceRow);
			break;
		case 2506:
			addView(codeRow);
			addView(accountRow);
			addView(amountRow);
			addView(nameRow);
			addView(availableRow);
			break;
		case 2516:
		case 4160:
			addView(codeRow);
			addView(bonusRow);
			addView(settingRow);
			fundNameValue.setText(fundName);
			addView(nameRow);
			// Page 4160 opens with the code field focused and the soft keyboard toggled.
			// doDealAfterGetData later disables that field on the first load.
			if(pageInfo.pageType != 2516 && codeInput != null){
			     codeInput.setFocusableInTouchMode(true);
                 codeInput.requestFocus();
                 InputMethodManager imm = (InputMethodManager) codeInput.getContext()
                     .getSystemService(Context.INPUT_METHOD_SERVICE);
                 imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		case 2527: // 基金开户
			companyNameValue.setText(fundName);
			addView(companyNameRow);
			addView(accountTypeRow);
			addView(newAccountRow);
			// Starts hidden; buildFundView only wires SelectVisibilityListener to the account-type
			// spinner and never shows this row itself.
			newAccountRow.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Initialized with the other fields after super returns, so it exists before the constructor's
	 * onInit attaches it to the account row.
	 */
	View.OnClickListener accountClickListener = new AccountChooseClickListener(this);
	/**
	 * Last code confirmed by a parameter or a query reply with rows; validateCode compares the
	 * typed code against it.
	 */
	protected String checkedCode;
	/**
	 * Attaches a CodeInputWatcher2 to the conversion target field.
	 */
	public void addInputWatcher(tztEditText editText2) {
		editText2.addTextChangedListener(new CodeInputWatcher2(this, editText2));
	}
    /**
     * Shows the account at index, while countText comes from the row at m_nSelectIndex1;
     * doDealAfterGetData passes m_nSelectIndex1 as index, so both read the same row there.
     */
    public void updateAccountView(int index) {
        if (this.accountList == null || this.accountList == null) {
            this.accountValueView.setText("");
            this.countText = "";
        } else {
            String txt = this.accountList[index][0];
            this.accountValueView.setText(txt);
            this.countText = this.accountList[m_nSelectIndex1][2];
        }
        this.RefreshLayout();
    }
	
	/**
	 * 基金转换页面
	 */
	public void buildTransferView() {
		amountLabelText = "";
		switch (pageInfo.pageType) {
		case 2517:
			amountLabelText = "基金转换";
			break;
		}
        this.codeRow = newMultyLinearLayout(AppUtil.getDrawableId(this.getContext(),
                "tzt_tablegroupcellheader"), 1);
        this.codeLabel = newTextView("转出代码",-1,record.textSize,-2,0);
        this.codeLabel.setPadding(0, 0, this.m_nBorderPadding * 3, 0);
        
        codeInput = newEditText("", -1, -2);
        SetDefalutKeyMode(true, codeInput);
        codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        if(!AppUtil.isEmpty(fundCode)){
            codeInput.setText(fundCode);
        }
        SetTextChanged(codeInput);
        codeInput.setOnTouchListener(new AtScrollRefreshListener(this));
        this.codeRow.addView(this.codeLabel);
        this.codeRow.addView(codeInput);
        
        this.targetCodeRow = newMultyLinearLayout(AppUtil.getDrawableId(this.getContext(),
                "tzt_tablegroupcellcenter"), 0);
        this.targetCodeLabel = newTextView("转入代码",-1,record.textSize,-2,0);
        this.targetCodeLabel.setPadding(0, 0, this.m_nBorderPadding * 3, 0);
        
        targetCodeInput = newEditText("", -1, -2);
        SetDefalutKeyMode(true, targetCodeInput);
        targetCodeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        if(!AppUtil.isEmpty(targetFundCode)){
            targetCodeInput.setText(targetFundCode);
        }
        addInputWatcher(targetCodeInput);
        targetCodeInput.setOnTouchListener(new AuScrollRefreshListener(this));
        this.targetCodeRow.addView(this.targetCodeLabel);
        this.targetCodeRow.addView(targetCodeInput);
        
        balanceRow = newMultyLinearLayout(AppUtil.getDrawableId(
                this.getContext(), "tzt_tablegroupcellcenter"), 0);
        balanceRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        balanceRow.setOrientation(LinearLayout.HORIZONTAL);
        balanceRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.balanceLabel = newTextView("最大可转",-1,record.textSize,-2,0);
        this.balanceLabel.setPadding(0, 0, this.m_nBorderPadding * 3, 0);
        balanceValue = new TextView(getContext());
        balanceValue.setTextSize(record.textSize);
        // Shows the balance read from PARAM_JIJIN_COUNT in the constructor; no query refreshes it
        // on this page.
        balanceValue.setText(balance);
        balanceRow.addView(balanceLabel);
        balanceRow.addView(balanceValue);
        
        amountRow = newMultyLinearLayout(AppUtil.getDrawableId(this.getContext(),
                "tzt_tablegroupcellcenter"), 2);
        this.amountLabel = newTextView("转换份额",-1,record.textSize,-2,0);
        this.amountLabel.setPadding(0, 0, this.m_nBorderPadding * 3, 0);
        
        amountInput = newEditText("", -1, -2);
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        amountInput.setOnTouchListener(new AvScrollListener(this));
        amountRow.addView(this.amountLabel);
        amountRow.addView(amountInput);
		switch (pageInfo.pageType) {
		case 2517:
			addView(codeRow);
			addView(targetCodeRow);
			addView(balanceRow);
			addView(amountRow);
			break;
		}
	}

	/**
	 * Reads row 1 of fundList. Example: with rows [header, data] and a data row of 5 cells, index
	 * 4 returns the last cell, while index 5, -1, or a single-row list returns "".
	 */
	private String fundCell(int index) {
		if (fundList == null || fundList.length < 2 || index < 0 || index >= fundList[1].length) return "";
		return fundList[1][index];
	}

	private void readIndexes(LinkRequest req) throws Exception{
		fundNameIndex = req.responseData.getInt("jjmcindex",-1);//基金名称
		statusIndex = req.responseData.getInt("jjstateindex",-1);//基金状态
		priceIndex = req.responseData.getInt("priceindex",-1);//净值
		companyIndex= req.responseData.getInt("jjgsdm",-1);//公司代码
		// If the reply names no code column, stockIndex keeps the StockIndex value read earlier in
		// loadFundInfo.
		stockIndex= req.responseData.getInt("jjdmindex",stockIndex);//基金代码
	}
	
	/**
	 * Position 0 opens a new account and position 1 adds one; validateCode asks for the new
	 * account number only at position 1.
	 */
	private void initAccountTypeSpinner() {
		m_nSelectIndex1 = 0;
		accountTypeOptions = new ArrayList<String>();
		accountTypeOptions.add("新开账户");
		accountTypeOptions.add("新增账户");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(AppConfig.activity,
				AppUtil.getLayoutId(this.getContext(), "tzt_simple_spinner_item"), accountTypeOptions);
		// 下拉菜单显示样式
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将适配器添加到下拉列表上
		accountTypeSpinner.setAdapter(adapter);
		accountTypeSpinner.setSelection(0);
	}
	
	/**
	 * Position 0 is unit dividends and 1 is cash dividends; validateCode and action 142 both use
	 * the index.
	 */
	private void initBonusSpinner() {
		m_nSelectIndex1 = 0;
		String item1 = "份额分红";
		String item2 = "现金分红";
		bonusOptions = new ArrayList<String>();
		bonusOptions.add(item1); // 0
		bonusOptions.add(item2); // 1
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(AppConfig.activity,
				AppUtil.getLayoutId(this.getContext(), "tzt_simple_spinner_item"), bonusOptions);
		// 下拉菜单显示样式
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将适配器添加到下拉列表上
		bonusSpinner.setAdapter(adapter);
		bonusSpinner.setSelection(0);
	}
	
	/**
	 * Position 0 cancels and 1 defers; action 140 sends the index as Continue.
	 */
	private void initRedeemSpinner() {
		m_nSelectIndex1 = 0;
		redeemOptions = new ArrayList<String>();
		redeemOptions.add("取消"); // 0
		redeemOptions.add("顺延"); // 1
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(AppConfig.activity,
				AppUtil.getLayoutId(this.getContext(), "tzt_simple_spinner_item"), redeemOptions);
		// 下拉菜单显示样式
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将适配器添加到下拉列表上
		redeemSpinner.setAdapter(adapter);
		redeemSpinner.setSelection(0);
	}
}
