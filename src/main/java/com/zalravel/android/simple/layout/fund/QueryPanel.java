/*
 * Runs a family of fund-service trade pages in one PageLayout, choosing behaviour by
 * pageInfo.pageType (4103 to 4117). The first createReq call rebuilds the views and sends a list
 * query. Later calls, made after a dialog result, send the page's action request. setData fills
 * each outgoing LinkRequest from shared string fields such as fundCode, fundCompany, moneyValue
 * and endDate, according to its action code. getData routes each reply to a parser that loads
 * pageInfo.gridData and the column-index fields, then calls dealAfterGetData, initData and
 * repaint. doDealAfterGetData refills the spinners, and fillFields and onConfirm copy the selected
 * row, found through m_nSelectIndex1, m_nSelectIndex2 and filteredRows, into the fields the next
 * request sends.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.UiConfigBuilder;

public class QueryPanel extends PageLayout
{
	/**
	 * Sizes paging from the body rectangle: pageSize is three times the number of rows that fit,
	 * with a floor of 15, and packPagedParams sends it as MaxCount. For example, a body 400 high
	 * with rows 40 high gives count 10 and pageSize 30, while a body 200 high gives 15 through the
	 * floor. m_bFirstRequest ends up true, so the first createReq sends the list query rather than
	 * an action request.
	 */
	public QueryPanel(Activity activity, View mainView, int nPageType, Rect2 parentRect)
	{
		super(activity, mainView, parentRect, nPageType, true);
		this.setGravity(Gravity.LEFT);
		
		// The page type is set before setTitle, which picks the default title by switching on it.
		this.pageInfo.pageType = nPageType;
		int nItemHeight = record.getRowHeight();
		int count = m_pBodyRect.height / nItemHeight;
		pageSize = 3 * count;
		if (pageSize < 15)
			pageSize = 15;
				
		setTitle();
		this.m_bFirstRequest = true;
	}
	
	/**
	 * Builds action 574, the action request of page 4104. ContactID comes from onConfirm and
	 * EndDate from the row date that fillFields stored. Under bProtocol2013 Balance is its own
	 * parameter; otherwise it travels inside one HsString of CRLF-framed key=value lines, so
	 * moneyValue 100 gives "\r\nBalance=100\r\n". Like every pack method here, it writes into req
	 * and returns null. An exception is logged and swallowed, so setData returns normally with
	 * whatever params were added before it.
	 */
	private byte[] packContactParams(LinkRequest req)  throws Exception
	{
		try
		{
			req.startRequest();
			req.addParam("ContactID", contactId);
			req.addParam("EndDate", endDate);
			if (AppConfig.bProtocol2013)
			{
				req.addParam("Balance", moneyValue);
			} else
			{
				req.addParam("HsString", "\r\n" + "Balance=" + moneyValue + "\r\n");
			}
		}
		catch (Exception exp)
		{
			Logger.error("error", Logger.stackTrace(exp));
		}
		return null;
	}
	
	/**
	 * Builds actions 575 (page 4107) and 576 (page 4108) from bankIndent, moneyType, moneyValue
	 * and dealDate, which onConfirm takes from the selected bank or withdrawal row. The three
	 * values go either as separate params or as one HsString with a CRLF after each key=value
	 * pair.
	 */
	private byte[] packBankParams(LinkRequest req)  throws Exception
	{
		try
		{
			req.startRequest();
			req.addParam("BankIndent", bankIndent);
			if (AppConfig.bProtocol2013)
			{
				req.addParam("MONEYTYPE", moneyType);
				req.addParam("Balance", moneyValue);
				req.addParam("DealDate", dealDate);
			} else
			{
				req.addParam("HsString", "\r\n" + "MONEYTYPE=" + moneyType + "\r\n"
						+ "Balance=" + moneyValue + "\r\n" + "DealDate="
						+ dealDate + "\r\n");
			}
		}
		catch (Exception exp)
		{
			Logger.error("error", Logger.stackTrace(exp));
		}
		return null;
	}
	
	/**
	 * Builds action 577 for page 4105. STATE holds the value column of the optionTable row that
	 * onConfirm picked through optionIndex.
	 */
	private byte[] packStateParams(LinkRequest req)  throws Exception
	{
		try
		{
			req.startRequest();
			req.addParam("ContactID", contactId);
			if (AppConfig.bProtocol2013)
			{
				req.addParam("STATE", state);
			} else
			{
				req.addParam("HsString", "\r\n" + "STATE=" + state + "\r\n");
			}
		}
		catch (Exception exp)
		{
			Logger.error("error", Logger.stackTrace(exp));
		}
		return null;
	}
	
	/**
	 * Builds action 340, the first request of page 4107, carrying the account of the current
	 * session. Its reply is handled by parseBankList. Unlike the others, this method logs through
	 * android.util.Log.
	 */
	private byte[] packAccountParams(LinkRequest req)  throws Exception
	{
		try
		{
			req.startRequest();
			req.addParam("account", AppConfig.accountSession.account);
		}
		catch(Exception exp)
		{
			Log.e("error",  Log.getStackTraceString(exp));
		}
		return null;
	}
	
	/**
	 * Builds action 579, sent by requestLists. It carries only the WTAccountType key, and its
	 * reply is read by parseDate.
	 */
	private byte[] packAccountTypeParams(LinkRequest req)  throws Exception
	{
		try
		{
			req.startRequest();
			req.addParam("WTAccountType","");
		}
		catch (Exception exp)
		{
			Logger.error("error", Logger.stackTrace(exp));
		}
		return null;
	}
	
	/**
	 * Reads the column positions of the 570, 571 and 581 grids. Any key the reply lacks is read
	 * with the default -1, which the fill and confirm code checks before indexing. confirmFlag is
	 * kept as text, so a missing khqr becomes "-1" and is sent that way as KHQR by
	 * packTransferFields.
	 */
	private void readColumnIndexes(LinkRequest req)  throws Exception
	{
		fundNameIndex = req.responseData.getInt("jjmcindex", -1);
		stateIndex = req.responseData.getInt("jjstateindex", -1);
		priceIndex = req.responseData.getInt("priceindex", -1);
		companyCodeIndex = req.responseData.getInt("jjgsdm", -1);
		fundCodeIndex = req.responseData.getInt("jjdmindex", -1);
		companyNameIndex = req.responseData.getInt("jjgsmcindex", -1);
		riskIndex = req.responseData.getInt("jjfxdjindex", -1);
		payModeIndex = req.responseData.getInt("jjsffsindex", -1);
		contractIndex = req.responseData.getInt("xybhindex", -1);
		dateIndex = req.responseData.getInt("dateindex", -1);
		confirmFlag = req.responseData.getInt("khqr", -1) + "";
		balanceIndex = req.responseData.getInt("balanceindex", -1);
		this.currencyIndex = req.responseData.getInt("currencyindex", -1);
		this.currencyCodeIndex = req.responseData.getInt("currencycodeindex", -1);
		this.bankIndex = req.responseData.getInt("bankindex", -1);
	}
	
	// 日期处理
	View.OnClickListener pickClickListener = new DatePickClickListener(this);
	// 用于日期显示
	DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener2(this);
	/**
	 * Date used by pages 4114 and 4116. month is zero-based as Calendar returns it, so showDate
	 * and the compact yyyyMMdd strings built elsewhere add 1 to it.
	 */
	int year = 0, month = 0, day = 0;
	/**
	 * Pads a date part to two digits: 7 becomes "07" and 12 stays "12".
	 */
	private String twoDigits(int number)
	{
		return (number < 10) ? "0" + String.valueOf(number) : String
				.valueOf(number);
	}
	/**
	 * Returns the text of the EditText with this tag, or an empty string when no view has the tag.
	 */
	private String textOf(String tag)
	{
		EditText edit = (EditText) findViewWithTag(tag);
		return edit != null ? edit.getText().toString() : "";
	}
	/**
	 * Writes the date as year-MM-dd with dashes, so month 0 and day 5 give "-01-05" after the
	 * year. The requests use the compact form without dashes.
	 */
	void showDate(TextView btn)
	{
		btn.setText(new StringBuilder().append(year).append("-")
				.append(twoDigits(month + 1)).append("-").append(
						twoDigits(day)));
	}
	/**
	 * Lists one column of every row, duplicates kept, so spinner position k is gridData row k.
	 * m_nSelectIndex1 is reset to 0 before the guard, so it is reset even when the grid is empty
	 * or selectIndex is out of range and the spinner is left untouched. The spinner's selection is
	 * set back to row 0 and its listener is a PrimarySpinnerListener. The instanceof test also
	 * skips a missing tag, because instanceof is false for null.
	 */
	private void loadSpinner(String spinnerTag, int selectIndex)
	{
		m_nSelectIndex1 = 0;
		if (this.pageInfo.gridData == null  || this.pageInfo.gridData.length < 1 || selectIndex < 0 || selectIndex >= this.pageInfo.gridData[0].length)
			return;
		List<String> listData = new ArrayList<String>();
		for (int i = 0; i < this.pageInfo.gridData.length; i++)
		{
			listData.add(this.pageInfo.gridData[i][selectIndex]);
		}
		ArrayAdapter<String> aa = new ArrayAdapter<String>(AppConfig.activity,
				AppUtil.getLayoutId(getContext(),	"tzt_simple_spinner_item"), listData);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner spinner = (Spinner) findViewWithTag(spinnerTag);
		if (spinner instanceof Spinner)
		{
			spinner.setAdapter(aa);
			spinner.setSelection(0);
			spinner.setOnItemSelectedListener(new PrimarySpinnerListener(this, spinner));
		}
	}
	/**
	 * Rows whose first-spinner value matched, in grid order and packed at the front. Each entry is
	 * the very array object of its gridData row, which lets fillFields recover the row number with
	 * indexOf. Slots past the matches hold fresh arrays of nulls.
	 */
	public String[][] filteredRows;
	/**
	 * Fills the second spinner with the dataIndex values of the rows whose conditionIndex cell
	 * equals targetValue, so spinner position k matches filteredRows[k]. For example, with
	 * companies A, B, A in the condition column and targetValue A, the spinner gets two entries
	 * from rows 0 and 2, and filteredRows[0] and [1] point at those two rows. m_nSelectIndex2 is
	 * reset to 0 first.
	 */
	void loadLinkedSpinner(String spinnerTag, int conditionIndex,
			int dataIndex, String targetValue)
	{
		m_nSelectIndex2 = 0;
		if (this.pageInfo.gridData == null  || this.pageInfo.gridData.length < 1 || conditionIndex >= this.pageInfo.gridData[0].length)
			return;
		List<String> listData = new ArrayList<String>();
		int count = 0;
		// Allocated at full grid size because the match count is only known after the loop; only
		// the first count slots hold real rows.
		filteredRows = new String[this.pageInfo.gridData.length][this.pageInfo.gridData[0].length];
		for (int i = 0; i < this.pageInfo.gridData.length; i++)
		{
			if (this.pageInfo.gridData[i][conditionIndex].equals(targetValue))
			{
				listData.add(this.pageInfo.gridData[i][dataIndex]);

				filteredRows[count] = this.pageInfo.gridData[i];
				count++;
			}
		}
		ArrayAdapter<String> aa = new ArrayAdapter<String>(AppConfig.activity,
				AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"), listData);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner spinner = (Spinner) findViewWithTag(spinnerTag);
		spinner.setAdapter(aa);
		spinner.setOnItemSelectedListener(new SecondarySpinnerListener(this, spinner));
	}
	// 先根据基金公司，生成所有基金公司名称
	// 选定一个 基金公司，找出所有基金代码
	public String[] uniqueValues;
	/**
	 * Filled by onInit for page 4105. Column 0 is the label shown in the status spinner, and
	 * column 1 is the STATE value that onConfirm sends for the row at optionIndex.
	 */
	public String[][] optionTable;
	private void setTextByTag(String tag, String text)
	{
		TextView textView = (TextView) findViewWithTag(tag);
		if (textView instanceof TextView)
			textView.setText(text);
	}
	/**
	 * True when no earlier row has an equal value in dataIndex, so row 0 is always a first
	 * occurrence. Each call scans every earlier row, so the two passes in loadUniqueSpinner grow
	 * with the square of the row count.
	 */
	private boolean isFirstOccurrence(int row, int dataIndex)
	{
		for (int i = 0; i < row; i++)
			if (this.pageInfo.gridData[i][dataIndex].equals(this.pageInfo.gridData[row][dataIndex]))
				return false;
		return true;
	}
	/**
	 * Fills spinnerTag with the distinct values of dataIndex and ties the selection to a linked
	 * spinner on textTag.
	 */
	private void loadUniqueSpinner(String spinnerTag, String textTag,
			int dataIndex, int textIndex)
	{
		m_nSelectIndex1 = 0;
		if (this.pageInfo.gridData == null || this.pageInfo.gridData.length < 1 || dataIndex >= this.pageInfo.gridData[0].length)
			return;
		List<String> listData = new ArrayList<String>();

		// Counts the distinct values, row 0 included; e.g. column values A, A, B, B give
		// length 2 and uniqueValues A, B.
		int length = 1;
		for (int i = 1; i < this.pageInfo.gridData.length; i++)
		{
			if (isFirstOccurrence(i, dataIndex))
			{
				length++;
			}
		}
		// Second pass writes the values into the array sized by the first pass, in order of first
		// appearance.
		uniqueValues = new String[length];
		uniqueValues[0] = this.pageInfo.gridData[0][dataIndex];
		length = 1;
		for (int i = 1; i < this.pageInfo.gridData.length; i++)
		{
			if (isFirstOccurrence(i, dataIndex))
			{
				uniqueValues[length++] = this.pageInfo.gridData[i][dataIndex];
			}
		}

		for (int j = 0; j < uniqueValues.length; j++)
			listData.add(uniqueValues[j]);
		ArrayAdapter<String> aa = new ArrayAdapter<String>(AppConfig.activity,
				AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"), listData);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner spinner = (Spinner) findViewWithTag(spinnerTag);
		spinner.setAdapter(aa);
		spinner.setSelection(0);
		// The listener receives the same textTag, dataIndex and textIndex that the direct
		// loadLinkedSpinner call below passes.
		spinner.setOnItemSelectedListener(new BoundSpinnerListener(this, spinner, textTag, dataIndex, textIndex));
		// 这两种客户端类型下直接按第一项加载联动列表
		if (AppConfig.config.brokerId == 1600
				|| AppConfig.config.brokerId == 1602)
		{
			if (uniqueValues != null && uniqueValues.length > 0)
				loadLinkedSpinner(textTag, dataIndex, textIndex, uniqueValues[0]);
		}
	}
	/**
	 * Disabling an EditText also makes it unfocusable, but enabling it does not restore
	 * focusability. For a CheckBox only the enabled state changes; other view types and a missing
	 * tag are ignored.
	 */
	private void setInputEnabled(String tag, boolean canInput)
	{
		View view = findViewWithTag(tag);
		if (view instanceof EditText)
		{
			((EditText) view).setEnabled(canInput);
			((EditText) view).setClickable(canInput);
			if (!canInput)
				((EditText) view).setFocusable(canInput);
		} else if (view instanceof CheckBox)
		{
			view.setEnabled(canInput);
		}
	}
	/**
	 * Reads any TextView, EditText included. When no view has the tag it returns an empty string,
	 * which onConfirm treats the same as no input.
	 */
	private String getTextByTag(String tag)
	{
		TextView valueView = (TextView) findViewWithTag(tag);
		return valueView != null ? valueView.getText().toString() : "";
	}
	private void setEditTextByTag(String tag, String text)
	{
		EditText editText = (EditText) findViewWithTag(tag);
		if (editText instanceof EditText)
			editText.setText(text);
	}
	/**
	 * The boolean sets whether the box is enabled, not whether it is checked. Page 4112 uses it to
	 * lock the service-flag box.
	 */
	private void setCheckBoxEnabled(String tag, boolean checked)
	{
		View view = findViewWithTag(tag);
		if (view instanceof CheckBox)
			((CheckBox) view).setEnabled(checked);
	}
	private void setCheckedByTag(String tag, boolean checked)
	{
		View view = findViewWithTag(tag);
		if (view instanceof CheckBox)
			((CheckBox) view).setChecked(checked);
	}
	/**
	 * A missing box counts as unchecked. onConfirm turns the result into "1" or "0".
	 */
	private boolean isCheckedByTag(String tag)
	{
		CheckBox view = (CheckBox) findViewWithTag(tag);
		return view != null ? view.isChecked() : false;
	}
	/**
	 * Builds action 539, the first request of page 4110, with nothing beyond startRequest. Its
	 * reply goes to parseCompanyGrid.
	 */
	private byte[] packBaseParams(LinkRequest req)  throws Exception
	{
		try
		{
			req.startRequest();
		}
		catch (Exception exp)
		{
			Logger.error("error", Logger.stackTrace(exp));
		}
		return null;
	}
	/**
	 * Builds action 538 with the fund company code only. Its reply goes to parseCompanyGrid, the
	 * same parser as 539.
	 */
	private byte[] packJjdjParams(LinkRequest req)  throws Exception
	{
		try
		{
			req.startRequest();
			req.addParam("JJDJGSDM", fundCompany);
		}
		catch (Exception exp)
		{
			Logger.error("error", Logger.stackTrace(exp));
		}
		return null;
	}
	/**
	 * Builds action 537, the action request of page 4116. onConfirm sets endDate from the selected
	 * row's init-date column and serialNo from its serial-number column, so INITDATE and SERIALNO
	 * identify that row. checkAnswer also overwrites serialNo with each ANSWERNO.
	 */
	private byte[] packInitParams(LinkRequest req)  throws Exception
	{
		try
		{
			req.startRequest();
			req.addParam("INITDATE", endDate);
			req.addParam("SERIALNO", serialNo);
		}
		catch (Exception exp)
		{
			Logger.error("error", Logger.stackTrace(exp));
		}
		return null;
	}
	/**
	 * Set once by the constructor and sent as MaxCount by packPagedParams.
	 */
	private int pageSize;
	/**
	 * Builds action 536, the first request of page 4116. BEGINDATE and ENDDATE both carry the
	 * compact date that onInit sets just before. StartPos is taken from pageInfo, and the fund
	 * filters hold whatever fillFields or onConfirm last stored, or their initial values on the
	 * first call.
	 */
	private byte[] packPagedParams(LinkRequest req)  throws Exception
	{
		try
		{
			req.startRequest();
			req.addParam("BEGINDATE", beginDate);
			req.addParam("ENDDATE", endDate);
			req.addParam("StartPos", this.pageInfo.startPos + "");
			req.addParam("MaxCount", pageSize + "");
			req.addParam("JJDJGSDM", fundCompany);
			req.addParam("FUNDCODE", fundCode);
		}
		catch (Exception exp)
		{
			Logger.error("error", Logger.stackTrace(exp));
		}
		return null;
	}
	/**
	 * Builds action 535 for page 4114. DEALDATE is the compact date that onConfirm builds from the
	 * picked date, which is tomorrow by default.
	 */
	private byte[] packBalanceParams(LinkRequest req)  throws Exception
	{
		try
		{
			req.startRequest();
			req.addParam("JJDJGSDM", fundCompany);
			req.addParam("FUNDCODE", fundCode);
			req.addParam("DEALDATE", dealDate);
			req.addParam("BALANCE", moneyValue);
		}
		catch (Exception exp)
		{
			Logger.error("error", Logger.stackTrace(exp));
		}
		return null;
	}
	/**
	 * Builds action 534 for page 4115 with the fund company and fund code that onConfirm took from
	 * filteredRows.
	 */
	private byte[] packFundParams(LinkRequest req)  throws Exception
	{
		try
		{
			req.startRequest();

			req.addParam("JJDJGSDM", fundCompany);
			req.addParam("FUNDCODE", fundCode);
		}
		catch (Exception exp)
		{
			Logger.error("error", Logger.stackTrace(exp));
		}
		return null;
	}
	/**
	 * Builds action 533 for page 4110. SERVICEFLAG is "1" or "0" from the checkbox, and BALANCE is
	 * the amount checked in onConfirm.
	 */
	private byte[] packServiceParams(LinkRequest req)  throws Exception
	{
		try
		{
			req.startRequest();
			req.addParam("JJDJGSDM", fundCompany);
			req.addParam("SERVICEFLAG", serviceFlagValue);
			req.addParam("FUNDCODE", fundCode);
			req.addParam("BALANCE", moneyValue);
		}
		catch (Exception exp)
		{
			Logger.error("error", Logger.stackTrace(exp));
		}
		return null;
	}
	/**
	 * Builds action 531 for page 4111, the same as 533 without BALANCE.
	 */
	private byte[] packServiceNoBalance(LinkRequest req)  throws Exception
	{
		try
		{
			req.startRequest();
			req.addParam("JJDJGSDM", fundCompany);
			req.addParam("FUNDCODE", fundCode);
			req.addParam("SERVICEFLAG", serviceFlagValue);
		}
		catch (Exception exp)
		{
			Logger.error("error", Logger.stackTrace(exp));
		}
		return null;
	}
	/**
	 * Builds actions 570 and 571. The switch adds StartPos 0 and MaxCount 100 for those two codes,
	 * and they are the only ones setData routes here, so each call asks for the first 100 rows.
	 */
	private byte[] packGridParams(LinkRequest req)  throws Exception
	{
		try
		{
			req.startRequest();
			switch (req.action)
			{
			case 570:
			case 571:
				req.addParam("StartPos", "0");
				req.addParam("MaxCount", "100");
				break;
			}
			req.addParam("FUNDCODE", fundCode);
			req.addParam("JJDJGSDM", fundCompany);
		}
		catch (Exception exp)
		{
			Logger.error("error", Logger.stackTrace(exp));
		}
		return null;
	}
	/**
	 * Builds action 581, the first request of page 4108, asking for the first 100 rows of the
	 * session account.
	 */
	private byte[] packAccountPagedParams(LinkRequest req)  throws Exception
	{
		try
		{
			req.startRequest();
			req.addParam("StartPos", "0");
			req.addParam("MaxCount", "100");
			req.addParam("account", AppConfig.accountSession.account);
		}
		catch (Exception exp)
		{
			Logger.error("error", Logger.stackTrace(exp));
		}
		return null;
	}
	/**
	 * Parses 570 and 571 replies. Rows are counted by carriage returns (char 13). When at least
	 * two rows come back, row 0 is treated as a header and the grid is rebuilt from rows 1 to
	 * rowCount-1, so three rows leave two. A single parsed row stays as it is. Column indexes then
	 * come from readColumnIndexes. It always returns true.
	 */
	private boolean parseFundGrid(LinkRequest req)  throws Exception
	{
		boolean bParseOk = true;
		if (req.responseData.getInt("MaxCount") <= 0)
			resultText = "";
		String fundData = req.responseData.getString("Grid");
		if (null != fundData)
		{
			int rowCount = LinkRequest.countChar(fundData, 13);
			this.pageInfo.gridData = LinkRequest.parseGrid(fundData, rowCount);
			if (this.pageInfo.gridData.length >= 2)
			{
				String[][] temp = this.pageInfo.gridData;
				this.pageInfo.gridData = new String[rowCount - 1][this.pageInfo.gridData[0].length];
				System.arraycopy(temp, 1, this.pageInfo.gridData, 0, rowCount - 1);
			}
			readColumnIndexes(req);
		}
		return bParseOk;
	}
	/**
	 * Parses 538 and 539 replies, reading the column indexes under their own key names before the
	 * grid. The grid's header row is dropped the same way as in parseFundGrid.
	 */
	private boolean parseCompanyGrid(LinkRequest req)  throws Exception
	{
		boolean bParseOk = true;
		companyCodeIndex = req.responseData.getInt("JJGSDM", -1);
		companyNameIndex = req.responseData.getInt("JJGSMC", -1);
		
		fundCodeIndex = req.responseData.getInt("JJDMIndex", -1);
		this.fundNameIndex = req.responseData.getInt("JJMCIndex", -1);

		serviceFlagIndex = req.responseData.getInt("ServerFlagIndex", -1);
		if (req.responseData.getInt("MaxCount") <= 0)
			resultText = "";
		String fundData = req.responseData.getString("Grid");
		if (null != fundData)
		{
			int rowCount = LinkRequest.countChar(fundData, 13);
			this.pageInfo.gridData = LinkRequest.parseGrid(fundData, rowCount);
			if (this.pageInfo.gridData.length >= 2)
			{
				String[][] temp = this.pageInfo.gridData;
				this.pageInfo.gridData = new String[rowCount - 1][this.pageInfo.gridData[0].length];
				System.arraycopy(temp, 1, this.pageInfo.gridData, 0, rowCount - 1);
			}
		}
		return bParseOk;
	}
	/**
	 * Parses the 536 reply for page 4116. It also sets initDateIndex and serialNoIndex, which
	 * doDealAfterGetData, fillFields and onConfirm need for that page.
	 */
	private boolean parseInitDateGrid(LinkRequest req)  throws Exception
	{
		boolean bParseOk = true;
		companyNameIndex = req.responseData.getInt("JJGSMC", -1);
		fundCodeIndex = req.responseData.getInt("JJDMIndex", -1);
		this.fundNameIndex = req.responseData.getInt("JJMCIndex", -1);
		initDateIndex = req.responseData.getInt("InitDateIndex", -1);
		serialNoIndex = req.responseData.getInt("SerialNoIndex", -1);
		if (req.responseData.getInt("MaxCount") <= 0)
			resultText = "";
		String fundData = req.responseData.getString("Grid");
		if (null != fundData)
		{
			int rowCount = LinkRequest.countChar(fundData, 13);
			this.pageInfo.gridData = LinkRequest.parseGrid(fundData, rowCount);
			if (this.pageInfo.gridData.length >= 2)
			{
				String[][] temp = this.pageInfo.gridData;
				this.pageInfo.gridData = new String[rowCount - 1][this.pageInfo.gridData[0].length];
				System.arraycopy(temp, 1, this.pageInfo.gridData, 0, rowCount - 1);
			}
		}
		return bParseOk;
	}
	/**
	 * Set only by parseBankList.
	 */
	protected int fundAccountIndex;
	protected int usableIndex;
	/**
	 * Parses the 581 reply for page 4108, using the same header-dropping step and
	 * readColumnIndexes as parseFundGrid.
	 */
	private boolean parseGridIndexes(LinkRequest req)  throws Exception
	{
		boolean bParseOk = true;
		if (req.responseData.getInt("MaxCount") <= 0)
			resultText = "";
		String fundData = req.responseData.getString("Grid");
		if (null != fundData)
		{
			int rowCount = LinkRequest.countChar(fundData, 13);
			this.pageInfo.gridData = LinkRequest.parseGrid(fundData, rowCount);
			if (this.pageInfo.gridData.length >= 2)
			{
				String[][] temp = this.pageInfo.gridData;
				this.pageInfo.gridData = new String[rowCount - 1][this.pageInfo.gridData[0].length];
				System.arraycopy(temp, 1, this.pageInfo.gridData, 0, rowCount - 1);
			}
			readColumnIndexes(req);
		}
		return bParseOk;
	}
	/**
	 * Handles replies to 575, 576 and 577. A positive errorNo opens dialog 937 with the reply's
	 * message. It always returns true.
	 */
	private boolean handleAnswer(LinkRequest req)  throws Exception
	{
		if (req.errorNo > 0)
			startDialog(937, "", req.errorMessage, 1);
		if (req.responseData.getString("answerno") == null) {}
		return true;
	}
	/**
	 * endDate has several writers: parseDate (reply 579), onInit for page 4116, fillFields for
	 * page 4104, and onConfirm for page 4116. It is sent as EndDate, ENDDATE or INITDATE, and page
	 * 4107 also shows it.
	 */
	private String beginDate = "";
	private String endDate = "";
	/**
	 * Reply to 579: the reply's date field becomes endDate.
	 */
	private boolean parseDate(LinkRequest req)  throws Exception
	{
		endDate = req.responseData.getString("date");
		return true;
	}
	/**
	 * Written by fillFields and onConfirm, and read by most pack methods.
	 */
	protected String fundCode = "";
	protected String fundCompany = "";

	protected String resultText = "";
	/**
	 * True from the constructor until createReq sends the list query or DealDialogAction clears
	 * it; it selects which request createReq builds.
	 */
	private boolean m_bFirstRequest = false;
	/**
	 * Builds action 116, sent by requestInitData, with StartPos from pageInfo and a fixed MaxCount
	 * of 100.
	 */
	private byte[] packStartParams(LinkRequest req)  throws Exception
	{
		try
		{
			req.startRequest();
			req.addParam("StartPos", this.pageInfo.startPos + "");
			req.addParam("MaxCount", "100");
		}
		catch (Exception exp)
		{
			Logger.error("error", Logger.stackTrace(exp));
		}
		return null;
	}
	/**
	 * payMode and riskLevel are filled by fillFields, confirmFlag by readColumnIndexes, and
	 * serviceFlag by onConfirm for page 4103; all of them go out with action 572.
	 */
	private String payMode = "";
	private String riskLevel = "";
	private String confirmFlag = "";
	private String entrustType = "";
	private String serviceFlag = "";
	/**
	 * Builds action 572, the action request of page 4103, either as separate params or as one
	 * HsString in which the key=value pairs are separated by CRLF.
	 */
	private byte[] packTransferFields(LinkRequest req)  throws Exception
	{
		try
		{
			req.startRequest();
			if (AppConfig.bProtocol2013)
			{
				req.addParam("JJDJGSDM", fundCompany);
				req.addParam("FUNDCODE", fundCode);
				req.addParam("JJSFFS", payMode);
				req.addParam("JJFXDJ", riskLevel);
				req.addParam("KHQR", confirmFlag);
				req.addParam("SJWTFS", entrustType);
				req.addParam("SERVICEFLAG", serviceFlag);

			} else
			{
				req.addParam("HsString", "\r\n" + "JJDJGSDM=" + fundCompany + "\r\n"
						+ "FUNDCODE=" + fundCode + "\r\n" + "JJSFFS=" + payMode
						+ "\r\n" + "JJFXDJ=" + riskLevel + "\r\n" + "KHQR="
						+ confirmFlag + "\r\n" + "SJWTFS=" + entrustType
						+ "\r\n" + "SERVICEFLAG=" + serviceFlag);
			}
		}
		catch (Exception exp)
		{
			Logger.error("error", Logger.stackTrace(exp));
		}
		return null;
	}
	/**
	 * Builds action 573 for page 4109 with only the contract id that onConfirm read from the
	 * selected row.
	 */
	private byte[] packContactOnly(LinkRequest req)  throws Exception
	{
		try
		{
			req.startRequest();
			req.addParam("ContactID", contactId);
		} catch (Exception exp)
		{
			Logger.error("error", Logger.stackTrace(exp));
		}
		return null;
	}
	/**
	 * Handles a dialog result, where nAction is the dialog type and action the result. For action
	 * 23 on the listed types, m_bFirstRequest is cleared and createReq(false) then sends the
	 * action request of the current pageType; for example, on page 4110 a type-4110 dialog with
	 * action 23 sends action 533. For action 4 the listed types keep the flag, while 4116 and any
	 * other type clear it.
	 */
	@Override
	public void DealDialogAction(int nAction, int action, String text)
	{
		if (action == 23)
		{
			switch (nAction)
			{
			case 4103: case 4104: case 4105: case 4107:
			case 4108: case 4109: case 4110: case 4111:
			case 4112: case 4113: case 4114: case 4115:
			case 4116:
				this.m_bFirstRequest = false;
				createReq(false);
				break;
			default:
				this.m_bFirstRequest = false;
				break;
			}
		} else if (action == 4)
		{
			switch (nAction)
			{
			// 这些页面取消时不做处理
			case 4103: case 4104: case 4105: case 4107:
			case 4108: case 4109: case 4110: case 4111:
			case 4112: case 4113: case 4114: case 4115:
				break;
			default:
				this.m_bFirstRequest = false;
				break;
			}
		}
	}
	/**
	 * Sends action 116 without a waiting indicator. Its reply goes to parseGridOptions.
	 */
	public void requestInitData()
	{
		this.m_bHaveSending = true;
		LinkRequest req = new LinkRequest(116, 1, this);
		if (null != req)
		{
			req.showWaiting = false;
			req.send();
		}
	}
	/**
	 * Grid of the 116 reply with the header row dropped. Page 4107 shows the availableIndex cell
	 * of its row 0 as usable money.
	 */
	public String[][] availableGrid;
	private int currencyCodeIndex, availableIndex, currencyIndex,
	bankIndex, bankNameIndex, passwordIndex;
	/**
	 * Parses the 340 reply of page 4107. Rows are counted by line feeds (char 10) here, and
	 * rowCount excludes the header, so three line feeds give rowCount 2 and a parse of three rows.
	 * A reply of exactly two rows of one cell each is shown in dialog 938 with both cells joined
	 * by a comma.
	 */
	public boolean parseBankList(LinkRequest req)  throws Exception
	{
		boolean bParseOk = false;
		String bankList = req.responseData.getString("Grid");
		if (null != bankList)
		{
			this.pageInfo.rowCount = LinkRequest.countChar(bankList, 10) - 1;
			this.pageInfo.gridData = LinkRequest.parseGrid(bankList, this.pageInfo.rowCount + 1);
			
			if (null != this.pageInfo.gridData && 2 == this.pageInfo.gridData.length && 1 == this.pageInfo.gridData[0].length)
			{
				startDialog(938,"",this.pageInfo.gridData[0][0] + "," + this.pageInfo.gridData[1][0],3);
			}
			currencyIndex = req.responseData.getInt("currencyindex", -1);
			bankIndex = req.responseData.getInt("bankindex", -1);
			bankNameIndex = req.responseData.getInt("banknameindex", -1);
			fundAccountIndex = req.responseData.getInt("fundaccountindex", -1);
			currencyCodeIndex = req.responseData.getInt("currencycodeindex", -1);
			usableIndex = req.responseData.getInt("usableindex", -1);
			passwordIndex = req.responseData.getInt("passwordidentifyindex", -1);
			
			// One entry per data row, taken from the password-identify column, or "1" when the
			// reply has no such column. The loop starts at row 1 because the header row is still
			// in the grid at this point.
			this.record.fieldNames = new String[this.pageInfo.rowCount];
			int k = 0;
			for (int i = 1; i < this.pageInfo.gridData.length; i++)
			{
				this.record.fieldNames[k] = passwordIndex > -1 ? this.pageInfo.gridData[i][passwordIndex] : "1";
				k++;
			}

			if (this.pageInfo.gridData.length >= 2)
			{
				String[][] temp = this.pageInfo.gridData;
				this.pageInfo.gridData = new String[this.pageInfo.rowCount][this.pageInfo.gridData[0].length];
				System.arraycopy(temp, 1, this.pageInfo.gridData, 0, this.pageInfo.rowCount);
			}
			// The follow-up requests 116 and 579 go out only after a bank list was parsed. Their
			// replies later fill availableGrid and endDate.
			requestInitData();
			requestLists();
			bParseOk = true;
		}
		return bParseOk;
	}
	/**
	 * Sends action 579 without a waiting indicator. Its reply goes to parseDate, which sets
	 * endDate.
	 */
	public void requestLists()
	{
		this.m_bHaveSending = true;
		LinkRequest req = new LinkRequest(579, 1, this);
		if (null != req)
		{
			req.showWaiting = false;
			req.send();
		}
	}
	
	/**
	 * Parses the 116 reply. When MaxCount is zero or less, availableGrid and availableIndex keep
	 * their previous values. It always returns true.
	 */
	public boolean parseGridOptions(LinkRequest req)  throws Exception
	{
		boolean bParseOk = true;
		if (req.responseData.getInt("MaxCount") > 0)
		{
			String fundData = req.responseData.getString("Grid");
			if (null != fundData)
			{
				int rowCount = LinkRequest.countChar(fundData, 13);
				availableGrid = LinkRequest.parseGrid(fundData,	rowCount);
				if (availableGrid.length >= 2)
				{
					String[][] temp = availableGrid;
					availableGrid = new String[rowCount - 1][availableGrid[0].length];
					System.arraycopy(temp, 1, availableGrid, 0, rowCount - 1);
				}
				availableIndex = req.responseData.getInt("availableindex", -1);
			}
		}
		return bParseOk;
	}
	/**
	 * A non-empty PARAM_TITLE wins. Otherwise each page type gets a default title, and page types
	 * without a case, such as 4113 and 4117, keep the empty value. The title is then pushed to the
	 * view through updateTitle.
	 */
	@Override
	public void setTitle()
	{
		this.pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);
		if (AppUtil.isEmpty(this.pageInfo.title))
			switch (this.pageInfo.pageType)
			{
			case 4103:
				this.pageInfo.title = "合约开通";
				break;
			case 4104:
				this.pageInfo.title = "额度设置";
				break;
			case 4105:
				this.pageInfo.title = "状态设置";
				break;
			case 4107:
			case 4114:
				this.pageInfo.title = "预约取款";
				break;
			case 4108:
				this.pageInfo.title = "预约撤单";
				break;
			case 4109:
				this.pageInfo.title = "合约注销";
				break;
			case 4110:
				this.pageInfo.title = "开通天天发";
				break;
			case 4111:
				this.pageInfo.title = "服务策略";
				break;
			case 4112:
				this.pageInfo.title = "保留金额";
				break;
			case 4115:
				this.pageInfo.title = "取消天天发";
				break;
			case 4116:
				this.pageInfo.title = "预约取消";
				break;
			}
		this.updateTitle();
	}
	public void updateTitle()
	{
		setTitle(this.pageInfo.title, "", "");
	}
	/**
	 * Parses the 530 reply, the first request of pages 4111 to 4115. When the reply has no
	 * ServiceFlagIndex, column 4 is used, so getServiceFlagValue reads that column. The header row
	 * is dropped as in parseFundGrid.
	 */
	public boolean parseFundList(LinkRequest req)  throws Exception
	{
		boolean bParseOk = true;
		
		this.companyCodeIndex = req.responseData.getInt("JJGSDM", -1);
		this.companyNameIndex = req.responseData.getInt("JJGSMC", -1);
		this.fundCodeIndex = req.responseData.getInt("JJDMIndex", -1);
		this.fundNameIndex = req.responseData.getInt("JJMCIndex", -1);
		this.serviceFlagIndex = req.responseData.getInt("ServiceFlagIndex", -1);
		this.balanceIndex = req.responseData.getInt("BaLanceIndex", -1);
		if (this.serviceFlagIndex == -1)
			this.serviceFlagIndex = 4;
		if (req.responseData.getInt("MaxCount") <= 0)
			resultText = "";
		String fundData = req.responseData.getString("Grid");
		if (null != fundData)
		{
			int rowCount = LinkRequest.countChar(fundData, 13);
			this.pageInfo.gridData = LinkRequest.parseGrid(fundData, rowCount);
			if (this.pageInfo.gridData.length >= 2)
			{
				String[][] temp = this.pageInfo.gridData;
				this.pageInfo.gridData = new String[rowCount - 1][this.pageInfo.gridData[0].length];
				System.arraycopy(temp, 1, this.pageInfo.gridData, 0, rowCount - 1);
			}
		}
		return bParseOk;
	}
	/**
	 * The fields from dealDate to contactId are filled by onConfirm and read only by the pack
	 * methods; serialNo is also set by checkAnswer.
	 */
	private String dealDate = "";
	private String state = "";
	private String serviceFlagValue = "";
	private String serialNo = "";
	private String contactId = "";
	/**
	 * Handles replies to 573 and 574. Whenever errorNo is zero or more, dialog 941 shows the
	 * message, titled with the record's company name.
	 */
	public void onResponseDialog(LinkRequest req)   throws Exception
	{
		if (req.errorNo >= 0)
			startDialog(941, record.companyName, req.errorMessage, 1);
	}
	/**
	 * Routes each reply by action code to its parser. Codes without a case skip straight to
	 * dealAfterGetData. A failure in initData is logged and does not stop the repaint.
	 */
	@Override
	public synchronized void getData(LinkRequest req)  throws Exception
	{
		int taskID = req.action;
		switch (taskID)
		{
		case 116:
			parseGridOptions(req);
			break;
		case 340:
			parseBankList(req);
			break;
		case 530:
			parseFundList(req);
			break;
		case 531:
		case 532:
		case 533:
		case 534:
		case 535:
		case 537:
			checkAnswer(req);
			break;
		case 536:
			parseInitDateGrid(req);
			break;
		case 538:
		case 539:
			parseCompanyGrid(req);
			break;
		case 570:
		case 571:
			parseFundGrid(req);
			break;
		case 573:
		case 574:
			onResponseDialog(req);
			break;
		case 575:
		case 576:
		case 577:
			handleAnswer(req);
			break;
		case 579:
			parseDate(req);
			break;
		case 581:
			parseGridIndexes(req);
			break;
		}
		dealAfterGetData(req);
		try
		{
			initData();
		} catch (Exception e)
		{
			Logger.debug("", "initData Error");
			Logger.error("error", Logger.stackTrace(e));
		}
		this.repaint();
	}
	/**
	 * Takes the service-flag cell of row m_nSelectIndex1 and parses the text before its first '-'.
	 * For example, a cell "1-A" stores "1" in serviceFlagValue and returns 1. A cell without '-'
	 * makes substring throw; the exception is swallowed, so the result is 0 and serviceFlagValue
	 * is unchanged. Non-numeric text before the dash is still stored but gives 0. Column 0 is
	 * never read, because the index must be above 0.
	 */
	public int getServiceFlagValue()
	{
		int nRet = 0;
		if (0 < serviceFlagIndex && null != this.pageInfo.gridData && this.pageInfo.gridData.length > 0
				&& this.pageInfo.gridData[0].length > serviceFlagIndex)
		{
			String val = this.pageInfo.gridData[this.m_nSelectIndex1][serviceFlagIndex];
			try
			{
				nRet = Integer.valueOf(this.serviceFlagValue = val.substring(0, val.indexOf("-")));
			}
			catch (Exception e)
			{
			}
		}
		return nRet;
	}
	/**
	 * Column positions into pageInfo.gridData, -1 until a reply supplies them. Each parser sets
	 * only its own subset, so an index from an earlier reply can remain.
	 */
	public int fundNameIndex = -1;
	public int fundCodeIndex = -1;
	public int stateIndex = -1;
	public int priceIndex = -1;
	public int companyCodeIndex = -1;
	public int companyNameIndex = -1;
	public int riskIndex = -1;
	public int payModeIndex = -1;
	public int contractIndex = -1;
	public int dateIndex = -1;
	public int balanceIndex = -1;
	public int serviceFlagIndex = -1;
	public int initDateIndex = -1;
	public int serialNoIndex = -1;
	/**
	 * Row of optionTable chosen on page 4105. While it is out of range, onConfirm leaves state as
	 * it was.
	 */
	public int optionIndex = -1;
	/**
	 * Builds action 532 for page 4112, with BALANCE taken from the typed amount.
	 */
	protected byte[] packTradeParams(LinkRequest req)  throws Exception
	{
		try
		{
			req.startRequest();
			req.addParam("JJDJGSDM", fundCompany);
			req.addParam("FUNDCODE", fundCode);
			req.addParam("BALANCE", moneyValue);
		}
		catch (Exception exp)
		{
			Logger.error("error", Logger.stackTrace(exp));
		}
		return null;
	}
	
	/**
	 * Maps each action code to its pack method. Every local pack method writes its params into req
	 * and returns null, so bData is null for these codes and only other codes reach super.setData.
	 */
	@Override
	public byte[] setData(LinkRequest req)  throws Exception
	{
		byte[] bData = null;
		switch (req.action)
		{
		case 116:
			bData = packStartParams(req);
			break;
		case 340:
			bData = packAccountParams(req);
			break;
		case 530:
			bData = packFundCodeParams(req);
			break;
		case 531:
			bData = packServiceNoBalance(req);
			break;
		case 532:
			bData = packTradeParams(req);
			break;
		case 533:
			bData = packServiceParams(req);
			break;
		case 534:
			bData = packFundParams(req);
			break;
		case 535:
			bData = packBalanceParams(req);
			break;
		case 536:
			bData = packPagedParams(req);
			break;
		case 537:
			bData = packInitParams(req);
			break;
		case 538:
			bData = packJjdjParams(req);
			break;
		case 539:
			bData = packBaseParams(req);
			break;
		case 570:
		case 571:
			bData = packGridParams(req);
			break;
		case 572:
			bData = packTransferFields(req);
			break;
		case 573:
			bData = packContactOnly(req);
			break;
		case 574:
			bData = packContactParams(req);
			break;
		case 575:
		case 576:
			bData = packBankParams(req);
			break;
		case 577:
			bData = packStateParams(req);
			break;
		case 579:
			bData = packAccountTypeParams(req);
			break;
		case 581:
			bData = packAccountPagedParams(req);
			break;
		default:
			bData = super.setData(req);
			break;
		}
		return bData;
	}
	/**
	 * Rebuilds the view tree for this pageType from the UI config, adds the toolbar, then applies
	 * setup for the individual page. createReq calls it before creating the list query, so the
	 * tagged views the reply fills already exist.
	 */
	@Override
	public void onInit()
	{
		this.removeAllViews();
		UiConfigBuilder.addTableRows(this, "", this.pageInfo.pageType, this.record);
		this.setToolBar();
		// The status options come from a preference string of label,value pairs separated by '|'.
		// For example, "A,1|B,2" gives labels A and B with state values 1 and 2. An empty
		// preference returns at once, which also skips disabling the money field below.
		if (pageInfo.pageType == 4105)
		{
			View statusSpinnerView = findViewWithTag("setstates_statesoption");
			if (statusSpinnerView instanceof Spinner)
			{
				String strTemp = AppConfig.getPreferences().getValue("tzttradexjlc_setstates_option",	9);
				if (AppUtil.isEmpty(strTemp))
				{
					return;
				}
				String[] sArr = AppUtil.split(strTemp, "|");

				optionTable = new String[sArr.length][2];
				ArrayAdapter<String> aa = new ArrayAdapter<String>(AppConfig.activity,
						AppUtil.getLayoutId(getContext(),	"tzt_simple_spinner_item"));
				aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				for (int i = 0; i < sArr.length; i++)
				{
					// Each entry must contain a comma, because item[1] is read without a check.
					String[] item = AppUtil.split(sArr[i], ",");
					optionTable[i][0] = item[0];
					optionTable[i][1] = item[1];
					aa.add(optionTable[i][0]);
				}
				((Spinner) statusSpinnerView).setAdapter(aa);
				((Spinner) statusSpinnerView)
						.setOnItemSelectedListener(new IndexSelectListener(this));
			}
			View textView = findViewWithTag("setstates_moneyvalue");
			if (textView instanceof EditText)
				((EditText) textView).setEnabled(false);
		} else if (pageInfo.pageType == 4109)
		{
			View view = findViewWithTag("cancelxjlc_moneyvalue");
			if (view instanceof EditText)
				((EditText) view).setEnabled(false);
		} else if (this.pageInfo.pageType == 4103)
		{
			View view = findViewWithTag("openui_enjoytype");
			if (view instanceof CheckBox)
				((CheckBox) view).setChecked(true);
		} else if (this.pageInfo.pageType == 4115)
		{
			setInputEnabled("openui_ht_moneyvalue", false);
			setInputEnabled("openui_ht_enjoytype", false);
		} else if (this.pageInfo.pageType == 4111)
		{
			setInputEnabled("openui_ht_moneyvalue", false);
		} else if (this.pageInfo.pageType == 4114)
		{
			// 默认日期为明天
			Calendar c = Calendar.getInstance();
			// add carries over month and year ends, so the last day of a month becomes day 1 of
			// the next.
			c.add(Calendar.DAY_OF_MONTH, 1);
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
			TextView dateBtn = (TextView) findViewWithTag("tellermoney_ht_tellermoneydate");
			dateBtn.setBackgroundDrawable(AppUtil.inputBackground);
			dateBtn.setOnClickListener(pickClickListener);
			showDate(dateBtn);
		} else if (this.pageInfo.pageType == 4116)
		{
			// Today's date in compact yyyyMMdd form, without dashes, becomes both BEGINDATE and
			// ENDDATE of the 536 list query.
			Calendar cal = Calendar.getInstance();
			year = cal.get(Calendar.YEAR);
			month = cal.get(Calendar.MONTH);
			day = cal.get(Calendar.DAY_OF_MONTH);
			beginDate = endDate = (year + twoDigits(month + 1) + twoDigits(day));
		}
	}
	/**
	 * Copies the selected row into the fund fields and the page's views. With two linked
	 * spinners that row is the fund chosen in the second, of the company chosen in the first.
	 */
	public void fillFields()
	{
		if (this.pageInfo.gridData != null && this.pageInfo.gridData.length > 0)
		{
			// filteredRows[m_nSelectIndex2] is the same array object as one gridData row, and
			// indexOf on arrays compares identity, so it returns that row's position. For example,
			// matches at rows 0 and 2 with m_nSelectIndex2 at 1 give row 2. A slot past the
			// matches, or a null filteredRows, gives -1 and leaves m_nSelectIndex1 as it was.
			int row = filteredRows == null ? -1 : Arrays.asList(this.pageInfo.gridData).indexOf(filteredRows[this.m_nSelectIndex2]);
			if (row >= 0)
				this.m_nSelectIndex1 = row;
			if (this.companyCodeIndex > -1)
				fundCompany = this.pageInfo.gridData[this.m_nSelectIndex1][companyCodeIndex];
			if (this.fundCodeIndex > -1)
				fundCode = this.pageInfo.gridData[this.m_nSelectIndex1][fundCodeIndex];
			if (this.payModeIndex > -1)
				payMode = this.pageInfo.gridData[this.m_nSelectIndex1][payModeIndex];
			if (this.riskIndex > -1)
				riskLevel = this.pageInfo.gridData[this.m_nSelectIndex1][riskIndex];

			// Each page copies its own columns into its tagged views. Pages 4103, 4105 and 4110
			// read from the filteredRows entry; the others read from row m_nSelectIndex1.
			switch (pageInfo.pageType)
			{
			case 4103:
			{
				String name = filteredRows[this.m_nSelectIndex2][fundNameIndex];
				setTextByTag("openui_jjdmmc", name);
			}
				break;
			case 4104:
				// 设置预约金额
			{
				setTextByTag("setedu_jjdmmc", this.pageInfo.gridData[this.m_nSelectIndex1][fundNameIndex]);
				setTextByTag("setedu_stopdate", this.pageInfo.gridData[this.m_nSelectIndex1][dateIndex]);
				setEditTextByTag("setedu_moneyvalue",
						this.pageInfo.gridData[this.m_nSelectIndex1][balanceIndex]);
				// The row's date becomes endDate, which packContactParams sends as EndDate.
				endDate = this.pageInfo.gridData[this.m_nSelectIndex1][dateIndex];
			}
				break;
			case 4105:
			{
				setTextByTag("setstates_jjdmmc", filteredRows[this.m_nSelectIndex2][fundNameIndex]);
				setEditTextByTag("setstates_moneyvalue",
						filteredRows[this.m_nSelectIndex2][balanceIndex]);
			}
				break;
			case 4107:
				// 设置预约金额
			{
				// Usable money comes from row 0 of the 116 grid, not from the selected bank row.
				if (null != this.availableGrid && this.availableGrid.length > 0)
					setTextByTag("tellermoney_canusemoney",	availableGrid[0][availableIndex]);
				setTextByTag("tellermoney_tellermoneydate",
						endDate);
			}
				break;
			case 4108:
			{
				setTextByTag("tellerwithdraw_currency",
						this.pageInfo.gridData[this.m_nSelectIndex1][currencyIndex]);
				setTextByTag("tellerwithdraw_qukuanmoney",
						this.pageInfo.gridData[this.m_nSelectIndex1][balanceIndex]);
			}
				break;
			case 4109:
			{
				setTextByTag("cancelxjlc_jjdmmc",
						this.pageInfo.gridData[this.m_nSelectIndex1][fundNameIndex]);
				setEditTextByTag("cancelxjlc_moneyvalue",this.pageInfo.gridData[this.m_nSelectIndex1][balanceIndex]);
				setTextByTag("cancelxjlc_xieyiid",this.pageInfo.gridData[this.m_nSelectIndex1][contractIndex]);
			}
				break;
			case 4110:
			{
				setTextByTag("openui_ht_jjdmmc", filteredRows[this.m_nSelectIndex2][fundNameIndex]);
			}
				break;
			case 4111:
			{
				// The checkbox is ticked only when the service flag parses to 1.
				this.setCheckedByTag("openui_ht_enjoytype", getServiceFlagValue() == 1 ? true : false);
				setTextByTag("openui_ht_jjdmmc", this.pageInfo.gridData[this.m_nSelectIndex1][fundNameIndex]);
				setEditTextByTag("openui_ht_moneyvalue", this.pageInfo.gridData[this.m_nSelectIndex1][balanceIndex]);
			}
				break;
			case 4112: // 保留金额
			{
				this.setCheckedByTag("openui_ht_enjoytype", getServiceFlagValue() == 1 ? true : false);
				setCheckBoxEnabled("openui_ht_enjoytype", false);
				setTextByTag("openui_ht_jjdmmc", this.pageInfo.gridData[this.m_nSelectIndex1][fundNameIndex]);
				setEditTextByTag("openui_ht_moneyvalue", this.pageInfo.gridData[this.m_nSelectIndex1][balanceIndex]);
			}
				break;
			case 4113:
			{
				this.setTextByTag("tellerwithdraw_currency", this.pageInfo.gridData[m_nSelectIndex1][currencyIndex]);
			}
				break;
			case 4114:
			{
				setTextByTag("tellermoney_ht_jjdmmc",
						this.pageInfo.gridData[this.m_nSelectIndex1][fundNameIndex]);
			}
				break;
			case 4115:
			{
				this.setCheckedByTag("openui_ht_enjoytype", getServiceFlagValue() == 1 ? true : false);
				setTextByTag("openui_ht_jjdmmc", this.pageInfo.gridData[this.m_nSelectIndex1][fundNameIndex]);
				setEditTextByTag("openui_ht_moneyvalue", this.pageInfo.gridData[this.m_nSelectIndex1][balanceIndex]);
			}
				break;
			case 4116:
			{
				setTextByTag("canceltellermoney_ht_jjgsmc", pageInfo.gridData[m_nSelectIndex1][companyNameIndex]);
				setTextByTag("canceltellermoney_ht_jjdm", pageInfo.gridData[m_nSelectIndex1][fundCodeIndex]);
				setTextByTag("canceltellermoney_ht_jjdmmc", pageInfo.gridData[m_nSelectIndex1][fundNameIndex]);
				setTextByTag("canceltellermoney_ht_fsrq", pageInfo.gridData[m_nSelectIndex1][initDateIndex]);
			}
				break;
			}
		}
	}
	/**
	 * Handles replies to the action requests 531 to 535 and 537. A non-empty error message opens
	 * dialog 938. ANSWERNO is kept in serialNo, which packInitParams sends.
	 */
	protected boolean checkAnswer(LinkRequest req)  throws Exception
	{
		if (!AppUtil.isEmpty(req.errorMessage))
			startDialog(938, "", req.errorMessage, 1);
		serialNo = req.responseData.getString("ANSWERNO");
		return true;
	}
	/**
	 * moneyValue is cleared on every reply, so each confirmation reads the amount afresh. Action
	 * replies leave the spinners alone, while list replies rebuild them for the page. On pages
	 * 4111, 4112, 4114, 4115 and 4116, a needed column index that is missing or outside the row
	 * returns before RefreshLayout.
	 */
	@Override
	public void doDealAfterGetData(LinkRequest req)
	{
		int taskID = req.action;
		moneyValue = "";
		boolean fillNeeded;
		// 委托类应答不重新加载列表
		switch (taskID)
		{
		case 531:
		case 532:
		case 533:
		case 534:
		case 535:
		case 537:
			fillNeeded = false;
			break;
		default:
			fillNeeded = true;
			break;
		}
		if (fillNeeded)
		{
			switch (pageInfo.pageType)
			{
			case 4103:
				if (pageInfo.gridData != null && pageInfo.gridData.length > 0)
					loadUniqueSpinner("openui_jjgsmc", "openui_jjdm", companyNameIndex, fundCodeIndex);
				break;
			case 4104:
				if (pageInfo.gridData != null && pageInfo.gridData.length > 0)
					loadSpinner("setedu_jjdm", fundCodeIndex);
				break;
			case 4105:
				if (pageInfo.gridData != null && pageInfo.gridData.length > 0)
					loadUniqueSpinner("setstates_jjgs", "setstates_jjdm", companyNameIndex, fundCodeIndex);
				break;
			case 4107:
				if (pageInfo.gridData != null && pageInfo.gridData.length > 0)
					loadUniqueSpinner("tellermoney_outbank", "tellermoney_currency", bankNameIndex, currencyIndex);
				break;
			case 4108:
				if (pageInfo.gridData != null && pageInfo.gridData.length > 0)
					loadSpinner("tellerwithdraw_fsdate", dateIndex);
				break;
			case 4109:
				if (pageInfo.gridData != null && pageInfo.gridData.length > 0)
					loadSpinner("cancelxjlc_jjdm", fundCodeIndex);
				break;
			case 4110:
			case 4115:
				if (pageInfo.gridData != null && pageInfo.gridData.length > 0)
					loadUniqueSpinner("openui_ht_jjgsmc", "openui_ht_jjdm", companyNameIndex, fundCodeIndex);
				// Page 4115 also shows the current row's name, balance and flag at once, and
				// returns without RefreshLayout when fundNameIndex or balanceIndex lies outside
				// the row.
				if (pageInfo.pageType == 4115)
				{
					if (pageInfo.gridData != null && pageInfo.gridData.length > 0
							&& fundNameIndex >= 0 && balanceIndex >= 0 && fundNameIndex < pageInfo.gridData[0].length
							&& balanceIndex < pageInfo.gridData[0].length)
					{
						setCheckedByTag("openui_ht_enjoytype", getServiceFlagValue() == 1 ? true : false);
						setTextByTag("openui_ht_jjdmmc", pageInfo.gridData[m_nSelectIndex1][fundNameIndex]);
						setEditTextByTag("openui_ht_moneyvalue", pageInfo.gridData[m_nSelectIndex1][balanceIndex]);
						break;
					}
					return;
				}
				break;
			case 4111:
				if (pageInfo.gridData != null && pageInfo.gridData.length > 0)
				{
					if (companyNameIndex >= 0 && fundCodeIndex >= 0 && fundNameIndex >= 0 && balanceIndex >= 0
							&& companyNameIndex < pageInfo.gridData[0].length && fundCodeIndex < pageInfo.gridData[0].length
							&& fundNameIndex < pageInfo.gridData[0].length && balanceIndex < pageInfo.gridData[0].length)
					{
						loadUniqueSpinner("openui_ht_jjgsmc", "openui_ht_jjdm", companyNameIndex, fundCodeIndex);
						setCheckedByTag("openui_ht_enjoytype", getServiceFlagValue() == 1 ? true : false);
						setTextByTag("openui_ht_jjdmmc", pageInfo.gridData[m_nSelectIndex1][fundNameIndex]);
						setEditTextByTag("openui_ht_moneyvalue", pageInfo.gridData[m_nSelectIndex1][balanceIndex]);
						break;
					}
					return;
				}
				break;
			case 4112:
				if (pageInfo.gridData != null && pageInfo.gridData.length > 0)
				{
					if (companyNameIndex >= 0 && fundCodeIndex >= 0 && fundNameIndex >= 0 && balanceIndex >= 0
							&& companyNameIndex < pageInfo.gridData[0].length && fundCodeIndex < pageInfo.gridData[0].length
							&& fundNameIndex < pageInfo.gridData[0].length && balanceIndex < pageInfo.gridData[0].length)
					{
						loadUniqueSpinner("openui_ht_jjgsmc", "openui_ht_jjdm", companyNameIndex, fundCodeIndex);
						setCheckedByTag("openui_ht_enjoytype", getServiceFlagValue() == 1 ? true : false);
						setCheckBoxEnabled("openui_ht_enjoytype", false);
						setTextByTag("openui_ht_jjdmmc", pageInfo.gridData[m_nSelectIndex2][fundNameIndex]);
						setEditTextByTag("openui_ht_moneyvalue", pageInfo.gridData[m_nSelectIndex2][balanceIndex]);
						break;
					}
					return;
				}
				break;
			case 4114:
				if (pageInfo.gridData != null && pageInfo.gridData.length > 0)
				{
					if (companyNameIndex >= 0 && fundCodeIndex >= 0 && fundNameIndex >= 0
							&& companyNameIndex < pageInfo.gridData[0].length && fundCodeIndex < pageInfo.gridData[0].length
							&& fundNameIndex < pageInfo.gridData[0].length)
					{
						loadUniqueSpinner("tellermoney_ht_jjgsmc", "tellermoney_ht_jjdm", companyNameIndex, fundCodeIndex);
						setTextByTag("tellermoney_ht_jjdmmc", pageInfo.gridData[m_nSelectIndex2][fundNameIndex]);
						break;
					}
					return;
				}
				break;
			case 4116:
				// All five columns must lie inside the row for page 4116 to load the serial-number
				// spinner and fill its texts; otherwise the method returns with no refresh.
				if (pageInfo.gridData != null && pageInfo.gridData[0].length > serialNoIndex)
				{
					if (serialNoIndex >= 0 && companyNameIndex >= 0 && fundCodeIndex >= 0 && fundNameIndex >= 0
							&& initDateIndex >= 0 && serialNoIndex < pageInfo.gridData[0].length
							&& companyNameIndex < pageInfo.gridData[0].length && fundCodeIndex < pageInfo.gridData[0].length
							&& fundNameIndex < pageInfo.gridData[0].length && initDateIndex < pageInfo.gridData[0].length)
					{
						loadSpinner("canceltellermoney_ht_lsh", serialNoIndex);
						setTextByTag("canceltellermoney_ht_jjgsmc", pageInfo.gridData[m_nSelectIndex1][companyNameIndex]);
						setTextByTag("canceltellermoney_ht_jjdm", pageInfo.gridData[m_nSelectIndex1][fundCodeIndex]);
						setTextByTag("canceltellermoney_ht_jjdmmc", pageInfo.gridData[m_nSelectIndex1][fundNameIndex]);
						setTextByTag("canceltellermoney_ht_fsrq", pageInfo.gridData[m_nSelectIndex1][initDateIndex]);
						break;
					}
					return;
				}
				break;
			}
		}
		// Runs for every reply that got past the page switch, action replies included.
		RefreshLayout();
	}
	protected String moneyValue = "";
	private String bankIndent = "";
	private String moneyType = "";
	/**
	 * Runs for button 1104. It copies the current selection and inputs into the fields the pack
	 * methods send. For pages 4110, 4111, 4112, 4114, 4115 and 4116 it then opens a dialog of the
	 * page's type with last argument 0, summarising the order. Pages 4103 to 4109 only store
	 * fields here. A missing or bad amount opens a dialog with last argument 3 instead of the
	 * summary.
	 */
	public void onConfirm()
	{
		String companyName = "";
		switch (pageInfo.pageType)
		{
		case 4103:
			// 合约开通 生成签名信息
			serviceFlag = this.isCheckedByTag("openui_enjoytype") ? "1" : "0";
			break;
		case 4104:
			// 设置预约金额
			moneyValue = getTextByTag("setedu_moneyvalue");
			if (pageInfo.gridData != null && (m_nSelectIndex1 >= 0 && contractIndex >= 0) 
					&& (m_nSelectIndex1 < pageInfo.gridData.length) && (contractIndex < pageInfo.gridData[m_nSelectIndex1].length))
			{
				contactId = this.pageInfo.gridData[m_nSelectIndex1][contractIndex];
			}
			if (moneyValue.equals(""))
				startDialog(pageInfo.pageType, record.companyName, "请输入保留金额", 3);
			break;
		case 4105:
			if (pageInfo.gridData != null && (m_nSelectIndex1 >= 0 && contractIndex >= 0) 
				&& (m_nSelectIndex1 < pageInfo.gridData.length) && (contractIndex < pageInfo.gridData[m_nSelectIndex1].length))
				contactId = this.pageInfo.gridData[m_nSelectIndex1][contractIndex];
			// optionIndex picks the optionTable row whose value column becomes STATE; an
			// out-of-range index keeps the previous state.
			if (this.optionTable != null && this.optionTable.length > this.optionIndex && this.optionIndex >= 0)
				state = optionTable[optionIndex][1];
			break;
		case 4107:
			if (getTextByTag("tellermoney_tellermoneymoney").equals(""))
			{
				startDialog(pageInfo.pageType, record.companyName,	"预约取款金额不能为空", 3);
				break;
			}
			// moneyType and bankIndent come from the selected bank row, and dealDate takes the
			// endDate that the 579 reply set.
			if (pageInfo.gridData != null && (m_nSelectIndex1 >= 0) 
				&& (m_nSelectIndex1 < pageInfo.gridData.length) && (this.currencyCodeIndex < pageInfo.gridData[0].length))
			{
				moneyType = this.pageInfo.gridData[this.m_nSelectIndex1][this.currencyCodeIndex];
				bankIndent = this.pageInfo.gridData[this.m_nSelectIndex1][this.bankIndex];
			}
			moneyValue = getTextByTag("tellermoney_tellermoneymoney");
			dealDate = endDate;
			break;
		case 4108:
			if (pageInfo.gridData != null)
				if (m_nSelectIndex1 >= 0 && m_nSelectIndex1 < pageInfo.gridData.length)
					if (this.contractIndex < pageInfo.gridData[this.m_nSelectIndex1].length)
					{
						// Every value of action 576 is taken from the chosen row rather than from
						// input views.
						dealDate = this.pageInfo.gridData[m_nSelectIndex1][dateIndex];
						moneyType = this.pageInfo.gridData[m_nSelectIndex1][this.currencyCodeIndex];
						moneyValue = this.pageInfo.gridData[m_nSelectIndex1][this.balanceIndex];
						bankIndent = this.pageInfo.gridData[this.m_nSelectIndex1][this.bankIndex];
					}
			break;
		case 4109:
			moneyValue = getTextByTag("cancelxjlc_moneyvalue");
			if (pageInfo.gridData != null)
				if (m_nSelectIndex1 >= 0 && m_nSelectIndex1 < pageInfo.gridData.length)
					if (0 <= this.contractIndex && this.contractIndex < pageInfo.gridData[this.m_nSelectIndex1].length)
						contactId = this.pageInfo.gridData[m_nSelectIndex1][this.contractIndex];
			break;
		case 4110:
			if (filteredRows != null
					&& (m_nSelectIndex2 >= 0 && m_nSelectIndex2 <= filteredRows.length))
			{
				// The codes come from the filteredRows entry of the second spinner, while the
				// company name in the message comes from gridData row m_nSelectIndex1.
				if (this.companyCodeIndex > -1)
					fundCompany = filteredRows[this.m_nSelectIndex2][this.companyCodeIndex];
				if (this.fundCodeIndex > -1)
					fundCode = filteredRows[this.m_nSelectIndex2][fundCodeIndex];
				if (companyNameIndex > -1)
					companyName = this.pageInfo.gridData[m_nSelectIndex1][companyNameIndex];
				this.serviceFlagValue = this.isCheckedByTag("openui_ht_enjoytype") ? "1" : "0";
				moneyValue = textOf("openui_ht_moneyvalue");
				
				if (AppUtil.isEmpty(moneyValue))
				{
					startDialog(pageInfo.pageType, record.companyName,"请输入保留金额", 3);
					break;
				} 
				if (AppUtil.toDouble(moneyValue, -1.0) < 0.0)
				{
					startDialog(pageInfo.pageType, record.companyName,"保留金额输入有误", 3);
					break;
				} 
				startDialog(4110,
						"",
						"基金公司：" + companyName
								+ "\r\n" + "基金代码：" + fundCode + "\r\n" + "数量："
								+ moneyValue + "\r\n" + "是否同意发出该笔委托?", 0);
			}
			break;
		case 4111:
		case 4112:
		case 4115:
		{
			if (filteredRows != null
					&& (m_nSelectIndex2 >= 0 && m_nSelectIndex2 <= filteredRows.length))
			{
				if (this.companyCodeIndex > -1)
					fundCompany = filteredRows[this.m_nSelectIndex2][this.companyCodeIndex];
				if (this.fundCodeIndex > -1)
					fundCode = filteredRows[this.m_nSelectIndex2][fundCodeIndex];
				if (this.balanceIndex > -1)
					moneyValue = filteredRows[this.m_nSelectIndex2][this.balanceIndex];
				// Page 4112 sends the typed amount instead of the row's balance.
				if (pageInfo.pageType == 4112)
					moneyValue = textOf("openui_ht_moneyvalue");
				String name = companyName;
				if (companyNameIndex > -1)
					name = this.pageInfo.gridData[m_nSelectIndex1][companyNameIndex];
				this.serviceFlagValue = this.isCheckedByTag("openui_ht_enjoytype") ? "1" : "0";
				String msg = "基金公司：" + name + "\r\n" + "基金代码：" + fundCode
						+ "\r\n" + "数量：" + moneyValue + "\r\n"
						+ "是否同意发出该笔委托?";
				startDialog(pageInfo.pageType, "", msg, 0);
			}
		}
			break;
		case 4114:
		{
			// Compact yyyyMMdd from the picked date, tomorrow by default, sent as DEALDATE with
			// action 535.
			dealDate = year + twoDigits(month + 1) + twoDigits(day);
			// The assignment runs before the empty check, so moneyValue holds the typed text even
			// when the dialog rejects it.
			if (AppUtil.isEmpty(moneyValue = textOf("tellermoney_ht_tellermoneymoney")))
			{
				startDialog(pageInfo.pageType, record.companyName, "预约金额不能为空", 3);
				break;
			}
			String name = companyName;
			if (companyNameIndex > -1)
				name = this.pageInfo.gridData[m_nSelectIndex1][companyNameIndex];
			String text = "基金公司：" + name + "\r\n" + "基金代码：" + fundCode + "\r\n"
					+ "日期：" + dealDate + "\r\n" + "取款金额："
					+ moneyValue + "\r\n" + "是否同意发出该笔委托?";
			startDialog(pageInfo.pageType, "", text, 0);
		}
			break;
		case 4116: // 预约取消
		{
			// A negative row or an empty grid ends the case silently. A missing fund-code or
			// init-date column also stops before the dialog; the other columns are optional.
			if (m_nSelectIndex1 < 0
					|| this.pageInfo.gridData == null
					|| this.pageInfo.gridData.length <= 0)
				break;
			if (companyCodeIndex > -1
					&& companyCodeIndex < this.pageInfo.gridData[m_nSelectIndex1].length)
				fundCompany = this.pageInfo.gridData[m_nSelectIndex1][companyCodeIndex];
			if (fundCodeIndex > -1
					&& fundCodeIndex < this.pageInfo.gridData[m_nSelectIndex1].length)
				fundCode = this.pageInfo.gridData[m_nSelectIndex1][fundCodeIndex];
			else
				break;
			if (balanceIndex > -1
					&& balanceIndex < this.pageInfo.gridData[m_nSelectIndex1].length)
				moneyValue = this.pageInfo.gridData[m_nSelectIndex1][this.balanceIndex];
			if (initDateIndex > -1
					&& initDateIndex < this.pageInfo.gridData[m_nSelectIndex1].length)
				endDate = this.pageInfo.gridData[m_nSelectIndex1][this.initDateIndex];
			else
				break;
			if (serialNoIndex > -1
					&& serialNoIndex < this.pageInfo.gridData[m_nSelectIndex1].length)
				serialNo = this.pageInfo.gridData[m_nSelectIndex1][this.serialNoIndex];
			// Uses the row's company name when its column is in range, and otherwise the local
			// companyName, which this case never fills.
			String msg = "基金公司：" + (companyNameIndex > -1
					&& companyNameIndex < this.pageInfo.gridData[m_nSelectIndex1].length ? this.pageInfo.gridData[m_nSelectIndex1][companyNameIndex]
					: companyName)
					+ "\r\n"
					+ "基金代码："
					+ fundCode
					+ "\r\n"
					+ "发生日期："
					+ endDate
					+ "\r\n" + "是否同意取消该笔委托?";
			startDialog(pageInfo.pageType, "", msg, 0);
		}
			break;
		default:
			break;
		}
	}
	/**
	 * Builds action 530, the first request of pages 4111 to 4115.
	 */
	public byte[] packFundCodeParams(LinkRequest req)  throws Exception
	{
		try
		{
			req.startRequest();
			req.addParam("FUNDCODE", fundCode);
			req.addParam("JJDJGSDM", fundCompany);
		} catch (Exception exp)
		{
			Logger.error("error", Logger.stackTrace(exp));
		}
		return null;
	}
	/**
	 * The first call for a page runs onInit and sends its list query (570, 571, 340, 581, 539, 530
	 * or 536); later calls send the page's action request. For example, page 4107 first sends 340,
	 * whose reply makes parseBankList send 116 and 579, and after confirmation it sends 575. Page
	 * 4113 has only a list query, so later calls send nothing, as do page types with no case.
	 */
	@Override
	public void createReq(boolean showProgress)
	{
		LinkRequest linkRequest = null;
		m_bHaveSending = true;
		// pageInfo.startPos is sent as StartPos by packStartParams and packPagedParams, and a
		// value of 1 is sent as 0.
		if (this.pageInfo.startPos == 1)
			this.pageInfo.startPos = 0;
		// 首次进入先查询列表，之后发送委托
		switch (pageInfo.pageType)
		{
		case 4103:
			if (this.m_bFirstRequest)
			{
				onInit();
				this.m_bFirstRequest = false;
				linkRequest = new LinkRequest(570, 1, this);
			} else
				linkRequest = new LinkRequest(572, 1, this);
			break;
		case 4104:
			if (this.m_bFirstRequest)
			{
				onInit();
				this.m_bFirstRequest = false;
				linkRequest = new LinkRequest(571, 1, this);
			} else
				linkRequest = new LinkRequest(574, 1, this);
			break;
		case 4105:
			if (this.m_bFirstRequest)
			{
				onInit();
				this.m_bFirstRequest = false;
				linkRequest = new LinkRequest(571, 1, this);
			} else
				linkRequest = new LinkRequest(577, 1, this);
			break;
		case 4107:
			if (this.m_bFirstRequest)
			{
				onInit();
				this.m_bFirstRequest = false;
				linkRequest = new LinkRequest(340, 1, this);
			} else
				linkRequest = new LinkRequest(575, 1, this);
			break;
		case 4108:
			if (this.m_bFirstRequest)
			{
				onInit();
				this.m_bFirstRequest = false;
				linkRequest = new LinkRequest(581, 1, this);
			} else
				linkRequest = new LinkRequest(576, 1, this);
			break;
		case 4109:
			if (this.m_bFirstRequest)
			{
				onInit();
				this.m_bFirstRequest = false;
				linkRequest = new LinkRequest(571, 1, this);
			} else
				linkRequest = new LinkRequest(573, 1, this);
			break;
		case 4110:
			if (this.m_bFirstRequest)
			{
				onInit();
				this.m_bFirstRequest = false;
				linkRequest = new LinkRequest(539, 1, this);
			} else
				linkRequest = new LinkRequest(533, 1, this);
			break;
		case 4111:
			if (this.m_bFirstRequest)
			{
				onInit();
				this.m_bFirstRequest = false;
				linkRequest = new LinkRequest(530, 1, this);
			} else
				linkRequest = new LinkRequest(531, 1, this);
			break;
		case 4112:
			if (this.m_bFirstRequest)
			{
				onInit();
				this.m_bFirstRequest = false;
				linkRequest = new LinkRequest(530, 1, this);

			} else
				linkRequest = new LinkRequest(532, 1, this);
			break;
		case 4113:
			if (this.m_bFirstRequest)
			{
				onInit();
				this.m_bFirstRequest = false;
				linkRequest = new LinkRequest(530, 1, this);
			}
			break;
		case 4114:
			if (this.m_bFirstRequest)
			{
				onInit();
				this.m_bFirstRequest = false;
				linkRequest = new LinkRequest(530, 1, this);
			} else
				linkRequest = new LinkRequest(535, 1, this);
			break;
		case 4115:
			if (this.m_bFirstRequest)
			{
				onInit();
				this.m_bFirstRequest = false;
				linkRequest = new LinkRequest(530, 1, this);
			} else
				linkRequest = new LinkRequest(534, 1, this);

			break;
		case 4116:
			if (this.m_bFirstRequest)
			{
				onInit();
				this.m_bFirstRequest = false;
				linkRequest = new LinkRequest(536, 1, this);
			} else
				linkRequest = new LinkRequest(537, 1, this);
			break;
		}
		if (null != linkRequest)
		{
			linkRequest.showWaiting = showProgress;
			linkRequest.send();
		}
	}
	/**
	 * Picks the button bar from the page type, with "commonyes" for every type without its own
	 * case.
	 */
	@Override
	public void setToolBar()
	{
		String barName = "commonyes";
		switch (pageInfo.pageType)
		{
		case 4110:
			barName = "openxjlcbar";
			break;
		case 4114:
			barName = "tellermoneybar";
			break;
		case 4115:
			barName = "cancelxjlcbar";
			break;
		case 4116:
			barName = "canceltellermoneybar";
			break;
		case 4117:
			barName = "inquirytellermoneybar";
			break;
		default:
		}
		UiConfigBuilder.addButtonBar(this, barName, 9);
	}
	/**
	 * 1104 confirms and 1105 goes back. 4110, 4114, 4115 and 4116 switch to the page with that
	 * type. 4117 also clears the begin and end date params and reloads m_arrButton from the
	 * inquirytellermoneybar preference before switching. Any other button goes to the superclass.
	 */
	@Override
	public void onbtnClicked(ButtonEvent btnInfo)
	{
		switch (btnInfo.buttonId)
		{
		case 1104:
			onConfirm();
			break;
		case 1105:
			this.BackPage();
			break;
		case 4110:
		{
			this.ChangePage(4110, false);
		}
			break;
		case 4114:
		case 4116:
		{
			this.ChangePage(btnInfo.buttonId, false);
		}
			break;
		case 4115:
		{
			this.ChangePage(4115, false);
		}
			break;
		case 4117:
			AppUtil.setParam("PARAM_DATE_BEGIN", "");
			AppUtil.setParam("PARAM_DATE_END", "");
			this.m_arrButton = AppUtil.splitTable(AppConfig.getPreferences().getValue(
					"inquirytellermoneybar", 9));
			this.ChangePage(4117, false);
			break;
		default:
			super.onbtnClicked(btnInfo);
			break;
		}
	}
}
