/*
 * Shows an entrust form for one security code (term, yields, minimum buy, trade unit and balance)
 * and submits an amount with an optional end date. Every exchange with the server is a LinkRequest
 * identified by an action code. createReq chooses 380 (grid query), 381 (answerno) or 382
 * (entrust), setData fills that request's parameters, and getData parses the reply.
 * doDealAfterGetData copies the parsed values into the views. The column indexes and rowMap are
 * shared state: parseGridData sets them, and the form and the entrust parameters read them later.
 * DealDialogAction raises confirmed around its own createReq call, and that is the path that sends
 * 382.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.TradeCallback;
import com.zalravel.android.simple.base.tztEditText;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Passes itself to every LinkRequest it creates; setData and getData switch on the same action
 * codes 380, 381 and 382.
 */
public class ReverseRepoEntrustPage extends PageLayout implements TradeCallback {
	private TextView minBuyUnitSuffix; // unitLayout 的第三列“元”
	private LinearLayout termLayout; // 期限（多栏）
	private TextView termLabel; // 期限-label
	private TextView termValue; // 期限-value
	private TextView termUnit; // 期限-单位（天）
	private LinearLayout yieldLayout; // 到期年收益率（多栏）
	private TextView yieldLabel; // 到期年收益率-label
	private TextView yieldValue; // 到期年收益率-value
	private TextView yieldUnit; // 到期年收益率-单位（%）
	private LinearLayout earlyYieldLayout; // 提前终止年收益率（多栏）
	private TextView earlyYieldLabel; // 提前终止年收益率-label
	private TextView earlyYieldValue; // 提前终止年收益率-value
	private TextView earlyYieldUnit; // 提前终止年收益率-单位（%）
	private LinearLayout unusedLayout; // 未用额度（多栏）
	private TextView unusedLabel; // 未用额度-label
	private TextView unusedValue; // 未用额度-value
	/**
	 * Row holding the end-date checkbox and the date text; it is added last, below the yield rows.
	 */
	private LinearLayout endDateLayout;
	private CheckBox endDateCheck; // 终止日期check box
	TextView endDateView; // 终止日期
	int endYear; // 当前年+1
	/**
	 * Zero-based like Calendar.MONTH; showEndDate and the endDate packing in onInit both add 1.
	 */
	int endMonth; // 当前月
	int endDay; // 当前日
	int displayYear; // 页面显示的年
	/**
	 * Also zero-based, copied from endMonth in onInit.
	 */
	int displayMonth; // 页面显示的月
	int displayDay; // 页面显示的日
	private TextView titleView; // 标题栏
	private LinearLayout headerLayout; // header(证券代码等)
	private TextView codeLabel; /* header/证券代码:- label */
	tztEditText codeInput; // header/证券代码value(edit
										// text)
	private ImageView arrowImage; // header/arrow
	private LinearLayout nameLayout; // 多栏-证券名称等
	private TextView nameLabel; // 证券名称-label
	private TextView nameValue; // 证券名称value
	private LinearLayout balanceLayout; // 多栏-可用余额
	private TextView balanceLabel; // 可用余额-label
	private TextView balanceValue; // 可用余额-value
	private LinearLayout amountLayout; // 多栏-委托金额
	private TextView amountLabel; // 委托金额-label
	private tztEditText amountInput; // 委托金额value(回购委托)
	private TextView amountUnit; // 委托金额单位(元)
	private LinearLayout minBuyLayout; // 多栏-最小买入金额
	private TextView minBuyLabel; // 最小买入金额-label
	private TextView minBuyValue; // 最小买入金额-value
	private TextView minBuyUnit; // 最小买入金额 value单位（元）
	private LinearLayout unitLayout; // 多栏-交易单位
	private TextView unitLabel; // 交易单位-label
	private TextView unitValue; // 交易单位-value
	/**
	 * Checked by createReq to choose between a query and the 382 entrust; DealDialogAction sets it
	 * true for a single createReq call and then false again, and onConnected also resets it.
	 */
	boolean confirmed = false;
	/**
	 * Code being queried or submitted. It is set from the page parameter in the constructor and in
	 * onConnected, from codeInput in submitEntrust, and cleared by ClearTradeData. When it is
	 * non-empty, createReq sends 380.
	 */
	String stockCode = "";
	private String entrustAmount = ""; // 委托金额
	/**
	 * Column positions in the grid reply, read by parseGridData; -1 means the reply named none.
	 * These positions are also the keys of rowMap.
	 */
	private int codeIndex = -1;
	private int nameIndex = -1;
	private int repoDateIndex = -1; // 回购期限
	private int yieldIndex = -1; // 到期年收益率
	private int proYieldIndex = -1; // 提前终止年收益率
	private int minBuyIndex = -1; // 最小买入
	private int tradeMaxIndex = -1; // 交易最大金额
	private int tradeUnitIndex = -1; // 交易单位
	/** 可用余额 */
	private int balanceIndex = -1;
	/** 证券状态 */
	private int statusIndex = -1;
	/** 该列为1时可选择终止日期 */
	private int noDrawIndex = -1;
	private int accountTypeIndex = -1;
	/**
	 * Reset to -1 when a new grid is parsed, and set to 0 as soon as any non-matching row is
	 * appended.
	 */
	protected int selectedRow = -1;
	/**
	 * Grid rows whose code differs from stockCode, in reply order.
	 */
	private LinkedList<String[]> rows = new LinkedList<String[]>();
	protected int selectedIndex = -1;
	/**
	 * Cells of the row whose code equals stockCode, keyed by column index; an empty map means no
	 * match has been parsed.
	 */
	private Map<Integer, String> rowMap = new HashMap<Integer, String>();
	private String accountType = "";		//账户类型

	/** 提示信息中服务器返回的可用余额 */
	private String answerNo = "";
	long endDate = 0; // 终止日期(yyyyMMdd)
	/**
	 * Unscaled width, passed through record.scaleDp for the label column of most rows.
	 */
	private int labelWidth = 140; // Label的宽度

	/**
	 * Attached in onInit to both arrowImage and endDateView.
	 */
	View.OnClickListener clickListener = new DatePickerClickListener(this);
	DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);

	/**
	 * Reads the preset code from PARAM_BJHGSTOCKCODE and the title before any view exists; the
	 * views are built later, by onInit, called from createReq.
	 */
	public ReverseRepoEntrustPage(Activity context, View parent,
			int nAction, Rect2 RectBound) {
		super(context, parent, RectBound, nAction, true);
		setGravity(Gravity.LEFT);
		pageInfo.action = nAction;
		stockCode = AppUtil.getParam(
				"PARAM_BJHGSTOCKCODE", true);
		setTitle();
	}

	/**
	 * Zero-pads to two digits: 7 gives "07" and 12 gives "12".
	 */
	private String padTwoDigits(final int x) {
		return x < 10 ? "0" + String.valueOf(x) : String.valueOf(x);
	}

	/**
	 * Applies the 1:2:1 column layout: col 0 is left-aligned with weight 1, col 1 is centred with
	 * weight 2, col 2 is right-aligned with weight 1, so in a three-cell row the value column gets
	 * half the width. Any other col leaves the params unchanged but still reapplies them. v's
	 * layout params must be LinearLayout.LayoutParams, or the cast throws.
	 */
	private void setCellWeight(final View v, final int col) {
		if (v != null) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v
					.getLayoutParams();
			if (col == 0) {
				layoutParams.gravity = Gravity.LEFT
						| Gravity.CENTER_VERTICAL;
				layoutParams.weight = 1;
			} else if (col == 1) {
				layoutParams.gravity = Gravity.CENTER;
				layoutParams.weight = 2;
			} else if (col == 2) {
				layoutParams.gravity = Gravity.RIGHT
						| Gravity.CENTER_VERTICAL;
				layoutParams.weight = 1;
			}
			v.setLayoutParams(layoutParams);
		}
	}

	/**
	 * 在tv上显示日期
	 * 
	 * @param tv
	 */
	void showEndDate(final TextView tv) {
		// The month is stored zero-based, so month index 2 with day 5 is shown as "-03-05".
		tv.setText(new StringBuilder().append(displayYear).append("-")
				.append(padTwoDigits(displayMonth + 1)).append("-")
				.append(padTwoDigits(displayDay)));
	}

	private void addRow(LinkedList<String[]> rowList, final String[] data) {
		// 设置选中数据为第一行
		selectedRow = 0;
		rowList.add(data);
	}

	/**
	 * 填装该行数据到Map
	 * 
	 * @param rowMap
	 * @param record
	 * @param isRepay
	 */
	private void putRowValues(Map<Integer, String> rowMap,
			final String[] record, final boolean isRepay) {
		// Copies selected columns of record into rowMap, turning null cells into "". The code,
		// name, term, yield, early-yield and min-buy indexes are used without a range check, so
		// they must lie inside record. Balance, status, trade-max and no-draw are copied only when
		// their index is known. With isRepay true, the unit, max, no-draw and account-type columns
		// are skipped.
		String val = null;
		if ((val = record[codeIndex]) == null) {
			val = "";
		}
		rowMap.put(codeIndex, val);
		if ((val = record[nameIndex]) == null) {
			val = "";
		}
		rowMap.put(nameIndex, val);
		if ((val = record[repoDateIndex]) == null) {
			val = "";
		}
		rowMap.put(repoDateIndex, val);
		if ((val = record[yieldIndex]) == null) {
			val = "";
		}
		rowMap.put(yieldIndex, val);
		if ((val = record[proYieldIndex]) == null) {
			val = "";
		}
		rowMap.put(proYieldIndex, val);
		if ((val = record[minBuyIndex]) == null) {
			val = "";
		}
		rowMap.put(minBuyIndex, val);
		if (balanceIndex > -1) {
			if ((val = record[balanceIndex]) == null) {
				val = "";
			}
			rowMap.put(balanceIndex, val);
		}
		if (statusIndex > -1) {
			if ((val = record[statusIndex]) == null) {
				val = "";
			}
			rowMap.put(statusIndex, val);
		}
		// parseGridData passes true here for broker ids 1600 and 1602, so for those brokers rowMap
		// holds no unit, max, no-draw or account-type values.
		if (!isRepay) {
			if (tradeMaxIndex > -1) {
				if ((val = record[tradeMaxIndex]) == null) {
					val = "";
				}
				rowMap.put(tradeMaxIndex, val);
			}
			if ((val = record[tradeUnitIndex]) == null) {
				val = "";
			}
			rowMap.put(tradeUnitIndex, val);
			if (noDrawIndex > -1) {
				if ((val = record[noDrawIndex]) == null) {
					val = "";
				}
				rowMap.put(noDrawIndex, val);
			}
			if ((val = record[accountTypeIndex]) == null) {
				val = "";
			}
			rowMap.put(accountTypeIndex, val);
		}
	}

	/**
	 * 判断是否需要添加该行数据
	 * 
	 * @param record
	 * @param init
	 * @return
	 */
	private boolean prepareRow(final String[] record, final boolean init) {
		// Always returns true, so every non-null row is kept. When init is true, it first
		// overwrites the trade-unit, trade-max, no-draw and account-type indexes with 0, replacing
		// the values parseGridData just read.
		boolean addRecord = true;
		if (init) {
			tradeUnitIndex = tradeMaxIndex = noDrawIndex = accountTypeIndex = 0;
		}
		return addRecord;
	}

	private void showMessage(LinkRequest flr) throws Exception {
		// Shows the errorMessage of the 382 reply in dialog 941.
		startDialog(941, "", flr.errorMessage, 1);
	}

	private void readAnswerNo(LinkRequest flr) throws Exception {
		final String val = flr.responseData.getString("answerno");
		// An empty answerno leaves the previous answerNo in place, so a blank 381 reply does not
		// wipe the balance already shown.
		if (!AppUtil.isEmpty(val)) {
			answerNo = val;
		}
	}

	/**
	 * Validates the code and amount, then asks for confirmation. The order is sent later, by
	 * DealDialogAction, when dialog 3501 returns msgid 23. buildEntrustParams reuses the stockCode
	 * and entrustAmount captured here.
	 */
	private void submitEntrust() {
		stockCode = codeInput.getText().toString();
		entrustAmount = amountInput.getText().toString();
		// ---------- 检查输入的数据的正确性 ----------
		StringBuilder sb = new StringBuilder();
		// 检查 证券代码
		if (AppUtil.isEmpty(stockCode)) {
			// Each failed check shows dialog 941 and returns before the confirmation dialog opens.
			startDialog(941, record.dialogTitle, "请输入股票代码", 3);
			return;
		}

		// 检查 委托金额
		if (AppUtil.isEmpty(entrustAmount)) {
			startDialog(941, record.dialogTitle, "请输入委托金额", 3);
			return;
		}

		// ---------- 显示确认提示框 ----------
		record.hideKeyboard();
		sb.append("证券代码：").append(stockCode);
		sb.append("\r\n股票名称：").append(nameValue.getText().toString());
		sb.append("\r\n委托金额：").append(entrustAmount);
		sb.append("\r\n是否同意发出该笔委托?");		
		// 3501 is the dialog id that DealDialogAction checks before starting the entrust.
		startDialog(3501, "", sb.toString(), 0);				
	}

	/**
	 * Parses a 380 reply. A MaxCount of zero or less is reported as no data. Otherwise the column
	 * indexes are read, and each grid row goes either into rowMap (the row for stockCode) or into
	 * the rows list (all others). A missing Grid string returns before anything is cleared,
	 * leaving the earlier indexes, rows and map.
	 */
	private void parseGridData(LinkRequest flr) throws Exception {
		int rows = flr.responseData.getInt("MaxCount");
		if (rows <= 0) {
			SetReqErrorMsg("查无数据", 3, flr);
			return;
		}

		String temp = flr.responseData.getString("Grid");
		if (temp != null) {
			// The primary keys are read first; each of the five fallback keys below is tried only
			// where its primary key came back -1.
			codeIndex = flr.responseData.getInt(
					"stockcodeindex", -1);
			nameIndex = flr.responseData.getInt(
					"stocknameindex", -1);
			repoDateIndex = flr.responseData
					.getInt("hgqxindex", -1); // 回购期限
			yieldIndex = flr.responseData.getInt("dqnsylindex",
					-1); // 到期年收益率
			proYieldIndex = flr.responseData
					.getInt("proghnsylindex", -1); // 提前终止年收益率
			minBuyIndex = flr.responseData.getInt("zxmrjeindex",
					-1); // 最小买入
			tradeMaxIndex = flr.responseData.getInt("jyzgjeindex",
					-1); // 交易最大金额
			tradeUnitIndex = flr.responseData.getInt("jydwindex",
					-1); // 交易单位
			balanceIndex = flr.responseData.getInt("kyedindex",
					-1); // 可用余额
			statusIndex = flr.responseData
					.getInt("statusindex", -1);
			noDrawIndex = flr.responseData.getInt(
					"nodrawfirstcolindex", -1);
			accountTypeIndex = flr.responseData.getInt(
					"accounttypeindex", -1);

			if (minBuyIndex == -1) {
				minBuyIndex = flr.responseData
						.getInt("LeastBuyIndex", -1); // 最小买入
			}
			if (tradeUnitIndex == -1) {
				tradeUnitIndex = flr.responseData
						.getInt("BuyUnitIndex", -1); // 交易单位
			}
			if (repoDateIndex == -1) {
				repoDateIndex = flr.responseData
						.getInt("RepoDateIndex", -1); // 回购期限
			}
			if (yieldIndex == -1) {
				yieldIndex = flr.responseData.getInt("YieldIndex",
						-1); // 到期年收益率
			}
			if (proYieldIndex == -1) {
				proYieldIndex = flr.responseData.getInt(
						"ProYieldIndex", -1); // 提前终止年收益率
			}
		} else {
			return;
		}

		// Asks for MaxCount + 1 rows: MaxCount 3 asks for 4. Index 0 is never used as data because
		// the loop starts at 1, and a result of one row or less leaves the earlier state
		// untouched.
		final String[][] data = LinkRequest.parseGrid(temp,
				rows + 1);
		if (data == null || data.length <= 1) {
			return;
		}

		// The previous selection, rows and matched values are dropped only after a usable grid has
		// arrived.
		selectedRow = -1;
		this.rows.clear();
		selectedIndex = -1;
		rowMap.clear();

		// This local int shadows the rows field; this.rows is the list.
		rows = data.length;
		for (int i = 1; i < rows; ++i) {
			if (data[i] == null) {
				continue;
			} else {
				// The init flag is true for broker ids 1600 and 1602, which rewrites four column
				// indexes on every row before putRowValues reads them.
				boolean addRecord = prepareRow(
						data[i],
						AppConfig.config.brokerId == 1600
								|| AppConfig.config.brokerId == 1602);
				if (addRecord) {
					String stockCodeTmp = data[i][codeIndex];
					// Rows with no code cell are dropped entirely.
					if (stockCodeTmp == null) {
						continue;
					}
					// An empty stockCode never matches, so with no code every row goes to the
					// list. When several rows share the code, each later row overwrites the
					// earlier one's values in rowMap.
					if (stockCodeTmp.equals(stockCode)
							&& !AppUtil.isEmpty(stockCode)) {
						putRowValues(
								rowMap,
								data[i],
								AppConfig.config.brokerId == 1600
										|| AppConfig.config.brokerId == 1602);
					} else {
						addRow(this.rows, data[i]);
					}
				}
			}
		}
	}

	/**
	 * 构造查询数据
	 * 
	 * @param flr
	 * @return
	 * @throws Exception
	 */
	private byte[] buildQueryParams(final LinkRequest flr) throws Exception {
		// Sets the query parameters on flr and returns null. MaxCount is "1" when a code is known
		// and "" when none is set. Any exception from these calls is caught here.
		try {

			flr.startRequest();
			flr.setParam("StockCode", stockCode);
			flr.setParam("StartPos", "0");
			flr.setParam("MaxCount",
					(stockCode == null || stockCode.length() <= 0) ? ""
							: "1");
		} catch (final Exception e) {
		}
		return null;
	}

	/**
	 * 构造委托数据
	 * 
	 * @param flr
	 * @return
	 * @throws Exception
	 */
	private byte[] buildEntrustParams(final LinkRequest flr) throws Exception {
		// Resolves accountType in this order: the value kept from an earlier call, the matched
		// row's account-type column, then the session default. The first non-empty value wins and
		// stays cached until ClearCodeInfo or ClearTradeData empties it.
		try {
			if (AppUtil.isEmpty(accountType)) {
				if ((rowMap != null) && (rowMap.size() > 0)
						&& (accountTypeIndex >= 0)
						&& rowMap.containsKey(accountTypeIndex)) {
					accountType = rowMap.get(accountTypeIndex);
				}
				if (AppUtil.isEmpty(accountType)) {
					accountType = AppConfig.accountSession.defaultAccountType;
				}
			}

			flr.startRequest();
			flr.setParam("StockCode", stockCode); // 证券代码
			// Broker ids 2200 and 2201 send neither the fund account nor the account type.
			if (AppConfig.config.brokerId != 2200
					&& AppConfig.config.brokerId != 2201) {
				flr.setParam("WTACCOUNT", AppConfig.accountSession.fundAccount); // 资金账号
				flr.setParam("WTACCOUNTTYPE", accountType); // 资金账户分类
			}
			flr.setParam("Volume", entrustAmount); // 委托金额
			// When the box is unticked (for example after a row whose no-draw cell is not "1"),
			// the order is sent by term with an empty EndDate.
			if (endDateCheck.isChecked()) {
				flr.setParam("EndDate",endDate+""); 	//终止日期
				flr.setParam("Direction", "1"); //终止日期：1  按期限： 0
			} else {
				flr.setParam("EndDate", ""); // 终止日期
				flr.setParam("Direction", "0");
			}

		} catch (final Exception e) {
		}
		return null;
	}

	/**
	 * Clears the matched data, the cached account type and answerNo, and empties the value views.
	 * stockCode and the text in codeInput are kept. The views must already exist, so onInit has to
	 * have run first.
	 */
	@Override
	public void ClearCodeInfo() {
		super.ClearCodeInfo();

		rowMap.clear();
		rows.clear();
		selectedIndex = -1;
		selectedRow = -1;
		entrustAmount = "";
		accountType = "";
		answerNo = "";

		amountInput.setText("");
		nameValue.setText("");
		balanceValue.setText("");
		minBuyValue.setText("");
		unitValue.setText("");
		termValue.setText("");
		yieldValue.setText("");
		earlyYieldValue.setText("");
	}

	/**
	 * Does the same clearing as ClearCodeInfo and also empties stockCode and codeInput, but only
	 * when the base class reports success; that result is returned unchanged.
	 */
	@Override
	public boolean ClearTradeData(int chkMobile, int commitAction,
			int requestAction) {
		boolean ok = super.ClearTradeData(chkMobile, commitAction,
				requestAction);
		if (ok) {
			stockCode = "";
			rowMap.clear();
			rows.clear();
			selectedIndex = -1;
			selectedRow = -1;
			entrustAmount = "";
			accountType = "";
			answerNo = "";

			codeInput.setText("");
			amountInput.setText("");
			nameValue.setText("");
			balanceValue.setText("");
			minBuyValue.setText("");
			unitValue.setText("");
			termValue.setText("");
			yieldValue.setText("");
			earlyYieldValue.setText("");
		}

		return ok;
	}

	@Override
	public void DealDialogAction(final int id, final int msgid,
			final String param) {
		// 确认委托
		if (msgid == 23 && id == 3501) {
			confirmed = true;
			createReq(false);
			confirmed = false;
		}
	}

	@Override
	public void SetReqErrorMsg(String msg, int type, LinkRequest flr) {
		// A pending send is closed through sendData before any message is shown; an empty msg
		// shows nothing at all.
		if (m_bHaveSending) {
			sendData(false, true, 100);
		}
		if (!AppUtil.isEmpty(msg)) {
			// A negative errorNo gets dialog 941; any other errorNo goes to showErrorMessage with
			// the given type.
			if (flr.errorNo < 0) {
				startDialog(941, "", msg, 3);
			} else {
				showErrorMessage(msg, type);
			}
		}
	}

	@Override
	public void doDealAfterGetData(final LinkRequest flr) {
		// Fills the form when a code is set or when the rows list is empty. A 381 reply only
		// copies answerNo into the balance; any other reply fills the form from rowMap when it
		// holds a match. A 382 reply then clears the trade data in every case.
		final int request = flr.action;

		if (!AppUtil.isEmpty(stockCode) || rows.size() <= 0) {
			if (request == 381) {
				if (!AppUtil.isEmpty(answerNo) && balanceValue != null) {
					balanceValue.setText(answerNo);
				}
			} else if (rowMap.size() > 0) {
				String temp, stockCode;
				boolean isRepay = false;
				// Mirrors the flag parseGridData used for broker ids 1600 and 1602, which skipped
				// the unit and no-draw columns.
				if (AppConfig.config.brokerId == 1600
						|| AppConfig.config.brokerId == 1602) {
					isRepay = true;
				}
				if ((temp = rowMap.get(codeIndex)) != null) {
					stockCode = temp;
				}
				if ((temp = rowMap.get(nameIndex)) == null) {
					temp = "";
				}
				nameValue.setText(temp);
				if (balanceIndex > -1) { // 可用余额
					if ((temp = rowMap.get(balanceIndex)) == null) {
						temp = "";
					}
					// For these brokers, the grid's balance column fills unusedValue, and the
					// balance row shows answerNo instead.
					if (AppConfig.config.brokerId == 1600
							|| AppConfig.config.brokerId == 1602) {
						unusedValue.setText(temp);
						if (!AppUtil.isEmpty(answerNo)) {
							balanceValue.setText(answerNo);
						}
					} else {
						balanceValue.setText(temp);
					}
				}
				if ((temp = rowMap.get(minBuyIndex)) == null) {
					temp = "";
				}
				// The minimum buy amount also pre-fills the entrust amount.
				amountInput.setText(temp);
				minBuyValue.setText(temp);
				if ((temp = rowMap.get(repoDateIndex)) == null) {
					temp = "";
				}
				termValue.setText(temp);
				if ((temp = rowMap.get(yieldIndex)) == null) {
					temp = "";
				}
				yieldValue.setText(temp);
				if ((temp = rowMap.get(proYieldIndex)) == null) {
					temp = "";
				}
				earlyYieldValue.setText(temp);
				if (!isRepay) {
					if ((temp = rowMap.get(tradeUnitIndex)) == null) {
						temp = "";
					}
					unitValue.setText(temp);
					if (noDrawIndex > -1) {
						if ((temp = rowMap.get(noDrawIndex)) == null) {
							temp = "";
						}
						// A no-draw value of "1" enables and ticks the end-date choice; any other
						// value disables and unticks it, which makes buildEntrustParams send
						// Direction 0.
						if (temp.equals("1")) {
							endDateCheck.setClickable(true);
							endDateCheck.setChecked(true);
							endDateView.setClickable(true);
						} else {
							endDateCheck.setClickable(false);
							endDateCheck.setChecked(false);
							endDateView.setClickable(false);
						}
					}
				}
				if (AppConfig.config.brokerId == 2200 ||
						AppConfig.config.brokerId == 2201) {
					// For broker ids 2200 and 2201, a filled form is followed by a 381 request
					// whose answerno becomes the balance.
					requestAnswer();
				}
			}
		}

		if (request == 382) // 委托请求后
		{
			//委托成功后清空“证券代码”，防止未清空而再次提交委托产生重复委托
			ClearTradeData(2, 0, request);
		}
	}

	@Override
	public void onConnected() {
		// Rereads the code parameter, drops any pending confirmation and starts a query, then
		// shows the code in codeInput once the views exist.
		stockCode = AppUtil.getParam(
				"PARAM_BJHGSTOCKCODE", false);
		confirmed = false;
		this.createReq(false);
		if (codeInput != null && !AppUtil.isEmpty(stockCode)) {
			codeInput.setText(stockCode);
		}
	}

	@Override
	public void onStateChanged(boolean isKeyBack) {

	}

	public byte[] buildAnswerParams(final LinkRequest flr) throws Exception {
		// The 381 request carries only what startRequest sets; the method returns null.
		try {
			flr.startRequest();
		} catch (final Exception e) {
		}
		return null;
	}

	public void showTitleText() {
		setTitle(pageInfo.title, "", "");
	}

	public void requestAnswer() {
		// Marks a send in progress and sends 381 with silent set to false; unlike createReq, it
		// does not follow an isCommit flag.
		m_bHaveSending = true;
		final LinkRequest flr = new LinkRequest(381, 1, this);
		if (flr != null) {
			flr.silent = false;
			flr.send();
		}
	}

	@Override
	public void createBackReq(boolean isCommit) {
		// Runs the base handling, then repeats createReq with the same flag.
		super.createBackReq(isCommit);
		this.createReq(isCommit);
	}

	/**
	 * Chooses the request to send. Before confirmation it sends a 380 query when a code is set.
	 * With no code it builds the page locally, and only broker types 1600 and 1602 then ask for
	 * the balance with 381. After confirmation it sends the entrust, 382, without the waiting
	 * indicator.
	 */
	@Override
	public void createReq(boolean isCommit) {
		LinkRequest flr = null;

		m_bHaveSending = true; // 设置正在获数据
		switch (pageInfo.action) {
		case 3501: // 委托买入(回购委托)
			if (!confirmed) { // 确认前

				// headerLayout stays null until onInit has run, so the first request builds the
				// page, including the one-year end-date default.
				if (headerLayout == null) {
					// 设置标题及功能
					onInit();
				}
				if (!AppUtil.isEmpty(stockCode)) {
					flr = new LinkRequest(380, 1, this);
				} else {
					createReqWithoutLink();

					// 「可用余额」
					if (AppConfig.config.brokerId != 1600 &&
							AppConfig.config.brokerId != 1602) {
						return;
					}
					flr = new LinkRequest(381, 1, this);
				}
			} else { // 确认委托
				flr = new LinkRequest(382, 1, this);
				flr.showWaiting = false;
			}
			break;
		}

		if (flr != null) {
			// isCommit decides silent for every request sent from this method.
			flr.silent = isCommit;
			flr.send();
		}
	}

	@Override
	public synchronized void getData(final LinkRequest flr) throws Exception {
		// Parses the reply for its action. dealAfterGetData and repaint then run for every action,
		// including unknown ones. Being synchronized, two getData calls cannot write the shared
		// indexes and rowMap at the same time.
		switch (flr.action) {
		case 380: {
			parseGridData(flr);
		}
			break;
		case 381: {
			readAnswerNo(flr);
		}
			break;
		case 382: // 委托返回
			showMessage(flr);
			break;
		}

		// 统一处理
		dealAfterGetData(flr);
		repaint();
	}

	@Override
	public void onInit() {
		// Remove All Views;
		removeAllViews();

		// 获取Title
		if (!AppConfig.config.hideTopTitle) {
			titleView = newTopTextView(pageInfo.title);
			addView(titleView);
		}

		// ---------- 界面初始化 ----------
		// 1. header: 证券代码: ____ (headerLayout)
		// 2. 证券名称／可用余额(nameLayout, balanceLayout)
		// 3. 委托金额／最小买入金额／交易单位(amountLayout, minBuyLayout, unitLayout)
		headerLayout = newMultyLinearLayout(
				com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(),
						"tzt_tablegroupcellheader"), LinearLayout.VERTICAL);
		codeLabel = newTextView("证券代码:", -1, record.textSize, -2,
				0);
		codeInput = newEditText("输入证券代码", -2, -2);
		arrowImage = new ImageView(headerLayout.getContext());
		LinearLayout.LayoutParams layoutParamsFullWrap = new LinearLayout.LayoutParams(
				-2, -2);
		layoutParamsFullWrap.setMargins(m_nBorderPadding,
				0, 0, 0);
		if (!AppUtil.isEmpty(stockCode)) {
			codeInput.setText(stockCode);
		}
		arrowImage.setLayoutParams(layoutParamsFullWrap);
		if (AppConfig.config.brokerId == 1600
				|| AppConfig.config.brokerId == 1602) {
			arrowImage.setImageResource(com.zalravel.android.simple.app.AppUtil
					.getDrawableId(getContext(), "tzt_arrowup"));
		} else {
			arrowImage.setImageResource(com.zalravel.android.simple.app.AppUtil
					.getDrawableId(getContext(), "tzt_arrowup1"));
		}
		// Uses the view's hash code as its id.
		arrowImage.setId(arrowImage.hashCode());
		arrowImage.setOnClickListener(clickListener);
		// 箭头初始隐藏
		arrowImage.setVisibility(View.INVISIBLE);
		headerLayout.addView(codeLabel);
		headerLayout.addView(codeInput);
		headerLayout.addView(arrowImage);
		// Registers this page's text watcher on the code field through the SetTextChanged
		// override.
		SetTextChanged(codeInput);

		// 证券名称
		nameLayout = newMultyLinearLayout(
				com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(),
						"tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		nameLabel = newTextView("证券名称:", -1, record.textSize,
				record.scaleDp(labelWidth), -2);
		nameValue = newTextView("", -1, record.textSize, -2, -2);
		nameValue.setGravity(Gravity.CENTER);
		// This invisible third cell keeps the 1:2:1 weights, so the value lines up with the rows
		// that show a unit.
		TextView spacer = newTextView("", -1, record.textSize, -2, 0);
		spacer.setVisibility(View.INVISIBLE);
		// 各栏weight/gravity设置
		setCellWeight(nameLabel, 0);
		setCellWeight(nameValue, 1);
		setCellWeight(spacer, 2);
		nameLayout.addView(nameLabel);
		nameLayout.addView(nameValue);
		nameLayout.addView(spacer);

		// 可用余额
		balanceLayout = newMultyLinearLayout(
				com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(),
						"tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		balanceLabel = newTextView("可用余额:", -1, record.textSize,
				record.scaleDp(labelWidth), -2);
		balanceValue = newTextView("", -1, record.textSize, -2, -2);
		balanceValue.setGravity(Gravity.CENTER);
		spacer = newTextView("", -1, record.textSize, -2, 0);
		spacer.setVisibility(View.INVISIBLE);
		// 各栏weight/gravity设置
		setCellWeight(balanceLabel, 0);
		setCellWeight(balanceValue, 1);
		setCellWeight(spacer, 2);
		balanceLayout.addView(balanceLabel);
		balanceLayout.addView(balanceValue);
		balanceLayout.addView(spacer);

		// 委托金额
		amountLayout = newMultyLinearLayout(
				com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(),
						"tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		// The amount row gets no setCellWeight call, so its cells keep the sizes given when they
		// were created.
		amountLabel = newTextView("委托金额:", -1, record.textSize, -2,
				-2);
		amountInput = newEditText("输入委托金额", -2, -2);
		amountUnit = newTextView("元", -1, record.textSize, -2, -2);
		amountUnit.setGravity(Gravity.RIGHT);
		amountUnit.setPadding(0, 0, m_nBorderPadding * 3, 0);
		amountLayout.addView(amountLabel);
		amountLayout.addView(amountInput);
		amountLayout.addView(amountUnit);

		// 最小买入金额
		minBuyLayout = newMultyLinearLayout(
				com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(),
						"tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		minBuyLabel = newTextView("最小买入金额:", -1, record.textSize,
				record.scaleDp(labelWidth), -2);
		minBuyValue = newTextView("", -1, record.textSize, -2, -2);
		minBuyValue.setGravity(Gravity.CENTER);
		minBuyUnit = newTextView("元", -1, record.textSize, -2, -2);
		minBuyUnit.setGravity(Gravity.RIGHT);
		minBuyUnit.setPadding(0, 0, m_nBorderPadding * 3, 0);
		// 各栏weight/gravity设置
		setCellWeight(minBuyLabel, 0);
		setCellWeight(minBuyValue, 1);
		setCellWeight(minBuyUnit, 2);
		minBuyLayout.addView(minBuyLabel);
		minBuyLayout.addView(minBuyValue);
		minBuyLayout.addView(minBuyUnit);

		// 交易单位
		unitLayout = newMultyLinearLayout(
				com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(),
						"tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		unitLabel = newTextView("交易单位:", -1, record.textSize,
				record.scaleDp(labelWidth), -2);
		unitValue = newTextView("", -1, record.textSize, -2, -2);
		unitValue.setGravity(Gravity.CENTER);
		minBuyUnitSuffix = newTextView("元", -1, record.textSize, -2, -2);
		minBuyUnitSuffix.setGravity(Gravity.RIGHT);
		minBuyUnitSuffix.setPadding(0, 0, m_nBorderPadding * 3, 0);
		// 各栏weight/gravity设置
		setCellWeight(unitLabel, 0);
		setCellWeight(unitValue, 1);
		setCellWeight(minBuyUnitSuffix, 2);
		unitLayout.addView(unitLabel);
		unitLayout.addView(unitValue);
		unitLayout.addView(minBuyUnitSuffix);

		// 期限（多栏）
		termLayout = newMultyLinearLayout(
				com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(),
						"tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		termLabel = newTextView("期限", -1, record.textSize, record.scaleDp(labelWidth),-2);
		termValue = newTextView("", -1, record.textSize, -2, -2);
		termValue.setGravity(Gravity.CENTER);
		termUnit = newTextView("天", -1, record.textSize, -2, -2);
		termUnit.setGravity(Gravity.RIGHT);
		termUnit.setPadding(0, 0, m_nBorderPadding * 3, 0);
		// 各栏weight/gravity设置
		setCellWeight(termLabel, 0);
		setCellWeight(termValue, 1);
		setCellWeight(termUnit, 2);
		termLayout.addView(termLabel);
		termLayout.addView(termValue);
		termLayout.addView(termUnit);

		// 到期年收益率（多栏）
		yieldLayout = newMultyLinearLayout(
				com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(),
						"tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		yieldLabel = newTextView("到期年收益率", -1, record.textSize,
				record.scaleDp(labelWidth), -2);
		yieldValue = newTextView("", -1, record.textSize, -2, -2);
		yieldValue.setGravity(Gravity.CENTER);
		yieldUnit = newTextView("%", -1, record.textSize, -2, -2);
		yieldUnit.setGravity(Gravity.RIGHT);
		yieldUnit.setPadding(0, 0, m_nBorderPadding * 3, 0);
		// 各栏weight/gravity设置
		setCellWeight(yieldLabel, 0);
		setCellWeight(yieldValue, 1);
		setCellWeight(yieldUnit, 2);
		yieldLayout.addView(yieldLabel);
		yieldLayout.addView(yieldValue);
		yieldLayout.addView(yieldUnit);

		// 提前终止年收益率（多栏）
		earlyYieldLayout = newMultyLinearLayout(
				com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(),
						"tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		earlyYieldLabel = newTextView("提前终止年收益率", -1, record.textSize,
				record.scaleDp(labelWidth), -2);
		earlyYieldValue = newTextView("", -1, record.textSize, -2, -2);
		earlyYieldValue.setGravity(Gravity.CENTER);
		earlyYieldUnit = newTextView("%", -1, record.textSize,
				-2, -2);
		earlyYieldUnit.setGravity(Gravity.RIGHT);
		earlyYieldUnit.setPadding(0, 0, m_nBorderPadding
				* 3, 0);
		// 各栏weight/gravity设置
		setCellWeight(earlyYieldLabel, 0);
		setCellWeight(earlyYieldValue, 1);
		setCellWeight(earlyYieldUnit, 2);
		earlyYieldLayout.addView(earlyYieldLabel);
		earlyYieldLayout.addView(earlyYieldValue);
		earlyYieldLayout.addView(earlyYieldUnit);

		// 未用额度（多栏）
		unusedLayout = newMultyLinearLayout(
				com.zalravel.android.simple.app.AppUtil.getDrawableId(getContext(),
						"tzt_tablegroupcellcenter"), LinearLayout.HORIZONTAL);
		unusedLabel = newTextView("未用额度", -1, record.textSize,
				record.scaleDp(labelWidth), -2);
		unusedValue = newTextView("", -1, record.textSize, -2,
				-2);
		unusedValue.setGravity(Gravity.CENTER);
		// 各栏weight/gravity设置
		setCellWeight(unusedLabel, 0);
		// Both cells get the col 0 settings, so the label and value split the row 1:1, each with
		// left layout gravity.
		setCellWeight(unusedValue, 0);

		unusedLayout.addView(unusedLabel);
		unusedLayout.addView(unusedValue);

		int id = AppConfig.config.hideTopTitle ? AppUtil
				.getDrawableId(getContext(), "tzt_tablegroupcellcenter")
				: AppUtil.getDrawableId(getContext(),
						"tzt_tablegroupcellcenter");

		if (AppConfig.config.hideTopTitle) {
		}
		// 终止日期选取
		endDateLayout = newMultyLinearLayout(id, LinearLayout.HORIZONTAL);
		endDateCheck = new CheckBox(endDateLayout.getContext());
		endDateCheck.setLayoutParams(new LinearLayout.LayoutParams(-2,
				-2));
		endDateCheck.setText("终止日期");
		endDateCheck.setChecked(false);
		endDateCheck.setOnCheckedChangeListener(new ClickableToggleListener(
				this));
		endDateView = newTextView("终止日期", -1, record.textSize, -1,
				8);
		endDateView
				.setBackgroundDrawable(com.zalravel.android.simple.app.AppUtil.inputBackground);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) endDateView
				.getLayoutParams();
		layoutParams.setMargins(3 * m_nBorderPadding, 0, 0, 0);
		endDateView.setLayoutParams(layoutParams);
		endDateView.setOnClickListener(clickListener);
		endDateView.setGravity(Gravity.CENTER);
		// Stays unclickable until a matched row with a no-draw value of "1" enables it in
		// doDealAfterGetData.
		endDateView.setClickable(false);
		endDateLayout.addView(endDateCheck);
		endDateLayout.addView(endDateView);
		// 把各layout加到主页面中
		addView(headerLayout);
		addView(nameLayout); // 证券名称 layout
		addView(balanceLayout); // 可用余额 layout
		addView(amountLayout); // 委托金额 layout
		addView(minBuyLayout); // 最小买入金额 layout
		addView(unitLayout); // 交易单位layout
		addView(termLayout); // 期限（多栏）
		addView(yieldLayout); // 到期年收益率（多栏）
		addView(earlyYieldLayout); // 提前终止年收益率（多栏）
		// The unusedValue row is shown only for broker ids 1600 and 1602, but its views are built
		// for every broker, so doDealAfterGetData can always set them.
		if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602) {
			addView(unusedLayout);// 未用额度（多栏）
		}
		addView(endDateLayout);

		// 设置Menu/Button等
		setToolBar();

		// 终止日期默认为一年后
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.YEAR, 1);
		endYear = calendar.get(Calendar.YEAR);
		endMonth = calendar.get(Calendar.MONTH);
		endDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Packs the date as yyyyMMdd: month index 2 and day 5 give (2 + 1) * 100 + 5 = 305, so the
		// low four digits read 0305.
		endDate = endYear * 10000 + (endMonth + 1) * 100 + endDay;
		// The displayed date starts equal to the stored end date.
		displayYear = endYear;
		displayMonth = endMonth;
		displayDay = endDay;
		showEndDate(endDateView);
	}

	@Override
	public void onbtnClicked(ButtonEvent be) {
		// Button 1104 starts the validate-and-confirm path and 1105 goes back; any other button
		// goes to the base class.
		switch (be.buttonId) {
		case 1104: // 委托买入
			submitEntrust();
			break;
		case 1105: // 返回
			BackPage();
			break;
		default:
			super.onbtnClicked(be);
			break;
		}
	}

	@Override
	public byte[] setData(LinkRequest flr) throws Exception {
		byte[] result = null;
		// Routes parameter building by action code. All three builders return null, and unknown
		// actions also give null.
		switch (flr.action) {
		case 380:
			result = buildQueryParams(flr);
			break;
		case 381:
			result = buildAnswerParams(flr);
			break;
		case 382:
			result = buildEntrustParams(flr);
			break;
		}
		return result;
	}

	@Override
	public void setTitle() {
		// A non-empty PARAM_TITLE wins; an empty one falls back to the fixed title text.
		pageInfo.title = AppUtil.getParam("PARAM_TITLE",
				true);
		if (AppUtil.isEmpty(pageInfo.title)) {
			pageInfo.title = "委托买入";
		}
		showTitleText();
	}

	@Override
	public void SetTextChanged(tztEditText edt) {
		// This page's watcher is added before the base registration runs, so it is attached first.
		edt.addTextChangedListener(new PasswordTextWatcher2(this, edt));
		super.SetTextChanged(edt);
	}

}
