/*
 * Screen for opening or cancelling a trading-permission agreement for one shareholder account,
 * with the agreement text shown in a WebView. The constructor stores the page type, and setTitle
 * picks the title and whether the extended request variants are used. onInit builds the views,
 * loads the page's agreement URL and asks for capital on signable pages. LinkRequest calls setData
 * to fill request parameters and getData to parse replies, which in turn reach doDealAfterGetData.
 * A user picks an account and ticks the agreement, then presses a button that opens a confirmation
 * dialog. DealDialogAction then sends the request, and its reply triggers a reload of the account
 * list so that the rights shown stay current.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.tool.Logger;

import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RiskAgreementView extends PageLayout {
	LinearLayout accountLayout;
	Button confirmButton;
	Button cancelButton;
	CheckBox agreeCheckBox;

	/**
	 * Each entry is {name, market, account, rights}, built by parseAccountGrid; its order matches
	 * the check boxes in accountLayout.
	 */
	protected ArrayList<String[]> accounts = new ArrayList<String[]>();
	/**
	 * -1 means no account is chosen; otherwise it is an index into accounts.
	 */
	int selectedIndex = -1;

	private LinearLayout webContainer;
	private WebView webView;

	/**
	 * True only for page types 4075 to 4077, which use request actions 441, 564 and 565 with the
	 * extra argument 1.
	 */
	private boolean isExtended = false;
	/**
	 * Its first two letters filter the account rows in parseAccountGrid; it stays empty for page
	 * types without a URL case, and then no account is kept.
	 */
	protected String marketCode = "";

	boolean isSubmitting = false;
	boolean capitalInsufficient = false;
	String capitalWarning = "";
	boolean agreeChecked = false;

	private String capitalText = "";
	/**
	 * Capital is held in units of ten thousand, and stays 0 until a capital reply has a data row.
	 */
	private int capital = 0;
	private OnClickListener clickListener = new ConfirmClickListener(this);
	public RiskAgreementView(Activity context, View req, int nPageNo, Rect2 rort2) {
		super(context, req, rort2, nPageNo, false);
		// pageType must be set first, because setTitle and onInit both switch on it.
		this.pageInfo.pageType = nPageNo;
		this.setTitle();
		onInit();
	}

	@Override
	public void DealDialogAction(int nPageNo, int nVal, String strName) {
		// Only reply 23 from the confirmation dialog opened by ConfirmClickListener sends the
		// agreement; other results are ignored.
		if (nVal == 23) {
			switch (this.pageInfo.pageType) {
			case 2157:
			case 2158:
			case 2159:
			case 2160:
			case 2161:
			case 4075:
			case 4076:
			case 4077:
				this.submitAgreement(this.isSubmitting);
			default:
			}
		}
	}

	/**
	 * Open requests use 564, or 5120 on the bond pages 2160 and 2161; cancel requests use 565 or
	 * 5121. Extended pages always use 564 or 565 with the extra argument 1.
	 */
	private void submitAgreement(boolean issubmit) {
		LinkRequest req = null;
		if (issubmit) {
			if (this.isExtended) {
				req = new LinkRequest(564, 1, this, 1);
			} else if (this.pageInfo.pageType == 2160 || this.pageInfo.pageType == 2161) {
				req = new LinkRequest(5120, 1, this);
			} else {
				req = new LinkRequest(564, 1, this);
			}
		} else if (this.isExtended) {
			req = new LinkRequest(565, 1, this, 1);
		} else if (this.pageInfo.pageType == 2160 || this.pageInfo.pageType == 2161) {
			req = new LinkRequest(5121, 1, this);
		} else {
			req = new LinkRequest(565, 1, this);
		}

		if (req != null) {
			this.m_bHaveSending = true;
			req.showWaiting = false;
			req.send();
		}
	}

	public boolean isSignable() {
		// Limited to broker 2100 on the two bond pages; this gates both the capital request and
		// the capital warning on confirm.
		return AppConfig.config.brokerId == 2100 && (this.pageInfo.pageType == 2160 || this.pageInfo.pageType == 2161);
	}

	private void requestCapitalCheck() {
		if (this.isSignable()) {
			LinkRequest req = new LinkRequest(116, 1, this);
			req.showWaiting = false;
			req.send();
		}

	}

	/**
	 * The grid's first row is a header. For example, with three lines, rowCount is 3 and the two
	 * data rows are copied into trimmed. The last column of the first data row is the capital
	 * figure. A non-numeric value throws NumberFormatException out through getData.
	 */
	protected boolean parseCapital(LinkRequest request) throws Exception {
		int maxCount = request.responseData.getInt("MaxCount");
		if (maxCount > 0) {
			String gridData = request.responseData.getString("Grid");
			if (gridData != null) {
				int rowCount = LinkRequest.countLines(gridData, 13);
				String[][] rows = LinkRequest.parseGrid(gridData, rowCount);
				// drop the header row
				if (rows.length >= 2) {
					int desiredRows = rowCount - 1;
					String[][] trimmed = (String[][]) Array.newInstance(String.class, new int[] {desiredRows, rows[0].length});
					System.arraycopy(rows, 1, trimmed, 0, desiredRows);
					rows = trimmed;
				}

				if (rows.length > 0) {
					this.capitalText = rows[0][rows[0].length - 1];
					// last column of the first row, converted to units of ten thousand
					this.capital = (int) Double.parseDouble(this.capitalText) / 10000;
				}
			}
		}

		return true;
	}

	/**
	 * Asks for up to 100 capital rows from position 0. It fills parameters on the request and
	 * returns null; failures are only logged.
	 */
	private byte[] buildCapitalRequest(LinkRequest request) throws Exception {
		try {
			request.resetParams();
			request.setParam("StartPos", "0");
			request.setParam("MaxCount", "100");
		} catch (Exception exception) {
			Logger.log("error", Logger.getStackTrace(exception));
		}
		return null;
	}

	@Override
	public synchronized void getData(LinkRequest request) throws Exception {
		switch (request.action) {
		case 116:
			this.parseCapital(request);
			break;
		case 122:
		case 441:
			this.parseAccountGrid(request);
			break;
		case 564:
		case 5120:
			if (!AppUtil.isEmpty(request.errorMessage)) {
				this.startDialog(938, "", request.errorMessage, 3);
			} else {
				this.startDialog(938, "", "开通成功", 3);
			}
			break;
		case 565:
		// A successful cancel shows no dialog; only an error message is displayed.
		case 5121:
			if (!AppUtil.isEmpty(request.errorMessage)) {
				this.startDialog(938, "", request.errorMessage, 3);
			}
		}

		this.dealAfterGetData(request);

		try {
			this.initData();
		} catch (Exception exception) {
			Logger.debug("", "initData Error");
			Logger.log("error", Logger.getStackTrace(exception));
		}

	}

	@Override
	public byte[] setData(LinkRequest request) throws Exception {
		byte[] res = null;
		switch (request.action) {
		case 116:
			res = this.buildCapitalRequest(request);
			break;
		case 122:
		case 441:
			res = this.buildListRequest(request);
			break;
		case 564:
		case 565:
		case 5120:
		case 5121:
			res = this.buildAccountRequest(request);
		}

		return res;
	}

	/**
	 * Reads the chosen account's type (column 1) and number (column 2), so selectedIndex must be a
	 * valid index; an out-of-range index is caught and only logged.
	 */
	private byte[] buildAccountRequest(LinkRequest request) throws Exception {
		String stockKind = "";
		// Bond pages 2160 and 2161 have no case, so they send an empty STOCKKIND.
		switch (this.pageInfo.pageType) {
		case 2157:
		case 4075:
			stockKind = "SHR";
			break;
		case 2158:
		case 4076:
			stockKind = "SHD";
			break;
		case 2159:
		case 4077:
			stockKind = "SZD";
		}

		try {
			request.resetParams();
			request.setParam("WTACCOUNTTYPE", this.accounts.get(this.selectedIndex)[1]);
			request.setParam("WTACCOUNT", this.accounts.get(this.selectedIndex)[2]);
			request.setParam("STOCKKIND", stockKind);
			// Today's date, formatted in the device's default time zone.
			request.setParam("RISKDATE", (new SimpleDateFormat("yyyyMMdd")).format(new Date()));
		} catch (Exception exception) {
			Logger.log("error", Logger.getStackTrace(exception));
		}

		return null;
	}

	/**
	 * Requests up to 1000 account rows from position 0.
	 */
	private byte[] buildListRequest(LinkRequest request) throws Exception {
		try {
			request.resetParams();
			request.setParam("StartPos", "0");
			request.setParam("MaxCount", "1000");
		} catch (Exception exception) {
			Logger.log("error", Logger.getStackTrace(exception));
		}

		return null;
	}

	@Override
	public void onInit() {
		// Rebuilding from scratch lets onInit run again without stacking views; accounts is also
		// cleared below.
		removeAllViews();
		setGravity(3);
		setOrientation(LinearLayout.VERTICAL);

		View contentView = LayoutInflater
				.from(getContext())
				.inflate(AppUtil.getLayoutId(getContext(), "tzt_quanxianqianshu"), null);
		contentView.setLayoutParams(new LayoutParams(GetBodyWidth(), GetBodyHeight()));
		addView(contentView);

		accounts.clear();

		this.accountLayout = ((LinearLayout) contentView.findViewById(AppUtil.getViewId(getContext(), "tztquanxianqianshugdaccountlayout")));

		this.webContainer = ((LinearLayout) contentView.findViewById(AppUtil.getViewId(getContext(), "tztquanxianqianshuweb")));

		this.agreeCheckBox = ((CheckBox) contentView.findViewById(AppUtil.getViewId(getContext(), "tztquanxianqianshuisagree")));

		this.confirmButton = ((Button) contentView.findViewById(AppUtil.getViewId(getContext(), "tztquanxianqianshukaitongbtn")));

		this.cancelButton = ((Button) contentView.findViewById(AppUtil.getViewId(getContext(), "tztquanxianqianshuquxiaobtn")));

		this.webView = new WebView(this.webContainer.getContext());
		this.webView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.webContainer.addView(this.webView);

		String url = "";
		// Each page type picks the market code used to filter accounts and the preference key
		// holding its agreement URL; an empty URL is not loaded.
		switch (this.pageInfo.pageType) {
		case 2157:
		case 4075:
			this.marketCode = "shw";
			url = AppConfig.getPreferences().getValue("tztquanxianqianshuurlshfx", 1);
			break;
		case 2158:
		case 4076:
			this.marketCode = "shd";
			url = AppConfig.getPreferences().getValue("tztquanxianqianshuurlshts", 1);
			break;
		case 2159:
		case 4077:
			this.marketCode = "szd";
			url = AppConfig.getPreferences().getValue("tztquanxianqianshuurlszts", 1);
			break;
		case 2160:
			this.marketCode = "shfxjszq";
			url = AppConfig.getPreferences().getValue("tztquanxianqianshuurlshfxjszq", 1);
			break;
		case 2161:
			this.marketCode = "szfxjszq";
			url = AppConfig.getPreferences().getValue("tztquanxianqianshuurlszfxjszq", 1);
		}

		if (url.length() > 0) {
			this.webView.loadUrl(url);
		}

		// At this point accounts is empty, so this call mostly binds the agreement box and sets
		// the buttons from its current state.
		this.refreshAccountList();
		this.confirmButton.setOnClickListener(this.clickListener);
		this.cancelButton.setOnClickListener(this.clickListener);
		this.isSignable();
		this.requestCapitalCheck();
	}

	/**
	 * Rebuilds the account boxes only when accounts is non-empty; an empty list leaves the
	 * existing boxes in place. Each box's tag is its index, which AccountCheckedListener relies
	 * on.
	 */
	private void refreshAccountList() {
		if (this.accounts != null && this.accounts.size() > 0) {
			this.accountLayout.removeAllViews();

			for (int i = 0; i < this.accounts.size(); ++i) {
				CheckBox checkBox = new CheckBox(this.getContext());
				checkBox.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				// The label reads name(account number).
				checkBox.setText(accounts.get(i)[0] + "(" + accounts.get(i)[2] + ")");
				checkBox.setTextColor(Color.BLACK);
				checkBox.setTag(Integer.valueOf(i));
				checkBox.setOnCheckedChangeListener(new AccountCheckedListener(this));
				this.accountLayout.addView(checkBox);
			}

			this.RefreshLayout();
		}

		this.bindAgreeControls();
	}

	/**
	 * Replaces the agreement box listeners on every refresh and sets both buttons to match whether
	 * the box is ticked.
	 */
	private void bindAgreeControls() {
		this.agreeCheckBox.setOnClickListener(new AgreeClickListener(this));
		this.agreeCheckBox.setOnCheckedChangeListener(new AgreeCheckedListener(this));
		if (!this.agreeCheckBox.isChecked()) {
			this.confirmButton.setEnabled(false);
			this.cancelButton.setEnabled(false);
		} else {
			this.confirmButton.setEnabled(true);
			this.cancelButton.setEnabled(true);
		}

	}

	/**
	 * Enables buttons from the selected account's rights (column 3). On bond pages, both buttons
	 * follow agreeChecked. On other pages the rights decide: a rights value containing "w" (page
	 * 2157 or 4075) or "d" (pages 2158, 2159, 4076, 4077) means the permission is held, so only
	 * cancel is enabled. For example, rights "wd" on 2157 disables confirm and enables cancel.
	 * Empty rights, such as when no account is selected, disable both.
	 */
	final void updateButtons() {
		String right = "";
		if (this.selectedIndex >= 0 && this.accounts != null && this.accounts.size() > 0 && this.selectedIndex < this.accounts.size()) {
			right = this.accounts.get(this.selectedIndex)[3];
		}

		// bond agreement pages enable both buttons once the agreement is checked
		if ((this.pageInfo.pageType == 2160 || this.pageInfo.pageType == 2161) && this.agreeChecked) {
			this.confirmButton.setEnabled(true);
			this.cancelButton.setEnabled(true);
		} else if ((this.pageInfo.pageType != 2160 && this.pageInfo.pageType != 2161) || this.agreeChecked) {
			if (right != null && right.length() > 0) {
				boolean bCancel = false;
				switch (this.pageInfo.pageType) {
				case 2157:
				case 4075:
					if (right.indexOf("w") >= 0) {
						bCancel = true;
					}
					break;
				case 2158:
				case 4076:
					if (right.indexOf("d") >= 0) {
						bCancel = true;
					}
					break;
				case 2159:
				case 4077:
					if (right.indexOf("d") >= 0) {
						bCancel = true;
					}
				}

				if (bCancel) {
					this.confirmButton.setEnabled(false);
					this.cancelButton.setEnabled(true);
				} else {
					this.confirmButton.setEnabled(true);
					this.cancelButton.setEnabled(false);
				}
			} else {
				this.confirmButton.setEnabled(false);
				this.cancelButton.setEnabled(false);
			}
		} else {
			this.confirmButton.setEnabled(false);
			this.cancelButton.setEnabled(false);
		}

	}

	/**
	 * Skips row 0 as a header. A row is kept only when all four column indexes are present and
	 * within the row, and its market column starts with marketCode's first two letters, ignoring
	 * case. For example, marketCode "shw" keeps a row whose market is "SHxxx". accounts is cleared
	 * only once the reply has rows.
	 */
	public void parseAccountGrid(LinkRequest request) throws Exception{
		int maxCount = request.responseData.getIntOrDefault("MaxCount", 0);
		if (maxCount > 0) {
			String gridData = request.responseData.getString("grid");
			if (gridData != null && gridData.length() > 0) {
				String[][] rows = LinkRequest.parseGrid(gridData, maxCount);
				if (rows != null && rows.length > 0) {
					int nameIdx = request.responseData.getIntOrDefault("MarketNameIndex", -1);
					int accountIdx = request.responseData.getIntOrDefault("AccountIndex", -1);
					int marketIdx = request.responseData.getIntOrDefault("MarketIndex", -1);
					int rightsIdx = request.responseData.getIntOrDefault("RightsIndex", -1);
					accounts.clear();

					for (int i = 1; i < rows.length; ++i) {
						String[] row = rows[i];
						if (row != null && row.length > 0
								&& !(Math.min(marketIdx, Math.min(nameIdx, Math.min(rightsIdx, accountIdx))) < 0)
								&& !(Math.max(marketIdx, Math.max(nameIdx, Math.max(rightsIdx, accountIdx))) >= row.length)
								&& marketCode != null
								&& marketCode.length() > 0
								&& row[marketIdx].toUpperCase().startsWith(marketCode.substring(0, 2).toUpperCase())) {
							String[] account = {
									row[nameIdx],
									row[marketIdx],
									row[accountIdx],
									row[rightsIdx]
							};
							accounts.add(account);
						}
					}
				}
			}

		}
	}

	@Override
	public void doDealAfterGetData(LinkRequest request) {
		switch (request.action) {
		case 116:
			// 500 units of ten thousand is 5,000,000; with no capital row, capital stays 0 and
			// counts as insufficient.
			if (this.capital < 500) {
				this.capitalWarning = "尊敬的投资者您的资产小于500万，无法完成电子协议签署。";
				this.capitalInsufficient = true;
			} else {
				this.capitalInsufficient = false;
			}
			break;
		case 122:
		case 441:
			// A rebuilt list drops the old selection, so updateButtons sees no account; unchecking
			// the agreement box then disables both buttons through AgreeCheckedListener.
			this.refreshAccountList();
			this.selectedIndex = -1;
			this.updateButtons();
			this.agreeCheckBox.setChecked(false);
			break;
		case 564:
		case 565:
		case 5120:
		case 5121:
			// Reloads the account list after an open or cancel, without a waiting indicator, so
			// the rights column reflects the change.
			this.createReq(false);
		}

	}

	public void refreshTitle() {
		this.setTitle(this.pageInfo.title, "", "");
	}

	@Override
	public void setTitle() {
		// Page types outside the switch keep isExtended false and the title unchanged.
		this.isExtended = false;
		switch (this.pageInfo.pageType) {
		case 2157:
			this.isExtended = false;
			this.pageInfo.title = "上海风险警示板块权限设置";
			break;
		case 2158:
			this.isExtended = false;
			this.pageInfo.title = "上海退市整理板块权限设置";
			break;
		case 2159:
			this.isExtended = false;
			this.pageInfo.title = "深证退市整理板块权限设置";
			break;
		case 2160:
			this.isExtended = false;
			this.pageInfo.title = "上海风险警示债券协议签署";
			break;
		case 2161:
			this.isExtended = false;
			this.pageInfo.title = "深圳风险警示债券协议签署";
			break;
		case 4075:
			this.isExtended = true;
			this.pageInfo.title = "上海风险警示板块权限设置";
			break;
		case 4076:
			this.isExtended = true;
			this.pageInfo.title = "上海退市整理板块权限设置";
			break;
		case 4077:
			this.isExtended = true;
			this.pageInfo.title = "深证退市整理板块权限设置";
		}

		this.refreshTitle();
	}

	@Override
	public void createReq(boolean bWait) {
		this.m_bHaveSending = true;
		LinkRequest req = null;
		if (this.isExtended) {
			req = new LinkRequest(441, 1, this, 1);
		} else {
			req = new LinkRequest(122, 1, this);
		}
		if (req != null) {
			req.showWaiting = bWait;
			req.send();
		}

	}
}
