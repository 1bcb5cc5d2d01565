/*
 * Requests the account list for the logged-in session and keeps the parsed reply. sendRequest
 * creates a LinkRequest of type 7116 bound to the page and finishes it. buildRequest fills that
 * request with credentials and paging values from AppConfig.accountSession. parseResponse stores
 * the returned Grid rows, the two account indexes, fundAccount and branchNo in this object's
 * fields.
 */
package com.zalravel.android.simple.tool.data;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.tool.AccountInfo;
import com.zalravel.android.simple.tool.Logger;

public class AccountRequest {

	PageLayout app;
	AccountInfo settings = new AccountInfo();
	String[][] rows;
	/**
	 * These are default indexes; parseResponse overwrites both, but only when the reply carries a
	 * Grid.
	 */
	int wtAccountIndex = 1;
	int stockAccountIndex = 0;
	String fundAccount;
	String branchNo;

	public AccountRequest(PageLayout app, AccountInfo settings) {
		this.app = app;
		this.settings = settings;
	}

	public void sendRequest(boolean silent) {
		LinkRequest req = new LinkRequest(7116, 1, this.app, 1);
		if (req != null) {
			// The caller's silent flag is copied onto the request before finishRequest runs.
			req.silent = silent;
			req.finishRequest();
		}
	}

	public byte[] buildRequest(LinkRequest req) throws Exception {
		try {
			req.startRequest();
			req.addParam("YybCode", AppConfig.accountSession.yybCode);
			req.addParam("account", AppConfig.accountSession.account);
			req.addParam("accounttype", AppConfig.accountSession.accountType);
			req.addParam("npassword", AppConfig.accountSession.password);
			// MaxCount is fixed at 100 and newindex at 1, while filename, CellIndex and StartPos
			// are sent empty.
			req.addParam("MaxCount", "100");
			req.addParam("ComPassword", AppConfig.accountSession.comPassword);
			req.addParam("filename", "");
			req.addParam("CellIndex", "");
			req.addParam("StartPos", "");
			req.addParam("newindex", "1");
			req.addParam("Hardno", AppConfig.getInstance().queryLocalValue());
		} catch (Exception e) {
			// Errors while adding parameters are logged, not rethrown; the parameters stay on req
			// and the method returns null either way.
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	public boolean parseResponse(LinkRequest resp) throws Exception {
		String data = resp.responseData.getString("Grid");
		// A reply without Grid leaves every field at its previous value, and the method still
		// returns true.
		if (data != null) {
			rows = LinkRequest.splitRecords(data,
					LinkRequest.countChar(data, 13));
			wtAccountIndex = resp.responseData.getInt("WTACCOUNTINDEX");
			stockAccountIndex = resp.responseData.getInt("STOCKACCOUNTINDEX");
			fundAccount = resp.responseData.getString("fund_account");
			branchNo = resp.responseData.getString("branch_no");
		}
		return true;
	}
}
