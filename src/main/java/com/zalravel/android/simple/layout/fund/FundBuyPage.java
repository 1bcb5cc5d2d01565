/*
 * Builds a configurable trade page (type 2621) for choosing a fund and a shareholder account,
 * entering a share amount and sending a split or merge order picked in a spinner. Views are found
 * by tag, and applyViewValue dispatches on tag plus an action number: 1 sends a query, 2 writes
 * text and 3 opens the account picker. Requests go out through setData, which builds parameters
 * per action code. Answers come back through getData, which parses them, after which
 * doDealAfterGetData fills fields or opens the fund picker depending on the shared requestTag.
 * Dialog choices return through DealDialogAction, where dialogMode tells the fund list from the
 * account list.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.text.InputFilter;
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

import java.util.ArrayList;
import java.util.LinkedList;

public class FundBuyPage extends PageLayout implements TradeCallback
{
	public int indexA = -1, indexB = -1, indexC = -1;
	public int indexE = -1, indexF = -1, indexG = -1;
	public int indexH = -1, indexI = -1;
	/**
	 * Rows of the shareholder account grid. Column 0 is the account and column 1 the account type,
	 * both sent by buildOrderRequest; column 2 of the first row becomes availableVolume.
	 */
	public String[][] accountTable;
	public String availableVolume = "";
	/**
	 * Tells DealDialogAction which list the choice dialog showed: 0 for fund codes, 1 for
	 * accounts.
	 */
	public int dialogMode = 0;
	private TextView titleView;
	private String holdingInfo = "";
	private String batchFlag = "0";
	/**
	 * Code used by the stock query and the order. It is set by selectFund(1) or by the StockCode
	 * of a stock answer, and confirmOrder refuses to continue while it is empty.
	 */
	String fundCode = "";
	/**
	 * Starts as the Price value of a stock answer; confirmOrder replaces it with the typed amount
	 * when that is not empty. It is sent as Volume.
	 */
	private String volume = "";
	private String fundName = "";
	private LinkedList<String> accountNames = new LinkedList<String>();
	/**
	 * Tag of the field that last started a query. createReq picks the action from it, and the
	 * default branch of doDealAfterGetData uses it to choose between blanking the fields and
	 * opening the fund picker.
	 */
	private String requestTag = "";
	/**
	 * Index into fundItems. It is reset to 0 when a fund grid is parsed and set from the dialog
	 * choice.
	 */
	int selectedIndex = -1;
	/**
	 * Each entry is {code, name} taken from the fund grid.
	 */
	LinkedList<String[]> fundItems = new LinkedList<String[]>();
	/**
	 * Spinner position. 0 sends order action 632, 1 sends 633.
	 */
	int modeIndex = -1;
	ArrayList<String> modeNames = new ArrayList<String>();

	// Click on the gl_lof_kerengou field requests the fund list
	private View.OnClickListener firstClickListener = new FirstClickListener(this);

	// Click on the account field opens the account picker
	private View.OnClickListener thirdClickListener = new ThirdClickListener(this);

	// Spinner selection listener: mode change
	private AdapterView.OnItemSelectedListener spinnerListener = new LofModeSelectListener(this);

	public FundBuyPage(Activity act, View p, int i, Rect2 rect)
	{
		// pageType is set before setTitle and onInit because both switch on it.
		super(act, p, rect, i, true);

		setGravity(3);
		pageInfo.pageType = i;
		setTitle();
		onInit();
	}
	
	/**
	 * Example: tapping gl_lof_kerengou arrives with action 1, stores the tag in requestTag and
	 * calls createReq, which sends 117 or 137. The later answer then opens the fund picker. Action
	 * 2 only writes s into the field with this tag.
	 */
	void applyViewValue(View v, int action, String s)
	{
		if (v == null)
			return;
		String tag = (String) v.getTag();
		if (AppUtil.isEmpty(tag))
			return;
		if (tag.equals("gl_lof_jjcode"))
		{
			if (action == 1)
			{
				requestTag = tag;
				createReq(false);
			}
			else if (action == 2)
				UiConfigBuilder.setViewText(this, tag, s);
		}
		else if (tag.equals("gl_lof_kerengou"))
		{
			if (action == 1)
			{
				requestTag = tag;
				createReq(false);
			}
			else if (action == 2)
				UiConfigBuilder.setViewText(this, tag, s);
		}
		else if (tag.equals("gl_lof_zhanghao"))
		{
			if (action == 3)
			{
				// Only action 3, from ThirdClickListener, opens the account list, with dialogMode
				// 1.
				showChoiceDialog("股东账号", accountNames, 1);
			}
			else if (action == 2)
				UiConfigBuilder.setViewText(this, tag, s);
		}
		else if (tag.equals("gl_lof_jine"))
		{
			if (action == 2)
				UiConfigBuilder.setViewText(this, tag, s);
		}
		else if (tag.equals("gl_lof_jjname"))
		{
			if (action == 2)
				UiConfigBuilder.setViewText(this, tag, s);
		}
		else if (tag.equals("gl_lof_zhuangtai"))
		{
			if (action == 2)
				UiConfigBuilder.setViewText(this, tag, s);
		}
		else if (tag.equals("gl_lof_jinename"))
		{
			if (action == 2)
				UiConfigBuilder.setViewText(this, tag, s);
		}
		else if (tag.equals("gl_lof_caozhuotype"))
		{
			// This branch runs for any action. It picks a caption and writes it into the
			// gl_lof_jinename label. Broker ids 2800 and 2801 get a fixed caption. Otherwise
			// modeIndex 0 or 1 chooses the caption, and any other value leaves it empty.
			String caption = "";
			if (AppConfig.config.brokerId == 2800 || AppConfig.config.brokerId == 2801)
			{
				caption = "委托数量";
			}
			else
			{
				switch (modeIndex)
				{
				case 0:
					caption = "拆分份额";
					break;
				case 1:
					caption = "合并份额";
					break;
				}
			}
			View labelView = findViewWithTag("gl_lof_jinename");
			if (labelView instanceof TextView)
			{
				// Re-enters with action 2 so the label branch sets the text.
				applyViewValue((TextView) labelView, 2, caption);
			}
		}
		else if (tag.equals("gl_lof_keyongshuliang"))
		{
			if (action == 2)
				UiConfigBuilder.setViewText(this, tag, s);
		}
	}

	// Listen for fund code text changes
	private void bindCodeWatcher(EditText editText)
	{
		editText.addTextChangedListener(new FundCodeWatcher2(this, editText));
	}

	private void showChoiceDialog(String title, int mode)
	{
		dialogMode = mode;
		if (title == null)
			title = "";
		// An empty fund list shows nothing, but dialogMode has already been changed.
		if (fundItems == null || fundItems.size() <= 0)
		{
			return;
		}
		// The dialog lists only the codes, column 0 of each fund entry.
		String[] items = new String[fundItems.size()];
		for (int i = 0; i < fundItems.size(); i++)
			items[i] = fundItems.get(i)[0];

		new StockDialog(AppConfig.activity, this, 936, "选择" + title, (String[]) items);
		// The choice comes back to DealDialogAction under id 936.
		resetDialog();
	}
	
	// Shows a choice dialog with the given items; dialogMode records which list is shown
	private void showChoiceDialog(String s, LinkedList<String> linkedlist, int i)
	{
		dialogMode = i;
		if (s == null)
			s = "";
		if (linkedlist == null || linkedlist.size() <= 0)
		{
			return;
		}
		String as[] = new String[linkedlist.size()];
		for (int j = 0; j < linkedlist.size(); j++)
			as[j] = linkedlist.get(j);

		new StockDialog(AppConfig.activity, this, 936, "\u9009\u62E9" + s, as);
		resetDialog();
	}
	
	// initialize. find the EditText and TextView
	private void setupViews()
	{
		// Only page type 2621 wires up any views; other types keep the plain rows.
		switch (pageInfo.pageType)
		{
		case 2621:
			// mode spinner
			AppUtil.splitToList(UiConfigBuilder.getConfig("tzttrade_gl_lof_caozhuo"), "|", modeNames);
			// Spinner entries come from a config string split on "|" into modeNames.
			View v = findViewWithTag("gl_lof_caozhuotype");
			if (v instanceof Spinner)
			{
				// 设置自定义的Adapter
				ArrayAdapter<String> a1 = new ArrayAdapter<String>(
						AppConfig.activity, AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"), modeNames);
				a1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// Starts at the first mode, so an untouched page sends action 632.
				modeIndex = 0;
				((Spinner) v).setSelection(modeIndex);
				((Spinner) v).setOnItemSelectedListener(spinnerListener);
				((Spinner) v).setAdapter(a1);
			}
			v = findViewWithTag("gl_lof_kerengou");
			if (v instanceof TextView)
			{
				v.setOnClickListener(firstClickListener);
			}
			v = findViewWithTag("gl_lof_zhanghao");
			if (v instanceof TextView)
			{
				v.setOnClickListener(thirdClickListener);
			}
			// fund code
			v = findViewWithTag("gl_lof_jjcode");
			if (v instanceof EditText)
			{
				bindCodeWatcher((EditText) v);
				// limit input to 6 characters
				((EditText) v).setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
				SetDefalutKeyMode(true, v);
				// Blank the field at start-up.
				applyViewValue((EditText)v, 2, "");
			}
			// amount
			v = findViewWithTag("gl_lof_jine");
			if (v instanceof EditText)
			{
				SetDefalutKeyMode(true, v);
				applyViewValue((EditText)v, 2, "");
			}
			// fund name
			v = findViewWithTag("gl_lof_jjname");
			if (v instanceof TextView)
			{
				applyViewValue((TextView)v, 2, "");
			}
			// status
			v = findViewWithTag("gl_lof_zhuangtai");
			if (v instanceof TextView)
			{
				applyViewValue((TextView)v, 2, "");
			}
			break;
		default:
			break;
		}
	}

	// 分析查询数据
	private boolean parseFundGrid(LinkRequest linkrequest) throws Exception
	{
		int codeIndex = -1;
		// The code column comes from StockIndex, with JJDMIndex as the fallback when it is
		// missing.
		codeIndex = linkrequest.responseData.getInt("StockIndex", -1);
		if (codeIndex < 0)
		{
			codeIndex = linkrequest.responseData.getInt("JJDMIndex", -1);
		}
		int nameIndex = -1;
		nameIndex = linkrequest.responseData.getInt("jjmcindex", -1);
		int c = -1;
		c = linkrequest.responseData.getInt("maxcount");
		String grid = linkrequest.responseData.getString("Grid");
		String[][] table = null;
		if (grid != null)
		{
			// Fund records are separated by line feeds.
			char c1 = 10;
			int k = LinkRequest.countChar(grid, c1);
			table = LinkRequest.splitRecords(grid, k);
			if (table != null && table.length > 0)
			{
				String code;
				String name;
				// The list is cleared and the selection reset only when the grid yields rows. A
				// null grid keeps the previous list.
				fundItems.clear();
				selectedIndex = 0;
				for (int l = 0; l < table.length; l++)
				{
					String row[] = table[l];
					// Rows that are too short to hold the code column are skipped.
					if (row == null || row.length <= 0 || codeIndex < 0 || codeIndex >= row.length)
					{
						continue;
					}
					code = row[codeIndex];
					name = "";
					// nameIndex must be greater than 0, so a name in column 0 is never read and the name
					// stays empty.
					if (nameIndex > 0 && nameIndex < row.length)
						name = row[nameIndex];
					if (AppUtil.isEmpty(code))
						code = "";
					// Rows whose code cell carries one of the two status texts are not funds and
					// are left out.
					if (code.indexOf("处理成功") < 0 && code.indexOf("查无记录") < 0)
					{
						String linedata[] = new String[2];
						linedata[0] = code;
						linedata[1] = name;
						fundItems.add(linedata);
					}
				}

				// When the grid had rows but none was a fund, a notice is shown. The method
				// returns true in every case.
				if (fundItems == null || fundItems.size() <= 0)
				{
					String msg = "查无产品!";
					startDialog(941, record.companyName, msg, 3);
				}
			}
		}
		return true;
	}

	// Resets the page fields once the base class has cleared the trade data
	@Override
	public boolean ClearTradeData(int mode, int fromWhere, int action)
	{
		// Fields are reset only when the base class reports that it cleared.
		boolean flag = super.ClearTradeData(mode, fromWhere, action);
		if (flag)
		{
			// requestTag must be empty before the call below, so that the default branch of
			// doDealAfterGetData blanks the fields.
			requestTag = "";
			modeIndex = 0;
			View modeView = findViewWithTag("gl_lof_caozhuotype");
			if (modeView instanceof Spinner)
				((Spinner) modeView).setSelection(modeIndex);
			fundCode = "";
			volume = "";
			accountTable = null;
			accountNames = new LinkedList<String>();
			try
			{
				// An empty request with action 0 falls into the default branch of
				// doDealAfterGetData. Exceptions from this refresh are swallowed.
				dealAfterGetData(new LinkRequest(0, 0, null));
			}
			catch (Exception e)
			{
				// ignore
			}
		}
		return flag;
	}

	@Override
	public void DealDialogAction(int i, int j, String s)
	{
		switch (i)
		{
		case 941:
			break;
		// A pick from the StockDialog, where j is the chosen row index.
		case 936:
			if (dialogMode == 0)
			{
				selectedIndex = j;
				// Mode 1 also copies the code into fundCode and the code field.
				selectFund(1);
			}
			else if (dialogMode == 1)
			{
				// m_nSelectIndex1 is the account row later read by selectAccount and
				// buildOrderRequest.
				m_nSelectIndex1 = j;
				selectAccount(0, accountNames);
			}
			break;
		default:
			// Other dialog ids act only when j is 23. The confirmation that confirmOrder opens
			// uses the page type 2621 as its id, so it reaches sendOrder here.
			if (j != 23)
				break;
			switch (i)
			{
			case 2621:
				sendOrder();
				break;
			}
			break;
		}
	}

	//返回一个错误信息描述.默认是弹出提示框
	@Override
	public void SetReqErrorMsg(String s, int i, LinkRequest linkRequest)
	{
		// This runs before the empty-message check, so it happens even when no message is shown.
		if (m_bHaveSending)
		{
			sendData(false, true, 100);
		}
		if (AppUtil.isEmpty(s))
		{
			return;
		}
		// A negative error number resets the page before showing the message; other errors go to
		// showErrorMessage.
		if (linkRequest.errorNo < 0)
		{
			ClearTradeData(2, linkRequest.errorNo, linkRequest.action);
			startDialog(938, "", s, 3);
		}
		else
		{
			showErrorMessage(s, i);
		}
	}

	// Puts the stock code parameter into the fund code field
	@Override
	public void onConnected()
	{
		View v = null;
		switch (pageInfo.pageType)
		{
		case 2621:
			v = (EditText) findViewWithTag("gl_lof_jjcode");
			break;
		default:
			break;
		}
		// Setting the text notifies any TextWatcher added by bindCodeWatcher.
		if (v != null)
			((EditText) v).setText(AppUtil.getParam("PARAM_STOCKCODE", true));
	}

	// 选择基金后处理数据
	public void selectFund(int dwmode)
	{
		View topView = null;
		View jjcodeView = null;
		switch (pageInfo.pageType)
		{
		case 2621:
			topView = findViewWithTag("gl_lof_kerengou");
			jjcodeView = findViewWithTag("gl_lof_jjcode");
			break;
		default:
			break;
		}
		if (topView != null && topView instanceof TextView)
		{
			if (fundItems != null && fundItems.size() > 0)
			{
				// selectedIndex must be a valid index into fundItems.
				String key = fundItems.get(selectedIndex)[0];
				fundName = fundItems.get(selectedIndex)[1];
				if (key == null)
					key = "";
				applyViewValue(topView, 2, key);
				// With mode 0 only the gl_lof_kerengou field changes.
				if (dwmode == 1)
				{
					fundCode = key;
					applyViewValue(jjcodeView, 2, key);
				}
			}
			else
			{
				applyViewValue(topView, 2, "");
			}
		}
	}

	// Shows the selected shareholder account
	public void selectAccount(int dwmode, LinkedList<String> accountNames)
	{
		View topView = null;
		View jjcodeView = null;
		switch (pageInfo.pageType)
		{
		case 2621:
			topView = findViewWithTag("gl_lof_zhanghao");
			jjcodeView = findViewWithTag("gl_lof_jjcode");
			break;
		default:
			break;
		}
		if (topView != null && topView instanceof TextView)
		{
			if (accountNames != null && accountNames.size() > 0)
			{
				// This reads the m_nSelectIndex1 row of the list passed in, which shadows the
				// field of the same name. DealDialogAction passes mode 0, so only the account
				// field is written.
				String key = accountNames.get(m_nSelectIndex1);
				if (key == null)
					key = "";
				applyViewValue(topView, 2, key);
				if (dwmode == 1)
				{
					fundCode = key;
					applyViewValue(jjcodeView, 2, key);
				}
			}
			else
			{
				applyViewValue(topView, 2, "");
			}
		}
	}
	
	@Override
	public void onStateChanged(boolean flag)
	{
	}

	// Order answer: reset the page and show the returned message
	protected boolean handleOrderResult(LinkRequest linkrequest) throws Exception
	{
		// The page is cleared before the answer text is shown.
		ClearTradeData(2, linkrequest.errorNo, linkrequest.action);
		startDialog(937, "", linkrequest.errorMessage, 1);
		return true;
	}


	// Sends the order for the selected mode
	public void sendOrder()
	{
		m_bHaveSending = true;
		LinkRequest linkrequest = null;
		switch (pageInfo.pageType)
		{
		case 2621:
			{
				int i = 0;
				// Any modeIndex other than 0 or 1 leaves the action at 0.
				if (modeIndex == 0)
				{
					i = 632;
				}
				else if (modeIndex == 1)
				{
					i = 633;
				}
				linkrequest = new LinkRequest(i, 1, this);
				break;
			}
		default:
			break;
		}
		if (linkrequest != null)
		{
			linkrequest.silent = false;
			linkrequest.finishRequest();
		}
	}

	// Parses the fund info and the shareholder accounts
	protected boolean parseStockInfo(LinkRequest linkrequest) throws Exception
	{
		if (linkrequest.responseData.getString("BankLsh") != null)
			;
		String title = linkrequest.responseData.getString("Title");
		if (!AppUtil.isEmpty(title))
			fundName = title;
		// A StockCode in the answer overwrites the current fund code.
		String code = linkrequest.responseData.getString("StockCode");
		if (code != null)
			fundCode = code;
		String price = linkrequest.responseData.getString("Price");
		if (price != null)
		{
			volume = price;
		}
		String s2 = linkrequest.responseData.getString("buysell");
		// 解析用户数据
		int i = linkrequest.responseData.getInt("MaxCount");
		// Accounts are parsed only when MaxCount is positive and a grid is present; otherwise the
		// earlier accounts stay.
		if (i > 0)
		{
			String grid = linkrequest.responseData.getString("Grid");
			if (grid != null)
			{
				// Account records are separated by carriage returns.
				char c1 = '\r';
				int k1 = LinkRequest.countChar(grid, c1);
				accountTable = LinkRequest.splitRecords(grid, k1);
				accountNames.clear();
				// The account choice goes back to the first row.
				m_nSelectIndex1 = 0;
				for (int i2 = 0; i2 < accountTable.length; i2++)
				{
					accountNames.add(accountTable[i2][0]);
				}
				// set first available
				availableVolume = accountTable[0][2];
				// holdingInfo is kept only for action 150 and is emptied for other actions.
				if (linkrequest.action == 150)
				{
					String l = linkrequest.responseData.getString("Lead");
					if (AppUtil.isEmpty(l))
						;
					// holdingInfo
					String holding = linkrequest.responseData.getString("ChiCangL");
					if (AppUtil.isEmpty(holding))
						holding = "";
					holdingInfo = holding;
				}
				else
				{
					holdingInfo = "";
				}
				
			}
		}
		return true;
	}
	
	//检查合格性并确认
	public void confirmOrder()
	{
		// These locals shadow the fields of the same names. this.fundCode is checked first, before
		// the typed code is read.
		String fundCode = "";
		String amount = "";
		String fundName = "";
		String prompt = "";
		if (AppUtil.isEmpty(this.fundCode))
		{
			String msg1 = "请输入LOF基金代码!";
			startDialog(941, record.companyName, msg1, 3);
			return;
		}

		switch (pageInfo.pageType)
		{
		case 2621:
			fundCode = UiConfigBuilder.getViewText(this, "gl_lof_jjcode");
			amount = UiConfigBuilder.getViewText(this, "gl_lof_jine");
			fundName = UiConfigBuilder.getViewText(this, "gl_lof_jjname");
			// The typed code and amount are checked separately from the stored fundCode.
			if (!AppUtil.isValidCode(fundCode))
			{
				startDialog(941, record.companyName, "请输入" + "基金代码", 3);
				return;
			}
			prompt = "份额";
			if (!AppUtil.isFloatFormat(amount, true))
			{
				startDialog(941, record.companyName, "请输入" + "份额", 3);
				return;
			}
			break;
		}
		String s = "LOF基金代码：" + fundCode + "\r\nLOF基金名称：" + fundName
				+ "\r\n" + prompt + "：" + amount
				+ "\r\n是否同意发出该笔委托?";
		// The amount typed here is what buildOrderRequest sends as Volume.
		if (!AppUtil.isEmpty(amount))
			volume = amount;
		// A confirmation whose id is the page type. Accepting it leads through DealDialogAction to
		// sendOrder.
		startDialog(pageInfo.pageType, "", s, 0);
	}

	// 股东账号
	protected byte[] buildStockQuery(LinkRequest linkrequest) throws Exception
	{
		try
		{
			linkrequest.startRequest();
			linkrequest.addParam("StartPos", "1");
			linkrequest.addParam("MaxCount", "100");
			linkrequest.addParam("StockCode", this.fundCode);
			linkrequest.addParam("NeedCheck", "1");
			if (linkrequest.action == 150)
			{
				// The batch flag is set only for action 150, which also clears holdingInfo.
				batchFlag = "1";
				holdingInfo = "";
				linkrequest.addParam("CommBatchEntrustInfo", batchFlag);
			}
			if (AppConfig.config.tradeMode == 2)
			{
				// The direction parameter is added only when trade mode 2, broker 3800 and action
				// 150 all hold.
				if (linkrequest.action == 150 && AppConfig.config.brokerId == 3800)
				{
					linkrequest.addParam("direction", "1");
				}
			}
		}
		catch (Exception e)
		{
			Logger.log("error", Logger.getStackTrace(e));
		}
		// Like every builder here, this returns null, which setData passes on unchanged;
		// exceptions are only logged.
		return null;
	}

	@Override
	public void createBackReq(boolean flag)
	{
		super.createBackReq(flag);
		// Resends the query for the current requestTag with the same silent flag.
		createReq(flag);
	}

	@Override
	public void createReq(boolean flag)
	{
		m_bHaveSending = true;
		LinkRequest linkrequest = null;
		// gl_lof_jjcode sends 151. gl_lof_kerengou sends 117 for broker 1202 and 137 otherwise.
		// Any other tag, including the empty one, sends nothing, although m_bHaveSending is still
		// set.
		if (requestTag.equals("gl_lof_jjcode"))
		{
			linkrequest = new LinkRequest(151, 1, this);
		}
		else if (requestTag.equals("gl_lof_kerengou"))
		{
			if (AppConfig.config.brokerId == 1202)
			{
				linkrequest = new LinkRequest(117, 1, this);
			}
			else
			{
				linkrequest = new LinkRequest(137, 1, this);
			}
		}
		if (linkrequest != null)
		{
			linkrequest.silent = flag;
			linkrequest.finishRequest();
		}
	}
	
	// Shows the page title
	public void refreshTitle()
	{
		setTitle(pageInfo.title, "", "");
	}

	//构造请求报文
	public byte[] buildFundListQuery(LinkRequest linkrequest) throws Exception
	{
		try
		{
			linkrequest.startRequest();
			linkrequest.addParam("StartPos", "1");
			linkrequest.addParam("MaxCount", "1000");
		}
		catch (Exception e)
		{
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	// Data parsing complete callback, display fund info
	@Override
	public void doDealAfterGetData(LinkRequest linkrequest)
	{
		switch (linkrequest.action)
		{
		// For stock answers, the fields show the parsed name, the first account (or blank when
		// there are none) and the available volume.
		case 150:
		case 151:
			switch (pageInfo.pageType)
			{
			case 2621:
				applyViewValue(findViewWithTag("gl_lof_jjname"), 2, fundName);
				// Shows the first account from parseStockInfo, or blanks the field when there is none.
				applyViewValue(findViewWithTag("gl_lof_zhanghao"), 2, accountNames.isEmpty() ? "" : accountNames.get(0));
				applyViewValue(findViewWithTag("gl_lof_keyongshuliang"), 2, availableVolume);
				break;
			}
			break;
		default:
			// After a cleared page, or an order answer whose ClearTradeData succeeded, requestTag
			// is empty and the fields are blanked.
			if (requestTag.equals(""))
			{
				applyViewValue(findViewWithTag("gl_lof_jjname"), 2, "");
				applyViewValue(findViewWithTag("gl_lof_zhanghao"), 2, "");
				applyViewValue(findViewWithTag("gl_lof_jjcode"), 2, "");
				applyViewValue(findViewWithTag("gl_lof_jine"), 2, "");
			}
			else if (requestTag.equals("gl_lof_kerengou"))
			{
				// After a fund list answer, the picker opens in mode 0.
				showChoiceDialog("货币基金", 0);
			}
			break;
		}
	}

	//构造请求报文
	protected byte[] buildOrderRequest(LinkRequest linkrequest) throws Exception
	{
		try
		{
			linkrequest.startRequest();
			linkrequest.addParam("Account", AppConfig.accountSession.account);
			// Both account values come from row m_nSelectIndex1 of accountTable, which must
			// already be parsed.
			linkrequest.addParam("WTAccountType", accountTable[m_nSelectIndex1][1]);
			linkrequest.addParam("WTAccount", accountTable[m_nSelectIndex1][0]);
			linkrequest.addParam("StockCode", fundCode);
			linkrequest.addParam("Volume", volume);
		}
		catch (Exception e)
		{
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	// Data parsing and common handling
	@Override
	public synchronized void getData(LinkRequest linkrequest) throws Exception
	{
		// Each answer is parsed by its action code before the common post-processing; unknown
		// actions are only post-processed.
		switch (linkrequest.action)
		{
		case 117:
		case 137:
			parseFundGrid(linkrequest);
			break;
		case 150:
		case 151:
			parseStockInfo(linkrequest);
			break;
		case 632:
		case 633:
			handleOrderResult(linkrequest);
			break;
		}
		dealAfterGetData(linkrequest);
		try
		{
			// Errors from initData are printed and do not stop the repaint.
			initData();
		} catch (Exception e) { System.out.println("initData Error"); e.printStackTrace(); }
		repaint();
	}

	// build page from config
	@Override
	public void onInit()
	{
		// Rebuilds the page from scratch, so every listener is attached again by setupViews.
		removeAllViews();
		if (AppConfig.config.hideTopTitle == false)
		{
			titleView = newTopTextView(pageInfo.title);
		}
		if (titleView != null)
			addView(titleView);
		
		String tableRows = "";
		UiConfigBuilder.addTableRows(this, tableRows, pageInfo.pageType, record);
		// Runs after the table rows exist, because it finds views by their tags.
		setupViews();
		UiConfigBuilder.addButtonBar(this, "commonyes", 3);
	}
	
	// handle button click
	@Override
	public void onbtnClicked(ButtonEvent buttoneven)
	{
		switch (buttoneven.buttonId)
		{
		// Button 1104 starts validation and the confirmation; other buttons go to the base class.
		case 1104:
			confirmOrder();
			break;
		default:
			super.onbtnClicked(buttoneven);
			break;
		}
	}

	//构造请求报文
	@Override
	public byte[] setData(LinkRequest linkrequest) throws Exception
	{
		byte pkg[] = null;
		// Actions not listed return null.
		switch (linkrequest.action)
		{
		case 117:
		case 137:
			pkg = buildFundListQuery(linkrequest);
			break;
		case 150:
		case 151:
			pkg = buildStockQuery(linkrequest);
			break;
		case 632:
		case 633:
			pkg = buildOrderRequest(linkrequest);
			break;
		}
		return pkg;
	}
	
	@Override
	public void setTitle()
	{
		switch (pageInfo.pageType)
		{
		// Only page type 2621 sets a title; refreshTitle shows whatever pageInfo.title holds.
		case 2621:
			pageInfo.title = "基金拆分合并";
		}
		refreshTitle();
	}
}
