package com.zalravel.android.simple.layout.fund;

import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppGlobals;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.TradeCallback;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.LogUtil;

import java.util.ArrayList;

public class BaseTradeView extends PageLayout implements TradeCallback {
	public boolean isCanceling;
	public int accountTypeIndex;
	public int stockCodeIndex;
	public int stockNameIndex;
	protected int emptyTextColor;
	protected int accountTextColor;

	/**
	 * 定义基本属性变量
	 */
	protected String price, priceText, stockName;
	protected String accountCode, accountNumber, accountNo, stockCode, lastStockCode, marketNo, accountCode2, bankVolume;
	protected String volume, totalVolume;
	protected int maxRows, decimalPlaces;
	protected int codeIndex, codeColumn, accountColumn, amountColumnIndex;
	protected String extraText2, defaultPrice, entrustTypeCode, contractLabel, extraText, quoteData;
	protected TextView remarkView;

	protected tztEditText priceInput, quantityInput, codeInput;
	protected TextView nameText, entrustModeView, fundValue, buyableView, stockNameView, infoLabel2, infoLabel24;
	protected TextView buyFirstPrice, buyFirstVolume, buy2Price, buy2Volume, buy3Price, buy3Volume;
	protected TextView buy4Price, buy4Volume, detailLabel15, detailValue19, detailLabel13, row6Col4View, row6Col5View, buy5LabelView;
	protected TextView detailValue1, detailValue2, detailValue3, detailValue4, detailValue7, detailValue8, detailValue11, detailValue12;
	protected TextView detailValue14, detailValue15, availableValue;
	protected ImageView iconView;
	protected String[][] accountRows, accountTable;
	public String[][] priceTypesHz, entrustModes, buyTable;
	protected String[][] serialTable, levelTexts;
	protected int[][] colorTable;
	protected LinearLayout bottomRowFive;
	public boolean fillPriceOnEntrust;
	public boolean isRequestPending;
	protected int dialogMode;
	protected int riskIndex;
	protected int lshIndex;
	protected boolean autoSelectEnabled;
	ArrayList<String[]> columnPairs;
	protected String holdingAmount;
	protected boolean hasCheckedRow;

	public void onStockCodeChanged(String code) {
		//默认不执行任何操作
	}

	/**
	 * 给委托方式控件赋值并显示
	 */
	public void updateEntrustModes(String s) {
		// Shanghai codes use priceTypesHz and Shenzhen codes use buyTable. Any other prefix falls
		// back to a single limit-order entry with type code "0".
		if (s.startsWith("SH")) {
			this.entrustModes = this.priceTypesHz;
		} else if (s.startsWith("SZ")) {
			this.entrustModes = this.buyTable;
		} else {
			//默认显示
			this.entrustModes = new String[][]{{"限价委托", "0"}};
		}
		if (this.entrustModeView != null && this.entrustModes != null && this.entrustModes.length > 0) {
			// A stale selection index past the end of the new list leaves the view untouched
			// instead of failing.
			if (this.m_nSelectIndex7 < this.entrustModes.length) {
				this.entrustModeView.setText(this.entrustModes[this.m_nSelectIndex7][0]);
				this.entrustModeView.setTextColor(this.accountTextColor);
				this.entrustTypeCode = this.entrustModes[this.m_nSelectIndex7][1];
				// Type "0" is a limit order, so the price field stays editable. Every other type
				// is a market order, so the field is locked and shows a label instead of a number.
				if (this.entrustTypeCode.equals("0")) {
					if (this.fillPriceOnEntrust) {
						this.priceInput.setText(this.price);
					}
					this.priceInput.setClickable(true);
					this.priceInput.setEnabled(true);
					this.priceInput.setFocusable(true);
				} else {
					this.priceInput.setText("市价委托");
					this.priceInput.setClickable(false);
					this.priceInput.setEnabled(false);
					this.priceInput.setFocusable(false);
				}
			}
		}
	}

	@Override
	public void doDealAfterGetData(LinkRequest response) {
		int act = response.action;
		switch (act) {
			case 417: {
				// When autoSelectEnabled is set, the first serial/amount pair is shown and the
				// common refresh below is skipped. Otherwise execution falls through to it.
				if (this.autoSelectEnabled) {
					if (this.columnPairs.size() > 0) {
						this.remarkView.setTextColor(this.accountTextColor);
						this.remarkView.setText(this.columnPairs.get(0)[0]);
						this.priceText = this.columnPairs.get(0)[1];
						this.fundValue.setText(this.priceText);
					}
					return;
				}
				break;
			}
			case 403:
				if (this.pageInfo.gridData != null && this.pageInfo.gridData[0].length > 2) {
					showAccountDialog(this.pageInfo.gridData, "选择持仓证券", act);
				} else if (AppUtil.isEmpty(this.accountCode)) {
					startDialog(941, "提示", "查无可用证券代码", 1);
				}
				// accountCode is cleared after every 403 reply, so the stock code filter in
				// buildStockQueryRequest applies to one query only.
				this.accountCode = "";
				return;
			case 7114:
			case 415:
			case 416:
				if (this.pageInfo.gridData != null) {
					showAccountDialog(this.pageInfo.gridData, "选择标的证券", act);
				}
				return;
			case 418:
				if (this.autoSelectEnabled) {
					// m_nSelectIndex6 picks the list type. 0 is the holding list, keyed by
					// StockCode, and other values are the entrust list, keyed by CONTACTID in
					// buildStockQueryRequest.
					if (this.m_nSelectIndex6 == 0) {
						// An empty extra means the user asked for the full list, so a chooser
						// opens. Otherwise the reply was for one known item, and only its amount
						// is shown.
						if (AppUtil.isEmpty(response.extra)) {
							showAccountDialog(this.serialTable, "选择持仓证券", act);
						} else if (this.fundValue != null) {
							this.priceText = this.defaultPrice;
							this.fundValue.setText(formatAmount(this.priceText, 2));
						}
					} else {
						//委托列表
						if (AppUtil.isEmpty(response.extra)) {
							if (this.serialTable != null) {
								openSerialDialog("选择流水号", act);
							}
						} else if (this.fundValue != null) {
							this.priceText = this.defaultPrice;
							this.fundValue.setText(formatAmount(this.priceText, 2));
						}
					}
					return;
				}
				break;
			case 445:
				if (this.autoSelectEnabled) {
					if (this.m_nSelectIndex6 == 0) {
						if (this.pageInfo.pageType == 4006) {
							if (this.fundValue != null) {
								this.priceText = this.defaultPrice;
								this.fundValue.setText(this.priceText);
							}
							return;
						}
						//持仓列表
						showAccountDialog(this.serialTable, "选择持仓证券", act);
					} else {
						//委托列表
						if (this.serialTable != null) {
							openSerialDialog("选择流水号", act);
						}
					}
					return;
				}
				break;
			case 400:
			case 477:
				ClearTradeData(2, -1, act);
				return;
			case 408:
				if (this.fundValue != null) {
					// An empty amount shows as "0" once a stock code is set, so a looked-up stock
					// never appears blank.
					this.fundValue.setText(AppUtil.isEmpty(this.priceText) && !AppUtil.isEmpty(this.stockCode) ? "0" : this.priceText);
				}
				if (this.dialogMode == 5 && "CanDiaLog408".equals(response.extra)) {
					if (this.pageInfo.gridData != null) {
						showAccountDialog(this.pageInfo.gridData, "选择持仓证券", act);
					}
					return;
				}
				break;
			case 7108:
				if (this.riskIndex > -1 && this.pageInfo.gridData != null && this.pageInfo.gridData[0].length > this.riskIndex) {
					try {
						int risk = Integer.parseInt(this.pageInfo.gridData[0][this.riskIndex]);
						// Levels below 3 are refused with a dialog. A non-numeric value is
						// ignored, and the business is allowed to continue.
						if (risk < 3) {
							startDialog(947, "提示信息", "您的风险等级承受能力不是高风险等级，不能进行此项业务。", 3);
							resetDialog();
						}
					} catch (Exception e) {
					}
				}
				return;
		}

		if (this.quoteData != null) {
			// isCanceling is set in getData before the follow-up account-type request. When it is
			// set, this reply only refreshes the available amount and then clears the flag.
			if(this.isCanceling) {
				this.isCanceling = false;
				if (this.availableValue != null) {
					if (AppUtil.isEmpty(this.accountCode2)) {
						this.accountCode2 = "0";
					}
					this.accountNumber = this.accountCode2;
					this.availableValue.setText(formatAmount(this.accountCode2, 2));
				}
				return;
			}
			if (!this.isRequestPending) {
				selectAccount(this.m_nSelectIndex1);
				if (!this.stockCode.equals(this.codeInput.getText().toString())) {
					updateCountText("doDealAfterGetData");
					if (this.nameText != null) {
						this.nameText.setText(this.stockCode);
					}
				}
				if (this.stockName != null && this.stockNameView != null && !this.stockName.equals(this.stockNameView.getText().toString())) {
					if (!AppUtil.isEmpty(this.price)) {
						this.priceInput.setText(this.price);
					}
				}
				// The price is refilled whenever the field is empty or the stored price is empty,
				// so an empty stored price also clears typed input.
				if ((this.priceInput.getText() != null && this.priceInput.getText().toString().equals("")) || (this.price != null && this.price.equals(""))) {
					this.priceInput.setText(this.price);
				}
				if ((this.quantityInput.getText() != null && this.quantityInput.getText().toString().equals("")) || (this.volume != null && this.volume.equals(""))) {
					this.quantityInput.setText(this.volume);
				}
				if (this.fundValue != null) {
					this.fundValue.setText(this.priceText);
				}
				if (AppUtil.isEmpty(this.accountCode2)) {
					this.accountCode2 = "0";
				}
				this.accountNumber = this.accountCode2;
				if (this.buyableView != null) {
					this.buyableView.setText(formatAmount(this.accountCode2, 2));
				}
				if (this.stockNameView != null) {
					this.stockNameView.setText(this.stockName);
				}

				if (this.entrustModeView != null && this.entrustModes == null) {
					this.entrustModeView.setText("委托方式");
					this.entrustModeView.setTextColor(this.emptyTextColor);
				}
				if (this.remarkView != null && this.autoSelectEnabled) {
					String tag = this.remarkView.getTag().toString();
					if ("LiuShuiHaoSpinner".equals(tag)) {
						if (this.columnPairs.size() <= 0) {
							this.remarkView.setText("点击选择流水号");
							this.remarkView.setTextColor(this.emptyTextColor);
						}
					} else if ("LiuShuiHaoTextView".equals(tag)) {
						this.remarkView.setText("流水号");
						this.remarkView.setTextColor(this.emptyTextColor);
						if (this.pageInfo.gridData != null && this.lshIndex >= 0) {
							if (this.m_nSelectIndex4 < this.pageInfo.gridData.length) {
								this.remarkView.setText(this.pageInfo.gridData[this.m_nSelectIndex4][this.lshIndex]);
								this.priceText = this.pageInfo.gridData[this.m_nSelectIndex4][this.amountColumnIndex];
								this.fundValue.setText(this.priceText);
							}
						}
					}
				}
			}
			// A missing top level label means the five-level quote block was never built, so all
			// of its refresh is skipped.
			if (this.infoLabel24 == null) {
				return;
			}
			//更新五档行情控件值
			this.infoLabel24.setText(levelTexts[0][1]);
			this.infoLabel24.setTextColor(colorTable[0][1]);
			this.infoLabel2.setText(formatAmount(levelTexts[1][5], 2));
			this.infoLabel2.setTextColor(colorTable[1][5]);
			this.detailValue1.setText(levelTexts[1][1]);
			this.detailValue1.setTextColor(colorTable[1][1]);
			this.detailValue2.setText(levelTexts[1][3]);
			this.detailValue2.setTextColor(colorTable[1][3]);
			this.buyFirstPrice.setText(levelTexts[2][1]);
			this.buyFirstVolume.setText(formatAmount(levelTexts[2][2], 2));
			this.detailValue3.setText(levelTexts[2][4]);
			this.detailValue4.setText(formatAmount(levelTexts[2][5], 2));
			this.buyFirstPrice.setTextColor(colorTable[2][1]);
			this.buyFirstVolume.setTextColor(colorTable[2][2]);
			this.detailValue3.setTextColor(colorTable[2][4]);
			this.detailValue4.setTextColor(colorTable[2][5]);
			this.buy2Price.setText(levelTexts[3][1]);
			this.buy2Volume.setText(formatAmount(levelTexts[3][2], 2));
			this.detailValue7.setText(levelTexts[3][4]);
			this.detailValue8.setText(formatAmount(levelTexts[3][5], 2));
			this.buy2Price.setTextColor(colorTable[3][1]);
			this.buy2Volume.setTextColor(colorTable[3][2]);
			this.detailValue7.setTextColor(colorTable[3][4]);
			this.detailValue8.setTextColor(colorTable[3][5]);
			this.buy3Price.setText(levelTexts[4][1]);
			this.buy3Volume.setText(formatAmount(levelTexts[4][2], 2));
			this.detailValue11.setText(levelTexts[4][4]);
			this.detailValue12.setText(formatAmount(levelTexts[4][5], 2));
			this.buy3Price.setTextColor(colorTable[4][1]);
			this.buy3Volume.setTextColor(colorTable[4][2]);
			this.detailValue11.setTextColor(colorTable[4][4]);
			this.detailValue12.setTextColor(colorTable[4][5]);
			this.buy4Price.setText(levelTexts[5][1]);
			this.buy4Volume.setText(formatAmount(levelTexts[5][2], 2));
			this.detailValue14.setText(levelTexts[5][4]);
			this.detailValue15.setText(formatAmount(levelTexts[5][5], 2));
			this.buy4Price.setTextColor(colorTable[5][1]);
			this.buy4Volume.setTextColor(colorTable[5][2]);
			this.detailValue14.setTextColor(colorTable[5][4]);
			this.detailValue15.setTextColor(colorTable[5][5]);

			this.detailLabel15.setText(levelTexts[6][1]);
			this.detailValue19.setText(formatAmount(levelTexts[6][2], 2));
			this.row6Col4View.setText(levelTexts[6][4]);
			this.row6Col5View.setText(formatAmount(levelTexts[6][5], 2));
			this.detailLabel15.setTextColor(colorTable[6][1]);
			this.detailValue19.setTextColor(colorTable[6][2]);
			this.row6Col4View.setTextColor(colorTable[6][4]);
			this.row6Col5View.setTextColor(colorTable[6][5]);
			RefreshLayout();
		}
		// This always runs, including when no quote data is present.
		updateFundValues(false, false);
	}

	@Override
	public int getAddAndSubSize() {
		return record.getScaledSize(50);
	}

	@Override
	public synchronized void getData(LinkRequest pack) throws Exception {
		switch (pack.action) {
			case 32:
				// Each index stays -1 when the server leaves it out.
				this.accountTypeIndex = pack.responseData.getInt("WTAccountTypeIndex", -1);
				this.stockCodeIndex = pack.responseData.getInt("StockCodeIndex", -1);
				this.stockNameIndex = pack.responseData.getInt("StockNameIndex", -1);
				if (!pack.silent) {
					this.accountTable = record.parseAccountTable(m_pLayoutBase, pack);
				}
				return;
			case 33: {
				parseAccountTypes(pack);
				// An extra of "1" asks for the account list with 429 and anything else uses 428.
				// The reply is tagged "33" so that case 428/429 does not send another 33 request,
				// which would loop.
				LinkRequest request = new LinkRequest("1".equals(pack.extra) ? 429 : 428, 1, this, 1);
				request.extra = "33";
				if (request != null) {
					request.silent = false;
					request.sendRequest();
				}
				break;
			}
			case 400:
			case 477: {
				parseEntrustResult(pack);
				return;
			}
			case 402:
			case 406: {
				parseStockInfo(pack);
				break;
			}
			case 403:
			case 415:
			case 416: {
				parseStockList(pack);
				break;
			}
			case 407: {
				parseAmountData(pack);
				break;
			}
			case 408: {
				if (this.dialogMode == 5 && "CanDiaLog408".equals(pack.extra)) {
					parseHoldingList(pack);
					break;
				}
				parseStockInfo(pack);
				break;
			}
			case 417: {
				parseSerialList(pack);
				break;
			}
			case 418: {
				parseEntrustList(pack);
				break;
			}
			case 428:
			case 429:
				// Single-account clients always parse the list. Multi-account clients do so only
				// when the reply has no AccountList, and otherwise they rebuild the account table
				// and skip the common refresh.
				if (!AppGlobals.clientConfig.isMultiAccount()) {
					parseAccountList(pack);
					break;
				}
				if (AppUtil.isEmpty(pack.responseData.getString("AccountList"))) {
					this.m_nSelectIndex1 = 0;
					parseAccountList(pack);
					if (AppUtil.isEmpty(pack.extra)) {
						LinkRequest request = new LinkRequest(33, 0, this);
						if (request != null) {
							this.isCanceling = true;
							request.silent = false;
							request.sendRequest();
						}
					}
					break;
				}
				this.accountTable = record.parseAccountTable(m_pLayoutBase, pack);
				return;
			case 445: {
				parseEntrustList(pack);
				break;
			}
			case 7108: {
				parseGridData(pack);
				break;
			}
			case 7114: {
				parseStockList(pack);
				break;
			}
			default:
				return;
		}
		// Only the cases that break, rather than return, reach the shared post-processing and
		// repaint. An initData failure is logged so that repaint still runs.
		dealAfterGetData(pack);
		try {
			initData();
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		}
		repaint();
	}

	public void increasePrice() {
		double v = AppUtil.toDouble(this.priceInput.getText().toString(), 0.0);
		this.maxRows = AppUtil.getPriceUnit(this.priceInput.getText().toString(), this.maxRows);
		// The number of decimal places is the digit count of the unit minus one, so a unit of 100
		// gives 2 places and a unit of 1000 gives 3.
		this.decimalPlaces = ("" + maxRows).length() - 1;
		// Adding 0.00001 before truncating keeps a price such as 10.01 from landing one tick low
		// through binary rounding, then one tick is added. Example: the unit is 100, so 10.01
		// gives 1001 + 1 = 1002, which shows as "10.02".
		int tmp = (int) ((v + 0.00001) * maxRows) + 1;
		String str = String.format(String.format("%%.%df", this.decimalPlaces), (float) tmp / this.maxRows);
		this.priceInput.setText(str);
		this.onFocusChange(this.priceInput, false); //触发更新
	}

	public void decreasePrice() {
		double v = AppUtil.toDouble(this.priceInput.getText().toString(), 0.0);
		this.maxRows = AppUtil.getPriceUnit(this.priceInput.getText().toString(), this.maxRows);
		this.decimalPlaces = ("" + maxRows).length() - 1;
		// This uses the same epsilon truncation as increasePrice, one tick lower. The next line
		// clamps at zero, so the price never goes negative.
		int tmp = (int) ((v + 0.00001) * maxRows) - 1;
		tmp = tmp < 0 ? 0 : tmp;
		String str = String.format(String.format("%%.%df", this.decimalPlaces), (float) tmp / this.maxRows);
		this.priceInput.setText(str);
		this.onFocusChange(this.priceInput, false); //触发更新
	}

	public void increaseQuantity() {
		int tmp = AppUtil.toInt(quantityInput.getText().toString());
		tmp = tmp < 0 ? 0 : tmp;
		// The quantity steps by a lot of 100. A negative or unparsable entry is treated as 0
		// first, so the first press gives 100.
		tmp += 100;
		this.volume = String.format("%d", tmp);
		quantityInput.setText(this.volume);
	}

	public void decreaseQuantity() {
		int tmp = AppUtil.toInt(quantityInput.getText().toString()) - 100;
		// Anything under one lot of 100 after the decrement becomes 0. So 150 drops to 50 and then
		// shows as 0, never as a partial lot.
		tmp = tmp < 100 ? 0 : tmp;
		this.volume = String.format("%d", tmp);
		quantityInput.setText(this.volume);
	}

	/**
	 * 按买卖方向取资源id,找不到时取不带后缀的资源
	 */
	public int getModeResourceId(String s) {
		// An odd dialogMode selects the resource name ending in "1" and an even one the name
		// ending in "0". If that lookup finds nothing (id <= 0), the plain name is used.
		int id = AppUtil.getIdentifier(getContext(), s + (this.dialogMode % 2 == 1 ? "1" : "0"));
		return id <= 0 ? AppUtil.getIdentifier(getContext(), s) : id;
	}

	public void updateTitle() {
		setIniTitle();
		// Client 2100 on page 4006 retitles the page when it was opened with the "fromM"
		// parameter.
		if (AppGlobals.clientConfig.clientType == 2100 && this.pageInfo.pageType == 4006
				&& AppUtil.getParam("PARAM_INFOSTRING1", false).equals("fromM")) {
			this.pageInfo.title = "指定卖券还款";
		}
		setTitle(this.pageInfo.title, "", "");
	}

	protected byte[] buildAccountRequest(LinkRequest pack) throws Exception {
		try {
			pack.resetParams();
			pack.setParam("account", AppGlobals.tradeAccount.account);
			pack.setParam("StartPos", "0");
			pack.setParam("MaxCount", "1000");
		} catch (Exception e) {
			LogUtil.log("error", LogUtil.getStackTraceString(e));
		}
		return null;
	}

	protected byte[] buildStockQueryRequest(LinkRequest pack) throws Exception {
		try {
			pack.resetParams();
			pack.setParam("account", AppGlobals.tradeAccount.account);
			pack.setParam("StartPos", "0");
			pack.setParam("MaxCount", "1000");
			// For 418 the stock/contract filter is added only when autoSelectEnabled is set. Other
			// actions always get it when a value is present, with extra taking priority over
			// accountCode.
			if (pack.action != 418 || this.autoSelectEnabled) {
				if (!AppUtil.isEmpty(pack.extra)) {
					pack.setParam(this.m_nSelectIndex6 == 0 ? "StockCode" : "CONTACTID", pack.extra);
				} else if (!AppUtil.isEmpty(this.accountCode)) {
					pack.setParam("StockCode", this.accountCode);
				}
			}
			// Token mode 2 needs the extra request-type fields.
			if (AppGlobals.clientConfig.tokenMode == 2) {
				pack.setParam("rqtype", "2");
				pack.setParam("tokentype", "1");
			}
		} catch (Exception e) {
			LogUtil.log("error", LogUtil.getStackTraceString(e));
		}
		return null;
	}

	protected byte[] buildListRequest(LinkRequest pack) throws Exception {
		try {
			pack.resetParams();
			pack.setParam("StartPos", "0");
			pack.setParam("MaxCount", "1000");
			if (AppGlobals.clientConfig.tokenMode == 2) {
				pack.setParam("tokentype", "0");
				pack.setParam("Account", AppGlobals.tradeAccount.account);
			}
		} catch (Exception e) {
			LogUtil.log("error", LogUtil.getStackTraceString(e));
		}
		return null;
	}

	protected byte[] buildTypeQueryRequest(LinkRequest pack) throws Exception {
		try {
			pack.resetParams();
			pack.setParam("StartPos", "0");
			pack.setParam("MaxCount", "1000");
			pack.setParam("querytype", "1");
		} catch (Exception e) {
			LogUtil.log("error", LogUtil.getStackTraceString(e));
		}
		return null;
	}

	protected byte[] buildHoldingRequest(LinkRequest pack) throws Exception {
		try {
			pack.resetParams();
			pack.setParam("account", AppGlobals.tradeAccount.account);
			pack.setParam("StartPos", "0");
			pack.setParam("MaxCount", "1000");
			if (!AppUtil.isEmpty(this.stockCode)) {
				pack.setParam("StockCode", this.stockCode);
			}
		} catch (Exception e) {
			LogUtil.log("error", LogUtil.getStackTraceString(e));
		}
		return null;
	}

	protected boolean parseGridData(LinkRequest pack) throws Exception {
		this.pageInfo.maxCount = pack.responseData.getInt("MaxCount");
		String gridStr = pack.responseData.getString("Grid");
		if (gridStr != null) {
			String[][] tmp = LinkRequest.parseGrid(gridStr, this.pageInfo.maxCount);
			try {
				// The first parsed row is skipped, which leaves only data rows. If the grid is
				// empty, or indexing tmp[0] fails, the catch keeps the whole parsed grid instead.
				this.pageInfo.gridData = new String[tmp.length - 1][tmp[0].length];
				System.arraycopy(tmp, 1, this.pageInfo.gridData, 0, tmp.length - 1);
			} catch (Exception e) {
				this.pageInfo.gridData = tmp;
			}
			try {
				// riskIndex stays -1 when the response has no such field. doDealAfterGetData for
				// 7108 then skips the risk check.
				riskIndex = pack.responseData.getInt("KHFXJBIndex", -1);
			} catch (Exception e) {
			}
		}
		return true;
	}

	/**
	 * 重置交易数据
	 */
	protected void resetState() {
		this.isRequestPending = false;
		this.accountRows = new String[0][0];
		this.bankVolume = "";
		this.stockName = "";
		this.extraText2 = "";
		this.accountCode2 = "";
		this.lastStockCode = "";
		this.m_nSelectIndex1 = 0;
		this.m_nSelectIndex7 = 0;
		this.priceText = "";
	}

	/**
	 * 处理持仓数据
	 *
	 * @param pack
	 * @throws Exception
	 */
	protected void parseHoldingData(LinkRequest pack) throws Exception {
		int count = pack.responseData.getInt("MaxCount");
		if (count <= 0) {
			// Zero or fewer rows means no holding, so accountCode2 is cleared, and later refreshes
			// then show it as "0".
			this.accountCode2 = ""; // 无持仓数据
		} else {
			String gridStr = pack.responseData.getString("Grid");
			if (gridStr != null) {
				this.accountColumn = pack.responseData.getInt("kyindex", -1);
				if (this.accountColumn < 0) {
					this.accountColumn = pack.responseData.getInt("StockNumIndex", -1);
				}
				this.codeIndex = pack.responseData.getInt("stockindex", -1);
				if (this.codeIndex < 0) {
					this.codeIndex = pack.responseData.getInt("stockcodeindex", -1);
				}
				this.codeColumn = pack.responseData.getInt("stocknameindex", -1);
				if (this.codeColumn < 0) {
					this.codeColumn = pack.responseData.getInt("stockname", -1);
				}
				String[][] tmp = LinkRequest.parseGrid(gridStr, count);
				// Unlike parseGridData, there is no fallback here, so an empty parsed grid throws
				// out of this method.
				this.pageInfo.gridData = new String[tmp.length - 1][tmp[0].length];
				System.arraycopy(tmp, 1, this.pageInfo.gridData, 0, tmp.length - 1);
				// The holding lookup only runs while no row is marked as checked. After it takes
				// the first row whose code column matches stockCode, the grid is cleared so no row
				// dialog reuses it.
				if(!hasCheckedRow){
					for (int i = 0; i < this.pageInfo.gridData.length; i ++) {
						if (this.pageInfo.gridData[i][this.codeIndex].equals(this.stockCode)) {
							holdingAmount = this.accountCode2 = this.pageInfo.gridData[i][this.accountColumn];
							break;
						}
					}
					this.pageInfo.gridData = null;
				}
				// holdingAmount defaults to "0" when no row matched. accountCode2 can still be
				// empty here.
				if (AppUtil.isEmpty(holdingAmount)) {
					holdingAmount = "0";
				}
			}
		}
	}

	protected void initFiveLevelRow(LayoutParams params, LayoutParams aParams, LayoutParams bParams, int ems) {
		this.bottomRowFive = new LinearLayout(getContext());
		bottomRowFive.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ems));
		bottomRowFive.setOrientation(LinearLayout.HORIZONTAL);
		bottomRowFive.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		bottomRowFive.setPadding(m_nBorderPadding * 3, 0, 0, m_nBorderPadding);

		detailLabel13 = newTextView(getContext());
		detailLabel13.setLayoutParams(params);
		detailLabel13.setTextSize(record.fontSize);
		detailLabel13.setText("卖五");

		row6Col4View = new TextView(getContext());
		row6Col4View.setLayoutParams(aParams);
		row6Col4View.setSingleLine();
		row6Col4View.setTextSize(record.fontSize);
		setClickHandler(row6Col4View);
		row6Col5View = newTextView(getContext());
		row6Col5View.setLayoutParams(bParams);
		row6Col5View.setTextSize(record.fontSize);
		row6Col5View.setGravity(Gravity.CENTER_HORIZONTAL);

		//buyFiveCell
		buy5LabelView = newTextView(getContext());
		buy5LabelView.setLayoutParams(params);
		buy5LabelView.setTextSize(record.fontSize);
		buy5LabelView.setText("买五");

		detailLabel15 = new TextView(getContext());
		detailLabel15.setLayoutParams(aParams);
		detailLabel15.setSingleLine();
		detailLabel15.setTextSize(record.fontSize);
		setClickHandler(detailLabel15);
		detailValue19 = newTextView(getContext());
		detailValue19.setLayoutParams(bParams);
		detailValue19.setTextSize(record.fontSize);
		detailValue19.setGravity(Gravity.CENTER_HORIZONTAL);

		bottomRowFive.addView(detailLabel13);
		bottomRowFive.addView(row6Col4View);
		bottomRowFive.addView(row6Col5View);
		// Client type 2103 shows the sell-five and buy-five cells without the separator between
		// them.
		if (AppGlobals.clientConfig.clientType != 2103) {
			bottomRowFive.addView(buildSeparatedRow(true, ems));
		}
		bottomRowFive.addView(buy5LabelView);
		bottomRowFive.addView(detailLabel15);
		bottomRowFive.addView(detailValue19);
	}
}
