/*
 * Builds a quick-order trading page: code, price-type, price and volume inputs with plus/minus
 * step boxes, a rate and max-quantity line, a button bar, and a scrollable ten-level bid/ask
 * ladder whose price cells go through bindPriceClick. createReq picks the request action, setData
 * fills its parameters, and getData routes replies to parseQuoteBin (43), parseTradeInfo
 * (5100/5101) or parseMaxQty (5112) before doDealAfterGetData copies quoteTable and colorTable
 * into the ladder views. A non-silent quote reply chains into requestBuyLimit. The band table
 * priceSteps drives price stepping and spareCount drives volume stepping. submitOrder fills
 * orderData, which fillOrderParams consumes once.
 */
package com.zalravel.android.simple.layout.hkstocktong;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.server.ResponseBuilder;
import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.StockDialog;
import com.zalravel.android.simple.base.tztEditText;
import com.zalravel.android.simple.layout.fund.BuySellPage;
import com.zalravel.android.simple.tool.Logger;
import com.zalravel.android.simple.tool.data.TradeInfo;
import com.zalravel.android.simple.tool.tztButton;

import java.util.Calendar;
import java.util.Vector;

/**
 * Extends BuySellPage with ladder levels six to ten plus this page's request, parsing and stepping
 * logic; the first five levels and the input rows are base-class fields, built here through
 * overridden hooks.
 */
public class HkStockQuickOrderView extends BuySellPage {

	/**
	 * Views for ladder levels eight to ten (level eight's other views are declared further down);
	 * doDealAfterGetData fills them from quoteTable rows 9 to 11, buy side from cells 1 and 2,
	 * sell side from cells 4 and 5.
	 */
	protected TextView buy8VolumeView;
	protected TextView sell9Label;
	protected TextView sell9PriceView;
	protected TextView sell9VolumeView;
	protected TextView buy9Label;
	protected TextView buy9PriceView;
	protected TextView buy9VolumeView;
	protected TextView sell10Label;
	protected TextView sell10PriceView;
	protected TextView sell10VolumeView;
	protected TextView buy10Label;
	protected TextView buy10PriceView;
	protected TextView buy10VolumeView;

	/**
	 * Large +/- glyphs and small step amounts inside the four square step boxes of the price and
	 * volume rows; the price step amounts are rewritten by updatePriceFromText, increasePrice and
	 * decreasePrice.
	 */
	protected TextView increasePriceSign;
	protected TextView decreasePriceSign;
	protected TextView increaseVolumeSign;
	protected TextView decreaseVolumeSign;
	protected TextView increasePriceValue;
	protected TextView decreasePriceValue;
	protected TextView increaseVolumeValue;
	protected TextView decreaseVolumeValue;

	/**
	 * Used only as the starting text of the price step labels in buildPriceRow, the increase label
	 * from priceStepUnit and the decrease label from volumeStepUnit, both 0.001.
	 */
	protected float priceStepUnit;
	protected float volumeStepUnit;
	/**
	 * Decimal places used to print a stepped price; stepUpPrice and stepDownPrice copy it from the
	 * first band of priceSteps every time they run.
	 */
	protected int priceDecimals2;
	/**
	 * Current price step in scaled integer units, i.e. price times powers[decimals]; each stepping
	 * call overwrites it, so it only holds the right value directly after stepUpPrice or
	 * stepDownPrice.
	 */
	protected int priceStep2;
	/**
	 * Price band table, one row per band: [1] lower bound, [2] upper bound and [3] step, each an
	 * integer with its decimal point removed, and [4] the number of decimal places; [0] holds the
	 * grid's first column and is not read here. parseTradeInfo fills it and SetReqErrorMsg
	 * installs a single default band.
	 */
	protected int[][] priceSteps;
	/**
	 * Account type and number from the trade-info reply; submitOrder stops with a notice while
	 * either is empty and prepareOrderData copies both into the order.
	 */
	protected String accountType3;
	protected String accountNo;
	/**
	 * Kept as the reply's strings: exchangeRate feeds getExchangeRateText and getAmountText,
	 * unitAmount becomes spareCount on every page type except 16016.
	 */
	protected String exchangeRate;
	protected String unitAmount;
	/**
	 * Height of every input row and of the hint line, taken from the record's row height; onInit
	 * also sizes the scroll view from it.
	 */
	protected int buttonHeight;
	boolean isFirstLoad;
	/**
	 * Set by updateTradeTime when the clock falls outside the trading minutes; it makes that
	 * method select price type index 1 instead of 0.
	 */
	boolean isOutOfHours;
	/**
	 * True when the page opened with a preset code, after any leading H was stripped.
	 */
	boolean hasStockCode;
	/**
	 * Decides whether onInit adds spareContainer; the constructor sets it to the opposite of the
	 * config's keyboard switch.
	 */
	boolean hasToolbar;
	/**
	 * buttonTextColor styles the two highlighted toolbar buttons and toolbarTextColor the others;
	 * priceLabelColor and rowBackgroundColor paint the ladder labels and rows when they are built.
	 */
	int buttonTextColor;
	int toolbarTextColor;
	int priceLabelColor;
	int rowBackgroundColor;
	int rowTextColor;
	/**
	 * Built once by buildPriceBar: a separator and level one, then detailLayout holding levels two
	 * to ten, which later buildPriceBar calls show or hide.
	 */
	LinearLayout priceBarLayout;
	/**
	 * Both must be 0 for updateTradeTime to change the price type selection.
	 */
	int isSuspended;
	int isSuspendedFlag;
	LinearLayout detailLayout;
	/**
	 * Holds priceBarLayout below the fixed input rows, so the ladder scrolls while the inputs stay
	 * put.
	 */
	ScrollView scrollView;
	/**
	 * First byte of the decoded quote payload, passed to every formatPrice call together with
	 * quoteDecimals.
	 */
	protected byte quoteFlag;
	/**
	 * Decoded quote values; parseQuoteBin allocates 37 slots and fills 0 to 27, and
	 * buildQuoteTable reads them by fixed index.
	 */
	protected long[] quoteData;
	/**
	 * Decimal count byte read right after the quote values in the payload.
	 */
	protected int quoteDecimals;
	/**
	 * Rows for levels six to ten, built by buildBuy6Row through buildSell10Row and placed inside
	 * detailLayout by buildPriceBar.
	 */
	protected LinearLayout levelSixRow;
	protected LinearLayout levelSevenRow;
	protected LinearLayout levelEightRow;
	protected LinearLayout levelNineRow;
	protected LinearLayout levelTenRow;
	/**
	 * Views for levels six to eight, laid out like the rows above and filled from quoteTable rows
	 * 7 to 9.
	 */
	protected TextView sell6Label;
	protected TextView sell6PriceView;
	protected TextView sell6VolumeView;
	protected TextView buy6Label;
	protected TextView buy6PriceView;
	protected TextView buy6VolumeView;
	protected TextView sell7Label;
	protected TextView sell7PriceView;
	protected TextView sell7VolumeView;
	protected TextView buy7Label;
	protected TextView buy7PriceView;
	protected TextView buy7VolumeView;
	protected TextView sell8Label;
	protected TextView sell8PriceView;
	protected TextView sell8VolumeView;
	protected TextView buy8Label;
	protected TextView buy8PriceView;

	/**
	 * Attached to the price type row and its arrow image on every page type except 16016, where
	 * the type label is fixed and no chooser opens.
	 */
	protected View.OnClickListener priceTypeClick;

	/**
	 * Attached to the spare type row and its arrow; the resulting choice comes back to
	 * DealDialogAction as dialog 950.
	 */
	protected View.OnClickListener spareTypeClick;

	/**
	 * Sets defaults, fixes the code and volume step, then loads price types and builds the page;
	 * record and pageInfo must already be set by the base constructor.
	 */
	public HkStockQuickOrderView(Activity activity, View view, int orderType,
			Rect2 rect) {
		super(activity, view, orderType, rect);
		this.priceStepUnit = 0.001f;
		this.volumeStepUnit = 0.001f;
		this.priceDecimals2 = 3;
		this.priceStep2 = 1000;
		this.accountType3 = "HKACCOUNT";
		this.accountNo = "";
		this.exchangeRate = "1";
		this.unitAmount = "1000";
		// Row height comes from the record, so input rows and step boxes stay the same size.
		this.buttonHeight = record.getRowHeight();
		this.isFirstLoad = true;
		this.isOutOfHours = false;
		this.hasStockCode = false;
		this.hasToolbar = false;
		this.buttonTextColor = (ResponseBuilder.getSkinIndex() == 0) ? AppUtil.normalColor : AppUtil.normalColor;
		this.toolbarTextColor = (ResponseBuilder.getSkinIndex() == 0) ? AppUtil.normalColor : -1;
		this.priceLabelColor = (ResponseBuilder.getSkinIndex() == 0) ? -13619152 : -394759;
		this.rowBackgroundColor = -13619152;
		this.rowTextColor = -11250604;
		// The listeners must exist before onInit, because buildEntrustModeRow and
		// buildEffectivePriceRow attach them.
		this.priceTypeClick = new EntrustModeClickListener(this);
		this.spareTypeClick = new EntrustMethodClickListener(this);
		this.maxCodeLength = 5;
		// Volume step: one share on page type 16016, otherwise 1000 until parseTradeInfo replaces
		// it with the reply's unit.
		if (pageInfo.pageType == 16016) {
			this.spareCount = 1;
		} else {
			this.spareCount = 1000;
		}
		// A code longer than five characters starting with H in either case loses that first
		// character, so H00700 becomes 00700; setTradeParams puts the H back when asking for
		// quotes.
		if (!AppUtil.isEmpty(this.stockCode)
				&& this.stockCode.length() > this.maxCodeLength
				&& this.stockCode.toUpperCase().startsWith("H")) {
			this.stockCode = this.stockCode.substring(1,
					this.stockCode.length());
		}
		if (!AppUtil.isEmpty(this.stockCode)) {
			this.hasStockCode = true;
		}
		// The spare type row is only shown when the config's own keyboard is off.
		this.hasToolbar = !AppConfig.config.isKeyboardEnabled();
		// Price types must be loaded before onInit, because buildEntrustModeRow reads
		// priceTypes[0] and the row chosen by updateTradeTime.
		this.loadPriceTypes();
		this.onInit();
	}

	/**
	 * Formats volume times price times exchange rate as money text with three decimals: the
	 * product is scaled by powers[3], truncated to a long and split before its last three digits.
	 * Taking powers[3] as 1000, which that split assumes, volume 2000 at price 0.5 and rate 1
	 * gives 1000000 and prints 1000.000. Empty or unparsable fields count as 0, and a negative
	 * volume or unit amount yields an empty string.
	 */
	String getAmountText() {
		String volume = "";
		String price = "";
		if (this.volumeInput.getText() != null) {
			volume = this.volumeInput.getText().toString();
		}
		if (this.priceInput.getText() != null) {
			price = this.priceInput.getText().toString();
		}
		String amount;
		if (AppUtil.toInt(this.unitAmount) >= 0 && AppUtil.toDouble(volume, 0.0) >= 0.0) {
			// The price passes through a float before multiplying, so it carries only float
			// precision.
			final double priceValue = (float) AppUtil.toDouble(price, 0.0);
			String substring = "" + (long) (AppUtil.toDouble(volume, 0.0) * priceValue
					* AppUtil.toDouble(this.exchangeRate, 0.0) * AppUtil.powers[3]);
			// Results of three digits or fewer are left-padded to four so a digit stays before the
			// point: 1 becomes 0001 and prints 0.001, 25 becomes 0025 and prints 0.025.
			if (substring.length() <= 3) {
				int len = substring.length();
				if (len < 1) {
					substring = "" + "0000";
				} else if (len < 2) {
					substring = "" + "000" + substring;
				} else if (len < 3) {
					substring = "" + "00" + substring;
				} else {
					substring = "" + "0" + substring;
				}
			}
			// The result is a single currency character, the integer digits, a point and exactly
			// three fraction digits.
			amount = "\uffe5" + substring.substring(0, substring.length() - 3) + "."
					+ substring.substring(substring.length() - 3, substring.length());
		} else {
			amount = "";
		}
		return amount;
	}

	/**
	 * Builds the rate label: a rate of 1 or a rate with no decimal point gives an empty label;
	 * otherwise the rate is cut or zero-padded to six characters, so 0.873215 shows as 0.8732 and
	 * 0.87 as 0.8700, between the 1HK$= prefix and a currency character.
	 */
	final String getExchangeRateText() {
		final String exchangeRate = this.exchangeRate;
		String label;
		if ("1".endsWith(exchangeRate)) {
			label = "";
		} else {
			// 46 is the character code of '.'.
			final int index = exchangeRate.indexOf(46);
			String substring = this.exchangeRate;
			if (index == -1) {
				label = "";
			} else {
				if (substring.length() >= 6) {
					substring = substring.substring(0, 6);
				} else {
					// Only reached when the rate is shorter than six characters, so the loop
					// appends zeros until the length reaches exactly six.
					do {
						substring += "0";
					} while (substring.length() < 6);
				}
				label = "1HK$=" + substring + "\uffe5";
			}
		}
		return label;
	}

	/**
	 * Picks the step for moving the scaled price n upward into priceStep2. At or below the first
	 * lower bound the first step applies, at or above the last upper bound the last step. Inside,
	 * the band containing n applies, but a value exactly on a band's upper bound takes the next
	 * band's step, since the move lands there. With bands {_,10,250,1,3} and {_,250,500,5,3}, n =
	 * 250 yields 5 and n = 100 yields 1. If n falls in a gap between bands, priceStep2 keeps its
	 * previous value.
	 */
	private void stepUpPrice(final int n) {
		if (n <= this.priceSteps[0][1]) {
			this.priceStep2 = this.priceSteps[0][3];
		} else if (n < this.priceSteps[this.priceSteps.length - 1][2]) {
			for (int index = 0; index < this.priceSteps.length; ++index) {
				if (n >= this.priceSteps[index][1]
						&& n <= this.priceSteps[index][2]) {
					if (n != this.priceSteps[index][2]) {
						this.priceStep2 = this.priceSteps[index][3];
					} else if (index < this.priceSteps.length - 1) {
						this.priceStep2 = this.priceSteps[index + 1][3];
					} else {
						this.priceStep2 = this.priceSteps[index][3];
					}
					break;
				}
			}
		} else {
			this.priceStep2 = this.priceSteps[this.priceSteps.length - 1][3];
		}
		// Decimals always come from the first band, whichever band matched.
		this.priceDecimals2 = this.priceSteps[0][4];
	}

	/**
	 * Mirror of stepUpPrice for downward moves: a value exactly on a band's lower bound takes the
	 * previous band's step, because the price drops into it. With the same bands {_,10,250,1,3}
	 * and {_,250,500,5,3}, n = 250 matches band 0 first, is not on its lower bound 10, and so uses
	 * 1; n = 300 uses 5.
	 */
	private void stepDownPrice(final int n) {
		if (n <= this.priceSteps[0][1]) {
			this.priceStep2 = this.priceSteps[0][3];
		} else if (n < this.priceSteps[this.priceSteps.length - 1][2]) {
			for (int index = 0; index < this.priceSteps.length; ++index) {
				if (n >= this.priceSteps[index][1]
						&& n <= this.priceSteps[index][2]) {
					if (n != this.priceSteps[index][1]) {
						this.priceStep2 = this.priceSteps[index][3];
					} else if (index > 0) {
						this.priceStep2 = this.priceSteps[index - 1][3];
					} else {
						this.priceStep2 = this.priceSteps[index][3];
					}
					break;
				}
			}
		} else {
			this.priceStep2 = this.priceSteps[this.priceSteps.length - 1][3];
		}
		this.priceDecimals2 = this.priceSteps[0][4];
	}

	/**
	 * Lowers the price by one step: the field text is scaled to an integer with powers of the
	 * first band's decimals, stepDownPrice picks the step for that value, and the result, clamped
	 * at 0, is written back with priceDecimals2 places. With powers[3] as 1000 and one band
	 * {_,10,100,1,3}, 0.050 becomes 50, then 49, shown as 0.049. Nothing happens without a code or
	 * a band table.
	 */
	@Override
	public void decreasePrice() {
		if (!AppUtil.isEmpty(this.stockCode) && this.priceSteps != null) {
			// The int cast truncates, so digits beyond the band's decimal places are dropped
			// before stepping.
			final int price = (int) (AppUtil.toDouble(this.priceInput.getText().toString(),
					0.0) * AppUtil.powers[this.priceSteps[0][4]]);
			this.stepDownPrice(price);
			int newPrice = price - this.priceStep2;
			// A step larger than the price would go negative, so the result stops at 0.
			if (newPrice < 0) {
				newPrice = 0;
			}
			this.setPriceText(String.format(String.format(
					"%%.%df", this.priceDecimals2),
					(float) newPrice / AppUtil.powers[this.priceDecimals2]), "doDownPrice.hk1");

			// Treating the price field as having lost focus runs the manual-entry path in
			// onFocusChange, which sets priceRequestPending so the next createReq asks for trade
			// info at the new price.
			this.onFocusChange(this.priceInput, false);
			// The step is recomputed for the new price so the minus box shows what the next press
			// will subtract.
			this.stepDownPrice(newPrice);
			final String format = String.format(String.format("%%.%df", this.priceDecimals2),
					(float) this.priceStep2 / AppUtil.powers[this.priceSteps[0][4]]);
			this.decreasePriceValue.setText(format);
			if (this.latestPriceView != null) {
				this.latestPriceView.setText(this
						.getExchangeRateText());
			}
			this.RefreshLayout();
		}
	}

	/**
	 * Posted to the activity's UI thread, so the code-related views are cleared after this call
	 * returns rather than during it.
	 */
	@Override
	public void ClearCodeInfo() {
		AppConfig.activity.runOnUiThread(new ClearCodeInfoTask(this));
	}

	/**
	 * Only when the base class reports a clear does this page unlock input, drop its quote state,
	 * code, price, volume, max count, confirmation text and direction, and stop quote refreshing.
	 */
	@Override
	public boolean ClearTradeData(final int action, final int qsId, final int pageId) {
		final boolean clearTradeData = super.ClearTradeData(action, qsId, pageId);
		if (clearTradeData) {
			this.inputLocked = false;
			this.clearQuoteState();
			this.stockCode = "";
			this.priceText = "";
			this.volumeText = "";
			this.maxTradeCount = "";
			this.confirmMessage = "";
			this.directionCode = "";
			this.ClearCodeInfo();
			this.CancelRefreshStock();
			try {
				// Runs the normal after-data path with an empty request of action 0 so the views
				// repaint from the cleared state; any exception is ignored.
				this.dealAfterGetData(new LinkRequest(0, 0, null));
			} catch (Exception ex) {
			}
		}
		return clearTradeData;
	}

	/**
	 * Dialog 941, which this page uses for its notices, is ignored. 5106 is the holdings list: the
	 * chosen row's code fills the code field and, when a quantity column exists, its value becomes
	 * maxTradeCount. 936 serves two choosers told apart by priceTypeDialogPending: price type when
	 * set, account otherwise, with the flag cleared after a price-type pick. 950 picks a spare
	 * type. Every other type, including the confirmation submitOrder opens with the page type,
	 * goes to the base class.
	 */
	@Override
	public void DealDialogAction(final int dialogType, final int index, final String text) {
		if (dialogType != 941) {
			if (dialogType == 5106) {
				this.ClearCodeInfo();
				if (this.kyColumn >= 0) {
					this.maxTradeCount = pageInfo.gridData[index][this.kyColumn];
				}
				this.stockCodeInput
						.setText(pageInfo.gridData[index][this.stockIndexColumn]);
			} else if (dialogType == 936) {
				if (this.priceTypeDialogPending) {
					this.m_nSelectIndex2 = index;
					this.updatePriceTypes("");
					this.priceTypeDialogPending = false;
				} else {
					this.m_nSelectIndex1 = index;
					this.selectAccount(this.m_nSelectIndex1);
				}
			} else if (dialogType == 950) {
				this.m_nSelectIndex3 = index;
				this.spareTextView
						.setText(this.spareTypes[this.m_nSelectIndex3][0]);
			} else {
				super.DealDialogAction(dialogType, index, text);
			}
		}
	}

	/**
	 * Input rows take headerBgColor; the rate line and all ten ladder rows take bottomBgColor,
	 * though onInit repaints the ladder rows afterwards. fundsRow is optional and skipped when
	 * absent.
	 */
	@Override
	protected void applyRowColors() {
		this.stockCodeRow.setBackgroundColor(this.headerBgColor);
		this.priceRow.setBackgroundColor(this.headerBgColor);
		this.quantityLayout.setBackgroundColor(this.headerBgColor);
		this.latestRow.setBackgroundColor(this.bottomBgColor);
		this.levelOneRow.setBackgroundColor(this.bottomBgColor);
		this.levelTwoRow.setBackgroundColor(this.bottomBgColor);
		this.levelThreeRow.setBackgroundColor(this.bottomBgColor);
		this.levelFourRow.setBackgroundColor(this.bottomBgColor);
		this.levelFiveRow.setBackgroundColor(this.bottomBgColor);
		if (this.fundsRow != null) {
			this.fundsRow.setBackgroundColor(this.bottomBgColor);
		}
		this.levelSixRow.setBackgroundColor(this.bottomBgColor);
		this.levelSevenRow.setBackgroundColor(this.bottomBgColor);
		this.levelEightRow.setBackgroundColor(this.bottomBgColor);
		this.levelNineRow.setBackgroundColor(this.bottomBgColor);
		this.levelTenRow.setBackgroundColor(this.bottomBgColor);
	}

	/**
	 * Error handling by action: a failed max-quantity query or quote gets its own recovery, and
	 * everything else goes to the base class first, then gets page-specific fallbacks.
	 */
	@Override
	public void SetReqErrorMsg(final String message, final int errorCode,
			final LinkRequest linkRequest) {
		Logger.debug("setCountTextView", "err " + linkRequest.action
				+ " in SetReqErrorMsg");
		// A failed max-quantity query calls sendData(false, true, 100) only while m_bHaveSending,
		// which createReq sets, is true.
		if (linkRequest.action == 5112) {
			if (this.m_bHaveSending) {
				this.sendData(false, true, 100);
			}
		} else if (linkRequest.action == 43) {
			if (!linkRequest.silent) {
				this.CancelRefreshStock();
				this.requestBuyLimit();
			}
		} else {
			super.SetReqErrorMsg(message, errorCode, linkRequest);
			// For page types 16011 and 16016 with no known max count and column indices that fit
			// the holdings grid, the count is taken from the grid row whose code matches ignoring
			// case; with several matches the last one wins because the loop never breaks.
			if ((pageInfo.pageType == 16011 || pageInfo.pageType == 16016)
					&& (linkRequest.action == 5101 || linkRequest.action == 43)
					&& AppUtil.isEmpty(this.maxTradeCount) && this.kyColumn >= 0
					&& this.stockIndexColumn >= 0
					&& pageInfo.gridData != null
					&& pageInfo.gridData[0].length > Math.max(this.kyColumn,
							this.stockIndexColumn)) {
				for (int i = 0; i < pageInfo.gridData.length; ++i) {
					if (pageInfo.gridData[i][this.stockIndexColumn]
							.equalsIgnoreCase(this.stockCode)) {
						this.maxTradeCount = pageInfo.gridData[i][this.kyColumn];
					}
				}
			}
			// A failed trade-info request still installs a default band so price stepping works,
			// then tries to parse whatever fields the reply carries, ignoring failures, and posts
			// ReqErrorMsgTask to the UI thread.
			if (linkRequest.action == 5100 || linkRequest.action == 5101) {
				// One band from 10 to 100 with step 1 and three decimals; with powers[3] as 1000
				// that is 0.010 to 0.100 in steps of 0.001.
				this.priceSteps = new int[][] { { 2, 10, 100, 1, 3 } };
				try {
					this.parseTradeInfo(linkRequest);
				} catch (Exception ex) {
				}
				AppConfig.activity.runOnUiThread(new ReqErrorMsgTask(this));
			}
		}
	}

	/**
	 * Each call adds another StockInputWatcher, since addTextChangedListener keeps earlier
	 * listeners, so a field passed twice gets two watchers.
	 */
	@Override
	public void SetTextChanged(final tztEditText tztEditText) {
		tztEditText.addTextChangedListener(new StockInputWatcher(
				this, tztEditText));
	}

	/**
	 * A body-wide strip 1dp tall in the given color; onInit places one between each pair of input
	 * rows.
	 */
	@Override
	protected View makeColorRow(final int color) {
		final int height = record.scaleDp(1);
		final LinearLayout linearLayout = new LinearLayout(this.getContext());
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				this.GetBodyWidth(), height));
		linearLayout.setBackgroundColor(color);
		return linearLayout;
	}

	/**
	 * Creates an edit field of the given size, registers it in the shared AppConfig.editViews list
	 * and returns it with the normal text color.
	 */
	public tztEditText createInputField(final String hint, final int width, final int height) {
		final tztEditText inputEditText = new tztEditText(AppConfig.activity, this);
		inputEditText.setLayoutParams(new LinearLayout.LayoutParams(
				width, height));
		inputEditText.setTextSize(record.textSize);
		inputEditText.setHint(hint);
		// IME option 6 is the Done action.
		inputEditText.setImeOptions(6);
		// Unless the config is a phone with the keyboard switch off, the field uses the app's own
		// key mode and edit background.
		if (!AppConfig.config.isPhone || AppConfig.config.isKeyboardEnabled()) {
			this.SetDefalutKeyMode(true, inputEditText);
			inputEditText.setBackgroundResource(AppUtil.getDrawableId(
					this.getContext(), "tztedittextbg"));
		}
		// The shared list is created on first use, so every field created this way is appended to
		// it.
		if (AppConfig.editViews == null) {
			AppConfig.editViews = new Vector<>();
		}
		AppConfig.editViews.add(inputEditText);
		inputEditText.setTextColor(AppUtil.normalColor);
		return inputEditText;
	}

	/**
	 * Builds the first ladder row as six views in the order sell label, price, volume, buy label,
	 * price, volume. All ladder rows share the three layout params: labels wrap content, prices
	 * and volumes split the remaining width by weight, and n is the row height. Gravity 19 places
	 * children vertically centered at the left; prices are centered (17) and volumes right-aligned
	 * (21).
	 */
	@Override
	protected void buildLevelOneRow(final LinearLayout.LayoutParams layoutParams, final LinearLayout.LayoutParams layoutParams2, final LinearLayout.LayoutParams layoutParams3, final int n) {
		(this.levelOneRow = new LinearLayout(this.getContext())).setLayoutParams(new LinearLayout.LayoutParams(-1, n));
		this.levelOneRow.setOrientation(LinearLayout.HORIZONTAL);
		this.levelOneRow.setGravity(19);
		this.levelOneRow.setBackgroundColor(this.rowBackgroundColor);
		(this.sellOneLabel = new TextView(this.getContext())).setLayoutParams(layoutParams);
		this.sellOneLabel.setTextSize(record.textSize - 2);
		this.sellOneLabel.setText("卖一");
		this.sellOneLabel.setBackgroundColor(this.priceLabelColor);
		this.sellOneLabel.setGravity(16);
		(this.sellOnePriceView = new TextView(this.getContext())).setLayoutParams(layoutParams2);
		// Only the sell price view is set to a single line; the buy price view keeps the default.
		this.sellOnePriceView.setSingleLine();
		this.sellOnePriceView.setTextSize(record.textSize - 2);
		this.bindPriceClick(this.sellOnePriceView);
		this.sellOnePriceView.setGravity(17);
		(this.sellOneVolumeView = new TextView(this.getContext())).setLayoutParams(layoutParams3);
		this.sellOneVolumeView.setTextSize(record.textSize - 2);
		this.sellOneVolumeView.setGravity(21);
		(this.buyOneLabel = new TextView(this.getContext())).setLayoutParams(layoutParams);
		this.buyOneLabel.setTextSize(record.textSize - 2);
		this.buyOneLabel.setText("买一");
		this.buyOneLabel.setBackgroundColor(this.priceLabelColor);
		this.buyOneLabel.setGravity(16);
		(this.buyOnePriceView = new TextView(this.getContext())).setLayoutParams(layoutParams2);
		this.buyOnePriceView.setTextSize(record.textSize - 2);
		this.bindPriceClick(this.buyOnePriceView);
		this.buyOnePriceView.setGravity(17);
		(this.buyOneVolumeView = new TextView(this.getContext())).setLayoutParams(layoutParams3);
		this.buyOneVolumeView.setTextSize(record.textSize - 2);
		this.buyOneVolumeView.setGravity(21);
		this.levelOneRow.addView(this.sellOneLabel);
		this.levelOneRow.addView(this.sellOnePriceView);
		this.levelOneRow.addView(this.sellOneVolumeView);
		this.levelOneRow.addView(this.buyOneLabel);
		this.levelOneRow.addView(this.buyOnePriceView);
		this.levelOneRow.addView(this.buyOneVolumeView);
	}

	/**
	 * Chooses the default price type by clock. An empty time is replaced by the device time as
	 * zero-padded HH:MM, so 9:05 gives 09:05. Only while both suspension flags are 0, the minutes
	 * since midnight are compared with 570 and 960: 08:15 gives 495, out of hours, so
	 * m_nSelectIndex2 becomes 1, while 10:00 gives 600 and index 0.
	 */
	protected void updateTradeTime(String time) {
		if (AppUtil.isEmpty(time)) {
			final Calendar instance = Calendar.getInstance();
			// Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE.
			final int value = instance.get(11);
			final int value2 = instance.get(12);
			final StringBuilder sb = new StringBuilder(String.valueOf((value < 10) ? "0" : ""));
			final String s = sb.append(value).append(":").toString();
			String string;
			if (value2 < 10) {
				string = "0";
			} else {
				string = "";
			}
			time = s + string + value2;
		}
		if (!AppUtil.isEmpty(time) && time.length() >= 5 && this.isSuspended == 0 && this.isSuspendedFlag == 0) {
			// The time is read by position: hours from characters 0 and 1, minutes from 3 and 4.
			final int hour = AppUtil.toInt(time.substring(0, 2));
			final int minute = AppUtil.toInt(time.substring(3, 5));
			// outside 09:30-16:00
			if (hour * 60 + minute < 570 || hour * 60 + minute > 960) {
				this.isOutOfHours = true;
			} else {
				this.isOutOfHours = false;
			}
			int m_nSelectIndex2;
			if (!this.isOutOfHours) {
				m_nSelectIndex2 = 0;
			} else {
				m_nSelectIndex2 = 1;
			}
			this.m_nSelectIndex2 = m_nSelectIndex2;
		}
	}

	/**
	 * Turns quoteData and the optional level-two array into quoteTable (labels and texts per
	 * ladder row) and colorTable (text colors). It first joins 46 items with '|' and splits them
	 * back, so each level keeps a fixed position whether or not its data exists: items 0 to 7
	 * cover the summary and level one, 8 to 25 levels two to five, 26 to 45 levels six to ten.
	 * Levels two and deeper are filled only when ggtRights is 1 and level2 is present.
	 */
	public synchronized void buildQuoteTable(final long[] level2) {
		// The price text falls back to the field's text and, if still empty, to a quote price:
		// quoteData[7] for page types 16011 and 16016, quoteData[13] for the rest.
		if (AppUtil.isEmpty(this.priceText) && this.priceInput.getText() != null) {
			this.priceText = this.priceInput.getText().toString();
		}
		if (AppUtil.isEmpty(this.priceText)) {
			if (pageInfo.pageType == 16011 || pageInfo.pageType == 16016) {
				this.priceText = AppUtil.formatPrice(this.quoteData[7], false, true, this.quoteDecimals, this.quoteFlag);
			} else {
				this.priceText = AppUtil.formatPrice(this.quoteData[13], false, true, this.quoteDecimals, this.quoteFlag);
			}
		}
		// Items 0 to 5: quoteData[5], the price/volume pairs quoteData[7]/[8] and [13]/[14], then
		// quoteData[0], which becomes prevClose; items 6 and 7 stay empty.
		String fields = Long.toString(this.quoteData[5]) + "|";
		fields += AppUtil.formatPrice(this.quoteData[7], false, true, this.quoteDecimals, this.quoteFlag) + "|";
		fields += Long.toString(this.quoteData[8]) + "|";
		fields += AppUtil.formatPrice(this.quoteData[13], false, true, this.quoteDecimals, this.quoteFlag) + "|";
		fields += Long.toString(this.quoteData[14]) + "|";
		fields += AppUtil.formatPrice(this.quoteData[0], false, true, this.quoteDecimals, this.quoteFlag) + "|";
		fields += "|";
		fields += "|";
		// Items 8 to 15 are the buy side of levels two to five, with prices from quoteData[9],
		// [11], [19] and [21], and items 16 to 23 the sell side from [15], [17], [23] and [25],
		// each price followed by the next slot as its volume; items 24 and 25 are empty.
		if ("1".equals(record.ggtRights) && level2 != null) {
			fields += AppUtil.formatPrice(this.quoteData[9], false, true, this.quoteDecimals, this.quoteFlag) + "|";
			fields += Long.toString(this.quoteData[10]) + "|";
			fields += AppUtil.formatPrice(this.quoteData[11], false, true, this.quoteDecimals, this.quoteFlag) + "|";
			fields += Long.toString(this.quoteData[12]) + "|";
			fields += AppUtil.formatPrice(this.quoteData[19], false, true, this.quoteDecimals, this.quoteFlag) + "|";
			fields += Long.toString(this.quoteData[20]) + "|";
			fields += AppUtil.formatPrice(this.quoteData[21], false, true, this.quoteDecimals, this.quoteFlag) + "|";
			fields += Long.toString(this.quoteData[22]) + "|";
			fields += AppUtil.formatPrice(this.quoteData[15], false, true, this.quoteDecimals, this.quoteFlag) + "|";
			fields += Long.toString(this.quoteData[16]) + "|";
			fields += AppUtil.formatPrice(this.quoteData[17], false, true, this.quoteDecimals, this.quoteFlag) + "|";
			fields += Long.toString(this.quoteData[18]) + "|";
			fields += AppUtil.formatPrice(this.quoteData[23], false, true, this.quoteDecimals, this.quoteFlag) + "|";
			fields += Long.toString(this.quoteData[24]) + "|";
			fields += AppUtil.formatPrice(this.quoteData[25], false, true, this.quoteDecimals, this.quoteFlag) + "|";
			fields += Long.toString(this.quoteData[26]) + "|";
			fields += "|";
			fields += "|";
		} else {
			// Eighteen empty items keep positions 8 to 25 aligned when levels two to five are
			// absent.
			fields += "|||||||";
			fields += "||||||||||";
			fields += "|";
		}
		// Items 26 to 35 are buy levels six to ten from level2[0] to [9], and items 36 to 45 the
		// sell levels from level2[10] to [19], as price/volume pairs.
		if ("1".equals(record.ggtRights) && level2 != null) {
			fields += AppUtil.formatPrice(level2[0], false, true, this.quoteDecimals, this.quoteFlag) + "|";
			fields += Long.toString(level2[1]) + "|";
			fields += AppUtil.formatPrice(level2[2], false, true, this.quoteDecimals, this.quoteFlag) + "|";
			fields += Long.toString(level2[3]) + "|";
			fields += AppUtil.formatPrice(level2[4], false, true, this.quoteDecimals, this.quoteFlag) + "|";
			fields += Long.toString(level2[5]) + "|";
			fields += AppUtil.formatPrice(level2[6], false, true, this.quoteDecimals, this.quoteFlag) + "|";
			fields += Long.toString(level2[7]) + "|";
			fields += AppUtil.formatPrice(level2[8], false, true, this.quoteDecimals, this.quoteFlag) + "|";
			fields += Long.toString(level2[9]) + "|";
			fields += AppUtil.formatPrice(level2[10], false, true, this.quoteDecimals, this.quoteFlag) + "|";
			fields += Long.toString(level2[11]) + "|";
			fields += AppUtil.formatPrice(level2[12], false, true, this.quoteDecimals, this.quoteFlag) + "|";
			fields += Long.toString(level2[13]) + "|";
			fields += AppUtil.formatPrice(level2[14], false, true, this.quoteDecimals, this.quoteFlag) + "|";
			fields += Long.toString(level2[15]) + "|";
			fields += AppUtil.formatPrice(level2[16], false, true, this.quoteDecimals, this.quoteFlag) + "|";
			fields += Long.toString(level2[17]) + "|";
			fields += AppUtil.formatPrice(level2[18], false, true, this.quoteDecimals, this.quoteFlag) + "|";
			fields += Long.toString(level2[19]) + "|";
		} else {
			// Twenty empty items fill positions 26 to 45 when level-two data is missing.
			fields += "||||||||||";
			fields += "||||||||||";
		}
		// Splitting gives one item per field, empty ones included, so getQuoteField can address
		// items by the positions listed above.
		final String[] items = AppUtil.split(fields, '|');
		this.quoteTotal = this.getQuoteField(items, 0);
		this.prevClose = this.getQuoteField(items, 5);
		// Cell [0][5] records whether level-two data arrived (1) or not (0), which
		// doDealAfterGetData combines with ggtRights. Rows 2 to 11 carry levels one to ten, buy
		// price and volume in cells 1 and 2, sell price and volume in cells 4 and 5.
		this.quoteTable = new String[][] { { "\u6700\u65b0", this.currentPrice, "\u6da8\u5e45", this.getQuoteField(items, 25), "\u5341\u6863", new StringBuilder().append((level2 == null) ? 0 : 1).append("").toString() }, { "\u6da8\u505c", this.getQuoteField(items, 6), "\u8dcc\u505c", this.getQuoteField(items, 7), "\u603b\u91cf", this.getQuoteField(items, 0) }, { "\u4e70\u4e00", this.getQuoteField(items, 1), this.getQuoteField(items, 2), "\u5356\u4e00", this.getQuoteField(items, 3), this.getQuoteField(items, 4) }, { "\u4e70\u4e8c", this.getQuoteField(items, 8), this.getQuoteField(items, 9), "\u5356\u4e8c", this.getQuoteField(items, 16), this.getQuoteField(items, 17) }, { "\u4e70\u4e09", this.getQuoteField(items, 10), this.getQuoteField(items, 11), "\u5356\u4e09", this.getQuoteField(items, 18), this.getQuoteField(items, 19) }, { "\u4e70\u56db", this.getQuoteField(items, 12), this.getQuoteField(items, 13), "\u5356\u56db", this.getQuoteField(items, 20), this.getQuoteField(items, 21) }, { "\u4e70\u4e94", this.getQuoteField(items, 14), this.getQuoteField(items, 15), "\u5356\u4e94", this.getQuoteField(items, 22), this.getQuoteField(items, 23) }, { "\u4e70\u516d", this.getQuoteField(items, 26), this.getQuoteField(items, 27), "\u5356\u516d", this.getQuoteField(items, 36), this.getQuoteField(items, 37) }, { "\u4e70\u4e03", this.getQuoteField(items, 28), this.getQuoteField(items, 29), "\u5356\u4e03", this.getQuoteField(items, 38), this.getQuoteField(items, 39) }, { "\u4e70\u516b", this.getQuoteField(items, 30), this.getQuoteField(items, 31), "\u5356\u516b", this.getQuoteField(items, 40), this.getQuoteField(items, 41) }, { "\u4e70\u4e5d", this.getQuoteField(items, 32), this.getQuoteField(items, 33), "\u5356\u4e5d", this.getQuoteField(items, 42), this.getQuoteField(items, 43) }, { "\u4e70\u5341", this.getQuoteField(items, 34), this.getQuoteField(items, 35), "\u5356\u5341", this.getQuoteField(items, 44), this.getQuoteField(items, 45) } };
		try {
			// Prices are colored against prevClose read as an integer with its decimal point
			// removed; if that or any color lookup throws, every cell falls back to normalColor.
			final int baseValue = AppUtil.toInt(this.stripDecimalPoint(this.prevClose));
			this.colorTable = new int[][] { { AppUtil.normalColor, this.priceColor(this.currentPrice, baseValue), AppUtil.normalColor, this.priceColor(this.currentPrice, baseValue), AppUtil.normalColor, AppUtil.volumeColor }, { AppUtil.normalColor, this.priceColor(this.getQuoteField(items, 6), baseValue), AppUtil.normalColor, this.priceColor(this.getQuoteField(items, 7), baseValue), AppUtil.normalColor, AppUtil.volumeColor }, { AppUtil.normalColor, this.priceColor(this.getQuoteField(items, 1), baseValue), AppUtil.volumeColor, AppUtil.normalColor, this.priceColor(this.getQuoteField(items, 3), baseValue), AppUtil.volumeColor }, { AppUtil.normalColor, this.priceColor(this.getQuoteField(items, 8), baseValue), AppUtil.volumeColor, AppUtil.normalColor, this.priceColor(this.getQuoteField(items, 16), baseValue), AppUtil.volumeColor }, { AppUtil.normalColor, this.priceColor(this.getQuoteField(items, 10), baseValue), AppUtil.volumeColor, AppUtil.normalColor, this.priceColor(this.getQuoteField(items, 18), baseValue), AppUtil.volumeColor }, { AppUtil.normalColor, this.priceColor(this.getQuoteField(items, 12), baseValue), AppUtil.volumeColor, AppUtil.normalColor, this.priceColor(this.getQuoteField(items, 20), baseValue), AppUtil.volumeColor }, { AppUtil.normalColor, this.priceColor(this.getQuoteField(items, 14), baseValue), AppUtil.volumeColor, AppUtil.normalColor, this.priceColor(this.getQuoteField(items, 22), baseValue), AppUtil.volumeColor }, { AppUtil.normalColor, this.priceColor(this.getQuoteField(items, 26), baseValue), AppUtil.volumeColor, AppUtil.normalColor, this.priceColor(this.getQuoteField(items, 36), baseValue), AppUtil.volumeColor }, { AppUtil.normalColor, this.priceColor(this.getQuoteField(items, 28), baseValue), AppUtil.volumeColor, AppUtil.normalColor, this.priceColor(this.getQuoteField(items, 38), baseValue), AppUtil.volumeColor }, { AppUtil.normalColor, this.priceColor(this.getQuoteField(items, 30), baseValue), AppUtil.volumeColor, AppUtil.normalColor, this.priceColor(this.getQuoteField(items, 40), baseValue), AppUtil.volumeColor }, { AppUtil.normalColor, this.priceColor(this.getQuoteField(items, 32), baseValue), AppUtil.volumeColor, AppUtil.normalColor, this.priceColor(this.getQuoteField(items, 42), baseValue), AppUtil.volumeColor }, { AppUtil.normalColor, this.priceColor(this.getQuoteField(items, 34), baseValue), AppUtil.volumeColor, AppUtil.normalColor, this.priceColor(this.getQuoteField(items, 44), baseValue), AppUtil.volumeColor } };
		} catch (Exception ex) {
			for (int i = 0; i < this.quoteTable.length; ++i) {
				for (int j = 0; j < this.quoteTable[i].length; ++j) {
					this.colorTable[i][j] = AppUtil.normalColor;
				}
			}
		}
	}

	/**
	 * Each row is a caption and a tag; null rows and rows with fewer than two entries are skipped.
	 * The width handed to newButton is half the body for the first button and an equal share of
	 * the other half for the rest: a 720-pixel body, three rows and 1dp as 2 pixels give 358 and
	 * 178. Every button is 1.5 times 45dp tall.
	 */
	public void buildToolbar(final String[][] rows) {
		if (rows != null && rows.length > 0) {
			final LinearLayout linearLayout = this.newLinearLayout(-1, 2);
			linearLayout.setBackgroundColor(-3355444);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.setTag("tzttradetoolbarlayout");
			linearLayout.setPadding(0, 0, 0, 0);
			for (int i = 0; i < rows.length; ++i) {
				final String[] row = rows[i];
				if (row != null && row.length >= 2) {
					String caption = row[0];
					if (AppUtil.isEmpty(caption)) {
						caption = "";
					}
					final tztButton button = this.newButton(caption, (i == 0) ? (this.GetBodyWidth() / 2 - record.scaleDp(1)) : (this.GetBodyWidth() / (2 * (rows.length - 1)) - record.scaleDp(1)), 0);
					button.setPadding(0, 0, 0, 0);
					final LinearLayout.LayoutParams buttonParams = this.getButtonlayoutParams(button, rows.length, i);
					buttonParams.height = record.scaleDp(45) * 3 / 2;
					// Buttons after the first get a 1dp left margin as the gap between them.
					if (i > 0) {
						buttonParams.setMargins(record.scaleDp(1), 0, 0, 0);
					}
					if (caption.equals("\u4e70\u5165")) {
						button.setHighlighted(true);
						// Buy and sell buttons are widened to about half the body. The subtraction
						// groups rows.length minus one scaled pixel, which is not the margin
						// total.
						buttonParams.width = (this.GetBodyWidth() - (rows.length - record.scaleDp(1))) / 2;
						button.setTextColor(this.buttonTextColor);
						button.setTextSize(24.0f);
						button.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tzt_tradebtnbg_buy"));
					} else if (caption.equals("\u5356\u51fa")) {
						button.setHighlighted(true);
						buttonParams.width = (this.GetBodyWidth() - (rows.length - record.scaleDp(1))) / 2;
						button.setTextColor(this.buttonTextColor);
						button.setTextSize(24.0f);
						button.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tzt_tradebtnbg_sell"));
					} else {
						button.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tzt_tradebtnbg"));
						button.setTextColor(this.toolbarTextColor);
					}
					// An empty caption keeps its slot in the bar but hides the button.
					if (AppUtil.isEmpty(caption)) {
						button.setVisibility(View.INVISIBLE);
					}
					button.setLayoutParams(buttonParams);
					String tag;
					// A missing tag becomes "0"; the tag's integer value is also used as the view
					// id.
					if (AppUtil.isEmpty(tag = row[1])) {
						tag = "0";
					}
					button.setTag(tag);
					button.setId(AppUtil.toInt(tag));
					button.setOnClickListener(new ButtonClickListener(this, button));
					linearLayout.addView(button);
				}
			}
			// The bar goes into the scroll layout when mScrollView and mScrollLayout exist and
			// bHaveScoll is false, otherwise directly onto the page.
			if (this.mScrollView != null && this.mScrollLayout != null && !this.bHaveScoll) {
				this.mScrollLayout.addView(linearLayout);
			} else {
				this.addView(linearLayout);
			}
		}
	}

	/**
	 * Fills the trade-info request for actions 5100 and 5101: code, MaxCount 100, the selected
	 * price type code, the price, direction B for 5100 or S for 5101, extra account fields for
	 * brokers 2700 and 4400, and ENTRUSTTYPE 0 or 1 on page types 16011 and 16016. Errors are
	 * logged and swallowed, and it returns null, so setData hands back null.
	 */
	protected byte[] parseAccountGrid(final LinkRequest linkRequest) throws Exception {
		try {
			linkRequest.startRequest();
			linkRequest.addParam("StockCode", this.stockCode);
			linkRequest.addParam("MaxCount", "100");
			// m_nSelectIndex2 must index an existing priceTypes row here; an exception would be
			// caught and the remaining parameters skipped.
			linkRequest.addParam("PRICELEVELS", this.priceTypes[this.m_nSelectIndex2][1]);
			linkRequest.addParam("Price", this.priceText);
			if (linkRequest.action == 5100) {
				linkRequest.addParam("DIRECTION", "B");
			}
			if (linkRequest.action == 5101) {
				linkRequest.addParam("DIRECTION", "S");
			}
			// Brokers 2700 and 4400 each get their own account index and the HKACCOUNT type; other
			// brokers send neither.
			if (AppConfig.config.brokerId == 2700) {
				linkRequest.addParam("AccountIndex", "2");
				linkRequest.addParam("WTACCOUNTTYPE", "HKACCOUNT");
				linkRequest.addParam("newindex", "1");
			}
			if (AppConfig.config.brokerId == 4400) {
				linkRequest.addParam("AccountIndex", "1");
				linkRequest.addParam("WTACCOUNTTYPE", "HKACCOUNT");
			}
			switch (pageInfo.pageType) {
				case 16011: {
					linkRequest.addParam("ENTRUSTTYPE", "0");
					break;
				}
				case 16016: {
					linkRequest.addParam("ENTRUSTTYPE", "1");
					break;
				}
			}
		} catch (Exception ex) {
			Logger.debug("error", Logger.stackTrace(ex));
		}
		return null;
	}

	/**
	 * Returns the shared ladder container, building it on the first call, and afterwards only
	 * shows or hides detailLayout. The flag is forced false for every broker except 1602, so for
	 * other brokers only level one stays visible.
	 */
	protected LinearLayout buildPriceBar(boolean bHaveRight) {
		if (AppConfig.config.brokerId != 1602) {
			bHaveRight = false;
		}
		Logger.debug("onChangeScrollByRight", new StringBuilder("bHaveRight=").append(bHaveRight).append(";record.ggtRights=").append(record.ggtRights).append(";m_bHaveShiDang=").append((this.quoteTable == null) ? "" : this.quoteTable[0][5]).toString());
		// The ladder rows are added by reference, so buildLayout must have created them before the
		// first call.
		if (this.priceBarLayout == null) {
			this.priceBarLayout = this.newLinearLayout(-1, 2);
			// One LayoutParams object, with height set to match parent, is given to both
			// priceBarLayout and detailLayout.
			final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.priceBarLayout.getLayoutParams();
			layoutParams.height = -1;
			this.priceBarLayout.setLayoutParams(layoutParams);
			this.priceBarLayout.setOrientation(LinearLayout.VERTICAL);
			this.priceBarLayout.setPadding(0, 0, 0, 0);
			this.priceBarLayout.setGravity(48);
			this.priceBarLayout.addView(this.makeSeparatorRow(true));
			this.priceBarLayout.addView(this.levelOneRow);
			this.detailLayout = this.newLinearLayout(-1, 2);
			this.detailLayout.setLayoutParams(layoutParams);
			this.detailLayout.setOrientation(LinearLayout.VERTICAL);
			this.detailLayout.setPadding(0, 0, 0, 0);
			this.detailLayout.setGravity(48);
			this.detailLayout.addView(this.makeSeparatorRow(true));
			this.detailLayout.addView(this.levelTwoRow);
			this.detailLayout.addView(this.makeSeparatorRow(true));
			this.detailLayout.addView(this.levelThreeRow);
			this.detailLayout.addView(this.makeSeparatorRow(true));
			this.detailLayout.addView(this.levelFourRow);
			this.detailLayout.addView(this.makeSeparatorRow(true));
			this.detailLayout.addView(this.levelFiveRow);
			this.detailLayout.addView(this.makeSeparatorRow(true));
			this.detailLayout.addView(this.levelSixRow);
			this.detailLayout.addView(this.makeSeparatorRow(true));
			this.detailLayout.addView(this.levelSevenRow);
			this.detailLayout.addView(this.makeSeparatorRow(true));
			this.detailLayout.addView(this.levelEightRow);
			this.detailLayout.addView(this.makeSeparatorRow(true));
			this.detailLayout.addView(this.levelNineRow);
			this.detailLayout.addView(this.makeSeparatorRow(true));
			this.detailLayout.addView(this.levelTenRow);
			this.priceBarLayout.addView(this.detailLayout);
		}
		// Visibility only changes when needed, toggling between VISIBLE and GONE so a hidden
		// detail block takes no space.
		if (bHaveRight) {
			if (this.detailLayout.getVisibility() == View.GONE) {
				this.detailLayout.setVisibility(View.VISIBLE);
			}
		} else if (this.detailLayout.getVisibility() == View.VISIBLE) {
			this.detailLayout.setVisibility(View.GONE);
		}
		return this.priceBarLayout;
	}

	/**
	 * Adds one step (spareCount) to the volume field, treating a negative value as 0: with a step
	 * of 1000, 2000 becomes 3000; on page type 16016 the step is 1, so 2000 becomes 2001.
	 */
	@Override
	public void increaseVolume() {
		if (!AppUtil.isEmpty(this.stockCode)) {
			int volume = AppUtil.toInt(this.volumeInput.getText().toString());
			if (volume < 0) {
				volume = 0;
			}
			final String format = String.format("%d", volume + this.spareCount);
			this.volumeInput.setText(format);
			if (this.latestPriceView != null) {
				this.latestPriceView.setText(this.getExchangeRateText());
			}
			this.RefreshLayout();
		}
	}

	/**
	 * Builds the line with the rate label and value, a divider, and the max-quantity label and
	 * value. Text is 5/6 of the base size, so 18 gives 15, though onInit later resizes both value
	 * views.
	 */
	@Override
	protected void buildLatestRow(final LinearLayout.LayoutParams layoutParams, final LinearLayout.LayoutParams layoutParams2) {
		final int n = record.textSize * 5 / 6;
		(this.latestRow = new LinearLayout(this.getContext())).setLayoutParams(new LinearLayout.LayoutParams(this.GetBodyWidth(), this.buttonHeight));
		this.latestRow.setOrientation(LinearLayout.HORIZONTAL);
		this.latestRow.setGravity(19);
		this.latestRow.setPadding(0, 0, 0, 0);
		(this.latestLabel = new TextView(this.getContext())).setLayoutParams(layoutParams);
		this.latestLabel.setTextSize(n);
		this.latestLabel.setText("参考汇率:");
		this.latestLabel.setGravity(16);
		this.latestLabel.setPadding(this.m_nBorderPadding * 4, 0, 0, 0);
		(this.latestPriceView = new TextView(this.getContext())).setLayoutParams(layoutParams2);
		this.latestPriceView.setTextSize(n);
		this.latestPriceView.setGravity(16);
		this.latestPriceView.setTextColor(AppUtil.rateColor);
		(this.totalVolumeLabel = new TextView(this.getContext())).setLayoutParams(layoutParams);
		this.totalVolumeLabel.setTextSize(n);
		// Page type 16010 gets one max-quantity label and 16011 and 16016 another; other page
		// types leave it blank.
		if (pageInfo.pageType == 16010) {
			this.totalVolumeLabel.setText("最多可买:");
		} else if (pageInfo.pageType == 16011 || pageInfo.pageType == 16016) {
			this.totalVolumeLabel.setText("最多可卖:");
		}
		this.totalVolumeLabel.setGravity(16);
		this.totalVolumeLabel.setPadding(this.m_nBorderPadding * 6, 0, 0, 0);
		(this.totalVolumeView = new TextView(this.getContext())).setLayoutParams(layoutParams2);
		this.totalVolumeView.setTextSize(n);
		this.totalVolumeView.setGravity(16);
		this.latestRow.addView(this.latestLabel);
		this.latestRow.addView(this.latestPriceView);
		this.latestRow.addView(this.makeDividerRow(false, 0));
		this.latestRow.addView(this.totalVolumeLabel);
		this.latestRow.addView(this.totalVolumeView);
		// Starts from the constructor's rate of 1, so the value shows empty until a trade-info
		// reply sets a rate.
		this.latestPriceView.setText(this.getExchangeRateText());
	}

	/**
	 * Level two, with the same layout and shared params as level one.
	 */
	@Override
	protected void buildLevelTwoRow(final LinearLayout.LayoutParams layoutParams, final LinearLayout.LayoutParams layoutParams2, final LinearLayout.LayoutParams layoutParams3, final int n) {
		(this.levelTwoRow = new LinearLayout(this.getContext())).setLayoutParams(new LinearLayout.LayoutParams(-1, n));
		this.levelTwoRow.setOrientation(LinearLayout.HORIZONTAL);
		this.levelTwoRow.setGravity(19);
		this.levelTwoRow.setBackgroundColor(this.rowBackgroundColor);
		(this.sellTwoLabel = new TextView(this.getContext())).setLayoutParams(layoutParams);
		this.sellTwoLabel.setTextSize(record.textSize - 2);
		this.sellTwoLabel.setText("卖二");
		this.sellTwoLabel.setBackgroundColor(this.priceLabelColor);
		this.sellTwoLabel.setGravity(16);
		(this.sellTwoPriceView = new TextView(this.getContext())).setLayoutParams(layoutParams2);
		this.sellTwoPriceView.setSingleLine();
		this.sellTwoPriceView.setTextSize(record.textSize - 2);
		this.bindPriceClick(this.sellTwoPriceView);
		this.sellTwoPriceView.setGravity(17);
		(this.sellTwoVolumeView = new TextView(this.getContext())).setLayoutParams(layoutParams3);
		this.sellTwoVolumeView.setTextSize(record.textSize - 2);
		this.sellTwoVolumeView.setGravity(21);
		(this.buyTwoLabel = new TextView(this.getContext())).setLayoutParams(layoutParams);
		this.buyTwoLabel.setTextSize(record.textSize - 2);
		this.buyTwoLabel.setText("买二");
		this.buyTwoLabel.setBackgroundColor(this.priceLabelColor);
		this.buyTwoLabel.setGravity(16);
		(this.buyTwoPriceView = new TextView(this.getContext())).setLayoutParams(layoutParams2);
		this.buyTwoPriceView.setTextSize(record.textSize - 2);
		this.bindPriceClick(this.buyTwoPriceView);
		this.buyTwoPriceView.setGravity(17);
		(this.buyTwoVolumeView = new TextView(this.getContext())).setLayoutParams(layoutParams3);
		this.buyTwoVolumeView.setTextSize(record.textSize - 2);
		this.buyTwoVolumeView.setGravity(21);
		this.levelTwoRow.addView(this.sellTwoLabel);
		this.levelTwoRow.addView(this.sellTwoPriceView);
		this.levelTwoRow.addView(this.sellTwoVolumeView);
		this.levelTwoRow.addView(this.buyTwoLabel);
		this.levelTwoRow.addView(this.buyTwoPriceView);
		this.levelTwoRow.addView(this.buyTwoVolumeView);
	}

	/**
	 * Shows the selected price type's name and keeps its code in priceTypeCode, only when the view
	 * exists and m_nSelectIndex2 is within priceTypes. Page type 16016 keeps the fixed label that
	 * buildEntrustModeRow also uses, while its code still follows the selection.
	 */
	@Override
	public void updatePriceTypes(final String s) {
		if (this.entrustModeView != null && this.priceTypes != null && this.priceTypes.length > 0 && this.m_nSelectIndex2 < this.priceTypes.length) {
			if (pageInfo.pageType != 16016) {
				this.entrustModeView.setText(this.priceTypes[this.m_nSelectIndex2][0]);
			} else {
				this.entrustModeView.setText("限价盘");
			}
			this.priceTypeCode = this.priceTypes[this.m_nSelectIndex2][1];
		}
	}

	/**
	 * Separator height is 0 for every broker except 1602, which gets 1dp with an inner line when b
	 * is true and a plain 7dp band when false; elsewhere separators take no space.
	 */
	@Override
	protected View makeSeparatorRow(boolean b) {
		int height = 0;
		if (AppConfig.config.brokerId == 1602) {
			if (b) {
				height = record.scaleDp(1);
			} else {
				height = record.scaleDp(7);
			}
		}
		final LinearLayout linearLayout = new LinearLayout(this.getContext());
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(this.GetBodyWidth(), height));
		linearLayout.setBackgroundColor(-12961222);
		linearLayout.setPadding(this.m_nBorderPadding * 3, 0, this.m_nBorderPadding * 3, 0);
		// The inner 1dp line, centered, only exists in the thin form.
		if (b) {
			final TextView textView = new TextView(linearLayout.getContext());
			final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.GetBodyWidth(), record.scaleDp(1));
			layoutParams.gravity = 17;
			textView.setLayoutParams(layoutParams);
			textView.setBackgroundColor(-12961222);
			linearLayout.addView(textView);
		}
		return linearLayout;
	}

	/**
	 * Subtracts one step and clears any result below one step to 0: with a step of 1000, 3000
	 * becomes 2000 and 1000 becomes 0.
	 */
	@Override
	public void decreaseVolume() {
		if (!AppUtil.isEmpty(this.stockCode)) {
			int volume = AppUtil.toInt(this.volumeInput.getText().toString()) - this.spareCount;
			if (volume < this.spareCount) {
				volume = 0;
			}
			final String format = String.format("%d", volume);
			this.volumeInput.setText(format);
			if (this.latestPriceView != null) {
				this.latestPriceView.setText(this.getExchangeRateText());
			}
			this.RefreshLayout();
		}
	}

	/**
	 * Empty on this page, so account picks from dialog 936 and the call in doDealAfterGetData only
	 * leave m_nSelectIndex1 stored.
	 */
	@Override
	public void selectAccount(final int n) {
	}

	/**
	 * Level three, built with the same shared params as level one.
	 */
	@Override
	protected void buildLevelThreeRow(final LinearLayout.LayoutParams layoutParams, final LinearLayout.LayoutParams layoutParams2, final LinearLayout.LayoutParams layoutParams3, final int n) {
		(this.levelThreeRow = new LinearLayout(this.getContext())).setLayoutParams(new LinearLayout.LayoutParams(-1, n));
		this.levelThreeRow.setOrientation(LinearLayout.HORIZONTAL);
		this.levelThreeRow.setGravity(19);
		this.levelThreeRow.setBackgroundColor(this.rowBackgroundColor);
		(this.sellThreeLabel = new TextView(this.getContext())).setLayoutParams(layoutParams);
		this.sellThreeLabel.setTextSize(record.textSize - 2);
		this.sellThreeLabel.setText("卖三");
		this.sellThreeLabel.setBackgroundColor(this.priceLabelColor);
		this.sellThreeLabel.setGravity(17);
		(this.sellThreePriceView = new TextView(this.getContext())).setLayoutParams(layoutParams2);
		this.sellThreePriceView.setSingleLine();
		this.sellThreePriceView.setTextSize(record.textSize - 2);
		this.bindPriceClick(this.sellThreePriceView);
		this.sellThreePriceView.setGravity(17);
		(this.sellThreeVolumeView = new TextView(this.getContext())).setLayoutParams(layoutParams3);
		this.sellThreeVolumeView.setTextSize(record.textSize - 2);
		this.sellThreeVolumeView.setGravity(21);
		(this.buyThreeLabel = new TextView(this.getContext())).setLayoutParams(layoutParams);
		this.buyThreeLabel.setTextSize(record.textSize - 2);
		this.buyThreeLabel.setText("买三");
		this.buyThreeLabel.setBackgroundColor(this.priceLabelColor);
		this.buyThreeLabel.setGravity(16);
		(this.buyThreePriceView = new TextView(this.getContext())).setLayoutParams(layoutParams2);
		this.buyThreePriceView.setTextSize(record.textSize - 2);
		this.bindPriceClick(this.buyThreePriceView);
		this.buyThreePriceView.setGravity(17);
		(this.buyThreeVolumeView = new TextView(this.getContext())).setLayoutParams(layoutParams3);
		this.buyThreeVolumeView.setTextSize(record.textSize - 2);
		this.buyThreeVolumeView.setGravity(21);
		this.levelThreeRow.addView(this.sellThreeLabel);
		this.levelThreeRow.addView(this.sellThreePriceView);
		this.levelThreeRow.addView(this.sellThreeVolumeView);
		this.levelThreeRow.addView(this.buyThreeLabel);
		this.levelThreeRow.addView(this.buyThreePriceView);
		this.levelThreeRow.addView(this.buyThreeVolumeView);
	}

	/**
	 * Fills the max-quantity request (5112) with code and price, plus account index and list 1 for
	 * broker 2000. Errors are logged; it returns null like the other fillers.
	 */
	protected byte[] setQueryData(final LinkRequest linkRequest) throws Exception {
		try {
			linkRequest.startRequest();
			linkRequest.addParam("StockCode", this.stockCode);
			linkRequest.addParam("Price", this.priceText);
			if (AppConfig.config.brokerId == 2000) {
				linkRequest.addParam("AccountIndex", "1");
				linkRequest.addParam("AccountList", "1");
			}
		} catch (Exception ex) {
			Logger.debug("error", Logger.stackTrace(ex));
		}
		return null;
	}

	/**
	 * Decides what to send and marks a send in progress. For page types 16010, 16011 and 16016:
	 * with input locked, action 5102 goes out without a waiting indicator; with no code,
	 * createReqWithoutLink takes over and silent is not applied; otherwise a pending price change
	 * sends 5100 (page 16010) or 5101 and clears the flag, and with none pending the quote request
	 * 43 is sent. Other page types send nothing.
	 */
	@Override
	public void createReq(final boolean silent) {
		this.m_bHaveSending = true;
		LinkRequest request = null;
		switch (pageInfo.pageType) {
			case 16010:
			case 16011:
			case 16016: {
				// The pending-price check comes before the quote, so a price edit fetches trade
				// info once and later calls go back to quotes.
				if (!this.inputLocked) {
					if (!AppUtil.isEmpty(this.stockCode)) {
						if (this.priceRequestPending) {
							if (pageInfo.pageType == 16010) {
								request = new LinkRequest(5100, 1, this);
							} else {
								request = new LinkRequest(5101, 1, this);
							}
							this.priceRequestPending = false;
							break;
						}
						request = new LinkRequest(43, 0, this);
						break;
					} else {
						this.createReqWithoutLink();
						return;
					}
				} else {
					request = new LinkRequest(5102, 1, this);
					request.showWaiting = false;
				}
				break;
			}
		}
		if (request != null) {
			// silent is applied to whichever request was built; getData, doDealAfterGetData and
			// SetReqErrorMsg read it to decide whether to chain further requests.
			request.silent = silent;
			request.finishRequest();
		}
	}

	/**
	 * Builds the volume row: a minus box, the volume field and a plus box. Both boxes are squares
	 * of getAddAndSubSize with a click listener and a label showing spareCount as it is at build
	 * time. A saved PARAM_STOCKCOUNT value prefills the field and volumeText.
	 */
	@Override
	protected void buildVolumeRow() {
		(this.quantityLayout = this.newMultyLinearLayout(-1, 0)).setLayoutParams(new LinearLayout.LayoutParams(this.GetBodyWidth(), this.buttonHeight));
		this.quantityLayout.setPadding(0, 0, 0, 0);
		final LinearLayout linearLayout = new LinearLayout(this.getContext());
		linearLayout.setBackgroundColor(-10921639);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(this.getAddAndSubSize(), this.getAddAndSubSize()));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(17);
		linearLayout.setBackgroundResource(this.getArrowBackground());
		linearLayout.setOnClickListener(new CountSubClickListener(this));
		final LinearLayout.LayoutParams signParams = new LinearLayout.LayoutParams(this.getAddAndSubSize() * 3 / 5, this.getAddAndSubSize() * 3 / 5);
		(this.decreaseVolumeSign = new TextView(this.getContext())).setLayoutParams(signParams);
		this.decreaseVolumeSign.setText("-");
		this.decreaseVolumeSign.setTextColor(-1);
		this.decreaseVolumeSign.setTextSize(40.0f);
		this.decreaseVolumeSign.setGravity(17);
		// The negative top padding of a third of the box pulls the large sign up so the step label
		// fits below it.
		this.decreaseVolumeSign.setPadding(0, -this.getAddAndSubSize() / 3, 0, 0);
		this.decreaseVolumeSign.setClickable(false);
		linearLayout.addView(this.decreaseVolumeSign);
		final LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(-2, this.getAddAndSubSize() / 3);
		(this.decreaseVolumeValue = new TextView(this.getContext())).setLayoutParams(valueParams);
		this.decreaseVolumeValue.setClickable(false);
		this.decreaseVolumeValue.setTextColor(-1);
		this.decreaseVolumeValue.setText(("" + this.spareCount));
		linearLayout.addView(this.decreaseVolumeValue);
		(this.volumeInput = this.newEditText("\u59d4\u6258\u6570\u91cf", this.GetBodyWidth() - this.getAddAndSubSize() * 2, -1)).setFilters(new InputFilter[] { new InputFilter.LengthFilter(9) });
		// The field was just capped at nine characters by its LengthFilter; input type 2 is the
		// plain number class, so only digits are typed.
		this.volumeInput.setInputType(2);
		this.volumeInput.setGravity(17);
		this.volumeInput.setTextColor(AppUtil.normalColor);
		this.volumeInput.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tztedittextbg_bianping"));
		// The watcher and focus handler are attached before the saved count is written, so the
		// prefill passes through them.
		this.SetTextChanged(this.volumeInput);
		this.SetFocusChanged(this.volumeInput);
		final String storedCount = AppUtil.getParam("PARAM_STOCKCOUNT", true);
		if (storedCount != null && storedCount.length() > 0) {
			this.volumeText = storedCount;
			this.volumeInput.setText(storedCount);
		}
		final LinearLayout linearLayout2 = new LinearLayout(this.getContext());
		linearLayout2.setBackgroundColor(-10921639);
		linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(this.getAddAndSubSize(), this.getAddAndSubSize()));
		linearLayout2.setOrientation(LinearLayout.VERTICAL);
		linearLayout2.setGravity(17);
		linearLayout2.setBackgroundResource(this.getArrowBackground());
		linearLayout2.setOnClickListener(new CountAddClickListener(this));
		(this.increaseVolumeSign = new TextView(this.getContext())).setLayoutParams(signParams);
		this.increaseVolumeSign.setClickable(false);
		this.increaseVolumeSign.setText("+");
		this.increaseVolumeSign.setTextColor(-1);
		this.increaseVolumeSign.setTextSize(40.0f);
		this.increaseVolumeSign.setGravity(17);
		this.increaseVolumeSign.setPadding(0, -this.getAddAndSubSize() / 3, 0, 0);
		linearLayout2.addView(this.increaseVolumeSign);
		(this.increaseVolumeValue = new TextView(this.getContext())).setLayoutParams(valueParams);
		this.increaseVolumeValue.setClickable(false);
		this.increaseVolumeValue.setTextColor(-1);
		this.increaseVolumeValue.setText(("" + this.spareCount));
		linearLayout2.addView(this.increaseVolumeValue);
		this.quantityLayout.addView(linearLayout);
		this.quantityLayout.addView(this.volumeInput);
		this.quantityLayout.addView(linearLayout2);
	}

	/**
	 * Level four, as level one, except the buy volume is also forced onto a single line.
	 */
	@Override
	protected void buildLevelFourRow(final LinearLayout.LayoutParams layoutParams, final LinearLayout.LayoutParams layoutParams2, final LinearLayout.LayoutParams layoutParams3, final int n) {
		(this.levelFourRow = new LinearLayout(this.getContext())).setLayoutParams(new LinearLayout.LayoutParams(-1, n));
		this.levelFourRow.setOrientation(LinearLayout.HORIZONTAL);
		this.levelFourRow.setGravity(19);
		this.levelFourRow.setBackgroundColor(this.rowBackgroundColor);
		(this.sellFourLabel = new TextView(this.getContext())).setLayoutParams(layoutParams);
		this.sellFourLabel.setTextSize(record.textSize - 2);
		this.sellFourLabel.setText("卖四");
		this.sellFourLabel.setBackgroundColor(this.priceLabelColor);
		this.sellFourLabel.setGravity(16);
		(this.sellFourPriceView = new TextView(this.getContext())).setLayoutParams(layoutParams2);
		this.sellFourPriceView.setSingleLine();
		this.sellFourPriceView.setTextSize(record.textSize - 2);
		this.bindPriceClick(this.sellFourPriceView);
		this.sellFourPriceView.setGravity(17);
		(this.sellFourVolumeView = new TextView(this.getContext())).setLayoutParams(layoutParams3);
		this.sellFourVolumeView.setTextSize(record.textSize - 2);
		this.sellFourVolumeView.setGravity(21);
		(this.buyFourLabel = new TextView(this.getContext())).setLayoutParams(layoutParams);
		this.buyFourLabel.setTextSize(record.textSize - 2);
		this.buyFourLabel.setText("买四");
		this.buyFourLabel.setBackgroundColor(this.priceLabelColor);
		this.buyFourLabel.setGravity(16);
		(this.buyFourPriceView = new TextView(this.getContext())).setLayoutParams(layoutParams2);
		this.buyFourPriceView.setTextSize(record.textSize - 2);
		this.bindPriceClick(this.buyFourPriceView);
		this.buyFourPriceView.setGravity(17);
		(this.buyFourVolumeView = new TextView(this.getContext())).setLayoutParams(layoutParams3);
		this.buyFourVolumeView.setTextSize(record.textSize - 2);
		this.buyFourVolumeView.setGravity(21);
		this.buyFourVolumeView.setSingleLine(true);
		this.levelFourRow.addView(this.sellFourLabel);
		this.levelFourRow.addView(this.sellFourPriceView);
		this.levelFourRow.addView(this.sellFourVolumeView);
		this.levelFourRow.addView(this.buyFourLabel);
		this.levelFourRow.addView(this.buyFourPriceView);
		this.levelFourRow.addView(this.buyFourVolumeView);
	}

	/**
	 * Refreshes both price step labels for a price without changing it: the plus box gets the
	 * upward step and the minus box the downward one. With bands {_,10,250,1,3} and
	 * {_,250,500,5,3} and powers[3] as 1000, text 0.250 shows 0.005 on plus and 0.001 on minus.
	 * Needs a band table; also refreshes the rate label and layout.
	 */
	public void updatePriceFromText(final String text) {
		if (this.priceSteps != null) {
			final int price = (int) (AppUtil.toDouble(text, 0.0) * AppUtil.powers[this.priceSteps[0][4]]);
			this.stepUpPrice(price);
			final String format = String.format(String.format(
					"%%.%df", this.priceDecimals2), (float) this.priceStep2 / AppUtil.powers[this.priceDecimals2]);
			this.increasePriceValue.setText(format);
			this.stepDownPrice(price);
			final String format2 = String.format(String.format(
					"%%.%df", this.priceDecimals2), (float) this.priceStep2 / AppUtil.powers[this.priceDecimals2]);
			this.decreasePriceValue.setText(format2);
			if (this.latestPriceView != null) {
				this.latestPriceView.setText(this.getExchangeRateText());
			}
			this.RefreshLayout();
		}
	}

	/**
	 * Action 5106 turns the holdings grid into a chooser; any other reply updates the inputs and
	 * the ladder, but only once a quote has been stored in rawQuote.
	 */
	@Override
	public void doDealAfterGetData(final LinkRequest linkRequest) {
		final int action = linkRequest.action;
		if (action == 5106) {
			// A code column beyond the grid width returns without a notice; a column equal to the
			// width is caught below with a 941 notice.
			if (pageInfo.gridData == null || pageInfo.gridData.length < 1 || this.stockIndexColumn > pageInfo.gridData[0].length) {
				return;
			}
			final String[] array = new String[pageInfo.gridData.length];
			// A grid of two rows whose first row has a single column is treated as having no
			// holdings.
			if (pageInfo.gridData == null || pageInfo.gridData.length <= 0 || (pageInfo.gridData.length == 2 && pageInfo.gridData[0].length == 1)) {
				this.startDialog(941, "", "\u67e5\u65e0\u6301\u4ed3\u4fe1\u606f!", 1);
				return;
			}
			// Missing name or code columns, or a quantity column past the grid width, also end
			// with a 941 notice.
			if (this.stockIndexColumn < 0 || this.stockNameColumn < 0) {
				this.startDialog(941, "", "\u53c2\u6570\u9519\u8bef!", 1);
				return;
			}
			if (this.stockIndexColumn >= pageInfo.gridData[0].length || this.stockNameColumn >= pageInfo.gridData[0].length || (this.kyColumn >= 0 && this.kyColumn >= pageInfo.gridData[0].length)) {
				this.startDialog(941, "", "\u53c2\u6570\u9519\u8bef!", 1);
				return;
			}
			for (int i = 0; i < array.length; ++i) {
				// Each entry is the name, then the code in parentheses unless the name and code
				// columns coincide, then the quantity unless the broker is 1500 or 1501 or there
				// is no quantity column.
				String str = pageInfo.gridData[i][this.stockNameColumn];
				if (this.stockNameColumn != this.stockIndexColumn) {
					str = str + "(" + pageInfo.gridData[i][this.stockIndexColumn] + ")";
				}
				if (AppConfig.config.brokerId != 1500 && AppConfig.config.brokerId != 1501 && this.kyColumn >= 0) {
					str = str + " " + pageInfo.gridData[i][this.kyColumn];
				}
				array[i] = str;
			}
			// The chooser answers through DealDialogAction with the same action, 5106.
			new StockDialog(AppConfig.activity, this.m_pLayoutBase, action, "\u9009\u62e9\u6301\u4ed3\u80a1\u7968", array);
			this.resetDialog();
		} else if (this.rawQuote != null) {
			// On a non-silent reply the code, price and volume fields are refreshed, the stored
			// text is pushed back when a field or the stored value is empty, and the max count
			// line is redrawn.
			if (!linkRequest.silent) {
				this.selectAccount(this.m_nSelectIndex1);
				this.updateCodeInput("doDealAfterGetData");
				if (this.priceInput.getText().toString().equals("") || (this.priceText != null && this.priceText.equals(""))) {
					this.setPriceText(this.priceText, "doDealAfterGetData.hk1");
				}
				if (this.volumeInput.getText().toString().equals("") || (this.volumeText != null && this.volumeText.equals(""))) {
					this.volumeInput.setText(this.volumeText);
				}
				if (this.latestPriceView != null) {
					this.latestPriceView.setText(this.getExchangeRateText());
				}
				if (this.totalVolumeView != null) {
					this.setCountText(this.formatNumber(this.maxTradeCount, 2), "HKJYBuyOrSell.doDealAfterGetData,n_sMaxCount=" + this.maxTradeCount);
				}
			} else if ((linkRequest.action == 5100 || linkRequest.action == 5101) && linkRequest.silent && !AppConfig.config.tradeSettings.useMaxQtyQuery()) {
				// A silent 5100/5101 reply, sent by requestMaxQuantity when the dedicated query is
				// off, only refreshes the max quantity line and step labels.
				this.refreshMaxQuantity();
			}
			if (this.colorTable != null) {
				// Deeper levels show only when ggtRights is 1 and the quote carried level-two
				// data, and buildPriceBar further limits this to broker 1602.
				this.buildPriceBar("1".equals(record.ggtRights) && "1".equals(this.quoteTable[0][5]));
				// Rows 2 to 11 map to levels one to ten; cells 1 and 2 hold the buy price and
				// volume, cells 4 and 5 the sell side, with volumes passed through formatNumber
				// with argument 2.
				this.buyOnePriceView.setText(this.quoteTable[2][1]);
				this.buyOneVolumeView.setText(this.formatNumber(this.quoteTable[2][2], 2));
				this.sellOnePriceView.setText(this.quoteTable[2][4]);
				this.sellOneVolumeView.setText(this.formatNumber(this.quoteTable[2][5], 2));
				this.buyOnePriceView.setTextColor(this.colorTable[2][1]);
				this.buyOneVolumeView.setTextColor(this.colorTable[2][2]);
				this.sellOnePriceView.setTextColor(this.colorTable[2][4]);
				this.sellOneVolumeView.setTextColor(this.colorTable[2][5]);
				this.buyTwoPriceView.setText(this.quoteTable[3][1]);
				this.buyTwoVolumeView.setText(this.formatNumber(this.quoteTable[3][2], 2));
				this.sellTwoPriceView.setText(this.quoteTable[3][4]);
				this.sellTwoVolumeView.setText(this.formatNumber(this.quoteTable[3][5], 2));
				this.buyTwoPriceView.setTextColor(this.colorTable[3][1]);
				this.buyTwoVolumeView.setTextColor(this.colorTable[3][2]);
				this.sellTwoPriceView.setTextColor(this.colorTable[3][4]);
				this.sellTwoVolumeView.setTextColor(this.colorTable[3][5]);
				this.buyThreePriceView.setText(this.quoteTable[4][1]);
				this.buyThreeVolumeView.setText(this.formatNumber(this.quoteTable[4][2], 2));
				this.sellThreePriceView.setText(this.quoteTable[4][4]);
				this.sellThreeVolumeView.setText(this.formatNumber(this.quoteTable[4][5], 2));
				this.buyThreePriceView.setTextColor(this.colorTable[4][1]);
				this.buyThreeVolumeView.setTextColor(this.colorTable[4][2]);
				this.sellThreePriceView.setTextColor(this.colorTable[4][4]);
				this.sellThreeVolumeView.setTextColor(this.colorTable[4][5]);
				this.buyFourPriceView.setText(this.quoteTable[5][1]);
				this.buyFourVolumeView.setText(this.formatNumber(this.quoteTable[5][2], 2));
				this.sellFourPriceView.setText(this.quoteTable[5][4]);
				this.sellFourVolumeView.setText(this.formatNumber(this.quoteTable[5][5], 2));
				this.buyFourPriceView.setTextColor(this.colorTable[5][1]);
				this.buyFourVolumeView.setTextColor(this.colorTable[5][2]);
				this.sellFourPriceView.setTextColor(this.colorTable[5][4]);
				this.sellFourVolumeView.setTextColor(this.colorTable[5][5]);
				this.buyFivePriceView.setText(this.quoteTable[6][1]);
				this.buyFiveVolumeView.setText(this.formatNumber(this.quoteTable[6][2], 2));
				this.sellFivePriceView.setText(this.quoteTable[6][4]);
				this.sellFiveVolumeView.setText(this.formatNumber(this.quoteTable[6][5], 2));
				this.buyFivePriceView.setTextColor(this.colorTable[6][1]);
				this.buyFiveVolumeView.setTextColor(this.colorTable[6][2]);
				this.sellFivePriceView.setTextColor(this.colorTable[6][4]);
				this.sellFiveVolumeView.setTextColor(this.colorTable[6][5]);
				this.buy6PriceView.setText(this.quoteTable[7][1]);
				this.buy6VolumeView.setText(this.formatNumber(this.quoteTable[7][2], 2));
				this.sell6PriceView.setText(this.quoteTable[7][4]);
				this.sell6VolumeView.setText(this.formatNumber(this.quoteTable[7][5], 2));
				this.buy6PriceView.setTextColor(this.colorTable[7][1]);
				this.buy6VolumeView.setTextColor(this.colorTable[7][2]);
				this.sell6PriceView.setTextColor(this.colorTable[7][4]);
				this.sell6VolumeView.setTextColor(this.colorTable[7][5]);
				this.buy7PriceView.setText(this.quoteTable[8][1]);
				this.buy7VolumeView.setText(this.formatNumber(this.quoteTable[8][2], 2));
				this.sell7PriceView.setText(this.quoteTable[8][4]);
				this.sell7VolumeView.setText(this.formatNumber(this.quoteTable[8][5], 2));
				this.buy7PriceView.setTextColor(this.colorTable[8][1]);
				this.buy7VolumeView.setTextColor(this.colorTable[8][2]);
				this.sell7PriceView.setTextColor(this.colorTable[8][4]);
				this.sell7VolumeView.setTextColor(this.colorTable[8][5]);
				this.buy8PriceView.setText(this.quoteTable[9][1]);
				this.buy8VolumeView.setText(this.formatNumber(this.quoteTable[9][2], 2));
				this.sell8PriceView.setText(this.quoteTable[9][4]);
				this.sell8VolumeView.setText(this.formatNumber(this.quoteTable[9][5], 2));
				this.buy8PriceView.setTextColor(this.colorTable[9][1]);
				this.buy8VolumeView.setTextColor(this.colorTable[9][2]);
				this.sell8PriceView.setTextColor(this.colorTable[9][4]);
				this.sell8VolumeView.setTextColor(this.colorTable[9][5]);
				this.buy9PriceView.setText(this.quoteTable[10][1]);
				this.buy9VolumeView.setText(this.formatNumber(this.quoteTable[10][2], 2));
				this.sell9PriceView.setText(this.quoteTable[10][4]);
				this.sell9VolumeView.setText(this.formatNumber(this.quoteTable[10][5], 2));
				this.buy9PriceView.setTextColor(this.colorTable[10][1]);
				this.buy9VolumeView.setTextColor(this.colorTable[10][2]);
				this.sell9PriceView.setTextColor(this.colorTable[10][4]);
				this.sell9VolumeView.setTextColor(this.colorTable[10][5]);
				this.buy10PriceView.setText(this.quoteTable[11][1]);
				this.buy10VolumeView.setText(this.formatNumber(this.quoteTable[11][2], 2));
				this.sell10PriceView.setText(this.quoteTable[11][4]);
				this.sell10VolumeView.setText(this.formatNumber(this.quoteTable[11][5], 2));
				this.buy10PriceView.setTextColor(this.colorTable[11][1]);
				this.buy10VolumeView.setTextColor(this.colorTable[11][2]);
				this.sell10PriceView.setTextColor(this.colorTable[11][4]);
				this.sell10VolumeView.setTextColor(this.colorTable[11][5]);
				this.RefreshLayout();
			}
		}
	}

	/**
	 * Sends the non-silent trade-info request for the page: 5100 for page type 16010, 5101 for
	 * 16011 and 16016; other page types send nothing. Runs after a non-silent quote reply or a
	 * failed non-silent quote.
	 */
	protected void requestBuyLimit() {
		LinkRequest request = null;
		switch (pageInfo.pageType) {
			case 16010: {
				request = new LinkRequest(5100, 1, this);
				break;
			}
			case 16011:
			case 16016: {
				request = new LinkRequest(5101, 1, this);
				break;
			}
		}
		if (request != null) {
			request.silent = false;
			request.finishRequest();
		}
	}

	/**
	 * Level five, the last of the overridden row builders; levels six to ten use this class's own
	 * methods.
	 */
	@Override
	protected void buildLevelFiveRow(final LinearLayout.LayoutParams layoutParams, final LinearLayout.LayoutParams layoutParams2, final LinearLayout.LayoutParams layoutParams3, final int n) {
		(this.levelFiveRow = new LinearLayout(this.getContext())).setLayoutParams(new LinearLayout.LayoutParams(-1, n));
		this.levelFiveRow.setOrientation(LinearLayout.HORIZONTAL);
		this.levelFiveRow.setGravity(19);
		this.levelFiveRow.setBackgroundColor(this.rowBackgroundColor);
		(this.sellFiveLabel = new TextView(this.getContext())).setLayoutParams(layoutParams);
		this.sellFiveLabel.setTextSize(record.textSize - 2);
		this.sellFiveLabel.setText("卖五");
		this.sellFiveLabel.setBackgroundColor(this.priceLabelColor);
		this.sellFiveLabel.setGravity(16);
		(this.sellFivePriceView = new TextView(this.getContext())).setLayoutParams(layoutParams2);
		this.sellFivePriceView.setSingleLine();
		this.sellFivePriceView.setTextSize(record.textSize - 2);
		this.bindPriceClick(this.sellFivePriceView);
		this.sellFivePriceView.setGravity(17);
		(this.sellFiveVolumeView = new TextView(this.getContext())).setLayoutParams(layoutParams3);
		this.sellFiveVolumeView.setTextSize(record.textSize - 2);
		this.sellFiveVolumeView.setGravity(21);
		(this.buyFiveLabel = new TextView(this.getContext())).setLayoutParams(layoutParams);
		this.buyFiveLabel.setTextSize(record.textSize - 2);
		this.buyFiveLabel.setText("买五");
		this.buyFiveLabel.setBackgroundColor(this.priceLabelColor);
		this.buyFiveLabel.setGravity(16);
		(this.buyFivePriceView = new TextView(this.getContext())).setLayoutParams(layoutParams2);
		this.buyFivePriceView.setTextSize(record.textSize - 2);
		this.bindPriceClick(this.buyFivePriceView);
		this.buyFivePriceView.setGravity(17);
		(this.buyFiveVolumeView = new TextView(this.getContext())).setLayoutParams(layoutParams3);
		this.buyFiveVolumeView.setTextSize(record.textSize - 2);
		this.buyFiveVolumeView.setGravity(21);
		this.levelFiveRow.addView(this.sellFiveLabel);
		this.levelFiveRow.addView(this.sellFivePriceView);
		this.levelFiveRow.addView(this.sellFiveVolumeView);
		this.levelFiveRow.addView(this.buyFiveLabel);
		this.levelFiveRow.addView(this.buyFivePriceView);
		this.levelFiveRow.addView(this.buyFiveVolumeView);
	}

	/**
	 * Fills the quote request (43): the code with the H prefix restored, Level 2 when ggtRights is
	 * 1, the record's flag string as account index and an empty market number. Without a code
	 * nothing is added; it returns null either way.
	 */
	protected byte[] setTradeParams(final LinkRequest linkRequest) throws Exception {
		if (!AppUtil.isEmpty(this.stockCode)) {
			try {
				linkRequest.startRequest();
				// Adding H here matches the constructor, which strips a leading H from codes
				// longer than five characters.
				linkRequest.addParam("StockCode", "H" + this.stockCode);
				if ("1".equals(record.ggtRights)) {
					linkRequest.addParam("Level", "2");
				}
				linkRequest.addParam("AccountIndex", record.getFlagString());
				linkRequest.addParam("NewMarketNo", "");
			} catch (Exception ex) {
				Logger.debug("error", Logger.stackTrace(ex));
			}
		}
		return null;
	}

	/**
	 * Raises the price by one upward step, like decreasePrice but without a clamp: with bands
	 * {_,10,250,1,3} and {_,250,500,5,3} and powers[3] as 1000, 0.250 is on band 0's upper bound,
	 * so it rises by 0.005 to 0.255.
	 */
	@Override
	public void increasePrice() {
		if (!AppUtil.isEmpty(this.stockCode) && this.priceSteps != null) {
			final int price = (int) (AppUtil.toDouble(this.priceInput.getText().toString(), 0.0) * AppUtil.powers[this.priceSteps[0][4]]);
			this.stepUpPrice(price);
			// The new price can pass the last band's upper bound; stepUpPrice then keeps using the
			// last band's step.
			final int newPrice = price + this.priceStep2;
			this.setPriceText(String.format(String.format(
					"%%.%df", this.priceDecimals2), (float) newPrice / AppUtil.powers[this.priceDecimals2]), "doUpPrice.hk1");
			this.onFocusChange(this.priceInput, false);
			this.stepUpPrice(newPrice);
			final String format = String.format(String.format("%%.%df", this.priceDecimals2),
					(float) this.priceStep2 / AppUtil.powers[this.priceSteps[0][4]]);
			this.increasePriceValue.setText(format);
			if (this.latestPriceView != null) {
				this.latestPriceView.setText(this.getAmountText());
				this.latestPriceView.setText(this.getExchangeRateText());
			}
			this.RefreshLayout();
		}
	}

	/**
	 * Asks for the maximum tradable quantity, but only for a price of at least 1e-7: priceText,
	 * refreshed from the field when below that, must reach it or the method returns.
	 */
	protected void requestMaxQuantity() {
		if (AppUtil.toFloat(this.priceText) < 1.0E-7f) {
			if (this.priceInput.getText() != null) {
				this.priceText = this.priceInput.getText().toString();
			}
			if (AppUtil.toFloat(this.priceText) < 1.0E-7f) {
				return;
			}
		}
		Logger.debug("setCountTextView", "createkQueryBuyNum new Req");
		// With the dedicated query on, a visible 5112 is sent; otherwise a silent 5100/5101 whose
		// reply reaches refreshMaxQuantity through doDealAfterGetData.
		if (AppConfig.config.tradeSettings.useMaxQtyQuery()) {
			LinkRequest request;
			if ((request = new LinkRequest(5112, 1, this)) != null) {
				request.silent = false;
				request.finishRequest();
			}
		} else {
			LinkRequest request2 = null;
			switch (pageInfo.pageType) {
				case 16010: {
					request2 = new LinkRequest(5100, 1, this);
					break;
				}
				case 16011:
				case 16016: {
					request2 = new LinkRequest(5101, 1, this);
					break;
				}
			}
			if (request2 != null) {
				request2.silent = true;
				request2.finishRequest();
			}
		}
	}

	/**
	 * Builds level six, both sides, with the same layout as the base rows; buildPriceBar places it
	 * in detailLayout.
	 */
	protected void buildBuy6Row(final LinearLayout.LayoutParams layoutParams, final LinearLayout.LayoutParams layoutParams2, final LinearLayout.LayoutParams layoutParams3, final int n) {
		(this.levelSixRow = new LinearLayout(this.getContext())).setLayoutParams(new LinearLayout.LayoutParams(-1, n));
		this.levelSixRow.setOrientation(LinearLayout.HORIZONTAL);
		this.levelSixRow.setGravity(19);
		this.levelSixRow.setBackgroundColor(this.rowBackgroundColor);
		(this.sell6Label = new TextView(this.getContext())).setLayoutParams(layoutParams);
		this.sell6Label.setTextSize(record.textSize - 2);
		this.sell6Label.setText("卖六");
		this.sell6Label.setBackgroundColor(this.priceLabelColor);
		this.sell6Label.setGravity(16);
		(this.sell6PriceView = new TextView(this.getContext())).setLayoutParams(layoutParams2);
		this.sell6PriceView.setSingleLine();
		this.sell6PriceView.setTextSize(record.textSize - 2);
		this.bindPriceClick(this.sell6PriceView);
		this.sell6PriceView.setGravity(17);
		(this.sell6VolumeView = new TextView(this.getContext())).setLayoutParams(layoutParams3);
		this.sell6VolumeView.setTextSize(record.textSize - 2);
		this.sell6VolumeView.setGravity(21);
		(this.buy6Label = new TextView(this.getContext())).setLayoutParams(layoutParams);
		this.buy6Label.setTextSize(record.textSize - 2);
		this.buy6Label.setText("买六");
		this.buy6Label.setBackgroundColor(this.priceLabelColor);
		this.buy6Label.setGravity(16);
		(this.buy6PriceView = new TextView(this.getContext())).setLayoutParams(layoutParams2);
		this.buy6PriceView.setTextSize(record.textSize - 2);
		this.bindPriceClick(this.buy6PriceView);
		this.buy6PriceView.setGravity(17);
		(this.buy6VolumeView = new TextView(this.getContext())).setLayoutParams(layoutParams3);
		this.buy6VolumeView.setTextSize(record.textSize - 2);
		this.buy6VolumeView.setGravity(21);
		this.levelSixRow.addView(this.sell6Label);
		this.levelSixRow.addView(this.sell6PriceView);
		this.levelSixRow.addView(this.sell6VolumeView);
		this.levelSixRow.addView(this.buy6Label);
		this.levelSixRow.addView(this.buy6PriceView);
		this.levelSixRow.addView(this.buy6VolumeView);
	}

	/**
	 * Decodes a quote reply. BinData is split by LinkRequest.findSeparator: the first field is
	 * skipped, the second is the stock name and the third a Base64 payload. The payload holds
	 * quoteFlag, then the values and decimals read below, and a Level2Bin field may add level-two
	 * values. Errors are logged and true is returned either way.
	 */
	protected synchronized boolean parseQuoteBin(final LinkRequest linkRequest) throws Exception {
		int level2Length = -1;
		int j = 0;
		// Clearing priceText makes buildQuoteTable refill it from the field or the fresh quote.
		this.priceText = "";
		try {
			final byte[] binData = linkRequest.responseData.getBytes("BinData");
			// A missing BinData counts as length -1 and only restores priceText from the field.
			if ((binData == null ? -1 : binData.length) < 0) {
				if (AppUtil.isEmpty(this.priceText) && this.priceInput.getText() != null) {
					this.priceText = this.priceInput.getText().toString();
				}
			} else {
				final int nameStart = LinkRequest.findSeparator(binData, 0) + 1;
				final int separator = LinkRequest.findSeparator(binData, nameStart);
				this.stockName = new String(binData, nameStart, separator - nameStart).trim();
				this.stockName = this.stockName.replace("\u3000", "");
				Logger.debug("checkreqed", "getLonNow2013");
				final int dataStart = separator + 1;
				final int separator2 = LinkRequest.findSeparator(binData, dataStart);
				// Only the bytes between the second and third separators are decoded; byte 0
				// becomes quoteFlag and the values start at offset 7.
				final byte[] decode = Base64.decode(binData, dataStart, separator2 - dataStart, 0);
				this.quoteFlag = decode[0];
				linkRequest.readString(decode, 1, 6, false);
				this.quoteData = new long[37];
				int offset = 7;
				// 27 four-byte values fill quoteData[0] to [26]; index 6 is read through
				// decodeFloat, the rest as packed ints.
				for (int i = 0; i < 27; ++i) {
					if (i == 6) {
						this.quoteData[i] = linkRequest.decodeFloat(decode, offset);
					} else {
						this.quoteData[i] = linkRequest.readPackedInt(decode, offset, 4);
					}
					offset += 4;
				}
				// After 27 values the offset is 115; four bytes are skipped, quoteData[27] is read
				// at 119 and the decimals byte at 123.
				offset += 4;
				this.quoteData[27] = linkRequest.readPackedInt(decode, offset, 4);
				final int decimalsOffset = offset + 4;
				this.quoteDecimals = decode[decimalsOffset];
				// level2 stays null unless Level2Bin has bytes, which is what buildQuoteTable
				// checks before filling levels two and deeper.
				long[] level2 = null;
				final byte[] level2Bin = linkRequest.responseData.getBytes("Level2Bin");
				if (level2Bin != null) {
					level2Length = level2Bin.length;
				}
				// 27 four-byte values are decoded; buildQuoteTable reads level2[0] to [19].
				if (level2Length > 0) {
					level2 = new long[27];
					final byte[] decode2 = Base64.decode(level2Bin, 0, level2Length, 0);
					int level2Offset = 0;
					for (; j < 27; ++j) {
						level2[j] = linkRequest.readPackedInt(decode2, level2Offset, 4);
						level2Offset += 4;
					}
				}
				this.buildQuoteTable(level2);
			}
		} catch (Exception ex) {
			Logger.debug("error", Logger.stackTrace(ex));
		}
		return true;
	}

	/**
	 * Redraws the rate label and the max quantity line, then recomputes the price step labels for
	 * priceText.
	 */
	public void refreshMaxQuantity() {
		if (this.latestPriceView != null) {
			this.latestPriceView.setText(this.getExchangeRateText());
		}
		if (this.totalVolumeView != null) {
			this.setCountText(this.formatNumber(this.maxTradeCount, 2), "HKJYBuyOrSell.getHKQueryBuyNum,n_sMaxCount=" + this.maxTradeCount);
		}
		this.updatePriceFromText(this.priceText);
	}

	/**
	 * Builds level seven with the same layout as the base rows.
	 */
	protected void buildSell7Row(final LinearLayout.LayoutParams layoutParams, final LinearLayout.LayoutParams layoutParams2, final LinearLayout.LayoutParams layoutParams3, final int n) {
		(this.levelSevenRow = new LinearLayout(this.getContext())).setLayoutParams(new LinearLayout.LayoutParams(-1, n));
		this.levelSevenRow.setOrientation(LinearLayout.HORIZONTAL);
		this.levelSevenRow.setGravity(19);
		this.levelSevenRow.setBackgroundColor(this.rowBackgroundColor);
		(this.sell7Label = new TextView(this.getContext())).setLayoutParams(layoutParams);
		this.sell7Label.setTextSize(record.textSize - 2);
		this.sell7Label.setText("卖七");
		this.sell7Label.setBackgroundColor(this.priceLabelColor);
		this.sell7Label.setGravity(16);
		(this.sell7PriceView = new TextView(this.getContext())).setLayoutParams(layoutParams2);
		this.sell7PriceView.setSingleLine();
		this.sell7PriceView.setTextSize(record.textSize - 2);
		this.bindPriceClick(this.sell7PriceView);
		this.sell7PriceView.setGravity(17);
		(this.sell7VolumeView = new TextView(this.getContext())).setLayoutParams(layoutParams3);
		this.sell7VolumeView.setTextSize(record.textSize - 2);
		this.sell7VolumeView.setGravity(21);
		(this.buy7Label = new TextView(this.getContext())).setLayoutParams(layoutParams);
		this.buy7Label.setTextSize(record.textSize - 2);
		this.buy7Label.setText("买七");
		this.buy7Label.setBackgroundColor(this.priceLabelColor);
		this.buy7Label.setGravity(16);
		(this.buy7PriceView = new TextView(this.getContext())).setLayoutParams(layoutParams2);
		this.buy7PriceView.setTextSize(record.textSize - 2);
		this.bindPriceClick(this.buy7PriceView);
		this.buy7PriceView.setGravity(17);
		(this.buy7VolumeView = new TextView(this.getContext())).setLayoutParams(layoutParams3);
		this.buy7VolumeView.setTextSize(record.textSize - 2);
		this.buy7VolumeView.setGravity(21);
		this.levelSevenRow.addView(this.sell7Label);
		this.levelSevenRow.addView(this.sell7PriceView);
		this.levelSevenRow.addView(this.sell7VolumeView);
		this.levelSevenRow.addView(this.buy7Label);
		this.levelSevenRow.addView(this.buy7PriceView);
		this.levelSevenRow.addView(this.buy7VolumeView);
	}

	/**
	 * Parses a trade-info reply: account type and number, then the buy or sell rate, unit and max
	 * quantity with defaults 1, 1000 and 0. The unit becomes the volume step except on page type
	 * 16016. The reply's time reselects the price type, and the Grid becomes priceSteps. A missing
	 * Grid returns early, before volumeText and lastStockCode are updated and RefreshRunnable is
	 * posted.
	 */
	protected boolean parseTradeInfo(final LinkRequest linkRequest) throws Exception {
		this.accountType3 = linkRequest.responseData.getString("WTACCOUNTTYPE");
		this.accountNo = linkRequest.responseData.getString("WTACCOUNT");
		switch (linkRequest.action) {
			case 5100: {
				this.exchangeRate = linkRequest.responseData.getStringOrDefault("BuyRate", "1");
				this.unitAmount = linkRequest.responseData.getStringOrDefault("BuyUnit", "1000");
				this.maxTradeCount = linkRequest.responseData.getStringOrDefault("MaxQty", "0");
				break;
			}
			case 5101: {
				this.exchangeRate = linkRequest.responseData.getStringOrDefault("SellRate", "1");
				this.unitAmount = linkRequest.responseData.getStringOrDefault("SellUnit", "1000");
				this.maxTradeCount = linkRequest.responseData.getStringOrDefault("MaxQty", "0");
				break;
			}
		}
		// spareCount follows the unit, so a unit of 500 makes each volume press 500; page type
		// 16016 stays at 1.
		if (pageInfo.pageType == 16016) {
			this.spareCount = 1;
		} else {
			this.spareCount = AppUtil.toInt(this.unitAmount);
		}
		// A missing or empty time falls back to the device clock inside updateTradeTime.
		this.updateTradeTime(linkRequest.responseData.getString("currentTime"));
		final String grid = linkRequest.responseData.getString("Grid");
		if (grid == null) {
			return true;
		}
		// Records are split at character 13, the carriage return, counted first to size the
		// result.
		final String[][] splitRecords = LinkRequest.splitRecords(grid, LinkRequest.countChar(grid, 13));
		// An empty split falls back to the single default band.
		if (splitRecords == null || splitRecords.length <= 0 || splitRecords[0].length <= 0) {
			this.priceSteps = new int[][] { { 2, 10, 100, 1, 3 } };
		} else {
			// One band per data row, with the header row skipped; bands stay zero-filled unless
			// the header has at least four columns.
			this.priceSteps = new int[splitRecords.length - 1][5];
			if (splitRecords != null && splitRecords[0].length >= 4) {
				for (int i = 1; i < splitRecords.length; ++i) {
					// Brokers 1400 and 2000 send the bounds and step one column later (2, 3, 4)
					// than other brokers (1, 2, 3).
					if (AppConfig.config.brokerId == 1400 || AppConfig.config.brokerId == 2000) {
						final String[] array2 = splitRecords[i];
						this.priceSteps[i - 1][0] = AppUtil.toInt(array2[0]);
						this.priceSteps[i - 1][1] = AppUtil.toInt(array2[2].replace(".", ""));
						this.priceSteps[i - 1][2] = AppUtil.toInt(array2[3].replace(".", ""));
						this.priceSteps[i - 1][3] = AppUtil.toInt(array2[4].replace(".", ""));
						// Decimals are counted after the point of the lower bound: 0.010 has five
						// characters with the point at index 1, so 5 - 2 = 3, and the bound is
						// stored as 10.
						this.priceSteps[i - 1][4] = array2[2].length() - (array2[2].indexOf(".") + 1);
					} else {
						this.priceSteps[i - 1][0] = AppUtil.toInt(splitRecords[i][0]);
						this.priceSteps[i - 1][1] = AppUtil.toInt(splitRecords[i][1].replace(".", ""));
						this.priceSteps[i - 1][2] = AppUtil.toInt(splitRecords[i][2].replace(".", ""));
						this.priceSteps[i - 1][3] = AppUtil.toInt(splitRecords[i][3].replace(".", ""));
						this.priceSteps[i - 1][4] = splitRecords[i][1].length() - (splitRecords[i][1].indexOf(".") + 1);
					}
				}
			}
		}
		// Captures the typed volume and the code these bands belong to.
		this.volumeText = this.volumeInput.getText().toString();
		this.lastStockCode = this.stockCode;
		// View updates are posted to the UI thread rather than made here.
		AppConfig.activity.runOnUiThread(new RefreshRunnable(this));
		return true;
	}

	/**
	 * The step boxes are squares as tall as a row.
	 */
	@Override
	public int getAddAndSubSize() {
		return record.getRowHeight();
	}

	/**
	 * Dispatches replies: 5100 and 5101 to parseTradeInfo, 43 to the record and parseQuoteBin,
	 * 5112 to parseMaxQty. Handled actions then run dealAfterGetData, initData with errors logged,
	 * and repaint, in that order; other actions go to the base class and skip those steps.
	 */
	@Override
	public synchronized void getData(final LinkRequest linkRequest) throws Exception {
		Logger.debug("setCountTextView", "get " + linkRequest.action + " in createkQueryBuyNum");
		switch (linkRequest.action) {
			case 5100: {
				this.parseTradeInfo(linkRequest);
				// A 5100 reply chains into requestMaxQuantity when the dedicated query is on; a
				// 5101 reply does not.
				if (AppConfig.config.tradeSettings.useMaxQtyQuery()) {
					this.requestMaxQuantity();
				}
				break;
			}
			case 5101: {
				this.parseTradeInfo(linkRequest);
				break;
			}
			case 43: {
				// The record sees the quote reply before parseQuoteBin consumes it.
				record.onQuoteData(linkRequest);
				this.parseQuoteBin(linkRequest);
				// Only a non-silent quote chains into trade info, so silent refreshes do not
				// resend it.
				if (!linkRequest.silent) {
					this.requestBuyLimit();
				}
				break;
			}
			case 5112: {
				this.parseMaxQty(linkRequest);
				break;
			}
			default: {
				super.getData(linkRequest);
				return;
			}
		}
		this.dealAfterGetData(linkRequest);
		try {
			this.initData();
		} catch (Exception ex) {
			Logger.error("", "initData Error");
			Logger.debug("error", Logger.stackTrace(ex));
		}
		this.repaint();
	}

	/**
	 * Resets quoteTable to twelve rows of labels with empty values and colorTable to the same
	 * shape in normalColor.
	 */
	@Override
	public void resetQuoteTable() {
		this.quoteTable = new String[][] { { "\u6700\u65b0", "", "\u6da8\u5e45", "", "\u73b0\u91cf", "" }, { "\u6da8\u505c", "", "\u8dcc\u505c", "", "\u603b\u91cf", "" }, { "\u4e70\u4e00", "", "", "\u5356\u4e00", "", "" }, { "\u4e70\u4e8c", "", "", "\u5356\u4e8c", "", "" }, { "\u4e70\u4e09", "", "", "\u5356\u4e09", "", "" }, { "\u4e70\u56db", "", "", "\u5356\u56db", "", "" }, { "\u4e70\u4e94", "", "", "\u5356\u4e94", "", "" }, { "\u4e70\u516d", "", "", "\u5356\u516d", "", "" }, { "\u4e70\u4e03", "", "", "\u5356\u4e03", "", "" }, { "\u4e70\u516b", "", "", "\u5356\u516b", "", "" }, { "\u4e70\u4e5d", "", "", "\u5356\u4e5d", "", "" }, { "\u4e70\u5341", "", "", "\u5356\u5341", "", "" } };
		this.colorTable = new int[this.quoteTable.length][this.quoteTable[0].length];
		for (int i = 0; i < this.quoteTable.length; ++i) {
			for (int j = 0; j < this.quoteTable[i].length; ++j) {
				this.colorTable[i][j] = AppUtil.normalColor;
			}
		}
		// Brokers 1600 and 1602 also blank cells [0][4] and [0][5], the cell that buildQuoteTable
		// later uses for the level-two flag.
		if (AppConfig.config.brokerId == 1600 || AppConfig.config.brokerId == 1602) {
			this.quoteTable[0][4] = "";
			this.quoteTable[0][5] = "";
		}
	}

	/**
	 * Builds level eight with the same layout as the base rows.
	 */
	protected void buildSell8Row(final LinearLayout.LayoutParams layoutParams, final LinearLayout.LayoutParams layoutParams2, final LinearLayout.LayoutParams layoutParams3, final int n) {
		(this.levelEightRow = new LinearLayout(this.getContext())).setLayoutParams(new LinearLayout.LayoutParams(-1, n));
		this.levelEightRow.setOrientation(LinearLayout.HORIZONTAL);
		this.levelEightRow.setGravity(19);
		this.levelEightRow.setBackgroundColor(this.rowBackgroundColor);
		(this.sell8Label = new TextView(this.getContext())).setLayoutParams(layoutParams);
		this.sell8Label.setTextSize(record.textSize - 2);
		this.sell8Label.setText("卖八");
		this.sell8Label.setBackgroundColor(this.priceLabelColor);
		this.sell8Label.setGravity(16);
		(this.sell8PriceView = new TextView(this.getContext())).setLayoutParams(layoutParams2);
		this.sell8PriceView.setSingleLine();
		this.sell8PriceView.setTextSize(record.textSize - 2);
		this.bindPriceClick(this.sell8PriceView);
		this.sell8PriceView.setGravity(17);
		(this.sell8VolumeView = new TextView(this.getContext())).setLayoutParams(layoutParams3);
		this.sell8VolumeView.setTextSize(record.textSize - 2);
		this.sell8VolumeView.setGravity(21);
		(this.buy8Label = new TextView(this.getContext())).setLayoutParams(layoutParams);
		this.buy8Label.setTextSize(record.textSize - 2);
		this.buy8Label.setText("买八");
		this.buy8Label.setBackgroundColor(this.priceLabelColor);
		this.buy8Label.setGravity(16);
		(this.buy8PriceView = new TextView(this.getContext())).setLayoutParams(layoutParams2);
		this.buy8PriceView.setTextSize(record.textSize - 2);
		this.buy8PriceView.setGravity(17);
		this.bindPriceClick(this.buy8PriceView);
		(this.buy8VolumeView = new TextView(this.getContext())).setLayoutParams(layoutParams3);
		this.buy8VolumeView.setTextSize(record.textSize - 2);
		this.buy8VolumeView.setGravity(21);
		this.levelEightRow.addView(this.sell8Label);
		this.levelEightRow.addView(this.sell8PriceView);
		this.levelEightRow.addView(this.sell8VolumeView);
		this.levelEightRow.addView(this.buy8Label);
		this.levelEightRow.addView(this.buy8PriceView);
		this.levelEightRow.addView(this.buy8VolumeView);
	}

	/**
	 * Stores the reply's MaxQty as maxTradeCount and posts RefreshTask to the UI thread to show
	 * it.
	 */
	protected boolean parseMaxQty(final LinkRequest linkRequest) throws Exception {
		this.maxTradeCount = linkRequest.responseData.getString("MaxQty");
		AppConfig.activity.runOnUiThread(new RefreshTask(this));
		return true;
	}

	/**
	 * Reads the price type table from preferences, a buy key for page type 16010, a sell key for
	 * 16011 and 16016, an empty key otherwise. Column 0 of each row is the display name and column
	 * 1 the code, and updateTradeTime then picks the default row by clock.
	 */
	protected void loadPriceTypes() {
		String s = "";
		switch (pageInfo.pageType) {
			case 16010: {
				s = "tztstockpricetypehkstockbuy";
				break;
			}
			case 16011:
			case 16016: {
				s = "tztstockpricetypehkstocksell";
				break;
			}
		}
		// The constructor relies on this running before onInit, because the price type row reads
		// the table while it is built.
		this.priceTypes = AppUtil.splitTable(AppConfig.getPreferences().getValue(s, 4));
		this.updateTradeTime("");
	}

	/**
	 * Builds level nine with the same layout as the base rows.
	 */
	protected void buildSell9Row(final LinearLayout.LayoutParams layoutParams, final LinearLayout.LayoutParams layoutParams2, final LinearLayout.LayoutParams layoutParams3, final int n) {
		(this.levelNineRow = new LinearLayout(this.getContext())).setLayoutParams(new LinearLayout.LayoutParams(-1, n));
		this.levelNineRow.setOrientation(LinearLayout.HORIZONTAL);
		this.levelNineRow.setGravity(19);
		this.levelNineRow.setBackgroundColor(this.rowBackgroundColor);
		(this.sell9Label = new TextView(this.getContext())).setLayoutParams(layoutParams);
		this.sell9Label.setTextSize(record.textSize - 2);
		this.sell9Label.setText("卖九");
		this.sell9Label.setBackgroundColor(this.priceLabelColor);
		this.sell9Label.setGravity(16);
		(this.sell9PriceView = new TextView(this.getContext())).setLayoutParams(layoutParams2);
		this.sell9PriceView.setSingleLine();
		this.sell9PriceView.setTextSize(record.textSize - 2);
		this.bindPriceClick(this.sell9PriceView);
		this.sell9PriceView.setGravity(17);
		(this.sell9VolumeView = new TextView(this.getContext())).setLayoutParams(layoutParams3);
		this.sell9VolumeView.setTextSize(record.textSize - 2);
		this.sell9VolumeView.setGravity(21);
		(this.buy9Label = new TextView(this.getContext())).setLayoutParams(layoutParams);
		this.buy9Label.setTextSize(record.textSize - 2);
		this.buy9Label.setText("买九");
		this.buy9Label.setBackgroundColor(this.priceLabelColor);
		this.buy9Label.setGravity(16);
		(this.buy9PriceView = new TextView(this.getContext())).setLayoutParams(layoutParams2);
		this.buy9PriceView.setTextSize(record.textSize - 2);
		this.bindPriceClick(this.buy9PriceView);
		this.buy9PriceView.setGravity(17);
		(this.buy9VolumeView = new TextView(this.getContext())).setLayoutParams(layoutParams3);
		this.buy9VolumeView.setTextSize(record.textSize - 2);
		this.buy9VolumeView.setGravity(21);
		this.levelNineRow.addView(this.sell9Label);
		this.levelNineRow.addView(this.sell9PriceView);
		this.levelNineRow.addView(this.sell9VolumeView);
		this.levelNineRow.addView(this.buy9Label);
		this.levelNineRow.addView(this.buy9PriceView);
		this.levelNineRow.addView(this.buy9VolumeView);
	}

	/**
	 * Builds level ten with the same layout as the base rows.
	 */
	protected void buildSell10Row(final LinearLayout.LayoutParams layoutParams, final LinearLayout.LayoutParams layoutParams2, final LinearLayout.LayoutParams layoutParams3, final int n) {
		(this.levelTenRow = new LinearLayout(this.getContext())).setLayoutParams(new LinearLayout.LayoutParams(-1, n));
		this.levelTenRow.setOrientation(LinearLayout.HORIZONTAL);
		this.levelTenRow.setGravity(19);
		this.levelTenRow.setBackgroundColor(this.rowBackgroundColor);
		(this.sell10Label = new TextView(this.getContext())).setLayoutParams(layoutParams);
		this.sell10Label.setTextSize(record.textSize - 2);
		this.sell10Label.setText("卖十");
		this.sell10Label.setBackgroundColor(this.priceLabelColor);
		this.sell10Label.setGravity(16);
		(this.sell10PriceView = new TextView(this.getContext())).setLayoutParams(layoutParams2);
		this.sell10PriceView.setSingleLine();
		this.sell10PriceView.setTextSize(record.textSize - 2);
		this.bindPriceClick(this.sell10PriceView);
		this.sell10PriceView.setGravity(17);
		(this.sell10VolumeView = new TextView(this.getContext())).setLayoutParams(layoutParams3);
		this.sell10VolumeView.setTextSize(record.textSize - 2);
		this.sell10VolumeView.setGravity(21);
		(this.buy10Label = new TextView(this.getContext())).setLayoutParams(layoutParams);
		this.buy10Label.setTextSize(record.textSize - 2);
		this.buy10Label.setText("买十");
		this.buy10Label.setBackgroundColor(this.priceLabelColor);
		this.buy10Label.setGravity(16);
		(this.buy10PriceView = new TextView(this.getContext())).setLayoutParams(layoutParams2);
		this.buy10PriceView.setTextSize(record.textSize - 2);
		this.bindPriceClick(this.buy10PriceView);
		this.buy10PriceView.setGravity(17);
		(this.buy10VolumeView = new TextView(this.getContext())).setLayoutParams(layoutParams3);
		this.buy10VolumeView.setTextSize(record.textSize - 2);
		this.buy10VolumeView.setGravity(21);
		this.levelTenRow.addView(this.sell10Label);
		this.levelTenRow.addView(this.sell10PriceView);
		this.levelTenRow.addView(this.sell10VolumeView);
		this.levelTenRow.addView(this.buy10Label);
		this.levelTenRow.addView(this.buy10PriceView);
		this.levelTenRow.addView(this.buy10VolumeView);
	}

	/**
	 * Creates every row, the title unless hidden, code, price type, spare type, price, volume,
	 * rate line and ten ladder rows, but attaches none of them after clearing the page; onInit
	 * adds them and buildPriceBar adopts the ladder rows.
	 */
	@Override
	public void buildLayout() {
		this.removeAllViews();
		if (!AppConfig.config.hideTopTitle) {
			this.topTitleView = this.newTopTextView(pageInfo.title);
		}
		this.buildStockCodeRow();
		this.buildEntrustModeRow();
		this.buildEffectivePriceRow();
		this.buildPriceRow();
		this.buildVolumeRow();
		// Every ladder row is 40dp tall.
		final int rowSize = record.scaleDp(40);
		// Four shared parameter sets: wrap-width for labels, weight 2 for the rate and count
		// values, weight 1 with a right margin for volumes, and weight 1 with a negative left
		// margin of twice the border padding for prices, pulling price cells toward their labels.
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, rowSize);
		final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, rowSize);
		layoutParams2.weight = 2.0f;
		this.buildLatestRow(layoutParams, layoutParams2);
		final LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, rowSize);
		layoutParams3.weight = 1.0f;
		layoutParams3.setMargins(0, 0, this.m_nBorderPadding, 0);
		final LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-1, rowSize);
		layoutParams4.weight = 1.0f;
		layoutParams4.setMargins(-this.m_nBorderPadding * 2, 0, 0, 0);
		this.buildLevelOneRow(layoutParams, layoutParams4, layoutParams3, rowSize);
		this.buildLevelTwoRow(layoutParams, layoutParams4, layoutParams3, rowSize);
		this.buildLevelThreeRow(layoutParams, layoutParams4, layoutParams3, rowSize);
		this.buildLevelFourRow(layoutParams, layoutParams4, layoutParams3, rowSize);
		this.buildLevelFiveRow(layoutParams, layoutParams4, layoutParams3, rowSize);
		this.buildBuy6Row(layoutParams, layoutParams4, layoutParams3, rowSize);
		this.buildSell7Row(layoutParams, layoutParams4, layoutParams3, rowSize);
		this.buildSell8Row(layoutParams, layoutParams4, layoutParams3, rowSize);
		this.buildSell9Row(layoutParams, layoutParams4, layoutParams3, rowSize);
		this.buildSell10Row(layoutParams, layoutParams4, layoutParams3, rowSize);
	}

	/**
	 * Validates the inputs, opens a confirmation dialog and prepares the order data that
	 * fillOrderParams will send.
	 */
	@Override
	public void submitOrder() {
		this.priceText = this.priceInput.getText().toString();
		this.volumeText = this.volumeInput.getText().toString();
		// Checks run in order and stop at the first failure with a 941 notice: code present, code
		// exactly five characters, price a float, volume an integer, then account type and number
		// both present.
		if (AppUtil.isEmpty(this.stockCode)) {
			this.startDialog(941, "\u63d0\u793a\u4fe1\u606f", "\u8bf7\u8f93\u5165\u80a1\u7968\u4ee3\u7801", 3);
		} else if (this.stockCode.length() != 5) {
			this.startDialog(941, "\u63d0\u793a\u4fe1\u606f", "\u80a1\u7968\u4ee3\u7801\u4e0d\u6b63\u786e", 3);
		} else if (!AppUtil.isFloatFormat(this.priceText, true)) {
			this.startDialog(941, "\u63d0\u793a\u4fe1\u606f", "\u4ef7\u683c\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", 3);
		} else if (!AppUtil.isIntFormat(this.volumeText, true)) {
			this.startDialog(941, "\u63d0\u793a\u4fe1\u606f", "\u6570\u91cf\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", 3);
		} else if (!AppUtil.isEmpty(this.accountType3) && !AppUtil.isEmpty(this.accountNo)) {
			// The confirmation text lists account, code, name, price and volume, with a heading
			// chosen by page type 16010, 16011 or 16016.
			record.refreshActiveTime();
			String string = "\u8d26\u53f7:" + this.accountNo + "\r\n\u80a1\u7968\u4ee3\u7801:" + this.stockCode + "\r\n\u80a1\u7968\u540d\u79f0:" + this.stockName + "\r\n\u4ef7\u683c:" + this.priceText + "\r\n\u6570\u91cf:" + this.volumeText + "\r\n\u662f\u5426\u540c\u610f\u53d1\u51fa\u8be5\u7b14\u59d4\u6258?";
			switch (pageInfo.pageType) {
				case 16010: {
					string = "\u59d4\u6258\u4e70\u5165\r\n" + string;
					break;
				}
				case 16011: {
					string = "\u59d4\u6258\u5356\u51fa\r\n" + string;
					break;
				}
				case 16016: {
					string = "\u96f6\u80a1\u5356\u51fa\r\n" + string;
					break;
				}
			}
			// orderData is filled before the dialog opens, since fillOrderParams reads it when the
			// order is sent.
			this.prepareOrderData();
			// The dialog type is the page type, which DealDialogAction passes to the base class.
			this.startDialog(pageInfo.pageType, "", string, 0);
		} else {
			this.startDialog(941, "\u63d0\u793a\u4fe1\u606f", "\u80a1\u4e1c\u8d26\u53f7\u4e3a\u7a7a", 3);
		}
	}

	/**
	 * Copies the validated inputs into a new TradeInfo as the pending order.
	 */
	@Override
	public void prepareOrderData() {
		this.orderData = new TradeInfo();
		try {
			this.orderData.setAccountType(this.accountType3);
			this.orderData.setAccount(this.accountNo);
			this.orderData.setStockCode(this.stockCode);
			this.orderData.setPrice(this.priceText);
			this.orderData.setVolume(this.volumeText);
			this.directionCode = "";
			String s = "";
			// Trade mode 7 gives direction B and 8 gives S, each with time-in-force 0; other modes
			// leave both empty.
			switch (this.tradeMode) {
				case 7: {
					s = "0";
					this.directionCode = "B";
					break;
				}
				case 8: {
					s = "0";
					this.directionCode = "S";
					break;
				}
			}
			this.orderData.setDirection(this.directionCode);
			// The price type code comes from the row at m_nSelectIndex2, the one chosen by clock
			// or by the user.
			this.orderData.setPriceType(this.priceTypes[this.m_nSelectIndex2][1]);
			this.orderData.setTimeInForce(s);
		} catch (Exception ex) {
			// Any exception leaves a fresh TradeInfo in place of the partly filled one, and the
			// error is logged.
			this.orderData = new TradeInfo();
			Logger.debug("error", Logger.stackTrace(ex));
		}
	}

	/**
	 * Writes orderData into the order request only if it exists and is not empty, adding
	 * ENTRUSTTYPE 0 on page type 16011 and 1 on 16016. Returns null.
	 */
	@Override
	protected byte[] fillOrderParams(final LinkRequest linkRequest) throws Exception {
		if (this.orderData != null && !this.orderData.isEmpty()) {
			try {
				linkRequest.startRequest();
				linkRequest.addParam("WTAccountType", this.orderData.getAccountType());
				linkRequest.addParam("WTAccount", this.orderData.getAccount());
				linkRequest.addParam("StockCode", this.orderData.getStockCode());
				linkRequest.addParam("Price", this.orderData.getPrice());
				linkRequest.addParam("Volume", this.orderData.getVolume());
				linkRequest.addParam("Direction", this.orderData.getDirection());
				linkRequest.addParam("TIMETYPE", this.orderData.getTimeInForce());
				linkRequest.addParam("PRICELEVELS", this.orderData.getPriceType());
				switch (pageInfo.pageType) {
					case 16011: {
						linkRequest.addParam("ENTRUSTTYPE", "0");
						break;
					}
					case 16016: {
						linkRequest.addParam("ENTRUSTTYPE", "1");
						break;
					}
				}
			} catch (Exception ex) {
				Logger.debug("error", Logger.stackTrace(ex));
			}
			// Input is unlocked and orderData dropped after filling, so each prepared order fills
			// one request.
			this.inputLocked = false;
			this.orderData = null;
		}
		return null;
	}

	/**
	 * Every focus change refreshes the code field and the rate label, whichever field changed.
	 */
	@Override
	public void onFocusChange(final tztEditText tztEditText, final boolean b) {
		this.updateCodeInput("onFocusChange");
		if (this.latestPriceView != null) {
			this.latestPriceView.setText(this.getExchangeRateText());
		}
		// When the price field loses focus while the code field lacks focus and the price field is
		// enabled and clickable, priceRequestPending is set so the next createReq asks for trade
		// info, and the typed price is captured.
		if (tztEditText == this.priceInput && !this.stockCodeInput.hasFocus() && this.priceInput.isEnabled() && this.priceInput.isClickable() && !b) {
			this.priceRequestPending = true;
			this.priceText = this.priceInput.getText().toString();
			// A price below 1e-7 stops here, skipping the max-quantity request and the step
			// labels.
			if (AppUtil.toFloat(this.priceText) < 1.0E-7f) {
				return;
			}
			if (pageInfo.pageType == 16010) {
				this.requestMaxQuantity();
			}
			this.updatePriceFromText(this.priceInput.getText().toString());
		}
	}

	/**
	 * Assembles the page top-down: title, code, price type, the optional spare type row, price,
	 * volume and rate rows, each followed by a 1dp line, then the toolbar, a hint line and a
	 * scroll view holding the ladder. The skin index picks the line and page colors.
	 */
	@Override
	public void onInit() {
		final int lineColor = (ResponseBuilder.getSkinIndex() != 0) ? -398871 : -11382190;
		final int pageColor = (ResponseBuilder.getSkinIndex() != 0) ? -394759 : -13619152;
		this.setBackgroundColor(pageColor);
		this.buildLayout();
		if (this.topTitleView != null) {
			this.addView(this.topTitleView);
		}
		this.addView(this.stockCodeRow);
		this.addView(this.makeColorRow(lineColor));
		this.addView(this.entrustModeLayout);
		this.addView(this.makeColorRow(lineColor));
		// The spare type row and its line are added only when hasToolbar is set.
		if (this.hasToolbar) {
			this.addView(this.spareContainer);
			this.addView(this.makeColorRow(lineColor));
		}
		this.addView(this.priceRow);
		this.addView(this.makeColorRow(lineColor));
		this.addView(this.quantityLayout);
		this.addView(this.makeColorRow(lineColor));
		this.addView(this.latestRow);
		this.latestRow.setBackgroundColor(pageColor);
		// The toolbar follows the rate line; buildToolbar adds it to the page directly unless a
		// scroll layout takes it.
		this.setToolBar();
		this.addView(this.makeColorRow(lineColor));
		final TextView textView = this.newTextView("\u70b9\u51fb\u4ef7\u683c\u5feb\u901f\u4e0b\u5355", -1, record.textSize, -1, 8);
		textView.setLayoutParams(new LinearLayout.LayoutParams(-1, this.buttonHeight));
		textView.setGravity(17);
		textView.setBackgroundColor(pageColor);
		this.addView(textView);
		(this.scrollView = new ScrollView(this.getContext())).setLayoutParams(new LinearLayout.LayoutParams(-1, this.GetBodyHeight() - this.buttonHeight * 15 / 2));
		// The scroll view above got the body height minus 7.5 row heights: a 1200-pixel body with
		// 80-pixel rows leaves 600 pixels for the ladder.
		this.scrollView.setVerticalScrollBarEnabled(false);
		this.scrollView.setVerticalFadingEdgeEnabled(false);
		// Passing true still hides the deeper levels for brokers other than 1602, since
		// buildPriceBar forces the flag off for them.
		this.priceBarLayout = this.buildPriceBar(true);
		this.scrollView.addView(this.priceBarLayout);
		this.addView(this.scrollView);
		// applyRowColors runs first and the skin color set at the end repaints the ladder rows, so
		// the later calls decide their final background.
		this.applyRowColors();
		final int n3 = record.textSize - 2;
		this.priceBarLayout.setBackgroundColor(pageColor);
		// The ladder text and the rate and count values are set to the base size minus 2,
		// overriding the 5/6 size buildLatestRow gave the two values.
		this.latestPriceView.setTextSize(n3);
		this.totalVolumeView.setTextSize(n3);
		this.buyOneLabel.setTextSize(n3);
		this.sellOneLabel.setTextSize(n3);
		this.buyOnePriceView.setTextSize(n3);
		this.buyOneVolumeView.setTextSize(n3);
		this.sellOnePriceView.setTextSize(n3);
		this.sellOneVolumeView.setTextSize(n3);
		this.buyTwoLabel.setTextSize(n3);
		this.buyThreeLabel.setTextSize(n3);
		this.buyFourLabel.setTextSize(n3);
		this.buyFiveLabel.setTextSize(n3);
		this.sellTwoLabel.setTextSize(n3);
		this.sellThreeLabel.setTextSize(n3);
		this.sellFourLabel.setTextSize(n3);
		this.sellFiveLabel.setTextSize(n3);
		this.buyTwoPriceView.setTextSize(n3);
		this.buyThreePriceView.setTextSize(n3);
		this.buyFourPriceView.setTextSize(n3);
		this.buyFivePriceView.setTextSize(n3);
		this.buyTwoVolumeView.setTextSize(n3);
		this.buyThreeVolumeView.setTextSize(n3);
		this.buyFourVolumeView.setTextSize(n3);
		this.buyFiveVolumeView.setTextSize(n3);
		this.sellTwoPriceView.setTextSize(n3);
		this.sellThreePriceView.setTextSize(n3);
		this.sellFourPriceView.setTextSize(n3);
		this.sellFivePriceView.setTextSize(n3);
		this.sellTwoVolumeView.setTextSize(n3);
		this.sellThreeVolumeView.setTextSize(n3);
		this.sellFourVolumeView.setTextSize(n3);
		this.sellFiveVolumeView.setTextSize(n3);
		this.buy6Label.setTextSize(n3);
		this.buy7Label.setTextSize(n3);
		this.buy8Label.setTextSize(n3);
		this.buy9Label.setTextSize(n3);
		this.buy10Label.setTextSize(n3);
		this.sell6Label.setTextSize(n3);
		this.sell7Label.setTextSize(n3);
		this.sell8Label.setTextSize(n3);
		this.sell9Label.setTextSize(n3);
		this.sell10Label.setTextSize(n3);
		this.buy6PriceView.setTextSize(n3);
		this.buy7PriceView.setTextSize(n3);
		this.buy8PriceView.setTextSize(n3);
		this.buy9PriceView.setTextSize(n3);
		this.buy10PriceView.setTextSize(n3);
		this.buy6VolumeView.setTextSize(n3);
		this.buy7VolumeView.setTextSize(n3);
		this.buy8VolumeView.setTextSize(n3);
		this.buy9VolumeView.setTextSize(n3);
		this.buy10VolumeView.setTextSize(n3);
		this.sell6PriceView.setTextSize(n3);
		this.sell7PriceView.setTextSize(n3);
		this.sell8PriceView.setTextSize(n3);
		this.sell9PriceView.setTextSize(n3);
		this.sell10PriceView.setTextSize(n3);
		this.sell6VolumeView.setTextSize(n3);
		this.sell7VolumeView.setTextSize(n3);
		this.sell8VolumeView.setTextSize(n3);
		this.sell9VolumeView.setTextSize(n3);
		this.sell10VolumeView.setTextSize(n3);
		// The ladder row color depends on the skin index, replacing bottomBgColor from
		// applyRowColors.
		final int n4 = (ResponseBuilder.getSkinIndex() != 0) ? -328966 : -13619152;
		this.levelOneRow.setBackgroundColor(n4);
		this.levelTwoRow.setBackgroundColor(n4);
		this.levelThreeRow.setBackgroundColor(n4);
		this.levelFourRow.setBackgroundColor(n4);
		this.levelFiveRow.setBackgroundColor(n4);
		this.levelSixRow.setBackgroundColor(n4);
		this.levelSevenRow.setBackgroundColor(n4);
		this.levelEightRow.setBackgroundColor(n4);
		this.levelNineRow.setBackgroundColor(n4);
		this.levelTenRow.setBackgroundColor(n4);
	}

	/**
	 * Picks the parameter filler by action: 43 for the quote, 5100 and 5101 for trade info, 5112
	 * for max quantity, anything else the base class.
	 */
	@Override
	public byte[] setData(final LinkRequest linkRequest) throws Exception {
		Logger.debug("setCountTextView", "set " + linkRequest.action + " in createkQueryBuyNum");
		byte[] array;
		switch (linkRequest.action) {
			case 43: {
				array = this.setTradeParams(linkRequest);
				break;
			}
			case 5100:
			case 5101: {
				array = this.parseAccountGrid(linkRequest);
				break;
			}
			case 5112: {
				array = this.setQueryData(linkRequest);
				break;
			}
			default: {
				array = super.setData(linkRequest);
				break;
			}
		}
		return array;
	}

	/**
	 * Loads the button table for the page from preferences and hands it to buildToolbar, which
	 * skips a null or empty table.
	 */
	@Override
	public void setToolBar() {
		String s = "";
		switch (pageInfo.pageType) {
			case 16010: {
				s = "hktradebuybar";
				break;
			}
			case 16011: {
				s = "hktradesellbar";
				break;
			}
			case 16016: {
				s = "hkoddlottradesellbar";
				break;
			}
		}
		this.m_arrButton = AppUtil.splitTable(AppConfig.getPreferences().getValue(s, 4));
		// If the page-specific key yields nothing, a generic buy key (16010) or sell key (16011,
		// 16016) is tried; other page types look up an empty key both times.
		if (this.m_arrButton == null || this.m_arrButton.length <= 0) {
			switch (pageInfo.pageType) {
				case 16010: {
					s = "tradebuybar";
					break;
				}
				case 16011:
				case 16016: {
					s = "tradesellbar";
					break;
				}
				default: {
					break;
				}
			}
			this.m_arrButton = AppUtil.splitTable(AppConfig.getPreferences().getValue(s, 4));
		}
		this.buildToolbar(this.m_arrButton);
	}

	/**
	 * Builds the code field: numeric input, focus and touch handlers and a text watcher, inside a
	 * full-width row of button height.
	 */
	@Override
	protected void buildStockCodeRow() {
		(this.stockCodeRow = this.newMultyLinearLayout(-1, 1)).setLayoutParams(new LinearLayout.LayoutParams(this.GetBodyWidth(), this.buttonHeight));
		this.stockCodeRow.setPadding(0, 0, 0, 0);
		(this.stockCodeInput = this.newEditText("\u8bf7\u8f93\u5165\u80a1\u7968\u4ee3\u7801", -1, -1)).setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tztedittextbg_bianping"));
		this.stockCodeInput.setInputType(2);
		this.stockCodeInput.setGravity(17);
		this.stockCodeInput.setTextColor(AppUtil.normalColor);
		this.SetFocusChanged(this.stockCodeInput);
		this.stockCodeInput.setOnTouchListener(new StockCodeTouchListener(this));
		// A preset code is shown through updateCodeInput before the text watcher is attached.
		if (!AppUtil.isEmpty(this.stockCode)) {
			this.updateCodeInput("m_stockcodeEditText.setOnTouchListener:out");
		}
		this.SetTextChanged(this.stockCodeInput);
		// Page types 16011 and 16016 add a right-side icon whose click goes to FocusCallback.
		switch (pageInfo.pageType) {
			case 16011:
			case 16016: {
				this.stockCodeInput.setRightIcon(this.getResources().getDrawable(AppUtil.getDrawableId(AppConfig.activity, "tzt_jyaccount_sel")), true);
				this.stockCodeInput.setOnIconClickListener(new FocusCallback(this));
				break;
			}
		}
		this.stockCodeRow.addView(this.stockCodeInput);
	}

	/**
	 * Builds the price type row; priceTypes must be loaded with at least one row beforehand.
	 */
	@Override
	protected void buildEntrustModeRow() {
		(this.entrustModeLayout = this.newMultyLinearLayout(-1, 0)).setLayoutParams(new LinearLayout.LayoutParams(this.GetBodyWidth(), this.buttonHeight));
		this.entrustModeLayout.setPadding(0, 0, 0, 0);
		this.entrustModeLayout.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tztedittextbg_bianping"));
		this.entrustModeLayout.setOrientation(LinearLayout.HORIZONTAL);
		// priceTypeCode starts as row 0's code while the label shows the row picked by
		// updateTradeTime, until updatePriceTypes aligns them.
		this.priceTypeCode = this.priceTypes[0][1];
		this.entrustModeView = this.newTextView(this.priceTypes[this.m_nSelectIndex2][0], AppUtil.getDrawableId(this.getContext(), "tzt_querystock_srk_bianping"), record.textSize, record.scaleDp(this.GetBodyWidth() / 2), 8);
		// Page type 16010 uses the full width less one box and a matching left pad; 16011 and
		// 16016 are 20 pixels narrower without the pad.
		switch (pageInfo.pageType) {
			case 16010: {
				this.entrustModeView.setLayoutParams(new LinearLayout.LayoutParams(this.GetBodyWidth() - this.getAddAndSubSize(), -1));
				break;
			}
			case 16011:
			case 16016: {
				this.entrustModeView.setLayoutParams(new LinearLayout.LayoutParams(this.GetBodyWidth() - this.getAddAndSubSize() - 20, -1));
				break;
			}
		}
		this.entrustModeView.setTextColor(AppUtil.normalColor);
		this.entrustModeView.setGravity(17);
		switch (pageInfo.pageType) {
			case 16010: {
				this.entrustModeView.setPadding(this.getAddAndSubSize() + 20, 0, 0, 0);
				break;
			}
		}
		this.entrustModeLayout.addView(this.entrustModeView);
		// Except on page type 16016, the row and an arrow image open the chooser; 16016 shows the
		// fixed label and has no chooser.
		if (pageInfo.pageType != 16016) {
			this.entrustModeLayout.setOnClickListener(this.priceTypeClick);
			final ImageView imageView = new ImageView(this.getContext());
			imageView.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tztedittextbg_bianping"));
			imageView.setLayoutParams(new LinearLayout.LayoutParams(this.buttonHeight, this.buttonHeight));
			imageView.setImageResource(AppUtil.getDrawableId(this.getContext(), "tzt_jyaccount_sel"));
			this.entrustModeLayout.addView(imageView);
			imageView.setOnClickListener(this.priceTypeClick);
		} else {
			this.entrustModeView.setText("限价盘");
		}
	}

	/**
	 * Builds the price row: a minus box, the price field and a plus box, each box with a click
	 * listener, a large sign and a small step label.
	 */
	@Override
	protected void buildPriceRow() {
		(this.priceRow = this.newMultyLinearLayout(-1, 0)).setLayoutParams(new LinearLayout.LayoutParams(this.GetBodyWidth(), this.buttonHeight));
		this.priceRow.setPadding(0, 0, 0, 0);
		final LinearLayout linearLayout = new LinearLayout(this.getContext());
		linearLayout.setBackgroundColor(-10921639);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(this.getAddAndSubSize(), this.getAddAndSubSize()));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(17);
		linearLayout.setBackgroundResource(this.getArrowBackground());
		linearLayout.setOnClickListener(new PriceSubClickListener(this));
		final LinearLayout.LayoutParams signParams = new LinearLayout.LayoutParams(this.getAddAndSubSize() * 3 / 5, this.getAddAndSubSize() * 3 / 5);
		(this.decreasePriceSign = new TextView(this.getContext())).setLayoutParams(signParams);
		this.decreasePriceSign.setText("-");
		this.decreasePriceSign.setTextColor(-1);
		this.decreasePriceSign.setTextSize(40.0f);
		this.decreasePriceSign.setGravity(17);
		this.decreasePriceSign.setPadding(0, -this.getAddAndSubSize() / 3, 0, 0);
		linearLayout.addView(this.decreasePriceSign);
		final LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(-2, this.getAddAndSubSize() / 3);
		(this.decreasePriceValue = new TextView(this.getContext())).setLayoutParams(valueParams);
		this.decreasePriceValue.setTextColor(-1);
		// The step labels start at the constructor's 0.001 until updatePriceFromText or a price
		// step rewrites them.
		this.decreasePriceValue.setText(("" + this.volumeStepUnit));
		linearLayout.addView(this.decreasePriceValue);
		(this.priceInput = this.createInputField("委托价格", this.GetBodyWidth() - this.getAddAndSubSize() * 2, -1)).setPadding(0, record.scaleDp(2), 0, 0);
		// 8194 is the number class with the decimal flag, allowing a decimal point in the price.
		this.priceInput.setInputType(8194);
		this.priceInput.setGravity(19);
		this.priceInput.setBackgroundResource(AppUtil.getDrawableId(this.getContext(), "tztedittextbg_bianping"));
		this.SetFocusChanged(this.priceInput);
		this.SetTextChanged(this.priceInput);
		this.priceInput.setTextColor(AppUtil.normalColor);
		final Drawable drawable = this.getContext().getResources().getDrawable(AppUtil.getDrawableId(this.getContext(), "tzt_hktrade_price_dolor"));
		final int n = (this.GetBodyWidth() - this.getAddAndSubSize() * 2 - this.getAddAndSubSize()) / 2;
		final int intrinsicWidth = drawable.getIntrinsicWidth();
		final int minimumHeight = drawable.getMinimumHeight();
		// The price icon is scaled to 24dp tall, keeping its aspect: with 24dp as 48 pixels and a
		// 40 by 32 drawable, the factor is 1.5 and the bounds 60 by 48.
		final float n2 = (float) record.scaleDp(24) / drawable.getMinimumHeight();
		final int n3 = (int) (intrinsicWidth * n2);
		final int n4 = (int) (minimumHeight * n2);
		drawable.setBounds(0, 0, n3, n4);
		this.priceInput.setCompoundDrawables(drawable, this.priceInput.getCompoundDrawables()[1], this.priceInput.getCompoundDrawables()[2], this.priceInput.getCompoundDrawables()[3]);
		// Left padding is half the width left after three boxes, minus the icon width, plus the
		// border padding.
		this.priceInput.setPadding((this.GetBodyWidth() - this.getAddAndSubSize() * 3) / 2 - n3 + this.m_nBorderPadding, 0, 0, 0);
		// A saved PARAM_STOCKPRICE value goes through setPriceText after the focus handler and
		// watcher are attached.
		final String storedPrice = AppUtil.getParam("PARAM_STOCKPRICE", true);
		if (storedPrice != null && storedPrice.length() > 0) {
			this.setPriceText(storedPrice, "AddPriceView.hk1");
		}
		final LinearLayout linearLayout2 = new LinearLayout(this.getContext());
		linearLayout2.setBackgroundColor(-10921639);
		linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(this.getAddAndSubSize(), this.getAddAndSubSize()));
		linearLayout2.setOrientation(LinearLayout.VERTICAL);
		linearLayout2.setGravity(17);
		linearLayout2.setBackgroundResource(this.getArrowBackground());
		linearLayout2.setOnClickListener(new PriceAddClickListener(this));
		(this.increasePriceSign = new TextView(this.getContext())).setLayoutParams(signParams);
		this.increasePriceSign.setText("+");
		this.increasePriceSign.setTextColor(-1);
		this.increasePriceSign.setTextSize(40.0f);
		this.increasePriceSign.setGravity(17);
		this.increasePriceSign.setPadding(0, -this.getAddAndSubSize() / 3, 0, 0);
		linearLayout2.addView(this.increasePriceSign);
		(this.increasePriceValue = new TextView(this.getContext())).setLayoutParams(valueParams);
		this.increasePriceValue.setTextColor(-1);
		this.increasePriceValue.setText(("" + this.priceStepUnit));
		linearLayout2.addView(this.increasePriceValue);
		this.priceRow.addView(linearLayout);
		this.priceRow.addView(this.priceInput);
		this.priceRow.addView(linearLayout2);
	}

	/**
	 * Builds the spare type row from one fixed preference key whatever the page type, showing the
	 * row at m_nSelectIndex3; the row and its arrow open the chooser answered by dialog 950.
	 */
	protected void buildEffectivePriceRow() {
		(this.spareContainer = this.newMultyLinearLayout(-1, 0)).setLayoutParams(new LinearLayout.LayoutParams(this.GetBodyWidth(), this.buttonHeight));
		this.spareContainer.setPadding(0, 0, 0, 0);
		this.spareContainer.setBackgroundColor(-12171706);
		this.spareContainer.setOrientation(LinearLayout.HORIZONTAL);
		// The table must have a row at m_nSelectIndex3, because the label reads it right away.
		this.spareTypes = AppUtil.splitTable(AppConfig.getPreferences().getValue("tztstockyouxiaohkstockbuy", 4));
		this.spareTextView = this.newTextView(this.spareTypes[this.m_nSelectIndex3][0], AppUtil.getDrawableId(this.getContext(), "tzt_querystock_srk_bianping"), record.textSize, record.scaleDp(this.GetBodyWidth() / 2), 8);
		this.spareTextView.setLayoutParams(new LinearLayout.LayoutParams(this.GetBodyWidth() - this.getAddAndSubSize() - this.m_nBorderPadding, -1));
		this.spareTextView.setTextColor(AppUtil.normalColor);
		this.spareTextView.setGravity(17);
		this.spareTextView.setPadding(this.getAddAndSubSize(), 0, 0, 0);
		final ImageView imageView = new ImageView(this.getContext());
		imageView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		imageView.setImageResource(AppUtil.getDrawableId(this.getContext(), "tzt_jyaccount_sel"));
		this.spareContainer.setOnClickListener(this.spareTypeClick);
		imageView.setOnClickListener(this.spareTypeClick);
		this.spareContainer.addView(this.spareTextView);
		this.spareContainer.addView(imageView);
	}

	/**
	 * Background for the step boxes: a buy drawable for page types 16010, 2103 and 2151, a sell
	 * drawable for 16011, 16016, 2104 and 2152, and 0 for any other type.
	 */
	public int getArrowBackground() {
		int n;
		switch (pageInfo.pageType) {
			case 16010:
			case 2103:
			case 2151: {
				n = AppUtil.getDrawableId(this.getContext(), "tzt_arrowbuybg_hkstock");
				break;
			}
			case 16011:
			case 16016:
			case 2104:
			case 2152: {
				n = AppUtil.getDrawableId(this.getContext(), "tzt_arrowsellbg_hkstock");
				break;
			}
			default: {
				n = 0;
				break;
			}
		}
		return n;
	}
}
