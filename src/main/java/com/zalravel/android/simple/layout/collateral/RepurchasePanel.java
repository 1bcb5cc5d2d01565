/*
 * Builds and parses the trade requests for a repayment page on top of MarginOrderView, and moves
 * their results into the fund and serial-number views. onPageShow sends the first request.
 * createReq picks which LinkRequest actions to issue, and setData fills each action's parameters
 * before sending. getData parses each response into shared fields (lshRows, lshList, the column
 * indices, fundValueText and totalRepayInfo), then runs dealAfterGetData, initData and repaint.
 * doDealAfterGetData and DealDialogAction read that parsed state, with m_nSelectIndex6 choosing
 * between code-based and serial-number-based handling.
 */
package com.zalravel.android.simple.layout.collateral;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.Logger;

public class RepurchasePanel extends MarginOrderView {

	public RepurchasePanel(Activity ainst, View minst, int id, Rect2 rt) {
		super(ainst, minst, id, rt);
	}

	@Override
	public void DealDialogAction(int nClickID, int nOption, String sResult) {
		// For dialog 445 on a repay account, the chosen row index is stored first. Only when
		// m_nSelectIndex6 is non-zero is that row shown: for example, option 2 puts
		// lshRows[2][lshIndex] in the spinner and lshRows[2][sqJeIndex], formatted to 2 decimals,
		// in the fund view. Dialog 941 is swallowed, and every other id goes to the parent.
		switch (nClickID) {
			case 445:
				if(isRepayAccount){
					m_nSelectIndex4 = nOption;
					if(m_nSelectIndex6 == 0)return;
					liushuihaoSpinner.setText(lshRows[m_nSelectIndex4][lshIndex]);
					liushuihaoSpinner.setTextColor(AppUtil.selectedItemColor);
					fundValueText = lshRows[m_nSelectIndex4][sqJeIndex];
					fundValueView.setText(formatValue(fundValueText, 2));
				}
				break;
			case 941:
				break;
			default:
				super.DealDialogAction(nClickID, nOption, sResult);
				break;
		}
	}

	// 发送查询
	@Override
	protected void updateLayoutState(boolean checkLength, boolean isBack) {
		// Going back blanks both labels and values, so updateFundViews redraws empty fields
		// instead of stale ones.
		if (isBack) {
			fundLabelText = "";
			fundValueText = "";
			availableLabelText = "";
			availableAmount = "";
		}
		LinkRequest exData = null;
		switch (tradeType) {
			case 6:
				// When the length check is off, or for broker 3800, only the labels are set and
				// exData stays null, so no request is sent. Otherwise broker 3300 asks with action
				// 408 and all others with 406; getData parses both with parseAvailableGrid.
				if (!checkLength || AppConfig.config.brokerId == 3800) {
					fundLabelText = "\u8d1f\u503a";
					if (AppConfig.config.brokerId == 3800) {
						fundLabelText = "\u9700\u8fd8";
					}
					if (AppConfig.config.brokerId == 2000) {
						availableLabelText = "\u53ef\u4e70";
					} else if (AppConfig.config.brokerId == 3300) {
						availableLabelText = "\u53ef\u5356";
					} else if (AppConfig.config.brokerId == 3800) {
						availableLabelText = "\u53ef\u7528";
					} else {
						availableLabelText = "\u7ea6\u5356";
					}
				} else if (AppConfig.config.brokerId == 3300) {
					exData = new LinkRequest(408, 1, this, 1);
				} else {
					exData = new LinkRequest(406, 1, this, 1);
				}
				break;
			default:
				break;
		}
		updateFundViews(checkLength, isBack, false, exData);
	}

	/**
	 * 保存查询账户的数据 ,初始化传递的参数
	 */
	@Override
	protected byte[] putAccountPagingParams(LinkRequest exData) throws Exception {
		try {
			// startRequest must come before putParam. The query pages from row 0 with up to 1000
			// rows, and the parameters travel on exData while the return value is null.
			exData.startRequest();
			exData.putParam("account", AppConfig.addressLoader.accountNo);
			exData.putParam("StartPos", "0");    //开始下标
			exData.putParam("MaxCount", "1000");    //请求行数
		} catch (Exception e) {
			Logger.write("error", Logger.stackTrace(e));
		}
		return null;
	}

	@Override
	public void createReq(boolean nResetPos) {
		// m_bHaveSending marks a request as in flight before any branch returns.
		setRefreshFlag(false, "createReq");
		m_bHaveSending = true;
		LinkRequest pReq = null;
		switch (pageInfo.pageType) {
			case 4006:
				if (!refreshBlocked) {
					if (accountLayout == null)
						onInit();
					if (AppUtil.isEmpty(stockCode))		//如果没有代码则清空
						ClearCodeInfo();
					// An empty code, or one shorter or longer than countMaxLength, sends no quote
					// request. Only the 445 list query (in tradeMode 2) and the local
					// createReqWithoutLink run, and then the method returns.
					if (AppUtil.isEmpty(stockCode) || stockCode.length() !=countMaxLength) {
						if (AppConfig.config.tradeMode == 2) {
							LinkRequest request = new LinkRequest(445,
									1, this, 1);
							if (request != null) {
								request.silent = nResetPos;
								request.finishRequest();
							}
						}
						createReqWithoutLink();
						return;
					}
					// Action 429 is chosen when a price change drives the quantity. Otherwise 5061
					// is used, unless needRefresh or hasParamAccount is set; in that case both
					// flags are cleared and action 33 is used with the shorter constructor.
					if (isPriceToChangeCount&& priceEdit!=null) {	//价格触发数量变化
						pReq = new LinkRequest(429, 1, this, 1);
					} else {
						if (!needRefresh && !hasParamAccount) {
							pReq = new LinkRequest(5061,
									1, this, 1);
						} else {
							needRefresh = false;
							hasParamAccount = false;
							pReq = new LinkRequest(33,
									0, this);
						}
					}
					if (pReq != null) {
						pReq.silent = nResetPos;
						pReq.finishRequest();
					}
					if (AppConfig.config.tradeMode == 2) {
						// In tradeMode 2, broker 3500 also requests 417, whose response fills
						// lshList through parseLshList.
						if(AppConfig.config.brokerId == 3500){
							LinkRequest liquidation = new LinkRequest(417,
									1, this, 1);
							if (liquidation != null) {
								liquidation.silent = nResetPos;
								liquidation.finishRequest();
							}
						}
					}
					return;
				} else {
					// While refresh is blocked, the request skips the waiting indicator and
					// depends on isContactMode.
					if(isContactMode()){
						pReq = new LinkRequest(477, 1, this, 1);
						pReq.showWaiting = false;
					}else{
						pReq = new LinkRequest(400, 1, this, 1);
						pReq.showWaiting = false;
					}
				}
				break;
		}
		// This point is reached only from the blocked branch or from other page types; for those,
		// pReq stays null and nothing is sent.
		if (pReq != null) {
			pReq.silent = nResetPos;
			pReq.finishRequest();
		}
	}
	/**
	 * 保存查询账户的数据 ,初始化传递的参数
	 */
	@Override
	protected byte[] putAccountContactParams(LinkRequest exData) throws Exception {
		try {
			exData.startRequest();
			exData.putParam("account", AppConfig.addressLoader.accountNo);
			exData.putParam("StartPos", "0");    //开始下标
			exData.putParam("MaxCount", "1000");    //请求行数
			// A non-empty extra filters the query: it is sent as StockCode when m_nSelectIndex6 is
			// 0 and as CONTACTID otherwise. With no extra, presetStockCode is used, which
			// onPageShow blanks for page 4006.
			if (!AppUtil.isEmpty(exData.extra)) {
				String field;
				if(m_nSelectIndex6 == 0){	//请求数据带上证券代码或者合同编号
					field = "StockCode";
				}else{
					field = "CONTACTID";
				}
				exData.putParam(field, exData.extra);
			} else if (!AppUtil.isEmpty(presetStockCode)) {
				exData.putParam("StockCode", presetStockCode);
			}
			if (AppConfig.config.tradeMode == 2) {
				exData.putParam("rqtype", "2");
				exData.putParam("tokentype", "1");
			}
		} catch (Exception e) {
			Logger.write("error", Logger.stackTrace(e));
		}
		return null;
	}

	@Override
	protected byte[] putEntrustTypeParams(LinkRequest exData) throws Exception {
		try {
			exData.startRequest();
			exData.putParam("StartPos", "0");    //开始下标
			exData.putParam("MaxCount", "1000");    //请求行数
			// Unlike the other builders, this query sends no account, only paging and querytype 1.
			exData.putParam("querytype", "1");
		} catch (Exception e) {
			Logger.write("error", Logger.stackTrace(e));
		}
		return null;
	}

	// 请求数据完成后的处理响应处理
	@Override
	public void doDealAfterGetData(LinkRequest pReq) {
		int nAction = pReq.action;
		switch (nAction) {
			case 408:
				// "0" is shown when no value was parsed but a stock code exists. For example, with
				// fundValueText "" and a six-digit code set, the view shows "0".
				if (fundValueView != null)
					fundValueView.setText((!AppUtil.isEmpty(fundValueText)
							|| AppUtil.isEmpty(stockCode)
							? fundValueText : "0"));
				if (tradeType == 5 && "CanDiaLog408".equals(pReq.extra)) {
					if (pageInfo.gridData != null)showStockSelectDialog(pageInfo.gridData, "\u9009\u62e9\u6301\u4ed3\u8bc1\u5238", nAction);
				}
				break;
			case 417:
				if(isRepayAccount){
					// The first serial-number/amount pair fills the spinner and the fund value.
					if(lshList.size()>0){
						liushuihaoSpinner.setTextColor(selectHintColor);
						liushuihaoSpinner.setText(lshList.get(0)[0]);
						fundValueText = lshList.get(0)[1];
						fundValueView.setText(fundValueText);
					}
				}
				break;
			case 445:
				if(isRepayAccount){
					// With m_nSelectIndex6 at 0, page 4006 shows the total taken from the response
					// and other pages open a selection dialog. Otherwise a serial-number list
					// dialog opens, but only if rows were parsed.
					if(m_nSelectIndex6 == 0){
						if(pageInfo.pageType == 4006){
							if(fundValueView != null){
								fundValueText = totalRepayInfo;
								fundValueView.setText(fundValueText);
							}
						}else{
							showStockSelectDialog(lshRows,"\u9009\u62e9\u6301\u4ed3\u8bc1\u5238", nAction);
						}
					}else{
						if(lshRows != null){
							showStockListDialog("\u9009\u62e9\u6d41\u6c34\u53f7",nAction);
						}
					}
				}
				break;
			default:
				super.doDealAfterGetData(pReq);
				break;
		}
	}
	@Override
	protected boolean parseLshList(LinkRequest pReq) throws Exception{

		// Row 0 of the parsed grid is dropped by copying from index 1. If that fails, for example
		// on an empty grid where f[0] throws, the whole grid is kept as is.
		pageInfo.maxCount = pReq.responseData.getInt("MaxCount");
		String s = pReq.responseData.getString("Grid");
		if (s != null) {
			String[][] f = LinkRequest.parseGrid(s, pageInfo.maxCount);
			try {
				pageInfo.gridData = new String[f.length - 1][f[0].length];
				System.arraycopy(f, 1, pageInfo.gridData, 0, f.length - 1);
			} catch (Exception e) {
				pageInfo.gridData = f;
			}
			// Each row adds a (serial number, amount) pair to lshList. A missing column index of
			// -1 throws, and the empty catch ends the loop quietly.
			try {
				lshIndex = pReq.responseData.getIntOrDefault("lshindex", -1);
				sqJeIndex = pReq.responseData.getIntOrDefault("SQJEIndex", -1);
				for (int i = 0; i < pageInfo.gridData.length; i++) {
					lshList.add(new String[]{pageInfo.gridData[i][lshIndex], pageInfo.gridData[i][sqJeIndex]});
				}
			} catch (Exception e) {
			}
		}
		return true;
	}
	@Override
	protected boolean parseBankGrid(LinkRequest pReq) throws Exception {
		int nMaxCount= pReq.responseData.getInt("MaxCount");
		String sGrid = pReq.responseData.getString("Grid");
		if (sGrid != null) {
			String[][] f = LinkRequest.parseGrid(sGrid, nMaxCount);
			lshRows = null;
			int[] lineIdxs = new int[f.length];
			int nRealPageSize = 0;
			int hLenIndex;
			// Only in tradeMode 2 on page 4004 with a count column present are rows whose count is
			// zero or below marked for dropping. Marks start at index 1, so 0 in lineIdxs means
			// keep.
			if(AppConfig.config.tradeMode == 2
					&& pageInfo.pageType == 4004
					&& (hLenIndex = pReq.responseData.getIntOrDefault("DRKRCountIndex", -1)) >= 0){
				nRealPageSize = 0;
				for (int i = 1; i < f.length; i++) {
					if(AppUtil.toInt(f[i][hLenIndex]) <= 0){
						lineIdxs[i] = i;
						nRealPageSize++;
					}

				}
			}
			if(nRealPageSize > 0){
				// The size is total rows minus dropped rows minus the header row. For example, a
				// header plus 4 rows with 1 dropped gives 3 rows, and each kept row i lands at
				// i-dropCount-1.
				lshRows = new String[f.length-nRealPageSize - 1][];
				int dropCount = 0;
				for (int i = 1; i < f.length; i++) {
					if(lineIdxs[i] != 0){
						dropCount++;
						continue;
					}
					lshRows[i-dropCount-1] = f[i];
				}
			}else{
				try {
					lshRows = new String[f.length - 1][f[0].length
							];

					System.arraycopy(f, 1, lshRows, 0, f.length - 1);
				} catch (Exception e) {
					lshRows = f;
				}
			}
			try {
				// Each column index tries a primary key and then a fallback key, and -1 means
				// absent. Any failure is swallowed, leaving earlier indices in place.
				hkAvailableIndex = pReq.responseData.getIntOrDefault("HKKYIndex", pReq.responseData.getIntOrDefault("kyindex", -1));
				stockCodeColumnIndex = pReq.responseData.getIntOrDefault("stockcodeindex", -1);
				stockNameColumnIndex = pReq.responseData.getIntOrDefault("stockname", -1);
				if(stockNameColumnIndex == -1){
					stockNameColumnIndex = pReq.responseData.getIntOrDefault("stocknameindex", -1);
				}
				if (stockCodeColumnIndex == -1) {
					stockCodeColumnIndex = pReq.responseData.getIntOrDefault("stockindex", -1);
				}
				codeIndex = stockCodeColumnIndex;
				nameIndex = stockNameColumnIndex;
				lshIndex = pReq.responseData.getIntOrDefault("lshindex", pReq.responseData.getInt("FZLSHIndex"));
				// The amount column's fallback key depends on the action: 445 falls back to
				// XHJEIndex and others to TotalSQJE.
				if (pReq.action == 445) {
					sqJeIndex = pReq.responseData.getIntOrDefault("SQAmountIndex", pReq.responseData.getInt("XHJEIndex"));
				}else{
					sqJeIndex = pReq.responseData.getIntOrDefault("SQAmountIndex", pReq.responseData.getInt("TotalSQJE"));
				}
				if(pageInfo.pageType == 4006){
					totalRepayInfo = pReq.responseData.getString("TotalSQJE");
				}else{
					totalRepayInfo = pReq.responseData.getString("TotalBLSL");
				}
			} catch (Exception ee) {
			}
		}
		return true;
	}
	@Override
	protected boolean parseAvailableGrid(LinkRequest pReq) throws Exception {
		int iMaxCount = pReq.responseData.getInt("MaxCount");
		if (iMaxCount > 0) {
			String sGrid = pReq.responseData.getString("Grid");
			if (sGrid != null) {
				int iEnd = 0;
				// When the grid has exactly MaxCount+1 rows, the first row is treated as a header.
				// A header-only grid then returns with nothing changed.
				boolean boolLack = LinkRequest.countRows(sGrid, 13) == iMaxCount + 1;
				if (boolLack)
					iEnd = 1;
				String[][] f = LinkRequest.parseGrid(sGrid, iMaxCount + 1);
				if (f == null || (boolLack && f.length <= 1))
					return true;
				int fzjeIdx = pReq.responseData.getIntOrDefault("fzjeindex", pReq.responseData.getIntOrDefault("fzzjeindex", -1));
				// For tradeType 6 at brokers 3300 and 2000, the debt column is looked up again by
				// CurrentFZIndex, then FZJEINDEX, replacing the generic lookup.
				if (tradeType == 6&&(AppConfig.config.brokerId == 3300||AppConfig.config.brokerId == 2000)) {//取值FZJE
					fzjeIdx = pReq.responseData.getIntOrDefault("CurrentFZIndex", -1);
					if (fzjeIdx < 0) {
						fzjeIdx = pReq.responseData.getIntOrDefault("FZJEINDEX", -1);
					}
				}
				int stockCodeIdx = pReq.responseData.getIntOrDefault("StockIndex", -1);
				if (stockCodeIdx < 0) {
					stockCodeIdx = pReq.responseData.getIntOrDefault("StockCodeIndex", -1);
				}
				// A debt column missing from, or beyond, the first data row aborts parsing and
				// keeps the previous fundValueText.
				if ((tradeType == 6) && (fzjeIdx < 0 || fzjeIdx >= f[boolLack ? 1 : 0].length))
					return true;
				// "--" stays if no row matches. Because each matching row overwrites the value,
				// the last match wins: with 3 rows of which 2 match, the second match's value is
				// shown.
				fundValueText = "--";
				for (int i = boolLack ? 1 : 0; i < f.length; i++) {
					String[] row = f[i];
					if (stockCodeIdx >= 0) {
						try {
							// 判断是不是当前的证券的数据
							if (!stockCode.equals(row[stockCodeIdx]))
								continue;
						} catch (Exception ee) {
							continue;
						}
					}
					if (tradeType == 6 && fzjeIdx >= 0
							&&  fzjeIdx < row.length)
						fundValueText = row[fzjeIdx];
					fundValueText = formatValue(fundValueText, 2);
				}
			}
		}
		return true;
	}
	@Override
	public synchronized void getData(LinkRequest pReq) throws Exception {
		// Actions 406 and 408 share one parser. The default case returns after super.getData, so
		// dealAfterGetData, initData and repaint run here only for the actions handled in this
		// class.
		switch (pReq.action) {

			case 406:
			case 408:
				parseAvailableGrid(pReq);
				break;
			case 445:
				parseBankGrid(pReq);
				break;

			case 417:
				parseLshList(pReq);
				break;
			default:
				super.getData(pReq);
				return;
		}
		dealAfterGetData(pReq);
		try {
			initData();
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		}
		repaint();
	}
	@Override
	public byte[] setData(LinkRequest pReq) throws Exception {
		byte[] buf;
		// Building any request clears refreshBlocked, so the next createReq takes the normal
		// branch.
		refreshBlocked = false;
		switch (pReq.action) {
			case 406:
			case 408:
				buf = putAccountPagingParams(pReq);
				break;
			case 417:
				buf = putAccountContactParams(pReq);
				break;
			case 445:
				buf = putEntrustTypeParams(pReq);
				break;
			default:
				buf = super.setData(pReq);
				break;
		}
		return buf;
	}

	@Override
	public void onPageShow() {
		// Clearing the grid first stops the old rows from showing. Only page 4006 sends a request
		// (action 403), after blanking presetStockCode so a later 417 query carries no old code.
		pageInfo.gridData = null;
		setRefreshFlag(false, "OnClickRightImage1");
		int now = 0;
		switch (pageInfo.pageType) {
			case 4006:
				presetStockCode = "";
				now = 403;
				break;
		}
		if (now > 0)sendRequest(now, 1);
	}

}
