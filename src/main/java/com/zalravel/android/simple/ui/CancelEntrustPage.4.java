package com.zalravel.android.simple.ui;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.ListTableView;
import com.zalravel.android.simple.app.PadViewGroup;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.TradeCallback;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.Painter;

/**
 * List page for entrust and fund records. PageState.rows[0] is the header row and data rows start
 * at index 1, so the selected record is always read as rows[selectedRow + 1]. Column index fields
 * start at -1, meaning "not located yet".
 */
public class CancelEntrustPage extends ListTableView {
	public String stockCode4 = "";
	public String fundName = "";
	public int accountIndex = -1;
	public int contactIndex = -1;
	public int currentSet = -1;
	public int dateIndex = -1;
	public int amountIndex = -1;

	public String extraInfo = "";
	public int fundCodeIndex2 = -1;
	public int fundNameIndex = -1;
	public int stateIndex = -1;
	public int compNameIndex = -1;
	public int balanceIndex = -1;
	public int priceIndex = -1;
	public int interPriceIndex = -1;
	public int serialNoIndex = -1;
	public int entrustTypeIndex = -1;
	public int exchangeTypeIndex = -1;
	public int countIndex = -1;
	public int commissionIndex = -1;
	public int contractNoIndex = -1;
	public int offsetIndex = -1;

	public void showRecordDetail() {
		// A grid whose header has one column with fewer than 6 characters counts as empty. A real
		// multi-column header, or one long single message cell, passes this check.
		if (!this.hasGridData() || PageState.rows[0].length <= 1 && PageState.rows[0][0].length() < 6) {
			this.startDialog(941, "", "无可显示的记录!", 3);
		} else {
			int iColCount;//判断有没有隐藏列
			// Columns from hiddenSegmentIndex onward are hidden, so they are left out of the
			// detail content.
			if (this.hiddenSegmentIndex >= 0) {
				iColCount = this.hiddenSegmentIndex;
			} else {
				iColCount = PageState.rows[0].length;
			}

			// Every cell is followed by "|" and every row ends with "\r\n". For example, header
			// [A,B] and one row [1,2] give "A|B|\r\n1|2|\r\n".
			String allCell = "";//拼接所有行各列的值

			for (int row = 0; row < PageState.rows.length; ++row) {
				for (int col = 0; col < iColCount; ++col) {
					allCell = allCell + PageState.rows[row][col] + "|";
				}

				allCell = allCell + "\r\n";
			}

			// With no selection, the detail page opens on the first data row instead of index -1.
			if (PageState.selectedRow < 0) {
				PageState.selectedRow = 0;
			}

			// Pipe-separated action descriptor ending in "||". The receiving page depends on this
			// field order, so keep it when adding fields.
			AppUtil.putParam("PARAM_STOCKDETAIL_ACTION", PageState.tradeCode + "|" + PageState.functionId + "|" + PageState.selectedRow + "|" + PageState.branch + "|" + this.sortColumnA + "|" + this.contactIndex + "|" + this.fixedColumnIndex + "||");
			AppUtil.putParam("PARAM_STOCKDETAIL_CONTENT", allCell);
			// Both branches only apply in mode 2100 for function 4053. PARAM_INFOSTRING1 decides
			// which extra values are handed over.
			if (AppConfig.config.mode == 2100 && PageState.functionId == 4053 && AppUtil.getParam("PARAM_INFOSTRING1", false).equals("fromH")) {
				AppUtil.putParam("PARAM_STOCKDETAILSHOWINDEX", this.serialNoIndex + "," + this.sortColumnA + "," + this.fixedColumnIndex + "," + this.selectedIndex + "," + this.lastRowIndex + "," + this.firstFixedCol + "," + this.lastRowIndex + "," + this.lastColIndex + "," + this.headerRowIndex);
				this.stockCode4 = PageState.rows[PageState.selectedRow + 1][this.sortColumnA];
				AppUtil.putParam("PARAM_STOCKCODE", this.stockCode4);
			} else if (AppConfig.config.mode == 2100 && PageState.functionId == 4053 && AppUtil.getParam("PARAM_INFOSTRING1", false).equals("fromM")) {
				// All six indexes must be located, and headerRowIndex must be inside the header
				// width, before the selected row is read. Otherwise five empty comma-separated
				// fields keep the same shape.
				if (this.serialNoIndex > -1 && this.lastColIndex > -1 && this.dateIndex > -1 && this.exchangeTypeIndex > -1 && this.headerRowIndex > -1 && this.headerRowIndex < PageState.rows[0].length) {
					AppUtil.putParam("PARAM_STOCKDETAIL_CONTENT1", PageState.rows[PageState.selectedRow + 1][this.serialNoIndex] + "," + PageState.rows[PageState.selectedRow + 1][this.lastColIndex] + "," + PageState.rows[PageState.selectedRow + 1][this.dateIndex] + "," + PageState.rows[PageState.selectedRow + 1][this.exchangeTypeIndex] + "," + PageState.rows[PageState.selectedRow + 1][this.serialNoIndex] + "," + PageState.rows[PageState.selectedRow + 1][this.headerRowIndex]);
				} else {
					AppUtil.putParam("PARAM_STOCKDETAIL_CONTENT1", ",,,,,");
				}

				this.stockCode4 = PageState.rows[PageState.selectedRow + 1][this.sortColumnA];
				AppUtil.putParam("PARAM_STOCKCODE", this.stockCode4);
			}

			// The default target is 2115. The quote-page test runs first, so a function matching
			// both tests goes to 4042.
			int nextPage = 2115;
			if (AppConfig.isHqPage(PageState.functionId)) {
				nextPage = 4042;
			} else if (AppConfig.isCodeInRange(PageState.functionId)) {
				nextPage = 17996;
			}

			this.ChangePage(nextPage, true);
		}
	}

	/**
	 * Fills the request in place and always returns null. Exceptions while filling are logged, not
	 * thrown, so a partly filled request can still be sent.
	 */
	public byte[] fillFundDetailRequest(LinkRequest request) throws Exception {
		try {
			request.startRequest();
			request.putParam("StartPos", "" + PageState.startPos);
			request.putParam("MaxCount", "" + super.pageRowCount);
			// The 2013 protocol sends FUNDCODE as its own parameter. The older protocol wraps it
			// in an HsString line framed by "\r\n".
			if (AppConfig.bProtocol2013) {
				request.putParam("FUNDCODE", extraInfo);
			} else {
				request.putParam("HsString", "\r\nFUNDCODE=" + this.extraInfo + "\r\n");
			}
		} catch (Exception ex) {
			Logger.log("error", Logger.stackTrace(ex));
		}

		return null;
	}

	/**
	 * Same content and action format as showRecordDetail, but without the mode-2100 extras or the
	 * 17996 target.
	 */
	public void showSimpleDetail() {
		if (!this.hasGridData() || PageState.rows[0].length <= 1 && PageState.rows[0][0].length() < 6) {
			this.startDialog(941, "", "无可显示的记录!", 3);
		} else {
			String allCell = "";
			int i;
			for (i = 0; i < PageState.rows.length; ++i) {
				// hiddenSegmentIndex == -1 means no hidden columns. Any other value, including
				// other negatives, is used as the column count as is.
				for (int i1 = 0; i1 < (this.hiddenSegmentIndex == -1 ? PageState.rows[i].length : this.hiddenSegmentIndex); ++i1) {
					allCell = allCell + PageState.rows[i][i1] + "|";
				}

				allCell = allCell + "\r\n";
			}

			if (PageState.selectedRow < 0) {
				PageState.selectedRow = 0;
			}

			AppUtil.putParam("PARAM_STOCKDETAIL_ACTION", PageState.tradeCode + "|" + PageState.functionId + "|" + PageState.selectedRow + "|" + PageState.branch + "|" + this.sortColumnA + "|" + this.contactIndex + "|" + this.fixedColumnIndex + "||");
			AppUtil.putParam("PARAM_STOCKDETAIL_CONTENT", allCell);
			i = 2115;
			if (AppConfig.isHqPage(PageState.functionId)) {
				i = 4042;
			}

			this.ChangePage(i, true);
		}
	}

	/**
	 * Paging-only request: start position plus page size. Always returns null.
	 */
	public byte[] fillPagingRequest(LinkRequest request) throws Exception {
		try {
			request.startRequest();
			request.putParam("StartPos", "" + PageState.startPos);
			request.putParam("MaxCount", "" + super.pageRowCount);
		} catch (Exception excpt) {
			Logger.log("error", Logger.stackTrace(excpt));
		}

		return null;
	}

	public void openSetFundPage() {
		this.loadSegmentInfo();
		String selected = "";
		String alertString = "";
		// Needs a header plus at least one data row, and more than one column. Both indexes are
		// checked against the header width before the selected row is read.
		if (PageState.rows != null && PageState.rows.length > 1 && PageState.rows[0].length > 1) {
			if (this.fixedColumnIndex <= PageState.rows[0].length - 1 && this.fixedColumnIndex >= 0) {
				selected = PageState.rows[PageState.selectedRow + 1][this.fixedColumnIndex];
			}

			if (this.currentSet <= PageState.rows[0].length - 1 && this.currentSet >= 0) {
				alertString = PageState.rows[PageState.selectedRow + 1][this.currentSet];
			}

			if (AppUtil.isEmpty(selected)) {
				this.startDialog(941, "", "无可设置的基金!", 3);
			} else {
				AppUtil.putParam("PARAM_STOCKCODE", this.stockCode4);
				AppUtil.putParam("PARAM_ACCOUNT_COMPANY", selected);
				AppUtil.putParam("PARAM_INFOSTRING", alertString);
				AppUtil.putParam("PARAM_ACCOUNT_DEPART", this.sortColumnB + "");
				// Parameters are stored in every mode, but the page switch to 2516 only happens in
				// offline mode.
				if (AppConfig.config.offlineMode) {
					this.ChangePage(2516, true);
				}
			}
		} else {
			this.startDialog(941, "", "无可设置的基金!", 3);
		}
	}

	/**
	 * Unlike the other fill methods, exceptions here propagate to the caller. The same hqContent
	 * value is sent in all three identity fields.
	 */
	public byte[] fillMobileRequest(LinkRequest request) throws Exception {
		request.startRequest();
		request.putParam("Mobile_tel", AppConfig.hqContent);
		request.putParam("Uniqueid", AppConfig.hqContent);
		request.putParam("MobileCode", AppConfig.hqContent);
		request.putParam("StartPos", "" + PageState.startPos);
		request.putParam("MaxCount", "" + super.pageRowCount);
		return null;
	}

	/**
	 * Routes the row action by functionId. In most cases offline mode only shows the record
	 * detail, and online mode opens a confirm dialog or a sibling page with the row values passed
	 * through AppUtil parameters.
	 */
	public void dispatchAction() {
		switch (PageState.functionId) {
		case 541:
		case 4113:
			if (!AppConfig.config.offlineMode) {
				this.loadSegmentInfo();

				AppUtil.putParam("PARAM_STOCKCODE", this.stockCode4);
				AppUtil.putParam("PARAM_TRADE_FUND_NAME", this.fundName);
				if (PageState.functionId == 541) {
					// Each optional column is read only when its index is within the header width.
					// Rows are assumed to be as wide as the header.
					if (PageState.rows != null && PageState.rows[0].length > this.stateIndex && this.stateIndex >= 0) {
						AppUtil.putParam("PARAM_TRADE_FUND_TYPE", PageState.rows[PageState.selectedRow + 1][this.stateIndex]);
					}

					// Unlike the other fields, this copy and the next one do not check for a
					// negative index.
					if (PageState.rows != null && PageState.rows.length > 1 && PageState.rows[0].length > this.fundCodeIndex2) {
						this.stockCode4 = PageState.rows[PageState.selectedRow + 1][this.fundCodeIndex2];
						AppUtil.putParam("PARAM_STOCKCODE", PageState.rows[PageState.selectedRow + 1][this.fundCodeIndex2]);
					}

					if (PageState.rows != null && PageState.rows.length > 1 && PageState.rows[0].length > this.fundNameIndex) {
						this.fundName = PageState.rows[PageState.selectedRow + 1][this.fundNameIndex];
						AppUtil.putParam("PARAM_TRADE_FUND_NAME", this.fundName);
					}
				}

				if (PageState.rows != null && PageState.rows[0].length > this.compNameIndex && this.compNameIndex >= 0) {
					AppUtil.putParam("PARAM_JIJIN_GONGSIMINGCHEN", PageState.rows[PageState.selectedRow + 1][this.compNameIndex]);
				}

				if (PageState.rows != null && PageState.rows[0].length > this.amountIndex && this.amountIndex >= 0) {
					AppUtil.putParam("PARAM_JIJIN_COUNT", PageState.rows[PageState.selectedRow + 1][this.amountIndex]);
				}

				if (PageState.rows != null && PageState.rows[0].length > this.priceIndex && this.priceIndex >= 0) {
					AppUtil.putParam("PARAM_TRADE_FUND_CFJE", PageState.rows[PageState.selectedRow + 1][this.priceIndex]);
				}

				((PadViewGroup) ActionDispatcher.findView(this.parentView)).openFundPage(this.stockCode4, PageState.functionId);
			}
			break;
		case 2105:
		case 2108:
		case 3001:
		case 3002:
		case 4270:
		case 13665:
			if (AppConfig.config.offlineMode) {
				this.showRecordDetail();
			} else {
				this.showCancelDialog();
			}
			break;
		case 2107:
		case 4159:
		case 12367:
			if (AppConfig.config.offlineMode) {
				this.showRecordDetail();
			} else {
				this.loadSegmentInfo();

				AppUtil.putParam("PARAM_STOCKCODE", this.stockCode4);
				PadViewGroup group = (PadViewGroup) ActionDispatcher.findView(this.parentView);
				if (group != null) {
					// Whether a child page 4026 exists decides between the cancel page and the
					// default page.
					boolean foundExpPage = group.findChild(4026) != null;
					if (foundExpPage) {
						group.openCancelPage(this.stockCode4, PageState.functionId);
					} else {
						group.openDefaultPage(this.stockCode4);
					}
				}
			}
			break;
		case 2126:
			if (AppConfig.config.mode == 1200) {
				this.showSimpleDetail();
			} else {
				this.showRecordDetail();
			}
			break;
		case 2139:
			if (AppConfig.config.offlineMode) {
				this.showRecordDetail();
			} else {
				this.showCollectConfirm();
			}
			break;
		case 2142:
			if (AppConfig.config.offlineMode) {
				this.showRecordDetail();
			} else {
				this.requestCollectRefresh();
			}
			break;
		case 2146:
			if (AppConfig.config.offlineMode) {
				this.showRecordDetail();
			}

			// Returns without the shared break, and does nothing when online.
			return;
		case 2515:
			if (AppConfig.config.offlineMode) {
				this.showRecordDetail();
			} else {
				this.openSetFundPage();
				((PadViewGroup) ActionDispatcher.findView(this.parentView)).openSellPage(this.stockCode4, PageState.functionId);
			}
			break;
		case 2519:
		case 2522:
		case 4124:
		case 4126:
		case 4358:
		case 4362:
		case 4616:
		case 4619:
		case 4694:
		case 13452:
			if (AppConfig.config.offlineMode) {
				this.showRecordDetail();
			} else {
				this.showCancelDialog();
			}
			break;
		case 2524:
			if (AppConfig.config.offlineMode) {
				this.showRecordDetail();
			} else {
				this.openCompanyDetail();
				((PadViewGroup) ActionDispatcher.findView(this.parentView)).openSellPage(this.stockCode4, PageState.functionId);
			}
			break;
		case 2526:
		case 4161:
			if (AppConfig.config.offlineMode) {
				this.showRecordDetail();
			} else {
				this.openFundPriceQuery();
			}
			break;
		case 2533:
		case 2534:
		case 2535:
		case 2670:
		case 4617:
			if (AppConfig.config.offlineMode) {
				this.showRecordDetail();
			} else {
				this.loadSegmentInfo();

				AppUtil.putParam("PARAM_STOCKCODE", this.stockCode4);
				((PadViewGroup) ActionDispatcher.findView(this.parentView)).openSellPage(this.stockCode4, PageState.functionId);
			}
			break;
		case 2602:
		case 2603:
			if (AppConfig.config.offlineMode) {
				this.showRecordDetail();
			} else {
				this.openJijinDetail();
			}
			break;
		case 2607:
			if (AppConfig.config.offlineMode) {
				this.showRecordDetail();
			} else {
				PadViewGroup group = (PadViewGroup) ActionDispatcher.findView(this.parentView);
				if (group.findChild(2605) != null) {
					this.openFundChangeInfo();
				} else {
					this.confirmAccountCancel();
				}
			}
			break;
		// No action for these functions.
		case 2613:
		case 2614:
			break;
		case 2624:
		case 2625:
		case 4654:
		case 4655:
		case 20051:
		case 20052:
			if (AppConfig.config.offlineMode) {
				this.showRecordDetail();
			} else {
				this.showCancelDialog();
			}
			break;
		// Online mode 2502 gets no cancel dialog for these functions.
		case 2654:
		case 2656:
			if (AppConfig.config.offlineMode) {
				this.showRecordDetail();
			} else if (AppConfig.config.mode != 2502) {
				this.showCancelDialog();
			}
			break;
		case 3004:
			if (!AppConfig.config.offlineMode) {
				this.loadSegmentInfo();

				AppUtil.putParam("PARAM_STOCKCODE", this.stockCode4);
				if (PageState.rows[0].length > this.amountIndex && this.amountIndex > -1) {
					AppUtil.putParam("PARAM_SANBAN_SHULIANG", PageState.rows[PageState.selectedRow + 1][this.amountIndex]);
				}

				if (PageState.rows[0].length > this.contractNoIndex && this.contractNoIndex > -1) {
					AppUtil.putParam("PARAM_SANBAN_YUEDINGXUHAO", PageState.rows[PageState.selectedRow + 1][this.contractNoIndex]);
				}

				if (PageState.rows[0].length > this.offsetIndex && this.offsetIndex > -1) {
					AppUtil.putParam("PARAM_SANBAN_DUISHIOXIWEI", PageState.rows[PageState.selectedRow + 1][this.offsetIndex]);
				}

				PadViewGroup pg3004 = null;
				pg3004 = (PadViewGroup) ActionDispatcher.findView(this.parentView);
				if (pg3004 != null) {
					pg3004.openDefaultPage(this.stockCode4);
				}
			}
			break;
		case 3502:
			// Runs in every mode, with no offline-mode check.
			this.openDetailPageRevoke();
			break;
		case 3503:
		case 3509:
			if (AppConfig.config.mode == 2200) {
				this.showRecordDetail();
			} else {
				this.showRevokeOrderConfirm();
			}
			break;
		case 3508:
			// Stored before loadSegmentInfo, so it holds the code from before this row was loaded.
			AppUtil.putParam("PARAM_BJHGSTOCKCODE", this.stockCode4);
			if (!AppConfig.config.offlineMode) {
				this.loadSegmentInfo();

				AppUtil.putParam("PARAM_STOCKCODE", this.stockCode4);
				AppUtil.putParam("PARAM_TRADE_FUND_NAME", this.fundName);
				((PadViewGroup) ActionDispatcher.findView(this.parentView)).openBjhgPage(this.stockCode4);
			}
			break;
		case 3510:
		case 3511:
		case 3512:
			if (AppConfig.config.mode == 2200) {
				this.showRecordDetail();
			} else {
				this.showTerminateConfirm();
			}
			break;
		case 4007:
		case 4010:
		case 4028:
		case 4050:
			if (AppConfig.config.offlineMode) {
				this.showRecordDetail();
			} else {
				this.showCancelDialog();
			}
			break;
		case 4009:
		case 4014:
			if (AppConfig.config.offlineMode) {
				this.showRecordDetail();
			} else {
				this.loadSegmentInfo();

				AppUtil.putParam("PARAM_STOCKCODE", this.stockCode4);
				((PadViewGroup) ActionDispatcher.findView(this.parentView)).openCancelPage(this.stockCode4, PageState.functionId);
			}
			break;
		case 4051:
		case 4052:
			if (AppConfig.config.offlineMode) {
				this.showRecordDetail();
			} else {
				this.loadSegmentInfo();

				AppUtil.putParam("PARAM_STOCKCODE", this.stockCode4);
				((PadViewGroup) ActionDispatcher.findView(this.parentView)).openCancelPage(this.stockCode4, PageState.functionId);
			}
			break;
		case 4095:
			// These pass column positions, not cell values, for dialog 929 to use.
			AppUtil.putParam("PARAM_RZRQ_CONTACTID", "" + this.contactIndex);
			AppUtil.putParam("PARAM_DATE", "" + this.dateIndex);
			AppUtil.putParam("PARAM_RZRQ_YONGXIANJI", "" + this.commissionIndex);
			if (AppConfig.config.offlineMode) {
				this.showRecordDetail();
			} else {
				this.startDialog(929, "设置优先级", "", 0);
			}
			break;
		case 4125:
		case 4127:
		case 4131:
		case 4132:
		case 4383:
		case 4384:
			if (AppConfig.config.offlineMode) {
				this.showRecordDetail();
			} else {
				this.loadSegmentInfo();

				AppUtil.putParam("PARAM_STOCKCODE", this.stockCode4);
				if (PageState.rows != null && this.countIndex > -1 && PageState.rows[0].length > this.countIndex && this.countIndex >= 0) {
					AppUtil.putParam("PARAM_JIJIN_COUNT", PageState.rows[PageState.selectedRow + 1][this.countIndex]);
				}

				if (PageState.rows != null && this.currentSet > -1 && PageState.rows[0].length > this.currentSet && this.currentSet >= 0) {
					AppUtil.putParam("PARAM_TRADE_FUND_STATE", PageState.rows[PageState.selectedRow + 1][this.currentSet]);
				}

				((PadViewGroup) ActionDispatcher.findView(this.parentView)).openFundPage(this.stockCode4, PageState.functionId);
			}
			break;
		case 4155:
		case 4156:
		case 4160:
			if (AppConfig.config.offlineMode) {
				this.showRecordDetail();
			} else {
				this.showCancelDialog();
			}
			break;
		case 4361:
			if (AppConfig.config.offlineMode) {
				this.showRecordDetail();
			} else {
				AppUtil.putParam("PARAM_STOCKCODE", this.stockCode4);
				((PadViewGroup) ActionDispatcher.findView(this.parentView)).openDetailPage(this.stockCode4);
			}
			break;
		case 4267:
		case 4268:
		case 4269:
			// Returns when offline or when there is only a header row, so every later read has a
			// data row.
			if (AppConfig.config.offlineMode || PageState.rows == null || PageState.rows.length <= 1) {
				return;
			}

			//外部页面参数
			this.loadSegmentInfo();

			if (PageState.rows[0].length > this.fundNameIndex && this.fundNameIndex > -1) {
				AppUtil.putParam("PARAM_TRADE_FUND_NAME", PageState.rows[PageState.selectedRow + 1][this.fundNameIndex]);
			}

			if (PageState.rows[0].length > this.accountIndex && this.accountIndex > -1) {
				AppUtil.putParam("PARAM_JIJIN_GUDONDAIMA", PageState.rows[PageState.selectedRow + 1][this.accountIndex]);
			}

			if (PageState.rows[0].length > this.amountIndex && this.amountIndex > -1) {
				AppUtil.putParam("PARAM_JIJIN_COUNT", PageState.rows[PageState.selectedRow + 1][this.amountIndex]);
			}

			if (PageState.rows[0].length > this.balanceIndex && this.balanceIndex > -1) {
				AppUtil.putParam("PARAM_JIJIN_GONGSIDAIMA", PageState.rows[PageState.selectedRow + 1][this.balanceIndex]);
			}

			if (PageState.rows[0].length > this.compNameIndex && this.compNameIndex > -1) {
				AppUtil.putParam("PARAM_JIJIN_GONGSIMINGCHEN", PageState.rows[PageState.selectedRow + 1][this.compNameIndex]);
			}

			if (PageState.rows[0].length > this.entrustTypeIndex && this.entrustTypeIndex > -1) {
				AppUtil.putParam("PARAM_JIJIN_JIAOYILEBEI", PageState.rows[PageState.selectedRow + 1][this.entrustTypeIndex]);
			}

			((PadViewGroup) ActionDispatcher.findView(this.parentView)).openFundAction(this.stockCode4, PageState.functionId);
			break;
		case 4375:
			if (AppConfig.config.offlineMode) {
				this.showRecordDetail();
			} else {
				this.showEarlyRepurchaseConfirm();
			}
			break;
		case 17654:
		case 17658:
			// Only a scroller that implements TradeCallback receives the stock code and runs the
			// callback. Any other scroller falls back to the detail page.
			if (this.hScroller != null && this.hScroller instanceof TradeCallback) {
				AppUtil.putParam("PARAM_STOCKCODE", PageState.rows[PageState.selectedRow + 1][this.sortColumnA]);
				((TradeCallback) this.hScroller).execute();
			} else {
				this.showRecordDetail();
				this.showRecordDetail();
			}
			break;
		case 20050:
			if (!AppConfig.config.offlineMode) {
				this.loadSegmentInfo();

				// These reads index the row directly, so loadSegmentInfo must have located the
				// columns first.
				AppUtil.putParam("PARAM_JIJIN_CHAXUNDAIMA", PageState.rows[PageState.selectedRow + 1][this.fundCodeIndex2]);
				AppUtil.putParam("PARAM_JIJIN_GONGSIMINGCHEN", PageState.rows[PageState.selectedRow + 1][this.fundNameIndex]);
				AppUtil.putParam("PARAM_DATE", PageState.rows[PageState.selectedRow + 1][this.dateIndex]);
				AppUtil.putParam("PARAM_JIJIN_SOUYILU", PageState.rows[PageState.selectedRow + 1][this.interPriceIndex]);
				AppUtil.putParam("PARAM_JIJIN_JINZHI", PageState.rows[PageState.selectedRow + 1][this.priceIndex]);
				((PadViewGroup) ActionDispatcher.findView(this.parentView)).openQueryPage(this.stockCode4, PageState.functionId);
			}
			break;
		case 20053:
			if (!AppConfig.config.offlineMode) {
				this.loadSegmentInfo();

				AppUtil.putParam("PARAM_JIJIN_CHAXUNDAIMA", PageState.rows[PageState.selectedRow + 1][this.fundCodeIndex2]);
				AppUtil.putParam("PARAM_JIJIN_GONGSIMINGCHEN", PageState.rows[PageState.selectedRow + 1][this.fundNameIndex]);
				AppUtil.putParam("PARAM_JIJIN_COUNT", PageState.rows[PageState.selectedRow + 1][this.countIndex]);
				((PadViewGroup) ActionDispatcher.findView(this.parentView)).openQueryPage(this.stockCode4, PageState.functionId);
			}
			break;
		default:
			this.showRecordDetail();
		}

	}

	/**
	 * Asks for confirmation before cancelling an early repurchase. Both indexes are checked
	 * against the selected row's own length before formatting.
	 */
	public void showEarlyRepurchaseConfirm() {
		if (this.hasGridData() && PageState.selectedRow != -1) {
			if (this.dateIndex < 0 || this.dateIndex >= PageState.rows[PageState.selectedRow + 1].length || this.contactIndex < 0 || this.contactIndex >= PageState.rows[PageState.selectedRow + 1].length) {
				return;
			}

			String alertString = String.format("流水号：%s\r\n发生日期:%s\r\n\r\n确认取消预约取款?", PageState.rows[PageState.selectedRow + 1][this.contactIndex], PageState.rows[PageState.selectedRow + 1][this.dateIndex]);
			this.startDialog(4375, "确认信息", alertString, 0);
		} else {
			this.startDialog(941, "", "没有可撤委托!", 3);
		}
	}

	/**
	 * Modes 2700 and 2702 skip the selection and cancellable checks and go straight to building
	 * the message.
	 */
	public void showCancelDialog() {
		String alertString = "";
		if (!(AppConfig.config.mode == 2700 | AppConfig.config.mode == 2702)) {
			// The lookup runs only while the column is still negative, so a located index is
			// reused on later calls.
			if (super.revokeColumn < 0) {
				super.revokeColumn = ActionDispatcher.lookupIndex(PageState.pageId, "drawindex", this.revokeColumn);
			}

			if (!this.hasGridData() || PageState.selectedRow == -1) {
				this.startDialog(941, "", "没有可撤委托!", 3);
				return;
			}

			// The cell texts "不可撤", "否" and "0" each mark an order that cannot be cancelled.
			if (super.revokeColumn >= 0 && (PageState.rows != null && PageState.rows[PageState.selectedRow + 1][super.revokeColumn].equals("不可撤") || PageState.rows[PageState.selectedRow + 1][super.revokeColumn].equals("否") || PageState.rows[PageState.selectedRow + 1][super.revokeColumn].equals("0"))) {
				this.startDialog(941, "", "该委托不可撤!", 1);
				return;
			}
		}

		// Account and contract columns are resolved lazily in the same way as the revoke column.
		if (this.accountIndex < 0) {
			this.accountIndex = ActionDispatcher.lookupIndex(PageState.pageId, "accountindex", this.accountIndex);
		}

		if (this.contactIndex < 0) {
			this.contactIndex = ActionDispatcher.lookupIndex(PageState.pageId, "contactindex", this.contactIndex);
		}

		// An index beyond the row width lands in the catch and shows a parameter-error dialog
		// instead of throwing.
		try {
			if (this.accountIndex >= 0) {
				alertString = "撤单确认信息\r\n股东账号：" + PageState.rows[PageState.selectedRow + 1][this.accountIndex] + "\r\n";
			} else {
				alertString = "";
			}

			if (super.sortColumnA >= 0) {
				alertString = alertString + "股票代码：" + PageState.rows[PageState.selectedRow + 1][super.sortColumnA] + "\r\n";
			}

			alertString = alertString + "是否同意发出该笔委托?\r\n";
		} catch (Exception ex) {
			this.startDialog(941, "", "撤单参数错误!", 1);
			return;
		}

		// The dialog id 2105 identifies this confirmation to the dialog handler.
		this.startDialog(2105, "撤单确认信息", alertString, 0);
	}

	@Override
	public void drawClipRect(Painter g, int x, int y, int width, int height, int colIndex) {
		this.disableAntiAlias();
		g.setColor(this.rowBgColor);
		g.fillRect(x, y - 1, width, height);
		this.resetPainter();
	}

	/**
	 * Sends an empty StockCode with account type "sbaccount". The action code goes either as its
	 * own parameter or inside HsString, depending on the protocol flag. Always returns null.
	 */
	public byte[] fillActionRequest(LinkRequest request, int nAction) throws Exception {
		try {
			request.startRequest();
			request.putParam("StartPos", "" + PageState.startPos);
			request.putParam("MaxCount", "" + super.pageRowCount);
			request.putParam("WTAccountType", "sbaccount");
			request.putParam("StockCode", "");
			if (AppConfig.bProtocol2013) {
				request.putParam("action_in", "" + nAction);
			} else {
				request.putParam("HsString", "\r\naction_in=" + nAction + "\r\n");
			}
		} catch (Exception ex) {
			Logger.log("error", Logger.stackTrace(ex));
		}

		return null;
	}
}
