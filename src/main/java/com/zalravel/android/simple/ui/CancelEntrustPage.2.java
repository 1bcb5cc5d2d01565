package com.zalravel.android.simple.ui;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.ListTableView;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.tool.Logger;

// Request builders, reply index lookups and confirmation dialogs for entrust cancellation.
public class CancelEntrustPage extends ListTableView {

	public String stockCode4 = "";
	public String fundName = "";

	public int accountIndex = -1;
	public int accountTypeIndex = -1;
	public int contactIndex = -1;
	public int currentSet = -1;
	public int spareIndex = -1;
	public int reserveIndex = -1;
	public int backupIndex = -1;
	public int auxIndex = -1;
	public int optionalIndex = -1;
	public int dateIndex = -1;
	public int amountIndex = -1;
	public String extraText = "";
	public int marketIndex = -1;
	public int fundCodeIndex2 = -1;
	public int fundNameIndex = -1;
	public int extraIndex = -1;
	public int priceIndex = -1;
	public int interPriceIndex = -1;
	public int sendSnIndex = -1;
	public int serialNoIndex = -1;
	public int entrustTypeIndex = -1;
	public int exchangeTypeIndex = -1;
	public int limitIndex = -1;
	public int commissionIndex = -1;
	public int bargainIndex = -1;
	public int indexP1 = -1;
	public int indexP6 = -1;
	public int channelIndex = -1;
	public int exchangeIndex = -1;

	// 撤单请求 Hsstring 构建
	private byte[] buildCancelRequest(LinkRequest linkrequest) throws Exception {
		try {
			linkrequest.startRequest();
			if (AppConfig.bProtocol2013) {
				linkrequest.setParam("ContactID", PageState.gridData[PageState.selectedRow + 1][contactIndex]);
				linkrequest.setParam("ENTRUSTDATE", PageState.gridData[PageState.selectedRow + 1][dateIndex]);
				linkrequest.setParam("FUNDCODE", PageState.gridData[PageState.selectedRow + 1][sortColumnA]);
				// The market and account columns are optional. They are sent only when their index
				// lies inside the selected row, so a reply without those columns still gives a
				// request.
				if (marketIndex >= 0 && marketIndex < PageState.gridData[PageState.selectedRow + 1].length) {
					linkrequest.setParam("WTACCOUNTTYPE", PageState.gridData[PageState.selectedRow + 1][marketIndex]);
				}
				if (accountIndex >= 0 && accountIndex < PageState.gridData[PageState.selectedRow + 1].length) {
					linkrequest.setParam("WTACCOUNT", PageState.gridData[PageState.selectedRow + 1][accountIndex]);
				}
			} else {
				linkrequest.setParam("Hsstring",
						"\r\n" + "ContactID=" + PageState.gridData[PageState.selectedRow + 1][contactIndex] + "\r\n" + "FundAccount="
								+ "\r\n" + "ENTRUSTDATE=" + PageState.gridData[PageState.selectedRow + 1][dateIndex] + "\r\n"
								+ "FUNDCODE=" + PageState.gridData[PageState.selectedRow + 1][sortColumnA] + "\r\n" + "JJDJGSDM="
								+ PageState.gridData[PageState.selectedRow + 1][sortColumnB] + "\r\n");
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	private byte[] buildBankRequest(LinkRequest linkrequest) throws Exception {
		try {
			linkrequest.startRequest();
			// Action 4018 takes branch, account, type and password from addressLoader. Every other
			// action takes them from accountSession, and all four fields must follow the same rule
			// so they come from one login.
			linkrequest.setParam("YybCode", PageState.actionId == 4018 ? AppConfig.addressLoader.branchCode : AppConfig.accountSession.branchCode);
			linkrequest.setParam("account", PageState.actionId == 4018 ? AppConfig.addressLoader.account : AppConfig.accountSession.account);
			linkrequest.setParam("accounttype", PageState.actionId == 4018 ? AppConfig.addressLoader.accountType : AppConfig.accountSession.accountType);
			linkrequest.setParam("password", PageState.actionId == 4018 ? AppConfig.addressLoader.password : AppConfig.accountSession.password);
			linkrequest.setParam("StartPos", PageState.startPos + "");
			linkrequest.setParam("MaxCount", pageRowCount + "");
			// An empty or null bank id list falls back to "0" instead of failing on index 0.
			// Action 4018 reads the credit bank id list with the same fallback.
			String bankId = ActionDispatcher.bankIds != null && ActionDispatcher.bankIds.length > 0 ? ActionDispatcher.bankIds[0] : "0";
			linkrequest.setParam("BankIndent", PageState.actionId == 4018
					? (ActionDispatcher.creditBankIds != null && ActionDispatcher.creditBankIds.length > 0 ? ActionDispatcher.creditBankIds[0] : "0")
					: bankId);
			linkrequest.setParam("BankPassword", "");
			linkrequest.setParam("FetchPassword", "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	private boolean showReplyMessage(LinkRequest f) throws Exception {
		// A null or empty message shows no dialog. The method returns true in every case.
		if (f.message != null && !f.message.equals("")) {
			startDialog(937, "", f.message, 1);
		}
		return true;
	}

	/**
	 * Only the listed action ids clear loading and re-issue the page request with reloadPending
	 * set. Any other action does nothing here.
	 */
	private void checkAndRequest() {
		pageLoading = false;
		switch(PageState.actionId)
		{
			case 2105:
			case 2108:
			case 2624:
			case 2625:
			case 2519:
			case 13665:
			case 2522:
			case 2654:
			case 4694:
			case 2606:
			case 2607:
			case 2656:
			case 20051:
			case 20052:
			case 4095:
			case 4010:
			case 4156:
			case 4028:
			case 4050:
			case 4654:
			case 4655:
			case 4124:
			case 17650:
			case 17652:
			case 3001:
			case 3002:
			case 3521:
			case 3522:
			case 3523:
			case 3503:
			case 3509:
			case 3510:
			case 3511:
			case 3512:
			case 4007:
			case 4270:
			case 4085:
			case 4616:	
			case 4358:
			case 4375:
			case 3502:
			case 4254:
				reloadPending = true;
				createReq(false);
				break;
		}
	}

	private boolean loadColumnIndexes2(LinkRequest f) throws Exception {
		contactIndex = f.answers.getInt("ContactIndex", -1);
		dateIndex = f.answers.getInt("DateIndex", -1);
		commissionIndex = f.answers.getInt("PriorIndex", -1);
		parseReplyGrid(f);
		// The sort headers are built only when the grid exists and all three indexes came back.
		// Each entry holds the header text from row 0, the column as a string, and a sort key from
		// 1 to 3.
		if (PageState.gridData != null && contactIndex > -1 && dateIndex > -1 && commissionIndex > -1) {
			sortableHeaders = (new String[][] {
					new String[] { PageState.gridData[0][commissionIndex], commissionIndex + "", "1" },
					new String[] { PageState.gridData[0][contactIndex], contactIndex + "", "2" },
					new String[] { PageState.gridData[0][dateIndex], dateIndex + "", "3" } });
		}
		return true;
	}

	private void confirmCancel() {
		// The index is taken from the indexInfo string only if no reply has set it yet. A value of
		// -1 there keeps it unset.
		if (revokeColumn < 0) {
			revokeColumn = ActionDispatcher.getIntValue(PageState.indexInfo, "drawindex", revokeColumn);
		}
		if (!hasGridData() || PageState.selectedRow == -1) {
			startDialog(941, "", "没有可撤委托!", 3);
			return;
		}
		// A row whose revoke column reads "不可撤", "否" or "0" is refused before any request is
		// built. loadCancelIndexes may already have mapped "0" to "不可撤".
		if (revokeColumn >= 0
				&& (PageState.gridData != null
						&& PageState.gridData[PageState.selectedRow + 1][revokeColumn].equals("不可撤")
						|| PageState.gridData[PageState.selectedRow + 1][revokeColumn].equals("否") || (PageState.gridData[PageState.selectedRow + 1][revokeColumn]
						.equals("0")))) {
			startDialog(941, "", "该委托不可撤!", 1);
			return;
		}
		if (accountIndex < 0) {
			accountIndex = ActionDispatcher.getIntValue(PageState.indexInfo, "accountindex", accountIndex);
		}
		if (contactIndex < 0) {
			contactIndex = ActionDispatcher.getIntValue(PageState.indexInfo, "contactindex", contactIndex);
		}
		// Every column used to build the cancel request must exist in the selected row. For
		// example, indexes 2, 5, 1 and 7 need a row of at least 8 cells (7 + 1 > length means
		// refuse).
		if (accountIndex < 0 || sortColumnA < 0 || marketIndex < 0 || contactIndex < 0
				|| Math.max(accountIndex, Math.max(sortColumnA, Math.max(marketIndex, contactIndex)))
						+ 1 > PageState.gridData[PageState.selectedRow + 1].length) {
			startDialog(941, "", "撤单参数错误!", 1);
			return;
		}
		
		String s = "";
		try {
			s += "是否同意发出该笔撤单?" + "\r\n" ;
		} catch (Exception e) {
			startDialog(941, "", "撤单参数错误!", 1);
			return;
		}
		// Action 2105 is the dialog id, so the reply to this confirmation is routed as a cancel
		// request.
		startDialog(2105, "撤单确认信息", s, 0);

	}

	private boolean loadGridData(LinkRequest f) throws Exception {
		fundCodeIndex2 = f.answers.getInt("JJDMIndex", -1);
		if (fundCodeIndex2 == -1)
			fundCodeIndex2 = f.answers.getInt("FundCodeIndex", -1);
		// MaxCount is passed to parseGrid as-is. An empty Grid string leaves the previous gridData
		// in place.
		int maxCount = f.answers.getInt("MaxCount");
		String s = f.answers.getString("Grid");

		if (!AppUtil.isEmpty(s)) {
			PageState.gridData = LinkRequest.parseGrid(s, maxCount);
		}
		return true;
	}

	private void confirmAccountCancel() {
		if (!hasGridData()) {
			startDialog(941, "", "没有可销户委托!", 1);
			return;
		}
		String s = "销户确认信息" + "\r\n";
		try {
			// Each line is added only when its column index is known. An out-of-range index is
			// caught below and shown as a parameter error instead of crashing.
			if (fixedColumnIndex >= 0)
				s += PageState.gridData[0][fixedColumnIndex] + "：" + PageState.gridData[PageState.selectedRow + 1][fixedColumnIndex] + "\r\n";
			if (sortColumnA >= 0)
				s += PageState.gridData[0][sortColumnA] + "：" + PageState.gridData[PageState.selectedRow + 1][sortColumnA] + "\r\n";
			if (sendSnIndex >= 0)
				s += PageState.gridData[0][sendSnIndex] + "：" + PageState.gridData[PageState.selectedRow + 1][sendSnIndex] + "\r\n";
			if (serialNoIndex >= 0)
				s += PageState.gridData[0][serialNoIndex] + "：" + PageState.gridData[PageState.selectedRow + 1][serialNoIndex] + "\r\n";
			if (dateIndex >= 0)
				s += PageState.gridData[0][dateIndex] + "：" + PageState.gridData[PageState.selectedRow + 1][dateIndex]
						+ "\r\n";
			s += "是否同意发出请求?" + "\r\n";
		} catch (Exception e) {
			startDialog(941, "", "销户参数错误!", 1);
			return;
		}
		startDialog(2606, "销户确认信息", s, 0);
	}

	private boolean loadFundIndexes(LinkRequest f) throws Exception {
		fundCodeIndex2 = f.answers.getInt("JJDMIndex", -1);
		fundNameIndex = f.answers.getInt("JJMCIndex", -1);
		dateIndex = f.answers.getInt("EndDateIndex", -1);
		interPriceIndex = f.answers.getInt("YieldIndex", -1);
		priceIndex = f.answers.getInt("PriceIndex", -1);
		int maxCount = f.answers.getInt("MaxCount");
		// A MaxCount of 0 or less, or a missing Grid, keeps the old gridData. The column count is
		// taken from the grid text itself rather than from MaxCount.
		if (maxCount > 0) {
			String indexs = f.answers.getString("Grid");
			if (indexs != null) {
				int colCount = LinkRequest.getColumnCount(indexs, 13);
				PageState.gridData = LinkRequest.parseGrid(indexs, colCount);
			} else {
				return true;
			}
		}
		return true;

	}

	private byte[] buildStockRequest(LinkRequest linkrequest, int action) throws Exception {
		try {
			linkrequest.startRequest();
			linkrequest.setParam("StockCode", "");
			// Action 3508 sends no identity_type or WTAccount fields. All other actions send them
			// empty.
			if (action != 3508) {
				linkrequest.setParam("identity_type", "");
				linkrequest.setParam("WTAccount", "");
			}
			linkrequest.setParam("StartPos", PageState.startPos + "");
			linkrequest.setParam("MaxCount", pageRowCount + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		;
		return null;
	}

	private byte[] buildContactRequest2(LinkRequest linkrequest) throws Exception {
		try {
			linkrequest.startRequest();
			linkrequest.setParam("account", AppConfig.addressLoader.account);
			linkrequest.setParam("ContactID", PageState.gridData[PageState.selectedRow + 1][contactIndex] + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		;
		return null;
	}

	private byte[] buildBalanceRequest(LinkRequest linkrequest) throws Exception {
		String direct = "";
		try {
			linkrequest.startRequest();
			linkrequest.setParam("account", AppConfig.addressLoader.account);
			// Direction comes from a stored parameter instead of a constant.
			direct = AppUtil.getParam("PARAM_ZRT_ZANQIHEYUESETTING", false);
			linkrequest.setParam("Direction", direct);
			linkrequest.setParam("StartPos", PageState.startPos + "");
			linkrequest.setParam("MaxCount", pageRowCount + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		;
		return null;
	}

	private byte[] buildStockCodeRequest(LinkRequest linkrequest) throws Exception {
		String stockCode = "";
		try {
			linkrequest.startRequest();
			linkrequest.setParam("account", AppConfig.addressLoader.account);
			stockCode = AppUtil.getParam("PARAM_ZRT_STOCKCODESETTING", false);
			linkrequest.setParam("StockCode", stockCode);
			linkrequest.setParam("StartPos", PageState.startPos + "");
			linkrequest.setParam("MaxCount", pageRowCount + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	private byte[] buildPagedRequest(LinkRequest linkrequest) throws Exception {
		try {
			linkrequest.startRequest();
			// Action 7113 omits the account field. Every other action sends it.
			if (linkrequest.action != 7113) {
				linkrequest.setParam("account", AppConfig.addressLoader.account);
			}
			linkrequest.setParam("StartPos", PageState.startPos + "");
			linkrequest.setParam("MaxCount", pageRowCount + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		;
		return null;
	}

	private byte[] buildBuyDirectionRequest(LinkRequest linkrequest) throws Exception {
		try {
			linkrequest.startRequest();
			linkrequest.setParam("account", AppConfig.addressLoader.account);
			linkrequest.setParam("StartPos", PageState.startPos + "");
			linkrequest.setParam("MaxCount", pageRowCount + "");
			linkrequest.setParam("direction", "1");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	private byte[] buildPagedAccountRequest2(LinkRequest linkrequest) throws Exception {
		try {
			linkrequest.startRequest();
			linkrequest.setParam("account", AppConfig.addressLoader.account);
			linkrequest.setParam("StartPos", PageState.startPos + "");
			linkrequest.setParam("MaxCount", pageRowCount + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		;
		return null;
	}

	private boolean loadCancelIndexes(LinkRequest f) throws Exception {
		accountIndex = f.answers.getInt("AccountIndex", -1);
		contactIndex = f.answers.getInt("ContactIndex", -1);
		revokeColumn = f.answers.getInt("DrawIndex", -1);
		accountTypeIndex  = f.answers.getInt("wtaccounttypeIndex", -1);
		// This CRLF "key=value" text is what confirmCancel later reads back with getIntValue. The
		// key names must stay lowercase as written. contactindex appears twice with the same
		// value.
		PageState.indexInfo = "\r\n" + "stockindex=" + sortColumnA 
				+ "\r\n" + "accountindex=" + accountIndex 
				+ "\r\n" + "contactindex=" + contactIndex
				+ "\r\n" + "drawindex=" + revokeColumn 
				+ "\r\n" + "contactindex=" + contactIndex
				+ "\r\n" + "jysindex=" + limitIndex
				+ "\r\n" + "wtaccounttypeIndex=" + accountTypeIndex
				+ "\r\n";

		// extraIndexInfo keeps the reply's raw indexes, each -1 when absent, for use by other
		// pages.
		PageState.extraIndexInfo = "\r\n" + "stocknameindex=" + f.answers.getInt("stocknameindex", -1) 
				+ "\r\n" + "priceindex=" + f.answers.getInt("priceindex", -1) 
				+ "\r\n" + "buydirectionindex=" + f.answers.getInt("buydirectionindex", -1)
				+ "\r\n" + "amountindex=" + f.answers.getInt("amountindex", -1) 
				+ "\r\n" + "jysindex=" + f.answers.getInt("jysindex", -1)
				+ "\r\n" + "wtaccounttypeIndex=" + f.answers.getInt("wtaccounttypeIndex", -1);
		boolean bRet = parseReplyGrid(f);
		// The loop also visits row 0, the header. A header reading "0" or "1" would be rewritten
		// too. Column 0 is never treated as the revoke column because the check is > 0, not >= 0.
		if (PageState.gridData != null && PageState.gridData[0] != null && revokeColumn > 0 && revokeColumn < PageState.gridData[0].length) {
			for (int i = 0; i < PageState.gridData.length; i++) {
				if (PageState.gridData[i][revokeColumn].equals("0")) {
					PageState.gridData[i][revokeColumn] = "不可撤";
				}else if(PageState.gridData[i][revokeColumn].equals("1")) {
					PageState.gridData[i][revokeColumn] = "可撤";
				}
			}
			
		}
		
		return bRet;
	}

	private boolean loadEntrustIndexes(LinkRequest f) throws Exception {
		revokeColumn = f.answers.getInt("DrawIndex", -1);
		contactIndex = f.answers.getInt("ContactIndex", -1);
		accountIndex = f.answers.getInt("AccountIndex", -1);
		// The price and market indexes are read but not stored.
		f.answers.getInt("PriceIndex", -1);
		amountIndex = f.answers.getInt("AmountIndex", -1);
		f.answers.getInt("MarketIndex", -1);
		entrustTypeIndex = f.answers.getInt("WTACCOUNTTYPEINDEX", -1);
		return parseReplyGrid(f);
	}

	private boolean loadDebitIndexes(LinkRequest f) throws Exception {
		// Each index falls back to a second key when the first is missing. Any exception while
		// reading keeps the values set so far, and the grid is still parsed.
		try {
			sortColumnA = f.answers.getInt("stockcodeindex", -1);
			if (sortColumnA < 0) {
				sortColumnA = f.answers.getInt("stockindex", -1);
			}
			amountIndex = f.answers.getInt("kyindex", -1);
			if (amountIndex < 0) {
				amountIndex = f.answers.getInt("debitamountindex", -1);

			}
			serialNoIndex = f.answers.getInt("SerialNoIndex", -1);// 合同编号
			fixedColumnIndex = f.answers.getInt("stocknameindex", -1);// 证券名称
			selectedIndex = f.answers.getInt("backdateindex", -1);// 到期日期
			lastRowIndex = f.answers.getInt("debitbalanceindex", -1);// 负债余额
			firstFixedCol = f.answers.getInt("debitinterestindex", -1);// 应计息金额
			headerRowIndex = f.answers.getInt("debittypeindex", -1);// 负债类别
			lastColIndex = f.answers.getInt("needreturnbalanceindex", -1);// 需还余额
			exchangeTypeIndex = f.answers.getInt("exchangetypeindex", -1); // 交易类别
			dateIndex = f.answers.getInt("initdateindex", -1);
		} catch (Exception e) {
		}
		return parseReplyGrid(f);
	}


	private byte[] buildAccountPageRequest(LinkRequest linkrequest) throws Exception {
		try {
			linkrequest.startRequest();
			linkrequest.setParam("account", AppConfig.addressLoader.account);
			linkrequest.setParam("StartPos", PageState.startPos + "");
			linkrequest.setParam("MaxCount", pageRowCount + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	private boolean loadAssureIndexes(LinkRequest f) throws Exception {
		// These columns are filled only while unset, so earlier values win. extraColumnC is the
		// exception: it is always overwritten, first from AssureEnbuyBalance and then from
		// zjhkindex.
		if (codeColumn == -1)
			codeColumn = f.answers.getInt("dbblindex", -1);
		if (nameColumn == -1)
			nameColumn = f.answers.getInt("dbzcindex", -1);
		if (priceColumn == -1)
			priceColumn = f.answers.getInt("gsindex", -1);
		if (volumeColumn == -1)
			volumeColumn = f.answers.getInt("fzzjeindex", -1);
		if (extraColumnA == -1)
			extraColumnA = f.answers.getInt("fzjeindex", -1);
		if (extraColumnB == -1)
			extraColumnB = f.answers.getInt("fzlxindex", -1);
		extraColumnC = f.answers.getInt("AssureEnbuyBalance", -1);
		if (extraColumnC == -1)
			extraColumnC = f.answers.getInt("zjhkindex", -1);
		if (extraColumnD == -1)
			extraColumnD = f.answers.getInt("rzrqindex", -1);
		return parseReplyGrid(f);
	}

	private byte[] buildBatchEntrustRequest(LinkRequest linkrequest) throws Exception {
		try {
			linkrequest.startRequest();
			// For client codes 1600 and 1602, the account comes from the selected row, and
			// CommBatchEntrustInfo is sent as ",account,contact;\r\n". Other clients use the login
			// account.
			if (AppConfig.config.clientCode == 1600 || AppConfig.config.clientCode == 1602) {
				linkrequest.setParam("account", PageState.gridData[PageState.selectedRow + 1][accountIndex]);
			} else {
				linkrequest.setParam("account", AppConfig.addressLoader.account);
			}
			linkrequest.setParam("contactid", PageState.gridData[PageState.selectedRow + 1][contactIndex]);
			if (AppConfig.config.clientCode == 1600 || AppConfig.config.clientCode == 1602) {
				String strcontact = PageState.gridData[PageState.selectedRow + 1][contactIndex];
				linkrequest.setParam("CommBatchEntrustInfo", "," + PageState.gridData[PageState.selectedRow + 1][accountIndex] 
						+ "," + strcontact + ";\r\n");
			}
			// The entrust account and type are sent only when both columns are known.
			if (accountTypeIndex >= 0 && accountIndex >= 0) {
				linkrequest.setParam("Wtaccount", PageState.gridData[PageState.selectedRow + 1][accountIndex]);
				linkrequest.setParam("Wtaccounttype", PageState.gridData[PageState.selectedRow + 1][accountTypeIndex]);
			}

		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		;
		return null;
	}

	private byte[] buildHistoryRequest(LinkRequest linkrequest) throws Exception {
		try {
			linkrequest.startRequest();
			// This always asks for the first 100 rows, whatever the current page is. Action 456
			// also sends empty stock and entrust-account filters.
			linkrequest.setParam("StartPos", "0");
			linkrequest.setParam("MaxCount", "100");
			linkrequest.setParam("Account", AppConfig.accountSession.account);
			if(linkrequest.action == 456){
				linkrequest.setParam("StockCode", "");
				linkrequest.setParam("WTACCOUNT", "");
				linkrequest.setParam("WTACCOUNTTYPE", "");				
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	
	private void loadIndexIds(LinkRequest f) throws Exception {
		bargainIndex = f.answers.getInt("index_id", -1);
		indexP6 = f.answers.getInt("index_p6", -1);
		indexP1 = f.answers.getInt("index_p1", -1);
		channelIndex = f.answers.getInt("index_p2", -1);
		exchangeIndex = f.answers.getInt("index_p3", -1);
		parseReplyGrid(f);
	}

	// Takes the selected row's values: the first column given, and the second one or else the
	// part of column 0 after its '.'.
	private void pickSelectedValues(int valueColumn, int altColumn) {
		// Both column checks use < length - 1, so the last column is never picked. When column 0
		// has no '.', indexOf gives -1, the offset becomes 0, and the whole cell is used. For
		// example, "SH.600000" gives "600000".
		if (valueColumn < PageState.gridData[0].length - 1 && valueColumn >= 0) {
			String s = PageState.gridData[PageState.selectedRow + 1][valueColumn];
			int offset = PageState.gridData[PageState.selectedRow + 1][0].indexOf(".") + 1;
			String s1 = PageState.gridData[PageState.selectedRow + 1][0].substring(offset,
					PageState.gridData[PageState.selectedRow + 1][0].length());
			if (altColumn >= 0 && altColumn < PageState.gridData[0].length - 1) {
				s1 = PageState.gridData[PageState.selectedRow + 1][altColumn];
			}
			if (!AppUtil.isEmpty(s) && AppUtil.isEmpty(s1)) {
			}
			// An empty value leaves stockCode4 as it was. fundName is cleared only when the second
			// value is empty too.
			if (!AppUtil.isEmpty(s)) {
				stockCode4 = s.trim();
				if (AppUtil.isEmpty(s1)) {
					fundName = "";
				}
			}
			if (!AppUtil.isEmpty(s1)) {
				fundName = s1.trim();
			}
		}
	}

	private byte[] buildOrderRequest(LinkRequest linkrequest, int action) throws Exception {
		try {
			linkrequest.startRequest();
			linkrequest.setParam("StartPos", PageState.startPos + "");
			linkrequest.setParam("MaxCount", pageRowCount + "");

			switch (action) {
			// Action 3516 adds empty entrust-account filters. Action 3503 sends Direction 0 for
			// clients 1600 and 1602. Action 3509 sends Direction 1 for client 1600 only.
			case 3516:
				linkrequest.setParam("WTACCOUNT", "");
				linkrequest.setParam("WTACCOUNTTYPE", "");
				break;
			case 3503:
			{
				if (AppConfig.config.clientCode == 1600 || AppConfig.config.clientCode == 1602)
					linkrequest.setParam("Direction", "0");
			}
				break;
			case 3509:
			{
				if (AppConfig.config.clientCode == 1600)
					linkrequest.setParam("Direction", "1");
			}
				break;
			}
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		
		return null;
	}

	
	public byte[] buildEntrustQueryRequest(LinkRequest linkrequest) throws Exception {
		try {
			linkrequest.startRequest();
			linkrequest.setParam("WTAccountType", "");
			linkrequest.setParam("WTAccount", "");
			linkrequest.setParam("StockCode", "");
			linkrequest.setParam("Direction", "0");
			linkrequest.setParam("StartPos", PageState.startPos + "");
			linkrequest.setParam("MaxCount", pageRowCount + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	public byte[] buildEntrustHistoryRequest(LinkRequest linkrequest) throws Exception {
		try {
			linkrequest.startRequest();
			linkrequest.setParam("WTAccountType", "");
			linkrequest.setParam("WTAccount", "");
			linkrequest.setParam("StockCode", "");
			linkrequest.setParam("Direction", "0");
			linkrequest.setParam("StartPos", PageState.startPos + "");
			linkrequest.setParam("MaxCount", pageRowCount + "");
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	@Override
	public void BackPage() {
		// For actions that use a date range, the begin and end dates are cleared on leaving the
		// page, so the next visit does not reuse them.
		if(AppConfig.needsDateCheck(PageState.actionId)) {
			AppUtil.setParam("PARAM_DATE_BEGIN", "");
			AppUtil.setParam("PARAM_DATE_END", "");
		}
		super.BackPage();
	}
}
