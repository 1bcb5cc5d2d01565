package com.zalravel.android.simple.ui;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.ListTableView;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.tool.Logger;

public class CancelEntrustPage extends ListTableView {
	public String stockCode4 = "";
	public String fundName = "";
	public int accountIndex = -1;
	public int contactIndex = -1;
	public int entrustIndex = -1;
	public int dateIndex = -1;
	public int amountIndex = -1;
	public String extraInfo = "";
	public int marketIndex = -1;
	public int fundCodeIndex2 = -1;
	public int fundNameIndex = -1;
	public int stateIndex = -1;
	public int serialNoIndex = -1;// 流水号
	public int countIndex = -1;
	public int commissionIndex = -1;
	public String priority = "";
	private boolean autoRefresh3 = true;

	public void revokeEntrust(ButtonEvent event) {
		// Row 0 of gridData is treated as the header row, so at least two columns are required
		// before a selection can be used; data rows start at index 1, hence every lookup below
		// uses selectedRow + 1.
		if (pageInfo.gridData != null && pageInfo.gridData.length > 0 && pageInfo.gridData[0] != null && pageInfo.gridData[0].length >= 2) {
			// The selected row and column indexes are checked against the header row length, not
			// the row count. countIndex is not checked here, so a negative or too-large countIndex
			// throws when line 35 runs.
			if (pageInfo.selectedRow >= 0 && pageInfo.selectedRow < pageInfo.gridData[0].length && fundCodeIndex2 >= 0 && fundCodeIndex2 < pageInfo.gridData[0].length && fundNameIndex >= 0 && fundNameIndex < pageInfo.gridData[0].length) {
				// The code and name of the selected fund are handed to the next page as global
				// params before the page switch, so they must be set before ChangePage.
				AppUtil.setParam("PARAM_JIJIN_CHAXUNDAIMA", pageInfo.gridData[pageInfo.selectedRow + 1][fundCodeIndex2]);
				AppUtil.setParam("PARAM_JIJIN_GONGSIMINGCHEN", pageInfo.gridData[pageInfo.selectedRow + 1][fundNameIndex]);
				AppUtil.setParam("PARAM_JIJIN_COUNT", pageInfo.gridData[pageInfo.selectedRow + 1][countIndex]);
				ChangePage(event.actionId, true);
			}
		} else {
			// This dialog only appears when the grid is empty or has fewer than two header
			// columns; an out-of-range selection on a filled grid falls through silently.
			startDialog(941, "", "没有可撤委托!", 3);
		}
	}

	@Override
	public void onRowSelected(int idx) {
		// Only bounds-checks the selection; page 10422 never dispatches on row selection.
		if (pageInfo.gridData != null && pageInfo.selectedRow >= 0 && pageInfo.selectedRow < pageInfo.gridData.length) {
			if (pageInfo.pageId != 10422) {
				dispatchAction();
			}
		}
	}

	public void openStockDetail(ButtonEvent event) {
		// Same header-row based bounds check as revokeEntrust; data is read from row selectedRow +
		// 1.
		if (pageInfo.gridData != null && pageInfo.gridData.length > 0 && pageInfo.selectedRow >= 0 && pageInfo.selectedRow < pageInfo.gridData[0].length && sortColumnA >= 0 && sortColumnA < pageInfo.gridData[0].length) {
			AppUtil.setParam("PARAM_BJHGSTOCKCODE", pageInfo.gridData[pageInfo.selectedRow + 1][sortColumnA]);
			ChangePage(event.actionId, true);
		}
	}

	@Override
	public void onRowAction(int idx) {
		// Any row action on this page simply returns to the previous page.
		BackPage();
	}

	@Override
	public void onRowHighlight(int col) {
		// Highlighting a column re-sorts by it and restarts from the first page.
		sortAndReload(col);
	}

	@Override
	public synchronized void getData(LinkRequest rs) throws Exception {
		// 错误返回消息
		if (rs.action == 128 && rs.errorMessage != null && !rs.errorMessage.equals("")) {
			SetReqErrorMsg(rs.errorMessage, 3, rs);
		} else {
			// Each reply action picks the parser for its grid layout; unknown actions do nothing
			// here but still reach afterResponse.
			switch (rs.action) {
			case 10:
			case 347:
			case 639:
				parseResponse(rs);
				break;
			case 111:
			case 120:
			case 141:
			case 195:
			case 198:
			case 343:
			case 383:
			case 384:
			case 385:
			case 386:
			case 401:
			case 431:
			case 521:
			case 537:
			case 552:
			case 5405:
				showResultOrRefresh(rs);
				break;
			case 113:
			case 134:
			case 137:
			case 145:
			case 157:
			case 179:
			case 199:
			case 357:
			case 472:
			case 593:
			case 637:
			case 643:
			case 677:
			case 678:
			case 4695:
			case 4696:
			case 4697:
			case 4698:
			case 7000:
			case 7001:
			case 7004:
			case 7005:
			case 7006:
			case 7008:
			case 7009:
				loadCommonIndexes(rs);
				break;
			case 114:
				handleResponse114(rs);
				break;
			case 115:
			case 116:
			case 121:
			case 122:
			case 123:
			case 125:
			case 127:
			case 149:
			case 197:
			case 341:
			case 387:
			case 388:
			case 390:
			case 391:
			case 392:
			case 393:
			case 394:
			case 426:
			case 441:
			case 465:
			case 474:
			case 475:
			case 511:
			case 630:
			case 634:
			case 636:
			case 651:
			case 5018:
				handleGridResponse(rs);
				break;
			case 117:
			case 5017:
				loadStockYkIndexes(rs);
				break;
			case 135:
			case 136:
			case 652:
				handleResponse135(rs);
				break;
			case 152:
				loadCommonIndexes(rs);
				break;
			case 154:
				handleResponse154(rs);
				break;
			case 189:
				parseResponse(rs);
				break;
			case 191:
			case 352:
			case 635:
			case 650:
			case 661:
			case 670:
				handleResponse191(rs);
				break;
			case 194:
				handleResponse194(rs);
				break;
			case 349:
			case 5013:
			case 5014:
			case 5016:
			case 6015:
			case 6016:
			case 6017:
			case 7101:
			case 7103:
			case 7107:
				parseResponse(rs);
				break;
			case 353:
			case 354:
				handleResponse353(rs);
				break;
			case 355:
			case 530:
			case 539:
				loadFundCodeIndexes(rs);
				break;
			case 356:
				loadCommonIndexes(rs);
				break;
			case 370:
			case 371:
				handleResponse370(rs);
				break;
			case 372:
			case 373:
			case 374:
				parseResponse(rs);
				break;
			case 380:
				handleResponse380(rs);
				break;
			case 389:
			case 411:
			case 433:
			case 437:
			case 445:
			case 446:
			case 647:
			case 648:
			case 7109:
				parseResponse(rs);
				break;
			case 402:
			case 403:
			case 405:
			case 407:
			case 408:
			case 412:
			case 414:
			case 415:
			case 416:
			case 417:
			case 418:
			case 419:
			case 434:
			case 448:
			case 454:
			case 455:
			case 456:
			case 463:
			case 7113:
				loadDebitIndexes(rs);
				break;
			case 404:
				loadCancelIndexes(rs);
				break;
			case 406:
			case 442:
			case 462:
				loadAssureIndexes(rs);
				break;
			case 413:
			case 420:
				handleResponse413(rs);
				break;
			case 469:
			case 470:
			case 20011:
			case 20014:
				parseResponse(rs);
				break;
			case 522:
				handleResponse191(rs);
				break;
			case 536:
				handleResponse536(rs);
				break;
			case 541:
				parseStateGrid(rs);
				break;
			case 553:
				handleResponse553(rs);
				break;
			case 571:
				parseResponse(rs);
				break;
			case 604:
			case 605:
			case 606:
			case 608:
			case 674:
			case 5001:
				parseResponse(rs);
				break;
			case 611:
				updateCombinationData(rs);
				break;
			case 616:
				handleResponse616(rs);
				break;
			case 620:
			case 621:
				buildFundCompanyList(rs);
				break;
			case 622:
			case 623:
				checkContactErrors(rs);
				break;
			case 624:
				handleResponse624(rs);
				break;
			case 625:
				saveCombinationAndRefresh(rs);
				break;
			case 631:
				parseResponse(rs);
				break;
			case 664:
			case 665:
				loadJjdmIndex(rs);
				break;
			case 668:
				loadContactDateIndexes(rs);
				break;
			case 671:
			case 672:
			case 673:
				parseGridResponse2(rs);
				break;
			case 5019:
				loadContactDateIndexes(rs);
				break;
			case 5213:
				showResultOrRefresh(rs);
				break;
			case 5214:
				parseStockGrid(rs);
				break;
			case 5215:
				parseContactGrid(rs);
				break;
			case 5216:
				loadFundIndexes(rs);
				break;
			case 5218:
				handleResponse5218(rs);
				break;
			case 5410:
			case 5411:
			case 5414:
			case 5417:
			case 5418:
			case 5420:
			case 5421:
			case 5422:
			case 5423:
			case 5424:
			case 5425:
			case 5436:
			case 5437:
			case 5438:
			case 5450:
				setStockCodeQuery(rs);
				break;
			case 5412:
			case 5415:
				setDirectFundQuery(rs);
				break;
			case 7102:
				parseResponse(rs);
				break;
			case 7105:
				loadColumnIndexes2(rs);
				break;
			case 7106:
				showResultMessage(rs);
				break;
			case 20271:
				loadIndexIds(rs);
				break;
			case 44332:
				loadPriceGridIndexes(rs);
				break;
			default:
				break;
			}
			// Runs after every non-error reply, including ones the switch ignored.
			afterResponse(rs);
		}
	}

	public void openDetailPage(int action) {
		// stockCode4 is filled by loadSegmentInfo from the current selection, so it must run
		// before the param is set.
		loadSegmentInfo();
		AppUtil.setParam("PARAM_STOCKCODE", stockCode4);
		ChangePage(action, true);
	}

	/**
	 * Builds a confirmation text from whichever columns were found in the reply; a column index of
	 * -1 leaves its line out.
	 */
	public void confirmEntrust(int action) {
		String buttonName = "";
		switch (action) {
		case 3502:
			buttonName = "提前终止";
			break;
		case 3503:
			buttonName = "委托查询";
			break;
		case 3510:
			buttonName = "续作终止";
			break;
		case 3511:
			buttonName = "大额预约终止";
			break;
		case 3512:
			buttonName = "预约终止撤单";
			break;
		case 3521:
			buttonName = "不在续做";
			break;
		case 3522:
			buttonName = "提前回购";
			break;
		case 3523:
			buttonName = "提前回购预约";
			break;
		default:
			break;
		}
		// With no rows the name is still shown in the prompt; it is empty for actions not listed
		// above.
		if (!hasGridData()) {
			startDialog(941, "", "请选择" + buttonName + "的委托!", 3);
			return;
		}
		String content = "";
		// Catches bad indexes, for example a selectedRow past the last data row, and reports a
		// parameter error instead of crashing.
		try {
			if (accountIndex >= 0)
				content = buttonName + "确认信息\r\n" + "账号：" + pageInfo.gridData[pageInfo.selectedRow + 1][accountIndex] + "\r\n";
			if (sortColumnA >= 0)
				content += "股票代码：" + pageInfo.gridData[pageInfo.selectedRow + 1][sortColumnA] + "\r\n";
			if (serialNoIndex >= 0)
				content += "流水号：" + pageInfo.gridData[pageInfo.selectedRow + 1][serialNoIndex] + "\r\n";
			if (dateIndex >= 0)
				content += "委托日期：" + pageInfo.gridData[pageInfo.selectedRow + 1][dateIndex] + "\r\n";
			content += "是否同意发出该笔委托?\r\n";
		} catch (Exception e) {
			startDialog(941, "", buttonName + "参数错误!", 1);
			return;
		}
		// The dialog id is the action itself, so confirming it leads back into that action's
		// handling.
		startDialog(action, buttonName + "确认信息", content, 0);
	}

	// 按栏位排序并重新请求
	public void sortAndReload(int col) {
		// Resetting startPos and pageNo to 1 makes the sorted list start over from the top rather
		// than keeping the old offset.
		pageInfo.sortColumn = (short) col;
		pageInfo.startPos = 1;
		pageInfo.pageNo = 1;
		reloadPending = true;
		scrollPending = true;
		createReq(false);
	}

	protected byte[] addSortParams(LinkRequest rs) throws Exception {
		try {
			rs.startRequest();
			rs.addParam("StartPos", pageInfo.startPos + "");
			rs.addParam("MaxCount", pageRowCount + "");
			// A sortColumn of 0 is sent as column 1, so the server always gets a column from 1
			// upward.
			rs.addParam("SortCol", pageInfo.sortColumn == 0 ? "1" : (pageInfo.sortColumn + ""));
			rs.addParam("SortDirection", pageInfo.sortDirection + "");
		} catch (Exception e) {

		}
		// Parameters are written into rs; the return value is always null.
		return null;
	}

	@Override
	public void onbtnClicked(ButtonEvent event) {
		// A negative selection is treated as the first data row, so handlers below index
		// gridData[1] at least.
		if (pageInfo.selectedRow < 0)
			pageInfo.selectedRow = 0;
		switch (event.actionId) {
		case 1021: {
			loadSegmentInfo();
			if (!AppUtil.isEmpty(stockCode4)) {
				setStockInfo(stockCode4, fundName, 0);
				AppUtil.setParam("PARAM_STOCKCODE", stockCode4);
				AppUtil.setParam("PARAM_INFO_SELEETED", "" + findF10TabIndex());
				ChangePage(event.actionId, true);
			}
			break;
		}
		case 1070:
			handleButton1070();
			break;
		case 1108:// 手动刷新
			// Clearing initialized forces a full reload rather than a refresh of the current view.
			initialized = false;
			reloadPending = true;
			createReq(false);
			break;
		case 1121:
			if (pageInfo.gridData != null && pageInfo.gridData.length > 1) {
				// On page 2614 an empty holdings param means nothing can be redeemed.
				if (pageInfo.pageId == 2614
						&& AppUtil.isEmpty(AppUtil.getParam("PARAM_YIJIAN_ZHUHESHUJU", false))) {
					startDialog(941, "", "该组合持有份额为零不能赎回", 1);
					break;
				}
				// A header row with fewer than two columns means there is no fund to redeem.
				if (pageInfo.gridData[0].length < 2) {
					startDialog(941, "", "无可赎回组合基金！", 1);
					break;
				}
				requestCancelByType();
				break;
			}
			// Reached only when there is no data row beyond the header.
			startDialog(941, "", "该组合策略的股票代码为空", 1);
			break;
		case 1122:
			requestCancelNow();
			break;
		case 1600: {
			loadSegmentInfo();
			if (!AppUtil.isEmpty(stockCode4)) {
				AppUtil.setParam("PARAM_STOCKCODE", stockCode4);
				setStockInfo(stockCode4, fundName, 0);
				AppUtil.setParam("PARAM_INFO_SELEETED", "1");
				ChangePage(event.actionId, true);
			}
			break;
		}
		case 2104:
		case 2152:
		case 12319:
			openDetailPage(event.actionId);
			break;
		case 2105:
		case 13665:
			switch (pageInfo.pageId) {
			case 2654:
			case 2656:
				// Product types 1600 and 1602 open stock info on these pages instead of the cancel
				// dialog.
				if (AppConfig.config.productType != 1600 && AppConfig.config.productType != 1602) {
					showCancelDialog();
				} else {
					openStockInfo();
				}
				break;
			case 3524:
				showProxyCancelConfirm();
				break;
			case 4254:
			case 4270:
				showWithdrawConfirm();
				break;
			case 4375:
				confirmCancelEntrust();
				break;
			case 17650:
			case 17652:
				showCancelConfirm();
				break;
			default:
				showCancelDialog();
				break;
			}
			break;
		case 2106:
		case 2107:
		case 12367:
			ChangePage(event.actionId, false);
			break;
		case 2115:
		case 4042:
		case 17996:
			if (pageInfo.pageId == 4095) {
				// On page 4095 the column indexes themselves, not cell values, are passed on as
				// text.
				AppUtil.setParam("PARAM_RZRQ_CONTACTID", "" + contactIndex);
				AppUtil.setParam("PARAM_DATE", "" + dateIndex);
				AppUtil.setParam("PARAM_RZRQ_YONGXIANJI", "" + commissionIndex);
			}
			// Only page 2126 on product types 1200/1201 with action 2115 uses the special detail
			// view.
			if ((AppConfig.config.productType != 1200 && AppConfig.config.productType != 1201)
					|| pageInfo.pageId != 2126 || event.actionId != 2115) {
				showRecordDetail();
			} else {
				showRecordDetailForPage2126();
			}
			break;
		case 2139:
			handleButton2139();
			break;
		case 2142:
			handleButton2142();
			break;
		case 2501:
			handleButton2501();
			break;
		case 2502:
			handleButton2502();
			break;
		case 2503:
			handleButton2503();
			break;
		case 2516:
			handleButton2516();
			break;
		case 2517:
			handleButton2517();
			break;
		case 2519:
		case 4156:
		case 4358:
		case 4616:
		case 4694:
		case 13452:
		case 20051:
		case 20052:
			handleButton2519();
			break;
		case 2527:
		case 2537:
		case 4161:
			handleButton2527();
			break;
		case 2604:
			handleButton2604();
			break;
		case 2605:
			handleButton2605();
			break;
		case 2606:
			handleButton2606();
			break;
		case 3009:
		case 3010:
			// Needs at least seven columns because columns 6 and 2 of the selected row are joined
			// with "&", e.g. "A&B".
			if (pageInfo.gridData != null && pageInfo.gridData.length > 1 && pageInfo.gridData[0].length > 6) {
				AppUtil.setParam("PARAM_STOCKDETAIL_CONTENT1", pageInfo.gridData[pageInfo.selectedRow + 1][6] + "&" + pageInfo.gridData[pageInfo.selectedRow + 1][2]);
			}
			openDetailPage(event.actionId);
			break;
		case 3501:
			openStockDetail(event);
			break;
		// 3502 and 3512 have their own handler and do not use confirmEntrust, although
		// confirmEntrust has names for them.
		case 3502:
		case 3512:
			handleButton3502();
			break;
		case 3503:
		case 3510:
		case 3511:
		case 3521:
		case 3522:
		case 3523:
			confirmEntrust(event.actionId);
			break;
		case 4002: {
			loadSegmentInfo();
			AppUtil.setParam("PARAM_STOCKCODE", stockCode4);
			ChangePage(event.actionId, true);
			break;
		}
		case 4007:
		case 4010:
			showCancelDialog();
			break;
		case 4008:
		case 4009:
			ChangePage(event.actionId, false);
			break;
		case 4082:
			clickBatchSubscriptionBtn(event);
			break;
		case 4085:
			clickBatchRedemptionBtn(event);
			break;
		case 4095:// 设置优先级
			// Opens dialog 929 for entering the priority value.
			startDialog(929, "设置优先级", "", 0);
			break;
		case 20012:
			revokeEntrust(event);
			break;
		default:
			super.onbtnClicked(event);
			break;
		}
	}

	// 添加合同号、成交日期和优先级参数
	protected byte[] addCancelParams(LinkRequest rs)
			throws Exception {
		try {
			rs.startRequest();
			// A bad index or selection throws inside the try, and the request is left with only
			// the params added before the failure.
			rs.addParam("ContactID", pageInfo.gridData[pageInfo.selectedRow + 1][contactIndex]);
			rs.addParam("DEALDATE", pageInfo.gridData[pageInfo.selectedRow + 1][dateIndex]);
			// priority is sent as it stands, an empty string when it was never set.
			rs.addParam("PRIOR", priority);
		} catch (Exception e) {

		}
		return null;
	}

	// 添加基金代码参数
	protected byte[] addFundCodeParams(LinkRequest rs) throws Exception {
		try {
			rs.startRequest();
			rs.addParam("FUNDCODE", stockCode4);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}

	/**
	 * StartPos and MaxCount are added twice, first with fixed values then with the current page
	 * values; what the server uses depends on how addParam treats repeated keys.
	 */
	protected byte[] addFirstPageParams(LinkRequest rs) throws Exception {
		try {
			rs.startRequest();
			rs.addParam("StartPos", "0");
			rs.addParam("MaxCount", "100");
			rs.addParam("StartPos", pageInfo.startPos + "");
			rs.addParam("MaxCount", pageRowCount + "");
		} catch (Exception e) {

		}
		return null;
	}

	public byte[] addPageParams(LinkRequest rs) throws Exception {
		try {
			rs.startRequest();
			rs.addParam("StartPos", "" + pageInfo.startPos);
			rs.addParam("MaxCount", "" + pageRowCount);
		} catch (Exception e) {
			Logger.log("error", Logger.getStackTrace(e));
		}
		return null;
	}
}
