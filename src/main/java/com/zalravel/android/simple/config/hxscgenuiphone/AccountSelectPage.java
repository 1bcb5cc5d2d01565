/*
 * Login page that lets the user pick an account type from a spinner and fills the account field
 * from saved account rows. onInit attaches an AccountSpinnerListener to the spinner, and each new
 * selection there writes accountTypeIndex and calls isDateStale. Responses to action 201 parse the
 * account types and responses to 5204 go to handleLoadResponse; both then run dealAfterGetData,
 * initData and repaint. An error reply to 201 still loads the account types. submitLogin copies
 * the entered credentials into a shared AccountInfo chosen by page type, saves the record and
 * sends the request.
 */
package com.zalravel.android.simple.config.hxscgenuiphone;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.layout.GjscStyleHq.TradeLoginLayout;
import com.zalravel.android.simple.tool.AccountInfo;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.tztSpinner;

import java.util.ArrayList;

public class AccountSelectPage extends TradeLoginLayout{
	
	/**
	 * Built with a reference to this page so the listener can write accountTypeIndex and
	 * branchIndex back into it.
	 */
	public AdapterView.OnItemSelectedListener itemSelectedListener = new AccountSpinnerListener(this);
	// Accounts kept while matching a selected account type; set afresh at each match.
	ArrayList<String> accountCache;
	public AccountSelectPage(Activity context, View parent, int pageNo,
			Rect2 rect2) {
		super(context, parent, pageNo, rect2);
		
	}
	
	// fills the account field with the saved account matching the selected account type
	final void isDateStale(){		
				
		boolean bFound=false;
		// Page type 4020 matches rows whose column 2 is "1"; every other page type matches "2".
		int limts = pageInfo.pageType == 4020 ? 1 : 2;
		
		if(accountRows!=null && accountRows.size()>0)
		{
			accountCache = new ArrayList<>();

			
			// The scan runs from the last row backward, so the last stored match wins. Rows with 6
			// or fewer columns are skipped. Example: on a non-4020 page with accountTypeIndex 3, a
			// row whose column 6 is "3" and column 2 is "2" puts its column 0 into the field.
			for(int i=accountRows.size()-1; i>=0; --i)
			{
				if(accountRows.get(i).length>6 && accountRows.get(i)[6].equals(accountTypeIndex+"")
					&& accountRows.get(i)[2].equals(limts+""))
				{
					accountEdit2.setText(accountRows.get(i)[0]);
					bFound = true;
					break;
				}
			}
		}
		
		// If nothing matches, the field is cleared and its hint names the selected type; this
		// expects accountTypeIndex to be inside accountTypeRows.
		if(!bFound && accountTypeRows != null)
		{
			accountEdit2.setText("");
			accountEdit2.setHint("请输入"+accountTypeRows[accountTypeIndex][1]);
		}
	}
	
	@Override
	public void SetReqErrorMsg(String strErrorMsg, int nErrorNo,
			LinkRequest tzpRequest) {
		// Action 201 is handled here: a pending send is ended, then the account types are loaded
		// so the spinner can still be filled. Any other action gets the parent's handling.
		if(tzpRequest.action == 201){
			if(m_bHaveSending)
				sendData(false, true, 100);
			
			// Exceptions from loading are printed and not rethrown.
			try {
				loadAccountTypes();
				dealAfterGetData(tzpRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		else
			super.SetReqErrorMsg(strErrorMsg, nErrorNo, tzpRequest);
	}
	
	@Override
	public void fillAccountTypeSpinner()
	{
		// Names and codes are rebuilt in the order of accountTypeRows, so a spinner position
		// indexes all three alike; submitLogin relies on this when it reads
		// accountTypeCodes.get(accountTypeIndex).
		accountTypeNames = new ArrayList<String>();
		accountTypeCodes = new ArrayList<String>();
		
		if(accountTypeRows!=null)
		{
			for(int i=0; i<accountTypeRows.length; i++)
			{
				accountTypeNames.add(accountTypeRows[i][1]);
				accountTypeCodes.add(accountTypeRows[i][0]);
				if(pageInfo.pageType == 4020 )
				{
					
					String type = accountTypeRows[i][0].toLowerCase();
					
					if (type.startsWith("rzrq")) {
					}
				}
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(AppConfig.activity, AppUtil.getLayoutId(AppConfig.activity, "tzt_simple_spinner_item_login"), accountTypeNames);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			accountTypeSpinner.setAdapter(adapter);
			if(accountTypeRows.length>0)
			{
				// A saved index past the end, such as 5 with three rows, falls back to 0 before
				// the selection is applied.
				if(accountTypeIndex>accountTypeRows.length-1){
					accountTypeIndex = 0;  
				}
				accountTypeSpinner.setSelection(accountTypeIndex);
			}
		}
	}
	
	@Override
	public byte[] buildCellIndexParams(LinkRequest req)
			throws Exception {
		 try{
			 // Page type 4020 reads the branch code from a different preference key; submitLogin
			 // reads the same two keys.
			 String Key = pageInfo.pageType == 4020 ? "tztcellindexrzrq" : "tztcellindex";
			 String index = AppConfig.getPreferences().getValue(Key, 0);
			 req.startRequest();
			 req.putParam("YybCode", index);// 读取营业部代码
			 req.putParam("StartPos", "0");
			 req.putParam("MaxCount", "100");
		
			}catch (Exception e) {
				Logger.log("error", Logger.getStackTrace(e));
			}
		// Parameters go into req itself; the returned array is always null, and errors are only
		// logged.
		return null;
	}

	@Override
	public void getData(LinkRequest req) throws Exception{	
		// Only actions 201 and 5204 reach the shared follow-up steps below; any other action goes
		// to the parent and returns at once.
		switch(req.action)
		{
		case 201:
			parseAccountTypes(req);
			saveMobileCode(req.response.getString("accounttype"));
			break;
		case 5204:
			handleLoadResponse(req);
			break;
		default:
			super.getData(req);
			return;
		}
		dealAfterGetData(req);
		// A failure in initData is logged and the page is still repainted.
		try {
			initData();
		} catch (Exception e) {
			Logger.warn("", "initData Error");
			Logger.log("error", Logger.getStackTrace(e));
		}
		repaint();
	}
	
	@Override
	public void submitLogin(){
		if(validateInput())
		{
			String accountNo = accountEdit2.getText().toString();
			String password = passwordEdit2.getText().toString();
			String verifyCode = verifyCodeEdit2.getText().toString();
			String account = processAccountInput(accountNo);
			// Page types 2050 and 10090 fill AppConfig.accountSession, 4020 fills
			// AppConfig.addressLoader, and any other type stores nothing before the request is
			// sent.
			switch(pageInfo.pageType)
			{
			case 2050:	
			case 10090:
				if (AppConfig.accountSession  == null) {
					AppConfig.accountSession = new AccountInfo();
				}
				
				AppConfig.accountSession.accountNo =  account;           //账号
				
				AppConfig.accountSession.password =  password; 		  //交易密码
				
				// accountTypeIndex must be inside accountTypeCodes, or get throws.
				AppConfig.accountSession.accountTypeCode =  accountTypeCodes.get(accountTypeIndex);   
				// The verify code is kept only when m_nSelectIndex2 is above 0; otherwise an empty
				// string is stored.
				AppConfig.accountSession.verifyCode = m_nSelectIndex2 > 0 ? verifyCode : ""; 	
				AppConfig.accountSession.yybCode=AppConfig.getPreferences().getValue("tztcellindex", 0);
				break;
			case 4020:    //融资融券登录
				if (AppConfig.addressLoader  == null) {
					AppConfig.addressLoader = new AccountInfo();
				}
				
				AppConfig.addressLoader.accountNo =  account;	
				AppConfig.addressLoader.password =  password; 
				AppConfig.addressLoader.verifyCode = m_nSelectIndex2 <= 0 ?"":verifyCode;
				AppConfig.addressLoader.accountTypeCode =  accountTypeCodes.get(accountTypeIndex);   
				AppConfig.addressLoader.yybCode=AppConfig.getPreferences().getValue("tztcellindexrzrq", 0); 
				break;
			
			default:
				break;
			}
			
			// The record is saved and sendState is set to 1 before createReq builds the request;
			// the login button is disabled while that call runs.
			record.saveRecord();	
			sendState = 1;
			this.loginButton.setEnabled(false);
			this.createReq(false);

			this.loginButton.setEnabled(true);
		}
	}

	@Override
	public void onInit() {
		super.onInit();
		// The spinner is found by resource name inside loginLayout, and the page's shared listener
		// is attached to it.
		accountTypeSpinner = (tztSpinner) loginLayout.findViewById(AppUtil.getResourceId(getContext(), "spinner_accounttype"));
		accountTypeSpinner.setOnItemSelectedListener(itemSelectedListener);
	}
	
}
