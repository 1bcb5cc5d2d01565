/*
 * Runs a margin-trading cash repayment page. onInit builds the form from an inflated layout.
 * createReq sends the first account query (406) and, in trade mode 2, a serial-number query (445).
 * getData sends each response to a parser, and doDealAfterGetData then fills the views. setData
 * fills the outgoing parameters for each action. A repayment (421) is sent only after confirmRepay
 * sets bConfirm_bczj and createReq runs again with isFirst already false; a 421 response resets
 * isFirst and queries again silently.
 */
package com.zalravel.android.simple.layout.collateral;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.tztSpinner;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class DirectRepayLayout extends PageLayout {

	private Button allButton;
	/**
	 * Header line of the first page, kept so that later pages can be split with the same column
	 * layout.
	 */
	public String pagedData = "";
	protected TextView rolloverAmountView;
	protected TextView availableAmountView;
	private LinearLayout rolloverLayout;
	private LinearLayout getAvailableLayout;/* 可用资金布局 */
	protected LinearLayout rootLayout;
	protected Spinner mspinner0;
	protected LinearLayout mspinner0Layout;
	protected LinearLayout mRepayTypeLayout;
	protected tztSpinner mspinner1;
	protected TextView mspinner0Text;
	protected TextView lableliushuihao;
	protected TextView textliushuihao;

	protected LinearLayout linear_liushuihao;
	protected tztEditText etmoney;
	private LinearLayout getmoney;
	private TextView getText;
	/**
	 * Column index of the serial number in msortNumberData, read from the 445 response.
	 */
	protected int mlshindex;
	/**
	 * Column index of the amount shown in rolloverAmountView when a serial is picked.
	 */
	protected int mPayIndex;
	protected int mBackStockNameindex = 1;
	protected int mBackStockCodeindex = 0;
	protected String mSellAvailIndex = "";
	/**
	 * Pairs of serial number and amount, rebuilt on each 417 response.
	 */
	ArrayList<String[]> mZjhkLshArray = new ArrayList<String[]>();
	/**
	 * The -1 values mean the column is still unknown; loadAccountIndexes only fills an index while
	 * it is -1, so the first response that names a column wins.
	 */
	public int mdbblindex = -1;
	public int mfzjeindex = -1;
	public int mfzlxindex = -1;
	public int mzjhkindex = -1;
	public int mrzrqindex = -1;
	public int moneytypeindex = -1;

	public int mmoneynameindex = -1;

	/**
	 * Set by confirmRepay; createReq sends a 421 only while it is true.
	 */
	public boolean bConfirm_bczj = false;

	/**
	 * While true, the next createReq sends the initial queries instead of a repayment.
	 */
	protected boolean isFirst = true;

	protected int mkyindex;
	/**
	 * Data rows of the 445 response without the header row.
	 */
	protected String[][] msortNumberData;

	protected AdapterView.OnItemSelectedListener spinnerListener = new SpinnerItemListener(this);

	protected View.OnClickListener textClickListener = new SerialSelectListener(this);

	/**
	 * Position 1 is the "specified contract" entry; buildRepayRequest adds contactId only for it.
	 * The view update is posted after 500 ms instead of run at once.
	 */
	public void onRepayMethodSelected(AdapterView<?> parent, View v,
			int position, long id) {
		m_nSelectIndex6 = position;
		postDelayed(new UpdateViewTask(this), 500);
	}

	public DirectRepayLayout(Activity activity, View parentView, int pageCode,
			com.zalravel.android.simple.base.Rect2 location) {
		// Keeps pageCode in pageInfo before setTitle runs, because setTitle chooses the default
		// title by page type.
		super(activity, parentView, location, pageCode, true);

		m_nSelectIndex1 = 0;
		m_nSelectIndex2 = 0;

		pageInfo.pageType = pageCode;

		setTitle();
	}

	/** 填充流水号查询参数(action=417) */
	private byte[] buildAccountQuery(LinkRequest request) throws Exception {
		try {
			request.startRequest();
			request.addParam("account",
					AppConfig.addressLoader.account);
			request.addParam("StartPos", "1");
			request.addParam("MaxCount", "1000");
		} catch (Exception e) {
			Logger.log("error", Logger.stackTraceOf(e));
		}
		// Returns null after filling the request; setData hands this null back unchanged, as do
		// the other builders.
		return null;
	}

	/** 填充直接现金还款请求体(action=421) */
	private byte[] buildRepayRequest(LinkRequest request) throws Exception {
		try {
			request.startRequest();

			String strMoneyType;
			// With no money-type column known, currency 0 is sent; for example, moneytypeindex -1
			// gives "\r\nMONEYTYPE=0\r\n".
			if (moneytypeindex == -1)
				strMoneyType = "\r\nMONEYTYPE=" + 0 + "\r\n";
			else
				strMoneyType = "\r\nMONEYTYPE="
						+ pageInfo.gridRows[1][moneytypeindex] + "\r\n";

			request
					.addParam("account", AppConfig.addressLoader.account);

			request.addParam("Volume", etmoney.getText()
					.toString());

			if (AppConfig.config.tradeMode == 2) {
				request.addParam("ZJZH",
						AppConfig.addressLoader.fundAccount);
				// Index 1 is the "specified contract" method, so the selected serial is sent as
				// contactId.
				if (m_nSelectIndex6 == 1 && textliushuihao != null
						&& textliushuihao.getText() != null) {
					request.addParam("contactId", textliushuihao
							.getText().toString());
				}
			}
			// The protocol flag chooses between a MONEYTYPE parameter and the same value packed as
			// a line inside HsString.
			if (AppConfig.bProtocol2013)
				request.addParam("MONEYTYPE", "" + (
						moneytypeindex == -1 ? 0 : pageInfo.gridRows[1][moneytypeindex]));
			else {
				request.addParam("HsString", strMoneyType);
			}
		} catch (Exception e) {
			Logger.log("error", Logger.stackTraceOf(e));
		}
		return null;
	}

	/** 处理还款回报弹窗(action=421) */
	private boolean handleRepaySuccess(LinkRequest request) throws Exception {
		// Clears the form before showing the server's message as a mode 1 dialog.
		ClearTradeData(2, request.errorNo, request.action);
		startDialog(request.action, "", request.errorMessage, 1);
		return true;
	}

	/** 填充账户信息查询参数(action=406) */
	private byte[] buildStockCodeQuery(LinkRequest request) throws Exception {
		try {
			request.startRequest();
			request.addParam("account", AppConfig.addressLoader.account);
			request.addParam("StartPos", "0");
			request.addParam("MaxCount", "1");
		} catch (Exception e) {
			Logger.log("error", Logger.stackTraceOf(e));
		}
		return null;
	}

	/** 填充分页查询参数(StartPos=0/MaxCount=100) */
	private byte[] buildPageQuery(LinkRequest request) throws Exception {
		try {
			request.startRequest();
			request.addParam("StartPos", "0");
			request.addParam("MaxCount", "100");
		} catch (Exception e) {
			Log.e("error", Log.getStackTraceString(e));
		}
		return null;
	}

	/** 解析流水号及申请金额回报(action=417) */
	private boolean handleLoadStockCodes(LinkRequest request)
			throws Exception {
		mZjhkLshArray.clear();
		int lshindex = -1;
		// Serial and amount column indexes come from the response; the amount falls back from
		// SQJEIndex to XHJEIndex.
		lshindex = request.responseData.getInt("lshindex", -1);
		int sqjeindex = -1;
		sqjeindex = request.responseData.getInt("SQJEIndex", -1);
		if (sqjeindex < 0)
			sqjeindex = request.responseData.getInt("XHJEIndex", -1);

		int count = request.responseData.getInt("MaxCount");
		// An empty result reports either the server message or a default "no records" text, and
		// stops processing by returning false.
		if (count <= 0) {
			if (request.errorMessage == null
					|| request.errorMessage.equals("")) {
				SetReqErrorMsg("处理成功，查无记录!", 3,
						request);
			} else {
				SetReqErrorMsg(request.errorMessage,
						3, request);
			}
			return false;
		}

		String data = request.responseData.getString("Grid");
		if (data == null) {
			return true;
		}

		// The row count passed for splitting is the number of carriage returns in the grid text.
		String[][] rows = LinkRequest.splitRecords(data, LinkRequest.countChar(data, '\r'));

		for (int i = 0; i < rows.length; i++) {
			mZjhkLshArray.add(new String[] { rows[i][lshindex],
					rows[i][sqjeindex] });
		}
		return true;
	}

	@Override
	public boolean ClearTradeData(int nType, int nErrorid, int nAction) {
		boolean isClear = super.ClearTradeData(nType, nErrorid, nAction);

		if (isClear)
			try {
				// A blank request with action 0 lets the after-data path refresh the views once
				// the fields are cleared; any failure is ignored.
				dealAfterGetData(new LinkRequest(0, 0, null));
			} catch (Exception e) {
			}
		return isClear;
	}

	@Override
	public void DealDialogAction(int action, int nMode, String value) {
		switch (action) {

		// Dialog result for a picked serial: nMode is the chosen row index in msortNumberData.
		case 445:
			this.m_nSelectIndex4 = nMode;
			textliushuihao.setText(msortNumberData[m_nSelectIndex4][mlshindex]);
			textliushuihao
					.setTextColor(AppUtil.highlightColor);
			// The amount is copied only when the row exists and the amount column is inside the
			// header width.
			if (msortNumberData != null
					&& msortNumberData.length > m_nSelectIndex4
					&& msortNumberData[0].length > mPayIndex)
				rolloverAmountView
						.setText(msortNumberData[m_nSelectIndex4][mPayIndex]);
			break;
		default:
			// Mode 23 sends the request at once. For 421, isFirst is reset so the page reloads its
			// queries; for other actions createReq runs before bConfirm_bczj is cleared, because
			// createReq reads that flag to decide whether to send the repayment.
			if (nMode == 23) {
				switch (action) {
				case 421:

					isFirst = true;

					createReq(false);
					break;

				default:

					createReq(false);
					bConfirm_bczj = false;
					break;
				}
			} else if (nMode == 4) {
				bConfirm_bczj = false;
				switch (action) {
				case 938:
					if (etmoney != null)
						etmoney.setText("");
					break;
				default:
					break;
				}
			}
			break;
		}
	}

	@Override
	public void SetReqErrorMsg(String errorinfo, int msgtype,
			com.zalravel.android.simple.base.LinkRequest request) {
		// First calls sendData while a request is marked as being sent.
		if (this.m_bHaveSending)
			sendData(false, true, 100);

		if (AppUtil.isEmpty(errorinfo)) {
			return;
		}

		// A negative error number clears the trade data and shows dialog 938; other errors are
		// shown inline with msgtype.
		if (request.errorNo < 0) {
			ClearTradeData(2, request.errorNo, request.action);
			startDialog(938, "", errorinfo, 3);
		} else
			showErrorMessage(errorinfo, msgtype);
	}

	public void initRepayMethodView() {
		// 设置界面文字
		String tybw = "";
		// Page types 4005 and 4025 use the securities-return wording, 4006 and 4024 the repayment
		// wording; any other type leaves the word empty.
		switch (pageInfo.pageType) {
		case 4005:
			tybw = "还券";
			break;
		case 4006:
			tybw = "还款";
			break;
		case 4024:
			tybw = "还款";
			break;
		case 4025:
			tybw = "还券";
			break;
		}

		mRepayTypeLayout = (LinearLayout) rootLayout
				.findViewById(AppUtil.getViewId(getContext(), "tzt_rzrq_linear_huankuanfangshi"));
		mRepayTypeLayout.setId(mRepayTypeLayout.hashCode());
		mRepayTypeLayout.setVisibility(View.VISIBLE);
		mspinner0Text = (TextView) rootLayout
				.findViewById(AppUtil.getViewId(getContext(), "tzt_rzrq_lable_huankuanfangshi"));
		mspinner0Text.setText(tybw + "方式");

		mspinner1 = (tztSpinner) rootLayout
				.findViewById(AppUtil.getViewId(getContext(), "tzt_rzrq_spinner_huankuanfangshi"));
		mspinner1.setPrompt("选择" + tybw + "方式");
		mspinner1.setBackgroundDrawable(AppConfig.spinnerBackground);
		mspinner1.setMinimumHeight(record.scaleDp(50));

		// Item order matters: index 0 is automatic order and index 1 is the specified contract
		// that onRepayMethodSelected and buildRepayRequest test for.
		List<String> spinnerDatas = new ArrayList<String>();
		spinnerDatas.add("系统自动顺序" + tybw);
		spinnerDatas.add("指定合约" + tybw);

		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
				AppConfig.activity, AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"),
				spinnerDatas);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mspinner1.setAdapter(spinnerAdapter);
		mspinner1.setSelection(0);
		mspinner1.setOnItemSelectedListener(spinnerListener);
	}

	protected void showSerialDialog(String string, int action) {
		// With no data, or a serial column outside the header width, only an info dialog (941) is
		// shown.
		if (msortNumberData == null || msortNumberData.length <= 0
				|| mlshindex < 0 || mlshindex >= msortNumberData[0].length) {
			startDialog(941, "提示", "查无可用流水号", 1);
			return;
		}
		String[] submitArray = new String[msortNumberData.length];
		for (int i = 0; i < msortNumberData.length; i++) {
			submitArray[i] = msortNumberData[i][mlshindex];
		}

		// Lists only the serial column; the action code is passed into the dialog unchanged.
		new com.zalravel.android.simple.base.StockDialog(AppConfig.activity,
				m_pLayoutBase, action, string, submitArray);
		resetDialog();
	}

	/** 填充查询流水号参数(action=445) */
	protected byte[] buildLoadContactIds(LinkRequest request) throws Exception {
		try {
			request.startRequest();
			request.addParam("StartPos", "0");
			request.addParam("MaxCount", "1000");
			request.addParam("querytype", "1");
		} catch (Exception e) {
			Logger.log("error", Logger.stackTraceOf(e));
		}
		return null;
	}

	/** 解析流水号列表回报(action=445) Output: msortNumberData, mlshindex/mkyindex */
	protected boolean handleLoadContactIds(LinkRequest request) throws Exception {
		// The MaxCount value is used as the row count when splitting the grid, and row 0 is
		// treated as the header.
		int count = -1;
		count = request.responseData.getInt("MaxCount");
		String data = request.responseData.getString("Grid");
		if (data != null) {
			String[][] rows = LinkRequest.splitRecords(data, count);

			msortNumberData = null;

			int iCount = 0;
			int[] iRowIndex = new int[rows.length];

			// Only in trade mode 2 on page 4004 are rows whose DRKRCountIndex column is 0 or less
			// marked for removal. Row 0 is never marked, so a 0 in iRowIndex means the row is
			// kept.
			if (AppConfig.config.tradeMode == 2
					&& pageInfo.pageType == 4004) {
				int tmp_kyindex = -1;
				tmp_kyindex = request.responseData.getInt("DRKRCountIndex", -1);
				if (tmp_kyindex >= 0) {
					for (int a = 1; a < rows.length; a++) {
						if (AppUtil.toInt(rows[a][tmp_kyindex]) <= 0) {
							iRowIndex[a] = a;
							iCount++;
						}
					}
				}
			}

			if (iCount > 0) {
				// Example: 5 rows (header plus 4) with rows 2 and 4 marked gives size 5-2-1=2; row
				// 1 goes to slot 0, row 2 is skipped (b0=1), row 3 goes to slot 3-1-1=1.
				msortNumberData = new String[rows.length - iCount - 1][];
				for (int b = 1, b0 = 0; b < rows.length; b++) {
					if (iRowIndex[b] != 0) {
						b0++;
						continue;
					}
					msortNumberData[b - b0 - 1] = rows[b];
				}
			} else {
				try {
					// Without removals, rows 1 to the end are copied by reference, which drops the
					// header; if that fails, the full rows array including the header is used.
					int[] a1 = new int[] { rows.length - 1,
							rows[0].length };
					msortNumberData = (String[][]) Array.newInstance(
							String.class, a1);
					System.arraycopy(rows, 1, msortNumberData, 0, rows.length - 1);
				} catch (Exception e11) {
					msortNumberData = rows;
				}
			}

			try {
				// The default arguments are read before the primary keys; an exception stops the
				// remaining index updates, and the fields before it keep their new values.
				mkyindex = request.responseData.getInt("HKKYIndex",
						request.responseData.getInt("kyindex", -1));

				mBackStockCodeindex = request.responseData.getInt(
						"stockcodeindex", -1);
				mBackStockNameindex = request.responseData.getInt("stockname",
						-1);
				if (mBackStockNameindex == -1)
					mBackStockNameindex = request.responseData.getInt(
							"stocknameindex", -1);
				if (mBackStockCodeindex == -1)
					mBackStockCodeindex = request.responseData.getInt(
							"stockindex", -1);
				mlshindex = request.responseData.getInt("lshindex",
						request.responseData.getInt("FZLSHIndex"));
				mPayIndex = request.responseData.getInt("SQAmountIndex",
						request.responseData.getInt("XHJEIndex"));

				mSellAvailIndex = request.responseData
						.getString("TotalSQJE");
			} catch (Exception e) {
			}
		}
		return true;
	}

	/** 初始化流水号下拉框 */
	public void initSerialView() {
		linear_liushuihao = (LinearLayout) rootLayout.findViewById(AppUtil
				.getViewId(getContext(), "tzt_rzrq_linear_liushuihao"));
		// Each view gets its hashCode as an id, like the other initialized views in this class.
		linear_liushuihao.setId(linear_liushuihao.hashCode());

		lableliushuihao = (TextView) rootLayout.findViewById(AppUtil
				.getViewId(getContext(), "tzt_rzrq_lable_liushuihao"));

		textliushuihao = (TextView) rootLayout.findViewById(AppUtil
				.getViewId(getContext(), "tzt_rzrq_widgetspinner_liushuihao"));
		textliushuihao.setBackgroundDrawable(AppConfig.spinnerBackground2);
		textliushuihao.setOnClickListener(textClickListener);
		textliushuihao.setId(textliushuihao.hashCode());
		// The tag marks this view as the serial selector; a click opens the serial list through
		// textClickListener.
		textliushuihao.setTag("LiuShuiHaoSpinner");
	}

	protected void initCurrencyView() {
		mspinner0Layout = (LinearLayout) rootLayout.findViewById(AppUtil
				.getViewId(getContext(), "tzt_rzrq_linear_bizhong"));
		mspinner0 = (tztSpinner) rootLayout.findViewById(AppUtil.getViewId(
				getContext(), "tzt_rzrq_spinner_bizhong"));
		mspinner0.setBackgroundDrawable(AppConfig.spinnerBackground3);
		mspinner0.setMinimumHeight(record.scaleDp(45));
		mspinner0.setId(mspinner0.hashCode());
		mspinner0.setPrompt("选择币种");
	}

	/** 加载账户信息索引并解析数据 Output: dbbl/fzje/fzlx/zjhk/rzrq/moneyType索引 */
	protected boolean loadAccountIndexes(LinkRequest request) throws Exception {
		if (mdbblindex == -1)
			mdbblindex = request.responseData.getInt("dbblindex", -1);

		if (mfzjeindex == -1)
			mfzjeindex = request.responseData.getInt("fzjeindex", -1);

		if (mfzlxindex == -1)
			mfzlxindex = request.responseData.getInt("fzlxindex", -1);

		// The available-amount index is read again on every response, first from
		// AssureEnbuyBalance and then from the zjhkindex or ZJHKIndex keys.
		mzjhkindex = request.responseData.getInt("AssureEnbuyBalance", -1);

		if (mzjhkindex == -1)
			mzjhkindex = request.responseData.getInt("zjhkindex",
					request.responseData.getInt("ZJHKIndex", -1));

		if (mrzrqindex == -1)
			mrzrqindex = request.responseData.getInt("rzrqindex", -1);

		if (moneytypeindex == -1)
			moneytypeindex = request.responseData.getInt("moneytypeindex", -1);
		if (mmoneynameindex == -1)
			mmoneynameindex = request.responseData.getInt("moneynameindex", -1);

		// 以上为重新设置索引, 以下为加载数据
		return parseRepayData(request);
	}

	/** 首次查询账户信息(406)及流水号(445), 确认后发送现金还款(421) */
	@Override
	public void createReq(boolean IsSilent) {

		// Sets the sending flag, which SetReqErrorMsg checks.
		m_bHaveSending = true;

		LinkRequest request_sendData = null;
		switch (pageInfo.pageType) {

		case 4024:// 现金还款

			// Builds the views on demand so that responses never arrive before the form exists.
			if (mspinner0Layout == null)
				onInit();
			if (isFirst) {
				isFirst = false;
				pageInfo.startPos = 0;
				// The initial account query starts from position 0, so parseRepayData treats its
				// response as a first page.
				request_sendData = new LinkRequest(
						406, 1, this, 1);
				if (request_sendData != null) {
					request_sendData.silent = IsSilent;
					request_sendData.finishRequest();
				}
				if (AppConfig.config.tradeMode == 2) {
					request_sendData = new LinkRequest(445, 1, this, 1);
					// The "nodialog" tag stops doDealAfterGetData from opening the serial picker
					// for this automatic load.
					request_sendData.extra = "nodialog";
					if (request_sendData != null) {
						request_sendData.silent = IsSilent;
						request_sendData.finishRequest();
					}
				}
				// The initial pass only queries; a repayment needs a later call with isFirst false
				// and bConfirm_bczj true.
				return;
			} else if (bConfirm_bczj)
				request_sendData = new LinkRequest(421,
						1, this, 1); // 直接现金还款
			break;

		default:
			break;
		}

		if (request_sendData != null) {
			request_sendData.silent = IsSilent;
			request_sendData.finishRequest();
		}
	}

	protected void initAvailableView() {
		getAvailableLayout = (LinearLayout) rootLayout
				.findViewById(AppUtil.getViewId(getContext(), "tzt_rzrq_linear_keyongjine"));
		availableAmountView = (TextView) rootLayout
				.findViewById(AppUtil.getViewId(getContext(), "tzt_rzrq_textview_keyongjine"));
		availableAmountView.setId(availableAmountView.hashCode());
	}

	public boolean parseRepayData(LinkRequest request)
			throws Exception {
		int count = request.responseData.getInt("MaxCount");
		if (count <= 0) {
			if (request.errorMessage == null
					|| request.errorMessage.equals("")) {
				SetReqErrorMsg("处理成功，查无记录!", 3,
						request);
			} else {
				SetReqErrorMsg(request.errorMessage,
						3, request);
			}
			return false;
		} else {
			pageInfo.recordCount = count;
			// Worked example: with startPos 0 and count 5, loaded is 1 and pageNumber is 1, so
			// requestCount is 2. With startPos 3 and count 2, pageNumber is 2-3+1=0 and
			// requestCount is 0, so later pages are split with requestCount+1 rows.
			int loaded = pageInfo.startPos == 0 ? pageInfo.startPos + 1
					: pageInfo.startPos;
			pageInfo.pageNumber = loaded >= count ? count - loaded + 1 : 1;
			int requestCount = pageInfo.pageNumber
					+ (pageInfo.startPos == 0 ? 1 : 0);

			String data = request.responseData.getString("Grid");
			if (data == null) {
				return true;
			}

			// Later pages prepend the saved header line. The first page saves that header and
			// moves startPos to 1.
			if (pageInfo.startPos > 0)
				pageInfo.gridRows = LinkRequest.splitRecords((pagedData + data), requestCount + 1);
			else {
				pagedData = request.firstLine(data);
				pageInfo.startPos = 1 ;
				pageInfo.gridRows = LinkRequest.splitRecords(data, requestCount);
			}

			// A single-column grid with one data row is treated as a message, with header and
			// value joined by a comma. Otherwise selectedRow is clamped to the last data row,
			// which is length minus 2 because row 0 is the header.
			if (pageInfo.gridRows != null && pageInfo.gridRows.length == 2
					&& pageInfo.gridRows[0].length == 1) {
				SetReqErrorMsg(pageInfo.gridRows[0][0] + ","
						+ pageInfo.gridRows[1][0],
						3, request);

			}

			else if (pageInfo.selectedRow > pageInfo.gridRows.length - 2)
				pageInfo.selectedRow = pageInfo.gridRows.length - 2;
		}
		return true;
	}

	@Override
	public void doDealAfterGetData(LinkRequest request) {
		switch (request.action) {
		case 406:
			// Both amounts come from data row 1; each column index is checked against the header
			// width before use.
			if (mzjhkindex >= 0 && mzjhkindex < pageInfo.gridRows[0].length)
				availableAmountView.setText(pageInfo.gridRows[1][mzjhkindex]);
			if (mfzjeindex >= 0 && mfzjeindex < pageInfo.gridRows[0].length)
				rolloverAmountView.setText(pageInfo.gridRows[1][mfzjeindex]);

			refreshCurrencySpinner();
			break;
		case 421:
			// Clears the entered amount after a repayment result.
			etmoney.setText(""); // 清空输入的资金

			break;
		case 445:
			// In trade mode 2 this returns before RefreshLayout. The picker opens only for the
			// specified-contract method and for requests not tagged "nodialog".
			if (AppConfig.config.tradeMode == 2) {
				if (m_nSelectIndex6 != 0 && !"nodialog".equals(request.extra)
						&& msortNumberData != null) {
					showSerialDialog("选择流水号",
							request.action);
				}
				return;
			}
			break;
		}
		RefreshLayout();
	}

	protected void initRolloverView() {
		rolloverLayout = (LinearLayout) rootLayout.findViewById(AppUtil
				.getViewId(getContext(), "tzt_rzrq_linear_xuhuanjine"));
		rolloverAmountView = (TextView) rootLayout.findViewById(AppUtil
				.getViewId(getContext(), "tzt_rzrq_textview_xuhuanjine"));
		rolloverAmountView.setId(rolloverAmountView.hashCode());
		allButton = (Button) rootLayout.findViewById(AppUtil.getViewId(
				getContext(), "tzt_rzrq_button_quanbu"));
		allButton.setId(allButton.hashCode());
		// The listener takes a reference to this page; what it copies is defined in that class.
		allButton.setOnClickListener(new CopyTextClickListener(this));
	}

	protected void initRepayAmountView() {
		getmoney = (LinearLayout) rootLayout.findViewById(AppUtil
				.getViewId(getContext(), "tzt_rzrq_linear_huankuanjine"));
		etmoney = (tztEditText) rootLayout.findViewById(AppUtil.getViewId(
				getContext(), "tzt_rzrq_edit_huankuanjine"));
		etmoney.setId(etmoney.hashCode());
		// Binds the input keyboard to the amount field for this page.
		etmoney.attachKeyboard(this, etmoney);
		getText = (TextView) rootLayout.findViewById(AppUtil.getViewId(
				getContext(), "tzt_rzrq_text_huankuanjine_danwei"));
	}

	public void refreshTitle() {
		setTitle(pageInfo.title, "", "");
	}

	@Override
	public synchronized void getData(LinkRequest request) throws Exception {

		switch (request.action) {
		case 406:
			// For 406, a failed parse (an empty result) returns without refreshing or repainting.
			if (!loadAccountIndexes(request))// 加载数据
				return;

			break;
		case 417:
			handleLoadStockCodes(request);
			break;
		case 421:
			// A repayment result shows its dialog and then reloads the account data silently.
			handleRepaySuccess(request);
			isFirst = true;
			createReq(true);
			break;
		case 445:
			handleLoadContactIds(request);
			break;
		default:
			return;
		}

		// Each handled action goes through the shared after-data step, then initData, then
		// repaint; unknown actions return earlier without any of these.
		dealAfterGetData(request);

		try {
			this.initData();
		} catch (Exception ex) {
			Logger.log("error", Log.getStackTraceString(ex));
		}
		repaint();
	}

	/** 刷新币种下拉 */
	protected void refreshCurrencySpinner() {
		// Needs the header plus at least one data row.
		if (pageInfo.gridRows == null || pageInfo.gridRows.length < 2) return;

		List<String> spinnerDatas = new ArrayList<String>();
		// Spinner position i-1 lists the currency name of grid row i; an index of 0 or below gives
		// one fixed entry.
		if (mmoneynameindex > 0)
			for (int i = 1; i < pageInfo.gridRows.length; i++) {
				spinnerDatas.add(pageInfo.gridRows[i][mmoneynameindex]);
			}
		else {
			spinnerDatas.add("人民币");
		}

		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
				AppConfig.activity, AppUtil.getLayoutId(getContext(), "tzt_simple_spinner_item"),
				spinnerDatas);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mspinner0.setAdapter(spinnerAdapter);
		// Restores the earlier currency choice kept in m_nSelectIndex1.
		mspinner0.setSelection(m_nSelectIndex1);
	}

	/** 确认是否还款 */
	public void confirmRepay() {
		String strMoney = etmoney.getText().toString();
		// Empty or non-numeric input shows error dialog 941 and sends nothing.
		if (strMoney.equals(""))
			startDialog(941, record.companyName, "还款金额错误，请重新输入",
					3);
		else if (!AppUtil.isNumber(strMoney, true)) {
			startDialog(941, record.companyName, "还款金额错误，请重新输入",
					3);
		} else {
			record.hideKeyboard();

			String strBussName = "操作类型:  现金还款";
			String str = strBussName + "\r\n还款金额:  " + strMoney
					+ " 元\r\n是否同意发出该笔委托?";

			switch (pageInfo.pageType) {
			case 4024:
				// Only page 4024 arms the repayment; createReq then sends 421 when it next runs
				// with isFirst false.
				bConfirm_bczj = true;
				startDialog(4024, "", str,
						0);
				break;
			}
		}
	}

	@Override
	public void onInit() {
		// Clears old views so that repeated calls rebuild the form instead of stacking copies.
		removeAllViews();
		setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		rootLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(
				AppUtil.getLayoutId(getContext(), "tzt_buyorsell_rzrq_zhijiehuankuan"), null);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(GetBodyWidth(),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Sections are bound in a fixed order from the same inflated root; the method and serial
		// views exist only in trade mode 2.
		initCurrencyView();
		initAvailableView();
		initRolloverView();
		initRepayAmountView();
		if (AppConfig.config.tradeMode == 2) {
			initRepayMethodView();
			initSerialView();
			// Sets m_nSelectIndex6 to the automatic method before any selection event arrives.
			onRepayMethodSelected(null, null, 0, 0);

		}
		addView(rootLayout);

		setToolBar();
	}

	@Override
	public void onbtnClicked(ButtonEvent event) {
		switch (event.buttonId) {

		// Button 1104 asks for confirmation before any repayment is sent; button 1108 resets
		// isFirst so createReq reloads both queries.
		case 1104:
			confirmRepay();
			break;
		case 1108:
			isFirst = true;
			createReq(false);
			break;
		default:
			super.onbtnClicked(event);
			break;
		}
	}

	@Override
	public byte[] setData(LinkRequest request) throws Exception {

		byte[] newData = null;

		switch (request.action) {
		// Each action maps to its parameter builder; any action not listed here returns null.
		case 194:// 分页数据
			newData = buildPageQuery(request);
			break;
		case 406:
			newData = buildStockCodeQuery(request);
			break;
		case 417:
			newData = buildAccountQuery(request);
			break;
		case 421:
			newData = buildRepayRequest(request);
			break;
		case 445:
			newData = buildLoadContactIds(request);
			break;
		}
		return newData;
	}

	@Override
	public void setTitle() {
		// A preset title takes priority, then the PARAM_TITLE parameter, then a default chosen by
		// page type and broker id.
		if (pageInfo.title == null || pageInfo.title.equals("")) {
			pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);
			if (pageInfo.title == null || pageInfo.title.equals(""))// 没有设置标题去自带功能名称
			{
				switch (pageInfo.pageType) {
				case 4024:// 现金还款
					if (AppConfig.config.brokerId == 2200
							|| AppConfig.config.brokerId == 2201
							|| AppConfig.config.brokerId == 2000
							|| AppConfig.config.brokerId == 1400
							|| AppConfig.config.brokerId == 2001
							|| AppConfig.config.brokerId == 3300)
						pageInfo.title = "现金还款";
					else
						pageInfo.title = "直接还款";
					break;
				}
			}
		}
		// Runs even when the title was already set, so the header always shows pageInfo.title.
		refreshTitle();
	}

	@Override
	public void setToolBar() {

		String strBarId = "";
		// Pages other than 4024 look up the toolbar with an empty key.
		switch (pageInfo.pageType) {
		case 4024:// 现金还款
			strBarId = "traderzrqzhijietomoneybar";
			break;
		}

		// The preference value is split into the button table, with 6 passed to the lookup.
		m_arrButton = AppUtil.splitTable(AppConfig.getPreferences()
				.getValue(strBarId, 6));
		setToolBar(null, m_arrButton);

	}

}
