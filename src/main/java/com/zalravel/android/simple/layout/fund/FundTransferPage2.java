/*
 * An Android page for moving money between a bank card and a securities account in both
 * directions, and for querying the bank balance, chosen by pageInfo.keyCode. The first createReq
 * call builds the form with onInit (currency spinner, bank spinner, amount field, password rows).
 * Some pages also queue a request for the withdrawable amount. submitTransfer validates the input,
 * copies it into the m_s* fields and sets m_bSecondGo, then calls createReq again to send the
 * operation. setData turns each outgoing action code into request parameters, and getData and
 * doDealAfterGetData handle the replies.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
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
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.tztSpinner;

import java.util.ArrayList;
import java.util.List;

public class FundTransferPage2  extends PageLayout {
	private String m_sBankPass;
	
	tztSpinner m_spMoneyType;
	
	private LinearLayout m_pLayoutHead;
	private LinearLayout m_pLayoutTop;
	private LinearLayout m_pLayoutLast;
	private LinearLayout m_pLayoutKeQuMoney;
	private TextView m_pTextViewKeQuMoney;
	private TextView m_pTextViewKeQuMoneyValue;
	private LinearLayout m_pLayoutBankPass;
	private LinearLayout m_pLayoutFundPass;
	
	private tztEditText m_editCode;
	tztEditText m_editBankPass;
	tztEditText m_editFundPass;
	/**
	 * Withdrawable amount taken from the last grid row of a 194 or 406 reply; it starts as "" so
	 * the value view shows nothing before any reply arrives.
	 */
	private String m_sKeQuMoney = "";
	/**
	 * Switches createReq between its two modes: false rebuilds the form, true sends the operation
	 * request built from the values submitTransfer stored.
	 */
	private boolean m_bSecondGo;
	private String m_sCode;
	private String m_sFundPass;
	private String m_sDirection;
	private String m_sSaleId;
	private TextView m_pTextViewTitle;
	private String m_sTid;
	String m_sTextD;
	String m_sTextDD;
    /**
     * m_bSecondGo starts false so the first createReq draws the form instead of sending a
     * transfer.
     */
    public FundTransferPage2(Activity act,View viewMain,int keycode,Rect2 rect) {
		super(act,viewMain,rect,keycode,false);
        pageInfo.keyCode=keycode;
        // For this broker id the body rectangle is recomputed without a toolbar before any view is
        // laid out.
        if(AppConfig.config.brokerId==1602)
        {
        	m_pBodyRect = setHaveNotToolBar(true,m_pBodyRect);        
        }        
        m_bSecondGo = false;
        setTitle();
    }
	/**
	 * Parameters are set on reqInfo itself and the method returns null, which setData passes back
	 * as its result. Exceptions from building the request are logged, not rethrown.
	 */
	private byte[] putTransParams(LinkRequest reqInfo)throws Exception 
    {
		// The two password fields are mirrored so both carry one value: a non-empty fund password
		// wins and overwrites the bank password. Otherwise the bank password is copied into the
		// fund password. Example: fund "" and bank "1234" send "1234" in both fields.
		if( m_sFundPass==null || m_sFundPass.equals(""))
		{
			m_sFundPass = m_sBankPass;
		}
		else
		{
			m_sBankPass = m_sFundPass;
		}
		try 
    	{
			reqInfo.startRequest();
			reqInfo.setParam("account", AppConfig.addressLoader.account);
    		reqInfo.setParam("FetchPassword", m_sFundPass);
    		reqInfo.setParam("BankPassword", m_sBankPass);
    		reqInfo.setParam("BankIndent", m_sTid);
    		reqInfo.setParam("BankDirection", m_sDirection);
			reqInfo.setParam("BankVolume", m_sCode);
			reqInfo.setParam("MONEYTYPE", m_sSaleId);
    	} 
    	catch(Exception e) 
    	{
			Logger.log("error", Logger.getStackTrace(e));
    	}
			return null;
    }
	private byte[] putTransParams2(LinkRequest reqInfo)throws Exception 
    {
		if( m_sFundPass==null || m_sFundPass.equals(""))
		{
			m_sFundPass = m_sBankPass;
		}
		else
		{
			m_sBankPass = m_sFundPass;
		}
		try 
    	{
			reqInfo.startRequest();
			// Each credential comes from addressLoader when isHqPage holds for this key code,
			// otherwise from accountSession; the other three lines follow the same rule.
			reqInfo.setParam("YybCode", AppConfig.isHqPage(pageInfo.keyCode)?AppConfig.addressLoader.yybCode:AppConfig.accountSession.yybCode);
			reqInfo.setParam("account", AppConfig.isHqPage(pageInfo.keyCode)?AppConfig.addressLoader.account:AppConfig.accountSession.account);
			reqInfo.setParam("accounttype", AppConfig.isHqPage(pageInfo.keyCode)?AppConfig.addressLoader.accountType:AppConfig.accountSession.accountType);
			reqInfo.setParam("password", AppConfig.isHqPage(pageInfo.keyCode)?AppConfig.addressLoader.password:AppConfig.accountSession.password);
    		
    		reqInfo.setParam("BankIndent", m_sTid);
    		reqInfo.setParam("BankPassword", m_sBankPass);
    		reqInfo.setParam("FetchPassword", m_sFundPass);
    		reqInfo.setParam("BankDirection", m_sDirection);
    		reqInfo.setParam("MONEYTYPE", m_sSaleId);
    		reqInfo.setParam("BankVolume", m_sCode);
    	} 
    	catch(Exception e) 
    	{
			Logger.log("error", Logger.getStackTrace(e));
    	}
			return null;
    }
	
	/**
	 * Unlike the transfer builders, this one does not mirror the passwords, so it sends
	 * m_sFundPass and m_sBankPass exactly as submitTransfer stored them.
	 */
	private byte[] putXYDBAFundList(LinkRequest reqInfo)throws Exception 
    {
		try 
    	{
			reqInfo.startRequest();
			reqInfo.setParam("account", AppConfig.addressLoader.account);
    		reqInfo.setParam("FetchPassword", m_sFundPass);
    		reqInfo.setParam("BankPassword", m_sBankPass);
    		reqInfo.setParam("BankIndent", m_sTid);
    	} 
    	catch(Exception e) 
    	{
			Logger.log("error", Logger.getStackTrace(e));
    	}
			return null;
    }
	//初始化币种列表
	private void initBankList2()
	{
		// The currency selection index is reset before the adapter is set. If the name array is
		// null, no adapter is installed and the index stays 0.
		m_nSelectIndex1 = 0;
		if((usesAltRecords() ? record.altMoneyTypeNames != null : record.moneyTypeNames != null))
		{
			List<String> listBankName = new ArrayList<String>();	
			if(usesAltRecords())
			{	
				for(int i=0;i<record.altMoneyTypeNames.length;i++)
				{
					listBankName.add(record.altMoneyTypeNames[i]);
				}
			}
			else
			{		
				for(int i=0;i<record.moneyTypeNames.length;i++)
				{
					listBankName.add(record.moneyTypeNames[i]);
				}
			}
			ArrayAdapter<String> adp=new ArrayAdapter<String>(
					AppConfig.activity, AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"),
					listBankName);		
			adp.setDropDownViewResource
			(android.R.layout.simple_spinner_dropdown_item);
			m_spMoneyType.setAdapter(adp);
			m_spMoneyType.setSelection(0);
			// The listener is attached after setSelection(0), so the reset selection is set before
			// this listener is registered.
			m_spMoneyType.setOnItemSelectedListener(new FirstIndexSelectListener(this));							
		}
	}
	private byte[] putXXBEList(LinkRequest reqInfo)throws Exception 
    {
		try 
    	{
			reqInfo.startRequest();
			reqInfo.setParam("account", AppConfig.addressLoader.account);
			// Asks for the first page of at most 100 rows.
			reqInfo.setParam("StartPos", "0");
			reqInfo.setParam("MaxCount", "100");
    	} 
    	catch(Exception e) 
    	{
			Logger.log("error", Logger.getStackTrace(e));
    	}
			return null;
    }
	//初始化银行列表
	private void initBankList()
	{
		// Fills the bank spinner the same way initBankList2 fills the currency spinner, from
		// altBankNames or bankNames and resetting m_nSelectIndex2.
		m_nSelectIndex2 = 0;
		if((usesAltRecords() ? record.altBankNames != null : record.bankNames != null))
		{
			List<String> listBankName = new ArrayList<String>();	
			if(usesAltRecords())
			{	
				for(int i=0;i<record.altBankNames.length;i++)
				{
					listBankName.add(record.altBankNames[i]);
				}
			}
			else
			{		
				for(int i=0;i<record.bankNames.length;i++)
				{
					listBankName.add(record.bankNames[i]);
				}
			}
			ArrayAdapter<String> adp=new ArrayAdapter<String>(
					AppConfig.activity, AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"),
					listBankName);		
			adp.setDropDownViewResource
			(android.R.layout.simple_spinner_dropdown_item);
			m_spMoneyType2.setAdapter(adp);
			m_spMoneyType2.setSelection(0);
			m_spMoneyType2.setOnItemSelectedListener(new SecondIndexSelectListener(this));			
		}			
		
	}
	private byte[] putMRecList(LinkRequest reqInfo)throws Exception 
    {
		try 
    	{
			reqInfo.startRequest();
			reqInfo.setParam("StartPos", "0");
			reqInfo.setParam("MaxCount", "100");
			
			// Under the 2013 protocol the filters go as separate parameters with MONEYTYPE "0".
			// Otherwise the same three keys are packed into one Hsstring of CRLF-separated
			// key=value pairs with empty values.
			if(AppConfig.bProtocol2013)
			{
				reqInfo.setParam("FUNDACCOUNT", "");    								
				reqInfo.setParam("MONEYTYPE", "0");
				reqInfo.setParam("Direction", "");
			}
			else
			{
				reqInfo.setParam("Hsstring", "\r\nFUNDACCOUNT=\r\nMONEYTYPE=\r\nDirection=\r\n");
			}
    	} 
    	catch(Exception e) 
    	{
    		Log.e("error",Log.getStackTraceString(e));
    	}
			return null;
    }
	/**
	 * Only replies to actions 194 and 406 are parsed here. Every other action goes to the default
	 * branch, which clears the trade fields. It then shows the reply's message in a dialog, or
	 * leaves the page when the message is empty.
	 */
	@Override public synchronized void getData(LinkRequest reqInfo)
	throws Exception
	{
		switch(reqInfo.action)
		{
			case 194:
			{
				parseGridData(reqInfo);
				dealAfterGetData(reqInfo);
				repaint();
			}	
			break;
		case 406:
			{
				parseBalanceResponse(reqInfo);				
				dealAfterGetData(reqInfo);
				repaint();		
			}	
			break;
			default:
			{
				ClearTradeData(2,reqInfo.errorNo,reqInfo.action);

				if(reqInfo.errorMessage != null && !reqInfo.errorMessage.equals(""))					
				{
					startDialog(938,"",reqInfo.errorMessage,1);
				}
				else
				{
					BackPage();
				}
			}		
		}
	}
	@Override public boolean ClearTradeData(int stats, int errorNo, int keyCode) 
	{
		// Local fields are cleared only when the base class reports that it cleared its own data.
		boolean bReturn = super.ClearTradeData(stats, errorNo, keyCode);
		if(bReturn)
		{	
			m_sBankPass = "";
			m_sFundPass = "";
			m_sCode = "";
				
				try
				{
					// A placeholder request with 0 as its first argument (the position other calls
					// here use for the action code) makes doDealAfterGetData take its action-0
					// branch. That branch writes the just-cleared strings back into the edit
					// fields. Any exception is ignored.
					LinkRequest pReq = new LinkRequest(0,0,null);
					dealAfterGetData(pReq);						
				}
				catch(Exception e)
				{
					
				}
			
		}
		return bReturn;
	}	
	
	@Override public void SetTextChanged(tztEditText pView) 
	{
		pView.addTextChangedListener(new ParamTextWatcher(this,pView));	
		super.SetTextChanged(pView);
		
	}
	
	/**
	 * Pages 4016, 4017 and 4021 read the alt* arrays of record (altMoneyTypes, altBankIds,
	 * altBankFlags and their names); all other key codes read the plain arrays.
	 */
	public boolean usesAltRecords()
	{
		switch (pageInfo.keyCode)
		{
		case 4016:
		case 4017:
		case 4021:
			return true;
		}

		return false;
	}
	
	/**
	 * True for every broker id outside 1000–1099 that is also not 1100, 1500, 2800 or 2801.
	 * Example: 1602 gives true, 1050 gives false. A true result adds the withdrawable-amount row
	 * and, for page 2131, the extra 194 request.
	 */
	public boolean isRestrictedBroker() {
		return !((AppConfig.config.brokerId >= 1000 && AppConfig.config.brokerId < 1100)
				|| AppConfig.config.brokerId == 2800 || AppConfig.config.brokerId == 2801
				|| AppConfig.config.brokerId == 1100 || AppConfig.config.brokerId == 1500);
	}
	
	public boolean parseGridData(LinkRequest reqInfo) throws Exception {
    	int nMaxCont = reqInfo.responseData.getInt("MaxCount");		    	    	
    	pageInfo.rowCount = nMaxCont;
    			       	
    	String reqInfoString = reqInfo.responseData.getString("Grid");
		
    	 // The grid text has one header line plus data lines, each ending in a newline. Example:
    	 // "h\nr1\nr2\n" has 3 newlines, so rowCount is 2 and splitRecords is asked for 3 records.
    	 int rowCount = LinkRequest.countChar(reqInfoString,'\n') - 1;
    	 pageInfo.rowCount = rowCount;

		 if(reqInfoString != null && reqInfoString.length()>0)
		 {			    	    	 
			   pageInfo.gridData = LinkRequest.splitRecords(reqInfoString,rowCount+1);
			   
			   int nColPos = -1;
			   nColPos = reqInfo.responseData.getInt("availableindex",-1);
			   
			   //去掉首行后保存数据
			   if(pageInfo.gridData.length >= 2)
			   {
				   // The header row is dropped by copying rows 1..rowCount into a fresh array.
				   // With the example above, r1 and r2 become rows 0 and 1.
				   String pGrid[][] = pageInfo.gridData;
				   
				  pageInfo.gridData = new String[pageInfo.rowCount][pageInfo.gridData[0].length];
				  System.arraycopy(pGrid, 1, pageInfo.gridData, 0, pageInfo.rowCount);
			   }
			   // availableindex names the column holding the withdrawable amount. A missing index
			   // (-1) leaves the amount empty.
			   if(nColPos >= 0)
			   {
				   m_sKeQuMoney =  pageInfo.gridData[pageInfo.gridData.length - 1][nColPos];
			   }
			   else
			   {
				   m_sKeQuMoney = "";
			   }
			   					   					   
		 }
		 return true;
	}
	private boolean parseBalanceResponse(LinkRequest reqInfo)throws Exception
    {
		String HsString = reqInfo.responseData.getString("Grid");
		
		if(HsString != null)
		{
			// Here the newline count itself is the record count, with no header line subtracted.
			int rowCount = LinkRequest.countChar(HsString,'\n');
			pageInfo.gridData = LinkRequest.splitRecords(HsString,rowCount);	
			
			int nColPos = -1;
			nColPos = reqInfo.responseData.getInt("ZJKYIndex",-1);

			nColPos = reqInfo.responseData.getInt("KZCDBIndex",-1);
			 if(nColPos > -1)
			   {				             
			   }
			 m_sKeQuMoney = "";
			// Only kyindex decides the withdrawable amount. It is read from the last row and needs
			// at least one row; otherwise the amount stays "".
			nColPos = reqInfo.responseData.getInt("kyindex",-1);
			 if(nColPos > -1 && pageInfo.gridData.length > 0)
			 {				             
		         m_sKeQuMoney = pageInfo.gridData[pageInfo.gridData.length - 1][nColPos];		         
			 }
		}
		
		return true;
    }
	/**
	 * Builds a request with the same credential and bank/currency fields as putTransParams2 but
	 * without direction or amount. It is used for actions 128 from the balance pages.
	 */
	private byte[] putbError(LinkRequest reqInfo)throws Exception 
    {
		try 
    	{
			reqInfo.startRequest();
			reqInfo.setParam("YybCode", AppConfig.isHqPage(pageInfo.keyCode)?AppConfig.addressLoader.yybCode:AppConfig.accountSession.yybCode);
			reqInfo.setParam("account", AppConfig.isHqPage(pageInfo.keyCode)?AppConfig.addressLoader.account:AppConfig.accountSession.account);
			reqInfo.setParam("accounttype", AppConfig.isHqPage(pageInfo.keyCode)?AppConfig.addressLoader.accountType:AppConfig.accountSession.accountType);
			reqInfo.setParam("password", AppConfig.isHqPage(pageInfo.keyCode)?AppConfig.addressLoader.password:AppConfig.accountSession.password);
    		
    		reqInfo.setParam("BankIndent", m_sTid);
    		reqInfo.setParam("BankPassword", m_sBankPass);
    		reqInfo.setParam("FetchPassword", m_sFundPass);    		
			reqInfo.setParam("MONEYTYPE", m_sSaleId);
    	} 
    	catch(Exception e) 
    	{
			Logger.log("error", Logger.getStackTrace(e));
    	}
			return null;
    }
	@Override public void SetReqErrorMsg(String errorMsg,int keyCode,LinkRequest reqInfo) 
	{
		if(m_bHaveSending)
			sendData(false,true,100);
		// An empty message shows nothing. A negative error number first clears the trade fields
		// and uses dialog 938; other errors use dialog 941 with the record's dialog title.
		if(AppUtil.isEmpty(errorMsg))
		{}
		else
		{
			if(reqInfo.errorNo < 0)
			{
				ClearTradeData(2,reqInfo.errorNo,reqInfo.action);						
				startDialog(938,"",errorMsg,3);
			}
			else 
			{
				startDialog(941,record.dialogTitle,errorMsg,3);
			}
		}
	}
	@Override public void onbtnClicked(ButtonEvent sender) 
	{
		switch(sender.buttonId)
		{
		case 1104:
			{
				submitTransfer();
			}
			break;
		case 1105:
			{
				BackPage();
			}
			break;
		default:
			super.onbtnClicked(sender);
		}
	}
	
	public void refreshTitle() {
		setTitle(pageInfo.title,"","");
	}
	
	@Override public void createReq(boolean bClearData)
	{
		// pReq stays null on paths that only rebuild the form, so nothing is sent for them.
		LinkRequest pReq = null;
		m_bHaveSending = true;
			switch(pageInfo.keyCode)
			{
			case 2130:
				m_sDirection = "0";//0是卡转证券，1是证券转卡
				if(m_bSecondGo)
				{
					// Second pass for page 2130: the transfer goes out as action 126 without the
					// waiting indicator.
					pReq = new LinkRequest(126,1,this);
					pReq.showWaiting = false;
				}
				else
				{
					// First pass: onInit rebuilds every view, then createReqWithoutLink runs and
					// the method returns before any request is sent.
					onInit();
					{								
						createReqWithoutLink();
						return;
					}
				}
				break;
			case 2131:    
				m_sDirection = "1";//0是卡转证券，1是证券转卡
				if(m_bSecondGo)
				{
					pReq = new LinkRequest(126,1,this);
					pReq.showWaiting = false;
				}
				else
				{
					onInit();
					{								
						createReqWithoutLink();
						// On page 2131 the first pass may also queue action 194, whose reply fills
						// the withdrawable amount; the break then reaches the send step.
						if(isRestrictedBroker())
							pReq = new LinkRequest(194,1,this);
						break;
					}
				}	
				break;			
			case 2133:
				if(m_bSecondGo)
					pReq = new LinkRequest(128,1,this);
				else
				{
					onInit();
					{								
						createReqWithoutLink();
						return;
					}
				}	
			break;
			case 4016:
				m_sDirection = "0";
				if(m_bSecondGo)
				{
					// On alt pages tradeMode chooses the action: 0 sends 425 (putTransParams),
					// anything else 126 (putTransParams2).
					pReq = new LinkRequest(AppConfig.config.tradeMode != 0 ? 126 : 425,1,this,1);
					pReq.showWaiting = false;
				}
				else
				{
					onInit();
					{								
						createReqWithoutLink();
						return;
					}
				}
				break;
			case 4017:    
				m_sDirection = "1";
				if(m_bSecondGo)
				{
					pReq = new LinkRequest(AppConfig.config.tradeMode != 0 ? 126 : 425,1,this,1);
					pReq.showWaiting = false;
				}
				else
				{
					onInit();
					{								
						createReqWithoutLink();
						// Page 4017 always fetches action 406 after building the form, so its
						// withdrawable amount is loaded on open.
						pReq = new LinkRequest(406,1,this,1);
					}
				}	
				break;
			case 4021:				
				if(m_bSecondGo)
					pReq = new LinkRequest(AppConfig.config.tradeMode == 0 ? 427 : 128,1,this,1);
				else
				{
					onInit();
					{								
						createReqWithoutLink();
						return;
					}
				}	
			break;
			}
			
		if(pReq != null)
		{
			// The caller's bClearData becomes the request's silent flag; submitTransfer passes
			// false.
			pReq.silent = bClearData;
			pReq.finishRequest();
		}
			
	}
	/**
	 * Maps each action code to its parameter builder. Any other action sets nothing and returns
	 * null.
	 */
	@Override public byte[] setData(LinkRequest reqInfo)throws Exception
    {
    	byte[] sendData = null;    	
    	switch(reqInfo.action)
    	{
    	case 126:
    		sendData = putTransParams2(reqInfo);
    		break;
    	case 128:
    		sendData = putbError(reqInfo);
    		break;
    	case 194:
    		sendData = putMRecList(reqInfo);
    		break;
    	case 406:
    		sendData = putXXBEList(reqInfo);
    		break;
    	case 425:
    		sendData = putTransParams(reqInfo);
    		break;
    	case 427:
    		sendData = putXYDBAFundList(reqInfo);
    		break;
    	default:
    		break;
    	}
    	return sendData;
    }
	
	public void submitTransfer()
	{
    	// m_editCode always exists after onInit, even on balance pages where its row is not added,
    	// so reading it here cannot fail for lack of a view.
    	String sTa = m_editCode.getText().toString();
		String sJJMM = m_editBankPass == null?"":m_editBankPass.getText().toString();
		String sZJMM = m_editFundPass == null?"":m_editFundPass.getText().toString();
		// Both selected indexes must be inside the money-type and bank-id arrays of the active
		// record set, or the "currency and bank cannot be empty" dialog is shown.
		int nPos = (usesAltRecords() ? record.altMoneyTypes.length : record.moneyTypes.length);
		if(m_nSelectIndex1 < nPos && m_nSelectIndex2 < (usesAltRecords() ? record.altBankIds.length : record.bankIds.length))
		{
			// Balance pages 2133 and 4021 have no amount, so they skip the empty-amount and
			// number-format checks.
			if(pageInfo.keyCode == 2133 || pageInfo.keyCode == 4021)
			{}
			else
			{
				if(AppUtil.isEmpty(sTa))
				{
					startDialog(941,record.dialogTitle,"转账金额不能为空",3);
					return;
				}
				else 
				{}
			}
			if((usesAltRecords() ? record.altMoneyTypeNames == null : record.moneyTypeNames == null))
			{
				startDialog(941,record.dialogTitle,"币种不能为空",3);
				return;
			}
			if((usesAltRecords() ? record.altBankNames == null : record.bankNames == null))
			{
				startDialog(941,record.dialogTitle,"银行不能为空",3);
				return;
			}
			// The amount must pass isFloatFormat. On failure an error dialog is shown and the
			// amount field is cleared for re-entry.
			if(pageInfo.keyCode == 2133 || pageInfo.keyCode == 4021 || AppUtil.isFloatFormat(sTa,true))
			{
				m_sFundPass = sZJMM;
				m_sBankPass = sJJMM;
				if(usesAltRecords())
				{
					m_sSaleId = record.altMoneyTypes[m_nSelectIndex1];
					m_sTid = record.altBankIds[m_nSelectIndex2];
				}
				else
				{
					m_sSaleId = record.moneyTypes[m_nSelectIndex1];
					m_sTid = record.bankIds[m_nSelectIndex2];
				}
					m_sCode = sTa;
					
					// Setting m_bSecondGo before createReq makes that call send the operation
					// rather than rebuild the form.
					record.resetState();
					m_bSecondGo = true;
					createReq(false);
			}
			else
			{
				startDialog(941,record.dialogTitle,"转账金额错误，请重新输入",3);
			
				if(m_editCode != null)
					m_editCode.setText("");
			}
			
		}
		else 
		{
			startDialog(941,record.dialogTitle,"币种和银行不能为空",3);
		}
	}

	@Override public void doDealAfterGetData(LinkRequest reqInfo) 
	{
		int nAction = reqInfo.action;
		//action为0时恢复输入框内容
		if(nAction == 0)
		{
			m_editFundPass.setText(m_sFundPass);
			m_editBankPass.setText(m_sBankPass);
			m_editCode.setText(m_sCode);
		}
		else
		{
			// Only pages 2131 and 4017 continue past this switch; every other key code returns
			// without touching the view.
			switch(pageInfo.keyCode)
			{
			case 2131:
				{
					// After a 126 reply on page 2131, the flag is reset and createReq rebuilds the
					// form, which with a restricted broker also refetches the withdrawable amount.
					if(nAction == 126)
					{
						m_bSecondGo = false;
						createReq(false);
						return;
					}
				}
				break;
			case 4017:
				break;
			default:
				return;
			}
			// The value view exists only when onInit built the withdrawable-amount row, hence the
			// null check.
			if(m_pTextViewKeQuMoneyValue != null)
			{
				m_pTextViewKeQuMoneyValue.setText(m_sKeQuMoney);
				Logger.log("m_sKeQuMoney", m_sKeQuMoney);
			}
			RefreshLayout();
		}
    }
	
	public void updateRowVisibility() 
	{
		// Both password rows are made visible (0) first, so each call starts fresh before rows are
		// hidden with 8 (GONE) by the selected bank's flag string.
		m_pLayoutBankPass.setVisibility(0);
		m_pLayoutFundPass.setVisibility(0); 

		// For this broker and branch-code group the fund password row is hidden on transfer-in and
		// balance pages. The bank password row stays only when the flag contains "1". On
		// transfer-out pages only the bank row is hidden.
		if(AppConfig.config.brokerId==2300 || AppConfig.config.brokerId==2302 || AppConfig.config.brokerId==2301 
			|| (AppConfig.accountSession != null && AppConfig.accountSession.yybCode.equals("22016"))
			|| (AppConfig.addressLoader != null && AppConfig.addressLoader.yybCode.equals("22016"))
			|| AppConfig.config.brokerId==2800 || AppConfig.config.brokerId==2801)
		{
		switch(pageInfo.keyCode)
		{
		case 2130:
		case 2133:
			{
				if(record.fieldNames[m_nSelectIndex2].indexOf("1")<0)
					m_pLayoutBankPass.setVisibility(8);
				m_pLayoutFundPass.setVisibility(8);
			}	
			break;
		case 2131:
			{
				m_pLayoutBankPass.setVisibility(8);
			}	
			break;
		case 4016:
		case 4021:
			{
				if(record.altBankFlags[m_nSelectIndex2].indexOf("1")<0)
					m_pLayoutBankPass.setVisibility(8);
				m_pLayoutFundPass.setVisibility(8);
			}	
			break;
		case 4017:
			{
				m_pLayoutBankPass.setVisibility(8);
			}	
			break;
		}
		}
		else
		{	
			// Brokers 1000–1099 get a fixed flag string. Example: with "235", page 2130 finds "3"
			// so the bank row stays, but no "4" so the fund row is hidden. Page 2131 finds no "1"
			// and "2", so the bank row is hidden and the fund row is shown. After this replacement
			// only index 0 exists in fieldNames.
			if(AppConfig.config.brokerId>=1000 && AppConfig.config.brokerId<1100)
			{
				record.fieldNames = new String[]{"235"};
			}
			switch(pageInfo.keyCode)
			{
			// In this branch digits 3/4 control the bank/fund rows for transfer-in, 1/2 for
			// transfer-out and 5/6 for balance. The plain pages read fieldNames and the alt pages
			// altBankFlags, indexed by the selected bank.
			case 2130:
				{
					if(record.fieldNames[m_nSelectIndex2].indexOf("3")<0)
					{
						m_pLayoutBankPass.setVisibility(8);
					}
					if(record.fieldNames[m_nSelectIndex2].indexOf("4")<0)
					{
						m_pLayoutFundPass.setVisibility(8);
					}
				}	
				break;
			case 2131:
				{
					if(record.fieldNames[m_nSelectIndex2].indexOf("1")<0)
						m_pLayoutBankPass.setVisibility(8);
					if(record.fieldNames[m_nSelectIndex2].indexOf("2")<0)
						m_pLayoutFundPass.setVisibility(8);
				}	
				break;
			case 2133:
				{
					if(record.fieldNames[m_nSelectIndex2].indexOf("5")<0)
					{
						m_pLayoutBankPass.setVisibility(8);
					}
					if(record.fieldNames[m_nSelectIndex2].indexOf("6")<0)
					{
						m_pLayoutFundPass.setVisibility(8);
					}
				}	
				break;
			case 4016:
				{
					if(record.altBankFlags[m_nSelectIndex2].indexOf("3")<0)
					{
						m_pLayoutBankPass.setVisibility(8);
					}
					if(record.altBankFlags[m_nSelectIndex2].indexOf("4")<0)
					{
						m_pLayoutFundPass.setVisibility(8);
					}
				}	
				break;
			case 4017:
				{
					if(record.altBankFlags[m_nSelectIndex2].indexOf("1")<0)
					{
						m_pLayoutBankPass.setVisibility(8);
					}
					if(record.altBankFlags[m_nSelectIndex2].indexOf("2")<0)
					{
						m_pLayoutFundPass.setVisibility(8);
					}
				}	
				break;
			case 4021:
				{
					if(record.altBankFlags[m_nSelectIndex2].indexOf("5")<0)
					{
						m_pLayoutBankPass.setVisibility(8);
					}
					if(record.altBankFlags[m_nSelectIndex2].indexOf("6")<0)
					{
						m_pLayoutFundPass.setVisibility(8);
					}
				}	
				break;
			}
		}
	}

	@Override public void onInit() {
        // Every view is rebuilt from scratch, so field references from an earlier pass are
        // replaced.
        removeAllViews();
        m_pTextViewTitle = newTopTextView(pageInfo.title);
        m_pLayoutHead = newLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellheader"), 1);
        m_spMoneyType = newSpinner("币种类别");
        
        // The spinner is created before its list is filled, because initBankList2 sets the adapter
        // on m_spMoneyType.
        initBankList2();
        m_pLayoutHead.addView(m_spMoneyType);
        
        m_pLayoutTop = newLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
        
        m_spMoneyType2 = newSpinner("转账银行");
                
        initBankList();
        m_pLayoutTop.addView(m_spMoneyType2);

        if(!AppConfig.config.hideTopTitle)
        	this.addView(m_pTextViewTitle);
        this.addView(m_pLayoutHead);        
        this.addView(m_pLayoutTop);
        
        // The withdrawable-amount row appears only for restricted brokers on the transfer-out
        // pages 2131 and 4017.
        if(isRestrictedBroker()
        		&& (pageInfo.keyCode == 2131 || pageInfo.keyCode == 4017))
        {        
	        m_pLayoutKeQuMoney = newLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
	        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, natural height.
	        LinearLayout.LayoutParams pLayoutParams = new LinearLayout.LayoutParams(-1,-2);
			m_pLayoutKeQuMoney.setLayoutParams(pLayoutParams);
			m_pLayoutKeQuMoney.setOrientation(LinearLayout.HORIZONTAL);
			m_pLayoutKeQuMoney.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			
	        LinearLayout.LayoutParams pLayoutParamsChild = new LinearLayout.LayoutParams(-2,-2);
	        
	        m_pTextViewKeQuMoney = new TextView(getContext());
	        m_pTextViewKeQuMoney.setLayoutParams(pLayoutParamsChild);
	        m_pTextViewKeQuMoney.setTextSize(record.textSize);
	        m_pTextViewKeQuMoney.setText("可取金额:");
	        m_pTextViewKeQuMoney.setPadding(m_nBorderPadding, 0, m_nBorderPadding*3, 0);
	        
	        m_pTextViewKeQuMoneyValue = new TextView(getContext());
	        m_pTextViewKeQuMoneyValue.setTextSize(record.textSize);
	        m_pTextViewKeQuMoneyValue.setText(m_sKeQuMoney);
	        
	        m_pLayoutKeQuMoney.addView(m_pTextViewKeQuMoney);
	        m_pLayoutKeQuMoney.addView(m_pTextViewKeQuMoneyValue);
	        this.addView(m_pLayoutKeQuMoney);
        }
        m_pLayoutLast = newLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 0);
    	m_editCode = newEditText("转账金额", -1, -2);
    	m_editCode.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    	m_pLayoutLast.addView(m_editCode);
        // The amount row is left off the balance pages, but its edit field is still created above.
        if(pageInfo.keyCode != 2133 && pageInfo.keyCode != 4021)
        	this.addView(m_pLayoutLast);        
        
        m_pLayoutBankPass = newLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 2);
        m_editBankPass = newEditText("银行密码", -1, -2);
        m_editBankPass.setInputType(InputType.TYPE_CLASS_NUMBER);
        m_editBankPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Only brokers 2700 and 2702 get the extra ParamTextWatcher on the password fields.
        if(AppConfig.config.brokerId ==2700 || AppConfig.config.brokerId==2702)
			SetTextChanged(m_editBankPass);
        SetDefalutKeyMode(true,m_editBankPass);
    	m_pLayoutBankPass.addView(m_editBankPass);
    	
    	this.addView(m_pLayoutBankPass);    	
    		
		m_pLayoutFundPass = newLinearLayout(AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenter"), 2);
		m_editFundPass = newEditText("资金密码", -1, -2);
		m_editFundPass.setInputType(InputType.TYPE_CLASS_NUMBER);
		m_editFundPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
		if(AppConfig.config.brokerId ==2700 || AppConfig.config.brokerId==2702)
			SetTextChanged(m_editFundPass);
		SetDefalutKeyMode(true,m_editFundPass);
		    	
    	m_pLayoutFundPass.addView(m_editFundPass);
    	
    	this.addView(m_pLayoutFundPass);    	
    	//根据银行标志隐藏不需要的密码栏
    	updateRowVisibility();
    	setToolBar();
    }

	@Override public void setTitle()
	{
		// Key codes other than these six keep whatever title pageInfo already holds.
		switch(pageInfo.keyCode)
		{		
		case 2130:
		case 4016:
			pageInfo.title = "卡转证券";
			break;
		case 2131:
		case 4017:
			pageInfo.title = "证券转卡";
			break;
		case 2133:
		case 4021:
			pageInfo.title = "银行余额";
			break;
		}
		refreshTitle();
	}
	
	/**
	 * Bank spinner, created in onInit and filled by initBankList.
	 */
	tztSpinner m_spMoneyType2;
	
}
