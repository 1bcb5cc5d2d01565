/*
 * Builds a funds-transfer form page whose rows, requests and default title depend on
 * pageInfo.pageType (2135, 2136, 2138 or 2140). A reply grid of accounts is parsed by
 * parseInitGrid, parseQueryGrid or loadRecordGrid into pageInfo.grid with its header row removed,
 * and column positions go into the static index fields. loadCurrencies, loadBanks and loadInBanks
 * then fill the three spinners from that grid, in that order, because the bank lists are filtered
 * by the selected currency code. createReq or prepareRequest picks an action code, and setData
 * maps each code to a build method that fills the LinkRequest. getData routes replies to a parser
 * or to showResult, and submitTransfer validates the form and copies its values into the fields
 * the build methods read.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.tztSpinner;

import java.util.ArrayList;

public class FundTransferPage extends PageLayout
{
	
    /**
     * Column positions into pageInfo.grid, read from reply keys by parseInitGrid and
     * parseQueryGrid and set to -1 when a key is absent. Being static, they are shared by every
     * instance of this page, and the last parsed reply decides them.
     */
    public static int currencyIndex;		//货币名称
	public static int bankIndex;			//银行代码
	public static int bankNameIndex;		//银行名称
	public static int fundAccountIndex;		//资金账号
	public static int currencyCodeIndex;	//货币代码索引
    public static int usableIndex;			//可用
    public static int passwordIdentifyIndex;	//密码标识索引
    public static int availableIndex;		//可用
    /**
     * Shows the fund account of the selected grid row; written by loadRecordGrid and
     * doDealAfterGetData.
     */
    TextView fundAccountView;
    private TextView usableAmountLabel;
    TextView usableAmountView;
    private TextView currencyLabel;
    private TextView bankLabel;
    private TextView amountLabel;
    private TextView bankPasswordLabel;
    private TextView inBankLabel;
    private TextView fundPasswordLabel;
    private LinearLayout currencyRow;
    private LinearLayout bankRow;
    private LinearLayout amountRow;
    private LinearLayout bankPasswordRow;
    private LinearLayout fundAccountRow;
    private LinearLayout usableRow;
    private LinearLayout inBankRow;
    private LinearLayout fundPasswordRow;
    tztSpinner currencySpinner;
    private tztSpinner bankSpinner;
	private tztSpinner inBankSpinner;
    /**
     * Parallel to the currency spinner's items: spinner position i maps to currencyCodes.get(i),
     * and submitTransfer reads the money type from it using m_nSelectIndex1.
     */
    private ArrayList<String> currencyCodes;
    /**
     * Parallel to the bank spinner's filtered items. For page type 2140 it holds fund account
     * cells instead of bank codes, and submitTransfer reads both the outgoing and the incoming
     * account from it.
     */
    private ArrayList<String> bankCodes;
	private ArrayList<String> fundAccounts;
	/**
	 * Only its null state is checked (in doDealAfterGetData); loadInBanks rebuilds it whenever it
	 * is null.
	 */
	private ArrayList<String> inBankNames;
    String hintText;
    String noticeText;
    private tztEditText amountEdit;
    tztEditText bankPasswordEdit;
    tztEditText fundPasswordEdit;
	private TextView titleView;
	private TextView fundAccountLabel;
	/**
	 * Cells of the selected row, kept so onInit can put them back into freshly created text views.
	 */
	String fundAccount = "";
	String usableAmount = "";
	/**
	 * Transfer parameters copied in by submitTransfer (direction by createReq) and read by the
	 * build methods when setData runs.
	 */
	private String direction;
	private String moneyType;
	private String outFundAccount;
	private String amount;
	private String bankPassword;
	private String fetchPassword;
	private String inFundAccount = "";
	/**
	 * Set before createReq(true) so that page type 2136 sends only one automatic request, and by
	 * submitTransfer. Once it is true and the amount is empty, prepareRequest chooses action 194.
	 */
	private boolean autoRequested = false;
    
	public FundTransferPage(Activity activity, View view, int index, Rect2 screenInfo) 
    {
    	// pageType is assigned after super returns so that setTitle can switch on it for the
    	// default title.
    	super(activity, view, screenInfo, index, false);
    	pageInfo.pageType = index;
		
    	setTitle();
    }

	/**
	 * Fills the currency spinner with the distinct currency names in the grid, in first-seen
	 * order, and keeps the code from the first row of each name. Example: rows with names A, B, A
	 * give spinner items [A, B] and codes [row 0 code, row 1 code]. m_nSelectIndex1 is reset to 0
	 * to match setSelection(0).
	 */
	private void loadCurrencies()
	{
	    m_nSelectIndex1 = 0;
        if (pageInfo.grid != null)
        {
        	ArrayList<String> currency = new ArrayList<String>();
        	currencyCodes = new ArrayList<String>();

            boolean isNew;
            for (int i = 0; i < pageInfo.grid.length; i++)
            {
                isNew = true;
                // Linear scan over the names already collected, so the work grows with rows times
                // distinct currencies.
                for (int j = 0; j < currency.size(); j++)
                {
                    if (pageInfo.grid[i][currencyIndex].equals(currency.get(j)))
                    {
                        isNew = false;
                        break;
                    }
                }
                if (isNew)
                {
                    currency.add(pageInfo.grid[i][currencyIndex]);
                    currencyCodes.add(pageInfo.grid[i][currencyCodeIndex]);
                }
            }

            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
            (
                    AppConfig.activity,
                    AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"),
                    currency
            );
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            currencySpinner.setAdapter(spinnerArrayAdapter);
            currencySpinner.setSelection(0);

            currencySpinner.setOnItemSelectedListener(new SelectorItemListener(this));
        }
	}
	
	private byte[] buildAccountRequest(LinkRequest trclib) throws Exception
	{
		byte[] sendData = null;

		// a given fund password is used for both; otherwise the bank password is
		if (fetchPassword != null && !fetchPassword.equals(""))
			bankPassword = fetchPassword;
		else
			fetchPassword = bankPassword;
		try
		{
			trclib.startRequest();
			trclib.addParam("account", AppConfig.accountSession.account);
		}
		catch (Exception error)
		{
			Log.e("error", Log.getStackTraceString(error));
		}
		return sendData;
	}
	
	/**
	 * Lists only the grid rows whose currency code equals the code at m_nSelectIndex1, so
	 * loadCurrencies must have filled currencyCodes first. Example: rows (USD, BankA), (CNY,
	 * BankB), (USD, BankC) with USD selected give the bank spinner [BankA, BankC]. m_nSelectIndex2
	 * is reset to 0 to match the new selection.
	 */
	final void loadBanks()
    {
	    m_nSelectIndex2 = 0;
        if (pageInfo.grid != null)
        {
        	ArrayList<String> bankName = new ArrayList<String>();
            bankCodes = new ArrayList<String>();
			fundAccounts = new ArrayList<String>();
            for (int i = 0; i < pageInfo.grid.length; i++)
            {
                if (currencyCodes.get(m_nSelectIndex1).equals(pageInfo.grid[i][currencyCodeIndex]))
                {
                    bankName.add(pageInfo.grid[i][bankNameIndex]);
					// For page type 2140 each entry is identified by its fund account column
					// rather than the bank column; submitTransfer sends these values as the out
					// and in accounts.
					if (pageInfo.pageType == 2140)
						bankCodes.add(pageInfo.grid[i][fundAccountIndex]);
					else
						bankCodes.add(pageInfo.grid[i][bankIndex]);
					fundAccounts.add(pageInfo.grid[i][fundAccountIndex]);
                }
            }

            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
            (
                    AppConfig.activity,
                    AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"),
                    bankName
            );
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            bankSpinner.setAdapter(spinnerArrayAdapter);
            bankSpinner.setSelection(0);

            bankSpinner.setOnItemSelectedListener(new Index2SelectListener(this));
        }
    }

	/**
	 * Maps the bank spinner position back to a grid row by counting only the rows of the selected
	 * currency. Because of &&, ++n runs only for matching rows. Example: matches at rows 0 and 2
	 * with m_nSelectIndex2 = 1 give n = 0 and then n = 1, so row 2 is returned.
	 */
	private int selectedBankRow()
	{
		int n = -1;
		for (int i = 0; i < pageInfo.grid.length; i++)
		{
			if (currencyCodes.get(m_nSelectIndex1).equals(pageInfo.grid[i][currencyCodeIndex]) && ++n == m_nSelectIndex2)
				return i;
		}
		// When no matching row is reached, the spinner position itself is used as the row index.
		return m_nSelectIndex2;
	}
	
	/**
	 * Fills action 345. BankDirection comes from createReq ("0" for page type 2135, "1" for 2136).
	 * The request content goes into trclib through addParam, and the returned array is the null
	 * sendData. Exceptions inside the try are logged, not passed on.
	 */
	private byte[] buildTransferRequest(LinkRequest trclib) throws Exception
    {
        byte[] sendData = null;

		// A non-empty fund password replaces the bank password; otherwise the bank password is
		// copied into the fund password, so both parameters below carry the same value.
		if (fetchPassword != null && !fetchPassword.equals(""))
			bankPassword = fetchPassword;
		else
			fetchPassword = bankPassword;

        try
        {
            trclib.startRequest();
        	trclib.addParam("BankIndent", outFundAccount);
        	trclib.addParam("BankPassword", bankPassword);
			trclib.addParam("FetchPassword", fetchPassword);
        	trclib.addParam("BankDirection", direction);
        	trclib.addParam("BankVolume", amount);

            // The 2013 protocol takes separate keys; otherwise the pairs are packed into one
            // CRLF-delimited HsString. Example: fundAccount "F1" and moneyType "0" give
            // "\r\nFUNDACCOUNT=F1\r\nMONEYTYPE=0\r\n".
            if (AppConfig.bProtocol2013)
			{
				trclib.addParam("FUNDACCOUNT", fundAccount);
				trclib.addParam("MONEYTYPE", moneyType);
			}
			else
			{
				trclib.addParam("HsString", "\r\nFUNDACCOUNT=" + fundAccount + "\r\nMONEYTYPE=" + moneyType + "\r\n");
			}

        }
        catch (Exception error)
        {
            Log.e("error", Log.getStackTraceString(error));
        }

        return sendData;
    }
	
	/**
	 * Uses the same currency filter as loadBanks, so the incoming-bank spinner's positions line up
	 * with bankCodes; submitTransfer reads inFundAccount as bankCodes.get(m_nSelectIndex3).
	 */
	private void loadInBanks()
	{
		m_nSelectIndex3 = 0;
		if (pageInfo.grid != null)
		{
			ArrayList<String> bankName = new ArrayList<String>();
			inBankNames = new ArrayList<String>();
			for (int i = 0; i < pageInfo.grid.length; i++)
			{
				if (currencyCodes.get(m_nSelectIndex1).equals(pageInfo.grid[i][currencyCodeIndex]))
				{
					bankName.add(pageInfo.grid[i][bankNameIndex]);
					inBankNames.add(pageInfo.grid[i][bankNameIndex]);
				}
			}

			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
			(
				AppConfig.activity,
				AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"),
				bankName
			);
			spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			inBankSpinner.setAdapter(spinnerArrayAdapter);
			inBankSpinner.setSelection(0);

			inBankSpinner.setOnItemSelectedListener(new Index3SelectListener(this));
		}
	}
	
	/**
	 * Fills action 194: a query starting at position 0 for at most 100 rows, with empty account,
	 * money type and direction filters.
	 */
	private byte[] buildQueryRequest(LinkRequest trclib) throws Exception
	{
		byte[] sendData = null;

		if (fetchPassword != null && !fetchPassword.equals(""))
			bankPassword = fetchPassword;
		else
			fetchPassword = bankPassword;

		try
		{
			trclib.startRequest();
			trclib.addParam("StartPos", "0");
			trclib.addParam("MaxCount", "100");
			trclib.addParam("FUNDACCOUNT", "");
			trclib.addParam("MONEYTYPE", "");
			trclib.addParam("Direction", "");
		}
		catch (Exception error)
		{
			Log.e("error", Log.getStackTraceString(error));
		}

		return sendData;
	}
	
	/**
	 * Fills action 346, sent by createReq for page type 2138 once the grid is loaded. It sends the
	 * session account, the selected bank entry and both passwords. Without the 2013 protocol, an
	 * additional fixed line is appended to the HsString.
	 */
	private byte[] buildAccountQueryRequest(LinkRequest trclib) throws Exception
	{
		byte[] sendData = null;

		if (fetchPassword != null && !fetchPassword.equals(""))
			bankPassword = fetchPassword;
		else
			fetchPassword = bankPassword;

		try
		{
			trclib.startRequest();
			trclib.addParam("account", AppConfig.accountSession.account);
			trclib.addParam("BankIndent", outFundAccount);
			trclib.addParam("BankPassword", bankPassword);
			trclib.addParam("FetchPassword", fetchPassword);
			trclib.addParam("FUNDACCOUNT", fundAccount);
			trclib.addParam("MONEYTYPE", moneyType);

			if (AppConfig.bProtocol2013)
			{
				trclib.addParam("FUNDACCOUNT", fundAccount);
				trclib.addParam("MONEYTYPE", moneyType);
			}
			else
			{
				trclib.addParam("HsString", "\r\nFUNDACCOUNT=" + fundAccount + "\r\nMONEYTYPE=" + moneyType + "\r\n" + "4242575354" + "\r\n");
			}
		}
		catch (Exception error)
		{
			Log.e("error", Log.getStackTraceString(error));
		}
        
        return sendData;
	}
	
	/**
	 * Fills action 344, sent by createReq for page type 2140 once the grid is loaded. It carries
	 * the amount plus the outgoing and incoming fund accounts and the money type, chosen in
	 * submitTransfer.
	 */
	private byte[] buildTransferQueryRequest(LinkRequest trclib) throws Exception
    {
        byte[] sendData = null;
        
        if(this.fetchPassword != null && !this.fetchPassword.equals(""))
        {
        	this.bankPassword = this.fetchPassword;
        }
        else
        {
        	this.fetchPassword = this.bankPassword;
        }
        
        try
        {
			trclib.startRequest();
        	trclib.addParam("BankVolume", amount);

			if (AppConfig.bProtocol2013)
			{
				trclib.addParam("OUTFUNDACCOUNT", outFundAccount);
				trclib.addParam("INFUNDACCOUNT", inFundAccount);
				trclib.addParam("MONEYTYPE", moneyType);
			}
			else
			{
				trclib.addParam("HsString", "\r\nOUTFUNDACCOUNT=" + outFundAccount + "\r\nINFUNDACCOUNT=" + inFundAccount + "\r\n" + "MONEYTYPE=" + moneyType + "\r\n");
			}
        }
        catch (Exception error)
        {
            Log.e("error", Log.getStackTraceString(error));
        }
        
        return sendData;
    }
	
	/**
	 * Fills action 196. Unlike the other builders, BankVolume is placed inside the protocol
	 * branch, and CASHCHECK is always "0".
	 */
	private byte[] buildCashCheckRequest(LinkRequest trclib) throws Exception
    {
        byte[] sendData = null;
        
        if(this.fetchPassword != null && !this.fetchPassword.equals(""))
        {
        	this.bankPassword = this.fetchPassword;
        }
        else
        {
        	this.fetchPassword = this.bankPassword;
        }
        
        try
        {
			trclib.startRequest();
			if (AppConfig.bProtocol2013)
			{
				trclib.addParam("OUTFUNDACCOUNT", outFundAccount);
				trclib.addParam("INFUNDACCOUNT", inFundAccount);
				trclib.addParam("BankVolume", amount);
				trclib.addParam("CASHCHECK", "0");
				trclib.addParam("MONEYTYPE", moneyType);
			}
			else
			{
				trclib.addParam("HsString", "\r\nOUTFUNDACCOUNT=" + outFundAccount + "\r\nINFUNDACCOUNT=" + inFundAccount + "\r\nBankVolume=" + amount + "\r\nCASHCHECK=0" + "\r\nMONEYTYPE=" + moneyType + "\r\n");
			}
        	
        }
        catch (Exception error)
        {
            Log.e("error", Log.getStackTraceString(error));
        }
        
        return sendData;
    }
	
	@Override
	public boolean ClearTradeData(int type, int errNo, int action)
	{
		// Clears local state only when the base class reports that it cleared.
		boolean result = super.ClearTradeData(type, errNo, action);
		if (result)
		{
			bankPassword = "";
			fetchPassword = "";
			amount = "";

			try
			{
				// Passes a request with action 0; doDealAfterGetData's action-0 branch writes the
				// just-emptied passwords and amount back into the edits. Any exception from this
				// reset is ignored.
				dealAfterGetData(new LinkRequest(0, 0, null));
			} catch (Exception e) {
				;
			}
		}
		return result;
	}
	
	@Override
	public void SetReqErrorMsg(String strError, int Code, LinkRequest trclib)
	{
		// m_bHaveSending is set by createReq while a request is outstanding.
		if (m_bHaveSending)
		{
			sendData(false, true, 0x64);
		}
		if (!AppUtil.isEmpty(strError))
		{
			// A negative error number also clears the trade data before the dialog is shown; other
			// errors go to showErrorMessage with the code. An empty message shows nothing.
			if (trclib.errorNo < 0)
			{
                ClearTradeData(0x02, trclib.errorNo, trclib.action);
                startDialog(938, "", strError, 3);
			}
			else
			{
				showErrorMessage(strError, Code);
			}

		}
	}
	
	@Override
    public void SetTextChanged(tztEditText editText)
    {
        // The watcher is added before the base handling; onInit calls this only for the two
        // password edits and only for brokers 2700 and 2702.
        editText.addTextChangedListener(new AmountInputWatcher(this, editText));
        super.SetTextChanged(editText);
    }
	
	/**
	 * Chooses the next request from the form state, in this order. A non-empty amount gives 345
	 * (transfer). Otherwise, if autoRequested is set, it gives 194 (query). Otherwise a cached
	 * record.bankGrid that parses is shown at once, and the incoming trclib (null from createReq)
	 * is returned, so nothing is sent. Failing all of these, it gives 340 (account).
	 */
	public LinkRequest prepareRequest(LinkRequest trclib)
	{
		if (amountEdit != null && !AppUtil.isEmpty(amountEdit.getText().toString()))
		{
			trclib = new LinkRequest(345, 1, this);
		}
		else if (autoRequested)
		{
			trclib = new LinkRequest(194, 1, this);
		}
		else if (!AppUtil.isEmpty(record.bankGrid) && loadRecordGrid())
		{
			onInit();
			updateRowVisibility();
			
			// autoRequested is set before the nested createReq(true) so that the nested
			// prepareRequest takes the 194 branch instead of coming back here.
			if (pageInfo.pageType == 2136 && !autoRequested)
			{
				autoRequested = true;
				createReq(true);
			}
		}
		else
		{
			trclib = new LinkRequest(340, 1, this);
		}
        return trclib;
	}	
	
	/**
	 * Parses the cached record.bankGrid the same way parseInitGrid parses a reply, but it keeps
	 * the static column indexes from an earlier parse. Returns false only when parsing gives no
	 * grid.
	 */
	public boolean loadRecordGrid()
	{
		String value = record.bankGrid;
		// The first line is a header, so the data row count is the newline count minus one.
		// Example: three newlines give rowCount 2, and parseGrid is asked for 3 rows, header
		// included.
		pageInfo.rowCount = LinkRequest.countChar(value, '\n') - 1;
		pageInfo.grid = LinkRequest.parseGrid(value, pageInfo.rowCount + 1);

		if (pageInfo.grid != null)
		{
			// A two-row, one-column grid is shown as a dialog of its two cells joined by a comma.
			if (pageInfo.grid.length == 2 && pageInfo.grid[0].length == 1)
			{
				startDialog(938, "", pageInfo.grid[0][0] + "," + pageInfo.grid[1][0], 3);
			}
		}

		if (pageInfo.grid == null) return false;

		// fieldNames is reused to hold one password-flag string per data row, indexed like the
		// trimmed grid; updateRowVisibility reads its characters.
		record.fieldNames = new String[pageInfo.rowCount];
		
		int rowNum = 0;
		for (int i = 1;i < pageInfo.grid.length;i ++)
		{
			// "235" is the default when the reply has no password identify column
		    record.fieldNames[rowNum] = (passwordIdentifyIndex > -1 ? pageInfo.grid[i][passwordIdentifyIndex] : "235");
			rowNum ++;
		}
		
		// Drops the header row. Example: a three-row parsed grid becomes rows 1 and 2 of the old
		// array at positions 0 and 1. The arraycopy copies row references, replacing the freshly
		// allocated rows.
		if (pageInfo.grid.length >= 2)
		{
			String noFixGrid[][] = pageInfo.grid;
			pageInfo.grid = new String[pageInfo.rowCount][pageInfo.grid[0].length];

			System.arraycopy(noFixGrid, 1, pageInfo.grid, 0, pageInfo.rowCount);
		}

		if (pageInfo.grid != null)
		{
			// Uses m_nSelectIndex2 directly as the grid row, while doDealAfterGetData maps it
			// through selectedBankRow.
			fundAccount = pageInfo.grid[m_nSelectIndex2][fundAccountIndex];
			usableAmount = pageInfo.grid[m_nSelectIndex2][usableIndex];
			
			fundAccountView.setText(fundAccount);
			// The usable view is written only when the two cells differ; otherwise it keeps its
			// previous text.
			if (!usableAmount.equals(fundAccount))
			{
				usableAmountView.setText(usableAmount);
			}
		}
		return true;
	}
	
	/**
	 * Starts with both password rows visible, so the visibility set by onInit is replaced here.
	 * Rows are then hidden according to whether the selected row's flag string contains given
	 * digits. Example: the default flag "235" contains "3", "2" and "5", so in the first branch
	 * every page type keeps both rows visible.
	 */
	public void updateRowVisibility()
	{
		bankPasswordRow.setVisibility(View.VISIBLE);
		fundPasswordRow.setVisibility(View.VISIBLE);
		// The first branch applies unless the broker id is 2300, 2301, 2302, 2800 or 2801, or the
		// session or address loader code is "22016". A null session or loader counts as not
		// matching.
		if (AppConfig.config.brokerId != 2300 && AppConfig.config.brokerId != 2302 && AppConfig.config.brokerId != 2301 && (AppConfig.accountSession == null || !AppConfig.accountSession.code.equals("22016")) && (AppConfig.addressLoader == null || !AppConfig.addressLoader.code.equals("22016")) && AppConfig.config.brokerId != 2800 && AppConfig.config.brokerId != 2801)
		{
			switch (pageInfo.pageType)
			{
				case 2135:
					// This branch indexes the flags by the currency position m_nSelectIndex1; the
					// other branch uses the bank position m_nSelectIndex2.
					if (record.fieldNames[m_nSelectIndex1].indexOf("3") < 0)
					{
						bankPasswordRow.setVisibility(View.GONE);
					}
					if (record.fieldNames[m_nSelectIndex1].indexOf("4") >= 0)
					{
						fundPasswordRow.setVisibility(View.VISIBLE);
					}
					break;
				case 2136:
					if (record.fieldNames[m_nSelectIndex1].indexOf("1") >= 0)
					{
						bankPasswordRow.setVisibility(View.VISIBLE);
					}
					if (record.fieldNames[m_nSelectIndex1].indexOf("2") < 0)
					{
						fundPasswordRow.setVisibility(View.GONE);
					}
					break;
				case 2138:
					if (record.fieldNames[m_nSelectIndex1].indexOf("5") < 0)
					{
						bankPasswordRow.setVisibility(View.GONE);
					}
					if (record.fieldNames[m_nSelectIndex1].indexOf("6") >= 0)
					{
						fundPasswordRow.setVisibility(View.VISIBLE);
					}
					break;
			}
		}
		else
		{
			// In this branch 2136 and 4017 always hide the bank password row. 2135, 2138, 4016 and
			// 4021 always hide the fund password row and keep the bank password row only when the
			// flag contains "1".
			switch (pageInfo.pageType)
			{
				case 2135:
				case 2138:
					if (record.fieldNames[m_nSelectIndex2].indexOf("1") < 0)
					{
						bankPasswordRow.setVisibility(View.GONE);
					}
					fundPasswordRow.setVisibility(View.GONE);
					break;
				case 2136:
					bankPasswordRow.setVisibility(View.GONE);
					break;
				case 4016:
				case 4021:
					if (record.fieldNames[m_nSelectIndex2].indexOf("1") < 0)
					{
						bankPasswordRow.setVisibility(View.GONE);
					}
					fundPasswordRow.setVisibility(View.GONE);
					break;
				case 4017:
					bankPasswordRow.setVisibility(View.GONE);
					break;
			}
		}
	}

	/**
	 * Parses the reply to action 340. It reads the Grid text and the column index keys, fills the
	 * per-row password flags, and trims the header row. Returns false only when the reply has no
	 * Grid.
	 */
	public boolean parseInitGrid(LinkRequest trclib) throws Exception
	{
		boolean bResult = false;
		
		String value = trclib.responseData.getString("Grid");

		if (value != null)
		{
			pageInfo.rowCount = LinkRequest.countChar(value, '\n') - 1;
			pageInfo.grid = LinkRequest.parseGrid(value, pageInfo.rowCount + 1);

			if (pageInfo.grid != null)
			{
				if (pageInfo.grid.length == 2 && pageInfo.grid[0].length == 1)
				{
					startDialog(938, "", pageInfo.grid[0][0] + "," + pageInfo.grid[1][0], 3);
				}
			}
			
			// These keys overwrite the shared static indexes. A missing key gives -1, which then
			// fails as an array index wherever that column is read.
			currencyIndex		= trclib.responseData.getInt("currencyindex", -1);
			bankIndex			= trclib.responseData.getInt("bankindex", -1);
			bankNameIndex		= trclib.responseData.getInt("banknameindex", -1);
			fundAccountIndex	= trclib.responseData.getInt("fundaccountindex", -1);
			currencyCodeIndex	= trclib.responseData.getInt("currencycodeindex", -1);
			usableIndex			= trclib.responseData.getInt("usableindex", -1);
			passwordIdentifyIndex = trclib.responseData.getInt("passwordidentifyindex", -1);
			
			record.fieldNames = new String[pageInfo.rowCount];
			
			int rowNum = 0;
			for (int i = 1;i < pageInfo.grid.length;i ++)
			{
			    record.fieldNames[rowNum] = (passwordIdentifyIndex > -1 ? pageInfo.grid[i][passwordIdentifyIndex] : "235");
				rowNum ++;
			}
			
			if (pageInfo.grid.length >= 2)
			{
				String noFixGrid[][] = pageInfo.grid;
				pageInfo.grid = new String[pageInfo.rowCount][pageInfo.grid[0].length];

				System.arraycopy(noFixGrid, 1, pageInfo.grid, 0, pageInfo.rowCount);
			}
			
			bResult = true;
		}
		
		return bResult;
	}
	
    /**
     * Reads the edits into locals that shadow the fields. A missing password edit counts as an
     * empty string.
     */
    public void submitTransfer()
    {
        String amount = amountEdit.getText().toString();
        String bankPassword = bankPasswordEdit == null ? "" : bankPasswordEdit.getText().toString();
        String fetchPassword = fundPasswordEdit == null ? "" : fundPasswordEdit.getText().toString();

        if (currencyCodes != null && bankCodes != null)
        {
            // A selection at or past the end of a list, for example index 0 on an empty list, is
            // reported as missing currency and bank. Page type 2138 may leave the amount empty.
            if (m_nSelectIndex1 >= currencyCodes.size()
            		|| m_nSelectIndex2 >= bankCodes.size())
            {
                startDialog(941, "", "币种和银行不能为空", 2);
            }
            else if (pageInfo.pageType != 2138 && AppUtil.isEmpty(amount))
            {
                startDialog(941, "", "转账金额不能为空", 2);
            }
            else if (record.currencies == null)
            {
                startDialog(941, "", "币种不能为空", 2);
            }
            else if (record.bankCodes == null)
            {
                startDialog(941, "", "银行不能为空", 2);
            }
            else
            {
            	// Only the three amount-bearing page types check the number format; a bad value
            	// clears the amount edit and stops the submit.
            	switch (pageInfo.pageType)
                {
                	case 2135:	//卡转证券
    				case 2136:	//证券转卡
    				case 2140:	//资金调拨
                		if(!AppUtil.isFloatFormat(amount, true))
                        {
                            startDialog(941, record.dialogTitle, "转账金额错误，请重新输入", 3);
                            if (amountEdit != null)
                            {
                                amountEdit.setText("");
                            }
                            return;
                        }    
           	 			break;
                }

                this.bankPassword = bankPassword;
                this.fetchPassword = fetchPassword;
                this.moneyType = currencyCodes.get(m_nSelectIndex1);
                this.outFundAccount = bankCodes.get(m_nSelectIndex2);
    			// The incoming account uses the incoming-bank spinner's position on the same
    			// bankCodes list.
    			this.inFundAccount = bankCodes.get(m_nSelectIndex3);
    			this.amount = amount;
    			autoRequested = true;
                // With a non-empty amount, prepareRequest picks 345 for page types 2135 and 2136.
                // Page types 2138 and 2140 pick their own actions inside createReq.
                createReq(false);
            }
        }
    }

    @Override
	public void createReq(boolean bAutoReq)
	{
		// Marks a request as outstanding; SetReqErrorMsg checks this flag.
		m_bHaveSending = true;

		LinkRequest trclib = null;
		switch (pageInfo.pageType)
		{
			case 2135:
	    		// Builds the views first when no grid exists, so the spinners and edits read later
	    		// are not null.
	    		if(pageInfo.grid == null)
    			{
    				onInit();
    			}
				direction = "0";
				trclib = prepareRequest(null);
				break;
			case 2136:
	    		if(pageInfo.grid == null)
    			{
    				onInit();
    			}
				direction = "1";
				trclib = prepareRequest(null);
				break;
			case 2138:
	    		if(pageInfo.grid == null)
    			{
    				onInit();
    			}
                if (pageInfo.grid != null && pageInfo.grid.length > 0)
                {
					trclib = new LinkRequest(346, 1, this);
                }
				else if (!AppUtil.isEmpty(record.bankGrid) && loadRecordGrid())
				{
					onInit();
					updateRowVisibility();

					return;
				}
				else
				{
	    			onInit();
					trclib = new LinkRequest(340, 1, this);
				}
				break;
			case 2140:
                // Page type 2140 queries with 194 until a grid exists, and then sends transfer
                // query 344.
                if (pageInfo.grid != null && pageInfo.grid.length > 0)
                {
                	trclib = new LinkRequest(344, 1, this);
                }
				else
				{
	    			onInit();
					trclib = new LinkRequest(194, 1, this);
				}
				break;
		}

		if (trclib != null)
		{
			// Automatic requests are marked silent; user-started ones are not. A null request,
			// possible from prepareRequest, sends nothing.
			trclib.silent = bAutoReq;
			trclib.finishRequest();
		}
	}
    
    public void refreshTitle()
    {
    	this.setIniTitle();
        this.setTitle(pageInfo.title, "", "");
    }

	/**
	 * Renders the reply grid as label:value pairs, taking row 0 as labels and the later rows as
	 * values for each column. Example: [[A, B], [1, 2]] gives "处理成功！\r\nA:1，B:2". The header is
	 * kept here, so rowCount is the full newline count. Always returns true.
	 */
	public boolean showResult(LinkRequest trclib) throws Exception
	{
		String result = "";

		String value = trclib.responseData.getString("Grid");

		if (value != null && value.length() > 0)
		{
			pageInfo.rowCount = LinkRequest.countChar(value, '\n');
			pageInfo.grid = LinkRequest.parseGrid(value, pageInfo.rowCount);

			if (pageInfo.grid != null && pageInfo.grid[0] != null)
			{
				result += "处理成功！\r\n";
				for (int i = 0;i < pageInfo.grid[0].length;i ++)
				{
					for (int j = 0; j < pageInfo.grid.length; j++)
					{
						if (j == 0)
						{
							result += pageInfo.grid[j][i] + ":";
						}
						else
						{
							result += pageInfo.grid[j][i];
						}
					}
					if (i < pageInfo.grid[0].length - 1)
						result += "，";
				}
				startDialog(938, "", result, 1);
			}
			else
				startDialog(938, "", value, 1);
		}
		else
			startDialog(938, "", trclib.errorMessage, 3);

		return true;
	}

	@Override
	public void doDealAfterGetData(LinkRequest trclib)
	{
		// Action 0 is the reset from ClearTradeData: it refills the edits from the fields. For
		// page type 2140 it also drops the grid and the lists, so createReq goes back to onInit
		// and a 194 query.
		if (trclib.action == 0)
		{
			fundPasswordEdit.setText(fetchPassword);
			bankPasswordEdit.setText(bankPassword);
			amountEdit.setText(amount);
			
			this.repaint();
			if (pageInfo.pageType == 2140)
			{
				pageInfo.grid = null;

				currencyCodes = null;
				bankCodes = null;
				inBankNames = null;

				createReq(false);
			}
		}
		else
		{
			switch (pageInfo.pageType)
			{
				case 2135:
				case 2136:
				case 2138:	//银行余额
				case 2140:	//资金调拨
					// Each list is rebuilt only when null, in the order currencies, banks,
					// incoming banks, because the bank lists filter on currencyCodes and
					// m_nSelectIndex1.
					if (currencyCodes == null)
					{
						loadCurrencies();
					}
					if (bankCodes == null)
					{
						loadBanks();
					}
					
					if (inBankNames == null)
					{
						loadInBanks();
					}

					if (pageInfo.grid != null)
					{
						int row = selectedBankRow();
						fundAccount = pageInfo.grid[row][fundAccountIndex];
						usableAmount = pageInfo.grid[row][usableIndex];
						
						fundAccountView.setText(fundAccount);
						if (!usableAmount.equals(fundAccount))
						{
							usableAmountView.setText(usableAmount);
						}
					}
					
					updateRowVisibility();

					break;
			}
		}
	}

	/**
	 * Synchronized so that replies are handled one at a time. Any error message clears the trade
	 * data and shows dialog 937 before the normal follow-up steps run.
	 */
	@Override
	public synchronized void getData(LinkRequest trclib) throws Exception
	{
		if (!AppUtil.isEmpty(trclib.errorMessage))
		{
			ClearTradeData(0x2, trclib.errorNo, trclib.action);
            startDialog(937, "", trclib.errorMessage, 1);
		}
		else
		{
			switch (trclib.action)
	        {
	        	case 194:
					try
					{
						// Refreshes the layout and then blocks the calling thread for 500 ms
						// before parsing the 194 reply. An interrupt only cuts the wait short.
						RefreshLayout();
						Thread.sleep(500);
					}
					catch (InterruptedException e)
					{
						;
					}
	                parseQueryGrid(trclib);
					break;
				case 340:
					parseInitGrid(trclib);
					break;
				default:
					showResult(trclib);
	        }
		}

		dealAfterGetData(trclib);
		
        try
        {
            initData(); 
        } 
        catch (Exception error) 
        { 
            System.out.println("initData Error"); 
            error.printStackTrace();
        }
        
        this.repaint();
        
        // Sends the single automatic 2136 request after the first reply is handled.
        if (pageInfo.pageType == 2136 && !autoRequested)
        {
        	autoRequested = true;
			createReq(true);
        }
	}
	
	/**
	 * Parses a 194 reply. rowCount is first set from MaxCount and is replaced by the line count
	 * when a Grid is present. This parser does not rebuild record.fieldNames, so
	 * updateRowVisibility keeps the flags from an earlier parse.
	 */
	public boolean parseQueryGrid(LinkRequest trclib) throws Exception
    {
        int maxCount = trclib.responseData.getInt("MaxCount");

        pageInfo.rowCount = maxCount;
        
		String value = trclib.responseData.getString("Grid");

        if (value != null && value.length() > 0)
        {
			pageInfo.rowCount = LinkRequest.countChar(value, '\n') - 1;
			pageInfo.grid = LinkRequest.parseGrid(value, pageInfo.rowCount + 1);
			
            usableIndex = 0;
            
            // The two key spellings are tried in opposite orders: page type 2140 prefers
            // "UsableIndex", and the others prefer "availableindex".
            if (pageInfo.pageType == 2140)
            {
            	usableIndex = trclib.responseData.getInt("UsableIndex", -1);
            	
            	if (usableIndex < 0)
            	{
            		usableIndex = trclib.responseData.getInt("availableindex", -1);
            	}
            }
            else
            {
            	usableIndex = trclib.responseData.getInt("availableindex", -1);
            	if (usableIndex < 0)
            	{
            		usableIndex = trclib.responseData.getInt("UsableIndex", -1);
            	}
            }
            
            fundAccountIndex = trclib.responseData.getInt("fundaccountindex", -1);
			
			bankNameIndex 	 = trclib.responseData.getInt("banknameindex", -1);
			currencyIndex 	 = trclib.responseData.getInt("currencyindex", -1);
			
			currencyCodeIndex= trclib.responseData.getInt("currencycodeindex", -1);
			// The bank column comes from "bankcodeindex" here and from "bankindex" in
			// parseInitGrid.
			bankIndex		 = trclib.responseData.getInt("bankcodeindex", -1);
			availableIndex 	 = trclib.responseData.getInt("availableindex", -1);

			if (pageInfo.grid != null)
			{
				if (pageInfo.grid.length == 2 && pageInfo.grid[0].length == 1)
				{
					startDialog(938, "", pageInfo.grid[0][0] + "," + pageInfo.grid[1][0], 3);
				}
			}

			if (pageInfo.grid.length >= 2)
			{
				String noFixGrid[][] = pageInfo.grid;
				pageInfo.grid = new String[pageInfo.rowCount][pageInfo.grid[0].length];

				System.arraycopy(noFixGrid, 1, pageInfo.grid, 0, pageInfo.rowCount);
			}
        }
        return true;
    }

	@Override
	public void onInit()
	{
		// Removes every child and creates fresh views, so view references held before this call no
		// longer point at displayed views. Each spinner is filled only when a grid exists, which
		// also resets its selection index to 0.
		removeAllViews();

		if (!AppConfig.config.hideTopTitle)
		{
			titleView = newTopTextView(pageInfo.title);
		}

		currencyRow = newLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheader"), 1);
		currencyRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		currencyRow.setOrientation(LinearLayout.HORIZONTAL);
		currencyRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		currencyLabel = newTextView(getContext());
		currencyLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		currencyLabel.setTextSize(record.textSize);
		currencyLabel.setText("转账币种: ");
		currencyLabel.setPadding(m_nBorderPadding, 0, m_nBorderPadding * 3, 0);
		currencySpinner = newSpinner("币种类别");
		if(pageInfo.grid != null)
		{
			loadCurrencies();
		}
		currencyRow.addView(currencyLabel);
		currencyRow.addView(currencySpinner);

		bankRow = newLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
		bankRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		bankRow.setOrientation(LinearLayout.HORIZONTAL);
		bankRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		bankLabel = newTextView(getContext());
		bankLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		bankLabel.setTextSize(record.textSize);
		bankLabel.setText("转账银行: ");
		bankLabel.setPadding(m_nBorderPadding, 0, m_nBorderPadding * 3, 0);

		bankSpinner = newSpinner("转账银行");
		if(pageInfo.grid != null)
		{
			loadBanks();
		}
		bankRow.addView(bankLabel);
		bankRow.addView(bankSpinner);

		inBankRow = newLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
		inBankRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		inBankRow.setOrientation(LinearLayout.HORIZONTAL);
		inBankRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		inBankLabel = newTextView(getContext());
		inBankLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		inBankLabel.setTextSize(record.textSize);
		inBankLabel.setText("转入银行: ");
		inBankLabel.setPadding(m_nBorderPadding, 0, m_nBorderPadding * 3, 0);

		inBankSpinner = newSpinner("转入银行");
		if(pageInfo.grid != null)
		{
			loadInBanks();
		}
		inBankRow.addView(inBankLabel);
		inBankRow.addView(inBankSpinner);

		fundAccountRow = newLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
		fundAccountRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		fundAccountRow.setOrientation(LinearLayout.HORIZONTAL);
		fundAccountRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		fundAccountLabel = newTextView(getContext());
		fundAccountLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		fundAccountLabel.setTextSize(record.textSize);
		fundAccountLabel.setText("资金账号: ");
		fundAccountLabel.setPadding(m_nBorderPadding, 0, m_nBorderPadding * 3, 0);
		fundAccountView = newTextView(getContext());
		fundAccountView.setTextSize(record.textSize);
		fundAccountView.setText(fundAccount);
		fundAccountRow.addView(fundAccountLabel);
		fundAccountRow.addView(fundAccountView);

		usableRow = newLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
		usableRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		usableRow.setOrientation(LinearLayout.HORIZONTAL);
		usableRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		usableAmountLabel = newTextView(getContext());
		usableAmountLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		usableAmountLabel.setTextSize(record.textSize);
		usableAmountLabel.setText("可取金额: ");
		usableAmountLabel.setPadding(m_nBorderPadding, 0, m_nBorderPadding * 3, 0);
		usableAmountView = newTextView(getContext());
		usableAmountView.setTextSize(record.textSize);
		usableAmountView.setText(usableAmount);
		usableRow.addView(usableAmountLabel);
		usableRow.addView(usableAmountView);

		amountRow = newLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
		amountRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		amountRow.setOrientation(LinearLayout.HORIZONTAL);
		amountRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		amountLabel = newTextView(getContext());
		amountLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		amountLabel.setTextSize(record.textSize);
		amountLabel.setText("转账金额: ");
		amountLabel.setPadding(m_nBorderPadding, 0, m_nBorderPadding * 3, 0);
		amountEdit = newEditText("请输入转账金额", LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Numeric keyboard with a decimal point, matching the float check in submitTransfer.
		amountEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		amountRow.addView(amountLabel);
		amountRow.addView(amountEdit);

		bankPasswordRow = newLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 2);
		bankPasswordRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		bankPasswordRow.setOrientation(LinearLayout.HORIZONTAL);
		bankPasswordRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		bankPasswordLabel = newTextView(getContext());
		bankPasswordLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		bankPasswordLabel.setTextSize(record.textSize);
		bankPasswordLabel.setText("银行密码: ");
		bankPasswordLabel.setPadding(m_nBorderPadding, 0, m_nBorderPadding * 3, 0);
		bankPasswordEdit = newEditText("请输入银行密码", LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		bankPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// Only brokers 2700 and 2702 get the extra text watcher on the password edits.
		if (AppConfig.config.brokerId == 2700 || AppConfig.config.brokerId == 2702)
		{
			SetTextChanged(bankPasswordEdit);
		}
		SetDefalutKeyMode(true, bankPasswordEdit);
		bankPasswordRow.addView(bankPasswordLabel);
		bankPasswordRow.addView(bankPasswordEdit);

		fundPasswordRow = newLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 2);
		fundPasswordRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		fundPasswordRow.setOrientation(LinearLayout.HORIZONTAL);
		fundPasswordRow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		fundPasswordLabel = newTextView(getContext());
		fundPasswordLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		fundPasswordLabel.setTextSize(record.textSize);
		fundPasswordLabel.setText("资金密码: ");
		fundPasswordLabel.setPadding(m_nBorderPadding, 0, m_nBorderPadding * 3, 0);
		fundPasswordEdit = newEditText("请输入资金密码", LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		fundPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		if (AppConfig.config.brokerId == 2700 || AppConfig.config.brokerId == 2702)
		{
			SetTextChanged(fundPasswordEdit);
		}
		SetDefalutKeyMode(true, fundPasswordEdit);
		fundPasswordRow.addView(fundPasswordLabel);
		fundPasswordRow.addView(fundPasswordEdit);
		
		if (!AppConfig.config.hideTopTitle)
		{
			addView(titleView);
		}

		// Page type 2138 adds no amount row, which matches submitTransfer allowing an empty amount
		// for it. Page type 2140 shows no password or fund account rows.
		switch(pageInfo.pageType)
		{
			case 2135:
				addView(currencyRow);
				addView(bankRow);
				addView(fundAccountRow);
				addView(amountRow);
				addView(bankPasswordRow);
				addView(fundPasswordRow);
				// This is only the initial state; updateRowVisibility later sets both password
				// rows visible again and then hides them by flag.
				fundPasswordRow.setVisibility(View.GONE);
				break;
			case 2136:
				addView(currencyRow);
				addView(bankRow);
				addView(fundAccountRow);
				// For broker 1900 the usable-amount row is left out of page type 2136.
				if (AppConfig.config.brokerId != 1900)
				{
    				addView(usableRow);
				}
				addView(amountRow);
				addView(bankPasswordRow);
				bankPasswordRow.setVisibility(View.GONE);
				addView(fundPasswordRow);
				break;
			case 2138:
				addView(currencyRow);
				addView(bankRow);
				addView(fundAccountRow);
				addView(bankPasswordRow);
				addView(fundPasswordRow);
				fundPasswordRow.setVisibility(View.GONE);
				break;
			case 2140:
				addView(currencyRow);
				addView(bankRow);
				addView(inBankRow);
				addView(usableRow);
				addView(amountRow);
				break;
		}

		setToolBar();
	}

	@Override
	public void onbtnClicked(ButtonEvent amb)
	{
		// 0x450 submits the form and 0x451 leaves the page; other buttons go to the base class.
		switch (amb.buttonId)
		{
			case 0x450:  //转账
                submitTransfer();
                break;
			case 0x451:  //返回
                this.BackPage();
                break;
			default:
				super.onbtnClicked(amb);
				break;
		}
	}

	@Override
	public byte[] setData(LinkRequest trclib) throws Exception
	{
		byte[] sendData = null;
		// Each action code maps to one build method that fills trclib. Unknown codes leave trclib
		// untouched and return null.
		switch (trclib.action)
		{
			case 194:
				sendData = buildQueryRequest(trclib);
			break;
			case 196:
				sendData = buildCashCheckRequest(trclib);
			break;
			case 340:
				sendData = buildAccountRequest(trclib);
			break;
			case 344:
				sendData = buildTransferQueryRequest(trclib);
			break;
			case 345:
				sendData = buildTransferRequest(trclib);
			break;
			case 346:
				sendData = buildAccountQueryRequest(trclib);
			break;
		}
		return sendData;
	}

	@Override
	public void setTitle()
	{
		// The title comes from the page info, then from the PARAM_TITLE parameter, then from a
		// default for the page type. Other page types keep an empty title.
		if (pageInfo.title == null || pageInfo.title.equals(""))
			pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);
		
		if (pageInfo.title == null || pageInfo.title.equals(""))
		{
			switch (pageInfo.pageType)
			{
				case 2135:
					pageInfo.title = "卡转证券";
					break;
				case 2136:
					pageInfo.title = "证券转卡";
					break;
				case 2138:
					pageInfo.title = "银行余额";
					break;
				case 2140:
					pageInfo.title = "资金调拨";
					break;
			}
		}

		refreshTitle();
	}
}
