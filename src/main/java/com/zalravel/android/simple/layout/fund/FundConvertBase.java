/*
 * Builds and runs a futures order form with a contract code field, position and direction
 * spinners, price and quantity fields with step arrows, and a footer of quote rows. On page type
 * 4693, typing a code, leaving the price field or tapping a quote price calls createReq, which
 * sends query action 360. setData fills the request's parameters, getData parses the reply into
 * fields, and doDealAfterGetData writes those fields back into the views. Submitting checks the
 * inputs and opens confirmation dialog 4693; accepting it in DealDialogAction sets confirmed, so
 * the next createReq sends order action 365, and setData clears confirmed again. Shared flags such
 * as refreshing, priceRequest and m_bHaveSending decide which parts of a reply are shown and
 * whether a new request may start.
 */
package com.zalravel.android.simple.layout.fund;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalravel.android.simple.app.AppConfig;
import com.zalravel.android.simple.app.AppUtil;
import com.zalravel.android.simple.app.FormBase;
import com.zalravel.android.simple.app.PageLayout;
import com.zalravel.android.simple.base.ButtonEvent;
import com.zalravel.android.simple.base.LinkRequest;
import com.zalravel.android.simple.base.Rect2;
import com.zalravel.android.simple.base.TradeCallback;
import com.zalravel.android.simple.base.tztEditText;

import java.lang.reflect.Array;
import java.text.DecimalFormat;

/**
 * A PageLayout that is also a TradeCallback: the requests it sends are built with this as the
 * callback, so setData, getData and SetReqErrorMsg on this object are where those requests are
 * filled, answered and failed.
 */
public class FundConvertBase extends PageLayout implements TradeCallback
{
	public FundConvertBase(Activity paramActivity, View paramView,
			int paramInt, Rect2 paramRect2)
	{
		super(paramActivity, paramView, paramRect2, paramInt, true);
		setGravity(3);
		pageInfo.pageType = paramInt;
		// initConfig must run before onInit, because the spinners built there take their first
		// selection from positionIndex and directionIndex, and initConfig sets those from
		// configText.
		initConfig();
		onInit();
		setTitle();
	}

	void sendAction(int paramInt1, int paramInt2)
	{
		// Sends a request for action paramInt1 with the waiting indicator off and silent off;
		// paramInt2 is passed as the fourth LinkRequest argument, in the same place where
		// updateFundRow passes 1 and createReq passes 2.
		LinkRequest localLinkRequest = new LinkRequest(paramInt1, 1, this,
				paramInt2);
		localLinkRequest.showWaiting = false;
		if (localLinkRequest != null)
		{
			localLinkRequest.silent = false;
			localLinkRequest.finishRequest();
		}
	}

	/**
	 * Builds the fund row: a caption and value for funds, then a caption and value for the
	 * holding, all as TextViews sized from record.textSize.
	 */
	private void buildFundRow(LinearLayout container)
	{
		// Each footer row is two font heights tall; labels wrap their text, and values fill the
		// remaining width with weight 2.
		int i = FormBase.getFontHeight() * 2;
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
				-2, i);
		LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(
				-1, i);
		valueParams.weight = 2.0F;
		this.fundRow = new LinearLayout(getContext());
		this.fundRow.setId(this.fundRow.hashCode());
		this.fundRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		this.fundRow.setOrientation(0);
		this.fundRow.setGravity(19);
		this.fundRow.setPadding(3 * this.m_nBorderPadding, 0, 0,
				this.m_nBorderPadding);
		this.fundLabel = new TextView(getContext());
		this.fundLabel.setLayoutParams(labelParams);
		this.fundLabel.setTextSize(record.textSize);
		String fundCaption = "资金";
		// The captions picked here for page types 4001 to 4006 last only until
		// updateFundRow(false, true) at the end of this method, which writes fundLabelText and
		// holdLabelText over them.
		if ((this.pageInfo.pageType == 4001) || (this.pageInfo.pageType == 4002)
				|| (this.pageInfo.pageType == 4003) || (this.pageInfo.pageType == 4006))
		{
			fundCaption = "资金";
		} else if (this.pageInfo.pageType == 4004)
		{
			fundCaption = "专户";
		} else if (this.pageInfo.pageType == 4005)
		{
			fundCaption = "应补";
		}
		this.fundLabel.setText(fundCaption);
		this.fundLabel.setGravity(17);
		this.fundValue = new TextView(getContext());
		this.fundValue.setId(this.fundValue.hashCode());
		this.fundValue.setLayoutParams(valueParams);
		this.fundValue.setTextSize(record.textSize);
		this.fundValue.setGravity(17);
		this.holdLabel = new TextView(getContext());
		this.holdLabel.setLayoutParams(labelParams);
		this.holdLabel.setTextSize(record.textSize);
		String holdCaption = "约买";
		if ((this.pageInfo.pageType == 4001) || (this.pageInfo.pageType == 4003)
				|| (this.pageInfo.pageType == 4005))
		{
			holdCaption = "约买";
		} else if ((this.pageInfo.pageType == 4002) || (this.pageInfo.pageType == 4004)
				|| (this.pageInfo.pageType == 4006))
		{
			holdCaption = "可卖";
		}
		this.holdLabel.setText(holdCaption);
		this.holdLabel.setGravity(17);
		this.holdValue = new TextView(getContext());
		this.holdValue.setId(this.holdValue.hashCode());
		this.holdValue.setLayoutParams(valueParams);
		this.holdValue.setTextSize(record.textSize);
		this.holdValue.setGravity(17);
		this.fundRow.addView(this.fundLabel);
		this.fundRow.addView(this.fundValue);
		this.fundRow.addView(this.holdLabel);
		this.fundRow.addView(this.holdValue);

		// With a null container the row goes straight onto this page; onInit passes its footer
		// layout, so the row sits above the latest, limit and depth rows.
		if (container == null)
			addView(this.fundRow);
		else
			container.addView(this.fundRow);
		// Empties the four cached texts and applies the labels for the current mode; while mode is
		// still 0, the default branch hides the row.
		updateFundRow(false, true);
	}

	/**
	 * paramBoolean1 chooses between sending a silent request for the current mode (true) and
	 * writing the cached texts into the views (false); paramBoolean2 empties the cached texts
	 * first. Modes 1 and 2 use action 402, modes 3, 4 and 6 use action 406, and mode 5 uses action
	 * 408. Any other mode sends nothing and, when not requesting, hides the row.
	 */
	private void updateFundRow(boolean paramBoolean1, boolean paramBoolean2)
	{
		LinkRequest localLinkRequest = null;
		if (paramBoolean2)
		{
			this.fundLabelText = "";
			this.fundValueText = "";
			this.holdLabelText = "";
			this.holdValueText = "";
		}
		// The row is made visible first so the default case below can hide it again; the request
		// path leaves visibility as it is.
		if (!paramBoolean1)
			fundRow.setVisibility(View.VISIBLE);
		switch (this.mode)
		{
		case 1:
			if (paramBoolean1)
				localLinkRequest = new LinkRequest(402, 1, this, 1);
			else
			{
				this.fundLabelText = "资金";
				this.holdLabelText = "约买";
			}
			break;
		case 2:
			if (paramBoolean1)
				localLinkRequest = new LinkRequest(402, 1, this, 1);
			else
			{
				this.fundLabelText = "资金";
				this.holdLabelText = "约卖";
			}
			break;
		case 3:
			if (paramBoolean1)
				localLinkRequest = new LinkRequest(406, 1, this, 1);
			else
			{
				this.fundLabelText = "金额";
				this.holdLabelText = "约买";
			}
			break;
		case 4:
			if (paramBoolean1)
				localLinkRequest = new LinkRequest(406, 1, this, 1);
			else
			{
				this.fundLabelText = "专户";
				this.holdLabelText = "约卖";
			}
			break;
		case 5:
			if (paramBoolean1)
				localLinkRequest = new LinkRequest(408, 1, this, 1);
			else
			{
				this.fundLabelText = "合约";
				this.holdLabelText = "约买";
			}
			break;
		case 6:
			if (paramBoolean1)
				localLinkRequest = new LinkRequest(406, 1, this, 1);
			else
			{
				this.fundLabelText = "负债";
				this.holdLabelText = "约卖";
			}
			break;
		default:
			if (!paramBoolean1)
				this.fundRow.setVisibility(View.GONE);
			break;
		}
		if (!paramBoolean1)
		{
			// The hold value is shown shortened by formatAmount, while holdValueText keeps the raw
			// figure that bindFillClick copies into the quantity field; the click listener is
			// bound again on every refresh.
			this.fundLabel.setText(this.fundLabelText);
			this.fundValue.setText(this.fundValueText);
			this.holdLabel.setText(this.holdLabelText);
			this.holdValue.setText(formatAmount(this.holdValueText, 2));
			bindFillClick(this.holdValue);
		} else if (localLinkRequest != null)
		{
			localLinkRequest.silent = true;
			localLinkRequest.finishRequest();
		}
	}

	/**
	 * Stops the quote refresh before the superclass leaves the page.
	 */
	@Override
	public void BackPage()
	{
		CancelRefreshStock();
		super.BackPage();
	}

	/**
	 * Empties the state tied to the current contract and redraws the form from that empty state.
	 */
	@Override
	public void ClearCodeInfo()
	{
		super.ClearCodeInfo();
		this.stockCode = "";
		this.price = "";
		this.volume = "";
		this.defaultValue = "";
		// resetState also clears stockName and maxCount, so the name view and the count view below
		// end up blank.
		resetState();
		CancelRefreshStock();
		if (this.gridData != null)
		{
			// Every row is cleared only up to the length of row 0, so the grid is treated as
			// rectangular; the cells stay allocated for the redraw below.
			for (int i = 0; i < this.gridData.length; i++)
			{
				for (int j = 0; j < this.gridData[0].length; j++)
					this.gridData[i][j] = "";
			}
		}
		if (!this.stockName.equals(this.nameView.getText().toString()))
		{
			if (!AppUtil.isEmpty(price))
				priceEdit.setText(price);
		}
		nameView.setText(stockName);
		// Because price and volume were just set to "", these conditions hold and both edit fields
		// are emptied.
		if (((this.priceEdit != null)
				&& (this.priceEdit.getText() != null) && (this.priceEdit
				.getText().toString().equals(""))) || ((this.price != null) && (this.price.equals(""))))
			this.priceEdit.setText(this.price);
		if (((this.quantityEdit != null)
				&& (this.quantityEdit.getText() != null) && (this.quantityEdit
				.getText().toString().equals(""))) || ((this.volume != null) && (this.volume.equals(""))))
		{
			this.quantityEdit.setText(this.volume);
		}
		this.fundValue.setText("");
		this.holdValueText = this.maxCount;
		this.maxCountView.setText("");
		if (AppConfig.config.tradeOptions.getMode() == 0)
			this.maxCountView.setVisibility(View.INVISIBLE);
		// This block needs gridData and colors to have at least three rows and six columns; after
		// the clear, every cell is "", which formatAmount returns unchanged.
		if (this.gridData != null)
		{
			this.latestValue.setText(this.gridData[0][1]);
			this.latestValue.setTextColor(this.colors[0][1]);
			this.totalValue.setText(formatAmount(this.gridData[1][5], 2));
			this.totalValue.setTextColor(this.colors[1][5]);
			this.upLimitValue.setText(this.gridData[1][1]);
			this.upLimitValue.setTextColor(this.colors[1][1]);
			this.downLimitValue.setText(this.gridData[1][3]);
			this.downLimitValue.setTextColor(this.colors[1][3]);
			this.buyOnePrice.setText(this.gridData[2][1]);
			this.buyOneVolume.setText(formatAmount(this.gridData[2][2], 2));
			this.sellOnePrice.setText(this.gridData[2][4]);
			this.sellOneVolume.setText(formatAmount(this.gridData[2][5], 2));
			this.buyOnePrice.setTextColor(this.colors[2][1]);
			this.buyOneVolume.setTextColor(this.colors[2][2]);
			this.sellOnePrice.setTextColor(this.colors[2][4]);
			this.sellOneVolume.setTextColor(this.colors[2][5]);
		}
	}

	/**
	 * Acts only when the superclass reports that it cleared. It then resets the same state as
	 * ClearCodeInfo and redraws through dealAfterGetData, using a request built with action 0 and
	 * no callback.
	 */
	@Override
	public boolean ClearTradeData(int paramInt1, int paramInt2, int paramInt3)
	{
		boolean bool = super.ClearTradeData(paramInt1, paramInt2, paramInt3);
		if (bool)
		{
			this.stockCode = "";
			this.price = "";
			this.volume = "";
			this.defaultValue = "";
			resetState();
			CancelRefreshStock();
			if (this.gridData != null)
			{
				for (int i = 0; i < this.gridData.length; i++)
				{
					for (int j = 0; j < this.gridData[0].length; j++)
						this.gridData[i][j] = "";
				}
			}
			// Any exception from this redraw is caught here, so a failure in the views does not
			// reach the caller of ClearTradeData.
			try
			{
				LinkRequest localLinkRequest = new LinkRequest(0, 0, null);
				dealAfterGetData(localLinkRequest);
			} catch (Exception localException)
			{
			}
		}
		return bool;
	}

	/**
	 * Dialog 936 stores the chosen index in m_nSelectIndex1, and dialog 941, the input-error
	 * dialog from submitOrder, needs no action. For any other dialog, a result of 23 matters only
	 * for 4693, the order confirmation from submitOrder: it sets confirmed, stops the refresh and
	 * calls createReq, which then sends order action 365 instead of query 360.
	 */
	@Override
	public void DealDialogAction(int paramInt1, int paramInt2, String paramString)
	{
		switch (paramInt1)
		{
		default:
			if (paramInt2 == 23)
			{
				switch (paramInt1)
				{
				case 4693:
					this.confirmed = true;
					CancelRefreshStock();
					createReq(false);
					return;
				}
				return;
			}
			break;
		case 936:
			this.m_nSelectIndex1 = paramInt2;
			return;
		case 941:
			return;
		}
		if (paramInt2 == 4)
		{
			switch (paramInt1)
			{
			}
			return;
		}
	}

	@Override
	public void SetReqErrorMsg(String paramString, int paramInt,
			LinkRequest paramLinkRequest)
	{
		// When a request is marked as sending, sendData(false, true, 100) runs first, whether or
		// not a message follows.
		if (m_bHaveSending)
			sendData(false, true, 100);
		if (!AppUtil.isEmpty(paramString))
		{
			// Negative error numbers clear the trade data; session errors and actions 428 and 429
			// also drop a pending price request and stop the refresh, and then dialog 938 shows
			// the text. Other errors go to showErrorMessage, and an empty message shows nothing at
			// all.
			if (paramLinkRequest.errorNo < 0)
			{
				ClearTradeData(2, paramLinkRequest.errorNo,
						paramLinkRequest.action);
				if ((paramLinkRequest.isSessionError())
						|| (paramLinkRequest.action == 428)
						|| (paramLinkRequest.action == 429))
				{
					if (this.priceRequest)
						this.priceRequest = false;
					CancelRefreshStock();
				}
				startDialog(938, "", paramString, 3);
			} else
			{
				showErrorMessage(paramString, paramInt);
			}
		}
	}

	@Override
	public void SetTextChanged(tztEditText paramtztEditText)
	{
		paramtztEditText.addTextChangedListener(new TextWatcher()
		{
			public void afterTextChanged(Editable paramEditable)
			{
				// Only edits to the code field trigger a query, and only while that field is
				// enabled and clickable and IsCanReqForCanUseCount allows it for this page type.
				// The old price is cleared first, so doDealAfterGetData, which fills the price
				// field when it is empty, can put in the price from the reply.
				if ((paramtztEditText == FundConvertBase.this.codeEdit)
						&& (FundConvertBase.this.codeEdit.isClickable())
						&& (FundConvertBase.this.codeEdit.isEnabled())
						&& (FundConvertBase.this.IsCanReqForCanUseCount(FundConvertBase.this.pageInfo.pageType)))
				{
					FundConvertBase.this.stockCode = paramtztEditText.getText()
							.toString();
					FundConvertBase.this.priceEdit.setText("");
					FundConvertBase.this.price = "";
					FundConvertBase.this.createReq(false);
				}
			}

			public void beforeTextChanged(CharSequence paramAnonymousCharSequence, int paramAnonymousInt1, int paramAnonymousInt2,
					int paramAnonymousInt3)
			{
			}

			public void onTextChanged(CharSequence paramAnonymousCharSequence,
					int paramAnonymousInt1, int paramAnonymousInt2,
					int paramAnonymousInt3)
			{
			}
		});
		super.SetTextChanged(paramtztEditText);
	}

	protected Spinner directionSpinner;
	protected LinearLayout codeLayout;
	protected tztEditText codeEdit;
	protected TextView codeView;
	protected TextView nameView;
	/**
	 * Count usable from the last query reply's kyacount, or -1 when the reply had none.
	 */
	protected int availableCount;
	private TextView topTitleView;
	private LinearLayout priceLayout;
	private TextView priceLabel;
	tztEditText priceEdit;
	ImageView priceDownArrow;
	private TextView sellOnePrice;
	private TextView sellOneVolume;
	private TextView buyOneLabel;
	private TextView buyOnePrice;
	private TextView buyOneVolume;
	ImageView priceUpArrow;
	private LinearLayout quantityLayout;
	private TextView quantityLabel;
	tztEditText quantityEdit;
	ImageView quantityDownArrow;
	ImageView quantityUpArrow;
	private TextView maxCountView;
	Button confirmButton;
	Button cancelButton;
	private LinearLayout fundRow;
	private TextView fundLabel;
	private TextView fundValue;
	private TextView holdLabel;
	private TextView holdValue;
	private LinearLayout latestRow;
	private TextView latestLabel;
	private TextView latestValue;
	private TextView totalLabel;
	private TextView totalValue;
	private LinearLayout limitRow;
	private TextView upLimitLabel;
	private TextView upLimitValue;
	private TextView downLimitLabel;
	private TextView downLimitValue;
	private LinearLayout depthRow;
	private TextView sellOneLabel;
	protected String volume;
	/**
	 * Name from the last reply's Title; ClearCodeInfo and doDealAfterGetData compare it with
	 * nameView to detect a new contract and refill the price.
	 */
	protected String stockName;
	/**
	 * Usable count as text, or "" when unknown; it is copied into holdValueText, so tapping the
	 * count or the hold value fills the quantity field.
	 */
	protected String maxCount;
	protected String extraCode;
	protected String extraName;
	protected String extraValue;
	/**
	 * Null until the first query reply; while it is null, doDealAfterGetData only refreshes the
	 * fund row.
	 */
	protected String lastResult;
	/**
	 * Text colors that match gridData cell by cell; the views read rows 0 to 2 and columns up to
	 * 5.
	 */
	protected int[][] colors;
	/**
	 * Quote cells indexed [row][column]: [0][1] latest, [1][5] total, [1][1] and [1][3] the two
	 * limits, [2][1] and [2][2] buy-one price and volume, and [2][4] and [2][5] sell-one price and
	 * volume.
	 */
	protected String[][] gridData;
	protected String[][] cachedGrid;
	protected LinearLayout positionRow;
	protected Spinner positionSpinner;
	protected LinearLayout directionRow;
	/**
	 * Cached texts for the fund row, written into its views by updateFundRow when it is not
	 * requesting; holdValueText is also the value bindFillClick copies.
	 */
	private String fundLabelText = "";
	private String fundValueText = "";
	private String holdLabelText = "";
	private String holdValueText = "";
	protected String stockCode = "";
	// Last full code and its change flag, kept by FuturesCodeTextWatcher.
	protected String lastCode = "";
	protected boolean codeChanged;
	protected String price = "";
	protected String resultCode = "0";
	protected String defaultValue = "";
	/**
	 * Selects both the request action and the labels in updateFundRow; 0, or any value outside 1
	 * to 6, hides the fund row.
	 */
	protected int mode = 0;
	/**
	 * Price steps per whole unit for the arrow buttons; for example, 100 gives steps of 0.01. It
	 * is refreshed from the typed text by AppUtil.getPriceScale on each step.
	 */
	int priceUnit = 100;
	/**
	 * Digits after the point for stepped prices, derived from priceUnit: 100 gives 2 and 10 gives
	 * 1.
	 */
	protected int priceDecimals = 2;
	/**
	 * Set by accepting dialog 4693 so that createReq sends the order; setData resets it each time
	 * it fills a request.
	 */
	protected boolean confirmed = false;
	protected int tradeType = 1;
	protected int startOffset = 0;
	protected int retryCount = 0;
	/**
	 * Raw key and value text from string resource 38, read by getConfigValue; when it is empty,
	 * the spinners keep index 0.
	 */
	public String configText = "";
	/**
	 * Index into positionNames, sent as futures_direction.
	 */
	private int positionIndex = 0;
	private String[] positionNames = { "开仓", "平仓", "今平仓" };
	/**
	 * Index into directionNames, sent as Direction.
	 */
	private int directionIndex = 0;
	private String[] directionNames = { "买入", "卖出" };
	protected boolean submitting = false;
	/**
	 * True after onStateChanged starts a refresh; doDealAfterGetData then updates only the quote
	 * rows and leaves the form fields alone. createReq and resetState set it back to false.
	 */
	public boolean refreshing = false;
	/**
	 * Set when a price change asks for a new count; the next reply then updates only the hold
	 * value and clears this flag.
	 */
	public boolean priceRequest = false;

	/**
	 * Builds the code row: a label, a code field limited to six characters, and the contract name.
	 * Two watchers go on the field, the query watcher from SetTextChanged and a
	 * FuturesCodeTextWatcher, so each edit reaches both.
	 */
	public void buildCodeRow()
	{
		this.codeLayout = newMultyLinearLayout(
				AppUtil.getDrawableId(getContext(),
						"tzt_tablegroupcellheadernoline"),
				1);
		this.codeLayout.setPadding(this.codeLayout.getPaddingLeft(),
				this.codeLayout.getPaddingTop(),
				this.codeLayout.getPaddingRight(), 0);
		this.codeLayout.setId(this.codeLayout.hashCode());
		TextView localTextView = newTextView("合约代码 ", -1, record.textSize,
				-2, 0);
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
				-2, -2);
		localLayoutParams.rightMargin = record.scaleDp(5);
		localTextView.setLayoutParams(localLayoutParams);
		this.codeLayout.addView(localTextView);
		this.codeEdit = newEditText("合约代码 ", record.scaleDp(120),
				-2);
		this.codeEdit.setId(this.codeEdit.hashCode());
		// Input type 2 is the platform's number class, so the keyboard offers digits.
		this.codeEdit.setInputType(2);
		this.codeEdit.setFilters(new InputFilter[]
		{ new InputFilter.LengthFilter(6) });
		SetTextChanged(this.codeEdit);
		this.codeEdit.addTextChangedListener(new FuturesCodeTextWatcher(this, this.codeEdit));
		this.codeLayout.addView(this.codeEdit);
		this.nameView = new TextView(getContext());
		this.nameView.setId(this.nameView.hashCode());
		this.nameView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		this.nameView.setTextSize(record.textSize);
		this.codeLayout.addView(this.nameView);
	}

	/**
	 * Must run after buildPositionRow, because the padding and the id here are read from
	 * positionRow, which is null before that call.
	 */
	public void buildDirectionRow()
	{
		this.directionRow = newMultyLinearLayout(
				AppUtil.getDrawableId(getContext(),
						"tzt_tablegroupcellcenternoline"),
				0);
		this.directionRow.setPadding(this.positionRow.getPaddingLeft(),
				this.positionRow.getPaddingTop(),
				this.positionRow.getPaddingRight(), 0);
		this.directionRow.setId(this.positionRow.hashCode());
		this.directionSpinner = newSpinner("选择买卖方向");
		this.directionSpinner.setLayoutParams(new LinearLayout.LayoutParams(
				record.scaleDp(160), -2));
		ArrayAdapter localArrayAdapter = new ArrayAdapter<String>(
				AppConfig.activity, AppUtil.getLayoutId(
						getContext(),
						"tzt_simple_spinner_item"));
		localArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		for (int i = 0; i < this.directionNames.length; i++)
			localArrayAdapter.add(this.directionNames[i]);
		this.directionSpinner.setAdapter(localArrayAdapter);
		// The first selection comes from directionIndex as set by initConfig; after that,
		// selectDirection runs through directionSelectListener whenever the spinner reports a
		// choice.
		this.directionSpinner.setSelection(this.directionIndex, true);
		this.directionSpinner.setOnItemSelectedListener(this.directionSelectListener);
		TextView localTextView = newTextView("买卖方向 ", -1,
				record.textSize, -2, 0);
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
				-2, -2);
		localLayoutParams.rightMargin = record.scaleDp(5);
		localTextView.setLayoutParams(localLayoutParams);
		this.directionRow.addView(localTextView);
		this.directionRow.addView(this.directionSpinner);
	}

	/**
	 * Builds one row with a label, price and volume for sell-one and then for buy-one. The three
	 * LayoutParams size labels, prices and volumes; onInit passes a fixed 45 dp width for the
	 * prices and weight 1 for the volumes. Both prices get bindClick, so tapping one copies it
	 * into the price field.
	 */
	protected void buildDepthRow(LinearLayout.LayoutParams paramLayoutParams1, LinearLayout.LayoutParams paramLayoutParams2, LinearLayout.LayoutParams paramLayoutParams3)
	{
		this.depthRow = new LinearLayout(getContext());
		this.depthRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		this.depthRow.setOrientation(0);
		this.depthRow.setGravity(19);
		this.depthRow.setPadding(3 * this.m_nBorderPadding, 0, 0,
				this.m_nBorderPadding);
		this.sellOneLabel = new TextView(getContext());
		this.sellOneLabel.setLayoutParams(paramLayoutParams1);
		this.sellOneLabel.setTextSize(record.textSize);
		this.sellOneLabel.setText("卖一");
		this.sellOnePrice = new TextView(getContext());
		this.sellOnePrice.setLayoutParams(paramLayoutParams2);
		this.sellOnePrice.setSingleLine();
		this.sellOnePrice.setTextSize(record.textSize);
		bindClick(this.sellOnePrice);
		this.sellOneVolume = new TextView(getContext());
		this.sellOneVolume.setLayoutParams(paramLayoutParams3);
		this.sellOneVolume.setTextSize(record.textSize);
		this.sellOneVolume.setGravity(1);
		this.buyOneLabel = new TextView(getContext());
		this.buyOneLabel.setLayoutParams(paramLayoutParams1);
		this.buyOneLabel.setTextSize(record.textSize);
		this.buyOneLabel.setText("买一");
		this.buyOnePrice = new TextView(getContext());
		this.buyOnePrice.setLayoutParams(paramLayoutParams2);
		this.buyOnePrice.setSingleLine();
		this.buyOnePrice.setTextSize(record.textSize);
		bindClick(this.buyOnePrice);
		this.buyOneVolume = new TextView(getContext());
		this.buyOneVolume.setLayoutParams(paramLayoutParams3);
		this.buyOneVolume.setTextSize(record.textSize);
		this.buyOneVolume.setGravity(1);
		this.depthRow.addView(this.sellOneLabel);
		this.depthRow.addView(this.sellOnePrice);
		this.depthRow.addView(this.sellOneVolume);
		this.depthRow.addView(this.buyOneLabel);
		this.depthRow.addView(this.buyOnePrice);
		this.depthRow.addView(this.buyOneVolume);
	}

	/**
	 * Makes a quote view copy its number into the price field and ask for a new count.
	 */
	protected void bindClick(TextView paramTextView)
	{
		paramTextView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View paramAnonymousView)
			{
				TextView localTextView = (TextView) paramAnonymousView;
				String str = localTextView.getText().toString();
				// Text "--" or empty is ignored, and nothing happens when the value equals the
				// current price, so repeated taps on the same price send no extra query.
				if ((!str.equals("--")) && (!str.equals("")))
				{
					double d1 = AppUtil.toDouble(FundConvertBase.this.priceEdit
							.getText().toString(), 0.0D);
					double d2 = AppUtil.toDouble(str, 0.0D);
					if (d1 != d2)
					{
						// The value is written as Java double text, so tapping 3512 puts "3512.0"
						// in the field; priceRequest then limits the reply to updating the hold
						// value.
						FundConvertBase.this.priceEdit.setText("" + d2);
						FundConvertBase.this.priceRequest = true;
						FundConvertBase.this.createReq(false);
					}
				}
			}
		});
	}

	/**
	 * Tapping copies the raw holdValueText, not the shortened text on screen. With 123456, the
	 * view shows 12.34万 but the field receives 123456.
	 */
	protected void bindFillClick(TextView paramTextView)
	{
		paramTextView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View paramAnonymousView)
			{
				// A null or empty value leaves the quantity field as it is.
				String str = FundConvertBase.this.holdValueText;
				if ((str != null) && (!str.equals("")))
					FundConvertBase.this.quantityEdit.setText(str);
			}
		});
	}

	/**
	 * Starts a refresh: refreshing makes doDealAfterGetData keep the form fields as they are, and
	 * m_bHaveSending blocks submitOrder and defaultClickListener. The request is sent only when
	 * its action is positive, with paramBoolean as its silent flag.
	 */
	@Override
	public void onStateChanged(boolean paramBoolean)
	{
		this.refreshing = true;
		this.m_bHaveSending = true;
		int i = this.pageInfo.pageType;
		LinkRequest localLinkRequest = new LinkRequest(0, 1, this);
		if ((localLinkRequest != null) && (localLinkRequest.action > 0))
		{
			localLinkRequest.silent = paramBoolean;
			localLinkRequest.finishRequest();
		}
	}

	/**
	 * Fills the parameters for order action 365 from the fields that submitOrder copied from the
	 * form: code, the direction and position indexes, price and volume. The parameters are added
	 * on the request object, and an exception while adding them is logged and not rethrown.
	 */
	public byte[] buildOrderRequest(LinkRequest paramLinkRequest)
			throws Exception
	{
		try
		{
			paramLinkRequest.startRequest();
			paramLinkRequest.addParam("StockCode", this.stockCode);
			paramLinkRequest.addParam("Direction", ""
					+ this.directionIndex);
			paramLinkRequest.addParam("futures_direction", ""
					+ this.positionIndex);
			paramLinkRequest.addParam("Price", this.price);
			paramLinkRequest.addParam("Volume", this.volume);
		} catch (Exception localException)
		{
			Log.e("error", Log.getStackTraceString(localException));
		}
		return null;
	}

	/**
	 * Builds the row for latest price and total volume from the label and value params; the latest
	 * price can be tapped through bindClick, but the total cannot.
	 */
	protected void buildLatestRow(LinearLayout.LayoutParams paramLayoutParams1, LinearLayout.LayoutParams paramLayoutParams2)
	{
		this.latestRow = new LinearLayout(getContext());
		this.latestRow.setId(this.latestRow.hashCode());
		this.latestRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		this.latestRow.setOrientation(0);
		this.latestRow.setGravity(19);
		this.latestRow.setPadding(3 * this.m_nBorderPadding, 0, 0,
				this.m_nBorderPadding);
		this.latestLabel = new TextView(getContext());
		this.latestLabel.setLayoutParams(paramLayoutParams1);
		this.latestLabel.setTextSize(record.textSize);
		this.latestLabel.setText("最新");
		this.latestLabel.setGravity(17);
		this.latestValue = new TextView(getContext());
		this.latestValue.setId(this.latestValue.hashCode());
		this.latestValue.setLayoutParams(paramLayoutParams2);
		this.latestValue.setTextSize(record.textSize);
		this.latestValue.setGravity(17);
		bindClick(this.latestValue);
		this.totalLabel = new TextView(getContext());
		this.totalLabel.setLayoutParams(paramLayoutParams1);
		this.totalLabel.setTextSize(record.textSize);
		this.totalLabel.setText("总量");
		this.totalLabel.setGravity(17);
		this.totalValue = new TextView(getContext());
		this.totalValue.setId(this.totalValue.hashCode());
		this.totalValue.setLayoutParams(paramLayoutParams2);
		this.totalValue.setTextSize(record.textSize);
		this.totalValue.setGravity(17);
		this.latestRow.addView(this.latestLabel);
		this.latestRow.addView(this.latestValue);
		this.latestRow.addView(this.totalLabel);
		this.latestRow.addView(this.totalValue);
	}

	/**
	 * Builds the row for the up limit and down limit; both limit prices can be tapped, so either
	 * one can be copied into the price field and queried again.
	 */
	protected void buildLimitRow(
			LinearLayout.LayoutParams paramLayoutParams1,
			LinearLayout.LayoutParams paramLayoutParams2)
	{
		this.limitRow = new LinearLayout(getContext());
		this.limitRow.setId(this.limitRow.hashCode());
		this.limitRow.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		this.limitRow.setOrientation(0);
		this.limitRow.setGravity(19);
		this.limitRow.setPadding(3 * this.m_nBorderPadding, 0, 0,
				this.m_nBorderPadding);
		this.upLimitLabel = new TextView(getContext());
		this.upLimitLabel.setLayoutParams(paramLayoutParams1);
		this.upLimitLabel.setTextSize(record.textSize);
		this.upLimitLabel.setText("涨停");
		this.upLimitLabel.setGravity(17);
		this.upLimitValue = new TextView(getContext());
		this.upLimitValue.setId(this.upLimitValue.hashCode());
		this.upLimitValue.setLayoutParams(paramLayoutParams2);
		this.upLimitValue.setTextSize(record.textSize);
		this.upLimitValue.setGravity(17);
		bindClick(this.upLimitValue);
		this.downLimitLabel = new TextView(getContext());
		this.downLimitLabel.setLayoutParams(paramLayoutParams1);
		this.downLimitLabel.setTextSize(record.textSize);
		this.downLimitLabel.setText("跌停");
		this.downLimitLabel.setGravity(17);
		this.downLimitValue = new TextView(getContext());
		this.downLimitValue.setId(this.downLimitValue.hashCode());
		this.downLimitValue.setLayoutParams(paramLayoutParams2);
		this.downLimitValue.setTextSize(record.textSize);
		this.downLimitValue.setGravity(17);
		bindClick(this.downLimitValue);
		this.limitRow.addView(this.upLimitLabel);
		this.limitRow.addView(this.upLimitValue);
		this.limitRow.addView(this.downLimitLabel);
		this.limitRow.addView(this.downLimitValue);
	}

	/**
	 * Builds the position spinner from positionNames, starting at positionIndex. Choosing an item
	 * only stores its index; unlike the direction spinner, it sends nothing and changes nothing
	 * else.
	 */
	public void buildPositionRow()
	{
		this.positionRow = newMultyLinearLayout(
				AppUtil.getDrawableId(getContext(),
						"tzt_tablegroupcellcenternoline"),
				0);
		this.positionRow.setPadding(this.positionRow.getPaddingLeft(),
				this.positionRow.getPaddingTop(),
				this.positionRow.getPaddingRight(), 0);
		this.positionRow.setId(this.positionRow.hashCode());
		this.positionSpinner = newSpinner("选择仓位方向");
		this.positionSpinner.setLayoutParams(new LinearLayout.LayoutParams(
				record.scaleDp(160), -2));
		ArrayAdapter localArrayAdapter = new ArrayAdapter<String>(
				AppConfig.activity, AppUtil.getLayoutId(
						getContext(),
						"tzt_simple_spinner_item"));
		localArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		for (int i = 0; i < this.positionNames.length; i++)
			localArrayAdapter.add(this.positionNames[i]);
		this.positionSpinner.setAdapter(localArrayAdapter);
		this.positionSpinner.setSelection(this.positionIndex, true);
		this.positionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong)
			{
				FundConvertBase.this.positionIndex = paramAnonymousInt;
			}

			public void onNothingSelected(AdapterView<?> paramAnonymousAdapterView)
			{
			}
		});
		TextView localTextView = newTextView("仓位方向 ", -1, record.textSize,
				-2, 0);
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
				-2, -2);
		localLayoutParams.rightMargin = record.scaleDp(5);
		localTextView.setLayoutParams(localLayoutParams);
		this.positionRow.addView(localTextView);
		this.positionRow.addView(this.positionSpinner);
	}

	/**
	 * Builds the price row: label, down arrow, price field, up arrow. Both arrows share
	 * arrowClickListener, which tells them apart by identity.
	 */
	public void buildPriceRow()
	{
		this.priceLayout = newMultyLinearLayout(
				AppUtil.getDrawableId(getContext(),
						"tzt_tablegroupcellcenternoline"),
				0);
		((LinearLayout.LayoutParams) this.priceLayout.getLayoutParams()).topMargin = record
				.scaleDp(5);
		this.priceLayout.setPadding(this.priceLayout.getPaddingLeft(), 0,
				this.priceLayout.getPaddingRight(), 0);
		this.priceLayout.setId(this.priceLayout.hashCode());

		this.priceLabel = newTextView("委托价格", -1, record.textSize,
				-2, 0);
		this.priceLabel.setId(this.priceLabel.hashCode());

		this.priceDownArrow = new ImageView(getContext());
		this.priceDownArrow.setId(this.priceDownArrow.hashCode());
		LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(
				getAddAndSubSize(), getAddAndSubSize());
		localLayoutParams1.setMargins(this.m_nBorderPadding, 0,
				this.m_nBorderPadding, 0);
		this.priceDownArrow.setLayoutParams(localLayoutParams1);
		// Broker ids 1600 and 1602 use a different pair of arrow drawables than all other brokers;
		// the quantity arrows below follow the same rule.
		if ((AppConfig.config.brokerId != 1600)
				&& (AppConfig.config.brokerId != 1602))
			this.priceDownArrow.setImageResource(AppUtil
					.getDrawableId(getContext(), "tzt_arrowdown1"));
		else
			this.priceDownArrow.setImageResource(AppUtil
					.getDrawableId(getContext(), "tzt_arrowdown"));
		this.priceDownArrow.setOnClickListener(this.arrowClickListener);

		this.priceEdit = newEditText("委托价格", record.scaleDp(115), -2);
		this.priceEdit.setId(this.priceEdit.hashCode());
		// 8194 is the platform's number class with the decimal flag, so a decimal point can be
		// typed.
		this.priceEdit.setInputType(8194);
		// Registers the field for focus events, so leaving it reaches onFocusChange, which queries
		// the count again.
		SetFocusChanged(this.priceEdit);

		this.priceUpArrow = new ImageView(getContext());
		this.priceUpArrow.setId(this.priceUpArrow.hashCode());
		LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(
				getAddAndSubSize(), getAddAndSubSize());
		localLayoutParams2.setMargins(this.m_nBorderPadding, 0, 0, 0);
		this.priceUpArrow.setLayoutParams(localLayoutParams2);
		if ((AppConfig.config.brokerId != 1600)
				&& (AppConfig.config.brokerId != 1602))
			this.priceUpArrow.setImageResource(AppUtil
					.getDrawableId(getContext(), "tzt_arrowup1"));
		else
			this.priceUpArrow.setImageResource(AppUtil
					.getDrawableId(getContext(), "tzt_arrowup"));

		this.priceUpArrow.setOnClickListener(this.arrowClickListener);

		this.priceLayout.addView(this.priceLabel);
		this.priceLayout.addView(this.priceDownArrow);
		this.priceLayout.addView(this.priceEdit);
		this.priceLayout.addView(this.priceUpArrow);
	}

	/**
	 * Builds the quantity row: label, arrows, a whole-number field and the usable count. The count
	 * view is bound with bindFillClick, so tapping it fills the field with the raw count.
	 */
	public void buildQuantityRow()
	{
		this.quantityLayout = newMultyLinearLayout(
				AppConfig.config.useCellStyle ? AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline") :
					AppUtil.getDrawableId(getContext(), "tzt_tablegroupcellcenternoline"),
				AppConfig.config.useCellStyle ? 2 : 0);
		((LinearLayout.LayoutParams) this.quantityLayout.getLayoutParams()).topMargin = record
				.scaleDp(5);
		this.quantityLayout.setPadding(this.quantityLayout.getPaddingLeft(), 0,
				this.quantityLayout.getPaddingRight(), 0);
		this.quantityLayout.setId(this.quantityLayout.hashCode());

		this.quantityLabel = newTextView("委托数量", -1, record.textSize,-2, 0);
		this.quantityLabel.setId(this.quantityLabel.hashCode());

		this.quantityDownArrow = new ImageView(getContext());
		this.quantityDownArrow.setId(this.quantityDownArrow.hashCode());
		LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(
				getAddAndSubSize(), getAddAndSubSize());
		localLayoutParams1.setMargins(this.m_nBorderPadding, 0,
				this.m_nBorderPadding, 0);
		this.quantityDownArrow.setLayoutParams(localLayoutParams1);
		if ((AppConfig.config.brokerId != 1600)
				&& (AppConfig.config.brokerId != 1602))
			this.quantityDownArrow.setImageResource(AppUtil
					.getDrawableId(getContext(), "tzt_arrowdown1"));
		else
			this.quantityDownArrow.setImageResource(AppUtil
					.getDrawableId(getContext(), "tzt_arrowdown"));
		this.quantityDownArrow.setOnClickListener(this.arrowClickListener);
		this.quantityEdit = newEditText("委托数量", record.scaleDp(115),
				-2);
		this.quantityEdit.setId(this.quantityEdit.hashCode());
		this.quantityEdit.setInputType(2);
		this.quantityUpArrow = new ImageView(getContext());
		this.quantityUpArrow.setId(this.quantityUpArrow.hashCode());
		LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(
				getAddAndSubSize(), getAddAndSubSize());
		localLayoutParams2.setMargins(this.m_nBorderPadding, 0, 0, 0);
		this.quantityUpArrow.setLayoutParams(localLayoutParams2);
		if ((AppConfig.config.brokerId != 1600)
				&& (AppConfig.config.brokerId != 1602))
			this.quantityUpArrow.setImageResource(AppUtil
					.getDrawableId(getContext(), "tzt_arrowup1"));
		else
			this.quantityUpArrow.setImageResource(AppUtil
					.getDrawableId(getContext(), "tzt_arrowup"));
		this.quantityUpArrow.setOnClickListener(this.arrowClickListener);
		this.maxCountView = new TextView(getContext());
		this.maxCountView.setId(this.maxCountView.hashCode());
		this.maxCountView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		this.maxCountView.setTextSize(record.textSize);
		bindFillClick(this.maxCountView);
		this.quantityLayout.addView(this.quantityLabel);
		this.quantityLayout.addView(this.quantityDownArrow);
		this.quantityLayout.addView(this.quantityEdit);
		this.quantityLayout.addView(this.quantityUpArrow);
		this.quantityLayout.addView(this.maxCountView);
	}

	/**
	 * Fills the parameters for query action 360: the code plus the direction and position indexes,
	 * without price or volume. Errors while adding them are logged and not thrown.
	 */
	public byte[] buildQueryRequest(LinkRequest paramLinkRequest)
			throws Exception
	{
		try
		{
			paramLinkRequest.startRequest();
			paramLinkRequest.addParam("StockCode", this.stockCode);
			paramLinkRequest.addParam("Direction", ""
					+ this.directionIndex);
			paramLinkRequest.addParam("futures_direction", ""
					+ this.positionIndex);
		} catch (Exception localException)
		{
			Log.e("error", Log.getStackTraceString(localException));
		}
		return null;
	}

	/**
	 * Resets refreshing and marks a request as sending. Only page type 4693 builds a request:
	 * without confirmation it queries with 360, or calls createReqWithoutLink when no code is set;
	 * with confirmation it sends the order with 365. paramBoolean becomes the silent flag.
	 */
	@Override
	public void createReq(boolean paramBoolean)
	{
		this.refreshing = false;
		this.m_bHaveSending = true;
		LinkRequest localLinkRequest = null;
		switch (this.pageInfo.pageType)
		{
		default:
			break;
		case 4693:
			if (!this.confirmed)
			{
				if (AppUtil.isEmpty(this.stockCode))
				{
					createReqWithoutLink();
					return;
				}
				localLinkRequest = new LinkRequest(360, 1, this, 2);
			} else
			{
				// The order request is sent without the waiting indicator, unlike the query.
				localLinkRequest = new LinkRequest(365, 1, this, 2);
				localLinkRequest.showWaiting = false;
			}
			break;
		}
		if (localLinkRequest != null)
		{
			localLinkRequest.silent = paramBoolean;
			localLinkRequest.finishRequest();
		}
	}

	/**
	 * Steps the price down by one unit of 1/priceUnit. Example with 12.35 and priceUnit 100:
	 * priceDecimals is 2, i is 1235, j is 1234, and the field shows 12.34.
	 */
	public void decreasePrice()
	{
		double price = AppUtil.toDouble(this.priceEdit.getText().toString(), 0.0D);
		this.priceUnit = AppUtil.getPriceScale(this.priceEdit.getText()
				.toString(), this.priceUnit);
		// The number of digits in priceUnit minus one: "100" has length 3, which gives 2 decimals.
		this.priceDecimals = ("" + this.priceUnit).length() - 1;
		// The added 1.0E-05 keeps a product that lands just under a whole number, such as
		// 1234.9999…, from being truncated one step too low.
		int i = (int) ((price + 1.0E-05D) * this.priceUnit);
		int j = i - 1;
		if (j < 0)
			j = 0;
		String str = String.format(
				String.format("%%.%df", new Object[]
				{ Integer.valueOf(this.priceDecimals) }),
				new Object[]
				{ Float.valueOf((float) j / this.priceUnit) });
		this.priceEdit.setText(str);
		// Calling onFocusChange with false acts as if the field had been left, which queries the
		// count again for the new price.
		onFocusChange(this.priceEdit, false);
	}

	/**
	 * Lowers the quantity by 100 but not below 100: 250 becomes 150, 150 becomes 100, and 0
	 * becomes 100.
	 */
	public void decreaseVolume()
	{
		int i = AppUtil.toInt(this.quantityEdit.getText().toString());
		int j = i - 100;
		String str = String.format("%d", new Object[]
		{ Integer.valueOf(j < 100 ? 100 : j) });
		this.quantityEdit.setText(str);
	}

	/**
	 * Writes the last reply into the views in one of three ways. A price request refreshes only
	 * the hold value and returns, skipping the quote rows and the fund row. During a refresh, only
	 * the quote rows change; otherwise the code, name, price, quantity, fund and count fields are
	 * synced as well.
	 */
	@Override
	public void doDealAfterGetData(LinkRequest paramLinkRequest)
	{
		if (this.lastResult != null)
		{
			if (this.priceRequest)
			{
				this.priceRequest = false;
				if (this.holdValue != null)
				{
					this.holdValueText = this.maxCount;
					this.holdValue.setText(formatAmount(this.maxCount, 2));
				}
				return;
			}
			if (!this.refreshing)
			{
				// Setting the code field runs its text watchers, so the field is written only when
				// its text differs.
				if (!this.stockCode.equals(this.codeEdit.getText().toString()))
				{
					this.codeEdit.setText(this.stockCode);
					if (this.codeView != null)
						this.codeView.setText(this.stockCode);
				}
				// A name different from the one shown means a new contract, so the reply's price
				// is put into the field even over a typed one.
				if (!this.stockName.equals(this.nameView.getText().toString()))
				{
					if (!AppUtil.isEmpty(price))
						this.priceEdit.setText(this.price);
				}
				this.nameView.setText(this.stockName);
				// Fills the field when it is empty, or empties it when the reply had no price.
				if (((this.priceEdit.getText() != null) && (this.priceEdit
						.getText().toString().equals("")))
						|| ((this.price != null) && (this.price.equals(""))))
					this.priceEdit.setText(this.price);
				if (((this.quantityEdit.getText() != null) && (this.quantityEdit
						.getText().toString().equals("")))
						|| ((this.volume != null) && (this.volume.equals(""))))
					this.quantityEdit.setText(this.volume);
				this.fundValue.setText(this.fundValueText);
				this.holdValueText = this.maxCount;
				this.maxCountView.setText(formatAmount(this.maxCount, 2));
				// With trade option mode 0, the count stays hidden even though its text is set.
				if (AppConfig.config.tradeOptions.getMode() == 0)
					this.maxCountView.setVisibility(View.INVISIBLE);
			}
			// Quote rows are written in every case except a price request, reading the same cells
			// as ClearCodeInfo.
			if (this.gridData != null)
			{
				this.latestValue.setText(this.gridData[0][1]);
				this.latestValue.setTextColor(this.colors[0][1]);
				this.totalValue.setText(formatAmount(this.gridData[1][5], 2));
				this.totalValue.setTextColor(this.colors[1][5]);
				this.upLimitValue.setText(this.gridData[1][1]);
				this.upLimitValue.setTextColor(this.colors[1][1]);
				this.downLimitValue.setText(this.gridData[1][3]);
				this.downLimitValue.setTextColor(this.colors[1][3]);
				this.buyOnePrice.setText(this.gridData[2][1]);
				this.buyOneVolume.setText(formatAmount(this.gridData[2][2], 2));
				this.sellOnePrice.setText(this.gridData[2][4]);
				this.sellOneVolume.setText(formatAmount(this.gridData[2][5], 2));
				this.buyOnePrice.setTextColor(this.colors[2][1]);
				this.buyOneVolume.setTextColor(this.colors[2][2]);
				this.sellOnePrice.setTextColor(this.colors[2][4]);
				this.sellOneVolume.setTextColor(this.colors[2][5]);
			}
			RefreshLayout();
		}
		// Also reached before the first reply, so the fund labels follow mode from the start.
		updateFundRow(false, false);
	}

	/**
	 * Looks up a key in configText laid out as key, one separator character, value, then "|".
	 * Example with "buychangwei=平仓|fangxiang=卖出|": fangxiang starts at 15, its value starts at 25
	 * and ends at the "|" at 27, giving "卖出". A missing key returns "", and a key with no later
	 * "|" makes substring throw, which is caught so "" is returned.
	 */
	public String getConfigValue(String paramString)
	{
		String str = "";
		int i = this.configText.indexOf(paramString);
		if (i < 0)
			return "";
		try
		{
			str = this.configText.substring(i + paramString.length() + 1,
					this.configText.indexOf("|", 1 + i));
		} catch (Exception localException)
		{
		}
		return str;
	}

	/**
	 * Synchronized, so replies to this page are handled one at a time. Only action 360 is parsed;
	 * every reply, including an order reply, still passes through dealAfterGetData, initData and
	 * repaint. An exception from initData is logged and does not stop the repaint.
	 */
	@Override
	public synchronized void getData(LinkRequest paramLinkRequest)
			throws Exception
	{
		switch (paramLinkRequest.action)
		{
		case 360:
			parseQueryResponse(paramLinkRequest);
			break;
		default:
			break;
		}
		dealAfterGetData(paramLinkRequest);
		try
		{
			initData();
		} catch (Exception localException)
		{
			Log.e("error", Log.getStackTraceString(localException));
		}
		repaint();
	}

	/**
	 * Shortens a whole-number amount into 万 or 亿 units. Any fractional part is cut off first, not
	 * rounded. Examples: "123456789" becomes "1.23亿", "56789.9" becomes "5.67万" when decimals is
	 * 2, and "500" stays "500". Empty input returns "". Zero stays "0" with no unit. Negative text
	 * is returned unchanged apart from the cut fraction. Text that Long.parseLong cannot read
	 * throws NumberFormatException to the caller.
	 */
	public String formatAmount(String value, int decimals)
	{
		int i = 1;
		float f;
		String pattern;
		if (AppUtil.isEmpty(value))
		{
			value = "";
		} else
		{
			if (value.indexOf(".") > 0)
				value = value.substring(0,
						value.indexOf("."));
			if ((value.indexOf("-") < 0)
					|| (AppUtil.toInt(value) >= 0))
			{
				long l = Long.parseLong(value);
				String unit = "";
				if (l > 0L)
				{
					f = l;
					// The bounds are strict: exactly 100000000 takes the 万 branch and becomes
					// "10000.00万" with 2 decimals, and exactly 10000 gets no unit and stays
					// "10000".
					if (Math.abs(f) > 100000000.0F)
					{
						unit = "亿";
						// Placing a point eight digits from the right divides by 10^8 in text, so
						// "123456789" becomes "1.23456789" before the cut.
						value = value.substring(0,
								value.length() - 8)
								+ "."
								+ value.substring(
										value.length() - 8,
										value.length());
					} else if (Math.abs(f) > 10000.0F)
					{
						unit = "万";
						// Likewise, a point four digits from the right divides by 10^4: "56789"
						// becomes "5.6789".
						value = value.substring(0,
								value.length() - 4)
								+ "."
								+ value.substring(
										value.length() - 4,
										value.length());
					} else
					{
						unit = "";
						i = 0;
					}
					// Keeps at most decimals digits after the point by cutting, not rounding. For
					// example, "5.6789" with decimals 2 becomes "5.67".
					if ((value.indexOf(".") > 0)
							&& (decimals < value.substring(1 + value
									.indexOf(".")).length()))
						value = value.substring(0,
								1 + value.indexOf(".") + decimals);
					f = AppUtil.toFloat(value);
					// Values with no unit (up to 10000) are shown with no decimals. Values with a
					// unit are shown with exactly the given number of decimals.
					int j = i == 0 ? 0 : decimals;
					if (j > 0)
						pattern = "0.";
					else
						pattern = "0";
					int k = 0;
					while (k < j)
					{
						pattern = pattern + "0";
						k++;
					}
					// DecimalFormat pads to the fixed number of decimals, so "120000000" becomes
					// "1.20" and prints as "1.20亿".
					value = new DecimalFormat(pattern).format(f);
					if (value.startsWith("."))
						value = "0" + value;
				}
				value = value + unit;
			}
		}
		return value;
	}

	/**
	 * Steps the price up by one unit, with no upper bound. Example: 12.35 with priceUnit 100 gives
	 * i 1236, and the field shows 12.36; as with decreasePrice, leaving focus then queries the
	 * count again.
	 */
	public void increasePrice()
	{
		double price = AppUtil.toDouble(this.priceEdit.getText().toString(), 0.0D);
		this.priceUnit = AppUtil.getPriceScale(this.priceEdit.getText()
				.toString(), this.priceUnit);
		this.priceDecimals = ("" + this.priceUnit).length() - 1;
		int i = (int) ((price + 1.0E-05D) * this.priceUnit) + 1;
		String str = String.format(
				String.format("%%.%df", new Object[]
				{ Integer.valueOf(this.priceDecimals) }),
				new Object[]
				{ Float.valueOf((float) i / this.priceUnit) });
		this.priceEdit.setText(str);
		onFocusChange(this.priceEdit, false);
	}

	/**
	 * Raises the quantity by 100, treating a negative value as 0: 250 becomes 350 and -50 becomes
	 * 100.
	 */
	public void increaseVolume()
	{
		int i = AppUtil.toInt(this.quantityEdit.getText().toString());
		if (i < 0)
			i = 0;
		int j = i + 100;
		String str = String.format("%d", new Object[]
		{ Integer.valueOf(j) });
		this.quantityEdit.setText(str);
	}

	/**
	 * Reads the default position (buychangwei) and direction (fangxiang) from string resource 38.
	 * A value that matches no name leaves the index unchanged, so on a new page it stays 0.
	 */
	public void initConfig()
	{
		String str1 = AppConfig
				.getStringResource(String.valueOf(38));
		this.configText = str1;
		if (AppUtil.isEmpty(this.configText))
			return;
		String buyPosition = getConfigValue("buychangwei");
		for (int i = 0; i < this.positionNames.length; i++)
		{
			if (this.positionNames[i].equals(buyPosition))
			{
				this.positionIndex = i;
			}
		}
		String direction = this.getConfigValue("fangxiang");
		for (int j = 0; j < this.directionNames.length; j++)
		{
			if (this.directionNames[j].equals(direction))
			{
				this.directionIndex = j;
			}
		}
	}

	/**
	 * Called when the direction spinner changes. Buy (0) takes its default position from
	 * buychangwei and sell (1) from sellchangwei. It only records the direction until
	 * positionSpinner exists and configText is non-empty.
	 */
	public void selectDirection(int paramInt)
	{
		this.directionIndex = paramInt;
		if ((this.positionSpinner != null) && (!AppUtil.isEmpty(this.configText)))
		{
			String str = "";
			switch (this.directionIndex)
			{
			case 0:
				str = getConfigValue("buychangwei");
				break;
			case 1:
				str = getConfigValue("sellchangwei");
				break;
			default:
				break;
			}
			// A missing or unknown config value keeps the previous position; the spinner selection
			// is set again either way.
			for (int i = 0; i < this.positionNames.length; i++)
			{
				if (this.positionNames[i].equals(str))
				{
					this.positionIndex = i;
				}
			}
			this.positionSpinner.setSelection(this.positionIndex, true);
			RefreshLayout();
		}
	}

	/**
	 * Clears the state taken from replies, but not stockCode, price or volume, which callers clear
	 * themselves. cachedGrid becomes an empty 0-by-0 array, not null.
	 */
	protected void resetState()
	{
		this.refreshing = false;
		this.cachedGrid = new String[0][0];
		this.extraCode = "";
		this.stockName = "";
		this.extraName = "";
		this.maxCount = "";
		this.extraValue = "";
		this.fundValueText = "";
	}

	/**
	 * Reads the Grid text only when MaxCount is above zero. Records are counted by char 13 and
	 * split into pageInfo.records; with more than one, the first is dropped and the rest keep
	 * their order. The maxCount cleared in the else branch is set again by parseQueryResponse
	 * right after this call, and the method returns true unless it throws.
	 */
	public boolean parseGridResponse(LinkRequest paramLinkRequest)
			throws Exception
	{
		if (paramLinkRequest.responseData.getInt("MaxCount") > 0)
		{
			String str = paramLinkRequest.responseData.getString("Grid");
			if (str != null)
			{
				int i = LinkRequest.countChar(str,
						13);
				this.pageInfo.records = LinkRequest
						.splitRecords(str, i);
				if (i > 1)
				{
					// drop the header line
					String[][] arrayOfString = (String[][]) Array.newInstance(
							String.class, new int[]
							{
									-1 + this.pageInfo.records.length,
									this.pageInfo.records[0].length });
					System.arraycopy(this.pageInfo.records, 1,
							arrayOfString, 0,
							-1 + this.pageInfo.records.length);
					this.pageInfo.records = arrayOfString;
				}
			}
		} else
		{
			this.maxCount = "";
		}
		return true;
	}

	/**
	 * Handles the reply to query action 360. A missing Price clears the price. A missing StockCode
	 * keeps the code that was typed, and a missing Title clears the name. kyacount defaults to -1
	 * when absent.
	 */
	protected boolean parseQueryResponse(LinkRequest req)
			throws Exception
	{
		String price = req.responseData.getString("Price");
		if (price != null)
			this.price = price;
		else
			this.price = "";
		String code = req.responseData.getString("StockCode");
		if (code != null)
			this.stockCode = code;
		String name = req.responseData.getString("Title");
		this.stockName = name != null ? name : "";
		// Marks a reply as in, so doDealAfterGetData shows it.
		this.lastResult = this.stockCode;
		this.availableCount = req.responseData.getInt("kyacount",
				-1);
		boolean ok = parseGridResponse(req);
		// The lots usable (kyacount) are the count shown and filled on a tap.
		this.maxCount = this.availableCount < 0 ? "" : "" + this.availableCount;
		return ok;
	}

	@Override
	public byte[] setData(LinkRequest paramLinkRequest) throws Exception
	{
		// Clearing confirmed on every fill means one accepted confirmation sends one order; the
		// next createReq queries again. Actions other than 360 and 365 give null bytes.
		this.confirmed = false;

		byte[] bytes;
		switch (paramLinkRequest.action)
		{
		case 360:
			bytes = buildQueryRequest(paramLinkRequest);
			break;
		case 365:
			bytes = buildOrderRequest(paramLinkRequest);
			break;
		default:
			bytes = null;
			break;
		}
		return bytes;
	}

	/**
	 * PARAM_TITLE takes priority; page type 4693 falls back to its fixed title, and other types
	 * keep the empty one.
	 */
	@Override
	public void setTitle()
	{
		this.pageInfo.title = AppUtil.getParam("PARAM_TITLE", true);
		if (AppUtil.isEmpty(this.pageInfo.title))
			switch (this.pageInfo.pageType)
			{
			default:
				break;
			case 4693:
				this.pageInfo.title = "期货委托";
			}
		applyTitle();
	}

	/**
	 * Pushes pageInfo.title to the header with empty second and third parts.
	 */
	public void applyTitle()
	{
		setTitle(this.pageInfo.title, "",
				"");
	}

	/**
	 * Ignored while a request is marked as sending. Checks run in order: empty code, empty price,
	 * code format, price format, quantity format. The first failure shows dialog 941, and a bad
	 * price or quantity is also cleared. When all pass, the keyboard is hidden and dialog 4693
	 * lists the title, code, price and quantity for confirmation.
	 */
	public void submitOrder()
	{
		if (!this.m_bHaveSending)
		{
			// Form values are copied now because buildOrderRequest later reads stockCode, price
			// and volume, not the views.
			this.stockCode = this.codeEdit.getText().toString();
			this.price = this.priceEdit.getText().toString();
			this.volume = this.quantityEdit.getText().toString();
			if (this.stockCode.equals(""))
				startDialog(941, record.dialogTitle,
						"请输入股票代码!", 3);
			else if (this.price.equals(""))
				startDialog(941, record.dialogTitle,
						"请输入股票价格!", 3);
			else if (!AppUtil.isValidCode(this.stockCode))
				startDialog(941, record.dialogTitle,
						"股票代码有误!", 3);
			else if (!AppUtil.isFloatFormat(this.price, true))
			{
				this.price = "";
				startDialog(941, record.dialogTitle,
						"价格错误，请重新输入", 3);
			} else if (!AppUtil.isIntFormat(this.volume, true))
			{
				this.volume = "";
				startDialog(941, record.dialogTitle,
						"数量错误，请重新输入!", 3);
			} else
			{
				record.hideKeyboard();
				String str = this.pageInfo.title
						+ "\r\n合约代码：" + this.stockCode + "\r\n委托价格："
						+ this.price + "\r\n委托数量：" + this.volume + "\r\n"
						+ "是否同意发出该笔委托?";
				startDialog(4693, "", str, 0);
			}
		}
	}

	/**
	 * Set by a field initializer, which runs before the constructor body calls onInit, so
	 * buildDirectionRow receives a non-null listener.
	 */
	public AdapterView.OnItemSelectedListener directionSelectListener = new
    AdapterView.OnItemSelectedListener()
  {
    public void onItemSelected(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int paramAnonymousInt, long paramAnonymousLong)
    {
      FundConvertBase.this.selectDirection(paramAnonymousInt);
    }

    public void onNothingSelected(AdapterView<?> paramAnonymousAdapterView)
    {
    }
  };

	/**
	 * Sends a plain query unless a request is already marked as sending.
	 */
	protected View.OnClickListener defaultClickListener = new View.OnClickListener()
	{
		public void onClick(View paramAnonymousView)
		{
			if (FundConvertBase.this.m_bHaveSending)
				return;
			FundConvertBase.this.createReq(false);
		}
	};

	@Override
	public void onFocusChange(tztEditText paramtztEditText, boolean paramBoolean)
	{
		super.onFocusChange(paramtztEditText, paramBoolean);
		// leaving the price field re-queries the available count
		if ((paramtztEditText == this.priceEdit) && (this.priceEdit.isEnabled())
				&& (this.priceEdit.isClickable()) && (!paramBoolean)
				&& (IsCanReqForCanUseCount(this.pageInfo.pageType)))
		{
			Log.e("Trade", "ReqCount：");
			// priceRequest limits the coming reply to the hold value, so the rest of the form
			// keeps what the user typed.
			this.price = this.priceEdit.getText().toString();
			this.priceRequest = true;
			createReq(false);
		}
	}

	/**
	 * Rebuilds the whole page; removeAllViews first lets it run again without duplicate views. All
	 * rows are built before any is added, and buildPositionRow must come before buildDirectionRow.
	 * The code row is built last but added first, followed by position, direction, price and
	 * quantity, then setToolBar, then a footer holding the fund, latest, limit and depth rows.
	 */
	@Override
	public void onInit()
	{
		removeAllViews();
		if (!AppConfig.config.useCellStyle)
		{
			this.topTitleView = newTopTextView(this.pageInfo.title);
			addView(this.topTitleView);
		}
		buildPositionRow();
		buildDirectionRow();
		buildPriceRow();
		buildQuantityRow();
		buildCodeRow();
		// Labels wrap their text at two font heights, and values fill with weight 2; the depth row
		// uses a fixed 45 dp price column and weight-1 volumes instead.
		int i = FormBase.getFontHeight() * 2;
		LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(
				-2, i);
		LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(
				-1, i);
		localLayoutParams2.weight = 2.0F;
		buildLatestRow(localLayoutParams1, localLayoutParams2);
		buildLimitRow(localLayoutParams1, localLayoutParams2);
		LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(
				-1, i);
		localLayoutParams3.weight = 1.0F;
		buildDepthRow(localLayoutParams1, new LinearLayout.LayoutParams(
				record.scaleDp(45), i), localLayoutParams3);
		this.addView(this.codeLayout);
		this.addView(this.positionRow);
		this.addView(this.directionRow);
		this.addView(this.priceLayout);
		this.addView(this.quantityLayout);
		setToolBar();
		// The toolbar layout is found by tag after setToolBar; when it is absent, it keeps its own
		// background.
		LinearLayout localLinearLayout1 = (LinearLayout) findViewWithTag("tzttradetoolbarlayout");
		if (localLinearLayout1 != null)
			localLinearLayout1.setBackgroundResource(AppUtil
					.getDrawableId(AppConfig.activity,
							"tzt_tablegroupcellcenternoline"));
		LinearLayout localLinearLayout2 = newLinearLayout(
				AppUtil.getDrawableId(AppConfig.activity,
						"tzt_tablegroupcellfooternoline"),
				2);
		localLinearLayout2.setOrientation(1);
		localLinearLayout2.setPadding(0, 0, 0,
				localLinearLayout2.getPaddingBottom());
		buildFundRow(localLinearLayout2);
		localLinearLayout2.addView(this.latestRow);
		localLinearLayout2.addView(this.limitRow);
		localLinearLayout2.addView(this.depthRow);
		this.addView(localLinearLayout2);
	}

	/**
	 * 1108 drops any confirmation and sends a silent query; 1112 calls ClearTradeData with 2, -1,
	 * 0; 1104 and 4693 start the order checks in submitOrder. Other buttons go to the superclass.
	 */
	@Override
	public void onbtnClicked(ButtonEvent paramButtonEvent)
	{
		switch (paramButtonEvent.buttonId)
		{
		case 1108:
			this.confirmed = false;
			createReq(true);
			break;
		case 1112:
			ClearTradeData(2, -1, 0);
			break;
		case 1104:
		case 4693:
			submitOrder();
			break;
		default:
			super.onbtnClicked(paramButtonEvent);
			break;
		}
	}

	/**
	 * Dispatches by view identity to the four step methods; the price steps also query the count
	 * again through onFocusChange, but the quantity steps do not.
	 */
	private View.OnClickListener arrowClickListener = new View.OnClickListener()
	{
		public void onClick(View paramAnonymousView)
		{
			if (paramAnonymousView == FundConvertBase.this.priceDownArrow)
				FundConvertBase.this.decreasePrice();
			else if (paramAnonymousView == FundConvertBase.this.priceUpArrow)
				FundConvertBase.this.increasePrice();
			else if (paramAnonymousView == FundConvertBase.this.quantityDownArrow)
				FundConvertBase.this.decreaseVolume();
			else if (paramAnonymousView == FundConvertBase.this.quantityUpArrow)
				FundConvertBase.this.increaseVolume();
		}
	};

	/**
	 * Reads the button table from preferences under a key chosen by page type; page types other
	 * than 4693 use the empty key.
	 */
	@Override
	public void setToolBar()
	{
		String str = "";
		switch (this.pageInfo.pageType)
		{
		case 4693:
			str = "tradefuturescommonyes";
			break;
		default:
			break;
		}
		m_arrButton = AppUtil.splitTable(AppConfig.getPreferences().getValue(str, 10));
		setToolBar(null, m_arrButton);
	}

	/**
	 * Puts the PARAM_STOCKCODE parameter into the code field; the field's watchers then run as
	 * they do for typed text, which can start a query.
	 */
	@Override
	public void onConnected()
	{
		String str = AppUtil.getParam("PARAM_STOCKCODE", false);
		this.codeEdit.setText(str);
	}
}
