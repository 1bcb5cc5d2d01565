/*
 * Drives the debt and contract figures of a margin order page: it builds account queries, parses
 * the reply grids and fills the fund label and value. setData adds the parameters for each action.
 * getData picks a parser by action, then runs dealAfterGetData, initData and repaint. A 408 tagged
 * CanDiaLog408 fills pageInfo.gridData and a 418 fills lshRows; each feeds a picker whose choice
 * returns through DealDialogAction into m_nSelectIndex4. Column indexes are shared fields set by
 * the parsers, so a grid must be parsed before its rows are indexed.
 */
package com.zalravel.android.simple.layout.collateral;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.math.BigDecimal;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.Logger;

//合约管理
public class ContractLayout extends MarginOrderView {

	public ContractLayout(Activity mActivity, View parent, int win_id,
			Rect2 rect) {
		super(mActivity, parent, win_id, rect);  
	}

	/**
	 * Handles a picker choice, with nIndex as the chosen row. Action 408 on tradeType 5 and every
	 * 418 return without calling super, 941 is ignored, and all else, including 408 on other trade
	 * types, goes to super.
	 */
	@Override
	public void DealDialogAction(int nAction, int nIndex, String sIndex) {
		switch (nAction) {
		case 408: {
			if (tradeType == 5) {
				m_nSelectIndex4 = nIndex; 
				setStockValue(m_nSelectIndex4); 
				if (AppConfig.config.tradeMode == 0 
						&& !(AppConfig.config.brokerId == 2100
								|| AppConfig.config.brokerId == 2101
								|| AppConfig.config.brokerId == 2303)) {
					// Shows the picked row's debit amount only in tradeMode 0 outside brokers
					// 2100, 2101 and 2303; the bounds checks keep a stale or -1 index from
					// throwing.
					if (pageInfo.gridData != null && m_nSelectIndex4 >= 0 && m_nSelectIndex4 < pageInfo.gridData.length
							&& pageInfo.gridData[m_nSelectIndex4] != null && debitAmountIndex < pageInfo.gridData[m_nSelectIndex4].length) {
						fundValueText = pageInfo.gridData[m_nSelectIndex4][this.debitAmountIndex];
						fundValueText = formatValue(fundValueText, 2);
						fundValueView.setText(fundValueText);
					}
				}
				return;
			}
		} break;
		case 418: {
			if (isRepayAccount) {
				// m_nSelectIndex6 of 0 picks by stock code, otherwise by serial number; the
				// follow-up 418 carries the picked value in extra, and its reply shows
				// totalRepayInfo.
				if (m_nSelectIndex6 == 0) {
					m_nSelectIndex4 = nIndex; 
					stockCodeEdit.setText(lshRows[m_nSelectIndex4][this.stockCodeColumnIndex]);
					LinkRequest request = new LinkRequest(418, 1, this, 1);
					request.extra = lshRows[m_nSelectIndex4][this.stockCodeColumnIndex];
					if (request != null) {
						request.silent = false;
						request.send();
					}
				} else {
					m_nSelectIndex4 = nIndex;

					if (lshRows != null && lshRows.length > m_nSelectIndex4 && lshRows[0].length > this.stockCodeColumnIndex) {
						stockCodeEdit.setText(lshRows[m_nSelectIndex4][this.stockCodeColumnIndex]);
					}
     
					liushuihaoSpinner.setText(lshRows[m_nSelectIndex4][lshIndex]);
					liushuihaoSpinner.setTextColor(AppUtil.highlightColor);
					LinkRequest request = new LinkRequest(418, 1, this, 1);
					request.extra = lshRows[m_nSelectIndex4][lshIndex];
					if (request != null) {
						request.silent = false;
						request.send();
					}
				}
			}
			return;
		}
		// 941 is the no-records dialog raised by parseMaxCount.
		case 941: {
			return;
		}
		default: {
		}
		}
		super.DealDialogAction(nAction, nIndex, sIndex);
	}

	/**
	 * For tradeType 5, sets the labels and chooses the query handed to updateFundViews. Labels are
	 * only set on the branch that sends no query, so a chosen query leaves them as they were,
	 * blank after a reset.
	 */
	@Override
	protected void updateLayoutState(boolean enabledRequest, boolean resetLabels) {
		if(resetLabels) {
			fundLabelText =  "";
			fundValueText =  "";
			availableLabelText = "";
			availableAmount = "";
		} 
		boolean isFZMode = false;
		// These brokers count as debt mode, which asks for 406 instead of 408 unless tradeMode is
		// 1.
		if (AppConfig.config.brokerId == 1500
				|| AppConfig.config.brokerId == 1502
				|| AppConfig.config.brokerId == 1501 
				|| AppConfig.config.brokerId == 2100
				|| AppConfig.config.brokerId == 2101) {
			isFZMode = true;
		}
		LinkRequest request = null;
		switch (tradeType) {
		case 5:
			if(isRepayAccount) {
				// With m_nSelectIndex4 still -1 after onPageShow the lookup throws and is only
				// printed, leaving the text unchanged.
				try {
					if (pageInfo.gridData != null) {
						fundValueText = pageInfo.gridData == null ? "0" : pageInfo.gridData[m_nSelectIndex4][this.sqJeIndex];
						AppConfig.activity.runOnUiThread(new ContractTextUpdater(this));
					}
				} catch (Exception e) { 
					e.printStackTrace();
				}
			}

			if (enabledRequest && !isRepayAccount) {
				if(AppConfig.config.tradeMode == 1) {
					request = new LinkRequest(408, 1, this, 1);
				} else if (isFZMode) {
					request = new LinkRequest(406, 1, this, 1);
				}
				// A forced contract query overrides the 406 choice.
				if (record.forceContractQuery()) { 
					request = new LinkRequest(408, 1, this, 1);
				}
			} else {
				// tradeMode 1 wins, then debt mode or repay, then broker 3300; broker 3800
				// overrides every earlier choice.
				if(AppConfig.config.tradeMode == 1) {
					fundLabelText = "合约"; 
				} else if (isFZMode || isRepayAccount) {
					fundLabelText = "负债";
				} else {
					if (AppConfig.config.brokerId == 3300) {
						fundLabelText = "负债";
					} else {
						fundLabelText = "合约";
					}
				}
				if (AppConfig.config.brokerId == 3800) { 
					fundLabelText = "需还";
				}
				availableLabelText = "约买"; 
				if (AppConfig.config.brokerId == 2000
						|| AppConfig.config.brokerId == 3800  
						|| AppConfig.config.brokerId == 3300) { 
					availableLabelText = "可买";
				}
			}
			break;

		default:
			break;
		}

		// request is null when no branch chose one, e.g. tradeMode 0 with a non-debt broker and no
		// forced query.
		updateFundViews(enabledRequest, resetLabels, false, request);
	}

	/**
	 * A non-positive MaxCount raises the 941 dialog; otherwise the grid minus its header row
	 * becomes pageInfo.gridData, so a header plus three records gives three rows. Column indexes
	 * are then read with fallbacks: debitamountindex, else CurrDebitAmountIndex; stockname, else
	 * stocknameindex.
	 */
	@Override
	protected boolean parseMaxCount(LinkRequest request) throws Exception {
		pageInfo.maxCount = request.responseData.getInt("MaxCount"); 
		if(pageInfo.maxCount <= 0) {
			startDialog(941, "", "查无记录!", 3);
		} else {
			String grid = request.responseData.getString("Grid");
			if (grid != null) {
				String[][] gridValues = LinkRequest.splitRecords(grid, pageInfo.maxCount);
				pageInfo.gridData = new String[gridValues.length - 1][gridValues[0].length];
				System.arraycopy(gridValues, 1, pageInfo.gridData, 0, gridValues.length - 1);
				 
				if ((AppConfig.config.brokerId == 3200 
						&& pageInfo.pageType == 4005 && request.action == 408)
						? pageInfo.gridData != null && pageInfo.gridData.length > 0
						: pageInfo.gridData != null && pageInfo.gridData.length >= 1) { 
					debitAmountIndex = request.responseData.getIntOrDefault("debitamountindex", -1);
					if (debitAmountIndex < 0) {
						debitAmountIndex = request.responseData.getIntOrDefault("CurrDebitAmountIndex", -1);
					}
					stockCodeIndex = request.responseData.getIntOrDefault("stockcodeindex", -1);
					stockNameIndex = request.responseData.getIntOrDefault("stockname", -1);
					if (stockNameIndex == -1) {
						stockNameIndex = request.responseData.getIntOrDefault("stocknameindex", -1);
					}
					
					if(tradeType == 5) {
						if(debitAmountIndex >= 0 && debitAmountIndex >= pageInfo.gridData[0].length) {
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Errors are logged, not thrown, and the result is always null.
	 */
	@Override
	protected byte[] putAccountPagingParams(LinkRequest request) throws Exception {
		try {
			request.startRequest();   
			request.putParam("account", AppConfig.addressLoader.account);
			request.putParam("StartPos", "0");
			request.putParam("MaxCount", "1000");
		} catch (Exception e) {
			Logger.log("error", Logger.stackTrace(e));
		}
		return null;
	}

	/**
	 * On page 4005 only: when refreshBlocked is set, sends 400 without a waiting indicator;
	 * otherwise an empty code or one whose length differs from countMaxLength goes to
	 * createReqWithoutLink, and a full code sends 428 when price drives the count, 33 when a
	 * refresh or account is pending, else 5061.
	 */
	@Override
	public void createReq(boolean m_bFirst) {
		setRefreshFlag(false, "createReq");
		m_bHaveSending = true;
		LinkRequest request = null;
		switch (pageInfo.pageType) {
		
		case 4005:

			if (!this.refreshBlocked) {
				if (accountLayout == null) {
					onInit();
				}
				if (AppUtil.isEmpty(stockCode)) {
					ClearCodeInfo();
				}
				if (AppUtil.isEmpty(stockCode) 
						|| stockCode.length() != this.countMaxLength) {
					createReqWithoutLink();
				} else { 
					if (isPriceToChangeCount && priceEdit != null) { 
						request = new LinkRequest(428, 1, this, 1); 
					} else if (needRefresh || hasParamAccount) {
						// Clearing both flags lets the next call with the same code move on to
						// 5061.
						needRefresh = false;
						hasParamAccount = false;
						request = new LinkRequest(33, 0, this); 
					} else {
						request = new LinkRequest(5061, 1, this, 1);
					}
				}
			} else {
				request = new LinkRequest(400, 1, this, 1);
				request.showWaiting = false;
			}
			break;
		}
		
		if (request != null) { 
			request.silent = m_bFirst; 
			request.send();
		}
	}
	 
	
	/**
	 * The stock filter is added for non-418 actions, and for 418 only on repay accounts: extra
	 * goes out as StockCode when m_nSelectIndex6 is 0, else as CONTACTID; without extra,
	 * presetStockCode is sent as StockCode.
	 */
	@Override
	protected byte[] putAccountContactParams(LinkRequest request) throws Exception {
		try {
			request.startRequest();    
			request.putParam("account", AppConfig.addressLoader.account);
			request.putParam("StartPos", "0");
			request.putParam("MaxCount", "1000");

			
			if (request.action != 418 
					|| isRepayAccount) {
				
				if (!AppUtil.isEmpty(request.extra)) { 
					request.putParam(m_nSelectIndex6 == 0 ? "StockCode" : "CONTACTID", request.extra);
				} else if (!AppUtil.isEmpty(presetStockCode)) {
					request.putParam("StockCode", presetStockCode);
				}
			}
			
			if (AppConfig.config.tradeMode == 2) {
				request.putParam("rqtype", "2");
				request.putParam("tokentype", "1");
			}
		} catch (Exception e) {
			Logger.log("error", Logger.stackTrace(e));
		}
		return null;
	}

	/**
	 * For 408 the value shows 0 when no amount was found but a code is entered. For 418 an empty
	 * extra marks the first list, which opens the stock or serial-number picker; a reply for a
	 * picked item shows totalRepayInfo.
	 */
	@Override
	public void doDealAfterGetData(LinkRequest request) {
		switch (request.action) {
				case 408:
					if (fundValueView != null) {
						fundValueView.setText(AppUtil.isEmpty(fundValueText) && !AppUtil.isEmpty(stockCode) 
								? "0"
										: fundValueText);
					}
					
					if (tradeType == 5) { 
						if ("CanDiaLog408".equals(request.extra) && pageInfo.gridData != null) { 
							showStockSelectDialog(pageInfo.gridData, "选择持仓证券", request.action);
						}
					}
					break;
				case 418: { 
					if (isRepayAccount) {
						if (m_nSelectIndex6 == 0) {
							if (AppUtil.isEmpty(request.extra)) { 
								showStockSelectDialog(lshRows, "选择持仓证券", request.action);
							} else {   
								if (fundValueView != null) {
									fundValueText = this.totalRepayInfo;
									fundValueView.setText(formatValue(fundValueText, 2));
								}
							}
						} else { 
							if (AppUtil.isEmpty(request.extra)) { 
								if (lshRows != null) {
									showStockListDialog("选择流水号", request.action);
								}
							} else {   
								if (fundValueView != null) {
									fundValueText = this.totalRepayInfo;
									fundValueView.setText(formatValue(fundValueText, 2));
								}
							}
						}
					}
				} break;
				default:
					super.doDealAfterGetData(request);
					break;
			}
	}
	
	
	/**
	 * Clears selection and grid on each showing, then starts the list that feeds the picker: 418
	 * for repay accounts, otherwise a 408 tagged CanDiaLog408.
	 */
	@Override
	public void onPageShow() {
		int rightAction = -1;
		m_nSelectIndex4 = -1;
		pageInfo.gridData = null;
		setRefreshFlag(false, "OnClickRightImage1");

		switch (pageInfo.pageType) {
			case 4005:
				if (isRepayAccount) {
					rightAction = 418;
				} else {
					LinkRequest request = new LinkRequest(
							408, 1, this, 1);
					request.extra = "CanDiaLog408";
					request.showWaiting = false;
					if (request != null) { 
						request.silent = false; 
						request.send();
					}
					return;
				}
				break;
			default:
				break;
		}
		if (rightAction > 0) {
			sendRequest(rightAction, 1);
		}
	}
	
	
	/**
	 * A 408 tagged CanDiaLog408 is parsed as a whole grid for the picker, while other 408 and all
	 * 406 replies only compute the fund value. Actions sent to super skip the post-processing
	 * below.
	 */
	@Override
	public synchronized void getData(LinkRequest request) throws Exception { 
		switch (request.action) { 
			case 406:
				this.parseAvailableGrid(request);
				break;
			case 408:
				if("CanDiaLog408".equals(request.extra)) {
					this.parseMaxCount(request);
				} else {
					this.parseAvailableGrid(request);
				}
				break;
			case 418: 
				parseBankGrid(request);
				break;
			default:
				super.getData(request);
				return;
		}
		
		this.dealAfterGetData(request);
		try{
			this.initData();
		}catch(Exception e){
			Log.e("error", Log.getStackTraceString(e));
		}
		repaint();
	}
	

	/**
	 * Parses a 418 reply into lshRows without the header row and reads the columns the picker
	 * uses.
	 */
	@Override
	protected boolean parseBankGrid(LinkRequest request) throws Exception {
		int maxCount = request.responseData.getInt("MaxCount"); 
		int recordCount = 0;
		String grid = request.responseData.getString("Grid");
		if(grid != null) { 
			String[][] rows = LinkRequest.splitRecords(grid, maxCount);
			lshRows = null;
			int[] indexValues = new int[rows.length];  
			if (AppConfig.config.tradeMode == 2 
					&& pageInfo.pageType == 4004) {
				int nIndex = request.responseData.getIntOrDefault("DRKRCountIndex", -1);
				if (nIndex >= 0) {
					// rows without a positive count are left out
					for (int i = 1; i < rows.length; i++) {
						if (AppUtil.toFloat(rows[i][nIndex]) <= 0) {
							indexValues[i] = i;
							recordCount++;
						} 
					}
				}
				
			}
			
			// k counts skipped rows so kept rows stay in order: a header and four rows with rows 2
			// and 4 marked give a two-row lshRows holding rows 1 and 3.
			if (recordCount > 0) {
				lshRows = new String[rows.length - recordCount - 1][];
				int k = 0;
				for (int i = 1; i < rows.length; i++) {
					if (indexValues[i] != 0) {
						k++;
						continue;
					}
					lshRows[i - k - 1] = rows[i];
				}
			}  else {
				// If the copy throws, e.g. when there are no rows, the raw rows are used
				// unchanged.
				try{
					lshRows = new String[rows.length - 1][rows[0].length];
					System.arraycopy(rows, 1, lshRows, 0, rows.length - 1);
				} catch (Exception e) {
					lshRows = rows;
				}
			}
			
			// Default arguments run before each call, so getInt for FZLSHIndex runs even when
			// lshindex is present; any exception here silently abandons the remaining assignments.
			try{ 
				hkAvailableIndex = request.responseData.getIntOrDefault("HKKYIndex", request.responseData.getIntOrDefault("kyindex", -1));
				stockCodeColumnIndex = request.responseData.getIntOrDefault("stockcodeindex", -1);
				stockNameColumnIndex = request.responseData.getIntOrDefault("stockname", -1);
				if(stockNameColumnIndex == -1) {
					stockNameColumnIndex = request.responseData.getIntOrDefault("stocknameindex", -1);
				}
				
				if(stockCodeColumnIndex == -1) {
					stockCodeColumnIndex = request.responseData.getIntOrDefault("stockindex", -1); 
				}
				stockCodeIndex = stockCodeColumnIndex;
				stockNameIndex = stockNameColumnIndex;
				lshIndex = request.responseData.getIntOrDefault("lshindex", 
						request.responseData.getInt("FZLSHIndex"));
				if(request.action == 445) { 
					sqJeIndex = request.responseData.getIntOrDefault("SQAmountIndex", 
							request.responseData.getInt("XHJEIndex"));
				} else { 
					sqJeIndex = request.responseData.getIntOrDefault("SQAmountIndex", -1);
				}
				if(pageInfo.pageType == 4006) { 
					totalRepayInfo = request.responseData.getString("TotalSQJE");
				} else {
					totalRepayInfo = request.responseData.getString("TotalBLSL");
				}
			}catch(Exception e){
				 
			}
		}
		return true;
	}
	
	
	
	/**
	 * Computes the fund value for the entered stock; the split allows MaxCount + 1 lines so a
	 * header fits.
	 */
	@Override
	protected boolean parseAvailableGrid(LinkRequest request) throws Exception {
		int maxCount = request.responseData.getInt("MaxCount");
		BigDecimal total = BigDecimal.ZERO;
		boolean summed = false;
		if (maxCount > 0) {
			String grid = request.responseData.getString("Grid");
			if (grid != null) {
				// one line more than MaxCount means the first row is a header
				boolean hasEmptyLine = LinkRequest.countChar(grid, 13) == (maxCount + 1);
				String[][] rows = LinkRequest.splitRecords(grid, maxCount + 1);
				if (rows != null) {
					if (!hasEmptyLine || rows.length > 1) {
						int fzzjeIndex = request.responseData.getIntOrDefault("fzzjeindex", -1);
						int debitAmountIndex = request.responseData.getIntOrDefault("debitamountindex",
								-1); 
						// For tradeType 5, brokers 3300 and 2000 take CurrentFZIndex, else
						// FZJEINDEX, and 2303 takes KYindex.
						boolean isDebtMode = AppConfig.config.brokerId == 2100
								|| AppConfig.config.brokerId == 2101
								|| AppConfig.config.brokerId == 3300
								|| AppConfig.config.brokerId == 2000
								|| AppConfig.config.brokerId == 4400
								|| AppConfig.config.brokerId == 2303;
						if (tradeType == 5 
								&& (AppConfig.config.brokerId == 3300
										|| AppConfig.config.brokerId == 2000)) {
							fzzjeIndex = request.responseData.getIntOrDefault("CurrentFZIndex", -1);
							if (fzzjeIndex < 0) {
								fzzjeIndex = request.responseData.getIntOrDefault("FZJEINDEX", -1);
							}
						} else if (tradeType == 5 && AppConfig.config.brokerId == 2303) {
							fzzjeIndex = request.responseData.getIntOrDefault("KYindex", -1);
						}
						boolean isFzMode = AppConfig.config.brokerId == 1500
								|| AppConfig.config.brokerId == 1502
								|| isDebtMode;

						int stockIndex = request.responseData
								.getIntOrDefault("StockIndex", -1);

						if (stockIndex < 0) {
							stockIndex = request.responseData.getIntOrDefault(
									"StockCodeIndex", -1);
						}

						if (tradeType == 5
								&& debitAmountIndex < 0
								&& (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602)) {
							debitAmountIndex = request.responseData
									.getIntOrDefault("StockNumIndex", -1);
						}

						// When the column this mode needs is missing or wider than the first data
						// row, fundValueText is left untouched.
						if (tradeType == 5
								&& ((isFzMode && (fzzjeIndex < 0 || fzzjeIndex >= rows[(hasEmptyLine ? 1
										: 0)].length)) || (!isFzMode && (debitAmountIndex < 0 || debitAmountIndex >= rows[(hasEmptyLine ? 1
										: 0)].length)))) {
							return true;
						}

						// A reply with no matching row ends as --.
						this.fundValueText = "--";
						for (int i = (hasEmptyLine ? 1 : 0); i < rows.length; i++) {
							String[] sRow = rows[i];
							// Rows for other stocks are skipped, as is any row where the
							// comparison throws, such as a null stockCode.
							if (stockIndex >= 0) {
								try {
									if (!stockCode.equals(sRow[stockIndex])) {
										continue;
									}
								} catch (Exception e) {
									continue;
								}
							}

							if (tradeType == 5) {
								// In debt mode the last matching row wins; otherwise debit amounts
								// are summed, so rows 100.50 and 20 give 120.50, and an unparsable
								// amount is left out.
								if (isFzMode) {
									this.fundValueText = sRow[fzzjeIndex];
								} else {
									this.fundValueText = sRow[debitAmountIndex];
									try {
										total = total.add(new BigDecimal(this.fundValueText));
										summed = true;
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								
								// Brokers 1600 and 1602 return at the first matching row, so no
								// sum applies.
								if (stockIndex >= 0
										&& (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602)
										&& sRow[stockIndex].equals(stockCode)
										&& debitAmountIndex > 0 && debitAmountIndex < sRow.length) {
									fundValueText = sRow[debitAmountIndex];
									this.fundValueText = formatValue(fundValueText, 2);  
									return true;
								}
								if(debitAmountIndex > 0 && debitAmountIndex < sRow.length) {
									if(fzzjeIndex > 0 && fzzjeIndex < sRow.length) {
										this.fundValueText = sRow[fzzjeIndex];
									}
								} else if(debitAmountIndex > 0 && debitAmountIndex < sRow.length) { 
									this.fundValueText = sRow[debitAmountIndex];
								}
							} 
						}
						// When debit amounts were summed, their total replaces whatever the loop set.
						if (summed) {
							this.fundValueText = total.toPlainString();
						}
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Clearing refreshBlocked lets the next createReq take the normal path instead of sending 400.
	 */
	@Override
	public byte[] setData(LinkRequest request) throws Exception { 
		this.refreshBlocked = false;
		byte[] result = null;
		switch (request.action) {
		case 406: 
		case 408:
			result = putAccountPagingParams(request);
			break;
		case 418: 
			result = putAccountContactParams(request); 
			break;  
		default:
			result = super.setData(request);
			break;
		} 
		return result;
	}

}
